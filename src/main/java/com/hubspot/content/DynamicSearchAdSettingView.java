/*
 * Holds an immutable pair of a domain name and a language code, both required and non-null, and
 * derives a DynamicSearchAdsSetting from them through the template's own conversion. Instances
 * come from the Builder, from copyOf, or from Jackson, which fills the nested JSON holder through
 * its setters and hands it to fromJson, which goes through the Builder in turn. Each with-method
 * returns either the same instance or a fresh one, so the only state that changes after
 * construction is the lazily cached setting, guarded by the volatile bit field and the instance
 * lock.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.ads.adwords.axis.v201607.cm.DynamicSearchAdsSetting;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class DynamicSearchAdSettingView
extends DynamicSearchSettingTemplate {
    /**
     * Never null: the constructor's only callers are build, which runs after both setters have
     * passed requireNonNull, and the with-methods, which check first, so equals, hashCode and the
     * with-methods dereference these fields freely.
     */
    private final String domainName;
    private final String languageCode;
    /**
     * Bit 0x1 is set once the cached setting has been stored; being volatile, a thread that sees
     * the bit also sees the setting written just before it.
     */
    private volatile long initBits;
    private static final long ADS_SETTING_BIT = 0x1L;
    /**
     * Filled lazily by toDynamicSearchAdsSetting and left out of equals, hashCode and toString;
     * instances made by the with-methods start without it.
     */
    private DynamicSearchAdsSetting adWordsDynamicSearchAdsSetting;

    private DynamicSearchAdSettingView(String domainName, String languageCode) {
        this.domainName = domainName;
        this.languageCode = languageCode;
    }

    @Override
    @JsonProperty
    public String getDomainName() {
        return this.domainName;
    }

    @Override
    @JsonProperty
    public String getLanguageCode() {
        return this.languageCode;
    }

    public final DynamicSearchAdSettingView withDomainName(String value) {
        // The equality check runs before the null check, so a null value falls through
        // (equals(null) is false) and requireNonNull then throws NullPointerException instead of
        // returning this.
        if (this.domainName.equals(value)) {
            return this;
        }
        String newValue = Objects.requireNonNull(value, "domainName");
        return new DynamicSearchAdSettingView(newValue, this.languageCode);
    }

    public final DynamicSearchAdSettingView withLanguageCode(String value) {
        if (this.languageCode.equals(value)) {
            return this;
        }
        String newValue = Objects.requireNonNull(value, "languageCode");
        return new DynamicSearchAdSettingView(this.domainName, newValue);
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof DynamicSearchAdSettingView && equalTo((DynamicSearchAdSettingView)another);
    }

    private boolean equalTo(DynamicSearchAdSettingView another) {
        return this.domainName.equals(another.domainName) && this.languageCode.equals(another.languageCode);
    }

    @Override
    public int hashCode() {
        // Seeds with 31 and folds in each field with multiplier 17; for domainName "a" (hash 97)
        // and languageCode "b" (hash 98) this gives 31*17+97 = 624, then 624*17+98 = 10706.
        int h = 31;
        h = h * 17 + this.domainName.hashCode();
        h = h * 17 + this.languageCode.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "DynamicSearchAdSettingView{domainName=" + this.domainName + ", languageCode=" + this.languageCode + "}";
    }

    /**
     * Mutable holder Jackson binds into before fromJson runs; field auto-detection is off, so only
     * the annotated setters receive values, and since its getters and conversion throw
     * UnsupportedOperationException it is read only through its fields.
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
    static final class DynamicSearchAdSettingJson
    extends DynamicSearchSettingTemplate {
        @Nullable
        String domainName;
        @Nullable
        String languageCode;

        DynamicSearchAdSettingJson() {
        }

        @JsonProperty
        public void setDomainName(String domainName) {
            this.domainName = domainName;
        }

        @JsonProperty
        public void setLanguageCode(String languageCode) {
            this.languageCode = languageCode;
        }

        @Override
        public String getDomainName() {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getLanguageCode() {
            throw new UnsupportedOperationException();
        }

        @Override
        public DynamicSearchAdsSetting toDynamicSearchAdsSetting() {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Only non-null properties reach the Builder, so a property missing from the JSON keeps its
     * bit set and build throws BuildException naming it, e.g. JSON with only domainName yields a
     * message ending in [languageCode].
     */
    @Deprecated
    @JsonCreator
    static DynamicSearchAdSettingView fromJson(DynamicSearchAdSettingJson json) {
        Builder builder = DynamicSearchAdSettingView.builder();
        if (json.domainName != null) {
            builder.setDomainName(json.domainName);
        }
        if (json.languageCode != null) {
            builder.setLanguageCode(json.languageCode);
        }
        return builder.build();
    }

    // Computed once and cached; double-checked under the instance lock.
    @Override
    public DynamicSearchAdsSetting toDynamicSearchAdsSetting() {
        // The unlocked read is the fast path once cached; the second check inside the lock keeps
        // two racing threads from both computing the setting.
        if ((this.initBits & 0x1L) == 0) {
            DynamicSearchAdSettingView dynamicSearchAdSettingView = this;
            synchronized (dynamicSearchAdSettingView) {
                if ((this.initBits & 0x1L) == 0) {
                    // If the template returns null, requireNonNull throws before the bit is set,
                    // so the next call tries again instead of caching null.
                    this.adWordsDynamicSearchAdsSetting = Objects.requireNonNull(super.toDynamicSearchAdsSetting(), "toAdWordsDynamicSearchAdsSetting");
                    this.initBits |= 0x1L;
                }
            }
        }
        return this.adWordsDynamicSearchAdsSetting;
    }

    /**
     * An existing view is returned as is since it cannot change; any other template is copied
     * through its getters, which throws UnsupportedOperationException for the JSON holder and
     * NullPointerException if a getter returns null.
     */
    public static DynamicSearchAdSettingView copyOf(DynamicSearchSettingTemplate instance) {
        if (instance instanceof DynamicSearchAdSettingView) {
            return (DynamicSearchAdSettingView)instance;
        }
        return DynamicSearchAdSettingView.builder().from(instance).build();
    }

    public static Builder builder() {
        return new Builder();
    }

    @NotThreadSafe
    public static final class Builder {
        private static final long DOMAIN_NAME_BIT = 1L;
        private static final long LANGUAGE_CODE_BIT = 2L;
        /**
         * Both required bits start set (1 for domainName, 2 for languageCode); each setter clears
         * its own bit and build succeeds only at 0.
         */
        private long initBits = 3L;
        @Nullable
        private String domainName;
        @Nullable
        private String languageCode;

        private Builder() {
        }

        public final Builder from(DynamicSearchSettingTemplate instance) {
            Objects.requireNonNull(instance, "instance");
            this.setDomainName(instance.getDomainName());
            this.setLanguageCode(instance.getLanguageCode());
            return this;
        }

        public final Builder setDomainName(String domainName) {
            this.domainName = Objects.requireNonNull(domainName, "domainName");
            // The mask clears bit 1 alone, e.g. 3 becomes 2 with languageCode still pending;
            // setting the field again keeps the bit clear and the last value.
            this.initBits &= 0xFFFFFFFFFFFFFFFEL;
            return this;
        }

        public final Builder setLanguageCode(String languageCode) {
            this.languageCode = Objects.requireNonNull(languageCode, "languageCode");
            this.initBits &= 0xFFFFFFFFFFFFFFFDL;
            return this;
        }

        public DynamicSearchAdSettingView build() throws BuildException {
            this.checkRequiredAttributes();
            return new DynamicSearchAdSettingView(this.domainName, this.languageCode);
        }

        private boolean isDomainNameSet() {
            return (this.initBits & 1L) == 0L;
        }

        private boolean isLanguageCodeSet() {
            return (this.initBits & 2L) == 0L;
        }

        private void checkRequiredAttributes() throws BuildException {
            if (this.initBits != 0L) {
                throw new BuildException(this.requiredAttributesMessage());
            }
        }

        private String requiredAttributesMessage() {
            // Names are listed in fixed order, so with initBits still 3 the message ends in
            // [domainName, languageCode].
            ArrayList attributes = new ArrayList();
            if (!this.isDomainNameSet()) {
                attributes.add("domainName");
            }
            if (!this.isLanguageCodeSet()) {
                attributes.add("languageCode");
            }
            return "Cannot build DynamicSearchAdSettingView, some of required attributes are not set " + attributes;
        }
    }
}
