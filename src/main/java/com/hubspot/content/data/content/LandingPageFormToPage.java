/*
 * Holds a fixed set of a landing page's fields: id, updated and publish times, category,
 * subcategory, name, campaign, draft flag and absolute URL. Getters expose the fields and nothing
 * changes them after construction. The object is built either by Jackson from JSON properties or
 * from a Content model. The Content constructor delegates to the JSON creator, so both paths run
 * id and categoryId through Truthiness.truthyOr with a zero fallback.
 */
package com.hubspot.content.data.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.Content;

public class LandingPageFormToPage {

  private final long id;
  private final Long updated;
  private final Long publishDate;
  private final int categoryId;
  private final String subcategory;
  private final String name;
  private final String campaign;
  private final boolean draft;
  private final String absoluteUrl;

  /**
   * updated and publishDate are boxed and may stay null when absent from the JSON, while the
   * primitive fields fall back to Java defaults such as 0 and false.
   */
  @JsonCreator
  public LandingPageFormToPage(@JsonProperty long id,
                               @JsonProperty Long updated,
                               @JsonProperty Long publishDate,
                               @JsonProperty int categoryId,
                               @JsonProperty String subcategory,
                               @JsonProperty String name,
                               @JsonProperty String campaign,
                               @JsonProperty boolean draft,
                               @JsonProperty String absoluteUrl) {
    this.id = Truthiness.truthyOr(id, 0L);
    this.updated = updated;
    this.publishDate = publishDate;
    this.categoryId = Truthiness.truthyOr(categoryId, 0);
    this.subcategory = subcategory;
    this.name = name;
    this.campaign = campaign;
    this.draft = draft;
    this.absoluteUrl = absoluteUrl;
  }

  public LandingPageFormToPage(Content landingPage) {
    // getTime is called on the publish date, so the Content must have a non-null publish date.
    // Only the value getTime returns is kept, not the date object itself.
    this(landingPage.getId(),
         landingPage.getUpdated(),
         landingPage.getPublishDate().getTime(),
         landingPage.getCategoryId(),
         landingPage.getSubcategory(),
         landingPage.getName(),
         landingPage.getCampaign(),
         landingPage.getIsDraft(),
         landingPage.getAbsoluteUrl());
  }

  public long getId() {
    return id;
  }

  public Long getUpdated() {
    return updated;
  }

  public Long getPublishDate() {
    return publishDate;
  }

  public int getCategoryId() {
    return categoryId;
  }

  public String getSubcategory() {
    return subcategory;
  }

  public String getName() {
    return name;
  }

  public String getCampaign() {
    return campaign;
  }

  public boolean isDraft() {
    return draft;
  }

  public String getAbsoluteUrl() {
    return absoluteUrl;
  }
}
