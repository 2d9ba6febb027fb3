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

/**
 * Immutable value with four required attributes. Instances come from the builder or from the
 * with-methods. The private constructor checks nothing, so every path into it must already hold a
 * non-null token and dateCreated.
 */
@Immutable
@ParametersAreNonnullByDefault
@SuppressFBWarnings
public final class PasswordReset implements com.hubspot.content.PasswordResetData
{
  private final int userId;
  private final String token;
  private final Instant dateCreated;
  private final boolean active;
  private PasswordReset(
      int userId,
      String token,
      Instant dateCreated,
      boolean active)
  {
    this.userId = userId;
    this.token = token;
    this.dateCreated = dateCreated;
    this.active = active;
  }
  
  /**
   * @return The value of the {@code userId} attribute
   */
  @Override
  @JsonProperty
  public int getUserId()
  {
    return userId;
  }
  
  /**
   * @return The value of the {@code token} attribute
   */
  @Override
  @JsonProperty
  public String getToken()
  {
    return token;
  }
  
  /**
   * @return The value of the {@code dateCreated} attribute
   */
  @Override
  @JsonProperty
  public Instant getDateCreated()
  {
    return dateCreated;
  }
  
  /**
   * @return The value of the {@code active} attribute
   */
  @Override
  @JsonProperty
  public boolean isActive()
  {
    return active;
  }
  
  /**
   * Copy the current immutable object by setting a value for the {@link com.hubspot.content.PasswordResetData#getUserId() userId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for userId
   * @return A modified copy of the {@code this} object
   */
  public final com.hubspot.content.PasswordReset withUserId(int value)
  {
    // Returns this when the value is unchanged, so callers must not count on getting a new
    // instance.
    if (this.userId == value) {
      return this;
    }
    return new com.hubspot.content.PasswordReset(value, this.token, this.dateCreated, this.active);
  }
  
  /**
   * Copy the current immutable object by setting a value for the {@link com.hubspot.content.PasswordResetData#getToken() token} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for token
   * @return A modified copy of the {@code this} object
   */
  public final com.hubspot.content.PasswordReset withToken(String value)
  {
    // Compares against the existing non-null token. A null value fails this test and then hits
    // requireNonNull, raising NullPointerException.
    if (this.token.equals(value)) {
      return this;
    }
    String newValue = Objects.requireNonNull(value, "token");
    return new com.hubspot.content.PasswordReset(this.userId, newValue, this.dateCreated, this.active);
  }
  
  /**
   * Copy the current immutable object by setting a value for the {@link com.hubspot.content.PasswordResetData#getDateCreated() dateCreated} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for dateCreated
   * @return A modified copy of the {@code this} object
   */
  public final com.hubspot.content.PasswordReset withDateCreated(Instant value)
  {
    // Reference comparison only: an equal but distinct Instant still yields a new, equal copy.
    if (this.dateCreated == value) {
      return this;
    }
    Instant newValue = Objects.requireNonNull(value, "dateCreated");
    return new com.hubspot.content.PasswordReset(this.userId, this.token, newValue, this.active);
  }
  
  /**
   * Copy the current immutable object by setting a value for the {@link com.hubspot.content.PasswordResetData#isActive() active} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for active
   * @return A modified copy of the {@code this} object
   */
  public final com.hubspot.content.PasswordReset withActive(boolean value)
  {
    if (this.active == value) {
      return this;
    }
    return new com.hubspot.content.PasswordReset(this.userId, this.token, this.dateCreated, value);
  }
  
  /**
   * This instance is equal to all instances of {@code PasswordReset} that have equal attribute values.
   *
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another)
  {
    if (this == another) {
      return true;
    }
    return another instanceof com.hubspot.content.PasswordReset
        && sameAs((com.hubspot.content.PasswordReset) another);
  }
  
  private boolean sameAs(com.hubspot.content.PasswordReset another)
  {
    // All four attributes take part; keep this list in step with hashCode so that equal values
    // hash alike.
    return userId == another.userId
        && token.equals(another.token)
        && dateCreated.equals(another.dateCreated)
        && active == another.active;
  }
  
  /**
   * Computes a hash code from attributes: {@code userId}, {@code token}, {@code dateCreated}, {@code active}.
   *
   * @return hashCode value
   */
  @Override
  public int hashCode()
  {
    // Example: userId 5 gives 31*17+5 = 532 after the first step. Each later attribute multiplies
    // the running value by 17 and adds its own hash, and int overflow wraps.
    int h = 31;
    h = h * 17 + userId;
    h = h * 17 + token.hashCode();
    h = h * 17 + dateCreated.hashCode();
    h = h * 17 + Boolean.hashCode(active);
    return h;
  }
  
