/*
 * Converts bidding settings between the AdWords library's BiddingStrategyConfiguration and
 * SharedBiddingStrategy objects and an immutable value model, whose implementation
 * ImmutableBidding comes from the abstract getters. fromConfiguration maps the library type
 * through BiddingStrategyKind.fromLibraryType, then copies only the scheme values belonging to
 * that type, turning micro amounts into doubles. toConfiguration walks the same type cases in
 * reverse through toLibraryType and AdWordsUtils.toMicros. The three field sets list selector
 * fields that carry bidding data on campaigns, ad groups and ad group criteria. DEFAULT_STRATEGY
 * is a manual-CPC model made by passing an otherwise empty configuration through
 * fromConfiguration.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.BiddingStrategyConfiguration;
import com.google.api.ads.adwords.axis.v201607.cm.Bids;
import com.google.api.ads.adwords.axis.v201607.cm.CpcBid;
import com.google.api.ads.adwords.axis.v201607.cm.ManualCpcBiddingScheme;
import com.google.api.ads.adwords.axis.v201607.cm.Money;
import com.google.api.ads.adwords.axis.v201607.cm.SharedBiddingStrategy;
import com.google.api.ads.adwords.axis.v201607.cm.TargetCpaBiddingScheme;
import com.google.api.ads.adwords.axis.v201607.cm.TargetSpendBiddingScheme;
import com.google.api.ads.adwords.lib.selectorfields.v201607.cm.AdGroupCriterionField;
import com.google.api.ads.adwords.lib.selectorfields.v201607.cm.AdGroupField;
import com.google.api.ads.adwords.lib.selectorfields.v201607.cm.CampaignField;
import com.google.common.collect.ImmutableSet;

import java.util.Optional;
import java.util.Set;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class Bidding {

    /**
     * Campaign bidding selector fields; unlike the ad group and criterion sets below, this one has
     * no CpcBid or BiddingStrategySource but does include TargetSpendBidCeiling.
     */
    public static final Set<CampaignField> CAMPAIGN_BIDDING_FIELDS = ImmutableSet.of(
        CampaignField.BiddingStrategyId,
        CampaignField.BiddingStrategyName,
        CampaignField.BiddingStrategyType,
        CampaignField.EnhancedCpcEnabled,
        CampaignField.TargetCpa,
        CampaignField.TargetSpendBidCeiling);

    public static final Set<AdGroupField> AD_GROUP_BIDDING_FIELDS = ImmutableSet.of(
        AdGroupField.BiddingStrategyId,
        AdGroupField.BiddingStrategyName,
        AdGroupField.BiddingStrategyType,
        AdGroupField.CpcBid,
        AdGroupField.EnhancedCpcEnabled,
        AdGroupField.BiddingStrategySource,
        AdGroupField.TargetCpa);

    public static final Set<AdGroupCriterionField> AD_GROUP_CRITERION_BIDDING_FIELDS = ImmutableSet.of(
        AdGroupCriterionField.BiddingStrategyId,
        AdGroupCriterionField.BiddingStrategyName,
        AdGroupCriterionField.BiddingStrategyType,
        AdGroupCriterionField.CpcBid,
        AdGroupCriterionField.BiddingStrategySource);

    /**
     * Built when the class loads: the result has type MANUAL_CPC, enhanced CPC false because the
     * configuration has no scheme, and no id, name, bid amount or source.
     */
    public static final ImmutableBidding DEFAULT_STRATEGY = createDefault();

    abstract Optional<String> getBiddingStrategyName();

    public abstract Optional<Long> getBiddingStrategyId();

    public abstract BiddingStrategyKind getBiddingStrategyType();

    public abstract Optional<Double> getBidAmount();

    public abstract Optional<Double> getTargetCpa();

    public abstract Optional<Double> getBidCeiling();

    public abstract Optional<Boolean> getEnhancedCpcEnabled();

    public abstract Optional<BiddingSource> getBiddingStrategySource();

    /**
     * Build a {@link Bidding} strategy model from the corresponding
     * {@link BiddingStrategyConfiguration} model object.
     */
    public static ImmutableBidding fromConfiguration(BiddingStrategyConfiguration configuration) {
        // A null configuration yields null rather than a model, so callers must check the result.
        if (configuration == null) {
            return null;
        }

        // This lookup decides which scheme block below runs; a library type with no entry in the
        // map gives null, which skips all of them.
        BiddingStrategyKind biddingStrategyType =
            BiddingStrategyKind.fromLibraryType.get(configuration.getBiddingStrategyType());

        ImmutableBidding.Builder bidding = ImmutableBidding.builder()
            .setBiddingStrategyId(Optional.ofNullable(configuration.getBiddingStrategyId()))
            .setBiddingStrategyName(Optional.ofNullable(configuration.getBiddingStrategyName()))
            .setBiddingStrategyType(biddingStrategyType);

        if (biddingStrategyType != null) {
            if (biddingStrategyType.equals(BiddingStrategyKind.MANUAL_CPC)) {
                if (configuration.getBiddingScheme() != null) {
                    // A MANUAL_CPC configuration must hold a ManualCpcBiddingScheme or no scheme,
                    // since any other scheme class fails this cast; with no scheme, enhanced CPC
                    // is recorded as false rather than left empty.
                    bidding.setEnhancedCpcEnabled(((ManualCpcBiddingScheme)configuration.getBiddingScheme()).getEnhancedCpcEnabled());
                } else {
                    bidding.setEnhancedCpcEnabled(false);
                }
                if (configuration.getBids() != null) {
                    // Only the first CpcBid is read; other Bids subclasses are skipped, and an
                    // array with no CpcBid leaves the bid amount empty.
                    for (Bids bid : configuration.getBids()) {
                        if (bid instanceof CpcBid) {
                            bidding.setBidAmount(AdWordsUtils.fromMicros(((CpcBid)bid).getBid().getMicroAmount()));
                            break;
                        }
                    }
                }
            }

            if (biddingStrategyType == BiddingStrategyKind.TARGET_CPA) {
                // Same cast rule as for manual CPC; a null scheme leaves the target CPA empty.
                TargetCpaBiddingScheme targetCpaBiddingScheme = (TargetCpaBiddingScheme) configuration.getBiddingScheme();
                if(targetCpaBiddingScheme != null) {
                    bidding.setTargetCpa(AdWordsUtils.fromMicros(targetCpaBiddingScheme.getTargetCpa().getMicroAmount()));
                }
            }

            if (biddingStrategyType == BiddingStrategyKind.TARGET_SPEND) {

                // A null scheme leaves the bid ceiling empty.
                TargetSpendBiddingScheme targetSpendBiddingScheme = (TargetSpendBiddingScheme)configuration.getBiddingScheme();
                if(targetSpendBiddingScheme != null) {
                    bidding.setBidCeiling(AdWordsUtils.fromMicros(targetSpendBiddingScheme.getBidCeiling().getMicroAmount()));
                }
            }
        }

        // The source is copied whatever the type, even when the type lookup gave null.
        if (configuration.getBiddingStrategySource() != null) {
            bidding.setBiddingStrategySource(BiddingSource.fromSource(configuration.getBiddingStrategySource()));
        }

        return bidding.build();
    }

    /**
     * Create and Return a new {@link BiddingStrategyConfiguration} library model
     * object from this {@link Bidding} strategy model object.
     */
    public BiddingStrategyConfiguration toConfiguration() {
        // An absent id or name leaves that field unset here, and the bidding strategy source is
        // never written back.
        BiddingStrategyConfiguration adWordsBidding = new BiddingStrategyConfiguration();
        getBiddingStrategyId().ifPresent(adWordsBidding::setBiddingStrategyId);
        getBiddingStrategyName().ifPresent(adWordsBidding::setBiddingStrategyName);
        adWordsBidding.setBiddingStrategyType(BiddingStrategyKind.toLibraryType.get(getBiddingStrategyType()));


        // Manual CPC always gets a scheme with enhanced CPC defaulting to false. So
        // DEFAULT_STRATEGY converts to a configuration carrying a scheme that its source
        // configuration lacked.
        if (getBiddingStrategyType() == BiddingStrategyKind.MANUAL_CPC) {
            ManualCpcBiddingScheme manualCpcBiddingScheme = new ManualCpcBiddingScheme();
            manualCpcBiddingScheme.setEnhancedCpcEnabled(getEnhancedCpcEnabled().orElse(false));
            adWordsBidding.setBiddingScheme(manualCpcBiddingScheme);

            if (getBidAmount().isPresent()) {
                adWordsBidding.setBids(new Bids[] {createCpcBid()});
            }
        }

        // Target CPA and target spend get a scheme only when their value is present; otherwise the
        // configuration has a type but no scheme. Money receives only the micro amount, with null
        // as its first argument.
        if (getBiddingStrategyType() == BiddingStrategyKind.TARGET_CPA && getTargetCpa().isPresent()) {
            TargetCpaBiddingScheme targetCpaBiddingScheme = new TargetCpaBiddingScheme();
            targetCpaBiddingScheme.setTargetCpa(new Money(null,
                AdWordsUtils.toMicros(getTargetCpa().get())));
            adWordsBidding.setBiddingScheme(targetCpaBiddingScheme);
        }

        if (getBiddingStrategyType() == BiddingStrategyKind.TARGET_SPEND
            && getBidCeiling().isPresent()) {
            TargetSpendBiddingScheme targetSpendBiddingScheme = new TargetSpendBiddingScheme();
            targetSpendBiddingScheme.setBidCeiling(new Money(null,
                AdWordsUtils.toMicros(getBidCeiling().get())));
            adWordsBidding.setBiddingScheme(targetSpendBiddingScheme);
        }

        return adWordsBidding;
    }

    /**
     * Convert a shared BiddingStrategy into Bidding
     */
    public static ImmutableBidding fromSharedStrategy(SharedBiddingStrategy strategy) {
        // Only id, name and type are taken, so bid amount, target CPA, ceiling and enhanced CPC
        // stay empty; a null strategy throws NullPointerException here.
        return ImmutableBidding.builder().setBiddingStrategyId(Optional.ofNullable(strategy.getId()))
            .setBiddingStrategyName(Optional.ofNullable(strategy.getName())).setBiddingStrategyType(BiddingStrategyKind.fromLibraryType.get(strategy.getType()))
            .build();
    }

    private CpcBid createCpcBid() {
        // The only caller, toConfiguration, reaches this after confirming getBidAmount() is
        // present.
        Preconditions2.getOptionalOrNotFound(getBidAmount(), "Can't produce CpcBid as the bid amount isn't set.");

        CpcBid cpcBid = new CpcBid();
        cpcBid.setBid(new Money(null, AdWordsUtils.toMicros(getBidAmount().get())));
        return cpcBid;
    }

    private static ImmutableBidding createDefault() {
        BiddingStrategyConfiguration manualCpc = new BiddingStrategyConfiguration();
        // Only the type is set, so fromConfiguration takes the MANUAL_CPC branch with no scheme
        // and no bids.
        manualCpc.setBiddingStrategyType(BiddingStrategyKind.toLibraryType.get(BiddingStrategyKind.MANUAL_CPC));
        return fromConfiguration(manualCpc);
    }
}
