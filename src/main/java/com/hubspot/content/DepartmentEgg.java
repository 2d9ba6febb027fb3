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
 * Immutable implementation of {@link DepartmentEggBase}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class DepartmentEgg extends DepartmentEggBase {
  private final String name;

  /**
   * Performs no checks. Callers must pass a non-null name, and withName and Builder.build both
   * make sure of it.
   */
  private DepartmentEgg(String name) {
    this.name = name;
  }

  @JsonProperty
  @Override
  public String getName() {
    return name;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Named#getName() name} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final DepartmentEgg withName(String value) {
    // A null value fails this equals check and then throws from requireNonNull, so null is still
    // rejected. An equal name returns this instance unchanged.
    if (this.name.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "name");
    return new DepartmentEgg(newValue);
  }

  /**
   * This instance is equal to all instances of {@code DepartmentEgg} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof DepartmentEgg
        && isEqual((DepartmentEgg) another);
  }

  private boolean isEqual(DepartmentEgg another) {
    return name.equals(another.name);
  }

  /**
   * Computes a hash code from attributes: {@code name}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Seeds with 31 * 17 = 527 and adds the name hash. For example, a name hashing to 3 gives 530.
    return 31 * 17 + name.hashCode();
  }

  /**
   * Prints the immutable value {@code DepartmentEgg} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "DepartmentEgg{"
        + "name=" + name
        + "}";
  }

  /**
   * This class is a JSON binding DTO which is jackson deserialization friendly.
   *
   * @deprecated do not use, for Jackson or other data binding only
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonDto extends DepartmentEggBase {
    /**
     * Left null when the JSON has no name, so fromJson can tell a missing name from one that was
     * supplied.
     */
    @Nullable String name;
    @JsonProperty
    public void setName(String name) {
      this.name = name;
    }
    @Override
    public String getName() { throw new UnsupportedOperationException(); }
  }
  /**
   * @deprecated do not use, for Jackson or other data binding only
   */
  @Deprecated
  @JsonCreator
  static DepartmentEgg fromJson(JsonDto json) {
    DepartmentEgg.Builder builder = DepartmentEgg.builder();
    // A missing or null name leaves the builder unset, so build() throws a BuildException listing
    // "name".
    if (json.name != null) {
      builder.setName(json.name);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link DepartmentEggBase} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable DepartmentEgg instance
   */
  public static DepartmentEgg copyOf(DepartmentEggBase instance) {
    // Returns the same object rather than a copy. This is enough because instances never change.
    if (instance instanceof DepartmentEgg) {
      return (DepartmentEgg) instance;
    }
    return DepartmentEgg.builder()
        .fromBase(instance)
        .build();
  }

  /**
   * Creates a builder for {@link DepartmentEgg DepartmentEgg}.
   * <pre>
   * DepartmentEgg.builder()
   *    .setName(String) // required {@link Named#getName() name}
   *    .build();
   * </pre>
   * @return A new DepartmentEgg builder
   */
  public static DepartmentEgg.Builder builder() {
    return new DepartmentEgg.Builder();
  }

  /**
   * Builds instances of type {@link DepartmentEgg DepartmentEgg}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    private static final long NAME_BIT = 1L;
    /**
     * Each required attribute owns one bit that starts set. The only bit here is for name, and
     * setName clears it.
     */
    private long initBits = 0x1L;

    private @Nullable String name;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.Named} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final DepartmentEgg.Builder fromNamed(Named instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.DepartmentEggBase} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final DepartmentEgg.Builder fromBase(DepartmentEggBase instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    private void from(Object object) {
      // Copies the name only when the object is a Named. Otherwise the builder is unchanged and
      // build() fails on the missing name. A null name from the source throws in setName.
      if (object instanceof Named) {
        Named instance = (Named) object;
        setName(instance.getName());
      }
    }

    /**
     * Initializes the value for the {@link Named#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     * <br>
     * <em>REQUIRED</em> This attribute is required and must be set
     */
    public final DepartmentEgg.Builder setName(String name) {
      // Setting the name again replaces the earlier value. The bit stays cleared.
      this.name = Objects.requireNonNull(name, "name");
      initBits &= ~0x1L;
      return this;
    }

    /**
     * Builds a new {@link DepartmentEgg DepartmentEgg}.
     * @return An immutable instance of DepartmentEgg
     * @throws BuildException if any required attributes are missing
     */
    public DepartmentEgg build() throws BuildException {
      checkRequired();
      return new DepartmentEgg(name);
    }

    private boolean isNameSet() {
      // A cleared bit means the attribute has been set.
      return (initBits & 0x1L) == 0;
    }

    private void checkRequired() throws BuildException {
      // Any bit still set marks a required attribute that was never given, so nothing is built.
      if (initBits != 0) {
        throw new BuildException(missingAttributes());
      }
    }

    private String missingAttributes() {
      List<String> attributes = new ArrayList<>();
      if (!isNameSet()) attributes.add("name");
      // With the name unset, the message ends with "[name]".
      return "Cannot build DepartmentEgg, some of required attributes are not set " + attributes;
    }
  }
}
