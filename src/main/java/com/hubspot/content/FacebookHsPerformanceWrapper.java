package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable implementation of {@link FacebookHsPerformanceWrapperSpec}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class FacebookHsPerformanceWrapper implements FacebookHsPerformanceWrapperSpec {
  /**
   * Always an unmodifiable map or an empty/singleton map from copyFiltered, so the getter can hand
   * it out without copying.
   */
  private final java.util.Map<java.lang.Long, ImmutableHSPerformanceReportAndDeals> performanceReports;
  private final @javax.annotation.Nullable java.lang.String currencyCode;
  private final com.hubspot.content.RoiSetting roiSetting;
  private final @javax.annotation.Nullable com.hubspot.content.PortalLeadEconomics leadCost;

  /**
   * Stores its arguments as given, with no copy or null check. Every caller passes a map from
   * copyFiltered or this instance's own map, and a roiSetting already checked non-null.
   */
  private FacebookHsPerformanceWrapper(
      java.util.Map<java.lang.Long, ImmutableHSPerformanceReportAndDeals> performanceReports,
      @javax.annotation.Nullable java.lang.String currencyCode,
      com.hubspot.content.RoiSetting roiSetting,
      @javax.annotation.Nullable com.hubspot.content.PortalLeadEconomics leadCost) {
    this.performanceReports = performanceReports;
    this.currencyCode = currencyCode;
    this.roiSetting = roiSetting;
    this.leadCost = leadCost;
  }

  /**
   * Returns the map of performance reports and deals, keyed by id.
   */
  @Override
  @JsonProperty
  public java.util.Map<java.lang.Long, ImmutableHSPerformanceReportAndDeals> getPerformanceReports() {
    return performanceReports;
  }

  /**
   * Returns the currency code, if present.
   */
  @Override
  @JsonProperty
  public java.util.Optional<java.lang.String> getCurrencyCode() {
    return java.util.Optional.ofNullable(currencyCode);
  }

  /**
   * Returns the ROI setting.
   */
  @Override
  @JsonProperty
  public com.hubspot.content.RoiSetting getRoiSetting() {
    return roiSetting;
  }

  /**
   * Returns the lead cost, if present.
   */
  @Override
  @JsonProperty
  public java.util.Optional<com.hubspot.content.PortalLeadEconomics> getLeadCost() {
    return java.util.Optional.ofNullable(leadCost);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FacebookHsPerformanceWrapperSpec#getPerformanceReports() performanceReports} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * <p>Keys are copied using {@link java.util.Objects#requireNonNull(Object, String)} null check and retained in iteration order.
   * <p>Values are copied using {@link java.util.Objects#requireNonNull(Object, String)} null check and retained in iteration order.
   * @param entries The entries that will be added to the Hs performance report and deals map
   * @return A modified copy of {@code this} object
   */
  public final FacebookHsPerformanceWrapper withPerformanceReports(Map<Long, ? extends ImmutableHSPerformanceReportAndDeals> entries) {
    // This is a reference check only. An equal map held in a different instance is still copied
    // into a new object.
    if (this.performanceReports == entries) return this;
    // denyNulls is true here, so a null key or value throws NullPointerException with "key" or
    // "value" and no new object is made.
    Map<Long, ImmutableHSPerformanceReportAndDeals> newValue = copyFiltered(true, false, entries);
    return new FacebookHsPerformanceWrapper(newValue, this.currencyCode, this.roiSetting, this.leadCost);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FacebookHsPerformanceWrapperSpec#getCurrencyCode() currencyCode} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for currencyCode (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final FacebookHsPerformanceWrapper withCurrencyCode(@javax.annotation.Nullable String value) {
    // currencyCode uses equals, while leadCost below uses ==. So an equal string returns this, but
    // an equal yet distinct leadCost creates a new instance.
    if (Objects.equals(this.currencyCode, value)) return this;
    return new FacebookHsPerformanceWrapper(this.performanceReports, value, this.roiSetting, this.leadCost);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link FacebookHsPerformanceWrapperSpec#getCurrencyCode() currencyCode} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param optional An optional value for currencyCode
   * @return A modified copy of {@code this} object
   */
  public final FacebookHsPerformanceWrapper withCurrencyCodeOptional(Optional<String> optional) {
    // An empty Optional clears currencyCode to null.
    @javax.annotation.Nullable java.lang.String value = optional.orElse(null);
    if (Objects.equals(this.currencyCode, value)) return this;
    return new FacebookHsPerformanceWrapper(this.performanceReports, value, this.roiSetting, this.leadCost);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FacebookHsPerformanceWrapperSpec#getRoiSetting() roiSetting} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for roiSetting
   * @return A modified copy of {@code this} object
   */
  public final FacebookHsPerformanceWrapper withRoiSetting(com.hubspot.content.RoiSetting value) {
    // roiSetting is never null on a built instance, so passing null always gets past this check
    // and throws in requireNonNull.
    if (this.roiSetting == value) return this;
    com.hubspot.content.RoiSetting newValue = Objects.requireNonNull(value, "roiSetting");
    return new FacebookHsPerformanceWrapper(this.performanceReports, this.currencyCode, newValue, this.leadCost);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FacebookHsPerformanceWrapperSpec#getLeadCost() leadCost} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for leadCost (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final FacebookHsPerformanceWrapper withLeadCost(@javax.annotation.Nullable com.hubspot.content.PortalLeadEconomics value) {
    // This is a reference check only. A leadCost that is equal but a different object still yields
    // a new instance.
    if (this.leadCost == value) return this;
    return new FacebookHsPerformanceWrapper(this.performanceReports, this.currencyCode, this.roiSetting, value);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link FacebookHsPerformanceWrapperSpec#getLeadCost() leadCost} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional An optional value for leadCost
   * @return A modified copy of {@code this} object
   */
  public final FacebookHsPerformanceWrapper withLeadCostOptional(Optional<com.hubspot.content.PortalLeadEconomics> optional) {
    // An empty Optional clears leadCost to null.
    @javax.annotation.Nullable com.hubspot.content.PortalLeadEconomics value = optional.orElse(null);
    if (this.leadCost == value) return this;
    return new FacebookHsPerformanceWrapper(this.performanceReports, this.currencyCode, this.roiSetting, value);
  }

  /**
   * This instance is equal to all instances of {@code FacebookHsPerformanceWrapper} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@javax.annotation.Nullable Object another) {
    if (this == another) return true;
    return another instanceof FacebookHsPerformanceWrapper
        && equalTo((FacebookHsPerformanceWrapper) another);
  }

  private boolean equalTo(FacebookHsPerformanceWrapper another) {
    // The map comparison ignores iteration order. roiSetting.equals needs no null guard because
    // roiSetting is never null.
    return performanceReports.equals(another.performanceReports)
        && Objects.equals(currencyCode, another.currencyCode)
        && roiSetting.equals(another.roiSetting)
        && Objects.equals(leadCost, another.leadCost);
  }

  /**
   * Computes a hash code from attributes: {@code performanceReports}, {@code currencyCode}, {@code roiSetting}, {@code leadCost}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // This uses the same four fields as equalTo, which keeps equal objects at equal hashes. Int
    // overflow wraps silently. With every field hash 0 the result is 31·17^4 = 2589151.
    int h = 31;
    h = h * 17 + performanceReports.hashCode();
    h = h * 17 + Objects.hashCode(currencyCode);
    h = h * 17 + roiSetting.hashCode();
    h = h * 17 + Objects.hashCode(leadCost);
    return h;
  }

  /**
   * Prints the immutable value {@code FacebookHsPerformanceWrapper} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("FacebookHsPerformanceWrapper{");
    // The map's label differs from the field name and matches the builder's null-check messages.
    // Absent optionals are left out of the output entirely.
    builder.append("hsPerformanceReportAndDealsMap=").append(performanceReports);
    if (currencyCode != null) {
      builder.append(", ");
      builder.append("currencyCode=").append(currencyCode);
    }
    builder.append(", ");
    builder.append("roiSetting=").append(roiSetting);
    if (leadCost != null) {
      builder.append(", ");
      builder.append("leadCost=").append(leadCost);
    }
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  @Deprecated
  static final class DeserializationBuilder implements FacebookHsPerformanceWrapperSpec {
    /**
     * Required and map fields start as null so fromDeserialization can tell "absent from JSON"
     * apart from an empty value. The Optional fields start empty.
     */
    @Nullable Map<Long, ImmutableHSPerformanceReportAndDeals> performanceReports;
    java.util.Optional<java.lang.String> currencyCode = java.util.Optional.empty();
    @Nullable RoiSetting roiSetting;
    Optional<PortalLeadEconomics> leadCost = Optional.empty();
    /**
     * @param performanceReports Parameter initialization for {@link FacebookHsPerformanceWrapperSpec#getPerformanceReports() performanceReports}
     */
    @JsonProperty
    public void setPerformanceReports(Map<Long, ImmutableHSPerformanceReportAndDeals> performanceReports) {
      this.performanceReports = performanceReports;
    }
    /**
     * @param currencyCode Parameter initialization for {@link FacebookHsPerformanceWrapperSpec#getCurrencyCode() currencyCode}
     */
    @JsonProperty
    public void setCurrencyCode(java.util.Optional<java.lang.String> currencyCode) {
      this.currencyCode = currencyCode;
    }
    /**
     * @param roiSetting Parameter initialization for {@link FacebookHsPerformanceWrapperSpec#getRoiSetting() roiSetting}
     */
    @JsonProperty
    public void setRoiSetting(RoiSetting roiSetting) {
      this.roiSetting = roiSetting;
    }
    /**
     * @param leadCost Parameter initialization for {@link FacebookHsPerformanceWrapperSpec#getLeadCost() leadCost}
     */
    @JsonProperty
    public void setLeadCost(Optional<PortalLeadEconomics> leadCost) {
      this.leadCost = leadCost;
    }
    /**
     * The getters exist only to satisfy the interface. Nothing reads them, and any call throws.
     */
    @Override
    public Map<Long, ImmutableHSPerformanceReportAndDeals> getPerformanceReports() { throw new UnsupportedOperationException(); }
    @Override
    public java.util.Optional<java.lang.String> getCurrencyCode() { throw new UnsupportedOperationException(); }
    @Override
    public RoiSetting getRoiSetting() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<PortalLeadEconomics> getLeadCost() { throw new UnsupportedOperationException(); }
  }
  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static FacebookHsPerformanceWrapper fromDeserialization(DeserializationBuilder json) {
    // A missing performanceReports yields an empty map. A missing roiSetting makes build() throw
    // BuildException. A null key or value in the map throws NullPointerException.
    FacebookHsPerformanceWrapper.FacebookHsPerformanceWrapperBuilder builder = FacebookHsPerformanceWrapper.builder();
    if (json.performanceReports != null) {
      builder.putAllPerformanceReports(json.performanceReports);
    }
    // Guards against a null Optional, in case JSON null reaches the setter as null rather than as
    // empty.
    if (json.currencyCode != null) {
      builder.setCurrencyCodeOptional(json.currencyCode);
    }
    if (json.roiSetting != null) {
      builder.setRoiSetting(json.roiSetting);
    }
    if (json.leadCost != null) {
      builder.setLeadCostOptional(json.leadCost);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link FacebookHsPerformanceWrapperSpec} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable FacebookHsPerformanceWrapper instance
   */
  public static FacebookHsPerformanceWrapper copyOf(FacebookHsPerformanceWrapperSpec instance) {
    // An existing instance is returned as is, with no copy. Any other implementation must return a
    // non-null roiSetting, or copyFrom throws.
    if (instance instanceof FacebookHsPerformanceWrapper) {
      return (FacebookHsPerformanceWrapper) instance;
    }
    return FacebookHsPerformanceWrapper.builder()
        .copyFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link FacebookHsPerformanceWrapper FacebookHsPerformanceWrapper}.
   * <pre>
   * FacebookHsPerformanceWrapper.builder()
   *    .putPerformanceReport|putAllPerformanceReports(long =&gt; com.hubspot.content.ImmutableHSPerformanceReportAndDeals) // {@code performanceReports} mappings
   *    .setCurrencyCode(String | null) // nullable {@code currencyCode}
   *    .setRoiSetting(com.hubspot.content.RoiSetting) // required {@code roiSetting}
   *    .setLeadCost(com.hubspot.content.PortalLeadEconomics | null) // nullable {@code leadCost}
   *    .build();
   * </pre>
   * @return A new FacebookHsPerformanceWrapper builder
   */
  public static FacebookHsPerformanceWrapper.FacebookHsPerformanceWrapperBuilder builder() {
    return new FacebookHsPerformanceWrapper.FacebookHsPerformanceWrapperBuilder();
  }

  /**
   * Builds instances of type {@link FacebookHsPerformanceWrapper FacebookHsPerformanceWrapper}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code FacebookHsPerformanceWrapperBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class FacebookHsPerformanceWrapperBuilder {
    /**
     * Each required attribute owns one bit, and initBits starts with all of them set. Setting an
     * attribute clears its bit, and build() refuses while any bit remains. A new required
     * attribute needs its own bit, also set in initBits.
     */
    private static final long INIT_BIT_ROI_SETTING = 0x1L;
    private long initBits = 0x1L;

    /**
     * A LinkedHashMap keeps first-insertion order. Putting an existing key replaces its value but
     * keeps its original position.
     */
    private Map<Long, ImmutableHSPerformanceReportAndDeals> performanceReports = new LinkedHashMap<Long, ImmutableHSPerformanceReportAndDeals>();
    private @Nullable String currencyCode;
    private @Nullable RoiSetting roiSetting;
    private @Nullable PortalLeadEconomics leadCost;

    private FacebookHsPerformanceWrapperBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code FacebookHsPerformanceWrapperSpec} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * {@code putAllPerformanceReports(Map&lt;Long, ImmutableHSPerformanceReportAndDeals&gt;)} entries will be added to the existing entries collection of the builder.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final FacebookHsPerformanceWrapperBuilder copyFrom(FacebookHsPerformanceWrapperSpec instance) {
      // Map entries are merged into existing ones, not replacing them. Absent optionals leave
      // current values alone, while roiSetting is always overwritten.
      Objects.requireNonNull(instance, "instance");
      putAllPerformanceReports(instance.getPerformanceReports());
      java.util.Optional<java.lang.String> currencyCodeOptional = instance.getCurrencyCode();
      if (currencyCodeOptional.isPresent()) {
        setCurrencyCodeOptional(currencyCodeOptional);
      }
      setRoiSetting(instance.getRoiSetting());
      Optional<PortalLeadEconomics> leadCostOptional = instance.getLeadCost();
      if (leadCostOptional.isPresent()) {
        setLeadCostOptional(leadCostOptional);
      }
      return this;
    }

    /**
     * Put one entry to the {@link FacebookHsPerformanceWrapperSpec#getPerformanceReports() performanceReports} map.
     * @param key The key in the performanceReports map
     * @param value The associated value in the performanceReports map
     * @return {@code this} builder for use in a chained invocation
     */
    public final FacebookHsPerformanceWrapperBuilder putPerformanceReport(long key, ImmutableHSPerformanceReportAndDeals value) {
      // key is a primitive boxed to Long, so only the value check can fail here.
      this.performanceReports.put(Objects.requireNonNull(key, "hsPerformanceReportAndDealsMap key"), Objects.requireNonNull(value, "hsPerformanceReportAndDealsMap value"));
      return this;
    }

    /**
     * Put one entry to the {@link FacebookHsPerformanceWrapperSpec#getPerformanceReports() performanceReports} map.
     * Nulls are not permitted
     * @param entry The key and value entry
     * @return {@code this} builder for use in a chained invocation
     */
    public final FacebookHsPerformanceWrapperBuilder putPerformanceReportEntry(Map.Entry<Long, ? extends ImmutableHSPerformanceReportAndDeals> entry) {
      Long k = entry.getKey();
      ImmutableHSPerformanceReportAndDeals v = entry.getValue();
      this.performanceReports.put(Objects.requireNonNull(k, "hsPerformanceReportAndDealsMap key"), Objects.requireNonNull(v, "hsPerformanceReportAndDealsMap value"));
      return this;
    }

    /**
     * Sets or replaces all mappings from the specified map as entries for the {@link FacebookHsPerformanceWrapperSpec#getPerformanceReports() performanceReports} map. Nulls are not permitted
     * @param entries The entries that will be added to the Hs performance report and deals map
     * @return {@code this} builder for use in a chained invocation
     */
    public final FacebookHsPerformanceWrapperBuilder replacePerformanceReports(Map<Long, ? extends ImmutableHSPerformanceReportAndDeals> entries) {
      // The clear runs first. If putAll then throws, the builder keeps only the entries put before
      // the failure.
      this.performanceReports.clear();
      return putAllPerformanceReports(entries);
    }

    /**
     * Put all mappings from the specified map as entries to {@link FacebookHsPerformanceWrapperSpec#getPerformanceReports() performanceReports} map. Nulls are not permitted
     * @param entries The entries that will be added to the Hs performance report and deals map
     * @return {@code this} builder for use in a chained invocation
     */
    public final FacebookHsPerformanceWrapperBuilder putAllPerformanceReports(Map<Long, ? extends ImmutableHSPerformanceReportAndDeals> entries) {
      // Entries are checked one by one, so a null midway leaves the earlier entries already added.
      for (Map.Entry<Long, ? extends ImmutableHSPerformanceReportAndDeals> e : entries.entrySet()) {
        Long k = e.getKey();
        ImmutableHSPerformanceReportAndDeals v = e.getValue();
        this.performanceReports.put(Objects.requireNonNull(k, "hsPerformanceReportAndDealsMap key"), Objects.requireNonNull(v, "hsPerformanceReportAndDealsMap value"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link FacebookHsPerformanceWrapperSpec#getCurrencyCode() currencyCode} attribute.
     * @param currencyCode The value for currencyCode (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final FacebookHsPerformanceWrapperBuilder setCurrencyCode(@Nullable String currencyCode) {
      this.currencyCode = currencyCode;
      return this;
    }

    /**
     * Initializes the optional value {@link FacebookHsPerformanceWrapperSpec#getCurrencyCode() currencyCode} to currencyCode.
     * @param currencyCode The value for currencyCode
     * @return {@code this} builder for use in a chained invocation
     */
    public final FacebookHsPerformanceWrapperBuilder setCurrencyCodeOptional(Optional<String> currencyCode) {
      // An empty Optional clears any value set earlier.
      this.currencyCode = currencyCode.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link FacebookHsPerformanceWrapperSpec#getRoiSetting() roiSetting} attribute.
     * @param roiSetting The value for roiSetting 
     * @return {@code this} builder for use in a chained invocation
     */
    public final FacebookHsPerformanceWrapperBuilder setRoiSetting(RoiSetting roiSetting) {
      // A null throws here, and the init bit stays set, so build() would still report roiSetting
      // as not set.
      this.roiSetting = Objects.requireNonNull(roiSetting, "roiSetting");
      this.initBits &= ~INIT_BIT_ROI_SETTING;
      return this;
    }

    /**
     * Initializes the value for the {@link FacebookHsPerformanceWrapperSpec#getLeadCost() leadCost} attribute.
     * @param leadCost The value for leadCost (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final FacebookHsPerformanceWrapperBuilder setLeadCost(@Nullable PortalLeadEconomics leadCost) {
      this.leadCost = leadCost;
      return this;
    }

    /**
     * Initializes the optional value {@link FacebookHsPerformanceWrapperSpec#getLeadCost() leadCost} to leadCost.
     * @param leadCost The value for leadCost
     * @return {@code this} builder for use in a chained invocation
     */
    public final FacebookHsPerformanceWrapperBuilder setLeadCostOptional(Optional<PortalLeadEconomics> leadCost) {
      this.leadCost = leadCost.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link FacebookHsPerformanceWrapper FacebookHsPerformanceWrapper}.
     * @return An immutable instance of FacebookHsPerformanceWrapper
     * @throws BuildException if any required attributes are missing
     */
    public FacebookHsPerformanceWrapper build() throws BuildException {
      // Validation runs before copying, so a failed build leaves the builder untouched and
      // reusable.
      validate();
      // The nulls were already rejected on put, so no filtering is needed. The copy keeps later
      // builder changes out of the built instance.
      return new FacebookHsPerformanceWrapper(FacebookHsPerformanceWrapper.copyFiltered(false, false, performanceReports), currencyCode, roiSetting, leadCost);
    }

    private boolean isRoiSettingSet() {
      return (initBits & INIT_BIT_ROI_SETTING) == 0;
    }

    private void validate() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(buildMissingAttributesMessage());
      }
    }

    private String buildMissingAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isRoiSettingSet()) attributes.add("roiSetting");
      // With roiSetting unset, the message ends in "[roiSetting]".
      return "Cannot build FacebookHsPerformanceWrapper, some of required attributes are not set " + attributes;
    }
  }

  /**
   * ignoreNulls drops entries with a null key or value and takes precedence over denyNulls.
   * denyNulls throws on them instead. With neither set, entries are copied as they are. Iteration
   * order is kept.
   */
  private static <K, V> Map<K, V> copyFiltered(boolean denyNulls, boolean ignoreNulls, Map<? extends K, ? extends V> entries) {
    switch (entries.size()) {
      // Sizes 0 and 1 return immutable empty and singleton maps instead of allocating a
      // LinkedHashMap.
      case 0: return Collections.emptyMap();
      case 1: {
        Map.Entry<? extends K, ? extends V> e = entries.entrySet().iterator().next();
        K k = e.getKey();
        V v = e.getValue();
        // In the one-entry case denyNulls is checked first, so with both flags set a null throws
        // rather than being skipped.
        if (denyNulls) {
          Objects.requireNonNull(k, "key");
          Objects.requireNonNull(v, "value");
        }
        if (ignoreNulls && (k == null || v == null)) {
          return Collections.emptyMap();
        }
        return Collections.singletonMap(k, v);
      }
      default: {
        Map<K, V> map = new LinkedHashMap<>(entries.size());
        if (ignoreNulls || denyNulls) {
          for (Map.Entry<? extends K, ? extends V> e : entries.entrySet()) {
            K k = e.getKey();
            V v = e.getValue();
            if (ignoreNulls) {
            if (k == null || v == null) continue;
            } else if (denyNulls) {
              Objects.requireNonNull(k, "key");
              Objects.requireNonNull(v, "value");
            }
            map.put(k, v);
          }
        } else {
          map.putAll(entries);
        }
        // The wrapper blocks writes. Nothing else holds the inner map, so the result cannot
        // change.
        return Collections.unmodifiableMap(map);
      }
    }
  }
}
