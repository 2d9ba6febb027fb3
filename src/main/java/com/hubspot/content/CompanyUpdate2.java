/*
 * Pairs a company with a status update about it, read from JSON and kept unchanged.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CompanyUpdate2 extends XmlBase {

  private final Company2 company;
  private final CompanyUpdate3.CompanyStatusUpdate companyStatus;

  /**
   * The status arrives under the JSON name companyStatusUpdate, though the field and getter call
   * it companyStatus.
   */
  public CompanyUpdate2(@JsonProperty("company") Company2 company,
                        @JsonProperty("companyStatusUpdate") CompanyUpdate3.CompanyStatusUpdate companyStatus) {
    this.company = company;
    this.companyStatus = companyStatus;
  }

  public Company2 getCompany() {
    return company;
  }

  public CompanyUpdate3.CompanyStatusUpdate getCompanyStatus() {
    return companyStatus;
  }
}
