/*
 * Persistent link row tying a content item to an email campaign and an A/B test within a portal,
 * stored in content_to_ab_email_campaign. Each identifying column is annotated for equality
 * lookups only. The timestamp methods required by PersistentModel do nothing: the getters return
 * null and the setters discard their argument, so canceledAt is the only time value kept.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.hubspot.content.Converted;
import com.hubspot.content.EqualOperator;
import com.hubspot.content.BeanProperty2;
import com.hubspot.content.NamingStrategy;
import com.hubspot.content.Tracked;
import com.hubspot.content.Versioned;
import com.hubspot.content.PersistentModel;

import java.io.Serializable;

@NamingStrategy(value = PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class ContentToABEmailCampaign implements PersistentModel<Long>, Serializable {

    private static final long serialVersionUID = -9157296954880702738L;

    @Converted(EqualOperator.class)
    @Versioned
    private Long id;

    @Converted(EqualOperator.class)
    @Versioned
    private Integer portalId;

    @Converted(EqualOperator.class)
    @Versioned
    private Long contentId;

    @Converted(EqualOperator.class)
    @Versioned
    private Long emailCampaignId;

    @Converted(EqualOperator.class)
    @Versioned
    private Long abTestId;

    /**
     * Starts at 0 rather than null; setCanceledAt can replace it with any value, including null.
     */
    private Long canceledAt = 0L;

    @Tracked
    private boolean potentiallyStale;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public Class<Long> getIdClass() {
        return Long.class;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    @BeanProperty2("portalId")
    public Integer getPortalId() {
        return portalId;
    }

    @Override
    public void setPortalId(Integer portalId) {
        this.portalId = portalId;
    }

    public Long getContentId() {
        return contentId;
    }

    public void setContentId(Long contentId) {
        this.contentId = contentId;
    }

    public Long getEmailCampaignId() {
        return emailCampaignId;
    }

    public void setEmailCampaignId(Long emailCampaignId) {
        this.emailCampaignId = emailCampaignId;
    }

    public Long getAbTestId() {
        return abTestId;
    }

    public void setAbTestId(Long abTestId) {
        this.abTestId = abTestId;
    }

    public Long getCanceledAt() {
        return canceledAt;
    }

    public void setCanceledAt(Long canceledAt) {
        this.canceledAt = canceledAt;
    }

    /**
     * No created, updated or deleted value is kept, so code reading these through PersistentModel
     * always gets null here, whatever was passed to the setters.
     */
    @Override
    public Long getCreated() {
        return null;
    }

    @Override
    public void setCreated(long created) {

    }

    @Override
    public Long getUpdated() {
        return null;
    }

    @Override
    public void setUpdated(long updated) {

    }

    @Override
    public Long getDeletedAt() {
        return null;
    }

    @Override
    public void setDeletedAt(long deletedAt) {

    }

    @Override
    @JsonIgnore
    public boolean isPotentiallyStale() {
        return potentiallyStale;
    }

    @Override
    @JsonIgnore
    public void setPotentiallyStale(boolean isPotentiallyStale) {
        this.potentiallyStale = isPotentiallyStale;
    }

    @Override
    public String getTableName() {
        return "content_to_ab_email_campaign";
    }
}
