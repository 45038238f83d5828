package charset;

/**
 * Base of the constant objects that each stand for one fixed range of signed values; every
 * subclass is a single shared instance.
 */
public abstract class CharsetNames {
    protected CharsetNames() {
    }
}
