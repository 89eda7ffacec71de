package tuat;

import javax.microedition.lcdui.Graphics;

/**
 * Stand-in: the other build's glyph path for the wheel's names. VongQuayUI.gdx() takes it only
 * where game.ConnHook is missing, so in this build it never runs: it says it is not ready and
 * draws nothing.
 */
final class VongQuayUIGdx {
    private VongQuayUIGdx() {}

    static boolean ready() { return false; }

    static void label(Graphics g, String s, double mid, int cx, int cy, int r, int pad, float seg, float tr) {}

    static void done() {}

    static void resetMat(Graphics g) {}
}
