/*
 * Marker interface: an ItemSet is an ItemContainer and declares nothing more.
 */
package app.items;

public abstract interface ItemSet extends ItemContainer {}
