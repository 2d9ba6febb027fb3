package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Request object for signing email with DKIM
 */
@ParametersAreNonnullByDefault
@SuppressWarnings({"all"})
@SuppressFBWarnings
@Immutable
public final class DkimSignRequest implements DkimSignRequestValue {
  private final String domain;
  private final DkimInfo dkimInfo;
  private final Collection<MailHeader> additionalHeadersToSign;

  // The builder path applies the interface default when no headers were set. requireNonNull guards
  // against that default returning null.
  private DkimSignRequest(DkimSignRequest.Builder builder) {
    this.domain = builder.domain;
    this.dkimInfo = builder.dkimInfo;
    if (builder.additionalHeadersToSign != null) {
      this.additionalHeadersToSign = builder.additionalHeadersToSign;
    } else {
      this.additionalHeadersToSign = Objects.requireNonNull(DkimSignRequestValue.super.getAdditionalHeadersToSign(), "additionalHeadersToSign");
    }
  }

  // This constructor does no checks or defaulting; only the with-methods call it, after
  // validating.
  private DkimSignRequest(
      String domain,
      DkimInfo dkimInfo,
      Collection<MailHeader> additionalHeadersToSign) {
    this.domain = domain;
    this.dkimInfo = dkimInfo;
    this.additionalHeadersToSign = additionalHeadersToSign;
  }

  /**
   * The DKIM-signing domain
   */
  @JsonProperty

  @Override
  public String getDomain() {
    return domain;
  }

  /**
   * The {@link DkimInfo} object used for signing
   */
  @JsonProperty

  @Override
  public DkimInfo getDkimInfo() {
    return dkimInfo;
  }

  /**
   * The additional {@link MailHeader}s to sign
   */
  @JsonProperty

