/*
 * Splits character input into lines that end only at a CR directly followed by an LF. Each line is
 * returned without that pair, and null comes back once the input ends with nothing read.
 */
package app.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * A {@link BufferedReader} whose lines end only at CRLF; the CR is removed from the returned line.
 */
public final class LineReader extends BufferedReader {

    public LineReader(final Reader reader) {
        super(reader);
    }

    @Override
    public final String readLine() throws IOException {
        boolean flag = false;
        final StringBuilder sb = new StringBuilder();
        synchronized (lock) {
            do {
                final int i = read();
                if (i == -1) {
                    break;
                }
                // A lone LF is kept as text. Dropping the last char removes the CR, so a bare CR
                // LF pair gives an empty string rather than null.
                if (flag && i == 10) {
                    return sb.substring(0, sb.length() - 1);
                }
                flag = i == 13;
                sb.append((char) i);
            } while (true);
        }
        final String s = sb.toString();
        if (s.length() == 0) {
            return null;
        }
        return s;
    }
    
}
