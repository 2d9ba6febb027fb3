/*
 * Declares the four integer-id sets of a scope usage: parcel, role, legacy addon and legacy
 * product.
 */
package com.hubspot.content;

import java.util.Set;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface ScopeUsageAttributes {
	Set<Integer> getParcelIds();
	Set<Integer> getRoleIds();
	Set<Integer> getLegacyAddonIds();
	Set<Integer> getLegacyProductIds();
}
