/*
 * Renders the email subscription preferences form through the email-unsubscribe snippet template.
 * render fills default texts into the tag, copies the tag params, and then merges subscription
 * data chosen by mode. In preview mode that data is a sample; on a request flagged as render-only
 * it is built from the SubscriptionPreferencesStatus carried by the request. getSubscriptionData
 * fetches the portal's active definitions and falls back to two example entries.
 * buildSubscriptionParams flattens the status object into template variables, adding optional keys
 * only when their values are present.
 */
package com.hubspot.content;

import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.hubspot.content.hubl.util.Snippets;
import com.hubspot.content.model.email.subscriptions.DetailedSubscriptionStatus;
import com.hubspot.content.model.email.subscriptions.SubscriptionPreferencesStatus;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang.BooleanUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@JinjavaDoc(value = "Email subscription preferences form",
        params = {
                @JinjavaParam(
                        value = "header",
                        desc = "Renders text in an h1 tag above the subscription preferences form",
                        defaultValue = "Communication Preferences"
                ),
                @JinjavaParam(
                        value = "subheader_text",
                        desc = "Populates text below the heading above the unsubscribe preferences",
                        defaultValue = "<p>\n" +
                                "If this is not your email address, please ignore this page since the email associated with this " +
                                "page was most likely forwarded to you.\n" +
                                "</p>"
                ),
                @JinjavaParam(
                        value = "unsubscribe_single_text",
                        desc = "Renders text in a <p class=\"header\"> above the subscription options",
                        defaultValue = "Uncheck the types of emails you do not want to receive:"
                ),
                @JinjavaParam(
                        value = "unsubscribe_all_text",
                        desc = "Renders text in a <p class=\"header\"> above the unsubscribe from all emails checkbox input",
                        defaultValue = "Or check here to never receive any emails:"
                ),
                @JinjavaParam(
                        value = "unsubscribe_all_unsubbed_text",
                        desc = "Populates text within a <p> that renders, if a contact is currently unsubscribed from all emails",
                        defaultValue = "You are presently unsubscribed from all of our emails. Would you like to receive our " +
                                "emails again?"
                ),
                @JinjavaParam(
                        value = "unsubscribe_all_option",
                        desc = "Sets the text next to the unsubscribe from all emails checkbox input",
                        defaultValue = "Unsubscribe me from all mailing lists."
                ),
                @JinjavaParam(
                        value = "button_text",
                        desc = "Sets the text of the submit button that updates subscription preferences",
                        defaultValue = "Update email preferences"
                ),
                @JinjavaParam(
                        value = "resubscribe_button_text",
                        desc = "Sets the text of the submit button for when contacts are resubscribing",
                        defaultValue = "Yes, resubscribe me!"
                ),
        },
        snippets = {
                @JinjavaSnippet(
                        code = "{% email_subscriptions \"email_subscriptions\"  %}"
                ),
                @JinjavaSnippet(
                        code = "{% email_subscriptions \"email_subscriptions\" " +
                                "resubscribe_button_text=\"Yes, resubscribe me!\", " +
                                "unsubscribe_single_text=\"Uncheck the types of emails you do not want to " +
                                    "receive:\", " +
                                "subheader_text=\"If this is not your email address, please ignore this page since the email " +
                                    "associated with this page was most likely forwarded to you.\", " +
                                "unsubscribe_all_unsubbed_text=\"You are presently unsubscribed from all of our " +
                                    "emails. Would you like to receive our emails again?\", " +
                                "button_text=\"Update email preferences\", " +
                                "label=\"Subscription Preferences\", " +
                                "header=\"Communication Preferences\", " +
                                "unsubscribe_all_option=\"Unsubscribe me from all mailing lists.\", " +
                                "unsubscribe_all_text=\"Or check here to never receive any emails:\" %}"
                )
        }
)
public class EmailSubscriptionModule extends EmailRichTextWidget {
    private static final long serialVersionUID = -9143469601778126819L;
    private static final Logger LOG = LoggerFactory.getLogger(EmailSubscriptionModule.class);

    private final SubscriptionDefinitionClient definitionRepository;

    @Inject
    public EmailSubscriptionModule(final SubscriptionDefinitionClient definitionRepository) {
        this.definitionRepository = definitionRepository;
    }

    @Override
    public String getName() {
        return "email_subscriptions";
    }

    // Produces preview data: the subscription list, a placeholder address and unsubed_all set to
    // false. Every real definition gets status false, so none appears subscribed in preview.
    Map<String, Object> getSubscriptionData(int portalId) {
        List<Map<String, Object>> subscriptions = new ArrayList<>();
        try {
            // Only active definitions are kept, each as an immutable map. ImmutableMap.of rejects
            // null values, and that failure is not caught by the IOException handler.
            subscriptions = definitionRepository.listDefinitions(portalId).stream()
                    .filter(ClickProtos.SubscriptionDefinition::getActive)
                    .map(definition -> ImmutableMap.<String, Object>of(
                            "id", definition.getId(),
                            "name", definition.getName(),
                            "description", definition.getDescription(),
                            "status", Boolean.FALSE
                    ))
                    .collect(Collectors.toList());
        } catch (IOException e) {
            // A failed fetch is logged at debug level and leaves the list empty, which triggers
            // the example entries below.
            LOG.debug("Failed to fetch subscription definitions from Email API - using defaults.", e);
        }

        // Runs both when the fetch failed and when the portal has no active definitions.
        if (subscriptions.isEmpty()) {
            Map<String, Object> subscription1 = new HashMap<>();
            subscription1.put("id", 0);
            subscription1.put("name", "Example Subscription #1");
            subscription1.put("description", "Your email type description");
            subscription1.put("status", false);
            subscriptions.add(subscription1);

            // The copy keeps the first entry's id of 0 and its description, so both examples share
            // id 0. Only name and status differ, giving one unchecked and one checked sample.
            Map<String, Object> subscription2 = new HashMap<>(subscription1);
            subscription2.put("name", "Example Subscription #2");
            subscription2.put("status", true);
            subscriptions.add(subscription2);
        }

        Map<String, Object> params = new HashMap<>();
        params.put("subscriptions", subscriptions);
        params.put("email_address", "example@email.com");
        params.put("unsubed_all", false);
        return params;
    }

