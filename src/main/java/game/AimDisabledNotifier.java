/*
 * On each tick, shows a message and stops when DauGiaiUI.noAim() is true; otherwise opens the
 * shared input dialog with OK and cancel actions and prefills it with Config.inputValue.
 */
package game;

import tuat.DauGiaiUI;

final class AimDisabledNotifier implements Action {
    @Override
    public final void tick() {
        if (DauGiaiUI.noAim()) {
            MainCanvas.showMessage("Giải đấu này tắt kẻ góc.");
            return;
        }
        MainCanvas.inputDialog.init(StringDecoder.decode("\u73d4\u7023\uc081\ub9ba\u9aee\ue70e\u3b27\u5855\ucdf2\u4e7b\u7a16\u1e6d\u73af\u6edf\uc090\ub9fc\u9b8d\uf9ac\u3b6a\u5846\ud36f\u4e36\u7a11\u1e60\u73eb\u6e9e\uc081\ub9b1\u9afd\ue71f\u3b63")
                , new InputOkAction()
                , new InputCancelAction()
                , 1
        );

        MainCanvas.inputDialog.textField.setText(String.valueOf(Config.inputValue));
        // The dialog is made current only after init and the prefill are done.
        MainCanvas.currentDialog = MainCanvas.inputDialog;
    }

}
