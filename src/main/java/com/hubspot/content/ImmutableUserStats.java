package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable implementation of {@link UserStats}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableUserStats.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressWarnings({"all"})
@SuppressFBWarnings
@Immutable
public final class ImmutableUserStats
    implements UserStats {
  // Instances never change after construction. Maps are unmodifiable (EnumMaps unless empty), and recipient is
  // never null when built through the builder or with-methods.
  private final int portalId;
  private final String recipient;
  private final Map<EventType, Long> eventStats;
  private final Map<EventType, Long> latestEventTimestamps;
  private final long latestEventTimestamp;

  private ImmutableUserStats(
      int portalId,
      String recipient,
      Map<EventType, Long> eventStats,
      Map<EventType, Long> latestEventTimestamps) {
    this.portalId = portalId;
    this.recipient = recipient;
    this.eventStats = eventStats;
    this.latestEventTimestamps = latestEventTimestamps;
    // Must run after latestEventTimestamps is assigned, because the interface default reads it
    // through the getter. The result is cached here and never recomputed.
    this.latestEventTimestamp = UserStats.super.getLatestEventTimestamp();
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
   * @return The value of the {@code recipient} attribute
   */
  @JsonProperty
  @Override
  public String getRecipient() {
    return recipient;
  }

  /**
   * @return The value of the {@code eventStats} attribute
   */
  @JsonProperty
  @Override
  public Map<EventType, Long> getEventStats() {
    return eventStats;
  }

  /**
   * @return The value of the {@code latestEventTimestamps} attribute
   */
  @JsonProperty
  @Override
  public Map<EventType, Long> getLatestEventTimestamps() {
    return latestEventTimestamps;
  }

  /**
   * @return The computed-at-construction value of the {@code latestEventTimestamp} attribute
   */
  @JsonProperty
  @Override
  public long getLatestEventTimestamp() {
    // Returns the cached value; a with-method that changes the timestamps map builds a new
    // instance, which computes it again.
    return latestEventTimestamp;
  }

  /**
   * Copy the current immutable object with a value for the {@link UserStats#getPortalId() portalId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for portalId
   * @return A new instance with the value set, or {@code this}
   */
  public final ImmutableUserStats withPortalId(int value) {
    if (this.portalId == value) return this;
    return new ImmutableUserStats(value, this.recipient, this.eventStats, this.latestEventTimestamps);
  }

  /**
   * Copy the current immutable object with a value for the {@link UserStats#getRecipient() recipient} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for recipient
   * @return A new instance with the value set, or {@code this}
   */
  public final ImmutableUserStats withRecipient(String value) {
    // A null value fails the equals check and then throws NullPointerException below.
    if (this.recipient.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "recipient");
    return new ImmutableUserStats(this.portalId, newValue, this.eventStats, this.latestEventTimestamps);
  }

  /**
   * Copy the current immutable object by replacing the {@link UserStats#getEventStats() eventStats} map with the specified map.
   * Nulls are not permitted as keys or values.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The entries to be added to the eventStats map
   * @return A new instance with {@code eventStats} map
   */
  public final ImmutableUserStats withEventStats(Map<EventType, ? extends Long> value) {
    // Only reference identity short-circuits; an equal but distinct map still produces a new copy.
    if (this.eventStats == value) return this;
    // Null values are rejected here because callers may pass any map. The EnumMap copy rejects
    // null keys.
    Map<EventType, Long> newValue = unmodifiableCopy(true, false, value);
    return new ImmutableUserStats(this.portalId, this.recipient, newValue, this.latestEventTimestamps);
  }

  /**
   * Copy the current immutable object by replacing the {@link UserStats#getLatestEventTimestamps() latestEventTimestamps} map with the specified map.
   * Nulls are not permitted as keys or values.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The entries to be added to the latestEventTimestamps map
   * @return A new instance with {@code latestEventTimestamps} map
   */
  public final ImmutableUserStats withLatestEventTimestamps(Map<EventType, ? extends Long> value) {
    if (this.latestEventTimestamps == value) return this;
    // The new instance derives latestEventTimestamp again from this map.
    Map<EventType, Long> newValue = unmodifiableCopy(true, false, value);
    return new ImmutableUserStats(this.portalId, this.recipient, this.eventStats, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableUserStats} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableUserStats
        && equalTo((ImmutableUserStats) another);
  }

  private boolean equalTo(ImmutableUserStats another) {
    // The derived timestamp is compared too; it always follows from latestEventTimestamps, so it
    // never changes the outcome.
    return portalId == another.portalId
        && recipient.equals(another.recipient)
        && eventStats.equals(another.eventStats)
        && latestEventTimestamps.equals(another.latestEventTimestamps)
        && latestEventTimestamp == another.latestEventTimestamp;
  }

  /**
   * Computes a hash code from attributes: {@code portalId}, {@code recipient}, {@code eventStats}, {@code latestEventTimestamps}, {@code latestEventTimestamp}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Uses the same attributes as equals, so equal instances hash equal. Int overflow wraps around
    // silently.
    int h = 31;
    h = h * 17 + portalId;
    h = h * 17 + recipient.hashCode();
    h = h * 17 + eventStats.hashCode();
    h = h * 17 + latestEventTimestamps.hashCode();
    h = h * 17 + Long.hashCode(latestEventTimestamp);
    return h;
  }

  /**
   * Prints the immutable value {@code UserStats} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "UserStats{"
        + "portalId=" + portalId
        + ", recipient=" + recipient
        + ", eventStats=" + eventStats
        + ", latestEventTimestamps=" + latestEventTimestamps
        + ", latestEventTimestamp=" + latestEventTimestamp
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class UserStatsJsonSeed implements UserStats {
    /**
     * A mutable holder Jackson fills from JSON. portalIdSet tells an absent portalId apart from an
     * explicit 0, since the int field defaults to 0.
     */
    int portalId;
    boolean portalIdSet;
    @Nullable String recipient;
    @Nullable Map<EventType, Long> eventStats;
    @Nullable Map<EventType, Long> latestEventTimestamps;

    @JsonProperty
    public void setPortalId(int portalId) {
      this.portalId = portalId;
      this.portalIdSet = true;
    }

    @JsonProperty
    public void setRecipient(String recipient) {
      this.recipient = recipient;
    }

    @JsonProperty
    public void setEventStats(Map<EventType, Long> eventStats) {
      this.eventStats = eventStats;
    }

    @JsonProperty
    public void setLatestEventTimestamps(Map<EventType, Long> latestEventTimestamps) {
      this.latestEventTimestamps = latestEventTimestamps;
    }

    /**
     * The seed only carries input into fromJson and is never used as a UserStats value, so every
     * accessor throws.
     */
    @Override
    public int getPortalId() { throw new UnsupportedOperationException(); }

    @Override
    public String getRecipient() { throw new UnsupportedOperationException(); }

    @Override
    public Map<EventType, Long> getEventStats() { throw new UnsupportedOperationException(); }

    @Override
    public Map<EventType, Long> getLatestEventTimestamps() { throw new UnsupportedOperationException(); }

    @Override
    public long getLatestEventTimestamp() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param jsonSeed An instance of JSON seed deserialized by Jackson
   * @return An immutable instance of UserStats
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static ImmutableUserStats fromJson(UserStatsJsonSeed jsonSeed) {
    Builder builder = builder();
    // Only fields present in the JSON reach the builder. A missing portalId or recipient therefore
    // fails in build() with BuildException instead of defaulting.
    if (jsonSeed.portalIdSet) {
      builder.portalId(jsonSeed.portalId);
    }
    if (jsonSeed.recipient != null) {
      builder.recipient(jsonSeed.recipient);
    }
    if (jsonSeed.eventStats != null) {
      // Null map values in the JSON throw NullPointerException here.
      builder.putAllEventStats(jsonSeed.eventStats);
    }
    if (jsonSeed.latestEventTimestamps != null) {
      builder.putAllLatestEventTimestamps(jsonSeed.latestEventTimestamps);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link UserStats} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable UserStats instance
   */
  public static ImmutableUserStats copyOf(UserStats instance) {
    // Returns the same instance, with no copy.
    if (instance instanceof ImmutableUserStats) {
      return (ImmutableUserStats) instance;
    }
    return ImmutableUserStats.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableUserStats ImmutableUserStats}.
   * <pre>
   * ImmutableUserStats.builder()
   *    .portalId(int) // required {@link UserStats#getPortalId() portalId}
   *    .recipient(String) // required {@link UserStats#getRecipient() recipient}
   *    .putEventStats|putAllEventStats(Map&amp;lt;EventType, Long&amp;gt;) // {@link UserStats#getEventStats() eventStats} mappings
   *    .putLatestEventTimestamps|putAllLatestEventTimestamps(Map&amp;lt;EventType, Long&amp;gt;) // {@link UserStats#getLatestEventTimestamps() latestEventTimestamps} mappings
   *    .build();
   * </pre>
   * @return A new ImmutableUserStats builder
   */
  public static ImmutableUserStats.Builder builder() {
    return new ImmutableUserStats.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableUserStats ImmutableUserStats}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Each required attribute owns one bit. initBits starts at 0x3, with both unset, and each
     * setter clears its bit. Setting only portalId leaves 0x2, so build() reports [recipient].
     */
    private static final long INIT_BIT_PORTAL_ID = 0x1L;
    private static final long INIT_BIT_RECIPIENT = 0x2L;
    private long initBits = 0x3L;

    private int portalId;
    private @Nullable String recipient;
    /**
     * EnumMap keeps entries in enum declaration order and rejects null keys.
     */
    private EnumMap<EventType, Long> eventStats = new EnumMap<EventType, Long>(EventType.class);
    private EnumMap<EventType, Long> latestEventTimestamps = new EnumMap<EventType, Long>(EventType.class);

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code UserStats} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(UserStats instance) {
      Objects.requireNonNull(instance, "instance");
      // Scalars are overwritten but map entries are merged. Calling from() twice combines both
      // maps, and the later value wins for a shared key.
      portalId(instance.getPortalId());
      recipient(instance.getRecipient());
      putAllEventStats(instance.getEventStats());
      putAllLatestEventTimestamps(instance.getLatestEventTimestamps());
      return this;
    }

    /**
     * Initializes the value for the {@link UserStats#getPortalId() portalId} attribute.
     * @param portalId The value for portalId 
     * @return {@code this} builder for chained invocation
     */
    public final Builder portalId(int portalId) {
      this.portalId = portalId;
      initBits &= ~INIT_BIT_PORTAL_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link UserStats#getRecipient() recipient} attribute.
     * @param recipient The value for recipient 
     * @return {@code this} builder for chained invocation
     */
    public final Builder recipient(String recipient) {
      this.recipient = Objects.requireNonNull(recipient, "recipient");
      initBits &= ~INIT_BIT_RECIPIENT;
      return this;
    }

    /**
     * Put one entry to the {@link UserStats#getEventStats() eventStats} map.
     * Nulls are not permitted
     * @param key The key in the eventStats map
     * @param value The associated value in the eventStats map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putEventStat(EventType key, long value) {
      this.eventStats.put(
          Objects.requireNonNull(key, "eventStats key"),
          Objects.requireNonNull(Long.valueOf(value), "eventStats value"));
      return this;
    }

    /**
     * Put one entry to the {@link UserStats#getEventStats() eventStats} map. Nulls are not permitted
     * @param entry The key and value entry
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putEventStatEntry(Map.Entry<EventType, ? extends Long> entry) {
      EventType k = entry.getKey();
      Long v = entry.getValue();
      this.eventStats.put(
          Objects.requireNonNull(k, "eventStats key"),
          Objects.requireNonNull(v, "eventStats value"));
      return this;
    }

    /**
     * Sets or replaces all mappings from the specified map as entries for the {@link UserStats#getEventStats() eventStats} map. Nulls are not permitted
     * @param entries The entries that will be added to the eventStats map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder replaceEventStats(Map<EventType, ? extends Long> entries) {
      // Clearing first drops existing entries, unlike putAll, which merges.
      this.eventStats.clear();
      return putAllEventStats(entries);
    }

    /**
     * Put all mappings from the specified map as entries to {@link UserStats#getEventStats() eventStats} map. Nulls are not permitted
     * @param entries The entries that will be added to the eventStats map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putAllEventStats(Map<EventType, ? extends Long> entries) {
      for (Map.Entry<EventType, ? extends Long> e : entries.entrySet()) {
        EventType k = e.getKey();
        Long v = e.getValue();
        this.eventStats.put(
            Objects.requireNonNull(k, "eventStats key"),
            Objects.requireNonNull(v, "eventStats value"));
      }
      return this;
    }

    /**
     * Put one entry to the {@link UserStats#getLatestEventTimestamps() latestEventTimestamps} map.
     * Nulls are not permitted
     * @param key The key in the latestEventTimestamps map
     * @param value The associated value in the latestEventTimestamps map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putLatestEventTimestamp(EventType key, long value) {
      this.latestEventTimestamps.put(
          Objects.requireNonNull(key, "latestEventTimestamps key"),
          Objects.requireNonNull(Long.valueOf(value), "latestEventTimestamps value"));
      return this;
    }

    /**
     * Put one entry to the {@link UserStats#getLatestEventTimestamps() latestEventTimestamps} map. Nulls are not permitted
     * @param entry The key and value entry
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putLatestEventTimestampEntry(Map.Entry<EventType, ? extends Long> entry) {
      EventType k = entry.getKey();
      Long v = entry.getValue();
      this.latestEventTimestamps.put(
          Objects.requireNonNull(k, "latestEventTimestamps key"),
          Objects.requireNonNull(v, "latestEventTimestamps value"));
      return this;
    }

    /**
     * Sets or replaces all mappings from the specified map as entries for the {@link UserStats#getLatestEventTimestamps() latestEventTimestamps} map. Nulls are not permitted
     * @param entries The entries that will be added to the latestEventTimestamps map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder replaceLatestEventTimestamps(Map<EventType, ? extends Long> entries) {
      this.latestEventTimestamps.clear();
      return putAllLatestEventTimestamps(entries);
    }

    /**
     * Put all mappings from the specified map as entries to {@link UserStats#getLatestEventTimestamps() latestEventTimestamps} map. Nulls are not permitted
     * @param entries The entries that will be added to the latestEventTimestamps map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putAllLatestEventTimestamps(Map<EventType, ? extends Long> entries) {
      for (Map.Entry<EventType, ? extends Long> e : entries.entrySet()) {
        EventType k = e.getKey();
        Long v = e.getValue();
        this.latestEventTimestamps.put(
            Objects.requireNonNull(k, "latestEventTimestamps key"),
            Objects.requireNonNull(v, "latestEventTimestamps value"));
      }
      return this;
    }

    /**
     * Builds a new {@link ImmutableUserStats ImmutableUserStats}.
     * @return An immutable instance of UserStats
     * @throws com.hubspot.content.BuildException if any required attributes are missing
     */
    public ImmutableUserStats build() throws BuildException {
      validate();
      // Copies the builder's maps, so later changes to the builder do not affect the built
      // instance. Nulls were already rejected on put, so no check is needed.
      return new ImmutableUserStats(portalId, recipient, unmodifiableCopy(false, false, eventStats), unmodifiableCopy(false, false, latestEventTimestamps));
    }

    private boolean isPortalIdSet() {
      return (initBits & INIT_BIT_PORTAL_ID) == 0;
    }

    private boolean isRecipientSet() {
      return (initBits & INIT_BIT_RECIPIENT) == 0;
    }

    private void validate() throws BuildException {
      // Any nonzero bit means a required attribute is missing. The message lists every missing
      // one.
      if (initBits != 0) {
        throw new BuildException(missingAttributesMessage());
      }
    }

    private String missingAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if (!isPortalIdSet()) attributes.add("portalId");
      if (!isRecipientSet()) attributes.add("recipient");
      return "Cannot build UserStats, some of required attributes are not set " + attributes;
    }
  }

  // Copies into a new EnumMap and wraps it read-only, so the caller's map can change later without
  // affecting the result. With checkNulls, a null value throws NullPointerException.
  private static <K extends Enum<K>, V> Map<K, V> unmodifiableCopy(boolean checkNulls, boolean skipNulls, Map<K, ? extends V> map) {
    if (map.isEmpty()) return Collections.emptyMap();
    EnumMap<K, V> copy = new EnumMap<K, V>(map);
    if (checkNulls || skipNulls) {
      for (Iterator<? extends V> it = map.values().iterator(); it.hasNext();) {
        V v = it.next();
        if (checkNulls) {
          Objects.requireNonNull(v, "value");
        } else if (skipNulls && v == null) {
          it.remove();
        }
      }
    }
    return Collections.unmodifiableMap(copy);
  }
}
