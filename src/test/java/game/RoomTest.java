/*
 * Drives the room screens: joining from the home screen, the soft-left menu for owner and guest,
 * the money check before ready, and refusing a seat that another player holds. room() and labels()
 * serve the joining test; the other two tests build a Room by hand.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class RoomTest {

    static void room(int owner) throws Exception {
        // A ROOM message with the given owner and three slots: id 7 not ready, id 8 ready, and an
        // empty seat with id -1.
        Client.push(Message.ROOM, o -> {
            o.writeInt(3);
            o.writeByte(0);
            o.writeInt(owner);
            o.writeInt(100);
            o.writeBoolean(true);
            o.writeByte(3);
            o.writeInt(7); o.writeUTF("An"); o.writeBoolean(false);
            o.writeInt(8); o.writeUTF("Bình"); o.writeBoolean(true);
            o.writeInt(-1); o.writeUTF(""); o.writeBoolean(false);
        });
    }

    static String labels() throws Exception {
        // isShown is cleared first so the await waits for the menu this press opens, not one shown
        // earlier.
        MainCanvas.display.isShown = false;
        Client.press(MainCanvas.SOFT_LEFT);
        Client.await(() -> MainCanvas.display.isShown);
        Vector items = MainCanvas.display.items;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < items.size(); i++) {
            sb.append(i == 0 ? "" : ",").append(((MenuItem) items.elementAt(i)).label);
        }
        MainCanvas.display.isShown = false;
        return sb.toString();
    }

    @Test
    public void joiningShowsTheRoomWhoseMenuFitsTheOwnerAndTheGuest() throws Exception {
        Client.openHomeEntry(0);
        Client.expect(Message.JOIN);
        // With the local id 7, room(7) makes this client the owner.
        TerrainMidlet.localPlayer.id = 7;
        room(7);
        // The tournament room options are editable here.
        Client.push(0xd3, o -> {
            o.writeByte(6);
            o.writeByte(1);
            o.writeByte(0);
            o.writeByte(1);
            o.writeByte(0);
        });
        Client.await(() -> MainCanvas.currentScreen instanceof GameCanvas && ((Room) MainCanvas.currentScreen).slots.size() == 3);
        String table = "\u73cb\u6ebb\uc0e2\ub994\u9abc\ue73c\u3b1f\u5810\ucd90\u4e57\u7a22\u1e56\u73d2\u6eb3";
        String kick = "\u73cc\u6e9b\uc0c2\ub9b7\u9ab2\ue741";
        // As owner the menu has five entries more than as guest: room settings, room info, leave,
        // back and the kick entry.
        assertEquals("Cài đặt phòng,Thông tin phòng,Rời phòng,Sẵn sàng,Quay lại," + table + ",Đổi chỗ," + kick
                + ",Bắt đầu,Âm thanh,Trợ giúp,Thoát", labels());

        room(8);
        Client.await(() -> Room.current.owner == 8);
        assertEquals("Sẵn sàng," + table + ",Đổi chỗ,Bắt đầu,Âm thanh,Trợ giúp,Thoát", labels());
    }

    @Test
    public void readyIsRefusedWithoutTheRoomsMoneyAndSentWithIt() throws Exception {
        Client.start();
        Room r = new Room();
        r.slots.addElement(new Slot());
        r.slot = 0;
        r.limit = 100;
        TerrainMidlet.localPlayer.hp = 50;
        // Money is read from hp against limit: 50 of 100 is refused with an alert and phase stays
        // 0.
        new GameTask(r).tick();
        assertEquals(Texts.notEnoughMoney(), MainCanvas.currentAlert);
        assertEquals(0, r.phase);
        TerrainMidlet.localPlayer.hp = 100;
        r.entry = 5;
        // At hp 100, equal to the limit, ready goes through: phase becomes 30 and byte 3 of the
        // READY payload is the entry 5.
        new GameTask(r).tick();
        assertEquals(30, r.phase);
        assertEquals(5, Client.expect(Message.READY)[3]);
    }

    @Test
    public void aSeatHeldBySomeoneElseIsRefused() {
        Room r = new Room();
        Slot other = new Slot();
        other.id = 8;
        r.slots.addElement(other);
        TerrainMidlet.localPlayer.id = 7;
        MainCanvas.currentAlert = null;
        BaseScreen screen = MainCanvas.currentScreen;
        new SlotSelectAction(r).tick();
        assertEquals(Texts.slotUnavailable(), MainCanvas.currentAlert);
        assertSame(screen, MainCanvas.currentScreen);
        // Index 1 is past the only slot, and slot() gives a Dummy for it.
        assertTrue(tuat.DauGiaiUI.slot(r.slots, 1) instanceof Dummy);
    }
}
