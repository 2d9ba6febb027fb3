/*
 * Defines five activity-tracking properties, each a read-only number or datetime text field with
 * display order 6, kept as builders in the enum constants. getDefinition is the only way out and
 * returns a clone, so each caller receives a separate builder it may change and build without
 * altering the constant or other callers' copies.
 */
package com.hubspot.content;

import com.hubspot.content.ContactProtos.ContactProperty2;
import com.hubspot.content.ContactProtos.FieldType;

public enum NoteProperty {
  /**
   * The only constants here with a description are this one and notes_next_activity_date; the
   * other three leave it unset.
   */
  notes_last_updated(
    ContactProperty2.newBuilder()
      .setName("notes_last_updated")
      .setLabel("Last Activity Date")
      .setDescription(
        "The last time a note, call, email, meeting, or task was logged on the record. This is set automatically by HubSpot based on user actions."
      )
      .setType(FieldType.datetime)
      .setFieldType("text")
      .setFormField(false)
      .setDisplayOrder(6)
      .setHidden(false)
      .setMutableDefinitionNotDeletable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .setExternalOptions(false)
  ),
  num_notes(
    ContactProperty2.newBuilder()
      .setName("num_notes")
      .setLabel("Number of Sales Activities")
      .setType(FieldType.number)
      .setFieldType("text")
      .setFormField(false)
      .setDisplayOrder(6)
      .setHidden(false)
      .setMutableDefinitionNotDeletable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .setExternalOptions(false)
  ),
  num_contacted_notes(
    ContactProperty2.newBuilder()
      .setName("num_contacted_notes")
      .setLabel("Number of times contacted")
      .setType(FieldType.number)
      .setFieldType("text")
      .setFormField(false)
      .setDisplayOrder(6)
      .setHidden(false)
      .setMutableDefinitionNotDeletable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .setExternalOptions(false)
  ),
  notes_last_contacted(
    ContactProperty2.newBuilder()
      .setName("notes_last_contacted")
      .setLabel("Last Contacted")
      .setType(FieldType.datetime)
      .setFieldType("text")
      .setFormField(false)
      .setDisplayOrder(6)
      .setHidden(false)
      .setMutableDefinitionNotDeletable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .setExternalOptions(false)
  ),
  notes_next_activity_date(
    ContactProperty2.newBuilder()
      .setName("notes_next_activity_date")
      .setLabel("Next Activity Date")
      .setDescription("The next time an activity is scheduled")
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
   * One builder per constant, created at class initialization and shared by the whole program;
   * calling setters on it directly would change every later clone.
   */
  private final ContactProperty2.Builder definition;

  NoteProperty(ContactProperty2.Builder definition) {
    this.definition = definition;
  }

  /**
   * For example, setting a new label on the returned copy of num_notes and building it leaves the
   * next getDefinition call still labelled "Number of Sales Activities".
   */
  public ContactProperty2.Builder getDefinition() {
    return definition.clone();
  }
}
