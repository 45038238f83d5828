/*
 * Checks that LineReader ends a line only at CR LF. A lone LF or CR stays inside the line,
 * trailing text without a terminator comes back last, and null follows at end of input.
 */
package app.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.IOException;
import java.io.StringReader;
import org.junit.Test;

public class LineReaderTest {

    @Test
    public void linesEndOnlyAtCrLf() throws IOException {
        LineReader reader = new LineReader(new StringReader("a\nb\r\nc\rd\r\ntail"));
        assertEquals("a\nb", reader.readLine());
        assertEquals("c\rd", reader.readLine());
        assertEquals("tail", reader.readLine());
        assertNull(reader.readLine());
    }
}
