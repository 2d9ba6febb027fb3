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
 * Immutable value for a welcome-sent email request. All four attributes are required and never
 * null once built, because the builder setters and with methods run requireNonNull first. Unlike
 * WelcomeEmailRequest, inviter is mandatory here, and there are no optional attributes.
 */
@SuppressFBWarnings
@ParametersAreNonnullByDefault
@Immutable
public final class SendWelcomeSentEmailRequest
    implements WelcomeSentEmailRequest {
  private final WelcomeSentEmailRequest.WelcomeSentEmailTemplate type;
  private final int hubId;
  private final UsersProtos.User2 welcomedUser;
  private final UsersProtos.User2 inviter;

  /**
   * Performs no checks; callers must have rejected null already, because equalTo, hashCode and
   * toString use every field directly.
   */
  private SendWelcomeSentEmailRequest(
      WelcomeSentEmailRequest.WelcomeSentEmailTemplate type,
      int hubId,
      UsersProtos.User2 welcomedUser,
      UsersProtos.User2 inviter) {
    this.type = type;
    this.hubId = hubId;
    this.welcomedUser = welcomedUser;
    this.inviter = inviter;
  }

  /**
   * @return The value of the {@code type} attribute
   */
  @JsonProperty
  @Override
  public WelcomeSentEmailRequest.WelcomeSentEmailTemplate getType() {
    return type;
  }

  /**
   * @return The value of the {@code hubId} attribute
   */
  @JsonProperty
  @Override
  public int getHubId() {
    return hubId;
  }

  /**
   * @return The value of the {@code welcomedUser} attribute
   */
  @JsonProperty
  @Override
  public UsersProtos.User2 getWelcomedUser() {
    return welcomedUser;
  }

  /**
   * @return The value of the {@code inviter} attribute
   */
  @JsonProperty
  @Override
  public UsersProtos.User2 getInviter() {
    return inviter;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WelcomeSentEmailRequest#getType() type} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for type
   * @return A modified copy of the {@code this} object
   */
  public final SendWelcomeSentEmailRequest withType(WelcomeSentEmailRequest.WelcomeSentEmailTemplate value) {
    // Enum constants are singletons, so this reference check is also a value check. withType(null)
    // never matches and throws NullPointerException with message "type".
    if (this.type == value) return this;
    WelcomeSentEmailRequest.WelcomeSentEmailTemplate newValue = Objects.requireNonNull(value, "type");
    return new SendWelcomeSentEmailRequest(newValue, this.hubId, this.welcomedUser, this.inviter);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WelcomeSentEmailRequest#getHubId() hubId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for hubId
   * @return A modified copy of the {@code this} object
   */
  public final SendWelcomeSentEmailRequest withHubId(int value) {
    // Passing the current value returns this rather than a new instance.
    if (this.hubId == value) return this;
    return new SendWelcomeSentEmailRequest(this.type, value, this.welcomedUser, this.inviter);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WelcomeSentEmailRequest#getWelcomedUser() welcomedUser} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for welcomedUser
   * @return A modified copy of the {@code this} object
   */
  public final SendWelcomeSentEmailRequest withWelcomedUser(UsersProtos.User2 value) {
    // Compares references only, so an equal but distinct user still yields a new copy. Null throws
    // NullPointerException with message "welcomedUser".
    if (this.welcomedUser == value) return this;
    UsersProtos.User2 newValue = Objects.requireNonNull(value, "welcomedUser");
    return new SendWelcomeSentEmailRequest(this.type, this.hubId, newValue, this.inviter);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WelcomeSentEmailRequest#getInviter() inviter} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for inviter
   * @return A modified copy of the {@code this} object
   */
  public final SendWelcomeSentEmailRequest withInviter(UsersProtos.User2 value) {
    // Same rule as withWelcomedUser. Null cannot clear the inviter here because the attribute is
    // required; it throws with message "inviter".
    if (this.inviter == value) return this;
    UsersProtos.User2 newValue = Objects.requireNonNull(value, "inviter");
    return new SendWelcomeSentEmailRequest(this.type, this.hubId, this.welcomedUser, newValue);
  }

  /**
   * This instance is equal to all instances of {@code SendWelcomeSentEmailRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // Requires this exact class, so another WelcomeSentEmailRequest implementation with the same
    // values is never equal.
    if (this == another) return true;
    return another instanceof SendWelcomeSentEmailRequest
        && equalTo((SendWelcomeSentEmailRequest) another);
  }

  private boolean equalTo(SendWelcomeSentEmailRequest another) {
    // No attribute is nullable, so all are compared with equals directly.
    return type.equals(another.type)
        && hubId == another.hubId
        && welcomedUser.equals(another.welcomedUser)
        && inviter.equals(another.inviter);
  }

  /**
   * Computes a hash code from attributes: {@code type}, {@code hubId}, {@code welcomedUser}, {@code inviter}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // The same fold as WelcomeEmailRequest: h = h * 17 + attributeHash from a start of 31, so the
    // first step gives 527 + type.hashCode(). Overflow wraps silently.
    int h = 31;
    h = h * 17 + type.hashCode();
    h = h * 17 + hubId;
    h = h * 17 + welcomedUser.hashCode();
    h = h * 17 + inviter.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code SendWelcomeSentEmailRequest} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("SendWelcomeSentEmailRequest{");
    builder.append("type=").append(type);
    builder.append(", ");
    builder.append("hubId=").append(hubId);
    builder.append(", ");
    builder.append("welcomedUser=").append(welcomedUser);
    builder.append(", ");
    builder.append("inviter=").append(inviter);
    return builder.append("}").toString();
  }

  /**
   * Creates an immutable copy of a {@link WelcomeSentEmailRequest} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SendWelcomeSentEmailRequest instance
   */
  public static SendWelcomeSentEmailRequest copyOf(WelcomeSentEmailRequest instance) {
    // An instance of this class cannot change, so it is returned without copying.
    if (instance instanceof SendWelcomeSentEmailRequest) {
      return (SendWelcomeSentEmailRequest) instance;
    }
    // Other implementations are read through their getters. If getInviter or getWelcomedUser
    // returns null, the builder setter throws NullPointerException.
    return SendWelcomeSentEmailRequest.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link SendWelcomeSentEmailRequest SendWelcomeSentEmailRequest}.
   * @return A new SendWelcomeSentEmailRequest builder
   */
  public static SendWelcomeSentEmailRequest.SendWelcomeSentEmailRequestBuilder builder() {
    return new SendWelcomeSentEmailRequest.SendWelcomeSentEmailRequestBuilder();
  }

  /**
   * Builds instances of type {@link SendWelcomeSentEmailRequest SendWelcomeSentEmailRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code SendWelcomeSentEmailRequestBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class SendWelcomeSentEmailRequestBuilder {
    /**
     * One bit per required attribute, all set in the starting 0xf. For example, after only
     * welcomedUser(...) and inviter(...), initBits is 0xf & ~0x4 & ~0x8 = 0x3, and build reports
     * [type, hubId].
     */
    private static final long INIT_BIT_TYPE = 0x1L;
    private static final long INIT_BIT_HUB_ID = 0x2L;
    private static final long INIT_BIT_WELCOMED_USER = 0x4L;
    private static final long INIT_BIT_INVITER = 0x8L;
    private long initBits = 0xfL;

    private @Nullable WelcomeSentEmailRequest.WelcomeSentEmailTemplate type;
    /**
     * Defaults to 0, so only INIT_BIT_HUB_ID shows whether hubId was set.
     */
    private int hubId;
    private @Nullable UsersProtos.User2 welcomedUser;
    private @Nullable UsersProtos.User2 inviter;

    private SendWelcomeSentEmailRequestBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code WelcomeSentEmailRequest} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final SendWelcomeSentEmailRequestBuilder from(WelcomeSentEmailRequest instance) {
      // All four attributes are overwritten. There are no optional attributes to keep, unlike the
      // WelcomeEmailRequest builder.
      Objects.requireNonNull(instance, "instance");
      type(instance.getType());
      hubId(instance.getHubId());
      welcomedUser(instance.getWelcomedUser());
      inviter(instance.getInviter());
      return this;
    }

    /**
     * Initializes the value for the {@link WelcomeSentEmailRequest#getType() type} attribute.
     * @param type The value for type 
     * @return {@code this} builder for use in a chained invocation
     */
    public final SendWelcomeSentEmailRequestBuilder type(WelcomeSentEmailRequest.WelcomeSentEmailTemplate type) {
      this.type = Objects.requireNonNull(type, "type");
      initBits &= ~INIT_BIT_TYPE;
      return this;
    }

    /**
     * Initializes the value for the {@link WelcomeSentEmailRequest#getHubId() hubId} attribute.
     * @param hubId The value for hubId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final SendWelcomeSentEmailRequestBuilder hubId(int hubId) {
      this.hubId = hubId;
      initBits &= ~INIT_BIT_HUB_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link WelcomeSentEmailRequest#getWelcomedUser() welcomedUser} attribute.
     * @param welcomedUser The value for welcomedUser 
     * @return {@code this} builder for use in a chained invocation
     */
    public final SendWelcomeSentEmailRequestBuilder welcomedUser(UsersProtos.User2 welcomedUser) {
      this.welcomedUser = Objects.requireNonNull(welcomedUser, "welcomedUser");
      initBits &= ~INIT_BIT_WELCOMED_USER;
      return this;
    }

    /**
     * Initializes the value for the {@link WelcomeSentEmailRequest#getInviter() inviter} attribute.
     * @param inviter The value for inviter 
     * @return {@code this} builder for use in a chained invocation
     */
    public final SendWelcomeSentEmailRequestBuilder inviter(UsersProtos.User2 inviter) {
      this.inviter = Objects.requireNonNull(inviter, "inviter");
      initBits &= ~INIT_BIT_INVITER;
      return this;
    }

    /**
     * Builds a new {@link SendWelcomeSentEmailRequest SendWelcomeSentEmailRequest}.
     * @return An immutable instance of SendWelcomeSentEmailRequest
     * @throws BuildException if a required attribute is not set
     */
    public SendWelcomeSentEmailRequest build() throws BuildException {
      // Throws BuildException while any required bit is still set; the message lists the missing
      // names.
      checkRequiredAttributes();
      return new SendWelcomeSentEmailRequest(type, hubId, welcomedUser, inviter);
    }

    private boolean isTypeSet() {
      return (initBits & INIT_BIT_TYPE) == 0;
    }

    private boolean isHubIdSet() {
      return (initBits & INIT_BIT_HUB_ID) == 0;
    }

    private boolean isWelcomedUserSet() {
      return (initBits & INIT_BIT_WELCOMED_USER) == 0;
    }

    private boolean isInviterSet() {
      return (initBits & INIT_BIT_INVITER) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isTypeSet()) attributes.add("type");
      if (!isHubIdSet()) attributes.add("hubId");
      if (!isWelcomedUserSet()) attributes.add("welcomedUser");
      if (!isInviterSet()) attributes.add("inviter");
      return "Cannot build SendWelcomeSentEmailRequest, some of required attributes are not set " + attributes;
    }
  }

  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class SendWelcomeSentEmailRequestJsonBuilder
      implements WelcomeSentEmailRequest {
    @Nullable
    WelcomeSentEmailRequest.WelcomeSentEmailTemplate type;
    int hubId;
    /**
     * Separates an omitted hubId from an explicit 0; both leave hubId at 0.
     */
    boolean hubIdSet;
    @Nullable
    UsersProtos.User2 welcomedUser;
    @Nullable
    UsersProtos.User2 inviter;

    @JsonProperty
    public void setType(WelcomeSentEmailRequest.WelcomeSentEmailTemplate type) {
      this.type = type;
    }

    @JsonProperty
    public void setHubId(int hubId) {
      this.hubId = hubId;
      this.hubIdSet = true;
    }

    @JsonProperty
    public void setWelcomedUser(UsersProtos.User2 welcomedUser) {
      this.welcomedUser = welcomedUser;
    }

    @JsonProperty
    public void setInviter(UsersProtos.User2 inviter) {
      this.inviter = inviter;
    }

    @Override
    public WelcomeSentEmailRequest.WelcomeSentEmailTemplate getType() { throw new UnsupportedOperationException(); }

    @Override
    public int getHubId() { throw new UnsupportedOperationException(); }

    @Override
    public UsersProtos.User2 getWelcomedUser() { throw new UnsupportedOperationException(); }

    @Override
    public UsersProtos.User2 getInviter() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method, for use by framework only
   */
  @Deprecated
  @JsonCreator
  static SendWelcomeSentEmailRequest fromBuilder(SendWelcomeSentEmailRequestJsonBuilder json) {
    // Skipping missing fields leaves their bits set, so build throws a BuildException naming them
    // instead of a NullPointerException from a setter.
    SendWelcomeSentEmailRequestBuilder builder = SendWelcomeSentEmailRequest.builder();
    if (json.type != null) {
      builder.type(json.type);
    }
    if (json.hubIdSet) {
      builder.hubId(json.hubId);
    }
    if (json.welcomedUser != null) {
      builder.welcomedUser(json.welcomedUser);
    }
    if (json.inviter != null) {
      builder.inviter(json.inviter);
    }
    return builder.build();
  }
}
