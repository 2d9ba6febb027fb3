/*
 * Declares the catalogue of built-in company properties. Each constant carries one definition,
 * assembled with a builder while the enum class initializes, and toDefinition returns that stored
 * value. The definitions are spread over the companyinformation, socialmediainformation,
 * analyticsinformation and conversioninformation groups, with one entry in contactinformation.
 * Company and social entries get explicit display indexes, while all conversion entries and every
 * analytics entry except days_to_close use -1. Only hs_lead_status is derived from another
 * catalogue, LeadStatusProperty, and then partly overridden. Two static sets split the constants:
 * calculatedProperties is a hand-written list and editableProperties is everything else.
 */
package com.hubspot.content;

import java.util.Collections;
import java.util.EnumSet;

/**
 * Each constant's Java name matches the string passed to setName, so name() and the definition's
 * name agree. The exception is hs_lead_status, whose name is never set here and comes from the
 * LeadStatusProperty builder. Renaming a constant without changing its setName string would break
 * that pairing.
 */
public enum CompanyProperty2 implements Convertible{
  /**
   * Display order 0 puts this first in companyinformation. Like the other basic company fields it
   * is a form field with an editable value and a read-only definition, is built in, and is not
   * calculated. addAllOptions with an empty list contributes no options.
   */
  name(ContactProtos.ContactProperty2.newBuilder().setName("name")
               .setLabel("Name")
               .setDescription("The name of the company or organization")
               .setGroupName(PropertyGroup2.companyinformation.name())
               .setType(ContactProtos.FieldType.string)
               .setFieldType("text")
               .setFormField(true)
               .addAllOptions(Collections.emptyList())
               .setDisplayOrder(0)
               .setReadOnlyValue(false)
               .setReadOnlyDefinition(true)
               .setBuiltIn(true)
               .setCalculated(false)
               .build()),
  /**
   * Stored with the plain string type. The phone_number text display hint is the only setting that
   * sets it apart from the neighbouring address fields, so any phone-specific rendering hangs on
   * that hint alone.
   */
  phone(ContactProtos.ContactProperty2.newBuilder().setName("phone")
                .setLabel("Phone Number")
                .setDescription("A company\'s primary phone number")
                .setGroupName(PropertyGroup2.companyinformation.name())
                .setType(ContactProtos.FieldType.string)
                .setFieldType("text")
                .setFormField(true)
                .addAllOptions(Collections.emptyList())
                .setDisplayOrder(1)
                .setReadOnlyValue(false)
                .setReadOnlyDefinition(true)
                .setBuiltIn(true)
                .setCalculated(false)
                .setTextDisplayHint(ContactProtos.ContactProperty2.TextDisplayHint.phone_number)
                .build()),
  /**
   * Display order 2 is shared with address2 below, so ordering by that value alone leaves the two
   * street-address lines tied.
   */
  address(ContactProtos.ContactProperty2.newBuilder().setName("address")
                  .setLabel("Street Address")
                  .setDescription("The street address of the company or organization, inlcuding unit number")
                  .setGroupName(PropertyGroup2.companyinformation.name())
                  .setType(ContactProtos.FieldType.string)
                  .setFieldType("text")
                  .setFormField(true)
                  .addAllOptions(Collections.emptyList())
                  .setDisplayOrder(2)
                  .setReadOnlyValue(false)
                  .setReadOnlyDefinition(true)
                  .setBuiltIn(true)
                  .setCalculated(false)
                  .build()),
  /**
   * Configured identically to address apart from name, label and description, including the
   * display order of 2 and the form-field flag.
   */
  address2(ContactProtos.ContactProperty2.newBuilder().setName("address2")
                   .setLabel("Street Address 2")
                   .setDescription("The street address of the company or organization")
                   .setGroupName(PropertyGroup2.companyinformation.name())
                   .setType(ContactProtos.FieldType.string)
                   .setFieldType("text")
                   .setFormField(true)
                   .addAllOptions(Collections.emptyList())
                   .setDisplayOrder(2)
                   .setReadOnlyValue(false)
                   .setReadOnlyDefinition(true)
                   .setBuiltIn(true)
                   .setCalculated(false)
                   .build()),
  /**
   * City, state, zip and country take display orders 3, 4, 6 and 7. No constant in this enum uses
   * 5 or 11, so the companyinformation sequence has gaps. Those gaps change nothing about relative
   * order.
   */
  city(ContactProtos.ContactProperty2.newBuilder().setName("city")
               .setLabel("City")
               .setDescription("The city in which the company or organization is located")
               .setGroupName(PropertyGroup2.companyinformation.name())
               .setType(ContactProtos.FieldType.string)
               .setFieldType("text")
               .setFormField(true)
               .addAllOptions(Collections.emptyList())
               .setDisplayOrder(3)
               .setReadOnlyValue(false)
               .setReadOnlyDefinition(true)
               .setBuiltIn(true)
               .setCalculated(false)
               .build()),
  /**
   * Typed as a string with no options. This differs from lifecyclestage or type, which carry fixed
   * option lists, so the definition itself imposes no set of allowed regions.
   */
  state(ContactProtos.ContactProperty2.newBuilder().setName("state")
               .setLabel("State/Region")
               .setDescription("The state or region in which the company or organization is located")
               .setGroupName(PropertyGroup2.companyinformation.name())
               .setType(ContactProtos.FieldType.string)
               .setFieldType("text")
               .setFormField(true)
               .addAllOptions(Collections.emptyList())
               .setDisplayOrder(4)
               .setReadOnlyValue(false)
               .setReadOnlyDefinition(true)
               .setBuiltIn(true)
               .setCalculated(false)
               .build()),
  /**
   * Typed as string rather than number, so a postal code such as 02134 keeps its leading zero as
   * text instead of becoming 2134.
   */
  zip(ContactProtos.ContactProperty2.newBuilder().setName("zip")
               .setLabel("Postal Code")
               .setDescription("The postal or zip code of the company or organization")
               .setGroupName(PropertyGroup2.companyinformation.name())
               .setType(ContactProtos.FieldType.string)
               .setFieldType("text")
               .setFormField(true)
               .addAllOptions(Collections.emptyList())
               .setDisplayOrder(6)
               .setReadOnlyValue(false)
               .setReadOnlyDefinition(true)
               .setBuiltIn(true)
               .setCalculated(false)
               .build()),
  /**
   * Free text with no option list, so this definition does not restrict values to any country code
   * set. Display order 7 follows zip at 6.
   */
  country(ContactProtos.ContactProperty2.newBuilder().setName("country")
                  .setLabel("Country")
                  .setDescription("The country in which the company or organization is located")
                  .setGroupName(PropertyGroup2.companyinformation.name())
                  .setType(ContactProtos.FieldType.string)
                  .setFieldType("text")
                  .setFormField(true)
                  .addAllOptions(Collections.emptyList())
                  .setDisplayOrder(7)
                  .setReadOnlyValue(false)
                  .setReadOnlyDefinition(true)
                  .setBuiltIn(true)
                  .setCalculated(false)
                  .build()),

