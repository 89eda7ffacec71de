/*
 * Draws an item slot in a 16x16 cell: an optional counter and icon, then either one frame from a
 * shared vertical strip or the slot's own image with number labels; getFirstValue returns the
 * slot's first value, or 0.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Ô vật phẩm: vẽ biểu tượng kèm các con số đếm.
 */
public final class ItemSlot {

     public static int getFirstValue(ItemSlot obj) {
        // A null slot, null array or empty array all give 0.
        if (obj != null && obj.values != null && obj.values.length != 0) {
            return obj.values[0];
        }
        return 0;
    }
    public final void drawCountIcon(Graphics g, int x, int y, int iconId) {
        try {
            final Image icon = ItemImages.sourceImage;
            // Nothing is drawn, not even the counter, until the shared strip is loaded.
            if (icon == null) {
                return;
            }
            if (iconId > 0) {
                RenderManager.getRenderer().drawCounter(x, y, iconId, g);
                RenderManager.getRenderer().drawIcon(x + 7, y + 9, iconId, g);
                g.setColor(0xffdb49);
            }
            // The source y is frameIndex times the strip width, e.g. frameIndex 3 with width 16
            // gives 48.
            if (!this.flagD) {
                // Cắt khung 16x16 theo chỉ số khung từ dải ảnh dọc
                g.drawRegion(icon, 0, (int) (this.frameIndex * icon.getWidth()), 16, 16, 0,
                        x, y, 0);
                return;
            }
            if (this.image != null) {
                // Anchor 3 is HCENTER|VCENTER, which centers the image in the cell.
                g.drawImage(this.image, x + 8, y + 8, 3);
            }
            if (this.stepA > 1) {
                Fonts.font.drawText(g, String.valueOf(this.stepA), x + 11, y + 11,
                        0);
            }
            // With flagC, a stepB of 1 or more is shown; without it, only 2 or more.
            if ((this.stepB <= 1 || this.flagC) && (this.stepB <= 0 || !this.flagC)) {
                return;
            }
            Fonts.smallFont.drawText(g, String.valueOf(this.stepB), x + 11, y,
                    0);
        } catch (Exception e) {
            // The exception is printed and does not reach the caller.
            e.printStackTrace();
        }
    }

}
