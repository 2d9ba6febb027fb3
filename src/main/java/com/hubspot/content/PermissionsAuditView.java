/*
 * Declares the read-only attributes of a permission audit record, which the immutable
 * PermissionsAudit implements; authSource is the only optional attribute.
 */
package com.hubspot.content;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface PermissionsAuditView {

  int getId();

  long getActionAt();

  String getAction();

  String getSource();

  String getReason();

  Optional<String> getAuthSource();

  int getPermissionId();

  int getUserId();

  int getRoleId();

  int getRealmId();

  int getHubId();

  boolean isActive();

  long getCreatedAt();

  long getExpiresAt();
}
