/*
 * Wraps the String-keyed map that templates read, adding typed getters and setters for fixed keys.
 * The constructors seed the portal id under two keys, the request, the three asset collections,
 * the content, the domain settings, the buffer mode, the bundle request and the validation flag.
 * The typed getters read back from the map, so a value put under the same key through put or
 * getMap is what they return, and most fall back to a default when the key is missing or null. The
 * request, the portal id and the asset collections are also kept in fields, and their getters
 * return those fields even if the matching map entry is later replaced.
 */
package com.hubspot.content;

import com.google.common.base.Objects;
import com.hubspot.content.model.BlogPost;
import com.hubspot.content.model.BufferMode;
import com.hubspot.content.model.BundleRequest;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.ContentGroup;
import com.hubspot.content.model.DefinitionMeta;
import com.hubspot.content.model.DomainSettings;
import com.hubspot.content.model.Email;
import com.hubspot.content.model.ExtensionResource;
import com.hubspot.jinjava.JinjavaConfig;

import java.nio.charset.StandardCharsets;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An OOP equivalent of standard template context maps. Pulls standard behavior into one spot to ensure consistency.
 *
 * NOTE: Some properties are exposed as map values as well.  Be sure to update map values via the TemplateContext setters
 */
public class TemplateContext {

  /**
   * This is only the starting size of the HashMap; it grows past 64 entries as needed.
   */
  private static final int INITIAL_CAPACITY = 64;

  private final Logger LOG = LoggerFactory.getLogger(TemplateContext.class);

  private final Map<String, Object> context = new HashMap<>(INITIAL_CAPACITY);

  /**
   * These same objects are stored in the map under css_assets, js_head_assets and
   * js_footer_assets, so assets added through the getters are visible to templates.
   */
  private final AssetCollection cssHeadAssets = new AssetCollection(AssetCollection.AssetLocation.CSS_HEAD);
  private final AssetCollection jsHeadAssets = new AssetCollection(AssetCollection.AssetLocation.JS_HEAD);
  private final AssetCollection jsFooterAssets = new AssetCollection(AssetCollection.AssetLocation.JS_FOOTER);

  private final RequestContext2 request;

  private final int portalId;

  public TemplateContext(int portalId,
                         DomainSettings domainSettings,
                         BufferMode bufferMode,
                         BundleRequest bundleRequest,
                         RequestContext2 requestParams,
                         boolean isValidationMode) {
    // The content key is still written, but with a null value, so getContent returns empty.
    this((Content) null, portalId, domainSettings, bufferMode, bundleRequest, requestParams, isValidationMode);
  }

  public TemplateContext(Content content,
                         int portalId,
                         DomainSettings domainSettings,
                         BufferMode bufferMode,
                         BundleRequest bundleRequest,
                         RequestContext2 requestParams,
                         boolean isValidationMode) {
    this.portalId = portalId;

    // Values should be placed into the context map for each of these. The consistency is important.
    context.put("portal_id", portalId);
    // The same portal id is stored under two names so that templates can use either one.
    context.put("hub_id", portalId);
    this.request = requestParams;
    context.put("request", request);
    context.put("css_assets", cssHeadAssets);
    context.put("js_head_assets", jsHeadAssets);
    context.put("js_footer_assets", jsFooterAssets);

    // These are included on most context maps
    setContent(content);
    setDomainSettings(domainSettings);
    setBufferMode(bufferMode);
    setBundleRequest(bundleRequest);
    setValidationMode(isValidationMode);
  }

  public TemplateContext(ContentGroup contentGroup,
                         int portalId,
                         DomainSettings domainSettings,
                         BufferMode bufferMode,
                         BundleRequest bundleRequest,
                         RequestContext2 requestParams,
                         boolean isValidationMode) {
    // The delegate runs first and leaves content null, so a group context has no content.
    this((Content) null, portalId, domainSettings, bufferMode, bundleRequest, requestParams, isValidationMode);
    setContentGroup(contentGroup);
  }

  /**
   * This returns the live map, not a copy, so writes to it bypass setter logic such as the
   * escaping and the second site_settings key in setDomainSettings.
   */
  public Map<String, Object> getMap() {
    return context;
  }

  public boolean containsKey(String key) {
    return context.containsKey(key);
  }

