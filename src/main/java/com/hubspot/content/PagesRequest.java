package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.hubspot.content.AnalyticsRequest.Metric2;
import com.hubspot.content.AnalyticsRequest.QueryParam2;
import com.hubspot.content.AnalyticsRequest.SortDirection;
import com.hubspot.content.AnalyticsRequest.TimePeriod;
import com.hubspot.content.ContentType2;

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
 * This is the request for pages breakdown.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class PagesRequest extends MergedReportAnalyticsQuery {
  /**
   * portalId is a primitive with no null state. The builder's init bit is what enforces that it
   * was given.
   */
  private final int portalId;
  /**
   * The optional attributes are stored as nullable fields and only wrapped in Optional by their
   * accessors, where null means absent.
   */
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
  private final SortDirection sortDir;
  @Nullable
  private final String search;
  @Nullable
  private final Boolean requireRawViews;
  @Nullable
  private final Boolean includeOverallBreakdown;
  @Nullable
  private final Boolean includeDeleted;
  @Nullable
  private final Boolean includeEmptyBreakdowns;
  @Nullable
  private final ReportType reportType;
  @Nullable
  private final ReportType mergedReportType;
  /**
   * pageIds and urls are never null. They are unmodifiable, either through the copy in the builder
   * constructor or through the fresh list made by a with-method.
   */
  private final List<String> pageIds;
  @Nullable
  private final ContentType2 contentType;
  private final List<String> urls;
  /**
   * After construction period is never null. It comes from the builder's non-null value, from a
   * non-null superclass default, or from an existing instance.
   */
  private final TimePeriod period;
  private final boolean isLegacy;
  private final boolean withContentTypeIncludeDetails;
  /**
   * queryParams and bodyParams are derived from the superclass defaults on every construction,
   * including copies, and are never null.
   */
  private final List<QueryParam2> queryParams;
  private final List<QueryParam2> bodyParams;

  /**
   * Creates an instance from the Jackson holder, applying only the attributes that were set.
   */
  @Deprecated
  @JsonCreator
  static PagesRequest fromJson(PagesRequestJson json) {
    // Only attributes the JSON actually supplied are passed on, so the builder and the superclass
    // defaults decide everything else.
    Builder b = PagesRequest.builder();
    // Without the flag a JSON value of 0 and a missing portalId would look the same. A missing
    // portalId makes build() throw BuildException naming portalId.
    if (json.portalIdSet) {
      b.setPortalId(json.portalId);
    }
    // The holder's Optional fields start as Optional.empty(), so this skips only when a setter
    // stored null. An empty Optional passes through and leaves the builder's start null.
    if (json.start != null) {
      b.setStart(json.start);
    }
    if (json.end != null) {
      b.setEnd(json.end);
    }
    if (json.limit != null) {
      b.setLimit(json.limit);
    }
    if (json.offset != null) {
      b.setOffset(json.offset);
    }
    if (json.sort != null) {
      b.setSort(json.sort);
    }
    if (json.sortDir != null) {
      b.setSortDir(json.sortDir);
    }
    if (json.search != null) {
      b.setSearch(json.search);
    }
    if (json.requireRawViews != null) {
      b.setRequireRawViews(json.requireRawViews);
    }
    if (json.includeOverallBreakdown != null) {
      b.setIncludeOverallBreakdown(json.includeOverallBreakdown);
    }
    if (json.includeDeleted != null) {
      b.setIncludeDeleted(json.includeDeleted);
    }
    if (json.includeEmptyBreakdowns != null) {
      b.setIncludeEmptyBreakdowns(json.includeEmptyBreakdowns);
    }
    if (json.reportType != null) {
      b.setReportType(json.reportType);
    }
    if (json.mergedReportType != null) {
      b.setMergedReportType(json.mergedReportType);
    }
    // pageIds starts as an empty list, so this skips only when setPageIds received null. A null
    // element inside the list throws NullPointerException.
    if (json.pageIds != null) {
      b.addAllPageIds(json.pageIds);
    }
    if (json.contentType != null) {
      b.setContentType(json.contentType);
    }
    if (json.urls != null) {
      b.addAllUrls(json.urls);
    }
    // A missing period leaves the builder's period unset, so construction falls back to the
    // superclass default.
    if (json.period != null) {
      b.setPeriod(json.period);
    }
    // Only an explicit JSON value reaches the builder. Otherwise the superclass default for
    // isLegacy applies.
    if (json.isLegacySet) {
      b.setIsLegacy(json.isLegacy);
    }
    if (json.withContentTypeIncludeDetailsSet) {
      b.setWithContentTypeIncludeDetails(json.withContentTypeIncludeDetails);
    }
    // This may throw BuildException when portalId was not supplied.
    return b.build();
  }

  /**
   * Mutable holder that Jackson fills through its setters; converted by {@link #fromJson}.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Deprecated
  static final class PagesRequestJson
      extends MergedReportAnalyticsQuery {
    /**
     * These defaults mean an absent JSON property arrives at fromJson as an empty Optional, which
     * the builder treats the same as no value.
     */
    Optional<LocalDate> start = Optional.empty();
    Optional<LocalDate> end = Optional.empty();
    Optional<Integer> limit = Optional.empty();
    Optional<Integer> offset = Optional.empty();
    Optional<Metric2> sort = Optional.empty();
    Optional<SortDirection> sortDir = Optional.empty();
    Optional<String> search = Optional.empty();
    Optional<Boolean> requireRawViews = Optional.empty();
    Optional<Boolean> includeOverallBreakdown = Optional.empty();
    Optional<Boolean> includeDeleted = Optional.empty();
    Optional<Boolean> includeEmptyBreakdowns = Optional.empty();
    Optional<ReportType> reportType = Optional.empty();
    Optional<ReportType> mergedReportType = Optional.empty();
    /**
     * The default is an immutable empty list, and fromJson only iterates it, so nothing ever
     * writes to it.
     */
    List<String> pageIds = Collections.emptyList();
    Optional<ContentType2> contentType = Optional.empty();
    List<String> urls = Collections.emptyList();
    /**
     * Period has no Optional wrapper. It stays null unless the JSON provides it, and fromJson
     * skips null.
     */
    @Nullable
    TimePeriod period;
    /**
     * The boolean and int attributes carry a companion *Set flag, because their default 0 or false
     * cannot signal absence.
     */
    boolean isLegacy;
    boolean isLegacySet;
    boolean withContentTypeIncludeDetails;
    boolean withContentTypeIncludeDetailsSet;
    int portalId;
    boolean portalIdSet;

    /**
     * Only annotated setters bind, because field auto-detection is turned off on this class.
     */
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
    public void setRequireRawViews(Optional<Boolean> requireRawViews) {
      this.requireRawViews = requireRawViews;
    }

    @JsonProperty
    public void setIncludeOverallBreakdown(Optional<Boolean> includeOverallBreakdown) {
      this.includeOverallBreakdown = includeOverallBreakdown;
    }

    @JsonProperty
    public void setIncludeDeleted(Optional<Boolean> includeDeleted) {
      this.includeDeleted = includeDeleted;
    }

    @JsonProperty
    public void setIncludeEmptyBreakdowns(Optional<Boolean> includeEmptyBreakdowns) {
      this.includeEmptyBreakdowns = includeEmptyBreakdowns;
    }

    @JsonProperty
    public void setReportType(Optional<ReportType> reportType) {
      this.reportType = reportType;
    }

    @JsonProperty
    public void setMergedReportType(Optional<ReportType> mergedReportType) {
      this.mergedReportType = mergedReportType;
    }

    @JsonProperty
    public void setPageIds(List<String> pageIds) {
      this.pageIds = pageIds;
    }

    @JsonProperty
    public void setContentType(Optional<ContentType2> contentType) {
      this.contentType = contentType;
    }

    @JsonProperty
    public void setUrls(List<String> urls) {
      this.urls = urls;
    }

    @JsonProperty
    public void setPeriod(TimePeriod period) {
      this.period = period;
    }

    @JsonProperty
    public void setIsLegacy(boolean isLegacy) {
      this.isLegacy = isLegacy;
      this.isLegacySet = true;
    }

    @JsonProperty
    public void setWithContentTypeIncludeDetails(boolean withContentTypeIncludeDetails) {
      this.withContentTypeIncludeDetails = withContentTypeIncludeDetails;
      this.withContentTypeIncludeDetailsSet = true;
    }

    /**
     * Every accessor of this holder throws. It must only be passed to fromJson, and handing it to
     * mergeFrom or copyOf fails on the first read.
     */
    @Override
    public int getPortalId() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<LocalDate> getStart() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<LocalDate> getEnd() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<Integer> getLimit() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<Integer> getOffset() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<Metric2> getSort() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<SortDirection> getSortDirection() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<String> getSearch() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<Boolean> getIncludeRawViews() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<Boolean> getIncludeOverallBreakdown() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<Boolean> getIncludeDeleted() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<Boolean> getIncludeEmptyBreakdowns() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<ReportType> getOriginalReportType() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<ReportType> getMergedReportType() {
      throw new UnsupportedOperationException();
    }

    @Override
    public List<String> getPageIds() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<ContentType2> getContentType() {
      throw new UnsupportedOperationException();
    }

    @Override
    public List<String> getDimensionIds() {
      throw new UnsupportedOperationException();
    }

    @Override
    public TimePeriod getPeriod() {
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean getIsLegacy() {
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean isIncludeContentTypeDetails() {
      throw new UnsupportedOperationException();
    }

    @Override
    public List<QueryParam2> getQueryParams() {
      throw new UnsupportedOperationException();
    }

    @Override
    public List<QueryParam2> getDimensionParams() {
      throw new UnsupportedOperationException();
    }
  }

  /**
   * This is the request builder for pages breakdown.
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * INIT_BIT_PORTAL_ID and OPT_BIT_IS_LEGACY share the value 0x1 but live in different words
     * (initBits and optBits), so they never collide.
     */
    private static final long INIT_BIT_PORTAL_ID = 0x1L;
    private static final long OPT_BIT_IS_LEGACY = 0x1L;
    private static final long OPT_BIT_WITH_CONTENT_TYPE = 0x2L;
    /**
     * This starts with portalId's bit raised. build() succeeds only once every required bit has
     * been cleared.
     */
    private long initBits = 0x1L;
    /**
     * A bit here means the optional attribute was given explicitly, so the constructor seeds it
     * instead of asking the superclass default.
     */
    private long optBits;

    private int portalId;
    @Nullable
    private LocalDate start;
    @Nullable
    private LocalDate end;
    @Nullable
    private Integer limit;
    @Nullable
    private Integer offset;
    @Nullable
    private Metric2 sort;
    @Nullable
    private SortDirection sortDir;
    @Nullable
    private String search;
    @Nullable
    private Boolean requireRawViews;
    @Nullable
    private Boolean includeOverallBreakdown;
    @Nullable
    private Boolean includeDeleted;
    @Nullable
    private Boolean includeEmptyBreakdowns;
    @Nullable
    private ReportType reportType;
    @Nullable
    private ReportType mergedReportType;
    /**
     * Each builder owns its lists. Add-methods append, and set-methods clear first.
     */
    private List<String> pageIds = new ArrayList<String>();
    @Nullable
    private ContentType2 contentType;
    private List<String> urls = new ArrayList<String>();
    @Nullable
    private TimePeriod period;
    /**
     * These primitives hold false until set. Only optBits tells an explicit false from never set.
     */
    private boolean isLegacy;
    private boolean withContentTypeIncludeDetails;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code MergedReportAnalyticsQuery} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements will be added to the collections of the builder.
     * 
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(MergedReportAnalyticsQuery instance) {
      // The null check comes first, so a null instance fails with NullPointerException naming
      // "instance" before the builder changes.
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code AnalyticsRequest} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements will be added to the collections of the builder.
     * 
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(AnalyticsRequest instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    private void from(Object object) {
      // bits is local, so the skip checks below only stop the AnalyticsRequest branch from reading
      // an attribute the MergedReportAnalyticsQuery branch already handled in this same call. A
      // later mergeFrom call starts again from zero.
      long bits = 0;
      // Both branches can run for one object. For an object of both types, the shared attributes
      // (offset, start, sort, portalId, limit, end, sortDir) come only from this first branch.
      if (object instanceof MergedReportAnalyticsQuery) {
        MergedReportAnalyticsQuery instance = (MergedReportAnalyticsQuery) object;
        // Period is always replaced, and a null period from the instance throws
        // NullPointerException before anything else is copied.
        this.setPeriod(instance.getPeriod());
        // bits is still zero at this point, so this test and the similar ones in this branch
        // always pass. They only record which attributes the second branch must skip.
        if ((bits & 0x1L) == 0) {
          Optional<Integer> offsetOptional = instance.getOffset();
          if (offsetOptional.isPresent()) {
            this.setOffset(offsetOptional);
          }
          bits |= 0x1L;
        }
        // isLegacy is always overwritten and marked as set, so after a merge the built instance
        // never falls back to the superclass default for it.
        this.setIsLegacy(instance.getIsLegacy());
        Optional<Boolean> includeOverallBreakdownOptional = instance.getIncludeOverallBreakdown();
        if (includeOverallBreakdownOptional.isPresent()) {
          this.setIncludeOverallBreakdown(includeOverallBreakdownOptional);
        }
        if ((bits & 0x2L) == 0) {
          Optional<LocalDate> startOptional = instance.getStart();
          if (startOptional.isPresent()) {
            this.setStart(startOptional);
          }
          bits |= 0x2L;
        }
        Optional<Boolean> includeDeletedOptional = instance.getIncludeDeleted();
        if (includeDeletedOptional.isPresent()) {
          this.setIncludeDeleted(includeDeletedOptional);
        }
        // withContentTypeIncludeDetails is likewise always overwritten and marked as set.
        this.setWithContentTypeIncludeDetails(instance.isIncludeContentTypeDetails());
        if ((bits & 0x4L) == 0) {
          Optional<Metric2> sortOptional = instance.getSort();
          if (sortOptional.isPresent()) {
            this.setSort(sortOptional);
          }
          bits |= 0x4L;
        }
        // The instance's original report type feeds the builder's reportType.
        Optional<ReportType> originalReportTypeOptional = instance.getOriginalReportType();
        if (originalReportTypeOptional.isPresent()) {
          this.setReportType(originalReportTypeOptional);
        }
        Optional<String> searchOptional = instance.getSearch();
        if (searchOptional.isPresent()) {
          this.setSearch(searchOptional);
        }
        // getDimensionIds() feeds the urls list. Elements are appended to any already in the
        // builder, and a null element throws NullPointerException.
        addAllUrls(instance.getDimensionIds());
        Optional<Boolean> includeRawViewsOptional = instance.getIncludeRawViews();
        if (includeRawViewsOptional.isPresent()) {
          // getIncludeRawViews() feeds requireRawViews.
          this.setRequireRawViews(includeRawViewsOptional);
        }
        // Page ids are appended, not replaced, so merging the same instance twice duplicates them.
        addAllPageIds(instance.getPageIds());
        Optional<Boolean> includeEmptyBreakdownsOptional = instance.getIncludeEmptyBreakdowns();
        if (includeEmptyBreakdownsOptional.isPresent()) {
          this.setIncludeEmptyBreakdowns(includeEmptyBreakdownsOptional);
        }
        if ((bits & 0x8L) == 0) {
          // portalId is copied unconditionally, which clears its init bit, so build() after any
          // mergeFrom never fails for a missing portalId.
          this.setPortalId(instance.getPortalId());
          bits |= 0x8L;
        }
        if ((bits & 0x10L) == 0) {
          Optional<Integer> limitOptional = instance.getLimit();
          if (limitOptional.isPresent()) {
            this.setLimit(limitOptional);
          }
          bits |= 0x10L;
        }
        if ((bits & 0x20L) == 0) {
          Optional<LocalDate> endOptional = instance.getEnd();
          if (endOptional.isPresent()) {
            this.setEnd(endOptional);
          }
          bits |= 0x20L;
        }
        if ((bits & 0x40L) == 0) {
          Optional<SortDirection> sortDirOptional = instance.getSortDirection();
          if (sortDirOptional.isPresent()) {
            this.setSortDir(sortDirOptional);
          }
          bits |= 0x40L;
        }
        Optional<ContentType2> contentTypeOptional = instance.getContentType();
        if (contentTypeOptional.isPresent()) {
          this.setContentType(contentTypeOptional);
        }
        Optional<ReportType> mergedReportTypeOptional = instance.getMergedReportType();
        if (mergedReportTypeOptional.isPresent()) {
          this.setMergedReportType(mergedReportTypeOptional);
        }
      }
      // An AnalyticsRequest that is not a MergedReportAnalyticsQuery supplies only these seven
      // attributes. Period, isLegacy and the rest keep their builder values or fall back to the
      // superclass defaults.
      if (object instanceof AnalyticsRequest) {
        AnalyticsRequest instance = (AnalyticsRequest) object;
        if ((bits & 0x1L) == 0) {
          Optional<Integer> offsetOptional = instance.getOffset();
          if (offsetOptional.isPresent()) {
            this.setOffset(offsetOptional);
          }
          bits |= 0x1L;
        }
        // portalId is copied here too, so mergeFrom(AnalyticsRequest) also satisfies the only
        // required attribute.
        if ((bits & 0x8L) == 0) {
          this.setPortalId(instance.getPortalId());
          bits |= 0x8L;
        }
        if ((bits & 0x2L) == 0) {
          Optional<LocalDate> startOptional = instance.getStart();
          if (startOptional.isPresent()) {
            this.setStart(startOptional);
          }
          bits |= 0x2L;
        }
        if ((bits & 0x10L) == 0) {
          Optional<Integer> limitOptional = instance.getLimit();
          if (limitOptional.isPresent()) {
            this.setLimit(limitOptional);
          }
          bits |= 0x10L;
        }
        if ((bits & 0x20L) == 0) {
          Optional<LocalDate> endOptional = instance.getEnd();
          if (endOptional.isPresent()) {
            this.setEnd(endOptional);
          }
          bits |= 0x20L;
        }
        if ((bits & 0x4L) == 0) {
          Optional<Metric2> sortOptional = instance.getSort();
          if (sortOptional.isPresent()) {
            this.setSort(sortOptional);
          }
          bits |= 0x4L;
        }
        if ((bits & 0x40L) == 0) {
          Optional<SortDirection> sortDirOptional = instance.getSortDirection();
          if (sortDirOptional.isPresent()) {
            this.setSortDir(sortDirOptional);
          }
          bits |= 0x40L;
        }
      }
    }

    /**
     * Initializes the value for the {@link PagesRequest#getPortalId() portalId} attribute.
     * @param portalId The value for portalId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setPortalId(int portalId) {
      this.portalId = portalId;
      initBits &= ~INIT_BIT_PORTAL_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link PagesRequest#getStart() start} attribute.
     * @param start The value for start (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setStart(@Nullable LocalDate start) {
      // A null argument clears any value set earlier. mergeFrom never passes null here, because it
      // skips absent optionals.
      this.start = start;
      return this;
    }

    /**
     * Initializes the optional value {@link PagesRequest#getStart() start} to start.
     * @param start The value for start
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setStart(Optional<LocalDate> start) {
      // An empty Optional clears a value set earlier, unlike mergeFrom, which leaves the current
      // value when the source is empty.
      this.start = start.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link PagesRequest#getEnd() end} attribute.
     * @param end The value for end (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setEnd(@Nullable LocalDate end) {
      this.end = end;
      return this;
    }

    /**
     * Initializes the optional value {@link PagesRequest#getEnd() end} to end.
     * @param end The value for end
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setEnd(Optional<LocalDate> end) {
      this.end = end.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link PagesRequest#getLimit() limit} attribute.
     * @param limit The value for limit (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setLimit(@Nullable Integer limit) {
      this.limit = limit;
      return this;
    }

    /**
     * Initializes the optional value {@link PagesRequest#getLimit() limit} to limit.
     * @param limit The value for limit
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setLimit(Optional<Integer> limit) {
      this.limit = limit.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link PagesRequest#getOffset() offset} attribute.
     * @param offset The value for offset (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setOffset(@Nullable Integer offset) {
      this.offset = offset;
      return this;
    }

    /**
     * Initializes the optional value {@link PagesRequest#getOffset() offset} to offset.
     * @param offset The value for offset
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setOffset(Optional<Integer> offset) {
      this.offset = offset.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link PagesRequest#getSort() sort} attribute.
     * @param sort The value for sort (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setSort(@Nullable Metric2 sort) {
      this.sort = sort;
      return this;
    }

    /**
     * Initializes the optional value {@link PagesRequest#getSort() sort} to sort.
     * @param sort The value for sort
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setSort(Optional<Metric2> sort) {
      this.sort = sort.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link PagesRequest#getSortDirection() sortDirection} attribute.
     * @param sortDirection The value for sortDirection (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setSortDir(@Nullable SortDirection sortDirection) {
      this.sortDir = sortDirection;
      return this;
    }

    /**
     * Initializes the optional value {@link PagesRequest#getSortDirection() sortDirection} to sortDirection.
     * @param sortDirection The value for sortDirection
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setSortDir(Optional<SortDirection> sortDirection) {
      this.sortDir = sortDirection.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link PagesRequest#getSearch() search} attribute.
     * @param search The value for search (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setSearch(@Nullable String search) {
      this.search = search;
      return this;
    }

    /**
     * Initializes the optional value {@link PagesRequest#getSearch() search} to search.
     * @param search The value for search
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setSearch(Optional<String> search) {
      this.search = search.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link PagesRequest#getIncludeRawViews() includeRawViews} attribute.
     * @param requireRawViews The value for includeRawViews (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setRequireRawViews(@Nullable Boolean requireRawViews) {
      this.requireRawViews = requireRawViews;
      return this;
    }

    /**
     * Initializes the optional value {@link PagesRequest#getIncludeRawViews() includeRawViews} to requireRawViews.
     * @param requireRawViews The value for includeRawViews
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setRequireRawViews(Optional<Boolean> requireRawViews) {
      this.requireRawViews = requireRawViews.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link PagesRequest#getIncludeOverallBreakdown() includeOverallBreakdown} attribute.
     * @param includeOverallBreakdown The value for includeOverallBreakdown (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setIncludeOverallBreakdown(@Nullable Boolean includeOverallBreakdown) {
      this.includeOverallBreakdown = includeOverallBreakdown;
      return this;
    }

    /**
     * Initializes the optional value {@link PagesRequest#getIncludeOverallBreakdown() includeOverallBreakdown} to includeOverallBreakdown.
     * @param includeOverallBreakdown The value for includeOverallBreakdown
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setIncludeOverallBreakdown(Optional<Boolean> includeOverallBreakdown) {
      this.includeOverallBreakdown = includeOverallBreakdown.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link PagesRequest#getIncludeDeleted() includeDeleted} attribute.
     * @param includeDeleted The value for includeDeleted (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setIncludeDeleted(@Nullable Boolean includeDeleted) {
      this.includeDeleted = includeDeleted;
      return this;
    }

    /**
     * Initializes the optional value {@link PagesRequest#getIncludeDeleted() includeDeleted} to includeDeleted.
     * @param includeDeleted The value for includeDeleted
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setIncludeDeleted(Optional<Boolean> includeDeleted) {
      this.includeDeleted = includeDeleted.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link PagesRequest#getIncludeEmptyBreakdowns() includeEmptyBreakdowns} attribute.
     * @param includeEmptyBreakdowns The value for includeEmptyBreakdowns (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setIncludeEmptyBreakdowns(@Nullable Boolean includeEmptyBreakdowns) {
      this.includeEmptyBreakdowns = includeEmptyBreakdowns;
      return this;
    }

    /**
     * Initializes the optional value {@link PagesRequest#getIncludeEmptyBreakdowns() includeEmptyBreakdowns} to includeEmptyBreakdowns.
     * @param includeEmptyBreakdowns The value for includeEmptyBreakdowns
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setIncludeEmptyBreakdowns(Optional<Boolean> includeEmptyBreakdowns) {
      this.includeEmptyBreakdowns = includeEmptyBreakdowns.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link PagesRequest#getOriginalReportType() originalReportType} attribute.
     * @param reportType The value for originalReportType (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setReportType(@Nullable ReportType reportType) {
      this.reportType = reportType;
      return this;
    }

    /**
     * Initializes the optional value {@link PagesRequest#getOriginalReportType() originalReportType} to reportType.
     * @param reportType The value for originalReportType
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setReportType(Optional<ReportType> reportType) {
      this.reportType = reportType.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link PagesRequest#getMergedReportType() mergedReportType} attribute.
     * @param mergedReportType The value for mergedReportType (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setMergedReportType(@Nullable ReportType mergedReportType) {
      this.mergedReportType = mergedReportType;
      return this;
    }

    /**
     * Initializes the optional value {@link PagesRequest#getMergedReportType() mergedReportType} to mergedReportType.
     * @param mergedReportType The value for mergedReportType
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setMergedReportType(Optional<ReportType> mergedReportType) {
      this.mergedReportType = mergedReportType.orElse(null);
      return this;
    }

    /**
     * Adds one element to {@link PagesRequest#getPageIds() pageIds} list.
     * @param element A pageIds element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addPageId(String element) {
      // A null element throws NullPointerException and leaves the list unchanged.
      this.pageIds.add(Objects.requireNonNull(element, "pageIds element"));
      return this;
    }

    /**
     * Adds elements to {@link PagesRequest#getPageIds() pageIds} list.
     * @param elements An array of pageIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addPageIds(String... elements) {
      // Elements are added one by one, so if a later element is null, the ones before it stay
      // added.
      for (String element : elements) {
        this.pageIds.add(Objects.requireNonNull(element, "pageIds element"));
      }
      return this;
    }

    /**
     * Sets or replaces all elements for {@link PagesRequest#getPageIds() pageIds} list.
     * @param elements An iterable of pageIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setPageIds(Iterable<String> elements) {
      // The old ids are cleared before the new ones are checked, so a null element leaves only the
      // elements that came before it.
      this.pageIds.clear();
      return addAllPageIds(elements);
    }

    /**
     * Adds elements to {@link PagesRequest#getPageIds() pageIds} list.
     * @param elements An iterable of pageIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllPageIds(Iterable<String> elements) {
      for (String element : elements) {
        this.pageIds.add(Objects.requireNonNull(element, "pageIds element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link PagesRequest#getContentType() contentType} attribute.
     * @param contentType The value for contentType (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setContentType(@Nullable ContentType2 contentType) {
      this.contentType = contentType;
      return this;
    }

    /**
     * Initializes the optional value {@link PagesRequest#getContentType() contentType} to contentType.
     * @param contentType The value for contentType
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setContentType(Optional<ContentType2> contentType) {
      this.contentType = contentType.orElse(null);
      return this;
    }

    /**
     * Adds one element to {@link PagesRequest#getDimensionIds() urls} list.
     * @param element A urls element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addUrl(String element) {
      this.urls.add(Objects.requireNonNull(element, "urls element"));
      return this;
    }

    /**
     * Adds elements to {@link PagesRequest#getDimensionIds() urls} list.
     * @param elements An array of urls elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addUrls(String... elements) {
      for (String element : elements) {
        this.urls.add(Objects.requireNonNull(element, "urls element"));
      }
      return this;
    }

    /**
     * Sets or replaces all elements for {@link PagesRequest#getDimensionIds() urls} list.
     * @param elements An iterable of urls elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setUrls(Iterable<String> elements) {
      // The same rule applies: the urls are cleared first, and a null element leaves only the
      // elements before it.
      this.urls.clear();
      return addAllUrls(elements);
    }

    /**
     * Adds elements to {@link PagesRequest#getDimensionIds() urls} list.
     * @param elements An iterable of urls elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllUrls(Iterable<String> elements) {
      for (String element : elements) {
        this.urls.add(Objects.requireNonNull(element, "urls element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link PagesRequest#getPeriod() period} attribute.
     * @param period The value for period 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setPeriod(TimePeriod period) {
      // A null period throws at once, so the builder's period is either unset or non-null.
      this.period = Objects.requireNonNull(period, "period");
      return this;
    }

    /**
     * Initializes the value for the {@link PagesRequest#getIsLegacy() isLegacy} attribute.
     * @param isLegacy The value for isLegacy 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setIsLegacy(boolean isLegacy) {
      this.isLegacy = isLegacy;
      // The flag is raised even for false, so an explicit false overrides the superclass default.
      optBits |= OPT_BIT_IS_LEGACY;
      return this;
    }

    /**
     * Initializes the value for the {@link PagesRequest#isIncludeContentTypeDetails() withContentTypeIncludeDetails} attribute.
     * @param withContentTypeIncludeDetails The value for withContentTypeIncludeDetails 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setWithContentTypeIncludeDetails(boolean withContentTypeIncludeDetails) {
      this.withContentTypeIncludeDetails = withContentTypeIncludeDetails;
      optBits |= OPT_BIT_WITH_CONTENT_TYPE;
      return this;
    }

    /**
     * Builds a new {@link PagesRequest PagesRequest}.
     * @return An immutable instance of PagesRequest
     * @throws BuildException if a required attribute is not set
     */
    public PagesRequest build() throws BuildException {
      // Validation runs before the instance is created, so a missing portalId fails with
      // BuildException before any superclass default is called.
      validate();
      return PagesRequest.finish(new PagesRequest(this));
    }

    private boolean isLegacySet() {
      return (optBits & OPT_BIT_IS_LEGACY) != 0;
    }

    private boolean isWithContentTypeIncludeDetailsSet() {
      return (optBits & OPT_BIT_WITH_CONTENT_TYPE) != 0;
    }

    private boolean isPortalIdSet() {
      // The bit is cleared on set, so a zero bit means portalId was given.
      return (initBits & INIT_BIT_PORTAL_ID) == 0;
    }

    private void validate() throws BuildException {
      // Any raised bit fails the build. portalId is the only required attribute, so today this
      // means exactly that it was never set.
      if (initBits != 0) {
        throw new BuildException(describeMissingAttributes());
      }
    }

    private String describeMissingAttributes() {
      List<String> dslJavaAttributes = new ArrayList<String>();
      // Example message: "Cannot build PagesRequest, some of required attributes are not set
      // [portalId]".
      if (!isPortalIdSet()) dslJavaAttributes.add("portalId");
      return "Cannot build PagesRequest, some of required attributes are not set " + dslJavaAttributes;
    }
  }

  /**
   * This returns a new list that shares no storage with the iterable, except in the empty case.
   * skipNulls is tested first, so with both flags set a null is dropped rather than rejected.
   * Example: [a, null] gives [a] with skipNulls and throws NullPointerException with only
   * checkNulls.
   */
  private static <T> List<T> copyNonNull(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> modifiable;
    if (iterable instanceof Collection<?>) {
      Collection<?> collection = (Collection<?>) iterable;
      // An empty collection returns the shared immutable empty list without allocating. An empty
      // non-collection iterable still yields a fresh empty ArrayList, which unmodifiableCopy then
      // turns into the shared empty list.
      if (collection.size() == 0) {
        return Collections.emptyList();
      }
      modifiable = new ArrayList<T>();
    } else {
      modifiable = new ArrayList<T>();
    }
    for (T element : iterable) {
      if (skipNulls && element == null) continue;
      if (checkNulls) Objects.requireNonNull(element, "element");
      modifiable.add(element);
    }
    return modifiable;
  }

  /**
   * Despite its name, checkNulls only chooses between copying and wrapping here, and no elements
   * are checked. With false, the given list is wrapped as is, so callers must pass a list nothing
   * else holds or will change.
   */
  private static <T> List<T> unmodifiableCopy(boolean checkNulls, List<T> list) {
    switch (list.size()) {
      case 0: return Collections.emptyList();
      // A single element uses a singleton list, which holds only that element and no reference to
      // the source list.
      case 1: return Collections.singletonList(list.get(0));
      default:
        if (checkNulls) {
          // The copy is needed because the builder keeps its own ArrayList and can still add to it
          // after build().
          return Collections.unmodifiableList(new ArrayList<T>(list));
        }
        // Trimming is safe here only because the list is about to be wrapped and no longer grows.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
    }
  }

  private PagesRequest(Builder builder) {
    this.portalId = builder.portalId;
    this.start = builder.start;
    this.end = builder.end;
    this.limit = builder.limit;
    this.offset = builder.offset;
    this.sort = builder.sort;
    this.sortDir = builder.sortDir;
    this.search = builder.search;
    this.requireRawViews = builder.requireRawViews;
    this.includeOverallBreakdown = builder.includeOverallBreakdown;
    this.includeDeleted = builder.includeDeleted;
    this.includeEmptyBreakdowns = builder.includeEmptyBreakdowns;
    this.reportType = builder.reportType;
    this.mergedReportType = builder.mergedReportType;
    // This copies, so later additions to the same builder do not reach the built instance.
    this.pageIds = unmodifiableCopy(true, builder.pageIds);
    this.contentType = builder.contentType;
    this.urls = unmodifiableCopy(true, builder.urls);
    // Only values the builder actually received are seeded. If period was never set,
    // Initializer.getPeriod() falls back to the superclass default, which must not return null.
    if (builder.period != null) {
      initializer.setPeriod(builder.period);
    }
    // If isLegacy was never set, the flag in optBits stays clear and the superclass default
    // decides the value. An explicit false is seeded like any other value.
    if (builder.isLegacySet()) {
      initializer.setIsLegacy(builder.isLegacy);
    }
    if (builder.isWithContentTypeIncludeDetailsSet()) {
      initializer.setWithContentTypeIncludeDetails(builder.withContentTypeIncludeDetails);
    }
    // The order matters here. Period, isLegacy and withContentTypeIncludeDetails are resolved
    // before queryParams and bodyParams. While initializer is non-null, the accessors route to it,
    // so a superclass default for queryParams or bodyParams that reads getPeriod(), getIsLegacy()
    // or isIncludeContentTypeDetails() gets the value seeded from the builder, or the one just
    // resolved, rather than an unset field.
    this.period = initializer.getPeriod();
    this.isLegacy = initializer.getIsLegacy();
    this.withContentTypeIncludeDetails = initializer.getWithContentTypeIncludeDetails();
    this.queryParams = initializer.getQueryParams();
    this.bodyParams = initializer.getBodyParams();
    // Once this is null, every accessor returns the plain fields. The Initializer is only
    // reachable during construction, and each attribute is resolved at most once per instance.
    this.initializer = null;
  }

  private PagesRequest(
      int portalId,
      @Nullable LocalDate start,
      @Nullable LocalDate end,
      @Nullable Integer limit,
      @Nullable Integer offset,
      @Nullable Metric2 sort,
      @Nullable SortDirection sortDir,
      @Nullable String search,
      @Nullable Boolean requireRawViews,
      @Nullable Boolean includeOverallBreakdown,
      @Nullable Boolean includeDeleted,
      @Nullable Boolean includeEmptyBreakdowns,
      @Nullable ReportType reportType,
      @Nullable ReportType mergedReportType,
      List<String> pageIds,
      @Nullable ContentType2 contentType,
      List<String> urls,
      TimePeriod period,
      boolean isLegacy,
      boolean withContentTypeIncludeDetails) {
    this.portalId = portalId;
    this.start = start;
    this.end = end;
    this.limit = limit;
    this.offset = offset;
    this.sort = sort;
    this.sortDir = sortDir;
    this.search = search;
    this.requireRawViews = requireRawViews;
    this.includeOverallBreakdown = includeOverallBreakdown;
    this.includeDeleted = includeDeleted;
    this.includeEmptyBreakdowns = includeEmptyBreakdowns;
    this.reportType = reportType;
    this.mergedReportType = mergedReportType;
    this.pageIds = pageIds;
    this.contentType = contentType;
    this.urls = urls;
    this.period = period;
    this.isLegacy = isLegacy;
    this.withContentTypeIncludeDetails = withContentTypeIncludeDetails;
    // Copies seed all three values unconditionally, so the superclass defaults are never consulted
    // for them again. Only queryParams and bodyParams are recomputed, and they see the new values
    // through the accessors while initializer is still non-null.
    this.initializer.setPeriod(this.period);
    this.initializer.setIsLegacy(this.isLegacy);
    this.initializer.setWithContentTypeIncludeDetails(this.withContentTypeIncludeDetails);
    // These are recomputed for every copy, even when the changed attribute plays no part in them,
    // so each with-call costs two superclass default calls.
    this.queryParams = initializer.getQueryParams();
    this.bodyParams = initializer.getBodyParams();
    this.initializer = null;
  }

  /**
   * Instance field initializers run before either constructor body, so initializer already exists
   * when the constructors seed it. It is volatile so that a thread reading an accessor sees either
   * the Initializer or the finished fields after it is nulled. It is transient so Java
   * serialization never carries it.
   */
  private transient volatile Initializer initializer = new Initializer();

  /**
   * Resolves derived attributes during construction and detects cycles between their initializers.
   */
  final class Initializer {
    private TimePeriod period;
    private int periodState;
    private boolean isLegacy;
    private int isLegacyState;
    private boolean withContentTypeIncludeDetails;
    private int withContentTypeIncludeDetailsState;
    private List<QueryParam2> queryParams;
    private int queryParamsState;
    private List<QueryParam2> bodyParams;
    private int bodyParamsState;

    private Initializer() {
    }

    TimePeriod getPeriod() {
      // STATE_INITIALIZING here means a superclass default for period has, directly or through
      // other accessors, asked for period again while it was still being resolved. The cycle is
      // reported as a BuildException instead of recursing until the stack overflows.
      if (periodState == STATE_INITIALIZING) throw new BuildException(describeCycle());
      if (periodState == STATE_UNINITIALIZED) {
        // The state is marked before the superclass call, which is what lets a re-entrant call
        // detect the cycle.
        periodState = STATE_INITIALIZING;
        // The superclass default must yield a non-null period. A null makes construction fail with
        // NullPointerException naming "period".
        this.period = Objects.requireNonNull(PagesRequest.super.getPeriod(), "period");
        periodState = STATE_INITIALIZED;
      }
      return this.period;
    }

    /**
     * A seeded value counts as resolved, so getPeriod() never calls the superclass default
     * afterwards.
     */
    void setPeriod(TimePeriod period) {
      this.period = period;
      periodState = STATE_INITIALIZED;
    }

    boolean getIsLegacy() {
      if (isLegacyState == STATE_INITIALIZING) throw new BuildException(describeCycle());
      if (isLegacyState == STATE_UNINITIALIZED) {
        isLegacyState = STATE_INITIALIZING;
        this.isLegacy = PagesRequest.super.getIsLegacy();
        isLegacyState = STATE_INITIALIZED;
      }
      return this.isLegacy;
    }

    void setIsLegacy(boolean isLegacy) {
      this.isLegacy = isLegacy;
      isLegacyState = STATE_INITIALIZED;
    }

    boolean getWithContentTypeIncludeDetails() {
      if (withContentTypeIncludeDetailsState == STATE_INITIALIZING) throw new BuildException(describeCycle());
      if (withContentTypeIncludeDetailsState == STATE_UNINITIALIZED) {
        withContentTypeIncludeDetailsState = STATE_INITIALIZING;
        this.withContentTypeIncludeDetails = PagesRequest.super.isIncludeContentTypeDetails();
        withContentTypeIncludeDetailsState = STATE_INITIALIZED;
      }
      return this.withContentTypeIncludeDetails;
    }

    void setWithContentTypeIncludeDetails(boolean withContentTypeIncludeDetails) {
      this.withContentTypeIncludeDetails = withContentTypeIncludeDetails;
      withContentTypeIncludeDetailsState = STATE_INITIALIZED;
    }

    /**
     * queryParams has no setter here. It is always derived from the superclass default and must be
     * non-null.
     */
    List<QueryParam2> getQueryParams() {
      if (queryParamsState == STATE_INITIALIZING) throw new BuildException(describeCycle());
      if (queryParamsState == STATE_UNINITIALIZED) {
        queryParamsState = STATE_INITIALIZING;
        this.queryParams = Objects.requireNonNull(PagesRequest.super.getQueryParams(), "queryParams");
        queryParamsState = STATE_INITIALIZED;
      }
      return this.queryParams;
    }

    List<QueryParam2> getBodyParams() {
      if (bodyParamsState == STATE_INITIALIZING) throw new BuildException(describeCycle());
      if (bodyParamsState == STATE_UNINITIALIZED) {
        bodyParamsState = STATE_INITIALIZING;
        // bodyParams is taken from the superclass getDimensionParams(). A null result fails with
        // NullPointerException naming "bodyParams".
        this.bodyParams = Objects.requireNonNull(PagesRequest.super.getDimensionParams(), "bodyParams");
        bodyParamsState = STATE_INITIALIZED;
      }
      return this.bodyParams;
    }

    /**
     * Every attribute still marked INITIALIZING is listed, so the message names the whole chain in
     * the cycle, for example "...form cycle[period, queryParams]".
     */
    private String describeCycle() {
      List<String> initializing = new ArrayList<String>();
      if (periodState == STATE_INITIALIZING) initializing.add("period");
      if (isLegacyState == STATE_INITIALIZING) initializing.add("isLegacy");
      if (withContentTypeIncludeDetailsState == STATE_INITIALIZING) initializing.add("withContentTypeIncludeDetails");
      if (queryParamsState == STATE_INITIALIZING) initializing.add("queryParams");
      if (bodyParamsState == STATE_INITIALIZING) initializing.add("bodyParams");
      return "Cannot build PagesRequest, attribute initializers form cycle" + initializing;
    }
  }

  /**
   * This is the request builder for pages breakdown.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * STATE_UNINITIALIZED is 0, the default of an int field, so a new Initializer starts with every
   * attribute unresolved without any explicit assignment.
   */
  private static final int STATE_INITIALIZING = -1;
  private static final int STATE_UNINITIALIZED = 0;
  private static final int STATE_INITIALIZED = 1;
  /**
   * Returns the value of the {@link #getPortalId() portalId} attribute.
   *
   * @return The portalId
   */
  @Override
  @JsonProperty
  public int getPortalId() {
    return portalId;
  }

  /**
   * Returns the value of the {@link #getStart() start} attribute.
   *
   * @return The start
   */
  @Override
  @JsonProperty
  public Optional<LocalDate> getStart() {
    // A null field is exposed as Optional.empty(), never as null.
    return Optional.ofNullable(start);
  }

  /**
   * Returns the value of the {@link #getEnd() end} attribute.
   *
   * @return The end
   */
  @Override
  @JsonProperty
  public Optional<LocalDate> getEnd() {
    return Optional.ofNullable(end);
  }

  /**
   * Returns the value of the {@link #getLimit() limit} attribute.
   *
   * @return The limit
   */
  @Override
  @JsonProperty
  public Optional<Integer> getLimit() {
    return Optional.ofNullable(limit);
  }

  /**
   * Returns the value of the {@link #getOffset() offset} attribute.
   *
   * @return The offset
   */
  @Override
  @JsonProperty
  public Optional<Integer> getOffset() {
    return Optional.ofNullable(offset);
  }

  /**
   * Returns the value of the {@link #getSort() sort} attribute.
   *
   * @return The sort
   */
  @Override
  @JsonProperty
  public Optional<Metric2> getSort() {
    return Optional.ofNullable(sort);
  }

  /**
   * Returns the value of the {@link #getSortDirection() sortDirection} attribute.
   *
   * @return The sortDirection
   */
  @Override
  @JsonProperty
  public Optional<SortDirection> getSortDirection() {
    return Optional.ofNullable(sortDir);
  }

  /**
   * Returns the value of the {@link #getSearch() search} attribute.
   *
   * @return The search
   */
  @Override
  @JsonProperty
  public Optional<String> getSearch() {
    return Optional.ofNullable(search);
  }

  /**
   * Returns the value of the {@link #getIncludeRawViews() includeRawViews} attribute.
   *
   * @return The includeRawViews
   */
  @Override
  @JsonProperty
  public Optional<Boolean> getIncludeRawViews() {
    return Optional.ofNullable(requireRawViews);
  }

  /**
   * Returns the value of the {@link #getIncludeOverallBreakdown() includeOverallBreakdown} attribute.
   *
   * @return The includeOverallBreakdown
   */
  @Override
  @JsonProperty
  public Optional<Boolean> getIncludeOverallBreakdown() {
    return Optional.ofNullable(includeOverallBreakdown);
  }

  /**
   * Returns the value of the {@link #getIncludeDeleted() includeDeleted} attribute.
   *
   * @return The includeDeleted
   */
  @Override
  @JsonProperty
  public Optional<Boolean> getIncludeDeleted() {
    return Optional.ofNullable(includeDeleted);
  }

  /**
   * Returns the value of the {@link #getIncludeEmptyBreakdowns() includeEmptyBreakdowns} attribute.
   *
   * @return The includeEmptyBreakdowns
   */
  @Override
  @JsonProperty
  public Optional<Boolean> getIncludeEmptyBreakdowns() {
    return Optional.ofNullable(includeEmptyBreakdowns);
  }

  /**
   * Returns the value of the {@link #getOriginalReportType() originalReportType} attribute.
   *
   * @return The originalReportType
   */
  @Override
  @JsonProperty
  public Optional<ReportType> getOriginalReportType() {
    return Optional.ofNullable(reportType);
  }

  /**
   * Returns the value of the {@link #getMergedReportType() mergedReportType} attribute.
   *
   * @return The mergedReportType
   */
  @Override
  @JsonProperty
  public Optional<ReportType> getMergedReportType() {
    return Optional.ofNullable(mergedReportType);
  }

  /**
   * Returns the value of the {@link #getPageIds() pageIds} attribute.
   *
   * @return The pageIds
   */
  @Override
  @JsonProperty
  public List<String> getPageIds() {
    // The list is returned without copying. It is unmodifiable, so callers cannot change the
    // instance through it.
    return pageIds;
  }

  /**
   * Returns the value of the {@link #getContentType() contentType} attribute.
   *
   * @return The contentType
   */
  @Override
  @JsonProperty
  public Optional<ContentType2> getContentType() {
    return Optional.ofNullable(contentType);
  }

  /**
   * Returns the value of the {@link #getDimensionIds() urls} attribute.
   *
   * @return The urls
   */
  @Override
  @JsonProperty
  public List<String> getDimensionIds() {
    return urls;
  }

  /**
   * Returns the value of the {@link #getPeriod() period} attribute.
   *
   * @return The period
   */
  @Override
  @JsonProperty
  public TimePeriod getPeriod() {
    // The volatile field is read once into a local so that the null check and the call use the
    // same reference even if construction finishes in between.
    Initializer initializer = this.initializer;
    return initializer != null
        ? initializer.getPeriod()
        : this.period;
  }

  /**
   * Returns the value of the {@link #getIsLegacy() isLegacy} attribute.
   *
   * @return The isLegacy
   */
  @Override
  @JsonProperty
  public boolean getIsLegacy() {
    Initializer initializer = this.initializer;
    return initializer != null
        ? initializer.getIsLegacy()
        : this.isLegacy;
  }

  /**
   * Returns the value of the {@link #isIncludeContentTypeDetails() withContentTypeIncludeDetails} attribute.
   *
   * @return The withContentTypeIncludeDetails
   */
  @Override
  @JsonProperty
  public boolean isIncludeContentTypeDetails() {
    Initializer initializer = this.initializer;
    return initializer != null
        ? initializer.getWithContentTypeIncludeDetails()
        : this.withContentTypeIncludeDetails;
  }

  /**
   * Returns the value of the {@link #getQueryParams() queryParams} attribute.
   *
   * @return The queryParams
   */
  @Override
  @JsonProperty
  public List<QueryParam2> getQueryParams() {
    Initializer initializer = this.initializer;
    return initializer != null
        ? initializer.getQueryParams()
        : this.queryParams;
  }

  /**
   * Returns the value of the {@link #getDimensionParams() bodyParams} attribute.
   *
   * @return The bodyParams
   */
  @Override
  @JsonProperty
  public List<QueryParam2> getDimensionParams() {
    Initializer initializer = this.initializer;
    return initializer != null
        ? initializer.getBodyParams()
        : this.bodyParams;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PagesRequest#getPortalId() portalId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param portalId A new value for portalId
   * @return A modified copy of the {@code this} object
   */
  public final PagesRequest withPortalId(int portalId) {
    // An unchanged portalId returns this and skips finish.
    if (this.portalId == portalId) return this;
    final PagesRequest newValue = new PagesRequest(
        portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.requireRawViews,
        this.includeOverallBreakdown,
        this.includeDeleted,
        this.includeEmptyBreakdowns,
        this.reportType,
        this.mergedReportType,
        this.pageIds,
        this.contentType,
        this.urls,
        this.period,
        this.isLegacy,
        this.withContentTypeIncludeDetails);
    return finish(newValue);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link PagesRequest#getStart() start} attribute.
   * A reference check used to prevent copying of the same value by returning {@code this}.
   * @param start The value for start
   * @return A modified copy of {@code this} object
   */
  public final PagesRequest withStart(@Nullable LocalDate start) {
    @Nullable LocalDate newValue = start;
    // The test is identity, so an equal but distinct LocalDate still produces a new instance and
    // runs finish again.
    if (this.start == newValue) return this;
    final PagesRequest newValue2 = new PagesRequest(
        this.portalId,
        newValue,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.requireRawViews,
        this.includeOverallBreakdown,
        this.includeDeleted,
        this.includeEmptyBreakdowns,
        this.reportType,
        this.mergedReportType,
        this.pageIds,
        this.contentType,
        this.urls,
        this.period,
        this.isLegacy,
        this.withContentTypeIncludeDetails);
    return finish(newValue2);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link PagesRequest#getStart() start} attribute.
   * A reference check used to prevent copying of the same value by returning {@code this}.
   * Note, that {@code null} will be be assigned to new value for start if the optional is missing.
   * @param start The value for start
   * @return A modified copy of {@code this} object
   */
  public final PagesRequest withStart(Optional<LocalDate> start) {
    @Nullable LocalDate newValue = start.orElse(null);
    // An empty Optional clears start. The identity test returns this only when both values are the
    // same object or both are null.
    if (this.start == newValue) return this;
    final PagesRequest newValue2 = new PagesRequest(
        this.portalId,
        newValue,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.requireRawViews,
        this.includeOverallBreakdown,
        this.includeDeleted,
        this.includeEmptyBreakdowns,
        this.reportType,
        this.mergedReportType,
        this.pageIds,
        this.contentType,
        this.urls,
        this.period,
        this.isLegacy,
        this.withContentTypeIncludeDetails);
    return finish(newValue2);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link PagesRequest#getEnd() end} attribute.
   * A reference check used to prevent copying of the same value by returning {@code this}.
   * @param end The value for end
   * @return A modified copy of {@code this} object
   */
  public final PagesRequest withEnd(@Nullable LocalDate end) {
    @Nullable LocalDate newValue = end;
    if (this.end == newValue) return this;
    final PagesRequest newValue2 = new PagesRequest(
        this.portalId,
        this.start,
        newValue,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.requireRawViews,
        this.includeOverallBreakdown,
        this.includeDeleted,
        this.includeEmptyBreakdowns,
        this.reportType,
        this.mergedReportType,
        this.pageIds,
        this.contentType,
        this.urls,
        this.period,
        this.isLegacy,
        this.withContentTypeIncludeDetails);
    return finish(newValue2);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link PagesRequest#getEnd() end} attribute.
   * A reference check used to prevent copying of the same value by returning {@code this}.
   * Note, that {@code null} will be be assigned to new value for end if the optional is missing.
   * @param end The value for end
   * @return A modified copy of {@code this} object
   */
  public final PagesRequest withEnd(Optional<LocalDate> end) {
    @Nullable LocalDate newValue = end.orElse(null);
    if (this.end == newValue) return this;
    final PagesRequest newValue2 = new PagesRequest(
        this.portalId,
        this.start,
        newValue,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.requireRawViews,
        this.includeOverallBreakdown,
        this.includeDeleted,
        this.includeEmptyBreakdowns,
        this.reportType,
        this.mergedReportType,
        this.pageIds,
        this.contentType,
        this.urls,
        this.period,
        this.isLegacy,
        this.withContentTypeIncludeDetails);
    return finish(newValue2);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link PagesRequest#getLimit() limit} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param limit The value for limit
   * @return A modified copy of {@code this} object
   */
  public final PagesRequest withLimit(@Nullable Integer limit) {
    @Nullable Integer newValue = limit;
    // Value equality is used here, so an equal Integer returns this.
    if (Objects.equals(this.limit, newValue)) return this;
    final PagesRequest newValue2 = new PagesRequest(
        this.portalId,
        this.start,
        this.end,
        newValue,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.requireRawViews,
        this.includeOverallBreakdown,
        this.includeDeleted,
        this.includeEmptyBreakdowns,
        this.reportType,
        this.mergedReportType,
        this.pageIds,
        this.contentType,
        this.urls,
        this.period,
        this.isLegacy,
        this.withContentTypeIncludeDetails);
    return finish(newValue2);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link PagesRequest#getLimit() limit} attribute.
   * A value equality check used to prevent copying of the same value by returning {@code this}.
   * Note, that {@code null} will be be assigned to new value for limit if the optional is missing.
   * @param limit The value for limit
   * @return A modified copy of {@code this} object
   */
  public final PagesRequest withLimit(Optional<Integer> limit) {
    @Nullable Integer newValue = limit.orElse(null);
    if (Objects.equals(this.limit, newValue)) return this;
    final PagesRequest newValue2 = new PagesRequest(
        this.portalId,
        this.start,
        this.end,
        newValue,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.requireRawViews,
        this.includeOverallBreakdown,
        this.includeDeleted,
        this.includeEmptyBreakdowns,
        this.reportType,
        this.mergedReportType,
        this.pageIds,
        this.contentType,
        this.urls,
        this.period,
        this.isLegacy,
        this.withContentTypeIncludeDetails);
    return finish(newValue2);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link PagesRequest#getOffset() offset} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param offset The value for offset
   * @return A modified copy of {@code this} object
   */
  public final PagesRequest withOffset(@Nullable Integer offset) {
    @Nullable Integer newValue = offset;
    if (Objects.equals(this.offset, newValue)) return this;
    final PagesRequest newValue2 = new PagesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        newValue,
        this.sort,
        this.sortDir,
        this.search,
        this.requireRawViews,
        this.includeOverallBreakdown,
        this.includeDeleted,
        this.includeEmptyBreakdowns,
        this.reportType,
        this.mergedReportType,
        this.pageIds,
        this.contentType,
        this.urls,
        this.period,
        this.isLegacy,
        this.withContentTypeIncludeDetails);
    return finish(newValue2);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link PagesRequest#getOffset() offset} attribute.
   * A value equality check used to prevent copying of the same value by returning {@code this}.
   * Note, that {@code null} will be be assigned to new value for offset if the optional is missing.
   * @param offset The value for offset
   * @return A modified copy of {@code this} object
   */
  public final PagesRequest withOffset(Optional<Integer> offset) {
    @Nullable Integer newValue = offset.orElse(null);
    if (Objects.equals(this.offset, newValue)) return this;
    final PagesRequest newValue2 = new PagesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        newValue,
        this.sort,
        this.sortDir,
        this.search,
        this.requireRawViews,
        this.includeOverallBreakdown,
        this.includeDeleted,
        this.includeEmptyBreakdowns,
        this.reportType,
        this.mergedReportType,
        this.pageIds,
        this.contentType,
        this.urls,
        this.period,
        this.isLegacy,
        this.withContentTypeIncludeDetails);
    return finish(newValue2);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link PagesRequest#getSort() sort} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param sort The value for sort
   * @return A modified copy of {@code this} object
   */
  public final PagesRequest withSort(@Nullable Metric2 sort) {
    @Nullable Metric2 newValue = sort;
    if (Objects.equals(this.sort, newValue)) return this;
    final PagesRequest newValue2 = new PagesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        newValue,
        this.sortDir,
        this.search,
        this.requireRawViews,
        this.includeOverallBreakdown,
        this.includeDeleted,
        this.includeEmptyBreakdowns,
        this.reportType,
        this.mergedReportType,
        this.pageIds,
        this.contentType,
        this.urls,
        this.period,
        this.isLegacy,
        this.withContentTypeIncludeDetails);
    return finish(newValue2);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link PagesRequest#getSort() sort} attribute.
   * A value equality check used to prevent copying of the same value by returning {@code this}.
   * Note, that {@code null} will be be assigned to new value for sort if the optional is missing.
   * @param sort The value for sort
   * @return A modified copy of {@code this} object
   */
  public final PagesRequest withSort(Optional<Metric2> sort) {
    @Nullable Metric2 newValue = sort.orElse(null);
    if (Objects.equals(this.sort, newValue)) return this;
    final PagesRequest newValue2 = new PagesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        newValue,
        this.sortDir,
        this.search,
        this.requireRawViews,
        this.includeOverallBreakdown,
        this.includeDeleted,
        this.includeEmptyBreakdowns,
        this.reportType,
        this.mergedReportType,
        this.pageIds,
        this.contentType,
        this.urls,
        this.period,
        this.isLegacy,
        this.withContentTypeIncludeDetails);
    return finish(newValue2);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link PagesRequest#getSortDirection() sortDirection} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param sortDirection The value for sortDirection
   * @return A modified copy of {@code this} object
   */
  public final PagesRequest withSortDir(@Nullable SortDirection sortDirection) {
    @Nullable SortDirection newValue = sortDirection;
    if (Objects.equals(this.sortDir, newValue)) return this;
    final PagesRequest newValue2 = new PagesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        newValue,
        this.search,
        this.requireRawViews,
        this.includeOverallBreakdown,
        this.includeDeleted,
        this.includeEmptyBreakdowns,
        this.reportType,
        this.mergedReportType,
        this.pageIds,
        this.contentType,
        this.urls,
        this.period,
        this.isLegacy,
        this.withContentTypeIncludeDetails);
    return finish(newValue2);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link PagesRequest#getSortDirection() sortDirection} attribute.
   * A value equality check used to prevent copying of the same value by returning {@code this}.
   * Note, that {@code null} will be be assigned to new value for sortDirection if the optional is missing.
   * @param sortDirection The value for sortDirection
   * @return A modified copy of {@code this} object
   */
  public final PagesRequest withSortDir(Optional<SortDirection> sortDirection) {
    @Nullable SortDirection newValue = sortDirection.orElse(null);
    if (Objects.equals(this.sortDir, newValue)) return this;
    final PagesRequest newValue2 = new PagesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        newValue,
        this.search,
        this.requireRawViews,
        this.includeOverallBreakdown,
        this.includeDeleted,
        this.includeEmptyBreakdowns,
        this.reportType,
        this.mergedReportType,
        this.pageIds,
        this.contentType,
        this.urls,
        this.period,
        this.isLegacy,
        this.withContentTypeIncludeDetails);
    return finish(newValue2);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link PagesRequest#getSearch() search} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param search The value for search
   * @return A modified copy of {@code this} object
   */
  public final PagesRequest withSearch(@Nullable String search) {
    @Nullable String newValue = search;
    if (Objects.equals(this.search, newValue)) return this;
    final PagesRequest newValue2 = new PagesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        newValue,
        this.requireRawViews,
        this.includeOverallBreakdown,
        this.includeDeleted,
        this.includeEmptyBreakdowns,
        this.reportType,
        this.mergedReportType,
        this.pageIds,
        this.contentType,
        this.urls,
        this.period,
        this.isLegacy,
        this.withContentTypeIncludeDetails);
    return finish(newValue2);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link PagesRequest#getSearch() search} attribute.
   * A value equality check used to prevent copying of the same value by returning {@code this}.
   * Note, that {@code null} will be be assigned to new value for search if the optional is missing.
   * @param search The value for search
   * @return A modified copy of {@code this} object
   */
  public final PagesRequest withSearch(Optional<String> search) {
    @Nullable String newValue = search.orElse(null);
    if (Objects.equals(this.search, newValue)) return this;
    final PagesRequest newValue2 = new PagesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        newValue,
        this.requireRawViews,
        this.includeOverallBreakdown,
        this.includeDeleted,
        this.includeEmptyBreakdowns,
        this.reportType,
        this.mergedReportType,
        this.pageIds,
        this.contentType,
        this.urls,
        this.period,
        this.isLegacy,
        this.withContentTypeIncludeDetails);
    return finish(newValue2);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link PagesRequest#getIncludeRawViews() includeRawViews} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param requireRawViews The value for includeRawViews
   * @return A modified copy of {@code this} object
   */
  public final PagesRequest withRequireRawViews(@Nullable Boolean requireRawViews) {
    @Nullable Boolean newValue = requireRawViews;
    if (Objects.equals(this.requireRawViews, newValue)) return this;
    final PagesRequest newValue2 = new PagesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        newValue,
        this.includeOverallBreakdown,
        this.includeDeleted,
        this.includeEmptyBreakdowns,
        this.reportType,
        this.mergedReportType,
        this.pageIds,
        this.contentType,
        this.urls,
        this.period,
        this.isLegacy,
        this.withContentTypeIncludeDetails);
    return finish(newValue2);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link PagesRequest#getIncludeRawViews() includeRawViews} attribute.
   * A value equality check used to prevent copying of the same value by returning {@code this}.
   * Note, that {@code null} will be be assigned to new value for includeRawViews if the optional is missing.
   * @param requireRawViews The value for includeRawViews
   * @return A modified copy of {@code this} object
   */
  public final PagesRequest withRequireRawViews(Optional<Boolean> requireRawViews) {
    @Nullable Boolean newValue = requireRawViews.orElse(null);
    if (Objects.equals(this.requireRawViews, newValue)) return this;
    final PagesRequest newValue2 = new PagesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        newValue,
        this.includeOverallBreakdown,
        this.includeDeleted,
        this.includeEmptyBreakdowns,
        this.reportType,
        this.mergedReportType,
        this.pageIds,
        this.contentType,
        this.urls,
        this.period,
        this.isLegacy,
        this.withContentTypeIncludeDetails);
    return finish(newValue2);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link PagesRequest#getIncludeOverallBreakdown() includeOverallBreakdown} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param includeOverallBreakdown The value for includeOverallBreakdown
   * @return A modified copy of {@code this} object
   */
  public final PagesRequest withIncludeOverallBreakdown(@Nullable Boolean includeOverallBreakdown) {
    @Nullable Boolean newValue = includeOverallBreakdown;
    if (Objects.equals(this.includeOverallBreakdown, newValue)) return this;
    final PagesRequest newValue2 = new PagesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.requireRawViews,
        newValue,
        this.includeDeleted,
        this.includeEmptyBreakdowns,
        this.reportType,
        this.mergedReportType,
        this.pageIds,
        this.contentType,
        this.urls,
        this.period,
        this.isLegacy,
        this.withContentTypeIncludeDetails);
    return finish(newValue2);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link PagesRequest#getIncludeOverallBreakdown() includeOverallBreakdown} attribute.
   * A value equality check used to prevent copying of the same value by returning {@code this}.
   * Note, that {@code null} will be be assigned to new value for includeOverallBreakdown if the optional is missing.
   * @param includeOverallBreakdown The value for includeOverallBreakdown
   * @return A modified copy of {@code this} object
   */
  public final PagesRequest withIncludeOverallBreakdown(Optional<Boolean> includeOverallBreakdown) {
    @Nullable Boolean newValue = includeOverallBreakdown.orElse(null);
    if (Objects.equals(this.includeOverallBreakdown, newValue)) return this;
    final PagesRequest newValue2 = new PagesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.requireRawViews,
        newValue,
        this.includeDeleted,
        this.includeEmptyBreakdowns,
        this.reportType,
        this.mergedReportType,
        this.pageIds,
        this.contentType,
        this.urls,
        this.period,
        this.isLegacy,
        this.withContentTypeIncludeDetails);
    return finish(newValue2);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link PagesRequest#getIncludeDeleted() includeDeleted} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param includeDeleted The value for includeDeleted
   * @return A modified copy of {@code this} object
   */
  public final PagesRequest withIncludeDeleted(@Nullable Boolean includeDeleted) {
    @Nullable Boolean newValue = includeDeleted;
    if (Objects.equals(this.includeDeleted, newValue)) return this;
    final PagesRequest newValue2 = new PagesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.requireRawViews,
        this.includeOverallBreakdown,
        newValue,
        this.includeEmptyBreakdowns,
        this.reportType,
        this.mergedReportType,
        this.pageIds,
        this.contentType,
        this.urls,
        this.period,
        this.isLegacy,
        this.withContentTypeIncludeDetails);
    return finish(newValue2);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link PagesRequest#getIncludeDeleted() includeDeleted} attribute.
   * A value equality check used to prevent copying of the same value by returning {@code this}.
   * Note, that {@code null} will be be assigned to new value for includeDeleted if the optional is missing.
   * @param includeDeleted The value for includeDeleted
   * @return A modified copy of {@code this} object
   */
  public final PagesRequest withIncludeDeleted(Optional<Boolean> includeDeleted) {
    @Nullable Boolean newValue = includeDeleted.orElse(null);
    if (Objects.equals(this.includeDeleted, newValue)) return this;
    final PagesRequest newValue2 = new PagesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.requireRawViews,
        this.includeOverallBreakdown,
        newValue,
        this.includeEmptyBreakdowns,
        this.reportType,
        this.mergedReportType,
        this.pageIds,
        this.contentType,
        this.urls,
        this.period,
        this.isLegacy,
        this.withContentTypeIncludeDetails);
    return finish(newValue2);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link PagesRequest#getIncludeEmptyBreakdowns() includeEmptyBreakdowns} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param includeEmptyBreakdowns The value for includeEmptyBreakdowns
   * @return A modified copy of {@code this} object
   */
  public final PagesRequest withIncludeEmptyBreakdowns(@Nullable Boolean includeEmptyBreakdowns) {
    @Nullable Boolean newValue = includeEmptyBreakdowns;
    if (Objects.equals(this.includeEmptyBreakdowns, newValue)) return this;
    final PagesRequest newValue2 = new PagesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.requireRawViews,
        this.includeOverallBreakdown,
        this.includeDeleted,
        newValue,
        this.reportType,
        this.mergedReportType,
        this.pageIds,
        this.contentType,
        this.urls,
        this.period,
        this.isLegacy,
        this.withContentTypeIncludeDetails);
    return finish(newValue2);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link PagesRequest#getIncludeEmptyBreakdowns() includeEmptyBreakdowns} attribute.
   * A value equality check used to prevent copying of the same value by returning {@code this}.
   * Note, that {@code null} will be be assigned to new value for includeEmptyBreakdowns if the optional is missing.
   * @param includeEmptyBreakdowns The value for includeEmptyBreakdowns
   * @return A modified copy of {@code this} object
   */
  public final PagesRequest withIncludeEmptyBreakdowns(Optional<Boolean> includeEmptyBreakdowns) {
    @Nullable Boolean newValue = includeEmptyBreakdowns.orElse(null);
    if (Objects.equals(this.includeEmptyBreakdowns, newValue)) return this;
    final PagesRequest newValue2 = new PagesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.requireRawViews,
        this.includeOverallBreakdown,
        this.includeDeleted,
        newValue,
        this.reportType,
        this.mergedReportType,
        this.pageIds,
        this.contentType,
        this.urls,
        this.period,
        this.isLegacy,
        this.withContentTypeIncludeDetails);
    return finish(newValue2);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link PagesRequest#getOriginalReportType() originalReportType} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param reportType The value for originalReportType
   * @return A modified copy of {@code this} object
   */
  public final PagesRequest withReportType(@Nullable ReportType reportType) {
    @Nullable ReportType newValue = reportType;
    if (Objects.equals(this.reportType, newValue)) return this;
    final PagesRequest newValue2 = new PagesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.requireRawViews,
        this.includeOverallBreakdown,
        this.includeDeleted,
        this.includeEmptyBreakdowns,
        newValue,
        this.mergedReportType,
        this.pageIds,
        this.contentType,
        this.urls,
        this.period,
        this.isLegacy,
        this.withContentTypeIncludeDetails);
    return finish(newValue2);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link PagesRequest#getOriginalReportType() originalReportType} attribute.
   * A value equality check used to prevent copying of the same value by returning {@code this}.
   * Note, that {@code null} will be be assigned to new value for originalReportType if the optional is missing.
   * @param reportType The value for originalReportType
   * @return A modified copy of {@code this} object
   */
  public final PagesRequest withReportType(Optional<ReportType> reportType) {
    @Nullable ReportType newValue = reportType.orElse(null);
    if (Objects.equals(this.reportType, newValue)) return this;
    final PagesRequest newValue2 = new PagesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.requireRawViews,
        this.includeOverallBreakdown,
        this.includeDeleted,
        this.includeEmptyBreakdowns,
        newValue,
        this.mergedReportType,
        this.pageIds,
        this.contentType,
        this.urls,
        this.period,
        this.isLegacy,
        this.withContentTypeIncludeDetails);
    return finish(newValue2);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link PagesRequest#getMergedReportType() mergedReportType} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param mergedReportType The value for mergedReportType
   * @return A modified copy of {@code this} object
   */
  public final PagesRequest withMergedReportType(@Nullable ReportType mergedReportType) {
    @Nullable ReportType newValue = mergedReportType;
    if (Objects.equals(this.mergedReportType, newValue)) return this;
    final PagesRequest newValue2 = new PagesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.requireRawViews,
        this.includeOverallBreakdown,
        this.includeDeleted,
        this.includeEmptyBreakdowns,
        this.reportType,
        newValue,
        this.pageIds,
        this.contentType,
        this.urls,
        this.period,
        this.isLegacy,
        this.withContentTypeIncludeDetails);
    return finish(newValue2);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link PagesRequest#getMergedReportType() mergedReportType} attribute.
   * A value equality check used to prevent copying of the same value by returning {@code this}.
   * Note, that {@code null} will be be assigned to new value for mergedReportType if the optional is missing.
   * @param mergedReportType The value for mergedReportType
   * @return A modified copy of {@code this} object
   */
  public final PagesRequest withMergedReportType(Optional<ReportType> mergedReportType) {
    @Nullable ReportType newValue = mergedReportType.orElse(null);
    if (Objects.equals(this.mergedReportType, newValue)) return this;
    final PagesRequest newValue2 = new PagesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.requireRawViews,
        this.includeOverallBreakdown,
        this.includeDeleted,
        this.includeEmptyBreakdowns,
        this.reportType,
        newValue,
        this.pageIds,
        this.contentType,
        this.urls,
        this.period,
        this.isLegacy,
        this.withContentTypeIncludeDetails);
    return finish(newValue2);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PagesRequest#getPageIds() pageIds}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final PagesRequest withPageIds(String... elements) {
    // The varargs form always builds a new instance, even for the same elements. A null element
    // throws NullPointerException.
    List<String> newValue = unmodifiableCopy(false, copyNonNull(Arrays.asList(elements), true, false));
    final PagesRequest newValue2 = new PagesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.requireRawViews,
        this.includeOverallBreakdown,
        this.includeDeleted,
        this.includeEmptyBreakdowns,
        this.reportType,
        this.mergedReportType,
        newValue,
        this.contentType,
        this.urls,
        this.period,
        this.isLegacy,
        this.withContentTypeIncludeDetails);
    return finish(newValue2);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PagesRequest#getPageIds() pageIds}.
   * A reference check used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final PagesRequest withPageIds(Iterable<String> elements) {
    // Identity holds only when the argument is this instance's own list, such as the result of
    // getPageIds(). An equal list from elsewhere is still copied.
    if (this.pageIds == elements) return this;
    // copyNonNull already produced a fresh list, so unmodifiableCopy wraps it without a second
    // copy.
    List<String> newValue = unmodifiableCopy(false, copyNonNull(elements, true, false));
    final PagesRequest newValue2 = new PagesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.requireRawViews,
        this.includeOverallBreakdown,
        this.includeDeleted,
        this.includeEmptyBreakdowns,
        this.reportType,
        this.mergedReportType,
        newValue,
        this.contentType,
        this.urls,
        this.period,
        this.isLegacy,
        this.withContentTypeIncludeDetails);
    return finish(newValue2);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link PagesRequest#getContentType() contentType} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param contentType The value for contentType
   * @return A modified copy of {@code this} object
   */
  public final PagesRequest withContentType(@Nullable ContentType2 contentType) {
    @Nullable ContentType2 newValue = contentType;
    if (Objects.equals(this.contentType, newValue)) return this;
    final PagesRequest newValue2 = new PagesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.requireRawViews,
        this.includeOverallBreakdown,
        this.includeDeleted,
        this.includeEmptyBreakdowns,
        this.reportType,
        this.mergedReportType,
        this.pageIds,
        newValue,
        this.urls,
        this.period,
        this.isLegacy,
        this.withContentTypeIncludeDetails);
    return finish(newValue2);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link PagesRequest#getContentType() contentType} attribute.
   * A value equality check used to prevent copying of the same value by returning {@code this}.
   * Note, that {@code null} will be be assigned to new value for contentType if the optional is missing.
   * @param contentType The value for contentType
   * @return A modified copy of {@code this} object
   */
  public final PagesRequest withContentType(Optional<ContentType2> contentType) {
    @Nullable ContentType2 newValue = contentType.orElse(null);
    if (Objects.equals(this.contentType, newValue)) return this;
    final PagesRequest newValue2 = new PagesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.requireRawViews,
        this.includeOverallBreakdown,
        this.includeDeleted,
        this.includeEmptyBreakdowns,
        this.reportType,
        this.mergedReportType,
        this.pageIds,
        newValue,
        this.urls,
        this.period,
        this.isLegacy,
        this.withContentTypeIncludeDetails);
    return finish(newValue2);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PagesRequest#getDimensionIds() urls}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final PagesRequest withUrls(String... elements) {
    List<String> newValue = unmodifiableCopy(false, copyNonNull(Arrays.asList(elements), true, false));
    final PagesRequest newValue2 = new PagesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.requireRawViews,
        this.includeOverallBreakdown,
        this.includeDeleted,
        this.includeEmptyBreakdowns,
        this.reportType,
        this.mergedReportType,
        this.pageIds,
        this.contentType,
        newValue,
        this.period,
        this.isLegacy,
        this.withContentTypeIncludeDetails);
    return finish(newValue2);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PagesRequest#getDimensionIds() urls}.
   * A reference check used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final PagesRequest withUrls(Iterable<String> elements) {
    // The same identity rule applies: only passing back getDimensionIds() returns this.
    if (this.urls == elements) return this;
    List<String> newValue = unmodifiableCopy(false, copyNonNull(elements, true, false));
    final PagesRequest newValue2 = new PagesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.requireRawViews,
        this.includeOverallBreakdown,
        this.includeDeleted,
        this.includeEmptyBreakdowns,
        this.reportType,
        this.mergedReportType,
        this.pageIds,
        this.contentType,
        newValue,
        this.period,
        this.isLegacy,
        this.withContentTypeIncludeDetails);
    return finish(newValue2);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PagesRequest#getPeriod() period} attribute.
   * A reference check used to prevent copying of the same value by returning {@code this}.
   * @param period A new value for period
   * @return A modified copy of the {@code this} object
   */
  public final PagesRequest withPeriod(TimePeriod period) {
    // Identity is tested before the null check. Since the current period is never null, a null
    // argument always reaches requireNonNull and throws.
    if (this.period == period) return this;
    final TimePeriod newValue = Objects.requireNonNull(period, "period");
    final PagesRequest newValue2 = new PagesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.requireRawViews,
        this.includeOverallBreakdown,
        this.includeDeleted,
        this.includeEmptyBreakdowns,
        this.reportType,
        this.mergedReportType,
        this.pageIds,
        this.contentType,
        this.urls,
        newValue,
        this.isLegacy,
        this.withContentTypeIncludeDetails);
    return finish(newValue2);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PagesRequest#getIsLegacy() isLegacy} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param isLegacy A new value for isLegacy
   * @return A modified copy of the {@code this} object
   */
  public final PagesRequest withIsLegacy(boolean isLegacy) {
    // Compared against the resolved field, so passing the value the superclass default produced
    // returns this.
    if (this.isLegacy == isLegacy) return this;
    final PagesRequest newValue2 = new PagesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.requireRawViews,
        this.includeOverallBreakdown,
        this.includeDeleted,
        this.includeEmptyBreakdowns,
        this.reportType,
        this.mergedReportType,
        this.pageIds,
        this.contentType,
        this.urls,
        this.period,
        isLegacy,
        this.withContentTypeIncludeDetails);
    return finish(newValue2);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PagesRequest#isIncludeContentTypeDetails() withContentTypeIncludeDetails} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param withContentTypeIncludeDetails A new value for withContentTypeIncludeDetails
   * @return A modified copy of the {@code this} object
   */
  public final PagesRequest withWithContentTypeIncludeDetails(boolean withContentTypeIncludeDetails) {
    // As with isLegacy, the resolved field is the comparison point, so an unchanged value skips
    // both the copy and finish.
    if (this.withContentTypeIncludeDetails == withContentTypeIncludeDetails) return this;
    final PagesRequest newValue2 = new PagesRequest(
        this.portalId,
        this.start,
        this.end,
        this.limit,
        this.offset,
        this.sort,
        this.sortDir,
        this.search,
        this.requireRawViews,
        this.includeOverallBreakdown,
        this.includeDeleted,
        this.includeEmptyBreakdowns,
        this.reportType,
        this.mergedReportType,
        this.pageIds,
        this.contentType,
        this.urls,
        this.period,
        this.isLegacy,
        withContentTypeIncludeDetails);
    return finish(newValue2);
  }

  /**
   * This instance is equal to all instances of {@code PagesRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof PagesRequest
        && equalTo((PagesRequest) another);
  }

  private boolean equalTo(PagesRequest another) {
    // This also compares the derived queryParams and bodyParams. Period is never null after
    // construction, so calling equals on it directly cannot throw. The list comparisons follow the
    // List contract, so an empty list, a singleton and a wrapped list with the same elements
    // compare equal.
    return portalId == another.portalId
        && Objects.equals(start, another.start)
        && Objects.equals(end, another.end)
        && Objects.equals(limit, another.limit)
        && Objects.equals(offset, another.offset)
        && Objects.equals(sort, another.sort)
        && Objects.equals(sortDir, another.sortDir)
        && Objects.equals(search, another.search)
        && Objects.equals(requireRawViews, another.requireRawViews)
        && Objects.equals(includeOverallBreakdown, another.includeOverallBreakdown)
        && Objects.equals(includeDeleted, another.includeDeleted)
        && Objects.equals(includeEmptyBreakdowns, another.includeEmptyBreakdowns)
        && Objects.equals(reportType, another.reportType)
        && Objects.equals(mergedReportType, another.mergedReportType)
        && pageIds.equals(another.pageIds)
        && Objects.equals(contentType, another.contentType)
        && urls.equals(another.urls)
        && period.equals(another.period)
        && isLegacy == another.isLegacy
        && withContentTypeIncludeDetails == another.withContentTypeIncludeDetails
        && queryParams.equals(another.queryParams)
        && bodyParams.equals(another.bodyParams);
  }

  /**
   * Computes a hash code from attributes: {@code portalId}, {@code start}, {@code end}, {@code limit}, {@code offset}, {@code sort}, {@code sortDirection}, {@code search}, {@code includeRawViews}, {@code includeOverallBreakdown}, {@code includeDeleted}, {@code includeEmptyBreakdowns}, {@code originalReportType}, {@code mergedReportType}, {@code pageIds}, {@code contentType}, {@code urls}, {@code period}, {@code isLegacy}, {@code withContentTypeIncludeDetails}, {@code queryParams}, {@code bodyParams}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step is h * 17 + next, and int overflow wraps silently. Example: with portalId 7 the
    // first step gives 31 * 17 + 7 = 534, and a null start then gives 534 * 17 + 0 = 9078.
    int h = 31;
    h = h * 17 + portalId;
    h = h * 17 + Objects.hashCode(start);
    h = h * 17 + Objects.hashCode(end);
    h = h * 17 + Objects.hashCode(limit);
    h = h * 17 + Objects.hashCode(offset);
    h = h * 17 + Objects.hashCode(sort);
    h = h * 17 + Objects.hashCode(sortDir);
    h = h * 17 + Objects.hashCode(search);
    h = h * 17 + Objects.hashCode(requireRawViews);
    h = h * 17 + Objects.hashCode(includeOverallBreakdown);
    h = h * 17 + Objects.hashCode(includeDeleted);
    h = h * 17 + Objects.hashCode(includeEmptyBreakdowns);
    h = h * 17 + Objects.hashCode(reportType);
    h = h * 17 + Objects.hashCode(mergedReportType);
    h = h * 17 + pageIds.hashCode();
    h = h * 17 + Objects.hashCode(contentType);
    h = h * 17 + urls.hashCode();
    h = h * 17 + period.hashCode();
    h = h * 17 + Boolean.hashCode(isLegacy);
    h = h * 17 + Boolean.hashCode(withContentTypeIncludeDetails);
    h = h * 17 + queryParams.hashCode();
    h = h * 17 + bodyParams.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code PagesRequest} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Null optional attributes are left out entirely. portalId, both id lists, period, the two
    // flags and the derived params are always printed.
    StringBuilder builder = new StringBuilder("PagesRequest{");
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
    if (requireRawViews != null) {
      builder.append(", ");
      builder.append("requireRawViews=").append(requireRawViews);
    }
    if (includeOverallBreakdown != null) {
      builder.append(", ");
      builder.append("includeOverallBreakdown=").append(includeOverallBreakdown);
    }
    if (includeDeleted != null) {
      builder.append(", ");
      builder.append("includeDeleted=").append(includeDeleted);
    }
    if (includeEmptyBreakdowns != null) {
      builder.append(", ");
      builder.append("includeEmptyBreakdowns=").append(includeEmptyBreakdowns);
    }
    if (reportType != null) {
      builder.append(", ");
      builder.append("reportType=").append(reportType);
    }
    if (mergedReportType != null) {
      builder.append(", ");
      builder.append("mergedReportType=").append(mergedReportType);
    }
    builder.append(", ");
    builder.append("pageIds=").append(pageIds);
    if (contentType != null) {
      builder.append(", ");
      builder.append("contentType=").append(contentType);
    }
    builder.append(", ");
    builder.append("urls=").append(urls);
    builder.append(", ");
    builder.append("period=").append(period);
    builder.append(", ");
    builder.append("isLegacy=").append(isLegacy);
    builder.append(", ");
    builder.append("withContentTypeIncludeDetails=").append(withContentTypeIncludeDetails);
    builder.append(", ");
    builder.append("queryParams=").append(queryParams);
    builder.append(", ");
    builder.append("bodyParams=").append(bodyParams);
    builder.append("}");
    return builder.toString();
  }

  /**
   * Every built instance and every changed copy from a with-method passes through here:
   * checkMergedReportType runs first, then checkDates. A with-call that returns this unchanged skips
   * both.
   */
  private static PagesRequest finish(PagesRequest instance) {
    instance.checkMergedReportType();
    instance.checkDates();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link MergedReportAnalyticsQuery} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable PagesRequest instance
   */
  public static PagesRequest copyOf(MergedReportAnalyticsQuery instance) {
    // An existing PagesRequest is returned as is. Anything else is rebuilt through mergeFrom,
    // which always sets portalId, so build() cannot fail for it. A null period from the instance
    // throws NullPointerException.
    if (instance instanceof PagesRequest) {
      return (PagesRequest) instance;
    }
    return PagesRequest.builder()
        .mergeFrom(instance)
        .build();
  }
}
