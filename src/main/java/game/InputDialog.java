/*
 * A keypad number-entry box drawn over the current screen. MainCanvas runs handleInput and paint
 * while this is currentDialog, and init only prepares the text and the two actions. The OK and
 * Cancel actions must close the dialog themselves; the shown ones set currentDialog to null.
 */
package game;

import javax.microedition.lcdui.Graphics;

/** A dialog that takes a number from the keypad; the left soft key is OK, the right one Cancel. */
public final class InputDialog {
    public final InputField textField = new InputField();
    private String title;
    private Action ok, cancel;
    /** The first digit typed replaces the text it opened with. */
    private boolean fresh;

    /** type 1 is a number, the only kind the callers ask for. */
    public void init(String title, Action ok, Action cancel, int type) {
        this.title = title;
        this.ok = ok;
        this.cancel = cancel;
        fresh = true;
        textField.setText("");
        // Clearing the keys stops the key that opened the dialog from counting as a digit or as
        // OK.
        MainCanvas.clearKeys();
    }

    void handleInput() {
        boolean[] k = MainCanvas.keyStates;
        for (int d = 0; d <= 9; d++) {
            if (k[d]) {
                k[d] = false;
                // The first digit after init replaces the text; later digits are appended.
                String t = fresh ? "" : textField.getText();
                // At most six digits: a seventh is dropped.
                if (t.length() < 6) {
                    textField.setText(t + d);
                }
                fresh = false;
            }
        }
        int w = MainCanvas.screenWidth;
        // Unlike BaseScreen, the bar splits in halves: the left half is OK and the right half is
        // Cancel.
        if (MainCanvas.touching && MainCanvas.pointerY > MainCanvas.screenHeight - MainCanvas.BAR) {
            k[MainCanvas.pointerX < w / 2 ? MainCanvas.SOFT_LEFT : MainCanvas.SOFT_RIGHT] = true;
        }
        if (k[MainCanvas.SOFT_LEFT]) {
            // Keys are cleared before the action, so none leak to the screen once the dialog
            // closes.
            MainCanvas.clearKeys();
            ok.tick();
        } else if (k[MainCanvas.SOFT_RIGHT]) {
            MainCanvas.clearKeys();
            cancel.tick();
        }
    }

    void paint(Graphics g) {
        int w = MainCanvas.screenWidth, lh = Fonts.bodyFont.getLineHeight();
        String[] lines = Fonts.bodyFont.wrapText(title, w - 24);
        // The height covers the title lines, one field row and 16 px of padding. For example, 2
        // lines at 12 px give 3 * 12 + 16 = 52, so y = centerY - 26.
        int h = (lines.length + 1) * lh + 16, y = MainCanvas.centerY - h / 2;
        g.setColor(0xdde6ff);
        g.fillRect(6, y, w - 12, h);
        g.setColor(0x3a4a7a);
        g.drawRect(6, y, w - 13, h - 1);
        for (int i = 0; i < lines.length; i++) {
            Fonts.bodyFont.drawString(g, lines[i], w / 2, y + 4 + i * lh, 2);
        }
        // The field sits 4 px below the last title line.
        int fy = y + 8 + lines.length * lh;
        g.setColor(0xffffff);
        g.fillRect(20, fy, w - 40, lh + 2);
        Fonts.bodyFont.drawString(g, textField.getText(), w / 2, fy + 1, 2);
        g.setColor(0x1a1a40);
        // The dialog draws its own bar, since its soft labels differ from the screen's.
        g.fillRect(0, MainCanvas.screenHeight - MainCanvas.BAR, w, MainCanvas.BAR);
        g.setColor(0xffffff);
        g.drawString("OK", 3, MainCanvas.screenHeight - MainCanvas.BAR + 2, Graphics.TOP | Graphics.LEFT);
        g.drawString("Huỷ", w - 3, MainCanvas.screenHeight - MainCanvas.BAR + 2, Graphics.TOP | Graphics.RIGHT);
    }
}
