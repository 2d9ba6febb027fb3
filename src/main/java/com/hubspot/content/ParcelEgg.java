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
 * Immutable value with four required, non-null string attributes. Instances come only from the
 * Builder or a with-copy, and both reject null, so no field is ever null.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ParcelEgg implements ParcelEggValue {
  private final String name;
  private final String displayName;
  private final String owner;
  private final String description;

  /**
   * Does no checks of its own. Callers pass non-null values: the builder after checkRequired, the
   * with-methods after requireNonNull.
   */
  private ParcelEgg(
      String name,
      String displayName,
      String owner,
      String description) {
    this.name = name;
    this.displayName = displayName;
    this.owner = owner;
    this.description = description;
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
   * @return The value of the {@code displayName} attribute
   */
  @JsonProperty
  @Override
  public String getDisplayName() {
    return displayName;
  }

  /**
   * @return The value of the {@code owner} attribute
   */
  @JsonProperty
  @Override
  public String getOwner() {
    return owner;
  }

  /**
   * @return The value of the {@code description} attribute
   */
  @JsonProperty
  @Override
  public String getDescription() {
    return description;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelEggValue#getName() name} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final ParcelEgg withName(String value) {
    // equals(null) returns false, so a null still reaches requireNonNull and throws
    // NullPointerException naming the attribute. An equal value returns this instead of allocating
    // a copy. The other with-methods follow the same rule.
    if (this.name.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "name");
    return new ParcelEgg(newValue, this.displayName, this.owner, this.description);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelEggValue#getDisplayName() displayName} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for displayName
   * @return A modified copy of the {@code this} object
   */
  public final ParcelEgg withDisplayName(String value) {
    if (this.displayName.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "displayName");
    return new ParcelEgg(this.name, newValue, this.owner, this.description);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelEggValue#getOwner() owner} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for owner
   * @return A modified copy of the {@code this} object
   */
  public final ParcelEgg withOwner(String value) {
    if (this.owner.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "owner");
    return new ParcelEgg(this.name, this.displayName, newValue, this.description);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelEggValue#getDescription() description} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for description
   * @return A modified copy of the {@code this} object
   */
  public final ParcelEgg withDescription(String value) {
    if (this.description.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "description");
    return new ParcelEgg(this.name, this.displayName, this.owner, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ParcelEgg} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ParcelEgg
        && equalsParcelEgg((ParcelEgg) another);
  }

  /**
   * Plain equals is used on each field because no field can be null.
   */
  private boolean equalsParcelEgg(ParcelEgg another) {
    return name.equals(another.name)
        && displayName.equals(another.displayName)
        && owner.equals(another.owner)
        && description.equals(another.description);
  }

  /**
   * Computes a hash code from attributes: {@code name}, {@code displayName}, {@code owner}, {@code description}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Seed 31, multiplier 17; int overflow wraps silently. Example: a name of "a" (hash 97) gives
    // 31 * 17 + 97 = 624 after the first step. Reordering the steps changes every hash.
    int h = 31;
    h = h * 17 + name.hashCode();
    h = h * 17 + displayName.hashCode();
    h = h * 17 + owner.hashCode();
    h = h * 17 + description.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ParcelEgg} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Prints every attribute in full, description included.
    return "ParcelEgg{"
        + "name=" + name
        + ", displayName=" + displayName
        + ", owner=" + owner
        + ", description=" + description
        + "}";
  }

  /**
   * Jackson binding target only. Field auto-detection is off, so properties arrive through the
   * setters. The getters throw because nothing reads values back from a draft.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class ParcelEggDraft implements ParcelEggValue {
    @Nullable String name;
    @Nullable String displayName;
    @Nullable String owner;
    @Nullable String description;

    @JsonProperty
    public void setName(String name) {
      this.name = name;
    }

    @JsonProperty
    public void setDisplayName(String displayName) {
      this.displayName = displayName;
    }

    @JsonProperty
    public void setOwner(String owner) {
      this.owner = owner;
    }

    @JsonProperty
    public void setDescription(String description) {
      this.description = description;
    }

    @Override
    public String getName() { throw new UnsupportedOperationException(); }
    @Override
    public String getDisplayName() { throw new UnsupportedOperationException(); }
    @Override
    public String getOwner() { throw new UnsupportedOperationException(); }
    @Override
    public String getDescription() { throw new UnsupportedOperationException(); }
  }

  /**
   * Jackson entry point. A property that is absent or null is skipped and its bit stays set, so
   * build() throws BuildException listing it instead of creating an instance with a null field.
   */
  @Deprecated
  @JsonCreator
  static ParcelEgg fromJson(ParcelEggDraft json) {
    ParcelEgg.Builder builder = ParcelEgg.builder();
    if (json.name != null) {
      builder.setName(json.name);
    }
    if (json.displayName != null) {
      builder.setDisplayName(json.displayName);
    }
    if (json.owner != null) {
      builder.setOwner(json.owner);
    }
    if (json.description != null) {
      builder.setDescription(json.description);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ParcelEggValue} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ParcelEgg instance
   */
  public static ParcelEgg copyOf(ParcelEggValue instance) {
    // Already immutable, so the same instance is returned rather than copied.
    if (instance instanceof ParcelEgg) {
      return (ParcelEgg) instance;
    }
    return ParcelEgg.builder()
        .copyFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ParcelEgg ParcelEgg}.
   * <pre>
   * ParcelEgg.builder()
   *    .setName(String) // required {@link ParcelEggValue#getName() name}
   *    .setDisplayName(String) // required {@link ParcelEggValue#getDisplayName() displayName}
   *    .setOwner(String) // required {@link ParcelEggValue#getOwner() owner}
   *    .setDescription(String) // required {@link ParcelEggValue#getDescription() description}
   *    .build();
   * </pre>
   * @return A new ParcelEgg builder
   */
  public static ParcelEgg.Builder builder() {
    return new ParcelEgg.Builder();
  }

  /**
   * Builds instances of type {@link ParcelEgg ParcelEgg}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * One bit per required attribute. initBits starts with all four set (0xf), and each setter
     * clears its own bit.
     */
    private static final long INIT_BIT_NAME = 0x1L;
    private static final long INIT_BIT_DISPLAY_NAME = 0x2L;
    private static final long INIT_BIT_OWNER = 0x4L;
    private static final long INIT_BIT_DESCRIPTION = 0x8L;
    /**
     * Example: after only setName and setOwner, initBits is 0xf & ~0x1 & ~0x4 = 0xa, so build()
     * reports [displayName, description].
     */
    private long initBits = 0xfL;

    private @Nullable String name;
    private @Nullable String displayName;
    private @Nullable String owner;
    private @Nullable String description;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.ParcelEggData} instance.
     * Regular attribute values will replace those of the builder.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder copyFrom(ParcelEggData instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.ParcelEggValue} instance.
     * Regular attribute values will replace those of the builder.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder copyFrom(ParcelEggValue instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Takes Object so both copyFrom overloads share one path. ParcelEggValue extends
     * ParcelEggData, so both kinds match. Each getter must return non-null, or the matching setter
     * throws.
     */
    private void from(Object object) {
      if (object instanceof ParcelEggData) {
        ParcelEggData instance = (ParcelEggData) object;
        setOwner(instance.getOwner());
        setName(instance.getName());
        setDescription(instance.getDescription());
        setDisplayName(instance.getDisplayName());
      }
    }

    /**
     * Initializes the value for the {@link ParcelEggValue#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setName(String name) {
      // Calling a setter twice overwrites the value; the bit stays cleared.
      this.name = Objects.requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelEggValue#getDisplayName() displayName} attribute.
     * @param displayName The value for displayName 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDisplayName(String displayName) {
      this.displayName = Objects.requireNonNull(displayName, "displayName");
      initBits &= ~INIT_BIT_DISPLAY_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelEggValue#getOwner() owner} attribute.
     * @param owner The value for owner 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setOwner(String owner) {
      this.owner = Objects.requireNonNull(owner, "owner");
      initBits &= ~INIT_BIT_OWNER;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelEggValue#getDescription() description} attribute.
     * @param description The value for description 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDescription(String description) {
      this.description = Objects.requireNonNull(description, "description");
      initBits &= ~INIT_BIT_DESCRIPTION;
      return this;
    }

    /**
     * Builds a new {@link ParcelEgg ParcelEgg}.
     * @return An immutable instance of ParcelEgg
     * @throws BuildException if a required attribute is not set
     */
    public ParcelEgg build() throws BuildException {
      checkRequired();
      return new ParcelEgg(
          name,
          displayName,
          owner,
          description);
    }

    private boolean isNameSet() {
      return (initBits & INIT_BIT_NAME) == 0;
    }

    private boolean isDisplayNameSet() {
      return (initBits & INIT_BIT_DISPLAY_NAME) == 0;
    }

    private boolean isOwnerSet() {
      return (initBits & INIT_BIT_OWNER) == 0;
    }

    private boolean isDescriptionSet() {
      return (initBits & INIT_BIT_DESCRIPTION) == 0;
    }

    /**
     * Any bit still set means a required attribute was never given.
     */
    private void checkRequired() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(missingAttributesMessage());
      }
    }

    /**
     * Missing names are listed in declaration order, whatever order the setters ran in.
     */
    private String missingAttributesMessage() {
       List<String> attributes = new ArrayList<>();
      if (!isNameSet()) attributes.add("name");
      if (!isDisplayNameSet()) attributes.add("displayName");
      if (!isOwnerSet()) attributes.add("owner");
      if (!isDescriptionSet()) attributes.add("description");
      return "Cannot build ParcelEgg, some of required attributes are not set " + attributes;
    }
  }
}
