/*
 * Abstract JUnit suite that checks a UserStore's behaviour for users, permissions and queries,
 * using stores taken from the test injector. applyProperties fills the userStore, contactStore and
 * accountStore fields, and every test reads them, so it must have run before any test body. Tests
 * build random users with createTestUser and permissions with newUserIdPermission or
 * newEmailPermission, save them, and then compare what the store returns. Deletes and revokes are
 * checked through the active flag returned by queryUsers. Each generated name and email carries a
 * random UUID fragment, so the exact-match query assertions can expect one result.
 */
package com.hubspot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.common.collect.Lists;
import com.hubspot.content.Contact3.Realm;
import com.hubspot.content.UsersProtos.Permission;
import com.hubspot.content.UsersProtos.PermissionsResponse;
import com.hubspot.content.UsersProtos.User2;
import com.hubspot.content.UsersProtos.UserQuery;
import com.hubspot.content.UsersProtos.UsersResponse;

import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs tests for UserStore, to make sure it behaves correctly.
 */
public abstract class AbstractStoreTest extends InjectedTestBase {

  @SuppressWarnings("unused")
  private static final Logger LOG = LoggerFactory.getLogger(AbstractStoreTest.class);

  /**
   * Shared by pickRandomRole and newContactWithId; it is unseeded, so the chosen roles and
   * external IDs differ from run to run.
   */
  public static final Random random = new Random();

  protected UserStore userStore;
  /**
   * Saves the Realm records that permissions point to, by realm ID or by external ID.
   */
  protected RoleStore2 contactStore;
  /**
   * Its scope cache is the pool of roles that pickRandomRole draws from.
   */
  protected RoleSource accountStore;

  /**
   * Returns the UserStore instance to test.
   *
   * @return userStore
   */
  protected UserStore getUserStore() {
    // Each call asks the injector again. applyProperties stores the result once, and the tests use
    // that field. Subclasses can override this to test another instance.
    return getInjector().getInstance(UserStore.class);
  }

  /**
   * Returns the RoleStore instance to use when testing.
   *
   * @return contactStore
   */
  protected RoleStore2 getContactStore() {
    return getInjector().getInstance(RoleStore2.class);
  }

  protected RoleSource getAccountStore() {
    return getInjector().getInstance(RoleSource.class);
  }

  @Override
  public void applyProperties() {
    super.applyProperties();
    // super.applyProperties() runs first, so the base class setup is done before these injector
    // lookups.
    userStore = getUserStore();
    contactStore = getContactStore();
    accountStore = getAccountStore();
  }

  ////////// USER TESTS

  /**
   * Tests that a new user can be created successfully, and that the information returned from the
   * store matches the information sent to the store.
   */
  @Test
  public void saveUserRoundTrip() {
    // createTestUser sets no ID, so assertUsersEqual only requires the saved copy to have been
    // given one.
    User2 userIn = createTestUser();

    User2 userOut = userStore.saveUser(userIn);
    assertUsersEqual(userOut, userIn);
  }

  /**
   * Tests that saving the same user twice has the same effect as saving it only once.
   */
  @Test
  public void saveUserIsIdempotent() {
    User2 userIn = createTestUser();

    User2 userOut1 = userStore.saveUser(userIn);
    User2 userOut2 = userStore.saveUser(userIn);

    assertUsersEqual(userOut2, userIn);
    // Whole-message equality means the second save must return the same ID and createdAt as the
    // first, so no second record was made.
    assertEquals(userOut1, userOut2);
  }

  /**
   * Tests that saving a user that was deleted in the past restores the deleted user, rather than
   * creating a new user with the same data but new ID.
   */
  @Test
  public void resaveAfterDeleteRestoresUser() {
    User2 userIn = createTestUser();

    User2 userOut1 = userStore.saveUser(userIn);
    // deleteUser only marks the user inactive, as later tests show. Saving the same ID-less data
    // again must return a message equal to the first result, so the old record comes back under
    // its old ID.
    userStore.deleteUser(userOut1.getId());
    User2 userOut2 = userStore.saveUser(userIn);

    assertUsersEqual(userOut2, userIn);
    assertEquals(userOut1, userOut2);
  }

