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
public final class IpAddressLookup
    implements IpAddressLookupValue {
  private final @Nullable Long id;
  private final Long accountId;
  private final String ipAddress;

  private IpAddressLookup(
      @Nullable Long id,
      Long accountId,
      String ipAddress) {
    this.id = id;
    this.accountId = accountId;
    this.ipAddress = ipAddress;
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
   * @return The value of the {@code accountId} attribute
   */
  @JsonProperty
  @Override
  public Long getAccountId() {
    return accountId;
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
   * Copy of the current {@code IpAddressLookup} with {@link IpAddressLookupValue#getId() id} attribute set to a new value.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id (can be {@code null})
   * @return A Copy with assigned attribute
   */
  public final IpAddressLookup withId(@Nullable Long value) {
    @Nullable Long newValue = value;
    if (Objects.equals(this.id, newValue)) return this;
    return new IpAddressLookup(newValue, this.accountId, this.ipAddress);
  }

  /**
   * Copy of the current {@code IpAddressLookup} with {@link IpAddressLookupValue#getId() id} attribute set to a value from a given {@code Optional}.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional An optional holding id
   * @return A Copy with old or assigned attribute
   */
  public final IpAddressLookup withId(Optional<Long> optional) {
    @Nullable Long value = optional.orElse(null);
    if (Objects.equals(this.id, value)) return this;
    return new IpAddressLookup(value, this.accountId, this.ipAddress);
  }

  /**
   * Copy of the current {@code IpAddressLookup} with {@link IpAddressLookupValue#getAccountId() accountId} attribute set to a new value.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for accountId
   * @return A Copy with assigned attribute
   */
  public final IpAddressLookup withAccountId(Long value) {
    if (this.accountId.equals(value)) return this;
    Long newValue = Objects.requireNonNull(value, "accountId");
    return new IpAddressLookup(this.id, newValue, this.ipAddress);
  }

  /**
   * Copy of the current {@code IpAddressLookup} with {@link IpAddressLookupValue#getIpAddress() ipAddress} attribute set to a new value.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for ipAddress
   * @return A Copy with assigned attribute
   */
  public final IpAddressLookup withIpAddress(String value) {
    if (this.ipAddress.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "ipAddress");
    return new IpAddressLookup(this.id, this.accountId, newValue);
  }

  /**
   * This instance is equal to all instances of {@code IpAddressLookup} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof IpAddressLookup
        && equalTo((IpAddressLookup) another);
  }

  private boolean equalTo(IpAddressLookup another) {
    return Objects.equals(id, another.id)
        && accountId.equals(another.accountId)
        && ipAddress.equals(another.ipAddress);
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code accountId}, {@code ipAddress}.
   * Data Transfer Object (DTO) convention. Used for HashMaps and other purposes.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 31;
    h = h * 17 + Objects.hashCode(id);
    h = h * 17 + accountId.hashCode();
    h = h * 17 + ipAddress.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code IpAddressLookup} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("IpAddressLookup{");
    if (id != null) {
      builder.append("id=").append(id);
    }
    if (builder.length() > "IpAddressLookup{".length()) builder.append(", ");
    builder.append("accountId=").append(accountId);
    builder.append(", ");
    builder.append("ipAddress=").append(ipAddress);
    return builder.append("}").toString();
  }

  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @SuppressWarnings("all")
  static final class JsonBuilder implements IpAddressLookupValue {
    Optional<Long> id = Optional.empty();
    @Nullable Long accountId;
    @Nullable String ipAddress;

    @JsonProperty
    public void setId(Optional<Long> id) {
      this.id = id;
    }

    @JsonProperty
    public void setAccountId(Long accountId) {
      this.accountId = accountId;
    }

    @JsonProperty
    public void setIpAddress(String ipAddress) {
      this.ipAddress = ipAddress;
    }

    @Override
    public Optional<Long> getId() { throw new UnsupportedOperationException(); }

    @Override
    public Long getAccountId() { throw new UnsupportedOperationException(); }

    @Override
    public String getIpAddress() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator
  @SuppressWarnings("all")
  static IpAddressLookup fromBuilder(JsonBuilder builder) {
    Builder substituteBuilder = builder();
    if (builder.id != null) {
      substituteBuilder.setId(builder.id);
    }
    if (builder.accountId != null) {
      substituteBuilder.setAccountId(builder.accountId);
    }
    if (builder.ipAddress != null) {
      substituteBuilder.setIpAddress(builder.ipAddress);
    }
    return substituteBuilder.build();
  }

  /**
   * Creates an immutable copy of a {@link IpAddressLookupValue} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable IpAddressLookup instance
   */
  public static IpAddressLookup copyOf(IpAddressLookupValue instance) {
    if (instance instanceof IpAddressLookup) {
      return (IpAddressLookup) instance;
    }
    return IpAddressLookup.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link IpAddressLookup IpAddressLookup}.
   * <pre>
   * IpAddressLookup.builder()
   *    .setId(Long | Optional) // optional {@link IpAddressLookupValue#getId() id}
   *    .setAccountId(Long) // required {@link IpAddressLookupValue#getAccountId() accountId}
   *    .setIpAddress(String) // required {@link IpAddressLookupValue#getIpAddress() ipAddress}
   *    .build();
   * </pre>
   * @return A new IpAddressLookup builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link IpAddressLookup IpAddressLookup}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_ACCOUNT_ID = 0x1L;
    private static final long INIT_BIT_IP_ADDRESS = 0x2L;
    private long initBits = 0x3L;

    private @Nullable Long id;
    private @Nullable Long accountId;
    private @Nullable String ipAddress;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code IpAddressLookupValue} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(IpAddressLookupValue instance) {
      Objects.requireNonNull(instance, "instance");
      Optional<Long> idOptional = instance.getId();
      if (idOptional.isPresent()) {
        setId(idOptional);
      }
      setAccountId(instance.getAccountId());
      setIpAddress(instance.getIpAddress());
      return this;
    }

    /**
     * Initializes the value for the {@link IpAddressLookupValue#getId() id} attribute.
     * @param id The value for id (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setId(@Nullable Long id) {
      this.id = id;
      return this;
    }

    /**
     * Initializes the optional value {@link IpAddressLookupValue#getId() id} to id.
     * @param id The value for id
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setId(Optional<Long> id) {
      this.id = id.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link IpAddressLookupValue#getAccountId() accountId} attribute.
     * @param accountId The value for accountId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setAccountId(Long accountId) {
      this.accountId = Objects.requireNonNull(accountId, "accountId");
      initBits &= ~INIT_BIT_ACCOUNT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link IpAddressLookupValue#getIpAddress() ipAddress} attribute.
     * @param ipAddress The value for ipAddress 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setIpAddress(String ipAddress) {
      this.ipAddress = Objects.requireNonNull(ipAddress, "ipAddress");
      initBits &= ~INIT_BIT_IP_ADDRESS;
      return this;
    }

    /**
     * Builds a new {@link IpAddressLookup IpAddressLookup}.
     * @return An immutable instance of IpAddressLookup
     * @throws BuildException if a required attribute was not initialized
     */
    public IpAddressLookup build() throws BuildException {
      checkRequiredAttributes();
      return new IpAddressLookup(id, accountId, ipAddress);
    }

    private boolean isAccountIdSet() {
      return (initBits & INIT_BIT_ACCOUNT_ID) == 0;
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
      if (!isAccountIdSet()) attributes.add("accountId");
      if (!isIpAddressSet()) attributes.add("ipAddress");
      return "Cannot build IpAddressLookup, some of required attributes are not set " + attributes;
    }
  }
}