  /**
   * Shares the domain_name text display hint with domain, so both are rendered under the same hint
   * even though this one is labelled as a full URL.
   */
  website(ContactProtos.ContactProperty2.newBuilder().setName("website")
                  .setLabel("Website URL")
                  .setDescription("The main website of the company or organization")
                  .setGroupName(PropertyGroup2.companyinformation.name())
                  .setType(ContactProtos.FieldType.string)
                  .setFieldType("text")
                  .setFormField(true)
                  .addAllOptions(Collections.emptyList())
                  .setDisplayOrder(8)
                  .setReadOnlyValue(false)
                  .setReadOnlyDefinition(true)
                  .setBuiltIn(true)
                  .setCalculated(false)
                  .setTextDisplayHint(ContactProtos.ContactProperty2.TextDisplayHint.domain_name)
                  .build()),
  /**
   * Display order 9. Like website, this is a string with the domain_name hint, and it is a form
   * field with an editable value.
   */
  domain(ContactProtos.ContactProperty2.newBuilder().setName("domain")
                 .setLabel("Company Domain Name")
                 .setDescription("The domain name of the company or organization")
                 .setGroupName(PropertyGroup2.companyinformation.name())
                 .setType(ContactProtos.FieldType.string)
                 .setFieldType("text")
                 .setFormField(true)
                 .addAllOptions(Collections.emptyList())
                 .setDisplayOrder(9)
                 .setReadOnlyValue(false)
                 .setReadOnlyDefinition(true)
                 .setBuiltIn(true)
                 .setCalculated(false)
                 .setTextDisplayHint(ContactProtos.ContactProperty2.TextDisplayHint.domain_name)
                 .build()),
  /**
   * Typed as number while the field type stays text. Most numeric entries here use the same
   * pairing; num_conversion_events is the only one that uses the number field type.
   */
  numberofemployees(ContactProtos.ContactProperty2.newBuilder().setName("numberofemployees")
                            .setLabel("Number of Employees")
                            .setDescription("The total number of employees who work for the company or organization")
                            .setGroupName(PropertyGroup2.companyinformation.name())
                            .setType(ContactProtos.FieldType.number)
                            .setFieldType("text")
                            .setFormField(true)
                            .addAllOptions(Collections.emptyList())
                            .setDisplayOrder(10)
                            .setReadOnlyValue(false)
                            .setReadOnlyDefinition(true)
                            .setBuiltIn(true)
                            .setCalculated(false)
                            .build()),
  /**
   * An enumeration whose choices come from Industry.ALL_INDUSTRIES. The field type stays
   * "text" rather than a choice widget. Its options carry the external flag, which elsewhere only
   * type sets.
   */
  industry(ContactProtos.ContactProperty2.newBuilder().setName("industry")
                   .setLabel("Industry")
                   .setDescription("The industry of the company or organization")
                   .setGroupName(PropertyGroup2.companyinformation.name())
                   .setType(ContactProtos.FieldType.enumeration)
                   .setFieldType("text")
                   .setFormField(true)
                   .addAllOptions(Industry.ALL_INDUSTRIES)
                   .setDisplayOrder(12)
                   .setReadOnlyValue(false)
                   .setReadOnlyDefinition(true)
                   .setBuiltIn(true)
                   .setCalculated(false)
                   .setExternalOptions(true)
                   .build()),
  /**
   * The only definition here with a number display hint: currency, together with
   * setShowCurrencySymbol(true). The stored type is still a plain number, so a value such as
   * 1500000 carries no currency code of its own.
   */
  annualrevenue(ContactProtos.ContactProperty2.newBuilder().setName("annualrevenue")
                        .setLabel("Annual Revenue")
                        .setDescription("The company\'s actual or estimated annual revenue")
                        .setGroupName(PropertyGroup2.companyinformation.name())
                        .setType(ContactProtos.FieldType.number)
                        .setFieldType("text")
                        .setFormField(true)
                        .addAllOptions(Collections.emptyList())
                        .setDisplayOrder(13)
                        .setReadOnlyValue(false)
                        .setReadOnlyDefinition(true)
                        .setBuiltIn(true)
                        .setCalculated(false)
                        .setNumberDisplayHint(ContactProtos.ContactProperty2.NumberDisplayHint.currency)
                        .setShowCurrencySymbol(true)
                        .build()),
  /**
   * An enumeration shown as radio buttons, with options from PropertyOptions2.LIFECYCLE_STAGES.
   * Unlike type and industry, it does not set the external-options flag.
   */
  lifecyclestage(ContactProtos.ContactProperty2.newBuilder().setName("lifecyclestage")
                         .setLabel("Lifecycle Stage")
                         .setDescription("The most advanced lifecycle stage across all contacts associated with this company or organization")
                         .setGroupName(PropertyGroup2.companyinformation.name())
                         .setType(ContactProtos.FieldType.enumeration)
                         .setFieldType("radio")
                         .setFormField(true)
                         .addAllOptions(PropertyOptions2.LIFECYCLE_STAGES)
                         .setDisplayOrder(14)
                         .setReadOnlyValue(false)
                         .setReadOnlyDefinition(true)
                         .setBuiltIn(true)
                         .setCalculated(false)
                         .build()),
  /**
   * Starts from the LeadStatusProperty definition builder, so its type, options and remaining
   * flags come from there. Only the description, the group and display order 15 are replaced
   * before build. Display order 15 is also used by hs_avatar_filemanager_key, which sits in a
   * different group.
   */
  hs_lead_status(LeadStatusProperty.hs_lead_status
                                   .getDefinition()
                                   .setDescription("The company\'s sales, prospecting or outreach status")
                                   .setGroupName(PropertyGroup2.companyinformation.name())
                                   .setDisplayOrder(15)
                                   .build()),
  /**
   * A radio enumeration over PropertyOptions2.COMPANY_TYPES with the external-options flag set,
   * the same flag industry sets. Display order 16 is also given to hs_parent_company_id in the
   * same companyinformation group.
   */
  type(ContactProtos.ContactProperty2.newBuilder().setName("type")
               .setLabel("Type")
               .setDescription("The type of company or organization - prospect, partner, etc.")
               .setGroupName(PropertyGroup2.companyinformation.name())
               .setType(ContactProtos.FieldType.enumeration)
               .setFieldType("radio")
               .setFormField(true)
               .addAllOptions(PropertyOptions2.COMPANY_TYPES)
               .setExternalOptions(true)
               .setDisplayOrder(16)
               .setReadOnlyValue(false)
               .setReadOnlyDefinition(true)
               .setBuiltIn(true)
               .setCalculated(false)
               .build()),
  /**
   * The only entry with the textarea field type, paired with the multi_line text display hint. It
   * is otherwise an ordinary editable string form field at display order 17.
   */
  description(ContactProtos.ContactProperty2.newBuilder().setName("description")
                      .setLabel("Description")
                      .setDescription("A brief description of the company or organization")
                      .setGroupName(PropertyGroup2.companyinformation.name())
                      .setType(ContactProtos.FieldType.string)
                      .setFieldType("textarea")
                      .setTextDisplayHint(ContactProtos.ContactProperty2.TextDisplayHint.multi_line)
                      .setFormField(true)
                      .addAllOptions(Collections.emptyList())
                      .setDisplayOrder(17)
                      .setReadOnlyValue(false)
                      .setReadOnlyDefinition(true)
                      .setBuiltIn(true)
                      .setCalculated(false)
                      .build()),
  /**
   * Has a read-only value, is calculated and is not a form field. It is the one member of
   * calculatedProperties outside the conversion entries, which keeps it out of editableProperties.
   */
  hubspotscore(ContactProtos.ContactProperty2.newBuilder().setName("hubspotscore")
                       .setLabel("Examplesoft Score")
                       .setDescription("The sales and marketing score for the company or organization")
                       .setGroupName(PropertyGroup2.companyinformation.name())
                       .setType(ContactProtos.FieldType.number)
                       .setFieldType("text")
                       .setFormField(false)
                       .addAllOptions(Collections.emptyList())
                       .setDisplayOrder(18)
                       .setReadOnlyValue(true)
                       .setReadOnlyDefinition(true)
                       .setBuiltIn(true)
                       .setCalculated(true)
                       .build()),
  /**
   * A calculated datetime whose value flag is still editable. It is not listed in
   * calculatedProperties, so it falls into editableProperties despite setCalculated(true).
   */
  createdate(ContactProtos.ContactProperty2.newBuilder().setName("createdate")
                     .setLabel("Create Date")
                     .setDescription("The date the company or organization was added to the database")
                     .setGroupName(PropertyGroup2.companyinformation.name())
                     .setType(ContactProtos.FieldType.datetime)
                     .setFieldType("text")
                     .setFormField(false)
                     .addAllOptions(Collections.emptyList())
                     .setDisplayOrder(19)
                     .setReadOnlyValue(false)
                     .setReadOnlyDefinition(true)
                     .setBuiltIn(true)
                     .setCalculated(true)
                     .build()),
  /**
   * Unlike createdate and first_contact_createdate around it, closedate is not marked calculated.
   * It is also not a form field, and its value flag stays editable.
   */
  closedate(ContactProtos.ContactProperty2.newBuilder().setName("closedate")
                    .setLabel("Close Date")
                    .setDescription("The date the company or organization was closed as a customer")
                    .setGroupName(PropertyGroup2.companyinformation.name())
                    .setType(ContactProtos.FieldType.datetime)
                    .setFieldType("text")
                    .setFormField(false)
                    .addAllOptions(Collections.emptyList())
                    .setDisplayOrder(20)
                    .setReadOnlyValue(false)
                    .setReadOnlyDefinition(true)
                    .setBuiltIn(true)
                    .setCalculated(false)
                    .build()),
  /**
   * A calculated datetime at display order 21. Its description allows it to be earlier than
   * createdate, so code comparing the two cannot assume first_contact_createdate is at or after
   * createdate.
   */
  first_contact_createdate(ContactProtos.ContactProperty2.newBuilder().setName("first_contact_createdate")
                             .setLabel("First Contact Create Date")
                             .setDescription(
                                 "The date that the first contact from this company entered the system, which could pre-date the company's create date")
                             .setGroupName(PropertyGroup2.companyinformation.name())
                             .setType(ContactProtos.FieldType.datetime)
                             .setFieldType("text")
                             .setFormField(false)
                             .addAllOptions(Collections.emptyList())
                             .setDisplayOrder(21)
                             .setReadOnlyValue(false)
                             .setReadOnlyDefinition(true)
                             .setBuiltIn(true)
                             .setCalculated(true)
                             .build()),
  /**
   * Placed in analyticsinformation although its display order 22 continues the companyinformation
   * sequence. It is the only analytics entry without -1. Per its description, a company added on
   * day 0 and closed on day 30 would hold 30.
   */
  days_to_close(ContactProtos.ContactProperty2.newBuilder().setName("days_to_close")
                      .setLabel("Days to Close")
                      .setDescription(
                          "The number of days between when the company was added and when they closed as a customer")
                      .setGroupName(PropertyGroup2.analyticsinformation.name())
                      .setType(ContactProtos.FieldType.number)
                      .setFieldType("text")
                      .setFormField(false)
                      .addAllOptions(Collections.emptyList())
                      .setDisplayOrder(22)
                      .setReadOnlyValue(false)
                      .setReadOnlyDefinition(true)
                      .setBuiltIn(true)
                      .setCalculated(true)
                      .build()),


