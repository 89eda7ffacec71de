package game;

import tuat.DauGiaiUI;

public final class SlotSelectAction implements Action {
    private Room context;

    SlotSelectAction(Room instance) {
        this.context = instance;
    }

    @Override
    public final void tick() {
        Slot me;
        // the slot is occupied by someone other than the current player
        if ((me = (Slot) DauGiaiUI.slot(context.slots, Room.slotIndex(context))).id != -1 && me.id != TerrainMidlet.localPlayer.id) {
            MainCanvas.showMessage(Texts.slotUnavailable());
        } else {
            // Reached when the slot is free or already held by the current player; the seat is
            // asked for before either screen is shown.
            Session.getInstance().takeSeat();
            if (Room.current == null) {
                HomeScreen.instance.show();
            } else {
                Room.current.show();
            }
        }
    }
}
