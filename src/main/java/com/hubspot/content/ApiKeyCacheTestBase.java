/*
 * Abstract JUnit suite that runs the same checks against whatever ApiKeyService the injector
 * yields, or whatever a subclass returns from createApiKeyService. Each test builds keys with
 * fresh random names so runs do not see each other's data, calls the service, and reads results
 * back through search. Together the tests cover creation, soft deletion through the active flag,
 * deleting twice, search by name, secret and key, and paging with hasMore.
 */
package com.hubspot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.common.base.Optional;
import com.hubspot.content.ApiKeyProtos.ApiKey;
import com.hubspot.content.ApiKeyProtos.ApiKeyOptions;
import com.hubspot.content.ApiKeyProtos.ApiKeyQuery;
import com.hubspot.content.ApiKeyProtos.ApiKeyResult;

import java.util.Random;
import java.util.UUID;

import org.junit.Test;

public abstract class ApiKeyCacheTestBase extends InjectedTestBase {
  private static final Random random = new Random();

  protected ApiKeyService apiKeyService;

  protected ApiKeyService createApiKeyService() {
    return getInjector().getInstance(ApiKeyService.class);
  }

  @Override
  public void applyProperties() {
    super.applyProperties();
    // Fetched after the superclass call, so any properties it applies are in place before the
    // service is created.
    apiKeyService = createApiKeyService();
  }

  @Test
  public void testCreateKey() {
    final ApiKey keyToCreate = createKey(false);
    final ApiKey createdKey = apiKeyService.createKey(keyToCreate, defaultOptions());
    // The service's returned key is checked as a superset of what was sent, since it must add
    // server-filled fields.
    assertKeysEqual(createdKey, keyToCreate);
  }

  @Test
  public void testDeleteKey() {
    final ApiKey newKey = createKey(false);
    final ApiKey createdKey = apiKeyService.createKey(newKey, defaultOptions());

    final ApiKeyQuery query = ApiKeyQuery.newBuilder().setKey(createdKey.getKey()).build();
    // Deletion does not remove the key: the same key search still returns it at index 0, only with
    // active flipped to false.
    assertTrue(apiKeyService.search(query, Optional.<ApiKeyOptions>absent()).getKeys(0).getActive());
    apiKeyService.deleteKey(createdKey.getKey(), defaultOptions());
    assertFalse(apiKeyService.search(query, Optional.<ApiKeyOptions>absent()).getKeys(0).getActive());
  }

  @Test
  public void testDeleteMissingKey() {
    final ApiKey newKey = createKey(false);
    final ApiKey createdKey = apiKeyService.createKey(newKey, defaultOptions());
    apiKeyService.deleteKey(createdKey.getKey(), defaultOptions());

    final ApiKeyQuery query = ApiKeyQuery.newBuilder().setKey(createdKey.getKey()).build();
    assertFalse(apiKeyService.search(query, Optional.<ApiKeyOptions>absent()).getKeys(0).getActive());

    // A second delete of an already inactive key must not throw and must leave the key inactive.
    apiKeyService.deleteKey(createdKey.getKey(), defaultOptions());
    assertFalse(apiKeyService.search(query, Optional.<ApiKeyOptions>absent()).getKeys(0).getActive());
  }

  @Test
  public void testSearchById() {
    final ApiKey newKey = createKey(true);
    // Searches by the random name: zero matches before creation, then exactly one equal to the
    // created key.
    ApiKeyQuery query = ApiKeyQuery.newBuilder().setName(newKey.getName()).build();
    assertEquals(0, apiKeyService.search(query, Optional.<ApiKeyOptions>absent()).getKeysCount());

    ApiKey createdKey = apiKeyService.createKey(newKey, defaultOptions());
    ApiKeyResult result = apiKeyService.search(query, Optional.<ApiKeyOptions>absent());
    assertEquals(1, result.getKeysCount());
    assertEquals(createdKey, result.getKeys(0));
  }

  @Test
  public void testSearchBySecret() {
    final ApiKey newKey = createKey(true);
    ApiKey createdKey = apiKeyService.createKey(newKey, defaultOptions());

    ApiKeyQuery query = ApiKeyQuery.newBuilder().setSecret(createdKey.getSecret()).build();
    ApiKeyResult result = apiKeyService.search(query, Optional.<ApiKeyOptions>absent());
    assertEquals(1, result.getKeysCount());
    assertEquals(createdKey, result.getKeys(0));
  }

  @Test
  public void testSearchByKey() {
    final ApiKey newKey = createKey(false);
    ApiKey createdKey = apiKeyService.createKey(newKey, defaultOptions());

    ApiKeyQuery query = ApiKeyQuery.newBuilder().setKey(createdKey.getKey()).build();
    ApiKeyResult result = apiKeyService.search(query, Optional.<ApiKeyOptions>absent());
    assertEquals(1, result.getKeysCount());
    assertEquals(createdKey, result.getKeys(0));
  }

  @Test
  public void testSearchWithPaging() {
    final String name = randomName();
    final ApiKey sameAccount1 = createKey(false).toBuilder().setName(name).build();
    final ApiKey sameAccount2 = createKey(false).toBuilder().setName(name).build();
    apiKeyService.createKey(sameAccount1, defaultOptions());
    apiKeyService.createKey(sameAccount2, defaultOptions());

    // Two keys share one name. Length 1 returns one key with hasMore set and true. Length 2
    // returns both with hasMore set but false, so the service must always fill the flag.
    final ApiKeyQuery query1 = ApiKeyQuery.newBuilder()
        .setName(name)
        .setLength(1)
        .build();
    final ApiKeyResult result1 = apiKeyService.search(query1, Optional.<ApiKeyOptions>absent());
    assertTrue(result1.hasHasMore());
    assertTrue(result1.getHasMore());
    assertEquals(1, result1.getKeysCount());

    final ApiKeyQuery query2 = query1.toBuilder()
        .setLength(2)
        .build();
    final ApiKeyResult result2 = apiKeyService.search(query2, Optional.<ApiKeyOptions>absent());
    assertTrue(result2.hasHasMore());
    assertFalse(result2.getHasMore());
    assertEquals(2, result2.getKeysCount());
  }

  // Helper Methods

  private String randomName() {
    // The first 17 characters of a UUID string are 8 hex digits, a dash, 4 hex digits, a dash and
    // 3 hex digits, enough to keep names distinct across tests.
    return "unittest-delete-me-" + UUID.randomUUID().toString().substring(0, 17);
  }

  private ApiKey createKey(final boolean incomplete) {
    return ApiKey.newBuilder()
        .setName(randomName())
        .setComment(randomName())
        .setIncomplete(incomplete)
        .build();
  }

  private ApiKeyOptions defaultOptions() {
    return ApiKeyOptions.newBuilder()
        .setRequestedBy("test")
        .setReason("test")
        .build();
  }

  /**
   * Checks that the three fields the caller set came back unchanged. It also checks that the
   * service filled id, secret, both timestamps, key and creator, and that it marked the key
   * active.
   */
  private void assertKeysEqual(final ApiKey actual, final ApiKey expectedSubset) {
    assertEquals(expectedSubset.getName(), actual.getName());
    assertEquals(expectedSubset.getComment(), actual.getComment());
    assertEquals(expectedSubset.getIncomplete(), actual.getIncomplete());
    assertTrue(actual.hasId());
    assertTrue(actual.hasSecret());
    assertTrue(actual.hasCreatedAt());
    assertTrue(actual.hasUpdatedAt());
    assertTrue(actual.getActive());
    assertTrue(actual.hasKey());
    assertTrue(actual.hasCreatedBy());
  }
}
