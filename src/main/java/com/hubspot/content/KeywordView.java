/*
 * Converts between AdWords keyword criteria and an Immutables keyword view. toKeywordView reads
 * ad-group criteria, which are either biddable or NegativeAdGroupCriterion, and
 * toNegativeKeywordView reads campaign-level negatives. Both factories build KeywordView2 values.
 * The private helpers branch on isNegative, so status, bid, URLs and bidding strategy are read
 * only from biddable criteria. In the other direction, toKeyword and toNegativeCampaignCriterion
 * build AdWords objects from the view's present fields.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.AdGroupCriterion;
import com.google.api.ads.adwords.axis.v201607.cm.BiddableAdGroupCriterion;
import com.google.api.ads.adwords.axis.v201607.cm.BiddingStrategyConfiguration;
import com.google.api.ads.adwords.axis.v201607.cm.Keyword;
import com.google.api.ads.adwords.axis.v201607.cm.NegativeAdGroupCriterion;
import com.google.api.ads.adwords.axis.v201607.cm.NegativeCampaignCriterion;
import com.google.api.ads.adwords.axis.v201607.cm.UrlList;
import com.google.api.ads.adwords.lib.selectorfields.v201607.cm.AdGroupCriterionField;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

import java.util.Optional;
import java.util.Set;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class KeywordView {
    public static final String KEYWORD_TYPE = "KEYWORD";

    /**
     * Eight keyword fields joined with Bidding.AD_GROUP_CRITERION_BIDDING_FIELDS; Guava's
     * Sets.union returns an unmodifiable view over both sets rather than a new copy.
     */
    public static final Set<AdGroupCriterionField> DEFAULT_FIELDS = Sets.union(ImmutableSet.of(
        AdGroupCriterionField.Id,
        AdGroupCriterionField.AdGroupId,
        AdGroupCriterionField.Status,
        AdGroupCriterionField.KeywordText,
        AdGroupCriterionField.KeywordMatchType,
        AdGroupCriterionField.CpcBid,
        AdGroupCriterionField.FinalUrls,
        AdGroupCriterionField.FinalMobileUrls
    ), Bidding.AD_GROUP_CRITERION_BIDDING_FIELDS);

    public abstract Optional<Long> getCriterionId();

    public abstract Optional<Long> getAdGroupId();

    public abstract Optional<String> getDisplayText();

    public abstract Optional<Long> getCampaignId();

    public abstract Optional<EntityStatus> getStatus();

    public abstract Optional<String> getText();

    public abstract Optional<MatchType> getMatchType();

    /**
     * @return Optional max cpc bid.
     */
    public abstract Optional<Double> getCpcBid();

    public abstract Optional<Boolean> getNegative();

    public abstract Optional<String> getFinalUrl();

    public abstract Optional<String> getFinalMobileUrl();

    public abstract Optional<BiddingStrategyConfigurationView> getBiddingStrategy();

    /**
     * Rejects non-Keyword criteria before the cast. Id, text and match type come from the Keyword,
     * ad group id from the criterion, and status and max CPC from the helpers below, which return
     * UNKNOWN and empty for negatives.
     */
    public static KeywordView2 toKeywordView(final AdGroupCriterion criterion) {
        Preconditions2.checkArgument(criterion.getCriterion() instanceof Keyword,
            "Cannot build KeywordView from unknown type: " + criterion.getCriterion().getType().getValue());

        final KeywordView2.Builder builder = KeywordView2.newBuilder();

        final Keyword keyword = (Keyword) criterion.getCriterion();

        builder.setId(keyword.getId());
        builder.setAdGroupId(criterion.getAdGroupId());
        builder.setStatus(getStatusOf(criterion));
        builder.setKeywordText(keyword.getText());
        builder.setMatchType(MatchType.fromKeywordMatchType(keyword.getMatchType()));
        builder.setMaxCpc(getCpcBidOf(criterion));
        builder.setNegative(isNegative(criterion));

        // Final URLs exist only on biddable criteria, so negatives skip this block. Only the first
        // URL of each list is kept, and a null list or empty array leaves the field unset.
        if (!isNegative(criterion)) {
            UrlList finalUrls = ((BiddableAdGroupCriterion) criterion).getFinalUrls();
            UrlList finalMobileUrls = ((BiddableAdGroupCriterion) criterion).getFinalMobileUrls();
            if (finalUrls != null && finalUrls.getUrls().length > 0) {
                builder.setFinalUrl(finalUrls.getUrls(0));
            }
            if (finalMobileUrls != null && finalMobileUrls.getUrls().length > 0) {
                builder.setFinalMobileUrl(finalMobileUrls.getUrls(0));
            }
        }
        // A NegativeAdGroupCriterion gets no bidding strategy.
        if (criterion instanceof BiddableAdGroupCriterion) {
            builder.setBiddingStrategyConfiguration(BiddingStrategyConfigurationView.fromConfiguration(((BiddableAdGroupCriterion) criterion).getBiddingStrategyConfiguration()));
        }

        return builder.build();
    }

    /**
     * Campaign-level negative keyword: campaign id, id, text and match type are set and negative
     * is forced true, while status, bid, URLs and ad group stay unset.
     */
    public static KeywordView2 toNegativeKeywordView(final NegativeCampaignCriterion criterion) {
        Preconditions2.checkArgument(criterion.getCriterion() instanceof Keyword,
          "Cannot build KeywordView from unknown type: " + criterion.getCriterion().getType().getValue());

        final KeywordView2.Builder builder = KeywordView2.newBuilder();

        final Keyword keyword = (Keyword) criterion.getCriterion();

        builder.setCampaignId(criterion.getCampaignId());
        builder.setId(criterion.getCriterion().getId());
        builder.setKeywordText(keyword.getText());
        builder.setMatchType(MatchType.fromKeywordMatchType(keyword.getMatchType()));
        builder.setNegative(true);
        return builder.build();
    }

    /**
     * Cached after the first call; only the id, text and match type that are present are copied,
     * and match type is converted back to the AdWords enum.
     */
    @Value.Lazy
    public Keyword toKeyword() {
        Keyword keyword = new Keyword();
        getCriterionId().ifPresent(keyword::setId);
        getText().ifPresent(keyword::setText);
        getMatchType().ifPresent(matchType -> keyword.setMatchType(matchType.toKeywordMatchType()));
        return keyword;
    }

    /**
     * Wraps toKeyword in a NegativeCampaignCriterion for the campaign id passed in; the view's own
     * getCampaignId is not consulted.
     */
    @Value.Lazy
    public NegativeCampaignCriterion toNegativeCampaignCriterion(final long campaignId) {
        final NegativeCampaignCriterion negativeCampaignCriterion = new NegativeCampaignCriterion();
        negativeCampaignCriterion.setCampaignId(campaignId);
        negativeCampaignCriterion.setCriterion(toKeyword());
        return negativeCampaignCriterion;
    }

    /**
     * Negatives report UNKNOWN, and a biddable criterion with no user status reports REMOVED.
     * Otherwise the status value is lowercased before lookup, so ENABLED becomes enabled.
     */
    private static EntityStatus getStatusOf(AdGroupCriterion keyword) {
        if (isNegative(keyword)) {
            return EntityStatus.UNKNOWN;
        } else if (((BiddableAdGroupCriterion) keyword).getUserStatus() == null) {
            return EntityStatus.REMOVED;
        } else {
            return EntityStatus.fromString(((BiddableAdGroupCriterion) keyword).getUserStatus().getValue().toLowerCase());
        }
    }

    /**
     * Empty for a null or negative criterion, and for a biddable one lacking a bidding
     * configuration or bids; otherwise the result of AdWordsUtils.cpcBidAmount on those bids.
     */
    private static Optional<Double> getCpcBidOf(AdGroupCriterion keyword) {
        if (keyword == null || isNegative(keyword)) {
            return Optional.empty();
        } else {
            BiddingStrategyConfiguration biddingStrategyConfiguration = ((BiddableAdGroupCriterion) keyword).getBiddingStrategyConfiguration();
            if (biddingStrategyConfiguration != null && biddingStrategyConfiguration.getBids() != null) {
                return AdWordsUtils.cpcBidAmount(biddingStrategyConfiguration.getBids());
            }
            return Optional.empty();
        }
    }

    /**
     * Only NegativeAdGroupCriterion counts as negative; callers cast every other criterion to
     * BiddableAdGroupCriterion.
     */
    private static boolean isNegative(AdGroupCriterion keyword) {
        return keyword instanceof NegativeAdGroupCriterion;
    }
}