  /**
   * Tests that deleting a user marks that user as inactive.
   */
  @Test
  public void deleteUserRemovesAccess() {
    int userId = userStore.saveUser(createTestUser()).getId();

    // The user is fetched by ID, and the response's first entry is taken as that user.
    UsersResponse response = userStore.queryUsers(UserQuery.newBuilder().addUserIds(userId).build());
    assertTrue(response.getUsers(0).getActive());

    userStore.deleteUser(userId);

    // The deleted user is still returned by an ID query, now with active false, so delete is a
    // soft delete.
    response = userStore.queryUsers(UserQuery.newBuilder().addUserIds(userId).build());
    assertFalse(response.getUsers(0).getActive());
  }

  /**
   * A second delete on an already inactive user must neither fail nor make it active again.
   */
  @Test
  public void repeatedDeleteStaysDeleted() {
    int userId = userStore.saveUser(createTestUser()).getId();

    userStore.deleteUser(userId);

    UsersResponse response = userStore.queryUsers(UserQuery.newBuilder().addUserIds(userId).build());
    assertFalse(response.getUsers(0).getActive());

    userStore.deleteUser(userId);

    response = userStore.queryUsers(UserQuery.newBuilder().addUserIds(userId).build());
    assertFalse(response.getUsers(0).getActive());
  }

  ////////// PERMISSION TESTS

  /**
   * Tests that creating a permission for an internal user works as expected.
   */
  @Test
  public void savePermissionByUserIdRoundTrip() {
    User2 user = userStore.saveUser(createTestUser());
    // newUserIdPermission ties the permission to a freshly saved realm through its realm ID.
    Permission pmIn = newUserIdPermission(user.getId());

    Permission pmOut = userStore.savePermission(pmIn);
    assertPermissionsEqual(pmOut, pmIn);
  }

  /**
   * Tests that creating a permission for an external user works as expected.
   */
  @Test
  public void savePermissionByEmailRoundTrip() {
    User2 user = userStore.saveUser(createTestUser());
    // newEmailPermission ties the permission to a freshly saved realm only through its external
    // ID, and sets no realm ID.
    Permission pmIn = newEmailPermission(user.getId());

    Permission pmOut = userStore.savePermission(pmIn);
    assertPermissionsEqual(pmOut, pmIn);
  }

  /**
   * Tests that saving a permission for an internal user multiple times has the same effect as
   * saving it once.
   */
  @Test
  public void savePermissionIsIdempotentByUserId() {
    User2 user = userStore.saveUser(createTestUser());
    Permission pmIn = newUserIdPermission(user.getId());

    Permission pmOut1 = userStore.savePermission(pmIn);
    Permission pmOut2 = userStore.savePermission(pmIn);

    assertPermissionsEqual(pmOut2, pmIn);
    // Equal full messages show that the second save reused the first permission's ID.
    assertEquals(pmOut1, pmOut2);
  }

  /**
   * Tests that saving a permission for an external user multiple times has the same effect as
   * saving it once.
   */
  @Test
  public void savePermissionIsIdempotentByEmail() {
    User2 user = userStore.saveUser(createTestUser());
    Permission pmIn = newEmailPermission(user.getId());

    Permission pmOut1 = userStore.savePermission(pmIn);
    Permission pmOut2 = userStore.savePermission(pmIn);

    assertPermissionsEqual(pmOut2, pmIn);
    assertEquals(pmOut1, pmOut2);
  }

