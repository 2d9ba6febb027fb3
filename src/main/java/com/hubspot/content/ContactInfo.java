/*
 * Mutable holder pairing a contact email with a portal id; unset fields stay null and 0.
 */
package com.hubspot.content;

public class ContactInfo {
  private String email;
  private int portalId;

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public int getPortalId() {
    return portalId;
  }

  public void setPortalId(int portalId) {
    this.portalId = portalId;
  }
}
