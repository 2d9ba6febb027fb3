/*
 * Models a calendar event as an Immutables value; the end and the description are derived from the
 * stored start, duration, notes and form fields.
 */
package com.hubspot.content;

import com.google.common.base.Strings;

import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

public interface CalendarEvent {
  Optional<CalendarId> getRecurrence();
  long getIdentifier();
  String getSubject();

  Optional<String> getNotes();

  long getStart();

  long getDuration();

  NameAndEmail getOrganizer();

  NameAndEmail getSponsor();
  List<NameAndEmail> getAttendees();


  List<ValidatedFormField> getFields();

  Optional<String> getLink();

  @Value.Default
  default boolean isOffline() { return false; }

  @Value.Derived
  default long getEnd() {
    // For example, a start of 1000 plus a duration of 500 gives an end of 1500.
    return getStart() + getDuration();
  }

  @Value.Derived
  default String getDescription() {
    if (getFields().isEmpty()) {
      return getNotes().orElse("");
    }
    StringBuilder builder = new StringBuilder()
        .append(getNotes().orElse(""));
    // This newline and the one before each field together leave a blank line between the notes and
    // the field lines.
    builder.append("\n");
    for(ValidatedFormField field : getFields()) {
      builder.append("\n");
      // Uses the name when the label is null or empty, and prefers the value label over the raw
      // value when one is present.
      String label = Strings.isNullOrEmpty(field.getLabel()) ? field.getName() : field.getLabel();
      String value = field.getValueLabel().isPresent() ? field.getValueLabel().get() : field.getValue();
      builder.append(String.format("%s: %s", label, value));
    }

    return builder.toString();
  }
}
