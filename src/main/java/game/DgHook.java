package game;

import javax.microedition.lcdui.Graphics;

/** Ve phu trang toan man khi doi tuong dang ve la phan tu dang chon. */
public final class DgHook {

    private DgHook() {
    }

    /** true = da ve phu trang (ban trung items[selected]). */
    public static boolean blindMe(Object ban, Graphics g, Object[] items, int selected) {
        // Matching uses identity, not equals.
        if (items != null && selected >= 0 && selected < items.length
                && items[selected] == ban) {
            g.setColor(0x00FFFFFF);
            // The oversized rectangle covers the clip under any translation.
            g.fillRect(-20000, -20000, 60000, 60000); // phu kin vung ve
            return true;
        }
        return false;
    }
}
