/*
 * Defines a fixed catalog of built-in contact property definitions as enum constants. Each
 * constant holds one ContactProtos.ContactProperty2 message, assembled with its builder while the
 * enum class initializes. toDefinition hands that prebuilt message to callers through the
 * Convertible interface, and from maps a ContactProperty2 key back to the constant with the same
 * name. Static fields then sort the constants into tracked and untracked sets and pick out the
 * lifecycle-stage properties and their names. Static fields initialize in textual order once every
 * constant exists, so each later set can be built from an earlier one.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Sets;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Every constant passes a fully built definition message to the single constructor below. Group
 * names come from PropertyGroup2 constant names, so renaming a PropertyGroup2 constant silently
 * changes the group string stored in these definitions. Display orders count from 0 again inside
 * each group, for example socialmediainformation and emailinformation both start at 0, while the
 * conversion-style entries use -1.
 */
public enum ContactProperty implements Convertible {
  /**
   * Display order 0 and favorited order 0 put this entry first both in the contactinformation
   * group and among favorites. clearOptions followed by adding an empty list leaves the options
   * list empty, the pattern used by the non-enumeration constants.
   */
  firstname(ContactProtos.ContactProperty2.newBuilder()
        .setName("firstname")
        .setLabel("First Name")
        .setDescription("A contact's first name")
        .setGroupName(PropertyGroup2.contactinformation.name())
        .setType(ContactProtos.FieldType.string)
        .setInputType("text")
        .setFormField(true)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(0)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(false)
        .setFavorited(true)
        .setFavoritedOrder(0)
        .build()),
  /**
   * Same shape as firstname with both orders moved to 1. readOnlyDefinition true with
   * readOnlyValue false is the combination most editable contact fields in this group share: the
   * definition is locked but the value can be written.
   */
  lastname(ContactProtos.ContactProperty2.newBuilder()
        .setName("lastname")
        .setLabel("Last Name")
        .setDescription("A contact's last name")
        .setGroupName(PropertyGroup2.contactinformation.name())
        .setType(ContactProtos.FieldType.string)
        .setInputType("text")
        .setFormField(true)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(1)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(false)
        .setFavorited(true)
        .setFavoritedOrder(1)
        .build()),
  /**
   * Unlike the neighbouring name fields it sets readOnlyDefinition false and sets no favorited
   * fields, so it has display order 2 but no favorites position.
   */
  salutation(ContactProtos.ContactProperty2.newBuilder()
        .setName("salutation")
        .setLabel("Salutation")
        .setDescription("The title used to address a contact")
        .setGroupName(PropertyGroup2.contactinformation.name())
        .setType(ContactProtos.FieldType.string)
        .setInputType("text")
        .setFormField(true)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(2)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(false)
        .setReadOnlyValue(false)
        .build()),
  /**
   * Takes favorites position 2, after firstname (0) and lastname (1). The email text display hint
   * is what sets it apart from the other plain text string fields with the same flags.
   */
  email(ContactProtos.ContactProperty2.newBuilder()
        .setName("email")
        .setLabel("Email")
        .setDescription("A contact's email address")
        .setGroupName(PropertyGroup2.contactinformation.name())
        .setType(ContactProtos.FieldType.string)
        .setInputType("text")
        .setFormField(true)
        .clearOptions().addAllOptions(Collections.emptyList())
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
   * Favorites position 3 and display order 4. The phone_number text display hint is also reused by
   * mobilephone and fax below.
   */
  phone(ContactProtos.ContactProperty2.newBuilder()
        .setName("phone")
        .setLabel("Phone Number")
        .setDescription("A contact's primary phone number")
        .setGroupName(PropertyGroup2.contactinformation.name())
        .setType(ContactProtos.FieldType.string)
        .setInputType("text")
        .setFormField(true)
        .clearOptions().addAllOptions(Collections.emptyList())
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
   * Input type, hint and flags are the same as phone, and so are display order 4 and favorited
   * order 3; only the name, label and description differ.
   */
  mobilephone(ContactProtos.ContactProperty2.newBuilder()
        .setName("mobilephone")
        .setLabel("Mobile Phone Number")
        .setDescription("A contact's mobile phone number")
        .setGroupName(PropertyGroup2.contactinformation.name())
        .setType(ContactProtos.FieldType.string)
        .setInputType("text")
        .setFormField(true)
        .clearOptions().addAllOptions(Collections.emptyList())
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
   * Reuses the phone_number display hint but sets no favorited fields, so it is in the
   * contactinformation ordering at 5 without a favorites position.
   */
  fax(ContactProtos.ContactProperty2.newBuilder()
        .setName("fax")
        .setLabel("Fax Number")
        .setDescription("A contact's primary fax number")
        .setGroupName(PropertyGroup2.contactinformation.name())
        .setType(ContactProtos.FieldType.string)
        .setInputType("text")
        .setFormField(true)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(5)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(false)
        .setTextDisplayHint(ContactProtos.ContactProperty2.TextDisplayHint.phone_number)
        .build()),
  /**
   * A plain text string with no display hint and no favorites position. Its value stays writable,
   * with readOnlyValue false.
   */
  address(ContactProtos.ContactProperty2.newBuilder()
        .setName("address")
        .setLabel("Street Address")
        .setDescription("A contact's street address, including apartment or unit #")
        .setGroupName(PropertyGroup2.contactinformation.name())
        .setType(ContactProtos.FieldType.string)
        .setInputType("text")
        .setFormField(true)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(6)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(false)
        .build()),
  /**
   * Display order 7, between address and state. The flags are the same as address.
   */
  city(ContactProtos.ContactProperty2.newBuilder()
        .setName("city")
        .setLabel("City")
        .setDescription("A contact's city of residence")
        .setGroupName(PropertyGroup2.contactinformation.name())
        .setType(ContactProtos.FieldType.string)
        .setInputType("text")
        .setFormField(true)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(7)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(false)
        .build()),
  /**
   * readOnlyDefinition is false here, as for country, while zip between them sets it true, so
   * these three address parts do not share one flag value.
   */
  state(ContactProtos.ContactProperty2.newBuilder()
        .setName("state")
        .setLabel("State/Region")
        .setDescription("The contact's state of residence. This might be set via import, form, or "
        + "integration.")
        .setGroupName(PropertyGroup2.contactinformation.name())
        .setType(ContactProtos.FieldType.string)
        .setInputType("text")
        .setFormField(true)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(8)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(false)
        .setReadOnlyValue(false)
        .build()),
  /**
   * Display order 9 with readOnlyDefinition true, unlike state and country on either side.
   */
  zip(ContactProtos.ContactProperty2.newBuilder()
        .setName("zip")
        .setLabel("Postal Code")
        .setDescription("The contact's zip code. This might be set via import, form, or integration.")
        .setGroupName(PropertyGroup2.contactinformation.name())
        .setType(ContactProtos.FieldType.string)
        .setInputType("text")
        .setFormField(true)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(9)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(false)
        .build()),
  /**
   * Display order 10, with readOnlyDefinition false like state.
   */
  country(ContactProtos.ContactProperty2.newBuilder()
        .setName("country")
        .setLabel("Country")
        .setDescription("The contact's country of residence. This might be set via import, form, or "
        + "integration.")
        .setGroupName(PropertyGroup2.contactinformation.name())
        .setType(ContactProtos.FieldType.string)
        .setInputType("text")
        .setFormField(true)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(10)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(false)
        .setReadOnlyValue(false)
        .build()),
  /**
   * Display order 11. The flags are the same as address and city.
   */
  jobtitle(ContactProtos.ContactProperty2.newBuilder()
        .setName("jobtitle")
        .setLabel("Job Title")
        .setDescription("A contact's job title")
        .setGroupName(PropertyGroup2.contactinformation.name())
        .setType(ContactProtos.FieldType.string)
        .setInputType("text")
        .setFormField(true)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(11)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(false)
        .build()),
  /**
   * The only constant in this enum whose input type is textarea rather than text, select, radio,
   * number or booleancheckbox.
   */
  message(ContactProtos.ContactProperty2.newBuilder()
        .setName("message")
        .setLabel("Message")
        .setDescription("A default property to be used for any message or comments a contact may "
        + "want to leave on a form.")
        .setGroupName(PropertyGroup2.contactinformation.name())
        .setType(ContactProtos.FieldType.string)
        .setInputType("textarea")
        .setFormField(true)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(12)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(false)
        .build()),
  /**
   * The first datetime-typed entry. formField is false while readOnlyValue stays false, so the
   * value is writable even though the property is not offered as a form field.
   */
  closedate(ContactProtos.ContactProperty2.newBuilder()
        .setName("closedate")
        .setLabel("Close Date")
        .setDescription("The date that a contact became a customer. This property is set "
        + "automatically by HubSpot when a deal or opportunity is marked as "
        + "closed-won. It can also be set manually or programmatically.")
        .setGroupName(PropertyGroup2.contactinformation.name())
        .setType(ContactProtos.FieldType.datetime)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(13)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(false)
        .build()),
  /**
   * The only constant with radio input. clearOptions first empties the builder's list, and the
   * options then come from PropertyOptions2.LIFECYCLE_STAGES. It is also the one non-date member
   * of lifecycleDateProperties.
   */
  lifecyclestage(ContactProtos.ContactProperty2.newBuilder()
        .setName("lifecyclestage")
        .setLabel("Lifecycle Stage")
        .setDescription("The qualification of contacts to sales readiness. It can be set "
        + "through imports, forms, workflows, and manually on a per contact "
        + "basis.")
        .setGroupName(PropertyGroup2.contactinformation.name())
        .setType(ContactProtos.FieldType.enumeration)
        .setInputType("radio")
        .setFormField(true)
        .clearOptions().addAllOptions(PropertyOptions2.LIFECYCLE_STAGES)
        .setDisplayOrder(14)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(false)
        .build()),
  /**
   * The first contactinformation entry with readOnlyValue true. It uses the ip_address text
   * display hint and is not a form field.
   */
  ipaddress(ContactProtos.ContactProperty2.newBuilder()
        .setName("ipaddress")
        .setLabel("IP Address")
        .setDescription("A contact's IP Address")
        .setGroupName(PropertyGroup2.contactinformation.name())
        .setType(ContactProtos.FieldType.string)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(15)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .setTextDisplayHint(ContactProtos.ContactProperty2.TextDisplayHint.ip_address)
        .build()),
  /**
   * Favorited order 4. Among the favorited constants it is the only one that also sets
   * readOnlyValue true.
   */
  createdate(ContactProtos.ContactProperty2.newBuilder()
        .setName("createdate")
        .setLabel("Create Date")
        .setDescription("The date that a contact entered the system")
        .setGroupName(PropertyGroup2.contactinformation.name())
        .setType(ContactProtos.FieldType.datetime)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(16)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .setFavorited(true)
        .setFavoritedOrder(4)
        .build()),
  /**
   * Typed as number with a read-only value. Together with hs_persona it is one of only two
   * contactinformation-group constants listed in trackedProperties.
   */
  hubspotscore(ContactProtos.ContactProperty2.newBuilder()
        .setName("hubspotscore")
        .setLabel("HubSpot Score")
        .setDescription("The number that shows qualification of contacts to sales "
        + "readiness. It can be set in HubSpot's Lead Scoring app.")
        .setGroupName(PropertyGroup2.contactinformation.name())
        .setType(ContactProtos.FieldType.number)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(17)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * Favorited order 5 comes after createdate's 4, so the favorites ordering runs through the whole
   * list rather than restarting.
   */
  company(ContactProtos.ContactProperty2.newBuilder()
        .setName("company")
        .setLabel("Company Name")
        .setDescription("A company's name")
        .setGroupName(PropertyGroup2.contactinformation.name())
        .setType(ContactProtos.FieldType.string)
        .setInputType("text")
        .setFormField(true)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(18)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(false)
        .setFavorited(true)
        .setFavoritedOrder(5)
        .build()),
  /**
   * Favorited order 6, one below twitterhandle's 7, the highest favorites position in the enum.
   */
  website(ContactProtos.ContactProperty2.newBuilder()
        .setName("website")
        .setLabel("Website URL")
        .setDescription("A company's website")
        .setGroupName(PropertyGroup2.contactinformation.name())
        .setType(ContactProtos.FieldType.string)
        .setInputType("text")
        .setFormField(true)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(19)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(false)
        .setFavorited(true)
        .setFavoritedOrder(6)
        .build()),
  /**
   * An enumeration with select input whose options come from PropertyOptions2.COMPANY_SIZES after
   * clearOptions empties the list. readOnlyDefinition is false.
   */
  numemployees(ContactProtos.ContactProperty2.newBuilder()
        .setName("numemployees")
        .setLabel("Number of Employees")
        .setDescription("The number of company employees")
        .setGroupName(PropertyGroup2.contactinformation.name())
        .setType(ContactProtos.FieldType.enumeration)
        .setInputType("select")
        .setFormField(true)
        .clearOptions().addAllOptions(PropertyOptions2.COMPANY_SIZES)
        .setDisplayOrder(20)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(false)
        .setReadOnlyValue(false)
        .build()),
  /**
   * Typed as string with plain text input, so this definition does not mark its values as numeric.
   * readOnlyDefinition is false, as for industry.
   */
  annualrevenue(ContactProtos.ContactProperty2.newBuilder()
        .setName("annualrevenue")
        .setLabel("Annual Revenue")
        .setDescription("Annual company revenue")
        .setGroupName(PropertyGroup2.contactinformation.name())
        .setType(ContactProtos.FieldType.string)
        .setInputType("text")
        .setFormField(true)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(21)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(false)
        .setReadOnlyValue(false)
        .build()),
  /**
   * Display order 22, a string with readOnlyDefinition false, the same shape as annualrevenue.
   */
  industry(ContactProtos.ContactProperty2.newBuilder()
        .setName("industry")
        .setLabel("Industry")
        .setDescription("A company's industry")
        .setGroupName(PropertyGroup2.contactinformation.name())
        .setType(ContactProtos.FieldType.string)
        .setInputType("text")
        .setFormField(true)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(22)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(false)
        .setReadOnlyValue(false)
        .build()),
  /**
   * Hidden, with a number type and a writable value. It is the only constant that sets a number
   * display hint, here unformatted.
   */
  associatedcompanyid(ContactProtos.ContactProperty2.newBuilder()
        .setName("associatedcompanyid")
        .setLabel("Associated Company ID")
        .setDescription("A company's ID")
        .setGroupName(PropertyGroup2.contactinformation.name())
        .setType(ContactProtos.FieldType.number)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(23)
        .setHidden(true)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(false)
        .setNumberDisplayHint(ContactProtos.ContactProperty2.NumberDisplayHint.unformatted)
        .build()),
  /**
   * Hidden, with both read-only flags true. Display order 24 is the highest in the
   * contactinformation run that counts up from firstname's 0.
   */
  associatedcompanylastupdated(ContactProtos.ContactProperty2.newBuilder()
        .setName("associatedcompanylastupdated")
        .setLabel("Associated Company Last Updated")
        .setDescription("This field is meaningless on its own, and is "
        + "solely used for triggering dynamic list updates "
        + "when a company is updated")
        .setGroupName(PropertyGroup2.contactinformation.name())
        .setType(ContactProtos.FieldType.number)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(24)
        .setHidden(true)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * Opens the socialmediainformation group, so its display order starts again at 0. It is a form
   * field with a writable value and holds favorited order 7, the last favorites position used.
   */
  twitterhandle(ContactProtos.ContactProperty2.newBuilder()
        .setName("twitterhandle")
        .setLabel("Twitter Username")
        .setDescription("The contact's Twitter handle. This is set by HubSpot using the "
        + "contact's email address.")
        .setGroupName(PropertyGroup2.socialmediainformation.name())
        .setType(ContactProtos.FieldType.string)
        .setInputType("text")
        .setFormField(true)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(0)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(false)
        .setFavorited(true)
        .setFavoritedOrder(7)
        .build()),
  /**
   * A number with readOnlyValue false, unlike the social click counters after it, whose values are
   * read-only. It is not in trackedProperties.
   */
  followercount(ContactProtos.ContactProperty2.newBuilder()
        .setName("followercount")
        .setLabel("Follower Count")
        .setDescription("The number of Twitter followers a contact has")
        .setGroupName(PropertyGroup2.socialmediainformation.name())
        .setType(ContactProtos.FieldType.number)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(1)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(false)
        .build()),
  /**
   * A string with a writable value that is not a form field. Like followercount it is absent from
   * trackedProperties, so it falls into untrackedProperties.
   */
  twitterprofilephoto(ContactProtos.ContactProperty2.newBuilder()
        .setName("twitterprofilephoto")
        .setLabel("Twitter Profile Photo")
        .setDescription("The contact's Twitter profile photo. This is set by "
        + "HubSpot using the contact's email address.")
        .setGroupName(PropertyGroup2.socialmediainformation.name())
        .setType(ContactProtos.FieldType.string)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(2)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(false)
        .build()),
  /**
   * A datetime with both read-only flags true. Like the five click counters after it, it is listed
   * in trackedProperties.
   */
  hs_social_last_engagement(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_social_last_engagement")
        .setLabel("Most Recent Social Click")
        .setDescription("The date of the most recent click on a published "
        + "social message. This is set automatically by HubSpot "
        + "for each contact.")
        .setGroupName(PropertyGroup2.socialmediainformation.name())
        .setType(ContactProtos.FieldType.datetime)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(3)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * A read-only number counter at display order 4. The four constants after it copy this shape and
   * change only the name, label, description and display order.
   */
  hs_social_twitter_clicks(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_social_twitter_clicks")
        .setLabel("Twitter Clicks")
        .setDescription("The number of times a contact clicked on links you "
        + "shared on Twitter through HubSpot. This is set "
        + "automatically by HubSpot and can be used for "
        + "segmentation.")
        .setGroupName(PropertyGroup2.socialmediainformation.name())
        .setType(ContactProtos.FieldType.number)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(4)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * Display order 5 in the social group, with the same flags and type as the counter before it.
   */
  hs_social_facebook_clicks(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_social_facebook_clicks")
        .setLabel("Facebook Clicks")
        .setDescription("The number clicks on links shared on Facebook")
        .setGroupName(PropertyGroup2.socialmediainformation.name())
        .setType(ContactProtos.FieldType.number)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(5)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * Display order 6 in the social group, with the same read-only number shape as the other click
   * counters.
   */
  hs_social_linkedin_clicks(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_social_linkedin_clicks")
        .setLabel("LinkedIn Clicks")
        .setDescription("The number clicks on links shared on LinkedIn")
        .setGroupName(PropertyGroup2.socialmediainformation.name())
        .setType(ContactProtos.FieldType.number)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(6)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * Display order 7 in the social group, with the same read-only number shape as the other click
   * counters.
   */
  hs_social_google_plus_clicks(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_social_google_plus_clicks")
        .setLabel("Google Plus Clicks")
        .setDescription("The number clicks on links shared on Google Plus")
        .setGroupName(PropertyGroup2.socialmediainformation.name())
        .setType(ContactProtos.FieldType.number)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(7)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * Display order 8 closes the social group. All six hs_social constants are members of
   * trackedProperties.
   */
  hs_social_num_broadcast_clicks(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_social_num_broadcast_clicks")
        .setLabel("Broadcast Clicks")
        .setDescription("The number of clicks on published social "
        + "messages. This is set automatically by HubSpot "
        + "for each contact.")
        .setGroupName(PropertyGroup2.socialmediainformation.name())
        .setType(ContactProtos.FieldType.number)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(8)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * Opens the emailinformation group at display order 0. Each of the fourteen hs_email_ constants,
   * starting here, is listed in trackedProperties.
   */
  hs_email_delivered(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_email_delivered")
        .setLabel("Emails Delivered")
        .setDescription("The number of emails a contact has received. This is "
        + "automatically set by HubSpot for each contact.")
        .setGroupName(PropertyGroup2.emailinformation.name())
        .setType(ContactProtos.FieldType.number)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(0)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * Display order 1. A read-only number counter with the same shape as hs_email_delivered.
   */
  hs_email_open(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_email_open")
        .setLabel("Emails Opened")
        .setDescription("The number of Marketing emails a contact has opened, "
        + "automatically set by HubSpot for each contact. This does not "
        + "include emails sent or tracked in the CRM.")
        .setGroupName(PropertyGroup2.emailinformation.name())
        .setType(ContactProtos.FieldType.number)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(1)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * Display order 2. A read-only number counter with the same shape as hs_email_delivered.
   */
  hs_email_click(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_email_click")
        .setLabel("Emails Clicked")
        .setDescription("The number of Marketing emails a contact has clicked, "
        + "automatically set by HubSpot for each contact. This does not "
        + "include emails sent or tracked in the CRM.")
        .setGroupName(PropertyGroup2.emailinformation.name())
        .setType(ContactProtos.FieldType.number)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(2)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * Display order 3. A read-only number counter, the last of the email counts before the boolean
   * flags and dates.
   */
  hs_email_bounce(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_email_bounce")
        .setLabel("Emails Bounced")
        .setDescription("The number of emails that bounced for a contact. This is "
        + "automatically set by HubSpot for each contact.")
        .setGroupName(PropertyGroup2.emailinformation.name())
        .setType(ContactProtos.FieldType.number)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(3)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * A bool with booleancheckbox input. After clearOptions its options come from
   * PropertyOptions2.BOOLEAN_OPTIONS, the same list hs_email_is_ineligible uses.
   */
  hs_email_optout(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_email_optout")
        .setLabel("Opted out of all email")
        .setDescription("Indicates the user has opted out of all email from portal.")
        .setGroupName(PropertyGroup2.emailinformation.name())
        .setType(ContactProtos.FieldType.bool)
        .setInputType("booleancheckbox")
        .setFormField(false)
        .clearOptions().addAllOptions(PropertyOptions2.BOOLEAN_OPTIONS)
        .setDisplayOrder(4)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * The only string in the emailinformation group. Both read-only flags are true and it sits at
   * display order 5.
   */
  hs_email_last_email_name(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_email_last_email_name")
        .setLabel("Last email name")
        .setDescription("The name of the last Marketing email sent to this "
        + "contact. This does not include emails sent or tracked "
        + "in the CRM.")
        .setGroupName(PropertyGroup2.emailinformation.name())
        .setType(ContactProtos.FieldType.string)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(5)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * The first of six datetime entries in the email group. Each has both read-only flags true and
   * is listed in trackedProperties.
   */
  hs_email_last_send_date(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_email_last_send_date")
        .setLabel("Last email send date")
        .setDescription("The date of the last email sent to this contact.")
        .setGroupName(PropertyGroup2.emailinformation.name())
        .setType(ContactProtos.FieldType.datetime)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(5)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * Datetime at display order 6, read-only in both definition and value.
   */
  hs_email_last_open_date(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_email_last_open_date")
        .setLabel("Last email open date")
        .setDescription("The date of the most recent open from any "
        + "Marketing email to this contact. This does not "
        + "include emails sent or tracked in the CRM.")
        .setGroupName(PropertyGroup2.emailinformation.name())
        .setType(ContactProtos.FieldType.datetime)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(6)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * Datetime at display order 7, read-only in both definition and value.
   */
  hs_email_last_click_date(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_email_last_click_date")
        .setLabel("Last email click date")
        .setDescription("The date of the most recent click from any "
        + "Marketing email to this contact. This does not "
        + "include emails sent or tracked in the CRM.")
        .setGroupName(PropertyGroup2.emailinformation.name())
        .setType(ContactProtos.FieldType.datetime)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(7)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * Datetime at display order 8. It pairs with hs_email_last_send_date earlier in the group.
   */
  hs_email_first_send_date(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_email_first_send_date")
        .setLabel("First email send date")
        .setDescription("The date of the first email sent to this contact.")
        .setGroupName(PropertyGroup2.emailinformation.name())
        .setType(ContactProtos.FieldType.datetime)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(8)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * Datetime at display order 9. It pairs with hs_email_last_open_date.
   */
  hs_email_first_open_date(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_email_first_open_date")
        .setLabel("First email open date")
        .setDescription("The date of the first open from any Marketing email "
        + "to this contact. This does not include emails sent or "
        + "tracked in the CRM.")
        .setGroupName(PropertyGroup2.emailinformation.name())
        .setType(ContactProtos.FieldType.datetime)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(9)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * Datetime at display order 10. It pairs with hs_email_last_click_date.
   */
  hs_email_first_click_date(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_email_first_click_date")
        .setLabel("First email click date")
        .setDescription("The date of the first click from any Marketing "
        + "email to this contact. This does not include emails "
        + "sent or tracked in the CRM.")
        .setGroupName(PropertyGroup2.emailinformation.name())
        .setType(ContactProtos.FieldType.datetime)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(10)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * A hidden bool using the same BOOLEAN_OPTIONS list as hs_email_optout. Being hidden does not
   * keep it out of trackedProperties.
   */
  hs_email_is_ineligible(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_email_is_ineligible")
        .setLabel("Is globally ineligible")
        .setDescription("Indicates the contact is globally ineligible for "
        + "email.")
        .setGroupName(PropertyGroup2.emailinformation.name())
        .setType(ContactProtos.FieldType.bool)
        .setInputType("booleancheckbox")
        .setFormField(false)
        .clearOptions().addAllOptions(PropertyOptions2.BOOLEAN_OPTIONS)
        .setDisplayOrder(11)
        .setHidden(true)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * Has no description and is the only constant that sets searchable false. setDisplayOrder comes
   * before clearOptions here, which does not change the result because each builder setter writes
   * a separate field.
   */
  hs_email_lastupdated(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_email_lastupdated")
        .setLabel("Last update of an email event")
        .setGroupName(PropertyGroup2.emailinformation.name())
        .setType(ContactProtos.FieldType.number)
        .setInputType("text")
        .setFormField(false)
        .setDisplayOrder(12)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setHidden(true)
        .setSearchable(false)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * Opens the analyticsinformation group at display order 0. Thirteen of the sixteen hs_analytics_
   * constants are in trackedProperties; hs_analytics_source and its two drill-down entries are
   * not.
   */
  hs_analytics_first_url(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_analytics_first_url")
        .setLabel("First Page Seen")
        .setDescription("The first page a contact saw on your website. This "
        + "is automatically set by HubSpot for each contact.")
        .setGroupName(PropertyGroup2.analyticsinformation.name())
        .setType(ContactProtos.FieldType.string)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(0)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * Display order 1, a read-only string like hs_analytics_first_url.
   */
  hs_analytics_last_url(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_analytics_last_url")
        .setLabel("Last Page Seen")
        .setDescription("The last page a contact saw on your website. This is "
        + "automatically set by HubSpot for each contact.")
        .setGroupName(PropertyGroup2.analyticsinformation.name())
        .setType(ContactProtos.FieldType.string)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(1)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * The first numeric counter in the analytics group, at display order 2.
   */
  hs_analytics_num_page_views(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_analytics_num_page_views")
        .setLabel("Number of Pageviews")
        .setDescription("The sum of all pages a contact has seen on your "
        + "website. This is automatically set by HubSpot for "
        + "each contact.")
        .setGroupName(PropertyGroup2.analyticsinformation.name())
        .setType(ContactProtos.FieldType.number)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(2)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * A read-only number at display order 3, the same shape as the page view counter.
   */
  hs_analytics_num_visits(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_analytics_num_visits")
        .setLabel("Number of Visits")
        .setDescription("The sum of all visits a contact has made to your "
        + "website. This is automatically set by HubSpot for each "
        + "contact.")
        .setGroupName(PropertyGroup2.analyticsinformation.name())
        .setType(ContactProtos.FieldType.number)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(3)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * A read-only number at display order 4, the last counter before the analytics timestamps.
   */
  hs_analytics_num_event_completions(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_analytics_num_event_completions")
        .setLabel("Number of event completions")
        .setDescription("The sum of all events a contact has "
        + "experienced. This is automatically set by "
        + "HubSpot for each contact.")
        .setGroupName(PropertyGroup2.analyticsinformation.name())
        .setType(ContactProtos.FieldType.number)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(4)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * The first of four analytics datetime entries, at display orders 5 to 8, all read-only and all
   * tracked.
   */
  hs_analytics_first_timestamp(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_analytics_first_timestamp")
        .setLabel("Time First Seen")
        .setDescription("The first time a contact has been seen. This is "
        + "automatically set by HubSpot for each contact.")
        .setGroupName(PropertyGroup2.analyticsinformation.name())
        .setType(ContactProtos.FieldType.datetime)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(5)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * Datetime at display order 6, read-only in both definition and value.
   */
  hs_analytics_first_visit_timestamp(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_analytics_first_visit_timestamp")
        .setLabel("Time of First Visit")
        .setDescription("The first time a contact visited your "
        + "website. This is automatically set by "
        + "HubSpot for each contact.")
        .setGroupName(PropertyGroup2.analyticsinformation.name())
        .setType(ContactProtos.FieldType.datetime)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(6)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * Datetime at display order 7, read-only in both definition and value.
   */
  hs_analytics_last_timestamp(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_analytics_last_timestamp")
        .setLabel("Time Last Seen")
        .setDescription("The last time and date a contact has viewed a page "
        + "on your website.")
        .setGroupName(PropertyGroup2.analyticsinformation.name())
        .setType(ContactProtos.FieldType.datetime)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(7)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * Datetime at display order 8, the last analytics timestamp.
   */
  hs_analytics_last_visit_timestamp(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_analytics_last_visit_timestamp")
        .setLabel("Time of Last Visit")
        .setDescription("The last time and date a contact visited your "
        + "website.")
        .setGroupName(PropertyGroup2.analyticsinformation.name())
        .setType(ContactProtos.FieldType.datetime)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(8)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * An enumeration with text input rather than select. After clearOptions its options come from
   * PropertyOptions2.ANALYTICS_SOURCES. It is not listed in trackedProperties, so complementOf
   * places it in untrackedProperties.
   */
  hs_analytics_source(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_analytics_source")
        .setLabel("Original Source")
        .setDescription("The first known source through which a contact found your "
        + "website. Source is automatically set by HubSpot.")
        .setGroupName(PropertyGroup2.analyticsinformation.name())
        .setType(ContactProtos.FieldType.enumeration)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(PropertyOptions2.ANALYTICS_SOURCES)
        .setDisplayOrder(9)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * A read-only string at display order 10. Like hs_analytics_source it is missing from
   * trackedProperties and ends up untracked.
   */
  hs_analytics_source_data_1(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_analytics_source_data_1")
        .setLabel("Original Source Drill-Down 1")
        .setDescription("Additional information about the source through "
        + "which a contact first found your website. This property "
        + "is automatically set by HubSpot.")
        .setGroupName(PropertyGroup2.analyticsinformation.name())
        .setType(ContactProtos.FieldType.string)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(10)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * Same shape as the first drill-down entry at display order 11, and likewise untracked.
   */
  hs_analytics_source_data_2(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_analytics_source_data_2")
        .setLabel("Original Source Drill-Down 2")
        .setDescription("Additional information about the source through "
        + "which a contact first found your website. This property "
        + "is automatically set by HubSpot.")
        .setGroupName(PropertyGroup2.analyticsinformation.name())
        .setType(ContactProtos.FieldType.string)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(11)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * A read-only string at display order 12, listed in trackedProperties.
   */
  hs_analytics_first_referrer(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_analytics_first_referrer")
        .setLabel("First Referring Site")
        .setDescription("The first website that referred a contact to your "
        + "website. This is automatically set by HubSpot for "
        + "each contact.")
        .setGroupName(PropertyGroup2.analyticsinformation.name())
        .setType(ContactProtos.FieldType.string)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(12)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * A read-only string at display order 13, listed in trackedProperties.
   */
  hs_analytics_last_referrer(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_analytics_last_referrer")
        .setLabel("Last Referring Site")
        .setDescription("The last website that referred a contact to your "
        + "website. This is automatically set by HubSpot for "
        + "each contact.")
        .setGroupName(PropertyGroup2.analyticsinformation.name())
        .setType(ContactProtos.FieldType.string)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(13)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * Typed as string rather than number even though the other analytics counters use number.
   * Display order 14.
   */
  hs_analytics_average_page_views(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_analytics_average_page_views")
        .setLabel("Average Pageviews")
        .setDescription("The average number of pages a contact sees. "
        + "This is automatically set by HubSpot for each contact.")
        .setGroupName(PropertyGroup2.analyticsinformation.name())
        .setType(ContactProtos.FieldType.string)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(14)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * A read-only number at display order 15, the last analytics entry and the last one in the
   * trackedProperties listing.
   */
  hs_analytics_revenue(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_analytics_revenue")
        .setLabel("Event Revenue")
        .setDescription("Event revenue can be set on a contact though HubSpot's "
        + "enterprise Events. http://help.hubspot"
        + ".com/articles/KCS_Article/Reports/How-do-I-create-Events"
        + "-in-HubSpot")
        .setGroupName(PropertyGroup2.analyticsinformation.name())
        .setType(ContactProtos.FieldType.number)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(15)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * Opens the conversioninformation group, where each entry uses display order -1 instead of
   * counting up. It is one of two constants with number input, and calculated is true.
   */
  num_conversion_events(ContactProtos.ContactProperty2.newBuilder()
        .setName("num_conversion_events")
        .setLabel("Number of Form Submissions")
        .setDescription("The number of forms this contact has submitted")
        .setGroupName(PropertyGroup2.conversioninformation.name())
        .setType(ContactProtos.FieldType.number)
        .setInputType("number")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(-1)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .setCalculated(true)
        .build()),
  /**
   * Number input with calculated true, the same shape as num_conversion_events.
   */
  num_unique_conversion_events(ContactProtos.ContactProperty2.newBuilder()
        .setName("num_unique_conversion_events")
        .setLabel("Number of Unique Forms Submitted")
        .setDescription("The number of different forms this contact has "
        + "submitted")
        .setGroupName(PropertyGroup2.conversioninformation.name())
        .setType(ContactProtos.FieldType.number)
        .setInputType("number")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(-1)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .setCalculated(true)
        .build()),
  /**
   * Datetime with display order -1 and calculated true. All six conversion-event constants are in
   * trackedProperties.
   */
  first_conversion_date(ContactProtos.ContactProperty2.newBuilder()
        .setName("first_conversion_date")
        .setLabel("First Conversion Date")
        .setDescription("The date this contact first submitted a form")
        .setGroupName(PropertyGroup2.conversioninformation.name())
        .setType(ContactProtos.FieldType.datetime)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(-1)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .setCalculated(true)
        .build()),
  /**
   * A string with calculated true at display order -1.
   */
  first_conversion_event_name(ContactProtos.ContactProperty2.newBuilder()
        .setName("first_conversion_event_name")
        .setLabel("First Conversion")
        .setDescription("The first form this contact submitted")
        .setGroupName(PropertyGroup2.conversioninformation.name())
        .setType(ContactProtos.FieldType.string)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(-1)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .setCalculated(true)
        .build()),
  /**
   * Datetime with calculated true, the counterpart of first_conversion_date.
   */
  recent_conversion_date(ContactProtos.ContactProperty2.newBuilder()
        .setName("recent_conversion_date")
        .setLabel("Recent Conversion Date")
        .setDescription("The date this contact last submitted a form")
        .setGroupName(PropertyGroup2.conversioninformation.name())
        .setType(ContactProtos.FieldType.datetime)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(-1)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .setCalculated(true)
        .build()),
  /**
   * A string with calculated true, the counterpart of first_conversion_event_name.
   */
  recent_conversion_event_name(ContactProtos.ContactProperty2.newBuilder()
        .setName("recent_conversion_event_name")
        .setLabel("Recent Conversion")
        .setDescription("The last form this contact submitted")
        .setGroupName(PropertyGroup2.conversioninformation.name())
        .setType(ContactProtos.FieldType.string)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(-1)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .setCalculated(true)
        .build()),
  /**
   * Placed in the contactinformation group but uses display order -1 like the conversion entries.
   * Both read-only flags are true and it is not calculated or tracked.
   */
  lastmodifieddate(ContactProtos.ContactProperty2.newBuilder()
        .setName("lastmodifieddate")
        .setLabel("Last Modified Date")
        .setDescription("The date any property on this contact was modified")
        .setGroupName(PropertyGroup2.contactinformation.name())
        .setType(ContactProtos.FieldType.datetime)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(-1)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * Hidden read-only number at display order 6, the same shape as surveymonkeyeventlastupdated.
   */
  webinareventlastupdated(ContactProtos.ContactProperty2.newBuilder()
        .setName("webinareventlastupdated")
        .setLabel("Webinar Event Last Updated")
        .setDescription("This field is meaningless on its own, and is solely "
        + "used for triggering dynamic list updates when webinar "
        + "information is updated")
        .setGroupName(PropertyGroup2.contactinformation.name())
        .setType(ContactProtos.FieldType.number)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(6)
        .setHidden(true)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * Outside the conversioninformation group this is the only constant with calculated true. It
   * keeps display order -1.
   */
  days_to_close(ContactProtos.ContactProperty2.newBuilder()
        .setName("days_to_close")
        .setLabel("Days To Close")
        .setDescription("The days that elapsed from when a contact was created until they "
        + "closed as a customer. This is set automatically by HubSpot and can be "
        + "used for segmentation and reporting.")
        .setGroupName(PropertyGroup2.contactinformation.name())
        .setType(ContactProtos.FieldType.number)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(-1)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .setCalculated(true)
        .build()),
  /**
   * An enumeration with select input whose options list is left empty after clearOptions, unlike
   * the other enumerations, which load a PropertyOptions2 list. It is listed first in
   * trackedProperties.
   */
  hs_persona(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_persona")
        .setLabel("Persona")
        .setDescription("A contact's persona")
        .setGroupName(PropertyGroup2.contactinformation.name())
        .setType(ContactProtos.FieldType.enumeration)
        .setInputType("select")
        .setFormField(true)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(3)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(false)
        .build()),
  /**
   * The first of the ip_ location entries in the conversioninformation group. They all use display
   * order -1 and both read-only flags, are not calculated and are not tracked.
   */
  ip_city(ContactProtos.ContactProperty2.newBuilder()
        .setName("ip_city")
        .setLabel("IP City")
        .setDescription("The city reported by a contact's IP address. This is automatically set "
        + "by HubSpot and can be used for segmentation and reporting.")
        .setGroupName(PropertyGroup2.conversioninformation.name())
        .setType(ContactProtos.FieldType.string)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(-1)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * A visible read-only string at display order -1, the same shape as ip_city.
   */
  ip_state(ContactProtos.ContactProperty2.newBuilder()
        .setName("ip_state")
        .setLabel("IP State/Region")
        .setDescription("The state or region reported by a contact's IP address. This is "
        + "automatically set by HubSpot and can be used for segmentation and reporting.")
        .setGroupName(PropertyGroup2.conversioninformation.name())
        .setType(ContactProtos.FieldType.string)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(-1)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * A visible read-only string at display order -1, the same shape as ip_city.
   */
  ip_state_code(ContactProtos.ContactProperty2.newBuilder()
        .setName("ip_state_code")
        .setLabel("IP State Code/Region Code")
        .setDescription("The state code or region code reported by a contact's IP address. This is "
        + "automatically set by HubSpot and can be used for segmentation and reporting.")
        .setGroupName(PropertyGroup2.conversioninformation.name())
        .setType(ContactProtos.FieldType.string)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(-1)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * A visible read-only string at display order -1, the same shape as ip_city.
   */
  ip_country(ContactProtos.ContactProperty2.newBuilder()
        .setName("ip_country")
        .setLabel("IP Country")
        .setDescription("The country reported by a contact's IP address. This is automatically "
        + "set by HubSpot and can be used for segmentation and reporting.")
        .setGroupName(PropertyGroup2.conversioninformation.name())
        .setType(ContactProtos.FieldType.string)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(-1)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * A visible read-only string at display order -1, the same shape as ip_city.
   */
  ip_country_code(ContactProtos.ContactProperty2.newBuilder()
        .setName("ip_country_code")
        .setLabel("IP Country Code")
        .setDescription("The country code reported by a contact's IP address. This is "
        + "automatically set by HubSpot and can be used for segmentation and reporting.")
        .setGroupName(PropertyGroup2.conversioninformation.name())
        .setType(ContactProtos.FieldType.string)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(-1)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * Sets no description and is hidden, unlike the visible ip_ entries above it.
   */
  ip_latlon(ContactProtos.ContactProperty2.newBuilder()
        .setName("ip_latlon")
        .setLabel("IP Latitude & Longitude")
        .setGroupName(PropertyGroup2.conversioninformation.name())
        .setType(ContactProtos.FieldType.string)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(-1)
        .setHidden(true)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * Hidden, like ip_latlon, but with a description set.
   */
  ip_zipcode(ContactProtos.ContactProperty2.newBuilder()
        .setName("ip_zipcode")
        .setLabel("IP Zipcode")
        .setDescription("The zipcode reported by a contact's IP address. This is automatically "
        + "set by HubSpot and can be used for segmentation and reporting.")
        .setGroupName(PropertyGroup2.conversioninformation.name())
        .setType(ContactProtos.FieldType.string)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(-1)
        .setHidden(true)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * Hidden read-only string in the conversioninformation group at display order -1, not tracked.
   */
  hs_ip_timezone(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_ip_timezone")
        .setLabel("IP Timezone")
        .setDescription("The timezone reported by a contact's IP address. This is "
        + "automatically set by HubSpot and can be used for segmentation and reporting.")
        .setGroupName(PropertyGroup2.conversioninformation.name())
        .setType(ContactProtos.FieldType.string)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(-1)
        .setHidden(true)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * A hidden read-only number at display order 6, built the same way as webinareventlastupdated.
   */
  surveymonkeyeventlastupdated(ContactProtos.ContactProperty2.newBuilder()
        .setName("surveymonkeyeventlastupdated")
        .setLabel("SurveyMonkey Event Last Updated")
        .setDescription("This field is meaningless on its own, and is "
        + "solely used for triggering dynamic list updates when "
        + "SurveyMonkey information is updated")
        .setGroupName(PropertyGroup2.contactinformation.name())
        .setType(ContactProtos.FieldType.number)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(6)
        .setHidden(true)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .build()),
  /**
   * The first of eight lifecycle-stage date entries. Each is a read-only datetime with
   * systemManaged true and is a member of lifecycleDateProperties.
   */
  hs_lifecyclestage_lead_date(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_lifecyclestage_lead_date")
        .setLabel("Became a Lead Date")
        .setDescription("The date when a contact's lifecycle stage changed to "
        + "Lead. This is automatically set by HubSpot for each contact.")
        .setGroupName(PropertyGroup2.contactinformation.name())
        .setType(ContactProtos.FieldType.datetime)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(15)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .setSystemManaged(true)
        .build()),
  /**
   * Display order 15, the same value as the lead and MQL date entries.
   */
  hs_lifecyclestage_opportunity_date(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_lifecyclestage_opportunity_date")
        .setLabel("Became an Opportunity Date")
        .setDescription("The date when a contact's lifecycle stage "
        + "changed to Opportunity. This is automatically set "
        + "by HubSpot for each contact.")
        .setGroupName(PropertyGroup2.contactinformation.name())
        .setType(ContactProtos.FieldType.datetime)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(15)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .setSystemManaged(true)
        .build()),
  /**
   * Display order 15, with systemManaged true like the other stage dates.
   */
  hs_lifecyclestage_marketingqualifiedlead_date(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_lifecyclestage_marketingqualifiedlead_date")
        .setLabel("Became a Marketing Qualified Lead Date")
        .setDescription("The date when a contact's lifecycle "
        + "stage changed to MQL. This is automatically "
        + "set by HubSpot for each contact.")
        .setGroupName(PropertyGroup2.contactinformation.name())
        .setType(ContactProtos.FieldType.datetime)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(15)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .setSystemManaged(true)
        .build()),
  /**
   * Display order 16. The stage dates from here count up by one through
   * hs_lifecyclestage_other_date at 20.
   */
  hs_lifecyclestage_salesqualifiedlead_date(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_lifecyclestage_salesqualifiedlead_date")
        .setLabel("Became a Sales Qualified Lead Date")
        .setDescription("The date when a contact's lifecycle "
        + "stage changed to SQL. This is automatically "
        + "set by HubSpot for each contact.")
        .setGroupName(PropertyGroup2.contactinformation.name())
        .setType(ContactProtos.FieldType.datetime)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(16)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .setSystemManaged(true)
        .build()),
  /**
   * Display order 17, a read-only datetime with systemManaged true.
   */
  hs_lifecyclestage_evangelist_date(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_lifecyclestage_evangelist_date")
        .setLabel("Became an Evangelist Date")
        .setDescription("The date when a contact's lifecycle stage "
        + "changed to Evangelist. This is automatically set "
        + "by HubSpot for each contact.")
        .setGroupName(PropertyGroup2.contactinformation.name())
        .setType(ContactProtos.FieldType.datetime)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(17)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .setSystemManaged(true)
        .build()),
  /**
   * Display order 18, a read-only datetime with systemManaged true.
   */
  hs_lifecyclestage_customer_date(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_lifecyclestage_customer_date")
        .setLabel("Became a Customer Date")
        .setDescription("The date when a contact's lifecycle stage "
        + "changed to Customer. This is automatically set "
        + "by HubSpot for each contact.")
        .setGroupName(PropertyGroup2.contactinformation.name())
        .setType(ContactProtos.FieldType.datetime)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(18)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .setSystemManaged(true)
        .build()),
  /**
   * Display order 19. It is listed first among the dates in lifecycleDateProperties, but an enum
   * set iterates in declaration order, so it comes after the other stage dates declared above it.
   */
  hs_lifecyclestage_subscriber_date(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_lifecyclestage_subscriber_date")
        .setLabel("Became a Subscriber Date")
        .setDescription("The date when a contact's lifecycle stage "
        + "changed to Subscriber. This is automatically "
        + "set by HubSpot for each contact.")
        .setGroupName(PropertyGroup2.contactinformation.name())
        .setType(ContactProtos.FieldType.datetime)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(19)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .setSystemManaged(true)
        .build()),
  /**
   * Display order 20, the highest among the lifecycle-stage dates.
   */
  hs_lifecyclestage_other_date(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_lifecyclestage_other_date")
        .setLabel("Became an Other Lifecycle Date")
        .setDescription("The date when a contact's lifecycle stage "
        + "changed to Other. This is automatically set by "
        + "HubSpot for each contact.")
        .setGroupName(PropertyGroup2.contactinformation.name())
        .setType(ContactProtos.FieldType.datetime)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(20)
        .setHidden(false)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .setSystemManaged(true)
        .build()),
  /**
   * The only enumeration whose options are built inline. Each addOption receives an EnumOption
   * builder, which the generated message builder builds as it adds; label equals value in all nine
   * options, and their display orders run from 2 to 10. formField, displayOrder, hidden and
   * searchable are not set, so they keep the message's defaults.
   */
  hs_emailconfirmationstatus(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_emailconfirmationstatus")
        .setLabel("Email Confirmation Status")
        .setDescription("The status of a contact's eligibility to receive "
        + "email. This is automatically set by HubSpot.")
        .setGroupName(PropertyGroup2.emailinformation.name())
        .setType(ContactProtos.FieldType.enumeration)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .setInputType("select")
        .addOption(ContactProtos.EnumOption.newBuilder()
              .setLabel("Confirmed")
              .setValue("Confirmed")
              .setDisplayOrder(2))
        .addOption(ContactProtos.EnumOption.newBuilder()
              .setLabel("Confirmation Pending")
              .setValue("Confirmation Pending")
              .setDisplayOrder(3))
        .addOption(ContactProtos.EnumOption.newBuilder()
              .setLabel("Confirmation Email Sent")
              .setValue("Confirmation Email Sent")
              .setDisplayOrder(4))
        .addOption(ContactProtos.EnumOption.newBuilder()
              .setLabel("User has not clicked sent link")
              .setValue("User has not clicked sent link")
              .setDisplayOrder(5))
        .addOption(ContactProtos.EnumOption.newBuilder()
              .setLabel("User clicked confirmation")
              .setValue("User clicked confirmation")
              .setDisplayOrder(6))
        .addOption(ContactProtos.EnumOption.newBuilder()
              .setLabel("HubSpot Rep. marked confirmed")
              .setValue("HubSpot Rep. marked confirmed")
              .setDisplayOrder(7))
        .addOption(ContactProtos.EnumOption.newBuilder()
              .setLabel("Customer marked confirmed")
              .setValue("Customer marked confirmed")
              .setDisplayOrder(8))
        .addOption(ContactProtos.EnumOption.newBuilder()
              .setLabel("Confirmed from previous behavior")
              .setValue("Confirmed from previous behavior")
              .setDisplayOrder(9))
        .addOption(ContactProtos.EnumOption.newBuilder()
              .setLabel("Awaiting Double Opt In")
              .setValue("Awaiting Double Opt In")
              .setDisplayOrder(10))
        .build()),
  /**
   * The last constant, so the semicolon after it ends the constant list. It is hidden and has
   * systemManaged true, like the lifecycle-stage dates.
   */
  hs_avatar_filemanager_key(ContactProtos.ContactProperty2.newBuilder()
        .setName("hs_avatar_filemanager_key")
        .setLabel("Avatar FileManager key")
        .setDescription("The path in the FileManager CDN for this contact's "
        + "avatar override image. Automatically set by HubSpot.")
        .setGroupName(PropertyGroup2.contactinformation.name())
        .setType(ContactProtos.FieldType.string)
        .setInputType("text")
        .setFormField(false)
        .clearOptions().addAllOptions(Collections.emptyList())
        .setDisplayOrder(15)
        .setHidden(true)
        .setSearchable(true)
        .setReadOnlyDefinition(true)
        .setReadOnlyValue(true)
        .setSystemManaged(true)
        .build());

  /**
   * Holds the message built in the constant's declaration. Built protobuf messages are immutable,
   * so this one instance can be shared with every caller.
   */
  private final ContactProtos.ContactProperty2 definition;

  /**
   * Enum constructors are implicitly private and run once per constant while the class
   * initializes, before any static field below is assigned.
   */
  ContactProperty(ContactProtos.ContactProperty2 definition) {
    this.definition = definition;
  }

  /**
   * Returns the same stored message on every call without copying. A caller that needs a changed
   * definition can call toBuilder on it and leave the shared instance untouched.
   */
  @Override
  public ContactProtos.ContactProperty2 toDefinition() {
    return definition;
  }

  // Maps a property key onto the constant of the same name.
  public static ContactProperty from(ContactProperty2 property) {
    // Constant names must match ContactProperty2 names exactly, case included, because valueOf
    // looks a constant up by name. A key with no constant of that name makes valueOf throw
    // IllegalArgumentException. A null key throws NullPointerException at property.name().
    // Renaming a constant without renaming the key compiles fine and only fails here at run time.
    return ContactProperty.valueOf(property.name());
  }

  /**
   * Delegates entirely to LifecycleStageDateMap.getLifecycleStageDates and returns whatever map
   * that produces. The result is an ImmutableMap, so callers cannot change it.
   */
  public static ImmutableMap<String, String> getPropertyLabels() {
    return LifecycleStageDateMap.getLifecycleStageDates();
  }

  /**
   * Lists 42 constants: every hs_email_ and hs_social_ constant, the six conversion-event
   * constants, thirteen hs_analytics_ constants, plus hs_persona, hubspotscore and
   * hs_emailconfirmationstatus. The listing order does not matter, because an EnumSet iterates in
   * declaration order.
   */
  public static final EnumSet<ContactProperty> trackedProperties = EnumSet.of(
      ContactProperty.hs_persona,
      ContactProperty.hubspotscore,
      ContactProperty.hs_emailconfirmationstatus,
      ContactProperty.hs_email_optout,
      ContactProperty.hs_email_click,
      ContactProperty.hs_email_open,
      ContactProperty.hs_email_first_click_date,
      ContactProperty.hs_email_first_open_date,
      ContactProperty.hs_email_last_click_date,
      ContactProperty.hs_email_last_open_date,
      ContactProperty.hs_email_last_email_name,
      ContactProperty.hs_email_delivered,
      ContactProperty.hs_email_bounce,
      ContactProperty.hs_email_last_send_date,
      ContactProperty.hs_email_first_send_date,
      ContactProperty.hs_email_is_ineligible,
      ContactProperty.hs_email_lastupdated,
      ContactProperty.first_conversion_date,
      ContactProperty.first_conversion_event_name,
      ContactProperty.num_conversion_events,
      ContactProperty.num_unique_conversion_events,
      ContactProperty.recent_conversion_date,
      ContactProperty.recent_conversion_event_name,
      ContactProperty.hs_social_last_engagement,
      ContactProperty.hs_social_twitter_clicks,
      ContactProperty.hs_social_facebook_clicks,
      ContactProperty.hs_social_linkedin_clicks,
      ContactProperty.hs_social_google_plus_clicks,
      ContactProperty.hs_social_num_broadcast_clicks,
      ContactProperty.hs_analytics_first_url,
      ContactProperty.hs_analytics_last_url,
      ContactProperty.hs_analytics_num_page_views,
      ContactProperty.hs_analytics_num_visits,
      ContactProperty.hs_analytics_num_event_completions,
      ContactProperty.hs_analytics_first_timestamp,
      ContactProperty.hs_analytics_first_visit_timestamp,
      ContactProperty.hs_analytics_last_timestamp,
      ContactProperty.hs_analytics_last_visit_timestamp,
      ContactProperty.hs_analytics_first_referrer,
      ContactProperty.hs_analytics_last_referrer,
      ContactProperty.hs_analytics_average_page_views,
      ContactProperty.hs_analytics_revenue);

  /**
   * Built by complementOf once the class loads, so it holds every constant missing from
   * trackedProperties, for example firstname and hs_analytics_source. It must stay declared after
   * trackedProperties, because static fields initialize in textual order. A new constant that is
   * not added to trackedProperties lands here automatically.
   */
  public static final EnumSet<ContactProperty> untrackedProperties = EnumSet
      .complementOf(trackedProperties);

  /**
   * Holds nine constants: lifecyclestage itself plus the eight stage-date properties.
   * immutableEnumSet returns a read-only set that iterates in declaration order, so lifecyclestage
   * comes first and hs_lifecyclestage_lead_date second, whatever order they are listed in here.
   */
  public static final Set<ContactProperty> lifecycleDateProperties = Sets
      .immutableEnumSet(
        ContactProperty.lifecyclestage,
        ContactProperty.hs_lifecyclestage_subscriber_date,
        ContactProperty.hs_lifecyclestage_lead_date,
        ContactProperty.hs_lifecyclestage_marketingqualifiedlead_date,
        ContactProperty.hs_lifecyclestage_salesqualifiedlead_date,
        ContactProperty.hs_lifecyclestage_opportunity_date,
        ContactProperty.hs_lifecyclestage_customer_date,
        ContactProperty.hs_lifecyclestage_evangelist_date,
        ContactProperty.hs_lifecyclestage_other_date
      );

  /**
   * Maps each member to its constant name, such as "hs_lifecyclestage_lead_date". For these nine
   * constants that string equals the name set in the definition. This field depends on
   * lifecycleDateProperties being assigned above it.
   */
  public static final Set<String> lifecycleDateNames = lifecycleDateProperties.stream()
      .map(Enum::name)
      .collect(GuavaCollectors.toImmutableSet());
}
