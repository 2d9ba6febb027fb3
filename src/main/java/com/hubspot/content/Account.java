package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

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
 * Immutable value in which reversedSmtpDomain is required and smtpDomain is derived, never set.
 * The interface accessors map to fields under other names: getPort is portalId, getDomainName is
 * reversedSmtpDomain, getSubdomain is comment and getExpiresDate is modifiedDate.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class Account implements AccountSpec {
  private final @Nullable Long id;
  private final @Nullable Integer portalId;
  private final String reversedSmtpDomain;
  private final @Nullable String comment;
  private final @Nullable Long createDate;
  private final @Nullable Long modifiedDate;
  private final String smtpDomain;

  private Account(
      @Nullable Long id,
      @Nullable Integer portalId,
      String reversedSmtpDomain,
      @Nullable String comment,
      @Nullable Long createDate,
      @Nullable Long modifiedDate) {
    this.id = id;
    this.portalId = portalId;
    this.reversedSmtpDomain = reversedSmtpDomain;
    this.comment = comment;
    this.createDate = createDate;
    this.modifiedDate = modifiedDate;
    // Keep this after the other assignments: the interface default runs on this instance, and any
    // field assigned later would still be null when it runs. A null result throws with the message
    // "smtpDomain". Every constructor call derives the value again, so copies made by the
    // with-methods never carry an old smtpDomain.
    this.smtpDomain = Objects.requireNonNull(AccountSpec.super.getDomain(), "smtpDomain");
  }

  /**
   * @return the id
   */
  @JsonProperty
  @Override
  public Optional<Long> getId() {
    return Optional.ofNullable(id);
  }

  /**
   * @return the portalId
   */
  @JsonProperty
  @Override
  public Optional<Integer> getPort() {
    return Optional.ofNullable(portalId);
  }

  /**
   * @return the reversedSmtpDomain
   */
  @JsonProperty
  @Override
  public String getDomainName() {
    return reversedSmtpDomain;
  }

  /**
   * @return the comment
   */
  @JsonProperty
  @Override
  public Optional<String> getSubdomain() {
    return Optional.ofNullable(comment);
  }

  /**
   * @return the createDate
   */
  @JsonProperty
  @Override
  public Optional<Long> getCreatedDate() {
    return Optional.ofNullable(createDate);
  }

  /**
   * @return the modifiedDate
   */
  @JsonProperty
  @Override
  public Optional<Long> getExpiresDate() {
    return Optional.ofNullable(modifiedDate);
  }

  /**
   * @return the smtpDomain
   */
  @JsonProperty
  @Override
  public String getDomain() {
    // Returns the value computed once in the constructor rather than running the interface default
    // again.
    return smtpDomain;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AccountSpec#getId() id} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * <p><em>If the same as current attribute value, then this instance is returned</em>
   * @param newId The value for {@link AccountSpec#getId() id}
   * @return A modified copy of the {@code this} object
   */
  public final Account withId(@Nullable Long newId) {
    Long nullableValue = newId;
    // An equal value, including null against null, returns this instance unchanged. Passing null
    // clears the id.
    if (Objects.equals(this.id, nullableValue)) return this;
    return new Account(nullableValue, this.portalId, this.reversedSmtpDomain, this.comment, this.createDate, this.modifiedDate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AccountSpec#getId() id} attribute (absent can be used to unset it).
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * <p><em>If the same as current attribute value, then this instance is returned</em>
   * @param newId The value for {@link AccountSpec#getId() id}
   * @return A modified copy of the {@code this} object
   */
  public final Account withId(Optional<Long> newId) {
    // An empty Optional clears the id, the same as passing null to the other overload.
    Long nullableValue = newId.orElse(null);
    if (Objects.equals(this.id, nullableValue)) return this;
    return new Account(nullableValue, this.portalId, this.reversedSmtpDomain, this.comment, this.createDate, this.modifiedDate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AccountSpec#getPort() portalId} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * <p><em>If the same as current attribute value, then this instance is returned</em>
   * @param newPortalId The value for {@link AccountSpec#getPort() portalId}
   * @return A modified copy of the {@code this} object
   */
  public final Account withPortalId(@Nullable Integer newPortalId) {
    Integer nullableValue = newPortalId;
    if (Objects.equals(this.portalId, nullableValue)) return this;
    return new Account(this.id, nullableValue, this.reversedSmtpDomain, this.comment, this.createDate, this.modifiedDate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AccountSpec#getPort() portalId} attribute (absent can be used to unset it).
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * <p><em>If the same as current attribute value, then this instance is returned</em>
   * @param newPortalId The value for {@link AccountSpec#getPort() portalId}
   * @return A modified copy of the {@code this} object
   */
  public final Account withPortalId(Optional<Integer> newPortalId) {
    Integer nullableValue = newPortalId.orElse(null);
    if (Objects.equals(this.portalId, nullableValue)) return this;
    return new Account(this.id, nullableValue, this.reversedSmtpDomain, this.comment, this.createDate, this.modifiedDate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AccountSpec#getDomainName() reversedSmtpDomain} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param newReversedSmtpDomain The value for {@link AccountSpec#getDomainName() reversedSmtpDomain}
   * @return A modified copy of the {@code this} object
   */
  public final Account withReversedSmtpDomain(String newReversedSmtpDomain) {
    // The equality test runs before the null check. A null argument fails the test, then throws a
    // NullPointerException with the message "reversedSmtpDomain". The new instance derives a fresh
    // smtpDomain from the new value.
    if (this.reversedSmtpDomain.equals(newReversedSmtpDomain)) return this;
    String newValue = Objects.requireNonNull(newReversedSmtpDomain, "reversedSmtpDomain");
    return new Account(this.id, this.portalId, newValue, this.comment, this.createDate, this.modifiedDate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AccountSpec#getSubdomain() comment} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * <p><em>If the same as current attribute value, then this instance is returned</em>
   * @param newComment The value for {@link AccountSpec#getSubdomain() comment}
   * @return A modified copy of the {@code this} object
   */
  public final Account withComment(@Nullable String newComment) {
    String nullableValue = newComment;
    if (Objects.equals(this.comment, nullableValue)) return this;
    return new Account(this.id, this.portalId, this.reversedSmtpDomain, nullableValue, this.createDate, this.modifiedDate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AccountSpec#getSubdomain() comment} attribute (absent can be used to unset it).
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * <p><em>If the same as current attribute value, then this instance is returned</em>
   * @param newComment The value for {@link AccountSpec#getSubdomain() comment}
   * @return A modified copy of the {@code this} object
   */
  public final Account withComment(Optional<String> newComment) {
    String nullableValue = newComment.orElse(null);
    if (Objects.equals(this.comment, nullableValue)) return this;
    return new Account(this.id, this.portalId, this.reversedSmtpDomain, nullableValue, this.createDate, this.modifiedDate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AccountSpec#getCreatedDate() createDate} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * <p><em>If the same as current attribute value, then this instance is returned</em>
   * @param newCreateDate The value for {@link AccountSpec#getCreatedDate() createDate}
   * @return A modified copy of the {@code this} object
   */
  public final Account withCreateDate(@Nullable Long newCreateDate) {
    Long nullableValue = newCreateDate;
    if (Objects.equals(this.createDate, nullableValue)) return this;
    return new Account(this.id, this.portalId, this.reversedSmtpDomain, this.comment, nullableValue, this.modifiedDate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AccountSpec#getCreatedDate() createDate} attribute (absent can be used to unset it).
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * <p><em>If the same as current attribute value, then this instance is returned</em>
   * @param newCreateDate The value for {@link AccountSpec#getCreatedDate() createDate}
   * @return A modified copy of the {@code this} object
   */
  public final Account withCreateDate(Optional<Long> newCreateDate) {
    Long nullableValue = newCreateDate.orElse(null);
    if (Objects.equals(this.createDate, nullableValue)) return this;
    return new Account(this.id, this.portalId, this.reversedSmtpDomain, this.comment, nullableValue, this.modifiedDate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AccountSpec#getExpiresDate() modifiedDate} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * <p><em>If the same as current attribute value, then this instance is returned</em>
   * @param newModifiedDate The value for {@link AccountSpec#getExpiresDate() modifiedDate}
   * @return A modified copy of the {@code this} object
   */
  public final Account withModifiedDate(@Nullable Long newModifiedDate) {
    Long nullableValue = newModifiedDate;
    if (Objects.equals(this.modifiedDate, nullableValue)) return this;
    return new Account(this.id, this.portalId, this.reversedSmtpDomain, this.comment, this.createDate, nullableValue);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AccountSpec#getExpiresDate() modifiedDate} attribute (absent can be used to unset it).
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * <p><em>If the same as current attribute value, then this instance is returned</em>
   * @param newModifiedDate The value for {@link AccountSpec#getExpiresDate() modifiedDate}
   * @return A modified copy of the {@code this} object
   */
  public final Account withModifiedDate(Optional<Long> newModifiedDate) {
    Long nullableValue = newModifiedDate.orElse(null);
    if (Objects.equals(this.modifiedDate, nullableValue)) return this;
    return new Account(this.id, this.portalId, this.reversedSmtpDomain, this.comment, this.createDate, nullableValue);
  }

  /**
   * This instance is equal to all instances of {@code Account} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof Account
        && equalTo((Account) another);
  }

  private boolean equalTo(Account another) {
    // The derived smtpDomain takes part in equality. Two instances with the same stored fields
    // derive the same value from the interface default only if that default depends on nothing
    // beyond those fields.
    return Objects.equals(id, another.id)
        && Objects.equals(portalId, another.portalId)
        && reversedSmtpDomain.equals(another.reversedSmtpDomain)
        && Objects.equals(comment, another.comment)
        && Objects.equals(createDate, another.createDate)
        && Objects.equals(modifiedDate, another.modifiedDate)
        && smtpDomain.equals(another.smtpDomain);
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code portalId}, {@code reversedSmtpDomain}, {@code comment}, {@code createDate}, {@code modifiedDate}, {@code smtpDomain}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Must use the same fields as equalTo, or equal instances could hash differently. Overflow
    // simply wraps the int.
    int h = 31;
    h = h * 17 + Objects.hashCode(id);
    h = h * 17 + Objects.hashCode(portalId);
    h = h * 17 + reversedSmtpDomain.hashCode();
    h = h * 17 + Objects.hashCode(comment);
    h = h * 17 + Objects.hashCode(createDate);
    h = h * 17 + Objects.hashCode(modifiedDate);
    h = h * 17 + smtpDomain.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code Account} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // "Account{" is 8 characters long, so a length above 8 means a field has already been written
    // and a separator is needed.
    StringBuilder builder = new StringBuilder("Account{");
    if (id != null) {
      builder.append("id=").append(id);
    }
    if (portalId != null) {
      if (builder.length() > 8) builder.append(", ");
      builder.append("portalId=").append(portalId);
    }
    // reversedSmtpDomain is always printed, so every later field can add ", " without checking the
    // length.
    if (builder.length() > 8) builder.append(", ");
    builder.append("reversedSmtpDomain=").append(reversedSmtpDomain);
    // Null optional fields are left out of the text entirely rather than printed as null.
    if (comment != null) {
      builder.append(", ");
      builder.append("comment=").append(comment);
    }
    if (createDate != null) {
      builder.append(", ");
      builder.append("createDate=").append(createDate);
    }
    if (modifiedDate != null) {
      builder.append(", ");
      builder.append("modifiedDate=").append(modifiedDate);
    }
    // smtpDomain is never null after construction, so it is always printed last.
    builder.append(", ");
    builder.append("smtpDomain=").append(smtpDomain);
    return builder.append("}").toString();
  }

  /**
   * Holder that Jackson fills during deserialization before an {@code Account} is built from it.
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class AccountJsonModel implements AccountSpec {

    /**
     * Optional fields start empty, so keys missing from the JSON stay absent. fromJson also checks
     * them for null, so an explicit null is treated the same as a missing key.
     */
    Optional<Long> id = Optional.empty();
    Optional<Integer> portalId = Optional.empty();
    @Nullable
    String reversedSmtpDomain;
    Optional<String> comment = Optional.empty();
    Optional<Long> createDate = Optional.empty();
    Optional<Long> modifiedDate = Optional.empty();

    @JsonProperty
    public void setId(Optional<Long> id) {
      this.id = id;
    }
    @JsonProperty
    public void setPortalId(Optional<Integer> portalId) {
      this.portalId = portalId;
    }
    @JsonProperty
    public void setReversedSmtpDomain(String reversedSmtpDomain) {
      this.reversedSmtpDomain = reversedSmtpDomain;
    }
    @JsonProperty
    public void setComment(Optional<String> comment) {
      this.comment = comment;
    }
    @JsonProperty
    public void setCreateDate(Optional<Long> createDate) {
      this.createDate = createDate;
    }
    @JsonProperty
    public void setModifiedDate(Optional<Long> modifiedDate) {
      this.modifiedDate = modifiedDate;
    }
    /**
     * The holder only collects values through its setters. Calling any interface accessor on it
     * throws.
     */
    @Override
    public Optional<Long> getId() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Integer> getPort() { throw new UnsupportedOperationException(); }
    @Override
    public String getDomainName() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getSubdomain() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Long> getCreatedDate() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Long> getExpiresDate() { throw new UnsupportedOperationException(); }
    @Override
    public String getDomain() { throw new UnsupportedOperationException(); }
  }

  /**
   * Builds an {@code Account} from the deserialized JSON holder.
   */
  @Deprecated
  @JsonCreator
  static Account fromJson(AccountJsonModel jsonModel) {
    // A missing reversedSmtpDomain leaves its init bit set, so build throws
    // MissingAttributesException instead of returning a partial Account.
    Builder builder = builder();

    if (jsonModel.id != null) {
      builder.setId(jsonModel.id);
    }
    if (jsonModel.portalId != null) {
      builder.setPortalId(jsonModel.portalId);
    }
    if (jsonModel.reversedSmtpDomain != null) {
      builder.setReversedSmtpDomain(jsonModel.reversedSmtpDomain);
    }
    if (jsonModel.comment != null) {
      builder.setComment(jsonModel.comment);
    }
    if (jsonModel.createDate != null) {
      builder.setCreateDate(jsonModel.createDate);
    }
    if (jsonModel.modifiedDate != null) {
      builder.setModifiedDate(jsonModel.modifiedDate);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link AccountSpec} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already an {@code Account}, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Account instance
   */
  public static Account from(AccountSpec instance) {
    // An existing Account is returned as the same reference, with no copy made.
    if (instance instanceof Account) {
      return (Account) instance;
    }
    return Account.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link Account Account}.
   * @return A new Account builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link Account Account}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Each required attribute owns one bit in initBits. The bit starts set, its setter clears it,
     * and build accepts only initBits == 0.
     */
    private static final long INIT_BIT_REVERSED_SMTP_DOMAIN = 0x1L;
    private long initBits = 0x1L;

    private @Nullable Long id;
    private @Nullable Integer portalId;
    private @Nullable String reversedSmtpDomain;
    private @Nullable String comment;
    private @Nullable Long createDate;
    private @Nullable Long modifiedDate;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AccountSpec} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(AccountSpec instance) {
      // A present optional overwrites the builder's value, but an absent one leaves any earlier
      // value in place. reversedSmtpDomain is always overwritten, and a null returned from
      // getDomainName throws.
      Objects.requireNonNull(instance, "instance");
      Optional<Long> idOptional = instance.getId();
      if (idOptional.isPresent()) {
        setId(idOptional);
      }
      Optional<Integer> portalIdOptional = instance.getPort();
      if (portalIdOptional.isPresent()) {
        setPortalId(portalIdOptional);
      }
      setReversedSmtpDomain(instance.getDomainName());
      Optional<String> commentOptional = instance.getSubdomain();
      if (commentOptional.isPresent()) {
        setComment(commentOptional);
      }
      Optional<Long> createDateOptional = instance.getCreatedDate();
      if (createDateOptional.isPresent()) {
        setCreateDate(createDateOptional);
      }
      Optional<Long> modifiedDateOptional = instance.getExpiresDate();
      if (modifiedDateOptional.isPresent()) {
        setModifiedDate(modifiedDateOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link AccountSpec#getId() id} attribute.
     * @param id The value for id (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setId(@Nullable Long id) {
      this.id = id;
      return this;
    }

    /**
     * Initializes the optional value {@link AccountSpec#getId() id} to id.
     * @param id The value for id
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setId(Optional<Long> id) {
      // An empty Optional stores null, which clears a value set earlier.
      this.id = id.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AccountSpec#getPort() portalId} attribute.
     * @param portalId The value for portalId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setPortalId(@Nullable Integer portalId) {
      this.portalId = portalId;
      return this;
    }

    /**
     * Initializes the optional value {@link AccountSpec#getPort() portalId} to portalId.
     * @param portalId The value for portalId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setPortalId(Optional<Integer> portalId) {
      this.portalId = portalId.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AccountSpec#getDomainName() reversedSmtpDomain} attribute.
     * @param reversedSmtpDomain The value for reversedSmtpDomain 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setReversedSmtpDomain(String reversedSmtpDomain) {
      // The null check runs before the bit is cleared, so a failed call leaves the attribute
      // marked as unset.
      this.reversedSmtpDomain = Objects.requireNonNull(reversedSmtpDomain, "reversedSmtpDomain");
      initBits &= ~INIT_BIT_REVERSED_SMTP_DOMAIN;
      return this;
    }

    /**
     * Initializes the value for the {@link AccountSpec#getSubdomain() comment} attribute.
     * @param comment The value for comment (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setComment(@Nullable String comment) {
      this.comment = comment;
      return this;
    }

    /**
     * Initializes the optional value {@link AccountSpec#getSubdomain() comment} to comment.
     * @param comment The value for comment
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setComment(Optional<String> comment) {
      this.comment = comment.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AccountSpec#getCreatedDate() createDate} attribute.
     * @param createDate The value for createDate (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setCreateDate(@Nullable Long createDate) {
      this.createDate = createDate;
      return this;
    }

    /**
     * Initializes the optional value {@link AccountSpec#getCreatedDate() createDate} to createDate.
     * @param createDate The value for createDate
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setCreateDate(Optional<Long> createDate) {
      this.createDate = createDate.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AccountSpec#getExpiresDate() modifiedDate} attribute.
     * @param modifiedDate The value for modifiedDate (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setModifiedDate(@Nullable Long modifiedDate) {
      this.modifiedDate = modifiedDate;
      return this;
    }

    /**
     * Initializes the optional value {@link AccountSpec#getExpiresDate() modifiedDate} to modifiedDate.
     * @param modifiedDate The value for modifiedDate
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setModifiedDate(Optional<Long> modifiedDate) {
      this.modifiedDate = modifiedDate.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link Account Account}.
     * @return An immutable instance of Account
     * @throws MissingAttributesException if any required attributes are missing
     */
    public Account build() throws MissingAttributesException {
      // Each call builds a new instance from the current builder values. The builder can be
      // changed and built again.
      checkRequiredAttributes();
      return new Account(id, portalId, reversedSmtpDomain, comment, createDate, modifiedDate);
    }

    private boolean isReversedSmtpDomainSet() {
      return (initBits & INIT_BIT_REVERSED_SMTP_DOMAIN) == 0;
    }

    private void checkRequiredAttributes() throws MissingAttributesException {
      if (initBits != 0) {
        throw new MissingAttributesException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // Lists each missing name, e.g. "Cannot build Account, some of required attributes are not
      // set [reversedSmtpDomain]".
      if (!isReversedSmtpDomainSet()) attributes.add("reversedSmtpDomain");
      return "Cannot build Account, some of required attributes are not set " + attributes;
    }
  }
}
