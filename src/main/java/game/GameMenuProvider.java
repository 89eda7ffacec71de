package game;

import java.util.Vector;

import tuat.DauGiaiUI;

/**
 * Helper class for GameUtil.
 */
public final class GameMenuProvider implements MenuProvider {
	final GameUtil gameUtil;

	GameMenuProvider(GameUtil gameUtil) {
		this.gameUtil = gameUtil;
	}

	@Override
	public final void buildMenu() {
        Vector mh = new Vector();

        // Build menu.

        if (GameUtil.getOwnerId(gameUtil) == TerrainMidlet.localPlayer.id) {
            mh.addElement(GameUtil.makeLabel(gameUtil));
            mh.addElement(GameUtil.makeExitItem(gameUtil));
        }

        // Both items are created up front but only added when their conditions below hold.
        final MenuItem back = new MenuItem(Labels.menuTitle(), new BackListener(this));
        final MenuItem mainMenu = new MenuItem(Strings.text("\u73cc\u6e9b\uc0c2\ub9b7\u9ab2\ue741"), new ExitListener(this));

        // The hint shows while the current slot is not ready, and always for the owner.
        if (!((Slot) DauGiaiUI.slot(gameUtil.slots, GameUtil.getSlotIndex(gameUtil))).ready
            || GameUtil.getOwnerId(gameUtil) == TerrainMidlet.localPlayer.id) {
            mh.addElement(GameUtil.makeHint(gameUtil));
        }

        if (GameUtil.getOwnerId(gameUtil) == TerrainMidlet.localPlayer.id) {
            mh.addElement(back);
        }

        if (gameUtil instanceof GameCanvas) {
            mh.addElement(new MenuItem(Strings.text("\u73cb\u6ebb\uc0e2\ub994\u9abc\ue73c\u3b1f\u5810\ucd90\u4e57\u7a22\u1e56\u73d2\u6eb3"), new CanvasCommand((GameCanvas) gameUtil)));
        }

        // Look for another player in the room.

        boolean hosting = false;

        for (int i = 0; i < gameUtil.slots.size(); i++) {
            final Slot slot;

            // Another player is any slot whose owner is neither the local player nor -1, which
            // marks an empty slot. One match is enough, so the loop stops there.
            if ((slot = (Slot) DauGiaiUI.slot(gameUtil.slots, i)).owner != TerrainMidlet.localPlayer.id && slot.owner != -1) {
                hosting = true;
                break;
            }
        }

        if (hosting) {
            mh.addElement(GameUtil.makeSlotItem(gameUtil));
        }

        if (hosting && GameUtil.getOwnerId(gameUtil) == TerrainMidlet.localPlayer.id) {
            mh.addElement(mainMenu);
        }

        if (hosting) {
            mh.addElement(new MenuItem(Labels.startTitle(), new StartListener(this)));
        }

        // These three items are always added, and always last, so the menu is never empty.
        mh.addElement(GameUtil.makeSoundItem(gameUtil));
        mh.addElement(GameUtil.makeHelpItem(gameUtil));
        mh.addElement(GameUtil.makeQuitItem(gameUtil));

        // This runs after every item is added, so it sees the full list before display.
        DauGiaiUI.roomMenu(mh);

        // Show menu.

        Dialogs.menuDialog.show(mh, 0);
    }
}
