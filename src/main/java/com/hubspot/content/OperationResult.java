/*
 * Outcome of an operation: a SUCCESS or ERROR status plus a message, readable from JSON.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class OperationResult {
    public enum Status {SUCCESS, ERROR}
    private final Status status;
    private final String message;

    /**
     * Message comes first and status second here, the reverse of the field order.
     */
    @JsonCreator
    public OperationResult(@JsonProperty("message") String message,
                           @JsonProperty("status") Status status) {
        this.message = message;
        this.status = status;
    }


    public String getMessage() {
        return message;
    }


    public Status getStatus() {
        return status;
    }
}
