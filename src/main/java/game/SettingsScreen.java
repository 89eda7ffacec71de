/*
 * Settings screen that loads three stored levels, a game mode and a waves flag in update(), draws
 * them as labelled rows (ten tick icons per level) in paint(), and lets handleInput() move a
 * selection and change the selected value. The fields selected, levels, mode and waves are shared
 * by all three methods, so update() must run before paint() shows stored values. A change is
 * applied to the game and written back to Storage in the same handleInput() call. Taps only select
 * a row or set the left/right key flags, so their value change happens on a later pass through the
 * key branches.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SettingsScreen extends BaseScreen {
    public static SettingsScreen instance;

    /**
     * Row index; the up/down keys wrap it over 0..4, while ConnHook.cfgNav and taps may also set
     * it.
     */
    private int selected;
    /**
     * Two tick icons, index 0 for filled slots and 1 for empty ones; if loading fails the
     * exception is swallowed and the entries stay null.
     */
    private static javax.microedition.lcdui.Image[] ticks = new Image[2];

    /**
     * Volume, sensitivity and the third level, each kept in 0..10 by the clamps in handleInput().
     */
    private int[] levels = new int[3];

    /**
     * Starts from the game's current values; mode cycles through 0..2 and indexes labels.
     */
    private byte mode=GameScreen.mode;
    private boolean waves=Config.waves;
    public static String[] labels;

    static {
        try {
            ticks[0] = Image.createImage(StringDecoder.decode("\u73a8\u6e86\uc0c8\ub9bf\u9af7\ue75f\u3b64\u5840\ucdbc\u4e71"));
            ticks[1] = Image.createImage(StringDecoder.decode("\u73a8\u6e86\uc0c8\ub9bf\u9af7\ue75e\u3b64\u5840\ucdbc\u4e71"));
        } catch (Exception e) {}
        labels = Texts.modeNames();
    }

    /**
     * The right soft command is handled by a HeaderHandler.
     */
    public SettingsScreen() {
        super.rightCommand = new MenuItem(StringDecoder.decode("\u73c8\u6eb9"),
                new HeaderHandler());
    }

    @Override
    public final void update() {
        // Volume is stored scaled by ten, so integer division maps a stored 75 to level 7, which
        // paints seven filled ticks.
        levels[0] = Storage.readInt(StringDecoder.decode("\u73f4\u6e9d\uc0d4\ub9b2\u9af8")) / 10;
        levels[1] = Storage.readInt(StringDecoder.decode("\u73f1\u6e9b\uc0c3\ub9ae\u9afd\ue71b\u3b2f"));
        levels[2] = Storage.readInt(StringDecoder.decode("\u73f4\u6e82\uc0c4\ub9b9\u9af8"));
        // A mode of -1 is replaced with 1 so labels[mode] below gets a valid index.
        if(mode==-1)mode=1;
        new StringBuffer(StringDecoder.decode("\u73dc\u6e96\uc0d9\ub981\u9abc\ue70c\u3b3f\u5842\ucda0\u4e36\u7a30\u1e67\u73e6\u6e82\uc0c9\ub9b5\u9aff\ue74f\u3b26\u5855\ucda4\u4e73\u7a1b\u1e35\u73ba\u6ed2")).append(mode);
        // The stored flag is inverted: 0 means on, so it is written back as waves ? 0 : 1.
        waves = Storage.readInt(StringDecoder.decode("\u73e3\u6e80\uc0c0\ub9ab\u9ace\ue728\u3b08")) == 0;

        // Runs after the fields are refreshed so the base update sees the current values.
        super.update();
    }

    @Override
    public final void paint(Graphics g){
        // The clip is reset to the whole screen so an earlier clip cannot cut off the backdrop.
        g.setClip(
                0,
                0,
                MainCanvas.screenWidth,
                MainCanvas.screenHeight
        );

        Backdrop.drawBackground(g);
        Overlay.drawOverlay(g);

        // Tiles are 32 px wide and the loop runs while i <= width, so the last tile reaches past
        // the right edge; on a 240 px screen tiles start at 0..224.
        for(int i = 0;i<= MainCanvas.screenWidth ; i+= 32){
            g.drawImage(Images.bottomTile,
                    i,
                    MainCanvas.screenHeight - 62, 0);
        }
        Fonts.headerFont.drawString(g, Texts.title(),
                MainCanvas.screenWidth >> 1,
                5,
                2);

        int x = MainCanvas.centerX - 50;
        int y = MainCanvas.centerY - ConnHook.cfgTop(selected, MainCanvas.centerY);

        // blinking markers beside the selected row
        if(MainCanvas.frameCounter % 10> 2) {
            Fonts.bodyFont.drawString(g, StringDecoder.decode("\u73a3"),
                    x-15,
                    y+14+33*selected,
                    0);
            Fonts.bodyFont.drawString(g, StringDecoder.decode("\u73a4"),
                    x+103,
                    y+14+33*selected,
                    0);
        }
        // Each level row is a label, then its ticks rowHeight lower, then a 14 px gap before the
        // next label.
        Fonts.bodyFont.drawString(g, Texts.volumeLabel() + StringDecoder.decode("\u73bd"), x, y, 0);
        int rowY = y + BaseScreen.rowHeight;
        // Slots are 10 px apart, so ten of them span 100 px from x = centerX - 50 and sit centred,
        // with the right marker at x+103 just past them.
        for (int i = 0; i < 10; i++) {
            // Icon 0 is drawn for the first levels[0] of the 10 slots and icon 1 for the rest.
            g.drawImage(ticks[i >= levels[0] ? 1 : 0], x + i * 10, rowY, 0);
        }
        rowY += 14;
        Fonts.bodyFont.drawString(g, Texts.sensitivityLabel() + StringDecoder.decode("\u73bd"), x, rowY, 0);
        rowY += BaseScreen.rowHeight;
        for (int i = 0; i < 10; i++) {
            g.drawImage(ticks[i >= levels[1] ? 1 : 0], x + i * 10, rowY, 0);
        }
        rowY += 14;
        Fonts.bodyFont.drawString(g,
                StringDecoder.decode("\u73d3\u7023\uc0c2\ub9fc\u9b8c\uf9b6\u3b6a\u5877\ucdb3\u4e7b\u7a12")
                + StringDecoder.decode("\u73bd"),
                x, rowY, 0);
        rowY += BaseScreen.rowHeight;
        for (int i = 0; i < 10; i++) {
            g.drawImage(ticks[i >= levels[2] ? 1 : 0], x + i * 10, rowY, 0);
        }
        Fonts.bodyFont.drawString(g, Texts.modeLabel() + StringDecoder.decode("\u73bd"), x, rowY + 13, 0);
        Fonts.bodyFont.drawString(g, labels[mode], MainCanvas.centerX, rowY + 29, 2);
        Fonts.bodyFont.drawString(g, Texts.wavesLabel() + StringDecoder.decode("\u73bd"), x, rowY + 48, 0);
        Fonts.bodyFont.drawString(g, waves ? Texts.onText() : Texts.offText(),
                MainCanvas.centerX, rowY + 62, 2);
        Fonts.bodyFont.drawString(g, ConnHook.cfgText(0), MainCanvas.centerX - 50, rowY + 81, 0);
        Fonts.bodyFont.drawString(g, ConnHook.cfgText(1), MainCanvas.centerX, rowY + 95, 2);
        Fonts.bodyFont.drawString(g, ConnHook.cfgText(2), MainCanvas.centerX - 50, rowY + 114, 0);
        Fonts.bodyFont.drawString(g, ConnHook.cfgText(3), MainCanvas.centerX, rowY + 128, 2);
        // Drawn last so the base screen's elements sit on top.
        super.paint(g);
    }

    @Override
    public final void handleInput() {
        // ConnHook gets the first chance to change the selection before the built-in keys are
        // read.
        selected = ConnHook.cfgNav(selected, MainCanvas.keyStates);
        boolean changed = false;
        // Each key flag is cleared once handled, so one press moves or changes one step.
        if (MainCanvas.keyStates[8]) {
            MainCanvas.keyStates[8] = false;
            selected++;
            if (selected > 4) {
                selected = 0;
            }
        } else if (MainCanvas.keyStates[2]) {
            MainCanvas.keyStates[2] = false;
            selected--;
            if (selected < 0) {
                selected = 4;
            }
        } else if (MainCanvas.keyStates[4]) {
            changed = true;
            MainCanvas.keyStates[4] = false;
            if (selected == 3) {
                mode++;
                if (mode > 2) {
                    mode = 0;
                }
            } else if (selected == 4) {
                waves = !waves;
            } else {
                if (selected > levels.length) {
                    return;
                }
                // Clamped at 0, so pressing at level 0 still marks a change and stores 0 again.
                levels[selected]--;
                if (levels[selected] < 0) {
                    levels[selected] = 0;
                }
            }
        } else if (MainCanvas.keyStates[6]) {
            changed = true;
            MainCanvas.keyStates[6] = false;
            if (selected == 3) {
                mode--;
                if (mode < 0) {
                    mode = 2;
                }
            } else if (selected == 4) {
                waves = !waves;
            } else {
                if (selected > levels.length) {
                    return;
                }
                // Clamped at 10, which is the number of tick slots drawn per row.
                levels[selected]++;
                if (levels[selected] > 10) {
                    levels[selected] = 10;
                }
            }
        }
        // apply and store the value of the selected row
        if (changed) {
            if (selected == 0) {
                // The level is scaled back by ten, so level 7 sets volume 70 and stores 70,
                // matching the division in update().
                TerrainMidlet.setVolume(levels[0] * 10);
                Sound.setVolume(levels[0] * 10);
                Storage.writeInt(StringDecoder.decode("\u73f4\u6e9d\uc0d4\ub9b2\u9af8"), levels[0] * 10);
            } else if (selected == 1) {
                Storage.writeInt(StringDecoder.decode("\u73f1\u6e9b\uc0c3\ub9ae\u9afd\ue71b\u3b2f"), levels[1]);
            } else if (selected == 2) {
                Storage.writeInt(StringDecoder.decode("\u73f4\u6e82\uc0c4\ub9b9\u9af8"), levels[2]);
                TerrainMidlet.level = levels[2];
            } else {
                GameScreen.mode = mode;
                Storage.writeInt(StringDecoder.decode("\u73e0\u6e80\uc0c0\ub9ac\u9af4\ue706\u3b29"), mode);
                Config.waves = waves;
                Storage.writeInt(StringDecoder.decode("\u73e3\u6e80\uc0c0\ub9ab\u9ace\ue728\u3b08"), waves ? 0 : 1);
                if (GameScreen.mode != 2) {
                    GameScreen.terrain.reload();
                } else {
                    AssetLoader.reload();
                }
            }
            // Runs after any applied change, whichever row it came from.
            BaseScreen.refresh();
        }
        // a tap selects a row; a second tap on it lowers or raises the value
        if (MainCanvas.touching) {
            // Rows are 33 pixels apart, matching the marker offset y+14+33*selected; a tap at
            // listTop+47 gives row 0, and one at listTop+80 gives row 1. A tap beside rows 0..4
            // and ConnHook's 5 and 6 selects nothing.
            int row = (MainCanvas.pointerY - BaseScreen.listTop - 14 - 33) / 33;
            // A tap on a different row only selects it; a tap on the selected row sets key 4 when
            // it falls in the 100 px left of centre or key 6 in the 100 px right of it.
            if (row >= 0 && row <= 6 && selected != row) {
                selected = row;
            } else if (selected == row) {
                if (MainCanvas.isPointerIn(MainCanvas.screenWidth / 2 - 100, 0, 100, MainCanvas.screenHeight)) {
                    MainCanvas.keyStates[4] = true;
                }
                if (MainCanvas.isPointerIn(MainCanvas.screenWidth / 2, 0, 100, MainCanvas.screenHeight)) {
                    MainCanvas.keyStates[6] = true;
                }
            }
        }
        // Called after this screen's own handling, including any key flags a tap has just set.
        super.handleInput();
    }

    @Override
    public final void onHide() {
        // Leaving the screen hides the overlay drawn in paint().
        Overlay.hide();
    }
}
