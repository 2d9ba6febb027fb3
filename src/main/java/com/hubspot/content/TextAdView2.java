package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.ads.adwords.axis.v201607.cm.AdGroupAd;
import com.google.api.ads.adwords.axis.v201607.cm.TextAd;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable TextAdModel value. Optional attributes are stored as nullable fields and exposed as
 * Optional. customParameters may be supplied or taken from the TextAdModel default, and
 * configurationIssues is always taken from the default. Both are fixed at construction and are
 * never null afterwards. The AdWords conversions are computed lazily and cached.
 */
@ParametersAreNonnullByDefault
@SuppressWarnings({"all"})
@SuppressFBWarnings()
@Immutable
public final class TextAdView2 extends TextAdModel {
  private final @Nullable String headline;
  private final @Nullable String finalUrl;
  private final @Nullable String trackingUrlTemplate;
  private final @Nullable AdPerformanceProperties performanceProperties;
  private final @Nullable String description1;
  private final @Nullable String description2;
  private final @Nullable Boolean mobile;
  private final CustomParameterViewList customParameters;
  private final @Nullable Long landingPageId;
  // Set only from the TextAdModel default during construction, never by the builder, JSON or with*
  // methods.
  private final Set<TrackingTemplateError> configurationIssues;
  private final @Nullable Long id;
  private final @Nullable EntityStatus status;
  private final @Nullable Long adGroupId;
  private final @Nullable String displayUrl;

  // Initialization stages of a lazily computed attribute
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;

  // Instance field initializers run before this body, so lazyState already holds a fresh LazyState
  // here even though it is declared below the constructors. All plain fields are assigned first,
  // so superclass defaults computed through lazyState can already read them through the getters.
  private TextAdView2(TextAdView2.Builder builder) {
    this.headline = builder.headline;
    this.finalUrl = builder.finalUrl;
    this.trackingUrlTemplate = builder.trackingUrlTemplate;
    this.performanceProperties = builder.performanceProperties;
    this.description1 = builder.description1;
    this.description2 = builder.description2;
    this.mobile = builder.mobile;
    this.landingPageId = builder.landingPageId;
    this.id = builder.id;
    this.status = builder.status;
    this.adGroupId = builder.adGroupId;
    this.displayUrl = builder.displayUrl;
    // A customParameters value from the builder wins. When the builder has none, the getter below
    // falls back to the TextAdModel default and fails with NullPointerException if that default is
    // null.
    if (builder.customParameters != null) {
      lazyState.setCustomParameters(builder.customParameters);
    }
    // customParameters is resolved before configurationIssues. If the configurationIssues default
    // reads getCustomParameters(), it gets this resolved value, because lazyState is still set and
    // the getter routes through it.
    this.customParameters = lazyState.getCustomParameters();
    // configurationIssues is always computed from the superclass default for this instance, after
    // all other attributes are in place.
    this.configurationIssues = lazyState.getConfigurationIssues();
    // Once lazyState is null, both derived getters return the final fields. While it is set, they
    // route through it, which is what lets the defaults see values during construction.
    this.lazyState = null;
  }

  // Used only by the with* copies. customParameters is carried over as given and registered with
  // lazyState so it is not recomputed, while configurationIssues is computed again for the new
  // attribute values. Callers pass a non-null customParameters: either an existing instance's
  // value or one checked by withCustomParameters.
  private TextAdView2(@Nullable String headline, @Nullable String finalUrl, @Nullable String trackingUrlTemplate, @Nullable AdPerformanceProperties performanceProperties, @Nullable String description1, @Nullable String description2, @Nullable Boolean mobile, CustomParameterViewList customParameters, @Nullable Long landingPageId, @Nullable Long id, @Nullable EntityStatus status, @Nullable Long adGroupId, @Nullable String displayUrl) {
    this.headline = headline;
    this.finalUrl = finalUrl;
    this.trackingUrlTemplate = trackingUrlTemplate;
    this.performanceProperties = performanceProperties;
    this.description1 = description1;
    this.description2 = description2;
    this.mobile = mobile;
    this.customParameters = customParameters;
    this.landingPageId = landingPageId;
    this.id = id;
    this.status = status;
    this.adGroupId = adGroupId;
    this.displayUrl = displayUrl;
    this.lazyState.setCustomParameters(this.customParameters);
    this.configurationIssues = this.lazyState.getConfigurationIssues();
    this.lazyState = null;
  }

  // Exists only during construction, because both constructors set it to null at the end. It is
  // transient, so Java serialization never writes it.
  private transient volatile TextAdView2.LazyState lazyState =
      new TextAdView2.LazyState();

  // Per-attribute state for the two derived attributes: 0 means not yet computed, -1 means
  // computing, and 1 means the value is stored. These match the STAGE_ constants above.
  final class LazyState {
    private int customParametersState;
    private CustomParameterViewList customParameters;

    private LazyState() {
    }

    CustomParameterViewList getCustomParameters() {
      // A -1 here means the superclass default for this attribute called back into this getter,
      // directly or through the other derived attribute. Throwing stops unbounded recursion and
      // reports which attributes form the cycle.
      if (customParametersState == -1) {
        throw new BuildException(formatInitCycleMessage());
      }
      if (customParametersState == 0) {
        // The state is set to -1 before calling the superclass so a re-entrant call is detected.
        // If that call throws, the state stays -1, but the exception leaves the constructor and
        // this LazyState is not used again.
        customParametersState = -1;
        // A null default fails construction with a NullPointerException whose message is
        // "customParameters".
        this.customParameters = Objects.requireNonNull(TextAdView2.super.getUrlCustomParameters(), "customParameters");
        customParametersState = 1;
      }
      return this.customParameters;
    }

    /**
     * Marking the state 1 means the superclass default is never consulted for this instance.
     */
    void setCustomParameters(CustomParameterViewList customParameters) {
      this.customParameters = customParameters;
      customParametersState = 1;
    }

    private int configurationIssuesState;
    private Set<TrackingTemplateError> configurationIssues;

