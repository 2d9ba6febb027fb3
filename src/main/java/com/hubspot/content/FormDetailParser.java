/*
 * Turns form-detail JSON into FormProtos.Form messages. Stream overloads parse JSON strictly or
 * leniently via JsonHelper, and all paths reach parseForm(Integer, JsonNode, Builder), which sets
 * the portal id and copies each recognised key that is present. Fields here live inside each entry
 * of formFieldGroups, together with that group's default, isSmartGroup and richText values, and
 * cloneable, editable and formType are read as well. parseForms maps every array element through
 * readForm with a fresh builder, and a nested binding failure is rethrown as InvalidJsonException.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.collect.Lists;
import com.hubspot.content.ContactProtos.FormDefinition.FormField;
import com.hubspot.content.ContactProtos.FormType;
import com.hubspot.content.ContactProtos.NameValuePair;
import com.hubspot.content.FormProtos.Form;
import com.hubspot.content.FormProtos.FormFieldGroup;
import com.hubspot.content.FormProtos.RichText;

import java.io.InputStream;
import java.util.List;

/**
 * Keeps no instance state; every method works only on its arguments and the static key names.
 */
public class FormDetailParser {

  /**
   * Top-level keys of a form-detail object; each one is optional and read only after has()
   * confirms it.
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
  private final static String FORM_FIELD_GROUPS_KEY = "formFieldGroups";
  private final static String FIELDS_KEY = "fields";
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
  private final static String CLONEABLE_KEY = "cloneable";
  private final static String EDITABLE_KEY = "editable";
  private final static String FORM_TYPE_KEY = "formType";

  /**
   * Keys read inside each formFieldGroups entry; the group's default key is used as a literal in
   * parseForm.
   */
  private final static String IS_SMART_GROUP_KEY = "isSmartGroup";
  private final static String RICH_TEXT_KEY = "richText";

  /**
   * Writes into the caller's builder, so values it already holds stay unless the JSON overrides
   * them.
   */
  public Form parseForm(Integer portalId, InputStream s, Form.Builder pb) {
    return parseForm(portalId, JsonHelper.parse(s), pb);
  }

  /**
   * Identical to the strict overload apart from parsing through JsonHelper.parseLenient.
   */
  public Form parseFormLenient(Integer portalId, InputStream s, Form.Builder pb) {
    return parseForm(portalId, JsonHelper.parseLenient(s), pb);
  }

  /**
   * Read a form JSON from the stream and return a POJO.
   */
  public Form readForm(Integer portalId, InputStream s) {
    // Starts from an empty builder so nothing from an earlier form carries over.
    return parseForm(portalId, s, Form.newBuilder());
  }

  /**
   * Like {@link #readForm(Integer, InputStream)}, but parses the stream leniently.
   */
  public Form readFormLenient(Integer portalId, InputStream s) {
    return parseFormLenient(portalId, s, Form.newBuilder());
  }
  
  /**
   * Read an array of 'form-detail' JSON objects and return a list of POJOs.
   * Throws {@link InvalidJsonException} if a nested object can't be mapped.
   *
   * @param portalId the portal id
   * @param input a json representation of the forms
   * @return a list of forms
   */
  public List<Form> parseForms(final Integer portalId, final JsonNode input){

      // Output order follows the input array and every form gets the same portalId; an empty array
      // returns an empty list.
      final List<Form> forms = Lists.newArrayList();
      final JsonNodeWrapper wrapper = new JsonNodeWrapper(input);

      for (final JsonNodeWrapper node : wrapper.getElements())
      {
          final Form form = readForm(portalId, node.getNode());
          forms.add(form);
      }

      return forms;
  }

  /**
   * Read an array of 'form-detail' JSON objects from the stream and return a list of POJOs.
   */
  public List<Form> parseForms(Integer portalId, InputStream s) {
      return parseForms(portalId, JsonHelper.parse(s));
  }

