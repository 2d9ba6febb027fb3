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
public final class BlogPostsRequest extends BlogPostsRequestBase {
  private final int portalId;
  private final @Nullable LocalDate start;
  private final @Nullable LocalDate end;
  private final @Nullable Integer limit;
  private final @Nullable Integer offset;
  private final @Nullable AnalyticsRequest.Metric2 sort;
  private final @Nullable AnalyticsRequest.SortDirection sortDirection;
  private final @Nullable Boolean includeOverallBreakdown;
  private final List<String> pageIds;
  private final AnalyticsRequest.TimePeriod period;
  private final boolean includeEmptyBreakdowns;
  private final List<AnalyticsRequest.QueryParam2> queryParams;
  private final List<AnalyticsRequest.QueryParam2> bodyParams;

  /**
   * Plain attributes are assigned first, so the base-class defaults computed below can already
   * read them through the accessors. Explicit builder values for period and includeEmptyBreakdowns
   * are then seeded into the initializer, and only missing ones fall back to the base defaults.
   */
  private BlogPostsRequest(BlogPostsRequest.Builder builder) {
    this.portalId = builder.portalId;
    this.start = builder.start;
    this.end = builder.end;
    this.limit = builder.limit;
    this.offset = builder.offset;
    this.sort = builder.sort;
    this.sortDirection = builder.sortDirection;
    this.includeOverallBreakdown = builder.includeOverallBreakdown;
    // The list is copied because the builder keeps its own mutable list and may be changed or
    // reused after build().
    this.pageIds = createUnmodifiableList(true, builder.pageIds);
    if (builder.period != null) {
      lazyInitializer.setPeriod(builder.period);
    }
    // A dirty bit is checked instead of the value, because false is both the field's default and a
    // valid explicit choice.
    if (builder.isIncludeEmptyBreakdownsSet()) {
      lazyInitializer.setIncludeEmptyBreakdowns(builder.includeEmptyBreakdowns);
    }
    // These reads fix the final fields. queryParams and bodyParams come after the two seeded
    // attributes, so a default that reads period or includeEmptyBreakdowns sees the caller's
    // value.
    this.period = lazyInitializer.getPeriod();
    this.includeEmptyBreakdowns = lazyInitializer.isIncludeEmptyBreakdowns();
    this.queryParams = lazyInitializer.getQueryParams();
    this.bodyParams = lazyInitializer.getBodyParams();
    // From here on, the accessors return the final fields and never touch the initializer again.
    this.lazyInitializer = null;
  }

  /**
   * Used by the with-methods. period and includeEmptyBreakdowns are always seeded from the
   * existing values, so their defaults are never recomputed. queryParams and bodyParams are
   * recomputed from the base class on the new instance, so they can follow the attribute that
   * changed.
   */
  private BlogPostsRequest(
      int portalId,
      @Nullable LocalDate start,
      @Nullable LocalDate end,
      @Nullable Integer limit,
      @Nullable Integer offset,
      @Nullable AnalyticsRequest.Metric2 sort,
      @Nullable AnalyticsRequest.SortDirection sortDirection,
      @Nullable Boolean includeOverallBreakdown,
      List<String> pageIds,
      AnalyticsRequest.TimePeriod period,
      boolean includeEmptyBreakdowns) {
    this.portalId = portalId;
    this.start = start;
    this.end = end;
    this.limit = limit;
    this.offset = offset;
    this.sort = sort;
    this.sortDirection = sortDirection;
    this.includeOverallBreakdown = includeOverallBreakdown;
    // Stored without copying, because every caller passes a list that is already unmodifiable.
    this.pageIds = pageIds;
    this.period = period;
    this.includeEmptyBreakdowns = includeEmptyBreakdowns;
    this.lazyInitializer.setPeriod(this.period);
    this.lazyInitializer.setIncludeEmptyBreakdowns(this.includeEmptyBreakdowns);
    this.queryParams = lazyInitializer.getQueryParams();
    this.bodyParams = lazyInitializer.getBodyParams();
    this.lazyInitializer = null;
  }

  /**
   * Holds per-attribute state only while a constructor runs, and each constructor sets it to null
   * before returning. While it is non-null, the accessors for period, includeEmptyBreakdowns,
   * queryParams and bodyParams read through it, so that base-class defaults calling those
   * accessors during construction get a computed value instead of an unassigned final field.
   */
  private transient volatile BlogPostsRequest.LazyInitializer lazyInitializer = new LazyInitializer();

  /**
   * Tracks each derived attribute with a state: 0 means not computed, -1 means its default is
   * being computed now, and 1 means a value is stored. Reaching a getter while its own state is -1
   * means one default reached back into itself through other accessors. That cycle throws a
   * BuildException listing every attribute still in progress, rather than recursing until the
   * stack overflows.
   */
  final class LazyInitializer {
    private AnalyticsRequest.TimePeriod period;
    private int periodState;
    private boolean includeEmptyBreakdowns;
    private int includeEmptyBreakdownsState;
    private List<AnalyticsRequest.QueryParam2> queryParams;
    private int queryParamsState;
    private List<AnalyticsRequest.QueryParam2> bodyParams;
    private int bodyParamsState;

    private LazyInitializer() {
    }

    AnalyticsRequest.TimePeriod getPeriod() {
      if (periodState == -1) {
        throw new BuildException(cycleMessage());
      }
      if (periodState == STATE_UNINITIALIZED) {
        // Marked in progress before the base default runs, so any re-entry from inside that
        // default hits the check above.
        periodState = -1;
        // Calls the base-class implementation directly, not this class's override, which would
        // route back into this initializer. A null default is rejected here with a
        // NullPointerException, so period is never null once construction finishes.
        this.period = Objects.requireNonNull(BlogPostsRequest.super.getPeriod(), "period");
        periodState = 1;
      }
      return period;
    }

