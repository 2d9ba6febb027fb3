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

/**
 * Represents a lookup table from delivery domain to DKIM (by ID)
 */
@SuppressWarnings({"all"})
@javax.annotation.Generated({"Immutables.generator", "DkimDomainLookupData"})
@SuppressFBWarnings
@Immutable
@ParametersAreNonnullByDefault
public final class DkimDomainLookup implements DkimDomainLookupData {
  private final String domain;
  private final @Nullable Long rawDkimId;
  private final @Nullable Long modifiedDate;

  private DkimDomainLookup(
      String domain,
      @Nullable Long rawDkimId,
      @Nullable Long modifiedDate) {
    this.domain = domain;
    this.rawDkimId = rawDkimId;
    this.modifiedDate = modifiedDate;
  }

  /**
   * The delivery domain
   */
  @JsonProperty
  @Override
  public String getDomain() {
    return domain;
  }

  /**
   * The DKIM ID
   */
  @JsonProperty
  @Override
  public Optional<Long> getRawDkimId() {
    return Optional.ofNullable(rawDkimId);
  }

  /**
   * The modified date of the selection, represented as a long
   */
  @JsonProperty
  @Override
  public Optional<Long> getModifiedDate() {
    return Optional.ofNullable(modifiedDate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DkimDomainLookupData#getDomain() domain} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for domain
   * @return A modified copy of the {@code this} object
   */
  public final DkimDomainLookup withDomain(String value) {
    if (this.domain.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "domain");
    return new DkimDomainLookup(newValue, this.rawDkimId, this.modifiedDate);
  }

  /**
   * Copy the current immutable object by setting a nullable value for the optional {@link DkimDomainLookupData#getRawDkimId() rawDkimId} attribute.
   * @param value The value for rawDkimId, or {@code null} to clear it
   * @return A modified copy of {@code this} object
   */
  public final DkimDomainLookup withRawDkimId(@Nullable Long value) {
    Long newValue = value;
    if (Objects.equals(this.rawDkimId, newValue)) return this;
    return new DkimDomainLookup(this.domain, newValue, this.modifiedDate);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link DkimDomainLookupData#getRawDkimId() rawDkimId} attribute.
   * An equals check is used on unboxed value of rawDkimId to prevent copying of the same value by returning {@code this}.
   * @param optional A value for rawDkimId
   * @return A modified copy of {@code this} object
   */
  public final DkimDomainLookup withRawDkimId(Optional<Long> optional) {
    Long value = optional.orElse(null);
    if (Objects.equals(this.rawDkimId, value)) return this;
    return new DkimDomainLookup(this.domain, value, this.modifiedDate);
  }

  /**
   * Copy the current immutable object by setting a nullable value for the optional {@link DkimDomainLookupData#getModifiedDate() modifiedDate} attribute.
   * @param value The value for modifiedDate, or {@code null} to clear it
   * @return A modified copy of {@code this} object
   */
  public final DkimDomainLookup withModifiedDate(@Nullable Long value) {
    Long newValue = value;
    if (Objects.equals(this.modifiedDate, newValue)) return this;
    return new DkimDomainLookup(this.domain, this.rawDkimId, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link DkimDomainLookupData#getModifiedDate() modifiedDate} attribute.
   * An equals check is used on unboxed value of modifiedDate to prevent copying of the same value by returning {@code this}.
   * @param optional A value for modifiedDate
   * @return A modified copy of {@code this} object
   */
  public final DkimDomainLookup withModifiedDate(Optional<Long> optional) {
    Long value = optional.orElse(null);
    if (Objects.equals(this.modifiedDate, value)) return this;
    return new DkimDomainLookup(this.domain, this.rawDkimId, value);
  }

  /**
   * This instance is equal to all instances of {@code DkimDomainLookup} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof DkimDomainLookup
        && equalTo((DkimDomainLookup) another);
  }

  private boolean equalTo(DkimDomainLookup another) {
    return domain.equals(another.domain)
        && Objects.equals(rawDkimId, another.rawDkimId)
        && Objects.equals(modifiedDate, another.modifiedDate);
  }

  /**
   * Computes a hash code from attributes: {@code domain}, {@code rawDkimId}, {@code modifiedDate}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 17;
    h = h * 31 + domain.hashCode();
    h = h * 17 + Objects.hashCode(rawDkimId);
    h = h * 17 + Objects.hashCode(modifiedDate);
    return h;
  }

  /**
   * Prints the immutable value {@code DkimDomainLookup} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("DkimDomainLookup{");
    builder.append("domain=").append(domain);
    if (rawDkimId != null) {
      builder.append(", ");
      builder.append("rawDkimId=").append(rawDkimId);
    }
    if (modifiedDate != null) {
      builder.append(", ");
      builder.append("modifiedDate=").append(modifiedDate);
    }
    return builder.append("}").toString();
  }

  /**
   * Mutable holder that Jackson fills during deserialization.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @SuppressWarnings("all")
  static final class JsonDelegate implements DkimDomainLookupData {
    @Nullable
    String domain;

    Optional<Long> rawDkimId = Optional.empty();

    Optional<Long> modifiedDate = Optional.empty();

    @JsonProperty("domain")
    public void setDomain(String domain) {
      this.domain = domain;
    }

    @JsonProperty("rawDkimId")
    public void setRawDkimId(Optional<Long> rawDkimId) {
      this.rawDkimId = rawDkimId;
    }

    @JsonProperty("modifiedDate")
    public void setModifiedDate(Optional<Long> modifiedDate) {
      this.modifiedDate = modifiedDate;
    }

    @Override
    public String getDomain() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Long> getRawDkimId() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Long> getModifiedDate() { throw new UnsupportedOperationException(); }
  }

  /**
   * Builds an instance from the values Jackson put into the delegate.
   */
  @Deprecated
  @JsonCreator
  @SuppressWarnings("all")
  static DkimDomainLookup fromJson(JsonDelegate json) {
    DkimDomainLookup.Builder builder = builder();
    if (json.domain != null) {
      builder.setDomain(json.domain);
    }
    if (json.rawDkimId != null) {
      builder.setRawDkimId(json.rawDkimId);
    }
    if (json.modifiedDate != null) {
      builder.setModifiedDate(json.modifiedDate);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link DkimDomainLookupData} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable DkimDomainLookup instance
   */
  public static DkimDomainLookup copyOf(DkimDomainLookupData instance) {
    if (instance instanceof DkimDomainLookup) {
      return (DkimDomainLookup) instance;
    }
    return DkimDomainLookup.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link DkimDomainLookup DkimDomainLookup}.
   * <pre>
   * DkimDomainLookup.builder()
   *    .setDomain(String) // required {@link DkimDomainLookupData#getDomain() domain}
   *    .setRawDkimId(Long) // optional {@link DkimDomainLookupData#getRawDkimId() rawDkimId}
   *    .setModifiedDate(Long) // optional {@link DkimDomainLookupData#getModifiedDate() modifiedDate}
   *    .build();
   * </pre>
   * @return A new DkimDomainLookup builder
   */
  public static DkimDomainLookup.Builder builder() {
    return new DkimDomainLookup.Builder();
  }

  /**
   * Builds instances of type {@link DkimDomainLookup DkimDomainLookup}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_DOMAIN = 0x1L;
    private long initBits = 0x1L;

    private @Nullable String domain;
    private @Nullable Long rawDkimId;
    private @Nullable Long modifiedDate;
    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code DkimDomainLookupData} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(DkimDomainLookupData instance) {
      Objects.requireNonNull(instance, "instance");
      setDomain(instance.getDomain());
      Optional<Long> rawDkimIdOptional = instance.getRawDkimId();
      if (rawDkimIdOptional.isPresent()) {
        setRawDkimId(rawDkimIdOptional);
      }
      Optional<Long> modifiedDateOptional = instance.getModifiedDate();
      if (modifiedDateOptional.isPresent()) {
        setModifiedDate(modifiedDateOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link DkimDomainLookupData#getDomain() domain} attribute.
     * @param domain The value for domain 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDomain(String domain) {
      this.domain = Objects.requireNonNull(domain, "domain");
      initBits &= ~INIT_BIT_DOMAIN;
      return this;
    }

    /**
     * Initializes the optional value {@link DkimDomainLookupData#getRawDkimId() rawDkimId} to rawDkimId.
     * @param rawDkimId The value for rawDkimId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setRawDkimId(@Nullable Long rawDkimId) {
      this.rawDkimId = rawDkimId;
      return this;
    }

    /**
     * Initializes the optional value {@link DkimDomainLookupData#getRawDkimId() rawDkimId} to rawDkimId.
     * @param rawDkimId The value for rawDkimId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setRawDkimId(Optional<Long> rawDkimId) {
      this.rawDkimId = rawDkimId.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link DkimDomainLookupData#getModifiedDate() modifiedDate} to modifiedDate.
     * @param modifiedDate The value for modifiedDate
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setModifiedDate(@Nullable Long modifiedDate) {
      this.modifiedDate = modifiedDate;
      return this;
    }

    /**
     * Initializes the optional value {@link DkimDomainLookupData#getModifiedDate() modifiedDate} to modifiedDate.
     * @param modifiedDate The value for modifiedDate
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setModifiedDate(Optional<Long> modifiedDate) {
      this.modifiedDate = modifiedDate.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link DkimDomainLookup DkimDomainLookup}.
     * @return An immutable instance of DkimDomainLookup
     * @throws BuildException if any required attributes are missing
     */
    public DkimDomainLookup build() throws BuildException {
      checkRequiredAttributes();
      return new DkimDomainLookup(domain, rawDkimId, modifiedDate);
    }

    private boolean domainNotSet() {
      return (initBits & INIT_BIT_DOMAIN) != 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(missingAttributesMessage());
      }
    }

    private String missingAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (domainNotSet()) attributes.add("domain");
      return "Cannot build DkimDomainLookup, some of required attributes are not set " + attributes;
    }
  }
}