    @Override
    public String render(WidgetDefinition tag, WidgetContext context) {
        // Each default matches the one declared in the JinjavaDoc annotation. These calls run
        // before the params are copied, so the copy reflects whatever they stored in the tag.
        tag.getOrPutParam("header", "Communication Preferences");
        tag.getOrPutParam("subheader_text", "<p>\n" +
                "If this is not your email address, please ignore this page since the email associated with this page " +
                "was most likely forwarded to you.\n" +
                "</p>");
        tag.getOrPutParam("unsubscribe_single_text", "Uncheck the types of emails you do not want to receive:");
        tag.getOrPutParam("unsubscribe_all_text", "Or check here to never receive any emails:");
        tag.getOrPutParam("unsubscribe_all_unsubbed_text", "You are presently unsubscribed from all of our emails. Would " +
                "you like to receive our emails again?");
        tag.getOrPutParam("unsubscribe_all_option", "Unsubscribe me from all mailing lists.");
        tag.getOrPutParam("button_text", "Update email preferences");
        tag.getOrPutParam("resubscribe_button_text", "Yes, resubscribe me!");

        Integer portalId = context.getPortalId();
        RequestContext2 request = context.getRequest();
        // A new map, so the entries added below do not go into the tag's own params.
        Map<String, Object> params = new HashMap<>(tag.getParams());
        // Preview mode takes precedence over the request flag. BooleanUtils.isTrue treats a
        // missing flag as false, and then the template receives only tag params. In the
        // render-only branch the context attribute is cast to SubscriptionPreferencesStatus.
        // putAll lets these values replace tag params of the same name.
        if (context.getBufferMode().isPreview()) {
            params.putAll(getSubscriptionData(portalId));
        } else if (BooleanUtils.isTrue((Boolean) request.getAttribute("subscriptions_render_only"))) {
            params.putAll(buildSubscriptionParams((SubscriptionPreferencesStatus) request.getAttribute("subscriptions_render_context")));
        }

        // Set last, so these override any same-named key from the tag or the subscription data.
        // success is always false in this render.
        params.put("portal_id", portalId);
        params.put("success", false);

        return Snippets.template("hubl/email-unsubscribe").bindAll(params).toString();
    }

    // email_address, unsubed_all, is_unsubscribe_test, subscriptions and subscription_ids are
    // always set. The other keys appear only when their Optional is present, so the template must
    // treat them as possibly absent.
    private static Map<String, Object> buildSubscriptionParams(SubscriptionPreferencesStatus renderContext) {
        // ImmutableMap.Builder rejects null keys and values, so a null from any getter put here
        // fails with an exception.
        ImmutableMap.Builder<String, Object> subscriptionMap = ImmutableMap.<String, Object>builder()
                .put("email_address", renderContext.getEmailAddress())
                .put("unsubed_all", renderContext.getIsUnsubscribedFromAll())
                .put("is_unsubscribe_test", renderContext.getIsTest());

        List<DetailedSubscriptionStatus> subscriptionStatuses = renderContext.getSubscriptionStatuses();
        List<String> subscriptionIds = subscriptionStatuses.stream()
                .map(DetailedSubscriptionStatus::getId)
                .collect(Collectors.toList());
        // Joined with commas in list order, so ids 3 and 7 give "3,7". An empty status list gives
        // an empty string.
        String subscriptionIdString = Joiner.on(',').join(subscriptionIds);

        subscriptionMap
                .put("subscriptions", subscriptionStatuses)
                .put("subscription_ids", subscriptionIdString);

        if (renderContext.getEmailCampaignId().isPresent()) {
            subscriptionMap.put("email_campaign_id", renderContext.getEmailCampaignId().get());
        }

        // A present contact id also sets is_contact to true; without one, is_contact is not set at
        // all.
        if (renderContext.getContactId().isPresent()) {
            subscriptionMap.put("is_contact", true);
            subscriptionMap.put("contact_id", renderContext.getContactId().get());
        }

        if (renderContext.getSubscriptionChangeSourceOverrideName().isPresent()) {
            subscriptionMap.put("subscription_change_source_override", renderContext.getSubscriptionChangeSourceOverrideName().get());
        }

        if (renderContext.getSentByEventIdCreated().isPresent()) {
            subscriptionMap.put("sent_by_event_id_created", renderContext.getSentByEventIdCreated().get());
        }

        if (renderContext.getSentByEventIdUuid().isPresent()) {
            subscriptionMap.put("sent_by_event_id_uuid", renderContext.getSentByEventIdUuid().get());
        }

        return subscriptionMap.build();
    }
}
