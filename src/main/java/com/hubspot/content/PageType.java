/*
 * Maps the three page kinds to string keys, reads them back from JSON, and builds a plural title
 * from each key.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;

import org.apache.commons.lang.WordUtils;

public enum PageType {
    WEBSITE_PAGE("standard-page"),
    LANDING_PAGE("landing-page"),
    BLOG_POST("blog-post");

    private String key;

    PageType(final String key) {
        this.key = key;
    }

    public String getKey() {
        return this.key;
    }

    @JsonCreator
    public static PageType fromKey(final String key) {
        // handle null values
        if (key == null) {
            return WEBSITE_PAGE;
        }
        for (PageType pageType: PageType.values()) {
            if (pageType.getKey().equals(key)) {
                return pageType;
            }
        }
        // An unknown key falls back to WEBSITE_PAGE, the same as null.
        return WEBSITE_PAGE;
    }

    public String getTitle() {
        // For example, landing-page becomes Landing Page and then Landing Pages.
        return String.format("%ss", WordUtils.capitalizeFully(this.key.replace("-", " ")));
    }
}
