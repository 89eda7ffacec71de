/*
 * Keeps one int per record store name, as four big-endian bytes in record 1. A read gives 0 when
 * nothing is stored or on any exception. A write overwrites record 1 if the store has a record and
 * adds one otherwise.
 */
package game;

import javax.microedition.rms.RecordStore;

/** Whole numbers kept in the RMS, one record store per name. */
public final class Storage {

    private Storage() {
    }

    /** 0 when nothing was stored under the name. */
    public static int readInt(String name) {
        try {
            RecordStore rs = RecordStore.openRecordStore(name, true);
            int v = 0;
            if (rs.getNumRecords() > 0) {
                byte[] b = rs.getRecord(1);
                // Masking with 0xff keeps sign bits out. The bytes 0, 0, 1, 44 give 300.
                v = (b[0] & 0xff) << 24 | (b[1] & 0xff) << 16 | (b[2] & 0xff) << 8 | b[3] & 0xff;
            }
            rs.closeRecordStore();
            return v;
        } catch (Exception e) {
            return 0;
        }
    }

    public static void writeInt(String name, int v) {
        try {
            RecordStore rs = RecordStore.openRecordStore(name, true);
            // The value is split high byte first, so 300 is stored as 0, 0, 1, 44.
            byte[] b = new byte[] { (byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v };
            if (rs.getNumRecords() > 0) {
                rs.setRecord(1, b, 0, 4);
            } else {
                // In a new store, the first record added gets id 1, and that is the id the read
                // and overwrite paths use.
                rs.addRecord(b, 0, 4);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
