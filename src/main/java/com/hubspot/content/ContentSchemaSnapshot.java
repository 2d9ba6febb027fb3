/*
 * Read-only holder of a set of field names and a property map.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class ContentSchemaSnapshot {
    private final ImmutableSet<String> fields;
    private final Map<String, Object> properties;

    public ContentSchemaSnapshot(Set<String> fields, Map<String, Object> properties) {
        this.fields = ImmutableSet.copyOf(fields);
        // The map is wrapped, not copied, so later edits to the caller's map still show through
        // this view.
        this.properties = Collections.unmodifiableMap(properties);
    }

    public Set<String> getFields() {
        return fields;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }
}
