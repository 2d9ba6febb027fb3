/*
 * Describes an audit event before storage and turns it into a stored Audit2 row through toAudit.
 */
package com.hubspot.content;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface AuditInsertData {
  AuditResource getAuditResource();
  Optional<Object> getEntityId();
  Object getEntity();
  ActionType getAuditAction();
  /**
   * AuditInsert caches the first result, so createDate records the first toAudit call, not
   * construction.
   */
  @Value.Lazy
  default Audit2 toAudit() {
    return Audit2.builder()
        .resourceTypeId(getAuditResource().getCode())
        .entityId(getEntityId().orElse("").toString())
        .entityJson(Json.toJson(getEntity()))
        .actionTypeId(getAuditAction().getCode())
        .createDate(System.currentTimeMillis())
        .build();
  }
}
