/*
 * Mutable bean holding one content record's fields, whose setters accept loose input types and
 * normalize them before storing. Date setters take any object and convert it through
 * PyishDateUtil, and the publish and freeze getters render the stored date as a string or the
 * integer 0. Map-valued fields take either a JSON string passed to the inherited parseMap, or a
 * ready Map. It also reports the table name and the author tracking values needed by
 * BufferedVersionable, with the author-identity getters returning fixed values that Jackson skips.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.base.Throwables;
import com.hubspot.content.BufferedVersionable;
import com.hubspot.content.Json;
import com.hubspot.content.Tracked;
import com.hubspot.content.model.utils.PyishDateUtil;
import com.hubspot.jinjava.objects.date.PyishDate;

import java.io.IOException;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContentBuffer<T extends Content> extends AbstractModelBuffer<T>
    implements BufferedVersionable<Long> {

  private static final Logger LOG = LoggerFactory.getLogger(ContentBuffer.class);

  private String abStatus;
  private Long abTestId;
  private Boolean archived;
  private String authorName;
  private Long blogAuthor;
  /**
   * Kept as a primitive defaulting to 0, and the setter maps null to 0, so getBlueprintTypeId
   * never returns null.
   */
  private int blueprintTypeId = 0;
  private String campaign;
  private Integer categoryId;
  private Long contentGroup;
  private String domain;
  private Long emailCampaignId;
  private String emailScheduleResult;
  private Long folderId;
  private Boolean isDraft;
  private String name;
  private String previewKey;
  private String processingStatus;
  private Integer rssEmailId;
  private String slug;
  private String state;
  private String subcategory;
  private String templatePath;
  private ISO639Code language;
  private Long translatedFromId;

  /**
   * Stored as PyishDate whatever type the caller passes, because every date setter runs its
   * argument through PyishDateUtil.toPyishDate.
   */
  private PyishDate publishDate;
  private PyishDate freezeDate;
  private PyishDate deletedAt;

  private Map<String, Object> flexAreas;
  private Map<String, Object> meta;
  private Map<String, Object> widgets;
  private Map<String, Object> widgetContainers;

  private JsonNode ctas;

  public String getAbStatus() {
    return abStatus;
  }

  public void setAbStatus(String abStatus) {
    this.abStatus = abStatus;
  }

  public Long getAbTestId() {
    return abTestId;
  }

  public void setAbTestId(Long abTestId) {
    this.abTestId = abTestId;
  }

  public Boolean getArchived() {
    return archived;
  }

  public void setArchived(Boolean archived) {
    this.archived = archived;
  }

  public String getAuthorName() {
    return authorName;
  }

  public void setAuthorName(String authorName) {
    this.authorName = authorName;
  }

  public Long getBlogAuthor() {
    return blogAuthor;
  }

  // Only fills the author when none was set yet (e.g. via setBlogAuthorId)
  public void setBlogAuthor(long blogAuthor) {
    if (this.blogAuthor == null) {
      this.blogAuthor = blogAuthor;
    }
  }

  /**
   * Unlike setBlogAuthor, this overwrites unconditionally, including with null, which re-enables a
   * later setBlogAuthor call to fill the field.
   */
  public void setBlogAuthorId(Long blogAuthor) {
    this.blogAuthor = blogAuthor;
  }

  public Integer getBlueprintTypeId() {
    return blueprintTypeId;
  }

  public void setBlueprintTypeId(Integer blueprintTypeId) {
    // For example, setBlueprintTypeId(null) stores 0 and setBlueprintTypeId(3) stores 3.
    this.blueprintTypeId = blueprintTypeId != null ? blueprintTypeId : 0;
  }

  public String getCampaign() {
    return campaign;
  }

  public void setCampaign(String campaign) {
    this.campaign = campaign;
  }

  public Integer getCategoryId() {
    return categoryId;
  }

  public void setCategoryId(Integer categoryId) {
    this.categoryId = categoryId;
  }

  public Long getContentGroup() {
    return contentGroup;
  }

  public void setContentGroup(Long contentGroup) {
    this.contentGroup = contentGroup;
  }

  /**
   * Alias of setContentGroup, writing the same field, so whichever is called last wins.
   */
  public void setContentGroupId(Long contentGroup) {
    this.contentGroup = contentGroup;
  }

  /**
   * Returns the PyishDate itself, unlike the publish and freeze getters, which return a string or
   * 0.
   */
  public PyishDate getDeletedAt() {
    return deletedAt;
  }

  public void setDeletedAt(Object deletedAt) {
    this.deletedAt = PyishDateUtil.toPyishDate(deletedAt);
  }

  public String getDomain() {
    return domain;
  }

  public void setDomain(String domain) {
    this.domain = domain;
  }

  public Long getEmailCampaignId() {
    return emailCampaignId;
  }

  public void setEmailCampaignId(Long emailCampaignId) {
    this.emailCampaignId = emailCampaignId;
  }

  public String getEmailScheduleResult() {
    return emailScheduleResult;
  }

  public void setEmailScheduleResult(String emailScheduleResult) {
    this.emailScheduleResult = emailScheduleResult;
  }

  public Long getFolderId() {
    return folderId;
  }

  public void setFolderId(Long folderId) {
    this.folderId = folderId;
  }

  // Unset or zero dates are reported as 0
  public Object getFreezeDate() {
    // A date at epoch millisecond 0 counts as unset here, so callers must accept either an Integer
    // 0 or a String from this Object-typed getter.
    if (freezeDate == null || freezeDate.getTime() == 0) {
      return 0;
    }
    return freezeDate.toString();
  }

  public void setFreezeDate(Object freezeDate) {
    this.freezeDate = PyishDateUtil.toPyishDate(freezeDate);
  }

  public Boolean getIsDraft() {
    return isDraft;
  }

  public void setIsDraft(Boolean isDraft) {
    this.isDraft = isDraft;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getPreviewKey() {
    return previewKey;
  }

  public void setPreviewKey(String previewKey) {
    this.previewKey = previewKey;
  }

  public String getProcessingStatus() {
    return processingStatus;
  }

  public void setProcessingStatus(String processingStatus) {
    this.processingStatus = processingStatus;
  }

  public Object getPublishDate() {
    // Same rule as getFreezeDate: null or a time of 0 yields the integer 0, and any other date
    // yields its toString text.
    if (publishDate == null || publishDate.getTime() == 0) {
      return 0;
    }
    return publishDate.toString();
  }

  public void setPublishDate(Object publishDate) {
    this.publishDate = PyishDateUtil.toPyishDate(publishDate);
  }

  public Integer getRssEmailId() {
    return rssEmailId;
  }

  public void setRssEmailId(Integer rssEmailId) {
    this.rssEmailId = rssEmailId;
  }

  public String getSlug() {
    return slug;
  }

  public void setSlug(String slug) {
    this.slug = slug;
  }

  public String getState() {
    return state;
  }

  public void setState(String state) {
    this.state = state;
  }

  public String getSubcategory() {
    return subcategory;
  }

  public void setSubcategory(String subcategory) {
    this.subcategory = subcategory;
  }

  public String getTemplatePath() {
    return templatePath;
  }

  public void setTemplatePath(String templatePath) {
    this.templatePath = templatePath;
  }

  public ISO639Code getLanguage() {
    return language;
  }

  public void setLanguage(ISO639Code code) {
    this.language = code;
  }

  public Long getTranslatedFromId() {
    return translatedFromId;
  }

  public void setTranslatedFromId(Long id) {
    this.translatedFromId = id;
  }

  public Map<String, Object> getWidgets() {
    return widgets;
  }

  public void setWidgets(Object widgets) {
    // A String is passed to parseMap and a Map is stored by reference without copying; any other
    // argument, null included, is ignored and the previous value stays.
    if (widgets instanceof String) {
      this.widgets = parseMap((String) widgets);
    } else if (widgets instanceof Map) {
      this.widgets = (Map<String, Object>) widgets;
    }
  }

  public Map<String, Object> getFlexAreas() {
    return flexAreas;
  }

  public void setFlexAreas(Object flexAreas) {
    // Follows the same String-or-Map rule as setWidgets, silently ignoring other types.
    if (flexAreas instanceof String) {
      this.flexAreas = parseMap((String) flexAreas);
    } else if (flexAreas instanceof Map) {
      this.flexAreas = (Map<String, Object>) flexAreas;
    }
  }

  public JsonNode getCtas() {
    return ctas;
  }

  public void setCtas(JsonNode ctas) {
    // Text nodes are run through defaultJson and parsed into a tree. A parse failure is only
    // logged, leaving the earlier ctas value in place, and a node that is neither text nor an
    // object is ignored.
    if (ctas.isTextual()) {
      try {
        this.ctas = Json.mapper.readTree(defaultJson(ctas.asText()));
      } catch (IOException e) {
        LOG.error("Error while deserializing the following ctas String into Json: {}", ctas, e);
      }
    } else if (ctas.isObject()) {
      this.ctas = ctas;
    }
  }
  public Map<String, Object> getMeta() {
    // Created lazily from "{}" and kept in the field, so callers never get null and later reads
    // return the same instance.
    if (meta == null) {
      meta = parseMap("{}");
    }
    return meta;
  }


  public void setMeta(Object meta) {
    // A null argument leaves the current meta untouched, whereas an unsupported non-null type
    // throws below.
    if (meta == null) {
      return;
    }

    if (meta instanceof String) {
      this.meta = parseMap((String) meta);
    } else if (meta instanceof Map) {
      this.meta = (Map<String, Object>) meta;
    } else if (meta instanceof ObjectNode) {
      // Jackson's treeToValue turns the ObjectNode into a Map, and its checked exception is
      // rethrown unchecked through Throwables.propagate.
      try {
        this.meta = Json.mapper.treeToValue((ObjectNode) meta, Map.class);
      } catch (JsonProcessingException e) {
        throw Throwables.propagate(e);
      }
    } else {
      // Any other type fails immediately rather than being ignored as in the widget setters.
      throw new RuntimeException(
        String.format(
          "Couldn't set meta; expected String or Map but it's a %s",
          meta.getClass()
        )
      );
    }
  }

  public Map<String, Object> getWidgetContainers() {
    return widgetContainers;
  }

  @SuppressWarnings("unchecked")
  public void setWidgetContainers(Object widgetContainers) {
    // Same String-or-Map rule as setWidgets; the unchecked cast is why the warning is suppressed.
    if (widgetContainers instanceof String) {
      this.widgetContainers = parseMap((String) widgetContainers);
    } else if (widgetContainers instanceof Map) {
      this.widgetContainers = (Map<String, Object>) widgetContainers;
    }
  }

  @Override
  public String getTableName() {
    return "contents";
  }

  /**
   * Both author fields carry the Tracked annotation; authorAt is a boxed Long, so getAuthorAt
   * returns null until setAuthorAt is called.
   */
  @Tracked
  private String author;

  @Tracked
  private Long authorAt;

  @Override
  public String getAuthor() {
    return author;
  }

  @Override
  public void setAuthor(String author) {
    this.author = author;
  }

  @Override
  public Long getAuthorAt() {
    return authorAt;
  }

  @Override
  public void setAuthorAt(long authorAt) {
    // The primitive parameter is boxed into the Long field, so this setter cannot clear the value
    // back to null.
    this.authorAt = authorAt;
  }

  @Override
  @JsonIgnore
  public Long getAuthorId() {
    // Fixed 0 for every instance, and JsonIgnore keeps this property out of Jackson's JSON
    // mapping.
    return 0L;
  }

  @Override
  @JsonIgnore
  public String getAuthorEmail() {
    // Always the empty string, and excluded from JSON mapping like the other author-identity
    // getters.
    return "";
  }

  @Override
  @JsonIgnore
  public String getAuthorUsername() {
    // Always the empty string and ignored by Jackson.
    return "";
  }

  @Override
  @JsonIgnore
  public String getAuthorFullName() {
    // Always the empty string and ignored by Jackson.
    return "";
  }
}
