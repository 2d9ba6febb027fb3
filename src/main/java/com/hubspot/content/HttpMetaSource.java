/*
 * Fetches meta properties over HTTP and holds the latest snapshot in an atomic reference that each
 * fetch reads and updates. A 304, 401 or other non-200 reply returns the held snapshot, which is
 * null before the first success, and a 401 also reloads the auth key. A 200 reply is parsed,
 * merged with the previous data if marked as a delta, stored, and announced to listeners.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Optional;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xerial.snappy.SnappyInputStream;

/**
 * Retrieves meta properties over HTTP. The current version is sent in an
 * If-None-Match header so unchanged properties are not downloaded again, and
 * delta responses are merged into the previous snapshot.
 */
public class HttpMetaSource extends ListenableMetaSource implements MetaClient {
  static private final Logger LOG = LoggerFactory.getLogger(HttpMetaSource.class);

  private final ObjectMapper mapper = new ObjectMapper();
  private final String url;
  private final AuthKeyLoader authKeyLoader;
  /**
   * Volatile so the key reloaded on a 401 is seen by fetches on other threads.
   */
  private volatile Optional<String> authKey = Optional.absent();
  private final AtomicReference<MetaSnapshot> currentSnapshot;

  public HttpMetaSource(String url, AuthKeyLoader authKeyLoader)
  {
    this.url = url;
    this.authKeyLoader = authKeyLoader;
    this.authKey = authKeyLoader.findAuthKey();

    this.currentSnapshot = new AtomicReference<>();
  }

  @Override
  public MetaSnapshot fetch() throws Exception
  {
    // The base URL is forced to end in /delta, so /meta and /meta/ both become /meta/delta; the
    // auth key travels as a query parameter.
    final HttpURLConnection connection = openConnection2(String.format("%s?authkey=%s", toDeltaUrl(url), authKey.orNull()));
    connection.setRequestProperty("Accept", "application/json");
    connection.setRequestProperty("Accept-Encoding", "snappy");
    connection.setConnectTimeout(5000);
    connection.setReadTimeout(20000);

    final MetaSnapshot previous = currentSnapshot.get();
    // The held version, for example 42, is sent so an unchanged server can reply 304; before the
    // first success no version goes out.
    if (previous != null) {
      connection.setRequestProperty("If-None-Match",
          Integer.toString(previous.getVersion()));
    }

    connection.connect();

    if (connection.getResponseCode() == 304) {
      LOG.debug("Meta already up to date: " + connection.getResponseCode());
      return previous;
    } else if (connection.getResponseCode() == 401) {
      LOG.warn("Received unauthorized response from meta service - reloading authkey");
      authKey = authKeyLoader.findAuthKey();
      return previous;
    } else if (connection.getResponseCode() != 200) {
      LOG.warn("Received non-200 reponse from meta service: " + connection.getResponseCode());
      return previous;
    }

    InputStream responseStream = openStream(connection);
    final Map<String, String> responseData = mapper.readValue(responseStream, new TypeReference<Map<String, String>>() {});
    // Quotes around the ETag are stripped, so a quoted 42 parses to 42; a missing or non-numeric
    // ETag makes fetch throw.
    final int version = Integer.parseInt(connection.getHeaderField("ETag").replaceAll("\"", ""));

    // Only strictly older versions are dropped; a 200 with the same version still replaces the
    // snapshot and notifies listeners.
    if (previous != null && version < previous.getVersion()) {
      LOG.warn(String.format("Received older version from meta service, ignoring: current=%s, received=%s", previous.getVersion(), version));
      return previous;
    }

    MetaSnapshot current;
    // With no previous snapshot, a body marked delta is taken as the full map.
    if (previous != null && isDelta(connection.getHeaderField("Delta"))) {
      current = new MetaSnapshot(applyDelta(previous.getData(), responseData), version);
    } else {
      current = new MetaSnapshot(responseData, version);
    }

    currentSnapshot.set(current);
    LOG.debug("Updated meta property map to version: {}", version);
    notifyListeners(current, Optional.fromNullable(previous));
    return currentSnapshot.get();
  }

  private static String toDeltaUrl(String url) {
    if (url.endsWith("/delta")) {
      return url;
    }
    if (!url.endsWith("/")) {
      url += "/";
    }
    return url + "delta";
  }

  private static InputStream openStream(HttpURLConnection connection) throws IOException
  {
    InputStream responseStream = connection.getInputStream();
    if ("snappy".equals(connection.getHeaderField("Content-Encoding"))) {
      responseStream = new SnappyInputStream(responseStream);
    }
    return responseStream;
  }

  private static boolean isDelta(String header)
  {
    return (header != null) && Boolean.parseBoolean(header);
  }

  // Null values in the delta mark removed keys
  private static Map<String, String> applyDelta(Map<String, String> current, Map<String, String> delta)
  {
    // A copy is needed because snapshot data is an ImmutableMap; for {a=1, b=2} and delta {b=null,
    // c=3} the result is {a=1, c=3}.
    Map<String, String> result = new HashMap<>(current);
    for (Map.Entry<String, String> entry : delta.entrySet()) {
      if (entry.getValue() == null) {
        result.remove(entry.getKey());
        continue;
      }
      result.put(entry.getKey(), entry.getValue());
    }
    return result;
  }

  @Override
  public void close() throws IOException
  {
  }

  @VisibleForTesting
  HttpURLConnection openConnection2(String uri) throws Exception {
    return (HttpURLConnection) new URL(uri).openConnection();
  }

  /**
   * Sets the held snapshot without notifying listeners; the next fetch sends its version in
   * If-None-Match.
   */
  void setSnapshot(MetaSnapshot snapshot) {
    this.currentSnapshot.set(snapshot);
  }

  @VisibleForTesting
  Optional<String> getAuthKey() {
    return authKey;
  }
}
