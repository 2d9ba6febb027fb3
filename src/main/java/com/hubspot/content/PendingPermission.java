/*
 * Models a pending permission whose builder doubles as the value. PendingPermission.Builder
 * implements the interface, so the same object is filled through setters, read through getters and
 * returned by build. Optional fields start empty and can be set either as an Optional or as a
 * plain value. Only roleId must be set, and buildValue checks it before copying through the parent
 * builder.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.google.common.base.Preconditions;

import java.util.Optional;

/**
 * A pending permission with an optional permission id, pending id, email time and state.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public interface PendingPermission extends Buildable<PendingPermission.Builder> {
  @JsonGetter("permissionId")
  Optional<Integer> getPermissionId();

  @JsonGetter("pendingId")
  Optional<Integer> getPendingId();

  int getRoleId();

  @JsonGetter("emailedAt")
  Optional<Long> getEmailedAt();

  Optional<PendingState> getState();

  @JsonIgnore
  boolean hasState();

  Builder toBuilder();

  static Builder newBuilder() {
    return new Builder();
  }

  class Builder extends AbstractBuilder<Buildable, Builder> implements PendingPermission {
    private Optional<Integer> permissionId = Optional.empty();
    private Optional<Integer> pendingId = Optional.empty();
    /**
     * Boxed so that an unset role stays null. buildValue rejects that null, and getRoleId unboxes
     * it, so reading it before setRoleId throws NullPointerException.
     */
    private Integer roleId;
    private Optional<Long> emailedAt = Optional.empty();
    private Optional<PendingState> state = Optional.empty();

    @JsonGetter("permissionId")
    @Override
    public Optional<Integer> getPermissionId() {
      return permissionId;
    }

    @JsonSetter("permissionId")
    public Builder setPermissionId(final Optional<Integer> permissionId) {
      this.permissionId = permissionId;
      return this;
    }

    /**
     * Optional.of rejects null, so passing null throws NullPointerException rather than clearing
     * the id; clearPermissionId does the clearing.
     */
    @JsonIgnore
    public Builder setPermissionId(final Integer permissionId) {
      return setPermissionId(Optional.of(permissionId));
    }

    public Builder clearPermissionId() {
      this.permissionId = Optional.empty();
      return this;
    }

    @JsonGetter("pendingId")
    @Override
    public Optional<Integer> getPendingId() {
      return pendingId;
    }

    @JsonSetter("pendingId")
    public Builder setPendingId(final Optional<Integer> pendingId) {
      this.pendingId = pendingId;
      return this;
    }

    @JsonIgnore
    public Builder setPendingId(final Integer pendingId) {
      return setPendingId(Optional.of(pendingId));
    }

    public Builder clearPendingId() {
      this.pendingId = Optional.empty();
      return this;
    }

    @Override
    public int getRoleId() {
      return roleId;
    }

    public Builder setRoleId(final int roleId) {
      this.roleId = roleId;
      return this;
    }

    @JsonGetter("emailedAt")
    @Override
    public Optional<Long> getEmailedAt() {
      return emailedAt;
    }

    @JsonSetter("emailedAt")
    public Builder setEmailedAt(final Optional<Long> emailedAt) {
      this.emailedAt = emailedAt;
      return this;
    }

    @JsonIgnore
    public Builder setEmailedAt(final long emailedAt) {
      return setEmailedAt(Optional.of(emailedAt));
    }

    /**
     * Derived from state rather than stored, so it cannot disagree with getState; JsonIgnore
     * leaves it out of JSON.
     */
    @Override
    public boolean hasState() {
      return this.state.isPresent();
    }

    @Override
    public Optional<PendingState> getState() {
      return state;
    }

    @JsonSetter("state")
    public Builder setState(final Optional<PendingState> state) {
      this.state = state;
      return this;
    }

    @JsonIgnore
    public Builder setState(final PendingState state) {
      return setState(Optional.of(state));
    }

    public Builder clearState() {
      this.state = Optional.empty();
      return this;
    }

    /**
     * Throws NullPointerException with "missing roleId" when setRoleId was never called. The
     * Optional fields need no check because they start empty.
     */
    public PendingPermission buildValue() {
      Preconditions.checkNotNull(roleId, "missing roleId");
      return (PendingPermission) super.buildCopy();
    }

    /**
     * Routes copying through buildValue so every copy passes the roleId check. buildValue calls
     * the parent's buildCopy, not this override, so the two do not recurse.
     */
    @Override
    public Buildable buildCopy() {
      return buildValue();
    }

    /**
     * Returns the checked copy cast back to Builder, the type this interface is buildable into.
     */
    @Override
    public Builder build() {
      return (Builder) buildValue();
    }
  }
}
