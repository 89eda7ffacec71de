package game;

/** Gives up on a connect that hangs. */
final class ConnectMonitor implements Runnable {
    static final long TIMEOUT = 10000L;
    private final SocketWorker worker;

    ConnectMonitor(SocketWorker worker) {
        this.worker = worker;
    }

    public void run() {
        try {
            Thread.sleep(TIMEOUT);
        } catch (InterruptedException e) {
        }
        GameConnection c = worker.owner;
        if (c.connecting) {
            // The worker stays quiet if its hung open fails later.
            GameConnection.closedByUser = true;
            c.close();
            c.listener.onConnectionLost();
        }
    }
}
