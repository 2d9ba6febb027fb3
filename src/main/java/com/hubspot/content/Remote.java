/*
 * Jackson-readable model of an identifier of one of three types, tied to a portal and an owner id
 * and carrying an active flag. The interface exposes only getters. The nested implementation holds
 * the fields, has setters that return this, and has a toString listing every field.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.seventeen.common.base.Objects;

/**
 * Unknown JSON properties are ignored rather than failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public interface Remote extends BuilderSource<Remote.RemoteImpl> {

  public long getId();

  public long getPortalId();

  public int getOwnerId();

  public String getRemoteId();

  public RemoteType getRemoteType();

  public boolean isActive();

  /**
   * OwnerValidator has a case for each of these three values; any added constant would reach its
   * default branch and be rejected.
   */
  public static enum RemoteType {
    HUBSPOT, SALESFORCE, EMAIL;
  }

  /**
   * Fields keep Java defaults until set: ids 0, remoteId and remoteType null, active false.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class RemoteImpl extends EqualityBuilderBase<Remote, RemoteImpl> implements Remote {
    private long id;
    private long portalId;
    private int ownerId;
    private String remoteId;
    private RemoteType remoteType;
    private boolean active;

    @Override
    public long getId() {
      return id;
    }

    public RemoteImpl setId(long id) {
      this.id = id;
      return this;
    }

    @Override
    public long getPortalId() {
      return portalId;
    }

    public RemoteImpl setPortalId(long portalId) {
      this.portalId = portalId;
      return this;
    }

    @Override
    public int getOwnerId() {
      return ownerId;
    }

    public RemoteImpl setOwnerId(int ownerId) {
      this.ownerId = ownerId;
      return this;
    }

    @Override
    public String getRemoteId() {
      return remoteId;
    }

    public RemoteImpl setRemoteId(String remoteId) {
      this.remoteId = remoteId;
      return this;
    }

    @Override
    public RemoteType getRemoteType() {
      return remoteType;
    }

    public RemoteImpl setRemoteType(RemoteType remoteType) {
      this.remoteType = remoteType;
      return this;
    }

    @Override
    public boolean isActive() {
      return active;
    }

    public RemoteImpl setActive(boolean active) {
      this.active = active;
      return this;
    }

    @Override
    public String toString() {
      return Objects.toStringHelper(this)
          .add("id", id)
          .add("portalId", portalId)
          .add("ownerId", ownerId)
          .add("remoteId", remoteId)
          .add("remoteType", remoteType)
          .add("active", active)
          .toString();
    }
  }
}
