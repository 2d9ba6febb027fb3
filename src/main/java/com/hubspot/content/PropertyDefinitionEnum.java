/*
 * Defines a fixed catalogue of contact property definitions as enum constants, each holding one
 * ContactProperty2 message assembled through a builder while the enum class initializes. Callers
 * read a definition through toDefinition, or map a ContactProperty to its constant with
 * fromContactProperty, which works because each constant's name matches the name string set inside
 * its definition. Static sets declared after the constants split them into activity and
 * non-activity properties and pick out the lifecycle stage properties, along with those
 * properties' names as strings. These fields initialize in textual order, and each later set reads
 * an earlier one.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Sets;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * The enum is marked deprecated but still holds every definition listed here. Constants are
 * grouped by the PropertyGroup2 value in their definition. Display order restarts at 0 inside the
 * social media, email and analytics groups, so an entry's place in the enum does not fix its
 * display position. Declaration order still matters, because the EnumSet and immutableEnumSet
 * fields at the end iterate in that order, not in the order their arguments are written.
 */
@Deprecated
public enum PropertyDefinitionEnum implements Convertible {
  /**
   * Display order 0 and favorited order 0 put this entry first in the contact information group
   * and first in the favorited sequence. That sequence runs 0 through 7 and ends in the social
   * media group. Passing an empty list to addAllOptions adds no choices. Entries that offer
   * choices pass a shared PropertyOptions2 list or add options inline instead.
   */
  firstname(ContactProtos.ContactProperty2.newBuilder()
      .setName("firstname")
      .setLabel("First Name")
      .setDescription("A contact's first name")
      .setGroupName(PropertyGroup2.contactinformation.name())
      .setType(ContactProtos.FieldType.string)
      .setFieldType("text")
      .setFormField(true)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(0)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(false)
      .setFavorited(true)
      .setFavoritedOrder(0)
      .build()),
  /**
   * Both orders step to 1 here, but the two numberings drift apart further down. For example,
   * email has display order 3 but favorited order 2, because salutation sits between them in
   * display order and sets no favorited flag.
   */
  lastname(ContactProtos.ContactProperty2.newBuilder()
      .setName("lastname")
      .setLabel("Last Name")
      .setDescription("A contact's last name")
      .setGroupName(PropertyGroup2.contactinformation.name())
      .setType(ContactProtos.FieldType.string)
      .setFieldType("text")
      .setFormField(true)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(1)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(false)
      .setFavorited(true)
      .setFavoritedOrder(1)
      .build()),
  /**
   * This entry sets neither favorited nor favoritedOrder, so both stay unset in the built message.
   * readOnlyDefinition is false here. Only six entries do that: this one, state, country,
   * numemployees, annualrevenue and industry.
   */
  salutation(ContactProtos.ContactProperty2.newBuilder()
      .setName("salutation")
      .setLabel("Salutation")
      .setDescription("The title used to address a contact")
      .setGroupName(PropertyGroup2.contactinformation.name())
      .setType(ContactProtos.FieldType.string)
      .setFieldType("text")
      .setFormField(true)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(2)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(false)
      .setReadOnlyValue(false)
      .build()),
  /**
   * Sets the email text display hint on top of a string value and a text field type. It is the
   * only entry here that uses that hint. The favorited order of 2 follows lastname's 1 even though
   * the display order is 3.
   */
  email(ContactProtos.ContactProperty2.newBuilder()
      .setName("email")
      .setLabel("Email")
      .setDescription("A contact's email address")
      .setGroupName(PropertyGroup2.contactinformation.name())
      .setType(ContactProtos.FieldType.string)
      .setFieldType("text")
      .setFormField(true)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(3)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(false)
      .setFavorited(true)
      .setFavoritedOrder(2)
      .setTextDisplayHint(ContactProtos.ContactProperty2.TextDisplayHint.email)
      .build()),
  /**
   * Display order 4 and favorited order 3 continue from email's 3 and 2. The phone_number hint
   * used here also appears on the next two entries.
   */
  phone(ContactProtos.ContactProperty2.newBuilder()
      .setName("phone")
      .setLabel("Phone Number")
      .setDescription("A contact's primary phone number")
      .setGroupName(PropertyGroup2.contactinformation.name())
      .setType(ContactProtos.FieldType.string)
      .setFieldType("text")
      .setFormField(true)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(4)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(false)
      .setFavorited(true)
      .setFavoritedOrder(3)
      .setTextDisplayHint(ContactProtos.ContactProperty2.TextDisplayHint.phone_number)
      .build()),
  /**
   * Apart from name, label and description, every builder call matches the phone entry above: the
   * same flags, the same display and favorited orders, and the same phone_number hint.
   */
  mobilephone(ContactProtos.ContactProperty2.newBuilder()
      .setName("mobilephone")
      .setLabel("Mobile Phone Number")
      .setDescription("A contact's mobile phone number")
      .setGroupName(PropertyGroup2.contactinformation.name())
      .setType(ContactProtos.FieldType.string)
      .setFieldType("text")
      .setFormField(true)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(4)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(false)
      .setFavorited(true)
      .setFavoritedOrder(3)
      .setTextDisplayHint(ContactProtos.ContactProperty2.TextDisplayHint.phone_number)
      .build()),
  /**
   * Shares the phone_number hint with the two entries above. Unlike them it sets no favorited
   * flag, so it has no place in the favorited sequence.
   */
  fax(ContactProtos.ContactProperty2.newBuilder()
      .setName("fax")
      .setLabel("Fax Number")
      .setDescription("A contact's primary fax number")
      .setGroupName(PropertyGroup2.contactinformation.name())
      .setType(ContactProtos.FieldType.string)
      .setFieldType("text")
      .setFormField(true)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(5)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(false)
      .setTextDisplayHint(ContactProtos.ContactProperty2.TextDisplayHint.phone_number)
      .build()),
  /**
   * A plain text contact field. Display order 6 continues the contact information numbering after
   * fax's 5.
   */
  address(ContactProtos.ContactProperty2.newBuilder()
      .setName("address")
      .setLabel("Street Address")
      .setDescription("A contact's street address, including apartment or unit #")
      .setGroupName(PropertyGroup2.contactinformation.name())
      .setType(ContactProtos.FieldType.string)
      .setFieldType("text")
      .setFormField(true)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(6)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(false)
      .build()),
  /**
   * Display order 7. Like address and zip it keeps readOnlyDefinition true, whereas state and
   * country, also in this address block, set it to false.
   */
  city(ContactProtos.ContactProperty2.newBuilder()
      .setName("city")
      .setLabel("City")
      .setDescription("A contact's city of residence")
      .setGroupName(PropertyGroup2.contactinformation.name())
      .setType(ContactProtos.FieldType.string)
      .setFieldType("text")
      .setFormField(true)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(7)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(false)
      .build()),
  /**
   * Both read-only flags are false here, so this is one of the six editable-definition entries.
   * Its type, field type and group match the address entries around it.
   */
  state(ContactProtos.ContactProperty2.newBuilder()
      .setName("state")
      .setLabel("State/Region")
      .setDescription("The contact's state of residence. This might be set via import, form, or integration.")
      .setGroupName(PropertyGroup2.contactinformation.name())
      .setType(ContactProtos.FieldType.string)
      .setFieldType("text")
      .setFormField(true)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(8)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(false)
      .setReadOnlyValue(false)
      .build()),
  /**
   * Sits between state (8) and country (10) at display order 9. Unlike both neighbours, it keeps
   * readOnlyDefinition true.
   */
  zip(ContactProtos.ContactProperty2.newBuilder()
      .setName("zip")
      .setLabel("Postal Code")
      .setDescription("The contact's zip code. This might be set via import, form, or integration.")
      .setGroupName(PropertyGroup2.contactinformation.name())
      .setType(ContactProtos.FieldType.string)
      .setFieldType("text")
      .setFormField(true)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(9)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(false)
      .build()),
  /**
   * Display order 10. Its pair of read-only flags matches state's, not zip's.
   */
  country(ContactProtos.ContactProperty2.newBuilder()
      .setName("country")
      .setLabel("Country")
      .setDescription("The contact's country of residence. This might be set via import, form, or integration.")
      .setGroupName(PropertyGroup2.contactinformation.name())
      .setType(ContactProtos.FieldType.string)
      .setFieldType("text")
      .setFormField(true)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(10)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(false)
      .setReadOnlyValue(false)
      .build()),
  /**
   * Display order 11 continues the run of plain string text fields with a read-only definition and
   * a writable value.
   */
  jobtitle(ContactProtos.ContactProperty2.newBuilder()
      .setName("jobtitle")
      .setLabel("Job Title")
      .setDescription("A contact's job title")
      .setGroupName(PropertyGroup2.contactinformation.name())
      .setType(ContactProtos.FieldType.string)
      .setFieldType("text")
      .setFormField(true)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(11)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(false)
      .build()),
  /**
   * The only entry whose field type is textarea. The others use text, radio, select, number or
   * booleancheckbox. Its value type is still string, so field type and value type are set
   * independently.
   */
  message(ContactProtos.ContactProperty2.newBuilder()
      .setName("message")
      .setLabel("Message")
      .setDescription("A default property to be used for any message or comments a contact may want to leave on a form.")
      .setGroupName(PropertyGroup2.contactinformation.name())
      .setType(ContactProtos.FieldType.string)
      .setFieldType("textarea")
      .setFormField(true)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(12)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(false)
      .build()),
  /**
   * The first datetime entry. Like the other datetime entries here, its field type is text.
   * formField is false while readOnlyValue is also false, a pairing shared only with
   * associatedcompanyid, followercount and twitterprofilephoto.
   */
  closedate(ContactProtos.ContactProperty2.newBuilder()
      .setName("closedate")
      .setLabel("Close Date")
      .setDescription("The date that a contact became a customer. This property is set automatically by Acmeworks when a deal or opportunity is marked as closed-won. It can also be set manually or programmatically.")
      .setGroupName(PropertyGroup2.contactinformation.name())
      .setType(ContactProtos.FieldType.datetime)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(13)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(false)
      .build()),
  /**
   * Enumeration value with the radio field type; no other entry uses radio. Its choices come from
   * the shared PropertyOptions2.LIFECYCLE_STAGES list rather than from inline options. This
   * constant is also the first member of lifecycleProperties at the end of the enum.
   */
  lifecyclestage(ContactProtos.ContactProperty2.newBuilder()
      .setName("lifecyclestage")
      .setLabel("Lifecycle Stage")
      .setDescription("The qualification of contacts to sales readiness. It can be set through imports, forms, workflows, and manually on a per contact basis.")
      .setGroupName(PropertyGroup2.contactinformation.name())
      .setType(ContactProtos.FieldType.enumeration)
      .setFieldType("radio")
      .setFormField(true)
      .addAllOptions(PropertyOptions2.LIFECYCLE_STAGES)
      .setDisplayOrder(14)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(false)
      .build()),
  /**
   * Both read-only flags are true and the ip_address text hint is set. It stays in the contact
   * information group at display order 15, while the later IP-derived entries (ip_city onward)
   * belong to the conversion information group.
   */
  ipaddress(ContactProtos.ContactProperty2.newBuilder()
      .setName("ipaddress")
      .setLabel("IP Address")
      .setDescription("A contact's IP Address")
      .setGroupName(PropertyGroup2.contactinformation.name())
      .setType(ContactProtos.FieldType.string)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(15)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .setTextDisplayHint(ContactProtos.ContactProperty2.TextDisplayHint.ip_address)
      .build()),
  /**
   * A value-read-only datetime that is still favorited, at order 4. Favorited order does not
   * follow display order: this entry's display order 16 falls between email's 3 and company's 18,
   * yet its favorited order 4 sits between phone's 3 and company's 5.
   */
  createdate(ContactProtos.ContactProperty2.newBuilder()
      .setName("createdate")
      .setLabel("Create Date")
      .setDescription("The date that a contact entered the system")
      .setGroupName(PropertyGroup2.contactinformation.name())
      .setType(ContactProtos.FieldType.datetime)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(16)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .setFavorited(true)
      .setFavoritedOrder(4)
      .build()),
  /**
   * A number with both read-only flags true, declared in the contact information group.
   * activityProperties still lists it under its email heading. Membership in that set is therefore
   * decided only by the set's argument list, not by group.
   */
  hubspotscore(ContactProtos.ContactProperty2.newBuilder()
      .setName("hubspotscore")
      .setLabel("Acmeworks Score")
      .setDescription("The number that shows qualification of contacts to sales readiness. It can be set in Acmeworks's Lead Scoring app.")
      .setGroupName(PropertyGroup2.contactinformation.name())
      .setType(ContactProtos.FieldType.number)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(17)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * Favorited order 5 at display order 18. Its flags match the other favorited contact fields:
   * formField true, read-only definition, writable value.
   */
  company(ContactProtos.ContactProperty2.newBuilder()
      .setName("company")
      .setLabel("Company Name")
      .setDescription("A company's name")
      .setGroupName(PropertyGroup2.contactinformation.name())
      .setType(ContactProtos.FieldType.string)
      .setFieldType("text")
      .setFormField(true)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(18)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(false)
      .setFavorited(true)
      .setFavoritedOrder(5)
      .build()),
  /**
   * Favorited order 6. It is the last favorited entry in the contact information group; the
   * sequence's final slot, 7, belongs to the social media group.
   */
  website(ContactProtos.ContactProperty2.newBuilder()
      .setName("website")
      .setLabel("Website URL")
      .setDescription("A company's website")
      .setGroupName(PropertyGroup2.contactinformation.name())
      .setType(ContactProtos.FieldType.string)
      .setFieldType("text")
      .setFormField(true)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(19)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(false)
      .setFavorited(true)
      .setFavoritedOrder(6)
      .build()),
  /**
   * Enumeration value shown as select, with choices drawn from PropertyOptions2.COMPANY_SIZES. Its
   * definition is editable (readOnlyDefinition false), unlike lifecyclestage, which also takes its
   * options from PropertyOptions2.
   */
  numemployees(ContactProtos.ContactProperty2.newBuilder()
      .setName("numemployees")
      .setLabel("Number of Employees")
      .setDescription("The number of company employees")
      .setGroupName(PropertyGroup2.contactinformation.name())
      .setType(ContactProtos.FieldType.enumeration)
      .setFieldType("select")
      .setFormField(true)
      .addAllOptions(PropertyOptions2.COMPANY_SIZES)
      .setDisplayOrder(20)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(false)
      .setReadOnlyValue(false)
      .build()),
  /**
   * Display order 21. It is another editable-definition entry, stored with the string value type
   * and the text field type.
   */
  annualrevenue(ContactProtos.ContactProperty2.newBuilder()
      .setName("annualrevenue")
      .setLabel("Annual Revenue")
      .setDescription("Annual company revenue")
      .setGroupName(PropertyGroup2.contactinformation.name())
      .setType(ContactProtos.FieldType.string)
      .setFieldType("text")
      .setFormField(true)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(21)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(false)
      .setReadOnlyValue(false)
      .build()),
  /**
   * The last of the six editable-definition entries, at display order 22.
   */
  industry(ContactProtos.ContactProperty2.newBuilder()
      .setName("industry")
      .setLabel("Industry")
      .setDescription("A company's industry")
      .setGroupName(PropertyGroup2.contactinformation.name())
      .setType(ContactProtos.FieldType.string)
      .setFieldType("text")
      .setFormField(true)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(22)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(false)
      .setReadOnlyValue(false)
      .build()),
  /**
   * A hidden number that sets the unformatted number display hint; no other entry sets a number
   * display hint. The value is writable (readOnlyValue false) even though formField is false.
   */
  associatedcompanyid(ContactProtos.ContactProperty2.newBuilder()
      .setName("associatedcompanyid")
      .setLabel("Associated Company ID")
      .setDescription("A company's ID")
      .setGroupName(PropertyGroup2.contactinformation.name())
      .setType(ContactProtos.FieldType.number)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(23)
      .setHidden(true)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(false)
      .setNumberDisplayHint(ContactProtos.ContactProperty2.NumberDisplayHint.unformatted)
      .build()),
  /**
   * Hidden, with both read-only flags true. Display order 24 is the highest display order in the
   * contact information group.
   */
  associatedcompanylastupdated(ContactProtos.ContactProperty2.newBuilder()
      .setName("associatedcompanylastupdated")
      .setLabel("Associated Company Last Updated")
      .setDescription("This field is meaningless on its own, and is solely used for triggering dynamic list updates when a company is updated")
      .setGroupName(PropertyGroup2.contactinformation.name())
      .setType(ContactProtos.FieldType.number)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(24)
      .setHidden(true)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * Opens the social media group at display order 0. Its favorited order 7 is the last in the
   * sequence, and it is the only favorited entry outside the contact information group.
   */
  twitterhandle(ContactProtos.ContactProperty2.newBuilder()
      .setName("twitterhandle")
      .setLabel("Twitter Username")
      .setDescription("The contact's Twitter handle. This is set by Acmeworks using the contact's email address.")
      .setGroupName(PropertyGroup2.socialmediainformation.name())
      .setType(ContactProtos.FieldType.string)
      .setFieldType("text")
      .setFormField(true)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(0)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(false)
      .setFavorited(true)
      .setFavoritedOrder(7)
      .build()),
  /**
   * A number whose value stays writable (readOnlyValue false). The click counters later in this
   * group set both read-only flags instead.
   */
  followercount(ContactProtos.ContactProperty2.newBuilder()
      .setName("followercount")
      .setLabel("Follower Count")
      .setDescription("The number of Twitter followers a contact has")
      .setGroupName(PropertyGroup2.socialmediainformation.name())
      .setType(ContactProtos.FieldType.number)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(1)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(false)
      .build()),
  /**
   * A string at display order 2. It is not a form field, but its value is writable, like the entry
   * before it.
   */
  twitterprofilephoto(ContactProtos.ContactProperty2.newBuilder()
      .setName("twitterprofilephoto")
      .setLabel("Twitter Profile Photo")
      .setDescription("The contact's Twitter profile photo. This is set by Acmeworks using the contact's email address.")
      .setGroupName(PropertyGroup2.socialmediainformation.name())
      .setType(ContactProtos.FieldType.string)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(2)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(false)
      .build()),
  /**
   * First of six hs_social entries. All six set both read-only flags and are listed in
   * activityProperties. This one is a datetime; the other five are numbers.
   */
  hs_social_last_engagement(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_social_last_engagement")
      .setLabel("Most Recent Social Click")
      .setDescription("The date of the most recent click on a published social message. This is set automatically by Acmeworks for each contact.")
      .setGroupName(PropertyGroup2.socialmediainformation.name())
      .setType(ContactProtos.FieldType.datetime)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(3)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * Display order 4. The following counters take 5, 6 and 7, and the broadcast counter ends the
   * group at 8.
   */
  hs_social_twitter_clicks(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_social_twitter_clicks")
      .setLabel("Twitter Clicks")
      .setDescription("The number of times a contact clicked on links you shared on Twitter through Acmeworks. This is set automatically by Acmeworks and can be used for segmentation.")
      .setGroupName(PropertyGroup2.socialmediainformation.name())
      .setType(ContactProtos.FieldType.number)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(4)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * Same flags as the counter above; only name, label, description and display order (5) differ.
   */
  hs_social_facebook_clicks(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_social_facebook_clicks")
      .setLabel("Facebook Clicks")
      .setDescription("The number clicks on links shared on Facebook")
      .setGroupName(PropertyGroup2.socialmediainformation.name())
      .setType(ContactProtos.FieldType.number)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(5)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * Display order 6, with the same value-read-only number configuration as the other click
   * counters.
   */
  hs_social_linkedin_clicks(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_social_linkedin_clicks")
      .setLabel("LinkedIn Clicks")
      .setDescription("The number clicks on links shared on LinkedIn")
      .setGroupName(PropertyGroup2.socialmediainformation.name())
      .setType(ContactProtos.FieldType.number)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(6)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * Display order 7, configured like the click counters before it.
   */
  hs_social_google_plus_clicks(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_social_google_plus_clicks")
      .setLabel("Google Plus Clicks")
      .setDescription("The number clicks on links shared on Google Plus")
      .setGroupName(PropertyGroup2.socialmediainformation.name())
      .setType(ContactProtos.FieldType.number)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(7)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * Display order 8 closes the social media group. Like the other hs_social entries it appears
   * under the social heading in activityProperties.
   */
  hs_social_num_broadcast_clicks(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_social_num_broadcast_clicks")
      .setLabel("Broadcast Clicks")
      .setDescription("The number of clicks on published social messages. This is set automatically by Acmeworks for each contact.")
      .setGroupName(PropertyGroup2.socialmediainformation.name())
      .setType(ContactProtos.FieldType.number)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(8)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * Opens the email information group at display order 0. Every entry whose group is
   * emailinformation is also a member of activityProperties, including hs_emailconfirmationstatus
   * near the end of the enum.
   */
  hs_email_delivered(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_email_delivered")
      .setLabel("Emails Delivered")
      .setDescription("The number of emails a contact has received. This is automatically set by Acmeworks for each contact.")
      .setGroupName(PropertyGroup2.emailinformation.name())
      .setType(ContactProtos.FieldType.number)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(0)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * Display order 1. It is a value-read-only number like hs_email_delivered, differing only in
   * name, label, description and order.
   */
  hs_email_open(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_email_open")
      .setLabel("Emails Opened")
      .setDescription("The number of Marketing emails a contact has opened, automatically set by Acmeworks for each contact. This does not include emails sent or tracked in the CRM.")
      .setGroupName(PropertyGroup2.emailinformation.name())
      .setType(ContactProtos.FieldType.number)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(1)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * Display order 2, continuing the same number configuration as the two entries above.
   */
  hs_email_click(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_email_click")
      .setLabel("Emails Clicked")
      .setDescription("The number of Marketing emails a contact has clicked, automatically set by Acmeworks for each contact. This does not include emails sent or tracked in the CRM.")
      .setGroupName(PropertyGroup2.emailinformation.name())
      .setType(ContactProtos.FieldType.number)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(2)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * Display order 3, the last of the four email counters before the boolean flag.
   */
  hs_email_bounce(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_email_bounce")
      .setLabel("Emails Bounced")
      .setDescription("The number of emails that bounced for a contact. This is automatically set by Acmeworks for each contact.")
      .setGroupName(PropertyGroup2.emailinformation.name())
      .setType(ContactProtos.FieldType.number)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(3)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * A boolean value shown as booleancheckbox, with choices from PropertyOptions2.BOOLEAN_OPTIONS.
   * hs_email_is_ineligible uses the same pairing, but that entry is hidden and this one is
   * visible.
   */
  hs_email_optout(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_email_optout")
      .setLabel("Opted out of all email")
      .setDescription("Indicates the user has opted out of all email from portal.")
      .setGroupName(PropertyGroup2.emailinformation.name())
      .setType(ContactProtos.FieldType.bool)
      .setFieldType("booleancheckbox")
      .setFormField(false)
      .addAllOptions(PropertyOptions2.BOOLEAN_OPTIONS)
      .setDisplayOrder(4)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * A string holding the name of the last email, value-read-only, at display order 5.
   */
  hs_email_last_email_name(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_email_last_email_name")
      .setLabel("Last email name")
      .setDescription("The name of the last Marketing email sent to this contact. This does not include emails sent or tracked in the CRM.")
      .setGroupName(PropertyGroup2.emailinformation.name())
      .setType(ContactProtos.FieldType.string)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(5)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  hs_email_last_send_date(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_email_last_send_date")
      .setLabel("Last email send date")
      .setDescription("The date of the last email sent to this contact.")
      .setGroupName(PropertyGroup2.emailinformation.name())
      .setType(ContactProtos.FieldType.datetime)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(5)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * The datetimes from here to hs_email_first_click_date take display orders 6 through 10 in
   * declaration order. Each sets both read-only flags.
   */
  hs_email_last_open_date(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_email_last_open_date")
      .setLabel("Last email open date")
      .setDescription("The date of the most recent open from any Marketing email to this contact. This does not include emails sent or tracked in the CRM.")
      .setGroupName(PropertyGroup2.emailinformation.name())
      .setType(ContactProtos.FieldType.datetime)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(6)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * Display order 7, the click counterpart of the last-open date above.
   */
  hs_email_last_click_date(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_email_last_click_date")
      .setLabel("Last email click date")
      .setDescription("The date of the most recent click from any Marketing email to this contact. This does not include emails sent or tracked in the CRM.")
      .setGroupName(PropertyGroup2.emailinformation.name())
      .setType(ContactProtos.FieldType.datetime)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(7)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * Display order 8. It starts the three first-event dates, which mirror the last-event dates
   * above.
   */
  hs_email_first_send_date(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_email_first_send_date")
      .setLabel("First email send date")
      .setDescription("The date of the first email sent to this contact.")
      .setGroupName(PropertyGroup2.emailinformation.name())
      .setType(ContactProtos.FieldType.datetime)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(8)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * Display order 9, the open date in the first-event trio.
   */
  hs_email_first_open_date(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_email_first_open_date")
      .setLabel("First email open date")
      .setDescription("The date of the first open from any Marketing email to this contact. This does not include emails sent or tracked in the CRM.")
      .setGroupName(PropertyGroup2.emailinformation.name())
      .setType(ContactProtos.FieldType.datetime)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(9)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * Display order 10, closing the run of datetime entries in this group.
   */
  hs_email_first_click_date(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_email_first_click_date")
      .setLabel("First email click date")
      .setDescription("The date of the first click from any Marketing email to this contact. This does not include emails sent or tracked in the CRM.")
      .setGroupName(PropertyGroup2.emailinformation.name())
      .setType(ContactProtos.FieldType.datetime)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(10)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * Hidden boolean at display order 11. It pairs booleancheckbox with BOOLEAN_OPTIONS like
   * hs_email_optout.
   */
  hs_email_is_ineligible(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_email_is_ineligible")
      .setLabel("Is globally ineligible")
      .setDescription("Indicates the contact is globally ineligible for email.")
      .setGroupName(PropertyGroup2.emailinformation.name())
      .setType(ContactProtos.FieldType.bool)
      .setFieldType("booleancheckbox")
      .setFormField(false)
      .addAllOptions(PropertyOptions2.BOOLEAN_OPTIONS)
      .setDisplayOrder(11)
      .setHidden(true)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * Sets no description, and it is the only entry that sets searchable to false. setDisplayOrder
   * is called before addAllOptions here; the order of builder calls does not change the built
   * message.
   */
  hs_email_lastupdated(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_email_lastupdated")
      .setLabel("Last update of an email event")
      .setGroupName(PropertyGroup2.emailinformation.name())
      .setType(ContactProtos.FieldType.number)
      .setFieldType("text")
      .setFormField(false)
      .setDisplayOrder(12)
      .addAllOptions(Collections.emptyList())
      .setHidden(true)
      .setSearchable(false)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * Opens the analytics information group at display order 0. Of the sixteen analytics entries,
   * thirteen are listed in activityProperties. The three left out are hs_analytics_source and its
   * two drill-down entries.
   */
  hs_analytics_first_url(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_analytics_first_url")
      .setLabel("First Page Seen")
      .setDescription("The first page a contact saw on your website. This is automatically set by Acmeworks for each contact.")
      .setGroupName(PropertyGroup2.analyticsinformation.name())
      .setType(ContactProtos.FieldType.string)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(0)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * Display order 1, the last-page counterpart of the entry above, with the same value-read-only
   * string configuration.
   */
  hs_analytics_last_url(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_analytics_last_url")
      .setLabel("Last Page Seen")
      .setDescription("The last page a contact saw on your website. This is automatically set by Acmeworks for each contact.")
      .setGroupName(PropertyGroup2.analyticsinformation.name())
      .setType(ContactProtos.FieldType.string)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(1)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * Number at display order 2. The next two count entries continue at 3 and 4.
   */
  hs_analytics_num_page_views(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_analytics_num_page_views")
      .setLabel("Number of Pageviews")
      .setDescription("The sum of all pages a contact has seen on your website. This is automatically set by Acmeworks for each contact.")
      .setGroupName(PropertyGroup2.analyticsinformation.name())
      .setType(ContactProtos.FieldType.number)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(2)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * Display order 3, a value-read-only number like the page view count.
   */
  hs_analytics_num_visits(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_analytics_num_visits")
      .setLabel("Number of Visits")
      .setDescription("The sum of all visits a contact has made to your website. This is automatically set by Acmeworks for each contact.")
      .setGroupName(PropertyGroup2.analyticsinformation.name())
      .setType(ContactProtos.FieldType.number)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(3)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * Display order 4, the last of the three analytics counters.
   */
  hs_analytics_num_event_completions(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_analytics_num_event_completions")
      .setLabel("Number of event completions")
      .setDescription("The sum of all events a contact has experienced. This is automatically set by Acmeworks for each contact.")
      .setGroupName(PropertyGroup2.analyticsinformation.name())
      .setType(ContactProtos.FieldType.number)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(4)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * The four timestamps from here take display orders 5 through 8. All four are value-read-only
   * datetimes with text field type.
   */
  hs_analytics_first_timestamp(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_analytics_first_timestamp")
      .setLabel("Time First Seen")
      .setDescription("The first time a contact has been seen. This is automatically set by Acmeworks for each contact.")
      .setGroupName(PropertyGroup2.analyticsinformation.name())
      .setType(ContactProtos.FieldType.datetime)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(5)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * Display order 6, the visit-based counterpart of the first-seen timestamp.
   */
  hs_analytics_first_visit_timestamp(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_analytics_first_visit_timestamp")
      .setLabel("Time of First Visit")
      .setDescription("The first time a contact visited your website. This is automatically set by Acmeworks for each contact.")
      .setGroupName(PropertyGroup2.analyticsinformation.name())
      .setType(ContactProtos.FieldType.datetime)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(6)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * Display order 7. It starts the two last-event timestamps that mirror the first-event pair.
   */
  hs_analytics_last_timestamp(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_analytics_last_timestamp")
      .setLabel("Time Last Seen")
      .setDescription("The last time and date a contact has viewed a page on your website.")
      .setGroupName(PropertyGroup2.analyticsinformation.name())
      .setType(ContactProtos.FieldType.datetime)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(7)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * Display order 8, the last of the four analytics timestamps.
   */
  hs_analytics_last_visit_timestamp(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_analytics_last_visit_timestamp")
      .setLabel("Time of Last Visit")
      .setDescription("The last time and date a contact visited your website.")
      .setGroupName(PropertyGroup2.analyticsinformation.name())
      .setType(ContactProtos.FieldType.datetime)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(8)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * An enumeration whose choices come from PropertyOptions2.ANALYTICS_SOURCES, paired with field
   * type text. Together with the two drill-down entries after it, it is left out of
   * activityProperties, so these three analytics entries land in nonActivityProperties.
   */
  hs_analytics_source(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_analytics_source")
      .setLabel("Original Source")
      .setDescription("The first known source through which a contact found your website. Source is automatically set by Acmeworks.")
      .setGroupName(PropertyGroup2.analyticsinformation.name())
      .setType(ContactProtos.FieldType.enumeration)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(PropertyOptions2.ANALYTICS_SOURCES)
      .setDisplayOrder(9)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * Display order 10. It shares its description with the second drill-down entry; only name, label
   * and order tell the two apart.
   */
  hs_analytics_source_data_1(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_analytics_source_data_1")
      .setLabel("Original Source Drill-Down 1")
      .setDescription("Additional information about the source through which a contact first found your website. This property is automatically set by Acmeworks.")
      .setGroupName(PropertyGroup2.analyticsinformation.name())
      .setType(ContactProtos.FieldType.string)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(10)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * Display order 11, the second drill-down entry, and like the first it is absent from
   * activityProperties.
   */
  hs_analytics_source_data_2(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_analytics_source_data_2")
      .setLabel("Original Source Drill-Down 2")
      .setDescription("Additional information about the source through which a contact first found your website. This property is automatically set by Acmeworks.")
      .setGroupName(PropertyGroup2.analyticsinformation.name())
      .setType(ContactProtos.FieldType.string)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(11)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * Display order 12. The first and last referrer entries sit together in activityProperties.
   */
  hs_analytics_first_referrer(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_analytics_first_referrer")
      .setLabel("First Referring Site")
      .setDescription("The first website that referred a contact to your website. This is automatically set by Acmeworks for each contact.")
      .setGroupName(PropertyGroup2.analyticsinformation.name())
      .setType(ContactProtos.FieldType.string)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(12)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * Display order 13, the last-referrer counterpart of the entry above.
   */
  hs_analytics_last_referrer(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_analytics_last_referrer")
      .setLabel("Last Referring Site")
      .setDescription("The last website that referred a contact to your website. This is automatically set by Acmeworks for each contact.")
      .setGroupName(PropertyGroup2.analyticsinformation.name())
      .setType(ContactProtos.FieldType.string)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(13)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * Display order 14. It is stored with the string value type, unlike the number-typed page view
   * and visit counts earlier in this group.
   */
  hs_analytics_average_page_views(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_analytics_average_page_views")
      .setLabel("Average Pageviews")
      .setDescription("The average number of pages a contact sees. This is automatically set by Acmeworks for each contact.")
      .setGroupName(PropertyGroup2.analyticsinformation.name())
      .setType(ContactProtos.FieldType.string)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(14)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * The description is joined from two string literals with +, so the definition holds it as one
   * string. Display order 15 is the highest in the analytics group.
   */
  hs_analytics_revenue(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_analytics_revenue")
      .setLabel("Event Revenue")
      .setDescription("Event revenue can be set on a contact though Acmeworks's enterprise Events. "
          + "http://help.acmeworks.example/articles/KCS_Article/Reports/How-do-I-create-Events-in-Acmeworks")
      .setGroupName(PropertyGroup2.analyticsinformation.name())
      .setType(ContactProtos.FieldType.number)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(15)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * Opens the conversion information group. This entry and the five after it share display order
   * -1, set calculated to true and appear under the cro heading of activityProperties. Its field
   * type is number, used by only this entry and the next.
   */
  num_conversion_events(ContactProtos.ContactProperty2.newBuilder()
      .setName("num_conversion_events")
      .setLabel("Number of Form Submissions")
      .setDescription("The number of forms this contact has submitted")
      .setGroupName(PropertyGroup2.conversioninformation.name())
      .setType(ContactProtos.FieldType.number)
      .setFieldType("number")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(-1)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .setCalculated(true)
      .build()),
  /**
   * Every builder call matches num_conversion_events apart from name, label and description.
   */
  num_unique_conversion_events(ContactProtos.ContactProperty2.newBuilder()
      .setName("num_unique_conversion_events")
      .setLabel("Number of Unique Forms Submitted")
      .setDescription("The number of different forms this contact has submitted")
      .setGroupName(PropertyGroup2.conversioninformation.name())
      .setType(ContactProtos.FieldType.number)
      .setFieldType("number")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(-1)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .setCalculated(true)
      .build()),
  /**
   * The datetime half of the first-conversion pair; first_conversion_event_name holds the matching
   * string. The recent_conversion pair below repeats the same layout.
   */
  first_conversion_date(ContactProtos.ContactProperty2.newBuilder()
      .setName("first_conversion_date")
      .setLabel("First Conversion Date")
      .setDescription("The date this contact first submitted a form")
      .setGroupName(PropertyGroup2.conversioninformation.name())
      .setType(ContactProtos.FieldType.datetime)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(-1)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .setCalculated(true)
      .build()),
  /**
   * A string at display order -1, with calculated set, like the other five conversion entries.
   */
  first_conversion_event_name(ContactProtos.ContactProperty2.newBuilder()
      .setName("first_conversion_event_name")
      .setLabel("First Conversion")
      .setDescription("The first form this contact submitted")
      .setGroupName(PropertyGroup2.conversioninformation.name())
      .setType(ContactProtos.FieldType.string)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(-1)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .setCalculated(true)
      .build()),
  /**
   * The datetime half of the recent-conversion pair, configured exactly like
   * first_conversion_date.
   */
  recent_conversion_date(ContactProtos.ContactProperty2.newBuilder()
      .setName("recent_conversion_date")
      .setLabel("Recent Conversion Date")
      .setDescription("The date this contact last submitted a form")
      .setGroupName(PropertyGroup2.conversioninformation.name())
      .setType(ContactProtos.FieldType.datetime)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(-1)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .setCalculated(true)
      .build()),
  /**
   * Last of the six calculated conversion entries. Its string type and flags mirror
   * first_conversion_event_name.
   */
  recent_conversion_event_name(ContactProtos.ContactProperty2.newBuilder()
      .setName("recent_conversion_event_name")
      .setLabel("Recent Conversion")
      .setDescription("The last form this contact submitted")
      .setGroupName(PropertyGroup2.conversioninformation.name())
      .setType(ContactProtos.FieldType.string)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(-1)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .setCalculated(true)
      .build()),
  /**
   * Returns to the contact information group with display order -1 but no calculated flag, so -1
   * here is not tied to calculated entries. It is not listed in activityProperties.
   */
  lastmodifieddate(ContactProtos.ContactProperty2.newBuilder()
      .setName("lastmodifieddate")
      .setLabel("Last Modified Date")
      .setDescription("The date any property on this contact was modified")
      .setGroupName(PropertyGroup2.contactinformation.name())
      .setType(ContactProtos.FieldType.datetime)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(-1)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * Hidden number with both read-only flags. It is configured like associatedcompanylastupdated
   * except for display order 6. The event-timestamp entry declared right after hs_ip_timezone
   * repeats this configuration exactly.
   */
  webinareventlastupdated(ContactProtos.ContactProperty2.newBuilder()
      .setName("webinareventlastupdated")
      .setLabel("Webinar Event Last Updated")
      .setDescription("This field is meaningless on its own, and is solely used for triggering dynamic list updates when webinar information is updated")
      .setGroupName(PropertyGroup2.contactinformation.name())
      .setType(ContactProtos.FieldType.number)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(6)
      .setHidden(true)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * The only calculated entry outside the conversion information group. Unlike the six calculated
   * conversion entries, it is not in activityProperties.
   */
  days_to_close(ContactProtos.ContactProperty2.newBuilder()
      .setName("days_to_close")
      .setLabel("Days To Close")
      .setDescription("The days that elapsed from when a contact was created until they closed as a customer. This is set automatically by Acmeworks and can be used for segmentation and reporting.")
      .setGroupName(PropertyGroup2.contactinformation.name())
      .setType(ContactProtos.FieldType.number)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(-1)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .setCalculated(true)
      .build()),
  /**
   * An enumeration shown as select, but its option list stays empty, unlike numemployees, which
   * takes choices from PropertyOptions2. Although it sits in the contact information group, it
   * heads the argument list of activityProperties.
   */
  hs_persona(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_persona")
      .setLabel("Persona")
      .setDescription("A contact's persona")
      .setGroupName(PropertyGroup2.contactinformation.name())
      .setType(ContactProtos.FieldType.enumeration)
      .setFieldType("select")
      .setFormField(true)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(3)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(false)
      .build()),
  /**
   * First of eight IP-derived entries in the conversion information group. All eight use display
   * order -1 and both read-only flags; none sets calculated, and none is in activityProperties.
   */
  ip_city(ContactProtos.ContactProperty2.newBuilder()
      .setName("ip_city")
      .setLabel("IP City")
      .setDescription("The city reported by a contact's IP address. This is automatically set by Acmeworks and can be used for segmentation and reporting.")
      .setGroupName(PropertyGroup2.conversioninformation.name())
      .setType(ContactProtos.FieldType.string)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(-1)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * Visible string at display order -1, like ip_city.
   */
  ip_state(ContactProtos.ContactProperty2.newBuilder()
      .setName("ip_state")
      .setLabel("IP State/Region")
      .setDescription("The state or region reported by a contact's IP address. This is automatically set by Acmeworks and can be used for segmentation and reporting.")
      .setGroupName(PropertyGroup2.conversioninformation.name())
      .setType(ContactProtos.FieldType.string)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(-1)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * The code form paired with ip_state; the two differ only in name, label and description.
   */
  ip_state_code(ContactProtos.ContactProperty2.newBuilder()
      .setName("ip_state_code")
      .setLabel("IP State Code/Region Code")
      .setDescription("The state code or region code reported by a contact's IP address. This is automatically set by Acmeworks and can be used for segmentation and reporting.")
      .setGroupName(PropertyGroup2.conversioninformation.name())
      .setType(ContactProtos.FieldType.string)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(-1)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * Visible, like the four IP entries around it.
   */
  ip_country(ContactProtos.ContactProperty2.newBuilder()
      .setName("ip_country")
      .setLabel("IP Country")
      .setDescription("The country reported by a contact's IP address. This is automatically set by Acmeworks and can be used for segmentation and reporting.")
      .setGroupName(PropertyGroup2.conversioninformation.name())
      .setType(ContactProtos.FieldType.string)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(-1)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * The code form paired with ip_country. It is the last of the five visible IP entries.
   */
  ip_country_code(ContactProtos.ContactProperty2.newBuilder()
      .setName("ip_country_code")
      .setLabel("IP Country Code")
      .setDescription("The country code reported by a contact's IP address. This is automatically set by Acmeworks and can be used for segmentation and reporting.")
      .setGroupName(PropertyGroup2.conversioninformation.name())
      .setType(ContactProtos.FieldType.string)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(-1)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * Sets no description. It is the first of the three hidden IP entries; the five before it are
   * visible.
   */
  ip_latlon(ContactProtos.ContactProperty2.newBuilder()
      .setName("ip_latlon")
      .setLabel("IP Latitude & Longitude")
      .setGroupName(PropertyGroup2.conversioninformation.name())
      .setType(ContactProtos.FieldType.string)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(-1)
      .setHidden(true)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * Hidden, like ip_latlon and hs_ip_timezone, while keeping searchable true.
   */
  ip_zipcode(ContactProtos.ContactProperty2.newBuilder()
      .setName("ip_zipcode")
      .setLabel("IP Zipcode")
      .setDescription("The zipcode reported by a contact's IP address. This is automatically set by Acmeworks and can be used for segmentation and reporting.")
      .setGroupName(PropertyGroup2.conversioninformation.name())
      .setType(ContactProtos.FieldType.string)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(-1)
      .setHidden(true)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * Despite the hs_ prefix, every flag matches ip_zipcode; only name, label and description
   * differ.
   */
  hs_ip_timezone(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_ip_timezone")
      .setLabel("IP Timezone")
      .setDescription("The timezone reported by a contact's IP address. This is automatically set by Acmeworks and can be used for segmentation and reporting.")
      .setGroupName(PropertyGroup2.conversioninformation.name())
      .setType(ContactProtos.FieldType.string)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(-1)
      .setHidden(true)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * Every flag and the display order of 6 match webinareventlastupdated; only name, label and
   * description differ.
   */
  surveymonkeyeventlastupdated(ContactProtos.ContactProperty2.newBuilder()
      .setName("surveymonkeyeventlastupdated")
      .setLabel("SurveyMonkey Event Last Updated")
      .setDescription("This field is meaningless on its own, and is solely used for triggering dynamic list updates when SurveyMonkey information is updated")
      .setGroupName(PropertyGroup2.contactinformation.name())
      .setType(ContactProtos.FieldType.number)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(6)
      .setHidden(true)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .build()),
  /**
   * First of eight lifecycle stage date entries. Each is a datetime with both read-only flags and
   * setNotDeletable(true); the only other entry with that flag is hs_avatar_filemanager_key. All
   * eight belong to lifecycleProperties.
   */
  hs_lifecyclestage_lead_date(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_lifecyclestage_lead_date")
      .setLabel("Became a Lead Date")
      .setDescription("The date when a contact's lifecycle stage changed to Lead. This is automatically set by Acmeworks for each contact.")
      .setGroupName(PropertyGroup2.contactinformation.name())
      .setType(ContactProtos.FieldType.datetime)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(15)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .setNotDeletable(true)
      .build()),
  /**
   * Display order 15, the same value used by the lead date above and the MQL date below.
   */
  hs_lifecyclestage_opportunity_date(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_lifecyclestage_opportunity_date")
      .setLabel("Became an Opportunity Date")
      .setDescription("The date when a contact's lifecycle stage changed to Opportunity. This is automatically set by Acmeworks for each contact.")
      .setGroupName(PropertyGroup2.contactinformation.name())
      .setType(ContactProtos.FieldType.datetime)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(15)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .setNotDeletable(true)
      .build()),
  /**
   * Display order 15. The following stage dates step from 16 to 20 in declaration order.
   */
  hs_lifecyclestage_marketingqualifiedlead_date(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_lifecyclestage_marketingqualifiedlead_date")
      .setLabel("Became a Marketing Qualified Lead Date")
      .setDescription("The date when a contact's lifecycle stage changed to MQL. This is automatically set by Acmeworks for each contact.")
      .setGroupName(PropertyGroup2.contactinformation.name())
      .setType(ContactProtos.FieldType.datetime)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(15)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .setNotDeletable(true)
      .build()),
  /**
   * Display order 16, the first of the stage dates numbered past 15.
   */
  hs_lifecyclestage_salesqualifiedlead_date(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_lifecyclestage_salesqualifiedlead_date")
      .setLabel("Became a Sales Qualified Lead Date")
      .setDescription("The date when a contact's lifecycle stage changed to SQL. This is automatically set by Acmeworks for each contact.")
      .setGroupName(PropertyGroup2.contactinformation.name())
      .setType(ContactProtos.FieldType.datetime)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(16)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .setNotDeletable(true)
      .build()),
  /**
   * Display order 17. It is declared after the SQL date, although lifecycleProperties lists it
   * second to last.
   */
  hs_lifecyclestage_evangelist_date(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_lifecyclestage_evangelist_date")
      .setLabel("Became an Evangelist Date")
      .setDescription("The date when a contact's lifecycle stage changed to Evangelist. This is automatically set by Acmeworks for each contact.")
      .setGroupName(PropertyGroup2.contactinformation.name())
      .setType(ContactProtos.FieldType.datetime)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(17)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .setNotDeletable(true)
      .build()),
  /**
   * Display order 18, with the same flags as the other stage dates.
   */
  hs_lifecyclestage_customer_date(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_lifecyclestage_customer_date")
      .setLabel("Became a Customer Date")
      .setDescription("The date when a contact's lifecycle stage changed to Customer. This is automatically set by Acmeworks for each contact.")
      .setGroupName(PropertyGroup2.contactinformation.name())
      .setType(ContactProtos.FieldType.datetime)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(18)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .setNotDeletable(true)
      .build()),
  /**
   * Display order 19. It is declared after the customer date, although lifecycleProperties names
   * it right after lifecyclestage.
   */
  hs_lifecyclestage_subscriber_date(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_lifecyclestage_subscriber_date")
      .setLabel("Became a Subscriber Date")
      .setDescription("The date when a contact's lifecycle stage changed to Subscriber. This is automatically set by Acmeworks for each contact.")
      .setGroupName(PropertyGroup2.contactinformation.name())
      .setType(ContactProtos.FieldType.datetime)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(19)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .setNotDeletable(true)
      .build()),
  /**
   * Display order 20, the last of the stage date entries.
   */
  hs_lifecyclestage_other_date(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_lifecyclestage_other_date")
      .setLabel("Became an Other Lifecycle Date")
      .setDescription("The date when a contact's lifecycle stage changed to Other. This is automatically set by Acmeworks for each contact.")
      .setGroupName(PropertyGroup2.contactinformation.name())
      .setType(ContactProtos.FieldType.datetime)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(20)
      .setHidden(false)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .setNotDeletable(true)
      .build()),
  /**
   * Builds nine choices inline by passing EnumOption builders to addOptions, with option display
   * orders running 2 through 10, instead of using a PropertyOptions2 list. formField, hidden and
   * searchable are never set, so they remain unset in the built message. Its group is
   * emailinformation, so it sits with the email entries in activityProperties.
   */
  hs_emailconfirmationstatus(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_emailconfirmationstatus")
      .setLabel("Email Confirmation Status")
      .setDescription("The status of a contact's eligibility to receive email. This is automatically set by Acmeworks.")
      .setGroupName(PropertyGroup2.emailinformation.name())
      .setType(ContactProtos.FieldType.enumeration)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .setFieldType("select")
      .addOptions(ContactProtos.EnumOption.newBuilder().setLabel("Confirmed").setValue("Confirmed").setDisplayOrder(2))
      .addOptions(ContactProtos.EnumOption.newBuilder().setLabel("Confirmation Pending").setValue("Confirmation Pending").setDisplayOrder(3))
      .addOptions(ContactProtos.EnumOption.newBuilder().setLabel("Confirmation Email Sent").setValue("Confirmation Email Sent").setDisplayOrder(4))
      .addOptions(ContactProtos.EnumOption.newBuilder().setLabel("User has not clicked sent link").setValue("User has not clicked sent link").setDisplayOrder(5))
      .addOptions(ContactProtos.EnumOption.newBuilder().setLabel("User clicked confirmation").setValue("User clicked confirmation").setDisplayOrder(6))
      .addOptions(ContactProtos.EnumOption.newBuilder().setLabel("Acmeworks Rep. marked confirmed").setValue("HubSpot Rep. marked confirmed").setDisplayOrder(7))
      .addOptions(ContactProtos.EnumOption.newBuilder().setLabel("Customer marked confirmed").setValue("Customer marked confirmed").setDisplayOrder(8))
      .addOptions(ContactProtos.EnumOption.newBuilder().setLabel("Confirmed from previous behavior").setValue("Confirmed from previous behavior").setDisplayOrder(9))
      .addOptions(ContactProtos.EnumOption.newBuilder().setLabel("Awaiting Double Opt In").setValue("Awaiting Double Opt In").setDisplayOrder(10))
      .build()),
  /**
   * The last constant, so its closing semicolon ends the constant list and lets the field and
   * methods follow. It is hidden, not deletable and value-read-only, at display order 15 in the
   * contact information group.
   */
  hs_avatar_filemanager_key(ContactProtos.ContactProperty2.newBuilder()
      .setName("hs_avatar_filemanager_key")
      .setLabel("Avatar FileManager key")
      .setDescription("The path in the FileManager CDN for this contact's avatar override image. Automatically set by Acmeworks.")
      .setGroupName(PropertyGroup2.contactinformation.name())
      .setType(ContactProtos.FieldType.string)
      .setFieldType("text")
      .setFormField(false)
      .addAllOptions(Collections.emptyList())
      .setDisplayOrder(15)
      .setHidden(true)
      .setSearchable(true)
      .setReadOnlyDefinition(true)
      .setReadOnlyValue(true)
      .setNotDeletable(true)
      .build());

  /**
   * Holds the message built in the constant's initializer. It is final and assigned only by the
   * constructor, so a constant keeps the same message for the life of the class.
   */
  private final ContactProtos.ContactProperty2 definition;

  /**
   * Runs once per constant while the enum class initializes, in declaration order. The static sets
   * below are assigned only after all constants exist, so this constructor must not read them.
   */
  PropertyDefinitionEnum(ContactProtos.ContactProperty2 definition) {
    this.definition = definition;
  }

  /**
   * Implements Convertible by returning the stored message itself, without rebuilding it, so
   * repeated calls on one constant return the same instance.
   */
  @Override
  public ContactProtos.ContactProperty2 toDefinition() {
    return definition;
  }

  /**
   * Looks up the constant whose name equals the string from contactProperty.name(), matching case
   * exactly. A name with no matching constant makes Enum.valueOf throw IllegalArgumentException,
   * and a null name makes it throw NullPointerException. Because constant names match the names
   * inside the definitions, the found constant's definition carries that same name.
   */
  public static PropertyDefinitionEnum fromContactProperty(ContactProperty contactProperty) {
    return valueOf(contactProperty.name());
  }

  /**
   * Delegates entirely to LifecycleStageDateMap.getLifecycleStageDates(). Nothing in this enum
   * builds or filters the map, so its contents come from that method alone.
   */
  public static ImmutableMap<String, String> getLabelMap() {
    return LifecycleStageDateMap.getLifecycleStageDates();
  }

  /**
   * Lists 42 of the 94 constants: hs_persona, 16 under the email heading, 6 conversion entries, 6
   * social entries and 13 analytics entries. The heading comments only group the arguments.
   * EnumSet iterates in declaration order, so hs_persona, despite being written first, comes after
   * many of the others when the set is traversed.
   */
  public static final EnumSet<PropertyDefinitionEnum> activityProperties = EnumSet.of(
      hs_persona,
      // email properties
      hubspotscore,
      hs_emailconfirmationstatus,
      hs_email_optout,
      hs_email_click,
      hs_email_open,
      hs_email_first_click_date,
      hs_email_first_open_date,
      hs_email_last_click_date,
      hs_email_last_open_date,
      hs_email_last_email_name,
      hs_email_delivered,
      hs_email_bounce,
      hs_email_last_send_date,
      hs_email_first_send_date,
      hs_email_is_ineligible,
      hs_email_lastupdated,
      // cro properties
      first_conversion_date,
      first_conversion_event_name,
      num_conversion_events,
      num_unique_conversion_events,
      recent_conversion_date,
      recent_conversion_event_name,
      // social properties
      hs_social_last_engagement,
      hs_social_twitter_clicks,
      hs_social_facebook_clicks,
      hs_social_linkedin_clicks,
      hs_social_google_plus_clicks,
      hs_social_num_broadcast_clicks,
      // analytics properties
      hs_analytics_first_url,
      hs_analytics_last_url,
      hs_analytics_num_page_views,
      hs_analytics_num_visits,
      hs_analytics_num_event_completions,
      hs_analytics_first_timestamp,
      hs_analytics_first_visit_timestamp,
      hs_analytics_last_timestamp,
      hs_analytics_last_visit_timestamp,
      hs_analytics_first_referrer,
      hs_analytics_last_referrer,
      hs_analytics_average_page_views,
      hs_analytics_revenue
  );

  /**
   * Built once, here, as the constants not in activityProperties: 94 - 42 = 52 entries, such as
   * firstname, the IP entries and hs_analytics_source. complementOf returns a new set, so later
   * changes to activityProperties are not reflected. The line relies on activityProperties being
   * assigned first, which the textual order of these static fields guarantees.
   */
  public static final EnumSet<PropertyDefinitionEnum> nonActivityProperties = EnumSet.complementOf(activityProperties);

  /**
   * Holds lifecyclestage and the eight stage date entries, nine constants in all. Guava's
   * immutableEnumSet iterates in declaration order, not argument order. Traversal therefore starts
   * with lifecyclestage, then lead, opportunity, MQL and SQL, ending with evangelist, customer,
   * subscriber and other.
   */
  public static final Set<PropertyDefinitionEnum> lifecycleProperties = Sets.immutableEnumSet(
      lifecyclestage,
      hs_lifecyclestage_subscriber_date,
      hs_lifecyclestage_lead_date,
      hs_lifecyclestage_marketingqualifiedlead_date,
      hs_lifecyclestage_salesqualifiedlead_date,
      hs_lifecyclestage_opportunity_date,
      hs_lifecyclestage_customer_date,
      hs_lifecyclestage_evangelist_date,
      hs_lifecyclestage_other_date);

  /**
   * Maps the nine lifecycle constants to their name() strings; for example, lifecyclestage becomes
   * "lifecyclestage". Because each constant's name equals the name set in its definition, these
   * strings also match the definitions' names. The collector comes from
   * CollectionUtils2.toImmutableSet, and the line must stay after lifecycleProperties, which it
   * streams.
   */
  public static final Set<String> lifecyclePropertyNames = lifecycleProperties.stream()
      .map(PropertyDefinitionEnum::name)
      .collect(CollectionUtils2.toImmutableSet());
}
