/*
 * Renders the "classic_form" tag as form markup, or as an inline thank-you message when the
 * current request marks this form as already submitted. For a fresh render, buildFormHtml works
 * out which page hosts the form and collects the tag's parameters into one map. It HTML-escapes
 * several text fields and encrypts the notification addresses and a page check key with the
 * injected Crypter. It then binds the map into the "hubl/classic-form-html" snippet. The injected
 * API base URL supplies the form's submit address.
 */
package com.hubspot.content;

import com.google.common.base.Strings;
import com.hubspot.content.hubl.util.Snippets;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.ContentGroup;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.commons.lang3.StringEscapeUtils;
import org.keyczar.Crypter;
import org.keyczar.exceptions.KeyczarException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@JinjavaDoc(
    value = "A classic form",
    hidden = true,
    params = {
        @JinjavaParam(
            value = "form_guid",
            desc = "Specifies which form to load by default, based on the Form ID"),
        @JinjavaParam(
            value = "inline_thank_you_message",
            desc = "Inline thank-you message content"),
        @JinjavaParam(
            value = "custom_form_html",
            desc = "Custom markup for form"),
        @JinjavaParam(
            value = "custom_form_css",
            desc = "Custom CSS for form"),
        @JinjavaParam(
            value = "submit_button_label",
            desc = "",
            defaultValue = "Submit"),
        @JinjavaParam(
            value = "title",
            desc = "Populates an h3 header tag above the form"),
        @JinjavaParam(
            value = "fields",
            desc = "JSON list of form fields",
            type = "json list"),
        @JinjavaParam(
            value = "form_name",
            desc = "Internal form name"),
        @JinjavaParam(
            value = "email_body",
            desc = "Email body of simple follow-up email"),
        @JinjavaParam(
            value = "email_from",
            desc = "Email from address of simple follow-up email"),
        @JinjavaParam(
            value = "email_subject",
            desc = "Subject of simple follow-up email"),
        @JinjavaParam(
            value = "sfdc_campaign_id",
            desc = "Specifies the Salesforce campign to enroll contacts who submit the form into"),
        @JinjavaParam(
            value = "notify_email_addresses",
            desc = "List of email addresses to be notified on submission"),
        @JinjavaParam(
            value = "form_id",
            desc = "Specifies which form to load by default, based on the Form ID"),
        @JinjavaParam(
            value = "redirect_url",
            desc = "URL to redirect to"),
        @JinjavaParam(
            value = "notify_email_subject",
            desc = "Subject of notification email"),
    })
public class ClassicFormTag extends AbstractTag {
  private static final long serialVersionUID = 223696316837450137L;

  private static final Logger LOG = LoggerFactory.getLogger(ClassicFormTag.class);

  // Encrypts notify_email_addresses and the s_check_key value; if encryption fails, the error is
  // logged and rendering goes on.
  private final Crypter crypter;
  private final ConfigValue<String> apiBaseUrl;

  @Inject
  public ClassicFormTag(
      Crypter crypter,
      @Named("hubspot.content.api.v4.baseUrl") ConfigValue<String> apiBaseUrl
  ) {
    this.crypter = crypter;
    this.apiBaseUrl = apiBaseUrl;
  }

  @Override
  public String getName() {
    return "classic_form";
  }

  @Override
  public String render(WidgetDefinition definition, WidgetContext context) {
    RequestContext2 ctx = context.getRequest();
    // Identifies the form for the submission check: the "form_guid" parameter, with the tag name
    // "classic_form" as the default.
    String formIdentifier =
        definition.getString("form_guid", getName());
    // The request parameter is "classic_form_submission_" followed by the identifier, with each
    // run of non-word characters turned into "_". So form_guid "ab-12 cd" checks
    // "classic_form_submission_ab_12_cd", and a truthy value there returns the thank-you message
    // instead of the form.
    if (Truthiness.truthy(
        ctx.getParameter(getName() + "_submission_" +
            formIdentifier.replaceAll("\\W+", "_")))
    ) {
      return definition.getString("inline_thank_you_message", "");
    } else {
      return buildFormHtml(definition, context);
    }
  }

