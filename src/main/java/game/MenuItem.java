package game;

/** A labelled command, shown in a menu or on a soft key. */
public final class MenuItem {
    public final String label;
    public final Action action;

    public MenuItem(String label, Action action) {
        this.label = label;
        this.action = action;
    }
}
