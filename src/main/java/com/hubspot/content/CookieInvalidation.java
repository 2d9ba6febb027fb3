package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Instances come only from the builder, the with-copy methods or JSON. Each path sets both fields,
 * so cookieValidAfter is never null.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
/**
 * {@code CookieInvalidation} is an immutable implementation of {@link CookieInvalidable}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code CookieInvalidation.newBuilder()}.
 */
public final class CookieInvalidation implements CookieInvalidable {
  private final int userId;
  private final Instant cookieValidAfter;

  /**
   * An unset cookieValidAfter falls back to the interface default, evaluated here. The timestamp
   * is therefore the moment build() runs, not when the builder was created.
   */
  private CookieInvalidation(Builder builder) {
    this.userId = builder.userId;
    this.cookieValidAfter = builder.cookieValidAfter != null
        ? builder.cookieValidAfter
        : Objects.requireNonNull(CookieInvalidable.super.getCookieValidAfter(), "cookieValidAfter");
  }

  /**
   * Used only by the with-copy methods, which pass values already checked for null; no defaulting
   * happens here.
   */
  private CookieInvalidation(int userId, Instant cookieValidAfter) {
    this.userId = userId;
    this.cookieValidAfter = cookieValidAfter;
  }

  /**
   * @return The value of the {@code userId} attribute
   */
  @Override
  @JsonProperty
  public int getUserId() {
    return userId;
  }

  /**
   * @return The value of the {@code cookieValidAfter} attribute
   */
  @Override
  @JsonProperty
  public Instant getCookieValidAfter() {
    return cookieValidAfter;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CookieInvalidable#getUserId() userId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for userId
   * @return A modified copy of the {@code this} object
   */
  public final CookieInvalidation withUserId(int value) {
    // An equal id returns the same instance, so callers must not expect a distinct object.
    if (this.userId == value) return this;
    return new CookieInvalidation(value, this.cookieValidAfter);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CookieInvalidable#getCookieValidAfter() cookieValidAfter} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for cookieValidAfter
   * @return A modified copy of the {@code this} object
   */
  public final CookieInvalidation withCookieValidAfter(Instant value) {
    // This is a reference check: an equal but distinct Instant still produces a new copy. The null
    // check follows it, so passing null always throws NullPointerException.
    if (this.cookieValidAfter == value) return this;
    Instant newValue = Objects.requireNonNull(value, "cookieValidAfter");
    return new CookieInvalidation(this.userId, newValue);
  }

  /**
   * This instance is equal to all instances of {@code CookieInvalidation} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof CookieInvalidation
        && equalTo((CookieInvalidation) another);
  }

  private boolean equalTo(CookieInvalidation another) {
    return userId == another.userId
        && cookieValidAfter.equals(another.cookieValidAfter);
  }

  /**
   * Computes a hash code from attributes: {@code userId}, {@code cookieValidAfter}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Example: userId 5 gives 31 * 17 + 5 = 532, then 532 * 17 plus the Instant hash. Overflow
    // wraps as int arithmetic does.
    int h = 31;
    h = h * 17 + userId;
    h = h * 17 + cookieValidAfter.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code CookieInvalidation} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "CookieInvalidation{"
        + "userId=" + userId
        + ", cookieValidAfter=" + cookieValidAfter
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class CookieInvalidationJson implements CookieInvalidable {
    int userId;
    /**
     * Tracks whether JSON supplied userId at all, because the int field alone cannot tell a
     * missing value from an explicit 0.
     */
    boolean userIdSet;
    @Nullable Instant cookieValidAfter;
    @JsonProperty
    public void setUserId(int userId) {
      this.userId = userId;
      this.userIdSet = true;
    }
    @JsonProperty
    public void setCookieValidAfter(Instant cookieValidAfter) {
      this.cookieValidAfter = cookieValidAfter;
    }
    @Override
    public int getUserId() { throw new UnsupportedOperationException(); }
    @Override
    public Instant getCookieValidAfter() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static CookieInvalidation fromJson(CookieInvalidationJson json) {
    Builder builder = CookieInvalidation.newBuilder();
    // A document without userId leaves the builder's required bit set, so build() throws
    // BuildException instead of producing user 0.
    if (json.userIdSet) {
      builder.withUserId(json.userId);
    }
    // A missing or null cookieValidAfter is skipped, so the instance gets the build-time default.
    if (json.cookieValidAfter != null) {
      builder.withCookieValidAfter(json.cookieValidAfter);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link CookieInvalidable} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable CookieInvalidation instance
   */
  public static CookieInvalidation copyOf(CookieInvalidable instance) {
    // Already immutable instances are shared as is. Any other implementation is read through its
    // accessors, including its own cookieValidAfter default.
    if (instance instanceof CookieInvalidation) {
      return (CookieInvalidation) instance;
    }
    return CookieInvalidation.newBuilder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link CookieInvalidation CookieInvalidation}.
   * <pre>
   * CookieInvalidation.newBuilder()
   *    .withUserId(int) // required {@link CookieInvalidable#getUserId() userId}
   *    .withCookieValidAfter(java.time.Instant) // optional {@link CookieInvalidable#getCookieValidAfter() cookieValidAfter}
   *    .build();
   * </pre>
   * @return A new CookieInvalidation builder
   */
  public static CookieInvalidation.Builder newBuilder() {
    return new CookieInvalidation.Builder();
  }

  /**
   * Builds instances of type {@link CookieInvalidation CookieInvalidation}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Bit 0x1 stands for userId. initBits starts with it set and withUserId clears it, so build()
     * succeeds only when initBits is 0.
     */
    private static final long INIT_BIT_USER_ID = 0x1L;
    private long initBits = 0x1L;

    private int userId;
    private @Nullable Instant cookieValidAfter;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code CookieInvalidable} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final CookieInvalidation.Builder from(CookieInvalidable instance) {
      Objects.requireNonNull(instance, "instance");
      withUserId(instance.getUserId());
      withCookieValidAfter(instance.getCookieValidAfter());
      return this;
    }

    /**
     * Initializes the value for the {@link CookieInvalidable#getUserId() userId} attribute.
     * @param userId The value for userId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final CookieInvalidation.Builder withUserId(int userId) {
      this.userId = userId;
      initBits &= ~INIT_BIT_USER_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link CookieInvalidable#getCookieValidAfter() cookieValidAfter} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link CookieInvalidable#getCookieValidAfter() cookieValidAfter}.</em>
     * @param cookieValidAfter The value for cookieValidAfter 
     * @return {@code this} builder for use in a chained invocation
     */
    public final CookieInvalidation.Builder withCookieValidAfter(Instant cookieValidAfter) {
      // Null is rejected here rather than treated as unset; to get the default, skip this call.
      this.cookieValidAfter = Objects.requireNonNull(cookieValidAfter, "cookieValidAfter");
      return this;
    }

    /**
     * Builds a new {@link CookieInvalidation CookieInvalidation}.
     * @return An immutable instance of CookieInvalidation
     * @throws BuildException if any required attributes are missing
     */
    public CookieInvalidation build() throws BuildException {
      checkRequiredAttributes();
      return new CookieInvalidation(this);
    }

    private boolean isUserIdSet() {
      return (initBits & INIT_BIT_USER_ID) == 0;
    }

    /**
     * Example: with userId never set, initBits stays 0x1 and the message lists [userId].
     */
    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isUserIdSet()) attributes.add("userId");
      return "Cannot build CookieInvalidation, some of required attributes are not set " + attributes;
    }
  }
}
