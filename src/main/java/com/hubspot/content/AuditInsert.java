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
 * Immutable value describing one audit entry. toAudit is computed on its first call and cached per
 * instance; it takes no part in equals, hashCode or toString.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class AuditInsert implements AuditInsertData {
  private final AuditResource auditResource;
  private final @Nullable Object entityId;
  private final Object entity;
  private final ActionType auditAction;
  /**
   * When TO_AUDIT_BIT is set, cachedAudit holds the computed value. cachedAudit is not volatile
   * itself; the volatile write to this field that follows it publishes it.
   */
  private volatile long cachedFlags;
  private static final long TO_AUDIT_BIT = 0x1L;
  private Audit2 cachedAudit;

  /**
   * Performs no null checks. The builder and with-methods enforce non-null for auditResource,
   * entity and auditAction.
   */
  private AuditInsert(AuditResource auditResource, @Nullable Object entityId, Object entity, ActionType auditAction) {
    this.auditResource = auditResource;
    this.entityId = entityId;
    this.entity = entity;
    this.auditAction = auditAction;
  }

  /**
   * @return The value of the {@code auditResource} attribute
   */
  @JsonProperty
  @Override
  public AuditResource getAuditResource() {
    return auditResource;
  }

  /**
   * @return The value of the {@code entityId} attribute
   */
  @JsonProperty
  @Override
  public Optional<Object> getEntityId() {
    return Optional.ofNullable(entityId);
  }

  /**
   * @return The value of the {@code entity} attribute
   */
  @JsonProperty
  @Override
  public Object getEntity() {
    return entity;
  }

  /**
   * @return The value of the {@code auditAction} attribute
   */
  @JsonProperty
  @Override
  public ActionType getAuditAction() {
    return auditAction;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuditInsertData#getAuditResource() auditResource} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for auditResource
   * @return A modified copy of the {@code this} object
   */
  public final AuditInsert withAuditResource(AuditResource value) {
    // Reference check only; for an enum this matches equals. A null argument fails at
    // requireNonNull.
    if (this.auditResource == value) return this;
    AuditResource newValue = Objects.requireNonNull(value, "auditResource");
    return new AuditInsert(newValue, this.entityId, this.entity, this.auditAction);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuditInsertData#getEntityId() entityId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for entityId (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final AuditInsert withEntityId(@Nullable Object value) {
    @Nullable Object newValue = value;
    // Reference comparison, so an equal but distinct entityId object still produces a new
    // instance.
    if (this.entityId == newValue) return this;
    return new AuditInsert(this.auditResource, newValue, this.entity, this.auditAction);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuditInsertData#getEntityId() entityId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for entityId
   * @return A modified copy of the {@code this} object
   */
  public final AuditInsert withEntityId(Optional<Object> value) {
    @Nullable Object newValue = value.orElse(null);
    if (this.entityId == newValue) return this;
    return new AuditInsert(this.auditResource, newValue, this.entity, this.auditAction);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuditInsertData#getEntity() entity} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for entity
   * @return A modified copy of the {@code this} object
   */
  public final AuditInsert withEntity(Object value) {
    // Same reference check: an equal but distinct entity still creates a copy, and null throws
    // NullPointerException naming entity.
    if (this.entity == value) return this;
    Object newValue = Objects.requireNonNull(value, "entity");
    return new AuditInsert(this.auditResource, this.entityId, newValue, this.auditAction);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuditInsertData#getAuditAction() auditAction} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for auditAction
   * @return A modified copy of the {@code this} object
   */
  public final AuditInsert withAuditAction(ActionType value) {
    if (this.auditAction == value) return this;
    ActionType newValue = Objects.requireNonNull(value, "auditAction");
    return new AuditInsert(this.auditResource, this.entityId, this.entity, newValue);
  }

  /**
   * This instance is equal to all instances of {@code AuditInsert} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof AuditInsert
        && equalTo((AuditInsert) another);
  }

  private boolean equalTo(AuditInsert another) {
    // Equality depends on the entity type's own equals and hashCode. Two equal instances can still
    // yield audits with different createDate values, since toAudit reads the clock.
    return auditResource.equals(another.auditResource)
        && Objects.equals(entityId, another.entityId)
        && entity.equals(another.entity)
        && auditAction.equals(another.auditAction);
  }

  /**
   * Computes a hash code from attributes: {@code auditResource}, {@code entityId}, {@code entity}, {@code auditAction}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 31;
    h = h * 17 + auditResource.hashCode();
    h = h * 17 + Objects.hashCode(entityId);
    h = h * 17 + entity.hashCode();
    h = h * 17 + auditAction.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code AuditInsert} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // An absent entityId is left out rather than printed as null.
    StringBuilder builder = new StringBuilder("AuditInsert").append("{");
    builder.append("auditResource=").append(auditResource);
    if (entityId != null) {
      builder.append(", ");
      builder.append("entityId=").append(entityId);
    }
    builder.append(", ");
    builder.append("entity=").append(entity);
    builder.append(", ");
    builder.append("auditAction=").append(auditAction);
    return builder.append("}").toString();
  }

  /**
   * Creates an immutable copy of a {@link AuditInsertData} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AuditInsert instance
   */
  public static AuditInsert copyOf(AuditInsertData instance) {
    if (instance instanceof AuditInsert) {
      return (AuditInsert) instance;
    }
    return AuditInsert.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link AuditInsert}.
   * <pre>
   * AuditInsert.builder()
   *    .auditResource(AuditResource) // required {@link AuditInsertData#getAuditResource() auditResource}
   *    .entityId(Object) // optional {@link AuditInsertData#getEntityId() entityId}
   *    .entity(Object) // required {@link AuditInsertData#getEntity() entity}
   *    .auditAction(ActionType) // required {@link AuditInsertData#getAuditAction() auditAction}
   *    .build();
   * </pre>
   * @return A new AuditInsert builder
   */
  public static AuditInsertBuilder builder() {
    return new AuditInsertBuilder();
  }

  /**
   * Builds instances of type {@link AuditInsert AuditInsert}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code AuditInsertBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class AuditInsertBuilder {
    /**
     * entityId has no bit and may stay unset.
     */
    private static final long AUDIT_RESOURCE_BIT = 0x1L;
    private static final long ENTITY_BIT = 0x2L;
    private static final long AUDIT_ACTION_BIT = 0x4L;
    /**
     * 0x7 sets all three required bits; build needs every one cleared.
     */
    private long initBits = 0x7L;

    private @Nullable AuditResource auditResource;
    private @Nullable Object entityId;
    private @Nullable Object entity;
    private @Nullable ActionType auditAction;

    private AuditInsertBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AuditInsertData} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final AuditInsertBuilder from(AuditInsertData instance) {
      Objects.requireNonNull(instance, "instance");
      auditResource(instance.getAuditResource());
      Optional<Object> entityIdOptional = instance.getEntityId();
      // An absent entityId keeps whatever value the builder already held.
      if (entityIdOptional.isPresent()) {
        entityId(entityIdOptional);
      }
      entity(instance.getEntity());
      auditAction(instance.getAuditAction());
      return this;
    }

    /**
     * Initializes the value for the {@link AuditInsertData#getAuditResource() auditResource} attribute.
     * @param auditResource The value for auditResource 
     * @return {@code this} builder for use in a chained invocation
     */
    public final AuditInsertBuilder auditResource(AuditResource auditResource) {
      this.auditResource = Objects.requireNonNull(auditResource, "auditResource");
      initBits &= ~AUDIT_RESOURCE_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AuditInsertData#getEntityId() entityId} attribute.
     * @param entityId The value for entityId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final AuditInsertBuilder entityId(@Nullable Object entityId) {
      this.entityId = entityId;
      return this;
    }

    /**
     * Initializes the optional value {@link AuditInsertData#getEntityId() entityId} to entityId.
     * @param entityId The value for entityId
     * @return {@code this} builder for use in a chained invocation
     */
    public final AuditInsertBuilder entityId(Optional<Object> entityId) {
      this.entityId = entityId.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AuditInsertData#getEntity() entity} attribute.
     * @param entity The value for entity 
     * @return {@code this} builder for use in a chained invocation
     */
    public final AuditInsertBuilder entity(Object entity) {
      this.entity = Objects.requireNonNull(entity, "entity");
      initBits &= ~ENTITY_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AuditInsertData#getAuditAction() auditAction} attribute.
     * @param auditAction The value for auditAction 
     * @return {@code this} builder for use in a chained invocation
     */
    public final AuditInsertBuilder auditAction(ActionType auditAction) {
      this.auditAction = Objects.requireNonNull(auditAction, "auditAction");
      initBits &= ~AUDIT_ACTION_BIT;
      return this;
    }

    /**
     * Builds a new {@link AuditInsert AuditInsert}.
     * @return An immutable instance of AuditInsert
     * @throws BuildException if some required attributes are not set
     */
    public AuditInsert build() throws BuildException {
      checkRequiredAttributes();
      return new AuditInsert(auditResource, entityId, entity, auditAction);
    }

    private boolean isAuditResourceSet() {
      return (initBits & AUDIT_RESOURCE_BIT) == 0;
    }

    private boolean isEntitySet() {
      return (initBits & ENTITY_BIT) == 0;
    }

    private boolean isAuditActionSet() {
      return (initBits & AUDIT_ACTION_BIT) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(requiredAttributeMessage());
      }
    }

    private String requiredAttributeMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isAuditResourceSet()) attributes.add("auditResource");
      if (!isEntitySet()) attributes.add("entity");
      if (!isAuditActionSet()) attributes.add("auditAction");
      return "Cannot build AuditInsert, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Jackson binding holder. Every field is a reference, so null alone marks a missing value and no
   * Set flags are needed.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class AuditInsertJson implements AuditInsertData {
    @Nullable AuditResource auditResource;
    Optional<Object> entityId = Optional.empty();
    @Nullable Object entity;
    @Nullable ActionType auditAction;

    @JsonProperty
    public void setAuditResource(AuditResource auditResource) {
      this.auditResource = auditResource;
    }

    @JsonProperty
    public void setEntityId(Optional<Object> entityId) {
      this.entityId = entityId;
    }

    @JsonProperty
    public void setEntity(Object entity) {
      this.entity = entity;
    }

    @JsonProperty
    public void setAuditAction(ActionType auditAction) {
      this.auditAction = auditAction;
    }

    @Override
    public AuditResource getAuditResource() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Object> getEntityId() { throw new UnsupportedOperationException(); }
    @Override
    public Object getEntity() { throw new UnsupportedOperationException(); }
    @Override
    public ActionType getAuditAction() { throw new UnsupportedOperationException(); }
    /**
     * Holder only; fromJson reads its fields directly.
     */
    @Override
    public Audit2 toAudit() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static AuditInsert fromJson(AuditInsertJson json) {
    // A missing required field leaves its bit set, so build throws a BuildException listing it.
    AuditInsertBuilder builder = AuditInsert.builder();
    if (json.auditResource != null) {
      builder.auditResource(json.auditResource);
    }
    if (json.entityId != null) {
      builder.entityId(json.entityId);
    }
    if (json.entity != null) {
      builder.entity(json.entity);
    }
    if (json.auditAction != null) {
      builder.auditAction(json.auditAction);
    }
    return builder.build();
  }

  /**
   * Computed result of {@link AuditInsertData#toAudit()}.
   * @return cached value - the result of the derived attribute invocation
   */
  @Override
  public Audit2 toAudit() {
    // Double-checked locking. The volatile read gives a lock-free path once the value exists. The
    // second check under the lock keeps two racing threads from both computing it.
    if ((cachedFlags & TO_AUDIT_BIT) == 0) {
      synchronized (this) {
        if ((cachedFlags & TO_AUDIT_BIT) == 0) {
          // Assigned before the flag is set, so any thread that sees the flag also sees the value.
          // If the derivation throws, the flag stays clear and the next call tries again.
          this.cachedAudit = Objects.requireNonNull(AuditInsertData.super.toAudit(), "toAudit");
          cachedFlags |= TO_AUDIT_BIT;
        }
      }
    }
    // Reached only after the flag is set, so this is the value from the first call that succeeded.
    return cachedAudit;
  }
}
