/*
 * Converts contact records between protobuf messages and JSON, in both directions. Parsing walks a
 * Jackson JsonNode tree top-down: parseContact fills a ContactRecord2 builder with flags, imports,
 * property versions, form submissions, list memberships, identity profiles, merge audits and
 * associations, and hands submissions and companies to the injected mappers. Writing starts in
 * writeContactWithOptions, which packs the associations into a ContactListContext; writeContactTo
 * then streams fields into a JsonWriter whose caller must already have opened the enclosing
 * object. Output depends on the isNewSerialization flag and a ContactRequestOptions value, and the
 * public writer variants differ only in which flag and which of the two preset option sets they
 * pass. Parsing needs several keys to be present and throws when they are missing.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.ActivityProtos.ActivityIdentity;
import com.hubspot.content.ActivityProtos.ActivityReport;
import com.hubspot.content.ActivityProtos.ActivityReport.ActivitySummary;
import com.hubspot.content.ActivityProtos.EventType;
import com.hubspot.content.CompanyProtos.CompanyProto;
import com.hubspot.content.ContactProtos.ContactEntry;
import com.hubspot.content.ContactProtos.ContactRecord;
import com.hubspot.content.ContactProtos.ContactRecord2;
import com.hubspot.content.ContactProtos.ContactRecord2.ContactListOwner;
import com.hubspot.content.ContactProtos.ContactRecord2.ContactListOwner.MailboxSettingsType;
import com.hubspot.content.ContactProtos.Identity2;
import com.hubspot.content.ContactProtos.IdentityTimestamps;
import com.hubspot.content.ContactProtos.ImportRequest;
import com.hubspot.content.ContactProtos.MergeAudit;
import com.hubspot.content.ContactProtos.MergeStatus;
import com.hubspot.content.ContactRequestOptions.FormSubmissionMode;
import com.hubspot.content.ContactRequestOptions.IdentityProfileMode;
import com.hubspot.content.ContactRequestOptions.PropertyMode;
import com.hubspot.content.PropertyProtos.PropertyValue;
import com.hubspot.content.PropertyProtos.ImportSource;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.codec.binary.Base64;

/**
 * Holds no mutable state of its own beyond three final injected collaborators. Every write goes to
 * a JsonWriter supplied by the caller or created locally per call.
 */
public class ContactSerializer {
  /**
   * Keys for the top-level contact body and its property versions. Several constants share one
   * string, such as "value", "vid" and "timestamp", so the same literal is read and written under
   * different names in different nested objects.
   */
  private static final String PROPERTIES_KEY = "properties";
  private static final String FORM_SUBMISSIONS_KEY = "form-submissions";
  private static final String IDENTITY_PROFILES_KEY = "identity-profiles";
  private static final String LIST_MEMBERSHIPS_KEY = "list-memberships";
  private static final String PAST_LIST_MEMBERSHIPS_KEY = "past-list-memberships";
  private static final String VERSIONS_KEY = "versions";
  private static final String VALUE_KEY = "value";
  private static final String SOURCE_TYPE_KEY = "source-type";
  private static final String SOURCE_ID_KEY = "source-id";
  private static final String SOURCE_METADATA_KEY = "source-metadata";
  private static final String SOURCE_LABEL_KEY = "source-label";
  private static final String SOURCE_VIDS_KEY = "source-vids";
  private static final String PROPERTY_TIMESTAMP = "timestamp";
  private static final String SELECTED_KEY = "selected";
  private static final String VID_KEY = "vid";

  /**
   * Keys for identity profiles and their identities, plus the identity-timestamps object.
   */
  private static final String IDENTITIES_KEY = "identities";
  private static final String TIMESTAMP_KEY = "timestamp";
  private static final String TYPE_KEY = "type";
  private static final String IDENTITY_VALUE_KEY = "value";
  private static final String SOURCE_KEY = "source";
  private static final String IDENTITY_TIMESTAMPS_KEY = "identity-timestamps";
  private static final String CREATED_KEY = "created";
  private static final String DELETED_KEY = "deleted";
  private static final String MERGED_KEY = "merged";
  private static final String RESTORED_KEY = "restored";
  private static final String IS_DELETED_KEY = "is-deleted";
  private static final String IS_CONTACT_KEY = "is-contact";

  /**
   * Identity-profile detail keys. writeIdentityProfileWithLevel emits these only for new
   * serialization or for the all and first modes.
   */
  private static final String IS_MERGED_KEY = "is-merged";
  private static final String LINKED_VIDS_KEY = "linked-vids";
  private static final String PREVIOUS_VID_KEY = "previous-vid";
  private static final String POINTER_VID_KEY = "pointer-vid";
  private static final String IS_CANONICAL_PROFILE_KEY = "is-canonical-profile";
  private static final String CREATED_WITHOUT_EMAIL_KEY = "created-without-email";
  private static final String SAVED_AT_TIMESTAMP_KEY = "saved-at-timestamp";
  private static final String DELETED_CHANGED_TIMESTAMP_KEY = "deleted-changed-timestamp";

  /**
   * Import entry keys. IMPORT_TIMESTAMP_KEY holds the same "timestamp" string used elsewhere.
   */
  private static final String IMPORT_KEY_KEY = "import-key";
  private static final String LINE_NUMBER_KEY = "line-number";
  private static final String IMPORT_TIMESTAMP_KEY = "timestamp";
  private static final String IMPORTS_KEY = "imports";

  private static final String ANALYTICS_KEY = "analytics";
  
  /**
   * Public keys, also used by parseVidAndAddedAt and by the portal-vid map format in
   * writeContactMap and parseContactMap.
   */
  public static final String PUBLIC_VID_KEY = "vid";
  public static final String CANONICAL_VID_KEY = "canonical-vid";
  public static final String MERGED_VIDS_KEY = "merged-vids";
  public static final String PORTAL_VID_PAIR_KEY = "portal-vid-pair";
  public static final String CONTACT = "contact";
  public static final String PROFILE_URL_KEY = "profile-url";
  public static final String PROFILE_TOKEN_KEY = "profile-token";
  public static final String ADDED_AT_KEY = "addedAt";
  public static final String IS_CONTACT_FLAG_KEY = "is-contact";
  public static final String DELETED_FLAG_KEY = "deleted";
  public static final String PORTAL_ID_KEY = "portal-id";
  public static final String ASSOCIATED_COMPANY_KEY = "associated-company";

  private static final String ASSOCIATED_OWNER_KEY = "associated-owner";

  /**
   * Merge audit and associated-owner keys. FIRST_NAME_KEY and OWNER_FIRST_NAME_KEY hold the same
   * string, so owners and merge audits share field names.
   */
  private static final String MERGE_AUDITS_KEY = "merge-audits";
  private static final String MERGE_STATUS_KEY = "merge-status";
  private static final String FIRST_NAME_KEY = "first-name";
  private static final String LAST_NAME_KEY = "last-name";
  private static final String EMAIL_KEY = "email";
  private static final String OWNER_TYPE_KEY = "type";
  private static final String SIGNATURE_KEY = "signature";
  private static final String HUBSPOT_USER_ID_KEY = "hubspot-user-id";
  private static final String MERGE_CANONICAL_VID_KEY = "canonical-vid";
  private static final String VID_TO_MERGE_KEY = "vid-to-merge";
  private static final String MERGE_TIMESTAMP_KEY = "timestamp";
  private static final String ENTITY_ID_KEY = "entity-id";
  private static final String USER_ID_KEY = "user-id";
  private static final String NUM_PROPERTIES_MOVED_KEY = "num-properties-moved";
  private static final String EMAIL_ADDRESS_KEY = "email";
  private static final String MERGED_FROM_EMAIL_KEY = "merged_from_email";
  private static final String MERGED_TO_EMAIL_KEY = "merged_to_email";