  /**
   * Starts socialmediainformation, whose display orders restart at 0, independent of the
   * companyinformation sequence above.
   */
  twitterhandle(ContactProtos.ContactProperty2.newBuilder().setName("twitterhandle")
                        .setLabel("Twitter Handle")
                        .setDescription("The main twitter account of the company or organization")
                        .setGroupName(PropertyGroup2.socialmediainformation.name())
                        .setType(ContactProtos.FieldType.string)
                        .setFieldType("text")
                        .setFormField(true)
                        .addAllOptions(Collections.emptyList())
                        .setDisplayOrder(0)
                        .setReadOnlyValue(false)
                        .setReadOnlyDefinition(true)
                        .setBuiltIn(true)
                        .setCalculated(false)
                        .build()),
  /**
   * Display order 1, the same as twitterfollowers, so these two are tied within the social group.
   */
  twitterbio(ContactProtos.ContactProperty2.newBuilder().setName("twitterbio")
                     .setLabel("Twitter Bio")
                     .setDescription("The Twitter bio of the company or organization")
                     .setGroupName(PropertyGroup2.socialmediainformation.name())
                     .setType(ContactProtos.FieldType.string)
                     .setFieldType("text")
                     .setFormField(true)
                     .addAllOptions(Collections.emptyList())
                     .setDisplayOrder(1)
                     .setReadOnlyValue(false)
                     .setReadOnlyDefinition(true)
                     .setBuiltIn(true)
                     .setCalculated(false)
                     .build()),
  /**
   * A number type that can be edited through forms. facebookfans further down is also numeric but
   * is not a form field.
   */
  twitterfollowers(ContactProtos.ContactProperty2.newBuilder().setName("twitterfollowers")
                         .setLabel("Twitter Followers")
                         .setDescription("The number of Twitter followers of the company or organization")
                         .setGroupName(PropertyGroup2.socialmediainformation.name())
                         .setType(ContactProtos.FieldType.number)
                         .setFieldType("text")
                         .setFormField(true)
                         .addAllOptions(Collections.emptyList())
                         .setDisplayOrder(1)
                         .setReadOnlyValue(false)
                         .setReadOnlyDefinition(true)
                         .setBuiltIn(true)
                         .setCalculated(false)
                         .build()),
  /**
   * Holds a URL as a plain string with no display hint, unlike website, which carries the
   * domain_name hint.
   */
  facebook_company_page(ContactProtos.ContactProperty2.newBuilder().setName("facebook_company_page")
                                .setLabel("Facebook Company Page")
                                .setDescription("The URL of the Facebook company page for the company or organization")
                                .setGroupName(PropertyGroup2.socialmediainformation.name())
                                .setType(ContactProtos.FieldType.string)
                                .setFieldType("text")
                                .setFormField(true)
                                .addAllOptions(Collections.emptyList())
                                .setDisplayOrder(2)
                                .setReadOnlyValue(false)
                                .setReadOnlyDefinition(true)
                                .setBuiltIn(true)
                                .setCalculated(false)
                                .build()),
  /**
   * Same configuration as facebook_company_page, one display slot later at 3.
   */
  linkedin_company_page(ContactProtos.ContactProperty2.newBuilder().setName("linkedin_company_page")
                                .setLabel("LinkedIn Company Page")
                                .setDescription("The URL of the LinkedIn company page for the company or organization")
                                .setGroupName(PropertyGroup2.socialmediainformation.name())
                                .setType(ContactProtos.FieldType.string)
                                .setFieldType("text")
                                .setFormField(true)
                                .addAllOptions(Collections.emptyList())
                                .setDisplayOrder(3)
                                .setReadOnlyValue(false)
                                .setReadOnlyDefinition(true)
                                .setBuiltIn(true)
                                .setCalculated(false)
                                .build()),
  /**
   * An editable string form field at display order 4 with no options.
   */
  linkedinbio(ContactProtos.ContactProperty2.newBuilder().setName("linkedinbio")
                     .setLabel("LinkedIn Bio")
                     .setDescription("The LinkedIn bio for the company or organization")
                     .setGroupName(PropertyGroup2.socialmediainformation.name())
                     .setType(ContactProtos.FieldType.string)
                     .setFieldType("text")
                     .setFormField(true)
                     .addAllOptions(Collections.emptyList())
                     .setDisplayOrder(4)
                     .setReadOnlyValue(false)
                     .setReadOnlyDefinition(true)
                     .setBuiltIn(true)
                     .setCalculated(false)
                     .build()),
  /**
   * The last ordered social entry, at 5; facebookfans joins this group later with -1.
   */
  googleplus_page(ContactProtos.ContactProperty2.newBuilder().setName("googleplus_page")
                        .setLabel("Google Plus Page")
                        .setDescription("The URL of the Google Plus page for the company or organization")
                        .setGroupName(PropertyGroup2.socialmediainformation.name())
                        .setType(ContactProtos.FieldType.string)
                        .setFieldType("text")
                        .setFormField(true)
                        .addAllOptions(Collections.emptyList())
                        .setDisplayOrder(5)
                        .setReadOnlyValue(false)
                        .setReadOnlyDefinition(true)
                        .setBuiltIn(true)
                        .setCalculated(false)
                        .build()),