  public Object get(String key) {
    return context.get(key);
  }

  public Object get(String key, Object defaultValue) {
    // MapUtils.getObject returns the default both when the key is missing and when its value is
    // null.
    return MapUtils.getObject(context, key, defaultValue);
  }

  /**
   * Because of type erasure, the cast checks nothing here and clazz is unused; a value of the
   * wrong type fails with ClassCastException only where the caller uses it.
   */
  @SuppressWarnings("unchecked")
  public <T> Optional<T> getOptional(String key, Class<T> clazz) {
    Object value = get(key);
    return Optional.ofNullable((T) value);
  }

  public void put(String key, Object val) {
    context.put(key, val);
  }

  /**
   * Unlike Map.putIfAbsent, an existing key whose value is null is kept, because only containsKey
   * is checked.
   */
  public void putIfAbsent(String key, Object val) {
    if (!context.containsKey(key)) {
      context.put(key, val);
    }
  }

  public Optional<Content> getContent() {
    return getOptional("content", Content.class);
  }

  public Optional<ExtensionResource> getTemplateMeta() {
    return getOptional("template_meta", ExtensionResource.class);
  }

  public Optional<Email> getEmail() {
    Optional<Content> optionalContent = getContent();
    if (!optionalContent.isPresent()) {
      return Optional.empty();
    }
    // Content of any other type throws ContentTypeMismatchException; an empty result means only
    // that there is no content.
    if (optionalContent.get() instanceof Email) {
      return Optional.of((Email)optionalContent.get());
    } else {
      throw new ContentTypeMismatchException(Email.class, optionalContent.get().getClass());
    }
  }

  public Optional<BlogPost> getBlogPost() {
    Optional<Content> optionalContent = getContent();
    if (!optionalContent.isPresent()) {
      return Optional.empty();
    }
    if (optionalContent.get() instanceof BlogPost) {
      return Optional.of((BlogPost)optionalContent.get());
    } else {
      throw new ContentTypeMismatchException(BlogPost.class, optionalContent.get().getClass());
    }
  }

  public void setContent(Content content) {
    context.put("content", content);
  }

  public Optional<ContentGroup> getContentGroup() {
    return getOptional("content_group", ContentGroup.class);
  }

  public void setContentGroup(ContentGroup contentGroup) {
    context.put("content_group", contentGroup);
  }

  public int getPortalId() {
    return portalId;
  }

  /**
   * Get the site settings.
   * @return the domain settings for the site to be rendered
   */
  public DomainSettings getDomainSettings() {
    return (DomainSettings) context.get("domain_settings");
  }

  /**
   * Sets the domain settings in the context with names used on site pages as well as emails
   */
  private void setDomainSettings(DomainSettings domainSettings) {
    // Escapes the caller's object in place. Passing the same settings in again escapes it a second
    // time, for example "&" becomes "&amp;amp;".
    if (domainSettings != null && StringUtils.isNotEmpty(domainSettings.getCompanyName())) {
      domainSettings.setCompanyName(StringEscapeUtils.escapeHtml4(domainSettings.getCompanyName()));
    }
    // Both keys point to the same object, which has already been escaped.
    context.put("domain_settings", domainSettings);
    context.put("site_settings", domainSettings);
  }

  public BufferMode getBufferMode() {
    return (BufferMode) context.get("buffer_mode");
  }

  private void setBufferMode(BufferMode bufferMode) {
    context.put("buffer_mode", bufferMode);
  }

  public BundleRequest getBundleRequest() {
    return (BundleRequest) context.get("bundle_request");
  }

  private void setBundleRequest(BundleRequest bundleRequest) {
    context.put("bundle_request", bundleRequest);
  }

  public RequestContext2 getRequest() {
    return request;
  }

  public AssetCollection getCssHeadAssets() {
    return cssHeadAssets;
  }

  public AssetCollection getJsHeadAssets() {
    return jsHeadAssets;
  }

  public AssetCollection getJsFooterAssets() {
    return jsFooterAssets;
  }

