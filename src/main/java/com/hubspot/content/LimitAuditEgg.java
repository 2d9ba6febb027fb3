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
public final class LimitAuditEgg
    implements LimitAuditEggValue {
  private final int limitId;
  private final String name;
  private final String owner;
  private final String description;
  /**
   * The only optional attribute. It is stored as a nullable string and exposed as an Optional, so
   * absence is null here and empty outside.
   */
  private final @Nullable String usageFetchUri;
  private final AuditAction action;
  private final long actionAt;
  private final String authSource;

  /**
   * Does no null checks or validation itself. Callers must pass non-null values for everything but
   * usageFetchUri and then run validate.
   */
  private LimitAuditEgg(
      int limitId,
      String name,
      String owner,
      String description,
      @Nullable String usageFetchUri,
      AuditAction action,
      long actionAt,
      String authSource) {
    this.limitId = limitId;
    this.name = name;
    this.owner = owner;
    this.description = description;
    this.usageFetchUri = usageFetchUri;
    this.action = action;
    this.actionAt = actionAt;
    this.authSource = authSource;
  }

  @JsonProperty
  @Override
  public int getLimitId() {
    return limitId;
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
  public Optional<String> getUsageFetchUri() {
    // Wraps the value on each call, so an absent URI yields Optional.empty(), never null.
    return Optional.ofNullable(usageFetchUri);
  }

  @JsonProperty
  @Override
  public AuditAction getAction() {
    return action;
  }

  @JsonProperty
  @Override
  public long getActionAt() {
    return actionAt;
  }

  @JsonProperty
  @Override
  public String getAuthSource() {
    return authSource;
  }

  /**
   * Returns this when the value is unchanged, so no copy is made and no check runs. Any other
   * value yields a fresh, validated instance.
   */
  public final LimitAuditEgg withLimitId(int value) {
    if (this.limitId == value) {
      return this;
    }
    return validate(new LimitAuditEgg(value, this.name, this.owner, this.description, this.usageFetchUri, this.action, this.actionAt, this.authSource));
  }

  public final LimitAuditEgg withName(String value) {
    // A null argument fails this equals and then hits requireNonNull below, so null is rejected
    // with a NullPointerException naming the field.
    if (this.name.equals(value)) {
      return this;
    }
    String newValue = Objects.requireNonNull(value, "name");
    return validate(new LimitAuditEgg(this.limitId, newValue, this.owner, this.description, this.usageFetchUri, this.action, this.actionAt, this.authSource));
  }

  public final LimitAuditEgg withOwner(String value) {
    if (this.owner.equals(value)) {
      return this;
    }
    String newValue = Objects.requireNonNull(value, "owner");
    return validate(new LimitAuditEgg(this.limitId, this.name, newValue, this.description, this.usageFetchUri, this.action, this.actionAt, this.authSource));
  }

  public final LimitAuditEgg withDescription(String value) {
    if (this.description.equals(value)) {
      return this;
    }
    String newValue = Objects.requireNonNull(value, "description");
    return validate(new LimitAuditEgg(this.limitId, this.name, this.owner, newValue, this.usageFetchUri, this.action, this.actionAt, this.authSource));
  }

  /**
   * Null is accepted here and clears the URI. Equality uses Objects.equals, so null to null
   * returns this.
   */
  public final LimitAuditEgg withUsageFetchUri(@Nullable String value) {
    @Nullable String newValue = value;
    if (Objects.equals(this.usageFetchUri, newValue)) {
      return this;
    }
    return validate(new LimitAuditEgg(this.limitId, this.name, this.owner, this.description, newValue, this.action, this.actionAt, this.authSource));
  }

  public final LimitAuditEgg withUsageFetchUri(Optional<String> optional) {
    // An empty Optional clears the URI just like passing null; a null Optional itself throws on
    // orElse.
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.usageFetchUri, value)) {
      return this;
    }
    return validate(new LimitAuditEgg(this.limitId, this.name, this.owner, this.description, value, this.action, this.actionAt, this.authSource));
  }

  public final LimitAuditEgg withAction(AuditAction value) {
    // Compared by identity; a null argument falls through to requireNonNull.
    if (this.action == value) {
      return this;
    }
    AuditAction newValue = Objects.requireNonNull(value, "action");
    return validate(new LimitAuditEgg(this.limitId, this.name, this.owner, this.description, this.usageFetchUri, newValue, this.actionAt, this.authSource));
  }

  public final LimitAuditEgg withActionAt(long value) {
    if (this.actionAt == value) {
      return this;
    }
    return validate(new LimitAuditEgg(this.limitId, this.name, this.owner, this.description, this.usageFetchUri, this.action, value, this.authSource));
  }

  public final LimitAuditEgg withAuthSource(String value) {
    if (this.authSource.equals(value)) {
      return this;
    }
    String newValue = Objects.requireNonNull(value, "authSource");
    return validate(new LimitAuditEgg(this.limitId, this.name, this.owner, this.description, this.usageFetchUri, this.action, this.actionAt, newValue));
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    // instanceof also rejects null, so equals(null) is false without a separate check.
    return another instanceof LimitAuditEgg
        && equalTo((LimitAuditEgg) another);
  }

  private boolean equalTo(LimitAuditEgg another) {
    // usageFetchUri may be null, so it alone is compared with Objects.equals.
    return limitId == another.limitId
        && name.equals(another.name)
        && owner.equals(another.owner)
        && description.equals(another.description)
        && Objects.equals(usageFetchUri, another.usageFetchUri)
        && action.equals(another.action)
        && actionAt == another.actionAt
        && authSource.equals(another.authSource);
  }

  @Override
  public int hashCode() {
    // Seed 31 and multiplier 17, one step per field in declaration order; int overflow wraps
    // silently. After the first step h = 31 * 17 + limitId, so limitId 2 gives 529 before the name
    // step.
    int h = 31;
    h = h * 17 + limitId;
    h = h * 17 + name.hashCode();
    h = h * 17 + owner.hashCode();
    h = h * 17 + description.hashCode();
    // Objects.hashCode gives 0 for an absent URI.
    h = h * 17 + Objects.hashCode(usageFetchUri);
    h = h * 17 + action.hashCode();
    // Long.hashCode folds the high and low 32 bits of actionAt into one int.
    h = h * 17 + Long.hashCode(actionAt);
    h = h * 17 + authSource.hashCode();
    return h;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("LimitAuditEgg{");
    builder.append("limitId=").append(limitId);
    builder.append(", ");
    builder.append("name=").append(name);
    builder.append(", ");
    builder.append("owner=").append(owner);
    builder.append(", ");
    builder.append("description=").append(description);
    // An absent URI is left out of the text entirely rather than printed as null.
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
    return builder.append("}").toString();
  }

  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class LimitAuditEggJson
      implements LimitAuditEggValue {
    int limitId;
    /**
     * Primitives default to 0, so this flag is what tells an explicit 0 from a missing limitId.
     */
    boolean limitIdSet;
    @Nullable String name;
    @Nullable String owner;
    @Nullable String description;
    /**
     * Starts empty, so a document without this property still leaves a non-null Optional.
     */
    Optional<String> usageFetchUri = Optional.empty();
    @Nullable AuditAction action;
    long actionAt;
    /**
     * Same reason as limitIdSet: it tells an explicit 0 actionAt from an absent one.
     */
    boolean actionAtSet;
    @Nullable String authSource;

    @JsonProperty
    public void setLimitId(int limitId) {
      this.limitId = limitId;
      this.limitIdSet = true;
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
      this.actionAtSet = true;
    }

    @JsonProperty
    public void setAuthSource(String authSource) {
      this.authSource = authSource;
    }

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
  }

  @Deprecated
  @JsonCreator
  static LimitAuditEgg fromJson(LimitAuditEggJson json) {
    LimitAuditEgg.LimitAuditEggBuilder builder = LimitAuditEgg.builder();
    if (json.limitIdSet) {
      builder.withLimitId(json.limitId);
    }
    if (json.name != null) {
      builder.withName(json.name);
    }
    if (json.owner != null) {
      builder.withOwner(json.owner);
    }
    if (json.description != null) {
      builder.withDescription(json.description);
    }
    // Guards against the setter having been handed null. An empty Optional passes and leaves the
    // URI absent.
    if (json.usageFetchUri != null) {
      builder.withUsageFetchUri(json.usageFetchUri);
    }
    if (json.action != null) {
      builder.withAction(json.action);
    }
    if (json.actionAtSet) {
      builder.withActionAt(json.actionAt);
    }
    if (json.authSource != null) {
      builder.withAuthSource(json.authSource);
    }
    return builder.build();
  }

  /**
   * Instances from the builder and the with-methods pass through here. check() runs on the
   * finished object, so its rules see all fields together.
   */
  private static LimitAuditEgg validate(LimitAuditEgg instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link LimitAuditEggValue} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable LimitAuditEgg instance
   */
  public static LimitAuditEgg copyOf(LimitAuditEggValue instance) {
    // No copy is made for an existing LimitAuditEgg, since it has no mutable state.
    if (instance instanceof LimitAuditEgg) {
      return (LimitAuditEgg) instance;
    }
    // Other implementations are read through their getters; a missing required value fails
    // build().
    return LimitAuditEgg.builder()
        .fromValue(instance)
        .build();
  }

  /**
   * Creates a builder for {@link LimitAuditEgg LimitAuditEgg}.
   * @return A new LimitAuditEgg builder
   */
  public static LimitAuditEgg.LimitAuditEggBuilder builder() {
    return new LimitAuditEgg.LimitAuditEggBuilder();
  }

  /**
   * Builds instances of type {@link LimitAuditEgg LimitAuditEgg}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code LimitAuditEggBuilder} is not thread-safe.</em>
   */
  @NotThreadSafe
  public static final class LimitAuditEggBuilder {
    /**
     * One bit per required attribute. usageFetchUri has none, so it is never required.
     */
    private static final long LIMIT_ID_SET = 0x1L;
    private static final long NAME_SET = 0x2L;
    private static final long OWNER_SET = 0x4L;
    private static final long DESCRIPTION_SET = 0x8L;
    private static final long ACTION_SET = 0x10L;
    private static final long ACTION_AT_SET = 0x20L;
    private static final long AUTH_SOURCE_SET = 0x40L;
    /**
     * All seven required bits start set, and each with-method clears its own; build() needs the
     * value to reach 0. Setting only limitId and name leaves 0x7f & ~0x3 = 0x7c.
     */
    private long initBits = 0x7fL;

    private int limitId;
    private @Nullable String name;
    private @Nullable String owner;
    private @Nullable String description;
    private @Nullable String usageFetchUri;
    private @Nullable AuditAction action;
    private long actionAt;
    private @Nullable String authSource;

    private LimitAuditEggBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.AuditRecord} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitAuditEggBuilder fromAudited(AuditRecord instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.LimitAttributes} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitAuditEggBuilder fromDescribed(LimitAttributes instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.HasLimitId} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitAuditEggBuilder fromLimitIdentified(HasLimitId instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.LimitAuditEggValue} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitAuditEggBuilder fromValue(LimitAuditEggValue instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * The checks are not else-if, so an object implementing several of these interfaces fills each
     * group. A HasLimitId extends AuditRecord and LimitAttributes, so all three branches run and
     * every attribute is set.
     */
    private void from(Object object) {
      if (object instanceof AuditRecord) {
        AuditRecord instance = (AuditRecord) object;
        withActionAt(instance.getActionAt());
        withAction(instance.getAction());
        withAuthSource(instance.getAuthSource());
      }
      if (object instanceof LimitAttributes) {
        LimitAttributes instance = (LimitAttributes) object;
        withOwner(instance.getOwner());
        withName(instance.getName());
        withDescription(instance.getDescription());
        Optional<String> usageFetchUrisOptional = instance.getUsageFetchUri();
        // Only a present URI is copied, so an absent one keeps whatever the builder already held.
        if (usageFetchUrisOptional.isPresent()) {
          withUsageFetchUri(usageFetchUrisOptional);
        }
      }
      if (object instanceof HasLimitId) {
        HasLimitId instance = (HasLimitId) object;
        withLimitId(instance.getLimitId());
      }
    }

    /**
     * Initializes the value for the {@link LimitAuditEggValue#getLimitId() limitId} attribute.
     * @param limitId The value for limitId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitAuditEggBuilder withLimitId(int limitId) {
      this.limitId = limitId;
      // Setting a value twice is allowed: clearing a cleared bit changes nothing, and the last
      // value wins.
      initBits &= ~LIMIT_ID_SET;
      return this;
    }

    /**
     * Initializes the value for the {@link LimitAuditEggValue#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitAuditEggBuilder withName(String name) {
      this.name = Objects.requireNonNull(name, "name");
      initBits &= ~NAME_SET;
      return this;
    }

    /**
     * Initializes the value for the {@link LimitAuditEggValue#getOwner() owner} attribute.
     * @param owner The value for owner 
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitAuditEggBuilder withOwner(String owner) {
      this.owner = Objects.requireNonNull(owner, "owner");
      initBits &= ~OWNER_SET;
      return this;
    }

    /**
     * Initializes the value for the {@link LimitAuditEggValue#getDescription() description} attribute.
     * @param description The value for description 
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitAuditEggBuilder withDescription(String description) {
      this.description = Objects.requireNonNull(description, "description");
      initBits &= ~DESCRIPTION_SET;
      return this;
    }

    /**
     * Initializes the nullable value for the {@link LimitAuditEggValue#getUsageFetchUri() usageFetchUri} attribute.
     * @param usageFetchUri The value for usageFetchUri (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitAuditEggBuilder withUsageFetchUri(@Nullable String usageFetchUri) {
      // No init bit here: the URI is optional, and null is a valid way to clear it.
      this.usageFetchUri = usageFetchUri;
      return this;
    }

    /**
     * Initializes the optional value {@link LimitAuditEggValue#getUsageFetchUri() usageFetchUri} to usageFetchUri.
     * @param usageFetchUri The value for usageFetchUri 
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitAuditEggBuilder withUsageFetchUri(Optional<String> usageFetchUri) {
      this.usageFetchUri = usageFetchUri.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link LimitAuditEggValue#getAction() action} attribute.
     * @param action The value for action 
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitAuditEggBuilder withAction(AuditAction action) {
      this.action = Objects.requireNonNull(action, "action");
      initBits &= ~ACTION_SET;
      return this;
    }

    /**
     * Initializes the value for the {@link LimitAuditEggValue#getActionAt() actionAt} attribute.
     * @param actionAt The value for actionAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitAuditEggBuilder withActionAt(long actionAt) {
      this.actionAt = actionAt;
      initBits &= ~ACTION_AT_SET;
      return this;
    }

    /**
     * Initializes the value for the {@link LimitAuditEggValue#getAuthSource() authSource} attribute.
     * @param authSource The value for authSource 
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitAuditEggBuilder withAuthSource(String authSource) {
      this.authSource = Objects.requireNonNull(authSource, "authSource");
      initBits &= ~AUTH_SOURCE_SET;
      return this;
    }

    /**
     * Builds a new {@link LimitAuditEgg LimitAuditEgg}.
     * @return An immutable instance of LimitAuditEgg
     * @throws BuildException if one or more required attributes are not set
     */
    public LimitAuditEgg build() throws BuildException {
      // Fails before construction, so the private constructor never sees a missing value.
      checkRequiredAttributes();
      return LimitAuditEgg.validate(new LimitAuditEgg(limitId, name, owner, description, usageFetchUri, action, actionAt, authSource));
    }

    private boolean isLimitIdSet() {
      return (initBits & LIMIT_ID_SET) == 0;
    }

    private boolean isNameSet() {
      return (initBits & NAME_SET) == 0;
    }

    private boolean isOwnerSet() {
      return (initBits & OWNER_SET) == 0;
    }

    private boolean isDescriptionSet() {
      return (initBits & DESCRIPTION_SET) == 0;
    }

    private boolean isActionSet() {
      return (initBits & ACTION_SET) == 0;
    }

    private boolean isActionAtSet() {
      return (initBits & ACTION_AT_SET) == 0;
    }

    private boolean isAuthSourceSet() {
      return (initBits & AUTH_SOURCE_SET) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any bit still set means at least one required attribute was never given.
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    /**
     * Lists missing names in a fixed order, e.g. "[owner, action]" when only those two were never
     * set.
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
      return "Cannot build LimitAuditEgg, some of required attributes are not set " + attributes;
    }
  }
}
