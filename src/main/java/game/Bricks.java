package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The battle terrain: a list of 8x8 bricks, drawn through a cached image. */
public final class Bricks {
    public static final int SIZE = 8;
    public static Vector list = new Vector();
    private static boolean dirty = true;
    private Image cache;

    /** Builds hilly ground across the screen; the bricks then fall into place. */
    static void build(int width, int height) {
        list = new Vector();
        for (int c = 0; c * SIZE < width; c++) {
            int top = height * 2 / 3 + (int) (height / 8 * Math.sin(c / 3.0));
            for (int y = top / SIZE * SIZE; y < height; y += SIZE) {
                list.addElement(new Brick(c * SIZE, y));
            }
        }
        dirty = true;
    }

    /** Carves a hole of the given size around (x, y). */
    public static void setBrick(int x, int y, byte type) {
        int r = SIZE + type * 4;
        for (int i = list.size() - 1; i >= 0; i--) {
            Brick b = (Brick) list.elementAt(i);
            int dx = b.x + SIZE / 2 - x, dy = b.targetY + SIZE / 2 - y;
            if (dx * dx + dy * dy <= r * r) {
                list.removeElementAt(i);
            }
        }
        dirty = true;
    }

    /** The top of the ground under x, or the given bottom when the column is empty. */
    static int surface(int x, int bottom) {
        int top = bottom;
        for (int i = 0; i < list.size(); i++) {
            Brick b = (Brick) list.elementAt(i);
            if (b.owner != null && x >= b.x && x < b.x + SIZE && b.y < top) {
                top = b.y;
            }
        }
        return top;
    }

    /** Lets falling bricks drop; true while any still falls. */
    boolean settle() {
        boolean falling = false;
        for (int i = 0; i < list.size(); i++) {
            Brick b = (Brick) list.elementAt(i);
            if (b.owner == null) {
                b.y = Math.min(b.targetY, b.y + 4);
                if (b.y == b.targetY) {
                    b.owner = this;
                }
                falling = true;
                dirty = true;
            }
        }
        return falling;
    }

    /** Redraws the terrain at the chosen graphics mode. */
    public void reload() {
        if (GameScreen.mode != 2) {
            Images.bottomTile = Images.tile(false);
        }
        dirty = true;
    }

    void paint(Graphics g, int w, int h) {
        if (cache == null || cache.getWidth() != w || cache.getHeight() != h) {
            cache = Image.createImage(w, h);
            dirty = true;
        }
        if (dirty) {
            dirty = false;
            Graphics cg = cache.getGraphics();
            cg.setColor(0x9fd3ff);
            cg.fillRect(0, 0, w, h);
            for (int i = 0; i < list.size(); i++) {
                Brick b = (Brick) list.elementAt(i);
                cg.setColor(0x8b5a2b);
                cg.fillRect(b.x, b.y, SIZE, SIZE);
                if (GameScreen.mode > 0) {
                    cg.setColor(0x6d4520);
                    cg.drawRect(b.x, b.y, SIZE - 1, SIZE - 1);
                }
                if (GameScreen.mode == 2 && (b.x + b.targetY) % 24 == 0) {
                    cg.setColor(0x4f3015);
                    cg.fillRect(b.x + 2, b.y + 3, 3, 2);
                }
            }
        }
        g.drawImage(cache, 0, 0, Graphics.TOP | Graphics.LEFT);
    }
}
