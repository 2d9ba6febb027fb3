/*
 * Name-value pair contract that BookingFormField implements and copies from.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@ImmutableStyle
@Value.Immutable
public interface NamedValue {
    String getName();

    String getValue();
}