  private String buildFormHtml(
      WidgetDefinition definition,
      WidgetContext context
  ) {
    // Used when neither content nor a content group is present: empty name and URL, and page id
    // "0".
    String pageName = "";
    String pageUrl = "";
    String pageId = "0";
    Content content = context.getContent();
    ContentGroup contentGroup = context.getContentGroup();

    // Page identity is chosen in priority order: content with an analytics page id, then content
    // with a truthy id, then the content group, which takes its URL from the current request.
    if(content != null && !Strings.isNullOrEmpty(content.getAnalyticsPageId())) {
      pageName = content.getHtmlTitle();
      pageUrl = content.getAbsoluteUrl();
      pageId = content.getAnalyticsPageId();
    } else if(content != null && Truthiness.truthy(content.getId())) {
      pageName = content.getHtmlTitle();
      pageUrl = content.getAbsoluteUrl();
      pageId = content.getId().toString();
    } else if(contentGroup != null){
      pageName = contentGroup.getHtmlTitle();
      pageUrl = context.getRequest().getUrl();
      pageId = contentGroup.getId().toString();
    }

    Map<String, Object> widgetData = new HashMap<>();

    widgetData.put("custom_form_html", definition.getString("custom_form_html", ""));
    widgetData.put("custom_form_css", definition.getString("custom_form_css", ""));
    // The submit method and button names are suffixed with the widget name; a widget named
    // "signup" gets the method name "hs_form_submit_signup".
    String methodKey = "hs_form_submit_" + definition.getName();
    widgetData.put("submit_method_name", methodKey);
    widgetData.put("submit_button_label", definition.getString("submit_button_label", "Submit"));
    widgetData.put("submit_button_name", "hs_form_submit_button_" + definition.getName());
    widgetData.put("title", definition.getString("title", ""));
    widgetData.put("module_title_tag", definition.getModuleTitleTag());
    widgetData.put("key", definition.getName());
    // Built from the injected base URL and the portal id: base "B" and portal 42 give
    // "B/legacy/forms/42?casing=ignore".
    widgetData.put("form_action", this.apiBaseUrl.get() + "/legacy/forms/" + context.getPortalId() + "?casing=ignore");
    // The raw "fields" parameter is serialized to JSON and handed to the snippet as the form
    // schema.
    widgetData.put("schema", Json.toJson(definition.getParams().get("fields")));
    widgetData.put("form_name", StringEscapeUtils.escapeHtml4(definition.getString("form_name", "")));
    widgetData.put("form_guid", definition.getString("form_guid", ""));
    widgetData.put("email_body", StringEscapeUtils.escapeHtml4(definition.getString("email_body", "")));
    widgetData.put("email_from", definition.getString("email_from", ""));
    widgetData.put("email_subject", StringEscapeUtils.escapeHtml4(definition.getString("email_subject", "")));
    widgetData.put("page_name", StringEscapeUtils.escapeHtml4(pageName));
    widgetData.put("page_url", pageUrl);
    widgetData.put("page_id", pageId);
    widgetData.put("sfdc_campaign_id", definition.getString("sfdc_campaign_id", ""));

    String notify_email_addresses = definition.getString("notify_email_addresses", "");

    // Both encryptions share one try block. If the first throws, neither "notify_email_addresses"
    // nor "s_check_key" reaches the map; if only the second throws, the addresses stay and the
    // check key is absent.
    try {
      widgetData.put("notify_email_addresses", Truthiness.truthy(notify_email_addresses) ? crypter.encrypt(notify_email_addresses) : "");
      // The form guid and page id are joined with no separator, so guid "f1" on page "42" encrypts
      // "f142".
      String pageGuid = String.format("%s%s", definition.getString("form_guid",""), pageId);
      widgetData.put("s_check_key", crypter.encrypt(pageGuid));
    } catch (KeyczarException e) {
      LOG.error("Error encrypting notify_email_addresses", e);
    }

    widgetData.put("notify_email_subject", definition.getString("notify_email_subject", ""));
    widgetData.put("form_id", definition.getString("form_id", ""));
    widgetData.put("redirect_url", definition.getString("redirect_url", ""));

    return Snippets.template("hubl/classic-form-html")
        .bindAll(widgetData)
        .toString();
  }
}
