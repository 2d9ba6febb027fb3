/*
 * Loads records by id set and can demand that every requested id is found; findAllOrThrow and
 * findOptionalById are both built on findByIdSet.
 */
package com.hubspot.content;

import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Collections;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.Set;

public interface StrictIdSetLoader<T extends Identifiable> extends IdLookup<T> {
    Set<T> findByIdSet(Collection<Integer> ids);

    /**
     * Loads all given ids, throwing a {@link NoSuchElementException} that lists the ids which were not found.
     */
    default Set<T> findAllOrThrow(Collection<Integer> ids) {
        // Duplicates collapse first, so [1, 2, 2, 3] becomes {1, 2, 3} and the size check compares
        // against 3.
        final Set<Integer> idSet = Sets.newHashSet(ids);
        final Set<T> existingSet = findByIdSet(idSet);
        // Example: if only ids 1 and 3 come back, 2 < 3 and the set difference reports id 2 as
        // missing.
        if (existingSet.size() < idSet.size()) {
            final Sets.SetView<Integer> missingIdSet = Sets.difference(idSet, Identifiables.toIdSet(existingSet));
            throw new NoSuchElementException(String.format("ids=%s are missing", missingIdSet));
        } else {
            return existingSet;
        }
    }

    @Override
    default Optional<T> findOptionalById(int id) {
        // Empty when the id is absent; otherwise the first element of the returned set.
        return findByIdSet(Collections.singleton(id))
                .stream()
                .findFirst();
    }
}
