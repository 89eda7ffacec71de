package game;

/** Keeps the typed number as the aim-line length and closes the dialog. */
final class InputOkAction implements Action {
    public final void tick() {
        try {
            Config.inputValue = Integer.parseInt(MainCanvas.inputDialog.textField.getText());
            Config.update();
        } catch (NumberFormatException e) {
        }
        MainCanvas.currentDialog = null;
    }
}
