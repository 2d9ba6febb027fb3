package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class PasswordInvalidation implements PasswordResetUser {
  /**
   * All four attributes are required, so the object fields are never null. There are no
   * collections, so nothing needs copying.
   */
  private final int userId;
  private final Instant requiredAfter;
  private final String requestedBy;
  private final PasswordInvalidationType type;

  private PasswordInvalidation(
      int userId,
      Instant requiredAfter,
      String requestedBy,
      PasswordInvalidationType type) {
    this.userId = userId;
    this.requiredAfter = requiredAfter;
    this.requestedBy = requestedBy;
    this.type = type;
  }

  /**
   * @return The value of the {@code userId} attribute
   */
  @JsonProperty
  @Override
  public int getUserId() {
    return userId;
  }

  /**
   * @return The value of the {@code requiredAfter} attribute
   */
  @JsonProperty
  @Override
  public Instant getRequiredAfter() {
    return requiredAfter;
  }

  /**
   * @return The value of the {@code requestedBy} attribute
   */
  @JsonProperty
  @Override
  public String getRequestedBy() {
    return requestedBy;
  }

  /**
   * @return The value of the {@code type} attribute
   */
  @JsonProperty
  @Override
  public PasswordInvalidationType getType() {
    return type;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PasswordResetUser#getUserId() userId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for userId
   * @return A modified copy or the {@code this} object
   */
  public final PasswordInvalidation withUserId(int value) {
    if (this.userId == value) return this;
    return new PasswordInvalidation(value, this.requiredAfter, this.requestedBy, this.type);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link InvalidationRequest#getRequiredAfter() requiredAfter} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for requiredAfter
   * @return A modified copy or the {@code this} object
   */
  public final PasswordInvalidation withRequiredAfter(Instant value) {
    // Instants are compared by reference, so an equal Instant in another object still yields a new
    // instance. Null fails the check and then throws.
    if (this.requiredAfter == value) return this;
    Instant newValue = Objects.requireNonNull(value, "requiredAfter");
    return new PasswordInvalidation(this.userId, newValue, this.requestedBy, this.type);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link InvalidationRequest#getRequestedBy() requestedBy} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for requestedBy
   * @return A modified copy or {@code this}
   */
  public final PasswordInvalidation withRequestedBy(String value) {
    // String.equals(null) is false, so null reaches requireNonNull and throws.
    if (this.requestedBy.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "requestedBy");
    return new PasswordInvalidation(this.userId, this.requiredAfter, newValue, this.type);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link InvalidationRequest#getType() type} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for type
   * @return A modified copy of the {@code this} object
   */
  public final PasswordInvalidation withType(PasswordInvalidationType value) {
    // The type is compared with ==. A null value differs from the non-null current type and then
    // throws.
    if (this.type == value) return this;
    PasswordInvalidationType newValue = Objects.requireNonNull(value, "type");
    return new PasswordInvalidation(this.userId, this.requiredAfter, this.requestedBy, newValue);
  }

  /**
   * This instance is equal to all instances of {@code PasswordInvalidation} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof PasswordInvalidation
        && equalTo((PasswordInvalidation) another);
  }

  private boolean equalTo(PasswordInvalidation another) {
    return userId == another.userId
        && requiredAfter.equals(another.requiredAfter)
        && requestedBy.equals(another.requestedBy)
        && type.equals(another.type);
  }

  /**
   * Computes a hash code from attributes: {@code userId}, {@code requiredAfter}, {@code requestedBy}, {@code type}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Example: userId 5 gives 31*17+5 = 532 after the first step. Each further attribute
    // multiplies by 17 and adds its hash, wrapping on int overflow.
    int h = 31;
    h = h * 17 + userId;
    h = h * 17 + requiredAfter.hashCode();
    h = h * 17 + requestedBy.hashCode();
    h = h * 17 + type.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code PasswordInvalidation} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "PasswordInvalidation{"
        + "userId=" + userId
        + ", requiredAfter=" + requiredAfter
        + ", requestedBy=" + requestedBy
        + ", type=" + type
        + "}";
  }

  /**
   * Serialization handler for minimal and compact serialization.
   * @deprecated This API is not supposed to be used by clients.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class PasswordInvalidationJson implements PasswordResetUser {
    /**
     * userIdSet tells an absent userId apart from an explicit 0, since the int field is 0 in both
     * cases.
     */
    int userId;
    boolean userIdSet;
    @Nullable Instant requiredAfter;
    @Nullable String requestedBy;
    @Nullable PasswordInvalidationType type;

    @JsonProperty
    public void setUserId(int userId) {
      this.userId = userId;
      this.userIdSet = true;
    }

    @JsonProperty
    public void setRequiredAfter(Instant requiredAfter) {
      this.requiredAfter = requiredAfter;
    }

    @JsonProperty
    public void setRequestedBy(String requestedBy) {
      this.requestedBy = requestedBy;
    }

    @JsonProperty
    public void setType(PasswordInvalidationType type) {
      this.type = type;
    }

    /**
     * This holder only collects JSON input for fromJson, and reading it through the interface
     * throws.
     */
    @Override
    public int getUserId() { throw new UnsupportedOperationException(); }
    @Override
    public Instant getRequiredAfter() { throw new UnsupportedOperationException(); }
    @Override
    public String getRequestedBy() { throw new UnsupportedOperationException(); }
    @Override
    public PasswordInvalidationType getType() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated This creator is only for use by Jackson library
   */
  @Deprecated
  @JsonCreator
  static PasswordInvalidation fromJson(PasswordInvalidationJson json) {
    // Any missing field leaves its bit set, so build() throws BuildException naming it. A userId
    // of 0 in the JSON still counts as set.
    PasswordInvalidation.Builder builder = PasswordInvalidation.builder();
    if (json.userIdSet) {
      builder.userId(json.userId);
    }
    if (json.requiredAfter != null) {
      builder.requiredAfter(json.requiredAfter);
    }
    if (json.requestedBy != null) {
      builder.requestedBy(json.requestedBy);
    }
    if (json.type != null) {
      builder.type(json.type);
    }
    return builder.build();
  }

  /**
   * An existing instance is returned as is; anything else is copied through the builder and must
   * supply non-null values.
   */
  public static PasswordInvalidation from(PasswordResetUser instance) {
    if (instance instanceof PasswordInvalidation) {
      return (PasswordInvalidation) instance;
    }
    return PasswordInvalidation.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link com.hubspot.content.PasswordInvalidation PasswordInvalidation}.
   * <pre>
   * PasswordInvalidation.builder()
   *    .userId(int) // required {@link PasswordResetUser#getUserId() userId}
   *    .requiredAfter(java.time.Instant) // required {@link InvalidationRequest#getRequiredAfter() requiredAfter}
   *    .requestedBy(String) // required {@link InvalidationRequest#getRequestedBy() requestedBy}
   *    .type(com.hubspot.content.PasswordInvalidationType) // required {@link InvalidationRequest#getType() type}
   *    .build();
   * </pre>
   * @return A new PasswordInvalidation builder
   */
  public static PasswordInvalidation.Builder builder() {
    return new PasswordInvalidation.Builder();
  }

  /**
   * Builds instances of type {@link com.hubspot.content.PasswordInvalidation PasswordInvalidation}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * There is one bit per required attribute. Example: after userId() and type(), 0xf & ~0x1 &
     * ~0x8 = 0x6, so the message lists [requiredAfter, requestedBy].
     */
    private static final long INIT_BIT_USER_ID = 0x1L;
    private static final long INIT_BIT_REQUIRED_AFTER = 0x2L;
    private static final long INIT_BIT_REQUESTED_BY = 0x4L;
    private static final long INIT_BIT_TYPE = 0x8L;
    private long initBits = 0xfL;

    private int userId;
    private @Nullable Instant requiredAfter;
    private @Nullable String requestedBy;
    private @Nullable PasswordInvalidationType type;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code InvalidationRequest} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(InvalidationRequest instance) {
      // An InvalidationRequest that is not a PasswordResetUser fills only type, requestedBy and
      // requiredAfter, so userId() must still be called before build().
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code PasswordResetUser} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(PasswordResetUser instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * The two interface checks run independently, so an object implementing both copies all four
     * attributes. A null getter result throws partway, leaving earlier attributes set.
     */
    private void from(Object object) {
      if (object instanceof InvalidationRequest) {
        InvalidationRequest instance = (InvalidationRequest) object;
        type(instance.getType());
        requestedBy(instance.getRequestedBy());
        requiredAfter(instance.getRequiredAfter());
      }
      if (object instanceof PasswordResetUser) {
        PasswordResetUser instance = (PasswordResetUser) object;
        userId(instance.getUserId());
      }
    }

    /**
     * Initializes the value for the {@link PasswordResetUser#getUserId() userId} attribute.
     * @param userId The value for userId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder userId(int userId) {
      this.userId = userId;
      initBits &= ~INIT_BIT_USER_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link InvalidationRequest#getRequiredAfter() requiredAfter} attribute.
     * @param requiredAfter The value for requiredAfter 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder requiredAfter(Instant requiredAfter) {
      this.requiredAfter = Objects.requireNonNull(requiredAfter, "requiredAfter");
      initBits &= ~INIT_BIT_REQUIRED_AFTER;
      return this;
    }

    /**
     * Initializes the value for the {@link InvalidationRequest#getRequestedBy() requestedBy} attribute.
     * @param requestedBy The value for requestedBy 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder requestedBy(String requestedBy) {
      this.requestedBy = Objects.requireNonNull(requestedBy, "requestedBy");
      initBits &= ~INIT_BIT_REQUESTED_BY;
      return this;
    }

    /**
     * Initializes the value for the {@link InvalidationRequest#getType() type} attribute.
     * @param type The value for type 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder type(PasswordInvalidationType type) {
      this.type = Objects.requireNonNull(type, "type");
      initBits &= ~INIT_BIT_TYPE;
      return this;
    }

    /**
     * Builds a new {@link com.hubspot.content.PasswordInvalidation PasswordInvalidation}.
     * @return An immutable instance of PasswordInvalidation
     * @throws com.hubspot.content.BuildException if some required attributes are not set
     */
    public PasswordInvalidation build() throws BuildException {
      // The check must run first, because unset object fields are still null at this point.
      checkRequiredAttributes();
      return new PasswordInvalidation(userId, requiredAfter, requestedBy, type);
    }

    private boolean isUserIdSet() {
      return (initBits & INIT_BIT_USER_ID) == 0;
    }

    private boolean isRequiredAfterSet() {
      return (initBits & INIT_BIT_REQUIRED_AFTER) == 0;
    }

    private boolean isRequestedBySet() {
      return (initBits & INIT_BIT_REQUESTED_BY) == 0;
    }

    private boolean isTypeSet() {
      return (initBits & INIT_BIT_TYPE) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(formatRequiredAttributesMessage());
      }
    }

    /**
     * Missing names are listed in declaration order, e.g. [userId, type] when both are unset.
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if (!isUserIdSet()) attributes.add("userId");
      if (!isRequiredAfterSet()) attributes.add("requiredAfter");
      if (!isRequestedBySet()) attributes.add("requestedBy");
      if (!isTypeSet()) attributes.add("type");
      return "Cannot build PasswordInvalidation, some of required attributes are not set " + attributes;
    }
  }
}
