package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.time.LocalDate;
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
 * Immutable request: eventNames is always an unmodifiable list, startDate and endDate are
 * required, and metricType and intervalDays are optional. Both formatted strings are derived once
 * during construction.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class AmplitudeEventsRequest implements AmplitudeEventsRequestSpec {
  private final List<String> eventNames;
  /**
   * Null means absent. The getter wraps it in an Optional.
   */
  private final @Nullable String metricType;
  private final LocalDate startDate;
  private final LocalDate endDate;
  private final @Nullable Integer intervalDays;
  /**
   * Filled from the spec's default methods in the constructor and stored from then on.
   */
  private final String startDateFormatted;
  private final String endDateFormatted;

  private AmplitudeEventsRequest(
      List<String> eventNames,
      @Nullable String metricType,
      LocalDate startDate,
      LocalDate endDate,
      @Nullable Integer intervalDays) {
    this.eventNames = eventNames;
    this.metricType = metricType;
    this.startDate = startDate;
    this.endDate = endDate;
    this.intervalDays = intervalDays;
    // The lazyDates field initializer runs before this body, so the helper exists here. The dates
    // must be assigned first, because the derived strings are formatted from them.
    this.startDateFormatted = lazyDates.getStartDateFormatted();
    this.endDateFormatted = lazyDates.getEndDateFormatted();
    // Cleared so later accessor calls read the stored strings and the helper can be released.
    this.lazyDates = null;
  }

  /**
   * Per-attribute states: INIT means not computed, CYCLE means computing, SET means done. Meeting
   * CYCLE again means a derived value needed itself.
   */
  private static final int STATE_CYCLE = -1;

  private static final int STATE_INIT = 0;

  private static final int STATE_SET = 1;

  /**
   * Used only while the constructor runs. It is transient so it is never serialized, and volatile
   * so a reader sees it cleared.
   */
  private transient volatile LazyDateFormats lazyDates = new LazyDateFormats();

  /**
   * Computes each derived string at most once and detects initializers that depend on each other.
   */
  final class LazyDateFormats {
    private String startDateFormatted;

    private int startDateState;

    private LazyDateFormats() {
    }

    String getStartDateFormatted() {
      if (startDateState == STATE_CYCLE) {
        throw new BuildException(cycleErrorMessage());
      }
      if (startDateState == STATE_INIT) {
        // Marked before the call, so a re-entrant request for the same value throws instead of
        // recursing without end.
        startDateState = STATE_CYCLE;
        // A null result throws NullPointerException naming startDateFormatted.
        startDateFormatted = Objects.requireNonNull(AmplitudeEventsRequest.this.formatStartDate(), "startDateFormatted");
        startDateState = STATE_SET;
      }
      return startDateFormatted;
    }

    private String endDateFormatted;

    private int endDateState;

    String getEndDateFormatted() {
      if (endDateState == STATE_CYCLE) {
        throw new BuildException(cycleErrorMessage());
      }
      if (endDateState == STATE_INIT) {
        // Same re-entry guard as for startDateFormatted.
        endDateState = STATE_CYCLE;
        endDateFormatted = Objects.requireNonNull(AmplitudeEventsRequest.this.formatEndDate(), "endDateFormatted");
        endDateState = STATE_SET;
      }
      return endDateFormatted;
    }

    private String cycleErrorMessage() {
      ArrayList<String> attributes = new ArrayList<>();
      if (startDateState == STATE_CYCLE) attributes.add("startDateFormatted");
      if (endDateState == STATE_CYCLE) attributes.add("endDateFormatted");
      // With startDateFormatted in progress, the text ends "form cycle[startDateFormatted]".
      return "Cannot build AmplitudeEventsRequest, attribute initializers form cycle" + attributes;
    }
  }

  private String formatStartDate() {
    // Calls the interface default explicitly, because this class overrides getStartDateFormatted
    // and a plain call would come back through the helper.
    return AmplitudeEventsRequestSpec.super.getStartDateFormatted();
  }

  private String formatEndDate() {
    return AmplitudeEventsRequestSpec.super.getEndDateFormatted();
  }

  /**
   * @return The value of the {@code eventNames} attribute
   */
  @JsonProperty
  @Override
  public List<String> getEventNames() {
    return eventNames;
  }

  /**
   * @return The value of the {@code metricType} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getMetricType() {
    return Optional.ofNullable(metricType);
  }

  /**
   * @return The value of the {@code startDate} attribute
   */
  @JsonProperty
  @Override
  public LocalDate getStartDate() {
    return startDate;
  }

  /**
   * @return The value of the {@code endDate} attribute
   */
  @JsonProperty
  @Override
  public LocalDate getEndDate() {
    return endDate;
  }

  /**
   * @return The value of the {@code intervalDays} attribute
   */
  @JsonProperty
  @Override
  public Optional<Integer> getIntervalDays() {
    return Optional.ofNullable(intervalDays);
  }

  /**
   * @return The value of the {@code startDateFormatted} attribute
   */
  @JsonProperty
  @Override
  public String getStartDateFormatted() {
    // Reads the volatile field once, so the null check and the use see the same value. The helper
    // is non-null only while the constructor runs.
    LazyDateFormats lazy = this.lazyDates;
    return lazy != null ? lazy.getStartDateFormatted() : this.startDateFormatted;
  }

  /**
   * @return The value of the {@code endDateFormatted} attribute
   */
  @JsonProperty
  @Override
  public String getEndDateFormatted() {
    LazyDateFormats lazy = this.lazyDates;
    return lazy != null ? lazy.getEndDateFormatted() : this.endDateFormatted;
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link AmplitudeEventsRequestSpec#getEventNames() eventNames}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final AmplitudeEventsRequest withEventNames(String... elements) {
    // Always builds a new instance. A null element throws NullPointerException, and an empty array
    // gives the shared empty list.
    List<String> newValue = unmodifiableCopy(false, copyOf(Arrays.asList(elements), true, false));
    return new AmplitudeEventsRequest(newValue, this.metricType, this.startDate, this.endDate, this.intervalDays);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link AmplitudeEventsRequestSpec#getEventNames() eventNames}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of eventNames elements to set
   * @return A modified copy of {@code this} object
   */
  public final AmplitudeEventsRequest withEventNames(Iterable<String> elements) {
    // Identity check only: passing this instance's own list returns this, while an equal but
    // distinct list still copies.
    if (this.eventNames == elements) return this;
    List<String> newValue = unmodifiableCopy(false, copyOf(elements, true, false));
    return new AmplitudeEventsRequest(newValue, this.metricType, this.startDate, this.endDate, this.intervalDays);
  }

  /**
   * Copy the current immutable object by setting a value (or {@code null}) for the optional {@link AmplitudeEventsRequestSpec#getMetricType() metricType} attribute.
   * @param value The value for metricType
   * @return A modified copy of {@code this} object
   */
  public final AmplitudeEventsRequest withMetricType(@Nullable String value) {
    @Nullable String newValue = value;
    // Objects.equals treats null as equal to null, so clearing an already absent value returns
    // this.
    return Objects.equals(this.metricType, newValue) ? this : new AmplitudeEventsRequest(this.eventNames, newValue, this.startDate, this.endDate, this.intervalDays);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AmplitudeEventsRequestSpec#getMetricType() metricType} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional An optional value for metricType
   * @return A modified copy of {@code this} object
   */
  public final AmplitudeEventsRequest withMetricType(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    return Objects.equals(this.metricType, value) ? this : new AmplitudeEventsRequest(this.eventNames, value, this.startDate, this.endDate, this.intervalDays);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AmplitudeEventsRequestSpec#getStartDate() startDate} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for startDate
   * @return A modified copy of the {@code this} object
   */
  public final AmplitudeEventsRequest withStartDate(LocalDate value) {
    // Identity check only: an equal but distinct LocalDate still yields a copy with recomputed
    // formatted strings.
    if (this.startDate == value) return this;
    LocalDate newValue = Objects.requireNonNull(value, "startDate");
    return new AmplitudeEventsRequest(this.eventNames, this.metricType, newValue, this.endDate, this.intervalDays);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AmplitudeEventsRequestSpec#getEndDate() endDate} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for endDate
   * @return A modified copy of the {@code this} object
   */
  public final AmplitudeEventsRequest withEndDate(LocalDate value) {
    if (this.endDate == value) return this;
    LocalDate newValue = Objects.requireNonNull(value, "endDate");
    return new AmplitudeEventsRequest(this.eventNames, this.metricType, this.startDate, newValue, this.intervalDays);
  }

  /**
   * Copy the current immutable object by setting a value (or {@code null}) for the optional {@link AmplitudeEventsRequestSpec#getIntervalDays() intervalDays} attribute.
   * @param value The value for intervalDays
   * @return A modified copy of {@code this} object
   */
  public final AmplitudeEventsRequest withIntervalDays(@Nullable Integer value) {
    @Nullable Integer newValue = value;
    return Objects.equals(this.intervalDays, newValue) ? this : new AmplitudeEventsRequest(this.eventNames, this.metricType, this.startDate, this.endDate, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AmplitudeEventsRequestSpec#getIntervalDays() intervalDays} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional An optional value for intervalDays
   * @return A modified copy of {@code this} object
   */
  public final AmplitudeEventsRequest withIntervalDays(Optional<Integer> optional) {
    @Nullable Integer value = optional.orElse(null);
    return Objects.equals(this.intervalDays, value) ? this : new AmplitudeEventsRequest(this.eventNames, this.metricType, this.startDate, this.endDate, value);
  }

  /**
   * This instance is equal to all instances of {@code AmplitudeEventsRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof AmplitudeEventsRequest
        && equalTo((AmplitudeEventsRequest) another);
  }

  private boolean equalTo(AmplitudeEventsRequest another) {
    // The derived strings are compared too, although equal dates always give equal strings.
    return eventNames.equals(another.eventNames)
        && Objects.equals(metricType, another.metricType)
        && startDate.equals(another.startDate)
        && endDate.equals(another.endDate)
        && Objects.equals(intervalDays, another.intervalDays)
        && startDateFormatted.equals(another.startDateFormatted)
        && endDateFormatted.equals(another.endDateFormatted);
  }

  /**
   * Computes a hash code from attributes: {@code eventNames}, {@code metricType}, {@code startDate}, {@code endDate}, {@code intervalDays}, {@code startDateFormatted}, {@code endDateFormatted}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 31;
    h = h * 17 + eventNames.hashCode();
    h = h * 17 + Objects.hashCode(metricType);
    h = h * 17 + startDate.hashCode();
    h = h * 17 + endDate.hashCode();
    h = h * 17 + Objects.hashCode(intervalDays);
    h = h * 17 + startDateFormatted.hashCode();
    h = h * 17 + endDateFormatted.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code AmplitudeEventsRequest} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("AmplitudeEventsRequest{");
    builder.append("eventNames=").append(eventNames);
    // Absent optionals are left out of the text rather than printed as null.
    if (metricType != null) {
      builder.append(", ");
      builder.append("metricType=").append(metricType);
    }
    builder.append(", ");
    builder.append("startDate=").append(startDate);
    builder.append(", ");
    builder.append("endDate=").append(endDate);
    if (intervalDays != null) {
      builder.append(", ");
      builder.append("intervalDays=").append(intervalDays);
    }
    builder.append(", ");
    builder.append("startDateFormatted=").append(startDateFormatted);
    builder.append(", ");
    builder.append("endDateFormatted=").append(endDateFormatted);
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class AmplitudeEventsRequestJson implements AmplitudeEventsRequestSpec {
    List<String> eventNames = Collections.emptyList();
    java.util.Optional<String> metricType = Optional.empty();
    @Nullable LocalDate startDate;
    @Nullable LocalDate endDate;
    java.util.Optional<Integer> intervalDays = Optional.empty();

    @JsonProperty
    public void setEventNames(List<String> eventNames) {
      this.eventNames = eventNames;
    }

    @JsonProperty
    public void setMetricType(java.util.Optional<String> metricType) {
      this.metricType = metricType;
    }

    @JsonProperty
    public void setStartDate(LocalDate startDate) {
      this.startDate = startDate;
    }

    @JsonProperty
    public void setEndDate(LocalDate endDate) {
      this.endDate = endDate;
    }

    @JsonProperty
    public void setIntervalDays(java.util.Optional<Integer> intervalDays) {
      this.intervalDays = intervalDays;
    }

    @Override
    public List<String> getEventNames() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getMetricType() { throw new UnsupportedOperationException(); }

    @Override
    public LocalDate getStartDate() { throw new UnsupportedOperationException(); }

    @Override
    public LocalDate getEndDate() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Integer> getIntervalDays() { throw new UnsupportedOperationException(); }

    @Override
    public String getStartDateFormatted() { throw new UnsupportedOperationException(); }

    @Override
    public String getEndDateFormatted() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static AmplitudeEventsRequest fromJson(AmplitudeEventsRequestJson json) {
    AmplitudeEventsRequestBuilder builder = AmplitudeEventsRequest.builder();
    // Jackson may still pass an explicit null. These checks keep the builder's defaults in that
    // case.
    if (json.eventNames != null) {
      builder.addAllEventNames(json.eventNames);
    }
    if (json.metricType != null) {
      builder.metricType(json.metricType);
    }
    if (json.startDate != null) {
      builder.startDate(json.startDate);
    }
    if (json.endDate != null) {
      builder.endDate(json.endDate);
    }
    if (json.intervalDays != null) {
      builder.intervalDays(json.intervalDays);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link AmplitudeEventsRequestSpec AmplitudeEventsRequestSpec} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AmplitudeEventsRequest instance
   */
  public static AmplitudeEventsRequest from(AmplitudeEventsRequestSpec instance) {
    // An existing instance is already immutable, so it is returned without copying.
    if (instance instanceof AmplitudeEventsRequest) {
      return (AmplitudeEventsRequest) instance;
    }
    return AmplitudeEventsRequest.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link AmplitudeEventsRequest AmplitudeEventsRequest}.
   * <pre>
   * AmplitudeEventsRequest.builder()
   *    .addAllEventNames|addEventName|addEventNames(String) // {@link AmplitudeEventsRequestSpec#getEventNames() eventNames} elements
   *    .metricType(String) // optional {@link AmplitudeEventsRequestSpec#getMetricType() metricType}
   *    .startDate(java.time.LocalDate) // required {@link AmplitudeEventsRequestSpec#getStartDate() startDate}
   *    .endDate(java.time.LocalDate) // required {@link AmplitudeEventsRequestSpec#getEndDate() endDate}
   *    .intervalDays(Integer) // optional {@link AmplitudeEventsRequestSpec#getIntervalDays() intervalDays}
   *    .build();
   * </pre>
   * @return A new AmplitudeEventsRequest builder
   */
  public static AmplitudeEventsRequest.AmplitudeEventsRequestBuilder builder() {
    return new AmplitudeEventsRequest.AmplitudeEventsRequestBuilder();
  }

  /**
   * Builds instances of type {@link AmplitudeEventsRequest AmplitudeEventsRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code AmplitudeEventsRequestBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class AmplitudeEventsRequestBuilder {
    /**
     * One bit per required date. initBits starts as 0x3, and build accepts only 0.
     */
    private static final long START_DATE_BIT = 0x1L;
    private static final long END_DATE_BIT = 0x2L;
    private long initBits = 0x3L;

    /**
     * Mutable while building. build copies it, so later edits here do not reach built instances.
     */
    private List<String> eventNames = new ArrayList<String>();
    private @Nullable String metricType;
    private @Nullable LocalDate startDate;
    private @Nullable LocalDate endDate;
    private @Nullable Integer intervalDays;

    private AmplitudeEventsRequestBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AmplitudeEventsRequestSpec} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final AmplitudeEventsRequestBuilder from(AmplitudeEventsRequestSpec instance) {
      Objects.requireNonNull(instance, "instance");
      // Event names are appended to any already added, not replaced. Absent optionals keep values
      // already set, while both dates are always overwritten.
      addAllEventNames(instance.getEventNames());
      Optional<String> metricTypeOptional = instance.getMetricType();
      if (metricTypeOptional.isPresent()) {
        metricType(metricTypeOptional);
      }
      startDate(instance.getStartDate());
      endDate(instance.getEndDate());
      Optional<Integer> intervalDaysOptional = instance.getIntervalDays();
      if (intervalDaysOptional.isPresent()) {
        intervalDays(intervalDaysOptional);
      }
      return this;
    }

    /**
     * Adds one element to {@link AmplitudeEventsRequestSpec#getEventNames() eventNames} list.
     * @param element A eventNames element
     * @return {@code this} builder for use in a chained invocation
     */
    public final AmplitudeEventsRequestBuilder addEventName(String element) {
      this.eventNames.add(Objects.requireNonNull(element, "eventNames element"));
      return this;
    }

    /**
     * Adds elements to {@link AmplitudeEventsRequestSpec#getEventNames() eventNames} list.
     * @param elements An array of eventNames elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final AmplitudeEventsRequestBuilder addEventNames(String... elements) {
      for (String element : elements) {
        this.eventNames.add(Objects.requireNonNull(element, "eventNames element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link AmplitudeEventsRequestSpec#getEventNames() eventNames} list.
     * @param elements An iterable of eventNames elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final AmplitudeEventsRequestBuilder setEventNames(Iterable<String> elements) {
      this.eventNames.clear();
      return addAllEventNames(elements);
    }

    /**
     * Adds elements to {@link AmplitudeEventsRequestSpec#getEventNames() eventNames} list.
     * @param elements An iterable of eventNames elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final AmplitudeEventsRequestBuilder addAllEventNames(Iterable<String> elements) {
      // A null element throws NullPointerException, and elements before it remain added.
      for (String element : elements) {
        this.eventNames.add(Objects.requireNonNull(element, "eventNames element"));
      }
      return this;
    }

    /**
     * Initializes the optional value {@link AmplitudeEventsRequestSpec#getMetricType() metricType} to metricType.
     * @param metricType The value for metricType
     * @return {@code this} builder for use in a chained invocation
     */
    public final AmplitudeEventsRequestBuilder metricType(@Nullable String metricType) {
      // Null clears a previously set value.
      this.metricType = metricType;
      return this;
    }

    /**
     * Initializes the optional value {@link AmplitudeEventsRequestSpec#getMetricType() metricType} to metricType.
     * @param metricType The value for metricType
     * @return {@code this} builder for use in a chained invocation
     */
    public final AmplitudeEventsRequestBuilder metricType(Optional<String> metricType) {
      this.metricType = metricType.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AmplitudeEventsRequestSpec#getStartDate() startDate} attribute.
     * @param startDate The value for startDate
     * @return {@code this} builder for use in a chained invocation
     */
    public final AmplitudeEventsRequestBuilder startDate(LocalDate startDate) {
      this.startDate = Objects.requireNonNull(startDate, "startDate");
      initBits &= ~START_DATE_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AmplitudeEventsRequestSpec#getEndDate() endDate} attribute.
     * @param endDate The value for endDate
     * @return {@code this} builder for use in a chained invocation
     */
    public final AmplitudeEventsRequestBuilder endDate(LocalDate endDate) {
      this.endDate = Objects.requireNonNull(endDate, "endDate");
      initBits &= ~END_DATE_BIT;
      return this;
    }

    /**
     * Initializes the optional value {@link AmplitudeEventsRequestSpec#getIntervalDays() intervalDays} to intervalDays.
     * @param intervalDays The value for intervalDays
     * @return {@code this} builder for use in a chained invocation
     */
    public final AmplitudeEventsRequestBuilder intervalDays(@Nullable Integer intervalDays) {
      this.intervalDays = intervalDays;
      return this;
    }

    /**
     * Initializes the optional value {@link AmplitudeEventsRequestSpec#getIntervalDays() intervalDays} to intervalDays.
     * @param intervalDays The value for intervalDays
     * @return {@code this} builder for use in a chained invocation
     */
    public final AmplitudeEventsRequestBuilder intervalDays(Optional<Integer> intervalDays) {
      this.intervalDays = intervalDays.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link AmplitudeEventsRequest AmplitudeEventsRequest}.
     * @return An immutable instance of AmplitudeEventsRequest
     * @throws BuildException if any required attributes are missing
     */
    public AmplitudeEventsRequest build() throws BuildException {
      validate();
      // Passes true so the builder's own list is copied, keeping the instance unchanged if the
      // builder is reused.
      return new AmplitudeEventsRequest(AmplitudeEventsRequest.unmodifiableCopy(true, eventNames), metricType, startDate, endDate, intervalDays);
    }

    private boolean isStartDateSet() {
      return (initBits & START_DATE_BIT) == 0;
    }

    private boolean isEndDateSet() {
      return (initBits & END_DATE_BIT) == 0;
    }

    private void validate() throws BuildException {
      // With only startDate set, initBits is 0x2 and the message lists [endDate].
      if (initBits != 0) {
        throw new BuildException(missingAttributes());
      }
    }

    private String missingAttributes() {
      List<String> attributes = new ArrayList<>();
      if (!isStartDateSet()) attributes.add("startDate");
      if (!isEndDateSet()) attributes.add("endDate");
      return "Cannot build AmplitudeEventsRequest, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Returns a fresh ArrayList, or the shared empty list for an empty collection. skipNulls is
   * tested first, so it wins when both flags are set. With checkNulls alone, a null throws
   * NullPointerException.
   */
  private static <T> List<T> copyOf(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    List<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) {
        return Collections.emptyList();
      }
      list = new ArrayList<>();
    } else {
      list = new ArrayList<>();
    }
    for (T element : iterable) {
      if (skipNulls && element == null) continue;
      if (checkNulls) Objects.requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * Sizes 0 and 1 return compact immutable lists. For larger lists, true copies before wrapping,
   * while false trims and wraps the given list itself, so the caller must not keep or change that
   * list.
   */
  private static <T> List<T> unmodifiableCopy(boolean isKnownNewInstance, List<T> list) {
    switch (list.size()) {
      case 0: return Collections.emptyList();
      case 1: return Collections.singletonList(list.get(0));
      default:
        if (isKnownNewInstance) {
          return Collections.unmodifiableList(new ArrayList<>(list));
        }
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
    }
  }
}