  @Override
  public Collection<MailHeader> getAdditionalHeadersToSign() {
    return additionalHeadersToSign;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DkimSignRequestValue#getDomain() domain} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for domain
   * @return A modified copy of the {@code this} object
   */
  public final DkimSignRequest withDomain(String value) {
    // Unlike the other with-methods, this one uses equals. An equal but distinct string returns
    // this. A null value makes equals false, so requireNonNull then throws.
    if (this.domain.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "domain");
    return new DkimSignRequest(newValue, this.dkimInfo, this.additionalHeadersToSign);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DkimSignRequestValue#getDkimInfo() dkimInfo} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for dkimInfo
   * @return A modified copy of the {@code this} object
   */
  public final DkimSignRequest withDkimInfo(DkimInfo value) {
    // Only reference identity short-circuits here. An equal but distinct DkimInfo yields a new
    // instance.
    if (this.dkimInfo == value) return this;
    DkimInfo newValue = Objects.requireNonNull(value, "dkimInfo");
    return new DkimSignRequest(this.domain, newValue, this.additionalHeadersToSign);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DkimSignRequestValue#getAdditionalHeadersToSign() additionalHeadersToSign} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for additionalHeadersToSign
   * @return A modified copy of the {@code this} object
   */
  public final DkimSignRequest withAdditionalHeadersToSign(Collection<MailHeader> value) {
    // Only reference identity short-circuits here. An equal but distinct collection yields a new
    // instance.
    if (this.additionalHeadersToSign == value) return this;
    Collection<MailHeader> newValue = Objects.requireNonNull(value, "additionalHeadersToSign");
    return new DkimSignRequest(this.domain, this.dkimInfo, newValue);
  }

  /**
   * This instance is equal to all instances of {@code DkimSignRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof DkimSignRequest
        && equalTo((DkimSignRequest) another);
  }

  private boolean equalTo(DkimSignRequest another) {
    // This also compares the full DkimInfo, including its domain lookups, not just the compareTo
    // ordering.
    return domain.equals(another.domain)
        && dkimInfo.equals(another.dkimInfo)
        && additionalHeadersToSign.equals(another.additionalHeadersToSign);
  }

  /**
   * Computes a hash code from attributes: {@code domain}, {@code dkimInfo}, {@code additionalHeadersToSign}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Worked example: with hashes 1, 2 and 3, ((31 * 17 + 1) * 17 + 2) * 17 + 3 = 152629. Larger
    // values wrap on int overflow.
    int h = 31;
    h = h * 17 + domain.hashCode();
    h = h * 17 + dkimInfo.hashCode();
    h = h * 17 + additionalHeadersToSign.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code DkimSignRequest} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "DkimSignRequest{"
        + "domain=" + domain
        + ", dkimInfo=" + dkimInfo
        + ", additionalHeadersToSign=" + additionalHeadersToSign
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class DkimSignRequestJson implements DkimSignRequestValue {
    @Nullable String domain;
    @Nullable DkimInfo dkimInfo;
    /**
     * This field stays null when the JSON omits the property. fromJson then leaves it unset, so
     * the default applies.
     */
    @Nullable Collection<MailHeader> additionalHeadersToSign;
    DkimSignRequestJson() {
    }
    @JsonProperty
    public void setDomain(String domain) {
      this.domain = domain;
    }
    @JsonProperty
    public void setDkimInfo(DkimInfo dkimInfo) {
      this.dkimInfo = dkimInfo;
    }
    @JsonProperty
    public void setAdditionalHeadersToSign(Collection<MailHeader> additionalHeadersToSign) {
      this.additionalHeadersToSign = additionalHeadersToSign;
    }
    @Override
    public String getDomain() { throw new UnsupportedOperationException(); }
    @Override
    public DkimInfo getDkimInfo() { throw new UnsupportedOperationException(); }
    @Override
    public Collection<MailHeader> getAdditionalHeadersToSign() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static DkimSignRequest fromJson(DkimSignRequestJson json) {
    DkimSignRequest.Builder builder = DkimSignRequest.builder();
    if (json.domain != null) {
      builder.domain(json.domain);
    }
    if (json.dkimInfo != null) {
      builder.dkimInfo(json.dkimInfo);
    }
    // Headers are optional, so their absence never causes a BuildException; the empty default is
    // used instead.
    if (json.additionalHeadersToSign != null) {
      builder.additionalHeadersToSign(json.additionalHeadersToSign);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link DkimSignRequestValue} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable DkimSignRequest instance
   */
  public static DkimSignRequest copyOf(DkimSignRequestValue instance) {
    if (instance instanceof DkimSignRequest) {
      return (DkimSignRequest) instance;
    }
    return DkimSignRequest.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link DkimSignRequest DkimSignRequest}.
   * <pre>
   * DkimSignRequest.builder()
   *    .domain(String) // required {@link DkimSignRequestValue#getDomain() domain}
   *    .dkimInfo(com.hubspot.content.DkimInfo) // required {@link DkimSignRequestValue#getDkimInfo() dkimInfo}
   *    .additionalHeadersToSign(Collection&amp;lt;com.hubspot.content.MailHeader&amp;gt;) // @Value.Default{@link DkimSignRequestValue#getAdditionalHeadersToSign() additionalHeadersToSign}
   *    .build();
   * </pre>
   * @return A new DkimSignRequest builder
   */
  public static DkimSignRequest.Builder builder() {
    return new DkimSignRequest.Builder();
  }

  /**
   * Builds instances of type {@link DkimSignRequest DkimSignRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_DOMAIN = 0x1L;
    private static final long INIT_BIT_DKIM_INFO = 0x2L;
    /**
     * Only domain and dkimInfo have bits. additionalHeadersToSign is optional and is tracked by
     * null instead.
     */
    private long initBits = 0x3L;

    private @Nullable String domain;
    private @Nullable DkimInfo dkimInfo;
    private @Nullable Collection<MailHeader> additionalHeadersToSign;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code DkimSignRequestValue} instance.
     * Attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(DkimSignRequestValue instance) {
      Objects.requireNonNull(instance, "instance");
      domain(instance.getDomain());
      dkimInfo(instance.getDkimInfo());
      // This copies whatever the instance returns, including its default value. The header value
      // is then always explicit.
      additionalHeadersToSign(instance.getAdditionalHeadersToSign());
      return this;
    }

    /**
     * Initializes the value for the {@link DkimSignRequestValue#getDomain() domain} attribute.
     * @param domain The value for domain 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder domain(String domain) {
      this.domain = Objects.requireNonNull(domain, "domain");
      initBits &= ~INIT_BIT_DOMAIN;
      return this;
    }

    /**
     * Initializes the value for the {@link DkimSignRequestValue#getDkimInfo() dkimInfo} attribute.
     * @param dkimInfo The value for dkimInfo 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder dkimInfo(DkimInfo dkimInfo) {
      this.dkimInfo = Objects.requireNonNull(dkimInfo, "dkimInfo");
      initBits &= ~INIT_BIT_DKIM_INFO;
      return this;
    }

    /**
     * Initializes the value for the {@link DkimSignRequestValue#getAdditionalHeadersToSign() additionalHeadersToSign} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link DkimSignRequestValue#getAdditionalHeadersToSign() additionalHeadersToSign}.</em>
     * @param additionalHeadersToSign The value for additionalHeadersToSign 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder additionalHeadersToSign(Collection<MailHeader> additionalHeadersToSign) {
      // No bit is cleared here. A null field in the builder means "use the default" at build time.
      this.additionalHeadersToSign = Objects.requireNonNull(additionalHeadersToSign, "additionalHeadersToSign");
      return this;
    }

    /**
     * Builds a new {@link DkimSignRequest DkimSignRequest}.
     * @return An immutable instance of DkimSignRequest
     * @throws BuildException if a required attribute was not initialized
     */
    public DkimSignRequest build() throws BuildException {
      checkRequiredAttributes();
      // The builder itself is passed so the constructor can tell an unset header collection from a
      // set one.
      return new DkimSignRequest(this);
    }

    private boolean domainIsSet() {
      return (initBits & INIT_BIT_DOMAIN) == 0;
    }

    private boolean dkimInfoIsSet() {
      return (initBits & INIT_BIT_DKIM_INFO) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // With neither required attribute set, the message ends with "[domain, dkimInfo]".
      if (!domainIsSet()) attributes.add("domain");
      if (!dkimInfoIsSet()) attributes.add("dkimInfo");
      return "Cannot build DkimSignRequest, some of required attributes are not set " + attributes;
    }
  }
}
