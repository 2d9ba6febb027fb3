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
 * Immutable record of eight required attributes, the same as HubLimitUsageAudit but without id.
 * Instances come only from the builder, from fromJson through the builder, or from the with*
 * methods, so action and authSource are never null.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class HubLimitUsageAuditEgg implements HubLimitUsageAuditEggRecord {
  private final int hubLimitUsageId;
  private final int hubId;
  private final int limitId;
  private final int usage;
  private final long usageAt;
  private final AuditAction action;
  private final long actionAt;
  private final String authSource;

  /**
   * Performs no checks of its own. Every caller has either passed checkRequiredAttributes or
   * copies the fields of an existing instance.
   */
  private HubLimitUsageAuditEgg(
      int hubLimitUsageId,
      int hubId,
      int limitId,
      int usage,
      long usageAt,
      AuditAction action,
      long actionAt,
      String authSource) {
    this.hubLimitUsageId = hubLimitUsageId;
    this.hubId = hubId;
    this.limitId = limitId;
    this.usage = usage;
    this.usageAt = usageAt;
    this.action = action;
    this.actionAt = actionAt;
    this.authSource = authSource;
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

  /**
   * Each with* method returns this when the value is unchanged, so callers cannot count on a
   * distinct instance. Otherwise the other seven fields are copied into a new one.
   */
  public final HubLimitUsageAuditEgg withHubLimitUsageId(int value) {
    if (this.hubLimitUsageId == value) return this;
    return new HubLimitUsageAuditEgg(value, this.hubId, this.limitId, this.usage, this.usageAt, this.action, this.actionAt, this.authSource);
  }

  public final HubLimitUsageAuditEgg withHubId(int value) {
    if (this.hubId == value) return this;
    return new HubLimitUsageAuditEgg(this.hubLimitUsageId, value, this.limitId, this.usage, this.usageAt, this.action, this.actionAt, this.authSource);
  }

  public final HubLimitUsageAuditEgg withLimitId(int value) {
    if (this.limitId == value) return this;
    return new HubLimitUsageAuditEgg(this.hubLimitUsageId, this.hubId, value, this.usage, this.usageAt, this.action, this.actionAt, this.authSource);
  }

  public final HubLimitUsageAuditEgg withUsage(int value) {
    if (this.usage == value) return this;
    return new HubLimitUsageAuditEgg(this.hubLimitUsageId, this.hubId, this.limitId, value, this.usageAt, this.action, this.actionAt, this.authSource);
  }

  public final HubLimitUsageAuditEgg withUsageAt(long value) {
    if (this.usageAt == value) return this;
    return new HubLimitUsageAuditEgg(this.hubLimitUsageId, this.hubId, this.limitId, this.usage, value, this.action, this.actionAt, this.authSource);
  }

  /**
   * Unchanged is tested by identity, so an equal but distinct action still yields a new instance.
   * A null value fails that test and then throws NullPointerException naming action.
   */
  public final HubLimitUsageAuditEgg withAction(AuditAction value) {
    if (this.action == value) return this;
    AuditAction newValue = Objects.requireNonNull(value, "action");
    return new HubLimitUsageAuditEgg(this.hubLimitUsageId, this.hubId, this.limitId, this.usage, this.usageAt, newValue, this.actionAt, this.authSource);
  }

  public final HubLimitUsageAuditEgg withActionAt(long value) {
    if (this.actionAt == value) return this;
    return new HubLimitUsageAuditEgg(this.hubLimitUsageId, this.hubId, this.limitId, this.usage, this.usageAt, this.action, value, this.authSource);
  }

  /**
   * For a null value, equals returns false, so the value reaches requireNonNull and throws
   * NullPointerException naming authSource.
   */
  public final HubLimitUsageAuditEgg withAuthSource(String value) {
    if (this.authSource.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "authSource");
    return new HubLimitUsageAuditEgg(this.hubLimitUsageId, this.hubId, this.limitId, this.usage, this.usageAt, this.action, this.actionAt, newValue);
  }

  /**
   * The class is final, so only this exact type can be equal. A HubLimitUsageAudit with matching
   * values is never equal to an instance of this class.
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof HubLimitUsageAuditEgg
        && equalTo((HubLimitUsageAuditEgg) another);
  }

  /**
   * Compares all eight attributes. action and authSource are never null here, so calling equals on
   * them cannot fail.
   */
  private boolean equalTo(HubLimitUsageAuditEgg other) {
    return hubLimitUsageId == other.hubLimitUsageId
        && hubId == other.hubId
        && limitId == other.limitId
        && usage == other.usage
        && usageAt == other.usageAt
        && action.equals(other.action)
        && actionAt == other.actionAt
        && authSource.equals(other.authSource);
  }

  /**
   * Must cover the same eight attributes that equalTo compares. Int overflow wraps silently.
   * Example: starting at 31, hubLimitUsageId 5 gives 31 * 17 + 5 = 532, then hubId 1 gives 532 *
   * 17 + 1 = 9045.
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
    return h;
  }

  @Override
  public String toString() {
    return "HubLimitUsageAuditEgg{"
        + "hubLimitUsageId=" + hubLimitUsageId
        + ", hubId=" + hubId
        + ", limitId=" + limitId
        + ", usage=" + usage
        + ", usageAt=" + usageAt
        + ", action=" + action
        + ", actionAt=" + actionAt
        + ", authSource=" + authSource
        + "}";
  }

  /**
   * @deprecated JSON-bindable holder used only by {@link #fromJson}; it records which
   * primitive attributes were present in the input.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class HubLimitUsageAuditEggJson implements HubLimitUsageAuditEggRecord {
    /**
     * Each primitive has a flag that only its setter sets, because the field alone cannot tell an
     * absent property from zero. action and authSource use null to mean absent.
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
     * A JSON null here leaves action null, which fromJson treats as missing, so build reports
     * action.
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

    /**
     * The holder only carries input into fromJson. Calling any of these accessors throws
     * UnsupportedOperationException.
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
  }

  /**
   * @deprecated Factory used by Jackson only.
   * @param json JSON-bindable data structure
   * @return An immutable instance of HubLimitUsageAuditEgg
   */
  @Deprecated
  @JsonCreator
  static HubLimitUsageAuditEgg fromJson(HubLimitUsageAuditEggJson json) {
    // Only attributes present in the input reach the builder. Anything absent keeps its init bit
    // set, and build throws BuildException naming it.
    HubLimitUsageAuditEggBuilder builder = HubLimitUsageAuditEgg.builder();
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
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link HubLimitUsageAuditEggRecord} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable HubLimitUsageAuditEgg instance
   */
  public static HubLimitUsageAuditEgg copyOf(HubLimitUsageAuditEggRecord instance) {
    // An instance of this final class is already immutable, so it is returned as is.
    if (instance instanceof HubLimitUsageAuditEgg) {
      return (HubLimitUsageAuditEgg) instance;
    }
    // Any other record is copied through its getters. A null action or authSource throws
    // NullPointerException, and attributes the record's interfaces did not supply make build throw
    // BuildException.
    return HubLimitUsageAuditEgg.builder()
        .fromAuditEggRecord(instance)
        .build();
  }

  /**
   * Creates a builder for {@link HubLimitUsageAuditEgg HubLimitUsageAuditEgg}.
   * <pre>
   * HubLimitUsageAuditEgg.builder()
   *    .setHubLimitUsageId(int) // required {@link HubLimitUsageIdentified#getHubLimitUsageId() hubLimitUsageId}
   *    .setHubId(int) // required {@link HubLimitUsageAttributes#getHubId() hubId}
   *    .setLimitId(int) // required {@link HubLimitUsageAttributes#getLimitId() limitId}
   *    .setUsage(int) // required {@link HubLimitUsageAttributes#getUsage() usage}
   *    .setUsageAt(long) // required {@link HubLimitUsageAttributes#getUsageAt() usageAt}
   *    .setAction(com.hubspot.content.AuditAction) // required {@link AuditRecord#getAction() action}
   *    .setActionAt(long) // required {@link AuditRecord#getActionAt() actionAt}
   *    .setAuthSource(String) // required {@link AuditRecord#getAuthSource() authSource}
   *    .build();
   * </pre>
   * @return A new HubLimitUsageAuditEgg builder
   */
  public static HubLimitUsageAuditEggBuilder builder() {
    return new HubLimitUsageAuditEggBuilder();
  }

  /**
   * Builds instances of type {@link HubLimitUsageAuditEgg HubLimitUsageAuditEgg}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code HubLimitUsageAuditEggBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class HubLimitUsageAuditEggBuilder {
    /**
     * There is one bit per required attribute, and the initial mask 0xff covers all eight.
     * Example: after setAction and setActionAt, initBits is 0xff & ~0x20 & ~0x40 = 0x9f. A new
     * attribute needs its own bit here and in the mask, or build would not require it.
     */
    private static final long INIT_BIT_HUB_LIMIT_USAGE_ID = 0x1L;
    private static final long INIT_BIT_HUB_ID = 0x2L;
    private static final long INIT_BIT_LIMIT_ID = 0x4L;
    private static final long INIT_BIT_USAGE = 0x8L;
    private static final long INIT_BIT_USAGE_AT = 0x10L;
    private static final long INIT_BIT_ACTION = 0x20L;
    private static final long INIT_BIT_ACTION_AT = 0x40L;
    private static final long INIT_BIT_AUTH_SOURCE = 0x80L;
    private long initBits = 0xffL;

    private int hubLimitUsageId;
    private int hubId;
    private int limitId;
    private int usage;
    private long usageAt;
    @Nullable private AuditAction action;
    private long actionAt;
    @Nullable private String authSource;

    private HubLimitUsageAuditEggBuilder() {
    }

    /**
     * Fill the builder with attributes from the {@link AuditRecord} instance.
     * This instance is not validated as a whole, so some "actionAt" requirement may be not satisfied.
     * Note that this effectively acts as {@code from} (copy) method if the source object has the same type.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
  
    public final HubLimitUsageAuditEggBuilder fromActionRecord(AuditRecord instance) {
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
  
    public final HubLimitUsageAuditEggBuilder fromUsageRecord(HubLimitUsageAttributes instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill the builder with attributes from the {@link HubLimitUsageIdentified} instance.
     * Note that this effectively acts as {@code from} (copy) method if the source object has the same type.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
  
    public final HubLimitUsageAuditEggBuilder fromHubLimitUsageIdentified(HubLimitUsageIdentified instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill the builder with attributes from the {@link HubLimitUsageAuditEggRecord} instance.
     * Note that this effectively acts as {@code from} (copy) method if the source object has the same type.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
  
    public final HubLimitUsageAuditEggBuilder fromAuditEggRecord(HubLimitUsageAuditEggRecord instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * The separate ifs let one source fill every group it implements. There is no Identifiable
     * branch, so an id on the source is never carried into this type.
     */
    private void from(Object object) {
      if (object instanceof AuditRecord) {
        AuditRecord instance = (AuditRecord) object;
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
    }

    /**
     * Initializes the value for the {@link HubLimitUsageAuditEggRecord#getHubLimitUsageId() hubLimitUsageId} attribute.
     * @param hubLimitUsageId The value for hubLimitUsageId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubLimitUsageAuditEggBuilder setHubLimitUsageId(int hubLimitUsageId) {
      this.hubLimitUsageId = hubLimitUsageId;
      // A repeated set keeps the last value and leaves the bit cleared.
      initBits &= ~INIT_BIT_HUB_LIMIT_USAGE_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link HubLimitUsageAuditEggRecord#getHubId() hubId} attribute.
     * @param hubId The value for hubId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubLimitUsageAuditEggBuilder setHubId(int hubId) {
      this.hubId = hubId;
      initBits &= ~INIT_BIT_HUB_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link HubLimitUsageAuditEggRecord#getLimitId() limitId} attribute.
     * @param limitId The value for limitId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubLimitUsageAuditEggBuilder setLimitId(int limitId) {
      this.limitId = limitId;
      initBits &= ~INIT_BIT_LIMIT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link HubLimitUsageAuditEggRecord#getUsage() usage} attribute.
     * @param usage The value for usage 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubLimitUsageAuditEggBuilder setUsage(int usage) {
      this.usage = usage;
      initBits &= ~INIT_BIT_USAGE;
      return this;
    }

    /**
     * Initializes the value for the {@link HubLimitUsageAuditEggRecord#getUsageAt() usageAt} attribute.
     * @param usageAt The value for usageAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubLimitUsageAuditEggBuilder setUsageAt(long usageAt) {
      this.usageAt = usageAt;
      initBits &= ~INIT_BIT_USAGE_AT;
      return this;
    }

    /**
     * Initializes the value for the {@link HubLimitUsageAuditEggRecord#getAction() action} attribute.
     * @param action The value for action 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubLimitUsageAuditEggBuilder setAction(AuditAction action) {
      this.action = Objects.requireNonNull(action, "action");
      initBits &= ~INIT_BIT_ACTION;
      return this;
    }

    /**
     * Initializes the value for the {@link HubLimitUsageAuditEggRecord#getActionAt() actionAt} attribute.
     * @param actionAt The value for actionAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubLimitUsageAuditEggBuilder setActionAt(long actionAt) {
      this.actionAt = actionAt;
      initBits &= ~INIT_BIT_ACTION_AT;
      return this;
    }

    /**
     * Initializes the value for the {@link HubLimitUsageAuditEggRecord#getAuthSource() authSource} attribute.
     * @param authSource The value for authSource 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubLimitUsageAuditEggBuilder setAuthSource(String authSource) {
      this.authSource = Objects.requireNonNull(authSource, "authSource");
      initBits &= ~INIT_BIT_AUTH_SOURCE;
      return this;
    }

    /**
     * Builds a new {@link HubLimitUsageAuditEgg HubLimitUsageAuditEgg}.
     * @return An immutable instance of HubLimitUsageAuditEgg
     * @throws BuildException if any required attributes are missing
     */
    public HubLimitUsageAuditEgg build() throws BuildException {
      // Fails before construction, so no instance holds a default for an attribute that was never
      // set.
      checkRequiredAttributes();
      return new HubLimitUsageAuditEgg(
          this.hubLimitUsageId,
          this.hubId,
          this.limitId,
          this.usage,
          this.usageAt,
          this.action,
          this.actionAt,
          this.authSource);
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

    private void checkRequiredAttributes() throws BuildException {
      // Zero means setters have cleared all eight bits.
      if (initBits != 0) {
        throw new BuildException(missingAttributesMessage());
      }
    }

    /**
     * Names the missing attributes in declaration order. Example: if only hubId is unset, the
     * message ends with "not set [hubId]".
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
      return "Cannot build HubLimitUsageAuditEgg, some of required attributes are not set " + attributes;
    }
  }
}
