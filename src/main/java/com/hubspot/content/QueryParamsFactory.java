/*
 * Builds flat query-parameter lists of alternating key and value strings for the analytics
 * clients. ParamsBuilder collects pairs and skips null or empty-string values, so callers can pass
 * optional arguments straight in. build returns a copy of the list. EmptyParamsBuilder ignores
 * every add and is shared as one instance through empty(). Each factory method creates a new
 * builder per call and returns it still open for more addParam calls.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.hubspot.content.ContentProtos.ContentType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QueryParamsFactory {
  /*
   * Cleans up how we build query params by handling null/empty params.
   */
  public static class ParamsBuilder {
    /**
     * Keys sit at even indexes and their values at the following odd index, so the list length is
     * always even.
     */
    private final List<String> params = Lists.newArrayList();

    public void addParam(String key, Object value) {
      // A value is skipped when it is null or its toString is empty. For example, addParam("sort",
      // "") adds nothing, while addParam("limit", 0) adds "limit", "0".
      if (value != null && !value.toString().isEmpty()) {
        params.add(key);
        params.add(value.toString());
      }
    }

    public List<String> build() {
      // Returns a copy, so params added later do not change a list already handed out.
      return new ArrayList<String>(params);
    }
  }

  public static class EmptyParamsBuilder extends ParamsBuilder {
    @Override
    public void addParam(String key, Object value) {}

    @Override
    public List<String> build() {
      // Returns an immutable empty list, so adding to the result throws
      // UnsupportedOperationException.
      return Collections.emptyList();
    }

    /**
     * One instance is shared by every caller, which works because it never stores anything.
     */
    static EmptyParamsBuilder EMPTY = new EmptyParamsBuilder();
    public static ParamsBuilder empty() {
      return EMPTY;
    }
  }

  public ParamsBuilder buildPageListParams(Optional<String> type, Long start, Long end, List<String> pageIds, boolean shouldIncludeRawViews) {
    ParamsBuilder paramsBuilder = new ParamsBuilder();
    if (start != null)
      paramsBuilder.addParam("start", start);
    if (end != null)
      paramsBuilder.addParam("end", end);
    // limit is the number of ids, so pageIds must be non-null.
    paramsBuilder.addParam("limit", pageIds.size());
    if (shouldIncludeRawViews)
      paramsBuilder.addParam("includeField", "rawViews");
    if (type.isPresent())
      paramsBuilder.addParam("contentType",
              type.get().toString().toLowerCase().replace('_', '-'));
    return paramsBuilder;
  }

  public ParamsBuilder buildSortedParams(Long startDate, Long endDate,
          String fieldName, String direction, String type, Integer offSet,
          Integer limit) {
    ParamsBuilder paramsBuilder = new ParamsBuilder();
    // No null checks are needed here, because addParam drops null and empty values.
    paramsBuilder.addParam("start", startDate);
    paramsBuilder.addParam("end", endDate);
    paramsBuilder.addParam("sort", fieldName);
    paramsBuilder.addParam("sortDir", direction);
    paramsBuilder.addParam("contentType", type);
    paramsBuilder.addParam("offset", offSet);
    paramsBuilder.addParam("limit", limit);
    return paramsBuilder;
  }

  public ParamsBuilder buildFilteredParams(
          Long startDate, Long endDate, Optional<String> sort,
          Optional<String> sortDir, Integer limit, Optional<Integer> offset,
          Optional<ContentType> contentType, Optional<Boolean> withContent,
          Optional<String> search, boolean includeRawViews) {
    ParamsBuilder paramsBuilder = new ParamsBuilder();
    paramsBuilder.addParam("start", startDate);
    paramsBuilder.addParam("end", endDate);
    if (contentType.isPresent()) {
      // The enum's toString is converted the same way, lowercased with underscores replaced by
      // hyphens.
      paramsBuilder.addParam("contentType",
              contentType.get().toString().toLowerCase().replace('_', '-'));
      // The details flag is sent only with a content type and defaults to true when withContent is
      // absent.
      paramsBuilder.addParam("withContentTypeIncludeDetails", withContent.or(true));
    }
    if (sort.isPresent()) paramsBuilder.addParam("sort", sort.get());
    if (sortDir.isPresent()) paramsBuilder.addParam("sortDir", sortDir.get());
    if (offset.isPresent()) paramsBuilder.addParam("offset", offset.get());
    if (includeRawViews) paramsBuilder.addParam("includeField", "rawViews");
    if (search.isPresent()) paramsBuilder.addParam("search", search.get());
    // limit is always passed, but a null limit is dropped by addParam.
    paramsBuilder.addParam("limit", limit);
    return paramsBuilder;
  }

  public ParamsBuilder buildBreakdownParams(Long startDate, Long endDate,
          List<String> pageIds, boolean shouldIncludeRawViews) {
    ParamsBuilder paramsBuilder = new ParamsBuilder();
    // The same as buildPageListParams, minus the content type.
    if (startDate != null) paramsBuilder.addParam("start", startDate);
    if (endDate != null) paramsBuilder.addParam("end", endDate);
    paramsBuilder.addParam("limit", pageIds.size());
    if (shouldIncludeRawViews)
      paramsBuilder.addParam("includeField", "rawViews");
    return paramsBuilder;
  }

  public ParamsBuilder buildIdParams(List<String> pageIds) {
    ParamsBuilder paramsBuilder = new ParamsBuilder();
    for (String pageId : pageIds) {
      // Every id reuses the key "d1", and empty ids are dropped. For example, ["5", "", "9"]
      // builds d1, 5, d1, 9.
      paramsBuilder.addParam("d1", pageId);
    }
    return paramsBuilder;
  }
}
