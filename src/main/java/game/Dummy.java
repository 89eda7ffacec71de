package game;

/** The empty seat handed back for a slot index out of range. */
public final class Dummy extends Slot {
}
