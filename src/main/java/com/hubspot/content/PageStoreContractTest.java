/*
 * Abstract contract tests for a product store that is reached through `ProductUsageStore` and
 * checked through its `ProductCatalog` index. Before each test, `setUp` saves one plan, and every
 * product and plan link in the test points at that plan's id. The first group of tests checks
 * save, lookup by name, and delete. The rest check how a product resolves feature flags and
 * integer limits: a product-level setting beats a plan-level link, which beats the flag's own
 * enabled value or the feature's default. Each `Product3` is fetched once and then asserted on
 * again after later saves and deletes, so the tests expect it to reflect those changes without
 * being fetched again.
 */
package com.hubspot.content;

import org.junit.Assert;
import org.junit.Test;

/**
 * The concrete store comes from the base class's `productUsageApi`, so a subclass picks the
 * implementation through that base setup.
 */
public abstract class PageStoreContractTest extends ContentTestBase {
  /**
   * Set in `setUp` and shared by every test method.
   */
  protected ProductUsageStore pageStore;

  /**
   * Holds a plan id, not a product id, and is passed to `setPlanId` on plan flag and limit links.
   */
  protected int siteId;

  @Override
  public void setUp() {
    // Runs before the two assignments below, which read `productUsageApi` and `planApi` from the
    // base class.
    super.setUp();
    pageStore = productUsageApi;
    siteId = planApi.save(newPlan()).getId();
  }

  @Test
  public void testCreateAndFindByName() {
    ProductProtos.ProductRecord product = newProductScope(siteId);
    // The name must be unknown before the save, so `newProductScope` is expected to produce a name
    // not yet in the store.
    Assert.assertFalse(getManager().findByName(product.getName()).isPresent());
    ProductProtos.ProductRecord loaded = pageStore.save(product);
    Assert.assertTrue(getManager().findByName(product.getName()).isPresent());
    // The saved record must equal the input once the store-assigned id is copied in, so the save
    // changes nothing but the id.
    Assert.assertEquals(loaded, product.toBuilder().setId(loaded.getId()).build());
    Assert.assertEquals(loaded, getManager().getByName(product.getName()).getProto());
  }

  @Test
  public void testCreateWithExistingId() {
    // A first product is saved only to obtain an id that is already in use.
    ProductProtos.ProductRecord initial = pageStore.save(newProductScope(siteId));
    ProductProtos.ProductRecord product = newProductScope(siteId)
            .toBuilder()
            .setId(initial.getId())
            .build();
    Assert.assertFalse(getManager().findByName(product.getName()).isPresent());
    ProductProtos.ProductRecord loaded = pageStore.save(product);
    Assert.assertTrue(getManager().findByName(product.getName()).isPresent());
    // Unlike the test above, the result must equal the input exactly, so the store keeps the
    // caller's id rather than assigning a new one.
    Assert.assertEquals(loaded, product);
    Assert.assertEquals(loaded, getManager().getByName(product.getName()).getProto());
  }

  @Test
  public void testCopyWithNewName() {
    ProductProtos.ProductRecord l1 = pageStore.save(newProductScope(siteId));
    ProductProtos.ProductRecord l2 = newProductScope(siteId)
            .toBuilder()
            .clearId()
            .setName(l1.getName())
            .build();
    // `l2` reuses `l1`'s name with no id, so the name already resolves, to `l1`, before `l2` is
    // saved.
    Assert.assertTrue(getManager().findByName(l2.getName()).isPresent());
    Assert.assertEquals(l1.getDisplayName(), getManager().getByName(l2.getName()).getDisplayName());
    ProductProtos.ProductRecord l3 = pageStore.save(l2);
    // Saving under a taken name with no id yields a record equal to `l2` plus a new id, and the
    // name then maps to that record.
    Assert.assertEquals(l3, l2.toBuilder().setId(l3.getId()).build());
    Assert.assertEquals(l3, getManager().getByName(l2.getName()).getProto());
    Assert.assertEquals(l3.getDisplayName(), getManager().getByName(l2.getName()).getDisplayName());
    // The display name now comes from `l3`, not `l1`, so the later save replaces what the name
    // points to.
    Assert.assertFalse(l3.getDisplayName().equals(l1.getDisplayName()));
  }

