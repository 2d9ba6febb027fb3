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
 * Immutable implementation of {@link LinkDisplayInfoView}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class LinkDisplayInfo implements LinkDisplayInfoView {
  /**
   * An absent value is stored as null, and the getters wrap it with Optional.ofNullable. Null and
   * an empty Optional are therefore the same state.
   */
  private final @Nullable String headline;
  private final @Nullable String avatar;

  private LinkDisplayInfo(@Nullable String headline, @Nullable String avatar) {
    this.headline = headline;
    this.avatar = avatar;
  }

  /**
   * @return The value of the {@code headline} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getHeadline() {
    return Optional.ofNullable(headline);
  }

  /**
   * @return The value of the {@code avatar} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getAvatar() {
    return Optional.ofNullable(avatar);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LinkDisplayInfoView#getHeadline() headline} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for headline
   * @return A modified copy of the {@code this} object
   */
  public final LinkDisplayInfo withHeadline(@Nullable String value) {
    @Nullable String newValue = value;
    // Objects.equals treats two nulls as equal, so clearing a headline that is already absent
    // returns this.
    if (Objects.equals(this.headline, newValue)) return this;
    return new LinkDisplayInfo(newValue, this.avatar);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link LinkDisplayInfoView#getHeadline() headline} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for headline
   * @return A modified copy of {@code this} object
   */
  public final LinkDisplayInfo withHeadlineOptional(Optional<String> value) {
    // An empty Optional clears the headline. A null Optional throws NullPointerException from
    // orElse.
    @Nullable String newValue = value.orElse(null);
    if (Objects.equals(this.headline, newValue)) return this;
    return new LinkDisplayInfo(newValue, this.avatar);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LinkDisplayInfoView#getAvatar() avatar} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for avatar
   * @return A modified copy of the {@code this} object
   */
  public final LinkDisplayInfo withAvatar(@Nullable String value) {
    @Nullable String newValue = value;
    if (Objects.equals(this.avatar, newValue)) return this;
    return new LinkDisplayInfo(this.headline, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link LinkDisplayInfoView#getAvatar() avatar} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for avatar
   * @return A modified copy of {@code this} object
   */
  public final LinkDisplayInfo withAvatarOptional(Optional<String> value) {
    @Nullable String newValue = value.orElse(null);
    if (Objects.equals(this.avatar, newValue)) return this;
    return new LinkDisplayInfo(this.headline, newValue);
  }

  /**
   * This instance is equal to all instances of {@code LinkDisplayInfo} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof LinkDisplayInfo
        && equalTo((LinkDisplayInfo) another);
  }

  private boolean equalTo(LinkDisplayInfo another) {
    // This comparison is null-safe because either attribute may be absent.
    return Objects.equals(headline, another.headline)
        && Objects.equals(avatar, another.avatar);
  }

  /**
   * Computes a hash code from attributes: {@code headline}, {@code avatar}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 31;
    // Objects.hashCode gives 0 for null. When both attributes are absent the hash is (31 * 17 + 0)
    // * 17 + 0 = 8959.
    h = h * 17 + Objects.hashCode(headline);
    h = h * 17 + Objects.hashCode(avatar);
    return h;
  }

  /**
   * Prints the immutable value {@code LinkDisplayInfo} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Absent attributes are omitted entirely, so an instance with neither prints
    // "LinkDisplayInfo{}".
    StringBuilder builder = new StringBuilder("LinkDisplayInfo{");
    if (headline != null) {
      builder.append("headline=").append(headline);
    }
    if (avatar != null) {
      // 16 is the length of "LinkDisplayInfo{". Anything longer means the headline was appended,
      // so a separator is needed first.
      if (builder.length() > 16) builder.append(", ");
      builder.append("avatar=").append(avatar);
    }
    return builder.append("}").toString();
  }

  /**
   * Mutable JSON-bindable form, used only to create instances from JSON.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class LinkDisplayInfoJson implements LinkDisplayInfoView {
    /**
     * These default to empty, so a key missing from the JSON yields an absent attribute rather
     * than null.
     */
    Optional<String> headline = Optional.empty();
    Optional<String> avatar = Optional.empty();
    @JsonProperty /* optional  */
    public void setHeadline(Optional<String> headline) {
      this.headline = headline;
    }
    @JsonProperty /* optional  */
    public void setAvatar(Optional<String> avatar) {
      this.avatar = avatar;
    }
    @Override
    public Optional<String> getHeadline() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getAvatar() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   */
  @Deprecated
  @JsonCreator
  static LinkDisplayInfo fromMutable(LinkDisplayInfoJson json) {
    LinkDisplayInfoBuilder builder = builder();
    // A setter given a null Optional leaves this field null. Skipping it here keeps the attribute
    // absent instead of throwing from orElse.
    if (json.headline != null) {
      builder.setHeadlineOptional(json.headline);
    }
    if (json.avatar != null) {
      builder.setAvatarOptional(json.avatar);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link LinkDisplayInfoView} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable LinkDisplayInfo instance
   */
  public static LinkDisplayInfo from(LinkDisplayInfoView instance) {
    // An existing LinkDisplayInfo is returned as the same instance, not copied.
    if (instance instanceof LinkDisplayInfo) {
      return (LinkDisplayInfo) instance;
    }
    return LinkDisplayInfo.builder()
        .copyFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link LinkDisplayInfo LinkDisplayInfo}.
   * <pre>
   * LinkDisplayInfo.builder()
   *    .setHeadlineOptional(Optional&lt;String&gt; headline) // optional {@link LinkDisplayInfoView#getHeadline() headline}
   *    .setAvatarOptional(Optional&lt;String&gt; avatar) // optional {@link LinkDisplayInfoView#getAvatar() avatar}
   *    .build();
   * </pre>
   * @return A new LinkDisplayInfo builder
   */
  public static LinkDisplayInfoBuilder builder() {
    return new LinkDisplayInfoBuilder();
  }

  /**
   * Builds instances of type {@link LinkDisplayInfo LinkDisplayInfo}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code LinkDisplayInfoBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class LinkDisplayInfoBuilder {
    private @Nullable String headline;
    private @Nullable String avatar;

    private LinkDisplayInfoBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code LinkDisplayInfoView} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkDisplayInfoBuilder copyFrom(LinkDisplayInfoView instance) {
      Objects.requireNonNull(instance, "instance");
      Optional<String> headlineOptional = instance.getHeadline();
      // Only present values are copied. An absent headline in the source leaves any headline
      // already set on this builder in place rather than clearing it.
      if (headlineOptional.isPresent()) {
        setHeadlineOptional(headlineOptional);
      }
      Optional<String> avatarOptional = instance.getAvatar();
      if (avatarOptional.isPresent()) {
        setAvatarOptional(avatarOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link LinkDisplayInfoView#getHeadline() headline} attribute.
     * @param headline The value for headline, nullable
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkDisplayInfoBuilder setHeadline(@Nullable String headline) {
      this.headline = headline;
      return this;
    }

    /**
     * Initializes the optional value {@link LinkDisplayInfoView#getHeadline() headline} to headline.
     * @param headline The value for headline
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkDisplayInfoBuilder setHeadlineOptional(Optional<String> headline) {
      // An empty Optional clears a previously set headline. Whichever setter call comes last wins.
      this.headline = headline.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link LinkDisplayInfoView#getAvatar() avatar} attribute.
     * @param avatar The value for avatar, nullable
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkDisplayInfoBuilder setAvatar(@Nullable String avatar) {
      this.avatar = avatar;
      return this;
    }

    /**
     * Initializes the optional value {@link LinkDisplayInfoView#getAvatar() avatar} to avatar.
     * @param avatar The value for avatar
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkDisplayInfoBuilder setAvatarOptional(Optional<String> avatar) {
      this.avatar = avatar.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link LinkDisplayInfo LinkDisplayInfo}.
     * @return An immutable instance of LinkDisplayInfo
     */
    public LinkDisplayInfo build() throws BuildException {
      // Both attributes are optional, so nothing here fails. Absent values are passed on as null.
      return new LinkDisplayInfo(headline, avatar);
    }
  }
}
