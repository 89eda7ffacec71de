package game;

/** Marks whose turn it is over that player. */
public final class TurnIndicator {
    byte turn = -1;

    public void setTurn(byte slot) {
        turn = slot;
    }
}
