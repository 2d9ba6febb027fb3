package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import com.hubspot.content.AnalyticsRequest.QueryParam2;
import com.hubspot.content.AnalyticsRequest.SortDirection;
import com.hubspot.content.AnalyticsRequest.Metric2;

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

/**
 * Immutable CTAS request.
 */
@ParametersAreNonnullByDefault
@Immutable
@SuppressFBWarnings
public final class CtasRequest extends BaseAnalyticsRequest {

  private final int portalId;

  private final @Nullable LocalDate start;

  private final @Nullable LocalDate end;

  private final @Nullable Integer limit;

  private final @Nullable Integer offset;

  private final @Nullable Metric2 sort;

  private final @Nullable SortDirection sortDir;

  private final @Nullable String search;
  private final List<String> primaryDrilldowns;
  private final List<String> secondaryDrilldowns;
  private final String period;
  private final boolean isBatch;

  private final List<QueryParam2> queryParams;
  private final List<QueryParam2> bodyParams;

  /**
   * Builds from a builder. The order is fixed: explicit period and isBatch are pushed into the
   * initializer first, and only then are the four derived values read. queryParams and bodyParams
   * may be computed from period and isBatch, so reading them earlier would use the defaults
   * instead of the builder's values.
   */
  private CtasRequest(Builder builder) {
    this.portalId = builder.portalId;
    this.start = builder.start;
    this.end = builder.end;
    this.limit = builder.limit;
    this.offset = builder.offset;
    this.sort = builder.sort;
    this.sortDir = builder.sortDir;
    this.search = builder.search;
    // Copies with clone=true because the builder's lists stay mutable and the builder may be used
    // again after build().
    this.primaryDrilldowns = unmodifiableCopy(true, builder.primaryDrilldowns);
    this.secondaryDrilldowns = unmodifiableCopy(true, builder.secondaryDrilldowns);
    // A null period in the builder means "not set", so the inherited default is derived instead.
    if (builder.period != null) {
      initializer.setPeriod(builder.period);
    }
    // Only an explicit setBatch call overrides the default. The builder's isBatch field is false
    // by default, but an unset flag must not be taken as false.
    if (builder.isBatchSet()) {
      initializer.setBatch( builder.isBatch);
    }
    this.period = initializer.getPeriod();
    this.isBatch = initializer.isBatch();
    this.queryParams = initializer.getQueryParams();
    this.bodyParams = initializer.getBodyParams();
    // From here on the getters return the final fields. Derived values are not recomputed after
    // construction.
    this.initializer = null;
  }

  /**
   * Used by the with* methods. It takes already-final lists and never copies them. Period and
   * isBatch are always pushed into the initializer, so queryParams and bodyParams are re-derived
   * from the copied values, and a changed period or batch flag therefore changes them too.
   */
  private CtasRequest(
      int portalId,
      @Nullable LocalDate start,
      @Nullable LocalDate end,
      @Nullable Integer limit,
      @Nullable Integer offset,
      @Nullable Metric2 sort,
      @Nullable SortDirection sortDir,
      @Nullable String search,
      List<String> primaryDrilldowns,
      List<String> secondaryDrilldowns,
      String period,
      boolean isBatch) {
    this.portalId = portalId;
    this.start = start;
    this.end = end;
    this.limit = limit;
    this.offset = offset;
    this.sort = sort;
    this.sortDir = sortDir;
    this.search = search;
    this.primaryDrilldowns = primaryDrilldowns;
    this.secondaryDrilldowns = secondaryDrilldowns;
    this.period = period;
    this.isBatch = isBatch;
    this.initializer.setPeriod(this.period);
    this.initializer.setBatch(this.isBatch);
    this.queryParams = initializer.getQueryParams();
    this.bodyParams = initializer.getBodyParams();
    this.initializer = null;
  }

  /**
   * These states mirror the literals -1 and 1 written inside Initializer, so keep them in step.
   */
  private static final int IN_PROGRESS = -1;
  private static final int NOT_INITIALIZED = 0;
  private static final int INITIALIZED = 1;
  /**
   * Non-null only during construction. Both constructors read the derived values through it and
   * then set it to null, after which the getters return the final fields. The getters copy this
   * volatile field into a local once, so the null check and the use see the same reference.
   */
  private transient volatile Initializer initializer =
      new Initializer();

  /**
   * Resolves the four derived attributes (period, isBatch, queryParams, bodyParams) while the
   * object is being constructed. Each attribute has a state of NOT_INITIALIZED (0), IN_PROGRESS
   * (-1) or INITIALIZED (1). A default from BaseAnalyticsRequest may call back into the overridden
   * getters, which route here while the initializer is still non-null. So one derived value can
   * depend on another, and a mutual dependency throws BuildException instead of recursing forever.
   */
  final class Initializer {
    private String period;
    private int periodState;

    private Initializer() {
    }

    /**
     * Returns the explicit period if setPeriod ran; otherwise derives it once from the inherited
     * default, which must not be null.
     */
    String getPeriod() {
      if (periodState == IN_PROGRESS) {
        throw new BuildException(cycleMessage());
      }
      if (periodState == NOT_INITIALIZED) {
        // Marks the attribute before calling super, so a re-entrant read of period during its own
        // derivation hits the IN_PROGRESS check above. If the super call throws, the state stays
        // IN_PROGRESS, and a later read reports a cycle rather than retrying.
        periodState = -1;
        this.period = Objects.requireNonNull(CtasRequest.super.getPeriod(), "period");
        periodState = 1;
      }
      return this.period;
    }

    /**
     * An explicit value marks the attribute INITIALIZED, so the inherited default is never
     * consulted for it.
     */
    void setPeriod(String period) {
      this.period = period;
      periodState = 1;
    }
    private boolean isBatch;
    private int isBatchState;

