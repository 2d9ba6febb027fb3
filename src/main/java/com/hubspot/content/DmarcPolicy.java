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
 * Immutable implementation of {@link DmarcPolicyAttributes}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code DmarcPolicy.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class DmarcPolicy implements DmarcPolicyAttributes {
  /**
   * The five defaulted attributes are resolved once during construction and stored here. These
   * fields and domain are never null after construction, and the two collections are null only
   * when absent.
   */
  private final DmarcPolicyAttributes.Alignment spfAlignment;
  private final DmarcPolicyAttributes.Alignment dkimAlignment;
  private final DmarcPolicyAttributes.Policy domainPolicy;
  private final DmarcPolicyAttributes.Policy subdomainPolicy;
  private final int percent;
  private final String domain;
  private final @Nullable Collection<String> aggregateReportEmails;
  private final @Nullable Collection<String> failureReportEmails;

  // Initialization states of a lazily defaulted attribute
  private static final int STATE_IN_PROGRESS = -1;
  private static final int STATE_UNINITIALIZED = 0;
  private static final int STATE_INITIALIZED = 1;

  /**
   * Explicit builder values go into the resolver first, then every defaulted attribute is read
   * back through it. This order matters: a default method that reads another attribute must see
   * the value the caller set, not a second default. While this runs, getters on this instance
   * delegate to the resolver, because the final fields are still unassigned.
   */
  private DmarcPolicy(DmarcPolicy.Builder builder) {
    this.domain = builder.domain;
    this.aggregateReportEmails = builder.aggregateReportEmails;
    this.failureReportEmails = builder.failureReportEmails;
    if (builder.spfAlignment != null) {
      lazyDefaults.setSpfAlignment(builder.spfAlignment);
    }
    if (builder.dkimAlignment != null) {
      lazyDefaults.setDkimAlignment(builder.dkimAlignment);
    }
    if (builder.domainPolicy != null) {
      lazyDefaults.setDomainPolicy(builder.domainPolicy);
    }
    if (builder.subdomainPolicy != null) {
      lazyDefaults.setSubdomainPolicy(builder.subdomainPolicy);
    }
    if (builder.isPercentSet()) {
      lazyDefaults.setPercent(builder.percent);
    }
    this.spfAlignment = lazyDefaults.getSpfAlignment();
    this.dkimAlignment = lazyDefaults.getDkimAlignment();
    this.domainPolicy = lazyDefaults.getDomainPolicy();
    this.subdomainPolicy = lazyDefaults.getSubdomainPolicy();
    this.percent = lazyDefaults.getPercent();
    // From here on the getters return the final fields; the resolver and its states are dropped.
    this.lazyDefaults = null;
  }

  /**
   * Used by the with-methods. Their values come from an already built instance, so no default
   * needs resolving and the resolver is discarded at once. No null checks are done here, because
   * callers pass fields that are already non-null or are nullable by design.
   */
  private DmarcPolicy(
      DmarcPolicyAttributes.Alignment spfAlignment,
      DmarcPolicyAttributes.Alignment dkimAlignment,
      DmarcPolicyAttributes.Policy domainPolicy,
      DmarcPolicyAttributes.Policy subdomainPolicy,
      int percent,
      String domain,
      @Nullable Collection<String> aggregateReportEmails,
      @Nullable Collection<String> failureReportEmails) {
    this.spfAlignment = spfAlignment;
    this.dkimAlignment = dkimAlignment;
    this.domainPolicy = domainPolicy;
    this.subdomainPolicy = subdomainPolicy;
    this.percent = percent;
    this.domain = domain;
    this.aggregateReportEmails = aggregateReportEmails;
    this.failureReportEmails = failureReportEmails;
    this.lazyDefaults = null;
  }

  /**
   * The field initializer runs before either constructor body, so the builder constructor can
   * already use this resolver. Construction ends by writing null here, which switches every
   * defaulted getter to plain field reads.
   */
  private transient volatile LazyDefaults lazyDefaults = new LazyDefaults();

  /**
   * Resolves default attribute values while an instance is being built and
   * detects cycles between attribute initializers.
   */
  final class LazyDefaults {
    private Alignment spfAlignment;
    private int spfAlignmentState;
    private Alignment dkimAlignment;
    private int dkimAlignmentState;
    private Policy domainPolicy;
    private int domainPolicyState;
    private Policy subdomainPolicy;
    private int subdomainPolicyState;
    private int percent;
    private int percentState;

    private LazyDefaults() {
    }

    /**
     * Returns the set value, or computes the default once and caches it. A null default fails with
     * a NullPointerException naming "aspf". If the default method throws, the exception leaves the
     * constructor and the instance is never created.
     */
    Alignment getSpfAlignment() {
      if (spfAlignmentState == STATE_IN_PROGRESS) throw new BuildException(cycleErrorMessage());
      if (spfAlignmentState == STATE_UNINITIALIZED) {
        spfAlignmentState = STATE_IN_PROGRESS;
        this.spfAlignment = Objects.requireNonNull(defaultSpfAlignment(), "aspf");
        spfAlignmentState = STATE_INITIALIZED;
      }
      return spfAlignment;
    }

    /**
     * Marks the value as fixed for this build, so the default method is never called for this
     * attribute.
     */
    void setSpfAlignment(Alignment spfAlignment) {
      this.spfAlignment = spfAlignment;
      spfAlignmentState = STATE_INITIALIZED;
    }

    Alignment getDkimAlignment() {
      if (dkimAlignmentState == STATE_IN_PROGRESS) throw new BuildException(cycleErrorMessage());
      if (dkimAlignmentState == STATE_UNINITIALIZED) {
        dkimAlignmentState = STATE_IN_PROGRESS;
        this.dkimAlignment = Objects.requireNonNull(defaultDkimAlignment(), "adkim");
        dkimAlignmentState = STATE_INITIALIZED;
      }
      return dkimAlignment;
    }

    void setDkimAlignment(Alignment dkimAlignment) {
      this.dkimAlignment = dkimAlignment;
      dkimAlignmentState = STATE_INITIALIZED;
    }

    Policy getDomainPolicy() {
      if (domainPolicyState == STATE_IN_PROGRESS) throw new BuildException(cycleErrorMessage());
      if (domainPolicyState == STATE_UNINITIALIZED) {
        domainPolicyState = STATE_IN_PROGRESS;
        this.domainPolicy = Objects.requireNonNull(defaultDomainPolicy(), "domainPolicy");
        domainPolicyState = STATE_INITIALIZED;
      }
      return domainPolicy;
    }

    void setDomainPolicy(Policy domainPolicy) {
      this.domainPolicy = domainPolicy;
      domainPolicyState = STATE_INITIALIZED;
    }

    Policy getSubdomainPolicy() {
      if (subdomainPolicyState == STATE_IN_PROGRESS) throw new BuildException(cycleErrorMessage());
      if (subdomainPolicyState == STATE_UNINITIALIZED) {
        subdomainPolicyState = STATE_IN_PROGRESS;
        this.subdomainPolicy = Objects.requireNonNull(defaultSubdomainPolicy(), "subdomainPolicy");
        subdomainPolicyState = STATE_INITIALIZED;
      }
      return subdomainPolicy;
    }

    void setSubdomainPolicy(Policy subdomainPolicy) {
      this.subdomainPolicy = subdomainPolicy;
      subdomainPolicyState = STATE_INITIALIZED;
    }

    /**
     * Unlike the object attributes, there is no null check here. An int default cannot be null,
     * and 0 is a legal computed value, so the state records completion, not the value.
     */
    int getPercent() {
      if (percentState == STATE_IN_PROGRESS) throw new BuildException(cycleErrorMessage());
      if (percentState == STATE_UNINITIALIZED) {
        percentState = STATE_IN_PROGRESS;
        this.percent = defaultPercent();
        percentState = STATE_INITIALIZED;
      }
      return percent;
    }

    void setPercent(int percent) {
      this.percent = percent;
      percentState = STATE_INITIALIZED;
    }

    /**
     * Lists every attribute whose default is still running, which is the whole cycle. Names appear
     * in declaration order, not call order, e.g. "[aspf, adkim]".
     */
    private String cycleErrorMessage() {
      List<String> attributes = new ArrayList<>();
      if (spfAlignmentState == STATE_IN_PROGRESS) attributes.add("aspf");
      if (dkimAlignmentState == STATE_IN_PROGRESS) attributes.add("adkim");
      if (domainPolicyState == STATE_IN_PROGRESS) attributes.add("domainPolicy");
      if (subdomainPolicyState == STATE_IN_PROGRESS) attributes.add("subdomainPolicy");
      if (percentState == STATE_IN_PROGRESS) attributes.add("percent");
      return "Cannot build DmarcPolicy, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * Calls the interface's default body directly, and the other default methods below do the same.
   * Calling getSpfAlignment() here would reach this class's override. That override sends the call
   * back into the resolver while the attribute is IN_PROGRESS, so it would fail as a cycle.
   */
  private Alignment defaultSpfAlignment() {
    return DmarcPolicyAttributes.super.getSpfAlignment();
  }

  private Alignment defaultDkimAlignment() {
    return DmarcPolicyAttributes.super.getDkimAlignment();
  }

  private Policy defaultDomainPolicy() {
    return DmarcPolicyAttributes.super.getDomainPolicy();
  }

  private Policy defaultSubdomainPolicy() {
    return DmarcPolicyAttributes.super.getSubdomainPolicy();
  }

  private int defaultPercent() {
    return DmarcPolicyAttributes.super.getPercent();
  }

  /**
   * Returns the value of the {@code spfAlignment} attribute.
   * @return spfAlignment
   */
  @JsonProperty
  @Override
  public DmarcPolicyAttributes.Alignment getSpfAlignment() {
    // Reads the volatile field once into a local, so the null test and the call use the same
    // reference. While the instance is being built the value comes from the resolver; afterwards
    // it comes from the field.
    LazyDefaults lazy = this.lazyDefaults;
    return lazy != null
        ? lazy.getSpfAlignment()
        : this.spfAlignment;
  }

  /**
   * Returns the value of the {@code dkimAlignment} attribute.
   * @return dkimAlignment
   */
  @JsonProperty
  @Override
  public DmarcPolicyAttributes.Alignment getDkimAlignment() {
    LazyDefaults lazy = this.lazyDefaults;
    return lazy != null
        ? lazy.getDkimAlignment()
        : this.dkimAlignment;
  }

  /**
   * Returns the value of the {@code domainPolicy} attribute.
   * @return domainPolicy
   */
  @JsonProperty
  @Override
  public DmarcPolicyAttributes.Policy getDomainPolicy() {
    LazyDefaults lazy = this.lazyDefaults;
    return lazy != null
        ? lazy.getDomainPolicy()
        : this.domainPolicy;
  }

  /**
   * Returns the value of the {@code subdomainPolicy} attribute.
   * @return subdomainPolicy
   */
  @JsonProperty
  @Override
  public DmarcPolicyAttributes.Policy getSubdomainPolicy() {
    LazyDefaults lazy = this.lazyDefaults;
    return lazy != null
        ? lazy.getSubdomainPolicy()
        : this.subdomainPolicy;
  }

  /**
   * Returns the value of the {@code percent} attribute.
   * @return percent
   */
  @JsonProperty
  @Override
  public int getPercent() {
    LazyDefaults lazy = this.lazyDefaults;
    return lazy != null
        ? lazy.getPercent()
        : this.percent;
  }

  /**
   * Returns the value of the {@code domain} attribute.
   * @return domain
   */
  @JsonProperty
  @Override
  public String getDomain() {
    return domain;
  }

  /**
   * Returns the value of the {@code aggregateReportEmails} attribute.
   * @return aggregateReportEmails
   */
  @JsonProperty
  @Override
  public Optional<Collection<String>> getAggregateReportEmails() {
    return Optional.ofNullable(aggregateReportEmails);
  }

  /**
   * Returns the value of the {@code failureReportEmails} attribute.
   * @return failureReportEmails
   */
  @JsonProperty
  @Override
  public Optional<Collection<String>> getFailureReportEmails() {
    return Optional.ofNullable(failureReportEmails);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DmarcPolicyAttributes#getSpfAlignment() spfAlignment} attribute.
   * A reference check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for spfAlignment
   * @return A modified copy of the {@code this} object
   */
  public final DmarcPolicy withSpfAlignment(DmarcPolicyAttributes.Alignment value) {
    // Enum constants are singletons, so the reference check is a value check. A null argument
    // always fails in requireNonNull with "aspf", because the field is never null.
    if (this.spfAlignment == value) return this;
    DmarcPolicyAttributes.Alignment newValue = Objects.requireNonNull(value, "aspf");
    return new DmarcPolicy(
        newValue,
        this.dkimAlignment,
        this.domainPolicy,
        this.subdomainPolicy,
        this.percent,
        this.domain,
        this.aggregateReportEmails,
        this.failureReportEmails);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DmarcPolicyAttributes#getDkimAlignment() dkimAlignment} attribute.
   * A reference check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for dkimAlignment
   * @return A modified copy of the {@code this} object
   */
  public final DmarcPolicy withDkimAlignment(DmarcPolicyAttributes.Alignment value) {
    if (this.dkimAlignment == value) return this;
    DmarcPolicyAttributes.Alignment newValue = Objects.requireNonNull(value, "adkim");
    return new DmarcPolicy(
        this.spfAlignment,
        newValue,
        this.domainPolicy,
        this.subdomainPolicy,
        this.percent,
        this.domain,
        this.aggregateReportEmails,
        this.failureReportEmails);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DmarcPolicyAttributes#getDomainPolicy() domainPolicy} attribute.
   * A reference check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for domainPolicy
   * @return A modified copy of the {@code this} object
   */
  public final DmarcPolicy withDomainPolicy(DmarcPolicyAttributes.Policy value) {
    if (this.domainPolicy == value) return this;
    DmarcPolicyAttributes.Policy newValue = Objects.requireNonNull(value, "domainPolicy");
    return new DmarcPolicy(
        this.spfAlignment,
        this.dkimAlignment,
        newValue,
        this.subdomainPolicy,
        this.percent,
        this.domain,
        this.aggregateReportEmails,
        this.failureReportEmails);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DmarcPolicyAttributes#getSubdomainPolicy() subdomainPolicy} attribute.
   * A reference check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for subdomainPolicy
   * @return A modified copy of the {@code this} object
   */
  public final DmarcPolicy withSubdomainPolicy(DmarcPolicyAttributes.Policy value) {
    if (this.subdomainPolicy == value) return this;
    DmarcPolicyAttributes.Policy newValue = Objects.requireNonNull(value, "subdomainPolicy");
    return new DmarcPolicy(
        this.spfAlignment,
        this.dkimAlignment,
        this.domainPolicy,
        newValue,
        this.percent,
        this.domain,
        this.aggregateReportEmails,
        this.failureReportEmails);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DmarcPolicyAttributes#getPercent() percent} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for percent
   * @return A modified copy of the {@code this} object
   */
  public final DmarcPolicy withPercent(int value) {
    // Any int is accepted; no range is checked here.
    if (this.percent == value) return this;
    return new DmarcPolicy(
        this.spfAlignment,
        this.dkimAlignment,
        this.domainPolicy,
        this.subdomainPolicy,
        value,
        this.domain,
        this.aggregateReportEmails,
        this.failureReportEmails);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DmarcPolicyAttributes#getDomain() domain} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for domain
   * @return A modified copy of the {@code this} object
   */
  public final DmarcPolicy withDomain(String value) {
    // For a null value, equals returns false and requireNonNull then throws with "domain".
    if (this.domain.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "domain");
    return new DmarcPolicy(
        this.spfAlignment,
        this.dkimAlignment,
        this.domainPolicy,
        this.subdomainPolicy,
        this.percent,
        newValue,
        this.aggregateReportEmails,
        this.failureReportEmails);
  }

  /**
   * Copy the current immutable object by setting a value, possibly {@code null}, for the optional {@link DmarcPolicyAttributes#getAggregateReportEmails() aggregateReportEmails} attribute.
   * A reference check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for aggregateReportEmails
   * @return A modified copy of {@code this} object
   */
  public final DmarcPolicy withAggregateReportEmails(@Nullable Collection<String> value) {
    // This is a reference check only, so an equal but distinct collection still produces a new
    // instance. The collection is kept as passed, not copied, and null makes the attribute absent.
    Collection<String> newValue = value;
    if (this.aggregateReportEmails == newValue) return this;
    return new DmarcPolicy(
        this.spfAlignment,
        this.dkimAlignment,
        this.domainPolicy,
        this.subdomainPolicy,
        this.percent,
        this.domain,
        newValue,
        this.failureReportEmails);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link DmarcPolicyAttributes#getAggregateReportEmails() aggregateReportEmails} attribute.
   * A reference check on the inner value is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for aggregateReportEmails
   * @return A modified copy of {@code this} object
   */
  public final DmarcPolicy withAggregateReportEmails(Optional<Collection<String>> optional) {
    // Optional.empty() maps to null, which means absent. A null Optional reference fails in
    // orElse.
    @Nullable Collection<String> value = optional.orElse(null);
    if (this.aggregateReportEmails == value) return this;
    return new DmarcPolicy(
        this.spfAlignment,
        this.dkimAlignment,
        this.domainPolicy,
        this.subdomainPolicy,
        this.percent,
        this.domain,
        value,
        this.failureReportEmails);
  }

  /**
   * Copy the current immutable object by setting a value, possibly {@code null}, for the optional {@link DmarcPolicyAttributes#getFailureReportEmails() failureReportEmails} attribute.
   * A reference check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for failureReportEmails
   * @return A modified copy of {@code this} object
   */
  public final DmarcPolicy withFailureReportEmails(@Nullable Collection<String> value) {
    // Same rules as the aggregate setter: a reference check, no copy, and null means absent.
    Collection<String> newValue = value;
    if (this.failureReportEmails == newValue) return this;
    return new DmarcPolicy(
        this.spfAlignment,
        this.dkimAlignment,
        this.domainPolicy,
        this.subdomainPolicy,
        this.percent,
        this.domain,
        this.aggregateReportEmails,
        newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link DmarcPolicyAttributes#getFailureReportEmails() failureReportEmails} attribute.
   * A reference check on the inner value is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for failureReportEmails
   * @return A modified copy of {@code this} object
   */
  public final DmarcPolicy withFailureReportEmails(Optional<Collection<String>> optional) {
    // Optional.empty() clears the value; a null Optional reference fails in orElse.
    @Nullable Collection<String> value = optional.orElse(null);
    if (this.failureReportEmails == value) return this;
    return new DmarcPolicy(
        this.spfAlignment,
        this.dkimAlignment,
        this.domainPolicy,
        this.subdomainPolicy,
        this.percent,
        this.domain,
        this.aggregateReportEmails,
        value);
  }

  /**
   * This instance is equal to all instances of {@code DmarcPolicy} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof DmarcPolicy
        && equalTo((DmarcPolicy) another);
  }

  /**
   * Compares fields directly, which is valid because both constructors leave the defaulted fields
   * and domain non-null. Collections use their own equals, so a List and a Set holding the same
   * strings are not equal.
   */
  private boolean equalTo(DmarcPolicy another) {
    return spfAlignment.equals(another.spfAlignment)
        && dkimAlignment.equals(another.dkimAlignment)
        && domainPolicy.equals(another.domainPolicy)
        && subdomainPolicy.equals(another.subdomainPolicy)
        && percent == another.percent
        && domain.equals(another.domain)
        && Objects.equals(aggregateReportEmails, another.aggregateReportEmails)
        && Objects.equals(failureReportEmails, another.failureReportEmails);
  }

  /**
   * Computes a hash code from attributes: {@code spfAlignment}, {@code dkimAlignment}, {@code domainPolicy}, {@code subdomainPolicy}, {@code percent}, {@code domain}, {@code aggregateReportEmails}, {@code failureReportEmails}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts at 31, then for each attribute h = h * 17 + part, wrapping on int overflow. With two
    // parts a and b this gives (31 * 17 + a) * 17 + b = (527 + a) * 17 + b. Absent collections add
    // 0 through Objects.hashCode. Enum hash codes are identity-based, so the result differs
    // between JVM runs and must not be persisted.
    int h = 31;
    h = h * 17 + spfAlignment.hashCode();
    h = h * 17 + dkimAlignment.hashCode();
    h = h * 17 + domainPolicy.hashCode();
    h = h * 17 + subdomainPolicy.hashCode();
    h = h * 17 + percent;
    h = h * 17 + domain.hashCode();
    h = h * 17 + Objects.hashCode(aggregateReportEmails);
    h = h * 17 + Objects.hashCode(failureReportEmails);
    return h;
  }

  /**
   * Prints the immutable value {@code DmarcPolicy} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Optional collections are printed only when present. The labels "aspf" and "adkim" stand for
    // spfAlignment and dkimAlignment.
    StringBuilder builder = new StringBuilder("DmarcPolicy{");
    builder.append("aspf=").append(spfAlignment);
    builder.append(", ");
    builder.append("adkim=").append(dkimAlignment);
    builder.append(", ");
    builder.append("domainPolicy=").append(domainPolicy);
    builder.append(", ");
    builder.append("subdomainPolicy=").append(subdomainPolicy);
    builder.append(", ");
    builder.append("percent=").append(percent);
    builder.append(", ");
    builder.append("domain=").append(domain);
    if (aggregateReportEmails != null) {
      builder.append(", ");
      builder.append("aggregateReportEmails=").append(aggregateReportEmails);
    }
    if (failureReportEmails != null) {
      builder.append(", ");
      builder.append("failureReportEmails=").append(failureReportEmails);
    }
    return builder.append("}").toString();
  }

  /**
   * Mutable holder filled by Jackson and turned into a {@code DmarcPolicy} by {@link #fromJson(JsonDelegate)}.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonDelegate implements DmarcPolicyAttributes {
    /**
     * Jackson fills these fields only through the annotated setters, because field detection is
     * off. Every accessor of this holder throws, so it must not be passed to copyOf or mergeFrom.
     */
    @Nullable DmarcPolicyAttributes.Alignment spfAlignment;
    @Nullable DmarcPolicyAttributes.Alignment dkimAlignment;
    @Nullable DmarcPolicyAttributes.Policy domainPolicy;
    @Nullable DmarcPolicyAttributes.Policy subdomainPolicy;
    int percent;
    /**
     * Records whether "percent" was present, since the 0 of an absent field cannot be told apart
     * from an explicit 0.
     */
    boolean percentSet;
    @Nullable String domain;
    /**
     * Starts empty, so an untouched property means absent.
     */
    Optional<Collection<String>> aggregateReportEmails = Optional.empty();
    Optional<Collection<String>> failureReportEmails = Optional.empty();

    @JsonProperty
    public void setSpfAlignment(DmarcPolicyAttributes.Alignment spfAlignment) {
      this.spfAlignment = spfAlignment;
    }

    @JsonProperty
    public void setDkimAlignment(DmarcPolicyAttributes.Alignment dkimAlignment) {
      this.dkimAlignment = dkimAlignment;
    }

    @JsonProperty
    public void setDomainPolicy(DmarcPolicyAttributes.Policy domainPolicy) {
      this.domainPolicy = domainPolicy;
    }

    @JsonProperty
    public void setSubdomainPolicy(DmarcPolicyAttributes.Policy subdomainPolicy) {
      this.subdomainPolicy = subdomainPolicy;
    }

    @JsonProperty
    public void setPercent(int percent) {
      this.percent = percent;
      this.percentSet = true;
    }

    @JsonProperty
    public void setDomain(String domain) {
      this.domain = domain;
    }

    @JsonProperty
    public void setAggregateReportEmails(Optional<Collection<String>> aggregateReportEmails) {
      this.aggregateReportEmails = aggregateReportEmails;
    }

    @JsonProperty
    public void setFailureReportEmails(Optional<Collection<String>> failureReportEmails) {
      this.failureReportEmails = failureReportEmails;
    }

    @Override
    public DmarcPolicyAttributes.Alignment getSpfAlignment() { throw new UnsupportedOperationException(); }

    @Override
    public DmarcPolicyAttributes.Alignment getDkimAlignment() { throw new UnsupportedOperationException(); }

    @Override
    public DmarcPolicyAttributes.Policy getDomainPolicy() { throw new UnsupportedOperationException(); }

    @Override
    public DmarcPolicyAttributes.Policy getSubdomainPolicy() { throw new UnsupportedOperationException(); }

    @Override
    public int getPercent() { throw new UnsupportedOperationException(); }

    @Override
    public String getDomain() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Collection<String>> getAggregateReportEmails() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Collection<String>> getFailureReportEmails() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable instance of DmarcPolicy
   * @deprecated This factory is only for Jackson library.
   */
  @Deprecated
  @JsonCreator
  static DmarcPolicy fromJson(JsonDelegate json) {
    // Only attributes set on the holder reach the builder, so missing ones take the interface
    // defaults. A missing domain makes build throw BuildException naming "domain".
    DmarcPolicy.Builder builder = DmarcPolicy.builder();
    if (json.spfAlignment != null) {
      builder.setSpfAlignment(json.spfAlignment);
    }
    if (json.dkimAlignment != null) {
      builder.setDkimAlignment(json.dkimAlignment);
    }
    if (json.domainPolicy != null) {
      builder.setDomainPolicy(json.domainPolicy);
    }
    if (json.subdomainPolicy != null) {
      builder.setSubdomainPolicy(json.subdomainPolicy);
    }
    if (json.percentSet) {
      builder.setPercent(json.percent);
    }
    if (json.domain != null) {
      builder.setDomain(json.domain);
    }
    // A setter call with null would leave this null; skipping it avoids calling orElse on a null
    // reference.
    if (json.aggregateReportEmails != null) {
      builder.setAggregateReportEmails(json.aggregateReportEmails);
    }
    if (json.failureReportEmails != null) {
      builder.setFailureReportEmails(json.failureReportEmails);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link DmarcPolicyAttributes} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable DmarcPolicy instance
   */
  public static DmarcPolicy copyOf(DmarcPolicyAttributes instance) {
    // An existing DmarcPolicy is returned itself. Any other instance goes through the builder,
    // where a null from a non-optional accessor fails with NullPointerException.
    if (instance instanceof DmarcPolicy) {
      return (DmarcPolicy) instance;
    }
    return DmarcPolicy.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link DmarcPolicy DmarcPolicy}.
   * <pre>
   * DmarcPolicy.builder()
   *    .setSpfAlignment(DmarcPolicyAttributes.Alignment) // optional {@link DmarcPolicyAttributes#getSpfAlignment() spfAlignment}
   *    .setDkimAlignment(DmarcPolicyAttributes.Alignment) // optional {@link DmarcPolicyAttributes#getDkimAlignment() dkimAlignment}
   *    .setDomainPolicy(DmarcPolicyAttributes.Policy) // optional {@link DmarcPolicyAttributes#getDomainPolicy() domainPolicy}
   *    .setSubdomainPolicy(DmarcPolicyAttributes.Policy) // optional {@link DmarcPolicyAttributes#getSubdomainPolicy() subdomainPolicy}
   *    .setPercent(int) // optional {@link DmarcPolicyAttributes#getPercent() percent}
   *    .setDomain(String) // required {@link DmarcPolicyAttributes#getDomain() domain}
   *    .setAggregateReportEmails(Collection&lt;String&gt;) // optional {@link DmarcPolicyAttributes#getAggregateReportEmails() aggregateReportEmails}
   *    .setAggregateReportEmails(Optional&lt;Collection&lt;String&gt;&gt;) // optional {@link DmarcPolicyAttributes#getAggregateReportEmails() aggregateReportEmails}
   *    .setFailureReportEmails(Collection&lt;String&gt;) // optional {@link DmarcPolicyAttributes#getFailureReportEmails() failureReportEmails}
   *    .setFailureReportEmails(Optional&lt;Collection&lt;String&gt;&gt;) // optional {@link DmarcPolicyAttributes#getFailureReportEmails() failureReportEmails}
   *    .build();
   * </pre>
   * @return A new DmarcPolicy builder
   */
  public static DmarcPolicy.Builder builder() {
    return new DmarcPolicy.Builder();
  }

  /**
   * Builds instances of type {@link DmarcPolicy DmarcPolicy}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * initBits holds one bit per required attribute that is still missing. It starts with the
     * domain bit set, setDomain clears it, and build requires 0. optBits records optional
     * primitives that were set. Both constants are 0x1, but they live in different words.
     */
    private static final long INIT_BIT_DOMAIN = 0x1L;
    private static final long OPT_BIT_PERCENT = 0x1L;
    private long initBits = 0x1L;
    private long optBits;

    private @Nullable DmarcPolicyAttributes.Alignment spfAlignment;
    private @Nullable DmarcPolicyAttributes.Alignment dkimAlignment;
    private @Nullable DmarcPolicyAttributes.Policy domainPolicy;
    private @Nullable DmarcPolicyAttributes.Policy subdomainPolicy;
    /**
     * The int alone cannot show whether it was set, since 0 is a valid value. OPT_BIT_PERCENT in
     * optBits records that instead.
     */
    private int percent;
    private @Nullable String domain;
    private @Nullable Collection<String> aggregateReportEmails;
    private @Nullable Collection<String> failureReportEmails;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.DmarcPolicyAttributes} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(DmarcPolicyAttributes instance) {
      // Every defaulted attribute is copied as set, so afterwards the builder no longer falls back
      // to defaults for them. Absent optionals leave existing builder values unchanged; present
      // ones replace them.
      Objects.requireNonNull(instance, "instance");
      setSpfAlignment(instance.getSpfAlignment());
      setDkimAlignment(instance.getDkimAlignment());
      setDomainPolicy(instance.getDomainPolicy());
      setSubdomainPolicy(instance.getSubdomainPolicy());
      setPercent(instance.getPercent());
      setDomain(instance.getDomain());
      Optional<Collection<String>> aggregateReportEmailsOptional = instance.getAggregateReportEmails();
      if (aggregateReportEmailsOptional.isPresent()) {
        setAggregateReportEmails(aggregateReportEmailsOptional);
      }
      Optional<Collection<String>> failureReportEmailsOptional = instance.getFailureReportEmails();
      if (failureReportEmailsOptional.isPresent()) {
        setFailureReportEmails(failureReportEmailsOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link DmarcPolicyAttributes#getSpfAlignment() spfAlignment} attribute.
     * @param spfAlignment The value for spfAlignment
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setSpfAlignment(DmarcPolicyAttributes.Alignment spfAlignment) {
      this.spfAlignment = Objects.requireNonNull(spfAlignment, "aspf");
      return this;
    }

    /**
     * Initializes the value for the {@link DmarcPolicyAttributes#getDkimAlignment() dkimAlignment} attribute.
     * @param dkimAlignment The value for dkimAlignment
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDkimAlignment(DmarcPolicyAttributes.Alignment dkimAlignment) {
      this.dkimAlignment = Objects.requireNonNull(dkimAlignment, "adkim");
      return this;
    }

    /**
     * Initializes the value for the {@link DmarcPolicyAttributes#getDomainPolicy() domainPolicy} attribute.
     * @param domainPolicy The value for domainPolicy
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDomainPolicy(DmarcPolicyAttributes.Policy domainPolicy) {
      this.domainPolicy = Objects.requireNonNull(domainPolicy, "domainPolicy");
      return this;
    }

    /**
     * Initializes the value for the {@link DmarcPolicyAttributes#getSubdomainPolicy() subdomainPolicy} attribute.
     * @param subdomainPolicy The value for subdomainPolicy
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setSubdomainPolicy(DmarcPolicyAttributes.Policy subdomainPolicy) {
      this.subdomainPolicy = Objects.requireNonNull(subdomainPolicy, "subdomainPolicy");
      return this;
    }

    /**
     * Initializes the value for the {@link DmarcPolicyAttributes#getPercent() percent} attribute.
     * @param percent The value for percent
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setPercent(int percent) {
      this.percent = percent;
      // Without this bit, build would ignore the value and use the default. So setPercent(0)
      // yields 0, not 100. Any int is stored; no range is checked.
      optBits |= OPT_BIT_PERCENT;
      return this;
    }

    /**
     * Initializes the value for the {@link DmarcPolicyAttributes#getDomain() domain} attribute.
     * @param domain The value for domain 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDomain(String domain) {
      this.domain = Objects.requireNonNull(domain, "domain");
      // Setting the domain again is harmless; it simply replaces the value.
      initBits &= ~INIT_BIT_DOMAIN;
      return this;
    }

    /**
     * Initializes the optional value {@link DmarcPolicyAttributes#getAggregateReportEmails() aggregateReportEmails}; {@code null} leaves it absent.
     * @param aggregateReportEmails The value for aggregateReportEmails
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setAggregateReportEmails(@Nullable Collection<String> aggregateReportEmails) {
      // Stored as passed, without copying; null means absent.
      this.aggregateReportEmails = aggregateReportEmails;
      return this;
    }

    /**
     * Sets or replaces the value for {@link DmarcPolicyAttributes#getAggregateReportEmails() aggregateReportEmails} attribute.
     * @param optional A value for aggregateReportEmails
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setAggregateReportEmails(Optional<Collection<String>> optional) {
      this.aggregateReportEmails = optional.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link DmarcPolicyAttributes#getFailureReportEmails() failureReportEmails}; {@code null} leaves it absent.
     * @param failureReportEmails The value for failureReportEmails
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setFailureReportEmails(@Nullable Collection<String> failureReportEmails) {
      this.failureReportEmails = failureReportEmails;
      return this;
    }

    /**
     * Sets or replaces the value for {@link DmarcPolicyAttributes#getFailureReportEmails() failureReportEmails} attribute.
     * @param optional A value for failureReportEmails
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setFailureReportEmails(Optional<Collection<String>> optional) {
      this.failureReportEmails = optional.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link DmarcPolicy DmarcPolicy}.
     * @return An immutable instance of DmarcPolicy
     * @throws BuildException if a required attribute is not set
     */
    public DmarcPolicy build() throws BuildException {
      // Throws before any default is computed, so a missing domain is reported even when defaults
      // would form a cycle.
      checkRequiredAttributes();
      return new DmarcPolicy(this);
    }

    private boolean isPercentSet() {
      return (optBits & OPT_BIT_PERCENT) != 0;
    }

    private boolean isDomainSet() {
      return (initBits & INIT_BIT_DOMAIN) == 0;
    }

    /**
     * A nonzero initBits means at least one required attribute was never set.
     */
    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isDomainSet()) attributes.add("domain");
      return "Cannot build DmarcPolicy, some of required attributes are not set " + attributes;
    }
  }
}
