/*
 * Base class for API clients that send HTTP requests to basePath/path, always adding portalId and
 * hapikey as query parameters. Every request method builds its request and passes it to execute.
 * execute sends the request through the shared HttpClient2, logs it at debug level, and turns
 * failures into checked exceptions. post and put are built by newRequest, which adds a JSON body
 * and two headers. Statuses that execute does not reject are returned to the caller to interpret,
 * and throwUnknownResponse lets subclasses escalate them.
 */
package com.hubspot.content;

import static com.google.common.base.Optional.absent;
import static com.hubspot.content.HttpRequest2.HttpMethod.DELETE;
import static com.hubspot.content.HttpRequest2.HttpMethod.GET;
import static com.hubspot.content.HttpRequest2.HttpMethod.POST;
import static com.hubspot.content.HttpRequest2.HttpMethod.PUT;

import com.google.common.base.Charsets;
import com.google.common.base.Optional;
import com.hubspot.content.HttpRequest2.ContentType2;
import com.hubspot.content.HttpRequest2.HttpRequestBuilder;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractApiClient {
    private static final Logger LOG = LoggerFactory.getLogger(AbstractApiClient.class);

    private final String apiKey;
    private final String basePath;
    private final HttpClient2 httpClient;
    private final String source;
    private final boolean overrideInternalPermissions;

    public AbstractApiClient(String basePath, String apiKey, HttpClient2 httpClient, String source, boolean overrideInternalPermissions) {
        this.basePath = basePath;
        this.apiKey = apiKey;
        this.httpClient = httpClient;
        this.source = source;
        this.overrideInternalPermissions = overrideInternalPermissions;
    }

    public HttpResponse2 get(String path, int portalId, String... queryParams) throws IOException, ApiFailureException, UnauthorizedApiException {
        HttpRequestBuilder builder = HttpRequest2.newBuilder()
            .setMethod(GET)
            .setQueryParam("portalId", String.valueOf(portalId))
            .setQueryParam("hapikey", apiKey)
            .setUrl(String.format("%s/%s", basePath, path));

        // Reads queryParams as name/value pairs; the i + 1 bound drops an unpaired trailing name,
        // so ("a", "1", "b") sets only a=1.
        for (int i = 0; i + 1 < queryParams.length; i += 2) {
            builder.setQueryParam(queryParams[i], queryParams[i + 1]);
        }
        return execute(builder.build());
    }

    protected HttpResponse2 getPage(String path, int portalId, int pageSize, long offset) throws IOException, ApiFailureException, UnauthorizedApiException {
        return execute(HttpRequest2.newBuilder()
                                  .setMethod(GET)
                                  .setQueryParam("portalId", String.valueOf(portalId))
                                  .setQueryParam("hapikey", apiKey)
                                  .setQueryParam("limit", pageSize)
                                  .setQueryParam("offset", offset)
                                  .setUrl(String.format("%s/%s", basePath, path))
                                  .build());
    }

    protected HttpResponse2 post(String path, int portalId, String bodyPayload) throws IOException, ApiFailureException, UnauthorizedApiException {
        // Passing absent() makes the override-permissions header fall back to the flag given to
        // the constructor.
        return execute(newRequest(path, portalId, bodyPayload, absent()).setMethod(POST).build());
    }

    protected HttpResponse2 delete(String path, int portalId) throws IOException, UnauthorizedApiException, ApiFailureException {
        return execute(HttpRequest2.newBuilder()
                                  .setMethod(DELETE)
                                  .setQueryParam("portalId", portalId)
                                  .setQueryParam("hapikey", apiKey)
                                  .setUrl(String.format("%s/%s", basePath, path))
                                  .build());
    }

    public HttpResponse2 put(String path, int portalId, String bodyPayload, RequestHeader... headers) throws IOException, UnauthorizedApiException, ApiFailureException {
        // Extra headers are added after newRequest's defaults, so a header with the same name is
        // added alongside them.
        HttpRequestBuilder builder = newRequest(path, portalId, bodyPayload, absent()).setMethod(PUT);
        for (RequestHeader header : headers) {
            builder.addHeader(header.getName(), header.getValue());
        }
        return execute(builder.build());
    }

    /**
     * Any status other than 401 or a server error, such as 404, is returned unchanged, so callers
     * must check the status themselves.
     */
    private HttpResponse2 execute(HttpRequest2 request) throws IOException, ApiFailureException, UnauthorizedApiException {
        HttpResponse2 response = httpClient.execute(request);
        int responseCode = response.getStatusCode();

        // The guard skips decoding the body into a string unless debug logging is on; a null body
        // logs as an empty suffix.
        if (LOG.isDebugEnabled()) {
            String body = request.getBody() == null ? "" : " " + new String(request.getBody(), Charsets.UTF_8);
            LOG.debug(String.format("Request: %s %s%s || Response code: %d", request.getMethod(), request.getUri(), body, responseCode));
        }

        // The 401 check runs first, so an unauthorized response is reported with the API key
        // rather than as a generic failure.
        if (responseCode == 401) {
            throw new UnauthorizedApiException(apiKey, response.getAsString());
        } else if (response.isServerError()) {
            throw new ApiFailureException(responseCode, response.getAsString());
        }
        return response;
    }

    /**
     * The Optional argument lets a call override the instance-wide permissions flag: or() uses the
     * given value if present and the field otherwise.
     */
    private HttpRequestBuilder newRequest(String path, int portalId, String bodyPayload, Optional<Boolean> overrideInternalPermissions) {
        return HttpRequest2.newBuilder()
            .addHeader("X-Override-Internal-Permissions", Boolean.toString(overrideInternalPermissions.or(this.overrideInternalPermissions)))
            .addHeader("X-Properties-Source", source)
            .setQueryParam("portalId", portalId)
            .setQueryParam("hapikey", apiKey)
            .setContentType(ContentType2.JSON)
            .setBody(bodyPayload)
            .setUrl(String.format("%s/%s", basePath, path));
    }

    /**
     * Always throws an unchecked exception that carries the status and body, so a subclass can end
     * a status branch that it does not handle.
     */
    public static void throwUnknownResponse(HttpResponse2 response) {
        throw new RuntimeException(String.format("Unknown response from api: status=%d, message=%s", response.getStatusCode(), response.getAsString()));
    }
}
