package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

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
 * Immutable implementation of {@link TextAdView}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableSuggestedDefaults.builder()}.
 */
@SuppressFBWarnings
@ParametersAreNonnullByDefault
@Immutable
public final class ImmutableSuggestedDefaults extends TextAdView {
  /**
   * Every built instance has non-null type and keywords; the other object fields may be null and
   * are exposed as Optional. The with* methods return this when nothing changes; otherwise they
   * return a new instance that shares the unchanged field values.
   */
  private final boolean landingPage;
  private final AdType type;
  private final @Nullable Long landingPageId;
  private final @Nullable String url;
  private final @Nullable String displayUrl;
  private final @Nullable String headline;
  private final @Nullable String description1;
  private final @Nullable String description2;
  /**
   * Always an unmodifiable list and never null; it may be the shared empty list or a
   * single-element list.
   */
  private final List<String> keywords;
  private final @Nullable String expandedHeadline1;
  private final @Nullable String expandedHeadline2;
  private final @Nullable String expandedDescription;
  private final @Nullable Boolean hasPlatformTracking;

  /**
   * Builder path. Optional attributes are copied as they are; landingPage and type go through the
   * shim so that unset ones can be derived.
   */
  private ImmutableSuggestedDefaults(ImmutableSuggestedDefaults.Builder builder) {
    this.landingPageId = builder.landingPageId;
    this.url = builder.url;
    this.displayUrl = builder.displayUrl;
    this.headline = builder.headline;
    this.description1 = builder.description1;
    this.description2 = builder.description2;
    // clone is true because the builder's list stays mutable and the builder may be used again.
    // Copying keeps later addKeyword calls from showing up in this instance.
    this.keywords = createUnmodifiableList(true, builder.keywords);
    this.expandedHeadline1 = builder.expandedHeadline1;
    this.expandedHeadline2 = builder.expandedHeadline2;
    this.expandedDescription = builder.expandedDescription;
    this.hasPlatformTracking = builder.hasPlatformTracking;
    // landingPage is a primitive, so the builder keeps a separate flag to tell "set to false" from
    // "never set". Only a value that was set suppresses the superclass default.
    if (builder.isLandingPageSet()) {
      initShim.setLandingPage(builder.landingPage);
    }
    // A null builder type means it was never set; type() then derives it from the superclass
    // default.
    if (builder.type != null) {
      initShim.setType(builder.type);
    }
    // Calling through the shim here forces any missing value to be derived now, so both fields are
    // filled before the shim is dropped on the next line. The order matters: clearing initShim
    // first would make these calls fail with a NullPointerException.
    this.landingPage = initShim.isLandingPage();
    this.type = initShim.type();
    this.initShim = null;
  }

  /**
   * Copy path used by the with* methods. The values arrive already checked and keywords is already
   * unmodifiable, so nothing is derived or copied, and the shim is dropped at once.
   */
  private ImmutableSuggestedDefaults(
      boolean landingPage,
      AdType type,
      @Nullable Long landingPageId,
      @Nullable String url,
      @Nullable String displayUrl,
      @Nullable String headline,
      @Nullable String description1,
      @Nullable String description2,
      List<String> keywords,
      @Nullable String expandedHeadline1,
      @Nullable String expandedHeadline2,
      @Nullable String expandedDescription,
      @Nullable Boolean hasPlatformTracking) {
    this.landingPage = landingPage;
    this.type = type;
    this.landingPageId = landingPageId;
    this.url = url;
    this.displayUrl = displayUrl;
    this.headline = headline;
    this.description1 = description1;
    this.description2 = description2;
    this.keywords = keywords;
    this.expandedHeadline1 = expandedHeadline1;
    this.expandedHeadline2 = expandedHeadline2;
    this.expandedDescription = expandedDescription;
    this.hasPlatformTracking = hasPlatformTracking;
    this.initShim = null;
  }

  private static final int STATE_IN_PROGRESS = -1;
  private static final int STATE_UNINITIALIZED = 0;
  private static final int STATE_INITIALIZED = 1;

  /**
   * Instance field initializers run before any constructor body, so this shim already exists when
   * the builder constructor calls setLandingPage or setType on it. Both constructors set it to
   * null at the end. The accessors treat null as meaning construction has finished, and then read
   * the final fields.
   */
  private transient volatile InitShim initShim = new InitShim();

  /**
   * Resolves landingPage and type during construction. A value set on the builder is stored
   * directly; an unset one is taken from the TextAdView default in the superclass. Each attribute
   * moves from UNINITIALIZED to IN_PROGRESS to INITIALIZED. A default that reaches back into an
   * attribute still being computed is therefore caught, instead of recursing without end.
   */
  final class InitShim {
    private int landingPageState = STATE_UNINITIALIZED;
    private boolean landingPage;

    private InitShim() {
    }

    boolean isLandingPage() {
      if (landingPageState == STATE_IN_PROGRESS) {
        throw new BuildStateException(formatInitCycleMessage());
      }
      if (landingPageState == STATE_UNINITIALIZED) {
        landingPageState = STATE_IN_PROGRESS;
        // The superclass default may call getAdType(), which comes back to type() here while the
        // shim is live. If that default in turn calls hasBidValue(), landingPageState is still
        // IN_PROGRESS and the check above throws.
        this.landingPage = ImmutableSuggestedDefaults.super.hasBidValue();
        landingPageState = STATE_INITIALIZED;
      }
      return this.landingPage;
    }

    void setLandingPage(boolean landingPage) {
      this.landingPage = landingPage;
      landingPageState = STATE_INITIALIZED;
    }

    private int typeState = STATE_UNINITIALIZED;
    private AdType type;

