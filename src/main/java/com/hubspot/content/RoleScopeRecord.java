/*
 * A saved role-scope link that builds its audit egg from an Audit.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface RoleScopeRecord extends AuditEggFactory<Egg>, RoleScopeData {

  @Value.Auxiliary
  default RoleScopeAuditEgg toEntityWith(Audit audit) {
    // The audit data is applied first, then this record's fields, and this record's id becomes the
    // role-scope id.
    return RoleScopeAuditEgg.builder()
        .fromAuditable(audit)
        .fromScoped(this)
        .withRoleScopeId(getId())
        .build();
  }

  @Override
  @Value.Auxiliary
  default Egg createAudit(Audit audit) {
    return toEntityWith(audit);
  }
}