  /**
   * Tests that deleting a permission for an external user and then resaving has the same effect as
   * saving once without deleting.
   */
  @Test
  public void revokeEmailPermissionThenResave() {
    User2 user = userStore.saveUser(createTestUser());
    Permission pmIn = newEmailPermission(user.getId());

    Permission pmOut1 = userStore.savePermission(pmIn);
    // revoke takes the stored permission's ID, so the saved copy is needed rather than pmIn, which
    // has no ID.
    userStore.revoke(pmOut1.getId());
    Permission pmOut2 = userStore.savePermission(pmIn);

    assertPermissionsEqual(pmOut2, pmIn);
    // Resaving the same content after a revoke must give back a message equal to the first save,
    // with the same ID and active again.
    assertEquals(pmOut1, pmOut2);
  }

  /**
   * Tests that deleting a permission for an internal user and then resaving has the same effect as
   * saving once without deleting.
   */
  @Test
  public void revokeUserIdPermissionThenResave() {
    User2 user = userStore.saveUser(createTestUser());
    Permission pmIn = newUserIdPermission(user.getId());

    Permission pmOut1 = userStore.savePermission(pmIn);
    userStore.revoke(pmOut1.getId());
    Permission pmOut2 = userStore.savePermission(pmIn);

    assertPermissionsEqual(pmOut2, pmIn);
    assertEquals(pmOut1, pmOut2);
  }

  @Test
  public void revokeByEmailHidesPermission() {
    User2 user = userStore.saveUser(createTestUser());
    Permission pm = userStore.savePermission(newEmailPermission(user.getId()));

    UsersResponse r = userStore.queryUsers(UserQuery.newBuilder().setIncludePermissions(true).addUserIds(user.getId()).build());
    // The user is new and has one permission, so index 0 is that permission. Revoked permissions
    // stay in the result with active false.
    assertTrue(r.getUsers(0).getPermissions().getPermissions(0).getActive());

    userStore.revoke(pm.getId());

    r = userStore.queryUsers(UserQuery.newBuilder().setIncludePermissions(true).addUserIds(user.getId()).build());
    assertFalse(r.getUsers(0).getPermissions().getPermissions(0).getActive());
  }

  @Test
  public void revokeByUserIdHidesPermission() {
    User2 user = userStore.saveUser(createTestUser());
    Permission pm = userStore.savePermission(newUserIdPermission(user.getId()));

    UsersResponse r = userStore.queryUsers(UserQuery.newBuilder().setIncludePermissions(true).addUserIds(user.getId()).build());
    assertTrue(r.getUsers(0).getPermissions().getPermissions(0).getActive());

    userStore.revoke(pm.getId());

    r = userStore.queryUsers(UserQuery.newBuilder().setIncludePermissions(true).addUserIds(user.getId()).build());
    assertFalse(r.getUsers(0).getPermissions().getPermissions(0).getActive());
  }

  @Test
  public void repeatedRevokeByEmailStaysRevoked() {
    User2 user = userStore.saveUser(createTestUser());
    Permission pm = userStore.savePermission(newEmailPermission(user.getId()));

    userStore.revoke(pm.getId());

    UsersResponse r = userStore.queryUsers(UserQuery.newBuilder().setIncludePermissions(true).addUserIds(user.getId()).build());
    assertFalse(r.getUsers(0).getPermissions().getPermissions(0).getActive());

    // Revoking an already revoked permission must be a no-op that leaves it inactive.
    userStore.revoke(pm.getId());

    r = userStore.queryUsers(UserQuery.newBuilder().setIncludePermissions(true).addUserIds(user.getId()).build());
    assertFalse(r.getUsers(0).getPermissions().getPermissions(0).getActive());
  }