  private static final String OWNER_FIRST_NAME_KEY = "first-name";
  private static final String OWNER_LAST_NAME_KEY = "last-name";

  /**
   * Reads and writes each entry of the form-submissions array.
   */
  private final FormSubmissionMapper formSubmissionSerializer;
  /**
   * Host placed into the URL that profileUrl builds.
   */
  private final String hubspotAppDomain;
  /**
   * Reads and writes the nested associated-company object.
   */
  private final CompanyJsonMapper associatedCompanySerializer;

  /**
   * Values only, newest form submission, no list data, public token shown. The identity profile
   * mode is not set here, so writeContactTo falls back to standard.
   */
  public static final ContactRequestOptions defaultSerializeOptions =
      new ContactRequestOptions.Builder()
        .setResolveAssociations(true)
        .setFormSubmissionMode(FormSubmissionMode.newest)
        .setShowListMemberships(false)
        .setShowPastListMemberships(false)
        .setShowPublicToken(true)
        .setPropertyMode(PropertyMode.value_only)
        .buildCopy();
  /**
   * Used by writeFullContact: full property history, every form submission, current list
   * memberships, owner resolution and the all identity mode, which adds identity sources.
   */
  private static final ContactRequestOptions fullSerializeOptions =
      new ContactRequestOptions.Builder()
        .setResolveAssociations(true)
        .setResolveOwner(true)
        .setFormSubmissionMode(FormSubmissionMode.all)
        .setShowListMemberships(true)
        .setShowPastListMemberships(false)
        .setShowPublicToken(true)
        .setIdentityProfileMode(IdentityProfileMode.all)
        .setPropertyMode(PropertyMode.value_and_history)
        .buildCopy();

  /**
   * Guice supplies the two mappers and the domain string from its named binding.
   */
  @Inject
  public ContactSerializer(
      FormSubmissionMapper formSubmissionMapper,
      @Named("hubspot.app.domain") String hubspotAppDomain,
      CompanyJsonMapper associatedCompanySerializer
  ) {
    this.formSubmissionSerializer = formSubmissionMapper;
    this.hubspotAppDomain = hubspotAppDomain;
    this.associatedCompanySerializer = associatedCompanySerializer;
  }

  /**
   * Both vid and addedAt must be present; a missing key makes get return null and the read throws.
   */
  public IdPair parseVidAndAddedAt(JsonNode node) {
    return new IdPair(node.get(PUBLIC_VID_KEY).longValue(), node.get(ADDED_AT_KEY).longValue());
  }

  /**
   * Reads the contact and the vid/addedAt pair from the same node, so that node must hold the full
   * contact fields plus addedAt.
   */
  public ClientContext parseContactRef(JsonNode node) {
    return new ClientContext(parseContact(node), parseVidAndAddedAt(node));
  }

  /**
   * Keeps input order. For an array node, size() gives the element count used to presize the list.
   */
  public List<ContactRecord2> parseContacts(JsonNode node) {
    List<ContactRecord2> contactRecords = Lists.newArrayListWithCapacity(node.size());

    Iterator<JsonNode> contacts = node.elements();
    while (contacts.hasNext()) {
      contactRecords.add(parseContact(contacts.next()));
    }

    return contactRecords;
  }

  /**
   * The flag is ignored; this behaves exactly like parseContact.
   */
  @Deprecated
  public ContactRecord2 parseContactLegacy(JsonNode node, boolean isNewSerialization) {
    return parseContact(node);
  }

