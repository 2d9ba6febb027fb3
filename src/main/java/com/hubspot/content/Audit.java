package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable audit entry. action and authSource are required and non-null; actionAt falls back to
 * the AuditValue default when not set.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class Audit implements AuditValue {
  private final long actionAt;
  private final AuditAction action;
  private final String authSource;

  private Audit(Builder builder) {
    this.action = builder.action;
    this.authSource = builder.authSource;
    // An unset actionAt takes the interface default at build time, so two builds from one builder
    // can get different timestamps.
    this.actionAt = builder.actionAtIsSet() ? builder.actionAt : AuditValue.super.getActionAt();
  }

  /**
   * Used by the with* methods. It skips builder validation, so callers must pass a non-null action
   * and authSource.
   */
  private Audit(long actionAt, AuditAction action, String authSource) {
    this.actionAt = actionAt;
    this.action = action;
    this.authSource = authSource;
  }

  /**
   * @return The value of the {@code actionAt} attribute
   */
  @JsonProperty
  @Override
  public long getActionAt() {
    return actionAt;
  }

  /**
   * @return The value of the {@code action} attribute
   */
  @JsonProperty
  @Override
  public AuditAction getAction() {
    return action;
  }

  /**
   * @return The value of the {@code authSource} attribute
   */
  @JsonProperty
  @Override
  public String getAuthSource() {
    return authSource;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuditValue#getActionAt() actionAt} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for actionAt
   * @return A modified copy of the {@code this} object
   */
  public final Audit withActionAt(long value) {
    if (this.actionAt == value) return this;
    return new Audit(value, this.action, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuditValue#getAction() action} attribute.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for action (not null)
   * @return A modified copy of the {@code this} object
   */
  public final Audit withAction(AuditAction value) {
    // Enum constants are singletons, so == is a full equality test. A null value falls through to
    // requireNonNull and throws.
    if (this.action == value) return this;
    AuditAction newValue = Objects.requireNonNull(value, "action");
    return new Audit(this.actionAt, newValue, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuditValue#getAuthSource() authSource} attribute.
   * An equality check is used on unboxed value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for authSource (not null)
   * @return A modified copy of the {@code this} object
   */
  public final Audit withAuthSource(String value) {
    // A null value never equals the current one, so it reaches requireNonNull and throws.
    if (this.authSource.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "authSource");
    return new Audit(this.actionAt, this.action, newValue);
  }

  /**
   * This instance is equal to all instances of {@code Audit} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof Audit
        && sameAs((Audit) another);
  }

  /**
   * Fields are compared with equals directly, relying on action and authSource never being null.
   */
  private boolean sameAs(Audit other) {
    return actionAt == other.actionAt
        && action.equals(other.action)
        && authSource.equals(other.authSource);
  }

  /**
   * Computes a hash code from attributes: {@code actionAt}, {@code action}, {@code authSource}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Seed 31 with multiplier 17 per field. Changing the field order or either constant changes
    // every hash.
    int h = 31;
    h = h * 17 + Long.hashCode(actionAt);
    h = h * 17 + action.hashCode();
    h = h * 17 + authSource.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code Audit} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "Audit{"
        + "actionAt=" + actionAt
        + ", action=" + action
        + ", authSource=" + authSource
        + "}";
  }

  /**
   * Used by Jackson library as factory method, shold not be used by user code.
   * {@code AuditJsonBean} is non Immutable bean and is not part or our public API.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class AuditJsonBean implements AuditValue {
    /**
     * Jackson fills this mutable bean through the setters. The getters are never meant to be
     * called and throw.
     */
    long actionAt;
    /**
     * Records whether actionAt was present, so an explicit 0 is told apart from an absent field
     * that should take the default.
     */
    boolean actionAtSet;
    @Nullable AuditAction action;
    @Nullable String authSource;
    @JsonProperty
    public void setActionAt(long value) {
      this.actionAt = value;
      this.actionAtSet = true;
    }
    @JsonProperty
    public void setAction(AuditAction action) {
      this.action = action;
    }
    @JsonProperty
    public void setAuthSource(String authSource) {
      this.authSource = authSource;
    }
    @Override
    public long getActionAt() { throw new UnsupportedOperationException(); }
    @Override
    public AuditAction getAction() { throw new UnsupportedOperationException(); }
    @Override
    public String getAuthSource() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated This creator is only used by Jackson library
   */
  @Deprecated
  @JsonCreator
  static Audit fromJson(AuditJsonBean json) {
    Builder builder = builder();
    // Only present fields reach the builder. A JSON document lacking action or authSource fails in
    // build() with BuildException.
    if (json.actionAtSet) {
      builder.setActionAt(json.actionAt);
    }
    if (json.action != null) {
      builder.setAction(json.action);
    }
    if (json.authSource != null) {
      builder.setAuthSource(json.authSource);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link AuditValue} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Audit instance
   */
  public static Audit copyOf(AuditValue instance) {
    // An existing Audit is returned as is, since it cannot change.
    if (instance instanceof Audit) {
      return (Audit) instance;
    }
    return Audit.builder()
        .mergeValue(instance)
        .build();
  }

  /**
   * Creates a builder for {@link Audit Audit}.
   * <pre>
   * Audit.builder()
   *    .setActionAt(long) // actionAt (optional)
   *    .setAction(com.hubspot.content.AuditAction) // action (mandatory)
   *    .setAuthSource(String) // authSource (mandatory)
   *    .build();
   * </pre>
   * @return A new Audit builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link Audit Audit}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Each required attribute owns one bit of initBits. Its setter clears the bit, and build()
     * needs all of them cleared.
     */
    private static final long ACTION_BIT = 0x1L;
    private static final long AUTH_SOURCE_BIT = 0x2L;
    /**
     * This shares the value 0x1 with ACTION_BIT but is tested against optBits, a separate word, so
     * the two do not collide.
     */
    private static final long ACTION_AT_BIT = 0x1L;
    /**
     * 0x3 = ACTION_BIT | AUTH_SOURCE_BIT, so both required attributes start unset.
     */
    private long initBits = 0x3L;
    private long optBits;

    private long actionAt;
    private @Nullable AuditAction action;
    private @Nullable String authSource;

    private Builder() {
    }

    /**
     * Copy abstract value accessors from instances of {@code AuditRecord} into this builder.
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeRecord(AuditRecord instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Copy abstract value accessors from instances of {@code AuditValue} into this builder.
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeValue(AuditValue instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    private void from(Object object) {
      // Since AuditValue extends AuditRecord, an AuditValue takes both branches. The local bits
      // keeps the second branch from reading actionAt again.
      long bits = 0;
      if (object instanceof AuditRecord) {
        AuditRecord instance = (AuditRecord) object;
        if ((bits & 0x1L) == 0) {
          setActionAt(instance.getActionAt());
          bits |= 0x1L;
        }
        setAction(instance.getAction());
        setAuthSource(instance.getAuthSource());
      }
      if (object instanceof AuditValue) {
        AuditValue instance = (AuditValue) object;
        if ((bits & 0x1L) == 0) {
          setActionAt(instance.getActionAt());
          bits |= 0x1L;
        }
      }
    }

    /**
     * Initializes the value for the {@link AuditValue#getActionAt() actionAt} attribute.
     * <p><i>If not set, this attribute will have a default value as returned by the initializer of {@link AuditValue#getActionAt() actionAt}.</i>
     * @param actionAt The value for actionAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setActionAt(long actionAt) {
      this.actionAt = actionAt;
      // This only marks actionAt as given. If it stays unset, build() uses the AuditValue default
      // instead.
      optBits |= 0x1L;
      return this;
    }

    /**
     * Initializes the value for the {@link AuditValue#getAction() action} attribute.
     * @param action The value for action 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setAction(AuditAction action) {
      this.action = Objects.requireNonNull(action, "action");
      initBits &= ~ACTION_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AuditValue#getAuthSource() authSource} attribute.
     * @param authSource The value for authSource 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setAuthSource(String authSource) {
      this.authSource = Objects.requireNonNull(authSource, "authSource");
      initBits &= ~AUTH_SOURCE_BIT;
      return this;
    }

    /**
     * Builds a new {@link Audit Audit}.
     * @return An immutable instance of Audit
     * @throws BuildException if some required attributes are not set
     */
    public Audit build() throws BuildException {
      validate();
      return new Audit(this);
    }

    private boolean actionAtIsSet() {
      return (optBits & ACTION_AT_BIT) != 0;
    }

    private boolean actionIsSet() {
      return (initBits & ACTION_BIT) == 0;
    }

    private boolean authSourceIsSet() {
      return (initBits & AUTH_SOURCE_BIT) == 0;
    }

    private void validate() throws BuildException {
      // Any remaining bit means a required attribute was never set. For example, setting only
      // action leaves 0x2, and authSource is reported.
      if (initBits != 0) {
        throw new BuildException(missingAttributes());
      }
    }

    private String missingAttributes() {
      final List<String> missing = new ArrayList<>();
      if (!actionIsSet()) missing.add("action");
      if (!authSourceIsSet()) missing.add("authSource");
      return "Cannot build Audit, some of required attributes are not set " + missing;
    }
  }
}
