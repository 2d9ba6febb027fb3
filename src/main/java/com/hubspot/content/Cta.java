/*
 * Models a call-to-action record. Identity, ownership, timestamps, flags and ordering sit in plain
 * fields, while image, link, style, url, label, html, url_target_blank and temporary_cta_guid live
 * in the JSON body inherited from JsonBodiedEntity. Those body values are read through getValue
 * with a key, a fallback and a type, and written through putPojo. Derived accessors such as button
 * size, alt text, image URL and css class read the image and style maps and write back through the
 * map setters. The Versionable methods map author onto updatedBy and author time onto
 * lastModified.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonView;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.hubspot.content.model.JsonBodiedEntity;
import com.yammer.dropwizard.json.JsonSnakeCase;

import java.io.Serializable;
import java.time.Instant;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
@JsonSnakeCase
@JsonNaming(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Cta extends JsonBodiedEntity implements Versionable<String>, Serializable {
  private String guid;
  private TargetType kind;
  private Long criterionId;
  private int portalId;
  private String name;
  private Date createdAt;
  private Date deletedAt;
  private Date lastModified;
  private String updatedBy;
  private String deletedBy;
  private boolean deleted;
  private boolean isLegacy;
  private boolean disabled;
  private boolean isDefault;
  private String tag;
  private String cssClassName;
  private int order;
  private Set<Integer> filterIds;
  private Set<String> filterTags;

  public static final String STORAGE_KEY = "cta_storage";
  private static final long serialVersionUID = 2L;

  public Cta() {}

  /**
   * Copies the plain fields and the JSON body; criterionId, tag, filterIds and filterTags are not
   * copied and stay null in the new object, and a null cssClassName becomes "".
   */
  public Cta(Cta other) {
    this.guid = other.getGuid();
    this.kind = other.getKind();
    this.portalId = other.getPortalId();
    this.name = other.getName();
    this.createdAt = other.getCreatedAt();
    this.lastModified = other.getLastModified();
    this.updatedBy = other.getUpdatedBy();
    this.deletedAt = other.getDeletedAt();
    this.deletedBy = other.getDeletedBy();
    this.deleted = other.isDeleted();
    this.isLegacy = other.getIsLegacy();
    this.disabled = other.isDisabled();
    this.isDefault = other.isDefaultCta();
    this.cssClassName = Strings.nullToEmpty(other.getCssClassName());
    this.order = other.getOrder();
    this.setJsonBody(other.getJsonBody());
  }

  @Override
  @JsonView(ApiFieldPath.class)
  @JsonDefault(defaultValue = "{}")
  public JsonNode getJsonBody() {
    return super.getJsonBody();
  }

  @Override
  @JsonView(ApiFieldPath.class)
  @JsonDefault(defaultValue = "{}")
  public void setJsonBody(JsonNode jsonBody){
    super.setJsonBody(jsonBody);
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getGuid() {
    return guid;
  }

  public void setGuid(String guid) {
    this.guid = guid;
  }

  public TargetType getKind() {
    return kind;
  }

  public void setKind(TargetType kind) {
    this.kind = kind;
  }

  /**
   * Throws NullPointerException when kind has not been set.
   */
  public int getKindId() {
    return kind.getId();
  }

  @FieldName("portalId")
  @Override
  public Integer getPortalId() {
    return portalId;
  }

  public void setPortalId(int portalId) {
    this.portalId = portalId;
  }

  public Long getCriterionId() {
    return criterionId;
  }

  public void setCriterionId(Long criterionId) {
    this.criterionId = criterionId;
  }

  public Date getCreatedAt() {
    return createdAt;
  }

  public void setCreatedAt(Date createdAt) {
    this.createdAt = createdAt;
  }

  public Date getLastModified() {
    // Falls back to createdAt, so this is null only when both timestamps are null; the sort
    // comparators and getAuthorAt rely on that fallback.
    return lastModified == null ? this.createdAt : this.lastModified;
  }

  public void setLastModified(Date lastModified) {
    this.lastModified = lastModified;
  }

  public Date getDeletedAt() {
    return deletedAt;
  }

  public void setDeletedAt(Date deletedAt) {
    this.deletedAt = deletedAt;
  }

  public boolean isDeleted() {
    return deleted;
  }

  public void setDeleted(boolean deleted) {
    this.deleted = deleted;
  }

  public String getDeletedBy() {
    return deletedBy;
  }

  public void setDeletedBy(String deletedBy) {
    this.deletedBy = deletedBy;
  }

  public String getUpdatedBy() {
    return updatedBy;
  }

  public void setUpdatedBy(String updatedBy) {
    this.updatedBy = updatedBy;
  }

  public boolean getIsLegacy() {
    return isLegacy;
  }

  public void setIsLegacy(boolean isLegacy) {
    this.isLegacy = isLegacy;
  }

  public boolean isDisabled() {
    return disabled;
  }

  public void setDisabled(boolean disabled) {
    this.disabled = disabled;
  }

  public boolean isDefaultCta() {
    return isDefault;
  }

  public void setDefaultCta(boolean isDefault) {
    this.isDefault = isDefault;
  }

  public String getCssClassName() {
    return cssClassName;
  }

  public void setCssClassName(String cssClassName) {
    // Null is stored as "", so getCssClassName never returns null after this setter runs.
    this.cssClassName = Strings.nullToEmpty(cssClassName);
  }

  public int getOrder() {
    return order;
  }

  public void setOrder(int order) {
    this.order = order;
  }

  public Map<String, Object> getImage() {
    return (Map<String, Object>) getValue("image", new HashMap<String, Object>(), Map.class);
  }

  public void setImage(Map<String, Object> image) {
    putPojo("image", image);
  }

  public Map<String, Object> getLink() {
    return (Map<String, Object>) getValue("link", new HashMap<String, Object>(), Map.class);
  }

  public void setLink(Map<String, Object> link) {
    putPojo("link", link);
  }

  @JsonIgnore
  public Optional<Integer> getButtonWidth() {
    // The style's button_width wins; image width is used only when the style gives no usable
    // value. Example: style button_width "" and image width 200 gives 200.
    Optional<Integer> optWidth = parseSize(getStyle(), "button_width");
    if (optWidth.isPresent()) {
      return optWidth;
    }

    return parseSize(getImage(), "width");
  }

  @JsonIgnore
  public Optional<Integer> getButtonHeight() {
    Optional<Integer> optHeight = parseSize(getStyle(), "button_height");
    if (optHeight.isPresent()) {
      return optHeight;
    }

    return parseSize(getImage(), "height");
  }

  @JsonIgnore
  private Optional<Integer> parseSize(Map<String, Object> m, String key) {
    Object o = m.get(key);
    if (o == null) {
      return Optional.absent();
    }

    Integer size;
    if (o instanceof String) {
      String s = (String) o;
      if (s.isEmpty()) {
        return Optional.absent();
      }
      // Only a trailing "px" is stripped; other units fall through to the number parse and come
      // back absent.
      if (s.endsWith("px")) {
        s = s.substring(0, s.length() - 2);
      }
      try {
        size = Integer.valueOf(s);
      } catch (NumberFormatException e) {
        return Optional.absent();
      }
    } else {
      try {
        size = (Integer) o;
      } catch (ClassCastException e) {
        return Optional.absent();
      }
    }

    if (size != null && size <= 0) {
      return Optional.absent();
    }

    return Optional.of(size);
  }

  @JsonIgnore
  public boolean isImageMetaType() {
    // The value is cast to String, so a non-string meta_type throws ClassCastException instead of
    // returning false.
    Object metaType = getStyle().get("meta_type");
    if (metaType == null) {
      return false;
    }
    return "image".equals((String) metaType);
  }

  @JsonIgnore
  public Boolean isImage(){
    Map<String, Object> style = getStyle();
    if (style == null || style.isEmpty()) {
      return false;
    }

    Object cType = style.get("type");
    if (cType != null && cType.equals("image")) {
      return true;
    }

    Object mType = style.get("meta_type");
    if (mType != null && mType.equals("image")) {
      return true;
    }
    return false;
  }

  public Map<String, Object> getStyle() {
    return (Map<String, Object>) getValue("style", new HashMap<String, Object>(), Map.class);
  }

  public void setStyle(Map<String, Object> style) {
    putPojo("style", style);
  }

  public String getUrl() {
    return getValue("url", "", String.class);
  }

  public void setUrl(String url) {
    putPojo("url", url);
  }

  public String getLabel() {
    return getValue("label", "", String.class);
  }

  public void setLabel(String label) {
    putPojo("label", label);
  }

  public String getHtml() {
    return getValue("html", "", String.class);
  }

  public void setHtml(String html) {
    putPojo("html", html);
  }

  public String getTag() {
    return tag;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public boolean isUrlTargetBlank() {
    return getValue("url_target_blank", false, Boolean.class);
  }

  public void setUrlTargetBlank(boolean urlTargetBlank) {
    putPojo("url_target_blank", urlTargetBlank);
  }

  public String getTemporaryCtaGuid() {
    return getValue("temporary_cta_guid", "", String.class);
  }

  public void setTemporaryCtaGuid(String temporaryCtaGuid) {
    putPojo("temporary_cta_guid", temporaryCtaGuid);
  }

  @JsonIgnore
  public String getAltText() {
    Map<String, Object> imageMap = getImage();
    if (imageMap != null && imageMap.containsKey("alt_text")) {
      return (String) imageMap.get("alt_text");
    }
    return "";
  }

  public void setAltText(String altText) {
    // Putting the map back through setImage is what records the change in the JSON body, whether
    // or not the map from getImage is tied to it. The other image and style setters below follow
    // the same read-modify-write pattern.
    Map<String, Object> imageMap = getImage();
    if (imageMap == null) {
      imageMap = new HashMap<>();
    }
    imageMap.put("alt_text", altText);
    setImage(imageMap);
  }

  @JsonIgnore
  public String getImageUrl() {
    Map<String, Object> imageMap = getImage();
    if (imageMap.isEmpty()) {
      return "";
    }
    // A null or absent url entry becomes "".
    return Strings.nullToEmpty((String) imageMap.get("url"));
  }

  @JsonIgnore
  public void setImageUrl(String imageUrl) {
    Map<String, Object> imageMap = getImage();
    if (imageMap == null) {
      imageMap = new HashMap<>();
    }
    imageMap.put("url", imageUrl);
    setImage(imageMap);
  }

  @JsonIgnore
  public void setImageHeight(Integer height) {
    Map<String, Object> imageMap = getImage();
    if (imageMap == null) {
      imageMap = new HashMap<>();
    }
    imageMap.put("height", height);
    setImage(imageMap);
  }

  @JsonIgnore
  public void setImageWidth(Integer width) {
    Map<String, Object> imageMap = getImage();
    if (imageMap == null) {
      imageMap = new HashMap<>();
    }
    imageMap.put("width", width);
    setImage(imageMap);
  }

  public String getCssClass() {
    Map<String, Object> styleMap = getStyle();
    // Reads the style map's css_class entry, which is separate from the cssClassName field; a
    // non-string value yields "".
    if (styleMap.containsKey("css_class") && styleMap.get("css_class") instanceof String) {
      return (String) styleMap.get("css_class");
    }
    return "";
  }

  @JsonIgnore
  public void setCssClass(String cssClass) {
    Map<String, Object> styleMap = getStyle();
    styleMap.put("css_class", cssClass);
    setStyle(styleMap);
  }

  @Override
  public String getTableName() {
    return STORAGE_KEY;
  }

  @JsonIgnore
  @Override
  public String getAuthor() {
    // Null updatedBy becomes "", unlike getAuthorEmail, which returns updatedBy unchanged and may
    // be null.
    return Strings.nullToEmpty(getUpdatedBy());
  }

  @Override
  public void setAuthor(String author) {
    setUpdatedBy(author);
  }

  @JsonIgnore
  @Override
  public Long getAuthorAt() {
    // Uses the createdAt fallback of getLastModified, and throws NullPointerException when both
    // timestamps are null.
    return getLastModified().getTime();
  }

  @Override
  public void setAuthorAt(long authorAt) {
    // Takes epoch milliseconds, so a value from getAuthorAt passed back here restores the same
    // lastModified instant.
    setLastModified(Date.from(Instant.ofEpochMilli(authorAt)));
  }

  @Override
  public String getAuthorFullName() {
    return "";
  }

  @Override
  public String getAuthorUsername() {
    return "";
  }

  @Override
  public Long getAuthorId() {
    return 0L;
  }

  @Override
  public String getAuthorEmail() {
    return getUpdatedBy();
  }

  @JsonIgnore
  @Override
  public String getId() {
    // The Versionable id is the guid.
    return getGuid();
  }

  @JsonIgnore
  public String getCss() {
    Map<String, Object> styleMap = getStyle();
    // Reads the raw css entry of the style map; a missing or non-string value gives "".
    if (styleMap.containsKey("css") && styleMap.get("css") instanceof String) {
      return (String) styleMap.get("css");
    }
    return "";
  }

  public void setCss(String css) {
    Map<String, Object> styleMap = getStyle();
    styleMap.put("css", css);
    setStyle(styleMap);
  }

  @JsonView(ApiFieldPath.class)
  public Set<Integer> getFilterIds() {
    return filterIds;
  }

  public void setFilterIds(Set<Integer> filterIds) {
    this.filterIds = filterIds;
  }

  @JsonView(ApiFieldPath.class)
  public Set<String> getFilterTags() {
    return filterTags;
  }

  public void setFilterTags(Set<String> filterTags) {
    this.filterTags = filterTags;
  }
}
