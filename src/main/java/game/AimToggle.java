package game;

import tuat.DauGiaiUI;

/** Bat/tat ke goc; giai dau tat ke goc thi chi bao. */
final class AimToggle implements Action {
    @Override
    public final void toggleAim() {
        // While the tournament forbids aim lines, aimOn stays as it is.
        if (DauGiaiUI.noAim()) {
            // giai dau tat ke goc -> bao va thoat
            Notice.show("Giải đấu này tắt kẻ góc.");
            return;
        }
        AimConfig.aimOn = !AimConfig.aimOn;
        AimConfig.update();
    }
}
