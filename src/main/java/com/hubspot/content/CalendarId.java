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
 * Immutable implementation of {@link CalendarIdView}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class CalendarId implements CalendarIdView {
  private final String email;
  private final CalendarConfig.CalendarProvider provider;

  /**
   * Private so every instance comes from the builder, from(), fromMutable() or a with* copy, and
   * each of those rejects null first. Both fields are therefore never null.
   */
  private CalendarId(String email, CalendarConfig.CalendarProvider provider) {
    this.email = email;
    this.provider = provider;
  }

  /**
   * Get the email address.
   * @return The value of the {@code email} attribute
   */
  @JsonProperty
  @Override
  public String getEmail() {
    return email;
  }

  /**
   * Get the calendar provider.
   * @return The value of the {@code provider} attribute
   */
  @JsonProperty
  @Override
  public CalendarConfig.CalendarProvider getProvider() {
    return provider;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CalendarIdView#getEmail() email} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for email
   * @return A modified copy of the {@code this} object
   */
  public final CalendarId withEmail(String value) {
    // String.equals(null) is false, so a null argument falls through to requireNonNull and throws
    // NullPointerException with the message "email".
    if (this.email.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "email");
    return new CalendarId(newValue, this.provider);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CalendarIdView#getProvider() provider} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for provider
   * @return A modified copy of the {@code this} object
   */
  public final CalendarId withProvider(CalendarConfig.CalendarProvider value) {
    // This is a reference comparison, so an equal but distinct provider object still produces a
    // new copy. A null value fails the comparison and is then rejected with "provider".
    if (this.provider == value) return this;
    CalendarConfig.CalendarProvider newValue = Objects.requireNonNull(value, "provider");
    return new CalendarId(this.email, newValue);
  }

  /**
   * This instance is equal to all instances of {@code CalendarId} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof CalendarId
        && equalTo((CalendarId) another);
  }

  private boolean equalTo(CalendarId another) {
    // No null guards are needed because both fields are always non-null.
    return email.equals(another.email)
        && provider.equals(another.provider);
  }

  /**
   * Computes a hash code from attributes: {@code email}, {@code provider}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // The attribute order matters: hash = (31 * 17 + email.hashCode()) * 17 + provider.hashCode(),
    // with int overflow wrapping silently.
    int h = 31;
    h = h * 17 + email.hashCode();
    h = h * 17 + provider.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code CalendarId} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "CalendarId{"
        + "email=" + email
        + ", provider=" + provider
        + "}";
  }

  /**
   * Mutable JSON-bindable form, used only to create instances from JSON.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class CalendarIdJson implements CalendarIdView {
    /**
     * These stay null when a key is absent from the JSON. fromMutable then skips that setter, and
     * build() reports the attribute as missing.
     */
    @Nullable String email;
    @Nullable CalendarConfig.CalendarProvider provider;
    @JsonProperty
    public void setEmail(String email) {
      this.email = email;
    }
    @JsonProperty
    public void setProvider(CalendarConfig.CalendarProvider provider) {
      this.provider = provider;
    }
    @Override
    public String getEmail() { throw new UnsupportedOperationException(); }
    @Override
    public CalendarConfig.CalendarProvider getProvider() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   */
  @Deprecated
  @JsonCreator
  static CalendarId fromMutable(CalendarIdJson json) {
    // Absent keys are skipped rather than passed as null. The builder's requireNonNull therefore
    // never fires here, and build() throws BuildException naming every missing attribute instead.
    CalendarIdBuilder builder = builder();
    if (json.email != null) {
      builder.setEmail(json.email);
    }
    if (json.provider != null) {
      builder.setProvider(json.provider);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link CalendarIdView} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable CalendarId instance
   */
  public static CalendarId from(CalendarIdView instance) {
    // An existing CalendarId is returned as the same instance, not copied.
    if (instance instanceof CalendarId) {
      return (CalendarId) instance;
    }
    return CalendarId.builder()
        .copyFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link CalendarId CalendarId}.
   * @return A new CalendarId builder
   */
  public static CalendarIdBuilder builder() {
    return new CalendarIdBuilder();
  }

  /**
   * Builds instances of type {@link CalendarId CalendarId}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code CalendarIdBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class CalendarIdBuilder {
    /**
     * Each required attribute owns one bit. initBits starts with both set (0x3), and each setter
     * clears its own bit. For example, after only setEmail, initBits is 0x2 and build() reports
     * [provider].
     */
    private static final long EMAIL_BIT = 0x1L;
    private static final long PROVIDER_BIT = 0x2L;

    private long initBits = 0x3L;

    private @Nullable String email;
    private @Nullable CalendarConfig.CalendarProvider provider;

    private CalendarIdBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code CalendarIdView} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final CalendarIdBuilder copyFrom(CalendarIdView instance) {
      Objects.requireNonNull(instance, "instance");
      // Both getters of the source must return non-null values, or copyFrom throws
      // NullPointerException.
      setEmail(instance.getEmail());
      setProvider(instance.getProvider());
      return this;
    }

    /**
     * Initializes the value for the {@link CalendarIdView#getEmail() email} attribute.
     * @param email The value for email 
     * @return {@code this} builder for use in a chained invocation
     */
    public final CalendarIdBuilder setEmail(String email) {
      // Null is rejected before the bit is cleared, so a failed call leaves email unset.
      this.email = Objects.requireNonNull(email, "email");
      initBits &= ~EMAIL_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link CalendarIdView#getProvider() provider} attribute.
     * @param provider The value for provider 
     * @return {@code this} builder for use in a chained invocation
     */
    public final CalendarIdBuilder setProvider(CalendarConfig.CalendarProvider provider) {
      this.provider = Objects.requireNonNull(provider, "provider");
      initBits &= ~PROVIDER_BIT;
      return this;
    }

    /**
     * Builds a new {@link CalendarId CalendarId}.
     * @return An immutable instance of CalendarId
     * @throws BuildException if any required attributes are missing
     */
    public CalendarId build() throws BuildException {
      checkRequiredAttributes();
      return new CalendarId(email, provider);
    }

    private boolean isEmailUnset() {
      return (initBits & EMAIL_BIT) != 0;
    }

    private boolean isProviderUnset() {
      return (initBits & PROVIDER_BIT) != 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any bit still set means a required attribute was never given. The message lists them in
      // the order email, provider.
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (isEmailUnset()) attributes.add("email");
      if (isProviderUnset()) attributes.add("provider");
      return "Cannot build CalendarId, some of required attributes are not set " + attributes;
    }
  }
}
