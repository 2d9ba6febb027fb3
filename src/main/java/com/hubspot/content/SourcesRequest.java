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
public final class SourcesRequest extends SourcesAnalyticsQuery {
  private final int portalId;
  private final @Nullable LocalDate start;
  private final @Nullable LocalDate end;
  private final @Nullable Integer limit;
  private final @Nullable Integer offset;
  private final @Nullable Metric2 sort;
  private final @Nullable SortDirection sortDir;
  private final @Nullable String search;
  private final @Nullable String pageId;
  private final @Nullable String subdomain;
  private final List<String> primaryDrilldowns;
  private final List<String> secondaryDrilldowns;
  private final ReportType source;
  private final TimePeriod period;
  private final boolean isBatch;
  private final List<QueryParam2> queryParams;
  private final List<QueryParam2> bodyParams;

  /**
   * The builder's fields are copied in first. Values given explicitly are then pushed into the
   * Initializer, and only after that are the five derived attributes read. Reading them before the
   * set calls would fix them to superclass defaults and ignore the builder.
   */
  private SourcesRequest(SourcesRequest.Builder builder) {
    this.portalId = builder.portalId;
    this.start = builder.start;
    this.end = builder.end;
    this.limit = builder.limit;
    this.offset = builder.offset;
    this.sort = builder.sort;
    this.sortDir = builder.sortDir;
    this.search = builder.search;
    this.pageId = builder.pageId;
    this.subdomain = builder.subdomain;
    // strict=true always copies. Later changes to the builder's own ArrayList therefore never
    // reach a built instance.
    this.primaryDrilldowns = unmodifiableCopy(true, builder.primaryDrilldowns);
    this.secondaryDrilldowns = unmodifiableCopy(true, builder.secondaryDrilldowns);
    // Only a non-null builder value replaces the default. An unset source or period falls back to
    // the superclass through the Initializer.
    if (builder.source != null) {
      initializer.setSource(builder.source);
    }
    if (builder.period != null) {
      initializer.setPeriod(builder.period);
    }
    // A boolean cannot be null, so a separate bit tells an explicit false apart from "not given".
    // When the value was not given, the superclass default decides.
    if (builder.isBatchSet()) {
      initializer.setBatch(builder.isBatch);
    }
    // source, period and isBatch must be read before queryParams and bodyParams. If the parameter
    // defaults read those three through their accessors, they then see the final values.
    this.source = initializer.getSource();
    this.period = initializer.getPeriod();
    this.isBatch = initializer.isBatch();
    this.queryParams = initializer.getQueryParams();
    this.bodyParams = initializer.getBodyParams();
    // From here on, the accessors return the stored fields and never consult the Initializer
    // again.
    this.initializer = null;
  }

  /**
   * Used by every with* copy. The lists are stored without copying. Every caller passes either
   * this instance's own unmodifiable lists or a list just made by unmodifiableCopy.
   */
  private SourcesRequest(
      int portalId,
      @Nullable LocalDate start,
      @Nullable LocalDate end,
      @Nullable Integer limit,
      @Nullable Integer offset,
      @Nullable Metric2 sort,
      @Nullable SortDirection sortDir,
      @Nullable String search,
      @Nullable String pageId,
      @Nullable String subdomain,
      List<String> primaryDrilldowns,
      List<String> secondaryDrilldowns,
      ReportType source,
      TimePeriod period,
      boolean isBatch) {
    this.portalId = portalId;
    this.start = start;
    this.end = end;
    this.limit = limit;
    this.offset = offset;
    this.sort = sort;
    this.sortDir = sortDir;
    this.search = search;
    this.pageId = pageId;
    this.subdomain = subdomain;
    this.primaryDrilldowns = primaryDrilldowns;
    this.secondaryDrilldowns = secondaryDrilldowns;
    this.source = source;
    this.period = period;
    this.isBatch = isBatch;
    // source, period and isBatch are set before the parameter lists are derived. A copy that
    // changes one of them therefore gets queryParams and bodyParams computed anew from the
    // superclass defaults, not copied from the old instance.
    this.initializer.setSource(this.source);
    this.initializer.setPeriod(this.period);
    this.initializer.setBatch(this.isBatch);
    this.queryParams = this.initializer.getQueryParams();
    this.bodyParams = this.initializer.getBodyParams();
    this.initializer = null;
  }

  /**
   * Instance field initializers run before any constructor body, so this Initializer exists when
   * either constructor starts even though it is declared below them. Every constructor sets it
   * back to null before finishing, so the accessors use it only while the object is being built.
   */
  private transient volatile Initializer initializer = new Initializer();

  /**
   * Resolves the five attributes that fall back to superclass defaults: source, period, isBatch,
   * queryParams and bodyParams. Each one has a state: UNINITIALIZED, then IN_PROGRESS while its
   * default is computed, then INITIALIZED. If a default reads another attribute through its
   * accessor, that accessor comes back here during construction. A read that reaches an attribute
   * already IN_PROGRESS means the defaults depend on each other in a loop, and it throws
   * BuildException instead of recursing forever.
   */
  final class Initializer {
    private @Nullable ReportType source;
    private int sourceState;
    private @Nullable TimePeriod period;
    private int periodState;
    private boolean isBatch;
    private int isBatchState;
    private List<QueryParam2> queryParams;
    private int queryParamsState;
    private List<QueryParam2> bodyParams;
    private int bodyParamsState;

    private Initializer() {
    }

    /**
     * Computes the superclass default at most once. A value given earlier through setSource is
     * returned as it is, and the default is never consulted.
     */
    ReportType getSource() {
      if (sourceState == IN_PROGRESS) {
        throw new BuildException(missingAttributes());
      }
      if (sourceState == UNINITIALIZED) {
        sourceState = IN_PROGRESS;
        // A superclass default of null fails here with NullPointerException "source". A built
        // instance therefore never holds a null source.
        this.source = Objects.requireNonNull(SourcesRequest.super.getReportType(), "source");
        sourceState = INITIALIZED;
      }
      return source;
    }

    void setSource(ReportType source) {
      this.source = source;
      this.sourceState = INITIALIZED;
    }

    TimePeriod getPeriod() {
      if (periodState == IN_PROGRESS) {
        throw new BuildException(missingAttributes());
      }
      if (periodState == UNINITIALIZED) {
        periodState = IN_PROGRESS;
        this.period = Objects.requireNonNull(SourcesRequest.super.getPeriod(), "period");
        periodState = INITIALIZED;
      }
      return period;
    }

    void setPeriod(TimePeriod period) {
      this.period = period;
      this.periodState = INITIALIZED;
    }

    boolean isBatch() {
      if (isBatchState == IN_PROGRESS) {
        throw new BuildException(missingAttributes());
      }
      if (isBatchState == UNINITIALIZED) {
        isBatchState = IN_PROGRESS;
        // This is a primitive, so there is no null check. When no value was given, isBatch takes
        // whatever isDerivedOnly() returns in the superclass.
        this.isBatch = SourcesRequest.super.isDerivedOnly();
        isBatchState = INITIALIZED;
      }
      return isBatch;
    }

