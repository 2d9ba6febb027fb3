/*
 * Declares an immutable value type that extends CalendarEvent with optional notes and location,
 * plus a static helper that copies the fields of an EventBookingRequest onto a fresh EventBooking
 * builder.
 */
package com.hubspot.content;

import java.util.Optional;

import org.immutables.value.Value;

@ImmutableStyle
@Value.Immutable
public interface BookingOptions extends CalendarEvent {
    Optional<String> getNotes2();

    Optional<String> getLocation();

    /**
     * The builder comes back unbuilt, so callers can set more fields before building. Calendar id
     * is taken from getRecurrence and location from getLink.
     */
    static EventBooking.EventBookingBuilder builderOf(EventBookingRequest request) {
        return EventBooking.builder()
            .setCalendarId(request.getRecurrence())
            .setSubject(request.getSubject())
            .setRawDescription(request.getNotes())
            .setVid(request.getIdentifier())
            .setStart(request.getStart())
            .setDuration(request.getDuration())
            .setContact(request.getSponsor())
            .setOrganizer(request.getOrganizer())
            .setAttendees(request.getAttendees())
            .setFormFields(request.getFields())
            .setLocation(request.getLink())
            .setOffline(request.isOffline());
    }
}
