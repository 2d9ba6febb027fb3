package com.hubspot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.UsersProtos.RequestMetadata;
import com.hubspot.content.UsersProtos.User2;
import com.hubspot.content.UsersProtos.UsersResponse;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.spy.memcached.MemcachedClientIF;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 31: the user store as ContentBindingsModule3 provides it, against the users API on hubapi.url (a local server here). */
public class UserClientTest {
  private HttpServer server;
  private final List<String> received = new CopyOnWriteArrayList<>();
  private final List<Integer> statuses = new CopyOnWriteArrayList<>();
  private volatile byte[] body = new byte[0];

  @BeforeClass
  public static void bootstrap() {
    LocalDevModule.supplyBootstrap();
  }

  @Before
  public void start() throws IOException {
    server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/", exchange -> {
      received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery()
          + " " + exchange.getRequestHeaders().getFirst("X-HubSpot-Request-Source"));
      int status = statuses.isEmpty() ? 200 : statuses.remove(0);
      exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
  }

  @After
  public void stop() {
    server.stop(0);
  }

  /** Memcached that holds nothing: every read misses, so queries reach the API. */
  private static MemcachedClientIF emptyMemcached() {
    return (MemcachedClientIF) Proxy.newProxyInstance(UserClientTest.class.getClassLoader(), new Class<?>[] {MemcachedClientIF.class},
        (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE
            : method.getReturnType() == long.class ? Long.valueOf(-1) : Map.class.isAssignableFrom(method.getReturnType()) ? Collections.emptyMap() : null);
  }

  private UserStore store() {
    ConfigSource config = new ConfigSource(ImmutableMap.of("hubapi.url", "http://localhost:" + server.getAddress().getPort(), "users.cache.prefix", "t",
        "global.memcache.version", "1"));
    ContentBindingsModule3 module = new ContentBindingsModule3();
    return module.providePermissionApi(config, new ApiClient2(config, module.provideUsersClientConfig()), emptyMemcached());
  }

  @Test
  public void permissionsAreDeletedFiftyIdsARequestLastIdsFirstWithTheMetadataHeaders() {
    List<Integer> ids = IntStream.rangeClosed(1, 120).boxed().collect(Collectors.toList());
    store().setPermissionsForUsers(ids, RequestMetadata.newBuilder().setSource("content").setReason("cleanup").build());
    assertEquals(120, ids.size());
    assertEquals(3, received.size());
    assertTrue(received.get(0), received.get(0).startsWith("DELETE /users/v1/users/permissions?permissionIds=120&permissionIds=119&"));
    assertTrue(received.get(0), received.get(0).endsWith("&permissionIds=71 content"));
    assertEquals(20, received.get(2).split("permissionIds=").length - 1);
    assertTrue(received.get(2), received.get(2).endsWith("permissionIds=1 content"));
  }

  @Test
  public void aRefusedBatchStopsTheBatchesAfterIt() {
    statuses.add(200);
    statuses.add(500);
    try {
      store().deleteUsers(Collections.nCopies(120, 9));
      fail("a 500 was taken as done");
    } catch (HubApiException expected) {
      assertEquals(2, received.size());
    }
  }

  @Test
  public void aUserOfAHubIsReadFromOneMatchAndAbsentForNoneOrARefusal() {
    body = UsersResponse.newBuilder().setCount(1).setNextId(8)
        .addUser(User2.newBuilder().setId(7).setPrimaryInfo(User2.PrimaryInfo.newBuilder().setEmail("a@site.test").setName("Ann"))).build().toByteArray();
    UsersProtos.UserHubInfo info = store().findPermission(7, 42).get();
    assertEquals("a@site.test", info.getEmail());
    assertEquals(8, info.getNextId());
    assertTrue(received.get(0), received.get(0).startsWith("GET /users/v1/users?"));

    body = UsersResponse.newBuilder().setCount(0).build().toByteArray();
    assertFalse(store().findPermission(7, 43).isPresent());
    statuses.add(404);
    assertFalse(store().findPermission(7, 44).isPresent());
    body = UsersResponse.newBuilder().setCount(2).build().toByteArray();
    try {
      store().findPermission(7, 45);
      fail("two users for one hub were taken as one");
    } catch (HubApiException expected) {
      assertEquals(4, received.size());
    }
  }
}
