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

import org.joda.time.LocalDate;

@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class FormsRequest extends AbstractFormsRequest {
  private final int portalId;
  private final @Nullable LocalDate start;
  private final @Nullable LocalDate end;
  private final @Nullable Integer limit;
  private final @Nullable Integer offset;
  private final @Nullable Metric2 sort;
  private final @Nullable SortDirection sortDirection;
  private final List<String> formIds;
  private final TimePeriod period;
  private final List<QueryParam2> queryParams;
  private final List<QueryParam2> bodyParams;

  private FormsRequest(Builder builder) {
    this.portalId = builder.portalId;
    this.start = builder.start;
    this.end = builder.end;
    this.limit = builder.limit;
    this.offset = builder.offset;
    this.sort = builder.sort;
    this.sortDirection = builder.sortDirection;
    // Copied (clone = true) because the builder keeps its own mutable list and may be reused after
    // build().
    this.formIds = createUnmodifiableList(true, builder.formIds);
    // A period set on the builder wins. Otherwise period stays uninitialized and getPeriod() below
    // takes the base class default.
    if (builder.period != null) {
      initializer.initPeriod(builder.period);
    }
    this.period = initializer.getPeriod();
    // These come after period on purpose. If a base default reads getGranularity(), it is answered
    // from the initializer, which already holds period.
    this.queryParams = initializer.getQueryParams();
    this.bodyParams = initializer.getBodyParams();
    // Clearing the initializer must come last: until then the getters answer through it, so any
    // lookup of period or the params made while the values are still being computed is served by
    // the initializer. Once it is null, the getters read the final fields directly.
    this.initializer = null;
  }

  /**
   * Used by the with* methods. Every argument comes from an existing instance, so period is never
   * null and is installed directly. Only queryParams and bodyParams are derived again from the new
   * values.
   */
  private FormsRequest(
      int portalId,
      @Nullable LocalDate start,
      @Nullable LocalDate end,
      @Nullable Integer limit,
      @Nullable Integer offset,
      @Nullable Metric2 sort,
      @Nullable SortDirection sortDirection,
      List<String> formIds,
      TimePeriod period) {
    this.portalId = portalId;
    this.start = start;
    this.end = end;
    this.limit = limit;
    this.offset = offset;
    this.sort = sort;
    this.sortDirection = sortDirection;
    this.formIds = formIds;
    this.period = period;
    initializer.initPeriod(this.period);
    this.queryParams = initializer.getQueryParams();
    this.bodyParams = initializer.getBodyParams();
    this.initializer = null;
  }

  /**
   * Non-null only while a constructor runs, because both constructors set it to null at the end.
   * The getters read it once into a local, so a single volatile read decides between initializer
   * and fields.
   */
  private transient volatile Initializer initializer = new Initializer();

  /**
   * Computes period, queryParams and bodyParams lazily from the base class defaults, one value at
   * a time. Each value has a state (0 not started, -1 in progress, 1 done), and the states let it
   * detect a base default that needs its own value.
   */
  final class Initializer {
    private static final int STATE_UNINITIALIZED = 0;
    private static final int STATE_INITIALIZING = -1;
    private static final int STATE_INITIALIZED = 1;

    private TimePeriod period;
    private int periodState;
    private List<QueryParam2> queryParams;
    private int queryParamsState;
    private List<QueryParam2> bodyParams;
    private int bodyParamsState;

    private Initializer() {}

    TimePeriod getPeriod() {
      // Reaching a value that is still in progress means the base default led back to this same
      // attribute. That would recurse forever, so it fails with BuildException instead.
      if (periodState == STATE_INITIALIZING) {
        throw new BuildException(cycleErrorMessage());
      }
      if (periodState == STATE_UNINITIALIZED) {
        periodState = STATE_INITIALIZING;
        // The base default may not return null. A null here fails with NullPointerException
        // "period" rather than producing a half-built request.
        this.period = Objects.requireNonNull(FormsRequest.super.getGranularity(), "period");
        periodState = STATE_INITIALIZED;
      }
      return this.period;
    }

    /**
     * An explicitly supplied period is marked done, so getPeriod() never falls back to the base
     * default.
     */
    void initPeriod(TimePeriod period) {
      this.period = period;
      this.periodState = STATE_INITIALIZED;
    }

    List<QueryParam2> getQueryParams() {
      if (queryParamsState == STATE_INITIALIZING) {
        throw new BuildException(cycleErrorMessage());
      }
      if (queryParamsState == STATE_UNINITIALIZED) {
        queryParamsState = STATE_INITIALIZING;
        this.queryParams = Objects.requireNonNull(FormsRequest.super.getQueryParams(), "queryParams");
        queryParamsState = STATE_INITIALIZED;
      }
      return this.queryParams;
    }

    List<QueryParam2> getBodyParams() {
      if (bodyParamsState == STATE_INITIALIZING) {
        throw new BuildException(cycleErrorMessage());
      }
      if (bodyParamsState == STATE_UNINITIALIZED) {
        bodyParamsState = STATE_INITIALIZING;
        this.bodyParams = Objects.requireNonNull(FormsRequest.super.getDimensionParams(), "bodyParams");
        bodyParamsState = STATE_INITIALIZED;
      }
      return this.bodyParams;
    }

    /**
     * Lists every attribute still in progress, which names all members of the cycle, for example
     * "[period, queryParams]".
     */
    private String cycleErrorMessage() {
      List<String> attributes = new ArrayList<>();
      if (periodState == STATE_INITIALIZING) attributes.add("period");
      if (queryParamsState == STATE_INITIALIZING) attributes.add("queryParams");
      if (bodyParamsState == STATE_INITIALIZING) attributes.add("bodyParams");
      return "Cannot build FormsRequest, attribute initializers form cycle" + attributes;
    }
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
   * @return The value of the {@code start} attribute
   */
  @JsonProperty
  @Override
  public Optional<LocalDate> getStart() {
    return Optional.ofNullable(start);
  }

  /**
   * @return The value of the {@code end} attribute
   */
  @JsonProperty
  @Override
  public Optional<LocalDate> getEnd() {
    return Optional.ofNullable(end);
  }

  /**
   * @return The value of the {@code limit} attribute
   */
  @JsonProperty
  @Override
  public Optional<Integer> getLimit() {
    return Optional.ofNullable(limit);
  }

  /**
   * @return The value of the {@code offset} attribute
   */
  @JsonProperty
  @Override
  public Optional<Integer> getOffset() {
    return Optional.ofNullable(offset);
  }

  /**
   * @return The value of the {@code sort} attribute
   */
  @JsonProperty
  @Override
  public Optional<Metric2> getSort() {
    return Optional.ofNullable(sort);
  }

  /**
   * @return The value of the {@code sortDirection} attribute
   */
  @JsonProperty
  @Override
  public Optional<SortDirection> getSortDirection() {
    return Optional.ofNullable(sortDirection);
  }

  /**
   * @return The value of the {@code formIds} attribute
   */
  @JsonProperty
  @Override
  public List<String> getPrimaryDrilldowns() {
    return formIds;
  }

  /**
   * @return The value of the {@code period} attribute
   */
  @JsonProperty
  @Override
  public TimePeriod getGranularity() {
    // Reads the volatile field once, so the null check and the call use the same reference.
    Initializer initializer = this.initializer;
    return initializer != null
        ? initializer.getPeriod()
        : this.period;
  }

  /**
   * @return The value of the {@code queryParams} attribute
   */
  @JsonProperty
  @Override
  public List<QueryParam2> getQueryParams() {
    Initializer initializer = this.initializer;
    return initializer != null
        ? initializer.getQueryParams()
        : this.queryParams;
  }

  /**
   * @return The value of the {@code bodyParams} attribute
   */
  @JsonProperty
  @Override
  public List<QueryParam2> getDimensionParams() {
    Initializer initializer = this.initializer;
    return initializer != null
        ? initializer.getBodyParams()
        : this.bodyParams;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AbstractFormsRequest#getPortalId() portalId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for portalId
   * @return A modified copy of the {@code this} object
   */
  public final FormsRequest withPortalId(int value) {
    int newValue = value;
    if (this.portalId == newValue) return this;
    return validate(new FormsRequest(newValue, this.start, this.end, this.limit, this.offset, this.sort, this.sortDirection, this.formIds, this.period));
  }

  /**
   * Copy the current immutable object by setting a value for the optional {@link AbstractFormsRequest#getStart() start} attribute.
   * @param value The value for start, may be {@code null}
   * @return A modified copy of {@code this} object
   */
  public final FormsRequest withStart(@Nullable LocalDate value) {
    @Nullable LocalDate newValue = value;
    if (this.start == newValue) return this;
    return validate(new FormsRequest(this.portalId, newValue, this.end, this.limit, this.offset, this.sort, this.sortDirection, this.formIds, this.period));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AbstractFormsRequest#getStart() start} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for start
   * @return A modified copy of {@code this} object
   */
  public final FormsRequest withStart(Optional<LocalDate> optional) {
    @Nullable LocalDate value = optional.orElse(null);
    if (this.start == value) return this;
    return validate(new FormsRequest(this.portalId, value, this.end, this.limit, this.offset, this.sort, this.sortDirection, this.formIds, this.period));
  }

  /**
   * Copy the current immutable object by setting a value for the optional {@link AbstractFormsRequest#getEnd() end} attribute.
   * @param value The value for end, may be {@code null}
   * @return A modified copy of {@code this} object
   */
  public final FormsRequest withEnd(@Nullable LocalDate value) {
    @Nullable LocalDate newValue = value;
    if (this.end == newValue) return this;
    return validate(new FormsRequest(this.portalId, this.start, newValue, this.limit, this.offset, this.sort, this.sortDirection, this.formIds, this.period));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AbstractFormsRequest#getEnd() end} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for end
   * @return A modified copy of {@code this} object
   */
  public final FormsRequest withEnd(Optional<LocalDate> optional) {
    @Nullable LocalDate value = optional.orElse(null);
    if (this.end == value) return this;
    return validate(new FormsRequest(this.portalId, this.start, value, this.limit, this.offset, this.sort, this.sortDirection, this.formIds, this.period));
  }

  /**
   * Copy the current immutable object by setting a value for the optional {@link AbstractFormsRequest#getLimit() limit} attribute.
   * @param value The value for limit, may be {@code null}
   * @return A modified copy of {@code this} object
   */
  public final FormsRequest withLimit(@Nullable Integer value) {
    @Nullable Integer newValue = value;
    // Objects.equals is null-safe, so clearing an already absent limit returns this.
    if (Objects.equals(this.limit, newValue)) return this;
    return validate(new FormsRequest(this.portalId, this.start, this.end, newValue, this.offset, this.sort, this.sortDirection, this.formIds, this.period));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AbstractFormsRequest#getLimit() limit} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for limit
   * @return A modified copy of {@code this} object
   */
  public final FormsRequest withLimit(Optional<Integer> optional) {
    @Nullable Integer value = optional.orElse(null);
    if (Objects.equals(this.limit, value)) return this;
    return validate(new FormsRequest(this.portalId, this.start, this.end, value, this.offset, this.sort, this.sortDirection, this.formIds, this.period));
  }

  /**
   * Copy the current immutable object by setting a value for the optional {@link AbstractFormsRequest#getOffset() offset} attribute.
   * @param value The value for offset, may be {@code null}
   * @return A modified copy of {@code this} object
   */
  public final FormsRequest withOffset(@Nullable Integer value) {
    @Nullable Integer newValue = value;
    if (Objects.equals(this.offset, newValue)) return this;
    return validate(new FormsRequest(this.portalId, this.start, this.end, this.limit, newValue, this.sort, this.sortDirection, this.formIds, this.period));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AbstractFormsRequest#getOffset() offset} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for offset
   * @return A modified copy of {@code this} object
   */
  public final FormsRequest withOffset(Optional<Integer> optional) {
    @Nullable Integer value = optional.orElse(null);
    if (Objects.equals(this.offset, value)) return this;
    return validate(new FormsRequest(this.portalId, this.start, this.end, this.limit, value, this.sort, this.sortDirection, this.formIds, this.period));
  }

  /**
   * Copy the current immutable object by setting a value for the optional {@link AbstractFormsRequest#getSort() sort} attribute.
   * @param value The value for sort, may be {@code null}
   * @return A modified copy of {@code this} object
   */
  public final FormsRequest withSort(@Nullable Metric2 value) {
    @Nullable Metric2 newValue = value;
    if (Objects.equals(this.sort, newValue)) return this;
    return validate(new FormsRequest(this.portalId, this.start, this.end, this.limit, this.offset, newValue, this.sortDirection, this.formIds, this.period));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AbstractFormsRequest#getSort() sort} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for sort
   * @return A modified copy of {@code this} object
   */
  public final FormsRequest withSort(Optional<Metric2> optional) {
    @Nullable Metric2 value = optional.orElse(null);
    if (Objects.equals(this.sort, value)) return this;
    return validate(new FormsRequest(this.portalId, this.start, this.end, this.limit, this.offset, value, this.sortDirection, this.formIds, this.period));
  }

  /**
   * Copy the current immutable object by setting a value for the optional {@link AbstractFormsRequest#getSortDirection() sortDirection} attribute.
   * @param value The value for sortDirection, may be {@code null}
   * @return A modified copy of {@code this} object
   */
  public final FormsRequest withSortDirection(@Nullable SortDirection value) {
    @Nullable SortDirection newValue = value;
    if (Objects.equals(this.sortDirection, newValue)) return this;
    return validate(new FormsRequest(this.portalId, this.start, this.end, this.limit, this.offset, this.sort, newValue, this.formIds, this.period));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AbstractFormsRequest#getSortDirection() sortDirection} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for sortDirection
   * @return A modified copy of {@code this} object
   */
  public final FormsRequest withSortDirection(Optional<SortDirection> optional) {
    @Nullable SortDirection value = optional.orElse(null);
    if (Objects.equals(this.sortDirection, value)) return this;
    return validate(new FormsRequest(this.portalId, this.start, this.end, this.limit, this.offset, this.sort, value, this.formIds, this.period));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link AbstractFormsRequest#getPrimaryDrilldowns() formIds}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final FormsRequest withFormIds(String... elements) {
    // There is no identity shortcut for arrays. Null elements fail with NullPointerException
    // "element". The freshly built list is wrapped without a second copy (clone = false).
    List<String> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return validate(new FormsRequest(this.portalId, this.start, this.end, this.limit, this.offset, this.sort, this.sortDirection, newValue, this.period));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link AbstractFormsRequest#getPrimaryDrilldowns() formIds}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of formIds elements to set
   * @return A modified copy of {@code this} object
   */
  public final FormsRequest withFormIds(Iterable<String> elements) {
    // Only the very list this instance holds short-circuits. An equal but different iterable still
    // produces a copy.
    if (this.formIds == elements) return this;
    List<String> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return validate(new FormsRequest(this.portalId, this.start, this.end, this.limit, this.offset, this.sort, this.sortDirection, newValue, this.period));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AbstractFormsRequest#getGranularity() period} attribute.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for period
   * @return A modified copy of the {@code this} object
   */
  public final FormsRequest withPeriod(TimePeriod value) {
    // The field is never null, so withPeriod(null) always reaches requireNonNull and throws.
    if (this.period == value) return this;
    TimePeriod newValue = Objects.requireNonNull(value, "period");
    return validate(new FormsRequest(this.portalId, this.start, this.end, this.limit, this.offset, this.sort, this.sortDirection, this.formIds, newValue));
  }

  /**
   * This instance is equal to all instances of {@code FormsRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof FormsRequest
        && equalTo((FormsRequest) another);
  }

  private boolean equalTo(FormsRequest another) {
    // Derived queryParams and bodyParams take part too. Two requests with equal inputs are equal
    // only if the base defaults produce equal lists.
    return portalId == another.portalId
        && Objects.equals(start, another.start)
        && Objects.equals(end, another.end)
        && Objects.equals(limit, another.limit)
        && Objects.equals(offset, another.offset)
        && Objects.equals(sort, another.sort)
        && Objects.equals(sortDirection, another.sortDirection)
        && formIds.equals(another.formIds)
        && period.equals(another.period)
        && queryParams.equals(another.queryParams)
        && bodyParams.equals(another.bodyParams);
  }

  /**
   * Computes a hash code from attributes: {@code portalId}, {@code start}, {@code end}, {@code limit}, {@code offset}, {@code sort}, {@code sortDirection}, {@code formIds}, {@code period}, {@code queryParams}, {@code bodyParams}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Seed 31, factor 17, and int overflow simply wraps. Example: portalId 5 gives 31*17+5 = 532,
    // then a null start adds 0, so 532*17 = 9044.
    int h = 31;
    h = h * 17 + portalId;
    h = h * 17 + Objects.hashCode(start);
    h = h * 17 + Objects.hashCode(end);
    h = h * 17 + Objects.hashCode(limit);
    h = h * 17 + Objects.hashCode(offset);
    h = h * 17 + Objects.hashCode(sort);
    h = h * 17 + Objects.hashCode(sortDirection);
    h = h * 17 + formIds.hashCode();
    h = h * 17 + period.hashCode();
    h = h * 17 + queryParams.hashCode();
    h = h * 17 + bodyParams.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code FormsRequest} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("FormsRequest{");
    builder.append("portalId=").append(portalId);
    if (start != null) {
      builder.append(", ");
      builder.append("start=").append(start);
    }
    if (end != null) {
      builder.append(", ");
      builder.append("end=").append(end);
    }
    if (limit != null) {
      builder.append(", ");
      builder.append("limit=").append(limit);
    }
    if (offset != null) {
      builder.append(", ");
      builder.append("offset=").append(offset);
    }
    if (sort != null) {
      builder.append(", ");
      builder.append("sort=").append(sort);
    }
    if (sortDirection != null) {
      builder.append(", ");
      // Printed as "sortDir", unlike the attribute name.
      builder.append("sortDir=").append(sortDirection);
    }
    builder.append(", ");
    builder.append("formIds=").append(formIds);
    builder.append(", ");
    builder.append("period=").append(period);
    builder.append(", ");
    builder.append("queryParams=").append(queryParams);
    builder.append(", ");
    builder.append("bodyParams=").append(bodyParams);
    return builder.append("}").toString();
  }

  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json extends AbstractFormsRequest {
    int portalId;
    /**
     * Tells an absent portalId apart from an explicit 0, so a missing value still fails the
     * builder's required check.
     */
    boolean portalIdSet;
    Optional<LocalDate> start = Optional.empty();
    Optional<LocalDate> end = Optional.empty();
    Optional<Integer> limit = Optional.empty();
    Optional<Integer> offset = Optional.empty();
    Optional<Metric2> sort = Optional.empty();
    Optional<SortDirection> sortDirection = Optional.empty();
    List<String> formIds = Collections.emptyList();
    @Nullable TimePeriod period;
    @JsonProperty
    public void setPortalId(int portalId) {
      this.portalId = portalId;
      this.portalIdSet = true;
    }
    @JsonProperty
    public void setStart(Optional<LocalDate> start) {
      this.start = start;
    }
    @JsonProperty
    public void setEnd(Optional<LocalDate> end) {
      this.end = end;
    }
    @JsonProperty
    public void setLimit(Optional<Integer> limit) {
      this.limit = limit;
    }
    @JsonProperty
    public void setOffset(Optional<Integer> offset) {
      this.offset = offset;
    }
    @JsonProperty
    public void setSort(Optional<Metric2> sort) {
      this.sort = sort;
    }
    @JsonProperty
    public void setSortDirection(Optional<SortDirection> sortDirection) {
      this.sortDirection = sortDirection;
    }
    @JsonProperty
    public void setFormIds(List<String> formIds) {
      this.formIds = formIds;
    }
    @JsonProperty
    public void setPeriod(TimePeriod period) {
      this.period = period;
    }
    /**
     * These accessors exist only to satisfy the base type. This holder is never read through them.
     */
    @Override
    public int getPortalId() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<LocalDate> getStart() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<LocalDate> getEnd() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Integer> getLimit() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Integer> getOffset() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Metric2> getSort() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<SortDirection> getSortDirection() { throw new UnsupportedOperationException(); }
    @Override
    public List<String> getPrimaryDrilldowns() { throw new UnsupportedOperationException(); }
    @Override
    public TimePeriod getGranularity() { throw new UnsupportedOperationException(); }
    @Override
    public List<QueryParam2> getQueryParams() { throw new UnsupportedOperationException(); }
    @Override
    public List<QueryParam2> getDimensionParams() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated This is a constructor for a JSON-binding creator, not intended for direct use by normal code
   */
  @Deprecated
  @JsonCreator
  static FormsRequest fromJson(Json json) {
    Builder builder = FormsRequest.builder();
    if (json.portalIdSet) {
      builder.setPortalId(json.portalId);
    }
    // Guards against a setter having stored null instead of an Optional.
    if (json.start != null) {
      builder.setStart(json.start);
    }
    if (json.end != null) {
      builder.setEnd(json.end);
    }
    if (json.limit != null) {
      builder.setLimit(json.limit);
    }
    if (json.offset != null) {
      builder.setOffset(json.offset);
    }
    if (json.sort != null) {
      builder.setSort(json.sort);
    }
    if (json.sortDirection != null) {
      builder.setSortDirection(json.sortDirection);
    }
    // The builder's list starts empty, so this append amounts to a set. A null element throws
    // NullPointerException.
    if (json.formIds != null) {
      builder.addAllFormIds(json.formIds);
    }
    if (json.period != null) {
      builder.setPeriod(json.period);
    }
    return builder.build();
  }

  /**
   * Every build and every copy passes through validateDates(). A failure there means no instance
   * is returned.
   */
  private static FormsRequest validate(FormsRequest instance) {
    instance.validateDates();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link AbstractFormsRequest} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable FormsRequest instance
   */
  public static FormsRequest copyOf(AbstractFormsRequest instance) {
    // Already immutable, so the same instance is returned without copying.
    if (instance instanceof FormsRequest) {
      return (FormsRequest) instance;
    }
    return FormsRequest.builder()
        .copyOfBase(instance)
        .build();
  }

  /**
   * Creates a builder for {@link FormsRequest}.
   * @return A new FormsRequest builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link FormsRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * portalId is the only required attribute. Its bit starts set and is cleared by setPortalId.
     */
    private static final long INIT_BIT_PORTAL_ID = 0x1L;
    private long initBits = 0x1L;

    private int portalId;
    private @Nullable LocalDate start;
    private @Nullable LocalDate end;
    private @Nullable Integer limit;
    private @Nullable Integer offset;
    private @Nullable Metric2 sort;
    private @Nullable SortDirection sortDirection;
    private List<String> formIds = new ArrayList<String>();
    private @Nullable TimePeriod period;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AnalyticsRequest} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder copyOf(AnalyticsRequest instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code AbstractFormsRequest} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder copyOfBase(AbstractFormsRequest instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    @SuppressWarnings("unchecked")
    private void from(Object object) {
      long bitmap = 0;
      if (object instanceof AnalyticsRequest) {
        AnalyticsRequest instance = (AnalyticsRequest) object;
        if ((bitmap & 0x1L) == 0) {
          Optional<Integer> offsetOptional = instance.getOffset();
          if (offsetOptional.isPresent()) {
            setOffset(offsetOptional);
          }
          bitmap |= 0x1L;
        }
        if ((bitmap & 0x2L) == 0) {
          setPortalId(instance.getPortalId());
          bitmap |= 0x2L;
        }
        if ((bitmap & 0x4L) == 0) {
          Optional<LocalDate> startOptional = instance.getStart();
          if (startOptional.isPresent()) {
            setStart(startOptional);
          }
          bitmap |= 0x4L;
        }
        if ((bitmap & 0x8L) == 0) {
          Optional<Integer> limitOptional = instance.getLimit();
          if (limitOptional.isPresent()) {
            setLimit(limitOptional);
          }
          bitmap |= 0x8L;
        }
        if ((bitmap & 0x10L) == 0) {
          Optional<LocalDate> endOptional = instance.getEnd();
          if (endOptional.isPresent()) {
            setEnd(endOptional);
          }
          bitmap |= 0x10L;
        }
        if ((bitmap & 0x20L) == 0) {
          Optional<Metric2> sortOptional = instance.getSort();
          if (sortOptional.isPresent()) {
            setSort(sortOptional);
          }
          bitmap |= 0x20L;
        }
        if ((bitmap & 0x40L) == 0) {
          Optional<SortDirection> sortDirectionOptional = instance.getSortDirection();
          if (sortDirectionOptional.isPresent()) {
            setSortDirection(sortDirectionOptional);
          }
          bitmap |= 0x40L;
        }
      }
      // Attributes that exist only on AbstractFormsRequest (period, formIds) are copied here
      // whatever the bitmap says.
      if (object instanceof AbstractFormsRequest) {
        AbstractFormsRequest instance = (AbstractFormsRequest) object;
        // Always replaces any period already set. The value must be non-null or setPeriod throws.
        setPeriod(instance.getGranularity());
        if ((bitmap & 0x1L) == 0) {
          Optional<Integer> offsetOptional = instance.getOffset();
          if (offsetOptional.isPresent()) {
            setOffset(offsetOptional);
          }
          bitmap |= 0x1L;
        }
        if ((bitmap & 0x2L) == 0) {
          setPortalId(instance.getPortalId());
          bitmap |= 0x2L;
        }
        if ((bitmap & 0x4L) == 0) {
          Optional<LocalDate> startOptional = instance.getStart();
          if (startOptional.isPresent()) {
            setStart(startOptional);
          }
          bitmap |= 0x4L;
        }
        if ((bitmap & 0x8L) == 0) {
          Optional<Integer> limitOptional = instance.getLimit();
          if (limitOptional.isPresent()) {
            setLimit(limitOptional);
          }
          bitmap |= 0x8L;
        }
        if ((bitmap & 0x10L) == 0) {
          Optional<LocalDate> endOptional = instance.getEnd();
          if (endOptional.isPresent()) {
            setEnd(endOptional);
          }
          bitmap |= 0x10L;
        }
        // Appends to, and does not replace, formIds already in the builder. Calling copyOfBase
        // twice duplicates them.
        addAllFormIds(instance.getPrimaryDrilldowns());
        if ((bitmap & 0x20L) == 0) {
          Optional<Metric2> sortOptional = instance.getSort();
          if (sortOptional.isPresent()) {
            setSort(sortOptional);
          }
          bitmap |= 0x20L;
        }
        if ((bitmap & 0x40L) == 0) {
          Optional<SortDirection> sortDirectionOptional = instance.getSortDirection();
          if (sortDirectionOptional.isPresent()) {
            setSortDirection(sortDirectionOptional);
          }
          bitmap |= 0x40L;
        }
      }
    }

    /**
     * Initializes the value for the {@link AbstractFormsRequest#getPortalId() portalId} attribute.
     * @param portalId The value for portalId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setPortalId(int portalId) {
      this.portalId = portalId;
      // Clearing the bit marks portalId as supplied, including a value of 0.
      initBits &= ~INIT_BIT_PORTAL_ID;
      return this;
    }

    /**
     * Initializes the optional value {@link AbstractFormsRequest#getStart() start} to start.
     * @param start The value for start
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setStart(@Nullable LocalDate start) {
      this.start = start;
      return this;
    }

    /**
     * Initializes the optional value {@link AbstractFormsRequest#getStart() start} to start.
     * @param start The value for start
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setStart(Optional<LocalDate> start) {
      // An empty Optional clears any earlier value.
      this.start = start.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link AbstractFormsRequest#getEnd() end} to end.
     * @param end The value for end
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setEnd(@Nullable LocalDate end) {
      this.end = end;
      return this;
    }

    /**
     * Initializes the optional value {@link AbstractFormsRequest#getEnd() end} to end.
     * @param end The value for end
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setEnd(Optional<LocalDate> end) {
      this.end = end.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link AbstractFormsRequest#getLimit() limit} to limit.
     * @param limit The value for limit
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setLimit(@Nullable Integer limit) {
      this.limit = limit;
      return this;
    }

    /**
     * Initializes the optional value {@link AbstractFormsRequest#getLimit() limit} to limit.
     * @param limit The value for limit
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setLimit(Optional<Integer> limit) {
      this.limit = limit.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link AbstractFormsRequest#getOffset() offset} to offset.
     * @param offset The value for offset
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setOffset(@Nullable Integer offset) {
      this.offset = offset;
      return this;
    }

    /**
     * Initializes the optional value {@link AbstractFormsRequest#getOffset() offset} to offset.
     * @param offset The value for offset
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setOffset(Optional<Integer> offset) {
      this.offset = offset.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link AbstractFormsRequest#getSort() sort} to sort.
     * @param sort The value for sort
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setSort(@Nullable Metric2 sort) {
      this.sort = sort;
      return this;
    }

    /**
     * Initializes the optional value {@link AbstractFormsRequest#getSort() sort} to sort.
     * @param sort The value for sort
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setSort(Optional<Metric2> sort) {
      this.sort = sort.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link AbstractFormsRequest#getSortDirection() sortDirection} to sortDirection.
     * @param sortDirection The value for sortDirection
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setSortDirection(@Nullable SortDirection sortDirection) {
      this.sortDirection = sortDirection;
      return this;
    }

    /**
     * Initializes the optional value {@link AbstractFormsRequest#getSortDirection() sortDirection} to sortDirection.
     * @param sortDirection The value for sortDirection
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setSortDirection(Optional<SortDirection> sortDirection) {
      this.sortDirection = sortDirection.orElse(null);
      return this;
    }

    /**
     * Adds one element to {@link AbstractFormsRequest#getPrimaryDrilldowns() formIds} list.
     * @param element A formIds element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addFormId(String element) {
      this.formIds.add(Objects.requireNonNull(element, "formIds element"));
      return this;
    }

    /**
     * Adds elements to {@link AbstractFormsRequest#getPrimaryDrilldowns() formIds} list.
     * @param elements An array of formIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllFormIds(String... elements) {
      for (String element : elements) {
        this.formIds.add(Objects.requireNonNull(element, "formIds element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link AbstractFormsRequest#getPrimaryDrilldowns() formIds} list.
     * @param elements An iterable of formIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setFormIds(Iterable<String> elements) {
      // Cleared first. If a later element is null, the builder is left holding only the elements
      // before it.
      this.formIds.clear();
      return addAllFormIds(elements);
    }

    /**
     * Adds elements to {@link AbstractFormsRequest#getPrimaryDrilldowns() formIds} list.
     * @param elements An iterable of formIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllFormIds(Iterable<String> elements) {
      for (String element : elements) {
        this.formIds.add(Objects.requireNonNull(element, "formIds element"));
      }
      return this;
    }

    /**
     * Optional on the builder, but null is rejected. Leaving it unset lets the base default decide
     * the period.
     */
    public final Builder setPeriod(TimePeriod period) {
      this.period = Objects.requireNonNull(period, "period");
      return this;
    }

    /**
     * Builds a new {@link FormsRequest}.
     * @return An immutable instance of FormsRequest
     * @throws BuildException if some required attributes are not set
     */
    public FormsRequest build() throws BuildException {
      // Required attributes are checked before construction, so the Initializer never runs for an
      // incomplete builder.
      checkRequiredAttributes();
      return FormsRequest.validate(new FormsRequest(this));
    }

    private boolean isPortalIdSet() {
      return (initBits & INIT_BIT_PORTAL_ID) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any set bit means a required attribute was never supplied.
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isPortalIdSet()) attributes.add("portalId");
      return "Cannot build FormsRequest, some of required attributes are not set " + attributes;
    }
  }

  /**
   * With checkNulls, a null element throws NullPointerException "element". With skipNulls, nulls
   * are dropped. An empty Collection returns the shared immutable empty list.
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) return Collections.emptyList();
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
   * Zero and one element get the compact immutable lists. With clone false, the caller's list is
   * wrapped as it is, so the caller must not change it afterwards.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      } else {
        // Releases unused capacity because this list is kept for the object's lifetime.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }
}