  /**
   * Requires vid, merged-vids and properties; all other sections are optional. Unknown enum names
   * for merge-status or owner type throw IllegalArgumentException from valueOf.
   */
  public ContactRecord2 parseContact(JsonNode node) {
      ContactRecord2.Builder builder = ContactRecord2.newBuilder();

      builder.setVid(node.get(PUBLIC_VID_KEY).longValue());
      if (node.has(CANONICAL_VID_KEY)) {
        builder.setCanonicalVid(node.get(CANONICAL_VID_KEY).longValue());
      }
      // Iterating the result of get means merged-vids must exist; an empty array gives no merged
      // vids.
      for (JsonNode vid : node.get(MERGED_VIDS_KEY)) {
        builder.addMergedVids(vid.longValue());
      }
      if (node.get(PORTAL_ID_KEY) != null) {
        builder.setPortalId(node.get(PORTAL_ID_KEY).intValue());
      }
      if (node.has(PROFILE_TOKEN_KEY)) {
        builder.setProfileToken(node.get(PROFILE_TOKEN_KEY).textValue());
      }
      // An absent is-contact parses as true. The writer, by contrast, emits false when the flag is
      // unset on the record.
      if (node.get(IS_CONTACT_FLAG_KEY) != null) {
        builder.setIsContact(node.get(IS_CONTACT_FLAG_KEY).booleanValue());
      } else {
        builder.setIsContact(true);
      }

      if (node.get(DELETED_FLAG_KEY) != null) {
        builder.setDeleted(node.get(DELETED_FLAG_KEY).booleanValue());
      }

      // hasNonNull skips both a missing key and an explicit JSON null.
      if (node.hasNonNull(IMPORTS_KEY)) {
        parseImports(node, builder);
      }

      // The cast requires properties to be a JSON object; any other node type throws
      // ClassCastException.
      ObjectNode propertiesNode = (ObjectNode) node.get(PROPERTIES_KEY);
      Iterator<Entry<String, JsonNode>> allProperties = propertiesNode.fields();
      while (allProperties.hasNext()) {
        Entry<String, JsonNode> propertyEntry = allProperties.next();
        String key =  propertyEntry.getKey();
        JsonNode value = propertyEntry.getValue();
        JsonNode versions = value.get(VERSIONS_KEY);
        // The resulting PropertyValue carries only name and value, with no timestamp, source or
        // selection.
        if (versions == null) {
          // No versions array here. Just read the value
          PropertyValue.Builder newProperty = PropertyValue.newBuilder();
          newProperty.setName(key);
          newProperty.setValue(value.get(VALUE_KEY).textValue());
          builder.addProperties(newProperty.build());
        } else {
          // Each version becomes a separate PropertyValue with the same name, so a property with
          // two versions adds two entries. writeContactTo later regroups them by name.
          for (int i = 0; i < versions.size(); i++) {
            JsonNode jsonNode = versions.get(i);
            builder.addProperties(parseProperty(key, jsonNode));
          }
        }
      }

      JsonNode formSubmissionsArray = node.get(FORM_SUBMISSIONS_KEY);
      if (formSubmissionsArray != null) {
        for (int i = 0; i < formSubmissionsArray.size(); i++) {
          JsonNode entryRecord = formSubmissionsArray.get(i);
          builder.addFormSubmissions(formSubmissionSerializer.readSubmission(entryRecord));
        }
      }

      JsonNode listMembershipArray = node.get(LIST_MEMBERSHIPS_KEY);
      if (listMembershipArray != null) {
        for (int i = 0; i < listMembershipArray.size(); i++) {
          builder.addListMemberships(parseListMembership(listMembershipArray.get(i)));
        }
      }

      // The list returned by parseIdentityProfiles is immutable and is copied into the builder in
      // order.
      JsonNode identityProfilesArrayNode = node.get(IDENTITY_PROFILES_KEY);
      if (identityProfilesArrayNode != null) {
        builder.addAllIdentityProfiles(parseIdentityProfiles(identityProfilesArrayNode));
      }

      if (node.has(MERGE_AUDITS_KEY)) {
        for (JsonNode mergeAuditNode : node.get(MERGE_AUDITS_KEY)) {
          builder.addMergeAudits(parseMergeAudit(mergeAuditNode));
        }
      }

      if (node.has(MERGE_STATUS_KEY)) {
        // asText gives the enum constant name that writeContactTo emits with name().
        builder.setMergeStatus(MergeStatus.valueOf(node.get(MERGE_STATUS_KEY).asText()));
      }

      JsonNode associatedCompanyNode = node.get(ASSOCIATED_COMPANY_KEY);
      if (associatedCompanyNode != null) {
        builder.setAssociatedCompany(associatedCompanySerializer.fromJson(associatedCompanyNode));
      }

      JsonNode associatedOwnerNode = node.get(ASSOCIATED_OWNER_KEY);

      // Each owner field is optional. hubspot-user-id is read with asInt, which returns 0 for text
      // that is not numeric.
      if (associatedOwnerNode != null) {
        ContactListOwner.Builder associatedOwnerSettings = ContactListOwner.newBuilder();
        if (associatedOwnerNode.has(FIRST_NAME_KEY)) {
          associatedOwnerSettings.setFirstName(associatedOwnerNode.get(FIRST_NAME_KEY).asText());
        }
        if (associatedOwnerNode.has(LAST_NAME_KEY)) {
          associatedOwnerSettings.setLastName(associatedOwnerNode.get(LAST_NAME_KEY).asText());
        }
        if (associatedOwnerNode.has(EMAIL_KEY)) {
          associatedOwnerSettings.setEmail(associatedOwnerNode.get(EMAIL_KEY).asText());
        }
        if (associatedOwnerNode.has(OWNER_TYPE_KEY)) {
          associatedOwnerSettings.setType(MailboxSettingsType.valueOf(associatedOwnerNode.get(OWNER_TYPE_KEY).asText()));
        }
        if (associatedOwnerNode.has(SIGNATURE_KEY)) {
          associatedOwnerSettings.setSignature(associatedOwnerNode.get(SIGNATURE_KEY).asText());
        }
        if (associatedOwnerNode.has(HUBSPOT_USER_ID_KEY)) {
          associatedOwnerSettings.setHubspotUserId(associatedOwnerNode.get(HUBSPOT_USER_ID_KEY).asInt());
        }
        builder.setAssociatedOwner(associatedOwnerSettings);
      }

      // Each of the four timestamps is optional and read with asLong, so a missing one stays unset
      // rather than becoming 0.
      JsonNode identityTimestamps = node.get(IDENTITY_TIMESTAMPS_KEY);
      if (identityTimestamps != null) {
        IdentityTimestamps.Builder identityTimestampBuilder = IdentityTimestamps.newBuilder();
        if (identityTimestamps.has(CREATED_KEY)) {
          identityTimestampBuilder.setCreated(identityTimestamps.get(CREATED_KEY).asLong());
        }
        if (identityTimestamps.has(DELETED_KEY)) {
          identityTimestampBuilder.setDeleted(identityTimestamps.get(DELETED_KEY).asLong());
        }
        if (identityTimestamps.has(MERGED_KEY)) {
          identityTimestampBuilder.setMerged(identityTimestamps.get(MERGED_KEY).asLong());
        }
        if (identityTimestamps.has(RESTORED_KEY)) {
          identityTimestampBuilder.setRestored(identityTimestamps.get(RESTORED_KEY).asLong());
        }

        builder.setIdentityTimestamps(identityTimestampBuilder.build());
      }

      return builder.build();
  }

  /**
   * Every import must carry import-key and timestamp. An absent key makes get return null and the
   * read throws. line-number is optional and stays unset when absent.
   */
  private void parseImports(JsonNode node, ContactRecord2.Builder builder) {
    Iterator<JsonNode> importsIter = node.get(IMPORTS_KEY).elements();
    while (importsIter.hasNext()) {
      JsonNode importNode = importsIter.next();
      ImportRequest.Builder importRequest = ImportRequest.newBuilder()
          .setImportKey(importNode.get(IMPORT_KEY_KEY).asText())
          .setTimestamp(importNode.get(IMPORT_TIMESTAMP_KEY).asLong());
      if (importNode.has(LINE_NUMBER_KEY)) {
        importRequest.setLineNumber(importNode.get(LINE_NUMBER_KEY).asInt());
      }
      builder.addImports(importRequest.build());
    }
  }

  /**
   * Wraps the raw node so the same conversion can run on JsonNodeWrapper inputs.
   */
  public List<Identity2> parseIdentityProfiles(JsonNode node) {
    return toIdentityProfiles(new JsonNodeWrapper(node));
  }

  /**
   * Each wrapped element is unwrapped and parsed; the result is an immutable list in the input
   * order.
   */
  public List<Identity2> toIdentityProfiles(JsonNodeWrapper identityProfilesNode) {
    ImmutableList.Builder<Identity2> builder = ImmutableList.builder();
    for (JsonNodeWrapper identityProfileNode : identityProfilesNode.getElements()) {
      builder.add(parseIdentityProfile(identityProfileNode.getNode()));
    }
    return builder.build();
  }

  /**
   * Copies the associated company and owner into the context only when the record has them, which
   * is what decides later whether those objects are written. The caller must have opened a JSON
   * object on the writer.
   */
  public void writeContactWithOptions(ContactRecord2 contact, boolean isNewSerialization, JsonWriter writer,
                                      ContactRequestOptions serializeOptions) {
    ContactListContext context = new ContactListContext(contact);
    if(contact.hasAssociatedCompany()){
      context.setOwner(contact.getAssociatedCompany());
    }
    if(contact.hasAssociatedOwner()){
      context.setOwnerKey(contact.getAssociatedOwner());
    }
    writeContactTo(context, isNewSerialization, writer, serializeOptions);
  }

