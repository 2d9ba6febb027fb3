/*
 * Converts ContactEntry submissions between protobuf and hyphen-keyed JSON: writing goes through a
 * JsonWriter, and reading takes a Jackson JsonNode. The shorter writeSubmission overloads fix
 * includePrivate and includeMetaData to false and forward to the four-argument one, which emits a
 * single object in a fixed key order; readSubmission reads the same keys back. Each PropertyValue
 * is handled by writeValue and readValue, and each NameValuePair by writeMetaData and
 * readMetaData. Content type crosses between its enum name and a lower-hyphen string through Guava
 * CaseFormat, while form type uses the bare enum name.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.base.CaseFormat;
import com.hubspot.content.ContactProtos.ContactEntry;
import com.hubspot.content.ContactProtos.FormType;
import com.hubspot.content.ContactProtos.NameValuePair;
import com.hubspot.content.ContactProtos.PropertyValue;
import com.hubspot.content.ContentProtos.ContentType2;

/**
 * Maps {@link ContactEntry} submissions to and from JSON
 */
public class FormSubmissionMapper
{
    /**
     * Shared by nested objects: name and value appear in both value and meta-data entries, and
     * timestamp is also used at submission level.
     */
    private static final String NAME_KEY = "name";
    private static final String LABEL_KEY = "label";
    private static final String VALUE_KEY = "value";
    private static final String TIMESTAMP_KEY = "timestamp";

    /**
     * Top-level submission keys; the writer and readSubmission must use the same text for a field
     * to survive a round trip.
     */
    private static final String CONVERSION_ID_KEY = "conversion-id";
    private static final String TITLE_KEY = "title";
    private static final String PORTAL_ID_KEY = "portal-id";
    private static final String FORM_ID_KEY = "form-id";
    private static final String FORM_TYPE_KEY = "form-type";
    private static final String PAGE_ID_KEY = "page-id";
    private static final String PAGE_TITLE_KEY = "page-title";
    private static final String PAGE_URL_KEY = "page-url";
    private static final String CANONICAL_URL_KEY = "canonical-url";
    private static final String CONTENT_TYPE_KEY = "content-type";
    private static final String FIRST_VISIT_URL_KEY = "first-visit-url";
    private static final String FIRST_VISIT_REFERER_KEY = "first-visit-referer";
    private static final String FIRST_VISIT_TIMESTAMP_KEY = "first-visit-timestamp";
    private static final String COOKIE_KEY = "cookie";
    private static final String IP_ADDRESS_KEY = "ipaddress";
    private static final String LEAD_GUID_KEY = "lead-guid";
    private static final String NOTIFY_EMAIL_ADDRESSES_KEY = "notify-email-addresses";
    private static final String NOTIFY_EMAIL_SUBJECT_KEY = "notify-email-subject";
    private static final String FOLLOWUP_ID_KEY = "followup-id";
    private static final String FOLLOWUP_EMAIL_ID_KEY = "followup-email-id";
    private static final String FOLLOWUP_EMAIL_CAMPAIGN_ID_KEY = "followup-email-campaign-id";
    private static final String META_DATA_KEY = "meta-data";
    private static final String VALUES_KEY = "values";

    /**
     * Write a JSON representation of the protobuf to the provided stream
     *
     * @param submission the submission
     * @param jsonWriter the json writer
     */
    public void writeSubmission(final ContactEntry submission,
        final JsonWriter jsonWriter) {

        // Omits private fields and meta data.
        writeSubmission(submission, jsonWriter, false);
    }

    /**
     * Write a JSON representation of the protobuf to the provided stream
     *
     * @param submission the submission
     * @param jsonWriter the json writer
     * @param includePrivate whether or not to include private fields in the returned JSON
     */
    public void writeSubmission(final ContactEntry submission,
        final JsonWriter jsonWriter, final boolean includePrivate) {
        // Meta data stays off on this path.
        writeSubmission(submission, jsonWriter, includePrivate, false);
    }

