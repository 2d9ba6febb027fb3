/*
 * Abstract JUnit contract test that runs the same save, delete and fetch checks against whichever
 * RoleStore2 a subclass supplies, by default the one bound in the test injector. applyProperties
 * creates the store after the base setup, and every test then works through the store field. Roles
 * come from two helpers: randomIdRole gives a high random ID with a random label, and namedRole
 * gives only a random name. assertRolesEqual checks each saved role against its input.
 */
package com.hubspot.content;

import com.google.common.collect.Lists;

import java.util.Random;
import java.util.UUID;

import org.junit.Assert;
import org.junit.Test;

// Tests a given role store implementation.
public abstract class RoleStoreTest extends InjectedTestBase {
  /**
   * Unseeded, so generated IDs differ from run to run.
   */
  private static final Random random = new Random();

  protected RoleStore2 store;

  /**
   * Subclasses override this to test another implementation; the default reads from the injector,
   * so base setup must have run.
   */
  protected RoleStore2 createStore() {
    return getInjector().getInstance(RoleStore2.class);
  }

  @Override
  public void applyProperties() {
    // The superclass runs first so the injector is ready before createStore uses it.
    super.applyProperties();
    this.store = createStore();
  }

  // Basic functionality.

  @Test
  public void testSaveReturnsSameRole() {
    Contact3.Realm role = randomIdRole();
    assertRolesEqual(store.save(role), role);
  }

  @Test
  public void testSaveRejectsInvalidRole() {
    // Gives an ID role a random name as well; the test passes only if save throws some
    // RuntimeException for it.
    Contact3.Realm role = randomIdRole().toBuilder().setName(randomName()).build();
    try {
        store.save(role);
        Assert.fail("should've thrown exception");
    } 
    catch(RuntimeException expected) {
        // pass
    }
  }

  @Test
  public void testSaveWithAppName() {
    Contact3.Realm role = randomIdRole();
    // randomIdRole never sets an app ID, so the name is built from the field's default value.
    role = role.toBuilder().setName(AppNames.appName(role.getAppId())).build();
    assertRolesEqual(store.save(role), role);
  }

  @Test
  public void testSaveWithPredefinedRole() {
    Contact3.Realm role = namedRole();
    assertRolesEqual(store.save(role), role);
  }

  // Checks for idempotence.

  @Test
  public void testSaveIsIdempotentById() {
    Contact3.Realm role = randomIdRole();
    Contact3.Realm result1 = store.save(role);
    // Saving the same input twice must give equal results, not a second role.
    Contact3.Realm result2 = store.save(role);
    assertRolesEqual(result2, role);
    Assert.assertEquals(result1, result2);
  }

  @Test
  public void testSaveIsIdempotentPredefined() {
    Contact3.Realm role = namedRole();
    Contact3.Realm result1 = store.save(role);
    Contact3.Realm result2 = store.save(role);
    assertRolesEqual(result2, role);
    Assert.assertEquals(result1, result2);
  }

  // Here, we pass the name to "save" but not the ID,
  // and expect the same role back.
  @Test
  public void testSaveIsIdempotentByName() {
    Contact3.Realm role = randomIdRole();
    Contact3.Realm result1 = store.save(role);
    // The second save carries only the name returned by the first, with no ID or label, and must
    // resolve to the same role.
    Contact3.Realm result2 = store.save(Contact3.Realm.newBuilder().setName(result1.getName()).build());
    assertRolesEqual(result2, role);
    Assert.assertEquals(result1, result2);
  }

  // save-delete-save behavior.

  @Test
  public void testSaveAfterDeleteById() {
    Contact3.Realm role = randomIdRole();
    Contact3.Realm result1 = store.save(role);
    // assertRolesEqual demands an active role, so saving after delete must bring back the same
    // role, active again.
    store.delete(result1.getId());
    Contact3.Realm result2 = store.save(role);
    assertRolesEqual(result2, role);
    Assert.assertEquals(result1, result2);
  }

  @Test
  public void testSaveAfterDeletePredefined() {
    Contact3.Realm role = namedRole();
    Contact3.Realm result1 = store.save(role);
    store.delete(result1.getId());
    Contact3.Realm result2 = store.save(role);
    assertRolesEqual(result2, role);
    Assert.assertEquals(result1, result2);
  }

