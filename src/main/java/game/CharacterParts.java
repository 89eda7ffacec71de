/*
 * Builds a character from five body parts found in a shared static catalogue, then draws them in
 * layers. The catalogue in items is a Vector of PartGroup, each holding PartSubGroup entries that
 * hold template Part objects, so setItems must run before any lookup. findLayer picks the group by
 * type, findPart walks its subgroups by cha and then by partId, and createPart copies the match so
 * each character owns its own Part. paint draws those parts around a base image frame.
 */
package game;

import java.io.PrintStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// chua thong tin nhan vat
public final class CharacterParts {
    
    /**
     * Must be set through setItems before findLayer runs, since findLayer calls size() on it and a
     * null value throws.
     */
    public static Vector items;
    public static Image[] frameImages = new Image[10];
    public static Image[] frameBuffers = new Image[10];

    /**
     * Slot order follows the rows of the constructor's data; a slot stays null when its lookup
     * found no template.
     */
    public Part[] parts = new Part[5];

    /**
     * Each row of data is {type, cha, partId}; type and cha are cast to byte, so only their low
     * eight bits take part in the search.
     */
    public CharacterParts(short[][] data) {
        this.parts[0] = createPart((byte) data[0][0], (byte) data[0][1], data[0][2]);
        this.parts[1] = createPart((byte) data[1][0], (byte) data[1][1], data[1][2]);
        this.parts[2] = createPart((byte) data[2][0], (byte) data[2][1], data[2][2]);
        this.parts[3] = createPart((byte) data[3][0], (byte) data[3][1], data[3][2]);
        this.parts[4] = createPart((byte) data[4][0], (byte) data[4][1], data[4][2]);
    }

    public CharacterParts() {
    }

    // copies the matching template part, or returns null if none is found
    public static Part createPart(byte type, byte cha, long index) {
        // Copying into a new Part keeps later changes to this character's part off the shared
        // template; status is not copied.
        Part part = new Part();
        Part source = findPart(type, cha, index);
        if (source != null) {
            part.layer = source.layer;
            part.sprite = source.sprite;
            part.partId = source.partId;
            part.drawFlags = source.drawFlags;
            part.anchor = source.anchor;
            part.offsetX = source.offsetX;
            part.offsetY = source.offsetY;
            part.width = source.width;
            part.height = source.height;
            part.frameIndex = source.frameIndex;
            part.pivotX = source.pivotX;
            part.frameCount = source.frameCount;
            part.pivotY = source.pivotY;
            part.frameDelay = source.frameDelay;
            part.transform = source.transform;
            part.parentIndex = source.parentIndex;
            part.partType = source.partType;
            return part;
        }

        return null;
    }

    public final void paint(Graphics graphics, int transform, int frame, int x, int y) {
        try {
            // Draw order sets layering: parts[0] and parts[4] go under the base frame, and parts 1
            // to 3 go over it. If parts[0] is null, reading its layer throws, the catch prints the
            // trace and parts 1 to 3 are skipped.
            if (this.parts[0] != null) {
                this.parts[0].drawSprite(graphics, transform, frame, x, y);
            }

            if (this.parts[4] != null) {
                this.parts[4].drawSprite(graphics, transform, frame, x, y);
            }
            Image image = GameImages.partImages[this.parts[0].layer];
            int width = image.getWidth();
            // the image holds 10 frames stacked vertically
            int frameHeight = image.getHeight() / 10;

            // With a 400-pixel-high image, frameHeight is 40, so frame 3 is cut from the strip
            // starting at y = 120.
            ConnHook.drawBase(graphics, image,
                    0, frame * frameHeight,
                    width, frameHeight,
                    transform, x, y, 33,
                    this.parts[0].layer,
                    this.parts[2],
                    Part.getFirstValue(this.parts[1]));

            if (this.parts[1] != null) {
                this.parts[1].drawSprite(graphics, transform, frame, x, y);
            }

            if (this.parts[2] != null) {
                this.parts[2].drawSprite(graphics, transform, frame, x, y);
            }

            if (this.parts[3] != null) {
                this.parts[3].drawSprite(graphics, transform, frame, x, y);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // tim part
    public static Part findPart(byte type, byte cha, long index) {
        // Returns the first live match (status other than -1) and writes type into that shared
        // template's layer, so every later copy of it carries this type.
        PartGroup aGroup = findLayer(type);
        if (aGroup == null) {
            return null;
        }

        int i1;
        for (i1 = 0; i1 < aGroup.subGroups.size(); ++i1) {
            PartSubGroup itemSubGroup;
            if ((itemSubGroup = (PartSubGroup) aGroup.subGroups.elementAt(i1)) != null
                    && itemSubGroup.id == cha) {
                for (int i2 = 0; i2 < itemSubGroup.parts.size(); ++i2) {
                    Part part;
                    if ((part = (Part) itemSubGroup.parts.elementAt(i2)) != null
                            && part.partId == index
                            && part.status != -1) {
                        part.layer = type;
                        return part;
                    }
                }
            }
        }

        return null;
    }

    public static PartGroup findLayer(byte id) {
        // Linear scan that skips null entries; with duplicate ids the earliest group in the Vector
        // wins.
        for (int i = 0; i < items.size(); ++i) {
            PartGroup group;
            if ((group = (PartGroup) items.elementAt(i)) != null
                    && group.id == id) {
                return group;
            }
        }

        return null;
    }

    public static void setItems(Vector data) {
        // The Vector is kept by reference, so later changes to it are seen by every lookup.
        items = data;
        PrintStream out = System.out;
        // the message is built but never printed
        new StringBuffer(StringDecoder.decode("\u73dc\u6e91\uc0fc\ub9fc\u9adb\ue723\u3b0b\u5863\ucd81\u4e36\u7a24\u1e5c\u73dd\u6eb7\uc09c\ub9fc"))
                .append(items.size());
    }
}
