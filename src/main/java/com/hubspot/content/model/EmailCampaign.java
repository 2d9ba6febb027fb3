/*
 * Holds one row of the email_campaign table, keyed by a Long id, with the portal, content and API
 * campaign ids and the bookkeeping of a batch send: status, timestamps, contact counts and API
 * result. Conversion to and from a Jackson ObjectNode goes through ObjectNodes, so it follows the
 * class-level naming and ignore-unknown settings. A new campaign should come from createDefault,
 * which seeds the batch fields; the ids, portal and publish date are left for the caller to fill
 * in. Created, updated and deleted timestamps are not stored at all: their getters return null and
 * their setters do nothing.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.hubspot.content.GreaterOperator;
import com.hubspot.content.GreaterOrEqualOperator;
import com.hubspot.content.CacheSettings;
import com.hubspot.content.Converted;
import com.hubspot.content.EqualOperator;
import com.hubspot.content.LessOperator;
import com.hubspot.content.LessOrEqualOperator;
import com.hubspot.content.Indexed;
import com.hubspot.content.RangeOperator;
import com.hubspot.content.NamingStrategy;
import com.hubspot.content.ObjectNodes;
import com.hubspot.content.PersistentModel;
import com.hubspot.content.BeanProperty2;
import com.hubspot.content.Model;
import com.hubspot.content.Tracked;
import com.hubspot.content.Versioned;

/**
 * Names Jackson's lower-case-with-underscores strategy, which maps batchEmailApiCallAt to
 * batch_email_api_call_at.
 */
@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
@CacheSettings( maxSize = 10, expireAfterWriteMillis = 5 * 60 * 1000, expireAfterAccessMillis = 5 * 60 * 1000 )
@JsonIgnoreProperties( ignoreUnknown = true )
public class EmailCampaign implements PersistentModel<Long>
{
    @Converted( EqualOperator.class )
    @Versioned
    private Long id;
    @Converted( EqualOperator.class )
    @Versioned
    private Integer portalId;
    @Converted( EqualOperator.class )
    @Versioned
    private Long contentId;
    /**
     * Unlike id, portalId and contentId, which list only EqualOperator, this field also lists
     * ordering and range operators.
     */
    @Indexed
    @Versioned
    @Converted( { EqualOperator.class, GreaterOperator.class, LessOperator.class, LessOrEqualOperator.class, GreaterOrEqualOperator.class, RangeOperator.class } )
    private Long apiEmailCampaignId;
    @Converted( EqualOperator.class )
    @Versioned
    private Long apiEmailCampaignGroupId;
    @Indexed
    @Converted( { EqualOperator.class, GreaterOperator.class, LessOperator.class, LessOrEqualOperator.class, GreaterOrEqualOperator.class, RangeOperator.class } )
    private Long publishDate;
    private String status;
    private Long batchEmailApiCallAt;
    private String batchApiResult;
    private String batchProcessingState;
    private Boolean batchCompleted;
    private Long batchUpdatedAt;
    private String batchUpdatedUuid;
    private Integer listIntersectionIncluded;
    private Integer batchContactsIncluded;
    private Integer batchContactsQueued;
    private Long statusChangedAt;
    /**
     * Primitive, so it reads 0 until set and can never be null, unlike the boxed timestamps around
     * it.
     */
    private long canceledAt;
    private Long batchProcessingStartedAt;
    private Long batchProcessingFinishedAt;
    @Tracked
    private boolean potentiallyStale;

    @Override
    @BeanProperty2("portalId")
    public Integer getPortalId()
    {
        return this.portalId;
    }

    @Override
    public void setPortalId( Integer portalId )
    {
        this.portalId = portalId;
    }

    @Override
    public String getTableName()
    {
        return "email_campaign";
    }

    @Override
    public void setId( Long id )
    {
        this.id = id;
    }

    @Override
    public Long getId()
    {
        return this.id;
    }

    @Override
    public Class<Long> getIdClass()
    {
        return Long.class;
    }

    public Long getContentId()
    {
        return this.contentId;
    }

    public void setContentId( Long contentId )
    {
        this.contentId = contentId;
    }

    /**
     * Prefers the API campaign id and falls back to the row id: with apiEmailCampaignId null and
     * id 42 it returns 42. It is null only when both are null.
     */
    public Long getCompatibleEmailCampaignId()
    {
        return (this.apiEmailCampaignId != null) ? this.apiEmailCampaignId : this.id;
    }

    public Long getPublishDate()
    {
        return this.publishDate;
    }

    public void setPublishDate( Long publishDate )
    {
        this.publishDate = publishDate;
    }

    public String getStatus()
    {
        return this.status;
    }

    public void setStatus( String status )
    {
        this.status = status;
    }

    public String getBatchApiResult()
    {
        return this.batchApiResult;
    }

    public void setBatchApiResult( String batchApiResult )
    {
        this.batchApiResult = batchApiResult;
    }

    public Long getBatchEmailApiCallAt()
    {
        return this.batchEmailApiCallAt;
    }

    public void setBatchEmailApiCallAt( Long batchEmailApiCallAt )
    {
        this.batchEmailApiCallAt = batchEmailApiCallAt;
    }

    public String getBatchProcessingState()
    {
        return this.batchProcessingState;
    }

    public void setBatchProcessingState( String batchProcessingState )
    {
        this.batchProcessingState = batchProcessingState;
    }

    public Long getApiEmailCampaignId()
    {
        return this.apiEmailCampaignId;
    }

