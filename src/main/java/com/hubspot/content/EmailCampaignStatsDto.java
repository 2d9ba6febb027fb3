/*
 * Wraps an EmailCampaignStatsProto builder for campaign id, click count and unsubscribe count, and
 * adds two values kept only on the Java object: a click-through ratio derived from campaign stats
 * and a goal list count. Jackson serializes those two fields through their annotations, but they
 * are not copied into the proto, so toProto and applyTo carry only the builder's fields. Setters
 * skip null and leave earlier values in place.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Optional;
import com.google.protobuf.GeneratedMessageV3;
import com.hubspot.content.ProtoMessages.EmailCampaignStatsProto;
import com.hubspot.content.ProtoMessages.EmailCampaignStatsProto;
import com.hubspot.content.ProtoMessages.EntityRef;
import com.hubspot.content.ProtoMessages.EntityRef;

import java.util.Map;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class EmailCampaignStatsDto extends WorkflowAction {
  private final EmailCampaignStatsProto.Builder data;

  /**
   * Stays null, and its getter absent, until computeClickThroughRatio finds a positive delivered
   * count.
   */
  @JsonProperty("clickThroughRatio")
  private Double clickThroughRatio = null;

  /**
   * Null until setGoalListCount is called; the int parameter means it can never be set back to
   * null.
   */
  @JsonProperty("goalListCount")
  private Integer goalListCount;

  public EmailCampaignStatsDto() {
    super();
    data = EmailCampaignStatsProto.newBuilder();
  }

  public EmailCampaignStatsDto(EntityRef ref, GeneratedMessageV3 msg) {
    super(ref, msg);
    // The cast fails with ClassCastException for any other message type.
    data = ((EmailCampaignStatsProto) msg).toBuilder();
  }

  public EmailCampaignStatsDto(EmailCampaignStatsProto proto) {
    super(proto.getEntityRef());
    data = proto.toBuilder();
  }

  /**
   * the id of the email campaign
   */
  public Optional<Long> getEmailCampaignId() {
    return data.hasEmailCampaignId() ? Optional.of(data.getEmailCampaignId()) : Optional.<Long> absent();
  }

  /**
   * the id of the email campaign; null is ignored
   */
  public void setEmailCampaignId(Long emailCampaignId) {
    if (emailCampaignId != null) {
      data.setEmailCampaignId(emailCampaignId);
    }
  }

  /**
   * the click count
   */
  public Optional<Long> getClickCount() {
    return data.hasClickCount() ? Optional.of(data.getClickCount()) : Optional.<Long> absent();
  }

  /**
   * the click count; null is ignored
   */
  public void setClickCount(Long clickCount) {
    if (clickCount != null) {
      data.setClickCount(clickCount);
    }
  }

  /**
   * the unsubscribe count
   */
  public Optional<Long> getUnsubscribeCount() {
    return data.hasUnsubscribeCount() ? Optional.of(data.getUnsubscribeCount()) : Optional.<Long> absent();
  }

  /**
   * the unsubscribe count; null is ignored
   */
  public void setUnsubscribeCount(Long unsubscribeCount) {
    if (unsubscribeCount != null) {
      data.setUnsubscribeCount(unsubscribeCount);
    }
  }

  public EmailCampaignStatsProto toProto() {
    return data
        .setAction(getActionBuilder())
        .build();
  }

  @Override
  public EntityRef.Builder applyTo(EntityRef.Builder ref) {
    return ref.setEmailCampaignStats(toProto());
  }

  public Optional<Double> getClickThroughRatio() {
    return Optional.fromNullable(clickThroughRatio);
  }

  /**
   * Sets the ratio of clicks to deliveries; left unchanged when nothing was delivered
   */
  @JsonIgnore
  public void computeClickThroughRatio(CampaignStats2 campaignStats) {
    // Reads the click and delivered entries; a missing key gives null from Map.get.
    Map<String, Long> rateStats = campaignStats.getRateStats();

    Long clickCount = rateStats.get("click");
    Long deliveredCount = rateStats.get("delivered");

    // Zero or missing deliveries skip the division, so an earlier ratio is kept and no NaN or
    // infinity is stored.
    if (deliveredCount != null && deliveredCount > 0) {
      if (clickCount == null) {
        clickCount = 0L;
      }

      // Double division: for example, 5 clicks over 200 delivered gives 0.025, and a missing click
      // entry, counted as 0, gives 0.0.
      this.clickThroughRatio = clickCount.doubleValue() / deliveredCount.longValue();
    }
  }

  public Optional<Integer> getGoalListCount() {
    return Optional.fromNullable(goalListCount);
  }

  @JsonIgnore
  public void setGoalListCount(final int goalListCount) {
    this.goalListCount = goalListCount;
  }
}
