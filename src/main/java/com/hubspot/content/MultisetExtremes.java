package com.hubspot.content;

import com.google.common.collect.Multiset;
import com.google.common.collect.Multiset.Entry;
import com.google.common.collect.Ordering;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Methods for getting extremes from multisets.
 */
public final class MultisetExtremes {

    /**
     * Compares entries by count only. entrySet has one entry per distinct element, so two elements
     * can tie.
     */
    private static final Ordering<Entry<?>> COUNT_ORDERING =
        Ordering.from(Comparator.comparingInt(Entry::getCount));

    private MultisetExtremes() {}

    /**
     * @param ms Multiset
     *
     * @return  Item with the highest count in the given Multiset.
     */
    public static <T> Optional<T> maxElement(Multiset<T> ms) {
        if (ms.isEmpty()) {
            return Optional.empty();
        }

        // On a tie for the highest count, Ordering.max returns the first such entry in entrySet
        // iteration order.
        return Optional.of(COUNT_ORDERING.max(ms.entrySet()).getElement());
    }

    /**
     * @param ms Multiset
     * @param k  top K
     *
     * @return  Items with the top K highest counts in the given Multiset.
     */
    public static <T> List<T> greatestElements(Multiset<T> ms, int k) {
        // Listed from the highest count down. A negative k throws, and a k above the number of
        // distinct elements returns all of them.
        return COUNT_ORDERING.greatestOf(ms.entrySet(), k).stream()
            .map(Entry::getElement)
            .collect(Collectors.toList());
    }

    /**
     * @param ms Multiset
     *
     * @return  Item with the lowest count in the given Multiset.
     */
    public static <T> Optional<T> minElement(Multiset<T> ms) {
        if (ms.isEmpty()) {
            return Optional.empty();
        }

        return Optional.of(COUNT_ORDERING.min(ms.entrySet()).getElement());
    }

    /**
     * @param ms Multiset
     * @param k  bottom K
     *
     * @return  Items with the bottom K lowest counts in the given Multiset.
     */
    public static <T> List<T> leastElements(Multiset<T> ms, int k) {
        return COUNT_ORDERING.leastOf(ms.entrySet(), k).stream()
            .map(Entry::getElement)
            .collect(Collectors.toList());
    }
}
