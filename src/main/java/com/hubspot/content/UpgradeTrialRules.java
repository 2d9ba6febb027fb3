/*
 * Maps each upgrade trial type to fixed trial parameters: whether it is a tier upgrade, plan and
 * target size ids, feature flags, product names and trial length. Every method switches over the
 * type and throws AssertionError for any type it does not list, so adding an UpgradeTrialType
 * value needs a case in each method. The four tier upgrades carry sizes, while ADS, COS_SITES and
 * REPORTING carry products or flags instead.
 */
package com.hubspot.content;

import com.google.common.collect.Sets;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class UpgradeTrialRules {

  @Inject
  public UpgradeTrialRules() {

  }

  /**
   * Yields BASIC_TO_ENTERPRISE, BASIC_TO_PRO, FREE_TO_PRO and PRO_TO_ENTERPRISE in enum
   * declaration order and leaves out ADS, COS_SITES and REPORTING. Iterating values() means this
   * fails as soon as the enum gains an unlisted constant. A new list is built on each call.
   */
  public List<UpgradeTrialProtos.UpgradeTrialType> getUpgradeTypes() {
    List<UpgradeTrialProtos.UpgradeTrialType> upgradeTrialTypes = new ArrayList<>();

    for (UpgradeTrialProtos.UpgradeTrialType type : UpgradeTrialProtos.UpgradeTrialType.values()) {
      switch (type) {
        case BASIC_TO_ENTERPRISE:
          upgradeTrialTypes.add(type);
          break;
        case BASIC_TO_PRO:
          upgradeTrialTypes.add(type);
          break;
        case FREE_TO_PRO:
          upgradeTrialTypes.add(type);
          break;
        case PRO_TO_ENTERPRISE:
          upgradeTrialTypes.add(type);
          break;
        case ADS:
        case COS_SITES:
        case REPORTING:
          break;
        default:
          throw new AssertionError("Unknown upgrade trial type: " + type);
      }
    }

    return upgradeTrialTypes;
  }

  /**
   * Both enterprise upgrades take the LARGE tier's maximum, BASIC_TO_PRO takes MEDIUM's maximum,
   * and FREE_TO_PRO takes MEDIUM's minimum. The three non-tier types get no plan size.
   */
  public Optional<Integer> getPlanSizeId(UpgradeTrialProtos.UpgradeTrialType upgradeTrialType) {
    switch (upgradeTrialType) {
      case BASIC_TO_ENTERPRISE:
      case PRO_TO_ENTERPRISE:
        return Optional.of(PlanTier.LARGE.getMaxValue());
      case BASIC_TO_PRO:
        return Optional.of(PlanTier.MEDIUM.getMaxValue());
      case FREE_TO_PRO:
        return Optional.of(PlanTier.MEDIUM.getMinValue());
      case ADS:
      case COS_SITES:
      case REPORTING:
        return Optional.empty();
      default:
        throw new AssertionError("Unknown request type " + upgradeTrialType);
    }
  }

  /**
   * Always returns a new mutable set. It is empty for the three paid tier upgrades, while
   * FREE_TO_PRO and each non-tier type get exactly one product flag.
   */
  public Set<Product2> getFeatureFlags(UpgradeTrialProtos.UpgradeTrialType upgradeTrialType) {
    switch (upgradeTrialType) {
      case BASIC_TO_ENTERPRISE:
      case BASIC_TO_PRO:
      case PRO_TO_ENTERPRISE:
        return Sets.newHashSet();
      case FREE_TO_PRO:
        return Sets.newHashSet(Product2.SITES_GRANDFATHERED);
      case ADS:
        return Sets.newHashSet(Product2.ADS);
      case COS_SITES:
        return Sets.newHashSet(Product2.SITES_TRIAL);
      case REPORTING:
        return Sets.newHashSet(Product2.REPORTING);
      default:
        throw new AssertionError("Unknown request type " + upgradeTrialType);
    }
  }

  /**
   * Only non-tier trials name products: ADS and COS_SITES the marketing product, and REPORTING
   * both the marketing and CRM products.
   */
  public Optional<Set<String>> getProductNames(UpgradeTrialProtos.UpgradeTrialType upgradeTrialType) {
    switch (upgradeTrialType) {
      case BASIC_TO_ENTERPRISE:
        return Optional.empty();
      case BASIC_TO_PRO:
        return Optional.empty();
      case FREE_TO_PRO:
        return Optional.empty();
      case PRO_TO_ENTERPRISE:
        return Optional.empty();
      case ADS:
        return Optional.of(Sets.newHashSet(
            AccessLevel.HUB_MARKETING_PRODUCT.getName()
        ));
      case COS_SITES:
        return Optional.of(Sets.newHashSet(
            AccessLevel.HUB_MARKETING_PRODUCT.getName()
        ));
      case REPORTING:
        return Optional.of(Sets.newHashSet(
          AccessLevel.HUB_MARKETING_PRODUCT.getName(),
          AccessLevel.HUB_CRM_PRODUCT.getName()
        ));
      default:
        throw new AssertionError("Unknown upgrade trial type: " + upgradeTrialType);
    }
  }

  /**
   * Gives a tier id, unlike getPlanSizeId, which gives a tier bound. BASIC_TO_ENTERPRISE and
   * BASIC_TO_PRO give SMALL's id, FREE_TO_PRO gives NONE's, and PRO_TO_ENTERPRISE gives MEDIUM's.
   */
  public Optional<Integer> getTargetSizeId(UpgradeTrialProtos.UpgradeTrialType upgradeTrialType) {
    switch (upgradeTrialType) {
      case BASIC_TO_ENTERPRISE:
      case BASIC_TO_PRO:
        return Optional.of(PlanTier.SMALL.getId());
      case FREE_TO_PRO:
        return Optional.of(PlanTier.NONE.getId());
      case PRO_TO_ENTERPRISE:
        return Optional.of(PlanTier.MEDIUM.getId());
      case ADS:
      case COS_SITES:
      case REPORTING:
        return Optional.empty();
      default:
        throw new AssertionError("Unknown upgrade trial type " + upgradeTrialType.name());
    }
  }

  /**
   * Example: a tier upgrade lasts 30 days, or 2,592,000,000 ms. ADS and COS_SITES last 14 days, or
   * 1,209,600,000 ms, and REPORTING lasts 10 days, or 864,000,000 ms.
   */
  public long getTrialDurationMillis(UpgradeTrialProtos.UpgradeTrialType upgradeTrialType) {
    switch (upgradeTrialType) {
      case BASIC_TO_ENTERPRISE:
      case BASIC_TO_PRO:
      case FREE_TO_PRO:
      case PRO_TO_ENTERPRISE:
        return TimeUnit.DAYS.toMillis(30);
      case ADS:
      case COS_SITES:
        return TimeUnit.DAYS.toMillis(14);
      case REPORTING:
        return TimeUnit.DAYS.toMillis(10);
      default:
        throw new AssertionError("Unknown upgrade trial type " + upgradeTrialType.name());
    }
  }
}