    /**
     * Write a JSON representation of the protobuf to the provided stream
     *
     * @param submission the submission
     * @param jsonWriter the json writer
     * @param includePrivate whether or not to include private fields in the returned JSON
     * @param includeMetaData whether or not to include meta data fields in the returned JSON
     */
    public void writeSubmission(final ContactEntry submission,
        final JsonWriter jsonWriter, final boolean includePrivate, final boolean includeMetaData) {

        // Every startObject and startArrayField below is closed before the final endObject, so the
        // writer sees balanced nesting.
        jsonWriter.startObject();

        // conversion-id and timestamp are written unconditionally because readSubmission
        // dereferences both without a presence check.
        jsonWriter.writeStringField(CONVERSION_ID_KEY, submission.getConversionId());

        jsonWriter.writeLongField(TIMESTAMP_KEY, submission.getTimestamp());

        // Optional fields are emitted only when set, so unset ones are missing from the JSON
        // instead of carrying proto defaults.
        if(submission.hasFormId()) {
            jsonWriter.writeStringField(FORM_ID_KEY, submission.getFormId());
        }

        if(submission.hasPortalId()) {
            // portal-id is written as an int, matching the intValue used when reading it back.
            jsonWriter.writeIntField(PORTAL_ID_KEY, submission.getPortalId());
        }

        if(submission.hasPageUrl()) {
            jsonWriter.writeStringField(PAGE_URL_KEY, submission.getPageUrl());
        }

        if(submission.hasCanonicalUrl()) {
            jsonWriter.writeStringField(CANONICAL_URL_KEY, submission.getCanonicalUrl());
        }

        if(submission.hasContentType()){
            // Maps the enum name to lower-hyphen form, e.g. AB_CD becomes ab-cd; readSubmission
            // reverses it.
            jsonWriter.writeStringField(CONTENT_TYPE_KEY,
                CaseFormat.UPPER_UNDERSCORE.to(CaseFormat.LOWER_HYPHEN, submission.getContentType().name()));
        }

        if(submission.hasPageTitle()) {
            jsonWriter.writeStringField(PAGE_TITLE_KEY, submission.getPageTitle());
        }

        if(submission.hasPageId()) {
            jsonWriter.writeStringField(PAGE_ID_KEY, submission.getPageId());
        }

        // An empty value list writes no values key at all, which readSubmission accepts.
        if(submission.getValueCount() > 0) {
            jsonWriter.startArrayField(VALUES_KEY);

            for (final PropertyValue value : submission.getValueList())
            {
                writeValue(value, jsonWriter);
            }

            // The values array is closed before title is written, so the following keys land back
            // at object level.
            jsonWriter.endArray();
        }

        // title is always written, as JSON null when unset, because readSubmission calls isNull on
        // it without checking that the key exists.
        if (submission.hasTitle()) {
            jsonWriter.writeStringField(TITLE_KEY, submission.getTitle());
        } else {
            jsonWriter.writeNullField(TITLE_KEY);
        }

        if (submission.hasFirstVisitUrl()) {
            jsonWriter.writeStringField(FIRST_VISIT_URL_KEY, submission.getFirstVisitUrl());
        }
        if (submission.hasFirstVisitReferer()) {
            jsonWriter.writeStringField(FIRST_VISIT_REFERER_KEY, submission.getFirstVisitReferer());
        }
        if (submission.hasFirstVisitTimestamp()) {
            jsonWriter.writeLongField(FIRST_VISIT_TIMESTAMP_KEY, submission.getFirstVisitTimestamp());
        }

        // The ip address, cookie, lead guid, notification, follow-up and form-type fields appear
        // only when includePrivate is true.
        if(includePrivate) {

            if (submission.hasIpAddress()) {
                jsonWriter.writeStringField(IP_ADDRESS_KEY, submission.getIpAddress());
            }
            if (submission.hasCookie()) {
                jsonWriter.writeStringField(COOKIE_KEY, submission.getCookie());
            }
            if (submission.hasLeadGuid()) {
                jsonWriter.writeStringField(LEAD_GUID_KEY, submission.getLeadGuid());
            }
            if (submission.hasNotifyEmailAddresses()) {
                jsonWriter.writeStringField(NOTIFY_EMAIL_ADDRESSES_KEY, submission.getNotifyEmailAddresses());
            }
            if (submission.hasNotifyEmailSubject()) {
                jsonWriter.writeStringField(NOTIFY_EMAIL_SUBJECT_KEY, submission.getNotifyEmailSubject());
            }
            if (submission.hasFollowupId()) {
                jsonWriter.writeStringField(FOLLOWUP_ID_KEY, submission.getFollowupId());
            }
            if (submission.hasFollowupEmailId()) {
                jsonWriter.writeStringField(FOLLOWUP_EMAIL_ID_KEY, submission.getFollowupEmailId());
            }
            if (submission.hasFollowupEmailCampaignId()) {
                jsonWriter.writeStringField(FOLLOWUP_EMAIL_CAMPAIGN_ID_KEY, submission.getFollowupEmailCampaignId());
            }

            if(submission.hasFormType()) {
                // Written as the raw enum name with no case conversion; readSubmission parses it
                // with FormType.valueOf.
                jsonWriter.writeStringField(FORM_TYPE_KEY, submission.getFormType().name());
            }

        }

        // When requested, the array is always written, and it is empty if the submission has no
        // meta data.
        if (includeMetaData) {
            jsonWriter.startArrayField(META_DATA_KEY);

            for (NameValuePair metaData : submission.getMetaDataList())
            {
                writeMetaData(metaData, jsonWriter);
            }

            jsonWriter.endArray();
        }

        jsonWriter.endObject();
    }

