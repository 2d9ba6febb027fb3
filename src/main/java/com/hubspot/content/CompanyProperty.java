/*
 * Defines a fixed set of company property definitions, one per enum constant, each built once as a
 * ContactProperty2 message when the enum class initializes. Every constant is in the
 * companyinformation group, is a number or datetime shown as a text field, is not a form field,
 * and has both its definition and its value marked read-only. toDefinition hands back that same
 * prebuilt message, so callers such as PropertyGroup.getMap copy it through toBuilder before
 * changing anything.
 */
package com.hubspot.content;

import com.hubspot.content.ContactProtos.ContactProperty2;
import com.hubspot.content.ContactProtos.ContactProperty2.Format;
import com.hubspot.content.ContactProtos.FieldType;

import java.util.Collections;

public enum CompanyProperty implements Convertible {

  /**
   * clearOptions followed by adding an empty list leaves the option list empty; the same pair
   * appears on every constant here, so none of them carries selectable options.
   */
  num_associated_contacts(
    ContactProperty2.newBuilder()
      .setName("num_associated_contacts")
      .setLabel("Associated Contacts")
      .setDescription("The number of contacts associated with this company")
      .setGroupName(PropertyGroup2.companyinformation.name())
      .setType(FieldType.number)
      .setFieldType("text")
      .setFormField(false)
      .clearOptions().addAllOptions(Collections.emptyList())
      .setHidden(false)
      .setMutableDefinitionNotDeletable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()
  ),
  num_associated_deals(ContactProperty2.newBuilder()
    .setName("num_associated_deals")
    .setLabel("Associated Deals")
    .setDescription("The number of deals associated with this company")
    .setGroupName(PropertyGroup2.companyinformation.name())
    .setType(FieldType.number)
    .setFieldType("text")
    .setFormField(false)
    .clearOptions().addAllOptions(Collections.emptyList())
    .setHidden(false)
    .setMutableDefinitionNotDeletable(true)
    .setReadOnlyDefinition(true)
    .setReadOnlyValue(true)
    .build()
  ),
  /**
   * Unlike the count and date properties, the two money amounts, this one and recent_deal_amount,
   * also set a currency format and ask for the currency symbol to be shown.
   */
  total_revenue(ContactProperty2.newBuilder()
    .setName("total_revenue")
    .setLabel("Total Revenue")
    .setDescription("The total amount of closed won deals")
    .setGroupName(PropertyGroup2.companyinformation.name())
    .setType(FieldType.number)
    .setFieldType("text")
    .setFormField(false)
    .clearOptions().addAllOptions(Collections.emptyList())
    .setHidden(false)
    .setMutableDefinitionNotDeletable(true)
    .setReadOnlyDefinition(true)
    .setReadOnlyValue(true)
    .setShowCurrencySymbol(true)
    .setFormat(Format.currency)
    .build()
  ),
  recent_deal_close_date(ContactProperty2.newBuilder()
    .setName("recent_deal_close_date")
    .setLabel("Recent Deal Close Date")
    .setDescription("The date that the last deal closed")
    .setGroupName(PropertyGroup2.companyinformation.name())
    .setType(FieldType.datetime)
    .setFieldType("text")
    .setFormField(false)
    .clearOptions().addAllOptions(Collections.emptyList())
    .setHidden(false)
    .setMutableDefinitionNotDeletable(true)
    .setReadOnlyDefinition(true)
    .setReadOnlyValue(true)
    .build()
  ),
  recent_deal_amount(ContactProperty2.newBuilder()
    .setName("recent_deal_amount")
    .setLabel("Recent Deal Amount")
    .setDescription("The amount of the last deal closed")
    .setGroupName(PropertyGroup2.companyinformation.name())
    .setType(FieldType.number)
    .setFieldType("text")
    .setFormField(false)
    .clearOptions().addAllOptions(Collections.emptyList())
    .setHidden(false)
    .setMutableDefinitionNotDeletable(true)
    .setReadOnlyDefinition(true)
    .setReadOnlyValue(true)
    .setShowCurrencySymbol(true)
    .setFormat(Format.currency)
    .build()
  ),
  first_deal_created_date(ContactProperty2.newBuilder()
    .setName("first_deal_created_date")
    .setLabel("First Deal Created Date")
    .setDescription("The date the first deal for this contact was created")
    .setGroupName(PropertyGroup2.companyinformation.name())
    .setType(FieldType.datetime)
    .setFieldType("text")
    .setFormField(false)
    .clearOptions().addAllOptions(Collections.emptyList())
    .setHidden(false)
    .setMutableDefinitionNotDeletable(true)
    .setReadOnlyDefinition(true)
    .setReadOnlyValue(true)
    .build()
  )
  ;

  /**
   * Holds the already built message rather than a builder, so no build happens per call and every
   * caller shares one instance; protobuf messages cannot be changed once built.
   */
  private final ContactProperty2 property;

  CompanyProperty(ContactProperty2 property) {
    this.property = property;
  }

  @Override
  public ContactProperty2 toDefinition() {
    return property;
  }
}
