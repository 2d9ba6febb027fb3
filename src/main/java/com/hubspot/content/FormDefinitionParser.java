/*
 * Turns form-definition JSON into ContactProtos.FormDefinition messages. The stream overloads
 * parse the bytes into a JsonNode, strictly or leniently through JsonHelper. Every path ends in
 * parseDefinition(Integer, JsonNode, Builder), which stamps the portal id and copies each known
 * top-level key that is present into the builder. Entries under fields and metaData are bound by
 * JsonHelper.mapper, while formFieldGroups entries go through parseFieldGroup. parseDefinitions
 * applies readDefinition to each array element with a fresh builder, and a binding failure in any
 * element surfaces as InvalidJsonException and aborts the whole call.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.collect.Lists;
import com.hubspot.content.ContactProtos.FieldGroup;
import com.hubspot.content.ContactProtos.FormDefinition;
import com.hubspot.content.ContactProtos.FormDefinition.FormField;
import com.hubspot.content.ContactProtos.NameValuePair;

import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

/**
 * JSON reading for the FormDefinition protobuf.
 */
public class FormDefinitionParser {
    
  /**
   * Top-level keys of a definition object; each is checked with has() before its value is read, so
   * any of them may be absent.
   */
  private final static String GUID_KEY = "guid";
  private final static String NAME_KEY = "name";
  private final static String ACTION_KEY = "action";
  private final static String METHOD_KEY = "method";
  private final static String CSS_CLASS_KEY = "cssClass";
  private final static String REDIRECT_KEY = "redirect";
  private final static String SUBMIT_TEXT_KEY = "submitText";
  private final static String FOLLOW_UP_ID_KEY = "followUpId";
  private final static String LEAD_NURTURING_CAMPAIGN_ID_KEY = "leadNurturingCampaignId";
  private final static String NOTIFY_RECIPIENTS_KEY = "notifyRecipients";
  private final static String FIELDS_KEY = "fields";
  private final static String FORM_FIELD_GROUPS_KEY = "formFieldGroups";
  private final static String CREATED_AT_KEY = "createdAt";
  private final static String UPDATED_AT_KEY = "updatedAt";
  private final static String PERFORMABLE_HTML_KEY = "performableHtml";
  private final static String MIGRATED_FROM_KEY = "migratedFrom";
  private final static String IGNORE_CURRENT_VALUES_KEY = "ignoreCurrentValues";
  private final static String META_DATA_KEY = "metaData";
  private final static String DELETABLE_KEY = "deletable";
  private final static String INLINE_MESSAGE_KEY = "inlineMessage";
  private final static String TMS_ID_KEY = "tmsId";
  private final static String CAPTCHA_ENABLED_KEY ="captchaEnabled";
  private final static String CAMPAIGN_GUID_KEY = "campaignGuid";

  // Define keys for fieldGroups
  private final static String FIELD_NAMES_KEY = "fieldNames";
  /**
   * Same text as NAME_KEY, but read straight from each field-group node in parseFieldGroup rather
   * than through the wrapper.
   */
  private final static String NAME_KEY_ALT = "name";
  private final static String DEFAULT_KEY = "default";

  /**
   * Fills the caller's builder, so any value it already holds survives unless the JSON carries the
   * matching key.
   */
  public FormDefinition parseDefinition(Integer portalId, InputStream s, FormDefinition.Builder pb) {
    return parseDefinition(portalId, JsonHelper.parse(s), pb);
  }

  /**
   * Differs from the strict overload only in handing the stream to JsonHelper.parseLenient.
   */
  public FormDefinition parseDefinitionLenient(Integer portalId, InputStream s, FormDefinition.Builder pb) {
    return parseDefinition(portalId, JsonHelper.parseLenient(s), pb);
  }
    
  /**
   * Read a form definition JSON from the stream and return a POJO.
   */
  public FormDefinition readDefinition(Integer portalId, InputStream s) {
    // A new builder keeps values from earlier parses out of the result.
    return parseDefinition(portalId, s, FormDefinition.newBuilder());
  }

