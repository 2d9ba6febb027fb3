/*
 * Describes a draft ad campaign through read-only getters and turns it into a Campaign2 with
 * toAdsCampaign. The nested builder collects values through chained setters and also implements
 * the same interface, so a partly filled builder can be read, or converted with toAdsCampaign,
 * wherever a draft is expected. In the builder, Optional fields start empty and labels start as an
 * empty list. The other reference fields stay null until set, and the ids start at 0.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableList;

import java.math.BigDecimal;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Optional;

public interface AdsCampaignDraft extends BuilderSource<AdsCampaignDraft.AdsCampaignDraftBuilder> {

  long getCampaignId();

  ImmutableList<String> getLabels();

  long getAdsAccountId();

  String getCampaignName();

  boolean isEnabled();

  BigDecimal getBudget();

  String getLandingUrl();

  Optional<BigDecimal> getTotalBudget();

  Optional<BigDecimal> getDailyBudget();

  ListSearchFilters getAudience();

  Optional<Long> getExpiresAt();

  Optional<String> getNotes();

  /**
   * Builds a new STANDARD campaign and prices every amount in the given currency. Name, enabled
   * flag, budget, landing URL and audience are copied with no checks, so a null audience throws
   * NullPointerException at getAudience().toFacets(). Daily budget, total budget and expiry are
   * set only when present, and the campaign keeps its own values otherwise. Labels, notes and both
   * ids are not read here.
   */
  default Campaign2 toAdsCampaign(Currency2 currency) {
    final Campaign2 campaign = new Campaign2();
    campaign.setType(Campaign2.Type.STANDARD);
    campaign.setName(getCampaignName());
    campaign.setEnabled(isEnabled());
    // The start date is today in the system default time zone, formatted as yyyy-MM-dd, and does
    // not come from the draft.
    campaign.setStartDate(DateTimeFormatter.ISO_LOCAL_DATE.format(ZonedDateTime.now()));
    campaign.setBudget(Price.of(getBudget(), currency));
    campaign.setLandingUrl(new CodedValue(getLandingUrl()));
    campaign.setFacets(getAudience().toFacets());

    getDailyBudget().ifPresent(b -> campaign.setDailyBudget(Price.of(b, currency)));

    getTotalBudget().ifPresent(b -> campaign.setTotalBudget(Price.of(b, currency)));

    // The expiry Long is passed through unchanged, with no unit conversion here.
    getExpiresAt().ifPresent(campaign::setExpiresAt);
    return campaign;
  }

  /**
   * Each setter stores its argument as given and returns this for chaining. A null passed to an
   * Optional setter is stored as is, and toAdsCampaign then throws at that field's ifPresent call.
   */
  class AdsCampaignDraftBuilder
      extends ImmutableBuilderBase<AdsCampaignDraft, AdsCampaignDraftBuilder>
      implements AdsCampaignDraft {

    private long campaignId;
    /**
     * Starts as an empty list, so getLabels returns null only if setLabels was given null.
     */
    private ImmutableList<String> labels = ImmutableList.of();
    private long adsAccountId;
    private String campaignName;
    /**
     * A draft is disabled unless setEnabled(true) is called.
     */
    private boolean enabled = false;
    private BigDecimal budget;
    private String landingUrl;
    /**
     * These Optionals start empty, so toAdsCampaign skips fields that were never set.
     */
    private Optional<BigDecimal> totalBudget = Optional.empty();
    private Optional<BigDecimal> dailyBudget = Optional.empty();
    private ListSearchFilters audience;
    private Optional<Long> expiresAt = Optional.empty();
    private Optional<String> notes = Optional.empty();

    @Override
    public long getCampaignId() {
      return campaignId;
    }

    public AdsCampaignDraftBuilder setCampaignId(long campaignId) {
      this.campaignId = campaignId;
      return this;
    }

    @Override
    public ImmutableList<String> getLabels() {
      return labels;
    }

    public AdsCampaignDraftBuilder setLabels(ImmutableList<String> labels) {
      this.labels = labels;
      return this;
    }

    @Override
    public long getAdsAccountId() {
      return adsAccountId;
    }

    public AdsCampaignDraftBuilder setAdsAccountId(long adsAccountId) {
      this.adsAccountId = adsAccountId;
      return this;
    }

    @Override
    public String getCampaignName() {
      return campaignName;
    }

    public AdsCampaignDraftBuilder setCampaignName(String campaignName) {
      this.campaignName = campaignName;
      return this;
    }

    @Override
    public boolean isEnabled() {
      return enabled;
    }

    public AdsCampaignDraftBuilder setEnabled(boolean enabled) {
      this.enabled = enabled;
      return this;
    }

    @Override
    public BigDecimal getBudget() {
      return budget;
    }

    public AdsCampaignDraftBuilder setBudget(BigDecimal budget) {
      this.budget = budget;
      return this;
    }

    @Override
    public String getLandingUrl() {
      return landingUrl;
    }

    public AdsCampaignDraftBuilder setLandingUrl(String landingUrl) {
      this.landingUrl = landingUrl;
      return this;
    }

    @Override
    public Optional<BigDecimal> getTotalBudget() {
      return totalBudget;
    }

    public AdsCampaignDraftBuilder setTotalBudget(Optional<BigDecimal> totalBudget) {
      this.totalBudget = totalBudget;
      return this;
    }

    @Override
    public Optional<BigDecimal> getDailyBudget() {
      return dailyBudget;
    }

    public AdsCampaignDraftBuilder setDailyBudget(Optional<BigDecimal> dailyBudget) {
      this.dailyBudget = dailyBudget;
      return this;
    }

    @Override
    public ListSearchFilters getAudience() {
      return audience;
    }

    public AdsCampaignDraftBuilder setAudience(ListSearchFilters audience) {
      this.audience = audience;
      return this;
    }

    @Override
    public Optional<Long> getExpiresAt() {
      return expiresAt;
    }

    public AdsCampaignDraftBuilder setExpiresAt(Optional<Long> expiresAt) {
      this.expiresAt = expiresAt;
      return this;
    }

    @Override
    public Optional<String> getNotes() {
      return notes;
    }

    public AdsCampaignDraftBuilder setNotes(Optional<String> notes) {
      this.notes = notes;
      return this;
    }
  }
}
