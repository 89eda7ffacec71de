package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** The start: loads the settings, shows the home screen and connects to the server. */
public final class TerrainMidlet extends MIDlet {
    public static TerrainMidlet instance;
    public static final Slot localPlayer = new Slot();
    /** Game speed from the settings (0..10): it sets the loop's frame delay. */
    public static int level;

    public TerrainMidlet() {
        instance = this;
    }

    /** The volume kept in the settings, applied to the sounds. */
    public static void setVolume(int v) {
        Sound.setVolume(v);
    }

    protected void startApp() {
        if (MainCanvas.currentScreen != null) {
            return;
        }
        level = Storage.readInt(StringDecoder.decode("\u73f4\u6e82\uc0c4\ub9b9\u9af8"));
        setVolume(Storage.readInt(StringDecoder.decode("\u73f4\u6e9d\uc0d4\ub9b2\u9af8")));
        GameScreen.mode = (byte) Storage.readInt(StringDecoder.decode("\u73e0\u6e80\uc0c0\ub9ac\u9af4\ue706\u3b29"));
        Config.waves = Storage.readInt(StringDecoder.decode("\u73e3\u6e80\uc0c0\ub9ab\u9ace\ue728\u3b08")) == 0;
        MainCanvas canvas = new MainCanvas();
        Display.getDisplay(this).setCurrent(canvas);
        HomeScreen.instance = new HomeScreen();
        HomeScreen.instance.show();
        Session.getInstance().connect();
        new Thread(canvas).start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
