/*
 * Toggles the local player's ready flag in a room: in phase 0 it sends the session the opposite of
 * the player's slot ready flag.
 */
package game;

import tuat.DauGiaiUI;

public final class GameTask implements Action {

    private Room instance;

    GameTask(Room instance) {
        this.instance = instance;
    }

    @Override
    public final void tick() {
        if (instance.phase == 0) {
            boolean ready = false;
            if (!((Slot)DauGiaiUI.slot(instance.slots, Room.getSlotIndex(instance))).ready) {
                ready = true;
                // Readying needs hp at or above the room limit; otherwise only a message is shown
                // and nothing is sent.
                if (TerrainMidlet.localPlayer.hp < instance.limit) {
                    MainCanvas.showMessage(Texts.notEnoughMoney());
                    return;
                }
                instance.phase = 30;
            }
            MainCanvas.showMessage(Texts.sending());
            Session.getInstance().startReady(instance.entry);
            Session.getInstance().sendReady(ready);
        }
    }
}
