/*
 * Lets a role produce its audit record: createAudit delegates to asContext, which combines the
 * audit with this role and its id into a RoleAuditEgg.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface RoleSpec extends AuditEggFactory<Egg>, RoleView {

  @Value.Auxiliary
  default RoleAuditEgg asContext(Audit audit) {
    return RoleAuditEgg.builder()
        .fromActionAudit(audit)
        .fromOwnedNamed(this)
        .setRoleId(getId())
        .build();
  }

  @Value.Auxiliary
  @Override
  default Egg createAudit(Audit audit) {
    return asContext(audit);
  }
}
