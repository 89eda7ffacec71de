/*
 * Holds the socket, its streams and an outgoing queue that several threads share. connect only
 * starts a SocketWorker thread, which fills in the connection and output through the static
 * setters; getReader hands this object out as the Runnable whose run loop reads frames. Each frame
 * is a command byte, an int length and that many payload bytes, and write sends the same layout.
 * close and fail can come from any thread and stop the loop through running.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.SocketConnection;

import tuat.StatB2;

/**
 * The socket to the game server. SocketWorker opens it; this class reads the messages
 * (each payload gets its own stream: first to StatB2.recv, the rest to the listener) and
 * SenderTask writes the queued ones.
 */
public final class GameConnection implements Runnable {
    /**
     * Static, so one flag serves every connection; while it is true, fail reports nothing to the
     * listener.
     */
    static boolean closedByUser;

    /**
     * Volatile because close on another thread clears them while the reader loop tests running.
     */
    volatile boolean connecting, running;
    DataInputStream input;
    Thread senderThread;
    final Session listener;
    /**
     * The queue is also the lock and wake signal: sendMessage adds and notifies, and close
     * notifies so a waiting sender wakes up.
     */
    final Vector queue = new Vector();
    private SocketConnection connection;
    private DataOutputStream output;

    GameConnection(Session listener) {
        this.listener = listener;
    }

    void connect(String host, int port) {
        new Thread(new SocketWorker(this, "socket://" + host + ":", port)).start();
    }

    static void setConnection(GameConnection c, SocketConnection s) {
        c.connection = s;
    }

    static SocketConnection getConnection(GameConnection c) {
        return c.connection;
    }

    static void setOutput(GameConnection c, DataOutputStream out) {
        c.output = out;
    }

    static Runnable getReader(GameConnection c) {
        return c;
    }

    static void sendMessage(GameConnection c, Message m) {
        synchronized (c.queue) {
            c.queue.addElement(m);
            c.queue.notify();
        }
    }

    /**
     * Example: command 3 with a 2-byte payload writes 1 + 4 + 2 = 7 bytes, then flushes.
     */
    void write(Message m) throws IOException {
        byte[] p = m.payload();
        output.writeByte(m.command);
        output.writeInt(p.length);
        output.write(p);
        output.flush();
    }

    void close() {
        running = false;
        connecting = false;
        // notify must hold the queue's monitor.
        synchronized (queue) {
            queue.notify();
        }
        try {
            if (input != null) {
                input.close();
            }
            if (output != null) {
                output.close();
            }
            if (connection != null) {
                connection.close();
            }
        } catch (IOException e) {
        }
    }

    /** A failure while running, not asked for by the user, is a lost connection. */
    void fail() {
        if (running && !closedByUser) {
            close();
            listener.onConnectionLost();
        }
    }

    public void run() {
        try {
            while (running) {
                byte cmd = input.readByte();
                byte[] d = new byte[input.readInt()];
                input.readFully(d);
                // Each reader gets its own stream over the same bytes, so the listener reads from
                // the start even when StatB2.recv read part of it before returning false.
                if (!StatB2.recv(cmd, new DataInputStream(new ByteArrayInputStream(d)))) {
                    listener.receive(cmd, new DataInputStream(new ByteArrayInputStream(d)));
                }
            }
        } catch (IOException e) {
            // Any read error ends the loop, including one caused by close shutting the input; fail
            // ignores it when running is already false.
            fail();
        }
    }
}
