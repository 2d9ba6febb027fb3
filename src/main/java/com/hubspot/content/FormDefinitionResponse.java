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
 * The API response wrapper the forms.
 *
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class FormDefinitionResponse implements FormDefinitionResponseValue {
  /**
   * Status is required. An absent form is stored as null and exposed as an Optional.
   */
  private final FormStatus status;
  @Nullable
  private final FormProto.Form form;

  private FormDefinitionResponse(FormStatus status, Optional<FormProto.Form> form) {
    this.status = Objects.requireNonNull(status, "status");
    this.form = form.orElse(null);
  }

  /**
   * Used by the with-methods and the builder. It does no null check, so callers must already have
   * ensured a non-null status.
   */
  private FormDefinitionResponse(
      FormDefinitionResponse original,
      FormStatus status,
      @Nullable FormProto.Form form) {
    this.status = status;
    this.form = form;
  }

  /**
   * @return The value of the {@code status} attribute
   */
  @JsonProperty
  @Override
  public FormStatus getStatus() {
    return status;
  }

  /**
   * @return The value of the {@code form} attribute
   */
  @JsonProperty
  @Override
  public Optional<FormProto.Form> getForm() {
    return Optional.ofNullable(form);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FormDefinitionResponseValue#getStatus() status} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for status
   * @return A modified copy or the {@code this} object
   */
  public final FormDefinitionResponse withStatus(FormStatus value) {
    // Identity comparison is enough here because enum constants are unique.
    if (this.status == value) return this;
    FormStatus newValue = Objects.requireNonNull(value, "status");
    return new FormDefinitionResponse(this, newValue, this.form);
  }

  /**
   * Copy the current immutable object by setting a value (possibly {@code null}) for the optional {@link FormDefinitionResponseValue#getForm() form} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for form
   * @return A modified copy of {@code this} object
   */
  public final FormDefinitionResponse withForm(@Nullable FormProto.Form value) {
    @Nullable FormProto.Form newValue = value;
    // Reference comparison only: an equal but distinct Form still produces a new instance.
    if (this.form == newValue) return this;
    return new FormDefinitionResponse(this, this.status, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link FormDefinitionResponseValue#getForm() form} attribute.
   * A shallow reference equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for form
   * @return A modified copy of {@code this} object
   */
  public final FormDefinitionResponse withForm(Optional<FormProto.Form> optional) {
    @Nullable FormProto.Form value = optional.orElse(null);
    // Optional.empty() and null both unwrap to null, so either one clears the form.
    if (this.form == value) return this;
    return new FormDefinitionResponse(this, this.status, value);
  }

  /**
   * This instance is equal to all instances of {@code FormDefinitionResponse} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof FormDefinitionResponse
        && equalTo((FormDefinitionResponse) another);
  }

  private boolean equalTo(FormDefinitionResponse another) {
    return status.equals(another.status)
        && Objects.equals(form, another.form);
  }

  /**
   * Computes a hash code from attributes: {@code status}, {@code form}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 31;
    // The result is 8959 + 17 * status.hashCode() + form hash, where a null form hashes to 0.
    h = h * 17 + status.hashCode();
    h = h * 17 + Objects.hashCode(form);
    return h;
  }

  /**
   * Prints the immutable value {@code FormDefinitionResponse} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("FormDefinitionResponse{");
    builder.append("status=").append(status);
    // An absent form is left out of the text entirely.
    if (form != null) {
      builder.append(", ");
      builder.append("form=").append(form);
    }
    return builder.append("}").toString();
  }

  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class FormDefinitionResponseJson implements FormDefinitionResponseValue {
    @Nullable FormStatus status;
    /**
     * A missing JSON property leaves this empty. An explicit null is guarded against in fromJson.
     */
    Optional<FormProto.Form> form = Optional.empty();

    @JsonProperty
    public void setStatus(FormStatus status) {
      this.status = status;
    }

    @JsonProperty
    public void setForm(Optional<FormProto.Form> form) {
      this.form = form;
    }

    @Override
    public FormStatus getStatus() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<FormProto.Form> getForm() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator
  static FormDefinitionResponse fromJson(FormDefinitionResponseJson json) {
    FormDefinitionResponse.Builder builder = FormDefinitionResponse.builder();
    // If status is missing, its init bit stays set, so build throws BuildException naming
    // "status".
    if (json.status != null) {
      builder.setStatus(json.status);
    }
    if (json.form != null) {
      builder.setForm(json.form);
    }
    return builder.build();
  }

  /**
   * Construct a new immutable {@code FormDefinitionResponse} instance.
   *
   * @param status The value for the {@code status} attribute
   * @param form The value for the optional {@code form} attribute
   * @return An immutable FormDefinitionResponse instance
   */
  public static FormDefinitionResponse of(FormStatus status, Optional<FormProto.Form> form) {
    return new FormDefinitionResponse(status, form);
  }

  /**
   * Creates an immutable copy of a {@link FormDefinitionResponseValue} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable FormDefinitionResponse instance
   */
  public static FormDefinitionResponse copyOf(FormDefinitionResponseValue instance) {
    // Instances of this class are returned unchanged, with no copy.
    if (instance instanceof FormDefinitionResponse) {
      return (FormDefinitionResponse) instance;
    }
    return FormDefinitionResponse.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link FormDefinitionResponse FormDefinitionResponse}.
   * @return A new FormDefinitionResponse builder
   */
  public static FormDefinitionResponse.Builder builder() {
    return new FormDefinitionResponse.Builder();
  }

  /**
   * Builds instances of type {@link FormDefinitionResponse FormDefinitionResponse}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Each required attribute has a bit that starts set and is cleared by its setter. build
     * requires every bit to be clear.
     */
    private static final long INIT_BIT_STATUS = 0x1L;
    private long initBits = 0x1L;

    private @Nullable FormStatus status;
    private @Nullable FormProto.Form form;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code FormDefinitionResponseValue} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(FormDefinitionResponseValue instance) {
      Objects.requireNonNull(instance, "instance");
      setStatus(instance.getStatus());
      Optional<FormProto.Form> formOptional = instance.getForm();
      if (formOptional.isPresent()) {
        // An absent form in the source leaves any form already set in this builder in place.
        setForm(formOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link FormDefinitionResponseValue#getStatus() status} attribute.
     * @param status The value for status 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setStatus(FormStatus status) {
      this.status = Objects.requireNonNull(status, "status");
      initBits &= ~INIT_BIT_STATUS;
      return this;
    }

    /**
     * Initializes the optional value {@link FormDefinitionResponseValue#getForm() form} to form.
     * @param form The value for form
     * @return {@code this} builder for chained invocation
     */
    public final Builder setForm(@Nullable FormProto.Form form) {
      this.form = form;
      return this;
    }

    /**
     * Initializes the optional value {@link FormDefinitionResponseValue#getForm() form} to form.
     * @param form The value for form
     * @return {@code this} builder for use in a chained invocation
     */
    @SuppressWarnings({"unchecked"})
    public final Builder setForm(Optional<FormProto.Form> form) {
      this.form = form.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link FormDefinitionResponse FormDefinitionResponse}.
     * @return An immutable instance of FormDefinitionResponse
     * @throws BuildException if a required attribute is not set
     */
    public FormDefinitionResponse build() throws BuildException {
      checkRequiredAttributes();
      // build passes null as the copy source.
      return new FormDefinitionResponse(null, this.status, this.form);
    }

    private boolean isStatusSet() {
      return (initBits & INIT_BIT_STATUS) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isStatusSet()) attributes.add("status");
      return "Cannot build FormDefinitionResponse, some of required attributes are not set " + attributes;
    }
  }
}
