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
 * Immutable implementation of {@link SubscriptionsQuery}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class SubscriptionsRequest extends SubscriptionsQuery {
  /**
   * Required attributes are portalId and period, and period is never null once built. The other
   * fields use null to mean "absent", and their accessors wrap them in Optional.
   */
  private final int portalId;
  private final @Nullable LocalDate startDate;
  private final @Nullable LocalDate endDate;
  private final @Nullable Integer limit;
  private final @Nullable Integer offset;
  private final @Nullable Metric2 sort;
  private final @Nullable SortDirection sortDir;
  private final String period;
  private final @Nullable String blogUrl;
  private final List<QueryParam2> queryParams;
  private final List<QueryParam2> bodyParams;
  private final Optional<String> canonicalizedBlogUrl;

  /**
   * Non-null only while the constructor runs. During that window the derived accessors go through
   * it, so SubscriptionsQuery code that reads one derived value while computing another gets it computed
   * on demand.
   */
  private transient volatile DerivedAttributes derived;

  /**
   * Plain fields are assigned before any derived value is computed because the inherited
   * derivation code may read them through this object's accessors.
   */
  private SubscriptionsRequest(
      int portalId,
      @Nullable LocalDate startDate,
      @Nullable LocalDate endDate,
      @Nullable Integer limit,
      @Nullable Integer offset,
      @Nullable Metric2 sort,
      @Nullable SortDirection sortDir,
      String period,
      @Nullable String blogUrl) {
    this.portalId = portalId;
    this.startDate = startDate;
    this.endDate = endDate;
    this.limit = limit;
    this.offset = offset;
    this.sort = sort;
    this.sortDir = sortDir;
    this.period = period;
    this.blogUrl = blogUrl;
    // Each derived value is computed once, in this fixed order, and copied into a final field.
    derived = new DerivedAttributes();
    queryParams = derived.getQueryParams();
    bodyParams = derived.getBodyParams();
    canonicalizedBlogUrl = derived.getCanonicalizedBlogUrl();
    // Clearing derived makes every later accessor call return the cached final fields instead of
    // recomputing.
    derived = null;
  }

  /**
   * Lazily computes the three derived values during construction and detects re-entry. A getter
   * called while its own value is still being computed throws BuildException rather than recursing
   * forever.
   */
  final class DerivedAttributes {
    private List<QueryParam2> queryParams;

    /**
     * 0 means not started, -1 means computing, and 1 means done. A new instance starts at 0
     * because that is the int default.
     */
    private int queryParamsState;

    private List<QueryParam2> bodyParams;

    private int bodyParamsState;

    private Optional<String> canonicalizedBlogUrl;

    private int canonicalizedBlogUrlState;

    private DerivedAttributes() {
    }

    List<QueryParam2> getQueryParams() {
      if (queryParamsState == STATE_UNSET) {
        throw new BuildException(buildCycleMessage());
      }
      if (queryParamsState == STATE_INITIALIZED) {
        return queryParams;
      }
      // The state is marked as computing before the inherited call, so a re-entrant call for the
      // same attribute lands on the check above and throws.
      queryParamsState = STATE_UNSET;
      // A null result throws NullPointerException naming "queryParams", so the cached field is
      // never null.
      queryParams = Objects.requireNonNull(SubscriptionsRequest.super.getQueryParams(), "queryParams");
      queryParamsState = STATE_INITIALIZED;
      return queryParams;
    }

    List<QueryParam2> getBodyParams() {
      if (bodyParamsState == STATE_UNSET) {
        throw new BuildException(buildCycleMessage());
      }
      if (bodyParamsState == STATE_INITIALIZED) {
        return bodyParams;
      }
      bodyParamsState = STATE_UNSET;
      // bodyParams holds what SubscriptionsQuery returns from getDimensionParams, so the internal name
      // differs from the accessor name.
      bodyParams = Objects.requireNonNull(SubscriptionsRequest.super.getDimensionParams(), "bodyParams");
      bodyParamsState = STATE_INITIALIZED;
      return bodyParams;
    }

    Optional<String> getCanonicalizedBlogUrl() {
      if (canonicalizedBlogUrlState == STATE_UNSET) {
        throw new BuildException(buildCycleMessage());
      }
      if (canonicalizedBlogUrlState == STATE_INITIALIZED) {
        return canonicalizedBlogUrl;
      }
      canonicalizedBlogUrlState = STATE_UNSET;
      // canonicalizedBlogUrl holds what SubscriptionsQuery returns from getCanonicalBlogUrl. An absent
      // URL must come back as Optional.empty, not null.
      canonicalizedBlogUrl = Objects.requireNonNull(SubscriptionsRequest.super.getCanonicalBlogUrl(), "canonicalizedBlogUrl");
      canonicalizedBlogUrlState = STATE_INITIALIZED;
      return canonicalizedBlogUrl;
    }

    /**
     * Lists every attribute whose computation is in progress. For example, if computing
     * queryParams re-enters it, the message ends with "[queryParams]".
     */
    private String buildCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (queryParamsState == STATE_UNSET) {
        attributes.add("queryParams");
      }
      if (bodyParamsState == STATE_UNSET) {
        attributes.add("bodyParams");
      }
      if (canonicalizedBlogUrlState == STATE_UNSET) {
        attributes.add("canonicalizedBlogUrl");
      }
      return "Cannot build SubscriptionsRequest, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * The portal we're querying stats for.
   */
  @JsonProperty
  @Override
  public int getPortalId() {
    return portalId;
  }

  /**
   * When the query window begins.
   */
  @JsonProperty
  @Override
  public Optional<LocalDate> getStart() {
    return Optional.ofNullable(startDate);
  }

  /**
   * When the query window ends.
   */
  @JsonProperty
  @Override
  public Optional<LocalDate> getEnd() {
    return Optional.ofNullable(endDate);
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
    return Optional.ofNullable(sortDir);
  }

  @JsonProperty
  @Override
  public String getPeriod() {
    return period;
  }

  /**
   * The blog we want to query stats for.
   */
  @JsonProperty
  @Override
  public Optional<String> getBlogUrl() {
    return Optional.ofNullable(blogUrl);
  }

  @JsonProperty
  @Override
  public List<QueryParam2> getQueryParams() {
    // Routes to the lazy computation only during construction. Afterwards it always returns the
    // value captured then.
    return derived != null ? derived.getQueryParams() : queryParams;
  }

  @JsonProperty
  @Override
  public List<QueryParam2> getDimensionParams() {
    return derived != null ? derived.getBodyParams() : bodyParams;
  }

  @JsonProperty
  @Override
  public Optional<String> getCanonicalBlogUrl() {
    return derived != null ? derived.getCanonicalizedBlogUrl() : canonicalizedBlogUrl;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SubscriptionsQuery#getPortalId() portalId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for portalId
   * @return A modified copy of the {@code this} object
   */
  public final SubscriptionsRequest withPortalId(int value) {
    // Returning this when the value is unchanged also skips validate, which an unchanged instance
    // already passed.
    if (this.portalId == value) {
      return this;
    }
    // Every changed copy goes through validate, so each with method can throw whatever
    // checkBlogUrl throws.
    return validate(new SubscriptionsRequest(
        value,
        this.startDate,
        this.endDate,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.period,
        this.blogUrl));
  }

  /**
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link SubscriptionsQuery#getStart() startDate} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for startDate (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final SubscriptionsRequest withStartDate(@Nullable LocalDate value) {
    // This is a reference comparison. An equal but distinct LocalDate still yields a new,
    // revalidated copy.
    if (this.startDate == value) {
      return this;
    }
    LocalDate newValue = value;
    return validate(new SubscriptionsRequest(
        this.portalId,
        newValue,
        this.endDate,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.period,
        this.blogUrl));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link SubscriptionsQuery#getStart() startDate} attribute.
   * A shallow reference equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param value The value for startDate, non-null
   * @return A modified copy of {@code this} object
   */
  public final SubscriptionsRequest withStartDate(Optional<LocalDate> value) {
    // Optional.empty() clears the date. The Optional argument itself must not be null, or orElse
    // throws NullPointerException.
    LocalDate newValue = value.orElse(null);
    if (this.startDate == newValue) {
      return this;
    }
    return validate(new SubscriptionsRequest(
        this.portalId,
        newValue,
        this.endDate,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.period,
        this.blogUrl));
  }

  /**
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link SubscriptionsQuery#getEnd() endDate} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for endDate (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final SubscriptionsRequest withEndDate(@Nullable LocalDate value) {
    // This is a reference comparison, the same as for startDate.
    if (this.endDate == value) {
      return this;
    }
    LocalDate newValue = value;
    return validate(new SubscriptionsRequest(
        this.portalId,
        this.startDate,
        newValue,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.period,
        this.blogUrl));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link SubscriptionsQuery#getEnd() endDate} attribute.
   * A shallow reference equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param value The value for endDate, non-null
   * @return A modified copy of {@code this} object
   */
  public final SubscriptionsRequest withEndDate(Optional<LocalDate> value) {
    LocalDate newValue = value.orElse(null);
    if (this.endDate == newValue) {
      return this;
    }
    return validate(new SubscriptionsRequest(
        this.portalId,
        this.startDate,
        newValue,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.period,
        this.blogUrl));
  }

  /**
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link SubscriptionsQuery#getLimit() limit} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for limit (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final SubscriptionsRequest withLimit(@Nullable Integer value) {
    Integer newValue = value;
    // Objects.equals compares boxed values and treats two nulls as equal, so passing null when
    // limit is already absent returns this.
    if (Objects.equals(this.limit, newValue)) {
      return this;
    }
    return validate(new SubscriptionsRequest(
        this.portalId,
        this.startDate,
        this.endDate,
        newValue,
        this.offset,
        this.sort,
        this.sortDir,
        this.period,
        this.blogUrl));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link SubscriptionsQuery#getLimit() limit} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param value The value for limit, non-null
   * @return A modified copy of {@code this} object
   */
  public final SubscriptionsRequest withLimit(Optional<Integer> value) {
    Integer newValue = value.orElse(null);
    if (Objects.equals(this.limit, newValue)) {
      return this;
    }
    return validate(new SubscriptionsRequest(
        this.portalId,
        this.startDate,
        this.endDate,
        newValue,
        this.offset,
        this.sort,
        this.sortDir,
        this.period,
        this.blogUrl));
  }

  /**
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link SubscriptionsQuery#getOffset() offset} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for offset (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final SubscriptionsRequest withOffset(@Nullable Integer value) {
    Integer newValue = value;
    if (Objects.equals(this.offset, newValue)) {
      return this;
    }
    return validate(new SubscriptionsRequest(
        this.portalId,
        this.startDate,
        this.endDate,
        this.limit,
        newValue,
        this.sort,
        this.sortDir,
        this.period,
        this.blogUrl));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link SubscriptionsQuery#getOffset() offset} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param value The value for offset, non-null
   * @return A modified copy of {@code this} object
   */
  public final SubscriptionsRequest withOffset(Optional<Integer> value) {
    Integer newValue = value.orElse(null);
    if (Objects.equals(this.offset, newValue)) {
      return this;
    }
    return validate(new SubscriptionsRequest(
        this.portalId,
        this.startDate,
        this.endDate,
        this.limit,
        newValue,
        this.sort,
        this.sortDir,
        this.period,
        this.blogUrl));
  }

  /**
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link SubscriptionsQuery#getSort() sort} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for sort (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final SubscriptionsRequest withSort(@Nullable Metric2 value) {
    Metric2 newValue = value;
    if (Objects.equals(this.sort, newValue)) {
      return this;
    }
    return validate(new SubscriptionsRequest(
        this.portalId,
        this.startDate,
        this.endDate,
        this.limit,
        this.offset,
        newValue,
        this.sortDir,
        this.period,
        this.blogUrl));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link SubscriptionsQuery#getSort() sort} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param value The value for sort, non-null
   * @return A modified copy of {@code this} object
   */
  public final SubscriptionsRequest withSort(Optional<Metric2> value) {
    Metric2 newValue = value.orElse(null);
    if (Objects.equals(this.sort, newValue)) {
      return this;
    }
    return validate(new SubscriptionsRequest(
        this.portalId,
        this.startDate,
        this.endDate,
        this.limit,
        this.offset,
        newValue,
        this.sortDir,
        this.period,
        this.blogUrl));
  }

  /**
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link SubscriptionsQuery#getSortDirection() sortDir} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for sortDir (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final SubscriptionsRequest withSortDir(@Nullable SortDirection value) {
    SortDirection newValue = value;
    if (Objects.equals(this.sortDir, newValue)) {
      return this;
    }
    return validate(new SubscriptionsRequest(
        this.portalId,
        this.startDate,
        this.endDate,
        this.limit,
        this.offset,
        this.sort,
        newValue,
        this.period,
        this.blogUrl));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link SubscriptionsQuery#getSortDirection() sortDir} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param value The value for sortDir, non-null
   * @return A modified copy of {@code this} object
   */
  public final SubscriptionsRequest withSortDir(Optional<SortDirection> value) {
    SortDirection newValue = value.orElse(null);
    if (Objects.equals(this.sortDir, newValue)) {
      return this;
    }
    return validate(new SubscriptionsRequest(
        this.portalId,
        this.startDate,
        this.endDate,
        this.limit,
        this.offset,
        this.sort,
        newValue,
        this.period,
        this.blogUrl));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SubscriptionsQuery#getPeriod() period} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for period
   * @return A modified copy of the {@code this} object
   */
  public final SubscriptionsRequest withPeriod(String value) {
    // A null value makes equals return false, so requireNonNull below throws NullPointerException
    // instead of building an instance with a null period.
    if (this.period.equals(value)) {
      return this;
    }
    String newValue = Objects.requireNonNull(value, "period");
    return validate(new SubscriptionsRequest(
        this.portalId,
        this.startDate,
        this.endDate,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        newValue,
        this.blogUrl));
  }

  /**
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link SubscriptionsQuery#getBlogUrl() blogUrl} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for blogUrl (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final SubscriptionsRequest withBlogUrl(@Nullable String value) {
    String newValue = value;
    // Changing blogUrl yields a copy whose derived values, including canonicalizedBlogUrl, are
    // recomputed.
    if (Objects.equals(this.blogUrl, newValue)) {
      return this;
    }
    return validate(new SubscriptionsRequest(
        this.portalId,
        this.startDate,
        this.endDate,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.period,
        newValue));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link SubscriptionsQuery#getBlogUrl() blogUrl} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param value The value for blogUrl, non-null
   * @return A modified copy of {@code this} object
   */
  public final SubscriptionsRequest withBlogUrl(Optional<String> value) {
    String newValue = value.orElse(null);
    if (Objects.equals(this.blogUrl, newValue)) {
      return this;
    }
    return validate(new SubscriptionsRequest(
        this.portalId,
        this.startDate,
        this.endDate,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.period,
        newValue));
  }

  /**
   * This instance is equal to all instances of {@code SubscriptionsRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }
    // The exact-class check works because the class is final, so equality is never shared with
    // other SubscriptionsQuery implementations.
    return another instanceof SubscriptionsRequest
        && equalTo((SubscriptionsRequest) another);
  }

  private boolean equalTo(SubscriptionsRequest another) {
    // The derived values are compared as well as the inputs.
    return portalId == another.portalId
        && Objects.equals(startDate, another.startDate)
        && Objects.equals(endDate, another.endDate)
        && Objects.equals(limit, another.limit)
        && Objects.equals(offset, another.offset)
        && Objects.equals(sort, another.sort)
        && Objects.equals(sortDir, another.sortDir)
        && period.equals(another.period)
        && Objects.equals(blogUrl, another.blogUrl)
        && queryParams.equals(another.queryParams)
        && bodyParams.equals(another.bodyParams)
        && canonicalizedBlogUrl.equals(another.canonicalizedBlogUrl);
  }

  /**
   * Computes a hash code from attributes: {@code portalId}, {@code startDate}, {@code endDate}, {@code limit}, {@code offset}, {@code sort}, {@code sortDir}, {@code period}, {@code blogUrl}, {@code queryParams}, {@code bodyParams}, {@code canonicalizedBlogUrl}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts at 31 and folds each field in as h * 17 + field hash, letting int overflow wrap. For
    // example, with portalId 5 the second step gives 31 * 17 + 5 = 532.
    int h = 31;
    h = h * 17 + portalId;
    h = h * 17 + Objects.hashCode(startDate);
    h = h * 17 + Objects.hashCode(endDate);
    h = h * 17 + Objects.hashCode(limit);
    h = h * 17 + Objects.hashCode(offset);
    h = h * 17 + Objects.hashCode(sort);
    h = h * 17 + Objects.hashCode(sortDir);
    h = h * 17 + period.hashCode();
    h = h * 17 + Objects.hashCode(blogUrl);
    h = h * 17 + queryParams.hashCode();
    h = h * 17 + bodyParams.hashCode();
    h = h * 17 + canonicalizedBlogUrl.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code SubscriptionsRequest} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Absent optional attributes are left out entirely. Period and the three derived values are
    // always printed.
    StringBuilder builder = new StringBuilder("SubscriptionsRequest{");
    builder.append("portalId=").append(portalId);
    if (startDate != null) {
      builder.append(", ");
      builder.append("start=").append(startDate);
    }
    if (endDate != null) {
      builder.append(", ");
      builder.append("end=").append(endDate);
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
    builder.append(", ");
    builder.append("period=").append(period);
    if (blogUrl != null) {
      builder.append(", ");
      builder.append("blogUrl=").append(blogUrl);
    }
    builder.append(", ");
    builder.append("queryParams=").append(queryParams);
    builder.append(", ");
    builder.append("bodyParams=").append(bodyParams);
    builder.append(", ");
    builder.append("canonicalizedBlogUrl=").append(canonicalizedBlogUrl);
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for Jackson
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json extends SubscriptionsQuery {
    /**
     * Mutable holder that Jackson fills through the setters, since field detection is disabled.
     * fromJson then turns it into a validated instance.
     */
    int portalId;
    /**
     * Needed because a missing portalId and an explicit 0 both leave the int at 0. Only the flag
     * tells them apart.
     */
    boolean portalIdSet;
    Optional<LocalDate> startDate = Optional.empty();
    Optional<LocalDate> endDate = Optional.empty();
    Optional<Integer> limit = Optional.empty();
    Optional<Integer> offset = Optional.empty();
    Optional<Metric2> sort = Optional.empty();
    Optional<SortDirection> sortDir = Optional.empty();
    /**
     * This stays null when the JSON has no period, and the builder then rejects it.
     */
    @Nullable String period;
    Optional<String> blogUrl = Optional.empty();

    @JsonProperty
    public void setPortalId(int portalId) {
      this.portalId = portalId;
      this.portalIdSet = true;
    }

    @JsonProperty
    public void setStartDate(Optional<LocalDate> startDate) {
      this.startDate = startDate;
    }

    @JsonProperty
    public void setEndDate(Optional<LocalDate> endDate) {
      this.endDate = endDate;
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
    public void setPeriod(String period) {
      this.period = period;
    }

    @JsonProperty
    public void setBlogUrl(Optional<String> blogUrl) {
      this.blogUrl = blogUrl;
    }

    /**
     * Json is only a binding target. Reading it as a SubscriptionsQuery fails on every accessor.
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
    public String getPeriod() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getBlogUrl() { throw new UnsupportedOperationException(); }

    @Override
    public List<QueryParam2> getQueryParams() { throw new UnsupportedOperationException(); }

    @Override
    public List<QueryParam2> getDimensionParams() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getCanonicalBlogUrl() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for Jackson
   */
  @Deprecated
  @JsonCreator
  static SubscriptionsRequest fromJson(Json json) {
    // Only attributes that were present in the JSON are copied. Missing portalId or period makes
    // build throw BuildException listing them.
    SubscriptionsRequest.Builder builder = SubscriptionsRequest.builder();
    if (json.portalIdSet) {
      builder.withPortalId(json.portalId);
    }
    // These fields start as Optional.empty(), so the null checks only matter if a setter stored
    // null.
    if (json.startDate != null) {
      builder.startDate(json.startDate);
    }
    if (json.endDate != null) {
      builder.endDate(json.endDate);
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
    if (json.period != null) {
      builder.period(json.period);
    }
    if (json.blogUrl != null) {
      builder.blogUrl(json.blogUrl);
    }
    // Runs the same required-attribute check and validate as any other build.
    return builder.build();
  }

  private static final int STATE_UNSET = -1;

  private static final int STATE_INITIALIZED = 1;

  /**
   * This must stay 0 so that freshly allocated DerivedAttributes fields read as not started.
   */
  private static final int STATE_NOT_STARTED = 0;

  /**
   * Every construction path (build, each with method) ends here, so checkBlogUrl runs on every new
   * instance.
   */
  private static SubscriptionsRequest validate(SubscriptionsRequest instance) {
    instance.checkBlogUrl();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link SubscriptionsQuery} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SubscriptionsRequest instance
   */
  public static SubscriptionsRequest copyOf(SubscriptionsQuery instance) {
    // Instances of this final class are immutable, so they are returned without copying and
    // without revalidation.
    if (instance instanceof SubscriptionsRequest) {
      return (SubscriptionsRequest) instance;
    }
    return SubscriptionsRequest.builder()
        .copyFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link SubscriptionsRequest SubscriptionsRequest}.
   * @return A new SubscriptionsRequest builder
   */
  public static SubscriptionsRequest.Builder builder() {
    return new SubscriptionsRequest.Builder();
  }

  /**
   * Builds instances of type {@link SubscriptionsRequest SubscriptionsRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Each required attribute owns one bit. The bit is cleared when that attribute is set.
     */
    private static final long INIT_BIT_PORTAL_ID = 0x1L;
    private static final long INIT_BIT_PERIOD = 0x2L;
    /**
     * 0x3 means both portalId and period are unset. Setting only portalId leaves 0x2, so build
     * reports "period".
     */
    private long initBits = 0x3L;

    private int portalId;
    private @Nullable LocalDate startDate;
    private @Nullable LocalDate endDate;
    private @Nullable Integer limit;
    private @Nullable Integer offset;
    private @Nullable Metric2 sort;
    private @Nullable SortDirection sortDir;
    private @Nullable String period;
    private @Nullable String blogUrl;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AnalyticsRequest} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder copyFrom(AnalyticsRequest instance) {
      // The view has no period accessor, so unless the instance is also a SubscriptionsQuery, period()
      // must still be called before build.
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code SubscriptionsQuery} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder copyFrom(SubscriptionsQuery instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Copies whatever the object supports. For an object that is both types, the local bits ensure
     * each shared attribute is copied once.
     */
    private void from(Object object) {
      // These bits are local to this call and separate from initBits. 0x1 through 0x40 mark
      // offset, portalId, start, limit, end, sort and sortDir as already copied.
      long bits = 0;
      // This branch runs first, so for an object implementing both types, the shared attributes
      // are read through this view.
      if (object instanceof AnalyticsRequest) {
        AnalyticsRequest instance = (AnalyticsRequest) object;
        {
          if ((bits & 0x1L) == 0) {
            Optional<Integer> offsetOptional = instance.getOffset();
            // An empty Optional leaves any value already in the builder unchanged rather than
            // clearing it.
            if (offsetOptional.isPresent()) {
              offset(offsetOptional);
            }
            bits |= 0x1L;
          }
        }
        {
          if ((bits & 0x2L) == 0) {
            withPortalId(instance.getPortalId());
            bits |= 0x2L;
          }
        }
        {
          if ((bits & 0x4L) == 0) {
            Optional<LocalDate> startOptional = instance.getStart();
            if (startOptional.isPresent()) {
              startDate(startOptional);
            }
            bits |= 0x4L;
          }
        }
        {
          if ((bits & 0x8L) == 0) {
            Optional<Integer> limitOptional = instance.getLimit();
            if (limitOptional.isPresent()) {
              limit(limitOptional);
            }
            bits |= 0x8L;
          }
        }
        {
          if ((bits & 0x10L) == 0) {
            Optional<LocalDate> endOptional = instance.getEnd();
            if (endOptional.isPresent()) {
              endDate(endOptional);
            }
            bits |= 0x10L;
          }
        }
        {
          if ((bits & 0x20L) == 0) {
            Optional<Metric2> sortOptional = instance.getSort();
            if (sortOptional.isPresent()) {
              sort(sortOptional);
            }
            bits |= 0x20L;
          }
        }
        {
          if ((bits & 0x40L) == 0) {
            Optional<SortDirection> sortDirectionOptional = instance.getSortDirection();
            if (sortDirectionOptional.isPresent()) {
              sortDir(sortDirectionOptional);
            }
            bits |= 0x40L;
          }
        }
      }
      if (object instanceof SubscriptionsQuery) {
        SubscriptionsQuery instance = (SubscriptionsQuery) object;
        // period is copied unconditionally here. A null period throws NullPointerException from
        // period().
        period(instance.getPeriod());
        {
          if ((bits & 0x1L) == 0) {
            Optional<Integer> offsetOptional = instance.getOffset();
            if (offsetOptional.isPresent()) {
              offset(offsetOptional);
            }
            bits |= 0x1L;
          }
        }
        {
          if ((bits & 0x2L) == 0) {
            withPortalId(instance.getPortalId());
            bits |= 0x2L;
          }
        }
        {
          // blogUrl exists only on SubscriptionsQuery, so it has no bit and is copied once per call.
          Optional<String> blogUrlOptional = instance.getBlogUrl();
          if (blogUrlOptional.isPresent()) {
            blogUrl(blogUrlOptional);
          }
        }
        {
          if ((bits & 0x4L) == 0) {
            Optional<LocalDate> startOptional = instance.getStart();
            if (startOptional.isPresent()) {
              startDate(startOptional);
            }
            bits |= 0x4L;
          }
        }
        {
          if ((bits & 0x8L) == 0) {
            Optional<Integer> limitOptional = instance.getLimit();
            if (limitOptional.isPresent()) {
              limit(limitOptional);
            }
            bits |= 0x8L;
          }
        }
        {
          if ((bits & 0x10L) == 0) {
            Optional<LocalDate> endOptional = instance.getEnd();
            if (endOptional.isPresent()) {
              endDate(endOptional);
            }
            bits |= 0x10L;
          }
        }
        {
          if ((bits & 0x20L) == 0) {
            Optional<Metric2> sortOptional = instance.getSort();
            if (sortOptional.isPresent()) {
              sort(sortOptional);
            }
            bits |= 0x20L;
          }
        }
        {
          if ((bits & 0x40L) == 0) {
            Optional<SortDirection> sortDirectionOptional = instance.getSortDirection();
            if (sortDirectionOptional.isPresent()) {
              sortDir(sortDirectionOptional);
            }
            bits |= 0x40L;
          }
        }
      }
    }

    /**
     * Initializes the value for the {@link SubscriptionsQuery#getPortalId() portalId} attribute.
     * @param portalId The value for portalId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder withPortalId(int portalId) {
      this.portalId = portalId;
      // Setting the attribute again just overwrites it, and the bit stays cleared.
      initBits &= ~INIT_BIT_PORTAL_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link SubscriptionsQuery#getStart() startDate} attribute.
     * @param startDate The value for startDate (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder startDate(@Nullable LocalDate startDate) {
      this.startDate = startDate;
      return this;
    }

    /**
     * Initializes the optional value {@link SubscriptionsQuery#getStart() startDate} to startDate.
     * @param startDate The value for startDate
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder startDate(Optional<LocalDate> startDate) {
      this.startDate = startDate.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link SubscriptionsQuery#getEnd() endDate} attribute.
     * @param endDate The value for endDate (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder endDate(@Nullable LocalDate endDate) {
      this.endDate = endDate;
      return this;
    }

    /**
     * Initializes the optional value {@link SubscriptionsQuery#getEnd() endDate} to endDate.
     * @param endDate The value for endDate
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder endDate(Optional<LocalDate> endDate) {
      this.endDate = endDate.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link SubscriptionsQuery#getLimit() limit} attribute.
     * @param limit The value for limit (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder limit(@Nullable Integer limit) {
      this.limit = limit;
      return this;
    }

    /**
     * Initializes the optional value {@link SubscriptionsQuery#getLimit() limit} to limit.
     * @param limit The value for limit
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder limit(Optional<Integer> limit) {
      this.limit = limit.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link SubscriptionsQuery#getOffset() offset} attribute.
     * @param offset The value for offset (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder offset(@Nullable Integer offset) {
      this.offset = offset;
      return this;
    }

    /**
     * Initializes the optional value {@link SubscriptionsQuery#getOffset() offset} to offset.
     * @param offset The value for offset
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder offset(Optional<Integer> offset) {
      this.offset = offset.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link SubscriptionsQuery#getSort() sort} attribute.
     * @param sort The value for sort (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder sort(@Nullable Metric2 sort) {
      this.sort = sort;
      return this;
    }

    /**
     * Initializes the optional value {@link SubscriptionsQuery#getSort() sort} to sort.
     * @param sort The value for sort
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder sort(Optional<Metric2> sort) {
      this.sort = sort.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link SubscriptionsQuery#getSortDirection() sortDir} attribute.
     * @param sortDir The value for sortDir (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder sortDir(@Nullable SortDirection sortDir) {
      this.sortDir = sortDir;
      return this;
    }

    /**
     * Initializes the optional value {@link SubscriptionsQuery#getSortDirection() sortDir} to sortDir.
     * @param sortDir The value for sortDir
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder sortDir(Optional<SortDirection> sortDir) {
      this.sortDir = sortDir.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link SubscriptionsQuery#getPeriod() period} attribute.
     * @param period The value for period 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder period(String period) {
      // Rejects null at once, so a cleared bit always means a non-null period.
      this.period = Objects.requireNonNull(period, "period");
      initBits &= ~INIT_BIT_PERIOD;
      return this;
    }

    /**
     * Initializes the value for the {@link SubscriptionsQuery#getBlogUrl() blogUrl} attribute.
     * @param blogUrl The value for blogUrl (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder blogUrl(@Nullable String blogUrl) {
      this.blogUrl = blogUrl;
      return this;
    }

    /**
     * Initializes the optional value {@link SubscriptionsQuery#getBlogUrl() blogUrl} to blogUrl.
     * @param blogUrl The value for blogUrl
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder blogUrl(Optional<String> blogUrl) {
      this.blogUrl = blogUrl.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link SubscriptionsRequest SubscriptionsRequest}.
     * @return An immutable instance of SubscriptionsRequest
     * @throws BuildException if any required attributes are missing
     */
    public SubscriptionsRequest build() throws BuildException {
      // The required-attribute check comes first, so the constructor never receives an unset
      // period or portalId.
      checkRequiredAttributes();
      return SubscriptionsRequest.validate(new SubscriptionsRequest(
          portalId,
          startDate,
          endDate,
          limit,
          offset,
          sort,
          sortDir,
          period,
          blogUrl));
    }

    private boolean portalIdIsSet() {
      return (initBits & INIT_BIT_PORTAL_ID) == 0;
    }

    private boolean periodIsSet() {
      return (initBits & INIT_BIT_PERIOD) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any remaining bit means a required attribute was never set.
      if (initBits != 0) {
        throw new BuildException(missingAttributesMessage());
      }
    }

    /**
     * Names every missing attribute at once. For example, initBits 0x3 yields "[portalId,
     * period]".
     */
    private String missingAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!portalIdIsSet()) {
        attributes.add("portalId");
      }
      if (!periodIsSet()) {
        attributes.add("period");
      }
      return "Cannot build SubscriptionsRequest, some of required attributes are not set " + attributes;
    }
  }
}
