/*
 * Jackson-bound "auth" object of a Vault login or renewal response, adding client token, policies
 * and metadata to the lease fields inherited from VaultLease. Unknown JSON fields are ignored, and
 * "client_token" maps to clientToken through the annotated getter and setter.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VaultAuthToken extends VaultLease {

  private String clientToken;
  private List<String> policies;
  private Map<String, String> metadata;

  @JsonGetter("client_token")
  public String getClientToken() {
    return clientToken;
  }

  @JsonSetter("client_token")
  public void setClientToken(String clientToken) {
    this.clientToken = clientToken;
  }

  public List<String> getPolicies() {
    return policies;
  }

  public void setPolicies(List<String> policies) {
    this.policies = policies;
  }

  public Map<String, String> getMetadata() {
    return metadata;
  }

  public void setMetadata(Map<String, String> metadata) {
    this.metadata = metadata;
  }
}
