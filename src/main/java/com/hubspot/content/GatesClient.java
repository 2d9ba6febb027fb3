/*
 * Singleton HTTP client for the gates API. Every convenience method funnels into sendRequest,
 * which builds the full URL from the base URL and version values, always sends a protobuf content
 * type, attaches a body only when one is present, and hands the request to execute. Callers then
 * pass the response to checkResponse, which decides which status codes are acceptable.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.Sets;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.google.protobuf.Message;
import com.hubspot.content.HttpRequest2.ContentType2;
import com.hubspot.content.HttpRequest2.HttpMethod;
import com.hubspot.content.HttpRequest2.HttpRequestBuilder;

import java.net.URI;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class GatesClient {
    public static final String HTTP_CLIENT_NAME = "GatesClient HttpClient";
    private static final Logger LOG = LoggerFactory.getLogger(GatesClient.class);
    /**
     * Base URL, version, then path; for example, base "B", version 2 and uri "x/y" give
     * "B/gates/v2/x/y".
     */
    public static final String URL_FORMAT = "%s/gates/v%d/%s";
    public static final String API_URL_KEY = "gates.api.url";
    public static final String API_VERSION_KEY = "gates.api.version";

    private final HttpClient2 httpClient;
    /**
     * Held as Value2 rather than plain values and read inside sendRequest on every call, not at
     * construction.
     */
    private final Value2<String> apiUrl;
    private final Value2<Integer> apiVersion;

    @Inject
    public GatesClient(
      @Named(HTTP_CLIENT_NAME) final HttpClient2 httpClient, @Named(API_URL_KEY) final Value2<String> apiUrl,
      @Named(API_VERSION_KEY)  final Value2<Integer> apiVersion) {
        this.httpClient = httpClient;
        this.apiUrl     = apiUrl;
        this.apiVersion = apiVersion;
    }

    /** Convenience methods **/

    public HttpResponse2 post(final URI uri) {
        // Sends a POST with no body.
        return sendWithBody(uri, HttpMethod.POST, Optional.<Message>absent());
    }

    public HttpResponse2 postMessage(final URI uri, final Message entity) {
        return sendWithBody(uri, HttpMethod.POST, Optional.<Message>of(entity));
    }

    public HttpResponse2 putMessage(final URI uri, final Message entity) {
        return sendWithBody(uri, HttpMethod.PUT, Optional.<Message>of(entity));
    }

    public HttpResponse2 get(final URI uri) {
        return send(uri, HttpMethod.GET);
    }

    /**
     * The only public path besides sendRequest that can ask for a non-protobuf response.
     */
    public HttpResponse2 getAs(final URI uri, ContentType2 contentType) {
        return sendRequest(uri, HttpMethod.GET, Optional.<Message>absent(), contentType);
    }

    public HttpResponse2 delete(final URI uri) {
        return send(uri, HttpMethod.DELETE);
    }

    /** Generic send() **/

    public HttpResponse2 send(final URI uri, final HttpMethod method) {
        return sendWithBody(uri, method, Optional.<Message>absent());
    }

    public HttpResponse2 sendWithBody(final URI uri,
                                     final HttpMethod method,
                                     final Optional<Message> entity) {

        // Defaults the Accept type to protobuf.
        return sendRequest(uri, method, entity, ContentType2.PROTOBUF);
    }

    public HttpResponse2 sendRequest(final URI uri, final HttpMethod method, final Optional<Message> entity, final ContentType2 accept) {
        // The uri is formatted in via toString, so it should be a path relative to the versioned
        // base.
        final String fullUri = String.format(URL_FORMAT, apiUrl.get(), apiVersion.get(), uri);
        final HttpRequestBuilder requestBuilder = HttpRequest2.newBuilder();

        // The content type is protobuf whatever the accept argument says.
        requestBuilder.setContentType(ContentType2.PROTOBUF);
        requestBuilder.addHeader("Accept", accept.getMimeType());
        requestBuilder.setUrl(fullUri);
        requestBuilder.setMethod(method);

        if (entity.isPresent()) {
            requestBuilder.setBody(entity.get());
        }

        return execute(requestBuilder.build());
    }

    public HttpResponse2 checkResponse(HttpResponse2 response, String requestDescription, Integer... allowedResponseCodes) {
        // Throws only when the response is not a success and either no allowed codes were given or
        // the status is not among them. A 404 with 404 allowed is returned unchanged, while any
        // failure with no allowed codes throws.
        if (!response.isSuccess() && (allowedResponseCodes.length == 0 || !Sets.newHashSet(allowedResponseCodes).contains(response.getStatusCode()))) {
            // Logs the URI, status and body before throwing, so a failure is logged even if the
            // caller catches the exception.
            LOG.error(String.format("Issue making request (%s): %s - %s", response.getRequest().getUri(), response.getStatusCode(), response.getAsString()));
            throw new GatesException(requestDescription, response);
        }

        return response;
    }

    public HttpResponse2 execute(final HttpRequest2 request) {
        try {
            // Catches Throwable, so Errors as well as exceptions from the HTTP client come out as
            // GatesException carrying the request text.
            return httpClient.execute(request);
        } catch (final Throwable t) {
            throw new GatesException(String.format("Issue attempting request: %s", request.toString()), t);
        }
    }
}
