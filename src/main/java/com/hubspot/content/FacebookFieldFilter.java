package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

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
 * Immutable implementation of {@link FieldFilter2}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code FacebookFieldFilter.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class FacebookFieldFilter implements FieldFilter2 {
  private final String field;
  private final FacebookFieldOperator operator;
  /**
   * The collection is held as passed in. equals and hashCode rely on its own equals and hashCode,
   * so a List and a Set with the same strings compare unequal.
   */
  private final Collection<String> value;

  private FacebookFieldFilter(String field, FacebookFieldOperator operator, Collection<String> value) {
    this.field = field;
    this.operator = operator;
    this.value = value;
  }

  /**
   * @return The value of the {@code field} attribute
   */
  @JsonProperty
  @Override
  public String getField() {
    return field;
  }

  /**
   * @return The value of the {@code operator} attribute
   */
  @JsonProperty
  @Override
  public FacebookFieldOperator getOperator() {
    return operator;
  }

  /**
   * @return The value of the {@code value} attribute
   */
  @JsonProperty
  @Override
  public Collection<String> getValue() {
    return value;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FieldFilter2#getField() field} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for field
   * @return A modified copy of the {@code this} object
   */
  public final FacebookFieldFilter withField(String value) {
    // This uses equals, not identity, so an equal string returns this. A null value compares false
    // and then fails in requireNonNull.
    if (this.field.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "field");
    return new FacebookFieldFilter(newValue, this.operator, this.value);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FieldFilter2#getOperator() operator} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for operator
   * @return A modified copy of the {@code this} object
   */
  public final FacebookFieldFilter withOperator(FacebookFieldOperator value) {
    // The identity check comes first. Only a different reference is null-checked and copied.
    if (this.operator == value) return this;
    FacebookFieldOperator newValue = Objects.requireNonNull(value, "operator");
    return new FacebookFieldFilter(this.field, newValue, this.value);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FieldFilter2#getValue() value} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for value
   * @return A modified copy of the {@code this} object
   */
  public final FacebookFieldFilter withValue(Collection<String> value) {
    // The check is by reference only. A different collection with equal contents still produces a
    // copy.
    if (this.value == value) return this;
    Collection<String> newValue = Objects.requireNonNull(value, "value");
    return new FacebookFieldFilter(this.field, this.operator, newValue);
  }

  /**
   * This instance is equal to all instances of {@code FacebookFieldFilter} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof FacebookFieldFilter
        && isEqualTo((FacebookFieldFilter) another);
  }

  private boolean isEqualTo(FacebookFieldFilter another) {
    // All three fields are non-null, so each is compared with its own equals.
    return field.equals(another.field)
        && operator.equals(another.operator)
        && value.equals(another.value);
  }

  /**
   * Computes a hash code from attributes: {@code field}, {@code operator}, {@code value}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Example: if field, operator and value hash to 1, 2 and 3, h is ((31 * 17 + 1) * 17 + 2) * 17
    // + 3 = 152629.
    int h = 31;
    h = h * 17 + field.hashCode();
    h = h * 17 + operator.hashCode();
    h = h * 17 + value.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code FacebookFieldFilter} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "FacebookFieldFilter{"
        + "field=" + field
        + ", operator=" + operator
        + ", value=" + value
        + "}";
  }

  /**
   * Input-only holder for Jackson. Its getters throw, and it is used only to feed fromJson.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static
  final class FacebookFieldFilterJson implements FieldFilter2 {
    @Nullable String field;
    @Nullable FacebookFieldOperator operator;
    @Nullable Collection<String> value;
    @JsonProperty
    public void setField(String field) {
      this.field = field;
    }
    @JsonProperty
    public void setOperator(FacebookFieldOperator operator) {
      this.operator = operator;
    }
    @JsonProperty
    public void setValue(Collection<String> value) {
      this.value = value;
    }
    @Override
    public String getField() { throw new UnsupportedOperationException(); }
    @Override
    public FacebookFieldOperator getOperator() { throw new UnsupportedOperationException(); }
    @Override
    public Collection<String> getValue() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator
  static FacebookFieldFilter fromJson(FacebookFieldFilterJson json) {
    FacebookFieldFilter.FacebookFieldFilterBuilder builder = FacebookFieldFilter.builder();
    // Absent properties are skipped. build() then names every missing one in a BuildException.
    if (json.field != null) {
      // The field setter is named setField2. fromJson and from both route through it.
      builder.setField2(json.field);
    }
    if (json.operator != null) {
      builder.setOperator(json.operator);
    }
    if (json.value != null) {
      builder.setValue(json.value);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link FieldFilter2} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable FieldFilter2 instance
   */
  public static FacebookFieldFilter from(FieldFilter2 instance) {
    // An existing instance is returned as is, not copied. Other implementations are read through
    // their accessors.
    if (instance instanceof FacebookFieldFilter) {
      return (FacebookFieldFilter) instance;
    }
    return FacebookFieldFilter.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link FacebookFieldFilter FacebookFieldFilter}.
   * @return A new FacebookFieldFilter builder
   */
  public static FacebookFieldFilter.FacebookFieldFilterBuilder builder() {
    return new FacebookFieldFilter.FacebookFieldFilterBuilder();
  }

  /**
   * Builds instances of type {@link FacebookFieldFilter FacebookFieldFilter}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class FacebookFieldFilterBuilder {
    private static final long INIT_BIT_FIELD = 0x1L;
    private static final long INIT_BIT_OPERATOR = 0x2L;
    private static final long INIT_BIT_VALUE = 0x4L;
    /**
     * 0x7 is INIT_BIT_FIELD | INIT_BIT_OPERATOR | INIT_BIT_VALUE, meaning all three attributes
     * start unset.
     */
    private long initBits = 0x7L;

    private @Nullable String field;
    private @Nullable FacebookFieldOperator operator;
    private @Nullable Collection<String> value;

    private FacebookFieldFilterBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code FieldFilter2} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final FacebookFieldFilterBuilder from(FieldFilter2 instance) {
      Objects.requireNonNull(instance, "instance");
      // Every attribute is required, so a null from any accessor fails with a
      // NullPointerException.
      setField2(instance.getField());
      setOperator(instance.getOperator());
      setValue(instance.getValue());
      return this;
    }

    /**
     * Initializes the value for the {@link FieldFilter2#getField() field} attribute.
     * @param field The value for field
     * @return {@code this} builder for use in a chained invocation
     */
    public final FacebookFieldFilterBuilder setField2(String field) {
      // requireNonNull runs before the bit is cleared, so a rejected null leaves field counted as
      // missing.
      this.field = Objects.requireNonNull(field, "field");
      initBits &= ~INIT_BIT_FIELD;
      return this;
    }

    /**
     * Initializes the value for the {@link FieldFilter2#getOperator() operator} attribute.
     * @param operator The value for operator
     * @return {@code this} builder for use in a chained invocation
     */
    public final FacebookFieldFilterBuilder setOperator(FacebookFieldOperator operator) {
      this.operator = Objects.requireNonNull(operator, "operator");
      initBits &= ~INIT_BIT_OPERATOR;
      return this;
    }

    /**
     * Initializes the value for the {@link FieldFilter2#getValue() value} attribute.
     * @param value The value for value
     * @return {@code this} builder for use in a chained invocation
     */
    public final FacebookFieldFilterBuilder setValue(Collection<String> value) {
      // An empty collection is accepted. Only null is rejected.
      this.value = Objects.requireNonNull(value, "value");
      initBits &= ~INIT_BIT_VALUE;
      return this;
    }

    /**
     * Builds a new {@link FacebookFieldFilter FacebookFieldFilter}.
     * @return An immutable instance of FacebookFieldFilter
     * @throws BuildException if a required attribute is not set
     */
    public FacebookFieldFilter build() throws BuildException {
      checkRequiredAttributes();
      // The builder keeps its values, so repeated build() calls produce equal instances.
      return new FacebookFieldFilter(field, operator, value);
    }

    private boolean isFieldSet() {
      return (initBits & INIT_BIT_FIELD) == 0;
    }

    private boolean isOperatorSet() {
      return (initBits & INIT_BIT_OPERATOR) == 0;
    }

    private boolean isValueSet() {
      return (initBits & INIT_BIT_VALUE) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any remaining bit means at least one attribute was never set.
      if (initBits != 0) {
        throw new BuildException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // Names are listed in a fixed order. With only field set, the message ends "[operator,
      // value]".
      if (!isFieldSet()) attributes.add("field");
      if (!isOperatorSet()) attributes.add("operator");
      if (!isValueSet()) attributes.add("value");
      return "Cannot build FacebookFieldFilter, some of required attributes are not set " + attributes;
    }
  }
}
