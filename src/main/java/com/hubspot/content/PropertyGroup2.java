/*
 * Defines the built-in property groups, each with a display name and order, and turns them into
 * PropertyGroupDefinition messages flagged as HubSpot-defined. A map of all groups is built once
 * at class load, while excluding builds a new map on each call.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.PropertyProtos.PropertyGroupDefinition;

import java.util.Set;

public enum PropertyGroup2 {
    contactinformation("Contact Information", 0),
    companyinformation("Company Information", 1),
    socialmediainformation("Social Media Information", 2),
    emailinformation("Email Information", 3),
    analyticsinformation("Web Analytics History", 4),

    conversioninformation("Conversion Information", 5),
    ;

    /**
     * Keys are the lowercased constant names, which are already lowercase, so each key equals
     * name(); entries follow declaration order.
     */
    private static final ImmutableMap<String, PropertyGroupDefinition> PROPERTIES_BY_NAME;
    static {
        ImmutableMap.Builder<String, PropertyGroupDefinition> propertiesByNameBuilder = ImmutableMap
            .builder();
        for (PropertyGroup2 group : PropertyGroup2.values()) {
            propertiesByNameBuilder.put(group.name().toLowerCase(),
                group.toProperty());
        }
        PROPERTIES_BY_NAME = propertiesByNameBuilder.build();
    }

    private final String displayName;
    private final int order;

    private PropertyGroup2(String displayName, int order) {
        this.displayName = displayName;
        this.order = order;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public int getOrder() {
        return this.order;
    }

    /**
     * Builds a new message on each call.
     */
    public PropertyGroupDefinition toProperty() {
        return PropertyGroupDefinition.newBuilder()
            .setName(name())
            .setDisplayName(displayName)
            .setDisplayOrder(order)
            .setHubspotDefined(true)
            .build();
    }

    public static ImmutableMap<String, PropertyGroupDefinition> getPropertiesByName() {
        return PROPERTIES_BY_NAME;
    }

    /**
     * Skips the given groups without renumbering the rest, e.g. excluding emailinformation leaves
     * five entries with orders 0, 1, 2, 4 and 5; a null set throws NullPointerException.
     */
    public static ImmutableMap<String, PropertyGroupDefinition> excluding(
        Set<PropertyGroup2> set) {
        ImmutableMap.Builder<String, PropertyGroupDefinition> propertiesByNameBuilder = ImmutableMap
            .builder();
        for (PropertyGroup2 group : PropertyGroup2.values()) {
            if (!set.contains(group)) {
                propertiesByNameBuilder.put(group.name().toLowerCase(),
                    group.toProperty());
            }
        }
        return propertiesByNameBuilder.build();
    }

}
