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
 * Immutable implementation of {@link ParcelScopeValue}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ParcelScopeEgg.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ParcelScopeEgg implements ParcelScopeValue {
  /**
   * Same attributes as ParcelScope minus id. It is turned into a ParcelScope through
   * ParcelScopeValue.withId.
   */
  private final int parcelId;
  private final int scopeId;

  private ParcelScopeEgg(
      int parcelId,
      int scopeId) {
    this.parcelId = parcelId;
    this.scopeId = scopeId;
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
   * Copy the current immutable object with a value for the {@link ParcelScopeSource#getParcelId() parcelId} attribute.
   * A value equals check is made for the attribute to prevent creating a new instance.
   * @param value The value for parcelId
   * @return A modified copy of the {@code this} object
   */
  public final ParcelScopeEgg withParcelId(int value) {
    if (this.parcelId == value) return this;
    return new ParcelScopeEgg(value, this.scopeId);
  }

  /**
   * Copy the current immutable object with a value for the {@link ParcelScopeSource#getScopeId() scopeId} attribute.
   * A value equals check is made for the attribute to prevent creating a new instance.
   * @param value The value for scopeId
   * @return A modified copy of the {@code this} object
   */
  public final ParcelScopeEgg withScopeId(int value) {
    if (this.scopeId == value) return this;
    return new ParcelScopeEgg(this.parcelId, value);
  }

  /**
   * This instance is equal to all instances of {@code ParcelScopeEgg} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ParcelScopeEgg
        && equalTo((ParcelScopeEgg) another);
  }

  private boolean equalTo(ParcelScopeEgg another) {
    return parcelId == another.parcelId
        && scopeId == another.scopeId;
  }

  /**
   * Computes a hash code from attributes: {@code parcelId}, {@code scopeId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Same scheme as ParcelScope with two steps. Example: parcelId 1 and scopeId 2 give 31*17+1 =
    // 528, then 528*17+2 = 8978.
    int h = 31;
    h = h * 17 + parcelId;
    h = h * 17 + scopeId;
    return h;
  }

  /**
   * Prints the immutable value {@code ParcelScopeEgg} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ParcelScopeEgg{"
        + "parcelId=" + parcelId
        + ", scopeId=" + scopeId
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonDelegate implements ParcelScopeValue {
    /**
     * The flags separate an absent property from an explicit 0, which an int alone cannot show.
     */
    int parcelId;
    boolean parcelIdSet;
    int scopeId;
    boolean scopeIdSet;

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

    /**
     * These always throw, so this delegate must not be read through the interface.
     */
    @Override
    public int getParcelId() { throw new UnsupportedOperationException(); }
    @Override
    public int getScopeId() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>
   */
  @Deprecated
  @JsonCreator
  static ParcelScopeEgg fromJson(JsonDelegate json) {
    // A missing property leaves its bit set, and build() then throws BuildException naming it.
    ParcelScopeEgg.Builder builder = ParcelScopeEgg.builder();
    if (json.parcelIdSet) {
      builder.setParcelId(json.parcelId);
    }
    if (json.scopeIdSet) {
      builder.setScopeId(json.scopeId);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ParcelScopeValue} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ParcelScopeEgg instance
   */
  public static ParcelScopeEgg copyOf(ParcelScopeValue instance) {
    // Returns the same object when it is already this type; otherwise its two accessors are read.
    if (instance instanceof ParcelScopeEgg) {
      return (ParcelScopeEgg) instance;
    }
    return ParcelScopeEgg.builder()
        .fromScopeValue(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ParcelScopeEgg ParcelScopeEgg}.
   * <pre>
   * ParcelScopeEgg.builder()
   *    .setParcelId(int) // required {@link ParcelScopeSource#getParcelId() parcelId}
   *    .setScopeId(int) // required {@link ParcelScopeSource#getScopeId() scopeId}
   *    .build();
   * </pre>
   * @return A new ParcelScopeEgg builder
   */
  public static ParcelScopeEgg.Builder builder() {
    return new ParcelScopeEgg.Builder();
  }

  /**
   * Builds instances of type {@link ParcelScopeEgg ParcelScopeEgg}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Two required attributes, so initBits starts at 0x3 and build() needs both cleared.
     */
    private static final long INIT_BIT_PARCEL_ID = 0x1L;
    private static final long INIT_BIT_SCOPE_ID = 0x2L;
    private long initBits = 0x3L;

    private int parcelId;
    private int scopeId;

    private Builder() {
    }

    /**
     * Initializes the value for the {@link ParcelScopeSource#getParcelId() parcelId} attribute.
     * @param parcelId The value for parcelId 
     * @return {@code this} builder for chained invocation
     */
    public final ParcelScopeEgg.Builder setParcelId(int parcelId) {
      this.parcelId = parcelId;
      initBits &= ~INIT_BIT_PARCEL_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelScopeSource#getScopeId() scopeId} attribute.
     * @param scopeId The value for scopeId 
     * @return {@code this} builder for chained invocation
     */
    public final ParcelScopeEgg.Builder setScopeId(int scopeId) {
      this.scopeId = scopeId;
      initBits &= ~INIT_BIT_SCOPE_ID;
      return this;
    }

    /**
     * Copies the attributes of every supported supertype that {@code object} implements.
     * @param object The instance to copy values from
     */
    private void from(Object object) {
          // Only parcelId and scopeId are read; any id the object carries is ignored.
          if (object instanceof ParcelScopeSource) {
            ParcelScopeSource instance = (ParcelScopeSource) object;
            setScopeId(instance.getScopeId());
            setParcelId(instance.getParcelId());
          }
    }

    /**
     * Fill a builder with attribute values from the provided {@code instance}.
     * @param instance The instance to copy values from
     * @return {@code this} builder for chained invocation
     */
    public final ParcelScopeEgg.Builder fromScope(ParcelScopeSource instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code instance}.
     * @param instance The instance to copy values from
     * @return {@code this} builder for chained invocation
     */
    public final ParcelScopeEgg.Builder fromScopeValue(ParcelScopeValue instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Builds a new {@link ParcelScopeEgg ParcelScopeEgg}.
     * @return An immutable instance of ParcelScopeEgg
     * @throws BuildException if any required attributes are missing
     */
    public ParcelScopeEgg build() throws BuildException {
      checkRequiredAttributes();
      return new ParcelScopeEgg(parcelId, scopeId);
    }

    private boolean parcelIdIsSet() {
      return (initBits & INIT_BIT_PARCEL_ID) == 0;
    }

    private boolean scopeIdIsSet() {
      return (initBits & INIT_BIT_SCOPE_ID) == 0;
    }

    /**
     * A nonzero initBits means at least one setter was never called.
     */
    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!parcelIdIsSet()) attributes.add("parcelId");
      if (!scopeIdIsSet()) attributes.add("scopeId");
      return "Cannot build ParcelScopeEgg, some of required attributes are not set " + attributes;
    }
  }
}
