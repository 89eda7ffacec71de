package game;

/** One 8x8 cell of the battle terrain; it falls into place and then belongs to the terrain. */
public final class Brick {
    public int x, y;
    final int targetY;
    /** The terrain it settled into; null while it is still falling. */
    public Object owner;

    public Brick(int x, int targetY) {
        this.x = x;
        this.y = targetY - 48 - x % 40;
        this.targetY = targetY;
    }
}
