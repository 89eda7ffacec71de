package game;

import tuat.DauGiaiUI;

final class AimTask implements Task {

    @Override
    public final void update() {
        if (DauGiaiUI.noAim()) {
            Display.print("");
            return;
        }
        Display.panel.add(Messages.text(""), new Ok(), new Cancel(), 1);
        Display.panel.textBox.setText(String.valueOf(Config.maxAim));
        Display.cursor = Display.panel;
    }
}
