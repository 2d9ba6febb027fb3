/*
 * Defines two owner properties as shared builders handed out only as clones: an owner selector
 * whose value is editable, and a read-only date the owner was assigned.
 */
package com.hubspot.content;

import com.hubspot.content.ContactProtos.ContactProperty2;
import com.hubspot.content.ContactProtos.FieldType;

import java.util.Collections;

public enum OwnerProperty {
  /**
   * The option list is left empty while externalOptions is true, so this select field's choices
   * are not held in the definition itself.
   */
  hubspot_owner_id(
    ContactProperty2.newBuilder()
      .setName("hubspot_owner_id")
      .setLabel("HubSpot Owner")
      .setType(FieldType.enumeration)
      .setFieldType("select")
      .setFormField(false)
      .clearOptions().addAllOptions(Collections.emptyList())
      .setDisplayOrder(6)
      .setHidden(false)
      .setMutableDefinitionNotDeletable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(false)
      .setExternalOptions(true)
  ),
  hubspot_owner_assigneddate(
    ContactProperty2.newBuilder()
      .setName("hubspot_owner_assigneddate")
      .setLabel("Owner Assigned Date")
      .setType(FieldType.datetime)
      .setFieldType("text")
      .setFormField(false)
      .setFieldType("text")
      .setType(FieldType.datetime)
      .setHidden(false)
      .setMutableDefinitionNotDeletable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
  );

  private final ContactProperty2.Builder definition;

  OwnerProperty(ContactProperty2.Builder definition) {
    this.definition = definition;
  }

  public ContactProperty2.Builder getDefinition() {
    // Returns a copy, so edits by the caller do not reach the shared builder.
    return definition.clone();
  }
}
