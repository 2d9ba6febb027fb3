/*
 * Fetches one contact identity's history as a protobuf message. It builds the path from the
 * identity's type and URL-encoded value, maps a 404 to an empty default response, and turns other
 * errors and IO failures into AnalyticsClientException. The response is closed in every case.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.AnalyticsData.IdentityResponse;
import com.hubspot.content.HttpRequest2.ContentType;
import com.hubspot.content.HttpRequest2.HttpMethod;
import com.hubspot.content.IdentityData.Identity;

import java.io.IOException;
import java.net.URLEncoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Low-level client for the identity history endpoint.
 * 
 */
@Deprecated
public class IdentityHistoryClient extends BaseAnalyticsClient{

  Logger LOG = LoggerFactory.getLogger(IdentityHistoryClient.class);
  
  @Inject
  public IdentityHistoryClient(
      @Named("private.hubapi.url") String domain,
      @Named("hubspot.analytics.api.version") Integer apiVersion,
      @Named("hapikey") String apiKey) {
    super(domain, apiVersion, apiKey);
  }

  public IdentityResponse getIdentityHistory(Integer portalId, Identity identity) throws AnalyticsClientException {
    HttpResponse2 response = null;
    try {
      // For example, an EMAIL identity with value "a b" gives the path
      // "identity/email/a+b/history", because URLEncoder turns the space into "+".
      response = sendRequest(
          portalId,
          String.format("identity/%s/%s/history", toIdentityPathSegment(identity),
              URLEncoder.encode(identity.getValue(), "UTF-8")),
          HttpMethod.GET,
          ContentType.PROTOBUF);
      // Not found is treated as "no history" and logged, rather than thrown, so callers get an
      // empty IdentityResponse.
      if (response.getStatusCode() == 404) {
        LOG.info("Identity not found in the api for portal " + portalId + ": " + identity);
        return IdentityResponse.getDefaultInstance();
      }
      // This is checked after the 404 case, so only the other error statuses throw here.
      if (response.isError()) {
        throw new AnalyticsClientException(response.getStatusCode(), response
            .getAsString());
      }
      // The body is read as raw bytes, because the request asked for a protobuf Accept type.
      return IdentityResponse.parseFrom(response.getAsBytes());
    } catch (IOException e) {
      // This also covers UnsupportedEncodingException from URLEncoder, since it is an IOException.
      throw new AnalyticsClientException(e);
    } finally {
      // Closing in finally covers the 404 return, the thrown error and a parse failure alike.
      if (response != null)
        response.close();
    }

  }

  /**
   * Only four identity types have a path segment. Any other type throws IllegalArgumentException,
   * which is not caught by the IOException handler above.
   */
  private String toIdentityPathSegment(Identity identity) {
    switch (identity.getType()) {
      case EMAIL:
        return "email";
      case VISITOR:
        return "utk";
      case LEAD_GUID:
        return "leadguid";
      case ID:
        return "vid";
      default:
        throw new IllegalArgumentException("Identity type not supported: "
            + identity.getType());
    }
  }
}