  public FormDefinition readDefinitionLenient(Integer portalId, InputStream s) {
    return parseDefinitionLenient(portalId, s, FormDefinition.newBuilder());
  }

  /**
   * Elements keep their input order and all share portalId; an empty array yields an empty list,
   * and one malformed element throws before any list is returned.
   */
  public List<FormDefinition> parseDefinitions(final Integer portalId, final JsonNode input) {
    final List<FormDefinition> defs = Lists.newArrayList();
    final JsonNodeWrapper wrapper = new JsonNodeWrapper(input);
    for (final JsonNodeWrapper node : wrapper.getElements()) {
      final FormDefinition def = readDefinition(portalId, node.getNode());
      defs.add(def);
    }
    return defs;
  }

  public List<FormDefinition> parseDefinitions(Integer portalId, InputStream s) {
    return parseDefinitions(portalId, JsonHelper.parse(s));
  }
  
  public FormDefinition parseDefinition(final Integer portalId, final JsonNode input, FormDefinition.Builder builder) {
    builder.setPortalId(portalId);
    final JsonNodeWrapper wrapper = new JsonNodeWrapper(input);
    // Each scalar is set only when its key exists; a missing key leaves the builder's current
    // value, which on a fresh builder is the proto default.
    if (wrapper.has(GUID_KEY)) {
      builder.setGuid(wrapper.getString(GUID_KEY));
    }

    if (wrapper.has(NAME_KEY)) {
      builder.setName(wrapper.getString(NAME_KEY));
    }

    if (wrapper.has(ACTION_KEY)) {
      builder.setAction(wrapper.getString(ACTION_KEY));
    }

    if (wrapper.has(METHOD_KEY)) {
      builder.setMethod(wrapper.getString(METHOD_KEY));
    }

    if (wrapper.has(CSS_CLASS_KEY)) {
      builder.setCssClass(wrapper.getString(CSS_CLASS_KEY));
    }

    if (wrapper.has(REDIRECT_KEY)) {
      builder.setRedirect(wrapper.getString(REDIRECT_KEY));
    }

    if (wrapper.has(SUBMIT_TEXT_KEY)) {
      builder.setSubmitText(wrapper.getString(SUBMIT_TEXT_KEY));
    }

    if (wrapper.has(FOLLOW_UP_ID_KEY)) {
      builder.setFollowUpId(wrapper.getString(FOLLOW_UP_ID_KEY));
    }

    if (wrapper.has(LEAD_NURTURING_CAMPAIGN_ID_KEY)) {
      builder.setLeadNurturingCampaignId(wrapper.getString(LEAD_NURTURING_CAMPAIGN_ID_KEY));
    }

    if (wrapper.has(NOTIFY_RECIPIENTS_KEY)) {
      builder.setNotifyRecipients(wrapper.getString(NOTIFY_RECIPIENTS_KEY));
    }

    if (wrapper.has(CREATED_AT_KEY)) {
      builder.setCreatedAt(wrapper.getLong(CREATED_AT_KEY));
    }

    if (wrapper.has(UPDATED_AT_KEY)) {
      builder.setUpdatedAt(wrapper.getLong(UPDATED_AT_KEY));
    }

    if (wrapper.has(PERFORMABLE_HTML_KEY)) {
      builder.setPerformableHtml(wrapper.getString(PERFORMABLE_HTML_KEY));
    }

    if (wrapper.has(MIGRATED_FROM_KEY)) {
      builder.setMigratedFrom(wrapper.getString(MIGRATED_FROM_KEY));
    }

    if (wrapper.has(IGNORE_CURRENT_VALUES_KEY)) {
      builder.setIgnoreCurrentValues(wrapper.getBooleanValue(IGNORE_CURRENT_VALUES_KEY));
    }

    if(wrapper.has(FIELDS_KEY)) {
      // Clearing first means a reused builder ends up with exactly the JSON's fields instead of
      // old entries plus new ones; when the key is absent the existing list is kept.
      builder.clearFields();
      final JsonNodeWrapper fieldsNode = wrapper.getObject(FIELDS_KEY);

      for(final JsonNodeWrapper field : fieldsNode.getElements())
      {
        try
        {
          // Jackson binds the whole element to FormField; the checked JsonProcessingException is
          // wrapped so callers deal with a single unchecked type.
          final FormField f = JsonHelper.mapper.treeToValue(field.getNode(), FormField.class);
          builder.addFields(f);
        }
        catch (final JsonProcessingException e)
        {
          throw new InvalidJsonException(e);
        }
      }
    }

    if(wrapper.has(FORM_FIELD_GROUPS_KEY)) {
      // Cleared for the same reason as fields, then each element is rebuilt by parseFieldGroup.
      builder.clearFormFieldGroups();
      final JsonNodeWrapper fieldsNode = wrapper.getObject(FORM_FIELD_GROUPS_KEY);
      for(final JsonNodeWrapper fieldGroup : fieldsNode.getElements()) {
        builder.addFormFieldGroups(parseFieldGroup(fieldGroup.getNode()));
      }
    }
    if (wrapper.has(META_DATA_KEY)) {
      // Same clear-then-append rule; each entry is bound directly to NameValuePair.
      builder.clearMetaData();
      final JsonNodeWrapper metaDataArrayNode = wrapper.getObject(META_DATA_KEY);

      for(final JsonNodeWrapper metaNode : metaDataArrayNode.getElements()) {
        try {
          final NameValuePair meta = JsonHelper.mapper.treeToValue(metaNode.getNode(), NameValuePair.class);
          builder.addMetaData(meta);
        } catch (final JsonProcessingException e) {
          throw new InvalidJsonException(e);
        }
      }
    }

    if (wrapper.has(DELETABLE_KEY)) {
      builder.setDeletable(wrapper.getBooleanValue(DELETABLE_KEY));
    }

    if (wrapper.has(INLINE_MESSAGE_KEY)) {
      builder.setInlineMessage(wrapper.getString(INLINE_MESSAGE_KEY));
    }

    if (wrapper.has(TMS_ID_KEY)) {
      builder.setTmsId(wrapper.getString(TMS_ID_KEY));
    }

    if (wrapper.has(CAPTCHA_ENABLED_KEY)) {
      builder.setCaptchaEnabled(wrapper.getBooleanValue(CAPTCHA_ENABLED_KEY));
    }

    if (wrapper.has(CAMPAIGN_GUID_KEY)) {
      builder.setCampaignGuid(wrapper.getString(CAMPAIGN_GUID_KEY));
    }

    return builder.build();
  }