    void setBatch(boolean isBatch) {
      this.isBatch = isBatch;
      this.isBatchState = INITIALIZED;
    }

    List<QueryParam2> getQueryParams() {
      if (queryParamsState == IN_PROGRESS) {
        throw new BuildException(missingAttributes());
      }
      if (queryParamsState == UNINITIALIZED) {
        queryParamsState = IN_PROGRESS;
        // queryParams and bodyParams have no setter. They are always taken from the superclass,
        // after source, period and isBatch have been fixed.
        this.queryParams = Objects.requireNonNull(SourcesRequest.super.getQueryParams(), "queryParams");
        queryParamsState = INITIALIZED;
      }
      return queryParams;
    }

    List<QueryParam2> getBodyParams() {
      if (bodyParamsState == IN_PROGRESS) {
        throw new BuildException(missingAttributes());
      }
      if (bodyParamsState == UNINITIALIZED) {
        bodyParamsState = IN_PROGRESS;
        this.bodyParams = Objects.requireNonNull(SourcesRequest.super.getDimensionParams(), "bodyParams");
        bodyParamsState = INITIALIZED;
      }
      return bodyParams;
    }

    /**
     * Lists every attribute still IN_PROGRESS when the cycle is found. Example: if the source
     * default reads source again, the message is "Cannot build SourcesRequest, attribute
     * initializers form cycle[source]".
     */
    private String missingAttributes() {
      List<String> attributes = new ArrayList<String>();
      if (sourceState == IN_PROGRESS) attributes.add("source");
      if (periodState == IN_PROGRESS) attributes.add("period");
      if (isBatchState == IN_PROGRESS) attributes.add("isBatch");
      if (queryParamsState == IN_PROGRESS) attributes.add("queryParams");
      if (bodyParamsState == IN_PROGRESS) attributes.add("bodyParams");
      return "Cannot build SourcesRequest, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * A new int field holds 0, so every Initializer state starts as UNINITIALIZED without any
   * explicit setup. IN_PROGRESS must stay different from both other values, because it alone marks
   * a cycle.
   */
  private static final int IN_PROGRESS = -1;
  private static final int UNINITIALIZED = 0;
  private static final int INITIALIZED = 1;

  @JsonProperty
  @Override
  public int getPortalId() {
    return portalId;
  }

  /**
   * @return The date which data will start from.
   */
  @JsonProperty
  @Override
  public Optional<LocalDate> getStart() {
    return Optional.ofNullable(start);
  }

  /**
   * @return The date which data will end at.
   */
  @JsonProperty
  @Override
  public Optional<LocalDate> getEnd() {
    return Optional.ofNullable(end);
  }

  /**
   * @return How many records to return.
   */
  @JsonProperty
  @Override
  public Optional<Integer> getLimit() {
    return Optional.ofNullable(limit);
  }

  /**
   * @return The paging offset to start reporting from.
   */
  @JsonProperty
  @Override
  public Optional<Integer> getOffset() {
    return Optional.ofNullable(offset);
  }

  /**
   * @return A metric to sort records by.
   */
  @JsonProperty
  @Override
  public Optional<Metric2> getSort() {
    return Optional.ofNullable(sort);
  }

  /**
   * @return The sort order.
   */
  @JsonProperty
  @Override
  public Optional<SortDirection> getSortDirection() {
    return Optional.ofNullable(sortDir);
  }

  /**
   * @return A substring to match against every data point.
   */
  @JsonProperty
  @Override
  public Optional<String> getSearch() {
    return Optional.ofNullable(search);
  }

  /**
   * @return A pageId to retrieve.
   */
  @JsonProperty
  @Override
  public Optional<String> getPageId() {
    return Optional.ofNullable(pageId);
  }

  /**
   * @return A subdomain to get listings of.
   */
  @JsonProperty
  @Override
  public Optional<String> getSubdomain() {
    return Optional.ofNullable(subdomain);
  }

  /**
   * @return The primary dimensions by which to drill down into the metrics.
   */
  @JsonProperty
  @Override
  public List<String> getFirstDimensionIds() {
    return primaryDrilldowns;
  }

  /**
   * @return The secondary dimensions by which to drill down into the metrics.
   */
  @JsonProperty
  @Override
  public List<String> getSecondDimensionIds() {
    return secondaryDrilldowns;
  }

  /**
   * @return The type of report being requested.
   */
  @JsonProperty
  @Override
  public ReportType getReportType() {
    // The volatile field is read once into a local. The null test and the call then use the same
    // reference.
    Initializer initializer = this.initializer;

    return initializer != null
        ? initializer.getSource()
        : this.source;
  }

  /**
   * @return A shorthand expression for a time period.
   */
  @JsonProperty
  @Override
  public TimePeriod getPeriod() {
    Initializer initializer = this.initializer;

    return initializer != null
        ? initializer.getPeriod()
        : this.period;
  }

  /**
   * @return Whether this is a batch request.
   */
  @JsonProperty
  @Override
  public boolean isDerivedOnly() {
    Initializer initializer = this.initializer;

    return initializer != null
        ? initializer.isBatch()
        : this.isBatch;
  }

  /**
   * @return Generated query parameters.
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
   * @return Generated body parameters.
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
   * Copy the current immutable object by setting a value for the {@link AnalyticsRequest#getPortalId() portalId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for portalId
   * @return A modified copy of the {@code this} object
   */
  public final SourcesRequest withPortalId(int value) {
      // portalId is primitive, so this is a value comparison.
      if (this.portalId == value) return this;

    return SourcesRequest.validate(new SourcesRequest(
    value,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.pageId,
        this.subdomain,
        this.primaryDrilldowns,
        this.secondaryDrilldowns,
        this.source,
        this.period,
        this.isBatch));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AnalyticsRequest#getStart() start} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for start (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final SourcesRequest withStart(@Nullable LocalDate value) {
      // LocalDate is compared by reference. An equal but distinct date object still produces a new
      // instance.
      if (this.start == value) return this;

    return SourcesRequest.validate(new SourcesRequest(
        this.portalId,
    value,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.pageId,
        this.subdomain,
        this.primaryDrilldowns,
        this.secondaryDrilldowns,
        this.source,
        this.period,
        this.isBatch));
  }

  /**
   * Copy the current immutable object with an optional value for the {@link AnalyticsRequest#getStart() start} attribute.
   * A shallow reference equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for start
   * @return A modified copy of {@code this} object
   */
  public final SourcesRequest withStart(Optional<LocalDate> optional) {
      // An empty Optional becomes null, which clears start. If start is already null, this is
      // returned.
      @Nullable LocalDate value = optional.orElse(null);
    if (this.start == value) return this;

    return SourcesRequest.validate(new SourcesRequest(
        this.portalId,
    value,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.pageId,
        this.subdomain,
        this.primaryDrilldowns,
        this.secondaryDrilldowns,
        this.source,
        this.period,
        this.isBatch));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AnalyticsRequest#getEnd() end} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for end (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final SourcesRequest withEnd(@Nullable LocalDate value) {
      if (this.end == value) return this;

    return SourcesRequest.validate(new SourcesRequest(
        this.portalId,
        this.start,
    value,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.pageId,
        this.subdomain,
        this.primaryDrilldowns,
        this.secondaryDrilldowns,
        this.source,
        this.period,
        this.isBatch));
  }

  /**
   * Copy the current immutable object with an optional value for the {@link AnalyticsRequest#getEnd() end} attribute.
   * A shallow reference equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for end
   * @return A modified copy of {@code this} object
   */
  public final SourcesRequest withEnd(Optional<LocalDate> optional) {
      @Nullable LocalDate value = optional.orElse(null);
    if (this.end == value) return this;

    return SourcesRequest.validate(new SourcesRequest(
        this.portalId,
        this.start,
    value,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.pageId,
        this.subdomain,
        this.primaryDrilldowns,
        this.secondaryDrilldowns,
        this.source,
        this.period,
        this.isBatch));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AnalyticsRequest#getLimit() limit} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for limit (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final SourcesRequest withLimit(@Nullable Integer value) {
      // Objects.equals treats two nulls as equal. Clearing a limit that is already absent returns
      // this.
      if (Objects.equals(this.limit, value)) return this;

    return SourcesRequest.validate(new SourcesRequest(
        this.portalId,
        this.start,
        this.end,
    value,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.pageId,
        this.subdomain,
        this.primaryDrilldowns,
        this.secondaryDrilldowns,
        this.source,
        this.period,
        this.isBatch));
  }

  /**
   * Copy the current immutable object with an optional value for the {@link AnalyticsRequest#getLimit() limit} attribute.
   * An equals check used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for limit
   * @return A modified copy of {@code this} object
   */
  public final SourcesRequest withLimit(Optional<Integer> optional) {
      @Nullable Integer value = optional.orElse(null);
    if (Objects.equals(this.limit, value)) return this;

    return SourcesRequest.validate(new SourcesRequest(
        this.portalId,
        this.start,
        this.end,
    value,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.pageId,
        this.subdomain,
        this.primaryDrilldowns,
        this.secondaryDrilldowns,
        this.source,
        this.period,
        this.isBatch));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AnalyticsRequest#getOffset() offset} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for offset (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final SourcesRequest withOffset(@Nullable Integer value) {
      if (Objects.equals(this.offset, value)) return this;

    return SourcesRequest.validate(new SourcesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
    value,
        this.sort,
        this.sortDir,
        this.search,
        this.pageId,
        this.subdomain,
        this.primaryDrilldowns,
        this.secondaryDrilldowns,
        this.source,
        this.period,
        this.isBatch));
  }

