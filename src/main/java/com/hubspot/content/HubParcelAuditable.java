/*
 * Groups the audit and hub-parcel item fields, and adds a hub parcel id.
 */
package com.hubspot.content;

public interface HubParcelAuditable extends AuditRecord, HubParcelItem {
  public abstract int getHubParcelId();
}
