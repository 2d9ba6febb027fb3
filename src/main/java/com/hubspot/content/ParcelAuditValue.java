/*
 * Immutable value combining an identity with the parcel audit attributes.
 */
package com.hubspot.content;

import org.immutables.value.Value;

/**
 * Immutables generates the concrete class implementing this interface.
 */
@Value.Immutable
@ImmutableStyle
public interface ParcelAuditValue extends Identifiable, ParcelAuditAttributes {

}
