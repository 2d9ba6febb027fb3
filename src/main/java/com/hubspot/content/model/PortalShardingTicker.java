/*
 * Holds a numeric version together with the time it last changed, as a serializable bean under the
 * lower-case-with-underscores naming strategy.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.hubspot.content.NamingStrategy;

import java.io.Serializable;

@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class PortalShardingTicker implements Serializable
{
    private static final long serialVersionUID = -5878444512783055507L;

    /**
     * version is primitive and starts at 0, while changedAt is boxed and stays null until a setter
     * assigns it.
     */
    private long version;
    private Long changedAt;

    public PortalShardingTicker()
    {
    }

    public long getVersion()
    {
        return version;
    }

    public void setVersion( final long version )
    {
        this.version = version;
    }

    public Long getChangedAt()
    {
        return changedAt;
    }

    public void setChangedAt( final Long changedAt )
    {
        this.changedAt = changedAt;
    }

}
