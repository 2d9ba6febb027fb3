/*
 * Describes one advertising campaign as a read-only interface whose nested builder both holds the
 * mutable state and implements that same interface, so a builder can be passed wherever a
 * CampaignInfo2 is expected. Each setter stores its argument and returns the builder for chaining.
 * The three Optional fields start empty, the other object fields stay null until set, and archived
 * starts false.
 */
package com.hubspot.content;

import java.util.Optional;

public interface CampaignInfo2 extends BuilderSource<CampaignInfo2.CampaignInfoBuilder> {

  public String getCampaignName();
  
  public String getCampaignId();
  
  public AdsNetwork2 getPlatform();
  
  public String getCampaignLabel();
  
  public ChannelSubType getBidStrategy();
  
  public Optional<Long> getBudget();
  
  public Optional<Long> getBudgetLimit();

  public Optional<CampaignStatus2> getStatus();

  public boolean isArchived();

  public Funnel2 getStats();
  
  /**
   * Because the builder implements CampaignInfo2 itself, its getters answer directly from the
   * fields below, reflecting whatever the setters last stored.
   */
  public class CampaignInfoBuilder extends ImmutableBuilderBase<CampaignInfo2, CampaignInfoBuilder> implements CampaignInfo2 {

    private String campaignName;
    private String campaignId;
    private AdsNetwork2 platform;
    private String campaignLabel;
    private ChannelSubType bidStrategy;
    /**
     * Starts empty rather than null, so getBudget returns an empty Optional when setBudget is
     * never called; setBudget stores whatever is passed without checking it.
     */
    private Optional<Long> budget = Optional.empty();
    private Optional<Long> budgetLimit = Optional.empty();
    private Optional<CampaignStatus2> status = Optional.empty();


    /**
     * Not defaulted, so getStats returns null until setStats is called.
     */
    private Funnel2 stats;

    /**
     * A primitive, so isArchived returns false unless setArchived(true) was called.
     */
    private boolean archived;

    @Override
    public Funnel2 getStats() {
      return this.stats;
    }

    public CampaignInfoBuilder setStats(Funnel2 stats) {
      this.stats = stats;
      return this;
    }

    @Override
    public String getCampaignName() {
      return campaignName;
    }

    public CampaignInfoBuilder setCampaignName(String campaignName) {
      this.campaignName = campaignName;
      return this;
    }

    @Override
    public String getCampaignId() {
      return campaignId;
    }

    public CampaignInfoBuilder setCampaignId(String campaignId) {
      this.campaignId = campaignId;
      return this;
    }

    @Override
    public AdsNetwork2 getPlatform() {
      return platform;
    }

    public CampaignInfoBuilder setPlatform(AdsNetwork2 platform){
      this.platform = platform;
      return this;
    }

    @Override
    public Optional<Long> getBudget() {
      return budget;
    }

    public CampaignInfoBuilder setBudget(Optional<Long> budget) {
      this.budget = budget;
      return this;
    }

    @Override
    public Optional<Long> getBudgetLimit() {
      return budgetLimit;
    }

    public CampaignInfoBuilder setBudgetLimit(Optional<Long> budgetLimit) {
      this.budgetLimit = budgetLimit;
      return this;
    }

    @Override
    public Optional<CampaignStatus2> getStatus() {
      return status;
    }
    
    public CampaignInfoBuilder setStatus(Optional<CampaignStatus2> status) {
      this.status = status;
      return this;
    }

    @Override
    public String getCampaignLabel() {
      return campaignLabel;
    }
    
    public CampaignInfoBuilder setCampaignLabel(String campaignLabel) {
      this.campaignLabel = campaignLabel;
      return this;
    }
    
    @Override
    public ChannelSubType getBidStrategy() {
      return bidStrategy;
    }
    
    public CampaignInfoBuilder setBidStrategy(ChannelSubType bidStrategy) {
      this.bidStrategy = bidStrategy;
      return this;
    }

    @Override
    public boolean isArchived() {
      return this.archived;
    }

    public CampaignInfoBuilder setArchived(boolean archived) {
      this.archived = archived;
      return this;
    }
  }
  
}
