/*
 * Drains tournament messages that another class queues as byte arrays in StatB2.dgQ, decodes each
 * into static state, and draws that state as overlays on the room and battle screens. Most public
 * entry points call poll first, so queued messages are applied before state is read. State is tied
 * to the room that was current when it arrived: active() and the option checks compare the stored
 * reference with Room.current, so changing rooms hides the overlay without clearing it. Terrain
 * holes arrive in chunks, collect in holes, and carve writes them into Bricks once the snapshot is
 * complete and the brick list has settled. Room options are toggled by sending a CMD message, and
 * the local flags change only when a sub-type 6 message is handled.
 */
package tuat;

import game.Action;
import game.PlayerManager;
import game.Bricks;
import game.Brick;
import game.Bubble;
import game.Dummy;
import game.GameScreen;
import game.MenuItem;
import game.Session;
import game.Message;
import game.Player;
import game.Room;
import game.MainCanvas;
import game.Fonts;
import game.TerrainMidlet;
import game.WaterFx;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Client-side overlay for tournament rooms:
 *  - Audience badge with the spectator count (tap -> names)
 *  - Match score banner during battle (Hiệp N . Do X : Y Xanh)
 *  - Announcements and room options
 */
public final class DauGiaiUI {
    /**
     * Command id for the outgoing option-toggle messages built in Act.
     */
    public static final byte CMD = (byte) -45;

    /**
     * Set by the state message (sub-type 0); team keeps 1 until the first one arrives.
     */
    static boolean on; static boolean spec; static int team = 1;
    /**
     * Bit 0 of flags forces the aim line off while the overlay is active.
     */
    static int flags; static String title;
    static boolean optEdit, optNoItem, optNoAim, optBal;
    /**
     * Room that was current when options arrived; the options count only while that room is still
     * current.
     */
    static Object optRef;
    /**
     * True if state bit 0 is set for the active room, or the no-aim option arrived for the current
     * room; for example, with flags=1 after a room change, active() fails and only the option
     * check decides.
     */
    public static boolean noAim() {
        poll();
        if ((flags & 1) != 0 && active()) return true;
        return optNoAim && optRef != null && optRef == Room.current;
    }
    public static void roomMenu(java.util.Vector list) {
        poll();
        try {
            Room mg = Room.current;
            // The item is added only when editable options arrived for the current room and the
            // local player owns it.
            if (list == null || mg == null || optRef != mg || !optEdit || TerrainMidlet.localPlayer == null || mg.owner != TerrainMidlet.localPlayer.id) {
                return;
            }
            // Inserted at index 0 so the settings entry heads the menu; any exception is swallowed
            // so menu building continues.
            list.insertElementAt(new MenuItem("Cài đặt phòng", new Act(0)), 0);
        } catch (Throwable ignored) {}
    }

