/*
 * Model for a task step backed by a TaskProto builder, with Optional getters and setters for
 * status, assignee, due offset, description and enabled. When the message is built, the base
 * Action's id and order builder is copied into the task's container field, and applyTo places the
 * finished task into a group's EntityRef. It uses java.util.Optional, unlike the Guava Optional of
 * its base class.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.protobuf.GeneratedMessageV3;
import com.hubspot.content.ProtoMessages.EntityRef;
import com.hubspot.content.ProtoMessages.EntityRef;
import com.hubspot.content.ProtoMessages.TaskProto;
import com.hubspot.content.ProtoMessages.TaskProto;

import java.util.Optional;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaskAction extends WorkflowAction {

  private final TaskProto.Builder proto;

  public TaskAction() {
    this.proto = ProtoMessages.TaskProto.newBuilder();
  }

  /**
   * The reflective constructor ActionListBuilder looks up; protoBuf must be a TaskProto or the
   * cast throws ClassCastException.
   */
  public TaskAction(EntityRef entityRef, GeneratedMessageV3 protoBuf) {
    super(entityRef, protoBuf);
    TaskProto proto = (TaskProto) protoBuf;
    this.proto = proto.toBuilder();
  }

  /**
   * The base part is built from the task's own entity ref rather than from a separate containing
   * message.
   */
  public TaskAction(TaskProto proto) {
    super(proto.getEntityRef());
    this.proto = proto.toBuilder();
  }

  public Optional<String> findStatus() {
    if (proto.hasStatus()) {
      return Optional.of(proto.getStatus());
    }
    return Optional.empty();
  }

  public void setStatus(String status) {
    if (status != null) {
      proto.setStatus(status);
    }
  }

  public void setAssigneeId(Integer id) {
    if (id != null)
      proto.setAssigneeId(id);
  }

  public Optional<Integer> findAssigneeId() {
    if (proto.hasAssigneeId()) {
      return Optional.of(proto.getAssigneeId());
    }
    return Optional.empty();
  }

  public void setDueOffset(Integer offset) {
    if (offset != null)
      proto.setDueOffset(offset);
  }

  public Optional<Integer> findDueOffset() {
    if (proto.hasDueOffset()) {
      return Optional.of(proto.getDueOffset());
    }
    return Optional.empty();
  }

  public Optional<String> findDescription() {
    if (proto.hasDescription()) {
      return Optional.of(proto.getDescription());
    }
    return Optional.empty();
  }

  public void setDescription(String description) {
    if (description != null)
      proto.setDescription(description);
  }

  /**
   * Never empty: an unset enabled field reads as false.
   */
  public Optional<Boolean> findEnabled() {
    if (proto.hasEnabled()) {
      return Optional.of(proto.getEnabled());
    }
    return Optional.of(false);
  }

  public void setEnabled(Boolean enabled) {
    // A null argument stores false explicitly, so the field is present after any call.
    Optional<Boolean> opt = Optional.ofNullable(enabled);
    proto.setEnabled(opt.orElse(false));
  }

  public TaskProto buildProto() {
    // The container is taken from the base builder at each call, so id or order changes made later
    // need another buildProto.
    return proto.setContainer(getActionBuilder())
        .build();
  }

  @Override
  public ProtoMessages.EntityRef.Builder applyTo(EntityRef.Builder builder) {
    // Overwrites any task already on the given builder and returns that same builder.
    return builder.setTask(buildProto());
  }
}
