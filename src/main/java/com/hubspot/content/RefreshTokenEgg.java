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
 * Immutable client, hub and user ids with no token. clientId is never null: the builder rejects
 * null and build requires all three attributes.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class RefreshTokenEgg implements RefreshTokenEggSpec {
  private final String clientId;
  private final int hubId;
  private final int userId;

  private RefreshTokenEgg(
      String clientId,
      int hubId,
    int userId) {
    this.clientId = clientId;
    this.hubId = hubId;
    this.userId = userId;
  }

  /**
   * @return The value of the {@code clientId} attribute
   */
  @Override
  @JsonProperty
  public String getClientId() {
    return clientId;
  }

  /**
   * @return The value of the {@code hubId} attribute
   */
  @Override
  @JsonProperty
  public int getHubId() {
    return hubId;
  }

  /**
   * @return The value of the {@code userId} attribute
   */
  @Override
  @JsonProperty
  public int getUserId() {
    return userId;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RefreshTokenEggSpec#getClientId() clientId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param clientId A new value for clientId
   * @return A modified copy of the {@code this} object
   */
  public final RefreshTokenEgg withClientId(String clientId) {
    // The equality check runs before the null check. Null gives false from equals, then
    // NullPointerException from requireNonNull.
    if (this.clientId.equals(clientId)) return this;
    String newValue = Objects.requireNonNull(clientId, "clientId");
    return new RefreshTokenEgg(newValue, this.hubId, this.userId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RefreshTokenEggSpec#getHubId() hubId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param hubId A new value for hubId
   * @return A modified copy of the {@code this} object
   */
  public final RefreshTokenEgg withHubId(int hubId) {
    if (this.hubId == hubId) return this;
    return new RefreshTokenEgg(this.clientId, hubId, this.userId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RefreshTokenEggSpec#getUserId() userId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param userId A new value for userId
   * @return A modified copy of the {@code this} object
   */
  public final RefreshTokenEgg withUserId(int userId) {
    if (this.userId == userId) return this;
    return new RefreshTokenEgg(this.clientId, this.hubId, userId);
  }

  /**
   * This instance is equal to all instances of {@code RefreshTokenEgg} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // Only a RefreshTokenEgg can be equal. A RefreshToken with the same three ids never is, nor is
    // any other ClientHubUser.
    if (this == another) return true;
    return another instanceof RefreshTokenEgg
        && equalTo((RefreshTokenEgg) another);
  }

  private boolean equalTo(RefreshTokenEgg another) {
    return clientId.equals(another.clientId)
        && hubId == another.hubId
        && userId == another.userId;
  }

  /**
   * Computes a hash code from attributes: {@code clientId}, {@code hubId}, {@code userId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // hubId and userId are not interchangeable. hubId 1 with userId 2 adds 1*17+2 = 19 after the
    // clientId term, while hubId 2 with userId 1 adds 35.
    int h = 31;
    h = h * 17 + clientId.hashCode();
    h = h * 17 + hubId;
    h = h * 17 + userId;
    return h;
  }

  /**
   * Prints the immutable value {@code RefreshTokenEgg} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "RefreshTokenEgg{"
        + "clientId=" + clientId
        + ", hubId=" + hubId
        + ", userId=" + userId
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class RefreshTokenEggJson implements RefreshTokenEggSpec {
    /**
     * A null clientId means absent. The ints need Set flags because 0 cannot mark a missing field.
     */
    @Nullable String clientId;
    int hubId;
    boolean hubIdSet;
    int userId;
    boolean userIdSet;

    @JsonProperty
    public void setClientId(String clientId) {
      this.clientId = clientId;
    }

    @JsonProperty
    public void setHubId(int hubId) {
      this.hubId = hubId;
      this.hubIdSet = true;
    }

    @JsonProperty
    public void setUserId(int userId) {
      this.userId = userId;
      this.userIdSet = true;
    }

    /**
     * These accessors throw, so the holder must never be passed to copyOf or the builder's from
     * methods.
     */
    @Override
    public String getClientId() { throw new UnsupportedOperationException(); }

    @Override
    public int getHubId() { throw new UnsupportedOperationException(); }

    @Override
    public int getUserId() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data for {@code RefreshTokenEgg}
   * @return An immutable instance of RefreshTokenEgg
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static RefreshTokenEgg fromJson(RefreshTokenEggJson json) {
    RefreshTokenEggBuilder builder = RefreshTokenEgg.builder();
    // Missing fields stay unset, and build throws BuildException naming each one.
    if (json.clientId != null) {
      builder.setClientId(json.clientId);
    }
    if (json.hubIdSet) {
      builder.setHubId(json.hubId);
    }
    if (json.userIdSet) {
      builder.setUserId(json.userId);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link RefreshTokenEggSpec} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable RefreshTokenEgg instance
   */
  public static RefreshTokenEgg copyOf(RefreshTokenEggSpec instance) {
    // An existing RefreshTokenEgg is returned itself. Any other implementation is read through its
    // accessors.
    if (instance instanceof RefreshTokenEgg) {
      return (RefreshTokenEgg) instance;
    }
    return RefreshTokenEgg.builder()
        .fromRefreshTokenEggSpec(instance)
        .build();
  }

  /**
   * Creates a builder for {@link RefreshTokenEgg RefreshTokenEgg}.
   * <pre>
   * RefreshTokenEgg.builder()
   *    .setClientId(String) // required {@link RefreshTokenEggSpec#getClientId() clientId}
   *    .setHubId(int) // required {@link RefreshTokenEggSpec#getHubId() hubId}
   *    .setUserId(int) // required {@link RefreshTokenEggSpec#getUserId() userId}
   *    .build();
   * </pre>
   * @return A new RefreshTokenEgg builder
   */
  public static RefreshTokenEggBuilder builder() {
    return new RefreshTokenEggBuilder();
  }

  /**
   * Builds instances of type {@link RefreshTokenEgg RefreshTokenEgg}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code RefreshTokenEggBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class RefreshTokenEggBuilder {
    /**
     * Three bits starting at 0x7. For example, after only setClientId, 0x6 remains and the message
     * names hubId and userId.
     */
    private static final long INIT_BIT_CLIENT_ID = 0x1L;
    private static final long INIT_BIT_HUB_ID = 0x2L;
    private static final long INIT_BIT_USER_ID = 0x4L;
    private long initBits = 0x7L;

    private @Nullable String clientId;
    private int hubId;
    private int userId;

    private RefreshTokenEggBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ClientHubUser} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final RefreshTokenEggBuilder fromClientHubUser(ClientHubUser instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code RefreshTokenEggSpec} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final RefreshTokenEggBuilder fromRefreshTokenEggSpec(RefreshTokenEggSpec instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * RefreshTokenEggSpec extends ClientHubUser, so both public from methods copy all three values
     * through this single check. Passing a RefreshToken fills the ids and ignores its token.
     */
    private void from(Object object) {
      if (object instanceof ClientHubUser) {
        ClientHubUser instance = (ClientHubUser) object;
        setHubId(instance.getHubId());
        setUserId(instance.getUserId());
        setClientId(instance.getClientId());
      }
    }

    /**
     * Initializes the value for the {@link RefreshTokenEggSpec#getClientId() clientId} attribute.
     * @param clientId The value for clientId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final RefreshTokenEggBuilder setClientId(String clientId) {
      // Null is rejected here, so build can pass clientId on unchecked.
      this.clientId = Objects.requireNonNull(clientId, "clientId");
      initBits &= ~INIT_BIT_CLIENT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link RefreshTokenEggSpec#getHubId() hubId} attribute.
     * @param hubId The value for hubId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final RefreshTokenEggBuilder setHubId(int hubId) {
      this.hubId = hubId;
      initBits &= ~INIT_BIT_HUB_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link RefreshTokenEggSpec#getUserId() userId} attribute.
     * @param userId The value for userId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final RefreshTokenEggBuilder setUserId(int userId) {
      this.userId = userId;
      initBits &= ~INIT_BIT_USER_ID;
      return this;
    }

    /**
     * Builds a new {@link RefreshTokenEgg RefreshTokenEgg}.
     * @return An immutable instance of RefreshTokenEgg
     * @throws BuildException if a required attribute is not set
     */
    public RefreshTokenEgg build() throws BuildException {
      checkRequiredAttributes();
      return new RefreshTokenEgg(
          clientId,
          hubId,
          userId);
    }

    private boolean isClientIdSet() {
      return (initBits & INIT_BIT_CLIENT_ID) == 0;
    }

    private boolean isHubIdSet() {
      return (initBits & INIT_BIT_HUB_ID) == 0;
    }

    private boolean isUserIdSet() {
      return (initBits & INIT_BIT_USER_ID) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isClientIdSet()) attributes.add("clientId");
      if (!isHubIdSet()) attributes.add("hubId");
      if (!isUserIdSet()) attributes.add("userId");
      return "Cannot build RefreshTokenEgg, some of required attributes are not set " + attributes;
    }
  }
}
