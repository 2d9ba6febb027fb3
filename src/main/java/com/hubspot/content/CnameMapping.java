/*
 * Immutable hostname mapping from a cnameFrom name to a cnameTo target, tagged with a cnameType.
 * Jackson builds it from all three JSON fields, while code can use the two-argument constructor,
 * which fills in the edge-hostname type constant. Equality and hashing cover all three fields, so
 * two mappings match only when type, source and target all agree, which makes it usable as a set
 * element or map key.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CnameMapping {
  private static final String EDGE_HOSTNAME_TYPE = "EDGE_HOSTNAME";
  private final String cnameType;
  private final String cnameFrom;
  private final String cnameTo;

  @JsonCreator
  public CnameMapping(@JsonProperty("cnameType") String cnameType,
                      @JsonProperty("cnameFrom") String cnameFrom,
                      @JsonProperty("cnameTo") String cnameTo) {
    this.cnameType = cnameType;
    this.cnameFrom = cnameFrom;
    this.cnameTo = cnameTo;
  }

  /**
   * Defaults the type to EDGE_HOSTNAME, so a mapping built here equals a deserialized one only if
   * that JSON carried the same type string.
   */
  public CnameMapping(String cnameFrom, String cnameTo) {
    this.cnameType = EDGE_HOSTNAME_TYPE;
    this.cnameFrom = cnameFrom;
    this.cnameTo = cnameTo;
  }

  public String getCnameType() {
    return cnameType;
  }

  public String getCnameFrom() {
    return cnameFrom;
  }

  public String getCnameTo() {
    return cnameTo;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CnameMapping cnameMapping = (CnameMapping) o;
    return Objects.equals(cnameType, cnameMapping.cnameType) &&
            Objects.equals(cnameFrom, cnameMapping.cnameFrom) &&
            Objects.equals(cnameTo, cnameMapping.cnameTo);
  }

  @Override
  public int hashCode() {
    return Objects.hash(cnameType, cnameFrom, cnameTo);
  }
}
