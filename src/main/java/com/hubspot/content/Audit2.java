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

/**
 * Immutable audit record. The derived attributes actionType and auditResource are resolved from
 * the numeric ids once, in the constructor. An id with no matching enum constant therefore makes
 * construction fail, not a later getter call.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class Audit2 implements AuditData {
  /**
   * This is the only optional attribute. It is stored as nullable and exposed as Optional; every
   * other reference field is non-null after construction.
   */
  private final @Nullable Long id;
  private final int resourceTypeId;
  private final String entityId;
  private final String entityJson;
  private final int actionTypeId;
  private final long createDate;
  private final ActionType actionType;
  private final AuditResource auditResource;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;

  /**
   * Every instance, from the builder or a with-method, passes through here. So the derived
   * attributes are always recomputed from the ids, never copied from another instance.
   */
  private Audit2(@Nullable Long id, int resourceTypeId, String entityId, String entityJson, int actionTypeId, long createDate) {
    this.id = id;
    this.resourceTypeId = resourceTypeId;
    this.entityId = entityId;
    this.entityJson = entityJson;
    this.actionTypeId = actionTypeId;
    this.createDate = createDate;
    // Must follow the id assignments, because the default derivation reads getActionTypeId() and
    // getResourceTypeId() on this object. An unknown code throws ErrorEntityException out of the
    // constructor.
    ActionType actionTypeInitialize = initializer.getActionType();
    this.actionType = actionTypeInitialize;
    AuditResource auditResourceInitialize = initializer.getAuditResource();
    this.auditResource = auditResourceInitialize;
    // From here on the getters read the final fields. While this is non-null they go through the
    // initializer instead.
    this.initializer = null;
  }

  /**
   * Field initializers run before the constructor body, so this is already set when the
   * constructor resolves the derived attributes. Transient so Java serialization skips it;
   * volatile so getters see it cleared.
   */
  private transient volatile Initializer initializer = new Initializer();

  /**
   * Moves each derived attribute through uninitialized (0), initializing (-1) and initialized (1).
   * A request for an attribute that is still initializing means its derivation depends on itself.
   * That is reported as a BuildException rather than recursing until the stack overflows.
   */
  final class Initializer {

    private ActionType actionType;
    private int actionTypeState;
    private AuditResource auditResource;
    private int auditResourceState;

    ActionType getActionType() {
      // The attribute was asked for again while it is still being computed.
      if (actionTypeState == STAGE_INITIALIZING) throw new BuildException(cycleErrorMessage());
      if (actionTypeState == STAGE_UNINITIALIZED) {
        actionTypeState = STAGE_INITIALIZING;
        // A null result throws NullPointerException and leaves the state at initializing. The
        // constructor fails with it, so this initializer is never used again.
        this.actionType = Objects.requireNonNull(computeActionType(), "actionType");
        actionTypeState = STAGE_INITIALIZED;
      }
      return actionType;
    }
    AuditResource getAuditResource() {
      if (auditResourceState == STAGE_INITIALIZING) throw new BuildException(cycleErrorMessage());
      if (auditResourceState == STAGE_UNINITIALIZED) {
        auditResourceState = STAGE_INITIALIZING;
        this.auditResource = Objects.requireNonNull(computeAuditResource(), "auditResource");
        auditResourceState = STAGE_INITIALIZED;
      }
      return auditResource;
    }
    private String cycleErrorMessage() {
      List<String> attributes = new ArrayList<>();
      if (actionTypeState == STAGE_INITIALIZING) attributes.add("actionType");
      if (auditResourceState == STAGE_INITIALIZING) attributes.add("auditResource");
      // Lists every attribute caught mid-computation, e.g. "...form cycle[actionType]" when only
      // actionType was re-entered.
      return "Cannot build Audit, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * Delegates to the interface default, which maps the code to an enum constant or throws.
   */
  private ActionType computeActionType() {
    return AuditData.super.getActionType();
  }
  private AuditResource computeAuditResource() {
    return AuditData.super.getAuditResource();
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @JsonProperty
  @Override
  public Optional<Long> getId() {
    return Optional.ofNullable(id);
  }

  /**
   * @return The value of the {@code resourceTypeId} attribute
   */
  @JsonProperty
  @Override
  public int getResourceTypeId() {
    return resourceTypeId;
  }

  /**
   * @return The value of the {@code entityId} attribute
   */
  @JsonProperty
  @Override
  public String getEntityId() {
    return entityId;
  }

  /**
   * @return The value of the {@code entityJson} attribute
   */
  @JsonProperty
  @Override
  public String getEntityJson() {
    return entityJson;
  }

  /**
   * @return The value of the {@code actionTypeId} attribute
   */
  @JsonProperty
  @Override
  public int getActionTypeId() {
    return actionTypeId;
  }

  /**
   * @return The value of the {@code createDate} attribute
   */
  @JsonProperty
  @Override
  public long getCreateDate() {
    return createDate;
  }

  /**
   * @return Computed value of the {@code actionType} attribute
   */
  @Override
  @JsonProperty
  public ActionType getActionType() {
    // The volatile is read once into a local so the null check and the call use the same
    // reference. During construction this goes to the initializer; afterwards it returns the
    // stored field.
    Initializer initializer = this.initializer;
    return initializer != null
      ? initializer.getActionType()
      : this.actionType;
  }

  /**
   * @return Computed value of the {@code auditResource} attribute
   */
  @Override
  @JsonProperty
  public AuditResource getAuditResource() {
    Initializer initializer = this.initializer;
    return initializer != null
      ? initializer.getAuditResource()
      : this.auditResource;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuditData#getId() id} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final Audit2 withId(@Nullable Long value) {
    @Nullable Long newValue = value;
    // Objects.equals treats two nulls as equal, so clearing an id that is already absent returns
    // this. Any real change builds a new instance and re-derives actionType and auditResource.
    if (Objects.equals(this.id, newValue)) return this;
    return new Audit2(newValue, this.resourceTypeId, this.entityId, this.entityJson, this.actionTypeId, this.createDate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuditData#getId() id} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final Audit2 withId(Optional<Long> value) {
    @Nullable Long newValue = value.orElse(null);
    if (Objects.equals(this.id, newValue)) return this;
    return new Audit2(newValue, this.resourceTypeId, this.entityId, this.entityJson, this.actionTypeId, this.createDate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuditData#getResourceTypeId() resourceTypeId} attribute.
   * A value equality check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for resourceTypeId
   * @return A modified copy of the {@code this} object
   */
  public final Audit2 withResourceTypeId(int value) {
    // The constructor re-resolves a new resourceTypeId, so a code with no AuditResource throws
    // ErrorEntityException here.
    if (this.resourceTypeId == value) return this;
    return new Audit2(this.id, value, this.entityId, this.entityJson, this.actionTypeId, this.createDate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuditData#getEntityId() entityId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for entityId
   * @return A modified copy of the {@code this} object
   */
  public final Audit2 withEntityId(String value) {
    // equals runs first, so a null argument fails only at requireNonNull, with a
    // NullPointerException naming entityId.
    if (this.entityId.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "entityId");
    return new Audit2(this.id, this.resourceTypeId, newValue, this.entityJson, this.actionTypeId, this.createDate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuditData#getEntityJson() entityJson} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for entityJson
   * @return A modified copy of the {@code this} object
   */
  public final Audit2 withEntityJson(String value) {
    if (this.entityJson.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "entityJson");
    return new Audit2(this.id, this.resourceTypeId, this.entityId, newValue, this.actionTypeId, this.createDate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuditData#getActionTypeId() actionTypeId} attribute.
   * A value equality check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for actionTypeId
   * @return A modified copy of the {@code this} object
   */
  public final Audit2 withActionTypeId(int value) {
    // As with resourceTypeId, an actionTypeId with no ActionType throws ErrorEntityException from
    // the constructor.
    if (this.actionTypeId == value) return this;
    return new Audit2(this.id, this.resourceTypeId, this.entityId, this.entityJson, value, this.createDate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuditData#getCreateDate() createDate} attribute.
   * A value equality check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for createDate
   * @return A modified copy of the {@code this} object
   */
  public final Audit2 withCreateDate(long value) {
    if (this.createDate == value) return this;
    return new Audit2(this.id, this.resourceTypeId, this.entityId, this.entityJson, this.actionTypeId, value);
  }

  /**
   * This instance is equal to all instances of {@code Audit2} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof Audit2
        && equalTo((Audit2) another);
  }

  private boolean equalTo(Audit2 another) {
    // Also compares the derived fields. They follow from the ids and never change the result, but
    // they keep equals aligned with hashCode.
    return Objects.equals(id, another.id)
        && resourceTypeId == another.resourceTypeId
        && entityId.equals(another.entityId)
        && entityJson.equals(another.entityJson)
        && actionTypeId == another.actionTypeId
        && createDate == another.createDate
        && actionType.equals(another.actionType)
        && auditResource.equals(another.auditResource);
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code resourceTypeId}, {@code entityId}, {@code entityJson}, {@code actionTypeId}, {@code createDate}, {@code actionType}, {@code auditResource}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts at 31, then applies h = h * 17 + each attribute's hash in declaration order; int
    // overflow wraps silently. With an absent id the first step gives 31 * 17 + 0 = 527.
    int h = 31;
    h = h * 17 + Objects.hashCode(id);
    h = h * 17 + resourceTypeId;
    h = h * 17 + entityId.hashCode();
    h = h * 17 + entityJson.hashCode();
    h = h * 17 + actionTypeId;
    h = h * 17 + Long.hashCode(createDate);
    h = h * 17 + actionType.hashCode();
    h = h * 17 + auditResource.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code Audit} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Prints "Audit", not the class name. "Audit{" is 6 characters, so the length check below adds
    // a separator only when id was appended.
    StringBuilder builder = new StringBuilder("Audit").append("{");
    // An absent id is left out entirely rather than printed as null.
    if (id != null) builder.append("id=").append(id);
    if (builder.length() > 6) builder.append(", ");
    builder.append("resourceTypeId=").append(resourceTypeId);
    builder.append(", ");
    builder.append("entityId=").append(entityId);
    builder.append(", ");
    builder.append("entityJson=").append(entityJson);
    builder.append(", ");
    builder.append("actionTypeId=").append(actionTypeId);
    builder.append(", ");
    builder.append("createDate=").append(createDate);
    builder.append(", ");
    builder.append("actionType=").append(actionType);
    builder.append(", ");
    builder.append("auditResource=").append(auditResource);
    return builder.append("}").toString();
  }

  /**
   * Creates an immutable copy of a {@link AuditData} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Audit2 instance
   */
  public static Audit2 copyOf(AuditData instance) {
    // Already immutable, so the same instance is returned, not a copy.
    if (instance instanceof Audit2) {
      return (Audit2) instance;
    }
    // Other implementations are rebuilt from their accessors. Their own derived values are ignored
    // and recomputed from the ids.
    return Audit2.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link Audit2}.
   * <pre>
   * Audit2.builder()
   *    .id(Optional&lt;Long&gt;) // optional {@link AuditData#getId() id}
   *    .resourceTypeId(int) // required {@link AuditData#getResourceTypeId() resourceTypeId}
   *    .entityId(String) // required {@link AuditData#getEntityId() entityId}
   *    .entityJson(String) // required {@link AuditData#getEntityJson() entityJson}
   *    .actionTypeId(int) // required {@link AuditData#getActionTypeId() actionTypeId}
   *    .createDate(long) // required {@link AuditData#getCreateDate() createDate}
   *    .build();
   * </pre>
   * @return A new Audit2 builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link Audit2 Audit2}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * One bit per required attribute. id has no bit because it is optional.
     */
    private static final long RESOURCE_TYPE_ID_BIT = 0x1L;
    private static final long ENTITY_ID_BIT = 0x2L;
    private static final long ENTITY_JSON_BIT = 0x4L;
    private static final long ACTION_TYPE_ID_BIT = 0x8L;
    private static final long CREATE_DATE_BIT = 0x10L;
    /**
     * 0x1f has all five required bits set (0x1+0x2+0x4+0x8+0x10). Each setter clears its bit, and
     * build needs the mask to reach 0.
     */
    private long initBits = 0x1fL;

    private @Nullable Long id;
    private int resourceTypeId;
    private @Nullable String entityId;
    private @Nullable String entityJson;
    private int actionTypeId;
    private long createDate;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AuditData} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(AuditData instance) {
      Objects.requireNonNull(instance, "instance");
      Optional<Long> idOptional = instance.getId();
      // An absent id leaves any id already in the builder unchanged.
      if (idOptional.isPresent()) {
        id(idOptional);
      }
      resourceTypeId(instance.getResourceTypeId());
      entityId(instance.getEntityId());
      entityJson(instance.getEntityJson());
      actionTypeId(instance.getActionTypeId());
      createDate(instance.getCreateDate());
      return this;
    }

    /**
     * Initializes the value for the {@link AuditData#getId() id} attribute.
     * @param id The value for id (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder id(@Nullable Long id) {
      // Not tracked in initBits; if id is never set, the instance is built without one.
      this.id = id;
      return this;
    }

    /**
     * Initializes the optional value {@link AuditData#getId() id} to id.
     * @param id The value for id
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder id(Optional<Long> id) {
      this.id = id.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AuditData#getResourceTypeId() resourceTypeId} attribute.
     * @param resourceTypeId The value for resourceTypeId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder resourceTypeId(int resourceTypeId) {
      this.resourceTypeId = resourceTypeId;
      initBits &= ~RESOURCE_TYPE_ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AuditData#getEntityId() entityId} attribute.
     * @param entityId The value for entityId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder entityId(String entityId) {
      this.entityId = Objects.requireNonNull(entityId, "entityId");
      initBits &= ~ENTITY_ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AuditData#getEntityJson() entityJson} attribute.
     * @param entityJson The value for entityJson 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder entityJson(String entityJson) {
      this.entityJson = Objects.requireNonNull(entityJson, "entityJson");
      initBits &= ~ENTITY_JSON_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AuditData#getActionTypeId() actionTypeId} attribute.
     * @param actionTypeId The value for actionTypeId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder actionTypeId(int actionTypeId) {
      this.actionTypeId = actionTypeId;
      initBits &= ~ACTION_TYPE_ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AuditData#getCreateDate() createDate} attribute.
     * @param createDate The value for createDate 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder createDate(long createDate) {
      this.createDate = createDate;
      initBits &= ~CREATE_DATE_BIT;
      return this;
    }

    /**
     * Builds a new {@link Audit2 Audit2}.
     * @return An immutable instance of Audit2
     * @throws BuildException if some required attributes are not set
     */
    public Audit2 build() throws BuildException {
      checkRequiredAttributes();
      // A zero initBits guarantees entityId and entityJson came through their non-null setters.
      return new Audit2(id, resourceTypeId, entityId, entityJson, actionTypeId, createDate);
    }

    private boolean isResourceTypeIdSet() {
      return (initBits & RESOURCE_TYPE_ID_BIT) == 0;
    }

    private boolean isEntityIdSet() {
      return (initBits & ENTITY_ID_BIT) == 0;
    }

    private boolean isEntityJsonSet() {
      return (initBits & ENTITY_JSON_BIT) == 0;
    }

    private boolean isActionTypeIdSet() {
      return (initBits & ACTION_TYPE_ID_BIT) == 0;
    }

    private boolean isCreateDateSet() {
      return (initBits & CREATE_DATE_BIT) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any bit still set means a required attribute was never given, even one whose value would
      // be the default 0.
      if (initBits != 0) {
        throw new BuildException(requiredAttributeMessage());
      }
    }

    private String requiredAttributeMessage() {
      List<String> attributes = new ArrayList<>();
      // Names are listed in declaration order. With only entityId and createDate set, the message
      // ends "[resourceTypeId, entityJson, actionTypeId]".
      if (!isResourceTypeIdSet()) attributes.add("resourceTypeId");
      if (!isEntityIdSet()) attributes.add("entityId");
      if (!isEntityJsonSet()) attributes.add("entityJson");
      if (!isActionTypeIdSet()) attributes.add("actionTypeId");
      if (!isCreateDateSet()) attributes.add("createDate");
      return "Cannot build Audit, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Mutable holder that Jackson fills through the setters; fromJson then turns it into an Audit2
   * through the builder. The int and long fields carry a separate Set flag because 0 cannot tell a
   * missing field from a sent zero. The strings use null to mean missing.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class AuditJson implements AuditData {
    /**
     * Starts empty, so a missing id builds an instance without one. fromJson skips it only if a
     * setter stored null.
     */
    Optional<Long> id = Optional.empty();
    int resourceTypeId;
    boolean resourceTypeIdSet;
    @Nullable String entityId;
    @Nullable String entityJson;
    int actionTypeId;
    boolean actionTypeIdSet;
    long createDate;
    boolean createDateSet;

    @JsonProperty
    public void setId(Optional<Long> id) {
      this.id = id;
    }

    @JsonProperty
    public void setResourceTypeId(int resourceTypeId) {
      this.resourceTypeId = resourceTypeId;
      this.resourceTypeIdSet = true;
    }

    @JsonProperty
    public void setEntityId(String entityId) {
      this.entityId = entityId;
    }

    @JsonProperty
    public void setEntityJson(String entityJson) {
      this.entityJson = entityJson;
    }

    @JsonProperty
    public void setActionTypeId(int actionTypeId) {
      this.actionTypeId = actionTypeId;
      this.actionTypeIdSet = true;
    }

    @JsonProperty
    public void setCreateDate(long createDate) {
      this.createDate = createDate;
      this.createDateSet = true;
    }

    /**
     * The holder only carries raw values for fromJson; reading it as AuditData is not supported.
     */
    @Override
    public Optional<Long> getId() { throw new UnsupportedOperationException(); }
    @Override
    public int getResourceTypeId() { throw new UnsupportedOperationException(); }
    @Override
    public String getEntityId() { throw new UnsupportedOperationException(); }
    @Override
    public String getEntityJson() { throw new UnsupportedOperationException(); }
    @Override
    public int getActionTypeId() { throw new UnsupportedOperationException(); }
    @Override
    public long getCreateDate() { throw new UnsupportedOperationException(); }
    @Override
    public ActionType getActionType() { throw new UnsupportedOperationException(); }
    @Override
    public AuditResource getAuditResource() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static Audit2 fromJson(AuditJson json) {
    // Only values that were present are passed on. A required field missing from the JSON makes
    // build throw a BuildException naming it.
    Builder builder = Audit2.builder();
    if (json.id != null) {
      builder.id(json.id);
    }
    if (json.resourceTypeIdSet) {
      builder.resourceTypeId(json.resourceTypeId);
    }
    if (json.entityId != null) {
      builder.entityId(json.entityId);
    }
    if (json.entityJson != null) {
      builder.entityJson(json.entityJson);
    }
    if (json.actionTypeIdSet) {
      builder.actionTypeId(json.actionTypeId);
    }
    if (json.createDateSet) {
      builder.createDate(json.createDate);
    }
    return builder.build();
  }
}