  /**
   * Field order is fixed: ids and flags, properties, form submissions, list memberships, identity
   * profiles, merge audits, then imports and analytics when new serialization is on, then merge
   * status, associations and identity timestamps.
   */
  public void writeContactTo(ContactListContext context, boolean isNewSerialization, JsonWriter writer,
                                    ContactRequestOptions serializeOptions) {
    ContactRecord2 contact = context.getList();
    writer.writeLongField(PUBLIC_VID_KEY, contact.getVid());
    if (contact.hasCanonicalVid()) {
      writer.writeLongField(CANONICAL_VID_KEY, contact.getCanonicalVid());
    }
    writer.startArrayField(MERGED_VIDS_KEY);
    for (Long vid : contact.getMergedVidsList()) {
      writer.writeLong(vid);
    }
    writer.endArray();
    // portal-id is always written, including when the record never set it.
    writer.writeIntField(PORTAL_ID_KEY, contact.getPortalId());
    // An unset is-contact is written as false.
    writer.writeBooleanField(IS_CONTACT_FLAG_KEY, contact.hasIsContact() && contact.getIsContact());
    // deleted is written only when it is set and true, so a false flag never appears in the
    // output.
    if (contact.hasDeleted() && contact.getDeleted()) {
      writer.writeBooleanField(DELETED_FLAG_KEY, contact.getDeleted());
    }
    // Token and URL appear only when the record has a token and the option is both present and
    // true; an absent option counts as off.
    if (contact.hasProfileToken() && serializeOptions.getShowPublicToken().isPresent()
        && serializeOptions.getShowPublicToken().get()) {
      writer.writeStringField(PROFILE_TOKEN_KEY, contact.getProfileToken());
      writer.writeStringField(PROFILE_URL_KEY, profileUrl(contact.getProfileToken(), contact.getPortalId()));
    }

    writer.startObjectField(PROPERTIES_KEY);
    // getPropertyMode().get() expects the mode to be set, as both preset option sets do. A
    // versions array is added for new serialization or history mode, so value_only with the new
    // flag yields a one-entry array.
    boolean writeVersions = isNewSerialization || serializeOptions.getPropertyMode().get() == PropertyMode.value_and_history;
    // The value field is always the first version in each group that groupByName returns.
    Map<String, List<PropertyValue>> properties = PropertyValueUtils.groupByName(contact.getPropertiesList());
    for (Entry<String, List<PropertyValue>> property : properties.entrySet()) {
      writer.startObjectField(property.getKey());
      List<PropertyValue> versions = property.getValue();

      writer.writeStringField(VALUE_KEY, versions.get(0).getValue());
      if (writeVersions) {
        writer.startArrayField(VERSIONS_KEY);
        // History mode writes every version in group order; otherwise only the first version goes
        // into the array.
        if (serializeOptions.getPropertyMode().get() == PropertyMode.value_and_history) {
          for (PropertyValue version : versions) {
            writeProperty(version, writer, serializeOptions);
          }
        } else {
          writeProperty(versions.get(0), writer, serializeOptions);
        }
        writer.endArray();
      }
      writer.endObject();
    }
    writer.endObject();

    // With no mode set, every submission is written.
    FormSubmissionMode formSubmissionMode = serializeOptions.getFormSubmissionMode().or(FormSubmissionMode.all);
    if (formSubmissionMode != FormSubmissionMode.none) {
      writer.startArrayField(FORM_SUBMISSIONS_KEY);
      switch (formSubmissionMode) {
        case all:
          for (ContactEntry entryRecord : contact.getFormSubmissionsList()) {
            formSubmissionSerializer.writeSubmission(entryRecord, writer, isNewSerialization, true);
          }
          break;
        // newest takes the first list entry and oldest the last one. With no submissions the array
        // is still written, but empty.
        case newest:
          ContactEntry first = Iterables.getFirst(contact.getFormSubmissionsList(), null);
          if (first != null) {
            formSubmissionSerializer.writeSubmission(first, writer, isNewSerialization, true);
          }
          break;
        case oldest:
          ContactEntry last = Iterables.getLast(contact.getFormSubmissionsList(), null);
          if (last != null) {
            formSubmissionSerializer.writeSubmission(last, writer, isNewSerialization, true);
          }
          break;
        default:
          break;
      }
      writer.endArray();
    }

    // Current memberships come from the published points and must have is-member true. Past ones
    // come from the unpublished points and must have is-member false. Entries whose internal list
    // id resolves through InternalList.fromCode are never written.
    if (isNewSerialization || serializeOptions.needsListData()) {
      writer.startArrayField(LIST_MEMBERSHIPS_KEY);
      DataPointIndex dataPointIndex = DataPointIndex.of(contact.getListMembershipsList());
      List<ContactRecord> listMemberships = dataPointIndex.getPublishedPoints();
      // The filter keeps only memberships whose internal list id is in the set. With the set {5},
      // only list 5 survives; an empty set leaves the list unfiltered.
      if (!serializeOptions.getListIdsToFilter().isEmpty()) {
        listMemberships = filterListMemberships(listMemberships, serializeOptions.getListIdsToFilter());
      }
      for (ContactRecord listMembership : listMemberships) {
        if (InternalList.fromCode(listMembership.getInternalListId()) == null && listMembership.getIsMember()) {
          writeListMembership(listMembership, writer);
        }
      }
      writer.endArray();

      // Past memberships are checked only inside the outer condition, so they never appear unless
      // current list data is written too.
      if (isNewSerialization || serializeOptions.needsListMemberships()) {
        writer.startArrayField(PAST_LIST_MEMBERSHIPS_KEY);
        List<ContactRecord> pastListMemberships = dataPointIndex.getUnpublishedPoints();
        if (!serializeOptions.getListIdsToFilter().isEmpty()) {
          pastListMemberships = filterListMemberships(pastListMemberships, serializeOptions.getListIdsToFilter());
        }
        for (ContactRecord listMembership : pastListMemberships) {
          if (InternalList.fromCode(listMembership.getInternalListId()) == null && !listMembership.getIsMember()) {
            writeListMembership(listMembership, writer);
          }
        }
        writer.endArray();
      }
    }

    // With no mode set, profiles use the standard level.
    IdentityProfileMode identityProfileMode = serializeOptions.getIdentityProfileMode().or(IdentityProfileMode.standard);

    // New serialization forces the array even in none mode; writeIdentityProfileWithLevel then
    // returns early for each profile, leaving it empty.
    if (isNewSerialization || identityProfileMode != IdentityProfileMode.none) {
      writer.startArrayField(IDENTITY_PROFILES_KEY);
      for (Identity2 profile : contact.getIdentityProfilesList()) {
        writeIdentityProfileWithLevel(profile, isNewSerialization, writer, identityProfileMode);
      }
      writer.endArray();
    }

    // merge-audits is written on every call, as an empty array when there are none.
    writer.startArrayField(MERGE_AUDITS_KEY);
    for (MergeAudit mergeAudit : contact.getMergeAuditsList()) {
      writeMergeAudit(mergeAudit, writer);
    }
    writer.endArray();

    // imports and analytics appear only in the new serialization.
    if (isNewSerialization) {
      writer.startArrayField(IMPORTS_KEY);
      writeImports(contact.getImportsList(), writer);
      writer.endArray();

      if (contact.hasAnalytics()) {
        writer.startObjectField(ANALYTICS_KEY);
        writeActivityStats(contact.getAnalytics(), writer);
        writer.endObject();
      }
    }

    // Written with name(), which parseContact turns back into the enum with valueOf.
    if (contact.hasMergeStatus()) {
      writer.writeStringField(MERGE_STATUS_KEY, contact.getMergeStatus().name());
    }

    // The company that writeContactWithOptions stored through setOwner is read back here and
    // written by the company mapper.
    if (context.isOwnerPresent()) {
      CompanyProto associatedCompanyData = context.getOwnerOptional().get();
      writer.startObjectField(ASSOCIATED_COMPANY_KEY);
      associatedCompanySerializer.writeFields(associatedCompanyData, writer, isNewSerialization);
      writer.endObject();
    }

    // The owner stored through setOwnerKey is written field by field, and each unset field is
    // omitted.
    if (context.hasOwner()) {
      ContactListOwner associatedOwnerData = context.getOwnerKey().get();
      writer.startObjectField(ASSOCIATED_OWNER_KEY);
      if (associatedOwnerData.hasFirstName()) {
        writer.writeStringField(FIRST_NAME_KEY, associatedOwnerData.getFirstName());
      }
      if (associatedOwnerData.hasLastName()) {
        writer.writeStringField(LAST_NAME_KEY, associatedOwnerData.getLastName());
      }
      if (associatedOwnerData.hasEmail()) {
        writer.writeStringField(EMAIL_KEY, associatedOwnerData.getEmail());
      }
      if (associatedOwnerData.hasType()) {
        writer.writeStringField(OWNER_TYPE_KEY, associatedOwnerData.getType().name());
      }
      if (associatedOwnerData.hasSignature()) {
        writer.writeStringField(SIGNATURE_KEY, associatedOwnerData.getSignature());
      }
      if (associatedOwnerData.hasHubspotUserId()) {
        writer.writeIntField(HUBSPOT_USER_ID_KEY, associatedOwnerData.getHubspotUserId());
      }
      writer.endObject();
    }

    // Identity timestamps are written only in the new serialization; each sub-field appears only
    // when it is set.
    if (isNewSerialization && contact.hasIdentityTimestamps()) {
      writer.startObjectField(IDENTITY_TIMESTAMPS_KEY);

      if (contact.getIdentityTimestamps().hasCreated()) {
        writer.writeLongField(CREATED_KEY, contact.getIdentityTimestamps().getCreated());
      }
      if (contact.getIdentityTimestamps().hasDeleted()) {
        writer.writeLongField(DELETED_KEY, contact.getIdentityTimestamps().getDeleted());
      }
      if (contact.getIdentityTimestamps().hasMerged()) {
        writer.writeLongField(MERGED_KEY, contact.getIdentityTimestamps().getMerged());
      }
      if (contact.getIdentityTimestamps().hasRestored()) {
        writer.writeLongField(RESTORED_KEY, contact.getIdentityTimestamps().getRestored());
      }

      writer.endObject();
    }
  }

