/*
 * Describes an event type through read-only getters, paired with a mutable builder that implements
 * the same interface. Each setter assigns one field and returns the builder, so calls chain. Each
 * getter of the builder returns its field directly, so a half-filled builder can already be read
 * as a definition. Optional fields and the property list start empty rather than null, while id
 * and kind start null and version starts at 0 until set.
 */
package com.hubspot.content;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Definition of an event type: its id, version, object kind, instance bounds, timestamps, urls,
 * domain, description, category and properties. The builder is itself a definition, and building
 * returns a copy of it (see {@link ImmutableBuilderBase}).
 */
public interface ApplicationDefinition extends BuilderSource<ApplicationDefinition.ApplicationDefinitionBuilder> {

  String getId();

  int getVersion();

  EventModels.ObjectType getKind();

  Optional<Integer> getMaxInstances();

  Optional<Integer> getMinInstances();

  Optional<Long> getCreatedAt();

  Optional<Long> getUpdatedAt();

  Optional<String> getHomepageUrl();

  Optional<String> getSupportUrl();

  Optional<String> getDomain();

  Optional<String> getDescription();

  Optional<HeatmapData> getCategory();

  List<EventProperty> getProperties();

  /**
   * Every getter and setter here reads or writes exactly one field, with no checks between fields.
   */
  class ApplicationDefinitionBuilder
      extends ImmutableBuilderBase<ApplicationDefinition, ApplicationDefinitionBuilder>
      implements ApplicationDefinition {

    /**
     * Starts null; getId returns whatever setId last stored, null included.
     */
    private String id;
    /**
     * Reads as 0 when setVersion is never called.
     */
    private int version;
    private EventModels.ObjectType kind;
    /**
     * Each optional field starts empty, so a definition built without calling its setter reads as
     * absent rather than null.
     */
    private Optional<Integer> maxInstances = Optional.empty();
    private Optional<Integer> minInstances = Optional.empty();
    private Optional<Long> createdAt = Optional.empty();
    private Optional<Long> updatedAt = Optional.empty();
    private Optional<String> homepageUrl = Optional.empty();
    private Optional<String> supportUrl = Optional.empty();
    private Optional<String> domain = Optional.empty();
    private Optional<String> description = Optional.empty();
    private Optional<HeatmapData> category = Optional.empty();
    /**
     * A fresh mutable list for each builder; getProperties hands out this same list, so adding to
     * the result changes the builder's properties.
     */
    private List<EventProperty> properties = new ArrayList<>();

    @Override
    public String getId() {
      return id;
    }

    public ApplicationDefinitionBuilder setId(String id) {
      this.id = id;
      return this;
    }

    @Override
    public int getVersion() {
      return version;
    }

    public ApplicationDefinitionBuilder setVersion(int version) {
      this.version = version;
      return this;
    }

    @Override
    public EventModels.ObjectType getKind() {
      return kind;
    }

    public ApplicationDefinitionBuilder setKind(EventModels.ObjectType kind) {
      this.kind = kind;
      return this;
    }

    @Override
    public Optional<Integer> getMaxInstances() {
      return maxInstances;
    }

    /**
     * Stores the bound as given; setting the maximum leaves the minimum unchanged, and the
     * reverse.
     */
    public ApplicationDefinitionBuilder setMaxInstances(Optional<Integer> maxInstances) {
      this.maxInstances = maxInstances;
      return this;
    }

    @Override
    public Optional<Integer> getMinInstances() {
      return minInstances;
    }

    public ApplicationDefinitionBuilder setMinInstances(Optional<Integer> minInstances) {
      this.minInstances = minInstances;
      return this;
    }

    @Override
    public Optional<Long> getCreatedAt() {
      return createdAt;
    }

    public ApplicationDefinitionBuilder setCreatedAt(Optional<Long> createdAt) {
      this.createdAt = createdAt;
      return this;
    }

    @Override
    public Optional<Long> getUpdatedAt() {
      return updatedAt;
    }

    public ApplicationDefinitionBuilder setUpdatedAt(Optional<Long> updatedAt) {
      this.updatedAt = updatedAt;
      return this;
    }

    @Override
    public Optional<String> getHomepageUrl() {
      return homepageUrl;
    }

    public ApplicationDefinitionBuilder setHomepageUrl(Optional<String> homepageUrl) {
      this.homepageUrl = homepageUrl;
      return this;
    }

    @Override
    public Optional<String> getSupportUrl() {
      return supportUrl;
    }

    public ApplicationDefinitionBuilder setSupportUrl(Optional<String> supportUrl) {
      this.supportUrl = supportUrl;
      return this;
    }

    @Override
    public Optional<String> getDomain() {
      return domain;
    }

    public ApplicationDefinitionBuilder setDomain(Optional<String> domain) {
      this.domain = domain;
      return this;
    }

    @Override
    public Optional<String> getDescription() {
      return description;
    }

    public ApplicationDefinitionBuilder setDescription(Optional<String> description) {
      this.description = description;
      return this;
    }

    @Override
    public Optional<HeatmapData> getCategory() {
      return category;
    }

    public ApplicationDefinitionBuilder setCategory(Optional<HeatmapData> category) {
      this.category = category;
      return this;
    }

    @Override
    public List<EventProperty> getProperties() {
      return properties;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through this builder; a null argument is returned as null by getProperties.
     */
    public ApplicationDefinitionBuilder setProperties(List<EventProperty> properties) {
      this.properties = properties;
      return this;
    }
  }
}
