package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable request with five required, non-null attributes. Instances come from the builder, from
 * fromJson through the builder, or from the with-methods. The private constructor checks nothing,
 * so each of those paths must hand it non-null values.
 */
@Immutable
@ParametersAreNonnullByDefault
@SuppressFBWarnings
public final class SendPasswordResetEmailRequest implements com.hubspot.content.SendPasswordResetEmailData
{
  private final com.hubspot.content.PasswordResetType passwordResetType;
  private final String passwordConfirmationUrl;
  private final String email;
  private final String fullName;
  /**
   * Holds the exact collection passed in. Equality and hashing use that collection's own equals
   * and hashCode, so the same usages held in different collection types need not compare equal.
   */
  private final Collection<SendPasswordResetEmailData.PasswordUsage> passwordUsages;
  private SendPasswordResetEmailRequest(
      com.hubspot.content.PasswordResetType passwordResetType,
      String passwordConfirmationUrl,
      String email,
      String fullName,
      Collection<SendPasswordResetEmailData.PasswordUsage> passwordUsages)
  {
    this.passwordResetType = passwordResetType;
    this.passwordConfirmationUrl = passwordConfirmationUrl;
    this.email = email;
    this.fullName = fullName;
    this.passwordUsages = passwordUsages;
  }
  
  /**
   * @return The value of the {@code passwordResetType} attribute
   */
  @Override
  @JsonProperty
  public com.hubspot.content.PasswordResetType getPasswordResetType()
  {
    return passwordResetType;
  }
  
  /**
   * @return The value of the {@code passwordConfirmationUrl} attribute
   */
  @JsonProperty
  @Override
  public String getPasswordConfirmationUrl()
  {
    return passwordConfirmationUrl;
  }
  
  /**
   * @return The value of the {@code email} attribute
   */
  @JsonProperty
  @Override
  public String getEmail()
  {
    return email;
  }
  
  /**
   * @return The value of the {@code fullName} attribute
   */
  @Override
  @JsonProperty
  public String getFullName()
  {
    return fullName;
  }
  
  /**
   * @return The value of the {@code passwordUsages} attribute
   */
  @Override
  @JsonProperty
  public Collection<SendPasswordResetEmailData.PasswordUsage> getPasswordUsages()
  {
    // Returns the stored collection itself, not a copy.
    return passwordUsages;
  }
  
  /**
   * Copy the current immutable object by setting a value for the {@link com.hubspot.content.SendPasswordResetEmailData#getPasswordResetType() passwordResetType} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for passwordResetType
   * @return A modified copy of the {@code this} object
   */
  public final com.hubspot.content.SendPasswordResetEmailRequest withPasswordResetType(com.hubspot.content.PasswordResetType value)
  {
    // Enum constants are singletons, so reference equality is exact here. A null value falls
    // through and fails requireNonNull.
    if (this.passwordResetType == value) {
      return this;
    }
    com.hubspot.content.PasswordResetType newValue = Objects.requireNonNull(value, "passwordResetType");
    return new com.hubspot.content.SendPasswordResetEmailRequest(newValue, this.passwordConfirmationUrl, this.email, this.fullName, this.passwordUsages);
  }
  
  /**
   * Copy the current immutable object by setting a value for the {@link com.hubspot.content.SendPasswordResetEmailData#getPasswordConfirmationUrl() passwordConfirmationUrl} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for passwordConfirmationUrl
   * @return A modified copy of the {@code this} object
   */
  public final com.hubspot.content.SendPasswordResetEmailRequest withPasswordConfirmationUrl(String value)
  {
    // A null value fails equals and then requireNonNull, which raises NullPointerException instead
    // of returning this.
    if (this.passwordConfirmationUrl.equals(value)) {
      return this;
    }
    String newValue = Objects.requireNonNull(value, "passwordConfirmationUrl");
    return new com.hubspot.content.SendPasswordResetEmailRequest(this.passwordResetType, newValue, this.email, this.fullName, this.passwordUsages);
  }
  