  /**
   * Read a 'form-detail' JSON and return a POJO.
   */
  public Form readForm(Integer portalId, final JsonNode input){
      // Each element handled by parseForms arrives here and gets its own builder.
      return parseForm(portalId, input, Form.newBuilder());
  }

  /**
   * Read a 'form-detail' JSON into the given builder and return the built POJO.
   * Throws {@link InvalidJsonException} if a nested object can't be mapped.
   */
  public Form parseForm(final Integer portalId, final JsonNode input, Form.Builder b){

      // portalId is unboxed here, so a null value throws NullPointerException before any JSON is
      // read.
      b.setPortalId(portalId.intValue());

      final JsonNodeWrapper wrapper = new JsonNodeWrapper(input);

      // Scalars are set only when present; absent keys keep the builder's current value.
      if (wrapper.has(GUID_KEY))
      {
          b.setGuid(wrapper.getString(GUID_KEY));
      }

      if (wrapper.has(NAME_KEY))
      {
          b.setName(wrapper.getString(NAME_KEY));
      }

      if (wrapper.has(ACTION_KEY))
      {
          b.setAction(wrapper.getString(ACTION_KEY));
      }

      if (wrapper.has(METHOD_KEY))
      {
          b.setMethod(wrapper.getString(METHOD_KEY));
      }

      if (wrapper.has(CSS_CLASS_KEY))
      {
          b.setCssClass(wrapper.getString(CSS_CLASS_KEY));
      }

      if (wrapper.has(REDIRECT_KEY))
      {
          b.setRedirect(wrapper.getString(REDIRECT_KEY));
      }

      if (wrapper.has(SUBMIT_TEXT_KEY))
      {
          b.setSubmitText(wrapper.getString(SUBMIT_TEXT_KEY));
      }

      if (wrapper.has(FOLLOW_UP_ID_KEY))
      {
          b.setFollowUpId(wrapper.getString(FOLLOW_UP_ID_KEY));
      }

      if (wrapper.has(NOTIFY_RECIPIENTS_KEY))
      {
          b.setNotifyRecipients(wrapper.getString(NOTIFY_RECIPIENTS_KEY));
      }

      if (wrapper.has(LEAD_NURTURING_CAMPAIGN_ID_KEY)) {
          b.setLeadNurturingCampaignId(wrapper.getString(LEAD_NURTURING_CAMPAIGN_ID_KEY));
      }

      if (wrapper.has(FORM_FIELD_GROUPS_KEY))
      {
          // Clearing makes the result hold exactly the JSON's groups even when the builder is
          // reused; an absent key keeps the existing groups.
          b.clearFormFieldGroups();
          final JsonNodeWrapper groupsNode = wrapper.getObject(FORM_FIELD_GROUPS_KEY);

          for (final JsonNodeWrapper groupNode : groupsNode.getElements()) {
              // A fresh builder per group; default, isSmartGroup, richText and fields are all
              // optional, so an empty object {} yields an empty group.
              final FormFieldGroup.Builder fieldGroupBuilder = FormFieldGroup.newBuilder();

              if (groupNode.has("default")) {
                  fieldGroupBuilder.setDefault(groupNode.getBooleanValue("default"));
              }

              if(groupNode.has(IS_SMART_GROUP_KEY)) {
                  fieldGroupBuilder.setSmartGroup(groupNode.getBooleanValue(IS_SMART_GROUP_KEY));
              }

              if (groupNode.has(RICH_TEXT_KEY)) {
                  try
                  {
                      // The richText object is bound wholesale to RichText by the shared Jackson
                      // mapper.
                      fieldGroupBuilder.setRichText(
                          JsonHelper.mapper.treeToValue(groupNode.getObject(RICH_TEXT_KEY).getNode(), RichText.class));
                  }
                  catch (final JsonProcessingException e)
                  {
                      throw new InvalidJsonException(e);
                  }
              }

              if (groupNode.has(FIELDS_KEY)) {
                  // Fields are appended only to this group; the form itself gets no separate
                  // top-level field list here.
                  final JsonNodeWrapper fieldsNode = groupNode.getObject(FIELDS_KEY);
                  // A failing element aborts the whole form, not just this group, because the
                  // wrapped exception escapes parseForm.
                  for (final JsonNodeWrapper fieldNode : fieldsNode.getElements()) {
                      try
                      {
                          final FormField field =
                              JsonHelper.mapper.treeToValue(fieldNode.getNode(), FormField.class);
                          fieldGroupBuilder.addField(field);
                      }
                      catch (final JsonProcessingException e)
                      {
                          throw new InvalidJsonException(e);
                      }
                  }
              }

              // Passing the builder lets protobuf build the group as it is added.
              b.addFormFieldGroups(fieldGroupBuilder);
          }
      }

      if (wrapper.has(CREATED_AT_KEY))
      {
          b.setCreatedAt(wrapper.getLong(CREATED_AT_KEY));
      }

      if (wrapper.has(UPDATED_AT_KEY))
      {
          b.setUpdatedAt(wrapper.getLong(UPDATED_AT_KEY));
      }

      if (wrapper.has(PERFORMABLE_HTML_KEY))
      {
          b.setPerformableHtml(wrapper.getString(PERFORMABLE_HTML_KEY));
      }

      if (wrapper.has(MIGRATED_FROM_KEY))
      {
          b.setMigratedFrom(wrapper.getString(MIGRATED_FROM_KEY));
      }

      if (wrapper.has(IGNORE_CURRENT_VALUES_KEY))
      {
          b.setIgnoreCurrentValues(wrapper.getBooleanValue(IGNORE_CURRENT_VALUES_KEY));
      }

      if (wrapper.has(META_DATA_KEY))
      {
          // Clear-then-append like the groups, with each entry bound to NameValuePair.
          b.clearMetaData();
          final JsonNodeWrapper metaDataArrayNode = wrapper.getObject(META_DATA_KEY);

          for (final JsonNodeWrapper metaNode : metaDataArrayNode.getElements())
          {
              try
              {
                  final NameValuePair meta =
                      JsonHelper.mapper.treeToValue(metaNode.getNode(), NameValuePair.class);
                  b.addMetaData(meta);
              }
              catch (final JsonProcessingException e)
              {
                  throw new InvalidJsonException(e);
              }
          }
      }

      if (wrapper.has(DELETABLE_KEY))
      {
          b.setDeletable(wrapper.getBooleanValue(DELETABLE_KEY));
      }

      if (wrapper.has(INLINE_MESSAGE_KEY))
      {
          b.setInlineMessage(wrapper.getString(INLINE_MESSAGE_KEY));
      }

      if (wrapper.has(TMS_ID_KEY))
      {
          b.setTmsId(wrapper.getString(TMS_ID_KEY));
      }

      if (wrapper.has(CAPTCHA_ENABLED_KEY))
      {
          b.setCaptchaEnabled(wrapper.getBooleanValue(CAPTCHA_ENABLED_KEY));
      }

      if (wrapper.has(CAMPAIGN_GUID_KEY))
      {
          b.setCampaignGuid(wrapper.getString(CAMPAIGN_GUID_KEY));
      }

      if (wrapper.has(CLONEABLE_KEY))
      {
          b.setCloneable(wrapper.getBooleanValue(CLONEABLE_KEY));
      }

      if (wrapper.has(EDITABLE_KEY))
      {
          b.setEditable(wrapper.getBooleanValue(EDITABLE_KEY));
      }

      if (wrapper.has(FORM_TYPE_KEY)) {
          // The node's text must equal a FormType constant name exactly, case included; for
          // example "FOO" matches only a constant named FOO, and any other text makes valueOf
          // throw instead of falling back to a default. A non-string node gives null text, which
          // valueOf also rejects.
          b.setFormType(FormType.valueOf(wrapper.getObject(FORM_TYPE_KEY).getNode().textValue()));
      }

      // Built once all keys are applied; the caller's builder still holds the same values
      // afterwards.
      return b.build();
  }
}
