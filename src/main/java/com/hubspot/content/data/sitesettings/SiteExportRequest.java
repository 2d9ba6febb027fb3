/*
 * Mutable request carrying a portal id and a comma-separated email list. Jackson uses the
 * no-argument constructor and setters, and the snake_case property names become the JSON that
 * SiteExportQueueService puts on the queue.
 */
package com.hubspot.content.data.sitesettings;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SiteExportRequest {

  @JsonProperty("portal_id")
  private int portalId;

  @JsonProperty("email_addresses")
  private String emailAddresses;

  public SiteExportRequest() {}

  public SiteExportRequest(int portalId, String emailAddresses) {
    this.portalId = portalId;
    this.emailAddresses = emailAddresses;
  }

  public int getPortalId() {
    return portalId;
  }

  public void setPortalId(int portalId) {
    this.portalId = portalId;
  }

  public String getEmailAddresses() {
    return emailAddresses;
  }

  public void setEmailAddresses(String emailAddresses) {
    this.emailAddresses = emailAddresses;
  }
}
