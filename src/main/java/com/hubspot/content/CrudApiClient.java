/*
 * Generic REST client for one portal-scoped model type. It builds JSON requests against a base URL
 * plus a base path, sends them through HttpClient2, and maps responses into models or pages with
 * the given ObjectMapper. Every request passes through buildRequest, and portal calls add a
 * portalId query parameter. execute turns non-success responses and thrown errors into
 * ApiException4. Reads return a model, an Optional where 404 means absent, or PagedResult4 pages;
 * iterate walks pages lazily by offset through PagedIterable and fetchPageAt.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Throwables;
import com.hubspot.content.HttpRequest2.ContentType2;
import com.hubspot.content.HttpRequest2.HttpMethod;
import com.hubspot.content.HttpRequest2.HttpRequestBuilder;

import java.io.IOException;
import java.util.Optional;

public class CrudApiClient<T extends Model<I> & PortalScoped, I> {

  private final ObjectMapper mapper;
  private final HttpClient2 httpClient;
  private final Value2<String> baseUrlProvider;
  private final Class<T> modelClass;
  private final String basePath;
  /**
   * PagedResult4 parameterized with the model class, built once so that page responses deserialize
   * into model objects.
   */
  private final JavaType listType;

  public CrudApiClient(
      ObjectMapper mapper,
      HttpClient2 httpClient,
      Value2<String> baseUrlProvider,
      Class<T> modelClass,
      String basePath) {
    this.mapper = mapper;
    this.httpClient = httpClient;
    this.baseUrlProvider = baseUrlProvider;
    this.modelClass = modelClass;
    this.basePath = basePath;
    this.listType = mapper.getTypeFactory().constructParametrizedType(PagedResult4.class, PagedResult4.class, modelClass);
  }

  public HttpRequestBuilder buildRequest(HttpMethod method, String path) {
    // baseUrlProvider is read on every request, so a changed base URL takes effect from the next
    // call.
    String uri = PathUtils.joinPaths(baseUrlProvider.get(), basePath, path);
    // Drops the trailing slash that an empty path leaves, as in list and create calls. For
    // example, base url base, basePath v1 and an empty path join to base/v1/, which is trimmed to
    // base/v1.
    if (uri.endsWith("/")) {
      uri = uri.substring(0, uri.length() - 1);
    }
    return HttpRequest2.newBuilder()
        .setContentType(ContentType2.JSON)
        .setAccept(ContentType2.JSON)
        .setMethod(method)
        .setUrl(uri);
  }

  public HttpRequestBuilder buildPortalRequest(HttpMethod method, String path, int portalId) {
    return buildRequest(method, path)
        .setQueryParam("portalId", portalId);
  }

  public HttpRequestBuilder buildJsonRequest(HttpMethod method, String path, int portalId, Object model) {
    try {
      return buildPortalRequest(method, path, portalId)
          .setBody(mapper.writeValueAsString(model));
    } catch (JsonProcessingException e) {
      throw Throwables.propagate(e);
    }
  }

  /**
   * Catches Throwable so that transport failures are also wrapped with the request URI. The
   * ApiException4 thrown for a non-success response is rethrown as is by propagateIfInstanceOf,
   * not wrapped a second time.
   */
  public HttpResponse2 execute(HttpRequest2 request) {
    try {
      HttpResponse2 response = httpClient.execute(request);
      if (!response.isSuccess()) {
        throw new ApiException4(response);
      }
      return response;
    } catch (Throwable e) {
      Throwables.propagateIfInstanceOf(e, ApiException4.class);
      throw new ApiException4("Failed to call " + request.getUri(), e);
    }
  }

  public <X> X executeForObject(HttpRequest2 request, Class<X> clazz) {
    try {
      return mapper.readValue(execute(request).getAsBytes(), clazz);
    } catch (IOException e) {
      throw Throwables.propagate(e);
    }
  }

  /**
   * Calls the client directly instead of execute: a 404 becomes empty, and other failures become
   * an outer exception whose cause holds the response, so getStatusCode on the outer one reads
   * 500. Only IOException is caught here, so other errors from the client are not wrapped in
   * ApiException4.
   */
  public <X> Optional<X> executeForOptional(HttpRequest2 request, Class<X> clazz) {
    try {
      HttpResponse2 response = httpClient.execute(request);
      if (response.isSuccess()) {
        return Optional.of(mapper.readValue(response.getAsBytes(), clazz));
      } else if (response.getStatusCode() == 404) {
        return Optional.empty();
      } else {
        throw new ApiException4("Failed to call " + request.getUri(), new ApiException4(response));
      }
    } catch (IOException e) {
      throw Throwables.propagate(e);
    }
  }

  public <X> X executeForType(HttpRequest2 request, TypeReference<X> type) {
    try {
      return mapper.readValue(execute(request).getAsBytes(), type);
    } catch (IOException e) {
      throw Throwables.propagate(e);
    }
  }

  public Object executeForJavaType(HttpRequest2 request, JavaType type) {
    try {
      return mapper.readValue(execute(request).getAsBytes(), type);
    } catch (IOException e) {
      throw Throwables.propagate(e);
    }
  }

  public PagedResult4<T> executePageQuery(HttpRequest2 request) {
    // The cast is unchecked but matches listType, so the caller's request must return a page of
    // this model.
    return (PagedResult4<T>) executeForJavaType(request, listType);
  }

  public T getById(int portalId, I id) {
    return executeForObject(buildPortalRequest(HttpMethod.GET, String.valueOf(id), portalId)
        .build(), modelClass);
  }

  public Optional<T> findById(int portalId, I id) {
    return executeForOptional(buildPortalRequest(HttpMethod.GET, String.valueOf(id), portalId)
        .build(), modelClass);
  }

  public Optional<T> findFirst(int portalId, ContentQuery query) {
    // Asks for a one-row page and returns its first object, or empty when the page has none.
    PagedResult4<T> page = queryPage(portalId, query.toBuilder().withLimit(1).buildCopy());
    if (page.getObjects().size() == 0) {
      return Optional.empty();
    }
    return Optional.of(page.getObjects().get(0));
  }

  @Deprecated
  public PagedResult4<T> listAll(int portalId) {
    return queryPage(portalId, ContentQuery.builder().buildCopy());
  }

  @Deprecated
  public PagedResult4<T> queryPage(int portalId, ContentQuery query) {
    // An empty path targets the collection URL; the parameters from toQueryParams are added
    // alongside portalId.
    return (PagedResult4<T>) executeForJavaType(buildPortalRequest(HttpMethod.GET, "", portalId)
            .setQueryParams(query.toQueryParams())
            .build(), listType);
  }

  public Iterable<T> iterateAll(int portalId) {
    return iterate(portalId, ContentQuery.builder().buildCopy());
  }

  public Iterable<T> iterate(int portalId, ContentQuery query) {
    // Nothing is fetched until iteration starts, and each page reruns the same query at a new
    // offset.
    return new PagedIterable() {
      @Override
      protected Object initialKey() {
        return 0;
      }

      @Override
      protected PagedResult3 fetchPage(Object offset) throws Exception {
        // Keys come only from initialKey and fetchPageAt, and both give Integer.
        return fetchPageAt(portalId, query, (Integer) offset);
      }
    };
  }

  public T create(T model) {
    // portalId is read from the model itself, and intValue throws if getPortalId returns null.
    return executeForObject(buildJsonRequest(HttpMethod.POST, "", model.getPortalId().intValue(), model)
        .build(), modelClass);
  }

  public T update(T model) {
    // The path is the model id, so the model must carry both its id and its portal id before
    // update.
    return executeForObject(
        buildJsonRequest(HttpMethod.PUT, String.valueOf(model.getId()), model.getPortalId().intValue(), model)
            .build(), modelClass);
  }

  public void delete(int portalId, I id) {
    execute(
        buildPortalRequest(HttpMethod.DELETE, String.valueOf(id), portalId)
            .build());
  }

  public void deleteHard(int portalId, I id) {
    // Differs from delete only by the delete-hard path suffix; both ignore the response body.
    execute(
        buildPortalRequest(HttpMethod.DELETE, String.valueOf(id) + "/delete-hard", portalId)
            .build());
  }

  public T restore(int portalId, I id) {
    // A PUT to the restore-deleted path returns the restored model.
    return executeForObject(
        buildPortalRequest(HttpMethod.PUT, String.valueOf(id) + "/restore-deleted", portalId)
            .build(), modelClass);
  }

  public HttpClient2 getHttpClient() {
    return httpClient;
  }

  public ObjectMapper getMapper() {
    return mapper;
  }

  public Class<T> getModelClass() {
    return modelClass;
  }

  /**
   * The next key is this page's offset plus its limit; for example, offset 0 with limit 100 gives
   * next key 100. hasMore from the response decides whether iteration goes on.
   */
  private PagedResult3<T,Integer> fetchPageAt(int portalId, ContentQuery query, Integer offset) {
    PagedResult4<T> page = queryPage(portalId, query.toBuilder().withOffset(offset).buildCopy());
    return new PagedResult3<T,Integer>(page.getObjects(), page.hasMore(), page.getOffset() + page.getLimit());
  }
}
