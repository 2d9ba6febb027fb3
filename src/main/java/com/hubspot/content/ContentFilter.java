/*
 * Contract for filtering contact properties: accepting a single key or a list of value versions
 * for given identities, filtering a record collection, and exposing ignored and required key names
 * plus a strict flag.
 */
package com.hubspot.content;

import java.util.Collection;
import java.util.List;

public interface ContentFilter {
    Collection<ContactProtos.ContactProperty> filterRecords(
        Collection<ContactProtos.ContactProperty> properties,
        Collection<ContactProtos.Identity> identities);

    Collection<String> getIgnoredKeys();

    boolean isStrict();

    Collection<String> getRequiredKeys();

    boolean acceptsProperty(ContactProtos.ContactProperty.PropertyValue.PropertyKey propertyKey);


    boolean acceptsProperties(List<ContactProtos.ContactProperty.PropertyValue> versions, Collection<ContactProtos.Identity> identities);
}
