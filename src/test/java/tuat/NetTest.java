/*
 * Net.Buf holds small writes until flush; a write too large to hold first sends the held bytes, so
 * 1, 2, 3 arrive before the 5000-byte block and the sink has 5003 bytes. A single byte after that
 * waits again for flush.
 */
package tuat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class NetTest {

    @Test
    public void smallWritesWaitForFlushAndALargeOneKeepsTheOrder() throws Exception {
        ByteArrayOutputStream sink = new ByteArrayOutputStream();
        Net.Buf buf = new Net.Buf(sink);
        buf.write(1);
        buf.write(new byte[] { 2, 3 }, 0, 2);
        assertEquals(0, sink.size());
        byte[] big = new byte[5000];
        big[0] = 4;
        buf.write(big, 0, big.length);
        assertEquals(5003, sink.size());
        byte[] head = new byte[4];
        System.arraycopy(sink.toByteArray(), 0, head, 0, 4);
        assertArrayEquals(new byte[] { 1, 2, 3, 4 }, head);
        buf.write(5);
        buf.flush();
        assertEquals(5004, sink.size());
    }
}
