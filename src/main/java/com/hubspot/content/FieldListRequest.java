/*
 * Jackson-bound request body carrying a list of fields.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.ImmutableList;

import java.util.List;

public class FieldListRequest {
    private final ImmutableList<Field2> fields;

    /**
     * Reads the JSON "fields" array; copyOf throws NullPointerException if the array is missing or
     * holds nulls.
     */
    @JsonCreator
    public FieldListRequest(@JsonProperty("fields") List<Field2> fields) {
        this.fields = ImmutableList.copyOf(fields);
    }

    public ImmutableList<Field2> getFields() {
        return fields;
    }
}