  /**
   * Copy the current immutable object by setting a value for the {@link com.hubspot.content.SendPasswordResetEmailData#getEmail() email} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for email
   * @return A modified copy of the {@code this} object
   */
  public final com.hubspot.content.SendPasswordResetEmailRequest withEmail(String value)
  {
    if (this.email.equals(value)) {
      return this;
    }
    String newValue = Objects.requireNonNull(value, "email");
    return new com.hubspot.content.SendPasswordResetEmailRequest(this.passwordResetType, this.passwordConfirmationUrl, newValue, this.fullName, this.passwordUsages);
  }
  
  /**
   * Copy the current immutable object by setting a value for the {@link com.hubspot.content.SendPasswordResetEmailData#getFullName() fullName} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for fullName
   * @return A modified copy of the {@code this} object
   */
  public final com.hubspot.content.SendPasswordResetEmailRequest withFullName(String value)
  {
    if (this.fullName.equals(value)) {
      return this;
    }
    String newValue = Objects.requireNonNull(value, "fullName");
    return new com.hubspot.content.SendPasswordResetEmailRequest(this.passwordResetType, this.passwordConfirmationUrl, this.email, newValue, this.passwordUsages);
  }
  
  /**
   * Copy the current immutable object by setting a value for the {@link com.hubspot.content.SendPasswordResetEmailData#getPasswordUsages() passwordUsages} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for passwordUsages
   * @return A modified copy of the {@code this} object
   */
  public final com.hubspot.content.SendPasswordResetEmailRequest withPasswordUsages(Collection<SendPasswordResetEmailData.PasswordUsage> value)
  {
    // Reference check only: a different collection with equal contents still produces a new, equal
    // request.
    if (this.passwordUsages == value) {
      return this;
    }
    Collection<SendPasswordResetEmailData.PasswordUsage> newValue = Objects.requireNonNull(value, "passwordUsages");
    return new com.hubspot.content.SendPasswordResetEmailRequest(this.passwordResetType, this.passwordConfirmationUrl, this.email, this.fullName, newValue);
  }
  
  /**
   * This instance is equal to all instances of {@code SendPasswordResetEmailRequest} that have equal attribute values.
   *
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another)
  {
    if (this == another) {
      return true;
    }
    return another instanceof com.hubspot.content.SendPasswordResetEmailRequest
        && sameAs((com.hubspot.content.SendPasswordResetEmailRequest) another);
  }
  
  private boolean sameAs(com.hubspot.content.SendPasswordResetEmailRequest another)
  {
    // All five attributes take part; keep this list in step with hashCode so that equal requests
    // hash alike.
    return passwordResetType.equals(another.passwordResetType)
        && passwordConfirmationUrl.equals(another.passwordConfirmationUrl)
        && email.equals(another.email)
        && fullName.equals(another.fullName)
        && passwordUsages.equals(another.passwordUsages);
  }
  
  /**
   * Computes a hash code from attributes: {@code passwordResetType}, {@code passwordConfirmationUrl}, {@code email}, {@code fullName}, {@code passwordUsages}.
   *
   * @return hashCode value
   */
  @Override
  public int hashCode()
  {
    // Example: the first step gives 31*17 = 527 plus the hash of passwordResetType. Each later
    // attribute multiplies the running value by 17 again before adding its hash, and int overflow
    // wraps.
    int h = 31;
    h = h * 17 + passwordResetType.hashCode();
    h = h * 17 + passwordConfirmationUrl.hashCode();
    h = h * 17 + email.hashCode();
    h = h * 17 + fullName.hashCode();
    h = h * 17 + passwordUsages.hashCode();
    return h;
  }
  
  /**
   * Prints the immutable value {@code SendPasswordResetEmailRequest} with attribute values.
   *
   * @return A string representation of the value
   */
  @Override
  public String toString()
  {
    return "SendPasswordResetEmailRequest{" + "passwordResetType=" + passwordResetType + ", passwordConfirmationUrl=" + passwordConfirmationUrl + ", email=" + email + ", fullName=" + fullName + ", passwordUsages=" + passwordUsages + "}";
  }
  
