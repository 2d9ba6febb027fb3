package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CompanyUpdate2 extends XmlBase {

  private final Company2 company;
  private final CompanyStatus2 companyStatus;

  /**
   * The status comes from the JSON property companyStatusUpdate, not companyStatus.
   */
  public CompanyUpdate2(@JsonProperty("company") Company2 company,
                        @JsonProperty("companyStatusUpdate") CompanyStatus2 companyStatus) {
    this.company = company;
    this.companyStatus = companyStatus;
  }

  public Company2 getCompany() {
    return company;
  }

  public CompanyStatus2 getCompanyStatus() {
    return companyStatus;
  }
}
