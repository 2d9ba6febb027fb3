/*
 * Defines the single currentlyinworkflow contact property: a hidden boolean checkbox whose value
 * stays writable while its definition is read-only and not deletable, built once at class
 * initialisation.
 */
package com.hubspot.content;

import com.hubspot.content.ContactProtos.ContactProperty2;
import com.hubspot.content.ContactProtos.FieldType;

public enum ContactWorkflowProperties implements Convertible {

    /**
     * The group is given as the literal "emailinformation" rather than through PropertyGroup2, and
     * the options come from the shared BOOLEAN_OPTIONS list.
     */
    currentlyinworkflow(ContactProperty2.newBuilder()
            .setName("currentlyinworkflow")
            .setLabel("Currently in workflow")
            .setDescription("If the contact is currently enrolled in any workflow")
            .setGroupName("emailinformation")
            .setType(FieldType.enumeration)
            .setFieldType("booleancheckbox")
            .setFormField(false)
            .clearOptions().addAllOptions(PropertyOptions2.BOOLEAN_OPTIONS)
            .setDisplayOrder(1)
            .setReadOnlyValue(false)
            .setReadOnlyDefinition(true)
            .setMutableDefinitionNotDeletable(true)
            .setHidden(true)
            .build());

    private final ContactProperty2 definition;

    private ContactWorkflowProperties(ContactProperty2 definition) {
        this.definition = definition;
    }

    @Override
    public ContactProperty2 toDefinition() {
        return definition;
    }
}
