package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Error entity describing a request that contains an invalid email.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class InvalidEmailErrorEntity
  extends AbstractInvalidEmailErrorEntity
{

  /**
   * Never null in a built instance because the builder setter rejects null and build() requires
   * it.
   */
  private final String invalidEmail;

  private InvalidEmailErrorEntity(String invalidEmail)
  {
    this.invalidEmail = invalidEmail;
  }

  /**
   * @return The value of the {@code invalidEmail} attribute
   */
  @JsonProperty
  @Override
  public String getInvalidEmail()
  {
    return invalidEmail;
  }

  /**
   * Copy the current immutable object with a value for the {@code invalidEmail} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for invalidEmail
   * @return A modified copy of the {@code this} object
   */
  public final InvalidEmailErrorEntity withInvalidEmail(String value)
  {
    // Compares by value. A null value makes equals return false, and requireNonNull then throws
    // NullPointerException.
    if (this.invalidEmail.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "invalidEmail");
    return new InvalidEmailErrorEntity(newValue);
  }

  /**
   * This instance is equal to all instances of {@code InvalidEmailErrorEntity} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another)
  {
    if (this == another) return true;
    return another instanceof InvalidEmailErrorEntity
      && equalTo((InvalidEmailErrorEntity) another);
  }

  private boolean equalTo(InvalidEmailErrorEntity another)
  {
    return invalidEmail.equals(another.invalidEmail);
  }

  /**
   * Computes a hash code from attributes: {@code invalidEmail}.
   * @return hashCode value
   */
  @Override
  public int hashCode()
  {
    int h = 31;
    // Starts from 31 * 17 = 527 plus the string's hash; int overflow wraps.
    h = h * 17 + invalidEmail.hashCode();
    return h;
  }

  /**
   * JSON binding data structure.
   * @deprecated Do not use this class, it is used only for JSON-binding and found accessible only due to technical limitations in Jackson library.
   */
  @Deprecated
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class InvalidEmailErrorEntityJson
    extends AbstractInvalidEmailErrorEntity
  {
    /**
     * Null means the field was absent or null in the JSON. The class-level JsonTypeInfo NONE stops
     * this struct from expecting the type id inherited from EventErrorEntity.
     */
    @Nullable String invalidEmail;

    @JsonProperty
    public void setInvalidEmail(String invalidEmail)
    {
      this.invalidEmail = invalidEmail;
    }

    /**
     * This getter throws because the struct is only a setter target for fromJson.
     */
    @Override
    public String getInvalidEmail()
    { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated This creator is only for use by Jackson library during (de)serialization. Do not use it directly.
   */
  @Deprecated
  @JsonCreator
  static InvalidEmailErrorEntity fromJson(InvalidEmailErrorEntityJson json)
  {
    InvalidEmailErrorEntity.InvalidEmailErrorEntityBuilder builder = InvalidEmailErrorEntity.builder();
    // An absent email leaves the init bit set, so build() throws BuildException.
    if (json.invalidEmail != null) builder.setInvalidEmail(json.invalidEmail);
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link AbstractInvalidEmailErrorEntity} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable InvalidEmailErrorEntity instance, or the same instance if it is immutable
   */
  public static InvalidEmailErrorEntity copyOf(AbstractInvalidEmailErrorEntity instance)
  {
    if (instance instanceof InvalidEmailErrorEntity) {
      return (InvalidEmailErrorEntity) instance;
    }
    // Reads through getInvalidEmail, so an InvalidEmailErrorEntityJson passed here throws
    // UnsupportedOperationException.
    return InvalidEmailErrorEntity.builder()
      .from(instance)
      .build();
  }

  /**
   * Creates a builder for {@link InvalidEmailErrorEntity InvalidEmailErrorEntity}.
   * @return A new InvalidEmailErrorEntity builder
   */
  public static InvalidEmailErrorEntityBuilder builder()
  {
    return new InvalidEmailErrorEntityBuilder();
  }

  /**
   * Builds instances of type {@link InvalidEmailErrorEntity InvalidEmailErrorEntity}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code InvalidEmailErrorEntityBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class InvalidEmailErrorEntityBuilder
  {
    /**
     * A single required bit; initBits starts at 0x1 and setInvalidEmail clears it.
     */
    private static final long INIT_BIT_INVALID_EMAIL = 0x1L;
    private long initBits = 0x1L;

    private @Nullable String invalidEmail;

    private InvalidEmailErrorEntityBuilder()
    {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AbstractInvalidEmailErrorEntity} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final InvalidEmailErrorEntityBuilder from(AbstractInvalidEmailErrorEntity instance)
    {
      Objects.requireNonNull(instance, "instance");
      setInvalidEmail(instance.getInvalidEmail());
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractInvalidEmailErrorEntity#getInvalidEmail() invalidEmail} attribute.
     * @param invalidEmail The value for invalidEmail 
     * @return {@code this} builder for use in a chained invocation
     */
    public final InvalidEmailErrorEntityBuilder setInvalidEmail(String invalidEmail)
    {
      // Null is rejected before the bit is cleared, so a failed call leaves the attribute unset.
      this.invalidEmail = Objects.requireNonNull(invalidEmail, "invalidEmail");
      initBits &= ~INIT_BIT_INVALID_EMAIL;
      return this;
    }

    /**
     * Builds a new {@link InvalidEmailErrorEntity InvalidEmailErrorEntity}.
     * @return An immutable instance of InvalidEmailErrorEntity
     * @throws BuildException if a required attribute is not set
     */
    public InvalidEmailErrorEntity build() throws BuildException
    {
      checkRequiredAttributes();
      return new InvalidEmailErrorEntity(invalidEmail);
    }

    private boolean isInvalidEmailSet()
    {
      return (initBits & INIT_BIT_INVALID_EMAIL) == 0;
    }

    private void checkRequiredAttributes() throws BuildException
    {
      // The only possible message lists [invalidEmail].
      if (initBits != 0) {
        throw new BuildException(buildErrorMessage());
      }
    }

    private String buildErrorMessage()
    {
      List<String> attributes = new ArrayList<>();
      if (!isInvalidEmailSet()) attributes.add("invalidEmail");
      return "Cannot build InvalidEmailErrorEntity, some of required attributes are not set " + attributes;
    }
  }
}
