package com.hubspot.content;

import com.hubspot.content.AdsNamespace.AdsNamespaceEntry;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonView;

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
 * Immutable implementation of {@link FacebookAuthView}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code FacebookAuth.builder()}.
 */
@ParametersAreNonnullByDefault
@Immutable
@SuppressFBWarnings
public final class FacebookAuth implements FacebookAuthView {
  private final int portalId;
  private final String accessToken;
  private final @Nullable Integer hubSpotUserId;
  private final long facebookUserId;

  /**
   * Performs no checks; the builder and the with* methods are the paths that ensure accessToken is
   * non-null before calling this.
   */
  private FacebookAuth(int portalId, String accessToken, @Nullable Integer hubSpotUserId, long facebookUserId) {
    this.portalId = portalId;
    this.accessToken = accessToken;
    this.hubSpotUserId = hubSpotUserId;
    this.facebookUserId = facebookUserId;
  }

  /**
   * @return The value of the {@code portalId} attribute
   */
  @JsonProperty
  @Override
  public int getPortalId() {
    return portalId;
  }

  /**
   * @return The value of the {@code accessToken} attribute
   */
  @JsonProperty @JsonView(AdsNamespaceEntry.class)
  @Override
  public String getAccessToken() {
    return accessToken;
  }

  /**
   * @return The value of the {@code hubSpotUserId} attribute
   */
  @JsonProperty
  @Override
  public Optional<Integer> getHubSpotUserId() {
    // The nullable field is exposed as Optional.empty(), so callers of this getter never receive
    // null.
    return Optional.ofNullable(hubSpotUserId);
  }