    /**
     * Write a JSON representation of the protobuf to the provided stream
     *
     * @param value the value
     * @param jsonWriter the json writer
     *
     */
    private void writeValue(final PropertyValue value, final JsonWriter jsonWriter) {

        // label, name and value are always written; the timestamp only when set.
        jsonWriter.startObject();

        jsonWriter.writeStringField(LABEL_KEY, value.getLabel());
        jsonWriter.writeStringField(NAME_KEY, value.getName());
        jsonWriter.writeStringField(VALUE_KEY, value.getValue());

        if(value.hasTimestamp()){
            jsonWriter.writeLongField(TIMESTAMP_KEY, value.getTimestamp());
        }

        jsonWriter.endObject();

    }

    /**
     * Parse a JSON representation of a form value
     *
     * @param node the json node
     * @return the protobuf representation
     */
    public PropertyValue readValue(final JsonNode node) {

        // label, name and value must all be present: get returns null for a missing key and the
        // textValue call then fails.
        PropertyValue.Builder valueBuilder = PropertyValue.newBuilder();
        valueBuilder.setLabel(node.get(LABEL_KEY).textValue());
        valueBuilder.setName(node.get(NAME_KEY).textValue());
        valueBuilder.setValue(node.get(VALUE_KEY).textValue());

        if(node.has(TIMESTAMP_KEY)) {
            // longValue gives 0 for a node that is not numeric.
            valueBuilder.setTimestamp(node.get(TIMESTAMP_KEY).longValue());
        }

        return valueBuilder.build();
    }

