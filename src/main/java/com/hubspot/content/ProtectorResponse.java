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
 * A response from creating a Protector. Aggregates the Protector and its Protector Matcher
 */
@SuppressWarnings({"all"})
@javax.annotation.Generated({"Immutables.generator", "ProtectorResponseData"})
@SuppressFBWarnings
@Immutable
@ParametersAreNonnullByDefault
public final class ProtectorResponse implements ProtectorResponseData {
  private final Protector protector;
  private final ProtectorMatcher protectorMatcher;

  private ProtectorResponse(
      Protector protector,
      ProtectorMatcher protectorMatcher) {
    this.protector = protector;
    this.protectorMatcher = protectorMatcher;
  }

  /**
   * The aggregated Protector
   */
  @JsonProperty
  @Override
  public Protector getProtector() {
    return protector;
  }

  /**
   * The Associated Matcher
   */
  @JsonProperty
  @Override
  public ProtectorMatcher getProtectorMatcher() {
    return protectorMatcher;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProtectorResponseData#getProtector() protector} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for protector
   * @return A modified copy of the {@code this} object
   */
  public final ProtectorResponse withProtector(Protector value) {
    if (this.protector == value) return this;
    Protector newValue = Objects.requireNonNull(value, "protector");
    return new ProtectorResponse(newValue, this.protectorMatcher);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProtectorResponseData#getProtectorMatcher() protectorMatcher} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for protectorMatcher
   * @return A modified copy of the {@code this} object
   */
  public final ProtectorResponse withProtectorMatcher(ProtectorMatcher value) {
    if (this.protectorMatcher == value) return this;
    ProtectorMatcher newValue = Objects.requireNonNull(value, "protectorMatcher");
    return new ProtectorResponse(this.protector, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ProtectorResponse} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ProtectorResponse
        && equalTo((ProtectorResponse) another);
  }

  private boolean equalTo(ProtectorResponse another) {
    return protector.equals(another.protector)
        && protectorMatcher.equals(another.protectorMatcher);
  }

  /**
   * Computes a hash code from attributes: {@code protector}, {@code protectorMatcher}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 17;
    h = h * 31 + protector.hashCode();
    h = h * 17 + protectorMatcher.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ProtectorResponse} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ProtectorResponse{"
        + "protector=" + protector
        + ", protectorMatcher=" + protectorMatcher
        + "}";
  }

  /**
   * Mutable holder that Jackson fills during deserialization.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @SuppressWarnings("all")
  static final class JsonDelegate implements ProtectorResponseData {
    @Nullable
    Protector protector;

    @Nullable
    ProtectorMatcher protectorMatcher;

    @JsonProperty("protector")
    public void setProtector(Protector protector) {
      this.protector = protector;
    }

    @JsonProperty("protectorMatcher")
    public void setProtectorMatcher(ProtectorMatcher protectorMatcher) {
      this.protectorMatcher = protectorMatcher;
    }

    @Override
    public Protector getProtector() { throw new UnsupportedOperationException(); }

    @Override
    public ProtectorMatcher getProtectorMatcher() { throw new UnsupportedOperationException(); }
  }

  /**
   * Builds an instance from the values Jackson put into the delegate.
   */
  @Deprecated
  @JsonCreator
  @SuppressWarnings("all")
  static ProtectorResponse fromJson(JsonDelegate json) {
    ProtectorResponse.Builder builder = builder();
    if (json.protector != null) {
      builder.setProtector(json.protector);
    }
    if (json.protectorMatcher != null) {
      builder.setProtectorMatcher(json.protectorMatcher);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ProtectorResponseData} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ProtectorResponse instance
   */
  public static ProtectorResponse copyOf(ProtectorResponseData instance) {
    if (instance instanceof ProtectorResponse) {
      return (ProtectorResponse) instance;
    }
    return ProtectorResponse.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ProtectorResponse ProtectorResponse}.
   * <pre>
   * ProtectorResponse.builder()
   *    .setProtector(Protector) // required {@link ProtectorResponseData#getProtector() protector}
   *    .setProtectorMatcher(ProtectorMatcher) // required {@link ProtectorResponseData#getProtectorMatcher() protectorMatcher}
   *    .build();
   * </pre>
   * @return A new ProtectorResponse builder
   */
  public static ProtectorResponse.Builder builder() {
    return new ProtectorResponse.Builder();
  }

  /**
   * Builds instances of type {@link ProtectorResponse ProtectorResponse}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_PROTECTOR = 0x1L;
    private static final long INIT_BIT_PROTECTOR_MATCHER = 0x2L;
    private long initBits = 0x3L;

    private @Nullable Protector protector;
    private @Nullable ProtectorMatcher protectorMatcher;
    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ProtectorResponseData} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(ProtectorResponseData instance) {
      Objects.requireNonNull(instance, "instance");
      setProtector(instance.getProtector());
      setProtectorMatcher(instance.getProtectorMatcher());
      return this;
    }

    /**
     * Initializes the value for the {@link ProtectorResponseData#getProtector() protector} attribute.
     * @param protector The value for protector 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setProtector(Protector protector) {
      this.protector = Objects.requireNonNull(protector, "protector");
      initBits &= ~INIT_BIT_PROTECTOR;
      return this;
    }

    /**
     * Initializes the value for the {@link ProtectorResponseData#getProtectorMatcher() protectorMatcher} attribute.
     * @param protectorMatcher The value for protectorMatcher 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setProtectorMatcher(ProtectorMatcher protectorMatcher) {
      this.protectorMatcher = Objects.requireNonNull(protectorMatcher, "protectorMatcher");
      initBits &= ~INIT_BIT_PROTECTOR_MATCHER;
      return this;
    }

    /**
     * Builds a new {@link ProtectorResponse ProtectorResponse}.
     * @return An immutable instance of ProtectorResponse
     * @throws BuildException if any required attributes are missing
     */
    public ProtectorResponse build() throws BuildException {
      checkRequiredAttributes();
      return new ProtectorResponse(protector, protectorMatcher);
    }

    private boolean protectorNotSet() {
      return (initBits & INIT_BIT_PROTECTOR) != 0;
    }

    private boolean protectorMatcherNotSet() {
      return (initBits & INIT_BIT_PROTECTOR_MATCHER) != 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(missingAttributesMessage());
      }
    }

    private String missingAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (protectorNotSet()) attributes.add("protector");
      if (protectorMatcherNotSet()) attributes.add("protectorMatcher");
      return "Cannot build ProtectorResponse, some of required attributes are not set " + attributes;
    }
  }
}
