package game;

import java.io.PrintStream;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

import tuat.Net;

final class SocketWorker implements Runnable {

	private final String instance;

	private final int port;

	final GameConnection owner;

	SocketWorker(final GameConnection owner, final String instance, final int port) {
		this.owner = owner;
		this.instance = instance;
		this.port = port;
	}

	@Override
	public final void run() {
		GameConnection.closedByUser = false;
		PrintStream out = System.out;
		// Builds a log line that is never printed
		new StringBuffer(StringDecoder.decode("")).append(instance).append(StringDecoder.decode("")).append(port);
		new Thread(new ConnectMonitor(this)).start();
		owner.connecting = true;
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		owner.running = true;
		try {
			GameConnection.setConnection(owner, (SocketConnection)Connector.open(StringDecoder.decode("") + instance + StringDecoder.decode("") + port));
			GameConnection.setOutput(owner, Net.out(GameConnection.getConnection(owner)));
			owner.input = GameConnection.getConnection(owner).openDataInputStream();
			new Thread(GameConnection.getReader(owner)).start();
			owner.senderThread = new Thread(new SenderTask(owner));
			owner.senderThread.start();
			GameConnection.sendMessage(owner, new Message((byte)-27));
			owner.connecting = false;
			owner.listener.onConnected();
		} catch (Exception e) {
			try {
				Thread.sleep(500L);
			} catch (InterruptedException interruptedexception) {
			}
			if (!GameConnection.closedByUser) {
				PrintStream out1 = System.out;
				// Builds a log line that is never printed
				new StringBuffer(StringDecoder.decode("")).append(instance).append(StringDecoder.decode("")).append(port);
				if (owner.listener != null) {
					owner.close();
					owner.listener.onConnectionLost();
				}
			}
		}
	}
}
