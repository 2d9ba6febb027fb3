package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Defines input for querying on aggregated send stats
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class AggregatedSendStatsQuery implements AggregatedSendStatsQuerySpec {
  /**
   * Held as an unmodifiable view over an EnumMap, so iteration follows SendKey declaration order.
   */
  private final Map<SendKey, String> keySet;
  private final long startTimeMillis;
  private final long endTimeMillis;
  private final Set<BounceTypes.BounceCategory.ResponseType> responseTypes;
  private final int limit;
  private final SendKeySet sendKeySet;
  /**
   * Builder path. keySet is assigned first because the derived sendKeySet default reads
   * getKeySet(). Attributes the builder never set are filled from the interface defaults through
   * lazyAttributes. Once every final field is assigned, lazyAttributes is dropped.
   */
  private AggregatedSendStatsQuery(AggregatedSendStatsQueryBuilder builder) {
    this.keySet = copyToEnumMap(false, false, builder.keySet);
    this.startTimeMillis = builder.startTimeMillis;
    this.endTimeMillis = builder.endTimeMillis;
    // Only an explicit set call on the builder overrides the default, so an untouched builder
    // yields the interface's empty set.
    if (builder.isResponseTypesSet()) {
      lazyAttributes.setResponseTypes(copyToEnumSet(builder.responseTypes));
    }
    // Without setLimit the value comes from limitDefault, which the interface fixes at 100.
    if (builder.isLimitSet()) {
      lazyAttributes.setLimit(builder.limit);
    }
    this.responseTypes = lazyAttributes.getResponseTypes();
    this.limit = lazyAttributes.getLimit();
    // Resolved only after keySet, responseTypes and limit are in place. Any failure of the
    // SendKeySet lookup therefore surfaces during construction rather than on a later read.
    this.sendKeySet = lazyAttributes.getSendKeySet();
    // Null marks construction as finished. From here on the getters bypass the lazy path and
    // return the final fields.
    this.lazyAttributes = null;
  }

  /**
   * Used by the with* methods. responseTypes and limit are already resolved and are pushed into
   * lazyAttributes only so that sendKeySet is recomputed against the possibly new keySet.
   */
  private AggregatedSendStatsQuery(
      Map<SendKey, String> keySet,
      long startTimeMillis,
      long endTimeMillis,
      Set<BounceTypes.BounceCategory.ResponseType> responseTypes,
      int limit) {
    this.keySet = keySet;
    this.startTimeMillis = startTimeMillis;
    this.endTimeMillis = endTimeMillis;
    this.responseTypes = responseTypes;
    this.limit = limit;
    this.lazyAttributes.setResponseTypes(responseTypes);
    this.lazyAttributes.setLimit(limit);
    this.sendKeySet = lazyAttributes.getSendKeySet();
    this.lazyAttributes = null;
  }


  /**
   * Per-attribute state: 0 means not yet computed and 1 means computed. -1 means its initializer
   * is running, so meeting -1 on entry means an initializer has reached itself again.
   */
  private static final int STATE_IN_CYCLE = -1;
  private static final int STATE_UNINITIALIZED = 0;
  private static final int STATE_COMPUTED = 1;
  /**
   * Resolves defaulted and derived attributes exactly once while an instance is being constructed.
   * Each getter marks its attribute in-cycle before calling the default. A default that asks for
   * the same attribute, directly or through another default, then throws BuildException instead of
   * recursing.
   */
  final class LazyAttributes {
    private Set<BounceTypes.BounceCategory.ResponseType> responseTypes;
    private int responseTypesState;

    private LazyAttributes() {
    }

    Set<BounceTypes.BounceCategory.ResponseType> getResponseTypes() {
      if (responseTypesState == STATE_IN_CYCLE) {
        throw new BuildException(formatInitCycleMessage());
      }
      if (responseTypesState == STATE_UNINITIALIZED) {
        responseTypesState = STATE_IN_CYCLE;
        // The default is copied into an unmodifiable enum-based set, the same way explicit values
        // are.
        responseTypes = copyToEnumSet(responseTypesDefault());
        responseTypesState = STATE_COMPUTED;
      }
      return responseTypes;
    }

    /**
     * An explicit value marks the attribute computed, so its default is never consulted.
     */
    void setResponseTypes(Set<BounceTypes.BounceCategory.ResponseType> responseTypes) {
      this.responseTypes = responseTypes;
      responseTypesState = STATE_COMPUTED;
    }

    private int limit;
    private int limitState;
    int getLimit() {
      if (limitState == STATE_IN_CYCLE) {
        throw new BuildException(formatInitCycleMessage());
      }
      if (limitState == STATE_UNINITIALIZED) {
        limitState = STATE_IN_CYCLE;
        limit = limitDefault();
        limitState = STATE_COMPUTED;
      }
      return limit;
    }

    void setLimit(int limit) {
      this.limit = limit;
      limitState = STATE_COMPUTED;
    }

    private SendKeySet sendKeySet;
    private int sendKeySetState;
    SendKeySet getSendKeySet() {
      if (sendKeySetState == STATE_IN_CYCLE) {
        throw new BuildException(formatInitCycleMessage());
      }
      if (sendKeySetState == STATE_UNINITIALIZED) {
        sendKeySetState = STATE_IN_CYCLE;
        // A null derived set is rejected here, with sendKeySet named in the message.
        sendKeySet = Objects.requireNonNull(sendKeySetDefault(), "sendKeySet");
        sendKeySetState = STATE_COMPUTED;
      }
      return sendKeySet;
    }

    /**
     * Lists every attribute still marked in-cycle. For example, it gives [responseTypes,
     * sendKeySet] when those two defaults call each other.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (responseTypesState == STATE_IN_CYCLE) {
        attributes.add("responseTypes");
      }
      if (limitState == STATE_IN_CYCLE) {
        attributes.add("limit");
      }
      if (sendKeySetState == STATE_IN_CYCLE) {
        attributes.add("sendKeySet");
      }
      return "Cannot build AggregatedSendStatsQuery, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * The field initializer runs before either constructor body even though it appears below them.
   * The reference is non-null only while construction is in progress.
   */
  private transient volatile LazyAttributes lazyAttributes =
      new LazyAttributes();

  private Set<BounceTypes.BounceCategory.ResponseType> responseTypesDefault() {
    return AggregatedSendStatsQuerySpec.super.getResponseTypes();
  }

  /**
   * @return the send keys and their values to query on
   */
  @JsonProperty
  @Override
  public Map<SendKey, String> getKeySet() {
    return keySet;
  }

  /**
   * Start of the queried time range, in milliseconds since the epoch.
   * @return the start of the queried time range in milliseconds
   */
  @JsonProperty
  @Override
  public long getStartTimeMillis() {
    return startTimeMillis;
  }

  /**
   * End of the queried time range, in milliseconds since the epoch.
   * @return the end of the queried time range in milliseconds
   */
  @JsonProperty
  @Override
  public long getEndTimeMillis() {
    return endTimeMillis;
  }

  /**
   * Set of {@code ResponseType}s to return in response.
   * @return set of {@code ResponseType}s to return in response
   */
  @JsonProperty
  @Override
  public Set<BounceTypes.BounceCategory.ResponseType> getResponseTypes() {
    // Read once into a local so the null check and the call see the same reference.
    LazyAttributes lazyAttributes = this.lazyAttributes;
    return lazyAttributes != null
        ? lazyAttributes.getResponseTypes()
        : this.responseTypes;
  }

  private int limitDefault() {
    return AggregatedSendStatsQuerySpec.super.getLimit();
  }



  /**
   * @return maximum number of entries to return in response. Defaults to {@code 100}.
   */
  @JsonProperty
  @Override
  public int getLimit() {
    LazyAttributes lazyAttributes = this.lazyAttributes;
    return lazyAttributes != null
        ? lazyAttributes.getLimit()
        : this.limit;
  }

  private SendKeySet sendKeySetDefault() {
    return AggregatedSendStatsQuerySpec.super.getSendKeySet();
  }


  /**
   * {@code SendKeySet} describing {@code getKeySet().keySet()} entries.
   */
  @JsonProperty
  @Override
  public SendKeySet getSendKeySet() {
    LazyAttributes lazyAttributes = this.lazyAttributes;
    return lazyAttributes != null
        ? lazyAttributes.getSendKeySet()
        : this.sendKeySet;
  }

  /**
   * Copy the current immutable object by replacing the {@link AggregatedSendStatsQuerySpec#getKeySet() keySet} map with the specified map.
   * Nulls are not permitted as keys or values.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param entries The entries to use as the keySet map
   * @return A modified copy of {@code this} object
   */
  public final AggregatedSendStatsQuery withKeySet(Map<SendKey, ? extends String> entries) {
    // Reference check only. An equal but distinct map still produces a copy and a fresh sendKeySet
    // lookup.
    if (this.keySet == entries) return this;
    // Null values are rejected. An empty map of any type yields an empty keySet.
    Map<SendKey, String> newValue = copyToEnumMap(true, false, entries);
    // validated runs check(), so the copy must still satisfy the time-range and limit rules.
    return validated(new AggregatedSendStatsQuery(newValue, this.startTimeMillis, this.endTimeMillis, this.responseTypes, this.limit));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AggregatedSendStatsQuerySpec#getStartTimeMillis() startTimeMillis} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for startTimeMillis
   * @return A modified copy of the {@code this} object
   */
  public final AggregatedSendStatsQuery withStartTimeMillis(long value) {
    // Example: with endTimeMillis 5000, withStartTimeMillis(5000) is rejected by check() because
    // start must be strictly less than end.
    if (this.startTimeMillis == value) return this;
    return validated(new AggregatedSendStatsQuery(this.keySet, value, this.endTimeMillis, this.responseTypes, this.limit));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AggregatedSendStatsQuerySpec#getEndTimeMillis() endTimeMillis} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for endTimeMillis
   * @return A modified copy of the {@code this} object
   */
  public final AggregatedSendStatsQuery withEndTimeMillis(long value) {
    // Moving the end to or below startTimeMillis is rejected by check().
    if (this.endTimeMillis == value) return this;
    return validated(new AggregatedSendStatsQuery(this.keySet, this.startTimeMillis, value, this.responseTypes, this.limit));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link AggregatedSendStatsQuerySpec#getResponseTypes() responseTypes}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final AggregatedSendStatsQuery withResponseTypes(BounceTypes.BounceCategory.ResponseType... elements) {
    // There is no identity shortcut: the array is always copied, and a null element throws.
    Set<BounceTypes.BounceCategory.ResponseType> newValue = copyToEnumSet(Arrays.asList(elements));
    return validated(new AggregatedSendStatsQuery(this.keySet, this.startTimeMillis, this.endTimeMillis, newValue, this.limit));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link AggregatedSendStatsQuerySpec#getResponseTypes() responseTypes}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of responseTypes elements to set
   * @return A modified copy of {@code this} object
   */
  public final AggregatedSendStatsQuery withResponseTypesIterable(Iterable<BounceTypes.BounceCategory.ResponseType> elements) {
    // Returns this only when the caller passes back the very set this instance holds.
    if (this.responseTypes == elements) return this;
    Set<BounceTypes.BounceCategory.ResponseType> newValue = copyToEnumSet(elements);
    return validated(new AggregatedSendStatsQuery(this.keySet, this.startTimeMillis, this.endTimeMillis, newValue, this.limit));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AggregatedSendStatsQuerySpec#getLimit() limit} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for limit
   * @return A modified copy of the {@code this} object
   */
  public final AggregatedSendStatsQuery withLimit(int value) {
    // A negative limit is rejected by check().
    if (this.limit == value) return this;
    return validated(new AggregatedSendStatsQuery(this.keySet, this.startTimeMillis, this.endTimeMillis, this.responseTypes, value));
  }

  /**
   * This instance is equal to all instances of {@code AggregatedSendStatsQuery} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof AggregatedSendStatsQuery
        && equalTo((AggregatedSendStatsQuery) another);
  }

  /**
   * sendKeySet takes part as well, matching the attribute list used by hashCode.
   */
  private boolean equalTo(AggregatedSendStatsQuery another) {
    return keySet.equals(another.keySet)
        && startTimeMillis == another.startTimeMillis
        && endTimeMillis == another.endTimeMillis
        && responseTypes.equals(another.responseTypes)
        && limit == another.limit
        && sendKeySet.equals(another.sendKeySet);
  }

  /**
   * Computes a hash code from attributes: {@code keySet}, {@code startTimeMillis}, {@code endTimeMillis}, {@code responseTypes}, {@code limit}, {@code sendKeySet}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Seed 31, then multiply by 17 and add each attribute's hash. int overflow simply wraps. The
    // attributes are the same ones equals compares, so equal instances hash alike.
    int h = 31;
    h = h * 17 + keySet.hashCode();
    h = h * 17 + Long.hashCode(startTimeMillis);
    h = h * 17 + Long.hashCode(endTimeMillis);
    h = h * 17 + responseTypes.hashCode();
    h = h * 17 + limit;
    h = h * 17 + sendKeySet.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "AggregatedSendStatsQuery{"
        + "keySet=" + keySet
        + ", startTimeMillis=" + startTimeMillis
        + ", endTimeMillis=" + endTimeMillis
        + ", responseTypes=" + responseTypes
        + ", limit=" + limit
        + ", sendKeySet=" + sendKeySet
        + "}";
  }

  /**
   * Jackson deserialization target. Each scalar carries a *Set flag so fromJson can tell an absent
   * property from an explicit zero. The getters throw because this object only stages values for
   * fromJson.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class AggregatedSendStatsQueryJson implements AggregatedSendStatsQuerySpec {
    @Nullable Map<SendKey, String> keySet;
    long startTimeMillis;
    boolean startTimeMillisSet;
    long endTimeMillis;
    boolean endTimeMillisSet;
    /**
     * This empty default never reaches the builder unless setResponseTypes ran, since fromJson
     * forwards the value only when responseTypesSet is true.
     */
    Set<BounceTypes.BounceCategory.ResponseType> responseTypes = Collections.emptySet();
    boolean responseTypesSet;
    int limit;
    boolean limitSet;

    @JsonProperty public void setKeySet(Map<SendKey, String> keySet) {
      this.keySet = keySet;
    }

    @JsonProperty public void setStartTimeMillis(long startTimeMillis) {
      this.startTimeMillis = startTimeMillis;
      this.startTimeMillisSet = true;
    }

    @JsonProperty public void setEndTimeMillis(long endTimeMillis) {
      this.endTimeMillis = endTimeMillis;
      this.endTimeMillisSet = true;
    }

    @JsonProperty public void setResponseTypes(Set<BounceTypes.BounceCategory.ResponseType> responseTypes) {
      this.responseTypes = responseTypes;
      this.responseTypesSet = true;
    }

    @JsonProperty public void setLimit(int limit) {
      this.limit = limit;
      this.limitSet = true;
    }

    @Override
    public Map<SendKey, String> getKeySet() { throw new UnsupportedOperationException(); }

    @Override
    public long getStartTimeMillis() { throw new UnsupportedOperationException(); }

    @Override
    public long getEndTimeMillis() { throw new UnsupportedOperationException(); }

    @Override
    public Set<BounceTypes.BounceCategory.ResponseType> getResponseTypes() { throw new UnsupportedOperationException(); }

    @Override
    public int getLimit() { throw new UnsupportedOperationException(); }

    @Override
    public SendKeySet getSendKeySet() { throw new UnsupportedOperationException(); }

  }

  /**
   * Forwards only the properties that were present. A missing startTimeMillis or endTimeMillis
   * makes build throw BuildException. A missing responseTypes or limit falls back to the interface
   * defaults, an empty set and 100.
   */
  @Deprecated
  @JsonCreator
  static AggregatedSendStatsQuery fromJson(AggregatedSendStatsQueryJson json) {
    AggregatedSendStatsQueryBuilder builder = AggregatedSendStatsQuery.builder();
    // An absent or null keySet in the JSON leaves the builder map empty.
    if (json.keySet != null) {
      builder.putAllKeySet(json.keySet);
    }
    if (json.startTimeMillisSet) {
      builder.setStartTimeMillis(json.startTimeMillis);
    }
    if (json.endTimeMillisSet) {
      builder.setEndTimeMillis(json.endTimeMillis);
    }
    if (json.responseTypesSet) {
      builder.setResponseTypes(json.responseTypes);
    }
    if (json.limitSet) {
      builder.setLimit(json.limit);
    }
    return builder.build();
  }

  /**
   * Both build and every with* method pass through here, so check() holds for each instance they
   * create.
   */
  private static AggregatedSendStatsQuery validated(AggregatedSendStatsQuery instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link AggregatedSendStatsQuerySpec} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AggregatedSendStatsQuery instance
   */
  public static AggregatedSendStatsQuery copyOf(AggregatedSendStatsQuerySpec instance) {
    // An instance of this class is returned unchanged and is not re-validated.
    if (instance instanceof AggregatedSendStatsQuery) {
      return (AggregatedSendStatsQuery) instance;
    }
    return AggregatedSendStatsQuery.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@code AggregatedSendStatsQuery AggregatedSendStatsQuery}.
   * @return A new AggregatedSendStatsQuery builder
   */
  public static AggregatedSendStatsQueryBuilder builder() {
    return new AggregatedSendStatsQueryBuilder();
  }

  /**
   * Builds instances of type {@link AggregatedSendStatsQuery AggregatedSendStatsQuery}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code AggregatedSendStatsQueryBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class AggregatedSendStatsQueryBuilder {
    /**
     * Required and optional flags live in separate words, which is why the same bit values appear
     * twice.
     */
    private static final long START_TIME_MILLIS_REQUIRED_BIT = 0x1L;
    private static final long END_TIME_MILLIS_REQUIRED_BIT = 0x2L;

    private static final long RESPONSE_TYPES_SET_BIT = 0x1L;
    private static final long LIMIT_SET_BIT = 0x2L;
    /**
     * Both required bits start set. Each setter clears its own bit, and build refuses while any
     * bit remains.
     */
    private long requiredBits = START_TIME_MILLIS_REQUIRED_BIT | END_TIME_MILLIS_REQUIRED_BIT;
    private long optionalBits;

    private EnumMap<SendKey, String> keySet = new EnumMap<>(SendKey.class);
    private long startTimeMillis;
    private long endTimeMillis;
    private EnumSet<BounceTypes.BounceCategory.ResponseType> responseTypes = EnumSet.noneOf(BounceTypes.BounceCategory.ResponseType.class);
    private int limit;

    private AggregatedSendStatsQueryBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AggregatedSendStatsQuerySpec} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final AggregatedSendStatsQueryBuilder mergeFrom(AggregatedSendStatsQuerySpec instance) {
      // keySet entries and responseTypes are added to what the builder already holds, while the
      // times and limit overwrite. limit is always marked set, even when the source merely reports
      // its default.
      Objects.requireNonNull(instance, "instance");
      putAllKeySet(instance.getKeySet());
      setStartTimeMillis(instance.getStartTimeMillis());
      setEndTimeMillis(instance.getEndTimeMillis());
      addAllResponseTypes(instance.getResponseTypes());
      setLimit(instance.getLimit());
      return this;
    }

    /**
     * Put one entry to the {@link AggregatedSendStatsQuerySpec#getKeySet() keySet} map.
     * @param entry The key and value entry
     * @return {@code this} builder for use in a chained invocation
     */
    public final AggregatedSendStatsQueryBuilder putKeySetEntry(Map.Entry<SendKey, ? extends String> entry) {
      SendKey k = entry.getKey();
      String v = entry.getValue();
      this.keySet.put(Objects.requireNonNull(k, "keySet key"), Objects.requireNonNull(v, "keySet value"));
      return this;
    }

    /**
     * Put one entry to the {@link AggregatedSendStatsQuerySpec#getKeySet() keySet} map. Nulls are not permitted
     * @param key The key in the keySet map
     * @param value The associated value in the keySet map
     * @return {@code this} builder for use in a chained invocation
     */
    public final AggregatedSendStatsQueryBuilder putKeySet(SendKey key, String value) {
      this.keySet.put(Objects.requireNonNull(key, "keySet key"), Objects.requireNonNull(value, "keySet value"));
      return this;
    }

    /**
     * Sets or replaces all mappings from the specified map as entries for the {@link AggregatedSendStatsQuerySpec#getKeySet() keySet} map. Nulls are not permitted
     * @param entries The entries that will be added to the keySet map
     * @return {@code this} builder for use in a chained invocation
     */
    public final AggregatedSendStatsQueryBuilder setKeySet(Map<SendKey, ? extends String> entries) {
      keySet.clear();
      return putAllKeySet(entries);
    }

    /**
     * Put all mappings from the specified map as entries to {@link AggregatedSendStatsQuerySpec#getKeySet() keySet} map. Nulls are not permitted
     * @param entries The entries that will be added to the keySet map
     * @return {@code this} builder for use in a chained invocation
     */
    public final AggregatedSendStatsQueryBuilder putAllKeySet(Map<SendKey, ? extends String> entries) {
      for (Map.Entry<SendKey, ? extends String> e : entries.entrySet()) {
        SendKey k = e.getKey();
        String v = e.getValue();
        this.keySet.put(
            Objects.requireNonNull(k, "keySet key"),
            Objects.requireNonNull(v, "keySet value"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link AggregatedSendStatsQuerySpec#getStartTimeMillis() startTimeMillis} attribute.
     * @param startTimeMillis The value for startTimeMillis 
     * @return {@code this} builder for use in a chained invocation
     */
    public final AggregatedSendStatsQueryBuilder setStartTimeMillis(long startTimeMillis) {
      this.startTimeMillis = startTimeMillis;
      requiredBits &= ~START_TIME_MILLIS_REQUIRED_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AggregatedSendStatsQuerySpec#getEndTimeMillis() endTimeMillis} attribute.
     * @param endTimeMillis The value for endTimeMillis 
     * @return {@code this} builder for use in a chained invocation
     */
    public final AggregatedSendStatsQueryBuilder setEndTimeMillis(long endTimeMillis) {
      this.endTimeMillis = endTimeMillis;
      requiredBits &= ~END_TIME_MILLIS_REQUIRED_BIT;
      return this;
    }

    /**
     * Adds one element to {@link AggregatedSendStatsQuerySpec#getResponseTypes() responseTypes} set.
     * @param element A responseTypes element
     * @return {@code this} builder for use in a chained invocation
     */
    public final AggregatedSendStatsQueryBuilder addResponseType(BounceTypes.BounceCategory.ResponseType element) {
      this.responseTypes.add(Objects.requireNonNull(element, "responseTypes element"));
      // Marks responseTypes explicit even if the resulting set equals the default.
      optionalBits |= RESPONSE_TYPES_SET_BIT;
      return this;
    }

    /**
     * Adds elements to {@link AggregatedSendStatsQuerySpec#getResponseTypes() responseTypes} set.
     * @param elements An array of responseTypes elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final AggregatedSendStatsQueryBuilder addResponseTypes(BounceTypes.BounceCategory.ResponseType... elements) {
      for (BounceTypes.BounceCategory.ResponseType element : elements) {
        this.responseTypes.add(Objects.requireNonNull(element, "responseTypes element"));
      }
      optionalBits |= RESPONSE_TYPES_SET_BIT;
      return this;
    }

    /**
     * Sets or replaces all elements for {@link AggregatedSendStatsQuerySpec#getResponseTypes() responseTypes} set.
     * @param elements An iterable of responseTypes elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final AggregatedSendStatsQueryBuilder setResponseTypes(Iterable<BounceTypes.BounceCategory.ResponseType> elements) {
      // An empty iterable still sets RESPONSE_TYPES_SET_BIT through addAllResponseTypes, giving an
      // explicitly empty set.
      this.responseTypes.clear();
      return addAllResponseTypes(elements);
    }

    /**
     * Adds elements to {@link AggregatedSendStatsQuerySpec#getResponseTypes() responseTypes} set.
     * @param elements An iterable of responseTypes elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final AggregatedSendStatsQueryBuilder addAllResponseTypes(Iterable<BounceTypes.BounceCategory.ResponseType> elements) {
      // A null element throws part-way through, and the elements before it stay added.
      for (BounceTypes.BounceCategory.ResponseType element : elements) {
        this.responseTypes.add(Objects.requireNonNull(element, "responseTypes element"));
      }
      optionalBits |= RESPONSE_TYPES_SET_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AggregatedSendStatsQuerySpec#getLimit() limit} attribute.
     * @param limit The value for limit 
     * @return {@code this} builder for use in a chained invocation
     */
    public final AggregatedSendStatsQueryBuilder setLimit(int limit) {
      this.limit = limit;
      optionalBits |= LIMIT_SET_BIT;
      return this;
    }

    /**
     * Builds a new {@link AggregatedSendStatsQuery AggregatedSendStatsQuery}.
     * @return An immutable instance of AggregatedSendStatsQuery
     * @throws BuildException if a required attribute was not initialized
     */
    public AggregatedSendStatsQuery build() throws BuildException {
      // Missing required attributes are reported by name first, before check() would see their
      // zero values.
      throwIfMissingAttributes();
      return AggregatedSendStatsQuery.validated(new AggregatedSendStatsQuery(this));
    }

    private boolean isResponseTypesSet() {
      return (optionalBits & RESPONSE_TYPES_SET_BIT) != 0;
    }

    private boolean isLimitSet() {
      return (optionalBits & LIMIT_SET_BIT) != 0;
    }

    private boolean isStartTimeMillisSet() {
      return (requiredBits & START_TIME_MILLIS_REQUIRED_BIT) == 0;
    }

    private boolean isEndTimeMillisSet() {
      return (requiredBits & END_TIME_MILLIS_REQUIRED_BIT) == 0;
    }

    private void throwIfMissingAttributes() throws BuildException {
      if (requiredBits != 0) {
        throw new BuildException(formatMissingAttributes());
      }
    }

    /**
     * Example: if only setStartTimeMillis was called, the message ends with [endTimeMillis].
     */
    private String formatMissingAttributes() {
      List<String> attributes = new ArrayList<>();
      if (!isStartTimeMillisSet()) attributes.add("startTimeMillis");
      if (!isEndTimeMillisSet()) attributes.add("endTimeMillis");
      return "Cannot build AggregatedSendStatsQuery, some of required attributes are not set " + attributes;
    }
  }

  /**
   * When preserveNulls is true, a null element throws. When nullAsEmpty is true, null elements are
   * skipped. The Collection branch differs only by returning early on empty input.
   */
  private static <T> List<T> copyToList(Iterable<? extends T> iterable, boolean preserveNulls, boolean nullAsEmpty) {
    if (iterable instanceof Collection<?>) {
      if (((Collection<?>) iterable).size() == 0) {
        return Collections.emptyList();
      }
      List<T> list = new ArrayList<>();
      for (T element : iterable) {
        if (nullAsEmpty && element == null) {
          continue;
        }
        if (preserveNulls) {
          Objects.requireNonNull(element, "element");
        }
        list.add(element);
      }
      return list;
    }
    List<T> list = new ArrayList<>();
    for (T element : iterable) {
      if (nullAsEmpty && element == null) {
        continue;
      }
      if (preserveNulls) {
        Objects.requireNonNull(element, "element");
      }
      list.add(element);
    }
    return list;
  }

  /**
   * EnumSet input is copied wholesale. Otherwise zero elements give the shared empty set and one
   * element gives a singleton. These are not EnumSets but compare equal to one under the Set
   * contract. Null elements throw.
   */
  private static <T extends Enum<T>> Set<T> copyToEnumSet(Iterable<T> iterable) {
    if (iterable instanceof EnumSet<?>) {
      return Collections.unmodifiableSet(EnumSet.copyOf((EnumSet<T>) iterable));
    }
    List<T> list = copyToList(iterable, true, false);
    switch (list.size()) {
    case 0: 
      return Collections.emptySet();
    case 1:
      return Collections.singleton(list.get(0));
    default: 
      return Collections.unmodifiableSet(EnumSet.copyOf(list));
    }
  }

  /**
   * Returns an unmodifiable view over a fresh EnumMap copy of the input, or an empty map when the
   * input is empty.
   */
  private static <K extends Enum<K>, V> Map<K, V> copyToEnumMap(boolean preserveNulls, boolean filterNulls, Map<K, ? extends V> map) {
    if (map.isEmpty()) {
      return Collections.emptyMap();
    }
    final EnumMap<K, V> copy = new EnumMap<>(map);
    if (preserveNulls || filterNulls) {
      for (Iterator<? extends V> i = map.values().iterator(); i.hasNext(); ) {
        V v = i.next();
        if (preserveNulls) {
          Objects.requireNonNull(v, "value");
        } else
        if (filterNulls && v == null) {
          i.remove();
        }
      }
    }
    return Collections.unmodifiableMap(copy);
  }
}
