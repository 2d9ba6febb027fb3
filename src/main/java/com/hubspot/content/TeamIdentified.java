package com.hubspot.content;

/**
 * Extends AuditRecord and LeadTeam, so every TeamIdentified also supplies their attributes.
 */
public interface TeamIdentified extends AuditRecord, LeadTeam {
  /**
   * The identifier of the team to which this value belongs.
   */
  int getTeamId();
}
