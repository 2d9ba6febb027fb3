/*
 * Adds a cost center id to the audit and name attributes.
 */
package com.hubspot.content;

public interface CostCenterAuditSource extends AuditRecord, Named {

  int getCostCenterId();
}