    /**
     * k picks the action: 0 opens the settings submenu, 1 to 3 toggle the item ban, the aim line
     * and balancing.
     */
    static final class Act implements Action {
        final int k;
        Act(int k) { this.k = k; }
        @Override
        public void tick() {
            try {
                if (k == 0) {
                    java.util.Vector submenu = new java.util.Vector();
                    submenu.addElement(new MenuItem(optNoItem ? "Item: đang cấm" : "Item: cho dùng", new Act(1)));
                    submenu.addElement(new MenuItem(optNoAim ? "Kẻ góc: đang tắt" : "Kẻ góc: đang bật", new Act(2)));
                    submenu.addElement(new MenuItem(optBal ? "Cân bằng: đang bật" : "Cân bằng: đang tắt", new Act(3)));
                    MainCanvas.display.show(submenu, 0);
                    return;
                }
                // Any k other than 1 or 2 reads optBal; the message carries sub-type 10, the index
                // and the opposite value, so optNoAim true with k=2 sends 10, 2, 0.
                boolean toggle = k == 1 ? optNoItem : k == 2 ? optNoAim : optBal;
                Message mi = new Message(CMD);
                mi.dataOut().writeByte(10);
                mi.dataOut().writeByte(k);
                mi.dataOut().writeByte(toggle ? 0 : 1);
                Session.getInstance().send(mi);
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }
    public static void noAimMsg() { MainCanvas.showMessage("Giải đấu này tắt kẻ góc."); }

    /**
     * May hold fewer names than total; tapEye reports the remainder as a count.
     */
    static String[] names = new String[0];
    static int total;
    static Object roomRef;

    static String announce; static long announceAt;
    static boolean score; static int round, red, blue, need;

    /**
     * Each entry is {x, y, value} for Bricks.setBrick, collected across chunks until carve applies
     * or drops them.
     */
    static final java.util.Vector holes = new java.util.Vector();
    static boolean holesMore; static long holesAt;
    /**
     * Time the holes were applied; drives the mid-match pill for 4000 ms and is zeroed afterwards.
     */
    static long midAt;
    /**
     * -1 forces bricksReady to restart its settle timer on the next check.
     */
    static long lastBrickChange; static int lastBricks = -1;

    static Dummy dummy;

    private DauGiaiUI() {}

    /** Clears the translation and clip so the overlay is drawn in screen coordinates. */
    static void reset(Graphics g) {
        // Translating by the negated current offset returns the origin to 0,0.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
    }

    // ---- messages ----
    static void poll() {
        // The lock is held only while one entry is removed, so decoding runs outside it; a message
        // that fails to parse is dropped and the loop goes on.
        java.util.Vector q = StatB2.dgQ;
        byte[] data;
        while (true) {
            synchronized (q) {
                if (q.isEmpty()) return;
                data = (byte[]) q.elementAt(0);
                q.removeElementAt(0);
            }
            try { handle(new DataInputStream(new ByteArrayInputStream(data))); } catch (Throwable ignored) {}
        }
    }

    static void handle(DataInputStream dis) throws Exception {
        // The first byte selects the sub-type; unknown sub-types are read no further and ignored.
        byte sub = dis.readByte(); long now = System.currentTimeMillis();
        if (sub == 0) {                                         // state
            on = dis.readByte() == 1; team = dis.readByte(); spec = dis.readByte() == 1;
            // flags and title are optional trailing fields, read only if bytes remain, so a
            // shorter state message still parses.
            flags = dis.available() > 0 ? dis.readUnsignedByte() : 0;
            title = dis.available() > 0 ? dis.readUTF() : null;
            roomRef = Room.current;
        } else if (sub == 1) {                                  // names
            // The name count is an unsigned byte, so at most 255 names travel while total may be
            // larger.
            total = dis.readInt(); int k = dis.readUnsignedByte();
            String[] arr = new String[k];
            for (int i = 0; i < k; i++) arr[i] = dis.readUTF();
            names = arr;
        } else if (sub == 2) {                                  // holes (chunked)
            // A chunk arriving more than 3000 ms after the previous one starts a new snapshot,
            // discarding what was collected.
            if (now - holesAt > 3000) holes.removeAllElements();
            int n = dis.readShort();
            for (int i = 0; i < n; i++) holes.addElement(new int[] { dis.readShort(), dis.readShort(), dis.readByte() });
            // A final byte of 1 means more chunks follow; resetting lastBricks makes carve wait
            // for a fresh settle.
            holesMore = dis.readByte() == 1; holesAt = now; lastBricks = -1;
        } else if (sub == 3) {                                  // announce
            announce = dis.readUTF(); announceAt = now;
        } else if (sub == 4) {                                  // score
            // need of 0 or less hides the score banner.
            round = dis.readByte(); red = dis.readByte(); blue = dis.readByte(); need = dis.readByte(); score = need > 0;
        } else if (sub == 6) {                                  // room options
            optEdit = dis.readByte() == 1; optNoItem = dis.readByte() == 1;
            optNoAim = dis.readByte() == 1; optBal = dis.readByte() == 1; optRef = Room.current;
        } else if (sub == 5) {                                  // chat
            chat(dis.readUTF(), dis.readUTF());
        }
    }

    // ---- terrain holes ----
    static boolean active() {
        return on && roomRef != null && roomRef == Room.current;
    }

    /**
     * False while the list is empty or any brick lacks an owner, then requires the size unchanged
     * for 600 ms; if size changes to 12 at t=1000 it returns false, and true from t=1600 if still
     * 12.
     */
    static boolean bricksReady(long now) {
        java.util.Vector bricks = Bricks.list;
        if (bricks == null || bricks.isEmpty()) return false;
        for (int i = 0; i < bricks.size(); i++) {
            Brick b = (Brick) bricks.elementAt(i);
            if (b != null && b.owner == null) return false;
        }
        if (bricks.size() != lastBricks) { lastBricks = bricks.size(); lastBrickChange = now; return false; }
        return now - lastBrickChange >= 600;
    }

    // Applies the received holes once the snapshot is complete and the brick list has settled.
    static void carve(long now) {
        // Waits while more chunks are expected and the last one came at most 15000 ms ago.
        if (holes.isEmpty() || holesMore && now - holesAt <= 15000) return;
        // A snapshot, whole or cut off, left waiting more than 15000 ms after its last chunk is
        // discarded unapplied.
        if (now - holesAt > 15000) { holes.removeAllElements(); return; }
        // Holes stay queued until bricks are ready and are retried on each battle draw.
        if (!bricksReady(now)) return;
        for (int i = 0; i < holes.size(); i++) {
            int[] h = (int[]) holes.elementAt(i);
            // A failing setBrick skips only that hole.
            try { Bricks.setBrick(h[0], h[1], (byte) h[2]); } catch (Throwable ignored) {}
        }
        holes.removeAllElements();
        midAt = now;
    }

    // ---- drawing ----
    static final int BW = 46, BH = 22, EY = 52;
    /**
     * Right-aligned with a 6 px margin; a 240 px screen gives x=188.
     */
    static int bx() { return MainCanvas.screenWidth - BW - 6; }
    /**
     * imgTried limits loading to one attempt; a failure leaves the images null and eye draws
     * shapes instead.
     */
    static Image imgNut, imgMat; static boolean imgTried;

    static boolean blind() {
        // When true, only the player at GameScreen.localSlot is drawn.
        return GameScreen.blindMatch && !PlayerManager.spec_xem;
    }
    /** Draws a player; in blind mode only the player at the blind slot is drawn, over a white background. */
    public static void blindPlayer(Player pl, Graphics g) {
        if (blind()) {
            Player[] pp = PlayerManager.nodes; byte s = GameScreen.localSlot;
            // Out-of-range slot or any other player means nothing is drawn.
            if (pp == null || s < 0 || s >= pp.length || pp[s] != pl) {
                return;
            }
            g.setColor(0xffffff);
            // The oversized rectangle covers the screen under any current translation.
            g.fillRect(-20000, -20000, 60000, 60000);
        }
        pl.renderFrame(g);
    }
    /** Draws the water unless blind mode is on. */
    public static void blindWater(byte a, Graphics g) { if (!blind()) WaterFx.drawWater(a, g); }
    /** Returns the element at the index, or a shared placeholder when it is out of range. */
    public static Object slot(Vector actors, int id) {
        if (actors != null && id >= 0 && id < actors.size()) return actors.elementAt(id);
        // Created lazily and returned for every out-of-range index.
        if (dummy == null) dummy = new Dummy();
        return dummy;
    }

    /** For rooms with a negative slot, clears stale frame and look references. */
    public static void roomTick(Room room) {
        poll();
        if (room == null || room.slot >= 0) return;
        // When prevFrame points at the pending or forced frame it falls back to the idle frame;
        // look is cleared if it points at the pose request or forced frame.
        if (room.prevFrame == room.pendingFrame || room.prevFrame == room.forceFrame) room.prevFrame = room.idleFrame;
        if (room.look == room.poseRequest || room.look == room.forceFrame) room.look = null;
    }

    /** Shows text from an actor the room does not resolve as a chat bubble; returns false otherwise. */
    public static boolean roomChat(Room room, int actorId, String text) {
        // A non-negative lookup means the room handles the actor; an exception also returns false.
        try { if (room.lookup(actorId) >= 0) return false; }
        catch (Throwable ignored) { return false; }
        bubble(text);
        return true;
    }

    static void bubble(String text) {
        try { new Bubble().show(90, MainCanvas.screenWidth >> 1, 78, text); } catch (Throwable ignored) {}
    }

    static void chat(String who, String text) {
        String line = who + ": " + text; GameScreen mg = GameScreen.instance;
        // Lines go to the game screen's chat only while it is showing; the timer starts only if
        // idle, so a running countdown is not reset.
        if (mg != null && MainCanvas.currentScreen == mg && mg.chatLines != null) {
            mg.chatLines.addElement(line);
            if (mg.chatTimer == 0) mg.chatTimer = mg.chatDuration;
        } else bubble(line);
    }
    /**
     * touchBattle, unlike touchRoom, does not poll first.
     */
    public static boolean touchRoom() { poll(); return tapEye(EY); }
    public static boolean touchBattle() { return tapEye(EY); }
    static boolean tapEye(int y) {
        if (!active() || !MainCanvas.touching) return false;
        // The hit box reaches 8 px left and above the badge, BW+14 wide and 38 tall.
        if (!MainCanvas.isPointerIn(bx() - 8, y - 8, BW + 14, 38)) return false;
        // Clearing touching consumes the tap so other handlers skip it.
        MainCanvas.touching = false;
        StringBuffer sb = new StringBuffer("Đang xem: " + total + " người");
        if (total == 0) sb.append(". Chưa có khán giả nào. Khán giả không ngồi ghế, chỉ xem trận và chat cổ vũ.");
        for (int i = 0; i < names.length; i++) sb.append(i == 0 ? " - " : ", ").append(names[i]);
        // With total 7 and 5 names, the message ends with "... và 2 người khác".
        if (total > names.length) sb.append(" ... và ").append(total - names.length).append(" người khác");
        MainCanvas.showMessage(sb.toString()); return true;
    }

    public static void drawRoom(Graphics g) {
        poll();
        if (!active()) return;
        reset(g);
        eye(g, bx(), EY);
        int y = 77;
        // y advances, but banners are placed at the fixed y of 110.
        if (spec) { Fonts.bodyFont.drawString(g, "Bạn là khán giả", MainCanvas.screenWidth - 6, y, 1); y += Fonts.bodyFont.getLineHeight() + 2; }
        banners(g, 110);
    }

    public static void drawBattle(Graphics g) {
        poll(); long now = System.currentTimeMillis();
        // Holes are applied only while the game screen is current.
        if (MainCanvas.currentScreen == GameScreen.instance) carve(now);
        boolean alive = active();
        // Drawing continues after the overlay goes inactive while holes are pending or the
        // mid-match pill is timing.
        if (!alive && holes.isEmpty() && midAt == 0) return;
        reset(g);
        int width = MainCanvas.screenWidth; int y = 84;
        if (!holes.isEmpty()) { pill(g, "Đang tải trận đang đánh...", y); y += 22; }
        else if (midAt > 0 && now - midAt < 4000) { pill(g, "Bạn vào xem giữa trận", y); y += 22; }
        else midAt = 0;
        if (!alive) return;
        eye(g, bx(), EY);
        if (spec) { Fonts.bodyFont.drawString(g, "Bạn là khán giả", width >> 1, y, 2); }
        banners(g, y + 22);
    }

    /** Draws the audience badge with the spectator count. */
    static void eye(Graphics g, int x, int y) {
        if (!imgTried) { imgTried = true; try { imgNut = Image.createImage("/dg_nut.png"); imgMat = Image.createImage("/dg_mat.png"); } catch (Throwable ignored) {} }
        // The button image holds two BW-wide frames side by side; spectators get the right one.
        if (imgNut != null) g.drawRegion(imgNut, spec ? BW : 0, 0, BW, BH, 0, x, y, 0);
        else { g.setColor(0x10142a); g.fillRect(x + 2, y, BW - 4, BH); g.fillRect(x, y + 2, BW, BH - 4); }
        int cx = x + 14, cy = y + BH / 2;
        if (imgMat != null) {
            // One of every 24 tenths of a second shows the blink frame, i.e. 100 ms every 2.4 s.
            boolean blink = (System.currentTimeMillis() / 100) % 24 == 0;
            g.drawRegion(imgMat, blink ? 15 : 0, 0, 15, 10, 0, cx - 7, cy - 5, 0);
        } else {
            g.setColor(0xf6f6ff); g.fillArc(cx - 7, cy - 4, 15, 9, 0, 360);
            g.setColor(0x7a5ad4); g.fillArc(cx - 3, cy - 3, 7, 7, 0, 360);
        }
        Fonts.bodyFont.drawString(g, String.valueOf(total), x + BW - 13, y + (BH - Fonts.bodyFont.getLineHeight()) / 2, 2);
    }

    static void pill(Graphics g, String s, int y) {
        // Width is estimated as 7 px per character plus 20, capped at screen width minus 8; a
        // 10-character text gives 90.
        int width = MainCanvas.screenWidth; int h = Fonts.bodyFont.getLineHeight(); int w = Math.min(width - 8, s.length() * 7 + 20);
        g.setColor(0x10142a); g.fillRect((width - w) / 2, y, w, h + 6);
        g.setColor(0x7a5ad4); g.drawRect((width - w) / 2, y, w - 1, h + 5);
        Fonts.bodyFont.drawString(g, s, width >> 1, y + 3, 2);
    }

    static void banners(Graphics g, int y) {
        if (score) { pill(g, "Hiệp " + round + " · Đỏ " + red + " : " + blue + " Xanh", y); y += 22; }
        // Announcements show for 6000 ms after arrival, below the score pill when present.
        if (announce != null && System.currentTimeMillis() - announceAt < 6000) {
            int width = MainCanvas.screenWidth;
            // Text wraps at screen width minus 30, and the box is lines times h plus 10 tall.
            String[] lines = Fonts.headerFont.wrapText(announce, width - 30); int h = Fonts.headerFont.getLineHeight() + 3;
            g.setColor(0x10142a); g.fillRect(8, y, width - 16, lines.length * h + 10);
            g.setColor(0xffd24d); g.drawRect(8, y, width - 17, lines.length * h + 9);
            for (int i = 0; i < lines.length; i++) Fonts.headerFont.drawString(g, lines[i], width >> 1, y + 6 + i * h, 2);
        }
    }
}
