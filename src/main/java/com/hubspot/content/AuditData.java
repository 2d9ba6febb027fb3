/*
 * Describes a stored audit row as raw resource-type and action codes plus entity id, entity JSON
 * and creation time. The derived getters turn those codes back into enums, and Audit2 computes
 * them while it is built.
 */
package com.hubspot.content;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface AuditData {
  Optional<Long> getId();
  int getResourceTypeId();
  String getEntityId();
  String getEntityJson();
  int getActionTypeId();
  long getCreateDate();

  /**
   * A code with no ActionType, such as 9, throws ErrorEntityException, so building an Audit2 with
   * it fails.
   */
  @Value.Derived
  default ActionType getActionType() {
    return ActionType.fromCode(getActionTypeId()).orElseThrow(() -> new ErrorEntityException(String.format("actionTypeId %s has no corresponding AccountAction", getActionTypeId())));
  }
  @Value.Derived
  default AuditResource getAuditResource() {
    return AuditResource.fromCode(getResourceTypeId()).orElseThrow(() -> new ErrorEntityException(String.format("resourceTypeId %s has no corresponding AuditResource", getResourceTypeId())));
  }
}
