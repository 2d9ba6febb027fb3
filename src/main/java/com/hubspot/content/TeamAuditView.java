/*
 * Joins audit record and hubspotter/team ids, adding hubspotterTeamId.
 */
package com.hubspot.content;

public interface TeamAuditView extends AuditRecord, HasHubspotterAndTeam  {
    int hubspotterTeamId();
}
