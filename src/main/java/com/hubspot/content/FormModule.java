/*
 * Renders the form tag. When the request carries a valid thank-you key, it shows the inline
 * response message instead of the form. Otherwise it gathers page, follow-up, redirect,
 * notification and embed settings from the widget definition, the request and injected config into
 * one parameter map. It binds that map to the embed-code template and wraps the result in a titled
 * block. The hourly key from formKeyFor joins the two paths: with the inline-message gate off, an
 * inline response redirects back to this page carrying that key, and a later render's
 * renderInlineMessage accepts it for the current or previous UTC hour.
 */
package com.hubspot.content;

import com.google.common.base.Joiner;
import com.google.common.base.Throwables;
import com.google.common.collect.Lists;
import com.google.seventeen.common.base.Strings;
import com.hubspot.content.data.content.GeneralContentRepository;
import com.hubspot.content.data.email.EmailCampaignRepository;
import com.hubspot.content.hubl.util.Snippets;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.EmailCampaign;
import com.hubspot.content.model.index.dependencies.DependencyType;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

@WidgetParams(params = {
  @WidgetParam(name = "title", type = ParamType2.TEXT),
  @WidgetParam(name = "form_to_use", type = ParamType2.ACCEPTING_CHOICE, choiceType = "form"),
  @WidgetParam(name = "response", type = ParamType2.FORM_RESPONSE),
  @WidgetParam(name = "notifications_are_overridden", type = ParamType2.BOOLEAN)})
@JinjavaDoc(value = "Insert one of the forms created in the Form Manager",
  params = {
    @JinjavaParam(value = "form_to_use", desc = "The form ID of the form to render by default"),
    @JinjavaParam(value = "title", desc = "Populates an h3 header tag above the form"),
    @JinjavaParam(value = "no_title", type = "boolean", desc = "If True, the h3 tag above the title is removed."),
    @JinjavaParam(value = "form_follow_ups_follow_up_type", type = "enum no_action|simple|automation", defaultValue = "no_action", desc = "Specifies follow up action"),
    @JinjavaParam(value = "simple_email_for_live_id", type = "number", desc = "Specifies the ID of the simple follow-up email for the live page"),
    @JinjavaParam(value = "simple_email_for_buffer_id", type = "number", desc = "Specifies the ID of the simple follow-up email for the auto-save version of a page"),
    @JinjavaParam(value = "follow_up_type_simple", type = "boolean", defaultValue = "False", desc = "If true, enables a simple follow-up email"),
    @JinjavaParam(value = "follow_up_type_automation", type = "boolean", defaultValue = "False", desc = "If true, enrolls submissions in a workflow"),
    @JinjavaParam(value = "simple_email_campaign_id", type = "number", desc = "Specifies the ID of the simple follow-up email"),
    @JinjavaParam(value = "form_follow_ups_workflow_id", type = "number", desc = "Specifies the ID of the follow-up workflow"),

    @JinjavaParam(value = "response_redirect_url", desc = "If redirecting to an external page, this parameter specifies the URL to redirect to"),
    @JinjavaParam(value = "response_redirect_id", type = "number", desc = "If redirecting to Acme hosted page, this parameter specifies the page ID of that page"),
    @JinjavaParam(value = "response_response_type", type = "enum inline|redirect", desc = "Determines whether to redirect to another page or to display an inline thank you message on submission"),
    @JinjavaParam(value = "response_message", desc = "Sets an inline thank you message"),

    @JinjavaParam(value = "notifications_are_overridden", type = "boolean", defaultValue = "False", desc = "If True, the form will send notifications to specified addresses selected in the notifications_override_email_addresses"),
    @JinjavaParam(value = "notifications_override_guid_buffer", desc = "ID of override settings in auto-save version of page"),
    @JinjavaParam(value = "notifications_override_guid", desc = "ID of override settings in live version of page"),
    @JinjavaParam(value = "notifications_override_email_addresses", type = "JSON list", desc = "These email addresses will override  the email notification settings set in the form"),

    @JinjavaParam(value = "gotowebinar_webinar_key", desc = "Specifies the GoToWebinar webinar to enroll contacts who submit the form into"),
    @JinjavaParam(value = "sfdc_campaign", desc = "Specifies the Salesforce campaign to enroll contacts who submit the form into")},
  snippets = {
    @JinjavaSnippet(code = "{% form \"my_form\" %}"),
    @JinjavaSnippet(code = "{% form \"my_form\" label=\"My Form\", custom_form_html=None, no_title=False, title=\"\" %}")})
