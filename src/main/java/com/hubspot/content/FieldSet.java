/*
 * Groups an ordered list of fields with a set of allowed domains, built through a chained setter
 * builder.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.List;
import java.util.Set;

public interface FieldSet extends BuilderSource<FieldSet.FieldSetBuilder> {
    List<Field2> getFields();
    Set<String> getAllowedDomains();

    class FieldSetBuilder extends ImmutableBuilderBase<FieldSet, FieldSetBuilder> implements FieldSet {
        /**
         * Both collections start null, so their getters return null until the matching setters
         * run.
         */
        private ImmutableList<Field2> fields;
        private ImmutableSet<String> allowedDomains;

        @Override
        public List<Field2> getFields() {
            return fields;
        }

        public FieldSetBuilder setFields(ImmutableList<Field2> fields) {
            // Stores the caller's immutable list as-is; no copy is needed because it can't change.
            this.fields = fields;
            return this;
        }

        @Override
        public Set<String> getAllowedDomains() {
            return allowedDomains;
        }

        public FieldSetBuilder setAllowedDomains(ImmutableSet<String> allowedDomains) {
            this.allowedDomains = allowedDomains;
            return this;
        }
    }
}
