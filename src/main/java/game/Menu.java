package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** A pop-up list of MenuItems: 2/8 move, 5 or the left soft key picks, the right one closes. */
public final class Menu {
    public boolean isShown;
    private Vector items = new Vector();
    private int selected, top;

    public void show(Vector items, int selected) {
        this.items = items;
        this.selected = selected;
        isShown = true;
        MainCanvas.clearKeys();
    }

    private int rowHeight() {
        return Fonts.bodyFont.getLineHeight() + 4;
    }

    void handleInput() {
        boolean[] k = MainCanvas.keyStates;
        int n = items.size();
        if (k[2] || k[8]) {
            selected = (selected + (k[8] ? 1 : n - 1)) % n;
            k[2] = k[8] = false;
        } else if (k[5] || k[MainCanvas.SOFT_LEFT]) {
            pick(selected);
        } else if (k[MainCanvas.SOFT_RIGHT]) {
            isShown = false;
        } else if (MainCanvas.touching) {
            int i = (MainCanvas.pointerY - top) / rowHeight();
            if (MainCanvas.pointerY >= top && i < n) {
                pick(i);
            } else {
                isShown = false;
            }
        }
        if (!isShown) {
            MainCanvas.clearKeys();
            MainCanvas.touching = false;
        }
    }

    private void pick(int i) {
        isShown = false;
        MainCanvas.clearKeys();
        MainCanvas.touching = false;
        ((MenuItem) items.elementAt(i)).action.tick();
    }

    void paint(Graphics g) {
        int rh = rowHeight(), w = MainCanvas.screenWidth * 3 / 4;
        top = MainCanvas.screenHeight - MainCanvas.BAR - items.size() * rh - 4;
        g.setColor(0xfdf6e3);
        g.fillRect(0, top - 2, w, items.size() * rh + 4);
        g.setColor(0x3a4a7a);
        g.drawRect(0, top - 2, w - 1, items.size() * rh + 3);
        for (int i = 0; i < items.size(); i++) {
            if (i == selected) {
                g.setColor(0xffc94a);
                g.fillRect(1, top + i * rh, w - 2, rh);
            }
            Fonts.bodyFont.drawString(g, ((MenuItem) items.elementAt(i)).label, 6, top + i * rh + 2, 0);
        }
    }
}