public class FormModule extends AbstractTag {
  private static final long serialVersionUID = -3461842888612889566L;

  public static final int DEFAULT_LIMIT = 10;


  private final UngateChecker featureChecker;
  private final Environment2 environment;
  // Forms host name. It builds the legacy script URL and decides whether the qa environment string
  // is emitted.
  private final Value2<String> domain;
  private final Value2<String> embedLegacyShimUrl;
  // Default embed script URL. Outside production, the _hsFormEmbedUrl request parameter can
  // replace it for a single render.
  private final Value2<String> embedUrl;
  private final EmailCampaignRepository emailCampaignRepository;
  private final NotificationRecipientResolver notificationRecipientResolver;
  private final GeneralContentRepository contentRepository;

  @Inject
  public FormModule(@Named("content.rendering.hsforms.domain") Value2<String> domain,
                    @Named("content.rendering.hsforms.embedLegacyShimUrl") Value2<String> embedLegacyShimUrl,
                    @Named("content.rendering.hsforms.embedUrl") Value2<String> embedUrl,
                    EmailCampaignRepository emailCampaignRepository,
                    NotificationRecipientResolver notificationRecipientResolver,
                    GeneralContentRepository contentRepository,
                    Environment2 environment,
                    UngateChecker featureChecker) {
    this.domain = domain;
    this.embedLegacyShimUrl = embedLegacyShimUrl;
    this.embedUrl = embedUrl;
    this.emailCampaignRepository = emailCampaignRepository;
    this.contentRepository = contentRepository;
    this.notificationRecipientResolver = notificationRecipientResolver;
    this.environment = environment;
    this.featureChecker = featureChecker;
  }

  @Override
  public String getName() {
    return "form";
  }

