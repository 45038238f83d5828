package matching;

import java.util.regex.Matcher;

/**
 * The state of one regex match: the matcher that found it and the input it searched.
 */
public final class ExportFileCreator {
    public final Matcher matcher;
    public final CharSequence input;

    public ExportFileCreator(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
        this.input = input;
    }
}
