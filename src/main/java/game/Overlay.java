package game;

import javax.microedition.lcdui.Graphics;

/** Clouds that drift over the backdrop; hide() puts them back at the start. */
public final class Overlay {
    private static int drift;

    private Overlay() {
    }

    public static void drawOverlay(Graphics g) {
        int w = MainCanvas.screenWidth + 60;
        drift++;
        g.setColor(0xf4f8ff);
        for (int i = 0; i < 3; i++) {
            int x = (drift / 3 + i * w / 3) % w - 60;
            int y = 30 + i * 37 % 70;
            g.fillArc(x, y, 50, 18, 0, 360);
            g.fillArc(x + 15, y - 8, 30, 20, 0, 360);
        }
    }

    public static void hide() {
        drift = 0;
    }
}
