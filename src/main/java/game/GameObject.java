/*
 * Holds one object's data. The constructor copies the first six entries of each of six caller
 * arrays into its own new length-6 arrays, and stores the name key, colour index, speed and action
 * values. All other fields start at their defaults, or at the values set here, and callers read
 * and write them directly.
 */
package game;

import javax.microedition.lcdui.Image;

public final class GameObject {
    /**
     * Each of the six arrays must have at least six elements, or the copy loop throws
     * ArrayIndexOutOfBoundsException. Because the entries are copied, later changes to the
     * caller's arrays do not reach this object.
     */
    public GameObject(
            short nameKey, byte colorIdx, short[] residX,
            short[] residY, byte[] location1, byte[] location2,
            byte[] location3, byte[] location4, short bulletSpeedD, byte action) {
        instance = nameKey;
        dirty = colorIdx;
        solver = new short[6];
        secondShorts = new short[6];
        items = new byte[6];
        secondBytes = new byte[6];
        buttons = new byte[6];
        tileBytes = new byte[6];

        for (byte col = 0; col < 6; col = (byte) (col + 1)) {
            this.solver[col] = residX[col];
            this.secondShorts[col] = residY[col];
            this.items[col] = location1[col];
            this.secondBytes[col] = location2[col];
            this.buttons[col] = location3[col];
            this.tileBytes[col] = location4[col];
        }

        // The short is widened to long with its sign kept, so -5 stays -5.
        extraValue = bulletSpeedD;
        codeA = action;
    }

    public int status;
    public long instance;
    public short[] solver;
    public short[] secondShorts;
    public byte[] items;
    public byte[] secondBytes;
    public byte[] buttons;
    public byte[] tileBytes;
    public long extraValue;
    public byte dirty;
    public byte markerByte;
    public byte mask2;
    public byte stepB;
    public boolean score;
    /**
     * These two counters start at 1, not 0.
     */
    public long frameValue = 1L;
    public long stepValue = 1L;
    public boolean bannerFlag = false;

    public short[] shortBuffer = new short[5];
    public long[] levels = new long[5];
    public long[] scoreBuffer = new long[5];
    private long[] evenSamples = new long[5];
    private long[] countBuffer = new long[5];
    public int bannerCount;
    public byte flagByte;
    public String bannerText;
    public int countD;
    public int offset;
    public int countE;
    public byte modeByte;
    public int modeValue;
    public boolean enabledA = false;
    public byte codeA;
    public boolean enabledB = false;
    public String titleText;
    public Image image;
    public int codeC = 0;
    public boolean flagE = false;
    public byte extraByte;
}
