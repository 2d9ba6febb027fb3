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

/**
 * <div class="javadoc last">
 *   Used to request aggregated events, with various filters, drilldowns, and date ranges applied.
 * </div>
 * <p>This class is immutable and thread-safe.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class EventsRequest extends SingleDimensionAnalyticsRequest {
  /**
   * Nullable fields stand for absent values. Accessors wrap them in Optional, and equals, hashCode
   * and toString treat null as absent.
   */
  private final int portalId;
  @Nullable
  private final LocalDate start;
  @Nullable
  private final LocalDate end;
  @Nullable
  private final Integer limit;
  @Nullable
  private final Integer offset;
  @Nullable
  private final Metric2 sort;
  @Nullable
  private final SortDirection sortDirection;
  /**
   * primaryDrilldowns arrives already wrapped by unmodifiableCopy or reused from another instance.
   * queryParams and bodyParams are stored exactly as the superclass accessors return them.
   */
  private final List<String> primaryDrilldowns;
  private final List<QueryParam2> queryParams;
  private final List<QueryParam2> bodyParams;

  /**
   * Private, so every instance comes from build or a with-method, and each of those passes the
   * result through runChecks.
   */
  private EventsRequest(
      int portalId,
      @Nullable LocalDate start,
      @Nullable LocalDate end,
      @Nullable Integer limit,
      @Nullable Integer offset,
      @Nullable Metric2 sort,
      @Nullable SortDirection sortDirection,
      List<String> primaryDrilldowns) {
    this.portalId = portalId;
    this.start = start;
    this.end = end;
    this.limit = limit;
    this.offset = offset;
    this.sort = sort;
    this.sortDirection = sortDirection;
    this.primaryDrilldowns = primaryDrilldowns;
    // The initializer field is already set here because field initializers run before the
    // constructor body, even though it is declared further down. queryParams is resolved before
    // bodyParams. During either call the public accessors go through the initializer, so a
    // computation that reads the other list gets it computed on demand.
    this.queryParams = initializer.getQueryParams();
    this.bodyParams = initializer.getBodyParams();
    // Clearing it switches getQueryParams and getDimensionParams over to the stored fields for the
    // rest of the instance's life.
    this.initializer = null;
  }

  /**
   * Per-attribute states that let Initializer notice when a derived value depends on itself.
   */
  private static final int INITIALIZING = -1;
  private static final int NOT_INITIALIZED = 0;
  private static final int INITIALIZED = 1;
  /**
   * Set only while the constructor runs and null afterwards. It is volatile, so the accessors see
   * either the live initializer or null with the fields already assigned.
   */
  private transient volatile Initializer initializer = new Initializer();

  /**
   * Computes each derived list at most once, during construction. It has no locking of its own.
   */
  final class Initializer {
    private int queryParamsState;
    private List<QueryParam2> queryParams;
    private int bodyParamsState;
    private List<QueryParam2> bodyParams;

    private Initializer() {
    }

    List<QueryParam2> getQueryParams() {
      // Re-entry while this same value is still being computed means its computation depends on
      // itself. Fail with the attribute names instead of recursing without end.
      if (queryParamsState == INITIALIZING) {
        throw new BuildException(cycleErrorMessage());
      }
      if (queryParamsState == NOT_INITIALIZED) {
        queryParamsState = INITIALIZING;
        // Calls the superclass implementation, not the override below, so the value is computed
        // rather than read back from the fields. A null result throws NullPointerException with
        // message "queryParams" and leaves the state at INITIALIZING.
        this.queryParams = Objects.requireNonNull((EventsRequest.super.getQueryParams()), "queryParams");
        queryParamsState = INITIALIZED;
      }
      return queryParams;
    }

    List<QueryParam2> getBodyParams() {
      if (bodyParamsState == INITIALIZING) {
        throw new BuildException(cycleErrorMessage());
      }
      if (bodyParamsState == NOT_INITIALIZED) {
        bodyParamsState = INITIALIZING;
        // Same scheme as getQueryParams, using the superclass getDimensionParams. A null result
        // throws NullPointerException with message "bodyParams".
        this.bodyParams = Objects.requireNonNull((EventsRequest.super.getDimensionParams()), "bodyParams");
        bodyParamsState = INITIALIZED;
      }
      return bodyParams;
    }

    /**
     * Names every attribute still being computed. For example, re-entering only queryParams gives
     * "...attribute initializers form cycle[queryParams]".
     */
    private String cycleErrorMessage() {
      List<String> uninitializedAttributes = new ArrayList<>();
      if (queryParamsState == INITIALIZING) uninitializedAttributes.add("queryParams");
      if (bodyParamsState == INITIALIZING) uninitializedAttributes.add("bodyParams");
      return "Cannot build EventsRequest, attribute initializers form cycle" + uninitializedAttributes;
    }
  }

  /**
   * Portal ID to get events for
   * @return The portalId
   */
  @JsonProperty
  @Override
  public int getPortalId() {
    return portalId;
  }

  /**
   * Start date of the analytics range.
   * @return The start
   */
  @JsonProperty
  @Override
  public Optional<LocalDate> getStart() {
    return Optional.ofNullable(start);
  }

  /**
   * End date of the analytics range.
   * @return The end
   */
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
  public Optional<Metric2> getSort() {
    return Optional.ofNullable(sort);
  }

  @JsonProperty
  @Override
  public Optional<SortDirection> getSortDirection() {
    return Optional.ofNullable(sortDirection);
  }

  /**
   * Primary drilldowns of this request.
   * @return The primaryDrilldowns
   */
  @JsonProperty
  @Override
  public List<String> getDimensions1() {
    return primaryDrilldowns;
  }

  /**
   * Query params to include.
   * @return The queryParams
   */
  @JsonProperty
  @Override
  public List<QueryParam2> getQueryParams() {
    // Read the volatile field once, so the null check and the call use the same value.
    Initializer initializer = this.initializer;
    return initializer != null ? initializer.getQueryParams() : queryParams;
  }

  /**
   * Body params to include.
   * @return The bodyParams
   */
  @JsonProperty
  @Override
  public List<QueryParam2> getDimensionParams() {
    Initializer initializer = this.initializer;
    return initializer != null ? initializer.getBodyParams() : bodyParams;
  }

  /**
   * Copy the current immutable object by setting a <i>portalId</i> attribute value.
   * A value equality check is used to prevent copying of the same value by returning <code>this</code>.
   * @param portalId A new value for portalId
   * @return A modified copy of the <code>this</code> object
   */
  public final EventsRequest withPortalId(int portalId) {
    // Primitive comparison. An unchanged portalId returns this without constructing or re-running
    // the checks.
    if (this.portalId == portalId) return this;
    return runChecks(new EventsRequest(
        portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDirection,
        this.primaryDrilldowns));
  }

  /**
   * Copy the current immutable object by setting a <i>start</i> attribute value.
   * A shallow reference equality check is used to prevent copying of the same value by returning <code>this</code>.
   * @param start A new value for start (can be {@code null})
   * @return A modified copy of the <code>this</code> object
   */

  public final EventsRequest withStart(@Nullable LocalDate start) {
    LocalDate newValue = start;
    // Reference comparison, so an equal LocalDate held in a different object still produces a new
    // instance.
    if (this.start == newValue) return this;
    return runChecks(new EventsRequest(
            this.portalId,
            newValue,
            this.end,
            this.limit,
            this.offset,
            this.sort,
            this.sortDirection,
            this.primaryDrilldowns));
  }

  /**
   * Copy the current immutable object with an optional value for the {@code start} attribute.
   * A shallow reference equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param start The value for start
   * @return A modified copy of {@code this} object
   */

  public final EventsRequest withStartOptional(Optional<LocalDate> start) {
    // An empty Optional clears start to null. Otherwise this behaves like withStart.
    LocalDate newValue = start.orElse(null);
    if (this.start == newValue) return this;
    return runChecks(new EventsRequest(
            this.portalId,
            newValue,
            this.end,
            this.limit,
            this.offset,
            this.sort,
            this.sortDirection,
            this.primaryDrilldowns));
  }

  /**
   * Copy the current immutable object by setting a <i>end</i> attribute value.
   * A shallow reference equality check is used to prevent copying of the same value by returning <code>this</code>.
   * @param end A new value for end (can be {@code null})
   * @return A modified copy of the <code>this</code> object
   */

  public final EventsRequest withEnd(@Nullable LocalDate end) {
    LocalDate newValue = end;
    if (this.end == newValue) return this;
    return runChecks(new EventsRequest(
            this.portalId,
            this.start,
            newValue,
            this.limit,
            this.offset,
            this.sort,
            this.sortDirection,
            this.primaryDrilldowns));
  }

  /**
   * Copy the current immutable object with an optional value for the {@code end} attribute.
   * A shallow reference equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param end The value for end
   * @return A modified copy of {@code this} object
   */

  public final EventsRequest withEndOptional(Optional<LocalDate> end) {
    // An empty Optional clears end to null. Otherwise this behaves like withEnd.
    LocalDate newValue = end.orElse(null);
    if (this.end == newValue) return this;
    return runChecks(new EventsRequest(
            this.portalId,
            this.start,
            newValue,
            this.limit,
            this.offset,
            this.sort,
            this.sortDirection,
            this.primaryDrilldowns));
  }

  /**
   * Copy the current immutable object by setting a <i>limit</i> attribute value.
   * An equals check used to prevent copying of the same value by returning <code>this</code>.
   * @param limit A new value for limit (can be {@code null})
   * @return A modified copy of the <code>this</code> object
   */

  public final EventsRequest withLimit(@Nullable Integer limit) {
    Integer newValue = limit;
    // Objects.equals, so an equal Integer in another object returns this, and null against null
    // also returns this.
    if (Objects.equals(this.limit, newValue)) return this;
    return runChecks(new EventsRequest(
            this.portalId,
            this.start,
            this.end,
            newValue,
            this.offset,
            this.sort,
            this.sortDirection,
            this.primaryDrilldowns));
  }

  /**
   * Copy the current immutable object with an optional value for the {@code limit} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param limit The value for limit
   * @return A modified copy of {@code this} object
   */

  public final EventsRequest withLimitOptional(Optional<Integer> limit) {
    Integer newValue = limit.orElse(null);
    if (Objects.equals(this.limit, newValue)) return this;
    return runChecks(new EventsRequest(
            this.portalId,
            this.start,
            this.end,
            newValue,
            this.offset,
            this.sort,
            this.sortDirection,
            this.primaryDrilldowns));
  }

  /**
   * Copy the current immutable object by setting a <i>offset</i> attribute value.
   * An equals check used to prevent copying of the same value by returning <code>this</code>.
   * @param offset A new value for offset (can be {@code null})
   * @return A modified copy of the <code>this</code> object
   */

  public final EventsRequest withOffset(@Nullable Integer offset) {
    Integer newValue = offset;
    if (Objects.equals(this.offset, newValue)) return this;
    return runChecks(new EventsRequest(
            this.portalId,
            this.start,
            this.end,
            this.limit,
            newValue,
            this.sort,
            this.sortDirection,
            this.primaryDrilldowns));
  }

  /**
   * Copy the current immutable object with an optional value for the {@code offset} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param offset The value for offset
   * @return A modified copy of {@code this} object
   */

  public final EventsRequest withOffsetOptional(Optional<Integer> offset) {
    Integer newValue = offset.orElse(null);
    if (Objects.equals(this.offset, newValue)) return this;
    return runChecks(new EventsRequest(
            this.portalId,
            this.start,
            this.end,
            this.limit,
            newValue,
            this.sort,
            this.sortDirection,
            this.primaryDrilldowns));
  }

  /**
   * Copy the current immutable object by setting a <i>sort</i> attribute value.
   * An equals check used to prevent copying of the same value by returning <code>this</code>.
   * @param sort A new value for sort (can be {@code null})
   * @return A modified copy of the <code>this</code> object
   */

  public final EventsRequest withSort(@Nullable Metric2 sort) {
    Metric2 newValue = sort;
    if (Objects.equals(this.sort, newValue)) return this;
    return runChecks(new EventsRequest(
            this.portalId,
            this.start,
            this.end,
            this.limit,
            this.offset,
            newValue,
            this.sortDirection,
            this.primaryDrilldowns));
  }

  /**
   * Copy the current immutable object with an optional value for the {@code sort} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param sort The value for sort
   * @return A modified copy of {@code this} object
   */

  public final EventsRequest withSortOptional(Optional<Metric2> sort) {
    Metric2 newValue = sort.orElse(null);
    if (Objects.equals(this.sort, newValue)) return this;
    return runChecks(new EventsRequest(
            this.portalId,
            this.start,
            this.end,
            this.limit,
            this.offset,
            newValue,
            this.sortDirection,
            this.primaryDrilldowns));
  }

  /**
   * Copy the current immutable object by setting a <i>sortDirection</i> attribute value.
   * An equals check used to prevent copying of the same value by returning <code>this</code>.
   * @param sortDirection A new value for sortDirection (can be {@code null})
   * @return A modified copy of the <code>this</code> object
   */

  public final EventsRequest withSortDirection(@Nullable SortDirection sortDirection) {
    SortDirection newValue = sortDirection;
    if (Objects.equals(this.sortDirection, newValue)) return this;
    return runChecks(new EventsRequest(
            this.portalId,
            this.start,
            this.end,
            this.limit,
            this.offset,
            this.sort,
            newValue,
            this.primaryDrilldowns));
  }

  /**
   * Copy the current immutable object with an optional value for the {@code sortDirection} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param sortDirection The value for sortDirection
   * @return A modified copy of {@code this} object
   */

  public final EventsRequest withSortDirectionOptional(Optional<SortDirection> sortDirection) {
    SortDirection newValue = sortDirection.orElse(null);
    if (Objects.equals(this.sortDirection, newValue)) return this;
    return runChecks(new EventsRequest(
            this.portalId,
            this.start,
            this.end,
            this.limit,
            this.offset,
            this.sort,
            newValue,
            this.primaryDrilldowns));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link #getDimensions1() primaryDrilldowns}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final EventsRequest withPrimaryDrilldowns(String... elements) {
    // A null element throws NullPointerException. The list from filterAndCopy is fresh, so it is
    // wrapped without a second copy. Unlike the other with-methods, this always builds a new
    // instance, even for identical elements.
    List<String> newValue = unmodifiableCopy(false, filterAndCopy(Arrays.asList(elements), true, false));
    return runChecks(new EventsRequest(
            this.portalId,
            this.start,
            this.end,
            this.limit,
            this.offset,
            this.sort,
            this.sortDirection,
            newValue));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link #getDimensions1() primaryDrilldowns}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of primaryDrilldowns elements to set
   * @return A modified copy of {@code this} object
   */
  public final EventsRequest withPrimaryDrilldownList(Iterable<String> elements) {
    // Returns this only when the very same list object is passed back, such as the one from
    // getDimensions1. Equal contents in another list still produce a copy.
    if (this.primaryDrilldowns == elements) return this;
    List<String> newValue = unmodifiableCopy(false, filterAndCopy(elements, true, false));
    return runChecks(new EventsRequest(
            this.portalId,
            this.start,
            this.end,
            this.limit,
            this.offset,
            this.sort,
            this.sortDirection,
            newValue));
  }

  /**
   * This instance is equal to all instances of {@code EventsRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof EventsRequest
        && equalTo((EventsRequest) another);
  }

  private boolean equalTo(EventsRequest another) {
    // queryParams and bodyParams are compared as well, so two requests with the same attributes
    // but different lists are unequal.
    return portalId == another.portalId
        && Objects.equals(start, another.start)
        && Objects.equals(end, another.end)
        && Objects.equals(limit, another.limit)
        && Objects.equals(offset, another.offset)
        && Objects.equals(sort, another.sort)
        && Objects.equals(sortDirection, another.sortDirection)
        && primaryDrilldowns.equals(another.primaryDrilldowns)
        && queryParams.equals(another.queryParams)
        && bodyParams.equals(another.bodyParams);
  }

  /**
   * Computes a hash code from attributes: {@code portalId}, {@code start}, {@code end}, {@code limit}, {@code offset}, {@code sort}, {@code sortDirection}, {@code primaryDrilldowns}, {@code queryParams}, {@code bodyParams}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Seed 31 with multiplier 17, one step per field in this order, and int overflow simply wraps.
    // With portalId 5, the first step gives 31 * 17 + 5 = 532. Reordering or adding fields changes
    // every hash.
    int h = 31;
    h = h * 17 + portalId;
    h = h * 17 + Objects.hashCode(start);
    h = h * 17 + Objects.hashCode(end);
    h = h * 17 + Objects.hashCode(limit);
    h = h * 17 + Objects.hashCode(offset);
    h = h * 17 + Objects.hashCode(sort);
    h = h * 17 + Objects.hashCode(sortDirection);
    h = h * 17 + primaryDrilldowns.hashCode();
    h = h * 17 + queryParams.hashCode();
    h = h * 17 + bodyParams.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code EventsRequest} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Absent optional attributes are left out entirely. The three lists are always printed, even
    // when empty. sortDirection is labelled "sortDir".
    StringBuilder builder = new StringBuilder("EventsRequest{");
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
    builder.append(", ");
    builder.append("primaryDrilldowns=").append(primaryDrilldowns);
    builder.append(", ");
    builder.append("queryParams=").append(queryParams);
    builder.append(", ");
    builder.append("bodyParams=").append(bodyParams);
    return builder.append("}").toString();
  }

  /**
   * Jackson target only: it records what the JSON supplied, and fromDto turns it into an
   * EventsRequest. Field detection is off, so only the annotated setters bind. Every getter
   * throws.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class EventsRequestDto extends SingleDimensionAnalyticsRequest {

    int portalId;
    /**
     * Separates a portalId missing from the JSON from an explicit 0. fromDto passes it on only
     * when this is true, so a missing id fails in build.
     */
    boolean portalIdSet;
    /**
     * Defaults are empty Optionals, but a setter can still store null, which fromDto skips.
     */
    Optional<LocalDate> start = Optional.empty();
    Optional<LocalDate> end = Optional.empty();
    Optional<Integer> limit = Optional.empty();
    Optional<Integer> offset = Optional.empty();
    Optional<Metric2> sort = Optional.empty();
    Optional<SortDirection> sortDirection = Optional.empty();
    /**
     * Starts empty. A setter given null leaves null here, which fromDto skips.
     */
    List<String> primaryDrilldowns = Collections.emptyList();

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
    public void setPrimaryDrilldowns(List<String> primaryDrilldowns) {
      this.primaryDrilldowns = primaryDrilldowns;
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
    public Optional<Metric2> getSort() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<SortDirection> getSortDirection() { throw new UnsupportedOperationException(); }

    @Override
    public List<String> getDimensions1() { throw new UnsupportedOperationException(); }

    @Override
    public List<QueryParam2> getQueryParams() { throw new UnsupportedOperationException(); }

    @Override
    public List<QueryParam2> getDimensionParams() { throw new UnsupportedOperationException(); }
  }

  /**
   * @deprecated Do not use, this is for Jackson
   */
  @Deprecated
  @JsonCreator
  static EventsRequest fromDto(EventsRequestDto dto) {
    EventsRequest.Builder builder = EventsRequest.builder();
    if (dto.portalIdSet) {
      builder.setPortalId4(dto.portalId);
    }
    // A null here means the setter received null. Skipping it leaves the builder's value unset,
    // which is the same as an empty Optional.
    if (dto.start != null) {
      builder.setStartOptional(dto.start);
    }
    if (dto.end != null) {
      builder.setEndOptional(dto.end);
    }
    if (dto.limit != null) {
      builder.setLimitOptional(dto.limit);
    }
    if (dto.offset != null) {
      builder.setOffsetOptional(dto.offset);
    }
    if (dto.sort != null) {
      builder.setSortOptional(dto.sort);
    }
    if (dto.sortDirection != null) {
      builder.setSortDirectionOptional(dto.sortDirection);
    }
    if (dto.primaryDrilldowns != null) {
      builder.addAllPrimaryDrilldowns(dto.primaryDrilldowns);
    }
    // Throws BuildException when the JSON had no portalId, and runs the date checks like any other
    // build.
    return builder.build();
  }

  /**
   * Every new instance passes through here before it is returned. validateDates runs on the
   * finished object, so the derived lists are already in place.
   */
  private static EventsRequest runChecks(EventsRequest instance) {
    instance.validateDates();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link SingleDimensionAnalyticsRequest} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable EventsRequest instance
   */
  public static EventsRequest copyOf(SingleDimensionAnalyticsRequest instance) {
    // An instance of this type is returned as is, with no copy and no re-run of the checks.
    if (instance instanceof EventsRequest) {
      return (EventsRequest) instance;
    }
    return EventsRequest.builder()
        .fromAttributes(instance)
        .build();
  }

  /**
   * Creates a builder for {@link EventsRequest EventsRequest}.
   * <pre>
   * EventsRequest.builder()
   *    .setPortalId4(int) // required {@link #getPortalId() portalId}
   *    .setStart(org.joda.time.LocalDate | null) // nullable {@link #getStart() start}
   *    .setEnd(org.joda.time.LocalDate | null) // nullable {@link #getEnd() end}
   *    .setLimit(Integer | null) // nullable {@link #getLimit() limit}
   *    .setOffset(Integer | null) // nullable {@link #getOffset() offset}
   *    .setSort(AnalyticsRequest.Metric2 | null) // nullable {@link #getSort() sort}
   *    .setSortDirection(AnalyticsRequest.SortDirection | null) // nullable {@link #getSortDirection() sortDirection}
   *    .addPrimaryDrilldown|addAllPrimaryDrilldowns(String) // {@link #getDimensions1() primaryDrilldowns} elements
   *    .build();
   * </pre>
   * @return A new EventsRequest builder
   */
  public static EventsRequest.Builder builder() {
    return new EventsRequest.Builder();
  }

  /**
   * Builds instances of type {@link EventsRequest EventsRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * One bit per required attribute, where a set bit means still missing. Only portalId is
     * required, so initBits starts at 0x1 and build needs it to be 0.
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
    private List<String> primaryDrilldowns = new ArrayList<>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code SingleDimensionAnalyticsRequest} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * <em>Collection elements and entries will be added, not replaced.</em>
     * @param instance The instance to copy the values from
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder fromAttributes(SingleDimensionAnalyticsRequest instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code AnalyticsRequest} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance to copy the values from
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder fromSource(AnalyticsRequest instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * _bits is local and starts at 0, so the first block copies every attribute. Its bits then
     * stop the AnalyticsRequest block from copying the same attributes again when the object is
     * both types. Absent Optionals are skipped and keep the builder's current value. portalId is
     * always copied, which also marks it as set.
     */
    private void from(Object object) {
      long _bits = 0;
      if (object instanceof SingleDimensionAnalyticsRequest) {
        SingleDimensionAnalyticsRequest instance = (SingleDimensionAnalyticsRequest) object;
        if ((_bits & 0x1L) == 0) {
          Optional<Integer> offsetOptional = instance.getOffset();
          if (offsetOptional.isPresent()) {
            setOffsetOptional(offsetOptional);
          }
          _bits |= 0x1L;
        }
        if ((_bits & 0x2L) == 0) {
          setPortalId4(instance.getPortalId());
          _bits |= 0x2L;
        }
        if ((_bits & 0x4L) == 0) {
          Optional<LocalDate> startOptional = instance.getStart();
          if (startOptional.isPresent()) {
            setStartOptional(startOptional);
          }
          _bits |= 0x4L;
        }
        if ((_bits & 0x8L) == 0) {
          Optional<Integer> limitOptional = instance.getLimit();
          if (limitOptional.isPresent()) {
            setLimitOptional(limitOptional);
          }
          _bits |= 0x8L;
        }
        if ((_bits & 0x10L) == 0) {
          Optional<LocalDate> endOptional = instance.getEnd();
          if (endOptional.isPresent()) {
            setEndOptional(endOptional);
          }
          _bits |= 0x10L;
        }
        if ((_bits & 0x20L) == 0) {
          Optional<Metric2> sortOptional = instance.getSort();
          if (sortOptional.isPresent()) {
            setSortOptional(sortOptional);
          }
          _bits |= 0x20L;
        }
        if ((_bits & 0x40L) == 0) {
          Optional<SortDirection> sortDirectionOptional = instance.getSortDirection();
          if (sortDirectionOptional.isPresent()) {
            setSortDirectionOptional(sortDirectionOptional);
          }
          _bits |= 0x40L;
        }
        // Appends to any drilldowns already in the builder instead of replacing them.
        addAllPrimaryDrilldowns(instance.getDimensions1());
      }
      // For a plain AnalyticsRequest only the scalar attributes are copied. Drilldowns are not.
      if (object instanceof AnalyticsRequest) {
        AnalyticsRequest instance = (AnalyticsRequest) object;
        if ((_bits & 0x1L) == 0) {
          Optional<Integer> offsetOptional = instance.getOffset();
          if (offsetOptional.isPresent()) {
            setOffsetOptional(offsetOptional);
          }
          _bits |= 0x1L;
        }
        if ((_bits & 0x2L) == 0) {
          setPortalId4(instance.getPortalId());
          _bits |= 0x2L;
        }
        if ((_bits & 0x4L) == 0) {
          Optional<LocalDate> startOptional = instance.getStart();
          if (startOptional.isPresent()) {
            setStartOptional(startOptional);
          }
          _bits |= 0x4L;
        }
        if ((_bits & 0x8L) == 0) {
          Optional<Integer> limitOptional = instance.getLimit();
          if (limitOptional.isPresent()) {
            setLimitOptional(limitOptional);
          }
          _bits |= 0x8L;
        }
        if ((_bits & 0x10L) == 0) {
          Optional<LocalDate> endOptional = instance.getEnd();
          if (endOptional.isPresent()) {
            setEndOptional(endOptional);
          }
          _bits |= 0x10L;
        }
        if ((_bits & 0x20L) == 0) {
          Optional<Metric2> sortOptional = instance.getSort();
          if (sortOptional.isPresent()) {
            setSortOptional(sortOptional);
          }
          _bits |= 0x20L;
        }
        if ((_bits & 0x40L) == 0) {
          Optional<SortDirection> sortDirectionOptional = instance.getSortDirection();
          if (sortDirectionOptional.isPresent()) {
            setSortDirectionOptional(sortDirectionOptional);
          }
          _bits |= 0x40L;
        }
      }
    }

    /**
     * Initializes the value for the {@link EventsRequest#getPortalId() portalId} attribute.
     * <p><em>This is a required attribute.</em>
     * @param portalId The value for portalId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setPortalId4(int portalId) {
      this.portalId = portalId;
      // Clears the required bit, and build checks that no bits remain.
      initBits &= ~INIT_BIT_PORTAL_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link EventsRequest#getStart() start} attribute.
     * @param start The value for start (nullable)
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setStart(@Nullable LocalDate start) {
      this.start = start;
      return this;
    }

    /**
     * Initializes the optional value {@link EventsRequest#getStart() start} to start.
     * @param start The value for start
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setStartOptional(Optional<LocalDate> start) {
      this.start = start.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link EventsRequest#getEnd() end} attribute.
     * @param end The value for end (nullable)
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setEnd(@Nullable LocalDate end) {
      this.end = end;
      return this;
    }

    /**
     * Initializes the optional value {@link EventsRequest#getEnd() end} to end.
     * @param end The value for end
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setEndOptional(Optional<LocalDate> end) {
      this.end = end.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link EventsRequest#getLimit() limit} attribute.
     * @param limit The value for limit (nullable)
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setLimit(@Nullable Integer limit) {
      this.limit = limit;
      return this;
    }

    /**
     * Initializes the optional value {@link EventsRequest#getLimit() limit} to limit.
     * @param limit The value for limit
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setLimitOptional(Optional<Integer> limit) {
      this.limit = limit.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link EventsRequest#getOffset() offset} attribute.
     * @param offset The value for offset (nullable)
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setOffset(@Nullable Integer offset) {
      this.offset = offset;
      return this;
    }

    /**
     * Initializes the optional value {@link EventsRequest#getOffset() offset} to offset.
     * @param offset The value for offset
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setOffsetOptional(Optional<Integer> offset) {
      this.offset = offset.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link EventsRequest#getSort() sort} attribute.
     * @param sort The value for sort (nullable)
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setSort(@Nullable Metric2 sort) {
      this.sort = sort;
      return this;
    }

    /**
     * Initializes the optional value {@link EventsRequest#getSort() sort} to sort.
     * @param sort The value for sort
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setSortOptional(Optional<Metric2> sort) {
      this.sort = sort.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link EventsRequest#getSortDirection() sortDirection} attribute.
     * @param sortDirection The value for sortDirection (nullable)
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setSortDirection(@Nullable SortDirection sortDirection) {
      this.sortDirection = sortDirection;
      return this;
    }

    /**
     * Initializes the optional value {@link EventsRequest#getSortDirection() sortDirection} to sortDirection.
     * @param sortDirection The value for sortDirection
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setSortDirectionOptional(Optional<SortDirection> sortDirection) {
      this.sortDirection = sortDirection.orElse(null);
      return this;
    }

    /**
     * Adds one element to {@link EventsRequest#getDimensions1() primaryDrilldowns} list.
     * @param element A primaryDrilldowns element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addPrimaryDrilldown(String element) {
      // A null element throws NullPointerException here rather than at build time.
      this.primaryDrilldowns.add(Objects.requireNonNull(element, "primaryDrilldowns element"));
      return this;
    }

    /**
     * Adds elements to {@link EventsRequest#getDimensions1() primaryDrilldowns} list.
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
     * Sets or replaces all elements for {@link EventsRequest#getDimensions1() primaryDrilldowns} list.
     * @param elements An iterable of primaryDrilldowns elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setPrimaryDrilldowns(Iterable<String> elements) {
      // Clearing first makes this a replace, whereas addAllPrimaryDrilldowns on its own appends. A
      // null element leaves the list cleared and only partly refilled.
      this.primaryDrilldowns.clear();
      return addAllPrimaryDrilldowns(elements);
    }

    /**
     * Adds elements to {@link EventsRequest#getDimensions1() primaryDrilldowns} list.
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
     * Builds a new {@link EventsRequest EventsRequest}.
     * @return An immutable instance of EventsRequest
     * @throws BuildException if required attributes were not set
     */
    public EventsRequest build() throws BuildException {
      // The required check runs first, so a missing portalId never reaches the constructor or
      // validateDates.
      checkRequiredAttributes();
      // The builder keeps its own list, so build copies it (copyList true). Later adds on this
      // builder do not show through in the built instance.
      return EventsRequest.runChecks(
          new EventsRequest(
              portalId,
              start,
              end,
              limit,
              offset,
              sort,
              sortDirection,
              unmodifiableCopy(true, primaryDrilldowns)));
    }

    private boolean isPortalIdSet() {
      return (initBits & INIT_BIT_PORTAL_ID) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isPortalIdSet()) attributes.add("portalId");
      return "Cannot build EventsRequest, some of required attributes are not set " + attributes;
    }
  }

  /**
   * With checkNulls, a null element throws NullPointerException. With skipNulls, nulls are dropped
   * before that check. An empty Collection returns the shared empty list without iterating. An
   * empty non-Collection Iterable yields an empty ArrayList.
   */
  private static <T> List<T> filterAndCopy(Iterable<? extends T> elements, boolean checkNulls, boolean skipNulls) {
    if (elements instanceof Collection<?> && ((Collection<?>) elements).size() == 0) {
      return Collections.emptyList();
    }
    ArrayList<T> arrayList = new ArrayList<>();
    for (T element: elements) {
      if (skipNulls && element == null) {
        continue;
      }
      if (checkNulls) Objects.requireNonNull(element, "element");
      arrayList.add(element);
    }
    return arrayList;
  }

  /**
   * Size 0 and size 1 use the compact immutable list types. With copyList false, the given list
   * itself is wrapped, so the caller must not keep or change it. An ArrayList is first trimmed to
   * drop spare capacity.
   */
  private static <T> List<T> unmodifiableCopy(boolean copyList, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (copyList) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      }
      if (list instanceof ArrayList<?>) {
        ((ArrayList<?>) list).trimToSize();
      }
      return Collections.unmodifiableList(list);
    }
  }
}
