/*
 * Defines three calculated datetime contact properties recording when a tracked sales email was
 * last opened, clicked and replied to. Each constant builds its ContactProperty2 once at enum
 * initialization with identical settings apart from name, label and description, and toDefinition
 * returns that prebuilt instance.
 */
package com.hubspot.content;

import com.hubspot.content.ContactProtos.ContactProperty2;
import com.hubspot.content.ContactProtos.FieldType;

import java.util.Collections;

public enum ContactSalesEmailProperty implements Convertible {
    /**
     * No display order is set, so it stays at the builder's default; the other two constants do
     * the same.
     */
    hs_sales_email_last_opened(ContactProperty2.newBuilder()
            .setInternalName("hs_sales_email_last_opened")
            .setLabel("Recent Sales Email Opened Date")
            .setDescription("The last time a tracked sales email was opened by this user")
            .setGroupName(PropertyGroup2.contactinformation.name())
            .setType(FieldType.datetime)
            .setWidget("text")
            .setReadOnly(false)
            .clearOptions().addAllOptions(Collections.emptyList())
            .setHubspotDefined(false)
            .setEditable(true)
            .setSearchable(true)
            .setCalculated(true)
            .build()
    ),

    /**
     * Datetime type shown through the text widget, as with the other two constants.
     */
    hs_sales_email_last_clicked(ContactProperty2.newBuilder()
            .setInternalName("hs_sales_email_last_clicked")
            .setLabel("Recent Sales Email Clicked Date")
            .setDescription("The last time a tracked sales email was clicked by this user")
            .setGroupName(PropertyGroup2.contactinformation.name())
            .setType(FieldType.datetime)
            .setWidget("text")
            .setReadOnly(false)
            .clearOptions().addAllOptions(Collections.emptyList())
            .setHubspotDefined(false)
            .setEditable(true)
            .setSearchable(true)
            .setCalculated(true)
            .build()
    ),

    /**
     * Last constant; the closing parenthesis and semicolon end the constant list before the field
     * declarations.
     */
    hs_sales_email_last_replied(ContactProperty2.newBuilder()
            .setInternalName("hs_sales_email_last_replied")
            .setLabel("Recent Sales Email Replied Date")
            .setDescription("The last time a tracked sales email was replied to by this user")
            .setGroupName(PropertyGroup2.contactinformation.name())
            .setType(FieldType.datetime)
            .setWidget("text")
            .setReadOnly(false)
            .clearOptions().addAllOptions(Collections.emptyList())
            .setHubspotDefined(false)
            .setEditable(true)
            .setSearchable(true)
            .setCalculated(true)
            .build()
    );

    /**
     * Single definition per constant, shared by every caller.
     */
    private final ContactProperty2 property;

    ContactSalesEmailProperty(final ContactProperty2 property) {
        this.property = property;
    }

    /**
     * Returns the stored object, so repeated calls see the same instance.
     */
    @Override
    public ContactProperty2 toDefinition() {
        return this.property;
    }
}
