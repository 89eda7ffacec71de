/*
 * Shows a joined room or table: its seats, a cursor over them, and a menu of room commands. read()
 * parses a ROOM message into the static current. It reuses the current object only when the entry
 * and the table kind both match; otherwise it makes a new Room or GameCanvas. Each message
 * rebuilds the seat list and finds the local player's seat by id. Keys 4 and 6 or a touch move the
 * cursor. The menu items run Act, whose k selects the command, or the ready and seat-change
 * actions.
 */
package game;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import tuat.DauGiaiUI;

/** The room the player joined: its seats, the cursor over them and the room menu. */
public class Room extends BaseScreen {
    public static Room current;
    public static int gameMode;

    public Vector slots = new Vector();
    public Vector npcInfos = new Vector();
    public int owner = -1;
    /** The local player's seat; negative while watching. */
    public int slot = -1;
    public int cursor;
    public int limit;
    /** Frames before the ready command takes another press. */
    public int phase;
    public int entry;
    /** The seated avatar's frames; only DauGiaiUI.roomTick looks at them. */
    public Object prevFrame, pendingFrame, forceFrame, idleFrame, look, poseRequest;

    Room() {
        leftCommand = new MenuItem("Menu", new Act(this, 0));
        rightCommand = makeQuitItem(this);
    }

    /** Reads a room message; a new room, or a table the server marks, becomes a new screen. */
    static void read(DataInputStream in) throws IOException {
        int entry = in.readInt();
        // The mode is stored in a static field, so it is shared by every room object, not kept per
        // room.
        gameMode = in.readByte();
        int owner = in.readInt();
        int limit = in.readInt();
        boolean table = in.readBoolean();
        Room r = current;
        // instanceof binds tighter than !=, so this compares "is a GameCanvas" with the table
        // flag. A change of kind gives a new screen object.
        if (r == null || r.entry != entry || r instanceof GameCanvas != table) {
            r = table ? new GameCanvas() : new Room();
        }
        r.entry = entry;
        r.owner = owner;
        r.limit = limit;
        // The seat is reset before the list is scanned, so a player who is no longer listed
        // becomes a watcher with slot -1.
        r.slot = -1;
        Vector v = new Vector();
        int n = in.readByte();
        for (int i = 0; i < n; i++) {
            Slot s = new Slot();
            s.id = in.readInt();
            s.name = in.readUTF();
            s.ready = in.readBoolean();
            // The -1 test stops an empty seat from matching a local id that is still -1.
            if (s.id != -1 && s.id == TerrainMidlet.localPlayer.id) {
                r.slot = i;
            }
            v.addElement(s);
        }
        // The seat list is replaced as a whole rather than edited in place.
        r.slots = v;
        current = r;
        // A room message that arrives on any other screen only updates current; it is not shown.
        if (MainCanvas.currentScreen == HomeScreen.instance || MainCanvas.currentScreen instanceof Room) {
            r.show();
        }
    }

    public static int getOwnerId(Room r) {
        return r.owner;
    }

    public static int getSlotIndex(Room r) {
        return r.slot;
    }

    /** The seat under the cursor. */
    public static int slotIndex(Room r) {
        return r.cursor;
    }

    public Slot getLocalData() {
        return (Slot) DauGiaiUI.slot(slots, slot);
    }

    /** The seat of an actor, or -1. */
    public int lookup(int actorId) {
        for (int i = 0; i < slots.size(); i++) {
            if (((Slot) slots.elementAt(i)).id == actorId) {
                return i;
            }
        }
        return -1;
    }

    static MenuItem makeLabel(Room r) {
        return new MenuItem("Thông tin phòng", new Act(r, 1));
    }

    static MenuItem makeExitItem(Room r) {
        return new MenuItem("Rời phòng", new Act(r, 2));
    }

    static MenuItem makeHint(Room r) {
        // The label reflects the ready flag when the item is built, so a fresh menu is needed to
        // show the other text.
        return new MenuItem(r.getLocalData().ready ? "Bỏ sẵn sàng" : "Sẵn sàng", new GameTask(r));
    }

    static MenuItem makeSlotItem(Room r) {
        return new MenuItem("Đổi chỗ", new SlotSelectAction(r));
    }

    static MenuItem makeSoundItem(Room r) {
        return new MenuItem("Âm thanh", new Act(r, 3));
    }

    static MenuItem makeHelpItem(Room r) {
        return new MenuItem("Trợ giúp", new Act(r, 4));
    }

