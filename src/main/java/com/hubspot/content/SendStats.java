/*
 * Declares a value, a millisecond timestamp and a bounce type, and derives a UTC date string from
 * the timestamp.
 */
package com.hubspot.content;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface SendStats {
  long getValue();
  long getTime();
  EmailDelivery.DeliveryDetails.BounceType getResponseType();

  @Value.Derived
  default String getFormattedTime() {
    // Time 0 gives 01/01/1970 12:00 AM, since hh is a 12-hour clock.
    DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    return dateFormat.format(getTime());
  }
}
