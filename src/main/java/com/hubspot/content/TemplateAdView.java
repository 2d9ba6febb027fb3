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

/**
 * Immutable value of a template ad. Every attribute except customParameters may be absent: it is
 * stored as null and read back as an empty Optional. customParameters is never null. Instances
 * come from Builder, copyOf, the with* methods, or from Jackson via JsonDelegate. Equality and
 * hashing cover the thirteen stored attributes. The lazily computed adGroupAd is a cache outside
 * that set.
 */
@Immutable
@ParametersAreNonnullByDefault
@SuppressFBWarnings
public final class TemplateAdView extends TemplateAdModel {

    @Nullable
    private final String headline;

    @Nullable
    private final String finalUrl;

    @Nullable
    private final String appId;

    @Nullable
    private final Integer appStore;

    @Nullable
    private final String trackingUrlTemplate;

    @Nullable
    private final String description1;

    @Nullable
    private final String description2;

    @Nullable
    private final Boolean mobilePreference;

    /**
     * Never null once constructed. The builder constructor falls back to the model default, and
     * every other path passes a value that is already checked or copied from an existing instance.
     */
    private final CustomParameterViewList customParameters;

    /**
     * Exposed through getAdGroupId().
     */
    @Nullable
    private final Long id;

    @Nullable
    private final EntityStatus status;

    /**
     * Exposed through getCampaignId().
     */
    @Nullable
    private final Long adGroupId;

    @Nullable
    private final String displayUrl;

    /**
     * Used only by Builder.build(). It copies the builder state at this moment, so later changes
     * to the builder do not affect this instance.
     */
    private TemplateAdView(Builder builder) {
        this.headline = builder.headline;
        this.finalUrl = builder.finalUrl;
        this.appId = builder.appId;
        this.appStore = builder.appStore;
        this.trackingUrlTemplate = builder.trackingUrlTemplate;
        this.description1 = builder.description1;
        this.description2 = builder.description2;
        this.mobilePreference = builder.mobilePreference;
        this.id = builder.id;
        this.status = builder.status;
        this.adGroupId = builder.adGroupId;
        this.displayUrl = builder.displayUrl;
        // customParameters is the only attribute with a default. When the builder holds none, the
        // TemplateAdModel default is used, and a null default throws NullPointerException with the
        // message "customParameters". It is assigned last, so every other field is already set in
        // case that default reads them through the accessors.
        this.customParameters = builder.customParameters != null ? builder.customParameters : Objects.requireNonNull(super.getUrlCustomParameters(), "customParameters");
    }

    /**
     * Used by the with* methods. It does no null check on customParameters, because every caller
     * passes either this.customParameters or a value already checked.
     */
    private TemplateAdView(
            @Nullable String headline,
            @Nullable String finalUrl,
            @Nullable String appId,
            @Nullable Integer appStore,
            @Nullable String trackingUrlTemplate,
            @Nullable String description1,
            @Nullable String description2,
            @Nullable Boolean mobilePreference,
            CustomParameterViewList customParameters,
            @Nullable Long id,
            @Nullable EntityStatus status,
            @Nullable Long adGroupId,
            @Nullable String displayUrl) {
        this.headline = headline;
        this.finalUrl = finalUrl;
        this.appId = appId;
        this.appStore = appStore;
        this.trackingUrlTemplate = trackingUrlTemplate;
        this.description1 = description1;
        this.description2 = description2;
        this.mobilePreference = mobilePreference;
        this.customParameters = customParameters;
        this.id = id;
        this.status = status;
        this.adGroupId = adGroupId;
        this.displayUrl = displayUrl;
    }

    @JsonProperty
    @Override
    public Optional<String> getHeadline() {
        // A null field comes back as an empty Optional, never as null.
        return Optional.ofNullable(headline);
    }

    @JsonProperty
    @Override
    public Optional<String> getFinalUrl() {
        return Optional.ofNullable(finalUrl);
    }

    @JsonProperty
    @Override
    public Optional<String> getAppId() {
        return Optional.ofNullable(appId);
    }

    @JsonProperty
    @Override
    public Optional<Integer> getAppStore() {
        return Optional.ofNullable(appStore);
    }

    @JsonProperty
    @Override
    public Optional<String> getTrackingUrlTemplate() {
        return Optional.ofNullable(trackingUrlTemplate);
    }

    @JsonProperty
    @Override
    public Optional<String> getDescription1() {
        return Optional.ofNullable(description1);
    }

    @JsonProperty
    @Override
    public Optional<String> getDescription2() {
        return Optional.ofNullable(description2);
    }

    @JsonProperty
    @Override
    public Optional<Boolean> getMobilePreference() {
        return Optional.ofNullable(mobilePreference);
    }

    @JsonProperty
    @Override
    public CustomParameterViewList getUrlCustomParameters() {
        // Returned directly, and never null.
        return customParameters;
    }

    @JsonProperty
    @Override
    public Optional<Long> getAdGroupId() {
        // Returns the id field, not adGroupId. The builder, the with* methods and from() all pair
        // getAdGroupId with id, so a copy keeps the same value here.
        return Optional.ofNullable(id);
    }

