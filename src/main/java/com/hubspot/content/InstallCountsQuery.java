package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * The install counts query
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class InstallCountsQuery
  extends DateRange
{

  /**
   * Both dates are non-null in every built instance because the builder setters reject null and
   * build() requires both.
   */
  private final LocalDate startDate;
  private final LocalDate endDate;

  private InstallCountsQuery(
    LocalDate startDate,
    LocalDate endDate)
  {
    this.startDate = startDate;
    this.endDate = endDate;
  }

  /**
   * @return The value of the {@code startDate} attribute
   */
  @JsonProperty
  @Override
  public LocalDate getStartDate()
  {
    return startDate;
  }

  /**
   * @return The value of the {@code endDate} attribute
   */
  @JsonProperty
  @Override
  public LocalDate getEndDate()
  {
    return endDate;
  }

  /**
   * Copy the current immutable object with a value for the {@code startDate} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for startDate
   * @return A modified copy of the {@code this} object
   */
  public final InstallCountsQuery withStartDate(LocalDate value)
  {
    // This is a reference comparison, so an equal but distinct LocalDate still yields a new, equal
    // copy. A null value passes this check and is then rejected by requireNonNull with
    // NullPointerException.
    if (this.startDate == value) return this;
    LocalDate newValue = Objects.requireNonNull(value, "startDate");
    return new InstallCountsQuery(newValue, this.endDate);
  }

  /**
   * Copy the current immutable object with a value for the {@code endDate} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for endDate
   * @return A modified copy of the {@code this} object
   */
  public final InstallCountsQuery withEndDate(LocalDate value)
  {
    if (this.endDate == value) return this;
    LocalDate newValue = Objects.requireNonNull(value, "endDate");
    return new InstallCountsQuery(this.startDate, newValue);
  }

  /**
   * This instance is equal to all instances of {@code InstallCountsQuery} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another)
  {
    if (this == another) return true;
    return another instanceof InstallCountsQuery
      && equalTo((InstallCountsQuery) another);
  }

  private boolean equalTo(InstallCountsQuery another)
  {
    // The fields are never null in a built instance, so equals is called on them directly.
    return startDate.equals(another.startDate)
      && endDate.equals(another.endDate);
  }

  /**
   * Computes a hash code from attributes: {@code startDate}, {@code endDate}.
   * @return hashCode value
   */
  @Override
  public int hashCode()
  {
    // Uses the same 31/17 scheme as InstallCounts over the LocalDate hash codes; int overflow
    // wraps.
    int h = 31;
    h = h * 17 + startDate.hashCode();
    h = h * 17 + endDate.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code InstallCountsQuery} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString()
  {
    return "InstallCountsQuery{"
      + "startDate=" + startDate
      + ", endDate=" + endDate
      + "}";
  }

  /**
   * JSON binding data structure.
   * @deprecated Do not use this class, it is used only for JSON-binding and found accessible only due to technical limitations in Jackson library.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class InstallCountsQueryJson
    extends DateRange
  {
    /**
     * Null marks a date that was absent or explicitly null in the JSON; fromJson treats both the
     * same way.
     */
    @Nullable LocalDate startDate;
    @Nullable LocalDate endDate;

    @JsonProperty
    public void setStartDate(LocalDate startDate)
    {
      this.startDate = startDate;
    }

    @JsonProperty
    public void setEndDate(LocalDate endDate)
    {
      this.endDate = endDate;
    }

    /**
     * These getters throw because the struct is only a setter target for fromJson.
     */
    @Override
    public LocalDate getStartDate()
    { throw new UnsupportedOperationException(); }
    @Override
    public LocalDate getEndDate()
    { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated This creator is only for use by Jackson library during (de)serialization. Do not use it directly.
   */
  @Deprecated
  @JsonCreator
  static InstallCountsQuery fromJson(InstallCountsQueryJson json)
  {
    InstallCountsQuery.InstallCountsQueryBuilder builder = InstallCountsQuery.builder();
    // A skipped date leaves its init bit set, so build() throws BuildException naming that date.
    if (json.startDate != null) builder.setStartDate(json.startDate);
    if (json.endDate != null) builder.setEndDate(json.endDate);
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link DateRange} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable InstallCountsQuery instance, or the same instance if it is immutable
   */
  public static InstallCountsQuery copyOf(DateRange instance)
  {
    if (instance instanceof InstallCountsQuery) {
      return (InstallCountsQuery) instance;
    }
    // Reads through the DateRange getters, so an InstallCountsQueryJson passed here throws
    // UnsupportedOperationException.
    return InstallCountsQuery.builder()
      .from(instance)
      .build();
  }

  /**
   * Creates a builder for {@link InstallCountsQuery InstallCountsQuery}.
   * @return A new InstallCountsQuery builder
   */
  public static InstallCountsQueryBuilder builder()
  {
    return new InstallCountsQueryBuilder();
  }

  /**
   * Builds instances of type {@link InstallCountsQuery InstallCountsQuery}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code InstallCountsQueryBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class InstallCountsQueryBuilder
  {
    /**
     * initBits starts at 0x3, one bit per date, and build() succeeds only when it reaches 0.
     */
    private static final long INIT_BIT_START_DATE = 0x1L;
    private static final long INIT_BIT_END_DATE = 0x2L;
    private long initBits = 0x3L;

    private @Nullable LocalDate startDate;
    private @Nullable LocalDate endDate;

    private InstallCountsQueryBuilder()
    {
    }

    /**
     * Fill a builder with attribute values from the provided {@code DateRange} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final InstallCountsQueryBuilder from(DateRange instance)
    {
      Objects.requireNonNull(instance, "instance");
      setStartDate(instance.getStartDate());
      setEndDate(instance.getEndDate());
      return this;
    }

    /**
     * Initializes the value for the {@link DateRange#getStartDate() startDate} attribute.
     * @param startDate The value for startDate 
     * @return {@code this} builder for use in a chained invocation
     */
    public final InstallCountsQueryBuilder setStartDate(LocalDate startDate)
    {
      // Null is rejected before the bit is cleared, so a failed call leaves the attribute unset.
      this.startDate = Objects.requireNonNull(startDate, "startDate");
      initBits &= ~INIT_BIT_START_DATE;
      return this;
    }

    /**
     * Initializes the value for the {@link DateRange#getEndDate() endDate} attribute.
     * @param endDate The value for endDate 
     * @return {@code this} builder for use in a chained invocation
     */
    public final InstallCountsQueryBuilder setEndDate(LocalDate endDate)
    {
      this.endDate = Objects.requireNonNull(endDate, "endDate");
      initBits &= ~INIT_BIT_END_DATE;
      return this;
    }

    /**
     * Builds a new {@link InstallCountsQuery InstallCountsQuery}.
     * @return An immutable instance of InstallCountsQuery
     * @throws BuildException if a required attribute is not set
     */
    public InstallCountsQuery build() throws BuildException
    {
      checkRequiredAttributes();
      return new InstallCountsQuery(startDate, endDate);
    }

    private boolean isStartDateSet()
    {
      return (initBits & INIT_BIT_START_DATE) == 0;
    }

    private boolean isEndDateSet()
    {
      return (initBits & INIT_BIT_END_DATE) == 0;
    }

    private void checkRequiredAttributes() throws BuildException
    {
      // Example: calling only setEndDate leaves 0x1, and the message lists [startDate].
      if (initBits != 0) {
        throw new BuildException(buildErrorMessage());
      }
    }

    private String buildErrorMessage()
    {
      List<String> attributes = new ArrayList<>();
      if (!isStartDateSet()) attributes.add("startDate");
      if (!isEndDateSet()) attributes.add("endDate");
      return "Cannot build InstallCountsQuery, some of required attributes are not set " + attributes;
    }
  }
}
