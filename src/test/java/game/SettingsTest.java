/*
 * Opens the settings screen from home entry 1 and checks, by key presses, that rows change their
 * values, keep them in range and store them with Storage; the tests use key 8 to change row and
 * keys 4 and 6 to change the value.
 */
package game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SettingsTest {
    static final String VOLUME = "\u73f4\u6e9d\uc0d4\ub9b2\u9af8", SPEED = "\u73f4\u6e82\uc0c4\ub9b9\u9af8",
            MODE = "\u73e0\u6e80\uc0c0\ub9ac\u9af4\ue706\u3b29", TOGGLE = "\u73e3\u6e80\uc0c0\ub9ab\u9ace\ue728\u3b08";

    static void open() throws Exception {
        Client.openHomeEntry(1);
        Client.await(() -> MainCanvas.currentScreen == SettingsScreen.instance);
    }

    static void press(int key, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            Client.press(key);
        }
    }

    @Test
    public void theHomeEntryOpensSettingsWhoseRowsChangeAndAreStored() throws Exception {
        open();
        Storage.writeInt(SPEED, 0);
        // Two presses of 8 reach the SPEED row and three of 6 raise it from 0 to 3, which
        // TerrainMidlet.level follows.
        press(8, 2);
        press(6, 3);
        Client.await(() -> Storage.readInt(SPEED) == 3);
        assertEquals(3, TerrainMidlet.level);
        Client.press(MainCanvas.SOFT_RIGHT);
        Client.await(() -> MainCanvas.currentScreen == HomeScreen.instance);
    }

    @Test
    public void levelsStayBetweenZeroAndTen() throws Exception {
        open();
        Storage.writeInt(VOLUME, 10);
        Client.await(() -> SettingsScreen.instance != null);
        // Steps are 10 and the ends hold: two steps down from 10 stop at 0, and eleven steps up
        // from 0 stop at 100, not 110.
        press(4, 2);
        Client.await(() -> Storage.readInt(VOLUME) == 0);
        press(6, 11);
        Client.await(() -> Storage.readInt(VOLUME) == 100);
    }

    @Test
    public void aTapAboveTheRowsSelectsNoneAndKeysStillChangeTheRow() throws Exception {
        open();
        Storage.writeInt(VOLUME, 50);
        // The tap at y 0 lies above the rows; after it is taken, key 4 still lowers the value from
        // 50 to 40.
        MainCanvas.pointerX = MainCanvas.centerX;
        MainCanvas.pointerY = 0;
        MainCanvas.touching = true;
        Client.await(() -> !MainCanvas.touching);
        press(4, 1);
        Client.await(() -> Storage.readInt(VOLUME) == 40);
    }

    @Test
    public void theModeWrapsAndRowsThreeAndFourStoreBoth() throws Exception {
        GameScreen.mode = 1;
        Storage.writeInt(TOGGLE, 1);
        open();
        press(8, 3);
        press(4, 2);
        Client.await(() -> GameScreen.mode == 0);
        assertEquals(0, Storage.readInt(MODE));
        Client.press(6);
        Client.await(() -> GameScreen.mode == 2);
        // MODE is overwritten with 9 so the check below shows row 4 writing the mode, 2, along
        // with TOGGLE.
        Storage.writeInt(MODE, 9);
        Client.press(8);
        Client.press(4);
        Client.await(() -> Storage.readInt(TOGGLE) == 0);
        assertEquals(2, Storage.readInt(MODE));
        assertEquals(true, Config.waves);
    }
}