    static MenuItem makeQuitItem(Room r) {
        return new MenuItem("Thoát", new Act(r, 2));
    }

    /**
     * k selects the command. 0 opens the room menu, 1 shows the room's entry and limit, and 2
     * leaves; both the exit and quit items use 2. 3 opens settings, and any other value shows the
     * help text.
     */
    static final class Act implements Action {
        final Room room;
        final int k;

        Act(Room room, int k) {
            this.room = room;
            this.k = k;
        }

        public void tick() {
            if (k == 0) {
                new GameMenuProvider(room).buildMenu();
            } else if (k == 1) {
                MainCanvas.showMessage("Phòng " + room.entry + " - mức cược " + room.limit + " xu");
            } else if (k == 2) {
                Session.getInstance().send(Message.LEAVE);
                // current is cleared, so the next ROOM message takes the r == null path and builds
                // a fresh room.
                current = null;
                HomeScreen.instance.show();
            } else if (k == 3) {
                SettingsScreen.instance = new SettingsScreen();
                SettingsScreen.instance.show();
            } else {
                MainCanvas.showMessage("4/6 chọn ghế, Menu: sẵn sàng, đổi chỗ, bắt đầu. Mọi người sẵn sàng thì chủ phòng bắt đầu trận.");
            }
        }
    }

    /** Shows a chat line over the speaker's seat. */
    void chat(int actorId, String text) {
        int i = lookup(actorId);
        new Bubble().show(60, seatX(i), seatY(i) - 44, text);
    }

    int seatX(int i) {
        // Even seats go in the left column and odd seats in the right. With a width of 240, seat 3
        // is at x 180.
        return MainCanvas.screenWidth / 4 + i % 2 * MainCanvas.screenWidth / 2;
    }

    int seatY(int i) {
        // Each pair of seats makes one row, 52 pixels apart. Seat 3 is on row 1, at y 122.
        return 70 + i / 2 * 52;
    }

    public void update() {
        // phase falls by one on each update until it reaches 0.
        if (phase > 0) {
            phase--;
        }
        DauGiaiUI.roomTick(this);
        super.update();
    }

    public void handleInput() {
        boolean[] k = MainCanvas.keyStates;
        // n is at least 1, so the modulo below never divides by zero when there are no seats.
        int n = Math.max(1, slots.size());
        if (k[4] || k[6]) {
            cursor = (cursor + (k[6] ? 1 : n - 1)) % n;
            k[4] = k[6] = false;
        }
        // DauGiaiUI.touchRoom() is asked first, and seat picking by touch happens only when it
        // returns false.
        if (MainCanvas.touching && !DauGiaiUI.touchRoom()) {
            for (int i = 0; i < slots.size(); i++) {
                // Each seat's hit box is 80 by 50 around its centre. When boxes overlap, the later
                // seat in the loop wins.
                if (MainCanvas.isPointerIn(seatX(i) - 40, seatY(i) - 30, 80, 50)) {
                    cursor = i;
                }
            }
        }
        super.handleInput();
    }

    public void paint(Graphics g) {
        Backdrop.drawBackground(g);
        Fonts.headerFont.drawString(g, (this instanceof GameCanvas ? "Bàn " : "Phòng ") + entry, MainCanvas.centerX, 4, 2);
        Fonts.bodyFont.drawString(g, "Cược " + limit + " xu", MainCanvas.centerX, 22, 2);
        for (int i = 0; i < slots.size(); i++) {
            Slot s = (Slot) slots.elementAt(i);
            int x = seatX(i), y = seatY(i);
            // A ready seat is green; the cursor's seat has an orange frame.
            g.setColor(s.ready ? 0x9be39b : 0xdde6ff);
            g.fillRoundRect(x - 40, y - 12, 80, 34, 6, 6);
            g.setColor(i == cursor ? 0xff8000 : 0x3a4a7a);
            g.drawRoundRect(x - 40, y - 12, 79, 33, 6, 6);
            if (s.id != -1) {
                g.setColor(i % 2 == 0 ? 0xd03030 : 0x3050d0);
                g.fillRoundRect(x - 7, y - 6, 14, 12, 4, 4);
                Fonts.bodyFont.drawString(g, s.name, x, y + 8, 2);
                ConnHook.iconsRoom(g, s.id, x, y, s.icon);
            }
        }
        DauGiaiUI.drawRoom(g);
        super.paint(g);
    }
}
