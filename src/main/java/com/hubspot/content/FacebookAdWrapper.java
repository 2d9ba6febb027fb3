/*
 * Holds one ad record as an immutable value with three required long ids and five optional
 * attributes, and provides the ways to create, copy, compare and serialise it. New values come
 * from the builder, which tracks the required fields with a bit mask and refuses to build until
 * all three are set. copyOf and the mergeFrom overloads feed the builder from other objects
 * through their getters. Jackson reads JSON into the nested payload holder, and fromPayload passes
 * its values through the same builder, so parsed and hand-built instances meet the same checks.
 * The with methods derive changed copies and never modify an existing instance.
 */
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
 * Optional attributes are stored as nullable fields and wrapped into Optional only on the way out.
 * A null field and an absent value therefore mean the same thing everywhere in the class,
 * including equals, hashCode and toString.
 */
@ParametersAreNonnullByDefault
@Immutable
@SuppressFBWarnings
public final class FacebookAdWrapper extends AdInfo {
  /**
   * The three primitive ids are the required attributes. A primitive cannot hold null, so the
   * builder has to track separately whether each one was ever set.
   */
  private final long creativeId;
  private final long adsetId;
  @Nullable
  private final Long campaignId;
  @Nullable
  private final Long id;
  @Nullable
  private final String name;
  @Nullable
  private final AdStatus status;
  @Nullable
  private final AdStatus effectiveStatus;
  private final long accountId;

  /**
   * Private, so instances are made only by the builder and the with methods. It stores its
   * arguments as given and does no checks of its own.
   */
  private FacebookAdWrapper(
      long creativeId,
      long adsetId,
      @Nullable Long campaignId,
      @Nullable Long id,
      @Nullable String name,
      @Nullable AdStatus status,
      @Nullable AdStatus effectiveStatus,
      long accountId) {
    this.creativeId = creativeId;
    this.adsetId = adsetId;
    this.campaignId = campaignId;
    this.id = id;
    this.name = name;
    this.status = status;
    this.effectiveStatus = effectiveStatus;
    this.accountId = accountId;
  }

  /**
   * ToStringSerializer writes the long through its toString, so JSON carries the id as a string
   * such as "123" rather than as a number.
   */
  @Override
  @JsonProperty
  @JsonSerialize(using = ToStringSerializer.class)
  public long getCreativeId() {
    return creativeId;
  }

  @Override
  @JsonProperty
  @JsonSerialize(using = ToStringSerializer.class)
  public long getAdSetId() {
    return adsetId;
  }

  /**
   * A null field maps to Optional.empty, which is what the custom serializer receives when the
   * campaign id is absent.
   */
  @Override
  @JsonProperty
  @JsonSerialize(using = OptionalLongSerializer.class)
  public Optional<Long> getCampaignId() {
    return Optional.ofNullable(campaignId);
  }

  @Override
  @JsonProperty
  @JsonSerialize(using = OptionalLongSerializer.class)
  public Optional<Long> getId3() {
    return Optional.ofNullable(id);
  }

  @Override
  @JsonProperty
  public Optional<String> getName() {
    return Optional.ofNullable(name);
  }

  /**
   * Backed by the field named status; the with methods, the builder and toString use that name
   * rather than configuredStatus.
   */
  @Override
  @JsonProperty
  public Optional<AdStatus> getConfiguredStatus() {
    return Optional.ofNullable(status);
  }

  @Override
  @JsonProperty
  public Optional<AdStatus> getEffectiveStatus() {
    return Optional.ofNullable(effectiveStatus);
  }

  @Override
  @JsonProperty
  @JsonSerialize(using = ToStringSerializer.class)
  public long getAccountId() {
    return accountId;
  }

  /**
   * Returns the same instance when the value is unchanged, so callers can compare with == to see
   * whether anything changed. Otherwise it makes a full copy with only this field replaced.
   */
  public final FacebookAdWrapper withCreativeId(long value) {
    if (this.creativeId == value) {
      return this;
    }
    return new FacebookAdWrapper(value, adsetId, campaignId, id, name, status, effectiveStatus, accountId);
  }

  public final FacebookAdWrapper withAdsetId(long value) {
    if (this.adsetId == value) {
      return this;
    }
    return new FacebookAdWrapper(creativeId, value, campaignId, id, name, status, effectiveStatus, accountId);
  }

