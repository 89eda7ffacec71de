package game;

/** The volume of the game's sounds, 0..100. */
public final class Sound {
    public static int volume;

    private Sound() {
    }

    public static void setVolume(int v) {
        volume = v;
    }
}
