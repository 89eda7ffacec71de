package game;

import javax.microedition.media.Manager;

/** Sound effects: a tone at the chosen volume tells the new level. */
public final class Sound {
    public static int volume;

    private Sound() {
    }

    public static void setVolume(int v) {
        volume = v;
        try {
            if (v > 0) {
                Manager.playTone(72, 80, v);
            }
        } catch (Throwable t) {
        }
    }
}
