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
 * Immutable implementation of {@link ParcelScopeData}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ParcelScope.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ParcelScope implements ParcelScopeData {
  private final int parcelId;
  private final int scopeId;
  /**
   * id is a required attribute here, unlike in ParcelScopeEgg, which has only parcelId and
   * scopeId.
   */
  private final int id;

  /**
   * Private; reached only through the builder, copyOf, fromJson and the with methods. The int
   * values are never range-checked.
   */
  private ParcelScope(
      int parcelId,
      int scopeId,
      int id) {
    this.parcelId = parcelId;
    this.scopeId = scopeId;
    this.id = id;
  }

  /**
   * @return The value of the {@code parcelId} attribute
   */
  @JsonProperty
  @Override
  public int getParcelId() {
    return parcelId;
  }

  /**
   * @return The value of the {@code scopeId} attribute
   */
  @JsonProperty
  @Override
  public int getScopeId() {
    return scopeId;
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @JsonProperty
  @Override
  public int getId() {
    return id;
  }

  /**
   * Copy the current immutable object with a value for the {@link ParcelScopeSource#getParcelId() parcelId} attribute.
   * A value equals check is made for the attribute to prevent creating a new instance.
   * @param value The value for parcelId
   * @return A modified copy of the {@code this} object
   */
  public final ParcelScope withParcelId(int value) {
    if (this.parcelId == value) return this;
    return new ParcelScope(value, this.scopeId, this.id);
  }

  /**
   * Copy the current immutable object with a value for the {@link ParcelScopeSource#getScopeId() scopeId} attribute.
   * A value equals check is made for the attribute to prevent creating a new instance.
   * @param value The value for scopeId
   * @return A modified copy of the {@code this} object
   */
  public final ParcelScope withScopeId(int value) {
    if (this.scopeId == value) return this;
    return new ParcelScope(this.parcelId, value, this.id);
  }

  /**
   * Copy the current immutable object with a value for the {@link Identifiable#getId() id} attribute.
   * A value equals check is made for the attribute to prevent creating a new instance.
   * @param value The value for id
   * @return A modified copy of the {@code this} object
   */
  public final ParcelScope withId(int value) {
    if (this.id == value) return this;
    return new ParcelScope(this.parcelId, this.scopeId, value);
  }

  /**
   * This instance is equal to all instances of {@code ParcelScope} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ParcelScope
        && equalTo((ParcelScope) another);
  }

  private boolean equalTo(ParcelScope another) {
    return parcelId == another.parcelId
        && scopeId == another.scopeId
        && id == another.id;
  }

  /**
   * Computes a hash code from attributes: {@code parcelId}, {@code scopeId}, {@code id}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Seed 31, multiplier 17, with silent int overflow. Example: parcelId 1, scopeId 2 and id 3
    // give 31*17+1 = 528, then 528*17+2 = 8978, then 8978*17+3 = 152629.
    int h = 31;
    h = h * 17 + parcelId;
    h = h * 17 + scopeId;
    h = h * 17 + id;
    return h;
  }

  /**
   * Prints the immutable value {@code ParcelScope} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ParcelScope{"
        + "parcelId=" + parcelId
        + ", scopeId=" + scopeId
        + ", id=" + id
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonDelegate implements ParcelScopeData {
    /**
     * Each flag records that Jackson called the matching setter, so a missing property is
     * distinguished from an explicit 0.
     */
    int parcelId;
    boolean parcelIdSet;
    int scopeId;
    boolean scopeIdSet;
    int id;
    boolean idSet;

    @JsonProperty
    public void setParcelId(int parcelId) {
      this.parcelId = parcelId;
      this.parcelIdSet = true;
    }

    @JsonProperty
    public void setScopeId(int scopeId) {
      this.scopeId = scopeId;
      this.scopeIdSet = true;
    }

    @JsonProperty
    public void setId(int id) {
      this.id = id;
      this.idSet = true;
    }

    /**
     * These accessors only satisfy the interface and always throw, so a delegate cannot be passed
     * to copyOf or to the builder's from methods.
     */
    @Override
    public int getParcelId() { throw new UnsupportedOperationException(); }
    @Override
    public int getScopeId() { throw new UnsupportedOperationException(); }
    @Override
    public int getId() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>
   */
  @Deprecated
  @JsonCreator
  static ParcelScope fromJson(JsonDelegate json) {
    // A property absent from the JSON leaves its bit set, and build() throws BuildException
    // listing it; an explicit 0 counts as set.
    ParcelScope.Builder builder = ParcelScope.builder();
    if (json.parcelIdSet) {
      builder.setParcelId(json.parcelId);
    }
    if (json.scopeIdSet) {
      builder.setScopeId(json.scopeId);
    }
    if (json.idSet) {
      builder.setId(json.id);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ParcelScopeData} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ParcelScope instance
   */
  public static ParcelScope copyOf(ParcelScopeData instance) {
    // Returns the same object rather than a copy. Other implementations are read through their
    // accessors, and id is copied only if the object is also Identifiable.
    if (instance instanceof ParcelScope) {
      return (ParcelScope) instance;
    }
    return ParcelScope.builder()
        .fromScopeData(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ParcelScope ParcelScope}.
   * <pre>
   * ParcelScope.builder()
   *    .setParcelId(int) // required {@link ParcelScopeSource#getParcelId() parcelId}
   *    .setScopeId(int) // required {@link ParcelScopeSource#getScopeId() scopeId}
   *    .setId(int) // required {@link Identifiable#getId() id}
   *    .build();
   * </pre>
   * @return A new ParcelScope builder
   */
  public static ParcelScope.Builder builder() {
    return new ParcelScope.Builder();
  }

  /**
   * Builds instances of type {@link ParcelScope ParcelScope}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * One bit per required attribute, starting at 0x7 (all three set); build() requires every bit
     * to have been cleared by a setter.
     */
    private static final long INIT_BIT_PARCEL_ID = 0x1L;
    private static final long INIT_BIT_SCOPE_ID = 0x2L;
    private static final long INIT_BIT_ID = 0x4L;
    private long initBits = 0x7L;

    private int parcelId;
    private int scopeId;
    private int id;

    private Builder() {
    }

    /**
     * Initializes the value for the {@link ParcelScopeSource#getParcelId() parcelId} attribute.
     * @param parcelId The value for parcelId 
     * @return {@code this} builder for chained invocation
     */
    public final ParcelScope.Builder setParcelId(int parcelId) {
      this.parcelId = parcelId;
      initBits &= ~INIT_BIT_PARCEL_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelScopeSource#getScopeId() scopeId} attribute.
     * @param scopeId The value for scopeId 
     * @return {@code this} builder for chained invocation
     */
    public final ParcelScope.Builder setScopeId(int scopeId) {
      this.scopeId = scopeId;
      initBits &= ~INIT_BIT_SCOPE_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link Identifiable#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for chained invocation
     */
    public final ParcelScope.Builder setId(int id) {
      this.id = id;
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Copies the attributes of every supported supertype that {@code object} implements.
     * @param object The instance to copy values from
     */
    private void from(Object object) {
          // The checks are independent. A ParcelScopeSource supplies parcelId and scopeId, but id
          // is copied only when the object is also Identifiable. Otherwise the id bit stays set
          // and build() fails unless setId is called.
          if (object instanceof ParcelScopeSource) {
            ParcelScopeSource instance = (ParcelScopeSource) object;
            setScopeId(instance.getScopeId());
            setParcelId(instance.getParcelId());
          }
          if (object instanceof Identifiable) {
            Identifiable instance = (Identifiable) object;
            setId(instance.getId());
          }
    }

    /**
     * Fill a builder with attribute values from the provided {@code instance}.
     * @param instance The instance to copy values from
     * @return {@code this} builder for chained invocation
     */
    public final ParcelScope.Builder fromScope(ParcelScopeSource instance) {
      // Given a plain ParcelScopeSource this leaves id unset, so setId must follow before build().
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code instance}.
     * @param instance The instance to copy values from
     * @return {@code this} builder for chained invocation
     */
    public final ParcelScope.Builder fromIdentified(Identifiable instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code instance}.
     * @param instance The instance to copy values from
     * @return {@code this} builder for chained invocation
     */
    public final ParcelScope.Builder fromScopeData(ParcelScopeData instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Builds a new {@link ParcelScope ParcelScope}.
     * @return An immutable instance of ParcelScope
     * @throws BuildException if any required attributes are missing
     */
    public ParcelScope build() throws BuildException {
      // Throws before construction whenever any of the three bits is still set.
      checkRequiredAttributes();
      return new ParcelScope(parcelId, scopeId, id);
    }

    private boolean parcelIdIsSet() {
      return (initBits & INIT_BIT_PARCEL_ID) == 0;
    }

    private boolean scopeIdIsSet() {
      return (initBits & INIT_BIT_SCOPE_ID) == 0;
    }

    private boolean idIsSet() {
      return (initBits & INIT_BIT_ID) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(formatRequiredAttributesMessage());
      }
    }

    /**
     * The message lists the unset names in declaration order, for example [scopeId, id].
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!parcelIdIsSet()) attributes.add("parcelId");
      if (!scopeIdIsSet()) attributes.add("scopeId");
      if (!idIsSet()) attributes.add("id");
      return "Cannot build ParcelScope, some of required attributes are not set " + attributes;
    }
  }
}
