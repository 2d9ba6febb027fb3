package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.math.BigDecimal;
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
public final class LinkedInCampaignView extends CampaignView {
  private final long campaignId;
  private final @Nullable Long adsAccountId;
  private final @Nullable String campaignName;
  private final @Nullable BigDecimal maxBid;
  private final @Nullable String bidTypeCode;
  private final @Nullable BigDecimal dailyBudget;
  private final @Nullable BigDecimal totalBudget;
  private final @Nullable MapSearchFilters resolvedTargetingSpec;
  private final @Nullable ListSearchFilters targetingSpec;
  private final @Nullable Long startTimestamp;
  private final @Nullable Long endTimestamp;
  private final @Nullable String campaignStatus;
  private final @Nullable String hsCampaignUtm;
  private final boolean tracked;
  private final boolean audienceExpansion;
  /**
   * Stage values that match the states kept in LazyAttributes: -1 while a default is being
   * computed, 0 before it is computed, 1 once a value is held.
   */
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;

  /**
   * All-values constructor used by the with* methods. The booleans are taken as given, and no base
   * default is ever computed on this path.
   */
  private LinkedInCampaignView(
      long campaignId,
      @Nullable Long adsAccountId,
      @Nullable String campaignName,
      @Nullable BigDecimal maxBid,
      @Nullable String bidTypeCode,
      @Nullable BigDecimal dailyBudget,
      @Nullable BigDecimal totalBudget,
      @Nullable MapSearchFilters resolvedTargetingSpec,
      @Nullable ListSearchFilters targetingSpec,
      @Nullable Long startTimestamp,
      @Nullable Long endTimestamp,
      @Nullable String campaignStatus,
      @Nullable String hsCampaignUtm,
      boolean tracked,
      boolean audienceExpansion) {
    this.campaignId = campaignId;
    this.adsAccountId = adsAccountId;
    this.campaignName = campaignName;
    this.maxBid = maxBid;
    this.bidTypeCode = bidTypeCode;
    this.dailyBudget = dailyBudget;
    this.totalBudget = totalBudget;
    this.resolvedTargetingSpec = resolvedTargetingSpec;
    this.targetingSpec = targetingSpec;
    this.startTimestamp = startTimestamp;
    this.endTimestamp = endTimestamp;
    this.campaignStatus = campaignStatus;
    this.hsCampaignUtm = hsCampaignUtm;
    this.tracked = tracked;
    this.audienceExpansion = audienceExpansion;
    // The field initializer has already created a holder. Clearing it makes both boolean accessors
    // read the fields just assigned.
    this.lazyAttributes = null;
  }

  /**
   * Builds from a builder in a fixed order. The plain attributes are assigned first, then any
   * booleans the builder was given are pushed into lazyAttributes, and only then are both booleans
   * read back. An unset boolean therefore falls back to the base type's default, and that default
   * can already see the attributes assigned above.
   */
  private LinkedInCampaignView(LinkedInCampaignView.Builder builder) {
    this.campaignId = builder.campaignId;
    this.adsAccountId = builder.adsAccountId;
    this.campaignName = builder.campaignName;
    this.maxBid = builder.maxBid;
    this.bidTypeCode = builder.bidTypeCode;
    this.dailyBudget = builder.dailyBudget;
    this.totalBudget = builder.totalBudget;
    this.resolvedTargetingSpec = builder.resolvedTargetingSpec;
    this.targetingSpec = builder.targetingSpec;
    this.startTimestamp = builder.startTimestamp;
    this.endTimestamp = builder.endTimestamp;
    this.campaignStatus = builder.campaignStatus;
    this.hsCampaignUtm = builder.hsCampaignUtm;
    // lazyAttributes is not null here: its field initializer runs before this constructor body,
    // even though the field is declared further down.
    if (builder.isTrackedSet()) {
      // Marks tracked as resolved (state 1), so isTracked() below returns the builder's value and
      // never calls the base default.
      lazyAttributes.setTracked(builder.tracked);
    }
    if (builder.isAudienceExpansionSet()) {
      lazyAttributes.setAudienceExpansion(builder.audienceExpansion);
    }
    // Reading tracked may run the base default, which may in turn read audienceExpansion through
    // this object. lazyAttributes must stay non-null until both reads finish, so that a mutual
    // dependency ends in a BuildException and not in endless recursion.
    this.tracked = lazyAttributes.isTracked();
    this.audienceExpansion = lazyAttributes.isAudienceExpansion();
    // From here on the accessors read the final fields. Clearing this reference is what moves them
    // off the lazy path.
    this.lazyAttributes = null;
  }

  /**
   * Lazy attribute holders
   */
  final class LazyAttributes {
    private boolean tracked;
    private int trackedState;
    private boolean audienceExpansion;
    private int audienceExpansionState;

    boolean isTracked() {
      // A state of -1 on entry means the base default for tracked has led back to tracked, either
      // directly or through audienceExpansion. The loop is reported instead of recursing.
      if (trackedState == -1) {
        throw new BuildException(cycleErrorMessage());
      }
      if (trackedState == 0) {
        // The state is set to -1 before the base default runs, so a re-entrant call can detect the
        // loop. If the default throws, the state stays -1 and later calls report a cycle.
        trackedState = -1;
        // Calls the base type's implementation, not this class's override, to get the default
        // value.
        tracked = LinkedInCampaignView.super.isTracked();
        trackedState = 1;
      }
      return tracked;
    }

    /**
     * A value given explicitly wins. Setting the state to 1 means the base default is never
     * consulted for this attribute.
     */
    void setTracked(boolean tracked) {
      this.tracked = tracked;
      trackedState = 1;
    }

    boolean isAudienceExpansion() {
      // Same cycle check as for tracked, applied to audienceExpansion.
      if (audienceExpansionState == -1) {
        throw new BuildException(cycleErrorMessage());
      }
      if (audienceExpansionState == 0) {
        // Marked as in progress before the base default runs, so re-entry can be detected.
        audienceExpansionState = -1;
        audienceExpansion = LinkedInCampaignView.super.isAudienceExpansion();
        audienceExpansionState = 1;
      }
      return audienceExpansion;
    }

    void setAudienceExpansion(boolean audienceExpansion) {
      this.audienceExpansion = audienceExpansion;
      audienceExpansionState = 1;
    }

