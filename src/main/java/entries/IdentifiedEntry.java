package entries;

/**
 * An entry known by its identifier; {@link app.convert.ValueConverter} maps entries to their ids.
 */
public class IdentifiedEntry {
    public String id;
    /** The identifier of the item (plan, thermal image) this entry is attached to. */
    public String attachedIdentifier;
}
