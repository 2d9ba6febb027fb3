package com.hubspot.content;

import static org.junit.Assert.assertEquals;

import com.google.common.collect.ImmutableMap;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import net.spy.memcached.MemcachedClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Job 27: the settings query cache through a memcached client, on a text-protocol store served inside the test. */
public class GenerationalQueryCacheTest {
  private final Map<String, String> store = new ConcurrentHashMap<>();
  private final AtomicInteger loads = new AtomicInteger();
  private ServerSocket server;
  private MemcachedClient client;
  private GenerationService generations;
  private GenerationalQueryCache2 cache;

  @Before
  public void start() throws IOException {
    server = new ServerSocket(0);
    new Thread(() -> {
      try (Socket socket = server.accept(); InputStream in = new BufferedInputStream(socket.getInputStream());
          OutputStream out = socket.getOutputStream()) {
        for (String line = line(in); line != null; line = line(in)) {
          out.write(answer(line.split(" "), in).getBytes(StandardCharsets.ISO_8859_1));
          out.flush();
        }
      } catch (IOException closed) { }
    }).start();
    client = new MemcachedClient(new InetSocketAddress("localhost", server.getLocalPort()));
    ConfigSource config = new ConfigSource(ImmutableMap.of("hubs.cache.prefix", "", "global.memcache.version", "1"));
    generations = new GenerationService(config, () -> client);
    QueryableCache<SettingsProtos.HubSettings, SettingsProtos.SettingsQuery> backing = new QueryableCache<SettingsProtos.HubSettings, SettingsProtos.SettingsQuery>() {
      public SettingsProtos.HubSettings query(SettingsProtos.SettingsQuery query) {
        return SettingsProtos.HubSettings.newBuilder().setMore(query.getKey() + " " + loads.incrementAndGet()).build();
      }

      public void invalidate(String... params) { }
    };
    cache = GenerationalQueryCache2.createWithExpirySeconds(new CacheFactory(() -> client), generations, backing, FixedValue.of(60));
  }

  @After
  public void stop() throws IOException {
    client.shutdown();
    server.close();
  }

  /** get, set and incr in memcached's text protocol; an entry is kept as "flags data". */
  private String answer(String[] words, InputStream in) throws IOException {
    String entry = store.get(words.length > 1 ? words[1] : "");
    switch (words[0]) {
      case "get":
        String[] value = entry == null ? null : entry.split(" ", 2);
        return (value == null ? "" : "VALUE " + words[1] + " " + value[0] + " " + value[1].length() + "\r\n" + value[1] + "\r\n") + "END\r\n";
      case "set":
        byte[] data = new byte[Integer.parseInt(words[4]) + 2];
        for (int read = 0; read < data.length; read += in.read(data, read, data.length - read)) { }
        store.put(words[1], words[2] + " " + new String(data, 0, data.length - 2, StandardCharsets.ISO_8859_1));
        return "STORED\r\n";
      case "incr":
        if (entry == null) {
          return "NOT_FOUND\r\n";
        }
        String next = Long.toString(Long.parseLong(entry.split(" ", 2)[1]) + Long.parseLong(words[2]));
        store.put(words[1], entry.split(" ", 2)[0] + " " + next);
        return next + "\r\n";
      default:
        return "ERROR\r\n";
    }
  }

  private static String line(InputStream in) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    for (int c = in.read(); c != '\n'; c = in.read()) {
      if (c < 0) {
        return null;
      }
      bytes.write(c);
    }
    return bytes.toString("ISO-8859-1").trim();
  }

  private static SettingsProtos.SettingsQuery query(int portalId, String key) {
    return SettingsProtos.SettingsQuery.newBuilder().setPortalId(portalId).setKey(key).build();
  }

  @Test
  public void aResultIsKeptUntilItsHubsGenerationIsBumped() {
    assertEquals("a 1", cache.getLatest(query(42, "a")).getMore());
    assertEquals("a 1", cache.getLatest(query(42, "a")).getMore());
    assertEquals("a 2", cache.getLatest(query(43, "a")).getMore());
    generations.fetchGeneration(Optional.of(42)).invalidate();
    assertEquals("a 3", cache.getLatest(query(42, "a")).getMore());
    assertEquals("a 2", cache.getLatest(query(43, "a")).getMore());
  }

  @Test
  public void skipCacheAndPeekLoadWithoutStoring() {
    SettingsProtos.SettingsQuery skip = query(42, "b").toBuilder().setSkipCache(true).build();
    assertEquals("b 1", cache.getLatest(skip).getMore());
    assertEquals("b 2", cache.getLatest(skip).getMore());
    assertEquals("b 3", cache.get(query(42, "b")).getMore());
    assertEquals("b 4", cache.get(query(42, "b")).getMore());
    assertEquals("b 5", cache.getLatest(query(42, "b")).getMore());
    assertEquals("b 5", cache.get(query(42, "b")).getMore());
  }

  @Test
  public void aStoreThatCannotBeReachedFallsBackToTheBackingQuery() throws IOException {
    client.shutdown();
    server.close();
    client = new MemcachedClient(new InetSocketAddress("localhost", server.getLocalPort()));
    assertEquals("c 1", cache.getLatest(query(42, "c")).getMore());
  }
}
