/*
 * Sends an index request for a content item by POSTing its portal, item type, id and the current
 * time to a URL assembled from three configured values. I/O failures and non-success statuses are
 * logged rather than thrown to the caller.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.model.index.CosIndexable;
import com.hubspot.content.model.requests.CosIndexRequest;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CosIndexClient {
  private static final Logger LOG = LoggerFactory.getLogger(CosIndexClient.class);

  private final HttpClient2 httpClient;
  private final Value2<String> hubApiUrl;
  private final Value2<String> dependenciesIndexUrl;
  private final Value2<String> appRoot;

  @Inject
  public CosIndexClient(@Named("cosindex.kafka.httpclient") HttpClient2 httpClient,
                        @Named("private.hubapi.url") Value2<String> hubApiUrl,
                        @Named("cosindex.kafka.dependencies.index.url") Value2<String> dependenciesIndexUrl,
                        @Named("cosindex.kafka.approot") Value2<String> appRoot) {
    this.httpClient = httpClient;
    this.hubApiUrl = hubApiUrl;
    this.dependenciesIndexUrl = dependenciesIndexUrl;
    this.appRoot = appRoot;
  }

  public <T extends CosIndexable> void sendIndexRequest(int portalId, T cosIndexable) {
    // The three values are read on every call and joined with no separator, so "a", "/b" and "/c"
    // give "a/b/c".
    String url = String.format("%s%s%s", hubApiUrl.get(), appRoot.get(), dependenciesIndexUrl.get());

    // The id is sent in its string form, and the timestamp is taken at send time rather than from
    // the item.
    CosIndexRequest indexRequest = new CosIndexRequest.Builder()
        .setPortalId(portalId)
        .setItemType(cosIndexable.getCosObjectTypeId())
        .setItemId(cosIndexable.getId().toString())
        .setTimestamp(System.currentTimeMillis())
        .build();

    try {
      postToKafka(url, indexRequest, portalId);
    } catch (IOException e) {
      // With one placeholder and the exception as the last argument, SLF4J logs the stack trace as
      // well.
      LOG.warn("Unable to POST to COSIndex Kafka request: {}", indexRequest.toString(), e);
    }
  }

  /**
   * The portal id travels both in the body and as a query parameter.
   */
  private HttpResponse2 postToKafka(String url, Object body, int portalId) throws IOException {
    HttpRequest2 request = HttpRequest2.newBuilder()
        .setUrl(url)
        .addQueryParam("portalId", portalId)
        .setMethod(HttpRequest2.HttpMethod.POST)
        .setContentType(HttpRequest2.ContentType.JSON)
        .setBody(body)
        .build();

    HttpResponse2 response = httpClient.execute(request);

    // A failure status is logged with the full request text and the status code, and the response
    // is still returned.
    if (!response.isSuccess()) {
      LOG.error(
          "Unable to send POST request to {} with message body {}. Returned status code: {}",
          url, request.toString(true), response.getStatusCode());
    }

    return response;
  }
}
