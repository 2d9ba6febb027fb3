/*
 * Wraps a note protobuf builder as a workflow action. Subject, title, body and user id are read as
 * Guava Optionals and written through setters that ignore null. The superclass keeps the action
 * part. toProto copies that action into the note and builds it, and applyTo places the built note
 * on an entity reference builder. Each constructor creates the builder that the record then
 * changes.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.base.Optional;
import com.google.protobuf.GeneratedMessageV3;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContentBodyRecord extends WorkflowAction {
    /**
     * Mutable note builder: every setter writes into it and toProto builds from it.
     */
    private final ProtoMessages.NoteProto.Builder payload2;

    public ContentBodyRecord() {
        super();
        payload2 = ProtoMessages.NoteProto.newBuilder();
    }

    public ContentBodyRecord(ProtoMessages.EntityRef actionContainer, GeneratedMessageV3 action) {
        super(actionContainer, action);
        // The cast throws ClassCastException if action is not a NoteProto.
        ProtoMessages.NoteProto proto = (ProtoMessages.NoteProto) action;
        payload2 = proto.toBuilder();
    }

    public ContentBodyRecord(ProtoMessages.NoteProto payload) {
        super(payload.getAction());
        payload2 = payload.toBuilder();
    }

    public Optional<String> getSubject() {
        return (payload2.hasSubject()) ? Optional.of(payload2.getSubject()) : Optional.absent();
    }

    public void setSubject(String subject) {
        // A null subject leaves any earlier subject in place rather than clearing it; the title,
        // body and user id setters behave the same way.
        if (null != subject) {
            payload2.setSubject(subject);
        }
    }

    @Deprecated
    public Optional<String> getTitle() {
      return (payload2.hasTitle()) ? Optional.of(payload2.getTitle()) : Optional.absent();
    }

    @Deprecated
    public void setTitle(String title) {
      if (null != title) {
        payload2.setTitle(title);
      }
    }

    public Optional<String> getBody() {
        return (payload2.hasBody()) ? Optional.of(payload2.getBody()) : Optional.absent();
    }

    public void setBody(String body) {
        if (null != body) {
            payload2.setBody(body);
        }
    }

    public Optional<Integer> getUserId() {
        return (payload2.hasUserId()) ? Optional.of(payload2.getUserId()) : Optional.absent();
    }

    public void setUserId(Integer message) {
        if (null != message) {
            payload2.setUserId(message);
        }
    }
    
    @Override
    public ProtoMessages.EntityRef.Builder applyTo(ProtoMessages.EntityRef.Builder builder) {
        return builder.setNote(toProto());
    }

    public ProtoMessages.NoteProto toProto() {
        // The action is set on the held builder on every call, so the builder keeps that action
        // after the build.
        return payload2.setAction(getActionBuilder()).build();
    }
}