    AdType type() {
      if (typeState == STATE_IN_PROGRESS) {
        throw new BuildStateException(formatInitCycleMessage());
      }
      if (typeState == STATE_UNINITIALIZED) {
        typeState = STATE_IN_PROGRESS;
        // A derived type of null is rejected with a NullPointerException naming "type", so the
        // final type field is never null. equalTo and hashCode rely on that.
        this.type = Objects.requireNonNull(ImmutableSuggestedDefaults.super.getAdType(), "type");
        typeState = STATE_INITIALIZED;
      }
      return this.type;
    }

    void setType(AdType type) {
      this.type = type;
      typeState = STATE_INITIALIZED;
    }

    /**
     * Lists only the attributes still IN_PROGRESS. For example, when each default calls the other,
     * the message ends "form cycle[isLandingPage, type]".
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (landingPageState == STATE_IN_PROGRESS) attributes.add("isLandingPage");
      if (typeState == STATE_IN_PROGRESS) attributes.add("type");
      return "Cannot build SuggestedDefaults, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * @return The value of the {@code landingPage} attribute
   */
  @JsonProperty
  @Override
  boolean hasBidValue() {
    // The volatile field is read once into a local so that the null check and the call see the
    // same reference. While it is non-null, which is only during construction, the value comes
    // from the shim; afterwards it comes from the final field.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.isLandingPage()
        : this.landingPage;
  }

  /**
   * @return The value of the {@code type} attribute
   */
  @JsonProperty
  @Override
  public AdType getAdType() {
    // Same pattern as hasBidValue(); after construction this never returns null.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.type()
        : this.type;
  }

  /**
   * @return The value of the {@code landingPageId} attribute (if set)
   */
  @JsonProperty
  @Override
  public Optional<Long> getAdGroupId() {
    // Optional.ofNullable turns a null field into Optional.empty().
    return Optional.ofNullable(landingPageId);
  }

  /**
   * @return The value of the {@code url} attribute (if set)
   */
  @JsonProperty
  @Override
  public Optional<String> getHeadlinePart1() {
    return Optional.ofNullable(url);
  }

  /**
   * @return The value of the {@code displayUrl} attribute (if set)
   */
  @JsonProperty
  @Override
  public Optional<String> getDisplayUrl() {
    return Optional.ofNullable(displayUrl);
  }

  /**
   * @return The value of the {@code headline} attribute (if set)
   */
  @JsonProperty
  @Override
  public Optional<String> getDescription() {
    return Optional.ofNullable(headline);
  }

  /**
   * @return The value of the {@code description1} attribute (if set)
   */
  @JsonProperty
  @Override
  public Optional<String> getPath1() {
    return Optional.ofNullable(description1);
  }

  /**
   * @return The value of the {@code description2} attribute (if set)
   */
  @JsonProperty
  @Override
  public Optional<String> getPath2() {
    return Optional.ofNullable(description2);
  }

  /**
   * @return The value of the {@code keywords} attribute
   */
  @JsonProperty
  @Override
  public List<String> getKeywords() {
    // Returned directly; the list is already unmodifiable, so callers cannot change it.
    return keywords;
  }

  /**
   * @return The value of the {@code expandedHeadline1} attribute (if set)
   */
  @JsonProperty
  @Override
  public Optional<String> getFinalUrl() {
    return Optional.ofNullable(expandedHeadline1);
  }

  /**
   * @return The value of the {@code expandedHeadline2} attribute (if set)
   */
  @JsonProperty
  @Override
  public Optional<String> getTrackingUrlTemplate() {
    return Optional.ofNullable(expandedHeadline2);
  }

  /**
   * @return The value of the {@code expandedDescription} attribute (if set)
   */
  @JsonProperty
  @Override
  public Optional<String> getStatus() {
    return Optional.ofNullable(expandedDescription);
  }

