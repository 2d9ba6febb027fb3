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
 * Immutable implementation of {@link DmarcDomainResponse}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableDmarcDomainResponse.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ImmutableDmarcDomainResponse implements DmarcDomainResponse {
  private final String dmarcDomain;
  private final @Nullable DmarcPolicy policy;
  private final boolean passes;
  private final @Nullable PassReason passReason;
  private final @Nullable FailureReason failureReason;

  private ImmutableDmarcDomainResponse(
    String dmarcDomain,
    @Nullable DmarcPolicy policy,
    boolean passes,
    @Nullable PassReason passReason,
    @Nullable FailureReason failureReason) {
    this.dmarcDomain = dmarcDomain;
    this.policy = policy;
    this.passes = passes;
    this.passReason = passReason;
    this.failureReason = failureReason;
  }

  /**
   * @return The value of the {@code dmarcDomain} attribute
   */
  @JsonProperty
  @Override
  public String getDmarcDomain() {
    return dmarcDomain;
  }

  /**
   * @return The value of the {@code policy} attribute
   */
  @JsonProperty
  @Override
  public Optional<DmarcPolicy> getPolicy() {
    return Optional.ofNullable(policy);
  }

  /**
   * @return The value of the {@code passes} attribute
   */
  @JsonProperty
  @Override
  public boolean getPasses() {
    return passes;
  }

  /**
   * @return The value of the {@code passReason} attribute
   */
  @JsonProperty
  @Override
  public Optional<PassReason> getPassReason() {
    return Optional.ofNullable(passReason);
  }

  /**
   * @return The value of the {@code failureReason} attribute
   */
  @JsonProperty
  @Override
  public Optional<FailureReason> getFailureReason() {
    return Optional.ofNullable(failureReason);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DmarcDomainResponse#getDmarcDomain() dmarcDomain} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for dmarcDomain
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDmarcDomainResponse withDmarcDomain(String value) {
    // The equals test runs before the null check. A null argument compares unequal and then fails
    // with NullPointerException naming dmarcDomain.
    if (this.dmarcDomain.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "dmarcDomain");
    return validate(new ImmutableDmarcDomainResponse(newValue, this.policy, this.passes, this.passReason, this.failureReason));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DmarcDomainResponse#getPolicy() policy} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for policy (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDmarcDomainResponse withPolicy(@Nullable DmarcPolicy value) {
    // This is a reference comparison only, so an equal but distinct policy object still yields a
    // new instance.
    if (this.policy == value) return this;
    return validate(new ImmutableDmarcDomainResponse(this.dmarcDomain, value, this.passes, this.passReason, this.failureReason));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link DmarcDomainResponse#getPolicy() policy} attribute.
   * A shallow reference equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for policy
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDmarcDomainResponse withPolicy(Optional<DmarcPolicy> optional) {
    @Nullable DmarcPolicy value = optional.orElse(null);
    if (this.policy == value) return this;
    return validate(new ImmutableDmarcDomainResponse(this.dmarcDomain, value, this.passes, this.passReason, this.failureReason));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DmarcDomainResponse#getPasses() passes} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for passes
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDmarcDomainResponse withPasses(boolean value) {
    if (this.passes == value) return this;
    // Flipping passes alone never gives a valid copy. The check needs the matching reason present
    // and the other absent, so withPasses(false) on a passing instance throws
    // IllegalStateException. Change passes and both reasons together through the builder instead.
    return validate(new ImmutableDmarcDomainResponse(this.dmarcDomain, this.policy, value, this.passReason, this.failureReason));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DmarcDomainResponse#getPassReason() passReason} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for passReason (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDmarcDomainResponse withPassReason(@Nullable PassReason value) {
    if (Objects.equals(this.passReason, value)) return this;
    // Adding or clearing a reason without also changing passes fails the check. For example,
    // withPassReason((PassReason) null) on a passing instance throws IllegalStateException.
    return validate(new ImmutableDmarcDomainResponse(this.dmarcDomain, this.policy, this.passes, value, this.failureReason));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link DmarcDomainResponse#getPassReason() passReason} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for passReason
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDmarcDomainResponse withPassReason(Optional<PassReason> optional) {
    @Nullable PassReason value = optional.orElse(null);
    if (Objects.equals(this.passReason, value)) return this;
    return validate(new ImmutableDmarcDomainResponse(this.dmarcDomain, this.policy, this.passes, value, this.failureReason));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DmarcDomainResponse#getFailureReason() failureReason} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for failureReason (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDmarcDomainResponse withFailureReason(@Nullable FailureReason value) {
    if (Objects.equals(this.failureReason, value)) return this;
    return validate(new ImmutableDmarcDomainResponse(this.dmarcDomain, this.policy, this.passes, this.passReason, value));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link DmarcDomainResponse#getFailureReason() failureReason} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for failureReason
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDmarcDomainResponse withFailureReason(Optional<FailureReason> optional) {
    @Nullable FailureReason value = optional.orElse(null);
    if (Objects.equals(this.failureReason, value)) return this;
    return validate(new ImmutableDmarcDomainResponse(this.dmarcDomain, this.policy, this.passes, this.passReason, value));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableDmarcDomainResponse} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    // Only this concrete class can be equal. Another DmarcDomainResponse implementation with
    // identical values compares unequal.
    return another instanceof ImmutableDmarcDomainResponse
        && equalTo((ImmutableDmarcDomainResponse) another);
  }

  private boolean equalTo(ImmutableDmarcDomainResponse another) {
    return dmarcDomain.equals(another.dmarcDomain)
        && Objects.equals(policy, another.policy)
        && passes == another.passes
        && Objects.equals(passReason, another.passReason)
        && Objects.equals(failureReason, another.failureReason);
  }

  /**
   * Computes a hash code from attributes: {@code dmarcDomain}, {@code policy}, {@code passes}, {@code passReason}, {@code failureReason}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // The hash is seeded with 31, and each attribute is folded in as h * 17 + hash. Int overflow
    // wraps, which is harmless here. Absent optionals add 0, and passes adds 1231 for true or 1237
    // for false per Boolean.hashCode.
    int h = 31;
    h = h * 17 + dmarcDomain.hashCode();
    h = h * 17 + Objects.hashCode(policy);
    h = h * 17 + Boolean.hashCode(passes);
    h = h * 17 + Objects.hashCode(passReason);
    h = h * 17 + Objects.hashCode(failureReason);
    return h;
  }

  /**
   * Prints the immutable value {@code DmarcDomainResponse} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("DmarcDomainResponse{");
    builder.append("dmarcDomain=").append(dmarcDomain);
    // Absent optional attributes are left out entirely, while dmarcDomain and passes are always
    // printed.
    if (policy != null) {
      builder.append(", ");
      builder.append("policy=").append(policy);
    }
    builder.append(", ");
    builder.append("passes=").append(passes);
    if (passReason != null) {
      builder.append(", ");
      builder.append("passReason=").append(passReason);
    }
    if (failureReason != null) {
      builder.append(", ");
      builder.append("failureReason=").append(failureReason);
    }
    return builder.append("}").toString();
  }

  /**
   * @deprecated Do not use this class, for use by JSON framework only
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Deprecated
  static final class JsonDto implements DmarcDomainResponse {
    /**
     * Fields are hidden from JSON detection, so values arrive only through the annotated setters.
     * fromJson then reads the fields directly.
     */
    @Nullable String dmarcDomain;
    Optional<DmarcPolicy> policy = Optional.empty();
    boolean passes;
    /**
     * A primitive boolean cannot tell "false" from "absent", so this flag records whether the JSON
     * carried passes at all. Without it, a missing field would silently build as false.
     */
    boolean passesSet;
    Optional<PassReason> passReason = Optional.empty();
    Optional<FailureReason> failureReason = Optional.empty();

    @JsonProperty
    public void setDmarcDomain(String dmarcDomain) {
      this.dmarcDomain = dmarcDomain;
    }

    @JsonProperty
    public void setPolicy(Optional<DmarcPolicy> policy) {
      this.policy = policy;
    }

    @JsonProperty
    public void setPasses(boolean passes) {
      this.passes = passes;
      this.passesSet = true;
    }

    @JsonProperty
    public void setPassReason(Optional<PassReason> passReason) {
      this.passReason = passReason;
    }

    @JsonProperty
    public void setFailureReason(Optional<FailureReason> failureReason) {
      this.failureReason = failureReason;
    }

    /**
     * These getters exist only to satisfy the interface. This holder is never read through
     * accessors.
     */
    @Override
    public String getDmarcDomain() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<DmarcPolicy> getPolicy() { throw new UnsupportedOperationException(); }

    @Override
    public boolean getPasses() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<PassReason> getPassReason() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<FailureReason> getFailureReason() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method, for use by JSON framework only
   */
  @Deprecated
  @JsonCreator
  static ImmutableDmarcDomainResponse fromJson(JsonDto json) {
    ImmutableDmarcDomainResponse.Builder builder = ImmutableDmarcDomainResponse.builder();
    // A missing dmarcDomain is left unset on the builder, so build() reports it as a missing
    // required attribute rather than throwing NullPointerException.
    if (json.dmarcDomain != null) {
      builder.dmarcDomain(json.dmarcDomain);
    }
    // A null Optional here is skipped, leaving the attribute absent, instead of failing on orElse
    // inside the builder.
    if (json.policy != null) {
      builder.policy(json.policy);
    }
    // Passes is forwarded only when the JSON set it, so a body without passes fails in build()
    // with MissingAttributesException instead of defaulting.
    if (json.passesSet) {
      builder.passes(json.passes);
    }
    if (json.passReason != null) {
      builder.passReason(json.passReason);
    }
    if (json.failureReason != null) {
      builder.failureReason(json.failureReason);
    }
    // JSON whose reasons do not match passes is rejected here with IllegalStateException from
    // check().
    return builder.build();
  }

  /**
   * Every construction path goes through here, so no instance can break the pass/failure rule
   * enforced by check(). The private constructor does no validation of its own.
   */
  private static ImmutableDmarcDomainResponse validate(ImmutableDmarcDomainResponse instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link DmarcDomainResponse} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable DmarcDomainResponse instance
   */
  public static ImmutableDmarcDomainResponse copyOf(DmarcDomainResponse instance) {
    // Already-immutable instances are shared rather than copied. Any other implementation is
    // rebuilt through the builder, so it is validated and throws if its values break check().
    if (instance instanceof ImmutableDmarcDomainResponse) {
      return (ImmutableDmarcDomainResponse) instance;
    }
    return ImmutableDmarcDomainResponse.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableDmarcDomainResponse ImmutableDmarcDomainResponse}.
   * <pre>
   * ImmutableDmarcDomainResponse.builder()
   *    .dmarcDomain(String) // required {@link DmarcDomainResponse#getDmarcDomain() dmarcDomain}
   *    .policy(com.hubspot.content.DmarcPolicy) // optional {@link DmarcDomainResponse#getPolicy() policy}
   *    .passes(boolean) // required {@link DmarcDomainResponse#getPasses() passes}
   *    .passReason(com.hubspot.content.DmarcDomainResponse.PassReason) // optional {@link DmarcDomainResponse#getPassReason() passReason}
   *    .failureReason(com.hubspot.content.DmarcDomainResponse.FailureReason) // optional {@link DmarcDomainResponse#getFailureReason() failureReason}
   *    .build();
   * </pre>
   * @return A new ImmutableDmarcDomainResponse builder
   */
  public static ImmutableDmarcDomainResponse.Builder builder() {
    return new ImmutableDmarcDomainResponse.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableDmarcDomainResponse ImmutableDmarcDomainResponse}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_DMARC_DOMAIN = 0x1L;
    private static final long INIT_BIT_PASSES = 0x2L;
    /**
     * There is one bit per required attribute: 0x1 for dmarcDomain and 0x2 for passes. Each
     * required setter clears its bit, and build() demands zero. Setting only dmarcDomain leaves
     * 0x2, so the message lists [passes].
     */
    private long initBits = 0x3L;

    private @Nullable String dmarcDomain;
    private @Nullable DmarcPolicy policy;
    private boolean passes;
    private @Nullable PassReason passReason;
    private @Nullable FailureReason failureReason;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code DmarcDomainResponse} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(DmarcDomainResponse instance) {
      // Required attributes are always overwritten. An empty Optional from the instance leaves any
      // value already in the builder untouched, so from() cannot clear a reason set earlier.
      Objects.requireNonNull(instance, "instance");
      dmarcDomain(instance.getDmarcDomain());
      Optional<DmarcPolicy> policyOptional = instance.getPolicy();
      if (policyOptional.isPresent()) {
        policy(policyOptional);
      }
      passes(instance.getPasses());
      Optional<PassReason> passReasonOptional = instance.getPassReason();
      if (passReasonOptional.isPresent()) {
        passReason(passReasonOptional);
      }
      Optional<FailureReason> failureReasonOptional = instance.getFailureReason();
      if (failureReasonOptional.isPresent()) {
        failureReason(failureReasonOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link DmarcDomainResponse#getDmarcDomain() dmarcDomain} attribute.
     * @param dmarcDomain The value for dmarcDomain 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder dmarcDomain(String dmarcDomain) {
      // Null is rejected at this setter, not deferred to build().
      this.dmarcDomain = Objects.requireNonNull(dmarcDomain, "dmarcDomain");
      initBits &= ~INIT_BIT_DMARC_DOMAIN;
      return this;
    }

    /**
     * Initializes the value for the {@link DmarcDomainResponse#getPolicy() policy} attribute.
     * @param policy The value for policy (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder policy(@Nullable DmarcPolicy policy) {
      this.policy = policy;
      return this;
    }

    /**
     * Initializes the optional value {@link DmarcDomainResponse#getPolicy() policy} to policy.
     * @param policy The value for policy
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder policy(Optional<DmarcPolicy> policy) {
      // An empty Optional clears any previously set policy.
      this.policy = policy.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link DmarcDomainResponse#getPasses() passes} attribute.
     * @param passes The value for passes 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder passes(boolean passes) {
      this.passes = passes;
      initBits &= ~INIT_BIT_PASSES;
      return this;
    }

    /**
     * Initializes the value for the {@link DmarcDomainResponse#getPassReason() passReason} attribute.
     * @param passReason The value for passReason (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder passReason(@Nullable PassReason passReason) {
      this.passReason = passReason;
      return this;
    }

    /**
     * Initializes the optional value {@link DmarcDomainResponse#getPassReason() passReason} to passReason.
     * @param passReason The value for passReason
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder passReason(Optional<PassReason> passReason) {
      this.passReason = passReason.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link DmarcDomainResponse#getFailureReason() failureReason} attribute.
     * @param failureReason The value for failureReason (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder failureReason(@Nullable FailureReason failureReason) {
      this.failureReason = failureReason;
      return this;
    }

    /**
     * Initializes the optional value {@link DmarcDomainResponse#getFailureReason() failureReason} to failureReason.
     * @param failureReason The value for failureReason
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder failureReason(Optional<FailureReason> failureReason) {
      this.failureReason = failureReason.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableDmarcDomainResponse ImmutableDmarcDomainResponse}.
     * @return An immutable instance of DmarcDomainResponse
     * @throws MissingAttributesException if any required attributes are missing
     */
    public ImmutableDmarcDomainResponse build() throws MissingAttributesException {
      checkRequiredAttributes();
      // Required attributes are checked first, so a missing one reports MissingAttributesException
      // before check() runs on the reasons.
      return ImmutableDmarcDomainResponse.validate(new ImmutableDmarcDomainResponse(dmarcDomain, policy, passes, passReason, failureReason));
    }

    private boolean isDmarcDomainSet() {
      return (initBits & INIT_BIT_DMARC_DOMAIN) == 0;
    }

    private boolean isPassesSet() {
      return (initBits & INIT_BIT_PASSES) == 0;
    }

    /**
     * Comparing the whole mask to zero catches every unset required attribute at once, and the
     * message helper names each one.
     */
    private void checkRequiredAttributes() throws MissingAttributesException {
      if (initBits != 0) {
        throw new MissingAttributesException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isDmarcDomainSet()) attributes.add("dmarcDomain");
      if (!isPassesSet()) attributes.add("passes");
      return "Cannot build DmarcDomainResponse, some of required attributes are not set " + attributes;
    }
  }
}
