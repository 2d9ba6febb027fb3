/*
 * Snapshot of one language variant of a content item, built from a Content and offering only
 * getters afterwards. It holds the id, the master id it was translated from, naming, preview key,
 * publication state, update time and a language tag.
 */
package com.hubspot.content.model;

import java.io.Serializable;

public class ContentLanguageVariation implements Serializable {

    private static final long serialVersionUID = 6805307251199523140L;

    private Long id;

    private Long masterId;

    private String name;

    private String previewKey;

    private String slug;

    private Boolean published;

    private String state;

    private Long updated;

    private String language;

    public ContentLanguageVariation() {
    }

    /**
     * translatedFromId becomes masterId. A missing language is stored as an empty string instead
     * of null, while the no-argument constructor leaves every field null.
     */
    public ContentLanguageVariation(Content content) {
      this.id = content.getId();
      this.masterId = content.getTranslatedFromId();
      this.name = content.getName();
      this.previewKey = content.getPreviewKey();
      this.slug = content.getSlug();
      this.published = content.getIsPublished();
      this.state = content.getState();
      this.updated = content.getUpdated();
      this.language = content.getLanguage() == null ? "" : content.getLanguage().getLanguageTag();
    }

    public Long getId() {
        return id;
    }

    public Long getMasterId() {
        return masterId;
    }

    public String getName() {
        return name;
    }

    public String getPreviewKey() {
        return previewKey;
    }

    public String getSlug() {
        return slug;
    }

    public Boolean getPublished() {
        return published;
    }

    public String getState() {
        return state;
    }

    public Long getUpdated() {
        return updated;
    }

    public String getLanguage() {
        return language;
    }

    @Override
    public String toString() {
        return this.getName() + " " + this.getLanguage() + ", id: " + this.getId() + ", slug: " + this.getSlug();
    }
}
