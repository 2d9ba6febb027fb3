/*
 * Describes one workflow step around an EntityRef builder: a delay, an optional action, and extra
 * state kept outside the proto, namely a step list count and optional lists of validation errors
 * and warnings. Instances come from the public no-arg constructor, which starts from the default
 * EntityRef with no action type, or from create, which copies a given ref. getAction hides the
 * action whenever the action type is DRIP_DELAY.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Optional;
import com.hubspot.content.ProtoMessages.ActionProto;
import com.hubspot.content.ProtoMessages.EntityRef;
import com.hubspot.content.ProtoMessages.EntityRef;
import com.hubspot.content.ProtoMessages.WorkflowContextProto;
import com.hubspot.content.WorkflowValidator.WorkflowError;
import com.hubspot.content.WorkflowValidator.WorkflowWarning;

import java.util.List;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class WorkflowStepDto extends Action {
  private final EntityRef.Builder data;
  @JsonProperty("stepListCount")
  private Optional<Integer> stepListCount;
  /**
   * Null after the no-arg constructor; getAction then treats the step as not a delay.
   */
  private ProtoMessages.WorkflowContextProto actionType;

  private Optional<List<WorkflowError>> primaryLists;
  private Optional<List<WorkflowWarning>> secondaryLists;

  public WorkflowStepDto() {
    // The parent gets the default instance, while data starts as a separate empty builder.
    super(EntityRef.getDefaultInstance());
    data = EntityRef.newBuilder();
    stepListCount = Optional.absent();
    primaryLists = Optional.absent();
    secondaryLists = Optional.absent();
  }

  private WorkflowStepDto(final EntityRef ref, final ProtoMessages.WorkflowContextProto actionType, final Optional<Integer> stepListCount) {
    super(ref);
    // Copies ref into a new builder, so setters change this builder and never the immutable ref
    // handed to super.
    this.data = ref.toBuilder();
    this.actionType = actionType;
    this.stepListCount = stepListCount;
    this.primaryLists = Optional.absent();
    this.secondaryLists = Optional.absent();

  }

  public static WorkflowStepDto create(final EntityRef ref, final ProtoMessages.WorkflowContextProto actionType, final Optional<Integer> stepListCount) {
    return new WorkflowStepDto(ref, actionType, stepListCount);
  }

  /**
   * The delay to wait before moving to the next step in the workflow
   */
  public Optional<Long> getDelay() {
    return data.hasDelay() ? Optional.of(data.getDelay()) : Optional.<Long> absent();
  }

  /**
   * The delay to wait before moving to the next step in the workflow; null means 0
   */
  public void setDelay(Long delay) {
    // A null delay stores 0L, so hasDelay turns true and getDelay returns Optional.of(0L), not
    // absent.
    Long millis = delay != null ? delay : 0;
    data.setDelay(millis);
  }

  /**
   * The action executed at this step, if this is NOT a delay
   */
  public Optional<ProtoMessages.ActionProto> getAction() {
    // Both conditions must hold; for a DRIP_DELAY step, an action that is set still reads as
    // absent.
    return data.hasAction() && actionType != WorkflowContextProto.DRIP_DELAY
        ? Optional.of(data.getAction())
        : Optional.<ActionProto> absent();
  }

  /**
   * The action executed at this step; null is ignored
   */
  public void setAction(ProtoMessages.ActionProto action) {
    if (null != action) {
      data.setAction(action);
    }
  }

  /**
   * number of step lists of this step
   */
  public Optional<Integer> getStepListCount() {
    return stepListCount;
  }

  public Optional<List<WorkflowError>> getPrimaryLists() {
    return primaryLists;
  }

  public Optional<List<WorkflowWarning>> getSecondaryLists() {
    return secondaryLists;
  }

  @JsonIgnore
  public void setPrimaryLists(final List<WorkflowError> primaryLists) {
    // Guava Optional.of throws NullPointerException on a null list, so both list setters require a
    // list.
    this.primaryLists = Optional.of(primaryLists);
  }

  @JsonIgnore
  public void setSecondaryLists(final List<WorkflowWarning> secondaryLists) {
    this.secondaryLists = Optional.of(secondaryLists);
  }
}
