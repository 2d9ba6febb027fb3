package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable implementation of {@link DmarcRequestValues}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code DmarcRequest.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class DmarcRequest
    implements DmarcRequestValues {
  private final String mailFromDomain;
  private final String friendlyFromDomain;
  /**
   * Kept as the reference that was passed in. Equality and hashing therefore follow whatever that
   * collection's contents are when they are called.
   */
  private final Collection<InetAddress> inetAddresses;
  private final DmarcRequestValues.DkimAssumption dkimAssumption;

  /**
   * Private so that every instance passes the builder's null and completeness checks, or a
   * with-method's requireNonNull.
   */
  private DmarcRequest(
      String mailFromDomain,
      String friendlyFromDomain,
      Collection<InetAddress> inetAddresses,
      DmarcRequestValues.DkimAssumption dkimAssumption) {
    this.mailFromDomain = mailFromDomain;
    this.friendlyFromDomain = friendlyFromDomain;
    this.inetAddresses = inetAddresses;
    this.dkimAssumption = dkimAssumption;
  }

  /**
   * @return The value of the {@code mailFromDomain} attribute
   */
  @JsonProperty
  @Override
  public String getMailFromDomain() {
    return mailFromDomain;
  }

  /**
   * @return The value of the {@code friendlyFromDomain} attribute
   */
  @JsonProperty
  @Override
  public String getFriendlyFromDomain() {
    return friendlyFromDomain;
  }

  /**
   * @return The value of the {@code inetAddresses} attribute
   */
  @JsonProperty
  @Override
  public Collection<InetAddress> getInetAddresses() {
    return inetAddresses;
  }

  /**
   * @return The value of the {@code dkimAssumption} attribute
   */
  @JsonProperty
  @Override
  public DmarcRequestValues.DkimAssumption getDkimAssumption() {
    return dkimAssumption;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DmarcRequestValues#getMailFromDomain() mailFromDomain} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for mailFromDomain
   * @return A modified copy of the {@code this} object
   */
  public final DmarcRequest withMailFromDomain(String value) {
    // The equals check runs before the null check. A null value makes equals return false, and
    // requireNonNull then throws a NullPointerException naming "mailFromDomain".
    if (this.mailFromDomain.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "mailFromDomain");
    return new DmarcRequest(newValue, this.friendlyFromDomain, this.inetAddresses, this.dkimAssumption);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DmarcRequestValues#getFriendlyFromDomain() friendlyFromDomain} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for friendlyFromDomain
   * @return A modified copy of the {@code this} object
   */
  public final DmarcRequest withFriendlyFromDomain(String value) {
    if (this.friendlyFromDomain.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "friendlyFromDomain");
    return new DmarcRequest(this.mailFromDomain, newValue, this.inetAddresses, this.dkimAssumption);
  }

  /**
   * Copy the current immutable object by setting a <em>reference equal</em> value for the {@link DmarcRequestValues#getInetAddresses() inetAddresses} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for inetAddresses
   * @return A modified copy of the {@code this} object
   */
  public final DmarcRequest withInetAddresses(Collection<InetAddress> value) {
    // Identity check only. An equal but distinct collection still produces a new instance whose
    // contents are the same.
    if (this.inetAddresses == value) return this;
    Collection<InetAddress> newValue = Objects.requireNonNull(value, "inetAddresses");
    return new DmarcRequest(this.mailFromDomain, this.friendlyFromDomain, newValue, this.dkimAssumption);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DmarcRequestValues#getDkimAssumption() dkimAssumption} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for dkimAssumption
   * @return A modified copy of the {@code this} object
   */
  public final DmarcRequest withDkimAssumption(DmarcRequestValues.DkimAssumption value) {
    // Identity is enough here because enum constants are singletons.
    if (this.dkimAssumption == value) return this;
    DmarcRequestValues.DkimAssumption newValue = Objects.requireNonNull(value, "dkimAssumption");
    return new DmarcRequest(this.mailFromDomain, this.friendlyFromDomain, this.inetAddresses, newValue);
  }

  /**
   * This instance is equal to all instances of {@code DmarcRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof DmarcRequest
        && equalTo((DmarcRequest) another);
  }

  /**
   * Collection equality follows the runtime collection types. A List and a Set holding the same
   * addresses are not equal, so requests built from them differ.
   */
  private boolean equalTo(DmarcRequest another) {
    return mailFromDomain.equals(another.mailFromDomain)
        && friendlyFromDomain.equals(another.friendlyFromDomain)
        && inetAddresses.equals(another.inetAddresses)
        && dkimAssumption.equals(another.dkimAssumption);
  }

  /**
   * Computes a hash code from attributes: {@code mailFromDomain}, {@code friendlyFromDomain}, {@code inetAddresses}, {@code dkimAssumption}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each attribute folds in as h * 17 + hash, starting from 31, and int overflow wraps silently.
    // With field hashes 1, 2, 3, 4 the result is ((527 + 1) * 17 + 2) * 17 + 3) * 17 + 4 =
    // 2594000.
    int h = 31;
    h = h * 17 + mailFromDomain.hashCode();
    h = h * 17 + friendlyFromDomain.hashCode();
    h = h * 17 + inetAddresses.hashCode();
    h = h * 17 + dkimAssumption.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code DmarcRequest} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "DmarcRequest{"
        + "mailFromDomain=" + mailFromDomain
        + ", friendlyFromDomain=" + friendlyFromDomain
        + ", inetAddresses=" + inetAddresses
        + ", dkimAssumption=" + dkimAssumption
        + "}";
  }

  /**
   * @deprecated Exists only for the <em>Jackson</em>-binding infrastructure; do not use directly.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class DmarcRequestJson implements DmarcRequestValues {
    @Nullable String mailFromDomain;
    @Nullable String friendlyFromDomain;
    @Nullable Collection<InetAddress> inetAddresses;
    @Nullable DmarcRequestValues.DkimAssumption dkimAssumption;

    @JsonProperty
    public void setMailFromDomain(String mailFromDomain) {
      this.mailFromDomain = mailFromDomain;
    }

    @JsonProperty
    public void setFriendlyFromDomain(String friendlyFromDomain) {
      this.friendlyFromDomain = friendlyFromDomain;
    }

    @JsonProperty
    public void setInetAddresses(Collection<InetAddress> inetAddresses) {
      this.inetAddresses = inetAddresses;
    }

    @JsonProperty
    public void setDkimAssumption(DmarcRequestValues.DkimAssumption dkimAssumption) {
      this.dkimAssumption = dkimAssumption;
    }

    /**
     * The getters throw because only fromJson reads this holder, and it reads the fields directly.
     * Passing a holder to copyOf or Builder.from fails on the first getter.
     */
    @Override
    public String getMailFromDomain() { throw new UnsupportedOperationException(); }

    @Override
    public String getFriendlyFromDomain() { throw new UnsupportedOperationException(); }

    @Override
    public Collection<InetAddress> getInetAddresses() { throw new UnsupportedOperationException(); }

    @Override
    public DmarcRequestValues.DkimAssumption getDkimAssumption() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static DmarcRequest fromJson(DmarcRequestJson json) {
    // Properties that are missing or null are skipped, so their builder bits stay set. build then
    // throws a BuildException that names every absent attribute.
    DmarcRequest.Builder builder = DmarcRequest.builder();
    if (json.mailFromDomain != null) {
      builder.setMailFromDomain(json.mailFromDomain);
    }
    if (json.friendlyFromDomain != null) {
      builder.setFriendlyFromDomain(json.friendlyFromDomain);
    }
    if (json.inetAddresses != null) {
      builder.setInetAddresses(json.inetAddresses);
    }
    if (json.dkimAssumption != null) {
      builder.setDkimAssumption(json.dkimAssumption);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link DmarcRequestValues} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable DmarcRequest instance
   */
  public static DmarcRequest copyOf(DmarcRequestValues instance) {
    // An existing DmarcRequest is already immutable and is returned unchanged instead of being
    // copied.
    if (instance instanceof DmarcRequest) {
      return (DmarcRequest) instance;
    }
    return DmarcRequest.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link DmarcRequest DmarcRequest}.
   * <pre>
   * DmarcRequest.builder()
   *    .setMailFromDomain(String) // required {@link DmarcRequestValues#getMailFromDomain() mailFromDomain}
   *    .setFriendlyFromDomain(String) // required {@link DmarcRequestValues#getFriendlyFromDomain() friendlyFromDomain}
   *    .setInetAddresses(Collection&amp;lt;InetAddress&amp;gt;) // required {@link DmarcRequestValues#getInetAddresses() inetAddresses}
   *    .setDkimAssumption(DmarcRequestValues.DkimAssumption) // required {@link DmarcRequestValues#getDkimAssumption() dkimAssumption}
   *    .build();
   * </pre>
   * @return A new DmarcRequest builder
   */
  public static DmarcRequest.Builder builder() {
    return new DmarcRequest.Builder();
  }

  /**
   * Builds instances of type {@link DmarcRequest DmarcRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * One bit per required attribute. missingAttributesMessage reports them in this bit order.
     */
    private static final long MAIL_FROM_DOMAIN_BIT = 0x1L;
    private static final long FRIENDLY_FROM_DOMAIN_BIT = 0x2L;
    private static final long INET_ADDRESSES_BIT = 0x4L;
    private static final long DKIM_ASSUMPTION_BIT = 0x8L;
    /**
     * All four bits start set. Each setter clears its own bit, and build succeeds only at 0.
     * Setting only mailFromDomain (0x1) and dkimAssumption (0x8) leaves 0x6, which reports
     * friendlyFromDomain and inetAddresses as missing.
     */
    private long initBits = 0xfL;

    private @Nullable String mailFromDomain;
    private @Nullable String friendlyFromDomain;
    private @Nullable Collection<InetAddress> inetAddresses;
    private @Nullable DmarcRequestValues.DkimAssumption dkimAssumption;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code DmarcRequestValues} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final DmarcRequest.Builder from(DmarcRequestValues instance) {
      // All four required values are copied, overwriting anything set earlier. Calling a setter
      // again simply replaces the stored value.
      Objects.requireNonNull(instance, "instance");
      setMailFromDomain(instance.getMailFromDomain());
      setFriendlyFromDomain(instance.getFriendlyFromDomain());
      setInetAddresses(instance.getInetAddresses());
      setDkimAssumption(instance.getDkimAssumption());
      return this;
    }

    /**
     * Initializes the value for the {@link DmarcRequestValues#getMailFromDomain() mailFromDomain} attribute.
     * @param mailFromDomain The value for mailFromDomain 
     * @return {@code this} builder for use in a chained invocation
     */
    public final DmarcRequest.Builder setMailFromDomain(String mailFromDomain) {
      this.mailFromDomain = Objects.requireNonNull(mailFromDomain, "mailFromDomain");
      // A null argument throws before this line, so the bit is cleared only for a stored non-null
      // value.
      initBits &= ~MAIL_FROM_DOMAIN_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link DmarcRequestValues#getFriendlyFromDomain() friendlyFromDomain} attribute.
     * @param friendlyFromDomain The value for friendlyFromDomain 
     * @return {@code this} builder for use in a chained invocation
     */
    public final DmarcRequest.Builder setFriendlyFromDomain(String friendlyFromDomain) {
      this.friendlyFromDomain = Objects.requireNonNull(friendlyFromDomain, "friendlyFromDomain");
      initBits &= ~FRIENDLY_FROM_DOMAIN_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link DmarcRequestValues#getInetAddresses() inetAddresses} attribute.
     * @param inetAddresses The value for inetAddresses 
     * @return {@code this} builder for use in a chained invocation
     */
    public final DmarcRequest.Builder setInetAddresses(Collection<InetAddress> inetAddresses) {
      this.inetAddresses = Objects.requireNonNull(inetAddresses, "inetAddresses");
      initBits &= ~INET_ADDRESSES_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link DmarcRequestValues#getDkimAssumption() dkimAssumption} attribute.
     * @param dkimAssumption The value for dkimAssumption 
     * @return {@code this} builder for use in a chained invocation
     */
    public final DmarcRequest.Builder setDkimAssumption(DmarcRequestValues.DkimAssumption dkimAssumption) {
      this.dkimAssumption = Objects.requireNonNull(dkimAssumption, "dkimAssumption");
      initBits &= ~DKIM_ASSUMPTION_BIT;
      return this;
    }

    /**
     * Builds a new {@link DmarcRequest DmarcRequest}.
     * @return An immutable instance of DmarcRequest
     * @throws BuildException if any attributes are missing
     */
    public DmarcRequest build() throws BuildException {
      // The completeness check comes first, so the constructor never receives a null field.
      checkRequiredAttributes();
      return new DmarcRequest(mailFromDomain, friendlyFromDomain, inetAddresses, dkimAssumption);
    }

    private boolean isMailFromDomainSet() {
      return (initBits & MAIL_FROM_DOMAIN_BIT) == 0;
    }

    private boolean isFriendlyFromDomainSet() {
      return (initBits & FRIENDLY_FROM_DOMAIN_BIT) == 0;
    }

    private boolean isInetAddressesSet() {
      return (initBits & INET_ADDRESSES_BIT) == 0;
    }

    private boolean isDkimAssumptionSet() {
      return (initBits & DKIM_ASSUMPTION_BIT) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any remaining bit means at least one required setter was never called.
      if (initBits != 0) {
        throw new BuildException(missingAttributesMessage());
      }
    }

    private String missingAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isMailFromDomainSet()) attributes.add("mailFromDomain");
      if (!isFriendlyFromDomainSet()) attributes.add("friendlyFromDomain");
      if (!isInetAddressesSet()) attributes.add("inetAddresses");
      if (!isDkimAssumptionSet()) attributes.add("dkimAssumption");
      return "Cannot build DmarcRequest, some of required attributes are not set " + attributes;
    }
  }
}
