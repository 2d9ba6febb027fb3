/*
 * Defines five social media contact properties: Twitter bio, LinkedIn bio and connection count,
 * Klout score, and photo. Each constant builds a ContactProperty2 once at enum initialization and
 * toDefinition returns it unchanged. All five are flagged read-only as well as editable, are not
 * calculated, and are grouped by the literal string socialmediainformation instead of a
 * PropertyGroup2 constant.
 */
package com.hubspot.content;

import com.hubspot.content.ContactProtos.ContactProperty2;
import com.hubspot.content.ContactProtos.FieldType;

import java.util.Collections;

public enum ContactSocialMediaProperty implements Convertible {
    /**
     * twitterbio and linkedinbio both use display order 7; the later fields take 10, 11 and 12, so
     * 8 and 9 are unused within this enum.
     */
    twitterbio (ContactProperty2.newBuilder()
            .setInternalName("twitterbio")
            .setLabel("Twitter Bio")
            .setDescription("The contact's Twitter bio. This is set by HubSpot using the contact's email address.")
            .setGroupName("socialmediainformation")
            .setType(FieldType.string)
            .setWidget("text")
            .setReadOnly(true)
            .clearOptions().addAllOptions(Collections.emptyList())
            .setDisplayOrder(7)
            .setHubspotDefined(false)
            .setEditable(true)
            .setSearchable(true)
            .setCalculated(false)
            .build()),
    /**
     * Same settings as twitterbio apart from name, label and description, including the shared
     * display order.
     */
    linkedinbio (ContactProperty2.newBuilder()
            .setInternalName("linkedinbio")
            .setLabel("LinkedIn Bio")
            .setDescription("A contact's LinkedIn bio")
            .setGroupName("socialmediainformation")
            .setType(FieldType.string)
            .setWidget("text")
            .setReadOnly(true)
            .clearOptions().addAllOptions(Collections.emptyList())
            .setDisplayOrder(7)
            .setHubspotDefined(false)
            .setEditable(true)
            .setSearchable(true)
            .setCalculated(false)
            .build()),
    /**
     * Number type for a count, while the two bios are strings.
     */
    linkedinconnections (ContactProperty2.newBuilder()
            .setInternalName("linkedinconnections")
            .setLabel("LinkedIn Connections")
            .setDescription("How many LinkedIn connections they have")
            .setGroupName("socialmediainformation")
            .setType(FieldType.number)
            .setWidget("text")
            .setReadOnly(true)
            .clearOptions().addAllOptions(Collections.emptyList())
            .setDisplayOrder(10)
            .setHubspotDefined(false)
            .setEditable(true)
            .setSearchable(true)
            .setCalculated(false)
            .build()),
    /**
     * Second numeric field; like linkedinconnections it uses the text widget with no options.
     */
    kloutscoregeneral (ContactProperty2.newBuilder()
            .setInternalName("kloutscoregeneral")
            .setLabel("Klout Score")
            .setDescription("A contact's Klout score, a measure of Internet influeence")
            .setGroupName("socialmediainformation")
            .setType(FieldType.number)
            .setWidget("text")
            .setReadOnly(true)
            .clearOptions().addAllOptions(Collections.emptyList())
            .setDisplayOrder(11)
            .setHubspotDefined(false)
            .setEditable(true)
            .setSearchable(true)
            .setCalculated(false)
            .build()),
    /**
     * The only constant here with hubspotDefined set to true; it is also the last, ending the list
     * with the semicolon that follows.
     */
    photo (ContactProperty2.newBuilder()
            .setInternalName("photo")
            .setLabel("Photo")
            .setDescription("Social Media photo")
            .setGroupName("socialmediainformation")
            .setType(FieldType.string)
            .setWidget("text")
            .setReadOnly(true)
            .clearOptions().addAllOptions(Collections.emptyList())
            .setDisplayOrder(12)
            .setHubspotDefined(true)
            .setEditable(true)
            .setSearchable(true)
            .setCalculated(false)
            .build())
    ;

    /**
     * Assigned once by the constructor and shared by every toDefinition call.
     */
    private final ContactProperty2 property;

    ContactSocialMediaProperty(final ContactProperty2 property) {
        this.property = property;
    }


    @Override
    public ContactProperty2 toDefinition() {
        return this.property;
    }
}
