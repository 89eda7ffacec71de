package game;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import tuat.DauGiaiUI;

/** The battle: terrain, water, the players and the aim line; on your turn 4/6 move you. */
public final class GameScreen extends BaseScreen {
    public static GameScreen instance;
    public static byte localSlot = -1;
    /** A pending message holds the turn back; "" when there is none. */
    public static String message = "";
    public static final TurnTimer turnTimer = new TurnTimer();
    public static final TurnIndicator turnIndicator = new TurnIndicator();
    /** Graphics mode from the settings: 0 light, 1 normal, 2 detailed. */
    public static byte mode = -1;
    public static final Bricks terrain = new Bricks();
    /** A blind match: each player sees only himself. */
    public static boolean blindMatch;

    /** Chat lines, shown one after another. */
    public Vector chatLines = new Vector();
    /** Frames left for the chat line on show. */
    public int chatTimer;
    /** How many frames a chat line shows. */
    public int chatDuration = 60;
    final PlayerManager manager = new PlayerManager();

    GameScreen() {
        leftCommand = new MenuItem("Menu", new Act(0));
    }

    /**
     * The start message: [bool blind][byte n] n x ([short x][short y][int hp]) for the seats,
     * x -1 for an empty one, then [byte k] k x ([int id][UTF name][int hp][short x][short y])
     * for the computer players.
     */
    static void begin(DataInputStream in) throws IOException {
        boolean blind = in.readBoolean();
        long[] xs = new long[8], ys = new long[8], hps = new long[8];
        int n = in.readByte();
        for (int i = 0; i < 8; i++) {
            xs[i] = i < n ? in.readShort() : -1;
            ys[i] = i < n ? in.readShort() : 0;
            hps[i] = i < n ? in.readInt() : 0;
        }
        int k = in.readByte();
        short[] nx = new short[k], ny = new short[k];
        for (int i = 0; i < k; i++) {
            Slot s = new Slot();
            s.id = in.readInt();
            s.name = in.readUTF();
            s.hp = in.readInt();
            s.isBot = true;
            s.serverIndex = i;
            nx[i] = in.readShort();
            ny[i] = in.readShort();
            Room.current.npcInfos.addElement(s);
        }
        GameScreen game = new GameScreen();
        instance = game;
        blindMatch = blind;
        message = "";
        PlayerManager.nodes = new Player[8 + k];
        PlayerManager.order = new int[8 + k];
        PlayerManager.leftValues = new short[8 + k];
        PlayerManager.rightValues = new short[8 + k];
        PlayerManager.currentSlot = 0;
        turnIndicator.setTurn((byte) -1);
        Bricks.build(MainCanvas.screenWidth, MainCanvas.screenHeight - MainCanvas.BAR);
        game.manager.build(xs, ys, hps);
        game.manager.fillFrom(nx, ny);
        game.show();
    }

    static final class Act implements Action {
        final int k;

        Act(int k) {
            this.k = k;
        }

        public void tick() {
            if (k == 0) {
                Vector menu = new Vector();
                menu.addElement(new MenuItem("Kẻ góc", new AimToggle()));
                menu.addElement(new MenuItem("Độ dài kẻ góc", new AimDisabledNotifier()));
                menu.addElement(new MenuItem("Rời trận", new Act(1)));
                MainCanvas.display.show(menu, 0);
            } else {
                Session.getInstance().send(Message.LEAVE);
                instance = null;
                Room.current = null;
                HomeScreen.instance.show();
            }
        }
    }

    void chat(String line) {
        chatLines.addElement(line);
        if (chatTimer == 0) {
            chatTimer = chatDuration;
        }
    }

    public void update() {
        terrain.settle();
        Player[] nodes = PlayerManager.nodes;
        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i] != null) {
                nodes[i].step();
                nodes[i].y = Bricks.surface(nodes[i].x, MainCanvas.screenHeight - MainCanvas.BAR);
            }
        }
        // When a line's time is up the next one shows.
        if (chatTimer > 0 && --chatTimer == 0 && !chatLines.isEmpty()) {
            chatLines.removeElementAt(0);
            if (!chatLines.isEmpty()) {
                chatTimer = chatDuration;
            }
        }
        super.update();
    }

    public void handleInput() {
        boolean[] k = MainCanvas.keyStates;
        Player me = localSlot >= 0 ? PlayerManager.nodes[localSlot] : null;
        if ((k[4] || k[6]) && me != null && PlayerManager.isEnabled()) {
            me.direction = k[6] ? 2 : 0;
            me.x = Math.max(4, Math.min(MainCanvas.screenWidth - 4, me.x + (k[6] ? 4 : -4)));
            me.y = Bricks.surface(me.x, MainCanvas.screenHeight - MainCanvas.BAR);
            me.setValues(me.x, me.y);
            Session.getInstance().sendMove((short) me.x, (short) me.y);
        }
        k[4] = k[6] = false;
        if (MainCanvas.touching) {
            DauGiaiUI.touchBattle();
        }
        super.handleInput();
    }

    public void paint(Graphics g) {
        int w = MainCanvas.screenWidth, h = MainCanvas.screenHeight - MainCanvas.BAR;
        g.setClip(0, 0, w, MainCanvas.screenHeight);
        terrain.paint(g, w, h);
        DauGiaiUI.blindWater((byte) MainCanvas.frameCounter, g);
        Player[] nodes = PlayerManager.nodes;
        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i] != null) {
                DauGiaiUI.blindPlayer(nodes[i], g);
            }
        }
        Player me = nodes[localSlot];
        if (Config.aimOn && me != null) {
            // The aim line leaves the barrel at 45 degrees, Config.inputValue pixels long.
            int d = Config.inputValue * 7 / 10;
            g.setColor(0xff0000);
            g.drawLine(me.x, me.y - 9, me.x + (me.direction == 2 ? d : -d), me.y - 9 - d);
        }
        DauGiaiUI.drawBattle(g);
        g.setClip(0, 0, w, MainCanvas.screenHeight);
        Fonts.bodyFont.drawString(g, String.valueOf(turnTimer.secondsLeft()), 4, 2, 0);
        if (chatTimer > 0 && !chatLines.isEmpty()) {
            Fonts.bodyFont.drawString(g, (String) chatLines.elementAt(0), w / 2, 20, 2);
        }
        super.paint(g);
    }
}
