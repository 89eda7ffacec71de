/*
 * Keeps the match's combatants in a static slot-indexed array and handles turn changes and
 * position updates. build fills the first slots from the room's slot list, and fillFrom then
 * appends NPCs after them, starting at the index that build leaves behind. The lookups scan that
 * same array by id or serverIndex. visit hands the turn to one slot and resets per-turn flags on
 * every node. specFix turns on spectator mode when no slot belongs to the local player, and
 * isEnabled uses that flag to deny control.
 */
package game;

public final class PlayerManager {

    public static int version;
    public static int pendingIndex;
    /**
     * One entry per slot; null marks an empty slot, and every reader checks for null before use.
     */
    public static Player nodes[];
    public static int order[];
    public static byte currentSlot;
    /**
     * Per-slot x and y snapshots filled by copyShorts, with -1 standing for an empty slot.
     */
    public static short leftValues[];
    public static short rightValues[];
    public static int count, total;
    private int cursor;
    /**
     * Next free slot for fillFrom; build sets it to the number of slots it scanned.
     */
    private int index;
    public static boolean spec_xem;


    /**
     * A vals1 entry of -1 leaves that slot null; the three arrays must hold at least as many
     * entries as the slots scanned.
     */
    public final void build(long vals1[], long vals2[], long vals3[]){
        // Starts at -1 so that specFix can tell whether any slot matched the local player's id.
        GameScreen.localSlot = -1;
        cursor = index = 0;

        int n = 8;
        // Mode 7 scans only pendingIndex slots instead of the usual 8.
        if(Room.gameMode == 7){
            n = pendingIndex;
        }
        for(int i = 0; i < n; i++){
            nodes[i] = null;
            if(vals1[i] != -1L){
                Slot info = (Slot)Room.current.slots.elementAt(i);
                // trace message, built but never printed
                new StringBuffer(StringDecoder.decode("")).append(info.id).append(StringDecoder.decode("")).append(TerrainMidlet.localPlayer.id).append(StringDecoder.decode("")).append(i);
                boolean remote = TerrainMidlet.localPlayer.id != info.id;
                if(!info.isBot){
                    // The side argument comes from slot parity: slot 2 gets 2, and slot 3 gets 0.
                    nodes[i] = new Player(info.id, (byte)i, vals1[i], vals2[i], remote, i % 2 == 0 ? 2 : 0, info.avatar, info.itemSet, vals3[i]);
                    nodes[i].rank = info.rank;
                } else{
                    nodes[i] = new NpcPlayer(info.id, (byte)i, vals1[i], vals2[i], remote, i % 2 == 0 ? 2 : 0, info.avatar, vals3[i]);
                }
                nodes[i].name = info.name;
                nodes[i].icon = info.icon;
                if(!remote){
                    nodes[i].localData = Room.current.getLocalData();
                    GameScreen.localSlot = (byte)i;
                }
            }
            // Counts every scanned slot, filled or empty, so with 8 slots NPCs start at index 8.
            cursor++;
        }
        new StringBuffer(StringDecoder.decode("")).append(cursor);
        index = cursor;
        for(int i = 0; i < n; i++){
            order[i] = i;
        }

        // Has to run after the loop because it reads the localSlot chosen there.
        specFix();
    }

    /**
     * Returns the name of the first node with a matching id, or an empty string when there is
     * none.
     */
    public static String labelFor(int i) {
        for(int j = 0; j < nodes.length; ++j) {
            if(nodes[j] != null && nodes[j].id == i) {
                return nodes[j].name;
            }
        }

        return "";
    }

    /**
     * Must follow build; entry i in vals1 pairs with entry i of npcInfos, and every NPC gets slot
     * byte 1 and side 2.
     */
    public final void fillFrom(short vals1[], short vals2[]){
        new StringBuffer(StringDecoder.decode("")).append(vals1.length);
        new StringBuffer(StringDecoder.decode("")).append(index);

        for(int i = 0; i < vals1.length; i++){
            nodes[index + i] = null;
            if(vals1[i] != -1){
                Slot info = (Slot)Room.current.npcInfos.elementAt(i);
                boolean remote = TerrainMidlet.localPlayer.id != info.id;
                nodes[index + i] = new NpcPlayer(info.id, (byte)1, vals1[i], vals2[i], remote, 2, info.avatar, info.hp);
                nodes[index + i].name = info.name;
                nodes[index + i].maxHp = info.hp;
                nodes[index + i].hp = info.hp;
                nodes[index + i].isSelected = false;
                nodes[index + i].serverIndex = info.serverIndex;
                new StringBuffer(StringDecoder.decode("")).append(info.name).append(StringDecoder.decode("")).append(info.hp).append(StringDecoder.decode("")).append(vals1[i]).append(StringDecoder.decode("")).append(vals2[i]).append(StringDecoder.decode("")).append(nodes.length);
            }
        }
        // Advances by the size of the info list, then clears it so a later call reads only newly
        // added entries.
        index += Room.current.npcInfos.size();
        Room.current.npcInfos.removeAllElements();

        for(int i = 0; i < nodes.length; ++i) {
            if(nodes[i] != null) {
            }
        }

    }

