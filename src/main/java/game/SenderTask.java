/*
 * Runs on its own thread. It takes the connection's queued messages oldest first and writes each
 * one. It waits on the queue while the queue is empty. The write happens outside the lock, so code
 * adding messages is not blocked by network I/O. Any exception calls owner.fail() and ends the
 * loop.
 */
package game;

/** Writes the queued messages to the server, in order. */
final class SenderTask implements Runnable {
    private final GameConnection owner;

    SenderTask(GameConnection owner) {
        this.owner = owner;
    }

    public void run() {
        try {
            while (owner.running) {
                Message m = null;
                synchronized (owner.queue) {
                    if (owner.queue.isEmpty()) {
                        // The thread needs a notify on the queue to wake. After waking it goes
                        // round again and rechecks running.
                        owner.queue.wait();
                    } else {
                        m = (Message) owner.queue.elementAt(0);
                        owner.queue.removeElementAt(0);
                    }
                }
                if (m != null) {
                    owner.write(m);
                }
            }
        } catch (Exception e) {
            owner.fail();
        }
    }
}
