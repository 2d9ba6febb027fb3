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
 * Immutable ad group row with five required attributes. Every reference field is non-null after
 * build(), so equalTo and hashCode dereference them without checks.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class AdWordsAdGroupReportView extends ListingStats {
  private final long id;
  private final String name;
  private final EntityStatus status;
  private final BiddingStrategyConfigurationView biddingStrategyConfiguration;
  private final AdGroupPerformanceProperties performanceProperties;

  private AdWordsAdGroupReportView(
      long id,
      String name,
      EntityStatus status,
      BiddingStrategyConfigurationView biddingStrategyConfiguration,
      AdGroupPerformanceProperties performanceProperties) {
    this.id = id;
    this.name = name;
    this.status = status;
    this.biddingStrategyConfiguration = biddingStrategyConfiguration;
    this.performanceProperties = performanceProperties;
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @Override
  @JsonProperty
  public long getId() {
    return id;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @Override
  @JsonProperty
  public String getName() {
    return name;
  }

  /**
   * @return The value of the {@code status} attribute
   */
  @Override
  @JsonProperty
  public EntityStatus getPlatform() {
    return status;
  }

  /**
   * @return The value of the {@code biddingStrategyConfiguration} attribute
   */
  @Override
  @JsonProperty
  public BiddingStrategyConfigurationView getDimensions() {
    return biddingStrategyConfiguration;
  }

  /**
   * @return The value of the {@code performanceProperties} attribute
   */
  @Override
  @JsonProperty
  public AdGroupPerformanceProperties getMetrics() {
    return performanceProperties;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ListingStats#getId() id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final AdWordsAdGroupReportView withId(long value) {
    if (this.id == value) return this;
    return new AdWordsAdGroupReportView(value, this.name, this.status, this.biddingStrategyConfiguration, this.performanceProperties);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ListingStats#getName() name} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final AdWordsAdGroupReportView withName(String value) {
    // Compares by value, so an equal but distinct string returns this. A null argument makes
    // String.equals return false, and requireNonNull then throws naming "name".
    if (this.name.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "name");
    return new AdWordsAdGroupReportView(this.id, newValue, this.status, this.biddingStrategyConfiguration, this.performanceProperties);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ListingStats#getPlatform() status} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for status
   * @return A modified copy of the {@code this} object
   */
  public final AdWordsAdGroupReportView withStatus(EntityStatus value) {
    // Reference check only. A null argument skips the shortcut and throws from requireNonNull.
    if (this.status == value) return this;
    EntityStatus newValue = Objects.requireNonNull(value, "status");
    return new AdWordsAdGroupReportView(this.id, this.name, newValue, this.biddingStrategyConfiguration, this.performanceProperties);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ListingStats#getDimensions() biddingStrategyConfiguration} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for biddingStrategyConfiguration
   * @return A modified copy of the {@code this} object
   */
  public final AdWordsAdGroupReportView withBiddingStrategyConfiguration(BiddingStrategyConfigurationView value) {
    // Reference check only, so an equal but distinct configuration still produces a new copy.
    if (this.biddingStrategyConfiguration == value) return this;
    BiddingStrategyConfigurationView newValue = Objects.requireNonNull(value, "biddingStrategyConfiguration");
    return new AdWordsAdGroupReportView(this.id, this.name, this.status, newValue, this.performanceProperties);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ListingStats#getMetrics() performanceProperties} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for performanceProperties
   * @return A modified copy of the {@code this} object
   */
  public final AdWordsAdGroupReportView withPerformanceProperties(AdGroupPerformanceProperties value) {
    // Reference check only, so an equal but distinct properties object still produces a new copy.
    if (this.performanceProperties == value) return this;
    AdGroupPerformanceProperties newValue = Objects.requireNonNull(value, "performanceProperties");
    return new AdWordsAdGroupReportView(this.id, this.name, this.status, this.biddingStrategyConfiguration, newValue);
  }

  /**
   * This instance is equal to all instances of {@code AdWordsAdGroupReportView} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof AdWordsAdGroupReportView
        && equalTo((AdWordsAdGroupReportView) another);
  }

  private boolean equalTo(AdWordsAdGroupReportView another) {
    // Nested values are compared with their own equals, so equality here is only as deep as
    // theirs.
    return id == another.id
        && name.equals(another.name)
        && status.equals(another.status)
        && biddingStrategyConfiguration.equals(another.biddingStrategyConfiguration)
        && performanceProperties.equals(another.performanceProperties);
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code name}, {@code status}, {@code biddingStrategyConfiguration}, {@code performanceProperties}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Same scheme as the other report views: start at 31, then multiply by 17 and add each
    // attribute's hash. Example: with id = 5 the first step gives 31 * 17 + 5 = 532.
    int h = 31;
    h = h * 17 + Long.hashCode(id);
    h = h * 17 + name.hashCode();
    h = h * 17 + status.hashCode();
    h = h * 17 + biddingStrategyConfiguration.hashCode();
    h = h * 17 + performanceProperties.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code AdWordsAdGroupReportView} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "AdWordsAdGroupReportView{"
        + "id=" + id
        + ", name=" + name
        + ", status=" + status
        + ", biddingStrategyConfiguration=" + biddingStrategyConfiguration
        + ", performanceProperties=" + performanceProperties
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class AdWordsAdGroupReportViewJson extends ListingStats {
    /**
     * Only id is primitive, so only id needs a Set flag. The reference attributes use null to mean
     * "absent from the JSON".
     */
    long id;
    boolean idSet;
    @Nullable String name;
    @Nullable EntityStatus status;
    @Nullable BiddingStrategyConfigurationView biddingStrategyConfiguration;
    @Nullable AdGroupPerformanceProperties performanceProperties;
    @JsonProperty
    public void setId(long id) {
      this.id = id;
      this.idSet = true;
    }
    @JsonProperty
    public void setName(String name) {
      this.name = name;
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
    public void setPerformanceProperties(AdGroupPerformanceProperties performanceProperties) {
      this.performanceProperties = performanceProperties;
    }
    /**
     * These accessors satisfy ListingStats but are never called on this holder.
     */
    @Override
    public long getId() { throw new UnsupportedOperationException(); }
    @Override
    public String getName() { throw new UnsupportedOperationException(); }
    @Override
    public EntityStatus getPlatform() { throw new UnsupportedOperationException(); }
    @Override
    public BiddingStrategyConfigurationView getDimensions() { throw new UnsupportedOperationException(); }
    @Override
    public AdGroupPerformanceProperties getMetrics() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static AdWordsAdGroupReportView fromJson(AdWordsAdGroupReportViewJson json) {
    // An absent field, or a JSON null, leaves its bit set, so build() throws BuildException naming
    // it.
    AdWordsAdGroupReportView.Builder builder = AdWordsAdGroupReportView.builder();
    if (json.idSet) {
      builder.id(json.id);
    }
    if (json.name != null) {
      builder.name(json.name);
    }
    if (json.status != null) {
      builder.status(json.status);
    }
    if (json.biddingStrategyConfiguration != null) {
      builder.biddingStrategyConfiguration(json.biddingStrategyConfiguration);
    }
    if (json.performanceProperties != null) {
      builder.performanceProperties(json.performanceProperties);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ListingStats} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AdWordsAdGroupReportView instance
   */
  public static AdWordsAdGroupReportView from(ListingStats instance) {
    // Instances of this class are returned without copying. Any other ListingStats is copied
    // through its accessors.
    if (instance instanceof AdWordsAdGroupReportView) {
      return (AdWordsAdGroupReportView) instance;
    }
    return AdWordsAdGroupReportView.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link AdWordsAdGroupReportView AdWordsAdGroupReportView}.
   * <pre>
   * AdWordsAdGroupReportView.builder()
   *    .id(long) // required {@link ListingStats#getId() id}
   *    .name(String) // required {@link ListingStats#getName() name}
   *    .status(com.hubspot.content.EntityStatus) // required {@link ListingStats#getPlatform() status}
   *    .biddingStrategyConfiguration(com.hubspot.content.BiddingStrategyConfigurationView) // required {@link ListingStats#getDimensions() biddingStrategyConfiguration}
   *    .performanceProperties(com.hubspot.content.AdGroupPerformanceProperties) // required {@link ListingStats#getMetrics() performanceProperties}
   *    .build();
   * </pre>
   * @return A new AdWordsAdGroupReportView builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link AdWordsAdGroupReportView AdWordsAdGroupReportView}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Five required attributes, so initBits starts at 0x1f with all five bits set and must reach 0
     * before build().
     */
    private static final long ID_BIT = 0x1L;
    private static final long NAME_BIT = 0x2L;
    private static final long STATUS_BIT = 0x4L;
    private static final long BIDDING_STRATEGY_CONFIGURATION_BIT = 0x8L;
    private static final long PERFORMANCE_PROPERTIES_BIT = 0x10L;
    private long initBits = 0x1fL;

    private long id;
    private @Nullable String name;
    private @Nullable EntityStatus status;
    private @Nullable BiddingStrategyConfigurationView biddingStrategyConfiguration;
    private @Nullable AdGroupPerformanceProperties performanceProperties;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ListingStats} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(ListingStats instance) {
      // If any accessor returns null, the matching setter throws NullPointerException naming that
      // attribute. The attributes copied before it stay set in the builder.
      Objects.requireNonNull(instance, "instance");
      id(instance.getId());
      name(instance.getName());
      status(instance.getPlatform());
      biddingStrategyConfiguration(instance.getDimensions());
      performanceProperties(instance.getMetrics());
      return this;
    }

    /**
     * Initializes the value for the {@link ListingStats#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder id(long id) {
      this.id = id;
      initBits &= ~ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ListingStats#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder name(String name) {
      // The null check comes before the bit is cleared, so a rejected value never marks name as
      // set.
      this.name = Objects.requireNonNull(name, "name");
      initBits &= ~NAME_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ListingStats#getPlatform() status} attribute.
     * @param status The value for status 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder status(EntityStatus status) {
      this.status = Objects.requireNonNull(status, "status");
      initBits &= ~STATUS_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ListingStats#getDimensions() biddingStrategyConfiguration} attribute.
     * @param biddingStrategyConfiguration The value for biddingStrategyConfiguration 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder biddingStrategyConfiguration(BiddingStrategyConfigurationView biddingStrategyConfiguration) {
      this.biddingStrategyConfiguration = Objects.requireNonNull(biddingStrategyConfiguration, "biddingStrategyConfiguration");
      initBits &= ~BIDDING_STRATEGY_CONFIGURATION_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ListingStats#getMetrics() performanceProperties} attribute.
     * @param performanceProperties The value for performanceProperties 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder performanceProperties(AdGroupPerformanceProperties performanceProperties) {
      this.performanceProperties = Objects.requireNonNull(performanceProperties, "performanceProperties");
      initBits &= ~PERFORMANCE_PROPERTIES_BIT;
      return this;
    }

    /**
     * Builds a new {@link AdWordsAdGroupReportView AdWordsAdGroupReportView}.
     * @return An immutable instance of AdWordsAdGroupReportView
     * @throws BuildException if some required attributes are not set
     */
    public AdWordsAdGroupReportView build() throws BuildException {
      checkRequiredAttributes();
      return new AdWordsAdGroupReportView(id, name, status, biddingStrategyConfiguration, performanceProperties);
    }

    private boolean isIdSet() {
      return (initBits & ID_BIT) == 0;
    }

    private boolean isNameSet() {
      return (initBits & NAME_BIT) == 0;
    }

    private boolean isStatusSet() {
      return (initBits & STATUS_BIT) == 0;
    }

    private boolean isBiddingStrategyConfigurationSet() {
      return (initBits & BIDDING_STRATEGY_CONFIGURATION_BIT) == 0;
    }

    private boolean isPerformancePropertiesSet() {
      return (initBits & PERFORMANCE_PROPERTIES_BIT) == 0;
    }

    /**
     * Reports every missing attribute at once instead of stopping at the first.
     */
    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // The check order fixes the order in the message. For example, missing name and status gives
      // "[name, status]".
      if (!isIdSet()) attributes.add("id");
      if (!isNameSet()) attributes.add("name");
      if (!isStatusSet()) attributes.add("status");
      if (!isBiddingStrategyConfigurationSet()) attributes.add("biddingStrategyConfiguration");
      if (!isPerformancePropertiesSet()) attributes.add("performanceProperties");
      return "Cannot build AdWordsAdGroupReportView, some of required attributes are not set " + attributes;
    }
  }
}
