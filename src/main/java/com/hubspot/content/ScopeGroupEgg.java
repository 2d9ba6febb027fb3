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

/**
 * Immutable implementation of {@link ScopeGroupEggSpec}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ScopeGroupEgg implements ScopeGroupEggSpec {
  /**
   * Same as ScopeGroup but without id. Fields are set only by the private constructor.
   */
  private final String name;
  private final String shortDescription;
  /**
   * null means absent, and the getters wrap these values in Optional.
   */
  private final @Nullable String longDescription;
  private final @Nullable String pictoIcon;

  /**
   * No null checks here. Callers must already have rejected a null name or shortDescription.
   */
  private ScopeGroupEgg(String name, String shortDescription, @Nullable String longDescription, @Nullable String pictoIcon) {
    this.name = name;
    this.shortDescription = shortDescription;
    this.longDescription = longDescription;
    this.pictoIcon = pictoIcon;
  }

  @JsonProperty
  @Override
  public String getName() {
    return name;
  }

  @JsonProperty
  @Override
  public String getShortDescription() {
    return shortDescription;
  }

  @JsonProperty
  @Override
  public Optional<String> getLongDescription() {
    return Optional.ofNullable(longDescription);
  }

  @JsonProperty
  @Override
  public Optional<String> getPictoIcon() {
    return Optional.ofNullable(pictoIcon);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ScopeGroupEggSpec#getName() name} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final ScopeGroupEgg withName(String value) {
    // A null value fails equals and is then rejected with message "name".
    if (this.name.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "name");
    return new ScopeGroupEgg(newValue, this.shortDescription, this.longDescription, this.pictoIcon);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ScopeGroupEggSpec#getShortDescription() shortDescription} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for shortDescription
   * @return A modified copy of the {@code this} object
   */
  public final ScopeGroupEgg withShortDescription(String value) {
    // A null value fails equals and is then rejected with message "shortDescription".
    if (this.shortDescription.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "shortDescription");
    return new ScopeGroupEgg(this.name, newValue, this.longDescription, this.pictoIcon);
  }

  /**
   * Copy the current immutable object by setting a nullable value for the optional {@link ScopeGroupEggSpec#getLongDescription() longDescription} attribute.
   * An equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param value The value for longDescription
   * @return A modified copy of {@code this} object
   */
  public final ScopeGroupEgg withLongDescription(@Nullable String value) {
    @Nullable String newValue = value;
    // Two nulls are equal, so clearing an already absent value returns this.
    if (Objects.equals(this.longDescription, newValue)) return this;
    return new ScopeGroupEgg(this.name, this.shortDescription, newValue, this.pictoIcon);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link ScopeGroupEggSpec#getLongDescription() longDescription} attribute.
   * An equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for longDescription
   * @return A modified copy of {@code this} object
   */
  public final ScopeGroupEgg withLongDescription(Optional<String> optional) {
    // An empty Optional clears longDescription, the same as passing null.
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.longDescription, value)) return this;
    return new ScopeGroupEgg(this.name, this.shortDescription, value, this.pictoIcon);
  }

  /**
   * Copy the current immutable object by setting a nullable value for the optional {@link ScopeGroupEggSpec#getPictoIcon() pictoIcon} attribute.
   * An equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param value The value for pictoIcon
   * @return A modified copy of {@code this} object
   */
  public final ScopeGroupEgg withPictoIcon(@Nullable String value) {
    @Nullable String newValue = value;
    // Two nulls are equal, so clearing an already absent pictoIcon returns this.
    if (Objects.equals(this.pictoIcon, newValue)) return this;
    return new ScopeGroupEgg(this.name, this.shortDescription, this.longDescription, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link ScopeGroupEggSpec#getPictoIcon() pictoIcon} attribute.
   * An equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for pictoIcon
   * @return A modified copy of {@code this} object
   */
  public final ScopeGroupEgg withPictoIcon(Optional<String> optional) {
    // An empty Optional clears pictoIcon.
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.pictoIcon, value)) return this;
    return new ScopeGroupEgg(this.name, this.shortDescription, this.longDescription, value);
  }

  /**
   * This instance is equal to all instances of {@code ScopeGroupEgg} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    // Only ScopeGroupEgg instances can be equal, even though a ScopeGroupSpec carries the same
    // four attributes.
    return another instanceof ScopeGroupEgg
        && equalTo((ScopeGroupEgg) another);
  }

  private boolean equalTo(ScopeGroupEgg another) {
    // Optional attributes may be null on both sides and still match.
    return name.equals(another.name)
        && shortDescription.equals(another.shortDescription)
        && Objects.equals(longDescription, another.longDescription)
        && Objects.equals(pictoIcon, another.pictoIcon);
  }

  /**
   * Computes a hash code from attributes: {@code name}, {@code shortDescription}, {@code longDescription}, {@code pictoIcon}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Example: 31*17 = 527, plus name's hash, then times 17 for each later attribute. Overflow
    // wraps, and absent optionals add 0.
    int h = 31;
    h = h * 17 + name.hashCode();
    h = h * 17 + shortDescription.hashCode();
    h = h * 17 + Objects.hashCode(longDescription);
    h = h * 17 + Objects.hashCode(pictoIcon);
    return h;
  }

  /**
   * Prints the immutable value {@code ScopeGroupEgg} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("ScopeGroupEgg{");
    builder.append("name=").append(name);
    builder.append(", ");
    builder.append("shortDescription=").append(shortDescription);
    // Absent optional attributes are omitted from the text.
    if (longDescription != null) {
      builder.append(", ");
      builder.append("longDescription=").append(longDescription);
    }
    if (pictoIcon != null) {
      builder.append(", ");
      builder.append("pictoIcon=").append(pictoIcon);
    }
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class ScopeGroupEggJson implements ScopeGroupEggSpec {
    /**
     * Mutable holder filled by Jackson through the setters. fromJson builds from it, and the
     * builder checks required values there.
     */
    @Nullable String name;
    @Nullable String shortDescription;
    /**
     * Optional fields start empty, so a missing property means absent.
     */
    Optional<String> longDescription = Optional.empty();
    Optional<String> pictoIcon = Optional.empty();

    @JsonProperty
    public void setName(String name) {
      this.name = name;
    }

    @JsonProperty
    public void setShortDescription(String shortDescription) {
      this.shortDescription = shortDescription;
    }

    @JsonProperty
    public void setLongDescription(Optional<String> longDescription) {
      this.longDescription = longDescription;
    }

    @JsonProperty
    public void setPictoIcon(Optional<String> pictoIcon) {
      this.pictoIcon = pictoIcon;
    }

    /**
     * The getters throw because this type only collects values and is never read back as a
     * ScopeGroupEggSpec.
     */
    @Override
    public String getName() { throw new UnsupportedOperationException(); }

    @Override
    public String getShortDescription() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getLongDescription() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getPictoIcon() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>
   */
  @Deprecated
  @JsonCreator
  static ScopeGroupEgg fromJson(ScopeGroupEggJson json) {
    ScopeGroupEgg.ScopeGroupEggBuilder builder = ScopeGroupEgg.builder();
    // Missing values are not passed on, so their init bits stay set and build throws naming them.
    if (json.name != null) {
      builder.setName(json.name);
    }
    if (json.shortDescription != null) {
      builder.setShortDescription(json.shortDescription);
    }
    // A null Optional is skipped and the attribute stays absent.
    if (json.longDescription != null) {
      builder.setLongDescription(json.longDescription);
    }
    if (json.pictoIcon != null) {
      builder.setPictoIcon(json.pictoIcon);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ScopeGroupEggSpec} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ScopeGroupEgg instance
   */
  public static ScopeGroupEgg copyOf(ScopeGroupEggSpec instance) {
    // An existing ScopeGroupEgg is returned as is, with no copy.
    if (instance instanceof ScopeGroupEgg) {
      return (ScopeGroupEgg) instance;
    }
    return ScopeGroupEgg.builder()
        .fromSpec(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ScopeGroupEgg ScopeGroupEgg}.
   * <pre>
   * ScopeGroupEgg.builder()
   *    .setName(String) // required {@link ScopeGroupEggSpec#getName() name}
   *    .setShortDescription(String) // required {@link ScopeGroupEggSpec#getShortDescription() shortDescription}
   *    .setLongDescription(String) // optional {@link ScopeGroupEggSpec#getLongDescription() longDescription}
   *    .setPictoIcon(String) // optional {@link ScopeGroupEggSpec#getPictoIcon() pictoIcon}
   *    .build();
   * </pre>
   * @return A new ScopeGroupEgg builder
   */
  public static ScopeGroupEgg.ScopeGroupEggBuilder builder() {
    return new ScopeGroupEgg.ScopeGroupEggBuilder();
  }

  /**
   * Builds instances of type {@link ScopeGroupEgg ScopeGroupEgg}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code ScopeGroupEggBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class ScopeGroupEggBuilder {
    /**
     * Two required bits, so initBits starts at 0x3. Example: only setName called leaves 0x2, and
     * build reports [shortDescription].
     */
    private static final long INIT_BIT_NAME = 0x1L;
    private static final long INIT_BIT_SHORT_DESCRIPTION = 0x2L;
    private long initBits = 0x3L;

    private @Nullable String name;
    private @Nullable String shortDescription;
    private @Nullable String longDescription;
    private @Nullable String pictoIcon;

    private ScopeGroupEggBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ScopeGroupEggSpec} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeGroupEgg.ScopeGroupEggBuilder fromSpec(ScopeGroupEggSpec instance) {
      // A spec always passes the ScopeGroupAttributes check in from, since there are no spec-only
      // attributes.
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code ScopeGroupAttributes} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeGroupEgg.ScopeGroupEggBuilder fromAttributes(ScopeGroupAttributes instance) {
      // Copies the same four attributes as fromSpec. A ScopeGroupSpec can be passed here and its
      // id is ignored.
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    private void from(Object object) {
      if (object instanceof ScopeGroupAttributes) {
        ScopeGroupAttributes instance = (ScopeGroupAttributes) object;
        Optional<String> longDescriptionOptional = instance.getLongDescription();
        // Absent optionals are skipped so they do not clear a value already in the builder.
        if (longDescriptionOptional.isPresent()) {
          setLongDescription(longDescriptionOptional);
        }
        setName(instance.getName());
        setShortDescription(instance.getShortDescription());
        Optional<String> pictoIconOptional = instance.getPictoIcon();
        if (pictoIconOptional.isPresent()) {
          setPictoIcon(pictoIconOptional);
        }
      }
    }

    /**
     * Initializes the value for the {@link ScopeGroupEggSpec#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeGroupEgg.ScopeGroupEggBuilder setName(String name) {
      this.name = Objects.requireNonNull(name, "name");
      // Rejecting null here means build never has to null-check name.
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link ScopeGroupEggSpec#getShortDescription() shortDescription} attribute.
     * @param shortDescription The value for shortDescription 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeGroupEgg.ScopeGroupEggBuilder setShortDescription(String shortDescription) {
      this.shortDescription = Objects.requireNonNull(shortDescription, "shortDescription");
      initBits &= ~INIT_BIT_SHORT_DESCRIPTION;
      return this;
    }

    /**
     * Initializes the optional value {@link ScopeGroupEggSpec#getLongDescription() longDescription} to longDescription.
     * @param longDescription The value for longDescription
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeGroupEgg.ScopeGroupEggBuilder setLongDescription(@Nullable String longDescription) {
      // Optional setters clear no init bit and are never required.
      this.longDescription = longDescription;
      return this;
    }

    /**
     * Initializes the optional value {@link ScopeGroupEggSpec#getLongDescription() longDescription} to longDescription.
     * @param longDescription The value for longDescription
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeGroupEgg.ScopeGroupEggBuilder setLongDescription(Optional<String> longDescription) {
      // An empty Optional clears a value set earlier.
      this.longDescription = longDescription.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link ScopeGroupEggSpec#getPictoIcon() pictoIcon} to pictoIcon.
     * @param pictoIcon The value for pictoIcon
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeGroupEgg.ScopeGroupEggBuilder setPictoIcon(@Nullable String pictoIcon) {
      this.pictoIcon = pictoIcon;
      return this;
    }

    /**
     * Initializes the optional value {@link ScopeGroupEggSpec#getPictoIcon() pictoIcon} to pictoIcon.
     * @param pictoIcon The value for pictoIcon
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeGroupEgg.ScopeGroupEggBuilder setPictoIcon(Optional<String> pictoIcon) {
      this.pictoIcon = pictoIcon.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ScopeGroupEgg ScopeGroupEgg}.
     * @return An immutable instance of ScopeGroupEgg
     * @throws com.hubspot.content.BuildException if some required attributes are not set
     */
    public ScopeGroupEgg build() throws BuildException {
      // The check runs first so the constructor never receives a null required value.
      checkRequiredAttributes();
      return new ScopeGroupEgg(name, shortDescription, longDescription, pictoIcon);
    }

    private boolean isNameSet() {
      return (initBits & INIT_BIT_NAME) == 0;
    }

    private boolean isShortDescriptionSet() {
      return (initBits & INIT_BIT_SHORT_DESCRIPTION) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any bit still set means a required setter was never called.
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // Missing names are listed in bit order: name, shortDescription.
      if (!isNameSet()) attributes.add("name");
      if (!isShortDescriptionSet()) attributes.add("shortDescription");
      return "Cannot build ScopeGroupEgg, some of required attributes are not set " + attributes;
    }
  }
}