  /**
   * With portal 42 and token abc, the path becomes /contacts/42/lists/public/contact/_abc/ under
   * the injected domain.
   */
  public String profileUrl(String token, int portalId) {
    return String.format("https://%s/contacts/%d/lists/public/contact/_%s/", hubspotAppDomain, portalId, token);
  }

  /**
   * Writes one object per import. line-number sits between key and timestamp and is left out when
   * it is unset.
   */
  private void writeImports(List<ImportRequest> allImports, JsonWriter writer) {
    for (ImportRequest importRequest : allImports) {
      writer.startObject();
      writer.writeStringField(IMPORT_KEY_KEY, importRequest.getImportKey());
      if (importRequest.hasLineNumber()) {
        writer.writeIntField(LINE_NUMBER_KEY, importRequest.getLineNumber());
      }
      writer.writeLongField(IMPORT_TIMESTAMP_KEY, importRequest.getTimestamp());
      writer.endObject();
    }
  }

  /**
   * Uses the legacy flag, so profiles come out at the standard level without detail fields.
   */
  public String identityProfilesToJson(List<Identity2> identityProfiles) {
    return identityProfilesToString(identityProfiles, false);
  }

  public String identityProfilesToString(
    List<Identity2> identityProfiles,
    boolean isNewSerialization
  ) {
    // Builds a fresh writer, fills it with a top-level array and returns its text.
    return writeIdentityProfiles(identityProfiles, isNewSerialization, new JsonWriter()).asString();
  }

  /**
   * The caller's writer receives a complete array, and the method returns what endArray returns,
   * which allows chaining.
   */
  public JsonWriter writeIdentityProfiles(
    List<Identity2> identityProfiles,
    boolean isNewSerialization,
    JsonWriter writer
  ) {
    writer.startArray();
    for (Identity2 identityProfile : identityProfiles) {
      writeIdentityProfile(identityProfile, isNewSerialization, writer);
    }
    return writer.endArray();
  }

  /**
   * Uses the standard level, so detail fields appear only when isNewSerialization is true.
   */
  public void writeIdentityProfile(
    Identity2 identityProfile,
    boolean isNewSerialization,
    JsonWriter writer
  ) {
    writeIdentityProfileWithLevel(identityProfile, isNewSerialization, writer, IdentityProfileMode.standard);
  }

  /**
   * The level controls output: none writes nothing, non_empty skips profiles with no identities,
   * and all or first add detail fields. vid, the two timestamps and the identities array are
   * written for any level other than none.
   */
  private void writeIdentityProfileWithLevel(
    Identity2 identityProfile,
    boolean isNewSerialization,
    JsonWriter writer,
    IdentityProfileMode identityLevel
  ) {
    if (identityLevel == IdentityProfileMode.none) {
      return;
    }
    // A profile with zero identities is skipped entirely, so it leaves no empty object in the
    // output.
    if (identityLevel == IdentityProfileMode.non_empty && identityProfile.getIdentitiesCount() == 0) {
      return;
    }

    writer.startObject();
    writer.writeLongField(VID_KEY, identityProfile.getVid());

    // The detail block is guarded by either new serialization or the all/first levels; standard
    // and non_empty get it only with the new flag.
    if (
      isNewSerialization
        || identityLevel == IdentityProfileMode.all
        || identityLevel == IdentityProfileMode.first
    ) {
      if (identityProfile.hasIsCanonicalProfile()) {
        writer.writeBooleanField(IS_CANONICAL_PROFILE_KEY, identityProfile.getIsCanonicalProfile());
      }

      if (identityProfile.hasCreatedWithoutEmail()) {
        writer.writeBooleanField(CREATED_WITHOUT_EMAIL_KEY, identityProfile.getCreatedWithoutEmail());
      }

      // is-deleted, is-contact, pointer-vid and previous-vid are written unconditionally inside
      // the block, so unset values come out as their proto defaults.
      writer.writeBooleanField(IS_DELETED_KEY, identityProfile.getDeleted());
      writer.writeBooleanField(IS_CONTACT_KEY, identityProfile.getIsContact());

      if (identityProfile.hasIsMerged()) {
        writer.writeBooleanField(IS_MERGED_KEY, identityProfile.getIsMerged());
      }

      writer.writeLongField(POINTER_VID_KEY, identityProfile.getPointerVid());

      writer.writeLongField(PREVIOUS_VID_KEY, identityProfile.getPreviousVid());

      writer.startArrayField(LINKED_VIDS_KEY);
      for (Long linkedVid : identityProfile.getLinkedVidsList()) {
        writer.writeLong(linkedVid);
      }
      writer.endArray();
    }

    // Written for every level other than none, whether or not the detail block ran.
    writer.writeLongField(SAVED_AT_TIMESTAMP_KEY, identityProfile.getSavedAtTimestamp());

    writer.writeLongField(DELETED_CHANGED_TIMESTAMP_KEY, identityProfile.getDeletedChangedTimestamp());

    writer.startArrayField(IDENTITIES_KEY);
    for (ActivityIdentity identity : identityProfile.getIdentitiesList()) {
      writeIdentity(writer, identity, identityLevel);
    }
    writer.endArray();

    writer.endObject();
  }

