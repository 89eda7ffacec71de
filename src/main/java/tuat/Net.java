package tuat;

/**
 * Socket output setup: applies the no-delay setting from StatB2.netNoDelay
 * and wraps the socket's output in a buffering stream.
 */
public final class Net {

    /** Remembers the socket, applies the no-delay setting and returns a
     *  buffered data stream over the socket's output. The returned stream
     *  needs flush(); close() flushes first. */
    public static synchronized java.io.DataOutputStream out(
            javax.microedition.io.SocketConnection sock) throws java.io.IOException {
        Net.sock = sock;  // so set -46 can re-apply mid-session
        apply();
        return new java.io.DataOutputStream(new Buf(sock.openOutputStream()));
    }

    /** Current socket, for late steering. */
    static javax.microedition.io.SocketConnection sock;

    /** A buffering output stream: small writes are collected in an internal
     *  buffer and written out in one piece when it is full or flushed
     *  (writes at least as large as the buffer go straight through).
     *  close() flushes too. */
    static final class Buf extends java.io.OutputStream {
        final java.io.OutputStream s;
        final byte[] b = new byte[4096];
        int n;
        Buf(java.io.OutputStream s) { this.s = s; }
        @Override
        public synchronized void write(int c) throws java.io.IOException {
            if (n == b.length) flushBuf();
            b[n++] = (byte) c;
        }
        @Override
        public synchronized void write(byte[] a, int off, int len)
                throws java.io.IOException {
            // Anything already buffered is written first, so bytes reach the stream in the order
            // written.
            if (len >= b.length) {       // large: bypass (keeps order - drain first)
                flushBuf();
                s.write(a, off, len);
                return;
            }
            // After draining, len is below the buffer size and always fits.
            if (len > b.length - n) flushBuf();
            System.arraycopy(a, off, b, n, len);
            n += len;
        }
        void flushBuf() throws java.io.IOException {
            if (n > 0) { s.write(b, 0, n); n = 0; }
        }
        @Override
        public synchronized void flush() throws java.io.IOException {
            flushBuf();
            s.flush();
        }
        @Override
        public void close() throws java.io.IOException {
            // The underlying stream is closed even when the final flush throws.
            try { flush(); } finally { s.close(); }
        }
    }

    public Net() { apply(); }

    static void apply() {
        int m = tuat.StatB2.netNoDelay;
        javax.microedition.io.SocketConnection sk = sock;
        // -1 means no setting was received. With no socket yet, out() applies the setting when one
        // arrives.
        if (m < 0 || sk == null) return;
        java.lang.Class c = sk.getClass();
        boolean emu = c.getName().startsWith("org.microemu.");
        // the option value depends on whether the socket is the emulator's
        boolean want = m == 1, def = emu;
        // Option 0 is SocketConnection.DELAY. The value is 1 when the wanted state matches the
        // emulator test: on the emulator with m=1 it is 1, on a device with m=1 it is 0. Errors
        // are ignored.
        try { sk.setSocketOption((byte)0, want == def ? 1 : 0); }
        catch (java.lang.Throwable t) {}
    }
}
