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
 * A request to create a Protector
 */
@SuppressWarnings({"all"})
@javax.annotation.Generated({"Immutables.generator", "ProtectorRequestBase"})
@SuppressFBWarnings
@Immutable
@ParametersAreNonnullByDefault
public final class ProtectorRequest implements ProtectorRequestBase {
  private final long protectorMatcherId;
  private final String mxGroup;

  private ProtectorRequest(
      long protectorMatcherId,
      String mxGroup) {
    this.protectorMatcherId = protectorMatcherId;
    this.mxGroup = mxGroup;
  }

  /**
   * External ID of a Protector Matcher. The matcher defines the type of protector and info that is required from the
   * sender email to create the Protector
   */
  @JsonProperty
  @Override
  public long getProtectorMatcherId() {
    return protectorMatcherId;
  }

  /**
   * MX Group for sending/receiving email from
   */
  @JsonProperty
  @Override
  public String getMxGroup() {
    return mxGroup;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProtectorRequestBase#getProtectorMatcherId() protectorMatcherId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for protectorMatcherId
   * @return A modified copy of the {@code this} object
   */
  public final ProtectorRequest withProtectorMatcherId(long value) {
    if (this.protectorMatcherId == value) return this;
    return new ProtectorRequest(value, this.mxGroup);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProtectorRequestBase#getMxGroup() mxGroup} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for mxGroup
   * @return A modified copy of the {@code this} object
   */
  public final ProtectorRequest withMxGroup(String value) {
    if (this.mxGroup.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "mxGroup");
    return new ProtectorRequest(this.protectorMatcherId, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ProtectorRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ProtectorRequest
        && equalTo((ProtectorRequest) another);
  }

  private boolean equalTo(ProtectorRequest another) {
    return protectorMatcherId == another.protectorMatcherId
        && mxGroup.equals(another.mxGroup);
  }

  /**
   * Computes a hash code from attributes: {@code protectorMatcherId}, {@code mxGroup}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 17;
    h = h * 31 + Long.hashCode(protectorMatcherId);
    h = h * 17 + mxGroup.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ProtectorRequest} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ProtectorRequest{"
        + "protectorMatcherId=" + protectorMatcherId
        + ", mxGroup=" + mxGroup
        + "}";
  }

  /**
   * Mutable holder that Jackson fills during deserialization.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @SuppressWarnings("all")
  static final class JsonDelegate implements ProtectorRequestBase {
    long protectorMatcherId;
    boolean protectorMatcherIdSet;
    @Nullable
    String mxGroup;

    @JsonProperty("protectorMatcherId")
    public void setProtectorMatcherId(long protectorMatcherId) {
      this.protectorMatcherId = protectorMatcherId;
      this.protectorMatcherIdSet = true;
    }

    @JsonProperty("mxGroup")
    public void setMxGroup(String mxGroup) {
      this.mxGroup = mxGroup;
    }

    @Override
    public long getProtectorMatcherId() { throw new UnsupportedOperationException(); }

    @Override
    public String getMxGroup() { throw new UnsupportedOperationException(); }
  }

  /**
   * Builds an instance from the values Jackson put into the delegate.
   */
  @Deprecated
  @JsonCreator
  @SuppressWarnings("all")
  static ProtectorRequest fromJson(JsonDelegate json) {
    ProtectorRequest.Builder builder = builder();
    if (json.protectorMatcherIdSet) {
      builder.setProtectorMatcherId(json.protectorMatcherId);
    }
    if (json.mxGroup != null) {
      builder.setMxGroup(json.mxGroup);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ProtectorRequestBase} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ProtectorRequest instance
   */
  public static ProtectorRequest copyOf(ProtectorRequestBase instance) {
    if (instance instanceof ProtectorRequest) {
      return (ProtectorRequest) instance;
    }
    return ProtectorRequest.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ProtectorRequest ProtectorRequest}.
   * <pre>
   * ProtectorRequest.builder()
   *    .setProtectorMatcherId(long) // required {@link ProtectorRequestBase#getProtectorMatcherId() protectorMatcherId}
   *    .setMxGroup(String) // required {@link ProtectorRequestBase#getMxGroup() mxGroup}
   *    .build();
   * </pre>
   * @return A new ProtectorRequest builder
   */
  public static ProtectorRequest.Builder builder() {
    return new ProtectorRequest.Builder();
  }

  /**
   * Builds instances of type {@link ProtectorRequest ProtectorRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_PROTECTOR_MATCHER_ID = 0x1L;
    private static final long INIT_BIT_MX_GROUP = 0x2L;
    private long initBits = 0x3L;

    private long protectorMatcherId;
    private @Nullable String mxGroup;
    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ProtectorRequestData} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(ProtectorRequestData instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code ProtectorRequestBase} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(ProtectorRequestBase instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    private void from(Object object) {
      if (object instanceof ProtectorRequestData) {
        ProtectorRequestData instance = (ProtectorRequestData) object;
        setProtectorMatcherId(instance.getProtectorMatcherId());
        setMxGroup(instance.getMxGroup());
      }
    }

    /**
     * Initializes the value for the {@link ProtectorRequestBase#getProtectorMatcherId() protectorMatcherId} attribute.
     * @param protectorMatcherId The value for protectorMatcherId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setProtectorMatcherId(long protectorMatcherId) {
      this.protectorMatcherId = protectorMatcherId;
      initBits &= ~INIT_BIT_PROTECTOR_MATCHER_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link ProtectorRequestBase#getMxGroup() mxGroup} attribute.
     * @param mxGroup The value for mxGroup 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setMxGroup(String mxGroup) {
      this.mxGroup = Objects.requireNonNull(mxGroup, "mxGroup");
      initBits &= ~INIT_BIT_MX_GROUP;
      return this;
    }

    /**
     * Builds a new {@link ProtectorRequest ProtectorRequest}.
     * @return An immutable instance of ProtectorRequest
     * @throws BuildException if any required attributes are missing
     */
    public ProtectorRequest build() throws BuildException {
      checkRequiredAttributes();
      return new ProtectorRequest(protectorMatcherId, mxGroup);
    }

    private boolean protectorMatcherIdNotSet() {
      return (initBits & INIT_BIT_PROTECTOR_MATCHER_ID) != 0;
    }

    private boolean mxGroupNotSet() {
      return (initBits & INIT_BIT_MX_GROUP) != 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(missingAttributesMessage());
      }
    }

    private String missingAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (protectorMatcherIdNotSet()) attributes.add("protectorMatcherId");
      if (mxGroupNotSet()) attributes.add("mxGroup");
      return "Cannot build ProtectorRequest, some of required attributes are not set " + attributes;
    }
  }
}
