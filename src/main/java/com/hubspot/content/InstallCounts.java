package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable value of three required int counters. build() and fromJson throw BuildException when
 * any counter is missing, so an absent count never defaults to 0.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class InstallCounts
  implements InstallCountsView
{

  private final int totalInstalls;
  private final int newInstalls;
  private final int uninstalls;

  private InstallCounts(
    int totalInstalls,
    int newInstalls,
    int uninstalls)
  {
    this.totalInstalls = totalInstalls;
    this.newInstalls = newInstalls;
    this.uninstalls = uninstalls;
  }

  /**
   * @return The value of the {@code totalInstalls} attribute
   */
  @JsonProperty
  @Override
  public int getTotalInstalls()
  {
    return totalInstalls;
  }

  /**
   * @return The value of the {@code newInstalls} attribute
   */
  @JsonProperty
  @Override
  public int getNewInstalls()
  {
    return newInstalls;
  }

  /**
   * @return The value of the {@code uninstalls} attribute
   */
  @JsonProperty
  @Override
  public int getUninstalls()
  {
    return uninstalls;
  }

  /**
   * Copy the current immutable object with a value for the {@code totalInstalls} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for totalInstalls
   * @return A shallow copy with the {@code totalInstalls} set to {@code value}
   */
  public final InstallCounts withTotalInstalls(int value)
  {
    // Returns this when the value is unchanged, so callers must not expect a distinct instance
    // back.
    if (this.totalInstalls == value) return this;
    return new InstallCounts(value, this.newInstalls, this.uninstalls);
  }

  /**
   * Copy the current immutable object with a value for the {@code newInstalls} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for newInstalls
   * @return A shallow copy with the {@code newInstalls} set to {@code value}
   */
  public final InstallCounts withNewInstalls(int value)
  {
    if (this.newInstalls == value) return this;
    return new InstallCounts(this.totalInstalls, value, this.uninstalls);
  }

  /**
   * Copy the current immutable object with a value for the {@code uninstalls} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for uninstalls
   * @return A shallow copy with the {@code uninstalls} set to {@code value}
   */
  public final InstallCounts withUninstalls(int value)
  {
    if (this.uninstalls == value) return this;
    return new InstallCounts(this.totalInstalls, this.newInstalls, value);
  }

  /**
   * This instance is equal to all instances of {@code InstallCounts} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another)
  {
    if (this == another) return true;
    return another instanceof InstallCounts
      && equalTo((InstallCounts) another);
  }

  private boolean equalTo(InstallCounts another)
  {
    return totalInstalls == another.totalInstalls
      && newInstalls == another.newInstalls
      && uninstalls == another.uninstalls;
  }

  /**
   * Computes a hash code from attributes: {@code totalInstalls}, {@code newInstalls}, {@code uninstalls}.
   * @return hashCode value
   */
  @Override
  public int hashCode()
  {
    // Fixed seed 31 and multiplier 17; int arithmetic wraps silently on overflow. Example: (0,0,0)
    // gives 152303 and (1,2,3) gives 152629. Equal instances always hash alike because equalTo
    // compares the same three fields.
    int h = 31;
    h = h * 17 + totalInstalls;
    h = h * 17 + newInstalls;
    h = h * 17 + uninstalls;
    return h;
  }

  /**
   * Prints the immutable value {@code InstallCounts} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString()
  {
    return "InstallCounts{"
      + "totalInstalls=" + totalInstalls
      + ", newInstalls=" + newInstalls
      + ", uninstalls=" + uninstalls
      + "}";
  }

  /**
   * JSON binding data structure.
   * @deprecated Do not use this class, it is used only for JSON-binding and found accessible only due to technical limitations in Jackson library.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class InstallCountsJson
    implements InstallCountsView
  {
    /**
     * Each int has a companion flag because an int defaults to 0 and cannot show whether the JSON
     * carried the field. An explicit 0 in the JSON still counts as set.
     */
    int totalInstalls;
    boolean totalInstallsSet;
    int newInstalls;
    boolean newInstallsSet;
    int uninstalls;
    boolean uninstallsSet;

    @JsonProperty
    public void setTotalInstalls(int totalInstalls)
    {
      this.totalInstalls = totalInstalls;
      this.totalInstallsSet = true;
    }

    @JsonProperty
    public void setNewInstalls(int newInstalls)
    {
      this.newInstalls = newInstalls;
      this.newInstallsSet = true;
    }

    @JsonProperty
    public void setUninstalls(int uninstalls)
    {
      this.uninstalls = uninstalls;
      this.uninstallsSet = true;
    }

    /**
     * These getters throw because this struct only collects setter input for fromJson and is never
     * read through the view.
     */
    @Override
    public int getTotalInstalls()
    { throw new UnsupportedOperationException(); }
    @Override
    public int getNewInstalls()
    { throw new UnsupportedOperationException(); }
    @Override
    public int getUninstalls()
    { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated This creator is only for use by Jackson library during (de)serialization. Do not use it directly.
   */
  @Deprecated
  @JsonCreator
  static InstallCounts fromJson(InstallCountsJson json)
  {
    // Only flagged fields reach the builder. A missing field leaves its init bit set, so build()
    // fails instead of producing 0.
    InstallCounts.InstallCountsBuilder builder = InstallCounts.builder();
    if (json.totalInstallsSet) builder.setTotalInstalls(json.totalInstalls);
    if (json.newInstallsSet) builder.setNewInstalls(json.newInstalls);
    if (json.uninstallsSet) builder.setUninstalls(json.uninstalls);
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link InstallCountsView} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable InstallCounts instance, or the same instance if it is immutable
   */
  public static InstallCounts copyOf(InstallCountsView instance)
  {
    if (instance instanceof InstallCounts) {
      return (InstallCounts) instance;
    }
    // Reads values through the view's getters, so passing an InstallCountsJson throws
    // UnsupportedOperationException.
    return InstallCounts.builder()
      .from(instance)
      .build();
  }

  /**
   * Creates a builder for {@link InstallCounts InstallCounts}.
   * @return A new InstallCounts builder
   */
  public static InstallCountsBuilder builder()
  {
    return new InstallCountsBuilder();
  }

  /**
   * Builds instances of type {@link InstallCounts InstallCounts}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code InstallCountsBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class InstallCountsBuilder
  {
    /**
     * One bit per required attribute. initBits starts with all three set (0x7), and each setter
     * clears its own bit.
     */
    private static final long INIT_BIT_TOTAL_INSTALLS = 0x1L;
    private static final long INIT_BIT_NEW_INSTALLS = 0x2L;
    private static final long INIT_BIT_UNINSTALLS = 0x4L;
    private long initBits = 0x7L;

    private int totalInstalls;
    private int newInstalls;
    private int uninstalls;

    private InstallCountsBuilder()
    {
    }

    /**
     * Fill a builder with attribute values from the provided {@code InstallCountsView} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final InstallCountsBuilder from(InstallCountsView instance)
    {
      // The null check runs before any getter call, so a null instance fails with the message
      // "instance" and leaves the builder unchanged.
      Objects.requireNonNull(instance, "instance");
      setTotalInstalls(instance.getTotalInstalls());
      setNewInstalls(instance.getNewInstalls());
      setUninstalls(instance.getUninstalls());
      return this;
    }

    /**
     * Initializes the value for the {@link InstallCountsView#getTotalInstalls() totalInstalls} attribute.
     * @param totalInstalls The value for totalInstalls 
     * @return {@code this} builder for use in a chained invocation
     */
    public final InstallCountsBuilder setTotalInstalls(int totalInstalls)
    {
      this.totalInstalls = totalInstalls;
      // Calling a setter again keeps the later value, and the bit stays cleared.
      initBits &= ~INIT_BIT_TOTAL_INSTALLS;
      return this;
    }

    /**
     * Initializes the value for the {@link InstallCountsView#getNewInstalls() newInstalls} attribute.
     * @param newInstalls The value for newInstalls 
     * @return {@code this} builder for use in a chained invocation
     */
    public final InstallCountsBuilder setNewInstalls(int newInstalls)
    {
      this.newInstalls = newInstalls;
      initBits &= ~INIT_BIT_NEW_INSTALLS;
      return this;
    }

    /**
     * Initializes the value for the {@link InstallCountsView#getUninstalls() uninstalls} attribute.
     * @param uninstalls The value for uninstalls 
     * @return {@code this} builder for use in a chained invocation
     */
    public final InstallCountsBuilder setUninstalls(int uninstalls)
    {
      this.uninstalls = uninstalls;
      initBits &= ~INIT_BIT_UNINSTALLS;
      return this;
    }

    /**
     * Builds a new {@link InstallCounts InstallCounts}.
     * @return An immutable instance of InstallCounts
     * @throws BuildException if a required attribute is not set
     */
    public InstallCounts build() throws BuildException
    {
      checkRequiredAttributes();
      return new InstallCounts(totalInstalls, newInstalls, uninstalls);
    }

    private boolean isTotalInstallsSet()
    {
      return (initBits & INIT_BIT_TOTAL_INSTALLS) == 0;
    }

    private boolean isNewInstallsSet()
    {
      return (initBits & INIT_BIT_NEW_INSTALLS) == 0;
    }

    private boolean isUninstallsSet()
    {
      return (initBits & INIT_BIT_UNINSTALLS) == 0;
    }

    private void checkRequiredAttributes() throws BuildException
    {
      // A remaining bit means that setter was never called. Example: calling only setTotalInstalls
      // leaves 0x6, and the message lists [newInstalls, uninstalls].
      if (initBits != 0) {
        throw new BuildException(buildErrorMessage());
      }
    }

    private String buildErrorMessage()
    {
      // Missing names are listed in declaration order, whatever order the setters were called in.
      List<String> attributes = new ArrayList<>();
      if (!isTotalInstallsSet()) attributes.add("totalInstalls");
      if (!isNewInstallsSet()) attributes.add("newInstalls");
      if (!isUninstallsSet()) attributes.add("uninstalls");
      return "Cannot build InstallCounts, some of required attributes are not set " + attributes;
    }
  }
}
