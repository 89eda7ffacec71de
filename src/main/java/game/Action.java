package game;

/** A command: a menu item, a soft key or a dialog button runs it. */
public interface Action {
    void tick();
}
