/*
 * Describes a cache key that pairs a portal id with a property name. Its key string is the id, a
 * hyphen and the name, so 42 and "email" give "42-email". fromProperty builds the key from a
 * property definition.
 */
package com.hubspot.content;

import com.hubspot.content.ContactProtos.ContactProperty2;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class PortalIdNameBase implements CacheKey {

    private static final String KEY_FORMAT = "%d-%s";

    @Value.Parameter(order = 0)
    public abstract int getPortalId();

    @Value.Parameter(order = 1)
    public abstract String getName();

    @Override
    @Value.Lazy
    public String getKeyString() {
        return String.format(KEY_FORMAT, getPortalId(), getName());
    }

    public static PortalIdName fromProperty(ContactProperty2 property) {
        return PortalIdName.of(property.getPortalId(), property.getName());
    }

}