  @Test
  public void testRepeatedGetReturnsEqual() {
    ProductProtos.ProductRecord product = newProductScope(siteId);
    // Two saves of the same record must return equal records, so both must end up with the same
    // id.
    Assert.assertEquals(pageStore.save(product), pageStore.save(product));
  }

  @Test
  public void testDeleteRemovesByName() {
    ProductProtos.ProductRecord initial = pageStore.save(newProductScope(siteId));
    Assert.assertEquals(initial, getManager().getByName(initial.getName()).getProto());
    pageStore.delete(initial.getId());
    Assert.assertFalse(getManager().findByName(initial.getName()).isPresent());
  }

  @Test
  public void testRecreateAfterDelete() {
    ProductProtos.ProductRecord initial = pageStore.save(newProductScope(siteId));
    pageStore.delete(initial.getId());
    ProductProtos.ProductRecord product = initial.toBuilder().clearId().build();
    Assert.assertFalse(getManager().findByName(product.getName()).isPresent());
    ProductProtos.ProductRecord loaded = pageStore.save(product);
    Assert.assertEquals(loaded, product.toBuilder().setId(loaded.getId()).build());
    Assert.assertEquals(loaded, getManager().getByName(product.getName()).getProto());
  }

  @Test
  public void testEnumValuesMatchStore() {
    ProductCatalog index = pageStore.getCatalogIndex();
    // Guards the loop below against passing on an empty enum.
    Assert.assertTrue(ProductEdition.values().length > 0);
    for (ProductEdition productType: ProductEdition.values()) {
      Assert.assertTrue(productType.getId() > 0);
      // Each enum constant's id must match the id the catalog index holds for its name, and must
      // be positive as checked above.
      Assert.assertEquals(productType.getId(), index.getByName(productType.getName()).getId());
      Assert.assertEquals(productType.getName(), index.getByName(productType.getName()).getName());
    }
  }

  @Test
  public void testFlagEnableTogglesOn() {
    FeatureFlag.Flag flag = addonApi.save(newFeatureFlag().toBuilder().setEnabled(true).build());
    // The result is discarded; the call only touches the plan index for `siteId` before the
    // product is saved.
    planApi.getPlanIndex().getPlan(siteId);
    int productId = pageStore.save(newProductScope(siteId)).getId();
    Product3 product = pageStore.getCatalogIndex().getById(productId);

    Assert.assertTrue(product.hasScopeId(flag.getId()));
    addonApi.save(flag.toBuilder().setEnabled(false).build());
    // The same `Product3` object, not a fresh lookup, must now report the flag off, so a flag save
    // is visible through an already fetched product.
    Assert.assertFalse(product.hasScopeId(flag.getId()));
  }

  @Test
  public void testFlagEnableTogglesOff() {
    FeatureFlag.Flag flag = addonApi.save(newFeatureFlag().toBuilder().setEnabled(false).build());
    planApi.getPlanIndex().getPlan(siteId);
    int productId = pageStore.save(newProductScope(siteId)).getId();
    Product3 product = pageStore.getCatalogIndex().getById(productId);

    Assert.assertFalse(product.hasScopeId(flag.getId()));
    addonApi.save(flag.toBuilder().setEnabled(true).build());
    Assert.assertTrue(product.hasScopeId(flag.getId()));
  }

