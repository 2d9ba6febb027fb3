/*
 * Holds one immutable booking record. A builder collects the fields, checks that the six required
 * ones were set, and hands itself to a private constructor that copies the lists and resolves the
 * three derived values offline, end and description. Those derived values come from the default
 * methods of BookingOptions. They are evaluated once through a temporary LazyAttributes helper
 * that detects initializer cycles and is then dropped, so later reads return plain fields. Each
 * with-method builds a new instance through the second constructor, and JSON input goes through
 * EventBookingJson and fromJson, which replay the values that were set onto a builder.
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

/**
 * Instances are built only by the builder, fromJson, copyOf or the with-methods, since both
 * constructors are private; the getters expose the fields under the interface's names, which
 * differ from the field names.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class EventBooking implements BookingOptions {

  /**
   * Nullable; exposed as an Optional through getNotes2 and compared with Objects.equals in equals
   * and withId.
   */
  @Nullable private final String id;
  /**
   * Nullable; exposed through getLocation, which is a different field from location below.
   */
  @Nullable private final String link;
  /**
   * Nullable; exposed through getRecurrence.
   */
  @Nullable private final CalendarId calendarId;
  /**
   * Required by the builder; exposed through getIdentifier.
   */
  private final long vid;
  private final String subject;
  /**
   * Nullable; exposed through getNotes and kept apart from the derived description field.
   */
  @Nullable private final String rawDescription;
  private final long start;
  private final long duration;
  private final NameAndEmail organizer;
  /**
   * Required; exposed through getSponsor.
   */
  private final NameAndEmail contact;
  /**
   * Always an unmodifiable list here: an empty list, a singleton, or a wrapped copy made by
   * InternalCollections.
   */
  private final List<NameAndEmail> attendees;
  private final List<ValidatedFormField> formFields;
  /**
   * Nullable; exposed through getLink, not getLocation.
   */
  @Nullable private final String location;
  /**
   * The last three fields are derived values, fixed once inside a constructor and read directly
   * after lazyAttributes is set to null.
   */
  private final boolean offline;
  private final long end;
  private final String description;

  /**
   * Copies builder state; the builder has already passed checkRequiredAttributes, so subject,
   * organizer and contact are non-null here.
   */
  private EventBooking(EventBookingBuilder builder) {
    this.id = builder.id;
    this.link = builder.link;
    this.calendarId = builder.calendarId;
    this.vid = builder.vid;
    this.subject = builder.subject;
    this.rawDescription = builder.rawDescription;
    this.start = builder.start;
    this.duration = builder.duration;
    this.organizer = builder.organizer;
    this.contact = builder.contact;
    // A defensive copy is needed because the builder keeps its own mutable ArrayLists and can
    // still be changed or reused after build.
    this.attendees = InternalCollections.unmodifiableList(true, builder.attendees);
    this.formFields = InternalCollections.unmodifiableList(true, builder.formFields);
    this.location = builder.location;
    // When offline was never set on the builder, its state stays uninitialized and isOffline below
    // falls back to computeOffline.
    if (builder.isOfflineSet()) {
      lazyAttributes.setOffline(builder.offline);
    }
    // The three reads run while lazyAttributes is still non-null, so any default method that calls
    // another derived getter is routed through the same helper and a self-reference raises
    // BuildException instead of recursing.
    this.offline = lazyAttributes.isOffline();
    this.end = lazyAttributes.getEnd();
    this.description = lazyAttributes.getDescription();
    // From here on the public getters see null and return the stored fields; the helper is never
    // used again.
    this.lazyAttributes = null;
  }

  /**
   * Used only by the with-methods; it takes lists that are already unmodifiable and does not copy
   * them again.
   */
  private EventBooking(
      @Nullable String id,
      @Nullable String link,
      @Nullable CalendarId calendarId,
      long vid,
      String subject,
      @Nullable String rawDescription,
      long start,
      long duration,
      NameAndEmail organizer,
      NameAndEmail contact,
      List<NameAndEmail> attendees,
      List<ValidatedFormField> formFields,
      @Nullable String location,
      boolean offline) {
    this.id = id;
    this.link = link;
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
    // Seeding offline marks it computed, so a with-copy keeps the current offline value instead of
    // re-running the interface default.
    this.lazyAttributes.setOffline(offline);
    // end and description are always recomputed, so changing start or duration through a
    // with-method can change them.
    this.end = lazyAttributes.getEnd();
    this.description = lazyAttributes.getDescription();
    this.lazyAttributes = null;
  }

  /**
   * Field initializers run before either constructor body, so the helper exists while the
   * constructors read from it; transient keeps it out of Java serialization.
   */
  private transient volatile LazyAttributes lazyAttributes = new LazyAttributes();

  /**
   * Each derived attribute has a value and a state int, where the default 0 equals
   * STATE_UNINITIALIZED, so no setup is needed.
   */
  final class LazyAttributes {
    private boolean offline;
    private int offlineState;

    boolean isOffline() {
      // IN_PROGRESS here means this same attribute's computation is asking for itself, directly or
      // through another derived getter.
      if (offlineState == STATE_IN_PROGRESS) {
        throw new BuildException(cycleMessage());
      }
      if (offlineState == STATE_UNINITIALIZED) {
        // The state is marked before computing, so a recursive call reaches the check above; if
        // computeOffline throws, the state stays IN_PROGRESS.
        offlineState = STATE_IN_PROGRESS;
        offline = computeOffline();
        offlineState = STATE_COMPUTED;
      }
      return offline;
    }

    /**
     * Marks the value computed so computeOffline is never called for an explicitly given value.
     */
    void setOffline(boolean value) {
      this.offline = value;
      offlineState = STATE_COMPUTED;
    }

    private long end;
    private int endState;

    long getEnd() {
      if (endState == STATE_IN_PROGRESS) {
        throw new BuildException(cycleMessage());
      }
      if (endState == STATE_UNINITIALIZED) {
        endState = STATE_IN_PROGRESS;
        end = computeEnd();
        endState = STATE_COMPUTED;
      }
      return end;
    }

    private String description;
    private int descriptionState;

    String getDescription() {
      if (descriptionState == STATE_IN_PROGRESS) {
        throw new BuildException(cycleMessage());
      }
      if (descriptionState == STATE_UNINITIALIZED) {
        descriptionState = STATE_IN_PROGRESS;
        // A null result from the interface default fails the build with a NullPointerException
        // naming description.
        this.description =
            Objects.requireNonNull(computeDescription(), "description");
        descriptionState = STATE_COMPUTED;
      }
      return description;
    }

    /**
     * Names every attribute still mid-computation, so a cycle through offline and end reads
     * "...form cycle[offline, end]".
     */
    private String cycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (offlineState == STATE_IN_PROGRESS) attributes.add("offline");
      if (endState == STATE_IN_PROGRESS) attributes.add("end");
      if (descriptionState == STATE_IN_PROGRESS) attributes.add("description");
      return "Cannot build EventBooking, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * Calling through BookingOptions.super runs the interface default rather than this class's
   * override, which would route back into lazyAttributes.
   */
  private boolean computeOffline() {
    return BookingOptions.super.isOffline();
  }

  private long computeEnd() {
    return BookingOptions.super.getEnd();
  }

  private String computeDescription() {
    return BookingOptions.super.getDescription();
  }

  /**
   * Returns the id field as an Optional, empty when id is null.
   */
  @JsonProperty
  @Override
  public Optional<String> getNotes2() {
    return Optional.ofNullable(id);
  }

  /**
   * Returns the link field, not location.
   */
  @JsonProperty
  @Override
  public Optional<String> getLocation() {
    return Optional.ofNullable(link);
  }

  /**
   * Returns calendarId wrapped in an Optional.
   */
  @JsonProperty
  @Override
  public Optional<CalendarId> getRecurrence() {
    return Optional.ofNullable(calendarId);
  }

  @JsonProperty
  @Override
  public long getIdentifier() {
    return vid;
  }

  @JsonProperty
  @Override
  public String getSubject() {
    return subject;
  }

  @JsonProperty
  @Override
  public Optional<String> getNotes() {
    // Returns rawDescription; the derived text is read through getDescription instead.
    return Optional.ofNullable(rawDescription);
  }

  @JsonProperty
  @Override
  public long getStart() {
    return start;
  }

  @JsonProperty
  @Override
  public long getDuration() {
    return duration;
  }

  @JsonProperty
  @Override
  public NameAndEmail getOrganizer() {
    return organizer;
  }

  /**
   * Returns the contact field.
   */
  @JsonProperty
  @Override
  public NameAndEmail getSponsor() {
    return contact;
  }

  @JsonProperty
  @Override
  public List<NameAndEmail> getAttendees() {
    // The returned list is unmodifiable, so callers cannot change this instance through it.
    return attendees;
  }

  @JsonProperty
  @Override
  public List<ValidatedFormField> getFields() {
    return formFields;
  }

  @JsonProperty
  @Override
  public Optional<String> getLink() {
    // Returns the location field, not link.
    return Optional.ofNullable(location);
  }

  @JsonProperty
  @Override
  public boolean isOffline() {
    // Reads the volatile field once so the null test and the call use the same reference; during
    // construction it delegates, afterwards it returns the field.
    LazyAttributes lazyAttributes = this.lazyAttributes;
    return lazyAttributes != null ? lazyAttributes.isOffline() : offline;
  }

  @JsonProperty
  @Override
  public long getEnd() {
    LazyAttributes lazyAttributes = this.lazyAttributes;
    return lazyAttributes != null ? lazyAttributes.getEnd() : end;
  }

  @JsonProperty
  @Override
  public String getDescription() {
    LazyAttributes lazyAttributes = this.lazyAttributes;
    return lazyAttributes != null ? lazyAttributes.getDescription() : description;
  }

  /**
   * Returns this unchanged when the value is equal, including when both are null; otherwise every
   * other field is carried over.
   */
  public final EventBooking withId(@Nullable String value) {
    @Nullable String newValue = value;
    if (Objects.equals(this.id, newValue)) return this;
    return new EventBooking(
        newValue,
        this.link,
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
        this.offline);
  }

  /**
   * An empty Optional maps to null, so withId(Optional.empty()) on an instance without an id
   * returns this.
   */
  public final EventBooking withId(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.id, value)) return this;
    return new EventBooking(
        value,
        this.link,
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
        this.offline);
  }

  public final EventBooking withLink(@Nullable String value) {
    @Nullable String newValue = value;
    if (Objects.equals(this.link, newValue)) return this;
    return new EventBooking(
        this.id,
        newValue,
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
        this.offline);
  }

  public final EventBooking withLink(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.link, value)) return this;
    return new EventBooking(
        this.id,
        value,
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
        this.offline);
  }

  /**
   * Compares by reference, so only the same instance or both null returns this; any other value,
   * even an equal one, builds a new object.
   */
  public final EventBooking withCalendarId(@Nullable CalendarId calendarId) {
    @Nullable CalendarId newCalendarId = calendarId;
    if (this.calendarId == newCalendarId) return this;
    return new EventBooking(
        this.id,
        this.link,
        newCalendarId,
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
   * Same reference test as above after turning an empty Optional into null.
   */
  public final EventBooking withCalendarId(Optional<CalendarId> optional) {
    @Nullable CalendarId calendarId = optional.orElse(null);
    if (this.calendarId == calendarId) return this;
    return new EventBooking(
        this.id,
        this.link,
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
   * Primitive comparison; a new instance recomputes end and description.
   */
  public final EventBooking withVid(long value) {
    if (this.vid == value) return this;
    return new EventBooking(
        this.id,
        this.link,
        this.calendarId,
        value,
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
   * The equality test runs before the null check, so a null value makes equals return false and
   * then requireNonNull throws NullPointerException.
   */
  public final EventBooking withSubject(String value) {
    if (this.subject.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "subject");
    return new EventBooking(
        this.id,
        this.link,
        this.calendarId,
        this.vid,
        newValue,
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

  public final EventBooking withRawDescription(@Nullable String value) {
    @Nullable String newValue = value;
    if (Objects.equals(this.rawDescription, newValue)) return this;
    return new EventBooking(
        this.id,
        this.link,
        this.calendarId,
        this.vid,
        this.subject,
        newValue,
        this.start,
        this.duration,
        this.organizer,
        this.contact,
        this.attendees,
        this.formFields,
        this.location,
        this.offline);
  }

  public final EventBooking withRawDescription(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.rawDescription, value)) return this;
    return new EventBooking(
        this.id,
        this.link,
        this.calendarId,
        this.vid,
        this.subject,
        value,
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
   * A changed start yields a new instance whose end is recomputed by the second constructor.
   */
  public final EventBooking withStart(long value) {
    if (this.start == value) return this;
    return new EventBooking(
        this.id,
        this.link,
        this.calendarId,
        this.vid,
        this.subject,
        this.rawDescription,
        value,
        this.duration,
        this.organizer,
        this.contact,
        this.attendees,
        this.formFields,
        this.location,
        this.offline);
  }

  /**
   * A changed duration likewise recomputes end in the new instance.
   */
  public final EventBooking withDuration(long value) {
    if (this.duration == value) return this;
    return new EventBooking(
        this.id,
        this.link,
        this.calendarId,
        this.vid,
        this.subject,
        this.rawDescription,
        this.start,
        value,
        this.organizer,
        this.contact,
        this.attendees,
        this.formFields,
        this.location,
        this.offline);
  }

  /**
   * The reference test runs first, so an equal but distinct organizer still builds a new instance;
   * null throws NullPointerException.
   */
  public final EventBooking withOrganizer(NameAndEmail organizer) {
    if (this.organizer == organizer) return this;
    NameAndEmail newValue = Objects.requireNonNull(organizer, "organizer");
    return new EventBooking(
        this.id,
        this.link,
        this.calendarId,
        this.vid,
        this.subject,
        this.rawDescription,
        this.start,
        this.duration,
        newValue,
        this.contact,
        this.attendees,
        this.formFields,
        this.location,
        this.offline);
  }

  /**
   * Same pattern as withOrganizer: a reference test, then a null check.
   */
  public final EventBooking withContact(NameAndEmail contact) {
    if (this.contact == contact) return this;
    NameAndEmail newValue = Objects.requireNonNull(contact, "contact");
    return new EventBooking(
        this.id,
        this.link,
        this.calendarId,
        this.vid,
        this.subject,
        this.rawDescription,
        this.start,
        this.duration,
        this.organizer,
        newValue,
        this.attendees,
        this.formFields,
        this.location,
        this.offline);
  }

  /**
   * Never returns this: the array is always copied, any null element throws NullPointerException,
   * and an empty array yields an empty list.
   */
  public final EventBooking withAttendees(NameAndEmail... elements) {
    List<NameAndEmail> newValue = InternalCollections.unmodifiableList(false, InternalCollections.copyList(Arrays.asList(elements), true, false));
    return new EventBooking(
        this.id,
        this.link,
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
   * Returns this only when handed the very list this instance holds, for example the result of
   * getAttendees; any other iterable is copied.
   */
  public final EventBooking withAttendees(Iterable<? extends NameAndEmail> elements) {
    if (this.attendees == elements) return this;
    List<NameAndEmail> newValue = InternalCollections.unmodifiableList(false, InternalCollections.copyList(elements, true, false));
    return new EventBooking(
        this.id,
        this.link,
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
   * Same copying rules as withAttendees for arrays.
   */
  public final EventBooking withFormFields(ValidatedFormField... elements) {
    List<ValidatedFormField> newValue = InternalCollections.unmodifiableList(false, InternalCollections.copyList(Arrays.asList(elements), true, false));
    return new EventBooking(
        this.id,
        this.link,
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

  /**
   * Same identity shortcut and copying rules as withAttendees for iterables.
   */
  public final EventBooking withFormFields(Iterable<? extends ValidatedFormField> elements) {
    if (this.formFields == elements) return this;
    List<ValidatedFormField> newValue = InternalCollections.unmodifiableList(false, InternalCollections.copyList(elements, true, false));
    return new EventBooking(
        this.id,
        this.link,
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

  /**
   * Replaces only location; link is untouched.
   */
  public final EventBooking withLocation(@Nullable String value) {
    @Nullable String newValue = value;
    if (Objects.equals(this.location, newValue)) return this;
    return new EventBooking(
        this.id,
        this.link,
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
        newValue,
        this.offline);
  }

  public final EventBooking withLocation(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.location, value)) return this;
    return new EventBooking(
        this.id,
        this.link,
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
        value,
        this.offline);
  }

  /**
   * The new value is passed to the constructor and seeded into the helper, so it is never
   * recomputed from the interface default.
   */
  public final EventBooking withOffline(boolean value) {
    if (this.offline == value) return this;
    return new EventBooking(
        this.id,
        this.link,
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
        value);
  }

  /**
   * Equal only to another EventBooking, so a different BookingOptions implementation with the same
   * values is never equal.
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof EventBooking
        && isEqualTo((EventBooking) another);
  }

  /**
   * Compares every stored field, including the derived end and description; subject, organizer,
   * contact and both lists are non-null, so plain equals is used for them.
   */
  private boolean isEqualTo(EventBooking another) {
    return Objects.equals(this.id, another.id)
        && Objects.equals(this.link, another.link)
        && Objects.equals(this.calendarId, another.calendarId)
        && this.vid == another.vid
        && this.subject.equals(another.subject)
        && Objects.equals(this.rawDescription, another.rawDescription)
        && this.start == another.start
        && this.duration == another.duration
        && this.organizer.equals(another.organizer)
        && this.contact.equals(another.contact)
        && this.attendees.equals(another.attendees)
        && this.formFields.equals(another.formFields)
        && Objects.equals(this.location, another.location)
        && this.offline == another.offline
        && this.end == another.end
        && this.description.equals(another.description);
  }

  @Override
  public int hashCode() {
    // Folds each field into the seed 31 by multiplying by 17 and adding, in the same order as
    // isEqualTo, so equal instances hash alike; overflow simply wraps.
    int h = 31;
    h = h * 17 + Objects.hashCode(id);
    h = h * 17 + Objects.hashCode(link);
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

  @Override
  public String toString() {
    // The prefix "EventBooking{" is 13 characters long, so a length above 13 means an earlier
    // field was already appended.
    StringBuilder builder = new StringBuilder("EventBooking{");
    if (id != null) {
      builder.append("id=").append(id);
    }
    if (link != null) {
      // With id "a" present the length is 17, so ", " is added before link; without id it stays 13
      // and no separator is written.
      if (builder.length() > 13) builder.append(", ");
      builder.append("link=").append(link);
    }
    if (calendarId != null) {
      if (builder.length() > 13) builder.append(", ");
      builder.append("calendarId=").append(calendarId);
    }
    // vid is always printed, so every later field can add its separator unconditionally.
    if (builder.length() > 13) builder.append(", ");
    builder.append("vid=").append(vid);
    builder.append(", ");
    builder.append("subject=").append(subject);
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
   * Shared by all three derived attributes; 0 is the int default, so a fresh helper starts
   * uninitialized.
   */
  private static final int STATE_IN_PROGRESS = -1;
  private static final int STATE_UNINITIALIZED = 0;
  private static final int STATE_COMPUTED = 1;

  /**
   * A mutable holder that Jackson fills through the annotated setters; fromJson then copies only
   * the values that were actually set.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class EventBookingJson implements BookingOptions {
    Optional<String> id = Optional.empty();
    Optional<String> link = Optional.empty();
    Optional<CalendarId> calendarId = Optional.empty();
    long vid;
    /**
     * Primitive fields cannot be null, so each has a flag that records whether its setter ran; vid
     * 0 and a missing vid would otherwise look the same.
     */
    boolean vidSet;
    @Nullable String subject;
    Optional<String> rawDescription = Optional.empty();
    long start;
    boolean startSet;
    long duration;
    boolean durationSet;
    @Nullable NameAndEmail organizer;
    @Nullable NameAndEmail contact;
    /**
     * Absent lists default to empty, so a document without attendees or formFields still builds.
     */
    List<NameAndEmail> attendees = Collections.emptyList();
    List<ValidatedFormField> formFields = Collections.emptyList();
    Optional<String> location = Optional.empty();
    boolean offline;
    boolean offlineSet;

    @JsonProperty
    public void setId(Optional<String> id) {
      this.id = id;
    }

    @JsonProperty
    public void setLink(Optional<String> link) {
      this.link = link;
    }

    @JsonProperty
    public void setCalendarId(Optional<CalendarId> calendarId) {
      this.calendarId = calendarId;
    }

    @JsonProperty
    public void setVid(long vid) {
      this.vid = vid;
      this.vidSet = true;
    }

    @JsonProperty
    public void setSubject(String subject) {
      this.subject = subject;
    }

    @JsonProperty
    public void setRawDescription(Optional<String> rawDescription) {
      this.rawDescription = rawDescription;
    }

    @JsonProperty
    public void setStart(long start) {
      this.start = start;
      this.startSet = true;
    }

    @JsonProperty
    public void setDuration(long duration) {
      this.duration = duration;
      this.durationSet = true;
    }

    @JsonProperty
    public void setOrganizer(NameAndEmail organizer) {
      this.organizer = organizer;
    }

    @JsonProperty
    public void setContact(NameAndEmail contact) {
      this.contact = contact;
    }

    @JsonProperty
    public void setAttendees(List<NameAndEmail> attendees) {
      this.attendees = attendees;
    }

    @JsonProperty
    public void setFormFields(List<ValidatedFormField> formFields) {
      this.formFields = formFields;
    }

    @JsonProperty
    public void setLocation(Optional<String> location) {
      this.location = location;
    }

    @JsonProperty
    public void setOffline(boolean offline) {
      this.offline = offline;
      this.offlineSet = true;
    }

    /**
     * Every getter throws; fromJson reads the fields directly, so these are never needed for
     * deserialization.
     */
    @Override
    public Optional<String> getNotes2() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getLocation() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<CalendarId> getRecurrence() { throw new UnsupportedOperationException(); }
    @Override
    public long getIdentifier() { throw new UnsupportedOperationException(); }
    @Override
    public String getSubject() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getNotes() { throw new UnsupportedOperationException(); }
    @Override
    public long getStart() { throw new UnsupportedOperationException(); }
    @Override
    public long getDuration() { throw new UnsupportedOperationException(); }
    @Override
    public NameAndEmail getOrganizer() { throw new UnsupportedOperationException(); }
    @Override
    public NameAndEmail getSponsor() { throw new UnsupportedOperationException(); }
    @Override
    public List<NameAndEmail> getAttendees() { throw new UnsupportedOperationException(); }
    @Override
    public List<ValidatedFormField> getFields() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getLink() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isOffline() { throw new UnsupportedOperationException(); }
    @Override
    public long getEnd() { throw new UnsupportedOperationException(); }
    @Override
    public String getDescription() { throw new UnsupportedOperationException(); }
  }

  /**
   * A missing required value leaves its builder bit set, and build then throws BuildException
   * naming it.
   */
  @Deprecated
  @JsonCreator
  static EventBooking fromJson(EventBookingJson json) {
    EventBookingBuilder builder = EventBooking.builder();
    // The Optional fields start as Optional.empty(), so this skips them only if a setter stored
    // null.
    if (json.id != null) {
      builder.setId(json.id);
    }
    if (json.link != null) {
      builder.setLink(json.link);
    }
    if (json.calendarId != null) {
      builder.setCalendarId(json.calendarId);
    }
    // Copies vid only when its setter ran, keeping the required bit set otherwise.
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
    // Appended to the fresh builder's empty list; a null element throws NullPointerException.
    if (json.attendees != null) {
      builder.addAllAttendees(json.attendees);
    }
    if (json.formFields != null) {
      builder.addAllFormFields(json.formFields);
    }
    if (json.location != null) {
      builder.setLocation(json.location);
    }
    if (json.offlineSet) {
      builder.setOffline(json.offline);
    }
    // Goes through the same required-field check and constructor as any other builder use.
    return builder.build();
  }

  /**
   * Returns an EventBooking argument unchanged without copying it, which is possible because
   * instances are immutable; any other implementation is read through mergeFrom and rebuilt.
   */
  public static EventBooking copyOf(BookingOptions instance) {
    if (instance instanceof EventBooking) {
      return (EventBooking) instance;
    }
    return EventBooking.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link EventBooking EventBooking}.
   * <pre>
   * EventBooking.builder()
   *    .setId(String) // optional {@link BookingOptions#getNotes2() id}
   *    .setLink(String) // optional {@link BookingOptions#getLocation() link}
   *    .setCalendarId(com.hubspot.content.CalendarId) // optional {@link BookingOptions#getRecurrence() calendarId}
   *    .setVid(long) // required {@link BookingOptions#getIdentifier() vid}
   *    .setSubject(String) // required {@link BookingOptions#getSubject() subject}
   *    .setRawDescription(String) // optional {@link BookingOptions#getNotes() rawDescription}
   *    .setStart(long) // required {@link BookingOptions#getStart() start}
   *    .setDuration(long) // required {@link BookingOptions#getDuration() duration}
   *    .setOrganizer(com.hubspot.content.NameAndEmail) // required {@link BookingOptions#getOrganizer() organizer}
   *    .setContact(com.hubspot.content.NameAndEmail) // required {@link BookingOptions#getSponsor() contact}
   *    .addAttendee|addAttendees(com.hubspot.content.NameAndEmail) // {@link BookingOptions#getAttendees() attendees} elements
   *    .setAttendees(Iterable&amp;lt;? extends com.hubspot.content.NameAndEmail&amp;gt;) // Sets or replaces all attendees for BookingOptions
   *    .addAllAttendees(Iterable&amp;lt;? extends com.hubspot.content.NameAndEmail&amp;gt;) // {@link BookingOptions#getAttendees() attendees} elements
   *    .addFormField|addFormFields(com.hubspot.content.ValidatedFormField) // {@link BookingOptions#getFields() formFields} elements
   *    .setFormFields(Iterable&amp;lt;? extends com.hubspot.content.ValidatedFormField&amp;gt;) // Sets or replaces all formFields for BookingOptions
   *    .addAllFormFields(Iterable&amp;lt;? extends com.hubspot.content.ValidatedFormField&amp;gt;) // {@link BookingOptions#getFields() formFields} elements
   *    .setLocation(String) // optional {@link BookingOptions#getLink() location}
   *    .setOffline(boolean) // optional {@link BookingOptions#isOffline() offline}
   *    .build();
   * </pre>
   *
   * @return A new EventBooking builder
   */
  public static EventBookingBuilder builder() {
    // Each call returns an independent builder with all six required bits set.
    return new EventBookingBuilder();
  }

  /**
   * Not for concurrent use; build can be called more than once, since the constructor copies the
   * lists.
   */
  @NotThreadSafe
  public static final class EventBookingBuilder {
    /**
     * One bit per required attribute; together the six bits sum to 63.
     */
    private static final long VID_BIT = 0x1L;
    private static final long SUBJECT_BIT = 0x2L;
    private static final long START_BIT = 0x4L;
    private static final long DURATION_BIT = 0x8L;
    private static final long ORGANIZER_BIT = 0x10L;
    private static final long CONTACT_BIT = 0x20L;
    /**
     * Kept in setFlags, not requiredFlags, so sharing the value 0x1 with VID_BIT causes no
     * overlap.
     */
    private static final long OFFLINE_BIT = 0x1L;
    /**
     * A set bit means that required attribute is still missing; setters clear bits and never set
     * them again.
     */
    private long requiredFlags;
    private long setFlags;
    private @Nullable String id;
    private @Nullable String link;
    private @Nullable CalendarId calendarId;
    private long vid;
    private @Nullable String subject;
    private @Nullable String rawDescription;
    private long start;
    private long duration;
    private @Nullable NameAndEmail organizer;
    private @Nullable NameAndEmail contact;
    private List<NameAndEmail> attendees = new ArrayList<>();
    private List<ValidatedFormField> formFields = new ArrayList<>();
    private @Nullable String location;
    private boolean offline;

    private EventBookingBuilder() {
      // 63 is 0x3F, the six required bits VID through CONTACT, so a new builder reports all six as
      // missing.
      requiredFlags = 63;
    }

    /**
     * Fill a builder with attribute values from the provided {@code BookingOptions} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final EventBookingBuilder mergeFrom(BookingOptions instance) {
      // Both overloads funnel into from, which reads the object by the interfaces it implements.
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code CalendarEvent} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final EventBookingBuilder mergeFrom(CalendarEvent instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * The first branch copies link and id; the second, which runs only when the object is also a
     * CalendarEvent, copies the rest. Absent optionals leave earlier builder values in place.
     */
    private void from(Object object) {
      if (object instanceof BookingOptions) {
        BookingOptions instance = (BookingOptions) object;
        Optional<String> locationOptional = instance.getLocation();
        if (locationOptional.isPresent()) {
          // getLocation of the source feeds link here, matching how this class maps getLocation to
          // link.
          setLink(locationOptional);
        }
        Optional<String> idOptional = instance.getNotes2();
        if (idOptional.isPresent()) {
          setId(idOptional);
        }
      }
      if (object instanceof CalendarEvent) {
        CalendarEvent instance = (CalendarEvent) object;
        // These setters clear required bits, so a CalendarEvent source can satisfy every required
        // attribute.
        setVid(instance.getIdentifier());
        setDuration(instance.getDuration());
        setOffline(instance.isOffline());
        Optional<CalendarId> recurrenceOptional = instance.getRecurrence();
        if (recurrenceOptional.isPresent()) {
          setCalendarId(recurrenceOptional);
        }
        setSubject(instance.getSubject());
        // Appends rather than replaces, so merging two sources, or the same one twice, duplicates
        // attendees; formFields below behave the same way.
        addAllAttendees(instance.getAttendees());
        setOrganizer(instance.getOrganizer());
        setContact(instance.getSponsor());
        Optional<String> rawDescriptionOptional = instance.getNotes();
        if (rawDescriptionOptional.isPresent()) {
          setRawDescription(rawDescriptionOptional);
        }
        setStart(instance.getStart());
        // getLink of the source feeds location, the reverse pairing of the link copy above.
        Optional<String> locationOptional = instance.getLink();
        if (locationOptional.isPresent()) {
          setLocation(locationOptional);
        }
        addAllFormFields(instance.getFields());
      }
    }

    /**
     * Initializes optional attribute {@link BookingOptions#getNotes2() id}.
     * @param id The value for id, can be {@code null}
     * @return {@code this} builder for use in a chained invocation
     */
    public final EventBookingBuilder setId(@Nullable String id) {
      // Overwrites any earlier value, including with null; optional attributes have no tracking
      // bits.
      this.id = id;
      return this;
    }

    /**
     * Initializes optional attribute {@link BookingOptions#getNotes2() id}.
     * @param id The value for id
     * @return {@code this} builder for use in a chained invocation
     */
    public final EventBookingBuilder setId(Optional<String> id) {
      // An empty Optional clears a previously set id.
      this.id = id.orElse(null);
      return this;
    }

    /**
     * Initializes optional attribute {@link BookingOptions#getLocation() link}.
     * @param link The value for link, can be {@code null}
     * @return {@code this} builder for use in a chained invocation
     */
    public final EventBookingBuilder setLink(@Nullable String link) {
      this.link = link;
      return this;
    }

    /**
     * Initializes optional attribute {@link BookingOptions#getLocation() link}.
     * @param link The value for link
     * @return {@code this} builder for use in a chained invocation
     */
    public final EventBookingBuilder setLink(Optional<String> link) {
      this.link = link.orElse(null);
      return this;
    }

    /**
     * Initializes optional attribute {@link BookingOptions#getRecurrence() calendarId}.
     * @param calendarId The value for calendarId, can be {@code null}
     * @return {@code this} builder for use in a chained invocation
     */
    public final EventBookingBuilder setCalendarId(@Nullable CalendarId calendarId) {
      this.calendarId = calendarId;
      return this;
    }

    /**
     * Initializes optional attribute {@link BookingOptions#getRecurrence() calendarId}.
     * @param calendarId The value for calendarId
     * @return {@code this} builder for use in a chained invocation
     */
    public final EventBookingBuilder setCalendarId(Optional<CalendarId> calendarId) {
      this.calendarId = calendarId.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BookingOptions#getIdentifier() vid} attribute.
     * @param vid The value for vid 
     * @return {@code this} builder for use in a chained invocation
     */
    public final EventBookingBuilder setVid(long vid) {
      this.vid = vid;
      // Clears only this attribute's bit; calling the setter again just overwrites the value.
      this.requiredFlags &= ~VID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link BookingOptions#getSubject() subject} attribute.
     * @param subject The value for subject 
     * @return {@code this} builder for use in a chained invocation
     */
    public final EventBookingBuilder setSubject(String subject) {
      // The null check runs before the bit is cleared, so a failed call leaves subject marked
      // missing.
      this.subject = Objects.requireNonNull(subject, "subject");
      this.requiredFlags &= ~SUBJECT_BIT;
      return this;
    }

    /**
     * Initializes optional attribute {@link BookingOptions#getNotes() rawDescription}.
     * @param rawDescription The value for rawDescription, can be {@code null}
     * @return {@code this} builder for use in a chained invocation
     */
    public final EventBookingBuilder setRawDescription(@Nullable String rawDescription) {
      this.rawDescription = rawDescription;
      return this;
    }

    /**
     * Initializes optional attribute {@link BookingOptions#getNotes() rawDescription}.
     * @param rawDescription The value for rawDescription
     * @return {@code this} builder for use in a chained invocation
     */
    public final EventBookingBuilder setRawDescription(Optional<String> rawDescription) {
      this.rawDescription = rawDescription.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BookingOptions#getStart() start} attribute.
     * @param start The value for start 
     * @return {@code this} builder for use in a chained invocation
     */
    public final EventBookingBuilder setStart(long start) {
      this.start = start;
      this.requiredFlags &= ~START_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link BookingOptions#getDuration() duration} attribute.
     * @param duration The value for duration 
     * @return {@code this} builder for use in a chained invocation
     */
    public final EventBookingBuilder setDuration(long duration) {
      this.duration = duration;
      this.requiredFlags &= ~DURATION_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link BookingOptions#getOrganizer() organizer} attribute.
     * @param organizer The value for organizer 
     * @return {@code this} builder for use in a chained invocation
     */
    public final EventBookingBuilder setOrganizer(NameAndEmail organizer) {
      // Same order as setSubject: a null organizer throws and the bit stays set.
      this.organizer = Objects.requireNonNull(organizer, "organizer");
      this.requiredFlags &= ~ORGANIZER_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link BookingOptions#getSponsor() contact} attribute.
     * @param contact The value for contact 
     * @return {@code this} builder for use in a chained invocation
     */
    public final EventBookingBuilder setContact(NameAndEmail contact) {
      this.contact = Objects.requireNonNull(contact, "contact");
      this.requiredFlags &= ~CONTACT_BIT;
      return this;
    }

    /**
     * Adds one element to {@link BookingOptions#getAttendees() attendees} list.
     * @param element A attendees element
     * @return {@code this} builder for use in a chained invocation
     */
    public final EventBookingBuilder addAttendee(NameAndEmail element) {
      // Null elements are rejected one at a time with NullPointerException.
      this.attendees.add(Objects.requireNonNull(element, "attendees element"));
      return this;
    }

    /**
     * Adds elements to {@link BookingOptions#getAttendees() attendees} list.
     * @param elements An array of attendees elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final EventBookingBuilder addAttendees(NameAndEmail... elements) {
      // Elements before a null one are already added when the exception is thrown.
      for (NameAndEmail element : elements) {
        this.attendees.add(Objects.requireNonNull(element, "attendees element"));
      }
      return this;
    }

    /**
     * Sets or replaces all elements for {@link BookingOptions#getAttendees() attendees} list.
     * @param elements An iterable of attendees elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final EventBookingBuilder setAttendees(Iterable<? extends NameAndEmail> elements) {
      // Clearing first turns the append into a replacement; a null element midway leaves the list
      // partly filled.
      this.attendees.clear();
      return addAllAttendees(elements);
    }

    /**
     * Adds elements to {@link BookingOptions#getAttendees() attendees} list.
     * @param elements An iterable of attendees elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final EventBookingBuilder addAllAttendees(Iterable<? extends NameAndEmail> elements) {
      // Appends in iteration order; a null element stops the loop with elements already added
      // kept.
      for (NameAndEmail element : elements) {
        this.attendees.add(Objects.requireNonNull(element, "attendees element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link BookingOptions#getFields() formFields} list.
     * @param element A formFields element
     * @return {@code this} builder for use in a chained invocation
     */
    public final EventBookingBuilder addFormField(ValidatedFormField element) {
      this.formFields.add(Objects.requireNonNull(element, "formFields element"));
      return this;
    }

    /**
     * Adds elements to {@link BookingOptions#getFields() formFields} list.
     * @param elements An array of formFields elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final EventBookingBuilder addFormFields(ValidatedFormField... elements) {
      for (ValidatedFormField element : elements) {
        this.formFields.add(Objects.requireNonNull(element, "formFields element"));
      }
      return this;
    }

    /**
     * Sets or replaces all elements for {@link BookingOptions#getFields() formFields} list.
     * @param elements An iterable of formFields elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final EventBookingBuilder setFormFields(Iterable<? extends ValidatedFormField> elements) {
      // Replaces the form field list with the same clear-then-append steps as setAttendees.
      this.formFields.clear();
      return addAllFormFields(elements);
    }

    /**
     * Adds elements to {@link BookingOptions#getFields() formFields} list.
     * @param elements An iterable of formFields elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final EventBookingBuilder addAllFormFields(Iterable<? extends ValidatedFormField> elements) {
      // Same null handling as addAllAttendees.
      for (ValidatedFormField element : elements) {
        this.formFields.add(Objects.requireNonNull(element, "formFields element"));
      }
      return this;
    }

    /**
     * Initializes optional attribute {@link BookingOptions#getLink() location}.
     * @param location The value for location, can be {@code null}
     * @return {@code this} builder for use in a chained invocation
     */
    public final EventBookingBuilder setLocation(@Nullable String location) {
      this.location = location;
      return this;
    }

    /**
     * Initializes optional attribute {@link BookingOptions#getLink() location}.
     * @param location The value for location
     * @return {@code this} builder for use in a chained invocation
     */
    public final EventBookingBuilder setLocation(Optional<String> location) {
      // An empty Optional clears a previously set location.
      this.location = location.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BookingOptions#isOffline() offline} attribute.
     * @param offline The value for offline 
     * @return {@code this} builder for use in a chained invocation
     */
    public final EventBookingBuilder setOffline(boolean offline) {
      this.offline = offline;
      // Recording the flag lets the constructor tell an explicit false from an unset value, which
      // is instead computed.
      this.setFlags |= OFFLINE_BIT;
      return this;
    }

    /**
     * Builds a new {@link EventBooking EventBooking}.
     * @return An immutable instance of EventBooking
     * @throws BuildException if any required attributes are missing
     */
    public EventBooking build() throws BuildException {
      // Throws before any object is made when a required bit is still set; otherwise the
      // constructor copies the current state.
      checkRequiredAttributes();
      return new EventBooking(this);
    }

    /**
     * Reads setFlags, where a set bit means present, the opposite sense from requiredFlags.
     */
    private boolean isOfflineSet() {
      return (setFlags & OFFLINE_BIT) != 0;
    }

    /**
     * A cleared bit in requiredFlags means the attribute was set.
     */
    private boolean isVidSet() {
      return (requiredFlags & VID_BIT) == 0;
    }

    private boolean isSubjectSet() {
      return (requiredFlags & SUBJECT_BIT) == 0;
    }

    private boolean isStartSet() {
      return (requiredFlags & START_BIT) == 0;
    }

    private boolean isDurationSet() {
      return (requiredFlags & DURATION_BIT) == 0;
    }

    private boolean isOrganizerSet() {
      return (requiredFlags & ORGANIZER_BIT) == 0;
    }

    private boolean isContactSet() {
      return (requiredFlags & CONTACT_BIT) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any nonzero remainder fails; for example, with only start missing requiredFlags is 4.
      if (requiredFlags != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    /**
     * Lists every missing attribute in declaration order; requiredFlags 4 gives "...are not set
     * [start]".
     */
    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isVidSet()) attributes.add("vid");
      if (!isSubjectSet()) attributes.add("subject");
      if (!isStartSet()) attributes.add("start");
      if (!isDurationSet()) attributes.add("duration");
      if (!isOrganizerSet()) attributes.add("organizer");
      if (!isContactSet()) attributes.add("contact");
      return "Cannot build EventBooking, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Static helpers shared by the constructors and the with-methods for copying and freezing lists.
   */
  private static final class InternalCollections {

    /**
     * Returns a fresh ArrayList of the elements, or the shared empty list for an empty collection;
     * callers here pass failNulls true and skipNulls false.
     */
    static <T> List<T> copyList(Iterable<? extends T> elements, boolean failNulls, boolean skipNulls) {
      List<T> newList;
      if (elements instanceof Collection<?>) {
        // An empty collection returns at once without iterating; a non-collection iterable is
        // always walked.
        if (((Collection<?>) elements).size() == 0) {
          return Collections.emptyList();
        }
        newList = new ArrayList<>();
      } else {
        newList = new ArrayList<>();
      }
      for (T element : elements) {
        // skipNulls is tested first, so with both flags true a null is dropped rather than
        // rejected.
        if (skipNulls && element == null) continue;
        if (failNulls) {
          Objects.requireNonNull(element, "element");
        }
        newList.add(element);
      }
      return newList;
    }

    /**
     * Chooses the representation by size, so the result is always unmodifiable but not always
     * backed by the given list.
     */
    static <T> List<T> unmodifiableList(boolean defensiveCopy, List<T> list) {
      switch (list.size()) {
        case 0: return Collections.emptyList();
        // Takes the single element into an immutable singleton, so later changes to the source
        // list do not show through.
        case 1: return Collections.singletonList(list.get(0));
        default:
          // The builder constructor asks for a copy because its source lists stay mutable; the
          // with-methods pass lists that copyList just created.
          if (defensiveCopy) {
            return Collections.unmodifiableList(new ArrayList<T>(list));
          }
          // Trims spare capacity since the list will never grow once wrapped.
          if (list instanceof ArrayList<?>) {
            ((ArrayList<?>) list).trimToSize();
          }
          // Wraps without copying, so the result reflects any later change to list through another
          // reference.
          return Collections.unmodifiableList(list);
      }
    }
  }
}
