package crypto.config;

/**
 * Field numbers of the registry configuration message.
 */
public final class ConfigFields {
    public static final int CONFIG_NAME_FIELD_NUMBER = 1;

    private ConfigFields() {
    }
}
