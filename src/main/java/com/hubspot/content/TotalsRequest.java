package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.joda.time.LocalDate;

/**
 * Immutable request whose queryParams and bodyParams are computed once, in the constructor, from
 * the other attributes. Copies are made through the with methods, the builder or copyOf.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class TotalsRequest extends AnalyticsRequestTemplate {

  // ctor initialized fields
  private final int portalId;
  private final @Nullable LocalDate start;
  private final @Nullable LocalDate end;
  private final @Nullable Integer limit;
  private final @Nullable Integer offset;
  private final @Nullable AnalyticsRequest.Metric2 sort;
  private final @Nullable AnalyticsRequest.SortDirection sortDirection;
  private final AnalyticsRequest.TimePeriod period;

  // initializer states: -1 while computing, 0 not yet computed, 1 computed
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;

  /**
   * Every instance passes through here, so queryParams and bodyParams always match the attributes
   * passed in. A with method therefore recomputes both lists for its copy.
   */
  private TotalsRequest(
      int portalId,
      @Nullable LocalDate start,
      @Nullable LocalDate end,
      @Nullable Integer limit,
      @Nullable Integer offset,
      @Nullable AnalyticsRequest.Metric2 sort,
      @Nullable AnalyticsRequest.SortDirection sortDirection,
      AnalyticsRequest.TimePeriod period) {
    this.portalId = portalId;
    this.start = start;
    this.end = end;
    this.limit = limit;
    this.offset = offset;
    this.sort = sort;
    this.sortDirection = sortDirection;
    this.period = period;
    // The attribute fields above must be assigned first, because the inherited computations run
    // now, against this partly built object. The initializer field already holds a fresh
    // Initializer here, since field initializers run before the constructor body.
    this.queryParams = initializer.getQueryParams();
    this.bodyParams = initializer.getDimensionParams();
    // Dropping the initializer makes the getters below return the stored lists from now on. Calls
    // made earlier, during construction, go through the Initializer.
    this.initializer = null;
  }

  // initialize and dispose special initializer
  private transient volatile Initializer initializer = new Initializer();

  /**
   * Per-instance state machine for the two derived lists: 0 means not computed, -1 means
   * computing, 1 means done. Each value is computed at most once, even if one computation reads
   * the other.
   */
  final class Initializer {
    private java.util.List<AnalyticsRequest.QueryParam2> queryParams;
    private int queryParamsState;

    private java.util.List<AnalyticsRequest.QueryParam2> bodyParams;
    private int bodyParamsState;

    private Initializer() {
    }

    java.util.List<AnalyticsRequest.QueryParam2> getQueryParams() {
      // Reaching an attribute while it is still being computed means the computations depend on
      // each other. This fails fast with a BuildException instead of recursing without end.
      if (this.queryParamsState == -1) throw new BuildException(describeCycle());
      if (this.queryParamsState == 0) {
        // The state is marked before the inherited call, so a re-entrant read hits the check
        // above. A null result is rejected and the state stays -1.
        this.queryParamsState = -1;
        this.queryParams = Objects.requireNonNull(TotalsRequest.super.getQueryParams(), "queryParams");
        this.queryParamsState = 1;
      }
      return this.queryParams;
    }

    java.util.List<AnalyticsRequest.QueryParam2> getDimensionParams() {
      // Same cycle guard as for queryParams, applied to the list that getDimensionParams returns.
      if (this.bodyParamsState == -1) throw new BuildException(describeCycle());
      if (this.bodyParamsState == 0) {
        this.bodyParamsState = -1;
        this.bodyParams = Objects.requireNonNull(TotalsRequest.super.getDimensionParams(), "bodyParams");
        this.bodyParamsState = 1;
      }
      return this.bodyParams;
    }
    
    /**
     * Names every attribute currently marked -1, for example "[queryParams, bodyParams]" when each
     * computation reads the other.
     */
    private String describeCycle() {
      java.util.List<String> attrs = new java.util.ArrayList<>();
      if (this.queryParamsState == -1) attrs.add("queryParams");
      if (this.bodyParamsState == -1) attrs.add("bodyParams");
      return "Cannot build TotalsRequest, attribute initializers form cycle" + attrs;
    }
  }

  /**
   * Set once in the constructor and never null afterwards, because requireNonNull guards the
   * computation.
   */
  private final java.util.List<AnalyticsRequest.QueryParam2> queryParams;
  private final java.util.List<AnalyticsRequest.QueryParam2> bodyParams;

  @JsonProperty
  @Override
  public int getPortalId() {
    return portalId;
  }

  @JsonProperty
  @Override
  public Optional<LocalDate> getStart() {
    return Optional.ofNullable(start);
  }

  @JsonProperty
  @Override
  public Optional<LocalDate> getEnd() {
    return Optional.ofNullable(end);
  }

  @JsonProperty
  @Override
  public Optional<Integer> getLimit() {
    return Optional.ofNullable(limit);
  }

  @JsonProperty
  @Override
  public Optional<Integer> getOffset() {
    return Optional.ofNullable(offset);
  }

  @JsonProperty
  @Override
  public Optional<AnalyticsRequest.Metric2> getSort() {
    return Optional.ofNullable(sort);
  }

  @JsonProperty
  @Override
  public Optional<AnalyticsRequest.SortDirection> getSortDirection() {
    return Optional.ofNullable(sortDirection);
  }

  @JsonProperty
  @Override
  public AnalyticsRequest.TimePeriod getPeriod() {
    return period;
  }

  @JsonProperty
  @Override
  public java.util.List<AnalyticsRequest.QueryParam2> getQueryParams() {
    // The volatile field is read once into a local, so the null check and the call see the same
    // value. It is non-null only while the constructor runs.
    Initializer initializer = this.initializer;
    return initializer != null
        ? initializer.getQueryParams()
        : this.queryParams;
  }

  @JsonProperty
  @Override
  public java.util.List<AnalyticsRequest.QueryParam2> getDimensionParams() {
    Initializer initializer = this.initializer;
    return initializer != null
        ? initializer.getDimensionParams()
        : this.bodyParams;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AnalyticsRequest#getPortalId() portalId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for portalId
   * @return A modified copy of the {@code this} object
   */
  public final TotalsRequest withPortalId(int value) {
    // If the value is unchanged, the same instance is returned and nothing is copied or validated.
    if (this.portalId == value) return this;
    // The copy runs checkStartAndEnd() through validate, so a value that it rejects throws here and this
    // object stays as it was.
    return validate(new TotalsRequest(value, this.start, this.end, this.limit, this.offset, this.sort, this.sortDirection, this.period));
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link AnalyticsRequest#getStart() start} attribute.
   * @param value The value for start
   * @return A modified copy of {@code this} object
   */
  public final TotalsRequest withStart(@Nullable LocalDate value) {
    @Nullable LocalDate newValue = value;
    // This compares references, not values, so an equal but distinct LocalDate still produces a
    // new copy. Passing null clears start.
    if (this.start == newValue) return this;
    return validate(new TotalsRequest(this.portalId, newValue, this.end, this.limit, this.offset, this.sort, this.sortDirection, this.period));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AnalyticsRequest#getStart() start} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for start
   * @return A modified copy of {@code this} object
   */
  public final TotalsRequest withStartOptional(Optional<LocalDate> optional) {
    @Nullable LocalDate value = optional.orElse(null);
    // An empty Optional clears start. As in withStart, the comparison is by reference.
    if (this.start == value) return this;
    return validate(new TotalsRequest(this.portalId, value, this.end, this.limit, this.offset, this.sort, this.sortDirection, this.period));
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link AnalyticsRequest#getEnd() end} attribute.
   * @param value The value for end
   * @return A modified copy of {@code this} object
   */
  public final TotalsRequest withEnd(@Nullable LocalDate value) {
    @Nullable LocalDate newValue = value;
    // Reference comparison, as for start. Passing null clears end.
    if (this.end == newValue) return this;
    return validate(new TotalsRequest(this.portalId, this.start, newValue, this.limit, this.offset, this.sort, this.sortDirection, this.period));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AnalyticsRequest#getEnd() end} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for end
   * @return A modified copy of {@code this} object
   */
  public final TotalsRequest withEndOptional(Optional<LocalDate> optional) {
    @Nullable LocalDate value = optional.orElse(null);
    if (this.end == value) return this;
    return validate(new TotalsRequest(this.portalId, this.start, value, this.limit, this.offset, this.sort, this.sortDirection, this.period));
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link AnalyticsRequest#getLimit() limit} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for limit
   * @return A modified copy of {@code this} object
   */
  public final TotalsRequest withLimit(@Nullable Integer value) {
    @Nullable Integer newValue = value;
    // Objects.equals treats two nulls as equal, so clearing an already absent limit returns this.
    if (Objects.equals(this.limit, newValue)) return this;
    return validate(new TotalsRequest(this.portalId, this.start, this.end, newValue, this.offset, this.sort, this.sortDirection, this.period));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AnalyticsRequest#getLimit() limit} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for limit
   * @return A modified copy of {@code this} object
   */
  public final TotalsRequest withLimitOptional(Optional<Integer> optional) {
    @Nullable Integer value = optional.orElse(null);
    if (Objects.equals(this.limit, value)) return this;
    return validate(new TotalsRequest(this.portalId, this.start, this.end, value, this.offset, this.sort, this.sortDirection, this.period));
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link AnalyticsRequest#getOffset() offset} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for offset
   * @return A modified copy of {@code this} object
   */
  public final TotalsRequest withOffset(@Nullable Integer value) {
    @Nullable Integer newValue = value;
    if (Objects.equals(this.offset, newValue)) return this;
    return validate(new TotalsRequest(this.portalId, this.start, this.end, this.limit, newValue, this.sort, this.sortDirection, this.period));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AnalyticsRequest#getOffset() offset} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for offset
   * @return A modified copy of {@code this} object
   */
  public final TotalsRequest withOffsetOptional(Optional<Integer> optional) {
    @Nullable Integer value = optional.orElse(null);
    if (Objects.equals(this.offset, value)) return this;
    return validate(new TotalsRequest(this.portalId, this.start, this.end, this.limit, value, this.sort, this.sortDirection, this.period));
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link AnalyticsRequest#getSort() sort} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for sort
   * @return A modified copy of {@code this} object
   */
  public final TotalsRequest withSort(@Nullable AnalyticsRequest.Metric2 value) {
    @Nullable AnalyticsRequest.Metric2 newValue = value;
    if (Objects.equals(this.sort, newValue)) return this;
    return validate(new TotalsRequest(this.portalId, this.start, this.end, this.limit, this.offset, newValue, this.sortDirection, this.period));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AnalyticsRequest#getSort() sort} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for sort
   * @return A modified copy of {@code this} object
   */
  public final TotalsRequest withSortOptional(Optional<AnalyticsRequest.Metric2> optional) {
    @Nullable AnalyticsRequest.Metric2 value = optional.orElse(null);
    if (Objects.equals(this.sort, value)) return this;
    return validate(new TotalsRequest(this.portalId, this.start, this.end, this.limit, this.offset, value, this.sortDirection, this.period));
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link AnalyticsRequest#getSortDirection() sortDirection} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for sortDirection
   * @return A modified copy of {@code this} object
   */
  public final TotalsRequest withSortDirection(@Nullable AnalyticsRequest.SortDirection value) {
    @Nullable AnalyticsRequest.SortDirection newValue = value;
    if (Objects.equals(this.sortDirection, newValue)) return this;
    return validate(new TotalsRequest(this.portalId, this.start, this.end, this.limit, this.offset, this.sort, newValue, this.period));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AnalyticsRequest#getSortDirection() sortDirection} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for sortDirection
   * @return A modified copy of {@code this} object
   */
  public final TotalsRequest withSortDirectionOptional(Optional<AnalyticsRequest.SortDirection> optional) {
    @Nullable AnalyticsRequest.SortDirection value = optional.orElse(null);
    if (Objects.equals(this.sortDirection, value)) return this;
    return validate(new TotalsRequest(this.portalId, this.start, this.end, this.limit, this.offset, this.sort, value, this.period));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AnalyticsRequest#getPeriod() period} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for period
   * @return A modified copy of the {@code this} object
   */
  public final TotalsRequest withPeriod(AnalyticsRequest.TimePeriod value) {
    // Identity is checked before the null check, so passing null throws NullPointerException here.
    if (this.period == value) return this;
    AnalyticsRequest.TimePeriod newValue = Objects.requireNonNull(value, "period");
    return validate(new TotalsRequest(this.portalId, this.start, this.end, this.limit, this.offset, this.sort, this.sortDirection, newValue));
  }

  /**
   * This instance is equal to all instances of {@code TotalsRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof TotalsRequest
        && equalTo((TotalsRequest) another);
  }

  private boolean equalTo(TotalsRequest another) {
    // The derived lists are compared too, even though the constructor derives them from the other
    // attributes. period is dereferenced directly, so it must be non-null.
    return portalId == another.portalId
        && Objects.equals(start, another.start)
        && Objects.equals(end, another.end)
        && Objects.equals(limit, another.limit)
        && Objects.equals(offset, another.offset)
        && Objects.equals(sort, another.sort)
        && Objects.equals(sortDirection, another.sortDirection)
        && period.equals(another.period)
        && queryParams.equals(another.queryParams)
        && bodyParams.equals(another.bodyParams);
  }

  /**
   * Computes a hash code from attributes: {@code portalId}, {@code start}, {@code end}, {@code limit}, {@code offset}, {@code sort}, {@code sortDirection}, {@code period}, {@code queryParams}, {@code bodyParams}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Seed 31, then multiply by 17 and add each field, letting int overflow wrap. With portalId 5
    // the first step gives 31 * 17 + 5 = 532.
    int h = 31;
    h = h * 17 + portalId;
    h = h * 17 + Objects.hashCode(start);
    h = h * 17 + Objects.hashCode(end);
    h = h * 17 + Objects.hashCode(limit);
    h = h * 17 + Objects.hashCode(offset);
    h = h * 17 + Objects.hashCode(sort);
    h = h * 17 + Objects.hashCode(sortDirection);
    h = h * 17 + period.hashCode();
    h = h * 17 + queryParams.hashCode();
    h = h * 17 + bodyParams.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code TotalsRequest} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Absent optional attributes are left out entirely. portalId, period and both derived lists
    // are always printed.
    StringBuilder builder = new StringBuilder("TotalsRequest{");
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
      // The label printed here is "sortDir", which differs from the attribute name sortDirection.
      builder.append("sortDir=").append(sortDirection);
    }
    builder.append(", ");
    builder.append("period=").append(period);
    builder.append(", ");
    builder.append("queryParams=").append(queryParams);
    builder.append(", ");
    builder.append("bodyParams=").append(bodyParams);
    return builder.append("}").toString();
  }

  /**
   * @deprecated This exists for Jackson.  Do not use!
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonDraft extends AnalyticsRequestTemplate {
    /**
     * portalIdSet records an explicit value, so a JSON portalId of 0 is told apart from a missing
     * one.
     */
    @JsonProperty
    public void setPortalId(int value) {
      this.portalId = value;
      this.portalIdSet = true;
    }
    int portalId;
    boolean portalIdSet;

    @JsonProperty
    public void setStart(Optional<LocalDate> value) {
      this.start = value;
    }
    /**
     * Optional fields default to empty, so keys missing from the JSON leave the builder's values
     * null.
     */
    java.util.Optional<LocalDate> start = Optional.empty();

    @JsonProperty
    public void setEnd(Optional<LocalDate> value) {
      this.end = value;
    }
    java.util.Optional<LocalDate> end = Optional.empty();

    @JsonProperty
    public void setLimit(Optional<Integer> value) {
      this.limit = value;
    }
    java.util.Optional<Integer> limit = Optional.empty();

    @JsonProperty
    public void setOffset(Optional<Integer> value) {
      this.offset = value;
    }
    java.util.Optional<Integer> offset = Optional.empty();

    @JsonProperty
    public void setSort(Optional<AnalyticsRequest.Metric2> value) {
      this.sort = value;
    }
    java.util.Optional<AnalyticsRequest.Metric2> sort = Optional.empty();

    @JsonProperty
    public void setSortDirection(Optional<AnalyticsRequest.SortDirection> value) {
      this.sortDirection = value;
    }
    java.util.Optional<AnalyticsRequest.SortDirection> sortDirection = Optional.empty();

    @JsonProperty
    public void setPeriod(AnalyticsRequest.TimePeriod value) {
      this.period = value;
    }
    /**
     * period stays null when the JSON omits it. The builder then refuses to build.
     */
    @Nullable AnalyticsRequest.TimePeriod period;

    /**
     * The draft only collects setter values for fromJson. Reading any attribute from it throws
     * UnsupportedOperationException.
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
    public Optional<AnalyticsRequest.Metric2> getSort() { throw new UnsupportedOperationException(); }
    
    @Override
    public Optional<AnalyticsRequest.SortDirection> getSortDirection() { throw new UnsupportedOperationException(); }
    
    @Override
    public AnalyticsRequest.TimePeriod getPeriod() { throw new UnsupportedOperationException(); }
    
    @Override
    public java.util.List<AnalyticsRequest.QueryParam2> getQueryParams() { throw new UnsupportedOperationException(); }
    
    @Override
    public java.util.List<AnalyticsRequest.QueryParam2> getDimensionParams() { throw new UnsupportedOperationException(); }
    
  }

  /**
   * @deprecated This creator is only for Jackson instantiation.
   * @return A new immutable TotalsRequest instance
   */
  @Deprecated
  @JsonCreator
  static TotalsRequest fromJson(JsonDraft json) {
    // The draft is copied through the builder, so a JSON object without portalId or period fails
    // with a BuildException.
    Builder builder = builder();
    // portalId is copied only if its setter ran. Otherwise the builder's required bit stays set.
    if (json.portalIdSet) builder.setPortalId8(json.portalId);
    // A null Optional is skipped, which leaves the builder field null, the same as an empty
    // Optional.
    if (json.start != null) builder.setStartOptional(json.start);
    if (json.end != null) builder.setEndOptional(json.end);
    if (json.limit != null) builder.setLimitOptional(json.limit);
    if (json.offset != null) builder.setOffsetOptional(json.offset);
    if (json.sort != null) builder.setSortOptional(json.sort);
    if (json.sortDirection != null) builder.setSortDirectionOptional(json.sortDirection);
    // setPeriod rejects null, so a null period is skipped here and caught by the required check
    // instead.
    if (json.period != null) builder.setPeriod(json.period);
    return builder.build();
  }

  /**
   * Shared by build and every with method, so each new instance goes through checkStartAndEnd() before it is
   * returned.
   */
  private static TotalsRequest validate(TotalsRequest model) {
    model.checkStartAndEnd();
    return model;
  }

  /**
   * Creates an immutable copy of a {@link AnalyticsRequestTemplate} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable TotalsRequest instance
   */
  public static TotalsRequest copyOf(AnalyticsRequestTemplate instance) {
    // An existing TotalsRequest is returned as is, because it is already immutable. Any other
    // template is copied through the builder.
    if (instance instanceof TotalsRequest) {
      return (TotalsRequest) instance;
    }
    return TotalsRequest.builder()
        .mergeBase(instance)
        .build();
  }

  /**
   * Creates a builder for {@link TotalsRequest TotalsRequest}.
   * <pre>
   * TotalsRequest.builder()
   *    .setPortalId8(int) // required {@link AnalyticsRequest#getPortalId() portalId}
   *    .setStart(LocalDate | null) // optional {@link AnalyticsRequest#getStart() start}
   *    .setEnd(LocalDate | null) // optional {@link AnalyticsRequest#getEnd() end}
   *    .setLimit(Integer | null) // optional {@link AnalyticsRequest#getLimit() limit}
   *    .setOffset(Integer | null) // optional {@link AnalyticsRequest#getOffset() offset}
   *    .setSort(com.hubspot.content.AnalyticsRequest.Metric2 | null) // optional {@link AnalyticsRequest#getSort() sort}
   *    .setSortDirection(com.hubspot.content.AnalyticsRequest.SortDirection | null) // optional {@link AnalyticsRequest#getSortDirection() sortDirection}
   *    .setPeriod(com.hubspot.content.AnalyticsRequest.TimePeriod) // required {@link AnalyticsRequest#getPeriod() period}
   *    .build();
   * </pre>
   * @return A new TotalsRequest builder
   */
  public static TotalsRequest.Builder builder() {
    return new TotalsRequest.Builder();
  }

  /**
   * Builds instances of type {@link TotalsRequest TotalsRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * One bit per required attribute. A bit is cleared when its setter runs.
     */
    private static final long INIT_BIT_PORTAL_ID = 0x1L;
    private static final long INIT_BIT_PERIOD = 0x2L;
    /**
     * Both required bits start set, and build fails while any bit remains. For example, after only
     * setPortalId8 the value is 0x2, and the error names period.
     */
    private long initBits = 0x3L;

    private int portalId;
    private @Nullable LocalDate start;
    private @Nullable LocalDate end;
    private @Nullable Integer limit;
    private @Nullable Integer offset;
    private @Nullable AnalyticsRequest.Metric2 sort;
    private @Nullable AnalyticsRequest.SortDirection sortDirection;
    private @Nullable AnalyticsRequest.TimePeriod period;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@link AnalyticsRequestTemplate} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeBase(AnalyticsRequestTemplate instance) {
      // A null instance throws NullPointerException before any builder field changes.
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@link AnalyticsRequest} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeInterface(AnalyticsRequest instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Copies attributes from whichever interfaces the instance implements. The local bits ensure
     * each attribute is read from only one of them.
     */
    private void from(Object instance) {
      // bits mark attributes already copied, so each one is taken only once
      long bits = 0L;
      // The template branch runs first, so its values win for an instance that is also an
      // AnalyticsRequest.
      if (instance instanceof AnalyticsRequestTemplate) {
        AnalyticsRequestTemplate template = (AnalyticsRequestTemplate) instance;
        // period is copied only from a template, never from a plain AnalyticsRequest. A null
        // period here throws NullPointerException.
        setPeriod(template.getPeriod());
        if ((bits & 0x1L) == 0) {
          java.util.Optional<Integer> offsetOptional = template.getOffset();
          // An absent optional leaves the builder's current value in place, so merging never
          // clears a field.
          if (offsetOptional.isPresent()) setOffsetOptional(offsetOptional);
          bits |= 0x1L;
        }
        if ((bits & 0x2L) == 0) {
          setPortalId8(template.getPortalId());
          bits |= 0x2L;
        }
        if ((bits & 0x4L) == 0) {
          java.util.Optional<LocalDate> startOptional = template.getStart();
          if (startOptional.isPresent()) setStartOptional(startOptional);
          bits |= 0x4L;
        }
        if ((bits & 0x8L) == 0) {
          java.util.Optional<Integer> limitOptional = template.getLimit();
          if (limitOptional.isPresent()) setLimitOptional(limitOptional);
          bits |= 0x8L;
        }
        if ((bits & 0x10L) == 0) {
          java.util.Optional<LocalDate> endOptional = template.getEnd();
          if (endOptional.isPresent()) setEndOptional(endOptional);
          bits |= 0x10L;
        }
        if ((bits & 0x20L) == 0) {
          java.util.Optional<AnalyticsRequest.Metric2> sortOptional = template.getSort();
          if (sortOptional.isPresent()) setSortOptional(sortOptional);
          bits |= 0x20L;
        }
        if ((bits & 0x40L) == 0) {
          java.util.Optional<AnalyticsRequest.SortDirection> sortDirectionOptional = template.getSortDirection();
          if (sortDirectionOptional.isPresent()) setSortDirectionOptional(sortDirectionOptional);
          bits |= 0x40L;
        }
      }
      // Every attribute except period is copied here, and only those still unset in bits. After a
      // template, this branch copies nothing.
      if (instance instanceof AnalyticsRequest) {
        AnalyticsRequest request = (AnalyticsRequest) instance;
        if ((bits & 0x1L) == 0) {
          java.util.Optional<Integer> offsetOptional = request.getOffset();
          if (offsetOptional.isPresent()) setOffsetOptional(offsetOptional);
          bits |= 0x1L;
        }
        if ((bits & 0x2L) == 0) {
          setPortalId8(request.getPortalId());
          bits |= 0x2L;
        }
        if ((bits & 0x4L) == 0) {
          java.util.Optional<LocalDate> startOptional = request.getStart();
          if (startOptional.isPresent()) setStartOptional(startOptional);
          bits |= 0x4L;
        }
        if ((bits & 0x8L) == 0) {
          java.util.Optional<Integer> limitOptional = request.getLimit();
          if (limitOptional.isPresent()) setLimitOptional(limitOptional);
          bits |= 0x8L;
        }
        if ((bits & 0x10L) == 0) {
          java.util.Optional<LocalDate> endOptional = request.getEnd();
          if (endOptional.isPresent()) setEndOptional(endOptional);
          bits |= 0x10L;
        }
        if ((bits & 0x20L) == 0) {
          java.util.Optional<AnalyticsRequest.Metric2> sortOptional = request.getSort();
          if (sortOptional.isPresent()) setSortOptional(sortOptional);
          bits |= 0x20L;
        }
        if ((bits & 0x40L) == 0) {
          java.util.Optional<AnalyticsRequest.SortDirection> sortDirectionOptional = request.getSortDirection();
          if (sortDirectionOptional.isPresent()) setSortDirectionOptional(sortDirectionOptional);
          bits |= 0x40L;
        }
      }  
    }

    /**
     * Initializes the value for the {@link AnalyticsRequest#getPortalId() portalId} attribute.
     * @param portalId The value for portalId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setPortalId8(int portalId) {
      // Clearing the bit marks portalId as given, even when the value is 0.
      this.portalId = portalId;
      initBits &= ~INIT_BIT_PORTAL_ID;
      return this;
    }

    /**
     * Initializes the optional value {@link AnalyticsRequest#getStart() start} to start.
     * @param start The value for start
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setStart(@Nullable LocalDate start) {
      // Passing null clears any value set earlier.
      this.start = start;
      return this;
    }

    /**
     * Initializes the optional value {@link AnalyticsRequest#getStart() start} to start.
     * @param start The value for start
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setStartOptional(Optional<LocalDate> start) {
      // An empty Optional clears start, the same as setStart(null).
      this.start = start.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link AnalyticsRequest#getEnd() end} to end.
     * @param end The value for end
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setEnd(@Nullable LocalDate end) {
      this.end = end;
      return this;
    }

    /**
     * Initializes the optional value {@link AnalyticsRequest#getEnd() end} to end.
     * @param end The value for end
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setEndOptional(Optional<LocalDate> end) {
      this.end = end.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link AnalyticsRequest#getLimit() limit} to limit.
     * @param limit The value for limit
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setLimit(@Nullable Integer limit) {
      this.limit = limit;
      return this;
    }

    /**
     * Initializes the optional value {@link AnalyticsRequest#getLimit() limit} to limit.
     * @param limit The value for limit
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setLimitOptional(Optional<Integer> limit) {
      this.limit = limit.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link AnalyticsRequest#getOffset() offset} to offset.
     * @param offset The value for offset
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setOffset(@Nullable Integer offset) {
      this.offset = offset;
      return this;
    }

    /**
     * Initializes the optional value {@link AnalyticsRequest#getOffset() offset} to offset.
     * @param offset The value for offset
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setOffsetOptional(Optional<Integer> offset) {
      this.offset = offset.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link AnalyticsRequest#getSort() sort} to sort.
     * @param sort The value for sort
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setSort(@Nullable AnalyticsRequest.Metric2 sort) {
      this.sort = sort;
      return this;
    }

    /**
     * Initializes the optional value {@link AnalyticsRequest#getSort() sort} to sort.
     * @param sort The value for sort
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setSortOptional(Optional<AnalyticsRequest.Metric2> sort) {
      this.sort = sort.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link AnalyticsRequest#getSortDirection() sortDirection} to sortDirection.
     * @param sortDirection The value for sortDirection
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setSortDirection(@Nullable AnalyticsRequest.SortDirection sortDirection) {
      this.sortDirection = sortDirection;
      return this;
    }

    /**
     * Initializes the optional value {@link AnalyticsRequest#getSortDirection() sortDirection} to sortDirection.
     * @param sortDirection The value for sortDirection
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setSortDirectionOptional(Optional<AnalyticsRequest.SortDirection> sortDirection) {
      this.sortDirection = sortDirection.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AnalyticsRequest#getPeriod() period} attribute.
     * @param period The value for period 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setPeriod(AnalyticsRequest.TimePeriod period) {
      // period is required, so null is rejected at once instead of at build time.
      this.period = Objects.requireNonNull(period, "period");
      initBits &= ~INIT_BIT_PERIOD;
      return this;
    }

    /**
     * Builds a new {@link TotalsRequest TotalsRequest}.
     * @return An immutable instance of TotalsRequest
     * @throws BuildException if a required attribute is not set
     */
    public TotalsRequest build() throws BuildException {
      // Missing required attributes fail before construction, so the constructor never receives an
      // unset period.
      checkRequiredAttributes();
      return TotalsRequest.validate(new TotalsRequest(portalId, start, end, limit, offset, sort, sortDirection, period));
    }

    private boolean isPortalIdSet() {
      return (initBits & INIT_BIT_PORTAL_ID) == 0;
    }

    private boolean isPeriodSet() {
      return (initBits & INIT_BIT_PERIOD) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any remaining bit means a required attribute was never set. The message lists each one.
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }
    
    private String requiredAttributesMessage() {
      java.util.List<String> attrs = new java.util.ArrayList<>();
      if (!isPortalIdSet()) attrs.add("portalId");
      if (!isPeriodSet()) attrs.add("period");
      return "Cannot build TotalsRequest, some of required attributes are not set " + attrs;
    }
  }
}