    /**
     * Same lazy, cycle-checked scheme as getPeriod. The default comes from the inherited
     * isDimensionsInPostBody.
     */
    boolean isBatch() {
      if (isBatchState == IN_PROGRESS) {
        throw new BuildException(cycleMessage());
      }
      if (isBatchState == NOT_INITIALIZED) {
        isBatchState = -1;
        this.isBatch = CtasRequest.super.isDimensionsInPostBody();
        isBatchState = 1;
      }
      return this.isBatch;
    }

    void setBatch(boolean isBatch) {
      this.isBatch = isBatch;
      isBatchState = 1;
    }
    private List<QueryParam2> queryParams;
    private int queryParamsState;

    /**
     * Derived only, with no setter. The inherited getQueryParams may read period or isBatch, which
     * is why both are set before this is first called. The result must not be null.
     */
    List<QueryParam2> getQueryParams() {
      if (queryParamsState == IN_PROGRESS) {
        throw new BuildException(cycleMessage());
      }
      if (queryParamsState == NOT_INITIALIZED) {
        queryParamsState = -1;
        this.queryParams = Objects.requireNonNull(CtasRequest.super.getQueryParams(), "queryParams");
        queryParamsState = 1;
      }
      return this.queryParams;
    }

    private List<QueryParam2> bodyParams;
    private int bodyParamsState;

    /**
     * Derived only, from the inherited getDimensionParams. It must not be null, and it is stored
     * as bodyParams.
     */
    List<QueryParam2> getBodyParams() {
      if (bodyParamsState == IN_PROGRESS) {
        throw new BuildException(cycleMessage());
      }
      if (bodyParamsState == NOT_INITIALIZED) {
        bodyParamsState = -1;
        this.bodyParams = Objects.requireNonNull(CtasRequest.super.getDimensionParams(), "bodyParams");
        bodyParamsState = 1;
      }
      return this.bodyParams;
    }
    /**
     * Lists every attribute currently IN_PROGRESS, which is the chain that formed the cycle, for
     * example "...form cycle[period, queryParams]".
     */
    private String cycleMessage() {
      List<String> names = new ArrayList<>();
      if (periodState == IN_PROGRESS) names.add("period");
      if (isBatchState == IN_PROGRESS) names.add("isBatch");
      if (queryParamsState == IN_PROGRESS) names.add("queryParams");
      if (bodyParamsState == IN_PROGRESS) names.add("bodyParams");
      return "Cannot build CtasRequest, attribute initializers form cycle" + names;
    }
  }

  /**
   * Return the portal id.
   */
  @JsonProperty
  @Override
  public int getPortalId() {
    return portalId;
  }

  /**
   * Return the begin of the reporting period.
   */
  @JsonProperty
  @Override
  public Optional<LocalDate> getStart() {
    return Optional.ofNullable(this.start);
  }

  /**
   * Return the end of the reporting period.
   */
  @JsonProperty
  @Override
  public Optional<LocalDate> getEnd() {
    return Optional.ofNullable(this.end);
  }

  /**
   * Return the maximum number of rows to return.
   */
  @JsonProperty
  @Override
  public Optional<Integer> getLimit() {
    return Optional.ofNullable(this.limit);
  }

  /**
   * Return the number of rows to skip.
   */
  @JsonProperty
  @Override
  public Optional<Integer> getOffset() {
    return Optional.ofNullable(this.offset);
  }

  /**
   * Return the column to sort the results by.
   */
  @JsonProperty
  @Override
  public Optional<Metric2> getSort() {
    return Optional.ofNullable(this.sort);
  }

  /**
   * Return the direction to sort results by.
   */
  @JsonProperty
  @Override
  public Optional<SortDirection> getSortDirection() {
    return Optional.ofNullable(this.sortDir);
  }

  /**
   * Return the search query.
   */
  @JsonProperty
  @Override
  public Optional<String> getSearch() {
    return Optional.ofNullable(this.search);
  }

  /**
   * Return the primary drilldowns.
   */
  @JsonProperty
  @Override
  public List<String> getDimensions1() {
    return this.primaryDrilldowns;
  }

  /**
   * Return the secondary drilldowns.
   */
  @JsonProperty
  @Override
  public List<String> getDimensions2() {
    return this.secondaryDrilldowns;
  }

  @JsonProperty
  @Override
  public String getPeriod() {
    // Reads the volatile field once. During construction this goes through the initializer;
    // afterwards it returns the stored field.
    CtasRequest.Initializer initializer = this.initializer;
    return initializer != null
        ? initializer.getPeriod()
        : this.period;
  }

  @JsonProperty
  @Override
  public boolean isDimensionsInPostBody() {
    CtasRequest.Initializer initializer = this.initializer;
    return initializer != null
        ? initializer.isBatch()
        : this.isBatch;
  }

  /**
   * queryParams has no setter anywhere. It is always derived from the other attributes at
   * construction time.
   */
  @JsonProperty
  @Override
  public List<QueryParam2> getQueryParams() {
    CtasRequest.Initializer initializer = this.initializer;
    return initializer != null
        ? initializer.getQueryParams()
        : this.queryParams;
  }

