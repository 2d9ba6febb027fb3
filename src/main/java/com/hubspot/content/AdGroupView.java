package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.ads.adwords.axis.v201607.cm.AdGroup;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable value implementing AdGroupSpec. Scalar attributes may be null and are exposed as
 * Optional. The four lists are never null, never hold null and cannot be modified, and
 * customParameters is never null. Both constructors are private, so instances come only from the
 * builder, the with-methods, from() and JSON binding.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class AdGroupView
  extends AdGroupSpec {

  /**
   * Null here means the attribute is absent. Getters wrap it with Optional.ofNullable, and equals,
   * hashCode and toString treat null as a value of its own.
   */
  private final @Nullable Long id;
  private final @Nullable Long campaignId;
  private final @Nullable String name;
  private final @Nullable EntityStatus status;
  private final @Nullable Double maxCpc;
  private final @Nullable String trackingUrlTemplate;
  private final @Nullable BiddingStrategyConfigurationView biddingStrategyConfiguration;
  /**
   * Each list is unmodifiable and detached from the list it was built from, so getters hand it out
   * without copying.
   */
  private final List<KeywordView2> keywords;
  private final List<TextAdView2> textAds;
  private final List<TemplateAdView> templateAds;
  private final List<ExpandedTextAdView2> expandedTextAds;
  /**
   * Never null: it is either set explicitly or taken from the spec's default at build time.
   */
  private final CustomParameterViewList customParameters;

  /**
   * Builder path. Every list is copied out of the builder, so later changes to the builder do not
   * reach this instance. Null elements were already rejected by the builder's add methods.
   */
  private AdGroupView(AdGroupViewBuilder builder) {
    this.id = builder.id;
    this.campaignId = builder.campaignId;
    this.name = builder.name;
    this.status = builder.status;
    this.maxCpc = builder.maxCpc;
    this.trackingUrlTemplate = builder.trackingUrlTemplate;
    this.biddingStrategyConfiguration = builder.biddingStrategyConfiguration;
    this.keywords = immutableCopy(true, builder.keywords);
    this.textAds = immutableCopy(true, builder.textAds);
    this.templateAds = immutableCopy(true, builder.templateAds);
    this.expandedTextAds = immutableCopy(true, builder.expandedTextAds);
    // Falls back to the spec's default custom parameters when none were set
    this.customParameters = builder.customParameters != null
        ? builder.customParameters
        : Objects.requireNonNull(super.getUrlParams(), "customParameters");
  }

  /**
   * Copy path used by the with-methods. It stores the arguments as given, without copying or null
   * checks. Callers must pass lists that are already unmodifiable and a non-null customParameters.
   * Unchanged lists are shared between the old and the new instance, which is sound only because
   * they cannot be modified.
   */
  private AdGroupView(
      @Nullable Long id,
      @Nullable Long campaignId,
      @Nullable String name,
      @Nullable EntityStatus status,
      @Nullable Double maxCpc,
      @Nullable String trackingUrlTemplate,
      @Nullable BiddingStrategyConfigurationView biddingStrategyConfiguration,
      List<KeywordView2> keywords,
      List<TextAdView2> textAds,
      List<TemplateAdView> templateAds,
      List<ExpandedTextAdView2> expandedTextAds,
      CustomParameterViewList customParameters) {
    this.id = id;
    this.campaignId = campaignId;
    this.name = name;
    this.status = status;
    this.maxCpc = maxCpc;
    this.trackingUrlTemplate = trackingUrlTemplate;
    this.biddingStrategyConfiguration = biddingStrategyConfiguration;
    this.keywords = keywords;
    this.textAds = textAds;
    this.templateAds = templateAds;
    this.expandedTextAds = expandedTextAds;
    this.customParameters = customParameters;
  }

  /**
   * Ad group id.
   */
  @JsonProperty
  @Override
  public Optional<Long> getId() {
    return Optional.ofNullable(id);
  }

  /**
   * Campaign id.
   */
  @JsonProperty
  @Override
  public Optional<Long> getCampaignId() {
    return Optional.ofNullable(campaignId);
  }

  /**
   * Ad group name.
   */
  @JsonProperty
  @Override
  public Optional<String> getName() {
    return Optional.ofNullable(name);
  }

  /**
   * Ad group status.
   */
  @JsonProperty
  @Override
  public Optional<EntityStatus> getStatus() {
    return Optional.ofNullable(status);
  }

  /**
   * Max CPC bid amount.
   */
  @JsonProperty
  @Override
  public Optional<Double> getCpcBid() {
    // Backed by maxCpc; the spec calls this attribute the CPC bid.
    return Optional.ofNullable(maxCpc);
  }

  /**
   * Tracking URL template.
   */
  @JsonProperty
  @Override
  public Optional<String> getTrackingUrlTemplate() {
    return Optional.ofNullable(trackingUrlTemplate);
  }

  /**
   * Bidding strategy configuration.
   */
  @JsonProperty
  @Override
  public Optional<BiddingStrategyConfigurationView> getBiddingStrategy() {
    // Backed by biddingStrategyConfiguration.
    return Optional.ofNullable(biddingStrategyConfiguration);
  }

  /**
   * Keywords.
   */
  @JsonProperty
  @Override
  public List<KeywordView2> getKeywords() {
    return keywords;
  }

  /**
   * Text ads.
   */
  @JsonProperty
  @Override
  public List<TextAdView2> getPlacements() {
    // Backed by textAds, although the spec accessor is getPlacements.
    return textAds;
  }

  /**
   * Template ads.
   */
  @JsonProperty
  @Override
  public List<TemplateAdView> getLabels() {
    // Backed by templateAds, although the spec accessor is getLabels.
    return templateAds;
  }

  /**
   * Expanded text ads.
   */
  @JsonProperty
  @Override
  public List<ExpandedTextAdView2> getAdExtensions() {
    // Backed by expandedTextAds, although the spec accessor is getAdExtensions.
    return expandedTextAds;
  }

  /**
   * Custom parameters.
   */
  @JsonProperty
  @Override
  public CustomParameterViewList getUrlParams() {
    // Backed by customParameters and never null.
    return customParameters;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AdGroupSpec#getId() id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id (can be null)
   * @return A modified copy of the {@code this} object
   */
  public final AdGroupView withId(@Nullable Long value) {
    @Nullable Long newValue = value;
    // Objects.equals treats two nulls as equal, so clearing an id that is already absent returns
    // this. Any real change yields a new instance that shares every other field.
    if (Objects.equals(this.id, newValue)) return this;
    return new AdGroupView(newValue, this.campaignId, this.name, this.status, this.maxCpc, this.trackingUrlTemplate, this.biddingStrategyConfiguration, this.keywords, this.textAds, this.templateAds, this.expandedTextAds, this.customParameters);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AdGroupSpec#getId() id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for id
   * @return A modified copy of {@code this} object
   */
  public final AdGroupView withId(Optional<Long> optional) {
    // An empty Optional clears the id, whereas Builder.from skips empty Optionals. A null Optional
    // throws NullPointerException.
    @Nullable Long value = optional.orElse(null);
    if (Objects.equals(this.id, value)) return this;
    return new AdGroupView(value, this.campaignId, this.name, this.status, this.maxCpc, this.trackingUrlTemplate, this.biddingStrategyConfiguration, this.keywords, this.textAds, this.templateAds, this.expandedTextAds, this.customParameters);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AdGroupSpec#getCampaignId() campaignId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for campaignId (can be null)
   * @return A modified copy of the {@code this} object
   */
  public final AdGroupView withCampaignId(@Nullable Long value) {
    @Nullable Long newValue = value;
    // Same equality shortcut as withId.
    if (Objects.equals(this.campaignId, newValue)) return this;
    return new AdGroupView(this.id, newValue, this.name, this.status, this.maxCpc, this.trackingUrlTemplate, this.biddingStrategyConfiguration, this.keywords, this.textAds, this.templateAds, this.expandedTextAds, this.customParameters);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AdGroupSpec#getCampaignId() campaignId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for campaignId
   * @return A modified copy of {@code this} object
   */
  public final AdGroupView withCampaignId(Optional<Long> optional) {
    @Nullable Long value = optional.orElse(null);
    if (Objects.equals(this.campaignId, value)) return this;
    return new AdGroupView(this.id, value, this.name, this.status, this.maxCpc, this.trackingUrlTemplate, this.biddingStrategyConfiguration, this.keywords, this.textAds, this.templateAds, this.expandedTextAds, this.customParameters);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AdGroupSpec#getName() name} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name (can be null)
   * @return A modified copy of the {@code this} object
   */
  public final AdGroupView withName(@Nullable String value) {
    @Nullable String newValue = value;
    // String equality compares content, so an equal name from another source still returns this.
    if (Objects.equals(this.name, newValue)) return this;
    return new AdGroupView(this.id, this.campaignId, newValue, this.status, this.maxCpc, this.trackingUrlTemplate, this.biddingStrategyConfiguration, this.keywords, this.textAds, this.templateAds, this.expandedTextAds, this.customParameters);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AdGroupSpec#getName() name} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for name
   * @return A modified copy of {@code this} object
   */
  public final AdGroupView withName(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.name, value)) return this;
    return new AdGroupView(this.id, this.campaignId, value, this.status, this.maxCpc, this.trackingUrlTemplate, this.biddingStrategyConfiguration, this.keywords, this.textAds, this.templateAds, this.expandedTextAds, this.customParameters);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AdGroupSpec#getStatus() status} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for status (can be null)
   * @return A modified copy of the {@code this} object
   */
  public final AdGroupView withStatus(@Nullable EntityStatus value) {
    @Nullable EntityStatus newValue = value;
    if (Objects.equals(this.status, newValue)) return this;
    return new AdGroupView(this.id, this.campaignId, this.name, newValue, this.maxCpc, this.trackingUrlTemplate, this.biddingStrategyConfiguration, this.keywords, this.textAds, this.templateAds, this.expandedTextAds, this.customParameters);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AdGroupSpec#getStatus() status} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for status
   * @return A modified copy of {@code this} object
   */
  public final AdGroupView withStatus(Optional<EntityStatus> optional) {
    @Nullable EntityStatus value = optional.orElse(null);
    if (Objects.equals(this.status, value)) return this;
    return new AdGroupView(this.id, this.campaignId, this.name, value, this.maxCpc, this.trackingUrlTemplate, this.biddingStrategyConfiguration, this.keywords, this.textAds, this.templateAds, this.expandedTextAds, this.customParameters);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AdGroupSpec#getCpcBid() maxCpc} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for maxCpc (can be null)
   * @return A modified copy of the {@code this} object
   */
  public final AdGroupView withMaxCpc(@Nullable Double value) {
    @Nullable Double newValue = value;
    // For Double, Objects.equals uses Double.equals. NaN matches NaN and returns this, while 0.0
    // and -0.0 differ and produce a new copy.
    if (Objects.equals(this.maxCpc, newValue)) return this;
    return new AdGroupView(this.id, this.campaignId, this.name, this.status, newValue, this.trackingUrlTemplate, this.biddingStrategyConfiguration, this.keywords, this.textAds, this.templateAds, this.expandedTextAds, this.customParameters);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AdGroupSpec#getCpcBid() maxCpc} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for maxCpc
   * @return A modified copy of {@code this} object
   */
  public final AdGroupView withMaxCpc(Optional<Double> optional) {
    @Nullable Double value = optional.orElse(null);
    if (Objects.equals(this.maxCpc, value)) return this;
    return new AdGroupView(this.id, this.campaignId, this.name, this.status, value, this.trackingUrlTemplate, this.biddingStrategyConfiguration, this.keywords, this.textAds, this.templateAds, this.expandedTextAds, this.customParameters);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AdGroupSpec#getTrackingUrlTemplate() trackingUrlTemplate} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for trackingUrlTemplate (can be null)
   * @return A modified copy of the {@code this} object
   */
  public final AdGroupView withTrackingUrlTemplate(@Nullable String value) {
    @Nullable String newValue = value;
    if (Objects.equals(this.trackingUrlTemplate, newValue)) return this;
    return new AdGroupView(this.id, this.campaignId, this.name, this.status, this.maxCpc, newValue, this.biddingStrategyConfiguration, this.keywords, this.textAds, this.templateAds, this.expandedTextAds, this.customParameters);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AdGroupSpec#getTrackingUrlTemplate() trackingUrlTemplate} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for trackingUrlTemplate
   * @return A modified copy of {@code this} object
   */
  public final AdGroupView withTrackingUrlTemplate(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.trackingUrlTemplate, value)) return this;
    return new AdGroupView(this.id, this.campaignId, this.name, this.status, this.maxCpc, value, this.biddingStrategyConfiguration, this.keywords, this.textAds, this.templateAds, this.expandedTextAds, this.customParameters);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AdGroupSpec#getBiddingStrategy() biddingStrategyConfiguration} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for biddingStrategyConfiguration (can be null)
   * @return A modified copy of the {@code this} object
   */
  public final AdGroupView withBiddingStrategyConfiguration(@Nullable BiddingStrategyConfigurationView value) {
    @Nullable BiddingStrategyConfigurationView newValue = value;
    // This compares identity, not equals, so an equal but distinct configuration still produces a
    // new instance.
    if (this.biddingStrategyConfiguration == newValue) return this;
    return new AdGroupView(this.id, this.campaignId, this.name, this.status, this.maxCpc, this.trackingUrlTemplate, newValue, this.keywords, this.textAds, this.templateAds, this.expandedTextAds, this.customParameters);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AdGroupSpec#getBiddingStrategy() biddingStrategyConfiguration} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for biddingStrategyConfiguration
   * @return A modified copy of {@code this} object
   */
  public final AdGroupView withBiddingStrategyConfiguration(Optional<BiddingStrategyConfigurationView> optional) {
    @Nullable BiddingStrategyConfigurationView value = optional.orElse(null);
    // Same identity rule. An empty Optional clears the configuration, and repeating it on an
    // instance without one returns this.
    if (this.biddingStrategyConfiguration == value) return this;
    return new AdGroupView(this.id, this.campaignId, this.name, this.status, this.maxCpc, this.trackingUrlTemplate, value, this.keywords, this.textAds, this.templateAds, this.expandedTextAds, this.customParameters);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link AdGroupSpec#getKeywords() keywords}.
   * If the parameter is an array, it must not contain null.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final AdGroupView withKeywords(KeywordView2... elements) {
    // There is no identity shortcut here, so every call makes a new instance, even with the same
    // elements. A null element throws NullPointerException with message "element". A null array
    // throws from Arrays.asList. An empty array yields the shared empty list.
    List<KeywordView2> newValue = immutableCopy(false, copyOf(Arrays.asList(elements), true, false));
    return new AdGroupView(this.id, this.campaignId, this.name, this.status, this.maxCpc, this.trackingUrlTemplate, this.biddingStrategyConfiguration, newValue, this.textAds, this.templateAds, this.expandedTextAds, this.customParameters);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link AdGroupSpec#getKeywords() keywords}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * If the parameter is an array, it must not contain null.
   * @param elements An iterable of keywords elements to set
   * @return A modified copy of {@code this} object
   */
  public final AdGroupView withKeywords(Iterable<? extends KeywordView2> elements) {
    // Only the exact list this instance already holds short-circuits, so passing back
    // getKeywords() returns this. An equal list from anywhere else is copied.
    if (this.keywords == elements) return this;
    // copyOf has already produced a fresh, null-checked list, so immutableCopy(false, ...) wraps
    // it without a second copy.
    List<KeywordView2> newValue = immutableCopy(false, copyOf(elements, true, false));
    return new AdGroupView(this.id, this.campaignId, this.name, this.status, this.maxCpc, this.trackingUrlTemplate, this.biddingStrategyConfiguration, newValue, this.textAds, this.templateAds, this.expandedTextAds, this.customParameters);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link AdGroupSpec#getPlacements() textAds}.
   * If the parameter is an array, it must not contain null.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final AdGroupView withTextAds(TextAdView2... elements) {
    // Same rules as the keywords varargs variant: always a new instance, and null elements are
    // rejected.
    List<TextAdView2> newValue = immutableCopy(false, copyOf(Arrays.asList(elements), true, false));
    return new AdGroupView(this.id, this.campaignId, this.name, this.status, this.maxCpc, this.trackingUrlTemplate, this.biddingStrategyConfiguration, this.keywords, newValue, this.templateAds, this.expandedTextAds, this.customParameters);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link AdGroupSpec#getPlacements() textAds}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * If the parameter is an array, it must not contain null.
   * @param elements An iterable of textAds elements to set
   * @return A modified copy of {@code this} object
   */
  public final AdGroupView withTextAds(Iterable<? extends TextAdView2> elements) {
    // Identity shortcut against the held textAds list only, as in withKeywords(Iterable).
    if (this.textAds == elements) return this;
    List<TextAdView2> newValue = immutableCopy(false, copyOf(elements, true, false));
    return new AdGroupView(this.id, this.campaignId, this.name, this.status, this.maxCpc, this.trackingUrlTemplate, this.biddingStrategyConfiguration, this.keywords, newValue, this.templateAds, this.expandedTextAds, this.customParameters);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link AdGroupSpec#getLabels() templateAds}.
   * If the parameter is an array, it must not contain null.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final AdGroupView withTemplateAds(TemplateAdView... elements) {
    // Same rules as the keywords varargs variant.
    List<TemplateAdView> newValue = immutableCopy(false, copyOf(Arrays.asList(elements), true, false));
    return new AdGroupView(this.id, this.campaignId, this.name, this.status, this.maxCpc, this.trackingUrlTemplate, this.biddingStrategyConfiguration, this.keywords, this.textAds, newValue, this.expandedTextAds, this.customParameters);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link AdGroupSpec#getLabels() templateAds}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * If the parameter is an array, it must not contain null.
   * @param elements An iterable of templateAds elements to set
   * @return A modified copy of {@code this} object
   */
  public final AdGroupView withTemplateAds(Iterable<? extends TemplateAdView> elements) {
    // Identity shortcut against the held templateAds list only.
    if (this.templateAds == elements) return this;
    List<TemplateAdView> newValue = immutableCopy(false, copyOf(elements, true, false));
    return new AdGroupView(this.id, this.campaignId, this.name, this.status, this.maxCpc, this.trackingUrlTemplate, this.biddingStrategyConfiguration, this.keywords, this.textAds, newValue, this.expandedTextAds, this.customParameters);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link AdGroupSpec#getAdExtensions() expandedTextAds}.
   * If the parameter is an array, it must not contain null.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final AdGroupView withExpandedTextAds(ExpandedTextAdView2... elements) {
    // Same rules as the keywords varargs variant.
    List<ExpandedTextAdView2> newValue = immutableCopy(false, copyOf(Arrays.asList(elements), true, false));
    return new AdGroupView(this.id, this.campaignId, this.name, this.status, this.maxCpc, this.trackingUrlTemplate, this.biddingStrategyConfiguration, this.keywords, this.textAds, this.templateAds, newValue, this.customParameters);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link AdGroupSpec#getAdExtensions() expandedTextAds}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * If the parameter is an array, it must not contain null.
   * @param elements An iterable of expandedTextAds elements to set
   * @return A modified copy of {@code this} object
   */
  public final AdGroupView withExpandedTextAds(Iterable<? extends ExpandedTextAdView2> elements) {
    // Identity shortcut against the held expandedTextAds list only.
    if (this.expandedTextAds == elements) return this;
    List<ExpandedTextAdView2> newValue = immutableCopy(false, copyOf(elements, true, false));
    return new AdGroupView(this.id, this.campaignId, this.name, this.status, this.maxCpc, this.trackingUrlTemplate, this.biddingStrategyConfiguration, this.keywords, this.textAds, this.templateAds, newValue, this.customParameters);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AdGroupSpec#getUrlParams() customParameters} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for customParameters
   * @return A modified copy of the {@code this} object
   */
  public final AdGroupView withCustomParameters(CustomParameterViewList value) {
    // The identity check runs first. customParameters is never null, so a null argument always
    // reaches requireNonNull and throws.
    if (this.customParameters == value) return this;
    CustomParameterViewList newValue = Objects.requireNonNull(value, "customParameters");
    return new AdGroupView(this.id, this.campaignId, this.name, this.status, this.maxCpc, this.trackingUrlTemplate, this.biddingStrategyConfiguration, this.keywords, this.textAds, this.templateAds, this.expandedTextAds, newValue);
  }

  /**
   * This instance is equal to all instances of {@code AdGroupView} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof AdGroupView
        && equalTo((AdGroupView) another);
  }

  /**
   * All twelve attributes take part. Lists compare element by element and in order. The cached
   * derived values are left out, so a cached and an uncached instance can still be equal.
   */
  private boolean equalTo(AdGroupView another) {
    return Objects.equals(id, another.id)
        && Objects.equals(campaignId, another.campaignId)
        && Objects.equals(name, another.name)
        && Objects.equals(status, another.status)
        && Objects.equals(maxCpc, another.maxCpc)
        && Objects.equals(trackingUrlTemplate, another.trackingUrlTemplate)
        && Objects.equals(biddingStrategyConfiguration, another.biddingStrategyConfiguration)
        && keywords.equals(another.keywords)
        && textAds.equals(another.textAds)
        && templateAds.equals(another.templateAds)
        && expandedTextAds.equals(another.expandedTextAds)
        && customParameters.equals(another.customParameters);
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code campaignId}, {@code name}, {@code status}, {@code maxCpc}, {@code trackingUrlTemplate}, {@code biddingStrategyConfiguration}, {@code keywords}, {@code textAds}, {@code templateAds}, {@code expandedTextAds}, {@code customParameters}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Seed 31 and multiplier 17; int overflow wraps silently. Example: with id null the first step
    // gives 31 * 17 + 0 = 527, and with id 5L it gives 527 + 5 = 532. Mix in only attributes that
    // equalTo compares, so equal instances keep equal hashes.
    int h = 31;
    h = h * 17 + Objects.hashCode(id);
    h = h * 17 + Objects.hashCode(campaignId);
    h = h * 17 + Objects.hashCode(name);
    h = h * 17 + Objects.hashCode(status);
    h = h * 17 + Objects.hashCode(maxCpc);
    h = h * 17 + Objects.hashCode(trackingUrlTemplate);
    h = h * 17 + Objects.hashCode(biddingStrategyConfiguration);
    h = h * 17 + keywords.hashCode();
    h = h * 17 + textAds.hashCode();
    h = h * 17 + templateAds.hashCode();
    h = h * 17 + expandedTextAds.hashCode();
    h = h * 17 + customParameters.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code AdGroupView} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // 12 is the length of "AdGroupView{". A longer builder means an attribute was already written
    // and needs a separator first. Null scalar attributes are omitted. Example: id 7 with no other
    // scalars prints "AdGroupView{id=7, keywords=[], ...".
    StringBuilder builder = new StringBuilder("AdGroupView{");
    if (id != null) {
      builder.append("id=").append(id);
    }
    if (campaignId != null) {
      if (builder.length() > 12) builder.append(", ");
      builder.append("campaignId=").append(campaignId);
    }
    if (name != null) {
      if (builder.length() > 12) builder.append(", ");
      builder.append("name=").append(name);
    }
    if (status != null) {
      if (builder.length() > 12) builder.append(", ");
      builder.append("status=").append(status);
    }
    if (maxCpc != null) {
      if (builder.length() > 12) builder.append(", ");
      builder.append("maxCpc=").append(maxCpc);
    }
    if (trackingUrlTemplate != null) {
      if (builder.length() > 12) builder.append(", ");
      builder.append("trackingUrlTemplate=").append(trackingUrlTemplate);
    }
    if (biddingStrategyConfiguration != null) {
      if (builder.length() > 12) builder.append(", ");
      builder.append("biddingStrategyConfiguration=").append(biddingStrategyConfiguration);
    }
    // This is still conditional because every scalar attribute may have been null. From here on
    // each attribute is always printed, so the later separators are unconditional.
    if (builder.length() > 12) builder.append(", ");
    builder.append("keywords=").append(keywords);
    builder.append(", ");
    builder.append("textAds=").append(textAds);
    builder.append(", ");
    builder.append("templateAds=").append(templateAds);
    builder.append(", ");
    builder.append("expandedTextAds=").append(expandedTextAds);
    builder.append(", ");
    builder.append("customParameters=").append(customParameters);
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class AdGroupViewJson
    extends AdGroupSpec {

    /**
     * Mutable holder that Jackson fills through the annotated setters before fromJson runs. Field
     * visibility NONE keeps the fields themselves from being bound. The defaults make an absent
     * property read as empty. customParameters stays null when absent, so the builder's fallback
     * to the spec's default applies.
     */
    Optional<Long> id = Optional.empty();
    Optional<Long> campaignId = Optional.empty();
    Optional<String> name = Optional.empty();
    Optional<EntityStatus> status = Optional.empty();
    Optional<Double> maxCpc = Optional.empty();
    Optional<String> trackingUrlTemplate = Optional.empty();
    Optional<BiddingStrategyConfigurationView> biddingStrategyConfiguration = Optional.empty();
    List<KeywordView2> keywords = Collections.emptyList();
    List<TextAdView2> textAds = Collections.emptyList();
    List<TemplateAdView> templateAds = Collections.emptyList();
    List<ExpandedTextAdView2> expandedTextAds = Collections.emptyList();
    @Nullable CustomParameterViewList customParameters;

    @JsonProperty
    public void setId(Optional<Long> id) {
      this.id = id;
    }

    @JsonProperty
    public void setCampaignId(Optional<Long> campaignId) {
      this.campaignId = campaignId;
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
    public void setMaxCpc(Optional<Double> maxCpc) {
      this.maxCpc = maxCpc;
    }

    @JsonProperty
    public void setTrackingUrlTemplate(Optional<String> trackingUrlTemplate) {
      this.trackingUrlTemplate = trackingUrlTemplate;
    }

    @JsonProperty
    public void setBiddingStrategyConfiguration(Optional<BiddingStrategyConfigurationView> biddingStrategyConfiguration) {
      this.biddingStrategyConfiguration = biddingStrategyConfiguration;
    }

    @JsonProperty
    public void setKeywords(List<KeywordView2> keywords) {
      this.keywords = keywords;
    }

    @JsonProperty
    public void setTextAds(List<TextAdView2> textAds) {
      this.textAds = textAds;
    }

    @JsonProperty
    public void setTemplateAds(List<TemplateAdView> templateAds) {
      this.templateAds = templateAds;
    }

    @JsonProperty
    public void setExpandedTextAds(List<ExpandedTextAdView2> expandedTextAds) {
      this.expandedTextAds = expandedTextAds;
    }

    @JsonProperty
    public void setCustomParameters(CustomParameterViewList customParameters) {
      this.customParameters = customParameters;
    }

    /**
     * Every spec accessor here throws UnsupportedOperationException. fromJson reads the fields
     * directly instead. Passing this holder to AdGroupView.from or Builder.from would throw,
     * because both read through these getters.
     */
    @Override
    public Optional<Long> getId() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Long> getCampaignId() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getName() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<EntityStatus> getStatus() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Double> getCpcBid() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getTrackingUrlTemplate() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<BiddingStrategyConfigurationView> getBiddingStrategy() { throw new UnsupportedOperationException(); }
    @Override
    public List<KeywordView2> getKeywords() { throw new UnsupportedOperationException(); }
    @Override
    public List<TextAdView2> getPlacements() { throw new UnsupportedOperationException(); }
    @Override
    public List<TemplateAdView> getLabels() { throw new UnsupportedOperationException(); }
    @Override
    public List<ExpandedTextAdView2> getAdExtensions() { throw new UnsupportedOperationException(); }
    @Override
    public CustomParameterViewList getUrlParams() { throw new UnsupportedOperationException(); }
    /**
     * The cached derivations throw as well, so nothing derived can be computed from a half-bound
     * holder.
     */
    @Override
    public TrackingUrlTemplate getTrackingTemplate() { throw new UnsupportedOperationException(); }
    @Override
    public AdGroup toAdGroup() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static AdGroupView fromJson(AdGroupViewJson json) {
    // Goes through the builder so JSON input gets the same checks as code. A null inside a JSON
    // array throws NullPointerException, and a missing customParameters falls back to the spec's
    // default. The builder is fresh, so adding the lists makes them exactly the lists' contents.
    AdGroupViewBuilder builder = AdGroupView.builder();
    // A field that its setter left null is skipped, and the builder keeps the attribute unset or
    // empty.
    if (json.id != null) {
      builder.setId(json.id);
    }
    if (json.campaignId != null) {
      builder.setCampaignId(json.campaignId);
    }
    if (json.name != null) {
      builder.setName(json.name);
    }
    if (json.status != null) {
      builder.setStatus(json.status);
    }
    if (json.maxCpc != null) {
      builder.setMaxCpc(json.maxCpc);
    }
    if (json.trackingUrlTemplate != null) {
      builder.setTrackingUrlTemplate(json.trackingUrlTemplate);
    }
    if (json.biddingStrategyConfiguration != null) {
      builder.setBiddingStrategyConfiguration(json.biddingStrategyConfiguration);
    }
    if (json.keywords != null) {
      builder.addAllKeywords(json.keywords);
    }
    if (json.textAds != null) {
      builder.addAllTextAds(json.textAds);
    }
    if (json.templateAds != null) {
      builder.addAllTemplateAds(json.templateAds);
    }
    if (json.expandedTextAds != null) {
      builder.addAllExpandedTextAds(json.expandedTextAds);
    }
    if (json.customParameters != null) {
      builder.setCustomParameters(json.customParameters);
    }
    return builder.build();
  }

  // Bit flags marking which lazily computed values have been cached
  private volatile long initFlags;
  /**
   * One bit per cached value. Any new cached value needs its own unused bit in initFlags.
   */
  private static final long TRACKING_URL_TEMPLATE_VIEW_FLAG = 0x1L;
  /**
   * Written only under the instance lock, and always before its flag bit is set.
   */
  private TrackingUrlTemplate trackingUrlTemplateView;

  @Override
  public TrackingUrlTemplate getTrackingTemplate() {
    // Double-checked locking. The volatile write of initFlags comes after the field assignment and
    // publishes it, so a reader that sees the bit set also sees the cached value. Setting the bit
    // before assigning the field would let other threads read null.
    if ((initFlags & TRACKING_URL_TEMPLATE_VIEW_FLAG) == 0) {
      synchronized (this) {
        if ((initFlags & TRACKING_URL_TEMPLATE_VIEW_FLAG) == 0) {
          // Computed from the spec's default at most once per instance. If it returns null, the
          // NullPointerException leaves the bit clear and the next call tries again. Copies made
          // by the with-methods start with no bits set and compute their own value.
          this.trackingUrlTemplateView = Objects.requireNonNull(super.getTrackingTemplate(), "trackingUrlTemplateView");
          initFlags |= TRACKING_URL_TEMPLATE_VIEW_FLAG;
        }
      }
    }
    return trackingUrlTemplateView;
  }

  /**
   * Second bit. Both caches share initFlags and the instance lock, so one computation blocks the
   * other.
   */
  private static final long ADWORDS_ENTITY_FLAG = 0x2L;
  private AdGroup adWordsEntity;

  @Override
  public AdGroup toAdGroup() {
    if ((initFlags & ADWORDS_ENTITY_FLAG) == 0) {
      synchronized (this) {
        if ((initFlags & ADWORDS_ENTITY_FLAG) == 0) {
          // Same publication order as getTrackingTemplate. Every call returns the same AdGroup
          // object, so a change made to it is seen by later callers.
          this.adWordsEntity = Objects.requireNonNull(super.toAdGroup(), "toAdWordsEntity");
          initFlags |= ADWORDS_ENTITY_FLAG;
        }
      }
    }
    return adWordsEntity;
  }

  /**
   * Construct a new immutable {@code AdGroupView} instance.
   * @param instance The instance to copy
   * @return A copied immutable AdGroupView instance
   */
  public static AdGroupView from(AdGroupSpec instance) {
    // An AdGroupView is already immutable, so it is returned as is rather than copied. Any other
    // spec is read through its getters: absent Optionals stay unset and the lists are copied.
    if (instance instanceof AdGroupView) {
      return (AdGroupView) instance;
    }
    return AdGroupView.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link AdGroupView AdGroupView}.
   * @return A new AdGroupView builder
   */
  public static AdGroupViewBuilder builder() {
    return new AdGroupViewBuilder();
  }

  /**
   * Builds instances of type {@link AdGroupView AdGroupView}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code AdGroupViewBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class AdGroupViewBuilder {
    /**
     * Each build copies the lists, so one builder can keep changing and build again without
     * touching instances already built. It must not be shared across threads.
     */
    private @Nullable Long id;
    private @Nullable Long campaignId;
    private @Nullable String name;
    private @Nullable EntityStatus status;
    private @Nullable Double maxCpc;
    private @Nullable String trackingUrlTemplate;
    private @Nullable BiddingStrategyConfigurationView biddingStrategyConfiguration;
    private List<KeywordView2> keywords = new ArrayList<KeywordView2>();
    private List<TextAdView2> textAds = new ArrayList<TextAdView2>();
    private List<TemplateAdView> templateAds = new ArrayList<TemplateAdView>();
    private List<ExpandedTextAdView2> expandedTextAds = new ArrayList<ExpandedTextAdView2>();
    private @Nullable CustomParameterViewList customParameters;

    private AdGroupViewBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AdGroupSpec} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdGroupViewBuilder from(AdGroupSpec instance) {
      // Merges into the current builder state. Absent Optionals leave existing values untouched,
      // lists are appended rather than replaced, and customParameters is overwritten. A null from
      // getUrlParams throws.
      Objects.requireNonNull(instance, "instance");
      Optional<Long> idOptional = instance.getId();
      if (idOptional.isPresent()) {
        setId(idOptional);
      }
      Optional<Long> campaignIdOptional = instance.getCampaignId();
      if (campaignIdOptional.isPresent()) {
        setCampaignId(campaignIdOptional);
      }
      Optional<String> nameOptional = instance.getName();
      if (nameOptional.isPresent()) {
        setName(nameOptional);
      }
      Optional<EntityStatus> statusOptional = instance.getStatus();
      if (statusOptional.isPresent()) {
        setStatus(statusOptional);
      }
      // The spec's CPC bid is stored as maxCpc.
      Optional<Double> cpcBidOptional = instance.getCpcBid();
      if (cpcBidOptional.isPresent()) {
        setMaxCpc(cpcBidOptional);
      }
      Optional<String> trackingUrlTemplateOptional = instance.getTrackingUrlTemplate();
      if (trackingUrlTemplateOptional.isPresent()) {
        setTrackingUrlTemplate(trackingUrlTemplateOptional);
      }
      Optional<BiddingStrategyConfigurationView> biddingStrategyOptional = instance.getBiddingStrategy();
      if (biddingStrategyOptional.isPresent()) {
        setBiddingStrategyConfiguration(biddingStrategyOptional);
      }
      // Maps spec accessors onto view attributes: getPlacements fills textAds, getLabels fills
      // templateAds and getAdExtensions fills expandedTextAds.
      addAllKeywords(instance.getKeywords());
      addAllTextAds(instance.getPlacements());
      addAllTemplateAds(instance.getLabels());
      addAllExpandedTextAds(instance.getAdExtensions());
      setCustomParameters(instance.getUrlParams());
      return this;
    }

    /**
     * Initializes the value for the {@link AdGroupSpec#getId() id} attribute.
     * @param id The value for id (can be null)
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdGroupViewBuilder setId(@Nullable Long id) {
      this.id = id;
      return this;
    }

    /**
     * Initializes the value for the {@link AdGroupSpec#getId() id} attribute.
     * @param idOptional A value for id
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdGroupViewBuilder setId(Optional<Long> idOptional) {
      // An empty Optional clears a previously set id. A null Optional throws.
      this.id = idOptional.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AdGroupSpec#getCampaignId() campaignId} attribute.
     * @param campaignId The value for campaignId (can be null)
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdGroupViewBuilder setCampaignId(@Nullable Long campaignId) {
      this.campaignId = campaignId;
      return this;
    }

    /**
     * Initializes the value for the {@link AdGroupSpec#getCampaignId() campaignId} attribute.
     * @param campaignIdOptional A value for campaignId
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdGroupViewBuilder setCampaignId(Optional<Long> campaignIdOptional) {
      // Same clearing rule as setId(Optional).
      this.campaignId = campaignIdOptional.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AdGroupSpec#getName() name} attribute.
     * @param name The value for name (can be null)
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdGroupViewBuilder setName(@Nullable String name) {
      this.name = name;
      return this;
    }

    /**
     * Initializes the value for the {@link AdGroupSpec#getName() name} attribute.
     * @param nameOptional A value for name
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdGroupViewBuilder setName(Optional<String> nameOptional) {
      this.name = nameOptional.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AdGroupSpec#getStatus() status} attribute.
     * @param status The value for status (can be null)
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdGroupViewBuilder setStatus(@Nullable EntityStatus status) {
      this.status = status;
      return this;
    }

    /**
     * Initializes the value for the {@link AdGroupSpec#getStatus() status} attribute.
     * @param statusOptional A value for status
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdGroupViewBuilder setStatus(Optional<EntityStatus> statusOptional) {
      this.status = statusOptional.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AdGroupSpec#getCpcBid() maxCpc} attribute.
     * @param maxCpc The value for maxCpc (can be null)
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdGroupViewBuilder setMaxCpc(@Nullable Double maxCpc) {
      this.maxCpc = maxCpc;
      return this;
    }

    /**
     * Initializes the value for the {@link AdGroupSpec#getCpcBid() maxCpc} attribute.
     * @param maxCpcOptional A value for maxCpc
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdGroupViewBuilder setMaxCpc(Optional<Double> maxCpcOptional) {
      this.maxCpc = maxCpcOptional.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AdGroupSpec#getTrackingUrlTemplate() trackingUrlTemplate} attribute.
     * @param trackingUrlTemplate The value for trackingUrlTemplate (can be null)
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdGroupViewBuilder setTrackingUrlTemplate(@Nullable String trackingUrlTemplate) {
      this.trackingUrlTemplate = trackingUrlTemplate;
      return this;
    }

    /**
     * Initializes the value for the {@link AdGroupSpec#getTrackingUrlTemplate() trackingUrlTemplate} attribute.
     * @param trackingUrlTemplateOptional A value for trackingUrlTemplate
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdGroupViewBuilder setTrackingUrlTemplate(Optional<String> trackingUrlTemplateOptional) {
      this.trackingUrlTemplate = trackingUrlTemplateOptional.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AdGroupSpec#getBiddingStrategy() biddingStrategyConfiguration} attribute.
     * @param biddingStrategyConfiguration The value for biddingStrategyConfiguration (can be null)
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdGroupViewBuilder setBiddingStrategyConfiguration(@Nullable BiddingStrategyConfigurationView biddingStrategyConfiguration) {
      this.biddingStrategyConfiguration = biddingStrategyConfiguration;
      return this;
    }

    /**
     * Initializes the value for the {@link AdGroupSpec#getBiddingStrategy() biddingStrategyConfiguration} attribute.
     * @param biddingStrategyConfigurationOptional A value for biddingStrategyConfiguration
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdGroupViewBuilder setBiddingStrategyConfiguration(Optional<BiddingStrategyConfigurationView> biddingStrategyConfigurationOptional) {
      this.biddingStrategyConfiguration = biddingStrategyConfigurationOptional.orElse(null);
      return this;
    }

    /**
     * Adds one element to {@link AdGroupSpec#getKeywords() keywords} list.
     * @param element A keywords element
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdGroupViewBuilder addKeyword(KeywordView2 element) {
      // Null elements are rejected here, which is what keeps the built lists free of null.
      this.keywords.add(Objects.requireNonNull(element, "keywords element"));
      return this;
    }

    /**
     * Adds elements to {@link AdGroupSpec#getKeywords() keywords} list.
     * @param elements An array of keywords elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdGroupViewBuilder addKeywords(KeywordView2... elements) {
      // A null array throws before anything is added. A null element throws after the earlier
      // elements have already been added.
      for (KeywordView2 element : elements) {
        this.keywords.add(Objects.requireNonNull(element, "keywords element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link AdGroupSpec#getKeywords() keywords} list.
     * @param elements An iterable of keywords elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdGroupViewBuilder setKeywords2(Iterable<? extends KeywordView2> elements) {
      // The list is cleared before adding. If an element is null, the list is left holding only
      // the elements before it.
      this.keywords.clear();
      return addAllKeywords(elements);
    }

    /**
     * Adds elements to {@link AdGroupSpec#getKeywords() keywords} list.
     * @param elements An iterable of keywords elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdGroupViewBuilder addAllKeywords(Iterable<? extends KeywordView2> elements) {
      // A null element throws with the earlier elements already appended.
      for (KeywordView2 element : elements) {
        this.keywords.add(Objects.requireNonNull(element, "keywords element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link AdGroupSpec#getPlacements() textAds} list.
     * @param element A textAds element
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdGroupViewBuilder addTextAd(TextAdView2 element) {
      this.textAds.add(Objects.requireNonNull(element, "textAds element"));
      return this;
    }

    /**
     * Adds elements to {@link AdGroupSpec#getPlacements() textAds} list.
     * @param elements An array of textAds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdGroupViewBuilder addTextAds(TextAdView2... elements) {
      for (TextAdView2 element : elements) {
        this.textAds.add(Objects.requireNonNull(element, "textAds element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link AdGroupSpec#getPlacements() textAds} list.
     * @param elements An iterable of textAds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdGroupViewBuilder setTextAds(Iterable<? extends TextAdView2> elements) {
      // Cleared first, so a null element leaves only the preceding elements.
      this.textAds.clear();
      return addAllTextAds(elements);
    }

    /**
     * Adds elements to {@link AdGroupSpec#getPlacements() textAds} list.
     * @param elements An iterable of textAds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdGroupViewBuilder addAllTextAds(Iterable<? extends TextAdView2> elements) {
      for (TextAdView2 element : elements) {
        this.textAds.add(Objects.requireNonNull(element, "textAds element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link AdGroupSpec#getLabels() templateAds} list.
     * @param element A templateAds element
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdGroupViewBuilder addTemplateAd(TemplateAdView element) {
      this.templateAds.add(Objects.requireNonNull(element, "templateAds element"));
      return this;
    }

    /**
     * Adds elements to {@link AdGroupSpec#getLabels() templateAds} list.
     * @param elements An array of templateAds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdGroupViewBuilder addTemplateAds(TemplateAdView... elements) {
      for (TemplateAdView element : elements) {
        this.templateAds.add(Objects.requireNonNull(element, "templateAds element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link AdGroupSpec#getLabels() templateAds} list.
     * @param elements An iterable of templateAds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdGroupViewBuilder setTemplateAds(Iterable<? extends TemplateAdView> elements) {
      // Cleared first, so a null element leaves only the preceding elements.
      this.templateAds.clear();
      return addAllTemplateAds(elements);
    }

    /**
     * Adds elements to {@link AdGroupSpec#getLabels() templateAds} list.
     * @param elements An iterable of templateAds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdGroupViewBuilder addAllTemplateAds(Iterable<? extends TemplateAdView> elements) {
      for (TemplateAdView element : elements) {
        this.templateAds.add(Objects.requireNonNull(element, "templateAds element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link AdGroupSpec#getAdExtensions() expandedTextAds} list.
     * @param element A expandedTextAds element
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdGroupViewBuilder addExpandedTextAd(ExpandedTextAdView2 element) {
      this.expandedTextAds.add(Objects.requireNonNull(element, "expandedTextAds element"));
      return this;
    }

    /**
     * Adds elements to {@link AdGroupSpec#getAdExtensions() expandedTextAds} list.
     * @param elements An array of expandedTextAds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdGroupViewBuilder addExpandedTextAds(ExpandedTextAdView2... elements) {
      for (ExpandedTextAdView2 element : elements) {
        this.expandedTextAds.add(Objects.requireNonNull(element, "expandedTextAds element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link AdGroupSpec#getAdExtensions() expandedTextAds} list.
     * @param elements An iterable of expandedTextAds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdGroupViewBuilder setExpandedTextAds(Iterable<? extends ExpandedTextAdView2> elements) {
      // Cleared first, so a null element leaves only the preceding elements.
      this.expandedTextAds.clear();
      return addAllExpandedTextAds(elements);
    }

    /**
     * Adds elements to {@link AdGroupSpec#getAdExtensions() expandedTextAds} list.
     * @param elements An iterable of expandedTextAds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdGroupViewBuilder addAllExpandedTextAds(Iterable<? extends ExpandedTextAdView2> elements) {
      for (ExpandedTextAdView2 element : elements) {
        this.expandedTextAds.add(Objects.requireNonNull(element, "expandedTextAds element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link AdGroupSpec#getUrlParams() customParameters} attribute.
     * @param customParameters The value for customParameters 
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdGroupViewBuilder setCustomParameters(CustomParameterViewList customParameters) {
      // Null is rejected. Never calling this is the only way to get the spec's default at build
      // time.
      this.customParameters = Objects.requireNonNull(customParameters, "customParameters");
      return this;
    }

    /**
     * Builds a new {@link AdGroupView AdGroupView}.
     * @return An immutable instance of AdGroupView
     */
    public AdGroupView build() throws BuildException {
      // The constructor copies every list, so this builder stays usable afterwards.
      return new AdGroupView(this);
    }
  }

  /**
   * Copies any iterable into a new mutable ArrayList. An empty Collection returns the shared empty
   * list at once; other iterables are walked. skipNulls is checked first, so with both flags true,
   * nulls are dropped rather than rejected. Every caller here passes checkNulls true and skipNulls
   * false, so a null element throws "element".
   */
  private static <T> List<T> copyOf(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    List<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<T>();
    } else {
      list = new ArrayList<T>();
    }
    for (T element : iterable) {
      if (skipNulls && element == null) continue;
      if (checkNulls) Objects.requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * Turns a list into an unmodifiable one. Sizes 0 and 1 always get a new Collections list,
   * detached from the argument. For larger lists, true copies first, so the caller may keep
   * changing its own list, as the builder does. False trims and wraps the argument itself, so the
   * caller must not touch it afterwards, as in the with-methods. Example: a 3-element ArrayList
   * with false is trimmed to capacity 3 and wrapped without copying.
   */
  private static <T> List<T> immutableCopy(boolean checkNulls, List<T> list) {
    switch (list.size()) {
    case 0: return Collections.emptyList();
    case 1:
      return Collections.singletonList(list.get(0));
    default:
      if (checkNulls) return Collections.unmodifiableList(new ArrayList<T>(list));
      if (list instanceof ArrayList<?>) ((ArrayList<?>) list).trimToSize();
    }
    return Collections.unmodifiableList(list);
  }
}