  // Like testSaveIsIdempotentByName, but deletes the role in between.
  @Test
  public void testSaveAfterDeleteByName() {
    Contact3.Realm role = randomIdRole();
    Contact3.Realm result1 = store.save(role);
    store.delete(result1.getId());
    // Only the saved name is passed, so lookup by name must also find a deleted role and revive
    // it.
    Contact3.Realm result2 = store.save(Contact3.Realm.newBuilder().setName(result1.getName()).build());
    assertRolesEqual(result2, role);
    Assert.assertEquals(result1, result2);
  }

  // delete.

  @Test
  public void testDeleteById() {
    Contact3.Realm role = store.save(randomIdRole());
    // Fetching by realm ID still returns deleted roles, now marked inactive. That is why
    // getRealms(0) is safe after the delete.
    Assert.assertTrue(store.fetch(Contact3.RealmFilter.newBuilder().addRealmId(role.getId()).build()).getRealms(0).getActive());
    store.delete(role.getId());
    Assert.assertFalse(store.fetch(Contact3.RealmFilter.newBuilder().addRealmId(role.getId()).build()).getRealms(0).getActive());
  }

  @Test
  public void testDeletePredefined() {
    Contact3.Realm role = store.save(namedRole());
    Assert.assertTrue(store.fetch(Contact3.RealmFilter.newBuilder().addRealmId(role.getId()).build()).getRealms(0).getActive());
    store.delete(role.getId());
    Assert.assertFalse(store.fetch(Contact3.RealmFilter.newBuilder().addRealmId(role.getId()).build()).getRealms(0).getActive());
  }

  @Test
  public void testDeleteTwiceById() {
    Contact3.Realm role = store.save(randomIdRole());
    store.delete(role.getId());
    Assert.assertFalse(store.fetch(Contact3.RealmFilter.newBuilder().addRealmId(role.getId()).build()).getRealms(0).getActive());
    // A second delete of the same ID must not throw and leaves the role inactive.
    store.delete(role.getId());
    Assert.assertFalse(store.fetch(Contact3.RealmFilter.newBuilder().addRealmId(role.getId()).build()).getRealms(0).getActive());
  }

  @Test
  public void testDeleteTwicePredefined() {
    Contact3.Realm role = store.save(namedRole());
    store.delete(role.getId());
    Assert.assertFalse(store.fetch(Contact3.RealmFilter.newBuilder().addRealmId(role.getId()).build()).getRealms(0).getActive());
    store.delete(role.getId());
    Assert.assertFalse(store.fetch(Contact3.RealmFilter.newBuilder().addRealmId(role.getId()).build()).getRealms(0).getActive());
  }

  // fetch.

  @Test
  public void testFetchByName() {
    Contact3.Realm role = namedRole();
    Contact3.RealmFilter filter1 = Contact3.RealmFilter.newBuilder().setRoleName(role.getName()).build();
    // The name is fresh, so nothing matches before the save.
    Assert.assertEquals(0, store.fetch(filter1).getTotalCount());
    Contact3.Realm role2 = store.save(role);
    Contact3.RealmListResult results = store.fetch(filter1);
    Assert.assertEquals(1, results.getTotalCount());
    // The fetched realm must equal what save returned, field for field.
    Assert.assertEquals(role2, results.getRealms(0));
  }

  @Test
  public void testFetchById() {
    Contact3.Realm role = randomIdRole();
    Contact3.RealmFilter filter1 = Contact3.RealmFilter.newBuilder().setRoleId(role.getAppId()).build();
    Assert.assertEquals(0, store.fetch(filter1).getTotalCount());
    Contact3.Realm role2 = store.save(role);
    Contact3.RealmListResult results = store.fetch(filter1);
    Assert.assertEquals(1, results.getTotalCount());
    Assert.assertEquals(role2, results.getRealms(0));
  }

  // Similar to above, but we fetch by ID instead of name.

  @Test
  public void testFetchByIdReturnsOne() {
    Contact3.Realm role = store.save(namedRole());
    Contact3.RealmFilter filter1 = Contact3.RealmFilter.newBuilder().addRealmId(role.getId()).build();
    Contact3.RealmListResult results = store.fetch(filter1);
    Assert.assertEquals(1, results.getTotalCount());
    Assert.assertEquals(role, results.getRealms(0));
  }

