/*
 * Each tick either shows a message and stops when DauGiaiUI.noAim() holds, or opens the shared
 * input dialog prefilled with Config.inputValue.
 */
package game;

import tuat.DauGiaiUI;

final class AimTask implements Action {

    @Override
    public final void tick() {
        if (DauGiaiUI.noAim()) {
            MainCanvas.showMessage("");
            return;
        }
        MainCanvas.inputDialog.init(StringDecoder.decode(""), new InputOkAction(), new InputCancelAction(), 1);
        MainCanvas.inputDialog.textField.setText(String.valueOf(Config.inputValue));
        MainCanvas.currentDialog = MainCanvas.inputDialog;
    }
}
