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
 * Value type holding only a name. Fields are final and never reassigned, so instances can be
 * shared, and copyOf and withName may hand back the same object.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class JobFamilyEgg extends JobFamilyEggBase {
  private final String name;

  private JobFamilyEgg(String name) {
    this.name = name;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @JsonProperty
  @Override
  public String getName() {
    return name;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link JobFamilyEggBase#getName() name} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final JobFamilyEgg withName(String value) {
    // An equal name returns this instance instead of a copy. A null value makes String.equals
    // return false, so the requireNonNull below is what rejects it, with the message "name".
    if (this.name.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "name");
    return new JobFamilyEgg(newValue);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    // instanceof is false for null, so equals(null) returns false with no separate check.
    return another instanceof JobFamilyEgg
        && nameEquals((JobFamilyEgg) another);
  }

  private boolean nameEquals(JobFamilyEgg other) {
    return name.equals(other.name);
  }

  @Override
  public int hashCode() {
    // Starts at 31 and folds the name in with multiplier 17. Equal names give equal hashes, which
    // matches equals.
    int h = 31;
    h = h * 17 + name.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "JobFamilyEgg{"
        + "name=" + name
        + "}";
  }

  /**
   * Jackson binds incoming JSON into this holder. Its getter throws, so it only carries values to
   * fromJson and is never used as a JobFamilyEggBase.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JobFamilyEggJson extends JobFamilyEggBase {
    @Nullable String name;
    @JsonProperty
    public void setName(String name) {
      this.name = name;
    }
    @Override
    public String getName() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   */
  @Deprecated
  @JsonCreator
  static JobFamilyEgg fromJson(JobFamilyEggJson json) {
    JobFamilyEggBuilder builder = builder();
    // A missing or JSON-null name leaves the builder's bit set, so build() throws BuildException
    // listing "name" rather than storing null.
    if (json.name != null) {
      builder.setName(json.name);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link JobFamilyEggBase} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable JobFamilyEgg instance
   */
  public static JobFamilyEgg copyOf(JobFamilyEggBase instance) {
    // An instance that is already a JobFamilyEgg is returned itself, not copied.
    if (instance instanceof JobFamilyEgg) {
      return (JobFamilyEgg) instance;
    }
    return JobFamilyEgg.builder()
        .fromBase(instance)
        .build();
  }

  /**
   * Creates a builder for {@link JobFamilyEgg JobFamilyEgg}.
   * <pre>
   * JobFamilyEgg.builder()
   *    .setName(String) // required {@link JobFamilyEggBase#getName() name}
   *    .build();
   * </pre>
   * @return A new JobFamilyEgg builder
   */
  public static JobFamilyEggBuilder builder() {
    return new JobFamilyEggBuilder();
  }

  /**
   * Builds instances of type {@link JobFamilyEgg JobFamilyEgg}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code JobFamilyEggBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class JobFamilyEggBuilder {
    private static final long INIT_BIT_NAME = 0x1L;
    /**
     * One bit per required attribute, all set at the start. Each setter clears its bit and build()
     * succeeds only at 0.
     */
    private long initBits = 0x1L;

    private @Nullable String name;

    private JobFamilyEggBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code JobFamilyNamed} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final JobFamilyEggBuilder fromNamed(JobFamilyNamed instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code JobFamilyEggBase} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final JobFamilyEggBuilder fromBase(JobFamilyEggBase instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Copies only what the object exposes as JobFamilyNamed. Any other object leaves the builder
     * unchanged, and build() then reports "name" as missing.
     */
    private void from(Object object) {
      if (object instanceof JobFamilyNamed) {
        JobFamilyNamed instance = (JobFamilyNamed) object;
        setName(instance.getName());
      }
    }

    /**
     * Initializes the value for the {@link JobFamilyEggBase#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final JobFamilyEggBuilder setName(String name) {
      // Null is rejected here, so a built instance never holds a null name and the constructor
      // needs no check. Calling it again overwrites the earlier value.
      this.name = Objects.requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Builds a new {@link JobFamilyEgg JobFamilyEgg}.
     * @return An immutable instance of JobFamilyEgg
     * @throws BuildException if some required attributes are not set
     */
    public JobFamilyEgg build() throws BuildException {
      validateRequired();
      return new JobFamilyEgg(name);
    }

    private boolean isNameSet() {
      // A cleared bit means the attribute was set.
      return (initBits & INIT_BIT_NAME) == 0;
    }

    private void validateRequired() throws BuildException {
      // Any bit still set means a required attribute was never given. The message lists which
      // ones.
      if (initBits != 0) {
        throw new BuildException(missingAttributesMessage());
      }
    }

    private String missingAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isNameSet()) attributes.add("name");
      return "Cannot build JobFamilyEgg, some of required attributes are not set "
          + attributes;
    }
  }
}
