package game;

/** Aim-line settings: on/off and its length, kept in the RMS by update(). */
public final class Config {
    public static boolean aimOn = Storage.readInt("aimOn") == 1;
    public static int inputValue = Storage.readInt("aimLen");
    /** Water waves, switched in the settings. */
    public static boolean waves;

    private Config() {
    }

    public static void update() {
        Storage.writeInt("aimOn", aimOn ? 1 : 0);
        Storage.writeInt("aimLen", inputValue);
    }
}
