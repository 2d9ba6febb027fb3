package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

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
 * Value with a required type string and an optional string value. The converted AdWords object is
 * cached per instance, and equality and hashing use only type and value.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class CustomAttributeViewOther extends com.hubspot.content.ProductCustomAttributeVariantThree {
  private final String type;
  private final @Nullable String value;

  /**
   * Only reached after type has been checked non-null, either by build or by withType.
   */
  private CustomAttributeViewOther(
      String type,
      @Nullable String value) {
    this.type = type;
    this.value = value;
  }

  @JsonProperty("type")
  @Override
  public String getType() {
    return type;
  }

  @JsonProperty("value")
  @Override
  public Optional<String> getValue() {
    return Optional.ofNullable(value);
  }

  /**
   * Copy current immutable object by setting a value for the {@link
   * com.hubspot.content.ProductCustomAttributeVariantThree#getType() type} attribute.
   * A value equality check is used to prevent copying of the same value by returning
   * {@code this}.
   * @param value A new value for type
   * @return A modified copy of the {@code this} object
   */
  public final CustomAttributeViewOther withType(String value) {
    // A null argument fails the equals check and then throws in requireNonNull, so a null type is
    // never stored.
    if (this.type.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "type");
    return new CustomAttributeViewOther(newValue, this.value);
  }

  /**
   * Copy current immutable object by setting a <i>nullable</i> value for the {@link
   * com.hubspot.content.ProductCustomAttributeVariantThree#getValue() value} attribute.
   * An equality check is used on inner value to prevent copying of the same value by
   * returning {@code this}.
   * @param value The value for value (can be {@code null})
   * @return A modified copy of {@code this} object
   */
  public final CustomAttributeViewOther withValue(@Nullable String value) {
    // Returns this when the value is equal, avoiding a copy. Passing null clears the value.
    if (Objects.equals(this.value, value)) return this;
    return new CustomAttributeViewOther(this.type, value);
  }

  /**
   * Copy current immutable object by setting an optional value for the {@link
   * com.hubspot.content.ProductCustomAttributeVariantThree#getValue() value} attribute.
   * An equality check is used on unboxed optional value to prevent
   * copying of the same value by returning {@code this}.
   * @param optional A value for value
   * @return A modified copy of {@code this} object
   */
  public final CustomAttributeViewOther withOptionalValue(Optional<String> optional) {
    // An empty Optional becomes null, so this behaves like withValue(null).
    String value = optional.orElse(null);
    if (Objects.equals(this.value, value)) return this;
    return new CustomAttributeViewOther(this.type, value);
  }

  /**
   * This instance is equal to all instances of {@code CustomAttributeViewOther} that have equal 
   * attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof CustomAttributeViewOther
        && sameAs((CustomAttributeViewOther) another);
  }

  private boolean sameAs(CustomAttributeViewOther another) {
    return this.type.equals(another.type)
        && Objects.equals(this.value, another.value);
  }

  /**
   * Computes a hash code from attributes: {@code type}, {@code value}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Example: with a null value, h = (31 * 17 + t) * 17 + 0 = 8959 + 17t, where t is
    // type.hashCode(). Int overflow wraps silently.
    int h = 31;
    h = h * 17 + this.type.hashCode();
    h = h * 17 + Objects.hashCode(this.value);
    return h;
  }

  /**
   * Prints the immutable value {@code CustomAttributeViewOther} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("CustomAttributeView2{");
    builder.append("type=").append(this.type);
    // A null value is left out of the text rather than printed as null.
    if (this.value != null) {
      builder.append(", ");
      builder.append("value=").append(this.value);
    }
    return builder.append("}").toString();
  }

  /**
   * Holder that Jackson fills through the setters before fromJson runs. Its getters and conversion
   * throw, because it is only read field by field in fromJson.
   */
  @Deprecated
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  static final class CustomAttributeViewOtherJson extends com.hubspot.content.ProductCustomAttributeVariantThree {
    @Nullable String type;
    Optional<String> optionalValue = Optional.empty();

    @JsonProperty("type")
    public void setType(String type) {
      this.type = type;
    }

    @JsonProperty("value")
    public void setOptionalValue(Optional<String> value) {
      this.optionalValue = value;
    }

    @Override
    public String getType() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getValue() { throw new UnsupportedOperationException(); }

    @Override
    public com.google.api.ads.adwords.axis.v201607.cm.ProductCustomAttribute toProductCustomAttribute() { throw new UnsupportedOperationException(); }
  }

  /**
   * A JSON document without type leaves the builder's type bit set, so build throws
   * BuilderStateException. A null Optional handed to the setter is skipped.
   */
  @Deprecated
  @JsonCreator
  static CustomAttributeViewOther fromJson(CustomAttributeViewOtherJson json) {
    CustomAttributeViewOtherBuilder builder = builder();
    if (json.type != null) {
      builder.setType(json.type);
    }
    if (json.optionalValue != null) {
      builder.setOptionalValue(json.optionalValue);
    }
    return builder.build();
  }

  /**
   * Using lazy initialized instance of adwords native type
   * @return a constructed {@code ProductCustomAttribute}
   */
  @Override
  public com.google.api.ads.adwords.axis.v201607.cm.ProductCustomAttribute toProductCustomAttribute() {
    // Double-checked lazy init. Once the bit is set, this volatile read lets callers skip the
    // lock.
    long bits = initBits;
    if ((bits & 0x1L) == 0) {
      synchronized (this) {
        // Re-read under the lock so that a thread which waited does not compute a second time.
        bits = initBits;
        if ((bits & 0x1L) == 0) {
          // The field must be assigned before the volatile write below, which publishes it to
          // threads that later see the bit. A null result throws and leaves the bit clear, so the
          // next call retries.
          this.adWordsAttribute = Objects.requireNonNull(super.toProductCustomAttribute(), "toAdWords");
          initBits |= 0x1L;
        }
      }
    }
    return adWordsAttribute;
  }

  /**
   * Bit 0 set means adWordsAttribute is computed. The double-check above only publishes the field
   * safely because this is volatile.
   */
  private volatile long initBits;

  private static final long INIT_BIT = 0x1L;
  private com.google.api.ads.adwords.axis.v201607.cm.ProductCustomAttribute adWordsAttribute;

  /**
   * Creates an immutable copy of a {@link ProductCustomAttributeVariantThree} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable CustomAttributeViewOther instance
   */
  public static CustomAttributeViewOther from(ProductCustomAttributeVariantThree instance) {
    // An instance of this class is returned as is, without copying.
    if (instance instanceof CustomAttributeViewOther) {
      return (CustomAttributeViewOther) instance;
    }
    return CustomAttributeViewOther.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates builder for {@link CustomAttributeViewOther CustomAttributeViewOther}.
   * @return A new CustomAttributeViewOther builder
   */
  public static CustomAttributeViewOtherBuilder builder() {
    return new CustomAttributeViewOtherBuilder();
  }

  /**
   * Builds instances of type {@link CustomAttributeViewOther CustomAttributeViewOther}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code CustomAttributeViewOtherBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class CustomAttributeViewOtherBuilder {
    private static final long INIT_BIT = 0x1L;
    /**
     * Bit 0 set means type is still missing. setType clears it, and build requires all bits to be
     * clear.
     */
    private long initBits = 0x1L;

    private @Nullable String type;
    private @Nullable String value;

    private CustomAttributeViewOtherBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ProductCustomAttributeVariantThree} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final CustomAttributeViewOtherBuilder mergeFrom(ProductCustomAttributeVariantThree instance) {
      // Type is always overwritten. A present value replaces the current one, and an absent value
      // keeps it. A null getType result throws in setType.
      Objects.requireNonNull(instance, "instance");
      setType(instance.getType());
      Optional<String> valueOptional = instance.getValue();
      if (valueOptional.isPresent()) {
        setOptionalValue(valueOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link com.hubspot.content.ProductCustomAttributeVariantThree#getType() type} attribute.
     * @param type The value for type 
     * @return {@code this} builder for use in a chained invocation
     */
    public final CustomAttributeViewOtherBuilder setType(String type) {
      this.type = Objects.requireNonNull(type, "type");
      // Clearing the bit marks type as set. Calling setType again keeps it clear and replaces the
      // value.
      initBits &= ~INIT_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link com.hubspot.content.ProductCustomAttributeVariantThree#getValue() value} attribute.
     * @param value The value for value (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final CustomAttributeViewOtherBuilder setValue(@Nullable String value) {
      this.value = value;
      return this;
    }

    /**
     * Initializes the optional value {@link com.hubspot.content.ProductCustomAttributeVariantThree#getValue() value} to value.
     * @param value The value for value
     * @return {@code this} builder for use in a chained invocation
     */
    public final CustomAttributeViewOtherBuilder setOptionalValue(Optional<String> value) {
      // An empty Optional clears any previously set value.
      this.value = value.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link CustomAttributeViewOther CustomAttributeViewOther}.
     * @return An immutable instance of CustomAttributeViewOther
     * @throws BuilderStateException if any required attributes are missing
     */
    public CustomAttributeViewOther build() throws BuilderStateException {
      // Throws before construction if type was never set, so the constructor never receives a null
      // type.
      checkRequiredAttributes();
      return new CustomAttributeViewOther(
          type,
          value);
    }

    private boolean isTypeSet() {
      // Bit 0 clear means setType has been called.
      return (initBits & 0x1L) == 0;
    }

    private void checkRequiredAttributes() throws BuilderStateException {
      // Any remaining bit means a required attribute is missing. Only bit 0 is used.
      if (initBits != 0) {
        throw new BuilderStateException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // Missing attributes are listed by name, giving for example "... not set [type]".
      if (!isTypeSet()) attributes.add("type");
      return "Cannot build CustomAttributeView2, some of required attributes are not set " + attributes;
    }
  }
}
