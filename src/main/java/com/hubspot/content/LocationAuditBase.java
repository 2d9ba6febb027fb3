/*
 * An identified location audit record; Immutables generates its immutable implementation.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@ImmutableStyle
@Value.Immutable
public abstract class LocationAuditBase implements Identifiable, Location3 {
}
