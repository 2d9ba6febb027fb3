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
 * Immutable audit entry with eight required attributes. New instances come only from the builder
 * or from the with methods of an existing one.
 */
@SuppressFBWarnings
@Immutable
@ParametersAreNonnullByDefault
public final class HubParcelAudit implements HubParcelAuditRecord {
  private final int hubParcelId;
  private final int hubId;
  private final int parcelId;
  private final int quantity;
  private final AuditAction action;
  private final long actionAt;
  private final String authSource;
  private final int id;

  /**
   * Reached only through Builder.build and the with methods, which keep action and authSource
   * non-null.
   */
  private HubParcelAudit(
      int hubParcelId, 
      int hubId, 
      int parcelId, 
      int quantity, 
      AuditAction action, 
      long actionAt, 
      String authSource, 
      int id) {
    this.hubParcelId = hubParcelId;
    this.hubId = hubId;
    this.parcelId = parcelId;
    this.quantity = quantity;
    this.action = action;
    this.actionAt = actionAt;
    this.authSource = authSource;
    this.id = id;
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

  @Override
  @JsonProperty
  public int getId() {
    return id;
  }

  public final HubParcelAudit withHubParcelId(int value) {
    // Returns this when the value is unchanged, so callers cannot rely on getting a distinct
    // object.
    if (this.hubParcelId == value) return this;
    return new HubParcelAudit(value, this.hubId, this.parcelId, this.quantity, this.action, this.actionAt, this.authSource, this.id);
  }

  public final HubParcelAudit withHubId(int value) {
    if (this.hubId == value) return this;
    return new HubParcelAudit(this.hubParcelId, value, this.parcelId, this.quantity, this.action, this.actionAt, this.authSource, this.id);
  }

  public final HubParcelAudit withParcelId(int value) {
    if (this.parcelId == value) return this;
    return new HubParcelAudit(this.hubParcelId, this.hubId, value, this.quantity, this.action, this.actionAt, this.authSource, this.id);
  }

  public final HubParcelAudit withQuantity(int value) {
    if (this.quantity == value) return this;
    return new HubParcelAudit(this.hubParcelId, this.hubId, this.parcelId, value, this.action, this.actionAt, this.authSource, this.id);
  }

  public final HubParcelAudit withAction(AuditAction value) {
    // Identity comparison. A null argument never matches the non-null current action and is
    // rejected by requireNonNull below.
    if (this.action == value) return this;
    AuditAction newValue = Objects.requireNonNull(value, "action");
    return new HubParcelAudit(this.hubParcelId, this.hubId, this.parcelId, this.quantity, newValue, this.actionAt, this.authSource, this.id);
  }

  public final HubParcelAudit withActionAt(long value) {
    if (this.actionAt == value) return this;
    return new HubParcelAudit(this.hubParcelId, this.hubId, this.parcelId, this.quantity, this.action, value, this.authSource, this.id);
  }

  public final HubParcelAudit withAuthSource(String value) {
    // The current value is never null, so a null argument fails the equality test, reaches
    // requireNonNull and throws NullPointerException rather than returning this.
    if (this.authSource.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "authSource");
    return new HubParcelAudit(this.hubParcelId, this.hubId, this.parcelId, this.quantity, this.action, this.actionAt, newValue, this.id);
  }

  public final HubParcelAudit withId(int value) {
    if (this.id == value) return this;
    return new HubParcelAudit(this.hubParcelId, this.hubId, this.parcelId, this.quantity, this.action, this.actionAt, this.authSource, value);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof HubParcelAudit
        && isEqualTo((HubParcelAudit) another);
  }

  /**
   * All eight fields count, including id, so two audits that differ only in id are unequal.
   */
  private boolean isEqualTo(HubParcelAudit another) {
    return hubParcelId == another.hubParcelId
        && hubId == another.hubId
        && parcelId == another.parcelId
        && quantity == another.quantity
        && action.equals(another.action)
        && actionAt == another.actionAt
        && authSource.equals(another.authSource)
        && id == another.id;
  }

  @Override
  public int hashCode() {
    // Seeded with 31 and multiplied by 17 per field; int overflow wraps without error. With
    // hubParcelId 1 and hubId 2, the first steps give 31*17+1 = 528, then 528*17+2 = 8978. Uses
    // the same eight fields as isEqualTo, so equal objects get equal hashes.
    int h = 31;
    h = h * 17 + hubParcelId;
    h = h * 17 + hubId;
    h = h * 17 + parcelId;
    h = h * 17 + quantity;
    h = h * 17 + action.hashCode();
    h = h * 17 + Long.hashCode(actionAt);
    h = h * 17 + authSource.hashCode();
    h = h * 17 + id;
    return h;
  }

  @Override
  public String toString() {
    return "HubParcelAudit{"
        + "hubParcelId=" + hubParcelId
        + ", hubId=" + hubId
        + ", parcelId=" + parcelId
        + ", quantity=" + quantity
        + ", action=" + action
        + ", actionAt=" + actionAt
        + ", authSource=" + authSource
        + ", id=" + id
        + "}";
  }

  /**
   * Holds values while Jackson reads input. Field detection is off, so only the annotated setters
   * bind. Each primitive has an IsSet flag because its default zero cannot show absence; action
   * and authSource use null for that. Its getters throw, so passing it to a builder's from method
   * throws UnsupportedOperationException.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class HubParcelAuditJson implements HubParcelAuditRecord {
    boolean hubParcelIdIsSet;
    boolean hubIdIsSet;
    boolean parcelIdIsSet;
    boolean quantityIsSet;
    @Nullable AuditAction action;
    boolean actionAtIsSet;
    @Nullable String authSource;
    boolean idIsSet;

    int hubParcelId;
    int hubId;
    int parcelId;
    int quantity;
    long actionAt;
    int id;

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

    @JsonProperty
    public void setId(int value) {
      this.id = value;
      this.idIsSet = true;
    }

    /**
     * Every getter throws; this class only collects input for fromJson.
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
    @Override
    public int getId() { throw new UnsupportedOperationException(); }
  }

  /**
   * Only properties present in the input reach the builder. A missing one leaves its bit set, and
   * build throws MissingAttributesException naming it, instead of keeping a primitive zero. An
   * explicit null for action or authSource counts as missing.
   */
  @Deprecated
  @JsonCreator
  static HubParcelAudit fromJson(HubParcelAuditJson json) {
    HubParcelAudit.Builder builder = HubParcelAudit.builder();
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
    if (json.idIsSet) {
      builder.setId(json.id);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link HubParcelAuditRecord} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable HubParcelAudit instance
   */
  public static HubParcelAudit copyOf(HubParcelAuditRecord instance) {
    // An existing HubParcelAudit is returned as is, not copied. A null argument fails the
    // instanceof test and then throws NullPointerException in fromHubParcelAuditRecord.
    if (instance instanceof HubParcelAudit) {
      return (HubParcelAudit) instance;
    }
    return HubParcelAudit.builder()
        .fromHubParcelAuditRecord(instance)
        .build();
  }

  /**
   * Creates a builder for {@link HubParcelAudit HubParcelAudit}.
   * @return A new HubParcelAudit builder
   */
  public static HubParcelAudit.Builder builder() {
    return new HubParcelAudit.Builder();
  }

  /**
   * Builds instances of type {@link HubParcelAudit HubParcelAudit}.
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
    private static final long INIT_BIT_ID = 0x80L;
    /**
     * One bit per required attribute, eight in all. Each setter clears its own bit, and build
     * accepts only zero. Setting just hubId and id leaves 0xff & ~0x02 & ~0x80 = 0x7d, so build
     * fails and names the other six.
     */
    private long initBits = 0xffL;

    private int hubParcelId;
    private int hubId;
    private int parcelId;
    private int quantity;
    private @Nullable AuditAction action;
    private long actionAt;
    private @Nullable String authSource;
    private int id;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code HubParcelAuditable} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubParcelAudit.Builder fromHubParcelAuditable(HubParcelAuditable instance) {
      // Rejects null here, because the instanceof checks in from would otherwise accept it quietly
      // and change nothing.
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
    public final HubParcelAudit.Builder fromAuditRecord(AuditRecord instance) {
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
    public final HubParcelAudit.Builder fromHubParcelItem(HubParcelItem instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code Identifiable} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubParcelAudit.Builder fromIdentifiable(Identifiable instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code HubParcelAuditRecord} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubParcelAudit.Builder fromHubParcelAuditRecord(HubParcelAuditRecord instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Each interface is checked on its own rather than with else-if, so an object implementing
     * several supplies every matching group. A HubParcelAuditRecord matches all four and sets all
     * eight attributes; a plain HubParcelItem sets only hubId, quantity and parcelId. Values
     * already in the builder are overwritten, not merged.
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
      if (object instanceof Identifiable) {
        Identifiable instance = (Identifiable) object;
        setId(instance.getId());
      }
    }

    /**
     * Initializes the value for the {@link HubParcelAuditable#getHubParcelId() hubParcelId} attribute.
     * @param hubParcelId The value for hubParcelId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubParcelAudit.Builder setHubParcelId(int hubParcelId) {
      this.hubParcelId = hubParcelId;
      // Clearing a bit that is already clear has no further effect, so a second call only replaces
      // the value.
      initBits &= ~INIT_BIT_HUB_PARCEL_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link HubParcelItem#getHubId() hubId} attribute.
     * @param hubId The value for hubId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubParcelAudit.Builder setHubId(int hubId) {
      this.hubId = hubId;
      initBits &= ~INIT_BIT_HUB_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link HubParcelItem#getParcelId() parcelId} attribute.
     * @param parcelId The value for parcelId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubParcelAudit.Builder setParcelId(int parcelId) {
      this.parcelId = parcelId;
      initBits &= ~INIT_BIT_PARCEL_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link HubParcelItem#getQuantity() quantity} attribute.
     * @param quantity The value for quantity 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubParcelAudit.Builder setQuantity(int quantity) {
      this.quantity = quantity;
      initBits &= ~INIT_BIT_QUANTITY;
      return this;
    }

    /**
     * Initializes the value for the {@link AuditRecord#getAction() action} attribute.
     * @param action The value for action 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubParcelAudit.Builder setAction(AuditAction action) {
      // A null action throws before the bit is cleared, so the attribute stays unset.
      this.action = Objects.requireNonNull(action, "action");
      initBits &= ~INIT_BIT_ACTION;
      return this;
    }

    /**
     * Initializes the value for the {@link AuditRecord#getActionAt() actionAt} attribute.
     * @param actionAt The value for actionAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubParcelAudit.Builder setActionAt(long actionAt) {
      this.actionAt = actionAt;
      initBits &= ~INIT_BIT_ACTION_AT;
      return this;
    }

    /**
     * Initializes the value for the {@link AuditRecord#getAuthSource() authSource} attribute.
     * @param authSource The value for authSource 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubParcelAudit.Builder setAuthSource(String authSource) {
      // A null authSource throws before the bit is cleared, leaving the attribute unset.
      this.authSource = Objects.requireNonNull(authSource, "authSource");
      initBits &= ~INIT_BIT_AUTH_SOURCE;
      return this;
    }

    /**
     * Initializes the value for the {@link Identifiable#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubParcelAudit.Builder setId(int id) {
      this.id = id;
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Builds a new {@link HubParcelAudit HubParcelAudit}.
     * @return An immutable instance of HubParcelAudit
     * @throws MissingAttributesException if any required attributes are missing
     */
    public HubParcelAudit build() throws MissingAttributesException {
      // Each call builds a new instance from the current values. The builder is not reset, so it
      // can be changed and built again.
      checkRequiredAttributes();
      return new HubParcelAudit(hubParcelId, hubId, parcelId, quantity, action, actionAt, authSource, id);
    }

    /**
     * A cleared bit means the attribute was set.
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

    private boolean isIdSet() {
      return (initBits & INIT_BIT_ID) == 0;
    }

    private void checkRequiredAttributes() throws MissingAttributesException {
      // One comparison against zero covers all eight attributes.
      if (initBits != 0) {
        throw new MissingAttributesException(formatRequiredAttributesMessage());
      }
    }

    /**
     * Names appear in bit order, for example [hubParcelId, id].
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
      if (!isIdSet()) attributes.add("id");
      return "Cannot build HubParcelAudit, some of required attributes are not set " + attributes;
    }
  }
}