  // Like above, but we toggle the flag, and so make sure that we use it.

  @Test
  public void testFetchWithFlag() {
    Contact3.Realm role = store.save(namedRole());
    Contact3.Realm role2 = store.save(randomIdRole());

    // The active-only name filter finds the named role but not role2, which was saved under
    // another name.
    Contact3.RealmFilter filter1 = Contact3.RealmFilter.newBuilder().setActiveOnly(true).setRoleName(role.getName()).build();
    Contact3.RealmListResult results = store.fetch(filter1);
    Assert.assertEquals(1, results.getTotalCount());
    Assert.assertEquals(role, results.getRealms(0));

    // Toggle the role active flag.
    Contact3.RealmFilter filter2 = filter1.toBuilder().setActiveOnly(false).setRoleName(role2.getName()).build();
    // With activeOnly cleared and role2's saved name swapped in, only role2 may match.
    results = store.fetch(filter2);
    Assert.assertEquals(1, results.getTotalCount());
    Assert.assertEquals(role2, results.getRealms(0));
  }

  // Fetches by a list of IDs, using pagination.
  @Test
  public void testFetchIdsWithPaging() {
    Contact3.Realm role1 = store.save(namedRole());
    Contact3.Realm role2 = store.save(namedRole());

    // Two IDs with length 1 return one realm with hasMore true and totalCount 1, so totalCount
    // counts the realms returned on this page; with length 2 both come back, hasMore is false and
    // totalCount is 2.
    Contact3.RealmFilter filter1 = Contact3.RealmFilter.newBuilder()
        .addAllRoleIds(Lists.newArrayList(role1.getId(), role2.getId()))
        .setLength(1)
        .build();
    Contact3.RealmListResult results = store.fetch(filter1);
    Assert.assertTrue(results.getRealmsCount() > 0);
    Assert.assertTrue(results.getHasMore());
    Assert.assertEquals(1, results.getTotalCount());

    Contact3.RealmFilter filter2 = filter1.toBuilder().setLength(2).build();
    results = store.fetch(filter2);
    Assert.assertTrue(results.getRealmsCount() > 0);
    Assert.assertFalse(results.getHasMore());
    Assert.assertEquals(2, results.getTotalCount());
  }

  //
  // Helper methods.
  //

  private String randomName() {
    // Takes the first 17 characters of the UUID string (8 hex, dash, 4 hex, dash, 3 hex), which
    // gives a fresh name on each call.
    return "unittest-delete-me-" + UUID.randomUUID().toString().substring(0, 17);
  }

  private Contact3.Realm namedRole() {
    // Sets only a name, so ID, app ID and the predefined flag stay unset.
    return Contact3.Realm.newBuilder().setName(randomName()).build();
  }

  private Contact3.Realm randomIdRole() {
    // Math.pow(2, 30) is 1073741824, and nextInt adds 0 to 1073741823, so IDs run from 1073741824
    // to 2147483647 and the cast to int never overflows.
    int id = (int) (Math.pow(2, 30) + random.nextInt((int) Math.pow(2, 30)));
    return Contact3.Realm.newBuilder().setId(id).setLabel(randomName()).build();
  }

  // Fails the test if the saved role does not match the original.
  // For predefined roles, the saved name is expected to be the app name for the app ID.
  private void assertRolesEqual(Contact3.Realm role, Contact3.Realm original) {
    // The predefined flag must survive the save unchanged.
    Assert.assertEquals(original.getPredefined(), role.getPredefined());
    if (original.getPredefined()) {
      Assert.assertEquals(original.getAppId(), role.getAppId());
      // A predefined role must keep its app ID, and its stored name must be the formatted app
      // name, not the input name.
      Assert.assertEquals(AppNames.appName(original.getAppId()), role.getName());
    } else {
      Assert.assertEquals(original.getName(), role.getName());
    }

    // Some important default properties.
    Assert.assertTrue(role.hasName());
    Assert.assertTrue(role.getActive());
    Assert.assertTrue(role.hasId());
  }
}
