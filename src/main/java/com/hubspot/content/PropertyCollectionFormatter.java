/*
 * Formats a collection of property values for one portal. It loads the matching property
 * definitions from either the legacy per-portal cache or the per-name cache, depending on a flag.
 * It then runs each value through the formatting step bound to its field type. Output keeps the
 * input order, and any value without a definition or step is passed through.
 */
package com.hubspot.content;

import static com.hubspot.content.GuavaCollectors.toImmutableMap;
import static com.hubspot.content.GuavaCollectors.toImmutableSet;

import com.google.common.collect.Lists;
import com.hubspot.content.ContactProtos.ContactProperty2;
import com.hubspot.content.ContactProtos.FieldType;
import com.hubspot.content.PropertyProtos.PropertyValue;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class PropertyCollectionFormatter {

    private final PropertyClientCache propertiesCache;
    private final RenderingPropertyCache legacyCache;
    private final Map<FieldType, PropertyFormatStep> formatters;
    private final LocaleCache localeProvider;
    private final Value2<Boolean> useLegacyCache;

    PropertyCollectionFormatter(PropertyClientCache propertiesCache,
                                RenderingPropertyCache legacyCache,
                                Map<FieldType, PropertyFormatStep> formatters,
                                LocaleCache localeProvider,
                                Value2<Boolean> useLegacyCache) {
        this.propertiesCache = propertiesCache;
        this.legacyCache = legacyCache;
        this.formatters = formatters;
        this.localeProvider = localeProvider;
        this.useLegacyCache = useLegacyCache;
    }

    public Collection<PropertyValue> format(int portalId, Collection<PropertyValue> properties) {
        // The locale is looked up per portal when the caller does not supply one.
        return formatProperties(portalId, localeProvider.getLocale(portalId), properties);
    }

    public Collection<PropertyValue> formatProperties(int portalId, Locale locale, Collection<PropertyValue> properties) {
        Set<String> propertyNames = properties.stream()
                .map(PropertyValue::getName)
                .collect(toImmutableSet());

        Map<String, ContactProperty2> props = null;
        // The flag is read on every call, so it can switch between calls; the legacy path loads
        // every property of the portal, while the other path loads only the requested names.
        if (useLegacyCache.get()) {
            props = legacyCache.getPropertyMap(portalId);
        } else {
            // Names whose lookup came back empty are left out, so those values skip formatting
            // below.
            props = propertiesCache.getProperties(portalId, propertyNames).entrySet().stream()
                .filter(entry -> entry.getValue().isPresent())
                .collect(toImmutableMap(
                        Map.Entry::getKey,
                        entry -> entry.getValue().get()
                ));

        }

        PropertyFormatContext context = new PropertyFormatContext(portalId, props, locale);
        // The output has the same size and order as the input.
        List<PropertyValue> formattedProperties = Lists.newArrayListWithCapacity(properties.size());
        for (PropertyValue prop : properties) {
            if (props.containsKey(prop.getName())) {
                FieldType type = props.get(prop.getName()).getType();
                // Only types with a bound step change; RenderingModule binds date, datetime,
                // enumeration and number.
                if (formatters.containsKey(type)) {
                    prop = formatters.get(type).apply(prop, context);
                }
            }
            formattedProperties.add(prop);
        }

        return formattedProperties;
    }
}
