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
 * Immutable audit entry for one version of a parcel: its metadata together with
 * the audited action, its timestamp and auth source, plus the entry's own id.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ParcelAudit implements ParcelAuditValue {
  /**
   * Every reference field is non-null once an instance exists. Instances come only from the
   * builder, which rejects null in each setter and refuses to build until all nine attributes are
   * set, and from the with-methods, which check the new value or reuse existing fields. equals,
   * hashCode and the with-methods dereference these fields without null checks and depend on that
   * rule.
   */
  private final int parcelId;
  private final String name;
  private final String displayName;
  private final String owner;
  private final String description;
  private final AuditAction action;
  private final long actionAt;
  private final String authSource;
  private final int id;

  /**
   * Private and unchecked, so any new caller must pass non-null references itself. The argument
   * order is parcelId, name, displayName, owner, description, action, actionAt, authSource, id;
   * swapping two of the String arguments still compiles, so keep every call in this order.
   */
  private ParcelAudit(
      int parcelId,
      String name,
      String displayName,
      String owner,
      String description,
      AuditAction action,
      long actionAt,
      String authSource,
      int id) {
    this.parcelId = parcelId;
    this.name = name;
    this.displayName = displayName;
    this.owner = owner;
    this.description = description;
    this.action = action;
    this.actionAt = actionAt;
    this.authSource = authSource;
    this.id = id;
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
   * @return The value of the {@code id} attribute
   */
  @Override
  @JsonProperty
  public int getId() {
    return id;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelAuditValue#getParcelId() parcelId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for parcelId
   * @return A modified copy of the {@code this} object
   */
  public final ParcelAudit withParcelId(int value) {
    // When the value is unchanged the same instance comes back, so callers must not expect a
    // with-method to return a distinct object.
    if (this.parcelId == value) return this;
    return new ParcelAudit(value, this.name, this.displayName, this.owner, this.description, this.action, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelAuditValue#getName() name} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   * @throws java.lang.NullPointerException if {@code value} is null
   */
  public final ParcelAudit withName(String value) {
    // The equality test runs before the null check. For a non-null name, equals(null) is false, so
    // a null value still falls through and fails in requireNonNull with the message "name".
    if (this.name.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "name");
    return new ParcelAudit(this.parcelId, newValue, this.displayName, this.owner, this.description, this.action, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelAuditValue#getDisplayName() displayName} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for displayName
   * @return A modified copy of the {@code this} object
   * @throws java.lang.NullPointerException if {@code value} is null
   */
  public final ParcelAudit withDisplayName(String value) {
    if (this.displayName.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "displayName");
    return new ParcelAudit(this.parcelId, this.name, newValue, this.owner, this.description, this.action, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelAuditValue#getOwner() owner} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for owner
   * @return A modified copy of the {@code this} object
   * @throws java.lang.NullPointerException if {@code value} is null
   */
  public final ParcelAudit withOwner(String value) {
    if (this.owner.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "owner");
    return new ParcelAudit(this.parcelId, this.name, this.displayName, newValue, this.description, this.action, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelAuditValue#getDescription() description} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for description
   * @return A modified copy of the {@code this} object
   * @throws java.lang.NullPointerException if {@code value} is null
   */
  public final ParcelAudit withDescription(String value) {
    if (this.description.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "description");
    return new ParcelAudit(this.parcelId, this.name, this.displayName, this.owner, newValue, this.action, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelAuditValue#getAction() action} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for action
   * @return A modified copy of the {@code this} object
   * @throws java.lang.NullPointerException if {@code value} is null
   */
  public final ParcelAudit withAction(AuditAction value) {
    // Compared by reference, not equals. A value equal to the current action but held in a
    // different reference yields a new, equal copy instead of this.
    if (this.action == value) return this;
    AuditAction newValue = Objects.requireNonNull(value, "action");
    return new ParcelAudit(this.parcelId, this.name, this.displayName, this.owner, this.description, newValue, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelAuditValue#getActionAt() actionAt} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for actionAt
   * @return A modified copy of the {@code this} object
   */
  public final ParcelAudit withActionAt(long value) {
    if (this.actionAt == value) return this;
    return new ParcelAudit(this.parcelId, this.name, this.displayName, this.owner, this.description, this.action, value, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelAuditValue#getAuthSource() authSource} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for authSource
   * @return A modified copy of the {@code this} object
   * @throws java.lang.NullPointerException if {@code value} is null
   */
  public final ParcelAudit withAuthSource(String value) {
    if (this.authSource.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "authSource");
    return new ParcelAudit(this.parcelId, this.name, this.displayName, this.owner, this.description, this.action, this.actionAt, newValue, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelAuditValue#getId() id} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final ParcelAudit withId(int value) {
    // id takes part in equals and hashCode, so changing it gives an instance unequal to the
    // original even when all parcel data and action details match.
    if (this.id == value) return this;
    return new ParcelAudit(this.parcelId, this.name, this.displayName, this.owner, this.description, this.action, this.actionAt, this.authSource, value);
  }

  /**
   * This instance is equal to all instances of {@code ParcelAudit} that have equally assigned values for all of their attributes.
   * @param another The object to be compared to
   * @return {@code true} if this object is the same as the other one, {@code false} otherwise
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    // The class is final, so instanceof is an exact type check and equality stays symmetric. Other
    // ParcelAuditValue implementations, including the JSON binding type, are never equal
    // to an instance of this class, even with the same values.
    return another instanceof ParcelAudit
        && equalTo((ParcelAudit) another);
  }

  private boolean equalTo(ParcelAudit another) {
    // Compares all nine attributes, including the entry's own id, so two entries with identical
    // parcel data and action but different ids are unequal. Strings are compared by content and
    // the long timestamp by value.
    return this.parcelId == another.parcelId
        && this.name.equals(another.name)
        && this.displayName.equals(another.displayName)
        && this.owner.equals(another.owner)
        && this.description.equals(another.description)
        && this.action.equals(another.action)
        && this.actionAt == another.actionAt
        && this.authSource.equals(another.authSource)
        && this.id == another.id;
  }

  /**
   * Computes a hash code from attributes: {@code parcelId}, {@code name}, {@code displayName}, {@code owner}, {@code description}, {@code action}, {@code actionAt}, {@code authSource}, {@code id}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Seed 31 and multiplier 17, with int overflow wrapping silently. Example: parcelId 1 gives 31
    // * 17 + 1 = 528, and a name of "a" (hash 97) then gives 528 * 17 + 97 = 9073. Every attribute
    // hashed here must also be compared in equalTo; otherwise equal instances could get different
    // hashes.
    int h = 31;
    h = h * 17 + this.parcelId;
    h = h * 17 + this.name.hashCode();
    h = h * 17 + this.displayName.hashCode();
    h = h * 17 + this.owner.hashCode();
    h = h * 17 + this.description.hashCode();
    h = h * 17 + this.action.hashCode();
    // Long.hashCode XORs the upper and lower 32 bits, so timestamps that differ only in the high
    // half still change the hash.
    h = h * 17 + Long.hashCode(this.actionAt);
    h = h * 17 + this.authSource.hashCode();
    h = h * 17 + this.id;
    return h;
  }

  /**
   * Prints the immutable value {@code ParcelAudit} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // The prefix is the fixed literal "ParcelAudit", not the class name. Renaming the class does
    // not change this output; only editing the string does.
    return "ParcelAudit{"
        + "parcelId=" + this.parcelId
        + ", name=" + this.name
        + ", displayName=" + this.displayName
        + ", owner=" + this.owner
        + ", description=" + this.description
        + ", action=" + this.action
        + ", actionAt=" + this.actionAt
        + ", authSource=" + this.authSource
        + ", id=" + this.id
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class ParcelAuditJson implements ParcelAuditValue {
    int parcelId;
    /**
     * Primitive attributes carry a separate flag because 0 is both the default and a legitimate
     * value. The flag is what tells fromJson that the property appeared in the input. Reference
     * attributes use null for absence instead.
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
    int id;
    boolean idSet;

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
    @JsonProperty
    public void setId(int id) {
      this.id = id;
      this.idSet = true;
    }

    /**
     * These accessors are not meant to be read. Calling any of them throws
     * UnsupportedOperationException, so no code should treat this type as a real value.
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
    @Override
    public int getId() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static ParcelAudit fromJson(ParcelAuditJson json) {
    // Only attributes present in the JSON are passed on. Anything absent stays unset in the
    // builder, so build throws MissingAttributesException naming it instead of producing an
    // instance with default values.
    ParcelAuditBuilder builder = ParcelAudit.builder();
    // An explicit "parcelId": 0 counts as present, because its setter raised the flag.
    if (json.parcelIdSet) {
      builder.setParcelId(json.parcelId);
    }
    // A JSON null for a string attribute leaves the field null, exactly as if the property were
    // missing. build then reports it as a missing attribute.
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
    if (json.idSet) {
      builder.setId(json.id);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ParcelAuditValue} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ParcelAudit instance
   */
  public static ParcelAudit copyOf(ParcelAuditValue instance) {
    // An instance of this class is returned as is, with no copy. A null argument fails this test
    // and then fails in fromView with a NullPointerException carrying "instance".
    if (instance instanceof ParcelAudit) {
      return (ParcelAudit) instance;
    }
    // If any accessor on the source returns null, the matching setter throws a
    // NullPointerException and no instance is built.
    return ParcelAudit.builder()
        .fromView(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ParcelAudit ParcelAudit}.
   * <pre>
   * ParcelAudit.builder()
   *    .setParcelId(int) // required {@link ParcelAuditValue#getParcelId() parcelId}
   *    .setName(String) // required {@link ParcelAuditValue#getName() name}
   *    .setDisplayName(String) // required {@link ParcelAuditValue#getDisplayName() displayName}
   *    .setOwner(String) // required {@link ParcelAuditValue#getOwner() owner}
   *    .setDescription(String) // required {@link ParcelAuditValue#getDescription() description}
   *    .setAction(com.hubspot.content.AuditAction) // required {@link ParcelAuditValue#getAction() action}
   *    .setActionAt(long) // required {@link ParcelAuditValue#getActionAt() actionAt}
   *    .setAuthSource(String) // required {@link ParcelAuditValue#getAuthSource() authSource}
   *    .setId(int) // required {@link ParcelAuditValue#getId() id}
   *    .build();
   * </pre>
   * @return A new ParcelAudit builder
   */
  public static ParcelAudit.ParcelAuditBuilder builder() {
    return new ParcelAudit.ParcelAuditBuilder();
  }

  /**
   * Builds instances of type {@link ParcelAudit ParcelAudit}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code ParcelAuditBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class ParcelAuditBuilder {
    /**
     * Each required attribute owns one bit. initBits starts with all nine set (0x1ff, nine low
     * bits), each setter clears its own bit, and build succeeds only at zero. A tenth attribute
     * would need bit 0x200 and a starting mask of 0x3ff.
     */
    private static final long INIT_BIT_PARCEL_ID = 0x1L;
    private static final long INIT_BIT_NAME = 0x2L;
    private static final long INIT_BIT_DISPLAY_NAME = 0x4L;
    private static final long INIT_BIT_OWNER = 0x8L;
    private static final long INIT_BIT_DESCRIPTION = 0x10L;
    private static final long INIT_BIT_ACTION = 0x20L;
    private static final long INIT_BIT_ACTION_AT = 0x40L;
    private static final long INIT_BIT_AUTH_SOURCE = 0x80L;
    private static final long INIT_BIT_ID = 0x100L;
    /**
     * Example: after setName and setId, initBits is 0x1ff & ~0x2 & ~0x100 = 0xfd, so the remaining
     * seven attributes are still reported missing.
     */
    private long initBits = 0x1ffL;

    private int parcelId;
    private @Nullable String name;
    private @Nullable String displayName;
    private @Nullable String owner;
    private @Nullable String description;
    private @Nullable AuditAction action;
    private long actionAt;
    private @Nullable String authSource;
    private int id;

    /**
     * Private, so builders come only from ParcelAudit.builder().
     */
    private ParcelAuditBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ParcelEggData} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelAudit.ParcelAuditBuilder fromInfo(ParcelEggData instance) {
      // Sets the attributes of every interface the argument implements, not just ParcelEggData's
      // four. A plain ParcelEggData leaves the other five unset. Using fromInfo,
      // fromActionDetails, fromParcelIdentity and fromIdentified together covers all nine.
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
    public final ParcelAudit.ParcelAuditBuilder fromActionDetails(AuditRecord instance) {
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
    public final ParcelAudit.ParcelAuditBuilder fromParcelIdentity(ParcelAuditAttributes instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code Identifiable} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelAudit.ParcelAuditBuilder fromIdentified(Identifiable instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code ParcelAuditValue} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelAudit.ParcelAuditBuilder fromView(ParcelAuditValue instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * The checks are independent rather than else-if, so an object implementing several of these
     * interfaces contributes every group it implements. The groups are disjoint, so their order
     * does not matter. Values set by an earlier call are overwritten.
     */
    private void from(Object object) {
      if (object instanceof ParcelEggData) {
        ParcelEggData instance = (ParcelEggData) object;
        // A null from any getter throws a NullPointerException from the setter. Attributes already
        // set earlier in this call stay set.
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
      if (object instanceof Identifiable) {
        Identifiable instance = (Identifiable) object;
        setId(instance.getId());
      }
    }

    /**
     * Initializes the value for the {@link ParcelAuditValue#getParcelId() parcelId} attribute.
     * @param parcelId The value for parcelId 
     * @return {@code this} builder for use in a chained invocation
     * @see ParcelAuditValue#getParcelId() parcelId
     */
    public final ParcelAudit.ParcelAuditBuilder setParcelId(int parcelId) {
      // Setting an attribute again replaces its value; its bit simply stays cleared.
      this.parcelId = parcelId;
      initBits &= ~INIT_BIT_PARCEL_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelAuditValue#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     * @see ParcelAuditValue#getName() name
     */
    public final ParcelAudit.ParcelAuditBuilder setName(String name) {
      // requireNonNull runs before the assignment and before the bit is cleared. A null argument
      // therefore leaves both the previous value and the missing state unchanged.
      this.name = Objects.requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelAuditValue#getDisplayName() displayName} attribute.
     * @param displayName The value for displayName 
     * @return {@code this} builder for use in a chained invocation
     * @see ParcelAuditValue#getDisplayName() displayName
     */
    public final ParcelAudit.ParcelAuditBuilder setDisplayName(String displayName) {
      this.displayName = Objects.requireNonNull(displayName, "displayName");
      initBits &= ~INIT_BIT_DISPLAY_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelAuditValue#getOwner() owner} attribute.
     * @param owner The value for owner 
     * @return {@code this} builder for use in a chained invocation
     * @see ParcelAuditValue#getOwner() owner
     */
    public final ParcelAudit.ParcelAuditBuilder setOwner(String owner) {
      this.owner = Objects.requireNonNull(owner, "owner");
      initBits &= ~INIT_BIT_OWNER;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelAuditValue#getDescription() description} attribute.
     * @param description The value for description 
     * @return {@code this} builder for use in a chained invocation
     * @see ParcelAuditValue#getDescription() description
     */
    public final ParcelAudit.ParcelAuditBuilder setDescription(String description) {
      this.description = Objects.requireNonNull(description, "description");
      initBits &= ~INIT_BIT_DESCRIPTION;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelAuditValue#getAction() action} attribute.
     * @param action The value for action 
     * @return {@code this} builder for use in a chained invocation
     * @see ParcelAuditValue#getAction() action
     */
    public final ParcelAudit.ParcelAuditBuilder setAction(AuditAction action) {
      this.action = Objects.requireNonNull(action, "action");
      initBits &= ~INIT_BIT_ACTION;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelAuditValue#getActionAt() actionAt} attribute.
     * @param actionAt The value for actionAt 
     * @return {@code this} builder for use in a chained invocation
     * @see ParcelAuditValue#getActionAt() actionAt
     */
    public final ParcelAudit.ParcelAuditBuilder setActionAt(long actionAt) {
      this.actionAt = actionAt;
      initBits &= ~INIT_BIT_ACTION_AT;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelAuditValue#getAuthSource() authSource} attribute.
     * @param authSource The value for authSource 
     * @return {@code this} builder for use in a chained invocation
     * @see ParcelAuditValue#getAuthSource() authSource
     */
    public final ParcelAudit.ParcelAuditBuilder setAuthSource(String authSource) {
      this.authSource = Objects.requireNonNull(authSource, "authSource");
      initBits &= ~INIT_BIT_AUTH_SOURCE;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelAuditValue#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     * @see ParcelAuditValue#getId() id
     */
    public final ParcelAudit.ParcelAuditBuilder setId(int id) {
      this.id = id;
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Builds a new {@link ParcelAudit ParcelAudit}.
     * @return An immutable instance of ParcelAudit
     * @throws MissingAttributesException if any required attributes are missing
     */
    public ParcelAudit build() throws MissingAttributesException {
      // Checking first guarantees the constructor never receives the null defaults of unset
      // fields. The builder keeps its values afterwards, so calling build again produces an equal
      // instance.
      checkRequiredAttributes();
      return new ParcelAudit(parcelId, name, displayName, owner, description, action, actionAt, authSource, id);
    }

    /**
     * These isSet helpers serve only to name the missing attributes in the exception message;
     * build itself checks initBits directly.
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

    private boolean isIdSet() {
      return (initBits & INIT_BIT_ID) == 0;
    }

    private void checkRequiredAttributes() throws MissingAttributesException {
      // Any remaining bit fails the build, whichever attribute it belongs to.
      if (initBits != 0) {
        throw new MissingAttributesException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      // Names are listed in declaration order, e.g. "... not set [name, id]" when only those two
      // are missing. The message says ParcelAudit regardless of the class name.
      List<String> attributes = new ArrayList<>();
      if (!isParcelIdSet()) attributes.add("parcelId");
      if (!isNameSet()) attributes.add("name");
      if (!isDisplayNameSet()) attributes.add("displayName");
      if (!isOwnerSet()) attributes.add("owner");
      if (!isDescriptionSet()) attributes.add("description");
      if (!isActionSet()) attributes.add("action");
      if (!isActionAtSet()) attributes.add("actionAt");
      if (!isAuthSourceSet()) attributes.add("authSource");
      if (!isIdSet()) attributes.add("id");
      return "Cannot build ParcelAudit, some of required attributes are not set " + attributes;
    }
  }
}
