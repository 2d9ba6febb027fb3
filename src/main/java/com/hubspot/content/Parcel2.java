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

@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class Parcel2
    implements ParcelValue {
  private final String name;
  private final String displayName;
  private final String owner;
  private final String description;
  private final int id;

  /**
   * No null checks here; the builder and the with-methods supply non-null strings.
   */
  private Parcel2(String name, String displayName, String owner, String description, int id) {
    this.name = name;
    this.displayName = displayName;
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
  public String getDisplayName() {
    return displayName;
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

  /**
   * Returns this when the value is unchanged. A null argument fails equals, and requireNonNull
   * then throws a NullPointerException naming the field.
   */
  public final Parcel2 withName(String value) {
    if (this.name.equals(value)) {
      return this;
    }
    String newValue = Objects.requireNonNull(value, "name");
    return new Parcel2(newValue, this.displayName, this.owner, this.description, this.id);
  }

  public final Parcel2 withDisplayName(String value) {
    if (this.displayName.equals(value)) {
      return this;
    }
    String newValue = Objects.requireNonNull(value, "displayName");
    return new Parcel2(this.name, newValue, this.owner, this.description, this.id);
  }

  public final Parcel2 withOwner(String value) {
    if (this.owner.equals(value)) {
      return this;
    }
    String newValue = Objects.requireNonNull(value, "owner");
    return new Parcel2(this.name, this.displayName, newValue, this.description, this.id);
  }

  public final Parcel2 withDescription(String value) {
    if (this.description.equals(value)) {
      return this;
    }
    String newValue = Objects.requireNonNull(value, "description");
    return new Parcel2(this.name, this.displayName, this.owner, newValue, this.id);
  }

  /**
   * Any int is accepted, including 0 and negatives.
   */
  public final Parcel2 withId(int value) {
    if (this.id == value) {
      return this;
    }
    return new Parcel2(this.name, this.displayName, this.owner, this.description, value);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof Parcel2
        && equalTo((Parcel2) another);
  }

  private boolean equalTo(Parcel2 another) {
    return name.equals(another.name)
        && displayName.equals(another.displayName)
        && owner.equals(another.owner)
        && description.equals(another.description)
        && id == another.id;
  }

  @Override
  public int hashCode() {
    // Same scheme as LimitAuditEgg: seed 31, then times 17 per field. After the name step h = 31 *
    // 17 + name.hashCode() = 527 + name.hashCode(); overflow wraps.
    int h = 31;
    h = h * 17 + name.hashCode();
    h = h * 17 + displayName.hashCode();
    h = h * 17 + owner.hashCode();
    h = h * 17 + description.hashCode();
    h = h * 17 + id;
    return h;
  }

  @Override
  public String toString() {
    // Labelled Parcel, matching the builder's messages; all five fields are always printed.
    return "Parcel{"
        + "name=" + name
        + ", displayName=" + displayName
        + ", owner=" + owner
        + ", description=" + description
        + ", id=" + id
        + "}";
  }

  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class ParcelJson
      implements ParcelValue {
    @Nullable String name;
    @Nullable String displayName;
    @Nullable String owner;
    @Nullable String description;
    int id;
    /**
     * id is a primitive, so this flag separates an explicit 0 from an absent id.
     */
    boolean idSet;

    @JsonProperty
    public void setName(String name) {
      this.name = name;
    }

    @JsonProperty
    public void setDisplayName(String displayName) {
      this.displayName = displayName;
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

    @Override
    public String getName() { throw new UnsupportedOperationException(); }
    @Override
    public String getDisplayName() { throw new UnsupportedOperationException(); }
    @Override
    public String getOwner() { throw new UnsupportedOperationException(); }
    @Override
    public String getDescription() { throw new UnsupportedOperationException(); }
    @Override
    public int getId() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator
  static Parcel2 fromJson(ParcelJson json) {
    Parcel2.ParcelBuilder builder = Parcel2.builder();
    if (json.name != null) {
      builder.withName(json.name);
    }
    if (json.displayName != null) {
      builder.withDisplayName(json.displayName);
    }
    if (json.owner != null) {
      builder.withOwner(json.owner);
    }
    if (json.description != null) {
      builder.withDescription(json.description);
    }
    if (json.idSet) {
      builder.withId(json.id);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ParcelValue} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Parcel instance
   */
  public static Parcel2 copyOf(ParcelValue instance) {
    // Returned as is, since an existing Parcel2 cannot change.
    if (instance instanceof Parcel2) {
      return (Parcel2) instance;
    }
    return Parcel2.builder()
        .fromParcel(instance)
        .build();
  }

  /**
   * Creates a builder for {@link Parcel2 Parcel}.
   * @return A new Parcel builder
   */
  public static Parcel2.ParcelBuilder builder() {
    return new Parcel2.ParcelBuilder();
  }

  /**
   * Builds instances of type {@link Parcel2 Parcel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code ParcelBuilder} is not thread-safe.</em>
   */
  @NotThreadSafe
  public static final class ParcelBuilder {
    /**
     * One bit per required attribute, five in all.
     */
    private static final long NAME_SET = 0x1L;
    private static final long DISPLAY_NAME_SET = 0x2L;
    private static final long OWNER_SET = 0x4L;
    private static final long DESCRIPTION_SET = 0x8L;
    private static final long ID_SET = 0x10L;
    /**
     * 0x1f sets all five bits, and build needs every one cleared. Setting only name and id leaves
     * 0x1f & ~0x11 = 0x0e.
     */
    private long initBits = 0x1fL;

    private @Nullable String name;
    private @Nullable String displayName;
    private @Nullable String owner;
    private @Nullable String description;
    private int id;

    private ParcelBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.ParcelEggData} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelBuilder fromNamed(ParcelEggData instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.Identifiable} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelBuilder fromIdentifiable(Identifiable instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.ParcelValue} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelBuilder fromParcel(ParcelValue instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Both checks run independently, so an object implementing both interfaces fills all five
     * attributes.
     */
    private void from(Object object) {
      if (object instanceof ParcelEggData) {
        ParcelEggData instance = (ParcelEggData) object;
        withOwner(instance.getOwner());
        withName(instance.getName());
        withDescription(instance.getDescription());
        withDisplayName(instance.getDisplayName());
      }
      if (object instanceof Identifiable) {
        Identifiable instance = (Identifiable) object;
        withId(instance.getId());
      }
    }

    /**
     * Initializes the value for the {@link ParcelValue#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelBuilder withName(String name) {
      this.name = Objects.requireNonNull(name, "name");
      initBits &= ~NAME_SET;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelValue#getDisplayName() displayName} attribute.
     * @param displayName The value for displayName 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelBuilder withDisplayName(String displayName) {
      this.displayName = Objects.requireNonNull(displayName, "displayName");
      initBits &= ~DISPLAY_NAME_SET;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelValue#getOwner() owner} attribute.
     * @param owner The value for owner 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelBuilder withOwner(String owner) {
      this.owner = Objects.requireNonNull(owner, "owner");
      initBits &= ~OWNER_SET;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelValue#getDescription() description} attribute.
     * @param description The value for description 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelBuilder withDescription(String description) {
      this.description = Objects.requireNonNull(description, "description");
      initBits &= ~DESCRIPTION_SET;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelValue#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelBuilder withId(int id) {
      // Setting twice keeps the last value, and the bit stays cleared.
      this.id = id;
      initBits &= ~ID_SET;
      return this;
    }

    /**
     * Builds a new {@link Parcel2 Parcel}.
     * @return An immutable instance of Parcel
     * @throws BuildException if one or more required attributes are not set
     */
    public Parcel2 build() throws BuildException {
      checkRequiredAttributes();
      return new Parcel2(name, displayName, owner, description, id);
    }

    private boolean isNameSet() {
      return (initBits & NAME_SET) == 0;
    }

    private boolean isDisplayNameSet() {
      return (initBits & DISPLAY_NAME_SET) == 0;
    }

    private boolean isOwnerSet() {
      return (initBits & OWNER_SET) == 0;
    }

    private boolean isDescriptionSet() {
      return (initBits & DESCRIPTION_SET) == 0;
    }

    private boolean isIdSet() {
      return (initBits & ID_SET) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Non-zero means some required attribute was never set; the message lists which.
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      // Order is fixed, e.g. "[displayName, owner]" when only those two are missing.
      List<String> attributes = new ArrayList<>();
      if (!isNameSet()) attributes.add("name");
      if (!isDisplayNameSet()) attributes.add("displayName");
      if (!isOwnerSet()) attributes.add("owner");
      if (!isDescriptionSet()) attributes.add("description");
      if (!isIdSet()) attributes.add("id");
      return "Cannot build Parcel, some of required attributes are not set " + attributes;
    }
  }
}
