/*
 * Declares a value type pairing permission ids with a required AuthSource.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface BatchPermissionsRevocationWithAuditView extends PermissionIdsHolder {
  AuthSource getSource();
}
