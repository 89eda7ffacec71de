package game;

/** The shot's power bar; a new turn empties it. */
public final class ShootPanel {
    public static int power;

    private ShootPanel() {
    }
}