  @Test
  public void repeatedRevokeByUserIdStaysRevoked() {
    User2 user = userStore.saveUser(createTestUser());
    Permission pm = userStore.savePermission(newUserIdPermission(user.getId()));

    userStore.revoke(pm.getId());

    UsersResponse r = userStore.queryUsers(UserQuery.newBuilder().setIncludePermissions(true).addUserIds(user.getId()).build());
    assertFalse(r.getUsers(0).getPermissions().getPermissions(0).getActive());

    userStore.revoke(pm.getId());

    r = userStore.queryUsers(UserQuery.newBuilder().setIncludePermissions(true).addUserIds(user.getId()).build());
    assertFalse(r.getUsers(0).getPermissions().getPermissions(0).getActive());
  }

  @Test
  public void replacePermissionKeepsOthers() {
    User2 user = userStore.saveUser(createTestUser());

    // This permission is revoked at once, yet it still counts in the permission list checked
    // below.
    Permission pm = userStore.savePermission(newUserIdPermission(user.getId()));
    userStore.revoke(pm.getId());

    // pick a permission whose role differs from the revoked one
    Permission pm2 = newUserIdPermission(user.getId());
    // Roles are drawn at random, so the loop redraws until the role differs from pm's. The scope
    // cache needs at least two roles, or the loop never ends. Each draw also saves one more realm.
    while (pm2.getRoleId() == pm.getRoleId()) {
      pm2 = newUserIdPermission(user.getId());
    }
    // pm2 takes pm's realm, so the two permissions share user and realm and differ only in role.
    pm2 = userStore.savePermission(pm2.toBuilder().setRealmId(pm.getRealmId()).build());

    UsersResponse r = userStore.queryUsers(UserQuery.newBuilder().setIncludePermissions(true).addUserIds(user.getId()).build());
    // The count is 2: the revoked pm plus the active pm2.
    assertEquals(2, r.getUsers(0).getPermissions().getPermissionsCount());

    // The update names only pm2's ID and pm's role. The test expects the listed count for the user
    // to fall from 2 to 1 once pm2 takes the revoked permission's role.
    userStore.savePermission(Permission.newBuilder().setId(pm2.getId()).setRoleId(pm.getRoleId()).build());

    r = userStore.queryUsers(UserQuery.newBuilder().setIncludePermissions(true).addUserIds(user.getId()).build());
    assertEquals(1, r.getUsers(0).getPermissions().getPermissionsCount());
  }

  @Test
  public void expiredPermissionIsRemoved() {
    // past is 1 ms ago. future is 1000 * 60 * 60 * 24 = 86,400,000 ms (one day) ahead, which fits
    // in an int before it is added to the long.
    final long past = System.currentTimeMillis() - 1;
    final long future = System.currentTimeMillis() + (1000 * 60 * 60 * 24);

    User2 user = userStore.saveUser(createTestUser());
    Permission pmIn = newUserIdPermission(user.getId());

    Permission pmOut = userStore.savePermission(pmIn.toBuilder().setValidFrom(future).build());
    // With validFrom a day ahead, the saved permission is not yet returned by listPermissions.
    assertFalse(userStore.listPermissions().getPermissionsList().contains(pmOut));

    Permission pmRecord2 = userStore.savePermission(pmIn.toBuilder().setValidFrom(past).build());
    // Saving the same content with validFrom in the past updates the same record rather than
    // creating a new one.
    assertEquals(pmOut.getId(), pmRecord2.getId());

    assertTrue(userStore.listPermissions().getPermissionsList().contains(pmRecord2));
    // contains compares whole messages, so the old copy with the future validFrom must no longer
    // match anything listed.
    assertFalse(userStore.listPermissions().getPermissionsList().contains(pmOut));
  }

  ////////// QUERY USERS TESTS

