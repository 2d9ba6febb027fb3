/*
 * Immutable property descriptor read from JSON: account, contract, group and property ids, a
 * version number, an etag and the property's hostname mappings. Scalar fields bind directly, while
 * the "hostnames" object arrives as a raw tree whose "items" array is re-read through the shared
 * mapper into a list of CnameMapping.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PropertyInfo {
  /**
   * Shared mapper from Json, reused here only for the nested hostname parse.
   */
  private static final ObjectMapper mapper = Json.mapper;
  private final String accountId;
  private final String contractId;
  private final String groupId;
  private final String propertyId;
  private final long propertyVersion;
  private final String etag;
  private final List<CnameMapping> hostnames;

  public PropertyInfo(@JsonProperty("accountId") String accountId,
                      @JsonProperty("contractId") String contractId,
                      @JsonProperty("groupId") String groupId,
                      @JsonProperty("propertyId") String propertyId,
                      @JsonProperty("propertyVersion") long propertyVersion,
                      @JsonProperty("etag") String etag,
                      @JsonProperty("hostnames") JsonNode node) throws IOException {
    this.accountId = accountId;
    this.contractId = contractId;
    this.groupId = groupId;
    this.propertyId = propertyId;
    this.propertyVersion = propertyVersion;
    this.etag = etag;

    // The anonymous TypeReference subclass keeps the generic List<CnameMapping> type at runtime,
    // so each element is bound as a CnameMapping rather than a map.
    TypeReference<List<CnameMapping>> typeReference = new TypeReference<List<CnameMapping>>() {
    };
    // node must be non-null; path yields a missing node instead of null when "items" is absent,
    // and any parse failure leaves the constructor as an IOException.
    this.hostnames = mapper.readValue(node.path("items").traverse(), typeReference);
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

  public String getPropertyId() {
    return propertyId;
  }

  public long getPropertyVersion() {
    return propertyVersion;
  }

  public String getEtag() {
    return etag;
  }

  public List<CnameMapping> getHostnames() {
    return hostnames;
  }
}
