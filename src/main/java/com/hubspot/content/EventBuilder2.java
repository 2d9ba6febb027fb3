/*
 * Adapts an event-style builder onto an ApplicationDefinition builder, storing each event
 * attribute in a differently named delegate field: applicationId in maxInstances, portalId in
 * minInstances, eventTypeId in version, objectType in kind, timestamp in createdAt, objectId in
 * updatedAt, email in supportUrl, utk in homepageUrl, extra data JSON in description and heatmap
 * data in category. Free-form string properties live in a separate map and become EventProperty
 * entries only when buildEvent runs. copyFrom loads an existing definition into the builder. The
 * Jackson annotations send unknown JSON keys into the property map and carry extraData as a JSON
 * tree rather than a string.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.base.Throwables;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

/**
 * Read view of the builder; the validation annotations require a non-null id and an event type id
 * of at least 1.
 */
public interface EventBuilder2 extends BuilderSource<EventBuilder2.EventBuilderImpl> {
    
    @NotNull
    String getId();
    Optional<Integer> getApplicationId();
    Optional<Integer> getPortalId();
    
    @Min(1)
    int getEventTypeId();
    @NotNull EventModels.ObjectType getObjectType();
    
    Optional<Long> getTimestamp();
    Optional<Long> getObjectId();
    Optional<String> getEmail();
    Optional<String> getUtk();
    Optional<String> getDomain();
    
    /**
     * Returns null when no property with this key has been put.
     */
    String getProperty(String key);
    
    Optional<String> getExtraDataJson();
    Optional<HeatmapData> getHeatmapData();
    
    /**
     * Turns the current delegate state plus the property map into an ApplicationDefinition.
     */
    ApplicationDefinition buildEvent();
   
    public static class EventBuilderImpl extends ImmutableBuilderBase<EventBuilder2, EventBuilderImpl> implements EventBuilder2 {

        /**
         * Kept apart from the delegate because properties are only written into it as
         * EventProperty objects inside buildEvent.
         */
        private Map<String, String> properties = new HashMap<>();
        /**
         * The delegate's kind is preset to CONTACT, so an object type that is never set comes out
         * as CONTACT.
         */
        private ApplicationDefinition.ApplicationDefinitionBuilder delegate = new ApplicationDefinition.ApplicationDefinitionBuilder().setKind(EventModels.ObjectType.CONTACT);
        
        @Override
        public String getId() {
            return delegate.getId();
        }

        public EventBuilderImpl setId(String uuid) {
            delegate.setId(uuid);
            return this;
        }

        @Override
        public Optional<Integer> getApplicationId() {
            // The application id is held in the delegate's maxInstances, the same field
            // EventKey.from reads as the application id.
            return delegate.getMaxInstances();
        }
        
        public EventBuilderImpl setApplicationId(Optional<Integer> applicationId) {
            delegate.setMaxInstances(applicationId);
            return this;
        }

        @Override
        public int getEventTypeId() {
            return delegate.getVersion();
        }
        
        public EventBuilderImpl setEventTypeId(int eventTypeId) {
            delegate.setVersion(eventTypeId);
            return this;
        }
        
        @Override
        public EventModels.ObjectType getObjectType() {
            return delegate.getKind();
        }
        
        public EventBuilderImpl setObjectType(EventModels.ObjectType objectType) {
            delegate.setKind(objectType);
            return this;
        }

        @Override
        public Optional<Long> getTimestamp() {
            return delegate.getCreatedAt();
        }
        
        public EventBuilderImpl setTimestamp(Optional<Long> timestamp) {
            delegate.setCreatedAt(timestamp);
            return this;
        }

        @Override
        public Optional<Long> getObjectId() {
            // The object id is held in the delegate's updatedAt field.
            return delegate.getUpdatedAt();
        }
        
        public EventBuilderImpl setObjectId(Optional<Long> objectId) {
            delegate.setUpdatedAt(objectId);
            return this;
        }

        @Override
        public Optional<Integer> getPortalId() {
            return delegate.getMinInstances();
        }
        
        public EventBuilderImpl setPortalId(Optional<Integer> portalId) {
            delegate.setMinInstances(portalId);
            return this;
        }
        
        @Override
        public Optional<String> getEmail() {
            return delegate.getSupportUrl();
        }
        
        public EventBuilderImpl setEmail(Optional<String> email) {
            delegate.setSupportUrl(email);
            return this;
        }

        @Override
        public Optional<String> getUtk() {
            return delegate.getHomepageUrl();
        }
        
        @Override
        public Optional<String> getDomain() {
            return delegate.getDomain();
        }
        
        public EventBuilderImpl setDomain(Optional<String> domain) {
            delegate.setDomain(domain);
            return this;
        }
        
        public EventBuilderImpl setUtk(Optional<String> utk) {
            delegate.setHomepageUrl(utk);
            return this;
        }

        @Override
        public String getProperty(String key) {
            return properties.get(key);
        }
        
        @JsonAnyGetter
        public Map<String, String> getProperties() {
            // Returns a copy so callers cannot change the builder's map; Guava's ImmutableMap
            // rejects nulls, so a property put with a null value makes this throw.
            return ImmutableMap.copyOf(properties);
        }
        
        @JsonAnySetter
        public EventBuilderImpl putProperty(String name, String value) {
            properties.put(name, value);
            return this;
        }

        @Override
        @JsonIgnore
        public Optional<String> getExtraDataJson() {
            return delegate.getDescription();
        }
        
        @Override
        public Optional<HeatmapData> getHeatmapData() {
            return delegate.getCategory();
        }

        @JsonGetter("extraData")
        public JsonNode getExtraData() {
            // Parses the stored description text again on every call, so the JSON tree is never
            // cached; a parse failure is rethrown unchecked.
            if (delegate.getDescription().isPresent()) {
                try {
                    return Json.mapper.readTree(delegate.getDescription().get());
                } catch (IOException e) {
                    throw Throwables.propagate(e);
                }
            }
            // Null when no extra data was set, which lets the serializer write extraData as null.
            return null;
        }
        
        @JsonSetter
        public EventBuilderImpl setExtraData(JsonNode data) {
            // Stores the node as its JSON text in the description, which getExtraData parses back;
            // a null node throws here.
            delegate.setDescription(Optional.of(data.toString()));
            return this;
        }
        
        @JsonSetter
        public EventBuilderImpl setHeatmapData(Optional<HeatmapData> heatmapData) {
            delegate.setCategory(heatmapData);
            return this;
        }
        
        public EventBuilderImpl copyFrom(ApplicationDefinition event) {
            // Replaces the whole delegate, so nothing set earlier on this builder survives,
            // including the preset CONTACT kind.
            this.delegate = event.toBuilder();
            // Clearing first keeps properties from a previous source from mixing with the new
            // event's; duplicate names in the event keep the last value.
            this.properties.clear();
            for (EventProperty property : event.getProperties()) {
                putProperty(property.getName(), property.getValue());
            }
            return this;
        }
        
        @Override
        public ApplicationDefinition buildEvent() {
            // A fresh list is built on every call from the map, so the property order follows
            // HashMap iteration, not insertion order.
            List<EventProperty> eventProperties = new ArrayList<>();
            delegate.setProperties(eventProperties);
            for (Map.Entry<String, String> property : properties.entrySet()) {
                eventProperties.add(new EventProperty(property.getKey(), property.getValue()));
            }
            return delegate.buildCopy();
        }
        
    }

}
