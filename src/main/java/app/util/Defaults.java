package app.util;

/// <summary>
/// Holds a default int value; loading the class also requests a logger for it.
/// </summary>
public abstract class Defaults {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        // Because DEFAULT_VALUE is set in a static block, it is not a compile-time constant.
        // Reading it therefore loads this class and runs the logger request.
        LoggerFactory.getLogger(Defaults.class);
    }

}
