/*
 * Renders the subscription-change confirmation page from a snippet template. Default text
 * parameters are filled in first. The parameter map then gets values that depend on the mode: a
 * preview render uses a placeholder email address, and a request flagged subscriptions_render_only
 * adds the address and unsubscribe flags from a SubscriptionChangeConfirmation stored on the
 * request. Otherwise no address is added. Portal id and a success flag are added in every mode
 * just before the template is bound.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.hubl.util.Snippets;
import com.hubspot.content.model.email.subscriptions.SubscriptionChangeConfirmation;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.BooleanUtils;

@JinjavaDoc(
    value = "Email unsubscribe form",
    params = {
        @JinjavaParam(value = "subheader_text",
            defaultValue = "<p>\n" +
                "If this is not your email address, please ignore this page since the email associated " +
                "with this page was most likely forwarded to you.\n" +
                "</p>",
            desc = "Populates text above the confirmation message"),
        @JinjavaParam(value = "unsubscribe_all_success",
            defaultValue = "You have successfully unsubscribed from all email communications.",
            desc = "Sets the text that will display when someone unsubscribes from all email communications"),
        @JinjavaParam(value = "subscription_update_success",
            defaultValue = "You have successfully updated your email preferences.",
            desc = "Sets the text when a recipient updates his or her subscription preferences")

    },
    snippets = {
        @JinjavaSnippet(code = "{% email_subscriptions_confirmation \"email_subscriptions_confirmation\" %}"),
        @JinjavaSnippet(code = "{% email_subscriptions_confirmation \"email_subscriptions_confirmation\" " +
            "label=\"Subscriptions Update Confirmation\", unsubscribe_all_success=\"You have successfully unsubscribed " +
            "from all email communications.\", subscription_update_success=\"You have successfully updated your email preferences.\", " +
            "subheader_text=\"If this is not your email address, please ignore this page since the email associated " +
            "with this page was most likely forwarded to you.\" %}")
    }
)
public class EmailSubscriptionsConfirmationWidget extends EmailRichTextWidget {

  private static final long serialVersionUID = 2819640983981416129L;

  @Override
  public String getName() {
    return "email_subscriptions_confirmation";
  }

  @Override
  public String render(TagArgs tagArgs, RenderContext2 renderContext) {
    // Defaults match the JinjavaDoc defaultValue entries above; the subheader default contains
    // HTML markup, so the template receives a paragraph element.
    tagArgs.getOrPutParam("subheader_text", "<p>\n" +
        "If this is not your email address, please ignore this page since the email associated " +
        "with this page was most likely forwarded to you.\n" +
        "</p>");
    tagArgs.getOrPutParam("unsubscribe_all_success",
        "You have successfully unsubscribed from all email communications.");
    tagArgs.getOrPutParam("subscription_update_success",
        "You have successfully updated your email preferences.");

    Integer portalId = renderContext.getPortalId();
    // The request is read only in the non-preview branch, where its attributes decide whether
    // confirmation details are added.
    PageUrl pageUrl = renderContext.getRequest();

    Map<String, Object> params = new HashMap<>(tagArgs.getParams());
    if (renderContext.getBufferMode().isPreview()) {
      // Preview shows a dummy email address
      params.put("email_address", "example@email.com");
    } else if (BooleanUtils.isTrue(((Boolean) pageUrl.getAttribute("subscriptions_render_only")))) {
      // Reached only when the flag attribute is Boolean true; BooleanUtils.isTrue treats a missing
      // (null) flag as false. This branch expects the render-context attribute to hold a
      // SubscriptionChangeConfirmation whenever the flag is set.
      SubscriptionChangeConfirmation confirmation =
          (SubscriptionChangeConfirmation) pageUrl.getAttribute("subscriptions_render_context");
      params.putAll(subscriptionParams(confirmation));
    }

    // These are put after the tag parameters and mode values, so they replace any tag parameter
    // named portal_id or success; success is true in every case.
    params.put("portal_id", portalId);
    params.put("success", true);

    return Snippets.template("hubl/email-unsubscribe").bindAll(params).toString();
  }

  // ImmutableMap.of rejects null keys and values, so each getter must return a non-null value; a
  // null email address or flag throws NullPointerException during render.
  private static Map<String, Object> subscriptionParams(SubscriptionChangeConfirmation confirmation) {
    return ImmutableMap.of(
        "email_address", confirmation.getEmailAddress(),
        "is_unsubed_all", confirmation.getIsUnsubscribeAll(),
        "is_resubscribe", confirmation.getIsResubscribe(),
        "is_unsubscribe_all_test", confirmation.getIsTest());
  }
}