  /**
   * Returns without output in none mode; writeIdentityProfileWithLevel already returns before
   * reaching here in that mode.
   */
  private void writeIdentity(
    JsonWriter writer,
    ActivityIdentity identity,
    IdentityProfileMode identityLevel
  ) {
    if (identityLevel == IdentityProfileMode.none) {
      return;
    }

    writer.startObject();
    writer.writeStringField(TYPE_KEY, identity.getType().name());
    writer.writeStringField(IDENTITY_VALUE_KEY, identity.getValue());
    writer.writeLongField(TIMESTAMP_KEY, identity.getTimestamp());

    // The source appears only at the all level. parseIdentityProfile does not read it back.
    if (identityLevel == IdentityProfileMode.all) {
      writer.writeStringField(SOURCE_KEY, identity.getSource().name());
    }

    writer.endObject();
  }

  /**
   * Writes three arrays of the same shape that differ only in the name of the key field (url,
   * eventId, broadcastId). The arrays are always present, even when empty, while lastUpdated
   * appears only when it is set.
   */
  private void writeActivityStats(ActivityReport activityReport, JsonWriter writer) {
    if (activityReport.hasLastUpdated()) {
      writer.writeLongField("lastUpdated", activityReport.getLastUpdated());
    }

    writer.startArrayField("urls");
    for (ActivitySummary url : activityReport.getUrlsList()) {
      writer.startObject();
      writer.writeStringField("url", url.getKey());
      writer.writeLongField("firstTimestamp", url.getFirstTimestamp());
      writer.writeLongField("lastTimestamp", url.getLastTimestamp());
      writer.writeIntField("count", url.getCount());
      writer.endObject();
    }
    writer.endArray();

    writer.startArrayField("events");
    for (ActivitySummary event : activityReport.getEventsList()) {
      writer.startObject();
      writer.writeStringField("eventId", event.getKey());
      writer.writeLongField("firstTimestamp", event.getFirstTimestamp());
      writer.writeLongField("lastTimestamp", event.getLastTimestamp());
      writer.writeIntField("count", event.getCount());
      writer.endObject();
    }
    writer.endArray();

    writer.startArrayField("broadcasts");
    for (ActivitySummary broadcast : activityReport.getBroadcastsList()) {
      writer.startObject();
      writer.writeStringField("broadcastId", broadcast.getKey());
      writer.writeLongField("firstTimestamp", broadcast.getFirstTimestamp());
      writer.writeLongField("lastTimestamp", broadcast.getLastTimestamp());
      writer.writeIntField("count", broadcast.getCount());
      writer.endObject();
    }
    writer.endArray();
  }

  /**
   * timestamp and vid are required; is-member and static-list-id stay unset when they are absent.
   * internal-list-id takes priority over list-id when both exist.
   */
  private ContactRecord parseListMembership(JsonNode jsonNode) {
    ContactRecord.Builder builder = ContactRecord.newBuilder();
    if (jsonNode.get("internal-list-id") != null) {
      builder.setInternalListId(jsonNode.get("internal-list-id").intValue());
    } else if (jsonNode.get("list-id") != null) {
      // fall back to the plain list-id key
      builder.setInternalListId(jsonNode.get("list-id").intValue());
    }
    builder.setTimestamp(jsonNode.get(PROPERTY_TIMESTAMP).longValue());
    builder.setVid(jsonNode.get(VID_KEY).longValue());
    if (jsonNode.has("is-member")) {
      builder.setIsMember(jsonNode.get("is-member").booleanValue());
    }
    if(jsonNode.has("static-list-id")){
      builder.setStaticListId(jsonNode.get("static-list-id").intValue());
    }
    return builder.build();
  }

  /**
   * vid and identities are required; the other flags are optional. Identity sources are not read.
   */
  private Identity2 parseIdentityProfile(JsonNode identityProfileNode) {
    Identity2.Builder builder = Identity2.newBuilder();
    builder.setVid(identityProfileNode.get(VID_KEY).longValue());

    if (identityProfileNode.has(IS_CANONICAL_PROFILE_KEY)) {
      builder.setIsCanonicalProfile(identityProfileNode.get(IS_CANONICAL_PROFILE_KEY).booleanValue());
    }

    if (identityProfileNode.has(CREATED_WITHOUT_EMAIL_KEY)) {
      builder.setCreatedWithoutEmail(identityProfileNode.get(CREATED_WITHOUT_EMAIL_KEY).booleanValue());
    }

    // Checking get for null lets an explicit JSON null through, and booleanValue on a null node
    // returns false.
    if (null != identityProfileNode.get(IS_DELETED_KEY)) {
      builder.setDeleted(identityProfileNode.get(IS_DELETED_KEY).booleanValue());
    }

    if (identityProfileNode.has(IS_MERGED_KEY)) {
      builder.setIsMerged(identityProfileNode.get(IS_MERGED_KEY).booleanValue());
    }

    // A missing or null linked-vids leaves the list empty.
    if(identityProfileNode.hasNonNull(LINKED_VIDS_KEY)) {

      for (JsonNode vidNode : identityProfileNode.get(LINKED_VIDS_KEY)) {
        builder.addLinkedVids(vidNode.longValue());
      }
    }

    JsonNode identityNodeArray = identityProfileNode.get(IDENTITIES_KEY);
    for (int i = 0; i < identityNodeArray.size(); i++) {
      JsonNode entryRecord = identityNodeArray.get(i);

      ActivityIdentity.Builder identity = ActivityIdentity.newBuilder();
      // type, timestamp and value are required for each identity, and a type name unknown to
      // EventType throws.
      identity.setType(EventType.valueOf(entryRecord.get(TYPE_KEY).textValue()));
      identity.setTimestamp(entryRecord.get(TIMESTAMP_KEY).longValue());
      identity.setValue(entryRecord.get(IDENTITY_VALUE_KEY).textValue());

      builder.addIdentities(identity.build());
    }
    return builder.build();
  }

