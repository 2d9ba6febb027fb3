/*
 * Turns an audit source into a HubspotterTeamAudit by adding an id.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class HubspotterTeamAuditSource implements Egg, TeamAuditView {
  public HubspotterTeamAudit toAuditWithId(int id) {
    // Copies attributes this object implements; build throws if any remain unset.
    return HubspotterTeamAudit.builder().mergeFromHubspotterTeamId(this).setId(id).build();
  }

  @Override
  public Identifiable getEgg(int id) {
    return toAuditWithId(id);
  }
}
