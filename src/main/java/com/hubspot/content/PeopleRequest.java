package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import com.hubspot.content.AnalyticsRequest.Metric2;
import com.hubspot.content.AnalyticsRequest.QueryParam2;
import com.hubspot.content.AnalyticsRequest.SortDirection;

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
 * Immutable ReportTypeAnalyticsQuery. portalId, personType and source are required. The other
 * plain attributes are nullable and are exposed as Optional. Several accessors differ from their
 * attribute names: personType is getReportCategory, source is getReportType, sortDir is
 * getSortDirection, primaryBreakdown is getFirstDimension, and secondaryBreakdown is
 * getSecondDimension. vidsOnly, queryParams, bodyParams and sourcePath are derived once, at
 * construction, unless vidsOnly is given. Instances built or copied here pass through validate.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class PeopleRequest extends ReportTypeAnalyticsQuery {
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
  private final SortDirection sortDir;
  /**
   * Required. These are non-null in every instance, because the builder and the with* methods
   * reject null.
   */
  private final String personType;
  private final ReportType source;
  @Nullable
  private final String subdomain;
  @Nullable
  private final String pageId;
  @Nullable
  private final String primaryBreakdown;
  @Nullable
  private final String secondaryBreakdown;
  private final boolean vidsOnly;
  /**
   * Derived at construction and never null, because the initializer requires non-null results.
   */
  private final List<QueryParam2> queryParams;
  private final List<QueryParam2> bodyParams;
  private final String sourcePath;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;
  /**
   * Builder path. Plain attributes are assigned first, so the inherited defaults called below,
   * which may read them through this object's accessors, already see the final values. vidsOnly
   * goes to the initializer only when the builder had it set. Otherwise it comes from the
   * inherited isVidsOnly.
   */
  private PeopleRequest(PeopleRequest.Builder builder) {
    this.portalId = builder.portalId;
    this.start = builder.start;
    this.end = builder.end;
    this.limit = builder.limit;
    this.offset = builder.offset;
    this.sort = builder.sort;
    this.sortDir = builder.sortDir;
    this.personType = builder.personType;
    this.source = builder.source;
    this.subdomain = builder.subdomain;
    this.pageId = builder.pageId;
    this.primaryBreakdown = builder.primaryBreakdown;
    this.secondaryBreakdown = builder.secondaryBreakdown;
    if (builder.isVidsOnlySet()) {
      initializer.setVidsOnly(builder.vidsOnly);
    }
    // vidsOnly is resolved before the list and path attributes. Any of their defaults that read
    // isVidsOnly therefore get the settled value.
    this.vidsOnly = initializer.isVidsOnly();
    this.queryParams = initializer.getQueryParams();
    this.bodyParams = initializer.getBodyParams();
    this.sourcePath = initializer.getSourcePath();
    // From here on the accessors return the fields, and the initializer is not used again.
    this.initializer = null;
  }

  /**
   * Copy path used by the with* methods. vidsOnly is always passed in explicitly. queryParams,
   * bodyParams and sourcePath are never taken from the source instance; they are recomputed from
   * the new attribute values. For example, withStart with a new date reruns the inherited
   * getQueryParams against that date.
   */
  private PeopleRequest(int portalId, @Nullable LocalDate start, @Nullable LocalDate end, @Nullable Integer limit, @Nullable Integer offset, @Nullable Metric2 sort, @Nullable SortDirection sortDir, String personType, ReportType source, @Nullable String subdomain, @Nullable String pageId, @Nullable String primaryBreakdown, @Nullable String secondaryBreakdown, boolean vidsOnly) {
    this.portalId = portalId;
    this.start = start;
    this.end = end;
    this.limit = limit;
    this.offset = offset;
    this.sort = sort;
    this.sortDir = sortDir;
    this.personType = personType;
    this.source = source;
    this.subdomain = subdomain;
    this.pageId = pageId;
    this.primaryBreakdown = primaryBreakdown;
    this.secondaryBreakdown = secondaryBreakdown;
    this.vidsOnly = vidsOnly;
    // Fixes vidsOnly, so a copy never consults the inherited default for it.
    this.initializer.setVidsOnly(this.vidsOnly);
    this.queryParams = initializer.getQueryParams();
    this.bodyParams = initializer.getBodyParams();
    this.sourcePath = initializer.getSourcePath();
    this.initializer = null;
  }

  /**
   * Created by the field initializer, which Java runs before either constructor body, so both
   * constructors can use it even though it is declared below them. It exists only while a
   * constructor runs. Both set it to null at the end, and from then on the accessors read the
   * final fields directly. Being transient, it is never serialized. Being volatile, a reader sees
   * either the live helper or null.
   */
  private transient volatile PeopleRequest.AttributeInitializer initializer = new PeopleRequest.AttributeInitializer();

  /**
   * Computes the four derived attributes (vidsOnly, queryParams, bodyParams, sourcePath) from the
   * inherited default methods, each at most once. Each attribute has a state int: 0 means not yet
   * computed, -1 means being computed, and 1 means done. These match the STAGE constants above. It
   * serves only the constructing thread and does no locking.
   */
  final class AttributeInitializer {
    private boolean vidsOnly;
    private int vidsOnlyState;
    private List<QueryParam2> queryParams;
    private int queryParamsState;
    private List<QueryParam2> bodyParams;
    private int bodyParamsState;
    private String sourcePath;
    private int sourcePathState;

    private AttributeInitializer() {
    }

    /**
     * If an inherited default calls back into an accessor for an attribute that is still being
     * computed, the state is -1. A BuildException is then thrown instead of recursing without end.
     */
    boolean isVidsOnly() {
      if (this.vidsOnlyState == -1) {
        throw new BuildException(this.describeCycle());
      } else if (this.vidsOnlyState == 0) {
        // The attribute is marked as in progress before the inherited default is called, so a
        // re-entrant call for the same attribute is caught by the check above.
        this.vidsOnlyState = -1;
        this.vidsOnly = PeopleRequest.super.isVidsOnly();
        this.vidsOnlyState = 1;
      }

      return this.vidsOnly;
    }

    /**
     * An explicit value wins. State 1 means isVidsOnly never falls back to the inherited default.
     */
    void setVidsOnly(boolean vidsOnly) {
      this.vidsOnly = vidsOnly;
      this.vidsOnlyState = 1;
    }

    List<QueryParam2> getQueryParams() {
      if (this.queryParamsState == -1) {
        throw new BuildException(this.describeCycle());
      } else if (this.queryParamsState == 0) {
        this.queryParamsState = -1;
        // The inherited default must not return null. A null fails here with a
        // NullPointerException naming "queryParams". The same rule holds for bodyParams and
        // sourcePath below.
        this.queryParams = Objects.requireNonNull(PeopleRequest.super.getQueryParams(), "queryParams");
        this.queryParamsState = 1;
      }

      return this.queryParams;
    }

    List<QueryParam2> getBodyParams() {
      if (this.bodyParamsState == -1) {
        throw new BuildException(this.describeCycle());
      } else if (this.bodyParamsState == 0) {
        this.bodyParamsState = -1;
        // bodyParams is derived from getDimensionParams, not from a method named after the
        // attribute.
        this.bodyParams = Objects.requireNonNull(PeopleRequest.super.getDimensionParams(), "bodyParams");
        this.bodyParamsState = 1;
      }

      return this.bodyParams;
    }

    String getSourcePath() {
      if (this.sourcePathState == -1) {
        throw new BuildException(this.describeCycle());
      } else if (this.sourcePathState == 0) {
        this.sourcePathState = -1;
        // sourcePath is derived from getReportPath.
        this.sourcePath = Objects.requireNonNull(PeopleRequest.super.getReportPath(), "sourcePath");
        this.sourcePathState = 1;
      }

      return this.sourcePath;
    }

    /**
     * Lists every attribute currently in state -1. Example: suppose the inherited getReportPath
     * calls getQueryParams, and that default calls getReportPath again. Both are then in progress,
     * and the message ends with [queryParams, sourcePath].
     */
    private String describeCycle() {
      ArrayList<String> attributes = new ArrayList();
      if (this.vidsOnlyState == -1) {
        attributes.add("vidsOnly");
      }

      if (this.queryParamsState == -1) {
        attributes.add("queryParams");
      }

      if (this.bodyParamsState == -1) {
        attributes.add("bodyParams");
      }

      if (this.sourcePathState == -1) {
        attributes.add("sourcePath");
      }

      return "Cannot build PeopleRequest, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * @return The value of the {@code portalId} attribute
   */
  @Override
  @JsonProperty
  public int getPortalId() {
    return this.portalId;
  }

  /**
   * @return The value of the {@code start} attribute
   */
  @Override
  @JsonProperty
  public Optional<LocalDate> getStart() {
    return Optional.ofNullable(this.start);
  }

  /**
   * @return The value of the {@code end} attribute
   */
  @Override
  @JsonProperty
  public Optional<LocalDate> getEnd() {
    return Optional.ofNullable(this.end);
  }

  /**
   * @return The value of the {@code limit} attribute
   */
  @Override
  @JsonProperty
  public Optional<Integer> getLimit() {
    return Optional.ofNullable(this.limit);
  }

  /**
   * @return The value of the {@code offset} attribute
   */
  @Override
  @JsonProperty
  public Optional<Integer> getOffset() {
    return Optional.ofNullable(this.offset);
  }

  /**
   * @return The value of the {@code sort} attribute
   */
  @Override
  @JsonProperty
  public Optional<Metric2> getSort() {
    return Optional.ofNullable(this.sort);
  }

  /**
   * @return The value of the {@code sortDir} attribute
   */
  @Override
  @JsonProperty
  public Optional<SortDirection> getSortDirection() {
    return Optional.ofNullable(this.sortDir);
  }

  /**
   * @return The value of the {@code personType} attribute
   */
  @Override
  @JsonProperty
  public String getReportCategory() {
    return this.personType;
  }

  /**
   * @return The value of the {@code source} attribute
   */
  @Override
  @JsonProperty
  public ReportType getReportType() {
    return this.source;
  }

  /**
   * @return The value of the {@code subdomain} attribute
   */
  @Override
  @JsonProperty
  public Optional<String> getSubdomain() {
    return Optional.ofNullable(this.subdomain);
  }

  /**
   * @return The value of the {@code pageId} attribute
   */
  @Override
  @JsonProperty
  public Optional<String> getPageId() {
    return Optional.ofNullable(this.pageId);
  }

  /**
   * @return The value of the {@code primaryBreakdown} attribute
   */
  @Override
  @JsonProperty
  public Optional<String> getFirstDimension() {
    return Optional.ofNullable(this.primaryBreakdown);
  }

  /**
   * @return The value of the {@code secondaryBreakdown} attribute
   */
  @Override
  @JsonProperty
  public Optional<String> getSecondDimension() {
    return Optional.ofNullable(this.secondaryBreakdown);
  }

  /**
   * @return The value of the {@code vidsOnly} attribute
   */
  @Override
  @JsonProperty
  public boolean isVidsOnly() {
    // The volatile field is read once into a local. During construction it is non-null, and
    // derived values must go through the initializer. Afterwards it is null, and the field holds
    // the value. The single read keeps the null check and the call on the same object.
    PeopleRequest.AttributeInitializer initializerCopy = this.initializer;
    return initializerCopy != null ? initializerCopy.isVidsOnly() : this.vidsOnly;
  }

  /**
   * @return The value of the {@code queryParams} attribute
   */
  @Override
  @JsonProperty
  public List<QueryParam2> getQueryParams() {
    // Same single read as isVidsOnly. During construction this routes to the initializer, so cycle
    // detection applies to calls from inherited defaults.
    PeopleRequest.AttributeInitializer initializerCopy = this.initializer;
    return initializerCopy != null ? initializerCopy.getQueryParams() : this.queryParams;
  }

  /**
   * @return The value of the {@code bodyParams} attribute
   */
  @Override
  @JsonProperty
  public List<QueryParam2> getDimensionParams() {
    // The bodyParams attribute is exposed through getDimensionParams.
    PeopleRequest.AttributeInitializer initializerCopy = this.initializer;
    return initializerCopy != null ? initializerCopy.getBodyParams() : this.bodyParams;
  }

  /**
   * @return The value of the {@code sourcePath} attribute
   */
  @Override
  @JsonProperty
  public String getReportPath() {
    PeopleRequest.AttributeInitializer initializerCopy = this.initializer;
    return initializerCopy != null ? initializerCopy.getSourcePath() : this.sourcePath;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ReportTypeAnalyticsQuery#getPortalId() portalId} attribute.
   * A value strict bits equality used to compare attribute values.
   * @param value A new value for portalId
   * @return A modified copy of the {@code this} object
   */
  public final PeopleRequest withPortalId(int value) {
    // Primitive comparison. The same portalId returns this unchanged, and any other value produces
    // a validated copy.
    return this.portalId == value ? this : validate(new PeopleRequest(value, this.start, this.end, this.limit, this.offset, this.sort, this.sortDir, this.personType, this.source, this.subdomain, this.pageId, this.primaryBreakdown, this.secondaryBreakdown, this.vidsOnly));
  }

  /**
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link ReportTypeAnalyticsQuery#getStart() start} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for start (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final PeopleRequest withStart(@Nullable LocalDate value) {
    LocalDate newValue = value;
    // Reference comparison. An equal but distinct LocalDate still produces a new instance, and
    // that instance is equal to this one.
    return this.start == newValue ? this : validate(new PeopleRequest(this.portalId, newValue, this.end, this.limit, this.offset, this.sort, this.sortDir, this.personType, this.source, this.subdomain, this.pageId, this.primaryBreakdown, this.secondaryBreakdown, this.vidsOnly));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link ReportTypeAnalyticsQuery#getStart() start} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for start
   * @return A modified copy of {@code this} object
   */
  public final PeopleRequest withStart(Optional<LocalDate> optional) {
    // An empty Optional clears start. A null Optional throws NullPointerException from orElse.
    LocalDate value = optional.orElse(null);
    return this.start == value ? this : validate(new PeopleRequest(this.portalId, value, this.end, this.limit, this.offset, this.sort, this.sortDir, this.personType, this.source, this.subdomain, this.pageId, this.primaryBreakdown, this.secondaryBreakdown, this.vidsOnly));
  }

  /**
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link ReportTypeAnalyticsQuery#getEnd() end} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for end (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final PeopleRequest withEnd(@Nullable LocalDate value) {
    LocalDate newValue = value;
    return this.end == newValue ? this : validate(new PeopleRequest(this.portalId, this.start, newValue, this.limit, this.offset, this.sort, this.sortDir, this.personType, this.source, this.subdomain, this.pageId, this.primaryBreakdown, this.secondaryBreakdown, this.vidsOnly));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link ReportTypeAnalyticsQuery#getEnd() end} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for end
   * @return A modified copy of {@code this} object
   */
  public final PeopleRequest withEnd(Optional<LocalDate> optional) {
    LocalDate value = optional.orElse(null);
    return this.end == value ? this : validate(new PeopleRequest(this.portalId, this.start, value, this.limit, this.offset, this.sort, this.sortDir, this.personType, this.source, this.subdomain, this.pageId, this.primaryBreakdown, this.secondaryBreakdown, this.vidsOnly));
  }

  /**
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link ReportTypeAnalyticsQuery#getLimit() limit} attribute.
   * An equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for limit (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final PeopleRequest withLimit(@Nullable Integer value) {
    Integer newValue = value;
    // Objects.equals is used, so null against null, or one Integer 5 against another, returns
    // this.
    return Objects.equals(this.limit, newValue) ? this : validate(new PeopleRequest(this.portalId, this.start, this.end, newValue, this.offset, this.sort, this.sortDir, this.personType, this.source, this.subdomain, this.pageId, this.primaryBreakdown, this.secondaryBreakdown, this.vidsOnly));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link ReportTypeAnalyticsQuery#getLimit() limit} attribute.
   * An equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for limit
   * @return A modified copy of {@code this} object
   */
  public final PeopleRequest withLimit(Optional<Integer> optional) {
    Integer value = optional.orElse(null);
    return Objects.equals(this.limit, value) ? this : validate(new PeopleRequest(this.portalId, this.start, this.end, value, this.offset, this.sort, this.sortDir, this.personType, this.source, this.subdomain, this.pageId, this.primaryBreakdown, this.secondaryBreakdown, this.vidsOnly));
  }

  /**
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link ReportTypeAnalyticsQuery#getOffset() offset} attribute.
   * An equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for offset (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final PeopleRequest withOffset(@Nullable Integer value) {
    Integer newValue = value;
    return Objects.equals(this.offset, newValue) ? this : validate(new PeopleRequest(this.portalId, this.start, this.end, this.limit, newValue, this.sort, this.sortDir, this.personType, this.source, this.subdomain, this.pageId, this.primaryBreakdown, this.secondaryBreakdown, this.vidsOnly));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link ReportTypeAnalyticsQuery#getOffset() offset} attribute.
   * An equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for offset
   * @return A modified copy of {@code this} object
   */
  public final PeopleRequest withOffset(Optional<Integer> optional) {
    Integer value = optional.orElse(null);
    return Objects.equals(this.offset, value) ? this : validate(new PeopleRequest(this.portalId, this.start, this.end, this.limit, value, this.sort, this.sortDir, this.personType, this.source, this.subdomain, this.pageId, this.primaryBreakdown, this.secondaryBreakdown, this.vidsOnly));
  }

  /**
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link ReportTypeAnalyticsQuery#getSort() sort} attribute.
   * An equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for sort (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final PeopleRequest withSort(@Nullable Metric2 value) {
    Metric2 newValue = value;
    return Objects.equals(this.sort, newValue) ? this : validate(new PeopleRequest(this.portalId, this.start, this.end, this.limit, this.offset, newValue, this.sortDir, this.personType, this.source, this.subdomain, this.pageId, this.primaryBreakdown, this.secondaryBreakdown, this.vidsOnly));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link ReportTypeAnalyticsQuery#getSort() sort} attribute.
   * An equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for sort
   * @return A modified copy of {@code this} object
   */
  public final PeopleRequest withSort(Optional<Metric2> optional) {
    Metric2 value = optional.orElse(null);
    return Objects.equals(this.sort, value) ? this : validate(new PeopleRequest(this.portalId, this.start, this.end, this.limit, this.offset, value, this.sortDir, this.personType, this.source, this.subdomain, this.pageId, this.primaryBreakdown, this.secondaryBreakdown, this.vidsOnly));
  }

  /**
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link ReportTypeAnalyticsQuery#getSortDirection() sortDir} attribute.
   * An equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for sortDir (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final PeopleRequest withSortDir(@Nullable SortDirection value) {
    SortDirection newValue = value;
    return Objects.equals(this.sortDir, newValue) ? this : validate(new PeopleRequest(this.portalId, this.start, this.end, this.limit, this.offset, this.sort, newValue, this.personType, this.source, this.subdomain, this.pageId, this.primaryBreakdown, this.secondaryBreakdown, this.vidsOnly));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link ReportTypeAnalyticsQuery#getSortDirection() sortDir} attribute.
   * An equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for sortDir
   * @return A modified copy of {@code this} object
   */
  public final PeopleRequest withSortDir(Optional<SortDirection> optional) {
    SortDirection value = optional.orElse(null);
    return Objects.equals(this.sortDir, value) ? this : validate(new PeopleRequest(this.portalId, this.start, this.end, this.limit, this.offset, this.sort, value, this.personType, this.source, this.subdomain, this.pageId, this.primaryBreakdown, this.secondaryBreakdown, this.vidsOnly));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ReportTypeAnalyticsQuery#getReportCategory() personType} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for personType
   * @return A modified copy of the {@code this} object
   */
  public final PeopleRequest withPersonType(String value) {
    // A null value fails this equals check and then the requireNonNull below. It therefore throws
    // NullPointerException rather than returning this.
    if (this.personType.equals(value)) {
      return this;
    } else {
      String newValue = Objects.requireNonNull(value, "personType");
      return validate(new PeopleRequest(this.portalId, this.start, this.end, this.limit, this.offset, this.sort, this.sortDir, newValue, this.source, this.subdomain, this.pageId, this.primaryBreakdown, this.secondaryBreakdown, this.vidsOnly));
    }
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ReportTypeAnalyticsQuery#getReportType() source} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for source
   * @return A modified copy of the {@code this} object
   */
  public final PeopleRequest withSource(ReportType value) {
    // Reference comparison. A null value differs from the non-null field and then fails
    // requireNonNull.
    if (this.source == value) {
      return this;
    } else {
      ReportType newValue = Objects.requireNonNull(value, "source");
      return validate(new PeopleRequest(this.portalId, this.start, this.end, this.limit, this.offset, this.sort, this.sortDir, this.personType, newValue, this.subdomain, this.pageId, this.primaryBreakdown, this.secondaryBreakdown, this.vidsOnly));
    }
  }

  /**
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link ReportTypeAnalyticsQuery#getSubdomain() subdomain} attribute.
   * An equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for subdomain (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final PeopleRequest withSubdomain(@Nullable String value) {
    String newValue = value;
    return Objects.equals(this.subdomain, newValue) ? this : validate(new PeopleRequest(this.portalId, this.start, this.end, this.limit, this.offset, this.sort, this.sortDir, this.personType, this.source, newValue, this.pageId, this.primaryBreakdown, this.secondaryBreakdown, this.vidsOnly));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link ReportTypeAnalyticsQuery#getSubdomain() subdomain} attribute.
   * An equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for subdomain
   * @return A modified copy of {@code this} object
   */
  public final PeopleRequest withSubdomain(Optional<String> optional) {
    String value = optional.orElse(null);
    return Objects.equals(this.subdomain, value) ? this : validate(new PeopleRequest(this.portalId, this.start, this.end, this.limit, this.offset, this.sort, this.sortDir, this.personType, this.source, value, this.pageId, this.primaryBreakdown, this.secondaryBreakdown, this.vidsOnly));
  }

  /**
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link ReportTypeAnalyticsQuery#getPageId() pageId} attribute.
   * An equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for pageId (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final PeopleRequest withPageId(@Nullable String value) {
    String newValue = value;
    return Objects.equals(this.pageId, newValue) ? this : validate(new PeopleRequest(this.portalId, this.start, this.end, this.limit, this.offset, this.sort, this.sortDir, this.personType, this.source, this.subdomain, newValue, this.primaryBreakdown, this.secondaryBreakdown, this.vidsOnly));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link ReportTypeAnalyticsQuery#getPageId() pageId} attribute.
   * An equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for pageId
   * @return A modified copy of {@code this} object
   */
  public final PeopleRequest withPageId(Optional<String> optional) {
    String value = optional.orElse(null);
    return Objects.equals(this.pageId, value) ? this : validate(new PeopleRequest(this.portalId, this.start, this.end, this.limit, this.offset, this.sort, this.sortDir, this.personType, this.source, this.subdomain, value, this.primaryBreakdown, this.secondaryBreakdown, this.vidsOnly));
  }

  /**
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link ReportTypeAnalyticsQuery#getFirstDimension() primaryBreakdown} attribute.
   * An equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for primaryBreakdown (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final PeopleRequest withPrimaryBreakdown(@Nullable String value) {
    String newValue = value;
    return Objects.equals(this.primaryBreakdown, newValue) ? this : validate(new PeopleRequest(this.portalId, this.start, this.end, this.limit, this.offset, this.sort, this.sortDir, this.personType, this.source, this.subdomain, this.pageId, newValue, this.secondaryBreakdown, this.vidsOnly));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link ReportTypeAnalyticsQuery#getFirstDimension() primaryBreakdown} attribute.
   * An equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for primaryBreakdown
   * @return A modified copy of {@code this} object
   */
  public final PeopleRequest withPrimaryBreakdown(Optional<String> optional) {
    String value = optional.orElse(null);
    return Objects.equals(this.primaryBreakdown, value) ? this : validate(new PeopleRequest(this.portalId, this.start, this.end, this.limit, this.offset, this.sort, this.sortDir, this.personType, this.source, this.subdomain, this.pageId, value, this.secondaryBreakdown, this.vidsOnly));
  }

  /**
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link ReportTypeAnalyticsQuery#getSecondDimension() secondaryBreakdown} attribute.
   * An equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for secondaryBreakdown (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final PeopleRequest withSecondaryBreakdown(@Nullable String value) {
    String newValue = value;
    return Objects.equals(this.secondaryBreakdown, newValue) ? this : validate(new PeopleRequest(this.portalId, this.start, this.end, this.limit, this.offset, this.sort, this.sortDir, this.personType, this.source, this.subdomain, this.pageId, this.primaryBreakdown, newValue, this.vidsOnly));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link ReportTypeAnalyticsQuery#getSecondDimension() secondaryBreakdown} attribute.
   * An equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for secondaryBreakdown
   * @return A modified copy of {@code this} object
   */
  public final PeopleRequest withSecondaryBreakdown(Optional<String> optional) {
    String value = optional.orElse(null);
    return Objects.equals(this.secondaryBreakdown, value) ? this : validate(new PeopleRequest(this.portalId, this.start, this.end, this.limit, this.offset, this.sort, this.sortDir, this.personType, this.source, this.subdomain, this.pageId, this.primaryBreakdown, value, this.vidsOnly));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ReportTypeAnalyticsQuery#isVidsOnly() vidsOnly} attribute.
   * A value strict bits equality used to compare attribute values.
   * @param value A new value for vidsOnly
   * @return A modified copy of the {@code this} object
   */
  public final PeopleRequest withVidsOnly(boolean value) {
    // A different value makes the copy keep vidsOnly as given. The other derived attributes are
    // recomputed against it.
    return this.vidsOnly == value ? this : validate(new PeopleRequest(this.portalId, this.start, this.end, this.limit, this.offset, this.sort, this.sortDir, this.personType, this.source, this.subdomain, this.pageId, this.primaryBreakdown, this.secondaryBreakdown, value));
  }

  /**
   * This instance is equal to all instances of {@code PeopleRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    } else {
      return another instanceof PeopleRequest && this.equalTo((PeopleRequest)another);
    }
  }

  /**
   * Derived attributes (queryParams, bodyParams, sourcePath) are compared as well. personType,
   * source and the derived values are non-null in every built instance, so they are compared with
   * equals directly.
   */
  private boolean equalTo(PeopleRequest another) {
    return this.portalId == another.portalId && Objects.equals(this.start, another.start) && Objects.equals(this.end, another.end) && Objects.equals(this.limit, another.limit) && Objects.equals(this.offset, another.offset) && Objects.equals(this.sort, another.sort) && Objects.equals(this.sortDir, another.sortDir) && this.personType.equals(another.personType) && this.source.equals(another.source) && Objects.equals(this.subdomain, another.subdomain) && Objects.equals(this.pageId, another.pageId) && Objects.equals(this.primaryBreakdown, another.primaryBreakdown) && Objects.equals(this.secondaryBreakdown, another.secondaryBreakdown) && this.vidsOnly == another.vidsOnly && this.queryParams.equals(another.queryParams) && this.bodyParams.equals(another.bodyParams) && this.sourcePath.equals(another.sourcePath);
  }

  /**
   * Computes a hash code from attributes: {@code portalId}, {@code start}, {@code end}, {@code limit}, {@code offset}, {@code sort}, {@code sortDir}, {@code personType}, {@code source}, {@code subdomain}, {@code pageId}, {@code primaryBreakdown}, {@code secondaryBreakdown}, {@code vidsOnly}, {@code queryParams}, {@code bodyParams}, {@code sourcePath}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // The hash starts at 31, then each attribute's hash is added as h = h * 17 + hash, with int
    // overflow wrapping. Example: portalId 5 gives 31 * 17 + 5 = 532 after the first step. Null
    // attributes add 0. It covers the same attributes as equalTo, so equal instances hash equal.
    int h = 31;
    h = h * 17 + this.portalId;
    h = h * 17 + Objects.hashCode(this.start);
    h = h * 17 + Objects.hashCode(this.end);
    h = h * 17 + Objects.hashCode(this.limit);
    h = h * 17 + Objects.hashCode(this.offset);
    h = h * 17 + Objects.hashCode(this.sort);
    h = h * 17 + Objects.hashCode(this.sortDir);
    h = h * 17 + this.personType.hashCode();
    h = h * 17 + this.source.hashCode();
    h = h * 17 + Objects.hashCode(this.subdomain);
    h = h * 17 + Objects.hashCode(this.pageId);
    h = h * 17 + Objects.hashCode(this.primaryBreakdown);
    h = h * 17 + Objects.hashCode(this.secondaryBreakdown);
    h = h * 17 + Boolean.hashCode(this.vidsOnly);
    h = h * 17 + this.queryParams.hashCode();
    h = h * 17 + this.bodyParams.hashCode();
    h = h * 17 + this.sourcePath.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code PeopleRequest} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Null optional attributes are left out entirely. Required and derived attributes always
    // appear.
    StringBuilder builder = new StringBuilder("PeopleRequest{");
    builder.append("portalId=").append(this.portalId);
    if (this.start != null) {
      builder.append(", ");
      builder.append("start=").append(this.start);
    }

    if (this.end != null) {
      builder.append(", ");
      builder.append("end=").append(this.end);
    }

    if (this.limit != null) {
      builder.append(", ");
      builder.append("limit=").append(this.limit);
    }

    if (this.offset != null) {
      builder.append(", ");
      builder.append("offset=").append(this.offset);
    }

    if (this.sort != null) {
      builder.append(", ");
      builder.append("sort=").append(this.sort);
    }

    if (this.sortDir != null) {
      builder.append(", ");
      builder.append("sortDir=").append(this.sortDir);
    }

    builder.append(", ");
    builder.append("personType=").append(this.personType);
    builder.append(", ");
    builder.append("source=").append(this.source);
    if (this.subdomain != null) {
      builder.append(", ");
      builder.append("subdomain=").append(this.subdomain);
    }

    if (this.pageId != null) {
      builder.append(", ");
      builder.append("pageId=").append(this.pageId);
    }

    if (this.primaryBreakdown != null) {
      builder.append(", ");
      builder.append("primaryBreakdown=").append(this.primaryBreakdown);
    }

    if (this.secondaryBreakdown != null) {
      builder.append(", ");
      builder.append("secondaryBreakdown=").append(this.secondaryBreakdown);
    }

    builder.append(", ");
    builder.append("vidsOnly=").append(this.vidsOnly);
    builder.append(", ");
    builder.append("queryParams=").append(this.queryParams);
    builder.append(", ");
    builder.append("bodyParams=").append(this.bodyParams);
    builder.append(", ");
    builder.append("sourcePath=").append(this.sourcePath);
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>
   */
  @Deprecated
  @JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.NONE
  )
  static final class JsonDraft extends ReportTypeAnalyticsQuery {
    /**
     * Jackson fills the draft only through the annotated setters, because field detection is off.
     * The *Set flags tell an absent portalId or vidsOnly apart from the defaults 0 and false.
     */
    int portalId;
    boolean portalIdSet;
    /**
     * Optional attributes start empty, so an absent JSON property leaves the builder value null.
     */
    Optional<LocalDate> start = Optional.empty();
    Optional<LocalDate> end = Optional.empty();
    Optional<Integer> limit = Optional.empty();
    Optional<Integer> offset = Optional.empty();
    Optional<Metric2> sort = Optional.empty();
    Optional<SortDirection> sortDir = Optional.empty();
    @Nullable
    String personType;
    @Nullable
    ReportType source;
    Optional<String> subdomain = Optional.empty();
    Optional<String> pageId = Optional.empty();
    Optional<String> primaryBreakdown = Optional.empty();
    Optional<String> secondaryBreakdown = Optional.empty();
    boolean vidsOnly;
    boolean vidsOnlySet;
    JsonDraft() {
    }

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
    public void setPersonType(String personType) {
      this.personType = personType;
    }

    @JsonProperty
    public void setSource(ReportType source) {
      this.source = source;
    }

    @JsonProperty
    public void setSubdomain(Optional<String> subdomain) {
      this.subdomain = subdomain;
    }

    @JsonProperty
    public void setPageId(Optional<String> pageId) {
      this.pageId = pageId;
    }

    @JsonProperty
    public void setPrimaryBreakdown(Optional<String> primaryBreakdown) {
      this.primaryBreakdown = primaryBreakdown;
    }

    @JsonProperty
    public void setSecondaryBreakdown(Optional<String> secondaryBreakdown) {
      this.secondaryBreakdown = secondaryBreakdown;
    }

    @JsonProperty
    public void setVidsOnly(boolean vidsOnly) {
      this.vidsOnly = vidsOnly;
      this.vidsOnlySet = true;
    }

    /**
     * The draft only collects input, so reading it as a query is unsupported. Any inherited
     * default that calls these accessors on a draft fails with UnsupportedOperationException.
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
    public String getReportCategory() {
      throw new UnsupportedOperationException();
    }

    @Override
    public ReportType getReportType() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<String> getSubdomain() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<String> getPageId() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<String> getFirstDimension() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<String> getSecondDimension() {
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean isVidsOnly() {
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

    @Override
    public String getReportPath() {
      throw new UnsupportedOperationException();
    }

  }

  /**
   * Jackson's entry point. It copies into a builder only what the draft holds. A null Optional or
   * a null required value is skipped, so a missing personType or source makes build throw a
   * BuildException naming it. Without vidsOnly in the input, the instance derives it from the
   * inherited default.
   */
  @Deprecated
  @JsonCreator
  static PeopleRequest fromJson(PeopleRequest.JsonDraft json) {
    PeopleRequest.Builder builder = builder();

    // If portalId is absent from the input, its bit stays set and build reports portalId as
    // missing, even though 0 would be a valid int.
    if (json.portalIdSet) {
      builder.setPortalId7(json.portalId);
    }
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
    if (json.sortDir != null) {
      builder.setSortDir(json.sortDir);
    }
    if (json.personType != null) {
      builder.setPersonType(json.personType);
    }
    if (json.source != null) {
      builder.setSource(json.source);
    }
    if (json.subdomain != null) {
      builder.setSubdomain(json.subdomain);
    }
    if (json.pageId != null) {
      builder.setPageId(json.pageId);
    }
    if (json.primaryBreakdown != null) {
      builder.setPrimaryBreakdown(json.primaryBreakdown);
    }
    if (json.secondaryBreakdown != null) {
      builder.setSecondaryBreakdown(json.secondaryBreakdown);
    }
    if (json.vidsOnlySet) {
      builder.setVidsOnly(json.vidsOnly);
    }

    return builder.build();
  }

  /**
   * Runs the inherited checkArgs on every instance from build and the with* methods before
   * returning it.
   */
  private static PeopleRequest validate(PeopleRequest instance) {
    instance.checkArgs();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link ReportTypeAnalyticsQuery} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable PeopleRequest instance
   */
  public static PeopleRequest copyOf(ReportTypeAnalyticsQuery instance) {
    // An existing PeopleRequest is returned as is, without copying or validating again.
    if (instance instanceof PeopleRequest) {
      return (PeopleRequest)instance;
    }

    return PeopleRequest.builder()
        .copyFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link PeopleRequest PeopleRequest}.
   * @return A new PeopleRequest builder
   */
  public static PeopleRequest.Builder builder() {
    return new PeopleRequest.Builder();
  }

  /**
   * Builds instances of type {@link PeopleRequest PeopleRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_PORTAL_ID = 0x1L;
    private static final long INIT_BIT_PERSON_TYPE = 0x2L;
    private static final long INIT_BIT_SOURCE = 0x4L;
    /**
     * optBits uses its own bit space, so 0x1 here does not clash with INIT_BIT_PORTAL_ID.
     */
    private static final long OPT_BIT_VIDS_ONLY = 0x1L;
    /**
     * All three required bits start set: 0x1 | 0x2 | 0x4 = 0x7. Each required setter clears its
     * bit. Example: after only setPortalId7, initBits is 0x6 and build reports [personType,
     * source].
     */
    private long initBits = 0x7L;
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
    private String personType;
    @Nullable
    private ReportType source;
    @Nullable
    private String subdomain;
    @Nullable
    private String pageId;
    @Nullable
    private String primaryBreakdown;
    @Nullable
    private String secondaryBreakdown;
    private boolean vidsOnly;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AnalyticsRequest} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final PeopleRequest.Builder copyFrom(AnalyticsRequest instance) {
      // Copying from a plain AnalyticsRequest fills only portalId, start, end, limit, offset, sort
      // and sortDir. personType and source still have to be set before build.
      Objects.requireNonNull(instance, "instance");
      this.from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code ReportTypeAnalyticsQuery} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final PeopleRequest.Builder copyFrom(ReportTypeAnalyticsQuery instance) {
      Objects.requireNonNull(instance, "instance");
      this.from(instance);
      return this;
    }

    /**
     * The local bits record which shared attributes have been taken: offset 0x1, start 0x2, sort
     * 0x4, portalId 0x8, limit 0x10, end 0x20, sortDir 0x40. An object of both types therefore has
     * each one copied once, from the first matching branch. Empty Optionals are skipped, which
     * leaves any value already in the builder.
     */
    private void from(Object object) {
      long bits = 0;
      if (object instanceof AnalyticsRequest) {
        AnalyticsRequest instance = (AnalyticsRequest) object;
        if ((bits & 0x1L) == 0) {
          Optional<Integer> offsetOptional = instance.getOffset();
          if (offsetOptional.isPresent()) {
            this.setOffset(offsetOptional);
          }
          bits |= 0x1L;
        }
        if ((bits & 0x8L) == 0) {
          setPortalId7(instance.getPortalId());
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
      if (object instanceof ReportTypeAnalyticsQuery) {
        ReportTypeAnalyticsQuery instance = (ReportTypeAnalyticsQuery) object;
        Optional<String> firstDimensionOptional = instance.getFirstDimension();
        if (firstDimensionOptional.isPresent()) {
          this.setPrimaryBreakdown(firstDimensionOptional);
        }
        if ((bits & 0x1L) == 0) {
          Optional<Integer> offsetOptional = instance.getOffset();
          if (offsetOptional.isPresent()) {
            this.setOffset(offsetOptional);
          }
          bits |= 0x1L;
        }
        Optional<String> secondDimensionOptional = instance.getSecondDimension();
        if (secondDimensionOptional.isPresent()) {
          this.setSecondaryBreakdown(secondDimensionOptional);
        }
        if ((bits & 0x2L) == 0) {
          Optional<LocalDate> startOptional = instance.getStart();
          if (startOptional.isPresent()) {
            this.setStart(startOptional);
          }
          bits |= 0x2L;
        }
        if ((bits & 0x4L) == 0) {
          Optional<Metric2> sortOptional = instance.getSort();
          if (sortOptional.isPresent()) {
            this.setSort(sortOptional);
          }
          bits |= 0x4L;
        }
        // source, personType and vidsOnly are copied unconditionally. A null from getReportType or
        // getReportCategory makes the setters throw NullPointerException.
        this.setSource(instance.getReportType());
        Optional<String> pageIdOptional = instance.getPageId();
        if (pageIdOptional.isPresent()) {
          this.setPageId(pageIdOptional);
        }
        if ((bits & 0x8L) == 0) {
          setPortalId7(instance.getPortalId());
          bits |= 0x8L;
        }
        if ((bits & 0x10L) == 0) {
          Optional<Integer> limitOptional = instance.getLimit();
          if (limitOptional.isPresent()) {
            this.setLimit(limitOptional);
          }
          bits |= 0x10L;
        }
        Optional<String> subdomainOptional = instance.getSubdomain();
        if (subdomainOptional.isPresent()) {
          this.setSubdomain(subdomainOptional);
        }
        // This marks vidsOnly as explicitly set, so the built copy keeps the source's value rather
        // than deriving it again.
        this.setVidsOnly(instance.isVidsOnly());
        if ((bits & 0x20L) == 0) {
          Optional<LocalDate> endOptional = instance.getEnd();
          if (endOptional.isPresent()) {
            this.setEnd(endOptional);
          }
          bits |= 0x20L;
        }
        this.setPersonType(instance.getReportCategory());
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
     * Initializes the value for the {@link ReportTypeAnalyticsQuery#getPortalId() portalId} attribute.
     * @param portalId The value for portalId
     * @return {@code this} builder for use in a chained invocation
     */
    public final PeopleRequest.Builder setPortalId7(int portalId) {
      // Any int, including 0, counts as set once this is called.
      this.portalId = portalId;
      this.initBits &= ~INIT_BIT_PORTAL_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link ReportTypeAnalyticsQuery#getStart() start} attribute.
     * @param start The value for start (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final PeopleRequest.Builder setStart(@Nullable LocalDate start) {
      this.start = start;
      return this;
    }

    /**
     * Initializes the optional value {@link ReportTypeAnalyticsQuery#getStart() start} to start.
     * @param start The value for start
     * @return {@code this} builder for use in a chained invocation
     */
    public final PeopleRequest.Builder setStart(Optional<LocalDate> start) {
      // A null Optional throws NullPointerException, and an empty one clears the value.
      this.start = start.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link ReportTypeAnalyticsQuery#getEnd() end} attribute.
     * @param end The value for end (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final PeopleRequest.Builder setEnd(@Nullable LocalDate end) {
      this.end = end;
      return this;
    }

    /**
     * Initializes the optional value {@link ReportTypeAnalyticsQuery#getEnd() end} to end.
     * @param end The value for end
     * @return {@code this} builder for use in a chained invocation
     */
    public final PeopleRequest.Builder setEnd(Optional<LocalDate> end) {
      this.end = end.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link ReportTypeAnalyticsQuery#getLimit() limit} attribute.
     * @param limit The value for limit (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final PeopleRequest.Builder setLimit(@Nullable Integer limit) {
      this.limit = limit;
      return this;
    }

    /**
     * Initializes the optional value {@link ReportTypeAnalyticsQuery#getLimit() limit} to limit.
     * @param limit The value for limit
     * @return {@code this} builder for use in a chained invocation
     */
    public final PeopleRequest.Builder setLimit(Optional<Integer> limit) {
      this.limit = limit.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link ReportTypeAnalyticsQuery#getOffset() offset} attribute.
     * @param offset The value for offset (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final PeopleRequest.Builder setOffset(@Nullable Integer offset) {
      this.offset = offset;
      return this;
    }

    /**
     * Initializes the optional value {@link ReportTypeAnalyticsQuery#getOffset() offset} to offset.
     * @param offset The value for offset
     * @return {@code this} builder for use in a chained invocation
     */
    public final PeopleRequest.Builder setOffset(Optional<Integer> offset) {
      this.offset = offset.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link ReportTypeAnalyticsQuery#getSort() sort} attribute.
     * @param sort The value for sort (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final PeopleRequest.Builder setSort(@Nullable Metric2 sort) {
      this.sort = sort;
      return this;
    }

    /**
     * Initializes the optional value {@link ReportTypeAnalyticsQuery#getSort() sort} to sort.
     * @param sort The value for sort
     * @return {@code this} builder for use in a chained invocation
     */
    public final PeopleRequest.Builder setSort(Optional<Metric2> sort) {
      this.sort = sort.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link ReportTypeAnalyticsQuery#getSortDirection() sortDir} attribute.
     * @param sortDir The value for sortDir (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final PeopleRequest.Builder setSortDir(@Nullable SortDirection sortDir) {
      this.sortDir = sortDir;
      return this;
    }

    /**
     * Initializes the optional value {@link ReportTypeAnalyticsQuery#getSortDirection() sortDir} to sortDir.
     * @param sortDir The value for sortDir
     * @return {@code this} builder for use in a chained invocation
     */
    public final PeopleRequest.Builder setSortDir(Optional<SortDirection> sortDir) {
      this.sortDir = sortDir.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link ReportTypeAnalyticsQuery#getReportCategory() personType} attribute.
     * @param personType The value for personType 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PeopleRequest.Builder setPersonType(String personType) {
      // Rejects null before clearing the personType bit, so a failed call leaves the attribute
      // missing.
      this.personType = Objects.requireNonNull(personType, "personType");
      this.initBits &= ~INIT_BIT_PERSON_TYPE;
      return this;
    }

    /**
     * Initializes the value for the {@link ReportTypeAnalyticsQuery#getReportType() source} attribute.
     * @param source The value for source 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PeopleRequest.Builder setSource(ReportType source) {
      this.source = Objects.requireNonNull(source, "source");
      this.initBits &= ~INIT_BIT_SOURCE;
      return this;
    }

    /**
     * Initializes the value for the {@link ReportTypeAnalyticsQuery#getSubdomain() subdomain} attribute.
     * @param subdomain The value for subdomain (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final PeopleRequest.Builder setSubdomain(@Nullable String subdomain) {
      this.subdomain = subdomain;
      return this;
    }

    /**
     * Initializes the optional value {@link ReportTypeAnalyticsQuery#getSubdomain() subdomain} to subdomain.
     * @param subdomain The value for subdomain
     * @return {@code this} builder for use in a chained invocation
     */
    public final PeopleRequest.Builder setSubdomain(Optional<String> subdomain) {
      this.subdomain = subdomain.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link ReportTypeAnalyticsQuery#getPageId() pageId} attribute.
     * @param pageId The value for pageId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final PeopleRequest.Builder setPageId(@Nullable String pageId) {
      this.pageId = pageId;
      return this;
    }

    /**
     * Initializes the optional value {@link ReportTypeAnalyticsQuery#getPageId() pageId} to pageId.
     * @param pageId The value for pageId
     * @return {@code this} builder for use in a chained invocation
     */
    public final PeopleRequest.Builder setPageId(Optional<String> pageId) {
      this.pageId = pageId.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link ReportTypeAnalyticsQuery#getFirstDimension() primaryBreakdown} attribute.
     * @param primaryBreakdown The value for primaryBreakdown (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final PeopleRequest.Builder setPrimaryBreakdown(@Nullable String primaryBreakdown) {
      this.primaryBreakdown = primaryBreakdown;
      return this;
    }

    /**
     * Initializes the optional value {@link ReportTypeAnalyticsQuery#getFirstDimension() primaryBreakdown} to primaryBreakdown.
     * @param primaryBreakdown The value for primaryBreakdown
     * @return {@code this} builder for use in a chained invocation
     */
    public final PeopleRequest.Builder setPrimaryBreakdown(Optional<String> primaryBreakdown) {
      this.primaryBreakdown = primaryBreakdown.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link ReportTypeAnalyticsQuery#getSecondDimension() secondaryBreakdown} attribute.
     * @param secondaryBreakdown The value for secondaryBreakdown (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final PeopleRequest.Builder setSecondaryBreakdown(@Nullable String secondaryBreakdown) {
      this.secondaryBreakdown = secondaryBreakdown;
      return this;
    }

    /**
     * Initializes the optional value {@link ReportTypeAnalyticsQuery#getSecondDimension() secondaryBreakdown} to secondaryBreakdown.
     * @param secondaryBreakdown The value for secondaryBreakdown
     * @return {@code this} builder for use in a chained invocation
     */
    public final PeopleRequest.Builder setSecondaryBreakdown(Optional<String> secondaryBreakdown) {
      this.secondaryBreakdown = secondaryBreakdown.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link ReportTypeAnalyticsQuery#isVidsOnly() vidsOnly} attribute.
     * @param vidsOnly The value for vidsOnly 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PeopleRequest.Builder setVidsOnly(boolean vidsOnly) {
      this.vidsOnly = vidsOnly;
      // Records that vidsOnly was given, even when it is false, so the constructor uses it instead
      // of the inherited default.
      this.optBits |= OPT_BIT_VIDS_ONLY;
      return this;
    }

    /**
     * Builds a new {@link PeopleRequest PeopleRequest}.
     * @return An immutable instance of PeopleRequest
     * @throws BuildException if any required attributes are missing
     */
    public PeopleRequest build() throws BuildException {
      // Required attributes are checked before construction, so the derived-attribute defaults
      // never run with portalId, personType or source unset.
      this.checkRequiredAttributes();
      return PeopleRequest.validate(new PeopleRequest(this));
    }

    private boolean isVidsOnlySet() {
      return (this.optBits & OPT_BIT_VIDS_ONLY) != 0;
    }

    private boolean isPortalIdSet() {
      return (this.initBits & INIT_BIT_PORTAL_ID) == 0;
    }

    private boolean isPersonTypeSet() {
      return (this.initBits & INIT_BIT_PERSON_TYPE) == 0;
    }

    private boolean isSourceSet() {
      return (this.initBits & INIT_BIT_SOURCE) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Zero means all three required setters were called at least once. Repeated calls just
      // overwrite the value.
      if (this.initBits != 0) {
        throw new BuildException(this.describeMissingAttributes());
      }
    }

    private String describeMissingAttributes() {
      List<String> attributes = new ArrayList();
      if (!isPortalIdSet()) attributes.add("portalId");
      if (!isPersonTypeSet()) attributes.add("personType");
      if (!isSourceSet()) attributes.add("source");
      return "Cannot build PeopleRequest, some of required attributes are not set " + attributes;
    }
  }
}
