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
 * Immutable implementation of {@link CallOnlyAdTemplate}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code CallOnlyAdView.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class CallOnlyAdView extends CallOnlyAdTemplate {
    /**
     * All fourteen attributes are optional and stored as nullable references. The getters wrap
     * them in Optional, so callers never see null. The only state that changes after construction
     * is the lazily cached AdGroupAd further down.
     */
    @Nullable
    private final String businessName;
    @Nullable
    private final Boolean callTracked;
    @Nullable
    private final Long conversionTypeId;
    @Nullable
    private final String countryCode;
    @Nullable
    private final Boolean disableCallConversion;
    @Nullable
    private final String phoneNumber;
    @Nullable
    private final String phoneNumberVerificationUrl;
    @Nullable
    private final String description1;
    @Nullable
    private final String description2;
    @Nullable
    private final Boolean mobile;
    @Nullable
    private final Long id;
    @Nullable
    private final EntityStatus status;
    @Nullable
    private final Long adGroupId;
    @Nullable
    private final String displayUrl;

    private CallOnlyAdView(
            @Nullable String businessName,
            @Nullable Boolean callTracked,
            @Nullable Long conversionTypeId,
            @Nullable String countryCode,
            @Nullable Boolean disableCallConversion,
            @Nullable String phoneNumber,
            @Nullable String phoneNumberVerificationUrl,
            @Nullable String description1,
            @Nullable String description2,
            @Nullable Boolean mobile,
            @Nullable Long id,
            @Nullable EntityStatus status,
            @Nullable Long adGroupId,
            @Nullable String displayUrl) {
        // No validation and no defaults: every attribute may be null, and each reference is stored
        // exactly as passed.
        this.businessName = businessName;
        this.callTracked = callTracked;
        this.conversionTypeId = conversionTypeId;
        this.countryCode = countryCode;
        this.disableCallConversion = disableCallConversion;
        this.phoneNumber = phoneNumber;
        this.phoneNumberVerificationUrl = phoneNumberVerificationUrl;
        this.description1 = description1;
        this.description2 = description2;
        this.mobile = mobile;
        this.id = id;
        this.status = status;
        this.adGroupId = adGroupId;
        this.displayUrl = displayUrl;
    }

    /**
     * The name of your business.
     */
    @JsonProperty
    @Override
    public Optional<String> getBusinessName() {
        // A null field comes back as Optional.empty(), never as null; every getter here follows
        // the same rule.
        return Optional.ofNullable(businessName);
    }

    @JsonProperty
    @Override
    public Optional<Boolean> getCallTracked() {
        return Optional.ofNullable(callTracked);
    }

    @JsonProperty
    @Override
    public Optional<Long> getConversionTypeId() {
        return Optional.ofNullable(conversionTypeId);
    }

    @JsonProperty
    @Override
    public Optional<String> getCountryCode() {
        return Optional.ofNullable(countryCode);
    }

    @JsonProperty
    @Override
    public Optional<Boolean> getDisableCallConversion() {
        return Optional.ofNullable(disableCallConversion);
    }

    /**
     * Phone number of the ad.
     */
    @JsonProperty
    @Override
    public Optional<String> getPhoneNumber() {
        return Optional.ofNullable(phoneNumber);
    }

    @JsonProperty
    @Override
    public Optional<String> getPhoneNumberVerificationUrl() {
        return Optional.ofNullable(phoneNumberVerificationUrl);
    }

    /**
     * The first line of the ad's description.
     */
    @JsonProperty
    @Override
    public Optional<String> getDescription1() {
        return Optional.ofNullable(description1);
    }

    /**
     * The second line of the ad's description.
     */
    @JsonProperty
    @Override
    public Optional<String> getDescription2() {
        return Optional.ofNullable(description2);
    }

    @JsonProperty
    @Override
    public Optional<Boolean> isMobilePreference() {
        // The mobile field backs isMobilePreference(); its setters are named setMobile and
        // withMobile.
        return Optional.ofNullable(mobile);
    }

    /**
     * The ID of the ad.
     */
    @JsonProperty
    @Override
    public Optional<Long> getAdGroupId() {
        // getAdGroupId() returns the id field, while getCampaignId() returns the adGroupId field.
        // The builder, the with* methods and the JSON setters all keep this same pairing, so any
        // change has to move in all of them together.
        return Optional.ofNullable(id);
    }

    /**
     * The status of the ad.
     */
    @JsonProperty
    @Override
    public Optional<EntityStatus> getStatus() {
        return Optional.ofNullable(status);
    }

    @JsonProperty
    @Override
    public Optional<Long> getCampaignId() {
        // Returns the adGroupId field; this is the counterpart of getAdGroupId(), which reads id.
        return Optional.ofNullable(adGroupId);
    }

    @JsonProperty
    @Override
    public Optional<String> getDisplayUrl() {
        return Optional.ofNullable(displayUrl);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link CallOnlyAdTemplate#getBusinessName() businessName} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     * @param newValue A new value for businessName (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final CallOnlyAdView withBusinessName(@Nullable String newValue) {
        String newNewValue = newValue;
        // Returns this when the value is unchanged, so callers can use identity to tell whether
        // anything changed. Null counts as equal to null. The value is stored as given, with no
        // normalization.
        if (Objects.equals(this.businessName, newNewValue)) return this;
        // Every with* method passes all fourteen values to the constructor in its parameter order.
        // A new attribute must be added to each of these calls, to build(), and to equalTo,
        // hashCode and toString.
        return new CallOnlyAdView(
                newNewValue,
                this.callTracked,
                this.conversionTypeId,
                this.countryCode,
                this.disableCallConversion,
                this.phoneNumber,
                this.phoneNumberVerificationUrl,
                this.description1,
                this.description2,
                this.mobile,
                this.id,
                this.status,
                this.adGroupId,
                this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link CallOnlyAdTemplate#getBusinessName() businessName} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     * @param value The value for businessName
     * @return A modified copy of {@code this} object
     */
    public final CallOnlyAdView withBusinessName(Optional<String> value) {
        // An empty Optional clears the attribute to null. Passing a null Optional throws
        // NullPointerException from orElse. The same applies to every Optional overload of the
        // with* methods.
        String newValue = value.orElse(null);
        if (Objects.equals(this.businessName, newValue)) return this;
        return new CallOnlyAdView(
                newValue,
                this.callTracked,
                this.conversionTypeId,
                this.countryCode,
                this.disableCallConversion,
                this.phoneNumber,
                this.phoneNumberVerificationUrl,
                this.description1,
                this.description2,
                this.mobile,
                this.id,
                this.status,
                this.adGroupId,
                this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link CallOnlyAdTemplate#getCallTracked() callTracked} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     * @param newValue A new value for callTracked (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final CallOnlyAdView withCallTracked(@Nullable Boolean newValue) {
        Boolean newNewValue = newValue;
        if (Objects.equals(this.callTracked, newNewValue)) return this;
        return new CallOnlyAdView(
                this.businessName,
                newNewValue,
                this.conversionTypeId,
                this.countryCode,
                this.disableCallConversion,
                this.phoneNumber,
                this.phoneNumberVerificationUrl,
                this.description1,
                this.description2,
                this.mobile,
                this.id,
                this.status,
                this.adGroupId,
                this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link CallOnlyAdTemplate#getCallTracked() callTracked} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     * @param value The value for callTracked
     * @return A modified copy of {@code this} object
     */
    public final CallOnlyAdView withCallTracked(Optional<Boolean> value) {
        Boolean newValue = value.orElse(null);
        if (Objects.equals(this.callTracked, newValue)) return this;
        return new CallOnlyAdView(
                this.businessName,
                newValue,
                this.conversionTypeId,
                this.countryCode,
                this.disableCallConversion,
                this.phoneNumber,
                this.phoneNumberVerificationUrl,
                this.description1,
                this.description2,
                this.mobile,
                this.id,
                this.status,
                this.adGroupId,
                this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link CallOnlyAdTemplate#getConversionTypeId() conversionTypeId} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     * @param newValue A new value for conversionTypeId (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final CallOnlyAdView withConversionTypeId(@Nullable Long newValue) {
        Long newNewValue = newValue;
        if (Objects.equals(this.conversionTypeId, newNewValue)) return this;
        return new CallOnlyAdView(
                this.businessName,
                this.callTracked,
                newNewValue,
                this.countryCode,
                this.disableCallConversion,
                this.phoneNumber,
                this.phoneNumberVerificationUrl,
                this.description1,
                this.description2,
                this.mobile,
                this.id,
                this.status,
                this.adGroupId,
                this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link CallOnlyAdTemplate#getConversionTypeId() conversionTypeId} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     * @param value The value for conversionTypeId
     * @return A modified copy of {@code this} object
     */
    public final CallOnlyAdView withConversionTypeId(Optional<Long> value) {
        Long newValue = value.orElse(null);
        if (Objects.equals(this.conversionTypeId, newValue)) return this;
        return new CallOnlyAdView(
                this.businessName,
                this.callTracked,
                newValue,
                this.countryCode,
                this.disableCallConversion,
                this.phoneNumber,
                this.phoneNumberVerificationUrl,
                this.description1,
                this.description2,
                this.mobile,
                this.id,
                this.status,
                this.adGroupId,
                this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link CallOnlyAdTemplate#getCountryCode() countryCode} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     * @param newValue A new value for countryCode (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final CallOnlyAdView withCountryCode(@Nullable String newValue) {
        String newNewValue = newValue;
        if (Objects.equals(this.countryCode, newNewValue)) return this;
        return new CallOnlyAdView(
                this.businessName,
                this.callTracked,
                this.conversionTypeId,
                newNewValue,
                this.disableCallConversion,
                this.phoneNumber,
                this.phoneNumberVerificationUrl,
                this.description1,
                this.description2,
                this.mobile,
                this.id,
                this.status,
                this.adGroupId,
                this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link CallOnlyAdTemplate#getCountryCode() countryCode} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     * @param value The value for countryCode
     * @return A modified copy of {@code this} object
     */
    public final CallOnlyAdView withCountryCode(Optional<String> value) {
        String newValue = value.orElse(null);
        if (Objects.equals(this.countryCode, newValue)) return this;
        return new CallOnlyAdView(
                this.businessName,
                this.callTracked,
                this.conversionTypeId,
                newValue,
                this.disableCallConversion,
                this.phoneNumber,
                this.phoneNumberVerificationUrl,
                this.description1,
                this.description2,
                this.mobile,
                this.id,
                this.status,
                this.adGroupId,
                this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link CallOnlyAdTemplate#getDisableCallConversion() disableCallConversion} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     * @param newValue A new value for disableCallConversion (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final CallOnlyAdView withDisableCallConversion(@Nullable Boolean newValue) {
        Boolean newNewValue = newValue;
        if (Objects.equals(this.disableCallConversion, newNewValue)) return this;
        return new CallOnlyAdView(
                this.businessName,
                this.callTracked,
                this.conversionTypeId,
                this.countryCode,
                newNewValue,
                this.phoneNumber,
                this.phoneNumberVerificationUrl,
                this.description1,
                this.description2,
                this.mobile,
                this.id,
                this.status,
                this.adGroupId,
                this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link CallOnlyAdTemplate#getDisableCallConversion() disableCallConversion} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     * @param value The value for disableCallConversion
     * @return A modified copy of {@code this} object
     */
    public final CallOnlyAdView withDisableCallConversion(Optional<Boolean> value) {
        Boolean newValue = value.orElse(null);
        if (Objects.equals(this.disableCallConversion, newValue)) return this;
        return new CallOnlyAdView(
                this.businessName,
                this.callTracked,
                this.conversionTypeId,
                this.countryCode,
                newValue,
                this.phoneNumber,
                this.phoneNumberVerificationUrl,
                this.description1,
                this.description2,
                this.mobile,
                this.id,
                this.status,
                this.adGroupId,
                this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link CallOnlyAdTemplate#getPhoneNumber() phoneNumber} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     * @param newValue A new value for phoneNumber (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final CallOnlyAdView withPhoneNumber(@Nullable String newValue) {
        String newNewValue = newValue;
        if (Objects.equals(this.phoneNumber, newNewValue)) return this;
        return new CallOnlyAdView(
                this.businessName,
                this.callTracked,
                this.conversionTypeId,
                this.countryCode,
                this.disableCallConversion,
                newNewValue,
                this.phoneNumberVerificationUrl,
                this.description1,
                this.description2,
                this.mobile,
                this.id,
                this.status,
                this.adGroupId,
                this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link CallOnlyAdTemplate#getPhoneNumber() phoneNumber} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     * @param value The value for phoneNumber
     * @return A modified copy of {@code this} object
     */
    public final CallOnlyAdView withPhoneNumber(Optional<String> value) {
        String newValue = value.orElse(null);
        if (Objects.equals(this.phoneNumber, newValue)) return this;
        return new CallOnlyAdView(
                this.businessName,
                this.callTracked,
                this.conversionTypeId,
                this.countryCode,
                this.disableCallConversion,
                newValue,
                this.phoneNumberVerificationUrl,
                this.description1,
                this.description2,
                this.mobile,
                this.id,
                this.status,
                this.adGroupId,
                this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link CallOnlyAdTemplate#getPhoneNumberVerificationUrl() phoneNumberVerificationUrl} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     * @param newValue A new value for phoneNumberVerificationUrl (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final CallOnlyAdView withPhoneNumberVerificationUrl(@Nullable String newValue) {
        String newNewValue = newValue;
        if (Objects.equals(this.phoneNumberVerificationUrl, newNewValue)) return this;
        return new CallOnlyAdView(
                this.businessName,
                this.callTracked,
                this.conversionTypeId,
                this.countryCode,
                this.disableCallConversion,
                this.phoneNumber,
                newNewValue,
                this.description1,
                this.description2,
                this.mobile,
                this.id,
                this.status,
                this.adGroupId,
                this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link CallOnlyAdTemplate#getPhoneNumberVerificationUrl() phoneNumberVerificationUrl} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     * @param value The value for phoneNumberVerificationUrl
     * @return A modified copy of {@code this} object
     */
    public final CallOnlyAdView withPhoneNumberVerificationUrl(Optional<String> value) {
        String newValue = value.orElse(null);
        if (Objects.equals(this.phoneNumberVerificationUrl, newValue)) return this;
        return new CallOnlyAdView(
                this.businessName,
                this.callTracked,
                this.conversionTypeId,
                this.countryCode,
                this.disableCallConversion,
                this.phoneNumber,
                newValue,
                this.description1,
                this.description2,
                this.mobile,
                this.id,
                this.status,
                this.adGroupId,
                this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link CallOnlyAdTemplate#getDescription1() description1} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     * @param newValue A new value for description1 (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final CallOnlyAdView withDescription1(@Nullable String newValue) {
        String newNewValue = newValue;
        if (Objects.equals(this.description1, newNewValue)) return this;
        return new CallOnlyAdView(
                this.businessName,
                this.callTracked,
                this.conversionTypeId,
                this.countryCode,
                this.disableCallConversion,
                this.phoneNumber,
                this.phoneNumberVerificationUrl,
                newNewValue,
                this.description2,
                this.mobile,
                this.id,
                this.status,
                this.adGroupId,
                this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link CallOnlyAdTemplate#getDescription1() description1} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     * @param value The value for description1
     * @return A modified copy of {@code this} object
     */
    public final CallOnlyAdView withDescription1(Optional<String> value) {
        String newValue = value.orElse(null);
        if (Objects.equals(this.description1, newValue)) return this;
        return new CallOnlyAdView(
                this.businessName,
                this.callTracked,
                this.conversionTypeId,
                this.countryCode,
                this.disableCallConversion,
                this.phoneNumber,
                this.phoneNumberVerificationUrl,
                newValue,
                this.description2,
                this.mobile,
                this.id,
                this.status,
                this.adGroupId,
                this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link CallOnlyAdTemplate#getDescription2() description2} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     * @param newValue A new value for description2 (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final CallOnlyAdView withDescription2(@Nullable String newValue) {
        String newNewValue = newValue;
        if (Objects.equals(this.description2, newNewValue)) return this;
        return new CallOnlyAdView(
                this.businessName,
                this.callTracked,
                this.conversionTypeId,
                this.countryCode,
                this.disableCallConversion,
                this.phoneNumber,
                this.phoneNumberVerificationUrl,
                this.description1,
                newNewValue,
                this.mobile,
                this.id,
                this.status,
                this.adGroupId,
                this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link CallOnlyAdTemplate#getDescription2() description2} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     * @param value The value for description2
     * @return A modified copy of {@code this} object
     */
    public final CallOnlyAdView withDescription2(Optional<String> value) {
        String newValue = value.orElse(null);
        if (Objects.equals(this.description2, newValue)) return this;
        return new CallOnlyAdView(
                this.businessName,
                this.callTracked,
                this.conversionTypeId,
                this.countryCode,
                this.disableCallConversion,
                this.phoneNumber,
                this.phoneNumberVerificationUrl,
                this.description1,
                newValue,
                this.mobile,
                this.id,
                this.status,
                this.adGroupId,
                this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link CallOnlyAdTemplate#isMobilePreference() mobile} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     * @param newValue A new value for mobile (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final CallOnlyAdView withMobile(@Nullable Boolean newValue) {
        Boolean newNewValue = newValue;
        if (Objects.equals(this.mobile, newNewValue)) return this;
        return new CallOnlyAdView(
                this.businessName,
                this.callTracked,
                this.conversionTypeId,
                this.countryCode,
                this.disableCallConversion,
                this.phoneNumber,
                this.phoneNumberVerificationUrl,
                this.description1,
                this.description2,
                newNewValue,
                this.id,
                this.status,
                this.adGroupId,
                this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link CallOnlyAdTemplate#isMobilePreference() mobile} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     * @param value The value for mobile
     * @return A modified copy of {@code this} object
     */
    public final CallOnlyAdView withMobile(Optional<Boolean> value) {
        Boolean newValue = value.orElse(null);
        if (Objects.equals(this.mobile, newValue)) return this;
        return new CallOnlyAdView(
                this.businessName,
                this.callTracked,
                this.conversionTypeId,
                this.countryCode,
                this.disableCallConversion,
                this.phoneNumber,
                this.phoneNumberVerificationUrl,
                this.description1,
                this.description2,
                newValue,
                this.id,
                this.status,
                this.adGroupId,
                this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link CallOnlyAdTemplate#getAdGroupId() id} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     * @param newValue A new value for id (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final CallOnlyAdView withId(@Nullable Long newValue) {
        Long newNewValue = newValue;
        if (Objects.equals(this.id, newNewValue)) return this;
        return new CallOnlyAdView(
                this.businessName,
                this.callTracked,
                this.conversionTypeId,
                this.countryCode,
                this.disableCallConversion,
                this.phoneNumber,
                this.phoneNumberVerificationUrl,
                this.description1,
                this.description2,
                this.mobile,
                newNewValue,
                this.status,
                this.adGroupId,
                this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link CallOnlyAdTemplate#getAdGroupId() id} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     * @param value The value for id
     * @return A modified copy of {@code this} object
     */
    public final CallOnlyAdView withId(Optional<Long> value) {
        Long newValue = value.orElse(null);
        if (Objects.equals(this.id, newValue)) return this;
        return new CallOnlyAdView(
                this.businessName,
                this.callTracked,
                this.conversionTypeId,
                this.countryCode,
                this.disableCallConversion,
                this.phoneNumber,
                this.phoneNumberVerificationUrl,
                this.description1,
                this.description2,
                this.mobile,
                newValue,
                this.status,
                this.adGroupId,
                this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link CallOnlyAdTemplate#getStatus() status} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     * @param newValue A new value for status (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final CallOnlyAdView withStatus(@Nullable EntityStatus newValue) {
        EntityStatus newNewValue = newValue;
        if (Objects.equals(this.status, newNewValue)) return this;
        return new CallOnlyAdView(
                this.businessName,
                this.callTracked,
                this.conversionTypeId,
                this.countryCode,
                this.disableCallConversion,
                this.phoneNumber,
                this.phoneNumberVerificationUrl,
                this.description1,
                this.description2,
                this.mobile,
                this.id,
                newNewValue,
                this.adGroupId,
                this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link CallOnlyAdTemplate#getStatus() status} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     * @param value The value for status
     * @return A modified copy of {@code this} object
     */
    public final CallOnlyAdView withStatus(Optional<EntityStatus> value) {
        EntityStatus newValue = value.orElse(null);
        if (Objects.equals(this.status, newValue)) return this;
        return new CallOnlyAdView(
                this.businessName,
                this.callTracked,
                this.conversionTypeId,
                this.countryCode,
                this.disableCallConversion,
                this.phoneNumber,
                this.phoneNumberVerificationUrl,
                this.description1,
                this.description2,
                this.mobile,
                this.id,
                newValue,
                this.adGroupId,
                this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link CallOnlyAdTemplate#getCampaignId() adGroupId} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     * @param newValue A new value for adGroupId (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final CallOnlyAdView withAdGroupId(@Nullable Long newValue) {
        Long newNewValue = newValue;
        if (Objects.equals(this.adGroupId, newNewValue)) return this;
        return new CallOnlyAdView(
                this.businessName,
                this.callTracked,
                this.conversionTypeId,
                this.countryCode,
                this.disableCallConversion,
                this.phoneNumber,
                this.phoneNumberVerificationUrl,
                this.description1,
                this.description2,
                this.mobile,
                this.id,
                this.status,
                newNewValue,
                this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link CallOnlyAdTemplate#getCampaignId() adGroupId} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     * @param value The value for adGroupId
     * @return A modified copy of {@code this} object
     */
    public final CallOnlyAdView withAdGroupId(Optional<Long> value) {
        Long newValue = value.orElse(null);
        if (Objects.equals(this.adGroupId, newValue)) return this;
        return new CallOnlyAdView(
                this.businessName,
                this.callTracked,
                this.conversionTypeId,
                this.countryCode,
                this.disableCallConversion,
                this.phoneNumber,
                this.phoneNumberVerificationUrl,
                this.description1,
                this.description2,
                this.mobile,
                this.id,
                this.status,
                newValue,
                this.displayUrl);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link CallOnlyAdTemplate#getDisplayUrl() displayUrl} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     * @param newValue A new value for displayUrl (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final CallOnlyAdView withDisplayUrl(@Nullable String newValue) {
        String newNewValue = newValue;
        if (Objects.equals(this.displayUrl, newNewValue)) return this;
        return new CallOnlyAdView(
                this.businessName,
                this.callTracked,
                this.conversionTypeId,
                this.countryCode,
                this.disableCallConversion,
                this.phoneNumber,
                this.phoneNumberVerificationUrl,
                this.description1,
                this.description2,
                this.mobile,
                this.id,
                this.status,
                this.adGroupId,
                newNewValue);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link CallOnlyAdTemplate#getDisplayUrl() displayUrl} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     * @param value The value for displayUrl
     * @return A modified copy of {@code this} object
     */
    public final CallOnlyAdView withDisplayUrl(Optional<String> value) {
        String newValue = value.orElse(null);
        if (Objects.equals(this.displayUrl, newValue)) return this;
        return new CallOnlyAdView(
                this.businessName,
                this.callTracked,
                this.conversionTypeId,
                this.countryCode,
                this.disableCallConversion,
                this.phoneNumber,
                this.phoneNumberVerificationUrl,
                this.description1,
                this.description2,
                this.mobile,
                this.id,
                this.status,
                this.adGroupId,
                newValue);
    }

    /**
     * This instance is equal to all instances of {@code CallOnlyAdView} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        // Identity short-cut. Null and every other type fail the instanceof test, including a
        // JsonBuilder that holds the same values.
        if (this == another) return true;
        return another instanceof CallOnlyAdView
                && equalTo((CallOnlyAdView) another);
    }

    /**
     * Compares all fourteen attributes with null-safe Objects.equals, where two nulls are equal.
     * The cached AdGroupAd is not compared.
     */
    private boolean equalTo(CallOnlyAdView another) {
        return Objects.equals(businessName, another.businessName)
                && Objects.equals(callTracked, another.callTracked)
                && Objects.equals(conversionTypeId, another.conversionTypeId)
                && Objects.equals(countryCode, another.countryCode)
                && Objects.equals(disableCallConversion, another.disableCallConversion)
                && Objects.equals(phoneNumber, another.phoneNumber)
                && Objects.equals(phoneNumberVerificationUrl, another.phoneNumberVerificationUrl)
                && Objects.equals(description1, another.description1)
                && Objects.equals(description2, another.description2)
                && Objects.equals(mobile, another.mobile)
                && Objects.equals(id, another.id)
                && Objects.equals(status, another.status)
                && Objects.equals(adGroupId, another.adGroupId)
                && Objects.equals(displayUrl, another.displayUrl);
    }

    /**
     * Computes a hash code from attributes: {@code businessName}, {@code callTracked}, {@code conversionTypeId}, {@code countryCode}, {@code disableCallConversion}, {@code phoneNumber}, {@code phoneNumberVerificationUrl}, {@code description1}, {@code description2}, {@code mobile}, {@code id}, {@code status}, {@code adGroupId}, {@code displayUrl}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Seed 31 and multiplier 17, with one step per attribute in the same order as equalTo. A
        // null attribute contributes 0 through Objects.hashCode; for example, a null businessName
        // gives 31 * 17 + 0 = 527 after the first step. The int arithmetic wraps on overflow,
        // which only changes the value. Every attribute hashed here must also be compared in
        // equalTo; otherwise equal instances could get different hash codes.
        int h = 31;
        h = h * 17 + Objects.hashCode(businessName);
        h = h * 17 + Objects.hashCode(callTracked);
        h = h * 17 + Objects.hashCode(conversionTypeId);
        h = h * 17 + Objects.hashCode(countryCode);
        h = h * 17 + Objects.hashCode(disableCallConversion);
        h = h * 17 + Objects.hashCode(phoneNumber);
        h = h * 17 + Objects.hashCode(phoneNumberVerificationUrl);
        h = h * 17 + Objects.hashCode(description1);
        h = h * 17 + Objects.hashCode(description2);
        h = h * 17 + Objects.hashCode(mobile);
        h = h * 17 + Objects.hashCode(id);
        h = h * 17 + Objects.hashCode(status);
        h = h * 17 + Objects.hashCode(adGroupId);
        h = h * 17 + Objects.hashCode(displayUrl);
        return h;
    }

    /**
     * Prints the immutable value {@code CallOnlyAdView} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        // Null attributes are left out entirely. An instance with every attribute null prints as
        // "CallOnlyAdView{}".
        StringBuilder builder = new StringBuilder("CallOnlyAdView{");
        // No separator test here, since nothing can come before the first attribute.
        if (businessName != null) {
            builder.append("businessName=").append(businessName);
        }
        if (callTracked != null) {
            // 15 is the length of the "CallOnlyAdView{" prefix. A longer builder means an earlier
            // attribute was already written, so a separator is needed. Changing that prefix means
            // updating every one of these checks.
            if (builder.length() > 15) builder.append(", ");
            builder.append("callTracked=").append(callTracked);
        }
        if (conversionTypeId != null) {
            if (builder.length() > 15) builder.append(", ");
            builder.append("conversionTypeId=").append(conversionTypeId);
        }
        if (countryCode != null) {
            if (builder.length() > 15) builder.append(", ");
            builder.append("countryCode=").append(countryCode);
        }
        if (disableCallConversion != null) {
            if (builder.length() > 15) builder.append(", ");
            builder.append("disableCallConversion=").append(disableCallConversion);
        }
        if (phoneNumber != null) {
            if (builder.length() > 15) builder.append(", ");
            builder.append("phoneNumber=").append(phoneNumber);
        }
        if (phoneNumberVerificationUrl != null) {
            if (builder.length() > 15) builder.append(", ");
            builder.append("phoneNumberVerificationUrl=").append(phoneNumberVerificationUrl);
        }
        if (description1 != null) {
            if (builder.length() > 15) builder.append(", ");
            builder.append("description1=").append(description1);
        }
        if (description2 != null) {
            if (builder.length() > 15) builder.append(", ");
            builder.append("description2=").append(description2);
        }
        if (mobile != null) {
            if (builder.length() > 15) builder.append(", ");
            builder.append("mobile=").append(mobile);
        }
        if (id != null) {
            if (builder.length() > 15) builder.append(", ");
            builder.append("id=").append(id);
        }
        if (status != null) {
            if (builder.length() > 15) builder.append(", ");
            builder.append("status=").append(status);
        }
        if (adGroupId != null) {
            if (builder.length() > 15) builder.append(", ");
            builder.append("adGroupId=").append(adGroupId);
        }
        if (displayUrl != null) {
            if (builder.length() > 15) builder.append(", ");
            builder.append("displayUrl=").append(displayUrl);
        }
        return builder.append("}").toString();
    }

    /**
     * Mutable holder of attribute values, used only for JSON binding.
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class JsonBuilder extends CallOnlyAdTemplate {
        Optional<String> businessName = Optional.empty();
        Optional<Boolean> callTracked = Optional.empty();
        Optional<Long> conversionTypeId = Optional.empty();
        Optional<String> countryCode = Optional.empty();
        Optional<Boolean> disableCallConversion = Optional.empty();
        Optional<String> phoneNumber = Optional.empty();
        Optional<String> phoneNumberVerificationUrl = Optional.empty();
        Optional<String> description1 = Optional.empty();
        Optional<String> description2 = Optional.empty();
        Optional<Boolean> mobile = Optional.empty();
        Optional<Long> id = Optional.empty();
        Optional<EntityStatus> status = Optional.empty();
        Optional<Long> adGroupId = Optional.empty();
        Optional<String> displayUrl = Optional.empty();

        /**
         * Set {@link CallOnlyAdTemplate#getBusinessName() businessName} attribute.
         * @param businessName The value for businessName
         */
        @JsonProperty
        public void setBusinessName(Optional<String> businessName) {
            // Stored as given, even if null; fromJson skips null holder fields, so a null here
            // leaves the attribute unset.
            this.businessName = businessName;
        }

        /**
         * Set {@link CallOnlyAdTemplate#getCallTracked() callTracked} attribute.
         * @param callTracked The value for callTracked
         */
        @JsonProperty
        public void setCallTracked(Optional<Boolean> callTracked) {
            this.callTracked = callTracked;
        }

        /**
         * Set {@link CallOnlyAdTemplate#getConversionTypeId() conversionTypeId} attribute.
         * @param conversionTypeId The value for conversionTypeId
         */
        @JsonProperty
        public void setConversionTypeId(Optional<Long> conversionTypeId) {
            this.conversionTypeId = conversionTypeId;
        }

        /**
         * Set {@link CallOnlyAdTemplate#getCountryCode() countryCode} attribute.
         * @param countryCode The value for countryCode
         */
        @JsonProperty
        public void setCountryCode(Optional<String> countryCode) {
            this.countryCode = countryCode;
        }

        /**
         * Set {@link CallOnlyAdTemplate#getDisableCallConversion() disableCallConversion} attribute.
         * @param disableCallConversion The value for disableCallConversion
         */
        @JsonProperty
        public void setDisableCallConversion(Optional<Boolean> disableCallConversion) {
            this.disableCallConversion = disableCallConversion;
        }

        /**
         * Set {@link CallOnlyAdTemplate#getPhoneNumber() phoneNumber} attribute.
         * @param phoneNumber The value for phoneNumber
         */
        @JsonProperty
        public void setPhoneNumber(Optional<String> phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        /**
         * Set {@link CallOnlyAdTemplate#getPhoneNumberVerificationUrl() phoneNumberVerificationUrl} attribute.
         * @param phoneNumberVerificationUrl The value for phoneNumberVerificationUrl
         */
        @JsonProperty
        public void setPhoneNumberVerificationUrl(Optional<String> phoneNumberVerificationUrl) {
            this.phoneNumberVerificationUrl = phoneNumberVerificationUrl;
        }

        /**
         * Set {@link CallOnlyAdTemplate#getDescription1() description1} attribute.
         * @param description1 The value for description1
         */
        @JsonProperty
        public void setDescription1(Optional<String> description1) {
            this.description1 = description1;
        }

        /**
         * Set {@link CallOnlyAdTemplate#getDescription2() description2} attribute.
         * @param description2 The value for description2
         */
        @JsonProperty
        public void setDescription2(Optional<String> description2) {
            this.description2 = description2;
        }

        /**
         * Set {@link CallOnlyAdTemplate#isMobilePreference() mobile} attribute.
         * @param mobile The value for mobile
         */
        @JsonProperty
        public void setMobile(Optional<Boolean> mobile) {
            this.mobile = mobile;
        }

        /**
         * Set {@link CallOnlyAdTemplate#getAdGroupId() id} attribute.
         * @param adGroupId The value for id
         */
        @JsonProperty
        public void setId(Optional<Long> adGroupId) {
            // Writes id, although the parameter is named adGroupId; this matches getAdGroupId(),
            // which reads id.
            this.id = adGroupId;
        }

        /**
         * Set {@link CallOnlyAdTemplate#getStatus() status} attribute.
         * @param status The value for status
         */
        @JsonProperty
        public void setStatus(Optional<EntityStatus> status) {
            this.status = status;
        }

        /**
         * Set {@link CallOnlyAdTemplate#getCampaignId() adGroupId} attribute.
         * @param campaignId The value for adGroupId
         */
        @JsonProperty
        public void setAdGroupId(Optional<Long> campaignId) {
            // Writes the adGroupId field from a parameter named campaignId; this matches
            // getCampaignId(), which reads adGroupId.
            this.adGroupId = campaignId;
        }

        /**
         * Set {@link CallOnlyAdTemplate#getDisplayUrl() displayUrl} attribute.
         * @param displayUrl The value for displayUrl
         */
        @JsonProperty
        public void setDisplayUrl(Optional<String> displayUrl) {
            this.displayUrl = displayUrl;
        }

        /**
         * These getters exist only to satisfy CallOnlyAdTemplate, and every one throws
         * UnsupportedOperationException. A JsonBuilder must therefore not be passed to code that
         * reads it through the template, such as fromAdView or Builder.mergeFrom.
         */
        @Override
        public Optional<String> getBusinessName() { throw new UnsupportedOperationException(); }

        @Override
        public Optional<Boolean> getCallTracked() { throw new UnsupportedOperationException(); }

        @Override
        public Optional<Long> getConversionTypeId() { throw new UnsupportedOperationException(); }

        @Override
        public Optional<String> getCountryCode() { throw new UnsupportedOperationException(); }

        @Override
        public Optional<Boolean> getDisableCallConversion() { throw new UnsupportedOperationException(); }

        @Override
        public Optional<String> getPhoneNumber() { throw new UnsupportedOperationException(); }

        @Override
        public Optional<String> getPhoneNumberVerificationUrl() { throw new UnsupportedOperationException(); }

        @Override
        public Optional<String> getDescription1() { throw new UnsupportedOperationException(); }

        @Override
        public Optional<String> getDescription2() { throw new UnsupportedOperationException(); }

        @Override
        public Optional<Boolean> isMobilePreference() { throw new UnsupportedOperationException(); }

        @Override
        public Optional<Long> getAdGroupId() { throw new UnsupportedOperationException(); }

        @Override
        public Optional<EntityStatus> getStatus() { throw new UnsupportedOperationException(); }

        @Override
        public Optional<Long> getCampaignId() { throw new UnsupportedOperationException(); }

        @Override
        public Optional<String> getDisplayUrl() { throw new UnsupportedOperationException(); }

        /**
         * The JSON holder never produces an AdGroupAd either; only the built CallOnlyAdView does.
         */
        @Override
        public AdGroupAd getAdGroupAd() {
          throw new UnsupportedOperationException();
        }
    }

    /**
     * @param json A JSON-bindable data structure
     * @return An immutable value type
     * @deprecated Do not use this method, for use by JSON binding only
     */
    @Deprecated
    @JsonCreator
    static CallOnlyAdView fromJson(JsonBuilder json) {
        // An attribute is copied only when its holder field is non-null. An empty Optional still
        // passes that test, and setting it makes the builder value null, which is the builder's
        // starting state anyway. So a missing attribute and an empty one both end up null.
        CallOnlyAdView.Builder builder = CallOnlyAdView.builder();
        if (json.businessName != null) {
            builder.setBusinessName(json.businessName);
        }
        if (json.callTracked != null) {
            builder.setCallTracked(json.callTracked);
        }
        if (json.conversionTypeId != null) {
            builder.setConversionTypeId(json.conversionTypeId);
        }
        if (json.countryCode != null) {
            builder.setCountryCode(json.countryCode);
        }
        if (json.disableCallConversion != null) {
            builder.setDisableCallConversion(json.disableCallConversion);
        }
        if (json.phoneNumber != null) {
            builder.setPhoneNumber(json.phoneNumber);
        }
        if (json.phoneNumberVerificationUrl != null) {
            builder.setPhoneNumberVerificationUrl(json.phoneNumberVerificationUrl);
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
        // The result has no cached AdGroupAd yet; it is computed on the first getAdGroupAd() call.
        return builder.build();
    }
    /**
     * Bit 0 of initFlags marks that adWordsAdGroupAd has been computed. Any further lazy value
     * would need its own distinct bit in the same word.
     */
    private static final long ADGROUP_AD_FLAG = 0x1;

    /**
     * Volatile so the bit test outside the synchronized block sees writes made inside it by
     * another thread. Zero means no lazy value has been computed yet.
     */
    private volatile long initFlags;

    /**
     * Cached result of getAdGroupAd(). It is not final, not volatile, and is left out of equals,
     * hashCode and toString. Instances made by the with* methods, the builder or fromJson start
     * without it and compute their own on first use.
     */
    private AdGroupAd adWordsAdGroupAd;

    @Override
    public AdGroupAd getAdGroupAd() {
        // Computes the AdGroupAd from the template's own getAdGroupAd() at most once per instance,
        // using double-checked locking on this. The first test runs without the lock and reads the
        // volatile initFlags, so a thread that sees the bit set also sees the field value written
        // before the bit.
        if ((initFlags & ADGROUP_AD_FLAG) == 0) {
            synchronized (this) {
                if ((initFlags & ADGROUP_AD_FLAG) == 0) {
                    // The field must be assigned before the flag bit is set on the next line. If
                    // the bit were set first, another thread could skip the lock and return a
                    // field that is still null. If super.getAdGroupAd() returns null,
                    // requireNonNull throws a NullPointerException with the message
                    // "toAdWordsAdGroupAd". The bit then stays clear, and the next call computes
                    // again.
                    this.adWordsAdGroupAd = Objects.requireNonNull(super.getAdGroupAd(), "toAdWordsAdGroupAd");
                    initFlags |= ADGROUP_AD_FLAG;
                }
            }
        }
        return adWordsAdGroupAd;
    }

    /**
     * Creates an immutable copy of {@link CallOnlyAdTemplate} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable CallOnlyAdView instance
     */
    public static CallOnlyAdView fromAdView(CallOnlyAdTemplate instance) {
        // An existing CallOnlyAdView is returned as the same reference rather than copied.
        if (instance instanceof CallOnlyAdView) {
            return (CallOnlyAdView) instance;
        }
        // Any other implementation is read through its accessors. A null instance fails in
        // mergeFrom with a NullPointerException whose message is "instance". A JsonBuilder fails
        // with UnsupportedOperationException, because its getters throw.
        return CallOnlyAdView.builder()
                .mergeFrom(instance)
                .build();
    }

    /**
     * Creates a builder for {@link CallOnlyAdView CallOnlyAdView}.
     * @return A new CallOnlyAdView builder
     */
    public static CallOnlyAdView.Builder builder() {
        return new CallOnlyAdView.Builder();
    }

    /**
     * Builds instances of type {@link CallOnlyAdView CallOnlyAdView}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class Builder {

        /**
         * Every attribute starts null, so build() on a fresh builder yields an instance whose
         * getters all return empty.
         */
        private @Nullable String businessName;
        private @Nullable Boolean callTracked;
        private @Nullable Long conversionTypeId;
        private @Nullable String countryCode;
        private @Nullable Boolean disableCallConversion;
        private @Nullable String phoneNumber;
        private @Nullable String phoneNumberVerificationUrl;
        private @Nullable String description1;
        private @Nullable String description2;
        private @Nullable Boolean mobile;
        private @Nullable Long id;
        private @Nullable EntityStatus status;
        private @Nullable Long adGroupId;
        private @Nullable String displayUrl;

        /**
         * Private, so builders come only from CallOnlyAdView.builder().
         */
        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code AdVariant} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder mergeFrom(AdVariant instance) {
            // If the instance is an AdVariant but not a CallOnlyAdTemplate, only the four
            // AdVariant attributes can be filled: displayUrl, id, adGroupId and status.
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code CallOnlyAdTemplate} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder mergeFrom(CallOnlyAdTemplate instance) {
            // The four AdVariant attributes are copied only if the given template is also an
            // AdVariant; otherwise only the ten template attributes are filled.
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }

        /**
         * Takes Object so that one body can serve both mergeFrom overloads. The two branches write
         * disjoint attributes, so their order does not matter. A present value overwrites what the
         * builder holds and an empty one leaves it alone, so merging twice lets the later source
         * win only where it has values.
         */
        private void from(Object object) {
            if (object instanceof AdVariant) {
                AdVariant instance = (AdVariant) object;
                Optional<String> displayUrltOptional = instance.getDisplayUrl();
                if (displayUrltOptional.isPresent()) {
                    setDisplayUrl(displayUrltOptional);
                }
                // getAdGroupId() feeds setId and getCampaignId() feeds setAdGroupId, following the
                // field pairing of the getters.
                Optional<Long> adidOptional = instance.getAdGroupId();
                if (adidOptional.isPresent()) {
                    setId(adidOptional);
                }
                 Optional<Long> agidOptional = instance.getCampaignId();
                 if (agidOptional.isPresent()) {
                    setAdGroupId(agidOptional);
                }
                 Optional<EntityStatus> statusOptional = instance.getStatus();
                 if (statusOptional.isPresent()) {
                     setStatus(statusOptional);
                 }
            }
            if (object instanceof CallOnlyAdTemplate) {
                CallOnlyAdTemplate instance = (CallOnlyAdTemplate) object;
                Optional<Boolean> callTrackedOptional = instance.getCallTracked();
                if (callTrackedOptional.isPresent()) {
                    setCallTracked(callTrackedOptional);
                }
                Optional<Boolean> disableCallConversionOptional = instance.getDisableCallConversion();
                if (disableCallConversionOptional.isPresent()) {
                    setDisableCallConversion(disableCallConversionOptional);
                }
                Optional<String> phoneNumberOptional = instance.getPhoneNumber();
                if (phoneNumberOptional.isPresent()) {
                    setPhoneNumber(phoneNumberOptional);
                }
                Optional<Long> conversionTypeIdOptional = instance.getConversionTypeId();
                if (conversionTypeIdOptional.isPresent()) {
                    setConversionTypeId(conversionTypeIdOptional);
                }
                Optional<String> countryCodeOptional = instance.getCountryCode();
                if (countryCodeOptional.isPresent()) {
                    setCountryCode(countryCodeOptional);
                }
                Optional<String> businessNameOptional = instance.getBusinessName();
                if (businessNameOptional.isPresent()) {
                    setBusinessName(businessNameOptional);
                }
                Optional<Boolean> mobileOptional = instance.isMobilePreference();
                if (mobileOptional.isPresent()) {
                    setMobile(mobileOptional);
                }
                Optional<String> phoneNumberVerificationUrlOptional = instance.getPhoneNumberVerificationUrl();
                if (phoneNumberVerificationUrlOptional.isPresent()) {
                    setPhoneNumberVerificationUrl(phoneNumberVerificationUrlOptional);
                }
                Optional<String> description2Optional = instance.getDescription2();
                if (description2Optional.isPresent()) {
                    setDescription2(description2Optional);
                }
                Optional<String> description10ptional = instance.getDescription1();
                if (description10ptional.isPresent()) {
                    setDescription1(description10ptional);
                }
            }
        }

        /**
         * Initializes the value for the {@link CallOnlyAdTemplate#getBusinessName() businessName} attribute.
         * @param businessName The value for businessName (can be {@code null})
         * @return {@code this} builder for chained invocation
         */
        public final Builder setBusinessName(@Nullable String businessName) {
            this.businessName = businessName;
            return this;
        }

        /**
         * Initializes the optional value {@link CallOnlyAdTemplate#getBusinessName() businessName} to businessName.
         * @param businessName The value for businessName
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setBusinessName(Optional<String> businessName) {
            // An empty Optional clears the attribute to null, unlike mergeFrom, which skips empty
            // values. Passing a null Optional throws NullPointerException from orElse.
            this.businessName = businessName.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link CallOnlyAdTemplate#getCallTracked() callTracked} attribute.
         * @param callTracked The value for callTracked (can be {@code null})
         * @return {@code this} builder for chained invocation
         */
        public final Builder setCallTracked(@Nullable Boolean callTracked) {
            this.callTracked = callTracked;
            return this;
        }

        /**
         * Initializes the optional value {@link CallOnlyAdTemplate#getCallTracked() callTracked} to callTracked.
         * @param callTracked The value for callTracked
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setCallTracked(Optional<Boolean> callTracked) {
            this.callTracked = callTracked.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link CallOnlyAdTemplate#getConversionTypeId() conversionTypeId} attribute.
         * @param conversionTypeId The value for conversionTypeId (can be {@code null})
         * @return {@code this} builder for chained invocation
         */
        public final Builder setConversionTypeId(@Nullable Long conversionTypeId) {
            this.conversionTypeId = conversionTypeId;
            return this;
        }

        /**
         * Initializes the optional value {@link CallOnlyAdTemplate#getConversionTypeId() conversionTypeId} to conversionTypeId.
         * @param conversionTypeId The value for conversionTypeId
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setConversionTypeId(Optional<Long> conversionTypeId) {
            this.conversionTypeId = conversionTypeId.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link CallOnlyAdTemplate#getCountryCode() countryCode} attribute.
         * @param countryCode The value for countryCode (can be {@code null})
         * @return {@code this} builder for chained invocation
         */
        public final Builder setCountryCode(@Nullable String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        /**
         * Initializes the optional value {@link CallOnlyAdTemplate#getCountryCode() countryCode} to countryCode.
         * @param countryCode The value for countryCode
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setCountryCode(Optional<String> countryCode) {
            this.countryCode = countryCode.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link CallOnlyAdTemplate#getDisableCallConversion() disableCallConversion} attribute.
         * @param disableCallConversion The value for disableCallConversion (can be {@code null})
         * @return {@code this} builder for chained invocation
         */
        public final Builder setDisableCallConversion(@Nullable Boolean disableCallConversion) {
            this.disableCallConversion = disableCallConversion;
            return this;
        }

        /**
         * Initializes the optional value {@link CallOnlyAdTemplate#getDisableCallConversion() disableCallConversion} to disableCallConversion.
         * @param disableCallConversion The value for disableCallConversion
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setDisableCallConversion(Optional<Boolean> disableCallConversion) {
            this.disableCallConversion = disableCallConversion.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link CallOnlyAdTemplate#getPhoneNumber() phoneNumber} attribute.
         * @param phoneNumber The value for phoneNumber (can be {@code null})
         * @return {@code this} builder for chained invocation
         */
        public final Builder setPhoneNumber(@Nullable String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        /**
         * Initializes the optional value {@link CallOnlyAdTemplate#getPhoneNumber() phoneNumber} to phoneNumber.
         * @param phoneNumber The value for phoneNumber
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setPhoneNumber(Optional<String> phoneNumber) {
            this.phoneNumber = phoneNumber.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link CallOnlyAdTemplate#getPhoneNumberVerificationUrl() phoneNumberVerificationUrl} attribute.
         * @param phoneNumberVerificationUrl The value for phoneNumberVerificationUrl (can be {@code null})
         * @return {@code this} builder for chained invocation
         */
        public final Builder setPhoneNumberVerificationUrl(@Nullable String phoneNumberVerificationUrl) {
            this.phoneNumberVerificationUrl = phoneNumberVerificationUrl;
            return this;
        }

        /**
         * Initializes the optional value {@link CallOnlyAdTemplate#getPhoneNumberVerificationUrl() phoneNumberVerificationUrl} to phoneNumberVerificationUrl.
         * @param phoneNumberVerificationUrl The value for phoneNumberVerificationUrl
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setPhoneNumberVerificationUrl(Optional<String> phoneNumberVerificationUrl) {
            this.phoneNumberVerificationUrl = phoneNumberVerificationUrl.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link CallOnlyAdTemplate#getDescription1() description1} attribute.
         * @param description1 The value for description1 (can be {@code null})
         * @return {@code this} builder for chained invocation
         */
        public final Builder setDescription1(@Nullable String description1) {
            this.description1 = description1;
            return this;
        }

        /**
         * Initializes the optional value {@link CallOnlyAdTemplate#getDescription1() description1} to description1.
         * @param description1 The value for description1
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setDescription1(Optional<String> description1) {
            this.description1 = description1.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link CallOnlyAdTemplate#getDescription2() description2} attribute.
         * @param description2 The value for description2 (can be {@code null})
         * @return {@code this} builder for chained invocation
         */
        public final Builder setDescription2(@Nullable String description2) {
            this.description2 = description2;
            return this;
        }

        /**
         * Initializes the optional value {@link CallOnlyAdTemplate#getDescription2() description2} to description2.
         * @param description2 The value for description2
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setDescription2(Optional<String> description2) {
            this.description2 = description2.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link CallOnlyAdTemplate#isMobilePreference() mobile} attribute.
         * @param mobile The value for mobile (can be {@code null})
         * @return {@code this} builder for chained invocation
         */
        public final Builder setMobile(@Nullable Boolean mobile) {
            this.mobile = mobile;
            return this;
        }

        /**
         * Initializes the optional value {@link CallOnlyAdTemplate#isMobilePreference() mobile} to mobile.
         * @param mobile The value for mobile
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setMobile(Optional<Boolean> mobile) {
            this.mobile = mobile.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link CallOnlyAdTemplate#getAdGroupId() id} attribute.
         * @param id The value for id (can be {@code null})
         * @return {@code this} builder for chained invocation
         */
        public final Builder setId(@Nullable Long id) {
            this.id = id;
            return this;
        }

        /**
         * Initializes the optional value {@link CallOnlyAdTemplate#getAdGroupId() id} to id.
         * @param id The value for id
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setId(Optional<Long> id) {
            this.id = id.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link CallOnlyAdTemplate#getStatus() status} attribute.
         * @param status The value for status (can be {@code null})
         * @return {@code this} builder for chained invocation
         */
        public final Builder setStatus(@Nullable EntityStatus status) {
            this.status = status;
            return this;
        }

        /**
         * Initializes the optional value {@link CallOnlyAdTemplate#getStatus() status} to status.
         * @param status The value for status
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setStatus(Optional<EntityStatus> status) {
            this.status = status.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link CallOnlyAdTemplate#getCampaignId() adGroupId} attribute.
         * @param adGroupId The value for adGroupId (can be {@code null})
         * @return {@code this} builder for chained invocation
         */
        public final Builder setAdGroupId(@Nullable Long adGroupId) {
            this.adGroupId = adGroupId;
            return this;
        }

        /**
         * Initializes the optional value {@link CallOnlyAdTemplate#getCampaignId() adGroupId} to adGroupId.
         * @param adGroupId The value for adGroupId
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setAdGroupId(Optional<Long> adGroupId) {
            this.adGroupId = adGroupId.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link CallOnlyAdTemplate#getDisplayUrl() displayUrl} attribute.
         * @param displayUrl The value for displayUrl (can be {@code null})
         * @return {@code this} builder for chained invocation
         */
        public final Builder setDisplayUrl(@Nullable String displayUrl) {
            this.displayUrl = displayUrl;
            return this;
        }

        /**
         * Initializes the optional value {@link CallOnlyAdTemplate#getDisplayUrl() displayUrl} to displayUrl.
         * @param displayUrl The value for displayUrl
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setDisplayUrl(Optional<String> displayUrl) {
            this.displayUrl = displayUrl.orElse(null);
            return this;
        }

        /**
         * Builds a new {@link CallOnlyAdView CallOnlyAdView}.
         * @return An immutable instance of CallOnlyAdView
         */
        public CallOnlyAdView build() throws BuildException {
            // No attribute is required or checked. The builder keeps its values after this call,
            // so calling build() again returns a new, equal instance.
            return new CallOnlyAdView(
                    businessName,
                    callTracked,
                    conversionTypeId,
                    countryCode,
                    disableCallConversion,
                    phoneNumber,
                    phoneNumberVerificationUrl,
                    description1,
                    description2,
                    mobile,
                    id,
                    status,
                    adGroupId,
                    displayUrl);
        }
    }
}