  /**
   * Prints the immutable value {@code PasswordReset} with attribute values.
   *
   * @return A string representation of the value
   */
  @Override
  public String toString()
  {
    return "PasswordReset{userId=" + userId + ", token=" + token + ", dateCreated=" + dateCreated + ", active=" + active + "}";
  }
  
  /**
   * Jackson fills this mutable holder through its setters, and fromJson then turns it into a
   * PasswordReset. Field auto-detection is off, so only the annotated setters bind.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  static final class PasswordResetJson implements com.hubspot.content.PasswordResetData
  {
    int userId;
    /**
     * Primitives cannot be null, so these flags record whether the JSON supplied the value at all.
     * A sent 0 or false still counts as set.
     */
    boolean userIdSet;
    @Nullable
    String token;
    @Nullable
    Instant dateCreated;
    boolean active;
    boolean activeSet;
    
    @JsonProperty
    public void setUserId(int userId)
    {
      this.userId = userId;
      this.userIdSet = true;
    }
    
    @JsonProperty
    public void setToken(String token)
    {
      this.token = token;
    }
    
    @JsonProperty
    public void setDateCreated(Instant dateCreated)
    {
      this.dateCreated = dateCreated;
    }
    
    @JsonProperty
    public void setActive(boolean active)
    {
      this.active = active;
      this.activeSet = true;
    }
    /**
     * These accessors only satisfy the interface and always throw. Passing this holder to from()
     * would fail on the first one.
     */
    @Override
    public int getUserId()
    {
      throw new UnsupportedOperationException();
    }
    @Override
    public String getToken()
    {
      throw new UnsupportedOperationException();
    }
    @Override
    public Instant getDateCreated()
    {
      throw new UnsupportedOperationException();
    }
    @Override
    public boolean isActive()
    {
      throw new UnsupportedOperationException();
    }
  }
  
  /**
   * @param json A JSON-bound object
   * @return A immutable value type
   */
  @Deprecated
  @JsonCreator
  static com.hubspot.content.PasswordReset fromJson(com.hubspot.content.PasswordReset.PasswordResetJson json)
  {
    // Only attributes present in the JSON reach the builder. A missing one leaves its bit set, and
    // build() throws BuildException naming it. A JSON null token or dateCreated counts as missing.
    com.hubspot.content.PasswordReset.PasswordResetBuilder builder = com.hubspot.content.PasswordReset.builder();
    if (json.userIdSet) {
      builder.setUserId(json.userId);
    }
    if (json.token != null) {
      builder.setToken(json.token);
    }
    if (json.dateCreated != null) {
      builder.setDateCreated(json.dateCreated);
    }
    if (json.activeSet) {
      builder.setActive(json.active);
    }
    return builder.build();
  }
  
  /**
   * Creates an immutable copy of a {@link PasswordResetData} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   *
   * @param instance The instance to copy
   * @return A copied immutable PasswordReset instance
   */
  public static com.hubspot.content.PasswordReset from(com.hubspot.content.PasswordResetData instance)
  {
    // An existing PasswordReset is returned as is. Any other implementation is copied through its
    // accessors, which must return a non-null token and dateCreated.
    if (instance instanceof com.hubspot.content.PasswordReset) {
      return (com.hubspot.content.PasswordReset) instance;
    }
    return com.hubspot.content.PasswordReset.builder()
          .from(instance)
          .build();
  }
  
  /**
   * Creates a builder for {@link com.hubspot.content.PasswordReset PasswordReset}.
   *
   * @return A new PasswordReset builder
   */
  public static com.hubspot.content.PasswordReset.PasswordResetBuilder builder()
  {
    return new com.hubspot.content.PasswordReset.PasswordResetBuilder();
  }
  
  
  /**
   * Builds instances of type {@link PasswordReset PasswordReset}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code PasswordResetBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class PasswordResetBuilder
  {
    /**
     * One bit per required attribute. unsetFlags starts as 0xF with all four bits set, and each
     * setter clears only its own bit.
     */
    private static final long USER_ID_BIT = 0x1L;
    private static final long TOKEN_BIT = 0x2L;
    private static final long DATE_CREATED_BIT = 0x4L;
    private static final long ACTIVE_BIT = 0x8L;
    /**
     * Example: after only setUserId and setToken, unsetFlags is 0xC, so build() reports
     * [dateCreated, active].
     */
    private long unsetFlags = 0xFL;
    private int userId;
    @Nullable
    private String token;
    @Nullable
    private Instant dateCreated;
    private boolean active;
    
    private PasswordResetBuilder()
    {
    }
    
    /**
     * Fill a builder with attribute values from the provided {@code PasswordResetData} instance.
     * Regular attribute values will be replaced with those from the given instance.
     *
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final com.hubspot.content.PasswordReset.PasswordResetBuilder from(com.hubspot.content.PasswordResetData instance)
    {
      // Overwrites every attribute, including values set earlier on this builder.
      Objects.requireNonNull(instance, "instance");
      setUserId(instance.getUserId());
      setToken(instance.getToken());
      setDateCreated(instance.getDateCreated());
      setActive(instance.isActive());
      return this;
    }
    
    /**
     * Initializes the value for the {@link com.hubspot.content.PasswordResetData#getUserId() userId} attribute.
     *
     * @param userId The value for userId
     * @return {@code this} builder for use in a chained invocation
     */
    public final com.hubspot.content.PasswordReset.PasswordResetBuilder setUserId(int userId)
    {
      this.userId = userId;
      // Setting a value twice is allowed; the last value wins and the bit stays cleared.
      unsetFlags &= ~USER_ID_BIT;
      return this;
    }
    
    /**
     * Initializes the value for the {@link com.hubspot.content.PasswordResetData#getToken() token} attribute.
     *
     * @param token The value for token
     * @return {@code this} builder for use in a chained invocation
     */
    public final com.hubspot.content.PasswordReset.PasswordResetBuilder setToken(String token)
    {
      // Null is rejected here so build() never passes a null token to the constructor.
      this.token = Objects.requireNonNull(token, "token");
      unsetFlags &= ~TOKEN_BIT;
      return this;
    }
    
    /**
     * Initializes the value for the {@link com.hubspot.content.PasswordResetData#getDateCreated() dateCreated} attribute.
     *
     * @param dateCreated The value for dateCreated
     * @return {@code this} builder for use in a chained invocation
     */
    public final com.hubspot.content.PasswordReset.PasswordResetBuilder setDateCreated(Instant dateCreated)
    {
      this.dateCreated = Objects.requireNonNull(dateCreated, "dateCreated");
      unsetFlags &= ~DATE_CREATED_BIT;
      return this;
    }
    
    /**
     * Initializes the value for the {@link com.hubspot.content.PasswordResetData#isActive() active} attribute.
     *
     * @param active The value for active
     * @return {@code this} builder for use in a chained invocation
     */
    public final com.hubspot.content.PasswordReset.PasswordResetBuilder setActive(boolean active)
    {
      this.active = active;
      unsetFlags &= ~ACTIVE_BIT;
      return this;
    }
    
    /**
     * Builds a new {@link PasswordReset PasswordReset}.
     *
     * @return An immutable instance of PasswordReset
     * @throws BuildException if a required attribute was not initialized
     */
    public com.hubspot.content.PasswordReset build() throws BuildException
    {
      // Validation runs before construction because the constructor does none of its own.
      checkRequiredAttributes();
      return new com.hubspot.content.PasswordReset(userId, token, dateCreated, active);
    }
    
    private boolean isUserIdUnset()
    {
      return (unsetFlags & USER_ID_BIT) != 0;
    }
    
    private boolean isTokenUnset()
    {
      return (unsetFlags & TOKEN_BIT) != 0;
    }
    
    private boolean isDateCreatedUnset()
    {
      return (unsetFlags & DATE_CREATED_BIT) != 0;
    }
    
    private boolean isActiveUnset()
    {
      return (unsetFlags & ACTIVE_BIT) != 0;
    }
    
    private void checkRequiredAttributes() throws BuildException
    {
      // Any remaining bit means at least one attribute was never set.
      if (unsetFlags != 0) {
        throw new BuildException(describeMissingAttributes());
      }
    }
    
    private String describeMissingAttributes()
    {
      // Missing names are listed in declaration order, which matches the bit order.
      List<String> attributes = new ArrayList<String>();
      if (isUserIdUnset()) attributes.add("userId");
      if (isTokenUnset()) attributes.add("token");
      if (isDateCreatedUnset()) attributes.add("dateCreated");
      if (isActiveUnset()) attributes.add("active");
      return "Cannot build PasswordReset, some of required attributes are not set " + attributes;
    }
  }
}
