/*
 * Turns a TemplateContext's email into render-ready content by filling the context with style,
 * view-as-page, contact and unsubscribe variables, then choosing the email body to render. prepare
 * drives the flow: it populates variables from the base email and domain settings, copies
 * merge-tag defaults onto the request's geo contact, swaps in an A/B variant or an RSS-built
 * email, escapes the HTML title and stores the result as the context's content. The BufferMode
 * object is shared state: populateTemplateVariables may set its pre-processed flag, and
 * requiresPreProcessing reads that flag. Domain settings are also changed in place when CAN-SPAM
 * settings apply or merge tags pass through.
 */
package com.hubspot.content;

import com.google.common.base.Objects;
import com.hubspot.content.data.email.ABEmailCampaignRepository;
import com.hubspot.content.data.email.CanSpamSettingsRepository;
import com.hubspot.content.hubl.util.Snippets;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.BufferMode;
import com.hubspot.content.model.CanSpamSettings;
import com.hubspot.content.model.DomainSettings;
import com.hubspot.content.model.Email;
import com.hubspot.content.model.SiteSettings;
import com.hubspot.content.model.TemplateSource;
import com.hubspot.content.model.utils.SettingsValueExtractor;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Prepares email content for rendering
 */
@Singleton
public class EmailContentPreparer {

    private static final Logger LOG = LoggerFactory.getLogger(EmailContentPreparer.class);

    /**
     * Looks up the email for a chosen A/B variant.
     */
    private final ABEmailCampaignRepository campaignRepository;
    private final CanSpamSettingsRepository canSpamRepository;
    /**
     * Builds the RSS-to-email version of the email in prepare.
     */
    private final EmailContentBuilder rssEmailConverter;
    private final UngateChecker templateService;
    /**
     * Builds the real and sample unsubscribe URLs in buildUnsubscribeSections.
     */
    private final ContentUrlFactory unsubscribeLinkBuilder;

    @Inject
    public EmailContentPreparer(ABEmailCampaignRepository campaignRepository, CanSpamSettingsRepository canSpamRepository, EmailContentBuilder rssEmailConverter, UngateChecker templateService, ContentUrlFactory unsubscribeLinkBuilder) {
        this.campaignRepository = campaignRepository;
        this.canSpamRepository = canSpamRepository;
        this.rssEmailConverter = rssEmailConverter;
        this.templateService = templateService;
        this.unsubscribeLinkBuilder = unsubscribeLinkBuilder;
    }

    /**
     * The order matters: variables are built from the base email before any A/B or RSS
     * substitution, so flags such as createPage are set on the base email. The title is escaped
     * only after the final email has been chosen.
     */
    public void prepare(TemplateContext c) {

        // Precondition: the context must hold an email, because Optional.get throws
        // NoSuchElementException when it is empty.
        Email email = c.getEmail().get();

        populateTemplateVariables(c, email, c.getDomainSettings(), c.getRequest(), c.getBufferMode());

        applyMergeTagDefaults(c);

        // A/B selection wins over RSS. The RSS email is built only for a preview, a test send or
        // an authenticated request; otherwise the stored email is rendered as is.
        if (email.isAb())
            email = selectAbVariant(email, c.getRequest());
        else if (email.isRssToEmail() && (c.getBufferMode().isPreview() || c.getBufferMode().getIsTestSend() || c.getRequest().isAuthenticated()))
            email = rssEmailConverter.buildRssEmail(c);

        // Runs on the email that will actually be rendered, so a substituted variant or RSS email
        // also gets an escaped title.
        escapeHtmlTitle(email);

        c.setContent(email);
    }

    /**
     * Copies account, contact and owner merge-tag defaults from the domain settings onto the
     * request's geo contact. Nothing happens when the request, the geo contact or the domain
     * settings are missing.
     */
    private void applyMergeTagDefaults(TemplateContext c) {
        if (c.getRequest() != null) {
            Optional<ContactContext> geoContactsOptional = c.getRequest().getGeoContacts();

            DomainSettings domainSettings = c.getDomainSettings();

            if (geoContactsOptional.isPresent() && domainSettings != null) {
                geoContactsOptional.get().setAccountOverrides(c.getDomainSettings().getAccountMergeTagDefaults());
                geoContactsOptional.get().setContactOverrides(c.getDomainSettings().getMergeTagDefaults());
                geoContactsOptional.get().setOwnerOverrides(c.getDomainSettings().getOwnerMergeTagDefaults());
            }
        }
    }

