/*
 * Drives the client with the Client helper, which pushes server messages, waits for conditions and
 * presses keys. The tests then check PlayerManager, GameScreen and Room state. One test follows a
 * BEGIN message through turns and moves to an outgoing MOVE. The others call visit(), specFix()
 * and DauGiaiUI.blindPlayer() directly. The last feeds a StatB2 message and then checks that both
 * aim commands are refused.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import tuat.DauGiaiUI;
import tuat.StatB2;

public class BattleTest {

    /**
     * Builds a remote player at y 50 with 100 hp, named "P" followed by its id.
     */
    static Player player(int id, int slot, int x) {
        Player p = new Player(id, (byte) slot, x, 50, true, 0, 0, 0, 100);
        p.name = "P" + id;
        return p;
    }

    @Test
    public void theStartMessageBuildsThePlayersAndTurnsComeThrough() throws Exception {
        Client.home();
        TerrainMidlet.localPlayer.id = 7;
        RoomTest.room(8);
        // The local id 7 was set first, so this waits until the room message has seated the local
        // player in seat 0.
        Client.await(() -> Room.current != null && Room.current.slot == 0);
        // The BEGIN payload is a boolean, a count of 3, and three records of short x, short y and
        // int hp. It then has a count of 1 and one NPC record of int id, UTF name, int hp, short x
        // and short y. The asserts below expect the x -1 record to leave nodes[2] null, and the
        // NPC to land at nodes[8] with hp 80.
        Client.push(Message.BEGIN, o -> {
            o.writeBoolean(false);
            o.writeByte(3);
            o.writeShort(20); o.writeShort(0); o.writeInt(100);
            o.writeShort(60); o.writeShort(0); o.writeInt(100);
            o.writeShort(-1); o.writeShort(0); o.writeInt(0);
            o.writeByte(1);
            o.writeInt(50); o.writeUTF("Máy"); o.writeInt(80); o.writeShort(120); o.writeShort(0);
        });
        Client.await(() -> MainCanvas.currentScreen == GameScreen.instance && GameScreen.instance != null);
        Player[] nodes = PlayerManager.nodes;
        assertEquals(7, nodes[0].id);
        assertEquals(8, nodes[1].id);
        assertTrue(nodes[1].remote);
        assertNull(nodes[2]);
        assertTrue(nodes[8] instanceof NpcPlayer);
        assertEquals(80, nodes[8].hp);
        assertEquals(0, GameScreen.localSlot);
        assertFalse(PlayerManager.spec_xem);

        Client.push(Message.TURN, o -> o.writeByte(1));
        Client.await(() -> GameScreen.turnIndicator.turn == 1);
        // Once the turn passes to slot 1, the local player may not act.
        assertFalse(PlayerManager.isEnabled());
        Client.push(Message.MOVED, o -> { o.writeByte(1); o.writeShort(64); o.writeShort(0); });
        Client.await(() -> nodes[1].x == 64);
        Client.push(Message.TURN, o -> o.writeByte(0));
        Client.await(() -> PlayerManager.isEnabled());
        // Key 6 on the local turn must produce a MOVE. The check reads the second byte of what
        // expect() returns.
        Client.press(6);
        byte[] move = Client.expect(Message.MOVE);
        assertEquals(24, move[1]);
    }

    @Test
    public void aTurnWaitsWhileAMessageIsPending() throws Exception {
        Client.home();
        PlayerManager.nodes = new Player[] { player(1, 0, 10), player(2, 1, 40) };
        PlayerManager.currentSlot = 0;
        // While a message is pending, visit() leaves the current slot unchanged. Once the message
        // is empty, the same call moves the turn to slot 1.
        GameScreen.message = "chờ";
        PlayerManager.visit((byte) 1);
        assertEquals(0, PlayerManager.currentSlot);
        GameScreen.message = "";
        PlayerManager.visit((byte) 1);
        assertEquals(1, PlayerManager.currentSlot);
    }

    @Test
    public void aWatcherSeesFromTheFirstPlayerAndCannotAct() {
        // Slot 0 is empty and the local slot is -1. specFix() is expected to set the watcher flag
        // and take slot 1 as the view.
        PlayerManager.nodes = new Player[] { null, player(2, 1, 40) };
        GameScreen.localSlot = -1;
        PlayerManager.currentSlot = 1;
        PlayerManager.specFix();
        assertTrue(PlayerManager.spec_xem);
        assertEquals(1, GameScreen.localSlot);
        assertFalse(PlayerManager.isEnabled());
    }

    @Test
    public void aBlindMatchDrawsOnlyTheLocalPlayer() throws Exception {
        Client.home();
        PlayerManager.nodes = new Player[] { player(1, 0, 20), player(2, 1, 60) };
        PlayerManager.spec_xem = false;
        GameScreen.localSlot = 1;
        GameScreen.blindMatch = true;
        Image img = Image.createImage(100, 100);
        // The image is filled with the default black, so any pixel that stays black was not drawn
        // over.
        img.getGraphics().fillRect(0, 0, 100, 100);
        int[] px = new int[1];
        DauGiaiUI.blindPlayer(PlayerManager.nodes[0], img.getGraphics());
        img.getRGB(px, 0, 1, 20, 45, 1, 1);
        assertEquals(0, px[0] & 0xffffff);
        DauGiaiUI.blindPlayer(PlayerManager.nodes[1], img.getGraphics());
        img.getRGB(px, 0, 1, 20, 45, 1, 1);
        assertEquals(0xffffff, px[0] & 0xffffff);
        img.getRGB(px, 0, 1, 60, 45, 1, 1);
        // Pixel (60, 45) lies inside the body box of the slot-1 player at x 60, and 0x3050d0 is
        // the odd-slot colour from Player.bodyColor().
        assertEquals(0x3050d0, px[0] & 0xffffff);
    }

    @Test
    public void theAimCommandsAreRefusedWhereTheTournamentForbidsAim() throws Exception {
        Client.home();
        Room.current = new Room();
        // An add-on message with command 0xd3 goes through StatB2 before the aim commands are
        // tried.
        StatB2.recv((byte) 0xd3, new java.io.DataInputStream(new java.io.ByteArrayInputStream(new byte[] { 6, 0, 0, 1, 0 })));
        boolean aim = Config.aimOn;
        new AimToggle().tick();
        // The aim flag is unchanged, no dialog opens, and an alert gives the reason.
        assertEquals(aim, Config.aimOn);
        new AimDisabledNotifier().tick();
        assertNull(MainCanvas.currentDialog);
        assertEquals("Giải đấu này tắt kẻ góc.", MainCanvas.currentAlert);
    }
}
