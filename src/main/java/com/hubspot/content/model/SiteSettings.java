/*
 * Holds one portal's site-wide settings, with nearly every setting kept as a snake_case key inside
 * the JSON body inherited from JsonBodiedEntity rather than in a Java field. Each typed getter
 * reads its key through getValue with a fixed fallback, or through getValueOrSupplied with a
 * factory for collections. Each setter writes the same key back with putPojo, so getters and
 * setters share state only through that body. Only the id, portal id, site id, author timestamp
 * and staleness flag are real fields. JavaScript integrations are patched, serialized and re-read
 * as JavaScriptIntegrationModel objects, and per-domain overrides are exposed as DomainSettings
 * views keyed by domain.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.google.common.base.Strings;
import com.google.seventeen.common.collect.Lists;
import com.hubspot.content.Converted;
import com.hubspot.content.BeanProperty2;
import com.hubspot.content.NamingStrategy;
import com.hubspot.content.JsonDefault;
import com.hubspot.content.Tracked;
import com.hubspot.content.Versioned;
import com.hubspot.content.LifecycleModel;
import com.hubspot.content.EqualOperator;
import com.hubspot.content.Json;
import com.hubspot.content.model.index.CosIndexObjectType;
import com.hubspot.content.model.index.CosIndexable;
import com.hubspot.content.model.jsintegrations.JavaScriptIntegrationModel;
import com.hubspot.content.model.utils.TypeReferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This domain model is mapped to the `site_settings` table
 *
 */
