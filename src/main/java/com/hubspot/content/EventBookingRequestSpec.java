/*
 * Empty interface extending CalendarEvent, marked Value.Immutable as the abstract type that
 * EventBookingRequest implements.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface EventBookingRequestSpec extends CalendarEvent {
}
