/*
 * Holds one battler's seat, health, position and turn flags, and draws it. setValues() snaps every
 * position copy to one point and stops any walk. step() moves x toward targetX on each frame while
 * moving is set, and on arrival records the spot in lastX and syncedX. renderFrame() draws the
 * body in the colour from bodyColor(), which NpcPlayer overrides. It also draws a facing line, a
 * health bar, the name and icons, and a marker when this player's slot holds the turn.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** A player in the battle. */
public class Player {
    public int id;
    public byte slot;
    public String name;
    public Image icon;
    public int rank;
    public Slot localData;
    public final boolean remote;
    public int direction;
    public int avatar;
    public int itemSet;
    public long hp, maxHp;
    public int x, y, lastX, syncedX, syncedY, targetX, targetY;
    public boolean moving, isTurn, skipTurn, canAct, hasFired, effectActive, positionSent = true, isSelected;
    public int moveStep, moveDistance, selectedItem = -1, state, status, actionState = -1, serverIndex;

    public Player(int id, byte slot, long x, long y, boolean remote, int direction, int avatar, int itemSet, long hp) {
        this.id = id;
        this.slot = slot;
        this.remote = remote;
        this.direction = direction;
        this.avatar = avatar;
        this.itemSet = itemSet;
        // A player starts at full health, because maxHp is taken from the same value.
        this.hp = maxHp = hp;
        // The long coordinates are narrowed to int here.
        setValues((int) x, (int) y);
    }

    public void resetState() {
        state = 0;
        moveStep = 0;
        actionState = -1;
    }

    public void setValues(int x, int y) {
        this.x = lastX = syncedX = targetX = x;
        this.y = syncedY = targetY = y;
        moving = false;
    }

    /** The server placed the local player: that is now the position it agrees with. */
    public void onLocalMove(int x, int y) {
        syncedX = x;
        syncedY = y;
    }

    /** Walks towards the target that a move message set, one step a frame. */
    void step() {
        if (!moving) {
            return;
        }
        moveStep++;
        // Each step covers at most 2 pixels and never passes the target. From x 10 to targetX 15
        // the path is 12, 14, then 15. Only x is stepped; y does not change during a walk.
        x += x < targetX ? Math.min(2, targetX - x) : -Math.min(2, x - targetX);
        // Reaching the target is what ends the walk, and the position is then counted as synced.
        if (x == targetX) {
            lastX = syncedX = x;
            moving = false;
        }
    }

    int bodyColor() {
        // Even slots are drawn red and odd slots blue. Room.paint uses the same split for its
        // seats.
        return slot % 2 == 0 ? 0xd03030 : 0x3050d0;
    }

    public void renderFrame(Graphics g) {
        g.setColor(bodyColor());
        g.fillRoundRect(x - 7, y - 12, 14, 12, 4, 4);
        g.setColor(0x202020);
        // The facing line points right for direction 2 and left for any other value.
        g.drawLine(x, y - 9, x + (direction == 2 ? 9 : -9), y - 14);
        // The bar is 20 pixels at full health, so hp 50 of 100 gives 10. A maxHp of 0 draws an
        // empty bar instead of dividing by zero.
        int bar = (int) (maxHp > 0 ? 20 * hp / maxHp : 0);
        g.setColor(0x30c030);
        g.fillRect(x - 10, y - ConnHook.barH(0), bar, 3);
        Fonts.bodyFont.drawString(g, name, ConnHook.nameX(x, name), ConnHook.nameY(y, 0), 2);
        ConnHook.iconsMatch(g, id, x, y, 0, icon, icon != null);
        if (GameScreen.turnIndicator.turn == slot) {
            g.setColor(0xffd24d);
            g.fillTriangle(x - 4, y - 28, x + 4, y - 28, x, y - 22);
        }
    }
}
