/*
 * Unchecked error naming a request option the caller did not set; gated getters throw it.
 */
package com.hubspot.content;

public class IllegalRequestException extends RuntimeException {
    public IllegalRequestException(String option) {
        super(String.format("illegal request: %s was not specified in the request options", option));
    }
}
