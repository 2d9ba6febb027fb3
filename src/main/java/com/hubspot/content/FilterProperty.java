/*
 * Pairs a contact property name with a filter operator as a value type that works as a hash-set
 * key. The static helpers walk a ContactProperty's filter groups and nested property lists,
 * gathering each distinct property and operator pair the list's filters mention.
 */
package com.hubspot.content;

import com.google.common.collect.Sets;
import com.google.seventeen.common.base.Objects;
import com.hubspot.content.ContactProtos.ContactProperty.PropertyValue.PropertyKey.PropertyOperator;
import com.hubspot.content.ContactProtos.ContactProperty;
import com.hubspot.content.ContactProtos.ContactProperty.PropertyValue;
import com.hubspot.content.ContactProtos.ContactProperty.PropertyValue.PropertyKey;
import com.hubspot.content.ContactProtos.ContactProperty.PropertyValue.PropertyKey.PropertyList.PropertyListItem;

import java.util.Collection;
import java.util.Set;

public class FilterProperty {
    /**
     * equals and hashCode depend on these two fields, so they must not change while the object
     * sits in a hash set.
     */
    String property;
    PropertyOperator operator;

    public FilterProperty(String property, PropertyOperator operator) {
        this.property = property;
        this.operator = operator;
    }

    public String getProperty() {
        return property;
    }

    public PropertyOperator getOperator() {
        return operator;
    }

    @Override
    public boolean equals(Object obj) {
        // Two instances are equal when both property and operator match; Objects.equal treats two
        // nulls as equal.
        if (this == obj) {
            return true;
        } else if (obj instanceof FilterProperty) {
            FilterProperty that = (FilterProperty) obj;
            return Objects.equal(this.property, that.property) &&
                    Objects.equal(this.operator, that.operator);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(property, operator);
    }

    // walks nested property lists recursively
    public static Set<FilterProperty> collectFilterProperties(PropertyKey filter) {
        Set<FilterProperty> filterProperties = Sets.newHashSet();
        if (filter.hasProperty()) {
            filterProperties.add(new FilterProperty(filter.getProperty(), filter.getOperator()));
        }
        if (filter.hasSecondaryProperty()) {
            // The secondary property takes the filter's single operator, e.g. property a,
            // secondary b and operator X give (a, X) and (b, X).
            filterProperties.add(new FilterProperty(filter.getSecondaryProperty(), filter.getOperator()));
        }
        if (filter.hasPropertyList()) {
            for (PropertyListItem listItem : filter.getPropertyList().getItemsList()) {
                // Recurses into each item's filter and merges the result; duplicates found at any
                // depth collapse in the set, and there is no depth limit.
                filterProperties.addAll(collectFilterProperties(listItem.getFilter()));
            }
        }
        return filterProperties;
    }

    public static Set<FilterProperty> collectListProperties(ContactProperty list) {
        Set<FilterProperty> listProperties = Sets.newHashSet();
        Collection<PropertyValue> filterGroups = list.getFiltersList();
        for (PropertyValue filterGroup : filterGroups) {
            // Outer loop over filter groups, inner over each group's filters; the result is an
            // unordered set with no grouping kept.
            for (PropertyKey filter : filterGroup.getFiltersList()) {
                listProperties.addAll(collectFilterProperties(filter));
            }
        }
        return listProperties;
    }
}