    /**
     * Truncates each position to a short; both arrays must be at least as long as nodes.
     */
    public static void copyShorts() {
        for(int i = 0; i < nodes.length; i++) {
            if (nodes[i] != null) {
                leftValues[i] = (short)(nodes[i].x);
                rightValues[i] = (short)(nodes[i].y);
            } else{
                leftValues[i] = -1;
                rightValues[i] = -1;
            }
        }
    }

    public static Player firstNode() {
        return nodes[currentSlot] != null ? nodes[currentSlot] : null;
    }

    public static Player findByIndex(int i) {
        for (int j = 0; j < nodes.length; ++j) {
            if (nodes[j] != null && nodes[j].id == i) {
                return nodes[j];
            }
        }
        return null;
    }

    /**
     * Matches only nodes whose serverIndex was assigned, as fillFrom does for NPCs.
     */
    public static Player findByKey(int i) {
        for (int j = 0; j < nodes.length; ++j) {
            if (nodes[j] != null && nodes[j].serverIndex == i) {
                return nodes[j];
            }
        }
        return null;
    }

    public static boolean isEnabled(){
        // A spectator never gets control, even though specFix gave them a viewing slot.
        if(spec_xem) return false;
        return currentSlot == GameScreen.localSlot;
    }

    public static void visit(byte slot) {
        if (GameScreen.message == "") {
            nodes[slot].isTurn = true;
            // A node in state 8 keeps that state; any other state goes back to 0.
            if (nodes[slot].state != 8) {
                nodes[slot].state = 0;
                nodes[slot].resetState();

            }
            nodes[slot].moveDistance = 0;
            nodes[slot].selectedItem = -1;
            if (nodes[slot].skipTurn) {
                nodes[slot].skipTurn = false;
            }
            // Status 15 leaves canAct unchanged, so the player cannot act this turn.
            if (nodes[slot].status != 15) {
                nodes[slot].canAct = true;
            }
            // Clears shot and effect flags on every node, not only on the new turn holder.
            for (int i = 0; i < nodes.length; i++) {
                if(nodes[i] != null) {
                    nodes[i].hasFired = false;
                    if (nodes[i].state != 5) {
                        nodes[i].effectActive = false;
                    }
                    ShootPanel.power = 0;
                    // The local player snaps back to its synced position and sends its move at
                    // most once until the flag is cleared.
                    if (i == GameScreen.localSlot) {
                        Player player;
                        if ((player = nodes[i]).x != player.syncedX) {
                            player.x = player.syncedX;
                        }
                        if (player.y != player.syncedY) {
                            player.y = player.syncedY;
                        }
                        if (!nodes[i].positionSent) {
                            Session.getInstance().sendMove((short)nodes[i].x, (short)nodes[i].y);
                            nodes[i].positionSent = true;
                        }
                    }
                }
            }
            GameScreen.turnTimer.reset();
            currentSlot = slot;
            GameScreen.turnIndicator.setTurn(slot);
        }
    }

    /**
     * Starts an animated move toward x and y from step 0; the node at n must exist.
     */
    public static void setValues(int n, short x, short y) {
        new StringBuffer(StringDecoder.decode("")).append(nodes[n].x).append(StringDecoder.decode("")).append(x).append(StringDecoder.decode("")).append(nodes[n].y).append(StringDecoder.decode("")).append(y);
        nodes[n].targetX = x;
        nodes[n].targetY = y;
        nodes[n].moving = true;
        nodes[n].moveStep = 0;
    }

    public static void assignAt(int n, short x, short y) {
        nodes[n].setValues(x, y);
    }

    /**
     * Places the node directly, setting its target as well so that no movement remains pending.
     */
    public static void setIfPresent(int i, short x, short y) {
        if (nodes != null && nodes[i] != null) {
            nodes[i].x = x;
            nodes[i].y = y;
            nodes[i].lastX = x;
            nodes[i].targetX = x;
            nodes[i].targetY = y;
            if (i == GameScreen.localSlot) {
                nodes[i].onLocalMove(x, y);
            }
            nodes[i].actionState = -1;
        }
    }

    /**
     * With no local slot, the first filled slot becomes the viewing slot; if all slots are empty,
     * slot 0 is used.
     */
    public static void specFix(){
        if(GameScreen.localSlot == -1){
            spec_xem = true;
            for(int i = 0; i < nodes.length; i++){
                if(nodes[i] != null){
                    GameScreen.localSlot = (byte)i;
                    return;
                }
            }
            GameScreen.localSlot = 0;
        } else{
            spec_xem = false;
        }
    }

}