  // Builds the final HTML in a fixed order: a possible early thank-you return, then the embed code
  // (or default HTML when that is blank), then the optional title wrapper, then registration of
  // the form as a render dependency.
  @Override
  public String render(WidgetDefinition definition, WidgetContext context) {
    RequestContext2 request = context.getRequest();
    Content content = context.getContent();
    // A non-blank result returns straight away. That skips the embed code, the title wrapper and
    // the dependency registration for this render.
    String message = renderInlineMessage(request, content, definition);
    if (StringUtils.isNotBlank(message)) {
      return message;
    }

    String formBody = "";
    // With no form id, the whole embed block is skipped and formBody stays empty, so the default
    // form HTML is used below.
    String formId = definition.getString("form_to_use", null);
    if (StringUtils.isNotBlank(formId)) {
      Map<String, Object> formParams = new HashMap<>();
      formParams.put("form_key", definition.getName());
      formParams.put("form_guid", formId);
      // A random value in the range 0 to 9999, drawn fresh on each render.
      formParams.put("form_instance_id", ThreadLocalRandom.current().nextInt(10_000));
      formParams.put("js_footer_assets", context.getJsFooterAssets());
      formParams.put("start_script", "<script");
      formParams.put("end_script", "</script>");

      String customFormHtml = definition.getString("custom_form_html", "");
      // Custom HTML is passed on only if it mentions the selected form id. HTML written for
      // another form is dropped, so the template gets an empty string.
      if (!customFormHtml.contains(formId)) {
        customFormHtml = "";
      }
      formParams.put("custom_form_html", customFormHtml);

      // Without content this stays the literal text "null" and is passed to the template escaped
      // as a script string.
      String pageTitle = "null";
      Integer portalId = context.getPortalId();

      formParams.put("portal_id", portalId);

      // Page id fallback order: the analytics page id if non-empty, else the numeric content id if
      // non-null and non-zero, else "1". For example, content with id 42 and no analytics id gives
      // "42".
      String pageId = "1";

      if (content != null) {
        if (!Strings.isNullOrEmpty(content.getAnalyticsPageId())) {
          pageId = content.getAnalyticsPageId();
        } else if (content.getId() != null && content.getId() != 0) {
          pageId = content.getId().toString();
        }
        pageTitle = content.getHtmlTitle();

        if (content.getAbTestId() != null && content.getAbTestId() > 0) {
          formParams.put("ab_test_id", content.getAbTestId());
        }

        formParams.put("content_type", content.getAnalyticsPageType());
      }

      formParams.put("page_id", pageId);
      // Escaped for ECMAScript, so quotes or line breaks in the HTML title cannot end the script
      // string it is placed in.
      formParams.put("page_name", StringEscapeUtils.escapeEcmaScript(pageTitle));


      // Both stay 0 unless a simple follow-up is enabled and an email id is found. Zero means the
      // follow-up keys are left out of the map.
      Long followUpEmailId = 0L;
      Long followUpEmailCampaignId = 0L;

      String followUpForward = definition.getString("form_follow_ups_follow_up_type", "no_action");
      boolean followUpForwardSimple = definition.getBoolean("follow_up_type_simple", Boolean.FALSE);
      boolean followUpForwardAuto = definition.getBoolean("follow_up_type_automation", Boolean.FALSE);
      // Either the type string containing "simple" or the boolean flag turns this on. The two are
      // not exclusive, so automation can be enabled as well.
      if (followUpForward.contains("simple") || followUpForwardSimple) {
        // Use live content id if available
        followUpEmailId = definition.getLong("simple_email_for_live_id", 0L);

        // Use buffer content id if live copy is unavailable
        if (followUpEmailId == 0L) {
          followUpEmailId = definition.getLong("simple_email_for_buffer_id", 0L);
        }

        // If either live or buffer copy available, fetch active campaign associated with each respective content_id
        if (followUpEmailId != 0L) {
          // An active campaign for the email content wins. Without one, the campaign id stored on
          // the definition is used, which may itself be 0.
          Optional<EmailCampaign> activeCampaign = emailCampaignRepository.findActiveByContentId(portalId, followUpEmailId);
          if (activeCampaign.isPresent()) {
            followUpEmailCampaignId = activeCampaign.get().getApiEmailCampaignId();
          } else {
            followUpEmailCampaignId = definition.getLong("simple_email_campaign_id", 0L);
          }
        }
      }
      // The email id and its campaign id are added together, and only when an email id was found.
      if (followUpEmailId != 0L) {
        formParams.put("follow_up_email_id", followUpEmailId);
        formParams.put("follow_up_email_campaign_id", followUpEmailCampaignId);
      }

      Integer workFlowId = 0;
      if (followUpForward.contains("automation") || followUpForwardAuto) {
        workFlowId = definition.getInteger("form_follow_ups_workflow_id", 0);
      }
      // Always set, so the template gets 0 when automation is off or no workflow id is stored.
      formParams.put("automation_work_flow_id", workFlowId);

      // Redirect
      if (featureChecker.isUngated("Forms:COS:InlineMessage", portalId)) {
        // With the inline-message gate on, an inline response puts the message itself into the map
        // and sets no redirect_url. A blank message leaves both keys out.
        if (definition.getString("response_response_type", "").equals("inline")) {
          if (!StringUtils.isBlank(definition.getString("response_message", null))) {
            formParams.put("inline_message", definition.getString("response_message", null));
          }
        } else {
          // URL source order: response_redirect_url, then the older redirect_url key, then the
          // empty string.
          String redirectUrl = definition.getString("response_redirect_url", definition.getString("redirect_url", ""));

          // A non-zero page id overrides the URL with that page's absolute URL when the page is
          // found. A found page with a null URL gives "". A missing page keeps the URL above.
          long redirectId = definition.getLong("response_redirect_id", 0L);
          if (redirectId != 0L) {
            Optional<Content> redirectContent = contentRepository
              .findById(portalId,
                redirectId);
            if (redirectContent.isPresent()) {
              redirectUrl = Strings.nullToEmpty(redirectContent.get().getAbsoluteUrl());
            }
          }
          formParams.put("redirect_url", encodeRedirectUrl(redirectUrl));
        }
      } else {
        // With the gate off, the same redirect lookup runs first. An inline response then replaces
        // it with a link back to this page.
        String redirectUrl = definition.getString("response_redirect_url", definition.getString("redirect_url", ""));
        long redirectId = definition.getLong("response_redirect_id", 0L);
        if (redirectId != 0L) {
          Optional<Content> redirectContent = contentRepository
              .findById(portalId,
                  redirectId);
          if (redirectContent.isPresent()) {
            redirectUrl = Strings.nullToEmpty(redirectContent.get().getAbsoluteUrl());
          }
        }
        // The return link is scheme, domain and path, plus portalId, the hourly hsFormKey and any
        // preview_key, ending with an anchor named after the widget. That way the next render
        // matches the key and scrolls to the message.
        if (definition.getString("response_response_type", "").equals("inline")) {
          redirectUrl =
            request.getScheme() + "://" + request.getDomain() + request.getPath() + "?portalId=" + portalId + "&hsFormKey="
              + formKeyFor(ZonedDateTime.now(ZoneOffset.UTC), definition.getName())
            + (Truthiness.truthy(request.getParameter("preview_key")) ? "&preview_key=" + request.getParameter("preview_key") : "")
              + "#" + definition.getName();
        }
        formParams.put("redirect_url", encodeRedirectUrl(redirectUrl));
      }

      // Notifications
      String notificationOverrides = "";
      formParams.put("preview", context.getBufferMode().isPreview());
      // Overrides apply only when the flag is set. Otherwise the guid is sent as "" and no
      // recipients key is added.
      if (definition.getBoolean("notifications_are_overridden", Boolean.FALSE)) {
        notificationOverrides = definition.getString("notifications_override_guid", "");
        List<String> emailAddresses = definition.getList("notifications_override_email_addresses", Lists.newArrayList());
        // The list is comma-joined before resolving, e.g. ["a", "b"] becomes "a,b". An empty list
        // gives "".
        String delimitedAddresses = Joiner.on(',').join(emailAddresses);

        formParams.put("notification_recipients", notificationRecipientResolver.resolveRecipients(delimitedAddresses, portalId));
      }

      formParams.put("notification_override_guid", notificationOverrides);
      // This is the negation of the legacy-embed gate: true when that gate is off for the portal.
      formParams.put("forms_next_ungated", !featureChecker.isUngated("forms-legacy-embed", portalId));

      formParams.put("embed_legacy_shim_url", embedLegacyShimUrl.get());
      String realEmbedUrl = embedUrl.get();
      if (!environment.isProd() && request.getParameter("_hsFormEmbedUrl") != null) {
        realEmbedUrl = request.getParameter("_hsFormEmbedUrl");
      }

      formParams.put("embed_url", realEmbedUrl);
      String host = domain.get();
      formParams.put("forms_legacy_url", "//" + host + "/forms/current.js");
      // A host containing "qa" adds an env entry to the embed options. Any other host adds
      // nothing.
      formParams.put("env_str", host.contains("qa") ? "env: \"qa\"," : "");
      formParams.put("gotowebinar_webinar_key", definition.getString("gotowebinar_webinar_key", ""));
      formParams.put("sfdc_campaign", definition.getString("sfdc_campaign", ""));

      // Renders the form embed code.
      try {
        // The template gets every key gathered above. Keys that were skipped are simply absent,
        // not null.
        formBody = Snippets.template("hubl/form-widget-embed-code-template")
          .bindAll(formParams)
          .toString();
      } catch (Exception e) {
        // Any failure while rendering is rethrown unchecked, which aborts the whole tag render.
        throw Throwables.propagate(e);
      }
    }

    // A blank body covers two cases: no form was selected, or the template produced only
    // whitespace.
    if (StringUtils.isBlank(formBody)) {
      formBody = Snippets.forName("hubl/form-widget-default-form-html");
    }

    // The title wrapper is on by default. Only a true no_title returns the bare form HTML.
    if (!definition.getBoolean("no_title", Boolean.FALSE)) {
      formBody = Snippets.template("hubl/form-widget-no-title")
          .bind("title_tag", definition.getModuleTitleTag())
          .bind("name", definition.getName())
          .bind("title", definition.getString("title", ""))
          .bind("html", formBody)
          .toString();
    }
    JinjavaInterpreter interpreter = JinjavaInterpreter.getCurrent();
    // Registration uses the raw form_to_use value, so a blank but non-null id is still recorded.
    if (formId != null) {
      interpreter.getContext().addDependency(DependencyType.FORM.getType(), formId);
    }
    return formBody;

  }