    @JsonProperty
    @Override
    public Optional<EntityStatus> getStatus() {
        return Optional.ofNullable(status);
    }

    @JsonProperty
    @Override
    public Optional<Long> getCampaignId() {
        // Returns the adGroupId field. from() fills adGroupId from getCampaignId, so copies keep
        // this pairing.
        return Optional.ofNullable(adGroupId);
    }

    @JsonProperty
    @Override
    public Optional<String> getDisplayUrl() {
        return Optional.ofNullable(displayUrl);
    }

    /**
     * Copy the current immutable object by setting a <i>value</i> for the {@link TemplateAdModel#getHeadline() headline} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for headline (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final TemplateAdView withHeadline(@Nullable String value) {
        @Nullable String newValue = value;
        // Returns this when the value is unchanged, so callers cannot rely on getting a distinct
        // object. null is compared like any other value, so clearing an already absent attribute
        // also returns this. Every with* method follows this rule.
        if (Objects.equals(this.headline, newValue)) return this;
        return new TemplateAdView(newValue, this.finalUrl, this.appId, this.appStore, this.trackingUrlTemplate, this.description1, this.description2, this.mobilePreference, this.customParameters, this.id, this.status, this.adGroupId, this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link TemplateAdModel#getHeadline() headline} attribute.
     * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
     * @param optional A value for headline
     * @return A modified copy of {@code this} object
     */
    public final TemplateAdView withHeadline(Optional<String> optional) {
        // An empty Optional clears the attribute to null. A null Optional throws
        // NullPointerException from orElse.
        @Nullable String value = optional.orElse(null);
        if (Objects.equals(this.headline, value)) return this;
        return new TemplateAdView(value, this.finalUrl, this.appId, this.appStore, this.trackingUrlTemplate, this.description1, this.description2, this.mobilePreference, this.customParameters, this.id, this.status, this.adGroupId, this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting a <i>value</i> for the {@link TemplateAdModel#getFinalUrl() finalUrl} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for finalUrl (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final TemplateAdView withFinalUrl(@Nullable String value) {
        @Nullable String newValue = value;
        if (Objects.equals(this.finalUrl, newValue)) return this;
        return new TemplateAdView(this.headline, newValue, this.appId, this.appStore, this.trackingUrlTemplate, this.description1, this.description2, this.mobilePreference, this.customParameters, this.id, this.status, this.adGroupId, this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link TemplateAdModel#getFinalUrl() finalUrl} attribute.
     * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
     * @param optional A value for finalUrl
     * @return A modified copy of {@code this} object
     */
    public final TemplateAdView withFinalUrl(Optional<String> optional) {
        @Nullable String value = optional.orElse(null);
        if (Objects.equals(this.finalUrl, value)) return this;
        return new TemplateAdView(this.headline, value, this.appId, this.appStore, this.trackingUrlTemplate, this.description1, this.description2, this.mobilePreference, this.customParameters, this.id, this.status, this.adGroupId, this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting a <i>value</i> for the {@link TemplateAdModel#getAppId() appId} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for appId (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final TemplateAdView withAppId(@Nullable String value) {
        @Nullable String newValue = value;
        if (Objects.equals(this.appId, newValue)) return this;
        return new TemplateAdView(this.headline, this.finalUrl, newValue, this.appStore, this.trackingUrlTemplate, this.description1, this.description2, this.mobilePreference, this.customParameters, this.id, this.status, this.adGroupId, this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link TemplateAdModel#getAppId() appId} attribute.
     * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
     * @param optional A value for appId
     * @return A modified copy of {@code this} object
     */
    public final TemplateAdView withAppId(Optional<String> optional) {
        @Nullable String value = optional.orElse(null);
        if (Objects.equals(this.appId, value)) return this;
        return new TemplateAdView(this.headline, this.finalUrl, value, this.appStore, this.trackingUrlTemplate, this.description1, this.description2, this.mobilePreference, this.customParameters, this.id, this.status, this.adGroupId, this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting a <i>value</i> for the {@link TemplateAdModel#getAppStore() appStore} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for appStore (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final TemplateAdView withAppStore(@Nullable Integer value) {
        @Nullable Integer newValue = value;
        if (Objects.equals(this.appStore, newValue)) return this;
        return new TemplateAdView(this.headline, this.finalUrl, this.appId, newValue, this.trackingUrlTemplate, this.description1, this.description2, this.mobilePreference, this.customParameters, this.id, this.status, this.adGroupId, this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link TemplateAdModel#getAppStore() appStore} attribute.
     * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
     * @param optional A value for appStore
     * @return A modified copy of {@code this} object
     */
    public final TemplateAdView withAppStore(Optional<Integer> optional) {
        @Nullable Integer value = optional.orElse(null);
        if (Objects.equals(this.appStore, value)) return this;
        return new TemplateAdView(this.headline, this.finalUrl, this.appId, value, this.trackingUrlTemplate, this.description1, this.description2, this.mobilePreference, this.customParameters, this.id, this.status, this.adGroupId, this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting a <i>value</i> for the {@link TemplateAdModel#getTrackingUrlTemplate() trackingUrlTemplate} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for trackingUrlTemplate (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final TemplateAdView withTrackingUrlTemplate(@Nullable String value) {
        @Nullable String newValue = value;
        if (Objects.equals(this.trackingUrlTemplate, newValue)) return this;
        return new TemplateAdView(this.headline, this.finalUrl, this.appId, this.appStore, newValue, this.description1, this.description2, this.mobilePreference, this.customParameters, this.id, this.status, this.adGroupId, this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link TemplateAdModel#getTrackingUrlTemplate() trackingUrlTemplate} attribute.
     * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
     * @param optional A value for trackingUrlTemplate
     * @return A modified copy of {@code this} object
     */
    public final TemplateAdView withTrackingUrlTemplate(Optional<String> optional) {
        @Nullable String value = optional.orElse(null);
        if (Objects.equals(this.trackingUrlTemplate, value)) return this;
        return new TemplateAdView(this.headline, this.finalUrl, this.appId, this.appStore, value, this.description1, this.description2, this.mobilePreference, this.customParameters, this.id, this.status, this.adGroupId, this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting a <i>value</i> for the {@link TemplateAdModel#getDescription1() description1} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for description1 (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final TemplateAdView withDescription1(@Nullable String value) {
        @Nullable String newValue = value;
        if (Objects.equals(this.description1, newValue)) return this;
        return new TemplateAdView(this.headline, this.finalUrl, this.appId, this.appStore, this.trackingUrlTemplate, newValue, this.description2, this.mobilePreference, this.customParameters, this.id, this.status, this.adGroupId, this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link TemplateAdModel#getDescription1() description1} attribute.
     * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
     * @param optional A value for description1
     * @return A modified copy of {@code this} object
     */
    public final TemplateAdView withDescription1(Optional<String> optional) {
        @Nullable String value = optional.orElse(null);
        if (Objects.equals(this.description1, value)) return this;
        return new TemplateAdView(this.headline, this.finalUrl, this.appId, this.appStore, this.trackingUrlTemplate, value, this.description2, this.mobilePreference, this.customParameters, this.id, this.status, this.adGroupId, this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting a <i>value</i> for the {@link TemplateAdModel#getDescription2() description2} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for description2 (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final TemplateAdView withDescription2(@Nullable String value) {
        @Nullable String newValue = value;
        if (Objects.equals(this.description2, newValue)) return this;
        return new TemplateAdView(this.headline, this.finalUrl, this.appId, this.appStore, this.trackingUrlTemplate, this.description1, newValue, this.mobilePreference, this.customParameters, this.id, this.status, this.adGroupId, this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link TemplateAdModel#getDescription2() description2} attribute.
     * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
     * @param optional A value for description2
     * @return A modified copy of {@code this} object
     */
    public final TemplateAdView withDescription2(Optional<String> optional) {
        @Nullable String value = optional.orElse(null);
        if (Objects.equals(this.description2, value)) return this;
        return new TemplateAdView(this.headline, this.finalUrl, this.appId, this.appStore, this.trackingUrlTemplate, this.description1, value, this.mobilePreference, this.customParameters, this.id, this.status, this.adGroupId, this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting a <i>value</i> for the {@link TemplateAdModel#getMobilePreference() mobile} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for mobile (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final TemplateAdView withMobilePreference(@Nullable Boolean value) {
        @Nullable Boolean newValue = value;
        if (Objects.equals(this.mobilePreference, newValue)) return this;
        return new TemplateAdView(this.headline, this.finalUrl, this.appId, this.appStore, this.trackingUrlTemplate, this.description1, this.description2, newValue, this.customParameters, this.id, this.status, this.adGroupId, this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link TemplateAdModel#getMobilePreference() mobile} attribute.
     * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
     * @param optional A value for mobile
     * @return A modified copy of {@code this} object
     */
    public final TemplateAdView withMobilePreference(Optional<Boolean> optional) {
        @Nullable Boolean value = optional.orElse(null);
        if (Objects.equals(this.mobilePreference, value)) return this;
        return new TemplateAdView(this.headline, this.finalUrl, this.appId, this.appStore, this.trackingUrlTemplate, this.description1, this.description2, value, this.customParameters, this.id, this.status, this.adGroupId, this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TemplateAdModel#getUrlCustomParameters() customParameters} attribute.
     * A reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for customParameters
     * @return A modified copy of the {@code this} object
     */
    public final TemplateAdView withUrlCustomParameters(CustomParameterViewList value) {
        // This is a reference check, not equals, so an equal but distinct list still yields a new
        // instance. The current value is never null, so passing null always reaches requireNonNull
        // and throws NullPointerException.
        if (this.customParameters == value) return this;
        CustomParameterViewList newValue = Objects.requireNonNull(value, "customParameters");
        return new TemplateAdView(this.headline, this.finalUrl, this.appId, this.appStore, this.trackingUrlTemplate, this.description1, this.description2, this.mobilePreference, newValue, this.id, this.status, this.adGroupId, this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting a <i>value</i> for the {@link TemplateAdModel#getAdGroupId() id} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for id (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final TemplateAdView withId(@Nullable Long value) {
        @Nullable Long newValue = value;
        if (Objects.equals(this.id, newValue)) return this;
        return new TemplateAdView(this.headline, this.finalUrl, this.appId, this.appStore, this.trackingUrlTemplate, this.description1, this.description2, this.mobilePreference, this.customParameters, newValue, this.status, this.adGroupId, this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link TemplateAdModel#getAdGroupId() id} attribute.
     * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
     * @param optional A value for id
     * @return A modified copy of {@code this} object
     */
    public final TemplateAdView withId(Optional<Long> optional) {
        @Nullable Long value = optional.orElse(null);
        if (Objects.equals(this.id, value)) return this;
        return new TemplateAdView(this.headline, this.finalUrl, this.appId, this.appStore, this.trackingUrlTemplate, this.description1, this.description2, this.mobilePreference, this.customParameters, value, this.status, this.adGroupId, this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting a <i>value</i> for the {@link TemplateAdModel#getStatus() status} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for status (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final TemplateAdView withStatus(@Nullable EntityStatus value) {
        @Nullable EntityStatus newValue = value;
        if (Objects.equals(this.status, newValue)) return this;
        return new TemplateAdView(this.headline, this.finalUrl, this.appId, this.appStore, this.trackingUrlTemplate, this.description1, this.description2, this.mobilePreference, this.customParameters, this.id, newValue, this.adGroupId, this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link TemplateAdModel#getStatus() status} attribute.
     * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
     * @param optional A value for status
     * @return A modified copy of {@code this} object
     */
    public final TemplateAdView withStatus(Optional<EntityStatus> optional) {
        @Nullable EntityStatus value = optional.orElse(null);
        if (Objects.equals(this.status, value)) return this;
        return new TemplateAdView(this.headline, this.finalUrl, this.appId, this.appStore, this.trackingUrlTemplate, this.description1, this.description2, this.mobilePreference, this.customParameters, this.id, value, this.adGroupId, this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting a <i>value</i> for the {@link TemplateAdModel#getCampaignId() adGroupId} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for adGroupId (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final TemplateAdView withAdGroupId(@Nullable Long value) {
        @Nullable Long newValue = value;
        if (Objects.equals(this.adGroupId, newValue)) return this;
        return new TemplateAdView(this.headline, this.finalUrl, this.appId, this.appStore, this.trackingUrlTemplate, this.description1, this.description2, this.mobilePreference, this.customParameters, this.id, this.status, newValue, this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link TemplateAdModel#getCampaignId() adGroupId} attribute.
     * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
     * @param optional A value for adGroupId
     * @return A modified copy of {@code this} object
     */
    public final TemplateAdView withAdGroupId(Optional<Long> optional) {
        @Nullable Long value = optional.orElse(null);
        if (Objects.equals(this.adGroupId, value)) return this;
        return new TemplateAdView(this.headline, this.finalUrl, this.appId, this.appStore, this.trackingUrlTemplate, this.description1, this.description2, this.mobilePreference, this.customParameters, this.id, this.status, value, this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting a <i>value</i> for the {@link TemplateAdModel#getDisplayUrl() displayUrl} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for displayUrl (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final TemplateAdView withDisplayUrl(@Nullable String value) {
        @Nullable String newValue = value;
        if (Objects.equals(this.displayUrl, newValue)) return this;
        return new TemplateAdView(this.headline, this.finalUrl, this.appId, this.appStore, this.trackingUrlTemplate, this.description1, this.description2, this.mobilePreference, this.customParameters, this.id, this.status, this.adGroupId, newValue);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link TemplateAdModel#getDisplayUrl() displayUrl} attribute.
     * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
     * @param optional A value for displayUrl
     * @return A modified copy of {@code this} object
     */
    public final TemplateAdView withDisplayUrl(Optional<String> optional) {
        @Nullable String value = optional.orElse(null);
        if (Objects.equals(this.displayUrl, value)) return this;
        return new TemplateAdView(this.headline, this.finalUrl, this.appId, this.appStore, this.trackingUrlTemplate, this.description1, this.description2, this.mobilePreference, this.customParameters, this.id, this.status, this.adGroupId, value);
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        // instanceof is false for null and for other TemplateAdModel types such as JsonDelegate.
        // Only TemplateAdView instances can be equal.
        return another instanceof TemplateAdView
                && equalTo((TemplateAdView) another);
    }

    /**
     * Compares the same thirteen fields that hashCode mixes. Adding a field to one method without
     * the other breaks the equals/hashCode contract. customParameters is called directly because
     * it is never null.
     */
    private boolean equalTo(TemplateAdView other) {
        return Objects.equals(headline, other.headline)
                && Objects.equals(finalUrl, other.finalUrl)
                && Objects.equals(appId, other.appId)
                && Objects.equals(appStore, other.appStore)
                && Objects.equals(trackingUrlTemplate, other.trackingUrlTemplate)
                && Objects.equals(description1, other.description1)
                && Objects.equals(description2, other.description2)
                && Objects.equals(mobilePreference, other.mobilePreference)
                && customParameters.equals(other.customParameters)
                && Objects.equals(id, other.id)
                && Objects.equals(status, other.status)
                && Objects.equals(adGroupId, other.adGroupId)
                && Objects.equals(displayUrl, other.displayUrl);
    }

    @Override
    public int hashCode() {
        // The seed is 31 and the multiplier is 17; int overflow wraps silently. Example: with
        // headline null, the first step gives 31 * 17 + 0 = 527. The cached adGroupAd is not mixed
        // in.
        int h = 31;
        h = h * 17 + Objects.hashCode(headline);
        h = h * 17 + Objects.hashCode(finalUrl);
        h = h * 17 + Objects.hashCode(appId);
        h = h * 17 + Objects.hashCode(appStore);
        h = h * 17 + Objects.hashCode(trackingUrlTemplate);
        h = h * 17 + Objects.hashCode(description1);
        h = h * 17 + Objects.hashCode(description2);
        h = h * 17 + Objects.hashCode(mobilePreference);
        h = h * 17 + customParameters.hashCode();
        h = h * 17 + Objects.hashCode(id);
        h = h * 17 + Objects.hashCode(status);
        h = h * 17 + Objects.hashCode(adGroupId);
        h = h * 17 + Objects.hashCode(displayUrl);
        return h;
    }

    @Override
    public String toString() {
        // The prefix "TemplateAdView{" is 15 characters long. A length greater than 15 therefore
        // means a field has already been written and a separator is needed.
        StringBuilder builder = new StringBuilder("TemplateAdView{");
        // Absent attributes are left out of the output instead of being printed as null.
        if (headline != null) {
            builder.append("headline=").append(headline);
        }
        if (finalUrl != null) {
            if (builder.length() > 15) builder.append(", ");
            builder.append("finalUrl=").append(finalUrl);
        }
        if (appId != null) {
            if (builder.length() > 15) builder.append(", ");
            builder.append("appId=").append(appId);
        }
        if (appStore != null) {
            if (builder.length() > 15) builder.append(", ");
            builder.append("appStore=").append(appStore);
        }
        if (trackingUrlTemplate != null) {
            if (builder.length() > 15) builder.append(", ");
            builder.append("trackingUrlTemplate=").append(trackingUrlTemplate);
        }
        if (description1 != null) {
            if (builder.length() > 15) builder.append(", ");
            builder.append("description1=").append(description1);
        }
        if (description2 != null) {
            if (builder.length() > 15) builder.append(", ");
            builder.append("description2=").append(description2);
        }
        if (mobilePreference != null) {
            if (builder.length() > 15) builder.append(", ");
            // The label is "mobile", not the field name.
            builder.append("mobile=").append(mobilePreference);
        }
        // customParameters is never null and is always printed, so every field after it can
        // prepend ", " without the length test. Example with only headline "A" set:
        // "TemplateAdView{headline=A, customParameters=...}".
        if (builder.length() > 15) builder.append(", ");
        builder.append("customParameters=").append(customParameters);
        if (id != null) {
            builder.append(", ");
            builder.append("id=").append(id);
        }
        if (status != null) {
            builder.append(", ");
            builder.append("status=").append(status);
        }
        if (adGroupId != null) {
            builder.append(", ");
            builder.append("adGroupId=").append(adGroupId);
        }
        if (displayUrl != null) {
            builder.append(", ");
            builder.append("displayUrl=").append(displayUrl);
        }
        return builder.append("}").toString();
    }

    /**
     * Holder that Jackson fills through its setters before {@link #fromJsonDelegate(JsonDelegate)} builds the instance.
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class JsonDelegate extends TemplateAdModel {
        /**
         * The fields start as empty Optionals, so an attribute missing from the JSON becomes null
         * in the built instance.
         */
        Optional<String> headline = Optional.empty();
        Optional<String> finalUrl = Optional.empty();
        Optional<String> appId = Optional.empty();
        Optional<Integer> appStore = Optional.empty();
        Optional<String> trackingUrlTemplate = Optional.empty();
        Optional<String> description1 = Optional.empty();
        Optional<String> description2 = Optional.empty();
        Optional<Boolean> mobilePreference = Optional.empty();
        /**
         * Left null when absent, so the builder falls back to the model default.
         */
        @Nullable CustomParameterViewList customParameters;
        Optional<Long> id = Optional.empty();
        Optional<EntityStatus> status = Optional.empty();
        Optional<Long> adGroupId = Optional.empty();
        Optional<String> displayUrl = Optional.empty();

        /**
         * Jackson binds through these setters. With field visibility NONE, the package-private
         * fields are not bound directly.
         */
        @JsonProperty
        public void setHeadline(Optional<String> headline) {
            this.headline = headline;
        }

        @JsonProperty
        public void setFinalUrl(Optional<String> finalUrl) {
            this.finalUrl = finalUrl;
        }

        @JsonProperty
        public void setAppId(Optional<String> appId) {
            this.appId = appId;
        }

        @JsonProperty
        public void setAppStore(Optional<Integer> appStore) {
            this.appStore = appStore;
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
        public void setMobilePreference(Optional<Boolean> mobilePreference) {
            this.mobilePreference = mobilePreference;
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

        /**
         * The delegate only carries parsed values into fromJsonDelegate, and every accessor throws
         * UnsupportedOperationException. It must never reach copyOf or Builder.from, which read
         * those accessors.
         */
        @Override
        public Optional<String> getHeadline() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<String> getFinalUrl() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<String> getAppId() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<Integer> getAppStore() {
            throw new UnsupportedOperationException();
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
        public Optional<Boolean> getMobilePreference() {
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

    @Deprecated
    @JsonCreator
    static TemplateAdView fromJsonDelegate(JsonDelegate delegate) {
        // Each null check guards against a setter having stored null. A null Optional would throw
        // from orElse in the builder, and customParameters(null) would throw. An empty Optional
        // passes the check and sets the builder attribute to null.
        Builder builder = builder();
        if (delegate.headline != null) {
            builder.headline(delegate.headline);
        }
        if (delegate.finalUrl != null) {
            builder.finalUrl(delegate.finalUrl);
        }
        if (delegate.appId != null) {
            builder.appId(delegate.appId);
        }
        if (delegate.appStore != null) {
            builder.appStore(delegate.appStore);
        }
        if (delegate.trackingUrlTemplate != null) {
            builder.trackingUrlTemplate(delegate.trackingUrlTemplate);
        }
        if (delegate.description1 != null) {
            builder.description1(delegate.description1);
        }
        if (delegate.description2 != null) {
            builder.description2(delegate.description2);
        }
        if (delegate.mobilePreference != null) {
            builder.mobilePreference(delegate.mobilePreference);
        }
        // Skipped when absent, so build() applies the TemplateAdModel default.
        if (delegate.customParameters != null) {
            builder.customParameters(delegate.customParameters);
        }
        if (delegate.id != null) {
            builder.id(delegate.id);
        }
        if (delegate.status != null) {
            builder.status(delegate.status);
        }
        if (delegate.adGroupId != null) {
            builder.adGroupId(delegate.adGroupId);
        }
        if (delegate.displayUrl != null) {
            builder.displayUrl(delegate.displayUrl);
        }
        // build() applies the same default and the same null rule for customParameters as any
        // other builder.
        return builder.build();
    }

    /**
     * Bit in initBits that marks adGroupAd as computed.
     */
    private static final long ADGROUP_AD_INIT_BIT = 0x1L;
    /**
     * Volatile so that the unlocked read in getAdGroupAd sees the bit, and every write made before
     * it, from any thread. Only the lowest bit is used.
     */
    private volatile long initBits;

    /**
     * Cache behind getAdGroupAd. It is not volatile because it is only read after the volatile
     * initBits read shows it was written. equals, hashCode and toString leave it out, and the
     * with* copies start without it, so each copy computes its own value.
     */
    private AdGroupAd adGroupAd;

    /**
     * Lazily initializes the value for the {@link TemplateAdModel#getAdGroupAd() toAdWordsAdGroupAd} attribute.
     * @return The initialized value
     */
    @Override
    public AdGroupAd getAdGroupAd() {
        // Double-checked locking. initBits is volatile and is written after adGroupAd, so a thread
        // that sees the bit set also sees the cached value. The first check runs without the lock,
        // so once the value is computed no later call takes the lock.
        if ((initBits & ADGROUP_AD_INIT_BIT) == 0) {
            // Locking on this lets concurrent first callers compute the value only once. The
            // second check inside the lock stops a thread that waited here from computing it
            // again.
            synchronized (this) {
                if ((initBits & ADGROUP_AD_INIT_BIT) == 0) {
                    // The value comes from the TemplateAdModel default. If that default returns
                    // null, this throws NullPointerException with the message
                    // "toAdWordsAdGroupAd". The bit stays unset, so the next call tries again.
                    adGroupAd = Objects.requireNonNull(super.getAdGroupAd(), "toAdWordsAdGroupAd");
                    // The bit is set only after adGroupAd is assigned. If these two lines were
                    // swapped, a reader outside the lock could see the bit set and still read a
                    // null adGroupAd.
                    initBits |= ADGROUP_AD_INIT_BIT;
                }
            }
        }
        return adGroupAd;
    }

    /**
     * Creates an immutable copy of a {@link TemplateAdModel} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If the instance is already a {@code TemplateAdView}, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable TemplateAdView instance
     */
    public static TemplateAdView copyOf(TemplateAdModel instance) {
        // An instance of this class is already immutable, so it is returned without copying.
        if (instance instanceof TemplateAdView) {
            return (TemplateAdView) instance;
        }
        // Reads every accessor of instance. An implementation whose accessors throw, such as
        // JsonDelegate, cannot be copied, and a null getUrlCustomParameters() throws
        // NullPointerException.
        return builder()
                .fromTemplateAdModel(instance)
                .build();
    }

    /**
     * Creates a builder for {@link TemplateAdView TemplateAdView}.
     * @return A new TemplateAdView builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of {@link TemplateAdView TemplateAdView}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe.</em>
     */
    @NotThreadSafe
    public static final class Builder {

        /**
         * All fields start null, meaning absent. For customParameters, null means build() uses the
         * model default.
         */
        @Nullable
        private String headline;

        @Nullable
        private String finalUrl;

        @Nullable
        private String appId;

        @Nullable
        private Integer appStore;

        @Nullable
        private String trackingUrlTemplate;

        @Nullable
        private String description1;

        @Nullable
        private String description2;

        @Nullable
        private Boolean mobilePreference;

        /**
         * Null here only ever means unset, because customParameters() rejects null.
         */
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
         * Fill a builder with attribute values from the provided {@code AdVariant} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent value attributes will be ignored.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder fromAdVariant(AdVariant instance) {
            // Both entry points share from(Object). An argument that is also a TemplateAdModel
            // gets all of its attributes copied, not just the AdVariant ones.
            Objects.requireNonNull(instance, "instance");
            from((Object) instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code TemplateAdModel} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent value attributes will be ignored.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder fromTemplateAdModel(TemplateAdModel instance) {
            Objects.requireNonNull(instance, "instance");
            from((Object) instance);
            return this;
        }

        /**
         * Only present Optionals overwrite builder state, so values set earlier survive when the
         * source has them absent. customParameters is always overwritten.
         */
        private void from(Object object) {
            // The two instanceof checks are independent, so an object implementing both types
            // passes through both blocks.
            if (object instanceof AdVariant) {
                AdVariant instance = (AdVariant) object;
                Optional<String> optional1Value = instance.getDisplayUrl();
                if (optional1Value.isPresent()) {
                    displayUrl(optional1Value);
                }
                // getAdGroupId feeds id and getCampaignId feeds adGroupId. This matches the
                // accessors of TemplateAdView, so copyOf round-trips these values.
                Optional<Long> optional2Value = instance.getAdGroupId();
                if (optional2Value.isPresent()) {
                    id(optional2Value);
                }
                Optional<Long> optional3Value = instance.getCampaignId();
                if (optional3Value.isPresent()) {
                    adGroupId(optional3Value);
                }
                Optional<EntityStatus> optional4Value = instance.getStatus();
                if (optional4Value.isPresent()) {
                    status(optional4Value);
                }
            }
            if (object instanceof TemplateAdModel) {
                TemplateAdModel instance = (TemplateAdModel) object;
                Optional<Integer> optional5Value = instance.getAppStore();
                if (optional5Value.isPresent()) {
                    appStore(optional5Value);
                }
                Optional<String> optional6Value = instance.getAppId();
                if (optional6Value.isPresent()) {
                    appId(optional6Value);
                }
                Optional<Boolean> optional7Value = instance.getMobilePreference();
                if (optional7Value.isPresent()) {
                    mobilePreference(optional7Value);
                }
                // Copied unconditionally. A null result throws NullPointerException from
                // customParameters().
                customParameters(instance.getUrlCustomParameters());
                Optional<String> optional8Value = instance.getDescription2();
                if (optional8Value.isPresent()) {
                    description2(optional8Value);
                }
                Optional<String> optional9Value = instance.getHeadline();
                if (optional9Value.isPresent()) {
                    headline(optional9Value);
                }
                Optional<String> optional10Value = instance.getFinalUrl();
                if (optional10Value.isPresent()) {
                    finalUrl(optional10Value);
                }
                Optional<String> optional11Value = instance.getTrackingUrlTemplate();
                if (optional11Value.isPresent()) {
                    trackingUrlTemplate(optional11Value);
                }
                Optional<String> optional12Value = instance.getDescription1();
                if (optional12Value.isPresent()) {
                    description1(optional12Value);
                }
            }
        }

        /**
         * Initializes the value for the {@link TemplateAdModel#getHeadline() headline} attribute.
         * @param headline The value for headline (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder headline(@Nullable String headline) {
            this.headline = headline;
            return this;
        }

        /**
         * Initializes the optional value for the {@link TemplateAdModel#getHeadline() headline} attribute.
         * @param headline The value for headline
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder headline(Optional<String> headline) {
            // An empty Optional clears any value set earlier. A null Optional throws
            // NullPointerException from orElse.
            this.headline = headline.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link TemplateAdModel#getFinalUrl() finalUrl} attribute.
         * @param finalUrl The value for finalUrl (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder finalUrl(@Nullable String finalUrl) {
            this.finalUrl = finalUrl;
            return this;
        }

        /**
         * Initializes the optional value for the {@link TemplateAdModel#getFinalUrl() finalUrl} attribute.
         * @param finalUrl The value for finalUrl
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder finalUrl(Optional<String> finalUrl) {
            this.finalUrl = finalUrl.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link TemplateAdModel#getAppId() appId} attribute.
         * @param appId The value for appId (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder appId(@Nullable String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * Initializes the optional value for the {@link TemplateAdModel#getAppId() appId} attribute.
         * @param appId The value for appId
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder appId(Optional<String> appId) {
            this.appId = appId.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link TemplateAdModel#getAppStore() appStore} attribute.
         * @param appStore The value for appStore (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder appStore(@Nullable Integer appStore) {
            this.appStore = appStore;
            return this;
        }

        /**
         * Initializes the optional value for the {@link TemplateAdModel#getAppStore() appStore} attribute.
         * @param appStore The value for appStore
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder appStore(Optional<Integer> appStore) {
            this.appStore = appStore.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link TemplateAdModel#getTrackingUrlTemplate() trackingUrlTemplate} attribute.
         * @param trackingUrlTemplate The value for trackingUrlTemplate (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder trackingUrlTemplate(@Nullable String trackingUrlTemplate) {
            this.trackingUrlTemplate = trackingUrlTemplate;
            return this;
        }

        /**
         * Initializes the optional value for the {@link TemplateAdModel#getTrackingUrlTemplate() trackingUrlTemplate} attribute.
         * @param trackingUrlTemplate The value for trackingUrlTemplate
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder trackingUrlTemplate(Optional<String> trackingUrlTemplate) {
            this.trackingUrlTemplate = trackingUrlTemplate.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link TemplateAdModel#getDescription1() description1} attribute.
         * @param description1 The value for description1 (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder description1(@Nullable String description1) {
            this.description1 = description1;
            return this;
        }

        /**
         * Initializes the optional value for the {@link TemplateAdModel#getDescription1() description1} attribute.
         * @param description1 The value for description1
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder description1(Optional<String> description1) {
            this.description1 = description1.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link TemplateAdModel#getDescription2() description2} attribute.
         * @param description2 The value for description2 (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder description2(@Nullable String description2) {
            this.description2 = description2;
            return this;
        }

        /**
         * Initializes the optional value for the {@link TemplateAdModel#getDescription2() description2} attribute.
         * @param description2 The value for description2
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder description2(Optional<String> description2) {
            this.description2 = description2.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link TemplateAdModel#getMobilePreference() mobile} attribute.
         * @param mobilePreference The value for mobile (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder mobilePreference(@Nullable Boolean mobilePreference) {
            this.mobilePreference = mobilePreference;
            return this;
        }

        /**
         * Initializes the optional value for the {@link TemplateAdModel#getMobilePreference() mobile} attribute.
         * @param mobilePreference The value for mobile
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder mobilePreference(Optional<Boolean> mobilePreference) {
            this.mobilePreference = mobilePreference.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link TemplateAdModel#getUrlCustomParameters() customParameters} attribute.
         * @param customParameters The value for customParameters
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder customParameters(CustomParameterViewList customParameters) {
            // Rejects null with NullPointerException. To leave the attribute at its default, do
            // not call this method.
            this.customParameters = Objects.requireNonNull(customParameters, "customParameters");
            return this;
        }

        /**
         * Initializes the value for the {@link TemplateAdModel#getAdGroupId() id} attribute.
         * @param id The value for id (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder id(@Nullable Long id) {
            this.id = id;
            return this;
        }

        /**
         * Initializes the optional value for the {@link TemplateAdModel#getAdGroupId() id} attribute.
         * @param id The value for id
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder id(Optional<Long> id) {
            this.id = id.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link TemplateAdModel#getStatus() status} attribute.
         * @param status The value for status (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder status(@Nullable EntityStatus status) {
            this.status = status;
            return this;
        }

        /**
         * Initializes the optional value for the {@link TemplateAdModel#getStatus() status} attribute.
         * @param status The value for status
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder status(Optional<EntityStatus> status) {
            this.status = status.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link TemplateAdModel#getCampaignId() adGroupId} attribute.
         * @param adGroupId The value for adGroupId (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder adGroupId(@Nullable Long adGroupId) {
            this.adGroupId = adGroupId;
            return this;
        }

        /**
         * Initializes the optional value for the {@link TemplateAdModel#getCampaignId() adGroupId} attribute.
         * @param adGroupId The value for adGroupId
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder adGroupId(Optional<Long> adGroupId) {
            this.adGroupId = adGroupId.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link TemplateAdModel#getDisplayUrl() displayUrl} attribute.
         * @param displayUrl The value for displayUrl (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder displayUrl(@Nullable String displayUrl) {
            this.displayUrl = displayUrl;
            return this;
        }

        /**
         * Initializes the optional value for the {@link TemplateAdModel#getDisplayUrl() displayUrl} attribute.
         * @param displayUrl The value for displayUrl
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder displayUrl(Optional<String> displayUrl) {
            this.displayUrl = displayUrl.orElse(null);
            return this;
        }

        /**
         * Builds a new {@link TemplateAdView TemplateAdView}.
         * @return An immutable instance of TemplateAdView
         */
        public TemplateAdView build() throws BuildException {
            // Can be called more than once, and each call yields a new instance from the current
            // state. When customParameters is unset, the TemplateAdModel default is taken at this
            // point.
            return new TemplateAdView(this);
        }
    }
}
