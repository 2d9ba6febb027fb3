package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;
import com.hubspot.content.CalendarConfig.CalendarProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable booking event. Only timestamp, meetingsUser, meetingsLink and eventBooking are stored
 * input. The other nine attributes are derived once, during construction, from the interface
 * defaults.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class MeetingBookedKafkaEvent
    implements MeetingBookingRecord
{
  private final int portalId;
  private final int userId;
  private final int meetingsUserId;
  private final int linkId;
  private final long vid;
  private final CalendarProvider calendarProvider;
  private final Optional<String> eventId;
  private final String calendarEventHash;
  private final long startTimestamp;
  private final long timestamp;
  private final UserConfig meetingsUser;
  private final Link meetingsLink;
  private final EventBooking eventBooking;

  private static final int STATE_INITIALIZING = -1;
  private static final int STATE_UNINITIALIZED = 0;
  private static final int STATE_INITIALIZED = 1;

  /**
   * Stored attributes are assigned before any derived one is computed, so a default that reads the
   * timestamp, owner, target or slot sees its value. Derived attributes go through the
   * initializer, which computes each one on first use, so the order of the lines below need not
   * follow their dependencies.
   */
  private MeetingBookedKafkaEvent(long timestamp, UserConfig meetingsUser, Link meetingsLink, EventBooking eventBooking) {
    this.timestamp = timestamp;
    this.meetingsUser = meetingsUser;
    this.meetingsLink = meetingsLink;
    this.eventBooking = eventBooking;
    this.portalId = initializer.getPortalId();
    this.userId = initializer.getUserId();
    this.meetingsUserId = initializer.getMeetingsUserId();
    this.linkId = initializer.getLinkId();
    this.vid = initializer.getVid();
    this.calendarProvider = initializer.getCalendarProvider();
    this.eventId = initializer.getEventId();
    this.calendarEventHash = initializer.getCalendarEventHash();
    this.startTimestamp = initializer.getStartTimestamp();
    // Clearing the initializer switches every getter to the final fields. This volatile write
    // comes after all field writes, so a thread that reads null also sees those fields.
    this.initializer = null;
  }

  /**
   * Although declared after the constructor, this is initialized before the constructor body runs,
   * because Java runs field initializers first. transient keeps it out of Java serialization.
   */
  private transient volatile LazyAttributes initializer = new LazyAttributes();

  /**
   * Holds initialized state when full immutable instance is not yet constructed.
   */
  final class LazyAttributes {
    /**
     * Non-static, so the compute calls reach the instance under construction. Each attribute has a
     * state: 0 while not computed (the int default), -1 while computing, and 1 when done.
     */
    private int portalId;
    private int portalIdState;
    private int userId;
    private int userIdState;
    private int meetingsUserId;
    private int meetingsUserIdState;
    private int linkId;
    private int linkIdState;
    private long vid;
    private int vidState;
    private CalendarProvider calendarProvider;
    private int calendarProviderState;
    private Optional<String> eventId;
    private int eventIdState;
    private String calendarEventHash;
    private int calendarEventHashState;
    private long startTimestamp;
    private int startTimestampState;

    private LazyAttributes() {}

    int getPortalId() {
      // Reaching a getter while its own attribute is still being computed means the derivation
      // loops back on itself. This throws instead of recursing without end.
      if (portalIdState == STATE_INITIALIZING) {
        throw new BuildStateException(cycleErrorMessage());
      }
      if (portalIdState == STATE_UNINITIALIZED) {
        // If the compute call throws, the state stays -1, so any later call on this initializer
        // reports a cycle.
        portalIdState = STATE_INITIALIZING;
        this.portalId = computePortalId();
        portalIdState = STATE_INITIALIZED;
      }
      return this.portalId;
    }

    int getUserId() {
      if (userIdState == STATE_INITIALIZING) {
        throw new BuildStateException(cycleErrorMessage());
      }
      if (userIdState == STATE_UNINITIALIZED) {
        userIdState = STATE_INITIALIZING;
        this.userId = computeUserId();
        userIdState = STATE_INITIALIZED;
      }
      return this.userId;
    }

    int getMeetingsUserId() {
      if (meetingsUserIdState == STATE_INITIALIZING) {
        throw new BuildStateException(cycleErrorMessage());
      }
      if (meetingsUserIdState == STATE_UNINITIALIZED) {
        meetingsUserIdState = STATE_INITIALIZING;
        this.meetingsUserId = computeMeetingsUserId();
        meetingsUserIdState = STATE_INITIALIZED;
      }
      return this.meetingsUserId;
    }

    int getLinkId() {
      if (linkIdState == STATE_INITIALIZING) {
        throw new BuildStateException(cycleErrorMessage());
      }
      if (linkIdState == STATE_UNINITIALIZED) {
        linkIdState = STATE_INITIALIZING;
        this.linkId = computeLinkId();
        linkIdState = STATE_INITIALIZED;
      }
      return this.linkId;
    }

    long getVid() {
      if (vidState == STATE_INITIALIZING) {
        throw new BuildStateException(cycleErrorMessage());
      }
      if (vidState == STATE_UNINITIALIZED) {
        vidState = STATE_INITIALIZING;
        this.vid = computeVid();
        vidState = STATE_INITIALIZED;
      }
      return this.vid;
    }

    CalendarProvider getCalendarProvider() {
      if (calendarProviderState == STATE_INITIALIZING) {
        throw new BuildStateException(cycleErrorMessage());
      }
      if (calendarProviderState == STATE_UNINITIALIZED) {
        calendarProviderState = STATE_INITIALIZING;
        // A default that returns null fails construction with a NullPointerException naming
        // calendarProvider.
        this.calendarProvider = Objects.requireNonNull(computeCalendarProvider(), "calendarProvider");
        calendarProviderState = STATE_INITIALIZED;
      }
      return this.calendarProvider;
    }

    Optional<String> getEventId() {
      if (eventIdState == STATE_INITIALIZING) {
        throw new BuildStateException(cycleErrorMessage());
      }
      if (eventIdState == STATE_UNINITIALIZED) {
        eventIdState = STATE_INITIALIZING;
        // eventId must be a non-null Optional; absence is expressed as Optional.empty().
        this.eventId = Objects.requireNonNull(computeEventId(), "eventId");
        eventIdState = STATE_INITIALIZED;
      }
      return this.eventId;
    }

    String getCalendarEventHash() {
      if (calendarEventHashState == STATE_INITIALIZING) {
        throw new BuildStateException(cycleErrorMessage());
      }
      if (calendarEventHashState == STATE_UNINITIALIZED) {
        calendarEventHashState = STATE_INITIALIZING;
        this.calendarEventHash = Objects.requireNonNull(computeCalendarEventHash(), "calendarEventHash");
        calendarEventHashState = STATE_INITIALIZED;
      }
      return this.calendarEventHash;
    }

    long getStartTimestamp() {
      if (startTimestampState == STATE_INITIALIZING) {
        throw new BuildStateException(cycleErrorMessage());
      }
      if (startTimestampState == STATE_UNINITIALIZED) {
        startTimestampState = STATE_INITIALIZING;
        this.startTimestamp = computeStartTimestamp();
        startTimestampState = STATE_INITIALIZED;
      }
      return this.startTimestamp;
    }

    /**
     * Lists every attribute currently at -1, which is the whole chain being computed. For example,
     * if portalId's default needed userId and userId's needed portalId, the list would be
     * [portalId, userId].
     */
    private String cycleErrorMessage() {
      List<String> attributes = new ArrayList<String>();
      if (portalIdState == STATE_INITIALIZING) attributes.add("portalId");
      if (userIdState == STATE_INITIALIZING) attributes.add("userId");
      if (meetingsUserIdState == STATE_INITIALIZING) attributes.add("meetingsUserId");
      if (linkIdState == STATE_INITIALIZING) attributes.add("linkId");
      if (vidState == STATE_INITIALIZING) attributes.add("vid");
      if (calendarProviderState == STATE_INITIALIZING) attributes.add("calendarProvider");
      if (eventIdState == STATE_INITIALIZING) attributes.add("eventId");
      if (calendarEventHashState == STATE_INITIALIZING) attributes.add("calendarEventHash");
      if (startTimestampState == STATE_INITIALIZING) attributes.add("startTimestamp");
      return "Cannot build MeetingBookedKafkaEvent, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * Calls the interface default through super. Calling getPortalId() here would re-enter the
   * initializer while its state is -1 and throw the cycle error.
   */
  private int computePortalId() {
    return MeetingBookingRecord.super.getPortalId();
  }

  private int computeUserId() {
    return MeetingBookingRecord.super.getUserId();
  }

  private int computeMeetingsUserId() {
    return MeetingBookingRecord.super.getOwnerId();
  }

  private int computeLinkId() {
    return MeetingBookingRecord.super.getTargetId();
  }

  private long computeVid() {
    return MeetingBookingRecord.super.getSlotTimestamp();
  }

  private CalendarProvider computeCalendarProvider() {
    return MeetingBookingRecord.super.getStatus();
  }

  private Optional<String> computeEventId() {
    return MeetingBookingRecord.super.getLabel();
  }

  private String computeCalendarEventHash() {
    return MeetingBookingRecord.super.getHashKey();
  }

  private long computeStartTimestamp() {
    return MeetingBookingRecord.super.getSlotStart();
  }

  /**
   * @return The value of the {@code portalId} attribute
   */
  @JsonProperty
  @Override
  public int getPortalId() {
    // Reads the volatile field once, so the null test and the call use the same reference. While
    // the constructor runs, values come from the initializer; afterwards they come from the
    // fields.
    LazyAttributes initializer = this.initializer;
    return initializer != null ? initializer.getPortalId() : this.portalId;
  }

  /**
   * @return The value of the {@code userId} attribute
   */
  @JsonProperty
  @Override
  public int getUserId() {
    LazyAttributes initializer = this.initializer;
    return initializer != null ? initializer.getUserId() : this.userId;
  }

  /**
   * @return The value of the {@code meetingsUserId} attribute
   */
  @JsonProperty
  @Override
  public int getOwnerId() {
    LazyAttributes initializer = this.initializer;
    return initializer != null ? initializer.getMeetingsUserId() : this.meetingsUserId;
  }

  /**
   * @return The value of the {@code linkId} attribute
   */
  @JsonProperty
  @Override
  public int getTargetId() {
    LazyAttributes initializer = this.initializer;
    return initializer != null ? initializer.getLinkId() : this.linkId;
  }

  /**
   * @return The value of the {@code vid} attribute
   */
  @JsonProperty
  @Override
  public long getSlotTimestamp() {
    LazyAttributes initializer = this.initializer;
    return initializer != null ? initializer.getVid() : this.vid;
  }

  /**
   * @return The value of the {@code calendarProvider} attribute
   */
  @JsonProperty
  @Override
  public CalendarProvider getStatus() {
    LazyAttributes initializer = this.initializer;
    return initializer != null ? initializer.getCalendarProvider() : this.calendarProvider;
  }

  /**
   * @return The value of the {@code eventId} attribute
   */
  @JsonProperty
  @Override
  public  Optional<String> getLabel() {
    LazyAttributes initializer = this.initializer;
    return initializer != null ? initializer.getEventId() : this.eventId;
  }

  /**
   * @return The value of the {@code calendarEventHash} attribute
   */
  @JsonProperty
  @Override
  public String getHashKey() {
    LazyAttributes initializer = this.initializer;
    return initializer != null ? initializer.getCalendarEventHash() : this.calendarEventHash;
  }

  /**
   * @return The value of the {@code startTimestamp} attribute
   */
  @JsonProperty
  @Override
  public long getSlotStart() {
    LazyAttributes initializer = this.initializer;
    return initializer != null ? initializer.getStartTimestamp() : this.startTimestamp;
  }

  /**
   * @return The value of the {@code timestamp} attribute
   */
  @JsonProperty
  @Override
  public long getTimestamp() {
    return timestamp;
  }

  /**
   * @return The value of the {@code meetingsUser} attribute
   */
  @JsonProperty
  @Override
  public UserConfig getOwner() {
    return meetingsUser;
  }

  /**
   * @return The value of the {@code meetingsLink} attribute
   */
  @JsonProperty
  @Override
  public Link getTarget() {
    return meetingsLink;
  }

  /**
   * @return The value of the {@code eventBooking} attribute
   */
  @JsonProperty
  @Override
  public EventBooking getSlot() {
    return eventBooking;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MeetingBookingRecord#getTimestamp() timestamp} attribute.
   * A value strict bits equality used to compare values.
   * @param value A new value for timestamp
   * @return A modified copy of the {@code this} object
   */
  public final MeetingBookedKafkaEvent withTimestamp(long value) {
    // Primitive comparison; an equal value returns this.
    if (this.timestamp == value) return this;
    // Going through the constructor recomputes all nine derived attributes from the new stored
    // values.
    return new MeetingBookedKafkaEvent(value, this.meetingsUser, this.meetingsLink, this.eventBooking);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MeetingBookingRecord#getOwner() meetingsUser} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for meetingsUser
   * @return A modified copy of the {@code this} object
   */
  public final MeetingBookedKafkaEvent withMeetingsUser(UserConfig value) {
    if (this.meetingsUser == value) return this;
    UserConfig newValue = Objects.requireNonNull(value, "meetingsUser");
    return new MeetingBookedKafkaEvent(this.timestamp, newValue, this.meetingsLink, this.eventBooking);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MeetingBookingRecord#getTarget() meetingsLink} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for meetingsLink
   * @return A modified copy of the {@code this} object
   */
  public final MeetingBookedKafkaEvent withMeetingsLink(Link value) {
    if (this.meetingsLink == value) return this;
    Link newValue = Objects.requireNonNull(value, "meetingsLink");
    return new MeetingBookedKafkaEvent(this.timestamp, this.meetingsUser, newValue, this.eventBooking);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MeetingBookingRecord#getSlot() eventBooking} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for eventBooking
   * @return A modified copy of the {@code this} object
   */
  public final MeetingBookedKafkaEvent withEventBooking(EventBooking value) {
    if (this.eventBooking == value) return this;
    EventBooking newValue = Objects.requireNonNull(value, "eventBooking");
    return new MeetingBookedKafkaEvent(this.timestamp, this.meetingsUser, this.meetingsLink, newValue);
  }

  /**
   * This instance is equal to all instances of {@code MeetingBookedKafkaEvent} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof MeetingBookedKafkaEvent
        && equalTo((MeetingBookedKafkaEvent) another);
  }

  /**
   * Compares fields directly rather than through getters. This works because construction always
   * leaves the initializer null and every field set.
   */
  private boolean equalTo(MeetingBookedKafkaEvent another) {
    return portalId == another.portalId
        && userId == another.userId
        && meetingsUserId == another.meetingsUserId
        && linkId == another.linkId
        && vid == another.vid
        && calendarProvider.equals(another.calendarProvider)
        && eventId.equals(another.eventId)
        && calendarEventHash.equals(another.calendarEventHash)
        && startTimestamp == another.startTimestamp
        && timestamp == another.timestamp
        && meetingsUser.equals(another.meetingsUser)
        && meetingsLink.equals(another.meetingsLink)
        && eventBooking.equals(another.eventBooking);
  }

  /**
   * Computes a hash code from attributes: {@code portalId}, {@code userId}, {@code meetingsUserId}, {@code linkId}, {@code vid}, {@code calendarProvider}, {@code eventId}, {@code calendarEventHash}, {@code startTimestamp}, {@code timestamp}, {@code meetingsUser}, {@code meetingsLink}, {@code eventBooking}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Int overflow wraps. For example, a portalId of 5 makes h = 31 * 17 + 5 = 532 before userId
    // is mixed in.
    int h = 31;
    h = h * 17 + portalId;
    h = h * 17 + userId;
    h = h * 17 + meetingsUserId;
    h = h * 17 + linkId;
    h = h * 17 + Long.hashCode(vid);
    h = h * 17 + calendarProvider.hashCode();
    h = h * 17 + eventId.hashCode();
    h = h * 17 + calendarEventHash.hashCode();
    h = h * 17 + Long.hashCode(startTimestamp);
    h = h * 17 + Long.hashCode(timestamp);
    h = h * 17 + meetingsUser.hashCode();
    h = h * 17 + meetingsLink.hashCode();
    h = h * 17 + eventBooking.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code MeetingBookedKafkaEvent} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "MeetingBookedKafkaEvent{"
        + "portalId=" + portalId
        + ", userId=" + userId
        + ", meetingsUserId=" + meetingsUserId
        + ", linkId=" + linkId
        + ", vid=" + vid
        + ", calendarProvider=" + calendarProvider
        + ", eventId=" + eventId
        + ", calendarEventHash=" + calendarEventHash
        + ", startTimestamp=" + startTimestamp
        + ", timestamp=" + timestamp
        + ", meetingsUser=" + meetingsUser
        + ", meetingsLink=" + meetingsLink
        + ", eventBooking=" + eventBooking
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Deprecated
  static final class MeetingBookedKafkaEventJson
      implements MeetingBookingRecord {
    /**
     * Only the four stored attributes can be read from JSON. Derived ones have no setter here and
     * are always recomputed from these four.
     */
    long timestamp;
    /**
     * timestamp is a primitive whose default 0 is also a valid value, so this flag records whether
     * the property was present.
     */
    boolean timestampSet;
    @Nullable UserConfig meetingsUser;
    @Nullable Link meetingsLink;
    @Nullable EventBooking eventBooking;

    @JsonProperty
    public void setTimestamp(long timestamp) {
      this.timestamp = timestamp;
      this.timestampSet = true;
    }

    @JsonProperty
    public void setMeetingsUser(UserConfig meetingsUser) {
      this.meetingsUser = meetingsUser;
    }

    @JsonProperty
    public void setMeetingsLink(Link meetingsLink) {
      this.meetingsLink = meetingsLink;
    }

    @JsonProperty
    public void setEventBooking(EventBooking eventBooking) {
      this.eventBooking = eventBooking;
    }

    @Override
    public int getPortalId() { throw new UnsupportedOperationException(); }
    @Override
    public int getUserId() { throw new UnsupportedOperationException(); }
    @Override
    public int getOwnerId() { throw new UnsupportedOperationException(); }
    @Override
    public int getTargetId() { throw new UnsupportedOperationException(); }
    @Override
    public long getSlotTimestamp() { throw new UnsupportedOperationException(); }
    @Override
    public CalendarProvider getStatus() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getLabel() { throw new UnsupportedOperationException(); }
    @Override
    public String getHashKey() { throw new UnsupportedOperationException(); }
    @Override
    public long getSlotStart() { throw new UnsupportedOperationException(); }
    @Override
    public long getTimestamp() { throw new UnsupportedOperationException(); }
    @Override
    public UserConfig getOwner() { throw new UnsupportedOperationException(); }
    @Override
    public Link getTarget() { throw new UnsupportedOperationException(); }
    @Override
    public EventBooking getSlot() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static MeetingBookedKafkaEvent fromJson(MeetingBookedKafkaEventJson json) {
    MeetingBookedKafkaEvent.Builder builder = MeetingBookedKafkaEvent.builder();
    // Missing properties leave their bits set, so build() reports every absent one in a single
    // BuildStateException.
    if (json.timestampSet) {
      builder.setTimestamp(json.timestamp);
    }
    if (json.meetingsUser != null) {
      builder.setMeetingsUser(json.meetingsUser);
    }
    if (json.meetingsLink != null) {
      builder.setMeetingsLink(json.meetingsLink);
    }
    if (json.eventBooking != null) {
      builder.setEventBooking(json.eventBooking);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link MeetingBookingRecord} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable MeetingBookedKafkaEvent instance
   */
  public static MeetingBookedKafkaEvent from(MeetingBookingRecord instance) {
    if (instance instanceof MeetingBookedKafkaEvent) {
      return (MeetingBookedKafkaEvent) instance;
    }
    // Only the four stored attributes are copied. Derived values the instance returns are ignored
    // and recomputed.
    return MeetingBookedKafkaEvent.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link MeetingBookedKafkaEvent MeetingBookedKafkaEvent}.
   * <pre>
   * MeetingBookedKafkaEvent.builder()
   *    .setTimestamp(long) // required {@link MeetingBookingRecord#getTimestamp() timestamp}
   *    .setMeetingsUser(UserConfig) // required {@link MeetingBookingRecord#getOwner() meetingsUser}
   *    .setMeetingsLink(Link) // required {@link MeetingBookingRecord#getTarget() meetingsLink}
   *    .setEventBooking(EventBooking) // required {@link MeetingBookingRecord#getSlot() eventBooking}
   *    .build();
   * </pre>
   * @return A new MeetingBookedKafkaEvent builder
   */
  public static MeetingBookedKafkaEvent.Builder builder() {
    return new MeetingBookedKafkaEvent.Builder();
  }

  /**
   * Builds instances of type {@link MeetingBookedKafkaEvent MeetingBookedKafkaEvent}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    private static final long TIMESTAMP_BIT = 0x1L;
    private static final long MEETINGS_USER_BIT = 0x2L;
    private static final long MEETINGS_LINK_BIT = 0x4L;
    private static final long EVENT_BOOKING_BIT = 0x8L;

    private long unsetRequiredBits;

    private long timestamp;
    private @Nullable UserConfig meetingsUser;
    private @Nullable Link meetingsLink;
    private @Nullable EventBooking eventBooking;

    private Builder() {
      // All four required bits start set (0xF). Setting timestamp and meetingsUser leaves 0xC, and
      // build() then reports [meetingsLink, eventBooking].
      this.unsetRequiredBits = TIMESTAMP_BIT | MEETINGS_USER_BIT | MEETINGS_LINK_BIT | EVENT_BOOKING_BIT;
    }

    /**
     * Fill a builder with attribute values from the provided {@code MeetingBookingRecord} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(MeetingBookingRecord instance) {
      Objects.requireNonNull(instance, "instance");
      // Each setter replaces the earlier value, so calling from again overwrites rather than
      // merges.
      setTimestamp(instance.getTimestamp());
      setMeetingsUser(instance.getOwner());
      setMeetingsLink(instance.getTarget());
      setEventBooking(instance.getSlot());
      return this;
    }

    /**
     * Initializes the value for the {@link MeetingBookingRecord#getTimestamp() timestamp} attribute.
     * @param timestamp The value for timestamp 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setTimestamp(long timestamp) {
      // Any long, including 0, counts as set once this runs.
      this.timestamp = timestamp;
      this.unsetRequiredBits &= ~TIMESTAMP_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link MeetingBookingRecord#getOwner() meetingsUser} attribute.
     * @param meetingsUser The value for meetingsUser 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setMeetingsUser(UserConfig meetingsUser) {
      // A null value fails here with the attribute name, and its bit stays set.
      this.meetingsUser = Objects.requireNonNull(meetingsUser, "meetingsUser");
      this.unsetRequiredBits &= ~MEETINGS_USER_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link MeetingBookingRecord#getTarget() meetingsLink} attribute.
     * @param meetingsLink The value for meetingsLink 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setMeetingsLink(Link meetingsLink) {
      this.meetingsLink = Objects.requireNonNull(meetingsLink, "meetingsLink");
      this.unsetRequiredBits &= ~MEETINGS_LINK_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link MeetingBookingRecord#getSlot() eventBooking} attribute.
     * @param eventBooking The value for eventBooking 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setEventBooking(EventBooking eventBooking) {
      this.eventBooking = Objects.requireNonNull(eventBooking, "eventBooking");
      this.unsetRequiredBits &= ~EVENT_BOOKING_BIT;
      return this;
    }

    /**
     * Builds a new {@link MeetingBookedKafkaEvent MeetingBookedKafkaEvent}.
     * @return An immutable instance of MeetingBookedKafkaEvent
     * @throws BuildStateException if any required attributes are missing
     */
    public MeetingBookedKafkaEvent build() throws BuildStateException {
      // Checking first means the constructor, and the derived defaults it runs, never see a null
      // stored attribute.
      checkRequiredAttributes();
      return new MeetingBookedKafkaEvent(timestamp, meetingsUser, meetingsLink, eventBooking);
    }

    private boolean isTimestampSet() {
      return (unsetRequiredBits & TIMESTAMP_BIT) == 0;
    }

    private boolean isMeetingsUserSet() {
      return (unsetRequiredBits & MEETINGS_USER_BIT) == 0;
    }

    private boolean isMeetingsLinkSet() {
      return (unsetRequiredBits & MEETINGS_LINK_BIT) == 0;
    }

    private boolean isEventBookingSet() {
      return (unsetRequiredBits & EVENT_BOOKING_BIT) == 0;
    }

    private void checkRequiredAttributes() throws BuildStateException {
      if (unsetRequiredBits != 0) {
        throw new BuildStateException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if (!isTimestampSet()) attributes.add("timestamp");
      if (!isMeetingsUserSet()) attributes.add("meetingsUser");
      if (!isMeetingsLinkSet()) attributes.add("meetingsLink");
      if (!isEventBookingSet()) attributes.add("eventBooking");
      return "Cannot build MeetingBookedKafkaEvent, some of required attributes are not set " + attributes;
    }
  }
}