  /**
   * Parses a field group.
   *
   * @param input The JsonNode representing the fieldGroup
   *
   * @return FieldGroup protobuf built with given JsonNode
   */
  private FieldGroup parseFieldGroup(final JsonNode input) {
    // Requires fieldNames, name and default on every group node: get returns null for a missing
    // key and the next call dereferences it. For
    // {"fieldNames":["email","company"],"name":"g1","default":true} the group holds the names
    // email and company in that order, name g1 and default true.
    final FieldGroup.Builder groupBuilder = FieldGroup.newBuilder();
    final Iterator<JsonNode> fieldNames = input.get(FIELD_NAMES_KEY).elements();

    while(fieldNames.hasNext()) {
      // textValue yields null for an entry that is not a JSON string.
      final String fieldName = fieldNames.next().textValue();
      groupBuilder.addFieldNames(fieldName);
    }

    groupBuilder.setName(input.get(NAME_KEY_ALT).textValue());
    // booleanValue gives false for anything that is not a JSON boolean, so a quoted "true" reads
    // as false.
    groupBuilder.setDefault(input.get(DEFAULT_KEY).booleanValue());
    return groupBuilder.build();
  }

  /**
   * Read a form definition JSON and return a POJO.
   */
  public FormDefinition readDefinition(Integer portalId, final JsonNode input){
    // Used by parseDefinitions, giving each array element its own builder.
    return parseDefinition(portalId, input, FormDefinition.newBuilder());
  }  
}
