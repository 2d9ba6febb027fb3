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
 * Immutable role with an id. Instances come only from the Builder or the with-methods, so name,
 * owner and description are never null. Equality and hashing cover all four fields.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class Role implements RoleSpec {
  private final String name;
  private final String owner;
  private final String description;
  private final int id;

  private Role(String name, String owner, String description, int id) {
    this.name = name;
    this.owner = owner;
    this.description = description;
    this.id = id;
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

  @JsonProperty
  @Override
  public int getId() {
    return id;
  }

  public final Role withName(String value) {
    // The equality test runs first, so an unchanged value returns this same instance without
    // allocating. A null value fails that test and then throws NullPointerException on the next
    // line.
    if (this.name.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "name");
    return new Role(newValue, this.owner, this.description, this.id);
  }

  public final Role withOwner(String value) {
    if (this.owner.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "owner");
    return new Role(this.name, newValue, this.description, this.id);
  }

  public final Role withDescription(String value) {
    if (this.description.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "description");
    return new Role(this.name, this.owner, newValue, this.id);
  }

  public final Role withId(int value) {
    // Any int is accepted, including zero and negatives. An equal id returns this instance.
    if (this.id == value) return this;
    return new Role(this.name, this.owner, this.description, value);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof Role
        && equalTo((Role) another);
  }

  /**
   * Must list the same fields as hashCode. A field added to one and not the other breaks
   * hash-based collections.
   */
  private boolean equalTo(Role another) {
    return name.equals(another.name)
        && owner.equals(another.owner)
        && description.equals(another.description)
        && id == another.id;
  }

  @Override
  public int hashCode() {
    // Seed 31 and multiplier 17, with int overflow wrapping silently. The first step gives 31 * 17
    // = 527 plus the name's hash, and each later field multiplies the running total by 17 before
    // adding.
    int h = 31;
    h = h * 17 + name.hashCode();
    h = h * 17 + owner.hashCode();
    h = h * 17 + description.hashCode();
    h = h * 17 + id;
    return h;
  }

  @Override
  public String toString() {
    return "Role{"
        + "name=" + name
        + ", owner=" + owner
        + ", description=" + description
        + ", id=" + id
        + "}";
  }

  /**
   * JSON-bindable structure used only by {@link #fromJson(RoleJson)}.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class RoleJson implements RoleSpec {
    /**
     * These stay null when a property is absent from the JSON or given as JSON null. fromJson then
     * leaves that attribute unset.
     */
    @Nullable String name;
    @Nullable String owner;
    @Nullable String description;
    int id;
    /**
     * An int defaults to 0, so this flag is what tells an absent id apart from an explicit 0.
     */
    boolean idSet;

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

    @JsonProperty
    public void setId(int id) {
      this.id = id;
      this.idSet = true;
    }

    /**
     * These getters exist only to satisfy RoleSpec and always throw. Read the fields directly.
     */
    @Override
    public String getName() { throw new UnsupportedOperationException(); }

    @Override
    public String getOwner() { throw new UnsupportedOperationException(); }

    @Override
    public String getDescription() { throw new UnsupportedOperationException(); }

    @Override
    public int getId() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable instance of Role
   */
  @Deprecated
  @JsonCreator
  static Role fromJson(RoleJson json) {
    // Only present values reach the builder. A missing property leaves its bit set, and build()
    // throws BuildException naming it rather than producing a Role with a null or defaulted field.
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
    if (json.idSet) {
      builder.setId(json.id);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link RoleSpec} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Role instance
   */
  public static Role copyOf(RoleSpec instance) {
    // An existing Role is returned as is, not copied, which relies on Role being immutable.
    if (instance instanceof Role) {
      return (Role) instance;
    }
    return Role.builder()
        .fromRole(instance)
        .build();
  }

  /**
   * Creates a builder for {@link Role Role}.
   * <pre>
   * Role.builder()
   *    .setName(String) // required {@link RoleView#getName() name}
   *    .setOwner(String) // required {@link RoleView#getOwner() owner}
   *    .setDescription(String) // required {@link RoleView#getDescription() description}
   *    .setId(int) // required {@link RoleSpec#getId() id}
   *    .build();
   * </pre>
   * @return A new Role builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link Role Role}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * There is one bit per required attribute, and initBits starts as 0x1 | 0x2 | 0x4 | 0x8 = 0xf.
     * Each setter clears its bit, and build() requires zero. A new required attribute needs its
     * own bit and a wider start mask.
     */
    private static final long NAME_BIT = 0x1L;
    private static final long OWNER_BIT = 0x2L;
    private static final long DESCRIPTION_BIT = 0x4L;
    private static final long ID_BIT = 0x8L;
    private long initBits = 0xfL;

    private @Nullable String name;
    private @Nullable String owner;
    private @Nullable String description;
    private int id;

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
     * Fill a builder with attribute values from the provided {@code Identifiable} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder fromIdentified(Identifiable instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code RoleSpec} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder fromRole(RoleSpec instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    private void from(Object object) {
      // The checks are independent rather than else-if. An object that is both a RoleView and
      // Identifiable fills all four attributes, while a plain RoleView leaves id unset. A null
      // from an accessor throws partway through and keeps the values already copied.
      if (object instanceof RoleView) {
        RoleView instance = (RoleView) object;
        setOwner(instance.getOwner());
        setName(instance.getName());
        setDescription(instance.getDescription());
      }
      if (object instanceof Identifiable) {
        Identifiable instance = (Identifiable) object;
        setId(instance.getId());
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
     * Initializes the value for the {@link RoleSpec#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setId(int id) {
      this.id = id;
      initBits &= ~ID_BIT;
      return this;
    }

    /**
     * Builds a new {@link Role Role}.
     * @return An immutable instance of Role
     * @throws BuildException if a required attribute was not initialized
     */
    public Role build() throws BuildException {
      // The builder is not reset, so calling build() again returns another equal Role. Later
      // setter calls do not change Roles already built.
      validateRequired();
      return new Role(name, owner, description, id);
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

    private boolean isIdSet() {
      return (initBits & ID_BIT) == 0;
    }

    private void validateRequired() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(missingAttributesMessage());
      }
    }

    /**
     * Names are listed in a fixed order. With only owner and description set, initBits is 0x9 and
     * the message ends in [name, id].
     */
    private String missingAttributesMessage() {
      final List<String> attributes = new ArrayList<>();
      if (!isNameSet()) attributes.add("name");
      if (!isOwnerSet()) attributes.add("owner");
      if (!isDescriptionSet()) attributes.add("description");
      if (!isIdSet()) attributes.add("id");
      return "Cannot build Role, some of required attributes are not set " + attributes;
    }
  }
}
