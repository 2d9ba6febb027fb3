package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class KeySetData implements ResolveRequest {
  private final BounceTypes.EmailMetadata emailMetadata;
  private final @Nullable String mxGroup;
  private final @Nullable BounceTypes.OutgoingIpAddress outgoingIpAddress;
  private final Collection<BounceTypes.ProtectorMessages.ProtectorType> recipientProtectors;
  /**
   * When the builder never received recipientProtectors, the interface default is used and must
   * not be null. build performs no further validation for this type.
   */
  private KeySetData(KeySetDataBuilder builder) {
    this.emailMetadata = builder.emailMetadata;
    this.mxGroup = builder.mxGroup;
    this.outgoingIpAddress = builder.outgoingIpAddress;
    if (builder.recipientProtectors != null) {
      this.recipientProtectors = builder.recipientProtectors;
    } else {
      this.recipientProtectors = Objects.requireNonNull(ResolveRequest.super.getRecipientProtectors(), "recipientProtectors");
    }
  }

  private KeySetData(
      BounceTypes.EmailMetadata emailMetadata,
      @Nullable String mxGroup,
      @Nullable BounceTypes.OutgoingIpAddress outgoingIpAddress,
      Collection<BounceTypes.ProtectorMessages.ProtectorType> recipientProtectors) {
    this.emailMetadata = emailMetadata;
    this.mxGroup = mxGroup;
    this.outgoingIpAddress = outgoingIpAddress;
    this.recipientProtectors = recipientProtectors;
  }

  /**
   * Email metadata of the message.
   * @return metadata of type {@code EmailMetadata}
   */
  @JsonProperty
  @Override
  public BounceTypes.EmailMetadata getEnvelope() {
    return emailMetadata;
  }

  /**
   * Resolved MX record group for recipient's domain.
   * @return resolved recipient domain MX group.
   */
  @JsonProperty
  @Override
  public Optional<String> getRecipientMxGroup() {
    // mxGroup is stored nullable and wrapped on each read, so an empty Optional and a null field
    // are the same state.
    return Optional.ofNullable(mxGroup);
  }

  /**
   * Outgoing IP address used for sending the message, if available.
   * @return if present, the origin IP address.
   */
  @JsonProperty
  @Override
  public Optional<BounceTypes.OutgoingIpAddress> getSendingIp() {
    return Optional.ofNullable(outgoingIpAddress);
  }

  /**
   * Protectors for the recipient.
   * @return collection of protectors.
   */
  @JsonProperty
  @Override
  public Collection<BounceTypes.ProtectorMessages.ProtectorType> getRecipientProtectors() {
    return recipientProtectors;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ResolveRequest#getEnvelope() emailMetadata} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for emailMetadata
   * @return A modified copy of the {@code this} object
   */
  public final KeySetData withEmailMetadata(BounceTypes.EmailMetadata value) {
    // The reference check comes first, so a distinct but equal metadata value still produces a
    // copy. Null is rejected only after that check.
    if (this.emailMetadata == value) return this;
    BounceTypes.EmailMetadata newValue = Objects.requireNonNull(value, "emailMetadata");
    return new KeySetData(newValue, this.mxGroup, this.outgoingIpAddress, this.recipientProtectors);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ResolveRequest#getRecipientMxGroup() mxGroup} attribute (can be {@code null}).
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for mxGroup (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final KeySetData withMxGroup(@Nullable String value) {
    @Nullable String newValue = value;
    // Value equality here, unlike the reference check used for outgoingIpAddress.
    if (Objects.equals(this.mxGroup, newValue)) return this;
    return new KeySetData(this.emailMetadata, newValue, this.outgoingIpAddress, this.recipientProtectors);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link ResolveRequest#getRecipientMxGroup() mxGroup} attribute (can be {@code null}).
   * An equality check is used on unwrapped optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for mxGroup
   * @return A modified copy of the {@code this} object
   */
  public final KeySetData withMxGroupOptional(Optional<String> optional) {
    // An empty Optional clears mxGroup.
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.mxGroup, value)) return this;
    return new KeySetData(this.emailMetadata, value, this.outgoingIpAddress, this.recipientProtectors);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ResolveRequest#getSendingIp() outgoingIpAddress} attribute (can be {@code null}).
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for outgoingIpAddress (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final KeySetData withOutgoingIpAddress(@Nullable BounceTypes.OutgoingIpAddress value) {
    @Nullable BounceTypes.OutgoingIpAddress newValue = value;
    // Reference check only. An equal but distinct address still yields a new instance, and that
    // instance equals this one.
    if (this.outgoingIpAddress == newValue) return this;
    return new KeySetData(this.emailMetadata, this.mxGroup, newValue, this.recipientProtectors);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link ResolveRequest#getSendingIp() outgoingIpAddress} attribute (can be {@code null}).
   * A shallow reference equality check is used on unwrapped optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for outgoingIpAddress
   * @return A modified copy of the {@code this} object
   */
  public final KeySetData withOutgoingIpAddressOptional(Optional<BounceTypes.OutgoingIpAddress> optional) {
    @Nullable BounceTypes.OutgoingIpAddress value = optional.orElse(null);
    if (this.outgoingIpAddress == value) return this;
    return new KeySetData(this.emailMetadata, this.mxGroup, value, this.recipientProtectors);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ResolveRequest#getRecipientProtectors() recipientProtectors} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for recipientProtectors
   * @return A modified copy of the {@code this} object
   */
  public final KeySetData withRecipientProtectors(Collection<BounceTypes.ProtectorMessages.ProtectorType> value) {
    // Null is rejected only after the reference check, so passing the current collection never
    // throws.
    if (this.recipientProtectors == value) return this;
    Collection<BounceTypes.ProtectorMessages.ProtectorType> newValue = Objects.requireNonNull(value, "recipientProtectors");
    return new KeySetData(this.emailMetadata, this.mxGroup, this.outgoingIpAddress, newValue);
  }

  /**
   * This instance is equal to all instances of {@code KeySetData} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof KeySetData
        && equalTo((KeySetData) another);
  }

  /**
   * Nullable attributes compare through Objects.equals, so two absent values match.
   */
  private boolean equalTo(KeySetData another) {
    return emailMetadata.equals(another.emailMetadata)
        && Objects.equals(mxGroup, another.mxGroup)
        && Objects.equals(outgoingIpAddress, another.outgoingIpAddress)
        && recipientProtectors.equals(another.recipientProtectors);
  }

  /**
   * Computes a hash code from attributes: {@code emailMetadata}, {@code mxGroup}, {@code outgoingIpAddress}, {@code recipientProtectors}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 31;
    h = h * 17 + emailMetadata.hashCode();
    h = h * 17 + Objects.hashCode(mxGroup);
    h = h * 17 + Objects.hashCode(outgoingIpAddress);
    h = h * 17 + recipientProtectors.hashCode();
    return h;
  }

  @Override
  public String toString() {
    // Absent optional attributes are left out of the text rather than printed as null.
    StringBuilder builder = new StringBuilder("KeySetData{");
    builder.append("emailMetadata=").append(emailMetadata);
    if (mxGroup != null) {
      builder.append(", ");
      builder.append("mxGroup=").append(mxGroup);
    }
    if (outgoingIpAddress != null) {
      builder.append(", ");
      builder.append("outgoingIpAddress=").append(outgoingIpAddress);
    }
    builder.append(", ");
    builder.append("recipientProtectors=").append(recipientProtectors);
    return builder.append("}").toString();
  }

  /**
   * Jackson staging object. The Optional fields start empty, so an absent property reads as empty.
   * The getters throw because only fromJson reads the fields.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class KeySetDataJson implements ResolveRequest {
    @Nullable BounceTypes.EmailMetadata emailMetadata;
    Optional<String> mxGroupOptional = Optional.empty();
    Optional<BounceTypes.OutgoingIpAddress> outgoingIpAddressOptional = Optional.empty();
    @Nullable Collection<BounceTypes.ProtectorMessages.ProtectorType> recipientProtectors;

    @JsonProperty("envelope")
    public void setEmailMetadata(BounceTypes.EmailMetadata emailMetadata) {
      this.emailMetadata = emailMetadata;
    }

    @JsonProperty("recipientMxGroup")
    public void setMxGroupOptional(Optional<String> mxGroup) {
      this.mxGroupOptional = mxGroup;
    }

    @JsonProperty("sendingIp")
    public void setOutgoingIpAddressOptional(Optional<BounceTypes.OutgoingIpAddress> outgoingIpAddress) {
      this.outgoingIpAddressOptional = outgoingIpAddress;
    }

    @JsonProperty
    public void setRecipientProtectors(Collection<BounceTypes.ProtectorMessages.ProtectorType> recipientProtectors) {
      this.recipientProtectors = recipientProtectors;
    }

    @Override
    public BounceTypes.EmailMetadata getEnvelope() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getRecipientMxGroup() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<BounceTypes.OutgoingIpAddress> getSendingIp() { throw new UnsupportedOperationException(); }

    @Override
    public Collection<BounceTypes.ProtectorMessages.ProtectorType> getRecipientProtectors() { throw new UnsupportedOperationException(); }

  }

  /**
   * A missing emailMetadata makes build throw BuildException. Missing recipientProtectors falls
   * back to the interface default.
   */
  @Deprecated
  @JsonCreator
  static KeySetData fromJson(KeySetDataJson json) {
    KeySetDataBuilder builder = KeySetData.builder();
    if (json.emailMetadata != null) {
      builder.setEmailMetadata(json.emailMetadata);
    }
    // Skips the setter when a setter was handed null instead of an Optional.
    if (json.mxGroupOptional != null) {
      builder.setMxGroupOptional(json.mxGroupOptional);
    }
    if (json.outgoingIpAddressOptional != null) {
      builder.setOutgoingIpAddressOptional(json.outgoingIpAddressOptional);
    }
    if (json.recipientProtectors != null) {
      builder.setRecipientProtectors(json.recipientProtectors);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ResolveRequest} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable KeySetData instance
   */
  public static KeySetData copyOf(ResolveRequest instance) {
    if (instance instanceof KeySetData) {
      return (KeySetData) instance;
    }
    return KeySetData.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@code KeySetData KeySetData}.
   * @return A new KeySetData builder
   */
  public static KeySetDataBuilder builder() {
    return new KeySetDataBuilder();
  }

  /**
   * Builds instances of type {@link KeySetData KeySetData}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code KeySetDataBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class KeySetDataBuilder {
    private static final long EMAIL_METADATA_REQUIRED_BIT = 0x1L;
    /**
     * emailMetadata is the only required attribute. Its bit is cleared by setEmailMetadata and
     * checked by build.
     */
    private long requiredBits = EMAIL_METADATA_REQUIRED_BIT;
    private @Nullable BounceTypes.EmailMetadata emailMetadata;
    private @Nullable String mxGroup;
    private @Nullable BounceTypes.OutgoingIpAddress outgoingIpAddress;
    private @Nullable Collection<BounceTypes.ProtectorMessages.ProtectorType> recipientProtectors;

    private KeySetDataBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ResolveRequest} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final KeySetDataBuilder mergeFrom(ResolveRequest instance) {
      // Empty optionals in the source leave the builder's current mxGroup and outgoingIpAddress in
      // place. The envelope and recipientProtectors always overwrite, and a null from either
      // accessor throws.
      Objects.requireNonNull(instance, "instance");
      setEmailMetadata(instance.getEnvelope());
      Optional<String> mxGroupOptional = instance.getRecipientMxGroup();
      if (mxGroupOptional.isPresent()) {
        setMxGroupOptional(mxGroupOptional);
      }
      Optional<BounceTypes.OutgoingIpAddress> outgoingIpAddressOptional = instance.getSendingIp();
      if (outgoingIpAddressOptional.isPresent()) {
        setOutgoingIpAddressOptional(outgoingIpAddressOptional);
      }
      setRecipientProtectors(instance.getRecipientProtectors());
      return this;
    }

    /**
     * Initializes the value for the {@link ResolveRequest#getEnvelope() emailMetadata} attribute.
     * @param emailMetadata The value for emailMetadata 
     * @return {@code this} builder for use in a chained invocation
     */
    public final KeySetDataBuilder setEmailMetadata(BounceTypes.EmailMetadata emailMetadata) {
      this.emailMetadata = Objects.requireNonNull(emailMetadata, "emailMetadata");
      requiredBits &= ~EMAIL_METADATA_REQUIRED_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ResolveRequest#getRecipientMxGroup() mxGroup} attribute.
     * @param mxGroup The value for mxGroup (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final KeySetDataBuilder setMxGroup(@Nullable String mxGroup) {
      // Passing null here and calling setMxGroupOptional(Optional.empty()) both leave mxGroup
      // absent.
      this.mxGroup = mxGroup;
      return this;
    }

    /**
     * Initializes the optional value {@link ResolveRequest#getRecipientMxGroup() mxGroup} to value.
     * @param mxGroup The value for mxGroup
     * @return {@code this} builder for use in a chained invocation
     */
    public final KeySetDataBuilder setMxGroupOptional(Optional<String> mxGroup) {
      this.mxGroup = mxGroup.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link ResolveRequest#getSendingIp() outgoingIpAddress} attribute.
     * @param outgoingIpAddress The value for outgoingIpAddress (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final KeySetDataBuilder setOutgoingIpAddress(@Nullable BounceTypes.OutgoingIpAddress outgoingIpAddress) {
      this.outgoingIpAddress = outgoingIpAddress;
      return this;
    }

    /**
     * Initializes the optional value {@link ResolveRequest#getSendingIp() outgoingIpAddress} to value.
     * @param outgoingIpAddress The value for outgoingIpAddress
     * @return {@code this} builder for use in a chained invocation
     */
    public final KeySetDataBuilder setOutgoingIpAddressOptional(Optional<BounceTypes.OutgoingIpAddress> outgoingIpAddress) {
      this.outgoingIpAddress = outgoingIpAddress.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link ResolveRequest#getRecipientProtectors() recipientProtectors} attribute.
     * @param recipientProtectors The value for recipientProtectors 
     * @return {@code this} builder for use in a chained invocation
     */
    public final KeySetDataBuilder setRecipientProtectors(Collection<BounceTypes.ProtectorMessages.ProtectorType> recipientProtectors) {
      // Stored as given. Once set, the constructor no longer consults the interface default.
      this.recipientProtectors = Objects.requireNonNull(recipientProtectors, "recipientProtectors");
      return this;
    }

    /**
     * Builds a new {@link KeySetData KeySetData}.
     * @return An immutable instance of KeySetData
     * @throws BuildException if a required attribute was not initialized
     */
    public KeySetData build() throws BuildException {
      throwIfMissingAttributes();
      return new KeySetData(this);
    }

    private boolean isEmailMetadataSet() {
      return (requiredBits & EMAIL_METADATA_REQUIRED_BIT) == 0;
    }

    private void throwIfMissingAttributes() throws BuildException {
      if (requiredBits != 0) {
        throw new BuildException(formatMissingAttributes());
      }
    }

    private String formatMissingAttributes() {
      List<String> attributes = new ArrayList<>();
      if (!isEmailMetadataSet()) attributes.add("emailMetadata");
      return "Cannot build KeySetData, some of required attributes are not set " + attributes;
    }
  }
}
