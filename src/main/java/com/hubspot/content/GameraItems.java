/*
 * Typed operations on apps' items and lists in the Gamera API, sent through GameraClient; each
 * public operation has a form that delegates with the injected default portal and one taking an
 * explicit portal. Every method builds a path from a template whose segments formatPath escapes,
 * sends one request (listAllItems sends one per page) and turns the response into a value.
 * parseItem, parsePage and parseItems deserialize bodies after checkSuccess, which raises
 * HttpException carrying the response body for any unsuccessful status; only parseItem maps 404 to
 * an empty Optional.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.GameraModels.GameraItem;
import com.hubspot.content.GameraModels.GameraItemPage;
import com.hubspot.content.GameraModels.SortDirection;
import com.hubspot.content.GameraModels.SortField;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class GameraItems {
  private final GameraClient gameraClient;
  /**
   * Portal used by every overload that takes no portalId.
   */
  private final int defaultPortal;
  /**
   * Page size for listAllItems, read again through get() for each page request.
   */
  private final ConfigValue<Integer> defaultFetchSize;

  @Inject
  public GameraItems(GameraClient gameraClient,
                     @Named("gamera.default.portal") int defaultPortal,
                     @Named("gamera.default.fetch.size") ConfigValue<Integer> defaultFetchSize) {
    this.gameraClient = gameraClient;
    this.defaultPortal = defaultPortal;
    this.defaultFetchSize = defaultFetchSize;
  }

  /**
   * Escapes each argument with QueryParser's PATH mode, then fills the %s slots in order, so names
   * and ids are not placed raw into the URL path. The template must have no more %s slots than
   * arguments, or String.format throws MissingFormatArgumentException; surplus arguments are
   * ignored. For example, list/%s/%s with a list name and item id fills two path segments.
   */
  private String formatPath(String unformatted, String... params) {
    String[] encodedParams = new String[params.length];
    for (int i = 0; i < params.length; i++) {
      encodedParams[i] = QueryParser.escape(params[i], QueryParser.EscapeType.PATH);
    }
    return String.format(unformatted, encodedParams);
  }

  public Optional<GameraItem> getItem(String appName, String itemId) throws IOException {
    return getItemInPortal(appName, itemId, defaultPortal);
  }

  /**
   * A 404 yields an empty Optional instead of an exception; see parseItem.
   */
  public Optional<GameraItem> getItemInPortal(String appName, String itemId, int portalId) throws IOException {
    return parseItem(gameraClient.get(formatPath("item/%s/%s", appName, itemId), portalId));
  }

  public Optional<GameraItem> getListItem(String listName, String itemId, String listKey) throws IOException {
    return getListItemInPortal(listName, itemId, listKey, defaultPortal);
  }

  public Optional<GameraItem> getListItemInPortal(String listName, String itemId, String listKey, int portalId) throws IOException {
    return parseItem(gameraClient.get(formatPath("list/%s/%s/%s", listName, itemId, listKey), portalId));
  }

  public List<String> listItemIds(String appName) throws IOException {
    return listItemIds(appName, defaultPortal);
  }

  /**
   * After the success check the body is deserialized as a JSON list of id strings.
   */
  public List<String> listItemIds(String appName, int portalId) throws IOException {
    HttpResponse2 response = gameraClient.get(formatPath("items/%s", appName), portalId);
    checkSuccess(response);
    return response.getAs(new TypeReference<List<String>>() {});
  }
  public List<GameraItem> listItems(String appName) throws IOException {
    return listItems(appName, defaultPortal);
  }

  public List<GameraItem> listItems(String appName, int portalId) throws IOException {
    return parseItems(gameraClient.get(formatPath("items/%s/objects", appName), portalId));
  }

  public List<String> listLists(String appName) throws IOException {
    return listLists(appName, defaultPortal);
  }

  /**
   * Performs the same check as checkSuccess inline; the error message is the raw response body.
   */
  public List<String> listLists(String appName, int portalId) throws IOException {
    HttpResponse2 response = gameraClient.get(formatPath("lists/%s", appName), portalId);
    if (response.isSuccess()) {
      return response.getAsList(String.class);
    } else {
      throw new HttpException(response.getAsString());
    }
  }

  public GameraItemPage queryList(String appName, String listName, SortField sortField, SortDirection sortDir, int fetchSize, int offset) throws IOException {
    return queryList(appName, listName, sortField, sortDir, fetchSize, offset, defaultPortal);
  }

  /**
   * Sends limit, offset, sort and sortDir; the enums go out through toString, so changing their
   * toString changes the request.
   */
  public GameraItemPage queryList(String appName, String listName, SortField sortField, SortDirection sortDir, int fetchSize, int offset, int portalId) throws IOException {
    ImmutableMap<String, String> params = ImmutableMap.of(
        "limit", String.valueOf(fetchSize),
        "offset", String.valueOf(offset),
        "sort", sortField.toString(),
        "sortDir", sortDir.toString()
    );
    return parsePage(gameraClient.getWithParams(formatPath("list/%s/%s", appName, listName), portalId, params));
  }

  public GameraItemPage queryList(String appName, String listName, SortField sortField, SortDirection sortDir) throws IOException {
    return queryList(appName, listName, sortField, sortDir, defaultPortal);
  }

  /**
   * Sends only sort and sortDir, with no limit or offset.
   */
  public GameraItemPage queryList(String appName, String listName, SortField sortField, SortDirection sortDir, int portalId) throws IOException {
    ImmutableMap<String, String> params = ImmutableMap.of(
        "sort", sortField.toString(),
        "sortDir", sortDir.toString()
    );
    return parsePage(gameraClient.getWithParams(formatPath("list/%s/%s", appName, listName), portalId, params));
  }

  public GameraItemPage queryList(String appName, String listName, int fetchSize, int offset) throws IOException {
    return queryList(appName, listName, fetchSize, offset, defaultPortal);
  }

  /**
   * Paging without sort params; listAllItems drives this overload.
   */
  public GameraItemPage queryList(String appName, String listName, int fetchSize, int offset, int portalId) throws IOException {
    ImmutableMap<String, String> params = ImmutableMap.of(
        "limit", String.valueOf(fetchSize),
        "offset", String.valueOf(offset)
    );
    return parsePage(gameraClient.getWithParams(formatPath("list/%s/%s", appName, listName), portalId, params));
  }

  public List<GameraItem> listAllItems(String appName, String listName) throws IOException {
    return listAllItems(appName, listName, defaultPortal);
  }

  /**
   * Starts at offset 0 and requests pages until one reports hasMore false, collecting items in the
   * order received. The next offset is the page's own offset plus its item count, not the
   * requested size: with fetch size 100, a page at offset 0 holding 100 items leads to offset 100,
   * and if that page holds 40 items with hasMore false the result has 140 items. Any unsuccessful
   * page throws HttpException and discards the items gathered so far.
   */
  public List<GameraItem> listAllItems(String appName, String listName, int portalId) throws IOException {
    List<GameraItem> gameraItems = new ArrayList<>();
    boolean hasMore = true;
    int offset = 0;
    while (hasMore) {
      GameraItemPage page = queryList(appName, listName, defaultFetchSize.get(), offset, portalId);
      gameraItems.addAll(page.getItems());
      hasMore = page.hasMore();
      offset = page.getOffset() + page.getItemCount();
    }
    return gameraItems;
  }

  @Deprecated
  public GameraItemPage getListPage(String appName, String listName) throws IOException {
    return getListPage(appName, listName, defaultPortal);
  }

  @Deprecated
  public GameraItemPage getListPage(String appName, String listName, int portalId) throws IOException {
    return parsePage(gameraClient.get(formatPath("list/%s/%s", appName, listName), portalId));
  }

  public String getListValue(String listName, String itemId, String listKey) throws IOException {
    return getListValue(listName, itemId, listKey, defaultPortal);
  }

  /**
   * Reads a value by POSTing the list key as the request body to list/name/id and returns the
   * response body as a raw string.
   */
  public String getListValue(String listName, String itemId, String listKey, int portalId) throws IOException {
    HttpResponse2 response = gameraClient.post(formatPath("list/%s/%s", listName, itemId), listKey, portalId);
    checkSuccess(response);
    return response.getAsString();
  }

  public void addListItem(String listName, String itemId, String listKey, String listValue) throws IOException {
    addListItem(listName, itemId, listKey, listValue, defaultPortal);
  }

  /**
   * The key travels as the itemKey query param and the value as the POST body.
   */
  public void addListItem(String listName, String itemId, String listKey, String listValue, int portalId) throws IOException {
    ImmutableMap<String, String> params = ImmutableMap.of("itemKey", listKey);
    checkSuccess(gameraClient.postWithParams(formatPath("list/%s/%s", listName, itemId), listValue, portalId, params));
  }

  public Optional<GameraItem> replaceListItem(String listName, String itemId, String listKey, String listValue) throws IOException {
    return replaceListItem(listName, itemId, listKey, listValue, defaultPortal);
  }

  /**
   * PUT with returnPreviousContent=true; the response is parsed as the prior item, and a 404 gives
   * an empty Optional.
   */
  public Optional<GameraItem> replaceListItem(String listName, String itemId, String listKey, String listValue, int portalId) throws IOException {
    ImmutableMap<String, String> params = ImmutableMap.of("returnPreviousContent", "true");
    return parseItem(gameraClient.put(formatPath("list/%s/%s/%s", listName, itemId, listKey), listValue, portalId, params));
  }

  public void deleteListItem(String listName, String itemId, String listKey, String listValue) throws IOException {
    deleteListItem(listName, itemId, listKey, listValue, defaultPortal);
  }

  public void deleteListItem(String listName, String itemId, String listKey, String listValue, int portalId) throws IOException {
    checkSuccess(gameraClient.put(formatPath("list/%s/%s/%s", listName, itemId, listKey), listValue, portalId, Collections.emptyMap()));
  }

  public boolean hasListItem(String listName, String itemId, String listKey) throws IOException {
    return hasListItem(listName, itemId, listKey, defaultPortal);
  }

  /**
   * The response body is deserialized directly as a JSON boolean.
   */
  public boolean hasListItem(String listName, String itemId, String listKey, int portalId) throws IOException {
    HttpResponse2 response = gameraClient.get(formatPath("list/%s/%s/%s", listName, itemId, listKey), portalId);
    checkSuccess(response);
    return response.getAs(Boolean.class);
  }

  public int countListItems(String listName, String itemId) throws IOException {
    return countListItems(listName, itemId, defaultPortal);
  }

  /**
   * The response body is deserialized directly as an integer count.
   */
  public int countListItems(String listName, String itemId, int portalId) throws IOException {
    HttpResponse2 response = gameraClient.get(formatPath("list/%s/%s", listName, itemId), portalId);
    checkSuccess(response);
    return response.getAs(Integer.class);
  }

  public Optional<GameraItem> getItemByKey(String appName, String itemId, String itemKey) throws IOException {
    return getItemByKey(appName, itemId, itemKey, defaultPortal);
  }

  public Optional<GameraItem> getItemByKey(String appName, String itemId, String itemKey, int portalId) throws IOException {
    return parseItem(gameraClient.put(formatPath("item/%s/%s", appName, itemId), itemKey, portalId, Collections.emptyMap()));
  }

  public void deleteItem(String appName, String itemId, String itemKey) throws IOException {
    deleteItem(appName, itemId, itemKey, defaultPortal);
  }

  public void deleteItem(String appName, String itemId, String itemKey, int portalId) throws IOException {
    checkSuccess(gameraClient.put(formatPath("item/%s/%s", appName, itemId), itemKey, portalId, Collections.emptyMap()));
  }

  public boolean itemExists(String appName, String itemId) throws IOException {
    return itemExists(appName, itemId, defaultPortal);
  }

  /**
   * Uses the same item/app/id path as getItemInPortal, but here a 404 is thrown as HttpException
   * by checkSuccess instead of returning false.
   */
  public boolean itemExists(String appName, String itemId, int portalId) throws IOException {
    HttpResponse2 response = gameraClient.get(formatPath("item/%s/%s", appName, itemId), portalId);
    checkSuccess(response);
    return response.getAs(Boolean.class);
  }

  private GameraItemPage parsePage(HttpResponse2 response) throws IOException {
    checkSuccess(response);
    return response.getAs(GameraItemPage.class);
  }

  /**
   * The 404 test comes before checkSuccess so a missing item becomes empty; any other unsuccessful
   * status throws, and success bodies are deserialized as a GameraItem.
   */
  private Optional<GameraItem> parseItem(HttpResponse2 response) throws IOException {
    if (response.getStatusCode() == 404) {
      return Optional.empty();
    } else {
      checkSuccess(response);
      return Optional.of(response.getAs(GameraItem.class));
    }
  }

  private List<GameraItem> parseItems(HttpResponse2 response) throws IOException {
    checkSuccess(response);
    return response.getAs(new TypeReference<List<GameraItem>>() {});
  }

  /**
   * Every unsuccessful response is rejected here; the exception message is the body text only,
   * without the status code.
   */
  private void checkSuccess(HttpResponse2 response) {
    if (!response.isSuccess()) {
      throw new HttpException(response.getAsString());
    }
  }
}
