/*
 * Joins audit record and property core fields, adding a property id.
 */
package com.hubspot.content;

public interface PropertyAuditEntry extends AuditRecord, HubspotterPropertyCore {
  int getPropertyId();
}
