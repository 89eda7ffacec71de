package game;

import tuat.DauGiaiUI;

/** Bat/tat ke goc; giai dau tat ke goc thi chi bao. */
final class AimToggle implements Action {
    @Override
    public final void tick() {
        // While the tournament forbids aim lines, aimOn stays as it is.
        if (DauGiaiUI.noAim()) {
            // giai dau tat ke goc -> bao va thoat
            MainCanvas.showMessage("Giải đấu này tắt kẻ góc.");
            return;
        }
        Config.aimOn = !Config.aimOn;
        Config.update();
    }
}
