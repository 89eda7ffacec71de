/*
 * The home menu screen is also its own centre soft-key action. handleInput moves the selection
 * with keys 2 and 8 or a tap, and a tap also presses key 5, so tick opens that entry within the
 * same update. paint draws the backdrop, a row of ground tiles, the header, the player line and
 * the entry buttons.
 */
package game;

import javax.microedition.lcdui.Graphics;

import tuat.StatB2;
import tuat.VongQuayUI;

/** The home menu: rooms, settings, the lucky wheel and exit (Texts.menus[6]). */
public final class HomeScreen extends BaseScreen implements Action {
    public static HomeScreen instance;
    int selected;

    HomeScreen() {
        // The server's 0xd8 labels rename entries 2 and 3, now or when they arrive.
        StatB2.applyMenu(Texts.menus);
        centreCommand = new MenuItem("Chọn", this);
    }

    /** Opens the selected entry. */
    public final void tick() {
        // Entries by index: 0 sends JOIN, 1 opens a new settings screen, 2 the wheel, and any
        // other index exits the MIDlet.
        if (selected == 0) {
            Session.getInstance().send(Message.JOIN);
        } else if (selected == 1) {
            SettingsScreen.instance = new SettingsScreen();
            SettingsScreen.instance.show();
        } else if (selected == 2) {
            VongQuayUI.open();
        } else {
            TerrainMidlet.instance.notifyDestroyed();
        }
    }

    public final void handleInput() {
        boolean[] k = MainCanvas.keyStates;
        int n = Texts.menus[6].length;
        if (k[2] || k[8]) {
            // Adding n - 1 instead of subtracting 1 keeps the index non-negative: with 4 entries,
            // up from 0 gives (0 + 3) % 4 = 3.
            selected = (selected + (k[8] ? 1 : n - 1)) % n;
            k[2] = k[8] = false;
        }
        // Entries are 24 px apart from entriesTop; the pointerY test below keeps taps above the
        // list from selecting anything.
        int row = (MainCanvas.pointerY - entriesTop()) / 24;
        if (MainCanvas.touching && MainCanvas.pointerY >= entriesTop() && row < n) {
            selected = row;
            k[5] = true;
        }
        super.handleInput();
    }

    private static int entriesTop() {
        return MainCanvas.centerY - 40;
    }

    public final void paint(Graphics g) {
        int w = MainCanvas.screenWidth;
        Backdrop.drawBackground(g);
        Overlay.drawOverlay(g);
        // 32 px tiles repeat across the width, placed 62 px above the bottom to match the tile
        // height.
        for (int i = 0; i <= w; i += 32) {
            g.drawImage(Images.bottomTile, i, MainCanvas.screenHeight - 62, 0);
        }
        String list = ConnHook.serverList("");
        // The header shows the server-list string up to its first colon.
        Fonts.headerFont.drawString(g, list.substring(0, list.indexOf(':')), w / 2, 5, 2);
        Slot me = TerrainMidlet.localPlayer;
        // Texts.connecting() shows while the local player's id is -1.
        Fonts.bodyFont.drawString(g, me.id == -1 ? Texts.connecting() : me.name + " - " + tuat.XoSoUI.money(me.hp) + " xu", w / 2, 26, 2);
        String[] entries = Texts.menus[6];
        for (int i = 0; i < entries.length; i++) {
            int y = entriesTop() + i * 24;
            g.setColor(i == selected ? 0xffc94a : 0xdde6ff);
            g.fillRoundRect(w / 2 - 55, y, 110, 20, 8, 8);
            Fonts.bodyFont.drawString(g, entries[i], w / 2, y + 3, 2);
        }
        super.paint(g);
    }
}
