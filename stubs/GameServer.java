/*
 * Stand-in for the game server: not the real one. A plain program that lets the client run:
 * it listens on the port that src/main/resources/server.cfg names, speaks the protocol of the
 * README, prints every message it gets, answers the client's requests with one room, one
 * battle and one lucky-wheel round, and sends the message that a line typed on its standard
 * input names (the README lists the lines).
 *
 * Start: java stubs/GameServer.java
 */
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

public class GameServer {
    static final int SEATS = 4, OTHER = 900;

    static DataOutputStream out;
    static int myId, mySeat, money = 1000, turn, walked;
    static final int[] seatId = new int[SEATS];
    static final String[] seatName = new String[SEATS];
    static final boolean[] ready = new boolean[SEATS];
    static final int[] seatX = new int[SEATS];
    static int owner;
    static boolean noItem, noAim, bal;

    // the lucky wheel: one round at a time
    static final long PRICE = 100;
    static final int MAX_PTS = 50, ROUND_SECONDS = 60, LOCK_SECONDS = 10;
    static long roundEnd, coins = 1000;
    static int spinId, lastWinSeg = -1;
    static final LinkedHashMap<String, Integer> pool = new LinkedHashMap<>();
    static String[] spinNames = new String[0];
    static int[] spinPts = new int[0];
    static byte[] spinSeg = new byte[0];
    static int spinWinner = -1;
    static String spinText = "";
    static final LinkedList<String> history = new LinkedList<>();

