/*
 * Wraps an EnrollmentTrigger builder for JSON binding, exposing its fields as Optional getters and
 * null-ignoring setters. Validator errors, warnings and a set of ids travel alongside the builder
 * but are never written into the message. Factories start from one trigger or a whole trigger set,
 * and build and toProtos turn definitions back into messages. A definition made by createNegated
 * hides its flag when read but still writes it when built.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.base.Optional;
import com.hubspot.content.ContactProtos.ContactProperty.PropertyValue;
import com.hubspot.content.ProtoMessages.EnrollmentTrigger;
import com.hubspot.content.ProtoMessages.EnrollmentTrigger;
import com.hubspot.content.ProtoMessages.TriggerSetOrBuilder;
import com.hubspot.content.ProtoMessages.SortSpecProto;
import com.hubspot.content.ProtoMessages.TriggerSetItemType;
import com.hubspot.content.WorkflowValidator.WorkflowError;
import com.hubspot.content.WorkflowValidator.WorkflowWarning;

import java.util.Collection;
import java.util.List;
import java.util.Set;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SegmentDefinition {

  /**
   * Always a builder copied from its source message, so setters here never change the caller's
   * trigger.
   */
  private final EnrollmentTrigger.Builder proto;
  /**
   * The three Optional fields are fixed at construction (no setters) and build leaves them out.
   */
  private final Optional<Collection<WorkflowError>> actionSettings;
  private final Optional<Collection<WorkflowWarning>> eventSettings;
  private final Optional<Set<Integer>> ignoredIds;
  /**
   * True only for definitions from createNegated; it affects findFlag alone, not setFlag or build.
   */
  private final Boolean excludeFlag;

  private SegmentDefinition(
      EnrollmentTrigger.Builder proto,
      Optional<Collection<WorkflowError>> actionSettings,
      Optional<Collection<WorkflowWarning>> eventSettings,
      Optional<Set<Integer>> ignoredIds,
      boolean excludeFlag
  ) {
    this.proto = proto;
    this.actionSettings = actionSettings;
    this.eventSettings = eventSettings;
    this.ignoredIds = ignoredIds;
    this.excludeFlag = excludeFlag;
  }

  /**
   * Starts from an empty trigger with no errors, warnings or ids and an unhidden flag.
   */
  public SegmentDefinition() {
    this(EnrollmentTrigger.newBuilder(),
        Optional.<Collection<WorkflowError>>absent(),
        Optional.<Collection<WorkflowWarning>>absent(), Optional.<Set<Integer>>absent(), false);
  }

  public static SegmentDefinition fromProto(EnrollmentTrigger trigger) {
    return new SegmentDefinition(
        trigger.toBuilder(),
        Optional.<Collection<WorkflowError>>absent(),
        Optional.<Collection<WorkflowWarning>>absent(),
        Optional.<Set<Integer>>absent(),
        false);
  }

  /**
   * The only factory that keeps validator errors, warnings and ids; the flag stays visible.
   */
  public static SegmentDefinition create(EnrollmentTrigger trigger,
      Optional<Collection<WorkflowError>> actionError,
      Optional<Collection<WorkflowWarning>> eventError,
      Optional<Set<Integer>> ignoredIds) {
    return new SegmentDefinition(trigger.toBuilder(), actionError, eventError,
            ignoredIds, false);
  }

  public static SegmentDefinition createNegated(EnrollmentTrigger trigger) {
    return new SegmentDefinition(
        trigger.toBuilder(),
        Optional.<Collection<WorkflowError>>absent(),
        Optional.<Collection<WorkflowWarning>>absent(),
        Optional.<Set<Integer>>absent(),
        true);
  }

  /**
   * Builds each definition in list order; each message reflects its builder's state at the time of
   * the call.
   */
  public static List<EnrollmentTrigger> toProtos(List<SegmentDefinition> segments) {
    return segments.stream()
        .map(SegmentDefinition::build)
        .collect(GuavaCollectors.toImmutableList());
  }

  /**
   * Every definition comes from fromProto, so none carries errors, ids or the hidden flag.
   */
  public static List<SegmentDefinition> fromProtoList(TriggerSetOrBuilder triggers) {
    return triggers.getTriggersList().stream()
        .map(SegmentDefinition::fromProto)
        .collect(GuavaCollectors.toImmutableList());
  }

  /**
   * Absent when the trigger has no filters; otherwise the stored value is converted through
   * FilterDto.batchToFilters.
   */
  public Optional<List<FilterDto>> findFilters() {
    if (proto.hasFilters()) {
      List<FilterDto> out = FilterDto.batchToFilters.apply(proto.getFilters());
      return Optional.of(out);
    }
    return Optional.absent();
  }

  public void setFilters(List<FilterDto> filters) {
    // Replaces the whole filters value with the converted list rather than merging with what was
    // there.
    PropertyValue value = FilterDto.filtersToBatch.apply(filters);
    proto.setFilters(value);
  }

  public Optional<TriggerSetItemType> findType() {
    if (proto.hasType()) {
      return Optional.of(proto.getType());
    }
    return Optional.absent();
  }

  public void setType(TriggerSetItemType type) {
    if (type != null)
      proto.setType(type);
  }

  public Optional<String> findName() {
    if (proto.hasName()) {
      return Optional.of(proto.getName());
    }
    return Optional.absent();
  }

  public void setName(String name) {
    if (name != null)
      proto.setName(name);
  }

  public Optional<String> findId() {
    if (proto.hasId()) {
      return Optional.of(proto.getId());
    }
    return Optional.absent();
  }

  public void setId(String id) {
    if (id != null)
      proto.setId(id);
  }

  public Optional<SortSpecProto> findSortSpec() {
    if (proto.hasSortSpec()) {
      return Optional.of(proto.getSortSpec());
    }
    return Optional.absent();
  }

  public void setSortSpec(SortSpecProto sortSpec) {
    if (sortSpec != null)
      proto.setSortSpec(sortSpec);
  }

  // The flag is hidden for definitions created as negated
  public Optional<Boolean> findFlag() {
    // Example: a negated definition with flag true reads as absent, and so does a normal one with
    // the flag unset, so absent alone cannot tell the two apart.
    if (!excludeFlag && proto.hasFlag()) {
      return Optional.of(proto.getFlag());
    }
    return Optional.absent();
  }

  /**
   * Takes a primitive, so it always writes, false included; on a negated definition the value
   * still reaches build even though findFlag hides it.
   */
  public void setFlag(boolean flag) {
    proto.setFlag(flag);
  }

  public Optional<Collection<WorkflowError>> getActionSettings() {
    return actionSettings;
  }

  public Optional<Collection<WorkflowWarning>> getEventSettings() {
    return eventSettings;
  }

  public Optional<Set<Integer>> getIgnoredIds() {
    return ignoredIds;
  }

  /**
   * Can be called repeatedly; each message reflects the setters applied so far.
   */
  public EnrollmentTrigger build() {
    return proto.build();
  }

}
