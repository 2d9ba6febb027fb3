package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.Map;

/**
 * A {@link VaultResponse} object, representing a response from a Vault
 * request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VaultResponse extends VaultLease {
  
  /**
   * Holds the payload map of the secret. Its "value" entry is what getValue reads.
   */
  private Map<String, String> data;
  private String leaseId;
  private String auth;


  /**
   * Returns the data for this lease.
   * @return the data for this lease.
   */
  public Map<String, String> getData() {
    return data;
  }

  /**
   * Sets the data for this lease.
   * @param data	the data for this lease.
   */
  public void setData(Map<String, String> data) {
    this.data = data;
  }
  
  /**
   * Returns the secret value stored in Vault.
   * @return the secret value stored in Vault.
   */
  @JsonIgnore
  public String getValue() {
    // Requires data to have been set. Returns null when the map has no "value" entry. JsonIgnore
    // keeps this derived value out of the JSON.
    return data.get("value");
  }

  /**
   * Maps the JSON name "lease_id" to this property in both directions.
   */
  @JsonGetter("lease_id")
  public String getLeaseId() {
    return leaseId;
  }

  @JsonSetter("lease_id")
  public void setLeaseId(String leaseId) {
    this.leaseId = leaseId;
  }

  public String getAuth() {
    return auth;
  }

  public void setAuth(String auth) {
    this.auth = auth;
  }
}
