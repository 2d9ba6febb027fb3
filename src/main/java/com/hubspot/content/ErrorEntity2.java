/*
 * Carries only an error message; the errors list is always empty and hasErrors always returns
 * false.
 */
package com.hubspot.content;

import java.util.Collections;
import java.util.List;

/**
 * Error entity for structured responses
 */
public class ErrorEntity2 {
    private final String message;

    public ErrorEntity2(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public List<?> getErrors() {
        return Collections.emptyList();
    }

    public boolean hasErrors() {
        return false;
    }
}
