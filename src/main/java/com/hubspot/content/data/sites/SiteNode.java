/*
 * Models a site's pages as a tree, where each node holds a path segment, its children and, for
 * real pages, fields copied from a Content. insertNode walks the segments of a node's absolute
 * URL, creates placeholder nodes without an id for missing levels, and lets registerChild settle
 * clashes at the same path. Children live in a case-insensitive map filled by insertNode and a
 * plain list filled by addChild. getChildren merges and sorts both by path then id, and iteration
 * visits the subtree depth first, parent before children.
 */
package com.hubspot.content.data.sites;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.collect.Iterators;
import com.google.seventeen.common.base.Splitter;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.ContentLanguageVariation;
import com.hubspot.content.model.ISO639Code;
import com.hubspot.content.model.State;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class SiteNode implements Serializable, Comparable, Iterable<SiteNode> {

  private static final Logger LOG =
    LoggerFactory.getLogger(SiteNode.class);


  private static final long serialVersionUID = 1L;

  /**
   * Splits on slashes, trimming each piece and dropping empty ones, so /blog//post / gives blog
   * and post.
   */
  private static final Splitter pathSplitter = Splitter.on('/').omitEmptyStrings().trimResults();

  public static SiteNode createRoot() {
    return new SiteNode("");
  }

  public SiteNode(String path) {
    this.path = path;
  }

  public SiteNode(Content content) {
    // The path is the last URL segment, so a URL ending in a slash gives the empty path.
    path = StringUtils.substringAfterLast(content.getAbsoluteUrl(), "/");
    id = content.getId();
    categoryId = content.getCategoryId();
    subcategory = content.getSubcategory();
    name = content.getName();
    absoluteUrl = content.getAbsoluteUrl();
    state = content.getState();
    publishState = content.getCurrentState();
    previewKey = content.getPreviewKey();
    created = content.getCreated();
    lastUpdated = content.getUpdated();
    lastUpdatedByEmail = content.getAuthorEmail();
    lastUpdatedByName = content.getAuthorName();
    archived = content.getArchived();
    campaign = content.getCampaign();
    campaignName = content.getCampaignName();
    campaignGuid = content.getCampaignUtm();
    screenshotPreviewTakenAt = content.getScreenshotPreviewTakenAt();
    screenshotPreviewUrl = content.getScreenshotPreviewUrl();
    // publishDate stays null unless the content's publish date is truthy, and is stored as epoch
    // milliseconds.
    if (Truthiness.truthy(content.getPublishDate())) {
      publishDate = content.getPublishDate().getTime();
    }
    language = content.getLanguage();
    translatedFromId = content.getTranslatedFromId();
    translatedContent = content.getTranslatedContent();
  }

  public SiteNode addChild(SiteNode child) {
    children.add(child);
    return this;
  }

  public SiteNode insertNode(SiteNode extendedSiteNode) {
    String absoluteUrl = StringUtils.removePattern(Objects.toString(extendedSiteNode.getAbsoluteUrl(), ""), "https?://");
    String extendedSitePath = StringUtils.substringAfter(absoluteUrl, "/");
    walkOrCreate(pathSplitter.split(extendedSitePath).iterator(), StringUtils.endsWithIgnoreCase(extendedSiteNode.getAbsoluteUrl(), "/")).registerChild(extendedSiteNode);
    return this;
  }

  private void registerChild(SiteNode extendedSiteNode) {
    SiteNode existing = childrenByPath.get(extendedSiteNode.getPath().toLowerCase());
    if (Truthiness.truthy(existing)) {
      // Both nodes are real pages here. The new node wins when it is published or the existing one
      // is a draft, and then takes over the existing node's children, which overwrite its own on
      // equal keys. Otherwise the existing node stays, absorbs the new node's children, and the
      // new node is dropped.
      if (Truthiness.truthy(existing.getId())) {
        LOG.info("Conflicting path {} found for sites {} and {}", extendedSiteNode.getPath(), extendedSiteNode.getId(), existing.getId());
        if (extendedSiteNode.isPublished() || State.DRAFT == existing.getPublishState()) {
          extendedSiteNode.childrenByPath.putAll(existing.childrenByPath);
          childrenByPath.put(extendedSiteNode.getPath().toLowerCase(), extendedSiteNode);
        } else {
          existing.childrenByPath.putAll(extendedSiteNode.childrenByPath);
        }
        return;
      }
      // The existing node is a placeholder from walkOrCreate, so the new node inherits its
      // children and replaces it below.
      extendedSiteNode.childrenByPath.putAll(existing.childrenByPath);
    }
    childrenByPath.put(extendedSiteNode.getPath().toLowerCase(), extendedSiteNode);
  }

  private SiteNode walkOrCreate(Iterator<String> paths, boolean trailingSlash) {
    if (!paths.hasNext()) {
      return this;
    }

    String path = paths.next();
    // The last segment is left for the inserted node itself unless the URL ended with a slash.
    if (!paths.hasNext() && !trailingSlash) {
      return this;
    }

    // Lookup uses the lowercased segment, so Blog and blog share a node, which keeps the case of
    // the segment that created it as its path.
    SiteNode child = childrenByPath.get(path.toLowerCase());
    if (Truthiness.truthy(child)) {
      return child.walkOrCreate(paths, trailingSlash);
    } else {
      SiteNode newSiteNode = new SiteNode(path);
      childrenByPath.put(path.toLowerCase(), newSiteNode);
      return newSiteNode.walkOrCreate(paths, trailingSlash);
    }
  }

  /**
   * Orders by case-sensitive path, then puts a null id before any id, then compares ids; equal
   * paths with both ids null compare as equal.
   */
  public int compareByPathAndId(SiteNode other) {
    int pathCompare = this.getPath().compareTo(other.getPath());
    if (pathCompare != 0) {
      return pathCompare;
    }

    if (id == null && other.id != null) {
      return -1;
    }

    if (id != null && other.id == null) {
      return 1;
    }

    if (id != null && other.id != null) {
      return id.compareTo(other.id);
    }

    return 0;
  }

  @Override
  public Iterator<SiteNode> iterator() {
    // Lazily chains each child's own iterator, giving a pre-order walk in which getChildren is
    // called afresh at each level.
    Iterator<SiteNode> subIterator = Iterators.concat(
      Iterators.transform(getChildren().iterator(), SiteNode::iterator)
    );
    return Iterators.concat(
      Iterators.singletonIterator(this),
      subIterator
    );
  }

  @Override
  public String toString() {
    return ToStringBuilder.reflectionToString(this);
  }

  public String getPath() {
    return Objects.toString(path, "");
  }

  public List<SiteNode> getChildren() {
    List<SiteNode> allChildren = new ArrayList<>(childrenByPath.values());
    allChildren.addAll(children);
    // The returned list is a new sorted copy, so changing it does not change this node.
    Collections.sort(allChildren);
    return allChildren;
  }

  @JsonIgnore
  public List<SiteNode> getPresortedChildren() {
    List<SiteNode> allChildren = new ArrayList<>(childrenByPath.values());
    allChildren.addAll(children);
    return allChildren;
  }

  public Long getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public Integer getCategoryId() {
    return categoryId;
  }

  public String getSubcategory() {
    return subcategory;
  }

  public String getAbsoluteUrl() {
    return absoluteUrl;
  }

  public String getState() {
    return state;
  }

  public State getPublishState() {
    return publishState;
  }

  public boolean isPublished() {
    return publishState != null && publishState.isPublished();
  }

  public String getPreviewKey() {
    return previewKey;
  }

  public Long getLastUpdated() {
    return lastUpdated;
  }

  public String getLastUpdatedBy() {
    return lastUpdatedByName;
  }

  public String getLastUpdatedByEmail() {
    return lastUpdatedByEmail;
  }

  public Long getCreated() {
    return created;
  }

  public String getLastUpdatedByName() {
    return lastUpdatedByName;
  }

  public Boolean getArchived() {
    return archived;
  }

  public String getCampaign() {
    return campaign;
  }

  public String getCampaignName() {
    return campaignName;
  }

  public String getCampaignGuid() {
    return campaignGuid;
  }

  public Long getPublishDate() {
    return publishDate;
  }

  public ISO639Code getLanguage() {
    return language;
  }

  public Long getTranslatedFromId() {
    return translatedFromId;
  }

  public Map<ISO639Code, ContentLanguageVariation> getTranslatedContent() {
    return translatedContent;
  }

  public Long getScreenshotPreviewTakenAt() {
    return screenshotPreviewTakenAt;
  }

  public String getScreenshotPreviewUrl() {
    return screenshotPreviewUrl;
  }

  @Override
  public int compareTo(Object other) {
    return compareByPathAndId((SiteNode) other);
  }

  private String path;

  /**
   * Children placed by insertNode, keyed by lowercased path segment; LinkedHashMap keeps insertion
   * order for getPresortedChildren.
   */
  private Map<String, SiteNode> childrenByPath = new LinkedHashMap<>();
  /**
   * Children added through addChild, with no path keying or clash handling.
   */
  private List<SiteNode> children = new ArrayList<>();

  // properties populate when a content object is converted into a site node
  private Long id;
  private String name;
  private Integer categoryId;
  private String subcategory;
  private String absoluteUrl;
  private String previewKey;
  private Long screenshotPreviewTakenAt;
  private String screenshotPreviewUrl;
  private String state;
  private State publishState;
  private Long created;
  private Long lastUpdated;
  private String lastUpdatedByEmail;
  private String lastUpdatedByName;
  private Boolean archived;
  private String campaign;
  private String campaignName;
  private String campaignGuid;
  private Long publishDate;
  private ISO639Code language;
  private Long translatedFromId;
  private Map<ISO639Code, ContentLanguageVariation> translatedContent = new HashMap<>();
}
