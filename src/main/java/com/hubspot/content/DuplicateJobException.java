/*
 * Unchecked error whose fixed message says a job was already queued today.
 */
package com.hubspot.content;

public class DuplicateJobException extends RuntimeException {
    @Override
    public String getMessage() {
        return String.format("Already queued a job today");
    }

}