    Set<TrackingTemplateError> getConfigurationIssues() {
      if (configurationIssuesState == -1) {
        throw new BuildException(formatInitCycleMessage());
      }
      if (configurationIssuesState == 0) {
        configurationIssuesState = -1;
        // A null default fails construction with a NullPointerException whose message is
        // "configurationIssues".
        this.configurationIssues = Objects.requireNonNull(TextAdView2.super.getUrlSet(), "configurationIssues");
        configurationIssuesState = 1;
      }
      return this.configurationIssues;
    }

    /**
     * Lists every attribute currently at -1. When both are being computed, the message ends
     * "cycle[customParameters, configurationIssues]", with no space before the bracket.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (customParametersState == -1) attributes.add("customParameters");
      if (configurationIssuesState == -1) attributes.add("configurationIssues");
      return "Cannot build TextAdView, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * @return The value of the {@code headline} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getHeadline() {
    return Optional.ofNullable(headline);
  }

  /**
   * @return The value of the {@code finalUrl} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getFinalUrl() {
    return Optional.ofNullable(finalUrl);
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
   * @return The value of the {@code performanceProperties} attribute
   */
  @JsonProperty
  @Override
  public Optional<AdPerformanceProperties> getAdGroupRef() {
    return Optional.ofNullable(performanceProperties);
  }

  /**
   * @return The value of the {@code description1} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getDescription1() {
    return Optional.ofNullable(description1);
  }

  /**
   * @return The value of the {@code description2} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getDescription2() {
    return Optional.ofNullable(description2);
  }

  /**
   * @return The value of the {@code mobile} attribute
   */
  @JsonProperty
  @Override
  public Optional<Boolean> getMobilePreference() {
    return Optional.ofNullable(mobile);
  }

  /**
   * @return The value of the {@code customParameters} attribute
   */
  @JsonProperty
  @Override
  public CustomParameterViewList getUrlCustomParameters() {
    // The volatile field is read once into a local so that the null check and the call see the
    // same value. During construction this returns the lazily resolved value, and afterwards the
    // final field.
    TextAdView2.LazyState lazyState = this.lazyState;
    return lazyState != null ?
        lazyState.getCustomParameters() :
        this.customParameters;
  }

  /**
   * @return The value of the {@code landingPageId} attribute
   */
  @JsonProperty
  @Override
  public Optional<Long> getKey() {
    return Optional.ofNullable(landingPageId);
  }

