/*
 * Client for content objects on the v4 content API, adding category and variant lookups to the
 * inherited CrudApiClient operations. Requests are built per portal with buildPortalRequest and
 * sent with execute. Responses are decoded either by the response helpers or, for
 * pages-by-category, by walking the JSON tree by hand and converting each node with the injected
 * mapper.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.hubspot.content.model.Category;
import com.hubspot.content.model.Content;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Named;

public class ContentClient extends CrudApiClient<Content, Long> {
  /**
   * Reusable TypeReference that keeps the full generic type, so getAs can decode the variants
   * response into an ArrayListMultimap of Long to Content rather than into a raw map.
   */
  private static final TypeReference<ArrayListMultimap<Long, Content>> MULTIMAP_TYPE_REF = new TypeReference<ArrayListMultimap<Long, Content>>() {};

  @Inject
  public ContentClient(@DefaultClient ObjectMapper mapper,
                       @DefaultClient HttpClient2 httpClient,
                       @Named("content.api.v4.baseUri") Value2<String> baseUri) {
    super(mapper, httpClient, baseUri, Content.class, "contents");
  }

  /**
   * POSTs the requested categories as form parameters and returns a map from each top-level
   * response key to a multimap of guid to pages.
   */
  public Map<String, Multimap<String, Content>> fetchPagesByCategory(int portalId, List<String> categories) throws IOException {
    HttpRequest2.HttpRequestBuilder request = buildPortalRequest(HttpRequest2.HttpMethod.POST, "pages-by-category", portalId)
        .setContentType(HttpRequest2.ContentType.FORM);

    // Each category adds one placementGuid form parameter, and the parameter repeats for several
    // categories; an empty list sends none.
    categories.forEach(category -> request.addParam("placementGuid", category));
    HttpResponse2 response = execute(request.build());

    Map<String, Multimap<String, Content>> pagesByCategoryMap = parseMultimapMap(response.getAsJsonNode());

    return pagesByCategoryMap;
  }

  /**
   * Matches the category id, includes deleted items, and returns a single page from queryPage.
   */
  public PagedResult4<Content> listContentByCategory(int portalId, List<String> analyticsPageIds, Category category) {
    ContentQuery.QueryBuilder builder = ContentQuery
        .builder()
        .addFilter(new ContentQuery.Filter2("categoryId", EqualOperator.class, category.getId()))
        .withIncludeDeleted(true);

    // Each id adds its own analyticsPageId filter with InOperator rather than one filter holding
    // the whole list; an empty list leaves only the category and deleted-items settings.
    for (String analyticsPageId : analyticsPageIds) {
      builder.addFilter(new ContentQuery.Filter2("analyticsPageId", InOperator.class, analyticsPageId));
    }

    ContentQuery query = builder.build();

    return queryPage(portalId, query);
  }

  /**
   * The path is the id followed by "/variants", so id 42 gives "42/variants".
   */
  public List<Content> listVariants(int portalId, Long contentId) throws IOException {
    // The property query parameter is repeated to name the three fields requested.
    HttpRequest2 req = buildPortalRequest(HttpRequest2.HttpMethod.GET, contentId + "/variants", portalId)
        .addQueryParam("property", "abTestMasterId")
        .addQueryParam("property", "id")
        .addQueryParam("property", "analyticsPageId")
        .build();

    return execute(req)
        .getAsList(Content.class);
  }

  /**
   * Batch form of listVariants: one GET to "variants" with a pageId parameter for each id, decoded
   * into a multimap keyed by Long.
   */
  public ArrayListMultimap<Long, Content> getVariantsByPageIds(int portalId, Set<Long> pageIds) throws IOException {
    HttpRequest2.HttpRequestBuilder requestBuilder = buildPortalRequest(HttpRequest2.HttpMethod.GET, "variants", portalId)
        .addQueryParam("property", "abTestMasterId")
        .addQueryParam("property", "id")
        .addQueryParam("property", "analyticsPageId");

    // The set's iteration order decides the parameter order; an empty set sends no pageId at all.
    for (Long pageId : pageIds) {
      requestBuilder.addQueryParam("pageId", pageId);
    }
    return execute(requestBuilder.build()).getAs(MULTIMAP_TYPE_REF);
  }

  /**
   * Walks a two-level JSON object. Each top-level field becomes a map entry, and its multimap maps
   * every inner field name (the guid) to the Content objects decoded from that field's array
   * elements, so {"a":{"g1":[x,y]}} gives a -> {g1: [x, y]}.
   */
  private Map<String, Multimap<String, Content>> parseMultimapMap(JsonNode response) throws JsonProcessingException {
    Map<String, Multimap<String, Content>> multimapMap = new HashMap();
    // A non-object response yields no fields and so an empty map.
    Iterator<Map.Entry<String, JsonNode>> contentGroups = response.fields();

    while (contentGroups.hasNext()) {
      Map.Entry<String, JsonNode> contentGroup = contentGroups.next();
      Multimap<String, Content> multimap = ArrayListMultimap.create();
      Iterator<Map.Entry<String, JsonNode>> groupFields = contentGroup.getValue().fields();

      while (groupFields.hasNext()) {
        Map.Entry<String, JsonNode> groupField = groupFields.next();
        String guid = groupField.getKey();
        // Array elements are visited in order; an empty array adds nothing, so that guid is absent
        // from the multimap.
        Iterator<JsonNode> contents = groupField.getValue().iterator();

        while (contents.hasNext()) {
          JsonNode contentJson = contents.next();
          // A node that cannot be converted throws JsonProcessingException, which aborts the whole
          // parse.
          Content content = getMapper().treeToValue(contentJson, Content.class);
          multimap.put(guid, content);
        }
      }

      multimapMap.put(contentGroup.getKey(), multimap);
    }

    return multimapMap;
  }
}
