/*
 * Booking data: start time, duration, names and email are required, offline defaults to false,
 * form fields default to empty, and full name and end are derived from the other values.
 */
package com.hubspot.content;

import java.util.Collections;
import java.util.List;

import org.immutables.value.Value;

@Value.Immutable()
@ImmutableStyle
public interface MeetingBookingAttributes {
  public long getStartTime();

  public long getDuration();

  public String getFirstName();

  public String getLastName();

  public String getEmail();

  @Value.Derived
  default public String getFullName() {
    return String.format("%s %s", getFirstName(), getLastName());
  }

  @Value.Default
  default public boolean isOffline() {
    return false;
  }

  @Value.Derived
  default public long getEnd() {
    // End is start plus duration, e.g. start 1000 and duration 500 give end 1500.
    return getStartTime() + getDuration();
  }

  @Value.Default
  default public List<BookingFormField> getFormFields() {
    return Collections.emptyList();
  }
}
