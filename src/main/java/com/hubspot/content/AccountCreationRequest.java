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

/**
 * Immutable value in which smtpDomain is required and ipAddresses falls back to the interface
 * default. The interface accessors map to fields under other names: getPort is portalId,
 * getSubdomain is comment and getHostname is dkimSelector. Every instance from the builder or a
 * with-method goes through check() before it is returned. toAccount is computed at most once per
 * instance.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class AccountCreationRequest implements AccountCreationSpec {
  private final @Nullable Integer portalId;
  private final String smtpDomain;
  private final @Nullable String comment;
  private final @Nullable String dkimSelector;
  private final Collection<IpAddress> ipAddresses;
  /**
   * Guards the lazy toAccount cache. The flag is volatile so a reader that sees it set also sees
   * the cachedAccount written before it.
   */
  private volatile long toAccountInitFlags;
  private static final long TO_ACCOUNT_FLAG = 0x1L;
  private Account cachedAccount;

  private AccountCreationRequest(Builder builder) {
    this.portalId = builder.portalId;
    this.smtpDomain = builder.smtpDomain;
    this.comment = builder.comment;
    this.dkimSelector = builder.dkimSelector;
    // A builder without ipAddresses leaves them null here, and the interface default supplies
    // them. The default runs on this instance, so it must stay after the assignments above. A null
    // default throws.
    this.ipAddresses = builder.ipAddresses != null
        ? builder.ipAddresses
        : Objects.requireNonNull(AccountCreationSpec.super.getIpAddresses(), "ipAddresses");
  }

  /**
   * Used by the with-methods. Values are stored exactly as given, and the ipAddresses collection
   * is kept by reference.
   */
  private AccountCreationRequest(
      @Nullable Integer portalId,
      String smtpDomain,
      @Nullable String comment,
      @Nullable String dkimSelector,
      Collection<IpAddress> ipAddresses) {
    this.portalId = portalId;
    this.smtpDomain = smtpDomain;
    this.comment = comment;
    this.dkimSelector = dkimSelector;
    this.ipAddresses = ipAddresses;
  }

  /**
   * @return the portalId
   */
  @JsonProperty("portalId")
  @Override
  public Optional<Integer> getPort() {
    return Optional.ofNullable(portalId);
  }

  /**
   * @return the smtpDomain
   */
  @JsonProperty("smtpDomain")
  @Override
  public String getDomain() {
    return smtpDomain;
  }

  /**
   * @return the comment
   */
  @JsonProperty("comment")
  @Override
  public Optional<String> getSubdomain() {
    return Optional.ofNullable(comment);
  }

  /**
   * @return the dkimSelector
   */
  @JsonProperty("dkimSelector")
  @Override
  public Optional<String> getHostname() {
    return Optional.ofNullable(dkimSelector);
  }

  /**
   * @return the ipAddresses
   */
  @JsonProperty
  @Override
  public Collection<IpAddress> getIpAddresses() {
    return ipAddresses;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AccountCreationSpec#getPort() portalId} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * <p><em>If the same as current attribute value, then this instance is returned</em>
   * @param newPortalId The value for {@link AccountCreationSpec#getPort() portalId}
   * @return A modified copy of the {@code this} object
   */
  public final AccountCreationRequest withPortalId(@Nullable Integer newPortalId) {
    Integer nullableValue = newPortalId;
    if (Objects.equals(this.portalId, nullableValue)) return this;
    // The copy starts with an empty toAccount cache, so its Account is computed afresh from the
    // new values.
    return validated(new AccountCreationRequest(nullableValue, this.smtpDomain, this.comment, this.dkimSelector, this.ipAddresses));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AccountCreationSpec#getPort() portalId} attribute (absent can be used to unset it).
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * <p><em>If the same as current attribute value, then this instance is returned</em>
   * @param newPortalId The value for {@link AccountCreationSpec#getPort() portalId}
   * @return A modified copy of the {@code this} object
   */
  public final AccountCreationRequest withPortalId(Optional<Integer> newPortalId) {
    Integer nullableValue = newPortalId.orElse(null);
    if (Objects.equals(this.portalId, nullableValue)) return this;
    return validated(new AccountCreationRequest(nullableValue, this.smtpDomain, this.comment, this.dkimSelector, this.ipAddresses));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AccountCreationSpec#getDomain() smtpDomain} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param newSmtpDomain The value for {@link AccountCreationSpec#getDomain() smtpDomain}
   * @return A modified copy of the {@code this} object
   */
  public final AccountCreationRequest withSmtpDomain(String newSmtpDomain) {
    // The equality test runs before the null check. A null argument throws a NullPointerException
    // with the message "smtpDomain".
    if (this.smtpDomain.equals(newSmtpDomain)) return this;
    String newValue = Objects.requireNonNull(newSmtpDomain, "smtpDomain");
    return validated(new AccountCreationRequest(this.portalId, newValue, this.comment, this.dkimSelector, this.ipAddresses));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AccountCreationSpec#getSubdomain() comment} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * <p><em>If the same as current attribute value, then this instance is returned</em>
   * @param newComment The value for {@link AccountCreationSpec#getSubdomain() comment}
   * @return A modified copy of the {@code this} object
   */
  public final AccountCreationRequest withComment(@Nullable String newComment) {
    String nullableValue = newComment;
    if (Objects.equals(this.comment, nullableValue)) return this;
    return validated(new AccountCreationRequest(this.portalId, this.smtpDomain, nullableValue, this.dkimSelector, this.ipAddresses));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AccountCreationSpec#getSubdomain() comment} attribute (absent can be used to unset it).
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * <p><em>If the same as current attribute value, then this instance is returned</em>
   * @param newComment The value for {@link AccountCreationSpec#getSubdomain() comment}
   * @return A modified copy of the {@code this} object
   */
  public final AccountCreationRequest withComment(Optional<String> newComment) {
    String nullableValue = newComment.orElse(null);
    if (Objects.equals(this.comment, nullableValue)) return this;
    return validated(new AccountCreationRequest(this.portalId, this.smtpDomain, nullableValue, this.dkimSelector, this.ipAddresses));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AccountCreationSpec#getHostname() dkimSelector} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * <p><em>If the same as current attribute value, then this instance is returned</em>
   * @param newDkimSelector The value for {@link AccountCreationSpec#getHostname() dkimSelector}
   * @return A modified copy of the {@code this} object
   */
  public final AccountCreationRequest withDkimSelector(@Nullable String newDkimSelector) {
    String nullableValue = newDkimSelector;
    if (Objects.equals(this.dkimSelector, nullableValue)) return this;
    return validated(new AccountCreationRequest(this.portalId, this.smtpDomain, this.comment, nullableValue, this.ipAddresses));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AccountCreationSpec#getHostname() dkimSelector} attribute (absent can be used to unset it).
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * <p><em>If the same as current attribute value, then this instance is returned</em>
   * @param newDkimSelector The value for {@link AccountCreationSpec#getHostname() dkimSelector}
   * @return A modified copy of the {@code this} object
   */
  public final AccountCreationRequest withDkimSelector(Optional<String> newDkimSelector) {
    String nullableValue = newDkimSelector.orElse(null);
    if (Objects.equals(this.dkimSelector, nullableValue)) return this;
    return validated(new AccountCreationRequest(this.portalId, this.smtpDomain, this.comment, nullableValue, this.ipAddresses));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AccountCreationSpec#getIpAddresses() ipAddresses} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param newIpAddresses The value for {@link AccountCreationSpec#getIpAddresses() ipAddresses}
   * @return A modified copy of the {@code this} object
   */
  public final AccountCreationRequest withIpAddresses(Collection<IpAddress> newIpAddresses) {
    // Only the same reference returns this instance. An equal but distinct collection still
    // produces a validated copy.
    if (this.ipAddresses == newIpAddresses) return this;
    Collection<IpAddress> newValue = Objects.requireNonNull(newIpAddresses, "ipAddresses");
    return validated(new AccountCreationRequest(this.portalId, this.smtpDomain, this.comment, this.dkimSelector, newValue));
  }

  /**
   * This instance is equal to all instances of {@code AccountCreationRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof AccountCreationRequest
        && equalTo((AccountCreationRequest) another);
  }

  private boolean equalTo(AccountCreationRequest another) {
    // The cached Account and its flag take no part in equality. Collection equality follows the
    // concrete type: lists compare in order, and a list is never equal to a set.
    return Objects.equals(portalId, another.portalId)
        && smtpDomain.equals(another.smtpDomain)
        && Objects.equals(comment, another.comment)
        && Objects.equals(dkimSelector, another.dkimSelector)
        && ipAddresses.equals(another.ipAddresses);
  }

  /**
   * Computes a hash code from attributes: {@code portalId}, {@code smtpDomain}, {@code comment}, {@code dkimSelector}, {@code ipAddresses}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Must use the same fields as equalTo. Overflow simply wraps the int.
    int h = 31;
    h = h * 17 + Objects.hashCode(portalId);
    h = h * 17 + smtpDomain.hashCode();
    h = h * 17 + Objects.hashCode(comment);
    h = h * 17 + Objects.hashCode(dkimSelector);
    h = h * 17 + ipAddresses.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code AccountCreationRequest} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("AccountCreationRequest{");
    if (portalId != null) {
      builder.append("portalId=").append(portalId);
    }
    // "AccountCreationRequest{" is 23 characters long, so a length above 23 means portalId was
    // written and a separator is needed.
    if (builder.length() > 23) builder.append(", ");
    builder.append("smtpDomain=").append(smtpDomain);
    // smtpDomain is always printed, so later fields add ", " without checking the length. Null
    // optionals are left out.
    if (comment != null) {
      builder.append(", ");
      builder.append("comment=").append(comment);
    }
    if (dkimSelector != null) {
      builder.append(", ");
      builder.append("dkimSelector=").append(dkimSelector);
    }
    builder.append(", ");
    builder.append("ipAddresses=").append(ipAddresses);
    return builder.append("}").toString();
  }

  /**
   * Holder that Jackson fills during deserialization before an {@code AccountCreationRequest} is built from it.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class AccountCreationRequestJsonModel implements AccountCreationSpec {

    /**
     * Optional fields start empty, and fromJson also treats a null Optional as missing. A missing
     * ipAddresses stays null so the builder can apply the interface default.
     */
    Optional<Integer> portalId = Optional.empty();
    @Nullable
    String smtpDomain;
    Optional<String> comment = Optional.empty();
    Optional<String> dkimSelector = Optional.empty();
    @Nullable
    Collection<IpAddress> ipAddresses;

    @JsonProperty
    public void setPortalId(Optional<Integer> portalId) {
      this.portalId = portalId;
    }
    @JsonProperty
    public void setSmtpDomain(String smtpDomain) {
      this.smtpDomain = smtpDomain;
    }
    @JsonProperty
    public void setComment(Optional<String> comment) {
      this.comment = comment;
    }
    @JsonProperty
    public void setDkimSelector(Optional<String> dkimSelector) {
      this.dkimSelector = dkimSelector;
    }
    @JsonProperty
    public void setIpAddresses(Collection<IpAddress> ipAddresses) {
      this.ipAddresses = ipAddresses;
    }
    /**
     * The holder only collects values through its setters. Calling any interface accessor on it
     * throws.
     */
    @Override
    public Optional<Integer> getPort() { throw new UnsupportedOperationException(); }
    @Override
    public String getDomain() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getSubdomain() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getHostname() { throw new UnsupportedOperationException(); }
    @Override
    public Collection<IpAddress> getIpAddresses() { throw new UnsupportedOperationException(); }
    @Override
    public Account toAccount() { throw new UnsupportedOperationException(); }
  }

  /**
   * Builds an {@code AccountCreationRequest} from the deserialized JSON holder.
   */
  @Deprecated
  @JsonCreator
  static AccountCreationRequest fromJson(AccountCreationRequestJsonModel jsonModel) {
    // A missing smtpDomain makes build throw MissingAttributesException. The result also goes
    // through check() in build.
    Builder builder = builder();

    if (jsonModel.portalId != null) {
      builder.setPortalId(jsonModel.portalId);
    }
    if (jsonModel.smtpDomain != null) {
      builder.setSmtpDomain(jsonModel.smtpDomain);
    }
    if (jsonModel.comment != null) {
      builder.setComment(jsonModel.comment);
    }
    if (jsonModel.dkimSelector != null) {
      builder.setDkimSelector(jsonModel.dkimSelector);
    }
    if (jsonModel.ipAddresses != null) {
      builder.setIpAddresses(jsonModel.ipAddresses);
    }
    return builder.build();
  }

  /**
   * Computes the interface's default account once and caches it.
   * @return the account
   */
  @Override
  public Account toAccount() {
    // Double-checked locking: the first test skips the lock once the value is cached, and the
    // second stops two threads from both computing it.
    if ((toAccountInitFlags & TO_ACCOUNT_FLAG) == 0) {
      synchronized (this) {
        if ((toAccountInitFlags & TO_ACCOUNT_FLAG) == 0) {
          // A null result throws before the flag is set, so the next call tries again.
          this.cachedAccount = Objects.requireNonNull(AccountCreationSpec.super.toAccount(), "toAccount");
          // Set the flag only after cachedAccount is assigned. Reversing the order would let
          // another thread see the flag and read a null account.
          toAccountInitFlags |= TO_ACCOUNT_FLAG;
        }
      }
    }
    return cachedAccount;
  }

  /** Runs the instance's check.
   * @param instance Immutable instance to check
   * @return The {@code instance} without any changes
   */
  private static AccountCreationRequest validated(AccountCreationRequest instance) {
    // An exception from check() propagates, so a failing instance is never returned.
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link AccountCreationSpec} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already an {@code AccountCreationRequest}, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AccountCreationRequest instance
   */
  public static AccountCreationRequest from(AccountCreationSpec instance) {
    // An existing AccountCreationRequest is returned as the same reference, with no copy and no
    // new check.
    if (instance instanceof AccountCreationRequest) {
      return (AccountCreationRequest) instance;
    }
    return AccountCreationRequest.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link AccountCreationRequest AccountCreationRequest}.
   * @return A new AccountCreationRequest builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link AccountCreationRequest AccountCreationRequest}.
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
    private static final long INIT_BIT_SMTP_DOMAIN = 0x1L;
    private long initBits = 0x1L;

    private @Nullable Integer portalId;
    private @Nullable String smtpDomain;
    private @Nullable String comment;
    private @Nullable String dkimSelector;
    private @Nullable Collection<IpAddress> ipAddresses;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AccountCreationSpec} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(AccountCreationSpec instance) {
      // A present optional overwrites the builder's value, but an absent one leaves any earlier
      // value in place. smtpDomain and ipAddresses are always taken from the instance, so the
      // default here comes from that instance's own getter.
      Objects.requireNonNull(instance, "instance");
      Optional<Integer> portalIdOptional = instance.getPort();
      if (portalIdOptional.isPresent()) {
        setPortalId(portalIdOptional);
      }
      setSmtpDomain(instance.getDomain());
      Optional<String> commentOptional = instance.getSubdomain();
      if (commentOptional.isPresent()) {
        setComment(commentOptional);
      }
      Optional<String> dkimSelectorOptional = instance.getHostname();
      if (dkimSelectorOptional.isPresent()) {
        setDkimSelector(dkimSelectorOptional);
      }
      setIpAddresses(instance.getIpAddresses());
      return this;
    }

    /**
     * Initializes the value for the {@link AccountCreationSpec#getPort() portalId} attribute.
     * @param portalId The value for portalId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setPortalId(@Nullable Integer portalId) {
      this.portalId = portalId;
      return this;
    }

    /**
     * Initializes the optional value {@link AccountCreationSpec#getPort() portalId} to portalId.
     * @param portalId The value for portalId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setPortalId(Optional<Integer> portalId) {
      this.portalId = portalId.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AccountCreationSpec#getDomain() smtpDomain} attribute.
     * @param smtpDomain The value for smtpDomain 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setSmtpDomain(String smtpDomain) {
      // The null check runs before the bit is cleared, so a failed call leaves smtpDomain marked
      // as unset.
      this.smtpDomain = Objects.requireNonNull(smtpDomain, "smtpDomain");
      initBits &= ~INIT_BIT_SMTP_DOMAIN;
      return this;
    }

    /**
     * Initializes the value for the {@link AccountCreationSpec#getSubdomain() comment} attribute.
     * @param comment The value for comment (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setComment(@Nullable String comment) {
      this.comment = comment;
      return this;
    }

    /**
     * Initializes the optional value {@link AccountCreationSpec#getSubdomain() comment} to comment.
     * @param comment The value for comment
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setComment(Optional<String> comment) {
      this.comment = comment.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AccountCreationSpec#getHostname() dkimSelector} attribute.
     * @param dkimSelector The value for dkimSelector (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDkimSelector(@Nullable String dkimSelector) {
      this.dkimSelector = dkimSelector;
      return this;
    }

    /**
     * Initializes the optional value {@link AccountCreationSpec#getHostname() dkimSelector} to dkimSelector.
     * @param dkimSelector The value for dkimSelector
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDkimSelector(Optional<String> dkimSelector) {
      this.dkimSelector = dkimSelector.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AccountCreationSpec#getIpAddresses() ipAddresses} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link AccountCreationSpec#getIpAddresses() ipAddresses}.</em>
     * @param ipAddresses The value for ipAddresses 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setIpAddresses(Collection<IpAddress> ipAddresses) {
      // A null collection is rejected. Otherwise it is stored by reference and later passed to the
      // new instance.
      this.ipAddresses = Objects.requireNonNull(ipAddresses, "ipAddresses");
      return this;
    }

    /**
     * Builds a new {@link AccountCreationRequest AccountCreationRequest}.
     * @return An immutable instance of AccountCreationRequest
     * @throws MissingAttributesException if any required attributes are missing
     */
    public AccountCreationRequest build() throws MissingAttributesException {
      checkRequiredAttributes();
      // The builder itself is handed to the constructor so that an unset ipAddresses can fall back
      // to the default. Each call returns a new, checked instance.
      return AccountCreationRequest.validated(new AccountCreationRequest(this));
    }

    private boolean isSmtpDomainSet() {
      return (initBits & INIT_BIT_SMTP_DOMAIN) == 0;
    }

    private void checkRequiredAttributes() throws MissingAttributesException {
      if (initBits != 0) {
        throw new MissingAttributesException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // Lists each missing name, e.g. "Cannot build AccountCreationRequest, some of required
      // attributes are not set [smtpDomain]".
      if (!isSmtpDomainSet()) attributes.add("smtpDomain");
      return "Cannot build AccountCreationRequest, some of required attributes are not set " + attributes;
    }
  }
}
