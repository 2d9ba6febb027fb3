/*
 * Calls the hub API's comments endpoints: fetching a thread page, bulk-fetching per-content
 * counts, and creating an internal comment. The two @Timed reads swallow every failure and return
 * empty collections, while creation reports a non-success status as a checked
 * CommentsCallException. The base URL comes from hubApiUrl on each call.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.yammer.metrics.annotation.Timed;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.UriBuilder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class CommentsApiClient {
  private static final String PORTAL_ID_PARAM = "portalId";
  private static final String FROM_INTERNAL_TOOL_PARAM = "fromInternalTool";

  private static final String COMMENTS_PATH = "comments";
  private static final String INTERNAL_PATH = "internal";

  private static final Logger LOG = LoggerFactory.getLogger(CommentsApiClient.class);

  private static final TypeReference<PagedResult<Comment2>> COMMENT_PAGE_TYPE =
      new TypeReference<PagedResult<Comment2>>() {
      };

  private final HttpClient2 httpClient;
  private final Value2<String> hubApiUrl;

  @Inject
  public CommentsApiClient(@Named(CommentsModule.COMMENTS_HTTP_CLIENT_NAME) HttpClient2 httpClient,
                           @Named("comments.hubapi.url") Value2<String> hubApiUrl) {
    this.httpClient = httpClient;
    this.hubApiUrl = hubApiUrl;
  }

  @Timed
  public List<Comment2> getCommentThread(Integer portalId, Long collectionId, Long contentId,
                                         int limit, int offset) {
    // No method is set here, unlike the POST calls below; collectionId and contentId are sent
    // together with limit and offset.
    HttpRequest2 request = HttpRequest2.newBuilder()
        .setUrl(String.format("%s/comments/threadPlain", hubApiUrl.get()))
        .setQueryParam(PORTAL_ID_PARAM, portalId)
        .setQueryParam("contentId", contentId)
        .setQueryParam("collectionId", collectionId)
        .setQueryParam("limit", limit)
        .setQueryParam("offset", offset)
        .build();

    try {
      return httpClient.execute(request)
          .getAs(COMMENT_PAGE_TYPE).getObjects();
    } catch (Throwable e) {
      LOG.error("Error getting comment thread", e);
      return new ArrayList<>();
    }
  }

  @Timed
  public Map<Long, Integer> getCommentCounts(Integer portalId, Iterable<Long> contentIds) {
    // The content ids go in the POST body; the reply is a JSON object mapping each id, as a field
    // name, to its count.
    HttpRequest2 request = HttpRequest2.newBuilder()
        .setMethod(HttpRequest2.HttpMethod.POST)
        .setUrl(String.format("%s/bulk/countsForContents", hubApiUrl.get()))
        .setQueryParam(PORTAL_ID_PARAM, portalId)
        .setBody(contentIds)
        .build();

    try {
      JsonNode node = httpClient.execute(request).getAsJsonNode();
      Map<Long, Integer> counts = new HashMap<>();
      try {
        // Field names are parsed as longs; a non-numeric name ends the loop, keeping the entries
        // already parsed, so a partial map is returned.
        for (String key : Lists.newArrayList(node.fieldNames())) {
          // Jackson's asInt gives 0 for a value that is not numeric.
          counts.put(Long.parseLong(key), node.get(key).asInt());
        }
      } catch (NumberFormatException e) {
        LOG.error("Invalid server response: {} for request: {}", node, request);
      }
      return counts;
    } catch (Throwable e) {
      LOG.error("Error getting counts for contents: " + request, e);
      // Any other failure, including the request itself, gives an empty map.
      return new HashMap<>();
    }
  }

  public Comment2 createInternalComment(int portalId, Comment2 comment) throws CommentsCallException {
    // Builds base URL + /comments/internal.
    URI uri = UriBuilder.fromUri(getCommentsUri())
        .path(INTERNAL_PATH)
        .build();

    HttpRequest2 request = HttpRequest2.newBuilder().setUrl(uri.toASCIIString())
        .setMethod(HttpRequest2.HttpMethod.POST)
        .setQueryParam(PORTAL_ID_PARAM, portalId)
        .setQueryParam(FROM_INTERNAL_TOOL_PARAM, String.valueOf(true))
        .setBody(comment)
        .build();

    // executeUnchecked lets the status be inspected here instead of failing inside the client.
    HttpResponse2 response = httpClient.executeUnchecked(request);
    if (response.isSuccess()) {
      return response.getAs(Comment2.class);
    } else {
      // The exception carries the request URI, status code and raw response body.
      throw new CommentsCallException(URI.create(request.getUri()), response.getStatusCode(),
                                      response.getAsString());
    }
  }

  private URI getCommentsUri() {
    return UriBuilder.fromUri(hubApiUrl.get())
        .path(COMMENTS_PATH)
        .build();
  }
}
