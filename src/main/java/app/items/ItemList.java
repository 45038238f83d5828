/*
 * Raw ArrayList that also serves as a TypeArgumentListMarker, guarding the four search and removal
 * calls with a type check before handing the argument to ArrayList. add is not overridden, so an
 * element of any type can be stored, but it can never be found or removed through these overrides.
 */
package app.items;

import kotlin.reflect.jvm.internal.impl.types.model.TypeArgumentListMarker;
import kotlin.reflect.jvm.internal.impl.types.model.TypeArgumentMarker;

import java.util.ArrayList;

/**
 * Lookups and removal only match TypeArgumentMarker arguments. Any other type misses at once, even
 * if its equals would match an element.
 */
public final class ItemList extends ArrayList implements TypeArgumentListMarker {
  @Override
  public final boolean contains(Object paramObject) {
    if (!(paramObject instanceof TypeArgumentMarker)) {
      return false;
    }
    // The cast only narrows the static type; matching still uses each element's equals as
    // ArrayList does.
    return super.contains((TypeArgumentMarker)paramObject);
  }
  
  @Override
  public final int indexOf(Object paramObject) {
    if (!(paramObject instanceof TypeArgumentMarker)) {
      return -1;
    }
    return super.indexOf((TypeArgumentMarker)paramObject);
  }
  
  @Override
  public final int lastIndexOf(Object paramObject) {
    if (!(paramObject instanceof TypeArgumentMarker)) {
      return -1;
    }
    return super.lastIndexOf((TypeArgumentMarker)paramObject);
  }
  
  @Override
  public final boolean remove(Object paramObject) {
    if (!(paramObject instanceof TypeArgumentMarker)) {
      return false;
    }
    return super.remove((TypeArgumentMarker)paramObject);
  }

  /**
   * capacity sizes the initial backing array; the list still starts empty.
   */
  public ItemList(int capacity) {
    super(capacity);
  }
}
