/*
 * Describes one change as a set of getters: the object ids, properties and property values
 * involved, portal, actor, timestamp, whether it was an update or a delete, a page token, the
 * event type and the change source. The nested Builder keeps these in mutable fields and
 * implements the same getters, so a partly filled builder can be read wherever a ChangeEvent is
 * expected. Nothing here checks that any value was set.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.SetMultimap;

import java.util.ArrayList;
import java.util.List;

public interface ChangeEvent extends BuilderSource<ChangeEvent.Builder> {

    boolean isFullSync();

    ContactProtos.SearchQuery getOrigin();

    List<Long> getObjectIds();

    List<PropertyProtos.PropertyValue> getProperties();

    /**
     * A key may map to several entries, but the same key and entry pair is kept only once.
     */
    SetMultimap<String, ContactProtos.PropertyEntry> getPropertyValues();

    int getPortalId();

    ContactProtos.ClientType getActor();

    ChangeType getAction();

    long getTimestamp();

    /**
     * This is Guava's Optional, not java.util's, and absent stands for "no token" instead of null.
     */
    Optional<String> getPageToken();

    String getEventType();

    PropertyProtos.ImportSource getChangeSource();

    enum ChangeType {
        UPDATE, DELETE
    }

    /**
     * Each getter returns the live field, so reading a builder shows every setter call made before
     * the read.
     */
    class Builder extends ImmutableBuilderBase<ChangeEvent, Builder> implements ChangeEvent {

        private boolean fullSync;
        /**
         * origin, actor, action, eventType and changeSource have no default and stay null until
         * set. portalId and timestamp stay 0 and fullSync stays false.
         */
        private ContactProtos.SearchQuery origin;
        /**
         * The collections start empty rather than null, so their getters can be iterated on a
         * fresh builder without a null check.
         */
        private List<Long> objectIds = new ArrayList<>();
        private List<PropertyProtos.PropertyValue> properties = new ArrayList<>();
        private SetMultimap<String, ContactProtos.PropertyEntry> propertyValues = HashMultimap.create();
        private int portalId;
        private ContactProtos.ClientType actor;
        private ChangeType action;
        private long timestamp;
        /**
         * Starts absent, so getPageToken returns null only if setPageToken was given null.
         */
        private Optional<String> pageToken = Optional.absent();
        private String eventType;
        private PropertyProtos.ImportSource changeSource;

        @Override
        public boolean isFullSync() {
            return fullSync;
        }

        @Override
        public ContactProtos.SearchQuery getOrigin() {
            return origin;
        }

        @Override
        public List<Long> getObjectIds() {
            return objectIds;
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
        public int getPortalId() {
            return portalId;
        }

        @Override
        public ContactProtos.ClientType getActor() {
            return actor;
        }

        @Override
        public ChangeType getAction() {
            return action;
        }

        @Override
        public long getTimestamp() {
            return timestamp;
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

        public Builder setFullSync(boolean fullSync) {
            this.fullSync = fullSync;
            return this;
        }

        public Builder setOrigin(ContactProtos.SearchQuery origin) {
            this.origin = origin;
            return this;
        }

        /**
         * Stores the caller's list itself, not a copy, so later edits to that list also change
         * this builder's value. The same holds for setProperties and setPropertyValues, and none
         * of the three rejects null.
         */
        public Builder setObjectIds(List<Long> objectIds) {
            this.objectIds = objectIds;
            return this;
        }

        public Builder setProperties(List<PropertyProtos.PropertyValue> properties) {
            this.properties = properties;
            return this;
        }

        public Builder setPropertyValues(SetMultimap<String, ContactProtos.PropertyEntry> propertyValues) {
            this.propertyValues = propertyValues;
            return this;
        }

        public Builder setPortalId(int portalId) {
            this.portalId = portalId;
            return this;
        }

        public Builder setActor(ContactProtos.ClientType actor) {
            this.actor = actor;
            return this;
        }

        public Builder setAction(ChangeType action) {
            this.action = action;
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        /**
         * Passing null replaces the absent default with null.
         */
        public Builder setPageToken(Optional<String> pageToken) {
            this.pageToken = pageToken;
            return this;
        }

        public Builder setEventType(String eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder setChangeSource(PropertyProtos.ImportSource changeSource) {
            this.changeSource = changeSource;
            return this;
        }
    }
}
