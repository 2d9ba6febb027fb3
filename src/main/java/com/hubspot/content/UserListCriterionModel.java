/*
 * Builds immutable user-list criterion values from three AdWords criterion kinds: negative
 * campaign, negative ad group and biddable ad group. Each factory first checks that the wrapped
 * criterion is a CriterionUserList. It then copies that criterion's id, user list id and name into
 * a UserListCriterionView builder, adding the ad group id and bid modifier where the source type
 * has them. The two field lists name the selector fields to request for campaign and for ad group
 * criteria.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.AdGroupCriterion;
import com.google.api.ads.adwords.axis.v201607.cm.BiddableAdGroupCriterion;
import com.google.api.ads.adwords.axis.v201607.cm.CriterionUserList;
import com.google.api.ads.adwords.axis.v201607.cm.NegativeAdGroupCriterion;
import com.google.api.ads.adwords.axis.v201607.cm.NegativeCampaignCriterion;
import com.google.api.ads.adwords.lib.selectorfields.v201607.cm.AdGroupCriterionField;
import com.google.api.ads.adwords.lib.selectorfields.v201607.cm.CampaignCriterionField;
import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class UserListCriterionModel {

  public static final String USER_LIST_TYPE = "USER_LIST";
  public static final String NEGATIVE_CAMPAIGN_CRITERION_TYPE = "NegativeCampaignCriterion";
  public static final List<CampaignCriterionField> CAMPAIGN_CRITERION_FIELDS = ImmutableList.of(
    CampaignCriterionField.Id,
    CampaignCriterionField.CampaignId,
    CampaignCriterionField.UserListId,
    CampaignCriterionField.UserListName,
    CampaignCriterionField.UserListMembershipStatus,
    CampaignCriterionField.UserListEligibleForDisplay,
    CampaignCriterionField.UserListEligibleForSearch
  );

  /**
   * Includes BidModifier, which fromBiddableAdGroupCriterion copies into the value.
   */
  public static final List<AdGroupCriterionField> AD_GROUP_CRITERION_FIELDS = ImmutableList.of(
    AdGroupCriterionField.AdGroupId,
    AdGroupCriterionField.Id,
    AdGroupCriterionField.ParentCriterionId,
    AdGroupCriterionField.Status,
    AdGroupCriterionField.UserListName,
    AdGroupCriterionField.BidModifier
  );

  public abstract long getId();
  public abstract long getUserListId();
  /**
   * Set by both ad group factories; the campaign factory leaves it empty.
   */
  public abstract Optional<Long> getAdGroupId();
  public abstract String getUserListName();
  /**
   * Only the biddable factory sets this.
   */
  public abstract Optional<Double> getBidModifier();
  /**
   * Defaults to true when the builder leaves it unset.
   */
  @Value.Default public boolean isEnabled() {
    return true;
  }

  public static UserListCriterionView fromNegativeCampaignCriterion(
    NegativeCampaignCriterion negativeCampaignCriterion) {

    // The criterion type is checked before the cast on the next line, so a non-user-list criterion
    // fails with this message instead of a ClassCastException.
    Preconditions2.checkArgument(negativeCampaignCriterion.getCriterion() instanceof CriterionUserList,
      "Cannot convert invalid criterion type");
    CriterionUserList criterionUserList = (CriterionUserList) negativeCampaignCriterion.getCriterion();
    // Negative criteria are built with inclusion false and no bid modifier, and this campaign
    // variant sets no ad group id.
    return UserListCriterionView.builder()
      .setId(criterionUserList.getId())
      .setUserListId(criterionUserList.getUserListId())
      .setUserListName(criterionUserList.getUserListName())
      .setInclusion(false)
      .build();
  }

  public static UserListCriterionView fromNegativeAdGroupCriterion(
    NegativeAdGroupCriterion negativeAdGroupCriterion) {

    // Same check as the campaign variant, with the criterion type appended to the message.
    Preconditions2.checkArgument(negativeAdGroupCriterion.getCriterion() instanceof CriterionUserList,
      "Cannot convert invalid criterion type: " + negativeAdGroupCriterion.getAdGroupCriterionType());
    CriterionUserList criterionUserList = (CriterionUserList) negativeAdGroupCriterion.getCriterion();
    return UserListCriterionView.builder()
      .setId(criterionUserList.getId())
      .setUserListId(criterionUserList.getUserListId())
      .setUserListName(criterionUserList.getUserListName())
      .setInclusion(false)
      .setAdGroupId(negativeAdGroupCriterion.getAdGroupId())
      .build();
  }

  public static UserListCriterionView fromBiddableAdGroupCriterion(
    AdGroupCriterion adGroupCriterion) {

    // Takes the general AdGroupCriterion, so both the outer type and the inner criterion are
    // checked before either cast below.
    Preconditions2.checkArgument(adGroupCriterion instanceof BiddableAdGroupCriterion,
      "Cannot convert criterion to BiddableAdGroupCriterion");
    Preconditions2.checkArgument(adGroupCriterion.getCriterion() instanceof CriterionUserList,
      "Cannot convert invalid criterion type: " + adGroupCriterion.getAdGroupCriterionType());

    CriterionUserList criterionUserList = (CriterionUserList) adGroupCriterion.getCriterion();
    BiddableAdGroupCriterion biddableAdGroupCriterion = (BiddableAdGroupCriterion) adGroupCriterion;
    // A null bid modifier from the API becomes an empty Optional. Unlike the negative factories,
    // inclusion is not set here.
    return UserListCriterionView.builder()
      .setId(criterionUserList.getId())
      .setAdGroupId(adGroupCriterion.getAdGroupId())
      .setUserListId(criterionUserList.getUserListId())
      .setUserListName(criterionUserList.getUserListName())
      .setBidModifierOptional(Optional.ofNullable(biddableAdGroupCriterion.getBidModifier()))
      .build();
  }
}
