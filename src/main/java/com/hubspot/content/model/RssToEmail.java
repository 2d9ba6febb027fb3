package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.hubspot.content.BeanProperty2;
import com.hubspot.content.Converted;
import com.hubspot.content.EqualOperator;
import com.hubspot.content.InOperator;
import com.hubspot.content.Indexed;
import com.hubspot.content.NamingStrategy;
import com.hubspot.content.PersistentModel;
import com.hubspot.content.PortalScoped;
import com.hubspot.content.Tracked;
import com.hubspot.content.Versioned;

import java.io.Serializable;

/**
 * Flags and timestamps start at false and 0. failureCount, taskQueueUid, lastRssItemGuid and
 * lastRunFailureMessage start as null.
 */
@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class RssToEmail implements PortalScoped, PersistentModel<Long>, Serializable
{

    /**
     * Changing this value makes previously serialized configs fail to deserialize.
     */
    private static final long serialVersionUID = 2165402307970253160L;

    //RSS FEED CONFIG
    //id of the rss to email config
    @Indexed
    @Converted( {EqualOperator.class, InOperator.class} )
    @Versioned
    private Long id;

    //portal id of the owner
    @Converted( {EqualOperator.class, InOperator.class} )
    @Versioned
    private Integer portalId;

    //id of the associated content
    @Versioned
    private Long contentId;

    //flag indicating whether rss to email is enabled
    @Converted( EqualOperator.class )
    private Boolean enabled = false;

    //flag indicating whether rss to email is locked
    private Boolean locked = false;

    //time when lock has been acquired
    private Long lockAcquiredAt = 0L;

    //ASYNC TASK QUEUE
    //task queue specific instance id
    private String taskQueueUid;

    //time when next run has been scheduled
    private Long taskQueueExecTime = 0L;

    //EXECUTION STATE
    //timestamp indicating that last run has occurred.
    private Long lastUpdateTime = 0L;

    //guid of the last rss item that was included in any of the email campaigns
    private String lastRssItemGuid;

    //flag indicating whether last scheduled rss to email run was successful
    private Boolean lastRunFailed = false;

    //failure message of the last scheduled run
    private String lastRunFailureMessage;

    //number of failed runs
    private Integer failureCount;

    /**
     * Hidden from JSON. It reports the id type required by PersistentModel<Long>.
     */
    @Override
    @JsonIgnore
    public Class<Long> getIdClass()
    {
        return Long.class;
    }

    @Override
    public Long getId()
    {
        return this.id;
    }

    @Override
    public void setId( final Long id )
    {
        this.id = id;
    }

    @BeanProperty2("portalId")
    @Override
    public Integer getPortalId()
    {
        return this.portalId;
    }

    @Override
    public void setPortalId( final Integer portalId )
    {
        this.portalId = portalId;
    }

    public Long getContentId()
    {
        return contentId;
    }

    public void setContentId( final Long contentId )
    {
        this.contentId = contentId;
    }

    public Boolean getEnabled()
    {
        return enabled;
    }

    public void setEnabled( final Boolean enabled )
    {
        this.enabled = enabled;
    }

    public Boolean getLocked()
    {
        return locked;
    }

    public void setLocked( final Boolean locked )
    {
        this.locked = locked;
    }

    public Long getLockAcquiredAt()
    {
        return lockAcquiredAt;
    }

    public void setLockAcquiredAt( final Long lockAcquiredAt )
    {
        this.lockAcquiredAt = lockAcquiredAt;
    }

    public String getTaskQueueUid()
    {
        return taskQueueUid;
    }

    public void setTaskQueueUid( final String taskQueueUid )
    {
        this.taskQueueUid = taskQueueUid;
    }

    public Long getTaskQueueExecTime()
    {
        return taskQueueExecTime;
    }

    public void setTaskQueueExecTime( final Long taskQueueExecTime )
    {
        this.taskQueueExecTime = taskQueueExecTime;
    }

    public Long getLastUpdateTime()
    {
        return lastUpdateTime;
    }

    public void setLastUpdateTime( final Long lastUpdateTime )
    {
        this.lastUpdateTime = lastUpdateTime;
    }


    public String getLastRssItemGuid()
    {
        return lastRssItemGuid;
    }

    public void setLastRssItemGuid( final String lastRssItemGuid )
    {
        this.lastRssItemGuid = lastRssItemGuid;
    }

    public Boolean getLastRunFailed()
    {
        return lastRunFailed;
    }

    public void setLastRunFailed( final Boolean lastRunFailed )
    {
        this.lastRunFailed = lastRunFailed;
    }

    public String getLastRunFailureMessage()
    {
        return lastRunFailureMessage;
    }

    public void setLastRunFailureMessage( final String lastRunFailureMessage )
    {
        this.lastRunFailureMessage = lastRunFailureMessage;
    }

    /**
     * Boxed with no default, so it is null until set, unlike the state fields that start at false
     * or 0.
     */
    public Integer getFailureCount()
    {
        return failureCount;
    }

    public void setFailureCount( final Integer failureCount )
    {
        this.failureCount = failureCount;
    }

    /**
     * Fixed table name for this model.
     */
    @Override
    public String getTableName()
    {
        return "rss_to_email";
    }

    /**
     * Always returns null, whatever was passed to setCreated.
     */
    @Override
    public Long getCreated()
    {
        //intentionally unimplemented for RssToEmail
        return null;
    }

    /**
     * The argument is discarded, so getCreated still returns null.
     */
    @Override
    public void setCreated( final long created )
    {
        //intentionally unimplemented for RssToEmail
    }

    /**
     * Always returns null, because setUpdated stores nothing.
     */
    @Override
    public Long getUpdated()
    {
        //intentionally unimplemented for RssToEmail
        return null;
    }

    @Override
    public void setUpdated( final long updated )
    {
        //intentionally unimplemented for RssToEmail
    }

    /**
     * Always returns null, because setDeletedAt discards its argument.
     */
    @Override
    public Long getDeletedAt()
    {
        //intentionally unimplemented for RssToEmail
        return null;
    }

    @Override
    public void setDeletedAt( final long deletedAt )
    {
        //intentionally unimplemented for RssToEmail
    }

    /**
     * Both accessors are ignored by JSON, so the flag is neither written nor read through them.
     */
    @Override
    @JsonIgnore
    public boolean isPotentiallyStale()
    {
        return potentiallyStale;
    }

    @Override
    @JsonIgnore
    public void setPotentiallyStale( final boolean isPotentiallyStale )
    {
        potentiallyStale = isPotentiallyStale;
    }

    /**
     * Declared after the methods, but it still defaults to false like any other boolean field.
     */
    @Tracked
    private boolean potentiallyStale;
}