  /**
   * Jackson fills this mutable holder through the annotated setters, and fromJson then builds the
   * immutable request from it. Field auto-detection is off, so only the setters bind.
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  static final class SendPasswordResetEmailRequestJson implements com.hubspot.content.SendPasswordResetEmailData
  {
    /**
     * Every field starts null. After binding, a JSON property that was left out and one sent as
     * null look the same, and both count as missing.
     */
    @Nullable
    com.hubspot.content.PasswordResetType passwordResetType;
    @Nullable
    String passwordConfirmationUrl;
    @Nullable
    String email;
    @Nullable
    String fullName;
    @Nullable
    Collection<SendPasswordResetEmailData.PasswordUsage> passwordUsages;
    
    @JsonProperty
    public void setPasswordResetType(com.hubspot.content.PasswordResetType passwordResetType)
    {
      this.passwordResetType = passwordResetType;
    }
    
    @JsonProperty
    public void setPasswordConfirmationUrl(String passwordConfirmationUrl)
    {
      this.passwordConfirmationUrl = passwordConfirmationUrl;
    }
    
    @JsonProperty
    public void setEmail(String email)
    {
      this.email = email;
    }
    
    @JsonProperty
    public void setFullName(String fullName)
    {
      this.fullName = fullName;
    }
    
    @JsonProperty
    public void setPasswordUsages(Collection<SendPasswordResetEmailData.PasswordUsage> passwordUsages)
    {
      this.passwordUsages = passwordUsages;
    }
    /**
     * These accessors only satisfy the interface and always throw, so read the fields instead.
     * Passing this holder to from() would fail on the first accessor.
     */
    @Override
    public com.hubspot.content.PasswordResetType getPasswordResetType()
    {
      throw new UnsupportedOperationException();
    }
    @Override
    public String getPasswordConfirmationUrl()
    {
      throw new UnsupportedOperationException();
    }
    @Override
    public String getEmail()
    {
      throw new UnsupportedOperationException();
    }
    @Override
    public String getFullName()
    {
      throw new UnsupportedOperationException();
    }
    @Override
    public Collection<SendPasswordResetEmailData.PasswordUsage> getPasswordUsages()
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
  static com.hubspot.content.SendPasswordResetEmailRequest fromJson(com.hubspot.content.SendPasswordResetEmailRequest.SendPasswordResetEmailRequestJson json)
  {
    // Only present properties reach the builder. Any absent one leaves its bit set, so build()
    // throws BuildException that lists every missing name at once.
    com.hubspot.content.SendPasswordResetEmailRequest.SendPasswordResetEmailRequestBuilder builder = com.hubspot.content.SendPasswordResetEmailRequest.builder();
    if (json.passwordResetType != null) {
      builder.setPasswordResetType(json.passwordResetType);
    }
    if (json.passwordConfirmationUrl != null) {
      builder.setPasswordConfirmationUrl(json.passwordConfirmationUrl);
    }
    if (json.email != null) {
      builder.setEmail(json.email);
    }
    if (json.fullName != null) {
      builder.setFullName(json.fullName);
    }
    if (json.passwordUsages != null) {
      builder.setPasswordUsages(json.passwordUsages);
    }
    return builder.build();
  }
  
  /**
   * Creates an immutable copy of a {@link SendPasswordResetEmailData} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   *
   * @param instance The instance to copy
   * @return A copied immutable SendPasswordResetEmailRequest instance
   */
  public static com.hubspot.content.SendPasswordResetEmailRequest from(com.hubspot.content.SendPasswordResetEmailData instance)
  {
    // Existing requests are returned unchanged. Other implementations are copied through their
    // accessors, all of which must return non-null.
    if (instance instanceof com.hubspot.content.SendPasswordResetEmailRequest) {
      return (com.hubspot.content.SendPasswordResetEmailRequest) instance;
    }
    return com.hubspot.content.SendPasswordResetEmailRequest.builder()
          .from(instance)
          .build();
  }
  
