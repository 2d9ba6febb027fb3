/*
 * Immutable value for the fourth custom-attribute product dimension: a required type string, an
 * optional value, and a lazily cached AdWords ProductCustomAttribute. The private constructor is
 * reached from build(), after CustomAttribute4Builder has checked its required-attribute bit mask,
 * and from the with* methods. builder() and copyOf() fill that builder. Jackson input goes first
 * into the setter-only delegate, and fromJson then copies the supplied fields into a builder. Each
 * with* method returns this when nothing differs and otherwise a new instance with its own empty
 * cache.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.google.api.ads.adwords.axis.v201607.cm.ProductCustomAttribute;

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
public final class CustomAttribute4Dimension extends ProductCustomAttributeVariantFive {
  private final String type;
  @Nullable
  private final String value;
  // bit 1 is set once toProductCustomAttribute() has been computed and cached
  private volatile long lazyInitBitmap;
  private static final long TO_PRODUCT_CUSTOM_ATTRIBUTE_LAZY_INIT_BIT = 1L;
  /**
   * Set only inside the synchronized block below and before the volatile bit is raised, so any
   * reader that sees the bit also sees this value.
   */
  private ProductCustomAttribute productCustomAttribute;

  private CustomAttribute4Dimension(String type, @Nullable String value) {
    this.type = type;
    this.value = value;
  }

  @Override
  @JsonProperty
  public String getType() {
    return type;
  }

  @Override
  @JsonProperty
  public Optional<String> getValue() {
    // Absence is stored as null, so an unset or cleared value is returned as Optional.empty().
    return Optional.ofNullable(value);
  }

  public final CustomAttribute4Dimension withType(String type) {
    // Because equals runs before requireNonNull, a null argument compares unequal and then throws
    // NullPointerException; the same type returns this.
    if (this.type.equals(type)) {
      return this;
    }
    String newType = Objects.requireNonNull(type, "type");
    return new CustomAttribute4Dimension(newType, value);
  }

  public final CustomAttribute4Dimension withValue(@Nullable String value) {
    String newValue = value;
    if (Objects.equals(this.value, newValue)) {
      return this;
    }
    return new CustomAttribute4Dimension(type, newValue);
  }

  /**
   * Passing Optional.empty() removes the value; if the value is already null, this is returned
   * unchanged.
   */
  public final CustomAttribute4Dimension withValue(Optional<String> optionalValue) {
    String newValue = optionalValue.orElse(null);
    if (Objects.equals(value, newValue)) {
      return this;
    }
    return new CustomAttribute4Dimension(type, newValue);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }
    // Only another CustomAttribute4Dimension (the class is final) with the same type and value is
    // equal; other ProductCustomAttributeVariantFive implementations never are.
    return another instanceof CustomAttribute4Dimension && equalTo((CustomAttribute4Dimension) another);
  }

  private boolean equalTo(CustomAttribute4Dimension another) {
    return type.equals(another.type) && Objects.equals(value, another.value);
  }

  @Override
  public int hashCode() {
    // Worked example: type "b" (hash 98) and value null give (527 + 98) * 17 + 0 = 10625.
    return (31 * 17 + type.hashCode()) * 17 + Objects.hashCode(value);
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("CustomAttributeView4{");
    builder.append("type=").append(type);
    // With no value only the type is printed, e.g. CustomAttributeView4{type=size}.
    if (value != null) {
      builder.append(", ");
      builder.append("value=").append(value);
    }
    return builder.append("}").toString();
  }

  @Deprecated
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class CustomAttribute4JsonDelegate extends ProductCustomAttributeVariantFive {
    @Nullable
    String type;
    Optional<String> optionalValue = Optional.empty();

    @JsonProperty
    public void setType(String type) {
      this.type = type;
    }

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
    public ProductCustomAttribute toProductCustomAttribute() {
      throw new UnsupportedOperationException();
    }
  }

  @Deprecated
  @JsonCreator
  static CustomAttribute4Dimension fromJson(CustomAttribute4JsonDelegate delegate) {
    CustomAttribute4Builder builder = builder();
    // A missing type in JSON leaves this null, so build() below throws IncompleteBuilderException
    // naming [type].
    if (delegate.type != null) {
      builder.setType(delegate.type);
    }
    // A missing value keeps the default Optional.empty(), which builds an instance with no value.
    if (delegate.optionalValue != null) {
      builder.setOptionalValue(delegate.optionalValue);
    }
    return builder.build();
  }

  @Override
  public ProductCustomAttribute toProductCustomAttribute() {
    // computed once from the parent implementation, then cached
    if ((lazyInitBitmap & 1L) == 0L) {
      // The first check on the volatile bitmap avoids locking once the value is cached, and the
      // second stops a duplicate computation by a thread that waited for the lock. Assigning the
      // field before setting the bit is what makes the unlocked read see a non-null value.
      synchronized (this) {
        if ((lazyInitBitmap & 1L) == 0L) {
          // A null from the parent throws NullPointerException with the bit still clear, so the
          // next call recomputes.
          productCustomAttribute = Objects.requireNonNull(super.toProductCustomAttribute(), "toAdWords");
          lazyInitBitmap |= 1L;
        }
      }
    }
    return productCustomAttribute;
  }

  public static CustomAttribute4Dimension copyOf(ProductCustomAttributeVariantFive instance) {
    // An existing instance is returned unchanged because it is immutable; any other implementation
    // is rebuilt from its getters.
    if (instance instanceof CustomAttribute4Dimension) {
      return (CustomAttribute4Dimension) instance;
    }
    return builder().from(instance).build();
  }

  public static CustomAttribute4Builder builder() {
    return new CustomAttribute4Builder();
  }

  @NotThreadSafe
  public static final class CustomAttribute4Builder {
    private static final long INIT_BIT_TYPE = 1L;
    // each set bit marks a required attribute that has not been set yet
    private long initBits = 1L;
    @Nullable
    private String type;
    @Nullable
    private String value;

    private CustomAttribute4Builder() {}

    /**
     * The type is always copied and must be non-null; the value is copied only when present, so an
     * earlier setValue on this builder is kept if the source has none.
     */
    public final CustomAttribute4Builder from(ProductCustomAttributeVariantFive instance) {
      Objects.requireNonNull(instance, "instance");
      setType(instance.getType());
      Optional<String> optionalValue = instance.getValue();
      if (optionalValue.isPresent()) {
        setOptionalValue(optionalValue);
      }
      return this;
    }

    public final CustomAttribute4Builder setType(String type) {
      this.type = Objects.requireNonNull(type, "type");
      // Clears the type bit; repeated calls keep it clear and just replace the stored type.
      initBits &= ~1L;
      return this;
    }

    public final CustomAttribute4Builder setValue(@Nullable String value) {
      this.value = value;
      return this;
    }

    public final CustomAttribute4Builder setOptionalValue(Optional<String> optionalValue) {
      value = optionalValue.orElse(null);
      return this;
    }

    public CustomAttribute4Dimension build() throws IncompleteBuilderException {
      checkRequiredAttributes();
      return new CustomAttribute4Dimension(type, value);
    }

    private boolean typeIsSet() {
      return (initBits & 1L) == 0L;
    }

    private void checkRequiredAttributes() throws IncompleteBuilderException {
      // Only setType clears the single initial bit, so zero guarantees a non-null type before
      // construction.
      if (initBits != 0L) {
        throw new IncompleteBuilderException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!typeIsSet()) {
        attributes.add("type");
      }
      // A fresh builder's build() fails with a message ending in [type].
      return "Cannot build CustomAttributeView4, some of required attributes are not set " + attributes;
    }
  }
}
