/*
 * Defines a campaign settings record as an interface of getters and pairs it with a mutable nested
 * builder that implements the same interface. Jackson reads and writes the type through those
 * getters. Password and description carry a JSON view marker, and createdBy and campaignName carry
 * not-blank constraints for validation. Callers fill the builder through chained setters, each of
 * which returns the same builder. Anything that reads through the interface sees whatever values
 * were last set.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonView;

import java.io.Serializable;

import org.hibernate.validator.constraints.NotBlank;

/**
 * Unknown JSON properties are skipped during deserialization instead of causing a failure, so
 * extra fields in incoming JSON are tolerated.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public interface CampaignSettings extends BuilderSource<CampaignSettings.CampaignSettingsBuilder> {

    /** The portal id */
    public long getPortalId();

    /** Who created these settings */
    @NotBlank
    public String getCreatedBy();

    /** The user name */
    public String getUserName();

    /** The password; only included in the restricted view */
    @JsonView(TypeMarkers.SubTypeMarker.class)
    public String getPassword();

    /** The description; only included in the restricted view */
    @JsonView(TypeMarkers.SubTypeMarker.class)
    public String getDescription();

    /** The revision number */
    public long getRevision();

    /** The creation time */
    public long getCreatedAt();

    /** Whether these settings have been deleted */
    public boolean isDeleted();

    /** The priority */
    public int getPriority();

    /** Whether this is a draft */
    public boolean isDraft();

    /** The name of the campaign */
    @NotBlank
    public String getCampaignName();

    /**
     * The builder stores each property in a plain field and exposes it through the interface
     * getters. It can therefore be passed wherever a CampaignSettings is expected while it is
     * still being filled in.
     */
    public static class CampaignSettingsBuilder extends ImmutableBuilderBase<CampaignSettings, CampaignSettingsBuilder> implements CampaignSettings, Serializable {

        /**
         * Unset fields keep Java defaults: zero for the numbers, false for the booleans and null
         * for the strings. So a builder with no createdBy or campaignName would fail the not-blank
         * checks if validated.
         */
        private long portalId;
        private String userName;
        private String password;
        private String description;
        private long revision;
        private long createdAt;
        private boolean deleted;
        private String createdBy;
        private int priority;
        private String campaignName;

        /**
         * The explicit false matches the default a boolean field would get anyway, so draft is off
         * until setDraft(true) is called.
         */
        private boolean draft = false;

        /**
         * A fixed serialVersionUID stops Java serialization from computing one from the class
         * shape, which would change whenever the class changes.
         */
        private static final long serialVersionUID = 0;

        /**
         * Setters perform no checks and simply overwrite the field, so calling one twice keeps
         * only the last value.
         */
        public CampaignSettingsBuilder setPortalId(long portalId) {
            this.portalId = portalId;
            return this;
        }

        public CampaignSettingsBuilder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public CampaignSettingsBuilder setPassword(String password) {
            this.password = password;
            return this;
        }

        public CampaignSettingsBuilder setDraft(boolean draft) {
            this.draft = draft;
            return this;
        }

        public CampaignSettingsBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public CampaignSettingsBuilder setRevision(long revision) {
            this.revision = revision;
            return this;
        }

        public CampaignSettingsBuilder setCreatedAt(long createdAt) {
            this.createdAt = createdAt;
            return this;
        }

        public CampaignSettingsBuilder setDeleted(boolean deleted) {
            this.deleted = deleted;
            return this;
        }

        public CampaignSettingsBuilder setCreatedBy(String createdBy) {
            this.createdBy = createdBy;
            return this;
        }

        /**
         * Setting the description to null has the same effect as setDescription(null).
         */
        public CampaignSettingsBuilder clearDescription() {
            this.description = null;
            return this;
        }

        /**
         * Any int is accepted for priority, including negatives, with no range check.
         */
        public CampaignSettingsBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public CampaignSettingsBuilder setCampaignName(String campaignName) {
            this.campaignName = campaignName;
            return this;
        }

        /**
         * Getters return the current field values directly, so reading before any setter is called
         * yields the defaults described above.
         */
        @Override
        public int getPriority() {
            return priority;
        }

        @Override
        public boolean isDraft() {
            return draft;
        }

        @Override
        public String getCampaignName() {
            return campaignName;
        }

        @Override
        public long getPortalId() {
            return portalId;
        }

        @Override
        public String getUserName() {
            return userName;
        }

        @Override
        public String getPassword() {
            return password;
        }

        @Override
        public long getRevision() {
            return revision;
        }

        @Override
        public long getCreatedAt() {
            return createdAt;
        }

        @Override
        public boolean isDeleted() {
            return deleted;
        }

        @Override
        public String getCreatedBy() {
            return createdBy;
        }

        @Override
        public String getDescription() {
            return description;
        }

    }
}
