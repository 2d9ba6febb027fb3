package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable value with six required attributes. No field is ever null: the private constructor is
 * reached only from build, after every setter has checked its argument, and from the with methods,
 * which check the new value first.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class KeywordReportView extends AdStatsRecord {
  private final long id;
  private final String keywordText;
  private final AdsMatchType matchType;
  private final EntityStatus status;
  private final BiddingStrategyConfigurationView biddingStrategyConfiguration;
  private final KeywordPerformanceProperties performanceProperties;

  /**
   * Stores the arguments without checks, so every caller must have rejected nulls before calling.
   */
  private KeywordReportView(long id, String keywordText, AdsMatchType matchType, EntityStatus status,
      BiddingStrategyConfigurationView biddingStrategyConfiguration,
      KeywordPerformanceProperties performanceProperties) {
    this.id = id;
    this.keywordText = keywordText;
    this.matchType = matchType;
    this.status = status;
    this.biddingStrategyConfiguration = biddingStrategyConfiguration;
    this.performanceProperties = performanceProperties;
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @JsonProperty
  @Override
  public long getId() {
    return id;
  }

  /**
   * @return The value of the {@code keywordText} attribute
   */
  @JsonProperty
  @Override
  public String getKeyword() {
    // getKeyword returns the keywordText attribute.
    return keywordText;
  }

  /**
   * @return The value of the {@code matchType} attribute
   */
  @JsonProperty
  @Override
  public AdsMatchType getMatchType() {
    return matchType;
  }

  /**
   * @return The value of the {@code status} attribute
   */
  @JsonProperty
  @Override
  public EntityStatus getPlatform() {
    // getPlatform returns the status attribute.
    return status;
  }

  /**
   * @return The value of the {@code biddingStrategyConfiguration} attribute
   */
  @JsonProperty
  @Override
  public BiddingStrategyConfigurationView getDimensions() {
    // getDimensions returns the biddingStrategyConfiguration attribute.
    return biddingStrategyConfiguration;
  }

  /**
   * @return The value of the {@code performanceProperties} attribute
   */
  @JsonProperty
  @Override
  public KeywordPerformanceProperties getMetrics() {
    // getMetrics returns the performanceProperties attribute.
    return performanceProperties;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AdStatsRecord#getId() id} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final KeywordReportView withId(long value) {
    // The same id returns this rather than a copy, so object identity does not show whether a with
    // call changed anything.
    if (this.id == value) {
      return this;
    }
    return new KeywordReportView(value, this.keywordText, this.matchType, this.status, this.biddingStrategyConfiguration, this.performanceProperties);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AdStatsRecord#getKeyword() keywordText} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for keywordText
   * @return A modified copy of the {@code this} object
   */
  public final KeywordReportView withKeywordText(String value) {
    // equals runs before the null check. A null value is not equal, so it then fails in
    // requireNonNull with the message keywordText. An equal but distinct string returns this.
    if (this.keywordText.equals(value)) {
      return this;
    }
    String newValue = Objects.requireNonNull(value, "keywordText");
    return new KeywordReportView(this.id, newValue, this.matchType, this.status, this.biddingStrategyConfiguration, this.performanceProperties);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AdStatsRecord#getMatchType() matchType} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for matchType
   * @return A modified copy of the {@code this} object
   */
  public final KeywordReportView withMatchType(AdsMatchType value) {
    // This is a reference check only. A value that is equal but is a different object still
    // produces a new copy. The same rule applies to status, biddingStrategyConfiguration and
    // performanceProperties.
    if (this.matchType == value) {
      return this;
    }
    AdsMatchType newValue = Objects.requireNonNull(value, "matchType");
    return new KeywordReportView(this.id, this.keywordText, newValue, this.status, this.biddingStrategyConfiguration, this.performanceProperties);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AdStatsRecord#getPlatform() status} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for status
   * @return A modified copy of the {@code this} object
   */
  public final KeywordReportView withStatus(EntityStatus value) {
    if (this.status == value) {
      return this;
    }
    EntityStatus newValue = Objects.requireNonNull(value, "status");
    return new KeywordReportView(this.id, this.keywordText, this.matchType, newValue, this.biddingStrategyConfiguration, this.performanceProperties);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AdStatsRecord#getDimensions() biddingStrategyConfiguration} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for biddingStrategyConfiguration
   * @return A modified copy of the {@code this} object
   */
  public final KeywordReportView withBiddingStrategyConfiguration(BiddingStrategyConfigurationView value) {
    if (this.biddingStrategyConfiguration == value) {
      return this;
    }
    BiddingStrategyConfigurationView newValue = Objects.requireNonNull(value, "biddingStrategyConfiguration");
    return new KeywordReportView(this.id, this.keywordText, this.matchType, this.status, newValue, this.performanceProperties);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AdStatsRecord#getMetrics() performanceProperties} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for performanceProperties
   * @return A modified copy of the {@code this} object
   */
  public final KeywordReportView withPerformanceProperties(KeywordPerformanceProperties value) {
    if (this.performanceProperties == value) {
      return this;
    }
    KeywordPerformanceProperties newValue = Objects.requireNonNull(value, "performanceProperties");
    return new KeywordReportView(this.id, this.keywordText, this.matchType, this.status, this.biddingStrategyConfiguration, newValue);
  }

  /**
   * This instance is equal to all instances of {@code KeywordReportView} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof KeywordReportView
        && equalTo((KeywordReportView) another);
  }

  private boolean equalTo(KeywordReportView another) {
    // No null guards are needed because every field is non-null by construction. id is compared by
    // value and the others by their own equals.
    return id == another.id
        && keywordText.equals(another.keywordText)
        && matchType.equals(another.matchType)
        && status.equals(another.status)
        && biddingStrategyConfiguration.equals(another.biddingStrategyConfiguration)
        && performanceProperties.equals(another.performanceProperties);
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code keywordText}, {@code matchType}, {@code status}, {@code biddingStrategyConfiguration}, {@code performanceProperties}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Folds each attribute as h * 17 + hash in declaration order, starting from 31, and int
    // overflow wraps. It must use the same attributes as equalTo so that equal values hash alike.
    int h = 31;
    h = h * 17 + Long.hashCode(id);
    h = h * 17 + keywordText.hashCode();
    h = h * 17 + matchType.hashCode();
    h = h * 17 + status.hashCode();
    h = h * 17 + biddingStrategyConfiguration.hashCode();
    h = h * 17 + performanceProperties.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code AdWordsKeywordReportView} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "AdWordsKeywordReportView{"
        + "id=" + id
        + ", keywordText=" + keywordText
        + ", matchType=" + matchType
        + ", status=" + status
        + ", biddingStrategyConfiguration=" + biddingStrategyConfiguration
        + ", performanceProperties=" + performanceProperties
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link AdStatsRecord} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AdWordsKeywordReportView instance
   */
  public static KeywordReportView copyOf(AdStatsRecord instance) {
    // An existing KeywordReportView is returned as is because it cannot change. Any other subtype
    // is read through all six getters, and a KeywordReportViewBean throws
    // UnsupportedOperationException there.
    if (instance instanceof KeywordReportView) {
      return (KeywordReportView) instance;
    }
    return KeywordReportView.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link KeywordReportView KeywordReportView}.
   * <pre>
   * KeywordReportView.builder()
   *    .setId(long) // required {@link AdStatsRecord#getId() id}
   *    .setKeywordText(String) // required {@link AdStatsRecord#getKeyword() keywordText}
   *    .setMatchType(com.hubspot.content.AdsMatchType) // required {@link AdStatsRecord#getMatchType() matchType}
   *    .setStatus(com.hubspot.content.EntityStatus) // required {@link AdStatsRecord#getPlatform() status}
   *    .setBiddingStrategyConfiguration(com.hubspot.content.BiddingStrategyConfigurationView) // required {@link AdStatsRecord#getDimensions() biddingStrategyConfiguration}
   *    .setPerformanceProperties(com.hubspot.content.KeywordPerformanceProperties) // required {@link AdStatsRecord#getMetrics() performanceProperties}
   *    .build();
   * </pre>
   * @return A new KeywordReportView builder
   */
  public static KeywordReportView.Builder builder() {
    return new KeywordReportView.Builder();
  }

  /**
   * Builds instances of type {@link KeywordReportView KeywordReportView}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * One bit per required attribute. A setter clears its bit even when the value is 0 or repeats
     * an earlier one, so presence is tracked apart from the value.
     */
    private static final long ID_BIT = 0x1L;
    private static final long KEYWORD_TEXT_BIT = 0x2L;
    private static final long MATCH_TYPE_BIT = 0x4L;
    private static final long STATUS_BIT = 0x8L;
    private static final long BIDDING_STRATEGY_BIT = 0x10L;
    private static final long PERFORMANCE_PROPERTIES_BIT = 0x20L;
    /**
     * All six bits start set. For example, after only setId and setKeywordText, initBits is 0x3c,
     * and build reports matchType, status, biddingStrategyConfiguration and performanceProperties.
     */
    private long initBits = 0x3fL;

    private long id;
    private @Nullable String keywordText;
    private @Nullable AdsMatchType matchType;
    private @Nullable EntityStatus status;
    private @Nullable BiddingStrategyConfigurationView biddingStrategyConfiguration;
    private @Nullable KeywordPerformanceProperties performanceProperties;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AdStatsRecord} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(AdStatsRecord instance) {
      // Calls every setter, so on success no bit remains. If a getter returns null, a
      // NullPointerException names that attribute, and the attributes set earlier keep their new
      // values.
      Objects.requireNonNull(instance, "instance");
      setId(instance.getId());
      setKeywordText(instance.getKeyword());
      setMatchType(instance.getMatchType());
      setStatus(instance.getPlatform());
      setBiddingStrategyConfiguration(instance.getDimensions());
      setPerformanceProperties(instance.getMetrics());
      return this;
    }

    /**
     * Initializes the value for the {@link AdStatsRecord#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setId(long id) {
      this.id = id;
      initBits &= ~ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AdStatsRecord#getKeyword() keywordText} attribute.
     * @param keywordText The value for keywordText 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setKeywordText(String keywordText) {
      // Rejects null before clearing the bit, so a failed call leaves the attribute counted as
      // missing.
      this.keywordText = Objects.requireNonNull(keywordText, "keywordText");
      initBits &= ~KEYWORD_TEXT_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AdStatsRecord#getMatchType() matchType} attribute.
     * @param matchType The value for matchType 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setMatchType(AdsMatchType matchType) {
      this.matchType = Objects.requireNonNull(matchType, "matchType");
      initBits &= ~MATCH_TYPE_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AdStatsRecord#getPlatform() status} attribute.
     * @param status The value for status 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setStatus(EntityStatus status) {
      this.status = Objects.requireNonNull(status, "status");
      initBits &= ~STATUS_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AdStatsRecord#getDimensions() biddingStrategyConfiguration} attribute.
     * @param biddingStrategyConfiguration The value for biddingStrategyConfiguration 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setBiddingStrategyConfiguration(BiddingStrategyConfigurationView biddingStrategyConfiguration) {
      this.biddingStrategyConfiguration = Objects.requireNonNull(biddingStrategyConfiguration, "biddingStrategyConfiguration");
      initBits &= ~BIDDING_STRATEGY_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AdStatsRecord#getMetrics() performanceProperties} attribute.
     * @param performanceProperties The value for performanceProperties 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setPerformanceProperties(KeywordPerformanceProperties performanceProperties) {
      this.performanceProperties = Objects.requireNonNull(performanceProperties, "performanceProperties");
      initBits &= ~PERFORMANCE_PROPERTIES_BIT;
      return this;
    }

    /**
     * Builds a new {@link KeywordReportView KeywordReportView}.
     * @return An immutable instance of AdWordsKeywordReportView
     * @throws MissingAttributesException if any required attributes are missing
     */
    public KeywordReportView build() throws MissingAttributesException {
      // Checking before construction is what keeps null fields out of every instance.
      checkRequiredAttributes();
      return new KeywordReportView(id, keywordText, matchType, status, biddingStrategyConfiguration, performanceProperties);
    }

    private boolean isIdSet() {
      return (initBits & ID_BIT) == 0;
    }

    private boolean isKeywordTextSet() {
      return (initBits & KEYWORD_TEXT_BIT) == 0;
    }

    private boolean isMatchTypeSet() {
      return (initBits & MATCH_TYPE_BIT) == 0;
    }

    private boolean isStatusSet() {
      return (initBits & STATUS_BIT) == 0;
    }

    private boolean isBiddingStrategySet() {
      return (initBits & BIDDING_STRATEGY_BIT) == 0;
    }

    private boolean isPerformanceSet() {
      return (initBits & PERFORMANCE_PROPERTIES_BIT) == 0;
    }

    private void checkRequiredAttributes() throws MissingAttributesException {
      // Any remaining bit means that setter was never called. Calling a setter twice keeps its bit
      // cleared, and the last value wins.
      if (initBits != 0) {
        throw new MissingAttributesException(formatRequiredAttributesMessage());
      }
    }

    /**
     * Lists the missing names in declaration order, for example [matchType, status].
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isIdSet()) attributes.add("id");
      if (!isKeywordTextSet()) attributes.add("keywordText");
      if (!isMatchTypeSet()) attributes.add("matchType");
      if (!isStatusSet()) attributes.add("status");
      if (!isBiddingStrategySet()) attributes.add("biddingStrategyConfiguration");
      if (!isPerformanceSet()) attributes.add("performanceProperties");
      return "Cannot build AdWordsKeywordReportView, some of required attributes are not set " + attributes;
    }
  }

  /*
   * @deprecated Do not use this bean
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class KeywordReportViewBean extends AdStatsRecord {

    /**
     * Mutable target for JSON binding. Field detection is off, so only the annotated setters bind.
     * Only id has a separate flag, because a long cannot be null; for the other attributes, null
     * means absent.
     */
    long id;
    boolean idSet;
    @Nullable String keywordText;
    @Nullable AdsMatchType matchType;
    @Nullable EntityStatus status;
    @Nullable BiddingStrategyConfigurationView biddingStrategyConfiguration;
    @Nullable KeywordPerformanceProperties performanceProperties;

    @JsonProperty
    public void setId(long id) {
      this.id = id;
      this.idSet = true;
    }

    @JsonProperty
    @JsonAlias("keyword")
    public void setKeywordText(String keywordText) {
      this.keywordText = keywordText;
    }

    @JsonProperty
    public void setMatchType(AdsMatchType matchType) {
      this.matchType = matchType;
    }

    @JsonProperty
    @JsonAlias("platform")
    public void setStatus(EntityStatus status) {
      this.status = status;
    }

    @JsonProperty
    @JsonAlias("dimensions")
    public void setBiddingStrategyConfiguration(BiddingStrategyConfigurationView biddingStrategyConfiguration) {
      this.biddingStrategyConfiguration = biddingStrategyConfiguration;
    }

    @JsonProperty
    @JsonAlias("metrics")
    public void setPerformanceProperties(KeywordPerformanceProperties performanceProperties) {
      this.performanceProperties = performanceProperties;
    }

    /**
     * Every getter throws because the bean only carries values into fromJson.
     */
    @Override
    public long getId() { throw new UnsupportedOperationException(); }

    @Override
    public String getKeyword() { throw new UnsupportedOperationException(); }

    @Override
    public AdsMatchType getMatchType() { throw new UnsupportedOperationException(); }

    @Override
    public EntityStatus getPlatform() { throw new UnsupportedOperationException(); }

    @Override
    public BiddingStrategyConfigurationView getDimensions() { throw new UnsupportedOperationException(); }

    @Override
    public KeywordPerformanceProperties getMetrics() { throw new UnsupportedOperationException(); }
  }

  /*
   * @deprecated Do not use this creator
   */
  @Deprecated
  @JsonCreator
  static KeywordReportView fromJson(KeywordReportViewBean json) {
    // Forwards only the values that are present. A missing property, or one given as JSON null,
    // leaves its bit set, and build throws MissingAttributesException naming it.
    KeywordReportView.Builder builder = KeywordReportView.builder();
    if (json.idSet) {
      builder.setId(json.id);
    }
    if (json.keywordText != null) {
      builder.setKeywordText(json.keywordText);
    }
    if (json.matchType != null) {
      builder.setMatchType(json.matchType);
    }
    if (json.status != null) {
      builder.setStatus(json.status);
    }
    if (json.biddingStrategyConfiguration != null) {
      builder.setBiddingStrategyConfiguration(json.biddingStrategyConfiguration);
    }
    if (json.performanceProperties != null) {
      builder.setPerformanceProperties(json.performanceProperties);
    }
    return builder.build();
  }
}
