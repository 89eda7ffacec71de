/*
 * Feeds 0xd3 tournament sub-messages straight to DauGiaiUI.handle and checks the state they leave:
 * active state and optional flags, spectator names, the announcement, the score banner, room
 * options, the no-aim rule, the tap on the spectator badge and the timing of holes carved in
 * bricks. handle() writes a body to bytes and passes them as one stream, whose first byte picks
 * the sub-message.
 */
package tuat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import game.Brick;
import game.Bricks;
import game.GameCanvas;
import game.MainCanvas;
import game.Room;

import org.junit.Test;

public class DauGiaiTest {

    interface Body { void write(DataOutputStream o) throws Exception; }

    static void handle(Body b) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        b.write(new DataOutputStream(bytes));
        DauGiaiUI.handle(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    }

    @Test
    public void eachSubMessageSetsItsPart() throws Exception {
        Room r = new GameCanvas();
        Room.current = r;
        // Sub 0 with three bytes after the type leaves flags at 0 and title null.
        handle(o -> { o.writeByte(0); o.writeByte(1); o.writeByte(2); o.writeByte(1); });
        assertTrue(DauGiaiUI.active());
        assertEquals(0, DauGiaiUI.flags);
        assertNull("flags and title are optional", DauGiaiUI.title);
        handle(o -> { o.writeByte(1); o.writeInt(9); o.writeByte(1); o.writeUTF("An"); });
        assertEquals(9, DauGiaiUI.total);
        assertEquals("An", DauGiaiUI.names[0]);
        handle(o -> { o.writeByte(3); o.writeUTF("Chung kết"); });
        assertEquals("Chung kết", DauGiaiUI.announce);
        handle(o -> { o.writeByte(4); o.writeByte(2); o.writeByte(3); o.writeByte(1); o.writeByte(0); });
        assertFalse("no banner while need is 0", DauGiaiUI.score);
        // Sub 6 bytes are edit, no-items, no-aim and balance in that order, and the options are
        // tied to the room current on arrival.
        handle(o -> { o.writeByte(6); o.writeByte(1); o.writeByte(1); o.writeByte(0); o.writeByte(1); });
        assertTrue(DauGiaiUI.optEdit && DauGiaiUI.optNoItem && !DauGiaiUI.optNoAim && DauGiaiUI.optBal);
        assertSame(r, DauGiaiUI.optRef);
    }

    @Test
    public void noAimHoldsOnlyInTheRoomItCameFromUnlessTheTournamentForcesIt() throws Exception {
        Room a = new GameCanvas();
        Room.current = a;
        // No-aim is set here in room a; in a new room that setting no longer counts.
        handle(o -> { o.writeByte(6); o.writeByte(0); o.writeByte(0); o.writeByte(1); o.writeByte(0); });
        assertTrue(DauGiaiUI.noAim());
        Room.current = new GameCanvas();
        assertFalse(DauGiaiUI.noAim());
        // A fourth byte after sub 0, here 1, is read as flags and makes no-aim hold in the new
        // room as well.
        handle(o -> { o.writeByte(0); o.writeByte(1); o.writeByte(1); o.writeByte(0); o.writeByte(1); });
        assertTrue(DauGiaiUI.noAim());
    }

    @Test
    public void tappingTheBadgeListsTheSpectators() throws Exception {
        Room.current = new GameCanvas();
        handle(o -> { o.writeByte(0); o.writeByte(1); o.writeByte(1); o.writeByte(0); });
        // Four spectators but two names: the alert lists the two and counts the other 4 - 2 = 2.
        handle(o -> { o.writeByte(1); o.writeInt(4); o.writeByte(2); o.writeUTF("An"); o.writeUTF("Bình"); });
        MainCanvas.screenWidth = 176;
        MainCanvas.pointerX = DauGiaiUI.bx();
        MainCanvas.pointerY = DauGiaiUI.EY;
        MainCanvas.touching = false;
        assertFalse(DauGiaiUI.tapEye(DauGiaiUI.EY));
        MainCanvas.touching = true;
        assertTrue(DauGiaiUI.tapEye(DauGiaiUI.EY));
        assertEquals("Đang xem: 4 người - An, Bình ... và 2 người khác", MainCanvas.currentAlert);
        assertFalse("the tap is used up", MainCanvas.touching);
    }

    @Test
    public void holesWaitForSettledBricksAndAStaleSnapshotIsDropped() throws Exception {
        Bricks.list = new Vector();
        Brick b = new Brick(40, 40);
        Bricks.list.addElement(b);
        // Sub 2: one hole at (44, 44) with a byte 0, then a trailing byte 0; it overlaps the brick
        // at (40, 40).
        handle(o -> { o.writeByte(2); o.writeShort(1); o.writeShort(44); o.writeShort(44); o.writeByte(0); o.writeByte(0); });
        long now = System.currentTimeMillis();
        DauGiaiUI.carve(now + 1000);
        assertEquals("a falling brick holds the holes back", 1, Bricks.list.size());
        b.owner = Bricks.list;
        DauGiaiUI.carve(now + 1000);
        assertEquals(1, Bricks.list.size());
        // Once the brick is settled the hole still waits: 1000 ms after arrival the brick stays,
        // at 1600 ms it is gone.
        DauGiaiUI.carve(now + 1600);
        assertEquals(0, Bricks.list.size());

        Bricks.list.addElement(new Brick(40, 40));
        ((Brick) Bricks.list.elementAt(0)).owner = Bricks.list;
        handle(o -> { o.writeByte(2); o.writeShort(1); o.writeShort(44); o.writeShort(44); o.writeByte(0); o.writeByte(0); });
        // At 16 s the snapshot is too old: holes are cleared without carving and the settled brick
        // is left.
        DauGiaiUI.carve(System.currentTimeMillis() + 16000);
        assertTrue(DauGiaiUI.holes.isEmpty());
        assertEquals(1, Bricks.list.size());
    }
}
