/*
 * A stored team scope that, through createAudit, yields an audit record built from an Audit and
 * its own fields.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class ScopedEntity implements AuditEggFactory<Egg>, TeamScopeView {

  public TeamScopeAuditEgg toScopedEntityRef(Audit audit) {
    // teamScopeId comes from this scope's id.
    return TeamScopeAuditEgg.builder()
      .fromInfo(audit)
      .fromScoped(this)
      .setTeamScopeId(getId())
      .build();
  }

  @Override
  public Egg createAudit(Audit audit) {
    return toScopedEntityRef(audit);
  }
}