    /**
     * Reads the variant id from the utm_content request parameter and returns the original email
     * if the id is unusable or no variant is found. For example, "42" looks up variant 42, "abc"
     * fails isDigits, and a 25-digit string passes isDigits but overflows parseLong, which the
     * catch turns back into the original email.
     */
    private Email selectAbVariant(Email email, RequestContext2 request) {
        String variantIdString = request.getParameter("utm_content");
        if (!NumberUtils.isDigits(variantIdString))
            return email;

        Long variantId;
        try {
            variantId = Long.parseLong(variantIdString);
        } catch (NumberFormatException e) {
            return email;
        }

        return campaignRepository.findEmailForAbTest(email, variantId)
                .orElse(email);
    }

    private void escapeHtmlTitle(Email email) {
        // The title falls back to the subject when the title is not truthy per Truthiness, so the
        // escaped value comes from whichever one is used.
        email.setHtmlTitle(StringEscapeUtils.escapeHtml(
                Truthiness.truthyOr(email.getHtmlTitle(), email.getSubject())));
    }

    private void populateTemplateVariables(
            TemplateContext c,
            Email email,
            DomainSettings domainSettings,
            RequestContext2 request,
            BufferMode bufferMode
    ) {
        Optional<ContactContext> geoContacts = request.getGeoContacts();

        if (requiresPreProcessing(c, bufferMode, geoContacts)) {
            // Sets the flag on the shared BufferMode, which changes later requiresPreProcessing
            // results: once the flag is set, the template-meta clause stops counting.
            bufferMode.setIsPreProcessedTemplate(true);
        }

        // can't create a page for test sends
        if (bufferMode.isPreview() && !bufferMode.getIsTestSend() && !bufferMode.getIsContentBuffer()) {
            // A page is created only for a plain preview that is neither a test send nor a content
            // buffer.
            email.setCreatePage(true);
        }

        // Validation mode skips the repository lookup. Otherwise CAN-SPAM values are copied into
        // both the domain settings and their nested site settings, because later steps read
        // company data from the domain settings and from the object the snippets use.
        if (!c.isValidationMode()) {
            applyCanSpamSettings(c.getPortalId(), email, domainSettings);
            applyCanSpamSettings(c.getPortalId(), email, domainSettings.getSiteSettings());
        }

        // In pass-through mode, company fields in both settings objects are replaced with
        // site_settings merge tags, so later rendering emits the tags instead of real values.
        if (c.getBufferMode().getIsPassThroughMergetags()) {
            domainSettings.setCompanyName("{{site_settings.company_name}}");
            domainSettings.setCompanyStreetAddress1("{{site_settings.company_street_address_1}}");
            domainSettings.setCompanyStreetAddress2("{{site_settings.company_street_address_2}}");
            domainSettings.setCompanyCity("{{site_settings.company_city}}");
            domainSettings.setCompanyState("{{site_settings.company_state}}");
            domainSettings.setCompanyZip("{{site_settings.company_zip}}");
            domainSettings.setCompanyCountry("{{site_settings.company_country}}");
            domainSettings.setCompanyPhone("{{site_settings.company_phone}}");
            SiteSettings siteSettings = domainSettings.getSiteSettings();
            siteSettings.setCompanyName("{{site_settings.company_name}}");
            siteSettings.setCompanyStreetAddress1("{{site_settings.company_street_address_1}}");
            siteSettings.setCompanyStreetAddress2("{{site_settings.company_street_address_2}}");
            siteSettings.setCompanyCity("{{site_settings.company_city}}");
            siteSettings.setCompanyState("{{site_settings.company_state}}");
            siteSettings.setCompanyZip("{{site_settings.company_zip}}");
            siteSettings.setCompanyCountry("{{site_settings.company_country}}");
            siteSettings.setCompanyPhone("{{site_settings.company_phone}}");
        }

        // This call is made again after the flag above may have been set. It is true for click-map
        // logging or a preview/authenticated request with a valid contact. A request that is
        // neither preview nor authenticated also gets the lazy contact variables.
        if (requiresPreProcessing(c, bufferMode, geoContacts) || (!c.getBufferMode().isPreview() && !c.getRequest().isAuthenticated())) {
            c.put("contact", new ContactVariable("contact"));
            c.put("account", new ContactVariable("account"));
            c.put("company", new ContactVariable("company"));
            c.put("owner", new ContactVariable("owner"));
        }

        c.put("wrap_field_tag", "div");

        // add style settings
        c.put("primary_font", domainSettings.getPrimaryFont());
        c.put("primary_font_color", domainSettings.getPrimaryFontColor());
        c.put("primary_font_size", domainSettings.getPrimaryFontSize());
        c.put("secondary_font", domainSettings.getSecondaryFont());
        c.put("secondary_font_color", domainSettings.getSecondaryFontColor());
        c.put("secondary_font_size", domainSettings.getSecondaryFontSize());
        c.put("body_color", domainSettings.getBodyColor());
        c.put("body_border_color", domainSettings.getBodyBorderColor());
        c.put("body_border_color_choice", domainSettings.getBodyBorderColorChoice());
        c.put("background_color", domainSettings.getBackgroundColor());
        c.put("primary_accent_color", domainSettings.getPrimaryAccentColor());
        c.put("secondary_accent_color", domainSettings.getSecondaryAccentColor());
        c.put("company_can_spam_info", domainSettings.getCompanyCanSpamInfo());
        c.put("email_body_width", domainSettings.getEmailBodyWidth());
        c.put("email_body_padding", domainSettings.getEmailBodyPadding());

        // Adds numeric versions of width and padding next to the raw strings, so templates can do
        // arithmetic with them.
        c.put("email_body_width_num", SettingsValueExtractor.parsePixels(domainSettings.getEmailBodyWidth()));
        c.put("email_body_padding_num", SettingsValueExtractor.parsePixels(domainSettings.getEmailBodyPadding()));

        // The font sizes are normalised after the raw values are put in the context, because
        // addNumericVariant reads them back from the context by key.
        addNumericVariant("primary_font_size", c);
        addNumericVariant("secondary_font_size", c);

        String emailBodyBorderCss = "";
        String emailMainBodyBoxShadowCss = "";

        // A manual choice draws a border in the configured colour. An automatic choice adds a box
        // shadow and derives the top and bottom border colours from the background colour with two
        // different ColorUtils offsets. Any other choice leaves both CSS strings empty.
        if ("BORDER_MANUAL".equals(domainSettings.getBodyBorderColorChoice())) {
            emailBodyBorderCss = "border: 1px solid " + domainSettings.getBodyBorderColor();
        } else if ("BORDER_AUTOMATIC".equals(domainSettings.getBodyBorderColorChoice())) {
            emailMainBodyBoxShadowCss = "0px 1px rgba(0, 0, 0, 0.1)";
            emailBodyBorderCss = "border: 1px solid " + ColorUtils.colorVariant(domainSettings.getBackgroundColor(), -38) + "; border-bottom: 1px solid " + ColorUtils.colorVariant(domainSettings.getBackgroundColor(), -70);
        }
        c.put("email_body_border_css", emailBodyBorderCss);
        c.put("email_main_body_box_shadow_css", emailMainBodyBoxShadowCss);

        // Uses the ecid request parameter when present; otherwise it keeps the
        // encrypted_contact_id merge tag for later substitution.
        String encodedContactId = Objects.firstNonNull(request.getParameter("ecid"), "{{encrypted_contact_id}}");

        // Pass-through mode keeps the view-as-page URL and font colour as merge tags. A created
        // page gets a real URL, or "#" for authenticated requests. Every other case sets empty
        // strings, so templates always find both keys.
        if (bufferMode.getIsPassThroughMergetags()) {
            c.put("view_as_page_url", "{{view_as_page_url}}");
            c.put("view_as_page_section", Snippets.template("context/email-view-as-page-section")
                    .bind("page_url", "{{view_as_page_url}}")
                    .bind("secondary_font_color", "{{secondary_font_color}}")
                    .toString());
        } else if (email.getCreatePage()) {
            String pageUrl;
            if (request.isAuthenticated()) {
                pageUrl = "#";
            } else {
                String templateUrl = ContentUrls.previewUrl(email, bufferMode);
                // Appends ecid with the right separator: "/p" becomes "/p?ecid=X", while "/p?a=1"
                // becomes "/p?a=1&ecid=X".
                pageUrl = String.format("%s%secid=%s", templateUrl, (templateUrl.contains("?") ? "&" : "?"), encodedContactId);
            }

            c.put("view_as_page_url", pageUrl);
            c.put("view_as_page_section", Snippets.template("context/email-view-as-page-section")
                    .bind("page_url", pageUrl)
                    .bind("secondary_font_color", domainSettings.getSecondaryFontColor())
                    .toString());
        } else {
            c.put("view_as_page_url", "");
            c.put("view_as_page_section", "");
        }

        c.put("encrypted_contact_id", encodedContactId);
        // A null subscription name shows as "emails" here. The unsubscribe section applies its own
        // mapping, so its label can differ.
        c.put("subscription_name", java.util.Objects.toString(email.getSubscriptionName(), "emails"));
        c.put("subscription_confirmation_url", "{{subscription_confirmation_url}}");
        // Copies every unsubscribe variable from the returned map into the context.
        buildUnsubscribeSections(email, request, c, bufferMode, geoContacts, domainSettings).entrySet().stream().forEach(pair -> c.put(pair.getKey(), pair.getValue()));
    }

