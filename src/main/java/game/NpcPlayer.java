package game;

/** A computer-run player: a grey body with its name. */
public final class NpcPlayer extends Player {

    public NpcPlayer(int id, byte slot, long x, long y, boolean remote, int direction, int avatar, long hp) {
        super(id, slot, x, y, remote, direction, avatar, 0, hp);
    }

    int bodyColor() {
        return 0x707070;
    }
}
