package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.protobuf.InvalidProtocolBufferException;
import com.hubspot.content.ScopeProtos.FeatureFlagRecord;
import com.hubspot.content.ScopeProtos.FeatureFlagRef;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicInteger;

import net.spy.memcached.MemcachedClientIF;

import org.junit.BeforeClass;
import org.junit.ClassRule;

/**
 * ScopeStoreTest's contract suite of scope stores, run on the store of a host's injector
 * over ProductClientModule. The product API is an in-memory stand-in on a loopback server: scopes
 * by id, seeded with every AccessLevel; a POST saves by name, a PUT under the id of its path. The
 * memcached keeps what it is given, so a store that does not move its generation serves old scopes.
 */
public class ProductScopeStoreTest extends ScopeStoreTest {
  @ClassRule
  public static final RecordingServer productApi = new RecordingServer();
  @ClassRule
  public static final MemcachedTextStore memcached = new MemcachedTextStore();
  private static final Map<Integer, FeatureFlagRecord> scopes = new ConcurrentSkipListMap<>();
  private static final AtomicInteger lastId = new AtomicInteger(1000);

  @BeforeClass
  public static void seed() {
    for (AccessLevel level : AccessLevel.values()) {
      scopes.put(level.ordinal() + 1, FeatureFlagRecord.newBuilder().setId(level.ordinal() + 1).setName(level.getName()).build());
    }
    productApi.otherwise(request -> {
      String path = request.path.substring("/product/v1/scopes".length());
      if (request.method.equals("GET")) {
        return RecordingServer.answer(200, FeatureFlagRef.newBuilder().addAllScopes(scopes.values()).build().toByteArray());
      } else if (request.method.equals("DELETE")) {
        scopes.remove(Integer.parseInt(path.substring(1)));
        return RecordingServer.answer(204, "");
      }
      FeatureFlagRecord scope;
      try {
        scope = FeatureFlagRecord.parseFrom(request.bytes);
      } catch (InvalidProtocolBufferException e) {
        return RecordingServer.answer(400, e.getMessage());
      }
      int id = !path.isEmpty() ? Integer.parseInt(path.substring(1)) : scopes.values().stream()
          .filter(s -> s.getName().equals(scope.getName())).mapToInt(FeatureFlagRecord::getId).findFirst().orElseGet(lastId::incrementAndGet);
      scopes.put(id, scope.toBuilder().setId(id).build());
      return RecordingServer.answer(200, scopes.get(id).toByteArray());
    });
  }

  @Override
  protected Injector createInjector() {
    Properties settings = LocalDevModule.supplyBootstrap();
    settings.putAll(ImmutableMap.<String, String>builder().put("products.api.url", productApi.url()).put("hubspot.product.api.version", "1")
        .put("hubspot.product.api.basePath", "product").put("global.memcache.version", "1").put("scopesx.cache.prefix", "scopes")
        .put("scopesx.memory.expiry.millis", "60000").put("product.client.inventory.polling.period.millis", "60000").build());
    ConfigSource config = new ConfigSource(ClusterConfig.builder().setEnvironment(Environment2.local()).setProperties(settings).build());
    return Guice.createInjector(new HubSpotContentModule(config), new ProductClientModule(),
        binder -> binder.bind(MemcachedClientIF.class).toInstance(memcached.client()));
  }
}
