package com.hubspot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hubspot.content.UpgradeTrialProtos.UpgradeTrialType;

import java.util.Arrays;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The fixed rules of each upgrade trial type, as written. Plan tiers are read from a
 * family list held in the test, as the product cache would hand it out.
 */
public class UpgradeTrialRulesTest {
  private final UpgradeTrialRules rules = new UpgradeTrialRules();

  private static <T> ValueSource<T> fixed(T value) {
    return new ValueSource<T>() {
      @Override
      public T get() {
        return value;
      }

      @Override
      public void invalidate() {}
    };
  }

  private static FamilyMessages.Family family(int id, String name, int min, int max) {
    return FamilyMessages.Family.newBuilder().setId(id).setName(name).setMinValue(min).setMaxValue(max).build();
  }

  @BeforeClass
  public static void tiers() {
    FamilyMessages.FamilyList families = FamilyMessages.FamilyList.newBuilder()
        .addFamilies(family(0, "NONE", 0, 0))
        .addFamilies(family(1, "SMALL", 1, 100))
        .addFamilies(family(2, "MEDIUM", 101, 1000))
        .addFamilies(family(3, "LARGE", 1001, 10000))
        .build();
    FamilyCache cache = new FamilyCache(families,
        new FlagCacheFactory(fixed(ScopeProtos.FeatureFlagRef.getDefaultInstance())),
        new LimitSetProvider(fixed(FeatureSchema.LimitList.getDefaultInstance())));
    PlanTier.initProviders(() -> cache);
  }

  @Test
  public void onlyThePlanUpgradesAreListedInDeclarationOrder() {
    assertEquals(Arrays.asList(UpgradeTrialType.BASIC_TO_ENTERPRISE, UpgradeTrialType.BASIC_TO_PRO,
        UpgradeTrialType.FREE_TO_PRO, UpgradeTrialType.PRO_TO_ENTERPRISE), rules.getUpgradeTypes());
  }

  /**
   * A plan upgrade moves between tiers and names no product; a product trial names its products
   * and has no tier. Every type is answered, so none falls to the AssertionError default.
   */
  @Test
  public void planUpgradesHaveTiersAndProductTrialsHaveProducts() {
    for (UpgradeTrialType type : UpgradeTrialType.values()) {
      boolean plan = rules.getUpgradeTypes().contains(type);
      assertEquals(type.name(), plan, rules.getPlanSizeId(type).isPresent());
      assertEquals(type.name(), plan, rules.getTargetSizeId(type).isPresent());
      assertEquals(type.name(), !plan, rules.getProductNames(type).isPresent());
      assertTrue(type.name(), rules.getTrialDurationMillis(type) > 0);
    }
    assertEquals(Optional.of(10000), rules.getPlanSizeId(UpgradeTrialType.PRO_TO_ENTERPRISE));
    assertEquals(Optional.of(2), rules.getTargetSizeId(UpgradeTrialType.PRO_TO_ENTERPRISE));
    // From free, the trial size is the bottom of the medium tier and the source tier is none.
    assertEquals(Optional.of(101), rules.getPlanSizeId(UpgradeTrialType.FREE_TO_PRO));
    assertEquals(Optional.of(0), rules.getTargetSizeId(UpgradeTrialType.FREE_TO_PRO));
    assertEquals(2, rules.getProductNames(UpgradeTrialType.REPORTING).get().size());
  }

  @Test
  public void trialLengthsAndFeatureFlagsFollowTheType() {
    assertEquals(TimeUnit.DAYS.toMillis(30), rules.getTrialDurationMillis(UpgradeTrialType.BASIC_TO_PRO));
    assertEquals(TimeUnit.DAYS.toMillis(14), rules.getTrialDurationMillis(UpgradeTrialType.COS_SITES));
    assertEquals(TimeUnit.DAYS.toMillis(10), rules.getTrialDurationMillis(UpgradeTrialType.REPORTING));

    assertTrue(rules.getFeatureFlags(UpgradeTrialType.BASIC_TO_PRO).isEmpty());
    assertTrue(rules.getFeatureFlags(UpgradeTrialType.COS_SITES).contains(Product2.SITES_TRIAL));
    // Each call hands out its own set, so a caller's change does not reach the next caller.
    rules.getFeatureFlags(UpgradeTrialType.ADS).clear();
    assertFalse(rules.getFeatureFlags(UpgradeTrialType.ADS).isEmpty());
  }
}
