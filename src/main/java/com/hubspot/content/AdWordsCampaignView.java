package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.ads.adwords.axis.v201607.cm.Campaign;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable implementation of {@link CampaignSpec}.
 * <p>
 * Use the builder to create immutable instances: {@code AdWordsCampaignView.builder()}. Use the static factory method to
 * create immutable instances: {@code AdWordsCampaignView.from(CampaignSpec)}. Instances can also be constructed using
 * the static factory method {@link AdWordsCampaignView#fromJson(JsonFields)}, although this feature is only intended for
 * use by a Jackson {@link com.fasterxml.jackson.databind.ObjectReader}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class AdWordsCampaignView extends CampaignSpec {
  /**
   * A null nullable field means absent and is exposed as an empty Optional. locationProximities,
   * adGroups and customParameters are never null, and the two collections are always unmodifiable.
   */
  private final @Nullable Long id;
  private final @Nullable String name;
  private final @Nullable EntityStatus status;
  private final @Nullable String trackingUrlTemplate;
  private final @Nullable String hsCampaignUtm;
  private final @Nullable BiddingStrategyConfigurationView biddingStrategyConfiguration;
  private final @Nullable Boolean conversionOptimizerEligibility;
  private final @Nullable AdServingOptimization adServingOptimizationStatus;
  private final @Nullable ChannelType channelType;
  private final Set<LocationProximityView> locationProximities;
  private final @Nullable ChannelSubType channelSubType;
  private final @Nullable CampaignNetworkSettingsView networkSetting;
  private final @Nullable ShoppingSettingView shoppingSettings;
  private final List<AdGroupView> adGroups;
  private final @Nullable DailyBudgetView budget;
  private final CustomParameterViewList customParameters;
  /**
   * Bit set of computed memo values: SEARCH_ONLY_MEMO_BIT is 1 and CAMPAIGN_MEMO_BIT is 2, so 3
   * means both are cached. It is volatile so that its write publishes the plain memo fields below.
   * Copies made by the with-methods start at 0 and recompute. The memo state takes no part in
   * equals, hashCode or toString.
   */
  private volatile long memoFlags;
  private static final long SEARCH_ONLY_MEMO_BIT = 1L;
  /**
   * This holds the cached result of isSearchOnly(). It is valid only while SEARCH_ONLY_MEMO_BIT is
   * set in memoFlags.
   */
  private boolean memoAdWordsEligible;
  private static final long CAMPAIGN_MEMO_BIT = 2L;
  /**
   * This holds the cached result of toCampaign(). It is valid only while CAMPAIGN_MEMO_BIT is set
   * in memoFlags.
   */
  private Campaign memoCampaign;

  /**
   * This is the builder path, where all collection copying and the customParameters default
   * happen. The other constructor trusts its caller.
   */
  private AdWordsCampaignView(AdWordsCampaignView.Builder builder) {
    this.id = builder.id;
    this.name = builder.name;
    this.status = builder.status;
    this.trackingUrlTemplate = builder.trackingUrlTemplate;
    this.hsCampaignUtm = builder.hsCampaignUtm;
    this.biddingStrategyConfiguration = builder.biddingStrategyConfiguration;
    this.conversionOptimizerEligibility = builder.conversionOptimizerEligibility;
    this.adServingOptimizationStatus = builder.adServingOptimizationStatus;
    this.channelType = builder.channelType;
    // The builder keeps a list, and duplicates collapse here. Element equality decides, and
    // first-occurrence order is kept. For example, [a, b, a] becomes {a, b}. The result is always
    // unmodifiable.
    this.locationProximities = toLinkedSet(builder.locationProximities);
    this.channelSubType = builder.channelSubType;
    this.networkSetting = builder.networkSetting;
    this.shoppingSettings = builder.shoppingSettings;
    // The builder's list is copied, so adding to the builder after build() does not change this
    // instance. Zero or one element yields an immutable empty or singleton list.
    this.adGroups = unmodifiableList(/*clone*/ true, builder.adGroups);
    this.budget = builder.budget;
    // When the builder never received customParameters, the superclass default is used instead. A
    // null default throws NullPointerException with the message "customParameters", so this field
    // is never null. This assignment runs last, so any overridden accessor the default reaches
    // already returns the fields copied above.
    this.customParameters = builder.customParameters != null
        ? builder.customParameters
        : Objects.requireNonNull(super.getUrlParams(), "customParameters");
  }

  /**
   * This constructor stores its arguments as given, with no copying, dedup or null checks. Callers
   * must pass locationProximities and adGroups that are already unmodifiable and a non-null
   * customParameters. The with-methods satisfy this by reusing this instance's fields or the
   * results of toLinkedSet and unmodifiableList.
   */
  private AdWordsCampaignView(
      @Nullable Long id,
      @Nullable String name,
      @Nullable EntityStatus status,
      @Nullable String trackingUrlTemplate,
      @Nullable String hsCampaignUtm,
      @Nullable BiddingStrategyConfigurationView biddingStrategyConfiguration,
      @Nullable Boolean conversionOptimizerEligibility,
      @Nullable AdServingOptimization adServingOptimizationStatus,
      @Nullable ChannelType channelType,
      Set<LocationProximityView> locationProximities,
      @Nullable ChannelSubType channelSubType,
      @Nullable CampaignNetworkSettingsView networkSetting,
      @Nullable ShoppingSettingView shoppingSettings,
      List<AdGroupView> adGroups,
      @Nullable DailyBudgetView budget,
      CustomParameterViewList customParameters) {
    this.id = id;
    this.name = name;
    this.status = status;
    this.trackingUrlTemplate = trackingUrlTemplate;
    this.hsCampaignUtm = hsCampaignUtm;
    this.biddingStrategyConfiguration = biddingStrategyConfiguration;
    this.conversionOptimizerEligibility = conversionOptimizerEligibility;
    this.adServingOptimizationStatus = adServingOptimizationStatus;
    this.channelType = channelType;
    this.locationProximities = locationProximities;
    this.channelSubType = channelSubType;
    this.networkSetting = networkSetting;
    this.shoppingSettings = shoppingSettings;
    this.adGroups = adGroups;
    this.budget = budget;
    this.customParameters = customParameters;
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @JsonProperty
  @Override
  public Optional<Long> getId() {
    return Optional.ofNullable(id);
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getName() {
    return Optional.ofNullable(name);
  }

  /**
   * @return The value of the {@code status} attribute
   */
  @JsonProperty
  @Override
  public Optional<EntityStatus> getStatus() {
    return Optional.ofNullable(status);
  }

  /**
   * @return The value of the {@code trackingUrlTemplate} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getTrackingUrlTemplate() {
    return Optional.ofNullable(trackingUrlTemplate);
  }

  /**
   * @return The value of the {@code hsCampaignUtm} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getFinalUrlSuffix() {
    // This is backed by the hsCampaignUtm field, which the builder and with-methods set under that
    // name.
    return Optional.ofNullable(hsCampaignUtm);
  }

  /**
   * @return The value of the {@code biddingStrategyConfiguration} attribute
   */
  @JsonProperty
  @Override
  public Optional<BiddingStrategyConfigurationView> getBiddingStrategy() {
    return Optional.ofNullable(biddingStrategyConfiguration);
  }

  /**
   * @return The value of the {@code conversionOptimizerEligibility} attribute
   */
  @JsonProperty
  @Override
  public Optional<Boolean> getEligible2() {
    // This is backed by the conversionOptimizerEligibility field. Null means absent, not false.
    return Optional.ofNullable(conversionOptimizerEligibility);
  }

  /**
   * @return The value of the {@code adServingOptimizationStatus} attribute
   */
  @JsonProperty
  @Override
  public Optional<AdServingOptimization> getAdServingOptimization() {
    return Optional.ofNullable(adServingOptimizationStatus);
  }

  /**
   * @return The value of the {@code channelType} attribute
   */
  @JsonProperty
  @Override
  public Optional<ChannelType> getAdvertisingChannel() {
    return Optional.ofNullable(channelType);
  }

  /**
   * @return The value of the {@code locationProximities} attribute
   */
  @JsonProperty
  @Override
  public Set<LocationProximityView> getLabels() {
    // The returned set is always unmodifiable, because every constructor path builds it with
    // toLinkedSet or reuses one that was. Mutating it throws UnsupportedOperationException. It is
    // backed by the locationProximities field.
    return locationProximities;
  }

  /**
   * @return The value of the {@code channelSubType} attribute
   */
  @JsonProperty
  @Override
  public Optional<ChannelSubType> getAdvertisingSubChannel() {
    return Optional.ofNullable(channelSubType);
  }

  /**
   * @return The value of the {@code networkSetting} attribute
   */
  @JsonProperty
  @Override
  public Optional<CampaignNetworkSettingsView> getNetworkSettings() {
    return Optional.ofNullable(networkSetting);
  }

  /**
   * @return The value of the {@code shoppingSettings} attribute
   */
  @JsonProperty
  @JsonInclude(JsonInclude.Include.NON_EMPTY)
  @Override
  public Optional<ShoppingSettingView> getExtraData() {
    // The NON_EMPTY inclusion on this accessor leaves an absent shoppingSettings out of serialized
    // output rather than writing it as null. The value comes from the shoppingSettings field.
    return Optional.ofNullable(shoppingSettings);
  }

  /**
   * @return The value of the {@code adGroups} attribute
   */
  @JsonProperty
  @Override
  public List<AdGroupView> getAdGroups() {
    // The returned list is always unmodifiable, because every path builds it with
    // unmodifiableList. Mutating it throws UnsupportedOperationException.
    return adGroups;
  }

  /**
   * @return The value of the {@code budget} attribute
   */
  @JsonProperty
  @Override
  public Optional<DailyBudgetView> getConversionSetting() {
    // This is backed by the budget field, which the builder and with-methods set under that name.
    return Optional.ofNullable(budget);
  }

  /**
   * @return The value of the {@code customParameters} attribute
   */
  @JsonProperty
  @Override
  public CustomParameterViewList getUrlParams() {
    // This is never null, because both constructors guarantee it.
    return customParameters;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CampaignSpec#getId() id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final AdWordsCampaignView withId(@Nullable Long value) {
    // This is value equality, so withId(5L) on an instance whose id is 5 returns this, and so does
    // withId(null) when id is already absent.
    if (Objects.equals(this.id, value)) return this;
    @Nullable Long newValue = value;
    return new AdWordsCampaignView(
        newValue,
        this.name,
        this.status,
        this.trackingUrlTemplate,
        this.hsCampaignUtm,
        this.biddingStrategyConfiguration,
        this.conversionOptimizerEligibility,
        this.adServingOptimizationStatus,
        this.channelType,
        this.locationProximities,
        this.channelSubType,
        this.networkSetting,
        this.shoppingSettings,
        this.adGroups,
        this.budget,
        this.customParameters);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link CampaignSpec#getId() id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional An optional value for id
   * @return A modified copy of {@code this} object
   */
  public final AdWordsCampaignView withId(Optional<Long> optional) {
    // An empty Optional clears the attribute. A null Optional reference throws
    // NullPointerException on the orElse call.
    @Nullable Long value = optional.orElse(null);
    if (Objects.equals(this.id, value)) return this;
    return new AdWordsCampaignView(
        value,
        this.name,
        this.status,
        this.trackingUrlTemplate,
        this.hsCampaignUtm,
        this.biddingStrategyConfiguration,
        this.conversionOptimizerEligibility,
        this.adServingOptimizationStatus,
        this.channelType,
        this.locationProximities,
        this.channelSubType,
        this.networkSetting,
        this.shoppingSettings,
        this.adGroups,
        this.budget,
        this.customParameters);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CampaignSpec#getName() name} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final AdWordsCampaignView withName(@Nullable String value) {
    if (Objects.equals(this.name, value)) return this;
    @Nullable String newValue = value;
    return new AdWordsCampaignView(
        this.id,
        newValue,
        this.status,
        this.trackingUrlTemplate,
        this.hsCampaignUtm,
        this.biddingStrategyConfiguration,
        this.conversionOptimizerEligibility,
        this.adServingOptimizationStatus,
        this.channelType,
        this.locationProximities,
        this.channelSubType,
        this.networkSetting,
        this.shoppingSettings,
        this.adGroups,
        this.budget,
        this.customParameters);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link CampaignSpec#getName() name} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional An optional value for name
   * @return A modified copy of {@code this} object
   */
  public final AdWordsCampaignView withName(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.name, value)) return this;
    return new AdWordsCampaignView(
        this.id,
        value,
        this.status,
        this.trackingUrlTemplate,
        this.hsCampaignUtm,
        this.biddingStrategyConfiguration,
        this.conversionOptimizerEligibility,
        this.adServingOptimizationStatus,
        this.channelType,
        this.locationProximities,
        this.channelSubType,
        this.networkSetting,
        this.shoppingSettings,
        this.adGroups,
        this.budget,
        this.customParameters);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CampaignSpec#getStatus() status} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for status (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final AdWordsCampaignView withStatus(@Nullable EntityStatus value) {
    if (Objects.equals(this.status, value)) return this;
    @Nullable EntityStatus newValue = value;
    return new AdWordsCampaignView(
        this.id,
        this.name,
        newValue,
        this.trackingUrlTemplate,
        this.hsCampaignUtm,
        this.biddingStrategyConfiguration,
        this.conversionOptimizerEligibility,
        this.adServingOptimizationStatus,
        this.channelType,
        this.locationProximities,
        this.channelSubType,
        this.networkSetting,
        this.shoppingSettings,
        this.adGroups,
        this.budget,
        this.customParameters);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link CampaignSpec#getStatus() status} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional An optional value for status
   * @return A modified copy of {@code this} object
   */
  public final AdWordsCampaignView withStatus(Optional<EntityStatus> optional) {
    @Nullable EntityStatus value = optional.orElse(null);
    if (Objects.equals(this.status, value)) return this;
    return new AdWordsCampaignView(
        this.id,
        this.name,
        value,
        this.trackingUrlTemplate,
        this.hsCampaignUtm,
        this.biddingStrategyConfiguration,
        this.conversionOptimizerEligibility,
        this.adServingOptimizationStatus,
        this.channelType,
        this.locationProximities,
        this.channelSubType,
        this.networkSetting,
        this.shoppingSettings,
        this.adGroups,
        this.budget,
        this.customParameters);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CampaignSpec#getTrackingUrlTemplate() trackingUrlTemplate} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for trackingUrlTemplate (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final AdWordsCampaignView withTrackingUrlTemplate(@Nullable String value) {
    if (Objects.equals(this.trackingUrlTemplate, value)) return this;
    @Nullable String newValue = value;
    return new AdWordsCampaignView(
        this.id,
        this.name,
        this.status,
        newValue,
        this.hsCampaignUtm,
        this.biddingStrategyConfiguration,
        this.conversionOptimizerEligibility,
        this.adServingOptimizationStatus,
        this.channelType,
        this.locationProximities,
        this.channelSubType,
        this.networkSetting,
        this.shoppingSettings,
        this.adGroups,
        this.budget,
        this.customParameters);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link CampaignSpec#getTrackingUrlTemplate() trackingUrlTemplate} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional An optional value for trackingUrlTemplate
   * @return A modified copy of {@code this} object
   */
  public final AdWordsCampaignView withTrackingUrlTemplate(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.trackingUrlTemplate, value)) return this;
    return new AdWordsCampaignView(
        this.id,
        this.name,
        this.status,
        value,
        this.hsCampaignUtm,
        this.biddingStrategyConfiguration,
        this.conversionOptimizerEligibility,
        this.adServingOptimizationStatus,
        this.channelType,
        this.locationProximities,
        this.channelSubType,
        this.networkSetting,
        this.shoppingSettings,
        this.adGroups,
        this.budget,
        this.customParameters);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CampaignSpec#getFinalUrlSuffix() hsCampaignUtm} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for hsCampaignUtm (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final AdWordsCampaignView withHsCampaignUtm(@Nullable String value) {
    if (Objects.equals(this.hsCampaignUtm, value)) return this;
    @Nullable String newValue = value;
    return new AdWordsCampaignView(
        this.id,
        this.name,
        this.status,
        this.trackingUrlTemplate,
        newValue,
        this.biddingStrategyConfiguration,
        this.conversionOptimizerEligibility,
        this.adServingOptimizationStatus,
        this.channelType,
        this.locationProximities,
        this.channelSubType,
        this.networkSetting,
        this.shoppingSettings,
        this.adGroups,
        this.budget,
        this.customParameters);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link CampaignSpec#getFinalUrlSuffix() hsCampaignUtm} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional An optional value for hsCampaignUtm
   * @return A modified copy of {@code this} object
   */
  public final AdWordsCampaignView withHsCampaignUtm(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.hsCampaignUtm, value)) return this;
    return new AdWordsCampaignView(
        this.id,
        this.name,
        this.status,
        this.trackingUrlTemplate,
        value,
        this.biddingStrategyConfiguration,
        this.conversionOptimizerEligibility,
        this.adServingOptimizationStatus,
        this.channelType,
        this.locationProximities,
        this.channelSubType,
        this.networkSetting,
        this.shoppingSettings,
        this.adGroups,
        this.budget,
        this.customParameters);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CampaignSpec#getBiddingStrategy() biddingStrategyConfiguration} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for biddingStrategyConfiguration (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final AdWordsCampaignView withBiddingStrategyConfiguration(@Nullable BiddingStrategyConfigurationView value) {
    // Only reference identity short-circuits here. An equal but distinct configuration still
    // produces a new instance, and that instance starts with an empty memo cache.
    if (this.biddingStrategyConfiguration == value) return this;
    @Nullable BiddingStrategyConfigurationView newValue = value;
    return new AdWordsCampaignView(
        this.id,
        this.name,
        this.status,
        this.trackingUrlTemplate,
        this.hsCampaignUtm,
        newValue,
        this.conversionOptimizerEligibility,
        this.adServingOptimizationStatus,
        this.channelType,
        this.locationProximities,
        this.channelSubType,
        this.networkSetting,
        this.shoppingSettings,
        this.adGroups,
        this.budget,
        this.customParameters);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link CampaignSpec#getBiddingStrategy() biddingStrategyConfiguration} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional An optional value for biddingStrategyConfiguration
   * @return A modified copy of {@code this} object
   */
  public final AdWordsCampaignView withBiddingStrategyConfiguration(Optional<BiddingStrategyConfigurationView> optional) {
    @Nullable BiddingStrategyConfigurationView value = optional.orElse(null);
    if (this.biddingStrategyConfiguration == value) return this;
    return new AdWordsCampaignView(
        this.id,
        this.name,
        this.status,
        this.trackingUrlTemplate,
        this.hsCampaignUtm,
        value,
        this.conversionOptimizerEligibility,
        this.adServingOptimizationStatus,
        this.channelType,
        this.locationProximities,
        this.channelSubType,
        this.networkSetting,
        this.shoppingSettings,
        this.adGroups,
        this.budget,
        this.customParameters);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CampaignSpec#getEligible2() conversionOptimizerEligibility} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for conversionOptimizerEligibility (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final AdWordsCampaignView withConversionOptimizerEligibility(@Nullable Boolean value) {
    if (Objects.equals(this.conversionOptimizerEligibility, value)) return this;
    @Nullable Boolean newValue = value;
    return new AdWordsCampaignView(
        this.id,
        this.name,
        this.status,
        this.trackingUrlTemplate,
        this.hsCampaignUtm,
        this.biddingStrategyConfiguration,
        newValue,
        this.adServingOptimizationStatus,
        this.channelType,
        this.locationProximities,
        this.channelSubType,
        this.networkSetting,
        this.shoppingSettings,
        this.adGroups,
        this.budget,
        this.customParameters);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link CampaignSpec#getEligible2() conversionOptimizerEligibility} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional An optional value for conversionOptimizerEligibility
   * @return A modified copy of {@code this} object
   */
  public final AdWordsCampaignView withConversionOptimizerEligibility(Optional<Boolean> optional) {
    @Nullable Boolean value = optional.orElse(null);
    if (Objects.equals(this.conversionOptimizerEligibility, value)) return this;
    return new AdWordsCampaignView(
        this.id,
        this.name,
        this.status,
        this.trackingUrlTemplate,
        this.hsCampaignUtm,
        this.biddingStrategyConfiguration,
        value,
        this.adServingOptimizationStatus,
        this.channelType,
        this.locationProximities,
        this.channelSubType,
        this.networkSetting,
        this.shoppingSettings,
        this.adGroups,
        this.budget,
        this.customParameters);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CampaignSpec#getAdServingOptimization() adServingOptimizationStatus} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for adServingOptimizationStatus (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final AdWordsCampaignView withAdServingOptimizationStatus(@Nullable AdServingOptimization value) {
    if (Objects.equals(this.adServingOptimizationStatus, value)) return this;
    @Nullable AdServingOptimization newValue = value;
    return new AdWordsCampaignView(
        this.id,
        this.name,
        this.status,
        this.trackingUrlTemplate,
        this.hsCampaignUtm,
        this.biddingStrategyConfiguration,
        this.conversionOptimizerEligibility,
        newValue,
        this.channelType,
        this.locationProximities,
        this.channelSubType,
        this.networkSetting,
        this.shoppingSettings,
        this.adGroups,
        this.budget,
        this.customParameters);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link CampaignSpec#getAdServingOptimization() adServingOptimizationStatus} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional An optional value for adServingOptimizationStatus
   * @return A modified copy of {@code this} object
   */
  public final AdWordsCampaignView withAdServingOptimizationStatus(Optional<AdServingOptimization> optional) {
    @Nullable AdServingOptimization value = optional.orElse(null);
    if (Objects.equals(this.adServingOptimizationStatus, value)) return this;
    return new AdWordsCampaignView(
        this.id,
        this.name,
        this.status,
        this.trackingUrlTemplate,
        this.hsCampaignUtm,
        this.biddingStrategyConfiguration,
        this.conversionOptimizerEligibility,
        value,
        this.channelType,
        this.locationProximities,
        this.channelSubType,
        this.networkSetting,
        this.shoppingSettings,
        this.adGroups,
        this.budget,
        this.customParameters);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CampaignSpec#getAdvertisingChannel() channelType} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for channelType (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final AdWordsCampaignView withChannelType(@Nullable ChannelType value) {
    if (Objects.equals(this.channelType, value)) return this;
    @Nullable ChannelType newValue = value;
    return new AdWordsCampaignView(
        this.id,
        this.name,
        this.status,
        this.trackingUrlTemplate,
        this.hsCampaignUtm,
        this.biddingStrategyConfiguration,
        this.conversionOptimizerEligibility,
        this.adServingOptimizationStatus,
        newValue,
        this.locationProximities,
        this.channelSubType,
        this.networkSetting,
        this.shoppingSettings,
        this.adGroups,
        this.budget,
        this.customParameters);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link CampaignSpec#getAdvertisingChannel() channelType} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional An optional value for channelType
   * @return A modified copy of {@code this} object
   */
  public final AdWordsCampaignView withChannelType(Optional<ChannelType> optional) {
    @Nullable ChannelType value = optional.orElse(null);
    if (Objects.equals(this.channelType, value)) return this;
    return new AdWordsCampaignView(
        this.id,
        this.name,
        this.status,
        this.trackingUrlTemplate,
        this.hsCampaignUtm,
        this.biddingStrategyConfiguration,
        this.conversionOptimizerEligibility,
        this.adServingOptimizationStatus,
        value,
        this.locationProximities,
        this.channelSubType,
        this.networkSetting,
        this.shoppingSettings,
        this.adGroups,
        this.budget,
        this.customParameters);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link CampaignSpec#getLabels() locationProximities}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final AdWordsCampaignView withLocationProximities(LocationProximityView... elements) {
    // The varargs form never returns this, even for identical elements. It rejects null elements
    // and collapses duplicates the same way the builder does.
    Set<LocationProximityView> newValue = toLinkedSet(copyList(Arrays.asList(elements), true, false));
    return new AdWordsCampaignView(
        this.id,
        this.name,
        this.status,
        this.trackingUrlTemplate,
        this.hsCampaignUtm,
        this.biddingStrategyConfiguration,
        this.conversionOptimizerEligibility,
        this.adServingOptimizationStatus,
        this.channelType,
        newValue,
        this.channelSubType,
        this.networkSetting,
        this.shoppingSettings,
        this.adGroups,
        this.budget,
        this.customParameters);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link CampaignSpec#getLabels() locationProximities}. 
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value New elements for locationProximities
   * @return A modified copy of {@code this} object
   */
  public final AdWordsCampaignView withLocationProximities(Iterable<? extends LocationProximityView> value) {
    // Passing this instance's own getLabels() result returns this. Any other Iterable is copied,
    // null-checked and deduplicated, even if it holds the same elements.
    if (this.locationProximities == value) return this;
    Set<LocationProximityView> newValue = toLinkedSet(copyList(value, true, false));
    return new AdWordsCampaignView(
        this.id,
        this.name,
        this.status,
        this.trackingUrlTemplate,
        this.hsCampaignUtm,
        this.biddingStrategyConfiguration,
        this.conversionOptimizerEligibility,
        this.adServingOptimizationStatus,
        this.channelType,
        newValue,
        this.channelSubType,
        this.networkSetting,
        this.shoppingSettings,
        this.adGroups,
        this.budget,
        this.customParameters);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CampaignSpec#getAdvertisingSubChannel() channelSubType} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for channelSubType (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final AdWordsCampaignView withChannelSubType(@Nullable ChannelSubType value) {
    if (Objects.equals(this.channelSubType, value)) return this;
    @Nullable ChannelSubType newValue = value;
    return new AdWordsCampaignView(
        this.id,
        this.name,
        this.status,
        this.trackingUrlTemplate,
        this.hsCampaignUtm,
        this.biddingStrategyConfiguration,
        this.conversionOptimizerEligibility,
        this.adServingOptimizationStatus,
        this.channelType,
        this.locationProximities,
        newValue,
        this.networkSetting,
        this.shoppingSettings,
        this.adGroups,
        this.budget,
        this.customParameters);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link CampaignSpec#getAdvertisingSubChannel() channelSubType} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional An optional value for channelSubType
   * @return A modified copy of {@code this} object
   */
  public final AdWordsCampaignView withChannelSubType(Optional<ChannelSubType> optional) {
    @Nullable ChannelSubType value = optional.orElse(null);
    if (Objects.equals(this.channelSubType, value)) return this;
    return new AdWordsCampaignView(
        this.id,
        this.name,
        this.status,
        this.trackingUrlTemplate,
        this.hsCampaignUtm,
        this.biddingStrategyConfiguration,
        this.conversionOptimizerEligibility,
        this.adServingOptimizationStatus,
        this.channelType,
        this.locationProximities,
        value,
        this.networkSetting,
        this.shoppingSettings,
        this.adGroups,
        this.budget,
        this.customParameters);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CampaignSpec#getNetworkSettings() networkSetting} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for networkSetting (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final AdWordsCampaignView withNetworkSetting(@Nullable CampaignNetworkSettingsView value) {
    // As with biddingStrategyConfiguration, only reference identity returns this. A different but
    // equal value makes a copy.
    if (this.networkSetting == value) return this;
    @Nullable CampaignNetworkSettingsView newValue = value;
    return new AdWordsCampaignView(
        this.id,
        this.name,
        this.status,
        this.trackingUrlTemplate,
        this.hsCampaignUtm,
        this.biddingStrategyConfiguration,
        this.conversionOptimizerEligibility,
        this.adServingOptimizationStatus,
        this.channelType,
        this.locationProximities,
        this.channelSubType,
        newValue,
        this.shoppingSettings,
        this.adGroups,
        this.budget,
        this.customParameters);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link CampaignSpec#getNetworkSettings() networkSetting} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional An optional value for networkSetting
   * @return A modified copy of {@code this} object
   */
  public final AdWordsCampaignView withNetworkSetting(Optional<CampaignNetworkSettingsView> optional) {
    @Nullable CampaignNetworkSettingsView value = optional.orElse(null);
    if (this.networkSetting == value) return this;
    return new AdWordsCampaignView(
        this.id,
        this.name,
        this.status,
        this.trackingUrlTemplate,
        this.hsCampaignUtm,
        this.biddingStrategyConfiguration,
        this.conversionOptimizerEligibility,
        this.adServingOptimizationStatus,
        this.channelType,
        this.locationProximities,
        this.channelSubType,
        value,
        this.shoppingSettings,
        this.adGroups,
        this.budget,
        this.customParameters);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CampaignSpec#getExtraData() shoppingSettings} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for shoppingSettings (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final AdWordsCampaignView withShoppingSettings(@Nullable ShoppingSettingView value) {
    // Only reference identity returns this. Passing Optional-unwrapped null when the field is
    // already null also returns this.
    if (this.shoppingSettings == value) return this;
    @Nullable ShoppingSettingView newValue = value;
    return new AdWordsCampaignView(
        this.id,
        this.name,
        this.status,
        this.trackingUrlTemplate,
        this.hsCampaignUtm,
        this.biddingStrategyConfiguration,
        this.conversionOptimizerEligibility,
        this.adServingOptimizationStatus,
        this.channelType,
        this.locationProximities,
        this.channelSubType,
        this.networkSetting,
        newValue,
        this.adGroups,
        this.budget,
        this.customParameters);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link CampaignSpec#getExtraData() shoppingSettings} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional An optional value for shoppingSettings
   * @return A modified copy of {@code this} object
   */
  public final AdWordsCampaignView withShoppingSettings(Optional<ShoppingSettingView> optional) {
    @Nullable ShoppingSettingView value = optional.orElse(null);
    if (this.shoppingSettings == value) return this;
    return new AdWordsCampaignView(
        this.id,
        this.name,
        this.status,
        this.trackingUrlTemplate,
        this.hsCampaignUtm,
        this.biddingStrategyConfiguration,
        this.conversionOptimizerEligibility,
        this.adServingOptimizationStatus,
        this.channelType,
        this.locationProximities,
        this.channelSubType,
        this.networkSetting,
        value,
        this.adGroups,
        this.budget,
        this.customParameters);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link CampaignSpec#getAdGroups() adGroups}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final AdWordsCampaignView withAdGroups(AdGroupView... elements) {
    // copyList already produced a fresh list that nothing else holds, so unmodifiableList can wrap
    // it without cloning. A null element throws before any copy is made.
    List<AdGroupView> newValue = copyList(Arrays.asList(elements), true, false);
    return new AdWordsCampaignView(
        this.id,
        this.name,
        this.status,
        this.trackingUrlTemplate,
        this.hsCampaignUtm,
        this.biddingStrategyConfiguration,
        this.conversionOptimizerEligibility,
        this.adServingOptimizationStatus,
        this.channelType,
        this.locationProximities,
        this.channelSubType,
        this.networkSetting,
        this.shoppingSettings,
        unmodifiableList(false, newValue),
        this.budget,
        this.customParameters);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link CampaignSpec#getAdGroups() adGroups}. 
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value New elements for adGroups
   * @return A modified copy of {@code this} object
   */
  public final AdWordsCampaignView withAdGroups(Iterable<? extends AdGroupView> value) {
    // Passing this instance's own getAdGroups() result returns this. Any other Iterable is copied,
    // and order and duplicates are kept.
    if (this.adGroups == value) return this;
    List<AdGroupView> newValue = copyList(value, true, false);
    return new AdWordsCampaignView(
        this.id,
        this.name,
        this.status,
        this.trackingUrlTemplate,
        this.hsCampaignUtm,
        this.biddingStrategyConfiguration,
        this.conversionOptimizerEligibility,
        this.adServingOptimizationStatus,
        this.channelType,
        this.locationProximities,
        this.channelSubType,
        this.networkSetting,
        this.shoppingSettings,
        unmodifiableList(false, newValue),
        this.budget,
        this.customParameters);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CampaignSpec#getConversionSetting() budget} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for budget (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final AdWordsCampaignView withBudget(@Nullable DailyBudgetView value) {
    // Only reference identity returns this. An equal budget object built separately still produces
    // a copy.
    if (this.budget == value) return this;
    @Nullable DailyBudgetView newValue = value;
    return new AdWordsCampaignView(
        this.id,
        this.name,
        this.status,
        this.trackingUrlTemplate,
        this.hsCampaignUtm,
        this.biddingStrategyConfiguration,
        this.conversionOptimizerEligibility,
        this.adServingOptimizationStatus,
        this.channelType,
        this.locationProximities,
        this.channelSubType,
        this.networkSetting,
        this.shoppingSettings,
        this.adGroups,
        newValue,
        this.customParameters);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link CampaignSpec#getConversionSetting() budget} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional An optional value for budget
   * @return A modified copy of {@code this} object
   */
  public final AdWordsCampaignView withBudget(Optional<DailyBudgetView> optional) {
    @Nullable DailyBudgetView value = optional.orElse(null);
    if (this.budget == value) return this;
    return new AdWordsCampaignView(
        this.id,
        this.name,
        this.status,
        this.trackingUrlTemplate,
        this.hsCampaignUtm,
        this.biddingStrategyConfiguration,
        this.conversionOptimizerEligibility,
        this.adServingOptimizationStatus,
        this.channelType,
        this.locationProximities,
        this.channelSubType,
        this.networkSetting,
        this.shoppingSettings,
        this.adGroups,
        value,
        this.customParameters);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CampaignSpec#getUrlParams() customParameters} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for customParameters
   * @return A modified copy of the {@code this} object
   */
  public final AdWordsCampaignView withCustomParameters(CustomParameterViewList value) {
    // The identity check runs before the null check. this.customParameters is never null, so a
    // null argument always reaches requireNonNull and throws.
    if (this.customParameters == value) return this;
    // customParameters is the only non-collection attribute that may not be null. Every path that
    // sets it rejects null.
    CustomParameterViewList newValue = Objects.requireNonNull(value, "customParameters");
    return new AdWordsCampaignView(
        this.id,
        this.name,
        this.status,
        this.trackingUrlTemplate,
        this.hsCampaignUtm,
        this.biddingStrategyConfiguration,
        this.conversionOptimizerEligibility,
        this.adServingOptimizationStatus,
        this.channelType,
        this.locationProximities,
        this.channelSubType,
        this.networkSetting,
        this.shoppingSettings,
        this.adGroups,
        this.budget,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code AdWordsCampaignView} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // Because the class is final, the instanceof test admits no subclasses. Null is never equal.
    if (this == another) return true;
    return another instanceof AdWordsCampaignView
        && equalTo((AdWordsCampaignView) another);
  }

  /**
   * Collections are compared with their own equals. locationProximities matches regardless of
   * order, while adGroups must match element by element in order. Lazily cached results are not
   * compared.
   */
  private boolean equalTo(AdWordsCampaignView another) {
    return Objects.equals(id, another.id)
        && Objects.equals(name, another.name)
        && Objects.equals(status, another.status)
        && Objects.equals(trackingUrlTemplate, another.trackingUrlTemplate)
        && Objects.equals(hsCampaignUtm, another.hsCampaignUtm)
        && Objects.equals(biddingStrategyConfiguration, another.biddingStrategyConfiguration)
        && Objects.equals(conversionOptimizerEligibility, another.conversionOptimizerEligibility)
        && Objects.equals(adServingOptimizationStatus, another.adServingOptimizationStatus)
        && Objects.equals(channelType, another.channelType)
        && locationProximities.equals(another.locationProximities)
        && Objects.equals(channelSubType, another.channelSubType)
        && Objects.equals(networkSetting, another.networkSetting)
        && Objects.equals(shoppingSettings, another.shoppingSettings)
        && adGroups.equals(another.adGroups)
        && Objects.equals(budget, another.budget)
        && customParameters.equals(another.customParameters);
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code name}, {@code status}, {@code trackingUrlTemplate}, {@code hsCampaignUtm}, {@code biddingStrategyConfiguration}, {@code conversionOptimizerEligibility}, {@code adServingOptimizationStatus}, {@code channelType}, {@code locationProximities}, {@code channelSubType}, {@code networkSetting}, {@code shoppingSettings}, {@code adGroups}, {@code budget}, {@code customParameters}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // The hash starts at 31 and multiplies by 17 per attribute, and int overflow wraps silently.
    // With id and name both null, h goes 31 → 527 → 8959. It covers the same sixteen attributes as
    // equalTo and leaves out the memo fields, so equal instances hash equally.
    int h = 31;
    h = h * 17 + Objects.hashCode(id);
    h = h * 17 + Objects.hashCode(name);
    h = h * 17 + Objects.hashCode(status);
    h = h * 17 + Objects.hashCode(trackingUrlTemplate);
    h = h * 17 + Objects.hashCode(hsCampaignUtm);
    h = h * 17 + Objects.hashCode(biddingStrategyConfiguration);
    h = h * 17 + Objects.hashCode(conversionOptimizerEligibility);
    h = h * 17 + Objects.hashCode(adServingOptimizationStatus);
    h = h * 17 + Objects.hashCode(channelType);
    // The collections and customParameters are never null, so they are hashed directly. The set's
    // hash ignores element order, and the list's does not.
    h = h * 17 + locationProximities.hashCode();
    h = h * 17 + Objects.hashCode(channelSubType);
    h = h * 17 + Objects.hashCode(networkSetting);
    h = h * 17 + Objects.hashCode(shoppingSettings);
    h = h * 17 + adGroups.hashCode();
    h = h * 17 + Objects.hashCode(budget);
    h = h * 17 + customParameters.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code AdWordsCampaignView} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // The prefix "AdWordsCampaignView{" is exactly 20 characters. The length > 20 tests below
    // therefore mean some attribute has already been printed and a separator is needed.
    StringBuilder builder = new StringBuilder("AdWordsCampaignView{");
    // Null attributes are left out rather than printed as null. Values are appended as they are,
    // strings included.
    if (id != null) {
      builder.append("id=").append(id);
    }
    if (name != null) {
      if (builder.length() > 20) builder.append(", ");
      builder.append("name=").append(name);
    }
    if (status != null) {
      if (builder.length() > 20) builder.append(", ");
      builder.append("status=").append(status);
    }
    if (trackingUrlTemplate != null) {
      if (builder.length() > 20) builder.append(", ");
      builder.append("trackingUrlTemplate=").append(trackingUrlTemplate);
    }
    if (hsCampaignUtm != null) {
      if (builder.length() > 20) builder.append(", ");
      builder.append("hsCampaignUtm=").append(hsCampaignUtm);
    }
    if (biddingStrategyConfiguration != null) {
      if (builder.length() > 20) builder.append(", ");
      builder.append("biddingStrategyConfiguration=").append(biddingStrategyConfiguration);
    }
    if (conversionOptimizerEligibility != null) {
      if (builder.length() > 20) builder.append(", ");
      builder.append("conversionOptimizerEligibility=").append(conversionOptimizerEligibility);
    }
    if (adServingOptimizationStatus != null) {
      if (builder.length() > 20) builder.append(", ");
      builder.append("adServingOptimizationStatus=").append(adServingOptimizationStatus);
    }
    if (channelType != null) {
      if (builder.length() > 20) builder.append(", ");
      builder.append("channelType=").append(channelType);
    }
    // locationProximities is always printed, even when empty. It gets a leading ", " only if an
    // earlier nullable field was printed. With only name set, the output starts
    // "AdWordsCampaignView{name=x, locationProximities=[]".
    if (builder.length() > 20) builder.append(", ");
    builder.append("locationProximities=").append(locationProximities);
    if (channelSubType != null) {
      // From here on the separator is unconditional, because locationProximities has always been
      // printed before this point.
      builder.append(", ");
      builder.append("channelSubType=").append(channelSubType);
    }
    if (networkSetting != null) {
      builder.append(", ");
      builder.append("networkSetting=").append(networkSetting);
    }
    if (shoppingSettings != null) {
      builder.append(", ");
      builder.append("shoppingSettings=").append(shoppingSettings);
    }
    builder.append(", ");
    builder.append("adGroups=").append(adGroups);
    if (budget != null) {
      builder.append(", ");
      builder.append("budget=").append(budget);
    }
    builder.append(", ");
    builder.append("customParameters=").append(customParameters);
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em> binding
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonFields extends CampaignSpec {
    /**
     * This is a mutable holder that Jackson fills through the annotated setters only, since field
     * detection is turned off. Optionals default to empty and collections to empty, so keys
     * missing from the JSON leave those defaults in place.
     */
    Optional<Long> id = Optional.empty();
    Optional<String> name = Optional.empty();
    Optional<EntityStatus> status = Optional.empty();
    Optional<String> trackingUrlTemplate = Optional.empty();
    Optional<String> hsCampaignUtm = Optional.empty();
    Optional<BiddingStrategyConfigurationView> biddingStrategyConfiguration = Optional.empty();
    Optional<Boolean> conversionOptimizerEligibility = Optional.empty();
    Optional<AdServingOptimization> adServingOptimizationStatus = Optional.empty();
    Optional<ChannelType> channelType = Optional.empty();
    Set<LocationProximityView> locationProximities = Collections.emptySet();
    Optional<ChannelSubType> channelSubType = Optional.empty();
    Optional<CampaignNetworkSettingsView> networkSetting = Optional.empty();
    Optional<ShoppingSettingView> shoppingSettings = Optional.empty();
    List<AdGroupView> adGroups = Collections.emptyList();
    Optional<DailyBudgetView> budget = Optional.empty();
    /**
     * Unlike the other attributes, this has no default. Null means the key was not bound, and
     * fromJson then leaves the builder unset so the constructor falls back to the superclass
     * default.
     */
    @Nullable CustomParameterViewList customParameters;
    @JsonProperty
    public void setId(Optional<Long> id) {
      this.id = id;
    }
    @JsonProperty
    public void setName(Optional<String> name) {
      this.name = name;
    }
    @JsonProperty
    public void setStatus(Optional<EntityStatus> status) {
      this.status = status;
    }
    @JsonProperty
    public void setTrackingUrlTemplate(Optional<String> trackingUrlTemplate) {
      this.trackingUrlTemplate = trackingUrlTemplate;
    }
    @JsonProperty
    public void setHsCampaignUtm(Optional<String> hsCampaignUtm) {
      this.hsCampaignUtm = hsCampaignUtm;
    }
    @JsonProperty
    public void setBiddingStrategyConfiguration(Optional<BiddingStrategyConfigurationView> biddingStrategyConfiguration) {
      this.biddingStrategyConfiguration = biddingStrategyConfiguration;
    }
    @JsonProperty
    public void setConversionOptimizerEligibility(Optional<Boolean> conversionOptimizerEligibility) {
      this.conversionOptimizerEligibility = conversionOptimizerEligibility;
    }
    @JsonProperty
    public void setAdServingOptimizationStatus(Optional<AdServingOptimization> adServingOptimizationStatus) {
      this.adServingOptimizationStatus = adServingOptimizationStatus;
    }
    @JsonProperty
    public void setChannelType(Optional<ChannelType> channelType) {
      this.channelType = channelType;
    }
    @JsonProperty
    public void setLocationProximities(Set<LocationProximityView> locationProximities) {
      this.locationProximities = locationProximities;
    }
    @JsonProperty
    public void setChannelSubType(Optional<ChannelSubType> channelSubType) {
      this.channelSubType = channelSubType;
    }
    @JsonProperty
    public void setNetworkSetting(Optional<CampaignNetworkSettingsView> networkSetting) {
      this.networkSetting = networkSetting;
    }
    @JsonProperty
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public void setShoppingSettings(Optional<ShoppingSettingView> shoppingSettings) {
      this.shoppingSettings = shoppingSettings;
    }
    @JsonProperty
    public void setAdGroups(List<AdGroupView> adGroups) {
      this.adGroups = adGroups;
    }
    @JsonProperty
    public void setBudget(Optional<DailyBudgetView> budget) {
      this.budget = budget;
    }
    @JsonProperty
    public void setCustomParameters(CustomParameterViewList customParameters) {
      this.customParameters = customParameters;
    }
    /**
     * The holder exists only to be passed to fromJson. Its inherited accessors throw
     * UnsupportedOperationException, so it must never be handed to mergeFrom or from().
     */
    @Override
    public Optional<Long> getId() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getName() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<EntityStatus> getStatus() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getTrackingUrlTemplate() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getFinalUrlSuffix() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<BiddingStrategyConfigurationView> getBiddingStrategy() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Boolean> getEligible2() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<AdServingOptimization> getAdServingOptimization() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<ChannelType> getAdvertisingChannel() { throw new UnsupportedOperationException(); }
    @Override
    public Set<LocationProximityView> getLabels() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<ChannelSubType> getAdvertisingSubChannel() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<CampaignNetworkSettingsView> getNetworkSettings() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<ShoppingSettingView> getExtraData() { throw new UnsupportedOperationException(); }
    @Override
    public List<AdGroupView> getAdGroups() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<DailyBudgetView> getConversionSetting() { throw new UnsupportedOperationException(); }
    @Override
    public CustomParameterViewList getUrlParams() { throw new UnsupportedOperationException(); }
    /**
     * The computed methods throw too. Only the built AdWordsCampaignView can answer isSearchOnly
     * or toCampaign.
     */
    @Override
    public boolean isSearchOnly() { throw new UnsupportedOperationException(); }
    @Override
    public Campaign toCampaign() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em> binding
   */
  @Deprecated
  @JsonCreator
  static AdWordsCampaignView fromJson(JsonFields json) {
    // Each attribute is copied only when its holder field is non-null. This guards against a
    // setter having been handed null. An empty Optional still goes through and leaves the
    // builder's attribute null.
    AdWordsCampaignView.Builder builder = AdWordsCampaignView.builder();
    if (json.id != null) {
      builder.setId(json.id);
    }
    if (json.name != null) {
      builder.setName(json.name);
    }
    if (json.status != null) {
      builder.setStatus(json.status);
    }
    if (json.trackingUrlTemplate != null) {
      builder.setTrackingUrlTemplate(json.trackingUrlTemplate);
    }
    if (json.hsCampaignUtm != null) {
      builder.setHsCampaignUtm(json.hsCampaignUtm);
    }
    if (json.biddingStrategyConfiguration != null) {
      builder.setBiddingStrategyConfiguration(json.biddingStrategyConfiguration);
    }
    if (json.conversionOptimizerEligibility != null) {
      builder.setConversionOptimizerEligibility(json.conversionOptimizerEligibility);
    }
    if (json.adServingOptimizationStatus != null) {
      builder.setAdServingOptimizationStatus(json.adServingOptimizationStatus);
    }
    if (json.channelType != null) {
      builder.setChannelType(json.channelType);
    }
    // The deserialized set is appended in its own iteration order. Duplicates are removed again
    // when the value is built.
    if (json.locationProximities != null) {
      builder.addAllLocationProximities(json.locationProximities);
    }
    if (json.channelSubType != null) {
      builder.setChannelSubType(json.channelSubType);
    }
    if (json.networkSetting != null) {
      builder.setNetworkSetting(json.networkSetting);
    }
    if (json.shoppingSettings != null) {
      builder.setShoppingSettings(json.shoppingSettings);
    }
    if (json.adGroups != null) {
      builder.addAllAdGroups(json.adGroups);
    }
    if (json.budget != null) {
      builder.setBudget(json.budget);
    }
    // This is skipped when the key was never bound, so build() falls back to the superclass
    // default instead of failing on null.
    if (json.customParameters != null) {
      builder.setCustomParameters(json.customParameters);
    }
    return builder.build();
  }

  @Override
  public boolean isSearchOnly() {
    long bits = memoFlags;
    // Double-checked fast path. Once the bit is set, later calls return without locking. The
    // volatile read above guarantees the cached value is visible.
    if ((bits & SEARCH_ONLY_MEMO_BIT) == 0) {
      // This locks the instance's own monitor. Outside code that synchronizes on an instance will
      // contend with the first computation here.
      synchronized(this) {
        bits = memoFlags;
        if ((bits & SEARCH_ONLY_MEMO_BIT) == 0) {
          // Compute before setting the bit. The volatile write of memoFlags on the next line
          // publishes memoAdWordsEligible to threads that later read the flag without locking. If
          // the two lines were swapped, another thread could see the bit set and still read the
          // default false. If super.isSearchOnly() throws, the bit stays clear and the next call
          // tries again.
          this.memoAdWordsEligible = super.isSearchOnly();
          // This read-modify-write of memoFlags is safe only because both memo methods hold the
          // same lock on this. A second lock would let one method's |= overwrite the other
          // method's bit.
          memoFlags |= SEARCH_ONLY_MEMO_BIT;
        }
      }
    }
    return memoAdWordsEligible;
  }

  @Override
  public Campaign toCampaign() {
    long bits = memoFlags;
    // Same double-checked pattern as isSearchOnly, keyed on bit 2. The first caller pays for
    // super.toCampaign(), and every later caller reuses the stored result.
    if ((bits & CAMPAIGN_MEMO_BIT) == 0) {
      synchronized(this) {
        bits = memoFlags;
        if ((bits & CAMPAIGN_MEMO_BIT) == 0) {
          // A null result from super.toCampaign() throws NullPointerException with the message
          // "toAdWordsEntity" before the bit is set, so nothing is cached and the next call
          // retries. Once stored, this same Campaign instance is returned on every call. Any
          // change a caller makes to it is seen by every later caller of this instance.
          this.memoCampaign = Objects.requireNonNull(super.toCampaign(), "toAdWordsEntity");
          memoFlags |= CAMPAIGN_MEMO_BIT;
        }
      }
    }
    return memoCampaign;
  }

  /**
   * Creates an immutable copy of a {@link CampaignSpec} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already an {@code AdWordsCampaignView}, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable CampaignSpec instance
   */
  public static AdWordsCampaignView from(CampaignSpec instance) {
    // An instance that is already AdWordsCampaignView is returned as is, without copying. Any
    // other CampaignSpec is copied through its accessors.
    if (instance instanceof AdWordsCampaignView) {
      return (AdWordsCampaignView) instance;
    }
    return AdWordsCampaignView.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link AdWordsCampaignView AdWordsCampaignView}.
   * <pre>
   * AdWordsCampaignView.builder()
   *    .setId(Long | Optional&lt;Long&gt;) // optional {@link CampaignSpec#getId() id}
   *    .setName(String | Optional&lt;String&gt;) // optional {@link CampaignSpec#getName() name}
   *    .setStatus(com.hubspot.content.EntityStatus | Optional&lt;com.hubspot.content.EntityStatus&gt;) // optional {@link CampaignSpec#getStatus() status}
   *    .setTrackingUrlTemplate(String | Optional&lt;String&gt;) // optional {@link CampaignSpec#getTrackingUrlTemplate() trackingUrlTemplate}
   *    .setHsCampaignUtm(String | Optional&lt;String&gt;) // optional {@link CampaignSpec#getFinalUrlSuffix() hsCampaignUtm}
   *    .setBiddingStrategyConfiguration(com.hubspot.content.BiddingStrategyConfigurationView | Optional&lt;com.hubspot.content.BiddingStrategyConfigurationView&gt;) // optional {@link CampaignSpec#getBiddingStrategy() biddingStrategyConfiguration}
   *    .setConversionOptimizerEligibility(Boolean | Optional&lt;Boolean&gt;) // optional {@link CampaignSpec#getEligible2() conversionOptimizerEligibility}
   *    .setAdServingOptimizationStatus(com.hubspot.content.AdServingOptimization | Optional&lt;com.hubspot.content.AdServingOptimization&gt;) // optional {@link CampaignSpec#getAdServingOptimization() adServingOptimizationStatus}
   *    .setChannelType(com.hubspot.content.ChannelType | Optional&lt;com.hubspot.content.ChannelType&gt;) // optional {@link CampaignSpec#getAdvertisingChannel() channelType}
   *    .addLocationProximity|addAllLocationProximities(com.hubspot.content.LocationProximityView) // {@link CampaignSpec#getLabels() locationProximities} elements
   *    .setChannelSubType(com.hubspot.content.ChannelSubType | Optional&lt;com.hubspot.content.ChannelSubType&gt;) // optional {@link CampaignSpec#getAdvertisingSubChannel() channelSubType}
   *    .setNetworkSetting(com.hubspot.content.CampaignNetworkSettingsView | Optional&lt;com.hubspot.content.CampaignNetworkSettingsView&gt;) // optional {@link CampaignSpec#getNetworkSettings() networkSetting}
   *    .setShoppingSettings(com.hubspot.content.ShoppingSettingView | Optional&lt;com.hubspot.content.ShoppingSettingView&gt;) // optional {@link CampaignSpec#getExtraData() shoppingSettings}
   *    .addAdGroup|addAllAdGroups(com.hubspot.content.AdGroupView) // {@link CampaignSpec#getAdGroups() adGroups} elements
   *    .setBudget(com.hubspot.content.DailyBudgetView | Optional&lt;com.hubspot.content.DailyBudgetView&gt;) // optional {@link CampaignSpec#getConversionSetting() budget}
   *    .setCustomParameters(com.hubspot.content.CustomParameterViewList) // optional {@link CampaignSpec#getUrlParams() customParameters}
   *    .build();
   * </pre>
   *
   * @return A new AdWordsCampaignView builder
   */
  public static AdWordsCampaignView.Builder builder() {
    return new AdWordsCampaignView.Builder();
  }

  /**
   * Builds instances of type {@link AdWordsCampaignView AdWordsCampaignView}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * This builder is single-use-at-a-time state and is not safe to share between threads.
     * Nullable fields stay null until set, and null maps to an empty Optional on the built value.
     */
    private @Nullable Long id;
    private @Nullable String name;
    private @Nullable EntityStatus status;
    private @Nullable String trackingUrlTemplate;
    private @Nullable String hsCampaignUtm;
    private @Nullable BiddingStrategyConfigurationView biddingStrategyConfiguration;
    private @Nullable Boolean conversionOptimizerEligibility;
    private @Nullable AdServingOptimization adServingOptimizationStatus;
    private @Nullable ChannelType channelType;
    /**
     * Kept as a list so additions are cheap. Duplicates survive here and are removed only when
     * build() converts the list to a set.
     */
    private List<LocationProximityView> locationProximities = new ArrayList<LocationProximityView>();
    private @Nullable ChannelSubType channelSubType;
    private @Nullable CampaignNetworkSettingsView networkSetting;
    private @Nullable ShoppingSettingView shoppingSettings;
    private List<AdGroupView> adGroups = new ArrayList<AdGroupView>();
    private @Nullable DailyBudgetView budget;
    /**
     * Null means never set. setCustomParameters rejects null, so this stays null only if it is
     * never called, and build() then uses the superclass default.
     */
    private @Nullable CustomParameterViewList customParameters;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code CampaignSpec} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdWordsCampaignView.Builder mergeFrom(CampaignSpec instance) {
      // Present optionals overwrite builder values, and absent ones leave them alone. Both
      // collections are appended rather than replaced, so merging the same source twice doubles
      // adGroups. locationProximities duplicates collapse at build().
      Objects.requireNonNull(instance, "instance");
      Optional<Long> idOptional = instance.getId();
      if (idOptional.isPresent()) {
        setId(idOptional);
      }
      Optional<String> nameOptional = instance.getName();
      if (nameOptional.isPresent()) {
        setName(nameOptional);
      }
      Optional<EntityStatus> statusOptional = instance.getStatus();
      if (statusOptional.isPresent()) {
        setStatus(statusOptional);
      }
      Optional<String> trackingUrlTemplateOptional = instance.getTrackingUrlTemplate();
      if (trackingUrlTemplateOptional.isPresent()) {
        setTrackingUrlTemplate(trackingUrlTemplateOptional);
      }
      Optional<String> hsCampaignUtmOptional = instance.getFinalUrlSuffix();
      if (hsCampaignUtmOptional.isPresent()) {
        setHsCampaignUtm(hsCampaignUtmOptional);
      }
      Optional<BiddingStrategyConfigurationView> biddingStrategyConfigurationOptional = instance.getBiddingStrategy();
      if (biddingStrategyConfigurationOptional.isPresent()) {
        setBiddingStrategyConfiguration(biddingStrategyConfigurationOptional);
      }
      Optional<Boolean> conversionOptimizerEligibilityOptional = instance.getEligible2();
      if (conversionOptimizerEligibilityOptional.isPresent()) {
        setConversionOptimizerEligibility(conversionOptimizerEligibilityOptional);
      }
      Optional<AdServingOptimization> adServingOptimizationStatusOptional = instance.getAdServingOptimization();
      if (adServingOptimizationStatusOptional.isPresent()) {
        setAdServingOptimizationStatus(adServingOptimizationStatusOptional);
      }
      Optional<ChannelType> channelTypeOptional = instance.getAdvertisingChannel();
      if (channelTypeOptional.isPresent()) {
        setChannelType(channelTypeOptional);
      }
      // This appends the source's labels. A null element throws, leaving the builder partly
      // merged.
      addAllLocationProximities(instance.getLabels());
      Optional<ChannelSubType> channelSubTypeOptional = instance.getAdvertisingSubChannel();
      if (channelSubTypeOptional.isPresent()) {
        setChannelSubType(channelSubTypeOptional);
      }
      Optional<CampaignNetworkSettingsView> networkSettingOptional = instance.getNetworkSettings();
      if (networkSettingOptional.isPresent()) {
        setNetworkSetting(networkSettingOptional);
      }
      Optional<ShoppingSettingView> shoppingSettingsOptional = instance.getExtraData();
      if (shoppingSettingsOptional.isPresent()) {
        setShoppingSettings(shoppingSettingsOptional);
      }
      // This appends the source's ad groups in order. Groups already in the builder stay in front.
      addAllAdGroups(instance.getAdGroups());
      Optional<DailyBudgetView> budgetOptional = instance.getConversionSetting();
      if (budgetOptional.isPresent()) {
        setBudget(budgetOptional);
      }
      // This always overwrites customParameters. It throws NullPointerException if the source
      // returns null, after all earlier attributes have already been merged.
      setCustomParameters(instance.getUrlParams());
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignSpec#getId() id} attribute.
     * @param id The value for id (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdWordsCampaignView.Builder setId(@Nullable Long id) {
      this.id = id;
      return this;
    }

    /**
     * Initializes the optional value {@link CampaignSpec#getId() id} to id.
     * @param id The value for id
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdWordsCampaignView.Builder setId(Optional<Long> id) {
      // An empty Optional clears a previously set id, and a null Optional throws on orElse.
      this.id = id.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignSpec#getName() name} attribute.
     * @param name The value for name (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdWordsCampaignView.Builder setName(@Nullable String name) {
      this.name = name;
      return this;
    }

    /**
     * Initializes the optional value {@link CampaignSpec#getName() name} to name.
     * @param name The value for name
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdWordsCampaignView.Builder setName(Optional<String> name) {
      this.name = name.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignSpec#getStatus() status} attribute.
     * @param status The value for status (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdWordsCampaignView.Builder setStatus(@Nullable EntityStatus status) {
      this.status = status;
      return this;
    }

    /**
     * Initializes the optional value {@link CampaignSpec#getStatus() status} to status.
     * @param status The value for status
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdWordsCampaignView.Builder setStatus(Optional<EntityStatus> status) {
      this.status = status.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignSpec#getTrackingUrlTemplate() trackingUrlTemplate} attribute.
     * @param trackingUrlTemplate The value for trackingUrlTemplate (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdWordsCampaignView.Builder setTrackingUrlTemplate(@Nullable String trackingUrlTemplate) {
      this.trackingUrlTemplate = trackingUrlTemplate;
      return this;
    }

    /**
     * Initializes the optional value {@link CampaignSpec#getTrackingUrlTemplate() trackingUrlTemplate} to trackingUrlTemplate.
     * @param trackingUrlTemplate The value for trackingUrlTemplate
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdWordsCampaignView.Builder setTrackingUrlTemplate(Optional<String> trackingUrlTemplate) {
      this.trackingUrlTemplate = trackingUrlTemplate.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignSpec#getFinalUrlSuffix() hsCampaignUtm} attribute.
     * @param hsCampaignUtm The value for hsCampaignUtm (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdWordsCampaignView.Builder setHsCampaignUtm(@Nullable String hsCampaignUtm) {
      this.hsCampaignUtm = hsCampaignUtm;
      return this;
    }

    /**
     * Initializes the optional value {@link CampaignSpec#getFinalUrlSuffix() hsCampaignUtm} to hsCampaignUtm.
     * @param hsCampaignUtm The value for hsCampaignUtm
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdWordsCampaignView.Builder setHsCampaignUtm(Optional<String> hsCampaignUtm) {
      this.hsCampaignUtm = hsCampaignUtm.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignSpec#getBiddingStrategy() biddingStrategyConfiguration} attribute.
     * @param biddingStrategyConfiguration The value for biddingStrategyConfiguration (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdWordsCampaignView.Builder setBiddingStrategyConfiguration(@Nullable BiddingStrategyConfigurationView biddingStrategyConfiguration) {
      this.biddingStrategyConfiguration = biddingStrategyConfiguration;
      return this;
    }

    /**
     * Initializes the optional value {@link CampaignSpec#getBiddingStrategy() biddingStrategyConfiguration} to biddingStrategyConfiguration.
     * @param biddingStrategyConfiguration The value for biddingStrategyConfiguration
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdWordsCampaignView.Builder setBiddingStrategyConfiguration(Optional<BiddingStrategyConfigurationView> biddingStrategyConfiguration) {
      this.biddingStrategyConfiguration = biddingStrategyConfiguration.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignSpec#getEligible2() conversionOptimizerEligibility} attribute.
     * @param conversionOptimizerEligibility The value for conversionOptimizerEligibility (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdWordsCampaignView.Builder setConversionOptimizerEligibility(@Nullable Boolean conversionOptimizerEligibility) {
      this.conversionOptimizerEligibility = conversionOptimizerEligibility;
      return this;
    }

    /**
     * Initializes the optional value {@link CampaignSpec#getEligible2() conversionOptimizerEligibility} to conversionOptimizerEligibility.
     * @param conversionOptimizerEligibility The value for conversionOptimizerEligibility
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdWordsCampaignView.Builder setConversionOptimizerEligibility(Optional<Boolean> conversionOptimizerEligibility) {
      this.conversionOptimizerEligibility = conversionOptimizerEligibility.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignSpec#getAdServingOptimization() adServingOptimizationStatus} attribute.
     * @param adServingOptimizationStatus The value for adServingOptimizationStatus (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdWordsCampaignView.Builder setAdServingOptimizationStatus(@Nullable AdServingOptimization adServingOptimizationStatus) {
      this.adServingOptimizationStatus = adServingOptimizationStatus;
      return this;
    }

    /**
     * Initializes the optional value {@link CampaignSpec#getAdServingOptimization() adServingOptimizationStatus} to adServingOptimizationStatus.
     * @param adServingOptimizationStatus The value for adServingOptimizationStatus
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdWordsCampaignView.Builder setAdServingOptimizationStatus(Optional<AdServingOptimization> adServingOptimizationStatus) {
      this.adServingOptimizationStatus = adServingOptimizationStatus.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignSpec#getAdvertisingChannel() channelType} attribute.
     * @param channelType The value for channelType (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdWordsCampaignView.Builder setChannelType(@Nullable ChannelType channelType) {
      this.channelType = channelType;
      return this;
    }

    /**
     * Initializes the optional value {@link CampaignSpec#getAdvertisingChannel() channelType} to channelType.
     * @param channelType The value for channelType
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdWordsCampaignView.Builder setChannelType(Optional<ChannelType> channelType) {
      this.channelType = channelType.orElse(null);
      return this;
    }

    /**
     * Adds one element to {@link CampaignSpec#getLabels() locationProximities} list.
     * @param element A locationProximities element
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdWordsCampaignView.Builder addLocationProximity(LocationProximityView element) {
      // Null elements are rejected immediately, rather than at build time.
      this.locationProximities.add(Objects.requireNonNull(element, "locationProximities element"));
      return this;
    }

    /**
     * Adds elements to {@link CampaignSpec#getLabels() locationProximities} list.
     * @param elements An array of locationProximities elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdWordsCampaignView.Builder addLocationProximities(LocationProximityView... elements) {
      for (LocationProximityView element : elements) {
        this.locationProximities.add(Objects.requireNonNull(element, "locationProximities element"));
      }
      return this;
    }

    /**
     * Sets or replaces all elements for {@link CampaignSpec#getLabels() locationProximities} list.
     * @param elements An iterable of locationProximities elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdWordsCampaignView.Builder setLocationProximities(Iterable<? extends LocationProximityView> elements) {
      // The old elements are cleared before the new ones are checked. A null in the new elements
      // therefore leaves the builder holding only the elements before it.
      this.locationProximities.clear();
      return addAllLocationProximities(elements);
    }

    /**
     * Adds elements to {@link CampaignSpec#getLabels() locationProximities} list.
     * @param elements An iterable of locationProximities elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdWordsCampaignView.Builder addAllLocationProximities(Iterable<? extends LocationProximityView> elements) {
      // Each element is checked as it is added. A failure leaves every earlier element already
      // appended.
      for (LocationProximityView element : elements) {
        this.locationProximities.add(Objects.requireNonNull(element, "locationProximities element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignSpec#getAdvertisingSubChannel() channelSubType} attribute.
     * @param channelSubType The value for channelSubType (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdWordsCampaignView.Builder setChannelSubType(@Nullable ChannelSubType channelSubType) {
      this.channelSubType = channelSubType;
      return this;
    }

    /**
     * Initializes the optional value {@link CampaignSpec#getAdvertisingSubChannel() channelSubType} to channelSubType.
     * @param channelSubType The value for channelSubType
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdWordsCampaignView.Builder setChannelSubType(Optional<ChannelSubType> channelSubType) {
      this.channelSubType = channelSubType.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignSpec#getNetworkSettings() networkSetting} attribute.
     * @param networkSetting The value for networkSetting (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdWordsCampaignView.Builder setNetworkSetting(@Nullable CampaignNetworkSettingsView networkSetting) {
      this.networkSetting = networkSetting;
      return this;
    }

    /**
     * Initializes the optional value {@link CampaignSpec#getNetworkSettings() networkSetting} to networkSetting.
     * @param networkSetting The value for networkSetting
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdWordsCampaignView.Builder setNetworkSetting(Optional<CampaignNetworkSettingsView> networkSetting) {
      this.networkSetting = networkSetting.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignSpec#getExtraData() shoppingSettings} attribute.
     * @param shoppingSettings The value for shoppingSettings (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdWordsCampaignView.Builder setShoppingSettings(@Nullable ShoppingSettingView shoppingSettings) {
      this.shoppingSettings = shoppingSettings;
      return this;
    }

    /**
     * Initializes the optional value {@link CampaignSpec#getExtraData() shoppingSettings} to shoppingSettings.
     * @param shoppingSettings The value for shoppingSettings
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdWordsCampaignView.Builder setShoppingSettings(Optional<ShoppingSettingView> shoppingSettings) {
      this.shoppingSettings = shoppingSettings.orElse(null);
      return this;
    }

    /**
     * Adds one element to {@link CampaignSpec#getAdGroups() adGroups} list.
     * @param element A adGroups element
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdWordsCampaignView.Builder addAdGroup(AdGroupView element) {
      this.adGroups.add(Objects.requireNonNull(element, "adGroups element"));
      return this;
    }

    /**
     * Adds elements to {@link CampaignSpec#getAdGroups() adGroups} list.
     * @param elements An array of adGroups elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdWordsCampaignView.Builder addAdGroups(AdGroupView... elements) {
      for (AdGroupView element : elements) {
        this.adGroups.add(Objects.requireNonNull(element, "adGroups element"));
      }
      return this;
    }

    /**
     * Sets or replaces all elements for {@link CampaignSpec#getAdGroups() adGroups} list.
     * @param elements An iterable of adGroups elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdWordsCampaignView.Builder setAdGroups(Iterable<? extends AdGroupView> elements) {
      // The old list is cleared first. A null element partway through leaves only the preceding
      // new elements in the builder.
      this.adGroups.clear();
      return addAllAdGroups(elements);
    }

    /**
     * Adds elements to {@link CampaignSpec#getAdGroups() adGroups} list.
     * @param elements An iterable of adGroups elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdWordsCampaignView.Builder addAllAdGroups(Iterable<? extends AdGroupView> elements) {
      // Order and duplicates are kept exactly as given. A null element throws after the earlier
      // elements are already added.
      for (AdGroupView element : elements) {
        this.adGroups.add(Objects.requireNonNull(element, "adGroups element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignSpec#getConversionSetting() budget} attribute.
     * @param budget The value for budget (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdWordsCampaignView.Builder setBudget(@Nullable DailyBudgetView budget) {
      this.budget = budget;
      return this;
    }

    /**
     * Initializes the optional value {@link CampaignSpec#getConversionSetting() budget} to budget.
     * @param budget The value for budget
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdWordsCampaignView.Builder setBudget(Optional<DailyBudgetView> budget) {
      this.budget = budget.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignSpec#getUrlParams() customParameters} attribute.
     * @param customParameters The value for customParameters 
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdWordsCampaignView.Builder setCustomParameters(CustomParameterViewList customParameters) {
      // Null is rejected, so once set, customParameters can be replaced but not cleared back to
      // the default.
      this.customParameters = Objects.requireNonNull(customParameters, "customParameters");
      return this;
    }

    /**
     * Builds a new {@link AdWordsCampaignView AdWordsCampaignView}.
     * @return An immutable instance of CampaignSpec
     */
    public AdWordsCampaignView build() throws BuildException {
      // The builder can keep being used and built again. Each build copies the collections, so
      // earlier results are unaffected.
      return new AdWordsCampaignView(this);
    }
  }

  /**
   * This copies an Iterable into a new ArrayList, failing with NullPointerException ("element") on
   * a null when checkNulls is true. An empty Collection short-circuits to the shared immutable
   * empty list. Any other input, including a non-Collection that turns out empty, yields a fresh
   * mutable ArrayList the caller owns.
   */
  private static <T> List<T> copyList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      // Returning the shared empty list avoids an allocation. It is immutable, and
      // unmodifiableList and toLinkedSet both map size 0 to their own empty constants anyway.
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<T>();
    } else {
      list = new ArrayList<T>();
    }
    for (T element : iterable) {
      if (!skipNulls || element != null) {
        if (checkNulls) Objects.requireNonNull(element, "element");
        list.add(element);
      }
    }
    return list;
  }

  /**
   * This returns an unmodifiable view sized to the input: 0 gives the shared empty list, 1 gives
   * an immutable singleton, and more gives a wrapper. With clone false, the wrapper is over the
   * given list itself, so the caller must not keep or mutate that list afterwards.
   */
  private static <T> List<T> unmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    // A single element becomes an immutable singleton whether or not clone is requested, so later
    // changes to the source list never show through.
    case 1: return Collections.singletonList(list.get(0));
    default: {
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      } else {
        // trimToSize drops spare capacity, since the wrapped list will never grow again.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
    }
  }

  /**
   * This turns a list into an unmodifiable set that keeps first-occurrence order and drops later
   * duplicates. Two distinct elements give a LinkedHashSet wrapped read-only. Zero or one element
   * gives the immutable empty or singleton set.
   */
  private static <T> Set<T> toLinkedSet(List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptySet();
    case 1: return Collections.singleton(list.get(0));
    default: {
      // The capacity is set to the list size. Duplicates only make the set smaller, so it never
      // needs to resize.
      Set<T> set = new LinkedHashSet<T>(list.size());
      set.addAll(list);
      return Collections.unmodifiableSet(set);
    }
    }
  }
}
