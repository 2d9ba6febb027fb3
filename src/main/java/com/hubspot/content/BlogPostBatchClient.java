/*
 * Fetches blog post analytics synchronously, using either a batch endpoint that needs an explicit
 * set of page ids or a plain endpoint keyed only by the period. Each public method first checks
 * the request's period, then sends the request through one of two private request builders. It
 * finally converts the raw response with the inherited result mapper into an AnalyticsResult or a
 * PointsResponse.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;

public class BlogPostBatchClient extends AnalyticsApiClient {

  @Inject
  public BlogPostBatchClient(
      final @Named("private.hubapi.url") String baseUrl,
      final @Named("hubspot.analytics.api.version") Integer apiVersion) {

    super(baseUrl, apiVersion);
  }

  /**
   * Only TOTAL passes the check. The batch call then also requires a non-empty page id list.
   */
  public AnalyticsData.AnalyticsResult getBlogPostPoints(final BlogPostsRequest request)
      throws AnalyticsClientException, IOException {
    Preconditions.checkArgument(request.getPeriod() == AnalyticsRequest.TimePeriod.TOTAL, "Use the `getBatchBlogPostPoints()` method if you want breakdowns over time");
    HttpResponse2 response = batchRequest(request);
    return resultMapper.toAnalyticsResult(response);
  }


  /**
   * Rejects TOTAL, otherwise uses the same batch endpoint and decodes the body as a
   * PointsResponse.
   */
  public AnalyticsData.PointsResponse getBlogPostTotals(final BlogPostsRequest request)
      throws AnalyticsClientException, IOException {
    Preconditions.checkArgument(request.getPeriod() != AnalyticsRequest.TimePeriod.TOTAL, "Use the `getBatchBlogPostTotals()` method if you want rolled up counts");
    HttpResponse2 response = batchRequest(request);
    return resultMapper.toPointsResponse(response);
  }

  /**
   * Same TOTAL-only check as getBlogPostPoints, but it uses the non-batch endpoint, so an empty
   * page id list is allowed here.
   */
  public AnalyticsData.AnalyticsResult getBatchBlogPostPoints2(final BlogPostsRequest request)
      throws AnalyticsClientException, IOException {
    Preconditions.checkArgument(request.getPeriod() == AnalyticsRequest.TimePeriod.TOTAL, "Use the `getBatchBlogPostPoints()` method if you want breakdowns over time");
    HttpResponse2 response = totalRequest(request);
    return resultMapper.toAnalyticsResult(response);
  }

  /**
   * An empty page id list fails with IllegalArgumentException before any HTTP call. The period key
   * becomes the last path segment, and the request is POSTed as a form.
   */
  private HttpResponse2 batchRequest(final BlogPostsRequest request) throws IOException, AnalyticsClientException {
    Preconditions.checkArgument(!request.getPageIds().isEmpty(), "Page IDs are required for a batch call");
    String timePeriod = request.getPeriod().getKey();
    final AnalyticsHttpSettings settings =
        AnalyticsHttpSettings.builder()
            .path("blog-posts/batch/" + timePeriod)
            .method(HttpRequest2.HttpMethod.POST)
            .contentType(HttpRequest2.ContentType2.FORM)
            .build();
    return execute(request, settings);
  }

  /**
   * Leaves the HTTP method and content type at the builder's defaults.
   */
  private HttpResponse2 totalRequest(final BlogPostsRequest request) throws IOException, AnalyticsClientException {
    String timePeriod = request.getPeriod().getKey();
    final AnalyticsHttpSettings settings = AnalyticsHttpSettings.builder().path("blog-posts/" + timePeriod).build();
    return execute(request, settings);
  }


}
