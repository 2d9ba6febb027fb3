/*
 * Defines the request contract: organizer, subject and raw description are required, while
 * attendees default to empty.
 */
package com.hubspot.content;

import java.util.Collections;
import java.util.List;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface LinkTypeEventRequestView
{
  UserConfig getOrganizer();
  String getSubject();
  String getRawDescription();

  @Value.Default
  default List<NameAndEmail> getAttendees()
  {
    // Builders that never set attendees take this empty list.
    return Collections.emptyList();
  }
}
