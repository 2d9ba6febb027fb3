package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Value holding a type string and an optional ProductCondition. The converted AdWords object is
 * cached per instance, and equality and hashing ignore it and use only type and value.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ConditionView extends com.hubspot.content.ProductCanonicalConditionView {
  private final String type;
  private final @Nullable ProductCondition value;

  private ConditionView(ConditionViewBuilder builder) {
    this.value = builder.value;
    // An unset builder type falls back to the superclass getType. If that also returns null,
    // construction throws a NullPointerException naming "type".
    if (builder.type != null) {
      this.type = builder.type;
    } else {
      this.type = Objects.requireNonNull(super.getType(), "type");
    }
  }

  /**
   * Used by the with-methods, which have already rejected a null type.
   */
  private ConditionView(
      String type,
      @Nullable ProductCondition value) {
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
  public Optional<ProductCondition> getValue() {
    return Optional.ofNullable(value);
  }

  /**
   * Copy current immutable object by setting a value for the {@link
   * com.hubspot.content.ProductCanonicalConditionView#getType() type} attribute. A
   * value equality check is used to prevent copying of the same value by returning
   * {@code this}.
   * @param value A new value for type
   * @return A modified copy of the {@code this} object
   */
  public final ConditionView withType(String value) {
    // A null argument fails the equals check and then throws in requireNonNull, so a null type is
    // never stored.
    if (this.type.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "type");
    return new ConditionView(newValue, this.value);
  }

  /**
   * Copy current immutable object by setting a <i>nullable</i> value for the
   * {@link com.hubspot.content.ProductCanonicalConditionView#getValue() value} attribute.
   * An equality check is used on inner value to prevent copying of the same value by
   * returning {@code this}.
   * @param value The value for value (can be {@code null})
   * @return A modified copy of {@code this} object
   */
  public final ConditionView withValue(@Nullable ProductCondition value) {
    // Returns this when the value is equal, avoiding a copy. Passing null clears the value.
    if (Objects.equals(this.value, value)) return this;
    return new ConditionView(this.type, value);
  }

  /**
   * Copy current immutable object by setting an optional value for the {@link
   * com.hubspot.content.ProductCanonicalConditionView#getValue() value} attribute.
   * An equality check is used on unboxed optional value to prevent
   * copying of the same value by returning {@code this}.
   * @param optional A value for value
   * @return A modified copy of {@code this} object
   */
  public final ConditionView withOptionalValue(Optional<ProductCondition> optional) {
    // An empty Optional becomes null, so this behaves like withValue(null).
    ProductCondition value = optional.orElse(null);
    if (Objects.equals(this.value, value)) return this;
    return new ConditionView(this.type, value);
  }

  /**
   * This instance is equal to all instances of {@code ConditionView} that have equal 
   * attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ConditionView
        && sameAs((ConditionView) another);
  }

  private boolean sameAs(ConditionView another) {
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
   * Prints the immutable value {@code ConditionView} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("ConditionView{");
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
  static final class ConditionViewJson extends com.hubspot.content.ProductCanonicalConditionView {
    @Nullable String type;
    Optional<ProductCondition> optionalValue = Optional.empty();

    @JsonProperty("type")
    public void setType(String type) {
      this.type = type;
    }

    @JsonProperty("value")
    public void setOptionalValue(Optional<ProductCondition> value) {
      this.optionalValue = value;
    }

    @Override
    public String getType() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<ProductCondition> getValue() { throw new UnsupportedOperationException(); }

    @Override
    public com.google.api.ads.adwords.axis.v201607.cm.ProductCanonicalCondition toProductCanonicalCondition() { throw new UnsupportedOperationException(); }
  }

  /**
   * A missing JSON type stays unset, so the constructor applies the superclass default. A null
   * Optional handed to the setter is skipped, and value stays absent.
   */
  @Deprecated
  @JsonCreator
  static ConditionView fromJson(ConditionViewJson json) {
    ConditionViewBuilder builder = builder();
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
   * @return a constructed {@code ProductCanonicalCondition}
   */
  @Override
  public com.google.api.ads.adwords.axis.v201607.cm.ProductCanonicalCondition toProductCanonicalCondition() {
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
          this.adWordsCondition = Objects.requireNonNull(super.toProductCanonicalCondition(), "toAdWords");
          initBits |= 0x1L;
        }
      }
    }
    return adWordsCondition;
  }

  /**
   * Bit 0 set means adWordsCondition is computed. The double-check above only publishes the field
   * safely because this is volatile.
   */
  private volatile long initBits;

  private static final long INIT_BIT = 0x1L;
  private com.google.api.ads.adwords.axis.v201607.cm.ProductCanonicalCondition adWordsCondition;

  /**
   * Creates an immutable copy of a {@link ProductCanonicalConditionView} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ConditionView instance
   */
  public static ConditionView from(ProductCanonicalConditionView instance) {
    // An instance of this class is returned as is, without copying.
    if (instance instanceof ConditionView) {
      return (ConditionView) instance;
    }
    return ConditionView.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates builder for {@link ConditionView ConditionView}.
   * @return A new ConditionView builder
   */
  public static ConditionViewBuilder builder() {
    return new ConditionViewBuilder();
  }

  /**
   * Builds instances of type {@link ConditionView ConditionView}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code ConditionViewBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class ConditionViewBuilder {
    /**
     * Type stays null unless set. build does not reject that, and the constructor falls back to
     * the superclass default instead.
     */
    private @Nullable String type;
    private @Nullable ProductCondition value;

    private ConditionViewBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ProductCanonicalConditionView} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ConditionViewBuilder mergeFrom(ProductCanonicalConditionView instance) {
      // Type is always overwritten. A present value replaces the current one, and an absent value
      // keeps it. A null getType result throws in setType.
      Objects.requireNonNull(instance, "instance");
      setType(instance.getType());
      Optional<ProductCondition> valueOptional = instance.getValue();
      if (valueOptional.isPresent()) {
        setOptionalValue(valueOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link com.hubspot.content.ProductCanonicalConditionView#getType() type} attribute.
     * @param type The value for type 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ConditionViewBuilder setType(String type) {
      this.type = Objects.requireNonNull(type, "type");
      return this;
    }

    /**
     * Initializes the value for the {@link com.hubspot.content.ProductCanonicalConditionView#getValue() value} attribute.
     * @param value The value for value (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final ConditionViewBuilder setValue(@Nullable ProductCondition value) {
      this.value = value;
      return this;
    }

    /**
     * Initializes the optional value {@link com.hubspot.content.ProductCanonicalConditionView#getValue() value} to value.
     * @param value The value for value
     * @return {@code this} builder for use in a chained invocation
     */
    public final ConditionViewBuilder setOptionalValue(Optional<ProductCondition> value) {
      // An empty Optional clears any previously set value.
      this.value = value.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ConditionView ConditionView}.
     * @return An immutable instance of ConditionView
     */
    public ConditionView build() throws BuilderStateException {
      // There is no required-attribute check here; a missing type is resolved in the constructor.
      return new ConditionView(this);
    }
  }
}
