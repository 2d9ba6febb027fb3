/*
 * Describes a paged, filtered email-event query and supplies a mutable builder that also serves as
 * the query itself, since it implements every getter. Setters wrap nullable input in Guava
 * Optional and return the builder for chaining. start and end are aliases for startTime and
 * endTime. The union of the single eventType and the eventTypes set is cached, and both setters
 * clear that cache. toQueryParams converts the builder through the shared Jackson mapper into a
 * multimap of parameters, then adds the event types and the encoded cursor by hand.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.base.Optional;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;
import com.google.seventeen.common.collect.ImmutableSet;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public interface EventQuery2 extends BuilderSource<EventQuery2.EventQueryBuilder> {

    Optional<Integer> getLimit();

    Optional<Integer> getOffset();

    Optional<Long> getStart();

    Optional<Long> getStartTime();

    Optional<Long> getEnd();

    Optional<Long> getEndTime();

    Optional<String> getEmailAddress();

    Optional<String> getEventId();

    Optional<EventType> getEventType();

    Set<EventType> getEventTypes();

    @JsonIgnore
    Set<EventType> getAllEventTypes();

    Optional<Long> getCreatedAfter();

    Optional<Long> getCreatedBefore();

    Optional<Offset> getCursor();

    Optional<Integer> getPageSize();

    // returns the query params for this event query
    @JsonIgnore
    Multimap<String, String> toQueryParams();

    Optional<SortOrder2> getSortOrder();

    @JsonIgnore
    boolean isAscending();

    public enum SortOrder2 { DESC, ASC }

    class EventQueryBuilder extends ImmutableBuilderBase<EventQuery2, EventQueryBuilder>
            implements EventQuery2 {

        /**
         * Every filter starts absent, and setters use Optional.fromNullable, so passing null
         * clears a filter again.
         */
        private Optional<Integer> limit = Optional.absent();
        private Optional<Integer> offset = Optional.absent();
        private Optional<Long> startTime = Optional.absent();
        private Optional<Long> endTime = Optional.absent();
        private Optional<String> emailAddress = Optional.absent();
        private Optional<String> eventId = Optional.absent();
        private Optional<EventType> eventType = Optional.absent();
        /**
         * Mutable working set. getEventTypes hands out immutable copies, so outside code never
         * changes it directly.
         */
        private Set<EventType> eventTypes = new HashSet<>();
        private Optional<Long> createdAfter = Optional.absent();
        private Optional<Long> createdBefore = Optional.absent();
        private Optional<Offset> cursor = Optional.absent();
        private Optional<Integer> pageSize = Optional.absent();
        /**
         * Defaults to DESC, so a query built without setSortOrder sorts descending.
         */
        private Optional<SortOrder2> sortOrder = Optional.of(SortOrder2.DESC);

        // cached union of eventType and eventTypes
        private Set<EventType> allEventTypesCache = null;

        @Override
        public Optional<Integer> getLimit() {
            return limit;
        }

        public EventQueryBuilder setLimit(Integer limit) {
            this.limit = Optional.fromNullable(limit);
            return this;
        }

        @Override
        public Optional<Integer> getOffset() {
            return offset;
        }

        public EventQueryBuilder setOffset(Integer offset) {
            this.offset = Optional.fromNullable(offset);
            return this;
        }

        /**
         * getStart and getStartTime read one shared field, and setStart writes through
         * setStartTime. For example, setStart(10L) makes both getters return 10.
         */
        @Override
        public Optional<Long> getStart() {
            return getStartTime();
        }

        @Override
        public Optional<Long> getStartTime() {
            return startTime;
        }

        public EventQueryBuilder setStart(Long start) {
            return setStartTime(start);
        }

        public EventQueryBuilder setStartTime(Long startTime) {
            this.startTime = Optional.fromNullable(startTime);
            return this;
        }

        /**
         * Same aliasing as start: setEnd and getEnd go through the endTime field.
         */
        @Override
        public Optional<Long> getEnd() {
            return getEndTime();
        }

        @Override
        public Optional<Long> getEndTime() {
            return endTime;
        }

        public EventQueryBuilder setEnd(Long end) {
            return setEndTime(end);
        }

        public EventQueryBuilder setEndTime(Long endTime) {
            this.endTime = Optional.fromNullable(endTime);
            return this;
        }

        @Override
        public Optional<String> getEmailAddress() {
            return emailAddress;
        }

        public EventQueryBuilder setEmailAddress(String emailAddress) {
            this.emailAddress = Optional.fromNullable(emailAddress);
            return this;
        }

        @Override
        public Optional<String> getEventId() {
            return eventId;
        }

        public EventQueryBuilder setEventId(String eventId) {
            this.eventId = Optional.fromNullable(eventId);
            return this;
        }

        @Override
        public Optional<EventType> getEventType() {
            return eventType;
        }

        /**
         * Both event-type setters null the cache, so getAllEventTypes rebuilds the union on its
         * next call instead of returning a stale one.
         */
        public EventQueryBuilder setEventType(EventType eventType) {
            this.eventType = Optional.fromNullable(eventType);
            this.allEventTypesCache = null; // invalidate
            return this;
        }

        @Override
        public Set<EventType> getEventTypes() {
            // Returns a fresh immutable copy on each call.
            return ImmutableSet.copyOf(this.eventTypes);
        }

        /**
         * Copies the given collection, so later changes by the caller do not reach the query. A
         * null collection throws from the HashSet constructor.
         */
        public EventQueryBuilder setEventTypes(Collection<EventType> eventTypes) {
            this.eventTypes = new HashSet<>(eventTypes);
            this.allEventTypesCache = null; // invalidate
            return this;
        }

        /**
         * Builds an EnumSet from eventTypes, adds the single eventType if one is present, and
         * keeps it until a setter clears it. For example, eventTypes {X} with eventType Y gives
         * {X, Y}, while eventType X gives just {X} because duplicates collapse. Callers get an
         * immutable copy, so the cached set itself is never exposed.
         */
        @Override
        public Set<EventType> getAllEventTypes() {
            if (allEventTypesCache == null) {
                allEventTypesCache = Sets.newEnumSet(this.getEventTypes(), EventType.class);
                allEventTypesCache.addAll(this.getEventType().asSet());
            }
            return Sets.immutableEnumSet(allEventTypesCache);
        }

        @Override
        public Optional<Long> getCreatedAfter() {
            return createdAfter;
        }

        public EventQueryBuilder setCreatedAfter(Long createdAfter) {
            this.createdAfter = Optional.fromNullable(createdAfter);
            return this;
        }

        @Override
        public Optional<Long> getCreatedBefore() {
            return createdBefore;
        }

        public EventQueryBuilder setCreatedBefore(Long createdBefore) {
            this.createdBefore = Optional.fromNullable(createdBefore);
            return this;
        }

        @Override
        public Optional<Offset> getCursor() {
            return cursor;
        }

        public EventQueryBuilder setCursor(Offset cursor) {
            this.cursor = Optional.fromNullable(cursor);
            return this;
        }

        @Override
        public Optional<Integer> getPageSize() {
            return pageSize;
        }

        public EventQueryBuilder setPageSize(Integer pageSize) {
            this.pageSize = Optional.fromNullable(pageSize);
            return this;
        }

        /**
         * Uses Optional.of, so passing null throws instead of clearing the order.
         */
        public EventQueryBuilder setSortOrder(SortOrder2 sortOrder) {
            this.sortOrder = Optional.of(sortOrder);
            return this;
        }

        @Override
        public Optional<SortOrder2> getSortOrder() {
            return sortOrder;
        }

        /**
         * Falls back to DESC if the order is absent, so only an explicit ASC returns true.
         */
        @Override
        public boolean isAscending() {
            return this.getSortOrder().or(SortOrder2.DESC) == SortOrder2.ASC;
        }

        /**
         * Mapper keys that toQueryParams drops and writes itself: eventTypes one value per entry,
         * and offset from the cursor.
         */
        private static final ImmutableSet<String> EXCLUDED_PARAMS = ImmutableSet.of("eventTypes", "offset");

        @Override
        public Multimap<String, String> toQueryParams() {
            // A multimap lets one key carry several values, as eventTypes does below. Being
            // hash-based, it also collapses repeated key and value pairs.
            Multimap<String, String> params = HashMultimap.create();
            // serialize through the mapper so the param names match the JSON property names
            @SuppressWarnings("unchecked")
            Map<String, Object> ob =  Json.mapper.convertValue(this, Json.objectMapType);
            // Keys are the property names the mapper produces for every getter not marked
            // @JsonIgnore. That means both aliases, such as start and startTime, are seen here.
            for (Map.Entry<String, Object> entry : ob.entrySet()) {
                if (EXCLUDED_PARAMS.contains(entry.getKey())) {
                    continue; // don't un-nest eventTypes, (we'll do it ourselves below)
                }
                if (entry.getValue() != null) {
                    // if a param is present, serialize it as a string
                    params.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            // Each type in the set becomes its own eventTypes entry; for example, {X, Y} gives
            // eventTypes=X and eventTypes=Y. The single eventType is not added here; it goes
            // through the mapper under its own key.
            for (EventType eventType : eventTypes) {
                params.put("eventTypes", eventType.name());
            }
            // Since the mapper's offset key is always skipped, no offset param is sent unless a
            // cursor is present, even if setOffset was called.
            if (cursor.isPresent()) {
                // encode the cursor as the offset param
                params.put("offset", OffsetSerializer.encodeOffset(cursor.get()));
            }
            return params;
        }

    }

}
