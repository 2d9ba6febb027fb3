/*
 * Models a pending record as a builder that is also the value, in the same way as
 * PendingPermission. userId, sequence, roleId and state start null and are required by buildValue,
 * while id and emailedAt are Optionals that start empty. The state can be given directly or as its
 * numeric id, which PendingState.fromId resolves.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.google.common.base.Preconditions;

import java.util.Optional;

/**
 * Pending record with an optional id, a user id, a sequence, a role id, a state,
 * and the timestamp at which an email was sent (if one was sent).
 */
public interface PendingRecord extends Buildable<PendingRecord.Builder> {

  @JsonGetter("id")
  Optional<Integer> getId();

  int getUserId();

  int getSequence();

  int getRoleId();

  @JsonGetter("emailedAt")
  @ColumnName("emailed_at")
  Optional<Long> getEmailedAt();

  PendingState getState();

  int getStateId();

  static Builder newBuilder() {
    return new Builder();
  }

  class Builder extends AbstractBuilder<Buildable, Builder> implements PendingRecord {

    private Optional<Integer> id = Optional.empty();
    /**
     * These stay null until set. The int getters for userId, sequence and roleId unbox them and
     * throw NullPointerException if read first.
     */
    private Integer userId;
    private Integer sequence;
    private Integer roleId;
    private PendingState state;
    private Optional<Long> emailedAt = Optional.empty();

    @JsonGetter("id")
    @Override
    public Optional<Integer> getId() {
      return id;
    }

    @JsonSetter("id")
    public Builder setId(Optional<Integer> id) {
      this.id = id;
      return this;
    }

    /**
     * The int is autoboxed and wrapped by Optional.of, so this always sets a present id.
     */
    @JsonIgnore
    public Builder setId(final int id) {
      return setId(Optional.of(id));
    }

    @Override
    public int getUserId() {
      return userId;
    }

    public Builder setUserId(final int userId) {
      this.userId = userId;
      return this;
    }

    @Override
    public int getSequence() {
      return sequence;
    }

    public Builder setSequence(final int sequence) {
      this.sequence = sequence;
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

    @Override
    public PendingState getState() {
      return state;
    }

    public Builder setState(final PendingState state) {
      this.state = state;
      return this;
    }

    /**
     * Derived from state, so it throws NullPointerException until a state is set; for example,
     * INVITED gives 1.
     */
    @Override
    public int getStateId() {
      return state.getId();
    }

    /**
     * Throws IllegalArgumentException for an id with no PendingState, such as 3, while 2 sets
     * REQUESTED.
     */
    public Builder setStateId(final int id) {
      return setState(PendingState.fromId(id));
    }

    @JsonGetter("emailedAt")
    @ColumnName("emailed_at")
    @Override
    public Optional<Long> getEmailedAt() {
      return emailedAt;
    }

    @JsonSetter("emailedAt")
    @ColumnName("emailed_at")
    public Builder setEmailedAt(final Optional<Long> emailedAt) {
      this.emailedAt = emailedAt;
      return this;
    }

    @JsonIgnore
    public Builder setEmailedAt(final long emailedAt) {
      return setEmailedAt(Optional.of(emailedAt));
    }

    /**
     * Unlike in PendingPermission, these checks carry no message, so a failure does not say which
     * field is missing. They run in the order userId, sequence, roleId, state.
     */
    public PendingRecord buildValue() {
      Preconditions.checkNotNull(userId);
      Preconditions.checkNotNull(sequence);
      Preconditions.checkNotNull(roleId);
      Preconditions.checkNotNull(state);
      return (PendingRecord) super.buildCopy();
    }

    @Override
    public Buildable buildCopy() {
      return buildValue();
    }

    @Override
    public Builder build() {
      return (Builder) buildValue();
    }
  }
}
