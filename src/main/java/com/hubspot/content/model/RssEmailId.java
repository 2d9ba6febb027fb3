/*
 * Pairs a nullable record id with an RSS email id, as a bean under the lower-case-with-underscores
 * naming strategy.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.hubspot.content.NamingStrategy;

@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class RssEmailId
{
    private Long id;
    /**
     * Primitive, so it reads as 0 when unset, and the getter boxes it into a Long that is never
     * null.
     */
    private long rssEmailId;

    public RssEmailId()
    {
    }

    public Long getId()
    {
        return id;
    }

    public void setId( final Long id )
    {
        this.id = id;
    }

    public Long getRssEmailId()
    {
        return rssEmailId;
    }

    public void setRssEmailId( final long rssEmailId )
    {
        this.rssEmailId = rssEmailId;
    }
}
