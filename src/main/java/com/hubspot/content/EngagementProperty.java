/*
 * Holds one read-only datetime engagement property as a shared builder; getDefinition hands out a
 * clone so callers can edit their copy freely, and toDefinition builds a new message from the
 * builder on each call.
 */
package com.hubspot.content;

import com.hubspot.content.ContactProtos.ContactProperty2;
import com.hubspot.content.ContactProtos.FieldType;

public enum EngagementProperty implements Convertible {
  
  engagements_last_meeting_booked(
  ContactProperty2.newBuilder()
    .setName("engagements_last_meeting_booked")
    .setLabel("Last Meeting Booked")
    .setType(FieldType.datetime)
    .setFieldType("text")
    .setFormField(false)
    .setDisplayOrder(6)
    .setHidden(false)
    .setMutableDefinitionNotDeletable(true)
    .setReadOnlyDefinition(true)
    .setReadOnlyValue(true)
    .setExternalOptions(false)
    );

  /**
   * Shared by every caller, so it is never returned directly.
   */
  private final ContactProperty2.Builder definition;

  EngagementProperty(ContactProperty2.Builder definition) {
    this.definition = definition;
  }

  public ContactProperty2.Builder getDefinition() {
    return definition.clone();
  }

  @Override
  public ContactProperty2 toDefinition() {
    return definition.build();
  }
}
