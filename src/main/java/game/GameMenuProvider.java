/*
 * Builds the room's popup menu from the local player's role and the room's slots, then passes the
 * list to DauGiaiUI.roomMenu and shows it. Owner-only items, the hint, slot, exit and start items
 * depend on ownership and on whether another occupied slot exists; sound, help and quit items are
 * always appended last.
 */
package game;

import java.util.Vector;

import tuat.DauGiaiUI;

/**
 * Helper class for Room.
 */
public final class GameMenuProvider implements MenuProvider {
	/**
	 * Room whose owner id, slot list and item factories drive every menu build.
	 */
	final Room room;

	GameMenuProvider(Room room) {
		this.room = room;
	}

	@Override
	public final void buildMenu() {
        Vector mh = new Vector();

        // Build menu.

        if (Room.getOwnerId(room) == TerrainMidlet.localPlayer.id) {
            mh.addElement(Room.makeLabel(room));
            mh.addElement(Room.makeExitItem(room));
        }

        final MenuItem back = new MenuItem(Texts.backTitle(), new BackListener(this));
        final MenuItem mainMenu = new MenuItem(StringDecoder.decode("\u73cc\u6e9b\uc0c2\ub9b7\u9ab2\ue741"), new ExitListener(this));

        // The hint appears when the local player's own slot is not ready, or for the owner
        // regardless of readiness.
        if (!((Slot) DauGiaiUI.slot(room.slots, Room.getSlotIndex(room))).ready
            || Room.getOwnerId(room) == TerrainMidlet.localPlayer.id) {
            mh.addElement(Room.makeHint(room));
        }

        if (Room.getOwnerId(room) == TerrainMidlet.localPlayer.id) {
            mh.addElement(back);
        }

        if (room instanceof GameCanvas) {
            mh.addElement(new MenuItem(StringDecoder.decode("\u73cb\u6ebb\uc0e2\ub994\u9abc\ue73c\u3b1f\u5810\ucd90\u4e57\u7a22\u1e56\u73d2\u6eb3"), new CanvasCommand((GameCanvas) room)));
        }

        // Look for another player in the room.

        boolean hosting = false;

        // A slot counts as occupied when its id is not -1; the scan stops at the first one held by
        // someone other than the local player.
        for (int i = 0; i < room.slots.size(); i++) {
            final Slot slot;

            if ((slot = (Slot) DauGiaiUI.slot(room.slots, i)).id != TerrainMidlet.localPlayer.id && slot.id != -1) {
                hosting = true;
                break;
            }
        }

        if (hosting) {
            mh.addElement(Room.makeSlotItem(room));
        }

        if (hosting && Room.getOwnerId(room) == TerrainMidlet.localPlayer.id) {
            mh.addElement(mainMenu);
        }

        if (hosting) {
            mh.addElement(new MenuItem(Texts.startTitle(), new StartListener(this)));
        }

        mh.addElement(Room.makeSoundItem(room));
        mh.addElement(Room.makeHelpItem(room));
        mh.addElement(Room.makeQuitItem(room));

        DauGiaiUI.roomMenu(mh);

        // Show menu.

        MainCanvas.display.show(mh, 0);
    }
}
