package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable implementation of {@link CampaignConfig}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code FacebookAdWithImageUrl.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class FacebookAdWithImageUrl extends CampaignConfig {
  /**
   * Never null in an instance: the builder, fromJson and withAd all reject a null ad before
   * construction.
   */
  private final FacebookAdWrapper ad;
  /**
   * Null means absent. getOwner exposes it as an Optional, and equals, hashCode and toString all
   * tolerate null.
   */
  private final @Nullable HttpUrl imageUrl;

  private FacebookAdWithImageUrl(FacebookAdWrapper ad, @Nullable HttpUrl imageUrl) {
    this.ad = ad;
    this.imageUrl = imageUrl;
  }

  /**
   * @return The value of the {@code ad} attribute
   */
  @JsonProperty
  @Override
  public FacebookAdWrapper getSettings() {
    return ad;
  }

  /**
   * @return The value of the {@code imageUrl} attribute
   */
  @JsonProperty
  @Override
  public Optional<HttpUrl> getOwner() {
    return Optional.ofNullable(imageUrl);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CampaignConfig#getSettings() ad} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for ad
   * @return A modified copy of the {@code this} object
   */
  public final FacebookAdWithImageUrl withAd(FacebookAdWrapper value) {
    // The reference check runs before the null check. Passing the same instance returns this with
    // no copy, and passing null still fails with a NullPointerException, because ad itself is
    // never null.
    if (this.ad == value) return this;
    FacebookAdWrapper newValue = Objects.requireNonNull(value, "ad");
    return new FacebookAdWithImageUrl(newValue, this.imageUrl);
  }

  /**
   * Copy the current immutable object by setting a value, possibly {@code null}, for the optional {@link CampaignConfig#getOwner() imageUrl} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for imageUrl
   * @return A modified copy of {@code this} object
   */
  public final FacebookAdWithImageUrl withImageUrl(@Nullable HttpUrl value) {
    @Nullable HttpUrl newValue = value;
    // Null equals null by reference, so clearing an already absent imageUrl returns this. Clearing
    // a present one builds a copy.
    if (this.imageUrl == newValue) return this;
    return new FacebookAdWithImageUrl(this.ad, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link CampaignConfig#getOwner() imageUrl} attribute.
   * A shallow reference equality check on the inner value is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for imageUrl
   * @return A modified copy of {@code this} object
   */
  public final FacebookAdWithImageUrl withOptionalImageUrl(Optional<HttpUrl> optional) {
    // An empty Optional becomes null, so passing Optional.empty() clears imageUrl rather than
    // leaving it unchanged.
    @Nullable HttpUrl value = optional.orElse(null);
    if (this.imageUrl == value) return this;
    return new FacebookAdWithImageUrl(this.ad, value);
  }

  /**
   * This instance is equal to all instances of {@code FacebookAdWithImageUrl} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof FacebookAdWithImageUrl
        && isEqualTo((FacebookAdWithImageUrl) another);
  }

  private boolean isEqualTo(FacebookAdWithImageUrl another) {
    // ad can be compared directly because it is never null. imageUrl needs Objects.equals because
    // it may be null.
    return ad.equals(another.ad)
        && Objects.equals(imageUrl, another.imageUrl);
  }

  /**
   * Computes a hash code from attributes: {@code ad}, {@code imageUrl}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Example: with ad hashing to 1 and no imageUrl, h is (31 * 17 + 1) * 17 + 0 = 8976. Larger
    // values wrap around in int arithmetic.
    int h = 31;
    h = h * 17 + ad.hashCode();
    h = h * 17 + Objects.hashCode(imageUrl);
    return h;
  }

  /**
   * Prints the immutable value {@code FacebookAdWithImageUrl} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("FacebookAdWithImageUrl{");
    builder.append("ad=").append(ad);
    // An absent imageUrl is left out entirely, so the output reads
    // "FacebookAdWithImageUrl{ad=...}".
    if (imageUrl != null) {
      builder.append(", ");
      builder.append("imageUrl=").append(imageUrl);
    }
    return builder.append("}").toString();
  }

  /**
   * Input-only holder for Jackson. Its setters collect the properties, and fromJson turns the
   * result into a real instance. Its getters throw, so it must not escape as a CampaignConfig.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static
  final class FacebookAdWithImageUrlJson extends CampaignConfig {
    @Nullable FacebookAdWrapper ad;
    /**
     * Starts empty, so a document without this property yields an instance with no imageUrl.
     */
    Optional<HttpUrl> imageUrl = Optional.empty();
    @JsonProperty
    public void setAd(FacebookAdWrapper ad) {
      this.ad = ad;
    }
    @JsonProperty
    public void setOptionalImageUrl(Optional<HttpUrl> imageUrl) {
      this.imageUrl = imageUrl;
    }
    @Override
    public FacebookAdWrapper getSettings() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<HttpUrl> getOwner() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator
  static FacebookAdWithImageUrl fromJson(FacebookAdWithImageUrlJson json) {
    FacebookAdWithImageUrl.FacebookAdWithImageUrlBuilder builder = FacebookAdWithImageUrl.builder();
    // A missing ad is not rejected here. build() then throws a BuildException naming "ad".
    if (json.ad != null) {
      builder.setAd(json.ad);
    }
    // Guards against the property having been set to null, which would otherwise fail inside
    // setOptionalImageUrl.
    if (json.imageUrl != null) {
      builder.setOptionalImageUrl(json.imageUrl);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link CampaignConfig} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable CampaignConfig instance
   */
  public static FacebookAdWithImageUrl from(CampaignConfig instance) {
    // An existing instance is returned as is, not copied. Other implementations are read through
    // their accessors.
    if (instance instanceof FacebookAdWithImageUrl) {
      return (FacebookAdWithImageUrl) instance;
    }
    return FacebookAdWithImageUrl.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link FacebookAdWithImageUrl FacebookAdWithImageUrl}.
   * @return A new FacebookAdWithImageUrl builder
   */
  public static FacebookAdWithImageUrl.FacebookAdWithImageUrlBuilder builder() {
    return new FacebookAdWithImageUrl.FacebookAdWithImageUrlBuilder();
  }

  /**
   * Builds instances of type {@link FacebookAdWithImageUrl FacebookAdWithImageUrl}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class FacebookAdWithImageUrlBuilder {
    private static final long INIT_BIT_AD = 0x1L;
    /**
     * Each required attribute has one bit, and it starts set. A setter clears its bit, and build()
     * succeeds only when no bits remain.
     */
    private long initBits = 0x1L;

    private @Nullable FacebookAdWrapper ad;
    private @Nullable HttpUrl imageUrl;

    private FacebookAdWithImageUrlBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code CampaignConfig} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final FacebookAdWithImageUrlBuilder from(CampaignConfig instance) {
      // ad is always overwritten. imageUrl is copied only when present, so an absent owner keeps
      // any value set earlier on this builder.
      Objects.requireNonNull(instance, "instance");
      setAd(instance.getSettings());
      Optional<HttpUrl> imageUrlOptional = instance.getOwner();
      if (imageUrlOptional.isPresent()) {
        setOptionalImageUrl(imageUrlOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignConfig#getSettings() ad} attribute.
     * @param ad The value for ad
     * @return {@code this} builder for use in a chained invocation
     */
    public final FacebookAdWithImageUrlBuilder setAd(FacebookAdWrapper ad) {
      // requireNonNull runs before the bit is cleared, so a rejected null leaves ad still counted
      // as missing.
      this.ad = Objects.requireNonNull(ad, "ad");
      initBits &= ~INIT_BIT_AD;
      return this;
    }

    /**
     * Initializes the optional value {@link CampaignConfig#getOwner() imageUrl} to imageUrl.
     * @param imageUrl The value for imageUrl
     * @return {@code this} builder for use in a chained invocation
     */
    public final FacebookAdWithImageUrlBuilder setImageUrl(@Nullable HttpUrl imageUrl) {
      // Unlike setAd, this accepts null, and null clears any earlier value.
      this.imageUrl = imageUrl;
      return this;
    }

    /**
     * Initializes the optional value {@link CampaignConfig#getOwner() imageUrl} to imageUrl.
     * @param imageUrl The value for imageUrl
     * @return {@code this} builder for use in a chained invocation
     */
    public final FacebookAdWithImageUrlBuilder setOptionalImageUrl(Optional<HttpUrl> imageUrl) {
      this.imageUrl = imageUrl.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link FacebookAdWithImageUrl FacebookAdWithImageUrl}.
     * @return An immutable instance of FacebookAdWithImageUrl
     * @throws BuildException if a required attribute is not set
     */
    public FacebookAdWithImageUrl build() throws BuildException {
      checkRequiredAttributes();
      // The builder is not reset afterwards. Calling build() again yields another instance with
      // the same values.
      return new FacebookAdWithImageUrl(ad, imageUrl);
    }

    private boolean isAdSet() {
      // A cleared bit means the attribute has been set.
      return (initBits & INIT_BIT_AD) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // Only missing attributes are listed. Example message: "Cannot build FacebookAdWithImageUrl,
      // some of required attributes are not set [ad]".
      if (!isAdSet()) attributes.add("ad");
      return "Cannot build FacebookAdWithImageUrl, some of required attributes are not set " + attributes;
    }
  }
}
