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
 * Immutable record of nine required attributes. Instances come only from the builder, from
 * fromJson through the builder, or from the with* methods, so action and authSource are never
 * null.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class HubLimitUsageAudit implements HubLimitUsageAuditRecord {
  private final int hubLimitUsageId;
  private final int hubId;
  private final int limitId;
  private final int usage;
  private final long usageAt;
  private final AuditAction action;
  private final long actionAt;
  private final String authSource;
  private final int id;

  /**
   * Performs no checks of its own. Every caller has either passed checkRequiredAttributes or
   * copies the fields of an existing instance, which keeps action and authSource non-null.
   */
  private HubLimitUsageAudit(
      int hubLimitUsageId,
      int hubId,
      int limitId,
      int usage,
      long usageAt,
      AuditAction action,
      long actionAt,
      String authSource,
      int id) {
    this.hubLimitUsageId = hubLimitUsageId;
    this.hubId = hubId;
    this.limitId = limitId;
    this.usage = usage;
    this.usageAt = usageAt;
    this.action = action;
    this.actionAt = actionAt;
    this.authSource = authSource;
    this.id = id;
  }

  /**
   * The annotated getters supply the JSON property names on output. Input is read through
   * fromJson, not through these getters.
   */
  @JsonProperty
  @Override
  public int getHubLimitUsageId() {
    return hubLimitUsageId;
  }

  @JsonProperty
  @Override
  public int getHubId() {
    return hubId;
  }

  @JsonProperty
  @Override
  public int getLimitId() {
    return limitId;
  }

  @JsonProperty
  @Override
  public int getUsage() {
    return usage;
  }

  @JsonProperty
  @Override
  public long getUsageAt() {
    return usageAt;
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

  @JsonProperty
  @Override
  public int getId() {
    return id;
  }

  /**
   * Each with* method returns this when the value is unchanged, so callers cannot count on getting
   * a distinct instance. Otherwise it copies every other field into a new instance.
   */
  public final HubLimitUsageAudit withHubLimitUsageId(int value) {
    if (this.hubLimitUsageId == value) return this;
    return new HubLimitUsageAudit(value, this.hubId, this.limitId, this.usage, this.usageAt, this.action, this.actionAt, this.authSource, this.id);
  }

  public final HubLimitUsageAudit withHubId(int value) {
    if (this.hubId == value) return this;
    return new HubLimitUsageAudit(this.hubLimitUsageId, value, this.limitId, this.usage, this.usageAt, this.action, this.actionAt, this.authSource, this.id);
  }

  public final HubLimitUsageAudit withLimitId(int value) {
    if (this.limitId == value) return this;
    return new HubLimitUsageAudit(this.hubLimitUsageId, this.hubId, value, this.usage, this.usageAt, this.action, this.actionAt, this.authSource, this.id);
  }

  public final HubLimitUsageAudit withUsage(int value) {
    if (this.usage == value) return this;
    return new HubLimitUsageAudit(this.hubLimitUsageId, this.hubId, this.limitId, value, this.usageAt, this.action, this.actionAt, this.authSource, this.id);
  }

  public final HubLimitUsageAudit withUsageAt(long value) {
    if (this.usageAt == value) return this;
    return new HubLimitUsageAudit(this.hubLimitUsageId, this.hubId, this.limitId, this.usage, value, this.action, this.actionAt, this.authSource, this.id);
  }

  /**
   * Unchanged is tested by identity, so an equal but distinct action still yields a new instance.
   * A null value fails the identity test against the non-null field and then throws
   * NullPointerException naming action.
   */
  public final HubLimitUsageAudit withAction(AuditAction value) {
    if (this.action == value) return this;
    AuditAction newValue = Objects.requireNonNull(value, "action");
    return new HubLimitUsageAudit(this.hubLimitUsageId, this.hubId, this.limitId, this.usage, this.usageAt, newValue, this.actionAt, this.authSource, this.id);
  }

  public final HubLimitUsageAudit withActionAt(long value) {
    if (this.actionAt == value) return this;
    return new HubLimitUsageAudit(this.hubLimitUsageId, this.hubId, this.limitId, this.usage, this.usageAt, this.action, value, this.authSource, this.id);
  }

  /**
   * For a null value, equals returns false, so the value reaches requireNonNull and throws
   * NullPointerException naming authSource.
   */
  public final HubLimitUsageAudit withAuthSource(String value) {
    if (this.authSource.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "authSource");
    return new HubLimitUsageAudit(this.hubLimitUsageId, this.hubId, this.limitId, this.usage, this.usageAt, this.action, this.actionAt, newValue, this.id);
  }

  public final HubLimitUsageAudit withId(int value) {
    if (this.id == value) return this;
    return new HubLimitUsageAudit(this.hubLimitUsageId, this.hubId, this.limitId, this.usage, this.usageAt, this.action, this.actionAt, this.authSource, value);
  }

  /**
   * The class is final, so instanceof admits only this exact type. Another
   * HubLimitUsageAuditRecord with the same values is never equal to an instance unless it first
   * goes through copyOf.
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof HubLimitUsageAudit
        && equalTo((HubLimitUsageAudit) another);
  }

  /**
   * Compares all nine attributes. Dereferencing action and authSource is fine because construction
   * never lets them be null.
   */
  private boolean equalTo(HubLimitUsageAudit other) {
    return hubLimitUsageId == other.hubLimitUsageId
        && hubId == other.hubId
        && limitId == other.limitId
        && usage == other.usage
        && usageAt == other.usageAt
        && action.equals(other.action)
        && actionAt == other.actionAt
        && authSource.equals(other.authSource)
        && id == other.id;
  }

  /**
   * Must cover the same nine attributes that equalTo compares. Int overflow wraps silently, which
   * does no harm here. Example: starting at 31, hubLimitUsageId 2 gives 31 * 17 + 2 = 529, then
   * hubId 3 gives 529 * 17 + 3 = 8996.
   */
  @Override
  public int hashCode() {
    int h = 31;
    h = h * 17 + hubLimitUsageId;
    h = h * 17 + hubId;
    h = h * 17 + limitId;
    h = h * 17 + usage;
    h = h * 17 + Long.hashCode(usageAt);
    h = h * 17 + action.hashCode();
    h = h * 17 + Long.hashCode(actionAt);
    h = h * 17 + authSource.hashCode();
    h = h * 17 + id;
    return h;
  }

  @Override
  public String toString() {
    return "HubLimitUsageAudit{"
        + "hubLimitUsageId=" + hubLimitUsageId
        + ", hubId=" + hubId
        + ", limitId=" + limitId
        + ", usage=" + usage
        + ", usageAt=" + usageAt
        + ", action=" + action
        + ", actionAt=" + actionAt
        + ", authSource=" + authSource
        + ", id=" + id
        + "}";
  }

  /**
   * @deprecated JSON-bindable holder used only by {@link #fromJson}; it records which
   * primitive attributes were present in the input.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class HubLimitUsageAuditJson implements HubLimitUsageAuditRecord {
    /**
     * A primitive field cannot tell an absent property from zero, so each one has a companion flag
     * that only its setter sets. The reference fields use null to mean absent.
     */
    int hubLimitUsageId;
    boolean hubLimitUsageIdSet;
    int hubId;
    boolean hubIdSet;
    int limitId;
    boolean limitIdSet;
    int usage;
    boolean usageSet;
    long usageAt;
    boolean usageAtSet;
    @Nullable AuditAction action;
    long actionAt;
    boolean actionAtSet;
    @Nullable String authSource;
    int id;
    boolean idSet;

    @JsonProperty
    public void setHubLimitUsageId(int hubLimitUsageId) {
      this.hubLimitUsageId = hubLimitUsageId;
      this.hubLimitUsageIdSet = true;
    }

    @JsonProperty
    public void setHubId(int hubId) {
      this.hubId = hubId;
      this.hubIdSet = true;
    }

    @JsonProperty
    public void setLimitId(int limitId) {
      this.limitId = limitId;
      this.limitIdSet = true;
    }

    @JsonProperty
    public void setUsage(int usage) {
      this.usage = usage;
      this.usageSet = true;
    }

    @JsonProperty
    public void setUsageAt(long usageAt) {
      this.usageAt = usageAt;
      this.usageAtSet = true;
    }

    /**
     * A JSON null here leaves action null, which fromJson treats the same as a missing property,
     * so build reports action as missing.
     */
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
     * None of these accessors can be used. The holder only carries raw input into fromJson, and
     * any call throws UnsupportedOperationException.
     */
    @Override
    public int getHubLimitUsageId() { throw new UnsupportedOperationException(); }

    @Override
    public int getHubId() { throw new UnsupportedOperationException(); }

    @Override
    public int getLimitId() { throw new UnsupportedOperationException(); }

    @Override
    public int getUsage() { throw new UnsupportedOperationException(); }

    @Override
    public long getUsageAt() { throw new UnsupportedOperationException(); }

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
   * @deprecated Factory used by Jackson only.
   * @param json JSON-bindable data structure
   * @return An immutable instance of HubLimitUsageAudit
   */
  @Deprecated
  @JsonCreator
  static HubLimitUsageAudit fromJson(HubLimitUsageAuditJson json) {
    // Only attributes present in the input reach the builder. A missing one keeps its init bit
    // set, and build then throws BuildException naming it instead of defaulting to zero or null.
    HubLimitUsageAuditBuilder builder = HubLimitUsageAudit.builder();
    if (json.hubLimitUsageIdSet) {
      builder.setHubLimitUsageId(json.hubLimitUsageId);
    }
    if (json.hubIdSet) {
      builder.setHubId(json.hubId);
    }
    if (json.limitIdSet) {
      builder.setLimitId(json.limitId);
    }
    if (json.usageSet) {
      builder.setUsage(json.usage);
    }
    if (json.usageAtSet) {
      builder.setUsageAt(json.usageAt);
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
   * Creates an immutable copy of a {@link HubLimitUsageAuditRecord} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable HubLimitUsageAudit instance
   */
  public static HubLimitUsageAudit copyOf(HubLimitUsageAuditRecord instance) {
    // An instance of this final class is already immutable, so it is returned without copying.
    if (instance instanceof HubLimitUsageAudit) {
      return (HubLimitUsageAudit) instance;
    }
    // Any other record is read through its getters. A null action or authSource makes the builder
    // throw NullPointerException, and build throws BuildException for any attribute the record's
    // interfaces did not supply.
    return HubLimitUsageAudit.builder()
        .fromAuditRecord(instance)
        .build();
  }

  /**
   * Creates a builder for {@link HubLimitUsageAudit HubLimitUsageAudit}.
   * <pre>
   * HubLimitUsageAudit.builder()
   *    .setHubLimitUsageId(int) // required {@link HubLimitUsageIdentified#getHubLimitUsageId() hubLimitUsageId}
   *    .setHubId(int) // required {@link HubLimitUsageAttributes#getHubId() hubId}
   *    .setLimitId(int) // required {@link HubLimitUsageAttributes#getLimitId() limitId}
   *    .setUsage(int) // required {@link HubLimitUsageAttributes#getUsage() usage}
   *    .setUsageAt(long) // required {@link HubLimitUsageAttributes#getUsageAt() usageAt}
   *    .setAction(com.hubspot.content.AuditAction) // required {@link AuditRecord#getAction() action}
   *    .setActionAt(long) // required {@link AuditRecord#getActionAt() actionAt}
   *    .setAuthSource(String) // required {@link AuditRecord#getAuthSource() authSource}
   *    .setId(int) // required {@link Identifiable#getId() id}
   *    .build();
   * </pre>
   * @return A new HubLimitUsageAudit builder
   */
  public static HubLimitUsageAuditBuilder builder() {
    return new HubLimitUsageAuditBuilder();
  }

  /**
   * Builds instances of type {@link HubLimitUsageAudit HubLimitUsageAudit}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code HubLimitUsageAuditBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class HubLimitUsageAuditBuilder {
    /**
     * There is one bit per required attribute. initBits starts with all nine set (0x1ff), and each
     * setter clears its own bit. Example: after setHubLimitUsageId and setHubId, initBits is 0x1ff
     * & ~0x1 & ~0x2 = 0x1fc. A new attribute needs its own bit here and in the initial mask, or
     * build would not require it.
     */
    private static final long INIT_BIT_HUB_LIMIT_USAGE_ID = 0x1L;
    private static final long INIT_BIT_HUB_ID = 0x2L;
    private static final long INIT_BIT_LIMIT_ID = 0x4L;
    private static final long INIT_BIT_USAGE = 0x8L;
    private static final long INIT_BIT_USAGE_AT = 0x10L;
    private static final long INIT_BIT_ACTION = 0x20L;
    private static final long INIT_BIT_ACTION_AT = 0x40L;
    private static final long INIT_BIT_AUTH_SOURCE = 0x80L;
    private static final long INIT_BIT_ID = 0x100L;
    private long initBits = 0x1ffL;

    private int hubLimitUsageId;
    private int hubId;
    private int limitId;
    private int usage;
    private long usageAt;
    @Nullable private AuditAction action;
    private long actionAt;
    @Nullable private String authSource;
    private int id;

    private HubLimitUsageAuditBuilder() {
    }

    /**
     * Fill the builder with attributes from the {@link AuditRecord} instance.
     * This instance is not validated as a whole, so some "actionAt" requirement may be not satisfied.
     * Note that this effectively acts as {@code from} (copy) method if the source object has the same type.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
  
    public final HubLimitUsageAuditBuilder fromActionRecord(AuditRecord instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill the builder with attributes from the {@link HubLimitUsageAttributes} instance.
     * This instance is not validated as a whole, so some "usageAt" requirement may be not satisfied.
     * Note that this effectively acts as {@code from} (copy) method if the source object has the same type.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
  
    public final HubLimitUsageAuditBuilder fromUsageRecord(HubLimitUsageAttributes instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill the builder with attributes from the {@link HubLimitUsageIdentified} instance.
     * This instance is not validated as a whole, so some "hubLimitUsageId" requirement may be not satisfied.
     * Note that this effectively acts as {@code from} (copy) method if the source object has the same type.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
  
    public final HubLimitUsageAuditBuilder fromHubLimitUsageIdentified(HubLimitUsageIdentified instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill the builder with attributes from the {@link Identifiable} instance.
     * This instance is not validated as a whole, so some "id" requirement may be not satisfied.
     * Note that this effectively acts as {@code from} (copy) method if the source object has the same type.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
  
    public final HubLimitUsageAuditBuilder fromIdentifiedRecord(Identifiable instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill the builder with attributes from the {@link HubLimitUsageAuditRecord} instance.
     * Note that this effectively acts as {@code from} (copy) method if the source object has the same type.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
  
    public final HubLimitUsageAuditBuilder fromAuditRecord(HubLimitUsageAuditRecord instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Takes Object so that a source implementing several of the interfaces fills every group it
     * has. The checks are separate ifs, not else-if. Calling this after setters overwrites the
     * values they stored.
     */
    private void from(Object object) {
      if (object instanceof AuditRecord) {
        AuditRecord instance = (AuditRecord) object;
        // Values are taken from the source as returned. setAction and setAuthSource reject null,
        // so a source that returns null for either fails here with NullPointerException.
        setActionAt(instance.getActionAt());
        setAction(instance.getAction());
        setAuthSource(instance.getAuthSource());
      }
      if (object instanceof HubLimitUsageAttributes) {
        HubLimitUsageAttributes instance = (HubLimitUsageAttributes) object;
        setHubId(instance.getHubId());
        setLimitId(instance.getLimitId());
        setUsageAt(instance.getUsageAt());
        setUsage(instance.getUsage());
      }
      if (object instanceof HubLimitUsageIdentified) {
        setHubLimitUsageId(((HubLimitUsageIdentified) object).getHubLimitUsageId());
      }
      if (object instanceof Identifiable) {
        setId(((Identifiable) object).getId());
      }
    }

    /**
     * Initializes the value for the {@link HubLimitUsageAuditRecord#getHubLimitUsageId() hubLimitUsageId} attribute.
     * @param hubLimitUsageId The value for hubLimitUsageId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubLimitUsageAuditBuilder setHubLimitUsageId(int hubLimitUsageId) {
      this.hubLimitUsageId = hubLimitUsageId;
      // Setting an attribute twice keeps the last value. Clearing a bit that is already clear
      // changes nothing.
      initBits &= ~INIT_BIT_HUB_LIMIT_USAGE_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link HubLimitUsageAuditRecord#getHubId() hubId} attribute.
     * @param hubId The value for hubId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubLimitUsageAuditBuilder setHubId(int hubId) {
      this.hubId = hubId;
      initBits &= ~INIT_BIT_HUB_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link HubLimitUsageAuditRecord#getLimitId() limitId} attribute.
     * @param limitId The value for limitId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubLimitUsageAuditBuilder setLimitId(int limitId) {
      this.limitId = limitId;
      initBits &= ~INIT_BIT_LIMIT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link HubLimitUsageAuditRecord#getUsage() usage} attribute.
     * @param usage The value for usage 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubLimitUsageAuditBuilder setUsage(int usage) {
      this.usage = usage;
      initBits &= ~INIT_BIT_USAGE;
      return this;
    }

    /**
     * Initializes the value for the {@link HubLimitUsageAuditRecord#getUsageAt() usageAt} attribute.
     * @param usageAt The value for usageAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubLimitUsageAuditBuilder setUsageAt(long usageAt) {
      this.usageAt = usageAt;
      initBits &= ~INIT_BIT_USAGE_AT;
      return this;
    }

    /**
     * Initializes the value for the {@link HubLimitUsageAuditRecord#getAction() action} attribute.
     * @param action The value for action 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubLimitUsageAuditBuilder setAction(AuditAction action) {
      // Rejecting null here is what lets build rely on the cleared bit alone to mean a usable
      // action.
      this.action = Objects.requireNonNull(action, "action");
      initBits &= ~INIT_BIT_ACTION;
      return this;
    }

    /**
     * Initializes the value for the {@link HubLimitUsageAuditRecord#getActionAt() actionAt} attribute.
     * @param actionAt The value for actionAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubLimitUsageAuditBuilder setActionAt(long actionAt) {
      this.actionAt = actionAt;
      initBits &= ~INIT_BIT_ACTION_AT;
      return this;
    }

    /**
     * Initializes the value for the {@link HubLimitUsageAuditRecord#getAuthSource() authSource} attribute.
     * @param authSource The value for authSource 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubLimitUsageAuditBuilder setAuthSource(String authSource) {
      // Rejecting null here is what lets build rely on the cleared bit alone to mean a usable
      // authSource.
      this.authSource = Objects.requireNonNull(authSource, "authSource");
      initBits &= ~INIT_BIT_AUTH_SOURCE;
      return this;
    }

    /**
     * Initializes the value for the {@link HubLimitUsageAuditRecord#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubLimitUsageAuditBuilder setId(int id) {
      this.id = id;
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Builds a new {@link HubLimitUsageAudit HubLimitUsageAudit}.
     * @return An immutable instance of HubLimitUsageAudit
     * @throws BuildException if any required attributes are missing
     */
    public HubLimitUsageAudit build() throws BuildException {
      // Fails before construction, so no instance ever holds a default zero or null for an
      // attribute that was never set.
      checkRequiredAttributes();
      return new HubLimitUsageAudit(
          this.hubLimitUsageId,
          this.hubId,
          this.limitId,
          this.usage,
          this.usageAt,
          this.action,
          this.actionAt,
          this.authSource,
          this.id);
    }

    private boolean isHubLimitUsageIdSet() {
      return (initBits & INIT_BIT_HUB_LIMIT_USAGE_ID) == 0;
    }

    private boolean isHubIdSet() {
      return (initBits & INIT_BIT_HUB_ID) == 0;
    }

    private boolean isLimitIdSet() {
      return (initBits & INIT_BIT_LIMIT_ID) == 0;
    }

    private boolean isUsageSet() {
      return (initBits & INIT_BIT_USAGE) == 0;
    }

    private boolean isUsageAtSet() {
      return (initBits & INIT_BIT_USAGE_AT) == 0;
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

    private void checkRequiredAttributes() throws BuildException {
      // Zero means setters have cleared all nine bits.
      if (initBits != 0) {
        throw new BuildException(missingAttributesMessage());
      }
    }

    /**
     * Names the missing attributes in declaration order. Example: if only action and authSource
     * are unset, the message ends with "not set [action, authSource]".
     */
    private String missingAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isHubLimitUsageIdSet()) attributes.add("hubLimitUsageId");
      if (!isHubIdSet()) attributes.add("hubId");
      if (!isLimitIdSet()) attributes.add("limitId");
      if (!isUsageSet()) attributes.add("usage");
      if (!isUsageAtSet()) attributes.add("usageAt");
      if (!isActionSet()) attributes.add("action");
      if (!isActionAtSet()) attributes.add("actionAt");
      if (!isAuthSourceSet()) attributes.add("authSource");
      if (!isIdSet()) attributes.add("id");
      return "Cannot build HubLimitUsageAudit, some of required attributes are not set " + attributes;
    }
  }
}
