package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable value whose three attributes are all optional. Absence is stored as null and exposed
 * as an empty Optional, so the getters never return null.
 */
@SuppressFBWarnings
@Immutable
@ParametersAreNonnullByDefault
public final class LinkData
    extends FacebookAdCreativeLinkWrapper {
  private final @Nullable String link;
  private final @Nullable String message;
  private final @Nullable String name;

  private LinkData(
      @Nullable String link,
      @Nullable String message,
      @Nullable String name) {
    this.link = link;
    this.message = message;
    this.name = name;
  }

  /**
   * @return The value of the {@code link} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getLink() {
    return Optional.ofNullable(link);
  }

  /**
   * @return The value of the {@code message} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getMessage() {
    return Optional.ofNullable(message);
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getName() {
    return Optional.ofNullable(name);
  }

  /**
   * Copy the current immutable object with a value for the {@link FacebookAdCreativeLinkWrapper#getLink() link} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for link
   * @return A modified copy or the {@code this} object
   */
  public final LinkData withLink(@Nullable String value) {
    // Passing null clears the attribute. Objects.equals treats two nulls as equal, so clearing an
    // already absent link returns this.
    @Nullable String newValue = value;
    if (Objects.equals(this.link, newValue)) return this;
    return new LinkData(newValue, this.message, this.name);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link FacebookAdCreativeLinkWrapper#getLink() link} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value The value for link
   * @return A modified copy of {@code this} object
   */
  public final LinkData withLink(Optional<String> value) {
    // An empty Optional maps to null and clears the attribute, the same as withLink(null). The
    // Optional itself must not be null.
    @Nullable String newValue = value.orElse(null);
    if (Objects.equals(this.link, newValue)) return this;
    return new LinkData(newValue, this.message, this.name);
  }

  /**
   * Copy the current immutable object with a value for the {@link FacebookAdCreativeLinkWrapper#getMessage() message} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for message
   * @return A modified copy or the {@code this} object
   */
  public final LinkData withMessage(@Nullable String value) {
    @Nullable String newValue = value;
    if (Objects.equals(this.message, newValue)) return this;
    return new LinkData(this.link, newValue, this.name);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link FacebookAdCreativeLinkWrapper#getMessage() message} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value The value for message
   * @return A modified copy of {@code this} object
   */
  public final LinkData withMessage(Optional<String> value) {
    // Empty clears the message, the same as withMessage(null).
    @Nullable String newValue = value.orElse(null);
    if (Objects.equals(this.message, newValue)) return this;
    return new LinkData(this.link, newValue, this.name);
  }

  /**
   * Copy the current immutable object with a value for the {@link FacebookAdCreativeLinkWrapper#getName() name} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy or the {@code this} object
   */
  public final LinkData withName(@Nullable String value) {
    @Nullable String newValue = value;
    if (Objects.equals(this.name, newValue)) return this;
    return new LinkData(this.link, this.message, newValue);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link FacebookAdCreativeLinkWrapper#getName() name} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value The value for name
   * @return A modified copy of {@code this} object
   */
  public final LinkData withName(Optional<String> value) {
    // Empty clears the name, the same as withName(null).
    @Nullable String newValue = value.orElse(null);
    if (Objects.equals(this.name, newValue)) return this;
    return new LinkData(this.link, this.message, newValue);
  }

  /**
   * This instance is equal to all instances of {@code LinkData} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@javax.annotation.Nullable Object another) {
    if (this == another) return true;
    return another instanceof LinkData
        && equalTo((LinkData) another);
  }

  private boolean equalTo(LinkData another) {
    // Absent attributes are equal only to absent ones.
    return Objects.equals(link, another.link)
        && Objects.equals(message, another.message)
        && Objects.equals(name, another.name);
  }

  /**
   * Computes a hash code from attributes: {@code link}, {@code message}, {@code name}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Objects.hashCode gives 0 for an absent attribute. With all three absent: 31*17 = 527, 527*17
    // = 8959, 8959*17 = 152303.
    int h = 31;
    h = h * 17 + Objects.hashCode(link);
    h = h * 17 + Objects.hashCode(message);
    h = h * 17 + Objects.hashCode(name);
    return h;
  }

  /**
   * Prints the immutable value {@code LinkData} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Absent attributes are left out. 9 is the length of "LinkData{", so a longer buffer means an
    // attribute was already written and needs a ", " separator. Changing the prefix requires
    // changing both 9s.
    StringBuilder builder = new StringBuilder("LinkData{");
    if (link != null) {
      builder.append("link=").append(link);
    }
    if (message != null) {
      if (builder.length() > 9) builder.append(", ");
      builder.append("message=").append(message);
    }
    if (name != null) {
      if (builder.length() > 9) builder.append(", ");
      builder.append("name=").append(name);
    }
    return builder.append("}").toString();
  }

  /**
   * @deprecated Use builder or constructor instead.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonBuilder
      extends FacebookAdCreativeLinkWrapper {
    /**
     * Starts empty, so a property missing from the JSON ends up absent rather than null.
     */
    Optional<String> link = Optional.empty();
    Optional<String> message = Optional.empty();
    Optional<String> name = Optional.empty();

    @JsonProperty
    public void setLink(Optional<String> link) {
      this.link = link;
    }

    @JsonProperty
    public void setMessage(Optional<String> message) {
      this.message = message;
    }

    @JsonProperty
    public void setName(Optional<String> name) {
      this.name = name;
    }

    @Override
    public Optional<String> getLink() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getMessage() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getName() { throw new UnsupportedOperationException(); }
  }

  /**
   * @deprecated Use builder or constructor instead.
   */
  @Deprecated
  @JsonCreator
  static LinkData fromJson(JsonBuilder json) {
    LinkData.Builder builder = LinkData.builder();
    // Skips a null holder field, because setLink(Optional) would fail on a null Optional. An empty
    // Optional passes through and leaves the builder value null.
    if (json.link != null) {
      builder.setLink(json.link);
    }
    if (json.message != null) {
      builder.setMessage(json.message);
    }
    if (json.name != null) {
      builder.setName(json.name);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link FacebookAdCreativeLinkWrapper} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable LinkData instance
   */
  public static LinkData copyOf(FacebookAdCreativeLinkWrapper instance) {
    // An existing LinkData is returned as is; any other implementation is copied through its
    // getters.
    if (instance instanceof LinkData) {
      return (LinkData) instance;
    }
    return LinkData.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link LinkData LinkData}.
   * <pre>
   * LinkData.builder()
   *    .setLink(String | Optional&lt;String&gt;) // {@link FacebookAdCreativeLinkWrapper#getLink() link} 
   *    .setMessage(String | Optional&lt;String&gt;) // {@link FacebookAdCreativeLinkWrapper#getMessage() message} 
   *    .setName(String | Optional&lt;String&gt;) // {@link FacebookAdCreativeLinkWrapper#getName() name} 
   *    .build();
   * </pre>
   * @return A new LinkData builder
   */
  public static LinkData.Builder builder() {
    return new LinkData.Builder();
  }

  /**
   * Builds instances of type {@link LinkData LinkData}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    private @Nullable String link;
    private @Nullable String message;
    private @Nullable String name;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code FacebookAdCreativeLinkWrapper} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(FacebookAdCreativeLinkWrapper instance) {
      // Only present values are copied. An absent source attribute leaves whatever this builder
      // already holds instead of clearing it.
      Objects.requireNonNull(instance, "instance");
      Optional<String> linkOptional = instance.getLink();
      if (linkOptional.isPresent()) {
        setLink(linkOptional);
      }
      Optional<String> messageOptional = instance.getMessage();
      if (messageOptional.isPresent()) {
        setMessage(messageOptional);
      }
      Optional<String> nameOptional = instance.getName();
      if (nameOptional.isPresent()) {
        setName(nameOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link FacebookAdCreativeLinkWrapper#getLink() link} attribute.
     * @param link The value for link (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setLink(@Nullable String link) {
      this.link = link;
      return this;
    }

    /**
     * Initializes the optional value {@link FacebookAdCreativeLinkWrapper#getLink() link} to link.
     * @param link The value for link
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setLink(Optional<String> link) {
      this.link = link.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link FacebookAdCreativeLinkWrapper#getMessage() message} attribute.
     * @param message The value for message (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setMessage(@Nullable String message) {
      this.message = message;
      return this;
    }

    /**
     * Initializes the optional value {@link FacebookAdCreativeLinkWrapper#getMessage() message} to message.
     * @param message The value for message
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setMessage(Optional<String> message) {
      this.message = message.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link FacebookAdCreativeLinkWrapper#getName() name} attribute.
     * @param name The value for name (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setName(@Nullable String name) {
      this.name = name;
      return this;
    }

    /**
     * Initializes the optional value {@link FacebookAdCreativeLinkWrapper#getName() name} to name.
     * @param name The value for name
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setName(Optional<String> name) {
      this.name = name.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link LinkData LinkData}.
     * @return An immutable instance of LinkData
     */
    public LinkData build() throws MissingAttributesException {
      // No attribute is required, so every combination, including all absent, builds without
      // exception.
      return new LinkData(
          link,
          message,
          name);
    }
  }
}
