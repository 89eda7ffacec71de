package tuat;

import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Client-side handler for the booster, menu, rank and related server
 * messages.
 */
public final class StatB2 {

    private StatB2() {}

    /**
     * Handles one incoming message.
     * @return true if the type was consumed here, false if it belongs to
     *         another handler
     */
    public static boolean recv(byte type, DataInputStream in) {
        if (in == null) return false;
        if (type == (byte) 0xd8) { menuMsg(in); return true; }
        // rank table updates
        if (type == (byte) 0xd7) { rankMsg(in); return true; }
        // speed cap
        if (type == (byte) 0xd6) { try { speedCap = in.readByte(); } catch (Exception e) {} return true; }
        // raw xs data, the rest of the message
        if (type == (byte) 0xd5) {
            // The message length is taken from available(), so the stream must end where the
            // message ends.
            try { byte[] d = new byte[in.available()]; in.readFully(d); xsData = d; xsSeq++; }
            catch (Exception e) {}
            return true;
        }
        // raw vq data, the rest of the message
        if (type == (byte) 0xd4) {
            try { byte[] d = new byte[in.available()]; in.readFully(d); vqData = d; vqSeq++; }
            catch (Exception e) {}
            return true;
        }
        // queued raw messages, at most 500 kept
        if (type == (byte) 0xd3) {
            try {
                byte[] d = new byte[in.available()]; in.readFully(d);
                synchronized (dgQ) {
                    // Once 500 are queued, further messages are dropped without notice.
                    if (dgQ.size() < 500) dgQ.addElement(d);
                }
            } catch (Exception e) {}
            return true;
        }
        // no-delay setting; failures are ignored
        if (type == (byte) 0xd2) {
            try {
                // Any value other than 1 counts as off.
                netNoDelay = in.readByte() == 1 ? 1 : 0;
                // Net is loaded by name; its constructor applies the setting
                java.lang.Class.forName("tuat.Net").newInstance();
            } catch (java.lang.Throwable e) {}
            return true;
        }
        if (type == (byte) 0xd1) {
            try { clientFlags = in.readUnsignedByte(); } catch (Exception e) {}
            return true;
        }
        // Types not listed here are left for other handlers.
        if (type != (byte) 0xc4) return false;
        try {
            on    = in.readByte() == 1;          // 1 = on
            pace  = in.readUnsignedByte();
            for (int i = 0; i < 5; i++) {        // one signed bonus percentage per value
                clan[i] = in.readByte();
            }
        } catch (Exception e) {
            // Values read before the failure stay as read.
            on = false;   // truncated message turns the booster off
        }
        return true;
    }

    // ── booster settings (message 0xC4) ──

    /** Booster on. When off, fix() changes nothing. */
    public static boolean on;
    /** Pace percentage applied to the second value. */
    public static int pace = 100;
    /** Bonus percentage for each of the five values. */
    public static final int[] clan = new int[5];

    /**
     * Recomputes the five values from the snapshot taken by save() when the
     * booster is on. Leaves them untouched if the snapshot is missing or the
     * second value can't be reproduced from it. The snapshot is used once.
     */
    public static void fix(long[] pts) {
        long[] eq = savedEq, pe = savedPct, xt = savedPts;
        // The snapshot is cleared before the checks, so a call that changes nothing also uses it
        // up. Clearing savedEq alone is enough, because a null eq stops every later call until
        // save().
        savedEq = null;   // snapshot is consumed
        if (!on || pts == null || eq == null || pe == null || xt == null
                || pts.length < 5 || eq.length < 5 || pe.length < 5 || xt.length < 5) return;
        long base = eq[0] + xt[0];
        long atk  = eq[1] + xt[1];
        long denom = atk / 3 + 100 + pe[1];
        // Example: pts[1]=150, atk=30, pe[1]=0 gives denom=110 and b=ceil(15000/110)=137. Then
        // 137*110/100=150, which matches, so the value is reproducible.
        long b = denom > 0 ? (pts[1] * 100 + denom - 1) / denom : 0;   // ceiling division
        if (denom <= 0 || b * denom / 100 != pts[1]) return;  // cannot reproduce
        // Each division truncates in turn. Example: base=5, pe[0]=10, clan[0]=20 gives
        // 1050*110/100=1155, then 1155*120/100=1386.
        pts[0] = (1000 + 10*base) * (100 + pe[0]) / 100   * (100 + clan[0]) / 100;
        pts[1] = b        * (atk + 100 + pe[1]) / 100     * pace / 100   * (100 + clan[1]) / 100;
        for (int i = 2; i < 5; i++) pts[i] = pts[i] * (100 + clan[i]) / 100;
    }

    // snapshot for fix()
    private static long[] savedEq, savedPct, savedPts;

    /** Stores the snapshot used by the next fix() call. */
    public static void save(long[] eq, long[] pe, long[] xt) {
        savedEq = eq; savedPct = pe; savedPts = xt;
    }

    /** Marks a negative slot as -2. */
    public static void keepSlot(int[] t, int i) { if (t[i] < 0) t[i] = -2; }

    // ── menu labels ──
    private static String menu1, menu2;
    private static String[][] menuRef;

    /** [d8]: two UTF labels, applied to the menu table. */
    static void menuMsg(DataInputStream in) {
        // If either read fails, nothing is applied.
        try { menu1 = in.readUTF(); menu2 = in.readUTF(); } catch (Exception e) { return; }
        applyMenu(menuRef);
    }

    /** Remembers the menu table and writes the received labels into row 6, columns 2 and 3. */
    public static void applyMenu(String[][] menus) {
        try {
            // The table is kept even before any labels arrive, so a later [d8] message can fill it
            // in.
            if (menus != null) menuRef = menus;
            // Row 6 must exist and have at least four columns.
            if (menu1 == null || menus == null || menus.length <= 6 || menus[6] == null || menus[6].length <= 3) return;
            // An empty label leaves the existing cell text unchanged.
            if (menu1.length() > 0) menus[6][2] = menu1;
            if (menu2 != null && menu2.length() > 0) menus[6][3] = menu2;
        } catch (Exception e) {}
    }

    // ── ranks: id → rank ──
    private static final Hashtable ranks = new Hashtable();

    /** {@code [d7]}: a short count, then count × ([int id][byte rank]). A negative rank removes the id. */
    static void rankMsg(DataInputStream in) {
        try {
            // A zero or negative count reads no entries. Entries read before a failure stay
            // applied.
            int n = in.readShort();
            for (int i = 0; i < n; i++) {
                Integer k = new Integer(in.readInt());
                byte r = in.readByte();
                if (r < 0) ranks.remove(k); else ranks.put(k, new Integer(r));
            }
        } catch (Exception e) {}
    }

    /** Rank of an id, or -1 if none. */
    public static int tier(int id) { Object v = ranks.get(new Integer(id)); return v == null ? -1 : ((Integer) v).intValue(); }

    /** Client flags ([d1]). */
    public static volatile int clientFlags;

    /** Raw xs data ([d5]) and its update counter. */
    public static volatile byte[] xsData; public static volatile int xsSeq;

    /** Raw vq data ([d4]) and its update counter. */
    public static volatile byte[] vqData; public static volatile int vqSeq;

    /** Queued raw messages ([d3]). */
    public static final Vector dgQ = new Vector();

    /** No-delay setting ([d2]): -1 = not set, 1 = on, 0 = off. Net.apply uses it. */
    public static volatile int netNoDelay = -1;

    /** Speed cap ([d6]). */
    public static int speedCap;

}
