/*
 * Fetches a domain-validation URI with a GET request and grades the response against the expected
 * token. The HTTP outcome and body are turned into a DomainValidationSetupStatus, with no
 * exception for an IOException.
 */
package com.hubspot.content.data.domains;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.HttpClient2;
import com.hubspot.content.HttpRequest2;
import com.hubspot.content.HttpResponse2;
import com.hubspot.content.model.DomainValidationSetupStatus;

import java.io.IOException;

import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DomainValidationRedirectChecker {
  private static final Logger LOG = LoggerFactory.getLogger(DomainValidationRedirectChecker.class);

  private final HttpClient2 httpClient;

  @Inject
  public DomainValidationRedirectChecker(@Named("sslProvisioning.http.client.redirect.check") HttpClient2 httpClient) {
    this.httpClient = httpClient;
  }

  /**
   * An IOException becomes ERROR_FETCHING_TOKEN after a warning. Other runtime exceptions from the
   * client propagate to the caller.
   */
  public DomainValidationSetupStatus checkTokenRedirect(String uri, String expectedToken) {
    try {
      HttpRequest2 httpRequest = HttpRequest2.newBuilder().setMethod(HttpRequest2.HttpMethod.GET).setUrl(uri).build();

      return evaluateResponse(httpClient.execute(httpRequest), uri, expectedToken);
    } catch (IOException e) {
      LOG.warn("Unable to fetch token from URI {}", uri);
      return DomainValidationSetupStatus.ERROR_FETCHING_TOKEN;
    }
  }

  /**
   * Checks run in a set order: 404 first, then any other failure, then an exact body match, then a
   * body that contains the token, and last whether the final URI differs from the requested one.
   * For example, a 200 body of "x TOKEN y" with expected "TOKEN" gives TOKEN_SURROUNDED_BY_TEXT.
   * expectedToken must be non-null, because equals is called on it.
   */
  private DomainValidationSetupStatus evaluateResponse(HttpResponse2 httpResponse,
                                                       String uri,
                                                       String expectedToken) {
    if (httpResponse.getStatusCode() == Response.Status.NOT_FOUND.getStatusCode()) {
      return DomainValidationSetupStatus.NOT_FOUND;
    } else if (!httpResponse.isSuccess()) {
      return DomainValidationSetupStatus.ERROR_FETCHING_TOKEN;
    }

    String response = httpResponse.getAsString();

    if (expectedToken.equals(response)) {
      return DomainValidationSetupStatus.TOKEN_CORRECT;
    }
    // The null guard covers a response with no body. equals on the line above already returns
    // false for a null body.
    if (response != null && response.contains(expectedToken)) {
      return DomainValidationSetupStatus.TOKEN_SURROUNDED_BY_TEXT;
    }
    // An unchanged final URI means no redirect happened
    if (uri.equals(httpResponse.getUri().toASCIIString())) {
      return DomainValidationSetupStatus.INCORRECT_TOKEN;
    }
    return DomainValidationSetupStatus.INCORRECT_DESTINATION;
  }
}
