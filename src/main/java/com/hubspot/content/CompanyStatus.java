/*
 * Immutable JSON-bound pair of a company id and whether that company is deleted.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class CompanyStatus {
  private final long companyId;
  private final boolean deleted;

  /**
   * Jackson builds instances through this constructor from the companyId and deleted fields.
   */
  @JsonCreator
  public CompanyStatus(@JsonProperty("companyId") long companyId, @JsonProperty("deleted") boolean deleted) {
    this.companyId = companyId;
    this.deleted = deleted;
  }

  public long getCompanyId() {
    return companyId;
  }

  public boolean isDeleted() {
    return deleted;
  }
}
