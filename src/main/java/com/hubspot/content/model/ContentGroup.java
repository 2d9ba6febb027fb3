/*
 * Models a content group stored in the content_groups table. A few typed columns (ids, name,
 * domain, timestamps, state) are held in fields, and most settings are read from and written to
 * the inherited JSON body under snake_case keys through getValue, getValueOrSupplied and putPojo.
 * Setting created or updated also fills the matching UTC ZonedDateTime, and an explicitly set
 * domain shadows any resolved domain. Derived views such as getAnalyticsPageId, getUrlBase,
 * getLocale and getUsesDefaultTemplate combine these sources. getLocale caches its result, so it
 * reflects the body's language only as of its first call.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonView;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.hubspot.content.Converted;
import com.hubspot.content.Indexed;
import com.hubspot.content.EqualOperator;
import com.hubspot.content.GreaterOperator;
import com.hubspot.content.LessOperator;
import com.hubspot.content.InOperator;
import com.hubspot.content.LessOrEqualOperator;
import com.hubspot.content.GreaterOrEqualOperator;
import com.hubspot.content.RangeOperator;
import com.hubspot.content.BeanProperty2;
import com.hubspot.content.NamingStrategy;
import com.hubspot.content.ApiFieldPath;
import com.hubspot.content.JsonDefault;
import com.hubspot.content.Tracked;
import com.hubspot.content.Versioned;
import com.hubspot.content.PersistentModel;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.utils.TypeReferences;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.LocaleUtils;

@NamingStrategy(value = PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContentGroup extends JsonBodiedEntity implements PersistentModel<Long>, ContentBase {

    private static final long serialVersionUID = -4657759807884016555L;

    /**
     * id and name are annotated for equality and IN lookups only, while created and updated below
     * also accept greater, less, or-equal and range operators.
     */
    @Indexed
    @Converted({EqualOperator.class, InOperator.class})
    @Versioned
    private Long id;

    @Versioned
    private Integer portalId;

    private Long siteId;

    @Indexed
    @Converted({EqualOperator.class, InOperator.class})
    private String name;

    private Integer categoryId;

    /**
     * Stays null until setDeletedAt is called, because that setter takes a primitive long and
     * there is no other assignment.
     */
    private Long deletedAt;

    @Versioned
    @Converted({EqualOperator.class, GreaterOperator.class, LessOperator.class, LessOrEqualOperator.class, GreaterOrEqualOperator.class, RangeOperator.class})
    private Long created;

    /**
     * Filled only inside setCreated and has no setter, so going through setCreated is the sole way
     * to populate it; updatedDateTime works the same way through setUpdated.
     */
    @Tracked
    private ZonedDateTime createdDateTime;

    @Converted({EqualOperator.class, GreaterOperator.class, LessOperator.class, LessOrEqualOperator.class, GreaterOrEqualOperator.class, RangeOperator.class})
    private Long updated;

    @Tracked
    private ZonedDateTime updatedDateTime;

    @Converted(EqualOperator.class)
    private String domain;

    /**
     * Consulted only while domain is not truthy; see getResolvedDomain and setResolvedDomain.
     */
    @Tracked
    private String resolvedDomain;

    @Tracked
    private String state;

    @Tracked
    private boolean potentiallyStale;

    /**
     * Lazily filled cache for getLocale; it is not refreshed when the language key in the body
     * changes afterwards.
     */
    private Locale locale;

    @Tracked
    private String absoluteUrl;

    @Tracked
    private String liveDomain;

    public ContentGroup() {
    }

    /**
     * Copies page metadata into the JSON body under the keys the getters below read (description,
     * html_keywords, html_title). The canonical URL is stored under absoluteUri, and only name
     * becomes a field.
     */
    public ContentGroup(PageMeta pageMeta) {
        putPojo("description", pageMeta.getMetaDescription());
        putPojo("html_keywords", pageMeta.getMetaKeywords());
        putPojo("html_title", pageMeta.getHtmlTitle());
        putPojo("absoluteUri", pageMeta.getCanonicalUrl());
        setName(pageMeta.getName());
    }

    /**
     * Prefers the legacy tab id from the body over the row id, widening it to long. For example,
     * legacy_tab_id 42 yields 42L even when id is 7. Without a legacy id, id is returned, which
     * may itself be null.
     */
    public Long getAnalyticsPageId() {
        Integer legacyTabId = getLegacyTabId();
        if (legacyTabId != null) {
            return legacyTabId.longValue();
        } else {
            return id;
        }
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    @BeanProperty2("portalId")
    public Integer getPortalId() {
        return portalId;
    }

    @Override
    public void setPortalId(Integer portalId) {
        this.portalId = portalId;
    }

    public Long getSiteId() {
        return siteId;
    }

    public void setSiteId(Long siteId) {
        this.siteId = siteId;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public Long getDeletedAt() {
        return deletedAt;
    }

    @Override
    public void setDeletedAt(long deletedAt) {
        this.deletedAt = deletedAt;
    }

    public ZonedDateTime getCreatedDateTime() {
        return createdDateTime;
    }

    @Override
    public Long getCreated() {
        return created;
    }

    @Override
    public void setCreated(long created) {
        this.created = created;

        // Only a truthy timestamp refreshes createdDateTime, interpreted as epoch milliseconds at
        // the UTC offset. Otherwise the previous derived value is kept, so created and
        // createdDateTime can disagree after a non-truthy assignment.
        if (Truthiness.truthy(created)) {
            this.createdDateTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(created), ZoneOffset.UTC);
        }
    }

    @Override
    public Long getUpdated() {
        return updated;
    }

    public ZonedDateTime getUpdatedDateTime() {
        return updatedDateTime;
    }

    @Override
    public void setUpdated(long updated) {
        this.updated = updated;

        // Same derivation as setCreated: a truthy value becomes a UTC date-time from epoch
        // milliseconds, and a non-truthy one leaves updatedDateTime unchanged.
        if (Truthiness.truthy(updated)) {
            this.updatedDateTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(updated), ZoneOffset.UTC);
        }
    }

    /**
     * Returns domain whenever it is truthy and falls back to the stored resolved domain otherwise,
     * via Truthiness.truthyOr.
     */
    public String getResolvedDomain() {
        return Truthiness.truthyOr(domain, resolvedDomain);
    }

    /**
     * Ignores the call while an explicit domain is truthy, so the resolved value never shadows it.
     * A resolved value stored before domain was set becomes visible again once domain stops being
     * truthy.
     */
    public void setResolvedDomain(String resolvedDomain) {
        if (Truthiness.truthy(domain)) {
            return;
        }

        this.resolvedDomain = resolvedDomain;
    }

    @Override
    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * Body-backed accessors from here on read snake_case keys from the JSON body, passing the
     * second argument to getValue as the default for the key. Setters write back through putPojo.
     */
    @Override
    public String getSlug() {
        return getValue("slug", "", String.class);
    }

    public void setSlug(String slug) {
        putPojo("slug", slug);
    }

    public String getDescription() {
        return getValue("description", "", String.class);
    }

    public String getPublicTitle() {
        return getValue("public_title", "", String.class);
    }

    public void setPublicTitle(String title) {
        putPojo("public_title", title);
    }

    @Override
    public String getHtmlTitle() {
        return getValue("html_title", "", String.class);
    }

    public String getHtmlHead() {
        return getValue("html_head", "", String.class);
    }

    /**
     * The shared flags for head, footer and item template default to true, as do allow_comments
     * and use_featured_image_in_summary; most other boolean settings here default to false.
     */
    public boolean getHtmlHeadIsShared() {
        return getValue("html_head_is_shared", Boolean.valueOf(true), Boolean.class);
    }

    public String getPostHtmlHead() {
        return getValue("post_html_head", "", String.class);
    }

    public String getHtmlFooter() {
        return getValue("html_footer", "", String.class);
    }

    public boolean getHtmlFooterIsShared() {
        return getValue("html_footer_is_shared", Boolean.valueOf(true), Boolean.class);
    }

    public String getPostHtmlFooter() {
        return getValue("post_html_footer", "", String.class);
    }

    /**
     * List and map settings pass a constructor reference as the supplier, so the fallback is a
     * newly created empty collection rather than a constant.
     */
    public List<Map<String, Object>> getAttachedStylesheets() {
        return getValueOrSupplied("attached_stylesheets", ArrayList::new, TypeReferences.MAP_LIST);
    }

    public List<String> getHtmlKeywords() {
        return getValueOrSupplied("html_keywords", ArrayList::new, TypeReferences.STRING_LIST);
    }

    public int getPostsPerListingPage() {
        return getValue("posts_per_listing_page", Integer.valueOf(10), Integer.class);
    }

    public int getPostsPerRssFeed() {
        return getValue("posts_per_rss_feed", Integer.valueOf(10), Integer.class);
    }

    public boolean getAllowComments() {
        return getValue("allow_comments", Boolean.valueOf(true), Boolean.class);
    }

    public int getCloseCommentsOlder() {
        return getValue("close_comments_older", Integer.valueOf(0), Integer.class);
    }

    public boolean getCommentModeration() {
        return getValue("comment_moderation", Boolean.valueOf(false), Boolean.class);
    }

    public List<String> getCommentNotificationEmails() {
        return getValueOrSupplied("comment_notification_emails", ArrayList::new, TypeReferences.STRING_LIST);
    }

    public String getCommentVerificationText() {
        return getValue("comment_verification_text", "", String.class);
    }

    public boolean getCaptchaAlways() {
        return getValue("captcha_always", Boolean.valueOf(false), Boolean.class);
    }

    public int getCaptchaAfterDays() {
        return getValue("captcha_after_days", Integer.valueOf(7), Integer.class);
    }

    /**
     * Numeric view of the layout id; getUsesDefaultTemplate reads the same key as text to detect
     * non-numeric values.
     */
    public Long getItemLayoutId() {
        return getValue("item_layout_id", null, Long.class);
    }

    public String getItemTemplatePath() {
        return getValue("item_template_path", "", String.class);
    }

    public Long getListingLayoutId() {
        return getValue("listing_layout_id", null, Long.class);
    }

    public String getListingTemplatePath() {
        return getValue("listing_template_path", "", String.class);
    }

    public boolean getItemTemplateIsShared() {
        return getValue("item_template_is_shared", Boolean.valueOf(true), Boolean.class);
    }

    public boolean getUsesDefaultTemplate() {
        // Reads the layout id as text. "12" yields false, while "12.5" or "-3" yields true,
        // because StringUtils.isNumeric accepts only digit characters.
        String value = getValue("item_layout_id", null, String.class);
        // a non-empty, non-numeric layout id refers to a default template
        return value != null && !value.equals("") && !StringUtils.isNumeric(value);
    }

    public String getDefaultGroupStyleId() {
        return getValue("default_group_style_id", "", String.class);
    }

    public boolean getShowSummaryInListing() {
        return getValue("show_summary_in_listing", Boolean.valueOf(false), Boolean.class);
    }

    public void setShowSummaryInListing(boolean showSummaryInListing) {
        putPojo("show_summary_in_listing", showSummaryInListing);
    }

    public void setAllowComments(boolean allowComments) {
        putPojo("allow_comments", allowComments);
    }

    public boolean getShowSummaryInRss() {
        return getValue("show_summary_in_rss", Boolean.valueOf(false), Boolean.class);
    }

    public void setShowSummaryInRss(boolean showSummaryInRss) {
        putPojo("show_summary_in_rss", showSummaryInRss);
    }

    public boolean getShowSummaryInEmails() {
        return getValue("show_summary_in_emails", Boolean.valueOf(false), Boolean.class);
    }

    public void setShowSummaryInEmails(boolean showSummaryInEmails) {
        putPojo("show_summary_in_emails", showSummaryInEmails);
    }

    public boolean getUseFeaturedImageInSummary() {
        return getValue("use_featured_image_in_summary", Boolean.valueOf(true), Boolean.class);
    }

    public void setUseFeaturedImageInSummary(boolean useFeaturedImageInSummary) {
        putPojo("use_featured_image_in_summary", useFeaturedImageInSummary);
    }

    public boolean getShowSocialLinkTwitter() {
        return getValue("show_social_link_twitter", Boolean.valueOf(false), Boolean.class);
    }

    public boolean getShowSocialLinkFacebook() {
        return getValue("show_social_link_facebook", Boolean.valueOf(false), Boolean.class);
    }

    public boolean getShowSocialLinkLinkedin() {
        return getValue("show_social_link_linkedin", Boolean.valueOf(false), Boolean.class);
    }

    public boolean getShowSocialLinkGooglePlus() {
        return getValue("show_social_link_google_plus", Boolean.valueOf(false), Boolean.class);
    }

    public String getDefaultNotificationReplyTo() {
        return getValue("default_notification_reply_to", "", String.class);
    }

    public String getDefaultNotificationFromName() {
        return getValue("default_notification_from_name", "", String.class);
    }

    public String getSubscriptionContactsProperty() {
        return getValue("subscription_contacts_property", null, String.class);
    }

    public Map<String, Object> getSubscriptionListsByType() {
        return getValueOrSupplied("subscription_lists_by_type", HashMap::new, TypeReferences.OBJECT_MAP);
    }

    public void setSubscriptionListsByType(Map<String, Object> subscriptionListsByType) {
        putPojo("subscription_lists_by_type", subscriptionListsByType);
    }

    public String getSubscriptionFormGuid() {
        return getValue("subscription_form_guid", null, String.class);
    }

    public String getSubscriptionEmailType() {
        return getValue("subscription_email_type", null, String.class);
    }

    public Long getEmailApiSubscriptionId() {
        return getValue("email_api_subscription_id", null, Long.class);
    }

    public void setEmailApiSubscriptionId(Long emailApiSubscriptionId) {
        putPojo("email_api_subscription_id", emailApiSubscriptionId);
    }

    public String getInstantNotificationEmailId() {
        return getValue("instant_notification_email_id", null, String.class);
    }

    public String getDailyNotificationEmailId() {
        return getValue("daily_notification_email_id", null, String.class);
    }

    public String getWeeklyNotificationEmailId() {
        return getValue("weekly_notification_email_id", null, String.class);
    }

    public String getMonthlyNotificationEmailId() {
        return getValue("monthly_notification_email_id", null, String.class);
    }

    public boolean getEnableSocialAutoPublishing() {
        return getValue("enable_social_auto_publishing", Boolean.valueOf(false), Boolean.class);
    }

    public void setEnableSocialAutoPublishing(boolean enableSocialAutoPublishing) {
        putPojo("enable_social_auto_publishing", enableSocialAutoPublishing);
    }

    public boolean getEnableGoogleAmpOutput() {
        return getValue("enable_google_amp_output", Boolean.valueOf(false), Boolean.class);
    }

    public void setEnableGoogleAmpOutput(boolean enableGoogleAmpOutput) {
        putPojo("enable_google_amp_output", enableGoogleAmpOutput);
    }

    public String getSocialAccountTwitter() {
        return getValue("social_account_twitter", "", String.class);
    }

    /**
     * Defaults to en_US when the body has no language key; getLocale parses this value.
     */
    public String getLanguage() {
        return getValue("language", "en_US", String.class);
    }

    @JsonIgnore
    public Locale getLocale() {
        if (this.locale == null) {
          this.locale = LocaleUtils.toLocale(this.getLanguage());
        }
        return this.locale;
    }


    public String getPublishDateFormat() {
        return getValue("publish_date_format", "medium", String.class);
    }

    public String getCommentFormGuid() {
        return getValue("comment_form_guid", "", String.class);
    }

    public String getCommentDateFormat() {
        return getValue("comment_date_format", "medium", String.class);
    }

    /**
     * Unlike the other counts, this returns a boxed Integer, with a default thread depth of 1.
     */
    public Integer getCommentMaxThreadDepth() {
        return getValue("comment_max_thread_depth", Integer.valueOf(1), Integer.class);
    }

    public String getMonthFilterFormat() {
        return getValue("month_filter_format", "MMMM yyyy", String.class);
    }

    public String getSocialSharingEmail() {
        return getValue("social_sharing_email", null, String.class);
    }

    public String getSocialSharingTwitter() {
        return getValue("social_sharing_twitter", null, String.class);
    }

    public String getSocialSharingTwitter_account() {
        return getValue("social_sharing_twitter_account", null, String.class);
    }

    public String getSocialSharingFacebook_like() {
        return getValue("social_sharing_facebook_like", null, String.class);
    }

    public String getSocialSharingFacebook_send() {
        return getValue("social_sharing_facebook_send", null, String.class);
    }

    public String getSocialSharingLinkedin() {
        return getValue("social_sharing_linkedin", null, String.class);
    }

    public String getSocialSharingStumbleupon() {
        return getValue("social_sharing_stumbleupon", null, String.class);
    }

    public String getSocialSharingReddit() {
        return getValue("social_sharing_reddit", null, String.class);
    }

    public String getSocialSharingDelicious() {
        return getValue("social_sharing_delicious", null, String.class);
    }

    public String getSocialSharingGooglebuzz() {
        return getValue("social_sharing_googlebuzz", null, String.class);
    }

    public String getSocialSharingDigg() {
        return getValue("social_sharing_digg", null, String.class);
    }

    public String getSocialSharingGoogleplusone() {
        return getValue("social_sharing_googleplusone", null, String.class);
    }

    public String getSocialPublishingSlug() {
        return getValue("social_publishing_slug", null, String.class);
    }

    public String getRssCustomFeed() {
        return getValue("rss_custom_feed", null, String.class);
    }

    public String getRssDescription() {
        return getValue("rss_description", null, String.class);
    }

    public String getRssItemHeader() {
        return getValue("rss_item_header", null, String.class);
    }

    public String getRssItemFooter() {
        return getValue("rss_item_footer", null, String.class);
    }

    /**
     * Returns null when no legacy tab id is stored, a case that both getAnalyticsPageId and
     * hasLegacyTabId check.
     */
    public Integer getLegacyTabId() {
        return getValue("legacy_tab_id", null, Integer.class);
    }

    public String getLegacyModuleId() {
        return getValue("legacy_module_id", null, String.class);
    }

    public String getLegacyGuid() {
        return getValue("legacy_guid", null, String.class);
    }

    public void setLegacyTabId(Integer legacyTabId) {
        putPojo("legacy_tab_id", legacyTabId);
    }

    public void setLegacyModuleId(String legacyModuleId) {
        putPojo("legacy_module_id", legacyModuleId);
    }

    public void setLegacyGuid(String legacyGuid) {
        putPojo("legacy_guid", legacyGuid);
    }

    public String getTitle() {
        return getValue("title", null, String.class);
    }

    public String getHeader() {
        return getValue("header", null, String.class);
    }

    @Override
    public String getAbsoluteUrl() {
        return absoluteUrl;
    }

    public void setAbsoluteUrl(String absoluteUrl) {
        this.absoluteUrl = absoluteUrl;
    }

    @Override
    public String getLiveDomain() {
        return liveDomain;
    }

    public void setLiveDomain(String liveDomain) {
        this.liveDomain = liveDomain;
    }

    /**
     * Joins the live domain and slug, inserting a slash only when neither side supplies one. Live
     * domain h with slug news gives h/news, and slug /news also gives h/news. Without a truthy
     * slug, the live domain alone is returned, or an empty string if that is also missing.
     */
    public String getUrlBase() {
        String urlBase = Truthiness.truthyOr(getLiveDomain(), "");

        if (Truthiness.truthy(getSlug())) {
            if (!getSlug().startsWith("/") && !urlBase.endsWith("/")) {
                urlBase += "/";
            }
            urlBase += getSlug();
        }

        return urlBase;
    }

    /**
     * Treats zero and negative ids as absent: 0 gives false, 5 gives true.
     */
    public boolean hasLegacyTabId() {
        return getLegacyTabId() != null && getLegacyTabId() > 0;
    }

    /**
     * Delegates to the superclass; the override carries the annotations that expose the body at
     * the API path body, with {} as its JSON default.
     */
    @Override
    @JsonDefault(defaultValue = "{}")
    @JsonView(ApiFieldPath.class)
    @ApiFieldPath("body")
    public void setJsonBody(JsonNode body) {
        super.setJsonBody(body);
    }

    /**
     * Same delegation as setJsonBody, so reads and writes share one body mapping and default.
     */
    @Override
    @JsonDefault(defaultValue = "{}")
    @JsonView(ApiFieldPath.class)
    @ApiFieldPath("body")
    public JsonNode getJsonBody() {
        return super.getJsonBody();
    }

    @Override
    public Class<Long> getIdClass() {
        return Long.class;
    }

    @Override
    public String getTableName() {
        return "content_groups";
    }

    @Override
    @JsonIgnore
    public boolean isPotentiallyStale() {
        return potentiallyStale;
    }

    @Override
    @JsonIgnore
    public void setPotentiallyStale(boolean isPotentiallyStale) {
        this.potentiallyStale = isPotentiallyStale;
    }
}
