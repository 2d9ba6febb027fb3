/*
 * Holds an expanded text ad as an immutable value object. Instances come from the nested Builder,
 * from copyOf, from Jackson through a setter-only shim, or from with-methods that copy an instance
 * with one attribute changed. Most attributes are stored as given, but configurationIssues,
 * displayUrl and (when not supplied) customParameters are computed once in the constructor from
 * the parent class's default getters. A temporary LazyInitState tracks which of those are being
 * computed, so one default may read another and a circular dependency fails with BuildException.
 * The AdWords ExpandedTextAd and AdGroupAd conversions are instead computed on first call and
 * cached under a lock, and every new instance goes through validated before it is returned.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.ads.adwords.axis.v201607.cm.AdGroupAd;
import com.google.api.ads.adwords.axis.v201607.cm.ExpandedTextAd;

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
 * Overrides every getter of ExpandedTextAdView to serve stored values. The parent's own
 * implementations are reached only through super calls, for the three derived attributes and the
 * two AdWords conversions.
 */
@SuppressWarnings({
    "Guava",
    "Nullable",
})
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ExpandedTextAdView2 extends ExpandedTextAdView {
  // Optional attributes are kept as nullable fields and wrapped by their getters with
  // Optional.ofNullable, so a null here reads as an empty Optional.
  private final @Nullable String headlinePart1;
  private final @Nullable String headlinePart2;
  private final @Nullable String description;
  private final @Nullable String path1;
  private final @Nullable String path2;
  private final @Nullable String finalUrl;
  private final @Nullable String trackingUrlTemplate;
  // Exposed through getAdGroupContext. The with-methods compare it by reference rather than with
  // equals.
  private final @Nullable AdPerformanceProperties performanceProperties;
  // Never null after construction: it holds the builder's value, the value passed to
  // withCustomParameters, or the non-null result of the parent's getUrlCustomParameterMode.
  private final CustomParameterViewList customParameters;
  // Recomputed on every construction from the parent's getUrlLabels and exposed through
  // getUrlLabels; a with-method call therefore derives it again for the new attribute values.
  private final Set<TrackingTemplateError> configurationIssues;
  // Recomputed on every construction from the parent's getDisplayUrl; it is itself an Optional and
  // is never null.
  private final Optional<String> displayUrl;
  // Returned by getAdGroupId, and filled from a source's getAdGroupId in Builder.from.
  private final @Nullable Long id;
  private final @Nullable EntityStatus status;
  // Returned by getCampaignId, and filled from a source's getCampaignId in Builder.from, so both
  // mappings round-trip through copyOf.
  private final @Nullable Long adGroupId;

  // Plain attributes are assigned first, so the parent's default getters see their final values if
  // they read them through this instance's overridden getters. A customParameters value from the
  // builder is stored in lazyState as already initialized; otherwise it is derived. The three
  // derived values are requested in a fixed order, but a default that reads another derived
  // attribute triggers that computation early through lazyState. Clearing lazyState last switches
  // the getters from computing values to reading fields.
  private ExpandedTextAdView2(ExpandedTextAdView2.Builder builder) {
    this.headlinePart1 = builder.headlinePart1;
    this.headlinePart2 = builder.headlinePart2;
    this.description = builder.description;
    this.path1 = builder.path1;
    this.path2 = builder.path2;
    this.finalUrl = builder.finalUrl;
    this.trackingUrlTemplate = builder.trackingUrlTemplate;
    this.performanceProperties = builder.performanceProperties;
    this.id = builder.id;
    this.status = builder.status;
    this.adGroupId = builder.adGroupId;
    // When the builder had no customParameters, its state stays uninitialized and
    // getCustomParameters derives it from the parent's default.
    if (builder.customParameters != null) {
      lazyState.setCustomParameters(builder.customParameters);
    }
    this.customParameters = lazyState.getCustomParameters();
    this.configurationIssues = lazyState.getConfigurationIssues();
    this.displayUrl = lazyState.getDisplayUrl();

    // Once lazyState is null, the three derived getters return the fields set above, and the state
    // object is no longer referenced.
    this.lazyState = null;
  }

  // Used only by the with-methods, always through validated. customParameters is always given
  // here, so only configurationIssues and displayUrl are recomputed, from the parent's defaults
  // applied to the new attribute values.
  private ExpandedTextAdView2(
      @Nullable String headlinePart1,
      @Nullable String headlinePart2,
      @Nullable String description,
      @Nullable String path1,
      @Nullable String path2,
      @Nullable String finalUrl,
      @Nullable String trackingUrlTemplate,
      @Nullable AdPerformanceProperties performanceProperties,
      CustomParameterViewList customParameters,
      @Nullable Long id,
      @Nullable EntityStatus status,
      @Nullable Long adGroupId) {
    this.headlinePart1 = headlinePart1;
    this.headlinePart2 = headlinePart2;
    this.description = description;
    this.path1 = path1;
    this.path2 = path2;
    this.finalUrl = finalUrl;
    this.trackingUrlTemplate = trackingUrlTemplate;
    this.performanceProperties = performanceProperties;
    this.customParameters = customParameters;
    this.id = id;
    this.status = status;
    this.adGroupId = adGroupId;

    // Marking customParameters as initialized means a derived default that asks for it gets this
    // value instead of a fresh parent default.
    lazyState.setCustomParameters(this.customParameters);
    this.configurationIssues = lazyState.getConfigurationIssues();
    this.displayUrl = lazyState.getDisplayUrl();

    this.lazyState = null;
  }

  // Only present while constructing; computes derived attributes and detects initializer cycles.
  private transient volatile ExpandedTextAdView2.LazyInitState lazyState = new ExpandedTextAdView2.LazyInitState();
  // Tracks each derived attribute with a state: uninitialized (0, the int default, so a new object
  // needs no setup), in progress (-1) or initialized (1). A getter that finds its attribute in
  // progress has been re-entered through a parent default that depends on it. That is a cycle, so
  // it throws BuildException naming every attribute then in progress. It takes no lock.
  final class LazyInitState {
    private int customParametersState;
    private CustomParameterViewList customParameters;

    private int configurationIssuesState;
    private Set<TrackingTemplateError> configurationIssues;

    private int displayUrlState;
    private Optional<String> displayUrl;

    private LazyInitState() {}

    /**
     * Example: if the parent's getUrlCustomParameterMode read getDisplayUrl, and the parent's
     * getDisplayUrl read getUrlCustomParameterMode, this method would mark customParameters in
     * progress and getDisplayUrl would mark displayUrl in progress. The re-entry here would then
     * throw, with the message ending in cycle[customParameters, displayUrl].
     */
    CustomParameterViewList getCustomParameters() {
      if (customParametersState == STATE_IN_PROGRESS) {
        throw new BuildException(describeCycle());
      }

      if (customParametersState == STATE_UNINITIALIZED) {
        customParametersState = STATE_IN_PROGRESS;
        // A null from the parent's default throws NullPointerException with the message
        // customParameters and leaves the state in progress; the exception escapes the
        // constructor, so no instance is produced.
        customParameters = Objects.requireNonNull(ExpandedTextAdView2.super.getUrlCustomParameterMode(), "customParameters");
        customParametersState = STATE_INITIALIZED;
      }

      return customParameters;
    }

    /**
     * Overwrites the value whatever the current state is. Both constructors call it before any
     * derived getter runs, so no computed value is replaced.
     */
    void setCustomParameters(CustomParameterViewList customParameters) {
      this.customParameters = customParameters;
      customParametersState = STATE_INITIALIZED;
    }

    /**
     * Same three-state scheme as getCustomParameters, applied to the parent's getUrlLabels.
     */
    Set<TrackingTemplateError> getConfigurationIssues() {
      if (configurationIssuesState == STATE_IN_PROGRESS) {
        throw new BuildException(describeCycle());
      }

      if (configurationIssuesState == STATE_UNINITIALIZED) {
        configurationIssuesState = STATE_IN_PROGRESS;
        // Stored exactly as the parent returns it; a null result fails with NullPointerException
        // naming configurationIssues.
        configurationIssues = Objects.requireNonNull(ExpandedTextAdView2.super.getUrlLabels(), "configurationIssues");
        configurationIssuesState = STATE_INITIALIZED;
      }

      return configurationIssues;
    }

    /**
     * Same three-state scheme, applied to the parent's getDisplayUrl; the parent must return an
     * Optional, not null.
     */
    Optional<String> getDisplayUrl() {
      if (displayUrlState == STATE_IN_PROGRESS) {
        throw new BuildException(describeCycle());
      }

      if (displayUrlState == STATE_UNINITIALIZED) {
        displayUrlState = STATE_IN_PROGRESS;
        displayUrl = Objects.requireNonNull(ExpandedTextAdView2.super.getDisplayUrl(), "displayUrl");
        displayUrlState = STATE_INITIALIZED;
      }

      return displayUrl;
    }

    /**
     * Lists the attributes in the fixed order customParameters, configurationIssues, displayUrl,
     * whatever order they were entered in. The list's own toString supplies the brackets, for
     * example cycle[configurationIssues, displayUrl].
     */
    private String describeCycle() {
      List<String> attributes = new ArrayList<>();
      if (customParametersState == STATE_IN_PROGRESS) {
        attributes.add("customParameters");
      }
      if (configurationIssuesState == STATE_IN_PROGRESS) {
        attributes.add("configurationIssues");
      }
      if (displayUrlState == STATE_IN_PROGRESS) {
        attributes.add("displayUrl");
      }
      return "Cannot build ExpandedTextAdView, attribute initializers form cycle" + attributes;
    }
  }

  // The plain getters are annotated for Jackson serialization and never return null; an attribute
  // that was never set reads as Optional.empty.
  @JsonProperty
  @Override
  public Optional<String> getHeadlinePart1() {
    return Optional.ofNullable(headlinePart1);
  }

  @JsonProperty
  @Override
  public Optional<String> getHeadlinePart2() {
    return Optional.ofNullable(headlinePart2);
  }

  @JsonProperty
  @Override
  public Optional<String> getDescription() {
    return Optional.ofNullable(description);
  }

  @JsonProperty
  @Override
  public Optional<String> getPath1() {
    return Optional.ofNullable(path1);
  }

  @JsonProperty
  @Override
  public Optional<String> getPath2() {
    return Optional.ofNullable(path2);
  }

  @JsonProperty
  @Override
  public Optional<String> getFinalUrl() {
    return Optional.ofNullable(finalUrl);
  }

  @JsonProperty
  @Override
  public Optional<String> getTrackingUrlTemplate() {
    return Optional.ofNullable(trackingUrlTemplate);
  }

  // Backed by performanceProperties; Builder.from copies getAdGroupContext back into
  // performanceProperties, so the value survives copyOf.
  @JsonProperty
  @Override
  public Optional<AdPerformanceProperties> getAdGroupContext() {
    return Optional.ofNullable(performanceProperties);
  }

  // Reads the volatile lazyState once into a local, so the null check and the call use the same
  // reference. While the constructor runs, that reference is non-null and the value is computed or
  // fetched through it; after construction the stored field is returned.
  @JsonProperty
  @Override
  public CustomParameterViewList getUrlCustomParameterMode() {
    ExpandedTextAdView2.LazyInitState lazyState = this.lazyState;
    return lazyState != null
        ? lazyState.getCustomParameters()
        : this.customParameters;
  }

  // Same two-phase read as getUrlCustomParameterMode, serving configurationIssues.
  @JsonProperty
  @Override
  public Set<TrackingTemplateError> getUrlLabels() {
    ExpandedTextAdView2.LazyInitState lazyState = this.lazyState;
    return lazyState != null
        ? lazyState.getConfigurationIssues()
        : this.configurationIssues;
  }

  // Same two-phase read, serving displayUrl; a parent default calling this during construction
  // gets the lazily computed value.
  @JsonProperty
  @Override
  public Optional<String> getDisplayUrl() {
    ExpandedTextAdView2.LazyInitState lazyState = this.lazyState;
    return lazyState != null
        ? lazyState.getDisplayUrl()
        : this.displayUrl;
  }

  // Returns the id field, which withId and Builder.setId set.
  @JsonProperty
  @Override
  public Optional<Long> getAdGroupId() {
    return Optional.ofNullable(id);
  }

  @JsonProperty
  @Override
  public Optional<EntityStatus> getStatus() {
    return Optional.ofNullable(status);
  }

  // Returns the adGroupId field, which withAdGroupId and Builder.setAdGroupId set.
  @JsonProperty
  @Override
  public Optional<Long> getCampaignId() {
    return Optional.ofNullable(adGroupId);
  }

  // Returns this unchanged when Objects.equals finds the new value equal to the current one, so
  // re-setting a value allocates nothing. Otherwise the copy constructor builds an instance with
  // only this attribute replaced, recomputes configurationIssues and displayUrl, and validated
  // runs validate on it.
  public final ExpandedTextAdView2 withHeadlinePart1(@Nullable String value) {
    @Nullable String newValue = value;
    if (Objects.equals(this.headlinePart1, newValue)) return this;
    return validated(new ExpandedTextAdView2(
        newValue,
        this.headlinePart2,
        this.description,
        this.path1,
        this.path2,
        this.finalUrl,
        this.trackingUrlTemplate,
        this.performanceProperties,
        this.customParameters,
        this.id,
        this.status,
        this.adGroupId));
  }

  // An empty Optional clears the attribute to null. The Optional itself must not be null, since
  // orElse is called on it.
  public final ExpandedTextAdView2 withHeadlinePart1(Optional<String> optional) {
    @Nullable String newValue = optional.orElse(null);
    if (Objects.equals(this.headlinePart1, newValue)) return this;
    return validated(new ExpandedTextAdView2(
        newValue,
        this.headlinePart2,
        this.description,
        this.path1,
        this.path2,
        this.finalUrl,
        this.trackingUrlTemplate,
        this.performanceProperties,
        this.customParameters,
        this.id,
        this.status,
        this.adGroupId));
  }

  // Example: on an instance whose headlinePart2 is "A", withHeadlinePart2("A") returns the same
  // object, while withHeadlinePart2((String) null) returns a new one whose getHeadlinePart2 is
  // empty.
  public final ExpandedTextAdView2 withHeadlinePart2(@Nullable String value) {
    @Nullable String newValue = value;
    if (Objects.equals(this.headlinePart2, newValue)) return this;
    return validated(new ExpandedTextAdView2(
        this.headlinePart1,
        newValue,
        this.description,
        this.path1,
        this.path2,
        this.finalUrl,
        this.trackingUrlTemplate,
        this.performanceProperties,
        this.customParameters,
        this.id,
        this.status,
        this.adGroupId));
  }

  // An empty Optional here behaves exactly like passing null to the String overload.
  public final ExpandedTextAdView2 withHeadlinePart2(Optional<String> optional) {
    @Nullable String newValue = optional.orElse(null);
    if (Objects.equals(this.headlinePart2, newValue)) return this;
    return validated(new ExpandedTextAdView2(
        this.headlinePart1,
        newValue,
        this.description,
        this.path1,
        this.path2,
        this.finalUrl,
        this.trackingUrlTemplate,
        this.performanceProperties,
        this.customParameters,
        this.id,
        this.status,
        this.adGroupId));
  }

  // customParameters is carried over by reference, while the derived values are computed again for
  // the copy.
  public final ExpandedTextAdView2 withDescription(@Nullable String value) {
    @Nullable String newValue = value;
    if (Objects.equals(this.description, newValue)) return this;
    return validated(new ExpandedTextAdView2(
        this.headlinePart1,
        this.headlinePart2,
        newValue,
        this.path1,
        this.path2,
        this.finalUrl,
        this.trackingUrlTemplate,
        this.performanceProperties,
        this.customParameters,
        this.id,
        this.status,
        this.adGroupId));
  }

  public final ExpandedTextAdView2 withDescription(Optional<String> optional) {
    @Nullable String newValue = optional.orElse(null);
    if (Objects.equals(this.description, newValue)) return this;
    return validated(new ExpandedTextAdView2(
        this.headlinePart1,
        this.headlinePart2,
        newValue,
        this.path1,
        this.path2,
        this.finalUrl,
        this.trackingUrlTemplate,
        this.performanceProperties,
        this.customParameters,
        this.id,
        this.status,
        this.adGroupId));
  }

  // Like the other with-methods, any exception from validate propagates and no copy is returned.
  public final ExpandedTextAdView2 withPath1(@Nullable String value) {
    @Nullable String newValue = value;
    if (Objects.equals(this.path1, newValue)) return this;
    return validated(new ExpandedTextAdView2(
        this.headlinePart1,
        this.headlinePart2,
        this.description,
        newValue,
        this.path2,
        this.finalUrl,
        this.trackingUrlTemplate,
        this.performanceProperties,
        this.customParameters,
        this.id,
        this.status,
        this.adGroupId));
  }

  public final ExpandedTextAdView2 withPath1(Optional<String> optional) {
    @Nullable String newValue = optional.orElse(null);
    if (Objects.equals(this.path1, newValue)) return this;
    return validated(new ExpandedTextAdView2(
        this.headlinePart1,
        this.headlinePart2,
        this.description,
        newValue,
        this.path2,
        this.finalUrl,
        this.trackingUrlTemplate,
        this.performanceProperties,
        this.customParameters,
        this.id,
        this.status,
        this.adGroupId));
  }

  public final ExpandedTextAdView2 withPath2(@Nullable String value) {
    @Nullable String newValue = value;
    if (Objects.equals(this.path2, newValue)) return this;
    return validated(new ExpandedTextAdView2(
        this.headlinePart1,
        this.headlinePart2,
        this.description,
        this.path1,
        newValue,
        this.finalUrl,
        this.trackingUrlTemplate,
        this.performanceProperties,
        this.customParameters,
        this.id,
        this.status,
        this.adGroupId));
  }

  public final ExpandedTextAdView2 withPath2(Optional<String> optional) {
    @Nullable String newValue = optional.orElse(null);
    if (Objects.equals(this.path2, newValue)) return this;
    return validated(new ExpandedTextAdView2(
        this.headlinePart1,
        this.headlinePart2,
        this.description,
        this.path1,
        newValue,
        this.finalUrl,
        this.trackingUrlTemplate,
        this.performanceProperties,
        this.customParameters,
        this.id,
        this.status,
        this.adGroupId));
  }

  // The copy's displayUrl and configurationIssues are recomputed, not carried over, so they
  // reflect the new final URL whenever the parent's defaults read it.
  public final ExpandedTextAdView2 withFinalUrl(@Nullable String value) {
    @Nullable String newValue = value;
    if (Objects.equals(this.finalUrl, newValue)) return this;
    return validated(new ExpandedTextAdView2(
        this.headlinePart1,
        this.headlinePart2,
        this.description,
        this.path1,
        this.path2,
        newValue,
        this.trackingUrlTemplate,
        this.performanceProperties,
        this.customParameters,
        this.id,
        this.status,
        this.adGroupId));
  }

  public final ExpandedTextAdView2 withFinalUrl(Optional<String> optional) {
    @Nullable String newValue = optional.orElse(null);
    if (Objects.equals(this.finalUrl, newValue)) return this;
    return validated(new ExpandedTextAdView2(
        this.headlinePart1,
        this.headlinePart2,
        this.description,
        this.path1,
        this.path2,
        newValue,
        this.trackingUrlTemplate,
        this.performanceProperties,
        this.customParameters,
        this.id,
        this.status,
        this.adGroupId));
  }

  // Same identity short-cut and copy-then-validate path as the other string attributes.
  public final ExpandedTextAdView2 withTrackingUrlTemplate(@Nullable String value) {
    @Nullable String newValue = value;
    if (Objects.equals(this.trackingUrlTemplate, newValue)) return this;
    return validated(new ExpandedTextAdView2(
        this.headlinePart1,
        this.headlinePart2,
        this.description,
        this.path1,
        this.path2,
        this.finalUrl,
        newValue,
        this.performanceProperties,
        this.customParameters,
        this.id,
        this.status,
        this.adGroupId));
  }

  public final ExpandedTextAdView2 withTrackingUrlTemplate(Optional<String> optional) {
    @Nullable String newValue = optional.orElse(null);
    if (Objects.equals(this.trackingUrlTemplate, newValue)) return this;
    return validated(new ExpandedTextAdView2(
        this.headlinePart1,
        this.headlinePart2,
        this.description,
        this.path1,
        this.path2,
        this.finalUrl,
        newValue,
        this.performanceProperties,
        this.customParameters,
        this.id,
        this.status,
        this.adGroupId));
  }

  // Compares by reference, not equals, so an equal but distinct AdPerformanceProperties still
  // produces a new, validated instance. Meanwhile equals treats the two results as equal.
  public final ExpandedTextAdView2 withPerformanceProperties(@Nullable AdPerformanceProperties value) {
    @Nullable AdPerformanceProperties newValue = value;
    if (this.performanceProperties == newValue) return this;
    return validated(new ExpandedTextAdView2(
        this.headlinePart1,
        this.headlinePart2,
        this.description,
        this.path1,
        this.path2,
        this.finalUrl,
        this.trackingUrlTemplate,
        newValue,
        this.customParameters,
        this.id,
        this.status,
        this.adGroupId));
  }

  // Unwraps the Optional first, then applies the same reference comparison as the overload above.
  public final ExpandedTextAdView2 withPerformanceProperties(Optional<AdPerformanceProperties> optional) {
    @Nullable AdPerformanceProperties newValue = optional.orElse(null);
    if (this.performanceProperties == newValue) return this;
    return validated(new ExpandedTextAdView2(
        this.headlinePart1,
        this.headlinePart2,
        this.description,
        this.path1,
        this.path2,
        this.finalUrl,
        this.trackingUrlTemplate,
        newValue,
        this.customParameters,
        this.id,
        this.status,
        this.adGroupId));
  }

  // Also compared by reference. The identity check runs before the null check, but the field is
  // never null, so passing null always ends in NullPointerException. There is no Optional overload
  // because the attribute is required.
  public final ExpandedTextAdView2 withCustomParameters(CustomParameterViewList value) {
    if (this.customParameters == value) return this;
    CustomParameterViewList newValue = Objects.requireNonNull(value, "customParameters");
    return validated(new ExpandedTextAdView2(
        this.headlinePart1,
        this.headlinePart2,
        this.description,
        this.path1,
        this.path2,
        this.finalUrl,
        this.trackingUrlTemplate,
        this.performanceProperties,
        newValue,
        this.id,
        this.status,
        this.adGroupId));
  }

  // Sets the field that getAdGroupId returns.
  public final ExpandedTextAdView2 withId(@Nullable Long value) {
    @Nullable Long newValue = value;
    if (Objects.equals(this.id, newValue)) return this;
    return validated(new ExpandedTextAdView2(
        this.headlinePart1,
        this.headlinePart2,
        this.description,
        this.path1,
        this.path2,
        this.finalUrl,
        this.trackingUrlTemplate,
        this.performanceProperties,
        this.customParameters,
        newValue,
        this.status,
        this.adGroupId));
  }

  // An empty Optional clears id, so getAdGroupId then reads empty.
  public final ExpandedTextAdView2 withId(Optional<Long> optional) {
    @Nullable Long newValue = optional.orElse(null);
    if (Objects.equals(this.id, newValue)) return this;
    return validated(new ExpandedTextAdView2(
        this.headlinePart1,
        this.headlinePart2,
        this.description,
        this.path1,
        this.path2,
        this.finalUrl,
        this.trackingUrlTemplate,
        this.performanceProperties,
        this.customParameters,
        newValue,
        this.status,
        this.adGroupId));
  }

  // Objects.equals on the status value decides whether this is returned unchanged.
  public final ExpandedTextAdView2 withStatus(@Nullable EntityStatus value) {
    @Nullable EntityStatus newValue = value;
    if (Objects.equals(this.status, newValue)) return this;
    return validated(new ExpandedTextAdView2(
        this.headlinePart1,
        this.headlinePart2,
        this.description,
        this.path1,
        this.path2,
        this.finalUrl,
        this.trackingUrlTemplate,
        this.performanceProperties,
        this.customParameters,
        this.id,
        newValue,
        this.adGroupId));
  }

  public final ExpandedTextAdView2 withStatus(Optional<EntityStatus> optional) {
    @Nullable EntityStatus newValue = optional.orElse(null);
    if (Objects.equals(this.status, newValue)) return this;
    return validated(new ExpandedTextAdView2(
        this.headlinePart1,
        this.headlinePart2,
        this.description,
        this.path1,
        this.path2,
        this.finalUrl,
        this.trackingUrlTemplate,
        this.performanceProperties,
        this.customParameters,
        this.id,
        newValue,
        this.adGroupId));
  }

  // Sets the field that getCampaignId returns.
  public final ExpandedTextAdView2 withAdGroupId(@Nullable Long value) {
    @Nullable Long newValue = value;
    if (Objects.equals(this.adGroupId, newValue)) return this;
    return validated(new ExpandedTextAdView2(
        this.headlinePart1,
        this.headlinePart2,
        this.description,
        this.path1,
        this.path2,
        this.finalUrl,
        this.trackingUrlTemplate,
        this.performanceProperties,
        this.customParameters,
        this.id,
        this.status,
        newValue));
  }

  // An empty Optional clears adGroupId, so getCampaignId then reads empty.
  public final ExpandedTextAdView2 withAdGroupId(Optional<Long> optional) {
    @Nullable Long newValue = optional.orElse(null);
    if (Objects.equals(this.adGroupId, newValue)) return this;
    return validated(new ExpandedTextAdView2(
        this.headlinePart1,
        this.headlinePart2,
        this.description,
        this.path1,
        this.path2,
        this.finalUrl,
        this.trackingUrlTemplate,
        this.performanceProperties,
        this.customParameters,
        this.id,
        this.status,
        newValue));
  }

  // Only another ExpandedTextAdView2 can be equal; a different ExpandedTextAdView implementation
  // with identical getter values is not.
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ExpandedTextAdView2
        && equalTo((ExpandedTextAdView2) another);
  }

  // Compares all fourteen fields, including the three derived ones. Those three are called with
  // equals directly because construction guarantees they are non-null. Here performanceProperties
  // is compared with equals, unlike in withPerformanceProperties.
  private boolean equalTo(ExpandedTextAdView2 another) {
    return Objects.equals(this.headlinePart1, another.headlinePart1)
        && Objects.equals(this.headlinePart2, another.headlinePart2)
        && Objects.equals(this.description, another.description)
        && Objects.equals(this.path1, another.path1)
        && Objects.equals(this.path2, another.path2)
        && Objects.equals(this.finalUrl, another.finalUrl)
        && Objects.equals(this.trackingUrlTemplate, another.trackingUrlTemplate)
        && Objects.equals(this.performanceProperties, another.performanceProperties)
        && customParameters.equals(another.customParameters)
        && configurationIssues.equals(another.configurationIssues)
        && displayUrl.equals(another.displayUrl)
        && Objects.equals(this.id, another.id)
        && Objects.equals(this.status, another.status)
        && Objects.equals(this.adGroupId, another.adGroupId);
  }

  // Folds each field into h in the same order as equalTo, starting at 31 and multiplying by 17,
  // with int overflow wrapping around. Example: with both headline parts null, h is 31*17+0 = 527
  // after the first step and 527*17+0 = 8959 after the second.
  @Override
  public int hashCode() {
    int h = 31;
    h = h * 17 + Objects.hashCode(headlinePart1);
    h = h * 17 + Objects.hashCode(headlinePart2);
    h = h * 17 + Objects.hashCode(description);
    h = h * 17 + Objects.hashCode(path1);
    h = h * 17 + Objects.hashCode(path2);
    h = h * 17 + Objects.hashCode(finalUrl);
    h = h * 17 + Objects.hashCode(trackingUrlTemplate);
    h = h * 17 + Objects.hashCode(performanceProperties);
    h = h * 17 + customParameters.hashCode();
    h = h * 17 + configurationIssues.hashCode();
    h = h * 17 + displayUrl.hashCode();
    h = h * 17 + Objects.hashCode(id);
    h = h * 17 + Objects.hashCode(status);
    h = h * 17 + Objects.hashCode(adGroupId);
    return h;
  }

  @Override
  public String toString() {
    // The prefix "ExpandedTextAdView{" is 19 characters long. A length above 19 therefore means an
    // entry is already written and a ", " separator is needed; null optional attributes are left
    // out.
    StringBuilder builder = new StringBuilder("ExpandedTextAdView{");
    if (headlinePart1 != null) {
      builder.append(builder.length() > 19 ? ", " : "").append("headlinePart1=").append(headlinePart1);
    }
    if (headlinePart2 != null) {
      builder.append(builder.length() > 19 ? ", " : "").append("headlinePart2=").append(headlinePart2);
    }
    if (description != null) {
      builder.append(builder.length() > 19 ? ", " : "").append("description=").append(description);
    }
    if (path1 != null) {
      builder.append(builder.length() > 19 ? ", " : "").append("path1=").append(path1);
    }
    if (path2 != null) {
      builder.append(builder.length() > 19 ? ", " : "").append("path2=").append(path2);
    }
    if (finalUrl != null) {
      builder.append(builder.length() > 19 ? ", " : "").append("finalUrl=").append(finalUrl);
    }
    if (trackingUrlTemplate != null) {
      builder.append(builder.length() > 19 ? ", " : "").append("trackingUrlTemplate=").append(trackingUrlTemplate);
    }
    if (performanceProperties != null) {
      builder.append(builder.length() > 19 ? ", " : "").append("performanceProperties=").append(performanceProperties);
    }
    // customParameters is always written, so each later entry can add its separator without
    // checking the length.
    builder.append(builder.length() > 19 ? ", " : "").append("customParameters=").append(customParameters);
    builder.append(", ").append("configurationIssues=").append(configurationIssues);
    builder.append(", ").append("displayUrl=").append(displayUrl);
    if (id != null) {
      builder.append(", ").append("id=").append(id);
    }
    if (status != null) {
      builder.append(", ").append("status=").append(status);
    }
    if (adGroupId != null) {
      builder.append(", ").append("adGroupId=").append(adGroupId);
    }
    return builder.append("}").toString();
  }

  // A mutable carrier for Jackson. Field detection is off, so JSON properties bind only through
  // the annotated setters, and fromJson turns the result into an immutable instance. Every getter
  // and conversion throws UnsupportedOperationException, so any attempt to use the shim itself as
  // a view fails.
  @Deprecated
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  static final class JsonShim extends ExpandedTextAdView {
    /**
     * Optional fields start empty, so a property missing from the JSON reads as empty. A setter
     * can still store null, and fromJson skips such fields.
     */
    Optional<String> headlinePart1 = Optional.empty();
    Optional<String> headlinePart2 = Optional.empty();
    Optional<String> description = Optional.empty();
    Optional<String> path1 = Optional.empty();
    Optional<String> path2 = Optional.empty();
    Optional<String> finalUrl = Optional.empty();
    Optional<String> trackingUrlTemplate = Optional.empty();
    Optional<AdPerformanceProperties> performanceProperties = Optional.empty();
    /**
     * Has no default: it stays null unless the JSON carries customParameters, and then the builder
     * leaves the attribute unset so the constructor derives it.
     */
    @Nullable CustomParameterViewList customParameters;
    Optional<Long> id = Optional.empty();
    Optional<EntityStatus> status = Optional.empty();
    Optional<Long> adGroupId = Optional.empty();

    /**
     * Each setter only records its value; nothing is checked until fromJson calls build.
     */
    @JsonProperty
    public void setHeadlinePart1(Optional<String> headlinePart1) {
      this.headlinePart1 = headlinePart1;
    }

    @JsonProperty
    public void setHeadlinePart2(Optional<String> headlinePart2) {
      this.headlinePart2 = headlinePart2;
    }

    @JsonProperty
    public void setDescription(Optional<String> description) {
      this.description = description;
    }

    @JsonProperty
    public void setPath1(Optional<String> path1) {
      this.path1 = path1;
    }

    @JsonProperty
    public void setPath2(Optional<String> path2) {
      this.path2 = path2;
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

    /**
     * The overridden getters throw; the collected data is read only by fromJson through the
     * fields.
     */
    @Override
    public Optional<String> getHeadlinePart1() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<String> getHeadlinePart2() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<String> getDescription() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<String> getPath1() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<String> getPath2() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<String> getFinalUrl() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<String> getTrackingUrlTemplate() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<AdPerformanceProperties> getAdGroupContext() {
      throw new UnsupportedOperationException();
    }

    @Override
    public CustomParameterViewList getUrlCustomParameterMode() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Set<TrackingTemplateError> getUrlLabels() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<String> getDisplayUrl() {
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
    public ExpandedTextAd toExpandedTextAd() {
      throw new UnsupportedOperationException();
    }

    @Override
    public AdGroupAd getAdGroupAd() {
      throw new UnsupportedOperationException();
    }
  }

  // Marked as the Jackson creator that receives the populated shim. Null fields are skipped so the
  // builder keeps its null default, and an empty Optional also stores null, with the same result.
  // build then derives the missing values and validates, so a cycle or a failed validation
  // surfaces here.
  @Deprecated
  @JsonCreator
  static ExpandedTextAdView2 fromJson(JsonShim json) {
    ExpandedTextAdView2.Builder builder = ExpandedTextAdView2.builder();
    if (json.headlinePart1 != null) {
      builder.setHeadlinePart1(json.headlinePart1);
    }
    if (json.headlinePart2 != null) {
      builder.setHeadlinePart2(json.headlinePart2);
    }
    if (json.description != null) {
      builder.setDescription(json.description);
    }
    if (json.path1 != null) {
      builder.setPath1(json.path1);
    }
    if (json.path2 != null) {
      builder.setPath2(json.path2);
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
    // Only an explicit customParameters value reaches the builder; without one, the parent's
    // default supplies it in the constructor.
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
    return builder.build();
  }

  // Values for the LazyInitState counters. UNINITIALIZED is 0 so that the default int value of a
  // new counter already means not yet computed.
  private static final int STATE_IN_PROGRESS = -1;
  private static final int STATE_UNINITIALIZED = 0;
  private static final int STATE_INITIALIZED = 1;
  // Bit mask recording which cached conversions below are ready. It is volatile, so a thread that
  // reads a set bit also sees the field written before that bit was set.
  private volatile long initBits;

  // Bit 0x1 marks adWordsExpandedTextAd as computed and bit 0x2 marks adWordsAdGroupAd; they are
  // independent, so either conversion can be cached without the other.
  private static final long ADWORDS_EXPANDED_TEXT_AD_BIT = 0x1L;
  private ExpandedTextAd adWordsExpandedTextAd;
  private static final long ADWORDS_AD_GROUP_AD_BIT = 0x2L;
  private AdGroupAd adWordsAdGroupAd;

  // Double-checked locking. The first check avoids the lock once the value is cached; the second,
  // under the lock on this instance, stops two threads that both saw the bit clear from computing
  // twice. The parent's result is stored before the bit is set. A null result throws
  // NullPointerException and leaves the bit clear, so the next call tries again.
  @Override
  public ExpandedTextAd toExpandedTextAd() {
    if ((initBits & ADWORDS_EXPANDED_TEXT_AD_BIT) == 0) {
      synchronized (this) {
        if ((initBits & ADWORDS_EXPANDED_TEXT_AD_BIT) == 0) {
          this.adWordsExpandedTextAd = Objects.requireNonNull(super.toExpandedTextAd(), "toAdWordsExpandedTextAd");
          // The read-modify-write on initBits happens under the same lock in both conversions, so
          // setting the two bits from different threads cannot drop either one.
          initBits |= ADWORDS_EXPANDED_TEXT_AD_BIT;
        }
      }
    }
    return adWordsExpandedTextAd;
  }

  // Same caching scheme as toExpandedTextAd, using bit 0x2 and the parent's getAdGroupAd.
  @Override
  public AdGroupAd getAdGroupAd() {
    if ((initBits & ADWORDS_AD_GROUP_AD_BIT) == 0) {
      synchronized (this) {
        if ((initBits & ADWORDS_AD_GROUP_AD_BIT) == 0) {
          this.adWordsAdGroupAd = Objects.requireNonNull(super.getAdGroupAd(), "toAdWordsAdGroupAd");
          initBits |= ADWORDS_AD_GROUP_AD_BIT;
        }
      }
    }
    return adWordsAdGroupAd;
  }

  // Runs the inherited validate on a just-built instance and returns it; any exception from
  // validate propagates, so the caller never receives the instance.
  private static ExpandedTextAdView2 validated(ExpandedTextAdView2 instance) {
    instance.validate();
    return instance;
  }

  // Returns the argument itself when it is already this class, since its values cannot change.
  // Otherwise it copies the getter values through the builder, which derives configurationIssues
  // and displayUrl afresh. A null argument fails in mergeFrom with NullPointerException naming
  // instance.
  public static ExpandedTextAdView2 copyOf(ExpandedTextAdView instance) {
    if (instance instanceof ExpandedTextAdView2) {
      return (ExpandedTextAdView2) instance;
    }
    return ExpandedTextAdView2.builder()
        .mergeFrom(instance)
        .build();
  }

  // Returns a fresh builder with every field null.
  public static ExpandedTextAdView2.Builder builder() {
    return new ExpandedTextAdView2.Builder();
  }

  // Mutable staging area with no synchronization, so it belongs to one thread at a time. Every
  // field starts null, and build hands the builder itself to the private constructor, which reads
  // the fields directly. build does not reset the fields, so one builder can build several
  // instances.
  @NotThreadSafe
  public static final class Builder {
    private @Nullable String headlinePart1;
    private @Nullable String headlinePart2;
    private @Nullable String description;
    private @Nullable String path1;
    private @Nullable String path2;
    private @Nullable String finalUrl;
    private @Nullable String trackingUrlTemplate;
    private @Nullable AdPerformanceProperties performanceProperties;
    private @Nullable CustomParameterViewList customParameters;
    private @Nullable Long id;
    private @Nullable EntityStatus status;
    private @Nullable Long adGroupId;

    private Builder() {}

    /**
     * Both overloads reject null and share from, so an object of both types feeds both copy
     * blocks.
     */
    public final ExpandedTextAdView2.Builder mergeFrom(AdVariant instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    public final ExpandedTextAdView2.Builder mergeFrom(ExpandedTextAdView instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Only present Optionals overwrite builder fields, so merging several sources in turn keeps
     * earlier values wherever a later source is empty. The AdVariant block maps getCampaignId to
     * adGroupId and getAdGroupId to id, matching this class's getters. configurationIssues and
     * displayUrl are not copied; the built instance recomputes them.
     */
    private void from(Object object) {
      if (object instanceof AdVariant) {
        AdVariant instance = (AdVariant) object;
        Optional<Long> campaignIdOptional = instance.getCampaignId();
        if (campaignIdOptional.isPresent()) {
          setAdGroupId(campaignIdOptional);
        }
        Optional<Long> adGroupIdOptional = instance.getAdGroupId();
        if (adGroupIdOptional.isPresent()) {
          setId(adGroupIdOptional);
        }
        Optional<EntityStatus> statusOptional = instance.getStatus();
        if (statusOptional.isPresent()) {
          setStatus(statusOptional);
        }
      }
      if (object instanceof ExpandedTextAdView) {
        ExpandedTextAdView instance = (ExpandedTextAdView) object;
        Optional<String> headlinePart2Optional = instance.getHeadlinePart2();
        if (headlinePart2Optional.isPresent()) {
          setHeadlinePart2(headlinePart2Optional);
        }
        Optional<String> path1Optional = instance.getPath1();
        if (path1Optional.isPresent()) {
          setPath1(path1Optional);
        }
        Optional<String> headlinePart1Optional = instance.getHeadlinePart1();
        if (headlinePart1Optional.isPresent()) {
          setHeadlinePart1(headlinePart1Optional);
        }
        Optional<String> path2Optional = instance.getPath2();
        if (path2Optional.isPresent()) {
          setPath2(path2Optional);
        }
        Optional<String> descriptionOptional = instance.getDescription();
        if (descriptionOptional.isPresent()) {
          setDescription(descriptionOptional);
        }
        // Copied unconditionally; setCustomParameters throws NullPointerException if the source
        // returns null.
        setCustomParameters(instance.getUrlCustomParameterMode());
        Optional<AdPerformanceProperties> adGroupContextOptional = instance.getAdGroupContext();
        if (adGroupContextOptional.isPresent()) {
          setPerformanceProperties(adGroupContextOptional);
        }
        Optional<String> finalUrlOptional = instance.getFinalUrl();
        if (finalUrlOptional.isPresent()) {
          setFinalUrl(finalUrlOptional);
        }
        Optional<String> trackingUrlTemplateOptional = instance.getTrackingUrlTemplate();
        if (trackingUrlTemplateOptional.isPresent()) {
          setTrackingUrlTemplate(trackingUrlTemplateOptional);
        }
      }
    }

    /**
     * The String setters accept null, which leaves the attribute empty in the built instance.
     */
    public final ExpandedTextAdView2.Builder setHeadlinePart1(@Nullable String headlinePart1) {
      this.headlinePart1 = headlinePart1;
      return this;
    }

    /**
     * The Optional setters store the contained value or null; the Optional itself must be non-null
     * because orElse is called on it.
     */
    public final ExpandedTextAdView2.Builder setHeadlinePart1(Optional<String> headlinePart1) {
      this.headlinePart1 = headlinePart1.orElse(null);
      return this;
    }

    public final ExpandedTextAdView2.Builder setHeadlinePart2(@Nullable String headlinePart2) {
      this.headlinePart2 = headlinePart2;
      return this;
    }

    public final ExpandedTextAdView2.Builder setHeadlinePart2(Optional<String> headlinePart2) {
      this.headlinePart2 = headlinePart2.orElse(null);
      return this;
    }

    public final ExpandedTextAdView2.Builder setDescription(@Nullable String description) {
      this.description = description;
      return this;
    }

    public final ExpandedTextAdView2.Builder setDescription(Optional<String> description) {
      this.description = description.orElse(null);
      return this;
    }

    public final ExpandedTextAdView2.Builder setPath1(@Nullable String path1) {
      this.path1 = path1;
      return this;
    }

    public final ExpandedTextAdView2.Builder setPath1(Optional<String> path1) {
      this.path1 = path1.orElse(null);
      return this;
    }

    public final ExpandedTextAdView2.Builder setPath2(@Nullable String path2) {
      this.path2 = path2;
      return this;
    }

    public final ExpandedTextAdView2.Builder setPath2(Optional<String> path2) {
      this.path2 = path2.orElse(null);
      return this;
    }

    public final ExpandedTextAdView2.Builder setFinalUrl(@Nullable String finalUrl) {
      this.finalUrl = finalUrl;
      return this;
    }

    public final ExpandedTextAdView2.Builder setFinalUrl(Optional<String> finalUrl) {
      this.finalUrl = finalUrl.orElse(null);
      return this;
    }

    public final ExpandedTextAdView2.Builder setTrackingUrlTemplate(@Nullable String trackingUrlTemplate) {
      this.trackingUrlTemplate = trackingUrlTemplate;
      return this;
    }

    public final ExpandedTextAdView2.Builder setTrackingUrlTemplate(Optional<String> trackingUrlTemplate) {
      this.trackingUrlTemplate = trackingUrlTemplate.orElse(null);
      return this;
    }

    public final ExpandedTextAdView2.Builder setPerformanceProperties(@Nullable AdPerformanceProperties performanceProperties) {
      this.performanceProperties = performanceProperties;
      return this;
    }

    public final ExpandedTextAdView2.Builder setPerformanceProperties(Optional<AdPerformanceProperties> performanceProperties) {
      this.performanceProperties = performanceProperties.orElse(null);
      return this;
    }

    /**
     * The only setter that rejects null, so once set, customParameters cannot be cleared on this
     * builder.
     */
    public final ExpandedTextAdView2.Builder setCustomParameters(CustomParameterViewList customParameters) {
      this.customParameters = Objects.requireNonNull(customParameters, "customParameters");
      return this;
    }

    /**
     * Fills the field that getAdGroupId of the built instance returns.
     */
    public final ExpandedTextAdView2.Builder setId(@Nullable Long id) {
      this.id = id;
      return this;
    }

    public final ExpandedTextAdView2.Builder setId(Optional<Long> id) {
      this.id = id.orElse(null);
      return this;
    }

    public final ExpandedTextAdView2.Builder setStatus(@Nullable EntityStatus status) {
      this.status = status;
      return this;
    }

    public final ExpandedTextAdView2.Builder setStatus(Optional<EntityStatus> status) {
      this.status = status.orElse(null);
      return this;
    }

    /**
     * Fills the field that getCampaignId of the built instance returns.
     */
    public final ExpandedTextAdView2.Builder setAdGroupId(@Nullable Long adGroupId) {
      this.adGroupId = adGroupId;
      return this;
    }

    public final ExpandedTextAdView2.Builder setAdGroupId(Optional<Long> adGroupId) {
      this.adGroupId = adGroupId.orElse(null);
      return this;
    }

    /**
     * Creates a new instance from the current builder values. The constructor throws
     * BuildException if the derived attributes form a cycle, and validated then runs validate on
     * the result.
     */
    public ExpandedTextAdView2 build() throws BuildException {
      return ExpandedTextAdView2.validated(new ExpandedTextAdView2(this));
    }
  }
}
