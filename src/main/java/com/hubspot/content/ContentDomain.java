package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable implementation of {@link ContentDomainView}.
 * <p>Use the builder to create immutable instances:
 * {@code ContentDomain.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ContentDomain implements ContentDomainView {
  /**
   * Every construction path goes through the builder or a with* method, and both reject a null
   * domain. So domain is never null, and equals and hashCode need no null checks.
   */
  private final boolean sslEnabled;
  private final boolean sslOnly;
  private final String domain;

  private ContentDomain(boolean sslEnabled, boolean sslOnly, String domain) {
    this.sslEnabled = sslEnabled;
    this.sslOnly = sslOnly;
    this.domain = domain;
  }

  /**
   * @return The value of the {@code sslEnabled} attribute
   */
  @JsonProperty("isSslEnabled")
  @Override
  public boolean isSslEnabled() {
    return sslEnabled;
  }

  /**
   * @return The value of the {@code sslOnly} attribute
   */
  @JsonProperty("isSslOnly")
  @Override
  public boolean isSslOnly() {
    return sslOnly;
  }

  /**
   * @return The value of the {@code domain} attribute
   */
  @JsonProperty
  @Override
  public String getDomain() {
    return domain;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ContentDomainView#isSslEnabled() sslEnabled} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for sslEnabled
   * @return A modified copy of the {@code this} object
   */
  public final ContentDomain withSslEnabled(boolean value) {
    // Returning this when the value is unchanged avoids allocating an identical copy.
    if (this.sslEnabled == value) return this;
    return new ContentDomain(value, this.sslOnly, this.domain);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ContentDomainView#isSslOnly() sslOnly} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for sslOnly
   * @return A modified copy of the {@code this} object
   */
  public final ContentDomain withSslOnly(boolean value) {
    if (this.sslOnly == value) return this;
    return new ContentDomain(this.sslEnabled, value, this.domain);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ContentDomainView#getDomain() domain} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for domain
   * @return A modified copy of the {@code this} object
   */
  public final ContentDomain withDomain(String value) {
    // A null value makes equals false and then fails requireNonNull, so null throws
    // NullPointerException naming "domain".
    if (this.domain.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "domain");
    return new ContentDomain(this.sslEnabled, this.sslOnly, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ContentDomain} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ContentDomain
        && equalTo((ContentDomain) another);
  }

  private boolean equalTo(ContentDomain another) {
    return sslEnabled == another.sslEnabled
        && sslOnly == another.sslOnly
        && domain.equals(another.domain);
  }

  /**
   * Computes a hash code from attributes: {@code sslEnabled}, {@code sslOnly}, {@code domain}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Mixes the fields in declaration order with factor 17. Boolean.hashCode gives 1231 for true
    // and 1237 for false. With sslEnabled true and sslOnly false: 31*17+1231=1758,
    // 1758*17+1237=31123, then 31123*17 plus the domain's hash. Overflow wraps, and only
    // consistency with equals matters.
    int h = 31;
    h = h * 17 + Boolean.hashCode(sslEnabled);
    h = h * 17 + Boolean.hashCode(sslOnly);
    h = h * 17 + domain.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ContentDomain} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ContentDomain{"
        + "sslEnabled=" + sslEnabled
        + ", sslOnly=" + sslOnly
        + ", domain=" + domain
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class ContentDomainJson implements ContentDomainView {
    /**
     * Each *Set flag records whether the JSON carried that field, since a primitive false cannot
     * tell an absent field from an explicit false.
     */
    boolean sslEnabled;
    boolean sslEnabledSet;
    boolean sslOnly;
    boolean sslOnlySet;
    /**
     * Stays null when the JSON has no domain, and fromJson treats that as unset.
     */
    @Nullable
    String domain;

    @JsonProperty("isSslEnabled")
    public void setSslEnabled(boolean sslEnabled) {
      this.sslEnabled = sslEnabled;
      this.sslEnabledSet = true;
    }

    @JsonProperty("isSslOnly")
    public void setSslOnly(boolean sslOnly) {
      this.sslOnly = sslOnly;
      this.sslOnlySet = true;
    }

    @JsonProperty
    public void setDomain(String domain) {
      this.domain = domain;
    }

    /**
     * This type only collects values for fromJson, so its getters are not meant to be read and
     * throw UnsupportedOperationException.
     */
    @Override
    public boolean isSslEnabled() { throw new UnsupportedOperationException(); }

    @Override
    public boolean isSslOnly() { throw new UnsupportedOperationException(); }

    @Override
    public String getDomain() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static ContentDomain fromJson(ContentDomainJson json) {
    ContentDomain.Builder builder = ContentDomain.builder();
    // Only fields seen in the JSON reach the builder. A missing field leaves its init bit set, and
    // build then throws BuildException naming it.
    if (json.sslEnabledSet) {
      builder.setSslEnabled(json.sslEnabled);
    }
    if (json.sslOnlySet) {
      builder.setSslOnly(json.sslOnly);
    }
    if (json.domain != null) {
      builder.setDomain2(json.domain);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ContentDomainView} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ContentDomain instance
   */
  public static ContentDomain copyOf(ContentDomainView instance) {
    // An existing ContentDomain cannot change, so it is returned as is. Any other view is copied
    // field by field through the builder.
    if (instance instanceof ContentDomain) {
      return (ContentDomain) instance;
    }
    return ContentDomain.builder()
        .from(instance)
        .build();
  }
  /**
   * Creates a builder for {@link ContentDomain ContentDomain}.
   * <pre>
   * ContentDomain.builder()
   *    .setSslEnabled(boolean) // required {@link ContentDomainView#isSslEnabled() sslEnabled}
   *    .setSslOnly(boolean) // required {@link ContentDomainView#isSslOnly() sslOnly}
   *    .setDomain2(String) // required {@link ContentDomainView#getDomain() domain}
   *    .build();
   * </pre>
   * @return A new ContentDomain builder
   */
  public static Builder builder() {
    return new ContentDomain.Builder();
  }

  /**
   * Builds instances of type {@link ContentDomain ContentDomain}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * One bit per required attribute. initBits starts with all three set (0x7), and each setter
     * clears its own bit.
     */
    private static final long INIT_BIT_SSL_ENABLED = 0x1L;
    private static final long INIT_BIT_SSL_ONLY = 0x2L;
    private static final long INIT_BIT_DOMAIN = 0x4L;
    private long initBits = 0x7L;

    private boolean sslEnabled;
    private boolean sslOnly;
    @Nullable private String domain;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ContentDomainView} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(ContentDomainView instance) {
      Objects.requireNonNull(instance, "instance");
      setSslEnabled(instance.isSslEnabled());
      setSslOnly(instance.isSslOnly());
      setDomain2(instance.getDomain());
      return this;
    }

    /**
     * Initializes the value for the {@link ContentDomainView#isSslEnabled() sslEnabled} attribute.
     * @param sslEnabled The value for sslEnabled 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setSslEnabled(boolean sslEnabled) {
      this.sslEnabled = sslEnabled;
      // Clearing an already cleared bit changes nothing, so repeated calls are allowed and the
      // last value wins.
      initBits &= ~INIT_BIT_SSL_ENABLED;
      return this;
    }

    /**
     * Initializes the value for the {@link ContentDomainView#isSslOnly() sslOnly} attribute.
     * @param sslOnly The value for sslOnly 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setSslOnly(boolean sslOnly) {
      this.sslOnly = sslOnly;
      initBits &= ~INIT_BIT_SSL_ONLY;
      return this;
    }

    /**
     * Initializes the value for the {@link ContentDomainView#getDomain() domain} attribute.
     * @param domain The value for domain 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDomain2(String domain) {
      // A null domain throws NullPointerException here, so the domain bit is cleared only for a
      // real value.
      this.domain = Objects.requireNonNull(domain, "domain");
      initBits &= ~INIT_BIT_DOMAIN;
      return this;
    }

    /**
     * Builds a new {@link ContentDomain ContentDomain}.
     * @return An immutable instance of ContentDomain
     * @throws BuildException if some required attributes are not set
     */
    public ContentDomain build() throws BuildException {
      // Example: after only setSslEnabled and setDomain2, initBits is 0x2, so the message lists
      // [sslOnly].
      checkRequiredAttributes();
      return new ContentDomain(sslEnabled, sslOnly, domain);
    }

    private boolean sslEnabledUnset() {
      return (initBits & INIT_BIT_SSL_ENABLED) != 0;
    }

    private boolean sslOnlyUnset() {
      return (initBits & INIT_BIT_SSL_ONLY) != 0;
    }

    private boolean domainUnset() {
      return (initBits & INIT_BIT_DOMAIN) != 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (sslEnabledUnset()) attributes.add("sslEnabled");
      if (sslOnlyUnset()) attributes.add("sslOnly");
      if (domainUnset()) attributes.add("domain");
      return "Cannot build ContentDomain, some of required attributes are not set " + attributes;
    }
  }
}
