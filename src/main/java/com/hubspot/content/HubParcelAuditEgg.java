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
 * Immutable audit entry with seven required attributes and no id. New instances come only from the
 * builder or from the with methods.
 */
@SuppressFBWarnings
@Immutable
@ParametersAreNonnullByDefault
public final class HubParcelAuditEgg implements HubParcelAuditEggable {
  private final int hubParcelId;
  private final int hubId;
  private final int parcelId;
  private final int quantity;
  private final AuditAction action;
  private final long actionAt;
  private final String authSource;

  /**
   * Called only from build and the with methods, both of which keep action and authSource
   * non-null.
   */
  private HubParcelAuditEgg(
      int hubParcelId, 
      int hubId, 
      int parcelId, 
      int quantity, 
      AuditAction action, 
      long actionAt, 
      String authSource) {
    this.hubParcelId = hubParcelId;
    this.hubId = hubId;
    this.parcelId = parcelId;
    this.quantity = quantity;
    this.action = action;
    this.actionAt = actionAt;
    this.authSource = authSource;
  }

  @Override
  @JsonProperty
  public int getHubParcelId() {
    return hubParcelId;
  }

  @Override
  @JsonProperty
  public int getHubId() {
    return hubId;
  }

  @Override
  @JsonProperty
  public int getParcelId() {
    return parcelId;
  }

  @Override
  @JsonProperty
  public int getQuantity() {
    return quantity;
  }

  @Override
  @JsonProperty
  public AuditAction getAction() {
    return action;
  }

  @Override
  @JsonProperty
  public long getActionAt() {
    return actionAt;
  }

  @Override
  @JsonProperty
  public String getAuthSource() {
    return authSource;
  }

  public final HubParcelAuditEgg withHubParcelId(int value) {
    // An unchanged value returns this instead of a new object.
    if (this.hubParcelId == value) return this;
    return new HubParcelAuditEgg(value, this.hubId, this.parcelId, this.quantity, this.action, this.actionAt, this.authSource);
  }

  public final HubParcelAuditEgg withHubId(int value) {
    if (this.hubId == value) return this;
    return new HubParcelAuditEgg(this.hubParcelId, value, this.parcelId, this.quantity, this.action, this.actionAt, this.authSource);
  }

  public final HubParcelAuditEgg withParcelId(int value) {
    if (this.parcelId == value) return this;
    return new HubParcelAuditEgg(this.hubParcelId, this.hubId, value, this.quantity, this.action, this.actionAt, this.authSource);
  }

  public final HubParcelAuditEgg withQuantity(int value) {
    if (this.quantity == value) return this;
    return new HubParcelAuditEgg(this.hubParcelId, this.hubId, this.parcelId, value, this.action, this.actionAt, this.authSource);
  }

  public final HubParcelAuditEgg withAction(AuditAction value) {
    // Identity check. A null argument cannot match the stored non-null action, so requireNonNull
    // rejects it.
    if (this.action == value) return this;
    AuditAction newValue = Objects.requireNonNull(value, "action");
    return new HubParcelAuditEgg(this.hubParcelId, this.hubId, this.parcelId, this.quantity, newValue, this.actionAt, this.authSource);
  }

  public final HubParcelAuditEgg withActionAt(long value) {
    if (this.actionAt == value) return this;
    return new HubParcelAuditEgg(this.hubParcelId, this.hubId, this.parcelId, this.quantity, this.action, value, this.authSource);
  }

  public final HubParcelAuditEgg withAuthSource(String value) {
    // The stored authSource is never null, so a null argument falls through to requireNonNull and
    // throws.
    if (this.authSource.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "authSource");
    return new HubParcelAuditEgg(this.hubParcelId, this.hubId, this.parcelId, this.quantity, this.action, this.actionAt, newValue);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof HubParcelAuditEgg
        && isEqualTo((HubParcelAuditEgg) another);
  }

