/*
 * Growable list of primitive doubles backed by an array whose length can exceed the logical size.
 * Unboxed get, set and add methods sit beside the boxed List methods, and a single empty instance
 * is frozen once the class loads. Every write calls ensureMutable first, and each structural
 * change increments modCount.
 */
package com.hubspot.content;

import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

final class DoubleArrayList extends AbstractMutableList<Double>
  implements HashUtils.MutableDoubleList, RandomAccess {
  /**
   * Every emptyInstance caller gets this one object, which is why the static block makes it
   * immutable right after creation.
   */
  private static final DoubleArrayList EMPTY = new DoubleArrayList();

  static {
    EMPTY.makeImmutable();
  }

  public static DoubleArrayList emptyInstance() {
    return EMPTY;
  }

  /** The backing store for this list. */
  private double[] elements;

  /** The size of the list distinct from the length of the list. */
  private int size;

  DoubleArrayList() {
    // Starts with room for 10 elements and a size of 0.
    this(new double[10], 0);
  }

  private DoubleArrayList(double[] elements, int size) {
    this.elements = elements;
    this.size = size;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof DoubleArrayList)) {
      // A list of any other type is compared by the base class.
      return super.equals(o);
    }

    DoubleArrayList other = (DoubleArrayList) o;
    if (size != other.size) {
      return false;
    }

    final double[] a = other.elements;
    for (int i = 0; i < size; i++) {
      // Uses primitive ==, so NaN never equals NaN here, while 0.0 equals -0.0, unlike
      // Double.equals.
      if (elements[i] != a[i]) {
        return false;
      }
    }

    return true;
  }

  @Override
  public int hashCode() {
    int hash = 1;
    for (int i = 0; i < size; i++) {
      // Each element's IEEE bit pattern is hashed through HashUtils.hashLong and then folded in
      // with the multiplier 31.
      hash = (31 * hash) + HashUtils.hashLong(Double.doubleToLongBits(elements[i]));
    }
    return hash;
  }

  @Override
  public HashUtils.MutableDoubleList mutableCopyWithCapacity(int capacity) {
    // A capacity below size would drop elements, so it is rejected. The copy gets its own array.
    if (capacity < size) {
      throw new IllegalArgumentException();
    }
    return new DoubleArrayList(Arrays.copyOf(elements, capacity), size);
  }

  @Override
  public Double get(int index) {
    return getDouble(index);
  }

  @Override
  public double getDouble(int index) {
    checkIndex(index);
    return elements[index];
  }

  @Override
  public int size() {
    return size;
  }

  @Override
  public Double set(int index, Double element) {
    // Unboxing a null element throws NullPointerException.
    return setDouble(index, element);
  }

  @Override
  public double setDouble(int index, double element) {
    ensureMutable();
    checkIndex(index);
    double previousValue = elements[index];
    elements[index] = element;
    return previousValue;
  }

  @Override
  public void add(int index, Double element) {
    insert(index, element);
  }

  @Override
  public void add(double element) {
    insert(size, element);
  }

  private void insert(int index, double element) {
    ensureMutable();
    // index == size is allowed and appends.
    if (index < 0 || index > size) {
      throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
    }

    // With spare capacity, the elements from index on shift right by one in place, and arraycopy
    // handles the overlap.
    if (size < elements.length) {
      // Shift everything over to make room
      System.arraycopy(elements, index, elements, index + 1, size - index);
    } else {
      // Resize to 1.5x the size
      int newSize = ((size * 3) / 2) + 1;
      double[] newArray = new double[newSize];

      // Copy only up to index, starting remaining copy at index + 1
      System.arraycopy(elements, 0, newArray, 0, index);
      // Copying in two parts leaves the slot at index open without a second shift.
      System.arraycopy(elements, index, newArray, index + 1, size - index);

      elements = newArray;
    }

    elements[index] = element;
    size++;
    modCount++;
  }

  @Override
  public boolean addAll(Collection<? extends Double> collection) {
    ensureMutable();
    if (collection == null) {
      throw new NullPointerException();
    }
    // Fast path when adding another DoubleArrayList
    if (!(collection instanceof DoubleArrayList)) {
      return super.addAll(collection);
    }

    DoubleArrayList list = (DoubleArrayList) collection;
    // Adding an empty list changes nothing and returns false.
    if (list.size == 0) {
      return false;
    }

    // Checks for int overflow of size plus list.size before the sum is computed.
    if (Integer.MAX_VALUE - size < list.size) {
      throw new OutOfMemoryError();
    }

    int newSize = size + list.size;
    if (newSize > elements.length) {
      // Grows to exactly the needed length, leaving no spare room.
      elements = Arrays.copyOf(elements, newSize);
    }

    System.arraycopy(list.elements, 0, elements, size, list.size);
    size = newSize;
    modCount++;
    return true;
  }

  @Override
  public boolean remove(Object o) {
    ensureMutable();
    for (int i = 0; i < size; i++) {
      // o.equals boxes each element and compares it as a Double, so NaN can be found, a null o
      // throws, and only the first match is removed.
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
  public Double remove(int index) {
    ensureMutable();
    checkIndex(index);
    double value = elements[index];
    // Shifts the tail left by one. The old last slot keeps its value but now lies past size.
    System.arraycopy(elements, index + 1, elements, index, size - index - 1);
    size--;
    modCount++;
    return value;
  }

  private void checkIndex(int index) {
    if (index < 0 || index >= size) {
      throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
    }
  }

  private String outOfBoundsMessage(int index) {
    // Example: "Index:5, Size:3".
    return "Index:" + index + ", Size:" + size;
  }

  @Override
  public HashUtils.MutableList mutableListCopyWithCapacity(int capacity) {
    return mutableCopyWithCapacity(capacity);
  }
}
