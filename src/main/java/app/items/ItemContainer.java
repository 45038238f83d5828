/*
 * Marker interface: an ItemContainer is a ClassDescriptor and adds no members.
 */
package app.items;

import descriptors.ClassDescriptor;

public abstract interface ItemContainer extends ClassDescriptor {}
