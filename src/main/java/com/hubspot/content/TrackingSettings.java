/*
 * Immutable pair of a tracking URL template and an enabled flag.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class TrackingSettings {

    public abstract TrackingUrlTemplate getTemplate();

    public abstract boolean isEnabled();

}
