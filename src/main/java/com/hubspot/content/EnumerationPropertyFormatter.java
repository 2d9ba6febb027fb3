/*
 * Replaces stored enumeration values with the labels from the property's definition in the
 * context. A value containing semicolons is treated as several values, each labelled separately
 * and joined with ", ". Values with no matching labelled option keep their raw text.
 */
package com.hubspot.content;

import com.google.common.base.Splitter;
import com.google.inject.Singleton;
import com.hubspot.content.ContactProtos.ContactProperty2;
import com.hubspot.content.ContactProtos.EnumOption;
import com.hubspot.content.PropertyProtos.PropertyValue;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

@Singleton
public class EnumerationPropertyFormatter implements PropertyFormatStep {

    @Override
    public PropertyValue apply(PropertyValue prop, PropertyFormatContext ctx) {
        ContactProperty2 property = ctx.getProperties().get(prop.getName());

        // A property with no definition in the context is returned untouched.
        if (property != null) {
            String formatted;
            String value = prop.getValue();
            // For example, "a; b" with options a→"A" and b→"B" becomes "A, B"; each piece is
            // trimmed before lookup.
            if (value.contains(";")) {
                formatted = splitAndLabel(value, property.getOptionsList());
            } else {
                formatted = labelFor(value, property.getOptionsList());
            }

            // A new message is built only when the text changed; otherwise the same instance is
            // returned.
            if (!formatted.equals(value)) {
                return prop.toBuilder().setValue(formatted).build();
            }
        }

        return prop;
    }

    private String splitAndLabel(String value, List<EnumOption> options) {
        return StreamSupport.stream(Splitter.on(';').split(value).spliterator(), false)
                .map(String::trim)
                .map(propVal -> labelFor(propVal, options))
                .collect(Collectors.joining(", "));
    }

    private String labelFor(String value, List<EnumOption> options) {
        for (EnumOption option : options) {
            // The first option whose value matches wins; a match with an empty label is skipped,
            // so the raw value can remain.
            if (option.getValue().equals(value) && !option.getLabel().isEmpty()) {
                return option.getLabel();
            }
        }

        return value;
    }
}
