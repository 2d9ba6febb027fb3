/*
 * Immutable value pairing a portal id with its first-conversion timestamp.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class PortalRecord {

    public abstract int getPortalId();
    public abstract long getFirstConversionAt();

}
