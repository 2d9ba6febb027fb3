/*
 * Carries a single nullable archive flag for a bulk landing-page archive request.
 */
package com.hubspot.content.data.content;

public class LandingPageBulkArchiveRequest {

  private Boolean isArchived;

  public Boolean getIsArchived() {
    return isArchived;
  }

  public void setIsArchived(Boolean isArchived) {
    this.isArchived = isArchived;
  }
}
