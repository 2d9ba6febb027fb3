package com.hubspot.content;

import com.google.common.collect.ImmutableMap;

/**
 * Maps that rank values by their position.
 */
public final class IndexMaps {
    private IndexMaps() {
    }

    /**
     * Maps each value to its index in the array: {"a", "b"} gives a=0, b=1. A repeated value fails
     * with IllegalArgumentException.
     */
    public static <T> ImmutableMap<T, Integer> of(T[] values) {
        ImmutableMap.Builder<T, Integer> builder = ImmutableMap.builder();
        for (int i = 0; i < values.length; i++) {
            builder.put(values[i], i);
        }
        return builder.build();
    }
}
