package com.hubspot.content.model.targeted;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.hubspot.content.BuildException;
import com.hubspot.content.model.EmailField;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable implementation of {@link SmartEmailFieldIF}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code SmartEmailField.builder()}.
 * Use the static factory method to create immutable instances:
 * {@code SmartEmailField.copyOf()}.
 */
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class SmartEmailField implements SmartEmailFieldIF {
  // All fields are non-null once built; smartObjects is always an unmodifiable list.
  private final EmailField emailField;
  private final long definitionId;
  private final String defaultValue;
  private final List<StringValuedSmartObject> smartObjects;

  private SmartEmailField(
      EmailField emailField,
      long definitionId,
      String defaultValue,
      List<StringValuedSmartObject> smartObjects) {
    this.emailField = emailField;
    this.definitionId = definitionId;
    this.defaultValue = defaultValue;
    this.smartObjects = smartObjects;
  }

  /**
   * @return The value of the {@code emailField} attribute
   */
  @JsonProperty
  @Override
  public EmailField getEmailField() {
    return emailField;
  }

  /**
   * @return The value of the {@code definitionId} attribute
   */
  @JsonProperty
  @Override
  public long getDefinitionId() {
    return definitionId;
  }

  /**
   * @return The value of the {@code defaultValue} attribute
   */
  @JsonProperty
  @Override
  public String getDefaultValue() {
    return defaultValue;
  }

  /**
   * @return The value of the {@code smartObjects} attribute
   */
  @JsonProperty
  @Override
  public List<StringValuedSmartObject> getSmartObjects() {
    return smartObjects;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SmartEmailFieldIF#getEmailField() emailField} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for emailField
   * @return A modified copy or the {@code this} object
   */
  public final SmartEmailField withEmailField(EmailField value) {
    // The identity check comes first, but the field is never null, so a null argument still
    // reaches the null check and throws.
    if (this.emailField == value) return this;
    EmailField newValue = Objects.requireNonNull(value, "emailField");
    return new SmartEmailField(newValue, this.definitionId, this.defaultValue, this.smartObjects);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SmartEmailFieldIF#getDefinitionId() definitionId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for definitionId
   * @return A modified copy or the {@code this} object
   */
  public final SmartEmailField withDefinitionId(long value) {
    if (this.definitionId == value) return this;
    return new SmartEmailField(this.emailField, value, this.defaultValue, this.smartObjects);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SmartEmailFieldIF#getDefaultValue() defaultValue} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for defaultValue
   * @return A modified copy or the {@code this} object
   */
  public final SmartEmailField withDefaultValue(String value) {
    // The field is never null, so a null argument makes equals return false and then fails the
    // null check.
    if (this.defaultValue.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "defaultValue");
    return new SmartEmailField(this.emailField, this.definitionId, newValue, this.smartObjects);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SmartEmailFieldIF#getSmartObjects() smartObjects}.
   *
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final SmartEmailField withSmartObjects(StringValuedSmartObject... elements) {
    // Always returns a new instance, even for equal elements. A null element throws. The copy is
    // fresh, so it can be wrapped without cloning again.
    List<StringValuedSmartObject> newValue = unmodifiableList(false, copyElements(Arrays.asList(elements), true, false));
    return new SmartEmailField(this.emailField, this.definitionId, this.defaultValue, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SmartEmailFieldIF#getSmartObjects() smartObjects}.
   * A shallow reference equality check is used to prevent copying of the same value, in which case {@code this} will be returned.
   *
   * @param elements The elements to set and use
   * @return A modified copy of the {@code this} object
   */
  public final SmartEmailField replaceSmartObjects(Iterable<? extends StringValuedSmartObject> elements) {
    // Only the very same list object returns this; an equal but separate list still produces a
    // copy.
    if (this.smartObjects == elements) return this;
    List<StringValuedSmartObject> newValue = unmodifiableList(false, copyElements(elements, true, false));
    return new SmartEmailField(this.emailField, this.definitionId, this.defaultValue, newValue);
  }

  /**
   * This instance is equal to all instances of {@code SmartEmailField} that have equal attribute values.
   *
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof SmartEmailField
        && equalTo((SmartEmailField) another);
  }

  // No null checks are needed because the builder rejects null for every field.
  private boolean equalTo(SmartEmailField another) {
    return emailField.equals(another.emailField)
        && definitionId == another.definitionId
        && defaultValue.equals(another.defaultValue)
        && smartObjects.equals(another.smartObjects);
  }

  /**
   * Computes a hash code from attributes: {@code emailField}, {@code definitionId}, {@code defaultValue}, {@code smartObjects}.
   *
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step is h * 17 plus the next field's hash, in field order; int overflow wraps silently.
    int h = 31;
    h = h * 17 + emailField.hashCode();
    h = h * 17 + Long.hashCode(definitionId);
    h = h * 17 + defaultValue.hashCode();
    h = h * 17 + smartObjects.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code SmartEmailField} with attribute values.
   *
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "SmartEmailField{"
        + "emailField=" + emailField
        + ", definitionId=" + definitionId
        + ", defaultValue=" + defaultValue
        + ", smartObjects=" + smartObjects
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em> binding
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json implements SmartEmailFieldIF {
    /**
     * These fields stay null or unset when the key is missing from the JSON, and fromJson then
     * leaves the builder attribute unset.
     */
    @Nullable EmailField emailField;
    long definitionId;
    /**
     * Zero is a valid id, so this flag is the only way to tell a missing key from an explicit 0.
     */
    boolean definitionIdSet;
    @Nullable String defaultValue;
    /**
     * Defaults to empty so a missing key gives no smart objects; an explicit JSON null is skipped
     * in fromJson.
     */
    List<StringValuedSmartObject> smartObjects = Collections.emptyList();

    @JsonProperty
    public void setEmailField(EmailField emailField) {
      this.emailField = emailField;
    }

    @JsonProperty
    public void setDefinitionId(long definitionId) {
      this.definitionId = definitionId;
      this.definitionIdSet = true;
    }

    @JsonProperty
    public void setDefaultValue(String defaultValue) {
      this.defaultValue = defaultValue;
    }

    @JsonProperty
    public void setSmartObjects(List<StringValuedSmartObject> smartObjects) {
      this.smartObjects = smartObjects;
    }

    /**
     * These getters always throw; this type only carries parsed values into fromJson.
     */
    @Override
    public EmailField getEmailField() { throw new UnsupportedOperationException(); }

    @Override
    public long getDefinitionId() { throw new UnsupportedOperationException(); }

    @Override
    public String getDefaultValue() { throw new UnsupportedOperationException(); }

    @Override
    public List<StringValuedSmartObject> getSmartObjects() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em> binding
   */
  @Deprecated
  @JsonCreator
  static SmartEmailField fromJson(Json json) {
    // Missing required keys make build throw a BuildException naming them. A null entry inside
    // smartObjects throws a null-pointer exception.
    SmartEmailField.Builder builder = SmartEmailField.builder();
    if (json.emailField != null) {
      builder.emailField(json.emailField);
    }
    if (json.definitionIdSet) {
      builder.definitionId(json.definitionId);
    }
    if (json.defaultValue != null) {
      builder.defaultValue(json.defaultValue);
    }
    if (json.smartObjects != null) {
      builder.addAllSmartObjects(json.smartObjects);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link SmartEmailFieldIF} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   *
   * @param instance The instance to copy
   * @return A copied immutable SmartEmailField instance
   */
  public static SmartEmailField copyOf(SmartEmailFieldIF instance) {
    // An instance that is already immutable is returned as is, not copied. A null instance fails
    // in from.
    if (instance instanceof SmartEmailField) {
      return (SmartEmailField) instance;
    }
    return SmartEmailField.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link SmartEmailField SmartEmailField}.
   * <pre>
   * SmartEmailField.builder()
   *    .emailField(com.hubspot.content.model.EmailField) // required {@link SmartEmailFieldIF#getEmailField() emailField}
   *    .definitionId(long) // required {@link SmartEmailFieldIF#getDefinitionId() definitionId}
   *    .defaultValue(String) // required {@link SmartEmailFieldIF#getDefaultValue() defaultValue}
   *    .addSmartObjects|addAllSmartObjects(com.hubspot.content.model.targeted.StringValuedSmartObject) // {@link SmartEmailFieldIF#getSmartObjects() smartObjects} elements
   *    .build();
   * </pre>
   *
   * @return A new SmartEmailField builder
   */
  public static SmartEmailField.Builder builder() {
    return new SmartEmailField.Builder();
  }

  /**
   * Builds instances of type {@link SmartEmailField SmartEmailField}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Each required attribute owns one bit. initBits starts at 0x7 (1 | 2 | 4), each setter clears
     * its bit, and build needs zero. smartObjects has no bit, so it may stay empty.
     */
    private static final long INIT_BIT_EMAIL_FIELD = 0x1L;
    private static final long INIT_BIT_DEFINITION_ID = 0x2L;
    private static final long INIT_BIT_DEFAULT_VALUE = 0x4L;
    private long initBits = 0x7L;

    private @Nullable EmailField emailField;
    private long definitionId;
    private @Nullable String defaultValue;
    /**
     * The builder keeps this list after build, so build copies it. Later adds then cannot change
     * an instance that was already built.
     */
    private List<StringValuedSmartObject> smartObjects = new ArrayList<StringValuedSmartObject>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code SmartEmailFieldIF} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements will be added, not replaced.
     *
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(SmartEmailFieldIF instance) {
      // Single values are replaced, but smart objects are appended, so calling from twice
      // duplicates them.
      Objects.requireNonNull(instance, "instance");
      emailField(instance.getEmailField());
      definitionId(instance.getDefinitionId());
      defaultValue(instance.getDefaultValue());
      addAllSmartObjects(instance.getSmartObjects());
      return this;
    }

    /**
     * Initializes the value for the {@link SmartEmailFieldIF#getEmailField() emailField} attribute.
     *
     * @param emailField The value for emailField
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder emailField(EmailField emailField) {
      this.emailField = Objects.requireNonNull(emailField, "emailField");
      initBits &= ~INIT_BIT_EMAIL_FIELD;
      return this;
    }

    /**
     * Initializes the value for the {@link SmartEmailFieldIF#getDefinitionId() definitionId} attribute.
     *
     * @param definitionId The value for definitionId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder definitionId(long definitionId) {
      this.definitionId = definitionId;
      initBits &= ~INIT_BIT_DEFINITION_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link SmartEmailFieldIF#getDefaultValue() defaultValue} attribute.
     *
     * @param defaultValue The value for defaultValue
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder defaultValue(String defaultValue) {
      this.defaultValue = Objects.requireNonNull(defaultValue, "defaultValue");
      initBits &= ~INIT_BIT_DEFAULT_VALUE;
      return this;
    }

    /**
     * Adds one element to {@link SmartEmailFieldIF#getSmartObjects() smartObjects} list.
     *
     * @param element A smartObjects element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addSmartObject(StringValuedSmartObject element) {
      this.smartObjects.add(Objects.requireNonNull(element, "smartObjects element"));
      return this;
    }

    /**
     * Adds elements to {@link SmartEmailFieldIF#getSmartObjects() smartObjects} list.
     *
     * @param elements An array of smartObjects elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addSmartObjects(StringValuedSmartObject... elements) {
      for (StringValuedSmartObject element : elements) {
        this.smartObjects.add(Objects.requireNonNull(element, "smartObjects element"));
      }
      return this;
    }

    /**
     * Sets or replaces all elements for {@link SmartEmailFieldIF#getSmartObjects() smartObjects} list.
     *
     * @param elements An iterable of smartObjects elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder smartObjects(Iterable<? extends StringValuedSmartObject> elements) {
      // Clears first; a null element then throws partway through, leaving only the elements before
      // it.
      this.smartObjects.clear();
      return addAllSmartObjects(elements);
    }

    /**
     * Adds elements to {@link SmartEmailFieldIF#getSmartObjects() smartObjects} list.
     *
     * @param elements An iterable of smartObjects elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllSmartObjects(Iterable<? extends StringValuedSmartObject> elements) {
      for (StringValuedSmartObject element : elements) {
        this.smartObjects.add(Objects.requireNonNull(element, "smartObjects element"));
      }
      return this;
    }

    /**
     * Builds a new {@link SmartEmailField SmartEmailField}.
     *
     * @return An immutable instance of SmartEmailField
     * @throws com.hubspot.content.BuildException if any required attributes are missing
     */
    public SmartEmailField build() throws BuildException {
      validate();
      // Clone is true because this builder still owns and may change its list.
      return new SmartEmailField(emailField, definitionId, defaultValue, unmodifiableList(true, smartObjects));
    }

    private boolean emailFieldSet() {
      return (initBits & INIT_BIT_EMAIL_FIELD) == 0;
    }

    private boolean definitionIdSet() {
      return (initBits & INIT_BIT_DEFINITION_ID) == 0;
    }

    private boolean defaultValueSet() {
      return (initBits & INIT_BIT_DEFAULT_VALUE) == 0;
    }

    private void validate() throws BuildException {
      // Any bit still set means a required attribute was never given.
      if (initBits != 0) {
        throw new BuildException(missingAttributesMessage());
      }
    }

    /**
     * Lists missing names in field order. For example, with only emailField set the message ends
     * "[definitionId, defaultValue]".
     */
    private String missingAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if (!emailFieldSet()) {
        attributes.add("emailField");
      }
      if (!definitionIdSet()) {
        attributes.add("definitionId");
      }
      if (!defaultValueSet()) {
        attributes.add("defaultValue");
      }
      return "Cannot build SmartEmailField, some of required attributes are not set " + attributes;
    }
  }

  // An empty collection returns the shared empty list without iterating. Other iterables are
  // always walked. skipNulls wins over checkNulls for a null element.
  private static <T> List<T> copyElements(Iterable<? extends T> elements, boolean checkNulls, boolean skipNulls) {
    List<T> list;
    if (elements instanceof Collection<?>) {
      if (((Collection<?>) elements).size() == 0) {
        return Collections.emptyList();
      }
      list = new ArrayList<T>();
    } else {
      list = new ArrayList<T>();
    }
    for (T element : elements) {
      if (skipNulls && element == null) {
        continue;
      }
      if (checkNulls) {
        Objects.requireNonNull(element, "element");
      }
      list.add(element);
    }
    return list;
  }

  // Sizes 0 and 1 use the JDK's fixed empty and single-element lists. Clone false wraps the given
  // list directly, so callers must not keep or change it; trimToSize drops spare capacity.
  private static <T> List<T> unmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      } else {
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }
}
