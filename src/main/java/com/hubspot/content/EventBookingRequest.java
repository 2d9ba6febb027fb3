/*
 * Immutable value implementing EventBookingRequestSpec. It is built through a Builder, copied from
 * any CalendarEvent, or read from JSON through JsonDelegate and fromJson. The Builder tracks six
 * required attributes in a bitmask and refuses to build while any remains unset; offline is
 * optional and tracked in a separate mask. Each constructor stores the plain fields, then derives
 * end, description and, unless given, offline through LazyAttributes, which calls the inherited
 * defaults and detects cycles among them. It then drops that helper so accessors read stored
 * fields. The with methods return this when nothing changes, or a new instance whose end and
 * description are derived again.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class EventBookingRequest implements EventBookingRequestSpec {

    /**
     * Jackson entry point: it receives a JsonDelegate filled by its setters and replays into a
     * Builder only the values that arrived. Reference fields are skipped when null. The primitives
     * vid, start, duration and offline are skipped unless their Set flag is true, because 0 or
     * false cannot signal absence. A missing required value leaves its bit in the Builder, so
     * build throws BuildException naming it; JSON without start and duration fails with [start,
     * duration].
     */
    @Deprecated
    @JsonCreator
    static EventBookingRequest fromJson(JsonDelegate json) {
        final EventBookingRequest.Builder builder = EventBookingRequest.builder();

        if (json.calendarId != null) {
            builder.setCalendarId(json.calendarId);
        }

        if (json.vidSet) {
            builder.setVid(json.vid);
        }

        if (json.subject != null) {
            builder.setSubject(json.subject);
        }

        if (json.rawDescription != null) {
            builder.setRawDescription(json.rawDescription);
        }

        if (json.startSet) {
            builder.setStart(json.start);
        }

        if (json.durationSet) {
            builder.setDuration(json.duration);
        }

        if (json.organizer != null) {
            builder.setOrganizer(json.organizer);
        }

        if (json.contact != null) {
            builder.setContact(json.contact);
        }

        // JsonDelegate defaults this to an empty list, so JSON without attendees adds nothing; a
        // null element inside the list makes addAllAttendees throw NullPointerException.
        if (json.attendees != null) {
            builder.addAllAttendees(json.attendees);
        }

        if (json.formFields != null) {
            builder.addAllFormFields(json.formFields);
        }

        if (json.location != null) {
            builder.setLocation(json.location);
        }

        // Forwarded only when the JSON carried offline, so an absent value falls back to the
        // default computed in the constructor rather than to false.
        if (json.offlineSet) {
            builder.setOffline(json.offline);
        }

        return builder.build();
    }

    /**
     * Returns the argument itself when it is already an EventBookingRequest, whose fields are
     * final. Any other implementation is copied attribute by attribute through the Builder, and
     * end and description are then derived anew for the copy.
     */
    public static EventBookingRequest copyOf(final EventBookingRequestSpec instance) {
        if (instance instanceof EventBookingRequest) {
            return (EventBookingRequest) instance;
        }
        return EventBookingRequest.builder()
            .copyFrom(instance)
            .build();
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Mutable accumulator for one EventBookingRequest, not for use from several threads at once.
     * Setters return this for chaining and may be called in any order and more than once. The last
     * value wins for single attributes, while the list adders keep appending.
     */
    @NotThreadSafe
    public static final class Builder {
        /**
         * One bit per required attribute in requiredMask; the six together make 0x3F.
         */
        private static final long VID_BIT = 0x1L;
        private static final long SUBJECT_BIT = 0x2L;
        private static final long START_BIT = 0x4L;
        private static final long DURATION_BIT = 0x8L;
        private static final long ORGANIZER_BIT = 0x10L;
        private static final long CONTACT_BIT = 0x20L;

        /**
         * Used only in setMask, never in requiredMask, so sharing the value 0x1 with VID_BIT
         * causes no clash.
         */
        private static final long OFFLINE_BIT = 0x1L;

        /**
         * Starts with all six required bits set (0x3F); each required setter clears its own bit,
         * and build succeeds only when the mask is 0. After setVid and setSubject alone the mask
         * is 0x3C, and build reports [start, duration, organizer, contact].
         */
        private long requiredMask = VID_BIT | SUBJECT_BIT | START_BIT | DURATION_BIT | ORGANIZER_BIT | CONTACT_BIT;
        /**
         * Records optional attributes that were explicitly set; only OFFLINE_BIT is used, so the
         * constructor can tell an explicit false from a value that was never set.
         */
        private long setMask;

        private @Nullable
        CalendarId calendarId;
        private long vid;
        private @Nullable
        String subject;
        private @Nullable
        String rawDescription;
        private long start;
        private long duration;
        private @Nullable
        NameAndEmail organizer;
        private @Nullable
        NameAndEmail contact;
        /**
         * These lists stay mutable while building; the constructor copies them, so later changes
         * to the builder do not reach an instance already built.
         */
        private List<NameAndEmail> attendees = new ArrayList<NameAndEmail>();
        private List<ValidatedFormField> formFields = new ArrayList<ValidatedFormField>();
        private @Nullable
        String location;
        private boolean offline;

        private Builder() {
        }

        /**
         * Fills this builder from any CalendarEvent. A null argument fails with
         * NullPointerException before anything is copied.
         */
        public final Builder copyFrom(final CalendarEvent instance) {
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }

        /**
         * Overload for an EventBookingRequestSpec, which is itself a CalendarEvent, so it takes
         * the same path through from.
         */
        public final Builder copyFrom(final EventBookingRequestSpec instance) {
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }

        /**
         * Maps CalendarEvent accessors onto builder names: getIdentifier to vid, getRecurrence to
         * calendarId, getNotes to rawDescription, getSponsor to contact, getLink to location and
         * getFields to formFields. Optional values are copied only when present, so an empty
         * source keeps whatever the builder already held. Attendees and form fields are appended,
         * not replaced. An object that is not a CalendarEvent changes nothing.
         */
        private void from(final Object object) {
            if (object instanceof CalendarEvent) {
                final CalendarEvent instance = (CalendarEvent) object;
                // Copying through the setters clears each required bit, so a builder filled from a
                // complete CalendarEvent passes build.
                setVid(instance.getIdentifier());
                setDuration(instance.getDuration());
                // Always copied, and this marks offline as explicitly set, so the new instance
                // keeps the source's value instead of computing the default.
                setOffline(instance.isOffline());

                final Optional<CalendarId> recurrenceOptional = instance.getRecurrence();
                if (recurrenceOptional.isPresent()) {
                    setCalendarId(recurrenceOptional);
                }
                setSubject(instance.getSubject());
                setOrganizer(instance.getOrganizer());
                addAllAttendees(instance.getAttendees());
                setContact(instance.getSponsor());
                final Optional<String> notesOptional = instance.getNotes();
                if (notesOptional.isPresent()) {
                    setRawDescription(notesOptional);
                }
                setStart(instance.getStart());
                final Optional<String> linkOptional = instance.getLink();
                if (linkOptional.isPresent()) {
                    setLocation(linkOptional);
                }
                addAllFormFields(instance.getFields());
            }
        }

        /**
         * Accepts null, which clears the value; calendarId is not required and has no mask bit.
         */
        public final Builder setCalendarId(@Nullable final CalendarId calendarId) {
            this.calendarId = calendarId;
            return this;
        }

        /**
         * An empty Optional stores null, the same as passing null to the other overload.
         */
        public final Builder setCalendarId(final Optional<CalendarId> calendarId) {
            this.calendarId = calendarId.orElse(null);
            return this;
        }

        /**
         * Any long, including 0, counts as supplied; vid is marked as present by its cleared bit,
         * not by its value.
         */
        public final Builder setVid(final long vid) {
            this.vid = vid;
            requiredMask &= ~VID_BIT;
            return this;
        }

        /**
         * Null is rejected with NullPointerException before the bit is cleared, so a failed call
         * leaves subject still missing.
         */
        public final Builder setSubject(final String subject) {
            this.subject = Objects.requireNonNull(subject, "subject");
            requiredMask &= ~SUBJECT_BIT;
            return this;
        }

        /**
         * Optional attribute; null means no notes and shows up as an empty getNotes.
         */
        public final Builder setRawDescription(@Nullable final String rawDescription) {
            this.rawDescription = rawDescription;
            return this;
        }

        public final Builder setRawDescription(final Optional<String> rawDescription) {
            this.rawDescription = rawDescription.orElse(null);
            return this;
        }

        /**
         * Like vid, start counts as set once this is called, even with 0.
         */
        public final Builder setStart(final long start) {
            this.start = start;
            requiredMask &= ~START_BIT;
            return this;
        }

        public final Builder setDuration(final long duration) {
            this.duration = duration;
            requiredMask &= ~DURATION_BIT;
            return this;
        }

        /**
         * Rejects null before updating the mask, so a null argument leaves the organizer bit set;
         * setContact follows the same rule.
         */
        public final Builder setOrganizer(final NameAndEmail organizer) {
            this.organizer = Objects.requireNonNull(organizer, "organizer");
            requiredMask &= ~ORGANIZER_BIT;
            return this;
        }

        public final Builder setContact(final NameAndEmail contact) {
            this.contact = Objects.requireNonNull(contact, "contact");
            requiredMask &= ~CONTACT_BIT;
            return this;
        }

        public final Builder addAttendee(final NameAndEmail element) {
            // Each element is null-checked on entry, so the list never holds null; a null throws
            // NullPointerException with the message attendees element.
            this.attendees.add(Objects.requireNonNull(element, "attendees element"));
            return this;
        }

        /**
         * Adds in argument order; if a later element is null, the earlier ones stay in the list
         * when the exception is thrown.
         */
        public final Builder addAttendee(final NameAndEmail ... elements) {
            for (final NameAndEmail element : elements) {
                this.attendees.add(Objects.requireNonNull(element, "attendees element"));
            }
            return this;
        }

        /**
         * Replaces rather than appends: the list is cleared first, so a failure midway leaves only
         * the elements added before the null.
         */
        public final Builder setAttendees(final Iterable<? extends NameAndEmail> elements) {
            this.attendees.clear();
            return addAllAttendees(elements);
        }

        /**
         * Appends to what is already present and keeps duplicates.
         */
        public final Builder addAllAttendees(final Iterable<? extends NameAndEmail> elements) {
            for (final NameAndEmail element : elements) {
                this.attendees.add(Objects.requireNonNull(element, "attendees element"));
            }
            return this;
        }

        public final Builder addFormField(final ValidatedFormField element) {
            this.formFields.add(Objects.requireNonNull(element, "formFields element"));
            return this;
        }

        public final Builder addFormField(final ValidatedFormField ... elements) {
            for (final ValidatedFormField element : elements) {
                this.formFields.add(Objects.requireNonNull(element, "formFields element"));
            }
            return this;
        }

        /**
         * Same rules as the attendee methods: setFormFields clears first, the add methods append,
         * and null elements throw NullPointerException.
         */
        public final Builder setFormFields(final Iterable<? extends ValidatedFormField> elements) {
            this.formFields.clear();
            return addAllFormFields(elements);
        }

        public final Builder addAllFormFields(final Iterable<? extends ValidatedFormField> elements) {
            for (final ValidatedFormField element : elements) {
                this.formFields.add(Objects.requireNonNull(element, "formFields element"));
            }
            return this;
        }

        /**
         * Optional attribute; null clears location, and the Optional overload below stores null
         * for an empty Optional.
         */
        public final Builder setLocation(@Nullable final String location) {
            this.location = location;
            return this;
        }

        public final Builder setLocation(final Optional<String> location) {
            this.location = location.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the default {@link CalendarEvent#isOffline()} attribute.
         * If not set, this attribute will have a default value as returned by the initializer of {@link CalendarEvent#isOffline()}.
         *
         * @param offline The value for offline
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setOffline(final boolean offline) {
            this.offline = offline;
            // Marks offline as explicitly set, so the constructor stores this value instead of
            // asking computeOffline for the default.
            setMask |= OFFLINE_BIT;
            return this;
        }

        /**
         * Builds a new {@link EventBookingRequest EventBookingRequest}.
         *
         * @return An immutable instance of EventBookingRequest
         * @throws com.hubspot.content.BuildException if some required attributes are not set
         */
        public EventBookingRequest build() throws BuildException {
            // Runs before the constructor, so no instance is ever created with a required
            // attribute missing.
            checkRequired();

            return new EventBookingRequest(this);
        }

        /**
         * Reads setMask, where a set bit means set. The required checks below read requiredMask,
         * where a cleared bit means set.
         */
        private boolean isOfflineSet() {
            return (setMask & OFFLINE_BIT) != 0;
        }

        /**
         * Each required check is true once the matching setter has cleared its bit from
         * requiredMask.
         */
        private boolean isVidSet() {
            return (requiredMask & VID_BIT) == 0;
        }

        private boolean isSubjectSet() {
            return (requiredMask & SUBJECT_BIT) == 0;
        }

        private boolean isStartSet() {
            return (requiredMask & START_BIT) == 0;
        }

        private boolean isDurationSet() {
            return (requiredMask & DURATION_BIT) == 0;
        }

        private boolean isOrganizerSet() {
            return (requiredMask & ORGANIZER_BIT) == 0;
        }

        private boolean isContactSet() {
            return (requiredMask & CONTACT_BIT) == 0;
        }

        /**
         * Any bit left in requiredMask means a required setter was never called; the message lists
         * those attributes through describeMissing.
         */
        private void checkRequired() throws BuildException {
            if (requiredMask != 0) {
                throw new BuildException(describeMissing());
            }
        }

        /**
         * Lists missing names in declaration order; with only contact missing, the message ends in
         * [contact].
         */
        private String describeMissing() {
            List<String> attributes = new ArrayList<String>();
            if (!isVidSet()) attributes.add("vid");
            if (!isSubjectSet()) attributes.add("subject");
            if (!isStartSet()) attributes.add("start");
            if (!isDurationSet()) attributes.add("duration");
            if (!isOrganizerSet()) attributes.add("organizer");
            if (!isContactSet()) attributes.add("contact");

            return "Cannot build EventBookingRequest, some of required attributes are not set " + attributes;
        }
    }

    /**
     * Copies any iterable into a new list. An empty Collection returns the shared empty list
     * without iterating. Otherwise each null element is skipped when skipNulls is true, or checked
     * with requireNonNull when checkNulls is true. Every caller here passes checkNulls true and
     * skipNulls false, so a null element throws NullPointerException.
     */
    private static <T> List<T> copyList(final Iterable<? extends T> iterable, final boolean checkNulls, final boolean skipNulls) {
        final ArrayList<T> list;
        if (iterable instanceof Collection<?>) {
            final int size = ((Collection<?>) iterable).size();
            if (size == 0) {
                return Collections.emptyList();
            }
            list = new ArrayList<T>();
        }
        else {
            list = new ArrayList<T>();
        }

        for (T element : iterable) {
            if (skipNulls && element == null) {
                continue;
            }
            if (checkNulls) {
                Objects.requireNonNull(element, "element");
            }
            list.add(element);
        }
        return list;
    }

    /**
     * Makes a read-only list chosen by size: 0 gives the empty list, 1 a singleton holding that
     * element, and larger sizes an unmodifiable wrapper. With freezed true the elements are copied
     * first, so later changes to the source cannot show through; the Builder constructor relies on
     * this. With freezed false the given list itself is trimmed and wrapped; the with methods use
     * this for lists that copyList has just created.
     */
    private static <T> List<T> toUnmodifiableList(final boolean freezed, final List<T> list) {
        switch (list.size()) {
            case 0:
                return Collections.emptyList();
            case 1:
                return Collections.singletonList(list.get(0));

            default:
                if (freezed) {
                    return Collections.unmodifiableList(new ArrayList<T>(list));
                }
                else {
                    if (list instanceof ArrayList<?>) {
                        ((ArrayList<?>) list).trimToSize();
                    }
                    return Collections.unmodifiableList(list);
                }
        }
    }

    /**
     * Stored attribute values. calendarId, rawDescription and location may be null and are exposed
     * as Optional; the other reference fields are non-null, because the Builder and the with
     * methods check them.
     */
    @Nullable
    private final CalendarId calendarId;
    private final long vid;
    private final String subject;
    @Nullable
    private final String rawDescription;
    private final long start;
    private final long duration;
    private final NameAndEmail organizer;
    private final NameAndEmail contact;
    private final List<NameAndEmail> attendees;
    private final List<ValidatedFormField> formFields;
    @Nullable
    private final String location;
    /**
     * offline, end and description are fixed once in the constructor through LazyAttributes and
     * are only read afterwards.
     */
    private final boolean offline;
    private final long end;
    private final String description;
    /**
     * States for each LazyAttributes slot: UNSET until the first read, CYCLE while its initializer
     * runs, SET once a value is stored.
     */
    private static final int STATE_CYCLE = -1;
    private static final int STATE_UNSET = 0;
    private static final int STATE_SET = 1;

    /**
     * Copies the builder values, freezing both lists, then fixes the derived attributes. The
     * lazyAttributes field initializer has already run when this body starts, so the helper is
     * available here.
     */
    private EventBookingRequest(final Builder builder) {
        this.calendarId = builder.calendarId;
        this.vid = builder.vid;
        this.subject = builder.subject;
        this.rawDescription = builder.rawDescription;
        this.start = builder.start;
        this.duration = builder.duration;
        this.organizer = builder.organizer;
        this.contact = builder.contact;
        this.attendees = toUnmodifiableList(true, builder.attendees);
        this.formFields = toUnmodifiableList(true, builder.formFields);
        this.location = builder.location;
        // Without an explicit setOffline, the value comes from computeOffline, the inherited
        // default.
        if (builder.isOfflineSet()) {
            this.lazyAttributes.setOffline(builder.offline);
        }
        // Offline is resolved before end and description. Any getter that the defaults call on
        // this goes through lazyAttributes while it is still non-null, so a nested read either
        // gets a computed value or triggers cycle detection.
        this.offline = lazyAttributes.isOffline();
        this.end = lazyAttributes.getEnd();
        this.description = lazyAttributes.getDescription();
        // Setting the helper to null switches the three derived accessors to the final fields for
        // the rest of the instance's life.
        this.lazyAttributes = null;
    }

    /**
     * Used by the with methods, which pass values they have already checked and lists that are
     * unmodifiable. Offline is given directly and marked SET, so only end and description are
     * computed again from the new values; withStart keeps offline but runs computeEnd again.
     */
    private EventBookingRequest(
        @Nullable final CalendarId calendarId,
        final long vid,
        final String subject,
        @Nullable final String rawDescription,
        final long start,
        final long duration,
        final NameAndEmail organizer,
        final NameAndEmail contact,
        final List<NameAndEmail> attendees,
        final List<ValidatedFormField> formFields,
        @Nullable final String location,
        final boolean offline) {
        this.calendarId = calendarId;
        this.vid = vid;
        this.subject = subject;
        this.rawDescription = rawDescription;
        this.start = start;
        this.duration = duration;
        this.organizer = organizer;
        this.contact = contact;
        this.attendees = attendees;
        this.formFields = formFields;
        this.location = location;
        this.offline = offline;
        this.lazyAttributes.setOffline(this.offline);
        this.end = lazyAttributes.getEnd();
        this.description = lazyAttributes.getDescription();
        this.lazyAttributes = null;
    }

    /**
     * Created by its field initializer before either constructor body runs, and set to null at the
     * end of each constructor.
     */
    private transient volatile LazyAttributes lazyAttributes = new LazyAttributes();

    /**
     * Computes the derived attributes during construction and detects initializer cycles.
     */
    final class LazyAttributes {
        private boolean offline;
        private int offlineState;
        private long end;
        private int endState;
        private String description;
        private int descriptionState;

        private LazyAttributes() {
        }

        /**
         * A CYCLE state means re-entry: if computing offline leads back here, a BuildException
         * names every attribute still in progress. Otherwise UNSET triggers a single computation,
         * with the state held at CYCLE during it and set to SET afterwards; later calls return the
         * stored value.
         */
        boolean isOffline() {
            if (offlineState == STATE_CYCLE) {
                throw new BuildException(describeCycle());
            }
            if (offlineState == STATE_UNSET) {
                // If computeOffline throws, the state stays CYCLE, but this only runs inside a
                // constructor, so no instance is produced.
                offlineState = STATE_CYCLE;
                this.offline = EventBookingRequest.this.computeOffline();
                offlineState = STATE_SET;
            }
            return this.offline;
        }

        /**
         * Marks the value SET, so isOffline returns it without calling computeOffline.
         */
        void setOffline(boolean offline) {
            this.offline = offline;
            this.offlineState = STATE_SET;
        }

        /**
         * Same guard as isOffline, applied to end. Suppose the default offline read getEnd and the
         * default end read isOffline. Then offlineState is CYCLE, computeEnd sets endState to
         * CYCLE, and the nested isOffline sees CYCLE and throws with [offline, end].
         */
        long getEnd() {
            if (endState == STATE_CYCLE) {
                throw new BuildException(describeCycle());
            }
            if (endState == STATE_UNSET) {
                endState = STATE_CYCLE;
                this.end = EventBookingRequest.this.computeEnd();
                endState = STATE_SET;
            }
            return this.end;
        }

        String getDescription() {
            if (descriptionState == STATE_CYCLE) {
                throw new BuildException(describeCycle());
            }
            if (descriptionState == STATE_UNSET) {
                descriptionState = STATE_CYCLE;
                // A null from the default description throws NullPointerException, so description
                // is never null once an instance exists.
                this.description = Objects.requireNonNull(EventBookingRequest.this.computeDescription(), "description");
                descriptionState = STATE_SET;
            }
            return this.description;
        }

        /**
         * Lists only the slots currently in CYCLE, in the fixed order offline, end, description.
         */
        private String describeCycle() {
            List<String> attributes = new ArrayList<String>();
            if (this.offlineState == STATE_CYCLE) attributes.add("offline");
            if (this.endState == STATE_CYCLE) attributes.add("end");
            if (this.descriptionState == STATE_CYCLE) attributes.add("description");
            return "Cannot build EventBookingRequest, attribute initializers form cycle" + attributes;
        }
    }

    /**
     * Each compute method calls the default from the interface hierarchy through
     * EventBookingRequestSpec.super, bypassing this class's overrides, which would route back
     * through lazyAttributes.
     */
    private boolean computeOffline() {
        return EventBookingRequestSpec.super.isOffline();
    }

    private long computeEnd() {
        return EventBookingRequestSpec.super.getEnd();
    }

    private String computeDescription() {
        return EventBookingRequestSpec.super.getDescription();
    }

    /**
     * Accessors keep the CalendarEvent names while fields keep the builder names: recurrence is
     * calendarId, identifier is vid, notes is rawDescription, sponsor is contact, fields is
     * formFields and link is location. A null field comes back as an empty Optional.
     */
    @Override
    @JsonProperty
    public Optional<CalendarId> getRecurrence() {
        return Optional.ofNullable(calendarId);
    }

    @Override
    @JsonProperty
    public long getIdentifier() {
        return vid;
    }

    @Override
    @JsonProperty
    public String getSubject() {
        return subject;
    }

    @Override
    @JsonProperty
    public Optional<String> getNotes() {
        return Optional.ofNullable(rawDescription);
    }

    @Override
    @JsonProperty
    public long getStart() {
        return start;
    }

    @Override
    @JsonProperty
    public long getDuration() {
        return duration;
    }

    @Override
    @JsonProperty
    public NameAndEmail getOrganizer() {
        return organizer;
    }

    @Override
    @JsonProperty
    public NameAndEmail getSponsor() {
        return contact;
    }

    /**
     * Returns the unmodifiable list held by the instance, so callers cannot add to it.
     */
    @Override
    @JsonProperty
    public List<NameAndEmail> getAttendees() {
        return attendees;
    }

    @Override
    @JsonProperty
    public List<ValidatedFormField> getFields() {
        return formFields;
    }

    @Override
    @JsonProperty
    public Optional<String> getLink() {
        return Optional.ofNullable(location);
    }

    @Override
    @JsonProperty
    public boolean isOffline() {
        // Reads the volatile field once into a local, so the null test and the call use the same
        // reference; it is non-null only during construction, where the value may still need
        // computing. getEnd and getDescription work the same way.
        final LazyAttributes lazyAttributes = this.lazyAttributes;
        return lazyAttributes != null ? lazyAttributes.isOffline() : offline;
    }

    @Override
    @JsonProperty
    public long getEnd() {
        final LazyAttributes lazyAttributes = this.lazyAttributes;
        return lazyAttributes != null ? lazyAttributes.getEnd() : end;
    }

    @Override
    @JsonProperty
    public String getDescription() {
        final LazyAttributes lazyAttributes = this.lazyAttributes;
        return lazyAttributes != null ? lazyAttributes.getDescription() : description;
    }

    /**
     * Returns this only for the same reference, or null when the field is already null; an equal
     * but distinct CalendarId still produces a new instance.
     */
    public final EventBookingRequest withCalendarId(@Nullable final CalendarId calendarId) {
        if (this.calendarId == calendarId) return this;
        return new EventBookingRequest(
            calendarId,
            this.vid,
            this.subject,
            this.rawDescription,
            this.start,
            this.duration,
            this.organizer,
            this.contact,
            this.attendees,
            this.formFields,
            this.location,
            this.offline);
    }

    /**
     * An empty Optional stands for null here, the same as in the overload above.
     */
    public final EventBookingRequest withCalendarId(final Optional<CalendarId> calendarId) {
        final @Nullable CalendarId calendarIdValue = calendarId.orElse(null);
        if (this.calendarId == calendarIdValue) return this;
        return new EventBookingRequest(
            calendarIdValue,
            this.vid,
            this.subject,
            this.rawDescription,
            this.start,
            this.duration,
            this.organizer,
            this.contact,
            this.attendees,
            this.formFields,
            this.location,
            this.offline);
    }

    /**
     * Primitive comparison, so passing the current vid returns this unchanged.
     */
    public final EventBookingRequest withVid(final long vid) {
        if (this.vid == vid) return this;
        return new EventBookingRequest(
            this.calendarId,
            vid,
            this.subject,
            this.rawDescription,
            this.start,
            this.duration,
            this.organizer,
            this.contact,
            this.attendees,
            this.formFields,
            this.location,
            this.offline);
    }

    public final EventBookingRequest withSubject(final String subject) {
        // The equals runs before the null check; for null it returns false, and requireNonNull
        // then throws NullPointerException.
        if (this.subject.equals(subject)) return this;
        final String subjectValue = Objects.requireNonNull(subject, "subject");
        return new EventBookingRequest(
            this.calendarId,
            this.vid,
            subjectValue,
            this.rawDescription,
            this.start,
            this.duration,
            this.organizer,
            this.contact,
            this.attendees,
            this.formFields,
            this.location,
            this.offline);
    }

    public final EventBookingRequest withRawDescription(@Nullable final String rawDescription) {
        // Compared by value, with null allowed, so an equal string returns this.
        if (Objects.equals(this.rawDescription, rawDescription)) return this;
        return new EventBookingRequest(
            this.calendarId,
            this.vid,
            this.subject,
            rawDescription,
            this.start,
            this.duration,
            this.organizer,
            this.contact,
            this.attendees,
            this.formFields,
            this.location,
            this.offline);
    }

    public final EventBookingRequest withRawDescription(final Optional<String> rawDescription) {
        final @Nullable String rawDescriptionValue = rawDescription.orElse(null);
        if (Objects.equals(this.rawDescription, rawDescriptionValue)) return this;
        return new EventBookingRequest(
            this.calendarId,
            this.vid,
            this.subject,
            rawDescriptionValue,
            this.start,
            this.duration,
            this.organizer,
            this.contact,
            this.attendees,
            this.formFields,
            this.location,
            this.offline);
    }

    public final EventBookingRequest withStart(final long start) {
        if (this.start == start) return this;
        return new EventBookingRequest(
            this.calendarId,
            this.vid,
            this.subject,
            this.rawDescription,
            start,
            this.duration,
            this.organizer,
            this.contact,
            this.attendees,
            this.formFields,
            this.location,
            this.offline);
    }

    public final EventBookingRequest withDuration(final long duration) {
        if (this.duration == duration) return this;
        return new EventBookingRequest(
            this.calendarId,
            this.vid,
            this.subject,
            this.rawDescription,
            this.start,
            duration,
            this.organizer,
            this.contact,
            this.attendees,
            this.formFields,
            this.location,
            this.offline);
    }

    /**
     * Reference comparison only; an equal but different NameAndEmail produces a new instance.
     */
    public final EventBookingRequest withOrganizer(final NameAndEmail organizer) {
        if (this.organizer == organizer) return this;
        final NameAndEmail organizerValue = Objects.requireNonNull(organizer, "organizer");
        return new EventBookingRequest(
            this.calendarId,
            this.vid,
            this.subject,
            this.rawDescription,
            this.start,
            this.duration,
            organizerValue,
            this.contact,
            this.attendees,
            this.formFields,
            this.location,
            this.offline);
    }

    /**
     * Same reference shortcut and null rejection as withOrganizer.
     */
    public final EventBookingRequest withContact(final NameAndEmail contact) {
        if (this.contact == contact) return this;
        final NameAndEmail contactValue = Objects.requireNonNull(contact, "contact");
        return new EventBookingRequest(
            this.calendarId,
            this.vid,
            this.subject,
            this.rawDescription,
            this.start,
            this.duration,
            this.organizer,
            contactValue,
            this.attendees,
            this.formFields,
            this.location,
            this.offline);
    }

    /**
     * @return A modified copy of {@code this} object
     */
    public final EventBookingRequest withAttendees(final NameAndEmail ... elements) {
        // No shortcut here: every call builds a new instance, even with the current attendees. A
        // null element throws through copyList.
        final List<NameAndEmail> newValue = copyList(Arrays.asList(elements), true, false);
        return new EventBookingRequest(
            this.calendarId,
            this.vid,
            this.subject,
            this.rawDescription,
            this.start,
            this.duration,
            this.organizer,
            this.contact,
            toUnmodifiableList(false, newValue),
            this.formFields,
            this.location,
            this.offline);
    }

    /**
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @return A modified copy of {@code this} object
     */
    public final EventBookingRequest withAttendees(final Iterable<? extends NameAndEmail> elements) {
        // Passing the list returned by getAttendees returns this. An equal but separate ArrayList
        // is copied, null-checked and wrapped into a new instance.
        if (this.attendees == elements) return this;
        final List<NameAndEmail> newValue = toUnmodifiableList(false, copyList(elements, true, false));
        return new EventBookingRequest(
            this.calendarId,
            this.vid,
            this.subject,
            this.rawDescription,
            this.start,
            this.duration,
            this.organizer,
            this.contact,
            newValue,
            this.formFields,
            this.location,
            this.offline);
    }

    /**
     * @return A modified copy of {@code this} object
     */
    public final EventBookingRequest withFormFields(final ValidatedFormField ... elements) {
        // Same rules as the varargs withAttendees: always a new instance, and null elements throw.
        final List<ValidatedFormField> newValue = copyList(Arrays.asList(elements), true, false);
        return new EventBookingRequest(
            this.calendarId,
            this.vid,
            this.subject,
            this.rawDescription,
            this.start,
            this.duration,
            this.organizer,
            this.contact,
            this.attendees,
            toUnmodifiableList(false, newValue),
            this.location,
            this.offline);
    }

    /**
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @return A modified copy of {@code this} object
     */
    public final EventBookingRequest withFormFields(final Iterable<? extends ValidatedFormField> elements) {
        // Same rules as the iterable withAttendees: only this instance's own formFields list
        // short-circuits.
        if (this.formFields == elements) return this;
        final List<ValidatedFormField> newValue = toUnmodifiableList(false, copyList(elements, true, false));
        return new EventBookingRequest(
            this.calendarId,
            this.vid,
            this.subject,
            this.rawDescription,
            this.start,
            this.duration,
            this.organizer,
            this.contact,
            this.attendees,
            newValue,
            this.location,
            this.offline);
    }

    public final EventBookingRequest withLocation(@Nullable final String location) {
        if (Objects.equals(this.location, location)) return this;
        return new EventBookingRequest(
            this.calendarId,
            this.vid,
            this.subject,
            this.rawDescription,
            this.start,
            this.duration,
            this.organizer,
            this.contact,
            this.attendees,
            this.formFields,
            location,
            this.offline);
    }

    public final EventBookingRequest withLocation(final Optional<String> location) {
        final @Nullable String locationValue = location.orElse(null);
        if (Objects.equals(this.location, locationValue)) return this;
        return new EventBookingRequest(
            this.calendarId,
            this.vid,
            this.subject,
            this.rawDescription,
            this.start,
            this.duration,
            this.organizer,
            this.contact,
            this.attendees,
            this.formFields,
            locationValue,
            this.offline);
    }

    /**
     * Offline goes straight to the constructor and is marked SET there, so the new instance keeps
     * exactly this value rather than the computed default.
     */
    public final EventBookingRequest withOffline(final boolean offline) {
        if (this.offline == offline) return this;
        return new EventBookingRequest(
            this.calendarId,
            this.vid,
            this.subject,
            this.rawDescription,
            this.start,
            this.duration,
            this.organizer,
            this.contact,
            this.attendees,
            this.formFields,
            this.location,
            offline);
    }

    /**
     * This instance is equal to all instances of {@code EventBookingRequest} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable final Object another) {
        if (this == another) return true;
        return another instanceof EventBookingRequest
            && equalTo((EventBookingRequest) another);
    }

    /**
     * Compares every stored attribute, including the derived offline, end and description.
     * Nullable ones use Objects.equals, and required ones call equals directly because they are
     * never null.
     */
    private boolean equalTo(final EventBookingRequest another) {
        return Objects.equals(calendarId, another.calendarId)
            && vid == another.vid
            && subject.equals(another.subject)
            && Objects.equals(rawDescription, another.rawDescription)
            && start == another.start
            && duration == another.duration
            && organizer.equals(another.organizer)
            && contact.equals(another.contact)
            && attendees.equals(another.attendees)
            && formFields.equals(another.formFields)
            && Objects.equals(location, another.location)
            && offline == another.offline
            && end == another.end
            && description.equals(another.description);
    }

    /**
     * Computes a hash code from attributes: {@code calendarId}, {@code vid}, {@code subject}, {@code rawDescription}, {@code start}, {@code duration}, {@code organizer}, {@code contact}, {@code attendees}, {@code formFields}, {@code location}, {@code offline}, {@code end}, {@code description}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Starts at 31 and folds in each attribute as h * 17 + hash, in the same order as equalTo,
        // wrapping on int overflow; a null calendarId gives 31 * 17 + 0 = 527 after the first
        // step.
        int h = 31;
        h = h * 17 + Objects.hashCode(calendarId);
        h = h * 17 + Long.hashCode(vid);
        h = h * 17 + subject.hashCode();
        h = h * 17 + Objects.hashCode(rawDescription);
        h = h * 17 + Long.hashCode(start);
        h = h * 17 + Long.hashCode(duration);
        h = h * 17 + organizer.hashCode();
        h = h * 17 + contact.hashCode();
        h = h * 17 + attendees.hashCode();
        h = h * 17 + formFields.hashCode();
        h = h * 17 + Objects.hashCode(location);
        h = h * 17 + Boolean.hashCode(offline);
        h = h * 17 + Long.hashCode(end);
        h = h * 17 + description.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code EventBookingRequest} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder("EventBookingRequest{");
        if (calendarId != null) {
            builder.append("calendarId=").append(calendarId);
        }
        // The prefix EventBookingRequest{ is 20 characters, so a length above 20 means calendarId
        // was written and needs a separator before vid.
        if (builder.length() > 20) builder.append(", ");
        builder.append("vid=").append(vid);
        builder.append(", ");
        builder.append("subject=").append(subject);
        // A null optional attribute is left out together with its separator.
        if (rawDescription != null) {
            builder.append(", ");
            builder.append("rawDescription=").append(rawDescription);
        }
        builder.append(", ");
        builder.append("start=").append(start);
        builder.append(", ");
        builder.append("duration=").append(duration);
        builder.append(", ");
        builder.append("organizer=").append(organizer);
        builder.append(", ");
        builder.append("contact=").append(contact);
        builder.append(", ");
        builder.append("attendees=").append(attendees);
        builder.append(", ");
        builder.append("formFields=").append(formFields);
        if (location != null) {
            builder.append(", ");
            builder.append("location=").append(location);
        }
        builder.append(", ");
        builder.append("offline=").append(offline);
        builder.append(", ");
        builder.append("end=").append(end);
        builder.append(", ");
        builder.append("description=").append(description);
        return builder.append("}").toString();
    }

    /**
     * Mutable holder that Jackson fills through the annotated setters; field detection is off, so
     * only the setters bind. Optionals and lists default to empty, reference fields to null, and
     * the Set flags record which primitives arrived. fromJson reads the fields directly. The
     * interface accessors exist to satisfy EventBookingRequestSpec and each of them throws
     * UnsupportedOperationException.
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class JsonDelegate implements EventBookingRequestSpec {
        Optional<CalendarId> calendarId = Optional.empty();
        long vid;
        boolean vidSet;
        @Nullable
        String subject;
        Optional<String> rawDescription = Optional.empty();
        long start;
        boolean startSet;
        long duration;
        boolean durationSet;
        @Nullable
        NameAndEmail organizer;
        @Nullable
        NameAndEmail contact;
        List<NameAndEmail> attendees = Collections.emptyList();
        List<ValidatedFormField> formFields = Collections.emptyList();
        Optional<String> location = Optional.empty();
        boolean offline;
        boolean offlineSet;

        @JsonProperty
        public void setCalendarId(final Optional<CalendarId> calendarId) {
            this.calendarId = calendarId;
        }

        @JsonProperty
        public void setVid(final long vid) {
            // vidSet separates an explicit 0 from an absent vid; start, duration and offline use
            // their own flags the same way.
            this.vid = vid;
            this.vidSet = true;
        }

        @JsonProperty
        public void setSubject(final String subject) {
            this.subject = subject;
        }

        @JsonProperty
        public void setRawDescription(final Optional<String> rawDescription) {
            this.rawDescription = rawDescription;
        }

        @JsonProperty
        public void setStart(final long start) {
            this.start = start;
            this.startSet = true;
        }

        @JsonProperty
        public void setDuration(final long duration) {
            this.duration = duration;
            this.durationSet = true;
        }

        @JsonProperty
        public void setOrganizer(final NameAndEmail organizer) {
            this.organizer = organizer;
        }

        @JsonProperty
        public void setContact(final NameAndEmail contact) {
            this.contact = contact;
        }

        @JsonProperty
        public void setAttendees(final List<NameAndEmail> attendees) {
            this.attendees = attendees;
        }

        @JsonProperty
        public void setFormFields(final List<ValidatedFormField> formFields) {
            this.formFields = formFields;
        }

        @JsonProperty
        public void setLocation(final Optional<String> location) {
            this.location = location;
        }

        @JsonProperty
        public void setOffline(final boolean offline) {
            this.offline = offline;
            this.offlineSet = true;
        }

        @Override
        public Optional<CalendarId> getRecurrence() {
            throw new UnsupportedOperationException();
        }

        @Override
        public long getIdentifier() {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getSubject() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<String> getNotes() {
            throw new UnsupportedOperationException();
        }

        @Override
        public long getStart() {
            throw new UnsupportedOperationException();
        }

        @Override
        public long getDuration() {
            throw new UnsupportedOperationException();
        }

        @Override
        public NameAndEmail getOrganizer() {
            throw new UnsupportedOperationException();
        }

        @Override
        public NameAndEmail getSponsor() {
            throw new UnsupportedOperationException();
        }

        @Override
        public List<NameAndEmail> getAttendees() {
            throw new UnsupportedOperationException();
        }

        @Override
        public List<ValidatedFormField> getFields() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<String> getLink() {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isOffline() {
            throw new UnsupportedOperationException();
        }

        @Override
        public long getEnd() {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getDescription() {
            throw new UnsupportedOperationException();
        }
    }
}
