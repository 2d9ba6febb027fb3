/*
 * Type of an audit entry that carries hub-parcel audit fields plus an id.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface HubParcelAuditRecord extends Identifiable, HubParcelAuditable {
}