  /**
   * canonical-vid, vid-to-merge, timestamp and entity-id are required; every other field is
   * optional.
   */
  private MergeAudit parseMergeAudit(JsonNode mergeAuditNode) {
    MergeAudit.Builder builder = MergeAudit.newBuilder();
    builder.setCanonicalVid(mergeAuditNode.get(MERGE_CANONICAL_VID_KEY).longValue());
    builder.setVidToMerge(mergeAuditNode.get(VID_TO_MERGE_KEY).longValue());
    builder.setTimestamp(mergeAuditNode.get(MERGE_TIMESTAMP_KEY).longValue());
    builder.setEntityId(mergeAuditNode.get(ENTITY_ID_KEY).textValue());

    if (mergeAuditNode.has(USER_ID_KEY)) {
      builder.setUserId(mergeAuditNode.get(USER_ID_KEY).intValue());
    }

    if (mergeAuditNode.has(NUM_PROPERTIES_MOVED_KEY)) {
      builder.setNumPropertiesMoved(mergeAuditNode.get(NUM_PROPERTIES_MOVED_KEY).intValue());
    }

    if (mergeAuditNode.has(EMAIL_ADDRESS_KEY)) {
      builder.setEmail(mergeAuditNode.get(EMAIL_ADDRESS_KEY).textValue());
    }

    if (mergeAuditNode.has(MERGED_FROM_EMAIL_KEY)) {
      // The email is parsed as a property version named email, so it needs the source-id,
      // source-label, timestamp and selected keys. writeMergeAudit's writePropertyValue always
      // emits them.
      builder.setMergedFromEmail(parseProperty(EMAIL_KEY, mergeAuditNode.get(MERGED_FROM_EMAIL_KEY)));
    }

    if (mergeAuditNode.has(MERGED_TO_EMAIL_KEY)) {
      builder.setMergedToEmail(parseProperty(EMAIL_KEY, mergeAuditNode.get(MERGED_TO_EMAIL_KEY)));
    }
    if (mergeAuditNode.has(OWNER_FIRST_NAME_KEY)) {
      builder.setFirstName(mergeAuditNode.get(OWNER_FIRST_NAME_KEY).textValue());
    }
    if (mergeAuditNode.has(OWNER_LAST_NAME_KEY)) {
      builder.setLastName(mergeAuditNode.get(OWNER_LAST_NAME_KEY).textValue());
    }
    return builder.build();
  }

  /**
   * Wraps one version in its own object for a versions array.
   */
  private void writeProperty(
    PropertyValue version,
    JsonWriter writer,
    ContactRequestOptions serializeOptions
  ) {
    writer.startObject();
    writePropertyValue(version, writer, serializeOptions);
    writer.endObject();
  }
  /**
   * Writes the fields of a version without enclosing braces, so callers decide whether it goes
   * into an array element or a named object field.
   */
  private void writePropertyValue(PropertyValue version, JsonWriter writer,
      ContactRequestOptions serializeOptions) {

      writer.writeStringField(VALUE_KEY, version.getValue());

      // Absent source fields are written as explicit nulls because parseProperty requires the
      // source-id and source-label keys to exist.
      if(version.hasSource()){
        writer.writeStringField(SOURCE_TYPE_KEY, version.getSource().name());
      } else {
        writer.writeNullField(SOURCE_TYPE_KEY);
      }

      if(version.hasSourceId()){
        writer.writeStringField(SOURCE_ID_KEY, version.getSourceId());
      } else {
        writer.writeNullField(SOURCE_ID_KEY);
      }

      if (version.hasSourceLabel()) {
        writer.writeStringField(SOURCE_LABEL_KEY, version.getSourceLabel());
      } else {
        writer.writeNullField(SOURCE_LABEL_KEY);
      }

      // source-vids is left out when there are none; parseProperty checks for the key before
      // reading it.
      if (version.getSourceVidsCount() > 0) {
        writer.startArrayField(SOURCE_VIDS_KEY);
        for (Long source_vid : version.getSourceVidsList()) {
          writer.writeLong(source_vid);
        }
        writer.endArray();
      }
      // The metadata is included only when the option is present and true. It is the Base64 text
      // of the serialized metadata message, or null when the version has none.
      if (serializeOptions.getShowSourceMetadata().or(false)) {
        if (version.hasSourceMetadata()) {
          writer.writeStringField(SOURCE_METADATA_KEY,
              Base64.encodeBase64String(version.getSourceMetadata().toByteArray()));
        } else {
          writer.writeNullField(SOURCE_METADATA_KEY);
        }
      }

      writer.writeLongField(PROPERTY_TIMESTAMP, version.getTimestamp());
      // Writes true when either flag is set, so a version with only alwaysSelected reads back
      // through parseProperty with selected true and alwaysSelected unset.
      writer.writeBooleanField(SELECTED_KEY, version.getSelected() || version.getAlwaysSelected());
    }

  /**
   * Keeps only memberships whose internal list id is in the set: with ids {3, 7}, a membership for
   * list 4 is dropped.
   */
  private static List<ContactRecord> filterListMemberships(List<ContactRecord> listMemberships,
                                                           final Set<Integer> idsToFilter) {
    return listMemberships.stream().filter(lm -> idsToFilter.contains(lm.getInternalListId())).collect(Collectors.toList());
  }

  /**
   * value, source-id, source-label, timestamp and selected must all be present; source-id and
   * source-label may be JSON null, which leaves them unset.
   */
  private PropertyValue parseProperty(String propertyName, JsonNode propertyValue) {
    PropertyValue.Builder property = PropertyValue.newBuilder();
    property.setName(propertyName);
    property.setValue(propertyValue.get(VALUE_KEY).textValue());

    // An unknown or null source-type is swallowed, so the source stays unset instead of failing
    // the parse.
    if (propertyValue.has(SOURCE_TYPE_KEY)) {
      try {
        property.setSource(ImportSource.valueOf(propertyValue.get(SOURCE_TYPE_KEY).textValue()));
      } catch (Throwable ignored) {
      }
    }

    // get returns null when source-id is absent, so the key must exist even when its value is
    // null.
    JsonNode sourceId = propertyValue.get(SOURCE_ID_KEY);
    if (!sourceId.isNull()) {
      property.setSourceId(sourceId.textValue());
    }

    JsonNode sourceLabel = propertyValue.get(SOURCE_LABEL_KEY);
    if (!sourceLabel.isNull()) {
      property.setSourceLabel(sourceLabel.textValue());
    }

    if (propertyValue.has(SOURCE_VIDS_KEY)) {
      for (JsonNode sourceVid : propertyValue.get(SOURCE_VIDS_KEY)) {
        property.addSourceVids(sourceVid.longValue());
      }
    }
    // timestamp and selected are required; booleanValue gives false for a non-boolean node.
    property.setTimestamp(propertyValue.get(PROPERTY_TIMESTAMP).longValue());
    property.setSelected(propertyValue.get(SELECTED_KEY).booleanValue());
    return property.build();
  }

  /**
   * Wraps one contact in a top-level object using the full preset options.
   */
  public String contactToJsonString(ContactRecord2 contact, boolean isNewSerialization) {
    JsonWriter writer = new JsonWriter();
    writer.startObject();
    writeFullContact(contact, isNewSerialization, writer);
    writer.endObject();
    return writer.asString();
  }

  /**
   * Uses the legacy flag.
   */
  public String serializeContactMap(Map<PortalVid, ContactRecord2> contactRecords) {
    return writeContactMap(contactRecords, false);
  }

