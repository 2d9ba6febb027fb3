package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@edu.umd.cs.findbugs.annotations.SuppressFBWarnings
@javax.annotation.concurrent.Immutable
public final class RefreshTokenToScopeGroupEgg implements RefreshTokenToScopeGroupEggValue {
  private final String refreshToken;
  private final int scopeGroupId;

  private RefreshTokenToScopeGroupEgg(String refreshToken, int scopeGroupId) {
    this.refreshToken = refreshToken;
    this.scopeGroupId = scopeGroupId;
  }

  /**
   * @return The value of the {@code refreshToken} attribute
   */
  @JsonProperty
  @Override
  public String getRefreshToken() {
    return refreshToken;
  }

  /**
   * @return The value of the {@code scopeGroupId} attribute
   */
  @JsonProperty
  @Override
  public int getScopeGroupId() {
    return scopeGroupId;
  }

  /**
   * Copy the current immutable object with a different value for {@link RefreshTokenToScopeGroupEggValue#getRefreshToken() refreshToken} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for refreshToken
   * @return A modified copy of the {@code this} object
   */
  public final RefreshTokenToScopeGroupEgg withRefreshToken(String value) {
    // A null value fails this equality test and then the null check below, which throws
    // NullPointerException. An equal value returns this without allocating.
    if (this.refreshToken.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "refreshToken");
    return new RefreshTokenToScopeGroupEgg(newValue, this.scopeGroupId);
  }

  /**
   * Copy the current immutable object with a different value for {@link RefreshTokenToScopeGroupEggValue#getScopeGroupId() scopeGroupId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for scopeGroupId
   * @return A modified copy of the {@code this} object
   */
  public final RefreshTokenToScopeGroupEgg withScopeGroupId(int value) {
    if (this.scopeGroupId == value) return this;
    return new RefreshTokenToScopeGroupEgg(this.refreshToken, value);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof RefreshTokenToScopeGroupEgg
        && equalTo((RefreshTokenToScopeGroupEgg) another);
  }

  /**
   * Compares the token by value, matching how hashCode below uses it.
   */
  private boolean equalTo(RefreshTokenToScopeGroupEgg another) {
    return refreshToken.equals(another.refreshToken)
        && scopeGroupId == another.scopeGroupId;
  }

  @Override
  public int hashCode() {
    // Worked example: token "a" (hash 97) with id 5 gives (31*17 + 97)*17 + 5 = 10613. Overflow
    // wraps silently, which does no harm to hashing.
    int h = 31;
    h = h * 17 + refreshToken.hashCode();
    h = h * 17 + scopeGroupId;
    return h;
  }

