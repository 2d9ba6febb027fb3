/*
 * Declares a value type carrying only a set of permission ids.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface BatchPermissionsRevocationView extends PermissionIdsHolder {}
