package app.util;

/// <summary>
/// System helper class.
/// </summary>
public abstract class SystemProperties {

    /**
     * The logger
     */
    public static final NullLogger logger = LoggerFactory.getLogger(SystemProperties.class);

    /**
     * Get a named integer system property with a default.
     *
     * @param defValue this will be returned if the value is not set, or is not a parsable <code>int</code>
     * @param key      the name of the system property
     * @return the property value
     */
    public static int getIntProperty(int defValue, String key) {

        String value = System.getProperty(key);
        try {
            // A missing property gives null, which Integer.valueOf rejects, so the default is also
            // returned for unset keys.
            defValue = Integer.valueOf(value);
        } catch (Exception invalid) {
            // not a valid int: the default is returned
        }
        return defValue;
    }

}