  /**
   * Tests that searching for users by first name works as expected.
   */
  @SuppressWarnings("deprecation")
  @Test
  public void queryUsersByFirstName() {
    User2 user1 = createTestUser();
    User2 user2 = createTestUser();
    UserQuery query1 =
        UserQuery.newBuilder().setFirstName(user1.getFirstName()).build();
    // randomName gives 36 characters, so length / 2 = 18 and substring(18) is the final "-" plus
    // the 17 random characters. Only user2 can match this fragment.
    UserQuery query2 =
        UserQuery.newBuilder().setFirstNameContains(user2.getFirstName().substring(user2.getFirstName().length() / 2))
            .build();

    // Both queries must find nothing before the saves, so any later hits come from these saves.
    assertEquals(0, userStore.queryUsers(query1).getUsersCount());
    assertEquals(0, userStore.queryUsers(query2).getUsersCount());

    user1 = userStore.saveUser(user1);
    user2 = userStore.saveUser(user2);

    // The expected list holds only the saved user, so the match must be exact and must return just
    // what saveUser returned.
    assertEquals(Lists.newArrayList(user1), userStore.queryUsers(query1).getUsersList());
    assertEquals(Lists.newArrayList(user2), userStore.queryUsers(query2).getUsersList());
  }

  /**
   * Tests that searching for users by last name works as expected.
   */
  @SuppressWarnings("deprecation")
  @Test
  public void queryUsersByLastName() {
    User2 user1 = createTestUser();
    User2 user2 = createTestUser();
    UserQuery query1 =
        UserQuery.newBuilder().setLastName(user1.getLastName()).build();
    // The same half-length suffix trick as for first names: substring(18) keeps only the random
    // part of the last name.
    UserQuery query2 =
        UserQuery.newBuilder().setLastNameContains(user2.getLastName().substring(user2.getLastName().length() / 2))
            .build();

    assertEquals(0, userStore.queryUsers(query1).getUsersCount());
    assertEquals(0, userStore.queryUsers(query2).getUsersCount());

    user1 = userStore.saveUser(user1);
    user2 = userStore.saveUser(user2);

    assertEquals(Lists.newArrayList(user1), userStore.queryUsers(query1).getUsersList());
    assertEquals(Lists.newArrayList(user2), userStore.queryUsers(query2).getUsersList());
  }

  /**
   * Tests that searching for users by email works as expected.
   */
  @SuppressWarnings("deprecation")
  @Test
  public void queryUsersByEmail() {
    User2 user1 = createTestUser();
    User2 user2 = createTestUser();
    UserQuery query1 = UserQuery.newBuilder().setEmail(user1.getEmail()).build();
    // randomEmail gives 59 characters, so substring(29) starts inside the first UUID fragment and
    // runs through "@", the second fragment and ".com".
    UserQuery query2 =
        UserQuery.newBuilder().setEmailContains(user2.getEmail().substring(user2.getEmail().length() / 2)).build();

    assertEquals(0, userStore.queryUsers(query1).getUsersCount());
    assertEquals(0, userStore.queryUsers(query2).getUsersCount());

    user1 = userStore.saveUser(user1);
    user2 = userStore.saveUser(user2);

    assertEquals(Lists.newArrayList(user1), userStore.queryUsers(query1).getUsersList());
    assertEquals(Lists.newArrayList(user2), userStore.queryUsers(query2).getUsersList());
  }

  /**
   * Tests that searching for users by legacy GUID works as expected.
   */
  @Test
  public void queryUsersByLegacyGuid() {
    User2 user1 = userStore.saveUser(createTestUser());
    // createTestUser sets no legacy GUID, so the query uses whatever value the saved record
    // carries.
    UserQuery query1 =
        UserQuery.newBuilder().setLegacyGuid(user1.getLegacyGuid())
            .build();
    assertEquals(Lists.newArrayList(user1), userStore.queryUsers(query1).getUsersList());
  }

  /**
   * Tests that searching for users by user ID works as expected.
   */
  @Test
  public void queryUserById() {
    User2 user = userStore.saveUser(createTestUser());
    UserQuery query = UserQuery.newBuilder().addUserIds(user.getId()).build();
    UsersResponse response = userStore.queryUsers(query);

    assertEquals(Lists.newArrayList(user), response.getUsersList());
  }

