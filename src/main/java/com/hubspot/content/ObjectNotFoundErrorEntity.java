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
 * Error entity describing an object that could not be found by its identifier.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ObjectNotFoundErrorEntity
  extends AbstractObjectNotFoundErrorEntity
{

  /**
   * Both fields are never null in a built instance because the builder setters reject null and
   * build() requires both.
   */
  private final String identifierName;
  private final String identifierValue;

  private ObjectNotFoundErrorEntity(
    String identifierName,
    String identifierValue)
  {
    this.identifierName = identifierName;
    this.identifierValue = identifierValue;
  }

  /**
   * @return The value of the {@code identifierName} attribute
   */
  @JsonProperty
  @Override
  public String getIdentifierName()
  {
    return identifierName;
  }

  /**
   * @return The value of the {@code identifierValue} attribute
   */
  @JsonProperty
  @Override
  public String getIdentifierValue()
  {
    return identifierValue;
  }

  /**
   * Copy the current immutable object with a value for the {@code identifierName} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for identifierName
   * @return A modified copy of the {@code this} object
   */
  public final ObjectNotFoundErrorEntity withIdentifierName(String value)
  {
    // Compares by value. A null value makes equals return false, and requireNonNull then throws
    // NullPointerException.
    if (this.identifierName.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "identifierName");
    return new ObjectNotFoundErrorEntity(newValue, this.identifierValue);
  }

  /**
   * Copy the current immutable object with a value for the {@code identifierValue} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for identifierValue
   * @return A modified copy of the {@code this} object
   */
  public final ObjectNotFoundErrorEntity withIdentifierValue(String value)
  {
    // Same rule as withIdentifierName: an equal string returns this, and null throws
    // NullPointerException.
    if (this.identifierValue.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "identifierValue");
    return new ObjectNotFoundErrorEntity(this.identifierName, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ObjectNotFoundErrorEntity} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another)
  {
    if (this == another) return true;
    return another instanceof ObjectNotFoundErrorEntity
      && equalTo((ObjectNotFoundErrorEntity) another);
  }

  private boolean equalTo(ObjectNotFoundErrorEntity another)
  {
    // Both fields must match. Swapping the name and the value gives an unequal instance.
    return identifierName.equals(another.identifierName)
      && identifierValue.equals(another.identifierValue);
  }

  /**
   * Computes a hash code from attributes: {@code identifierName}, {@code identifierValue}.
   * @return hashCode value
   */
  @Override
  public int hashCode()
  {
    int h = 31;
    // Same 31/17 scheme as the other value types. Because multiplication is applied between the
    // two fields, swapping name and value usually changes the hash.
    h = h * 17 + identifierName.hashCode();
    h = h * 17 + identifierValue.hashCode();
    return h;
  }

  /**
   * JSON binding data structure.
   * @deprecated Do not use this class, it is used only for JSON-binding and found accessible only due to technical limitations in Jackson library.
   */
  @Deprecated
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class ObjectNotFoundErrorEntityJson
    extends AbstractObjectNotFoundErrorEntity
  {
    /**
     * Null means the field was absent or null in the JSON. JsonTypeInfo NONE stops this struct
     * from expecting the inherited type id.
     */
    @Nullable String identifierName;
    @Nullable String identifierValue;

    @JsonProperty
    public void setIdentifierName(String identifierName)
    {
      this.identifierName = identifierName;
    }

    @JsonProperty
    public void setIdentifierValue(String identifierValue)
    {
      this.identifierValue = identifierValue;
    }

    /**
     * These getters throw because the struct is only a setter target for fromJson.
     */
    @Override
    public String getIdentifierName()
    { throw new UnsupportedOperationException(); }
    @Override
    public String getIdentifierValue()
    { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated This creator is only for use by Jackson library during (de)serialization. Do not use it directly.
   */
  @Deprecated
  @JsonCreator
  static ObjectNotFoundErrorEntity fromJson(ObjectNotFoundErrorEntityJson json)
  {
    ObjectNotFoundErrorEntity.ObjectNotFoundErrorEntityBuilder builder = ObjectNotFoundErrorEntity.builder();
    // A skipped identifier leaves its init bit set, so build() throws BuildException naming it.
    if (json.identifierName != null) builder.setIdentifierName(json.identifierName);
    if (json.identifierValue != null) builder.setIdentifierValue(json.identifierValue);
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link AbstractObjectNotFoundErrorEntity} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ObjectNotFoundErrorEntity instance, or the same instance if it is immutable
   */
  public static ObjectNotFoundErrorEntity copyOf(AbstractObjectNotFoundErrorEntity instance)
  {
    if (instance instanceof ObjectNotFoundErrorEntity) {
      return (ObjectNotFoundErrorEntity) instance;
    }
    // Reads through the abstract getters, so an ObjectNotFoundErrorEntityJson passed here throws
    // UnsupportedOperationException.
    return ObjectNotFoundErrorEntity.builder()
      .from(instance)
      .build();
  }

  /**
   * Creates a builder for {@link ObjectNotFoundErrorEntity ObjectNotFoundErrorEntity}.
   * @return A new ObjectNotFoundErrorEntity builder
   */
  public static ObjectNotFoundErrorEntityBuilder builder()
  {
    return new ObjectNotFoundErrorEntityBuilder();
  }

  /**
   * Builds instances of type {@link ObjectNotFoundErrorEntity ObjectNotFoundErrorEntity}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code ObjectNotFoundErrorEntityBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class ObjectNotFoundErrorEntityBuilder
  {
    /**
     * initBits starts at 0x3, one bit per identifier, and build() succeeds only when it reaches 0.
     */
    private static final long INIT_BIT_IDENTIFIER_NAME = 0x1L;
    private static final long INIT_BIT_IDENTIFIER_VALUE = 0x2L;
    private long initBits = 0x3L;

    private @Nullable String identifierName;
    private @Nullable String identifierValue;

    private ObjectNotFoundErrorEntityBuilder()
    {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AbstractObjectNotFoundErrorEntity} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ObjectNotFoundErrorEntityBuilder from(AbstractObjectNotFoundErrorEntity instance)
    {
      Objects.requireNonNull(instance, "instance");
      setIdentifierName(instance.getIdentifierName());
      setIdentifierValue(instance.getIdentifierValue());
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractObjectNotFoundErrorEntity#getIdentifierName() identifierName} attribute.
     * @param identifierName The value for identifierName 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ObjectNotFoundErrorEntityBuilder setIdentifierName(String identifierName)
    {
      // Null is rejected before the bit is cleared, so a failed call leaves the attribute unset.
      this.identifierName = Objects.requireNonNull(identifierName, "identifierName");
      initBits &= ~INIT_BIT_IDENTIFIER_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractObjectNotFoundErrorEntity#getIdentifierValue() identifierValue} attribute.
     * @param identifierValue The value for identifierValue 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ObjectNotFoundErrorEntityBuilder setIdentifierValue(String identifierValue)
    {
      this.identifierValue = Objects.requireNonNull(identifierValue, "identifierValue");
      initBits &= ~INIT_BIT_IDENTIFIER_VALUE;
      return this;
    }

    /**
     * Builds a new {@link ObjectNotFoundErrorEntity ObjectNotFoundErrorEntity}.
     * @return An immutable instance of ObjectNotFoundErrorEntity
     * @throws BuildException if a required attribute is not set
     */
    public ObjectNotFoundErrorEntity build() throws BuildException
    {
      checkRequiredAttributes();
      return new ObjectNotFoundErrorEntity(identifierName, identifierValue);
    }

    private boolean isIdentifierNameSet()
    {
      return (initBits & INIT_BIT_IDENTIFIER_NAME) == 0;
    }

    private boolean isIdentifierValueSet()
    {
      return (initBits & INIT_BIT_IDENTIFIER_VALUE) == 0;
    }

    private void checkRequiredAttributes() throws BuildException
    {
      // Example: calling only setIdentifierName leaves 0x2, and the message lists
      // [identifierValue].
      if (initBits != 0) {
        throw new BuildException(buildErrorMessage());
      }
    }

    private String buildErrorMessage()
    {
      List<String> attributes = new ArrayList<>();
      // Missing names are listed in declaration order, whatever order the setters were called in.
      if (!isIdentifierNameSet()) attributes.add("identifierName");
      if (!isIdentifierValueSet()) attributes.add("identifierValue");
      return "Cannot build ObjectNotFoundErrorEntity, some of required attributes are not set " + attributes;
    }
  }
}
