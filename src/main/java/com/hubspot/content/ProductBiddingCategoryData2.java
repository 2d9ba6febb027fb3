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
 * Immutable value of ProductBiddingCategory2. dimensionValue, country, status and displayValue are
 * required and non-null, and parentDimensionValue is optional. getDisplayName returns the
 * displayValue field.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ProductBiddingCategoryData2 extends ProductBiddingCategory2 {
    private final BiddingCategoryView dimensionValue;
    @Nullable
    private final BiddingCategoryView parentDimensionValue;
    private final String country;
    private final String status;
    private final String displayValue;

    /**
     * Stores the arguments without checks. The builder and the with* methods enforce that required
     * values are non-null.
     */
    private ProductBiddingCategoryData2(
        BiddingCategoryView dimensionValue,
        @Nullable BiddingCategoryView parentDimensionValue,
        String country,
        String status,
        String displayValue
    ) {
        this.dimensionValue = dimensionValue;
        this.parentDimensionValue = parentDimensionValue;
        this.country = country;
        this.status = status;
        this.displayValue = displayValue;
    }

    /**
     * Returns the value of the {@code dimensionValue} attribute.
     */
    @Override
    @JsonProperty
    public BiddingCategoryView getDimensionValue() {
        return dimensionValue;
    }

    /**
     * Returns the value of the {@code parentDimensionValue} attribute.
     */
    @Override
    @JsonProperty
    public Optional<BiddingCategoryView> getParentDimensionValue() {
        // Only a null is stored for an absent parent, so each call wraps it in a new Optional.
        return Optional.ofNullable(parentDimensionValue);
    }

    /**
     * Returns the value of the {@code country} attribute.
     */
    @Override
    @JsonProperty
    public String getCountry() {
        return country;
    }

    /**
     * Returns the value of the {@code status} attribute.
     */
    @Override
    @JsonProperty
    public String getStatus() {
        return status;
    }

    /**
     * Returns the value of the {@code displayValue} attribute.
     */
    @Override
    @JsonProperty
    public String getDisplayName() {
        return displayValue;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ProductBiddingCategory2#getDimensionValue() dimensionValue} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for dimensionValue
     * @return A modified copy of the {@code this} object
     */
    public final ProductBiddingCategoryData2 withDimensionValue(BiddingCategoryView value) {
        // Compares references, so an equal but distinct view still produces a copy. A null value
        // fails this check and then throws NullPointerException in requireNonNull.
        if (this.dimensionValue == value) return this;
        BiddingCategoryView newValue = Objects.requireNonNull(value, "dimensionValue");
        return new ProductBiddingCategoryData2(newValue, this.parentDimensionValue, this.country, this.status, this.displayValue);
    }

    /**
     * Copy the current immutable object by setting a present value for the optional {@link ProductBiddingCategory2#getParentDimensionValue() parentDimensionValue} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value The value for parentDimensionValue
     * @return A modified copy of {@code this} object
     */
    public final ProductBiddingCategoryData2 withParentDimensionValue(@Nullable BiddingCategoryView value) {
        @Nullable BiddingCategoryView newValue = value;
        // null is accepted and clears the parent. The check is by reference, so an equal but
        // distinct view produces a new instance.
        if (this.parentDimensionValue == newValue) return this;
        return new ProductBiddingCategoryData2(this.dimensionValue, newValue, this.country, this.status, this.displayValue);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link ProductBiddingCategory2#getParentDimensionValue() parentDimensionValue} attribute.
     * A shallow reference equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
     * @param optional A value for parentDimensionValue
     * @return A modified copy of {@code this} object
     */
    public final ProductBiddingCategoryData2 withParentDimensionValue(Optional<BiddingCategoryView> optional) {
        @Nullable BiddingCategoryView value = optional.orElse(null);
        // An empty Optional becomes null, so it clears a present parent and returns this when no
        // parent was set.
        if (this.parentDimensionValue == value) return this;
        return new ProductBiddingCategoryData2(this.dimensionValue, value, this.country, this.status, this.displayValue);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ProductBiddingCategory2#getCountry() country} attribute.
     * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
     * @param value A new value for country
     * @return A modified copy of the {@code this} object
     */
    public final ProductBiddingCategoryData2 withCountry(String value) {
        // String.equals(null) is false, so null reaches requireNonNull and throws instead of
        // returning this.
        if (this.country.equals(value)) return this;
        String newValue = Objects.requireNonNull(value, "country");
        return new ProductBiddingCategoryData2(this.dimensionValue, this.parentDimensionValue, newValue, this.status, this.displayValue);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ProductBiddingCategory2#getStatus() status} attribute.
     * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
     * @param value A new value for status
     * @return A modified copy of the {@code this} object
     */
    public final ProductBiddingCategoryData2 withStatus(String value) {
        if (this.status.equals(value)) return this;
        String newValue = Objects.requireNonNull(value, "status");
        return new ProductBiddingCategoryData2(this.dimensionValue, this.parentDimensionValue, this.country, newValue, this.displayValue);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ProductBiddingCategory2#getDisplayName() displayValue} attribute.
     * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
     * @param value A new value for displayValue
     * @return A modified copy of the {@code this} object
     */
    public final ProductBiddingCategoryData2 withDisplayValue(String value) {
        if (this.displayValue.equals(value)) return this;
        String newValue = Objects.requireNonNull(value, "displayValue");
        return new ProductBiddingCategoryData2(this.dimensionValue, this.parentDimensionValue, this.country, this.status, newValue);
    }

    /**
     * This instance is equal to all instances of {@code ProductBiddingCategoryData2} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof ProductBiddingCategoryData2
            && isSameAs((ProductBiddingCategoryData2) another);
    }

    /**
     * Compares all five attributes. Only parentDimensionValue may be null, so it alone uses
     * Objects.equals.
     */
    private boolean isSameAs(ProductBiddingCategoryData2 another) {
        return dimensionValue.equals(another.dimensionValue)
            && Objects.equals(parentDimensionValue, another.parentDimensionValue)
            && country.equals(another.country)
            && status.equals(another.status)
            && displayValue.equals(another.displayValue);
    }

    /**
     * Computes a hash code from attributes: {@code dimensionValue}, {@code parentDimensionValue}, {@code country}, {@code status}, {@code displayValue}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Same scheme as the other value types: start at 31, then h = h * 17 + hash for each
        // attribute in declaration order, wrapping on int overflow. The missing parent contributes
        // 0.
        int h = 31;
        h = h * 17 + dimensionValue.hashCode();
        h = h * 17 + Objects.hashCode(parentDimensionValue);
        h = h * 17 + country.hashCode();
        h = h * 17 + status.hashCode();
        h = h * 17 + displayValue.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code ProductBiddingCategoryDataView} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        // The text is labelled ProductBiddingCategoryDataView, not with this class's name. Log
        // searches must use that label.
        StringBuilder builder = new StringBuilder("ProductBiddingCategoryDataView{");
        builder.append("dimensionValue=").append(dimensionValue);
        if (parentDimensionValue != null) {
            builder.append(", ");
            builder.append("parentDimensionValue=").append(parentDimensionValue);
        }
        builder.append(", ");
        builder.append("country=").append(country);
        builder.append(", ");
        builder.append("status=").append(status);
        builder.append(", ");
        builder.append("displayValue=").append(displayValue);
        return builder.append("}").toString();
    }

    /**
     * Jackson target for fromJson. Every required field starts null, so a missing property can be
     * detected. The getters throw because the object only carries data.
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class ProductBiddingCategoryDataJson extends ProductBiddingCategory2 {
        @Nullable BiddingCategoryView dimensionValue;
        /**
         * Defaults to empty when the property is absent. An explicit JSON null can store null,
         * which fromJson skips.
         */
        Optional<BiddingCategoryView> parentDimensionValue = Optional.empty();
        @Nullable String country;
        @Nullable String status;
        @Nullable String displayValue;
        @JsonProperty
        public void setDimensionValue(BiddingCategoryView dimensionValue) {
            this.dimensionValue = dimensionValue;
        }
        @JsonProperty
        public void setParentDimensionValue(Optional<BiddingCategoryView> parentDimensionValue) {
            this.parentDimensionValue = parentDimensionValue;
        }
        @JsonProperty
        public void setCountry(String country) {
            this.country = country;
        }
        @JsonProperty
        public void setStatus(String status) {
            this.status = status;
        }
        @JsonProperty
        public void setDisplayValue(String displayValue) {
            this.displayValue = displayValue;
        }
        @Override
        public BiddingCategoryView getDimensionValue() { throw new UnsupportedOperationException(); }
        @Override
        public Optional<BiddingCategoryView> getParentDimensionValue() { throw new UnsupportedOperationException(); }
        @Override
        public String getCountry() { throw new UnsupportedOperationException(); }
        @Override
        public String getStatus() { throw new UnsupportedOperationException(); }
        @Override
        public String getDisplayName() { throw new UnsupportedOperationException(); }
    }

    /**
     * @param json A JSON-bindable data structure
     * @return An immutable value type
     * @deprecated This creator is only for Jackson instantiation.
     */
    @Deprecated
    @JsonCreator
    static ProductBiddingCategoryData2 fromJson(ProductBiddingCategoryDataJson json) {
        // Each missing required property leaves its builder bit set, and build then throws
        // MissingAttributesException naming every missing property.
        ProductBiddingCategoryDataBuilder builder = ProductBiddingCategoryData2.builder();
        if (json.dimensionValue != null) {
            builder.setDimensionValue(json.dimensionValue);
        }
        if (json.parentDimensionValue != null) {
            builder.setParentDimensionValue(json.parentDimensionValue);
        }
        if (json.country != null) {
            builder.setCountry(json.country);
        }
        if (json.status != null) {
            builder.setStatus(json.status);
        }
        if (json.displayValue != null) {
            builder.setDisplayValue(json.displayValue);
        }
        return builder.build();
    }

    /**
     * An existing ProductBiddingCategoryData2 is returned as the same object. Any other
     * implementation is copied, and its required getters must return non-null values.
     */
    public static ProductBiddingCategoryData2 from(ProductBiddingCategory2 instance) {
        if (instance instanceof ProductBiddingCategoryData2) {
            return (ProductBiddingCategoryData2) instance;
        }
        return ProductBiddingCategoryData2.builder()
            .from(instance)
            .build();
    }

    /**
     * Creates a builder for {@link ProductBiddingCategoryData2 ProductBiddingCategoryDataView}.
     * @return A new ProductBiddingCategoryDataView builder
     */
    public static ProductBiddingCategoryDataBuilder builder() {
        return new ProductBiddingCategoryDataBuilder();
    }

    /**
     * Builds instances of type {@link ProductBiddingCategoryData2 ProductBiddingCategoryDataView}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code ProductBiddingCategoryDataBuilder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class ProductBiddingCategoryDataBuilder {
        /**
         * One bit per required attribute. parentDimensionValue is optional and has no bit.
         */
        private static final long dimensionValueBit = 0x1L;
        private static final long countryBit = 0x2L;
        private static final long statusBit = 0x4L;
        private static final long displayValueBit = 0x8L;

        private long requiredBits;
        private @Nullable BiddingCategoryView dimensionValue;
        private @Nullable BiddingCategoryView parentDimensionValue;
        private @Nullable String country;
        private @Nullable String status;
        private @Nullable String displayValue;

        private ProductBiddingCategoryDataBuilder() {
            // All four bits start set, giving 0xF. Each setter clears its own bit.
            requiredBits = dimensionValueBit | countryBit | statusBit | displayValueBit;
        }

        /**
         * Fill a builder with attribute values from the provided {@code ProductBiddingCategory2} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final ProductBiddingCategoryDataBuilder from(ProductBiddingCategory2 instance) {
            // Every required attribute is overwritten from the instance. The parent is copied only
            // when present, so an absent parent keeps any value already in the builder.
            Objects.requireNonNull(instance, "instance");
            setDimensionValue(instance.getDimensionValue());
            Optional<BiddingCategoryView> parentDimensionValueOptional = instance.getParentDimensionValue();
            if (parentDimensionValueOptional.isPresent()) {
                setParentDimensionValue(parentDimensionValueOptional);
            }
            setCountry(instance.getCountry());
            setStatus(instance.getStatus());
            setDisplayValue(instance.getDisplayName());
            return this;
        }

        /**
         * Initializes the value for the {@link ProductBiddingCategory2#getDimensionValue() dimensionValue} attribute.
         * @param dimensionValue The value for dimensionValue 
         * @return {@code this} builder for use in a chained invocation
         */
        public final ProductBiddingCategoryDataBuilder setDimensionValue(BiddingCategoryView dimensionValue) {
            // A null value throws NullPointerException before the bit is cleared, so the attribute
            // still counts as missing.
            this.dimensionValue = Objects.requireNonNull(dimensionValue, "dimensionValue");
            requiredBits &= ~dimensionValueBit;
            return this;
        }

        /**
         * Initializes the value for the {@link ProductBiddingCategory2#getParentDimensionValue() parentDimensionValue} attribute.
         * @param parentDimensionValue The value for parentDimensionValue (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final ProductBiddingCategoryDataBuilder setParentDimensionValue(@Nullable BiddingCategoryView parentDimensionValue) {
            this.parentDimensionValue = parentDimensionValue;
            return this;
        }

        /**
         * Initializes the optional value {@link ProductBiddingCategory2#getParentDimensionValue() parentDimensionValue} to parentDimensionValue.
         * @param parentDimensionValue The value for parentDimensionValue
         * @return {@code this} builder for use in a chained invocation
         */
        public final ProductBiddingCategoryDataBuilder setParentDimensionValue(Optional<BiddingCategoryView> parentDimensionValue) {
            // An empty Optional sets the field to null, clearing any parent set earlier.
            this.parentDimensionValue = parentDimensionValue.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link ProductBiddingCategory2#getCountry() country} attribute.
         * @param country The value for country 
         * @return {@code this} builder for use in a chained invocation
         */
        public final ProductBiddingCategoryDataBuilder setCountry(String country) {
            this.country = Objects.requireNonNull(country, "country");
            requiredBits &= ~countryBit;
            return this;
        }

        /**
         * Initializes the value for the {@link ProductBiddingCategory2#getStatus() status} attribute.
         * @param status The value for status 
         * @return {@code this} builder for use in a chained invocation
         */
        public final ProductBiddingCategoryDataBuilder setStatus(String status) {
            this.status = Objects.requireNonNull(status, "status");
            requiredBits &= ~statusBit;
            return this;
        }

        /**
         * Initializes the value for the {@link ProductBiddingCategory2#getDisplayName() displayValue} attribute.
         * @param displayValue The value for displayValue 
         * @return {@code this} builder for use in a chained invocation
         */
        public final ProductBiddingCategoryDataBuilder setDisplayValue(String displayValue) {
            this.displayValue = Objects.requireNonNull(displayValue, "displayValue");
            requiredBits &= ~displayValueBit;
            return this;
        }

        /**
         * Builds a new {@link ProductBiddingCategoryData2 ProductBiddingCategoryDataView}.
         * @return An immutable instance of ProductBiddingCategoryDataView
         * @throws MissingAttributesException if any required attributes are missing
         */
        public ProductBiddingCategoryData2 build() throws MissingAttributesException {
            validate();
            return new ProductBiddingCategoryData2(dimensionValue, parentDimensionValue, country, status, displayValue);
        }

        private boolean isDimensionValueSet() {
            return (requiredBits & dimensionValueBit) == 0;
        }

        private boolean isCountrySet() {
            return (requiredBits & countryBit) == 0;
        }

        private boolean isStatusSet() {
            return (requiredBits & statusBit) == 0;
        }

        private boolean isDisplayValueSet() {
            return (requiredBits & displayValueBit) == 0;
        }

        private void validate() throws MissingAttributesException {
            // If only dimensionValue and country were set, requiredBits is 0x4 | 0x8 = 0xC, and
            // the message ends with [status, displayValue].
            if (requiredBits != 0) {
                throw new MissingAttributesException(missingAttributesMessage());
            }
        }

        private String missingAttributesMessage() {
            // Missing names are listed in declaration order, whatever order the setters were
            // called in.
            List<String> attributes = new ArrayList<String>();
            if (!isDimensionValueSet()) {
                attributes.add("dimensionValue");
            }
            if (!isCountrySet()) {
                attributes.add("country");
            }
            if (!isStatusSet()) {
                attributes.add("status");
            }
            if (!isDisplayValueSet()) {
                attributes.add("displayValue");
            }
            return "Cannot build ProductBiddingCategoryDataView, some of required attributes are not set " + attributes;
        }
    }
}
