package game;

/** Closes the input dialog and keeps nothing. */
final class InputCancelAction implements Action {
    public final void tick() {
        MainCanvas.currentDialog = null;
    }
}
