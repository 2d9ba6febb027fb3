/*
 * Models one stored content item whose typed fields map to columns, while many secondary
 * attributes are read and written as keyed values in a JSON body exposed to Jackson as "meta"
 * through getValue, getValueOrSupplied and putPojo from JsonBodiedEntity. Date setters convert
 * loose input with PyishDateUtil and keep each epoch-millis field paired with its ZonedDateTime.
 * The lifecycle state is stored as a string, and getCurrentState turns it into a State by also
 * comparing publishDateTime with the current UTC time. Widget maps are plain nested maps that the
 * widget accessors filter and flatten. The transient ctas tree is carried through Java
 * serialization as JSON text by writeObject and readObject.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonTypeResolver;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;
import com.hubspot.content.Json;
import com.hubspot.content.Converted;
import com.hubspot.content.Indexed;
import com.hubspot.content.ContainsOperator;
import com.hubspot.content.EqualOperator;
import com.hubspot.content.GreaterOperator;
import com.hubspot.content.LessOperator;
import com.hubspot.content.InOperator;
import com.hubspot.content.LessOrEqualOperator;
import com.hubspot.content.GreaterOrEqualOperator;
import com.hubspot.content.NotEqualOperator;
import com.hubspot.content.NotInOperator;
import com.hubspot.content.ContainsIgnoreCaseOperator;
import com.hubspot.content.NotNullOperator;
import com.hubspot.content.IsNullOperator;
import com.hubspot.content.RangeOperator;
import com.hubspot.content.BeanProperty2;
import com.hubspot.content.NamingStrategy;
import com.hubspot.content.JsonDefault;
import com.hubspot.content.Tracked;
import com.hubspot.content.Versioned;
import com.hubspot.content.LifecycleModel;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.contentstaging.ContentStagingBase;
import com.hubspot.content.model.index.CosIndexObjectType;
import com.hubspot.content.model.index.CosIndexable;
import com.hubspot.content.model.utils.ContentCategoryTypeResolver;
import com.hubspot.content.model.utils.PyishDateUtil;
import com.hubspot.content.model.utils.TypeReferences;
import com.hubspot.jinjava.objects.date.PyishDate;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Model object representing an entry in the `contents` table.
 */
@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
@JsonTypeResolver(ContentCategoryTypeResolver.class)
public class Content extends JsonBodiedEntity implements LifecycleModel<Long>, BufferedModel, ContentBase, HasEditingSessionInfo, ContentStagingBase, CosIndexable {
  /**
   * Changing this value makes previously serialized instances fail to deserialize, because it must
   * match the stream written by writeObject.
   */
  private static final long serialVersionUID = -7306914721145623758L;

  public static final String TABLE_NAME = "contents";
  private static final Logger LOG = LoggerFactory.getLogger(Content.class);

  /**
   * Widget keys that getWidget still returns when the widget carries a truthy deleted_at.
   */
  protected static final Set<String> EMAIL_BODY_FIELDS = ImmutableSet.of(
      "hs_email_body",
      "email_body"
  );
  /**
   * getTempSlug appends a random UUID to this prefix, giving the prefix followed by a 36-character
   * UUID string.
   */
  public static final String TEMP_SLUG_PREFIX = "-temporary-slug-";
  // format: -temporary-slug-[UUID]
  public static String getTempSlug() {
    // Each call draws a new random UUID, so two temporary slugs practically never collide.
    return TEMP_SLUG_PREFIX + UUID.randomUUID().toString();
  }