    void setPeriod(AnalyticsRequest.TimePeriod period) {
      this.period = period;
      this.periodState = 1;
    }

    boolean isIncludeEmptyBreakdowns() {
      if (includeEmptyBreakdownsState == -1) {
        throw new BuildException(cycleMessage());
      }
      if (includeEmptyBreakdownsState == STATE_UNINITIALIZED) {
        includeEmptyBreakdownsState = -1;
        // There is no null check because the value is a primitive boolean.
        this.includeEmptyBreakdowns = BlogPostsRequest.super.isIncludeEmptyBreakdowns();
        includeEmptyBreakdownsState = 1;
      }
      return includeEmptyBreakdowns;
    }

    void setIncludeEmptyBreakdowns(boolean includeEmptyBreakdowns) {
      this.includeEmptyBreakdowns = includeEmptyBreakdowns;
      this.includeEmptyBreakdownsState = 1;
    }

    List<AnalyticsRequest.QueryParam2> getQueryParams() {
      if (queryParamsState == -1) {
        throw new BuildException(cycleMessage());
      }
      if (queryParamsState == STATE_UNINITIALIZED) {
        queryParamsState = -1;
        // queryParams and bodyParams have no setter and no builder method, so every constructor
        // computes them from the base-class default on the new instance.
        this.queryParams = Objects.requireNonNull(BlogPostsRequest.super.getQueryParams(), "queryParams");
        queryParamsState = 1;
      }
      return queryParams;
    }

    List<AnalyticsRequest.QueryParam2> getBodyParams() {
      if (bodyParamsState == -1) {
        throw new BuildException(cycleMessage());
      }
      if (bodyParamsState == STATE_UNINITIALIZED) {
        bodyParamsState = -1;
        this.bodyParams = Objects.requireNonNull(BlogPostsRequest.super.getBodyParams(), "bodyParams");
        bodyParamsState = 1;
      }
      return bodyParams;
    }

    private String cycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (periodState == -1) attributes.add("period");
      if (includeEmptyBreakdownsState == -1) attributes.add("includeEmptyBreakdowns");
      if (queryParamsState == -1) attributes.add("queryParams");
      if (bodyParamsState == -1) attributes.add("bodyParams");
      return "Cannot build BlogPostsRequest, attribute initializers form cycle" + attributes;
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
    // A null field becomes Optional.empty(), so callers never see null from this accessor.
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
  public Optional<AnalyticsRequest.Metric2> getSort() {
    return Optional.ofNullable(sort);
  }

  /**
   * @return The value of the {@code sortDir} attribute
   */
  @JsonProperty
  @Override
  public Optional<AnalyticsRequest.SortDirection> getSortDirection() {
    return Optional.ofNullable(sortDirection);
  }

  /**
   * @return The value of the {@code includeOverallBreakdown} attribute
   */
  @JsonProperty
  @Override
  public Optional<Boolean> getIncludeOverallBreakdown() {
    return Optional.ofNullable(includeOverallBreakdown);
  }

  /**
   * @return The value of the {@code pageIds} attribute
   */
  @JsonProperty
  @Override
  public List<String> getPageIds() {
    return pageIds;
  }

  /**
   * @return The value of the {@code period} attribute
   */
  @JsonProperty
  @Override
  public AnalyticsRequest.TimePeriod getPeriod() {
    // The volatile field is read once into a local, so the null check and the call use the same
    // reference.
    LazyInitializer lazyInitializer = this.lazyInitializer;
    return lazyInitializer != null
        ? lazyInitializer.getPeriod()
        : this.period;
  }

  /**
   * @return The value of the {@code includeEmptyBreakdowns} attribute
   */
  @JsonProperty
  @Override
  public boolean isIncludeEmptyBreakdowns() {
    LazyInitializer lazyInitializer = this.lazyInitializer;
    return lazyInitializer != null
        ? lazyInitializer.isIncludeEmptyBreakdowns()
        : this.includeEmptyBreakdowns;
  }

  /**
   * @return The value of the {@code queryParams} attribute
   */
  @JsonProperty
  @Override
  public List<AnalyticsRequest.QueryParam2> getQueryParams() {
    LazyInitializer lazyInitializer = this.lazyInitializer;
    return lazyInitializer != null
        ? lazyInitializer.getQueryParams()
        : this.queryParams;
  }

