/*
 * Unchecked error for usage-logging failures, built from either a message or a wrapped cause.
 */
package com.hubspot.content;

public class UsageLoggingException extends RuntimeException {

    public UsageLoggingException(String message) {
        super(message);
    }

    public UsageLoggingException(Throwable throwable) {
        super(throwable);
    }
}
