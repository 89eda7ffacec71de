package game;

/** The settings' back key: to the room the player sits in, else home. */
final class HeaderHandler implements Action {
    public final void tick() {
        if (Room.current == null) {
            HomeScreen.instance.show();
        } else {
            Room.current.show();
        }
    }
}
