package game;

import tuat.DauGiaiUI;

public final class SlotSelectAction implements Action {
    private GameRoom context;

    SlotSelectAction(GameRoom instance) {
        this.context = instance;
    }

    @Override
    public final void tick() {
        Slot me;
        // the slot is occupied by someone other than the current player
        if ((me = (Slot) DauGiaiUI.slot(context.slots, GameRoom.slotIndex(context))).occupied && me.ownerId != GameRoom.currentPlayerId(context)) {
            MainCanvas.showMessage(Texts.slotUnavailable());
        } else {
            // Reached when the slot is free or already held by the current player; the session is
            // refreshed before either screen is shown.
            Session.getInstance().refresh();
            if (LobbyState.selectedTable == null) {
                HomeScreen.instance.show();
            } else {
                LobbyState.tableScreen.show();
            }
        }
    }
}
