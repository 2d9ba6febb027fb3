/*
 * A growable list of primitive longs, backed by an array plus a size count, offering both boxed
 * List methods and long-specific ones. Every mutating method calls makeMutable first, and
 * structural changes increment modCount. A single shared empty instance is made immutable once, in
 * the static initializer.
 */
package com.hubspot.content;

import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

final class LongArrayList extends AbstractMutableList<Long> implements HashUtils.MutableLongList, RandomAccess {

  private static final LongArrayList EMPTY = new LongArrayList();
  static {
    EMPTY.makeImmutable();
  }
  public static LongArrayList getEmptyList() {
    return EMPTY;
  }

  private long[] elements;
  private int size;

  /**
   * Starts with capacity 10 and no elements.
   */
  LongArrayList() {
    this(new long[10], 0);
  }

  /**
   * Constructs an LongArrayList using the given array and size. mutable
   */
  private LongArrayList(long[] elements, int size) {
    super();
    this.elements = elements;
    this.size = size;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Other list types use the superclass comparison. Two LongArrayLists compare their sizes and
    // then the stored longs, ignoring spare capacity.
    if (!(o instanceof LongArrayList)) {
      return super.equals(o);
    }
    LongArrayList that = (LongArrayList) o;
    if (this.size != that.size) {
      return false;
    }
    long[] thatArr = that.elements;
    for (int i = 0; i < size; i++) {
      if (elements[i] != thatArr[i]) {
        return false;
      }
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Elements are combined in order with the 31-multiplier scheme of List.hashCode. Only the
    // first size slots count.
    int result = 1;
    for (int i = 0; i < size; i++) {
      result = 31 * result + HashUtils.hashLong(elements[i]);
    }
    return result;
  }

  @Override
  public HashUtils.MutableLongList mutableCopyWithCapacity(int capacity) {
    // The copy must hold every element, so a capacity below size is rejected. The copy gets its
    // own array, zero-padded up to the requested capacity.
    if (capacity < this.size) {
      throw new IllegalArgumentException();
    }
    return new LongArrayList(Arrays.copyOf(elements, capacity), this.size);
  }

  @Override
  public Long get(int index) {
    return getLong(index);
  }

  @Override
  public long getLong(int index) {
    checkIndex(index);
    return elements[index];
  }

  @Override
  public int size() {
    return size;
  }

  @Override
  public Long set(int index, Long element) {
    return setLong(index, element);
  }

  @Override
  public long setLong(int index, long element) {
    makeMutable();
    checkIndex(index);
    long previousValue = elements[index];
    elements[index] = element;
    return previousValue;
  }

  @Override
  public void add(int index, Long element) {
    insertLong(index, element);
  }

  @Override
  public void addLong(long element) {
    insertLong(size, element);
  }

  private void insertLong(int index, long element) {
    makeMutable();

    // The index may equal size, which appends.
    if (index < 0 || index > size) {
      throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
    }

    // With spare capacity, the tail shifts right by one in place.
    if (size < elements.length) {
      // Shift everything over to make room
      System.arraycopy(elements, index, elements, index + 1, size - index);
    } else {
      // Resize to 1.5x the size
      int newSize = ((size * 3) / 2) + 1;
      long[] newArray = new long[newSize];

      // Copy the first part directly
      System.arraycopy(elements, 0, newArray, 0, index);

      // Copy the rest shifted over by one to make room
      System.arraycopy(elements, index, newArray, index + 1, size - index);
      elements = newArray;
    }

    elements[index] = element;
    size++;
    modCount++;
  }

  @Override
  public boolean addAll(Collection<? extends Long> collection) {
    makeMutable();

    if (collection == null) {
      throw new NullPointerException();
    }

    // Let the superclass implement all the weird corner cases.
    if (!(collection instanceof LongArrayList)) {
      return super.addAll(collection);
    }

    LongArrayList list = (LongArrayList) collection;
    if (list.size == 0) {
      return false;
    }

    int oldSize = size;

    // Throw an exception if there's overflow.
    if (Integer.MAX_VALUE - oldSize < list.size) {
      throw new OutOfMemoryError();
    }

    int newSize = oldSize + list.size;
    // The array grows to exactly the combined size with no spare room, so the next insert triggers
    // the 1.5x growth.
    if (newSize > elements.length) {
      elements = Arrays.copyOf(elements, newSize);
    }

    System.arraycopy(list.elements, 0, elements, size, list.size);
    size = newSize;
    modCount++;
    return true;
  }

  @Override
  public boolean remove(Object o) {
    makeMutable();

    // Only the first element for which o.equals returns true is removed, with each element boxed
    // for the comparison.
    for (int i = 0; i < size; i++) {
      if (o.equals(elements[i])) {
        System.arraycopy(elements, i + 1, elements, i, size - i - 1);
        size--;
        modCount++;
        return true;
      }
    }
    return false;
  }

  @Override
  public Long remove(int index) {
    makeMutable();

    checkIndex(index);
    long previousValue = elements[index];

    // Shift everything down over the removed slot.
    System.arraycopy(elements, index + 1, elements, index, size - index - 1);
    size--;
    modCount++;
    return previousValue;
  }

  /**
   * Valid indices run from 0 to size-1; capacity beyond size cannot be addressed.
   */
  private void checkIndex(int index) {
    if (index < 0 || index >= size) {
      throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
    }
  }

  /**
   * For example, index 5 on a 3-element list gives "Index:5, Size:3".
   */
  private String outOfBoundsMessage(int index) {
    return ("Index:" + index + ", Size:" + size);
  }

  @Override
  public HashUtils.MutableStringList mutableCopyWithCapacity2(final int capacity) {
    return mutableCopyWithCapacity(capacity);
  }
}
