package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable pairing of an integration with its status. The builder and the with-methods both
 * reject null, so both fields are non-null in every instance.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class HubSpotOwnedIntegrationStatus implements HubSpotOwnedIntegrationStatusValue {
  private final HubSpotOwnedIntegration integration;
  private final IntegrationStatus status;

  private HubSpotOwnedIntegrationStatus(
      HubSpotOwnedIntegration integration,
      IntegrationStatus status) {
    this.integration = integration;
    this.status = status;
  }

  /**
   * @return The value of the {@code hubSpotOwnedIntegration} attribute
   */
  @JsonProperty
  @Override
  public HubSpotOwnedIntegration getIntegration() {
    return integration;
  }

  /**
   * @return The value of the {@code integrationStatus} attribute
   */
  @JsonProperty
  @Override
  public IntegrationStatus getStatus() {
    return status;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubSpotOwnedIntegrationStatusValue#getIntegration() hubSpotOwnedIntegration} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for hubSpotOwnedIntegration
   * @return A modified copy of the {@code this} object
   */
  public final HubSpotOwnedIntegrationStatus withIntegration(HubSpotOwnedIntegration value) {
    // The same reference means no change, so this is returned as is. A null value differs from the
    // non-null field and then fails in requireNonNull.
    if (this.integration == value) return this;
    HubSpotOwnedIntegration newValue = Objects.requireNonNull(value, "hubSpotOwnedIntegration");
    return new HubSpotOwnedIntegrationStatus(newValue, this.status);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubSpotOwnedIntegrationStatusValue#getStatus() integrationStatus} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for integrationStatus
   * @return A modified copy of the {@code this} object
   */
  public final HubSpotOwnedIntegrationStatus withStatus(IntegrationStatus value) {
    // Same reference shortcut as withIntegration; null fails in requireNonNull.
    if (this.status == value) return this;
    IntegrationStatus newValue = Objects.requireNonNull(value, "integrationStatus");
    return new HubSpotOwnedIntegrationStatus(this.integration, newValue);
  }

  /**
   * This instance is equal to all instances of {@code HubSpotOwnedIntegrationStatus} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof HubSpotOwnedIntegrationStatus
        && equalTo((HubSpotOwnedIntegrationStatus) another);
  }

  /**
   * Both fields are non-null, so equals is called on them directly.
   */
  private boolean equalTo(HubSpotOwnedIntegrationStatus another) {
    return integration.equals(another.integration)
        && status.equals(another.status);
  }

  /**
   * Computes a hash code from attributes: {@code hubSpotOwnedIntegration}, {@code integrationStatus}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // h = (31 * 17 + integration hash) * 17 + status hash. Enum hash codes are identity-based, so
    // this value can differ between JVM runs and should not be persisted.
    int h = 31;
    h = h * 17 + integration.hashCode();
    h = h * 17 + status.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code HubSpotOwnedIntegrationStatus} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "HubSpotOwnedIntegrationStatus{"
        + "hubSpotOwnedIntegration=" + integration
        + ", integrationStatus=" + status
        + "}";
  }

  /**
   * Mutable holder that Jackson fills from JSON. Its getters throw, because fromJson reads the
   * fields directly.
   */
  @Deprecated
  static final class Json implements HubSpotOwnedIntegrationStatusValue {
    @Nullable HubSpotOwnedIntegration integration;
    @Nullable IntegrationStatus status;

    @JsonProperty
    public void setIntegration(HubSpotOwnedIntegration integration) {
      this.integration = integration;
    }

    @JsonProperty
    public void setStatus(IntegrationStatus status) {
      this.status = status;
    }

    @Override
    public HubSpotOwnedIntegration getIntegration() { throw new UnsupportedOperationException(); }
    @Override
    public IntegrationStatus getStatus() { throw new UnsupportedOperationException(); }
  }

  /**
   * JSON fields that are missing or null are left unset on the builder, so build reports them as a
   * BuildException listing the missing names.
   */
  @Deprecated
  @JsonCreator
  static HubSpotOwnedIntegrationStatus fromJson(Json json) {
    HubSpotOwnedIntegrationStatus.Builder builder = HubSpotOwnedIntegrationStatus.builder();
    if (json.integration != null) {
      builder.setIntegration(json.integration);
    }
    if (json.status != null) {
      builder.setStatus(json.status);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link HubSpotOwnedIntegrationStatusValue} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable HubSpotOwnedIntegrationStatus instance
   */
  public static HubSpotOwnedIntegrationStatus copyOf(HubSpotOwnedIntegrationStatusValue instance) {
    // An existing instance is already immutable, so it is returned without copying.
    if (instance instanceof HubSpotOwnedIntegrationStatus) {
      return (HubSpotOwnedIntegrationStatus) instance;
    }
    return HubSpotOwnedIntegrationStatus.builder()
        .copyFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link HubSpotOwnedIntegrationStatus HubSpotOwnedIntegrationStatus}.
   * <pre>
   * HubSpotOwnedIntegrationStatus.builder()
   *    .setIntegration(HubSpotOwnedIntegration) // required {@link HubSpotOwnedIntegrationStatusValue#getIntegration() hubSpotOwnedIntegration}
   *    .setStatus(IntegrationStatus) // required {@link HubSpotOwnedIntegrationStatusValue#getStatus() integrationStatus}
   *    .build();
   * </pre>
   * @return A new HubSpotOwnedIntegrationStatus builder
   */
  public static HubSpotOwnedIntegrationStatus.Builder builder() {
    return new HubSpotOwnedIntegrationStatus.Builder();
  }

  /**
   * Builds instances of type {@link HubSpotOwnedIntegrationStatus HubSpotOwnedIntegrationStatus}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Each required field owns one bit of initBits. Both start set (0x3), and each setter clears
     * its own bit, so build succeeds only at 0. For example, after setIntegration alone, initBits
     * is 0x2 and status is reported missing.
     */
    private static final long INIT_BIT_INTEGRATION = 0x1L;
    private static final long INIT_BIT_STATUS = 0x2L;
    private long initBits = 0x3L;

    private @Nullable HubSpotOwnedIntegration integration;
    private @Nullable IntegrationStatus status;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code HubSpotOwnedIntegrationStatusValue} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder copyFrom(HubSpotOwnedIntegrationStatusValue instance) {
      // Copies through the setters, so a null from either getter throws, and on success both init
      // bits are cleared.
      Objects.requireNonNull(instance, "instance");
      setIntegration(instance.getIntegration());
      setStatus(instance.getStatus());
      return this;
    }

    /**
     * Initializes the value for the {@link HubSpotOwnedIntegrationStatusValue#getIntegration() hubSpotOwnedIntegration} attribute.
     * @param integration The value for hubSpotOwnedIntegration 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setIntegration(HubSpotOwnedIntegration integration) {
      this.integration = Objects.requireNonNull(integration, "hubSpotOwnedIntegration");
      initBits &= ~INIT_BIT_INTEGRATION;
      return this;
    }

    /**
     * Initializes the value for the {@link HubSpotOwnedIntegrationStatusValue#getStatus() integrationStatus} attribute.
     * @param status The value for integrationStatus 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setStatus(IntegrationStatus status) {
      this.status = Objects.requireNonNull(status, "integrationStatus");
      initBits &= ~INIT_BIT_STATUS;
      return this;
    }

    /**
     * Builds a new {@link HubSpotOwnedIntegrationStatus HubSpotOwnedIntegrationStatus}.
     * @throws BuildException if required attributes were not set
     * @return immutable instance of HubSpotOwnedIntegrationStatus
     */
    public HubSpotOwnedIntegrationStatus build() throws BuildException {
      validate();
      return new HubSpotOwnedIntegrationStatus(integration, status);
    }

    /**
     * Builds result instance or throws exception provided by externally supplied function.
     * <pre>
     * HubSpotOwnedIntegrationStatus.builder()
     *    .setSomeParameter(parameter)
     *    .buildOrThrow(message -&gt; new IllegalStateException("Cannot build HubSpotOwnedIntegrationStatus due to: " + message));
     * </pre>
     * @param exceptionFunction The function for supplying exception, when build fails with error message as argument
     * @return immutable instance of HubSpotOwnedIntegrationStatus
     */
    public <T extends Exception> HubSpotOwnedIntegrationStatus buildOrThrow(Function<String, T> exceptionFunction) throws T {
      // Same check as build, but the caller supplies the exception type and gets the
      // missing-attributes message.
      validateOrThrow(exceptionFunction);
      return new HubSpotOwnedIntegrationStatus(integration, status);
    }

    private boolean isIntegrationSet() {
      return (initBits & INIT_BIT_INTEGRATION) == 0;
    }

    private boolean isStatusSet() {
      return (initBits & INIT_BIT_STATUS) == 0;
    }

    private void validate() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(missingAttributesMessage());
      }
    }

    private <T extends Exception> void validateOrThrow(Function<String, T> exceptionFunction) throws T {
      if (initBits != 0) {
        throw exceptionFunction.apply(missingAttributesMessage());
      }
    }

    /**
     * Names every unset field, e.g. "[integrationStatus]" when only the integration was set.
     */
    private String missingAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isIntegrationSet()) attributes.add("hubSpotOwnedIntegration");
      if (!isStatusSet()) attributes.add("integrationStatus");
      return "Cannot build HubSpotOwnedIntegrationStatus, some of required attributes are not set " + attributes;
    }
  }
}
