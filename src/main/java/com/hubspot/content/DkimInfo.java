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
 * A domain's DKIM key information:
 * the raw DKIM record and the domain lookups it applies to.
 */
@ParametersAreNonnullByDefault
@SuppressWarnings({"all"})
@SuppressFBWarnings
@Immutable
public final class DkimInfo implements DkimInfoValue {
  private final RawDkim rawDkim;
  private final Collection<DkimDomainLookup> domainLookups;

  // Neither attribute is null-checked here; the builder and the with-methods check first. The
  // collection is stored as passed, not copied, so later changes to it by the caller show through
  // this instance.
  private DkimInfo(RawDkim rawDkim, Collection<DkimDomainLookup> domainLookups) {
    this.rawDkim = rawDkim;
    this.domainLookups = domainLookups;
  }

  /**
   * The {@link RawDkim} object of this DKIM information
   */
  @JsonProperty

  @Override
  public RawDkim getRawDkim() {
    return rawDkim;
  }

  /**
   * A collection of {@link DkimDomainLookup} objects, specifying domains and lookup strings
   */
  @JsonProperty

  @Override
  public Collection<DkimDomainLookup> getDomainLookups() {
    return domainLookups;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DkimInfoValue#getRawDkim() rawDkim} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for rawDkim
   * @return A modified copy of the {@code this} object
   */
  public final DkimInfo withRawDkim(RawDkim value) {
    // The reference check runs before the null check. Passing the current value returns this.
    // Since the field is never null, passing null always reaches requireNonNull and throws.
    if (this.rawDkim == value) return this;
    RawDkim newValue = Objects.requireNonNull(value, "rawDkim");
    return new DkimInfo(newValue, this.domainLookups);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DkimInfoValue#getDomainLookups() domainLookups} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for domainLookups
   * @return A modified copy of the {@code this} object
   */
  public final DkimInfo withDomainLookups(Collection<DkimDomainLookup> value) {
    // Only reference identity short-circuits here. An equal but distinct collection still produces
    // a new instance.
    if (this.domainLookups == value) return this;
    Collection<DkimDomainLookup> newValue = Objects.requireNonNull(value, "domainLookups");
    return new DkimInfo(this.rawDkim, newValue);
  }

  /**
   * This instance is equal to all instances of {@code DkimInfo} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof DkimInfo
        && equalTo((DkimInfo) another);
  }

  private boolean equalTo(DkimInfo another) {
    // The result follows the collection's own equals. A List and a Set holding the same lookups
    // are therefore not equal.
    return rawDkim.equals(another.rawDkim)
        && domainLookups.equals(another.domainLookups);
  }

  /**
   * Computes a hash code from attributes: {@code rawDkim}, {@code domainLookups}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Worked example: with rawDkim hashing to 1 and domainLookups to 2, (31 * 17 + 1) * 17 + 2 =
    // 8978. Larger values wrap on int overflow.
    int h = 31;
    h = h * 17 + rawDkim.hashCode();
    h = h * 17 + domainLookups.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code DkimInfo} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "DkimInfo{"
        + "rawDkim=" + rawDkim
        + ", domainLookups=" + domainLookups
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class DkimInfoJson implements DkimInfoValue {
    /**
     * These fields stay null when the JSON omits a property or sets it to null. fromJson then
     * leaves that attribute unset.
     */
    @Nullable RawDkim rawDkim;
    @Nullable Collection<DkimDomainLookup> domainLookups;
    DkimInfoJson() {
    }
    @JsonProperty
    public void setRawDkim(RawDkim rawDkim) {
      this.rawDkim = rawDkim;
    }
    @JsonProperty
    public void setDomainLookups(Collection<DkimDomainLookup> domainLookups) {
      this.domainLookups = domainLookups;
    }
    @Override
    public RawDkim getRawDkim() { throw new UnsupportedOperationException(); }
    @Override
    public Collection<DkimDomainLookup> getDomainLookups() { throw new UnsupportedOperationException(); } // NOPMD
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static DkimInfo fromJson(DkimInfoJson json) {
    DkimInfo.Builder builder = DkimInfo.builder();
    // Only non-null values reach the builder. A missing property therefore surfaces as a
    // BuildException naming it, not as a NullPointerException.
    if (json.rawDkim != null) {
      builder.rawDkim(json.rawDkim);
    }
    if (json.domainLookups != null) {
      builder.domainLookups(json.domainLookups);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link DkimInfoValue} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable DkimInfo instance
   */
  public static DkimInfo copyOf(DkimInfoValue instance) {
    // An existing DkimInfo is returned as the same instance, not rebuilt.
    if (instance instanceof DkimInfo) {
      return (DkimInfo) instance;
    }
    return DkimInfo.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link DkimInfo DkimInfo}.
   * <pre>
   * DkimInfo.builder()
   *    .rawDkim(com.hubspot.content.RawDkim) // required {@link DkimInfoValue#getRawDkim() rawDkim}
   *    .domainLookups(Collection&amp;lt;com.hubspot.content.DkimDomainLookup&amp;gt;) // required {@link DkimInfoValue#getDomainLookups() domainLookups}
   *    .build();
   * </pre>
   * @return A new DkimInfo builder
   */
  public static DkimInfo.Builder builder() {
    return new DkimInfo.Builder();
  }

  /**
   * Builds instances of type {@link DkimInfo DkimInfo}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_RAW_DKIM = 0x1L;
    private static final long INIT_BIT_DOMAIN_LOOKUPS = 0x2L;
    /**
     * Both required bits start set, and each setter clears its own bit. build() succeeds only when
     * all bits are clear. For example, 0x3 with only rawDkim set leaves 0x2.
     */
    private long initBits = 0x3L;

    private @Nullable RawDkim rawDkim;
    private @Nullable Collection<DkimDomainLookup> domainLookups;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code DkimInfoValue} instance.
     * Attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(DkimInfoValue instance) {
      // This overwrites both attributes. A null from either getter of the instance throws
      // NullPointerException.
      Objects.requireNonNull(instance, "instance");
      rawDkim(instance.getRawDkim());
      domainLookups(instance.getDomainLookups());
      return this;
    }

    /**
     * Initializes the value for the {@link DkimInfoValue#getRawDkim() rawDkim} attribute.
     * @param rawDkim The value for rawDkim 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder rawDkim(RawDkim rawDkim) {
      this.rawDkim = Objects.requireNonNull(rawDkim, "rawDkim");
      // Calling the setter again keeps the bit clear, and the last value wins.
      initBits &= ~INIT_BIT_RAW_DKIM;
      return this;
    }

    /**
     * Initializes the value for the {@link DkimInfoValue#getDomainLookups() domainLookups} attribute.
     * @param domainLookups The value for domainLookups 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder domainLookups(Collection<DkimDomainLookup> domainLookups) {
      this.domainLookups = Objects.requireNonNull(domainLookups, "domainLookups");
      initBits &= ~INIT_BIT_DOMAIN_LOOKUPS;
      return this;
    }

    /**
     * Builds a new {@link DkimInfo DkimInfo}.
     * @return An immutable instance of DkimInfo
     * @throws BuildException if a required attribute was not initialized
     */
    public DkimInfo build() throws BuildException {
      checkRequiredAttributes();
      return new DkimInfo(rawDkim, domainLookups);
    }

    private boolean rawDkimIsSet() {
      return (initBits & INIT_BIT_RAW_DKIM) == 0;
    }

    private boolean domainLookupsIsSet() {
      return (initBits & INIT_BIT_DOMAIN_LOOKUPS) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // With neither attribute set, the message ends with "[rawDkim, domainLookups]".
      if (initBits != 0) {
        throw new BuildException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!rawDkimIsSet()) attributes.add("rawDkim");
      if (!domainLookupsIsSet()) attributes.add("domainLookups");
      return "Cannot build DkimInfo, some of required attributes are not set " + attributes;
    }
  }
}