    /**
     * Lists every attribute whose state is still -1 when the cycle is found. Example: if tracked's
     * default reads audienceExpansion and that default reads tracked, the message ends with
     * "[tracked, audienceExpansion]".
     */
    private String cycleErrorMessage() {
      ArrayList<String> attributes = new ArrayList<>();
      if (trackedState == -1) attributes.add("tracked");
      if (audienceExpansionState == -1) attributes.add("audienceExpansion");
      return "Cannot build LinkedInCampaignView, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * The holder exists only between field initialization and the end of a constructor; both
   * constructors set it back to null. Volatile makes that null visible to other threads, and
   * transient leaves the holder out of Java serialization.
   */
  private transient volatile LinkedInCampaignView.LazyAttributes lazyAttributes = new LinkedInCampaignView.LazyAttributes();

  /**
   * LinkedIn campaign id.
   */
  @Override
  @JsonProperty
  public long getCampaignId() {
    return campaignId;
  }

  /**
   * LinkedIn ads account id.
   */
  @Override
  @JsonProperty
  public Optional<Long> getAdsAccountId() {
    return Optional.ofNullable(adsAccountId);
  }

  /**
   * LinkedIn campaign name.
   */
  @Override
  @JsonProperty
  public Optional<String> getCampaignName() {
    return Optional.ofNullable(campaignName);
  }

  /**
   * Maximum bid for campaign.
   */
  @Override
  @JsonProperty
  public Optional<BigDecimal> getMaxBid() {
    return Optional.ofNullable(maxBid);
  }

  /**
   * Bid type code.
   */
  @Override
  @JsonProperty
  public Optional<String> getBidTypeCode() {
    return Optional.ofNullable(bidTypeCode);
  }

  /**
   * Maximum daily budget for campaign.
   */
  @Override
  @JsonProperty
  public Optional<BigDecimal> getDailyBudget() {
    return Optional.ofNullable(dailyBudget);
  }

  /**
   * Maximum total budget for campaign.
   */
  @Override
  @JsonProperty
  public Optional<BigDecimal> getTotalBudget() {
    return Optional.ofNullable(totalBudget);
  }

  /**
   * The resolved targeting spec for the campaign.
   */
  @Override
  @JsonProperty
  public Optional<MapSearchFilters> getResolvedTargetingSpec() {
    return Optional.ofNullable(resolvedTargetingSpec);
  }

  /**
   * The targeting spec for the campaign.
   */
  @Override
  @JsonProperty
  public Optional<ListSearchFilters> getTargetingSpec() {
    return Optional.ofNullable(targetingSpec);
  }

  /**
   * The start time for the campaign.
   */
  @Override
  @JsonProperty
  public Optional<Long> getStartTimestamp() {
    return Optional.ofNullable(startTimestamp);
  }

  /**
   * The end time for the campaign.
   */
  @Override
  @JsonProperty
  public Optional<Long> getEndTimestamp() {
    return Optional.ofNullable(endTimestamp);
  }

  /**
   * The current status of the campaign.
   */
  @Override
  @JsonProperty
  public Optional<String> getCampaignStatus() {
    return Optional.ofNullable(campaignStatus);
  }

  /**
   * Campaign UTM string.
   */
  @Override
  @JsonProperty
  public Optional<String> getHsCampaignUtm() {
    return Optional.ofNullable(hsCampaignUtm);
  }

  @Override
  @JsonProperty
  public boolean isTracked() {
    // The volatile field is read once into a local, so the null check and the call use the same
    // reference.
    LinkedInCampaignView.LazyAttributes lazyAttributes = this.lazyAttributes;
    // Takes the lazy path only while a constructor is running, which includes a base default that
    // reads this attribute. Once built, the stored field is returned.
    return lazyAttributes != null ? lazyAttributes.isTracked() : this.tracked;
  }

  @Override
  @JsonProperty
  public boolean isAudienceExpansion() {
    LinkedInCampaignView.LazyAttributes lazyAttributes = this.lazyAttributes;
    // Same one-read pattern as isTracked. During construction this may compute the base default;
    // afterwards it returns the stored field.
    return lazyAttributes != null ? lazyAttributes.isAudienceExpansion() : this.audienceExpansion;
  }

  /**
   * Copy the current immutable object with a value for {@link #getCampaignId() campaignId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for campaignId
   * @return A modified copy of the {@code this} object
   */
  public final LinkedInCampaignView withCampaignId(long value) {
    // Primitive comparison: the same id returns this, and any other id makes a full copy that
    // keeps every other value, including the resolved booleans.
    if (this.campaignId == value) return this;
    return new LinkedInCampaignView(value, this.adsAccountId, this.campaignName, this.maxBid, this.bidTypeCode, this.dailyBudget, this.totalBudget, this.resolvedTargetingSpec, this.targetingSpec, this.startTimestamp, this.endTimestamp, this.campaignStatus, this.hsCampaignUtm, this.tracked, this.audienceExpansion);
  }

  /**
   * Copy the current immutable object with a value for {@link #getAdsAccountId() adsAccountId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for adsAccountId (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final LinkedInCampaignView withAdsAccountId(@Nullable Long value) {
    // Objects.equals treats two nulls as equal, so clearing an already-absent value returns this.
    if (Objects.equals(this.adsAccountId, value)) return this;
    return new LinkedInCampaignView(this.campaignId, value, this.campaignName, this.maxBid, this.bidTypeCode, this.dailyBudget, this.totalBudget, this.resolvedTargetingSpec, this.targetingSpec, this.startTimestamp, this.endTimestamp, this.campaignStatus, this.hsCampaignUtm, this.tracked, this.audienceExpansion);
  }

  /**
   * Copy the current immutable object with a value for {@link #getAdsAccountId() adsAccountId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for adsAccountId
   * @return A modified copy of {@code this} object
   */
  public final LinkedInCampaignView withAdsAccountId(Optional<Long> optional) {
    // Optional.empty() becomes null and clears the attribute; a null Optional throws from orElse.
    Long value = optional.orElse(null);
    if (Objects.equals(this.adsAccountId, value)) return this;
    return new LinkedInCampaignView(this.campaignId, value, this.campaignName, this.maxBid, this.bidTypeCode, this.dailyBudget, this.totalBudget, this.resolvedTargetingSpec, this.targetingSpec, this.startTimestamp, this.endTimestamp, this.campaignStatus, this.hsCampaignUtm, this.tracked, this.audienceExpansion);
  }

  /**
   * Copy the current immutable object with a value for {@link #getCampaignName() campaignName} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for campaignName (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final LinkedInCampaignView withCampaignName(@Nullable String value) {
    if (Objects.equals(this.campaignName, value)) return this;
    return new LinkedInCampaignView(this.campaignId, this.adsAccountId, value, this.maxBid, this.bidTypeCode, this.dailyBudget, this.totalBudget, this.resolvedTargetingSpec, this.targetingSpec, this.startTimestamp, this.endTimestamp, this.campaignStatus, this.hsCampaignUtm, this.tracked, this.audienceExpansion);
  }

  /**
   * Copy the current immutable object with a value for {@link #getCampaignName() campaignName} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for campaignName
   * @return A modified copy of {@code this} object
   */
  public final LinkedInCampaignView withCampaignName(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.campaignName, value)) return this;
    return new LinkedInCampaignView(this.campaignId, this.adsAccountId, value, this.maxBid, this.bidTypeCode, this.dailyBudget, this.totalBudget, this.resolvedTargetingSpec, this.targetingSpec, this.startTimestamp, this.endTimestamp, this.campaignStatus, this.hsCampaignUtm, this.tracked, this.audienceExpansion);
  }