  /**
   * First of the analytics roll-ups: calculated, not a form field, display order -1. Its value
   * flag still reads as editable. Because it is not in calculatedProperties, it falls into
   * editableProperties.
   */
  hs_analytics_num_page_views(ContactProtos.ContactProperty2.newBuilder().setName("hs_analytics_num_page_views")
                                  .setLabel("Number of Pageviews")
                                  .setDescription(
                                      "Total number of page views across all contacts associated with this company or organization")
                                  .setGroupName(PropertyGroup2.analyticsinformation.name())
                                  .setType(ContactProtos.FieldType.number)
                                  .setFieldType("text")
                                  .setFormField(false)
                                  .addAllOptions(Collections.emptyList())
                                  .setDisplayOrder(-1)
                                  .setReadOnlyValue(false)
                                  .setReadOnlyDefinition(true)
                                  .setBuiltIn(true)
                                  .setCalculated(true)
                                  .build()),
  /**
   * Configured exactly like hs_analytics_num_page_views apart from name, label and description.
   */
  hs_analytics_num_visits(ContactProtos.ContactProperty2.newBuilder().setName("hs_analytics_num_visits")
                                  .setLabel("Number of Visits")
                                  .setDescription(
                                      "Total number of visits across all contacts associated with this company or organization")
                                  .setGroupName(PropertyGroup2.analyticsinformation.name())
                                  .setType(ContactProtos.FieldType.number)
                                  .setFieldType("text")
                                  .setFormField(false)
                                  .addAllOptions(Collections.emptyList())
                                  .setDisplayOrder(-1)
                                  .setReadOnlyValue(false)
                                  .setReadOnlyDefinition(true)
                                  .setBuiltIn(true)
                                  .setCalculated(true)
                                  .build()),
  /**
   * Datetime roll-up. hs_analytics_first_timestamp and hs_analytics_first_visit_timestamp carry
   * identical flags and differ only in name, label and description.
   */
  hs_analytics_first_timestamp(ContactProtos.ContactProperty2.newBuilder().setName("hs_analytics_first_timestamp")
                                   .setLabel("Time First Seen")
                                   .setDescription("The first activity for any contact associated with this company or organization")
                                   .setGroupName(PropertyGroup2.analyticsinformation.name())
                                   .setType(ContactProtos.FieldType.datetime)
                                   .setFieldType("text")
                                   .setFormField(false)
                                   .addAllOptions(Collections.emptyList())
                                   .setDisplayOrder(-1)
                                   .setReadOnlyValue(false)
                                   .setReadOnlyDefinition(true)
                                   .setBuiltIn(true)
                                   .setCalculated(true)
                                   .build()),
  hs_analytics_first_visit_timestamp(ContactProtos.ContactProperty2.newBuilder().setName("hs_analytics_first_visit_timestamp")
                                         .setLabel("Time of First Visit")
                                         .setDescription(
                                             "Time of first visit across all contacts associated with this company or organization")
                                         .setGroupName(PropertyGroup2.analyticsinformation.name())
                                         .setType(ContactProtos.FieldType.datetime)
                                         .setFieldType("text")
                                         .setFormField(false)
                                         .addAllOptions(Collections.emptyList())
                                         .setDisplayOrder(-1)
                                         .setReadOnlyValue(false)
                                         .setReadOnlyDefinition(true)
                                         .setBuiltIn(true)
                                         .setCalculated(true)
                                         .build()),
  /**
   * Latest-activity counterpart of hs_analytics_first_timestamp, with the same calculated,
   * non-form, -1 settings.
   */
  hs_analytics_last_timestamp(ContactProtos.ContactProperty2.newBuilder().setName("hs_analytics_last_timestamp")
                                  .setLabel("Time Last Seen")
                                  .setDescription("Time last seen across all contacts associated with this company or organization")
                                  .setGroupName(PropertyGroup2.analyticsinformation.name())
                                  .setType(ContactProtos.FieldType.datetime)
                                  .setFieldType("text")
                                  .setFormField(false)
                                  .addAllOptions(Collections.emptyList())
                                  .setDisplayOrder(-1)
                                  .setReadOnlyValue(false)
                                  .setReadOnlyDefinition(true)
                                  .setBuiltIn(true)
                                  .setCalculated(true)
                                  .build()),
  /**
   * Its label says session while its name says visit. The two are independent fields of the
   * definition, and only the name string is fixed by setName.
   */
  hs_analytics_last_visit_timestamp(ContactProtos.ContactProperty2.newBuilder().setName("hs_analytics_last_visit_timestamp")
                                        .setLabel("Time of Last Session")
                                        .setDescription(
                                            "Time of last session across all contacts associated with this company or organization")
                                        .setGroupName(PropertyGroup2.analyticsinformation.name())
                                        .setType(ContactProtos.FieldType.datetime)
                                        .setFieldType("text")
                                        .setFormField(false)
                                        .addAllOptions(Collections.emptyList())
                                        .setDisplayOrder(-1)
                                        .setReadOnlyValue(false)
                                        .setReadOnlyDefinition(true)
                                        .setBuiltIn(true)
                                        .setCalculated(true)
                                        .build()),
  /**
   * A calculated enumeration over PropertyOptions2.ANALYTICS_SOURCES. It uses the text field type
   * rather than radio and does not set the external-options flag.
   */
  hs_analytics_source(ContactProtos.ContactProperty2.newBuilder().setName("hs_analytics_source")
                          .setLabel("Original Source Type")
                          .setDescription(
                              "Original source for the contact with the earliest activity for this company or organization")
                          .setGroupName(PropertyGroup2.analyticsinformation.name())
                          .setType(ContactProtos.FieldType.enumeration)
                          .setFieldType("text")
                          .setFormField(false)
                          .addAllOptions(PropertyOptions2.ANALYTICS_SOURCES)
                          .setDisplayOrder(-1)
                          .setReadOnlyValue(false)
                          .setReadOnlyDefinition(true)
                          .setBuiltIn(true)
                          .setCalculated(true)
                          .build()),
  /**
   * Free-text companion to hs_analytics_source. This entry and hs_analytics_source_data_2 share
   * one description and differ only in name and label.
   */
  hs_analytics_source_data_1(ContactProtos.ContactProperty2.newBuilder().setName("hs_analytics_source_data_1")
                                 .setLabel("Original Source Data 1")
                                 .setDescription(
                                     "Additional information about the original source for the contact with the earliest activity for this company or organization")
                                 .setGroupName(PropertyGroup2.analyticsinformation.name())
                                 .setType(ContactProtos.FieldType.string)
                                 .setFieldType("text")
                                 .setFormField(false)
                                 .addAllOptions(Collections.emptyList())
                                 .setDisplayOrder(-1)
                                 .setReadOnlyValue(false)
                                 .setReadOnlyDefinition(true)
                                 .setBuiltIn(true)
                                 .setCalculated(true)
                                 .build()),
  hs_analytics_source_data_2(ContactProtos.ContactProperty2.newBuilder().setName("hs_analytics_source_data_2")
                                 .setLabel("Original Source Data 2")
                                 .setDescription(
                                     "Additional information about the original source for the contact with the earliest activity for this company or organization")
                                 .setGroupName(PropertyGroup2.analyticsinformation.name())
                                 .setType(ContactProtos.FieldType.string)
                                 .setFieldType("text")
                                 .setFormField(false)
                                 .addAllOptions(Collections.emptyList())
                                 .setDisplayOrder(-1)
                                 .setReadOnlyValue(false)
                                 .setReadOnlyDefinition(true)
                                 .setBuiltIn(true)
                                 .setCalculated(true)
                                 .build()),

