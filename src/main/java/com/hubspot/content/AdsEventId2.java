package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable value holding four required primitive attributes. The constructor is private, so
 * instances come only from the builder, the with-methods or the JSON creator.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class AdsEventId2 extends AdsEventId {
  private final int portalId;
  /**
   * This value is read through getEventId but written through setVid and withVid, and the
   * missing-attribute message calls it "vid".
   */
  private final long vid;
  private final long timestamp;
  private final int eventTypeId;

  private AdsEventId2(int portalId, long vid, long timestamp, int eventTypeId) {
    this.portalId = portalId;
    this.vid = vid;
    this.timestamp = timestamp;
    this.eventTypeId = eventTypeId;
  }

  /**
   * @return The value of the {@code portalId} attribute
   */
  @JsonProperty
  @Override
  public int getPortalId() {
    return portalId;
  }

  /**
   * @return The value of the {@code vid} attribute
   */
  @JsonProperty
  @Override
  public long getEventId() {
    return vid;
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
   * @return The value of the {@code eventTypeId} attribute
   */
  @JsonProperty
  @Override
  public int getEventTypeId() {
    return eventTypeId;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AdsEventId#getPortalId() portalId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for portalId
   * @return A modified copy or the {@code this} object
   */
  public final AdsEventId2 withPortalId(int value) {
    // An unchanged value returns this instance without allocating; primitives are compared with
    // ==.
    if (this.portalId == value) return this;
    return new AdsEventId2(value, this.vid, this.timestamp, this.eventTypeId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AdsEventId#getEventId() vid} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for vid
   * @return A modified copy or the {@code this} object
   */
  public final AdsEventId2 withVid(long value) {
    if (this.vid == value) return this;
    return new AdsEventId2(this.portalId, value, this.timestamp, this.eventTypeId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AdsEventId#getTimestamp() timestamp} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for timestamp
   * @return A modified copy or the {@code this} object
   */
  public final AdsEventId2 withTimestamp(long value) {
    if (this.timestamp == value) return this;
    return new AdsEventId2(this.portalId, this.vid, value, this.eventTypeId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AdsEventId#getEventTypeId() eventTypeId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for eventTypeId
   * @return A modified copy or the {@code this} object
   */
  public final AdsEventId2 withEventTypeId(int value) {
    if (this.eventTypeId == value) return this;
    return new AdsEventId2(this.portalId, this.vid, this.timestamp, value);
  }

  /**
   * This instance is equal to all instances of {@code AdsEventId2} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof AdsEventId2
        && equalTo((AdsEventId2) another);
  }

  /**
   * All four attributes take part here, and hashCode uses the same four, so equal instances always
   * hash equally.
   */
  private boolean equalTo(AdsEventId2 another) {
    return portalId == another.portalId
        && vid == another.vid
        && timestamp == another.timestamp
        && eventTypeId == another.eventTypeId;
  }

  /**
   * Computes a hash code from attributes: {@code portalId}, {@code vid}, {@code timestamp}, {@code eventTypeId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step multiplies by 17 and adds one attribute, wrapping silently on int overflow. With
    // all four attributes zero the result is 31*17^4 = 2589151.
    int h = 31;
    h = h * 17 + portalId;
    // Long.hashCode folds the high and low 32 bits together, so both halves of the long affect the
    // hash.
    h = h * 17 + Long.hashCode(vid);
    h = h * 17 + Long.hashCode(timestamp);
    h = h * 17 + eventTypeId;
    return h;
  }

  /**
   * JSON Json-binding class for {@link AdsEventId}.
   * Used in {@link AdsEventId2 fromJson} creator.
   *
   * @deprecated For internal use only.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class AdsEventIdJson extends AdsEventId {
    /**
     * Each value has a companion flag because a primitive 0 cannot be told apart from an absent
     * JSON property.
     */
    int portalId;
    boolean portalIdSet;
    long vid;
    boolean vidSet;
    long timestamp;
    boolean timestampSet;
    int eventTypeId;
    boolean eventTypeIdSet;

    /**
     * Marking the flag here is what makes fromJson pass the value on to the builder.
     */
    @JsonProperty
    public void setPortalId(int portalId) {
      this.portalId = portalId;
      this.portalIdSet = true;
    }

    @JsonProperty
    @JsonAlias("eventId")
    public void setVid(long vid) {
      this.vid = vid;
      this.vidSet = true;
    }

    @JsonProperty
    public void setTimestamp(long timestamp) {
      this.timestamp = timestamp;
      this.timestampSet = true;
    }

    @JsonProperty
    public void setEventTypeId(int eventTypeId) {
      this.eventTypeId = eventTypeId;
      this.eventTypeIdSet = true;
    }

    /**
     * These getters throw because this class only collects JSON properties; fromJson reads its
     * fields directly.
     */
    @Override
    public int getPortalId() { throw new UnsupportedOperationException(); }

    @Override
    public long getEventId() { throw new UnsupportedOperationException(); }

    @Override
    public long getTimestamp() { throw new UnsupportedOperationException(); }

    @Override
    public int getEventTypeId() { throw new UnsupportedOperationException(); }
  }

  /**
   * @deprecated For internal use only.
   */
  @Deprecated
  @JsonCreator
  static AdsEventId2 fromJson(AdsEventIdJson json) {
    // Only properties present in the JSON are copied. Any absent one keeps its builder bit set, so
    // build throws BuildException naming it.
    Builder builder = builder();
    if (json.portalIdSet) builder.setPortalId(json.portalId);
    if (json.vidSet) builder.setVid(json.vid);
    if (json.timestampSet) builder.setTimestamp(json.timestamp);
    if (json.eventTypeIdSet) builder.setEventTypeId(json.eventTypeId);
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link AdsEventId} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AdsEventId2 instance
   */
  public static AdsEventId2 from(AdsEventId instance) {
    // An existing AdsEventId2 is returned as is because it is immutable; any other implementation
    // is copied through its accessors.
    if (instance instanceof AdsEventId2) {
      return (AdsEventId2) instance;
    }
    return builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link AdsEventId2 AdsEventId2}.
   * <pre>
   * AdsEventId2.builder()
   *    .setPortalId(int) // required {@link AdsEventId#getPortalId() portalId}
   *    .setVid(long) // required {@link AdsEventId#getEventId() vid}
   *    .setTimestamp(long) // required {@link AdsEventId#getTimestamp() timestamp}
   *    .setEventTypeId(int) // required {@link AdsEventId#getEventTypeId() eventTypeId}
   *    .build();
   * </pre>
   * @return A new AdsEventId2 builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link AdsEventId2 AdsEventId2}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * There is one bit per required attribute. initBits starts as 0xf (1|2|4|8), each setter
     * clears its bit, and zero means everything is set.
     */
    private static final long PORTAL_ID_BIT = 0x1L;
    private static final long VID_BIT = 0x2L;
    private static final long TIMESTAMP_BIT = 0x4L;
    private static final long EVENT_TYPE_ID_BIT = 0x8L;
    private long initBits = 0xfL;

    private int portalId;
    private long vid;
    private long timestamp;
    private int eventTypeId;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.AdsEventId} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(AdsEventId instance) {
      // A null instance throws NullPointerException. All four attributes are overwritten, so
      // earlier setter calls are lost.
      Objects.requireNonNull(instance, "instance");
      setPortalId(instance.getPortalId());
      setVid(instance.getEventId());
      setTimestamp(instance.getTimestamp());
      setEventTypeId(instance.getEventTypeId());
      return this;
    }

    /**
     * Initializes the value for the {@link AdsEventId#getPortalId() portalId} attribute.
     * @param portalId The value for portalId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setPortalId(int portalId) {
      this.portalId = portalId;
      // Setting the same attribute twice is allowed; the last value wins and the bit stays
      // cleared.
      initBits &= ~PORTAL_ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AdsEventId#getEventId() vid} attribute.
     * @param vid The value for vid 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setVid(long vid) {
      this.vid = vid;
      initBits &= ~VID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AdsEventId#getTimestamp() timestamp} attribute.
     * @param timestamp The value for timestamp 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setTimestamp(long timestamp) {
      this.timestamp = timestamp;
      initBits &= ~TIMESTAMP_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AdsEventId#getEventTypeId() eventTypeId} attribute.
     * @param eventTypeId The value for eventTypeId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setEventTypeId(int eventTypeId) {
      this.eventTypeId = eventTypeId;
      initBits &= ~EVENT_TYPE_ID_BIT;
      return this;
    }

    /**
     * Builds a new {@link AdsEventId2 AdsEventId2}.
     * @return An immutable instance of AdsEventId2
     * @throws BuildException if a required attribute is not set
     */
    public AdsEventId2 build() throws BuildException {
      checkRequiredAttributes();
      return new AdsEventId2(portalId, vid, timestamp, eventTypeId);
    }

    private boolean isPortalIdSet() {
      return (initBits & PORTAL_ID_BIT) == 0;
    }

    private boolean isVidSet() {
      return (initBits & VID_BIT) == 0;
    }

    private boolean isTimestampSet() {
      return (initBits & TIMESTAMP_BIT) == 0;
    }

    private boolean isEventTypeIdSet() {
      return (initBits & EVENT_TYPE_ID_BIT) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any remaining bit is an attribute that was never set. For example, after only setPortalId
      // and setEventTypeId, initBits is 0x6 and the message lists [vid, timestamp].
      if (initBits != 0) {
        throw new BuildException(missingAttributesMessage());
      }
    }

    private String missingAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isPortalIdSet()) attributes.add("portalId");
      if (!isVidSet()) attributes.add("vid");
      if (!isTimestampSet()) attributes.add("timestamp");
      if (!isEventTypeIdSet()) attributes.add("eventTypeId");
      return "Cannot build AdsEventId, some of required attributes are not set " + attributes;
    }
  }
}