  /**
   * Passing null clears the campaign id, and the result equals an instance built without one.
   */
  public final FacebookAdWrapper withCampaignId(@Nullable Long value) {
    Long newValue = value;
    if (Objects.equals(this.campaignId, newValue)) {
      return this;
    }
    return new FacebookAdWrapper(creativeId, adsetId, newValue, id, name, status, effectiveStatus, accountId);
  }

  /**
   * An empty Optional is turned into null first, so withCampaignId(Optional.empty()) and
   * withCampaignId((Long) null) give the same result.
   */
  public final FacebookAdWrapper withCampaignId(Optional<Long> optional) {
    Long newValue = optional.orElse(null);
    if (Objects.equals(this.campaignId, newValue)) {
      return this;
    }
    return new FacebookAdWrapper(creativeId, adsetId, newValue, id, name, status, effectiveStatus, accountId);
  }

  public final FacebookAdWrapper withId(@Nullable Long value) {
    Long newValue = value;
    if (Objects.equals(this.id, newValue)) {
      return this;
    }
    return new FacebookAdWrapper(creativeId, adsetId, campaignId, newValue, name, status, effectiveStatus, accountId);
  }

  public final FacebookAdWrapper withId(Optional<Long> optional) {
    Long newValue = optional.orElse(null);
    if (Objects.equals(this.id, newValue)) {
      return this;
    }
    return new FacebookAdWrapper(creativeId, adsetId, campaignId, newValue, name, status, effectiveStatus, accountId);
  }

  public final FacebookAdWrapper withName(@Nullable String value) {
    String newValue = value;
    if (Objects.equals(this.name, newValue)) {
      return this;
    }
    return new FacebookAdWrapper(creativeId, adsetId, campaignId, id, newValue, status, effectiveStatus, accountId);
  }

  public final FacebookAdWrapper withName(Optional<String> optional) {
    String newValue = optional.orElse(null);
    if (Objects.equals(this.name, newValue)) {
      return this;
    }
    return new FacebookAdWrapper(creativeId, adsetId, campaignId, id, newValue, status, effectiveStatus, accountId);
  }

  public final FacebookAdWrapper withStatus(@Nullable AdStatus value) {
    AdStatus newValue = value;
    if (Objects.equals(this.status, newValue)) {
      return this;
    }
    return new FacebookAdWrapper(creativeId, adsetId, campaignId, id, name, newValue, effectiveStatus, accountId);
  }

  public final FacebookAdWrapper withStatus(Optional<AdStatus> optional) {
    AdStatus newValue = optional.orElse(null);
    if (Objects.equals(this.status, newValue)) {
      return this;
    }
    return new FacebookAdWrapper(creativeId, adsetId, campaignId, id, name, newValue, effectiveStatus, accountId);
  }

  public final FacebookAdWrapper withEffectiveStatus(@Nullable AdStatus value) {
    AdStatus newValue = value;
    if (Objects.equals(this.effectiveStatus, newValue)) {
      return this;
    }
    return new FacebookAdWrapper(creativeId, adsetId, campaignId, id, name, status, newValue, accountId);
  }

  public final FacebookAdWrapper withEffectiveStatus(Optional<AdStatus> optional) {
    AdStatus newValue = optional.orElse(null);
    if (Objects.equals(this.effectiveStatus, newValue)) {
      return this;
    }
    return new FacebookAdWrapper(creativeId, adsetId, campaignId, id, name, status, newValue, accountId);
  }

  public final FacebookAdWrapper withAccountId(long value) {
    if (this.accountId == value) {
      return this;
    }
    return new FacebookAdWrapper(creativeId, adsetId, campaignId, id, name, status, effectiveStatus, value);
  }

  /**
   * The identity check is a shortcut. Otherwise only another instance of this final class can be
   * equal, so another AdInfo implementation holding the same values is never equal.
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }
    return another instanceof FacebookAdWrapper && equalTo((FacebookAdWrapper) another);
  }

  /**
   * Compares all eight fields. Nullable fields go through Objects.equals, so two absent values
   * count as equal.
   */
  private boolean equalTo(FacebookAdWrapper another) {
    return creativeId == another.creativeId
        && adsetId == another.adsetId
        && Objects.equals(campaignId, another.campaignId)
        && Objects.equals(id, another.id)
        && Objects.equals(name, another.name)
        && Objects.equals(status, another.status)
        && Objects.equals(effectiveStatus, another.effectiveStatus)
        && accountId == another.accountId;
  }