  /**
   * The only definition using the number field type. It is calculated and is one of the five
   * conversion entries listed in calculatedProperties.
   */
  num_conversion_events(ContactProtos.ContactProperty2.newBuilder().setName("num_conversion_events")
                            .setLabel("Number of Form Submissions")
                            .setDescription(
                                "The number of forms submission for all contacts associated with this company or organization")
                            .setGroupName(PropertyGroup2.conversioninformation.name())
                            .setType(ContactProtos.FieldType.number)
                            .setFieldType("number")
                            .setFormField(false)
                            .addAllOptions(Collections.emptyList())
                            .setDisplayOrder(-1)
                            .setReadOnlyValue(false)
                            .setReadOnlyDefinition(true)
                            .setBuiltIn(true)
                            .setCalculated(true)
                            .build()),
  /**
   * Pairs with first_conversion_event_name: one holds the datetime and the other the form name of
   * the first conversion. Both are calculated and both are in calculatedProperties.
   */
  first_conversion_date(ContactProtos.ContactProperty2.newBuilder().setName("first_conversion_date")
                            .setLabel("First Conversion Date")
                            .setDescription("The first conversion date across all contacts associated this company or organization")
                            .setGroupName(PropertyGroup2.conversioninformation.name())
                            .setType(ContactProtos.FieldType.datetime)
                            .setFieldType("text")
                            .setFormField(false)
                            .addAllOptions(Collections.emptyList())
                            .setDisplayOrder(-1)
                            .setReadOnlyValue(false)
                            .setReadOnlyDefinition(true)
                            .setBuiltIn(true)
                            .setCalculated(true)
                            .build()),
  first_conversion_event_name(ContactProtos.ContactProperty2.newBuilder().setName("first_conversion_event_name")
                                  .setLabel("First Conversion")
                                  .setDescription(
                                      "The first form submitted across all contacts associated this company or organization")
                                  .setGroupName(PropertyGroup2.conversioninformation.name())
                                  .setType(ContactProtos.FieldType.string)
                                  .setFieldType("text")
                                  .setFormField(false)
                                  .addAllOptions(Collections.emptyList())
                                  .setDisplayOrder(-1)
                                  .setReadOnlyValue(false)
                                  .setReadOnlyDefinition(true)
                                  .setBuiltIn(true)
                                  .setCalculated(true)
                                  .build()),
  /**
   * Most-recent counterpart of first_conversion_date. Together with recent_conversion_event_name,
   * it is in calculatedProperties and therefore absent from editableProperties.
   */
  recent_conversion_date(ContactProtos.ContactProperty2.newBuilder().setName("recent_conversion_date")
                             .setLabel("Recent Conversion Date")
                             .setDescription("The most recent conversion date across all contacts associated this company or organization")
                             .setGroupName(PropertyGroup2.conversioninformation.name())
                             .setType(ContactProtos.FieldType.datetime)
                             .setFieldType("text")
                             .setFormField(false)
                             .addAllOptions(Collections.emptyList())
                             .setDisplayOrder(-1)
                             .setReadOnlyValue(false)
                             .setReadOnlyDefinition(true)
                             .setBuiltIn(true)
                             .setCalculated(true)
                             .build()),
  recent_conversion_event_name(ContactProtos.ContactProperty2.newBuilder().setName("recent_conversion_event_name")
                                   .setLabel("Recent Conversion")
                                   .setDescription(
                                       "The last form submitted across all contacts associated this company or organization")
                                   .setGroupName(PropertyGroup2.conversioninformation.name())
                                   .setType(ContactProtos.FieldType.string)
                                   .setFieldType("text")
                                   .setFormField(false)
                                   .addAllOptions(Collections.emptyList())
                                   .setDisplayOrder(-1)
                                   .setReadOnlyValue(false)
                                   .setReadOnlyDefinition(true)
                                   .setBuiltIn(true)
                                   .setCalculated(true)
                                   .build()),