    /**
     * Parse a JSON representation of a submission
     *
     * @param node the json node
     * @return the protobuf representation
     */
    public ContactEntry readSubmission(final JsonNode node) {

        final ContactEntry.Builder submissionBuilder = ContactEntry.newBuilder();

        // Both keys are required; for a missing one get returns null and the call throws.
        submissionBuilder.setConversionId(node.get(CONVERSION_ID_KEY).textValue());
        submissionBuilder.setTimestamp(node.get(TIMESTAMP_KEY).longValue());

        // The title key itself must exist; a JSON null leaves title unset, matching what
        // writeSubmission emits for an unset title.
        final JsonNode titleNode = node.get(TITLE_KEY);
        if (!titleNode.isNull()) {
            submissionBuilder.setTitle(titleNode.textValue());
        }

        final JsonNode values = node.get(VALUES_KEY);
        // A missing or empty values key leaves the value list empty; elements are read by index,
        // keeping their order.
        if (values != null && values.size() > 0)
        {
            for (int i = 0; i < values.size(); i++)
            {
                // Each element goes through readValue, so every entry needs label, name and value.
                submissionBuilder.addValue(readValue(values.get(i)));
            }
        }

        final JsonNode formID = node.get(FORM_ID_KEY);
        // Every remaining key is optional: get returns null when it is absent and the field stays
        // unset.
        if (formID != null) {
            submissionBuilder.setFormId(formID.textValue());
        }

        final JsonNode portalID = node.get(PORTAL_ID_KEY);
        if (portalID != null) {
            // intValue gives 0 for a non-numeric node.
            submissionBuilder.setPortalId(portalID.intValue());
        }

        final JsonNode pageUrl = node.get(PAGE_URL_KEY);
        if (pageUrl != null) {
            submissionBuilder.setPageUrl(pageUrl.textValue());
        }

        final JsonNode canonicalUrl = node.get(CANONICAL_URL_KEY);
        if (canonicalUrl != null) {
            submissionBuilder.setCanonicalUrl(canonicalUrl.textValue());
        }

        final JsonNode contentType = node.get(CONTENT_TYPE_KEY);
        if (contentType != null) {
            // Reverses the write conversion: ab-cd becomes AB_CD, which must name a ContentType2
            // constant or valueOf throws.
            submissionBuilder.setContentType(ContentType2.valueOf(
                CaseFormat.LOWER_HYPHEN.to(CaseFormat.UPPER_UNDERSCORE, contentType.textValue())));
        }

        final JsonNode pageTitle = node.get(PAGE_TITLE_KEY);
        if (pageTitle != null) {
            submissionBuilder.setPageTitle(pageTitle.textValue());
        }

        final JsonNode pageID = node.get(PAGE_ID_KEY);
        if (pageID != null) {
            submissionBuilder.setPageId(pageID.textValue());
        }

        final JsonNode ipAddress = node.get(IP_ADDRESS_KEY);
        if (ipAddress != null) {
            submissionBuilder.setIpAddress(ipAddress.textValue());
        }

        final JsonNode cookie = node.get(COOKIE_KEY);
        if (cookie != null) {
            submissionBuilder.setCookie(cookie.textValue());
        }

        final JsonNode leadGuid = node.get(LEAD_GUID_KEY);
        if (leadGuid != null) {
            submissionBuilder.setLeadGuid(leadGuid.textValue());
        }

        final JsonNode firstVisitUrl = node.get(FIRST_VISIT_URL_KEY);
        if (firstVisitUrl != null) {
            submissionBuilder.setFirstVisitUrl(firstVisitUrl.textValue());
        }

        final JsonNode firstVisitReferer = node.get(FIRST_VISIT_REFERER_KEY);
        if (firstVisitReferer != null) {
            submissionBuilder.setFirstVisitReferer(firstVisitReferer.textValue());
        }

        final JsonNode firstVisitTimestamp = node.get(FIRST_VISIT_TIMESTAMP_KEY);
        if (firstVisitTimestamp != null) {
            // first-visit-timestamp is read with longValue, mirroring writeLongField on the way
            // out.
            submissionBuilder.setFirstVisitTimestamp(firstVisitTimestamp.longValue());
        }

        final JsonNode notifyEmailAddresses = node.get(NOTIFY_EMAIL_ADDRESSES_KEY);
        if (notifyEmailAddresses != null) {
            submissionBuilder.setNotifyEmailAddresses(notifyEmailAddresses.textValue());
        }

        final JsonNode notifyEmailSubject = node.get(NOTIFY_EMAIL_SUBJECT_KEY);
        if (notifyEmailSubject != null) {
            submissionBuilder.setNotifyEmailSubject(notifyEmailSubject.textValue());
        }

        final JsonNode followupId = node.get(FOLLOWUP_ID_KEY);
        if (followupId != null) {
            submissionBuilder.setFollowupId(followupId.textValue());
        }

        final JsonNode followupEmailId = node.get(FOLLOWUP_EMAIL_ID_KEY);
        if (followupEmailId != null) {
            submissionBuilder.setFollowupEmailId(followupEmailId.textValue());
        }

        final JsonNode followupEmailCampaignId = node.get(FOLLOWUP_EMAIL_CAMPAIGN_ID_KEY);
        if (followupEmailCampaignId != null) {
            submissionBuilder.setFollowupEmailCampaignId(followupEmailCampaignId.textValue());
        }

        // path yields a missing node instead of null, so the isArray test alone covers both an
        // absent key and a non-array value.
        final JsonNode metaDataArr = node.path(META_DATA_KEY);
        if(metaDataArr.isArray())
        {
            for(final JsonNode metaDataNode : metaDataArr)
            {
                submissionBuilder.addMetaData(readMetaData(metaDataNode));
            }
        }

        // textValue is null for a missing or non-string node, so form type is set only from a
        // string, which must exactly match a FormType constant name.
        final JsonNode formType = node.path(FORM_TYPE_KEY);
        if(formType != null && formType.textValue() != null) {
            submissionBuilder.setFormType(FormType.valueOf(formType.textValue()));
        }

        return submissionBuilder.build();
    }

    /**
     * Writes only name and value; the enabled flag is not part of the JSON.
     */
    private void writeMetaData(final NameValuePair metaData, final JsonWriter jsonWriter) {
        jsonWriter.startObject();

        jsonWriter.writeStringField(NAME_KEY, metaData.getName());
        jsonWriter.writeStringField(VALUE_KEY, metaData.getValue());

        jsonWriter.endObject();

    }

    /**
     * name and value are required keys.
     */
    public NameValuePair readMetaData(final JsonNode node) {

        NameValuePair.Builder b = NameValuePair.newBuilder();
        b.setName(node.get(NAME_KEY).textValue());
        b.setValue(node.get(VALUE_KEY).textValue());
        // enabled is not written by writeMetaData, so every entry read back is marked enabled
        // whatever its earlier state.
        b.setEnabled(true);

        return b.build();
    }

}
