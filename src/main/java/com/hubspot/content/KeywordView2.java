package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.ads.adwords.axis.v201607.cm.Keyword;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Final value class holding twelve nullable attributes. Every getter reports a null field as an
 * empty Optional. Instances come only from the Builder, fromView, the with methods or Jackson
 * through fromBuilder. The only state that changes after construction is the toKeyword cache
 * declared further down.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class KeywordView2
    extends KeywordView
{
  private final @Nullable Long id;
  private final @Nullable Long adGroupId;
  private final @Nullable String adGroupName;
  private final @Nullable Long campaignId;
  private final @Nullable EntityStatus status;
  private final @Nullable String keywordText;
  private final @Nullable MatchType matchType;
  private final @Nullable Double maxCpc;
  private final @Nullable Boolean negative;
  private final @Nullable String finalUrl;
  private final @Nullable String finalMobileUrl;
  private final @Nullable BiddingStrategyConfigurationView biddingStrategyConfiguration;

  /**
   * Private, so instances come only from this class and its Builder. Nothing is checked: any field
   * may be null. Arguments are positional, and several share a type (three Longs, four Strings).
   * Swapping two of them in a call still compiles and silently mixes up values.
   */
  private KeywordView2(
      @Nullable Long id,
      @Nullable Long adGroupId,
      @Nullable String adGroupName,
      @Nullable Long campaignId,
      @Nullable EntityStatus status,
      @Nullable String keywordText,
      @Nullable MatchType matchType,
      @Nullable Double maxCpc,
      @Nullable Boolean negative,
      @Nullable String finalUrl,
      @Nullable String finalMobileUrl,
      @Nullable BiddingStrategyConfigurationView biddingStrategyConfiguration) {
    this.id = id;
    this.adGroupId = adGroupId;
    this.adGroupName = adGroupName;
    this.campaignId = campaignId;
    this.status = status;
    this.keywordText = keywordText;
    this.matchType = matchType;
    this.maxCpc = maxCpc;
    this.negative = negative;
    this.finalUrl = finalUrl;
    this.finalMobileUrl = finalMobileUrl;
    this.biddingStrategyConfiguration = biddingStrategyConfiguration;
  }

  /**
   * @return the value of {@code id} attribute
   */
  @JsonProperty
  @Override
  public Optional<Long> getCriterionId() {
    // Each getter wraps its field and never returns null itself. With @JsonProperty and no
    // explicit name, Jackson names the property after the getter, so this one is written as
    // criterionId.
    return Optional.ofNullable(id);
  }

  /**
   * @return the value of {@code adGroupId} attribute
   */
  @JsonProperty
  @Override
  public Optional<Long> getAdGroupId() {
    return Optional.ofNullable(adGroupId);
  }

  /**
   * @return the value of {@code adGroupName} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getDisplayText() {
    // The display text returned here is the adGroupName field.
    return Optional.ofNullable(adGroupName);
  }

  /**
   * @return the value of {@code campaignId} attribute
   */
  @JsonProperty
  @Override
  public Optional<Long> getCampaignId() {
    return Optional.ofNullable(campaignId);
  }

  /**
   * @return the value of {@code status} attribute
   */
  @JsonProperty
  @Override
  public Optional<EntityStatus> getStatus() {
    return Optional.ofNullable(status);
  }

  /**
   * @return the value of {@code keywordText} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getText() {
    // The text returned here is the keywordText field.
    return Optional.ofNullable(keywordText);
  }

  /**
   * @return the value of {@code matchType} attribute
   */
  @JsonProperty
  @Override
  public Optional<MatchType> getMatchType() {
    return Optional.ofNullable(matchType);
  }

  /**
   * @return the value of {@code maxCpc} attribute
   */
  @JsonProperty
  @Override
  public Optional<Double> getCpcBid() {
    // The bid returned here is the maxCpc field.
    return Optional.ofNullable(maxCpc);
  }

  /**
   * @return the value of {@code negative} attribute
   */
  @JsonProperty
  @Override
  public Optional<Boolean> getNegative() {
    return Optional.ofNullable(negative);
  }

  /**
   * @return the value of {@code finalUrl} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getFinalUrl() {
    return Optional.ofNullable(finalUrl);
  }

  /**
   * @return the value of {@code finalMobileUrl} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getFinalMobileUrl() {
    return Optional.ofNullable(finalMobileUrl);
  }

  /**
   * @return the value of {@code biddingStrategyConfiguration} attribute
   */
  @JsonProperty
  @Override
  public Optional<BiddingStrategyConfigurationView> getBiddingStrategy() {
    // Returns the same configuration reference this instance holds.
    return Optional.ofNullable(biddingStrategyConfiguration);
  }

  /**
   * Copy the current immutable object by setting a {@code id} value.
   * A value can be {@code null} to have an absent value.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final KeywordView2 withId(@Nullable Long value) {
    // A new copy keeps every other attribute but not the toKeyword cache, so it converts again on
    // first use.
    if (Objects.equals(this.id, value)) return this;
    return new KeywordView2(
        value,
        this.adGroupId,
        this.adGroupName,
        this.campaignId,
        this.status,
        this.keywordText,
        this.matchType,
        this.maxCpc,
        this.negative,
        this.finalUrl,
        this.finalMobileUrl,
        this.biddingStrategyConfiguration);
  }

  /**
   * Copy the current immutable object by setting a {@code id} value.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for id
   * @return A modified copy of the {@code this} object
   */
  public final KeywordView2 withId(Optional<Long> optional) {
    // An empty Optional clears the attribute. Passing a null Optional instead of an empty one
    // throws NullPointerException from orElse.
    @Nullable Long value = optional.orElse(null);
    if (Objects.equals(this.id, value)) return this;
    return new KeywordView2(
        value,
        this.adGroupId,
        this.adGroupName,
        this.campaignId,
        this.status,
        this.keywordText,
        this.matchType,
        this.maxCpc,
        this.negative,
        this.finalUrl,
        this.finalMobileUrl,
        this.biddingStrategyConfiguration);
  }

  /**
   * Copy the current immutable object by setting a {@code adGroupId} value.
   * A value can be {@code null} to have an absent value.
   * @param value A new value for adGroupId
   * @return A modified copy of the {@code this} object
   */
  public final KeywordView2 withAdGroupId(@Nullable Long value) {
    if (Objects.equals(this.adGroupId, value)) return this;
    return new KeywordView2(
        this.id,
        value,
        this.adGroupName,
        this.campaignId,
        this.status,
        this.keywordText,
        this.matchType,
        this.maxCpc,
        this.negative,
        this.finalUrl,
        this.finalMobileUrl,
        this.biddingStrategyConfiguration);
  }

  /**
   * Copy the current immutable object by setting a {@code adGroupId} value.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for adGroupId
   * @return A modified copy of the {@code this} object
   */
  public final KeywordView2 withAdGroupId(Optional<Long> optional) {
    @Nullable Long value = optional.orElse(null);
    if (Objects.equals(this.adGroupId, value)) return this;
    return new KeywordView2(
        this.id,
        value,
        this.adGroupName,
        this.campaignId,
        this.status,
        this.keywordText,
        this.matchType,
        this.maxCpc,
        this.negative,
        this.finalUrl,
        this.finalMobileUrl,
        this.biddingStrategyConfiguration);
  }

  /**
   * Copy the current immutable object by setting a {@code adGroupName} value.
   * A value can be {@code null} to have an absent value.
   * @param value A new value for adGroupName
   * @return A modified copy of the {@code this} object
   */
  public final KeywordView2 withAdGroupName(@Nullable String value) {
    if (Objects.equals(this.adGroupName, value)) return this;
    return new KeywordView2(
        this.id,
        this.adGroupId,
        value,
        this.campaignId,
        this.status,
        this.keywordText,
        this.matchType,
        this.maxCpc,
        this.negative,
        this.finalUrl,
        this.finalMobileUrl,
        this.biddingStrategyConfiguration);
  }

  /**
   * Copy the current immutable object by setting a {@code adGroupName} value.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for adGroupName
   * @return A modified copy of the {@code this} object
   */
  public final KeywordView2 withAdGroupName(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.adGroupName, value)) return this;
    return new KeywordView2(
        this.id,
        this.adGroupId,
        value,
        this.campaignId,
        this.status,
        this.keywordText,
        this.matchType,
        this.maxCpc,
        this.negative,
        this.finalUrl,
        this.finalMobileUrl,
        this.biddingStrategyConfiguration);
  }

  /**
   * Copy the current immutable object by setting a {@code campaignId} value.
   * A value can be {@code null} to have an absent value.
   * @param value A new value for campaignId
   * @return A modified copy of the {@code this} object
   */
  public final KeywordView2 withCampaignId(@Nullable Long value) {
    if (Objects.equals(this.campaignId, value)) return this;
    return new KeywordView2(
        this.id,
        this.adGroupId,
        this.adGroupName,
        value,
        this.status,
        this.keywordText,
        this.matchType,
        this.maxCpc,
        this.negative,
        this.finalUrl,
        this.finalMobileUrl,
        this.biddingStrategyConfiguration);
  }

  /**
   * Copy the current immutable object by setting a {@code campaignId} value.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for campaignId
   * @return A modified copy of the {@code this} object
   */
  public final KeywordView2 withCampaignId(Optional<Long> optional) {
    @Nullable Long value = optional.orElse(null);
    if (Objects.equals(this.campaignId, value)) return this;
    return new KeywordView2(
        this.id,
        this.adGroupId,
        this.adGroupName,
        value,
        this.status,
        this.keywordText,
        this.matchType,
        this.maxCpc,
        this.negative,
        this.finalUrl,
        this.finalMobileUrl,
        this.biddingStrategyConfiguration);
  }

  /**
   * Copy the current immutable object by setting a {@code status} value.
   * A value can be {@code null} to have an absent value.
   * @param value A new value for status
   * @return A modified copy of the {@code this} object
   */
  public final KeywordView2 withStatus(@Nullable EntityStatus value) {
    if (Objects.equals(this.status, value)) return this;
    return new KeywordView2(
        this.id,
        this.adGroupId,
        this.adGroupName,
        this.campaignId,
        value,
        this.keywordText,
        this.matchType,
        this.maxCpc,
        this.negative,
        this.finalUrl,
        this.finalMobileUrl,
        this.biddingStrategyConfiguration);
  }

  /**
   * Copy the current immutable object by setting a {@code status} value.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for status
   * @return A modified copy of the {@code this} object
   */
  public final KeywordView2 withStatus(Optional<EntityStatus> optional) {
    @Nullable EntityStatus value = optional.orElse(null);
    if (Objects.equals(this.status, value)) return this;
    return new KeywordView2(
        this.id,
        this.adGroupId,
        this.adGroupName,
        this.campaignId,
        value,
        this.keywordText,
        this.matchType,
        this.maxCpc,
        this.negative,
        this.finalUrl,
        this.finalMobileUrl,
        this.biddingStrategyConfiguration);
  }

  /**
   * Copy the current immutable object by setting a {@code keywordText} value.
   * A value can be {@code null} to have an absent value.
   * @param value A new value for keywordText
   * @return A modified copy of the {@code this} object
   */
  public final KeywordView2 withKeywordText(@Nullable String value) {
    if (Objects.equals(this.keywordText, value)) return this;
    return new KeywordView2(
        this.id,
        this.adGroupId,
        this.adGroupName,
        this.campaignId,
        this.status,
        value,
        this.matchType,
        this.maxCpc,
        this.negative,
        this.finalUrl,
        this.finalMobileUrl,
        this.biddingStrategyConfiguration);
  }

  /**
   * Copy the current immutable object by setting a {@code keywordText} value.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for keywordText
   * @return A modified copy of the {@code this} object
   */
  public final KeywordView2 withKeywordText(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.keywordText, value)) return this;
    return new KeywordView2(
        this.id,
        this.adGroupId,
        this.adGroupName,
        this.campaignId,
        this.status,
        value,
        this.matchType,
        this.maxCpc,
        this.negative,
        this.finalUrl,
        this.finalMobileUrl,
        this.biddingStrategyConfiguration);
  }

  /**
   * Copy the current immutable object by setting a {@code matchType} value.
   * A value can be {@code null} to have an absent value.
   * @param value A new value for matchType
   * @return A modified copy of the {@code this} object
   */
  public final KeywordView2 withMatchType(@Nullable MatchType value) {
    if (Objects.equals(this.matchType, value)) return this;
    return new KeywordView2(
        this.id,
        this.adGroupId,
        this.adGroupName,
        this.campaignId,
        this.status,
        this.keywordText,
        value,
        this.maxCpc,
        this.negative,
        this.finalUrl,
        this.finalMobileUrl,
        this.biddingStrategyConfiguration);
  }

  /**
   * Copy the current immutable object by setting a {@code matchType} value.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for matchType
   * @return A modified copy of the {@code this} object
   */
  public final KeywordView2 withMatchType(Optional<MatchType> optional) {
    @Nullable MatchType value = optional.orElse(null);
    if (Objects.equals(this.matchType, value)) return this;
    return new KeywordView2(
        this.id,
        this.adGroupId,
        this.adGroupName,
        this.campaignId,
        this.status,
        this.keywordText,
        value,
        this.maxCpc,
        this.negative,
        this.finalUrl,
        this.finalMobileUrl,
        this.biddingStrategyConfiguration);
  }

  /**
   * Copy the current immutable object by setting a {@code maxCpc} value.
   * A value can be {@code null} to have an absent value.
   * @param value A new value for maxCpc
   * @return A modified copy of the {@code this} object
   */
  public final KeywordView2 withMaxCpc(@Nullable Double value) {
    // Double.equals applies: setting NaN over NaN returns this, while setting -0.0 over 0.0 makes
    // a new copy.
    if (Objects.equals(this.maxCpc, value)) return this;
    return new KeywordView2(
        this.id,
        this.adGroupId,
        this.adGroupName,
        this.campaignId,
        this.status,
        this.keywordText,
        this.matchType,
        value,
        this.negative,
        this.finalUrl,
        this.finalMobileUrl,
        this.biddingStrategyConfiguration);
  }

  /**
   * Copy the current immutable object by setting a {@code maxCpc} value.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for maxCpc
   * @return A modified copy of the {@code this} object
   */
  public final KeywordView2 withMaxCpc(Optional<Double> optional) {
    @Nullable Double value = optional.orElse(null);
    if (Objects.equals(this.maxCpc, value)) return this;
    return new KeywordView2(
        this.id,
        this.adGroupId,
        this.adGroupName,
        this.campaignId,
        this.status,
        this.keywordText,
        this.matchType,
        value,
        this.negative,
        this.finalUrl,
        this.finalMobileUrl,
        this.biddingStrategyConfiguration);
  }

  /**
   * Copy the current immutable object by setting a {@code negative} value.
   * A value can be {@code null} to have an absent value.
   * @param value A new value for negative
   * @return A modified copy of the {@code this} object
   */
  public final KeywordView2 withNegative(@Nullable Boolean value) {
    if (Objects.equals(this.negative, value)) return this;
    return new KeywordView2(
        this.id,
        this.adGroupId,
        this.adGroupName,
        this.campaignId,
        this.status,
        this.keywordText,
        this.matchType,
        this.maxCpc,
        value,
        this.finalUrl,
        this.finalMobileUrl,
        this.biddingStrategyConfiguration);
  }

  /**
   * Copy the current immutable object by setting a {@code negative} value.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for negative
   * @return A modified copy of the {@code this} object
   */
  public final KeywordView2 withNegative(Optional<Boolean> optional) {
    @Nullable Boolean value = optional.orElse(null);
    if (Objects.equals(this.negative, value)) return this;
    return new KeywordView2(
        this.id,
        this.adGroupId,
        this.adGroupName,
        this.campaignId,
        this.status,
        this.keywordText,
        this.matchType,
        this.maxCpc,
        value,
        this.finalUrl,
        this.finalMobileUrl,
        this.biddingStrategyConfiguration);
  }

  /**
   * Copy the current immutable object by setting a {@code finalUrl} value.
   * A value can be {@code null} to have an absent value.
   * @param value A new value for finalUrl
   * @return A modified copy of the {@code this} object
   */
  public final KeywordView2 withFinalUrl(@Nullable String value) {
    if (Objects.equals(this.finalUrl, value)) return this;
    return new KeywordView2(
        this.id,
        this.adGroupId,
        this.adGroupName,
        this.campaignId,
        this.status,
        this.keywordText,
        this.matchType,
        this.maxCpc,
        this.negative,
        value,
        this.finalMobileUrl,
        this.biddingStrategyConfiguration);
  }

  /**
   * Copy the current immutable object by setting a {@code finalUrl} value.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for finalUrl
   * @return A modified copy of the {@code this} object
   */
  public final KeywordView2 withFinalUrl(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.finalUrl, value)) return this;
    return new KeywordView2(
        this.id,
        this.adGroupId,
        this.adGroupName,
        this.campaignId,
        this.status,
        this.keywordText,
        this.matchType,
        this.maxCpc,
        this.negative,
        value,
        this.finalMobileUrl,
        this.biddingStrategyConfiguration);
  }

  /**
   * Copy the current immutable object by setting a {@code finalMobileUrl} value.
   * A value can be {@code null} to have an absent value.
   * @param value A new value for finalMobileUrl
   * @return A modified copy of the {@code this} object
   */
  public final KeywordView2 withFinalMobileUrl(@Nullable String value) {
    if (Objects.equals(this.finalMobileUrl, value)) return this;
    return new KeywordView2(
        this.id,
        this.adGroupId,
        this.adGroupName,
        this.campaignId,
        this.status,
        this.keywordText,
        this.matchType,
        this.maxCpc,
        this.negative,
        this.finalUrl,
        value,
        this.biddingStrategyConfiguration);
  }

  /**
   * Copy the current immutable object by setting a {@code finalMobileUrl} value.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for finalMobileUrl
   * @return A modified copy of the {@code this} object
   */
  public final KeywordView2 withFinalMobileUrl(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.finalMobileUrl, value)) return this;
    return new KeywordView2(
        this.id,
        this.adGroupId,
        this.adGroupName,
        this.campaignId,
        this.status,
        this.keywordText,
        this.matchType,
        this.maxCpc,
        this.negative,
        this.finalUrl,
        value,
        this.biddingStrategyConfiguration);
  }

  /**
   * Copy the current immutable object by setting a {@code biddingStrategyConfiguration} value.
   * A value can be {@code null} to have an absent value.
   * @param value A new value for biddingStrategyConfiguration
   * @return A modified copy of the {@code this} object
   */
  public final KeywordView2 withBiddingStrategyConfiguration(@Nullable BiddingStrategyConfigurationView value) {
    // Compared by reference, not equals. An equal but distinct configuration still produces a new
    // copy, and that copy compares equal to this one.
    if (this.biddingStrategyConfiguration == value) return this;
    return new KeywordView2(
        this.id,
        this.adGroupId,
        this.adGroupName,
        this.campaignId,
        this.status,
        this.keywordText,
        this.matchType,
        this.maxCpc,
        this.negative,
        this.finalUrl,
        this.finalMobileUrl,
        value);
  }

  /**
   * Copy the current immutable object by setting a {@code biddingStrategyConfiguration} value.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for biddingStrategyConfiguration
   * @return A modified copy of the {@code this} object
   */
  public final KeywordView2 withBiddingStrategyConfiguration(Optional<BiddingStrategyConfigurationView> optional) {
    @Nullable BiddingStrategyConfigurationView value = optional.orElse(null);
    // Also compared by reference. An empty Optional clears the configuration, and a null Optional
    // argument throws NullPointerException.
    if (this.biddingStrategyConfiguration == value) return this;
    return new KeywordView2(
        this.id,
        this.adGroupId,
        this.adGroupName,
        this.campaignId,
        this.status,
        this.keywordText,
        this.matchType,
        this.maxCpc,
        this.negative,
        this.finalUrl,
        this.finalMobileUrl,
        value);
  }

  /**
   * This instance is equal to all instances of {@code KeywordView2} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    // instanceof is false for null and for every other KeywordView implementation, including
    // JsonBuilder. Such objects are never equal to a KeywordView2, even with the same values.
    return another instanceof KeywordView2
        && sameAs((KeywordView2) another);
  }

  /**
   * Field-by-field comparison of all twelve attributes. The cached Keyword is left out.
   */
  private boolean sameAs(KeywordView2 another) {
    // maxCpc is compared with Double.equals. NaN equals NaN, but 0.0 and -0.0 are not equal.
    // biddingStrategyConfiguration is compared with equals here, while the with methods compare it
    // by reference.
    return Objects.equals(id, another.id)
        && Objects.equals(adGroupId, another.adGroupId)
        && Objects.equals(adGroupName, another.adGroupName)
        && Objects.equals(campaignId, another.campaignId)
        && Objects.equals(status, another.status)
        && Objects.equals(keywordText, another.keywordText)
        && Objects.equals(matchType, another.matchType)
        && Objects.equals(maxCpc, another.maxCpc)
        && Objects.equals(negative, another.negative)
        && Objects.equals(finalUrl, another.finalUrl)
        && Objects.equals(finalMobileUrl, another.finalMobileUrl)
        && Objects.equals(biddingStrategyConfiguration, another.biddingStrategyConfiguration);
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code adGroupId}, {@code adGroupName}, {@code campaignId}, {@code status}, {@code keywordText}, {@code matchType}, {@code maxCpc}, {@code negative}, {@code finalUrl}, {@code finalMobileUrl}, {@code biddingStrategyConfiguration}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Folds the attributes in a fixed order as h * 17 + hash, starting from 31. With one attribute
    // hashing to 5, the first step gives 31 * 17 + 5 = 532. A null attribute adds 0, so with every
    // field null the result is 31 * 17^12 wrapped to 32 bits. Int overflow wraps silently, which
    // is harmless for a hash. Swapping values between two fields generally changes the result.
    // This must cover exactly the fields compared in sameAs, so that equal instances hash alike.
    int h = 31;
    h = h * 17 + Objects.hashCode(id);
    h = h * 17 + Objects.hashCode(adGroupId);
    h = h * 17 + Objects.hashCode(adGroupName);
    h = h * 17 + Objects.hashCode(campaignId);
    h = h * 17 + Objects.hashCode(status);
    h = h * 17 + Objects.hashCode(keywordText);
    h = h * 17 + Objects.hashCode(matchType);
    h = h * 17 + Objects.hashCode(maxCpc);
    h = h * 17 + Objects.hashCode(negative);
    h = h * 17 + Objects.hashCode(finalUrl);
    h = h * 17 + Objects.hashCode(finalMobileUrl);
    h = h * 17 + Objects.hashCode(biddingStrategyConfiguration);
    return h;
  }

  /**
   * Prints the immutable value {@code KeywordView} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // The printed prefix is "KeywordView", not the class name. Only non-null attributes are
    // printed. Each comma check below compares against the length of this prefix plus "{" (12
    // characters). If this text changes, every one of those checks must change with it.
    StringBuilder builder = new StringBuilder("KeywordView");
    builder.append("{");
    // id is printed first, so it never needs a separator.
    if (id != null) {
      builder.append("id=").append(id);
    }
    if (adGroupId != null) {
      // A length above 12 means an earlier attribute was already appended. If id is null and
      // adGroupId is 7, no leading comma is written: "KeywordView{adGroupId=7}". With adGroupId 7
      // and campaignId 3 the output is "KeywordView{adGroupId=7, campaignId=3}". With every field
      // null it is "KeywordView{}".
      if (builder.length() > "KeywordView{".length()) builder.append(", ");
      builder.append("adGroupId=").append(adGroupId);
    }
    if (adGroupName != null) {
      if (builder.length() > "KeywordView{".length()) builder.append(", ");
      builder.append("adGroupName=").append(adGroupName);
    }
    if (campaignId != null) {
      if (builder.length() > "KeywordView{".length()) builder.append(", ");
      builder.append("campaignId=").append(campaignId);
    }
    if (status != null) {
      if (builder.length() > "KeywordView{".length()) builder.append(", ");
      builder.append("status=").append(status);
    }
    if (keywordText != null) {
      if (builder.length() > "KeywordView{".length()) builder.append(", ");
      builder.append("keywordText=").append(keywordText);
    }
    if (matchType != null) {
      if (builder.length() > "KeywordView{".length()) builder.append(", ");
      builder.append("matchType=").append(matchType);
    }
    if (maxCpc != null) {
      if (builder.length() > "KeywordView{".length()) builder.append(", ");
      builder.append("maxCpc=").append(maxCpc);
    }
    if (negative != null) {
      if (builder.length() > "KeywordView{".length()) builder.append(", ");
      builder.append("negative=").append(negative);
    }
    if (finalUrl != null) {
      if (builder.length() > "KeywordView{".length()) builder.append(", ");
      builder.append("finalUrl=").append(finalUrl);
    }
    if (finalMobileUrl != null) {
      if (builder.length() > "KeywordView{".length()) builder.append(", ");
      builder.append("finalMobileUrl=").append(finalMobileUrl);
    }
    if (biddingStrategyConfiguration != null) {
      if (builder.length() > "KeywordView{".length()) builder.append(", ");
      // The configuration is printed through its own toString.
      builder.append("biddingStrategyConfiguration=").append(biddingStrategyConfiguration);
    }
    return builder.append("}").toString();
  }

  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonBuilder
      extends KeywordView {
    /**
     * Every field starts empty, so a property missing from the input ends as an absent attribute.
     */
    Optional<Long> id = Optional.empty();
    Optional<Long> adGroupId = Optional.empty();
    Optional<String> adGroupName = Optional.empty();
    Optional<Long> campaignId = Optional.empty();
    Optional<EntityStatus> status = Optional.empty();
    Optional<String> keywordText = Optional.empty();
    Optional<MatchType> matchType = Optional.empty();
    Optional<Double> maxCpc = Optional.empty();
    Optional<Boolean> negative = Optional.empty();
    Optional<String> finalUrl = Optional.empty();
    Optional<String> finalMobileUrl = Optional.empty();
    Optional<BiddingStrategyConfigurationView> biddingStrategyConfiguration = Optional.empty();

    /**
     * A null argument is stored as is. fromBuilder then skips the field and leaves the attribute
     * absent.
     */
    @JsonProperty
    public void setId(Optional<Long> id) {
      this.id = id;
    }

    @JsonProperty
    public void setAdGroupId(Optional<Long> adGroupId) {
      this.adGroupId = adGroupId;
    }

    @JsonProperty
    public void setAdGroupName(Optional<String> adGroupName) {
      this.adGroupName = adGroupName;
    }

    @JsonProperty
    public void setCampaignId(Optional<Long> campaignId) {
      this.campaignId = campaignId;
    }

    @JsonProperty
    public void setStatus(Optional<EntityStatus> status) {
      this.status = status;
    }

    @JsonProperty
    public void setKeywordText(Optional<String> keywordText) {
      this.keywordText = keywordText;
    }

    @JsonProperty
    public void setMatchType(Optional<MatchType> matchType) {
      this.matchType = matchType;
    }

    @JsonProperty
    public void setMaxCpc(Optional<Double> maxCpc) {
      this.maxCpc = maxCpc;
    }

    @JsonProperty
    public void setNegative(Optional<Boolean> negative) {
      this.negative = negative;
    }

    @JsonProperty
    public void setFinalUrl(Optional<String> finalUrl) {
      this.finalUrl = finalUrl;
    }

    @JsonProperty
    public void setFinalMobileUrl(Optional<String> finalMobileUrl) {
      this.finalMobileUrl = finalMobileUrl;
    }

    @JsonProperty
    public void setBiddingStrategyConfiguration(Optional<BiddingStrategyConfigurationView> biddingStrategyConfiguration) {
      this.biddingStrategyConfiguration = biddingStrategyConfiguration;
    }

    /**
     * Throws because this holder only carries input for fromBuilder and is never read as a view.
     */
    @Override
    public Optional<Long> getCriterionId() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<Long> getAdGroupId() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<String> getDisplayText() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<Long> getCampaignId() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<EntityStatus> getStatus() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<String> getText() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<MatchType> getMatchType() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<Double> getCpcBid() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<Boolean> getNegative() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<String> getFinalUrl() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<String> getFinalMobileUrl() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<BiddingStrategyConfigurationView> getBiddingStrategy() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Keyword toKeyword() {
      // Conversion is likewise unsupported on the holder.
      throw new UnsupportedOperationException();
    }
  }

  /**
   * @param jsonBuilder JSON builder
   * @return immutable instance
   */
  @Deprecated
  @JsonCreator
  static KeywordView2 fromBuilder(JsonBuilder jsonBuilder) {
    // Each field is copied only when it is not null. An empty Optional also becomes null in the
    // builder. A missing property, an explicit null and an empty value therefore all end as the
    // same absent attribute.
    Builder builder = KeywordView2.newBuilder();
    if (jsonBuilder.id != null) {
      builder.setId(jsonBuilder.id);
    }
    if (jsonBuilder.adGroupId != null) {
      builder.setAdGroupId(jsonBuilder.adGroupId);
    }
    if (jsonBuilder.adGroupName != null) {
      builder.setAdGroupName(jsonBuilder.adGroupName);
    }
    if (jsonBuilder.campaignId != null) {
      builder.setCampaignId(jsonBuilder.campaignId);
    }
    if (jsonBuilder.status != null) {
      builder.setStatus(jsonBuilder.status);
    }
    if (jsonBuilder.keywordText != null) {
      builder.setKeywordText(jsonBuilder.keywordText);
    }
    if (jsonBuilder.matchType != null) {
      builder.setMatchType(jsonBuilder.matchType);
    }
    if (jsonBuilder.maxCpc != null) {
      builder.setMaxCpc(jsonBuilder.maxCpc);
    }
    if (jsonBuilder.negative != null) {
      builder.setNegative(jsonBuilder.negative);
    }
    if (jsonBuilder.finalUrl != null) {
      builder.setFinalUrl(jsonBuilder.finalUrl);
    }
    if (jsonBuilder.finalMobileUrl != null) {
      builder.setFinalMobileUrl(jsonBuilder.finalMobileUrl);
    }
    if (jsonBuilder.biddingStrategyConfiguration != null) {
      builder.setBiddingStrategyConfiguration(jsonBuilder.biddingStrategyConfiguration);
    }
    // The result has an empty toKeyword cache. The holder can be discarded after this call.
    return builder.build();
  }

  /**
   * The only bit used in initBits. It marks that adWordsKeyword holds the converted keyword.
   */
  private static final long INITIALIZED_BIT = 0x1L;
  /**
   * Volatile so the unlocked read in toKeyword sees the write made under the lock, along with
   * everything written before it.
   */
  private volatile long initBits;

  /**
   * Not part of equals, hashCode or toString. Two equal instances can differ in whether this cache
   * is filled.
   */
  private Keyword adWordsKeyword;

  /**
   * Converts this view to a Keyword once and caches the result, so later calls return the same
   * Keyword object. The cache belongs to this instance only. A copy made by a with method, the
   * builder or fromView on a different implementation starts with an empty cache and converts
   * again.
   */
  @Override
  public Keyword toKeyword() {
    // The first check runs without the lock, so calls after initialization never synchronize.
    // initBits is volatile and is written only after adWordsKeyword. A thread that sees the bit
    // set therefore also sees the stored keyword.
    if ((initBits & INITIALIZED_BIT) == 0) {
      synchronized (this) {
        // Checked again under the lock. Two threads that both passed the first check convert only
        // once.
        if ((initBits & INITIALIZED_BIT) == 0) {
          // If the inherited conversion returns null, this throws NullPointerException with the
          // message "toAdWordsKeyword". The bit then stays clear, so the next call retries the
          // conversion instead of returning null.
          this.adWordsKeyword = Objects.requireNonNull(super.toKeyword(), "toAdWordsKeyword");
          // This must stay after the assignment above. If the bit were set first, another thread
          // could pass the unlocked check and return a null keyword.
          initBits |= INITIALIZED_BIT;
        }
      }
    }
    return adWordsKeyword;
  }

  /**
   * Creates an immutable copy of a {@link KeywordView} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable KeywordView instance
   */
  public static KeywordView2 fromView(KeywordView instance) {
    // An existing KeywordView2 is returned as the same object, not copied, so its identity and its
    // filled cache are kept.
    if (instance instanceof KeywordView2) {
      return (KeywordView2) instance;
    }
    // Any other implementation is copied through its getters. Each getter must return a non-null
    // Optional, or copyFrom throws NullPointerException when it calls isPresent.
    return KeywordView2.newBuilder()
        .copyFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link KeywordView2 KeywordView}.
   * <pre>
   * KeywordView2.newBuilder()
   *    .setId(Long | Optional&amp;lt;Long&amp;gt;) // optional {@link KeywordView#getCriterionId() criterionId}
   *    .setAdGroupId(Long | Optional&amp;lt;Long&amp;gt;) // optional {@link KeywordView#getAdGroupId() adGroupId}
   *    .setAdGroupName(String | Optional&amp;lt;String&amp;gt;) // optional {@link KeywordView#getDisplayText() adGroupName}
   *    .setCampaignId(Long | Optional&amp;lt;Long&amp;gt;) // optional {@link KeywordView#getCampaignId() campaignId}
   *    .setStatus(EntityStatus | Optional&amp;lt;EntityStatus&amp;gt;) // optional {@link KeywordView#getStatus() status}
   *    .setKeywordText(String | Optional&amp;lt;String&amp;gt;) // optional {@link KeywordView#getText() keywordText}
   *    .setMatchType(MatchType | Optional&amp;lt;MatchType&amp;gt;) // optional {@link KeywordView#getMatchType() matchType}
   *    .setMaxCpc(Double | Optional&amp;lt;Double&amp;gt;) // optional {@link KeywordView#getCpcBid() maxCpc}
   *    .setNegative(Boolean | Optional&amp;lt;Boolean&amp;gt;) // optional {@link KeywordView#getNegative() negative}
   *    .setFinalUrl(String | Optional&amp;lt;String&amp;gt;) // optional {@link KeywordView#getFinalUrl() finalUrl}
   *    .setFinalMobileUrl(String | Optional&amp;lt;String&amp;gt;) // optional {@link KeywordView#getFinalMobileUrl() finalMobileUrl}
   *    .setBiddingStrategyConfiguration(BiddingStrategyConfigurationView | Optional&amp;lt;BiddingStrategyConfigurationView&amp;gt;) // optional {@link KeywordView#getBiddingStrategy() biddingStrategyConfiguration}
   *    .build();
   * </pre>
   * @return A new KeywordView2 builder
   */
  public static KeywordView2.Builder newBuilder() {
    // Each call returns a fresh builder with every attribute null.
    return new KeywordView2.Builder();
  }

  /**
   * Builds instances of type {@link KeywordView2 KeywordView}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Every attribute starts null, and build accepts any combination, including all null.
     */
    private @Nullable Long id;
    private @Nullable Long adGroupId;
    private @Nullable String adGroupName;
    private @Nullable Long campaignId;
    private @Nullable EntityStatus status;
    private @Nullable String keywordText;
    private @Nullable MatchType matchType;
    private @Nullable Double maxCpc;
    private @Nullable Boolean negative;
    private @Nullable String finalUrl;
    private @Nullable String finalMobileUrl;
    private @Nullable BiddingStrategyConfigurationView biddingStrategyConfiguration;

    /**
     * Private, so builders are obtained only through newBuilder.
     */
    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code KeywordView} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder copyFrom(KeywordView instance) {
      // A null instance throws NullPointerException with the message "instance". An absent value
      // skips its setter, so a value set earlier on this builder survives. To clear an attribute,
      // call its setter with null after copyFrom.
      Objects.requireNonNull(instance, "instance");
      // The criterion id of the source is stored as id.
      Optional<Long> idOptional = instance.getCriterionId();
      if (idOptional.isPresent()) {
        setId(idOptional);
      }
      Optional<Long> adGroupIdOptional = instance.getAdGroupId();
      if (adGroupIdOptional.isPresent()) {
        setAdGroupId(adGroupIdOptional);
      }
      // The source's display text is stored as adGroupName.
      Optional<String> adGroupNameOptional = instance.getDisplayText();
      if (adGroupNameOptional.isPresent()) {
        setAdGroupName(adGroupNameOptional);
      }
      Optional<Long> campaignIdOptional = instance.getCampaignId();
      if (campaignIdOptional.isPresent()) {
        setCampaignId(campaignIdOptional);
      }
      Optional<EntityStatus> statusOptional = instance.getStatus();
      if (statusOptional.isPresent()) {
        setStatus(statusOptional);
      }
      // The source's text is stored as keywordText.
      Optional<String> keywordTextOptional = instance.getText();
      if (keywordTextOptional.isPresent()) {
        setKeywordText(keywordTextOptional);
      }
      Optional<MatchType> matchTypeOptional = instance.getMatchType();
      if (matchTypeOptional.isPresent()) {
        setMatchType(matchTypeOptional);
      }
      // The source's bid is stored as maxCpc.
      Optional<Double> maxCpcOptional = instance.getCpcBid();
      if (maxCpcOptional.isPresent()) {
        setMaxCpc(maxCpcOptional);
      }
      Optional<Boolean> negativeOptional = instance.getNegative();
      if (negativeOptional.isPresent()) {
        setNegative(negativeOptional);
      }
      Optional<String> finalUrlOptional = instance.getFinalUrl();
      if (finalUrlOptional.isPresent()) {
        setFinalUrl(finalUrlOptional);
      }
      Optional<String> finalMobileUrlOptional = instance.getFinalMobileUrl();
      if (finalMobileUrlOptional.isPresent()) {
        setFinalMobileUrl(finalMobileUrlOptional);
      }
      // The source's bidding strategy is stored as biddingStrategyConfiguration. The reference is
      // shared, not copied.
      Optional<BiddingStrategyConfigurationView> biddingStrategyOptional = instance.getBiddingStrategy();
      if (biddingStrategyOptional.isPresent()) {
        setBiddingStrategyConfiguration(biddingStrategyOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link KeywordView#getCriterionId() id} attribute.
     * @param id The value for id (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setId(@Nullable Long id) {
      // A later call replaces any earlier value, including one taken from copyFrom. null clears
      // it.
      this.id = id;
      return this;
    }

    /**
     * Initializes the optional value {@link KeywordView#getCriterionId() id} to id.
     * @param id The value for id
     * @return {@code this} builder for use in a chained invocation
     * @see #setId(Long)
     */
    public final Builder setId(Optional<Long> id) {
      // An empty Optional clears an earlier value. A null Optional argument throws
      // NullPointerException.
      this.id = id.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link KeywordView#getAdGroupId() adGroupId} attribute.
     * @param adGroupId The value for adGroupId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setAdGroupId(@Nullable Long adGroupId) {
      this.adGroupId = adGroupId;
      return this;
    }

    /**
     * Initializes the optional value {@link KeywordView#getAdGroupId() adGroupId} to adGroupId.
     * @param adGroupId The value for adGroupId
     * @return {@code this} builder for use in a chained invocation
     * @see #setAdGroupId(Long)
     */
    public final Builder setAdGroupId(Optional<Long> adGroupId) {
      this.adGroupId = adGroupId.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link KeywordView#getDisplayText() adGroupName} attribute.
     * @param adGroupName The value for adGroupName (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setAdGroupName(@Nullable String adGroupName) {
      this.adGroupName = adGroupName;
      return this;
    }

    /**
     * Initializes the optional value {@link KeywordView#getDisplayText() adGroupName} to adGroupName.
     * @param adGroupName The value for adGroupName
     * @return {@code this} builder for use in a chained invocation
     * @see #setAdGroupName(String)
     */
    public final Builder setAdGroupName(Optional<String> adGroupName) {
      this.adGroupName = adGroupName.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link KeywordView#getCampaignId() campaignId} attribute.
     * @param campaignId The value for campaignId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setCampaignId(@Nullable Long campaignId) {
      this.campaignId = campaignId;
      return this;
    }

    /**
     * Initializes the optional value {@link KeywordView#getCampaignId() campaignId} to campaignId.
     * @param campaignId The value for campaignId
     * @return {@code this} builder for use in a chained invocation
     * @see #setCampaignId(Long)
     */
    public final Builder setCampaignId(Optional<Long> campaignId) {
      this.campaignId = campaignId.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link KeywordView#getStatus() status} attribute.
     * @param status The value for status (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setStatus(@Nullable EntityStatus status) {
      this.status = status;
      return this;
    }

    /**
     * Initializes the optional value {@link KeywordView#getStatus() status} to status.
     * @param status The value for status
     * @return {@code this} builder for use in a chained invocation
     * @see #setStatus(EntityStatus)
     */
    public final Builder setStatus(Optional<EntityStatus> status) {
      this.status = status.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link KeywordView#getText() keywordText} attribute.
     * @param keywordText The value for keywordText (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setKeywordText(@Nullable String keywordText) {
      this.keywordText = keywordText;
      return this;
    }

    /**
     * Initializes the optional value {@link KeywordView#getText() keywordText} to keywordText.
     * @param keywordText The value for keywordText
     * @return {@code this} builder for use in a chained invocation
     * @see #setKeywordText(String)
     */
    public final Builder setKeywordText(Optional<String> keywordText) {
      this.keywordText = keywordText.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link KeywordView#getMatchType() matchType} attribute.
     * @param matchType The value for matchType (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setMatchType(@Nullable MatchType matchType) {
      this.matchType = matchType;
      return this;
    }

    /**
     * Initializes the optional value {@link KeywordView#getMatchType() matchType} to matchType.
     * @param matchType The value for matchType
     * @return {@code this} builder for use in a chained invocation
     * @see #setMatchType(MatchType)
     */
    public final Builder setMatchType(Optional<MatchType> matchType) {
      this.matchType = matchType.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link KeywordView#getCpcBid() maxCpc} attribute.
     * @param maxCpc The value for maxCpc (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setMaxCpc(@Nullable Double maxCpc) {
      this.maxCpc = maxCpc;
      return this;
    }

    /**
     * Initializes the optional value {@link KeywordView#getCpcBid() maxCpc} to maxCpc.
     * @param maxCpc The value for maxCpc
     * @return {@code this} builder for use in a chained invocation
     * @see #setMaxCpc(Double)
     */
    public final Builder setMaxCpc(Optional<Double> maxCpc) {
      this.maxCpc = maxCpc.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link KeywordView#getNegative() negative} attribute.
     * @param negative The value for negative (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setNegative(@Nullable Boolean negative) {
      this.negative = negative;
      return this;
    }

    /**
     * Initializes the optional value {@link KeywordView#getNegative() negative} to negative.
     * @param negative The value for negative
     * @return {@code this} builder for use in a chained invocation
     * @see #setNegative(Boolean)
     */
    public final Builder setNegative(Optional<Boolean> negative) {
      this.negative = negative.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link KeywordView#getFinalUrl() finalUrl} attribute.
     * @param finalUrl The value for finalUrl (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setFinalUrl(@Nullable String finalUrl) {
      this.finalUrl = finalUrl;
      return this;
    }

    /**
     * Initializes the optional value {@link KeywordView#getFinalUrl() finalUrl} to finalUrl.
     * @param finalUrl The value for finalUrl
     * @return {@code this} builder for use in a chained invocation
     * @see #setFinalUrl(String)
     */
    public final Builder setFinalUrl(Optional<String> finalUrl) {
      this.finalUrl = finalUrl.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link KeywordView#getFinalMobileUrl() finalMobileUrl} attribute.
     * @param finalMobileUrl The value for finalMobileUrl (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setFinalMobileUrl(@Nullable String finalMobileUrl) {
      this.finalMobileUrl = finalMobileUrl;
      return this;
    }

    /**
     * Initializes the optional value {@link KeywordView#getFinalMobileUrl() finalMobileUrl} to finalMobileUrl.
     * @param finalMobileUrl The value for finalMobileUrl
     * @return {@code this} builder for use in a chained invocation
     * @see #setFinalMobileUrl(String)
     */
    public final Builder setFinalMobileUrl(Optional<String> finalMobileUrl) {
      this.finalMobileUrl = finalMobileUrl.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link KeywordView#getBiddingStrategy() biddingStrategyConfiguration} attribute.
     * @param biddingStrategyConfiguration The value for biddingStrategyConfiguration (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setBiddingStrategyConfiguration(@Nullable BiddingStrategyConfigurationView biddingStrategyConfiguration) {
      this.biddingStrategyConfiguration = biddingStrategyConfiguration;
      return this;
    }

    /**
     * Initializes the optional value {@link KeywordView#getBiddingStrategy() biddingStrategyConfiguration} to biddingStrategyConfiguration.
     * @param biddingStrategyConfiguration The value for biddingStrategyConfiguration
     * @return {@code this} builder for use in a chained invocation
     * @see #setBiddingStrategyConfiguration(BiddingStrategyConfigurationView)
     */
    public final Builder setBiddingStrategyConfiguration(Optional<BiddingStrategyConfigurationView> biddingStrategyConfiguration) {
      // Empty clears the configuration. The value kept is the same reference that was passed in.
      this.biddingStrategyConfiguration = biddingStrategyConfiguration.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link KeywordView2 KeywordView}.
     * @return An immutable instance of KeywordView
     */
    public KeywordView2 build() {
      // Each call builds a new instance from the current field values. The builder can be changed
      // and built again without affecting instances already returned. The configuration object is
      // shared by reference with every instance built from it.
      return new KeywordView2(
          id,
          adGroupId,
          adGroupName,
          campaignId,
          status,
          keywordText,
          matchType,
          maxCpc,
          negative,
          finalUrl,
          finalMobileUrl,
          biddingStrategyConfiguration);
    }
  }
}