  /**
   * Follows widget_data, then targetedMatchedDefinitions, then a DefinitionMeta with a non-empty
   * list of widget definitions. A null value under either key, or a value of an unexpected type,
   * throws inside the try, which is logged and returns false.
   */
  public boolean hasSmartContent() {
    try {
      Map<String, Object> map = getMap();

      if (!map.containsKey("widget_data")) {
        return false;
      }

      @SuppressWarnings("unchecked")
      Map<String, Object> widgetData = (Map<String, Object>) map.get("widget_data");

      if (!widgetData.containsKey("targetedMatchedDefinitions")) {
        return false;
      }

      DefinitionMeta definitionMeta = (DefinitionMeta) widgetData.get("targetedMatchedDefinitions");

      if (definitionMeta.getWidgetDefinitions().isEmpty()) {
        return false;
      }

      return true;
    } catch (Exception e) {
      LOG.error("Failed to determine if page has smart content", e);
      return false;
    }
  }

  @SuppressWarnings("unchecked")
  public List<Widget2> getAllWidgets() {
    // This is an unchecked cast, and it returns null when no all_widgets entry has been set.
    return (List<Widget2>) get("all_widgets");
  }

  public boolean isValidationMode() {
    // MapUtils.getBooleanValue yields false when the key is missing or null.
    return MapUtils.getBooleanValue(context, "is_validation_mode");
  }

  public void setValidationMode(boolean isValidationMode) {
    context.put("is_validation_mode", isValidationMode);
  }

  public Boolean getBetaTolerant() {
    // Guava's firstNonNull returns the stored value, or FALSE when it is absent or null.
    return Objects.firstNonNull((Boolean) context.get("_beta_tolerant"), Boolean.FALSE);
  }

  public void setBetaTolerant(Boolean betaTolerant) {
    context.put("_beta_tolerant", betaTolerant);
  }

  public void setRateLimited(Boolean rateLimited) {
    context.put("rate_limited", rateLimited);
  }

  public boolean isRateLimited() {
    return Objects.firstNonNull((Boolean) context.get("rate_limited"), Boolean.FALSE);
  }

  public Boolean getForceGlobal() {
    return Objects.firstNonNull((Boolean) context.get("_force_global"), Boolean.FALSE);
  }

  public void setForceGlobal(Boolean forceGlobal) {
    context.put("_force_global", forceGlobal);
  }

  public Locale getDefaultLocale() {
    return Objects.firstNonNull((Locale) context.get("default_locale"), Locale.ENGLISH);
  }

  /**
   * Sets the default locale to use when evaluating localized content.
   */
  public void setDefaultLocale(Locale defaultLocale) {
    context.put("default_locale", defaultLocale);
  }

  public Locale getLocale() {
    // Falls back from locale to default_locale and then to English.
    return Objects.firstNonNull((Locale) context.get("locale"), getDefaultLocale());
  }

  public void setLocale(Locale locale) {
    context.put("locale", locale);
  }

  public ZoneId getDefaultTimeZone() {
    return Objects.firstNonNull((ZoneId) context.get("default_time_zone"), ZoneId.systemDefault());
  }

  public void setDefaultTimeZone(ZoneId defaultTimeZone) {
    context.put("default_time_zone", defaultTimeZone);
  }

  public ZoneId getLocalTimeZone() {
    // Falls back from local_time_zone to default_time_zone and then to the JVM's system zone.
    return Objects.firstNonNull((ZoneId) context.get("local_time_zone"), getDefaultTimeZone());
  }

  public void setLocalTimeZone(ZoneId localTimeZone) {
    context.put("local_time_zone", localTimeZone);
  }

  public JinjavaConfig createJinjavaConfig() {
    // The locale and the zone are read when this is called, so they must be set before the config
    // is created.
    return new JinjavaConfig(
        StandardCharsets.UTF_8,
        getLocale(),
        getLocalTimeZone(),
        3
    );
  }

  public Boolean getForceAbsoluteProtocol() {
    return Objects.firstNonNull((Boolean) context.get("hs_force_absolute_protocol"), Boolean.FALSE);
  }

  public void setForceAbsoluteProtocol(Boolean forceAbsoluteProtocol) {
      context.put("hs_force_absolute_protocol", forceAbsoluteProtocol);
  }

  @Override
  public String toString() {
    // The whole map is printed, so the output grows with everything that has been stored.
    return Objects.toStringHelper(this)
        .add("context", context)
        .toString();
  }
}