  /**
   * Copy the current immutable object with a value for {@link #getMaxBid() maxBid} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for maxBid (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final LinkedInCampaignView withMaxBid(@Nullable BigDecimal value) {
    // Reference check only: a BigDecimal that equals the current one but is a different instance
    // still produces a new copy. That copy is still equal to this under equals().
    if (this.maxBid == value) return this;
    return new LinkedInCampaignView(this.campaignId, this.adsAccountId, this.campaignName, value, this.bidTypeCode, this.dailyBudget, this.totalBudget, this.resolvedTargetingSpec, this.targetingSpec, this.startTimestamp, this.endTimestamp, this.campaignStatus, this.hsCampaignUtm, this.tracked, this.audienceExpansion);
  }

  /**
   * Copy the current immutable object with a value for {@link #getMaxBid() maxBid} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for maxBid
   * @return A modified copy of {@code this} object
   */
  public final LinkedInCampaignView withMaxBid(Optional<BigDecimal> optional) {
    BigDecimal value = optional.orElse(null);
    if (this.maxBid == value) return this;
    return new LinkedInCampaignView(this.campaignId, this.adsAccountId, this.campaignName, value, this.bidTypeCode, this.dailyBudget, this.totalBudget, this.resolvedTargetingSpec, this.targetingSpec, this.startTimestamp, this.endTimestamp, this.campaignStatus, this.hsCampaignUtm, this.tracked, this.audienceExpansion);
  }

