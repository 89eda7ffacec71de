package game;

/** Loads the detailed images for the finest graphics mode. */
public final class AssetLoader {

    private AssetLoader() {
    }

    public static void reload() {
        Images.bottomTile = Images.tile(true);
        GameScreen.terrain.reload();
    }
}
