/*
 * Draws one animation frame of a character from its sprite sheet, using a sprite size chosen by
 * character type and placing the frame region relative to (dx, dy), either as is or mirrored
 * horizontally.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class GameCharacter {

    /**
     * Only frames 0 to 5 are drawn, and only flag 0 (TRANS_NONE) or 2 (TRANS_MIRROR) gives output;
     * any other flag draws nothing.
     */
    public final void drawFrame(Graphics g, int flag, int frame, int dx, int dy) {
        int spW = 0;
        int spH = 0;
        // Types outside 0 to 9 keep a size of 0 by 0, so only the frame offsets place the frame.
        if (characterType == 0
                || characterType == 1
                || characterType == 2
                || characterType == 4
                || characterType == 5
                || characterType == 8
                || characterType == 9) {
            spW = 24;
            spH = 24;
        }
        if (characterType == 3) {
            spW = 30;
            spH = 32;
        }
        if (characterType == 6) {
            spW = 29;
            spH = 24;
        }
        if (characterType == 7) {
            spW = 32;
            spH = 32;
        }
        if (frame < 6) {
            // Without frame tables nothing can be drawn, so a message is printed and the call
            // returns.
            if (frameSrcX == null) {
                System.out.println(StringDecoder.decode(""));
                return;
            }
            if (flag == 0) {
                // Example for type 3 (30 by 32) with dx 100 and x offset 2: the left edge is 100 -
                // 15 + 2 + 18 = 105, and y is dy - 32 + y offset + 40.
                g.drawRegion(GameImages.images[characterType],
                        frameSrcX[frame],
                        frameSrcY[frame],
                        frameWidth[frame],
                        frameHeight[frame],
                        flag,
                        dx - spW / 2 + frameOffsetX[frame] + 18,
                        dy - spH + frameOffsetY[frame] + 40,
                        0);
            }
            // Mirrored frames are anchored at their right edge, so the x offset is applied the other way
            if (flag == 2) {
                // The same example mirrored puts the right edge at 100 + 15 - (2 + 18) = 95,
                // because anchor 24 is TOP|RIGHT.
                g.drawRegion(GameImages.images[characterType],
                        frameSrcX[frame],
                        frameSrcY[frame],
                        frameWidth[frame],
                        frameHeight[frame],
                        flag,
                        dx + spW / 2 - (frameOffsetX[frame] + 18),
                        dy - spH + frameOffsetY[frame] + 40,
                        24);
            }
        }
    }
}
