/*
 * Value type for a contact key: Jackson builds it from the type, value and portalId properties,
 * equality and hashing use all three fields, and it gives two string forms, one with the portal
 * and one without.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Objects;

/**
 * Identifies the contact that a visit or event belongs to: a typed value within one portal.
 * serialize() gives "type:portalId:value"; toPrefixedString() gives "type:value", without the
 * portal.
 */
public class ContactIdentifier {
  private static final String SEPARATOR = ":";

  private final String type;
  private final String value;
  private final Integer portalId;

  @JsonCreator
  public ContactIdentifier(@JsonProperty("type") String type,
                           @JsonProperty("value") String value,
                           @JsonProperty("portalId") Integer portalId) {
    this.type = type;
    this.value = value;
    this.portalId = portalId;
  }

  @JsonProperty
  public String getType() {
    return type;
  }

  @JsonProperty
  public String getValue() {
    return value;
  }

  @JsonProperty
  public Integer getPortalId() {
    return portalId;
  }

  public String serialize() {
    return type + SEPARATOR + (portalId == null ? "" : portalId) + SEPARATOR + value;
  }

  public String toPrefixedString() {
    return type + SEPARATOR + value;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof ContactIdentifier)) {
      return false;
    }
    ContactIdentifier that = (ContactIdentifier) o;
    // Objects.equal counts two nulls as equal, so identifiers with unset fields still compare;
    // hashCode uses the same three fields, keeping equal objects in the same hash bucket.
    return Objects.equal(type, that.type) && Objects.equal(value, that.value) && Objects.equal(portalId, that.portalId);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(type, value, portalId);
  }

  @Override
  public String toString() {
    // Logs therefore show the portal form, not toPrefixedString.
    return serialize();
  }
}
