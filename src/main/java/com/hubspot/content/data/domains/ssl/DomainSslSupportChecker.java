/*
 * Decides whether a domain can be treated as supporting SSL by requesting it over HTTPS and, if
 * that fails, over HTTP. Each request is sorted into success, unknown host or connection failure,
 * and supportsSsl combines the two results.
 */
package com.hubspot.content.data.domains.ssl;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.HttpClient2;
import com.hubspot.content.HttpRequest2;
import com.hubspot.content.HttpResponse2;

import java.io.IOException;
import java.net.UnknownHostException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DomainSslSupportChecker {

  /**
   * Any HTTP response counts as SUCCESS; only exceptions produce the other values.
   */
  enum CheckResult {
    SUCCESS,
    UNKNOWN_HOST,
    CONNECTION_FAILURE,
  }

  private static final Logger LOG = LoggerFactory.getLogger(
    DomainSslSupportChecker.class
  );

  private final HttpClient2 sslCheckerHttpClient;

  @Inject
  public DomainSslSupportChecker(
    @Named(
      "sslProvisioning.http.client.ssl.support.check"
    ) HttpClient2 httpClient
  ) {
    this.sslCheckerHttpClient = httpClient;
  }

  /**
   * An unknown host over HTTPS always gives false. HTTPS success gives true. Otherwise the answer
   * is true only when HTTP also fails, so an HTTPS connection failure with HTTP success gives
   * false, and failure on both gives true.
   */
  public boolean supportsSsl(String domain) {
    CheckResult httpspResult = checkUrl("https://" + domain);
    return (
      httpspResult != CheckResult.UNKNOWN_HOST &&
      (httpspResult == CheckResult.SUCCESS ||
        checkUrl("http://" + domain) != CheckResult.SUCCESS)
    );
  }

  // TODO: what about pre flight and redirects, etc?
  private CheckResult checkUrl(String url) {
    try {
      // The status code is only logged, so error responses such as 404 or 500 still return
      // SUCCESS.
      HttpResponse2 httpResponse = sslCheckerHttpClient.execute(
        HttpRequest2.newBuilder().setUrl(url).build()
      );
      LOG.debug(
        "Got response code {} from URI {}.",
        httpResponse.getStatusCode(),
        httpResponse.getUri().toString()
      );
      return CheckResult.SUCCESS;
    } catch (UnknownHostException e) {
      LOG.debug("Got unknown host exception when making request to {}.", url);
      return CheckResult.UNKNOWN_HOST;
    } catch (IOException e) {
      LOG.debug("Failed to make request to {}.", url);
      return CheckResult.CONNECTION_FAILURE;
    }
  }
}
