package game;

/** A room whose table mode the server marks: its menu can ask for the table's history. */
public final class GameCanvas extends Room {
}
