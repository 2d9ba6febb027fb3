/*
 * Version history of one property: identity fields bind directly from JSON, and the "versions"
 * object arrives as a raw tree whose "items" array is re-read through the shared mapper into
 * PropertyVersion entries.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PropertyVersions {
  /**
   * Same shared Json mapper the other wrappers use; getMapper exposes it statically.
   */
  private static final ObjectMapper mapper = Json.mapper;
  private final String propertyId;
  private final String propertyName;
  private final String accountId;
  private final String contractId;
  private final String groupId;
  private final List<PropertyVersion> versions;

  @JsonCreator
  public PropertyVersions(@JsonProperty("propertyId") String propertyId,
                          @JsonProperty("propertyName") String propertyName,
                          @JsonProperty("accountId") String accountId,
                          @JsonProperty("contractId") String contractId,
                          @JsonProperty("groupId") String groupId,
                          @JsonProperty("versions") JsonNode node) throws IOException {
    this.propertyId = propertyId;
    this.propertyName = propertyName;
    this.accountId = accountId;
    this.contractId = contractId;
    this.groupId = groupId;

    // The anonymous TypeReference keeps List<PropertyVersion> at runtime, so each array element is
    // bound through PropertyVersion's creator.
    TypeReference<List<PropertyVersion>> typeReference = new TypeReference<List<PropertyVersion>>() {
    };
    // node must be non-null; a missing "items" gives a missing node from path instead of null, and
    // parse failures leave the constructor as IOException.
    this.versions = mapper.readValue(node.path("items").traverse(), typeReference);
  }

  public static ObjectMapper getMapper() {
    return mapper;
  }

  public String getPropertyId() {
    return propertyId;
  }

  public String getPropertyName() {
    return propertyName;
  }

  public String getAccountId() {
    return accountId;
  }

  public String getContractId() {
    return contractId;
  }

  public String getGroupId() {
    return groupId;
  }

  public List<PropertyVersion> getVersions() {
    return versions;
  }
}
