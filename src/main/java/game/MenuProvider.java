package game;

/** Builds and shows a screen's menu. */
public interface MenuProvider {
    void buildMenu();
}
