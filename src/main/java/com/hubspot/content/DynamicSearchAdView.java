/*
 * Models a dynamic search ad as an immutable set of nine values, eight optional and one required
 * custom-parameter list, and derives an AdGroupAd from them through the template's own conversion,
 * cached per instance. Values come in through the Builder, which copies from templates or ad
 * variants, or through Jackson, which fills the nested JSON holder and passes it to fromJson,
 * which feeds the Builder. Nullable fields are exposed as Optional getters, with getAdGroupId
 * reading the field id and getCampaignId reading the field adGroupId; the Builder's copy logic
 * maps them the same way, so copies keep each value behind the same getter. The with-methods
 * return this when nothing changes and otherwise a new instance with an empty cache.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.ads.adwords.axis.v201607.cm.AdGroupAd;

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
public final class DynamicSearchAdView
extends DynamicSearchAdTemplate {
    @Nullable
    private final String trackingUrlTemplate;
    @Nullable
    private final String description1;
    @Nullable
    private final String description2;
    @Nullable
    private final Boolean mobile;
    /**
     * The only field that is never null: every construction path either supplies a checked list or
     * falls back to the template default, so equals, hashCode and toString use it without null
     * checks.
     */
    private final CustomParameterViewList customParameters;
    /**
     * Holds the value getAdGroupId returns.
     */
    @Nullable
    private final Long id;
    @Nullable
    private final EntityStatus status;
    /**
     * Holds the value getCampaignId returns.
     */
    @Nullable
    private final Long adGroupId;
    @Nullable
    private final String displayUrl;
    /**
     * Bit 0x1 marks that adWordsAdGroupAd has been stored; volatile so a reader that sees the bit
     * also sees the field written before it.
     */
    private volatile long initBits;
    private static final long AD_GROUP_AD_BIT = 0x1L;
    /**
     * Filled by getAdGroupAd; not compared, hashed or printed, and new instances from the
     * with-methods or the Builder start without it.
     */
    private AdGroupAd adWordsAdGroupAd;

    /**
     * Used only by Builder.build; copies the builder's values without checks apart from the list
     * fallback.
     */
    private DynamicSearchAdView(Builder builder) {
        this.trackingUrlTemplate = builder.trackingUrlTemplate;
        this.description1 = builder.description1;
        this.description2 = builder.description2;
        this.mobile = builder.mobile;
        this.id = builder.id;
        this.status = builder.status;
        this.adGroupId = builder.adGroupId;
        this.displayUrl = builder.displayUrl;
        // When no list was set, the default comes from super.getUrlCustomParameters(); calling
        // super rather than this matters because this class's override would return the
        // still-unassigned field. A null default throws NullPointerException, so build fails.
        this.customParameters = builder.customParameters != null ? builder.customParameters : Objects.requireNonNull(super.getUrlCustomParameters(), "customParameters");
    }

    /**
     * Used by the with-methods; takes every value as given, so callers must already have checked
     * customParameters for null.
     */
    private DynamicSearchAdView(@Nullable String trackingUrlTemplate, @Nullable String description1, @Nullable String description2, @Nullable Boolean mobile, CustomParameterViewList customParameters, @Nullable Long id, @Nullable EntityStatus status, @Nullable Long adGroupId, @Nullable String displayUrl) {
        this.trackingUrlTemplate = trackingUrlTemplate;
        this.description1 = description1;
        this.description2 = description2;
        this.mobile = mobile;
        this.customParameters = customParameters;
        this.id = id;
        this.status = status;
        this.adGroupId = adGroupId;
        this.displayUrl = displayUrl;
    }

    @Override
    @JsonProperty
    public Optional<String> getTrackingUrlTemplate() {
        // Absent values come back as Optional.empty() rather than null.
        return Optional.ofNullable(this.trackingUrlTemplate);
    }

    @Override
    @JsonProperty
    public Optional<String> getDescription1() {
        return Optional.ofNullable(this.description1);
    }

    @Override
    @JsonProperty
    public Optional<String> getDescription2() {
        return Optional.ofNullable(this.description2);
    }

    @Override
    @JsonProperty
    public Optional<Boolean> isMobilePreference() {
        return Optional.ofNullable(this.mobile);
    }

    /**
     * Unlike the other getters, returns the list directly, never wrapped and never null.
     */
    @Override
    @JsonProperty
    public CustomParameterViewList getUrlCustomParameters() {
        return this.customParameters;
    }

    @Override
    @JsonProperty
    public Optional<Long> getAdGroupId() {
        return Optional.ofNullable(this.id);
    }

    @Override
    @JsonProperty
    public Optional<EntityStatus> getStatus() {
        return Optional.ofNullable(this.status);
    }

    @Override
    @JsonProperty
    public Optional<Long> getCampaignId() {
        return Optional.ofNullable(this.adGroupId);
    }

    @Override
    @JsonProperty
    public Optional<String> getDisplayUrl() {
        return Optional.ofNullable(this.displayUrl);
    }

    /**
     * Objects.equals treats two nulls as equal, so clearing an already absent value returns this;
     * any other change builds a new view sharing the other eight values.
     */
    public final DynamicSearchAdView withTrackingUrlTemplate(@Nullable String value) {
        String newValue = value;
        if (Objects.equals(this.trackingUrlTemplate, newValue)) {
            return this;
        }
        return new DynamicSearchAdView(newValue, this.description1, this.description2, this.mobile, this.customParameters, this.id, this.status, this.adGroupId, this.displayUrl);
    }

    /**
     * Optional.empty() becomes null and so clears the value; a null Optional throws
     * NullPointerException from orElse.
     */
    public final DynamicSearchAdView withTrackingUrlTemplate(Optional<String> optional) {
        String value = optional.orElse(null);
        if (Objects.equals(this.trackingUrlTemplate, value)) {
            return this;
        }
        return new DynamicSearchAdView(value, this.description1, this.description2, this.mobile, this.customParameters, this.id, this.status, this.adGroupId, this.displayUrl);
    }

    public final DynamicSearchAdView withDescription1(@Nullable String value) {
        String newValue = value;
        if (Objects.equals(this.description1, newValue)) {
            return this;
        }
        return new DynamicSearchAdView(this.trackingUrlTemplate, newValue, this.description2, this.mobile, this.customParameters, this.id, this.status, this.adGroupId, this.displayUrl);
    }

    public final DynamicSearchAdView withDescription1(Optional<String> optional) {
        String value = optional.orElse(null);
        if (Objects.equals(this.description1, value)) {
            return this;
        }
        return new DynamicSearchAdView(this.trackingUrlTemplate, value, this.description2, this.mobile, this.customParameters, this.id, this.status, this.adGroupId, this.displayUrl);
    }

    public final DynamicSearchAdView withDescription2(@Nullable String value) {
        String newValue = value;
        if (Objects.equals(this.description2, newValue)) {
            return this;
        }
        return new DynamicSearchAdView(this.trackingUrlTemplate, this.description1, newValue, this.mobile, this.customParameters, this.id, this.status, this.adGroupId, this.displayUrl);
    }

    public final DynamicSearchAdView withDescription2(Optional<String> optional) {
        String value = optional.orElse(null);
        if (Objects.equals(this.description2, value)) {
            return this;
        }
        return new DynamicSearchAdView(this.trackingUrlTemplate, this.description1, value, this.mobile, this.customParameters, this.id, this.status, this.adGroupId, this.displayUrl);
    }

    public final DynamicSearchAdView withMobile(@Nullable Boolean value) {
        Boolean newValue = value;
        if (Objects.equals(this.mobile, newValue)) {
            return this;
        }
        return new DynamicSearchAdView(this.trackingUrlTemplate, this.description1, this.description2, newValue, this.customParameters, this.id, this.status, this.adGroupId, this.displayUrl);
    }

    public final DynamicSearchAdView withMobile(Optional<Boolean> optional) {
        Boolean value = optional.orElse(null);
        if (Objects.equals(this.mobile, value)) {
            return this;
        }
        return new DynamicSearchAdView(this.trackingUrlTemplate, this.description1, this.description2, value, this.customParameters, this.id, this.status, this.adGroupId, this.displayUrl);
    }

    /**
     * Compares by reference, so an equal but distinct list still yields a new instance; a null
     * value never matches the non-null current list, so it reaches requireNonNull and throws.
     */
    public final DynamicSearchAdView withCustomParameters(CustomParameterViewList value) {
        if (this.customParameters == value) {
            return this;
        }
        CustomParameterViewList newValue = Objects.requireNonNull(value, "customParameters");
        return new DynamicSearchAdView(this.trackingUrlTemplate, this.description1, this.description2, this.mobile, newValue, this.id, this.status, this.adGroupId, this.displayUrl);
    }

    /**
     * Sets the value getAdGroupId returns.
     */
    public final DynamicSearchAdView withId(@Nullable Long value) {
        Long newValue = value;
        if (Objects.equals(this.id, newValue)) {
            return this;
        }
        return new DynamicSearchAdView(this.trackingUrlTemplate, this.description1, this.description2, this.mobile, this.customParameters, newValue, this.status, this.adGroupId, this.displayUrl);
    }

    public final DynamicSearchAdView withId(Optional<Long> optional) {
        Long value = optional.orElse(null);
        if (Objects.equals(this.id, value)) {
            return this;
        }
        return new DynamicSearchAdView(this.trackingUrlTemplate, this.description1, this.description2, this.mobile, this.customParameters, value, this.status, this.adGroupId, this.displayUrl);
    }

    public final DynamicSearchAdView withStatus(@Nullable EntityStatus value) {
        EntityStatus newValue = value;
        if (Objects.equals(this.status, newValue)) {
            return this;
        }
        return new DynamicSearchAdView(this.trackingUrlTemplate, this.description1, this.description2, this.mobile, this.customParameters, this.id, newValue, this.adGroupId, this.displayUrl);
    }

    public final DynamicSearchAdView withStatus(Optional<EntityStatus> optional) {
        EntityStatus value = optional.orElse(null);
        if (Objects.equals(this.status, value)) {
            return this;
        }
        return new DynamicSearchAdView(this.trackingUrlTemplate, this.description1, this.description2, this.mobile, this.customParameters, this.id, value, this.adGroupId, this.displayUrl);
    }

    /**
     * Sets the value getCampaignId returns.
     */
    public final DynamicSearchAdView withAdGroupId(@Nullable Long value) {
        Long newValue = value;
        if (Objects.equals(this.adGroupId, newValue)) {
            return this;
        }
        return new DynamicSearchAdView(this.trackingUrlTemplate, this.description1, this.description2, this.mobile, this.customParameters, this.id, this.status, newValue, this.displayUrl);
    }

    public final DynamicSearchAdView withAdGroupId(Optional<Long> optional) {
        Long value = optional.orElse(null);
        if (Objects.equals(this.adGroupId, value)) {
            return this;
        }
        return new DynamicSearchAdView(this.trackingUrlTemplate, this.description1, this.description2, this.mobile, this.customParameters, this.id, this.status, value, this.displayUrl);
    }

    public final DynamicSearchAdView withDisplayUrl(@Nullable String value) {
        String newValue = value;
        if (Objects.equals(this.displayUrl, newValue)) {
            return this;
        }
        return new DynamicSearchAdView(this.trackingUrlTemplate, this.description1, this.description2, this.mobile, this.customParameters, this.id, this.status, this.adGroupId, newValue);
    }

    public final DynamicSearchAdView withDisplayUrl(Optional<String> optional) {
        String value = optional.orElse(null);
        if (Objects.equals(this.displayUrl, value)) {
            return this;
        }
        return new DynamicSearchAdView(this.trackingUrlTemplate, this.description1, this.description2, this.mobile, this.customParameters, this.id, this.status, this.adGroupId, value);
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof DynamicSearchAdView && equalTo((DynamicSearchAdView)another);
    }

    /**
     * Compares all nine values, with Objects.equals for the nullable ones; the cached AdGroupAd is
     * ignored, so a view that has computed it still equals one that has not.
     */
    private boolean equalTo(DynamicSearchAdView another) {
        return Objects.equals(this.trackingUrlTemplate, another.trackingUrlTemplate) && Objects.equals(this.description1, another.description1) && Objects.equals(this.description2, another.description2) && Objects.equals(this.mobile, another.mobile) && this.customParameters.equals(another.customParameters) && Objects.equals(this.id, another.id) && Objects.equals(this.status, another.status) && Objects.equals(this.adGroupId, another.adGroupId) && Objects.equals(this.displayUrl, another.displayUrl);
    }

    @Override
    public int hashCode() {
        // Starts at 31 and folds each field in with multiplier 17, letting int overflow wrap;
        // absent values add 0 through Objects.hashCode, so with all optional values absent the
        // result is (31*17^5 + list hash)*17^4, wrapped to int.
        int h = 31;
        h = h * 17 + Objects.hashCode(this.trackingUrlTemplate);
        h = h * 17 + Objects.hashCode(this.description1);
        h = h * 17 + Objects.hashCode(this.description2);
        h = h * 17 + Objects.hashCode(this.mobile);
        h = h * 17 + this.customParameters.hashCode();
        h = h * 17 + Objects.hashCode(this.id);
        h = h * 17 + Objects.hashCode(this.status);
        h = h * 17 + Objects.hashCode(this.adGroupId);
        h = h * 17 + Objects.hashCode(this.displayUrl);
        return h;
    }

    @Override
    public String toString() {
        // The prefix is exactly 20 characters, so length > 20 means a field has already been
        // written and a separator is needed.
        StringBuilder builder = new StringBuilder("DynamicSearchAdView{");
        if (this.trackingUrlTemplate != null) {
            builder.append("trackingUrlTemplate=").append(this.trackingUrlTemplate);
        }
        if (this.description1 != null) {
            if (builder.length() > 20) {
                builder.append(", ");
            }
            builder.append("description1=").append(this.description1);
        }
        if (this.description2 != null) {
            if (builder.length() > 20) {
                builder.append(", ");
            }
            builder.append("description2=").append(this.description2);
        }
        if (this.mobile != null) {
            if (builder.length() > 20) {
                builder.append(", ");
            }
            builder.append("mobile=").append(this.mobile);
        }
        // The list is always written, so each later field can prepend ", " without a length check;
        // with only mobile set to true the output reads DynamicSearchAdView{mobile=true,
        // customParameters=...} with the list's own text in place of the dots.
        if (builder.length() > 20) {
            builder.append(", ");
        }
        builder.append("customParameters=").append(this.customParameters);
        if (this.id != null) {
            builder.append(", ");
            builder.append("id=").append(this.id);
        }
        if (this.status != null) {
            builder.append(", ");
            builder.append("status=").append(this.status);
        }
        if (this.adGroupId != null) {
            builder.append(", ");
            builder.append("adGroupId=").append(this.adGroupId);
        }
        if (this.displayUrl != null) {
            builder.append(", ");
            builder.append("displayUrl=").append(this.displayUrl);
        }
        return builder.append("}").toString();
    }

    /**
     * Mutable holder Jackson fills through the annotated setters, field detection being off;
     * Optional fields start empty and customParameters starts null, so fromJson can tell an absent
     * list from a present one. Every getter and getAdGroupAd throw UnsupportedOperationException,
     * so the holder is read only through its fields.
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
    static final class DynamicSearchAdViewJson
    extends DynamicSearchAdTemplate {
        Optional<String> trackingUrlTemplate = Optional.empty();
        Optional<String> description1 = Optional.empty();
        Optional<String> description2 = Optional.empty();
        Optional<Boolean> mobile = Optional.empty();
        @Nullable
        CustomParameterViewList customParameters;
        Optional<Long> id = Optional.empty();
        Optional<EntityStatus> status = Optional.empty();
        Optional<Long> adGroupId = Optional.empty();
        Optional<String> displayUrl = Optional.empty();

        DynamicSearchAdViewJson() {
        }

        @JsonProperty
        public void setTrackingUrlTemplate(Optional<String> trackingUrlTemplate) {
            this.trackingUrlTemplate = trackingUrlTemplate;
        }

        @JsonProperty
        public void setDescription1(Optional<String> description1) {
            this.description1 = description1;
        }

        @JsonProperty
        public void setDescription2(Optional<String> description2) {
            this.description2 = description2;
        }

        @JsonProperty
        public void setMobile(Optional<Boolean> mobile) {
            this.mobile = mobile;
        }

        @JsonProperty
        public void setCustomParameters(CustomParameterViewList customParameters) {
            this.customParameters = customParameters;
        }

        @JsonProperty
        public void setId(Optional<Long> id) {
            this.id = id;
        }

        @JsonProperty
        public void setStatus(Optional<EntityStatus> status) {
            this.status = status;
        }

        @JsonProperty
        public void setAdGroupId(Optional<Long> adGroupId) {
            this.adGroupId = adGroupId;
        }

        @JsonProperty
        public void setDisplayUrl(Optional<String> displayUrl) {
            this.displayUrl = displayUrl;
        }

        @Override
        public Optional<String> getTrackingUrlTemplate() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<String> getDescription1() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<String> getDescription2() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<Boolean> isMobilePreference() {
            throw new UnsupportedOperationException();
        }

        @Override
        public CustomParameterViewList getUrlCustomParameters() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<Long> getAdGroupId() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<EntityStatus> getStatus() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<Long> getCampaignId() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<String> getDisplayUrl() {
            throw new UnsupportedOperationException();
        }

        @Override
        public AdGroupAd getAdGroupAd() {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Optional fields start empty, so they are null only if a setter stored null; skipping them
     * keeps the Builder's Optional setters, which call orElse, from throwing. A missing
     * customParameters leaves the builder's list null, and the constructor then takes the template
     * default.
     */
    @Deprecated
    @JsonCreator
    static DynamicSearchAdView fromJson(DynamicSearchAdViewJson json) {
        Builder builder = DynamicSearchAdView.builder();
        if (json.trackingUrlTemplate != null) {
            builder.setTrackingUrlTemplate(json.trackingUrlTemplate);
        }
        if (json.description1 != null) {
            builder.setDescription1(json.description1);
        }
        if (json.description2 != null) {
            builder.setDescription2(json.description2);
        }
        if (json.mobile != null) {
            builder.setMobile(json.mobile);
        }
        if (json.customParameters != null) {
            builder.setCustomParameters(json.customParameters);
        }
        if (json.id != null) {
            builder.setId(json.id);
        }
        if (json.status != null) {
            builder.setStatus(json.status);
        }
        if (json.adGroupId != null) {
            builder.setAdGroupId(json.adGroupId);
        }
        if (json.displayUrl != null) {
            builder.setDisplayUrl(json.displayUrl);
        }
        return builder.build();
    }

    // Computed once and cached; double-checked under the instance lock.
    @Override
    public AdGroupAd getAdGroupAd() {
        // The unlocked read is the fast path once cached; the second check under the lock keeps
        // racing threads from computing the ad twice.
        if ((this.initBits & 0x1L) == 0) {
            DynamicSearchAdView dynamicSearchAdView = this;
            synchronized (dynamicSearchAdView) {
                if ((this.initBits & 0x1L) == 0) {
                    // A null result throws before the bit is set, so nothing is cached and the
                    // next call tries again.
                    this.adWordsAdGroupAd = Objects.requireNonNull(super.getAdGroupAd(), "toAdWordsAdGroupAd");
                    this.initBits |= 0x1L;
                }
            }
        }
        return this.adWordsAdGroupAd;
    }

    /**
     * Returns an existing view unchanged; any other template is copied via the Builder, which
     * throws UnsupportedOperationException for the JSON holder, whose getters all throw.
     */
    public static DynamicSearchAdView copyOf(DynamicSearchAdTemplate instance) {
        if (instance instanceof DynamicSearchAdView) {
            return (DynamicSearchAdView)instance;
        }
        return DynamicSearchAdView.builder().fromDynamicSearchAdView(instance).build();
    }

    public static Builder builder() {
        return new Builder();
    }

    @NotThreadSafe
    public static final class Builder {
        /**
         * All fields start null and none is required; a null customParameters is resolved to the
         * template default when build constructs the view.
         */
        @Nullable
        private String trackingUrlTemplate;
        @Nullable
        private String description1;
        @Nullable
        private String description2;
        @Nullable
        private Boolean mobile;
        @Nullable
        private CustomParameterViewList customParameters;
        @Nullable
        private Long id;
        @Nullable
        private EntityStatus status;
        @Nullable
        private Long adGroupId;
        @Nullable
        private String displayUrl;

        private Builder() {
        }

        /**
         * Copies the display URL, both ids and status, and the template values as well only if the
         * argument is also a DynamicSearchAdTemplate.
         */
        public final Builder fromAdGroupAdAttributes(AdVariant instance) {
            Objects.requireNonNull(instance, "instance");
            this.from(instance);
            return this;
        }

        /**
         * Copies the template values, and the display URL, both ids and status as well if the
         * argument is also an AdVariant.
         */
        public final Builder fromDynamicSearchAdView(DynamicSearchAdTemplate instance) {
            Objects.requireNonNull(instance, "instance");
            this.from(instance);
            return this;
        }

        /**
         * Only present Optionals are copied, so absent values keep whatever the builder already
         * holds rather than clearing it; two from calls in a row therefore merge, the later one
         * winning where both have a value.
         */
        private void from(Object object) {
            if (object instanceof AdVariant) {
                AdVariant instance = (AdVariant)object;
                Optional<String> displayUrlOptional = instance.getDisplayUrl();
                if (displayUrlOptional.isPresent()) {
                    this.setDisplayUrl(displayUrlOptional);
                }
                Optional<Long> adGroupIdOptional = instance.getAdGroupId();
                if (adGroupIdOptional.isPresent()) {
                    // The variant's ad group id goes into id and its campaign id into adGroupId
                    // below, matching how getAdGroupId and getCampaignId read those fields, so a
                    // copy returns the same values from the same getters.
                    this.setId(adGroupIdOptional);
                }
                Optional<Long> campaignIdOptional = instance.getCampaignId();
                if (campaignIdOptional.isPresent()) {
                    this.setAdGroupId(campaignIdOptional);
                }
                Optional<EntityStatus> statusOptional = instance.getStatus();
                if (statusOptional.isPresent()) {
                    this.setStatus(statusOptional);
                }
            }
            if (object instanceof DynamicSearchAdTemplate) {
                DynamicSearchAdTemplate instance = (DynamicSearchAdTemplate)object;
                Optional<Boolean> mobileOptional = instance.isMobilePreference();
                if (mobileOptional.isPresent()) {
                    this.setMobile(mobileOptional);
                }
                // Copied unconditionally; a null list from the source throws NullPointerException
                // in setCustomParameters.
                this.setCustomParameters(instance.getUrlCustomParameters());
                Optional<String> description2Optional = instance.getDescription2();
                if (description2Optional.isPresent()) {
                    this.setDescription2(description2Optional);
                }
                Optional<String> trackingUrlTemplateOptional = instance.getTrackingUrlTemplate();
                if (trackingUrlTemplateOptional.isPresent()) {
                    this.setTrackingUrlTemplate(trackingUrlTemplateOptional);
                }
                Optional<String> description1Optional = instance.getDescription1();
                if (description1Optional.isPresent()) {
                    this.setDescription1(description1Optional);
                }
            }
        }

        public final Builder setTrackingUrlTemplate(@Nullable String trackingUrlTemplate) {
            this.trackingUrlTemplate = trackingUrlTemplate;
            return this;
        }

        /**
         * Optional setters unwrap with orElse(null), so an empty Optional clears the value and a
         * null Optional throws.
         */
        public final Builder setTrackingUrlTemplate(Optional<String> trackingUrlTemplate) {
            this.trackingUrlTemplate = trackingUrlTemplate.orElse(null);
            return this;
        }

        public final Builder setDescription1(@Nullable String description1) {
            this.description1 = description1;
            return this;
        }

        public final Builder setDescription1(Optional<String> description1) {
            this.description1 = description1.orElse(null);
            return this;
        }

        public final Builder setDescription2(@Nullable String description2) {
            this.description2 = description2;
            return this;
        }

        public final Builder setDescription2(Optional<String> description2) {
            this.description2 = description2.orElse(null);
            return this;
        }

        public final Builder setMobile(@Nullable Boolean mobile) {
            this.mobile = mobile;
            return this;
        }

        public final Builder setMobile(Optional<Boolean> mobile) {
            this.mobile = mobile.orElse(null);
            return this;
        }

        /**
         * The only setter that rejects null; leaving it unset is how the template default is
         * chosen.
         */
        public final Builder setCustomParameters(CustomParameterViewList customParameters) {
            this.customParameters = Objects.requireNonNull(customParameters, "customParameters");
            return this;
        }

        /**
         * Sets the value getAdGroupId will return.
         */
        public final Builder setId(@Nullable Long id) {
            this.id = id;
            return this;
        }

        public final Builder setId(Optional<Long> id) {
            this.id = id.orElse(null);
            return this;
        }

        public final Builder setStatus(@Nullable EntityStatus status) {
            this.status = status;
            return this;
        }

        public final Builder setStatus(Optional<EntityStatus> status) {
            this.status = status.orElse(null);
            return this;
        }

        /**
         * Sets the value getCampaignId will return.
         */
        public final Builder setAdGroupId(@Nullable Long adGroupId) {
            this.adGroupId = adGroupId;
            return this;
        }

        public final Builder setAdGroupId(Optional<Long> adGroupId) {
            this.adGroupId = adGroupId.orElse(null);
            return this;
        }

        public final Builder setDisplayUrl(@Nullable String displayUrl) {
            this.displayUrl = displayUrl;
            return this;
        }

        public final Builder setDisplayUrl(Optional<String> displayUrl) {
            this.displayUrl = displayUrl.orElse(null);
            return this;
        }

        /**
         * Nothing is checked here; the constructor resolves a missing list to the template default
         * and throws NullPointerException if that default is null.
         */
        public DynamicSearchAdView build() throws BuildException {
            return new DynamicSearchAdView(this);
        }
    }
}
