/*
 * Carries only the four ids that tie a portal's content to its API email campaign and campaign
 * group, with snake_case property names.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.hubspot.content.NamingStrategy;

@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class EmailCampaignIdInfo
{
    private Integer portalId;
    private Long contentId;
    private Long apiEmailCampaignId;
    private Long apiEmailCampaignGroupId;

    /**
     * Unboxes the Integer field, so this throws NullPointerException if portalId was never set;
     * getContentId behaves the same way.
     */
    public int getPortalId()
    {
        return this.portalId;
    }

    public void setPortalId( int portalId )
    {
        this.portalId = portalId;
    }

    public long getContentId()
    {
        return this.contentId;
    }

    public void setContentId( long contentId )
    {
        this.contentId = contentId;
    }

    public Long getApiEmailCampaignId()
    {
        return this.apiEmailCampaignId;
    }

    /**
     * Takes a primitive, so this setter cannot clear the id; the group id setter takes a Long and
     * accepts null.
     */
    public void setApiEmailCampaignId( long apiEmailCampaignId )
    {
        this.apiEmailCampaignId = apiEmailCampaignId;
    }

    public Long getApiEmailCampaignGroupId()
    {
        return this.apiEmailCampaignGroupId;
    }

    public void setApiEmailCampaignGroupId( Long apiEmailCampaignGroupId )
    {
        this.apiEmailCampaignGroupId = apiEmailCampaignGroupId;
    }
}
