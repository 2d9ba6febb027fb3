/*
 * Unchecked exception carrying only a message, thrown when a requested scope group is absent.
 */
package com.hubspot.content;

public class ScopeGroupMissingException extends RuntimeException {
    public ScopeGroupMissingException(String message) {
        super(message);
    }
}
