/*
 * Base for structured cell values such as images and locations. They are serialized to a map that
 * starts with a type key and are read back through ComplexTypeDeserializer.
 */
package com.hubspot.content.model.hubdb.types;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

@JsonDeserialize(using = ComplexTypeDeserializer.class)
public abstract class ComplexType implements Exportable {

    @JsonIgnore
    abstract Map<String, Object> getObjectMap();

    public Map<String, Object> asMap() {
        // ImmutableMap.Builder rejects duplicate keys on build, so getObjectMap must not produce a
        // "type" key.
        return ImmutableMap.<String, Object>builder().put("type", getType()).putAll(getObjectMap()).build();
    }

    /**
     * The keys and values given in turn, in that order, leaving out a key whose value is null.
     */
    static Map<String, Object> nonNullEntries(Object... keysAndValues) {
        ImmutableMap.Builder<String, Object> map = ImmutableMap.builder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                map.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return map.build();
    }

    public String getType() {
        // Image gives "image"; ComplexTypeDeserializer keys its lookup by the same lowercased
        // simple name.
        return getClass().getSimpleName().toLowerCase();
    }

}
