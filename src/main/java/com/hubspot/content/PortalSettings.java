/*
 * Mutable holder for a portal's id, owner id and enabled flag.
 */
package com.hubspot.content;

public class PortalSettings {

  private Integer portalId;
  private Integer ownerId;
  private Boolean enabled;

  public Integer getPortalId() {
    return portalId;
  }

  public void setPortalId(Integer portalId) {
    this.portalId = portalId;
  }

  public Integer getOwnerId() {
    return ownerId;
  }

  public void setOwnerId(Integer ownerId) {
    this.ownerId = ownerId;
  }

  /**
   * Returns a boxed Boolean that stays null until set, so unboxing it directly can throw.
   */
  public Boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(Boolean enabled) {
    this.enabled = enabled;
  }
}
