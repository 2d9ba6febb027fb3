package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable implementation of {@link DmarcValidationInfoValues}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code DmarcValidationInfo.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class DmarcValidationInfo
    implements DmarcValidationInfoValues {
  private final ImmutableDmarcDomainResponse dmarcDomainResponse;
  /**
   * Null means absent. The getter, equals, hashCode and toString all treat null as the empty case.
   */
  private final @Nullable String dkimHeader;
  private final String mailFrom;
  private final String friendlyFrom;
  private final InetAddress inetAddress;

  private DmarcValidationInfo(
      ImmutableDmarcDomainResponse dmarcDomainResponse,
      @Nullable String dkimHeader,
      String mailFrom,
      String friendlyFrom,
      InetAddress inetAddress) {
    this.dmarcDomainResponse = dmarcDomainResponse;
    this.dkimHeader = dkimHeader;
    this.mailFrom = mailFrom;
    this.friendlyFrom = friendlyFrom;
    this.inetAddress = inetAddress;
  }

  /**
   * @return The value of the {@code dmarcDomainResponse} attribute
   */
  @JsonProperty
  @Override
  public ImmutableDmarcDomainResponse getDmarcDomainResponse() {
    return dmarcDomainResponse;
  }

  /**
   * @return The value of the {@code dkimHeader} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getDkimHeader() {
    // A new Optional wraps the nullable field on each call. Null here means Optional.empty().
    return Optional.ofNullable(dkimHeader);
  }

  /**
   * @return The value of the {@code mailFrom} attribute
   */
  @JsonProperty
  @Override
  public String getMailFrom() {
    return mailFrom;
  }

  /**
   * @return The value of the {@code friendlyFrom} attribute
   */
  @JsonProperty
  @Override
  public String getFriendlyFrom() {
    return friendlyFrom;
  }

  /**
   * @return The value of the {@code inetAddress} attribute
   */
  @JsonProperty
  @Override
  public InetAddress getInetAddress() {
    return inetAddress;
  }

  /**
   * Copy the current immutable object by setting a <em>reference equal</em> value for the {@link DmarcValidationInfoValues#getDmarcDomainResponse() dmarcDomainResponse} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for dmarcDomainResponse
   * @return A modified copy of the {@code this} object
   */
  public final DmarcValidationInfo withDmarcDomainResponse(ImmutableDmarcDomainResponse value) {
    // Identity check only. An equal but distinct response object still yields a new instance.
    if (this.dmarcDomainResponse == value) return this;
    ImmutableDmarcDomainResponse newValue = Objects.requireNonNull(value, "dmarcDomainResponse");
    return new DmarcValidationInfo(newValue, this.dkimHeader, this.mailFrom, this.friendlyFrom, this.inetAddress);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DmarcValidationInfoValues#getDkimHeader() dkimHeader} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for dkimHeader
   * @return A modified copy of the {@code this} object
   */
  public final DmarcValidationInfo withDkimHeader(@Nullable String value) {
    // A null value is allowed and clears the header. If both the old and new values are null, this
    // is returned.
    @Nullable String newValue = value;
    if (Objects.equals(this.dkimHeader, newValue)) return this;
    return new DmarcValidationInfo(this.dmarcDomainResponse, newValue, this.mailFrom, this.friendlyFrom, this.inetAddress);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DmarcValidationInfoValues#getDkimHeader() dkimHeader} attribute.
   * A value equality check is used on the unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for dkimHeader
   * @return A modified copy of {@code this} object
   */
  public final DmarcValidationInfo withDkimHeader(Optional<String> optional) {
    // The Optional itself must not be null, or orElse throws a NullPointerException. An empty
    // Optional clears the header, the same as passing null.
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.dkimHeader, value)) return this;
    return new DmarcValidationInfo(this.dmarcDomainResponse, value, this.mailFrom, this.friendlyFrom, this.inetAddress);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DmarcValidationInfoValues#getMailFrom() mailFrom} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for mailFrom
   * @return A modified copy of the {@code this} object
   */
  public final DmarcValidationInfo withMailFrom(String value) {
    // equals runs before the null check. A null value falls through to requireNonNull, which
    // throws naming "mailFrom".
    if (this.mailFrom.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "mailFrom");
    return new DmarcValidationInfo(this.dmarcDomainResponse, this.dkimHeader, newValue, this.friendlyFrom, this.inetAddress);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DmarcValidationInfoValues#getFriendlyFrom() friendlyFrom} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for friendlyFrom
   * @return A modified copy of the {@code this} object
   */
  public final DmarcValidationInfo withFriendlyFrom(String value) {
    if (this.friendlyFrom.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "friendlyFrom");
    return new DmarcValidationInfo(this.dmarcDomainResponse, this.dkimHeader, this.mailFrom, newValue, this.inetAddress);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DmarcValidationInfoValues#getInetAddress() inetAddress} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for inetAddress
   * @return A modified copy of the {@code this} object
   */
  public final DmarcValidationInfo withInetAddress(InetAddress value) {
    // Identity check only. An equal InetAddress object that is a different instance still produces
    // a copy.
    if (this.inetAddress == value) return this;
    InetAddress newValue = Objects.requireNonNull(value, "inetAddress");
    return new DmarcValidationInfo(this.dmarcDomainResponse, this.dkimHeader, this.mailFrom, this.friendlyFrom, newValue);
  }

  /**
   * This instance is equal to all instances of {@code DmarcValidationInfo} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof DmarcValidationInfo
        && equalTo((DmarcValidationInfo) another);
  }

  /**
   * Objects.equals covers dkimHeader because it is the one field that may be null on both sides.
   */
  private boolean equalTo(DmarcValidationInfo another) {
    return dmarcDomainResponse.equals(another.dmarcDomainResponse)
        && Objects.equals(dkimHeader, another.dkimHeader)
        && mailFrom.equals(another.mailFrom)
        && friendlyFrom.equals(another.friendlyFrom)
        && inetAddress.equals(another.inetAddress);
  }

  /**
   * Computes a hash code from attributes: {@code dmarcDomainResponse}, {@code dkimHeader}, {@code mailFrom}, {@code friendlyFrom}, {@code inetAddress}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Same fold as the other value classes: h = h * 17 + hash, starting at 31, with int overflow
    // wrapping. An absent dkimHeader adds Objects.hashCode(null), which is 0.
    int h = 31;
    h = h * 17 + dmarcDomainResponse.hashCode();
    h = h * 17 + Objects.hashCode(dkimHeader);
    h = h * 17 + mailFrom.hashCode();
    h = h * 17 + friendlyFrom.hashCode();
    h = h * 17 + inetAddress.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code DmarcValidationInfo} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("DmarcValidationInfo{");
    builder.append("dmarcDomainResponse=").append(dmarcDomainResponse);
    // An absent dkimHeader is left out entirely rather than printed as null.
    if (dkimHeader != null) {
      builder.append(", ");
      builder.append("dkimHeader=").append(dkimHeader);
    }
    builder.append(", ");
    builder.append("mailFrom=").append(mailFrom);
    builder.append(", ");
    builder.append("friendlyFrom=").append(friendlyFrom);
    builder.append(", ");
    builder.append("inetAddress=").append(inetAddress);
    return builder.append("}").toString();
  }

  /**
   * @deprecated Exists only for the <em>Jackson</em>-binding infrastructure; do not use directly.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class DmarcValidationInfoJson implements DmarcValidationInfoValues {
    @Nullable ImmutableDmarcDomainResponse dmarcDomainResponse;
    Optional<String> dkimHeader = Optional.empty();
    @Nullable String mailFrom;
    @Nullable String friendlyFrom;
    @Nullable InetAddress inetAddress;

    @JsonProperty
    public void setDmarcDomainResponse(ImmutableDmarcDomainResponse dmarcDomainResponse) {
      this.dmarcDomainResponse = dmarcDomainResponse;
    }

    @JsonProperty
    public void setDkimHeader(Optional<String> dkimHeader) {
      this.dkimHeader = dkimHeader;
    }

    @JsonProperty
    public void setMailFrom(String mailFrom) {
      this.mailFrom = mailFrom;
    }

    @JsonProperty
    public void setFriendlyFrom(String friendlyFrom) {
      this.friendlyFrom = friendlyFrom;
    }

    @JsonProperty
    public void setInetAddress(InetAddress inetAddress) {
      this.inetAddress = inetAddress;
    }

    /**
     * Only fromJson reads this holder, and it reads the fields directly. These getters therefore
     * throw, and handing the holder to copyOf or Builder.from fails.
     */
    @Override
    public ImmutableDmarcDomainResponse getDmarcDomainResponse() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getDkimHeader() { throw new UnsupportedOperationException(); }

    @Override
    public String getMailFrom() { throw new UnsupportedOperationException(); }

    @Override
    public String getFriendlyFrom() { throw new UnsupportedOperationException(); }

    @Override
    public InetAddress getInetAddress() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static DmarcValidationInfo fromJson(DmarcValidationInfoJson json) {
    // A null required property leaves its bit set, so build throws a BuildException that lists it.
    DmarcValidationInfo.Builder builder = DmarcValidationInfo.builder();
    if (json.dmarcDomainResponse != null) {
      builder.setDmarcDomainResponse(json.dmarcDomainResponse);
    }
    // This guards against the setter having been given null. Without it, setDkimHeader(Optional)
    // would throw a NullPointerException on orElse.
    if (json.dkimHeader != null) {
      builder.setDkimHeader(json.dkimHeader);
    }
    if (json.mailFrom != null) {
      builder.setMailFrom(json.mailFrom);
    }
    if (json.friendlyFrom != null) {
      builder.setFriendlyFrom(json.friendlyFrom);
    }
    if (json.inetAddress != null) {
      // The inetAddress setter is named setInetAddress2. Both from and the builder's javadoc
      // example use that same name.
      builder.setInetAddress2(json.inetAddress);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link DmarcValidationInfoValues} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable DmarcValidationInfo instance
   */
  public static DmarcValidationInfo copyOf(DmarcValidationInfoValues instance) {
    // An existing DmarcValidationInfo is returned as is, because it cannot change.
    if (instance instanceof DmarcValidationInfo) {
      return (DmarcValidationInfo) instance;
    }
    return DmarcValidationInfo.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link DmarcValidationInfo DmarcValidationInfo}.
   * <pre>
   * DmarcValidationInfo.builder()
   *    .setDmarcDomainResponse(com.hubspot.content.ImmutableDmarcDomainResponse) // required {@link DmarcValidationInfoValues#getDmarcDomainResponse() dmarcDomainResponse}
   *    .setDkimHeader(Optional&amp;lt;String&amp;gt;) // optional {@link DmarcValidationInfoValues#getDkimHeader() dkimHeader}
   *    .setMailFrom(String) // required {@link DmarcValidationInfoValues#getMailFrom() mailFrom}
   *    .setFriendlyFrom(String) // required {@link DmarcValidationInfoValues#getFriendlyFrom() friendlyFrom}
   *    .setInetAddress2(InetAddress) // required {@link DmarcValidationInfoValues#getInetAddress() inetAddress}
   *    .build();
   * </pre>
   * @return A new DmarcValidationInfo builder
   */
  public static DmarcValidationInfo.Builder builder() {
    return new DmarcValidationInfo.Builder();
  }

  /**
   * Builds instances of type {@link DmarcValidationInfo DmarcValidationInfo}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * One bit per required attribute. dkimHeader is optional and has no bit, so build never
     * reports it as missing.
     */
    private static final long DMARC_DOMAIN_RESPONSE_BIT = 0x1L;
    private static final long MAIL_FROM_BIT = 0x2L;
    private static final long FRIENDLY_FROM_BIT = 0x4L;
    private static final long INET_ADDRESS_BIT = 0x8L;
    /**
     * The four bits start set and each required setter clears its own. With only
     * dmarcDomainResponse (0x1) and mailFrom (0x2) set, 0xc remains, and the message lists
     * friendlyFrom and inetAddress.
     */
    private long initBits = 0xfL;

    private @Nullable ImmutableDmarcDomainResponse dmarcDomainResponse;
    private @Nullable String dkimHeader;
    private @Nullable String mailFrom;
    private @Nullable String friendlyFrom;
    private @Nullable InetAddress inetAddress;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code DmarcValidationInfoValues} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(DmarcValidationInfoValues instance) {
      Objects.requireNonNull(instance, "instance");
      setDmarcDomainResponse(instance.getDmarcDomainResponse());
      // An absent header does not overwrite a dkimHeader set earlier on this builder. Every
      // required value is overwritten.
      Optional<String> dkimHeaderOptional = instance.getDkimHeader();
      if (dkimHeaderOptional.isPresent()) {
        setDkimHeader(dkimHeaderOptional);
      }
      setMailFrom(instance.getMailFrom());
      setFriendlyFrom(instance.getFriendlyFrom());
      setInetAddress2(instance.getInetAddress());
      return this;
    }

    /**
     * Initializes the value for the {@link DmarcValidationInfoValues#getDmarcDomainResponse() dmarcDomainResponse} attribute.
     * @param dmarcDomainResponse The value for dmarcDomainResponse 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDmarcDomainResponse(ImmutableDmarcDomainResponse dmarcDomainResponse) {
      this.dmarcDomainResponse = Objects.requireNonNull(dmarcDomainResponse, "dmarcDomainResponse");
      initBits &= ~DMARC_DOMAIN_RESPONSE_BIT;
      return this;
    }

    /**
     * Initializes the optional value {@link DmarcValidationInfoValues#getDkimHeader() dkimHeader} to dkimHeader.
     * @param dkimHeader The value for dkimHeader
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDkimHeader(@Nullable String dkimHeader) {
      // A null argument is accepted and clears any earlier value. No init bit changes.
      this.dkimHeader = dkimHeader;
      return this;
    }

    /**
     * Initializes the optional value {@link DmarcValidationInfoValues#getDkimHeader() dkimHeader} to dkimHeader.
     * @param dkimHeader The value for dkimHeader
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDkimHeader(Optional<String> dkimHeader) {
      // The Optional argument must be non-null. An empty one clears the header.
      this.dkimHeader = dkimHeader.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link DmarcValidationInfoValues#getMailFrom() mailFrom} attribute.
     * @param mailFrom The value for mailFrom 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setMailFrom(String mailFrom) {
      this.mailFrom = Objects.requireNonNull(mailFrom, "mailFrom");
      initBits &= ~MAIL_FROM_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link DmarcValidationInfoValues#getFriendlyFrom() friendlyFrom} attribute.
     * @param friendlyFrom The value for friendlyFrom 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setFriendlyFrom(String friendlyFrom) {
      this.friendlyFrom = Objects.requireNonNull(friendlyFrom, "friendlyFrom");
      initBits &= ~FRIENDLY_FROM_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link DmarcValidationInfoValues#getInetAddress() inetAddress} attribute.
     * @param inetAddress The value for inetAddress 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setInetAddress2(InetAddress inetAddress) {
      // A null argument throws here, before the bit is cleared.
      this.inetAddress = Objects.requireNonNull(inetAddress, "inetAddress");
      initBits &= ~INET_ADDRESS_BIT;
      return this;
    }

    /**
     * Builds a new {@link DmarcValidationInfo DmarcValidationInfo}.
     * @return An immutable instance of DmarcValidationInfo
     * @throws BuildException if any attributes are missing
     */
    public DmarcValidationInfo build() throws BuildException {
      // Checking first guarantees that the four required fields passed to the constructor are
      // non-null.
      checkRequiredAttributes();
      return new DmarcValidationInfo(dmarcDomainResponse, dkimHeader, mailFrom, friendlyFrom, inetAddress);
    }

    private boolean isDmarcDomainResponseSet() {
      return (initBits & DMARC_DOMAIN_RESPONSE_BIT) == 0;
    }

    private boolean isMailFromSet() {
      return (initBits & MAIL_FROM_BIT) == 0;
    }

    private boolean isFriendlyFromSet() {
      return (initBits & FRIENDLY_FROM_BIT) == 0;
    }

    private boolean isInetAddressSet() {
      return (initBits & INET_ADDRESS_BIT) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(missingAttributesMessage());
      }
    }

    /**
     * Names are listed in bit order, which lets the message show every missing attribute at once.
     */
    private String missingAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isDmarcDomainResponseSet()) attributes.add("dmarcDomainResponse");
      if (!isMailFromSet()) attributes.add("mailFrom");
      if (!isFriendlyFromSet()) attributes.add("friendlyFrom");
      if (!isInetAddressSet()) attributes.add("inetAddress");
      return "Cannot build DmarcValidationInfo, some of required attributes are not set " + attributes;
    }
  }
}
