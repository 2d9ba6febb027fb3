/*
 * Bundles an id, a freeze date, an API email campaign id, a preview key, a list-intersection value
 * and an app id for an RSS-to-Email record, as a bean under the lower-case-with-underscores naming
 * strategy. Every field is boxed, so each one reads as null until its setter runs.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.hubspot.content.NamingStrategy;
import com.hubspot.content.Tracked;

@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class RssEmailData
{
    private Long id;
    // Date when the RSS-to-Email campaign becomes frozen.
    private Long freezeDate;
    /**
     * A separate id from id above; the setters keep the two independent.
     */
    private Long apiEmailCampaignId;
    // Key for the campaign preview.
    private String previewKey;
    /**
     * Held as a Long, not a boolean, and passed through unchanged by its getter and setter.
     */
    private Long listIntersectionIncluded;
    @Tracked
    private Integer appId;

    public Long getId()
    {
        return id;
    }

    public void setId( final Long id )
    {
        this.id = id;
    }

    public Long getFreezeDate()
    {
        return freezeDate;
    }

    public void setFreezeDate( final Long freezeDate )
    {
        this.freezeDate = freezeDate;
    }

    public Long getApiEmailCampaignId()
    {
        return apiEmailCampaignId;
    }

    public void setApiEmailCampaignId( final Long apiEmailCampaignId )
    {
        this.apiEmailCampaignId = apiEmailCampaignId;
    }

    public String getPreviewKey()
    {
        return previewKey;
    }

    public void setPreviewKey( final String previewKey )
    {
        this.previewKey = previewKey;
    }

    public Long getListIntersectionIncluded()
    {
        return listIntersectionIncluded;
    }

    public void setListIntersectionIncluded( final Long listIntersectionIncluded )
    {
        this.listIntersectionIncluded = listIntersectionIncluded;
    }

    public Integer getAppId()
    {
        return appId;
    }

    public void setAppId( final Integer appId )
    {
        this.appId = appId;
    }
}