  private boolean isEqualTo(HubParcelAuditEgg another) {
    // Compares all seven fields; action and authSource use equals.
    return hubParcelId == another.hubParcelId
        && hubId == another.hubId
        && parcelId == another.parcelId
        && quantity == another.quantity
        && action.equals(another.action)
        && actionAt == another.actionAt
        && authSource.equals(another.authSource);
  }

  @Override
  public int hashCode() {
    // Starts at 31 and multiplies by 17 per field, letting int overflow wrap. With hubParcelId 3
    // and hubId 0: 31*17+3 = 530, then 530*17+0 = 9010. It uses the same seven fields as
    // isEqualTo.
    int h = 31;
    h = h * 17 + hubParcelId;
    h = h * 17 + hubId;
    h = h * 17 + parcelId;
    h = h * 17 + quantity;
    h = h * 17 + action.hashCode();
    h = h * 17 + Long.hashCode(actionAt);
    h = h * 17 + authSource.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "HubParcelAuditEgg{"
        + "hubParcelId=" + hubParcelId
        + ", hubId=" + hubId
        + ", parcelId=" + parcelId
        + ", quantity=" + quantity
        + ", action=" + action
        + ", actionAt=" + actionAt
        + ", authSource=" + authSource
        + "}";
  }

  /**
   * Input holder for Jackson. Only the annotated setters bind, because field detection is off.
   * IsSet flags separate a missing primitive from a real zero; the two references use null for
   * absence.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class HubParcelAuditEggJson implements HubParcelAuditEggable {
    boolean hubParcelIdIsSet;
    boolean hubIdIsSet;
    boolean parcelIdIsSet;
    boolean quantityIsSet;
    @Nullable AuditAction action;
    boolean actionAtIsSet;
    @Nullable String authSource;

    int hubParcelId;
    int hubId;
    int parcelId;
    int quantity;
    long actionAt;

    @JsonProperty
    public void setHubParcelId(int value) {
      this.hubParcelId = value;
      this.hubParcelIdIsSet = true;
    }

    @JsonProperty
    public void setHubId(int value) {
      this.hubId = value;
      this.hubIdIsSet = true;
    }

    @JsonProperty
    public void setParcelId(int value) {
      this.parcelId = value;
      this.parcelIdIsSet = true;
    }

    @JsonProperty
    public void setQuantity(int value) {
      this.quantity = value;
      this.quantityIsSet = true;
    }

    @JsonProperty
    public void setAction(AuditAction action) {
      this.action = action;
    }

    @JsonProperty
    public void setActionAt(long value) {
      this.actionAt = value;
      this.actionAtIsSet = true;
    }

    @JsonProperty
    public void setAuthSource(String authSource) {
      this.authSource = authSource;
    }

    /**
     * Getters throw, so this holder cannot be copied through the builder's from methods.
     */
    @Override
    public int getHubParcelId() { throw new UnsupportedOperationException(); }
    @Override
    public int getHubId() { throw new UnsupportedOperationException(); }
    @Override
    public int getParcelId() { throw new UnsupportedOperationException(); }
    @Override
    public int getQuantity() { throw new UnsupportedOperationException(); }
    @Override
    public AuditAction getAction() { throw new UnsupportedOperationException(); }
    @Override
    public long getActionAt() { throw new UnsupportedOperationException(); }
    @Override
    public String getAuthSource() { throw new UnsupportedOperationException(); }
  }

  /**
   * Absent properties are skipped, so build reports them through MissingAttributesException
   * instead of defaulting primitives to zero. An explicit null for action or authSource is treated
   * as absent.
   */
  @Deprecated
  @JsonCreator
  static HubParcelAuditEgg fromJson(HubParcelAuditEggJson json) {
    HubParcelAuditEgg.Builder builder = HubParcelAuditEgg.builder();
    if (json.hubParcelIdIsSet) {
      builder.setHubParcelId(json.hubParcelId);
    }
    if (json.hubIdIsSet) {
      builder.setHubId(json.hubId);
    }
    if (json.parcelIdIsSet) {
      builder.setParcelId(json.parcelId);
    }
    if (json.quantityIsSet) {
      builder.setQuantity(json.quantity);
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
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link HubParcelAuditEggable} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable HubParcelAuditEgg instance
   */
  public static HubParcelAuditEgg copyOf(HubParcelAuditEggable instance) {
    // Returns an existing HubParcelAuditEgg itself. A null argument reaches
    // fromHubParcelAuditEggable and throws NullPointerException.
    if (instance instanceof HubParcelAuditEgg) {
      return (HubParcelAuditEgg) instance;
    }
    return HubParcelAuditEgg.builder()
        .fromHubParcelAuditEggable(instance)
        .build();
  }

  /**
   * Creates a builder for {@link HubParcelAuditEgg HubParcelAuditEgg}.
   * @return A new HubParcelAuditEgg builder
   */
  public static HubParcelAuditEgg.Builder builder() {
    return new HubParcelAuditEgg.Builder();
  }

  /**
   * Builds instances of type {@link HubParcelAuditEgg HubParcelAuditEgg}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_HUB_PARCEL_ID = 0x1L;
    private static final long INIT_BIT_HUB_ID = 0x2L;
    private static final long INIT_BIT_PARCEL_ID = 0x4L;
    private static final long INIT_BIT_QUANTITY = 0x8L;
    private static final long INIT_BIT_ACTION = 0x10L;
    private static final long INIT_BIT_ACTION_AT = 0x20L;
    private static final long INIT_BIT_AUTH_SOURCE = 0x40L;
    /**
     * Seven bits, one per required attribute, with none for id. Setting only action and actionAt
     * leaves 0x7f & ~0x10 & ~0x20 = 0x4f, so build fails and lists the other five.
     */
    private long initBits = 0x7fL;

    private int hubParcelId;
    private int hubId;
    private int parcelId;
    private int quantity;
    private @Nullable AuditAction action;
    private long actionAt;
    private @Nullable String authSource;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code HubParcelAuditable} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubParcelAuditEgg.Builder fromHubParcelAuditable(HubParcelAuditable instance) {
      // Rejects null up front, because from would otherwise treat it as matching nothing and leave
      // the builder unchanged.
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code AuditRecord} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubParcelAuditEgg.Builder fromAuditRecord(AuditRecord instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code HubParcelItem} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubParcelAuditEgg.Builder fromHubParcelItem(HubParcelItem instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code HubParcelAuditEggable} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubParcelAuditEgg.Builder fromHubParcelAuditEggable(HubParcelAuditEggable instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * There is no Identifiable branch, so any id on the source is ignored. A HubParcelAuditEggable
     * matches all three groups and sets all seven attributes; a bare AuditRecord sets only
     * actionAt, action and authSource. Existing values are overwritten.
     */
    private void from(Object object) {
      if (object instanceof HubParcelAuditable) {
        HubParcelAuditable instance = (HubParcelAuditable) object;
        setHubParcelId(instance.getHubParcelId());
      }
      if (object instanceof AuditRecord) {
        AuditRecord instance = (AuditRecord) object;
        setActionAt(instance.getActionAt());
        setAction(instance.getAction());
        setAuthSource(instance.getAuthSource());
      }
      if (object instanceof HubParcelItem) {
        HubParcelItem instance = (HubParcelItem) object;
        setHubId(instance.getHubId());
        setQuantity(instance.getQuantity());
        setParcelId(instance.getParcelId());
      }
    }

    /**
     * Initializes the value for the {@link HubParcelAuditable#getHubParcelId() hubParcelId} attribute.
     * @param hubParcelId The value for hubParcelId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubParcelAuditEgg.Builder setHubParcelId(int hubParcelId) {
      this.hubParcelId = hubParcelId;
      // Repeating a setter only replaces the value, because its bit is already clear.
      initBits &= ~INIT_BIT_HUB_PARCEL_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link HubParcelItem#getHubId() hubId} attribute.
     * @param hubId The value for hubId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubParcelAuditEgg.Builder setHubId(int hubId) {
      this.hubId = hubId;
      initBits &= ~INIT_BIT_HUB_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link HubParcelItem#getParcelId() parcelId} attribute.
     * @param parcelId The value for parcelId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubParcelAuditEgg.Builder setParcelId(int parcelId) {
      this.parcelId = parcelId;
      initBits &= ~INIT_BIT_PARCEL_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link HubParcelItem#getQuantity() quantity} attribute.
     * @param quantity The value for quantity 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubParcelAuditEgg.Builder setQuantity(int quantity) {
      this.quantity = quantity;
      initBits &= ~INIT_BIT_QUANTITY;
      return this;
    }

    /**
     * Initializes the value for the {@link AuditRecord#getAction() action} attribute.
     * @param action The value for action 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubParcelAuditEgg.Builder setAction(AuditAction action) {
      // The null check runs before the bit is cleared, so a rejected action leaves the attribute
      // unset.
      this.action = Objects.requireNonNull(action, "action");
      initBits &= ~INIT_BIT_ACTION;
      return this;
    }

    /**
     * Initializes the value for the {@link AuditRecord#getActionAt() actionAt} attribute.
     * @param actionAt The value for actionAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubParcelAuditEgg.Builder setActionAt(long actionAt) {
      this.actionAt = actionAt;
      initBits &= ~INIT_BIT_ACTION_AT;
      return this;
    }

    /**
     * Initializes the value for the {@link AuditRecord#getAuthSource() authSource} attribute.
     * @param authSource The value for authSource 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubParcelAuditEgg.Builder setAuthSource(String authSource) {
      // The null check runs before the bit is cleared, so a rejected authSource stays unset.
      this.authSource = Objects.requireNonNull(authSource, "authSource");
      initBits &= ~INIT_BIT_AUTH_SOURCE;
      return this;
    }

    /**
     * Builds a new {@link HubParcelAuditEgg HubParcelAuditEgg}.
     * @return An immutable instance of HubParcelAuditEgg
     * @throws MissingAttributesException if any required attributes are missing
     */
    public HubParcelAuditEgg build() throws MissingAttributesException {
      // The builder keeps its state after building, so later changes affect only later builds.
      checkRequiredAttributes();
      return new HubParcelAuditEgg(hubParcelId, hubId, parcelId, quantity, action, actionAt, authSource);
    }

    /**
     * A zero bit marks the attribute as set.
     */
    private boolean isHubParcelIdSet() {
      return (initBits & INIT_BIT_HUB_PARCEL_ID) == 0;
    }

    private boolean isHubIdSet() {
      return (initBits & INIT_BIT_HUB_ID) == 0;
    }

    private boolean isParcelIdSet() {
      return (initBits & INIT_BIT_PARCEL_ID) == 0;
    }

    private boolean isQuantitySet() {
      return (initBits & INIT_BIT_QUANTITY) == 0;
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
      // A non-zero value means at least one of the seven attributes was never set.
      if (initBits != 0) {
        throw new MissingAttributesException(formatRequiredAttributesMessage());
      }
    }

    /**
     * Names follow bit order, for example [quantity, authSource].
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if (!isHubParcelIdSet()) attributes.add("hubParcelId");
      if (!isHubIdSet()) attributes.add("hubId");
      if (!isParcelIdSet()) attributes.add("parcelId");
      if (!isQuantitySet()) attributes.add("quantity");
      if (!isActionSet()) attributes.add("action");
      if (!isActionAtSet()) attributes.add("actionAt");
      if (!isAuthSourceSet()) attributes.add("authSource");
      return "Cannot build HubParcelAuditEgg, some of required attributes are not set " + attributes;
    }
  }
}
