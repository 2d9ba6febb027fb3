package com.hubspot.content;

import java.util.NoSuchElementException;
import java.util.Optional;

/**
 * Operations for looking up {@link Identifiable} records
 * given their ID.
 */
public interface OptionalIdLookup<T extends Identifiable> {

    Optional<T> findOptionalById2(int id);

    default T findById2(int id) {
        // Empty results throw, for example "object missing at id=42".
        return findOptionalById2(id)
                .orElseThrow(() -> new NoSuchElementException(String.format("object missing at id=%d", id)));
    }

}
