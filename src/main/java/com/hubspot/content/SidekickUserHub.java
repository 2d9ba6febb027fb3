package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable implementation of {@link SidekickUserHubData}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code SidekickUserHub.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class SidekickUserHub implements SidekickUserHubData {
  /**
   * Every field is set once in the constructor; the with-methods and the builder return new
   * instances instead of changing these.
   */
  private final long sidekickUserId;
  private final int userId;
  private final boolean verified;
  private final boolean migrated;
  private final int hubId;
  /**
   * Holds the ids in first-seen order without duplicates. Every path that fills it goes through
   * toSet or reuses an existing instance's set, so it cannot be modified through getHubIds.
   */
  private final Set<Integer> hubIds;

  /**
   * Stores the set as given without copying; callers pass only sets produced by toSet or taken
   * from an existing instance.
   */
  private SidekickUserHub(
      long sidekickUserId,
      int userId,
      boolean verified,
      boolean migrated,
      int hubId,
      Set<Integer> hubIds) {
    this.sidekickUserId = sidekickUserId;
    this.userId = userId;
    this.verified = verified;
    this.migrated = migrated;
    this.hubId = hubId;
    this.hubIds = hubIds;
  }

  /**
   * @return The value of the {@code sidekickUserId} attribute
   */
  @JsonProperty
  @Override
  public long getSidekickUserId() {
    return sidekickUserId;
  }

  /**
   * @return The value of the {@code userId} attribute
   */
  @JsonProperty
  @Override
  public int getUserId() {
    return userId;
  }

  /**
   * @return The value of the {@code verified} attribute
   */
  @JsonProperty
  @Override
  public boolean isVerified() {
    return verified;
  }

  /**
   * @return The value of the {@code migrated} attribute
   */
  @JsonProperty
  @Override
  public boolean isMigrated() {
    return migrated;
  }

  /**
   * @return The value of the {@code hubId} attribute
   */
  @JsonProperty
  @Override
  public int getHubId() {
    return hubId;
  }

  /**
   * @return The value of the {@code hubIds} attribute
   */
  @JsonProperty
  @Override
  public Set<Integer> getHubIds() {
    return hubIds;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SidekickUserHubData#getSidekickUserId() sidekickUserId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for sidekickUserId
   * @return A modified copy of the {@code this} object
   */
  public final SidekickUserHub withSidekickUserId(long value) {
    // Returns this when the value is unchanged, so callers must not expect a distinct instance;
    // the other scalar with-methods follow the same rule.
    if (this.sidekickUserId == value) return this;
    return new SidekickUserHub(value, this.userId, this.verified, this.migrated, this.hubId, this.hubIds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SidekickUserHubData#getUserId() userId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for userId
   * @return A modified copy of the {@code this} object
   */
  public final SidekickUserHub withUserId(int value) {
    if (this.userId == value) return this;
    return new SidekickUserHub(this.sidekickUserId, value, this.verified, this.migrated, this.hubId, this.hubIds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SidekickUserHubData#isVerified() verified} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for verified
   * @return A modified copy of the {@code this} object
   */
  public final SidekickUserHub withVerified(boolean value) {
    if (this.verified == value) return this;
    return new SidekickUserHub(this.sidekickUserId, this.userId, value, this.migrated, this.hubId, this.hubIds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SidekickUserHubData#isMigrated() migrated} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for migrated
   * @return A modified copy of the {@code this} object
   */
  public final SidekickUserHub withMigrated(boolean value) {
    if (this.migrated == value) return this;
    return new SidekickUserHub(this.sidekickUserId, this.userId, this.verified, value, this.hubId, this.hubIds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SidekickUserHubData#getHubId() hubId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for hubId
   * @return A modified copy of the {@code this} object
   */
  public final SidekickUserHub withHubId(int value) {
    if (this.hubId == value) return this;
    return new SidekickUserHub(this.sidekickUserId, this.userId, this.verified, this.migrated, value, this.hubIds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SidekickUserHubData#getHubIds() hubIds}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final SidekickUserHub withHubIds(int... elements) {
    // Always builds a new instance, even when the ids match the current set. Duplicates collapse
    // in toSet, so withHubIds(4, 4, 9) yields the set [4, 9].
    ArrayList<Integer> list = new ArrayList<Integer>(elements.length);
    for (int i : elements) {
      list.add(i);
    }
    Set<Integer> newValue = SidekickUserHub.toSet(list);
    return new SidekickUserHub(this.sidekickUserId, this.userId, this.verified, this.migrated, this.hubId, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SidekickUserHubData#getHubIds() hubIds}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of hubIds elements to set
   * @return A modified copy of {@code this} object
   */
  public final SidekickUserHub withHubIds(Iterable<Integer> elements) {
    // Only the same set object short-circuits; an equal but distinct collection is still copied
    // into a new instance.
    if (this.hubIds == elements) return this;
    // Nulls are rejected with a NullPointerException rather than skipped. The copy means later
    // changes to elements do not reach this instance.
    Set<Integer> newValue = SidekickUserHub.toSet(SidekickUserHub.toList(elements, true, false));
    return new SidekickUserHub(this.sidekickUserId, this.userId, this.verified, this.migrated, this.hubId, newValue);
  }

  /**
   * This instance is equal to all instances of {@code SidekickUserHub} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof SidekickUserHub
        && equalTo((SidekickUserHub) another);
  }

  private boolean equalTo(SidekickUserHub another) {
    // hubIds is compared as a set, so instances holding the same ids in a different iteration
    // order are equal.
    return sidekickUserId == another.sidekickUserId
        && userId == another.userId
        && verified == another.verified
        && migrated == another.migrated
        && hubId == another.hubId
        && hubIds.equals(another.hubIds);
  }

  /**
   * Computes a hash code from attributes: {@code sidekickUserId}, {@code userId}, {@code verified}, {@code migrated}, {@code hubId}, {@code hubIds}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Combines fields in declaration order as h * 17 + field, wrapping on int overflow. With both
    // ids zero, both flags false (each hashing to 1237), hubId 0 and no hubIds, the steps give
    // 527, 8959, 153540, 2611417, 44394089 and 754699513. Set.hashCode sums element hashes, so it
    // agrees with the order-insensitive equals.
    int h = 31;
    h = h * 17 + Long.hashCode(sidekickUserId);
    h = h * 17 + userId;
    h = h * 17 + Boolean.hashCode(verified);
    h = h * 17 + Boolean.hashCode(migrated);
    h = h * 17 + hubId;
    h = h * 17 + hubIds.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code SidekickUserHub} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "SidekickUserHub{"
        + "sidekickUserId=" + sidekickUserId
        + ", userId=" + userId
        + ", verified=" + verified
        + ", migrated=" + migrated
        + ", hubId=" + hubId
        + ", hubIds=" + hubIds
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infra
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json implements SidekickUserHubData {
    /**
     * Each value has a companion flag so that a missing JSON property can be told apart from one
     * sent as 0 or false. fromJson forwards only flagged values, so a missing required property
     * makes build throw BuildException.
     */
    long sidekickUserId;
    boolean sidekickUserIdSet;
    int userId;
    boolean userIdSet;
    boolean verified;
    boolean verifiedSet;
    boolean migrated;
    boolean migratedSet;
    int hubId;
    boolean hubIdSet;
    /**
     * Defaults to empty, so JSON without hubIds builds an instance with no ids.
     */
    Set<Integer> hubIds = Collections.emptySet();

    @JsonProperty
    public void setSidekickUserId(long sidekickUserId) {
      this.sidekickUserId = sidekickUserId;
      this.sidekickUserIdSet = true;
    }

    @JsonProperty
    public void setUserId(int userId) {
      this.userId = userId;
      this.userIdSet = true;
    }

    @JsonProperty
    public void setVerified(boolean verified) {
      this.verified = verified;
      this.verifiedSet = true;
    }

    @JsonProperty
    public void setMigrated(boolean migrated) {
      this.migrated = migrated;
      this.migratedSet = true;
    }

    @JsonProperty
    public void setHubId(int hubId) {
      this.hubId = hubId;
      this.hubIdSet = true;
    }

    @JsonProperty
    public void setHubIds(Set<Integer> hubIds) {
      // No flag is kept for hubIds; a JSON null stored here is skipped in fromJson and also yields
      // an empty set.
      this.hubIds = hubIds;
    }

    /**
     * This type only carries parsed values for fromJson; its accessors always throw and are not
     * meant to be read.
     */
    @Override
    public long getSidekickUserId() { throw new UnsupportedOperationException(); }
    @Override
    public int getUserId() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isVerified() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isMigrated() { throw new UnsupportedOperationException(); }
    @Override
    public int getHubId() { throw new UnsupportedOperationException(); }
    @Override
    public Set<Integer> getHubIds() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infra
   */
  @Deprecated
  @JsonCreator
  static SidekickUserHub fromJson(Json json) {
    // Going through the builder applies the same required-attribute check as instances built in
    // code.
    SidekickUserHub.Builder builder = SidekickUserHub.builder();
    if (json.sidekickUserIdSet) {
      builder.setSidekickUserId(json.sidekickUserId);
    }
    if (json.userIdSet) {
      builder.setUserId(json.userId);
    }
    if (json.verifiedSet) {
      builder.setVerified(json.verified);
    }
    if (json.migratedSet) {
      builder.setMigrated(json.migrated);
    }
    if (json.hubIdSet) {
      builder.setHubId(json.hubId);
    }
    // Null here means the input sent hubIds as null; it is treated like an absent property.
    if (json.hubIds != null) {
      builder.addAllHubIds(json.hubIds);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link SidekickUserHubData} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SidekickUserHub instance
   */
  public static SidekickUserHub copyOf(SidekickUserHubData instance) {
    // Already-built instances are returned as is. Any other implementation is read through all six
    // accessors, so a Json instance would throw UnsupportedOperationException.
    if (instance instanceof SidekickUserHub) {
      return (SidekickUserHub) instance;
    }
    return SidekickUserHub.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link SidekickUserHub SidekickUserHub}.
   * <pre>
   * SidekickUserHub.builder()
   *    .setSidekickUserId(long) // required {@link SidekickUserHubData#getSidekickUserId() sidekickUserId}
   *    .setUserId(int) // required {@link SidekickUserHubData#getUserId() userId}
   *    .setVerified(boolean) // required {@link SidekickUserHubData#isVerified() verified}
   *    .setMigrated(boolean) // required {@link SidekickUserHubData#isMigrated() migrated}
   *    .setHubId(int) // required {@link SidekickUserHubData#getHubId() hubId}
   *    .addHubId|addHubIds(int) // {@link SidekickUserHubData#getHubIds() hubIds} elements
   *    .setHubIds(Iterable&amp;lt;Integer&amp;gt;) // all elements of {@link SidekickUserHubData#getHubIds() hubIds}
   *    .addAllHubIds(Iterable&amp;lt;Integer&amp;gt;) // add all {@link SidekickUserHubData#getHubIds() hubIds} elements
   *    .build();
   * </pre>
   * @return A new SidekickUserHub builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link SidekickUserHub SidekickUserHub}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * One bit per required attribute: 0x1f sets all five, each setter clears its own bit, and
     * build succeeds only at zero. Example: setting only sidekickUserId and hubId leaves 0x0e,
     * reported as userId, verified and migrated.
     */
    private static final long INIT_BIT_SIDEKICK_USER_ID = 0x1L;
    private static final long INIT_BIT_USER_ID = 0x2L;
    private static final long INIT_BIT_VERIFIED = 0x4L;
    private static final long INIT_BIT_MIGRATED = 0x8L;
    private static final long INIT_BIT_HUB_ID = 0x10L;
    private long initBits = 0x1fL;

    private long sidekickUserId;
    private int userId;
    private boolean verified;
    private boolean migrated;
    private int hubId;
    /**
     * Kept as a list in insertion order; duplicates are removed only when build passes it through
     * toSet.
     */
    private List<Integer> hubIds = new ArrayList<Integer>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code SidekickUserHubData} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(SidekickUserHubData instance) {
      // Scalars are overwritten but hubIds are appended, so calling from with two instances yields
      // the union of their ids.
      Objects.requireNonNull(instance, "instance");
      setSidekickUserId(instance.getSidekickUserId());
      setUserId(instance.getUserId());
      setVerified(instance.isVerified());
      setMigrated(instance.isMigrated());
      setHubId(instance.getHubId());
      addAllHubIds(instance.getHubIds());
      return this;
    }

    /**
     * Initializes the value for the {@link SidekickUserHubData#getSidekickUserId() sidekickUserId} attribute.
     * @param sidekickUserId The value for sidekickUserId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setSidekickUserId(long sidekickUserId) {
      this.sidekickUserId = sidekickUserId;
      initBits &= ~INIT_BIT_SIDEKICK_USER_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link SidekickUserHubData#getUserId() userId} attribute.
     * @param userId The value for userId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setUserId(int userId) {
      this.userId = userId;
      initBits &= ~INIT_BIT_USER_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link SidekickUserHubData#isVerified() verified} attribute.
     * @param verified The value for verified 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setVerified(boolean verified) {
      this.verified = verified;
      initBits &= ~INIT_BIT_VERIFIED;
      return this;
    }

    /**
     * Initializes the value for the {@link SidekickUserHubData#isMigrated() migrated} attribute.
     * @param migrated The value for migrated 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setMigrated(boolean migrated) {
      this.migrated = migrated;
      initBits &= ~INIT_BIT_MIGRATED;
      return this;
    }

    /**
     * Initializes the value for the {@link SidekickUserHubData#getHubId() hubId} attribute.
     * @param hubId The value for hubId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setHubId(int hubId) {
      this.hubId = hubId;
      initBits &= ~INIT_BIT_HUB_ID;
      return this;
    }

    /**
     * Adds one element to {@link SidekickUserHubData#getHubIds() hubIds} set.
     * @param element A hubIds element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addHubId(int element) {
      this.hubIds.add(element);
      return this;
    }

    /**
     * Adds elements to {@link SidekickUserHubData#getHubIds() hubIds} set.
     * @param elements An array of hubIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addHubIds(int... elements) {
      for (int i : elements) {
        this.hubIds.add(i);
      }
      return this;
    }

    /**
     * Sets or replaces all elements for {@link SidekickUserHubData#getHubIds() hubIds} set.
     * @param elements An iterable of hubIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setHubIds(Iterable<Integer> elements) {
      // Clearing happens first, so a null element part way through leaves the list cleared and
      // holding only the elements before it.
      this.hubIds.clear();
      return addAllHubIds(elements);
    }

    /**
     * Adds elements to {@link SidekickUserHubData#getHubIds() hubIds} set.
     * @param elements An iterable of hubIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllHubIds(Iterable<Integer> elements) {
      // The loop unboxes each element to int, so a null element throws NullPointerException.
      for (int element : elements) {
        this.hubIds.add(Objects.requireNonNull(element, "hubIds element"));
      }
      return this;
    }

    /**
     * Builds a new {@link SidekickUserHub SidekickUserHub}.
     * @return An immutable instance of SidekickUserHub
     * @throws BuildException if some required attributes are not set
     */
    public SidekickUserHub build() throws BuildException {
      // Throws before any instance exists. toSet copies the list, so the builder may be changed or
      // reused afterwards without affecting the result.
      checkRequiredAttributes();
      return new SidekickUserHub(
          sidekickUserId,
          userId,
          verified,
          migrated,
          hubId,
          toSet(hubIds));
    }

    private boolean sidekickUserIdIsSet() {
      return (initBits & INIT_BIT_SIDEKICK_USER_ID) == 0;
    }

    private boolean userIdIsSet() {
      return (initBits & INIT_BIT_USER_ID) == 0;
    }

    private boolean verifiedIsSet() {
      return (initBits & INIT_BIT_VERIFIED) == 0;
    }

    private boolean migratedIsSet() {
      return (initBits & INIT_BIT_MIGRATED) == 0;
    }

    private boolean hubIdIsSet() {
      return (initBits & INIT_BIT_HUB_ID) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any remaining bit means a required setter was never called; the message lists every
      // missing attribute, not just the first.
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if (!sidekickUserIdIsSet()) attributes.add("sidekickUserId");
      if (!userIdIsSet()) attributes.add("userId");
      if (!verifiedIsSet()) attributes.add("verified");
      if (!migratedIsSet()) attributes.add("migrated");
      if (!hubIdIsSet()) attributes.add("hubId");
      return "Cannot build SidekickUserHub, some of required attributes are not set " + attributes;
    }
  }

  /** Copies the elements into a list, optionally rejecting or skipping nulls. */
  private static <T> List<T> toList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    List<T> list;
    // A known-empty collection returns the shared empty list without allocating; other inputs,
    // including empty non-collection iterables, are copied into a new list.
    if (iterable instanceof Collection<?>) {
      if (((Collection<?>) iterable).size() == 0) return Collections.<T>emptyList();
      list = new ArrayList<>();
    } else {
      list = new ArrayList<>();
    }
    for (T element : iterable) {
      // Skipping is checked before rejecting, so with both flags true, nulls are dropped and never
      // throw.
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

  /** Returns an unmodifiable set of the list's elements in their original order. */
  private static <T> Set<T> toSet(List<T> list) {
    // Branches on the list size before duplicates are removed, so [5, 5] takes the default branch
    // and still yields the one-element set [5].
    switch (list.size()) {
      case 0:
        return Collections.<T>emptySet();
      case 1:
        return Collections.<T>singleton(list.get(0));
    default:
        // LinkedHashSet keeps the first occurrence of each id in list order; for example, [3, 1,
        // 3] becomes [3, 1].
        Set<T> set = new LinkedHashSet<>(list.size());
        set.addAll(list);
        return Collections.unmodifiableSet(set);
    }
  }
}
