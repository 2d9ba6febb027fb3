/*
 * List of ints stored in a primitive array, where size counts the used slots and the rest of the
 * array is spare capacity. Inserts shift the tail right and grow the array by about half when it
 * is full, while removals shift the tail left. Every mutator calls ensureIsMutable before changing
 * anything, and structural changes bump modCount. A shared empty instance is made immutable once
 * and returned by getEmptyList.
 */
package com.hubspot.content;

import com.hubspot.content.CollectionTypes.IntList;
import com.hubspot.content.CollectionTypes.MutableStringList;

import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

final class IntArrayList extends AbstractMutableList<Integer> implements IntList, RandomAccess {

    private static final IntArrayList EMPTY = new IntArrayList();

    static {
        // Runs once when the class loads, so every caller of getEmptyList shares the same
        // immutable instance.
        EMPTY.makeImmutable();
    }

    public static IntArrayList getEmptyList() {
        return EMPTY;
    }

    /**
     * The backing store for this list.
     */
    private int[] elements;

    /**
     * The amount of used space in the list.
     */
    private int size;

    /** Constructs an empty list. */
    IntArrayList() {
        this(new int[10], 0);
    }

    private IntArrayList(int[] elements, int size) {
        this.elements = elements;
        this.size = size;
    }

    @SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Lists of other types fall back to the inherited comparison; two IntArrayLists compare
        // only their first size slots, so spare capacity never affects equality.
        if (!(o instanceof IntArrayList)) {
            return super.equals(o);
        }

        final IntArrayList other = (IntArrayList) o;
        if (size != other.size) {
            return false;
        }

        final int[] elements = other.elements;
        for (int i = 0; i < size; i++) {
            if (this.elements[i] != elements[i]) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("EqualsHashCode")
    @Override
    public int hashCode() {
        // Same 31-based formula as List.hashCode over Integer values, so it agrees with the
        // inherited equals; for [1, 2] it gives 31+1 = 32, then 32*31+2 = 994.
        int result = 1;
        for (int i = 0; i < size; i++) {
            result = (31 * result) + elements[i];
        }
        return result;
    }

    @Override
    public IntList mutableCopyWithCapacity(final int capacity) {
        // The copy keeps size and pads the array out to capacity, so for size 3 and capacity 8 it
        // has 5 spare slots; a capacity below size would drop elements and is rejected.
        if (capacity < size) {
            throw new IllegalArgumentException();
        }
        return new IntArrayList(Arrays.copyOf(elements, capacity), size);
    }

    @Override
    public Integer get(final int index) {
        return getInt(index);
    }

    @Override
    public int getInt(final int index) {
        checkIndex(index);
        return elements[index];
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public Integer set(final int index, final Integer element) {
        // Unboxing a null element throws NullPointerException before anything changes.
        return setInt(index, element);
    }

    @Override
    public int setInt(final int index, final int element) {
        ensureIsMutable();
        checkIndex(index);

        final int oldValue = elements[index];
        elements[index] = element;
        return oldValue;
    }

    @Override
    public void add(final int index, Integer element) {
        insertInt(index, element);
    }

    @Override
    public void addInt(final int element) {
        insertInt(size, element);
    }

    private void insertInt(final int index, final int element) {
        ensureIsMutable();
        // Unlike checkIndex, this allows index equal to size, which appends.
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
        }
        if (size < elements.length) {
            System.arraycopy(elements, index, elements, index + 1, size - index);
        } else {
            // Grow by 1.5 times the old size.
            final int[] newElements = new int[(size * 3 / 2) + 1];
            System.arraycopy(elements, 0, newElements, 0, index);
            System.arraycopy(elements, index, newElements, index + 1, size - index);
            elements = newElements;
        }
        elements[index] = element;
        ++size;
        ++modCount;
    }

    @Override
    public boolean addAll(final Collection<? extends Integer> collection) {
        ensureIsMutable();
        if (collection == null) {
            throw new NullPointerException();
        }
        if (!(collection instanceof IntArrayList)) {
            return super.addAll(collection);
        }
        final IntArrayList other = (IntArrayList) collection;
        // Appending an empty list changes nothing and reports false without bumping modCount.
        if (other.size == 0) {
            return false;
        }
        // Rejects a combined size above Integer.MAX_VALUE before the sum is computed, so the sum
        // cannot wrap to a negative number.
        if ((Integer.MAX_VALUE - size) < other.size) {
            throw new OutOfMemoryError();
        }

        final int newSize = size + other.size;
        // Grows to exactly the combined size, without the extra headroom that insertInt leaves.
        if (newSize > elements.length) {
            elements = Arrays.copyOf(elements, newSize);
        }

        System.arraycopy(other.elements, 0, elements, size, other.size);
        size = newSize;
        ++modCount;
        return true;
    }

    @Override
    public boolean remove(final Object o) {
        ensureIsMutable();
        for (int i = 0; i < size; i++) {
            // elements[i] is boxed to Integer, so only an Integer with the same value matches;
            // only the first match is removed, and a null argument throws NullPointerException.
            if (o.equals(elements[i])) {
                System.arraycopy(elements, i + 1, elements, i, size - i - 1);
                --size;
                ++modCount;
                return true;
            }
        }
        return false;
    }

    @Override
    public Integer remove(final int index) {
        ensureIsMutable();
        checkIndex(index);

        final int value = elements[index];
        System.arraycopy(elements, index + 1, elements, index, size - index - 1);
        --size;
        ++modCount;
        return value;
    }

    private void checkIndex(final int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
        }
    }

    private String outOfBoundsMessage(final int index) {
        return "Index:" + index + ", Size:" + size;
    }

    @Override
    public MutableStringList mutableCopy(final int newCapacity) {
        return mutableCopyWithCapacity(newCapacity);
    }
}