  /**
   * Dynamically generated list of dimension parameters
   */
  @JsonProperty
  @Override
  public List<QueryParam2> getDimensionParams() {
    // Returns the value stored as bodyParams, which is derived from the inherited
    // getDimensionParams.
    CtasRequest.Initializer initializer = this.initializer;
    return initializer != null
        ? initializer.getBodyParams()
        : this.bodyParams;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BaseAnalyticsRequest#getPortalId() portalId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param portalId A new value for portalId
   * @return A modified copy of the {@code this} object
   */
  public final CtasRequest withPortalId(int portalId) {
    // Every with* method returns this when nothing changes. Otherwise it builds a full copy
    // through finish, so the copy re-derives its params and is validated again.
    if (this.portalId == portalId) return this;
    return finish(new CtasRequest(
        portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.primaryDrilldowns,
        this.secondaryDrilldowns,
        this.period,
        this.isBatch));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BaseAnalyticsRequest#getStart() start} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param start The value for start
   * @return A modified copy of the {@code this} object
   */
  public final CtasRequest withStart(@Nullable LocalDate start) {
    LocalDate newValue = start;
    // Uses reference comparison, so an equal but distinct LocalDate still produces a new copy.
    if (this.start == newValue) return this;
    return finish(new CtasRequest(
        this.portalId,
        newValue,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.primaryDrilldowns,
        this.secondaryDrilldowns,
        this.period,
        this.isBatch));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link BaseAnalyticsRequest#getStart() start} attribute.
   * A shallow reference equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param start The value for start
   * @return A modified copy of {@code this} object
   */
  public final CtasRequest withStartOptional(Optional<LocalDate> start) {
    // An empty Optional clears start. The Optional itself must not be null.
    LocalDate newValue = start.orElse(null);
    if (this.start == newValue) return this;
    return finish(new CtasRequest(
        this.portalId,
        newValue,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.primaryDrilldowns,
        this.secondaryDrilldowns,
        this.period,
        this.isBatch));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BaseAnalyticsRequest#getEnd() end} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param end The value for end
   * @return A modified copy of the {@code this} object
   */
  public final CtasRequest withEnd(@Nullable LocalDate end) {
    LocalDate newValue = end;
    if (this.end == newValue) return this;
    return finish(new CtasRequest(
        this.portalId,
        this.start,
        newValue,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.primaryDrilldowns,
        this.secondaryDrilldowns,
        this.period,
        this.isBatch));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link BaseAnalyticsRequest#getEnd() end} attribute.
   * A shallow reference equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param end The value for end
   * @return A modified copy of {@code this} object
   */
  public final CtasRequest withEndOptional(Optional<LocalDate> end) {
    LocalDate newValue = end.orElse(null);
    if (this.end == newValue) return this;
    return finish(new CtasRequest(
        this.portalId,
        this.start,
        newValue,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.primaryDrilldowns,
        this.secondaryDrilldowns,
        this.period,
        this.isBatch));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BaseAnalyticsRequest#getLimit() limit} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param limit The value for limit
   * @return A modified copy of the {@code this} object
   */
  public final CtasRequest withLimit(@Nullable Integer limit) {
    Integer newValue = limit;
    // Uses value comparison, so passing an equal Integer returns this.
    if (Objects.equals(this.limit, newValue)) return this;
    return finish(new CtasRequest(
        this.portalId,
        this.start,
        this.end,
        newValue,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.primaryDrilldowns,
        this.secondaryDrilldowns,
        this.period,
        this.isBatch));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link BaseAnalyticsRequest#getLimit() limit} attribute.
   * An equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param limit The value for limit
   * @return A modified copy of {@code this} object
   */
  public final CtasRequest withLimitOptional(Optional<Integer> limit) {
    Integer newValue = limit.orElse(null);
    if (Objects.equals(this.limit, newValue)) return this;
    return finish(new CtasRequest(
        this.portalId,
        this.start,
        this.end,
        newValue,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.primaryDrilldowns,
        this.secondaryDrilldowns,
        this.period,
        this.isBatch));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BaseAnalyticsRequest#getOffset() offset} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param offset The value for offset
   * @return A modified copy of the {@code this} object
   */
  public final CtasRequest withOffset(@Nullable Integer offset) {
    Integer newValue = offset;
    if (Objects.equals(this.offset, newValue)) return this;
    return finish(new CtasRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        newValue,
        this.sort,
        this.sortDir,
        this.search,
        this.primaryDrilldowns,
        this.secondaryDrilldowns,
        this.period,
        this.isBatch));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link BaseAnalyticsRequest#getOffset() offset} attribute.
   * An equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param offset The value for offset
   * @return A modified copy of {@code this} object
   */
  public final CtasRequest withOffsetOptional(Optional<Integer> offset) {
    Integer newValue = offset.orElse(null);
    if (Objects.equals(this.offset, newValue)) return this;
    return finish(new CtasRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        newValue,
        this.sort,
        this.sortDir,
        this.search,
        this.primaryDrilldowns,
        this.secondaryDrilldowns,
        this.period,
        this.isBatch));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BaseAnalyticsRequest#getSort() sort} attribute.
   * An equality check is used on inner value object to prevent copying of the same value by returning {@code this}.
   * @param sort The value for sort
   * @return A modified copy of the {@code this} object
   */
  public final CtasRequest withSort(@Nullable Metric2 sort) {
    Metric2 newValue = sort;
    if (Objects.equals(this.sort, newValue)) return this;
    return finish(new CtasRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        newValue,
        this.sortDir,
        this.search,
        this.primaryDrilldowns,
        this.secondaryDrilldowns,
        this.period,
        this.isBatch));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link BaseAnalyticsRequest#getSort() sort} attribute.
   * An equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param sort The value for sort
   * @return A modified copy of {@code this} object
   */
  public final CtasRequest withSortOptional(Optional<Metric2> sort) {
    Metric2 newValue = sort.orElse(null);
    if (Objects.equals(this.sort, newValue)) return this;
    return finish(new CtasRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        newValue,
        this.sortDir,
        this.search,
        this.primaryDrilldowns,
        this.secondaryDrilldowns,
        this.period,
        this.isBatch));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BaseAnalyticsRequest#getSortDirection() sortDir} attribute.
   * An equality check is used on inner value object to prevent copying of the same value by returning {@code this}.
   * @param sortDir The value for sortDir
   * @return A modified copy of the {@code this} object
   */
  public final CtasRequest withSortDir(@Nullable SortDirection sortDir) {
    SortDirection newValue = sortDir;
    if (Objects.equals(this.sortDir, newValue)) return this;
    return finish(new CtasRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        newValue,
        this.search,
        this.primaryDrilldowns,
        this.secondaryDrilldowns,
        this.period,
        this.isBatch));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link BaseAnalyticsRequest#getSortDirection() sortDir} attribute.
   * An equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param sortDir The value for sortDir
   * @return A modified copy of {@code this} object
   */
  public final CtasRequest withSortDirOptional(Optional<SortDirection> sortDir) {
    SortDirection newValue = sortDir.orElse(null);
    if (Objects.equals(this.sortDir, newValue)) return this;
    return finish(new CtasRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        newValue,
        this.search,
        this.primaryDrilldowns,
        this.secondaryDrilldowns,
        this.period,
        this.isBatch));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BaseAnalyticsRequest#getSearch() search} attribute.
   * An equality check is used on inner value object to prevent copying of the same value by returning {@code this}.
   * @param search The value for search
   * @return A modified copy of the {@code this} object
   */
  public final CtasRequest withSearch(@Nullable String search) {
    String newValue = search;
    if (Objects.equals(this.search, newValue)) return this;
    return finish(new CtasRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        newValue,
        this.primaryDrilldowns,
        this.secondaryDrilldowns,
        this.period,
        this.isBatch));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link BaseAnalyticsRequest#getSearch() search} attribute.
   * An equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param search The value for search
   * @return A modified copy of {@code this} object
   */
  public final CtasRequest withSearchOptional(Optional<String> search) {
    String newValue = search.orElse(null);
    if (Objects.equals(this.search, newValue)) return this;
    return finish(new CtasRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        newValue,
        this.primaryDrilldowns,
        this.secondaryDrilldowns,
        this.period,
        this.isBatch));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link BaseAnalyticsRequest#getDimensions1() primaryDrilldowns}.
   * 
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final CtasRequest withPrimaryDrilldowns(String... elements) {
    // The varargs overloads never short-circuit and always copy. A null element throws
    // NullPointerException because copyList rejects nulls. An empty array yields the shared empty
    // list.
    List<String> newValue = unmodifiableCopy(false, copyList(Arrays.asList(elements), true, false));
    return finish(new CtasRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        newValue,
        this.secondaryDrilldowns,
        this.period,
        this.isBatch));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link BaseAnalyticsRequest#getDimensions1() primaryDrilldowns}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * 
   * @param elements An iterable of primaryDrilldowns elements to set
   * @return A modified copy of {@code this} object
   */
  public final CtasRequest withPrimaryDrilldowns(Iterable<String> elements) {
    // Short-circuits only when given the very list this instance holds, for example the result of
    // getDimensions1(). An equal but different iterable is still copied.
    if (this.primaryDrilldowns == elements) return this;
    List<String> newValue = unmodifiableCopy(false, copyList(elements, true, false));
    return finish(new CtasRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        newValue,
        this.secondaryDrilldowns,
        this.period,
        this.isBatch));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link BaseAnalyticsRequest#getDimensions2() secondaryDrilldowns}.
   * 
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final CtasRequest withSecondaryDrilldowns(String... elements) {
    List<String> newValue = unmodifiableCopy(false, copyList(Arrays.asList(elements), true, false));
    return finish(new CtasRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.primaryDrilldowns,
        newValue,
        this.period,
        this.isBatch));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link BaseAnalyticsRequest#getDimensions2() secondaryDrilldowns}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * 
   * @param elements An iterable of secondaryDrilldowns elements to set
   * @return A modified copy of {@code this} object
   */
  public final CtasRequest withSecondaryDrilldowns(Iterable<String> elements) {
    if (this.secondaryDrilldowns == elements) return this;
    List<String> newValue = unmodifiableCopy(false, copyList(elements, true, false));
    return finish(new CtasRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.primaryDrilldowns,
        newValue,
        this.period,
        this.isBatch));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BaseAnalyticsRequest#getPeriod() period} attribute.
   * An equality check is used on inner value object to prevent copying of the same value by returning {@code this}.
   * @param period The value for period
   * @return A modified copy of the {@code this} object
   */
  public final CtasRequest withPeriod(String period) {
    // Compares before the null check. A null argument fails equals and then throws
    // NullPointerException on the next line.
    if (this.period.equals(period)) return this;
    String newValue = Objects.requireNonNull(period, "period");
    return finish(new CtasRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.primaryDrilldowns,
        this.secondaryDrilldowns,
        newValue,
        this.isBatch));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BaseAnalyticsRequest#isDimensionsInPostBody() isBatch} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param isBatch A new value for isBatch
   * @return A modified copy of the {@code this} object
   */
  public final CtasRequest withBatch(boolean isBatch) {
    // Setting isBatch here also re-derives queryParams and bodyParams in the new copy.
    if (this.isBatch == isBatch) return this;
    return finish(new CtasRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.primaryDrilldowns,
        this.secondaryDrilldowns,
        this.period,
        isBatch));
  }

  /**
   * This instance is equal to all instances of {@code CtasRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof CtasRequest
        && isEqualTo((CtasRequest) another);
  }

  /**
   * Includes the derived queryParams and bodyParams. Two instances with equal inputs are equal
   * only if derivation gives equal lists.
   */
  private boolean isEqualTo(CtasRequest another) {
    return portalId == another.portalId
        && Objects.equals(start, another.start)
        && Objects.equals(end, another.end)
        && Objects.equals(limit, another.limit)
        && Objects.equals(offset, another.offset)
        && Objects.equals(sort, another.sort)
        && Objects.equals(sortDir, another.sortDir)
        && Objects.equals(search, another.search)
        && primaryDrilldowns.equals(another.primaryDrilldowns)
        && secondaryDrilldowns.equals(another.secondaryDrilldowns)
        && period.equals(another.period)
        && isBatch == another.isBatch
        && queryParams.equals(another.queryParams)
        && bodyParams.equals(another.bodyParams);
  }

  /**
   * Computes a hash code from attributes: {@code portalId}, {@code start}, {@code end}, {@code limit}, {@code offset}, {@code sort}, {@code sortDir}, {@code search}, {@code primaryDrilldowns}, {@code secondaryDrilldowns}, {@code period}, {@code isBatch}, {@code queryParams}, {@code bodyParams}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts at 31 and folds each attribute as h*17+hash, so the order matters. For example,
    // portalId 5 gives 31*17+5 = 532 after the first step. int overflow simply wraps. This must
    // cover the same fields as isEqualTo.
    int h = 31;
    h = h * 17 + portalId;
    h = h * 17 + Objects.hashCode(start);
    h = h * 17 + Objects.hashCode(end);
    h = h * 17 + Objects.hashCode(limit);
    h = h * 17 + Objects.hashCode(offset);
    h = h * 17 + Objects.hashCode(sort);
    h = h * 17 + Objects.hashCode(sortDir);
    h = h * 17 + Objects.hashCode(search);
    h = h * 17 + primaryDrilldowns.hashCode();
    h = h * 17 + secondaryDrilldowns.hashCode();
    h = h * 17 + period.hashCode();
    h = h * 17 + Boolean.hashCode(isBatch);
    h = h * 17 + queryParams.hashCode();
    h = h * 17 + bodyParams.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code CtasRequest} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Absent optional attributes are left out entirely rather than printed as null. Lists, period
    // and isBatch are always printed.
    StringBuilder builder = new StringBuilder("CtasRequest{");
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
    if (sortDir != null) {
      builder.append(", ");
      builder.append("sortDir=").append(sortDir);
    }
    if (search != null) {
      builder.append(", ");
      builder.append("search=").append(search);
    }
    builder.append(", ");
    builder.append("primaryDrilldowns=").append(primaryDrilldowns);
    builder.append(", ");
    builder.append("secondaryDrilldowns=").append(secondaryDrilldowns);
    builder.append(", ");
    builder.append("period=").append(period);
    builder.append(", ");
    builder.append("isBatch=").append(isBatch);
    builder.append(", ");
    builder.append("queryParams=").append(queryParams);
    builder.append(", ");
    builder.append("bodyParams=").append(bodyParams);
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonRequest extends BaseAnalyticsRequest {
    int portalId;
    /**
     * Records whether portalId appeared in the input, since 0 cannot be told apart from "absent".
     */
    boolean portalIdSet;

    @JsonProperty
    public void setPortalId(int portalId) {
      this.portalId = portalId;
      this.portalIdSet = true;
    }

    @Override
    public int getPortalId() { throw new UnsupportedOperationException(); }

    /**
     * Absent JSON properties keep Optional.empty(). A setter called with null leaves null, and
     * fromDeprecated treats that the same as absent.
     */
    Optional<LocalDate> start = Optional.empty();

    @Override
    public Optional<LocalDate> getStart() { throw new UnsupportedOperationException(); }

    @JsonProperty
    public void setStart(Optional<LocalDate> start) { this.start = start; }

    Optional<LocalDate> end = Optional.empty();

    @Override
    public Optional<LocalDate> getEnd() { throw new UnsupportedOperationException(); }

    @JsonProperty
    public void setEnd(Optional<LocalDate> end) { this.end = end; }

    Optional<Integer> limit = Optional.empty();

    @Override
    public Optional<Integer> getLimit() { throw new UnsupportedOperationException(); }

    @JsonProperty
    public void setLimit(Optional<Integer> limit) { this.limit = limit; }

    Optional<Integer> offset = Optional.empty();

    @Override
    public Optional<Integer> getOffset() { throw new UnsupportedOperationException(); }

    @JsonProperty
    public void setOffset(Optional<Integer> offset) { this.offset = offset; }

    Optional<Metric2> sort = Optional.empty();

    @Override
    public Optional<Metric2> getSort() { throw new UnsupportedOperationException(); }

    @JsonProperty
    public void setSort(Optional<Metric2> sort) { this.sort = sort; }

    Optional<SortDirection> sortDir = Optional.empty();

    @Override
    public Optional<SortDirection> getSortDirection() { throw new UnsupportedOperationException(); }

    @JsonProperty
    public void setSortDir(Optional<SortDirection> sortDir) { this.sortDir = sortDir; }

    Optional<String> search = Optional.empty();

    @Override
    public Optional<String> getSearch() { throw new UnsupportedOperationException(); }

    @JsonProperty
    public void setSearch(Optional<String> search) { this.search = search; }

    List<String> primaryDrilldowns = Collections.emptyList();

    @Override
    public List<String> getDimensions1() { throw new UnsupportedOperationException(); }

    @JsonProperty
    public void setPrimaryDrilldowns(List<String> primaryDrilldowns) { this.primaryDrilldowns = primaryDrilldowns; }

    List<String> secondaryDrilldowns = Collections.emptyList();

    @Override
    public List<String> getDimensions2() { throw new UnsupportedOperationException(); }

    @JsonProperty
    public void setSecondaryDrilldowns(List<String> secondaryDrilldowns) { this.secondaryDrilldowns = secondaryDrilldowns; }

    /**
     * Stays null when the JSON has no period, so the built instance derives its default.
     */
    @Nullable
    String period;

    @Override
    public String getPeriod() { throw new UnsupportedOperationException(); }

    @JsonProperty
    public void setPeriod(String period) { this.period = period; }

    boolean isBatch;
    /**
     * An absent isBatch must not be read as false; it leaves the derived default in force.
     */
    boolean isBatchSet;

    @Override
    public boolean isDimensionsInPostBody() { throw new UnsupportedOperationException(); }

    @JsonProperty
    public void setBatch(boolean isBatch) {
      this.isBatch = isBatch;
      this.isBatchSet = true;
    }

    @Override
    public List<QueryParam2> getQueryParams() { throw new UnsupportedOperationException(); }
    @Override
    public List<QueryParam2> getDimensionParams() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static CtasRequest fromDeprecated(JsonRequest json) {
    // Copies only what the JSON supplied. A missing portalId makes build() throw BuildException.
    // Null drilldown elements throw NullPointerException in addAll*.
    Builder builder = CtasRequest.builder();
    if (json.portalIdSet) builder.setPortalId3(json.portalId);
    if (json.start != null) builder.setStartOptional(json.start);
    if (json.end != null) builder.setEndOptional(json.end);
    if (json.limit != null) builder.setLimitOptional(json.limit);
    if (json.offset != null) builder.setOffsetOptional(json.offset);
    if (json.sort != null) builder.setSortOptional(json.sort);
    if (json.sortDir != null) builder.setSortDirOptional(json.sortDir);
    if (json.search != null) builder.setSearchOptional(json.search);
    if (json.primaryDrilldowns != null) builder.addAllPrimaryDrilldowns(json.primaryDrilldowns);
    if (json.secondaryDrilldowns != null) builder.addAllSecondaryDrilldowns(json.secondaryDrilldowns);
    if (json.period != null) builder.setPeriod2(json.period);
    if (json.isBatchSet) builder.setBatch(json.isBatch);
    return builder.build();
  }

  /**
   * Every instance passes through here, including with* copies, so validateDates runs on each new
   * value and not only on build().
   */
  private static CtasRequest finish(CtasRequest instance) {
    instance.validateDates();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link BaseAnalyticsRequest} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable CtasRequest instance
   */
  public static CtasRequest copyOf(BaseAnalyticsRequest instance) {
    // Returns an existing CtasRequest as is, without copying. Any other implementation is read
    // through its accessors into a new instance.
    if (instance instanceof CtasRequest) {
      return (CtasRequest) instance;
    }
    return CtasRequest.builder()
        .copyFromBase(instance)
        .build();
  }

  /**
   * Creates a builder for {@link CtasRequest CtasRequest}.
   * <pre>
   * CtasRequest.builder()
   *    .setPortalId3(int) // required {@link BaseAnalyticsRequest#getPortalId() portalId}
   *    .setStart(org.joda.time.LocalDate) // optional {@link BaseAnalyticsRequest#getStart() start}
   *    .setEnd(org.joda.time.LocalDate) // optional {@link BaseAnalyticsRequest#getEnd() end}
   *    .setLimit(Integer | null) // optional {@link BaseAnalyticsRequest#getLimit() limit}
   *    .setOffset(Integer | null) // optional {@link BaseAnalyticsRequest#getOffset() offset}
   *    .setSort(AnalyticsRequest.SortField2 | null) // optional {@link BaseAnalyticsRequest#getSort() sort}
   *    .setSortDir(AnalyticsRequest.SortDirection | null) // optional {@link BaseAnalyticsRequest#getSortDirection() sortDir}
   *    .setSearch(String | null) // optional {@link BaseAnalyticsRequest#getSearch() search}
   *    .addPrimaryDrilldown|addAllPrimaryDrilldowns(String) // {@link BaseAnalyticsRequest#getDimensions1() primaryDrilldowns} elements
   *    .addSecondaryDrilldown|addAllSecondaryDrilldowns(String) // {@link BaseAnalyticsRequest#getDimensions2() secondaryDrilldowns} elements
   *    .setPeriod2(String) // optional {@link BaseAnalyticsRequest#getPeriod() period}
   *    .setBatch(boolean) // optional {@link BaseAnalyticsRequest#isDimensionsInPostBody() isBatch}
   *    .build();
   * </pre>
   * @return A new CtasRequest builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link CtasRequest CtasRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Each required attribute has a bit in initBits. It starts set and is cleared by its setter,
     * and build() fails while any bit remains.
     */
    private static final long INIT_BIT_PORTAL_ID = 0x1L;
    /**
     * Has the same value as INIT_BIT_PORTAL_ID but applies to a different word (optBits). It
     * records whether setBatch was called.
     */
    private static final long OPT_BIT_IS_BATCH = 0x1L;
    private long initBits = 0x1L;
    private long optBits;

    private int portalId;
    private @Nullable LocalDate start;
    private @Nullable LocalDate end;
    private @Nullable Integer limit;
    private @Nullable Integer offset;
    private @Nullable Metric2 sort;
    private @Nullable SortDirection sortDir;
    private @Nullable String search;
    private List<String> primaryDrilldowns = new ArrayList<String>();
    private List<String> secondaryDrilldowns = new ArrayList<String>();
    private @Nullable String period;
    private boolean isBatch;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AnalyticsRequest} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @SuppressWarnings("Duplicates")
    public final Builder copyFrom(AnalyticsRequest instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code BaseAnalyticsRequest} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @SuppressWarnings("Duplicates")
    public final Builder copyFromBase(BaseAnalyticsRequest instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Copies from either interface view. The local bits mask records attributes already copied in
     * the AnalyticsRequest block, so the BaseAnalyticsRequest block skips them when the object is
     * both. Absent optionals never overwrite values already in the builder.
     */
    private void from(Object object) {
      long bits = 0;
      if (object instanceof AnalyticsRequest) {
        AnalyticsRequest instance = (AnalyticsRequest) object;
        if ((bits & 0x1L) == 0) {
          Optional<Integer> offsetOptional = instance.getOffset();
          if (offsetOptional.isPresent()) {
            setOffsetOptional(offsetOptional);
          }
          bits |= 0x1L;
        }
        if ((bits & 0x2L) == 0) {
          setPortalId3(instance.getPortalId());
          bits |= 0x2L;
        }
        if ((bits & 0x4L) == 0) {
          Optional<LocalDate> startOptional = instance.getStart();
          if (startOptional.isPresent()) {
            setStartOptional(startOptional);
          }
          bits |= 0x4L;
        }
        if ((bits & 0x8L) == 0) {
          Optional<Integer> limitOptional = instance.getLimit();
          if (limitOptional.isPresent()) {
            setLimitOptional(limitOptional);
          }
          bits |= 0x8L;
        }
        if ((bits & 0x10L) == 0) {
          Optional<LocalDate> endOptional = instance.getEnd();
          if (endOptional.isPresent()) {
            setEndOptional(endOptional);
          }
          bits |= 0x10L;
        }
        if ((bits & 0x20L) == 0) {
          Optional<Metric2> sortOptional = instance.getSort();
          if (sortOptional.isPresent()) {
            setSortOptional(sortOptional);
          }
          bits |= 0x20L;
        }
        if ((bits & 0x40L) == 0) {
          Optional<SortDirection> sortDirOptional = instance.getSortDirection();
          if (sortDirOptional.isPresent()) {
            setSortDirOptional(sortDirOptional);
          }
          bits |= 0x40L;
        }
      }
      if (object instanceof BaseAnalyticsRequest) {
        BaseAnalyticsRequest instance = (BaseAnalyticsRequest) object;
        {
          // Search, period, isBatch and the drilldowns are copied only through the
          // BaseAnalyticsRequest view and are not tracked in bits.
          Optional<String> searchOptional = instance.getSearch();
          if (searchOptional.isPresent()) {
            setSearchOptional(searchOptional);
          }
        }
        // Throws NullPointerException if the source returns a null period.
        setPeriod2(instance.getPeriod());
        if ((bits & 0x1L) == 0) {
          Optional<Integer> offsetOptional = instance.getOffset();
          if (offsetOptional.isPresent()) {
            setOffsetOptional(offsetOptional);
          }
          bits |= 0x1L;
        }
        if ((bits & 0x2L) == 0) {
          setPortalId3(instance.getPortalId());
          bits |= 0x2L;
        }
        if ((bits & 0x4L) == 0) {
          Optional<LocalDate> startOptional = instance.getStart();
          if (startOptional.isPresent()) {
            setStartOptional(startOptional);
          }
          bits |= 0x4L;
        }
        if ((bits & 0x8L) == 0) {
          Optional<Integer> limitOptional = instance.getLimit();
          if (limitOptional.isPresent()) {
            setLimitOptional(limitOptional);
          }
          bits |= 0x8L;
        }
        if ((bits & 0x10L) == 0) {
          Optional<LocalDate> endOptional = instance.getEnd();
          if (endOptional.isPresent()) {
            setEndOptional(endOptional);
          }
          bits |= 0x10L;
        }
        if ((bits & 0x20L) == 0) {
          Optional<Metric2> sortOptional = instance.getSort();
          if (sortOptional.isPresent()) {
            setSortOptional(sortOptional);
          }
          bits |= 0x20L;
        }
        // Always marks isBatch as explicit, so the copy keeps the source's value instead of
        // re-deriving it.
        setBatch(instance.isDimensionsInPostBody());
        if ((bits & 0x40L) == 0) {
          Optional<SortDirection> sortDirOptional = instance.getSortDirection();
          if (sortDirOptional.isPresent()) {
            setSortDirOptional(sortDirOptional);
          }
          bits |= 0x40L;
        }
        // Appends to the builder's lists rather than replacing them, so copying into a non-empty
        // builder concatenates the drilldowns.
        addAllPrimaryDrilldowns(instance.getDimensions1());
        addAllSecondaryDrilldowns(instance.getDimensions2());
      }
    }

    /**
     * Initializes the value for the {@link BaseAnalyticsRequest#getPortalId() portalId} attribute.
     * @param portalId The value for portalId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setPortalId3(int portalId) {
      this.portalId = portalId;
      // Clears the required bit. Calling the setter again just overwrites the value.
      initBits &= ~INIT_BIT_PORTAL_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link BaseAnalyticsRequest#getStart() start} attribute.
     * @param start The value for start (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setStart(@Nullable LocalDate start) {
      this.start = start;
      return this;
    }

    /**
     * Initializes the optional value {@link BaseAnalyticsRequest#getStart() start} to start.
     * @param start The value for start
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setStartOptional(Optional<LocalDate> start) {
      // An empty Optional clears a previously set start. A null Optional throws
      // NullPointerException.
      this.start = start.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BaseAnalyticsRequest#getEnd() end} attribute.
     * @param end The value for end (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setEnd(@Nullable LocalDate end) {
      this.end = end;
      return this;
    }

    /**
     * Initializes the optional value {@link BaseAnalyticsRequest#getEnd() end} to end.
     * @param end The value for end
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setEndOptional(Optional<LocalDate> end) {
      this.end = end.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BaseAnalyticsRequest#getLimit() limit} attribute.
     * @param limit The value for limit (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setLimit(@Nullable Integer limit) {
      this.limit = limit;
      return this;
    }

    /**
     * Initializes the optional value {@link BaseAnalyticsRequest#getLimit() limit} to limit.
     * @param limit The value for limit
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setLimitOptional(Optional<Integer> limit) {
      this.limit = limit.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BaseAnalyticsRequest#getOffset() offset} attribute.
     * @param offset The value for offset (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setOffset(@Nullable Integer offset) {
      this.offset = offset;
      return this;
    }

    /**
     * Initializes the optional value {@link BaseAnalyticsRequest#getOffset() offset} to offset.
     * @param offset The value for offset
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setOffsetOptional(Optional<Integer> offset) {
      this.offset = offset.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BaseAnalyticsRequest#getSort() sort} attribute.
     * @param sort The value for sort (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setSort(@Nullable Metric2 sort) {
      this.sort = sort;
      return this;
    }

    /**
     * Initializes the optional value {@link BaseAnalyticsRequest#getSort() sort} to sort.
     * @param sort The value for sort
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setSortOptional(Optional<Metric2> sort) {
      this.sort = sort.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BaseAnalyticsRequest#getSortDirection() sortDir} attribute.
     * @param sortDir The value for sortDir (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setSortDir(@Nullable SortDirection sortDir) {
      this.sortDir = sortDir;
      return this;
    }

    /**
     * Initializes the optional value {@link BaseAnalyticsRequest#getSortDirection() sortDir} to sortDir.
     * @param sortDir The value for sortDir
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setSortDirOptional(Optional<SortDirection> sortDir) {
      this.sortDir = sortDir.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BaseAnalyticsRequest#getSearch() search} attribute.
     * @param search The value for search (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setSearch(@Nullable String search) {
      this.search = search;
      return this;
    }

    /**
     * Initializes the optional value {@link BaseAnalyticsRequest#getSearch() search} to search.
     * @param search The value for search
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setSearchOptional(Optional<String> search) {
      this.search = search.orElse(null);
      return this;
    }

    /**
     * Adds one element to {@link BaseAnalyticsRequest#getDimensions1() primaryDrilldowns} list.
     * @param element A primaryDrilldowns element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addPrimaryDrilldown(String element) {
      // Null elements are rejected when added, so the built lists never contain null.
      this.primaryDrilldowns.add(Objects.requireNonNull(element, "primaryDrilldowns element"));
      return this;
    }

    /**
     * Adds elements to {@link BaseAnalyticsRequest#getDimensions1() primaryDrilldowns} list.
     * @param elements An array of primaryDrilldowns elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addPrimaryDrilldowns(String... elements) {
      for (String element : elements) {
        this.primaryDrilldowns.add(Objects.requireNonNull(element, "primaryDrilldowns element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link BaseAnalyticsRequest#getDimensions1() primaryDrilldowns} list.
     * @param elements An iterable of primaryDrilldowns elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setPrimaryDrilldowns(Iterable<String> elements) {
      // Clears first so the result replaces the current contents. addAllPrimaryDrilldowns appends
      // instead.
      this.primaryDrilldowns.clear();
      return addAllPrimaryDrilldowns(elements);
    }

    /**
     * Adds elements to {@link BaseAnalyticsRequest#getDimensions1() primaryDrilldowns} list.
     * @param elements An iterable of primaryDrilldowns elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllPrimaryDrilldowns(Iterable<String> elements) {
      for (String element : elements) {
        this.primaryDrilldowns.add(Objects.requireNonNull(element, "primaryDrilldowns element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link BaseAnalyticsRequest#getDimensions2() secondaryDrilldowns} list.
     * @param element A secondaryDrilldowns element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addSecondaryDrilldown(String element) {
      this.secondaryDrilldowns.add(Objects.requireNonNull(element, "secondaryDrilldowns element"));
      return this;
    }

    /**
     * Adds elements to {@link BaseAnalyticsRequest#getDimensions2() secondaryDrilldowns} list.
     * @param elements An array of secondaryDrilldowns elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addSecondaryDrilldowns(String... elements) {
      for (String element : elements) {
        this.secondaryDrilldowns.add(Objects.requireNonNull(element, "secondaryDrilldowns element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link BaseAnalyticsRequest#getDimensions2() secondaryDrilldowns} list.
     * @param elements An iterable of secondaryDrilldowns elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setSecondaryDrilldowns(Iterable<String> elements) {
      this.secondaryDrilldowns.clear();
      return addAllSecondaryDrilldowns(elements);
    }

    /**
     * Adds elements to {@link BaseAnalyticsRequest#getDimensions2() secondaryDrilldowns} list.
     * @param elements An iterable of secondaryDrilldowns elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllSecondaryDrilldowns(Iterable<String> elements) {
      for (String element : elements) {
        this.secondaryDrilldowns.add(Objects.requireNonNull(element, "secondaryDrilldowns element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link BaseAnalyticsRequest#getPeriod() period} attribute.
     * @param period The value for period 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setPeriod2(String period) {
      // Unlike the other optional setters, this rejects null. Leave period unset to get the
      // derived default.
      this.period = Objects.requireNonNull(period, "period");
      return this;
    }

    /**
     * Initializes the value for the {@link BaseAnalyticsRequest#isDimensionsInPostBody() isBatch} attribute.
     * @param isBatch The value for isBatch 
     * @return {@code this} builder for chained invocation
     */
    public final Builder setBatch(boolean isBatch) {
      this.isBatch = isBatch;
      // Only this call marks isBatch as set. The constructor then uses it instead of the inherited
      // default.
      optBits |= OPT_BIT_IS_BATCH;
      return this;
    }

    /**
     * Builds a new {@link CtasRequest CtasRequest}.
     * @return An immutable instance of CtasRequest
     * @throws BuildException if any required attributes are missing
     */
    public CtasRequest build() throws BuildException {
      // Checks required attributes before construction, so a missing portalId fails with
      // BuildException before any derivation runs.
      validate();
      return CtasRequest.finish(new CtasRequest(this));
    }

    private boolean isBatchSet() {
      return (optBits & OPT_BIT_IS_BATCH) != 0;
    }

    private boolean isPortalIdSet() {
      return (initBits & INIT_BIT_PORTAL_ID) == 0;
    }

    private void validate() throws BuildException {
      // Any remaining bit means a required attribute was never set. Currently portalId is the only
      // one.
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if (!isPortalIdSet()) attributes.add("portalId");
      return "Cannot build CtasRequest, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Copies an iterable into a fresh list. With rejectNulls true and skipNulls false, as in every
   * call here, a null element throws NullPointerException. An empty Collection returns the shared
   * immutable empty list without iterating. For a plain Iterable, emptiness is only detected later
   * by unmodifiableCopy.
   */
  private static <T> List<T> copyList(Iterable<? extends T> iterable, boolean rejectNulls, boolean skipNulls) {
    List<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<T>();
    } else {
      list = new ArrayList<T>();
    }
    for (T element : iterable) {
      if (!skipNulls || element != null) {
        if (rejectNulls) Objects.requireNonNull(element, "element");
        list.add(element);
      }
    }
    return list;
  }

  /**
   * 0 elements give the shared empty list, and 1 element gives a singleton list. Larger lists are
   * wrapped read-only. With clone=true they are copied first, because the caller keeps a mutable
   * reference, as the builder does. With clone=false the list is wrapped directly, because
   * copyList produced it freshly.
   */
  private static <T> List<T> unmodifiableCopy(boolean clone, List<T> list) {
    switch (list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default: if (clone) {
      return Collections.unmodifiableList(new ArrayList<>(list));
    } else {
      // Drops spare capacity, since the wrapped list will never grow again.
      if (list instanceof ArrayList<?>) {
        ((ArrayList<?>) list).trimToSize();
      }
      return Collections.unmodifiableList(list);
    }}
  }
}