  /**
   * Tests that users are returned together with their permissions when requested.
   */
  @Test
  public void queryUsersWithPermissions() {
    User2 user1 = userStore.saveUser(createTestUser());
    User2 user2 = userStore.saveUser(createTestUser());
    Permission pm1 = userStore.savePermission(newUserIdPermission(user1.getId()));
    Permission pm2 = userStore.savePermission(newUserIdPermission(user2.getId()));
    UserQuery query1 =
        UserQuery.newBuilder().addUserIds(user1.getId()).setIncludePermissions(true).build();
    UserQuery query2 =
        UserQuery.newBuilder().addUserIds(user2.getId()).setIncludePermissions(true).build();
    UsersResponse response1 = userStore.queryUsers(query1);
    UsersResponse response2 = userStore.queryUsers(query2);
    PermissionsResponse permissions1 = PermissionsResponse.newBuilder().addPermissions(pm1).build();
    PermissionsResponse permissions2 = PermissionsResponse.newBuilder().addPermissions(pm2).build();

    // Each response must hold exactly one user with exactly its own permission embedded, so
    // user2's permission must not appear under user1.
    assertEquals(Lists.newArrayList(user1.toBuilder().setPermissions(permissions1)
        .build()), response1.getUsersList());
    assertEquals(Lists.newArrayList(user2.toBuilder().setPermissions(permissions2)
        .build()), response2.getUsersList());
  }

  /**
   * Tests that querying for an external permission works.
   */
  @Test
  public void queryPermissionsByEmail() {
    User2 user1 = userStore.saveUser(createTestUser());
    Permission pm = newEmailPermission(user1.getId());
    UserQuery query = UserQuery.newBuilder().addUserIds(pm.getUserId()).setIncludePermissions(true).build();

    // Queried by user ID, the user is returned even with no permissions, and the count is 0.
    // Filtering by realm or external ID below returns no user at all.
    assertEquals(0, userStore.queryUsers(query).getUsers(0).getPermissions().getPermissionsCount());

    pm = userStore.savePermission(pm);
    User2 resultUser = userStore.queryUsers(query).getUsers(0);

    assertEquals(1, resultUser.getPermissions().getPermissionsCount());
    assertEquals(pm, resultUser.getPermissions().getPermissions(0));
  }

  /**
   * Tests that querying for an internal permission works.
   */
  @Test
  public void queryPermissionsByUserId() {
    User2 user1 = userStore.saveUser(createTestUser());
    Permission pm = newUserIdPermission(user1.getId());
    // The realm ID is fixed before saving, so the query can be built first and run both before and
    // after the save.
    UserQuery query = UserQuery.newBuilder().addRealmIds(pm.getRealmId()).setIncludePermissions(true).build();

    assertEquals(0, userStore.queryUsers(query).getUsersCount());

    pm = userStore.savePermission(pm);
    User2 resultUser = userStore.queryUsers(query).getUsers(0);

    assertEquals(1, resultUser.getPermissions().getPermissionsCount());
    assertEquals(pm, resultUser.getPermissions().getPermissions(0));
  }

  /**
   * Tests that querying for permissions works.
   */
  @Test
  public void queryPermissionsByPermissionId() {
    User2 user1 = userStore.saveUser(createTestUser());
    Permission pm = newEmailPermission(user1.getId());
    // Permissions made by newEmailPermission have only an external ID, so this filter finds the
    // user through that ID.
    UserQuery query = UserQuery.newBuilder().addExternalIds(pm.getExternalId()).setIncludePermissions(true).build();

    assertEquals(0, userStore.queryUsers(query).getUsersCount());

    pm = userStore.savePermission(pm);
    User2 resultUser = userStore.queryUsers(query).getUsers(0);

    assertEquals(1, resultUser.getPermissions().getPermissionsCount());
    assertEquals(pm, resultUser.getPermissions().getPermissions(0));
  }

