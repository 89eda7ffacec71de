package game;

/** Counts down the seconds of the current turn. */
public final class TurnTimer {
    static final int SECONDS = 30;
    private long startedAt = System.currentTimeMillis();

    public void reset() {
        startedAt = System.currentTimeMillis();
    }

    int secondsLeft() {
        return Math.max(0, SECONDS - (int) ((System.currentTimeMillis() - startedAt) / 1000));
    }
}
