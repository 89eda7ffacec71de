package game;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One message of the protocol: [byte cmd][int length][payload], both ways. The command
 * numbers of the game itself are all here; the add-ons keep theirs (-44, -45, 0xc4, 0xd1..0xd8).
 */
public final class Message {
    // client -> server
    public static final byte HELLO = -27, JOIN = -28, READY = -29, SLOT = -30, START = -31,
            KICK = -32, LEAVE = -33, MOVE = -34, HISTORY = -35;
    // server -> client
    public static final byte LOGIN = 1, ROOM = 2, BEGIN = 3, TURN = 4, MOVED = 5, TEXT = 6, CHAT = 7;

    public final byte command;
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);

    public Message(byte command) {
        this.command = command;
    }

    public DataOutputStream dataOut() {
        return out;
    }

    /** Ends the payload: nothing more is written to it. */
    public void finish() throws IOException {
        out.close();
    }

    byte[] payload() {
        return bytes.toByteArray();
    }
}