  @Override
  public String toString() {
    return "RefreshTokenToScopeGroupEgg{"
        + "refreshToken=" + refreshToken
        + ", scopeGroupId=" + scopeGroupId
        + "}";
  }

  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class RefreshTokenJson implements RefreshTokenToScopeGroupEggValue {
    @Nullable String refreshToken;
    int scopeGroupId;
    /**
     * An int field cannot show absence, so this flag tells an explicit 0 apart from a missing
     * scope group id.
     */
    boolean scopeGroupIdSet;

    @JsonProperty
    public void setRefreshToken(String refreshToken) {
      this.refreshToken = refreshToken;
    }

    @JsonProperty
    public void setScopeGroupId(int scopeGroupId) {
      this.scopeGroupId = scopeGroupId;
      this.scopeGroupIdSet = true;
    }

    @Override
    public String getRefreshToken() { throw new UnsupportedOperationException(); }

    @Override
    public int getScopeGroupId() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator
  static RefreshTokenToScopeGroupEgg fromJson(RefreshTokenJson json) {
    RefreshTokenToScopeGroupEggBuilder builder = RefreshTokenToScopeGroupEgg.builder();
    if (json.refreshToken != null) {
      builder.setRefreshToken(json.refreshToken);
    }
    if (json.scopeGroupIdSet) {
      builder.setScopeGroupId(json.scopeGroupId);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link RefreshTokenToScopeGroupEggValue} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable RefreshTokenToScopeGroupEgg instance
   */
  public static RefreshTokenToScopeGroupEgg of(RefreshTokenToScopeGroupEggValue instance) {
    // Input that is already immutable is returned as is, with no copy.
    if (instance instanceof RefreshTokenToScopeGroupEgg) {
      return (RefreshTokenToScopeGroupEgg) instance;
    }
    return RefreshTokenToScopeGroupEgg.builder()
        .mergeFromValue(instance)
        .build();
  }

  /**
   * Creates a builder for {@link RefreshTokenToScopeGroupEgg RefreshTokenToScopeGroupEgg}.
   * <pre>
   * RefreshTokenToScopeGroupEgg.builder()
   *    .setRefreshToken(String) // required {@link RefreshTokenToScopeGroupEggValue#getRefreshToken() refreshToken}
   *    .setScopeGroupId(int) // required {@link RefreshTokenToScopeGroupEggValue#getScopeGroupId() scopeGroupId}
   *    .build();
   * </pre>
   * @return A new RefreshTokenToScopeGroupEgg builder
   */
  public static RefreshTokenToScopeGroupEggBuilder builder() {
    return new RefreshTokenToScopeGroupEggBuilder();
  }

  /**
   * Builds instances of type {@link RefreshTokenToScopeGroupEgg RefreshTokenToScopeGroupEgg}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code RefreshTokenToScopeGroupEggBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class RefreshTokenToScopeGroupEggBuilder {
    /**
     * Each required attribute owns one bit. initBits starts with both bits set (0x3), and each
     * setter clears its own bit.
     */
    private static final long INIT_BIT_REFRESH_TOKEN = 0x1L;
    private static final long INIT_BIT_SCOPE_GROUP_ID = 0x2L;
    private long initBits = 0x3L;

    private @Nullable String refreshToken;
    private int scopeGroupId;

    private RefreshTokenToScopeGroupEggBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code RefreshTokenScopeGroup} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values in the builder.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final RefreshTokenToScopeGroupEggBuilder mergeFrom(RefreshTokenScopeGroup instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code RefreshTokenToScopeGroupEggValue} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values in the builder.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final RefreshTokenToScopeGroupEggBuilder mergeFromValue(RefreshTokenToScopeGroupEggValue instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Takes Object so both merge entry points share one path. Anything that is not a
     * RefreshTokenScopeGroup is ignored, but both public callers pass subtypes of it.
     */
    private void from(Object object) {
      if (object instanceof RefreshTokenScopeGroup) {
        RefreshTokenScopeGroup instance = (RefreshTokenScopeGroup) object;
        // The id is set before the token, so a null token from the source throws after this
        // builder's id has already changed.
        setScopeGroupId(instance.getScopeGroupId());
        setRefreshToken(instance.getRefreshToken());
      }
    }

    /**
     * Initializes the value for the {@link RefreshTokenToScopeGroupEggValue#getRefreshToken() refreshToken} attribute.
     * @param refreshToken The value for refreshToken 
     * @return {@code this} builder for use in a chained invocation
     */
    public final RefreshTokenToScopeGroupEggBuilder setRefreshToken(String refreshToken) {
      // Null is refused here, so build() never sees a token that is marked set but is null.
      this.refreshToken = Objects.requireNonNull(refreshToken, "refreshToken");
      initBits &= ~INIT_BIT_REFRESH_TOKEN;
      return this;
    }

    /**
     * Initializes the value for the {@link RefreshTokenToScopeGroupEggValue#getScopeGroupId() scopeGroupId} attribute.
     * @param scopeGroupId The value for scopeGroupId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final RefreshTokenToScopeGroupEggBuilder setScopeGroupId(int scopeGroupId) {
      // Any int is accepted, including 0 and negative values; only whether this was called matters
      // to build().
      this.scopeGroupId = scopeGroupId;
      initBits &= ~INIT_BIT_SCOPE_GROUP_ID;
      return this;
    }

    /**
     * Builds a new {@link RefreshTokenToScopeGroupEgg RefreshTokenToScopeGroupEgg}.
     * @return An immutable instance of RefreshTokenToScopeGroupEgg
     * @throws BuildException if a required attribute is not set
     */
    public RefreshTokenToScopeGroupEgg build() throws BuildException {
      checkRequiredAttributes();
      return new RefreshTokenToScopeGroupEgg(refreshToken, scopeGroupId);
    }

    private boolean isRefreshTokenUnset() {
      return (initBits & INIT_BIT_REFRESH_TOKEN) != 0;
    }

    private boolean isScopeGroupIdUnset() {
      return (initBits & INIT_BIT_SCOPE_GROUP_ID) != 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Example: calling only setRefreshToken leaves initBits at 0x2, so the message lists
      // [scopeGroupId].
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (isRefreshTokenUnset()) attributes.add("refreshToken");
      if (isScopeGroupIdUnset()) attributes.add("scopeGroupId");
      return "Cannot build RefreshTokenToScopeGroupEgg, some of required attributes are not set " + attributes;
    }
  }
}
