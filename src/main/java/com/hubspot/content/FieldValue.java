/*
 * Immutable triple of a field name, its label and an optional value, readable from JSON.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Optional;

public class FieldValue {
    private final String fieldName;
    private final String label;
    private final Optional<String> value;

    /**
     * Jackson maps the fieldName, label and value properties onto these parameters.
     */
    @JsonCreator
    public FieldValue(@JsonProperty("fieldName") String fieldName,
                      @JsonProperty("label") String label,
                      @JsonProperty("value") Optional<String> value) {
        this.fieldName = fieldName;
        this.label = label;
        this.value = value;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getLabel() {
        return label;
    }

    public Optional<String> getValue() {
        return value;
    }

    /**
     * Returns a new instance with only the value replaced; this object stays unchanged.
     */
    public FieldValue withValue(Optional<String> value) {
        return new FieldValue(this.fieldName, this.label, value);
    }
}