  /**
   * ctas is transient, so defaultWriteObject skips it; it is appended afterwards as one JSON
   * string, with null written as null. readObject must read in exactly this order.
   */
  private void writeObject(ObjectOutputStream oos) throws IOException {
    oos.defaultWriteObject();
    oos.writeObject(ctas == null ? null : Json.mapper.writeValueAsString(ctas));
  }
  /**
   * Mirrors writeObject: default fields first, then the single string, and a null string restores
   * ctas as null rather than as an empty node.
   */
  private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
    ois.defaultReadObject();
    String json = (String) ois.readObject();
    ctas = json == null ? null : Json.mapper.readTree(json);
  }

  @Override
  public String toString() {
    // For example an id of 42 and an html title of "Home" give "Content 42 Home", where the simple
    // class name reflects any subclass. When the title is falsy the name is used instead.
    String id = getId() != null ? String.valueOf(getId()) : "<id missing>";
    return String.format("%s %s %s", this.getClass().getSimpleName(), id, Truthiness.truthyOr(getTitle(), getName()));
  }

  @Converted(EqualOperator.class)
  @Versioned
  private Integer portalId;

  private Long siteId;

  @Converted({EqualOperator.class, InOperator.class})
  @Versioned
  private Long id;

  @Converted({EqualOperator.class, ContainsIgnoreCaseOperator.class})

  private String slug;

  @Converted(EqualOperator.class)
  private Long contentTypeId;

  @Converted({EqualOperator.class, InOperator.class})
  private Long contentGroupId;

  @Converted(EqualOperator.class)
  private String campaign;

  @Converted(EqualOperator.class)
  private Integer categoryId;

  /**
   * Stored as a string; getCurrentState maps a blank or unrecognized value to State.ERROR rather
   * than failing.
   */
  @Converted({EqualOperator.class, NotEqualOperator.class, InOperator.class, NotInOperator.class, ContainsOperator.class})
  private String state = State.DRAFT.toString();

  /**
   * setPublishDate is the only shown writer of this and publishDateTime, and it sets both
   * together; isCurrentlyPublished and getCurrentState read publishDateTime, not these millis.
   */
  @Indexed
  @Converted({EqualOperator.class, GreaterOperator.class, LessOperator.class, LessOrEqualOperator.class, GreaterOrEqualOperator.class, RangeOperator.class})
  private Long publishDate;
  /**
   * Kept in step with publishDate by setPublishDate.
   */
  private ZonedDateTime publishDateTime;

  /**
   * Epoch millis paired with createdDateTime, which setCreated fills in UTC from the same value.
   */
  @Indexed
  @Converted({EqualOperator.class, GreaterOperator.class, LessOperator.class, LessOrEqualOperator.class, GreaterOrEqualOperator.class, RangeOperator.class})
  @Versioned
  private Long created;
  private ZonedDateTime createdDateTime;

  @Indexed
  @Converted({EqualOperator.class, GreaterOperator.class, LessOperator.class, LessOrEqualOperator.class, GreaterOrEqualOperator.class, RangeOperator.class})
  private Long updated;
  /**
   * setUpdatedDateTime can replace this without touching updated, so the pair stays in step only
   * when it is written through setUpdated.
   */
  @Tracked
  private ZonedDateTime updatedDateTime;

  /**
   * Defaults to empty so getTemplatePathForRender falls back to the category template until a path
   * is set.
   */
  @Converted({EqualOperator.class, ContainsOperator.class})
  private String templatePath = "";

  @Indexed
  @Converted({EqualOperator.class, ContainsIgnoreCaseOperator.class, InOperator.class})
  private String name;

  @Converted(EqualOperator.class)
  private boolean archived = false;

  @Indexed
  private String authorName;

  /**
   * Stays null until setDeletedAt; that setter takes a primitive, so it cannot put the value back
   * to null.
   */
  private Long deletedAt;

  /**
   * Epoch millis taken from whatever setFreezeDate could convert.
   */
  private Long freezeDate;

  private String processingStatus = "";

  private String previewKey;

  @Converted(EqualOperator.class)

  private Long abTestId;

  @Converted({EqualOperator.class, ContainsOperator.class, ContainsIgnoreCaseOperator.class})

  private String domain;

  /**
   * Read by getResolvedDomain only when domain is falsy; setResolvedDomain writes it only in that
   * same case.
   */
  @Tracked
  private String fallbackDomain;

  @Converted(EqualOperator.class)

  private Integer legacyId;

  @Converted(EqualOperator.class)

  private String performableGuid;

  /**
   * Kept separately from state; none of the shown state logic reads or updates this flag.
   */
  @Converted(EqualOperator.class)
  private boolean isDraft = true;

  @Indexed
  @Converted({EqualOperator.class, NotEqualOperator.class, InOperator.class, NotInOperator.class})

  private String subcategory;

  @Converted({EqualOperator.class, NotEqualOperator.class, InOperator.class, NotInOperator.class})

  private ABStatus abStatus;

  @Tracked
  private String label;

  /**
   * A primitive defaulting to 0, so setBlueprintTypeId must not receive null: unboxing null throws
   * NullPointerException.
   */
  @Converted(EqualOperator.class)
  private int blueprintTypeId = 0;

  @Converted(EqualOperator.class)
  private Long folderId;

  @Converted({EqualOperator.class, InOperator.class})
  private String analyticsPageId;

  /**
   * Transient, so Java serialization handles it only through writeObject and readObject as JSON
   * text.
   */
  private transient JsonNode ctas;

  /**
   * These maps start empty, but their setters accept null, which is why every reader in this class
   * checks for null first.
   */
  @JsonDefault(defaultValue = "{}")
  private Map<String,Object> flexAreas = new HashMap<>();

  @JsonDefault(defaultValue = "{}")
  private Map<String,Object> widgetContainers = new HashMap<>();

  @JsonDefault(defaultValue = "{}")
  private Map<String,Object> widgets = new HashMap<>();

  private Long views;
  @Tracked
  private Long ctaViews;
  @Tracked
  private Long ctaClicks;

  @Converted(EqualOperator.class)
  private String tmsId;


  /**
   * A separate map from widgetContainers; getAllWidgets and getWidgetContainer never read it.
   */
  @Deprecated
  @JsonDefault(defaultValue = "{}")
  private Map<String,Object> widgetcontainers = new HashMap<>();

  @Versioned private String screenshotPreviewUrl;
  @Versioned private Long screenshotPreviewTakenAt;

  private ISO639Code language;

  @Converted({IsNullOperator.class, NotNullOperator.class})
  private Long translatedFromId;

  /**
   * Keyed by language code and starts empty; the setter replaces the whole map.
   */
  @Tracked
  private Map<ISO639Code, ContentLanguageVariation> translatedContent = new HashMap<>();

  /**
   * Transient, so it comes back false after Java deserialization; the accessors are JsonIgnore,
   * keeping it out of JSON as well.
   */
  @Tracked
  private transient boolean potentiallyStale;


  /**
   * Transient as well, so a deserialized instance always starts with this false.
   */
  @Tracked
  private transient boolean requiresDeletion;

  @Tracked
  private String absoluteUrl;

  @Tracked
  private String liveDomain;

  /**
   * JsonIgnore keeps the flag out of JSON output and input.
   */
  @JsonIgnore
  public boolean getRequiresDeletion() {
    return requiresDeletion;
  }

  public void setRequiresDeletion(boolean requiresDeletion) {
    this.requiresDeletion = requiresDeletion;
  }

  /**
   * Returns the same instance, and JsonIgnore stops JSON output from following this property back
   * into the object it came from.
   */
  @JsonIgnore
  public Content getBody() {
    return this;
  }

  /**
   * All the widgets across all widget containers, and all the top-level widgets
   * @return list of widget maps
   */
  @JsonIgnore
  public List<Map<String, Object>> getAllWidgets() {
    // Top-level widgets come first, then each container's widgets in map iteration order. Null and
    // non-map entries are skipped, so top-level values {a: map, b: "x"} plus a container list
    // [map, null] give two maps.
    List<Map<String, Object>> widgets = new ArrayList<>();

    if (this.widgets != null) {
      for (Object w: this.widgets.values()) {
        if (w == null || !Map.class.isAssignableFrom(w.getClass())) {
          continue;
        }
        widgets.add((Map<String, Object>) w);
      }
    }
    if (getWidgetContainers() != null) {
      for (Map.Entry<String, Object> container: getWidgetContainers().entrySet()) {
        // Expects every container value to be a map and its widgets entry to be a collection; any
        // other shape fails with a cast exception. Containers with no widgets key are skipped.
        Map<String, Object> cv = (Map<String, Object>) container.getValue();
        if (cv == null || !cv.containsKey("widgets")){
          continue;
        }

        for (Object w: (Collection<?>) cv.get("widgets")) {
          if (w == null || !Map.class.isAssignableFrom(w.getClass())) {
            continue;
          }
          widgets.add((Map<String, Object>) w);
        }
      }
    }
    return widgets;
  }

  public Map<String, Object> getWidgets() {
    return widgets;
  };
  public void setWidgets(Map<String, Object> widgets) {
    this.widgets = widgets;
  }

  /**
   * Returns a widget from #widgets. Deleted widgets are skipped unless they are email body widgets.
   * @param key of the referenced widget
   * @return the widget map, an empty map if it is missing or deleted, or null if the key is null
   */
  public Map<String, Object> getWidget(String key) {
    // Widgets are looked up in the widgets map only; container widgets are not searched.
    if (key == null) {
      return null;
    } else {
      Object value = (widgets == null) ? null : widgets.get(key);
      if (value != null && Map.class.isAssignableFrom(value.getClass())) {
        Map<String, Object> widget = (Map<String, Object>) value;
        // deleted_at is tested with Truthiness rather than for presence, so a stored value that
        // Truthiness treats as falsy counts as not deleted.
        if (!Truthiness.truthy(widget.get("deleted_at")) || EMAIL_BODY_FIELDS.contains(key)) {
          return widget;
        }
      }
      // A new empty map on every call, so writes to it are never stored back into widgets.
      return new HashMap<>();
    }
  }

  public Map<String, Object> findWidgetContainer(String key) {
    return null;
  }

  public String getProcessingStatus() { return processingStatus; }
  public void setProcessingStatus(String val) { this.processingStatus = val; }

  @JsonIgnore
  public void setProcessingStatusByEnum(ProcessingStatus val) {this.processingStatus = val.toString(); }

  /**
   * Gets the attached stylesheets for the content item
   *
   * @return the attached stylesheets
   */
  public List<Map<String, Object>> getAttachedStylesheets() { return getValueOrSupplied("attached_stylesheets", ArrayList::new, TypeReferences.MAP_LIST); }

  /**
   * Sets the attached stylesheets for the content item
   *
   * @param attached_stylesheets the attached stylesheets
   **/
  public void setAttachedStylesheets(List<Map<String, Object>> attached_stylesheets) { putPojo("attached_stylesheets", attached_stylesheets); }

  /**
   * Gets whether the item should include the default custom stylesheet.
   *
   * @return null for blog posts, otherwise the stored value
   */
  public Boolean getIncludeDefaultCustomCss() {
    // The category is computed from categoryId on each call. For blog posts the stored value is
    // hidden, not removed: the setter below still writes it and other categories can read it.
    final Category category = getCategory();
    if (category == Category.BLOG_POST) {
      return null;
    }
    return getValue("include_default_custom_css", null, Boolean.class);
  }

  /**
   * Sets whether the item should include the default custom stylesheet.
   *
   * @param include_default_custom_css whether the content item should include the default custom stylesheet
   **/
  public void setIncludeDefaultCustomCss(Boolean include_default_custom_css) { putPojo("include_default_custom_css", include_default_custom_css); }

  /**
   * Gets whether the item should include the domain stylesheets.
   *
   * @return null for blog posts, otherwise the stored value
   */
  public Boolean getEnableDomainStylesheets() {
    // Same blog-post rule as getIncludeDefaultCustomCss, applied to its own body key.
    final Category category = getCategory();
    if (category == Category.BLOG_POST) {
      return null;
    }
    return getValue("enable_domain_stylesheets", null, Boolean.class);
  }

  /**
   * Sets whether the item should include the domain stylesheets.
   *
   * @param enable_domain_stylesheets whether the content item should include the domain stylesheets
   **/
  public void setEnableDomainStylesheets(Boolean enable_domain_stylesheets) { putPojo("enable_domain_stylesheets", enable_domain_stylesheets); }

  /**
   * Gets whether the item should include the layout stylesheets.
   *
   * @return null for blog posts, otherwise the stored value
   */
  public Boolean getEnableLayoutStylesheets() {
    // Same blog-post rule again; the setter below writes regardless of category.
    final Category category = getCategory();
    if (category == Category.BLOG_POST) {
      return null;
    }
    return getValue("enable_layout_stylesheets", null, Boolean.class);
  }

  /**
   * Sets whether the item should include the layout stylesheets.
   *
   * @param enable_layout_stylesheets whether the content item should include the layout stylesheets
   **/
  public void setEnableLayoutStylesheets(Boolean enable_layout_stylesheets) { putPojo("enable_layout_stylesheets", enable_layout_stylesheets); }

  public Long getFolderId() { return folderId; }
  public void setFolderId(Long val) { folderId = val; }
  public Integer getBlueprintTypeId() { return blueprintTypeId; }
  public void setBlueprintTypeId(Integer val) { blueprintTypeId = val; }

  public String getHeader() { return getValue("header", null, String.class); }
  public void setHeader(String val) { putPojo("header", val); }

  public String getPassword() { return getValue("password", null, String.class); }
  public void setPassword(String val) { putPojo("password", val); }

  public String getTweet() { return getValue("tweet", null, String.class); }
  public void setTweet(String val) { putPojo("tweet", val); }

  public String getTweetAt() { return getValue("tweet_at", null, String.class); }
  public void setTweetAt(String val) { putPojo("tweet_at", val); }

  public String getCampaignName() { return getValue("campaign_name", null, String.class); }
  public void setCampaignName(String val) { putPojo("campaign_name", val); }

  public String getCampaignUtm() { return getValue("campaign_utm", null, String.class); }
  public void setCampaignUtm(String val) { putPojo("campaign_utm", val); }

  /**
   * getTitle and getPageTitle both read html_title, and toString relies on getTitle.
   */
  public String getTitle() { return getHtmlTitle(); }
  public String getPageTitle() { return getHtmlTitle(); }
  @Override
  public String getHtmlTitle() { return getValue("html_title", null, String.class); }
  public void setHtmlTitle(String val) { putPojo("html_title", val); }

  public String getMetaKeywords() { return getValue("meta_keywords", null, String.class); }
  public void setMetaKeywords(String val) { putPojo("meta_keywords", val); }

  public String getMetaDescription() { return getValue("meta_description", null, String.class); }
  public void setMetaDescription(String val) { putPojo("meta_description", val); }

  /**
   * Reads as FALSE when absent, so callers cannot tell a missing value from false.
   */
  public Boolean getTweetImmediately() { return getValue("tweet_immediately", Boolean.FALSE, Boolean.class); }
  public void setTweetImmediately(boolean val) { putPojo("tweet_immediately", val); }

  /**
   * Unlike tweet_immediately this defaults to null, so absent, true and false are three distinct
   * results.
   */
  public Boolean getPublishImmediately() { return getValue("publish_immediately", null, Boolean.class); }
  public void setPublishImmediately(Boolean val) { putPojo("publish_immediately", val); }

  @JsonIgnore
  public Long getScheduledUpdateDate() { return getValue("scheduled_update_date", null, Long.class); }
  /**
   * Only input that PyishDateUtil can convert is stored, as epoch millis, which
   * getScheduledUpdateDate reads back as a Long; otherwise the stored value is left as it was.
   */
  public void setScheduledUpdateDate(Object val) {
    PyishDate pyishDate = PyishDateUtil.toPyishDate(val);
    if (pyishDate != null) {
      putPojo("scheduled_update_date", pyishDate.getTime());
    }
  }

  public Set<String> getPlacementGuids() { return getValueOrSupplied("placement_guids", HashSet::new, TypeReferences.STRING_SET); }
  public void setPlacementGuids(Set<String> val) { putPojo("placement_guids", val); }

  public String getHeadHtml() { return getValue("head_html", null, String.class); }
  public void setHeadHtml(String val) { putPojo("head_html", val); }

  public String getFooterHtml() { return getValue("footer_html", null, String.class); }
  public void setFooterHtml(String val) { putPojo("footer_html", val); }

  public String getPreviewImageSrc() { return getValue("preview_image_src", null, String.class); }
  public void setPreviewImageSrc(String val) { putPojo("preview_image_src", val); }

  public Long getLegacyBlogTabid() { return getValue("legacy_blog_tabid", null, Long.class); }
  public void setLegacyBlogTabid(Long val) { putPojo("legacy_blog_tabid", val); }

  public String getLegacyPostGuid() { return getValue("legacy_post_guid", null, String.class); }
  public void setLegacyPostGuid(String val) { putPojo("legacy_post_guid", val); }

  public String getPerformableVariationLetter() { return getValue("performable_variation_letter", null, String.class); }
  public void setPerformableVariationLetter(String val) { putPojo("performable_variation_letter", val); }

  public void setStyleOverrideId(String val) { putPojo("style_override_id", val); }
  public String getStyleOverrideId() { return getValue("style_override_id", null, String.class); }

  public void setHasUserChanges(Boolean val) { putPojo("has_user_changes", val); }
  /**
   * Defaults to FALSE when the body has no has_user_changes entry.
   */
  public Boolean getHasUserChanges() { return getValue("has_user_changes", Boolean.FALSE, Boolean.class); }

  public Map<String, Map<String, String>> getCss() { return getValueOrSupplied("css", HashMap::new, TypeReferences.NESTED_STRING_MAP); }
  public void setCss(Map<String, Map<String, String>> css) { putPojo("css", css); }

  /**
   * Defaults to an empty string rather than null.
   */
  public String getCssText() { return getValue("css_text", "", String.class); }
  public void setCssText(String val) { putPojo("css_text", val); }

  @BeanProperty2("portalId")
  @Override
  public Integer getPortalId() {
    return this.portalId;
  }

  @Override
  public void setPortalId(Integer portalId) {
    this.portalId = portalId;
  }

  public Long getSiteId() {
    return this.siteId;
  }

  public void setSiteId(Long siteId) {
    this.siteId = siteId;
  }

  @Override
  public Long getId() {
    return this.id;
  }
  @Override
  public void setId(Long id) { this.id = id; }

  @Override
  public String getSlug() {
    return this.slug;
  }
  public void setSlug(String slug) {
    this.slug = slug;
  }

  public Long getContentTypeId() {
    return this.contentTypeId;
  }
  public void setContentTypeId(Long contentTypeId) {
    this.contentTypeId = contentTypeId;
  }

  public Long getContentGroupId() {
    return this.contentGroupId;
  }
  public void setContentGroupId(Long contentGroupId) {
    this.contentGroupId = contentGroupId;
  }
  /**
   * Alias for setContentGroupId with the same effect.
   */
  public void setContentGroup(Long contentGroupId) { setContentGroupId(contentGroupId); }

  public String getCampaign() {
    return this.campaign;
  }
  public void setCampaign(String campaign) {
    this.campaign = campaign;
  }

  @Override
  public Integer getCategoryId() {
    return this.categoryId;
  }
  public void setCategoryId(Integer categoryId) {
    this.categoryId = categoryId;
  }

  /**
   * Computed from categoryId on every call; no Category value is stored.
   */
  public Category getCategory() {
    return Category.fromId(this.categoryId);
  }

  /**
   * @see Content#widgetcontainers
   * @return widgetcontainers
   */
  @Deprecated
  public Map<String,Object> getWidgetcontainers() {return widgetcontainers;}
  /**
   * @see Content#widgetcontainers
   * @param widgetcontainers obj being set to widgetcontainers
   */
  @Deprecated
  public void setWidgetcontainers(Map<String, Object> widgetcontainers) {
    this.widgetcontainers = widgetcontainers;
  }

  /**
   * This map, not the deprecated widgetcontainers, is the one read by getAllWidgets and
   * getWidgetContainer.
   */
  public Map<String, Object> getWidgetContainers() {return widgetContainers;}
  public void setWidgetContainers(Map<String,Object> widgetContainers) {this.widgetContainers = widgetContainers;}

  /**
   * @param name key for requested widget container hash
   * @return Map<String,Object>
   */
  @SuppressWarnings("unchecked")
  public Map<String, Object> getWidgetContainer(String name) {
    // Returns null both when the map is null and when the name is absent.
    if (widgetContainers == null) {
      return null;
    } else {
      return (Map<String, Object>) widgetContainers.get(name);
    }
  }

  public Map<String,Object> getFlexAreas() {return flexAreas;}
  public void setFlexAreas(Map<String, Object> flexAreas) {
    this.flexAreas = flexAreas;
  }

  /**
   * @param name key for requested flex area hash
   * @return Map<String,Object>
   */
  @SuppressWarnings("unchecked")
  public Map<String, Object> getFlexArea(String name) {
    // Returns null when the map is null or the name is absent, as getWidgetContainer does.
    if (flexAreas == null) {
      return null;
    } else {
      return (Map<String, Object>) flexAreas.get(name);
    }
  }

  @Override
  public String getState() {
    return this.state;
  }

  public void setState(String state) {
    this.state = state;
  }

  @JsonIgnore
  public void setStateByEnum(State state) {
    // Stores toString, which getCurrentState later parses with State.findByName; a value
    // findByName does not recognize reads back as ERROR.
    this.state = state.toString();
  }

  /**
   * With no publishDate, this returns the Unix epoch in UTC instead of null. Callers must not
   * treat that value as a real publish time.
   */
  @Override
  public PyishDate getPublishDate() {
    // For a set date this wraps publishDateTime itself instead of rebuilding a value from the
    // millis.
    ZonedDateTime dt = publishDate == null
      ? ZonedDateTime.ofInstant(Instant.EPOCH, ZoneOffset.UTC)
      : this.publishDateTime;
    return new PyishDate(dt);
  }

  /**
   * Input that PyishDateUtil cannot convert is ignored and keeps the previous date. publishDate
   * (epoch millis) and publishDateTime are always updated together.
   */
  public void setPublishDate(final Object pd) {
    // Both fields are taken from the same converted PyishDate: getTime gives the millis and
    // toDateTime the zoned value.
    PyishDate pyishDate = PyishDateUtil.toPyishDate(pd);
    if (pyishDate != null) {
      this.publishDate = pyishDate.getTime();
      this.publishDateTime = pyishDate.toDateTime();
    }
  }

  public ZonedDateTime getCreatedTime() {
    return this.createdDateTime;
  }

  @Override
  public Long getCreated() {
    return this.created;
  }

  /**
   * Values Truthiness treats as falsy leave both created and createdDateTime unchanged.
   * Otherwise both are set from the same millis, in UTC.
   */
  @Override
  public void setCreated(long value) {
    if (Truthiness.truthy(value)) {
      this.created = value;
      // Uses UTC regardless of the server's zone, so the stored offset is always zero.
      this.createdDateTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(value), ZoneOffset.UTC);
    }
  }

  public ZonedDateTime getUpdatedDateTime() {
    return this.updatedDateTime;
  }

  @JsonIgnore
  public void setUpdatedDateTime(ZonedDateTime updatedDateTime) {
    this.updatedDateTime = updatedDateTime;
  }

  @Override
  public Long getUpdated() {
    return this.updated;
  }

  /**
   * Same rule as setCreated: falsy values are ignored, and updated and updatedDateTime always
   * change together.
   */
  @Override
  public void setUpdated(long value) {
    if (Truthiness.truthy(value)) {
      this.updated = value;
      this.updatedDateTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(value), ZoneOffset.UTC);
    }
  }

  /**
   * Reads as 0L, not null, when unpublished_at is absent.
   */
  public Long getUnpublishedAt() {
    return getValue("unpublished_at", 0L, Long.class);
  }

  public void setUnpublishedAt(Long val) {
    putPojo("unpublished_at", val);
  }

  @Override
  public String getTemplatePath() {
    return templatePath;
  }

  public void setTemplatePath(String templatePath) {
    this.templatePath = templatePath;
  }

  /**
   * Determines the template path to be used during page rendering. If the content item has explicitly set
   * a template path, returns that. If the content item only has a category, returns the default template
   * for that category. Otherwise, returns the empty string.
   *
   * @return the template path that should be used for rendering
   */
  public String getTemplatePathForRender() {
    // if the template path is set explicitly, return that
    if (StringUtils.isNotBlank(templatePath)) {
      return templatePath;
    }

    // if not set, try to fall back to the default template for the category
    final Category category = Category.fromId(categoryId);
    if (category != Category.UNMAPPED) {
      // For example, a category whose getName returns "page" gives "basic/page.html".
      return "basic/" + category.getName() + ".html";
    }

    // no template path and no valid category means we can't determine which template to use
    return "";
  }


  @Override
  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Override
  @JsonProperty("meta")
  @JsonDefault(defaultValue = "{}")
  public JsonNode getJsonBody() {
    // JsonProperty("meta") makes the body appear as the meta key in JSON.
    return super.getJsonBody();
  }
  @Override
  @JsonProperty("meta")
  @JsonDefault(defaultValue = "{}")
  public void setJsonBody(JsonNode jsonBody) {
    // A non-object node such as an array or text is replaced by an empty object, so later key
    // lookups on the body always run against an object.
    if (jsonBody.isObject()) {
      super.setJsonBody(jsonBody);
    } else {
      super.setJsonBody(JsonNodeFactory.instance.objectNode());
    }
  }

  public boolean getArchived() {
    return this.archived;
  }
  public void setArchived(boolean archived) {
    this.archived = archived;
  }

  public void setAuthorName(String val) { this.authorName = val; }
  /**
   * getAuthorFullName below returns this same authorName field.
   */
  @Override
  public String getAuthorName() { return this.authorName; }

  public void setAuthorUsername(String val) { putPojo("author_username", val); }
  @Override
  public String getAuthorUsername() { return getValue("author_username", null, String.class); }

  @Override
  @JsonIgnore
  public String getAuthorFullName() {
    return authorName;
  }

  /**
   * Stored in the body; getAuthorId returns this value.
   */
  public void setAuthorUserId(Long val) { putPojo("author_user_id", val); }
  public Long getAuthorUserId() { return getValue("author_user_id", null, Long.class); }

  @Override
  public String getAuthorEmail() { return getValue("author_email", null, String.class); }
  public void setAuthorEmail(String email) { putPojo("author_email", email); }

  @Override
  public Long getDeletedAt() {
    return deletedAt;
  }
  /**
   * Takes a primitive, so this setter can only set a timestamp, never clear it back to null.
   */
  @Override
  public void setDeletedAt(long timestamp) {
    deletedAt = timestamp;
  }

  public Long getViews() {
    return this.views;
  }
  public void setViews(Long views) {
    this.views = views;
  }

  public Long getCtaViews() {
    return ctaViews;
  }
  public void setCtaViews(Long ctaViews) {
    this.ctaViews = ctaViews;
  }

  public Long getCtaClicks() {
    return ctaClicks;
  }
  public void setCtaClicks(Long ctaClicks) {
    this.ctaClicks = ctaClicks;
  }

  public Long getFreezeDate() {
    return this.freezeDate;
  }
  /**
   * Input that PyishDateUtil cannot convert is ignored and the previous freeze date stays.
   */
  public void setFreezeDate(Object freezeDate) {
    final PyishDate date = PyishDateUtil.toPyishDate(freezeDate);
    if (date != null) {
      this.freezeDate = date.getTime();
    }
  }

  @Override
  public String getPreviewKey() {
    return this.previewKey;
  }
  public void setPreviewKey(String previewKey) {
    this.previewKey = previewKey;
  }

  public Long getAbTestId() {
    return this.abTestId;
  }
  public void setAbTestId(Long abTestId) {
    this.abTestId = abTestId;
  }

  /**
   * Defaults to false when allowed_slug_conflict is absent.
   */
  public boolean isAllowedSlugConflict() { return getValue("allowed_slug_conflict", false, Boolean.class); }
  public void setAllowedSlugConflict(boolean val) { putPojo("allowed_slug_conflict", val); }

  public String getResolvedDomain() {
    // Falls back to fallbackDomain when domain is falsy; for example domain "" with fallbackDomain
    // "x" gives "x".
    return Truthiness.truthyOr(domain, fallbackDomain);
  }

  public void setResolvedDomain(String val) {
    // Once a truthy domain is set, calls here are ignored; clearDomain sets it to "" and lets the
    // fallback be written again.
    if (Truthiness.truthy(domain)) {
      return;
    }
    fallbackDomain = val;
  }

  @Override
  public String getDomain() {
    // Returns "" rather than null when no domain is set.
    return Truthiness.truthyOr(this.domain, "");
  }
  public void setDomain(String val) {
    this.domain = val;
  }
  public void clearDomain() {
    this.domain = "";
  }

  public Integer getLegacyId() {
    return this.legacyId;
  }
  public void setLegacyId(Integer legacyId) {
    this.legacyId = legacyId;
  }

  public String getPerformableGuid() {
    return this.performableGuid;
  }
  public void setPerformableGuid(String performableGuid) {
    this.performableGuid = performableGuid;
  }

  public boolean getIsDraft() {
    return isDraft;
  }

  public void setIsDraft(boolean isDraft) {
    this.isDraft = isDraft;
  }

  @Override
  public String getSubcategory() {
    // Returns "" when the field is null or otherwise falsy.
    return Truthiness.truthyOr(subcategory, "");
  }
  public void setSubcategory(String val) {
    subcategory = val;
  }

  @JsonIgnore
  public void setSubcategoryByEnum(SubCategory val) {
    this.subcategory = val.toString();
  }

  public ABStatus getAbStatus() {
    return abStatus;
  }
  public void setAbStatus(ABStatus abStatus) {
    this.abStatus = abStatus;
  }

  @JsonDefault
  public JsonNode getCtas() { return ctas; }

  @JsonDefault
  public void setCtas(JsonNode ctas) {
    this.ctas = ctas;
  }

  public String getAnalyticsPageId() {
    return this.analyticsPageId;
  }
  public void setAnalyticsPageId(String analyticsPageId) {
    this.analyticsPageId = analyticsPageId;
  }

  public String getAnalyticsPageType() {
    // The category's analytics type is overridden only when the raw subcategory field is exactly
    // "site_page", in which case the result is "standard-page".
    String pageType = Category.fromId(this.categoryId).getAnalyticsPageType();

    if (Objects.equals(this.subcategory, "site_page")) {
      pageType = "standard-page";
    }

    return pageType;
  }

  @Override
  public String getLabel() {
    return this.label;
  }
  public void setLabel(String label) {
    this.label = label;
  }

  /**
   * Relies on getCurrentState, so a scheduled state whose publish time has passed already reports
   * as published here.
   */
  public boolean getIsPublished() {
    return getCurrentState().isPublished();
  }

  public boolean isCurrentlyPublished() {
    // Adds two time checks on top of the state: a missing publishDateTime or one later than now
    // makes this false even when getIsPublished is true.
    if (!getIsPublished()) {
      return false;
    }
    if (publishDateTime == null) {
      return false;
    }
    if (publishDateTime.isAfter(ZonedDateTime.now(ZoneOffset.UTC))) {
      return false;
    }
    return true;
  }


  @Override
  public State getCurrentState() {
    // A blank state and a name findByName does not recognize both resolve to ERROR.
    if (StringUtils.isBlank(state)) {
      return State.ERROR;
    }

    final State parsedState = State.findByName(this.state).orElse(State.ERROR);

    // published-or-scheduled states resolve against the publish date
    if (parsedState == State.PUBLISHED_OR_SCHEDULED || parsedState == State.SCHEDULED) {
      // The result depends on the clock: SCHEDULED with a publish time an hour ahead returns
      // SCHEDULED, and the same object returns PUBLISHED once that hour passes. A null
      // publishDateTime always gives PUBLISHED here.
      if (publishDateTime != null && ZonedDateTime.now(ZoneOffset.UTC).isBefore(publishDateTime)) {
        return State.SCHEDULED;
      }

      return State.PUBLISHED;
    }

    return parsedState;
  }

  public boolean isAb() {
    // True whenever abStatus is set, even if the state itself is not an A/B state.
    return abStatus != null || getCurrentState().isAb();
  }
  public boolean isAbVariation() {
    // Only these three variant states count; every other state, including ERROR, returns false.
    switch (getCurrentState()) {

      case DRAFT_AB_VARIANT:
      case PUBLISHED_AB_VARIANT:
      case LOSER_AB_VARIANT:
        return true;
      default:
        return false;

    }
  }

  public ZonedDateTime getPublishDateLocalTime() {
    // Goes through getPublishDate, so with no publish date this yields the epoch in UTC.
    return getPublishDate().toDateTime();
  }

  @Override
  public String getAbsoluteUrl() {
    return absoluteUrl;
  }
  public void setAbsoluteUrl(String val) {
    this.absoluteUrl = val;
  }

  public String getPublishedUrl() {
    // Returns "" rather than the stored URL unless isCurrentlyPublished is true at this moment.
    return isCurrentlyPublished() ? getAbsoluteUrl() : "";
  }
  public String getUrl() {
    return getAbsoluteUrl();
  }

  @Override
  public String getLiveDomain() {
    return this.liveDomain;
  }
  public void setLiveDomain(String val) { this.liveDomain = val; }

  public Boolean getPageRedirected() {
    // Defaults to FALSE when page_redirected is absent.
    return getValue("page_redirected", Boolean.FALSE, Boolean.class);
  }
  public void setPageRedirected(Boolean val) { putPojo("page_redirected", val); }

  public Boolean getPageExpiryEnabled() { return getValue("page_expiry_enabled", null, Boolean.class); }
  public void setPageExpiryEnabled(Boolean val) { putPojo("page_expiry_enabled", val); }

  public Long getPageExpiryDate() { return getValue("page_expiry_date", null, Long.class); }
  public void setPageExpiryDate(Object val) {
    // Any non-Number input, null or numeric text included, stores null and clears the date; an
    // Integer 5 is stored as 5L, while the string "5" is stored as null.
    Long pageExpiryDate = null;
    if (val instanceof Number) {
      pageExpiryDate = ((Number) val).longValue();
    }

    putPojo("page_expiry_date", pageExpiryDate);
  }

  public Long getPageExpiryRedirectId() { return getValue("page_expiry_redirect_id", null, Long.class);  }
  public void setPageExpiryRedirectId(Long val) { putPojo("page_expiry_redirect_id", val); }

  public String getPageExpiryRedirectUrl() { return getValue("page_expiry_redirect_url", null, String.class);  }
  public void setPageExpiryRedirectUrl(String val) { putPojo("page_expiry_redirect_url", val); }

  public String getScreenshotPreviewUrl() { return screenshotPreviewUrl; }
  public void setScreenshotPreviewUrl(String val) { screenshotPreviewUrl = val; }

  public Long getScreenshotPreviewTakenAt() { return screenshotPreviewTakenAt; }
  public void setScreenshotPreviewTakenAt(Long val) { screenshotPreviewTakenAt = val; }

  public void setLanguage(ISO639Code language) { this.language = language; }
  public ISO639Code getLanguage() { return language; }

  public void setTranslatedFromId(Long id) { this.translatedFromId = id; }
  public Long getTranslatedFromId() { return translatedFromId; }

  public Map<ISO639Code, ContentLanguageVariation> getTranslatedContent() { return translatedContent; }
  public void setTranslatedContent(Map<ISO639Code, ContentLanguageVariation> translatedContent) { this.translatedContent = translatedContent; }

  public String getDeletedBy() { return getValue("deleted_by", null, String.class); }
  public void setDeletedBy(String val) { putPojo("deleted_by", val); }

  /**
   * @return the page state at the time it was deleted
   */
  public String getStateWhenDeleted() {
    return getValue("state_when_deleted", null, String.class);
  }
  public void setStateWhenDeleted(String val){
    putPojo("state_when_deleted", val);
  }

  @Override
  public String getTableName2() {
    // Differs from TABLE_NAME, which getTableName returns.
    return "content_web.content";
  }
  @Override
  public String getTableName() {
    return TABLE_NAME;
  }
  @Override
  public String getAuthor() {
    return getAuthorEmail();
  }
  @Override
  public void setAuthor(String val) {
    // Writes the same author_email key as setAuthorEmail, so getAuthor and getAuthorEmail always
    // agree.
    putPojo("author_email", val);
  }
  @Override
  public Long getAuthorAt() {
    // getAuthorAt and setAuthorAt go through updated, so setAuthorAt ignores falsy values just as
    // setUpdated does.
    return getUpdated();
  }
  @Override
  public void setAuthorAt(long authorAt) {
    setUpdated(authorAt);
  }
  @JsonIgnore
  @Override
  public Long getAuthorId() {
    // Reads author_user_id from the body, the value set by setAuthorUserId.
    return getAuthorUserId();
  }

  @Override
  public Optional<List<String>> getSearchTerms() {
    // Always empty for this type.
    return Optional.empty();
  }

  @Override
  public Class<Long> getIdClass() {
    return Long.class;
  }

  @Override
  public Long getClonedFrom() { return getValue("cloned_from", null, Long.class); }
  public void setClonedFrom(Long val) { putPojo("cloned_from", val); }

  @Override
  public Long getStagedFrom() { return getValue("staged_from", null, Long.class); }
  public void setStagedFrom(Long val) { putPojo("staged_from", val); }


  @JsonIgnore
  public boolean getIsStagedPage() { return getValue("is_staged_page", false, Boolean.class); }
  public void setIsStagedPage(boolean val) { putPojo("is_staged_page", val); }

  public String getTmsId() { return this.tmsId; }
  public void setTmsId(String val) { this.tmsId = val; }

  /**
   * Returns the list of personas assigned to this page. A single string value is wrapped in a list.
   *
   * @return the persona id list
   **/
  public List<String> getPersonas() {
    // A missing entry gives an empty list and an array is read as a string list. Any other value
    // is read as a single string, so "p1" gives ["p1"], while a value Truthiness treats as falsy
    // gives an empty list.
    if (getJsonBody().get("personas") == null) {
      return new java.util.ArrayList<>(0);
    }

    if (getJsonBody().get("personas").isArray()) {
      return getValueOrSupplied("personas", ArrayList::new, TypeReferences.STRING_LIST);
    } else {
      final String wrappedPersona = getValue("personas", null, String.class);
      return Truthiness.truthy(wrappedPersona) ? Lists.newArrayList(wrappedPersona) : new java.util.ArrayList<>(0);
    }
  }
  public void setPersonas(final List<String> val) {putPojo("personas", val);}

  /**
   * Returns the compose body for this page.
   *
   * @return the compose body
   **/
  public String getComposeBody() {
    return getValue("compose_body", null, String.class);
  }
  public void setComposeBody(final String val) {putPojo("compose_body", val);}

  //===============================================================================
  // CosIndexable
  //===============================================================================

  @Override
  @JsonIgnore
  public int getCosObjectTypeId() {
    // Every Content instance reports the CONTENT index type id, whatever its category.
    return CosIndexObjectType.CONTENT.getId();
  }

  @Override
  @JsonIgnore
  public Class<? extends AbstractModelBuffer<?>> getBufferClass() {
    // A raw Content object cannot be buffered
    throw new UnsupportedOperationException("attempt to buffer raw content object");
  }

  @Override
  @JsonIgnore
  public boolean isPotentiallyStale() {
    // Transient and JsonIgnore, so the flag survives neither Java serialization nor JSON round
    // trips.
    return potentiallyStale;
  }

  @Override
  @JsonIgnore
  public void setPotentiallyStale(boolean isPotentiallyStale) {
    this.potentiallyStale = isPotentiallyStale;
  }
}
