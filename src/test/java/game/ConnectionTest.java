/*
 * Checks ConnHook: rank badges and menu labels that the server sends as 0xd7 and 0xd8, the server
 * list built from the config, format, and cfgNav on rows five and six.
 */
package game;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class ConnectionTest {

    @Test
    public void ranksAndLabelsFromTheServerShowAsBadgesAndHomeEntries() throws Exception {
        Client.home();
        // 0xd7 carries a count of 1, then player id 42 with rank 3; id 42 is the one drawn below.
        Client.push(0xd7, o -> {
            o.writeShort(1);
            o.writeInt(42);
            o.writeByte(3);
        });
        Client.push(0xd8, o -> {
            o.writeUTF("Quay số");
            o.writeUTF("Rời game");
        });
        Client.await(() -> "Rời game".equals(Texts.menus[6][3]));
        assertEquals("Quay số", Texts.menus[6][2]);
        assertEquals("Cài đặt", Texts.menus[6][1]);

        // Rank 3 is the gold placeholder badge, right of x and centred 21 px above y.
        Image img = Image.createImage(100, 100);
        ConnHook.iconsRoom(img.getGraphics(), 42, 50, 50, null);
        int[] px = new int[1];
        // At x = 50, y = 50, the pixel at (59, 29) is 9 px right of x and 21 px above y.
        img.getRGB(px, 0, 1, 59, 29, 1, 1);
        assertEquals(0xffd700, px[0] & 0xffffff);
    }

    @Test
    public void serverListReadsTheConfigAndKeepsSeparatorsOutOfTheName() throws Exception {
        Client.start();
        Client.set(ConnHook.class, "loaded", Boolean.FALSE);
        // With loaded false the entry shows the config's port 19129, not the port Client.start
        // set.
        assertEquals("Máy chủ thử:127.0.0.1:19129", ConnHook.serverList(""));
        Client.set(ConnHook.class, "cfgName", "Phòng:1,2");
        // The : and , that separate the entry's fields become spaces in the name.
        assertEquals("Phòng 1 2:127.0.0.1:19129", ConnHook.serverList(""));
    }

    @Test
    public void formatTakesArgumentsInTurnAndSkipsFlags() {
        // Width and precision are not applied, so 3.5 prints as 3.5; %% gives one % and %n gives a
        // newline.
        assertEquals("7% 3.5\n", ConnHook.format("%d%% %5.2f%n", new Object[] { new Integer(7), new Double(3.5) }));
        assertEquals("a= b%", ConnHook.format("a=%s b%", null));
    }

    @Test
    public void cfgNavWalksRowsFiveAndSixAndFlipsTheIcons() throws Exception {
        Client.start();
        boolean[] keys = new boolean[10];
        keys[8] = true;
        // Key 8 moves row 4 to 5 and wraps row 6 to 0; key 2 wraps row 0 to 6.
        assertEquals(5, ConnHook.cfgNav(4, keys));
        keys[2] = true;
        assertEquals(6, ConnHook.cfgNav(0, keys));
        keys[8] = true;
        assertEquals(0, ConnHook.cfgNav(6, keys));

        boolean clan = ConnHook.clanOn(), rank = ConnHook.rankOn();
        keys[4] = true;
        assertEquals(5, ConnHook.cfgNav(5, keys));
        assertEquals(!clan, ConnHook.clanOn());
        assertEquals(rank, ConnHook.rankOn());
        Client.set(ConnHook.class, "cfg", new Integer(-1));
        assertEquals("kept in the RMS", !clan, ConnHook.clanOn());
        keys[6] = true;
        ConnHook.cfgNav(5, keys);
        assertEquals(clan, ConnHook.clanOn());
    }
}
