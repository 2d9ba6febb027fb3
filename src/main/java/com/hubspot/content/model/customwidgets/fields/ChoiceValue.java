/*
 * Holds one option as a label and value that travel through JSON as a two-element array: the array
 * constructor reads [label, value] and getAsList writes the same shape back, while the getters are
 * hidden so no object form appears.
 */
package com.hubspot.content.model.customwidgets.fields;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.collect.ImmutableList;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class ChoiceValue implements Serializable {
    private String label;
    private String value;

    // Built from a two-element [label, value] array in JSON
    @JsonCreator
    public ChoiceValue(String[] tuple) {
        // Rejects null and any length other than two; for ["Small", "s"] the label becomes "Small"
        // and the value "s", while ["a"] throws.
        if (tuple == null || tuple.length != 2) {
            throw new IllegalArgumentException("wrong number of arguments passed to ChoiceValue");
        }

        this.label = tuple[0];
        this.value = tuple[1];
    }

    public ChoiceValue(String label, String value) {
        this.label = label;
        this.value = value;
    }

    @JsonIgnore
    public String getLabel() {
        return label;
    }

    @JsonIgnore
    public String getValue() {
        return value;
    }

    // Serialized back as a [label, value] list
    @JsonValue
    public List<String> getAsList() {
        // Guava's ImmutableList.of rejects null elements, so a null label or value makes this
        // method, and therefore serialization, throw NullPointerException.
        return ImmutableList.of(label, value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ChoiceValue that = (ChoiceValue) o;
        return Objects.equals(label, that.label) &&
                Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(label, value);
    }
}
