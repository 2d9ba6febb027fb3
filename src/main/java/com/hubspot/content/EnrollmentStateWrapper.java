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
 * Immutable value of portalId, workflowId, vid and state. All four attributes are required and
 * state is never null. Instances come from of, copyOf, the builder, or JSON through fromMutable.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class EnrollmentStateWrapper extends EnrollmentKeyParts {

  private final int portalId;
  private final int workflowId;
  private final long vid;
  private final EnrollmentStep state;

  /**
   * Used by of. A null state throws NullPointerException naming "state".
   */
  private EnrollmentStateWrapper(
      int portalId,
      int workflowId,
      long vid,
      EnrollmentStep state) {
    this.portalId = portalId;
    this.workflowId = workflowId;
    this.vid = vid;
    this.state = Objects.requireNonNull(state, "state");
  }

  /**
   * Callers here have already checked state for null, so the check is not repeated.
   */
  private EnrollmentStateWrapper(
      EnrollmentStateWrapper original,
      int portalId,
      int workflowId,
      long vid,
      EnrollmentStep state) {
    this.portalId = portalId;
    this.workflowId = workflowId;
    this.vid = vid;
    this.state = state;
  }

  /**
   * @return The value of the {@code portalId} attribute
   */
  @JsonProperty
  @Override
  public int getPortalId() {
    return portalId;
  }

  /**
   * @return The value of the {@code workflowId} attribute
   */
  @JsonProperty
  @Override
  public int getWorkflowId() {
    return workflowId;
  }

  /**
   * @return The value of the {@code vid} attribute
   */
  @JsonProperty("vid")
  @Override
  public long getTimestamp() {
    // Returns vid under the getter name declared by EnrollmentKeyParts.
    return vid;
  }

  /**
   * @return The value of the {@code state} attribute
   */
  @JsonProperty("state")
  @Override
  public EnrollmentStep getStatus() {
    return state;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EnrollmentKeyParts#getPortalId() portalId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for portalId
   * @return A modified copy of the {@code this} object
   */
  public final EnrollmentStateWrapper withPortalId(int value) {
    // An equal value returns this, so callers must not rely on getting a distinct object.
    if (this.portalId == value) return this;
    return new EnrollmentStateWrapper(this, value, this.workflowId, this.vid, this.state);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EnrollmentKeyParts#getWorkflowId() workflowId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for workflowId
   * @return A modified copy of the {@code this} object
   */
  public final EnrollmentStateWrapper withWorkflowId(int value) {
    if (this.workflowId == value) return this;
    return new EnrollmentStateWrapper(this, this.portalId, value, this.vid, this.state);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EnrollmentKeyParts#getTimestamp() vid} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for vid
   * @return A modified copy of the {@code this} object
   */
  public final EnrollmentStateWrapper withVid(long value) {
    if (this.vid == value) return this;
    return new EnrollmentStateWrapper(this, this.portalId, this.workflowId, value, this.state);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EnrollmentKeyParts#getStatus() state} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for state (can not be null)
   * @return A modified copy of the {@code this} object
   */
  public final EnrollmentStateWrapper withState(EnrollmentStep value) {
    // The identity check comes first. A null value never matches the non-null state, so it falls
    // through to requireNonNull and throws.
    if (this.state == value) return this;
    EnrollmentStep newValue = Objects.requireNonNull(value, "state");
    return new EnrollmentStateWrapper(this, this.portalId, this.workflowId, this.vid, newValue);
  }

  /**
   * This instance is equal to all instances of {@code EnrollmentStateWrapper} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof EnrollmentStateWrapper
        && isEqualTo((EnrollmentStateWrapper) another);
  }

  private boolean isEqualTo(EnrollmentStateWrapper another) {
    // state is never null, so equals is called on it directly.
    return portalId == another.portalId
      && workflowId == another.workflowId
      && vid == another.vid
      && state.equals(another.state);
  }

  /**
   * Computes a hash code from attributes: {@code portalId}, {@code workflowId}, {@code vid}, {@code state}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts at 31, then each step is h * 17 plus the next attribute. With portalId 2, the first
    // step gives 31 * 17 + 2 = 529. Int overflow wraps. This must cover the same attributes as
    // isEqualTo.
    int h = 31;
    h = h * 17 + portalId;
    h = h * 17 + workflowId;
    h = h * 17 + Long.hashCode(vid);
    h = h * 17 + state.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code EnrollmentStateWrapper} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "EnrollmentStateWrapper{"
        + "portalId=" + portalId
        + ", workflowId=" + workflowId
        + ", vid=" + vid
        + ", state=" + state
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class MutableEnrollmentStateWrapper extends EnrollmentKeyParts {
    /**
     * Field detection is off, so Jackson writes only through the annotated setters. Each Set flag
     * records whether the key was present, so fromMutable can tell a missing number from zero.
     */
    int portalId;
    boolean portalIdSet;
    int workflowId;
    boolean workflowIdSet;
    long vid;
    boolean vidSet;
    @Nullable EnrollmentStep state;

    @JsonProperty
    public void setPortalId(int portalId) {
      this.portalId = portalId;
      this.portalIdSet = true;
    }
    @JsonProperty
    public void setWorkflowId(int workflowId) {
      this.workflowId = workflowId;
      this.workflowIdSet = true;
    }
    @JsonProperty
    public void setVid(long vid) {
      this.vid = vid;
      this.vidSet = true;
    }
    /**
     * state has no flag. An absent or JSON null state stays null and is treated as missing.
     */
    @JsonProperty
    public void setState(EnrollmentStep state) {
      this.state = state;
    }

    /**
     * These getters throw because this holder is only written by Jackson and read by fromMutable
     * through its fields.
     */
    @Override
    public int getPortalId() { throw new UnsupportedOperationException(); }
    @Override
    public int getWorkflowId() { throw new UnsupportedOperationException(); }
    @Override
    public long getTimestamp() { throw new UnsupportedOperationException(); }
    @Override
    public EnrollmentStep getStatus() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static EnrollmentStateWrapper fromMutable(MutableEnrollmentStateWrapper json) {
    // Only attributes present in the JSON reach the builder. Any absent one leaves its bit set, so
    // build throws MissingAttributesException; for example, JSON without vid fails with [vid].
    EnrollmentStateWrapper.EnrollmentStateWrapperBuilder builder = EnrollmentStateWrapper.newBuilder();
    if (json.portalIdSet) {
      builder.withPortalId(json.portalId);
    }
    if (json.workflowIdSet) {
      builder.withWorkflowId(json.workflowId);
    }
    if (json.vidSet) {
      builder.withVid(json.vid);
    }
    if (json.state != null) {
      builder.withState(json.state);
    }
    return builder.build();
  }

  /**
   * Construct a new immutable {@code EnrollmentStateWrapper} instance.
   * @param portalId The value for the {@code portalId} attribute
   * @param workflowId The value for the {@code workflowId} attribute
   * @param vid The value for the {@code vid} attribute
   * @param state The value for the {@code state} attribute
   * @return An immutable EnrollmentStateWrapper instance
   */
  public static EnrollmentStateWrapper of(int portalId, int workflowId, long vid, EnrollmentStep state) {
    // A null state throws NullPointerException.
    return new EnrollmentStateWrapper(portalId, workflowId, vid, state);
  }

  /**
   * Creates an immutable copy of a {@link EnrollmentKeyParts} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable EnrollmentStateWrapper instance
   */
  public static EnrollmentStateWrapper copyOf(EnrollmentKeyParts instance) {
    // An existing instance is returned as is, not copied, since it cannot change.
    if (instance instanceof EnrollmentStateWrapper) {
      return (EnrollmentStateWrapper) instance;
    }
    // Any other implementation is read through its four getters. A null status throws.
    return EnrollmentStateWrapper.newBuilder()
        .copyFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link EnrollmentStateWrapper EnrollmentStateWrapper}.
   * @return A new EnrollmentStateWrapper builder
   */
  public static EnrollmentStateWrapper.EnrollmentStateWrapperBuilder newBuilder() {
    return new EnrollmentStateWrapper.EnrollmentStateWrapperBuilder();
  }

  /**
   * Builds instances of type {@link EnrollmentStateWrapper EnrollmentStateWrapper}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * {@code EnrollmentStateWrapperBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.
   */
  @NotThreadSafe
  public static final class EnrollmentStateWrapperBuilder {
    /**
     * There is one bit per required attribute. unsetBits starts at 0xf with all four set, and each
     * with-method clears its own bit.
     */
    private static final long portalIdBit = 0x1L;
    private static final long workflowIdBit = 0x2L;
    private static final long vidBit = 0x4L;
    private static final long stateBit = 0x8L;

    private long unsetBits = 0xfL;

    private int portalId;
    private int workflowId;
    private long vid;
    private @Nullable EnrollmentStep state;

    private EnrollmentStateWrapperBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code EnrollmentKeyParts} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final EnrollmentStateWrapperBuilder copyFrom(EnrollmentKeyParts instance) {
      // All four attributes are copied, overwriting values set earlier on this builder.
      Objects.requireNonNull(instance, "instance");
      withPortalId(instance.getPortalId());
      withWorkflowId(instance.getWorkflowId());
      withVid(instance.getTimestamp());
      withState(instance.getStatus());
      return this;
    }

    /**
     * Initializes the value for the {@link EnrollmentStateWrapper#getPortalId() portalId} attribute.
     * @param portalId The value for portalId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final EnrollmentStateWrapperBuilder withPortalId(int portalId) {
      this.portalId = portalId;
      // Example: setting only portalId and vid leaves 0xf & ~0x1 & ~0x4 = 0xA, so workflowId and
      // state are still missing.
      unsetBits &= ~portalIdBit;
      return this;
    }

    /**
     * Initializes the value for the {@link EnrollmentStateWrapper#getWorkflowId() workflowId} attribute.
     * @param workflowId The value for workflowId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final EnrollmentStateWrapperBuilder withWorkflowId(int workflowId) {
      this.workflowId = workflowId;
      unsetBits &= ~workflowIdBit;
      return this;
    }

    /**
     * Initializes the value for the {@link EnrollmentStateWrapper#getTimestamp() vid} attribute.
     * @param vid The value for vid 
     * @return {@code this} builder for use in a chained invocation
     */
    public final EnrollmentStateWrapperBuilder withVid(long vid) {
      this.vid = vid;
      unsetBits &= ~vidBit;
      return this;
    }

    /**
     * Initializes the value for the {@link EnrollmentStateWrapper#getStatus() state} attribute.
     * @param state The value for state (can not be null)
     * @return {@code this} builder for use in a chained invocation
     */
    public final EnrollmentStateWrapperBuilder withState(EnrollmentStep state) {
      this.state = Objects.requireNonNull(state, "state");
      unsetBits &= ~stateBit;
      return this;
    }

    /**
     * Builds a new {@link EnrollmentStateWrapper EnrollmentStateWrapper}.
     * @return An immutable instance of EnrollmentStateWrapper
     * @throws MissingAttributesException if any required attributes are missing
     */
    public EnrollmentStateWrapper build() throws MissingAttributesException {
      checkRequiredAttributes();
      // Every bit is clear by now, so state is non-null even though this constructor does not
      // check it.
      return new EnrollmentStateWrapper(null, portalId, workflowId, vid, state);
    }

    private boolean isPortalIdUnset() {
      return (unsetBits & portalIdBit) != 0;
    }

    private boolean isWorkflowIdUnset() {
      return (unsetBits & workflowIdBit) != 0;
    }

    private boolean isVidUnset() {
      return (unsetBits & vidBit) != 0;
    }

    private boolean isStateUnset() {
      return (unsetBits & stateBit) != 0;
    }

    private void checkRequiredAttributes() throws MissingAttributesException {
      // Any remaining bit fails the build. No required attribute has a default.
      if (unsetBits != 0) {
        throw new MissingAttributesException(requiredAttributesMessage());
      }
    }

    /**
     * Missing names are listed in declaration order, e.g. "... not set [workflowId, state]".
     */
    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (isPortalIdUnset()) attributes.add("portalId");
      if (isWorkflowIdUnset()) attributes.add("workflowId");
      if (isVidUnset()) attributes.add("vid");
      if (isStateUnset()) attributes.add("state");
      return "Cannot build EnrollmentStateWrapper, some of required attributes are not set " + attributes;
    }
  }
}
