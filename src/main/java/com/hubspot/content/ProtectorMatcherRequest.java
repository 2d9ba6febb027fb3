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
@javax.annotation.Generated({"Immutables.generator", "ProtectorMatcherRequestBase"})
@SuppressFBWarnings
@Immutable
@ParametersAreNonnullByDefault
public final class ProtectorMatcherRequest implements ProtectorMatcherRequestBase {
  private final ProtectorMatcherType protectorMatcherType;
  private final BounceTypes.ProtectorMessages.ProtectorType protector;

  private ProtectorMatcherRequest(
      ProtectorMatcherType protectorMatcherType,
      BounceTypes.ProtectorMessages.ProtectorType protector) {
    this.protectorMatcherType = protectorMatcherType;
    this.protector = protector;
  }

  /**
   * The protector matcher type
   */
  @JsonProperty
  @Override
  public ProtectorMatcherType getProtectorMatcherType() {
    return protectorMatcherType;
  }

  /**
   * The protector type
   */
  @JsonProperty
  @Override
  public BounceTypes.ProtectorMessages.ProtectorType getProtector() {
    return protector;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProtectorMatcherRequestBase#getProtectorMatcherType() protectorMatcherType} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for protectorMatcherType
   * @return A modified copy of the {@code this} object
   */
  public final ProtectorMatcherRequest withProtectorMatcherType(ProtectorMatcherType value) {
    if (this.protectorMatcherType == value) return this;
    ProtectorMatcherType newValue = Objects.requireNonNull(value, "protectorMatcherType");
    return new ProtectorMatcherRequest(newValue, this.protector);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProtectorMatcherRequestBase#getProtector() protector} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for protector
   * @return A modified copy of the {@code this} object
   */
  public final ProtectorMatcherRequest withProtector(BounceTypes.ProtectorMessages.ProtectorType value) {
    if (this.protector == value) return this;
    BounceTypes.ProtectorMessages.ProtectorType newValue = Objects.requireNonNull(value, "protector");
    return new ProtectorMatcherRequest(this.protectorMatcherType, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ProtectorMatcherRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ProtectorMatcherRequest
        && equalTo((ProtectorMatcherRequest) another);
  }

  private boolean equalTo(ProtectorMatcherRequest another) {
    return protectorMatcherType.equals(another.protectorMatcherType)
        && protector.equals(another.protector);
  }

  /**
   * Computes a hash code from attributes: {@code protectorMatcherType}, {@code protector}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 17;
    h = h * 31 + protectorMatcherType.hashCode();
    h = h * 17 + protector.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ProtectorMatcherRequest} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ProtectorMatcherRequest{"
        + "protectorMatcherType=" + protectorMatcherType
        + ", protector=" + protector
        + "}";
  }

  /**
   * Mutable holder that Jackson fills during deserialization.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @SuppressWarnings("all")
  static final class JsonDelegate implements ProtectorMatcherRequestBase {
    @Nullable
    ProtectorMatcherType protectorMatcherType;

    @Nullable
    BounceTypes.ProtectorMessages.ProtectorType protector;

    @JsonProperty("protectorMatcherType")
    public void setProtectorMatcherType(ProtectorMatcherType protectorMatcherType) {
      this.protectorMatcherType = protectorMatcherType;
    }

    @JsonProperty("protector")
    public void setProtector(BounceTypes.ProtectorMessages.ProtectorType protector) {
      this.protector = protector;
    }

    @Override
    public ProtectorMatcherType getProtectorMatcherType() { throw new UnsupportedOperationException(); }

    @Override
    public BounceTypes.ProtectorMessages.ProtectorType getProtector() { throw new UnsupportedOperationException(); }
  }

  /**
   * Builds an instance from the values Jackson put into the delegate.
   */
  @Deprecated
  @JsonCreator
  @SuppressWarnings("all")
  static ProtectorMatcherRequest fromJson(JsonDelegate json) {
    ProtectorMatcherRequest.Builder builder = builder();
    if (json.protectorMatcherType != null) {
      builder.setProtectorMatcherType(json.protectorMatcherType);
    }
    if (json.protector != null) {
      builder.setProtector(json.protector);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ProtectorMatcherRequestBase} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ProtectorMatcherRequest instance
   */
  public static ProtectorMatcherRequest copyOf(ProtectorMatcherRequestBase instance) {
    if (instance instanceof ProtectorMatcherRequest) {
      return (ProtectorMatcherRequest) instance;
    }
    return ProtectorMatcherRequest.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ProtectorMatcherRequest ProtectorMatcherRequest}.
   * <pre>
   * ProtectorMatcherRequest.builder()
   *    .setProtectorMatcherType(ProtectorMatcherType) // required {@link ProtectorMatcherRequestBase#getProtectorMatcherType() protectorMatcherType}
   *    .setProtector(BounceTypes.ProtectorMessages.ProtectorType) // required {@link ProtectorMatcherRequestBase#getProtector() protector}
   *    .build();
   * </pre>
   * @return A new ProtectorMatcherRequest builder
   */
  public static ProtectorMatcherRequest.Builder builder() {
    return new ProtectorMatcherRequest.Builder();
  }

  /**
   * Builds instances of type {@link ProtectorMatcherRequest ProtectorMatcherRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_PROTECTOR_MATCHER_TYPE = 0x1L;
    private static final long INIT_BIT_PROTECTOR = 0x2L;
    private long initBits = 0x3L;

    private @Nullable ProtectorMatcherType protectorMatcherType;
    private @Nullable BounceTypes.ProtectorMessages.ProtectorType protector;
    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ProtectorMatcherRequestData} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(ProtectorMatcherRequestData instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code ProtectorMatcherRequestBase} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(ProtectorMatcherRequestBase instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    private void from(Object object) {
      if (object instanceof ProtectorMatcherRequestData) {
        ProtectorMatcherRequestData instance = (ProtectorMatcherRequestData) object;
        setProtector(instance.getProtector());
        setProtectorMatcherType(instance.getProtectorMatcherType());
      }
    }

    /**
     * Initializes the value for the {@link ProtectorMatcherRequestBase#getProtectorMatcherType() protectorMatcherType} attribute.
     * @param protectorMatcherType The value for protectorMatcherType 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setProtectorMatcherType(ProtectorMatcherType protectorMatcherType) {
      this.protectorMatcherType = Objects.requireNonNull(protectorMatcherType, "protectorMatcherType");
      initBits &= ~INIT_BIT_PROTECTOR_MATCHER_TYPE;
      return this;
    }

    /**
     * Initializes the value for the {@link ProtectorMatcherRequestBase#getProtector() protector} attribute.
     * @param protector The value for protector 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setProtector(BounceTypes.ProtectorMessages.ProtectorType protector) {
      this.protector = Objects.requireNonNull(protector, "protector");
      initBits &= ~INIT_BIT_PROTECTOR;
      return this;
    }

    /**
     * Builds a new {@link ProtectorMatcherRequest ProtectorMatcherRequest}.
     * @return An immutable instance of ProtectorMatcherRequest
     * @throws BuildException if any required attributes are missing
     */
    public ProtectorMatcherRequest build() throws BuildException {
      checkRequiredAttributes();
      return new ProtectorMatcherRequest(protectorMatcherType, protector);
    }

    private boolean protectorMatcherTypeNotSet() {
      return (initBits & INIT_BIT_PROTECTOR_MATCHER_TYPE) != 0;
    }

    private boolean protectorNotSet() {
      return (initBits & INIT_BIT_PROTECTOR) != 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(missingAttributesMessage());
      }
    }

    private String missingAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (protectorMatcherTypeNotSet()) attributes.add("protectorMatcherType");
      if (protectorNotSet()) attributes.add("protector");
      return "Cannot build ProtectorMatcherRequest, some of required attributes are not set " + attributes;
    }
  }
}