  /**
   * @return The value of the {@code configurationIssues} attribute
   */
  @JsonProperty
  @Override
  public Set<TrackingTemplateError> getUrlSet() {
    // Same single-read pattern as getCustomParameters.
    TextAdView2.LazyState lazyState = this.lazyState;
    return lazyState != null ?
        lazyState.getConfigurationIssues() :
        this.configurationIssues;
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @JsonProperty
  @Override
  public Optional<Long> getAdGroupId() {
    return Optional.ofNullable(id);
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
   * @return The value of the {@code adGroupId} attribute
   */
  @JsonProperty
  @Override
  public Optional<Long> getCampaignId() {
    return Optional.ofNullable(adGroupId);
  }

  /**
   * @return The value of the {@code displayUrl} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getDisplayUrl() {
    return Optional.ofNullable(displayUrl);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TextAdModel#getHeadline() headline} attribute.
   * An equals check is used to decide whether to create a new instance.
   * @param value A new value for headline (can be {@code null})
   * @return A modified copy of the {@code this} object
   * @see #withHeadline(Optional)
   */
  public final TextAdView2 withHeadline(@Nullable String value) {
    @Nullable String newValue = value;
    // Objects.equals treats two nulls as equal, so clearing an attribute that is already absent
    // returns this instead of a copy. Each real copy recomputes configurationIssues and starts
    // with empty conversion caches.
    if (Objects.equals(this.headline, newValue)) return this;
    return new TextAdView2(newValue, this.finalUrl, this.trackingUrlTemplate, this.performanceProperties, this.description1, this.description2, this.mobile, this.customParameters, this.landingPageId, this.id, this.status, this.adGroupId, this.displayUrl);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link TextAdModel#getHeadline() headline} attribute.
   * An equality check is used on inner value to define whether to create a new instance.
   * @param optional An optional value for headline
   * @return A modified copy of {@code this} object
   * @see #withHeadline(String)
   */
  public final TextAdView2 withHeadline(Optional<String> optional) {
    // An empty Optional maps to null, so withHeadline(Optional.empty()) clears the value, the same
    // as withHeadline((String) null).
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.headline, value)) return this;
    return new TextAdView2(value, this.finalUrl, this.trackingUrlTemplate, this.performanceProperties, this.description1, this.description2, this.mobile, this.customParameters, this.landingPageId, this.id, this.status, this.adGroupId, this.displayUrl);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TextAdModel#getFinalUrl() finalUrl} attribute.
   * An equals check is used to decide whether to create a new instance.
   * @param value A new value for finalUrl (can be {@code null})
   * @return A modified copy of the {@code this} object
   * @see #withFinalUrl(Optional)
   */
  public final TextAdView2 withFinalUrl(@Nullable String value) {
    @Nullable String newValue = value;
    if (Objects.equals(this.finalUrl, newValue)) return this;
    return new TextAdView2(this.headline, newValue, this.trackingUrlTemplate, this.performanceProperties, this.description1, this.description2, this.mobile, this.customParameters, this.landingPageId, this.id, this.status, this.adGroupId, this.displayUrl);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link TextAdModel#getFinalUrl() finalUrl} attribute.
   * An equality check is used on inner value to define whether to create a new instance.
   * @param optional An optional value for finalUrl
   * @return A modified copy of {@code this} object
   * @see #withFinalUrl(String)
   */
  public final TextAdView2 withFinalUrl(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.finalUrl, value)) return this;
    return new TextAdView2(this.headline, value, this.trackingUrlTemplate, this.performanceProperties, this.description1, this.description2, this.mobile, this.customParameters, this.landingPageId, this.id, this.status, this.adGroupId, this.displayUrl);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TextAdModel#getTrackingUrlTemplate() trackingUrlTemplate} attribute.
   * An equals check is used to decide whether to create a new instance.
   * @param value A new value for trackingUrlTemplate (can be {@code null})
   * @return A modified copy of the {@code this} object
   * @see #withTrackingUrlTemplate(Optional)
   */
  public final TextAdView2 withTrackingUrlTemplate(@Nullable String value) {
    @Nullable String newValue = value;
    if (Objects.equals(this.trackingUrlTemplate, newValue)) return this;
    return new TextAdView2(this.headline, this.finalUrl, newValue, this.performanceProperties, this.description1, this.description2, this.mobile, this.customParameters, this.landingPageId, this.id, this.status, this.adGroupId, this.displayUrl);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link TextAdModel#getTrackingUrlTemplate() trackingUrlTemplate} attribute.
   * An equality check is used on inner value to define whether to create a new instance.
   * @param optional An optional value for trackingUrlTemplate
   * @return A modified copy of {@code this} object
   * @see #withTrackingUrlTemplate(String)
   */
  public final TextAdView2 withTrackingUrlTemplate(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.trackingUrlTemplate, value)) return this;
    return new TextAdView2(this.headline, this.finalUrl, value, this.performanceProperties, this.description1, this.description2, this.mobile, this.customParameters, this.landingPageId, this.id, this.status, this.adGroupId, this.displayUrl);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TextAdModel#getPerformanceProperties() performanceProperties} attribute.
   * A reference equality check is used to decide whether to create a new instance.
   * @param value A new value for performanceProperties (can be {@code null})
   * @return A modified copy of the {@code this} object
   * @see #withPerformanceProperties(Optional)
   */
  public final TextAdView2 withPerformanceProperties(@Nullable AdPerformanceProperties value) {
    @Nullable AdPerformanceProperties newValue = value;
    // Reference comparison: an equal but distinct AdPerformanceProperties still produces a new
    // instance.
    if (this.performanceProperties == newValue) return this;
    return new TextAdView2(this.headline, this.finalUrl, this.trackingUrlTemplate, newValue, this.description1, this.description2, this.mobile, this.customParameters, this.landingPageId, this.id, this.status, this.adGroupId, this.displayUrl);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link TextAdModel#getPerformanceProperties() performanceProperties} attribute.
   * A reference equality check is used on inner value to define whether to create a new instance.
   * @param optional An optional value for performanceProperties
   * @return A modified copy of {@code this} object
   * @see #withPerformanceProperties(AdPerformanceProperties)
   */
  public final TextAdView2 withPerformanceProperties(Optional<AdPerformanceProperties> optional) {
    @Nullable AdPerformanceProperties value = optional.orElse(null);
    // Reference comparison on the unwrapped value, as in the nullable overload.
    if (this.performanceProperties == value) return this;
    return new TextAdView2(this.headline, this.finalUrl, this.trackingUrlTemplate, value, this.description1, this.description2, this.mobile, this.customParameters, this.landingPageId, this.id, this.status, this.adGroupId, this.displayUrl);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TextAdModel#getDescription1() description1} attribute.
   * An equals check is used to decide whether to create a new instance.
   * @param value A new value for description1 (can be {@code null})
   * @return A modified copy of the {@code this} object
   * @see #withDescription1(Optional)
   */
  public final TextAdView2 withDescription1(@Nullable String value) {
    @Nullable String newValue = value;
    if (Objects.equals(this.description1, newValue)) return this;
    return new TextAdView2(this.headline, this.finalUrl, this.trackingUrlTemplate, this.performanceProperties, newValue, this.description2, this.mobile, this.customParameters, this.landingPageId, this.id, this.status, this.adGroupId, this.displayUrl);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link TextAdModel#getDescription1() description1} attribute.
   * An equality check is used on inner value to define whether to create a new instance.
   * @param optional An optional value for description1
   * @return A modified copy of {@code this} object
   * @see #withDescription1(String)
   */
  public final TextAdView2 withDescription1(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.description1, value)) return this;
    return new TextAdView2(this.headline, this.finalUrl, this.trackingUrlTemplate, this.performanceProperties, value, this.description2, this.mobile, this.customParameters, this.landingPageId, this.id, this.status, this.adGroupId, this.displayUrl);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TextAdModel#getDescription2() description2} attribute.
   * An equals check is used to decide whether to create a new instance.
   * @param value A new value for description2 (can be {@code null})
   * @return A modified copy of the {@code this} object
   * @see #withDescription2(Optional)
   */
  public final TextAdView2 withDescription2(@Nullable String value) {
    @Nullable String newValue = value;
    if (Objects.equals(this.description2, newValue)) return this;
    return new TextAdView2(this.headline, this.finalUrl, this.trackingUrlTemplate, this.performanceProperties, this.description1, newValue, this.mobile, this.customParameters, this.landingPageId, this.id, this.status, this.adGroupId, this.displayUrl);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link TextAdModel#getDescription2() description2} attribute.
   * An equality check is used on inner value to define whether to create a new instance.
   * @param optional An optional value for description2
   * @return A modified copy of {@code this} object
   * @see #withDescription2(String)
   */
  public final TextAdView2 withDescription2(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.description2, value)) return this;
    return new TextAdView2(this.headline, this.finalUrl, this.trackingUrlTemplate, this.performanceProperties, this.description1, value, this.mobile, this.customParameters, this.landingPageId, this.id, this.status, this.adGroupId, this.displayUrl);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TextAdModel#getMobile() mobile} attribute.
   * An equals check is used to decide whether to create a new instance.
   * @param value A new value for mobile (can be {@code null})
   * @return A modified copy of the {@code this} object
   * @see #withMobile(Optional)
   */
  public final TextAdView2 withMobile(@Nullable Boolean value) {
    @Nullable Boolean newValue = value;
    if (Objects.equals(this.mobile, newValue)) return this;
    return new TextAdView2(this.headline, this.finalUrl, this.trackingUrlTemplate, this.performanceProperties, this.description1, this.description2, newValue, this.customParameters, this.landingPageId, this.id, this.status, this.adGroupId, this.displayUrl);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link TextAdModel#getMobile() mobile} attribute.
   * An equality check is used on inner value to define whether to create a new instance.
   * @param optional An optional value for mobile
   * @return A modified copy of {@code this} object
   * @see #withMobile(Boolean)
   */
  public final TextAdView2 withMobile(Optional<Boolean> optional) {
    @Nullable Boolean value = optional.orElse(null);
    if (Objects.equals(this.mobile, value)) return this;
    return new TextAdView2(this.headline, this.finalUrl, this.trackingUrlTemplate, this.performanceProperties, this.description1, this.description2, value, this.customParameters, this.landingPageId, this.id, this.status, this.adGroupId, this.displayUrl);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TextAdModel#getCustomParameters() customParameters} attribute.
   * A reference equality check is used to decide whether to create a new instance.
   * @param value A new value for customParameters
   * @return A modified copy of the {@code this} object
   */
  public final TextAdView2 withCustomParameters(CustomParameterViewList value) {
    // The reference check runs before the null check. Because customParameters is never null after
    // construction, passing null always reaches requireNonNull and throws NullPointerException,
    // while passing the current list returns this.
    if (this.customParameters == value) return this;
    CustomParameterViewList newValue = Objects.requireNonNull(value, "customParameters");
    return new TextAdView2(this.headline, this.finalUrl, this.trackingUrlTemplate, this.performanceProperties, this.description1, this.description2, this.mobile, newValue, this.landingPageId, this.id, this.status, this.adGroupId, this.displayUrl);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TextAdModel#getLandingPageId() landingPageId} attribute.
   * An equals check is used to decide whether to create a new instance.
   * @param value A new value for landingPageId (can be {@code null})
   * @return A modified copy of the {@code this} object
   * @see #withLandingPageId(Optional)
   */
  public final TextAdView2 withLandingPageId(@Nullable Long value) {
    @Nullable Long newValue = value;
    if (Objects.equals(this.landingPageId, newValue)) return this;
    return new TextAdView2(this.headline, this.finalUrl, this.trackingUrlTemplate, this.performanceProperties, this.description1, this.description2, this.mobile, this.customParameters, newValue, this.id, this.status, this.adGroupId, this.displayUrl);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link TextAdModel#getLandingPageId() landingPageId} attribute.
   * An equality check is used on inner value to define whether to create a new instance.
   * @param optional An optional value for landingPageId
   * @return A modified copy of {@code this} object
   * @see #withLandingPageId(Long)
   */
  public final TextAdView2 withLandingPageId(Optional<Long> optional) {
    @Nullable Long value = optional.orElse(null);
    if (Objects.equals(this.landingPageId, value)) return this;
    return new TextAdView2(this.headline, this.finalUrl, this.trackingUrlTemplate, this.performanceProperties, this.description1, this.description2, this.mobile, this.customParameters, value, this.id, this.status, this.adGroupId, this.displayUrl);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AdVariant#getId() id} attribute.
   * An equals check is used to decide whether to create a new instance.
   * @param value A new value for id (can be {@code null})
   * @return A modified copy of the {@code this} object
   * @see #withId(Optional)
   */
  public final TextAdView2 withId(@Nullable Long value) {
    @Nullable Long newValue = value;
    if (Objects.equals(this.id, newValue)) return this;
    return new TextAdView2(this.headline, this.finalUrl, this.trackingUrlTemplate, this.performanceProperties, this.description1, this.description2, this.mobile, this.customParameters, this.landingPageId, newValue, this.status, this.adGroupId, this.displayUrl);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AdVariant#getId() id} attribute.
   * An equality check is used on inner value to define whether to create a new instance.
   * @param optional An optional value for id
   * @return A modified copy of {@code this} object
   * @see #withId(Long)
   */
  public final TextAdView2 withId(Optional<Long> optional) {
    @Nullable Long value = optional.orElse(null);
    if (Objects.equals(this.id, value)) return this;
    return new TextAdView2(this.headline, this.finalUrl, this.trackingUrlTemplate, this.performanceProperties, this.description1, this.description2, this.mobile, this.customParameters, this.landingPageId, value, this.status, this.adGroupId, this.displayUrl);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AdVariant#getStatus() status} attribute.
   * An equals check is used to decide whether to create a new instance.
   * @param value A new value for status (can be {@code null})
   * @return A modified copy of the {@code this} object
   * @see #withStatus(Optional)
   */
  public final TextAdView2 withStatus(@Nullable EntityStatus value) {
    @Nullable EntityStatus newValue = value;
    if (Objects.equals(this.status, newValue)) return this;
    return new TextAdView2(this.headline, this.finalUrl, this.trackingUrlTemplate, this.performanceProperties, this.description1, this.description2, this.mobile, this.customParameters, this.landingPageId, this.id, newValue, this.adGroupId, this.displayUrl);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AdVariant#getStatus() status} attribute.
   * An equality check is used on inner value to define whether to create a new instance.
   * @param optional An optional value for status
   * @return A modified copy of {@code this} object
   * @see #withStatus(EntityStatus)
   */
  public final TextAdView2 withStatus(Optional<EntityStatus> optional) {
    @Nullable EntityStatus value = optional.orElse(null);
    if (Objects.equals(this.status, value)) return this;
    return new TextAdView2(this.headline, this.finalUrl, this.trackingUrlTemplate, this.performanceProperties, this.description1, this.description2, this.mobile, this.customParameters, this.landingPageId, this.id, value, this.adGroupId, this.displayUrl);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AdVariant#getAdGroupId() adGroupId} attribute.
   * An equals check is used to decide whether to create a new instance.
   * @param value A new value for adGroupId (can be {@code null})
   * @return A modified copy of the {@code this} object
   * @see #withAdGroupId(Optional)
   */
  public final TextAdView2 withAdGroupId(@Nullable Long value) {
    @Nullable Long newValue = value;
    if (Objects.equals(this.adGroupId, newValue)) return this;
    return new TextAdView2(this.headline, this.finalUrl, this.trackingUrlTemplate, this.performanceProperties, this.description1, this.description2, this.mobile, this.customParameters, this.landingPageId, this.id, this.status, newValue, this.displayUrl);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AdVariant#getAdGroupId() adGroupId} attribute.
   * An equality check is used on inner value to define whether to create a new instance.
   * @param optional An optional value for adGroupId
   * @return A modified copy of {@code this} object
   * @see #withAdGroupId(Long)
   */
  public final TextAdView2 withAdGroupId(Optional<Long> optional) {
    @Nullable Long value = optional.orElse(null);
    if (Objects.equals(this.adGroupId, value)) return this;
    return new TextAdView2(this.headline, this.finalUrl, this.trackingUrlTemplate, this.performanceProperties, this.description1, this.description2, this.mobile, this.customParameters, this.landingPageId, this.id, this.status, value, this.displayUrl);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AdVariant#getDisplayUrl() displayUrl} attribute.
   * An equals check is used to decide whether to create a new instance.
   * @param value A new value for displayUrl (can be {@code null})
   * @return A modified copy of the {@code this} object
   * @see #withDisplayUrl(Optional)
   */
  public final TextAdView2 withDisplayUrl(@Nullable String value) {
    @Nullable String newValue = value;
    if (Objects.equals(this.displayUrl, newValue)) return this;
    return new TextAdView2(this.headline, this.finalUrl, this.trackingUrlTemplate, this.performanceProperties, this.description1, this.description2, this.mobile, this.customParameters, this.landingPageId, this.id, this.status, this.adGroupId, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AdVariant#getDisplayUrl() displayUrl} attribute.
   * An equality check is used on inner value to define whether to create a new instance.
   * @param optional An optional value for displayUrl
   * @return A modified copy of {@code this} object
   * @see #withDisplayUrl(String)
   */
  public final TextAdView2 withDisplayUrl(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.displayUrl, value)) return this;
    return new TextAdView2(this.headline, this.finalUrl, this.trackingUrlTemplate, this.performanceProperties, this.description1, this.description2, this.mobile, this.customParameters, this.landingPageId, this.id, this.status, this.adGroupId, value);
  }

  /**
   * This instance is equal to all instances of {@code TextAdView2} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    // Only TextAdView2 instances can be equal, so another TextAdModel with the same values, or
    // null, gives false.
    return another instanceof TextAdView2
        && equalTo((TextAdView2) another);
  }

  // configurationIssues takes part in equality even though it is derived. customParameters and
  // configurationIssues are compared with equals directly because the constructors never leave
  // them null. The cached AdWords objects are not compared.
  private boolean equalTo(TextAdView2 another) {
    return Objects.equals(headline, another.headline)
        && Objects.equals(finalUrl, another.finalUrl)
        && Objects.equals(trackingUrlTemplate, another.trackingUrlTemplate)
        && Objects.equals(performanceProperties, another.performanceProperties)
        && Objects.equals(description1, another.description1)
        && Objects.equals(description2, another.description2)
        && Objects.equals(mobile, another.mobile)
        && customParameters.equals(another.customParameters)
        && Objects.equals(landingPageId, another.landingPageId)
        && configurationIssues.equals(another.configurationIssues)
        && Objects.equals(id, another.id)
        && Objects.equals(status, another.status)
        && Objects.equals(adGroupId, another.adGroupId)
        && Objects.equals(displayUrl, another.displayUrl);
  }

  /**
   * Computes a hash code from attributes: {@code headline}, {@code finalUrl}, {@code trackingUrlTemplate}, {@code performanceProperties}, {@code description1}, {@code description2}, {@code mobile}, {@code customParameters}, {@code landingPageId}, {@code configurationIssues}, {@code id}, {@code status}, {@code adGroupId}, {@code displayUrl}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Uses the same attributes as equalTo, so equal instances hash equally. It starts at 31 and
    // multiplies by 17 per attribute, and a null attribute adds 0: a null headline gives 31 * 17 +
    // 0 = 527 after the first step. Overflow wraps as in any Java int arithmetic.
    int h = 31;
    h = h * 17 + Objects.hashCode(headline);
    h = h * 17 + Objects.hashCode(finalUrl);
    h = h * 17 + Objects.hashCode(trackingUrlTemplate);
    h = h * 17 + Objects.hashCode(performanceProperties);
    h = h * 17 + Objects.hashCode(description1);
    h = h * 17 + Objects.hashCode(description2);
    h = h * 17 + Objects.hashCode(mobile);
    h = h * 17 + customParameters.hashCode();
    h = h * 17 + Objects.hashCode(landingPageId);
    h = h * 17 + configurationIssues.hashCode();
    h = h * 17 + Objects.hashCode(id);
    h = h * 17 + Objects.hashCode(status);
    h = h * 17 + Objects.hashCode(adGroupId);
    h = h * 17 + Objects.hashCode(displayUrl);
    return h;
  }

  /**
   * Prints the immutable value {@code TextAdView} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // The prefix "TextAdView{" is 11 characters, so a length over 11 means an attribute has
    // already been written and a ", " separator is needed. Null optional attributes are left out.
    StringBuilder builder = new StringBuilder("TextAdView{");
    if (headline != null) {
      builder.append("headline=").append(headline);
    }
    if (finalUrl != null) {
      if (builder.length() > 11) builder.append(", ");
      builder.append("finalUrl=").append(finalUrl);
    }
    if (trackingUrlTemplate != null) {
      if (builder.length() > 11) builder.append(", ");
      builder.append("trackingUrlTemplate=").append(trackingUrlTemplate);
    }
    if (performanceProperties != null) {
      if (builder.length() > 11) builder.append(", ");
      builder.append("performanceProperties=").append(performanceProperties);
    }
    if (description1 != null) {
      if (builder.length() > 11) builder.append(", ");
      builder.append("description1=").append(description1);
    }
    if (description2 != null) {
      if (builder.length() > 11) builder.append(", ");
      builder.append("description2=").append(description2);
    }
    if (mobile != null) {
      if (builder.length() > 11) builder.append(", ");
      builder.append("mobile=").append(mobile);
    }
    // customParameters is always printed, so after this append the length is always over 11 and
    // the later separators are written unconditionally. With only the two required attributes, the
    // result is "TextAdView{customParameters=..., configurationIssues=...}".
    if (builder.length() > 11) builder.append(", ");
    builder.append("customParameters=").append(customParameters);
    if (landingPageId != null) {
      builder.append(", ");
      builder.append("landingPageId=").append(landingPageId);
    }
    builder.append(", ");
    builder.append("configurationIssues=").append(configurationIssues);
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

  // Mutable carrier that Jackson fills through the @JsonProperty setters before fromJson copies it
  // into a builder. Field detection is off, so only the annotated setters bind. The getters exist
  // only to satisfy TextAdModel and all of them throw, so reading this object as a TextAdModel
  // fails.
  @SuppressWarnings("all")
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class TextAdJson extends TextAdModel {
    /**
     * Optional fields start empty, but a setter can still store null, so fromJson checks each one
     * for null rather than for presence.
     */
    Optional<String> headline = Optional.empty();
    Optional<String> finalUrl = Optional.empty();
    Optional<String> trackingUrlTemplate = Optional.empty();
    Optional<AdPerformanceProperties> performanceProperties = Optional.empty();
    Optional<String> description1 = Optional.empty();
    Optional<String> description2 = Optional.empty();
    Optional<Boolean> mobile = Optional.empty();
    @Nullable
    CustomParameterViewList customParameters;
    Optional<Long> landingPageId = Optional.empty();
    Optional<Long> id = Optional.empty();
    Optional<EntityStatus> status = Optional.empty();
    Optional<Long> adGroupId = Optional.empty();
    Optional<String> displayUrl = Optional.empty();

    @JsonProperty
    public void setHeadline(Optional<String> headline) {
      this.headline = headline;
    }

    @JsonProperty
    public void setFinalUrl(Optional<String> finalUrl) {
      this.finalUrl = finalUrl;
    }

    @JsonProperty
    public void setTrackingUrlTemplate(Optional<String> trackingUrlTemplate) {
      this.trackingUrlTemplate = trackingUrlTemplate;
    }

    @JsonProperty
    public void setPerformanceProperties(Optional<AdPerformanceProperties> performanceProperties) {
      this.performanceProperties = performanceProperties;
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
    public void setLandingPageId(Optional<Long> landingPageId) {
      this.landingPageId = landingPageId;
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
    public Optional<String> getHeadline() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getFinalUrl() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getTrackingUrlTemplate() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<AdPerformanceProperties> getAdGroupRef() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getDescription1() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getDescription2() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Boolean> getMobilePreference() { throw new UnsupportedOperationException(); }

    @Override
    public CustomParameterViewList getUrlCustomParameters() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Long> getKey() { throw new UnsupportedOperationException(); }

    @Override
    public Set<TrackingTemplateError> getUrlSet() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Long> getAdGroupId() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<EntityStatus> getStatus() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Long> getCampaignId() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getDisplayUrl() { throw new UnsupportedOperationException(); }

    @Override
    public AdGroupAd getAdGroupAd() { throw new UnsupportedOperationException(); }

    @Override
    public TextAd buildTextAd() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   */
  @Deprecated
  @JsonCreator
  static TextAdView2 fromJson(TextAdJson json) {
    // An empty Optional from JSON reaches the builder as null, the same as an absent field.
    // configurationIssues has no setter here and is always derived on build.
    TextAdView2.Builder builder = TextAdView2.newBuilder();
    if (json.headline != null) {
      builder.setHeadline(json.headline);
    }
    if (json.finalUrl != null) {
      builder.setFinalUrl(json.finalUrl);
    }
    if (json.trackingUrlTemplate != null) {
      builder.setTrackingUrlTemplate(json.trackingUrlTemplate);
    }
    if (json.performanceProperties != null) {
      builder.setPerformanceProperties(json.performanceProperties);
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
    if (json.landingPageId != null) {
      builder.setLandingPageId(json.landingPageId);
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

  // Bit flags in initBits that record which conversion result is cached. Each conversion is
  // computed until it first succeeds and is then reused.
  private static final long ADGROUP_AD_INIT_BIT = 0x1L;
  private static final long TEXT_AD_INIT_BIT = 0x2L;
  // Starts at 0, so a new instance, including every with* copy, computes both conversions afresh.
  private volatile long initBits;

  private com.google.api.ads.adwords.axis.v201607.cm.AdGroupAd adWordsAdGroupAd;
  private com.google.api.ads.adwords.axis.v201607.cm.TextAd adWordsTextAd;

  @Override
  public com.google.api.ads.adwords.axis.v201607.cm.AdGroupAd getAdGroupAd() {
    // Double-checked locking: the unsynchronized volatile read skips the lock once the bit is set.
    // The cached field is written before the volatile store to initBits, so a thread that sees the
    // bit also sees the field value.
    if ((initBits & ADGROUP_AD_INIT_BIT) == 0) {
      synchronized (this) {
        if ((initBits & ADGROUP_AD_INIT_BIT) == 0) {
          // If the superclass conversion throws or returns null, the bit stays clear and the next
          // call tries again. Every later call returns the same cached object, so changes a caller
          // makes to it are seen by later callers.
          this.adWordsAdGroupAd = Objects.requireNonNull(super.getAdGroupAd(), "toAdWordsAdGroupAd");
          initBits |= ADGROUP_AD_INIT_BIT;
        }
      }
    }
    return adWordsAdGroupAd;
  }

  @Override
  public com.google.api.ads.adwords.axis.v201607.cm.TextAd buildTextAd() {
    if ((initBits & TEXT_AD_INIT_BIT) == 0) {
      synchronized (this) {
        if ((initBits & TEXT_AD_INIT_BIT) == 0) {
          // Same scheme as toAdWordsAdGroupAd: a failure or null result leaves the bit clear, and
          // success is cached for all later calls.
          this.adWordsTextAd = Objects.requireNonNull(super.buildTextAd(), "toAdWordsTextAd");
          initBits |= TEXT_AD_INIT_BIT;
        }
      }
    }
    return adWordsTextAd;
  }

  /**
   * Creates an immutable copy of a {@link TextAdModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already a {@code TextAdView2}, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable TextAdView2 instance
   */
  public static TextAdView2 copyOf(TextAdModel instance) {
    // No copy is made for an existing TextAdView2. Other implementations go through the builder,
    // which reads getCustomParameters() and rejects null. The source's configurationIssues is
    // ignored and derived again.
    if (instance instanceof TextAdView2) {
      return (TextAdView2) instance;
    }
    return TextAdView2.newBuilder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link TextAdView2}.
   * @return A new TextAdView2 builder
   */
  public static TextAdView2.Builder newBuilder() {
    return new TextAdView2.Builder();
  }

  /**
   * Builds instances of type {@link TextAdView2}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code TextAdView2.Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    private @Nullable String headline;
    private @Nullable String finalUrl;
    private @Nullable String trackingUrlTemplate;
    private @Nullable AdPerformanceProperties performanceProperties;
    private @Nullable String description1;
    private @Nullable String description2;
    private @Nullable Boolean mobile;
    private @Nullable CustomParameterViewList customParameters;
    private @Nullable Long landingPageId;
    private @Nullable Long id;
    private @Nullable EntityStatus status;
    private @Nullable Long adGroupId;
    private @Nullable String displayUrl;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code TextAdModel} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(TextAdModel instance) {
      // A null instance throws NullPointerException with the message "instance".
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code AdVariant} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(AdVariant instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Takes Object so one pass handles both views. The instanceof checks are independent, so an
     * object that is both a TextAdModel and an AdVariant fills every attribute. Absent optionals
     * are skipped: mergeFrom(a) with headline "x" and then mergeFrom(b) with no headline leaves
     * "x".
     */
    private void from(Object object) {
      if (object instanceof TextAdModel) {
        TextAdModel instance = (TextAdModel) object;
        Optional<Boolean> mobileOptional = instance.getMobilePreference();
        if (mobileOptional.isPresent()) {
          setMobile(mobileOptional);
        }
        // customParameters is not optional and always replaces the builder value. A null from the
        // source throws NullPointerException.
        setCustomParameters(instance.getUrlCustomParameters());
        Optional<Long> landingPageIdOptional = instance.getKey();
        if (landingPageIdOptional.isPresent()) {
          setLandingPageId(landingPageIdOptional);
        }
        Optional<AdPerformanceProperties> performancePropertiesOptional = instance.getAdGroupRef();
        if (performancePropertiesOptional.isPresent()) {
          setPerformanceProperties(performancePropertiesOptional);
        }
        Optional<String> description2Optional = instance.getDescription2();
        if (description2Optional.isPresent()) {
          setDescription2(description2Optional);
        }
        Optional<String> headlineOptional = instance.getHeadline();
        if (headlineOptional.isPresent()) {
          setHeadline(headlineOptional);
        }
        Optional<String> finalUrlOptional = instance.getFinalUrl();
        if (finalUrlOptional.isPresent()) {
          setFinalUrl(finalUrlOptional);
        }
        Optional<String> trackingUrlTemplateOptional = instance.getTrackingUrlTemplate();
        if (trackingUrlTemplateOptional.isPresent()) {
          setTrackingUrlTemplate(trackingUrlTemplateOptional);
        }
        Optional<String> description1Optional = instance.getDescription1();
        if (description1Optional.isPresent()) {
          setDescription1(description1Optional);
        }
      }
      // Checked separately from TextAdModel, so an AdVariant that is not a TextAdModel contributes
      // only these four attributes.
      if (object instanceof AdVariant) {
        AdVariant instance = (AdVariant) object;
        Optional<String> displayUrlOptional = instance.getDisplayUrl();
        if (displayUrlOptional.isPresent()) {
          setDisplayUrl(displayUrlOptional);
        }
        Optional<Long> idOptional = instance.getAdGroupId();
        if (idOptional.isPresent()) {
          setId(idOptional);
        }
        Optional<Long> adGroupIdOptional = instance.getCampaignId();
        if (adGroupIdOptional.isPresent()) {
          setAdGroupId(adGroupIdOptional);
        }
        Optional<EntityStatus> statusOptional = instance.getStatus();
        if (statusOptional.isPresent()) {
          setStatus(statusOptional);
        }
      }
    }

    /**
     * Initializes the value for the {@link TextAdView2#getHeadline() headline} attribute.
     * @param headline The value for headline (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setHeadline(@Nullable String headline) {
      this.headline = headline;
      return this;
    }

    /**
     * Initializes the optional value {@link TextAdView2#getHeadline() headline} to headline.
     * @param headline The value for headline
     * @return {@code this} builder for chained invocation
     */
    public final Builder setHeadline(Optional<String> headline) {
      // Unlike mergeFrom, an empty Optional here clears a value set earlier.
      this.headline = headline.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link TextAdView2#getFinalUrl() finalUrl} attribute.
     * @param finalUrl The value for finalUrl (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setFinalUrl(@Nullable String finalUrl) {
      this.finalUrl = finalUrl;
      return this;
    }

    /**
     * Initializes the optional value {@link TextAdView2#getFinalUrl() finalUrl} to finalUrl.
     * @param finalUrl The value for finalUrl
     * @return {@code this} builder for chained invocation
     */
    public final Builder setFinalUrl(Optional<String> finalUrl) {
      this.finalUrl = finalUrl.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link TextAdView2#getTrackingUrlTemplate() trackingUrlTemplate} attribute.
     * @param trackingUrlTemplate The value for trackingUrlTemplate (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setTrackingUrlTemplate(@Nullable String trackingUrlTemplate) {
      this.trackingUrlTemplate = trackingUrlTemplate;
      return this;
    }

    /**
     * Initializes the optional value {@link TextAdView2#getTrackingUrlTemplate() trackingUrlTemplate} to trackingUrlTemplate.
     * @param trackingUrlTemplate The value for trackingUrlTemplate
     * @return {@code this} builder for chained invocation
     */
    public final Builder setTrackingUrlTemplate(Optional<String> trackingUrlTemplate) {
      this.trackingUrlTemplate = trackingUrlTemplate.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link TextAdView2#getPerformanceProperties() performanceProperties} attribute.
     * @param performanceProperties The value for performanceProperties (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setPerformanceProperties(@Nullable AdPerformanceProperties performanceProperties) {
      this.performanceProperties = performanceProperties;
      return this;
    }

    /**
     * Initializes the optional value {@link TextAdView2#getPerformanceProperties() performanceProperties} to performanceProperties.
     * @param performanceProperties The value for performanceProperties
     * @return {@code this} builder for chained invocation
     */
    public final Builder setPerformanceProperties(Optional<AdPerformanceProperties> performanceProperties) {
      this.performanceProperties = performanceProperties.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link TextAdView2#getDescription1() description1} attribute.
     * @param description1 The value for description1 (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDescription1(@Nullable String description1) {
      this.description1 = description1;
      return this;
    }

    /**
     * Initializes the optional value {@link TextAdView2#getDescription1() description1} to description1.
     * @param description1 The value for description1
     * @return {@code this} builder for chained invocation
     */
    public final Builder setDescription1(Optional<String> description1) {
      this.description1 = description1.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link TextAdView2#getDescription2() description2} attribute.
     * @param description2 The value for description2 (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDescription2(@Nullable String description2) {
      this.description2 = description2;
      return this;
    }

    /**
     * Initializes the optional value {@link TextAdView2#getDescription2() description2} to description2.
     * @param description2 The value for description2
     * @return {@code this} builder for chained invocation
     */
    public final Builder setDescription2(Optional<String> description2) {
      this.description2 = description2.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link TextAdView2#getMobile() mobile} attribute.
     * @param mobile The value for mobile (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setMobile(@Nullable Boolean mobile) {
      this.mobile = mobile;
      return this;
    }

    /**
     * Initializes the optional value {@link TextAdView2#getMobile() mobile} to mobile.
     * @param mobile The value for mobile
     * @return {@code this} builder for chained invocation
     */
    public final Builder setMobile(Optional<Boolean> mobile) {
      this.mobile = mobile.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link TextAdView2#getCustomParameters() customParameters} attribute.
     * @param customParameters The value for customParameters
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setCustomParameters(CustomParameterViewList customParameters) {
      // customParameters is the only builder attribute that rejects null. Leaving it unset is
      // allowed and makes build() use the TextAdModel default.
      this.customParameters = Objects.requireNonNull(customParameters, "customParameters");
      return this;
    }

    /**
     * Initializes the value for the {@link TextAdView2#getLandingPageId() landingPageId} attribute.
     * @param landingPageId The value for landingPageId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setLandingPageId(@Nullable Long landingPageId) {
      this.landingPageId = landingPageId;
      return this;
    }

    /**
     * Initializes the optional value {@link TextAdView2#getLandingPageId() landingPageId} to landingPageId.
     * @param landingPageId The value for landingPageId
     * @return {@code this} builder for chained invocation
     */
    public final Builder setLandingPageId(Optional<Long> landingPageId) {
      this.landingPageId = landingPageId.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link TextAdView2#getId() id} attribute.
     * @param id The value for id (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setId(@Nullable Long id) {
      this.id = id;
      return this;
    }

    /**
     * Initializes the optional value {@link TextAdView2#getId() id} to id.
     * @param id The value for id
     * @return {@code this} builder for chained invocation
     */
    public final Builder setId(Optional<Long> id) {
      this.id = id.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link TextAdView2#getStatus() status} attribute.
     * @param status The value for status (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setStatus(@Nullable EntityStatus status) {
      this.status = status;
      return this;
    }

    /**
     * Initializes the optional value {@link TextAdView2#getStatus() status} to status.
     * @param status The value for status
     * @return {@code this} builder for chained invocation
     */
    public final Builder setStatus(Optional<EntityStatus> status) {
      this.status = status.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link TextAdView2#getAdGroupId() adGroupId} attribute.
     * @param adGroupId The value for adGroupId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setAdGroupId(@Nullable Long adGroupId) {
      this.adGroupId = adGroupId;
      return this;
    }

    /**
     * Initializes the optional value {@link TextAdView2#getAdGroupId() adGroupId} to adGroupId.
     * @param adGroupId The value for adGroupId
     * @return {@code this} builder for chained invocation
     */
    public final Builder setAdGroupId(Optional<Long> adGroupId) {
      this.adGroupId = adGroupId.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link TextAdView2#getDisplayUrl() displayUrl} attribute.
     * @param displayUrl The value for displayUrl (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDisplayUrl(@Nullable String displayUrl) {
      this.displayUrl = displayUrl;
      return this;
    }

    /**
     * Initializes the optional value {@link TextAdView2#getDisplayUrl() displayUrl} to displayUrl.
     * @param displayUrl The value for displayUrl
     * @return {@code this} builder for chained invocation
     */
    public final Builder setDisplayUrl(Optional<String> displayUrl) {
      this.displayUrl = displayUrl.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link TextAdView2}.
     * @return An immutable instance of TextAdView2
     * @throws BuildException if attribute initializers form a cycle
     */
    public TextAdView2 build() throws BuildException {
      // build() does not change the builder, so calling it again yields another instance from the
      // same values. It throws BuildException when derived defaults call each
      // other, and NullPointerException when a derived default is null.
      return new TextAdView2(this);
    }
  }
}
