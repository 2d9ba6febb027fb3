/*
 * Pairs a company record with its portal id and timestamp, and can reduce that to a PortalStamp
 * without the company, always unflagged since the two-argument constructor is used.
 */
package com.hubspot.content;

public class PortalEntry {
  private final ContactProtos.ContactRecord2 company;
  private final int portalId;
  private final long timestamp;

  public PortalEntry(ContactProtos.ContactRecord2 company, int portalId, long timestamp) {
    this.company = company;
    this.portalId = portalId;
    this.timestamp = timestamp;
  }

  public ContactProtos.ContactRecord2 getCompany() {
    return company;
  }

  public PortalStamp toStamp() {
    return new PortalStamp(portalId, timestamp);
  }

  public int getPortalId() {
    return portalId;
  }

  public long getTimestamp() {
    return timestamp;
  }
}
