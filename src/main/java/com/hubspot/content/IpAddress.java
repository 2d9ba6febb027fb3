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

@SuppressWarnings("all")
@Immutable
@ParametersAreNonnullByDefault
@javax.annotation.Generated("org.immutables.processor.ProxyProcessor")
@SuppressFBWarnings
public final class IpAddress
    implements IpAddressValue {
  private final String ipAddress;
  private final @Nullable String description;
  private final @Nullable Long createDate;

  private IpAddress(
      String ipAddress,
      @Nullable String description,
      @Nullable Long createDate) {
    this.ipAddress = ipAddress;
    this.description = description;
    this.createDate = createDate;
  }

  /**
   * @return The value of the {@code ipAddress} attribute
   */
  @JsonProperty
  @Override
  public String getIpAddress() {
    return ipAddress;
  }

  /**
   * @return The value of the {@code description} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getDescription() {
    return Optional.ofNullable(description);
  }

  /**
   * @return The value of the {@code createDate} attribute
   */
  @JsonProperty
  @Override
  public Optional<Long> getCreateDate() {
    return Optional.ofNullable(createDate);
  }

  /**
   * Copy of the current {@code IpAddress} with {@link IpAddressValue#getIpAddress() ipAddress} attribute set to a new value.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for ipAddress
   * @return A Copy with assigned attribute
   */
  public final IpAddress withIpAddress(String value) {
    if (this.ipAddress.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "ipAddress");
    return new IpAddress(
        newValue,
        this.description,
        this.createDate);
  }

  /**
   * Copy of the current {@code IpAddress} with {@link IpAddressValue#getDescription() description} attribute set to a new value.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for description (can be {@code null})
   * @return A Copy with assigned attribute
   */
  public final IpAddress withDescription(@Nullable String value) {
    @Nullable String newValue = value;
    if (Objects.equals(this.description, newValue)) return this;
    return new IpAddress(this.ipAddress, newValue, this.createDate);
  }

  /**
   * Copy of the current {@code IpAddress} with {@link IpAddressValue#getDescription() description} attribute set to a value from a given {@code Optional}.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional An optional holding description
   * @return A Copy with old or assigned attribute
   */
  public final IpAddress withDescription(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.description, value)) return this;
    return new IpAddress(this.ipAddress, value, this.createDate);
  }

  /**
   * Copy of the current {@code IpAddress} with {@link IpAddressValue#getCreateDate() createDate} attribute set to a new value.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for createDate (can be {@code null})
   * @return A Copy with assigned attribute
   */
  public final IpAddress withCreateDate(@Nullable Long value) {
    @Nullable Long newValue = value;
    if (Objects.equals(this.createDate, newValue)) return this;
    return new IpAddress(this.ipAddress, this.description, newValue);
  }

  /**
   * Copy of the current {@code IpAddress} with {@link IpAddressValue#getCreateDate() createDate} attribute set to a value from a given {@code Optional}.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional An optional holding createDate
   * @return A Copy with old or assigned attribute
   */
  public final IpAddress withCreateDate(Optional<Long> optional) {
    @Nullable Long value = optional.orElse(null);
    if (Objects.equals(this.createDate, value)) return this;
    return new IpAddress(this.ipAddress, this.description, value);
  }

  /**
   * This instance is equal to all instances of {@code IpAddress} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof IpAddress
        && equalTo((IpAddress) another);
  }

  private boolean equalTo(IpAddress another) {
    return ipAddress.equals(another.ipAddress)
        && Objects.equals(description, another.description)
        && Objects.equals(createDate, another.createDate);
  }

  /**
   * Computes a hash code from attributes: {@code ipAddress}, {@code description}, {@code createDate}.
   * Data Transfer Object (DTO) convention. Used for HashMaps and other purposes.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 31;
    h = h * 17 + ipAddress.hashCode();
    h = h * 17 + Objects.hashCode(description);
    h = h * 17 + Objects.hashCode(createDate);
    return h;
  }

  /**
   * Prints the immutable value {@code IpAddress} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("IpAddress{");
    builder.append("ipAddress=").append(ipAddress);
    if (description != null) {
      builder.append(", ");
      builder.append("description=").append(description);
    }
    if (createDate != null) {
      builder.append(", ");
      builder.append("createDate=").append(createDate);
    }
    return builder.append("}").toString();
  }

  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @SuppressWarnings("all")
  static final class JsonBuilder implements IpAddressValue {
    @Nullable String ipAddress;
    Optional<String> description = Optional.empty();
    Optional<Long> createDate = Optional.empty();

    @JsonProperty
    public void setIpAddress(String ipAddress) {
      this.ipAddress = ipAddress;
    }

    @JsonProperty
    public void setDescription(Optional<String> description) {
      this.description = description;
    }

    @JsonProperty
    public void setCreateDate(Optional<Long> createDate) {
      this.createDate = createDate;
    }

    @Override
    public String getIpAddress() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getDescription() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Long> getCreateDate() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator
  @SuppressWarnings("all")
  static IpAddress fromBuilder(JsonBuilder builder) {
    Builder substituteBuilder = builder();
    if (builder.ipAddress != null) {
      substituteBuilder.setIpAddress(builder.ipAddress);
    }
    if (builder.description != null) {
      substituteBuilder.setDescription(builder.description);
    }
    if (builder.createDate != null) {
      substituteBuilder.setCreateDate(builder.createDate);
    }
    return substituteBuilder.build();
  }

  /**
   * Creates an immutable copy of a {@link IpAddressValue} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable IpAddress instance
   */
  public static IpAddress copyOf(IpAddressValue instance) {
    if (instance instanceof IpAddress) {
      return (IpAddress) instance;
    }
    return IpAddress.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link IpAddress IpAddress}.
   * <pre>
   * IpAddress.builder()
   *    .setIpAddress(String) // required {@link IpAddressValue#getIpAddress() ipAddress}
   *    .setDescription(String | Optional) // optional {@link IpAddressValue#getDescription() description}
   *    .setCreateDate(Long | Optional) // optional {@link IpAddressValue#getCreateDate() createDate}
   *    .build();
   * </pre>
   * @return A new IpAddress builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link IpAddress IpAddress}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_IP_ADDRESS = 0x1L;
    private long initBits = 0x1L;

    private @Nullable String ipAddress;
    private @Nullable String description;
    private @Nullable Long createDate;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code IpAddressValue} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(IpAddressValue instance) {
      Objects.requireNonNull(instance, "instance");
      setIpAddress(instance.getIpAddress());
      Optional<String> descriptionOptional = instance.getDescription();
      if (descriptionOptional.isPresent()) {
        setDescription(descriptionOptional);
      }
      Optional<Long> createDateOptional = instance.getCreateDate();
      if (createDateOptional.isPresent()) {
        setCreateDate(createDateOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link IpAddressValue#getIpAddress() ipAddress} attribute.
     * @param ipAddress The value for ipAddress 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setIpAddress(String ipAddress) {
      this.ipAddress = Objects.requireNonNull(ipAddress, "ipAddress");
      initBits &= ~INIT_BIT_IP_ADDRESS;
      return this;
    }

    /**
     * Initializes the value for the {@link IpAddressValue#getDescription() description} attribute.
     * @param description The value for description (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDescription(@Nullable String description) {
      this.description = description;
      return this;
    }

    /**
     * Initializes the optional value {@link IpAddressValue#getDescription() description} to description.
     * @param description The value for description
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDescription(Optional<String> description) {
      this.description = description.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link IpAddressValue#getCreateDate() createDate} attribute.
     * @param createDate The value for createDate (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setCreateDate(@Nullable Long createDate) {
      this.createDate = createDate;
      return this;
    }

    /**
     * Initializes the optional value {@link IpAddressValue#getCreateDate() createDate} to createDate.
     * @param createDate The value for createDate
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setCreateDate(Optional<Long> createDate) {
      this.createDate = createDate.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link IpAddress IpAddress}.
     * @return An immutable instance of IpAddress
     * @throws BuildException if a required attribute was not initialized
     */
    public IpAddress build() throws BuildException {
      checkRequiredAttributes();
      return new IpAddress(ipAddress, description, createDate);
    }

    private boolean isIpAddressSet() {
      return (initBits & INIT_BIT_IP_ADDRESS) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(missingAttributesMessage());
      }
    }

    private String missingAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isIpAddressSet()) attributes.add("ipAddress");
      return "Cannot build IpAddress, some of required attributes are not set " + attributes;
    }
  }
}
