/*
 * A single canvas whose static state is shared by every screen. Each pass of run dispatches
 * session messages, lets an open alert, menu or dialog take the input, updates the current screen,
 * repaints, and sleeps out the rest of the frame. paint draws the screen, then the menu, the input
 * dialog, the bubble and the alert, in that order, so later ones cover earlier ones. A key stays
 * set until something clears it.
 */
package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The one canvas and its loop: runs the current screen, repaints, and paces the frames.
 * Keys land in keyStates (2/4/6/8 up/left/right/down, 5 fire, the soft keys after 9) until a
 * screen takes them; a tap sets pointerX/Y and touching for one update.
 */
public final class MainCanvas extends Canvas implements Runnable {
    /**
     * BAR is the height in pixels of the bottom soft-key bar.
     */
    public static final int SOFT_LEFT = 10, SOFT_RIGHT = 11, BAR = 18;

    public static int screenWidth, screenHeight, centerX, centerY, frameCounter, pointerX, pointerY;
    /**
     * There are 12 entries: indices 0 to 9 for digits, then SOFT_LEFT and SOFT_RIGHT.
     */
    public static final boolean[] keyStates = new boolean[12];
    public static boolean touching;
    public static BaseScreen currentScreen;
    public static String currentAlert;
    public static final Menu display = new Menu();
    public static final InputDialog inputDialog = new InputDialog();
    public static InputDialog currentDialog;
    static Bubble bubble;

    MainCanvas() {
        setFullScreenMode(true);
        // The constructor calls sizeChanged so that the sizes and BaseScreen.listTop are set
        // before the first frame.
        sizeChanged(getWidth(), getHeight());
    }

    protected void sizeChanged(int w, int h) {
        screenWidth = w;
        screenHeight = h;
        centerX = w / 2;
        centerY = h / 2;
        BaseScreen.refresh();
    }

    public static void showMessage(String text) {
        currentAlert = text;
    }

    public static boolean isPointerIn(int x, int y, int w, int h) {
        // The rectangle is half-open, and the result is false when there was no tap this update.
        return touching && pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
    }

    static void clearKeys() {
        for (int i = 0; i < keyStates.length; i++) {
            keyStates[i] = false;
        }
    }

    private static boolean anyKey() {
        for (int i = 0; i < keyStates.length; i++) {
            if (keyStates[i]) {
                return true;
            }
        }
        // A tap counts as a key, so it also dismisses an alert.
        return touching;
    }

    /** The frame delay for the game speed in the settings: level 0 80 ms, level 10 30 ms. */
    static long frameDelay() {
        return 80 - 5 * TerrainMidlet.level;
    }

    public void run() {
        while (true) {
            long start = System.currentTimeMillis();
            try {
                // Messages are dispatched on this thread, before any input or update in the frame.
                Session.getInstance().dispatch();
                // An open alert, menu or dialog takes the keys and the tap first.
                boolean overlay = true;
                // Any key or tap dismisses the alert, and the keys are cleared so the dismissing
                // key does nothing else.
                if (currentAlert != null) {
                    if (anyKey()) {
                        currentAlert = null;
                        clearKeys();
                    }
                } else if (display.isShown) {
                    display.handleInput();
                } else if (currentDialog != null) {
                    currentDialog.handleInput();
                } else {
                    overlay = false;
                }
                // An overlay takes the tap; BaseScreen.update checks the same three conditions
                // before it reads any keys.
                if (overlay) {
                    touching = false;
                }
                if (currentScreen != null) {
                    currentScreen.update();
                }
                // A tap lasts for one update only.
                touching = false;
                frameCounter++;
                repaint();
                serviceRepaints();
                long left;
                // The delay is rechecked after each sleep, so an early wake sleeps again. Example:
                // an 80 ms delay on a 30 ms frame sleeps about 50 ms.
                while ((left = frameDelay() - (System.currentTimeMillis() - start)) > 0) {
                    ConnHook.loopSleep(left);
                }
            } catch (InterruptedException e) {
                // An interrupt ends the loop and the thread.
                return;
            } catch (RuntimeException e) {
                // A fault in one frame is printed; the game goes on with the next.
                e.printStackTrace();
            }
        }
    }

    protected void paint(Graphics g) {
        if (currentScreen != null) {
            currentScreen.paint(g);
        }
        // Resetting the translation and clip the screen may have changed lets the overlays draw in
        // screen coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, screenWidth, screenHeight);
        if (display.isShown) {
            display.paint(g);
        }
        // The dialog is painted only when it is the shared inputDialog.
        if (currentDialog == inputDialog) {
            inputDialog.paint(g);
        }
        if (bubble != null && !bubble.paint(g)) {
            bubble = null;
        }
        // The alert comes last, so it covers everything else; its height is its wrapped lines plus
        // 10 px.
        if (currentAlert != null) {
            String[] lines = Fonts.bodyFont.wrapText(currentAlert, screenWidth - 24);
            int lh = Fonts.bodyFont.getLineHeight(), h = lines.length * lh + 10, y = centerY - h / 2;
            g.setColor(0xfff4c2);
            g.fillRect(6, y, screenWidth - 12, h);
            g.setColor(0xc4640a);
            g.drawRect(6, y, screenWidth - 13, h - 1);
            for (int i = 0; i < lines.length; i++) {
                Fonts.bodyFont.drawString(g, lines[i], centerX, y + 5 + i * lh, 2);
            }
        }
    }

    protected void keyPressed(int keyCode) {
        int k = -1;
        // Digit codes map to their own index and -6/-7 to the soft keys; other keys go through
        // getGameAction, and unmapped ones are ignored.
        if (keyCode >= '0' && keyCode <= '9') {
            k = keyCode - '0';
        } else if (keyCode == -6) {
            k = SOFT_LEFT;
        } else if (keyCode == -7) {
            k = SOFT_RIGHT;
        } else {
            switch (getGameAction(keyCode)) {
                case UP:
                    k = 2;
                    break;
                case DOWN:
                    k = 8;
                    break;
                case LEFT:
                    k = 4;
                    break;
                case RIGHT:
                    k = 6;
                    break;
                case FIRE:
                    k = 5;
                    break;
                default:
                    break;
            }
        }
        if (k >= 0) {
            // Only presses are recorded, so a key stays set until a screen or clearKeys takes it.
            keyStates[k] = true;
        }
    }

    protected void pointerPressed(int x, int y) {
        pointerX = x;
        pointerY = y;
        // The position is kept; touching is cleared after the next update.
        touching = true;
    }
}
