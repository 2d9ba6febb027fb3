/*
 * Joins the audit-record and limit-usage attribute contracts and adds a required int hub limit
 * usage id.
 */
package com.hubspot.content;

public interface HubLimitUsageIdentified extends AuditRecord, HubLimitUsageAttributes {
  int getHubLimitUsageId();
}
