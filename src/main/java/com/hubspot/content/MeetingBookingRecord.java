/*
 * Ties a booking owner, a target link and a booked slot to a timestamp, and derives from them the
 * portal, user, owner and target ids, the slot times and a status. The status and the slot label
 * feed a hash key built from both.
 */
package com.hubspot.content;

import com.google.common.hash.Hashing;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface MeetingBookingRecord {
  @JsonDefault
  UserConfig getOwner();

  @JsonDefault
  Link getTarget();

  @JsonDefault
  EventBooking getSlot();

  long getTimestamp();

  @Value.Derived
  default int getPortalId() {
    return getOwner().getPortalId();
  }

  @Value.Derived
  default int getUserId() {
    return getOwner().getUserId();
  }

  @Value.Derived
  default int getOwnerId() {
    return getOwner().getId();
  }

  @Value.Derived
  default int getTargetId() {
    return getTarget().getId();
  }

  @Value.Derived
  default long getSlotTimestamp() {
    return getSlot().getIdentifier();
  }

  @Value.Derived
  default CalendarConfig.CalendarProvider getStatus() {
    // A slot without a recurrence gets the UNKOWN provider as its status.
    if (getSlot().getRecurrence().isPresent()) {
      return getSlot().getRecurrence().get().getProvider();
    } else {
      return CalendarConfig.CalendarProvider.UNKOWN;
    }
  }

  @Value.Derived
  default Optional<String> getLabel() {
    return getSlot().getNotes2();
  }

  @Value.Derived
  default String getHashKey() {
    // With no label on the slot, the slot identifier as text takes its place, so the hashed text
    // is e.g. "UNKOWN-1500".
    String label =
      getLabel().orElse(String.valueOf(getSlotTimestamp()));

    // The status-label string is hashed with 128-bit murmur3 and returned as text.
    return Hashing
      .murmur3_128()
      .hashString(String.format("%s-%s", getStatus().name(), label))
      .toString();
  }

  @Value.Derived
  default long getSlotStart() {
    return getSlot().getStart();
  }
}
