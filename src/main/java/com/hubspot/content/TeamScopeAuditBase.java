/*
 * Audit record without an id; withId copies its fields through the builder into a full
 * TeamScopeAudit.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class TeamScopeAuditBase implements Egg, TeamScopeAuditCore {

  public TeamScopeAudit withId(int id) {
    return TeamScopeAudit.builder().fromCore(this).setId(id).build();
  }

  @Override
  public Identifiable getEgg(int id) {
    return withId(id);
  }
}
