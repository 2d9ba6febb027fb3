/*
 * Conflict exception that only passes the fixed string DUPLICATE_LABEL_ERROR to its parent
 * constructor.
 */
package com.hubspot.content;

public class DuplicateLabelException extends ConflictException2 {
    public DuplicateLabelException() {
        super("DUPLICATE_LABEL_ERROR");
    }
}
