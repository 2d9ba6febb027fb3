/*
 * Single shared client for the product API. Every request method ends in requestWithBody, which
 * formats the URL, marks content type and Accept as protobuf, adds query params, attaches an
 * optional message and executes. The convenience methods differ only in HTTP method, in whether a
 * body is sent, and in whether params come as alternating strings or a Multimap. Responses are
 * returned unclosed, and callers in this code close them after checkResponse and parsing.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.google.protobuf.Message;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class ProductApiClient {
  private static final Logger LOG = LoggerFactory.getLogger(ProductApiClient.class);

  /**
   * For example, base "b", version 1 and uri "addons/7" give "b/product/v1/addons/7". The only
   * slash between base and path is the one in this format.
   */
  private static final String urlFormat = "%s/product/v%d/%s";
  public static final String productsApiUrlKey = "products.api.url";
  public static final String productsApiVersionKey = "hubspot.product.api.version";

  private final HttpClient2 client;
  /**
   * Both values are read with get() on every request, not once at construction.
   */
  private final Value2<String> productsApiUrl;
  private final Value2<Integer> productsApiVersion;

  @Inject
  public ProductApiClient(
      @ProductHttp HttpClient2 client,
      @Named(productsApiUrlKey) Value2<String> productsApiUrl,
      @Named(productsApiVersionKey) Value2<Integer> productsApiVersion
  ) {
    this.client = client;
    this.productsApiUrl = productsApiUrl;
    this.productsApiVersion = productsApiVersion;
  }

  // Arguments alternate between keys and values
  public Multimap<String, String> toMultimap(String... params) {
    Multimap<String, String> map = ArrayListMultimap.create();
    String key = null;
    boolean isKey = true;

    for(String param : params) {
      if(isKey) {
        key = param;
      } else {
        map.put(key, param);
      }

      isKey = !isKey;
    }

    return map;
  }

  /**
   * Params alternate between keys and values, for example get("addons", "limit", "5").
   */
  public HttpResponse2 get(String uri, String... params) {
    return getWithQuery(uri, toMultimap(params));
  }

  public HttpResponse2 postMessage(String uri, Message message, String... params) {
    return requestWithBody(uri, HttpRequest2.HttpMethod.POST, toMultimap(params), Optional.of(message));
  }

  public HttpResponse2 post(String uri, String... params) {
    return requestWithBody(uri, HttpRequest2.HttpMethod.POST, toMultimap(params), Optional.<Message>absent());
  }

  public HttpResponse2 put(String uri, String... params) {
    return requestWithBody(uri, HttpRequest2.HttpMethod.PUT, toMultimap(params), Optional.<Message>absent());
  }

  public HttpResponse2 putMessage(String uri, Message message, String... params) {
    return requestWithBody(uri, HttpRequest2.HttpMethod.PUT, toMultimap(params), Optional.of(message));
  }

  public HttpResponse2 delete(String uri, String... params) {
    return deleteWithQuery(uri, toMultimap(params));
  }

  public HttpResponse2 getWithQuery(String uri, Multimap<String, String> params) {
    return request(uri, HttpRequest2.HttpMethod.GET, params);
  }

  public HttpResponse2 deleteWithQuery(String uri, Multimap<String, String> params) {
    return request(uri, HttpRequest2.HttpMethod.DELETE, params);
  }

  public HttpResponse2 request(String uri, HttpRequest2.HttpMethod method, Multimap<String, String> params) {
    return requestWithBody(uri, method, params, Optional.<Message>absent());
  }

  public HttpResponse2 requestWithBody(String uri, HttpRequest2.HttpMethod method, Multimap<String, String> params, Optional<Message> message) {
    String url = String.format(urlFormat, productsApiUrl.get(), productsApiVersion.get(), uri);
    HttpRequest2.HttpRequestBuilder httpRequestBuilder = HttpRequest2.newBuilder();

    // The protobuf content type and Accept header are set even when no body is attached.
    httpRequestBuilder.setContentType(HttpRequest2.ContentType2.PROTOBUF);
    httpRequestBuilder.addHeader("Accept", HttpRequest2.ContentType2.PROTOBUF.getMimeType());
    httpRequestBuilder.setUrl(url);
    httpRequestBuilder.setMethod(method);
    httpRequestBuilder.addQueryParams(params);

    // GET, DELETE and the body-less post and put pass an absent message, so no body is set for
    // them.
    if(message.isPresent()) {
      httpRequestBuilder.setBody(message.get());
    }

    HttpRequest2 httpRequest2 = httpRequestBuilder.build();

    return execute(httpRequest2);
  }

  // Failed responses are accepted when their status is one of extraOkStatuses
  public HttpResponse2 checkResponse(HttpResponse2 response, String debugMessage, Integer... extraOkStatuses){
    if(
        !response.isSuccess() &&
            (
                extraOkStatuses.length == 0 ||
                    !Sets.newHashSet(extraOkStatuses).contains(response.getStatusCode())
            )
        ) {
      LOG.error(String.format("Issue making request (%s): %s - %s", response.getRequest().getUri(), response.getStatusCode(), response.getAsString()));

      throw new ProductApiException(debugMessage, response);
    }

    return response;
  }

  /**
   * Catching Throwable means runtime exceptions and Errors from the client also surface as
   * ProductApiException, with the request's toString as the message.
   */
  public HttpResponse2 execute(HttpRequest2 httpRequest2) {
    try{
      return client.execute(httpRequest2);
    } catch(Throwable throwable) {
      throw new ProductApiException(String.format("Issue attempting request: %s", httpRequest2.toString()), throwable) ;
    }
  }
}
