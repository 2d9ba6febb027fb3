package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.google.api.ads.adwords.axis.v201607.cm.ProductBrand;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable implementation of {@link ProductBrandView}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code BrandView.builder()}.
 * Use the static factory method to create immutable instances:
 * {@code BrandView.from(ProductBrandView)}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class BrandView extends ProductBrandView {
  /**
   * Never null after construction. When built without a type, the superclass default is used and
   * must itself be non-null.
   */
  private final String type;
  private final @Nullable String value;
  /**
   * Bit set of lazily computed results. It is volatile so a reader that sees the bit also sees the
   * cached brand.
   */
  private volatile long lazyFlags;
  private static final long TOADWORDS_LAZY_BIT = 0x1L;
  /**
   * Written before the volatile flag, which is what makes it visible to other threads.
   */
  private ProductBrand adWordsBrand;

  /**
   * Used only by build. The superclass default for type is read here, so a null default throws
   * NullPointerException rather than BuildException.
   */
  private BrandView(BrandView.Builder builder) {
    this.value = builder.value;
    // Falls back to the default type when the builder has none
    this.type = builder.type != null ? builder.type : Objects.requireNonNull(super.getType(), "type");
  }

  /**
   * Used by the with-methods, which pass a type that is already checked, so no default is applied.
   */
  private BrandView(
      String type,
      @Nullable String value) {
    this.type = type;
    this.value = value;
  }

  /**
   * @return The value of the {@code type} attribute
   */
  @JsonProperty
  @Override
  public String getType() {
    return type;
  }

  /**
   * @return The value of the {@code value} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getValue() {
    return Optional.ofNullable(value);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProductBrandView#getType() type} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for type
   * @return A modified copy of the {@code this} object
   */
  public final BrandView withType(String value) {
    // Unchanged type returns this. Null fails equals and then requireNonNull throws.
    if (this.type.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "type");
    return new BrandView(newValue, this.value);
  }

  /**
   * Copy the current immutable object by setting a nullable value for the optional {@link ProductBrandView#getValue() value} attribute.
   * @param value The value for value
   * @return A modified copy of {@code this} object
   */
  public final BrandView withValue(@Nullable String value) {
    @Nullable String newValue = value;
    // Setting null when the value is already absent returns this.
    if (Objects.equals(this.value, newValue)) return this;
    return new BrandView(this.type, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link ProductBrandView#getValue() value} attribute.
   * An equality check is used on the unboxed value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for value
   * @return A modified copy of {@code this} object
   */
  public final BrandView withValueOptional(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.value, value)) return this;
    return new BrandView(this.type, value);
  }

  /**
   * This instance is equal to all instances of {@code BrandView} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    // Equality holds only between BrandView instances, not other ProductBrandView types.
    return another instanceof BrandView
        && equalTo((BrandView) another);
  }

  private boolean equalTo(BrandView another) {
    return type.equals(another.type)
        && Objects.equals(value, another.value);
  }

  /**
   * Computes a hash code from attributes: {@code type}, {@code value}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Example with type "a" (hash 97) and no value: 31*17+97 = 624, then 624*17+0 = 10608.
    // Overflow wraps silently.
    int h = 31;
    h = h * 17 + type.hashCode();
    h = h * 17 + Objects.hashCode(value);
    return h;
  }

  /**
   * Prints the immutable value {@code BrandView} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("BrandView{");
    builder.append("type=").append(type);
    if (value != null) {
      builder.append(", ");
      builder.append("value=").append(value);
    }
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  static final
  class JsonHolder extends ProductBrandView {
    /**
     * Bound only through the annotated setters; field detection is off.
     */
    @Nullable String type;
    Optional<String> value = Optional.empty();

    @JsonProperty
    public void setType(String type) {
      this.type = type;
    }

    @JsonProperty
    public void setValue(Optional<String> value) {
      this.value = value;
    }

    /**
     * The accessors throw, so a holder must never reach from or mergeFrom.
     */
    @Override
    public String getType() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getValue() { throw new UnsupportedOperationException(); }

    @Override
    public ProductBrand toProductBrand() { throw new UnsupportedOperationException(); }
  }

  /**
   * @deprecated Do not use this factory method, it exists for <em>Jackson</em>-binding only
   * @return A new immutable BrandView instance
   */
  @Deprecated
  @JsonCreator
  static BrandView fromJson(JsonHolder json) {
    BrandView.Builder builder = BrandView.builder();
    // When the input has no type, build falls back to the superclass default instead of failing.
    if (json.type != null) {
      builder.setType6(json.type);
    }
    // The setter can store null, which is treated as an absent value.
    if (json.value != null) {
      builder.setValueOptional(json.value);
    }
    return builder.build();
  }

  /**
   * Computes the AdWords representation once and caches it.
   */
  @Override
  public ProductBrand toProductBrand() {
    // Double-checked: locking happens only until the first successful conversion.
    if ((lazyFlags & TOADWORDS_LAZY_BIT) == 0) {
      synchronized (this) {
        if ((lazyFlags & TOADWORDS_LAZY_BIT) == 0) {
          // A null conversion throws and leaves the bit clear, so a later call retries.
          this.adWordsBrand = Objects.requireNonNull(super.toProductBrand(), "toAdWords");
          // Set only after the field write, so readers that see the bit never get a null brand.
          lazyFlags |= TOADWORDS_LAZY_BIT;
        }
      }
    }
    return adWordsBrand;
  }

  /**
   * Creates an immutable copy of a {@link ProductBrandView} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable BrandView instance
   */
  public static BrandView from(ProductBrandView instance) {
    // Already immutable, so it is returned as is.
    if (instance instanceof BrandView) {
      return (BrandView) instance;
    }
    return BrandView.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link BrandView BrandView}.
   * <pre>
   * BrandView.builder()
   *    .setType6(String) // optional, defaults to {@link ProductBrandView#getType() type}
   *    .setValue(String) // optional {@link ProductBrandView#getValue() value}
   *    .build();
   * </pre>
   * @return A new BrandView builder
   */
  public static BrandView.Builder builder() {
    return new BrandView.Builder();
  }

  /**
   * Builds instances of type {@link BrandView BrandView}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {

    private @Nullable String type;
    private @Nullable String value;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ProductBrandView} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(ProductBrandView instance) {
      Objects.requireNonNull(instance, "instance");
      // The source type is copied explicitly, so a merged builder does not fall back to the
      // default.
      setType6(instance.getType());
      Optional<String> valueOptional = instance.getValue();
      // An absent source value leaves any earlier builder value in place.
      if (valueOptional.isPresent()) {
        setValueOptional(valueOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link ProductBrandView#getType() type} attribute.
     * @param type The value for type 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setType6(String type) {
      // There are no init bits here: type is optional in this builder and build never reports it
      // missing.
      this.type = Objects.requireNonNull(type, "type");
      return this;
    }

    /**
     * Initializes the value for the {@link ProductBrandView#getValue() value} attribute.
     * @param value The value for value
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setValue(@Nullable String value) {
      this.value = value;
      return this;
    }

    /**
     * Initializes the value for the {@link ProductBrandView#getValue() value} attribute.
     * @param value The value for value
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setValueOptional(Optional<String> value) {
      this.value = value.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link BrandView BrandView}.
     * @return An immutable instance of BrandView
     */
    public BrandView build() throws BuildException {
      // Only the constructor applies the type default; nothing else is checked before building.
      return new BrandView(this);
    }
  }
}