  // Returns the content group id when it is truthy, otherwise the content's own id.
  public static Long getContentGroupOrId(Content content) {
    return Truthiness.truthy(content.getContentGroupId()) ? content.getContentGroupId() : content.getId();
  }

  // Hashes "form-" + name + "-" + the UTC hour as yyyyMMddHH with MD5. The key changes every hour
  // and differs per widget name. Callers pass the current time so renderInlineMessage can
  // recompute it.
  public static String formKeyFor(ZonedDateTime dt, String name) {
    return DigestUtils.md5Hex("form-" + name + "-" + dt.format(DateTimeFormatter.ofPattern("yyyyMMddHH")));
  }

  // Returns the rendered thank-you HTML, or null when there is no content, no hsFormKey, a blank
  // message, or a key from neither the current nor the previous hour.
  public static String renderInlineMessage(RequestContext2 request, Content content, WidgetDefinition definition) {
    if (content != null) {
      // The redirect_url is appended with this form key when the response type is inline.
      // The key is checked against the current and most recent hour so that it expires.
      String formKey = request.getParameter("hsFormKey");

      // An empty default means a missing message turns the feature off, whatever key is supplied.
      String message = definition.getString("response_message", "");
      if (StringUtils.isNotBlank(formKey) && StringUtils.isNotBlank(message)) {
        String thisHourKey = formKeyFor(ZonedDateTime.now(ZoneOffset.UTC), definition.getName());
        String lastHourKey = formKeyFor(ZonedDateTime.now(ZoneOffset.UTC).minusHours(1), definition.getName());
        // Accepting the previous hour's key lets a link generated at 14:59 still work at 15:30.
        // That gives a lifetime of just over one hour up to two hours, depending on when in the
        // hour the key was made.
        if (thisHourKey.equals(formKey) || lastHourKey.equals(formKey)) {
          // this form is used for a one time thank you message.
          return String.format("<a name=\"%s\"></a>%s", definition.getName(), JinjavaInterpreter.getCurrent().renderFlat(message));
        }
      }
    }

    return null;
  }

  // Falsy URLs come back unchanged. Others are trimmed, spaces become %20, and the result is
  // escaped for ECMAScript. For example, " /thank you " becomes "/thank%20you" with the slash
  // escaped as "\/".
  private static String encodeRedirectUrl(String url) {
    if (!Truthiness.truthy(url)) {
      return url;
    }
    return StringEscapeUtils.escapeEcmaScript(StringUtils.replace(url.trim(), " ", "%20"));
  }
}
