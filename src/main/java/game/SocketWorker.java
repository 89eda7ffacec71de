/*
 * Opens a socket for a GameConnection on its own thread, attaches the output and input streams,
 * starts reader and sender threads, sends a HELLO message and then tells the listener it is
 * connected. On any failure it waits half a second and, unless the user closed the connection,
 * closes the owner and reports the loss.
 */
package game;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

import tuat.Net;

final class SocketWorker implements Runnable {

	private final String host;

	private final int port;

	final GameConnection owner;

	SocketWorker(final GameConnection owner, final String host, final int port) {
		this.owner = owner;
		this.host = host;
		this.port = port;
	}

	@Override
	public final void run() {
		// Reset for each attempt, so a later failure is reported unless a user close sets this
		// again.
		GameConnection.closedByUser = false;
		// Builds a log line that is never printed
		new StringBuffer(StringDecoder.decode("")).append(host).append(StringDecoder.decode("")).append(port);
		new Thread(new ConnectMonitor(this)).start();
		owner.connecting = true;
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		owner.running = true;
		try {
			GameConnection.setConnection(owner, (SocketConnection)Connector.open(StringDecoder.decode("") + host + StringDecoder.decode("") + port));
			GameConnection.setOutput(owner, Net.out(GameConnection.getConnection(owner)));
			owner.input = GameConnection.getConnection(owner).openDataInputStream();
			new Thread(GameConnection.getReader(owner)).start();
			owner.senderThread = new Thread(new SenderTask(owner));
			owner.senderThread.start();
			GameConnection.sendMessage(owner, new Message(Message.HELLO));
			// Cleared only after the streams, threads and HELLO all succeed; an exception leaves
			// it true.
			owner.connecting = false;
			owner.listener.onConnected();
		} catch (Exception e) {
			try {
				Thread.sleep(500L);
			} catch (InterruptedException interruptedexception) {
			}
			// Read only after the pause, so a close made during the pause also suppresses the
			// report.
			if (!GameConnection.closedByUser) {
				// Builds a log line that is never printed
				new StringBuffer(StringDecoder.decode("")).append(host).append(StringDecoder.decode("")).append(port);
				// Without a listener the owner is neither closed nor notified.
				if (owner.listener != null) {
					owner.close();
					owner.listener.onConnectionLost();
				}
			}
		}
	}
}
