/*
 * Read-only wrapper over a property definition and its options, exposing the definition's values
 * through its own getters.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.Optional;

public class PropertyView {
    private final PropertyDefinition property;
    private final ImmutableList<PropertyOption> options;

    /**
     * Builds a view with an empty option list.
     */
    public PropertyView(PropertyDefinition property) {
        this.property = property;
        this.options = ImmutableList.of();
    }

    public PropertyView(@JsonProperty("property") PropertyDefinition property,
                        @JsonProperty("options") List<PropertyOption> options) {
        this.property = property;
        // Copied, so later changes to the caller's list don't show here; a null list throws
        // NullPointerException.
        this.options = ImmutableList.copyOf(options);
    }

    /**
     * Unwraps the id with get(), so a definition without an id makes this throw
     * NoSuchElementException.
     */
    public int getId() {
        return property.getId().get();
    }

    /**
     * Same rule for display order: an empty value throws rather than returning a default.
     */
    public int getDisplayOrder() {
        return property.getDisplayOrder().get();
    }

    public String getName() {
        return property.getName();
    }

    public String getLabel() {
        return property.getLabel();
    }

    public PropertyDefinition.FieldType getFieldType() {
        return property.getFieldType();
    }

    public ImmutableList<PropertyOption> getOptions() {
        return options;
    }

    public Optional<String> getDescription() {
        return property.getDescription();
    }

    public Optional<String> getHelpText() {
        // falls back to the deprecated description when no help text is set
        return OptionalConverter.firstPresent(property.getHelpText(), property.getDescription());
    }
}
