/*
 * Looks up a record from a sample object; find throws NoSuchElementException naming that object's
 * id when empty.
 */
package com.hubspot.content;

import java.util.NoSuchElementException;
import java.util.Optional;

public interface ObjectLookup<T extends Identifiable> {
    Optional<T> findOptional(T object);

    default T find(T object) {
        return findOptional(object).orElseThrow(() -> new NoSuchElementException(String.format("object missing at id=%d", object.getId())));
    }
}
