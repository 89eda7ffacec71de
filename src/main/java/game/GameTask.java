package game;

import tuat.DauGiaiUI;

public final class GameTask implements Task {

    private GameState instance;

    GameTask(GameState instance) {
        this.instance = instance;
    }

    @Override
    public final void update() {
        if (instance.phase == 0) {
            boolean init = false;
            if (!((Slot)DauGiaiUI.slot(instance.key, GameState.slotOf(instance))).value) {
                init = true;
                if (TerrainMidlet.player.health < GameState.limit(instance)) {
                    Display.print(Strings.text());
                    return;
                }
                instance.phase = 30;
            }
            Display.show(Strings.label());
            Input.get().add(instance.entry);
            Input.get().setFlag(init);
        }
    }
}
