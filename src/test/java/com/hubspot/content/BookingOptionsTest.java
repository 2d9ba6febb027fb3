/*
 * Checks that BookingOptions.builderOf carries a booking request's location over as the options'
 * link, so a request located in "Room 4" builds options whose link is that text.
 */
package com.hubspot.content;

import static org.junit.Assert.assertEquals;

import java.util.Optional;

import org.junit.Test;

public class BookingOptionsTest {

  @Test
  public void builderOfKeepsTheRequestLocation() {
    NameAndEmail person = NameAndEmail.builder().setEmail("a@example.com").build();
    EventBookingRequest request = EventBookingRequest.builder()
        .setVid(1).setSubject("Call").setStart(1000).setDuration(500)
        .setOrganizer(person).setContact(person).setLocation("Room 4").build();

    assertEquals(Optional.of("Room 4"), BookingOptions.builderOf(request).build().getLink());
  }
}
