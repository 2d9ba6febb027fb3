/*
 * Sends an asynchronous POST to a per-frequency pages endpoint and returns a future of the HTTP
 * response. postPagesByFrequencyAsync checks the frequency and gets two parameter builders from
 * QueryParamsFactory: one for the query options and one for the page ids. executeRequestAsync then
 * calls the inherited send. It attaches a transform that turns an error response into an
 * AnalyticsClientException once the response arrives, so callers see failures only when they read
 * the future.
 */
package com.hubspot.content;

import static com.hubspot.content.HttpRequest2.ContentType2.JSON;
import static com.hubspot.content.HttpRequest2.HttpMethod.POST;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.HttpRequest2.ContentType2;
import com.hubspot.content.HttpRequest2.HttpMethod;
import com.hubspot.content.QueryParamsFactory.ParamsBuilder;

import java.io.IOException;
import java.util.List;
import java.util.Set;

@Deprecated
public class AsyncPageAnalyticsClient extends AnalyticsClient {

  /**
   * An asynchronous client that runs a post to the pages/[d,w,m,y] endpoints in order
   * to get analytics data on a list of content.
   */

  private static final Set<String> FREQUENCIES = Sets.newHashSet("d", "w", "m", "y");

  /**
   * Each factory call returns a new builder, so this instance holds no request state between
   * calls.
   */
  private QueryParamsFactory paramFactory = new QueryParamsFactory();

  @Inject
  public AsyncPageAnalyticsClient(
      @Named("private.hubapi.url") String hubApiUrl,
      @Named("hubspot.analytics.api.version") Integer apiVersion,
      @Named("hapikey") String hapikey) {
    super(hubApiUrl, apiVersion, hapikey);
  }

  public ListenableFuture<HttpResponse2> postPagesByFrequencyAsync(Integer portalId, String frequency,
          Optional<String> type, Long start, Long end, List<String> pageIds, boolean includeRawViews)
          throws IOException, AnalyticsClientException {

    // The frequency is lowercased before the check, so "W" passes. A null frequency throws
    // NullPointerException from toLowerCase before the check runs.
    Preconditions.checkArgument(FREQUENCIES.contains(frequency.toLowerCase()),
            "Frequcency must be one of " + FREQUENCIES);

    // The limit parameter is set to pageIds.size(), so pageIds must be non-null.
    ParamsBuilder paramsBuilder = paramFactory.buildPageListParams(type, start, end, pageIds, includeRawViews);
    // The ids go in a separate list, one "d1" pair per id, and are passed to send as its second
    // list.
    ParamsBuilder idParamsBuilder = paramFactory.buildIdParams(pageIds);

    // The endpoint uses the lowercased frequency, so "M" becomes "pages/m".
    return executeRequestAsync(portalId, "pages/" + frequency.toLowerCase(), paramsBuilder, idParamsBuilder, POST, JSON);
  }

  /*
   * The returned future fails with an AnalyticsClientException when the server
   * responds with an error.
   */
  private ListenableFuture<HttpResponse2> executeRequestAsync(
          Integer portalId,
          String endPoint,
          ParamsBuilder paramsBuilder,
          ParamsBuilder idParamsBuilder,
          HttpMethod httpMethod,
          ContentType2 contentType) throws IOException, AnalyticsClientException {

    // The ContentType2 value is mapped to HttpRequest2.ContentType by constant name. The function
    // runs when the future from send completes, and an exception thrown inside it fails the
    // returned future.
    return Futures.transform(send(portalId, endPoint, httpMethod,
              paramsBuilder.build(), idParamsBuilder.build(), HttpRequest2.ContentType.valueOf(contentType.name())),
              new Function<HttpResponse2, HttpResponse2>() {
      // An error response becomes an AnalyticsClientException carrying the status code and the
      // body text. Any other response passes through unchanged.
      public HttpResponse2 checkResponse(HttpResponse2 response) {
        if (response.isError())
          throw new AnalyticsClientException(response.getStatusCode(), response.getAsString());
        return response;
      }

      @Override
      public HttpResponse2 apply(HttpResponse2 response) {
        return checkResponse(response);
      }
    });
  }

}
