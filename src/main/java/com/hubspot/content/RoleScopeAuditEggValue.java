/*
 * Holds role-scope audit fields without an id; toAuditLog stamps the given id onto a copy to
 * produce a RoleScopeAudit.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface RoleScopeAuditEggValue extends Egg, RoleScopeRef {

  @Value.Auxiliary
  default RoleScopeAudit toAuditLog(int logId) {
    return RoleScopeAudit.builder()
        .fromRoleScopeRef(this)
        .id(logId)
        .build();
  }

  @Override
  @Value.Auxiliary
  default Identifiable getEgg(int auditRecordId) {
    // getEgg delegates to toAuditLog, so both produce the same record.
    return toAuditLog(auditRecordId);
  }
}
