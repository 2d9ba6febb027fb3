/*
 * Captures a Content item's id, name and analytics page id at construction in an immutable holder.
 */
package com.hubspot.content.data.content;

import com.hubspot.content.model.Content;

public class BasicContentAnalyticsInfo {

    private final Long id;
    private final String name;
    private final String analyticsPageId;

    /**
     * Reads all three values eagerly; a null content fails here with NullPointerException.
     */
    public BasicContentAnalyticsInfo(Content content) {
        this.id = content.getId();
        this.name = content.getName();
        this.analyticsPageId = content.getAnalyticsPageId();
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAnalyticsPageId() {
        return analyticsPageId;
    }
}
