package app.items;

import app.model.ClassType;

import java.util.ArrayList;

/**
 * Lookups and removal only match ClassType arguments. Any other type misses at once, even if its
 * equals would match an element.
 */
public final class ItemList extends ArrayList implements IntegerLiteral {
  @Override
  public final boolean contains(Object paramObject) {
    if (!(paramObject instanceof ClassType)) {
      return false;
    }
    return super.contains((ClassType)paramObject);
  }
  
  @Override
  public final int indexOf(Object paramObject) {
    if (!(paramObject instanceof ClassType)) {
      return -1;
    }
    return super.indexOf((ClassType)paramObject);
  }
  
  @Override
  public final int lastIndexOf(Object paramObject) {
    if (!(paramObject instanceof ClassType)) {
      return -1;
    }
    return super.lastIndexOf((ClassType)paramObject);
  }
  
  @Override
  public final boolean remove(Object paramObject) {
    if (!(paramObject instanceof ClassType)) {
      return false;
    }
    return super.remove((ClassType)paramObject);
  }

  /**
   * Capacity is the initial size of the backing array, not a limit.
   */
  public ItemList(int capacity) {
    super(capacity);
  }
}
