/*
 * Sends requests to the hubs API. Each convenience method turns its key/value varargs into a
 * multimap and funnels into executeRequest. That method builds the URL from the configured base
 * and version plus the path, sets a protobuf content type and the chosen Accept type, and hands
 * the request to execute. execute wraps any failure in ContentException6. checkResponse lets
 * callers throw on failed statuses, except for any they list as acceptable.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.google.protobuf.Message;
import com.hubspot.content.HttpRequest2.ContentType2;
import com.hubspot.content.HttpRequest2.HttpMethod;
import com.hubspot.content.HttpRequest2.HttpRequestBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client through which requests to the hubs API are made.
 */
@Singleton
public class HubsClient {

    public static final String HTTP_CLIENT_NAME = "HubsClient HttpClient";
    private static final Logger LOG = LoggerFactory.getLogger(HubsClient.class);
    /**
     * Base, version and path. A base B, version 2 and path "upgradetrials/all" give
     * "B/hubs/v2/upgradetrials/all".
     */
    public static final String URL_FORMAT = "%s/hubs/v%d/%s";
    public static final String API_URL_PROPERTY = "hubs.api.url";
    public static final String API_VERSION_PROPERTY = "hubspot.hubs.api.version";

    private final HttpClient2 httpClient;
    /**
     * Both values are read with get() on every request rather than once here.
     */
    private final Value2<String> apiUrl;
    private final Value2<Integer> apiVersion;

    @Inject
    public HubsClient(@Named(HTTP_CLIENT_NAME) HttpClient2 httpClient,
                      @Named(API_URL_PROPERTY) Value2<String> apiUrl,
                      @Named(API_VERSION_PROPERTY) Value2<Integer> apiVersion) {
        this.httpClient = httpClient;
        this.apiUrl = apiUrl;
        this.apiVersion = apiVersion;
    }

    /**
     * Form-style URL encoding in UTF-8, so a space becomes "+". Every JVM supports UTF-8, so the
     * catch only satisfies the checked exception.
     */
    public String escape(String rawString) {
        try {
            return URLEncoder.encode(rawString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads the arguments as alternating keys and values. For example, ("a","1","a","2","b") gives
     * a→[1,2]: repeated keys keep every value in order, and a trailing key with no value is
     * dropped. No arguments give an empty multimap.
     */
    public Multimap<String, String> toParamMultimap(String... params) {
        Multimap<String, String> paramMap = ArrayListMultimap.create();
        String lastSeenKey = null;
        boolean expectingKey = true;
        for (String keyOrValue : params) {
            if (expectingKey) {
                lastSeenKey = keyOrValue;
            } else {
                paramMap.put(lastSeenKey, keyOrValue);
            }
            expectingKey = !expectingKey; // swap
        }

        return paramMap;
    }

    public HttpResponse2 get(String path, String... paramKeyAndValues) {
        return getWithParams(path, toParamMultimap(paramKeyAndValues));
    }

    /**
     * Only the Accept type follows the argument; the request content type is still protobuf.
     */
    public HttpResponse2 getJson(String path, ContentType2 contentType, String... paramKeyAndValues) {
        return getJsonWithParams(path, toParamMultimap(paramKeyAndValues), contentType);
    }

    public HttpResponse2 post(String path, String... paramKeyAndValues) {
        return requestWithBody(path, HttpMethod.POST, toParamMultimap(paramKeyAndValues), Optional.<Message>absent());
    }

    /**
     * The message becomes the request body; the varargs become query parameters.
     */
    public HttpResponse2 postProto(String path, Message message, String... paramKeyAndValues) {
        return requestWithBody(path, HttpMethod.POST, toParamMultimap(paramKeyAndValues), Optional.of(message));
    }

    public HttpResponse2 put(String path, String... paramKeyAndValues) {
        return requestWithBody(path, HttpMethod.PUT, toParamMultimap(paramKeyAndValues), Optional.<Message>absent());
    }

    public HttpResponse2 putProto(String path, Message message, String... paramKeyAndValues) {
        return requestWithBody(path, HttpMethod.PUT, toParamMultimap(paramKeyAndValues), Optional.of(message));
    }

    public HttpResponse2 delete(String path, String... paramKeyAndValues) {
        return delete(path, toParamMultimap(paramKeyAndValues));
    }

    public HttpResponse2 getWithParams(String path, Multimap<String, String> params) {
        return request(path, HttpMethod.GET, params);
    }

    public HttpResponse2 getJsonWithParams(String path, Multimap<String, String> params, ContentType2 contentType) {
        return executeRequest(path, HttpMethod.GET, params, Optional.<Message>absent(), contentType);
    }

    public HttpResponse2 delete(String path, Multimap<String, String> params) {
        return request(path, HttpMethod.DELETE, params);
    }

    public HttpResponse2 request(String path, HttpMethod method, Multimap<String, String> params) {
        return requestWithBody(path, method, params, Optional.<Message>absent());
    }

    public HttpResponse2 requestWithBody(String path, HttpMethod method, Multimap<String, String> params, Optional<Message> body) {
        return executeRequest(path, method, params, body, ContentType2.PROTOBUF);
    }

    /**
     * The content type is protobuf even when no body is set.
     */
    public HttpResponse2 executeRequest(String path, HttpMethod method, Multimap<String, String> params, Optional<Message> body, ContentType2 acceptContentType) {
        String requestUrl = String.format(URL_FORMAT, apiUrl.get(), apiVersion.get(), path);
        HttpRequestBuilder requestBuilder = HttpRequest2.newBuilder();
        requestBuilder.setContentType(ContentType2.PROTOBUF);
        requestBuilder.addHeader("Accept", acceptContentType.getMimeType());
        requestBuilder.setUrl(requestUrl);
        requestBuilder.setMethod(method);
        requestBuilder.setQueryParams(params);
        // An absent body leaves the request without one.
        if (body.isPresent()) {
            requestBuilder.setBody(body.get());
        }
        return execute(requestBuilder.build());
    }

    /**
     * Returns a successful response as is. A failed response is returned only when its status is
     * among okayStatusCodes; with no codes given, every failure logs and throws. For example, a
     * 404 with okayStatusCodes (404) is returned, while a 500 with the same list throws
     * ContentException6 carrying the response.
     */
    public HttpResponse2 checkResponse(HttpResponse2 response, String errorMessage, Integer... okayStatusCodes) {
        if (!response.isSuccess()
                && (okayStatusCodes.length == 0 || !Sets.newHashSet(okayStatusCodes).contains(response.getStatusCode()))) {
            LOG.error(String.format("Issue making request (%s): %s - %s", response.getRequest().getUri(), response.getStatusCode(), response.getAsString()));
            throw new ContentException6(errorMessage, response);
        }
        return response;
    }

    /**
     * Catches Throwable, so errors as well as exceptions from the client come out as
     * ContentException6 with the request's text.
     */
    public HttpResponse2 execute(HttpRequest2 request) {
        try {
            return httpClient.execute(request);
        } catch (Throwable t) {
            throw new ContentException6(String.format("Issue attempting request: %s", request.toString()), t);
        }
    }

}
