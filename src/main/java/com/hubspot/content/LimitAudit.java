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

@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class LimitAudit implements LimitAuditValue {
  /**
   * Only usageFetchUri may be null, and null means absent. The builder and every with-method
   * reject null for the other reference fields.
   */
  private final int limitId;
  private final String name;
  private final String owner;
  private final String description;
  private final @Nullable String usageFetchUri;
  private final AuditAction action;
  private final long actionAt;
  private final String authSource;
  private final int id;

  /**
   * No checks happen here. Every path that creates an instance passes it through validate.
   */
  private LimitAudit(
      int limitId,
      String name,
      String owner,
      String description,
      @Nullable String usageFetchUri,
      AuditAction action,
      long actionAt,
      String authSource,
      int id) {
    this.limitId = limitId;
    this.name = name;
    this.owner = owner;
    this.description = description;
    this.usageFetchUri = usageFetchUri;
    this.action = action;
    this.actionAt = actionAt;
    this.authSource = authSource;
    this.id = id;
  }

  /**
   * @return The ID of the limit this set of attributes is for
   */
  @JsonProperty
  @Override
  public int getLimitId() {
    return limitId;
  }

  /**
   * @return The name of the limit
   */
  @JsonProperty
  @Override
  public String getName() {
    return name;
  }

  /**
   * @return The owner of this limit
   */
  @JsonProperty
  @Override
  public String getOwner() {
    return owner;
  }

  /**
   * @return A description of this limit
   */
  @JsonProperty
  @Override
  public String getDescription() {
    return description;
  }

  /**
   * @return URI to fetch the current usage of this limit
   */
  @JsonProperty
  @Override
  public Optional<String> getUsageFetchUri() {
    // A null field gives Optional.empty(), never null.
    return Optional.ofNullable(usageFetchUri);
  }

  /**
   * @return the action that was taken
   */
  @JsonProperty
  @Override
  public AuditAction getAction() {
    return action;
  }

  /**
   * @return when the action was taken
   */
  @JsonProperty
  @Override
  public long getActionAt() {
    return actionAt;
  }

  /**
   * @return who took this action
   */
  @JsonProperty
  @Override
  public String getAuthSource() {
    return authSource;
  }

  /**
   * @return ID of this audit record
   */
  @JsonProperty
  @Override
  public int getId() {
    return id;
  }

  /**
   * Copy the current immutable object by setting a new value for the {@link LimitAuditValue#getLimitId() limitId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for limitId
   * @return A modified copy of the {@code this} object
   */
  public final LimitAudit withLimitId(int value) {
    // Returning this when the value is unchanged also skips validate. Only new copies are checked.
    if (this.limitId == value) return this;
    return validate(new LimitAudit(value, this.name, this.owner, this.description, this.usageFetchUri, this.action, this.actionAt, this.authSource, this.id));
  }

  /**
   * Copy the current immutable object by setting a new value for the {@link LimitAuditValue#getName() name} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final LimitAudit withName(String value) {
    // The equality test runs before the null check. name.equals(null) is false, so a null argument
    // still reaches requireNonNull and throws NullPointerException with message "name".
    if (this.name.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "name");
    return validate(new LimitAudit(this.limitId, newValue, this.owner, this.description, this.usageFetchUri, this.action, this.actionAt, this.authSource, this.id));
  }

  /**
   * Copy the current immutable object by setting a new value for the {@link LimitAuditValue#getOwner() owner} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for owner
   * @return A modified copy of the {@code this} object
   */
  public final LimitAudit withOwner(String value) {
    // A null argument fails equals and then throws NullPointerException with message "owner".
    if (this.owner.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "owner");
    return validate(new LimitAudit(this.limitId, this.name, newValue, this.description, this.usageFetchUri, this.action, this.actionAt, this.authSource, this.id));
  }

  /**
   * Copy the current immutable object by setting a new value for the {@link LimitAuditValue#getDescription() description} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for description
   * @return A modified copy of the {@code this} object
   */
  public final LimitAudit withDescription(String value) {
    // A null argument fails equals and then throws NullPointerException with message
    // "description".
    if (this.description.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "description");
    return validate(new LimitAudit(this.limitId, this.name, this.owner, newValue, this.usageFetchUri, this.action, this.actionAt, this.authSource, this.id));
  }

  /**
   * Copy the current immutable object by setting a new value for the optional {@link LimitAuditValue#getUsageFetchUri() usageFetchUri} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * The {@code null} value is interpreted as an absent optional value.
   * @param value The value for usageFetchUri
   * @return A modified copy of {@code this} object
   */
  public final LimitAudit withUsageFetchUri(@Nullable String value) {
    // A null argument means absent. Passing null when no URI is held returns this.
    @Nullable String newValue = value;
    if (Objects.equals(this.usageFetchUri, newValue)) return this;
    return validate(new LimitAudit(this.limitId, this.name, this.owner, this.description, newValue, this.action, this.actionAt, this.authSource, this.id));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link LimitAuditValue#getUsageFetchUri() usageFetchUri} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional An {@link java.util.Optional} value for usageFetchUri
   * @return A modified copy of {@code this} object
   */
  public final LimitAudit withUsageFetchUri(Optional<String> optional) {
    // An empty Optional maps to null, that is, absent. A null Optional argument throws
    // NullPointerException at isPresent.
    @Nullable String value = optional.isPresent() ? optional.get() : null;
    if (Objects.equals(this.usageFetchUri, value)) return this;
    return validate(new LimitAudit(this.limitId, this.name, this.owner, this.description, value, this.action, this.actionAt, this.authSource, this.id));
  }

  /**
   * Copy the current immutable object by setting a new value for the {@link LimitAuditValue#getAction() action} attribute.
   * A shallow reference equality check is used on enum value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for action
   * @return A modified copy of the {@code this} object
   */
  public final LimitAudit withAction(AuditAction value) {
    // Enum values compare by identity. A null argument is never identical to the stored non-null
    // action, so it reaches requireNonNull and throws.
    if (this.action == value) return this;
    AuditAction newValue = Objects.requireNonNull(value, "action");
    return validate(new LimitAudit(this.limitId, this.name, this.owner, this.description, this.usageFetchUri, newValue, this.actionAt, this.authSource, this.id));
  }

  /**
   * Copy the current immutable object by setting a new value for the {@link LimitAuditValue#getActionAt() actionAt} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for actionAt
   * @return A modified copy of the {@code this} object
   */
  public final LimitAudit withActionAt(long value) {
    if (this.actionAt == value) return this;
    return validate(new LimitAudit(this.limitId, this.name, this.owner, this.description, this.usageFetchUri, this.action, value, this.authSource, this.id));
  }

  /**
   * Copy the current immutable object by setting a new value for the {@link LimitAuditValue#getAuthSource() authSource} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for authSource
   * @return A modified copy of the {@code this} object
   */
  public final LimitAudit withAuthSource(String value) {
    // A null argument fails equals and then throws NullPointerException with message "authSource".
    if (this.authSource.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "authSource");
    return validate(new LimitAudit(this.limitId, this.name, this.owner, this.description, this.usageFetchUri, this.action, this.actionAt, newValue, this.id));
  }

  /**
   * Copy the current immutable object by setting a new value for the {@link LimitAuditValue#getId() id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final LimitAudit withId(int value) {
    if (this.id == value) return this;
    return validate(new LimitAudit(this.limitId, this.name, this.owner, this.description, this.usageFetchUri, this.action, this.actionAt, this.authSource, value));
  }

  /**
   * This instance is equal to all instances of {@code LimitAudit} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof LimitAudit
        && equalTo((LimitAudit) another);
  }

  private boolean equalTo(LimitAudit another) {
    // Every attribute takes part, including id and actionAt. Two audits that differ only in id are
    // not equal.
    return limitId == another.limitId
        && name.equals(another.name)
        && owner.equals(another.owner)
        && description.equals(another.description)
        && Objects.equals(usageFetchUri, another.usageFetchUri)
        && action.equals(another.action)
        && actionAt == another.actionAt
        && authSource.equals(another.authSource)
        && id == another.id;
  }

  /**
   * Computes a hash code from attributes: {@code limitId}, {@code name}, {@code owner}, {@code description}, {@code usageFetchUri}, {@code action}, {@code actionAt}, {@code authSource}, {@code id}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step multiplies by 17 and adds, and int overflow wraps silently. For example, limitId =
    // 1 makes h = 31*17 + 1 = 528 after this line.
    int h = 31;
    h = h * 17 + limitId;
    h = h * 17 + name.hashCode();
    h = h * 17 + owner.hashCode();
    h = h * 17 + description.hashCode();
    h = h * 17 + Objects.hashCode(usageFetchUri);
    h = h * 17 + action.hashCode();
    // Long.hashCode folds the high 32 bits into the low ones, so actionAt = 5 contributes 5.
    h = h * 17 + Long.hashCode(actionAt);
    h = h * 17 + authSource.hashCode();
    h = h * 17 + id;
    return h;
  }

  /**
   * Prints the immutable value {@code LimitAudit} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("LimitAudit{");
    builder.append("limitId=").append(limitId);
    builder.append(", ");
    builder.append("name=").append(name);
    builder.append(", ");
    builder.append("owner=").append(owner);
    builder.append(", ");
    builder.append("description=").append(description);
    // An absent URI is left out entirely rather than printed as null.
    if (usageFetchUri != null) {
      builder.append(", ");
      builder.append("usageFetchUri=").append(usageFetchUri);
    }
    builder.append(", ");
    builder.append("action=").append(action);
    builder.append(", ");
    builder.append("actionAt=").append(actionAt);
    builder.append(", ");
    builder.append("authSource=").append(authSource);
    builder.append(", ");
    builder.append("id=").append(id);
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonLimitAudit implements LimitAuditValue {
    /**
     * The primitive fields default to 0, which cannot be told apart from an explicit 0. The IsSet
     * flags record whether Jackson called the setter.
     */
    int limitId;
    boolean limitIdIsSet;
    @Nullable String name;
    @Nullable String owner;
    @Nullable String description;
    /**
     * Defaults to empty, so a missing property leaves the URI absent. fromJson still checks for
     * null here.
     */
    Optional<String> usageFetchUri = Optional.empty();
    @Nullable AuditAction action;
    long actionAt;
    boolean actionAtIsSet;
    @Nullable String authSource;
    int id;
    boolean idIsSet;
    @JsonProperty
    public void setLimitId(int limitId) {
      this.limitId = limitId;
      this.limitIdIsSet = true;
    }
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
    public void setUsageFetchUri(Optional<String> usageFetchUri) {
      this.usageFetchUri = usageFetchUri;
    }
    @JsonProperty
    public void setAction(AuditAction action) {
      this.action = action;
    }
    @JsonProperty
    public void setActionAt(long actionAt) {
      this.actionAt = actionAt;
      this.actionAtIsSet = true;
    }
    @JsonProperty
    public void setAuthSource(String authSource) {
      this.authSource = authSource;
    }
    @JsonProperty
    public void setId(int id) {
      this.id = id;
      this.idIsSet = true;
    }
    /**
     * These getters throw UnsupportedOperationException. fromJson reads the fields directly, so
     * this holder must not be passed to copyOf or LimitAuditBuilder.from.
     */
    @Override
    public int getLimitId() { throw new UnsupportedOperationException(); }
    @Override
    public String getName() { throw new UnsupportedOperationException(); }
    @Override
    public String getOwner() { throw new UnsupportedOperationException(); }
    @Override
    public String getDescription() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getUsageFetchUri() { throw new UnsupportedOperationException(); }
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
  static LimitAudit fromJson(JsonLimitAudit json) {
    // Only fields present in the JSON are copied. A missing required one makes build() throw
    // MissingAttributesException. For example, JSON without "id" ends its message with "[id]".
    LimitAuditBuilder builder = LimitAudit.builder();
    if (json.limitIdIsSet) {
      builder.setLimitId(json.limitId);
    }
    if (json.name != null) {
      builder.setName(json.name);
    }
    if (json.owner != null) {
      builder.setOwner(json.owner);
    }
    if (json.description != null) {
      builder.setDescription(json.description);
    }
    if (json.usageFetchUri != null) {
      builder.setUsageFetchUri(json.usageFetchUri);
    }
    if (json.action != null) {
      builder.setAction(json.action);
    }
    if (json.actionAtIsSet) {
      builder.setActionAt(json.actionAt);
    }
    if (json.authSource != null) {
      builder.setAuthSource(json.authSource);
    }
    if (json.idIsSet) {
      builder.setId(json.id);
    }
    return builder.build();
  }

  /**
   * Runs check() on each new instance and returns that same instance. build() and every
   * with-method that makes a copy go through here.
   */
  private static LimitAudit validate(LimitAudit instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link LimitAuditValue} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable LimitAudit instance
   */
  public static LimitAudit copyOf(LimitAuditValue instance) {
    // Returns the same instance without copying. Any other implementation is read through its
    // getters and must supply every required attribute, or build() throws.
    if (instance instanceof LimitAudit) {
      return (LimitAudit) instance;
    }
    return LimitAudit.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link LimitAudit LimitAudit }.
   * <pre>
   * LimitAudit.builder()
   *    .setLimitId(int) // required {@link LimitAuditValue#getLimitId() limitId}
   *    .setName(String) // required {@link LimitAuditValue#getName() name}
   *    .setOwner(String) // required {@link LimitAuditValue#getOwner() owner}
   *    .setDescription(String) // required {@link LimitAuditValue#getDescription() description}
   *    .setUsageFetchUri(String) // optional {@link LimitAuditValue#getUsageFetchUri() usageFetchUri}
   *    .setAction(com.hubspot.content.AuditAction) // required {@link LimitAuditValue#getAction() action}
   *    .setActionAt(long) // required {@link LimitAuditValue#getActionAt() actionAt}
   *    .setAuthSource(String) // required {@link LimitAuditValue#getAuthSource() authSource}
   *    .setId(int) // required {@link LimitAuditValue#getId() id}
   *    .build();
   * </pre>
   * @return A new LimitAudit builder
   */
  public static LimitAuditBuilder builder() {
    return new LimitAuditBuilder();
  }

  /**
   * Builds instances of type {@link LimitAudit LimitAudit }.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code LimitAuditBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class LimitAuditBuilder {
    /**
     * Each bit marks one required attribute. usageFetchUri has no bit because it is optional.
     */
    private static final long INIT_BIT_LIMIT_ID = 0x1L;
    private static final long INIT_BIT_NAME = 0x2L;
    private static final long INIT_BIT_OWNER = 0x4L;
    private static final long INIT_BIT_DESCRIPTION = 0x8L;
    private static final long INIT_BIT_ACTION = 0x10L;
    private static final long INIT_BIT_ACTION_AT = 0x20L;
    private static final long INIT_BIT_AUTH_SOURCE = 0x40L;
    private static final long INIT_BIT_ID = 0x80L;
    /**
     * 0xff means all eight required attributes are unset. After setLimitId and setName, initBits
     * is 0xff & ~0x1 & ~0x2 = 0xfc.
     */
    private long initBits = 0xffL;

    private int limitId;
    private @Nullable String name;
    private @Nullable String owner;
    private @Nullable String description;
    private @Nullable String usageFetchUri;
    private @Nullable AuditAction action;
    private long actionAt;
    private @Nullable String authSource;
    private int id;

    private LimitAuditBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AuditRecord} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitAuditBuilder fromAuditRecord(AuditRecord instance) {
      // All from-methods lead to from(Object). An object that implements several of these
      // interfaces fills every matching group in one call.
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code LimitAttributes} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitAuditBuilder fromLimitAttributes(LimitAttributes instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code HasLimitId} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitAuditBuilder fromHasLimitId(HasLimitId instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code Identifiable} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitAuditBuilder fromIdentifiable(Identifiable instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code LimitAuditValue} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitAuditBuilder from(LimitAuditValue instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Groups are applied in this order, and each setter overwrites earlier values. Each setter
     * also clears its init bit, so a group counts as set even if the value came from another
     * source.
     */
    private void from(Object object) {
      if (object instanceof AuditRecord) {
        AuditRecord instance = (AuditRecord) object;
        setActionAt(instance.getActionAt());
        setAction(instance.getAction());
        setAuthSource(instance.getAuthSource());
      }
      if (object instanceof LimitAttributes) {
        LimitAttributes instance = (LimitAttributes) object;
        setOwner(instance.getOwner());
        setName(instance.getName());
        setDescription(instance.getDescription());
        Optional<String> usageFetchUriOptional = instance.getUsageFetchUri();
        // An absent URI leaves any URI already in the builder unchanged.
        if (usageFetchUriOptional.isPresent()) {
          setUsageFetchUri(usageFetchUriOptional);
        }
      }
      if (object instanceof HasLimitId) {
        HasLimitId instance = (HasLimitId) object;
        setLimitId(instance.getLimitId());
      }
      if (object instanceof Identifiable) {
        Identifiable instance = (Identifiable) object;
        setId(instance.getId());
      }
    }

    /**
     * Initializes the value for the {@link LimitAuditValue#getLimitId() limitId} attribute.
     * @param limitId The value for limitId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitAuditBuilder setLimitId(int limitId) {
      // Setting again overwrites the value. The bit stays cleared, and there is no way to mark the
      // attribute unset again.
      this.limitId = limitId;
      initBits &= ~INIT_BIT_LIMIT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link LimitAuditValue#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitAuditBuilder setName(String name) {
      // A null argument throws here before the bit is cleared, so the attribute stays unset.
      this.name = Objects.requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link LimitAuditValue#getOwner() owner} attribute.
     * @param owner The value for owner 
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitAuditBuilder setOwner(String owner) {
      this.owner = Objects.requireNonNull(owner, "owner");
      initBits &= ~INIT_BIT_OWNER;
      return this;
    }

    /**
     * Initializes the value for the {@link LimitAuditValue#getDescription() description} attribute.
     * @param description The value for description 
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitAuditBuilder setDescription(String description) {
      this.description = Objects.requireNonNull(description, "description");
      initBits &= ~INIT_BIT_DESCRIPTION;
      return this;
    }

    /**
     * Initializes the nullable value for the optional {@link LimitAuditValue#getUsageFetchUri() usageFetchUri} attribute.
     * @param usageFetchUri The value for usageFetchUri 
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitAuditBuilder setUsageFetchUri(@Nullable String usageFetchUri) {
      // No init bit is involved. Passing null clears any URI set earlier.
      this.usageFetchUri = usageFetchUri;
      return this;
    }

    /**
     * Initializes the optional value {@link LimitAuditValue#getUsageFetchUri() usageFetchUri} to usageFetchUri.
     * @param usageFetchUri The value for usageFetchUri
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitAuditBuilder setUsageFetchUri(Optional<String> usageFetchUri) {
      // An empty Optional clears the URI. A null Optional throws NullPointerException.
      this.usageFetchUri = usageFetchUri.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link LimitAuditValue#getAction() action} attribute.
     * @param action The value for action 
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitAuditBuilder setAction(AuditAction action) {
      this.action = Objects.requireNonNull(action, "action");
      initBits &= ~INIT_BIT_ACTION;
      return this;
    }

    /**
     * Initializes the value for the {@link LimitAuditValue#getActionAt() actionAt} attribute.
     * @param actionAt The value for actionAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitAuditBuilder setActionAt(long actionAt) {
      this.actionAt = actionAt;
      initBits &= ~INIT_BIT_ACTION_AT;
      return this;
    }

    /**
     * Initializes the value for the {@link LimitAuditValue#getAuthSource() authSource} attribute.
     * @param authSource The value for authSource 
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitAuditBuilder setAuthSource(String authSource) {
      this.authSource = Objects.requireNonNull(authSource, "authSource");
      initBits &= ~INIT_BIT_AUTH_SOURCE;
      return this;
    }

    /**
     * Initializes the value for the {@link LimitAuditValue#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitAuditBuilder setId(int id) {
      this.id = id;
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Builds a new {@link LimitAudit LimitAudit }.
     * @return An immutable instance of LimitAudit
     * @throws MissingAttributesException if any required attributes are missing
     */
    public LimitAudit build() throws MissingAttributesException {
      // Runs before the constructor, so no instance is ever created with a null required field.
      checkRequiredAttributes();
      return LimitAudit.validate(new LimitAudit(limitId, name, owner, description, usageFetchUri, action, actionAt, authSource, id));
    }

    private boolean isLimitIdSet() {
      return (initBits & INIT_BIT_LIMIT_ID) == 0;
    }

    private boolean isNameSet() {
      return (initBits & INIT_BIT_NAME) == 0;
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
      // Any bit left means at least one required attribute was never set.
      if (initBits != 0) {
        throw new MissingAttributesException(requiredAttributesMessage());
      }
    }

    /**
     * Lists the missing names in declaration order. For example, with only name and id set, the
     * list is [limitId, owner, description, action, actionAt, authSource].
     */
    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isLimitIdSet()) attributes.add("limitId");
      if (!isNameSet()) attributes.add("name");
      if (!isOwnerSet()) attributes.add("owner");
      if (!isDescriptionSet()) attributes.add("description");
      if (!isActionSet()) attributes.add("action");
      if (!isActionAtSet()) attributes.add("actionAt");
      if (!isAuthSourceSet()) attributes.add("authSource");
      if (!isIdSet()) attributes.add("id");
      return "Cannot build LimitAudit, some of required attributes are not set " + attributes;
    }
  }
}