  /**
   * @return The value of the {@code hasPlatformTracking} attribute (if set)
   */
  @JsonProperty
  @Override
  public Optional<Boolean> isEnabled() {
    return Optional.ofNullable(hasPlatformTracking);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TextAdView#hasBidValue() landingPage} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for landingPage
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSuggestedDefaults withLandingPage(boolean value) {
    // Primitive comparison; an equal value returns this instead of a new copy.
    if (this.landingPage == value) return this;
    return new ImmutableSuggestedDefaults(
        value,
        this.type,
        this.landingPageId,
        this.url,
        this.displayUrl,
        this.headline,
        this.description1,
        this.description2,
        this.keywords,
        this.expandedHeadline1,
        this.expandedHeadline2,
        this.expandedDescription,
        this.hasPlatformTracking);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TextAdView#getAdType() type} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for type
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSuggestedDefaults withType(AdType value) {
    // The reference check comes before the null check. Since type is never null on a built
    // instance, withType(null) always ends in a NullPointerException from the next line.
    if (this.type == value) return this;
    AdType newValue = Objects.requireNonNull(value, "type");
    return new ImmutableSuggestedDefaults(
        this.landingPage,
        newValue,
        this.landingPageId,
        this.url,
        this.displayUrl,
        this.headline,
        this.description1,
        this.description2,
        this.keywords,
        this.expandedHeadline1,
        this.expandedHeadline2,
        this.expandedDescription,
        this.hasPlatformTracking);
  }

  /**
   * Copy the current immutable object by setting a value (possibly {@code null}) for the optional {@link TextAdView#getAdGroupId() adGroupId} attribute.
   * @param value The value for adGroupId
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSuggestedDefaults withLandingPageId(@Nullable Long value) {
    @Nullable Long newValue = value;
    // Objects.equals treats two nulls as equal, so clearing an already absent value returns this.
    if (Objects.equals(this.landingPageId, newValue)) return this;
    return new ImmutableSuggestedDefaults(
        this.landingPage,
        this.type,
        newValue,
        this.url,
        this.displayUrl,
        this.headline,
        this.description1,
        this.description2,
        this.keywords,
        this.expandedHeadline1,
        this.expandedHeadline2,
        this.expandedDescription,
        this.hasPlatformTracking);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link TextAdView#getAdGroupId() adGroupId} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for adGroupId
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSuggestedDefaults withLandingPageId(Optional<Long> optional) {
    // An empty Optional clears the attribute to null; a null Optional reference throws on orElse.
    @Nullable Long value = optional.orElse(null);
    if (Objects.equals(this.landingPageId, value)) return this;
    return new ImmutableSuggestedDefaults(
        this.landingPage,
        this.type,
        value,
        this.url,
        this.displayUrl,
        this.headline,
        this.description1,
        this.description2,
        this.keywords,
        this.expandedHeadline1,
        this.expandedHeadline2,
        this.expandedDescription,
        this.hasPlatformTracking);
  }

  /**
   * Copy the current immutable object by setting a value (possibly {@code null}) for the optional {@link TextAdView#getHeadlinePart1() headlinePart1} attribute.
   * @param value The value for headlinePart1
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSuggestedDefaults withUrl(@Nullable String value) {
    @Nullable String newValue = value;
    if (Objects.equals(this.url, newValue)) return this;
    return new ImmutableSuggestedDefaults(
        this.landingPage,
        this.type,
        this.landingPageId,
        newValue,
        this.displayUrl,
        this.headline,
        this.description1,
        this.description2,
        this.keywords,
        this.expandedHeadline1,
        this.expandedHeadline2,
        this.expandedDescription,
        this.hasPlatformTracking);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link TextAdView#getHeadlinePart1() headlinePart1} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for headlinePart1
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSuggestedDefaults withUrl(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.url, value)) return this;
    return new ImmutableSuggestedDefaults(
        this.landingPage,
        this.type,
        this.landingPageId,
        value,
        this.displayUrl,
        this.headline,
        this.description1,
        this.description2,
        this.keywords,
        this.expandedHeadline1,
        this.expandedHeadline2,
        this.expandedDescription,
        this.hasPlatformTracking);
  }

  /**
   * Copy the current immutable object by setting a value (possibly {@code null}) for the optional {@link TextAdView#getDisplayUrl() displayUrl} attribute.
   * @param value The value for displayUrl
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSuggestedDefaults withDisplayUrl(@Nullable String value) {
    @Nullable String newValue = value;
    if (Objects.equals(this.displayUrl, newValue)) return this;
    return new ImmutableSuggestedDefaults(
        this.landingPage,
        this.type,
        this.landingPageId,
        this.url,
        newValue,
        this.headline,
        this.description1,
        this.description2,
        this.keywords,
        this.expandedHeadline1,
        this.expandedHeadline2,
        this.expandedDescription,
        this.hasPlatformTracking);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link TextAdView#getDisplayUrl() displayUrl} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for displayUrl
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSuggestedDefaults withDisplayUrl(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.displayUrl, value)) return this;
    return new ImmutableSuggestedDefaults(
        this.landingPage,
        this.type,
        this.landingPageId,
        this.url,
        value,
        this.headline,
        this.description1,
        this.description2,
        this.keywords,
        this.expandedHeadline1,
        this.expandedHeadline2,
        this.expandedDescription,
        this.hasPlatformTracking);
  }

  /**
   * Copy the current immutable object by setting a value (possibly {@code null}) for the optional {@link TextAdView#getDescription() description} attribute.
   * @param value The value for description
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSuggestedDefaults withHeadline(@Nullable String value) {
    @Nullable String newValue = value;
    if (Objects.equals(this.headline, newValue)) return this;
    return new ImmutableSuggestedDefaults(
        this.landingPage,
        this.type,
        this.landingPageId,
        this.url,
        this.displayUrl,
        newValue,
        this.description1,
        this.description2,
        this.keywords,
        this.expandedHeadline1,
        this.expandedHeadline2,
        this.expandedDescription,
        this.hasPlatformTracking);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link TextAdView#getDescription() description} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for description
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSuggestedDefaults withHeadline(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.headline, value)) return this;
    return new ImmutableSuggestedDefaults(
        this.landingPage,
        this.type,
        this.landingPageId,
        this.url,
        this.displayUrl,
        value,
        this.description1,
        this.description2,
        this.keywords,
        this.expandedHeadline1,
        this.expandedHeadline2,
        this.expandedDescription,
        this.hasPlatformTracking);
  }

  /**
   * Copy the current immutable object by setting a value (possibly {@code null}) for the optional {@link TextAdView#getPath1() path1} attribute.
   * @param value The value for path1
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSuggestedDefaults withDescription1(@Nullable String value) {
    @Nullable String newValue = value;
    if (Objects.equals(this.description1, newValue)) return this;
    return new ImmutableSuggestedDefaults(
        this.landingPage,
        this.type,
        this.landingPageId,
        this.url,
        this.displayUrl,
        this.headline,
        newValue,
        this.description2,
        this.keywords,
        this.expandedHeadline1,
        this.expandedHeadline2,
        this.expandedDescription,
        this.hasPlatformTracking);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link TextAdView#getPath1() path1} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for path1
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSuggestedDefaults withDescription1(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.description1, value)) return this;
    return new ImmutableSuggestedDefaults(
        this.landingPage,
        this.type,
        this.landingPageId,
        this.url,
        this.displayUrl,
        this.headline,
        value,
        this.description2,
        this.keywords,
        this.expandedHeadline1,
        this.expandedHeadline2,
        this.expandedDescription,
        this.hasPlatformTracking);
  }

  /**
   * Copy the current immutable object by setting a value (possibly {@code null}) for the optional {@link TextAdView#getPath2() path2} attribute.
   * @param value The value for path2
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSuggestedDefaults withDescription2(@Nullable String value) {
    @Nullable String newValue = value;
    if (Objects.equals(this.description2, newValue)) return this;
    return new ImmutableSuggestedDefaults(
        this.landingPage,
        this.type,
        this.landingPageId,
        this.url,
        this.displayUrl,
        this.headline,
        this.description1,
        newValue,
        this.keywords,
        this.expandedHeadline1,
        this.expandedHeadline2,
        this.expandedDescription,
        this.hasPlatformTracking);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link TextAdView#getPath2() path2} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for path2
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSuggestedDefaults withDescription2(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.description2, value)) return this;
    return new ImmutableSuggestedDefaults(
        this.landingPage,
        this.type,
        this.landingPageId,
        this.url,
        this.displayUrl,
        this.headline,
        this.description1,
        value,
        this.keywords,
        this.expandedHeadline1,
        this.expandedHeadline2,
        this.expandedDescription,
        this.hasPlatformTracking);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link TextAdView#getKeywords() keywords}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSuggestedDefaults withKeywords(String... elements) {
    // There is no identity check here: every call returns a new instance, even with the same
    // elements. A null element throws a NullPointerException naming "element", and an empty array
    // gives the shared empty list.
    List<String> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSuggestedDefaults(
        this.landingPage,
        this.type,
        this.landingPageId,
        this.url,
        this.displayUrl,
        this.headline,
        this.description1,
        this.description2,
        newValue,
        this.expandedHeadline1,
        this.expandedHeadline2,
        this.expandedDescription,
        this.hasPlatformTracking);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link TextAdView#getKeywords() keywords}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of keywords elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSuggestedDefaults withKeywords(Iterable<String> elements) {
    // Only reference identity short-circuits; an Iterable with equal content still yields a new
    // instance. clone is false below because createSafeList has just returned a fresh list, or the
    // shared empty list, that nothing else holds.
    if (this.keywords == elements) return this;
    List<String> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSuggestedDefaults(
        this.landingPage,
        this.type,
        this.landingPageId,
        this.url,
        this.displayUrl,
        this.headline,
        this.description1,
        this.description2,
        newValue,
        this.expandedHeadline1,
        this.expandedHeadline2,
        this.expandedDescription,
        this.hasPlatformTracking);
  }

  /**
   * Copy the current immutable object by setting a value (possibly {@code null}) for the optional {@link TextAdView#getFinalUrl() finalUrl} attribute.
   * @param value The value for finalUrl
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSuggestedDefaults withExpandedHeadline1(@Nullable String value) {
    @Nullable String newValue = value;
    if (Objects.equals(this.expandedHeadline1, newValue)) return this;
    return new ImmutableSuggestedDefaults(
        this.landingPage,
        this.type,
        this.landingPageId,
        this.url,
        this.displayUrl,
        this.headline,
        this.description1,
        this.description2,
        this.keywords,
        newValue,
        this.expandedHeadline2,
        this.expandedDescription,
        this.hasPlatformTracking);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link TextAdView#getFinalUrl() finalUrl} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for finalUrl
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSuggestedDefaults withExpandedHeadline1(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.expandedHeadline1, value)) return this;
    return new ImmutableSuggestedDefaults(
        this.landingPage,
        this.type,
        this.landingPageId,
        this.url,
        this.displayUrl,
        this.headline,
        this.description1,
        this.description2,
        this.keywords,
        value,
        this.expandedHeadline2,
        this.expandedDescription,
        this.hasPlatformTracking);
  }

  /**
   * Copy the current immutable object by setting a value (possibly {@code null}) for the optional {@link TextAdView#getTrackingUrlTemplate() trackingUrlTemplate} attribute.
   * @param value The value for trackingUrlTemplate
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSuggestedDefaults withExpandedHeadline2(@Nullable String value) {
    @Nullable String newValue = value;
    if (Objects.equals(this.expandedHeadline2, newValue)) return this;
    return new ImmutableSuggestedDefaults(
        this.landingPage,
        this.type,
        this.landingPageId,
        this.url,
        this.displayUrl,
        this.headline,
        this.description1,
        this.description2,
        this.keywords,
        this.expandedHeadline1,
        newValue,
        this.expandedDescription,
        this.hasPlatformTracking);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link TextAdView#getTrackingUrlTemplate() trackingUrlTemplate} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for trackingUrlTemplate
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSuggestedDefaults withExpandedHeadline2(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.expandedHeadline2, value)) return this;
    return new ImmutableSuggestedDefaults(
        this.landingPage,
        this.type,
        this.landingPageId,
        this.url,
        this.displayUrl,
        this.headline,
        this.description1,
        this.description2,
        this.keywords,
        this.expandedHeadline1,
        value,
        this.expandedDescription,
        this.hasPlatformTracking);
  }

  /**
   * Copy the current immutable object by setting a value (possibly {@code null}) for the optional {@link TextAdView#getStatus() status} attribute.
   * @param value The value for status
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSuggestedDefaults withExpandedDescription(@Nullable String value) {
    @Nullable String newValue = value;
    if (Objects.equals(this.expandedDescription, newValue)) return this;
    return new ImmutableSuggestedDefaults(
        this.landingPage,
        this.type,
        this.landingPageId,
        this.url,
        this.displayUrl,
        this.headline,
        this.description1,
        this.description2,
        this.keywords,
        this.expandedHeadline1,
        this.expandedHeadline2,
        newValue,
        this.hasPlatformTracking);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link TextAdView#getStatus() status} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for status
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSuggestedDefaults withExpandedDescription(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.expandedDescription, value)) return this;
    return new ImmutableSuggestedDefaults(
        this.landingPage,
        this.type,
        this.landingPageId,
        this.url,
        this.displayUrl,
        this.headline,
        this.description1,
        this.description2,
        this.keywords,
        this.expandedHeadline1,
        this.expandedHeadline2,
        value,
        this.hasPlatformTracking);
  }

  /**
   * Copy the current immutable object by setting a value (possibly {@code null}) for the optional {@link TextAdView#isEnabled() hasPlatformTracking} attribute.
   * @param value The value for hasPlatformTracking
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSuggestedDefaults withHasPlatformTracking(@Nullable Boolean value) {
    @Nullable Boolean newValue = value;
    if (Objects.equals(this.hasPlatformTracking, newValue)) return this;
    return new ImmutableSuggestedDefaults(
        this.landingPage,
        this.type,
        this.landingPageId,
        this.url,
        this.displayUrl,
        this.headline,
        this.description1,
        this.description2,
        this.keywords,
        this.expandedHeadline1,
        this.expandedHeadline2,
        this.expandedDescription,
        newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link TextAdView#isEnabled() hasPlatformTracking} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for hasPlatformTracking
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSuggestedDefaults withHasPlatformTracking(Optional<Boolean> optional) {
    @Nullable Boolean value = optional.orElse(null);
    if (Objects.equals(this.hasPlatformTracking, value)) return this;
    return new ImmutableSuggestedDefaults(
        this.landingPage,
        this.type,
        this.landingPageId,
        this.url,
        this.displayUrl,
        this.headline,
        this.description1,
        this.description2,
        this.keywords,
        this.expandedHeadline1,
        this.expandedHeadline2,
        this.expandedDescription,
        value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableSuggestedDefaults} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // Only another ImmutableSuggestedDefaults can be equal; a different TextAdView carrying the
    // same values is not.
    if (this == another) return true;
    return another instanceof ImmutableSuggestedDefaults
        && equalTo((ImmutableSuggestedDefaults) another);
  }

  private boolean equalTo(ImmutableSuggestedDefaults another) {
    // type and keywords are compared with equals directly because neither is ever null on a built
    // instance; the nullable fields go through Objects.equals. Keyword order matters, since
    // List.equals is positional.
    return landingPage == another.landingPage
        && type.equals(another.type)
        && Objects.equals(landingPageId, another.landingPageId)
        && Objects.equals(url, another.url)
        && Objects.equals(displayUrl, another.displayUrl)
        && Objects.equals(headline, another.headline)
        && Objects.equals(description1, another.description1)
        && Objects.equals(description2, another.description2)
        && keywords.equals(another.keywords)
        && Objects.equals(expandedHeadline1, another.expandedHeadline1)
        && Objects.equals(expandedHeadline2, another.expandedHeadline2)
        && Objects.equals(expandedDescription, another.expandedDescription)
        && Objects.equals(hasPlatformTracking, another.hasPlatformTracking);
  }

  /**
   * Computes a hash code from attributes: {@code landingPage}, {@code type}, {@code landingPageId}, {@code url}, {@code displayUrl}, {@code headline}, {@code description1}, {@code description2}, {@code keywords}, {@code expandedHeadline1}, {@code expandedHeadline2}, {@code expandedDescription}, {@code hasPlatformTracking}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // The seed is 31 * 17 = 527, then each attribute folds in as h * 17 + hash, and int overflow
    // simply wraps. Example: landingPage true adds Boolean.hashCode(true) = 1231, giving 1758
    // before type is folded in as 1758 * 17 + type.hashCode(). Null fields contribute 0 through
    // Objects.hashCode, and an empty keywords list contributes 1. Every attribute compared in
    // equalTo must also be hashed here.
    int h = 31 * 17 + Boolean.hashCode(landingPage);
    h = h * 17 + type.hashCode();
    h = h * 17 + Objects.hashCode(landingPageId);
    h = h * 17 + Objects.hashCode(url);
    h = h * 17 + Objects.hashCode(displayUrl);
    h = h * 17 + Objects.hashCode(headline);
    h = h * 17 + Objects.hashCode(description1);
    h = h * 17 + Objects.hashCode(description2);
    h = h * 17 + keywords.hashCode();
    h = h * 17 + Objects.hashCode(expandedHeadline1);
    h = h * 17 + Objects.hashCode(expandedHeadline2);
    h = h * 17 + Objects.hashCode(expandedDescription);
    h = h * 17 + Objects.hashCode(hasPlatformTracking);
    return h;
  }

  /**
   * Prints the immutable value {@code SuggestedDefaults} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // landingPage, type and keywords are always printed; each nullable attribute appears only when
    // non-null. Keys use the field names rather than the accessor names.
    StringBuilder builder = new StringBuilder("SuggestedDefaults{");
    builder.append("isLandingPage=").append(landingPage);
    builder.append(", ");
    builder.append("type=").append(type);
    if (landingPageId != null) {
      builder.append(", ");
      builder.append("landingPageId=").append(landingPageId);
    }
    if (url != null) {
      builder.append(", ");
      builder.append("url=").append(url);
    }
    if (displayUrl != null) {
      builder.append(", ");
      builder.append("displayUrl=").append(displayUrl);
    }
    if (headline != null) {
      builder.append(", ");
      builder.append("headline=").append(headline);
    }
    if (description1 != null) {
      builder.append(", ");
      builder.append("description1=").append(description1);
    }
    if (description2 != null) {
      builder.append(", ");
      builder.append("description2=").append(description2);
    }
    builder.append(", ");
    builder.append("keywords=").append(keywords);
    if (expandedHeadline1 != null) {
      builder.append(", ");
      builder.append("expandedHeadline1=").append(expandedHeadline1);
    }
    if (expandedHeadline2 != null) {
      builder.append(", ");
      builder.append("expandedHeadline2=").append(expandedHeadline2);
    }
    if (expandedDescription != null) {
      builder.append(", ");
      builder.append("expandedDescription=").append(expandedDescription);
    }
    if (hasPlatformTracking != null) {
      builder.append(", ");
      builder.append("hasPlatformTracking=").append(hasPlatformTracking);
    }
    return builder.append("}").toString();
  }

  /**
   * Holder that Jackson fills through the annotated setters before fromJson builds the real
   * instance. Field visibility NONE keeps Jackson from binding these package-private fields
   * directly. Its accessors throw because it is only a setter target; passing one to Builder.from
   * throws UnsupportedOperationException.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json extends TextAdView {
    boolean landingPage;
    /**
     * Records whether the JSON carried the property at all, since the primitive landingPage cannot
     * tell absent from false.
     */
    boolean landingPageSet;
    @Nullable AdType type;
    /**
     * Optional fields start empty and keywords starts as the shared empty list, so a property
     * missing from the JSON leaves an absent value rather than null.
     */
    Optional<Long> landingPageId = Optional.empty();
    Optional<String> url = Optional.empty();
    Optional<String> displayUrl = Optional.empty();
    Optional<String> headline = Optional.empty();
    Optional<String> description1 = Optional.empty();
    Optional<String> description2 = Optional.empty();
    List<String> keywords = Collections.emptyList();
    Optional<String> expandedHeadline1 = Optional.empty();
    Optional<String> expandedHeadline2 = Optional.empty();
    Optional<String> expandedDescription = Optional.empty();
    Optional<Boolean> hasPlatformTracking = Optional.empty();
    @JsonProperty
    public void setLandingPage(boolean landingPage) {
      this.landingPage = landingPage;
      this.landingPageSet = true;
    }
    @JsonProperty
    public void setType(AdType type) {
      this.type = type;
    }
    @JsonProperty
    public void setLandingPageId(Optional<Long> landingPageId) {
      this.landingPageId = landingPageId;
    }
    @JsonProperty
    public void setUrl(Optional<String> url) {
      this.url = url;
    }
    @JsonProperty
    public void setDisplayUrl(Optional<String> displayUrl) {
      this.displayUrl = displayUrl;
    }
    @JsonProperty
    public void setHeadline(Optional<String> headline) {
      this.headline = headline;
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
    public void setKeywords(List<String> keywords) {
      this.keywords = keywords;
    }
    @JsonProperty
    public void setExpandedHeadline1(Optional<String> expandedHeadline1) {
      this.expandedHeadline1 = expandedHeadline1;
    }
    @JsonProperty
    public void setExpandedHeadline2(Optional<String> expandedHeadline2) {
      this.expandedHeadline2 = expandedHeadline2;
    }
    @JsonProperty
    public void setExpandedDescription(Optional<String> expandedDescription) {
      this.expandedDescription = expandedDescription;
    }
    @JsonProperty
    public void setHasPlatformTracking(Optional<Boolean> hasPlatformTracking) {
      this.hasPlatformTracking = hasPlatformTracking;
    }
    @Override
    boolean hasBidValue() { throw new UnsupportedOperationException(); }
    @Override
    public AdType getAdType() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Long> getAdGroupId() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getHeadlinePart1() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getDisplayUrl() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getDescription() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getPath1() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getPath2() { throw new UnsupportedOperationException(); }
    @Override
    public List<String> getKeywords() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getFinalUrl() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getTrackingUrlTemplate() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getStatus() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Boolean> isEnabled() { throw new UnsupportedOperationException(); }
  }

  /*
   * Builds an instance from the values collected in the JSON holder.
   */
  @Deprecated
  @JsonCreator
  static ImmutableSuggestedDefaults fromJson(ImmutableSuggestedDefaults.Json json) {
    // Only properties that were seen are forwarded. An absent landingPage or type falls through to
    // the superclass default during build(). The null checks cover a setter having been called
    // with null.
    ImmutableSuggestedDefaults.Builder builder = ImmutableSuggestedDefaults.builder();
    if (json.landingPageSet) {
      builder.setLandingPage(json.landingPage);
    }
    if (json.type != null) {
      builder.setType(json.type);
    }
    if (json.landingPageId != null) {
      builder.setLandingPageId(json.landingPageId);
    }
    if (json.url != null) {
      builder.setUrl(json.url);
    }
    if (json.displayUrl != null) {
      builder.setDisplayUrl(json.displayUrl);
    }
    if (json.headline != null) {
      builder.setHeadline(json.headline);
    }
    if (json.description1 != null) {
      builder.setDescription1(json.description1);
    }
    if (json.description2 != null) {
      builder.setDescription2(json.description2);
    }
    if (json.keywords != null) {
      builder.addAllKeywords(json.keywords);
    }
    if (json.expandedHeadline1 != null) {
      builder.setExpandedHeadline1(json.expandedHeadline1);
    }
    if (json.expandedHeadline2 != null) {
      builder.setExpandedHeadline2(json.expandedHeadline2);
    }
    if (json.expandedDescription != null) {
      builder.setExpandedDescription(json.expandedDescription);
    }
    if (json.hasPlatformTracking != null) {
      builder.setHasPlatformTracking(json.hasPlatformTracking);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link TextAdView} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SuggestedDefaults instance
   */
  public static ImmutableSuggestedDefaults from(TextAdView instance) {
    // An existing immutable instance is shared rather than copied, so from(x) == x in that case.
    if (instance instanceof ImmutableSuggestedDefaults) {
      return (ImmutableSuggestedDefaults) instance;
    }
    // Builder.from reads every accessor of the instance, so a Json holder passed here throws
    // UnsupportedOperationException.
    return ImmutableSuggestedDefaults.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableSuggestedDefaults ImmutableSuggestedDefaults}.
   * @return A new ImmutableSuggestedDefaults builder
   */
  public static ImmutableSuggestedDefaults.Builder builder() {
    return new ImmutableSuggestedDefaults.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableSuggestedDefaults ImmutableSuggestedDefaults}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Bit for landingPage in flags. It is the only primitive attribute, so it is the only one that
     * needs explicit tracking of whether it was set.
     */
    private static final long LANDING_PAGE_FLAG = 0x1L;
    private long flags;
    private boolean landingPage;
    private @Nullable AdType type;
    private @Nullable Long landingPageId;
    private @Nullable String url;
    private @Nullable String displayUrl;
    private @Nullable String headline;
    private @Nullable String description1;
    private @Nullable String description2;
    /**
     * Mutable and owned by the builder; build() copies it, so instances never share it.
     */
    private List<String> keywords = new ArrayList<>();
    private @Nullable String expandedHeadline1;
    private @Nullable String expandedHeadline2;
    private @Nullable String expandedDescription;
    private @Nullable Boolean hasPlatformTracking;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code TextAdView} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSuggestedDefaults.Builder from(TextAdView instance) {
      // Unlike fromJson, this always sets landingPage and type from the instance, so neither is
      // derived afterwards, and a null getAdType() result fails in setType. Absent optionals are
      // skipped, which leaves any earlier builder value in place. Keywords are appended to
      // whatever the builder already holds.
      Objects.requireNonNull(instance, "instance");
      setLandingPage(instance.hasBidValue());
      setType(instance.getAdType());
      Optional<Long> adGroupIdOptional = instance.getAdGroupId();
      if (adGroupIdOptional.isPresent()) {
        setLandingPageId(adGroupIdOptional);
      }
      Optional<String> headlinePart1Optional = instance.getHeadlinePart1();
      if (headlinePart1Optional.isPresent()) {
        setUrl(headlinePart1Optional);
      }
      Optional<String> displayUrlOptional = instance.getDisplayUrl();
      if (displayUrlOptional.isPresent()) {
        setDisplayUrl(displayUrlOptional);
      }
      Optional<String> descriptionOptional = instance.getDescription();
      if (descriptionOptional.isPresent()) {
        setHeadline(descriptionOptional);
      }
      Optional<String> path1Optional = instance.getPath1();
      if (path1Optional.isPresent()) {
        setDescription1(path1Optional);
      }
      Optional<String> path2Optional = instance.getPath2();
      if (path2Optional.isPresent()) {
        setDescription2(path2Optional);
      }
      addAllKeywords(instance.getKeywords());
      Optional<String> finalUrlOptional = instance.getFinalUrl();
      if (finalUrlOptional.isPresent()) {
        setExpandedHeadline1(finalUrlOptional);
      }
      Optional<String> trackingUrlTemplateOptional = instance.getTrackingUrlTemplate();
      if (trackingUrlTemplateOptional.isPresent()) {
        setExpandedHeadline2(trackingUrlTemplateOptional);
      }
      Optional<String> statusOptional = instance.getStatus();
      if (statusOptional.isPresent()) {
        setExpandedDescription(statusOptional);
      }
      Optional<Boolean> enabledOptional = instance.isEnabled();
      if (enabledOptional.isPresent()) {
        setHasPlatformTracking(enabledOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link TextAdView#hasBidValue() landingPage} attribute.
     * <p><em>If not set, it will be derived from {@link TextAdView#hasBidValue()}.</em>
     * @param landingPage The value for landingPage 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSuggestedDefaults.Builder setLandingPage(boolean landingPage) {
      this.landingPage = landingPage;
      // Marks landingPage as explicitly set; this builder offers no way to unset it again.
      flags |= LANDING_PAGE_FLAG;
      return this;
    }

    /**
     * Initializes the value for the {@link TextAdView#getAdType() type} attribute.
     * @param type The value for type 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSuggestedDefaults.Builder setType(AdType type) {
      // type is the one attribute that cannot be set to null. Leaving it unset is how the
      // superclass default gets chosen.
      this.type = Objects.requireNonNull(type, "type");
      return this;
    }

    /**
     * Initializes the optional value {@link TextAdView#getAdGroupId() adGroupId} to adGroupId.
     * @param adGroupId The value for adGroupId, possibly {@code null}
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSuggestedDefaults.Builder setLandingPageId(@Nullable Long adGroupId) {
      this.landingPageId = adGroupId;
      return this;
    }

    /**
     * Initializes the optional value {@link TextAdView#getAdGroupId() adGroupId} to adGroupId.
     * @param adGroupId The value for adGroupId
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSuggestedDefaults.Builder setLandingPageId(Optional<Long> adGroupId) {
      // Unlike Builder.from, an empty Optional here clears a previously set value, and a null
      // Optional reference throws on orElse.
      this.landingPageId = adGroupId.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link TextAdView#getHeadlinePart1() headlinePart1} to headlinePart1.
     * @param headlinePart1 The value for headlinePart1, possibly {@code null}
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSuggestedDefaults.Builder setUrl(@Nullable String headlinePart1) {
      this.url = headlinePart1;
      return this;
    }

    /**
     * Initializes the optional value {@link TextAdView#getHeadlinePart1() headlinePart1} to headlinePart1.
     * @param headlinePart1 The value for headlinePart1
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSuggestedDefaults.Builder setUrl(Optional<String> headlinePart1) {
      this.url = headlinePart1.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link TextAdView#getDisplayUrl() displayUrl} to displayUrl.
     * @param displayUrl The value for displayUrl, possibly {@code null}
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSuggestedDefaults.Builder setDisplayUrl(@Nullable String displayUrl) {
      this.displayUrl = displayUrl;
      return this;
    }

    /**
     * Initializes the optional value {@link TextAdView#getDisplayUrl() displayUrl} to displayUrl.
     * @param displayUrl The value for displayUrl
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSuggestedDefaults.Builder setDisplayUrl(Optional<String> displayUrl) {
      this.displayUrl = displayUrl.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link TextAdView#getDescription() description} to description.
     * @param description The value for description, possibly {@code null}
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSuggestedDefaults.Builder setHeadline(@Nullable String description) {
      this.headline = description;
      return this;
    }

    /**
     * Initializes the optional value {@link TextAdView#getDescription() description} to description.
     * @param description The value for description
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSuggestedDefaults.Builder setHeadline(Optional<String> description) {
      this.headline = description.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link TextAdView#getPath1() path1} to path1.
     * @param path1 The value for path1, possibly {@code null}
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSuggestedDefaults.Builder setDescription1(@Nullable String path1) {
      this.description1 = path1;
      return this;
    }

    /**
     * Initializes the optional value {@link TextAdView#getPath1() path1} to path1.
     * @param path1 The value for path1
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSuggestedDefaults.Builder setDescription1(Optional<String> path1) {
      this.description1 = path1.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link TextAdView#getPath2() path2} to path2.
     * @param path2 The value for path2, possibly {@code null}
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSuggestedDefaults.Builder setDescription2(@Nullable String path2) {
      this.description2 = path2;
      return this;
    }

    /**
     * Initializes the optional value {@link TextAdView#getPath2() path2} to path2.
     * @param path2 The value for path2
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSuggestedDefaults.Builder setDescription2(Optional<String> path2) {
      this.description2 = path2.orElse(null);
      return this;
    }

    /**
     * Adds one element to {@link TextAdView#getKeywords() keywords} list.
     * @param element A keywords element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSuggestedDefaults.Builder addKeyword(String element) {
      // Null elements are rejected one at a time; elements added before a failure stay in the
      // list.
      this.keywords.add(Objects.requireNonNull(element, "keywords element"));
      return this;
    }

    /**
     * Adds elements to {@link TextAdView#getKeywords() keywords} list.
     * @param elements An array of keywords elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSuggestedDefaults.Builder addKeywords(String... elements) {
      for (String element : elements) {
        this.keywords.add(Objects.requireNonNull(element, "keywords element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link TextAdView#getKeywords() keywords} list.
     * @param elements An iterable of keywords elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSuggestedDefaults.Builder setKeywords(Iterable<String> elements) {
      // Clears first, so if elements contains a null the builder is left holding only the elements
      // added before it.
      this.keywords.clear();
      return addAllKeywords(elements);
    }

    /**
     * Adds elements to {@link TextAdView#getKeywords() keywords} list.
     * @param elements An iterable of keywords elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSuggestedDefaults.Builder addAllKeywords(Iterable<String> elements) {
      // Any Iterable works, not only a Collection; it is walked once, and a null element stops the
      // loop with earlier elements kept.
      for (String element : elements) {
        this.keywords.add(Objects.requireNonNull(element, "keywords element"));
      }
      return this;
    }

    /**
     * Initializes the optional value {@link TextAdView#getFinalUrl() finalUrl} to finalUrl.
     * @param finalUrl The value for finalUrl, possibly {@code null}
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSuggestedDefaults.Builder setExpandedHeadline1(@Nullable String finalUrl) {
      this.expandedHeadline1 = finalUrl;
      return this;
    }

    /**
     * Initializes the optional value {@link TextAdView#getFinalUrl() finalUrl} to finalUrl.
     * @param finalUrl The value for finalUrl
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSuggestedDefaults.Builder setExpandedHeadline1(Optional<String> finalUrl) {
      this.expandedHeadline1 = finalUrl.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link TextAdView#getTrackingUrlTemplate() trackingUrlTemplate} to trackingUrlTemplate.
     * @param trackingUrlTemplate The value for trackingUrlTemplate, possibly {@code null}
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSuggestedDefaults.Builder setExpandedHeadline2(@Nullable String trackingUrlTemplate) {
      this.expandedHeadline2 = trackingUrlTemplate;
      return this;
    }

    /**
     * Initializes the optional value {@link TextAdView#getTrackingUrlTemplate() trackingUrlTemplate} to trackingUrlTemplate.
     * @param trackingUrlTemplate The value for trackingUrlTemplate
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSuggestedDefaults.Builder setExpandedHeadline2(Optional<String> trackingUrlTemplate) {
      this.expandedHeadline2 = trackingUrlTemplate.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link TextAdView#getStatus() status} to status.
     * @param status The value for status, possibly {@code null}
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSuggestedDefaults.Builder setExpandedDescription(@Nullable String status) {
      this.expandedDescription = status;
      return this;
    }

    /**
     * Initializes the optional value {@link TextAdView#getStatus() status} to status.
     * @param status The value for status
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSuggestedDefaults.Builder setExpandedDescription(Optional<String> status) {
      this.expandedDescription = status.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link TextAdView#isEnabled() hasPlatformTracking} to hasPlatformTracking.
     * @param hasPlatformTracking The value for hasPlatformTracking, possibly {@code null}
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSuggestedDefaults.Builder setHasPlatformTracking(@Nullable Boolean hasPlatformTracking) {
      this.hasPlatformTracking = hasPlatformTracking;
      return this;
    }

    /**
     * Initializes the optional value {@link TextAdView#isEnabled() hasPlatformTracking} to hasPlatformTracking.
     * @param hasPlatformTracking The value for hasPlatformTracking
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSuggestedDefaults.Builder setHasPlatformTracking(Optional<Boolean> hasPlatformTracking) {
      this.hasPlatformTracking = hasPlatformTracking.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableSuggestedDefaults ImmutableSuggestedDefaults}.
     * @return An immutable instance of SuggestedDefaults
     * @throws BuildStateException if attribute initializers form a cycle
     */
    public ImmutableSuggestedDefaults build() throws BuildStateException {
      // Each call builds a new instance from the current state. Keywords are copied, so the
      // builder can keep being modified without affecting earlier results. Throws
      // BuildStateException when the landingPage and type defaults depend on each other.
      return new ImmutableSuggestedDefaults(this);
    }

    private boolean isLandingPageSet() {
      // Non-zero only after setLandingPage has been called at least once.
      return (flags & LANDING_PAGE_FLAG) != 0;
    }
  }

  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    // Only a Collection can report its size up front; an empty one returns the shared empty list
    // without iterating.
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<>();
    } else {
      list = new ArrayList<>();
    }
    for (T element : iterable) {
      // skipNulls takes precedence over checkNulls: with both true, nulls are dropped rather than
      // rejected.
      if (skipNulls && element == null) continue;
      if (checkNulls) Objects.requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * Sizes 0 and 1 map to the shared empty list or a single-element list; only larger lists are
   * wrapped. clone must be true when the caller still holds the list and may change it, because
   * unmodifiableList is only a view.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      } else {
        // Trimming in place is fine here because, with clone false, the list belongs to the
        // returned view from now on.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

}
