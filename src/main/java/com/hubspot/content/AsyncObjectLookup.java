/*
 * Non-blocking lookup from a sample object; getAsync converts the Optional result through
 * Checks.requireObjectAt, keyed by that object's id.
 */
package com.hubspot.content;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

public interface AsyncObjectLookup<T extends Identifiable> {

    CompletableFuture<Optional<T>> lookupAsync(T object);

    default CompletableFuture<T> getAsync(T object) {
        return lookupAsync(object).thenApply(Checks.requireObjectAt(object.getId()));
    }

}
