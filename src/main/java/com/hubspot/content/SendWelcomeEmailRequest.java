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
 * Immutable value for a welcome email request. type, hub and welcomedUser are never null once
 * built, because every path into the private constructor runs Objects.requireNonNull on them
 * first: the builder setters and the with methods. inviter, passwordResetToken and customMessage
 * may be null and are exposed as Optional.
 */
@SuppressFBWarnings
@ParametersAreNonnullByDefault
@Immutable
public final class SendWelcomeEmailRequest
    implements WelcomeEmailRequest {
  private final WelcomeEmailRequest.WelcomeEmailTemplate type;
  private final int hubId;
  private final HubProtos.Hub2 hub;
  private final UsersProtos.User2 welcomedUser;
  /**
   * Stored as a nullable reference, not an Optional. getInviter wraps it on each call, so absent
   * is null here and Optional.empty() to callers.
   */
  private final @Nullable UsersProtos.User2 inviter;
  private final @Nullable String passwordResetToken;
  private final @Nullable String customMessage;

  /**
   * Performs no checks of its own. Callers must already have rejected null for the required
   * attributes, because equalTo and hashCode call methods on them directly.
   */
  private SendWelcomeEmailRequest(
      WelcomeEmailRequest.WelcomeEmailTemplate type,
      int hubId,
      HubProtos.Hub2 hub,
      UsersProtos.User2 welcomedUser,
      @Nullable UsersProtos.User2 inviter,
      @Nullable String passwordResetToken,
      @Nullable String customMessage) {
    this.type = type;
    this.hubId = hubId;
    this.hub = hub;
    this.welcomedUser = welcomedUser;
    this.inviter = inviter;
    this.passwordResetToken = passwordResetToken;
    this.customMessage = customMessage;
  }

  /**
   * @return The value of the {@code type} attribute
   */
  @JsonProperty
  @Override
  public WelcomeEmailRequest.WelcomeEmailTemplate getType() {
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
   * @return The value of the {@code hub} attribute
   */
  @JsonProperty
  @Override
  public HubProtos.Hub2 getHub() {
    return hub;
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
  public Optional<UsersProtos.User2> getInviter() {
    // Returns a new Optional on each call; it is empty when no inviter was set.
    return Optional.ofNullable(inviter);
  }

  /**
   * @return The value of the {@code passwordResetToken} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getPasswordResetToken() {
    return Optional.ofNullable(passwordResetToken);
  }

  /**
   * @return The value of the {@code customMessage} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getCustomMessage() {
    return Optional.ofNullable(customMessage);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WelcomeEmailRequest#getType() type} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for type
   * @return A modified copy of the {@code this} object
   */
  public final SendWelcomeEmailRequest withType(WelcomeEmailRequest.WelcomeEmailTemplate value) {
    // The reference check runs before requireNonNull, so withType(null) throws
    // NullPointerException with message "type". Enum constants are singletons, so this reference
    // check is also a value check.
    if (this.type == value) return this;
    WelcomeEmailRequest.WelcomeEmailTemplate newValue = Objects.requireNonNull(value, "type");
    return new SendWelcomeEmailRequest(
        newValue,
        this.hubId,
        this.hub,
        this.welcomedUser,
        this.inviter,
        this.passwordResetToken,
        this.customMessage);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WelcomeEmailRequest#getHubId() hubId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for hubId
   * @return A modified copy of the {@code this} object
   */
  public final SendWelcomeEmailRequest withHubId(int value) {
    // Passing the current value returns this, so callers must not rely on getting a distinct
    // instance.
    if (this.hubId == value) return this;
    return new SendWelcomeEmailRequest(
        this.type,
        value,
        this.hub,
        this.welcomedUser,
        this.inviter,
        this.passwordResetToken,
        this.customMessage);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WelcomeEmailRequest#getHub() hub} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for hub
   * @return A modified copy of the {@code this} object
   */
  public final SendWelcomeEmailRequest withHub(HubProtos.Hub2 value) {
    // Compares references only, so a hub that is equal to the current one but a different object
    // still yields a new copy. Null never matches the stored value, so it reaches requireNonNull
    // and throws.
    if (this.hub == value) return this;
    HubProtos.Hub2 newValue = Objects.requireNonNull(value, "hub");
    return new SendWelcomeEmailRequest(
        this.type,
        this.hubId,
        newValue,
        this.welcomedUser,
        this.inviter,
        this.passwordResetToken,
        this.customMessage);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WelcomeEmailRequest#getWelcomedUser() welcomedUser} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for welcomedUser
   * @return A modified copy of the {@code this} object
   */
  public final SendWelcomeEmailRequest withWelcomedUser(UsersProtos.User2 value) {
    // Same rule as withHub: only the identical object returns this, and null throws
    // NullPointerException with message "welcomedUser".
    if (this.welcomedUser == value) return this;
    UsersProtos.User2 newValue = Objects.requireNonNull(value, "welcomedUser");
    return new SendWelcomeEmailRequest(
        this.type,
        this.hubId,
        this.hub,
        newValue,
        this.inviter,
        this.passwordResetToken,
        this.customMessage);
  }

  /**
   * Copy the current immutable object by setting a value for the optional {@link WelcomeEmailRequest#getInviter() inviter} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for inviter, may be {@code null}
   * @return A modified copy of {@code this} object
   */
  public final SendWelcomeEmailRequest withInviter(@Nullable UsersProtos.User2 value) {
    // Null is accepted and clears the inviter. Passing the current instance, or null when none is
    // set, returns this.
    @Nullable UsersProtos.User2 newValue = value;
    if (this.inviter == newValue) return this;
    return new SendWelcomeEmailRequest(
        this.type,
        this.hubId,
        this.hub,
        this.welcomedUser,
        newValue,
        this.passwordResetToken,
        this.customMessage);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link WelcomeEmailRequest#getInviter() inviter} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for inviter
   * @return A modified copy of {@code this} object
   */
  public final SendWelcomeEmailRequest withInviter(Optional<UsersProtos.User2> optional) {
    // Optional.empty() clears the inviter, the same as passing null to the other overload.
    @Nullable UsersProtos.User2 value = optional.orElse(null);
    if (this.inviter == value) return this;
    return new SendWelcomeEmailRequest(
        this.type,
        this.hubId,
        this.hub,
        this.welcomedUser,
        value,
        this.passwordResetToken,
        this.customMessage);
  }

  /**
   * Copy the current immutable object by setting a value for the optional {@link WelcomeEmailRequest#getPasswordResetToken() passwordResetToken} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for passwordResetToken, may be {@code null}
   * @return A modified copy of {@code this} object
   */
  public final SendWelcomeEmailRequest withPasswordResetToken(@Nullable String value) {
    @Nullable String newValue = value;
    // Strings are compared with equals, not by reference, so an equal token held in a different
    // String object still returns this. Null clears the token.
    if (Objects.equals(this.passwordResetToken, newValue)) return this;
    return new SendWelcomeEmailRequest(
        this.type,
        this.hubId,
        this.hub,
        this.welcomedUser,
        this.inviter,
        newValue,
        this.customMessage);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link WelcomeEmailRequest#getPasswordResetToken() passwordResetToken} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for passwordResetToken
   * @return A modified copy of {@code this} object
   */
  public final SendWelcomeEmailRequest withPasswordResetToken(Optional<String> optional) {
    // An empty Optional clears the token; an equal value returns this.
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.passwordResetToken, value)) return this;
    return new SendWelcomeEmailRequest(
        this.type,
        this.hubId,
        this.hub,
        this.welcomedUser,
        this.inviter,
        value,
        this.customMessage);
  }

  /**
   * Copy the current immutable object by setting a value for the optional {@link WelcomeEmailRequest#getCustomMessage() customMessage} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for customMessage, may be {@code null}
   * @return A modified copy of {@code this} object
   */
  public final SendWelcomeEmailRequest withCustomMessage(@Nullable String value) {
    @Nullable String newValue = value;
    // Same equality rule as passwordResetToken: an equal string returns this, and null clears the
    // message.
    if (Objects.equals(this.customMessage, newValue)) return this;
    return new SendWelcomeEmailRequest(
        this.type,
        this.hubId,
        this.hub,
        this.welcomedUser,
        this.inviter,
        this.passwordResetToken,
        newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link WelcomeEmailRequest#getCustomMessage() customMessage} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for customMessage
   * @return A modified copy of {@code this} object
   */
  public final SendWelcomeEmailRequest withCustomMessage(Optional<String> optional) {
    // An empty Optional clears the message.
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.customMessage, value)) return this;
    return new SendWelcomeEmailRequest(
        this.type,
        this.hubId,
        this.hub,
        this.welcomedUser,
        this.inviter,
        this.passwordResetToken,
        value);
  }

  /**
   * This instance is equal to all instances of {@code SendWelcomeEmailRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // Requires this exact class, so another WelcomeEmailRequest implementation holding the same
    // values is never equal. Pass it through copyOf first to compare across implementations.
    if (this == another) return true;
    return another instanceof SendWelcomeEmailRequest
        && equalTo((SendWelcomeEmailRequest) another);
  }

  /**
   * Required attributes are compared with equals directly because they are never null. Optional
   * ones go through Objects.equals, so two absent values match.
   */
  private boolean equalTo(SendWelcomeEmailRequest another) {
    return type.equals(another.type)
        && hubId == another.hubId
        && hub.equals(another.hub)
        && welcomedUser.equals(another.welcomedUser)
        && Objects.equals(inviter, another.inviter)
        && Objects.equals(passwordResetToken, another.passwordResetToken)
        && Objects.equals(customMessage, another.customMessage);
  }

  /**
   * Computes a hash code from attributes: {@code type}, {@code hubId}, {@code hub}, {@code welcomedUser}, {@code inviter}, {@code passwordResetToken}, {@code customMessage}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each attribute is folded in as h = h * 17 + attributeHash, starting from 31, so the first
    // step gives 527 + type.hashCode(). Int overflow wraps silently, which is harmless for a hash.
    // Absent optionals add 0. This must not use any attribute that equalTo ignores, or equal
    // instances could hash differently.
    int h = 31;
    h = h * 17 + type.hashCode();
    h = h * 17 + hubId;
    h = h * 17 + hub.hashCode();
    h = h * 17 + welcomedUser.hashCode();
    h = h * 17 + Objects.hashCode(inviter);
    h = h * 17 + Objects.hashCode(passwordResetToken);
    h = h * 17 + Objects.hashCode(customMessage);
    return h;
  }

  /**
   * Prints the immutable value {@code SendWelcomeEmailRequest} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("SendWelcomeEmailRequest{");
    builder.append("type=").append(type);
    builder.append(", ");
    builder.append("hubId=").append(hubId);
    builder.append(", ");
    builder.append("hub=").append(hub);
    builder.append(", ");
    builder.append("welcomedUser=").append(welcomedUser);
    // Absent optionals are left out of the string entirely rather than printed as null.
    if (inviter != null) {
      builder.append(", ");
      builder.append("inviter=").append(inviter);
    }
    if (passwordResetToken != null) {
      builder.append(", ");
      builder.append("passwordResetToken=").append(passwordResetToken);
    }
    if (customMessage != null) {
      builder.append(", ");
      builder.append("customMessage=").append(customMessage);
    }
    return builder.append("}").toString();
  }

  /**
   * Creates an immutable copy of a {@link WelcomeEmailRequest} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SendWelcomeEmailRequest instance
   */
  public static SendWelcomeEmailRequest copyOf(WelcomeEmailRequest instance) {
    // An instance of this class cannot change, so it is returned as is and no copy is made.
    if (instance instanceof SendWelcomeEmailRequest) {
      return (SendWelcomeEmailRequest) instance;
    }
    // Other implementations are read through their getters. A null required value fails in the
    // builder setter with NullPointerException, and build enforces the rest.
    return SendWelcomeEmailRequest.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link SendWelcomeEmailRequest SendWelcomeEmailRequest}.
   * @return A new SendWelcomeEmailRequest builder
   */
  public static SendWelcomeEmailRequest.SendWelcomeEmailRequestBuilder builder() {
    return new SendWelcomeEmailRequest.SendWelcomeEmailRequestBuilder();
  }

  /**
   * Builds instances of type {@link SendWelcomeEmailRequest SendWelcomeEmailRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code SendWelcomeEmailRequestBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class SendWelcomeEmailRequestBuilder {
    /**
     * One bit per required attribute. initBits starts at 0xf with all four bits set, and each
     * required setter clears its own bit. For example, after only type(...) and hub(...), initBits
     * is 0xf & ~0x1 & ~0x4 = 0xa, and build reports [hubId, welcomedUser]. Optional attributes
     * have no bit.
     */
    private static final long INIT_BIT_TYPE = 0x1L;
    private static final long INIT_BIT_HUB_ID = 0x2L;
    private static final long INIT_BIT_HUB = 0x4L;
    private static final long INIT_BIT_WELCOMED_USER = 0x8L;
    private long initBits = 0xfL;

    private @Nullable WelcomeEmailRequest.WelcomeEmailTemplate type;
    /**
     * Primitive with default 0, so only INIT_BIT_HUB_ID shows whether hubId was set; 0 is also a
     * valid explicit value.
     */
    private int hubId;
    private @Nullable HubProtos.Hub2 hub;
    private @Nullable UsersProtos.User2 welcomedUser;
    private @Nullable UsersProtos.User2 inviter;
    private @Nullable String passwordResetToken;
    private @Nullable String customMessage;

    private SendWelcomeEmailRequestBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code WelcomeEmailRequest} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final SendWelcomeEmailRequestBuilder from(WelcomeEmailRequest instance) {
      // Required attributes are always overwritten. An empty optional leaves any value already in
      // this builder, so from can add but never clear inviter, passwordResetToken or
      // customMessage.
      Objects.requireNonNull(instance, "instance");
      type(instance.getType());
      hubId(instance.getHubId());
      hub(instance.getHub());
      welcomedUser(instance.getWelcomedUser());
      Optional<UsersProtos.User2> inviterOptional = instance.getInviter();
      if (inviterOptional.isPresent()) {
        inviter(inviterOptional);
      }
      Optional<String> passwordResetTokenOptional = instance.getPasswordResetToken();
      if (passwordResetTokenOptional.isPresent()) {
        passwordResetToken(passwordResetTokenOptional);
      }
      Optional<String> customMessageOptional = instance.getCustomMessage();
      if (customMessageOptional.isPresent()) {
        customMessage(customMessageOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link WelcomeEmailRequest#getType() type} attribute.
     * @param type The value for type 
     * @return {@code this} builder for use in a chained invocation
     */
    public final SendWelcomeEmailRequestBuilder type(WelcomeEmailRequest.WelcomeEmailTemplate type) {
      this.type = Objects.requireNonNull(type, "type");
      // Setting the same attribute again is allowed; the last value wins and the bit stays
      // cleared.
      initBits &= ~INIT_BIT_TYPE;
      return this;
    }

    /**
     * Initializes the value for the {@link WelcomeEmailRequest#getHubId() hubId} attribute.
     * @param hubId The value for hubId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final SendWelcomeEmailRequestBuilder hubId(int hubId) {
      this.hubId = hubId;
      initBits &= ~INIT_BIT_HUB_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link WelcomeEmailRequest#getHub() hub} attribute.
     * @param hub The value for hub 
     * @return {@code this} builder for use in a chained invocation
     */
    public final SendWelcomeEmailRequestBuilder hub(HubProtos.Hub2 hub) {
      this.hub = Objects.requireNonNull(hub, "hub");
      initBits &= ~INIT_BIT_HUB;
      return this;
    }

    /**
     * Initializes the value for the {@link WelcomeEmailRequest#getWelcomedUser() welcomedUser} attribute.
     * @param welcomedUser The value for welcomedUser 
     * @return {@code this} builder for use in a chained invocation
     */
    public final SendWelcomeEmailRequestBuilder welcomedUser(UsersProtos.User2 welcomedUser) {
      this.welcomedUser = Objects.requireNonNull(welcomedUser, "welcomedUser");
      initBits &= ~INIT_BIT_WELCOMED_USER;
      return this;
    }

    /**
     * Initializes the optional value {@link WelcomeEmailRequest#getInviter() inviter} to inviter.
     * @param inviter The value for inviter, may be {@code null}
     * @return {@code this} builder for use in a chained invocation
     */
    public final SendWelcomeEmailRequestBuilder inviter(@Nullable UsersProtos.User2 inviter) {
      // Null is accepted and clears any earlier value; no bit is involved because the attribute is
      // optional.
      this.inviter = inviter;
      return this;
    }

    /**
     * Initializes the optional value {@link WelcomeEmailRequest#getInviter() inviter} to inviter.
     * @param inviter The value for inviter
     * @return {@code this} builder for use in a chained invocation
     */
    public final SendWelcomeEmailRequestBuilder inviter(Optional<UsersProtos.User2> inviter) {
      this.inviter = inviter.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link WelcomeEmailRequest#getPasswordResetToken() passwordResetToken} to passwordResetToken.
     * @param passwordResetToken The value for passwordResetToken, may be {@code null}
     * @return {@code this} builder for use in a chained invocation
     */
    public final SendWelcomeEmailRequestBuilder passwordResetToken(@Nullable String passwordResetToken) {
      this.passwordResetToken = passwordResetToken;
      return this;
    }

    /**
     * Initializes the optional value {@link WelcomeEmailRequest#getPasswordResetToken() passwordResetToken} to passwordResetToken.
     * @param passwordResetToken The value for passwordResetToken
     * @return {@code this} builder for use in a chained invocation
     */
    public final SendWelcomeEmailRequestBuilder passwordResetToken(Optional<String> passwordResetToken) {
      this.passwordResetToken = passwordResetToken.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link WelcomeEmailRequest#getCustomMessage() customMessage} to customMessage.
     * @param customMessage The value for customMessage, may be {@code null}
     * @return {@code this} builder for use in a chained invocation
     */
    public final SendWelcomeEmailRequestBuilder customMessage(@Nullable String customMessage) {
      this.customMessage = customMessage;
      return this;
    }

    /**
     * Initializes the optional value {@link WelcomeEmailRequest#getCustomMessage() customMessage} to customMessage.
     * @param customMessage The value for customMessage
     * @return {@code this} builder for use in a chained invocation
     */
    public final SendWelcomeEmailRequestBuilder customMessage(Optional<String> customMessage) {
      this.customMessage = customMessage.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link SendWelcomeEmailRequest SendWelcomeEmailRequest}.
     * @return An immutable instance of SendWelcomeEmailRequest
     * @throws BuildException if a required attribute is not set
     */
    public SendWelcomeEmailRequest build() throws BuildException {
      // Throws BuildException, not NullPointerException, while any required bit is still set.
      checkRequiredAttributes();
      return new SendWelcomeEmailRequest(type, hubId, hub, welcomedUser, inviter, passwordResetToken, customMessage);
    }

    private boolean isTypeSet() {
      return (initBits & INIT_BIT_TYPE) == 0;
    }

    private boolean isHubIdSet() {
      return (initBits & INIT_BIT_HUB_ID) == 0;
    }

    private boolean isHubSet() {
      return (initBits & INIT_BIT_HUB) == 0;
    }

    private boolean isWelcomedUserSet() {
      return (initBits & INIT_BIT_WELCOMED_USER) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any remaining bit means a required attribute was never set. The message lists each missing
      // name in declaration order.
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isTypeSet()) attributes.add("type");
      if (!isHubIdSet()) attributes.add("hubId");
      if (!isHubSet()) attributes.add("hub");
      if (!isWelcomedUserSet()) attributes.add("welcomedUser");
      return "Cannot build SendWelcomeEmailRequest, some of required attributes are not set " + attributes;
    }
  }

  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class SendWelcomeEmailRequestJsonBuilder
      implements WelcomeEmailRequest {
    @Nullable
    WelcomeEmailRequest.WelcomeEmailTemplate type;
    int hubId;
    /**
     * Records whether hubId appeared in the JSON, since an omitted hubId and an explicit 0 both
     * leave hubId at 0.
     */
    boolean hubIdSet;
    @Nullable
    HubProtos.Hub2 hub;
    @Nullable
    UsersProtos.User2 welcomedUser;
    /**
     * Defaults to empty, so an omitted JSON property ends up absent rather than null.
     */
    Optional<UsersProtos.User2> inviter = Optional.empty();
    Optional<String> passwordResetToken = Optional.empty();
    Optional<String> customMessage = Optional.empty();

    @JsonProperty
    public void setType(WelcomeEmailRequest.WelcomeEmailTemplate type) {
      this.type = type;
    }

    @JsonProperty
    public void setHubId(int hubId) {
      this.hubId = hubId;
      this.hubIdSet = true;
    }

    @JsonProperty
    public void setHub(HubProtos.Hub2 hub) {
      this.hub = hub;
    }

    @JsonProperty
    public void setWelcomedUser(UsersProtos.User2 welcomedUser) {
      this.welcomedUser = welcomedUser;
    }

    @JsonProperty
    public void setInviter(Optional<UsersProtos.User2> inviter) {
      this.inviter = inviter;
    }

    @JsonProperty
    public void setPasswordResetToken(Optional<String> passwordResetToken) {
      this.passwordResetToken = passwordResetToken;
    }

    @JsonProperty
    public void setCustomMessage(Optional<String> customMessage) {
      this.customMessage = customMessage;
    }

    @Override
    public WelcomeEmailRequest.WelcomeEmailTemplate getType() { throw new UnsupportedOperationException(); }

    @Override
    public int getHubId() { throw new UnsupportedOperationException(); }

    @Override
    public HubProtos.Hub2 getHub() { throw new UnsupportedOperationException(); }

    @Override
    public UsersProtos.User2 getWelcomedUser() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<UsersProtos.User2> getInviter() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getPasswordResetToken() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getCustomMessage() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method, for use by framework only
   */
  @Deprecated
  @JsonCreator
  static SendWelcomeEmailRequest fromBuilder(SendWelcomeEmailRequestJsonBuilder json) {
    // Fields missing from the JSON are skipped rather than passed on as null. Their required bits
    // therefore stay set, and build throws a BuildException naming them instead of the setters
    // throwing NullPointerException.
    SendWelcomeEmailRequestBuilder builder = SendWelcomeEmailRequest.builder();
    if (json.type != null) {
      builder.type(json.type);
    }
    if (json.hubIdSet) {
      builder.hubId(json.hubId);
    }
    if (json.hub != null) {
      builder.hub(json.hub);
    }
    if (json.welcomedUser != null) {
      builder.welcomedUser(json.welcomedUser);
    }
    // An Optional field is null only if its setter was called with null; this check keeps that
    // from reaching the builder's orElse call.
    if (json.inviter != null) {
      builder.inviter(json.inviter);
    }
    if (json.passwordResetToken != null) {
      builder.passwordResetToken(json.passwordResetToken);
    }
    if (json.customMessage != null) {
      builder.customMessage(json.customMessage);
    }
    return builder.build();
  }
}
