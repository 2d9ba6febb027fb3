package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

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
 * Immutable implementation of {@link AdSetInfo}.
 */
@SuppressFBWarnings
@ParametersAreNonnullByDefault
@SuppressWarnings({"all"})
@Immutable
public final class FacebookAdSetWrapper extends AdSetInfo {
  private final long campaignId;
  private final @Nullable Long id;
  private final @Nullable String name;
  private final @Nullable AdStatus status;
  private final @Nullable AdStatus effectiveStatus;
  private final long accountId;

  // Performs no validation. Required values are enforced only by Builder.build(), and the with*
  // methods copy already built values.
  private FacebookAdSetWrapper(
      long campaignId,
      @Nullable Long id,
      @Nullable String name,
      @Nullable AdStatus status,
      @Nullable AdStatus effectiveStatus,
      long accountId) {
    this.campaignId = campaignId;
    this.id = id;
    this.name = name;
    this.status = status;
    this.effectiveStatus = effectiveStatus;
    this.accountId = accountId;
  }

  /**
   * @return The value of the {@code campaignId} attribute
   */
  @JsonProperty
  @JsonSerialize(using=ToStringSerializer.class)
  @Override
  public long getAdSetId() {
    // The AdSetInfo adSetId is stored and exposed under the name campaignId.
    return campaignId;
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @JsonProperty
  @JsonSerialize(using=OptionalLongSerializer.class)
  @Override
  public Optional<Long> getId3() {
    // A null field is reported as Optional.empty(), never as null.
    return Optional.ofNullable(id);
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getName() {
    return Optional.ofNullable(name);
  }

  /**
   * @return The value of the {@code status} attribute
   */
  @JsonProperty
  @Override
  public Optional<AdStatus> getConfiguredStatus() {
    return Optional.ofNullable(status);
  }

  /**
   * @return The value of the {@code effectiveStatus} attribute
   */
  @JsonProperty
  @Override
  public Optional<AdStatus> getEffectiveStatus() {
    return Optional.ofNullable(effectiveStatus);
  }

  /**
   * @return The value of the {@code accountId} attribute
   */
  @JsonProperty
  @JsonSerialize(using=ToStringSerializer.class)
  @Override
  public long getAccountId() {
    return accountId;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AdSetInfo#getAdSetId() campaignId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for campaignId
   * @return A modified copy of the {@code this} object
   */
  public final FacebookAdSetWrapper withCampaignId(long value) {
    // Returns the same instance when the value is unchanged, so callers must not rely on with*
    // producing a new object.
    if (this.campaignId == value) return this;
    return new FacebookAdSetWrapper(
        value,
        this.id,
        this.name,
        this.status,
        this.effectiveStatus,
        this.accountId);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link AdSetInfo#getId3() id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for id
   * @return A modified copy of {@code this} object
   */
  public final FacebookAdSetWrapper withId(@Nullable Long value) {
    // A null argument clears id. It behaves like withIdOptional(Optional.empty()).
    @Nullable Long newValue = value;
    if (Objects.equals(this.id, newValue)) return this;
    return new FacebookAdSetWrapper(
        this.campaignId,
        newValue,
        this.name,
        this.status,
        this.effectiveStatus,
        this.accountId);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AdSetInfo#getId3() id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for id
   * @return A modified copy of {@code this} object
   */
  @SuppressWarnings("unchecked")
  public final FacebookAdSetWrapper withIdOptional(Optional<Long> optional) {
    // An empty Optional clears the attribute, unlike fromAdSet, where an absent value leaves it
    // untouched.
    @Nullable Long value = optional.orElse(null);
    if (Objects.equals(this.id, value)) return this;
    return new FacebookAdSetWrapper(this.campaignId, value, this.name, this.status, this.effectiveStatus, this.accountId);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link AdSetInfo#getName() name} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for name
   * @return A modified copy of {@code this} object
   */
  public final FacebookAdSetWrapper withName(@Nullable String value) {
    @Nullable String newValue = value;
    if (Objects.equals(this.name, newValue)) return this;
    return new FacebookAdSetWrapper(
        this.campaignId,
        this.id,
        newValue,
        this.status,
        this.effectiveStatus,
        this.accountId);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AdSetInfo#getName() name} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for name
   * @return A modified copy of {@code this} object
   */
  @SuppressWarnings("unchecked")
  public final FacebookAdSetWrapper withNameOptional(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.name, value)) return this;
    return new FacebookAdSetWrapper(this.campaignId, this.id, value, this.status, this.effectiveStatus, this.accountId);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link AdSetInfo#getConfiguredStatus() status} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for status
   * @return A modified copy of {@code this} object
   */
  public final FacebookAdSetWrapper withStatus(@Nullable AdStatus value) {
    @Nullable AdStatus newValue = value;
    if (Objects.equals(this.status, newValue)) return this;
    return new FacebookAdSetWrapper(
        this.campaignId,
        this.id,
        this.name,
        newValue,
        this.effectiveStatus,
        this.accountId);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AdSetInfo#getConfiguredStatus() status} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for status
   * @return A modified copy of {@code this} object
   */
  @SuppressWarnings("unchecked")
  public final FacebookAdSetWrapper withStatusOptional(Optional<AdStatus> optional) {
    @Nullable AdStatus value = optional.orElse(null);
    if (Objects.equals(this.status, value)) return this;
    return new FacebookAdSetWrapper(this.campaignId, this.id, this.name, value, this.effectiveStatus, this.accountId);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link AdSetInfo#getEffectiveStatus() effectiveStatus} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for effectiveStatus
   * @return A modified copy of {@code this} object
   */
  public final FacebookAdSetWrapper withEffectiveStatus(@Nullable AdStatus value) {
    @Nullable AdStatus newValue = value;
    if (Objects.equals(this.effectiveStatus, newValue)) return this;
    return new FacebookAdSetWrapper(
        this.campaignId,
        this.id,
        this.name,
        this.status,
        newValue,
        this.accountId);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AdSetInfo#getEffectiveStatus() effectiveStatus} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for effectiveStatus
   * @return A modified copy of {@code this} object
   */
  @SuppressWarnings("unchecked")
  public final FacebookAdSetWrapper withEffectiveStatusOptional(Optional<AdStatus> optional) {
    @Nullable AdStatus value = optional.orElse(null);
    if (Objects.equals(this.effectiveStatus, value)) return this;
    return new FacebookAdSetWrapper(this.campaignId, this.id, this.name, this.status, value, this.accountId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AdSetInfo#getAccountId() accountId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for accountId
   * @return A modified copy of the {@code this} object
   */
  public final FacebookAdSetWrapper withAccountId(long value) {
    if (this.accountId == value) return this;
    return new FacebookAdSetWrapper(
        this.campaignId,
        this.id,
        this.name,
        this.status,
        this.effectiveStatus,
        value);
  }

  /**
   * This instance is equal to all instances of {@code FacebookAdSetWrapper} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof FacebookAdSetWrapper
        && equalTo((FacebookAdSetWrapper) another);
  }

  private boolean equalTo(FacebookAdSetWrapper another) {
    // Compares the same six attributes that hashCode mixes, so equal instances always hash
    // equally.
    return campaignId == another.campaignId
        && Objects.equals(id, another.id)
        && Objects.equals(name, another.name)
        && Objects.equals(status, another.status)
        && Objects.equals(effectiveStatus, another.effectiveStatus)
        && accountId == another.accountId;
  }

  /**
   * Computes a hash code from attributes: {@code campaignId}, {@code id}, {@code name}, {@code status}, {@code effectiveStatus}, {@code accountId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step is h = h * 17 + attribute hash, and int overflow wraps silently. For campaignId=1,
    // all optionals null (hash 0) and accountId=2: 31 -> 528 -> 8976 -> 152592 -> 2594064 ->
    // 44099088 -> 749684498.
    int h = 31;
    h = h * 17 + Long.hashCode(campaignId);
    h = h * 17 + Objects.hashCode(id);
    h = h * 17 + Objects.hashCode(name);
    h = h * 17 + Objects.hashCode(status);
    h = h * 17 + Objects.hashCode(effectiveStatus);
    h = h * 17 + Long.hashCode(accountId);
    return h;
  }

  /**
   * Prints the immutable value {@code FacebookAdSetWrapper} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("FacebookAdSetWrapper{");
    builder.append("campaignId=").append(campaignId);
    // Null optionals are left out entirely rather than printed as null. campaignId and accountId
    // always appear.
    if (id != null) {
      builder.append(", ");
      builder.append("id=").append(id);
    }
    if (name != null) {
      builder.append(", ");
      builder.append("name=").append(name);
    }
    if (status != null) {
      builder.append(", ");
      builder.append("status=").append(status);
    }
    if (effectiveStatus != null) {
      builder.append(", ");
      builder.append("effectiveStatus=").append(effectiveStatus);
    }
    builder.append(", ");
    builder.append("accountId=").append(accountId);
    return builder.append("}").toString();
  }

  // Mutable holder used only during deserialization. Field detection is off, so Jackson writes
  // through the annotated setters alone.
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Draft extends AdSetInfo {
    long campaignId;
    /**
     * Set to true only by setCampaignId. It lets fromDraft distinguish "absent" from a supplied 0.
     */
    boolean campaignIdSet;
    Optional<Long> idOptional = Optional.empty();
    Optional<String> nameOptional = Optional.empty();
    Optional<AdStatus> statusOptional = Optional.empty();
    Optional<AdStatus> effectiveStatusOptional = Optional.empty();
    long accountId;
    /**
     * Same role as campaignIdSet, for accountId.
     */
    boolean accountIdSet;
    
    @JsonProperty
    @JsonSerialize(using=ToStringSerializer.class)
    public void setCampaignId(long campaignId) {
      this.campaignId = campaignId;
      this.campaignIdSet = true;
    }
    
    @JsonProperty
    @JsonSerialize(using=OptionalLongSerializer.class)
    public void setId(Optional<Long> optional) {
      this.idOptional = optional;
    }
    
    @JsonProperty
    public void setName(Optional<String> optional) {
      this.nameOptional = optional;
    }
    
    @JsonProperty
    public void setStatus(Optional<AdStatus> optional) {
      this.statusOptional = optional;
    }
    
    @JsonProperty
    public void setEffectiveStatus(Optional<AdStatus> optional) {
      this.effectiveStatusOptional = optional;
    }
    
    @JsonProperty
    @JsonSerialize(using=ToStringSerializer.class)
    public void setAccountId(long accountId) {
      this.accountId = accountId;
      this.accountIdSet = true;
    }
    
    /**
     * A Draft is never read as an AdSetInfo; every accessor throws UnsupportedOperationException.
     */
    @Override
    public long getAdSetId() { throw new UnsupportedOperationException(); }
    
    @Override
    public Optional<Long> getId3() { throw new UnsupportedOperationException(); }
    
    @Override
    public Optional<String> getName() { throw new UnsupportedOperationException(); }
    
    @Override
    public Optional<AdStatus> getConfiguredStatus() { throw new UnsupportedOperationException(); }
    
    @Override
    public Optional<AdStatus> getEffectiveStatus() { throw new UnsupportedOperationException(); }
    
    @Override
    public long getAccountId() { throw new UnsupportedOperationException(); }
    
  }
  
  // Jackson entry point. It binds JSON into a Draft through its setters, then replays into a
  // builder only what was actually supplied.
  @Deprecated
  @JsonCreator
  static FacebookAdSetWrapper fromDraft(Draft d) {
    FacebookAdSetWrapper.Builder builder = FacebookAdSetWrapper.builder();
    
    // Primitive longs default to 0, so the Set flag is the only way to tell a missing value from
    // an explicit 0. If either required value is missing, build() throws
    // RequiredAttributesException.
    if (d.campaignIdSet) builder.setCampaignId(d.campaignId);
    // A setter may have stored null in place of the empty default. Skipping it leaves the
    // builder's field at null, which gives the same result as an empty Optional.
    if (d.idOptional != null) builder.setIdOptional(d.idOptional);
    if (d.nameOptional != null) builder.setNameOptional(d.nameOptional);
    if (d.statusOptional != null) builder.setStatusOptional(d.statusOptional);
    if (d.effectiveStatusOptional != null) builder.setEffectiveStatusOptional(d.effectiveStatusOptional);
    if (d.accountIdSet) builder.setAccountId(d.accountId);
    
    return builder.build();
  }
  
  /**
   * Creates an immutable copy of a {@link AdSetInfo} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If the instance is already a {@code FacebookAdSetWrapper}, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AdSetInfo instance
   */
  public static FacebookAdSetWrapper of(AdSetInfo instance) {
    // Returns the argument itself, so of() does not always allocate. Any other AdSetInfo is copied
    // through its accessors, which must not throw.
    if (instance instanceof FacebookAdSetWrapper) {
      return (FacebookAdSetWrapper) instance;
    }
    // Throws RequiredAttributesException only if the source's accessors fail to supply the
    // required values. In practice both required values are always set by the instanceof branches
    // in from().
    return FacebookAdSetWrapper.builder()
        .fromAdSet(instance)
        .build();
  }

  /**
   * Creates a builder for {@link FacebookAdSetWrapper FacebookAdSetWrapper}.
   * <pre>
   * FacebookAdSetWrapper.builder()
   *    .setCampaignId(long) // required {@link AdSetInfo#getAdSetId() campaignId}
   *    .setId(Long | null) // nullable {@link AdSetInfo#getId3() id}
   *    .setName(String | null) // nullable {@link AdSetInfo#getName() name}
   *    .setStatus(com.hubspot.content.AdStatus | null) // nullable {@link AdSetInfo#getConfiguredStatus() status}
   *    .setEffectiveStatus(com.hubspot.content.AdStatus | null) // nullable {@link AdSetInfo#getEffectiveStatus() effectiveStatus}
   *    .setAccountId(long) // required {@link AdSetInfo#getAccountId() accountId}
   *    .build();
   * </pre>
   * @return A new FacebookAdSetWrapper builder
   */
  public static FacebookAdSetWrapper.Builder builder() {
    return new FacebookAdSetWrapper.Builder();
  }

  /**
   * Builds instances of type {@link FacebookAdSetWrapper FacebookAdSetWrapper}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * ID_BIT tracks the required campaignId attribute (set by setCampaignId), not the optional id.
     * A cleared bit means the attribute has been set.
     */
    private static final long ID_BIT = 0x1L;
    private static final long ACCOUNT_ID_BIT = 0x2L;
    /**
     * Both required bits start raised (0x1 | 0x2 = 0x3). Each required setter clears its own bit,
     * so build() succeeds only once initBits reaches 0.
     */
    private long initBits = 0x3L;

    private long campaignId;
    private @Nullable Long id;
    private @Nullable String name;
    private @Nullable AdStatus status;
    private @Nullable AdStatus effectiveStatus;
    private long accountId;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Identifiable3} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder fromIdentifiedAdSet(Identifiable3 instance) {
      // Rejects null before the instanceof dispatch, where a null would otherwise match no branch
      // and copy nothing.
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code AdSetInfo} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder fromAdSet(AdSetInfo instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code EntityInfo} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder fromNamedAdSet(EntityInfo instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Copies attributes by checking each interface the object implements. Present optionals
     * overwrite the builder's values, but absent ones leave them as they are. Required longs are
     * always overwritten.
     */
    private void from(Object object) {
      // Local flag so that id is read at most once per call, even when the object is both an
      // Identifiable3 and an EntityInfo. It starts at 0 on every call, so nothing carries over
      // between calls.
      long bits = 0;
      if (object instanceof Identifiable3) {
        Identifiable3 instance = (Identifiable3) object;
        if ((bits & 0x1L) == 0) {
          Optional<Long> idOptional = instance.getId3();
          if (idOptional.isPresent()) {
            setIdOptional(idOptional);
          }
          bits |= 0x1L;
        }
      }
      if (object instanceof AdSetInfo) {
        AdSetInfo instance = (AdSetInfo) object;
        // getAdSetId() supplies the campaignId, which also clears the required ID_BIT.
        setCampaignId(instance.getAdSetId());
      }
      if (object instanceof EntityInfo) {
        EntityInfo instance = (EntityInfo) object;
        Optional<String> nameOptional = instance.getName();
        if (nameOptional.isPresent()) {
          setNameOptional(nameOptional);
        }
        // Always copied, so a prior setAccountId value is replaced and ACCOUNT_ID_BIT is cleared.
        setAccountId(instance.getAccountId());
        // Skipped if the Identifiable3 branch already took id. This avoids reading getId3() twice
        // for the same object.
        if ((bits & 0x1L) == 0) {
          Optional<Long> idOptional = instance.getId3();
          if (idOptional.isPresent()) {
            setIdOptional(idOptional);
          }
          bits |= 0x1L;
        }
        Optional<AdStatus> statusOptional = instance.getConfiguredStatus();
        if (statusOptional.isPresent()) {
          setStatusOptional(statusOptional);
        }
        Optional<AdStatus> effectiveStatusOptional = instance.getEffectiveStatus();
        if (effectiveStatusOptional.isPresent()) {
          setEffectiveStatusOptional(effectiveStatusOptional);
        }
      }
    }

    /**
     * Initializes the value for the {@link AdSetInfo#getAdSetId() campaignId} attribute.
     * @param adSetId The value for campaignId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setCampaignId(long adSetId) {
      this.campaignId = adSetId;
      // Marks campaignId as supplied. Calling it again overwrites the value, and the bit stays
      // cleared.
      initBits &= ~ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AdSetInfo#getId3() id} attribute.
     * @param id The value for id (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setId(@Nullable Long id) {
      this.id = id;
      return this;
    }

    /**
     * Initializes the value for the {@link AdSetInfo#getId3() id} attribute.
     * @param id The value for id
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setIdOptional(Optional<Long> id) {
      // An empty Optional stores null, which clears any earlier value.
      this.id = id.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AdSetInfo#getName() name} attribute.
     * @param name The value for name (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setName(@Nullable String name) {
      this.name = name;
      return this;
    }

    /**
     * Initializes the value for the {@link AdSetInfo#getName() name} attribute.
     * @param name The value for name
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setNameOptional(Optional<String> name) {
      this.name = name.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AdSetInfo#getConfiguredStatus() status} attribute.
     * @param status The value for status (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setStatus(@Nullable AdStatus status) {
      this.status = status;
      return this;
    }

    /**
     * Initializes the value for the {@link AdSetInfo#getConfiguredStatus() status} attribute.
     * @param status The value for status
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setStatusOptional(Optional<AdStatus> status) {
      this.status = status.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AdSetInfo#getEffectiveStatus() effectiveStatus} attribute.
     * @param effectiveStatus The value for effectiveStatus (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setEffectiveStatus(@Nullable AdStatus effectiveStatus) {
      this.effectiveStatus = effectiveStatus;
      return this;
    }

    /**
     * Initializes the value for the {@link AdSetInfo#getEffectiveStatus() effectiveStatus} attribute.
     * @param effectiveStatus The value for effectiveStatus
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setEffectiveStatusOptional(Optional<AdStatus> effectiveStatus) {
      this.effectiveStatus = effectiveStatus.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AdSetInfo#getAccountId() accountId} attribute.
     * @param accountId The value for accountId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setAccountId(long accountId) {
      this.accountId = accountId;
      // Marks accountId as supplied; there is no way to raise the bit again.
      initBits &= ~ACCOUNT_ID_BIT;
      return this;
    }

    /**
     * Builds a new {@link FacebookAdSetWrapper FacebookAdSetWrapper}.
     * @return An immutable instance of AdSetInfo
     * @throws RequiredAttributesException if any required attributes are missing
     */
    public FacebookAdSetWrapper build() throws MissingRequiredAttributesException {
      // Any bit still raised means a required long was never set. A default 0 is never accepted
      // silently.
      if (initBits != 0) {
        throw new MissingRequiredAttributesException(formatRequiredAttributesMessage());
      }
      return new FacebookAdSetWrapper(campaignId, id, name, status, effectiveStatus, accountId);
    }

    /**
     * True once setCampaignId has run at least once.
     */
    private boolean idIsSet() {
      return (initBits & ID_BIT) == 0;
    }

    private boolean accountIdIsSet() {
      return (initBits & ACCOUNT_ID_BIT) == 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // A raised ID_BIT is reported as "campaignId", the attribute it guards.
      if (!idIsSet()) attributes.add("campaignId");
      if (!accountIdIsSet()) attributes.add("accountId");
      return "Cannot build FacebookAdSetWrapper, some of required attributes are not set " + attributes;
    }
  }
}
