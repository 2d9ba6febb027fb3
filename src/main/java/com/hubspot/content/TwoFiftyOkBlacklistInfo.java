/*
 * Immutable ClickEvent that holds a blacklist record and reports it through the ClickEvent
 * getters: getTimestamp gives blacklistTime, getDelay the optional resolveTime, getUserAgent
 * blacklistKey, getUrl blacklistServer and getCampaignId blacklistList. Instances come from the
 * Builder, which tracks six required attributes in a bit mask and throws on build if any is
 * missing, or from the with methods. Jackson reads JSON into the mutable JsonDraft, whose aliases
 * also accept getter key names such as timestamp and url, and fromJson moves the values the draft
 * received into a Builder.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAlias;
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

@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class TwoFiftyOkBlacklistInfo extends ClickEvent {
  private final long blacklistTime;
  /**
   * Nullable and outside the Builder's required bits, so it may stay unset; getDelay wraps it in
   * an Optional.
   */
  private final @Nullable Long resolveTime;
  private final String ipAddress;
  private final String blacklistKey;
  private final String blacklistServer;
  private final String blacklistList;
  private final String profileId;
  /**
   * Not set from any constructor argument but taken from ClickEvent in the constructor;
   * getDelayMillis, equals, hashCode and toString all use this stored value.
   */
  private final Optional<Long> effectiveBlacklistTime;

  private TwoFiftyOkBlacklistInfo(
      long blacklistTime,
      @Nullable Long resolveTime,
      String ipAddress,
      String blacklistKey,
      String blacklistServer,
      String blacklistList,
      String profileId) {
    this.blacklistTime = blacklistTime;
    this.resolveTime = resolveTime;
    this.ipAddress = ipAddress;
    this.blacklistKey = blacklistKey;
    this.blacklistServer = blacklistServer;
    this.blacklistList = blacklistList;
    this.profileId = profileId;
    // super.getDelayMillis runs ClickEvent's own method, not this class's override, and a null
    // result fails construction with NullPointerException.
    this.effectiveBlacklistTime = Objects.requireNonNull(super.getDelayMillis(), "effectiveBlacklistTime");
  }

  @JsonProperty
  @Override
  public long getTimestamp() {
    return blacklistTime;
  }

  @JsonProperty
  @Override
  public Optional<Long> getDelay() {
    return Optional.ofNullable(resolveTime);
  }

  @JsonProperty
  @Override
  public String getIpAddress() {
    return ipAddress;
  }

  /**
   * Written under the key userAgent although it holds blacklistKey; the userAgent alias in
   * JsonDraft maps it back.
   */
  @JsonProperty
  @Override
  public String getUserAgent() {
    return blacklistKey;
  }

  /**
   * Written as url; JsonDraft maps url back to blacklistServer.
   */
  @JsonProperty
  @Override
  public String getUrl() {
    return blacklistServer;
  }

  /**
   * Written as campaignId; JsonDraft maps campaignId back to blacklistList.
   */
  @JsonProperty
  @Override
  public String getCampaignId() {
    return blacklistList;
  }

  @JsonProperty
  @Override
  public String getProfileId() {
    return profileId;
  }

  @JsonProperty
  @Override
  public Optional<Long> getDelayMillis() {
    return effectiveBlacklistTime;
  }

  /**
   * The same time returns this; every with method rebuilds through the constructor, so
   * effectiveBlacklistTime is fetched again.
   */
  public final TwoFiftyOkBlacklistInfo withBlacklistTime(long value) {
    if (this.blacklistTime == value) return this;
    return new TwoFiftyOkBlacklistInfo(value, this.resolveTime, this.ipAddress, this.blacklistKey, this.blacklistServer, this.blacklistList, this.profileId);
  }

  /**
   * Objects.equals counts two nulls as equal, so clearing a resolveTime that is already absent
   * returns this.
   */
  public final TwoFiftyOkBlacklistInfo withResolveTime(@Nullable Long value) {
    if (Objects.equals(this.resolveTime, value)) return this;
    return new TwoFiftyOkBlacklistInfo(this.blacklistTime, value, this.ipAddress, this.blacklistKey, this.blacklistServer, this.blacklistList, this.profileId);
  }

  /**
   * An empty Optional clears resolveTime, the same as passing null to the other overload.
   */
  public final TwoFiftyOkBlacklistInfo withResolveTime(Optional<Long> optional) {
    @Nullable Long value = optional.orElse(null);
    if (Objects.equals(this.resolveTime, value)) return this;
    return new TwoFiftyOkBlacklistInfo(this.blacklistTime, value, this.ipAddress, this.blacklistKey, this.blacklistServer, this.blacklistList, this.profileId);
  }

  /**
   * A null value fails the equals test, then requireNonNull throws NullPointerException naming
   * ipAddress; the other String with methods work the same way.
   */
  public final TwoFiftyOkBlacklistInfo withIpAddress(String value) {
    if (this.ipAddress.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "ipAddress");
    return new TwoFiftyOkBlacklistInfo(this.blacklistTime, this.resolveTime, newValue, this.blacklistKey, this.blacklistServer, this.blacklistList, this.profileId);
  }

  public final TwoFiftyOkBlacklistInfo withBlacklistKey(String value) {
    if (this.blacklistKey.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "blacklistKey");
    return new TwoFiftyOkBlacklistInfo(this.blacklistTime, this.resolveTime, this.ipAddress, newValue, this.blacklistServer, this.blacklistList, this.profileId);
  }

  public final TwoFiftyOkBlacklistInfo withBlacklistServer(String value) {
    if (this.blacklistServer.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "blacklistServer");
    return new TwoFiftyOkBlacklistInfo(this.blacklistTime, this.resolveTime, this.ipAddress, this.blacklistKey, newValue, this.blacklistList, this.profileId);
  }

  public final TwoFiftyOkBlacklistInfo withBlacklistList(String value) {
    if (this.blacklistList.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "blacklistList");
    return new TwoFiftyOkBlacklistInfo(this.blacklistTime, this.resolveTime, this.ipAddress, this.blacklistKey, this.blacklistServer, newValue, this.profileId);
  }

  public final TwoFiftyOkBlacklistInfo withProfileId(String value) {
    if (this.profileId.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "profileId");
    return new TwoFiftyOkBlacklistInfo(this.blacklistTime, this.resolveTime, this.ipAddress, this.blacklistKey, this.blacklistServer, this.blacklistList, newValue);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof TwoFiftyOkBlacklistInfo
        && equalTo((TwoFiftyOkBlacklistInfo) another);
  }

  /**
   * Compares every field, including effectiveBlacklistTime; calls equals on the string fields
   * directly, relying on the Builder setters and with methods keeping them non-null.
   */
  private boolean equalTo(TwoFiftyOkBlacklistInfo another) {
    return blacklistTime == another.blacklistTime
        && Objects.equals(resolveTime, another.resolveTime)
        && ipAddress.equals(another.ipAddress)
        && blacklistKey.equals(another.blacklistKey)
        && blacklistServer.equals(another.blacklistServer)
        && blacklistList.equals(another.blacklistList)
        && profileId.equals(another.profileId)
        && effectiveBlacklistTime.equals(another.effectiveBlacklistTime);
  }

  @Override
  public int hashCode() {
    // Starts at 31 and folds in each field as h * 17 + hash, wrapping on int overflow; for
    // example, with blacklistTime 5 the first step gives 31 * 17 + 5 = 532.
    int h = 31;
    h = h * 17 + Long.hashCode(blacklistTime);
    h = h * 17 + Objects.hashCode(resolveTime);
    h = h * 17 + ipAddress.hashCode();
    h = h * 17 + blacklistKey.hashCode();
    h = h * 17 + blacklistServer.hashCode();
    h = h * 17 + blacklistList.hashCode();
    h = h * 17 + profileId.hashCode();
    h = h * 17 + effectiveBlacklistTime.hashCode();
    return h;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("TwoFiftyOkBlacklistInfo{");
    builder.append("blacklistTime=").append(blacklistTime);
    // resolveTime is left out entirely when null, so the text never shows resolveTime=null.
    if (resolveTime != null) {
      builder.append(", ")
          .append("resolveTime=").append(resolveTime);
    }
    builder.append(", ")
        .append("ipAddress=").append(ipAddress);
    builder.append(", ")
        .append("blacklistKey=").append(blacklistKey);
    builder.append(", ")
        .append("blacklistServer=").append(blacklistServer);
    builder.append(", ")
        .append("blacklistList=").append(blacklistList);
    builder.append(", ")
        .append("profileId=").append(profileId);
    builder.append(", ")
        .append("effectiveBlacklistTime=").append(effectiveBlacklistTime);
    return builder.append("}").toString();
  }

  /**
   * Mutable holder that Jackson fills only through setters, because field auto-detection is off.
   * Its ClickEvent getters all throw UnsupportedOperationException, so its data is read only
   * through the fields, as fromJson does.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  static final class JsonDraft extends ClickEvent {
    long blacklistTime;
    /**
     * A long defaults to 0, so the value alone cannot show whether the JSON supplied
     * blacklistTime; fromJson sets the time only when this flag is true.
     */
    boolean blacklistTimeSet;
    /**
     * Starts empty rather than null, so a missing key leaves the builder's resolveTime null.
     */
    Optional<Long> resolveTime = Optional.empty();
    @Nullable String ipAddress;
    @Nullable String blacklistKey;
    @Nullable String blacklistServer;
    @Nullable String blacklistList;
    @Nullable String profileId;

    /**
     * Accepts either blacklistTime or timestamp, and either one sets the flag.
     */
    @JsonProperty
    @JsonAlias("timestamp")
    public void setBlacklistTime(long blacklistTime) {
      this.blacklistTime = blacklistTime;
      this.blacklistTimeSet = true;
    }

    @JsonProperty
    @JsonAlias("delay")
    public void setResolveTime(Optional<Long> resolveTime) {
      this.resolveTime = resolveTime;
    }

    @JsonProperty
    public void setIpAddress(String ipAddress) {
      this.ipAddress = ipAddress;
    }

    @JsonProperty
    @JsonAlias("userAgent")
    public void setBlacklistKey(String blacklistKey) {
      this.blacklistKey = blacklistKey;
    }

    @JsonProperty
    @JsonAlias("url")
    public void setBlacklistServer(String blacklistServer) {
      this.blacklistServer = blacklistServer;
    }

    @JsonProperty
    @JsonAlias("campaignId")
    public void setBlacklistList(String blacklistList) {
      this.blacklistList = blacklistList;
    }

    @JsonProperty
    public void setProfileId(String profileId) {
      this.profileId = profileId;
    }

    @Override
    public long getTimestamp() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Long> getDelay() { throw new UnsupportedOperationException(); }
    @Override
    public String getIpAddress() { throw new UnsupportedOperationException(); }
    @Override
    public String getUserAgent() { throw new UnsupportedOperationException(); }
    @Override
    public String getUrl() { throw new UnsupportedOperationException(); }
    @Override
    public String getCampaignId() { throw new UnsupportedOperationException(); }
    @Override
    public String getProfileId() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Long> getDelayMillis() { throw new UnsupportedOperationException(); }
  }

  /**
   * Copies only the values the draft received: null strings and an unset time leave their Builder
   * bits set, so build throws ImmutablesBuildException naming them; for example, JSON without
   * profileId fails with [profileId].
   */
  @Deprecated
  @JsonCreator
  static TwoFiftyOkBlacklistInfo fromJson(JsonDraft json) {
    Builder builder = TwoFiftyOkBlacklistInfo.builder();
    if (json.blacklistTimeSet) {
      builder.setBlacklistTime(json.blacklistTime);
    }
    if (json.resolveTime!= null) {
      builder.setResolveTime(json.resolveTime);
    }
    if (json.ipAddress != null) {
      builder.setIpAddress2(json.ipAddress);
    }
    if (json.blacklistKey != null) {
      builder.setBlacklistKey(json.blacklistKey);
    }
    if (json.blacklistServer != null) {
      builder.setBlacklistServer(json.blacklistServer);
    }
    if (json.blacklistList != null) {
      builder.setBlacklistList(json.blacklistList);
    }
    if (json.profileId != null) {
      builder.setProfileId2(json.profileId);
    }
    return builder.build();
  }

  /**
   * Returns the same object when it is already this type; any other ClickEvent is copied through
   * its getters, so a null getter result throws NullPointerException and a JsonDraft throws
   * UnsupportedOperationException.
   */
  public static TwoFiftyOkBlacklistInfo from(ClickEvent instance) {
    if (instance instanceof TwoFiftyOkBlacklistInfo) {
      return (TwoFiftyOkBlacklistInfo) instance;
    }
    return TwoFiftyOkBlacklistInfo.builder()
        .copyFrom(instance)
        .build();
  }

  public static TwoFiftyOkBlacklistInfo.Builder builder() {
    return new TwoFiftyOkBlacklistInfo.Builder();
  }


  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_BLACKLIST_TIME = 0x1L;
    private static final long INIT_BIT_IP_ADDRESS = 0x2L;
    private static final long INIT_BIT_BLACKLIST_KEY = 0x4L;
    private static final long INIT_BIT_BLACKLIST_SERVER = 0x8L;
    private static final long INIT_BIT_BLACKLIST_LIST = 0x10L;
    private static final long INIT_BIT_PROFILE_ID = 0x20L;
    /**
     * Holds one bit per required attribute, and 0x3f covers the six bits 0x1 to 0x20; each
     * required setter clears its bit, and build needs the mask to be 0.
     */
    private long unsetBits = 0x3fL;

    private long blacklistTime;
    private @Nullable Long resolveTime;
    private @Nullable String ipAddress;
    private @Nullable String blacklistKey;
    private @Nullable String blacklistServer;
    private @Nullable String blacklistList;
    private @Nullable String profileId;

    private Builder() {
    }

    public final Builder copyFrom(ClickEvent instance) {
      Objects.requireNonNull(instance, "instance");
      setBlacklistTime(instance.getTimestamp());
      // resolveTime is copied only when present, so a value set earlier on this builder survives
      // copying an event that has no delay.
      Optional<Long> resolveTimeOptional = instance.getDelay();
      if (resolveTimeOptional.isPresent()) {
        setResolveTime(resolveTimeOptional);
      }
      setIpAddress2(instance.getIpAddress());
      setBlacklistKey(instance.getUserAgent());
      setBlacklistServer(instance.getUrl());
      setBlacklistList(instance.getCampaignId());
      setProfileId2(instance.getProfileId());
      return this;
    }

    public final Builder setBlacklistTime(long blacklistTime) {
      this.blacklistTime = blacklistTime;
      // Clears bit 0x1; for example, calling only this and setIpAddress2 leaves 0x3f & ~0x1 & ~0x2
      // = 0x3c, so build reports blacklistKey, blacklistServer, blacklistList and profileId as
      // missing.
      unsetBits &= ~INIT_BIT_BLACKLIST_TIME;
      return this;
    }

    /**
     * resolveTime has no init bit, so it is optional and can be reset to null.
     */
    public final Builder setResolveTime(@Nullable Long resolveTime) {
      this.resolveTime = resolveTime;
      return this;
    }

    public final Builder setResolveTime(Optional<Long> optional) {
      this.resolveTime = optional.orElse(null);
      return this;
    }

    public final Builder setIpAddress2(String ipAddress) {
      this.ipAddress = Objects.requireNonNull(ipAddress, "ipAddress");
      unsetBits &= ~INIT_BIT_IP_ADDRESS;
      return this;
    }

    public final Builder setBlacklistKey(String blacklistKey) {
      this.blacklistKey = Objects.requireNonNull(blacklistKey, "blacklistKey");
      unsetBits &= ~INIT_BIT_BLACKLIST_KEY;
      return this;
    }

    public final Builder setBlacklistServer(String blacklistServer) {
      this.blacklistServer = Objects.requireNonNull(blacklistServer, "blacklistServer");
      unsetBits &= ~INIT_BIT_BLACKLIST_SERVER;
      return this;
    }

    public final Builder setBlacklistList(String blacklistList) {
      this.blacklistList = Objects.requireNonNull(blacklistList, "blacklistList");
      unsetBits &= ~INIT_BIT_BLACKLIST_LIST;
      return this;
    }

    public final Builder setProfileId2(String profileId) {
      this.profileId = Objects.requireNonNull(profileId, "profileId");
      unsetBits &= ~INIT_BIT_PROFILE_ID;
      return this;
    }

    /**
     * Leaves the builder's state as it is, so the same builder can build again or be changed and
     * rebuilt.
     */
    public TwoFiftyOkBlacklistInfo build() throws ImmutablesBuildException{
      checkRequiredAttributes();
      return new TwoFiftyOkBlacklistInfo(blacklistTime, resolveTime, ipAddress, blacklistKey, blacklistServer, blacklistList, profileId);
    }

    private boolean blacklistTimeIsSet() {
      return (unsetBits & INIT_BIT_BLACKLIST_TIME) == 0;
    }

    private boolean ipAddressIsSet() {
      return (unsetBits & INIT_BIT_IP_ADDRESS) == 0;
    }

    private boolean blacklistKeyIsSet() {
      return (unsetBits & INIT_BIT_BLACKLIST_KEY) == 0;
    }

    private boolean blacklistServerIsSet() {
      return (unsetBits & INIT_BIT_BLACKLIST_SERVER) == 0;
    }

    private boolean blacklistListIsSet() {
      return (unsetBits & INIT_BIT_BLACKLIST_LIST) == 0;
    }

    private boolean profileIdIsSet() {
      return (unsetBits & INIT_BIT_PROFILE_ID) == 0;
    }

    private void checkRequiredAttributes() throws ImmutablesBuildException {
      if (unsetBits != 0) {
        throw new ImmutablesBuildException(missingAttributesMessage());
      }
    }

    /**
     * Lists the missing names in a fixed order: blacklistTime, ipAddress, blacklistKey,
     * blacklistServer, blacklistList, profileId.
     */
    private String missingAttributesMessage() {
      List<String> unsetAttributes = new ArrayList<>();
      if (!blacklistTimeIsSet()) unsetAttributes.add("blacklistTime");
      if (!ipAddressIsSet()) unsetAttributes.add("ipAddress");
      if (!blacklistKeyIsSet()) unsetAttributes.add("blacklistKey");
      if (!blacklistServerIsSet()) unsetAttributes.add("blacklistServer");
      if (!blacklistListIsSet()) unsetAttributes.add("blacklistList");
      if (!profileIdIsSet()) unsetAttributes.add("profileId");
      return "Cannot build TwoFiftyOkBlacklistInfo, some of required attributes are not set " + unsetAttributes;
    }
  }
}
