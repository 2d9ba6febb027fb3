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
 * <p>
 * Immutable audit data for one version of a parcel: its metadata together with
 * the audited action, its timestamp and auth source.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ParcelAuditEgg implements ParcelAuditEggValue {
  /**
   * Every reference field is non-null once an instance exists. Instances come only from the
   * builder, which rejects null in each setter and refuses to build until all eight attributes are
   * set, and from the with-methods, which check the new value or reuse existing fields. equals,
   * hashCode and the with-methods rely on this without null checks.
   */
  private final int parcelId;
  private final String name;
  private final String displayName;
  private final String owner;
  private final String description;
  private final AuditAction action;
  private final long actionAt;
  private final String authSource;

  /**
   * Private and unchecked, so any new caller must pass non-null references itself. The argument
   * order is parcelId, name, displayName, owner, description, action, actionAt, authSource;
   * swapping two of the String arguments still compiles.
   */
  private ParcelAuditEgg(
      int parcelId,
      String name,
      String displayName,
      String owner,
      String description,
      AuditAction action,
      long actionAt,
      String authSource) {
    this.parcelId = parcelId;
    this.name = name;
    this.displayName = displayName;
    this.owner = owner;
    this.description = description;
    this.action = action;
    this.actionAt = actionAt;
    this.authSource = authSource;
  }

  /**
   * @return The value of the {@code parcelId} attribute
   */
  @Override
  @JsonProperty
  public int getParcelId() {
    return parcelId;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @Override
  @JsonProperty
  public String getName() {
    return name;
  }

  /**
   * @return The value of the {@code displayName} attribute
   */
  @Override
  @JsonProperty
  public String getDisplayName() {
    return displayName;
  }

  /**
   * @return The value of the {@code owner} attribute
   */
  @Override
  @JsonProperty
  public String getOwner() {
    return owner;
  }

  /**
   * @return The value of the {@code description} attribute
   */
  @Override
  @JsonProperty
  public String getDescription() {
    return description;
  }

  /**
   * @return The value of the {@code action} attribute
   */
  @Override
  @JsonProperty
  public AuditAction getAction() {
    return action;
  }

  /**
   * @return The value of the {@code actionAt} attribute
   */
  @Override
  @JsonProperty
  public long getActionAt() {
    return actionAt;
  }

  /**
   * @return The value of the {@code authSource} attribute
   */
  @Override
  @JsonProperty
  public String getAuthSource() {
    return authSource;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelAuditEggValue#getParcelId() parcelId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for parcelId
   * @return A modified copy of the {@code this} object
   */
  public final ParcelAuditEgg withParcelId(int value) {
    // When the value is unchanged the same instance comes back, so callers must not expect a
    // distinct object.
    if (this.parcelId == value) return this;
    return new ParcelAuditEgg(value, this.name, this.displayName, this.owner, this.description, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelAuditEggValue#getName() name} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   * @throws java.lang.NullPointerException if {@code value} is null
   */
  public final ParcelAuditEgg withName(String value) {
    // The equality test runs before the null check. For a non-null name, equals(null) is false, so
    // a null value still reaches requireNonNull and fails with "name".
    if (this.name.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "name");
    return new ParcelAuditEgg(this.parcelId, newValue, this.displayName, this.owner, this.description, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelAuditEggValue#getDisplayName() displayName} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for displayName
   * @return A modified copy of the {@code this} object
   * @throws java.lang.NullPointerException if {@code value} is null
   */
  public final ParcelAuditEgg withDisplayName(String value) {
    if (this.displayName.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "displayName");
    return new ParcelAuditEgg(this.parcelId, this.name, newValue, this.owner, this.description, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelAuditEggValue#getOwner() owner} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for owner
   * @return A modified copy of the {@code this} object
   * @throws java.lang.NullPointerException if {@code value} is null
   */
  public final ParcelAuditEgg withOwner(String value) {
    if (this.owner.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "owner");
    return new ParcelAuditEgg(this.parcelId, this.name, this.displayName, newValue, this.description, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelAuditEggValue#getDescription() description} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for description
   * @return A modified copy of the {@code this} object
   * @throws java.lang.NullPointerException if {@code value} is null
   */
  public final ParcelAuditEgg withDescription(String value) {
    if (this.description.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "description");
    return new ParcelAuditEgg(this.parcelId, this.name, this.displayName, this.owner, newValue, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelAuditEggValue#getAction() action} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for action
   * @return A modified copy of the {@code this} object
   * @throws java.lang.NullPointerException if {@code value} is null
   */
  public final ParcelAuditEgg withAction(AuditAction value) {
    // Compared by reference, not equals. An equal action held in a different reference yields a
    // new, equal copy rather than this.
    if (this.action == value) return this;
    AuditAction newValue = Objects.requireNonNull(value, "action");
    return new ParcelAuditEgg(this.parcelId, this.name, this.displayName, this.owner, this.description, newValue, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelAuditEggValue#getActionAt() actionAt} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for actionAt
   * @return A modified copy of the {@code this} object
   */
  public final ParcelAuditEgg withActionAt(long value) {
    if (this.actionAt == value) return this;
    return new ParcelAuditEgg(this.parcelId, this.name, this.displayName, this.owner, this.description, this.action, value, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelAuditEggValue#getAuthSource() authSource} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for authSource
   * @return A modified copy of the {@code this} object
   * @throws java.lang.NullPointerException if {@code value} is null
   */
  public final ParcelAuditEgg withAuthSource(String value) {
    if (this.authSource.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "authSource");
    return new ParcelAuditEgg(this.parcelId, this.name, this.displayName, this.owner, this.description, this.action, this.actionAt, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ParcelAuditEgg} that have equally assigned values for all of their attributes.
   * @param another The object to be compared to
   * @return {@code true} if this object is the same as the other one, {@code false} otherwise
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    // The class is final, so instanceof is an exact type check and equality stays symmetric. A
    // ParcelAudit carrying the same eight values is never equal to an instance of this class.
    return another instanceof ParcelAuditEgg
        && equalTo((ParcelAuditEgg) another);
  }

  private boolean equalTo(ParcelAuditEgg another) {
    // Compares all eight attributes: strings by content, the timestamp by value and action with
    // equals.
    return this.parcelId == another.parcelId
        && this.name.equals(another.name)
        && this.displayName.equals(another.displayName)
        && this.owner.equals(another.owner)
        && this.description.equals(another.description)
        && this.action.equals(another.action)
        && this.actionAt == another.actionAt
        && this.authSource.equals(another.authSource);
  }

  /**
   * Computes a hash code from attributes: {@code parcelId}, {@code name}, {@code displayName}, {@code owner}, {@code description}, {@code action}, {@code actionAt}, {@code authSource}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Seed 31 and multiplier 17, with int overflow wrapping. Example: parcelId 1 gives 31 * 17 + 1
    // = 528, and a name of "a" (hash 97) gives 528 * 17 + 97 = 9073. A ParcelAudit with the
    // same eight values goes through one more step (h * 17 + id), so the two hashes normally
    // differ. Every attribute hashed here must also be compared in equalTo.
    int h = 31;
    h = h * 17 + this.parcelId;
    h = h * 17 + this.name.hashCode();
    h = h * 17 + this.displayName.hashCode();
    h = h * 17 + this.owner.hashCode();
    h = h * 17 + this.description.hashCode();
    h = h * 17 + this.action.hashCode();
    // Long.hashCode XORs the upper and lower 32 bits, so a change in either half of the timestamp
    // affects the hash.
    h = h * 17 + Long.hashCode(this.actionAt);
    h = h * 17 + this.authSource.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ParcelAuditEgg} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Unlike ParcelAudit, the prefix here matches the class name.
    return "ParcelAuditEgg{"
        + "parcelId=" + this.parcelId
        + ", name=" + this.name
        + ", displayName=" + this.displayName
        + ", owner=" + this.owner
        + ", description=" + this.description
        + ", action=" + this.action
        + ", actionAt=" + this.actionAt
        + ", authSource=" + this.authSource
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class ParcelAuditEggJson implements ParcelAuditEggValue {
    int parcelId;
    /**
     * Primitive attributes need a separate flag because 0 is both the default and a valid value.
     * The flag records that the property was present in the input. Reference attributes use null
     * for absence instead.
     */
    boolean parcelIdSet;
    @Nullable String name;
    @Nullable String displayName;
    @Nullable String owner;
    @Nullable String description;
    @Nullable AuditAction action;
    long actionAt;
    boolean actionAtSet;
    @Nullable String authSource;

    @JsonProperty
    public void setParcelId(int parcelId) {
      this.parcelId = parcelId;
      this.parcelIdSet = true;
    }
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
    public void setAction(AuditAction action) {
      this.action = action;
    }
    @JsonProperty
    public void setActionAt(long actionAt) {
      this.actionAt = actionAt;
      this.actionAtSet = true;
    }
    @JsonProperty
    public void setAuthSource(String authSource) {
      this.authSource = authSource;
    }

    /**
     * These accessors are not meant to be read. Calling any of them throws
     * UnsupportedOperationException.
     */
    @Override
    public int getParcelId() { throw new UnsupportedOperationException(); }
    @Override
    public String getName() { throw new UnsupportedOperationException(); }
    @Override
    public String getDisplayName() { throw new UnsupportedOperationException(); }
    @Override
    public String getOwner() { throw new UnsupportedOperationException(); }
    @Override
    public String getDescription() { throw new UnsupportedOperationException(); }
    @Override
    public AuditAction getAction() { throw new UnsupportedOperationException(); }
    @Override
    public long getActionAt() { throw new UnsupportedOperationException(); }
    @Override
    public String getAuthSource() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static ParcelAuditEgg fromJson(ParcelAuditEggJson json) {
    // Only attributes present in the JSON reach the builder. Absent ones stay unset, and build
    // throws MissingAttributesException naming them rather than using defaults.
    ParcelAuditEgg.ParcelAuditEggBuilder builder = ParcelAuditEgg.builder();
    // An explicit "parcelId": 0 counts as present, because its setter raised the flag.
    if (json.parcelIdSet) {
      builder.setParcelId(json.parcelId);
    }
    // A JSON null for a string attribute leaves the field null, the same as omitting it, so build
    // reports it as missing.
    if (json.name != null) {
      builder.setName(json.name);
    }
    if (json.displayName != null) {
      builder.setDisplayName(json.displayName);
    }
    if (json.owner != null) {
      builder.setOwner(json.owner);
    }
    if (json.description != null) {
      builder.setDescription(json.description);
    }
    if (json.action != null) {
      builder.setAction(json.action);
    }
    if (json.actionAtSet) {
      builder.setActionAt(json.actionAt);
    }
    if (json.authSource != null) {
      builder.setAuthSource(json.authSource);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ParcelAuditEggValue} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ParcelAuditEgg instance
   */
  public static ParcelAuditEgg copyOf(ParcelAuditEggValue instance) {
    // An instance of this class is returned as is, with no copy. A null argument fails this test
    // and then fails in fromView with a NullPointerException carrying "instance".
    if (instance instanceof ParcelAuditEgg) {
      return (ParcelAuditEgg) instance;
    }
    // If any accessor on the source returns null, the matching setter throws a
    // NullPointerException and nothing is built.
    return ParcelAuditEgg.builder()
        .fromView(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ParcelAuditEgg ParcelAuditEgg}.
   * <pre>
   * ParcelAuditEgg.builder()
   *    .setParcelId(int) // required {@link ParcelAuditEggValue#getParcelId() parcelId}
   *    .setName(String) // required {@link ParcelAuditEggValue#getName() name}
   *    .setDisplayName(String) // required {@link ParcelAuditEggValue#getDisplayName() displayName}
   *    .setOwner(String) // required {@link ParcelAuditEggValue#getOwner() owner}
   *    .setDescription(String) // required {@link ParcelAuditEggValue#getDescription() description}
   *    .setAction(com.hubspot.content.AuditAction) // required {@link ParcelAuditEggValue#getAction() action}
   *    .setActionAt(long) // required {@link ParcelAuditEggValue#getActionAt() actionAt}
   *    .setAuthSource(String) // required {@link ParcelAuditEggValue#getAuthSource() authSource}
   *    .build();
   * </pre>
   * @return A new ParcelAuditEgg builder
   */
  public static ParcelAuditEgg.ParcelAuditEggBuilder builder() {
    return new ParcelAuditEgg.ParcelAuditEggBuilder();
  }

  /**
   * Builds instances of type {@link ParcelAuditEgg ParcelAuditEgg}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code ParcelAuditEggBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class ParcelAuditEggBuilder {
    /**
     * Each required attribute owns one bit. initBits starts with all eight set (0xff), setters
     * clear their own bit, and build succeeds only at zero. A ninth attribute would need bit 0x100
     * and a starting mask of 0x1ff.
     */
    private static final long INIT_BIT_PARCEL_ID = 0x1L;
    private static final long INIT_BIT_NAME = 0x2L;
    private static final long INIT_BIT_DISPLAY_NAME = 0x4L;
    private static final long INIT_BIT_OWNER = 0x8L;
    private static final long INIT_BIT_DESCRIPTION = 0x10L;
    private static final long INIT_BIT_ACTION = 0x20L;
    private static final long INIT_BIT_ACTION_AT = 0x40L;
    private static final long INIT_BIT_AUTH_SOURCE = 0x80L;
    /**
     * Example: after setName and setAuthSource, initBits is 0xff & ~0x2 & ~0x80 = 0x7d, so six
     * attributes are still missing.
     */
    private long initBits = 0xffL;

    private int parcelId;
    private @Nullable String name;
    private @Nullable String displayName;
    private @Nullable String owner;
    private @Nullable String description;
    private @Nullable AuditAction action;
    private long actionAt;
    private @Nullable String authSource;

    /**
     * Private, so builders come only from ParcelAuditEgg.builder().
     */
    private ParcelAuditEggBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ParcelEggData} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelAuditEgg.ParcelAuditEggBuilder fromInfo(ParcelEggData instance) {
      // Sets the attributes of every interface the argument implements. A plain ParcelEggData
      // supplies owner, name, description and displayName and leaves the other four unset. Adding
      // fromActionDetails and fromParcelIdentity covers all eight.
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code AuditRecord} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelAuditEgg.ParcelAuditEggBuilder fromActionDetails(AuditRecord instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code ParcelAuditAttributes} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelAuditEgg.ParcelAuditEggBuilder fromParcelIdentity(ParcelAuditAttributes instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code ParcelAuditEggValue} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelAuditEgg.ParcelAuditEggBuilder fromView(ParcelAuditEggValue instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * The checks are independent, so an object implementing several interfaces contributes each
     * group, and the disjoint groups can run in any order. There is no Identifiable branch, so an
     * id on the source is ignored here.
     */
    private void from(Object object) {
      if (object instanceof ParcelEggData) {
        ParcelEggData instance = (ParcelEggData) object;
        // A null from any getter throws a NullPointerException from the setter. Attributes set
        // earlier in this call stay set.
        setOwner(instance.getOwner());
        setName(instance.getName());
        setDescription(instance.getDescription());
        setDisplayName(instance.getDisplayName());
      }
      if (object instanceof AuditRecord) {
        AuditRecord instance = (AuditRecord) object;
        setActionAt(instance.getActionAt());
        setAction(instance.getAction());
        setAuthSource(instance.getAuthSource());
      }
      if (object instanceof ParcelAuditAttributes) {
        ParcelAuditAttributes instance = (ParcelAuditAttributes) object;
        setParcelId(instance.getParcelId());
      }
    }

    /**
     * Initializes the value for the {@link ParcelAuditEggValue#getParcelId() parcelId} attribute.
     * @param parcelId The value for parcelId 
     * @return {@code this} builder for use in a chained invocation
     * @see ParcelAuditEggValue#getParcelId() parcelId
     */
    public final ParcelAuditEgg.ParcelAuditEggBuilder setParcelId(int parcelId) {
      // Setting an attribute again replaces its value; its bit stays cleared.
      this.parcelId = parcelId;
      initBits &= ~INIT_BIT_PARCEL_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelAuditEggValue#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     * @see ParcelAuditEggValue#getName() name
     */
    public final ParcelAuditEgg.ParcelAuditEggBuilder setName(String name) {
      // requireNonNull runs before the assignment and before the bit is cleared. A null argument
      // leaves both the previous value and the missing state unchanged.
      this.name = Objects.requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelAuditEggValue#getDisplayName() displayName} attribute.
     * @param displayName The value for displayName 
     * @return {@code this} builder for use in a chained invocation
     * @see ParcelAuditEggValue#getDisplayName() displayName
     */
    public final ParcelAuditEgg.ParcelAuditEggBuilder setDisplayName(String displayName) {
      this.displayName = Objects.requireNonNull(displayName, "displayName");
      initBits &= ~INIT_BIT_DISPLAY_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelAuditEggValue#getOwner() owner} attribute.
     * @param owner The value for owner 
     * @return {@code this} builder for use in a chained invocation
     * @see ParcelAuditEggValue#getOwner() owner
     */
    public final ParcelAuditEgg.ParcelAuditEggBuilder setOwner(String owner) {
      this.owner = Objects.requireNonNull(owner, "owner");
      initBits &= ~INIT_BIT_OWNER;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelAuditEggValue#getDescription() description} attribute.
     * @param description The value for description 
     * @return {@code this} builder for use in a chained invocation
     * @see ParcelAuditEggValue#getDescription() description
     */
    public final ParcelAuditEgg.ParcelAuditEggBuilder setDescription(String description) {
      this.description = Objects.requireNonNull(description, "description");
      initBits &= ~INIT_BIT_DESCRIPTION;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelAuditEggValue#getAction() action} attribute.
     * @param action The value for action 
     * @return {@code this} builder for use in a chained invocation
     * @see ParcelAuditEggValue#getAction() action
     */
    public final ParcelAuditEgg.ParcelAuditEggBuilder setAction(AuditAction action) {
      this.action = Objects.requireNonNull(action, "action");
      initBits &= ~INIT_BIT_ACTION;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelAuditEggValue#getActionAt() actionAt} attribute.
     * @param actionAt The value for actionAt 
     * @return {@code this} builder for use in a chained invocation
     * @see ParcelAuditEggValue#getActionAt() actionAt
     */
    public final ParcelAuditEgg.ParcelAuditEggBuilder setActionAt(long actionAt) {
      this.actionAt = actionAt;
      initBits &= ~INIT_BIT_ACTION_AT;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelAuditEggValue#getAuthSource() authSource} attribute.
     * @param authSource The value for authSource 
     * @return {@code this} builder for use in a chained invocation
     * @see ParcelAuditEggValue#getAuthSource() authSource
     */
    public final ParcelAuditEgg.ParcelAuditEggBuilder setAuthSource(String authSource) {
      this.authSource = Objects.requireNonNull(authSource, "authSource");
      initBits &= ~INIT_BIT_AUTH_SOURCE;
      return this;
    }

    /**
     * Builds a new {@link ParcelAuditEgg ParcelAuditEgg}.
     * @return An immutable instance of ParcelAuditEgg
     * @throws MissingAttributesException if any required attributes are missing
     */
    public ParcelAuditEgg build() throws MissingAttributesException {
      // Checking first keeps the null defaults of unset fields out of the constructor. The builder
      // keeps its values afterwards, so building again yields an equal instance.
      checkRequiredAttributes();
      return new ParcelAuditEgg(parcelId, name, displayName, owner, description, action, actionAt, authSource);
    }

    /**
     * These isSet helpers are used only to name the missing attributes in the exception message.
     */
    private boolean isParcelIdSet() {
      return (initBits & INIT_BIT_PARCEL_ID) == 0;
    }

    private boolean isNameSet() {
      return (initBits & INIT_BIT_NAME) == 0;
    }

    private boolean isDisplayNameSet() {
      return (initBits & INIT_BIT_DISPLAY_NAME) == 0;
    }

    private boolean isOwnerSet() {
      return (initBits & INIT_BIT_OWNER) == 0;
    }

    private boolean isDescriptionSet() {
      return (initBits & INIT_BIT_DESCRIPTION) == 0;
    }

    private boolean isActionSet() {
      return (initBits & INIT_BIT_ACTION) == 0;
    }

    private boolean isActionAtSet() {
      return (initBits & INIT_BIT_ACTION_AT) == 0;
    }

    private boolean isAuthSourceSet() {
      return (initBits & INIT_BIT_AUTH_SOURCE) == 0;
    }

    private void checkRequiredAttributes() throws MissingAttributesException {
      // Any remaining bit fails the build, whichever attribute it belongs to.
      if (initBits != 0) {
        throw new MissingAttributesException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      // Names are listed in declaration order, e.g. "... not set [parcelId, actionAt]" when only
      // those two are missing.
      List<String> attributes = new ArrayList<>();
      if (!isParcelIdSet()) attributes.add("parcelId");
      if (!isNameSet()) attributes.add("name");
      if (!isDisplayNameSet()) attributes.add("displayName");
      if (!isOwnerSet()) attributes.add("owner");
      if (!isDescriptionSet()) attributes.add("description");
      if (!isActionSet()) attributes.add("action");
      if (!isActionAtSet()) attributes.add("actionAt");
      if (!isAuthSourceSet()) attributes.add("authSource");
      return "Cannot build ParcelAuditEgg, some of required attributes are not set " + attributes;
    }
  }
}