    /**
     * The lookup runs only when the email's CAN-SPAM id is truthy. If the repository finds
     * nothing, the target settings are left unchanged.
     */
    private void applyCanSpamSettings(Integer portalId, Email email, SiteSettings domainSettings) {
        if (Truthiness.truthy(email.getCanSpamSettingsId())) {
            java.util.Optional<CanSpamSettings> canSpamSettings = canSpamRepository.findById(portalId, email.getCanSpamSettingsId());
            if (canSpamSettings.isPresent()) {
                canSpamSettings.get().copyToSiteSettings(domainSettings);
            }
        }
    }

    /**
     * Adds a key_num entry for a context value. For example, Integer 14 is copied as is; "14" is
     * rewritten to "14px" with _num 14; "14px" gives _num 14; "50%" and null add nothing; and text
     * that createNumber cannot parse, such as "abc", adds no _num entry.
     */
    private void addNumericVariant(String key, TemplateContext c) {
        Object val = c.get(key);
        if (val == null)
            return;

        if (Number.class.isAssignableFrom(val.getClass())) {
            c.put(key + "_num", val);
            return;
        }

        String valStr = val.toString();
        if (valStr.endsWith("%")) {
            return;
        } else if (NumberUtils.isDigits(valStr)) {
            // The context value gains "px", but parsing below still uses the original digits in
            // valStr.
            c.put(key, val + "px");
        }

        try {
            Number num = NumberUtils.createNumber(StringUtils.replace(valStr, "px", "").trim());
            c.put(key + "_num", num);
        } catch (NumberFormatException e) {
            return;
        }
    }

