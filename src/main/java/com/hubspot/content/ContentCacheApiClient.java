/*
 * Calls content API endpoints to render emails, invalidate caches, fetch blog subscriber lists and
 * request email status updates. Some requests are built here by buildRequest as GETs on the
 * configured base URL with portalId and format=json. Others come from the injected
 * ContentApiClient's POST and PUT factories. Every request is sent through execute on the legacy
 * HTTP client and logged at debug level. Most public methods map status codes to their own
 * results: absent values, tolerated 404s, checked exceptions or wrapped runtime exceptions.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

import java.io.IOException;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class ContentCacheApiClient {
    private static final Logger log = LoggerFactory.getLogger(ContentCacheApiClient.class);

    private static final String INVALIDATE_CACHE_PATH = "/invalidate-cache";
    private static final String INVALIDATE_PORTAL_CACHE_PATH = "/invalidate-portal-cache";
    private static final String EMAILS_PATH = "/emails/";
    private static final String HTML_TEMPLATES_PATH = "/html-templates";
    private static final String BLOGS_PATH = "/blogs";
    protected static final TypeReference<Map<String, Object>> MAP_TYPE_REFERENCE = new TypeReference<Map<String, Object>>(){};

    private final String baseUrl;
    private final ObjectMapper objectMapper;
    private final HttpClient2 httpClient;

    /**
     * Used only to create POST and PUT request builders; sending them still goes through this
     * class's httpClient.
     */
    private final ContentApiClient requestFactory;

    @Inject
    public ContentCacheApiClient(ContentApiClient requestFactory, @Named("Snakecase Content Api ObjectMapper") ObjectMapper objectMapper,
                                 @Named(ContentApiModule.LEGACY_HTTP_CLIENT_NAME) HttpClient2 httpClient, @Named("hubspot.content.api.base.url") String baseUrl) {
        // Runs before any field is set, so a null, empty or whitespace baseUrl fails construction
        // with IllegalArgumentException.
        validateBaseUrl(baseUrl);
        this.baseUrl = baseUrl;
        this.httpClient = httpClient;
        this.requestFactory = requestFactory;
        this.objectMapper = objectMapper;
    }

    public Optional<SingleSendEmail> renderEmail(int portalId, Optional<Long> templateId, Optional<TemplateRef> templateRef,
                                                 boolean fromBuffer, boolean noCache, Optional<Boolean> useJavaRendering, Map<String, String> extraParams)
        throws IOException, BadRequestException3 {
        // templateId wins when present. Otherwise templateRef must be present, because Guava's
        // Optional.get on an absent value throws IllegalStateException.
        String emailIdentifier = templateId.isPresent() ? templateId.get().toString() : templateRef.get().getTemplateName();

        // For templateId 42 this gives /emails/42/html-templates, which buildRequest appends
        // straight to baseUrl.
        String fullPath = String.format("%s%s%s", EMAILS_PATH, emailIdentifier, HTML_TEMPLATES_PATH);
        HttpRequest2.HttpRequestBuilder builder = buildRequest(fullPath, portalId)
            .addQueryParam("fromBuffer", Boolean.toString(fromBuffer));
        // noCache is sent only when true, while fromBuffer is always sent. useJavaRendering is
        // sent only when the caller supplied a value.
        if (noCache) {
            builder.addQueryParam("noCache", Boolean.toString(noCache));
        }
        if (useJavaRendering.isPresent()) {
            builder.addQueryParam("useJavaRendering", Boolean.toString(useJavaRendering.get()));
        }

        // extraParams must be non-null because its entries are iterated directly.
        for (Map.Entry<String, String> entry : extraParams.entrySet()) {
            builder.addQueryParam(entry.getKey(), entry.getValue());
        }

        HttpResponse2 response = execute(builder);
        // Order matters. A 400 becomes BadRequestException3 carrying the body's message field, or
        // "Unknown error" when that field is missing. Next, a 404 maps to an absent result. Any
        // remaining error status then becomes an IOException.
        if (response.getStatusCode() == 400) {
            JsonNode messageNode = response.getAsJsonNode().get("message");
            String message = messageNode != null ? messageNode.asText() : "Unknown error";
            throw new BadRequestException3(message);
        }

        if (response.getStatusCode() == 404) {
            return Optional.absent();
        }

        if (response.isError()) {
            throw new IOException("Error fetching rendered email: " + response.toString(true));
        }
        return Optional.of(response.getAs(SingleSendEmail.class));
    }

    public void invalidatePortalCache(int portalId, CacheInvalidationResource cachedResource)
        throws ContentException2 {
        String apiPath = String.format("/%s%s", cachedResource.getPath(), INVALIDATE_PORTAL_CACHE_PATH);
        // The resource path follows a leading slash: a path of pages gives
        // /pages/invalidate-portal-cache, posted with an empty body.
        HttpRequest2.HttpRequestBuilder postRequest = requestFactory.createPostRequest(apiPath, "", portalId);
        try {
            HttpResponse2 response = execute(postRequest);
            // A 404 counts as success and the method returns normally. Other failure statuses, and
            // IOExceptions from sending, become ContentException2.
            if (!response.isSuccess() && response.getStatusCode() != 404) {
                String message = String.format("Unsuccessful response returned when invalidating the Python cache for portal %s %s", portalId, response.toString(true));
                throw new ContentException2(message);
            }
        } catch (IOException ioe) {
            throw new ContentException2("Exception occurred when invalidating the Python cache for portal " + portalId, ioe);
        }
    }

    public void invalidateCache(int portalId, CacheInvalidationResource cachedResource, long contentId)
        throws ContentException2 {
        // Same shape with the content id in the middle: pages and 17 give
        // /pages/17/invalidate-cache, and a 404 is tolerated the same way.
        String apiPath = String.format("/%s/%d%s", cachedResource.getPath(), contentId, INVALIDATE_CACHE_PATH);
        HttpRequest2.HttpRequestBuilder postRequest = requestFactory.createPostRequest(apiPath, "", portalId);
        try {
            HttpResponse2 response = execute(postRequest);
            if (!response.isSuccess() && response.getStatusCode() != 404) {
                String message = String.format("Unsuccessful response returned when invalidating the Python cache %s", response.toString(true));
                throw new ContentException2(message);
            }
        } catch (IOException ioe) {
            throw new ContentException2("Exception occurred when invalidating the Python cache", ioe);
        }
    }

    /**
     * Sends the JSON as a PUT built by the request factory and returns the raw response without
     * checking its status, so callers must inspect it themselves.
     */
    public HttpResponse2 fetchBlogResponse(Integer portalId, Long blogPostId, String json)
        throws IOException {
        HttpRequest2.HttpRequestBuilder builder = requestFactory.createPutRequest("/blogs/", json, portalId, blogPostId);
        return execute(builder);
    }

    /**
     * Get the notification subscriber list for this blog, or create it if it doesn't exist yet
     */
    public PortalSettings getOrCreateBlogSubscriberList(int portalId, long blogId, String emailType) {
        // Sent as a plain GET from buildRequest. Blog 5 with type X gives
        // /blogs/5/notification-email/X/subscriber-list.
        HttpRequest2.HttpRequestBuilder builder = buildRequest(String.format("/blogs/%s/notification-email/%s/subscriber-list", blogId, emailType), portalId);
        try {
            HttpResponse2 response = execute(builder);
            if (!response.isSuccess()) {
                if (response.getStatusCode() == 404) {
                    // Thrown inside the try, so the catch below wraps it again; callers see "Error
                    // during getOrCreateBlogSubscriberList" with this exception as the cause.
                    throw new RuntimeException(String.format("Couldn't find blog or email type with id '%s' and email type '%s'", blogId, emailType));
                } else {
                    throw new RuntimeException("Unknown api error: " + response.toString(true));
                }
            }

            // Parsed with the injected snake_case mapper, so JSON field names are expected in
            // lower_case_with_underscores form.
            return objectMapper.readValue(response.getContent(), PortalSettings.class);
        } catch (Exception e) {
            throw new RuntimeException("Error during getOrCreateBlogSubscriberList", e);
        }
    }

    /**
     * Requests a conditional status update for the given email
     */
    public void updateEmailStatus(int portalId, long id) {
        // POST with an empty body. As above, both the 404 and the other-error exceptions are
        // rewrapped by the catch into one RuntimeException.
        HttpRequest2.HttpRequestBuilder builder = requestFactory.createPostRequest(String.format("/emails/conditional-status-update/%s", id), "", portalId);
        try {
            HttpResponse2 response = execute(builder);
            if (!response.isSuccess()) {
                if (response.getStatusCode() == 404) {
                    throw new RuntimeException(String.format("Couldn't find email id '%s'", id));
                } else {
                    throw new RuntimeException("Unknown api error: " + response.toString(true));
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("Error during emailStatusUpdate", e);
        }
    }

    private void validateBaseUrl(String baseUrl) {
        if (StringUtils.isBlank(baseUrl)) {
            throw new IllegalArgumentException("baseUrl must be specified");
        }
    }

    private HttpRequest2.HttpRequestBuilder buildRequest(String path, Integer portalId) {
        // Plain concatenation, so path must begin with a slash unless baseUrl ends with one; every
        // path this class passes in does.
        String url = baseUrl + path;
        return HttpRequest2.newBuilder()
            .setMethod(HttpRequest2.HttpMethod.GET)
            .setUrl(url)
            .addQueryParam("portalId", portalId.toString())
            .addQueryParam("format", "json");
    }

    /**
     * Logs the full URI at debug level before sending; IOExceptions from the client propagate to
     * the caller.
     */
    private HttpResponse2 execute(HttpRequest2.HttpRequestBuilder builder)
        throws IOException {
        HttpRequest2 request = builder.build();
        log.debug("Content API Request URL: " + request.getUri());
        return httpClient.execute(request);
    }
}