  /**
   * The year is kept as a string, so values compare by characters. For four-digit years such as
   * 1998 and 2001 that gives the same order as numbers.
   */
  founded_year(ContactProtos.ContactProperty2.newBuilder().setName("founded_year")
                   .setLabel("Year Founded")
                   .setDescription("Year Founded")
                   .setGroupName(PropertyGroup2.companyinformation.name())
                   .setType(ContactProtos.FieldType.string)
                   .setFieldType("text")
                   .setFormField(false)
                   .addAllOptions(Collections.emptyList())
                   .setDisplayOrder(-1)
                   .setReadOnlyValue(false)
                   .setReadOnlyDefinition(true)
                   .setBuiltIn(true)
                   .setCalculated(false)
                   .build()),
  /**
   * The only bool-typed entry, shown as a booleancheckbox with PropertyOptions2.BOOLEAN_OPTIONS as
   * its choices.
   */
  is_public(ContactProtos.ContactProperty2.newBuilder().setName("is_public")
                .setLabel("Is Public")
                .setDescription("Is company public?")
                .setGroupName(PropertyGroup2.companyinformation.name())
                .setType(ContactProtos.FieldType.bool)
                .setFieldType("booleancheckbox")
                .setFormField(false)
                .addAllOptions(PropertyOptions2.BOOLEAN_OPTIONS)
                .setDisplayOrder(-1)
                .setReadOnlyValue(false)
                .setReadOnlyDefinition(true)
                .setBuiltIn(true)
                .setCalculated(false)
                .build()),