  /**
   * Creates a builder for {@link com.hubspot.content.SendPasswordResetEmailRequest SendPasswordResetEmailRequest}.
   *
   * @return A new SendPasswordResetEmailRequest builder
   */
  public static com.hubspot.content.SendPasswordResetEmailRequest.SendPasswordResetEmailRequestBuilder builder()
  {
    return new com.hubspot.content.SendPasswordResetEmailRequest.SendPasswordResetEmailRequestBuilder();
  }
  
  
  /**
   * Builds instances of type {@link SendPasswordResetEmailRequest SendPasswordResetEmailRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code SendPasswordResetEmailRequestBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class SendPasswordResetEmailRequestBuilder
  {
    /**
     * One bit per required attribute. unsetFlags starts as 0x1f with all five bits set, and each
     * setter clears only its own bit.
     */
    private static final long PASSWORD_RESET_TYPE_BIT = 0x1L;
    private static final long PASSWORD_CONFIRMATION_URL_BIT = 0x2L;
    private static final long EMAIL_BIT = 0x4L;
    private static final long FULL_NAME_BIT = 0x8L;
    private static final long PASSWORD_USAGES_BIT = 0x10L;
    /**
     * Example: after only setEmail and setFullName, unsetFlags is 0x1f & ~0x4 & ~0x8 = 0x13, so
     * build() reports [passwordResetType, passwordConfirmationUrl, passwordUsages].
     */
    private long unsetFlags = 0x1fL;
    @Nullable
    private com.hubspot.content.PasswordResetType passwordResetType;
    @Nullable
    private String passwordConfirmationUrl;
    @Nullable
    private String email;
    @Nullable
    private String fullName;
    @Nullable
    private Collection<SendPasswordResetEmailData.PasswordUsage> passwordUsages;
    
    private SendPasswordResetEmailRequestBuilder()
    {
    }
    
    /**
     * Fill a builder with attribute values from the provided {@code SendPasswordResetEmailData} instance.
     * Regular attribute values will be replaced with those from the given instance.
     *
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final com.hubspot.content.SendPasswordResetEmailRequest.SendPasswordResetEmailRequestBuilder from(com.hubspot.content.SendPasswordResetEmailData instance)
    {
      // Every attribute is overwritten, including values set earlier on this builder. A null
      // accessor result throws partway through, and the attributes before it stay replaced.
      Objects.requireNonNull(instance, "instance");
      setPasswordResetType(instance.getPasswordResetType());
      setPasswordConfirmationUrl(instance.getPasswordConfirmationUrl());
      setEmail(instance.getEmail());
      setFullName(instance.getFullName());
      setPasswordUsages(instance.getPasswordUsages());
      return this;
    }
    
    /**
     * Initializes the value for the {@link com.hubspot.content.SendPasswordResetEmailData#getPasswordResetType() passwordResetType} attribute.
     *
     * @param passwordResetType The value for passwordResetType
     * @return {@code this} builder for use in a chained invocation
     */
    public final com.hubspot.content.SendPasswordResetEmailRequest.SendPasswordResetEmailRequestBuilder setPasswordResetType(com.hubspot.content.PasswordResetType passwordResetType)
    {
      // Null is rejected here so build() can hand the fields straight to the constructor.
      this.passwordResetType = Objects.requireNonNull(passwordResetType, "passwordResetType");
      unsetFlags &= ~PASSWORD_RESET_TYPE_BIT;
      return this;
    }
    
    /**
     * Initializes the value for the {@link com.hubspot.content.SendPasswordResetEmailData#getPasswordConfirmationUrl() passwordConfirmationUrl} attribute.
     *
     * @param passwordConfirmationUrl The value for passwordConfirmationUrl
     * @return {@code this} builder for use in a chained invocation
     */
    public final com.hubspot.content.SendPasswordResetEmailRequest.SendPasswordResetEmailRequestBuilder setPasswordConfirmationUrl(String passwordConfirmationUrl)
    {
      this.passwordConfirmationUrl = Objects.requireNonNull(passwordConfirmationUrl, "passwordConfirmationUrl");
      unsetFlags &= ~PASSWORD_CONFIRMATION_URL_BIT;
      return this;
    }
    
