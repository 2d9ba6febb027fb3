/*
 * Holds one page of activation data read from JSON. Jackson calls the constructor with the three
 * identifiers as plain strings and the activations value as a raw node. The constructor then binds
 * that node's items array into PropertyActivation objects through the shared mapper. Unknown
 * top-level fields are ignored.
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
public class ActivationList {
  private static final ObjectMapper mapper = Json.mapper;
  private final String accountId;
  private final String contractId;
  private final String groupId;
  private final List<PropertyActivation> activations;

  public ActivationList(@JsonProperty("accountId") String accountId,
                        @JsonProperty("contractId") String contractId,
                        @JsonProperty("groupId") String groupId,
                        @JsonProperty("activations") JsonNode activations) throws IOException {
    this.accountId = accountId;
    this.contractId = contractId;
    this.groupId = groupId;
    // The anonymous TypeReference keeps the element type at runtime, so each entry becomes a
    // PropertyActivation rather than a map; for example {"items":[{...},{...}]} yields a
    // two-element list.
    final TypeReference<List<PropertyActivation>> typeRef = new TypeReference<List<PropertyActivation>>() {};
    this.activations = mapper.readValue(activations.path("items").traverse(), typeRef);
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

  public List<PropertyActivation> getActivations() {
    return activations;
  }
}
