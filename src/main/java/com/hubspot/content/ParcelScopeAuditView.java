/*
 * Pairs an id with the parcel-scope audit fields in one view.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface ParcelScopeAuditView extends Identifiable, ParcelScopeIdentity {
}