  /**
   * Each map entry becomes an object holding a portal-vid-pair object and a full contact object.
   * Entry order follows the map's iteration order.
   */
  public String writeContactMap(Map<PortalVid, ContactRecord2> contactRecords, boolean isNewSerialization){
    JsonWriter writer = new JsonWriter();
    writer.startArray();
    for(Map.Entry<PortalVid, ContactRecord2> entry : contactRecords.entrySet()){
      writer.startObject();
      writer.startObjectField(PORTAL_VID_PAIR_KEY);
      writer.writeIntField(PORTAL_ID_KEY, entry.getKey().getPortalId());
      writer.writeLongField(PUBLIC_VID_KEY, entry.getKey().getVid());
      writer.endObject();
      writer.startObjectField(CONTACT);
      writeFullContact(entry.getValue(), isNewSerialization, writer);
      writer.endObject();
      writer.endObject();
    }
    writer.endArray();
    return writer.asString();
  }

  /**
   * Reverses writeContactMap. Duplicate portal-vid pairs keep the last entry, because HashMap.put
   * overwrites.
   */
  public Map<PortalVid, ContactRecord2> parseContactMap(JsonNode contactMapNode) throws IOException {
    Map<PortalVid, ContactRecord2> map = new HashMap<>();
    for(JsonNode entryNode : contactMapNode) {
      JsonNode portalVidNode = entryNode.get(PORTAL_VID_PAIR_KEY);
      PortalVid portalVid = PortalVid.of(portalVidNode.get(PORTAL_ID_KEY).intValue(), portalVidNode.get(PUBLIC_VID_KEY).longValue());
      ContactRecord2 contactRecord = parseContact(entryNode.get(CONTACT));
      map.put(portalVid, contactRecord);
    }
    return map;
  }

  /**
   * Using this overload is for testing purposes only.
   * Use the boolean flag in order to add property versions.
   */
  @VisibleForTesting
  public String serializeContact (ContactRecord2 contact, boolean isNewSerialization,
          ContactRequestOptions serializeOptions) {
    JsonWriter writer = new JsonWriter();
    writer.startObject();
    writeContactWithOptions(contact, isNewSerialization, writer, serializeOptions);
    writer.endObject();
    return writer.asString();
  }

  /**
   * Legacy flag with the default preset options.
   */
  public void writeContactDefault(ContactRecord2 contact, JsonWriter writer){
    writeContactWithOptions(contact, false, writer, defaultSerializeOptions);
  }

  /**
   * Default preset options with the flag chosen by the caller.
   */
  public void writeContactWithFlag(ContactRecord2 contact, JsonWriter writer, boolean isNewSerialization){
    writeContactWithOptions(contact, isNewSerialization, writer, defaultSerializeOptions);
  }

  /**
   * Uses the full preset options; the caller must supply an open object.
   */
  public void writeFullContact(ContactRecord2 contact, boolean isNewSerialization, JsonWriter writer){
    writeContactWithOptions(contact, isNewSerialization, writer, fullSerializeOptions);
  }

  /**
   * Full preset options with the legacy flag.
   */
  public void writeContactNoFlags (ContactRecord2 contact, JsonWriter writer) {
    writeFullContact(contact, false, writer);
  }

  /**
   * Produces the same output as writePropertiesObject.
   */
  public void writeProperties (List<PropertyValue> properties, JsonWriter writer) {
    writer.startObject();
    writePropertyList(properties, writer);
    writer.endObject();
  }

  /**
   * Returns a standalone JSON object holding the property list.
   */
  public String propertiesToJson (List<PropertyValue> properties) {
    JsonWriter writer = new JsonWriter();
    writePropertiesObject(properties, writer);
    return writer.asString();
  }

  public void writePropertiesObject(List<PropertyValue> properties, JsonWriter writer) {
    writer.startObject();
    writePropertyList(properties, writer);
    writer.endObject();
  }

  /**
   * Writes a flat array with one entry per PropertyValue and no grouping, so a property with three
   * versions appears three times. Entries without a source or source id omit those keys instead of
   * writing null.
   */
  private void writePropertyList(List<PropertyValue> properties, JsonWriter writer) {
    writer.startArrayField(PROPERTIES_KEY);

    for (PropertyValue property : properties) {
      writer.startObject();

      writer.writeStringField("property", property.getName());
      writer.writeStringField(VALUE_KEY, property.getValue());

      if(property.hasSource()){
        writer.writeStringField("source", property.getSource().toString());
      }
      if (property.hasSourceId()) {
        writer.writeStringField("source-id",  property.getSourceId());
      }

      writer.endObject();
    }

    writer.endArray();
  }

  /**
   * static-list-id and internal-list-id are always written, while is-member appears only when it
   * is set; parseListMembership reads static-list-id only when the key exists.
   */
  private void writeListMembership(ContactRecord membership, JsonWriter writer) {
    writer.startObject();
    writer.writeIntField("static-list-id", membership.getStaticListId());
    writer.writeIntField("internal-list-id", membership.getInternalListId());
    writer.writeLongField(PROPERTY_TIMESTAMP, membership.getTimestamp());
    writer.writeLongField(VID_KEY, membership.getVid());
    if (membership.hasIsMember()) {
      writer.writeBooleanField("is-member", membership.getIsMember());
    }
    writer.endObject();
  }

  /**
   * Required fields come first, then each optional field only when it is set. The two email
   * versions are nested objects written with ContactRequestOptions.DEFAULT, not with the caller's
   * options.
   */
  private void writeMergeAudit(MergeAudit mergeAudit, JsonWriter writer) {
    writer.startObject();
    writer.writeLongField(MERGE_CANONICAL_VID_KEY, mergeAudit.getCanonicalVid());
    writer.writeLongField(VID_TO_MERGE_KEY, mergeAudit.getVidToMerge());
    writer.writeLongField(MERGE_TIMESTAMP_KEY, mergeAudit.getTimestamp());
    writer.writeStringField(ENTITY_ID_KEY, mergeAudit.getEntityId());

    if (mergeAudit.hasUserId()) {
      writer.writeIntField(USER_ID_KEY, mergeAudit.getUserId());
    }
    if (mergeAudit.hasNumPropertiesMoved()) {
      writer.writeIntField(NUM_PROPERTIES_MOVED_KEY, mergeAudit.getNumPropertiesMoved());
    }
    if (mergeAudit.hasEmail()) {
      writer.writeStringField(EMAIL_ADDRESS_KEY, mergeAudit.getEmail());
    }
    if (mergeAudit.hasMergedFromEmail()) {
      writer.startObjectField(MERGED_FROM_EMAIL_KEY);
      writePropertyValue(mergeAudit.getMergedFromEmail(), writer, ContactRequestOptions.DEFAULT);
      writer.endObject();
    }
    if (mergeAudit.hasMergedToEmail()) {
      writer.startObjectField(MERGED_TO_EMAIL_KEY);
      writePropertyValue(mergeAudit.getMergedToEmail(), writer, ContactRequestOptions.DEFAULT);
      writer.endObject();
    }
    if (mergeAudit.hasFirstName()) {
      writer.writeStringField(OWNER_FIRST_NAME_KEY, mergeAudit.getFirstName());
    }
    if (mergeAudit.hasLastName()) {
      writer.writeStringField(OWNER_LAST_NAME_KEY, mergeAudit.getLastName());
    }
    writer.endObject();
  }
}
