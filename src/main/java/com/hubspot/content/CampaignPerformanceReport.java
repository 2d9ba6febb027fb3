/*
 * Describes one campaign's performance row: click and impression counts, campaign and account ids,
 * a campaign name and four optional text dimensions. The nested ReportBuilder both implements
 * these getters and supplies chained setters, so a caller fills it through setters and then reads
 * the same values back through the interface.
 */
package com.hubspot.content;

import java.util.Optional;

public interface CampaignPerformanceReport extends BuilderSource<CampaignPerformanceReport.ReportBuilder> {
  long getClicks();
  long getImpressions();
  long getCampaignId();
  String getCampaignName();
  long getAccountId();
  Optional<String> getDevice();
  Optional<String> getNetwork();
  Optional<String> getChannelType();
  Optional<String> getSource();

  /**
   * Holds each value in a plain field; every setter stores its argument unchanged and returns
   * this, so a chain such as setClicks(5).setImpressions(100) leaves getClicks reporting 5 and
   * getImpressions reporting 100.
   */
  class ReportBuilder extends ImmutableBuilderBase<CampaignPerformanceReport, ReportBuilder> implements CampaignPerformanceReport {

    /**
     * Numeric fields start at 0, so a getter reads 0 for any count or id whose setter was never
     * called; nothing here marks a value as unset.
     */
    private long clicks;
    private long impressions;
    private long campaignId;
    private long accountId;
    private String campaignName;
    /**
     * The Optional fields start as null rather than Optional.empty(), so their getters return null
     * until the matching setter runs, and each setter stores whatever Optional it receives, null
     * included.
     */
    private Optional<String> network;
    private Optional<String> channelType;
    private Optional<String> source;
    private Optional<String> device;

    @Override
    public long getClicks() {
      return clicks;
    }

    @Override
    public long getImpressions() {
      return impressions;
    }

    @Override
    public long getCampaignId() {
      return campaignId;
    }

    @Override
    public String getCampaignName() {
      return campaignName;
    }

    @Override
    public long getAccountId() {
      return accountId;
    }

    @Override
    public Optional<String> getDevice() {
      return device;
    }

    @Override
    public Optional<String> getNetwork() {
      return this.network;
    }

    @Override
    public Optional<String> getChannelType() {
      return this.channelType;
    }

    @Override
    public Optional<String> getSource() {
      return this.source;
    }

    public ReportBuilder setClicks(long clicks) {
      this.clicks = clicks;
      return this;
    }

    public ReportBuilder setImpressions(long impressions) {
      this.impressions = impressions;
      return this;
    }

    public ReportBuilder setCampaignId(long campaignId) {
      this.campaignId = campaignId;
      return this;
    }

    public ReportBuilder setAccountId(long accountId) {
      this.accountId = accountId;
      return this;
    }

    public ReportBuilder setCampaignName(String campaignName) {
      this.campaignName = campaignName;
      return this;
    }

    public ReportBuilder setNetwork(Optional<String> network) {
      this.network = network;
      return this;
    }

    public ReportBuilder setChannelType(Optional<String> channelType) {
      this.channelType = channelType;
      return this;
    }

    public ReportBuilder setSource(Optional<String> source) {
      this.source = source;
      return this;
    }

    public ReportBuilder setDevice(Optional<String> device) {
      this.device = device;
      return this;
    }
  }

}
