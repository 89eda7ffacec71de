/*
 * Checks the lucky-wheel screen VongQuayUI: opening it from home entry 2 and loading the round
 * sent as 0xd4, the limits on buying points, the slice layout, the replay of spins and a round
 * with long lists. state() writes a whole round; the direct tests put it in StatB2.vqData and bump
 * vqSeq so poll() takes it up, on a fresh instance made through the private constructor.
 */
package tuat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Constructor;

import game.Client;
import game.MainCanvas;

import org.junit.Test;

public class VongQuayTest {

    /**
     * A wheel state as the server sends it in 0xd4: Lan 6 and Minh 2 points, spin `spin`; `more`
     * players of 0 points in the pool, the spin and the history.
     */
    static byte[] state(int spin, int more) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(b);
        o.writeByte(0);
        o.writeUTF("Lượt 4");
        o.writeInt(50);
        o.writeBoolean(true);
        o.writeLong(100);
        o.writeInt(10);
        o.writeLong(900);
        o.writeBoolean(true);
        o.writeUTF("luật");
        o.writeInt(7);
        o.writeInt(8);
        o.writeShort(2 + more);
        o.writeUTF("Lan"); o.writeInt(6); o.writeBoolean(false);
        o.writeUTF("Minh"); o.writeInt(2); o.writeBoolean(true);
        for (int i = 0; i < more; i++) {
            o.writeUTF("P" + i); o.writeInt(0); o.writeBoolean(false);
        }
        o.writeInt(spin);
        o.writeShort(2 + more);
        o.writeUTF("Lan"); o.writeInt(6);
        o.writeUTF("Minh"); o.writeInt(2);
        for (int i = 0; i < more; i++) {
            o.writeUTF("P" + i); o.writeInt(0);
        }
        o.writeShort(0);
        o.writeShort(3);
        o.write(new byte[] { 1, 0, 0 });
        o.writeShort(1);
        o.writeUTF("Lan thắng");
        o.writeByte(1 + more);
        o.writeUTF("Lượt 3: Lan thắng");
        for (int i = 0; i < more; i++) {
            o.writeUTF("Lượt cũ");
        }
        o.writeUTF("");
        return b.toByteArray();
    }

    static VongQuayUI fresh() throws Exception {
        Constructor<VongQuayUI> c = VongQuayUI.class.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    @Test
    public void theHomeEntryOpensTheWheelWhichLoadsTheServersRound() throws Exception {
        Client.openHomeEntry(2);
        Client.await(() -> MainCanvas.currentScreen == VongQuayUI.inst);
        // Opening the wheel makes the client send CMD with the single byte 0.
        assertArrayEquals(new byte[] { 0 }, Client.expect(VongQuayUI.CMD));
        final byte[] d = state(3, 0);
        Client.push(0xd4, o -> o.write(d));
        Client.await(() -> VongQuayUI.inst.loaded);
        assertEquals("Lượt 4", VongQuayUI.inst.title);
        assertEquals(2, VongQuayUI.inst.n);
        assertEquals("Minh", VongQuayUI.inst.names[1]);
        // Eight slices, one per point: Lan's 6 and Minh's 2.
        assertEquals(8, VongQuayUI.inst.seg.length);
        assertEquals("Lượt 3: Lan thắng", VongQuayUI.inst.hist[0]);
        Client.press(MainCanvas.SOFT_LEFT);
        byte[] buy;
        // Other CMD messages may come first, so they are skipped until one with op 1.
        do {
            buy = Client.expect(VongQuayUI.CMD);
        } while (buy[0] != 1);
        // The four bytes after op 1 read as the big-endian int 1, one point.
        assertArrayEquals(new byte[] { 1, 0, 0, 0, 1 }, buy);
    }

    @Test
    public void buyingStaysWithinWhatIsLeftAndAtLeastOne() throws Exception {
        VongQuayUI v = fresh();
        v.maxPts = 10;
        v.mine = 7;
        // With 10 allowed and 7 held, 5 is cut to 3, and 0 is raised to 1.
        v.setBuy(5);
        assertEquals(3, v.buy);
        v.setBuy(0);
        assertEquals(1, v.buy);
        v.mine = 10;
        // With nothing left, 10 of 10 held, the buy is still 1.
        v.setBuy(4);
        assertEquals(1, v.buy);
    }

    @Test
    public void layoutGivesEveryoneASliceAndScalesLargePools() {
        // 6 + 3 points give 9 slices; 299 + 1 = 300 points are scaled to 121 slices, and the
        // one-point player still gets one.
        assertEquals(9, VongQuayUI.layout(new String[2], new int[] { 6, 3 }, 2, 1, 0).length);
        byte[] big = VongQuayUI.layout(new String[2], new int[] { 299, 1 }, 2, 1, 0);
        assertEquals(121, big.length);
        assertEquals(1, VongQuayUI.counts(big, 2)[1]);
    }

    @Test
    public void theFirstLoadShowsTheLastSpinWithoutReplayingIt() throws Exception {
        VongQuayUI v = fresh();
        StatB2.vqData = state(5, 0);
        StatB2.vqSeq++;
        // The first poll shows spin 5 without animating it, so animAt stays 0; a new spin id on
        // the next poll starts the animation.
        v.poll();
        assertTrue(v.loaded);
        assertEquals(0, v.animAt);
        StatB2.vqData = state(6, 0);
        StatB2.vqSeq++;
        v.poll();
        assertTrue(v.animAt != 0);
    }

    @Test
    public void aFullRoundLongerThanTheListsStillReadsTheFieldsAfterThem() throws Exception {
        VongQuayUI v = fresh();
        StatB2.vqData = state(5, 40);
        StatB2.vqSeq++;
        // 42 pool players, 42 spin entries and 41 history lines are written; 41, 40 and 16 are
        // kept, yet text and hist[0], read after the lists, still come out right.
        v.poll();
        assertTrue(v.loaded);
        assertEquals(41, v.n);
        assertEquals(40, v.sn);
        assertEquals("Lan thắng", v.text);
        assertEquals("Lượt 3: Lan thắng", v.hist[0]);
        assertEquals(16, v.nHist);
    }

    @Test
    public void nothingIsBoughtBeforeTheRoundIsLoaded() throws Exception {
        VongQuayUI v = fresh();
        // doBuy on a round not yet loaded leaves askAt at 0.
        v.doBuy();
        assertEquals(0, v.askAt);
    }
}
