/*
 * Immutable result of an operation on one model: its id, whether it succeeded and an optional
 * message. Jackson builds it through the annotated constructor from the properties id, succeeded
 * and message.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Optional;

public class OperationResult2<I> {
    private final boolean succeeded;
    private final Optional<String> message;
    private final I id;

    @JsonCreator
    public OperationResult2(@JsonProperty("id") I id,
                           @JsonProperty("succeeded") boolean succeeded,
                           @JsonProperty("message") Optional<String> message) {
        this.succeeded = succeeded;
        this.message = message;
        this.id = id;
    }

    public boolean isSucceeded() {
        return succeeded;
    }

    public Optional<String> getMessage() {
        return message;
    }

    public I getId() {
        return id;
    }
}
