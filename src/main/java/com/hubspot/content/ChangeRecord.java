/*
 * Describes a change tagged with a version number: portal, properties and their values, timestamp,
 * actor, update-or-delete action (reusing ChangeEvent's ChangeType), page token, event type and
 * change source. builder() returns the nested Builder, which stores each value in a mutable field
 * and returns it unchanged through the same getters it implements. The builder does not check
 * which values were set.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.SetMultimap;

import java.util.List;

public interface ChangeRecord extends BuilderSource<ChangeRecord.Builder> {
    int getPortalId();
    /**
     * No range or ordering is enforced; the builder leaves this at 0 until setVersion is called.
     */
    long getVersion();
    List<PropertyProtos.PropertyValue> getProperties();
    SetMultimap<String, ContactProtos.PropertyEntry> getPropertyValues();
    long getTimestamp();
    ContactProtos.ClientType getActor();
    ChangeEvent.ChangeType getAction();
    Optional<String> getPageToken();
    String getEventType();
    PropertyProtos.ImportSource getChangeSource();

    /**
     * Each call returns a new builder that shares no state with earlier ones.
     */
    static Builder builder() {
        return new Builder();
    }

    class Builder extends ImmutableBuilderBase<ChangeRecord, Builder> implements ChangeRecord {

        private int portalId;
        private long version;
        /**
         * Unlike ChangeEvent's builder, this list has no default, so getProperties returns null
         * until setProperties is called.
         */
        private List<PropertyProtos.PropertyValue> properties;
        /**
         * Starts as an empty multimap, so getPropertyValues is non-null on a new builder.
         */
        private SetMultimap<String, ContactProtos.PropertyEntry> propertyValues = HashMultimap.create();
        private long timestamp;
        private ContactProtos.ClientType actor;
        private ChangeEvent.ChangeType action;
        /**
         * Absent by default; calling setPageToken(null) would replace it with null.
         */
        private Optional<String> pageToken = Optional.absent();
        private String eventType;
        private PropertyProtos.ImportSource changeSource;

        @Override
        public int getPortalId() {
            return portalId;
        }

        @Override
        public long getVersion() {
            return version;
        }

        @Override
        public List<PropertyProtos.PropertyValue> getProperties() {
            return properties;
        }

        @Override
        public SetMultimap<String, ContactProtos.PropertyEntry> getPropertyValues() {
            return propertyValues;
        }

        @Override
        public long getTimestamp() {
            return timestamp;
        }

        @Override
        public ContactProtos.ClientType getActor() {
            return actor;
        }

        @Override
        public ChangeEvent.ChangeType getAction() {
            return action;
        }

        @Override
        public Optional<String> getPageToken() {
            return pageToken;
        }

        @Override
        public String getEventType() {
            return eventType;
        }

        @Override
        public PropertyProtos.ImportSource getChangeSource() {
            return changeSource;
        }

        public Builder setVersion(long version) {
            this.version = version;
            return this;
        }

        public Builder setPortalId(int portalId) {
            this.portalId = portalId;
            return this;
        }

        /**
         * Keeps the given list itself, so changes the caller makes to it afterwards show through
         * getProperties.
         */
        public Builder setProperties(List<PropertyProtos.PropertyValue> properties) {
            this.properties = properties;
            return this;
        }

        public Builder setPropertyValues(SetMultimap<String, ContactProtos.PropertyEntry> propertyValues) {
            this.propertyValues = propertyValues;
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setActor(ContactProtos.ClientType actor) {
            this.actor = actor;
            return this;
        }

        public Builder setAction(ChangeEvent.ChangeType action) {
            this.action = action;
            return this;
        }

        public Builder setPageToken(Optional<String> pageToken) {
            this.pageToken = pageToken;
            return this;
        }

        public Builder setChangeSource(PropertyProtos.ImportSource changeSource) {
            this.changeSource = changeSource;
            return this;
        }

        public Builder setEventType(String eventType) {
            this.eventType = eventType;
            return this;
        }


    }
}
