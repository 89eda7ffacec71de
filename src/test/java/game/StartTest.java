/*
 * Checks the launch: the hello arrives, the home screen shows, and a LOGIN with id 7, a name and
 * 500 sets the local player's id and hp.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class StartTest {

    @Test
    public void startsOnTheHomeScreenAndSaysHelloThenLogsIn() throws Exception {
        Client.start();
        assertNotNull(Client.hello);
        Client.await(() -> MainCanvas.currentScreen == HomeScreen.instance);
        Client.push(Message.LOGIN, o -> {
            o.writeInt(7);
            o.writeUTF("An");
            o.writeInt(500);
        });
        Client.await(() -> TerrainMidlet.localPlayer.id == 7);
        assertEquals(500, TerrainMidlet.localPlayer.hp);
    }
}