    /**
     * Chooses the unsubscribe links in this order. A geo contact with an encrypted contact gets
     * real links. An authenticated preview gets sample links for a fixed example address, pointed
     * at the test paths. Any other authenticated request gets "#". Anything else keeps the merge
     * tags for later substitution. A failure while building links is logged and produces "#".
     */
    private Map<String, Object> buildUnsubscribeSections(Email email, RequestContext2 request, TemplateContext c, BufferMode bufferMode, Optional<ContactContext> geoContacts, SiteSettings domainSettings) {
        Map<String, Object> vars = new HashMap<>();

        String unsubscribeLink = "{{unsubscribe_link}}";
        String unsubscribeLinkAll = "{{unsubscribe_link_all}}";

        if (geoContacts.isPresent() && geoContacts.get().getEncryptedContact() != null) {

            try {
                ContactContext contact = geoContacts.get();

                // The subscription is passed on only when it is truthy per Truthiness and not -1;
                // otherwise it stays empty.
                Optional<Long> subscription = Truthiness.truthy(email.getSubscription()) && !java.util.Objects.equals(email.getSubscription(), -1L)
                        ? Optional.of(email.getSubscription()) : Optional.empty();

                // Widens the contact's campaign id to a Long, or leaves it empty when the id is
                // null.
                java.util.Optional<Long> campaignOpt = contact.getEmailCampaignId() == null
                        ? java.util.Optional.empty()
                        : java.util.Optional.of(contact.getEmailCampaignId().longValue());

                unsubscribeLink = unsubscribeLinkBuilder.createUrlWithDefaults(
                        contact.getEncryptedContact().getPortalId(),
                        contact.getEncryptedContact().getEmail(),
                        OptionalConverter.fromJavaOptional(campaignOpt),
                        OptionalConverter.fromJavaOptional(subscription)).toString();
                unsubscribeLinkAll = unsubscribeLinkBuilder.createUrl(
                        contact.getEncryptedContact().getPortalId(),
                        contact.getEncryptedContact().getEmail(),
                        OptionalConverter.fromJavaOptional(campaignOpt),
                        OptionalConverter.fromJavaOptional(subscription),
                        com.google.common.base.Optional.absent()).toString();
            } catch (Exception e) {
                LOG.error("Error building unsubscribe link", e);
                unsubscribeLink = "#";
                unsubscribeLinkAll = "#";
            }
        } else if (request.isAuthenticated() && bufferMode.isPreview()) {
            String emailAddress = "example@example.com";

            try {
                unsubscribeLink = unsubscribeLinkBuilder.createUrlWithDefaults(
                        c.getPortalId(),
                        emailAddress,
                        com.google.common.base.Optional.absent(),
                        com.google.common.base.Optional.absent()).toString();
                unsubscribeLink = unsubscribeLink.replaceAll("/hs/manage-preferences/unsubscribe", "/hs/manage-preferences/unsubscribe-test");

                unsubscribeLinkAll = unsubscribeLinkBuilder.createUrl(
                        c.getPortalId(),
                        emailAddress,
                        com.google.common.base.Optional.absent(),
                        com.google.common.base.Optional.absent(),
                        com.google.common.base.Optional.absent()).toString();
                unsubscribeLinkAll = unsubscribeLinkAll.replaceAll("/hs/manage-preferences/unsubscribe-all", "/hs/manage-preferences/unsubscribe-all-test");
            } catch (Exception e) {
                LOG.error("Error building fake unsubscribe links", e);
                unsubscribeLink = "#";
                unsubscribeLinkAll = "#";
            }
        } else if (request.isAuthenticated()) {
            unsubscribeLink = "#";
            unsubscribeLinkAll = "#";
        }

        String subscriptionName = email.getSubscriptionName();
        // Only the exact name "Default" is shown as "emails" in the section label; a null name is
        // passed through unchanged.
        if ("Default".equals(subscriptionName)) {
            subscriptionName = "emails";
        }

        // One binding map feeds both the anchor snippet and the preferences snippet, so they share
        // the same link and colour.
        Map<String, Object> linkMap = new HashMap<>();
        linkMap.put("unsubscribe_link", unsubscribeLink);
        linkMap.put("secondary_font_color", domainSettings.getSecondaryFontColor());

        String unsubscribeAnchor = Snippets.template("context/unsubscribe-anchor")
                .bindAll(linkMap)
                .toString();

        String emailPreferences = Snippets.template("context/email-preferences")
                .bindAll(linkMap)
                .toString();

        // The section embeds the already-rendered anchor and preferences HTML, so those must be
        // built first.
        vars.put("unsubscribe_section",
                Snippets.template("context/unsubscribe-section")
                        .bind("subscription_label", subscriptionName)
                        .bind("company_name", domainSettings.getCompanyName())
                        .bind("unsubscribe_anchor", unsubscribeAnchor)
                        .bind("email_preferences", emailPreferences)
                        .toString()
        );

        // The raw links and the anchor are also exposed on their own, so templates can place them
        // outside the full section.
        vars.put("unsubscribe_link", unsubscribeLink);
        vars.put("unsubscribe_link_all", unsubscribeLinkAll);
        vars.put("unsubscribe_anchor", unsubscribeAnchor);
        return vars;
    }

