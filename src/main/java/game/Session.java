/*
 * Is the client's single service object. Outgoing requests go through send() to GameConnection.
 * The reader thread calls receive() or onConnectionLost(), which only append to inbox under its
 * lock. dispatch() drains inbox on the game loop and passes each entry to handle(), which works on
 * the command byte. A ready request is built in two calls, startReady() and then sendReady().
 */
package game;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import tuat.DauGiaiUI;

/**
 * The client's service: sends the requests and, on the game loop, handles the messages that
 * the reader hands on.
 */
public final class Session {
    private static Session instance;
    /**
     * LOST is a marker that is matched by identity, not by contents.
     */
    private static final Object LOST = new Object();

    private GameConnection connection;
    private final Vector inbox = new Vector();
    private Message readyRequest;

    public static Session getInstance() {
        if (instance == null) {
            instance = new Session();
        }
        return instance;
    }

    void connect() {
        connection = new GameConnection(this);
        connection.connect(ConnHook.host("127.0.0.1", 19129), ConnHook.port(19129));
    }

    public void send(Message m) {
        // Any send made before connect() is dropped.
        if (connection != null) {
            GameConnection.sendMessage(connection, m);
        }
    }

    void send(byte command) {
        send(new Message(command));
    }

    /** Asks the server for the seat under the room's cursor. */
    public void takeSeat() {
        Room r = Room.current;
        if (r == null) {
            return;
        }
        try {
            Message m = new Message(Message.SLOT);
            // The seat index under the cursor is written as one byte.
            m.dataOut().writeByte(Room.slotIndex(r));
            send(m);
        } catch (IOException e) {
        }
    }

    public void sendMove(short x, short y) {
        try {
            Message m = new Message(Message.MOVE);
            m.dataOut().writeShort(x);
            m.dataOut().writeShort(y);
            send(m);
        } catch (IOException e) {
        }
    }

    /** Starts a ready request for the room entry; sendReady completes and sends it. */
    public void startReady(int entry) {
        try {
            // This call must come first. The message payload becomes [int entry] here, and
            // sendReady() adds [boolean ready] to it.
            readyRequest = new Message(Message.READY);
            readyRequest.dataOut().writeInt(entry);
        } catch (IOException e) {
        }
    }

    public void sendReady(boolean ready) {
        try {
            readyRequest.dataOut().writeBoolean(ready);
            send(readyRequest);
        } catch (IOException e) {
        }
    }

    public void onConnected() {
        System.out.println("connected");
    }

    public void onConnectionLost() {
        System.out.println("connection lost");
        synchronized (inbox) {
            inbox.addElement(LOST);
        }
    }

    void receive(byte cmd, DataInputStream in) {
        synchronized (inbox) {
            // The command and its stream are queued as a pair, to be handled later on the game
            // loop.
            inbox.addElement(new Object[] { new Byte(cmd), in });
        }
    }

    /** Handles the messages that arrived since the last frame. */
    void dispatch() {
        while (true) {
            Object o;
            // The lock is held only while an entry is taken. Handlers therefore run without it,
            // and the reader can keep adding entries.
            synchronized (inbox) {
                if (inbox.isEmpty()) {
                    return;
                }
                o = inbox.elementAt(0);
                inbox.removeElementAt(0);
            }
            // A lost connection clears the room and returns to home with a notice. The entries
            // after it are still handled.
            if (o == LOST) {
                Room.current = null;
                HomeScreen.instance.show();
                MainCanvas.showMessage(Texts.connectionLost());
                continue;
            }
            Object[] m = (Object[]) o;
            try {
                // An exception is printed and the loop goes on, so one bad message does not block
                // the ones queued after it.
                handle(((Byte) m[0]).byteValue(), (DataInputStream) m[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void handle(byte cmd, DataInputStream in) throws IOException {
        if (cmd == Message.LOGIN) {
            // The LOGIN payload is an int id, a UTF name and an int hp.
            TerrainMidlet.localPlayer.id = in.readInt();
            TerrainMidlet.localPlayer.name = in.readUTF();
            TerrainMidlet.localPlayer.hp = in.readInt();
        } else if (cmd == Message.ROOM) {
            Room.read(in);
        } else if (cmd == Message.BEGIN) {
            GameScreen.begin(in);
        } else if (cmd == Message.TURN) {
            if (GameScreen.instance != null) {
                // TURN and MOVED are ignored while no game screen exists.
                PlayerManager.visit(in.readByte());
            }
        } else if (cmd == Message.MOVED) {
            if (GameScreen.instance != null) {
                // The MOVED payload is a byte slot, then short x and short y.
                PlayerManager.setValues(in.readByte(), in.readShort(), in.readShort());
            }
        } else if (cmd == Message.TEXT) {
            MainCanvas.showMessage(in.readUTF());
        } else if (cmd == Message.CHAT) {
            int id = in.readInt();
            String text = in.readUTF();
            GameScreen game = GameScreen.instance;
            // Chat goes to the game screen only while it is showing. Otherwise
            // DauGiaiUI.roomChat() gets the first chance, and the room's bubble is used only when
            // it returns false.
            if (game != null && MainCanvas.currentScreen == game) {
                game.chat(PlayerManager.labelFor(id) + ": " + text);
            } else if (Room.current != null && !DauGiaiUI.roomChat(Room.current, id, text)) {
                Room.current.chat(id, text);
            }
        }
    }
}
