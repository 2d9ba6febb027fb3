/*
 * Holds the immutable settings of a shopping campaign: merchant id, sales country, priority and a
 * local-products flag, each nullable, with the last two exposed as Optionals. Every instance is
 * made by the private constructor and passed through validate, which runs the inherited check();
 * the nested builder, the with* copy methods and the Jackson path through fromJson all end there.
 * Jackson fills the mutable ShoppingSettingViewJson holder, and fromJson copies its fields into a
 * builder. The AdWords ShoppingSetting is produced by the parent class and cached per instance on
 * first request.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.ads.adwords.axis.v201607.cm.ShoppingSetting;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/*
    ShoppingSettingView - contains the settings for a shopping campaign
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ShoppingSettingView extends ShoppingCampaignSettings {

    /**
     * All four fields may be null, meaning unset; equals, hashCode and toString treat null as a
     * value of its own.
     */
    private @Nullable final Long merchantId;
    private @Nullable final String salesCountry;
    private @Nullable final Integer priority;
    private @Nullable final Boolean enableLocal;
    /**
     * Volatile bit flags for lazy values; a set bit means toShoppingSetting already holds the
     * cached AdWords object.
     */
    private volatile long lazyInitBitmap;
    private static final long TO_SHOPPING_SETTING_LAZY_INIT_BIT = 1L;
    private ShoppingSetting toShoppingSetting;

    private ShoppingSettingView(@Nullable Long merchantId,
                                @Nullable String salesCountry,
                                @Nullable Integer priority,
                                @Nullable Boolean enableLocal) {
        this.merchantId = merchantId;
        this.salesCountry = salesCountry;
        this.priority = priority;
        this.enableLocal = enableLocal;
    }

    /*
        merchantId - the id of the merchant
     */
    @JsonProperty
    @Override
    public @Nullable Long getMerchantId() {
        return merchantId;
    }

    /*
        salesCountry - the country of sale
     */
    @JsonProperty
    @Override
    public @Nullable String getSalesCountry() {
        return salesCountry;
    }

    /*
        campaignPriority - the priority of this shopping campaign

        Optional field
     */
    @JsonProperty
    @Override
    public Optional<Integer> getCampaignPriority() {
        // A null priority becomes Optional.empty, so this getter never returns null, unlike
        // getMerchantId and getSalesCountry.
        return Optional.ofNullable(priority);
    }

    /*
        enableLocal - Whether to include local products

        Optional field
     */
    @JsonProperty
    @Override
    public Optional<Boolean> getEnableLocal() {
        return Optional.ofNullable(enableLocal);
    }

    /**
     * Returns this when the value is unchanged, which skips re-checking an instance that already
     * passed validate; any other value yields a validated copy with the three other fields carried
     * over.
     */
    public final ShoppingSettingView withMerchantId(@Nullable Long value) {
        if (Objects.equals(this.merchantId, value)) {
            return this;
        }
        return validate(new ShoppingSettingView(value, this.salesCountry, this.priority, this.enableLocal));
    }

    public final ShoppingSettingView withSalesCountry(@Nullable String value) {
        if (Objects.equals(this.salesCountry, value)) {
            return this;
        }
        return validate(new ShoppingSettingView(this.merchantId, value, this.priority, this.enableLocal));
    }

    public final ShoppingSettingView withPriority(@Nullable Integer value) {
        if (Objects.equals(this.priority, value)) {
            return this;
        }
        return validate(new ShoppingSettingView(this.merchantId, this.salesCountry, value, this.enableLocal));
    }

    /**
     * An empty Optional clears the priority, and an Optional holding the current priority returns
     * this.
     */
    public final ShoppingSettingView withOptionalPriority(Optional<Integer> optional) {
        @Nullable Integer value = optional.orElse(null);
        if (Objects.equals(this.priority, value)) {
            return this;
        }
        return validate(new ShoppingSettingView(this.merchantId, this.salesCountry, value, this.enableLocal));
    }

    public final ShoppingSettingView withEnableLocal(@Nullable Boolean value) {
        if (Objects.equals(this.enableLocal, value)) {
            return this;
        }
        return validate(new ShoppingSettingView(this.merchantId, this.salesCountry, this.priority, value));
    }

    /**
     * Same rule as withOptionalPriority: empty clears the flag, and the current value returns
     * this.
     */
    public final ShoppingSettingView withOptionalEnableLocal(Optional<Boolean> optional) {
        @Nullable Boolean value = optional.orElse(null);
        if (Objects.equals(this.enableLocal, value)) {
            return this;
        }
        return validate(new ShoppingSettingView(this.merchantId, this.salesCountry, this.priority, value));
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof ShoppingSettingView && equalTo((ShoppingSettingView) another);
    }

    /**
     * Null-safe field-by-field comparison, so two instances with the same values, including the
     * same nulls, are equal.
     */
    private boolean equalTo(ShoppingSettingView another) {
        return Objects.equals(merchantId, another.merchantId)
                && Objects.equals(salesCountry, another.salesCountry)
                && Objects.equals(priority, another.priority)
                && Objects.equals(enableLocal, another.enableLocal);
    }

    @Override
    public int hashCode() {
        // Example: with every field null the result is 31*17*17*17*17 = 527*4913 = 2589151.
        return (((31 * 17 + Objects.hashCode(merchantId)) * 17 + Objects.hashCode(salesCountry)) * 17
                + Objects.hashCode(priority)) * 17
                + Objects.hashCode(enableLocal);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ShoppingSettingView{");
        if (merchantId != null) {
            builder.append("merchantId=").append(merchantId);
        }
        if (salesCountry != null) {
            // The header ShoppingSettingView{ is 20 characters, so a longer builder means an
            // earlier field was written and a comma is needed; with only merchantId 5 and
            // enableLocal true the output is ShoppingSettingView{merchantId=5, enableLocal=true},
            // and null fields are left out.
            if (builder.length() > 20) {
                builder.append(", ");
            }
            builder.append("salesCountry=").append(salesCountry);
        }
        if (priority != null) {
            if (builder.length() > 20) {
                builder.append(", ");
            }
            builder.append("priority=").append(priority);
        }
        if (enableLocal != null) {
            if (builder.length() > 20) {
                builder.append(", ");
            }
            builder.append("enableLocal=").append(enableLocal);
        }
        return builder.append("}").toString();
    }

    /*
        Mutable holder used only by Jackson to deserialize a ShoppingSettingView.
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class ShoppingSettingViewJson extends ShoppingCampaignSettings {

        @Nullable Long merchantId;
        @Nullable String salesCountry;
        /**
         * Optional fields start empty, so a JSON document without them yields no priority and no
         * flag.
         */
        Optional<Integer> priority = Optional.empty();
        Optional<Boolean> enableLocal = Optional.empty();

        @JsonProperty
        public void setMerchantId(@Nullable Long merchantId) {
            this.merchantId = merchantId;
        }

        @JsonProperty
        public void setSalesCountry(@Nullable String salesCountry) {
            this.salesCountry = salesCountry;
        }

        @JsonProperty
        public void setPriority(Optional<Integer> priority) {
            this.priority = priority;
        }

        @JsonProperty
        public void setEnableLocal(Optional<Boolean> enableLocal) {
            this.enableLocal = enableLocal;
        }

        /**
         * The holder is only a setter target, so reads through the parent API are refused;
         * fromJson reads the package-private fields directly.
         */
        @Override
        public Long getMerchantId() {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getSalesCountry() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<Integer> getCampaignPriority() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<Boolean> getEnableLocal() {
            throw new UnsupportedOperationException();
        }

        @Override
        public ShoppingSetting toShoppingSetting() {
            throw new UnsupportedOperationException();
        }
    }

    @Deprecated
    @JsonCreator
    static ShoppingSettingView fromJson(ShoppingSettingViewJson value) {
        ShoppingSettingViewBuilder builder = builder();
        if (value.merchantId != null) builder.setMerchantId(value.merchantId);
        if (value.salesCountry != null) builder.setSalesCountry(value.salesCountry);
        // The null checks cover a JSON null reaching the Optional setters; for merchantId and
        // salesCountry, skipping a null leaves the builder's null default, so the result is the
        // same either way.
        if (value.priority != null) builder.setOptionalPriority(value.priority);
        if (value.enableLocal != null) builder.setOptionalEnableLocal(value.enableLocal);
        return builder.build();
    }

    /*
        Converted once on first call and cached afterwards.
     */
    @Override
    public ShoppingSetting toShoppingSetting() {
        // Double-checked locking: the outer test skips the lock once the value is cached, and the
        // inner one keeps two threads from both converting.
        if ((lazyInitBitmap & TO_SHOPPING_SETTING_LAZY_INIT_BIT) == 0L) {
            synchronized (this) {
                if ((lazyInitBitmap & TO_SHOPPING_SETTING_LAZY_INIT_BIT) == 0L) {
                    // A null from the parent conversion makes requireNonNull throw before the bit
                    // is set, so the next call retries; setting the bit after the write lets the
                    // volatile store publish the cached object.
                    toShoppingSetting = Objects.requireNonNull(super.toShoppingSetting(), "toAdWords");
                    lazyInitBitmap |= TO_SHOPPING_SETTING_LAZY_INIT_BIT;
                }
            }
        }
        return toShoppingSetting;
    }

    /**
     * An existing ShoppingSettingView is returned as is; any other implementation is copied field
     * by field through the builder and validated.
     */
    public static ShoppingSettingView from(ShoppingCampaignSettings instance) {
        if (instance instanceof ShoppingSettingView) {
            return (ShoppingSettingView) instance;
        }
        return builder()
                .mergeFrom(instance)
                .build();
    }

    public static ShoppingSettingViewBuilder builder() {
        return new ShoppingSettingViewBuilder();
    }

    @NotThreadSafe
    public static final class ShoppingSettingViewBuilder {

        /**
         * Builder state starts all null; build can be called repeatedly, each time creating and
         * validating a new instance from the current fields.
         */
        private @Nullable Long merchantId;
        private @Nullable String salesCountry;
        private @Nullable Integer priority;
        private @Nullable Boolean enableLocal;

        private ShoppingSettingViewBuilder() {
        }

        /**
         * Copies only values that are set in the source, so null or empty fields there leave the
         * builder's current values in place rather than clearing them.
         */
        public final ShoppingSettingViewBuilder mergeFrom(ShoppingCampaignSettings instance) {
            Objects.requireNonNull(instance, "instance");
            @Nullable Long merchantIdInstance = instance.getMerchantId();
            if (merchantIdInstance != null) {
                setMerchantId(merchantIdInstance);
            }
            @Nullable String salesCountryInstance = instance.getSalesCountry();
            if (salesCountryInstance != null) {
                setSalesCountry(salesCountryInstance);
            }
            Optional<Integer> campaignPriorityOptional = instance.getCampaignPriority();
            if (campaignPriorityOptional.isPresent()) {
                setOptionalPriority(campaignPriorityOptional);
            }
            Optional<Boolean> enableLocalOptional = instance.getEnableLocal();
            if (enableLocalOptional.isPresent()) {
                setOptionalEnableLocal(enableLocalOptional);
            }
            return this;
        }

        public final ShoppingSettingViewBuilder setMerchantId(@Nullable Long merchantId) {
            this.merchantId = merchantId;
            return this;
        }

        public final ShoppingSettingViewBuilder setSalesCountry(@Nullable String salesCountry) {
            this.salesCountry = salesCountry;
            return this;
        }

        public final ShoppingSettingViewBuilder setPriority(@Nullable Integer priority) {
            this.priority = priority;
            return this;
        }

        /**
         * An empty Optional stores null, the same as setPriority(null).
         */
        public final ShoppingSettingViewBuilder setOptionalPriority(final Optional<Integer> priority) {
            this.priority = priority.orElse(null);
            return this;
        }

        public final ShoppingSettingViewBuilder setEnableLocal(@Nullable Boolean enableLocal) {
            this.enableLocal = enableLocal;
            return this;
        }

        public final ShoppingSettingViewBuilder setOptionalEnableLocal(final Optional<Boolean> enableLocal) {
            this.enableLocal = enableLocal.orElse(null);
            return this;
        }

        /**
         * The instance is returned only if check() returns normally; anything check() throws
         * reaches the caller of build.
         */
        public ShoppingSettingView build() throws ViewValidationException {
            return ShoppingSettingView.validate(new ShoppingSettingView(
                    this.merchantId,
                    this.salesCountry,
                    this.priority,
                    this.enableLocal));
        }
    }

    /**
     * Single path for new instances: build and every with* method that changes a field go through
     * it, and it returns the same instance once check() returns.
     */
    private static ShoppingSettingView validate(ShoppingSettingView instance) {
        instance.check();
        return instance;
    }
}
