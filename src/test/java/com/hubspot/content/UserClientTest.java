package com.hubspot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.UsersProtos.RequestMetadata;
import com.hubspot.content.UsersProtos.User2;
import com.hubspot.content.UsersProtos.UsersResponse;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.spy.memcached.MemcachedClientIF;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;

/** The user store as ContentBindingsModule3 provides it, against the users API on hubapi.url (a local server here). */
public class UserClientTest {
  @Rule
  public RecordingServer server = new RecordingServer();

  @BeforeClass
  public static void bootstrap() {
    LocalDevModule.supplyBootstrap();
  }

  private String received(int index) {
    return server.requests.get(index) + " " + server.requests.get(index).header("X-HubSpot-Request-Source");
  }

  private void answer(UsersResponse response) {
    server.otherwise(request -> RecordingServer.answer(200, response.toByteArray()));
  }

  /** Memcached that holds nothing: every read misses, so queries reach the API. */
  private static MemcachedClientIF emptyMemcached() {
    return (MemcachedClientIF) Proxy.newProxyInstance(UserClientTest.class.getClassLoader(), new Class<?>[] {MemcachedClientIF.class},
        (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE
            : method.getReturnType() == long.class ? Long.valueOf(-1) : Map.class.isAssignableFrom(method.getReturnType()) ? Collections.emptyMap() : null);
  }

  private UserStore store() {
    ConfigSource config = new ConfigSource(ImmutableMap.of("hubapi.url", server.url(), "users.cache.prefix", "t",
        "global.memcache.version", "1"));
    ContentBindingsModule3 module = new ContentBindingsModule3();
    return module.providePermissionApi(config, new ApiClient2(config, module.provideUsersClientConfig()), emptyMemcached());
  }

  @Test
  public void permissionsAreDeletedFiftyIdsARequestLastIdsFirstWithTheMetadataHeaders() {
    List<Integer> ids = IntStream.rangeClosed(1, 120).boxed().collect(Collectors.toList());
    store().setPermissionsForUsers(ids, RequestMetadata.newBuilder().setSource("content").setReason("cleanup").build());
    assertEquals(120, ids.size());
    assertEquals(3, server.requests.size());
    assertTrue(received(0), received(0).startsWith("DELETE /users/v1/users/permissions?permissionIds=120&permissionIds=119&"));
    assertTrue(received(0), received(0).endsWith("&permissionIds=71 content"));
    assertEquals(20, received(2).split("permissionIds=").length - 1);
    assertTrue(received(2), received(2).endsWith("permissionIds=1 content"));
  }

  @Test
  public void aRefusedBatchStopsTheBatchesAfterIt() {
    server.statuses.add(200);
    server.statuses.add(500);
    try {
      store().deleteUsers(Collections.nCopies(120, 9));
      fail("a 500 was taken as done");
    } catch (HubApiException expected) {
      assertEquals(2, server.requests.size());
    }
  }

  @Test
  public void aUserOfAHubIsReadFromOneMatchAndAbsentForNoneOrARefusal() {
    answer(UsersResponse.newBuilder().setCount(1).setNextId(8)
        .addUser(User2.newBuilder().setId(7).setPrimaryInfo(User2.PrimaryInfo.newBuilder().setEmail("a@site.test").setName("Ann"))).build());
    UsersProtos.UserHubInfo info = store().findPermission(7, 42).get();
    assertEquals("a@site.test", info.getEmail());
    assertEquals(8, info.getNextId());
    assertTrue(received(0), received(0).startsWith("GET /users/v1/users?"));

    answer(UsersResponse.newBuilder().setCount(0).build());
    assertFalse(store().findPermission(7, 43).isPresent());
    server.statuses.add(404);
    assertFalse(store().findPermission(7, 44).isPresent());
    answer(UsersResponse.newBuilder().setCount(2).build());
    try {
      store().findPermission(7, 45);
      fail("two users for one hub were taken as one");
    } catch (HubApiException expected) {
      assertEquals(4, server.requests.size());
    }
  }
}
