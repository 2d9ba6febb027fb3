/*
 * Batch lookup by id collection, where requireAll picks strict or lenient loading through
 * findAllByIds and findExistingByIds. findOptionalById2 reuses the lenient batch path with a
 * one-element collection.
 */
package com.hubspot.content;

import java.util.Collection;
import java.util.Collections;
import java.util.Optional;
import java.util.Set;

public interface IdSetLoader<T extends Identifiable> extends OptionalIdLookup<T> {
    Set<T> findByIds(Collection<Integer> ids, boolean requireAll);

    default Set<T> findAllByIds(Collection<Integer> ids) {
        return findByIds(ids, true);
    }

    default Set<T> findExistingByIds(Collection<Integer> ids) {
        return findByIds(ids, false);
    }

    @Override
    default Optional<T> findOptionalById2(int id) {
        return findExistingByIds(Collections.singleton(id)).stream().findFirst();
    }
}