    public static void main(String[] args) throws Exception {
        String first = Files.readAllLines(Paths.get("src/main/resources/server.cfg"), StandardCharsets.UTF_8).get(0).trim();
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.parseInt(first.substring(first.lastIndexOf(':') + 1));
        newRound();
        ServerSocket server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        System.out.println("stand-in game server on port " + port);
        Thread console = new Thread(GameServer::console);
        console.setDaemon(true);
        console.start();
        int n = 0;
        while (true) {
            Socket s = server.accept();
            System.out.println("client connected");
            myId = 100 + ++n;
            out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
                while (true) {
                    byte cmd = in.readByte();
                    byte[] d = new byte[in.readInt()];
                    in.readFully(d);
                    System.out.println("got " + cmd + " " + hex(d));
                    handle(cmd, new DataInputStream(new ByteArrayInputStream(d)));
                }
            } catch (IOException e) {
                System.out.println("client gone");
            }
        }
    }

    static String hex(byte[] d) {
        StringBuilder sb = new StringBuilder("[");
        for (byte b : d) sb.append(String.format(" %02x", b));
        return sb.append(" ]").toString();
    }

    interface Body { void write(DataOutputStream o) throws IOException; }

    static synchronized void send(int cmd, Body body) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        body.write(new DataOutputStream(b));
        if (out == null) { System.out.println("no client"); return; }
        out.writeByte(cmd);
        out.writeInt(b.size());
        b.writeTo(out);
        out.flush();
        System.out.println("sent " + (byte) cmd + " " + hex(b.toByteArray()));
    }

    static void handle(byte cmd, DataInputStream in) throws IOException {
        switch (cmd) {
            case -27: // hello -> login
                send(1, o -> { o.writeInt(myId); o.writeUTF("Người chơi " + myId); o.writeInt(money); });
                break;
            case -28: // join -> a room with one more player
                Arrays.fill(seatId, -1);
                Arrays.fill(ready, false);
                seatId[0] = myId; seatName[0] = "Người chơi " + myId; mySeat = 0; owner = myId;
                seatId[1] = OTHER; seatName[1] = "Bạn cùng phòng"; ready[1] = true;
                room();
                break;
            case -29: // ready: [int entry][bool flag]
                in.readInt();
                ready[mySeat] = in.readBoolean();
                room();
                break;
            case -30: { // slot: [byte seat]
                int s = in.readByte();
                if (s >= 0 && s < SEATS && seatId[s] == -1) {
                    seatId[s] = myId; seatName[s] = seatName[mySeat]; ready[s] = ready[mySeat];
                    seatId[mySeat] = -1; ready[mySeat] = false; mySeat = s;
                }
                room();
                break;
            }
            case -32: { // kick: [byte seat]
                int s = in.readByte();
                if (s >= 0 && s < SEATS && s != mySeat) { seatId[s] = -1; ready[s] = false; }
                room();
                break;
            }
            case -31: // start -> start and the first turn
                begin(false);
                break;
            case -34: { // move: [short x][short y]
                short x = in.readShort(), y = in.readShort();
                walked += Math.abs(x - seatX[mySeat]);
                seatX[mySeat] = x;
                send(5, o -> { o.writeByte(mySeat); o.writeShort(x); o.writeShort(y); });
                if (walked >= 40) passTurn();
                break;
            }
            case -33:
                System.out.println("left the room");
                break;
            case -35: // history -> text
                send(6, o -> o.writeUTF("Lịch sử bàn: " + history.size() + " lượt quay, " + seatName[mySeat] + " đang chơi."));
                break;
            case -44: // wheel: [byte op][int pts when op 1]
                wheel(in.readByte(), in);
                break;
            case -45: { // tournament option: [byte 10][byte k][byte value] -> 0xd3 sub 6
                in.readByte();
                int k = in.readByte();
                boolean v = in.readByte() == 1;
                if (k == 1) noItem = v; else if (k == 2) noAim = v; else bal = v;
                options(true);
                break;
            }
            default:
                break;
        }
    }

    static void room() throws IOException {
        send(2, o -> {
            o.writeInt(1); o.writeByte(0); o.writeInt(owner); o.writeInt(100); o.writeBoolean(true);
            o.writeByte(SEATS);
            for (int i = 0; i < SEATS; i++) {
                o.writeInt(seatId[i]); o.writeUTF(seatId[i] == -1 ? "" : seatName[i]); o.writeBoolean(ready[i]);
            }
        });
    }

    static void begin(boolean blind) throws IOException {
        for (int i = 0; i < SEATS; i++) seatX[i] = 20 + i * 40;
        walked = 0;
        send(3, o -> {
            o.writeBoolean(blind); o.writeByte(SEATS);
            for (int i = 0; i < SEATS; i++) { o.writeShort(seatId[i] == -1 ? -1 : seatX[i]); o.writeShort(0); o.writeInt(100); }
            o.writeByte(0);
        });
        turn = mySeat;
        send(4, o -> o.writeByte(turn));
    }

    /** The turn goes to the next seated player; the other player walks and hands it back. */
    static void passTurn() throws IOException {
        walked = 0;
        int next = turn;
        do { next = (next + 1) % SEATS; } while (seatId[next] == -1);
        turn = next;
        send(4, o -> o.writeByte(turn));
        if (turn == mySeat) return;
        new Timer(true).schedule(new TimerTask() {
            public void run() {
                try {
                    int s = turn;
                    seatX[s] = Math.max(8, Math.min(160, seatX[s] + (new Random().nextBoolean() ? 24 : -24)));
                    send(5, o -> { o.writeByte(s); o.writeShort(seatX[s]); o.writeShort(0); });
                    Thread.sleep(800);
                    passTurn();
                } catch (Exception e) { e.printStackTrace(); }
            }
        }, 1500);
    }

    static void options(boolean edit) throws IOException {
        send(0xd3, o -> { o.writeByte(6); o.writeByte(edit ? 1 : 0); o.writeByte(noItem ? 1 : 0); o.writeByte(noAim ? 1 : 0); o.writeByte(bal ? 1 : 0); });
    }

    // ---- lucky wheel ----

    static void newRound() {
        pool.clear();
        pool.put("Lan", 5);
        pool.put("Minh", 3);
        roundEnd = System.currentTimeMillis() + ROUND_SECONDS * 1000L;
    }

    static int secLeft() { return (int) Math.max(0, (roundEnd - System.currentTimeMillis() + 999) / 1000); }

    static String me() { return "Người chơi " + myId; }

    /** When the round's time is out: a winner by points, the spin, a history line, a new round. */
    static void spinIfDue() {
        if (secLeft() > 0) return;
        List<String> names = new ArrayList<>(pool.keySet());
        int total = 0;
        for (int p : pool.values()) total += p;
        int pick = new Random().nextInt(total), w = 0;
        for (int acc = 0; w < names.size(); w++) { acc += pool.get(names.get(w)); if (pick < acc) break; }
        List<Byte> seg = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) for (int j = 0; j < pool.get(names.get(i)); j++) seg.add((byte) i);
        Collections.shuffle(seg);
        spinSeg = new byte[seg.size()];
        int ws = -1;
        for (int i = 0; i < seg.size(); i++) { spinSeg[i] = seg.get(i); if (seg.get(i) == w && (ws < 0 || new Random().nextBoolean())) ws = i; }
        spinNames = names.toArray(new String[0]);
        spinPts = new int[names.size()];
        for (int i = 0; i < names.size(); i++) spinPts[i] = pool.get(names.get(i));
        spinWinner = w;
        lastWinSeg = ws;
        long pot = total * PRICE;
        spinText = names.get(w) + " thắng " + pot + " xu!";
        if (names.get(w).equals(me())) coins += pot;
        spinId++;
        history.addFirst("Lượt " + spinId + ": " + spinText);
        if (history.size() > 10) history.removeLast();
        newRound();
    }

    static void wheel(int op, DataInputStream in) throws IOException {
        spinIfDue();
        String msg = "";
        if (op == 1) {
            int pts = in.readInt();
            int mine = pool.getOrDefault(me(), 0);
            if (secLeft() <= LOCK_SECONDS) msg = "Đã khoá mua, chờ lượt quay.";
            else if (mine + pts > MAX_PTS) msg = "Mỗi người mua tối đa " + MAX_PTS + " điểm.";
            else if (coins < pts * PRICE) msg = "Không đủ xu: cần " + pts * PRICE + " xu.";
            else { coins -= pts * PRICE; pool.put(me(), mine + pts); msg = "Đã mua " + pts + " điểm."; }
        } else if (op == 2) {
            System.out.println("left the wheel");
            return;
        }
        wheelState(msg);
    }

    static void wheelState(String msg) throws IOException {
        int mine = pool.getOrDefault(me(), 0);
        send(0xd4, o -> {
            o.writeByte(0);
            o.writeUTF("Lượt " + (spinId + 1));
            o.writeInt(secLeft());
            o.writeBoolean(secLeft() > LOCK_SECONDS);
            o.writeLong(PRICE);
            o.writeInt(MAX_PTS);
            o.writeLong(coins);
            o.writeBoolean(mine < MAX_PTS);
            o.writeUTF("Mỗi điểm " + PRICE + " xu, tối đa " + MAX_PTS + " điểm mỗi người. Khoá mua " + LOCK_SECONDS + " giây cuối.");
            o.writeInt(mine);
            int total = 0;
            for (int p : pool.values()) total += p;
            o.writeInt(total);
            o.writeShort(pool.size());
            for (Map.Entry<String, Integer> e : pool.entrySet()) { o.writeUTF(e.getKey()); o.writeInt(e.getValue()); o.writeBoolean(e.getKey().equals(me())); }
            o.writeInt(spinId);
            o.writeShort(spinNames.length);
            for (int i = 0; i < spinNames.length; i++) { o.writeUTF(spinNames[i]); o.writeInt(spinPts[i]); }
            o.writeShort(spinWinner);
            o.writeShort(spinSeg.length);
            o.write(spinSeg);
            o.writeShort(lastWinSeg);
            o.writeUTF(spinText);
            o.writeByte(history.size());
            for (String h : history) o.writeUTF(h);
            o.writeUTF(msg);
        });
    }

    // ---- typed lines ----

    static void console() {
        BufferedReader r = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        try {
            for (String line; (line = r.readLine()) != null; ) {
                try {
                    typed(line.trim());
                } catch (Exception e) {
                    System.out.println("? " + e);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    static String rest(String[] w, int from) { return String.join(" ", Arrays.copyOfRange(w, from, w.length)); }

    static void typed(String line) throws IOException {
        String[] w = line.split(" +");
        switch (w[0]) {
            case "rank": send(0xd7, o -> { o.writeShort(1); o.writeInt(Integer.parseInt(w[1])); o.writeByte(Integer.parseInt(w[2])); }); break;
            case "menu": { String[] m = rest(w, 1).split("\\|"); send(0xd8, o -> { o.writeUTF(m[0]); o.writeUTF(m.length > 1 ? m[1] : ""); }); break; }
            case "speed": send(0xd6, o -> o.writeByte(Integer.parseInt(w[1]))); break;
            case "nodelay": send(0xd2, o -> o.writeByte(Integer.parseInt(w[1]))); break;
            case "flags": send(0xd1, o -> o.writeByte(Integer.parseInt(w[1]))); break;
            case "xs": send(0xd5, o -> o.write(rest(w, 1).getBytes(StandardCharsets.UTF_8))); break;
            case "boost": send(0xc4, o -> { for (int i = 1; i < 8; i++) o.writeByte(Integer.parseInt(w[i])); }); break;
            case "vq": wheelState(""); break;
            case "text": send(6, o -> o.writeUTF(rest(w, 1))); break;
            case "chat": send(7, o -> { o.writeInt(Integer.parseInt(w[1])); o.writeUTF(rest(w, 2)); }); break;
            case "turn": turn = Integer.parseInt(w[1]); walked = 0; send(4, o -> o.writeByte(turn)); break;
            case "move": send(5, o -> { o.writeByte(Integer.parseInt(w[1])); o.writeShort(Integer.parseInt(w[2])); o.writeShort(Integer.parseInt(w[3])); }); break;
            case "start": begin(false); break;
            case "blind": begin(true); break;
            case "dg": dg(w); break;
            default: System.out.println("? " + line);
        }
    }

    /** The tournament overlay's sub-messages, all as 0xd3. */
    static void dg(String[] w) throws IOException {
        switch (w[1]) {
            case "state": send(0xd3, o -> { o.writeByte(0); o.writeByte(Integer.parseInt(w[2])); o.writeByte(Integer.parseInt(w[3])); o.writeByte(Integer.parseInt(w[4])); o.writeByte(Integer.parseInt(w[5])); o.writeUTF(rest(w, 6)); }); break;
            case "names": send(0xd3, o -> { String[] n = w.length > 3 ? w[3].split(",") : new String[0]; o.writeByte(1); o.writeInt(Integer.parseInt(w[2])); o.writeByte(n.length); for (String s : n) o.writeUTF(s); }); break;
            case "holes": send(0xd3, o -> { o.writeByte(2); o.writeShort((w.length - 2) / 3); for (int i = 2; i + 2 < w.length; i += 3) { o.writeShort(Integer.parseInt(w[i])); o.writeShort(Integer.parseInt(w[i + 1])); o.writeByte(Integer.parseInt(w[i + 2])); } o.writeByte(0); }); break;
            case "announce": send(0xd3, o -> { o.writeByte(3); o.writeUTF(rest(w, 2)); }); break;
            case "score": send(0xd3, o -> { o.writeByte(4); for (int i = 2; i < 6; i++) o.writeByte(Integer.parseInt(w[i])); }); break;
            case "chat": send(0xd3, o -> { o.writeByte(5); o.writeUTF(w[2]); o.writeUTF(rest(w, 3)); }); break;
            case "opts": noItem = w[3].equals("1"); noAim = w[4].equals("1"); bal = w[5].equals("1"); options(w[2].equals("1")); break;
            default: System.out.println("? dg " + w[1]);
        }
    }
}
