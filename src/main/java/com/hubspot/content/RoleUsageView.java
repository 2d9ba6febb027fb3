/*
 * Declares the single long attribute of the RoleUsage value type.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface RoleUsageView {
    @Value.Parameter
    long getPermissionCount();
}
