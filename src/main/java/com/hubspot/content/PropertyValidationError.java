/*
 * Error entity built from one validation conflict: it copies the conflict's message and error type
 * name, sets status 'validation_failure', and reads name and validity back from the conflict.
 */
package com.hubspot.content;

import com.hubspot.content.PropertyProtos.ConflictResult;
import com.hubspot.exceptions.ErrorEntity;

public class PropertyValidationError extends ErrorEntity {
    private final ConflictResult property;

    public PropertyValidationError(ConflictResult property) {
        setMessage(property.getMessage());
        setStatus("validation_failure");
        setErrorType(property.getErrorType().name());
        this.property = property;
    }

    public String getPropertyName() {
        return property.getName();
    }

    public boolean isValid() {
        return property.getValid();
    }
}
