/*
 * Partial ContentFilter that leaves property acceptance and record filtering abstract and supplies
 * defaults of no ignored keys and non-strict mode. It does not implement getRequiredKeys, so every
 * concrete subclass must supply that as well as the three abstract methods.
 */
package com.hubspot.content;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class AbstractContentFilter implements ContentFilter {

    @Override
    public abstract boolean acceptsProperty(ContactProtos.ContactProperty.PropertyValue.PropertyKey propertyKey);

    @Override
    public abstract Collection<ContactProtos.ContactProperty> filterRecords(
        Collection<ContactProtos.ContactProperty> properties,
        Collection<ContactProtos.Identity> identities);

    @Override
    public Collection<String> getIgnoredKeys() {

        return Collections.emptyList();
    }

    @Override
    public boolean isStrict() {

        return false;
    }

    @Override
    public abstract boolean acceptsProperties(
        List<ContactProtos.ContactProperty.PropertyValue> versions,
        Collection<ContactProtos.Identity> identities);
}
