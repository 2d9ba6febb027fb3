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

@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class LegacyHubScopeOverride implements LegacyHubScopeOverrideView {
  private final int id;
  private final int hubId;
  private final int scopeId;
  private final boolean onOff;

  /**
   * Only the builder and the withX methods call this, and build() checks that all four attributes
   * were set first.
   */
  private LegacyHubScopeOverride(int id, int hubId, int scopeId, boolean onOff) {
    this.id = id;
    this.hubId = hubId;
    this.scopeId = scopeId;
    this.onOff = onOff;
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
   * @return The value of the {@code hubId} attribute
   */
  @JsonProperty
  @Override
  public int getHubId() {
    return hubId;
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
   * @return The value of the {@code onOff} attribute
   */
  @JsonProperty
  @Override
  public boolean isOnOff() {
    return onOff;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LegacyHubScopeOverrideView#getId() id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param newId A new value for id
   * @return A modified copy or the {@code this} object
   */
  public final LegacyHubScopeOverride withId(int newId) {
    // An equal value returns this with no allocation, so identity cannot tell whether a wither was
    // called.
    if (this.id == newId) return this;
    return new LegacyHubScopeOverride(newId, this.hubId, this.scopeId, this.onOff);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LegacyHubScopeOverrideView#getHubId() hubId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param newHubId A new value for hubId
   * @return A modified copy or the {@code this} object
   */
  public final LegacyHubScopeOverride withHubId(int newHubId) {
    if (this.hubId == newHubId) return this;
    return new LegacyHubScopeOverride(this.id, newHubId, this.scopeId, this.onOff);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LegacyHubScopeOverrideView#getScopeId() scopeId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param newScopeId A new value for scopeId
   * @return A modified copy or the {@code this} object
   */
  public final LegacyHubScopeOverride withScopeId(int newScopeId) {
    if (this.scopeId == newScopeId) return this;
    return new LegacyHubScopeOverride(this.id, this.hubId, newScopeId, this.onOff);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LegacyHubScopeOverrideView#isOnOff() onOff} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param newOnOff A new value for onOff
   * @return A modified copy or the {@code this} object
   */
  public final LegacyHubScopeOverride withOnOff(boolean newOnOff) {
    if (this.onOff == newOnOff) return this;
    return new LegacyHubScopeOverride(this.id, this.hubId, this.scopeId, newOnOff);
  }

  /**
   * This instance is equal to all instances of {@code LegacyHubScopeOverride} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // The class is final, so instanceof here means exactly this type and equals stays symmetric.
    if (this == another) return true;
    return another instanceof LegacyHubScopeOverride
        && isEqualTo((LegacyHubScopeOverride) another);
  }

  private boolean isEqualTo(LegacyHubScopeOverride another) {
    return id == another.id
        && hubId == another.hubId
        && scopeId == another.scopeId
        && onOff == another.onOff;
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code hubId}, {@code scopeId}, {@code onOff}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Int arithmetic wraps silently on overflow. Example: id=1, hubId=2, scopeId=3, onOff=true
    // gives 31*17+1=528, then 8978, then 152629, then 152629*17+1231=2595924, since
    // Boolean.hashCode(true) is 1231.
    int h = 31;
    h = h * 17 + id;
    h = h * 17 + hubId;
    h = h * 17 + scopeId;
    h = h * 17 + Boolean.hashCode(onOff);
    return h;
  }

  /**
   * Prints the immutable value {@code LegacyHubScopeOverride} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "LegacyHubScopeOverride{"
        + "id=" + id
        + ", hubId=" + hubId
        + ", scopeId=" + scopeId
        + ", onOff=" + onOff
        + "}";
  }

  /**
   * Legacy Jackson SERDE proxy for {@code LegacyHubScopeOverride}.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class LegacyJsonProxy implements LegacyHubScopeOverrideView {
    int id;
    boolean idSet;
    int hubId;
    boolean hubIdSet;
    int scopeId;
    boolean scopeIdSet;
    boolean onOff;
    boolean onOffSet;

    @JsonProperty
    public void setId(int id) {
      this.id = id;
      this.idSet = true;
    }

    @JsonProperty
    public void setHubId(int hubId) {
      this.hubId = hubId;
      this.hubIdSet = true;
    }

    @JsonProperty
    public void setScopeId(int scopeId) {
      this.scopeId = scopeId;
      this.scopeIdSet = true;
    }

    @JsonProperty
    public void setOnOff(boolean onOff) {
      this.onOff = onOff;
      this.onOffSet = true;
    }

    /**
     * The proxy only carries parsed values into fromLegacy, so its view getters are never meant to
     * be read and all of them throw.
     */
    @Override
    public int getId() { throw new UnsupportedOperationException(); }

    @Override
    public int getHubId() { throw new UnsupportedOperationException(); }

    @Override
    public int getScopeId() { throw new UnsupportedOperationException(); }

    @Override
    public boolean isOnOff() { throw new UnsupportedOperationException(); }
  }

  /**
   * Only properties present in the JSON reach the builder. A missing one leaves its init bit set,
   * so build() throws BuildException naming it instead of defaulting to 0 or false.
   */
  @Deprecated
  @JsonCreator
  static LegacyHubScopeOverride fromLegacy(LegacyJsonProxy json) {
    Builder builder = LegacyHubScopeOverride.newBuilder();
    if (json.idSet) builder.setId(json.id);
    if (json.hubIdSet) builder.setHubId(json.hubId);
    if (json.scopeIdSet) builder.setScopeId(json.scopeId);
    if (json.onOffSet) builder.setOnOff(json.onOff);
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link LegacyHubScopeOverrideView} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable LegacyHubScopeOverride instance
   */
  public static LegacyHubScopeOverride from(LegacyHubScopeOverrideView instance) {
    // An instance of this class is already immutable and is returned as is. Any other view is
    // copied field by field through its getters.
    if (instance instanceof LegacyHubScopeOverride) {
      return (LegacyHubScopeOverride) instance;
    }
    return LegacyHubScopeOverride.newBuilder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link LegacyHubScopeOverride LegacyHubScopeOverride}.
   * <pre>
   * LegacyHubScopeOverride.newBuilder()
   *    .setId(int) // required {@link LegacyHubScopeOverrideView#getId() id}
   *    .setHubId(int) // required {@link LegacyHubScopeOverrideView#getHubId() hubId}
   *    .setScopeId(int) // required {@link LegacyHubScopeOverrideView#getScopeId() scopeId}
   *    .setOnOff(boolean) // required {@link LegacyHubScopeOverrideView#isOnOff() onOff}
   *    .build();
   * </pre>
   * @return A new LegacyHubScopeOverride builder
   */
  public static Builder newBuilder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link LegacyHubScopeOverride LegacyHubScopeOverride}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * One bit per required attribute. These values must stay distinct powers of two, and initBits
     * must start with all of them set.
     */
    private static final long INIT_BIT_ID = 0x1L;
    private static final long INIT_BIT_HUB_ID = 0x2L;
    private static final long INIT_BIT_SCOPE_ID = 0x4L;
    private static final long INIT_BIT_ON_OFF = 0x8L;
    /**
     * 0xf has all four bits set, meaning nothing has been initialized yet. A bit is cleared when
     * its attribute is set.
     */
    private long initBits = 0xfL;

    private int id;
    private int hubId;
    private int scopeId;
    private boolean onOff;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code LegacyHubScopeOverrideView} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(LegacyHubScopeOverrideView instance) {
      // A null instance fails here with a NullPointerException whose message is "instance".
      Objects.requireNonNull(instance, "instance");
      setId(instance.getId());
      setHubId(instance.getHubId());
      setScopeId(instance.getScopeId());
      setOnOff(instance.isOnOff());
      return this;
    }

    /**
     * Initializes the value for the {@link LegacyHubScopeOverrideView#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setId(int id) {
      this.id = id;
      // Presence is tracked in bits rather than by value because 0 is a legal id. Calling the
      // setter again leaves the bit cleared, and the last value wins.
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link LegacyHubScopeOverrideView#getHubId() hubId} attribute.
     * @param hubId The value for hubId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setHubId(int hubId) {
      this.hubId = hubId;
      initBits &= ~INIT_BIT_HUB_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link LegacyHubScopeOverrideView#getScopeId() scopeId} attribute.
     * @param scopeId The value for scopeId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setScopeId(int scopeId) {
      this.scopeId = scopeId;
      initBits &= ~INIT_BIT_SCOPE_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link LegacyHubScopeOverrideView#isOnOff() onOff} attribute.
     * @param onOff The value for onOff 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setOnOff(boolean onOff) {
      this.onOff = onOff;
      initBits &= ~INIT_BIT_ON_OFF;
      return this;
    }

    /**
     * Builds a new {@link LegacyHubScopeOverride LegacyHubScopeOverride}.
     * @return An immutable instance of LegacyHubScopeOverride
     * @throws BuildException if a required attribute is not set
     */
    public LegacyHubScopeOverride build() throws BuildException {
      // Must run before construction so an instance never carries an unset attribute.
      checkRequiredAttributes();
      return new LegacyHubScopeOverride(this.id, this.hubId, this.scopeId, this.onOff);
    }

    private boolean isIdSet() {
      return (initBits & INIT_BIT_ID) == 0;
    }

    private boolean isHubIdSet() {
      return (initBits & INIT_BIT_HUB_ID) == 0;
    }

    private boolean isScopeIdSet() {
      return (initBits & INIT_BIT_SCOPE_ID) == 0;
    }

    private boolean isOnOffSet() {
      return (initBits & INIT_BIT_ON_OFF) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any remaining bit means at least one setter was never called.
      if (initBits != 0) {
        throw new BuildException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      // Names are listed in declaration order. Example: with only id and hubId set, initBits is
      // 0xc and the message ends with [scopeId, onOff].
      List<String> attributes = new ArrayList<>();
      if (!isIdSet()) attributes.add("id");
      if (!isHubIdSet()) attributes.add("hubId");
      if (!isScopeIdSet()) attributes.add("scopeId");
      if (!isOnOffSet()) attributes.add("onOff");
      return "Cannot build LegacyHubScopeOverride, some of required attributes are not set " + attributes;
    }
  }
}
