/*
 * Holds workflow filter settings in which each field is a java.util.Optional, so an empty value
 * means the setting was not given. The no-argument constructor leaves every field empty. The
 * workflow constructor fills all seven fields from the proto. Setters store the Optional exactly
 * as passed and return this so calls can be chained.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;
import java.util.Optional;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class OptionalFieldsFilter {
  /**
   * Each of these fields is empty after the no-argument constructor and present after the workflow
   * constructor.
   */
  private Optional<ProtoMessages.StatusFilterProto> primaryFilter;
  private Optional<Boolean> primaryEnabled;
  private Optional<ProtoMessages.SecondaryFilterProto> secondaryFilter;
  private Optional<Boolean> secondaryEnabled;
  private Optional<List<Integer>> selectedIds;
  private Optional<Boolean> tertiaryEnabled;
  private Optional<Boolean> quaternaryEnabled;

  public OptionalFieldsFilter() {
    primaryFilter = Optional.empty();
    primaryEnabled = Optional.empty();
    secondaryFilter = Optional.empty();
    secondaryEnabled = Optional.empty();
    selectedIds = Optional.empty();
    tertiaryEnabled = Optional.empty();
    quaternaryEnabled = Optional.empty();
  }

  /**
   * Protobuf getters return defaults for unset fields rather than null, so every Optional built
   * here is present, even for fields the workflow never set. A null workflow throws
   * NullPointerException.
   */
  public OptionalFieldsFilter(ProtoMessages.Workflow workflow) {
    primaryFilter = Optional.of(workflow.getPrimaryFilter());
    primaryEnabled = Optional.of(workflow.getPrimaryEnabled());
    secondaryFilter = Optional.of(workflow.getSecondaryFilter());
    secondaryEnabled = Optional.of(workflow.getSecondaryEnabled());
    // Only the list of values inside selected ids is kept, not its wrapper message.
    selectedIds = Optional.of(workflow.getSelectedIds().getValuesList());
    tertiaryEnabled = Optional.of(workflow.getTertiaryEnabled());
    quaternaryEnabled = Optional.of(workflow.getQuaternaryEnabled());
  }

  public Optional<ProtoMessages.StatusFilterProto> getPrimaryFilter() {
    return primaryFilter;
  }

  /**
   * The argument is stored without a check, so passing null instead of Optional.empty() makes the
   * getter return null.
   */
  public OptionalFieldsFilter setPrimaryFilter(Optional<ProtoMessages.StatusFilterProto> primaryFilter) {
    this.primaryFilter = primaryFilter;
    return this;
  }

  public Optional<Boolean> getPrimaryEnabled() {
    return primaryEnabled;
  }

  public OptionalFieldsFilter setPrimaryEnabled(Optional<Boolean> primaryEnabled) {
    this.primaryEnabled = primaryEnabled;
    return this;
  }

  public Optional<ProtoMessages.SecondaryFilterProto> getSecondaryFilter() {
    return secondaryFilter;
  }

  public OptionalFieldsFilter setSecondaryFilter(Optional<ProtoMessages.SecondaryFilterProto> secondaryFilter) {
    this.secondaryFilter = secondaryFilter;
    return this;
  }

  public Optional<Boolean> getSecondaryEnabled() {
    return secondaryEnabled;
  }

  public OptionalFieldsFilter setSecondaryEnabled(Optional<Boolean> secondaryEnabled) {
    this.secondaryEnabled = secondaryEnabled;
    return this;
  }

  public Optional<List<Integer>> getSelectedIds() {
    return selectedIds;
  }

  public OptionalFieldsFilter setSelectedIds(Optional<List<Integer>> selectedIds) {
    this.selectedIds = selectedIds;
    return this;
  }

  public Optional<Boolean> getTertiaryEnabled() {
    return tertiaryEnabled;
  }

  public OptionalFieldsFilter setTertiaryEnabled(Optional<Boolean> tertiaryEnabled) {
    this.tertiaryEnabled = tertiaryEnabled;
    return this;
  }

  public Optional<Boolean> getQuaternaryEnabled() {
    return quaternaryEnabled;
  }

  public OptionalFieldsFilter setQuaternaryEnabled(Optional<Boolean> quaternaryEnabled) {
    this.quaternaryEnabled = quaternaryEnabled;
    return this;
  }
}