  /**
   * Tests that searching for users by user ID and role ID works as expected.
   */
  @Test
  public void queryPermissionsByUserAndId() {
    User2 user = userStore.saveUser(createTestUser());
    Permission pm = newEmailPermission(user.getId());
    // The role and user filters are combined. Before the save, the user has no permission with
    // that role, so no user is returned.
    UserQuery query = UserQuery.newBuilder().addRoleIds(pm.getRoleId()).addUserIds(user.getId()).setIncludePermissions(true).build();

    assertEquals(0, userStore.queryUsers(query).getUsersCount());

    pm = userStore.savePermission(pm);
    User2 resultUser = userStore.queryUsers(query).getUsers(0);

    assertEquals(1, resultUser.getPermissions().getPermissionsCount());
    assertEquals(pm, resultUser.getPermissions().getPermissions(0));
  }

  /**
   * Tests that passwords are not returned, and that querying by plaintext password successfully
   * checks against stored passwords.
   */
  @SuppressWarnings("deprecation")
  @Test
  public void queryUsersByPassword() {
    User2 user = createTestUser();
    // checkPassword makes the store compare the plaintext password against the stored one instead
    // of returning it.
    UserQuery query = UserQuery.newBuilder().setEmail(user.getEmail()).setPassword(user.getPassword())
        .setCheckPassword(true).build();

    assertEquals(Lists.<User2>newArrayList(), userStore.queryUsers(query).getUsersList());

    user = userStore.saveUser(user);

    // The saved user comes back without its password. Because 545 compares against this copy,
    // query results must omit the password too.
    assertFalse(user.hasPassword());
    assertEquals(Lists.newArrayList(user), userStore.queryUsers(query).getUsersList());
    // A different random password must match nobody, even though the email is right.
    assertEquals(Lists.<User2>newArrayList(), userStore.queryUsers(query.toBuilder().setPassword(randomName()).build()).getUsersList());
  }

  /**
   * Tests that pagination works as expected when fetching users by IDs.
   */
  @Test
  public void queryUsersPaged() {
    User2 user1 = userStore.saveUser(createTestUser());
    User2 user2 = userStore.saveUser(createTestUser());
    // Two matching IDs with a page length of 1 must return one user and report that more exist.
    UserQuery query1 = UserQuery.newBuilder().addAllUserIds(Lists.newArrayList(user1.getId(),
        user2.getId())).setLength(1).build();
    UsersResponse response1 = userStore.queryUsers(query1);

    assertTrue(response1.hasHasMore());
    assertTrue(response1.getHasMore());
    assertEquals(1, response1.getUsersCount());

    UserQuery query2 = query1.toBuilder().setLength(2).build();
    UsersResponse response2 = userStore.queryUsers(query2);

    // hasHasMore checks that the field is set even when its value is false, so a full page must
    // say false explicitly rather than leave the field out.
    assertTrue(response2.hasHasMore());
    assertFalse(response2.getHasMore());
    assertEquals(2, response2.getUsersCount());
  }

  /////////// UTILS

  protected User2 createTestUser() {
    // No ID is set, so saveUser must assign one. The password is plaintext and is used by
    // queryUsersByPassword.
    User2.Builder builder = User2.newBuilder();
    builder.setEmail(randomEmail());
    builder.setFirstName(randomName());
    builder.setLastName(randomName());
    builder.setPassword(randomName());
    return builder.build();
  }

  protected String randomEmail() {
    // The local part and the domain come from two separate UUIDs. substring(0, 18) keeps 18
    // characters and substring(19) keeps the last 17, so the address is 19 + 18 + 1 + 17 + 4 = 59
    // characters.
    return "unittest-delete-me-" + UUID.randomUUID().toString().substring(0, 18) + "@"
        + UUID.randomUUID().toString().substring(19) + ".com";
  }