  /**
   * @return The value of the {@code bodyParams} attribute
   */
  @JsonProperty
  @Override
  public List<AnalyticsRequest.QueryParam2> getBodyParams() {
    LazyInitializer lazyInitializer = this.lazyInitializer;
    return lazyInitializer != null
        ? lazyInitializer.getBodyParams()
        : this.bodyParams;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AnalyticsRequest#getPortalId() portalId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for portalId
   * @return A modified copy of the {@code this} object
   */
  public final BlogPostsRequest withPortalId(int value) {
    if (this.portalId == value) return this;
    return validate(new BlogPostsRequest(
        value,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDirection,
        this.includeOverallBreakdown,
        this.pageIds,
        this.period,
        this.includeEmptyBreakdowns));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AnalyticsRequest#getStart() start} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for start
   * @return A modified copy of the {@code this} object
   */
  public final BlogPostsRequest withStart(@Nullable LocalDate value) {
    // Compares by reference, so an equal but distinct LocalDate still produces a new, validated
    // copy.
    if (this.start == value) return this;
    return validate(new BlogPostsRequest(
        this.portalId,
        value,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDirection,
        this.includeOverallBreakdown,
        this.pageIds,
        this.period,
        this.includeEmptyBreakdowns));
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the {@link AnalyticsRequest#getStart() start} attribute.
   * @param value The value for start
   * @return A modified copy of {@code this} object
   */
  public final BlogPostsRequest withStart(Optional<LocalDate> value) {
    // Optional.empty() clears start to null.
    LocalDate newValue = value.orElse(null);
    if (this.start == newValue) return this;
    return validate(new BlogPostsRequest(
        this.portalId,
        newValue,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDirection,
        this.includeOverallBreakdown,
        this.pageIds,
        this.period,
        this.includeEmptyBreakdowns));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AnalyticsRequest#getEnd() end} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for end
   * @return A modified copy of the {@code this} object
   */
  public final BlogPostsRequest withEnd(@Nullable LocalDate value) {
    if (this.end == value) return this;
    return validate(new BlogPostsRequest(
        this.portalId,
        this.start,
        value,
        this.limit,
        this.offset,
        this.sort,
        this.sortDirection,
        this.includeOverallBreakdown,
        this.pageIds,
        this.period,
        this.includeEmptyBreakdowns));
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the {@link AnalyticsRequest#getEnd() end} attribute.
   * @param value The value for end
   * @return A modified copy of {@code this} object
   */
  public final BlogPostsRequest withEnd(Optional<LocalDate> value) {
    LocalDate newValue = value.orElse(null);
    if (this.end == newValue) return this;
    return validate(new BlogPostsRequest(
        this.portalId,
        this.start,
        newValue,
        this.limit,
        this.offset,
        this.sort,
        this.sortDirection,
        this.includeOverallBreakdown,
        this.pageIds,
        this.period,
        this.includeEmptyBreakdowns));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AnalyticsRequest#getLimit() limit} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for limit
   * @return A modified copy of the {@code this} object
   */
  public final BlogPostsRequest withLimit(@Nullable Integer value) {
    // Value equality is used here, so Integer 5 replacing Integer 5 returns this.
    if (Objects.equals(this.limit, value)) return this;
    return validate(new BlogPostsRequest(
        this.portalId,
        this.start,
        this.end,
        value,
        this.offset,
        this.sort,
        this.sortDirection,
        this.includeOverallBreakdown,
        this.pageIds,
        this.period,
        this.includeEmptyBreakdowns));
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the {@link AnalyticsRequest#getLimit() limit} attribute.
   * @param value The value for limit
   * @return A modified copy of {@code this} object
   */
  public final BlogPostsRequest withLimit(Optional<Integer> value) {
    Integer newValue = value.orElse(null);
    if (Objects.equals(this.limit, newValue)) return this;
    return validate(new BlogPostsRequest(
        this.portalId,
        this.start,
        this.end,
        newValue,
        this.offset,
        this.sort,
        this.sortDirection,
        this.includeOverallBreakdown,
        this.pageIds,
        this.period,
        this.includeEmptyBreakdowns));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AnalyticsRequest#getOffset() offset} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for offset
   * @return A modified copy of the {@code this} object
   */
  public final BlogPostsRequest withOffset(@Nullable Integer value) {
    if (Objects.equals(this.offset, value)) return this;
    return validate(new BlogPostsRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        value,
        this.sort,
        this.sortDirection,
        this.includeOverallBreakdown,
        this.pageIds,
        this.period,
        this.includeEmptyBreakdowns));
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the {@link AnalyticsRequest#getOffset() offset} attribute.
   * @param value The value for offset
   * @return A modified copy of {@code this} object
   */
  public final BlogPostsRequest withOffset(Optional<Integer> value) {
    Integer newValue = value.orElse(null);
    if (Objects.equals(this.offset, newValue)) return this;
    return validate(new BlogPostsRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        newValue,
        this.sort,
        this.sortDirection,
        this.includeOverallBreakdown,
        this.pageIds,
        this.period,
        this.includeEmptyBreakdowns));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AnalyticsRequest#getSort() sort} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for sort
   * @return A modified copy of the {@code this} object
   */
  public final BlogPostsRequest withSort(@Nullable AnalyticsRequest.Metric2 value) {
    if (Objects.equals(this.sort, value)) return this;
    return validate(new BlogPostsRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        value,
        this.sortDirection,
        this.includeOverallBreakdown,
        this.pageIds,
        this.period,
        this.includeEmptyBreakdowns));
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the {@link AnalyticsRequest#getSort() sort} attribute.
   * @param value The value for sort
   * @return A modified copy of {@code this} object
   */
  public final BlogPostsRequest withSort(Optional<AnalyticsRequest.Metric2> value) {
    AnalyticsRequest.Metric2 newValue = value.orElse(null);
    if (Objects.equals(this.sort, newValue)) return this;
    return validate(new BlogPostsRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        newValue,
        this.sortDirection,
        this.includeOverallBreakdown,
        this.pageIds,
        this.period,
        this.includeEmptyBreakdowns));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AnalyticsRequest#getSortDirection() sortDirection} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for sortDirection
   * @return A modified copy of the {@code this} object
   */
  public final BlogPostsRequest withSortDirection(@Nullable AnalyticsRequest.SortDirection value) {
    if (Objects.equals(this.sortDirection, value)) return this;
    return validate(new BlogPostsRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        value,
        this.includeOverallBreakdown,
        this.pageIds,
        this.period,
        this.includeEmptyBreakdowns));
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the {@link AnalyticsRequest#getSortDirection() sortDirection} attribute.
   * @param value The value for sortDirection
   * @return A modified copy of {@code this} object
   */
  public final BlogPostsRequest withSortDirection(Optional<AnalyticsRequest.SortDirection> value) {
    AnalyticsRequest.SortDirection newValue = value.orElse(null);
    if (Objects.equals(this.sortDirection, newValue)) return this;
    return validate(new BlogPostsRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        newValue,
        this.includeOverallBreakdown,
        this.pageIds,
        this.period,
        this.includeEmptyBreakdowns));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AnalyticsRequest#getIncludeOverallBreakdown() includeOverallBreakdown} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for includeOverallBreakdown
   * @return A modified copy of the {@code this} object
   */
  public final BlogPostsRequest withIncludeOverallBreakdown(@Nullable Boolean value) {
    if (Objects.equals(this.includeOverallBreakdown, value)) return this;
    return validate(new BlogPostsRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDirection,
        value,
        this.pageIds,
        this.period,
        this.includeEmptyBreakdowns));
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the {@link AnalyticsRequest#getIncludeOverallBreakdown() includeOverallBreakdown} attribute.
   * @param value The value for includeOverallBreakdown
   * @return A modified copy of {@code this} object
   */
  public final BlogPostsRequest withIncludeOverallBreakdown(Optional<Boolean> value) {
    Boolean newValue = value.orElse(null);
    if (Objects.equals(this.includeOverallBreakdown, newValue)) return this;
    return validate(new BlogPostsRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDirection,
        newValue,
        this.pageIds,
        this.period,
        this.includeEmptyBreakdowns));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link AnalyticsRequest#getPageIds() pageIds}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final BlogPostsRequest withPageIds(String... elements) {
    // Null elements throw NullPointerException. No clone is needed because createSafeList already
    // returned a fresh list, or the shared empty list.
    List<String> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return validate(new BlogPostsRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDirection,
        this.includeOverallBreakdown,
        newValue,
        this.period,
        this.includeEmptyBreakdowns));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link AnalyticsRequest#getPageIds() pageIds}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of pageIds elements to set
   * @return A modified copy of {@code this} object
   */
  public final BlogPostsRequest withPageIds(Iterable<String> elements) {
    // Passing back this instance's own pageIds list returns this unchanged. Any other iterable,
    // even one with equal contents, is copied.
    if (this.pageIds == elements) return this;
    List<String> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return validate(new BlogPostsRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDirection,
        this.includeOverallBreakdown,
        newValue,
        this.period,
        this.includeEmptyBreakdowns));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AnalyticsRequest#getPeriod() period} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for period
   * @return A modified copy of the {@code this} object
   */
  public final BlogPostsRequest withPeriod(AnalyticsRequest.TimePeriod value) {
    // period is never null after construction, so a null argument fails this identity test and
    // then throws NullPointerException below.
    if (this.period == value) return this;
    AnalyticsRequest.TimePeriod newValue = Objects.requireNonNull(value, "period");
    return validate(new BlogPostsRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDirection,
        this.includeOverallBreakdown,
        this.pageIds,
        newValue,
        this.includeEmptyBreakdowns));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AnalyticsRequest#isIncludeEmptyBreakdowns() includeEmptyBreakdowns} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for includeEmptyBreakdowns
   * @return A modified copy of the {@code this} object
   */
  public final BlogPostsRequest withIncludeEmptyBreakdowns(boolean value) {
    // Compares primitive values.
    if (this.includeEmptyBreakdowns == value) return this;
    return validate(new BlogPostsRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDirection,
        this.includeOverallBreakdown,
        this.pageIds,
        this.period,
        value));
  }

  /**
   * This instance is equal to all instances of {@code BlogPostsRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof BlogPostsRequest
        && equalTo((BlogPostsRequest) another);
  }

  /**
   * The derived queryParams and bodyParams take part in equality. pageIds compares as a list, so
   * the same ids in a different order are not equal.
   */
  private boolean equalTo(BlogPostsRequest another) {
    return portalId == another.portalId
        && Objects.equals(start, another.start)
        && Objects.equals(end, another.end)
        && Objects.equals(limit, another.limit)
        && Objects.equals(offset, another.offset)
        && Objects.equals(sort, another.sort)
        && Objects.equals(sortDirection, another.sortDirection)
        && Objects.equals(includeOverallBreakdown, another.includeOverallBreakdown)
        && pageIds.equals(another.pageIds)
        && period.equals(another.period)
        && includeEmptyBreakdowns == another.includeEmptyBreakdowns
        && queryParams.equals(another.queryParams)
        && bodyParams.equals(another.bodyParams);
  }

  /**
   * Computes a hash code from attributes: {@code portalId}, {@code start}, {@code end}, {@code limit}, {@code offset}, {@code sort}, {@code sortDirection}, {@code includeOverallBreakdown}, {@code pageIds}, {@code period}, {@code includeEmptyBreakdowns}, {@code queryParams}, {@code bodyParams}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts at 31 and folds in each attribute as h * 17 + hash, with int overflow wrapping
    // silently. For example, portalId 5 gives 31 * 17 + 5 = 532, and a null start then gives 532 *
    // 17 + 0 = 9044.
    int h = 31;
    h = h * 17 + portalId;
    h = h * 17 + Objects.hashCode(start);
    h = h * 17 + Objects.hashCode(end);
    h = h * 17 + Objects.hashCode(limit);
    h = h * 17 + Objects.hashCode(offset);
    h = h * 17 + Objects.hashCode(sort);
    h = h * 17 + Objects.hashCode(sortDirection);
    h = h * 17 + Objects.hashCode(includeOverallBreakdown);
    h = h * 17 + pageIds.hashCode();
    h = h * 17 + period.hashCode();
    h = h * 17 + Boolean.hashCode(includeEmptyBreakdowns);
    h = h * 17 + queryParams.hashCode();
    h = h * 17 + bodyParams.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code BlogPostsRequest} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Null nullable attributes are left out entirely. sortDirection prints under the label
    // sortDir.
    StringBuilder builder = new StringBuilder("BlogPostsRequest{");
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
      builder.append("sortDir=").append(sortDirection);
    }
    if (includeOverallBreakdown != null) {
      builder.append(", ");
      builder.append("includeOverallBreakdown=").append(includeOverallBreakdown);
    }
    builder.append(", ");
    builder.append("pageIds=").append(pageIds);
    builder.append(", ");
    builder.append("period=").append(period);
    builder.append(", ");
    builder.append("includeEmptyBreakdowns=").append(includeEmptyBreakdowns);
    builder.append(", ");
    builder.append("queryParams=").append(queryParams);
    builder.append(", ");
    builder.append("bodyParams=").append(bodyParams);
    return builder.append("}").toString();
  }

  /**
   * Mutable holder that Jackson binds JSON into before an immutable {@code BlogPostsRequest} is built from it.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonPayload extends BlogPostsRequestBase {
    int portalId;
    /**
     * Separates an absent portalId from an explicit 0, which the int field alone cannot do.
     */
    boolean portalIdSet;
    Optional<LocalDate> start = Optional.empty();
    Optional<LocalDate> end = Optional.empty();
    Optional<Integer> limit = Optional.empty();
    Optional<Integer> offset = Optional.empty();
    Optional<AnalyticsRequest.Metric2> sort = Optional.empty();
    Optional<AnalyticsRequest.SortDirection> sortDirection = Optional.empty();
    Optional<Boolean> includeOverallBreakdown = Optional.empty();
    List<String> pageIds = Collections.emptyList();
    /**
     * Stays null when the JSON has no period, which lets the builder fall back to the default.
     */
    @Nullable
    AnalyticsRequest.TimePeriod period;
    boolean includeEmptyBreakdowns;
    /**
     * Separates an absent flag from an explicit false.
     */
    boolean includeEmptyBreakdownsSet;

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
    public void setSort(Optional<AnalyticsRequest.Metric2> sort) {
      this.sort = sort;
    }

    @JsonProperty
    public void setSortDirection(Optional<AnalyticsRequest.SortDirection> sortDirection) {
      this.sortDirection = sortDirection;
    }

    @JsonProperty
    public void setIncludeOverallBreakdown(Optional<Boolean> includeOverallBreakdown) {
      this.includeOverallBreakdown = includeOverallBreakdown;
    }

    @JsonProperty
    public void setPageIds(List<String> pageIds) {
      this.pageIds = pageIds;
    }

    @JsonProperty
    public void setPeriod(AnalyticsRequest.TimePeriod period) {
      this.period = period;
    }

    @JsonProperty
    public void setIncludeEmptyBreakdowns(boolean includeEmptyBreakdowns) {
      this.includeEmptyBreakdowns = includeEmptyBreakdowns;
      this.includeEmptyBreakdownsSet = true;
    }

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
    public Optional<Boolean> getIncludeOverallBreakdown() { throw new UnsupportedOperationException(); }

    @Override
    public List<String> getPageIds() { throw new UnsupportedOperationException(); }

    @Override
    public AnalyticsRequest.TimePeriod getPeriod() { throw new UnsupportedOperationException(); }

    @Override
    public boolean isIncludeEmptyBreakdowns() { throw new UnsupportedOperationException(); }

    @Override
    public List<AnalyticsRequest.QueryParam2> getQueryParams() { throw new UnsupportedOperationException(); }

    @Override
    public List<AnalyticsRequest.QueryParam2> getBodyParams() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable instance of BlogPostsRequest
   */
  @Deprecated
  @JsonCreator
  static BlogPostsRequest fromJsonPayload(BlogPostsRequest.JsonPayload json) {
    // Copies only what the JSON supplied. A missing portalId leaves the builder's required bit
    // set, so build() throws BuildException. A missing period or includeEmptyBreakdowns falls back
    // to the base-class default. queryParams and bodyParams are always derived, never read from
    // JSON.
    BlogPostsRequest.Builder builder = BlogPostsRequest.builder();
    if (json.portalIdSet) {
      builder.portalId(json.portalId);
    }
    // A null here is skipped, so the builder keeps start unset.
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
    if (json.includeOverallBreakdown != null) {
      builder.setIncludeOverallBreakdown(json.includeOverallBreakdown);
    }
    if (json.pageIds != null) {
      // addAllPageIds throws NullPointerException if the JSON list holds a null element.
      builder.addAllPageIds(json.pageIds);
    }
    if (json.period != null) {
      builder.period(json.period);
    }
    if (json.includeEmptyBreakdownsSet) {
      builder.includeEmptyBreakdowns(json.includeEmptyBreakdowns);
    }
    return builder.build();
  }

  /**
   * Every instance produced by build() and by any with-method that returns a new copy goes through
   * checkDates. A with-method that returns this skips it, because the unchanged instance was
   * already validated.
   */
  private static BlogPostsRequest validate(BlogPostsRequest instance) {
    instance.checkDates();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link BlogPostsRequestBase} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable BlogPostsRequest instance
   */
  public static BlogPostsRequest from(BlogPostsRequestBase instance) {
    // An instance that is already a BlogPostsRequest is returned as is, without re-running
    // checkDates.
    if (instance instanceof BlogPostsRequest) {
      return (BlogPostsRequest) instance;
    }
    return BlogPostsRequest.builder()
        .fromBase(instance)
        .build();
  }

  /**
   * Creates a builder for {@link BlogPostsRequest BlogPostsRequest}.
   * <pre>
   * BlogPostsRequest.builder()
   *    .portalId(int) // required {@link AnalyticsRequest#getPortalId() portalId}
   *    .start(org.joda.time.LocalDate | null) // nullable {@link AnalyticsRequest#getStart() start}
   *    .end(org.joda.time.LocalDate | null) // nullable {@link AnalyticsRequest#getEnd() end}
   *    .limit(Integer | null) // nullable {@link AnalyticsRequest#getLimit() limit}
   *    .offset(Integer | null) // nullable {@link AnalyticsRequest#getOffset() offset}
   *    .sort(com.hubspot.content.AnalyticsRequest.Metric2 | null) // nullable {@link AnalyticsRequest#getSort() sort}
   *    .sortDirection(com.hubspot.content.AnalyticsRequest.SortDirection | null) // nullable {@link AnalyticsRequest#getSortDirection() sortDirection}
   *    .includeOverallBreakdown(Boolean | null) // nullable {@link AnalyticsRequest#getIncludeOverallBreakdown() includeOverallBreakdown}
   *    .addPageId|addAllPageIds(String) // {@link AnalyticsRequest#getPageIds() pageIds} elements
   *    .period(com.hubspot.content.AnalyticsRequest.TimePeriod) // {@link AnalyticsRequest#getPeriod() period}
   *    .includeEmptyBreakdowns(boolean) // {@link AnalyticsRequest#isIncludeEmptyBreakdowns() includeEmptyBreakdowns}
   *    .build();
   * </pre>
   * @return A new BlogPostsRequest builder
   */
  public static BlogPostsRequest.Builder builder() {
    // Each call returns an independent builder with portalId still unset.
    return new BlogPostsRequest.Builder();
  }

  /**
   * Builds instances of type {@link BlogPostsRequest BlogPostsRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Both masks are 0x1, but they index different words. initBits tracks required attributes that
     * are still missing, and dirtyBits tracks optional attributes that were set explicitly.
     */
    private static final long INIT_BIT_PORTAL_ID = 0x1L;
    private static final long OPT_BIT_INCLUDE_EMPTY_BREAKDOWNS = 0x1L;
    /**
     * Starts with the portalId bit set, meaning portalId is missing until portalId() clears it.
     */
    private long initBits = 0x1L;
    private long dirtyBits;

    private int portalId;
    private @Nullable LocalDate start;
    private @Nullable LocalDate end;
    private @Nullable Integer limit;
    private @Nullable Integer offset;
    private @Nullable AnalyticsRequest.Metric2 sort;
    private @Nullable AnalyticsRequest.SortDirection sortDirection;
    private @Nullable Boolean includeOverallBreakdown;
    private List<String> pageIds = new ArrayList<String>();
    private @Nullable AnalyticsRequest.TimePeriod period;
    private boolean includeEmptyBreakdowns;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.AnalyticsRequest} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final BlogPostsRequest.Builder fromView(AnalyticsRequest instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.BlogPostsRequestBase} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final BlogPostsRequest.Builder fromBase(BlogPostsRequestBase instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * The local bits word records which attributes were already copied. An object that implements
     * both AnalyticsRequest and BlogPostsRequestBase therefore has each shared accessor read
     * only once, with the View block first. The mask starts at zero on every call, so two calls on
     * one builder copy everything twice.
     */
    private void from(Object object) {
      long bits = 0;
      if (object instanceof AnalyticsRequest) {
        AnalyticsRequest instance = (AnalyticsRequest) object;
        if ((bits & 0x1L) == 0) {
          Optional<Integer> offsetOptional = instance.getOffset();
          if (offsetOptional.isPresent()) {
            setOffset(offsetOptional);
          }
          bits |= 0x1L;
        }
        if ((bits & 0x2L) == 0) {
          portalId(instance.getPortalId());
          bits |= 0x2L;
        }
        if ((bits & 0x4L) == 0) {
          Optional<LocalDate> startOptional = instance.getStart();
          if (startOptional.isPresent()) {
            setStart(startOptional);
          }
          bits |= 0x4L;
        }
        if ((bits & 0x8L) == 0) {
          Optional<Integer> limitOptional = instance.getLimit();
          if (limitOptional.isPresent()) {
            setLimit(limitOptional);
          }
          bits |= 0x8L;
        }
        if ((bits & 0x10L) == 0) {
          Optional<LocalDate> endOptional = instance.getEnd();
          if (endOptional.isPresent()) {
            setEnd(endOptional);
          }
          bits |= 0x10L;
        }
        if ((bits & 0x20L) == 0) {
          Optional<AnalyticsRequest.Metric2> sortOptional = instance.getSort();
          if (sortOptional.isPresent()) {
            setSort(sortOptional);
          }
          bits |= 0x20L;
        }
        if ((bits & 0x40L) == 0) {
          Optional<AnalyticsRequest.SortDirection> sortDirectionOptional = instance.getSortDirection();
          if (sortDirectionOptional.isPresent()) {
            setSortDirection(sortDirectionOptional);
          }
          bits |= 0x40L;
        }
      }
      if (object instanceof BlogPostsRequestBase) {
        BlogPostsRequestBase instance = (BlogPostsRequestBase) object;
        // getPeriod on the source must be non-null, or period() throws NullPointerException.
        period(instance.getPeriod());
        // Appends rather than replaces, so calling fromBase twice with the same source doubles the
        // page ids. A null element throws NullPointerException.
        addAllPageIds(instance.getPageIds());
        if ((bits & 0x1L) == 0) {
          Optional<Integer> offsetOptional = instance.getOffset();
          if (offsetOptional.isPresent()) {
            setOffset(offsetOptional);
          }
          bits |= 0x1L;
        }
        // Always marks the attribute as set, so the built copy keeps the source's value instead of
        // recomputing the default.
        includeEmptyBreakdowns(instance.isIncludeEmptyBreakdowns());
        // An absent source value leaves whatever this builder already holds.
        Optional<Boolean> includeOverallBreakdownOptional = instance.getIncludeOverallBreakdown();
        if (includeOverallBreakdownOptional.isPresent()) {
          setIncludeOverallBreakdown(includeOverallBreakdownOptional);
        }
        if ((bits & 0x2L) == 0) {
          portalId(instance.getPortalId());
          bits |= 0x2L;
        }
        if ((bits & 0x4L) == 0) {
          Optional<LocalDate> startOptional = instance.getStart();
          if (startOptional.isPresent()) {
            setStart(startOptional);
          }
          bits |= 0x4L;
        }
        if ((bits & 0x8L) == 0) {
          Optional<Integer> limitOptional = instance.getLimit();
          if (limitOptional.isPresent()) {
            setLimit(limitOptional);
          }
          bits |= 0x8L;
        }
        if ((bits & 0x10L) == 0) {
          Optional<LocalDate> endOptional = instance.getEnd();
          if (endOptional.isPresent()) {
            setEnd(endOptional);
          }
          bits |= 0x10L;
        }
        if ((bits & 0x20L) == 0) {
          Optional<AnalyticsRequest.Metric2> sortOptional = instance.getSort();
          if (sortOptional.isPresent()) {
            setSort(sortOptional);
          }
          bits |= 0x20L;
        }
        if ((bits & 0x40L) == 0) {
          Optional<AnalyticsRequest.SortDirection> sortDirectionOptional = instance.getSortDirection();
          if (sortDirectionOptional.isPresent()) {
            setSortDirection(sortDirectionOptional);
          }
          bits |= 0x40L;
        }
      }
    }

    /**
     * Initializes the value for the {@link AnalyticsRequest#getPortalId() portalId} attribute.
     * @param portalId The value for portalId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final BlogPostsRequest.Builder portalId(int portalId) {
      this.portalId = portalId;
      // Clears the bit even when the value is 0, so an explicit zero counts as set.
      initBits &= ~INIT_BIT_PORTAL_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link AnalyticsRequest#getStart() start} attribute.
     * @param start The value for start (nullable)
     * @return {@code this} builder for use in a chained invocation
     */
    public final BlogPostsRequest.Builder start(@Nullable LocalDate start) {
      this.start = start;
      return this;
    }

    /**
     * Initializes the optional value {@link AnalyticsRequest#getStart() start} to start.
     * @param start The value for start
     * @return {@code this} builder for use in a chained invocation
     */
    public final BlogPostsRequest.Builder setStart(Optional<LocalDate> start) {
      this.start = start.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AnalyticsRequest#getEnd() end} attribute.
     * @param end The value for end (nullable)
     * @return {@code this} builder for use in a chained invocation
     */
    public final BlogPostsRequest.Builder end(@Nullable LocalDate end) {
      this.end = end;
      return this;
    }

    /**
     * Initializes the optional value {@link AnalyticsRequest#getEnd() end} to end.
     * @param end The value for end
     * @return {@code this} builder for use in a chained invocation
     */
    public final BlogPostsRequest.Builder setEnd(Optional<LocalDate> end) {
      this.end = end.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AnalyticsRequest#getLimit() limit} attribute.
     * @param limit The value for limit (nullable)
     * @return {@code this} builder for use in a chained invocation
     */
    public final BlogPostsRequest.Builder limit(@Nullable Integer limit) {
      this.limit = limit;
      return this;
    }

    /**
     * Initializes the optional value {@link AnalyticsRequest#getLimit() limit} to limit.
     * @param limit The value for limit
     * @return {@code this} builder for use in a chained invocation
     */
    public final BlogPostsRequest.Builder setLimit(Optional<Integer> limit) {
      this.limit = limit.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AnalyticsRequest#getOffset() offset} attribute.
     * @param offset The value for offset (nullable)
     * @return {@code this} builder for use in a chained invocation
     */
    public final BlogPostsRequest.Builder offset(@Nullable Integer offset) {
      this.offset = offset;
      return this;
    }

    /**
     * Initializes the optional value {@link AnalyticsRequest#getOffset() offset} to offset.
     * @param offset The value for offset
     * @return {@code this} builder for use in a chained invocation
     */
    public final BlogPostsRequest.Builder setOffset(Optional<Integer> offset) {
      this.offset = offset.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AnalyticsRequest#getSort() sort} attribute.
     * @param sort The value for sort (nullable)
     * @return {@code this} builder for use in a chained invocation
     */
    public final BlogPostsRequest.Builder sort(@Nullable AnalyticsRequest.Metric2 sort) {
      this.sort = sort;
      return this;
    }

    /**
     * Initializes the optional value {@link AnalyticsRequest#getSort() sort} to sort.
     * @param sort The value for sort
     * @return {@code this} builder for use in a chained invocation
     */
    public final BlogPostsRequest.Builder setSort(Optional<AnalyticsRequest.Metric2> sort) {
      this.sort = sort.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AnalyticsRequest#getSortDirection() sortDirection} attribute.
     * @param sortDirection The value for sortDirection (nullable)
     * @return {@code this} builder for use in a chained invocation
     */
    public final BlogPostsRequest.Builder sortDirection(@Nullable AnalyticsRequest.SortDirection sortDirection) {
      this.sortDirection = sortDirection;
      return this;
    }

    /**
     * Initializes the optional value {@link AnalyticsRequest#getSortDirection() sortDirection} to sortDirection.
     * @param sortDirection The value for sortDirection
     * @return {@code this} builder for use in a chained invocation
     */
    public final BlogPostsRequest.Builder setSortDirection(Optional<AnalyticsRequest.SortDirection> sortDirection) {
      this.sortDirection = sortDirection.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AnalyticsRequest#getIncludeOverallBreakdown() includeOverallBreakdown} attribute.
     * @param includeOverallBreakdown The value for includeOverallBreakdown (nullable)
     * @return {@code this} builder for use in a chained invocation
     */
    public final BlogPostsRequest.Builder includeOverallBreakdown(@Nullable Boolean includeOverallBreakdown) {
      this.includeOverallBreakdown = includeOverallBreakdown;
      return this;
    }

    /**
     * Initializes the optional value {@link AnalyticsRequest#getIncludeOverallBreakdown() includeOverallBreakdown} to includeOverallBreakdown.
     * @param includeOverallBreakdown The value for includeOverallBreakdown
     * @return {@code this} builder for use in a chained invocation
     */
    public final BlogPostsRequest.Builder setIncludeOverallBreakdown(Optional<Boolean> includeOverallBreakdown) {
      this.includeOverallBreakdown = includeOverallBreakdown.orElse(null);
      return this;
    }

    /**
     * Adds one element to {@link AnalyticsRequest#getPageIds() pageIds} list.
     * @param element A pageIds element
     * @return {@code this} builder for use in a chained invocation
     */
    public final BlogPostsRequest.Builder addPageId(String element) {
      // Rejects a null id immediately, so build() never meets a null element.
      this.pageIds.add(Objects.requireNonNull(element, "pageIds element"));
      return this;
    }

    /**
     * Adds elements to {@link AnalyticsRequest#getPageIds() pageIds} list.
     * @param elements An array of pageIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final BlogPostsRequest.Builder addPageIds(String... elements) {
      for (String element : elements) {
        this.pageIds.add(Objects.requireNonNull(element, "pageIds element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link AnalyticsRequest#getPageIds() pageIds} list.
     * @param elements An iterable of pageIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final BlogPostsRequest.Builder pageIds(Iterable<String> elements) {
      // Clears existing elements first, so this replaces the list while the add methods append.
      this.pageIds.clear();
      return addAllPageIds(elements);
    }

    /**
     * Adds elements to {@link AnalyticsRequest#getPageIds() pageIds} list.
     * @param elements An iterable of pageIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final BlogPostsRequest.Builder addAllPageIds(Iterable<String> elements) {
      for (String element : elements) {
        this.pageIds.add(Objects.requireNonNull(element, "pageIds element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link AnalyticsRequest#getPeriod() period} attribute.
     * @param period The value for period 
     * @return {@code this} builder for use in a chained invocation
     */
    public final BlogPostsRequest.Builder period(AnalyticsRequest.TimePeriod period) {
      // Rejects null at call time. Leaving period unset instead lets the base default apply.
      this.period = Objects.requireNonNull(period, "period");
      return this;
    }

    /**
     * Initializes the value for the {@link AnalyticsRequest#isIncludeEmptyBreakdowns() includeEmptyBreakdowns} attribute.
     * @param includeEmptyBreakdowns The value for includeEmptyBreakdowns 
     * @return {@code this} builder for use in a chained invocation
     */
    public final BlogPostsRequest.Builder includeEmptyBreakdowns(boolean includeEmptyBreakdowns) {
      this.includeEmptyBreakdowns = includeEmptyBreakdowns;
      // Marks the value as explicit, even when it is false.
      dirtyBits |= OPT_BIT_INCLUDE_EMPTY_BREAKDOWNS;
      return this;
    }

    /**
     * Builds a new {@link BlogPostsRequest BlogPostsRequest}.
     * @return An immutable instance of BlogPostsRequest
     * @throws BuildException if any required attributes are missing
     */
    public BlogPostsRequest build() throws BuildException {
      // Missing required attributes are reported before any instance or default is computed, and
      // only then is checkDates run.
      checkRequiredAttributes();
      return BlogPostsRequest.validate(new BlogPostsRequest(this));
    }

    private boolean isIncludeEmptyBreakdownsSet() {
      return (dirtyBits & OPT_BIT_INCLUDE_EMPTY_BREAKDOWNS) != 0;
    }

    private boolean isPortalIdSet() {
      return (initBits & INIT_BIT_PORTAL_ID) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any bit still set means a required attribute was never supplied. Only portalId is tracked.
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isPortalIdSet()) attributes.add("portalId");
      return "Cannot build BlogPostsRequest, some of required attributes are not set " + attributes;
    }
  }

  /**
   * The literals -1 and 1 in LazyInitializer stand for STATE_IN_PROGRESS and STATE_INITIALIZED.
   */
  private static final int STATE_IN_PROGRESS = -1;
  private static final int STATE_UNINITIALIZED = 0;
  private static final int STATE_INITIALIZED = 1;

  /**
   * Copies an iterable into a new list, optionally skipping or rejecting null elements.
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    // An empty Collection returns the shared immutable empty list. A non-Collection iterable is
    // always copied into a new ArrayList, even when empty. skipNulls is tested before checkNulls,
    // so with both set, nulls are dropped rather than rejected. Every call in this class passes
    // checkNulls true and skipNulls false, so a null throws NullPointerException with the message
    // "element".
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
   * Wraps a list as unmodifiable, copying it first when {@code clone} is set.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    // Sizes 0 and 1 get compact immutable lists whatever clone says, since singletonList holds
    // only the one element.
    switch(list.size()) {
      case 0: return Collections.emptyList();
      case 1: return Collections.singletonList(list.get(0));
      default:
        if (clone) {
          return Collections.unmodifiableList(new ArrayList<>(list));
        } else {
          // Without cloning, the caller's own list is trimmed and wrapped in place, so it must not
          // be changed afterwards. Only lists created inside this class reach here.
          if (list instanceof ArrayList<?>) {
            ((ArrayList<?>) list).trimToSize();
          }
          return Collections.unmodifiableList(list);
        }
    }
  }
}
