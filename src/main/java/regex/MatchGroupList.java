/*
 * Shows a regex match's groups as a list of strings, with index 0 holding the whole match and each
 * capture group after it. Groups that took no part come back as empty strings. Non-String
 * arguments make contains, indexOf and lastIndexOf return false or -1 without searching.
 */
package regex;

import matching.ExportFileCreator;
import kotlin.collections.AbstractList;

import java.util.regex.Matcher;

public final class MatchGroupList extends AbstractList {
    public final ExportFileCreator matchState;

    public MatchGroupList(ExportFileCreator matchResult) {
        this.matchState = matchResult;
    }

    public final boolean contains(Object obj) {
        return !(obj instanceof String) ? false : super.contains((String) obj);
    }

    public final int getSize() {
        // Example: pattern (a)(b)? has groupCount 2, so the list holds 3 entries.
        return ((Matcher) this.matchState.matcher).groupCount() + 1;
    }

    public final Object get(int index) {
        String matchGroup = ((Matcher) this.matchState.matcher).group(index);
        // Matcher.group returns null for a group that did not take part; mapping it to "" keeps
        // every element non-null.
        if (matchGroup == null) {
            matchGroup = "";
        }

        return matchGroup;
    }

    public final int indexOf(Object obj) {
        return !(obj instanceof String) ? -1 : super.indexOf((String) obj);
    }

    public final int lastIndexOf(Object obj) {
        return !(obj instanceof String) ? -1 : super.lastIndexOf((String) obj);
    }
}
