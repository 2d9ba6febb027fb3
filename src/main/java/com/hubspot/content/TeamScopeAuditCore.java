package com.hubspot.content;

/**
 * Every core value also passes the AuditRecord and TeamScopeView checks in the builders' copy
 * logic.
 */
public interface TeamScopeAuditCore extends AuditRecord, TeamScopeView {
  /**
   * Our linkage back to the TeamScope
   */
  int getTeamScopeId();
}
