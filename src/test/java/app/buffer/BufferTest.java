/*
 * Checks that BufferKtKt.readLine, given the index of the next '\n', returns the text before it
 * without the line end and consumes the line end too.
 */
package app.buffer;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class BufferTest {

    @Test
    public void readLineDropsTheLineEndWhetherCrLfOrLf() throws Exception {
        // The first '\n' sits at index 3, and at index 2 once "ab\r\n" is gone, which leaves the 4
        // bytes of "rest".
        Buffer buffer = new Buffer().write("ab\r\ncd\nrest".getBytes(StandardCharsets.UTF_8));
        assertEquals("ab", BufferKtKt.readLine(buffer, 3L));
        assertEquals("cd", BufferKtKt.readLine(buffer, 2L));
        assertEquals(4L, buffer.getSize());
    }

    @Test
    public void readLineWorksAcrossSegments() throws Exception {
        // The line is longer than one Segment.SIZE, so it spans two segments.
        byte[] line = new byte[Segment.SIZE + 10];
        java.util.Arrays.fill(line, (byte) 'x');
        line[line.length - 1] = '\n';
        Buffer buffer = new Buffer().write(line);
        assertEquals(line.length - 1, BufferKtKt.readLine(buffer, line.length - 1).length());
        assertEquals(0L, buffer.getSize());
    }
}