  protected String randomName() {
    // 19 prefix characters plus 17 UUID characters give 36 characters. The query tests rely on
    // that length.
    return "unittest-delete-me-" + UUID.randomUUID().toString().substring(0, 17);
  }

  /**
   * Compares only email, first and last name. The password is not compared, since the store omits
   * it. createdAt must be set by the store, and the ID must match only when the expected user
   * already had one.
   */
  protected void assertUsersEqual(User2 actual, User2 expected) {
    assertEquals(expected.getEmail(), actual.getEmail());
    assertEquals(expected.getFirstName(), actual.getFirstName());
    assertEquals(expected.getLastName(), actual.getLastName());
    assertTrue(actual.hasCreatedAt());

    if (expected.hasId()) {
      assertEquals(expected.getId(), actual.getId());
    } else {
      assertTrue(actual.hasId());
    }
  }

  /**
   * Presence of the external ID must match on both sides, and its value must match when present.
   * The realm ID is not compared. The actual permission must be active, so this check cannot be
   * used on a revoked permission.
   */
  protected void assertPermissionsEqual(Permission actual, Permission expected) {
    assertEquals(Boolean.valueOf(expected.hasExternalId()), Boolean.valueOf(actual.hasExternalId()));
    if (expected.hasExternalId()) {
      assertEquals(expected.getExternalId(), actual.getExternalId());
    }
    assertEquals(expected.getUserId(), actual.getUserId());
    assertEquals(expected.getRoleId(), actual.getRoleId());
    assertTrue(actual.hasCreatedAt());
    assertTrue(actual.getActive());
    assertTrue(actual.hasId());
  }

  /**
   * Picks uniformly from the role source's scope cache. An empty cache makes nextInt(0) throw
   * IllegalArgumentException.
   */
  protected RoleInfo pickRandomRole() {
    List<RoleInfo> roles = Lists.newArrayList(accountStore.getScopeCache().getRoles());
    List<Integer> ids = Lists.newArrayList();

    for (RoleInfo r : roles) {
      ids.add(r.getId());
    }

    Collections.sort(ids);

    return roles.get(random.nextInt(roles.size()));
  }

  /**
   * Creates a new permission granting a random role to the given user ID, tied to a new realm.
   *
   * @param userId
   * @return newPermission
   */
  protected Permission newUserIdPermission(int userId) {
    // Every call saves a new realm, so each permission gets its own realm unless the caller
    // overrides it, as replacePermissionKeepsOthers does.
    Realm c = contactStore.save(newContact());
    return Permission.newBuilder().setRoleId(pickRandomRole().getId()).setRealmId(c.getId())
        .setUserId(userId).build();
  }

  /**
   * Creates a new permission granting a random role to the given user ID, tied to the external ID
   * of a new realm.
   *
   * @param userId
   * @return newPermission
   */
  protected Permission newEmailPermission(int userId) {
    Realm c = contactStore.save(newContactWithId());
    // The permission refers to the realm only through the random external ID set by
    // newContactWithId.
    return Permission.newBuilder().setRoleId(pickRandomRole().getId()).setExternalId(c.getExternalId())
        .setUserId(userId).build();
  }

  /**
   * Creates a new contact.
   *
   * @return newContact
   */
  protected Realm newContact() {
    // Only a random name is set; the realm's ID is assigned when contactStore saves it.
    return Realm.newBuilder().setName(randomName()).build();
  }

  /**
   * Creates a new contact with an ID.
   *
   * @return newContactWithId
   */
  protected Realm newContactWithId() {
    // 2^30 = 1,073,741,824 plus nextInt(2^30) gives values from 1,073,741,824 to 2,147,483,647.
    // The result is always positive and at most Integer.MAX_VALUE, so the int cast cannot
    // overflow.
    int id = (int) Math.pow(2, 30) + random.nextInt((int) Math.pow(2, 30));
    return Realm.newBuilder().setExternalId(id).setLabel(randomName()).build();
  }
}