@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SiteSettings extends JsonBodiedEntity implements LifecycleModel<Long>,
                                                              PortalEntity,
                                                              CosIndexable {

    /**
     * Pins the Java serialization id so it is not derived from the class shape; changing it makes
     * previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 7922140011508945396L;
    /**
     * Used only by getJavaScriptIntegrations, to report a parse failure instead of throwing it.
     */
    private static final Logger LOG = LoggerFactory.getLogger(SiteSettings.class);
    /**
     * Fallback for site_map_includes, passed to getValueOrSupplied in getSiteMapIncludes. Because
     * it is a Supplier, the lambda runs on each invocation and calls Lists.newArrayList again,
     * rather than returning one stored list instance.
     */
    private static final Supplier<List<String>> defaultSiteMapIncludes =
            () -> Lists.newArrayList("all-blog-posts", "all-pages-in-site-maps");

    /**
     * Typed Long to match LifecycleModel<Long> and getIdClass; stays null until setId is called.
     */
    @Converted(EqualOperator.class)
    @Versioned
    private Long id;

    /**
     * Set by the one-argument constructor or setPortalId; also included in the warning logged by
     * getJavaScriptIntegrations so parse failures name the portal.
     */
    @Converted(EqualOperator.class)
    @Versioned
    private Integer portalId;

    /**
     * Starts as the empty string rather than null, so a fresh instance returns "" from getSiteId
     * until set; the setter itself accepts any value, null included.
     */
    @Versioned
    private String siteId = "";

    @JsonIgnore
    @Tracked
    private Long authorAt;

    @Tracked
    private boolean potentiallyStale;

    /**
     * Leaves id and portalId null and siteId as the empty string.
     */
    public SiteSettings() {
        super();
    }

    /**
     * Sets only portalId; id stays null until setId.
     */
    public SiteSettings(final Integer portalId) {
        super();
        this.portalId = portalId;
    }


    @Override
    public String getAuthor() {
        // The author name is read from the body key "author" with "" as the fallback, not from a
        // field, so it moves with the body when the body is stored.
        return this.getValue("author", "", String.class);
    }

    @Override
    public void setAuthor(final String author) {
        // Writes into the body; authorAt is not updated, so callers set it separately with
        // setAuthorAt.
        this.putPojo("author", author);
    }

    @Override
    public Long getAuthorAt() {
        // Returns null until setAuthorAt has been called at least once.
        return authorAt;
    }

    @Override
    public void setAuthorAt(final long authoredAt) {
        // The primitive argument is boxed into the Long field, so after any call the getter can no
        // longer return null.
        this.authorAt = authoredAt;
    }

    /**
     * Plain field access; nothing from the body is involved.
     */
    @Override
    public Long getId() {
        return this.id;
    }

    @Override
    public void setId(final Long id) {
        this.id = id;
    }

    @BeanProperty2(value = "portalId")
    @Override
    public Integer getPortalId() {
        return this.portalId;
    }

    @Override
    public void setPortalId(final Integer portalId) {
        // Changes only the field; values already in the body are unaffected.
        this.portalId = portalId;
    }

    public String getSiteId() {
        return siteId;
    }

    /**
     * Stores the value as given, so null replaces the initial empty string.
     */
    public void setSiteId(final String siteId) {
        this.siteId = siteId;
    }

    /**
     * Overridden only to attach annotations: Jackson reads and writes the inherited body under the
     * JSON name "body".
     */
    @Override
    @JsonProperty("body")
    @JsonDefault(value = "{}")
    public JsonNode getJsonBody() {
        return super.getJsonBody();
    }

    @Override
    @JsonProperty("body")
    @JsonDefault(value = "{}")
    public void setJsonBody(final JsonNode jsonBody) {
        // Delegates directly to the parent; every body-backed getter in this class reads from
        // whatever node is set here.
        super.setJsonBody(jsonBody);
    }

    @JsonIgnore
    public Map<String, Map<String, Object>> getBodyOverrideByDomain() {
        return this.getValueOrSupplied("body_override_by_domain",
                                       HashMap::new,
                                       new TypeReference<Map<String, Map<String, Object>>>() {});
    }

    @JsonIgnore
    public Map<String, DomainSettings> getDomainSettings() {
        // Builds one DomainSettings per key of the override map, constructing each from this
        // instance and the key only; the nested map is not passed in. Keys come from a single map,
        // so Collectors.toMap sees no duplicates. Example: overrides for "a.com" and "b.com" yield
        // two views keyed by those two names. Each call creates new view objects.
        return this.getBodyOverrideByDomain().entrySet().stream()
                   .collect(Collectors.toMap(Map.Entry::getKey,
                                             entry -> new DomainSettings(this,
                                                                         entry.getKey())));
    }

    @Override
    public String getTableName() {
        // Fixed string; it does not vary per instance.
        return "site_settings";
    }

    @Override
    public Class<Long> getIdClass() {
        // Long.class, consistent with the Long id field and the LifecycleModel<Long> type
        // argument.
        return Long.class;
    }

    /**
     * Lifecycle timestamps are not kept: getCreated, getUpdated and getDeletedAt always return
     * null, and their setters discard the argument, so these values never round-trip.
     */
    @Override
    public Long getCreated() {
        return null;
    }

    @Override
    public void setCreated(final long created) { }

    @Override
    public Long getUpdated() {
        return null;
    }

    @Override
    public void setUpdated(final long updated) { }

    @Override
    public Long getDeletedAt() {
        return null;
    }

    @Override
    public void setDeletedAt(final long deletedAt) { }

    /**
     * Always the empty string, whatever the body holds.
     */
    @Override
    public String getLabel() {
        return "";
    }

    @Override
    @JsonIgnore
    public int getCosObjectTypeId() {
        // Taken from the CosIndexObjectType constant; @JsonIgnore keeps this derived value out of
        // the JSON.
        return CosIndexObjectType.SITE_SETTINGS.getId();
    }

    /**
     * Like most getters below, this passes getValue the body key, the fallback and the expected
     * type; the paired setter writes the same key with putPojo.
     */
    public String getCustom404() {
        return this.getValue("custom_404", "", String.class);
    }

    public void setCustom404(final String value) {
        this.putPojo("custom_404", value);
    }

    public String getCustom500() {
        return this.getValue("custom_500", "", String.class);
    }

    public void setCustom500(final String value) {
        this.putPojo("custom_500", value);
    }

    /**
     * The underscore-named accessors delegate to getCustom404 and setCustom404, so both spellings
     * share the single "custom_404" key and cannot diverge; the same pattern is used for the 500
     * page, the color picker favorites and the street addresses.
     */
    public String getCustom_404() {
        return getCustom404();
    }

    public void setCustom_404(final String value) {
        setCustom404(value);
    }

    public String getCustom_500() {
        return getCustom500();
    }

    public void setCustom_500(final String value) {
        setCustom500(value);
    }

    /**
     * Empty string when no custom password template path is stored.
     */
    public String getCustomPasswordTemplatePath() {
        return this.getValue("custom_password_template_path", "", String.class);
    }

    public void setCustomPasswordTemplatePath(final String value) {
        this.putPojo("custom_password_template_path", value);
    }

    /**
     * "1.7.x" is the fallback version text when no version is stored; the value is kept as plain
     * text and is not checked here.
     */
    public String getJQueryVersion() {
        return this.getValue("jquery_version", "1.7.x", String.class);
    }

    public void setJQueryVersion(final String value) {
        this.putPojo("jquery_version", value);
    }

    /**
     * getValue yields a Boolean that is unboxed to the primitive return type; the fallback is
     * Boolean.FALSE.
     */
    public boolean getIncludeJQueryMigrate() {
        return this.getValue("include_jquery_migrate", Boolean.FALSE, Boolean.class);
    }

    /**
     * The setter takes a Boolean object while the getter returns a primitive.
     */
    public void setIncludeJQueryMigrate(final Boolean value) {
        this.putPojo("include_jquery_migrate", value);
    }

    /**
     * Same unboxing pattern as getIncludeJQueryMigrate, with FALSE as the fallback.
     */
    public boolean getIncludeJQueryInFooter() {
        return this.getValue("include_jquery_in_footer", Boolean.FALSE, Boolean.class);
    }

    public void setIncludeJQueryInFooter(final Boolean value) {
        this.putPojo("include_jquery_in_footer", value);
    }

    /**
     * Logo source and alt text both fall back to "".
     */
    public String getLogoSrc() {
        return this.getValue("logo_src", "", String.class);
    }

    public void setLogoSrc(final String value) {
        this.putPojo("logo_src", value);
    }

    public String getLogoAlt() {
        return this.getValue("logo_alt", "", String.class);
    }

    public void setLogoAlt(final String value) {
        this.putPojo("logo_alt", value);
    }

    /**
     * Logo dimensions are Integer with fallback 0, while favicon dimensions further down are
     * strings with fallback "0"; callers must use the matching type.
     */
    public Integer getLogoWidth() {
        return this.getValue("logo_width", 0, Integer.class);
    }

    public void setLogoWidth(final Integer value) {
        this.putPojo("logo_width", value);
    }

    public Integer getLogoHeight() {
        return this.getValue("logo_height", 0, Integer.class);
    }

    public void setLogoHeight(final Integer value) {
        this.putPojo("logo_height", value);
    }

    /**
     * Unboxed to a primitive boolean with FALSE as the fallback.
     */
    public boolean getLogoHasUserChanges() {
        return this.getValue("logo_has_user_changes", Boolean.FALSE, Boolean.class);
    }

    public void setLogoHasUserChanges(final Boolean hasUserChanges) {
        this.putPojo("logo_has_user_changes", hasUserChanges);
    }

    /**
     * favicon_url and favicon_src are separate keys; setting one leaves the other unchanged.
     */
    public String getFaviconUrl() {
        return this.getValue("favicon_url", "", String.class);
    }

    public void setFaviconUrl(final String faviconUrl) {
        this.putPojo("favicon_url", faviconUrl);
    }

    public String getFaviconSrc() {
        return this.getValue("favicon_src", "", String.class);
    }

    public void setFaviconSrc(final String faviconSrc) {
        this.putPojo("favicon_src", faviconSrc);
    }

    public String getFaviconAlt() {
        return this.getValue("favicon_alt", "", String.class);
    }

    public void setFaviconAlt(final String faviconAlt) {
        this.putPojo("favicon_alt", faviconAlt);
    }

    /**
     * Height and width are held as text with "0" as the fallback; no numeric parsing happens here.
     */
    public String getFaviconHeight() {
        return this.getValue("favicon_height", "0", String.class);
    }

    public void setFaviconHeight(final String faviconHeight) {
        this.putPojo("favicon_height", faviconHeight);
    }

    public String getFaviconWidth() {
        return this.getValue("favicon_width", "0", String.class);
    }

    public void setFaviconWidth(final String faviconWidth) {
        this.putPojo("favicon_width", faviconWidth);
    }

    /**
     * Empty string when no head HTML is stored; each setter replaces the whole stored string under
     * its own key.
     */
    public String getHeadHtml() {
        return this.getValue("head_html", "", String.class);
    }

    public void setHeadHtml(final String value) {
        this.putPojo("head_html", value);
    }

    public String getFooterHtml() {
        return this.getValue("footer_html", "", String.class);
    }

    public void setFooterHtml(final String value) {
        this.putPojo("footer_html", value);
    }

    /**
     * The fallback is null, so an unset theme number reads as null rather than 0.
     */
    public Integer getThemeNumber() {
        return this.getValue("theme_number", null, Integer.class);
    }

    public void setThemeNumber(final Integer value) {
        this.putPojo("theme_number", value);
    }

    /**
     * List of stylesheet maps; ArrayList::new supplies the empty list when absent, and
     * TypeReferences.MAP_LIST gives the element type used for conversion.
     */
    public List<Map<String, Object>> getAttachedStylesheets() {
        return this.getValueOrSupplied("attached_stylesheets",
                                       ArrayList::new,
                                       TypeReferences.MAP_LIST);
    }

    /**
     * Replaces the whole list under the key; to add one stylesheet, pass the full updated list.
     */
    public void setAttachedStylesheets(final List<Map<String, Object>> stylesheets) {
        this.putPojo("attached_stylesheets", stylesheets);
    }

    /**
     * Null fallback makes this three-state: callers can tell "never set" from false, unlike the
     * flags that fall back to Boolean.FALSE.
     */
    public Boolean getEnableDomainStylesheets() {
        return this.getValue("enable_domain_stylesheets", null, Boolean.class);
    }

    public void setEnableDomainStylesheets(final Boolean enabled) {
        this.putPojo("enable_domain_stylesheets", enabled);
    }

    /**
     * Also null when unset, so callers must handle null before unboxing.
     */
    public Boolean getIncludeDefaultCustomCss() {
        return this.getValue("include_default_custom_css", null, Boolean.class);
    }

    public void setIncludeDefaultCustomCss(final Boolean include) {
        this.putPojo("include_default_custom_css", include);
    }

    /**
     * Null fallback; the id is kept as a string.
     */
    public String getDefaultPageStyleId() {
        return this.getValue("default_page_style_id", null, String.class);
    }

    /**
     * Both template-builder message flags fall back to Boolean.FALSE and are returned boxed.
     */
    public Boolean getHasSeenTemplateBuilderWelcomeMessage() {
        return this.getValue("has_seen_template_builder_welcome_message", Boolean.FALSE, Boolean.class);
    }

    public Boolean getHasSeenTemplateBuilderNewLayoutDragAndDropWelcomeMessage() {
        return this.getValue("has_seen_template_builder_new_layout_drag_and_drop_welcome_message", Boolean.FALSE, Boolean.class);
    }

    /**
     * Colors are kept as hex strings and are not validated; each fallback is returned until a
     * value is stored.
     */
    public String getPrimaryAccentColor() {
        return this.getValue("primary_accent_color", "#3574E3", String.class);
    }

    public void setPrimaryAccentColor(final String value) {
        this.putPojo("primary_accent_color", value);
    }

    /**
     * The secondary accent falls back to "#102d7b".
     */
    public String getSecondaryAccentColor() {
        return this.getValue("secondary_accent_color", "#102d7b", String.class);
    }

    public void setSecondaryAccentColor(final String value) {
        this.putPojo("secondary_accent_color", value);
    }

    /**
     * Font colors fall back to "#444444" and "#999999".
     */
    public String getPrimaryFontColor() {
        return this.getValue("primary_font_color", "#444444", String.class);
    }

    public void setPrimaryFontColor(final String value) {
        this.putPojo("primary_font_color", value);
    }

    public String getSecondaryFontColor() {
        return this.getValue("secondary_font_color", "#999999", String.class);
    }

    public void setSecondaryFontColor(final String value) {
        this.putPojo("secondary_font_color", value);
    }

    /**
     * Body falls back to "#ffffff" and background to "#f2f2f2".
     */
    public String getBodyColor() {
        return this.getValue("body_color", "#ffffff", String.class);
    }

    public void setBodyColor(final String value) {
        this.putPojo("body_color", value);
    }

    public String getBackgroundColor() {
        return this.getValue("background_color", "#f2f2f2", String.class);
    }

    public void setBackgroundColor(final String value) {
        this.putPojo("background_color", value);
    }

    /**
     * Free text with "BORDER_AUTOMATIC" as the fallback; the stored string is not checked against
     * any fixed set here.
     */
    public String getBodyBorderColorChoice() {
        return this.getValue("body_border_color_choice", "BORDER_AUTOMATIC", String.class);
    }

    public void setBodyBorderColorChoice(final String value) {
        this.putPojo("body_border_color_choice", value);
    }

    /**
     * Used alongside the choice above; falls back to "#cccccc".
     */
    public String getBodyBorderColor() {
        return this.getValue("body_border_color", "#cccccc", String.class);
    }

    public void setBodyBorderColor(final String value) {
        this.putPojo("body_border_color", value);
    }

    /**
     * Empty string when no status is stored.
     */
    public String getClassicMigrationStatus() {
        return this.getValue("classic_migration_status", "", String.class);
    }

    public void setClassicMigrationStatus(final String value) {
        this.putPojo("classic_migration_status", value);
    }

    /**
     * Six favorite slots, each under its own key: slot 1 falls back to "#3574E3" like the primary
     * accent, slot 2 to "#444444" like the primary font color, and slots 3 through 6 to "#ffffff".
     */
    public String getColorPickerFavorite1() {
        return this.getValue("color_picker_favorite_1", "#3574E3", String.class);
    }

    public String getColorPickerFavorite_1() {
        return getColorPickerFavorite1();
    }

    public void setColorPickerFavorite1(final String value) {
        this.putPojo("color_picker_favorite_1", value);
    }

    public void setColorPickerFavorite_1(final String value) {
        setColorPickerFavorite1(value);
    }

    public String getColorPickerFavorite2() {
        return this.getValue("color_picker_favorite_2", "#444444", String.class);
    }

    public String getColorPickerFavorite_2() {
        return getColorPickerFavorite2();
    }

    public void setColorPickerFavorite2(final String value) {
        this.putPojo("color_picker_favorite_2", value);
    }

    public void setColorPickerFavorite_2(final String value) {
        setColorPickerFavorite2(value);
    }

    public String getColorPickerFavorite3() {
        return this.getValue("color_picker_favorite_3", "#ffffff", String.class);
    }

    public String getColorPickerFavorite_3() {
        return getColorPickerFavorite3();
    }

    public void setColorPickerFavorite3(final String value) {
        this.putPojo("color_picker_favorite_3", value);
    }

    public void setColorPickerFavorite_3(final String value) {
        setColorPickerFavorite3(value);
    }

    public String getColorPickerFavorite4() {
        return this.getValue("color_picker_favorite_4", "#ffffff", String.class);
    }

    public String getColorPickerFavorite_4() {
        return getColorPickerFavorite4();
    }

    public void setColorPickerFavorite4(final String value) {
        this.putPojo("color_picker_favorite_4", value);
    }

    public void setColorPickerFavorite_4(final String value) {
        setColorPickerFavorite4(value);
    }

    public String getColorPickerFavorite5() {
        return this.getValue("color_picker_favorite_5", "#ffffff", String.class);
    }

    public String getColorPickerFavorite_5() {
        return getColorPickerFavorite5();
    }

    public void setColorPickerFavorite5(final String value) {
        this.putPojo("color_picker_favorite_5", value);
    }

    public void setColorPickerFavorite_5(final String value) {
        setColorPickerFavorite5(value);
    }

    public String getColorPickerFavorite6() {
        return this.getValue("color_picker_favorite_6", "#ffffff", String.class);
    }

    public String getColorPickerFavorite_6() {
        return getColorPickerFavorite6();
    }

    public void setColorPickerFavorite6(final String value) {
        this.putPojo("color_picker_favorite_6", value);
    }

    public void setColorPickerFavorite_6(final String value) {
        setColorPickerFavorite6(value);
    }

    /**
     * Both font families fall back to "sans-serif".
     */
    public String getPrimaryFont() {
        return this.getValue("primary_font", "sans-serif", String.class);
    }

    public void setPrimaryFont(final String value) {
        this.putPojo("primary_font", value);
    }

    public String getSecondaryFont() {
        return this.getValue("secondary_font", "sans-serif", String.class);
    }

    public void setSecondaryFont(final String value) {
        this.putPojo("secondary_font", value);
    }

    /**
     * Sizes are strings with "15" and "12" as fallbacks; no unit is attached in this class.
     */
    public String getPrimaryFontSize() {
        return this.getValue("primary_font_size", "15", String.class);
    }

    public void setPrimaryFontSize(final String value) {
        this.putPojo("primary_font_size", value);
    }

    public String getSecondaryFontSize() {
        return this.getValue("secondary_font_size", "12", String.class);
    }

    public void setSecondaryFontSize(final String value) {
        this.putPojo("secondary_font_size", value);
    }

    /**
     * All company fields below fall back to the empty string.
     */
    public String getCompanyName() {
        return this.getValue("company_name", "", String.class);
    }

    public void setCompanyName(final String companyName) {
        this.putPojo("company_name", companyName);
    }

    public String getCompanyDomain() {
        return this.getValue("company_domain", "", String.class);
    }

    public void setCompanyDomain(final String domain) {
        this.putPojo("company_domain", domain);
    }

    /**
     * Each street-address line has an underscore alias that reads and writes the same key.
     */
    public String getCompanyStreetAddress1() {
        return this.getValue("company_street_address_1", "", String.class);
    }

    public String getCompanyStreetAddress_1() {
        return getCompanyStreetAddress1();
    }

    public void setCompanyStreetAddress1(final String address1) {
        this.putPojo("company_street_address_1", address1);
    }

    public void setCompanyStreetAddress_1(final String address1) {
        setCompanyStreetAddress1(address1);
    }

    /**
     * The alias getter comes before the canonical one here but behaves the same, delegating to the
     * "company_street_address_2" key.
     */
    public String getCompanyStreetAddress_2() {
        return getCompanyStreetAddress2();
    }

    public String getCompanyStreetAddress2() {
        return this.getValue("company_street_address_2", "", String.class);
    }

    public void setCompanyStreetAddress2(final String address2) {
        this.putPojo("company_street_address_2", address2);
    }

    public void setCompanyStreetAddress_2(final String address2) {
        setCompanyStreetAddress2(address2);
    }

    public String getCompanyCity() {
        return this.getValue("company_city", "", String.class);
    }

    public void setCompanyCity(final String city) {
        this.putPojo("company_city", city);
    }

    public String getCompanyState() {
        return this.getValue("company_state", "", String.class);
    }

    public void setCompanyState(final String state) {
        this.putPojo("company_state", state);
    }

    public String getCompanyCountry() {
        return this.getValue("company_country", "", String.class);
    }

    public void setCompanyCountry(final String country) {
        this.putPojo("company_country", country);
    }

    public String getCompanyZip() {
        return this.getValue("company_zip", "", String.class);
    }

    public void setCompanyZip(final String zip) {
        this.putPojo("company_zip", zip);
    }

    public String getCompanyPhone() {
        return this.getValue("company_phone", "", String.class);
    }

    public void setCompanyPhone(final String phone) {
        this.putPojo("company_phone", phone);
    }

    /**
     * Empty string when no value is stored.
     */
    public String getCompanyCanSpamInfo() {
        return this.getValue("company_can_spam_info", "", String.class);
    }

    /**
     * Empty string fallback; stored under its own key, separate from the company fields.
     */
    public String getOfficeLocationName() {
        return this.getValue("office_location_name", "", String.class);
    }

    public void setOfficeLocationName(final String name) {
        this.putPojo("office_location_name", name);
    }

    /**
     * ArrayList::new supplies an empty list when the key is absent; to change the stored list,
     * pass the full list to the setter, which replaces the key.
     */
    public List<String> getCustomReplyToEmails() {
        return this.getValueOrSupplied("custom_reply_to_emails",
                                       ArrayList::new,
                                       TypeReferences.STRING_LIST);
    }

    public void setCustomReplyToEmails(final List<String> defaults) {
        this.putPojo("custom_reply_to_emails", defaults);
    }

    /**
     * Same list pattern as custom_reply_to_emails, under its own key.
     */
    public List<String> getCustomFromNames() {
        return this.getValueOrSupplied("custom_from_names",
                                       ArrayList::new,
                                       TypeReferences.STRING_LIST);
    }

    public void setCustomFromNames(final List<String> defaults) {
        this.putPojo("custom_from_names", defaults);
    }

    /**
     * String-to-string map with an empty HashMap as the fallback.
     */
    public Map<String, String> getFromAddressProperties() {
        return this.getValueOrSupplied("from_address_properties",
                                       HashMap::new,
                                       TypeReferences.STRING_MAP);
    }

    public void setFromAddressProperties(final Map<String, String> defaults) {
        this.putPojo("from_address_properties", defaults);
    }

    public Map<String, String> getFromNameProperties() {
        return this.getValueOrSupplied("from_name_properties",
                                       HashMap::new,
                                       TypeReferences.STRING_MAP);
    }

    public void setFromNameProperties(final Map<String, String> defaults) {
        this.putPojo("from_name_properties", defaults);
    }

    /**
     * List of strings; empty when absent.
     */
    public List<String> getEmailPublishers() {
        return this.getValueOrSupplied("email_publishers",
                                       ArrayList::new,
                                       TypeReferences.STRING_LIST);
    }

    public void setEmailPublishers(final List<String> defaults) {
        this.putPojo("email_publishers", defaults);
    }

    /**
     * The getter reads through OBJECT_MAP as Map<String, Object>, while the setter accepts
     * Map<String, String>, so values written as strings read back typed as Object.
     */
    public Map<String, Object> getAccountFromAddressProperties() {
        return this.getValueOrSupplied("account_from_address_properties",
                                       HashMap::new,
                                       TypeReferences.OBJECT_MAP);
    }

    public void setAccountFromAddressProperties(final Map<String, String> defaults) {
        this.putPojo("account_from_address_properties", defaults);
    }

    public Map<String, Object> getAccountFromNameProperties() {
        return this.getValueOrSupplied("account_from_name_properties",
                                       HashMap::new,
                                       TypeReferences.OBJECT_MAP);
    }

    public void setAccountFromNameProperties(final Map<String, String> defaults) {
        this.putPojo("account_from_name_properties", defaults);
    }

    /**
     * The three subscription template strings all fall back to "".
     */
    public String getCustomSubscriptionPreferences() {
        return this.getValue("custom_subscription_preferences", "", String.class);
    }

    public void setCustomSubscriptionPreferences(final String value) {
        this.putPojo("custom_subscription_preferences", value);
    }

    public String getCustomSubscriptionConfirmation() {
        return this.getValue("custom_subscription_confirmation", "", String.class);
    }

    public void setCustomSubscriptionConfirmation(final String value) {
        this.putPojo("custom_subscription_confirmation", value);
    }

    public String getCustomUnsubscribeSimple() {
        return this.getValue("custom_unsubscribe_simple", "", String.class);
    }

    public void setCustomUnsubscribeSimple(final String value) {
        this.putPojo("custom_unsubscribe_simple", value);
    }

    /**
     * Content ids are Long with a null fallback, so an absent id reads as null rather than 0.
     */
    public Long getEmailResubscribeConfirmationContentId() {
        return this.getValue("email_resubscribe_confirmation_content_id", null, Long.class);
    }

    public void setEmailResubscribeConfirmationContentId(final Long id) {
        this.putPojo("email_resubscribe_confirmation_content_id", id);
    }

    public Long getEmailUnsubscribeConfirmationContentId() {
        return this.getValue("email_unsubscribe_confirmation_content_id", null, Long.class);
    }

    public void setEmailUnsubscribeConfirmationContentId(final Long id) {
        this.putPojo("email_unsubscribe_confirmation_content_id", id);
    }

    /**
     * The getter unboxes to a primitive with FALSE as the fallback, while the setter accepts a
     * Boolean.
     */
    public boolean getEmailResubscribeConfirmationEnabled() {
        return this.getValue("email_resubscribe_confirmation_enabled", Boolean.FALSE, Boolean.class);
    }

    public void setEmailResubscribeConfirmationEnabled(final Boolean enabled) {
        this.putPojo("email_resubscribe_confirmation_enabled", enabled);
    }

    public boolean getEmailUnsubscribeConfirmationEnabled() {
        return this.getValue("email_unsubscribe_confirmation_enabled", Boolean.FALSE, Boolean.class);
    }

    public void setEmailUnsubscribeConfirmationEnabled(final Boolean enabled) {
        this.putPojo("email_unsubscribe_confirmation_enabled", enabled);
    }


    /**
     * The literal false is autoboxed to Boolean.FALSE as the fallback, and a boxed Boolean is
     * returned.
     */
    public Boolean getEmailBccSettingConfirmed() {
        return this.getValue("email_bcc_setting_confirmed", false, Boolean.class);
    }

    public void setEmailBccSettingConfirmed(final Boolean confirmed) {
        this.putPojo("email_bcc_setting_confirmed", confirmed);
    }

    /**
     * Empty string when no BCC address is stored.
     */
    public String getEmailBccSettingEmail() {
        return this.getValue("email_bcc_setting_email", "", String.class);
    }

    public void setEmailBccSettingEmail(final String email) {
        this.putPojo("email_bcc_setting_email", email);
    }

    public Boolean getEmailBccSettingEnabled() {
        return this.getValue("email_bcc_setting_enabled", false, Boolean.class);
    }

    public void setEmailBccSettingEnabled(final Boolean enabled) {
        this.putPojo("email_bcc_setting_enabled", enabled);
    }

    /**
     * Falls back to true when absent, unlike most flags here, which fall back to false.
     */
    public Boolean getHasHubspotEmailFooter() {
        return this.getValue("has_hubspot_email_footer", true, Boolean.class);
    }

    public void setHasHubspotEmailFooter(final Boolean enabled) {
        this.putPojo("has_hubspot_email_footer", enabled);
    }

    /**
     * Width and padding are strings with "600" and "30" as fallbacks.
     */
    public String getEmailBodyWidth() {
        return this.getValue("email_body_width", "600", String.class);
    }

    public void setEmailBodyWidth(final String width) {
        this.putPojo("email_body_width", width);
    }

    public String getEmailBodyPadding() {
        return this.getValue("email_body_padding", "30", String.class);
    }

    public void setEmailBodyPadding(final String padding) {
        this.putPojo("email_body_padding", padding);
    }

    /**
     * In the opt-in group, the enabled flags fall back to false and the content and page ids fall
     * back to null.
     */
    public Boolean getEmailOptinEnabled() {
        return this.getValue("email_optin_enabled", false, Boolean.class);
    }

    public void setEmailOptinEnabled(final Boolean enabled) {
        this.putPojo("email_optin_enabled", enabled);
    }

    public Long getEmailOptinContentId() {
        return this.getValue("email_optin_content_id", null, Long.class);
    }

    public void setEmailOptinContentId(final Long value) {
        this.putPojo("email_optin_content_id", value);
    }

    public Boolean getEmailOptinFollowupEnabled() {
        return this.getValue("email_optin_followup_enabled", false, Boolean.class);
    }

    public void setEmailOptinFollowupEnabled(final Boolean enabled) {
        this.putPojo("email_optin_followup_enabled", enabled);
    }

    public Long getEmailOptinFollowupContentId() {
        return this.getValue("email_optin_followup_content_id", null, Long.class);
    }

    public void setEmailOptinFollowupContentId(final Long value) {
        this.putPojo("email_optin_followup_content_id", value);
    }

    public Long getEmailOptinConfirmationPageId() {
        return this.getValue("email_optin_confirmation_page_id", null, Long.class);
    }

    public void setEmailOptinConfirmationPageId(final Long value) {
        this.putPojo("email_optin_confirmation_page_id", value);
    }

    /**
     * Resubscribe content id is null when absent, and the enabled flag below is false.
     */
    public Long getEmailResubscribeContentId() {
        return this.getValue("email_resubscribe_content_id", null, Long.class);
    }

    public void setEmailResubscribeContentId(final Long value) {
        this.putPojo("email_resubscribe_content_id", value);
    }

    public Boolean getEmailResubscribeEnabled() {
        return this.getValue("email_resubscribe_enabled", false, Boolean.class);
    }

    public void setEmailResubscribeEnabled(final Boolean enabled) {
        this.putPojo("email_resubscribe_enabled", enabled);
    }

    /**
     * Falls back to "en_US"; the language tag is stored as given.
     */
    public String getEmailRssDateLanguage() {
        return this.getValue("email_rss_date_language", "en_US", String.class);
    }

    public void setEmailRssDateLanguage(final String language) {
        this.putPojo("email_rss_date_language", language);
    }

    /**
     * The date pattern is stored and returned as text; nothing here checks that it is a valid
     * pattern.
     */
    public String getEmailRssDateFormat() {
        return this.getValue("email_rss_date_format", "EEEE, MMMM d, yyyy h:mm a", String.class);
    }

    public void setEmailRssDateFormat(final String format) {
        this.putPojo("email_rss_date_format", format);
    }

    /**
     * Returns Boolean.FALSE when unset.
     */
    public Boolean getHasDismissedAutomatedEmailRecipeMessage() {
        return this.getValue("has_dismissed_automated_email_recipe_message", Boolean.FALSE, Boolean.class);
    }

    /**
     * Integer list id with a null fallback.
     */
    public Integer getGraymailSuppressionListId() {
        return this.getValue("graymail_suppression_list_id", null, Integer.class);
    }

    public void setGraymailSuppressionListId(final Integer listId) {
        this.putPojo("graymail_suppression_list_id", listId);
    }

    /**
     * Six merge-tag default maps follow, each under its own key with an empty HashMap fallback;
     * none is derived from another.
     */
    public Map<String, String> getMergeTagDefaults() {
        return this.getValueOrSupplied("merge_tag_defaults",
                                       HashMap::new,
                                       TypeReferences.STRING_MAP);
    }

    public void setMergeTagDefaults(final Map<String, String> defaults) {
        this.putPojo("merge_tag_defaults", defaults);
    }

    public Map<String, String> getPageMergeTagDefaults() {
        return this.getValueOrSupplied("page_merge_tag_defaults",
                                       HashMap::new,
                                       TypeReferences.STRING_MAP);
    }

    public void setPageMergeTagDefaults(final Map<String, String> defaults) {
        this.putPojo("page_merge_tag_defaults", defaults);
    }

    public Map<String, String> getAccountMergeTagDefaults() {
        return this.getValueOrSupplied("account_merge_tag_defaults",
                                       HashMap::new,
                                       TypeReferences.STRING_MAP);
    }

    public void setAccountMergeTagDefaults(final Map<String, String> defaults) {
        this.putPojo("account_merge_tag_defaults", defaults);
    }

    public Map<String, String> getPageAccountMergeTagDefaults() {
        return this.getValueOrSupplied("page_account_merge_tag_defaults",
                                       HashMap::new,
                                       TypeReferences.STRING_MAP);
    }

    public void setPageAccountMergeTagDefaults(final Map<String, String> defaults) {
        this.putPojo("page_account_merge_tag_defaults", defaults);
    }

    public Map<String, String> getOwnerMergeTagDefaults() {
        return this.getValueOrSupplied("owner_merge_tag_defaults",
                                       HashMap::new,
                                       TypeReferences.STRING_MAP);
    }

    public void setOwnerMergeTagDefaults(final Map<String, String> defaults) {
        this.putPojo("owner_merge_tag_defaults", defaults);
    }

    public Map<String, String> getPageOwnerMergeTagDefaults() {
        return this.getValueOrSupplied("page_owner_merge_tag_defaults",
                                       HashMap::new,
                                       TypeReferences.STRING_MAP);
    }

    public void setPageOwnerMergeTagDefaults(final Map<String, String> defaults) {
        this.putPojo("page_owner_merge_tag_defaults", defaults);
    }

    /**
     * Turns a raw integration map into typed models through a JSON round trip. The patching step
     * changes the caller's map in place, so the input comes back patched too. Example: {"ga":
     * {"id": "x"}} becomes {"ga": {"id": "x", "type": "ga"}}, is serialized, then is read back as
     * one JavaScriptIntegrationModel under "ga". Serialization or binding failures surface as
     * IOException.
     */
    public Map<String, JavaScriptIntegrationModel> parseJavaScriptIntegrations(
            Map<String, Object> map) throws IOException {
        // fill in a missing `type` value from the entry's key so the integration
        // can still be parsed
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Only values that are Maps are patched, and only when their type is null or empty, so
            // an existing non-empty type is kept even if it differs from the key; non-map values
            // go to the parser unchanged.
            if (Map.class.isAssignableFrom(entry.getValue().getClass()) &&
                Strings.isNullOrEmpty((String) ((Map) entry.getValue()).get("type"))) {
                ((Map) entry.getValue()).put("type", entry.getKey());
            }
        }

        // Serializes the whole patched map, including values already held as models, so Jackson
        // can bind everything in one pass.
        String s = Json.toJson(map);
        // Starts as an empty mutable map, so an empty input returns it without calling the parser.
        Map<String, JavaScriptIntegrationModel> integrations = new HashMap<>();
        // Skips binding when the text is empty or is exactly the JSON of an empty object; any
        // other text is bound by the shared Json.mapper.
        if (!StringUtils.isEmpty(s) && !s.equals("{}")) {
            integrations = Json.mapper.readValue(s.getBytes(),
                                                 new TypeReference<Map<String, JavaScriptIntegrationModel>>() {
                                                 });
        }

        return integrations;
    }

    /**
     * Serialized under "js_integrations", so the JSON carries parsed models rather than the raw
     * body value.
     */
    @JsonProperty(value = "js_integrations")
    public Map<String, JavaScriptIntegrationModel> getJavaScriptIntegrations() {
        Map<String, JavaScriptIntegrationModel> integrations = new HashMap<>();
        // Reads the key as a raw Map with a new HashMap as the fallback; it may hold plain maps or
        // the model objects stored by the setter, and both go through the same parse.
        Map jsIntegrations = this.getValue("js_integrations", new HashMap(), Map.class);
        // An IOException is logged with the portal id and the raw map, and the empty map is
        // returned, so callers never see the exception.
        try {
            integrations = parseJavaScriptIntegrations(jsIntegrations);
        } catch (IOException e) {
            LOG.warn("{}: Could not parse jsIntegrations from '{}'",
                     portalId,
                     jsIntegrations,
                     e);
        }

        return integrations;
    }

    public void setJavaScriptIntegrations(final Map<String, Object> integrations)
            throws IOException {
        // Parsing before putPojo means the body stores JavaScriptIntegrationModel objects, and an
        // IOException reaches the caller with nothing written.
        this.putPojo("js_integrations", parseJavaScriptIntegrations(integrations));
    }

    @JsonIgnore
    public Map<String, JavaScriptIntegrationModel> getValidatedJavaScriptIntegrations() {
        // Re-reads and re-parses the body on each call and keeps only entries whose model's
        // validate() returns true; keys come from one map and stay unique. @JsonIgnore leaves
        // js_integrations as the only serialized form.
        return getJavaScriptIntegrations().entrySet().stream()
                                          .filter(entry -> entry.getValue()
                                                                .validate())
                                          .collect(Collectors.toMap(Map.Entry::getKey,
                                                                    Map.Entry::getValue));
    }

    /**
     * Empty string when no account is stored.
     */
    public String getGoogleAnalyticsAccount() {
        return this.getValue("google_analytics_account", "", String.class);
    }

    public void setGoogleAnalyticsAccount(final String account) {
        this.putPojo("google_analytics_account", account);
    }

    /**
     * Falls back to "REWRITE_ALL"; the stored text is not checked against a fixed set here.
     */
    public String getUtmSourceTracking() {
        return this.getValue("utm_source_tracking", "REWRITE_ALL", String.class);
    }

    public void setUtmSourceTracking(final String source) {
        this.putPojo("utm_source_tracking", source);
    }

    /**
     * Both UTM tracking flags fall back to true when absent.
     */
    public Boolean getUtmAutomaticTracking() {
        return this.getValue("utm_automatic_tracking", true, Boolean.class);
    }

    public void setUtmAutomaticTracking(final Boolean automatic) {
        this.putPojo("utm_automatic_tracking", automatic);
    }

    public Boolean getUtmIdentityTracking() {
        return this.getValue("utm_identity_tracking", true, Boolean.class);
    }

    public void setUtmIdentityTracking(final Boolean identity) {
        this.putPojo("utm_identity_tracking", identity);
    }

    /**
     * Returned as a plain Object with a null fallback, in whatever shape the body holds.
     */
    public Object getSocialSharing() {
        return this.getValue("social_sharing", null, Object.class);
    }

    /**
     * Empty string fallback.
     */
    public String getPerformableMigrationStatus() {
        return this.getValue("performable_migration_status", "", String.class);
    }

    /**
     * The fallback is a wildcard user agent followed by an empty Disallow line, which under the
     * robots exclusion standard blocks nothing; "\n" separates the two lines.
     */
    public String getRobotsTxt() {
        return this.getValue("robots_txt",
                             "User-agent: *\nDisallow:",
                             String.class);
    }

    public void setRobotsTxt(final String robotsTxt) {
        this.putPojo("robots_txt", robotsTxt);
    }

    /**
     * A separate key that falls back to false; setRobotsTxt does not update it, so callers must
     * set both.
     */
    public Boolean getRobotsTxtTouched() {
        return this.getValue("robots_txt_touched", false, Boolean.class);
    }

    public void setRobotsTxtTouched(final Boolean touched) {
        this.putPojo("robots_txt_touched", touched);
    }

    /**
     * Unlike the other list getters, this falls back to defaultSiteMapIncludes, a two-item list,
     * rather than an empty list.
     */
    public List<String> getSiteMapIncludes() {
        return this.getValueOrSupplied("site_map_includes",
                                       defaultSiteMapIncludes,
                                       TypeReferences.STRING_LIST);
    }

    public void setSiteMapIncludes(final List<String> defaults) {
        this.putPojo("site_map_includes", defaults);
    }

    /**
     * Empty string when no domain is stored.
     */
    public String getDefaultFileHostingDomain() {
        return this.getValue("default_file_hosting_domain", "", String.class);
    }

    public void setDefaultFileHostingDomain(final String domain) {
        this.putPojo("default_file_hosting_domain", domain);
    }

    /**
     * Empty string when no content language is stored.
     */
    public String getContentLanguage() {
        return this.getValue("content_language", "", String.class);
    }

    public void setContentLanguage(final String language) {
        this.putPojo("content_language", language);
    }

    /**
     * False when absent.
     */
    public Boolean getMultiLanguageEnabled() {
        return this.getValue("multi_language_enabled", false, Boolean.class);
    }

    public void setMultiLanguageEnabled(final Boolean enabled) {
        this.putPojo("multi_language_enabled", enabled);
    }

    //region LifecycleModel interface implementation stubs
    //this model relies completely on JsonBodiedEntity and does not actually make use of these fields

    @Override
    @JsonIgnore
    public Long getAuthorId() {
        // The author identity stubs return 0L and empty strings whatever the body holds; getAuthor
        // is the only author value read from the body.
        return 0L;
    }

    @Override
    @JsonIgnore
    public String getAuthorEmail() {
        return "";
    }

    @Override
    @JsonIgnore
    public String getAuthorUsername() {
        return "";
    }

    @Override
    @JsonIgnore
    public String getAuthorFullName() {
        return "";
    }


    @JsonIgnore
    @Override
    public boolean isPotentiallyStale() {

        return potentiallyStale;
    }

    /**
     * Only the field changes; the body is not touched.
     */
    @JsonIgnore
    @Override
    public void setPotentiallyStale(final boolean isPotentiallyStale) {
        this.potentiallyStale = isPotentiallyStale;
    }

    //end region
}
