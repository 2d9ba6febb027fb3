/*
 * Persistent model of one row of the ab_email_campaign table, combining typed fields with a JSON
 * body exposed as the "meta" property. Per-variant data, metric snapshots and included counts,
 * lives in that body under fixed keys and is read and written through the inherited
 * getValueOrSupplied and putPojo. The campaigns of the test are indexed in memory twice, by email
 * campaign id and by content id, through addCampaign. The timestamps the base type requires are
 * derived from other fields, and their setters discard the value.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.hubspot.content.Converted;
import com.hubspot.content.EqualOperator;
import com.hubspot.content.BeanProperty2;
import com.hubspot.content.NamingStrategy;
import com.hubspot.content.JsonDefault;
import com.hubspot.content.Tracked;
import com.hubspot.content.Versioned;
import com.hubspot.content.PersistentModel;
import com.hubspot.content.model.utils.TypeReferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class ABEmailCampaign extends JsonBodiedEntity implements PersistentModel<Long>, Serializable {

  private static final long serialVersionUID = -3356629472756686094L;

  @Converted(EqualOperator.class)
  @Versioned
  private Long id;

  @Converted(EqualOperator.class)
  @Versioned
  private Integer portalId;

  @Converted(EqualOperator.class)
  private Long abTestId;
  @Converted(EqualOperator.class)
  private Long campaignGroupId;
  private Long publishedAt;
  /**
   * Starts at 0, not null, because getCanceledAt unboxes it into a primitive long.
   */
  private Long canceledAt = 0L;
  private String processingState;
  private Boolean processingCompleted;
  private Long processingUpdatedAt;
  private Long processingCompletedAt;
  private Boolean sampleSizeInsignificant;
  private Boolean samplingInsignificant;
  private Long winnerExecTime;
  private Long winningEmailCampaignId;
  private Integer numIncluded;
  private String pollingUid;
  private Long pollingUpdatedAt;
  /**
   * The two maps hold the same campaign objects, and addCampaign is the only code shown that
   * writes to them.
   */
  @Tracked
  private Map<Long, ContentToABEmailCampaign> campaignsByEmailId = new HashMap<>();
  @Tracked
  private Map<Long, ContentToABEmailCampaign> campaignsByContentId = new HashMap<>();

  @Tracked
  private boolean potentiallyStale;

  /**
   * Indexes the campaign under both of its ids. A later campaign sharing only its content id
   * replaces the entry in campaignsByContentId while both stay in campaignsByEmailId, so the maps
   * can then differ. A null campaign throws NullPointerException.
   */
  public void addCampaign(ContentToABEmailCampaign campaign) {
    campaignsByContentId.put(campaign.getContentId(), campaign);
    campaignsByEmailId.put(campaign.getEmailCampaignId(), campaign);
  }

  @Override
  public Long getId() {
    return id;
  }

  @Override
  public Class<Long> getIdClass() {
    return Long.class;
  }

  @Override
  public void setId(Long id) {
    this.id = id;
  }

  @Override
  @BeanProperty2("portalId")
  public Integer getPortalId() {
    return portalId;
  }

  @Override
  public void setPortalId(Integer portalId) {
    this.portalId = portalId;
  }

  public Long getAbTestId() {
    return abTestId;
  }

  public void setAbTestId(Long abTestId) {
    this.abTestId = abTestId;
  }

  public Long getCampaignGroupId() {
    return campaignGroupId;
  }

  public void setCampaignGroupId(Long campaignGroupId) {
    this.campaignGroupId = campaignGroupId;
  }

  public Long getPublishedAt() {
    return publishedAt;
  }

  public void setPublishedAt(Long publishedAt) {
    this.publishedAt = publishedAt;
  }

  /**
   * Safe to unbox here because the field starts at 0 and the setter takes a primitive long, so the
   * code shown never stores null.
   */
  public long getCanceledAt() {
    return canceledAt;
  }

  public void setCanceledAt(long canceledAt) {
    this.canceledAt = canceledAt;
  }

  public String getProcessingState() {
    return processingState;
  }

  public void setProcessingState(String processingState) {
    this.processingState = processingState;
  }

  public Boolean getProcessingCompleted() {
    return processingCompleted;
  }

  public void setProcessingCompleted(Boolean processingCompleted) {
    this.processingCompleted = processingCompleted;
  }

  public Long getProcessingUpdatedAt() {
    return processingUpdatedAt;
  }

  public void setProcessingUpdatedAt(Long processingUpdatedAt) {
    this.processingUpdatedAt = processingUpdatedAt;
  }

  public Long getProcessingCompletedAt() {
    return processingCompletedAt;
  }

  public void setProcessingCompletedAt(Long processingCompletedAt) {
    this.processingCompletedAt = processingCompletedAt;
  }

  public Boolean getSampleSizeInsignificant() {
    return sampleSizeInsignificant;
  }

  public void setSampleSizeInsignificant(Boolean sampleSizeInsignificant) {
    this.sampleSizeInsignificant = sampleSizeInsignificant;
  }

  public Boolean getSamplingInsignificant() {
    return samplingInsignificant;
  }

  public void setSamplingInsignificant(Boolean samplingInsignificant) {
    this.samplingInsignificant = samplingInsignificant;
  }

  public Long getWinnerExecTime() {
    return winnerExecTime;
  }

  public void setWinnerExecTime(Long winnerExecTime) {
    this.winnerExecTime = winnerExecTime;
  }

  public Long getWinningEmailCampaignId() {
    return winningEmailCampaignId;
  }

  public void setWinningEmailCampaignId(Long winningEmailCampaignId) {
    this.winningEmailCampaignId = winningEmailCampaignId;
  }

  public Integer getNumIncluded() {
    return numIncluded;
  }

  public void setNumIncluded(Integer numIncluded) {
    this.numIncluded = numIncluded;
  }

  public String getPollingUid() {
    return pollingUid;
  }

  public void setPollingUid(String pollingUid) {
    this.pollingUid = pollingUid;
  }

  public Long getPollingUpdatedAt() {
    return pollingUpdatedAt;
  }

  public void setPollingUpdatedAt(Long pollingUpdatedAt) {
    this.pollingUpdatedAt = pollingUpdatedAt;
  }

  public List<Map<String, Object>> getVariantMetricSnapshots() {
    // The snapshot list and the count map are kept in the JSON body under variant_metric_snapshots
    // and variant_num_included; the getter and setter of each pair must use the same key.
    return this.getValueOrSupplied("variant_metric_snapshots", ArrayList::new, TypeReferences.MAP_LIST);
  }

  public void setVariantMetricSnapshots(List<Map<String, Object>> variantMetricSnapshots) {
    this.putPojo("variant_metric_snapshots", variantMetricSnapshots);
  }

  public Map<String, Long> getVariantNumIncluded() {
    return this.getValueOrSupplied("variant_num_included", HashMap::new, TypeReferences.LONG_MAP);
  }

  public void setVariantNumIncluded(Map<String, Long> variantNumIncluded) {
    this.putPojo("variant_num_included", variantNumIncluded);
  }

  public ContentToABEmailCampaign getWinningCampaign() {
    // Finds the winner among the campaigns added through addCampaign, and returns null when
    // winningEmailCampaignId matches no added campaign's email id.
    return campaignsByEmailId.get(winningEmailCampaignId);
  }

  public ContentToABEmailCampaign getCampaignByEmailId(Long emailId) {
    return campaignsByEmailId.get(emailId);
  }

  public ContentToABEmailCampaign getCampaignByContentId(Long contentId) {
    return campaignsByContentId.get(contentId);
  }

  //boilerplate
  @Override
  public Long getCreated() {
    // created is read from publishedAt, so it is null until that is set; setCreated ignores its
    // argument, so change publishedAt instead.
    return publishedAt;
  }

  @Override
  public void setCreated(long created) {
  }

  @Override
  public Long getUpdated() {
    // updated is read from processingUpdatedAt, and setUpdated likewise ignores its argument.
    return processingUpdatedAt;
  }

  @Override
  public void setUpdated(long updated) {
  }

  @Override
  public Long getDeletedAt() {
    // No deletion time is kept; setDeletedAt discards its argument.
    return null;
  }

  @Override
  public void setDeletedAt(long deletedAt) {

  }

  @Override
  @JsonProperty("meta")
  @JsonDefault("{}")
  public JsonNode getJsonBody() {
    // Exposes the inherited body under the property name meta, with {} as its declared default;
    // this is the body that holds the variant snapshot and count keys.
    return super.getJsonBody();
  }

  @Override
  public String getTableName() {
    return "ab_email_campaign";
  }

  @Override
  @JsonIgnore
  public boolean isPotentiallyStale() {
    return potentiallyStale;
  }

  @Override
  @JsonIgnore
  public void setPotentiallyStale(boolean isPotentiallyStale) {
    this.potentiallyStale = isPotentiallyStale;
  }
}
