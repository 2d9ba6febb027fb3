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
 * Immutable value holding an id, a refresh token string and a scope group id. refreshToken is
 * never null: its setter rejects null and build requires all three attributes.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class RefreshTokenToScopeGroup implements RefreshTokenWithId {
  private final int id;
  private final String refreshToken;
  private final int scopeGroupId;

  private RefreshTokenToScopeGroup(
      int id,
      String refreshToken,
    int scopeGroupId) {
    this.id = id;
    this.refreshToken = refreshToken;
    this.scopeGroupId = scopeGroupId;
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @Override
  @JsonProperty
  public int getId() {
    return id;
  }

  /**
   * @return The value of the {@code refreshToken} attribute
   */
  @Override
  @JsonProperty
  public String getRefreshToken() {
    return refreshToken;
  }

  /**
   * @return The value of the {@code scopeGroupId} attribute
   */
  @Override
  @JsonProperty
  public int getScopeGroupId() {
    return scopeGroupId;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RefreshTokenWithId#getId() id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param id A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final RefreshTokenToScopeGroup withId(int id) {
    if (this.id == id) return this;
    return new RefreshTokenToScopeGroup(id, this.refreshToken, this.scopeGroupId);
  }

  /**
   * The equality check runs first. Null makes equals return false, then requireNonNull throws, so
   * null never reaches the constructor.
   */
  public final RefreshTokenToScopeGroup withRefreshToken(String refreshToken) {
    if (this.refreshToken.equals(refreshToken)) return this;
    String newValue = Objects.requireNonNull(refreshToken, "refreshToken");
    return new RefreshTokenToScopeGroup(this.id, newValue, this.scopeGroupId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RefreshTokenScopeGroup#getScopeGroupId() scopeGroupId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param scopeGroupId A new value for scopeGroupId
   * @return A modified copy of the {@code this} object
   */
  public final RefreshTokenToScopeGroup withScopeGroupId(int scopeGroupId) {
    if (this.scopeGroupId == scopeGroupId) return this;
    return new RefreshTokenToScopeGroup(this.id, this.refreshToken, scopeGroupId);
  }

  /**
   * This instance is equal to all instances of {@code RefreshTokenToScopeGroup} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // Only another RefreshTokenToScopeGroup can be equal, not other RefreshTokenWithId
    // implementations.
    if (this == another) return true;
    return another instanceof RefreshTokenToScopeGroup
        && equalTo((RefreshTokenToScopeGroup) another);
  }

  private boolean equalTo(RefreshTokenToScopeGroup another) {
    return id == another.id
        && refreshToken.equals(another.refreshToken)
        && scopeGroupId == another.scopeGroupId;
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code refreshToken}, {@code scopeGroupId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // With id 1, scopeGroupId 2 and a refreshToken hash t, the result is (31*17+1)*289 + 17t + 2 =
    // 152594 + 17t, wrapping on overflow.
    int h = 31;
    h = h * 17 + id;
    h = h * 17 + refreshToken.hashCode();
    h = h * 17 + scopeGroupId;
    return h;
  }

  /**
   * Prints the immutable value {@code RefreshTokenToScopeGroup} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "RefreshTokenToScopeGroup{"
        + "id=" + id
        + ", refreshToken=" + refreshToken
        + ", scopeGroupId=" + scopeGroupId
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class RefreshTokenToScopeGroupJson implements RefreshTokenWithId {
    /**
     * Only refreshToken uses null for absent. id and scopeGroupId need flags, since 0 cannot mark
     * a missing field.
     */
    int id;
    boolean idSet;
    @Nullable String refreshToken;
    int scopeGroupId;
    boolean scopeGroupIdSet;

    @JsonProperty
    public void setId(int id) {
      this.id = id;
      this.idSet = true;
    }

    @JsonProperty
    public void setRefreshToken(String refreshToken) {
      this.refreshToken = refreshToken;
    }

    @JsonProperty
    public void setScopeGroupId(int scopeGroupId) {
      this.scopeGroupId = scopeGroupId;
      this.scopeGroupIdSet = true;
    }

    /**
     * These accessors throw. The holder must not reach copyOf or fromScopeGroupSpec.
     */
    @Override
    public int getId() { throw new UnsupportedOperationException(); }

    @Override
    public String getRefreshToken() { throw new UnsupportedOperationException(); }

    @Override
    public int getScopeGroupId() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data for {@code RefreshTokenToScopeGroup}
   * @return An immutable instance of RefreshTokenToScopeGroup
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static RefreshTokenToScopeGroup fromJson(RefreshTokenToScopeGroupJson json) {
    RefreshTokenToScopeGroupBuilder builder = RefreshTokenToScopeGroup.builder();
    // Absent fields stay unset, so build throws BuildException listing them.
    if (json.idSet) {
      builder.setId(json.id);
    }
    if (json.refreshToken != null) {
      builder.setRefreshToken(json.refreshToken);
    }
    if (json.scopeGroupIdSet) {
      builder.setScopeGroupId(json.scopeGroupId);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link RefreshTokenWithId} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable RefreshTokenToScopeGroup instance
   */
  public static RefreshTokenToScopeGroup copyOf(RefreshTokenWithId instance) {
    // An existing instance is returned itself. Anything else is copied through fromScopeGroupSpec
    // and the shared from method.
    if (instance instanceof RefreshTokenToScopeGroup) {
      return (RefreshTokenToScopeGroup) instance;
    }
    return RefreshTokenToScopeGroup.builder()
        .fromScopeGroupSpec(instance)
        .build();
  }

  /**
   * Creates a builder for {@link RefreshTokenToScopeGroup RefreshTokenToScopeGroup}.
   * <pre>
   * RefreshTokenToScopeGroup.builder()
   *    .setId(int) // required {@link RefreshTokenWithId#getId() id}
   *    .setRefreshToken(String) // required {@link RefreshTokenScopeGroup#getRefreshToken() refreshToken}
   *    .setScopeGroupId(int) // required {@link RefreshTokenScopeGroup#getScopeGroupId() scopeGroupId}
   *    .build();
   * </pre>
   * @return A new RefreshTokenToScopeGroup builder
   */
  public static RefreshTokenToScopeGroupBuilder builder() {
    return new RefreshTokenToScopeGroupBuilder();
  }

  /**
   * Builds instances of type {@link RefreshTokenToScopeGroup RefreshTokenToScopeGroup}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code RefreshTokenToScopeGroupBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class RefreshTokenToScopeGroupBuilder {
    /**
     * Three bits starting at 0x7. For example, after only setId, 0x6 remains and the message names
     * refreshToken and scopeGroupId.
     */
    private static final long INIT_BIT_ID = 0x1L;
    private static final long INIT_BIT_REFRESH_TOKEN = 0x2L;
    private static final long INIT_BIT_SCOPE_GROUP_ID = 0x4L;
    private long initBits = 0x7L;

    private int id;
    private @Nullable String refreshToken;
    private int scopeGroupId;

    private RefreshTokenToScopeGroupBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code RefreshTokenWithId} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final RefreshTokenToScopeGroupBuilder fromScopeGroupSpec(RefreshTokenWithId instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code RefreshTokenScopeGroup} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final RefreshTokenToScopeGroupBuilder fromRefreshTokenScopeGroup(RefreshTokenScopeGroup instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Two independent checks. The RefreshTokenScopeGroup branch sets scopeGroupId and
     * refreshToken, and the RefreshTokenWithId branch sets only id. An object matching just the
     * first leaves id unset, so build fails until setId is called.
     */
    private void from(Object object) {
      if (object instanceof RefreshTokenScopeGroup) {
        RefreshTokenScopeGroup instance = (RefreshTokenScopeGroup) object;
        setScopeGroupId(instance.getScopeGroupId());
        setRefreshToken(instance.getRefreshToken());
      }
      if (object instanceof RefreshTokenWithId) {
        RefreshTokenWithId instance = (RefreshTokenWithId) object;
        setId(instance.getId());
      }
    }

    /**
     * Initializes the value for the {@link RefreshTokenWithId#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final RefreshTokenToScopeGroupBuilder setId(int id) {
      this.id = id;
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link RefreshTokenScopeGroup#getRefreshToken() refreshToken} attribute.
     * @param refreshToken The value for refreshToken 
     * @return {@code this} builder for use in a chained invocation
     */
    public final RefreshTokenToScopeGroupBuilder setRefreshToken(String refreshToken) {
      // Null is rejected at set time, so build passes refreshToken on unchecked.
      this.refreshToken = Objects.requireNonNull(refreshToken, "refreshToken");
      initBits &= ~INIT_BIT_REFRESH_TOKEN;
      return this;
    }

    /**
     * Initializes the value for the {@link RefreshTokenScopeGroup#getScopeGroupId() scopeGroupId} attribute.
     * @param scopeGroupId The value for scopeGroupId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final RefreshTokenToScopeGroupBuilder setScopeGroupId(int scopeGroupId) {
      this.scopeGroupId = scopeGroupId;
      initBits &= ~INIT_BIT_SCOPE_GROUP_ID;
      return this;
    }

    /**
     * Builds a new {@link RefreshTokenToScopeGroup RefreshTokenToScopeGroup}.
     * @return An immutable instance of RefreshTokenToScopeGroup
     * @throws BuildException if a required attribute is not set
     */
    public RefreshTokenToScopeGroup build() throws BuildException {
      // build can be repeated. Each call returns a new instance with the current values.
      checkRequiredAttributes();
      return new RefreshTokenToScopeGroup(
          id,
          refreshToken,
          scopeGroupId);
    }

    private boolean isIdSet() {
      return (initBits & INIT_BIT_ID) == 0;
    }

    private boolean isRefreshTokenSet() {
      return (initBits & INIT_BIT_REFRESH_TOKEN) == 0;
    }

    private boolean isScopeGroupIdSet() {
      return (initBits & INIT_BIT_SCOPE_GROUP_ID) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isIdSet()) attributes.add("id");
      if (!isRefreshTokenSet()) attributes.add("refreshToken");
      if (!isScopeGroupIdSet()) attributes.add("scopeGroupId");
      return "Cannot build RefreshTokenToScopeGroup, some of required attributes are not set " + attributes;
    }
  }
}
