package game;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.microemu.app.Headless;

/**
 * Starts the program once for all tests: MicroEmulator runs game.TerrainMidlet, pointed by its
 * config at a server of the test's own on a free loopback port.
 */
public final class Client {
    static ServerSocket server;
    static DataInputStream in;
    static DataOutputStream out;
    /** The hello the client sent when it connected. */
    static byte[] hello;

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        set(ConnHook.class, "cfgHost", "127.0.0.1");
        set(ConnHook.class, "cfgPort", new Integer(server.getLocalPort()));
        set(ConnHook.class, "loaded", Boolean.TRUE);
        Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "game.TerrainMidlet" });
        server.setSoTimeout(20000);
        Socket s = server.accept();
        s.setSoTimeout(20000);
        in = new DataInputStream(s.getInputStream());
        out = new DataOutputStream(s.getOutputStream());
        hello = expect(Message.HELLO);
    }

    public static void set(Class c, String name, Object v) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, v);
    }

    /** Reads the client's messages until one with the command; its payload. */
    public static byte[] expect(byte cmd) throws IOException {
        while (true) {
            byte c = in.readByte();
            byte[] d = new byte[in.readInt()];
            in.readFully(d);
            if (c == cmd) {
                return d;
            }
        }
    }

    public interface Body {
        void write(DataOutputStream o) throws IOException;
    }

    /** Sends a message from the server. */
    public static void push(int cmd, Body body) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        body.write(new DataOutputStream(b));
        synchronized (out) {
            out.writeByte(cmd);
            out.writeInt(b.size());
            b.writeTo(out);
            out.flush();
        }
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Waits up to ten seconds for the program to get there. */
    public static void await(Condition c) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!c.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Presses a key and waits until the loop has taken it. */
    public static void press(final int key) throws Exception {
        MainCanvas.keyStates[key] = true;
        await(() -> !MainCanvas.keyStates[key]);
    }

    /** Back on the home screen, with no alert, menu or dialog open. */
    public static void home() throws Exception {
        start();
        Room.current = null;
        GameScreen.instance = null;
        HomeScreen.instance.show();
        MainCanvas.display.isShown = false;
        MainCanvas.currentDialog = null;
        MainCanvas.currentAlert = null;
        await(() -> MainCanvas.currentScreen == HomeScreen.instance);
    }

    /** Picks an entry of the home screen, as key 5 does. */
    public static void openHomeEntry(int i) throws Exception {
        home();
        HomeScreen.instance.selected = i;
        press(5);
    }
}
