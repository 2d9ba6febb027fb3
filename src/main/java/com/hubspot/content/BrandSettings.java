/*
 * Holds an immutable pair of optional brand values, an accent color and a company logo, stored as
 * nullable strings and exposed as Optionals. New instances come from the Builder, from copying any
 * BrandSettingsView with from, or from JSON through fromJson. fromJson first lets Jackson fill the
 * mutable BrandSettingsJson holder and then feeds its values to the Builder. The with methods
 * return this when the value is unchanged and otherwise a copy differing in one field, so equal
 * updates allocate nothing.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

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
public final class BrandSettings implements BrandSettingsView {
    @Nullable
    private final String accentColor;
    @Nullable
    private final String companyLogo;

    /**
     * Private so every instance goes through the Builder, the with methods or fromJson; null means
     * absent for both fields.
     */
    private BrandSettings(@Nullable String accentColor, @Nullable String companyLogo) {
        this.accentColor = accentColor;
        this.companyLogo = companyLogo;
    }

    @Override
    @JsonProperty
    public Optional<String> getAccentColor() {
        return Optional.ofNullable(this.accentColor);
    }

    @Override
    @JsonProperty
    public Optional<String> getCompanyLogo() {
        return Optional.ofNullable(this.companyLogo);
    }

    public final BrandSettings withAccentColor(@Nullable String value) {
        String newValue = value;
        // Objects.equals treats two nulls as equal, so clearing an already absent color returns
        // this same instance.
        return Objects.equals(this.accentColor, newValue) ? this : new BrandSettings(newValue, this.companyLogo);
    }

    public final BrandSettings withAccentColor(Optional<String> optional) {
        // An empty Optional becomes null, which is how absence is stored.
        String value = optional.orElse(null);
        return Objects.equals(this.accentColor, value) ? this : new BrandSettings(value, this.companyLogo);
    }

    public final BrandSettings withCompanyLogo(@Nullable String value) {
        String newValue = value;
        return Objects.equals(this.companyLogo, newValue) ? this : new BrandSettings(this.accentColor, newValue);
    }

    public final BrandSettings withCompanyLogo(Optional<String> optional) {
        String value = optional.orElse(null);
        return Objects.equals(this.companyLogo, value) ? this : new BrandSettings(this.accentColor, value);
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        } else {
            // The instanceof check also rejects null, so equals(null) is false without reaching
            // equalTo.
            return another instanceof BrandSettings && this.equalTo((BrandSettings)another);
        }
    }

    private boolean equalTo(BrandSettings another) {
        return Objects.equals(this.accentColor, another.accentColor) && Objects.equals(this.companyLogo, another.companyLogo);
    }

    @Override
    public int hashCode() {
        // Seed 31 and multiplier 17 cover the same fields as equalTo; with both fields null the
        // result is 31*17*17 = 8959, since Objects.hashCode(null) is 0.
        int h = 31;
        h = h * 17 + Objects.hashCode(this.accentColor);
        h = h * 17 + Objects.hashCode(this.companyLogo);
        return h;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("BrandSettings{");
        if (this.accentColor != null) {
            builder.append("accentColor=").append(this.accentColor);
        }

        if (this.companyLogo != null) {
            // 14 is the length of "BrandSettings{", so a longer buffer means accentColor was
            // appended and a separator is needed, giving e.g. BrandSettings{accentColor=red,
            // companyLogo=x}; absent fields are left out entirely.
            if (builder.length() > 14) {
                builder.append(", ");
            }

            builder.append("companyLogo=").append(this.companyLogo);
        }

        return builder.append("}").toString();
    }

    @Deprecated
    @JsonAutoDetect(
            fieldVisibility = JsonAutoDetect.Visibility.NONE
    )
    static final class BrandSettingsJson implements BrandSettingsView {
        /**
         * Starts empty so a property missing from the JSON stays absent.
         */
        Optional<String> accentColor = Optional.empty();
        Optional<String> companyLogo = Optional.empty();

        @JsonProperty
        public void setAccentColor(Optional<String> accentColor) {
            this.accentColor = accentColor;
        }

        @JsonProperty
        public void setCompanyLogo(Optional<String> companyLogo) {
            this.companyLogo = companyLogo;
        }

        @Override
        public Optional<String> getAccentColor() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<String> getCompanyLogo() {
            throw new UnsupportedOperationException();
        }
    }

    @JsonCreator
    @Deprecated
    static BrandSettings fromJson(BrandSettingsJson json) {
        Builder builder = BrandSettings.builder();
        // A field left null by a setter is skipped; any other value, even an empty Optional, is
        // copied into the builder.
        if (json.accentColor != null) {
            builder.accentColor(json.accentColor);
        }

        if (json.companyLogo != null) {
            builder.companyLogo(json.companyLogo);
        }

        return builder.build();
    }

    public static BrandSettings from(BrandSettingsView instance) {
        // An existing BrandSettings is returned as is; any other view is copied field by field
        // into a new one.
        return instance instanceof BrandSettings ? (BrandSettings)instance : builder().from(instance).build();
    }

    public static Builder builder() {
        return new Builder();
    }

    @NotThreadSafe
    public static final class Builder {
        @Nullable
        private String accentColor;
        @Nullable
        private String companyLogo;

        private Builder() {
        }

        /**
         * Only present values are copied, so absent ones leave whatever the builder already holds
         * instead of clearing it.
         */
        public final Builder from(BrandSettingsView instance) {
            Objects.requireNonNull(instance, "instance");
            Optional<String> accentColorOptional = instance.getAccentColor();
            if (accentColorOptional.isPresent()) {
                this.accentColor(accentColorOptional);
            }

            Optional<String> companyLogoOptional = instance.getCompanyLogo();
            if (companyLogoOptional.isPresent()) {
                this.companyLogo(companyLogoOptional);
            }

            return this;
        }

        public final Builder accentColor(@Nullable String accentColor) {
            this.accentColor = accentColor;
            return this;
        }

        public final Builder accentColor(Optional<String> accentColor) {
            this.accentColor = accentColor.orElse(null);
            return this;
        }

        public final Builder companyLogo(@Nullable String companyLogo) {
            this.companyLogo = companyLogo;
            return this;
        }

        public final Builder companyLogo(Optional<String> companyLogo) {
            this.companyLogo = companyLogo.orElse(null);
            return this;
        }

        /**
         * No field is required, so an untouched builder yields an instance with both values
         * absent.
         */
        public BrandSettings build() throws BuildException {
            return new BrandSettings(this.accentColor, this.companyLogo);
        }
    }
}