  @Override
  public int hashCode() {
    // Starts from 31 * 17, then for each field multiplies the running int by 17 and adds that
    // field's hash, in the same order as equalTo. A null optional field adds 0, and the arithmetic
    // wraps on overflow. Keep this in step with equalTo whenever fields change.
    return (((((((31 * 17 + Long.hashCode(creativeId)) * 17 + Long.hashCode(adsetId)) * 17
        + Objects.hashCode(campaignId)) * 17 + Objects.hashCode(id)) * 17 + Objects.hashCode(name)) * 17
        + Objects.hashCode(status)) * 17 + Objects.hashCode(effectiveStatus)) * 17 + Long.hashCode(accountId);
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("FacebookAdWrapper{");
    builder.append("creativeId=").append(creativeId);
    builder.append(", ");
    builder.append("adsetId=").append(adsetId);
    // Absent optional fields are left out entirely. For example, an instance with creativeId 1,
    // adsetId 2, accountId 3 and nothing else prints as FacebookAdWrapper{creativeId=1, adsetId=2,
    // accountId=3}.
    if (campaignId != null) {
      builder.append(", ");
      builder.append("campaignId=").append(campaignId);
    }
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

  // Jackson deserialization holder; its values are copied into a builder by fromPayload
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class FacebookAdWrapperPayload extends AdInfo {
    /**
     * Each required long has a companion flag because a primitive defaults to 0. Without the flag,
     * a missing JSON property could not be told apart from an explicit 0.
     */
    long creativeId;
    boolean creativeIdSet;
    long adsetId;
    boolean adsetIdSet;
    /**
     * Optional properties start empty, so a property absent from the JSON reaches fromPayload as
     * Optional.empty rather than null.
     */
    Optional<Long> campaignId = Optional.empty();
    Optional<Long> id = Optional.empty();
    Optional<String> name = Optional.empty();
    Optional<AdStatus> status = Optional.empty();
    Optional<AdStatus> effectiveStatus = Optional.empty();
    long accountId;
    boolean accountIdSet;

    /**
     * Setting the value also raises the flag that fromPayload checks before passing the id on to
     * the builder.
     */
    @JsonProperty
    @JsonSerialize(using = ToStringSerializer.class)
    public void setCreativeId(long creativeId) {
      this.creativeId = creativeId;
      this.creativeIdSet = true;
    }

    @JsonProperty
    @JsonSerialize(using = ToStringSerializer.class)
    public void setAdsetId(long adsetId) {
      this.adsetId = adsetId;
      this.adsetIdSet = true;
    }

    @JsonProperty
    @JsonSerialize(using = OptionalLongSerializer.class)
    public void setCampaignId(Optional<Long> campaignId) {
      this.campaignId = campaignId;
    }

    @JsonProperty
    @JsonSerialize(using = OptionalLongSerializer.class)
    public void setId(Optional<Long> id) {
      this.id = id;
    }

    @JsonProperty
    public void setName(Optional<String> name) {
      this.name = name;
    }

    @JsonProperty
    public void setStatus(Optional<AdStatus> status) {
      this.status = status;
    }

    @JsonProperty
    public void setEffectiveStatus(Optional<AdStatus> effectiveStatus) {
      this.effectiveStatus = effectiveStatus;
    }

    @JsonProperty
    @JsonSerialize(using = ToStringSerializer.class)
    public void setAccountId(long accountId) {
      this.accountId = accountId;
      this.accountIdSet = true;
    }

    /**
     * Every getter in the holder throws UnsupportedOperationException. The holder only receives
     * values through its setters and is never read as an ad record.
     */
    @Override
    public long getCreativeId() {
      throw new UnsupportedOperationException();
    }

    @Override
    public long getAdSetId() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<Long> getCampaignId() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<Long> getId3() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<String> getName() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<AdStatus> getConfiguredStatus() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<AdStatus> getEffectiveStatus() {
      throw new UnsupportedOperationException();
    }

    @Override
    public long getAccountId() {
      throw new UnsupportedOperationException();
    }
  }

  @Deprecated
  @JsonCreator
  static FacebookAdWrapper fromPayload(FacebookAdWrapperPayload payload) {
    // Only values the payload actually received are copied, and anything skipped keeps the
    // builder's default.
    FacebookAdWrapperBuilder builder = builder();
    if (payload.creativeIdSet) {
      builder.setCreativeId(payload.creativeId);
    }
    if (payload.adsetIdSet) {
      builder.setAdsetId(payload.adsetId);
    }
    // The null checks skip a field whose setter was handed null, which leaves the builder's field
    // null as well.
    if (payload.campaignId != null) {
      builder.setCampaignId(payload.campaignId);
    }
    if (payload.id != null) {
      builder.setId(payload.id);
    }
    if (payload.name != null) {
      builder.setName(payload.name);
    }
    if (payload.status != null) {
      builder.setStatus(payload.status);
    }
    if (payload.effectiveStatus != null) {
      builder.setEffectiveStatus(payload.effectiveStatus);
    }
    if (payload.accountIdSet) {
      builder.setAccountId(payload.accountId);
    }
    // Throws MissingAttributesException when creativeId, adsetId or accountId was missing from the
    // JSON. Incomplete input therefore fails here instead of producing a record with zero ids.
    return builder.build();
  }

  /**
   * Returns the argument itself, with no copy, when it already has this type.
   */
  public static FacebookAdWrapper copyOf(AdInfo instance) {
    if (instance instanceof FacebookAdWrapper) {
      return (FacebookAdWrapper) instance;
    }
    // The AdInfo branch of the merge sets creativeId and adsetId, but only the EntityInfo branch
    // sets accountId. An argument that is not also an EntityInfo leaves accountId unset, and build
    // then throws.
    return FacebookAdWrapper.builder()
        .mergeFrom(instance)
        .build();
  }

  public static FacebookAdWrapperBuilder builder() {
    return new FacebookAdWrapperBuilder();
  }

  /**
   * Mutable and unsynchronised, so a builder shared between threads needs outside locking. A built
   * instance holds only copied field values and no reference back to the builder.
   */
  @NotThreadSafe
  public static final class FacebookAdWrapperBuilder {
    /**
     * One bit per required attribute; a bit that is still set in initBits means that attribute is
     * missing.
     */
    private static final long CREATIVE_ID_INIT_BIT = 0x1L;
    private static final long ADSET_ID_INIT_BIT = 0x2L;
    private static final long ACCOUNT_ID_INIT_BIT = 0x4L;
    /**
     * 0x7 has all three bits set, so a fresh builder lacks every required attribute.
     */
    private long initBits = 0x7L;

    @Nullable
    private Long campaignId;
    @Nullable
    private Long id;
    @Nullable
    private String name;
    @Nullable
    private AdStatus status;
    @Nullable
    private AdStatus effectiveStatus;

    private long creativeId;
    private long adsetId;
    private long accountId;

    private FacebookAdWrapperBuilder() {
    }

    /**
     * Merging copies every required value and each optional value that is present. Optional values
     * the argument lacks keep whatever the builder already held, so several merges can be layered.
     */
    public final FacebookAdWrapperBuilder mergeFrom(AdInfo instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    public final FacebookAdWrapperBuilder mergeFrom(Identifiable3 instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    public final FacebookAdWrapperBuilder mergeFrom(EntityInfo instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Each instanceof branch runs independently, so an object matching several types is read
     * through each of them in turn.
     */
    private void from(Object object) {
      // Local flag that makes the getId3 read happen at most once per call, even when the object
      // matches both the Identifiable3 and the EntityInfo branch.
      long bits = 0;
      if (object instanceof AdInfo) {
        AdInfo instance = (AdInfo) object;
        Optional<Long> campaignIdOptional = instance.getCampaignId();
        if (campaignIdOptional.isPresent()) {
          setCampaignId(campaignIdOptional);
        }
        // Required values are copied unconditionally and clear their init bits, overwriting any
        // earlier settings.
        setCreativeId(instance.getCreativeId());
        setAdsetId(instance.getAdSetId());
      }
      if (object instanceof Identifiable3) {
        Identifiable3 instance = (Identifiable3) object;
        if ((bits & 0x1L) == 0) {
          Optional<Long> id3Optional = instance.getId3();
          if (id3Optional.isPresent()) {
            setId(id3Optional);
          }
          bits |= 0x1L;
        }
      }
      if (object instanceof EntityInfo) {
        EntityInfo instance = (EntityInfo) object;
        Optional<String> nameOptional = instance.getName();
        if (nameOptional.isPresent()) {
          setName(nameOptional);
        }
        setAccountId(instance.getAccountId());
        // Skipped when the Identifiable3 branch above already took the id. The flag starts at 0 on
        // each call, so it never carries over between merges.
        if ((bits & 0x1L) == 0) {
          Optional<Long> id3Optional = instance.getId3();
          if (id3Optional.isPresent()) {
            setId(id3Optional);
          }
          bits |= 0x1L;
        }
        Optional<AdStatus> configuredStatusOptional = instance.getConfiguredStatus();
        if (configuredStatusOptional.isPresent()) {
          setStatus(configuredStatusOptional);
        }
        Optional<AdStatus> effectiveStatusOptional = instance.getEffectiveStatus();
        if (effectiveStatusOptional.isPresent()) {
          setEffectiveStatus(effectiveStatusOptional);
        }
      }
    }

    /**
     * Clearing the bit marks creativeId as set; calling this again only replaces the value.
     */
    public final FacebookAdWrapperBuilder setCreativeId(long creativeId) {
      this.creativeId = creativeId;
      initBits &= ~CREATIVE_ID_INIT_BIT;
      return this;
    }

    public final FacebookAdWrapperBuilder setAdsetId(long adsetId) {
      this.adsetId = adsetId;
      initBits &= ~ADSET_ID_INIT_BIT;
      return this;
    }

    public final FacebookAdWrapperBuilder setCampaignId(@Nullable Long campaignId) {
      this.campaignId = campaignId;
      return this;
    }

    /**
     * Unlike the merge, this setter clears the field when the Optional is empty.
     */
    public final FacebookAdWrapperBuilder setCampaignId(Optional<Long> campaignId) {
      this.campaignId = campaignId.orElse(null);
      return this;
    }

    public final FacebookAdWrapperBuilder setId(@Nullable Long id) {
      this.id = id;
      return this;
    }

    public final FacebookAdWrapperBuilder setId(Optional<Long> id) {
      this.id = id.orElse(null);
      return this;
    }

    public final FacebookAdWrapperBuilder setName(@Nullable String name) {
      this.name = name;
      return this;
    }

    public final FacebookAdWrapperBuilder setName(Optional<String> name) {
      this.name = name.orElse(null);
      return this;
    }

    public final FacebookAdWrapperBuilder setStatus(@Nullable AdStatus status) {
      this.status = status;
      return this;
    }

    public final FacebookAdWrapperBuilder setStatus(Optional<AdStatus> status) {
      this.status = status.orElse(null);
      return this;
    }

    public final FacebookAdWrapperBuilder setEffectiveStatus(@Nullable AdStatus effectiveStatus) {
      this.effectiveStatus = effectiveStatus;
      return this;
    }

    public final FacebookAdWrapperBuilder setEffectiveStatus(Optional<AdStatus> effectiveStatus) {
      this.effectiveStatus = effectiveStatus.orElse(null);
      return this;
    }

    public final FacebookAdWrapperBuilder setAccountId(long accountId) {
      this.accountId = accountId;
      initBits &= ~ACCOUNT_ID_INIT_BIT;
      return this;
    }

    /**
     * Example: after only setCreativeId and setAccountId, initBits is 0x7 & ~0x1 & ~0x4 = 0x2, so
     * build throws with a message naming [adsetId]. The builder is not reset afterwards and can be
     * changed and built again.
     */
    public FacebookAdWrapper build() throws MissingAttributesException {
      checkRequiredAttributes();
      return new FacebookAdWrapper(
          creativeId,
          adsetId,
          campaignId,
          id,
          name,
          status,
          effectiveStatus,
          accountId);
    }

    private boolean isCreativeIdSet() {
      return (initBits & CREATIVE_ID_INIT_BIT) == 0;
    }

    private boolean isAdsetIdSet() {
      return (initBits & ADSET_ID_INIT_BIT) == 0;
    }

    private boolean isAccountIdSet() {
      return (initBits & ACCOUNT_ID_INIT_BIT) == 0;
    }

    /**
     * Any nonzero bit means at least one required attribute is missing.
     */
    private void checkRequiredAttributes() throws MissingAttributesException {
      if (initBits != 0) {
        throw new MissingAttributesException(formatRequiredAttributesMessage());
      }
    }

    /**
     * Lists the missing names in a fixed order (creativeId, adsetId, accountId) using the same bit
     * tests as the is...Set helpers.
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isCreativeIdSet()) attributes.add("creativeId");
      if (!isAdsetIdSet()) attributes.add("adsetId");
      if (!isAccountIdSet()) attributes.add("accountId");
      return "Cannot build FacebookAdWrapper, some of required attributes are not set " + attributes;
    }
  }
}
