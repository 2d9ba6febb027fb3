/*
 * Immutable audit value not yet saved. withId copies the hubspotter, action and employee-audit
 * parts into a HubspotterAudit and then sets the id.
 */
package com.hubspot.content;

import org.immutables.value.Value;

/**
 * Unsaved hubspotter audit; getEgg assigns an id and returns a HubspotterAudit.
 */
@Value.Immutable
@ImmutableStyle
public abstract class HubspotterRefEggBase implements Egg<HubspotterAudit>, HubspotterRef, AuditRecord, HubspotterEggView {
  /**
   * Each from call copies that interface's attributes, and the given id is set last, just before
   * build.
   */
  public HubspotterAudit withId(final int id) {
    return HubspotterAudit
        .builder()
        .fromHubspotterIdentified(this)
        .fromActionAuditable(this)
        .fromEmployeeAuditInfo(this)
        .setId(id)
        .build();
  }

  @Override
  public HubspotterAudit getEgg(int id) {
    return withId(id);
  }
}