  @Test
  public void testFlagOverrideAcrossStates() {
    planApi.getPlanIndex().getPlan(siteId);
    int productId = pageStore.save(newProductScope(siteId)).getId();
    FeatureFlag.Flag flag = addonApi.save(newFeatureFlag().toBuilder().setEnabled(false).build());
    // A plan link set to false over a flag that is also false; the asserts below step through each
    // combination of flag value and link value.
    FamilyPlan.PlanFlag link = planApi.save(FamilyPlan.PlanFlag.newBuilder().setPlanId(siteId).setFlagId(flag.getId()).setEnabled(false).build());
    Product3 product = pageStore.getCatalogIndex().getById(productId);

    Assert.assertFalse(product.hasScopeId(flag.getId()));
    link = planApi.save(FamilyPlan.PlanFlag.newBuilder().setPlanId(siteId).setFlagId(flag.getId()).setEnabled(true).build());
    Assert.assertTrue(product.hasScopeId(flag.getId()));
    // With the link deleted, the result falls back to the flag's own value, which is false at this
    // point.
    planApi.deleteLink(link.getId());
    Assert.assertFalse(product.hasScopeId(flag.getId()));

    addonApi.save(flag.toBuilder().setEnabled(true).build());
    link = planApi.save(FamilyPlan.PlanFlag.newBuilder().setPlanId(siteId).setFlagId(flag.getId()).setEnabled(false).build());
    Assert.assertFalse(product.hasScopeId(flag.getId()));
    link = planApi.save(FamilyPlan.PlanFlag.newBuilder().setPlanId(siteId).setFlagId(flag.getId()).setEnabled(true).build());
    Assert.assertTrue(product.hasScopeId(flag.getId()));
    planApi.deleteLink(link.getId());
    // True here means the false link saved above no longer applies, so after the delete the flag's
    // own true value decides.
    Assert.assertTrue(product.hasScopeId(flag.getId()));
  }

  @Test
  public void testDisabledOverrideWins() {
    int productId = pageStore.save(newProductScope(siteId)).getId();
    FeatureFlag.Flag flag = addonApi.save(newFeatureFlag().toBuilder().setEnabled(false).build());
    FamilyPlan.PlanFlag link = planApi.save(FamilyPlan.PlanFlag.newBuilder().setPlanId(siteId).setFlagId(flag.getId()).setEnabled(false).build());
    // A product-level flag set to false, which the asserts below show overrides every plan link
    // and flag value.
    pageStore.save(ProductProtos.ProductFlag.newBuilder().setProductId(productId).setFlagId(flag.getId()).setEnabled(false).build());

    Product3 product = pageStore.getCatalogIndex().getById(productId);
    Assert.assertFalse(product.hasScopeId(flag.getId()));
    link = planApi.save(FamilyPlan.PlanFlag.newBuilder().setPlanId(siteId).setFlagId(flag.getId()).setEnabled(true).build());
    Assert.assertFalse(product.hasScopeId(flag.getId()));

    planApi.deleteLink(link.getId());
    Assert.assertFalse(product.hasScopeId(flag.getId()));

    addonApi.save(flag.toBuilder().setEnabled(true).build());
    link = planApi.save(FamilyPlan.PlanFlag.newBuilder().setPlanId(siteId).setFlagId(flag.getId()).setEnabled(false).build());
    Assert.assertFalse(product.hasScopeId(flag.getId()));
    link = planApi.save(FamilyPlan.PlanFlag.newBuilder().setPlanId(siteId).setFlagId(flag.getId()).setEnabled(true).build());
    // Even with both the flag and the plan link true, the product-level false still wins.
    Assert.assertFalse(product.hasScopeId(flag.getId()));
    planApi.deleteLink(link.getId());
    Assert.assertFalse(product.hasScopeId(flag.getId()));
  }

