/*
 * Asks a remote update service whether a newer build exists and keeps the answer. getUpdate
 * returns the stored result when there is one, otherwise calls fetchUpdate and stores whatever it
 * returns, including an empty Optional, so a failed or negative check is not retried for the life
 * of the singleton.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class UpdateChecker {

  private static final Logger LOG = LoggerFactory.getLogger(UpdateChecker.class);

  private final Value<String> currentVersionValue;
  private final Value<String> updateUrl;
  /**
   * Null until the first check completes; afterwards holds a present or empty Optional.
   */
  private final AtomicReference<Optional<UpdateInfo>> cachedUpdate;

  @Inject
  public UpdateChecker(@Named("content.hubl.dev.server.update.url") Value<String> updateUrl,
                       @Named("content.hubl.dev.server.version") Value<String> currentVersionValue) {
    this.currentVersionValue = currentVersionValue;
    this.updateUrl = updateUrl;
    this.cachedUpdate = new AtomicReference<>();
  }

  public Optional<UpdateInfo> getUpdate() {
    if (cachedUpdate.get() != null) {
      return cachedUpdate.get();
    }

    Optional<UpdateInfo> updateInfo = fetchUpdate();
    cachedUpdate.set(updateInfo);
    return updateInfo;
  }

  private synchronized Optional<UpdateInfo> fetchUpdate() {

    try (CloseableHttpClient client = HttpClientBuilder.create().setUserAgent("Local HubL Server/" + currentVersionValue.get()).build();
      CloseableHttpResponse response = client.execute(new HttpGet(updateUrl.get() + "?current=" + currentVersionValue.get()))) {

      if (response.getStatusLine().getStatusCode() >= 200 && response.getStatusLine().getStatusCode() < 300) {
        JsonNode versionInfo =
            Json.mapper.readTree(EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8));
        // A missing 'newer' field reads as false in Jackson, so only an explicit true produces an
        // UpdateInfo; any other 2xx body yields empty.
        if (versionInfo.findPath("newer").booleanValue()) {
          String latestVersion = versionInfo.findPath("version").asText();
          String downloadUrl   = versionInfo.findPath("downloadUrl").asText();
          return Optional.of(new UpdateInfo(currentVersionValue.get(), latestVersion, downloadUrl));
        }
      } else {
        // Non-2xx responses and I/O errors are only logged at debug level and end in an empty
        // result.
        LOG.debug("Error contacting Acme update server: response code: " + response.getStatusLine().getStatusCode());
      }

    } catch (IOException e) {
      LOG.debug("Error contacting Acme update server", e);
    }

    return Optional.empty();
  }
}
