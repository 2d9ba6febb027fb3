/*
 * Describes a page: optional id and parent id, a label, an optional title and meta description,
 * and a set of allowed domains. The builder holds these as plain fields and returns itself from
 * every setter, so calls can be chained.
 */
package com.hubspot.content;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

public interface PageConfig extends BuilderSource<PageConfig.PageConfigBuilder> {
    Optional<Integer> getId();
    Optional<Integer> getParentId();
    /**
     * Label must be non-null and 5 to 256 characters.
     */
    @NotNull @Size(min = 5, max = 256)
    String getLabel();
    Optional<String> getTitle();
    Optional<String> getMetaDescription();
    Set<String> getAllowedDomains();

    /**
     * Every Optional starts empty and the label starts null.
     */
    class PageConfigBuilder extends ImmutableBuilderBase<PageConfig, PageConfigBuilder> implements PageConfig {
        private Optional<Integer> id = Optional.empty();
        private Optional<Integer> parentId = Optional.empty();
        private String label;
        private Optional<String> title = Optional.empty();
        private Optional<String> metaDescription = Optional.empty();
        /**
         * Starts as a mutable HashSet, and getAllowedDomains returns this same set, so callers
         * that add to it change the builder.
         */
        private Set<String> allowedDomains = new HashSet<>();

        @Override
        public Optional<Integer> getParentId() {
            return parentId;
        }

        public PageConfigBuilder setParentId(Optional<Integer> parentId) {
            this.parentId = parentId;
            return this;
        }

        @Override
        public Optional<Integer> getId() {
            // PageView calls get() on this id, so it must be present before a PageView is built
            // from the page.
            return id;
        }

        public PageConfigBuilder setId(Optional<Integer> id) {
            this.id = id;
            return this;
        }

        @Override
        public String getLabel() {
            return label;
        }

        public PageConfigBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        @Override
        public Optional<String> getTitle() {
            return title;
        }

        public PageConfigBuilder setTitle(Optional<String> title) {
            this.title = title;
            return this;
        }

        @Override
        public Set<String> getAllowedDomains() {
            return allowedDomains;
        }

        public PageConfigBuilder setAllowedDomains(Set<String> allowedDomains) {
            // Keeps the caller's set itself, so later changes the caller makes show up here.
            this.allowedDomains = allowedDomains;
            return this;
        }

        @Override
        public Optional<String> getMetaDescription() {
            return metaDescription;
        }

        public PageConfigBuilder setMetaDescription(Optional<String> metaDescription) {
            this.metaDescription = metaDescription;
            return this;
        }
    }
}