  /**
   * @return The value of the {@code facebookUserId} attribute
   */
  @JsonProperty
  @Override
  public long getFacebookUserId() {
    return facebookUserId;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FacebookAuthView#getPortalId() portalId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for portalId
   * @return A modified copy of the {@code this} object
   */
  public final FacebookAuth withPortalId(int value) {
    // An unchanged value returns this instead of allocating a copy; primitives compare by value
    // here.
    if (this.portalId == value) return this;
    return new FacebookAuth(value, this.accessToken, this.hubSpotUserId, this.facebookUserId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FacebookAuthView#getAccessToken() accessToken} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for accessToken
   * @return A modified copy of the {@code this} object
   */
  public final FacebookAuth withAccessToken(String value) {
    // A null value fails equals and then makes requireNonNull throw a NullPointerException naming
    // accessToken.
    if (this.accessToken.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "accessToken");
    return new FacebookAuth(this.portalId, newValue, this.hubSpotUserId, this.facebookUserId);
  }

  /**
   * Copy the current immutable object by setting a value for the optional {@link FacebookAuthView#getHubSpotUserId() hubSpotUserId} attribute.
   * @param value The value for hubSpotUserId
   * @return A modified copy of {@code this} object
   */
  public final FacebookAuth withHubSpotUserId(@Nullable Integer value) {
    @Nullable Integer newValue = value;
    // Null clears the attribute; passing the current value, including null when already absent,
    // returns this.
    if (Objects.equals(this.hubSpotUserId, newValue)) return this;
    return new FacebookAuth(this.portalId, this.accessToken, newValue, this.facebookUserId);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link FacebookAuthView#getHubSpotUserId() hubSpotUserId} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for hubSpotUserId
   * @return A modified copy of {@code this} object
   */
  public final FacebookAuth withHubSpotUserId(Optional<Integer> optional) {
    // An empty Optional clears the attribute, the same as passing null to the other overload.
    @Nullable Integer value = optional.orElse(null);
    if (Objects.equals(this.hubSpotUserId, value)) return this;
    return new FacebookAuth(this.portalId, this.accessToken, value, this.facebookUserId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FacebookAuthView#getFacebookUserId() facebookUserId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for facebookUserId
   * @return A modified copy of the {@code this} object
   */
  public final FacebookAuth withFacebookUserId(long value) {
    if (this.facebookUserId == value) return this;
    return new FacebookAuth(this.portalId, this.accessToken, this.hubSpotUserId, value);
  }

  /**
   * This instance is equal to all instances of {@code FacebookAuth} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    // instanceof is false for null, so equals(null) returns false.
    return another instanceof FacebookAuth
        && equalTo((FacebookAuth) another);
  }

  private boolean equalTo(FacebookAuth another) {
    return portalId == another.portalId
        && accessToken.equals(another.accessToken)
        && Objects.equals(hubSpotUserId, another.hubSpotUserId)
        && facebookUserId == another.facebookUserId;
  }

  /**
   * Computes a hash code from attributes: {@code portalId}, {@code accessToken}, {@code hubSpotUserId}, {@code facebookUserId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Seeded with 31 * 17 = 527, then each attribute is folded in with multiplier 17 in
    // declaration order; with portalId 1 the first step gives 528. A null hubSpotUserId
    // contributes 0. The fields must stay the same as the ones compared in equalTo.
    return (((31 * 17 + portalId) * 17 + accessToken.hashCode()) * 17 + Objects.hashCode(hubSpotUserId)) * 17
        + Long.hashCode(facebookUserId);
  }

  /**
   * Prints the immutable value {@code FacebookAuth} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("FacebookAuth{");
    builder.append("portalId=").append(portalId);
    builder.append(", ");
    builder.append("accessToken=").append(accessToken);
    // An absent hubSpotUserId is left out of the text entirely rather than printed as null.
    if (hubSpotUserId != null) {
      builder.append(", ");
      builder.append("hubSpotUserId=").append(hubSpotUserId);
    }
    builder.append(", ");
    builder.append("facebookUserId=").append(facebookUserId);
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonDelegate implements FacebookAuthView {
    /**
     * Jackson fills this through the annotated setters only; field detection is off, so these
     * fields and the *Set flags are never bound directly. The flags tell an absent key from an
     * explicit 0, since primitives default to 0.
     */
    int portalId;
    boolean portalIdSet;
    @Nullable String accessToken;
    /**
     * Starts empty so a missing key yields no hubSpotUserId.
     */
    Optional<Integer> hubSpotUserId = Optional.empty();
    long facebookUserId;
    boolean facebookUserIdSet;

    JsonDelegate() {}

    @JsonProperty
    public void setPortalId(int portalId) {
      this.portalId = portalId;
      this.portalIdSet = true;
    }

    @JsonProperty @JsonView(AdsNamespaceEntry.class)
    public void setAccessToken(String accessToken) {
      this.accessToken = accessToken;
    }

    @JsonProperty
    public void setHubSpotUserId(Optional<Integer> hubSpotUserId) {
      this.hubSpotUserId = hubSpotUserId;
    }

    @JsonProperty
    public void setFacebookUserId(long facebookUserId) {
      this.facebookUserId = facebookUserId;
      this.facebookUserIdSet = true;
    }

    /**
     * Reading any value through the view interface throws UnsupportedOperationException; only the
     * setters are used.
     */
    @Override
    public int getPortalId() { throw new UnsupportedOperationException(); }

    @Override
    public String getAccessToken() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Integer> getHubSpotUserId() { throw new UnsupportedOperationException(); }

    @Override
    public long getFacebookUserId() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static FacebookAuth fromJson(JsonDelegate json) {
    // Going through the builder makes a missing required key fail in build() with BuildException
    // instead of producing zeros or a null accessToken.
    FacebookAuth.Builder builder = FacebookAuth.builder();
    if (json.portalIdSet) {
      builder.portalId(json.portalId);
    }
    if (json.accessToken != null) {
      builder.accessToken(json.accessToken);
    }
    // A missing key keeps the empty default; the check keeps a null Optional from reaching the
    // builder.
    if (json.hubSpotUserId != null) {
      builder.hubSpotUserId(json.hubSpotUserId);
    }
    if (json.facebookUserIdSet) {
      builder.facebookUserId(json.facebookUserId);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link FacebookAuthView} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable FacebookAuth instance
   */
  public static FacebookAuth copyOf(FacebookAuthView instance) {
    // Instances are immutable, so the same object is returned without copying.
    if (instance instanceof FacebookAuth) {
      return (FacebookAuth) instance;
    }
    return FacebookAuth.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link FacebookAuth FacebookAuth}.
   * <pre>
   * FacebookAuth.builder()
   *    .portalId(int) // required {@link FacebookAuthView#getPortalId() portalId}
   *    .accessToken(String) // required {@link FacebookAuthView#getAccessToken() accessToken}
   *    .hubSpotUserId(Integer) // optional {@link FacebookAuthView#getHubSpotUserId() hubSpotUserId}
   *    .facebookUserId(long) // required {@link FacebookAuthView#getFacebookUserId() facebookUserId}
   *    .build();
   * </pre>
   * @return A new FacebookAuth builder
   */
  public static FacebookAuth.Builder builder() {
    return new FacebookAuth.Builder();
  }

  /**
   * Builds instances of type {@link FacebookAuth FacebookAuth}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Each required attribute owns one bit. initBits starts with all three set (0x7), and each
     * setter clears its own bit. Example: after portalId and accessToken only, initBits is 0x4 and
     * build reports [facebookUserId]. hubSpotUserId is optional and has no bit.
     */
    private static final long portalIdBit = 0x1L;
    private static final long accessTokenBit = 0x2L;
    private static final long facebookUserIdBit = 0x4L;
    private long initBits = 0x7L;

    private int portalId;
    private @Nullable String accessToken;
    private @Nullable Integer hubSpotUserId;
    private long facebookUserId;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code FacebookAuthView} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(FacebookAuthView instance) {
      Objects.requireNonNull(instance, "instance");
      portalId(instance.getPortalId());
      accessToken(instance.getAccessToken());
      // Only a present value is copied, so an empty one never clears a value set earlier on this
      // builder.
      Optional<Integer> hubSpotUserIdOptional = instance.getHubSpotUserId();
      if (hubSpotUserIdOptional.isPresent()) {
        hubSpotUserId(hubSpotUserIdOptional);
      }
      facebookUserId(instance.getFacebookUserId());
      return this;
    }

    /**
     * Initializes the value for the {@link FacebookAuthView#getPortalId() portalId} attribute.
     * @param portalId The value for portalId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder portalId(int portalId) {
      this.portalId = portalId;
      // Clearing the bit marks the attribute as set; calling the setter again is harmless.
      initBits &= ~portalIdBit;
      return this;
    }

    /**
     * Initializes the value for the {@link FacebookAuthView#getAccessToken() accessToken} attribute.
     * @param accessToken The value for accessToken 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder accessToken(String accessToken) {
      this.accessToken = Objects.requireNonNull(accessToken, "accessToken");
      initBits &= ~accessTokenBit;
      return this;
    }

    /**
     * Initializes the optional value {@link FacebookAuthView#getHubSpotUserId() hubSpotUserId} to hubSpotUserId.
     * @param hubSpotUserId The value for hubSpotUserId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder hubSpotUserId(@Nullable Integer hubSpotUserId) {
      // No bit to clear: leaving this unset is valid and builds with an empty hubSpotUserId.
      this.hubSpotUserId = hubSpotUserId;
      return this;
    }

    /**
     * Initializes the optional value {@link FacebookAuthView#getHubSpotUserId() hubSpotUserId} to hubSpotUserId.
     * @param hubSpotUserId The value for hubSpotUserId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder hubSpotUserId(Optional<Integer> hubSpotUserId) {
      this.hubSpotUserId = hubSpotUserId.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link FacebookAuthView#getFacebookUserId() facebookUserId} attribute.
     * @param facebookUserId The value for facebookUserId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder facebookUserId(long facebookUserId) {
      this.facebookUserId = facebookUserId;
      initBits &= ~facebookUserIdBit;
      return this;
    }

    /**
     * Builds a new {@link FacebookAuth FacebookAuth}.
     * @return An immutable instance of FacebookAuth
     * @throws BuildException if any required attributes are missing
     */
    public FacebookAuth build() throws BuildException {
      // Must run before construction so an incomplete builder never yields an instance.
      checkRequiredAttributes();
      return new FacebookAuth(portalId, accessToken, hubSpotUserId, facebookUserId);
    }

    private boolean isPortalIdSet() {
      return (initBits & portalIdBit) == 0;
    }

    private boolean isAccessTokenSet() {
      return (initBits & accessTokenBit) == 0;
    }

    private boolean isFacebookUserIdSet() {
      return (initBits & facebookUserIdBit) == 0;
    }

    private void checkRequiredAttributes() throws com.hubspot.content.BuildException {
      // Any remaining bit means a required setter was never called.
      if (initBits != 0) {
        throw new BuildException(missingAttributesMessage());
      }
    }

    private String missingAttributesMessage() {
      // Missing names are listed in declaration order.
      List<String> attributes = new ArrayList<String>();
      if (!isPortalIdSet()) attributes.add("portalId");
      if (!isAccessTokenSet()) attributes.add("accessToken");
      if (!isFacebookUserIdSet()) attributes.add("facebookUserId");
      return "Cannot build FacebookAuth, some of required attributes are not set " + attributes;
    }
  }
}
