package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.google.api.ads.adwords.axis.v201607.cm.ProductBiddingCategory;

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
 * Immutable implementation of {@link ProductBiddingCategoryView}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code BiddingCategoryView.builder()}.
 * Use the static factory method to create immutable instances:
 * {@code BiddingCategoryView.from(ProductBiddingCategoryView)}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class BiddingCategoryView extends ProductBiddingCategoryView {
  /**
   * Never null in a built instance, because build refuses to run without it and withType rejects
   * null.
   */
  private final String type;
  /**
   * Null means the value is absent; getValue wraps it in an Optional and toString leaves it out.
   */
  private final @Nullable String value;
  /**
   * Bit set of lazily computed results. It is volatile so a thread that sees the bit set also sees
   * the cached field written before it.
   */
  private volatile long lazyFlags;
  private static final long TOADWORDS_LAZY_BIT = 0x1L;
  /**
   * Neither final nor volatile: it becomes visible to other threads only because it is written
   * before the volatile flag is set.
   */
  private ProductBiddingCategory adWordsCategory;

  private BiddingCategoryView(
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
   * Copy the current immutable object by setting a value for the {@link ProductBiddingCategoryView#getType() type} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for type
   * @return A modified copy of the {@code this} object
   */
  public final BiddingCategoryView withType(String value) {
    // Returns this when the type is unchanged. A null argument fails equals and then
    // requireNonNull throws, so null never reaches a new instance.
    if (this.type.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "type");
    return new BiddingCategoryView(newValue, this.value);
  }

  /**
   * Copy the current immutable object by setting a nullable value for the optional {@link ProductBiddingCategoryView#getValue() value} attribute.
   * @param value The value for value
   * @return A modified copy of {@code this} object
   */
  public final BiddingCategoryView withValue(@Nullable String value) {
    @Nullable String newValue = value;
    // Null compares equal to an absent value, so clearing a value that is already absent returns
    // this.
    if (Objects.equals(this.value, newValue)) return this;
    return new BiddingCategoryView(this.type, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link ProductBiddingCategoryView#getValue() value} attribute.
   * An equality check is used on the unboxed value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for value
   * @return A modified copy of {@code this} object
   */
  public final BiddingCategoryView withValueOptional(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.value, value)) return this;
    return new BiddingCategoryView(this.type, value);
  }

  /**
   * This instance is equal to all instances of {@code BiddingCategoryView} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    // Only this exact class matches; another ProductBiddingCategoryView with the same attributes
    // is not equal.
    return another instanceof BiddingCategoryView
        && equalTo((BiddingCategoryView) another);
  }

  private boolean equalTo(BiddingCategoryView another) {
    return type.equals(another.type)
        && Objects.equals(value, another.value);
  }

  /**
   * Computes a hash code from attributes: {@code type}, {@code value}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Example with type "a" (hash 97) and no value: 31*17+97 = 624, then 624*17+0 = 10608. Int
    // overflow wraps, so the result can be negative.
    int h = 31;
    h = h * 17 + type.hashCode();
    h = h * 17 + Objects.hashCode(value);
    return h;
  }

  /**
   * Prints the immutable value {@code BiddingCategoryView} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("BiddingCategoryView{");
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
  class JsonHolder extends ProductBiddingCategoryView {
    /**
     * Filled only through the annotated setters, since field auto-detection is turned off.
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
     * The holder only carries parsed input. Its accessors throw, so it must never be passed to
     * from or mergeFrom.
     */
    @Override
    public String getType() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getValue() { throw new UnsupportedOperationException(); }

    @Override
    public ProductBiddingCategory toProductBiddingCategory() { throw new UnsupportedOperationException(); }
  }

  /**
   * @deprecated Do not use this factory method, it exists for <em>Jackson</em>-binding only
   * @return A new immutable BiddingCategoryView instance
   */
  @Deprecated
  @JsonCreator
  static BiddingCategoryView fromJson(JsonHolder json) {
    BiddingCategoryView.Builder builder = BiddingCategoryView.builder();
    // A missing type leaves the builder's bit set, so build throws BuildException.
    if (json.type != null) {
      builder.setType5(json.type);
    }
    // The setter can store null; skipping it keeps the value absent.
    if (json.value != null) {
      builder.setValueOptional(json.value);
    }
    return builder.build();
  }

  /**
   * Computes the AdWords representation once and caches it.
   */
  @Override
  public ProductBiddingCategory toProductBiddingCategory() {
    // The unlocked check avoids locking after the first call. The second check under the lock
    // keeps the conversion from running twice.
    if ((lazyFlags & TOADWORDS_LAZY_BIT) == 0) {
      synchronized (this) {
        if ((lazyFlags & TOADWORDS_LAZY_BIT) == 0) {
          // Every caller shares one cached object. A null result throws before the bit is set, so
          // the next call tries again.
          this.adWordsCategory = Objects.requireNonNull(super.toProductBiddingCategory(), "toAdWords");
          // This must come after the field write; otherwise another thread could see the bit and
          // read a null field.
          lazyFlags |= TOADWORDS_LAZY_BIT;
        }
      }
    }
    return adWordsCategory;
  }

  /**
   * Creates an immutable copy of a {@link ProductBiddingCategoryView} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable BiddingCategoryView instance
   */
  public static BiddingCategoryView from(ProductBiddingCategoryView instance) {
    // An instance of this class is returned as is, without a copy.
    if (instance instanceof BiddingCategoryView) {
      return (BiddingCategoryView) instance;
    }
    return BiddingCategoryView.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link BiddingCategoryView BiddingCategoryView}.
   * <pre>
   * BiddingCategoryView.builder()
   *    .setType5(String) // required {@link ProductBiddingCategoryView#getType() type}
   *    .setValue(String) // optional {@link ProductBiddingCategoryView#getValue() value}
   *    .build();
   * </pre>
   * @return A new BiddingCategoryView builder
   */
  public static BiddingCategoryView.Builder builder() {
    return new BiddingCategoryView.Builder();
  }

  /**
   * Builds instances of type {@link BiddingCategoryView BiddingCategoryView}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_TYPE = 0x1L;
    /**
     * Holds one bit per required attribute that is still unset. Only type is required, so it
     * starts at 0x1 and must reach 0 before build.
     */
    private long initBits = 0x1L;

    private @Nullable String type;
    private @Nullable String value;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ProductBiddingCategoryView} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(ProductBiddingCategoryView instance) {
      Objects.requireNonNull(instance, "instance");
      // A null type from the source instance throws here.
      setType5(instance.getType());
      Optional<String> valueOptional = instance.getValue();
      // An absent value is skipped, so merging does not clear a value set earlier on this builder.
      if (valueOptional.isPresent()) {
        setValueOptional(valueOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link ProductBiddingCategoryView#getType() type} attribute.
     * @param type The value for type 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setType5(String type) {
      this.type = Objects.requireNonNull(type, "type");
      // Clears the type bit. Calling it again keeps the bit clear and replaces the stored type.
      initBits &= ~INIT_BIT_TYPE;
      return this;
    }

    /**
     * Initializes the value for the {@link ProductBiddingCategoryView#getValue() value} attribute.
     * @param value The value for value
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setValue(@Nullable String value) {
      this.value = value;
      return this;
    }

    /**
     * Initializes the value for the {@link ProductBiddingCategoryView#getValue() value} attribute.
     * @param value The value for value
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setValueOptional(Optional<String> value) {
      this.value = value.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link BiddingCategoryView BiddingCategoryView}.
     * @return An immutable instance of BiddingCategoryView
     * @throws BuildException if any required attributes are missing
     */
    public BiddingCategoryView build() throws BuildException {
      checkRequiredAttributes();
      return new BiddingCategoryView(type, value);
    }

    private boolean isTypeSet() {
      return (initBits & INIT_BIT_TYPE) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any bit still set means a required attribute is missing, and the message lists which one.
      if (initBits != 0) {
        throw new BuildException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isTypeSet()) attributes.add("type");
      return "Cannot build BiddingCategoryView, some of required attributes are not set " + attributes;
    }
  }
}
