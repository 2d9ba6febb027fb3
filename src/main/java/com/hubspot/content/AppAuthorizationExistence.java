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
 * Immutable value with two required attributes. Instances come only from the builder, the withers
 * or the JSON creator.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class AppAuthorizationExistence
    implements AppAuthorizationExistenceValue
{
  private final HubSpotOwnedIntegration hubSpotOwnedIntegration;
  private final boolean appAuthorizationExists;

  private AppAuthorizationExistence(
      HubSpotOwnedIntegration hubSpotOwnedIntegration,
      boolean appAuthorizationExists)
  {
    this.hubSpotOwnedIntegration = hubSpotOwnedIntegration;
    this.appAuthorizationExists = appAuthorizationExists;
  }

  /**
   * @return The value of the {@code hubSpotOwnedIntegration} attribute
   */
  @JsonProperty
  @Override
  public HubSpotOwnedIntegration getHubSpotOwnedIntegration()
  {
    return hubSpotOwnedIntegration;
  }

  /**
   * @return The value of the {@code appAuthorizationExists} attribute
   */
  @JsonProperty
  @Override
  public boolean isAppAuthorizationExists()
  {
    return appAuthorizationExists;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AppAuthorizationExistenceValue#getHubSpotOwnedIntegration() hubSpotOwnedIntegration} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for hubSpotOwnedIntegration
   * @return A modified copy of the {@code this} object
   */
  public final AppAuthorizationExistence withHubSpotOwnedIntegration(HubSpotOwnedIntegration value)
  {
    // The reference check runs first. A null value never matches this field, which is never null,
    // so it reaches requireNonNull and throws NullPointerException.
    if (this.hubSpotOwnedIntegration == value) {
      return this;
    }
    HubSpotOwnedIntegration newValue = Objects.requireNonNull(value, "hubSpotOwnedIntegration");
    return new AppAuthorizationExistence(newValue, this.appAuthorizationExists);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AppAuthorizationExistenceValue#isAppAuthorizationExists() appAuthorizationExists} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for appAuthorizationExists
   * @return A modified copy of the {@code this} object
   */
  public final AppAuthorizationExistence withAppAuthorizationExists(boolean value)
  {
    // The same value returns this, so no new instance is made.
    if (this.appAuthorizationExists == value) {
      return this;
    }
    return new AppAuthorizationExistence(this.hubSpotOwnedIntegration, value);
  }

  /**
   * This instance is equal to all instances of {@code AppAuthorizationExistence} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another)
  {
    if (this == another) {
      return true;
    }
    return another instanceof AppAuthorizationExistence
        && matches((AppAuthorizationExistence) another);
  }

  private boolean matches(AppAuthorizationExistence another)
  {
    return hubSpotOwnedIntegration.equals(another.hubSpotOwnedIntegration)
        && appAuthorizationExists == another.appAuthorizationExists;
  }

  /**
   * Computes a hash code from attributes: {@code hubSpotOwnedIntegration}, {@code appAuthorizationExists}.
   * @return hashCode value
   */
  @Override
  public int hashCode()
  {
    // Example: integration hash 0 and true gives (31*17+0)*17+1231 = 10190; false adds 1237
    // instead.
    int h = 31;
    h = h * 17 + hubSpotOwnedIntegration.hashCode();
    h = h * 17 + Boolean.hashCode(appAuthorizationExists);
    return h;
  }

  /**
   * Prints the immutable value {@code HubSpotOwnedIntegrationApplicationAuthorizationExistence} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString()
  {
    // The printed type name differs from the class name, and the build error message uses the same
    // name.
    return "HubSpotOwnedIntegrationApplicationAuthorizationExistence{"
        + "hubSpotOwnedIntegration=" + hubSpotOwnedIntegration
        + ", appAuthorizationExists=" + appAuthorizationExists
        + "}";
  }

  /**
   * Holder used only by Jackson; its getters throw, so it must not be passed to from() or used as
   * a value.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class MutableAppAuthorizationExistence
      implements AppAuthorizationExistenceValue
  {
    @Nullable HubSpotOwnedIntegration hubSpotOwnedIntegration;
    boolean appAuthorizationExists;
    /**
     * Needed because a boolean defaults to false, which cannot tell a missing field from an
     * explicit false.
     */
    boolean appAuthorizationExistsSet;

    MutableAppAuthorizationExistence()
    {
    }

    @JsonProperty
    public void setHubSpotOwnedIntegration(HubSpotOwnedIntegration hubSpotOwnedIntegration)
    {
      this.hubSpotOwnedIntegration = hubSpotOwnedIntegration;
    }

    @JsonProperty
    public void setAppAuthorizationExists(boolean appAuthorizationExists)
    {
      this.appAuthorizationExists = appAuthorizationExists;
      this.appAuthorizationExistsSet = true;
    }

    @Override
    public HubSpotOwnedIntegration getHubSpotOwnedIntegration()
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean isAppAuthorizationExists()
    {
      throw new UnsupportedOperationException();
    }
  }

  @Deprecated
  @JsonCreator
  static AppAuthorizationExistence fromJson(MutableAppAuthorizationExistence json)
  {
    AppAuthorizationExistenceBuilder builder = AppAuthorizationExistence.builder();
    // A missing attribute is not rejected here; build() throws BuildException listing it.
    if (json.hubSpotOwnedIntegration != null) {
      builder.setHubSpotOwnedIntegration(json.hubSpotOwnedIntegration);
    }
    // Only an explicitly supplied flag is passed on. JSON without it therefore fails to build
    // instead of defaulting to false.
    if (json.appAuthorizationExistsSet) {
      builder.setAppAuthorizationExists(json.appAuthorizationExists);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link AppAuthorizationExistenceValue} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AppAuthorizationExistence instance
   */
  public static AppAuthorizationExistence from(AppAuthorizationExistenceValue instance)
  {
    // Input that is already immutable is returned as is; anything else must have getters that do
    // not throw.
    if (instance instanceof AppAuthorizationExistence) {
      return (AppAuthorizationExistence) instance;
    }
    return AppAuthorizationExistence.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link AppAuthorizationExistence AppAuthorizationExistence}.
   * <pre>
   * AppAuthorizationExistence.builder()
   *    .setHubSpotOwnedIntegration(HubSpotOwnedIntegration) // required {@link AppAuthorizationExistenceValue#getHubSpotOwnedIntegration() hubSpotOwnedIntegration}
   *    .setAppAuthorizationExists(boolean) // required {@link AppAuthorizationExistenceValue#isAppAuthorizationExists() appAuthorizationExists}
   *    .build();
   * </pre>
   * @return A new AppAuthorizationExistence builder
   */
  public static AppAuthorizationExistenceBuilder builder()
  {
    return new AppAuthorizationExistenceBuilder();
  }

  /**
   * Builds instances of type {@link AppAuthorizationExistence AppAuthorizationExistence}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code AppAuthorizationExistenceBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class AppAuthorizationExistenceBuilder
  {
    private static final long HUBSPOT_OWNED_INTEGRATION_BIT = 0x1L;
    private static final long APP_AUTHORIZATION_EXISTS_BIT = 0x2L;
    /**
     * Both bits start set, meaning both attributes are missing. Each setter clears its own bit.
     */
    private long initBits = 0x3L;

    private @Nullable HubSpotOwnedIntegration hubSpotOwnedIntegration;
    private boolean appAuthorizationExists;

    private AppAuthorizationExistenceBuilder()
    {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AppAuthorizationExistenceValue} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final AppAuthorizationExistenceBuilder from(AppAuthorizationExistenceValue instance)
    {
      Objects.requireNonNull(instance, "instance");
      // Both attributes are required, so both are always copied and both bits cleared.
      setHubSpotOwnedIntegration(instance.getHubSpotOwnedIntegration());
      setAppAuthorizationExists(instance.isAppAuthorizationExists());
      return this;
    }

    /**
     * Initializes the value for the {@link AppAuthorizationExistenceValue#getHubSpotOwnedIntegration() hubSpotOwnedIntegration} attribute.
     * @param hubSpotOwnedIntegration The value for hubSpotOwnedIntegration
     * @return {@code this} builder for use in a chained invocation
     */
    public final AppAuthorizationExistenceBuilder setHubSpotOwnedIntegration(HubSpotOwnedIntegration hubSpotOwnedIntegration)
    {
      this.hubSpotOwnedIntegration = Objects.requireNonNull(hubSpotOwnedIntegration, "hubSpotOwnedIntegration");
      // Repeated calls replace the value, and the bit stays clear.
      initBits &= ~HUBSPOT_OWNED_INTEGRATION_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AppAuthorizationExistenceValue#isAppAuthorizationExists() appAuthorizationExists} attribute.
     * @param appAuthorizationExists The value for appAuthorizationExists
     * @return {@code this} builder for use in a chained invocation
     */
    public final AppAuthorizationExistenceBuilder setAppAuthorizationExists(boolean appAuthorizationExists)
    {
      this.appAuthorizationExists = appAuthorizationExists;
      initBits &= ~APP_AUTHORIZATION_EXISTS_BIT;
      return this;
    }

    /**
     * Builds a new {@link AppAuthorizationExistence AppAuthorizationExistence}.
     * @return An immutable instance of AppAuthorizationExistence
     * @throws BuildException if any required attributes are missing
     */
    public AppAuthorizationExistence build()
        throws BuildException
    {
      validate();
      return new AppAuthorizationExistence(
          hubSpotOwnedIntegration,
          appAuthorizationExists);
    }

    private boolean isHubSpotOwnedIntegrationSet()
    {
      return (initBits & HUBSPOT_OWNED_INTEGRATION_BIT) == 0;
    }

    private boolean isAppAuthorizationExistsSet()
    {
      return (initBits & APP_AUTHORIZATION_EXISTS_BIT) == 0;
    }

    private void validate()
        throws BuildException
    {
      // Zero only after both setters have run at least once.
      if (initBits != 0) {
        throw new BuildException(missingAttributesMessage());
      }
    }

    private String missingAttributesMessage()
    {
      List<String> attributes = new ArrayList<>();
      if (!isHubSpotOwnedIntegrationSet()) {
        attributes.add("hubSpotOwnedIntegration");
      }
      if (!isAppAuthorizationExistsSet()) {
        attributes.add("appAuthorizationExists");
      }
      // Example with nothing set: "... some of required attributes are not set
      // [hubSpotOwnedIntegration, appAuthorizationExists]".
      return "Cannot build HubSpotOwnedIntegrationApplicationAuthorizationExistence, some of required attributes are not set "
          + attributes;
    }
  }
}
