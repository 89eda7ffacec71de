package game;

/** Asks the server for the history of a table. */
final class CanvasCommand implements Action {
    private final GameCanvas table;

    CanvasCommand(GameCanvas table) {
        this.table = table;
    }

    public final void tick() {
        if (Room.current == table) {
            Session.getInstance().send(Message.HISTORY);
        }
    }
}
