package types;

/**
 * Details of a simple type's definitely-not-null or captured form.
 */
public interface ElementDetails {
}
