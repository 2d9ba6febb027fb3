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
 * Maps a form field name to a property name. Every public creation path passes through validate,
 * so the property name is stored normalized.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class FormFieldMapping implements FormFieldMappingValue {
  private final String fieldName;
  private final String propertyName;

  /**
   * Does no normalization itself; callers wrap the result in validate.
   */
  private FormFieldMapping(String fieldName, String propertyName) {
    this.fieldName = fieldName;
    this.propertyName = propertyName;
  }

  /**
   * @return The value of the {@code fieldName} attribute
   */
  @JsonProperty
  @Override
  public String getFieldName() {
    return fieldName;
  }

  /**
   * @return The value of the {@code propertyName} attribute
   */
  @JsonProperty
  @Override
  public String getPropertyName() {
    return propertyName;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FormFieldMappingValue#getFieldName() fieldName} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for fieldName
   * @return A modified copy or the {@code this} object
   */
  public final FormFieldMapping withFieldName(String value) {
    // A null value fails this check and then throws NullPointerException on the next line.
    if (this.fieldName.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "fieldName");
    return validate(new FormFieldMapping(newValue, this.propertyName));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FormFieldMappingValue#getPropertyName() propertyName} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for propertyName
   * @return A modified copy or the {@code this} object
   */
  public final FormFieldMapping withPropertyName(String value) {
    // The comparison is against the raw value. A different spelling that normalizes to the current
    // name still yields a new, equal instance.
    if (this.propertyName.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "propertyName");
    return validate(new FormFieldMapping(this.fieldName, newValue));
  }

  /**
   * This instance is equal to all instances of {@code FormFieldMapping} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof FormFieldMapping
        && equalTo((FormFieldMapping) another);
  }

  private boolean equalTo(FormFieldMapping another) {
    return fieldName.equals(another.fieldName)
        && propertyName.equals(another.propertyName);
  }

  /**
   * Computes a hash code from attributes: {@code fieldName}, {@code propertyName}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 31;
    h = h * 17 + fieldName.hashCode();
    h = h * 17 + propertyName.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code FormFieldMapping} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "FormFieldMapping{"
        + "fieldName=" + fieldName
        + ", propertyName=" + propertyName
        + "}";
  }

  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class FormFieldMappingJson implements FormFieldMappingValue {
    @Nullable String fieldName;
    @Nullable String propertyName;

    FormFieldMappingJson() {
    }

    @JsonProperty
    public void setFieldName(String fieldName) {
      this.fieldName = fieldName;
    }

    @JsonProperty
    public void setPropertyName(String propertyName) {
      this.propertyName = propertyName;
    }

    @Override
    public String getFieldName() { throw new UnsupportedOperationException(); }

    @Override
    public String getPropertyName() { throw new UnsupportedOperationException(); }

  }

  @Deprecated
  @JsonCreator
  static FormFieldMapping fromJson(FormFieldMappingJson json) {
    FormFieldMapping.Builder builder = FormFieldMapping.builder();
    if (json.fieldName != null) {
      // A name missing from the JSON leaves its init bit set, so build throws BuildException
      // naming it.
      builder.setFieldName2(json.fieldName);
    }
    if (json.propertyName != null) {
      builder.setPropertyName2(json.propertyName);
    }
    return builder.build();
  }

  /**
   * normalized() returns either this or an instance built by FormFieldMapping's builder, so the
   * cast holds.
   */
  private static FormFieldMapping validate(FormFieldMapping instance) {
    return (FormFieldMapping) instance.normalized();
  }

  /**
   * Creates an immutable copy of a {@link FormFieldMappingValue} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable FormFieldMapping instance
   */
  public static FormFieldMapping copyOf(FormFieldMappingValue instance) {
    if (instance instanceof FormFieldMapping) {
      return (FormFieldMapping) instance;
    }
    return FormFieldMapping.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link FormFieldMapping FormFieldMapping}.
   * @return A new FormFieldMapping builder
   */
  public static FormFieldMapping.Builder builder() {
    return new FormFieldMapping.Builder();
  }

  /**
   * Builds instances of type {@link FormFieldMapping FormFieldMapping}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Bit 0x1 tracks fieldName and bit 0x2 tracks propertyName. initBits starts at 0x3, meaning
     * both are unset.
     */
    private static final long INIT_BIT_FIELD_NAME = 0x1L;
    private static final long INIT_BIT_PROPERTY_NAME = 0x2L;
    private long initBits = 0x3L;

    private @Nullable String fieldName;
    private @Nullable String propertyName;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code FormFieldMappingValue} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(FormFieldMappingValue instance) {
      Objects.requireNonNull(instance, "instance");
      setFieldName2(instance.getFieldName());
      setPropertyName2(instance.getPropertyName());
      return this;
    }

    /**
     * Initializes the value for the {@link FormFieldMappingValue#getFieldName() fieldName} attribute.
     * @param fieldName The value for fieldName 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setFieldName2(String fieldName) {
      this.fieldName = Objects.requireNonNull(fieldName, "fieldName");
      initBits &= ~INIT_BIT_FIELD_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link FormFieldMappingValue#getPropertyName() propertyName} attribute.
     * @param propertyName The value for propertyName 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setPropertyName2(String propertyName) {
      this.propertyName = Objects.requireNonNull(propertyName, "propertyName");
      initBits &= ~INIT_BIT_PROPERTY_NAME;
      return this;
    }

    /**
     * Builds a new {@link FormFieldMapping FormFieldMapping}.
     * @return An immutable instance of FormFieldMapping
     * @throws BuildException if a required attribute is not set
     */
    public FormFieldMapping build() throws BuildException {
      checkRequiredAttributes();
      // Normalizes the property name before returning.
      return validate(new FormFieldMapping(fieldName, propertyName));
    }

    private boolean isFieldNameSet() {
      return (initBits & INIT_BIT_FIELD_NAME) == 0;
    }

    private boolean isPropertyNameSet() {
      return (initBits & INIT_BIT_PROPERTY_NAME) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isFieldNameSet()) attributes.add("fieldName");
      if (!isPropertyNameSet()) attributes.add("propertyName");
      return "Cannot build FormFieldMapping, some of required attributes are not set " + attributes;
    }
  }
}
