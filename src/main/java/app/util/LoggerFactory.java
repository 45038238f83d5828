package app.util;

import java.util.HashMap;

/// <summary>
/// Provides instances of <see cref="NullLogger"/>.
/// </summary>
public abstract class LoggerFactory {

    /**
     * Map of logging instances.
     */
    public static final HashMap<String, NullLogger> loggers = new HashMap<>();

    /**
     * Name of the logger implementation class, read from a system property.
     */
    public static String loggerClassName = null;
    
    /**
     * The default logging instance.
     */
    public static final NullLogger nullLogger = new NullLogger();

    /**
     * Returns the logger for the specified class. The implementation class is read from the
     * org.apache.poi.util.POILogger system property; if it is not set or cannot be instantiated,
     * the default ({@link NullLogger}) is used instead.
     *
     * @param clazz the class to create the logger for
     * @return the initialised logger
     */
    public static NullLogger getLogger(Class<?> clazz) {

        String cat = clazz.getName();
        NullLogger log = nullLogger;

        // The property is read only once and cached, so later changes to it are ignored.
        if (loggerClassName == null) {
            try {
                // A SecurityException from the lookup is swallowed, and the name then stays null.
                loggerClassName = System.getProperty("org.apache.poi.util.POILogger");
            } catch (Exception ignored) {
            }

            if (loggerClassName == null) {
                // If the property is unset, the logger falls back to NullLogger's own name. The
                // next check then fails, and nullLogger is returned without using the map.
                loggerClassName = log.getClass().getName();
            }
        }

        // now create an instance using the appropriate method
        if (!loggerClassName.equals(log.getClass().getName())) {
            // Each class name keeps its first result, including nullLogger after a failed
            // creation, so failures are not retried.
            if (loggers.containsKey(cat)) {
                log = loggers.get(cat);
            } else {
                try {
                    // ok, try invoking by constructor
                    Class<?> loggerClass = Class.forName(loggerClassName);
                    // The logger class needs an accessible no-argument constructor. Any failure
                    // here, including a failed cast, leaves nullLogger in place.
                    Object newLog = loggerClass.newInstance();
                    log = ((NullLogger) newLog);

                } catch (Exception ignored) {
                }
                loggers.put(cat, log);
            }
        }
        return log;
    }

}
