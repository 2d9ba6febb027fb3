package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonView;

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
* Represents a connected LinkedIn Ads account.
*/
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class LinkedInAdsAccount extends PortalAccount {

  /**
  * Portal id.
  */
  private final int portalId;

  private final @Nullable String accountId;
  private final @Nullable String name;
  private final @Nullable String accessToken;
  private final @Nullable Long expiresAt;
  private final @Nullable Integer createdBy;
  private final boolean authenticated;
  private final long connectedAt;

  /**
   * Resolution states used by DeferredAttributes. UNSET is the default int value, so a fresh
   * holder needs no setup. IN_PROGRESS marks an initializer that is currently running.
   */
  private static final int STATE_IN_PROGRESS = -1;
  private static final int STATE_UNSET = 0;
  private static final int STATE_SET = 1;

  /**
   * Builder path. The declaration initializer has already created deferredAttributes before this
   * body runs. Values set on the builder are stored first, so an initializer that reads the other
   * derived attribute gets the builder's value instead of computing it.
   */
  private LinkedInAdsAccount(Builder builder) {
    portalId = builder.portalId;
    accountId = builder.accountId;
    name = builder.name;
    accessToken = builder.accessToken;
    expiresAt = builder.expiresAt;
    createdBy = builder.createdBy;
    if (builder.isAuthenticatedSet()) {
      deferredAttributes.setAuthenticated(builder.authenticated);
    }
    if (builder.isConnectedAtSet()) {
      deferredAttributes.setConnectedAt(builder.connectedAt);
    }
    // authenticated is resolved before connectedAt. Either one may pull in the other through the
    // public getters while deferredAttributes is still set.
    this.authenticated = deferredAttributes.isAuthenticated();
    this.connectedAt = deferredAttributes.getConnectedAt();

    // Clearing the holder switches isAuthenticated and getTimestamp over to the final fields. It
    // must come last, because until then those getters still read through it.
    deferredAttributes = null;
  }

  /**
   * Copy path used by the with* methods. Values are taken as given and no initializer runs, so the
   * derived attributes keep the stored values of the source instance.
   */
  private LinkedInAdsAccount(
      int portalId,
      @Nullable String accountId,
      @Nullable String name,
      @Nullable String accessToken,
      @Nullable Long expiresAt,
      @Nullable Integer createdBy,
      boolean authenticated,
      long connectedAt) {
    this.portalId = portalId;
    this.accountId = accountId;
    this.name = name;
    this.accessToken = accessToken;
    this.expiresAt = expiresAt;
    this.createdBy = createdBy;
    this.authenticated = authenticated;
    this.connectedAt = connectedAt;
    // The declaration initializer allocated a holder. It is dropped here because nothing in this
    // constructor is derived.
    this.deferredAttributes = null;
  }

  /**
  * Resolves derived attributes during construction and detects initializer cycles.
  */
  final class DeferredAttributes {
    private boolean authenticated;
    private int authenticatedState;
    private long connectedAt;
    private int connectedAtState;

    private DeferredAttributes() {
    }

    boolean isAuthenticated() {
      // Re-entry during computation, e.g. the authenticated initializer calls getTimestamp and the
      // connectedAt initializer calls isAuthenticated again. The message then ends "form
      // cycle[authenticated, connectedAt]".
      if (authenticatedState == STATE_IN_PROGRESS) {
        throw new BuildException(cycleErrorMessage());
      }
      if (authenticatedState == STATE_UNSET) {
        authenticatedState = STATE_IN_PROGRESS;
        // Calls the inherited implementation, not this class's override, so the default
        // initializer runs instead of routing back into this holder.
        this.authenticated = LinkedInAdsAccount.super.isAuthenticated();
        authenticatedState = STATE_SET;
      }
      return this.authenticated;
    }

    /**
     * A builder value wins. Marking it SET means the initializer never runs for this attribute.
     */
    void setAuthenticated(boolean authenticated) {
      this.authenticated = authenticated;
      this.authenticatedState = STATE_SET;
    }

    long getConnectedAt() {
      if (connectedAtState == STATE_IN_PROGRESS) {
        throw new BuildException(cycleErrorMessage());
      }
      if (connectedAtState == STATE_UNSET) {
        connectedAtState = STATE_IN_PROGRESS;
        this.connectedAt = LinkedInAdsAccount.super.getTimestamp();
        connectedAtState = STATE_SET;
      }
      return this.connectedAt;
    }

    void setConnectedAt(long connectedAt) {
      this.connectedAt = connectedAt;
      this.connectedAtState = STATE_SET;
    }

    /**
     * Lists every attribute still in progress, in declaration order, so the message names the
     * whole chain being resolved.
     */
    private String cycleErrorMessage() {
      List<String> attributes = new ArrayList<>();
      if (authenticatedState == STATE_IN_PROGRESS) attributes.add("authenticated");
      if (connectedAtState == STATE_IN_PROGRESS) attributes.add("connectedAt");
      return "Cannot build LinkedInAdsAccount, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * transient keeps the holder out of Java serialization. volatile makes the null written at the
   * end of construction visible to getters reading the field.
   */
  private transient volatile DeferredAttributes deferredAttributes = new DeferredAttributes();

  /**
  * @return portal id
  */
  @Override
  @JsonProperty
  public int getPortalId() {
    return portalId;
  }

  @Override
  @JsonProperty
  public Optional<String> getSubdomain() {
    // Nullable fields are exposed as Optional. A null field becomes Optional.empty(), never null.
    return Optional.ofNullable(accountId);
  }

  @Override
  @JsonProperty
  public Optional<String> getName() {
    return Optional.ofNullable(name);
  }

  @Override
  @JsonProperty
  @JsonView(AdsNamespace.AdsNamespaceEntry.class)
  public Optional<String> getDisplayName() {
    return Optional.ofNullable(accessToken);
  }

  @Override
  @JsonProperty
  public Optional<Long> getCompanyId() {
    return Optional.ofNullable(expiresAt);
  }

  @Override
  @JsonProperty
  public Optional<Integer> getSeats() {
    return Optional.ofNullable(createdBy);
  }

  @Override
  @JsonProperty
  public boolean isAuthenticated() {
    // The volatile field is read once, so the null check and the call use the same reference.
    DeferredAttributes deferredAttributes = this.deferredAttributes;
    return deferredAttributes != null
        ? deferredAttributes.isAuthenticated()
        : this.authenticated;
  }

  @Override
  @JsonProperty
  public long getTimestamp() {
    // Uses the same single read as isAuthenticated. During construction it resolves connectedAt
    // lazily; afterwards it returns the final field.
    DeferredAttributes deferredAttributes = this.deferredAttributes;
    return deferredAttributes != null
        ? deferredAttributes.getConnectedAt()
        : this.connectedAt;
  }

  /**
  * Copy the current immutable object by setting a value for the {@link #getPortalId() portalId} attribute.
  * A value equality check is used to prevent copying of the same value by returning {@code this}.
  * @param value A new value for portalId
  * @return A modified copy of the {@code this} object
  */
  public final LinkedInAdsAccount withPortalId(int value) {
    // An equal value returns this, so an unchanged value allocates nothing and reference equality
    // holds.
    if (this.portalId == value) return this;
    return new LinkedInAdsAccount(value, this.accountId, this.name, this.accessToken, this.expiresAt, this.createdBy, this.authenticated, this.connectedAt);
  }

  /**
  * Copy the current immutable object by setting a value for the {@link #getSubdomain() accountId} attribute.
  * An equality check is used to prevent copying of the same value by returning {@code this}.
  * @param value A new value for accountId
  * @return A modified copy of the {@code this} object
  */
  public final LinkedInAdsAccount withAccountId(@Nullable String value) {
    @Nullable String newValue = value;
    // Objects.equals treats two nulls as equal, so clearing an accountId that is already absent
    // returns this.
    if (java.util.Objects.equals(this.accountId, newValue)) return this;
    return new LinkedInAdsAccount(this.portalId, newValue, this.name, this.accessToken, this.expiresAt, this.createdBy, this.authenticated, this.connectedAt);
  }

  /**
  * Copy the current immutable object by setting an optional value for the {@link #getSubdomain() accountId} attribute.
  * An equality check is used to prevent copying of the same value by returning {@code this}.
  * @param optional A value for accountId
  * @return A modified copy of {@code this} object
  */
  public final LinkedInAdsAccount withAccountId(Optional<String> optional) {
    // An empty Optional clears the attribute. A null Optional throws NullPointerException at
    // orElse.
    @Nullable String value = optional.orElse(null);
    if (java.util.Objects.equals(this.accountId, value)) return this;
    return new LinkedInAdsAccount(this.portalId, value, this.name, this.accessToken, this.expiresAt, this.createdBy, this.authenticated, this.connectedAt);
  }

  /**
  * Copy the current immutable object by setting a value for the {@link #getName() name} attribute.
  * An equality check is used to prevent copying of the same value by returning {@code this}.
  * @param value A new value for name
  * @return A modified copy of the {@code this} object
  */
  public final LinkedInAdsAccount withName(@Nullable String value) {
    @Nullable String newValue = value;
    if (java.util.Objects.equals(this.name, newValue)) return this;
    return new LinkedInAdsAccount(this.portalId, this.accountId, newValue, this.accessToken, this.expiresAt, this.createdBy, this.authenticated, this.connectedAt);
  }

  /**
  * Copy the current immutable object by setting an optional value for the {@link #getName() name} attribute.
  * An equality check is used to prevent copying of the same value by returning {@code this}.
  * @param optional A value for name
  * @return A modified copy of {@code this} object
  */
  public final LinkedInAdsAccount withName(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (java.util.Objects.equals(this.name, value)) return this;
    return new LinkedInAdsAccount(this.portalId, this.accountId, value, this.accessToken, this.expiresAt, this.createdBy, this.authenticated, this.connectedAt);
  }

  /**
  * Copy the current immutable object by setting a value for the {@link #getDisplayName() accessToken} attribute.
  * An equality check is used to prevent copying of the same value by returning {@code this}.
  * @param value A new value for accessToken
  * @return A modified copy of the {@code this} object
  */
  public final LinkedInAdsAccount withAccessToken(@Nullable String value) {
    @Nullable String newValue = value;
    if (java.util.Objects.equals(this.accessToken, newValue)) return this;
    return new LinkedInAdsAccount(this.portalId, this.accountId, this.name, newValue, this.expiresAt, this.createdBy, this.authenticated, this.connectedAt);
  }

  /**
  * Copy the current immutable object by setting an optional value for the {@link #getDisplayName() accessToken} attribute.
  * An equality check is used to prevent copying of the same value by returning {@code this}.
  * @param optional A value for accessToken
  * @return A modified copy of {@code this} object
  */
  public final LinkedInAdsAccount withAccessToken(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (java.util.Objects.equals(this.accessToken, value)) return this;
    return new LinkedInAdsAccount(this.portalId, this.accountId, this.name, value, this.expiresAt, this.createdBy, this.authenticated, this.connectedAt);
  }

  /**
  * Copy the current immutable object by setting a value for the {@link #getCompanyId() expiresAt} attribute.
  * A value equality check is used to prevent copying of the same value by returning {@code this}.
  * @param value A new value for expiresAt
  * @return A modified copy of the {@code this} object
  */
  public final LinkedInAdsAccount withExpiresAt(@Nullable Long value) {
    @Nullable Long newValue = value;
    if (java.util.Objects.equals(this.expiresAt, newValue)) return this;
    return new LinkedInAdsAccount(this.portalId, this.accountId, this.name, this.accessToken, newValue, this.createdBy, this.authenticated, this.connectedAt);
  }

  /**
  * Copy the current immutable object by setting an optional value for the {@link #getCompanyId() expiresAt} attribute.
  * An equality check is used to prevent copying of the same value by returning {@code this}.
  * @param optional A value for expiresAt
  * @return A modified copy of {@code this} object
  */
  public final LinkedInAdsAccount withExpiresAt(Optional<Long> optional) {
    @Nullable Long value = optional.orElse(null);
    if (java.util.Objects.equals(this.expiresAt, value)) return this;
    return new LinkedInAdsAccount(this.portalId, this.accountId, this.name, this.accessToken, value, this.createdBy, this.authenticated, this.connectedAt);
  }

  /**
  * Copy the current immutable object by setting a value for the {@link #getSeats() createdBy} attribute.
  * A value equality check is used to prevent copying of the same value by returning {@code this}.
  * @param value A new value for createdBy
  * @return A modified copy of the {@code this} object
  */
  public final LinkedInAdsAccount withCreatedBy(@Nullable Integer value) {
    @Nullable Integer newValue = value;
    if (java.util.Objects.equals(this.createdBy, newValue)) return this;
    return new LinkedInAdsAccount(this.portalId, this.accountId, this.name, this.accessToken, this.expiresAt, newValue, this.authenticated, this.connectedAt);
  }

  /**
  * Copy the current immutable object by setting an optional value for the {@link #getSeats() createdBy} attribute.
  * An equality check is used to prevent copying of the same value by returning {@code this}.
  * @param optional A value for createdBy
  * @return A modified copy of {@code this} object
  */
  public final LinkedInAdsAccount withCreatedBy(Optional<Integer> optional) {
    @Nullable Integer value = optional.orElse(null);
    if (java.util.Objects.equals(this.createdBy, value)) return this;
    return new LinkedInAdsAccount(this.portalId, this.accountId, this.name, this.accessToken, this.expiresAt, value, this.authenticated, this.connectedAt);
  }

  /**
  * Copy the current immutable object by setting a value for the {@link #isAuthenticated() authenticated} attribute.
  * A value equality check is used to prevent copying of the same value by returning {@code this}.
  * @param value A new value for authenticated
  * @return A modified copy of the {@code this} object
  */
  public final LinkedInAdsAccount withAuthenticated(boolean value) {
    // Compares against the stored field. with* never reruns the derived initializer, so the value
    // given here is kept as it is.
    if (this.authenticated == value) return this;
    return new LinkedInAdsAccount(this.portalId, this.accountId, this.name, this.accessToken, this.expiresAt, this.createdBy, value, this.connectedAt);
  }

  /**
  * Copy the current immutable object by setting a value for the {@link #getTimestamp() connectedAt} attribute.
  * A value equality check is used to prevent copying of the same value by returning {@code this}.
  * @param value A new value for connectedAt
  * @return A modified copy of the {@code this} object
  */
  public final LinkedInAdsAccount withConnectedAt(long value) {
    if (this.connectedAt == value) return this;
    return new LinkedInAdsAccount(this.portalId, this.accountId, this.name, this.accessToken, this.expiresAt, this.createdBy, this.authenticated, value);
  }

  /**
  * This instance is equal to all instances of {@code LinkedInAdsAccount} that have equal attribute values.
  * @return {@code true} if {@code this} is equal to {@code another} instance
  */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    // instanceof is false for null, so equals(null) returns false without reaching equalTo.
    return another instanceof LinkedInAdsAccount
        && equalTo((LinkedInAdsAccount) another);
  }

  private boolean equalTo(LinkedInAdsAccount another) {
    // Compares the same eight attributes that hashCode mixes, so equal instances always have equal
    // hash codes.
    return portalId == another.portalId
        && java.util.Objects.equals(accountId, another.accountId)
        && java.util.Objects.equals(name, another.name)
        && java.util.Objects.equals(accessToken, another.accessToken)
        && java.util.Objects.equals(expiresAt, another.expiresAt)
        && java.util.Objects.equals(createdBy, another.createdBy)
        && authenticated == another.authenticated
        && connectedAt == another.connectedAt;
  }

  /**
  * Computes a hash code from attributes: {@code portalId}, {@code accountId}, {@code name}, {@code accessToken}, {@code expiresAt}, {@code createdBy}, {@code authenticated}, {@code connectedAt}.
  * @return hashCode value
  */
  @Override
  public int hashCode() {
    // Starts at 31 and multiplies by 17 per attribute; int overflow wraps silently. With portalId
    // 5 the value is 31 * 17 + 5 = 532 before accountId is mixed in. Absent optionals add 0.
    int h = 31;
    h = h * 17 + portalId;
    h = h * 17 + java.util.Objects.hashCode(accountId);
    h = h * 17 + java.util.Objects.hashCode(name);
    h = h * 17 + java.util.Objects.hashCode(accessToken);
    h = h * 17 + java.util.Objects.hashCode(expiresAt);
    h = h * 17 + java.util.Objects.hashCode(createdBy);
    h = h * 17 + Boolean.hashCode(authenticated);
    h = h * 17 + Long.hashCode(connectedAt);
    return h;
  }

  /**
  * Prints the immutable value {@code LinkedInAdsAccount} with attribute values.
  * @return A string representation of the value
  */
  @Override
  public String toString() {
    // Null attributes are left out, while portalId, authenticated and connectedAt are always
    // printed. The shortest form is therefore "LinkedInAdsAccount{portalId=5, authenticated=false,
    // connectedAt=0}".
    StringBuilder builder = new StringBuilder("LinkedInAdsAccount{");
    builder.append("portalId=").append(portalId);
    if (accountId != null) {
      builder.append(", ");
      builder.append("accountId=").append(accountId);
    }
    if (name != null) {
      builder.append(", ");
      builder.append("name=").append(name);
    }
    if (accessToken != null) {
      builder.append(", ");
      builder.append("accessToken=").append(accessToken);
    }
    if (expiresAt != null) {
      builder.append(", ");
      builder.append("expiresAt=").append(expiresAt);
    }
    if (createdBy != null) {
      builder.append(", ");
      builder.append("createdBy=").append(createdBy);
    }
    builder.append(", ");
    builder.append("authenticated=").append(authenticated);
    builder.append(", ");
    builder.append("connectedAt=").append(connectedAt);
    return builder.append("}").toString();
  }

  /**
  * Used for Jackson deserialization.
  * Collects the properties found in deserialized json.
  */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class PartialAccount extends PortalAccount {
    int portalId;
    /**
     * int, boolean and long cannot show absence, so each has a *Set flag. Without it, a missing
     * portalId would read as 0 and pass the required check.
     */
    boolean portalIdSet;
    /**
     * Optionals start empty, so a property absent from the JSON leaves the attribute unset.
     */
    Optional<String> accountId = Optional.empty();
    Optional<String> name = Optional.empty();
    Optional<String> accessToken = Optional.empty();
    Optional<Long> expiresAt = Optional.empty();
    Optional<Integer> createdBy = Optional.empty();
    boolean authenticated;
    boolean authenticatedSet;
    long connectedAt;
    boolean connectedAtSet;

    @JsonProperty
    public void setPortalId(int val) {
      portalId = val;
      portalIdSet = true;
    }
    @JsonProperty
    public void setAccountId(Optional<String> val) {
      accountId = val;
    }

    @JsonProperty
    public void setName(Optional<String> val) {
      name = val;
    }

    @JsonProperty
    @JsonView(AdsNamespace.AdsNamespaceEntry.class)
    public void setAccessToken(Optional<String> val) {
      accessToken = val;
    }

    @JsonProperty
    public void setExpiresAt(Optional<Long> val) {
      expiresAt = val;
    }

    @JsonProperty
    public void setCreatedBy(Optional<Integer> val) {
      createdBy = val;
    }

    @JsonProperty
    public void setAuthenticated(boolean val) {
      authenticated = val;
      authenticatedSet = true;
    }

    @JsonProperty
    public void setConnectedAt(long val) {
      connectedAt = val;
      connectedAtSet = true;
    }

    @Override
    public int getPortalId() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getSubdomain() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getName() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getDisplayName() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Long> getCompanyId() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Integer> getSeats() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isAuthenticated() { throw new UnsupportedOperationException(); }
    @Override
    public long getTimestamp() { throw new UnsupportedOperationException(); }
  }

  /**
  * package visibility creator used when Immutable attribute is deserializable from partial rep
  */
  @Deprecated
  @JsonCreator
  static LinkedInAdsAccount fromPartial(PartialAccount partial) {
    // Only properties present in the JSON reach the builder. Unset derived attributes fall back to
    // their initializers, and a missing portalId makes build throw BuildException.
    Builder builder = builder();
    if (partial.portalIdSet) builder.portalId(partial.portalId);
    // The null check keeps a null Optional from reaching orElse in the builder's Optional setter.
    if (partial.accountId != null) builder.accountId(partial.accountId);
    if (partial.name != null) builder.name(partial.name);
    if (partial.accessToken != null) builder.accessToken(partial.accessToken);
    if (partial.expiresAt != null) builder.expiresAt(partial.expiresAt);
    if (partial.createdBy != null) builder.createdBy(partial.createdBy);
    if (partial.authenticatedSet) builder.authenticated(partial.authenticated);
    if (partial.connectedAtSet) builder.connectedAt(partial.connectedAt);
    return builder.build();
  }

  /**
  * Returns the given instance if it already is a {@code LinkedInAdsAccount}, otherwise an immutable copy of it.
  * @return An immutable instance of LinkedInAdsAccount
  * @throws BuildException if a required attribute was not initialized
  */
  public static LinkedInAdsAccount from(PortalAccount instance) {
    // An instance that is already a LinkedInAdsAccount is returned as it is, without copying.
    if (instance instanceof LinkedInAdsAccount) return (LinkedInAdsAccount) instance;
    return builder().from(instance).build();
  }

  /**
  * Creates a builder for {@code LinkedInAdsAccount}.
  * <pre>
  * LinkedInAdsAccount.builder()
  *    .portalId(int) // required {@link #getPortalId() portalId}
  *    .accountId(String | Optional) // optional {@link #getSubdomain() accountId}
  *    .name(String | Optional) // optional {@link #getName() name}
  *    .accessToken(String | Optional) // optional {@link #getDisplayName() accessToken}
  *    .expiresAt(Long | Optional) // optional {@link #getCompanyId() expiresAt}
  *    .createdBy(Integer | Optional) // optional {@link #getSeats() createdBy}
  *    .authenticated(boolean) // optional, derived if not set {@link #isAuthenticated() authenticated}
  *    .connectedAt(long) // optional, derived if not set {@link #getTimestamp() connectedAt}
  *    .build();
  * </pre>
  * @return A new LinkedInAdsAccount builder
  */
  public static Builder builder() {
    return new Builder();
  }

  /**
  * Builds instances of {@code LinkedInAdsAccount}.
  * Initialize attributes and then invoke the {@link #build()} method to create an
  * immutable instance.
  * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
  * but instead used immediately to create instances.</em>
  */
  @NotThreadSafe
  public static final class Builder {
    /**
     * requiredMask tracks required attributes that are still missing (a set bit means missing).
     * setFlags tracks which derived attributes were given. INIT_PORTAL_ID and FLAG_AUTHENTICATED
     * share the value 0x1, but they live in different masks.
     */
    private static final long INIT_PORTAL_ID = 0x1L;
    private static final long FLAG_AUTHENTICATED = 0x1L;
    private static final long FLAG_CONNECTED_AT = 0x2L;
    /**
     * Starts with portalId's bit set. build succeeds only once every required bit has been
     * cleared.
     */
    private long requiredMask = INIT_PORTAL_ID;
    private long setFlags;
    private int portalId;
    private @Nullable String accountId;
    private @Nullable String name;
    private @Nullable String accessToken;
    private @Nullable Long expiresAt;
    private @Nullable Integer createdBy;
    private boolean authenticated;
    private long connectedAt;

    private Builder() {
    }

    /**
    * Fill a builder with attribute values from the provided {@code PortalAccount} instance.
    * Regular attribute values will be replaced with those from the given instance.
    * Absent optional values will not replace present values.
    * @param instance The instance from which to copy values
    * @return {@code this} builder for use in a chained invocation
    */
    public final Builder from(PortalAccount instance) {
      // A null instance throws NullPointerException with the message "instance".
      Objects.requireNonNull(instance, "instance");
      portalId(instance.getPortalId());
      Optional<String> subdomainOptional = instance.getSubdomain();
      // Absent optionals are skipped so they do not overwrite values already set on this builder.
      if (subdomainOptional.isPresent()) {
        accountId(subdomainOptional);
      }
      Optional<String> nameOptional = instance.getName();
      if (nameOptional.isPresent()) {
        name(nameOptional);
      }
      Optional<String> displayNameOptional = instance.getDisplayName();
      if (displayNameOptional.isPresent()) {
        accessToken(displayNameOptional);
      }
      Optional<Long> companyIdOptional = instance.getCompanyId();
      if (companyIdOptional.isPresent()) {
        expiresAt(companyIdOptional);
      }
      Optional<Integer> seatsOptional = instance.getSeats();
      if (seatsOptional.isPresent()) {
        createdBy(seatsOptional);
      }
      // Both derived attributes are copied explicitly and flagged as set, so build does not run
      // their initializers for the copy.
      authenticated(instance.isAuthenticated());
      connectedAt(instance.getTimestamp());
      return this;
    }

    /**
    * Initializes the value for the {@link PortalAccount#getPortalId() portalId} attribute.
    * @param portalId The value for portalId 
    * @return {@code this} builder for use in a chained invocation
    */
    public final Builder portalId(int portalId) {
      this.portalId = portalId;
      // Clears the bit. Setting portalId again keeps it cleared, and the last value wins.
      requiredMask &= ~INIT_PORTAL_ID;
      return this;
    }

    /**
    * Initializes the value for the {@link PortalAccount#getSubdomain() accountId} attribute.
    * @param accountId The value for accountId (nullable) 
    * @return {@code this} builder for use in a chained invocation
    */
    public final Builder accountId(@Nullable String accountId) {
      this.accountId = accountId;
      return this;
    }

    /**
    * Initializes the optional value {@link PortalAccount#getSubdomain() accountId} to accountId.
    * @param accountId The value for accountId
    * @return {@code this} builder for use in a chained invocation
    */
    public final Builder accountId(Optional<String> accountId) {
      this.accountId = accountId.orElse(null);
      return this;
    }

    /**
    * Initializes the value for the {@link PortalAccount#getName() name} attribute.
    * @param name The value for name (nullable) 
    * @return {@code this} builder for use in a chained invocation
    */
    public final Builder name(@Nullable String name) {
      this.name = name;
      return this;
    }

    /**
    * Initializes the optional value {@link PortalAccount#getName() name} to name.
    * @param name The value for name
    * @return {@code this} builder for use in a chained invocation
    */
    public final Builder name(Optional<String> name) {
      this.name = name.orElse(null);
      return this;
    }

    /**
    * Initializes the value for the {@link PortalAccount#getDisplayName() accessToken} attribute.
    * @param accessToken The value for accessToken (nullable) 
    * @return {@code this} builder for use in a chained invocation
    */
    public final Builder accessToken(@Nullable String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    /**
    * Initializes the optional value {@link PortalAccount#getDisplayName() accessToken} to accessToken.
    * @param accessToken The value for accessToken
    * @return {@code this} builder for use in a chained invocation
    */
    public final Builder accessToken(Optional<String> accessToken) {
      this.accessToken = accessToken.orElse(null);
      return this;
    }

    /**
    * Initializes the value for the {@link PortalAccount#getCompanyId() expiresAt} attribute.
    * @param expiresAt The value for expiresAt (nullable) 
    * @return {@code this} builder for use in a chained invocation
    */
    public final Builder expiresAt(@Nullable Long expiresAt) {
      this.expiresAt = expiresAt;
      return this;
    }

    /**
    * Initializes the optional value {@link PortalAccount#getCompanyId() expiresAt} to expiresAt.
    * @param expiresAt The value for expiresAt
    * @return {@code this} builder for use in a chained invocation
    */
    public final Builder expiresAt(Optional<Long> expiresAt) {
      this.expiresAt = expiresAt.orElse(null);
      return this;
    }

    /**
    * Initializes the value for the {@link PortalAccount#getSeats() createdBy} attribute.
    * @param createdBy The value for createdBy (nullable) 
    * @return {@code this} builder for use in a chained invocation
    */
    public final Builder createdBy(@Nullable Integer createdBy) {
      this.createdBy = createdBy;
      return this;
    }

    /**
    * Initializes the optional value {@link PortalAccount#getSeats() createdBy} to createdBy.
    * @param createdBy The value for createdBy
    * @return {@code this} builder for use in a chained invocation
    */
    public final Builder createdBy(Optional<Integer> createdBy) {
      this.createdBy = createdBy.orElse(null);
      return this;
    }

    /**
    * Initializes the value for the {@link PortalAccount#isAuthenticated() authenticated} attribute.
    * <p><em>If not set, 
    * this attribute will have a value generated by the initializer.</em>
    * @param authenticated The value for authenticated 
    * @return {@code this} builder for use in a chained invocation
    */
    public final Builder authenticated(boolean authenticated) {
      this.authenticated = authenticated;
      // Recorded so the constructor uses this value instead of the initializer, even when the
      // value equals the default false.
      setFlags |= FLAG_AUTHENTICATED;
      return this;
    }

    /**
    * Initializes the value for the {@link PortalAccount#getTimestamp() connectedAt} attribute.
    * <p><em>If not set, 
    * this attribute will have a value generated by the initializer.</em>
    * @param connectedAt The value for connectedAt 
    * @return {@code this} builder for use in a chained invocation
    */
    public final Builder connectedAt(long connectedAt) {
      this.connectedAt = connectedAt;
      // Same rule as authenticated: a given 0 is kept rather than recomputed.
      setFlags |= FLAG_CONNECTED_AT;
      return this;
    }

    /**
    * Builds a new {@link LinkedInAdsAccount LinkedInAdsAccount}.
    * @return An immutable instance of LinkedInAdsAccount
    * @throws BuildException if a required attribute was not initialized
    */
    public LinkedInAdsAccount build() throws BuildException {
      // The check runs before construction, so no derived initializer is invoked on an incomplete
      // builder. The builder is left unchanged, so build may be called again.
      checkRequiredAttributes();
      return new LinkedInAdsAccount(this);
    }

    private boolean isAuthenticatedSet() {
      return (setFlags & FLAG_AUTHENTICATED) != 0;
    }

    private boolean isConnectedAtSet() {
      return (setFlags & FLAG_CONNECTED_AT) != 0;
    }

    private boolean isPortalIdSet() {
      return (requiredMask & INIT_PORTAL_ID) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (requiredMask != 0) {
        throw new BuildException(requiredAttributesError());
      }
    }

    private String requiredAttributesError() {
      java.util.List<String> attributes = new java.util.ArrayList<>();
      if (!isPortalIdSet()) attributes.add("portalId");
      // With portalId missing, the message ends "not set [portalId]".
      return "Cannot build LinkedInAdsAccount, some of required attributes are not set " + attributes;
    }
  }
}
