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
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable implementation of {@link ApplicationAuthorizationView}.
 * <p>Use the builder to create immutable instances:
 * {@code ApplicationAuthorizationResponse.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@javax.annotation.concurrent.Immutable
public final class ApplicationAuthorizationResponse implements ApplicationAuthorizationView {
  /**
   * The single required attribute; false must be set explicitly, because there is no default.
   */
  private final boolean authorized;

  private ApplicationAuthorizationResponse(boolean authorized) {
    this.authorized = authorized;
  }

  /**
   * @return The value of the {@code authorized} attribute
   */
  @JsonProperty
  @Override
  public boolean isAuthorized() {
    return authorized;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ApplicationAuthorizationView#isAuthorized() authorized} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for authorized
   * @return A modified copy of the {@code this} object
   */
  public final ApplicationAuthorizationResponse withAuthorized(boolean value) {
    // With only two possible values, any call that does not flip the flag returns this.
    if (this.authorized == value) return this;
    return new ApplicationAuthorizationResponse(value);
  }

  /**
   * This instance is equal to all instances of {@code ApplicationAuthorizationResponse} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ApplicationAuthorizationResponse
        && equalTo((ApplicationAuthorizationResponse) another);
  }

  private boolean equalTo(ApplicationAuthorizationResponse another) {
    return authorized == another.authorized;
  }

  /**
   * Computes a hash code from attributes: {@code authorized}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 31;
    // Boolean.hashCode is 1231 for true and 1237 for false, so the result is 527 + 1231 = 1758 or
    // 527 + 1237 = 1764.
    h = h * 17 + Boolean.hashCode(authorized);
    return h;
  }

  /**
   * Prints the immutable value {@code ApplicationAuthorizationResponse} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ApplicationAuthorizationResponse{"
        + "authorized=" + authorized
        + "}";
  }

  /**
   * Jackson fills this holder through the setter only; fromJson reads its fields.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class ApplicationAuthorizationResponseJson implements ApplicationAuthorizationView {
    boolean authorized;
    /**
     * Separates a missing property from false. Without it, JSON {} would build authorized=false
     * instead of failing.
     */
    boolean authorizedSet;
    @JsonProperty
    public void setAuthorized(boolean authorized) {
      this.authorized = authorized;
      this.authorizedSet = true;
    }
    @Override
    public boolean isAuthorized() { throw new UnsupportedOperationException(); }
  }

  /**
   * A missing authorized property makes build() throw BuildException naming "authorized".
   */
  @Deprecated
  @JsonCreator
  static ApplicationAuthorizationResponse fromJson(ApplicationAuthorizationResponseJson json) {
    ApplicationAuthorizationResponseBuilder builder = ApplicationAuthorizationResponse.builder();
    if (json.authorizedSet) {
      builder.setAuthorized(json.authorized);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ApplicationAuthorizationView} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ApplicationAuthorizationResponse instance
   */
  public static ApplicationAuthorizationResponse from(ApplicationAuthorizationView instance) {
    // An instance that is already immutable is returned without copying. Passing the JSON holder
    // throws UnsupportedOperationException from its getter.
    if (instance instanceof ApplicationAuthorizationResponse) {
      return (ApplicationAuthorizationResponse) instance;
    }
    return ApplicationAuthorizationResponse.builder()
        .copyFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ApplicationAuthorizationResponse ApplicationAuthorizationResponse}.
   * @return A new ApplicationAuthorizationResponse builder
   */
  public static ApplicationAuthorizationResponseBuilder builder() {
    return new ApplicationAuthorizationResponseBuilder();
  }

  /**
   * Builds instances of type {@link ApplicationAuthorizationResponse ApplicationAuthorizationResponse}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code ApplicationAuthorizationResponseBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class ApplicationAuthorizationResponseBuilder {
    private static final long AUTHORIZED_BIT = 0x1L;
    /**
     * One bit, set until setAuthorized clears it; build succeeds only when it is 0.
     */
    private long initBits = 0x1L;

    private boolean authorized;

    private ApplicationAuthorizationResponseBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ApplicationAuthorizationView} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ApplicationAuthorizationResponseBuilder copyFrom(ApplicationAuthorizationView instance) {
      Objects.requireNonNull(instance, "instance");
      setAuthorized(instance.isAuthorized());
      return this;
    }

    /**
     * Initializes the value for the {@link ApplicationAuthorizationView#isAuthorized() authorized} attribute.
     * @param authorized The value for authorized 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ApplicationAuthorizationResponseBuilder setAuthorized(boolean authorized) {
      this.authorized = authorized;
      initBits &= ~AUTHORIZED_BIT;
      return this;
    }

    /**
     * Builds a new {@link ApplicationAuthorizationResponse ApplicationAuthorizationResponse}.
     * @return An immutable instance of ApplicationAuthorizationResponse
     * @throws BuildException if any required attributes are missing
     */
    public ApplicationAuthorizationResponse build() throws BuildException {
      // The check runs before construction, so an unset authorized never silently becomes false.
      checkRequiredAttributes();
      return new ApplicationAuthorizationResponse(authorized);
    }

    private boolean isAuthorizedSet() {
      return (initBits & AUTHORIZED_BIT) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(missingAttributesMessage());
      }
    }

    private String missingAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isAuthorizedSet()) attributes.add("authorized");
      return "Cannot build ApplicationAuthorizationResponse, some of required attributes are not set " + attributes;
    }
  }
}
