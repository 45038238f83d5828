package tracking;

/**
 * Stand-in for the options of Tealium's tracking module (the Tealium SDK is not served here): the
 * name of the Tealium instance the module tracks for.
 */
public final class TrackingOptions {
    public String instanceName;
}
