/*
 * Declares the id, email and per-hub permission sets that Jackson serializes and deserializes as
 * UserPermissions.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Map;
import java.util.Set;

import org.immutables.value.Value;

/**
 * Convenient utility to store user permissions per hub.
 */
@JsonSerialize(as = UserPermissions.class)
@JsonDeserialize(as = UserPermissions.class)
@Value.Immutable
@ImmutableStyle
public interface UserPermissionsValue {
  int getId();

  String getEmail();

  /**
   * UserPermissions builders reject null keys and null sets here.
   */
  Map<Integer, Set<PendingPermission>> getHubPermissions();
}
