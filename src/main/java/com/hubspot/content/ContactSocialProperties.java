/*
 * Defines four social-network id contact properties, each a ContactProperty2 built once when the
 * enum class initialises and returned as is by toDefinition. All four share one shape: string
 * values in a text field under the socialmediainformation group, not form fields, visible and not
 * favorited. Both the value and the definition are read-only, so neither users nor definition
 * edits change them.
 */
package com.hubspot.content;

import com.hubspot.content.ContactProtos.ContactProperty2;
import com.hubspot.content.ContactProtos.FieldType;

import java.util.Collections;

public enum ContactSocialProperties implements Convertible {

    /**
     * Options are cleared and then given an empty list, leaving the definition with no options;
     * every constant below repeats the same sequence.
     */
    hs_twitterid(ContactProperty2.newBuilder()
            .setName("hs_twitterid")
            .setLabel("Twitter ID")
            .setDescription("A contact's twitter id")
            .setGroupName(PropertyGroup2.socialmediainformation.name())
            .setType(FieldType.string)
            .setFieldType("text")
            .setFormField(false)
            .clearOptions().addAllOptions(Collections.emptyList())
            .setReadOnlyValue(true)
            .setReadOnlyDefinition(true)
            .setMutableDefinitionNotDeletable(false)
            .setHidden(false)
            .setFavorited(false)
            .build()),

    hs_facebookid(ContactProperty2.newBuilder()
            .setName("hs_facebookid")
            .setLabel("Facebook ID")
            .setDescription("A contact's facebook id")
            .setGroupName(PropertyGroup2.socialmediainformation.name())
            .setType(FieldType.string)
            .setFieldType("text")
            .setFormField(false)
            .clearOptions().addAllOptions(Collections.emptyList())
            .setReadOnlyValue(true)
            .setReadOnlyDefinition(true)
            .setMutableDefinitionNotDeletable(false)
            .setHidden(false)
            .setFavorited(false)
            .build()),

    hs_linkedinid(ContactProperty2.newBuilder()
            .setName("hs_linkedinid")
            .setLabel("Linkedin ID")
            .setDescription("A contact's linkedin id")
            .setGroupName(PropertyGroup2.socialmediainformation.name())
            .setType(FieldType.string)
            .setFieldType("text")
            .setFormField(false)
            .clearOptions().addAllOptions(Collections.emptyList())
            .setReadOnlyValue(true)
            .setReadOnlyDefinition(true)
            .setMutableDefinitionNotDeletable(false)
            .setHidden(false)
            .setFavorited(false)
            .build()),

    hs_googleplusid(ContactProperty2.newBuilder()
            .setName("hs_googleplusid")
            .setLabel("googleplus ID")
            .setDescription("A contact's googleplus id")
            .setGroupName(PropertyGroup2.socialmediainformation.name())
            .setType(FieldType.string)
            .setFieldType("text")
            .setFormField(false)
            .clearOptions().addAllOptions(Collections.emptyList())
            .setReadOnlyValue(true)
            .setReadOnlyDefinition(true)
            .setMutableDefinitionNotDeletable(false)
            .setHidden(false)
            .setFavorited(false)
            .build());

    /**
     * A protobuf message, which is immutable, so the same object is shared by every caller of
     * toDefinition.
     */
    private final ContactProperty2 definition;

    /**
     * Receives the already built message, so each constant's builder chain runs exactly once when
     * the class loads.
     */
    private ContactSocialProperties(ContactProperty2 definition) {
        this.definition = definition;
    }

    /**
     * Returns the stored message itself; no copy is built per call.
     */
    @Override
    public ContactProperty2 toDefinition() {
        return definition;
    }
}
