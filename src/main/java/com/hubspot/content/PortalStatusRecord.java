/*
 * Holds a portal id with a name, a status string and an insertion timestamp as an immutable value
 * read from JSON. Equality, hashing and toString cover the same four fields, so records compare,
 * key and log consistently.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Objects;

public class PortalStatusRecord {

  private final int portalId;
  private final String name;
  private final String status;
  private final long insertedAt;

  @JsonCreator
  public PortalStatusRecord(@JsonProperty("portalId") int portalId,
                            @JsonProperty("name") String name,
                            @JsonProperty("status") String status,
                            @JsonProperty("insertedAt") long insertedAt) {
    this.portalId = portalId;
    this.name = name;
    this.status = status;
    this.insertedAt = insertedAt;
  }

  public int getPortalId() {
    return portalId;
  }

  public String getName() {
    return name;
  }

  public String getStatus() {
    return status;
  }

  public long getInsertedAt() {
    return insertedAt;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) { return true; }
    // Requires the exact same class, so a subclass instance never equals a PortalStatusRecord.
    if (o == null || getClass() != o.getClass()) { return false; }
    PortalStatusRecord that = (PortalStatusRecord) o;
    // Guava's Objects.equal boxes the int and long fields and treats two null names or two null
    // statuses as equal.
    return Objects.equal(portalId, that.portalId)
        && Objects.equal(name, that.name)
        && Objects.equal(status, that.status)
        && Objects.equal(insertedAt, that.insertedAt);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(portalId, name, status, insertedAt);
  }

  @Override
  public String toString() {
    // Yields text shaped like PortalStatusRecord{portalId=5, name=..., status=...,
    // insertedAt=...}.
    return Objects.toStringHelper(this)
        .add("portalId", portalId)
        .add("name", name)
        .add("status", status)
        .add("insertedAt", insertedAt)
        .toString();
  }
}
