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
 * Immutable role without an id. Instances come only from the Builder or the with-methods, so all
 * three strings are non-null. Equality and hashing cover all three fields.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class RoleEgg implements RoleEggSpec {
  private final String name;
  private final String owner;
  private final String description;

  private RoleEgg(String name, String owner, String description) {
    this.name = name;
    this.owner = owner;
    this.description = description;
  }

  @JsonProperty
  @Override
  public String getName() {
    return name;
  }

  @JsonProperty
  @Override
  public String getOwner() {
    return owner;
  }

  @JsonProperty
  @Override
  public String getDescription() {
    return description;
  }

  public final RoleEgg withName(String value) {
    // An unchanged value returns this instance. A null value fails the equality test and then
    // throws NullPointerException on the next line.
    if (this.name.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "name");
    return new RoleEgg(newValue, this.owner, this.description);
  }

  public final RoleEgg withOwner(String value) {
    if (this.owner.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "owner");
    return new RoleEgg(this.name, newValue, this.description);
  }

  public final RoleEgg withDescription(String value) {
    if (this.description.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "description");
    return new RoleEgg(this.name, this.owner, newValue);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof RoleEgg
        && equalTo((RoleEgg) another);
  }

  /**
   * Must list the same fields as hashCode, or hash-based collections break.
   */
  private boolean equalTo(RoleEgg another) {
    return name.equals(another.name)
        && owner.equals(another.owner)
        && description.equals(another.description);
  }

  @Override
  public int hashCode() {
    // Seed 31 and multiplier 17, with int overflow wrapping silently. The name step gives 527 plus
    // the name's hash.
    int h = 31;
    h = h * 17 + name.hashCode();
    h = h * 17 + owner.hashCode();
    h = h * 17 + description.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "RoleEgg{"
        + "name=" + name
        + ", owner=" + owner
        + ", description=" + description
        + "}";
  }

  /**
   * JSON-bindable structure used only by {@link #fromJson(RoleEggJson)}.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class RoleEggJson implements RoleEggSpec {
    /**
     * These stay null when a property is absent or given as JSON null. There is no id here, so no
     * set flag is needed.
     */
    @Nullable String name;
    @Nullable String owner;
    @Nullable String description;

    @JsonProperty
    public void setName(String name) {
      this.name = name;
    }

    @JsonProperty
    public void setOwner(String owner) {
      this.owner = owner;
    }

    @JsonProperty
    public void setDescription(String description) {
      this.description = description;
    }

    /**
     * Present only to satisfy RoleEggSpec. These always throw.
     */
    @Override
    public String getName() { throw new UnsupportedOperationException(); }

    @Override
    public String getOwner() { throw new UnsupportedOperationException(); }

    @Override
    public String getDescription() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable instance of RoleEgg
   */
  @Deprecated
  @JsonCreator
  static RoleEgg fromJson(RoleEggJson json) {
    // Absent properties leave their bits set, so build() throws BuildException naming every
    // missing attribute.
    Builder builder = builder();
    if (json.name != null) {
      builder.setName(json.name);
    }
    if (json.owner != null) {
      builder.setOwner(json.owner);
    }
    if (json.description != null) {
      builder.setDescription(json.description);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link RoleEggSpec} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable RoleEgg instance
   */
  public static RoleEgg copyOf(RoleEggSpec instance) {
    // A RoleEgg is returned as is. Any other RoleEggSpec is copied through its accessors.
    if (instance instanceof RoleEgg) {
      return (RoleEgg) instance;
    }
    return RoleEgg.builder()
        .fromRoleEgg(instance)
        .build();
  }

  /**
   * Creates a builder for {@link RoleEgg RoleEgg}.
   * <pre>
   * RoleEgg.builder()
   *    .setName(String) // required {@link RoleView#getName() name}
   *    .setOwner(String) // required {@link RoleView#getOwner() owner}
   *    .setDescription(String) // required {@link RoleView#getDescription() description}
   *    .build();
   * </pre>
   * @return A new RoleEgg builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link RoleEgg RoleEgg}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * There are three required attributes, so the start mask is 0x1 | 0x2 | 0x4 = 0x7. build()
     * succeeds only once all three bits are cleared.
     */
    private static final long NAME_BIT = 0x1L;
    private static final long OWNER_BIT = 0x2L;
    private static final long DESCRIPTION_BIT = 0x4L;
    private long initBits = 0x7L;

    private @Nullable String name;
    private @Nullable String owner;
    private @Nullable String description;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code RoleView} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder fromRoleView(RoleView instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code RoleEggSpec} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder fromRoleEgg(RoleEggSpec instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    private void from(Object object) {
      // fromRoleView and fromRoleEgg both end here and copy the same three attributes. Owner is
      // copied before name, so a null from a later accessor throws after earlier values are
      // already stored.
      if (object instanceof RoleView) {
        RoleView instance = (RoleView) object;
        setOwner(instance.getOwner());
        setName(instance.getName());
        setDescription(instance.getDescription());
      }
    }

    /**
     * Initializes the value for the {@link RoleView#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setName(String name) {
      this.name = Objects.requireNonNull(name, "name");
      initBits &= ~NAME_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link RoleView#getOwner() owner} attribute.
     * @param owner The value for owner 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setOwner(String owner) {
      this.owner = Objects.requireNonNull(owner, "owner");
      initBits &= ~OWNER_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link RoleView#getDescription() description} attribute.
     * @param description The value for description 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDescription(String description) {
      this.description = Objects.requireNonNull(description, "description");
      initBits &= ~DESCRIPTION_BIT;
      return this;
    }

    /**
     * Builds a new {@link RoleEgg RoleEgg}.
     * @return An immutable instance of RoleEgg
     * @throws BuildException if a required attribute was not initialized
     */
    public RoleEgg build() throws BuildException {
      // The builder keeps its values, so repeated build() calls return equal instances.
      validateRequired();
      return new RoleEgg(name, owner, description);
    }

    private boolean isNameSet() {
      return (initBits & NAME_BIT) == 0;
    }

    private boolean isOwnerSet() {
      return (initBits & OWNER_BIT) == 0;
    }

    private boolean isDescriptionSet() {
      return (initBits & DESCRIPTION_BIT) == 0;
    }

    /**
     * The whole mask is checked at once. The per-attribute tests are used only to build the
     * message.
     */
    private void validateRequired() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(missingAttributesMessage());
      }
    }

    /**
     * Names are listed in a fixed order. With only name set, initBits is 0x6 and the message ends
     * in [owner, description].
     */
    private String missingAttributesMessage() {
      final List<String> attributes = new ArrayList<>();
      if (!isNameSet()) attributes.add("name");
      if (!isOwnerSet()) attributes.add("owner");
      if (!isDescriptionSet()) attributes.add("description");
      return "Cannot build RoleEgg, some of required attributes are not set " + attributes;
    }
  }
}
