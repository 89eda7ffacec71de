/*
 * Holds wrapped text, a position and a frame count; show makes it MainCanvas.bubble, and
 * MainCanvas.paint calls paint each frame and drops the bubble once paint returns false.
 */
package game;

import javax.microedition.lcdui.Graphics;

/** A speech bubble that the canvas draws over the screen for a number of frames. */
public final class Bubble {
    private int ticks, x, y;
    private String[] lines;

    public void show(int ticks, int x, int y, String text) {
        this.ticks = ticks;
        this.x = x;
        this.y = y;
        // Wrapping to the screen width less 30 leaves room for the 6 px padding on each side of
        // the box.
        lines = Fonts.bodyFont.wrapText(text, MainCanvas.screenWidth - 30);
        MainCanvas.bubble = this;
    }

    /** false once its time is up. */
    boolean paint(Graphics g) {
        // The count drops in paint, so it counts painted frames: show(3, ...) draws three times
        // and the fourth call returns false.
        if (--ticks < 0) {
            return false;
        }
        int lh = Fonts.bodyFont.getLineHeight(), w = 0;
        for (int i = 0; i < lines.length; i++) {
            w = Math.max(w, Fonts.bodyFont.stringWidth(lines[i]));
        }
        int h = lines.length * lh + 6;
        g.setColor(0xffffff);
        // The box is centred on x with its top at y: the widest line plus 6 px on each side.
        g.fillRoundRect(x - w / 2 - 6, y, w + 12, h, 10, 10);
        g.setColor(0x404040);
        g.drawRoundRect(x - w / 2 - 6, y, w + 12, h, 10, 10);
        for (int i = 0; i < lines.length; i++) {
            Fonts.bodyFont.drawString(g, lines[i], x, y + 3 + i * lh, 2);
        }
        return true;
    }
}
