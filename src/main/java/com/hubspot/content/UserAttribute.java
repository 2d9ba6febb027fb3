/*
 * Read-only view over an attribute proto that exposes its fields and compares by the wrapped
 * proto.
 */
package com.hubspot.content;

import com.google.common.collect.Lists;

import java.util.List;

public class UserAttribute {

    private final AttributeProtos.Attribute2 attribute;

    /**
     * Protected, so code outside the package gets instances through wrapAll or a subclass.
     */
    protected UserAttribute(AttributeProtos.Attribute2 attribute) {
        this.attribute = attribute;
    }

    public AttributeProtos.Attribute2 getAttribute() {
        return attribute;
    }

    public int getId() {
        return attribute.getId();
    }

    public int getUserId() {
        return attribute.getUserId();
    }

    public String getEmail() {
        return attribute.getEmail();
    }

    public String getKey() {
        return attribute.getKey();
    }

    public String getValue() {
        return attribute.getValue();
    }

    /**
     * Builds a new list in input order; an empty input gives an empty list.
     */
    public static List<UserAttribute> wrapAll(List<AttributeProtos.Attribute2> attributes) {
        List<UserAttribute> wrapped = Lists.newArrayList();
        for (AttributeProtos.Attribute2 attribute : attributes) {
            wrapped.add(new UserAttribute(attribute));
        }
        return wrapped;
    }

    @Override
    public int hashCode() {
        return attribute.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        // An exact class match is required, so a subclass instance never equals a plain
        // UserAttribute even with the same proto.
        if (getClass() != obj.getClass())
            return false;
        return getAttribute().equals( ((UserAttribute) obj).getAttribute());
    }
}
