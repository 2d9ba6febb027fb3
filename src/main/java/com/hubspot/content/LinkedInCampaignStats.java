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
 * Immutable value with five required attributes plus campaignId, which is derived once in the
 * constructor. Instances come from the Builder, the with* methods or fromJson, and every path runs
 * validate, so the base check() sees each new instance.
 */
@SuppressFBWarnings
@ParametersAreNonnullByDefault
@Immutable
public final class LinkedInCampaignStats extends LinkedInCampaignStatsBase {
  private final Campaign2 campaign;
  private final CampaignStats3 stats;
  private final long linkedInAdsAccountId;
  private final long companyId;
  private final boolean tracked;
  /**
   * Not a constructor argument: holds the result of the base type's getCampaignId(), captured when
   * the instance is created.
   */
  private final long campaignId;

  private LinkedInCampaignStats(
      Campaign2 campaign,
      CampaignStats3 stats,
      long linkedInAdsAccountId,
      long companyId,
      boolean tracked) {
    this.campaign = campaign;
    this.stats = stats;
    this.linkedInAdsAccountId = linkedInAdsAccountId;
    this.companyId = companyId;
    this.tracked = tracked;
    // Assigned last, so the base computation runs only after every other field is populated.
    // getCampaignId below returns this stored value, so later calls never recompute it.
    this.campaignId = super.getCampaignId();
  }

  /**
   * @return The value of the {@code campaign} attribute
   */
  @JsonProperty
  @Override
  public Campaign2 getCampaign() {
    return campaign;
  }

  /**
   * @return The value of the {@code stats} attribute
   */
  @JsonProperty
  @Override
  public CampaignStats3 getStats() {
    return stats;
  }

  /**
   * @return The value of the {@code linkedInAdsAccountId} attribute
   */
  @JsonProperty
  @Override
  public long getLinkedInAdsAccountId() {
    return linkedInAdsAccountId;
  }

  /**
   * @return The value of the {@code companyId} attribute
   */
  @JsonProperty
  @Override
  public long getCompanyId() {
    return companyId;
  }

  /**
   * @return The value of the {@code tracked} attribute
   */
  @JsonProperty
  @Override
  public boolean isTracked() {
    return tracked;
  }

