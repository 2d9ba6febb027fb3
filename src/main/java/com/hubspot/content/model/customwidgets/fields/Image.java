/*
 * Describes an image field, a Field subclass that reports four fixed value suffixes and leaves
 * null properties out of JSON.
 */
package com.hubspot.content.model.customwidgets.fields;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.collect.ImmutableList;
import com.hubspot.content.model.customwidgets.Field;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonDeserialize(using = JsonDeserializer.None.class)
public class Image extends Field {
    private static final List<String> SUFFIXES = ImmutableList.of("alt", "height", "src", "width");

    public Image() {}

    public Image(String name) {
        super(name);
    }

    @Override
    @JsonIgnore
    public List<String> getValueSuffixes() {
        return SUFFIXES;
    }
}
