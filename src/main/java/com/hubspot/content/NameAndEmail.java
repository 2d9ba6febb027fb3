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
 * Immutable implementation of {@link NameAndEmailAttributes}.
 * <p>Use the builder to create immutable instances:
 * {@code NameAndEmail.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class NameAndEmail
    implements NameAndEmailAttributes {
  /**
   * name and userId may be null and are exposed as Optional; email is never null once built.
   */
  private final @Nullable String name;
  private final String email;
  private final @Nullable Integer userId;

  private NameAndEmail(
      @Nullable String name,
      String email,
      @Nullable Integer userId) {
    this.name = name;
    this.email = email;
    this.userId = userId;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getName() {
    // Wraps the stored value on each call; null becomes an empty Optional.
    return Optional.ofNullable(name);
  }

  /**
   * @return The value of the {@code email} attribute
   */
  @JsonProperty
  @Override
  public String getEmail() {
    return email;
  }

  /**
   * @return The value of the {@code userId} attribute
   */
  @JsonProperty
  @Override
  public Optional<Integer> getUserId() {
    return Optional.ofNullable(userId);
  }

  /**
   * Copy the current immutable object by setting a value for the optional {@link NameAndEmailAttributes#getName() name} attribute.
   * @param value The value for name
   * @return A modified copy of {@code this} object
   */
  public final NameAndEmail withName(@Nullable String value) {
    // A null argument clears name; Objects.equals treats two nulls as equal, so this is returned
    // when nothing changes.
    @Nullable String newValue = value;
    if (Objects.equals(this.name, newValue)) return this;
    return new NameAndEmail(newValue, this.email, this.userId);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link NameAndEmailAttributes#getName() name} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for name
   * @return A modified copy of {@code this} object
   */
  public final NameAndEmail withName(Optional<String> optional) {
    // An empty Optional is stored as null, so it counts as equal to an absent name.
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.name, value)) return this;
    return new NameAndEmail(value, this.email, this.userId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link NameAndEmailAttributes#getEmail() email} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for email
   * @return A modified copy of the {@code this} object
   */
  public final NameAndEmail withEmail(String value) {
    // equals runs before the null check; a null argument is unequal, then requireNonNull throws an
    // NPE naming email.
    if (this.email.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "email");
    return new NameAndEmail(this.name, newValue, this.userId);
  }

  /**
   * Copy the current immutable object by setting a value for the optional {@link NameAndEmailAttributes#getUserId() userId} attribute.
   * @param value The value for userId
   * @return A modified copy of {@code this} object
   */
  public final NameAndEmail withUserId(@Nullable Integer value) {
    @Nullable Integer newValue = value;
    if (Objects.equals(this.userId, newValue)) return this;
    return new NameAndEmail(this.name, this.email, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link NameAndEmailAttributes#getUserId() userId} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for userId
   * @return A modified copy of {@code this} object
   */
  public final NameAndEmail withUserId(Optional<Integer> optional) {
    @Nullable Integer value = optional.orElse(null);
    if (Objects.equals(this.userId, value)) return this;
    return new NameAndEmail(this.name, this.email, value);
  }

  /**
   * This instance is equal to all instances of {@code NameAndEmail} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof NameAndEmail
        && equalTo((NameAndEmail) another);
  }

  private boolean equalTo(NameAndEmail another) {
    // name and userId are compared null-safely; email is never null.
    return Objects.equals(name, another.name)
        && email.equals(another.email)
        && Objects.equals(userId, another.userId);
  }

  /**
   * Computes a hash code from attributes: {@code name}, {@code email}, {@code userId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 31;
    // An absent name or userId contributes 0 through Objects.hashCode.
    h = h * 17 + Objects.hashCode(name);
    h = h * 17 + email.hashCode();
    h = h * 17 + Objects.hashCode(userId);
    return h;
  }

  /**
   * Prints the immutable value {@code NameAndEmail} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Absent name and userId are left out, e.g. "NameAndEmail{email=x}" or "NameAndEmail{name=Ann,
    // email=x, userId=7}".
    StringBuilder builder = new StringBuilder("NameAndEmail").append("{");
    if (name != null) {
      builder.append("name=").append(name);
    }
    // Growth past "NameAndEmail{" means a name was written, so only then is a separator needed
    // before email.
    if (builder.length() > "NameAndEmail{".length()) builder.append(", ");
    builder.append("email=").append(email);
    if (userId != null) {
      builder.append(", ");
      builder.append("userId=").append(userId);
    }
    return builder.append("}").toString();
  }

  /**
   * Mutable holder Jackson fills through the annotated setters; the getters throw because fromJson
   * reads the fields directly.
   */
  @Deprecated
  @JsonAutoDetect(
      fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class NameAndEmailJson
      implements NameAndEmailAttributes {
    Optional<String> name = Optional.empty();
    @Nullable
    String email;
    Optional<Integer> userId = Optional.empty();

    @JsonProperty
    public void setName(Optional<String> name) {
      this.name = name;
    }

    @JsonProperty
    public void setEmail(String email) {
      this.email = email;
    }

    @JsonProperty
    public void setUserId(Optional<Integer> userId) {
      this.userId = userId;
    }

    @Override
    public Optional<String> getName() { throw new UnsupportedOperationException(); }

    @Override
    public String getEmail() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Integer> getUserId() { throw new UnsupportedOperationException(); }
  }

  /**
   * The null checks guard against a setter having been handed a null reference. A missing email
   * makes build() throw a BuildException.
   */
  @Deprecated
  @JsonCreator
  static NameAndEmail fromJson(NameAndEmailJson json) {
    NameAndEmail.Builder builder = NameAndEmail.builder();
    if (json.name != null) {
      builder.setName(json.name);
    }
    if (json.email != null) {
      builder.setEmail(json.email);
    }
    if (json.userId != null) {
      builder.setUserId(json.userId);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link NameAndEmailAttributes} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable NameAndEmail instance
   */
  public static NameAndEmail from(NameAndEmailAttributes instance) {
    if (instance instanceof NameAndEmail) {
      return (NameAndEmail) instance;
    }
    return NameAndEmail.builder()
        .copyFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link NameAndEmail NameAndEmail}.
   * @return A new NameAndEmail builder
   */
  public static NameAndEmail.Builder builder() {
    return new NameAndEmail.Builder();
  }

  /**
   * Builds instances of type {@link NameAndEmail NameAndEmail}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>Builder is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * email is the only required attribute; name and userId need no tracking bits because null
     * already means unset.
     */
    private static final long EMAIL_BIT = 0x1L;

    private long unsetRequired = 0x1;

    private @Nullable String name;
    private @Nullable String email;
    private @Nullable Integer userId;

    private Builder() {
    }

    /**
     * Builds a new {@link NameAndEmail NameAndEmail}.
     * @return An immutable instance of NameAndEmail
     * @throws BuildException if any required attributes are missing
     */
    public NameAndEmail build() throws BuildException {
      checkRequired();
      return new NameAndEmail(
          name, 
          email, 
          userId);
    }

    /**
     * Fill a builder with attribute values from the provided {@code NameAndEmailAttributes} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return A reference to this Builder
     */
    public final Builder copyFrom(NameAndEmailAttributes instance) {
      Objects.requireNonNull(instance, "instance");
      // Absent optionals leave whatever the builder already holds; present ones overwrite it, and
      // email is always overwritten.
      Optional<String> nameOptional = instance.getName();
      if (nameOptional.isPresent()) {
        setName(nameOptional);
      } 
      setEmail(instance.getEmail());
      Optional<Integer> userIdOptional = instance.getUserId();
      if (userIdOptional.isPresent()) {
        setUserId(userIdOptional);
      } 
      return this;
    }

    /**
     * Initializes the optional value {@link NameAndEmailAttributes#getName() name} to name.
     * @param name The value for name
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setName(@Nullable String name) {
      // null is accepted and clears any earlier name.
      this.name = name;
      return this;
    }

    /**
     * Initializes the optional value {@link NameAndEmailAttributes#getName() name} to name.
     * @param optional A value for name
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setName(Optional<String> optional) {
      this.name = optional.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link NameAndEmailAttributes#getEmail() email} attribute.
     * @param email The value for email 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setEmail(String email) {
      this.email = Objects.requireNonNull(email, "email");
      unsetRequired &= ~EMAIL_BIT;
      return this;
    }

    /**
     * Initializes the optional value {@link NameAndEmailAttributes#getUserId() userId} to userId.
     * @param userId The value for userId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setUserId(@Nullable Integer userId) {
      this.userId = userId;
      return this;
    }

    /**
     * Initializes the optional value {@link NameAndEmailAttributes#getUserId() userId} to userId.
     * @param optional A value for userId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setUserId(Optional<Integer> optional) {
      this.userId = optional.orElse(null);
      return this;
    }

    private boolean isEmailSet() {
      return (unsetRequired & EMAIL_BIT) == 0;
    }

    private void checkRequired() throws BuildException {
      if (unsetRequired != 0) {
        throw new BuildException(missingAttributesMessage());
      }
    }

    private String missingAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isEmailSet()) attributes.add("email");
      return "Cannot build NameAndEmail, some of required attributes are not set " + attributes;
    }
  }
}