    /**
     * && binds tighter than ||, so the result is true for click-map logging, or for a
     * preview/public-preview/authenticated request with a valid contact, or for a
     * pre-processed-HTML template source that is not yet flagged as pre-processed.
     */
    public static boolean requiresPreProcessing(
            TemplateContext c,
            BufferMode bufferMode,
            Optional<ContactContext> geoContacts) {
        boolean usingTemplateMetaPreProcess = c.getTemplateMeta()
                .map(templateMeta -> templateMeta.getTemplateSource() == TemplateSource.EMAIL_PRE_PROCESSED_HTML)
                .orElse(false);
        boolean isEmailClickMapLogging = c.getBundleRequest().getEmailClickMap();
        boolean isAuthenticated = c.getRequest().isAuthenticated();
        boolean isPreviewForRegenerationMode = bufferMode.isPreview() || bufferMode.getIsPublicPreview();
        // A contact counts as valid only if it exists and has a value for the email property.
        boolean hasValidContact = geoContacts.isPresent()
                && geoContacts.get().hasContact()
                && EmailContentPreparer.resolveEmailDomain(geoContacts.get()).isPresent();

        return isEmailClickMapLogging
                || (isPreviewForRegenerationMode || isAuthenticated) && hasValidContact
                || usingTemplateMetaPreProcess && !bufferMode.getIsPreProcessedTemplate();
    }

    /**
     * Returns the contact's email property value from its property list. It is empty when there is
     * no contact or when the property is missing, because ofNullable turns a null map lookup into
     * empty.
     */
    public static Optional<String> resolveEmailDomain(ContactContext contact) {
        if (!contact.getContact().isPresent()) {
            return Optional.empty();
        }
        return Optional.ofNullable(
                PropertyMaps.toMap(contact.getContact().get().getPropertiesList())
                        .get(ContactProperty2.email.name()));
    }
}
