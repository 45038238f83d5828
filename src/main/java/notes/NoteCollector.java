package notes;

/**
 * Names the image loader's disk-cache files: one file per image URI, named after the URI's hash
 * code, so the same URI always maps to the same file.
 */
public final class NoteCollector {

    /** The cache file name for this URI. */
    public String generate(String uri) {
        return String.valueOf(uri.hashCode());
    }
}
