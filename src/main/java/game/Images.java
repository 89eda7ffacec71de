package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Images drawn in code: the ground tile under the menu screens. */
public final class Images {
    public static Image bottomTile = tile(false);

    private Images() {
    }

    /** A 32x62 ground tile; the detailed one has stones in the soil. */
    static Image tile(boolean detailed) {
        Image img = Image.createImage(32, 62);
        Graphics g = img.getGraphics();
        g.setColor(0x8b5a2b);
        g.fillRect(0, 0, 32, 62);
        g.setColor(0x4caf50);
        g.fillRect(0, 0, 32, 8);
        if (detailed) {
            g.setColor(0x6d4520);
            g.fillArc(4, 20, 9, 6, 0, 360);
            g.fillArc(19, 40, 8, 5, 0, 360);
            g.setColor(0x2e7d32);
            g.fillRect(0, 7, 32, 2);
        }
        return img;
    }
}
