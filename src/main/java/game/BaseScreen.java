package game;

import javax.microedition.lcdui.Graphics;

/** A screen of the canvas, with up to three soft keys: left, centre (key 5) and right. */
public class BaseScreen {
    public static int rowHeight = 19;
    public static int listTop;

    public MenuItem leftCommand, centreCommand, rightCommand;

    /** Lays the lists out for the screen size: they start 60 px above the centre, less a row. */
    public static void refresh() {
        listTop = MainCanvas.centerY - 60 - 33;
    }

    public void update() {
        if (MainCanvas.currentAlert == null && !MainCanvas.display.isShown && MainCanvas.currentDialog == null) {
            handleInput();
        }
    }

    /** Runs the soft keys, pressed or tapped on the bottom bar. */
    public void handleInput() {
        boolean[] k = MainCanvas.keyStates;
        int h = MainCanvas.screenHeight, third = MainCanvas.screenWidth / 3;
        if (MainCanvas.touching && MainCanvas.pointerY > h - MainCanvas.BAR) {
            k[MainCanvas.pointerX < third ? MainCanvas.SOFT_LEFT : MainCanvas.pointerX > 2 * third ? MainCanvas.SOFT_RIGHT : 5] = true;
        }
        run(MainCanvas.SOFT_LEFT, leftCommand);
        run(5, centreCommand);
        run(MainCanvas.SOFT_RIGHT, rightCommand);
    }

    private static void run(int key, MenuItem item) {
        if (MainCanvas.keyStates[key] && item != null) {
            MainCanvas.keyStates[key] = false;
            item.action.tick();
        }
    }

    public void paint(Graphics g) {
        int h = MainCanvas.screenHeight, w = MainCanvas.screenWidth, y = h - MainCanvas.BAR;
        if (leftCommand == null && centreCommand == null && rightCommand == null) {
            return;
        }
        g.setColor(0x1a1a40);
        g.fillRect(0, y, w, MainCanvas.BAR);
        g.setColor(0xffffff);
        g.setFont(javax.microedition.lcdui.Font.getDefaultFont());
        if (leftCommand != null) {
            g.drawString(leftCommand.label, 3, y + 2, Graphics.TOP | Graphics.LEFT);
        }
        if (centreCommand != null) {
            g.drawString(centreCommand.label, w / 2, y + 2, Graphics.TOP | Graphics.HCENTER);
        }
        if (rightCommand != null) {
            g.drawString(rightCommand.label, w - 3, y + 2, Graphics.TOP | Graphics.RIGHT);
        }
    }

    public void onHide() {
    }

    /** Hides the current screen and becomes the current one. */
    public void show() {
        if (MainCanvas.currentScreen != null && MainCanvas.currentScreen != this) {
            MainCanvas.currentScreen.onHide();
        }
        MainCanvas.clearKeys();
        MainCanvas.currentScreen = this;
    }
}