  /**
   * Copy the current immutable object with a value for {@link #getBidTypeCode() bidTypeCode} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for bidTypeCode (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final LinkedInCampaignView withBidTypeCode(@Nullable String value) {
    if (Objects.equals(this.bidTypeCode, value)) return this;
    return new LinkedInCampaignView(this.campaignId, this.adsAccountId, this.campaignName, this.maxBid, value, this.dailyBudget, this.totalBudget, this.resolvedTargetingSpec, this.targetingSpec, this.startTimestamp, this.endTimestamp, this.campaignStatus, this.hsCampaignUtm, this.tracked, this.audienceExpansion);
  }

  /**
   * Copy the current immutable object with a value for {@link #getBidTypeCode() bidTypeCode} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for bidTypeCode
   * @return A modified copy of {@code this} object
   */
  public final LinkedInCampaignView withBidTypeCode(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.bidTypeCode, value)) return this;
    return new LinkedInCampaignView(this.campaignId, this.adsAccountId, this.campaignName, this.maxBid, value, this.dailyBudget, this.totalBudget, this.resolvedTargetingSpec, this.targetingSpec, this.startTimestamp, this.endTimestamp, this.campaignStatus, this.hsCampaignUtm, this.tracked, this.audienceExpansion);
  }

  /**
   * Copy the current immutable object with a value for {@link #getDailyBudget() dailyBudget} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for dailyBudget (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final LinkedInCampaignView withDailyBudget(@Nullable BigDecimal value) {
    if (this.dailyBudget == value) return this;
    return new LinkedInCampaignView(this.campaignId, this.adsAccountId, this.campaignName, this.maxBid, this.bidTypeCode, value, this.totalBudget, this.resolvedTargetingSpec, this.targetingSpec, this.startTimestamp, this.endTimestamp, this.campaignStatus, this.hsCampaignUtm, this.tracked, this.audienceExpansion);
  }

  /**
   * Copy the current immutable object with a value for {@link #getDailyBudget() dailyBudget} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for dailyBudget
   * @return A modified copy of {@code this} object
   */
  public final LinkedInCampaignView withDailyBudget(Optional<BigDecimal> optional) {
    BigDecimal value = optional.orElse(null);
    if (this.dailyBudget == value) return this;
    return new LinkedInCampaignView(this.campaignId, this.adsAccountId, this.campaignName, this.maxBid, this.bidTypeCode, value, this.totalBudget, this.resolvedTargetingSpec, this.targetingSpec, this.startTimestamp, this.endTimestamp, this.campaignStatus, this.hsCampaignUtm, this.tracked, this.audienceExpansion);
  }

  /**
   * Copy the current immutable object with a value for {@link #getTotalBudget() totalBudget} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for totalBudget (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final LinkedInCampaignView withTotalBudget(@Nullable BigDecimal value) {
    if (this.totalBudget == value) return this;
    return new LinkedInCampaignView(this.campaignId, this.adsAccountId, this.campaignName, this.maxBid, this.bidTypeCode, this.dailyBudget, value, this.resolvedTargetingSpec, this.targetingSpec, this.startTimestamp, this.endTimestamp, this.campaignStatus, this.hsCampaignUtm, this.tracked, this.audienceExpansion);
  }

  /**
   * Copy the current immutable object with a value for {@link #getTotalBudget() totalBudget} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for totalBudget
   * @return A modified copy of {@code this} object
   */
  public final LinkedInCampaignView withTotalBudget(Optional<BigDecimal> optional) {
    BigDecimal value = optional.orElse(null);
    if (this.totalBudget == value) return this;
    return new LinkedInCampaignView(this.campaignId, this.adsAccountId, this.campaignName, this.maxBid, this.bidTypeCode, this.dailyBudget, value, this.resolvedTargetingSpec, this.targetingSpec, this.startTimestamp, this.endTimestamp, this.campaignStatus, this.hsCampaignUtm, this.tracked, this.audienceExpansion);
  }

  /**
   * Copy the current immutable object with a value for {@link #getResolvedTargetingSpec() resolvedTargetingSpec} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for resolvedTargetingSpec (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final LinkedInCampaignView withResolvedTargetingSpec(@Nullable MapSearchFilters value) {
    // Reference check: an equal but distinct filters object still yields a new copy.
    if (this.resolvedTargetingSpec == value) return this;
    return new LinkedInCampaignView(this.campaignId, this.adsAccountId, this.campaignName, this.maxBid, this.bidTypeCode, this.dailyBudget, this.totalBudget, value, this.targetingSpec, this.startTimestamp, this.endTimestamp, this.campaignStatus, this.hsCampaignUtm, this.tracked, this.audienceExpansion);
  }

  /**
   * Copy the current immutable object with a value for {@link #getResolvedTargetingSpec() resolvedTargetingSpec} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for resolvedTargetingSpec
   * @return A modified copy of {@code this} object
   */
  public final LinkedInCampaignView withResolvedTargetingSpec(Optional<MapSearchFilters> optional) {
    MapSearchFilters value = optional.orElse(null);
    if (this.resolvedTargetingSpec == value) return this;
    return new LinkedInCampaignView(this.campaignId, this.adsAccountId, this.campaignName, this.maxBid, this.bidTypeCode, this.dailyBudget, this.totalBudget, value, this.targetingSpec, this.startTimestamp, this.endTimestamp, this.campaignStatus, this.hsCampaignUtm, this.tracked, this.audienceExpansion);
  }

  /**
   * Copy the current immutable object with a value for {@link #getTargetingSpec() targetingSpec} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for targetingSpec (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final LinkedInCampaignView withTargetingSpec(@Nullable ListSearchFilters value) {
    if (this.targetingSpec == value) return this;
    return new LinkedInCampaignView(this.campaignId, this.adsAccountId, this.campaignName, this.maxBid, this.bidTypeCode, this.dailyBudget, this.totalBudget, this.resolvedTargetingSpec, value, this.startTimestamp, this.endTimestamp, this.campaignStatus, this.hsCampaignUtm, this.tracked, this.audienceExpansion);
  }

  /**
   * Copy the current immutable object with a value for {@link #getTargetingSpec() targetingSpec} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for targetingSpec
   * @return A modified copy of {@code this} object
   */
  public final LinkedInCampaignView withTargetingSpec(Optional<ListSearchFilters> optional) {
    ListSearchFilters value = optional.orElse(null);
    if (this.targetingSpec == value) return this;
    return new LinkedInCampaignView(this.campaignId, this.adsAccountId, this.campaignName, this.maxBid, this.bidTypeCode, this.dailyBudget, this.totalBudget, this.resolvedTargetingSpec, value, this.startTimestamp, this.endTimestamp, this.campaignStatus, this.hsCampaignUtm, this.tracked, this.audienceExpansion);
  }

  /**
   * Copy the current immutable object with a value for {@link #getStartTimestamp() startTimestamp} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for startTimestamp (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final LinkedInCampaignView withStartTimestamp(@Nullable Long value) {
    if (Objects.equals(this.startTimestamp, value)) return this;
    return new LinkedInCampaignView(this.campaignId, this.adsAccountId, this.campaignName, this.maxBid, this.bidTypeCode, this.dailyBudget, this.totalBudget, this.resolvedTargetingSpec, this.targetingSpec, value, this.endTimestamp, this.campaignStatus, this.hsCampaignUtm, this.tracked, this.audienceExpansion);
  }

  /**
   * Copy the current immutable object with a value for {@link #getStartTimestamp() startTimestamp} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for startTimestamp
   * @return A modified copy of {@code this} object
   */
  public final LinkedInCampaignView withStartTimestamp(Optional<Long> optional) {
    Long value = optional.orElse(null);
    if (Objects.equals(this.startTimestamp, value)) return this;
    return new LinkedInCampaignView(this.campaignId, this.adsAccountId, this.campaignName, this.maxBid, this.bidTypeCode, this.dailyBudget, this.totalBudget, this.resolvedTargetingSpec, this.targetingSpec, value, this.endTimestamp, this.campaignStatus, this.hsCampaignUtm, this.tracked, this.audienceExpansion);
  }

  /**
   * Copy the current immutable object with a value for {@link #getEndTimestamp() endTimestamp} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for endTimestamp (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final LinkedInCampaignView withEndTimestamp(@Nullable Long value) {
    if (Objects.equals(this.endTimestamp, value)) return this;
    return new LinkedInCampaignView(this.campaignId, this.adsAccountId, this.campaignName, this.maxBid, this.bidTypeCode, this.dailyBudget, this.totalBudget, this.resolvedTargetingSpec, this.targetingSpec, this.startTimestamp, value, this.campaignStatus, this.hsCampaignUtm, this.tracked, this.audienceExpansion);
  }

  /**
   * Copy the current immutable object with a value for {@link #getEndTimestamp() endTimestamp} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for endTimestamp
   * @return A modified copy of {@code this} object
   */
  public final LinkedInCampaignView withEndTimestamp(Optional<Long> optional) {
    Long value = optional.orElse(null);
    if (Objects.equals(this.endTimestamp, value)) return this;
    return new LinkedInCampaignView(this.campaignId, this.adsAccountId, this.campaignName, this.maxBid, this.bidTypeCode, this.dailyBudget, this.totalBudget, this.resolvedTargetingSpec, this.targetingSpec, this.startTimestamp, value, this.campaignStatus, this.hsCampaignUtm, this.tracked, this.audienceExpansion);
  }

  /**
   * Copy the current immutable object with a value for {@link #getCampaignStatus() campaignStatus} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for campaignStatus (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final LinkedInCampaignView withCampaignStatus(@Nullable String value) {
    if (Objects.equals(this.campaignStatus, value)) return this;
    return new LinkedInCampaignView(this.campaignId, this.adsAccountId, this.campaignName, this.maxBid, this.bidTypeCode, this.dailyBudget, this.totalBudget, this.resolvedTargetingSpec, this.targetingSpec, this.startTimestamp, this.endTimestamp, value, this.hsCampaignUtm, this.tracked, this.audienceExpansion);
  }

  /**
   * Copy the current immutable object with a value for {@link #getCampaignStatus() campaignStatus} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for campaignStatus
   * @return A modified copy of {@code this} object
   */
  public final LinkedInCampaignView withCampaignStatus(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.campaignStatus, value)) return this;
    return new LinkedInCampaignView(this.campaignId, this.adsAccountId, this.campaignName, this.maxBid, this.bidTypeCode, this.dailyBudget, this.totalBudget, this.resolvedTargetingSpec, this.targetingSpec, this.startTimestamp, this.endTimestamp, value, this.hsCampaignUtm, this.tracked, this.audienceExpansion);
  }

  /**
   * Copy the current immutable object with a value for {@link #getHsCampaignUtm() hsCampaignUtm} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for hsCampaignUtm (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final LinkedInCampaignView withHsCampaignUtm(@Nullable String value) {
    if (Objects.equals(this.hsCampaignUtm, value)) return this;
    return new LinkedInCampaignView(this.campaignId, this.adsAccountId, this.campaignName, this.maxBid, this.bidTypeCode, this.dailyBudget, this.totalBudget, this.resolvedTargetingSpec, this.targetingSpec, this.startTimestamp, this.endTimestamp, this.campaignStatus, value, this.tracked, this.audienceExpansion);
  }

  /**
   * Copy the current immutable object with a value for {@link #getHsCampaignUtm() hsCampaignUtm} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for hsCampaignUtm
   * @return A modified copy of {@code this} object
   */
  public final LinkedInCampaignView withHsCampaignUtm(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.hsCampaignUtm, value)) return this;
    return new LinkedInCampaignView(this.campaignId, this.adsAccountId, this.campaignName, this.maxBid, this.bidTypeCode, this.dailyBudget, this.totalBudget, this.resolvedTargetingSpec, this.targetingSpec, this.startTimestamp, this.endTimestamp, this.campaignStatus, value, this.tracked, this.audienceExpansion);
  }

  /**
   * Copy the current immutable object with a value for {@link #isTracked() tracked} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for tracked
   * @return A modified copy of the {@code this} object
   */
  public final LinkedInCampaignView withTracked(boolean value) {
    // Compares against the stored value, which was already resolved at construction, so the base
    // default is not consulted again.
    if (this.tracked == value) return this;
    return new LinkedInCampaignView(this.campaignId, this.adsAccountId, this.campaignName, this.maxBid, this.bidTypeCode, this.dailyBudget, this.totalBudget, this.resolvedTargetingSpec, this.targetingSpec, this.startTimestamp, this.endTimestamp, this.campaignStatus, this.hsCampaignUtm, value, this.audienceExpansion);
  }

  /**
   * Copy the current immutable object with a value for {@link #isAudienceExpansion() audienceExpansion} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for audienceExpansion
   * @return A modified copy of the {@code this} object
   */
  public final LinkedInCampaignView withAudienceExpansion(boolean value) {
    if (this.audienceExpansion == value) return this;
    return new LinkedInCampaignView(this.campaignId, this.adsAccountId, this.campaignName, this.maxBid, this.bidTypeCode, this.dailyBudget, this.totalBudget, this.resolvedTargetingSpec, this.targetingSpec, this.startTimestamp, this.endTimestamp, this.campaignStatus, this.hsCampaignUtm, this.tracked, value);
  }

  /**
   * This instance is equal to all instances of {@code LinkedInCampaignView} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // Two instances are equal only when every attribute matches, both booleans included. No
    // CampaignView of another class is ever equal, even with the same values.
    if (this == another) return true;
    return another instanceof LinkedInCampaignView
        && equalTo((LinkedInCampaignView) another);
  }

  private boolean equalTo(LinkedInCampaignView another) {
    return campaignId == another.campaignId
        && Objects.equals(adsAccountId, another.adsAccountId)
        && Objects.equals(campaignName, another.campaignName)
        && Objects.equals(maxBid, another.maxBid)
        && Objects.equals(bidTypeCode, another.bidTypeCode)
        && Objects.equals(dailyBudget, another.dailyBudget)
        && Objects.equals(totalBudget, another.totalBudget)
        && Objects.equals(resolvedTargetingSpec, another.resolvedTargetingSpec)
        && Objects.equals(targetingSpec, another.targetingSpec)
        && Objects.equals(startTimestamp, another.startTimestamp)
        && Objects.equals(endTimestamp, another.endTimestamp)
        && Objects.equals(campaignStatus, another.campaignStatus)
        && Objects.equals(hsCampaignUtm, another.hsCampaignUtm)
        && tracked == another.tracked
        && audienceExpansion == another.audienceExpansion;
  }

  /**
   * Computes a hash code from attributes: {@code campaignId}, {@code adsAccountId}, {@code campaignName}, {@code maxBid}, {@code bidTypeCode}, {@code dailyBudget}, {@code totalBudget}, {@code resolvedTargetingSpec}, {@code targetingSpec}, {@code startTimestamp}, {@code endTimestamp}, {@code campaignStatus}, {@code hsCampaignUtm}, {@code tracked}, {@code audienceExpansion}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Combines all attributes in a fixed order, and int overflow wraps silently. Example:
    // campaignId 5 gives 31 * 17 + 5 = 532 after the first step.
    int h = 31;
    h = h * 17 + Long.hashCode(campaignId);
    h = h * 17 + Objects.hashCode(adsAccountId);
    h = h * 17 + Objects.hashCode(campaignName);
    h = h * 17 + Objects.hashCode(maxBid);
    h = h * 17 + Objects.hashCode(bidTypeCode);
    h = h * 17 + Objects.hashCode(dailyBudget);
    h = h * 17 + Objects.hashCode(totalBudget);
    h = h * 17 + Objects.hashCode(resolvedTargetingSpec);
    h = h * 17 + Objects.hashCode(targetingSpec);
    h = h * 17 + Objects.hashCode(startTimestamp);
    h = h * 17 + Objects.hashCode(endTimestamp);
    h = h * 17 + Objects.hashCode(campaignStatus);
    h = h * 17 + Objects.hashCode(hsCampaignUtm);
    // The booleans use their stored values. hashCode stays consistent with equals, which compares
    // the same fields.
    h = h * 17 + Boolean.hashCode(tracked);
    h = h * 17 + Boolean.hashCode(audienceExpansion);
    return h;
  }

  /**
   * Prints the immutable value {@code LinkedInCampaignView} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Only campaignId and the two booleans are always printed; null attributes are left out.
    // Example: "LinkedInCampaignView{campaignId=5, tracked=false, audienceExpansion=false}".
    StringBuilder builder = new StringBuilder("LinkedInCampaignView{");
    builder.append("campaignId=").append(campaignId);
    if (adsAccountId != null) {
      builder.append(", ");
      builder.append("adsAccountId=").append(adsAccountId);
    }
    if (campaignName != null) {
      builder.append(", ");
      builder.append("campaignName=").append(campaignName);
    }
    if (maxBid != null) {
      builder.append(", ");
      builder.append("maxBid=").append(maxBid);
    }
    if (bidTypeCode != null) {
      builder.append(", ");
      builder.append("bidTypeCode=").append(bidTypeCode);
    }
    if (dailyBudget != null) {
      builder.append(", ");
      builder.append("dailyBudget=").append(dailyBudget);
    }
    if (totalBudget != null) {
      builder.append(", ");
      builder.append("totalBudget=").append(totalBudget);
    }
    if (resolvedTargetingSpec != null) {
      builder.append(", ");
      builder.append("resolvedTargetingSpec=").append(resolvedTargetingSpec);
    }
    if (targetingSpec != null) {
      builder.append(", ");
      builder.append("targetingSpec=").append(targetingSpec);
    }
    if (startTimestamp != null) {
      builder.append(", ");
      builder.append("startTimestamp=").append(startTimestamp);
    }
    if (endTimestamp != null) {
      builder.append(", ");
      builder.append("endTimestamp=").append(endTimestamp);
    }
    if (campaignStatus != null) {
      builder.append(", ");
      builder.append("campaignStatus=").append(campaignStatus);
    }
    if (hsCampaignUtm != null) {
      builder.append(", ");
      builder.append("hsCampaignUtm=").append(hsCampaignUtm);
    }
    builder.append(", ");
    builder.append("tracked=").append(tracked);
    builder.append(", ");
    builder.append("audienceExpansion=").append(audienceExpansion);
    return builder.append("}").toString();
  }

  /**
   * @deprecated Do not use this type, it exists exclusively for deserialization
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  static final class JsonInput extends CampaignView {
    /**
     * Mutable holder for deserialization. Values are only written through the setters below and
     * then read by fromJson.
     */
    long campaignId;
    /**
     * Needed because the primitive campaignId cannot show absence: 0 could be a real id, so this
     * flag records whether the JSON gave a value.
     */
    boolean campaignIdSet;
    Optional<Long> adsAccountId = Optional.empty();
    Optional<String> campaignName = Optional.empty();
    Optional<BigDecimal> maxBid = Optional.empty();
    Optional<String> bidTypeCode = Optional.empty();
    Optional<BigDecimal> dailyBudget = Optional.empty();
    Optional<BigDecimal> totalBudget = Optional.empty();
    Optional<MapSearchFilters> resolvedTargetingSpec = Optional.empty();
    Optional<ListSearchFilters> targetingSpec = Optional.empty();
    Optional<Long> startTimestamp = Optional.empty();
    Optional<Long> endTimestamp = Optional.empty();
    Optional<String> campaignStatus = Optional.empty();
    Optional<String> hsCampaignUtm = Optional.empty();
    boolean tracked;
    /**
     * Records whether tracked was present, so that an absent value can fall back to the base
     * default and is not read as false.
     */
    boolean trackedSet;
    boolean audienceExpansion;
    boolean audienceExpansionSet;

    @JsonProperty
    public void setCampaignId(long campaignId) {
      this.campaignId = campaignId;
      this.campaignIdSet = true;
    }

    @JsonProperty
    public void setAdsAccountId(Optional<Long> adsAccountId) {
      this.adsAccountId = adsAccountId;
    }

    @JsonProperty
    public void setCampaignName(Optional<String> campaignName) {
      this.campaignName = campaignName;
    }

    @JsonProperty
    public void setMaxBid(Optional<BigDecimal> maxBid) {
      this.maxBid = maxBid;
    }

    @JsonProperty
    public void setBidTypeCode(Optional<String> bidTypeCode) {
      this.bidTypeCode = bidTypeCode;
    }

    @JsonProperty
    public void setDailyBudget(Optional<BigDecimal> dailyBudget) {
      this.dailyBudget = dailyBudget;
    }

    @JsonProperty
    public void setTotalBudget(Optional<BigDecimal> totalBudget) {
      this.totalBudget = totalBudget;
    }

    @JsonProperty
    public void setResolvedTargetingSpec(Optional<MapSearchFilters> resolvedTargetingSpec) {
      this.resolvedTargetingSpec = resolvedTargetingSpec;
    }

    @JsonProperty
    public void setTargetingSpec(Optional<ListSearchFilters> targetingSpec) {
      this.targetingSpec = targetingSpec;
    }

    @JsonProperty
    public void setStartTimestamp(Optional<Long> startTimestamp) {
      this.startTimestamp = startTimestamp;
    }

    @JsonProperty
    public void setEndTimestamp(Optional<Long> endTimestamp) {
      this.endTimestamp = endTimestamp;
    }

    @JsonProperty
    public void setCampaignStatus(Optional<String> campaignStatus) {
      this.campaignStatus = campaignStatus;
    }

    @JsonProperty
    public void setHsCampaignUtm(Optional<String> hsCampaignUtm) {
      this.hsCampaignUtm = hsCampaignUtm;
    }

    @JsonProperty
    public void setTracked(boolean tracked) {
      this.tracked = tracked;
      this.trackedSet = true;
    }

    @JsonProperty
    public void setAudienceExpansion(boolean audienceExpansion) {
      this.audienceExpansion = audienceExpansion;
      this.audienceExpansionSet = true;
    }

    /**
     * This type only collects values and is never used as a view, so every accessor throws
     * UnsupportedOperationException.
     */
    @Override
    public long getCampaignId() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Long> getAdsAccountId() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getCampaignName() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<BigDecimal> getMaxBid() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getBidTypeCode() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<BigDecimal> getDailyBudget() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<BigDecimal> getTotalBudget() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<MapSearchFilters> getResolvedTargetingSpec() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<ListSearchFilters> getTargetingSpec() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Long> getStartTimestamp() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Long> getEndTimestamp() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getCampaignStatus() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getHsCampaignUtm() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isTracked() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isAudienceExpansion() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static LinkedInCampaignView fromJson(JsonInput json) {
    // Moves each value through the builder, so missing required values and boolean defaults follow
    // the same rules as builder-made instances.
    LinkedInCampaignView.Builder builder = LinkedInCampaignView.newBuilder();
    // If campaignId was absent from the JSON, its init bit stays set, and build() throws a
    // BuildException that names campaignId.
    if (json.campaignIdSet) {
      builder.setCampaignId(json.campaignId);
    }
    // The JsonInput fields start as Optional.empty(), but a setter may have stored null. The null
    // check keeps null away from the builder's Optional setter, which would throw on
    // optional.orElse.
    if (json.adsAccountId != null) {
      builder.setAdsAccountId(json.adsAccountId);
    }
    if (json.campaignName != null) {
      builder.setCampaignName(json.campaignName);
    }
    if (json.maxBid != null) {
      builder.setMaxBid(json.maxBid);
    }
    if (json.bidTypeCode != null) {
      builder.setBidTypeCode(json.bidTypeCode);
    }
    if (json.dailyBudget != null) {
      builder.setDailyBudget(json.dailyBudget);
    }
    if (json.totalBudget != null) {
      builder.setTotalBudget(json.totalBudget);
    }
    if (json.resolvedTargetingSpec != null) {
      builder.setResolvedTargetingSpec(json.resolvedTargetingSpec);
    }
    if (json.targetingSpec != null) {
      builder.setTargetingSpec(json.targetingSpec);
    }
    if (json.startTimestamp != null) {
      builder.setStartTimestamp(json.startTimestamp);
    }
    if (json.endTimestamp != null) {
      builder.setEndTimestamp(json.endTimestamp);
    }
    if (json.campaignStatus != null) {
      builder.setCampaignStatus(json.campaignStatus);
    }
    if (json.hsCampaignUtm != null) {
      builder.setHsCampaignUtm(json.hsCampaignUtm);
    }
    // tracked is passed on only if it appeared in the JSON. Otherwise the built instance gets the
    // base type's default, not false.
    if (json.trackedSet) {
      builder.setTracked(json.tracked);
    }
    // Same rule as tracked: when the JSON has no audienceExpansion, the base default applies.
    if (json.audienceExpansionSet) {
      builder.setAudienceExpansion(json.audienceExpansion);
    }
    // Throws a BuildException when campaignId was missing from the JSON.
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link CampaignView} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable LinkedInCampaignView instance
   */
  public static LinkedInCampaignView fromView(CampaignView instance) {
    // An existing instance is returned as is, with no copy made. Any other CampaignView is read
    // through its accessors.
    if (instance instanceof LinkedInCampaignView) {
      return (LinkedInCampaignView) instance;
    }
    // Throws a BuildException if the instance's values are incomplete; copyFrom always sets
    // campaignId, though, so the required bit gets cleared.
    return LinkedInCampaignView.newBuilder()
        .copyFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link LinkedInCampaignView LinkedInCampaignView}.
   * <pre>
   * LinkedInCampaignView.newBuilder()
   *    .setCampaignId(long) // required {@link CampaignView#getCampaignId() campaignId}
   *    .setAdsAccountId(Long) // optional {@link CampaignView#getAdsAccountId() adsAccountId}
   *    .setCampaignName(String) // optional {@link CampaignView#getCampaignName() campaignName}
   *    .setMaxBid(BigDecimal) // optional {@link CampaignView#getMaxBid() maxBid}
   *    .setBidTypeCode(String) // optional {@link CampaignView#getBidTypeCode() bidTypeCode}
   *    .setDailyBudget(BigDecimal) // optional {@link CampaignView#getDailyBudget() dailyBudget}
   *    .setTotalBudget(BigDecimal) // optional {@link CampaignView#getTotalBudget() totalBudget}
   *    .setResolvedTargetingSpec(MapSearchFilters) // optional {@link CampaignView#getResolvedTargetingSpec() resolvedTargetingSpec}
   *    .setTargetingSpec(ListSearchFilters) // optional {@link CampaignView#getTargetingSpec() targetingSpec}
   *    .setStartTimestamp(Long) // optional {@link CampaignView#getStartTimestamp() startTimestamp}
   *    .setEndTimestamp(Long) // optional {@link CampaignView#getEndTimestamp() endTimestamp}
   *    .setCampaignStatus(String) // optional {@link CampaignView#getCampaignStatus() campaignStatus}
   *    .setHsCampaignUtm(String) // optional {@link CampaignView#getHsCampaignUtm() hsCampaignUtm}
   *    .setTracked(boolean) // optional {@link CampaignView#isTracked() tracked}
   *    .setAudienceExpansion(boolean) // optional {@link CampaignView#isAudienceExpansion() audienceExpansion}
   *    .build();
   * </pre>
   * @return A new LinkedInCampaignView builder
   */
  public static LinkedInCampaignView.Builder newBuilder() {
    return new LinkedInCampaignView.Builder();
  }

  /**
   * Builds instances of type {@link LinkedInCampaignView LinkedInCampaignView}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Bits in initBits mark required attributes that are still unset. Only campaignId is required.
     */
    private static final long INIT_BIT_CAMPAIGN_ID = 0x1L;
    /**
     * setBits is a separate word, so TRACKED_BIT sharing the value 0x1 with INIT_BIT_CAMPAIGN_ID
     * causes no clash.
     */
    private static final long TRACKED_BIT = 0x1L;
    private static final long AUDIENCE_EXPANSION_BIT = 0x2L;
    /**
     * Starts with the campaignId bit raised. setCampaignId clears it, and build() fails while any
     * bit remains.
     */
    private long initBits = 0x1L;
    /**
     * Records which defaulted booleans were set explicitly. Example: after setTracked and
     * setAudienceExpansion it holds 0x1 | 0x2 = 0x3.
     */
    private long setBits = 0x0L;

    private long campaignId;
    private @Nullable Long adsAccountId;
    private @Nullable String campaignName;
    private @Nullable BigDecimal maxBid;
    private @Nullable String bidTypeCode;
    private @Nullable BigDecimal dailyBudget;
    private @Nullable BigDecimal totalBudget;
    private @Nullable MapSearchFilters resolvedTargetingSpec;
    private @Nullable ListSearchFilters targetingSpec;
    private @Nullable Long startTimestamp;
    private @Nullable Long endTimestamp;
    private @Nullable String campaignStatus;
    private @Nullable String hsCampaignUtm;
    private boolean tracked;
    private boolean audienceExpansion;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code CampaignView} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInCampaignView.Builder copyFrom(CampaignView instance) {
      // A null instance fails at once with a NullPointerException that names "instance".
      Objects.requireNonNull(instance, "instance");
      setCampaignId(instance.getCampaignId());
      // Empty optionals are skipped, so a value already in this builder survives a copy from an
      // instance that lacks it.
      Optional<Long> adsAccountIdOptional = instance.getAdsAccountId();
      if (adsAccountIdOptional.isPresent()) {
        setAdsAccountId(adsAccountIdOptional);
      }
      Optional<String> campaignNameOptional = instance.getCampaignName();
      if (campaignNameOptional.isPresent()) {
        setCampaignName(campaignNameOptional);
      }
      Optional<BigDecimal> maxBidOptional = instance.getMaxBid();
      if (maxBidOptional.isPresent()) {
        setMaxBid(maxBidOptional);
      }
      Optional<String> bidTypeCodeOptional = instance.getBidTypeCode();
      if (bidTypeCodeOptional.isPresent()) {
        setBidTypeCode(bidTypeCodeOptional);
      }
      Optional<BigDecimal> dailyBudgetOptional = instance.getDailyBudget();
      if (dailyBudgetOptional.isPresent()) {
        setDailyBudget(dailyBudgetOptional);
      }
      Optional<BigDecimal> totalBudgetOptional = instance.getTotalBudget();
      if (totalBudgetOptional.isPresent()) {
        setTotalBudget(totalBudgetOptional);
      }
      Optional<MapSearchFilters> resolvedTargetingSpecOptional = instance.getResolvedTargetingSpec();
      if (resolvedTargetingSpecOptional.isPresent()) {
        setResolvedTargetingSpec(resolvedTargetingSpecOptional);
      }
      Optional<ListSearchFilters> targetingSpecOptional = instance.getTargetingSpec();
      if (targetingSpecOptional.isPresent()) {
        setTargetingSpec(targetingSpecOptional);
      }
      Optional<Long> startTimestampOptional = instance.getStartTimestamp();
      if (startTimestampOptional.isPresent()) {
        setStartTimestamp(startTimestampOptional);
      }
      Optional<Long> endTimestampOptional = instance.getEndTimestamp();
      if (endTimestampOptional.isPresent()) {
        setEndTimestamp(endTimestampOptional);
      }
      Optional<String> campaignStatusOptional = instance.getCampaignStatus();
      if (campaignStatusOptional.isPresent()) {
        setCampaignStatus(campaignStatusOptional);
      }
      Optional<String> hsCampaignUtmOptional = instance.getHsCampaignUtm();
      if (hsCampaignUtmOptional.isPresent()) {
        setHsCampaignUtm(hsCampaignUtmOptional);
      }
      // Both booleans are always copied. Reading them from the source may run that type's own
      // default logic, and the copied value then counts as set explicitly.
      setTracked(instance.isTracked());
      setAudienceExpansion(instance.isAudienceExpansion());
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignView#getCampaignId() campaignId} attribute.
     * @param campaignId The value for campaignId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInCampaignView.Builder setCampaignId(long campaignId) {
      this.campaignId = campaignId;
      // Clears only the campaignId bit. Calling this again is harmless, and any long value,
      // including 0, counts as set.
      initBits &= ~INIT_BIT_CAMPAIGN_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignView#getAdsAccountId() adsAccountId} attribute.
     * @param adsAccountId The value for adsAccountId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInCampaignView.Builder setAdsAccountId(@Nullable Long adsAccountId) {
      this.adsAccountId = adsAccountId;
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignView#getAdsAccountId() adsAccountId} attribute.
     * @param optional The value for adsAccountId
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInCampaignView.Builder setAdsAccountId(Optional<Long> optional) {
      // An empty Optional clears any earlier value to null; a null Optional throws from orElse.
      this.adsAccountId = optional.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignView#getCampaignName() campaignName} attribute.
     * @param campaignName The value for campaignName (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInCampaignView.Builder setCampaignName(@Nullable String campaignName) {
      this.campaignName = campaignName;
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignView#getCampaignName() campaignName} attribute.
     * @param optional The value for campaignName
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInCampaignView.Builder setCampaignName(Optional<String> optional) {
      this.campaignName = optional.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignView#getMaxBid() maxBid} attribute.
     * @param maxBid The value for maxBid (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInCampaignView.Builder setMaxBid(@Nullable BigDecimal maxBid) {
      this.maxBid = maxBid;
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignView#getMaxBid() maxBid} attribute.
     * @param optional The value for maxBid
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInCampaignView.Builder setMaxBid(Optional<BigDecimal> optional) {
      this.maxBid = optional.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignView#getBidTypeCode() bidTypeCode} attribute.
     * @param bidTypeCode The value for bidTypeCode (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInCampaignView.Builder setBidTypeCode(@Nullable String bidTypeCode) {
      this.bidTypeCode = bidTypeCode;
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignView#getBidTypeCode() bidTypeCode} attribute.
     * @param optional The value for bidTypeCode
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInCampaignView.Builder setBidTypeCode(Optional<String> optional) {
      this.bidTypeCode = optional.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignView#getDailyBudget() dailyBudget} attribute.
     * @param dailyBudget The value for dailyBudget (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInCampaignView.Builder setDailyBudget(@Nullable BigDecimal dailyBudget) {
      this.dailyBudget = dailyBudget;
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignView#getDailyBudget() dailyBudget} attribute.
     * @param optional The value for dailyBudget
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInCampaignView.Builder setDailyBudget(Optional<BigDecimal> optional) {
      this.dailyBudget = optional.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignView#getTotalBudget() totalBudget} attribute.
     * @param totalBudget The value for totalBudget (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInCampaignView.Builder setTotalBudget(@Nullable BigDecimal totalBudget) {
      this.totalBudget = totalBudget;
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignView#getTotalBudget() totalBudget} attribute.
     * @param optional The value for totalBudget
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInCampaignView.Builder setTotalBudget(Optional<BigDecimal> optional) {
      this.totalBudget = optional.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignView#getResolvedTargetingSpec() resolvedTargetingSpec} attribute.
     * @param resolvedTargetingSpec The value for resolvedTargetingSpec (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInCampaignView.Builder setResolvedTargetingSpec(@Nullable MapSearchFilters resolvedTargetingSpec) {
      this.resolvedTargetingSpec = resolvedTargetingSpec;
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignView#getResolvedTargetingSpec() resolvedTargetingSpec} attribute.
     * @param optional The value for resolvedTargetingSpec
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInCampaignView.Builder setResolvedTargetingSpec(Optional<MapSearchFilters> optional) {
      this.resolvedTargetingSpec = optional.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignView#getTargetingSpec() targetingSpec} attribute.
     * @param targetingSpec The value for targetingSpec (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInCampaignView.Builder setTargetingSpec(@Nullable ListSearchFilters targetingSpec) {
      this.targetingSpec = targetingSpec;
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignView#getTargetingSpec() targetingSpec} attribute.
     * @param optional The value for targetingSpec
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInCampaignView.Builder setTargetingSpec(Optional<ListSearchFilters> optional) {
      this.targetingSpec = optional.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignView#getStartTimestamp() startTimestamp} attribute.
     * @param startTimestamp The value for startTimestamp (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInCampaignView.Builder setStartTimestamp(@Nullable Long startTimestamp) {
      this.startTimestamp = startTimestamp;
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignView#getStartTimestamp() startTimestamp} attribute.
     * @param optional The value for startTimestamp
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInCampaignView.Builder setStartTimestamp(Optional<Long> optional) {
      this.startTimestamp = optional.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignView#getEndTimestamp() endTimestamp} attribute.
     * @param endTimestamp The value for endTimestamp (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInCampaignView.Builder setEndTimestamp(@Nullable Long endTimestamp) {
      this.endTimestamp = endTimestamp;
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignView#getEndTimestamp() endTimestamp} attribute.
     * @param optional The value for endTimestamp
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInCampaignView.Builder setEndTimestamp(Optional<Long> optional) {
      this.endTimestamp = optional.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignView#getCampaignStatus() campaignStatus} attribute.
     * @param campaignStatus The value for campaignStatus (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInCampaignView.Builder setCampaignStatus(@Nullable String campaignStatus) {
      this.campaignStatus = campaignStatus;
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignView#getCampaignStatus() campaignStatus} attribute.
     * @param optional The value for campaignStatus
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInCampaignView.Builder setCampaignStatus(Optional<String> optional) {
      this.campaignStatus = optional.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignView#getHsCampaignUtm() hsCampaignUtm} attribute.
     * @param hsCampaignUtm The value for hsCampaignUtm (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInCampaignView.Builder setHsCampaignUtm(@Nullable String hsCampaignUtm) {
      this.hsCampaignUtm = hsCampaignUtm;
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignView#getHsCampaignUtm() hsCampaignUtm} attribute.
     * @param optional The value for hsCampaignUtm
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInCampaignView.Builder setHsCampaignUtm(Optional<String> optional) {
      this.hsCampaignUtm = optional.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignView#isTracked() tracked} attribute.
     * @param tracked The value for tracked 
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInCampaignView.Builder setTracked(boolean tracked) {
      this.tracked = tracked;
      // Raises the bit even when the value is false, so an explicit false is kept instead of the
      // base default.
      setBits |= TRACKED_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignView#isAudienceExpansion() audienceExpansion} attribute.
     * @param audienceExpansion The value for audienceExpansion 
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInCampaignView.Builder setAudienceExpansion(boolean audienceExpansion) {
      this.audienceExpansion = audienceExpansion;
      // Same rule as tracked: an explicit value, false included, blocks the base default.
      setBits |= AUDIENCE_EXPANSION_BIT;
      return this;
    }

    /**
     * Builds a new {@link LinkedInCampaignView LinkedInCampaignView}.
     * @return An immutable instance of CampaignView
     * @throws BuildException if any required attributes are missing
     */
    public LinkedInCampaignView build() throws BuildException {
      // Validation runs before the instance exists, so a missing campaignId is reported before any
      // base default runs.
      validate();
      return new LinkedInCampaignView(this);
    }

    private boolean isTrackedSet() {
      return (setBits & TRACKED_BIT) != 0;
    }

    private boolean isAudienceExpansionSet() {
      return (setBits & AUDIENCE_EXPANSION_BIT) != 0;
    }

    private boolean isCampaignIdSet() {
      // A cleared bit means the value was set, which is the reverse of setBits, where a raised bit
      // means set.
      return (initBits & INIT_BIT_CAMPAIGN_ID) == 0;
    }

    private void validate() throws BuildException {
      // Any remaining bit means a required attribute was never given.
      if (initBits != 0) {
        throw new BuildException(missingAttributesMessage());
      }
    }

    private String missingAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // Lists each required attribute that is still missing. Example: a builder with only optional
      // values gives a message ending in "[campaignId]".
      if (!isCampaignIdSet()) attributes.add("campaignId");
      return "Cannot build LinkedInCampaignView, some of required attributes are not set " + attributes;
    }
  }
}
