package com.hubspot.content;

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
 * Immutable implementation of {@link FacebookConnectedAccountView}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code FacebookConnectedAccount.builder()}.
 */
@ParametersAreNonnullByDefault
@Immutable
@SuppressFBWarnings
public final class FacebookConnectedAccount implements FacebookConnectedAccountView {
  /**
   * All three attributes are required primitives, so every instance has all of them and there is
   * no optional state.
   */
  private final int portalId;
  private final long accountId;
  private final long facebookUserId;

  private FacebookConnectedAccount(int portalId, long accountId, long facebookUserId) {
    this.portalId = portalId;
    this.accountId = accountId;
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
   * @return The value of the {@code accountId} attribute
   */
  @JsonProperty
  @Override
  public long getAccountId() {
    return accountId;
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
   * Copy the current immutable object by setting a value for the {@link FacebookConnectedAccountView#getPortalId() portalId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for portalId
   * @return A modified copy of the {@code this} object
   */
  public final FacebookConnectedAccount withPortalId(int value) {
    // An unchanged value returns this instead of allocating a copy; primitives compare by value.
    if (this.portalId == value) return this;
    return new FacebookConnectedAccount(value, this.accountId, this.facebookUserId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FacebookConnectedAccountView#getAccountId() accountId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for accountId
   * @return A modified copy of the {@code this} object
   */
  public final FacebookConnectedAccount withAccountId(long value) {
    if (this.accountId == value) return this;
    return new FacebookConnectedAccount(this.portalId, value, this.facebookUserId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FacebookConnectedAccountView#getFacebookUserId() facebookUserId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for facebookUserId
   * @return A modified copy of the {@code this} object
   */
  public final FacebookConnectedAccount withFacebookUserId(long value) {
    if (this.facebookUserId == value) return this;
    return new FacebookConnectedAccount(this.portalId, this.accountId, value);
  }

  /**
   * This instance is equal to all instances of {@code FacebookConnectedAccount} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    // instanceof is false for null, so equals(null) returns false.
    return another instanceof FacebookConnectedAccount
        && equalTo((FacebookConnectedAccount) another);
  }

  private boolean equalTo(FacebookConnectedAccount another) {
    return portalId == another.portalId
        && accountId == another.accountId
        && facebookUserId == another.facebookUserId;
  }

  /**
   * Computes a hash code from attributes: {@code portalId}, {@code accountId}, {@code facebookUserId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Seeded with 31 * 17 = 527 and folded with multiplier 17 per attribute; Long.hashCode mixes
    // the high and low 32 bits of each long. With portalId 1 the first step gives 528. The fields
    // must match those compared in equalTo.
    return ((31 * 17 + portalId) * 17 + Long.hashCode(accountId)) * 17 + Long.hashCode(facebookUserId);
  }

  /**
   * Prints the immutable value {@code FacebookConnectedAccount} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Every attribute is printed; facebookUserId appears under the label
    // facebookUserIdConnectedAccount.
    return "FacebookConnectedAccount{"
        + "portalId=" + portalId
        + ", accountId=" + accountId
        + ", facebookUserIdConnectedAccount=" + facebookUserId
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonDelegate implements FacebookConnectedAccountView {
    /**
     * Jackson fills this through the annotated setters only, with field detection off. Each *Set
     * flag tells an absent key from an explicit 0, since primitives default to 0.
     */
    int portalId;
    boolean portalIdSet;
    long accountId;
    boolean accountIdSet;
    long facebookUserId;
    boolean facebookUserIdSet;

    JsonDelegate() {}

    @JsonProperty
    public void setPortalId(int portalId) {
      this.portalId = portalId;
      this.portalIdSet = true;
    }

    @JsonProperty
    public void setAccountId(long accountId) {
      this.accountId = accountId;
      this.accountIdSet = true;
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
    public long getAccountId() { throw new UnsupportedOperationException(); }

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
  static FacebookConnectedAccount fromJson(JsonDelegate json) {
    // Going through the builder makes any missing key fail in build() with BuildException instead
    // of defaulting to 0.
    FacebookConnectedAccount.Builder builder = FacebookConnectedAccount.builder();
    if (json.portalIdSet) {
      builder.portalId(json.portalId);
    }
    if (json.accountIdSet) {
      builder.accountId(json.accountId);
    }
    if (json.facebookUserIdSet) {
      builder.facebookUserId(json.facebookUserId);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link FacebookConnectedAccountView} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable FacebookConnectedAccount instance
   */
  public static FacebookConnectedAccount copyOf(FacebookConnectedAccountView instance) {
    // Instances are immutable, so the same object is returned without copying.
    if (instance instanceof FacebookConnectedAccount) {
      return (FacebookConnectedAccount) instance;
    }
    return FacebookConnectedAccount.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link FacebookConnectedAccount FacebookConnectedAccount}.
   * <pre>
   * FacebookConnectedAccount.builder()
   *    .portalId(int) // required {@link FacebookConnectedAccountView#getPortalId() portalId}
   *    .accountId(long) // required {@link FacebookConnectedAccountView#getAccountId() accountId}
   *    .facebookUserId(long) // required {@link FacebookConnectedAccountView#getFacebookUserId() facebookUserId}
   *    .build();
   * </pre>
   * @return A new FacebookConnectedAccount builder
   */
  public static FacebookConnectedAccount.Builder builder() {
    return new FacebookConnectedAccount.Builder();
  }

  /**
   * Builds instances of type {@link FacebookConnectedAccount FacebookConnectedAccount}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Each required attribute owns one bit. initBits starts at 0x7, and each setter clears its own
     * bit. Example: with only accountId set, initBits is 0x5 and the message lists [portalId,
     * facebookUserIdConnectedAccount].
     */
    private static final long portalIdBit = 0x1L;
    private static final long accountIdBit = 0x2L;
    private static final long facebookUserIdBit = 0x4L;
    private long initBits = 0x7L;

    private int portalId;
    private long accountId;
    private long facebookUserId;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code FacebookConnectedAccountView} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(FacebookConnectedAccountView instance) {
      // A null instance throws NullPointerException. All three values are copied, so build()
      // succeeds right after from().
      Objects.requireNonNull(instance, "instance");
      portalId(instance.getPortalId());
      accountId(instance.getAccountId());
      facebookUserId(instance.getFacebookUserId());
      return this;
    }

    /**
     * Initializes the value for the {@link FacebookConnectedAccountView#getPortalId() portalId} attribute.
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
     * Initializes the value for the {@link FacebookConnectedAccountView#getAccountId() accountId} attribute.
     * @param accountId The value for accountId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder accountId(long accountId) {
      this.accountId = accountId;
      initBits &= ~accountIdBit;
      return this;
    }

    /**
     * Initializes the value for the {@link FacebookConnectedAccountView#getFacebookUserId() facebookUserId} attribute.
     * @param facebookUserId The value for facebookUserId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder facebookUserId(long facebookUserId) {
      this.facebookUserId = facebookUserId;
      initBits &= ~facebookUserIdBit;
      return this;
    }

    /**
     * Builds a new {@link FacebookConnectedAccount FacebookConnectedAccount}.
     * @return An immutable instance of FacebookConnectedAccount
     * @throws BuildException if any required attributes are missing
     */
    public FacebookConnectedAccount build() throws BuildException {
      // Must run before construction so an incomplete builder never yields an instance.
      checkRequiredAttributes();
      return new FacebookConnectedAccount(portalId, accountId, facebookUserId);
    }

    private boolean isPortalIdSet() {
      return (initBits & portalIdBit) == 0;
    }

    private boolean isAccountIdSet() {
      return (initBits & accountIdBit) == 0;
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
      List<String> attributes = new ArrayList<String>();
      if (!isPortalIdSet()) attributes.add("portalId");
      if (!isAccountIdSet()) attributes.add("accountId");
      // The missing facebookUserId is reported under the same label toString uses.
      if (!isFacebookUserIdSet()) attributes.add("facebookUserIdConnectedAccount");
      return "Cannot build FacebookConnectedAccount, some of required attributes are not set " + attributes;
    }
  }
}
