package game;

/** Closes the room menu and goes back to the room. */
final class BackListener implements Action {
    private final GameMenuProvider provider;

    BackListener(GameMenuProvider provider) {
        this.provider = provider;
    }

    public final void tick() {
        provider.room.show();
    }
}