  /**
   * A free string in companyinformation that is neither a form field nor calculated.
   */
  timezone(ContactProtos.ContactProperty2.newBuilder().setName("timezone")
                   .setLabel("Time Zone")
                   .setDescription("Time Zone")
                   .setGroupName(PropertyGroup2.companyinformation.name())
                   .setType(ContactProtos.FieldType.string)
                   .setFieldType("text")
                   .setFormField(false)
                   .addAllOptions(Collections.emptyList())
                   .setDisplayOrder(-1)
                   .setReadOnlyValue(false)
                   .setReadOnlyDefinition(true)
                   .setBuiltIn(true)
                   .setCalculated(false)
                   .build()),

  /**
   * Numeric and in the social group, but with display order -1, so it sits outside the 0 to 5
   * sequence of the other social entries.
   */
  facebookfans(ContactProtos.ContactProperty2.newBuilder().setName("facebookfans")
                       .setLabel("Facebook Fans")
                       .setDescription("Number of facebook fans")
                       .setGroupName(PropertyGroup2.socialmediainformation.name())
                       .setType(ContactProtos.FieldType.number)
                       .setFieldType("text")
                       .setFormField(false)
                       .addAllOptions(Collections.emptyList())
                       .setDisplayOrder(-1)
                       .setReadOnlyValue(false)
                       .setReadOnlyDefinition(true)
                       .setBuiltIn(true)
                       .setCalculated(false)
                       .build()),

