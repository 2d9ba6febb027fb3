/*
 * Holds the lead status definition, a radio-button enumeration whose options come from
 * PropertyOptions2.DEAL_STATUSES; unlike the other properties in these files it is a form field,
 * and its value is not read-only. getDefinition returns a clone, leaving the shared builder
 * untouched.
 */
package com.hubspot.content;

import com.hubspot.content.ContactProtos.ContactProperty2;
import com.hubspot.content.ContactProtos.FieldType;

public enum LeadStatusProperty {
  hs_lead_status(ContactProperty2.newBuilder()
    .setName("hs_lead_status")
    .setLabel("Lead Status")
    .setType(FieldType.enumeration)
    .setFieldType("radio")
    .setFormField(true)
    .clearOptions().addAllOptions(PropertyOptions2.DEAL_STATUSES)
    .setHidden(false)
    .setMutableDefinitionNotDeletable(true)
    .setReadOnlyDefinition(true)
    .setReadOnlyValue(false)
    .setFavorited(true));

  private final ContactProperty2.Builder definition;

  LeadStatusProperty(ContactProperty2.Builder definition) {
    this.definition = definition;
  }

  public ContactProperty2.Builder getDefinition() {
    return definition.clone();
  }
}
