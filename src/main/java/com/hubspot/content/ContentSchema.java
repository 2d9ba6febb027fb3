/*
 * Describes a content schema as a set of field values, a free-form property map and a set of
 * allowed domains. The nested builder also implements the interface, so a partly built instance
 * can be read through the same getters.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Map;
import java.util.Set;

public interface ContentSchema extends BuilderSource<ContentSchema.ContentSchemaBuilder> {
    Set<FieldValue> getFields();
    Map<String, Object> getProperties();
    Set<String> getAllowedDomains();

    /**
     * Every collection starts empty, so getters return empty collections rather than null before
     * any setter runs.
     */
    class ContentSchemaBuilder extends ImmutableBuilderBase<ContentSchema, ContentSchemaBuilder> implements ContentSchema {
        private ImmutableSet< FieldValue> fields = ImmutableSet.of();
        private ImmutableMap<String, Object> properties = ImmutableMap.of();
        private ImmutableSet<String> allowedDomains = ImmutableSet.of();


        @Override
        public Set<FieldValue> getFields() {
            return fields;
        }

        public ContentSchemaBuilder setFields(Set<FieldValue> fields) {
            // Guava's copyOf takes a snapshot, so later changes to the caller's set don't leak in;
            // it throws NullPointerException on a null set or element.
            this.fields = ImmutableSet.copyOf(fields);
            return this;
        }

        @Override
        public Map<String, Object> getProperties() {
            return this.properties;
        }

        public ContentSchemaBuilder setProperties(Map<String, Object> properties) {
            this.properties = ImmutableMap.copyOf(properties);
            return this;
        }

        @Override
        public Set<String> getAllowedDomains() {
            return allowedDomains;
        }

        public ContentSchemaBuilder setAllowedDomains(ImmutableSet<String> allowedDomains) {
            // Unlike the other two setters, this keeps the caller's set as given, with no copy.
            this.allowedDomains = allowedDomains;
            return this;
        }
    }
}
