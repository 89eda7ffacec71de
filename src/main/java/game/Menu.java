/*
 * Keeps a pop-up list of items on screen and lets keys or touch pick one. show() installs the
 * items and the starting row and clears the keys. handleInput() then reads MainCanvas.keyStates on
 * each frame. paint() works out which rows fit and where the list starts, and stores that in first
 * and top. Touch input reads those same two fields, so they reflect the last paint.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** A pop-up list of MenuItems: 2/8 move, 5 or the left soft key picks, the right one closes. */
public final class Menu {
    public boolean isShown;
    Vector items = new Vector();
    private int selected, top, first;

    public void show(Vector items, int selected) {
        this.items = items;
        this.selected = selected;
        isShown = true;
        MainCanvas.clearKeys();
    }

    private int rowHeight() {
        return Fonts.bodyFont.getLineHeight() + 2;
    }

    void handleInput() {
        boolean[] k = MainCanvas.keyStates;
        int n = items.size();
        if (k[2] || k[8]) {
            // The selection wraps at both ends. With n 4, key 2 from row 0 gives (0+3)%4 = 3, and
            // key 8 from row 3 gives 0.
            selected = (selected + (k[8] ? 1 : n - 1)) % n;
            // Both keys are cleared here, so a press held across frames moves only one row.
            k[2] = k[8] = false;
        } else if (k[5] || k[MainCanvas.SOFT_LEFT]) {
            pick(selected);
        } else if (k[MainCanvas.SOFT_RIGHT]) {
            isShown = false;
        } else if (MainCanvas.touching) {
            // The row is the offset below top divided by the row height, plus the first visible
            // row. With rh 14, top 100 and pointerY 130, the result is first+2.
            int i = first + (MainCanvas.pointerY - top) / rowHeight();
            // Integer division rounds a negative offset toward zero, so a touch just above the
            // list would map to row first. The pointerY >= top test is what sends such a touch to
            // the close branch.
            if (MainCanvas.pointerY >= top && i < n) {
                pick(i);
            } else {
                isShown = false;
            }
        }
        if (!isShown) {
            MainCanvas.clearKeys();
        }
    }

    private void pick(int i) {
        // The menu is marked closed before the action runs, so an action that calls show() again
        // leaves a menu open.
        isShown = false;
        MainCanvas.clearKeys();
        ((MenuItem) items.elementAt(i)).action.tick();
    }

    void paint(Graphics g) {
        int rh = rowHeight(), w = MainCanvas.screenWidth * 3 / 4;
        // A list longer than the screen scrolls so that the selected item shows.
        int shown = Math.min(items.size(), (MainCanvas.screenHeight - MainCanvas.BAR - 4) / rh);
        // The list scrolls just enough to keep the selection on the bottom row. With selected 7
        // and shown 5, first is 3, so rows 3 to 7 show.
        first = Math.max(0, selected - shown + 1);
        // The list is anchored above the bottom bar, and its lower edge sits 2 pixels above it.
        top = MainCanvas.screenHeight - MainCanvas.BAR - shown * rh - 2;
        g.setColor(0x1a1a40);
        g.fillRect(0, top - 2, w, shown * rh + 4);
        g.setColor(0xffc94a);
        g.drawRect(0, top - 2, w - 1, shown * rh + 3);
        for (int i = 0; i < shown; i++) {
            if (first + i == selected) {
                g.setColor(0x4a5aa0);
                g.fillRect(1, top + i * rh, w - 2, rh);
            }
            Fonts.bodyFont.drawString(g, ((MenuItem) items.elementAt(first + i)).label, 6, top + i * rh + 1, 0);
        }
    }
}