  /**
   * @return The computed-at-construction value of the {@code campaignId} attribute
   */
  @JsonProperty
  @Override
  public long getCampaignId() {
    return campaignId;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LinkedInCampaignStatsBase#getCampaign() campaign} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for campaign
   * @return A modified copy of the {@code this} object
   */
  public final LinkedInCampaignStats withCampaign(Campaign2 value) {
    // Reference check only: an equal but distinct Campaign2 still produces a new instance. The
    // field is never null, so a null argument passes this check and then fails requireNonNull with
    // the name campaign.
    if (this.campaign == value) return this;
    Campaign2 newValue = Objects.requireNonNull(value, "campaign");
    // The copy goes through validate, so a change that fails the base check throws here instead of
    // returning an instance. The new constructor recomputes campaignId.
    return validate(new LinkedInCampaignStats(newValue, this.stats, this.linkedInAdsAccountId, this.companyId, this.tracked));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LinkedInCampaignStatsBase#getStats() stats} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for stats
   * @return A modified copy of the {@code this} object
   */
  public final LinkedInCampaignStats withStats(CampaignStats3 value) {
    // Same rule as withCampaign: a reference comparison, with null rejected under the name stats.
    if (this.stats == value) return this;
    CampaignStats3 newValue = Objects.requireNonNull(value, "stats");
    return validate(new LinkedInCampaignStats(this.campaign, newValue, this.linkedInAdsAccountId, this.companyId, this.tracked));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LinkedInCampaignStatsBase#getLinkedInAdsAccountId() linkedInAdsAccountId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for linkedInAdsAccountId
   * @return A modified copy of the {@code this} object
   */
  public final LinkedInCampaignStats withLinkedInAdsAccountId(long value) {
    // Primitives compare by value, so passing the current id returns this without running
    // validate.
    if (this.linkedInAdsAccountId == value) return this;
    return validate(new LinkedInCampaignStats(this.campaign, this.stats, value, this.companyId, this.tracked));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LinkedInCampaignStatsBase#getCompanyId() companyId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for companyId
   * @return A modified copy of the {@code this} object
   */
  public final LinkedInCampaignStats withCompanyId(long value) {
    // Passing the current companyId returns this without a new instance or a validate call.
    if (this.companyId == value) return this;
    return validate(new LinkedInCampaignStats(this.campaign, this.stats, this.linkedInAdsAccountId, value, this.tracked));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LinkedInCampaignStatsBase#isTracked() tracked} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for tracked
   * @return A modified copy of the {@code this} object
   */
  public final LinkedInCampaignStats withTracked(boolean value) {
    // Passing the current flag returns this unchanged.
    if (this.tracked == value) return this;
    return validate(new LinkedInCampaignStats(this.campaign, this.stats, this.linkedInAdsAccountId, this.companyId, value));
  }

  /**
   * This instance is equal to all instances of {@code LinkedInCampaignStats} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof LinkedInCampaignStats
        && equalTo((LinkedInCampaignStats) another);
  }

  /**
   * Also compares campaignId, although it is derived from the other attributes. campaign and stats
   * are never null, so calling equals on them cannot throw.
   */
  private boolean equalTo(LinkedInCampaignStats another) {
    return campaign.equals(another.campaign)
        && stats.equals(another.stats)
        && linkedInAdsAccountId == another.linkedInAdsAccountId
        && companyId == another.companyId
        && tracked == another.tracked
        && campaignId == another.campaignId;
  }

  /**
   * Computes a hash code from attributes: {@code campaign}, {@code stats}, {@code linkedInAdsAccountId}, {@code companyId}, {@code tracked}, {@code campaignId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Seeds with 31 and folds each attribute with multiplier 17, in declaration order. int
    // arithmetic wraps silently on overflow. Keep the attribute list in step with equalTo so equal
    // instances hash equally.
    int h = 31;
    h = h * 17 + campaign.hashCode();
    h = h * 17 + stats.hashCode();
    h = h * 17 + Long.hashCode(linkedInAdsAccountId);
    h = h * 17 + Long.hashCode(companyId);
    h = h * 17 + Boolean.hashCode(tracked);
    h = h * 17 + Long.hashCode(campaignId);
    return h;
  }

  /**
   * Prints the immutable value {@code LinkedInCampaignStats} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "LinkedInCampaignStats{"
        + "campaign=" + campaign
        + ", stats=" + stats
        + ", linkedInAdsAccountId=" + linkedInAdsAccountId
        + ", companyId=" + companyId
        + ", tracked=" + tracked
        + ", campaignId=" + campaignId
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json extends LinkedInCampaignStatsBase {
    /**
     * Jackson fills this holder through the setters. Object fields stay null when their key is
     * absent from the JSON.
     */
    @Nullable Campaign2 campaign;
    @Nullable CampaignStats3 stats;
    long linkedInAdsAccountId;
    /**
     * These flags tell an absent key apart from an explicit 0 or false, which the primitive field
     * alone cannot show.
     */
    boolean linkedInAdsAccountIdSet;
    long companyId;
    boolean companyIdSet;
    boolean tracked;
    boolean trackedSet;
    @JsonProperty
    public void setCampaign(Campaign2 campaign) {
      this.campaign = campaign;
    }
    @JsonProperty
    public void setStats(CampaignStats3 stats) {
      this.stats = stats;
    }
    @JsonProperty
    public void setLinkedInAdsAccountId(long linkedInAdsAccountId) {
      this.linkedInAdsAccountId = linkedInAdsAccountId;
      this.linkedInAdsAccountIdSet = true;
    }
    @JsonProperty
    public void setCompanyId(long companyId) {
      this.companyId = companyId;
      this.companyIdSet = true;
    }
    @JsonProperty
    public void setTracked(boolean tracked) {
      this.tracked = tracked;
      this.trackedSet = true;
    }
    /**
     * This type only carries JSON input into fromJson. Every accessor throws
     * UnsupportedOperationException.
     */
    @Override
    public Campaign2 getCampaign() { throw new UnsupportedOperationException(); }
    @Override
    public CampaignStats3 getStats() { throw new UnsupportedOperationException(); }
    @Override
    public long getLinkedInAdsAccountId() { throw new UnsupportedOperationException(); }
    @Override
    public long getCompanyId() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isTracked() { throw new UnsupportedOperationException(); }
    @Override
    public long getCampaignId() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this factory, it is available for JSON deserialization support only
   */
  @Deprecated
  @JsonCreator
  static LinkedInCampaignStats fromJson(Json json) {
    // Only attributes present in the JSON reach the builder. A missing or null campaign or stats,
    // or any primitive without its flag, leaves its bit set. build() then throws BuildException
    // listing them, rather than defaulting to null, 0 or false.
    LinkedInCampaignStats.Builder builder = LinkedInCampaignStats.builder();
    if (json.campaign != null) {
      builder.campaign(json.campaign);
    }
    if (json.stats != null) {
      builder.stats(json.stats);
    }
    if (json.linkedInAdsAccountIdSet) {
      builder.linkedInAdsAccountId(json.linkedInAdsAccountId);
    }
    if (json.companyIdSet) {
      builder.companyId(json.companyId);
    }
    if (json.trackedSet) {
      builder.tracked(json.tracked);
    }
    return builder.build();
  }

  // Runs the base type's consistency check on a freshly built instance.
  private static LinkedInCampaignStats validate(LinkedInCampaignStats instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link LinkedInCampaignStatsBase} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable LinkedInCampaignStats instance
   */
  public static LinkedInCampaignStats copyOf(LinkedInCampaignStatsBase instance) {
    // Already-immutable input is returned unchanged, without another validate call. Passing a Json
    // instance fails in Builder.copyOf, since all its accessors throw.
    if (instance instanceof LinkedInCampaignStats) {
      return (LinkedInCampaignStats) instance;
    }
    return LinkedInCampaignStats.builder()
        .copyOf(instance)
        .build();
  }

  /**
   * Creates a builder for {@link LinkedInCampaignStats LinkedInCampaignStats}.
   * <pre>
   * LinkedInCampaignStats.builder()
   *    .campaign(com.hubspot.content.Campaign2) // required {@link LinkedInCampaignStatsBase#getCampaign() campaign}
   *    .stats(com.hubspot.content.CampaignStats3) // required {@link LinkedInCampaignStatsBase#getStats() stats}
   *    .linkedInAdsAccountId(long) // required {@link LinkedInCampaignStatsBase#getLinkedInAdsAccountId() linkedInAdsAccountId}
   *    .companyId(long) // required {@link LinkedInCampaignStatsBase#getCompanyId() companyId}
   *    .tracked(boolean) // required {@link LinkedInCampaignStatsBase#isTracked() tracked}
   *    .build();
   * </pre>
   * @return A new LinkedInCampaignStats builder
   */
  public static LinkedInCampaignStats.Builder builder() {
    return new LinkedInCampaignStats.Builder();
  }

  /**
   * Builds instances of type {@link LinkedInCampaignStats LinkedInCampaignStats}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * One bit per required attribute. initBits starts with all five set (0x1f =
     * 0x1|0x2|0x4|0x8|0x10), each setter clears its own bit, and build() succeeds only at zero.
     */
    private static final long CAMPAIGN_SET = 0x1L;
    private static final long STATS_SET = 0x2L;
    private static final long LINKEDIN_ADS_ACCOUNT_ID_SET = 0x4L;
    private static final long COMPANY_ID_SET = 0x8L;
    private static final long TRACKED_SET = 0x10L;
    private long initBits = 0x1fL;

    private @Nullable Campaign2 campaign;
    private @Nullable CampaignStats3 stats;
    private long linkedInAdsAccountId;
    private long companyId;
    private boolean tracked;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code LinkedInCampaignStatsBase} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInCampaignStats.Builder copyOf(LinkedInCampaignStatsBase instance) {
      // Every attribute is overwritten and marked set, so after copyOf, build() cannot fail for a
      // missing attribute.
      Objects.requireNonNull(instance, "instance");
      campaign(instance.getCampaign());
      stats(instance.getStats());
      linkedInAdsAccountId(instance.getLinkedInAdsAccountId());
      companyId(instance.getCompanyId());
      tracked(instance.isTracked());
      return this;
    }

    /**
     * Initializes the value for the {@link LinkedInCampaignStatsBase#getCampaign() campaign} attribute.
     * @param campaign The value for campaign 
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInCampaignStats.Builder campaign(Campaign2 campaign) {
      this.campaign = Objects.requireNonNull(campaign, "campaign");
      // Clearing is idempotent: setting an attribute twice keeps the last value, and the bit stays
      // cleared.
      initBits &= ~CAMPAIGN_SET;
      return this;
    }

    /**
     * Initializes the value for the {@link LinkedInCampaignStatsBase#getStats() stats} attribute.
     * @param stats The value for stats 
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInCampaignStats.Builder stats(CampaignStats3 stats) {
      this.stats = Objects.requireNonNull(stats, "stats");
      initBits &= ~STATS_SET;
      return this;
    }

    /**
     * Initializes the value for the {@link LinkedInCampaignStatsBase#getLinkedInAdsAccountId() linkedInAdsAccountId} attribute.
     * @param linkedInAdsAccountId The value for linkedInAdsAccountId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInCampaignStats.Builder linkedInAdsAccountId(long linkedInAdsAccountId) {
      this.linkedInAdsAccountId = linkedInAdsAccountId;
      initBits &= ~LINKEDIN_ADS_ACCOUNT_ID_SET;
      return this;
    }

    /**
     * Initializes the value for the {@link LinkedInCampaignStatsBase#getCompanyId() companyId} attribute.
     * @param companyId The value for companyId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInCampaignStats.Builder companyId(long companyId) {
      this.companyId = companyId;
      initBits &= ~COMPANY_ID_SET;
      return this;
    }

    /**
     * Initializes the value for the {@link LinkedInCampaignStatsBase#isTracked() tracked} attribute.
     * @param tracked The value for tracked 
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInCampaignStats.Builder tracked(boolean tracked) {
      this.tracked = tracked;
      initBits &= ~TRACKED_SET;
      return this;
    }

    /**
     * Builds a new {@link LinkedInCampaignStats LinkedInCampaignStats}.
     * @return An immutable instance of LinkedInCampaignStats
     * @throws BuildException if any required attributes are missing
     */
    public LinkedInCampaignStats build() throws BuildException {
      // Missing attributes are reported before the constructor runs, so the constructor and the
      // base check only run with all five attributes present.
      checkRequiredAttributes();
      return validate(new LinkedInCampaignStats(campaign, stats, linkedInAdsAccountId, companyId, tracked));
    }

    /**
     * Returns true once campaign has been set, because its setter clears the bit. The same holds
     * for the four methods below.
     */
    private boolean isCampaignUnset() {
      return (initBits & CAMPAIGN_SET) == 0;
    }

    private boolean isStatsUnset() {
      return (initBits & STATS_SET) == 0;
    }

    private boolean isLinkedInAdsAccountIdUnset() {
      return (initBits & LINKEDIN_ADS_ACCOUNT_ID_SET) == 0;
    }

    private boolean isCompanyIdUnset() {
      return (initBits & COMPANY_ID_SET) == 0;
    }

    private boolean isTrackedUnset() {
      return (initBits & TRACKED_SET) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(buildMissingAttributesMessage());
      }
    }

    /**
     * Each !isXUnset() is true while that bit is still set, so the list names exactly the
     * attributes never set, in declaration order. Example: with only campaign and stats set,
     * initBits is 0x1c and the message lists [linkedInAdsAccountId, companyId, tracked].
     */
    private String buildMissingAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if (!isCampaignUnset()) attributes.add("campaign");
      if (!isStatsUnset()) attributes.add("stats");
      if (!isLinkedInAdsAccountIdUnset()) attributes.add("linkedInAdsAccountId");
      if (!isCompanyIdUnset()) attributes.add("companyId");
      if (!isTrackedUnset()) attributes.add("tracked");
      return "Cannot build LinkedInCampaignStats, some of required attributes are not set " + attributes;
    }
  }
}
