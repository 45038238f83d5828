package app.items;

/**
 * Declares no members; everything comes from ClassDescriptor.
 */
public abstract interface ItemContainer extends ClassDescriptor {}