  @Test
  public void testEnabledOverrideWins() {
    int productId = pageStore.save(newProductScope(siteId)).getId();
    FeatureFlag.Flag flag = addonApi.save(newFeatureFlag().toBuilder().setEnabled(false).build());
    FamilyPlan.PlanFlag link = planApi.save(FamilyPlan.PlanFlag.newBuilder().setPlanId(siteId).setFlagId(flag.getId()).setEnabled(false).build());
    // A product-level true, which keeps the result true whatever the plan link and the flag's own
    // value are.
    pageStore.save(ProductProtos.ProductFlag.newBuilder().setProductId(productId).setFlagId(flag.getId()).setEnabled(true).build());

    Product3 product = pageStore.getCatalogIndex().getById(productId);
    Assert.assertTrue(product.hasScopeId(flag.getId()));

    link = planApi.save(FamilyPlan.PlanFlag.newBuilder().setPlanId(siteId).setFlagId(flag.getId()).setEnabled(true).build());
    Assert.assertTrue(product.hasScopeId(flag.getId()));
    planApi.deleteLink(link.getId());
    Assert.assertTrue(product.hasScopeId(flag.getId()));

    addonApi.save(flag.toBuilder().setEnabled(true).build());
    link = planApi.save(FamilyPlan.PlanFlag.newBuilder().setPlanId(siteId).setFlagId(flag.getId()).setEnabled(false).build());
    Assert.assertTrue(product.hasScopeId(flag.getId()));
    link = planApi.save(FamilyPlan.PlanFlag.newBuilder().setPlanId(siteId).setFlagId(flag.getId()).setEnabled(true).build());
    Assert.assertTrue(product.hasScopeId(flag.getId()));
    planApi.deleteLink(link.getId());
    Assert.assertTrue(product.hasScopeId(flag.getId()));
  }

  @Test
  public void testIntValueDefault() {
    int productId = pageStore.save(newProductScope(siteId)).getId();
    FeatureSchema.Entry feature = featureApi.save(newSubscription());
    // A plan limit at `Integer.MAX_VALUE` for this plan and feature, which applies to the product
    // while it exists.
    FamilyPlan.PlanLimit override = planApi.save(FamilyPlan.PlanLimit.newBuilder()
            .setPlanId(siteId)
            .setFeatureId(feature.getId())
            .setValue(Integer.MAX_VALUE)
            .build());

    Product3 product = pageStore.getCatalogIndex().getById(productId);
    // `findLimit` returns an `Integer`, so the expected int is boxed for `assertEquals` to compare
    // equal objects.
    Assert.assertEquals(Integer.valueOf(override.getValue()), product.findLimit(feature.getId()));
    planApi.deleteLimit(override.getId());
    // With no plan limit left, the result falls back to the feature's default value.
    Assert.assertEquals(Integer.valueOf(feature.getDefaultValue()), product.findLimit(feature.getId()));
  }

  @Test
  public void testIntValueOverride() {
    int productId = pageStore.save(newProductScope(siteId)).getId();
    FeatureSchema.Entry feature = featureApi.save(newSubscription());
    FamilyPlan.PlanLimit override = planApi.save(FamilyPlan.PlanLimit.newBuilder()
            .setPlanId(siteId)
            .setFeatureId(feature.getId())
            .setValue(Integer.MAX_VALUE)
            .build());
    // A product limit for the same feature, which takes precedence over the plan limit.
    ProductProtos.ProductLimit uOverride = pageStore.save(ProductProtos.ProductLimit.newBuilder()
            .setProductId(productId)
            .setFeatureId(feature.getId())
            .setValue(Integer.MAX_VALUE)
            .build());
    Product3 product = pageStore.getCatalogIndex().getById(productId);
    Assert.assertEquals(Integer.valueOf(uOverride.getValue()), product.findLimit(feature.getId()));
    planApi.deleteLimit(override.getId());
    // After the plan limit is deleted, the value must still come from the product limit, not the
    // feature default.
    Assert.assertEquals(Integer.valueOf(uOverride.getValue()), product.findLimit(feature.getId()));
  }

  /**
   * Reads the catalog index from the store on every call rather than keeping a copy, so each
   * lookup in the tests goes through the store.
   */
  protected ProductCatalog getManager() {
    return pageStore.getCatalogIndex();
  }
}
