/*
 * Builds HTTP requests against the analytics api from a domain, an api version and a hapikey that
 * are fixed when the object is built. Every createRequest overload fills in nulls for what it
 * leaves out and delegates to the seven-argument form. That form formats the URL, adds optional
 * Accept and Content-Type headers, always adds portalId and hapikey as query parameters, and then
 * adds caller parameters from flat name/value lists.
 */
package com.hubspot.content;

import com.hubspot.content.HttpRequest2.ContentType;
import com.hubspot.content.HttpRequest2.HttpMethod;
import com.hubspot.content.HttpRequest2.HttpRequestBuilder;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class AnalyticsRequestBuilder {
    /**
     * The three arguments are the domain, the api version and the path part, in that order.
     */
    private static final String DEFAULT_URL_FORMAT = "%s/analytics/v%d/%s";

    protected final String domain;
    protected final Integer apiVersion;
    protected final String apiKey;
    protected final String urlFormat;

    public AnalyticsRequestBuilder(String domain,
                                   Integer apiVersion,
                                   String apiKey,
                                   String urlFormat) {

        // Validation runs before any field is set, so a failed check leaves no partly built
        // object. The urlFormat argument itself is not checked.
        validateArguments(domain, apiVersion, apiKey);

        this.apiVersion = apiVersion;
        this.domain = domain;
        this.apiKey = apiKey;
        this.urlFormat = urlFormat;
    }

    public AnalyticsRequestBuilder(String domain, Integer apiVersion, String apiKey) {
        this(domain, apiVersion, apiKey, DEFAULT_URL_FORMAT);
    }

    private void validateArguments(String domain, Integer apiVersion, String apiKey) {
        // A blank domain or hapikey, or a null version, is rejected, including whitespace-only
        // strings.
        if (StringUtils.isBlank(domain) || StringUtils.isBlank(apiKey) || apiVersion == null) {
            throw new IllegalArgumentException("domain, version, & hapikey must be specified");
        }
    }

    public HttpRequestBuilder createRequest(Integer portalId, String urlPart, HttpMethod method,
                                            ContentType acceptType) {
        // This overload passes no parameter lists and no content type, so the request carries only
        // the fixed portalId and hapikey parameters and an optional Accept header.
        return createRequest(portalId, urlPart, method, null, null, acceptType, null);
    }

    public HttpRequestBuilder createRequest(Integer portalId, String urlPart, HttpMethod method,
                                            List<String> queryParams) {
        return createRequest(portalId, urlPart, method, queryParams, null);
    }

    public HttpRequestBuilder createRequest(Integer portalId, String urlPart, HttpMethod method,
                                            List<String> queryParams,
                                            List<String> formParams) {
        return createRequest(portalId, urlPart, method, queryParams, formParams, null, null);
    }

    public HttpRequestBuilder createRequest(Integer portalId, String urlPart, HttpMethod method,
                                            List<String> queryParams,
                                            List<String> formParams,
                                            ContentType acceptType) {
        return createRequest(portalId, urlPart, method, queryParams, formParams, acceptType, null);
    }

    public HttpRequestBuilder createRequest(Integer portalId, String urlPart, HttpMethod method,
                                            List<String> queryParams,
                                            List<String> formParams,
                                            ContentType acceptType,
                                            ContentType contentType) {

        // The path is formatted before anything else so that the builder starts with its final
        // URL.
        String url = buildUrl(urlPart);

        HttpRequestBuilder builder = HttpRequest2.newBuilder()
                .setUrl(url)
                .setMethod(method);

        if (acceptType != null) {
            builder.addHeader("Accept", acceptType.getMimeType());
        }

        if (contentType != null) {
            builder.addHeader("Content-Type", contentType.getMimeType());
        }

        // portalId must not be null, because toString is called on it directly.
        builder.addQueryParam("portalId", portalId.toString());
        builder.addQueryParam("hapikey", apiKey);

        if (queryParams != null) {
            // The list alternates names and values. A trailing odd element is ignored because the
            // loop requires i + 1 to be in range, so ["start", "5", "end"] adds only start=5.
            for (int i = 0; i + 1 < queryParams.size(); i += 2) {
                builder.addQueryParam(queryParams.get(i), queryParams.get(i + 1));
            }
        }

        if (formParams != null) {
            // Form parameters use the same alternating layout as query parameters but go into the
            // request body through addParam.
            for (int i = 0; i + 1 < formParams.size(); i += 2) {
                builder.addParam(formParams.get(i), formParams.get(i + 1));
            }
        }

        return builder;
    }

    public String buildUrl(String urlPart) {
        // For example, domain "D", version 2 and path "cta/total" with the default format give
        // "D/analytics/v2/cta/total".
        return String.format(urlFormat, domain, apiVersion, urlPart);
    }
}
