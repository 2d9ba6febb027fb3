/*
 * Turns a map of property names to ConflictResult values into an exception listing every conflict,
 * or returns quietly when the map is empty. The plain path throws an unchecked ValidationException
 * with a JSON text message; the API path throws a ValidationApiException carrying an error entity
 * whose entries copy each ConflictResult with its property name filled in from the map key.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.collect.ImmutableMap;
import com.hubspot.content.PropertyProtos.ConflictResult;
import com.hubspot.exceptions.ErrorEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PropertyValidator2 {
    /**
     * For each entry the message gets an object with property, msg and error fields, error being
     * the error type's toString(); entries follow the map's iteration order.
     */
    public static void throwValidationException(
        Map<String, ConflictResult> invalidPropertyValues) {
        if (invalidPropertyValues.isEmpty()) {
            return;
        }
        JsonWriter message = new JsonWriter().startArray();
        for (Map.Entry<String, ConflictResult> entry : invalidPropertyValues
            .entrySet()) {
            message.startObject();
            message.writeStringField("property", entry.getKey());
            message.writeStringField("msg", entry.getValue().getMessage());
            message.writeStringField("error", entry.getValue().getErrorType().toString());
            message.endObject();
        }
        throw new ValidationException(
            message.endArray().asString(), invalidPropertyValues);
    }

    /**
     * Builds the same JSON array, but the resulting exception also gets an error entity built from
     * the map.
     */
    public static void throwValidationApiException(
        Map<String, ConflictResult> invalidPropertyValues) {
        if (invalidPropertyValues.isEmpty()) {
            return;
        }
        JsonWriter message = new JsonWriter().startArray();
        for (Map.Entry<String, ConflictResult> entry : invalidPropertyValues
            .entrySet()) {
            message.startObject();
            message.writeStringField("property", entry.getKey());
            message.writeStringField("msg", entry.getValue().getMessage());
            message.writeStringField("error", entry.getValue().getErrorType().toString());
            message.endObject();
        }
        throw new ValidationApiException(
            message.endArray().asString(), invalidPropertyValues);
    }

    /**
     * Always throws, since the one-entry map is never empty; ImmutableMap.of throws
     * NullPointerException if the name or result is null.
     */
    public static void validateSingle(
        String propertyName,
        ConflictResult result) {
        throwValidationException(ImmutableMap.of(propertyName, result));
    }

    @SuppressWarnings("serial")
    public static class ValidationException extends
        IllegalArgumentException {
        private Map<String, ConflictResult> invalidValues;

        public Map<String, ConflictResult> getInvalidValues() {
            return invalidValues;
        }

        public ValidationException(
            String message,
            final Map<String, ConflictResult> invalidValues) {
            // The JSON array follows a fixed prefix, e.g. one bad email gives "Property values
            // were not valid: " then a one-object array.
            super(String.format(
                "Property values were not valid: %s", message));
            this.invalidValues = invalidValues;
        }
    }

    /**
     * Copies each result through toBuilder and sets its property name from the map key, replacing
     * any name already on it; the input results stay unchanged.
     */
    public static List<ConflictResult> toErrorEntities(
        Map<String, ConflictResult> invalidValues) {
        List<ConflictResult> errorEntities = new ArrayList<>();
        for (Map.Entry<String, ConflictResult> entry : invalidValues
            .entrySet()) {
            errorEntities
                .add(entry.getValue().toBuilder().setPropertyName(entry.getKey()).build());
        }
        return errorEntities;
    }

    public static class ValidationApiException extends BadRequestException4 {

        public ValidationApiException(
            String message,
            List<ConflictResult> errorEntities) {
            super(message);
            setErrorEntity(new ValidationErrorEntity(
                errorEntities));
        }

        public ValidationApiException(
            String message,
            Map<String, ConflictResult> invalidValues) {
            this(message, PropertyValidator2
                .toErrorEntities(invalidValues));
        }

        /**
         * Empty values, such as an empty errors list, are left out when serialized.
         */
        @JsonInclude(JsonInclude.Include.NON_EMPTY)
        static class ValidationErrorEntity extends ErrorEntity {
            final List<ConflictResult> errors;

            ValidationErrorEntity(
                List<ConflictResult> errors) {
                setMessage("Property values were not valid");
                this.errors = errors;
            }

            public List<ConflictResult> getErrors() {
                return this.errors;
            }
        }
    }
}
