/*
 * Immutable view of an AdWords product type holding a required type and an optional value. It is
 * built through ProductTypeBuilder, copied from any ProductTypeView by from, or read from JSON
 * through the ProductTypeJson holder and fromJson. The builder tracks the required type in a bit
 * mask, and build fails with BuildStateException while it is unset. The with methods return this
 * when nothing changes, equality and hash use only type and value, and toProductType computes the
 * base class result once and caches it.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.google.api.ads.adwords.axis.v201607.cm.ProductType;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ProductTypeView2 extends ProductTypeView {
  private final String type;
  @Nullable
  private final String value;
  /**
   * Volatile so that a thread that sees bit 1 set also sees the toProductType value written before
   * it.
   */
  private volatile long lazyInitBitmap;
  private static final long TO_PRODUCT_TYPE_LAZY_INIT_BIT = 1L;
  private ProductType toProductType;

  private ProductTypeView2(String type, @Nullable String value) {
    this.type = type;
    this.value = value;
  }

  /**
   * Get the type of the productAtribute from the productType of the product.
   */
  @Override
  @JsonProperty
  public String getType() {
    return type;
  }

  /**
   * Get the value of the productAttribute from the productType of the product
   */
  @Override
  @JsonProperty
  public Optional<String> getValue() {
    return Optional.ofNullable(value);
  }

  public final ProductTypeView2 withType(String type) {
    // A null argument fails this test and is then rejected by requireNonNull with the message
    // "type".
    if (this.type.equals(type)) {
      return this;
    }
    String newType = Objects.requireNonNull(type, "type");
    return new ProductTypeView2(newType, value);
  }

  /**
   * Returns this when the value is unchanged, including null to null; otherwise it returns a new
   * instance that keeps the type.
   */
  public final ProductTypeView2 withValue(@Nullable String value) {
    String newValue = value;
    if (Objects.equals(this.value, newValue)) {
      return this;
    }
    return new ProductTypeView2(type, newValue);
  }

  public final ProductTypeView2 withOptionalValue(Optional<String> optionalValue) {
    String newValue = optionalValue.orElse(null);
    if (Objects.equals(value, newValue)) {
      return this;
    }
    return new ProductTypeView2(type, newValue);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }
    return another instanceof ProductTypeView2 && equalTo((ProductTypeView2) another);
  }

  private boolean equalTo(ProductTypeView2 another) {
    return type.equals(another.type) && Objects.equals(value, another.value);
  }

  @Override
  public int hashCode() {
    // With a type hash h and a null value, this is (527 + h) * 17, since 31 * 17 = 527 and
    // Objects.hashCode(null) is 0.
    return (31 * 17 + type.hashCode()) * 17 + Objects.hashCode(value);
  }

  @Override
  public String toString() {
    // The printed prefix is ProductTypeView, not the class name, and a null value is omitted.
    StringBuilder builder = new StringBuilder("ProductTypeView{");
    builder.append("type=").append(type);
    if (value != null) {
      builder.append(", ");
      builder.append("value=").append(value);
    }
    return builder.append("}").toString();
  }

  /**
   * Mutable holder that Jackson populates through setters before fromJson converts it. Its getters
   * and toProductType throw because it is read only through its fields.
   */
  @Deprecated
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class ProductTypeJson extends com.hubspot.content.ProductTypeView {
    @Nullable String type;
    Optional<String> optionalValue = Optional.empty();

    @JsonProperty
    public void setType(String type) {
      this.type = type;
    }

    /**
     * With no explicit name, the JSON property is derived from the setter, so it is optionalValue.
     */
    @JsonProperty
    public void setOptionalValue(Optional<String> optionalValue) {
      this.optionalValue = optionalValue;
    }

    @Override
    public String getType() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<String> getValue() {
      throw new UnsupportedOperationException();
    }

    @Override
    public ProductType toProductType() {
      throw new UnsupportedOperationException();
    }
  }

  @Deprecated
  @JsonCreator
  static ProductTypeView2 fromJson(ProductTypeJson json) {
    ProductTypeBuilder builder = ProductTypeView2.builder();
    // A missing type leaves the builder's required bit set, so build throws BuildStateException
    // listing [type].
    if (json.type != null) {
      builder.type(json.type);
    }
    if (json.optionalValue != null) {
      builder.optionalValue(json.optionalValue);
    }
    return builder.build();
  }

  @Override
  public ProductType toProductType() {
    // computed once, guarded by double-checked locking on the init bitmap
    if ((lazyInitBitmap & 1L) == 0L) {
      synchronized (this) {
        if ((lazyInitBitmap & 1L) == 0L) {
          // A null result from the base class throws NullPointerException before the bit is set,
          // so the next call tries again.
          toProductType = Objects.requireNonNull(super.toProductType(), "toAdWords");
          lazyInitBitmap |= 1L;
        }
      }
    }
    return toProductType;
  }

  public static ProductTypeView2 from(ProductTypeView instance) {
    // An existing ProductTypeView2 is returned unchanged; other views are copied through the
    // builder.
    if (instance instanceof ProductTypeView2) {
      return (ProductTypeView2) instance;
    }
    return builder()
        .mergeFrom(instance)
        .build();
  }

  public static ProductTypeBuilder builder() {
    return new ProductTypeBuilder();
  }

  @NotThreadSafe
  public static final class ProductTypeBuilder {
    private static final long INIT_BIT_TYPE = 1L;
    // bits still set mark required attributes that were not provided
    private long initBits = 1L;
    @Nullable
    private String type;
    @Nullable
    private String value;

    private ProductTypeBuilder() {}

    public final ProductTypeBuilder mergeFrom(ProductTypeView instance) {
      Objects.requireNonNull(instance, "instance");
      // The source type must be non-null. The value is copied only when present, so an empty one
      // keeps the builder's earlier value.
      type(instance.getType());
      Optional<String> optionalValue = instance.getValue();
      if (optionalValue.isPresent()) {
        optionalValue(optionalValue);
      }
      return this;
    }

    public final ProductTypeBuilder type(String type) {
      this.type = Objects.requireNonNull(type, "type");
      // Clears the type bit: starting from 1, 1 & ~1 gives 0, which is what build checks.
      initBits &= ~1L;
      return this;
    }

    public final ProductTypeBuilder value(@Nullable String value) {
      this.value = value;
      return this;
    }

    public final ProductTypeBuilder optionalValue(Optional<String> optionalValue) {
      value = optionalValue.orElse(null);
      return this;
    }

    public ProductTypeView2 build() throws BuildStateException {
      checkRequiredAttributes();
      return new ProductTypeView2(type, value);
    }

    private boolean typeIsSet() {
      return (initBits & 1L) == 0L;
    }

    private void checkRequiredAttributes() throws BuildStateException {
      // Only type is tracked, so a nonzero mask yields "Cannot build ProductTypeView, some of
      // required attributes are not set [type]".
      if (initBits != 0L) {
        throw new BuildStateException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!typeIsSet()) {
        attributes.add("type");
      }
      return "Cannot build ProductTypeView, some of required attributes are not set " + attributes;
    }
  }
}
