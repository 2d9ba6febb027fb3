package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable value with an optional template. issues is always computed when the object is
 * constructed and cannot be set through the builder or from JSON.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class TrackingUrlTemplate extends TrackingTemplateSpec {
  private final @Nullable String template;
  private final Set<TrackingTemplateError> issues;

  /**
   * A null warnings set from the base class throws NullPointerException here, so no instance
   * exists without one.
   */
  private TrackingUrlTemplate(@Nullable String template) {
    this.template = template;
    // the issues are computed by the base class from the template
    this.issues = Objects.requireNonNull(super.getWarnings(), "issues");
  }

  @Override
  @JsonProperty
  public Optional<String> getTemplate() {
    return Optional.ofNullable(template);
  }

  @Override
  @JsonProperty
  public Set<TrackingTemplateError> getWarnings() {
    // Returns the set exactly as the base class produced it.
    return issues;
  }

  /**
   * Returns a copy with the given template, or this instance if the value is unchanged.
   * @param value The new value for template, may be null
   * @return A modified copy or this object
   */
  public final TrackingUrlTemplate withTemplate(@Nullable String value) {
    // Goes through the constructor, so issues are recomputed for the new template rather than
    // carried over.
    if (Objects.equals(this.template, value)) {
      return this;
    }
    return new TrackingUrlTemplate(value);
  }

  /**
   * Returns a copy with the given optional template, or this instance if the value is unchanged.
   * @param optional The new value for template
   * @return A modified copy or this object
   */
  public final TrackingUrlTemplate withTemplateFromOptional(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.template, value)) {
      return this;
    }
    return new TrackingUrlTemplate(value);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }
    return another instanceof TrackingUrlTemplate && equalTo((TrackingUrlTemplate) another);
  }

  private boolean equalTo(TrackingUrlTemplate another) {
    // issues take part in equality alongside template.
    return Objects.equals(template, another.template) && issues.equals(another.issues);
  }

  @Override
  public int hashCode() {
    // An empty set hashes to 0, so a null template with no issues gives (527 + 0) * 17 + 0 = 8959.
    return (31 * 17 + Objects.hashCode(template)) * 17 + issues.hashCode();
  }

  @Override
  public String toString() {
    // The prefix is 24 characters, which is the threshold checked below. Without a template the
    // output reads TrackingUrlTemplateView{issues=[]}.
    StringBuilder builder = new StringBuilder("TrackingUrlTemplateView{");
    if (template != null) {
      builder.append("template=").append(template);
    }
    // a separator is only needed when something follows the opening prefix
    if (builder.length() > 24) {
      builder.append(", ");
    }
    builder.append("issues=").append(issues);
    return builder.append("}").toString();
  }

  /**
   * There is no setter for warnings, so the issues of a deserialized instance always come from its
   * template, never from the input.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonDelegate extends TrackingTemplateSpec {
    @JsonProperty
    public void setTemplate(Optional<String> template) {
      this.template = template;
    }
    Optional<String> template = Optional.empty();
    @Override
    public Optional<String> getTemplate() { throw new UnsupportedOperationException(); }
    @Override
    public Set<TrackingTemplateError> getWarnings() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator
  static TrackingUrlTemplate fromJson(JsonDelegate json) {
    TrackingUrlTemplate.Builder builder = TrackingUrlTemplate.builder();
    // An absent, null or empty template all build an instance with no template.
    if (json.template != null) builder.setTemplateFromOptional(json.template);
    return builder.build();
  }

  /**
   * Creates an immutable copy of {@code TrackingUrlTemplate} shallow instance. If an instance is an
   * instance of {@code TrackingUrlTemplate} then it is returned unchanged. Otherwise, a new instance is
   * created as if by a builder, and its contents is copied from a given instance.
   * @param instance The instance to copy
   * @return A shallow immutable copy of the instance
   */
  public static TrackingUrlTemplate from(TrackingTemplateSpec instance) {
    if (instance instanceof TrackingUrlTemplate) {
      return (TrackingUrlTemplate) instance;
    }
    return TrackingUrlTemplate.builder()
        .copyOf(instance)
        .build();
  }

  /**
   * Creates a builder for {@code TrackingUrlTemplate}.
   * <pre>
   * TrackingUrlTemplate.builder()
   *    .setTemplate(String) | .setTemplateFromOptional(java.util.Optional) // optional {@link TrackingTemplateSpec#getTemplate() template}
   *    .build();
   * </pre>
   * @return A new TrackingUrlTemplate builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link TrackingUrlTemplate TrackingUrlTemplate}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    private @Nullable String template;

    private Builder() {
    }

    /**
     * Copies the template from the given instance if it is present.
     * @param instance The instance to copy property states from
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder copyOf(TrackingTemplateSpec instance) {
      // The source's warnings are not copied; build recomputes them. An absent template keeps
      // whatever this builder already held.
      Objects.requireNonNull(instance, "instance");
      Optional<String> templateOptional = instance.getTemplate();
      if (templateOptional.isPresent()) {
        setTemplateFromOptional(templateOptional);
      }
      return this;
    }

    /**
     * Initializes the optional value {@link TrackingTemplateSpec#getTemplate() template} to template.
     * @param template The value for template
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setTemplate(@Nullable String template) {
      this.template = template;
      return this;
    }

    /**
     * Initializes the optional value {@link TrackingTemplateSpec#getTemplate() template} to template.
     * @param template The value for template
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setTemplateFromOptional(Optional<String> template) {
      this.template = template.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link TrackingUrlTemplate TrackingUrlTemplate}.
     * @return An immutable instance of TrackingUrlTemplate
     */
    public TrackingUrlTemplate build() throws BuildException {
      // Never fails on missing input; an unset template gives an empty getTemplate.
      return new TrackingUrlTemplate(template);
    }
  }
}
