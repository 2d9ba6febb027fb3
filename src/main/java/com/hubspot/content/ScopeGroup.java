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
 * Immutable implementation of {@link ScopeGroupSpec}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ScopeGroup implements ScopeGroupSpec {
  /**
   * Every field is final and set only by the private constructor, so any change goes through a
   * with-method or the builder.
   */
  private final int id;
  private final String name;
  private final String shortDescription;
  /**
   * Absent optional attributes are stored as null. The getters wrap them in Optional, so callers
   * never see null.
   */
  private final @Nullable String longDescription;
  private final @Nullable String pictoIcon;

  /**
   * No null checks here. Callers (the with-methods and build) must already have rejected a null
   * name or shortDescription.
   */
  private ScopeGroup(int id, String name, String shortDescription, @Nullable String longDescription, @Nullable String pictoIcon) {
    this.id = id;
    this.name = name;
    this.shortDescription = shortDescription;
    this.longDescription = longDescription;
    this.pictoIcon = pictoIcon;
  }

  @JsonProperty
  @Override
  public int getId() {
    return id;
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
   * Copy the current immutable object by setting a value for the {@link ScopeGroupSpec#getId() id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final ScopeGroup withId(int value) {
    // Returning this for an unchanged id keeps identity, not just equality, on no-op updates.
    if (this.id == value) return this;
    return new ScopeGroup(value, this.name, this.shortDescription, this.longDescription, this.pictoIcon);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ScopeGroupSpec#getName() name} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final ScopeGroup withName(String value) {
    // A null value makes equals return false and then fails in requireNonNull with message "name",
    // so a null name is never stored.
    if (this.name.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "name");
    return new ScopeGroup(this.id, newValue, this.shortDescription, this.longDescription, this.pictoIcon);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ScopeGroupSpec#getShortDescription() shortDescription} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for shortDescription
   * @return A modified copy of the {@code this} object
   */
  public final ScopeGroup withShortDescription(String value) {
    // As in withName, a null value gets past the equals check but is rejected with message
    // "shortDescription".
    if (this.shortDescription.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "shortDescription");
    return new ScopeGroup(this.id, this.name, newValue, this.longDescription, this.pictoIcon);
  }

  /**
   * Copy the current immutable object by setting a nullable value for the optional {@link ScopeGroupSpec#getLongDescription() longDescription} attribute.
   * An equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param value The value for longDescription
   * @return A modified copy of {@code this} object
   */
  public final ScopeGroup withLongDescription(@Nullable String value) {
    @Nullable String newValue = value;
    // Objects.equals treats two nulls as equal, so clearing an already absent longDescription
    // returns this.
    if (Objects.equals(this.longDescription, newValue)) return this;
    return new ScopeGroup(this.id, this.name, this.shortDescription, newValue, this.pictoIcon);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link ScopeGroupSpec#getLongDescription() longDescription} attribute.
   * An equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for longDescription
   * @return A modified copy of {@code this} object
   */
  public final ScopeGroup withLongDescription(Optional<String> optional) {
    // An empty Optional clears the attribute, the same as passing null to the String overload.
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.longDescription, value)) return this;
    return new ScopeGroup(this.id, this.name, this.shortDescription, value, this.pictoIcon);
  }

  /**
   * Copy the current immutable object by setting a nullable value for the optional {@link ScopeGroupSpec#getPictoIcon() pictoIcon} attribute.
   * An equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param value The value for pictoIcon
   * @return A modified copy of {@code this} object
   */
  public final ScopeGroup withPictoIcon(@Nullable String value) {
    @Nullable String newValue = value;
    // Clearing an already absent pictoIcon returns this, since both sides are null.
    if (Objects.equals(this.pictoIcon, newValue)) return this;
    return new ScopeGroup(this.id, this.name, this.shortDescription, this.longDescription, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link ScopeGroupSpec#getPictoIcon() pictoIcon} attribute.
   * An equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for pictoIcon
   * @return A modified copy of {@code this} object
   */
  public final ScopeGroup withPictoIcon(Optional<String> optional) {
    // An empty Optional clears pictoIcon.
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.pictoIcon, value)) return this;
    return new ScopeGroup(this.id, this.name, this.shortDescription, this.longDescription, value);
  }

  /**
   * This instance is equal to all instances of {@code ScopeGroup} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    // Only ScopeGroup instances can be equal. Another ScopeGroupSpec implementation with the same
    // values is not.
    return another instanceof ScopeGroup
        && equalTo((ScopeGroup) another);
  }

  private boolean equalTo(ScopeGroup another) {
    // All five attributes take part. The optional ones may be null on both sides and still match.
    return id == another.id
        && name.equals(another.name)
        && shortDescription.equals(another.shortDescription)
        && Objects.equals(longDescription, another.longDescription)
        && Objects.equals(pictoIcon, another.pictoIcon);
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code name}, {@code shortDescription}, {@code longDescription}, {@code pictoIcon}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Seed 31, then h*17 plus each attribute hash. With id 5 the value is 31*17+5 = 532 before
    // name is mixed in. int overflow wraps, and an absent optional adds 0.
    int h = 31;
    h = h * 17 + id;
    h = h * 17 + name.hashCode();
    h = h * 17 + shortDescription.hashCode();
    h = h * 17 + Objects.hashCode(longDescription);
    h = h * 17 + Objects.hashCode(pictoIcon);
    return h;
  }

  /**
   * Prints the immutable value {@code ScopeGroup} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("ScopeGroup{");
    builder.append("id=").append(id);
    builder.append(", ");
    builder.append("name=").append(name);
    builder.append(", ");
    builder.append("shortDescription=").append(shortDescription);
    // Absent optional attributes are left out of the text entirely rather than printed as null.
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
  static final class ScopeGroupJson implements ScopeGroupSpec {
    /**
     * Mutable holder that Jackson fills through the setters. fromJson then turns it into a
     * ScopeGroup, and the builder checks required values there.
     */
    int id;
    /**
     * id is an int that defaults to 0, so idSet records whether id appeared at all. Without it, a
     * missing id would build with 0 instead of failing.
     */
    boolean idSet;
    @Nullable String name;
    @Nullable String shortDescription;
    /**
     * Optional fields start empty, so a missing property means absent, not null.
     */
    Optional<String> longDescription = Optional.empty();
    Optional<String> pictoIcon = Optional.empty();

    @JsonProperty
    public void setId(int id) {
      this.id = id;
      this.idSet = true;
    }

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
     * ScopeGroupSpec.
     */
    @Override
    public int getId() { throw new UnsupportedOperationException(); }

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
  static ScopeGroup fromJson(ScopeGroupJson json) {
    ScopeGroup.ScopeGroupBuilder builder = ScopeGroup.builder();
    // Only values that were present reach the builder. A missing id, name or shortDescription
    // keeps its init bit, and build throws BuildException naming it.
    if (json.idSet) {
      builder.setId(json.id);
    }
    if (json.name != null) {
      builder.setName(json.name);
    }
    if (json.shortDescription != null) {
      builder.setShortDescription(json.shortDescription);
    }
    // A null Optional, such as one passed to the setter for an explicit JSON null, is skipped and
    // leaves the attribute absent.
    if (json.longDescription != null) {
      builder.setLongDescription(json.longDescription);
    }
    if (json.pictoIcon != null) {
      builder.setPictoIcon(json.pictoIcon);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ScopeGroupSpec} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ScopeGroup instance
   */
  public static ScopeGroup copyOf(ScopeGroupSpec instance) {
    // An existing ScopeGroup is returned as is, with no copy.
    if (instance instanceof ScopeGroup) {
      return (ScopeGroup) instance;
    }
    return ScopeGroup.builder()
        .fromSpec(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ScopeGroup ScopeGroup}.
   * <pre>
   * ScopeGroup.builder()
   *    .setId(int) // required {@link ScopeGroupSpec#getId() id}
   *    .setName(String) // required {@link ScopeGroupSpec#getName() name}
   *    .setShortDescription(String) // required {@link ScopeGroupSpec#getShortDescription() shortDescription}
   *    .setLongDescription(String) // optional {@link ScopeGroupSpec#getLongDescription() longDescription}
   *    .setPictoIcon(String) // optional {@link ScopeGroupSpec#getPictoIcon() pictoIcon}
   *    .build();
   * </pre>
   * @return A new ScopeGroup builder
   */
  public static ScopeGroup.ScopeGroupBuilder builder() {
    return new ScopeGroup.ScopeGroupBuilder();
  }

  /**
   * Builds instances of type {@link ScopeGroup ScopeGroup}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code ScopeGroupBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class ScopeGroupBuilder {
    /**
     * One bit per required attribute. initBits starts at 0x7 with all three set, and each setter
     * clears its own bit. Example: only setId called gives 0x6, and build reports [name,
     * shortDescription].
     */
    private static final long INIT_BIT_ID = 0x1L;
    private static final long INIT_BIT_NAME = 0x2L;
    private static final long INIT_BIT_SHORT_DESCRIPTION = 0x4L;
    private long initBits = 0x7L;

    private int id;
    private @Nullable String name;
    private @Nullable String shortDescription;
    private @Nullable String longDescription;
    private @Nullable String pictoIcon;

    private ScopeGroupBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ScopeGroupSpec} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeGroup.ScopeGroupBuilder fromSpec(ScopeGroupSpec instance) {
      // fromSpec and fromAttributes share from(Object), so one pass can apply the spec-only id as
      // well as the common attributes.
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
    public final ScopeGroup.ScopeGroupBuilder fromAttributes(ScopeGroupAttributes instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    private void from(Object object) {
      // ScopeGroupSpec extends ScopeGroupAttributes, so a spec passes both checks. A plain
      // ScopeGroupAttributes copies no id and leaves the id bit set.
      if (object instanceof ScopeGroupSpec) {
        ScopeGroupSpec instance = (ScopeGroupSpec) object;
        setId(instance.getId());
      }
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
     * Initializes the value for the {@link ScopeGroupSpec#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeGroup.ScopeGroupBuilder setId(int id) {
      this.id = id;
      // The bit is cleared even for 0, so an explicit id of 0 counts as set.
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link ScopeGroupSpec#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeGroup.ScopeGroupBuilder setName(String name) {
      // Rejecting null here means build never has to null-check name.
      this.name = Objects.requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link ScopeGroupSpec#getShortDescription() shortDescription} attribute.
     * @param shortDescription The value for shortDescription 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeGroup.ScopeGroupBuilder setShortDescription(String shortDescription) {
      this.shortDescription = Objects.requireNonNull(shortDescription, "shortDescription");
      initBits &= ~INIT_BIT_SHORT_DESCRIPTION;
      return this;
    }

    /**
     * Initializes the optional value {@link ScopeGroupSpec#getLongDescription() longDescription} to longDescription.
     * @param longDescription The value for longDescription
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeGroup.ScopeGroupBuilder setLongDescription(@Nullable String longDescription) {
      // Optional setters touch no init bit, and calling them is never required.
      this.longDescription = longDescription;
      return this;
    }

    /**
     * Initializes the optional value {@link ScopeGroupSpec#getLongDescription() longDescription} to longDescription.
     * @param longDescription The value for longDescription
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeGroup.ScopeGroupBuilder setLongDescription(Optional<String> longDescription) {
      // An empty Optional clears a value set earlier.
      this.longDescription = longDescription.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link ScopeGroupSpec#getPictoIcon() pictoIcon} to pictoIcon.
     * @param pictoIcon The value for pictoIcon
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeGroup.ScopeGroupBuilder setPictoIcon(@Nullable String pictoIcon) {
      this.pictoIcon = pictoIcon;
      return this;
    }

    /**
     * Initializes the optional value {@link ScopeGroupSpec#getPictoIcon() pictoIcon} to pictoIcon.
     * @param pictoIcon The value for pictoIcon
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeGroup.ScopeGroupBuilder setPictoIcon(Optional<String> pictoIcon) {
      this.pictoIcon = pictoIcon.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ScopeGroup ScopeGroup}.
     * @return An immutable instance of ScopeGroup
     * @throws com.hubspot.content.BuildException if some required attributes are not set
     */
    public ScopeGroup build() throws BuildException {
      // The check runs first so the constructor never receives a null name or shortDescription.
      checkRequiredAttributes();
      return new ScopeGroup(id, name, shortDescription, longDescription, pictoIcon);
    }

    private boolean isIdSet() {
      return (initBits & INIT_BIT_ID) == 0;
    }

    private boolean isNameSet() {
      return (initBits & INIT_BIT_NAME) == 0;
    }

    private boolean isShortDescriptionSet() {
      return (initBits & INIT_BIT_SHORT_DESCRIPTION) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any bit still set means some required setter was never called.
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // Missing names are listed in bit order: id, name, shortDescription.
      if (!isIdSet()) attributes.add("id");
      if (!isNameSet()) attributes.add("name");
      if (!isShortDescriptionSet()) attributes.add("shortDescription");
      return "Cannot build ScopeGroup, some of required attributes are not set " + attributes;
    }
  }
}
