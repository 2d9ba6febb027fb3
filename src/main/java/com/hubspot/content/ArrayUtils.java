/*
 * Converts an Integer collection to a primitive int array, and presents several arrays as one
 * Iterable that walks them in order, skipping empty ones. Each call to iterator() starts a fresh
 * ArrayIterator over the same arrays, so separate iterations do not share position.
 */
package com.hubspot.content;

import java.util.Collection;
import java.util.Iterator;

public class ArrayUtils
{
    /**
     * Fills the array in the collection's iteration order; a null element fails with
     * NullPointerException on unboxing.
     */
    public static int[] toArray(Collection<Integer> c) {
        int i = 0;
        final int[] ints = new int[c.size()];
        for (Integer integer : c) {
            ints[i++] = integer;
        }
        return ints;
    }

    public static <T> Iterable<T> flatten(final T[]... arrays) {
        return new Iterable<T>() {
            @Override
            public Iterator<T> iterator() {
                return new ArrayIterator<>(arrays);
            }
        };
    }

    static class ArrayIterator<T> implements Iterator<T> {
        private final T[][] arrays;
        private int arrayIndex;
        private int itemIndex;

        private ArrayIterator(T[][] arrays) {
            this.arrays = arrays;
        }

        @Override
        public boolean hasNext() {
            // Advances past exhausted or empty arrays; e.g. for arrays {} and {a}, the start state
            // (0, 0) moves to arrayIndex 1, itemIndex 0.
            while (arrayIndex < arrays.length && itemIndex >= arrays[arrayIndex].length) {
                arrayIndex++;
                itemIndex = 0;
            }
            return arrayIndex < arrays.length;
        }

        @Override
        public T next() {
            // hasNext moves past used-up and empty arrays.
            hasNext();
            T item = arrays[arrayIndex][itemIndex];
            itemIndex++;
            return item;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
