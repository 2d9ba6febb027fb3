/*
 * Immutable view of an AdWords product offer id holding a required type and an optional value. It
 * is built through OfferIdBuilder, copied from any ProductOfferIdView by from, or read from JSON
 * through the OfferIdJson holder and fromJson. The with methods return this when nothing changes
 * and otherwise a new instance, and equality and hash use only type and value. toProductOfferId
 * computes the base class result once and caches it.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.google.api.ads.adwords.axis.v201607.cm.ProductOfferId;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class OfferIdView extends com.hubspot.content.ProductOfferIdView {
  private final String type;
  @Nullable
  private final String value;
  /**
   * Volatile so that a thread reading bit 1 as set also sees the cached toAdWords value written
   * before the bit.
   */
  private volatile long lazyInitBitmap;
  private static final long TO_AD_WORDS_LAZY_INIT_BIT = 1L;
  private ProductOfferId toAdWords;

  private OfferIdView(OfferIdBuilder builder) {
    value = builder.value;
    // falls back to the default type of the base view when none was set
    type = builder.type != null ? builder.type : Objects.requireNonNull(super.getType(), "type");
  }

  private OfferIdView(String type, @Nullable String value) {
    this.type = type;
    this.value = value;
  }

  /**
   * Get the type of the productAtribute from the offer id of the product.
   */
  @Override
  @JsonProperty
  public String getType() {
    return type;
  }

  /**
   * Get the value of the productAttribute from the offer id of the product
   */
  @Override
  @JsonProperty
  public Optional<String> getValue() {
    return Optional.ofNullable(value);
  }

  public final OfferIdView withType(String type) {
    // A null type fails this equality test and is then rejected by requireNonNull with the message
    // "type".
    if (this.type.equals(type)) {
      return this;
    }
    String newType = Objects.requireNonNull(type, "type");
    return new OfferIdView(newType, value);
  }

  public final OfferIdView withValue(@Nullable String value) {
    String newValue = value;
    if (Objects.equals(this.value, newValue)) {
      return this;
    }
    return new OfferIdView(type, newValue);
  }

  /**
   * An empty Optional clears the value; if the value is already null, this returns the same
   * instance.
   */
  public final OfferIdView withOptionalValue(Optional<String> optionalValue) {
    String newValue = optionalValue.orElse(null);
    if (Objects.equals(value, newValue)) {
      return this;
    }
    return new OfferIdView(type, newValue);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }
    return another instanceof OfferIdView && equalTo((OfferIdView) another);
  }

  private boolean equalTo(OfferIdView another) {
    return type.equals(another.type) && Objects.equals(value, another.value);
  }

  @Override
  public int hashCode() {
    // With h as the type's hash and a null value, this is (527 + h) * 17, since 31 * 17 is 527 and
    // a null value hashes to 0.
    return (31 * 17 + type.hashCode()) * 17 + Objects.hashCode(value);
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("OfferIdView{");
    builder.append("type=").append(type);
    // A null value is left out, giving only OfferIdView{type=...}.
    if (value != null) {
      builder.append(", ");
      builder.append("value=").append(value);
    }
    return builder.append("}").toString();
  }

  /**
   * Mutable holder that Jackson fills through its setters before fromJson converts it. Its getters
   * throw because it is read only through its fields.
   */
  @Deprecated
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class OfferIdJson extends com.hubspot.content.ProductOfferIdView {
    @Nullable String type;
    Optional<String> optionalValue = Optional.empty();

    @JsonProperty
    public void setType(String type) {
      this.type = type;
    }

    /**
     * The JSON property "value" is stored in optionalValue.
     */
    @JsonProperty("value")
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
    public ProductOfferId toProductOfferId() {
      throw new UnsupportedOperationException();
    }
  }

  @Deprecated
  @JsonCreator
  static OfferIdView fromJson(OfferIdJson json) {
    OfferIdBuilder builder = OfferIdView.builder();
    // A missing type leaves the builder's type null, so the constructor falls back to the base
    // class type.
    if (json.type != null) {
      builder.type(json.type);
    }
    // Skips a null stored by the setter, in which case the built value stays null.
    if (json.optionalValue != null) {
      builder.optionalValue(json.optionalValue);
    }
    return builder.build();
  }

  @Override
  public ProductOfferId toProductOfferId() {
    // computed once, guarded by double-checked locking on the init bitmap
    if ((lazyInitBitmap & 1L) == 0L) {
      synchronized (this) {
        if ((lazyInitBitmap & 1L) == 0L) {
          // The base class produces the AdWords object; a null result throws NullPointerException
          // and leaves the bit clear, so a later call tries again.
          toAdWords = Objects.requireNonNull(super.toProductOfferId(), "toAdWords");
          lazyInitBitmap |= 1L;
        }
      }
    }
    return toAdWords;
  }

  public static OfferIdView from(ProductOfferIdView instance) {
    // An existing OfferIdView is returned as is, since its fields are final. Any other view is
    // copied through the builder.
    if (instance instanceof OfferIdView) {
      return (OfferIdView) instance;
    }
    return builder()
        .mergeFrom(instance)
        .build();
  }

  public static OfferIdBuilder builder() {
    return new OfferIdBuilder();
  }

  @NotThreadSafe
  public static final class OfferIdBuilder {
    @Nullable
    private String type;
    @Nullable
    private String value;

    private OfferIdBuilder() {}

    public final OfferIdBuilder mergeFrom(ProductOfferIdView instance) {
      Objects.requireNonNull(instance, "instance");
      // The source type must be non-null. A value is copied only when present, so an empty source
      // value keeps whatever value the builder already held.
      type(instance.getType());
      Optional<String> optionalValue = instance.getValue();
      if (optionalValue.isPresent()) {
        optionalValue(optionalValue);
      }
      return this;
    }

    public final OfferIdBuilder type(String type) {
      this.type = Objects.requireNonNull(type, "type");
      return this;
    }

    public final OfferIdBuilder value(@Nullable String value) {
      this.value = value;
      return this;
    }

    public final OfferIdBuilder optionalValue(Optional<String> optionalValue) {
      value = optionalValue.orElse(null);
      return this;
    }

    /**
     * The type fallback happens in the constructor, so this performs no required-attribute check
     * of its own.
     */
    public OfferIdView build() throws BuildStateException {
      return new OfferIdView(this);
    }
  }
}
