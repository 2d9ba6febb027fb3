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
 * Immutable value with two required attributes: trackingTemplate is exposed through getTemplate
 * and hasNonDefaultTracking through isEnabled. It is built only through the builder, fromJson or
 * the with-methods, so trackingTemplate is never null.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class AccountLevelTrackingTemplateSettings extends TrackingSettings {
  private final TrackingUrlTemplate trackingTemplate;
  private final boolean hasNonDefaultTracking;

  private AccountLevelTrackingTemplateSettings(TrackingUrlTemplate trackingTemplate, boolean hasNonDefaultTracking) {
    this.trackingTemplate = trackingTemplate;
    this.hasNonDefaultTracking = hasNonDefaultTracking;
  }

  @Override
  @JsonProperty("trackingTemplate")
  public TrackingUrlTemplate getTemplate() {
    return trackingTemplate;
  }

  @Override
  @JsonProperty("hasNonDefaultTracking")
  public boolean isEnabled() {
    return hasNonDefaultTracking;
  }

  /**
   * Returns a copy with the given trackingTemplate, or this instance if it is the same reference.
   * @param value The new value for trackingTemplate
   * @return A modified copy or this object
   */
  public final AccountLevelTrackingTemplateSettings withTrackingTemplate(TrackingUrlTemplate value) {
    // Compares references, not equals, so a template that is equal but a distinct object still
    // produces a new instance.
    if (this.trackingTemplate == value) {
      return this;
    }
    // The null check comes after the identity test, but the field is never null, so passing null
    // always throws NullPointerException.
    TrackingUrlTemplate newValue = Objects.requireNonNull(value, "trackingTemplate");
    return new AccountLevelTrackingTemplateSettings(newValue, this.hasNonDefaultTracking);
  }

  /**
   * Returns a copy with the given hasNonDefaultTracking, or this instance if the value is unchanged.
   * @param value The new value for hasNonDefaultTracking
   * @return A modified copy or this object
   */
  public final AccountLevelTrackingTemplateSettings withHasNonDefaultTracking(boolean value) {
    if (this.hasNonDefaultTracking == value) {
      return this;
    }
    return new AccountLevelTrackingTemplateSettings(this.trackingTemplate, value);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }
    return another instanceof AccountLevelTrackingTemplateSettings
        && equalTo((AccountLevelTrackingTemplateSettings) another);
  }

  private boolean equalTo(AccountLevelTrackingTemplateSettings another) {
    return trackingTemplate.equals(another.trackingTemplate)
        && hasNonDefaultTracking == another.hasNonDefaultTracking;
  }

  @Override
  public int hashCode() {
    // Must stay consistent with equalTo. Boolean.hashCode gives 1231 for true and 1237 for false,
    // so a template hashing to 0 with false gives (527 + 0) * 17 + 1237 = 10196.
    return (31 * 17 + trackingTemplate.hashCode()) * 17 + Boolean.hashCode(hasNonDefaultTracking);
  }

  @Override
  public String toString() {
    return "AccountLevelTrackingTemplateSettings{trackingTemplate=" + trackingTemplate
        + ", hasNonDefaultTracking=" + hasNonDefaultTracking + "}";
  }

  /**
   * Mutable holder that Jackson fills through setters only. Its getters throw because fromJson
   * reads the fields directly.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonDelegate extends TrackingSettings {
    @JsonProperty
    public void setTrackingTemplate(TrackingUrlTemplate trackingTemplate) {
      this.trackingTemplate = trackingTemplate;
    }
    @JsonProperty
    public void setHasNonDefaultTracking(boolean hasNonDefaultTracking) {
      this.hasNonDefaultTracking = hasNonDefaultTracking;
      // A primitive false cannot mark absence, so this flag records that the property was actually
      // present.
      this.hasNonDefaultTrackingSet = true;
    }
    @Nullable TrackingUrlTemplate trackingTemplate;
    boolean hasNonDefaultTracking;
    boolean hasNonDefaultTrackingSet;
    @Override
    public TrackingUrlTemplate getTemplate() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isEnabled() { throw new UnsupportedOperationException(); }
  }

  /**
   * Copies only the properties that were present. A missing or null trackingTemplate, or a missing
   * hasNonDefaultTracking, leaves its builder bit set, so build throws BuildException naming it.
   */
  @Deprecated
  @JsonCreator
  static AccountLevelTrackingTemplateSettings fromJson(JsonDelegate json) {
    AccountLevelTrackingTemplateSettings.Builder builder = AccountLevelTrackingTemplateSettings.builder();
    if (json.trackingTemplate != null) builder.setTrackingTemplate(json.trackingTemplate);
    if (json.hasNonDefaultTrackingSet) builder.setHasNonDefaultTracking(json.hasNonDefaultTracking);
    return builder.build();
  }

  /**
   * Creates an immutable copy of {@code AccountLevelTrackingTemplateSettings} shallow instance. If an instance is an
   * instance of {@code AccountLevelTrackingTemplateSettings} then it is returned unchanged. Otherwise, a new instance is
   * created as if by a builder, and its contents is copied from a given instance.
   * @param instance The instance to copy
   * @return A shallow immutable copy of the instance
   */
  public static AccountLevelTrackingTemplateSettings from(TrackingSettings instance) {
    // Returns the same object, not a copy.
    if (instance instanceof AccountLevelTrackingTemplateSettings) {
      return (AccountLevelTrackingTemplateSettings) instance;
    }
    return AccountLevelTrackingTemplateSettings.builder()
        .copyOf(instance)
        .build();
  }

  /**
   * Creates a builder for {@code AccountLevelTrackingTemplateSettings}.
   * <pre>
   * AccountLevelTrackingTemplateSettings.builder()
   *    .setTrackingTemplate(com.hubspot.content.TrackingUrlTemplate) // required {@link TrackingSettings#getTemplate() trackingTemplate}
   *    .setHasNonDefaultTracking(boolean) // required {@link TrackingSettings#isEnabled() hasNonDefaultTracking}
   *    .build();
   * </pre>
   * @return A new AccountLevelTrackingTemplateSettings builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link AccountLevelTrackingTemplateSettings AccountLevelTrackingTemplateSettings}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Each setter clears one bit, and build requires initBits to be 0. For example, setting only
     * the template leaves 0x2, so the message lists [hasNonDefaultTracking].
     */
    private static final long INIT_BIT_TRACKING_TEMPLATE = 0x1L;
    private static final long INIT_BIT_HAS_NON_DEFAULT_TRACKING = 0x2L;
    private long initBits = 0x3L;

    private @Nullable TrackingUrlTemplate trackingTemplate;
    private boolean hasNonDefaultTracking;

    private Builder() {
    }

    /**
     * Copies the attribute values from the given instance.
     * @param instance The instance to copy property states from
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder copyOf(TrackingSettings instance) {
      Objects.requireNonNull(instance, "instance");
      // getTemplate on the source must not return null, or setTrackingTemplate throws
      // NullPointerException.
      setTrackingTemplate(instance.getTemplate());
      setHasNonDefaultTracking(instance.isEnabled());
      return this;
    }

    /**
     * Initializes the value for the {@link TrackingSettings#getTemplate() trackingTemplate} attribute.
     * @param trackingTemplate The value for trackingTemplate
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setTrackingTemplate(TrackingUrlTemplate trackingTemplate) {
      this.trackingTemplate = Objects.requireNonNull(trackingTemplate, "trackingTemplate");
      initBits &= ~INIT_BIT_TRACKING_TEMPLATE;
      return this;
    }

    /**
     * Initializes the value for the {@link TrackingSettings#isEnabled() hasNonDefaultTracking} attribute.
     * @param hasNonDefaultTracking The value for hasNonDefaultTracking
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setHasNonDefaultTracking(boolean hasNonDefaultTracking) {
      this.hasNonDefaultTracking = hasNonDefaultTracking;
      initBits &= ~INIT_BIT_HAS_NON_DEFAULT_TRACKING;
      return this;
    }

    /**
     * Builds a new {@link AccountLevelTrackingTemplateSettings AccountLevelTrackingTemplateSettings}.
     * @return An immutable instance of AccountLevelTrackingTemplateSettings
     * @throws BuildException if any required attributes are missing
     */
    public AccountLevelTrackingTemplateSettings build() throws BuildException {
      checkRequiredAttributes();
      return new AccountLevelTrackingTemplateSettings(trackingTemplate, hasNonDefaultTracking);
    }

    private boolean isTrackingTemplateSet() {
      return (initBits & INIT_BIT_TRACKING_TEMPLATE) == 0;
    }

    private boolean isHasNonDefaultTrackingSet() {
      return (initBits & INIT_BIT_HAS_NON_DEFAULT_TRACKING) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(describeMissingAttributes());
      }
    }

    private String describeMissingAttributes() {
      List<String> attributes = new ArrayList<>();
      if (!isTrackingTemplateSet()) attributes.add("trackingTemplate");
      if (!isHasNonDefaultTrackingSet()) attributes.add("hasNonDefaultTracking");
      return "Cannot build AccountLevelTrackingTemplateSettings, some of required attributes are not set " + attributes;
    }
  }
}
