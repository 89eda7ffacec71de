package game;

import javax.microedition.lcdui.Graphics;

/** The sky behind the menu screens. */
public final class Backdrop {

    private Backdrop() {
    }

    public static void drawBackground(Graphics g) {
        int h = MainCanvas.screenHeight;
        // Bands of blue that lighten downwards.
        for (int i = 0; i < 8; i++) {
            g.setColor(0x3a7bd5 + i * 0x080806);
            g.fillRect(0, h * i / 8, MainCanvas.screenWidth, h / 8 + 1);
        }
    }
}
