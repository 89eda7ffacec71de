/*
 * Wraps one Resource for the Openable calls: open calls the resource's reopen, reopen calls its
 * open, and close passes straight through.
 */
package game;

public final class SharedHolder implements Openable {


    private Resource instance;
    private static SharedHolder shared;

    /**
     * Creates the holder on the first call and returns that same object afterwards.
     */
    public static SharedHolder getShared() {
        if (shared == null) {
            shared = new SharedHolder();
        }
        return shared;
    }

    public static boolean solver = false;
    public static Object items = new Object();

    @Override
    public final void open() {
        instance.reopen();
    }

    @Override
    public final void close() {
        instance.close();
    }

    public final void reopen() {
        instance.open();
    }

}
