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
 * Immutable implementation of {@link SidekickUserHubPickedData}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code SidekickUserHubPicked.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class SidekickUserHubPicked implements SidekickUserHubPickedData {
  private final long sidekickUserId;
  private final int userId;
  private final boolean verified;
  private final boolean migrated;
  private final int hubId;
  private final boolean hubPicked;

  /**
   * Used only by build, after the required-attribute check; hubPicked falls back to the interface
   * default when the builder never set it.
   */
  private SidekickUserHubPicked(PickedBuilder builder) {
    this.sidekickUserId = builder.sidekickUserId;
    this.userId = builder.userId;
    this.verified = builder.verified;
    this.migrated = builder.migrated;
    this.hubId = builder.hubId;
    // Calls the interface's own default through super, since this class overrides isHubPicked with
    // a field getter. An explicit setHubPicked(false) and an unset flag give the same value today,
    // but only the unset case would follow a changed default.
    this.hubPicked = builder.hubPickedIsSet()
        ? builder.hubPicked
        : SidekickUserHubPickedData.super.isHubPicked();
  }

  /**
   * Used by the with-methods, which copy every field and so need no default handling.
   */
  private SidekickUserHubPicked(
      long sidekickUserId,
      int userId,
      boolean verified,
      boolean migrated,
      int hubId,
      boolean hubPicked) {
    this.sidekickUserId = sidekickUserId;
    this.userId = userId;
    this.verified = verified;
    this.migrated = migrated;
    this.hubId = hubId;
    this.hubPicked = hubPicked;
  }

  /**
   * @return The value of the {@code sidekickUserId} attribute
   */
  @JsonProperty
  @Override
  public long getSidekickUserId() {
    return sidekickUserId;
  }

  /**
   * @return The value of the {@code userId} attribute
   */
  @JsonProperty
  @Override
  public int getUserId() {
    return userId;
  }

  /**
   * @return The value of the {@code verified} attribute
   */
  @JsonProperty
  @Override
  public boolean isVerified() {
    return verified;
  }

  /**
   * @return The value of the {@code migrated} attribute
   */
  @JsonProperty
  @Override
  public boolean isMigrated() {
    return migrated;
  }

  /**
   * @return The value of the {@code hubId} attribute
   */
  @JsonProperty
  @Override
  public int getHubId() {
    return hubId;
  }

  /**
   * @return The value of the {@code hubPicked} attribute
   */
  @JsonProperty
  @Override
  public boolean isHubPicked() {
    return hubPicked;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SidekickUserHubPickedData#getSidekickUserId() sidekickUserId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for sidekickUserId
   * @return A modified copy of the {@code this} object
   */
  public final SidekickUserHubPicked withSidekickUserId(long value) {
    // Returns this when the value is unchanged; the other with-methods follow the same rule, so a
    // distinct instance is never guaranteed.
    if (this.sidekickUserId == value) return this;
    return new SidekickUserHubPicked(value, this.userId, this.verified, this.migrated, this.hubId, this.hubPicked);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SidekickUserHubPickedData#getUserId() userId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for userId
   * @return A modified copy of the {@code this} object
   */
  public final SidekickUserHubPicked withUserId(int value) {
    if (this.userId == value) return this;
    return new SidekickUserHubPicked(this.sidekickUserId, value, this.verified, this.migrated, this.hubId, this.hubPicked);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SidekickUserHubPickedData#isVerified() verified} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for verified
   * @return A modified copy of the {@code this} object
   */
  public final SidekickUserHubPicked withVerified(boolean value) {
    if (this.verified == value) return this;
    return new SidekickUserHubPicked(this.sidekickUserId, this.userId, value, this.migrated, this.hubId, this.hubPicked);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SidekickUserHubPickedData#isMigrated() migrated} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for migrated
   * @return A modified copy of the {@code this} object
   */
  public final SidekickUserHubPicked withMigrated(boolean value) {
    if (this.migrated == value) return this;
    return new SidekickUserHubPicked(this.sidekickUserId, this.userId, this.verified, value, this.hubId, this.hubPicked);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SidekickUserHubPickedData#getHubId() hubId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for hubId
   * @return A modified copy of the {@code this} object
   */
  public final SidekickUserHubPicked withHubId(int value) {
    if (this.hubId == value) return this;
    return new SidekickUserHubPicked(this.sidekickUserId, this.userId, this.verified, this.migrated, value, this.hubPicked);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SidekickUserHubPickedData#isHubPicked() hubPicked} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for hubPicked
   * @return A modified copy of the {@code this} object
   */
  public final SidekickUserHubPicked withHubPicked(boolean value) {
    if (this.hubPicked == value) return this;
    return new SidekickUserHubPicked(this.sidekickUserId, this.userId, this.verified, this.migrated, this.hubId, value);
  }

  /**
   * This instance is equal to all instances of {@code SidekickUserHubPicked} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof SidekickUserHubPicked
        && equalTo((SidekickUserHubPicked) another);
  }

  private boolean equalTo(SidekickUserHubPicked another) {
    // All six attributes, including hubPicked, take part in equality; instances that differ only
    // in the flag are not equal.
    return sidekickUserId == another.sidekickUserId
        && userId == another.userId
        && verified == another.verified
        && migrated == another.migrated
        && hubId == another.hubId
        && hubPicked == another.hubPicked;
  }

  /**
   * Computes a hash code from attributes: {@code sidekickUserId}, {@code userId}, {@code verified}, {@code migrated}, {@code hubId}, {@code hubPicked}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Uses the same h * 17 + field scheme as SidekickUserHub, wrapping on overflow. Booleans hash
    // to 1231 for true and 1237 for false, so picked and unpicked values that are otherwise equal
    // differ by 6 in the last step.
    int h = 31;
    h = h * 17 + Long.hashCode(sidekickUserId);
    h = h * 17 + userId;
    h = h * 17 + Boolean.hashCode(verified);
    h = h * 17 + Boolean.hashCode(migrated);
    h = h * 17 + hubId;
    h = h * 17 + Boolean.hashCode(hubPicked);
    return h;
  }

  /**
   * Prints the immutable value {@code SidekickUserHubPicked} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "SidekickUserHubPicked{"
        + "sidekickUserId=" + sidekickUserId
        + ", userId=" + userId
        + ", verified=" + verified
        + ", migrated=" + migrated
        + ", hubId=" + hubId
        + ", hubPicked=" + hubPicked
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infra
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class PickedJson implements SidekickUserHubPickedData {
    long sidekickUserId;
    boolean sidekickUserIdSet;
    int userId;
    boolean userIdSet;
    boolean verified;
    boolean verifiedSet;
    boolean migrated;
    boolean migratedSet;
    int hubId;
    boolean hubIdSet;
    /**
     * hubPicked is optional, so its flag decides whether the default applies.
     */
    boolean hubPicked;
    boolean hubPickedSet;

    @JsonProperty
    public void setSidekickUserId(long sidekickUserId) {
      this.sidekickUserId = sidekickUserId;
      this.sidekickUserIdSet = true;
    }

    @JsonProperty
    public void setUserId(int userId) {
      this.userId = userId;
      this.userIdSet = true;
    }

    @JsonProperty
    public void setVerified(boolean verified) {
      this.verified = verified;
      this.verifiedSet = true;
    }

    @JsonProperty
    public void setMigrated(boolean migrated) {
      this.migrated = migrated;
      this.migratedSet = true;
    }

    @JsonProperty
    public void setHubId(int hubId) {
      this.hubId = hubId;
      this.hubIdSet = true;
    }

    @JsonProperty
    public void setHubPicked(boolean hubPicked) {
      this.hubPicked = hubPicked;
      this.hubPickedSet = true;
    }

    /**
     * This type only carries parsed values for fromJson; its accessors always throw and are not
     * meant to be read.
     */
    @Override
    public long getSidekickUserId() { throw new UnsupportedOperationException(); }
    @Override
    public int getUserId() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isVerified() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isMigrated() { throw new UnsupportedOperationException(); }
    @Override
    public int getHubId() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isHubPicked() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infra
   */
  @Deprecated
  @JsonCreator
  static SidekickUserHubPicked fromJson(PickedJson json) {
    // Missing required properties make build throw BuildException; a missing hubPicked is left
    // unset so the interface default applies.
    SidekickUserHubPicked.PickedBuilder builder = SidekickUserHubPicked.builder();
    if (json.sidekickUserIdSet) {
      builder.setSidekickUserId(json.sidekickUserId);
    }
    if (json.userIdSet) {
      builder.setUserId(json.userId);
    }
    if (json.verifiedSet) {
      builder.setVerified(json.verified);
    }
    if (json.migratedSet) {
      builder.setMigrated(json.migrated);
    }
    if (json.hubIdSet) {
      builder.setHubId(json.hubId);
    }
    if (json.hubPickedSet) {
      builder.setHubPicked(json.hubPicked);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link SidekickUserHubPickedData} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SidekickUserHubPicked instance
   */
  public static SidekickUserHubPicked copyOf(SidekickUserHubPickedData instance) {
    // Non-immutable inputs are read through all six accessors, so a PickedJson instance would
    // throw UnsupportedOperationException.
    if (instance instanceof SidekickUserHubPicked) {
      return (SidekickUserHubPicked) instance;
    }
    return SidekickUserHubPicked.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link SidekickUserHubPicked SidekickUserHubPicked}.
   * <pre>
   * SidekickUserHubPicked.builder()
   *    .setSidekickUserId(long) // required {@link SidekickUserHubPickedData#getSidekickUserId() sidekickUserId}
   *    .setUserId(int) // required {@link SidekickUserHubPickedData#getUserId() userId}
   *    .setVerified(boolean) // required {@link SidekickUserHubPickedData#isVerified() verified}
   *    .setMigrated(boolean) // required {@link SidekickUserHubPickedData#isMigrated() migrated}
   *    .setHubId(int) // required {@link SidekickUserHubPickedData#getHubId() hubId}
   *    .setHubPicked(boolean) // optional {@link SidekickUserHubPickedData#isHubPicked() hubPicked}
   *    .build();
   * </pre>
   * @return A new SidekickUserHubPicked builder
   */
  public static PickedBuilder builder() {
    return new PickedBuilder();
  }

  /**
   * Builds instances of type {@link SidekickUserHubPicked SidekickUserHubPicked}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code PickedBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class PickedBuilder {
    /**
     * Required attributes use one bit each in initBits, starting at 0x1f and cleared by their
     * setters. Example: setting only userId and verified leaves 0x19, reported as sidekickUserId,
     * migrated and hubId.
     */
    private static final long INIT_BIT_SIDEKICK_USER_ID = 0x1L;
    private static final long INIT_BIT_USER_ID = 0x2L;
    private static final long INIT_BIT_VERIFIED = 0x4L;
    private static final long INIT_BIT_MIGRATED = 0x8L;
    private static final long INIT_BIT_HUB_ID = 0x10L;
    /**
     * Shares the value 0x1 with INIT_BIT_SIDEKICK_USER_ID but is tested only against optBits, so
     * the two never interfere.
     */
    private static final long OPT_BIT_HUB_PICKED = 0x1L;
    private long initBits = 0x1fL;
    /**
     * Starts at zero, meaning hubPicked is unset. setHubPicked only sets the bit, so once set it
     * cannot be cleared.
     */
    private long optBits;

    private long sidekickUserId;
    private int userId;
    private boolean verified;
    private boolean migrated;
    private int hubId;
    private boolean hubPicked;

    private PickedBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code SidekickUserHubPickedData} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final PickedBuilder from(SidekickUserHubPickedData instance) {
      // Unlike toPickedBuilder, this copies hubPicked too and marks it set, so the source's value
      // is kept even if the default differs.
      Objects.requireNonNull(instance, "instance");
      setSidekickUserId(instance.getSidekickUserId());
      setUserId(instance.getUserId());
      setVerified(instance.isVerified());
      setMigrated(instance.isMigrated());
      setHubId(instance.getHubId());
      setHubPicked(instance.isHubPicked());
      return this;
    }

    /**
     * Initializes the value for the {@link SidekickUserHubPickedData#getSidekickUserId() sidekickUserId} attribute.
     * @param sidekickUserId The value for sidekickUserId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PickedBuilder setSidekickUserId(long sidekickUserId) {
      this.sidekickUserId = sidekickUserId;
      initBits &= ~INIT_BIT_SIDEKICK_USER_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link SidekickUserHubPickedData#getUserId() userId} attribute.
     * @param userId The value for userId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PickedBuilder setUserId(int userId) {
      this.userId = userId;
      initBits &= ~INIT_BIT_USER_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link SidekickUserHubPickedData#isVerified() verified} attribute.
     * @param verified The value for verified 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PickedBuilder setVerified(boolean verified) {
      this.verified = verified;
      initBits &= ~INIT_BIT_VERIFIED;
      return this;
    }

    /**
     * Initializes the value for the {@link SidekickUserHubPickedData#isMigrated() migrated} attribute.
     * @param migrated The value for migrated 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PickedBuilder setMigrated(boolean migrated) {
      this.migrated = migrated;
      initBits &= ~INIT_BIT_MIGRATED;
      return this;
    }

    /**
     * Initializes the value for the {@link SidekickUserHubPickedData#getHubId() hubId} attribute.
     * @param hubId The value for hubId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PickedBuilder setHubId(int hubId) {
      this.hubId = hubId;
      initBits &= ~INIT_BIT_HUB_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link SidekickUserHubPickedData#isHubPicked() hubPicked} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link SidekickUserHubPickedData#isHubPicked() hubPicked}.</em>
     * @param hubPicked The value for hubPicked 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PickedBuilder setHubPicked(boolean hubPicked) {
      this.hubPicked = hubPicked;
      // Recorded in optBits, not initBits, so leaving hubPicked out never makes build fail.
      optBits |= OPT_BIT_HUB_PICKED;
      return this;
    }

    /**
     * Builds a new {@link SidekickUserHubPicked SidekickUserHubPicked}.
     * @return An immutable instance of SidekickUserHubPicked
     * @throws BuildException if some required attributes are not set
     */
    public SidekickUserHubPicked build() throws BuildException {
      // hubPicked is not checked here; the constructor reads optBits to choose the set value or
      // the default.
      checkRequiredAttributes();
      return new SidekickUserHubPicked(this);
    }

    private boolean hubPickedIsSet() {
      return (optBits & OPT_BIT_HUB_PICKED) != 0;
    }

    private boolean sidekickUserIdIsSet() {
      return (initBits & INIT_BIT_SIDEKICK_USER_ID) == 0;
    }

    private boolean userIdIsSet() {
      return (initBits & INIT_BIT_USER_ID) == 0;
    }

    private boolean verifiedIsSet() {
      return (initBits & INIT_BIT_VERIFIED) == 0;
    }

    private boolean migratedIsSet() {
      return (initBits & INIT_BIT_MIGRATED) == 0;
    }

    private boolean hubIdIsSet() {
      return (initBits & INIT_BIT_HUB_ID) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any remaining bit is a required setter that was never called; the message lists all
      // missing names in declaration order.
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if (!sidekickUserIdIsSet()) attributes.add("sidekickUserId");
      if (!userIdIsSet()) attributes.add("userId");
      if (!verifiedIsSet()) attributes.add("verified");
      if (!migratedIsSet()) attributes.add("migrated");
      if (!hubIdIsSet()) attributes.add("hubId");
      return "Cannot build SidekickUserHubPicked, some of required attributes are not set " + attributes;
    }
  }
}
