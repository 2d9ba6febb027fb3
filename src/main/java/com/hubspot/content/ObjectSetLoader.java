/*
 * Batch lookup from sample objects, where requireAll picks strict or lenient loading. findOptional
 * satisfies ObjectLookup by running the lenient batch path on a singleton and taking the first
 * result, if any.
 */
package com.hubspot.content;

import java.util.Collection;
import java.util.Collections;
import java.util.Optional;
import java.util.Set;

public interface ObjectSetLoader<T extends Identifiable> extends ObjectLookup<T> {
    Set<T> findByObjects(Collection<T> objects, boolean requireAll);

    default Set<T> findAllByObjects(Collection<T> objects) {
        return findByObjects(objects, true);
    }

    default Set<T> findExistingObjects(Collection<T> objects) {
        return findByObjects(objects, false);
    }

    @Override
    default Optional<T> findOptional(T object) {
        return findExistingObjects(Collections.singleton(object)).stream().findFirst();
    }
}
