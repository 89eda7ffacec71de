package game;

import javax.microedition.lcdui.Graphics;

/** The water along the bottom of the battle; its waves run while the settings switch them on. */
public final class WaterFx {

    private WaterFx() {
    }

    /** phase moves the waves. */
    public static void drawWater(byte phase, Graphics g) {
        int w = MainCanvas.screenWidth, top = MainCanvas.screenHeight - MainCanvas.BAR - 12;
        g.setColor(0x1e64c8);
        g.fillRect(0, top, w, 12);
        if (Config.waves) {
            g.setColor(0x8cc8ff);
            for (int x = -(phase & 15); x < w; x += 16) {
                g.drawArc(x, top - 3, 16, 6, 180, 180);
            }
        }
    }
}
