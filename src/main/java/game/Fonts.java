package game;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** Text drawing. The bitmap-font art is missing, so the system font draws. */
public final class Fonts {
    public static final Fonts bodyFont = new Fonts(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL), 0xffffff);
    public static final Fonts headerFont = new Fonts(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM), 0xffd24d);

    private final Font font;
    private final int color;

    private Fonts(Font font, int color) {
        this.font = font;
        this.color = color;
    }

    /** anchor: 0 left, 1 right, 2 centre; y is the top of the line. */
    public void drawString(Graphics g, String s, int x, int y, int anchor) {
        if (s == null) {
            return;
        }
        int a = Graphics.TOP | (anchor == 1 ? Graphics.RIGHT : anchor == 2 ? Graphics.HCENTER : Graphics.LEFT);
        g.setFont(font);
        // A dark outline keeps the text readable on light and dark grounds alike.
        g.setColor(0x101020);
        g.drawString(s, x - 1, y, a);
        g.drawString(s, x + 1, y, a);
        g.drawString(s, x, y - 1, a);
        g.drawString(s, x, y + 1, a);
        g.setColor(color);
        g.drawString(s, x, y, a);
    }

    public int getLineHeight() {
        return font.getHeight();
    }

    public int stringWidth(String s) {
        return font.stringWidth(s);
    }

    /** Breaks the text at spaces so that each line fits the width. */
    public String[] wrapText(String s, int width) {
        Vector lines = new Vector();
        String line = "";
        int start = 0;
        while (start <= s.length()) {
            int end = s.indexOf(' ', start);
            if (end < 0) {
                end = s.length();
            }
            String word = s.substring(start, end);
            String next = line.length() == 0 ? word : line + " " + word;
            if (line.length() > 0 && font.stringWidth(next) > width) {
                lines.addElement(line);
                line = word;
            } else {
                line = next;
            }
            start = end + 1;
        }
        lines.addElement(line);
        String[] out = new String[lines.size()];
        lines.copyInto(out);
        return out;
    }
}
