package game;

/** Asks the server to start the match. */
final class StartListener implements Action {
    private final GameMenuProvider provider;

    StartListener(GameMenuProvider provider) {
        this.provider = provider;
    }

    public final void tick() {
        if (Room.current == provider.room) {
            Session.getInstance().send(Message.START);
        }
    }
}