  /**
   * A plain non-form string in companyinformation, not calculated.
   */
  about_us(ContactProtos.ContactProperty2.newBuilder().setName("about_us")
                   .setLabel("About Us")
                   .setDescription("Short about-company")
                   .setGroupName(PropertyGroup2.companyinformation.name())
                   .setType(ContactProtos.FieldType.string)
                   .setFieldType("text")
                   .setFormField(false)
                   .addAllOptions(Collections.emptyList())
                   .setDisplayOrder(-1)
                   .setReadOnlyValue(false)
                   .setReadOnlyDefinition(true)
                   .setBuiltIn(true)
                   .setCalculated(false)
                   .build()),

  /**
   * Typed as string, unlike annualrevenue, so it carries neither the number type nor the currency
   * hint and symbol.
   */
  total_money_raised(ContactProtos.ContactProperty2.newBuilder().setName("total_money_raised")
                             .setLabel("Total Money Raised")
                             .setDescription("The total amount of money raised by the company")
                             .setGroupName(PropertyGroup2.companyinformation.name())
                             .setType(ContactProtos.FieldType.string)
                             .setFieldType("text")
                             .setFormField(false)
                             .addAllOptions(Collections.emptyList())
                             .setDisplayOrder(-1)
                             .setReadOnlyValue(false)
                             .setReadOnlyDefinition(true)
                             .setBuiltIn(true)
                             .setCalculated(false)
                             .build()),

  /**
   * A calculated datetime that, per its description, changes whenever any property changes. It is
   * still not in calculatedProperties, so it belongs to editableProperties.
   */
  hs_lastmodifieddate(ContactProtos.ContactProperty2.newBuilder().setName("hs_lastmodifieddate")
                             .setLabel("Last Modified Date")
                             .setDescription("The date any property on this company was modified")
                             .setGroupName(PropertyGroup2.companyinformation.name())
                             .setType(ContactProtos.FieldType.datetime)
                             .setFieldType("text")
                             .setFormField(false)
                             .addAllOptions(Collections.emptyList())
                             .setDisplayOrder(-1)
                             .setReadOnlyValue(false)
                             .setReadOnlyDefinition(true)
                             .setBuiltIn(true)
                             .setCalculated(true)
                             .build()),


  /**
   * Hidden, with a read-only value, and calculated. It is the only entry in the contactinformation
   * group, and its display order 15 matches hs_lead_status.
   */
  hs_avatar_filemanager_key(ContactProtos.ContactProperty2.newBuilder().setName("hs_avatar_filemanager_key")
                                .setLabel("Avatar FileManager key")
                                .setDescription("The path in the FileManager CDN for this company's avatar override image. "
                                    + "Automatically set by Examplesoft.")
                                .setGroupName(PropertyGroup2.contactinformation.name())
                                .setType(ContactProtos.FieldType.string)
                                .setFieldType("text")
                                .setFormField(false)
                                .addAllOptions(Collections.emptyList())
                                .setDisplayOrder(15)
                                .setReadOnlyValue(true)
                                .setReadOnlyDefinition(true)
                                .setBuiltIn(true)
                                .setCalculated(true)
                                .setHidden(true)
                                .build()),
  /**
   * Holds another company's id as a number and is hidden with a read-only value. Its build() ends
   * the constant list with a semicolon, so a new constant must be added before it, with the
   * separator moved accordingly.
   */
  hs_parent_company_id(ContactProtos.ContactProperty2.newBuilder().setName("hs_parent_company_id")
                                .setLabel("Parent Company ID")
                                .setDescription("The id of the parent company of this company")
                                .setGroupName(PropertyGroup2.companyinformation.name())
                                .setType(ContactProtos.FieldType.number)
                                .setFieldType("text")
                                .setFormField(false)
                                .addAllOptions(Collections.emptyList())
                                .setDisplayOrder(16)
                                .setReadOnlyValue(true)
                                .setReadOnlyDefinition(true)
                                .setBuiltIn(true)
                                .setCalculated(true)
                                .setHidden(true)
                                .build());

  /**
   * Hand-picked: membership is not derived from each definition's calculated flag. Of the 52
   * constants, 6 are listed here, while createdate, the hs_analytics_ entries and others that set
   * calculated true are not. Java initializes enum constants before static fields, so naming them
   * here is valid.
   */
  public static final EnumSet<CompanyProperty2> calculatedProperties = EnumSet.of(hubspotscore,
                                                                                 first_conversion_event_name,
                                                                                 first_conversion_date,
                                                                                 num_conversion_events,
                                                                                 recent_conversion_event_name,
                                                                                 recent_conversion_date);
  /**
   * Every constant not in calculatedProperties, 46 of the 52, computed once during class
   * initialization. A constant added to the enum joins this set automatically unless it is also
   * added to the list above.
   */
  public static final EnumSet<CompanyProperty2> editableProperties = EnumSet.complementOf(calculatedProperties);

  /**
   * Built once per constant during class initialization and handed back as-is by toDefinition.
   */
  private final ContactProtos.ContactProperty2 definition;

  /**
   * Java runs this once per constant, in declaration order, before the static sets above are
   * filled.
   */
  CompanyProperty2(ContactProtos.ContactProperty2 definition) {
    this.definition = definition;
  }

  /**
   * Satisfies Convertible by returning the stored definition. Every call for a given constant
   * returns the same instance, so nothing is rebuilt per call.
   */
  @Override
  public ContactProtos.ContactProperty2 toDefinition() {
    return definition;
  }
}
