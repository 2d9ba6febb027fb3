/*
 * Holds a company update bound from JSON through its setters. Each level stays null when its JSON
 * key is absent, so a caller walking from getUpdateContent() down to getShare() must check every
 * step.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A company update on the social network, as its API returns it; the share sits under
 * updateContent.companyStatusUpdate.
 */
public class CompanyUpdate3 extends BaseEntity {
  protected UpdateContent updateContent;

  public CompanyUpdate3() {}

  public UpdateContent getUpdateContent() { return this.updateContent; }

  public void setUpdateContent(UpdateContent updateContent) { this.updateContent = updateContent; }

  /**
   * The nested types ignore unknown JSON keys, so only companyStatusUpdate and share are bound and
   * the rest of the payload is dropped.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class UpdateContent {
    protected CompanyStatusUpdate companyStatusUpdate;

    public CompanyStatusUpdate getCompanyStatusUpdate() { return this.companyStatusUpdate; }

    public void setCompanyStatusUpdate(CompanyStatusUpdate companyStatusUpdate) {
      this.companyStatusUpdate = companyStatusUpdate;
    }
  }

  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class CompanyStatusUpdate {
    protected Publication share;

    public Publication getShare() { return this.share; }

    public void setShare(Publication share) { this.share = share; }
  }
}
