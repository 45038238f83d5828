package imagesource;

import java.util.Locale;

/**
 * Where an image URI points: the scheme prefix it starts with decides how its bytes are read.
 */
public enum ImageScheme {
    HTTP("http"),
    HTTPS("https"),
    FILE("file"),
    CONTENT("content"),
    ASSETS("assets"),
    DRAWABLE("drawable"),
    UNKNOWN("");

    public final String prefix;

    ImageScheme(String scheme) {
        this.prefix = scheme + "://";
    }

    /** The scheme of the URI, or UNKNOWN for null or an unrecognised prefix. */
    public static ImageScheme fromUri(String uri) {
        if (uri != null) {
            String lower = uri.toLowerCase(Locale.US);
            for (ImageScheme scheme : values()) {
                if (scheme != UNKNOWN && lower.startsWith(scheme.prefix)) {
                    return scheme;
                }
            }
        }
        return UNKNOWN;
    }

    /** The URI without this scheme's prefix. */
    public String crop(String uri) {
        return uri.substring(prefix.length());
    }
}