    /**
     * Initializes the value for the {@link com.hubspot.content.SendPasswordResetEmailData#getEmail() email} attribute.
     *
     * @param email The value for email
     * @return {@code this} builder for use in a chained invocation
     */
    public final com.hubspot.content.SendPasswordResetEmailRequest.SendPasswordResetEmailRequestBuilder setEmail(String email)
    {
      this.email = Objects.requireNonNull(email, "email");
      unsetFlags &= ~EMAIL_BIT;
      return this;
    }
    
    /**
     * Initializes the value for the {@link com.hubspot.content.SendPasswordResetEmailData#getFullName() fullName} attribute.
     *
     * @param fullName The value for fullName
     * @return {@code this} builder for use in a chained invocation
     */
    public final com.hubspot.content.SendPasswordResetEmailRequest.SendPasswordResetEmailRequestBuilder setFullName(String fullName)
    {
      this.fullName = Objects.requireNonNull(fullName, "fullName");
      unsetFlags &= ~FULL_NAME_BIT;
      return this;
    }
    
    /**
     * Initializes the value for the {@link com.hubspot.content.SendPasswordResetEmailData#getPasswordUsages() passwordUsages} attribute.
     *
     * @param passwordUsages The value for passwordUsages
     * @return {@code this} builder for use in a chained invocation
     */
    public final com.hubspot.content.SendPasswordResetEmailRequest.SendPasswordResetEmailRequestBuilder setPasswordUsages(Collection<SendPasswordResetEmailData.PasswordUsage> passwordUsages)
    {
      // Keeps the caller's collection reference, so later changes to that collection show through
      // the built request.
      this.passwordUsages = Objects.requireNonNull(passwordUsages, "passwordUsages");
      unsetFlags &= ~PASSWORD_USAGES_BIT;
      return this;
    }
    
    /**
     * Builds a new {@link SendPasswordResetEmailRequest SendPasswordResetEmailRequest}.
     *
     * @return An immutable instance of SendPasswordResetEmailRequest
     * @throws com.hubspot.content.BuildException if a required attribute was not initialized
     */
    public com.hubspot.content.SendPasswordResetEmailRequest build() throws com.hubspot.content.BuildException
    {
      // Validation runs first because the constructor itself would accept nulls.
      checkRequiredAttributes();
      return new com.hubspot.content.SendPasswordResetEmailRequest(passwordResetType, passwordConfirmationUrl, email, fullName, passwordUsages);
    }
    
    private boolean isPasswordResetTypeUnset()
    {
      return (unsetFlags & PASSWORD_RESET_TYPE_BIT) != 0;
    }
    
    private boolean isPasswordConfirmationUrlUnset()
    {
      return (unsetFlags & PASSWORD_CONFIRMATION_URL_BIT) != 0;
    }
    
    private boolean isEmailUnset()
    {
      return (unsetFlags & EMAIL_BIT) != 0;
    }
    
    private boolean isFullNameUnset()
    {
      return (unsetFlags & FULL_NAME_BIT) != 0;
    }
    
    private boolean isPasswordUsagesUnset()
    {
      return (unsetFlags & PASSWORD_USAGES_BIT) != 0;
    }
    
    private void checkRequiredAttributes() throws com.hubspot.content.BuildException
    {
      // Zero means every setter has been called at least once.
      if (unsetFlags != 0) {
        throw new com.hubspot.content.BuildException(describeMissingAttributes());
      }
    }
    
    private String describeMissingAttributes()
    {
      // Names appear in declaration order, matching the bit order.
      List<String> attributes = new ArrayList<String>();
      if (isPasswordResetTypeUnset()) attributes.add("passwordResetType");
      if (isPasswordConfirmationUrlUnset()) attributes.add("passwordConfirmationUrl");
      if (isEmailUnset()) attributes.add("email");
      if (isFullNameUnset()) attributes.add("fullName");
      if (isPasswordUsagesUnset()) attributes.add("passwordUsages");
      return "Cannot build SendPasswordResetEmailRequest, some of required attributes are not set " + attributes;
    }
  }
}
