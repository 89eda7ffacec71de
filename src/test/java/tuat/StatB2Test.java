/*
 * Calls StatB2.recv with a message type and a payload stream and checks what it keeps: unknown
 * types, raw data, the capped tournament queue, a short booster message and the no-delay switch.
 * in() casts each int to a byte of the stream.
 */
package tuat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;

public class StatB2Test {

    static DataInputStream in(int... b) {
        byte[] d = new byte[b.length];
        for (int i = 0; i < b.length; i++) d[i] = (byte) b[i];
        return new DataInputStream(new ByteArrayInputStream(d));
    }

    @Test
    public void otherTypesAreLeftUnreadForTheGame() throws Exception {
        DataInputStream in = in(1, 2);
        // recv returns false for a type it does not take and reads neither of the two bytes.
        assertFalse(StatB2.recv((byte) 3, in));
        assertEquals(2, in.available());
    }

    @Test
    public void rawDataTakesTheRestOfTheMessage() {
        int seq = StatB2.xsSeq;
        assertTrue(StatB2.recv((byte) 0xd5, in(9, 8, 7)));
        assertArrayEquals(new byte[] { 9, 8, 7 }, StatB2.xsData);
        assertEquals(seq + 1, StatB2.xsSeq);
    }

    @Test
    public void theTournamentQueueKeepsAtMostFiveHundred() {
        // Holding dgQ's lock keeps other threads from changing the queue between clearing and
        // counting; 501 messages leave 500.
        synchronized (StatB2.dgQ) {
            StatB2.dgQ.removeAllElements();
            for (int i = 0; i < 501; i++) StatB2.recv((byte) 0xd3, in(7));
            assertEquals(500, StatB2.dgQ.size());
            StatB2.dgQ.removeAllElements();
        }
    }

    @Test
    public void aTruncatedBoosterTurnsOffAndKeepsWhatWasRead() {
        // Four bytes are too few: recv still returns true, switches on off, and keeps 80 as pace
        // and 20 as clan[1].
        assertTrue(StatB2.recv((byte) 0xc4, in(1, 80, 10, 20)));
        assertFalse(StatB2.on);
        assertEquals(80, StatB2.pace);
        assertEquals(20, StatB2.clan[1]);
    }

    @Test
    public void noDelayIsOnOnlyForOne() {
        StatB2.recv((byte) 0xd2, in(2));
        assertEquals(0, StatB2.netNoDelay);
        StatB2.recv((byte) 0xd2, in(1));
        assertEquals(1, StatB2.netNoDelay);
    }
}
