/*
 * Builds HttpRequest2 requests for the hubs API endpoints. Each Endpoint constant holds an HTTP
 * method, a fixed version or null, and a path template. newRequest chooses the version, formats
 * the path and URL, and sets protobuf as both content type and Accept. It then wraps the request
 * builder in a Builder, which callers use to add query parameters and a body before build.
 */
package com.hubspot.content;

import com.google.common.collect.Multimap;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.google.protobuf.Message;
import com.hubspot.content.HttpRequest2.ContentType2;
import com.hubspot.content.HttpRequest2.HttpMethod;
import com.hubspot.content.HttpRequest2.HttpRequestBuilder;

/**
 * Builds the requests of the hubs API endpoints for HubsClient.execute, at the URL that HubsClient
 * itself uses (base URL, API version, path). An endpoint with no version of its own takes the
 * configured API version; the v2 endpoints are always version 2.
 */
public class RequestFactory {

  /**
   * Paths are String.format templates, and each %d takes the next path argument. For example,
   * LIMIT_AMOUNT with (42, 7) gives "hubs/42/limit/amount/7". Too few arguments throw
   * MissingFormatArgumentException, a non-integer for %d throws IllegalFormatConversionException,
   * and extra arguments are ignored.
   */
  public enum Endpoint {
    SETTINGS_V2_QUERY(HttpMethod.GET, 2, "settings"),
    HUB_IDS_V2_QUERY(HttpMethod.GET, 2, "hubs/ids"),
    HUBS_QUERY(HttpMethod.GET, null, "hubs"),
    HUB_IDS_QUERY(HttpMethod.GET, null, "hubs/ids"),
    HUB(HttpMethod.GET, null, "hubs/%d"),
    SAVE_HUB(HttpMethod.POST, null, "hubs"),
    CREATE_HUB(HttpMethod.POST, null, "hubs/create"),
    UPDATE_HUB(HttpMethod.PUT, null, "hubs/%d"),
    REMOVE_HUB(HttpMethod.DELETE, null, "hubs/%d"),
    PRODUCT_CONFIG(HttpMethod.PUT, null, "hubs/%d/product-config"),
    LIMIT_TYPE(HttpMethod.PUT, null, "hubs/%d/limit/type"),
    LIMIT_AMOUNT(HttpMethod.PUT, null, "hubs/%d/limit/amount/%d"),
    LIMIT_VALUE(HttpMethod.PUT, null, "hubs/%d/limit/value/%d"),
    LIMIT_UNITS(HttpMethod.PUT, null, "hubs/%d/limit/units/%d"),
    LIMIT(HttpMethod.PUT, null, "hubs/%d/limit/%d"),
    LIMIT_INFO(HttpMethod.GET, null, "hubs/%d/limit-info"),
    LAST_UPDATED(HttpMethod.PUT, null, "hubs/%d/last-updated/%d"),
    LAST_SYNCED(HttpMethod.PUT, null, "hubs/%d/last-synced/%d"),
    EXPIRY(HttpMethod.PUT, null, "hubs/%d/expiry/%d"),
    CLEAR_EXPIRY(HttpMethod.DELETE, null, "hubs/%d/expiry"),
    ACTIVATE(HttpMethod.POST, null, "hubs/%d/activate"),
    DEACTIVATE(HttpMethod.POST, null, "hubs/%d/deactivate"),
    ARCHIVE(HttpMethod.POST, null, "hubs/%d/archive"),
    PURGE(HttpMethod.POST, null, "hubs/%d/purge");

    private final HttpMethod method;
    /**
     * Null means the endpoint follows the configured API version rather than a fixed one.
     */
    private final Integer version;
    private final String path;

    Endpoint(HttpMethod method, Integer version, String path) {
      this.method = method;
      this.version = version;
      this.path = path;
    }
  }

  /**
   * Both values are read through get on every newRequest call and are not kept here, so a change
   * to the setting applies to the next request built.
   */
  private final Value2<String> apiUrl;
  private final Value2<Integer> apiVersion;

  @Inject
  public RequestFactory(@Named(HubsClient.API_URL_PROPERTY) Value2<String> apiUrl,
                        @Named(HubsClient.API_VERSION_PROPERTY) Value2<Integer> apiVersion) {
    this.apiUrl = apiUrl;
    this.apiVersion = apiVersion;
  }

  /**
   * The path arguments fill the endpoint's path, e.g. HUB with 42 gives "hubs/42". Like
   * HubsClient, the content type is protobuf and so is the accepted type.
   */
  public Builder newRequest(Endpoint endpoint, Object... pathArgs) {
    // HUBS_QUERY with a configured version of 3 uses 3, while HUB_IDS_V2_QUERY uses 2 whatever the
    // setting is.
    int version = endpoint.version != null ? endpoint.version : apiVersion.get();
    // The endpoint path is formatted first, and the result is then placed with the base URL and
    // version into HubsClient.URL_FORMAT.
    HttpRequestBuilder request = HttpRequest2.newBuilder()
        .setMethod(endpoint.method)
        .setUrl(String.format(HubsClient.URL_FORMAT, apiUrl.get(), version, String.format(endpoint.path, pathArgs)))
        .setContentType(ContentType2.PROTOBUF)
        .addHeader("Accept", ContentType2.PROTOBUF.getMimeType());
    return new Builder(request);
  }

  public static class Builder {
    private final HttpRequestBuilder request;

    private Builder(HttpRequestBuilder request) {
      this.request = request;
    }

    /**
     * Each method changes the one wrapped request builder and returns this, so calls chain before
     * build.
     */
    public Builder withParams(Multimap<String, String> params) {
      request.addQueryParams(params);
      return this;
    }

    /**
     * The body is a protobuf Message, which matches the content type that newRequest set.
     */
    public Builder withBody(Message body) {
      request.setBody(body);
      return this;
    }

    public HttpRequest2 build() {
      return request.build();
    }
  }
}
