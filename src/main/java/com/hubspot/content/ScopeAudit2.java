/*
 * Audit record with scope egg attributes, plus the numeric scope id.
 */
package com.hubspot.content;

public interface ScopeAudit2 extends AuditRecord, ScopeEggAttributes {
  public int getScopeId();
}