    public void setApiEmailCampaignId( Long apiEmailCampaignId )
    {
        this.apiEmailCampaignId = apiEmailCampaignId;
    }

    public Boolean getBatchCompleted()
    {
        return this.batchCompleted;
    }

    public void setBatchCompleted( Boolean batchCompleted )
    {
        this.batchCompleted = batchCompleted;
    }

    public Long getBatchUpdatedAt()
    {
        return this.batchUpdatedAt;
    }

    public void setBatchUpdatedAt( Long batchUpdatedAt )
    {
        this.batchUpdatedAt = batchUpdatedAt;
    }

    public String getBatchUpdatedUuid()
    {
        return this.batchUpdatedUuid;
    }

    public void setBatchUpdatedUuid( String batchUpdatedUuid )
    {
        this.batchUpdatedUuid = batchUpdatedUuid;
    }

    public Long getApiEmailCampaignGroupId()
    {
        return this.apiEmailCampaignGroupId;
    }

    public void setApiEmailCampaignGroupId( Long apiEmailCampaignGroupId )
    {
        this.apiEmailCampaignGroupId = apiEmailCampaignGroupId;
    }

    public Long getBatchProcessingStartedAt()
    {
        return this.batchProcessingStartedAt;
    }

    public void setBatchProcessingStartedAt( Long batchProcessingStartedAt )
    {
        this.batchProcessingStartedAt = batchProcessingStartedAt;
    }

    public Long getBatchProcessingFinishedAt()
    {
        return this.batchProcessingFinishedAt;
    }

    public void setBatchProcessingFinishedAt( Long batchProcessingFinishedAt )
    {
        this.batchProcessingFinishedAt = batchProcessingFinishedAt;
    }

    /**
     * Returns 0 both for a campaign that was never canceled and for one created through
     * createDefault.
     */
    public long getCanceledAt()
    {
        return this.canceledAt;
    }

    public void setCanceledAt( long canceledAt )
    {
        this.canceledAt = canceledAt;
    }

    public Integer getListIntersectionIncluded()
    {
        return this.listIntersectionIncluded;
    }

    public void setListIntersectionIncluded( Integer listIntersectionIncluded )
    {
        this.listIntersectionIncluded = listIntersectionIncluded;
    }

    public Integer getBatchContactsIncluded()
    {
        return this.batchContactsIncluded;
    }

    public void setBatchContactsIncluded( Integer batchContactsIncluded )
    {
        this.batchContactsIncluded = batchContactsIncluded;
    }

    public Integer getBatchContactsQueued()
    {
        return this.batchContactsQueued;
    }

    public Long getStatusChangedAt()
    {
        return this.statusChangedAt;
    }

    public void setStatusChangedAt( Long statusChangedAt )
    {
        this.statusChangedAt = statusChangedAt;
    }

    public void setBatchContactsQueued( Integer batchContactsQueued )
    {
        this.batchContactsQueued = batchContactsQueued;
    }

    @Override
    public ObjectNode toObjectNode()
    {
        // Serializes this instance's properties through the shared ObjectNodes helper.
        return ObjectNodes.toTree( this );
    }

    @Override
    public Model fromObjectNode( ObjectNode node )
    {
        // Routes the interface method through the typed variant, so both share one conversion
        // path.
        return fromObjectNodeTyped( node );
    }

    public EmailCampaign fromObjectNodeTyped( ObjectNode node )
    {
        // Passes the runtime class rather than EmailCampaign.class, so a subclass instance asks
        // for its own type.
        return ObjectNodes.fromTree( node, getClass() );
    }

    @Override
    public void updateFrom( ObjectNode node )
    {
        // Applies the node's values onto this instance instead of building a new one, unlike
        // fromObjectNode.
        ObjectNodes.updateFromTree( node, this );
    }

    /**
     * Starts a campaign at status PreCallBatchApi with statusChangedAt set to the current time;
     * the batch call time and the cancel time are 0, batchCompleted is false and the API result is
     * an empty string.
     */
    public static EmailCampaign createDefault()
    {
        EmailCampaign ec = new EmailCampaign();
        ec.setCanceledAt( 0L );
        ec.setStatus( "PreCallBatchApi" );
        ec.setStatusChangedAt( System.currentTimeMillis() );
        ec.setBatchEmailApiCallAt( 0L );
        ec.setBatchCompleted( false );
        ec.setBatchApiResult( "" );
        return ec;
    }

    /**
     * Hidden from JSON and always null, so no creation time is ever written or read for this
     * model.
     */
    @Override
    @JsonIgnore
    public Long getCreated()
    {
        return null;
    }

    /**
     * Discards its argument; callers cannot store a creation time here.
     */
    @Override
    public void setCreated( long created )
    {
    }

    @Override
    @JsonIgnore
    public Long getUpdated()
    {
        return null;
    }

    /**
     * Discards its argument, so getUpdated stays null.
     */
    @Override
    public void setUpdated( long updated )
    {
    }

    @Override
    @JsonIgnore
    public Long getDeletedAt()
    {
        return null;
    }

    /**
     * Discards its argument, so getDeletedAt stays null.
     */
    @Override
    public void setDeletedAt( long deletedAt )
    {
    }

    @Override
    @JsonIgnore
    public boolean isPotentiallyStale()
    {
        return this.potentiallyStale;
    }

    @Override
    @JsonIgnore
    public void setPotentiallyStale( boolean isPotentiallyStale )
    {
        this.potentiallyStale = isPotentiallyStale;
    }
}