  /**
   * Copy the current immutable object with an optional value for the {@link AnalyticsRequest#getOffset() offset} attribute.
   * An equals check used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for offset
   * @return A modified copy of {@code this} object
   */
  public final SourcesRequest withOffset(Optional<Integer> optional) {
      @Nullable Integer value = optional.orElse(null);
    if (Objects.equals(this.offset, value)) return this;

    return SourcesRequest.validate(new SourcesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
    value,
        this.sort,
        this.sortDir,
        this.search,
        this.pageId,
        this.subdomain,
        this.primaryDrilldowns,
        this.secondaryDrilldowns,
        this.source,
        this.period,
        this.isBatch));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AnalyticsRequest#getSort() sort} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for sort (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final SourcesRequest withSort(@Nullable Metric2 value) {
      if (Objects.equals(this.sort, value)) return this;

    return SourcesRequest.validate(new SourcesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
    value,
        this.sortDir,
        this.search,
        this.pageId,
        this.subdomain,
        this.primaryDrilldowns,
        this.secondaryDrilldowns,
        this.source,
        this.period,
        this.isBatch));
  }

  /**
   * Copy the current immutable object with an optional value for the {@link AnalyticsRequest#getSort() sort} attribute.
   * An equals check used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for sort
   * @return A modified copy of {@code this} object
   */
  public final SourcesRequest withSort(Optional<Metric2> optional) {
      @Nullable Metric2 value = optional.orElse(null);
    if (Objects.equals(this.sort, value)) return this;

    return SourcesRequest.validate(new SourcesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
    value,
        this.sortDir,
        this.search,
        this.pageId,
        this.subdomain,
        this.primaryDrilldowns,
        this.secondaryDrilldowns,
        this.source,
        this.period,
        this.isBatch));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AnalyticsRequest#getSortDirection() sortDirection} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for sortDir (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final SourcesRequest withSortDir(@Nullable SortDirection value) {
      if (Objects.equals(this.sortDir, value)) return this;

    return SourcesRequest.validate(new SourcesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
    value,
        this.search,
        this.pageId,
        this.subdomain,
        this.primaryDrilldowns,
        this.secondaryDrilldowns,
        this.source,
        this.period,
        this.isBatch));
  }

  /**
   * Copy the current immutable object with an optional value for the {@link AnalyticsRequest#getSortDirection() sortDirection} attribute.
   * An equals check used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for sortDir
   * @return A modified copy of {@code this} object
   */
  public final SourcesRequest withSortDir(Optional<SortDirection> optional) {
      @Nullable SortDirection value = optional.orElse(null);
    if (Objects.equals(this.sortDir, value)) return this;

    return SourcesRequest.validate(new SourcesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
    value,
        this.search,
        this.pageId,
        this.subdomain,
        this.primaryDrilldowns,
        this.secondaryDrilldowns,
        this.source,
        this.period,
        this.isBatch));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AnalyticsRequest#getSearch() search} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for search (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final SourcesRequest withSearch(@Nullable String value) {
      if (Objects.equals(this.search, value)) return this;

    return SourcesRequest.validate(new SourcesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
    value,
        this.pageId,
        this.subdomain,
        this.primaryDrilldowns,
        this.secondaryDrilldowns,
        this.source,
        this.period,
        this.isBatch));
  }

  /**
   * Copy the current immutable object with an optional value for the {@link AnalyticsRequest#getSearch() search} attribute.
   * An equals check used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for search
   * @return A modified copy of {@code this} object
   */
  public final SourcesRequest withSearch(Optional<String> optional) {
      @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.search, value)) return this;

    return SourcesRequest.validate(new SourcesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
    value,
        this.pageId,
        this.subdomain,
        this.primaryDrilldowns,
        this.secondaryDrilldowns,
        this.source,
        this.period,
        this.isBatch));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AnalyticsRequest#getPageId() pageId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for pageId (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final SourcesRequest withPageId(@Nullable String value) {
      if (Objects.equals(this.pageId, value)) return this;

    return SourcesRequest.validate(new SourcesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
    value,
        this.subdomain,
        this.primaryDrilldowns,
        this.secondaryDrilldowns,
        this.source,
        this.period,
        this.isBatch));
  }

  /**
   * Copy the current immutable object with an optional value for the {@link AnalyticsRequest#getPageId() pageId} attribute.
   * An equals check used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for pageId
   * @return A modified copy of {@code this} object
   */
  public final SourcesRequest withPageId(Optional<String> optional) {
      @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.pageId, value)) return this;

    return SourcesRequest.validate(new SourcesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
    value,
        this.subdomain,
        this.primaryDrilldowns,
        this.secondaryDrilldowns,
        this.source,
        this.period,
        this.isBatch));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AnalyticsRequest#getSubdomain() subdomain} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for subdomain (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final SourcesRequest withSubdomain(@Nullable String value) {
      if (Objects.equals(this.subdomain, value)) return this;

    return SourcesRequest.validate(new SourcesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.pageId,
    value,
        this.primaryDrilldowns,
        this.secondaryDrilldowns,
        this.source,
        this.period,
        this.isBatch));
  }

  /**
   * Copy the current immutable object with an optional value for the {@link AnalyticsRequest#getSubdomain() subdomain} attribute.
   * An equals check used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for subdomain
   * @return A modified copy of {@code this} object
   */
  public final SourcesRequest withSubdomain(Optional<String> optional) {
      @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.subdomain, value)) return this;

    return SourcesRequest.validate(new SourcesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.pageId,
    value,
        this.primaryDrilldowns,
        this.secondaryDrilldowns,
        this.source,
        this.period,
        this.isBatch));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link AnalyticsRequest#getFirstDimensionIds() firstDimensionIds}.
   * @param values The elements to set
   * @return A modified copy of the {@code this} object
   */
  public final SourcesRequest withPrimaryDrilldowns(String... values) {
      // Always builds a new instance, even when the elements match the current ones.
      List<String> newValue = unmodifiableCopy(false, filterCopy(Arrays.asList(values), true, false));
    return SourcesRequest.validate(new SourcesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.pageId,
        this.subdomain,
    newValue,
        this.secondaryDrilldowns,
        this.source,
        this.period,
        this.isBatch));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link AnalyticsRequest#getFirstDimensionIds() firstDimensionIds}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of primaryDrilldowns elements to set
   * @return A modified copy of the {@code this} object
   */
  public final SourcesRequest withPrimaryDrilldowns(Iterable<String> elements) {
      // Returns this only when the very same list object is passed back, such as the result of
      // getFirstDimensionIds(). A different list with equal elements still produces a copy.
      if (this.primaryDrilldowns == elements) return this;
    List<String> newValue = unmodifiableCopy(false, filterCopy(elements, true, false));
    return SourcesRequest.validate(new SourcesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.pageId,
        this.subdomain,
    newValue,
        this.secondaryDrilldowns,
        this.source,
        this.period,
        this.isBatch));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link AnalyticsRequest#getSecondDimensionIds() secondDimensionIds}.
   * @param values The elements to set
   * @return A modified copy of the {@code this} object
   */
  public final SourcesRequest withSecondaryDrilldowns(String... values) {
      List<String> newValue = unmodifiableCopy(false, filterCopy(Arrays.asList(values), true, false));
    return SourcesRequest.validate(new SourcesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.pageId,
        this.subdomain,
        this.primaryDrilldowns,
    newValue,
        this.source,
        this.period,
        this.isBatch));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link AnalyticsRequest#getSecondDimensionIds() secondDimensionIds}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of secondaryDrilldowns elements to set
   * @return A modified copy of the {@code this} object
   */
  public final SourcesRequest withSecondaryDrilldowns(Iterable<String> elements) {
      if (this.secondaryDrilldowns == elements) return this;
    List<String> newValue = unmodifiableCopy(false, filterCopy(elements, true, false));
    return SourcesRequest.validate(new SourcesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.pageId,
        this.subdomain,
        this.primaryDrilldowns,
    newValue,
        this.source,
        this.period,
        this.isBatch));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AnalyticsRequest#getReportType() reportType} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for source
   * @return A modified copy of the {@code this} object
   */
  public final SourcesRequest withSource(ReportType value) {
      // source is never null in a built instance, so a null argument always gets past this check
      // and fails with NullPointerException "source".
      if (this.source == value) return this;

      ReportType newValue = Objects.requireNonNull(value, "source");
    return SourcesRequest.validate(new SourcesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.pageId,
        this.subdomain,
        this.primaryDrilldowns,
        this.secondaryDrilldowns,
    newValue,
        this.period,
        this.isBatch));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AnalyticsRequest#getPeriod() period} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for period
   * @return A modified copy of the {@code this} object
   */
  public final SourcesRequest withPeriod(TimePeriod value) {
      if (this.period == value) return this;

      TimePeriod newValue = Objects.requireNonNull(value, "period");
    return SourcesRequest.validate(new SourcesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.pageId,
        this.subdomain,
        this.primaryDrilldowns,
        this.secondaryDrilldowns,
        this.source,
    newValue,
        this.isBatch));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AnalyticsRequest#isDerivedOnly() isDerivedOnly} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isBatch
   * @return A modified copy of the {@code this} object
   */
  public final SourcesRequest withBatch(boolean value) {
      // When isBatch actually changes, the derived parameter lists are recomputed in the new
      // instance.
      if (this.isBatch == value) return this;

    return SourcesRequest.validate(new SourcesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.pageId,
        this.subdomain,
        this.primaryDrilldowns,
        this.secondaryDrilldowns,
        this.source,
        this.period,
    value));
  }

  /**
   * This instance is equal to all instances of {@code SourcesRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof SourcesRequest
        && equalTo((SourcesRequest) another);
  }

  private boolean equalTo(SourcesRequest another) {
    // The derived queryParams and bodyParams are compared too. The fields are read directly, and
    // none of the non-optional ones is null after construction.
    return portalId == another.portalId
        && Objects.equals(start, another.start)
        && Objects.equals(end, another.end)
        && Objects.equals(limit, another.limit)
        && Objects.equals(offset, another.offset)
        && Objects.equals(sort, another.sort)
        && Objects.equals(sortDir, another.sortDir)
        && Objects.equals(search, another.search)
        && Objects.equals(pageId, another.pageId)
        && Objects.equals(subdomain, another.subdomain)
        && primaryDrilldowns.equals(another.primaryDrilldowns)
        && secondaryDrilldowns.equals(another.secondaryDrilldowns)
        && source.equals(another.source)
        && period.equals(another.period)
        && isBatch == another.isBatch
        && queryParams.equals(another.queryParams)
        && bodyParams.equals(another.bodyParams);
  }

  /**
   * Computes a hash code from attributes: {@code portalId}, {@code start}, {@code end}, {@code limit}, {@code offset}, {@code sort}, {@code sortDir}, {@code search}, {@code pageId}, {@code subdomain}, {@code primaryDrilldowns}, {@code secondaryDrilldowns}, {@code source}, {@code period}, {@code isBatch}, {@code queryParams}, {@code bodyParams}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts at 31, then multiplies by 17 before adding each attribute's hash. For portalId 5, the
    // first step gives 31 * 17 + 5 = 532. Overflow wraps around, as int arithmetic does.
    int h = 31;
    h = h * 17 + portalId;
    h = h * 17 + Objects.hashCode(start);
    h = h * 17 + Objects.hashCode(end);
    h = h * 17 + Objects.hashCode(limit);
    h = h * 17 + Objects.hashCode(offset);
    h = h * 17 + Objects.hashCode(sort);
    h = h * 17 + Objects.hashCode(sortDir);
    h = h * 17 + Objects.hashCode(search);
    h = h * 17 + Objects.hashCode(pageId);
    h = h * 17 + Objects.hashCode(subdomain);
    h = h * 17 + primaryDrilldowns.hashCode();
    h = h * 17 + secondaryDrilldowns.hashCode();
    h = h * 17 + source.hashCode();
    h = h * 17 + period.hashCode();
    h = h * 17 + Boolean.hashCode(isBatch);
    h = h * 17 + queryParams.hashCode();
    h = h * 17 + bodyParams.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code SourcesRequest} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Absent optional attributes are left out. The lists and the derived attributes are always
    // printed.
    StringBuilder builder = new StringBuilder("SourcesRequest{");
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
    if (pageId != null) {
      builder.append(", ");
      builder.append("pageId=").append(pageId);
    }
    if (subdomain != null) {
      builder.append(", ");
      builder.append("subdomain=").append(subdomain);
    }
    builder.append(", ");
    builder.append("primaryDrilldowns=").append(primaryDrilldowns);
    builder.append(", ");
    builder.append("secondaryDrilldowns=").append(secondaryDrilldowns);
    builder.append(", ");
    builder.append("source=").append(source);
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
   * JSON-bindable form, used by {@link #fromJson(Json)}.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json extends SourcesAnalyticsQuery {
    /**
     * Receives values only through the annotated setters, because field auto-detection is switched
     * off. The two Set flags tell an absent portalId or isBatch apart from 0 or false.
     */
    int portalId;
    boolean portalIdSet;
    /**
     * Absent JSON properties leave these empty, which fromJson passes on as "no value".
     */
    Optional<LocalDate> start = Optional.empty();
    Optional<LocalDate> end = Optional.empty();
    Optional<Integer> limit = Optional.empty();
    Optional<Integer> offset = Optional.empty();
    Optional<Metric2> sort = Optional.empty();
    Optional<SortDirection> sortDir = Optional.empty();
    Optional<String> search = Optional.empty();
    Optional<String> pageId = Optional.empty();
    Optional<String> subdomain = Optional.empty();
    List<String> primaryDrilldowns = Collections.emptyList();
    List<String> secondaryDrilldowns = Collections.emptyList();
    @Nullable ReportType source;
    @Nullable TimePeriod period;
    boolean isBatch;
    boolean isBatchSet;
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
    public void setSortDir(Optional<SortDirection> sortDir) {
      this.sortDir = sortDir;
    }
    @JsonProperty
    public void setSearch(Optional<String> search) {
      this.search = search;
    }
    @JsonProperty
    public void setPageId(Optional<String> pageId) {
      this.pageId = pageId;
    }
    @JsonProperty
    public void setSubdomain(Optional<String> subdomain) {
      this.subdomain = subdomain;
    }
    @JsonProperty
    public void setPrimaryDrilldowns(List<String> primaryDrilldowns) {
      this.primaryDrilldowns = primaryDrilldowns;
    }
    @JsonProperty
    public void setSecondaryDrilldowns(List<String> secondaryDrilldowns) {
      this.secondaryDrilldowns = secondaryDrilldowns;
    }
    @JsonProperty
    public void setSource(ReportType source) {
      this.source = source;
    }
    @JsonProperty
    public void setPeriod(TimePeriod period) {
      this.period = period;
    }
    @JsonProperty
    public void setBatch(boolean isBatch) {
      this.isBatch = isBatch;
      this.isBatchSet = true;
    }
    /**
     * This is only a holder for parsed input. Every accessor throws, so it cannot stand in for a
     * real query.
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
      public Optional<String> getSearch() { throw new UnsupportedOperationException(); }
    @Override
      public Optional<String> getPageId() { throw new UnsupportedOperationException(); }
    @Override
      public Optional<String> getSubdomain() { throw new UnsupportedOperationException(); }
    @Override
    public List<String> getFirstDimensionIds() { throw new UnsupportedOperationException(); }
    @Override
    public List<String> getSecondDimensionIds() { throw new UnsupportedOperationException(); }
    @Override
    public ReportType getReportType() { throw new UnsupportedOperationException(); }
    @Override
    public TimePeriod getPeriod() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isDerivedOnly() { throw new UnsupportedOperationException(); }
    @Override
    public List<QueryParam2> getQueryParams() { throw new UnsupportedOperationException(); }
    @Override
    public List<QueryParam2> getDimensionParams() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method, for use by JSON framework only
   */
  @Deprecated
  @JsonCreator
  static SourcesRequest fromJson(Json json) {
    SourcesRequest.Builder builder = SourcesRequest.builder();
    // Without portalId, builder.build() below throws BuildException.
    if (json.portalIdSet) {
      builder.portalId(json.portalId);
    }
    // Goes to the Optional overload, so an empty Optional sets start to null. The null check only
    // guards against a setter that received null.
    if (json.start != null) {
      builder.start(json.start);
    }
    if (json.end != null) {
      builder.end(json.end);
    }
    if (json.limit != null) {
      builder.limit(json.limit);
    }
    if (json.offset != null) {
      builder.offset(json.offset);
    }
    if (json.sort != null) {
      builder.sort(json.sort);
    }
    if (json.sortDir != null) {
      builder.sortDir(json.sortDir);
    }
    if (json.search != null) {
      builder.search(json.search);
    }
    if (json.pageId != null) {
      builder.pageId(json.pageId);
    }
    if (json.subdomain != null) {
      builder.subdomain(json.subdomain);
    }
    if (json.primaryDrilldowns != null) {
      builder.addAllPrimaryDrilldowns(json.primaryDrilldowns);
    }
    if (json.secondaryDrilldowns != null) {
      builder.addAllSecondaryDrilldowns(json.secondaryDrilldowns);
    }
    // A missing source or period falls back to the superclass default when the instance is built.
    if (json.source != null) {
      builder.source(json.source);
    }
    if (json.period != null) {
      builder.period(json.period);
    }
    // When isBatch is absent, the flag stays unset and the superclass isDerivedOnly() decides.
    if (json.isBatchSet) {
      builder.isBatch(json.isBatch);
    }
    return builder.build();
  }

  /**
   * Every construction path other than copyOf of an existing instance goes through checkDates() before
   * the instance is handed out.
   */
  private static SourcesRequest validate(SourcesRequest instance) {
    instance.checkDates();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link SourcesAnalyticsQuery} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SourcesRequest instance
   */
  public static SourcesRequest copyOf(SourcesAnalyticsQuery instance) {
    // An existing SourcesRequest is returned as the same object, without rebuilding it or calling
    // checkDates() again.
    if (instance instanceof SourcesRequest) {
      return (SourcesRequest) instance;
    }
    return SourcesRequest.builder()
        .fromQuery(instance)
        .build();
  }

  /**
   * Creates a builder for {@link SourcesRequest SourcesRequest}.
   * <pre>
   * SourcesRequest.builder()
   *    .portalId(int) // required {@link AnalyticsRequest#getPortalId() portalId}
   *    .start(LocalDate) // optional {@link AnalyticsRequest#getStart() start}
   *    .end(LocalDate) // optional {@link AnalyticsRequest#getEnd() end}
   *    .limit(Integer) // optional {@link AnalyticsRequest#getLimit() limit}
   *    .offset(Integer) // optional {@link AnalyticsRequest#getOffset() offset}
   *    .sort(Metric2) // optional {@link AnalyticsRequest#getSort() sort}
   *    .sortDir(SortDirection) // optional {@link AnalyticsRequest#getSortDirection() sortDirection}
   *    .search(String) // optional {@link AnalyticsRequest#getSearch() search}
   *    .pageId(String) // optional {@link AnalyticsRequest#getPageId() pageId}
   *    .subdomain(String) // optional {@link AnalyticsRequest#getSubdomain() subdomain}
   *    .addPrimaryDrilldowns|addAllPrimaryDrilldowns(String) // {@link AnalyticsRequest#getFirstDimensionIds() firstDimensionIds} elements
   *    .addSecondaryDrilldowns|addAllSecondaryDrilldowns(String) // {@link AnalyticsRequest#getSecondDimensionIds() secondDimensionIds} elements
   *    .source(ReportType) // optional {@link AnalyticsRequest#getReportType() reportType}
   *    .period(TimePeriod) // optional {@link AnalyticsRequest#getPeriod() period}
   *    .isBatch(boolean) // optional {@link AnalyticsRequest#isDerivedOnly() isDerivedOnly}
   *    .build();
   * </pre>
   * @return A new SourcesRequest builder
   */
  public static SourcesRequest.Builder builder() {
    return new SourcesRequest.Builder();
  }

  /**
   * Builds instances of type {@link SourcesRequest SourcesRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * portalId is the only required attribute, so initBits starts with its bit set. build()
     * succeeds only once portalId() has cleared it.
     */
    private static final long INIT_BIT_PORTAL_ID = 0x1L;
    /**
     * Has the same bit value as INIT_BIT_PORTAL_ID, but it is tested against optBits, a separate
     * word. The two never clash.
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
    private @Nullable String pageId;
    private @Nullable String subdomain;
    private List<String> primaryDrilldowns = new ArrayList<String>();
    private List<String> secondaryDrilldowns = new ArrayList<String>();
    private @Nullable ReportType source;
    private @Nullable TimePeriod period;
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
    public final SourcesRequest.Builder fromRequest(AnalyticsRequest instance) {
      // A null instance fails here, before any builder field changes.
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code SourcesAnalyticsQuery} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements from instances are added to this builder's corresponding collections.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final SourcesRequest.Builder fromQuery(SourcesAnalyticsQuery instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * The local bits record which AnalyticsRequest attributes have been copied. Bit 0x1 is offset,
     * 0x2 start, 0x4 sort, 0x8 portalId, 0x10 limit, 0x20 end and 0x40 sortDir. For an object that
     * is both types, the second branch skips what the first branch already copied.
     */
    private void from(Object object) {
      long bits = 0;
      if (object instanceof AnalyticsRequest) {
        AnalyticsRequest instance = (AnalyticsRequest) object;
        // bits starts at 0, so every test in this first branch passes. The tests only take effect
        // in the second branch.
        if ((bits & 0x1L) == 0) {
          Optional<Integer> offsetOptional = instance.getOffset();
          // An absent optional leaves the builder's current value as it was. Only present values
          // overwrite.
          if (offsetOptional.isPresent()) {
            offset(offsetOptional);
          }
          bits |= 0x1L;
        }
        if ((bits & 0x8L) == 0) {
          portalId(instance.getPortalId());
          bits |= 0x8L;
        }
        if ((bits & 0x2L) == 0) {
          Optional<LocalDate> startOptional = instance.getStart();
          if (startOptional.isPresent()) {
            start(startOptional);
          }
          bits |= 0x2L;
        }
        if ((bits & 0x10L) == 0) {
          Optional<Integer> limitOptional = instance.getLimit();
          if (limitOptional.isPresent()) {
            limit(limitOptional);
          }
          bits |= 0x10L;
        }
        if ((bits & 0x20L) == 0) {
          Optional<LocalDate> endOptional = instance.getEnd();
          if (endOptional.isPresent()) {
            end(endOptional);
          }
          bits |= 0x20L;
        }
        if ((bits & 0x4L) == 0) {
          Optional<Metric2> sortOptional = instance.getSort();
          if (sortOptional.isPresent()) {
            sort(sortOptional);
          }
          bits |= 0x4L;
        }
        if ((bits & 0x40L) == 0) {
          Optional<SortDirection> sortDirOptional = instance.getSortDirection();
          if (sortDirOptional.isPresent()) {
            sortDir(sortDirOptional);
          }
          bits |= 0x40L;
        }
      }
      // period, source and isBatch are overwritten on every call, without the bit checks. A null
      // period or source from the instance fails with NullPointerException.
      if (object instanceof SourcesAnalyticsQuery) {
        SourcesAnalyticsQuery instance = (SourcesAnalyticsQuery) object;
        period(instance.getPeriod());
        if ((bits & 0x1L) == 0) {
          Optional<Integer> offsetOptional = instance.getOffset();
          if (offsetOptional.isPresent()) {
            offset(offsetOptional);
          }
          bits |= 0x1L;
        }
        if ((bits & 0x2L) == 0) {
          Optional<LocalDate> startOptional = instance.getStart();
          if (startOptional.isPresent()) {
            start(startOptional);
          }
          bits |= 0x2L;
        }
        if ((bits & 0x4L) == 0) {
          Optional<Metric2> sortOptional = instance.getSort();
          if (sortOptional.isPresent()) {
            sort(sortOptional);
          }
          bits |= 0x4L;
        }
        source(instance.getReportType());
        isBatch(instance.isDerivedOnly());
        Optional<String> pageIdOptional = instance.getPageId();
        if (pageIdOptional.isPresent()) {
          pageId(pageIdOptional);
        }
        // Drilldown elements are appended, not replaced. Calling fromQuery twice with the same
        // instance doubles each list, for example [a, b] becomes [a, b, a, b].
        addAllSecondaryDrilldowns(instance.getSecondDimensionIds());
        Optional<String> searchOptional = instance.getSearch();
        if (searchOptional.isPresent()) {
          search(searchOptional);
        }
        if ((bits & 0x8L) == 0) {
          portalId(instance.getPortalId());
          bits |= 0x8L;
        }
        if ((bits & 0x10L) == 0) {
          Optional<Integer> limitOptional = instance.getLimit();
          if (limitOptional.isPresent()) {
            limit(limitOptional);
          }
          bits |= 0x10L;
        }
        Optional<String> subdomainOptional = instance.getSubdomain();
        if (subdomainOptional.isPresent()) {
          subdomain(subdomainOptional);
        }
        if ((bits & 0x20L) == 0) {
          Optional<LocalDate> endOptional = instance.getEnd();
          if (endOptional.isPresent()) {
            end(endOptional);
          }
          bits |= 0x20L;
        }
        if ((bits & 0x40L) == 0) {
          Optional<SortDirection> sortDirOptional = instance.getSortDirection();
          if (sortDirOptional.isPresent()) {
            sortDir(sortDirOptional);
          }
          bits |= 0x40L;
        }
        addAllPrimaryDrilldowns(instance.getFirstDimensionIds());
      }
    }

    /**
     * Initializes the value for the {@link AnalyticsRequest#getPortalId() portalId} attribute.
     * @param portalId The value for portalId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final SourcesRequest.Builder portalId(int portalId) {
      this.portalId = portalId;
      // Clearing the bit counts any int as set, including 0.
      initBits &= ~INIT_BIT_PORTAL_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link AnalyticsRequest#getStart() start} attribute.
     * @param start The value for start (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final SourcesRequest.Builder start(@Nullable LocalDate start) {
      this.start = start;
      return this;
    }

    /**
     * Initializes the optional value {@link AnalyticsRequest#getStart() start} to start.
     * @param start The value for start
     * @return {@code this} builder for use in a chained invocation
     */
    public final SourcesRequest.Builder start(Optional<LocalDate> start) {
      // An empty Optional clears any value set earlier.
      this.start = start.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AnalyticsRequest#getEnd() end} attribute.
     * @param end The value for end (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final SourcesRequest.Builder end(@Nullable LocalDate end) {
      this.end = end;
      return this;
    }

    /**
     * Initializes the optional value {@link AnalyticsRequest#getEnd() end} to end.
     * @param end The value for end
     * @return {@code this} builder for use in a chained invocation
     */
    public final SourcesRequest.Builder end(Optional<LocalDate> end) {
      this.end = end.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AnalyticsRequest#getLimit() limit} attribute.
     * @param limit The value for limit (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final SourcesRequest.Builder limit(@Nullable Integer limit) {
      this.limit = limit;
      return this;
    }

    /**
     * Initializes the optional value {@link AnalyticsRequest#getLimit() limit} to limit.
     * @param limit The value for limit
     * @return {@code this} builder for use in a chained invocation
     */
    public final SourcesRequest.Builder limit(Optional<Integer> limit) {
      this.limit = limit.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AnalyticsRequest#getOffset() offset} attribute.
     * @param offset The value for offset (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final SourcesRequest.Builder offset(@Nullable Integer offset) {
      this.offset = offset;
      return this;
    }

    /**
     * Initializes the optional value {@link AnalyticsRequest#getOffset() offset} to offset.
     * @param offset The value for offset
     * @return {@code this} builder for use in a chained invocation
     */
    public final SourcesRequest.Builder offset(Optional<Integer> offset) {
      this.offset = offset.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AnalyticsRequest#getSort() sort} attribute.
     * @param sort The value for sort (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final SourcesRequest.Builder sort(@Nullable Metric2 sort) {
      this.sort = sort;
      return this;
    }

    /**
     * Initializes the optional value {@link AnalyticsRequest#getSort() sort} to sort.
     * @param sort The value for sort
     * @return {@code this} builder for use in a chained invocation
     */
    public final SourcesRequest.Builder sort(Optional<Metric2> sort) {
      this.sort = sort.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AnalyticsRequest#getSortDirection() sortDirection} attribute.
     * @param sortDir The value for sortDir (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final SourcesRequest.Builder sortDir(@Nullable SortDirection sortDir) {
      this.sortDir = sortDir;
      return this;
    }

    /**
     * Initializes the optional value {@link AnalyticsRequest#getSortDirection() sortDirection} to sortDir.
     * @param sortDir The value for sortDir
     * @return {@code this} builder for use in a chained invocation
     */
    public final SourcesRequest.Builder sortDir(Optional<SortDirection> sortDir) {
      this.sortDir = sortDir.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AnalyticsRequest#getSearch() search} attribute.
     * @param search The value for search (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final SourcesRequest.Builder search(@Nullable String search) {
      this.search = search;
      return this;
    }

    /**
     * Initializes the optional value {@link AnalyticsRequest#getSearch() search} to search.
     * @param search The value for search
     * @return {@code this} builder for use in a chained invocation
     */
    public final SourcesRequest.Builder search(Optional<String> search) {
      this.search = search.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AnalyticsRequest#getPageId() pageId} attribute.
     * @param pageId The value for pageId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final SourcesRequest.Builder pageId(@Nullable String pageId) {
      this.pageId = pageId;
      return this;
    }

    /**
     * Initializes the optional value {@link AnalyticsRequest#getPageId() pageId} to pageId.
     * @param pageId The value for pageId
     * @return {@code this} builder for use in a chained invocation
     */
    public final SourcesRequest.Builder pageId(Optional<String> pageId) {
      this.pageId = pageId.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AnalyticsRequest#getSubdomain() subdomain} attribute.
     * @param subdomain The value for subdomain (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final SourcesRequest.Builder subdomain(@Nullable String subdomain) {
      this.subdomain = subdomain;
      return this;
    }

    /**
     * Initializes the optional value {@link AnalyticsRequest#getSubdomain() subdomain} to subdomain.
     * @param subdomain The value for subdomain
     * @return {@code this} builder for use in a chained invocation
     */
    public final SourcesRequest.Builder subdomain(Optional<String> subdomain) {
      this.subdomain = subdomain.orElse(null);
      return this;
    }

    /**
     * Adds one element to {@link AnalyticsRequest#getFirstDimensionIds() firstDimensionIds} list.
     * @param element A primaryDrilldowns element
     * @return {@code this} builder for use in a chained invocation
     */
    public final SourcesRequest.Builder addPrimaryDrilldown(String element) {
      // Null elements are rejected with NullPointerException "primaryDrilldowns element".
      // Duplicates are kept, in the order they were added.
      this.primaryDrilldowns.add(Objects.requireNonNull(element, "primaryDrilldowns element"));
      return this;
    }

    /**
     * Adds elements to {@link AnalyticsRequest#getFirstDimensionIds() firstDimensionIds} list.
     * @param elements An array of primaryDrilldowns elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final SourcesRequest.Builder addPrimaryDrilldowns(String... elements) {
      for (String element : elements) {
        this.primaryDrilldowns.add(Objects.requireNonNull(element, "primaryDrilldowns element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link AnalyticsRequest#getFirstDimensionIds() firstDimensionIds} list.
     * @param elements An iterable of primaryDrilldowns elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final SourcesRequest.Builder setPrimaryDrilldowns(Iterable<String> elements) {
      // The list is cleared first. If a null element comes partway through, the elements before it
      // stay in the list and the exception propagates.
      this.primaryDrilldowns.clear();
      return addAllPrimaryDrilldowns(elements);
    }

    /**
     * Adds elements to {@link AnalyticsRequest#getFirstDimensionIds() firstDimensionIds} list.
     * @param elements An iterable of primaryDrilldowns elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final SourcesRequest.Builder addAllPrimaryDrilldowns(Iterable<String> elements) {
      for (String element : elements) {
        this.primaryDrilldowns.add(Objects.requireNonNull(element, "primaryDrilldowns element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link AnalyticsRequest#getSecondDimensionIds() secondDimensionIds} list.
     * @param element A secondaryDrilldowns element
     * @return {@code this} builder for use in a chained invocation
     */
    public final SourcesRequest.Builder addSecondaryDrilldown(String element) {
      this.secondaryDrilldowns.add(Objects.requireNonNull(element, "secondaryDrilldowns element"));
      return this;
    }

    /**
     * Adds elements to {@link AnalyticsRequest#getSecondDimensionIds() secondDimensionIds} list.
     * @param elements An array of secondaryDrilldowns elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final SourcesRequest.Builder addSecondaryDrilldowns(String... elements) {
      for (String element : elements) {
        this.secondaryDrilldowns.add(Objects.requireNonNull(element, "secondaryDrilldowns element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link AnalyticsRequest#getSecondDimensionIds() secondDimensionIds} list.
     * @param elements An iterable of secondaryDrilldowns elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final SourcesRequest.Builder setSecondaryDrilldowns(Iterable<String> elements) {
      // The list is cleared first. If a null element comes partway through, the elements before it
      // stay in the list and the exception propagates.
      this.secondaryDrilldowns.clear();
      return addAllSecondaryDrilldowns(elements);
    }

    /**
     * Adds elements to {@link AnalyticsRequest#getSecondDimensionIds() secondDimensionIds} list.
     * @param elements An iterable of secondaryDrilldowns elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final SourcesRequest.Builder addAllSecondaryDrilldowns(Iterable<String> elements) {
      for (String element : elements) {
        this.secondaryDrilldowns.add(Objects.requireNonNull(element, "secondaryDrilldowns element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link AnalyticsRequest#getReportType() reportType} attribute.
     * @param source The value for source 
     * @return {@code this} builder for use in a chained invocation
     */
    public final SourcesRequest.Builder source(ReportType source) {
      // Rejects null here, so the builder only holds null when source was never set.
      this.source = Objects.requireNonNull(source, "source");
      return this;
    }

    /**
     * Initializes the value for the {@link AnalyticsRequest#getPeriod() period} attribute.
     * @param period The value for period 
     * @return {@code this} builder for use in a chained invocation
     */
    public final SourcesRequest.Builder period(TimePeriod period) {
      this.period = Objects.requireNonNull(period, "period");
      return this;
    }

    /**
     * Initializes the value for the {@link AnalyticsRequest#isDerivedOnly() isDerivedOnly} attribute.
     * @param isBatch The value for isBatch 
     * @return {@code this} builder for use in a chained invocation
     */
    public final SourcesRequest.Builder isBatch(boolean isBatch) {
      this.isBatch = isBatch;
      // Records that isBatch was given, so an explicit false overrides the superclass default.
      optBits |= OPT_BIT_IS_BATCH;
      return this;
    }

    /**
     * Builds a new {@link SourcesRequest SourcesRequest}.
     * @return An immutable instance of SourcesRequest
     * @throws BuildException if any required attributes are missing
     */
    public SourcesRequest build() throws BuildException {
      // Throws BuildException "Cannot build SourcesRequest, some of required attributes are not
      // set [portalId]" when portalId was never given.
      checkRequiredAttributes();
      // The builder is not reset, so build() can be called again. Each call copies the current
      // lists into a new instance.
      return SourcesRequest.validate(new SourcesRequest(this));
    }

    private boolean isBatchSet() {
      return (optBits & OPT_BIT_IS_BATCH) != 0;
    }

    private boolean isPortalIdSet() {
      return (initBits & INIT_BIT_PORTAL_ID) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    /**
     * portalId is the only attribute this list can contain.
     */
    private String requiredAttributesMessage() {
      java.util.List<String> attributes = new ArrayList<String>();
      if (!isPortalIdSet()) attributes.add("portalId");
      return "Cannot build SourcesRequest, some of required attributes are not set " + attributes;
    }
  }

  /**
   * The skipNulls test comes before strict, so with both set, nulls are dropped rather than
   * rejected. Every call in this class passes strict=true and skipNulls=false, so a null element
   * throws NullPointerException "element".
   */
  private static <T> List<T> filterCopy(Iterable<? extends T> iterable, boolean strict, boolean skipNulls) {
    if (iterable instanceof Collection<?>) {
      // An empty collection returns the shared empty list without iterating over it.
      if (((Collection<?>) iterable).size() == 0) {
        return Collections.emptyList();
      }
      ArrayList<T> interim = new ArrayList<T>();
      for (T element : iterable) {
        if (skipNulls && element == null) continue;
        if (strict) Objects.requireNonNull(element, "element");
        interim.add(element);
      }
      return interim;
    }
    List<T> interim = new ArrayList<T>();
    for (T element : iterable) {
      if (skipNulls && element == null) continue;
      if (strict) Objects.requireNonNull(element, "element");
      interim.add(element);
    }
    return interim;
  }

  /**
   * Lists of size 0 and 1 become the shared empty list or a singleton. With strict=true, a longer
   * list is copied before it is wrapped. With strict=false, the given list is wrapped directly. In
   * this class, the false path only ever receives lists that filterCopy has just built, so nothing
   * else holds a reference to them.
   */
  private static <T> List<T> unmodifiableCopy(boolean strict, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (strict)
        return Collections.unmodifiableList(new ArrayList<T>(list));

      // The wrapped list never grows again, so its spare capacity is released.
      if (list instanceof ArrayList<?>) {
        ((ArrayList<?>) list).trimToSize();
      }
      return Collections.unmodifiableList(list);
    }
  }
}
