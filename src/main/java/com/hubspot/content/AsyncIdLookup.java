package com.hubspot.content;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

/**
 * Operations for looking up {@link Identifiable} records without blocking.
 */
public interface AsyncIdLookup<T extends Identifiable> {

    CompletableFuture<Optional<T>> lookupAsync(int id);

    default CompletableFuture<T> getAsync(int id) {
        // Unwraps the Optional with the function Checks.requireObjectAt builds for this id.
        return lookupAsync(id).thenApply(Checks.requireObjectAt(id));
    }

}
