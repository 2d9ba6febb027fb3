/*
 * Wraps the CTA HTTP API for a portal: lookups of single CTAs, a default or random CTA for a
 * placement, CTAs by placement, placements and CTA names, plus creating a CTA. Each method builds
 * its URL with a JAX-RS UriBuilder rooted at the hub API URL plus the configured CTA path, sends
 * one request on the injected client and turns the status into a result. Success parses the body,
 * and most lookups turn a 404 into an empty Optional or list. Other failures throw a
 * RuntimeException whose message holds the URL, status and body, except in createCta, which
 * returns empty on any failure.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.yammer.metrics.annotation.Timed;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.ws.rs.core.UriBuilder;

public class CtaClient2 {
    private final Value2<String> hapiKey;
    private final Value2<String> hubApiUrl;
    private final Value2<String> ctaPath;
    private final HttpClient2 httpClient;

    @Inject
    public CtaClient2(
            @Named("hubauth.hapikey") Value2<String> hapiKey,
            @Named("private.hubapi.url") Value2<String> hubApiUrl,
            @Named("cta.v2.path") Value2<String> ctaPath,
            @Named("cta.http.client") HttpClient2 httpClient) {
        this.hapiKey = hapiKey;
        this.hubApiUrl = hubApiUrl;
        this.ctaPath = ctaPath;
        this.httpClient = httpClient;
    }

    /**
     * Reads the body as a string, so the full response text ends up in the exception message.
     */
    private String buildUnexpectedErrorMessage(HttpResponse2 httpResponse) {
        return String.format(
                "Unexpected error code while calling the CTA API: url=%s, statusCode=%s, body=%s",
                httpResponse.getUri().toString(),
                httpResponse.getStatusCode(),
                httpResponse.getAsString());
    }

    @Timed
    public Optional<Cta> getDefaultOrRandomCta(int portalId, String placementGuid)
            throws IOException {
        // Resolves to <hubApiUrl>/<ctaPath>/ctas/default-or-random/<placementGuid>?portalId=<id>;
        // toASCIIString keeps any non-ASCII characters percent-encoded.
        String url = ctaUriBuilder()
                .path("default-or-random")
                .path(placementGuid)
                .queryParam("portalId", portalId)
                .build()
                .toASCIIString();
        HttpRequest2 request = HttpRequest2.newBuilder()
                .setUrl(url)
                .setMethod(HttpRequest2.HttpMethod.GET)
                .build();
        // An IOException from the client propagates, and the status handling below runs only for
        // responses that arrive.
        HttpResponse2 response = httpClient.execute(request);
        if (response.isSuccess()) {
            return Optional.of(response.getAs(Cta.class));
        } else if (response.getStatusCode() == 404) {
            return Optional.empty();
        } else {
            throw new RuntimeException(buildUnexpectedErrorMessage(response));
        }
    }

    public Optional<Cta> getCta(int portalId, String guid) throws IOException {
        return fetchCta(portalId, guid, false);
    }

    /**
     * Same lookup as getCta, except that a 404 response is also printed to standard output.
     */
    public Optional<Cta> getCtaWithLogging(int portalId, String guid)
            throws IOException {
        return fetchCta(portalId, guid, true);
    }

    private Optional<Cta> fetchCta(int portalId, String guid, boolean logging)
            throws IOException {
        // The guid becomes the last path segment: guid abc and portal 7 give
        // .../ctas/abc?portalId=7.
        String url = ctaUriBuilder()
                .path(guid)
                .queryParam("portalId", portalId)
                .build()
                .toASCIIString();
        HttpRequest2 request = HttpRequest2.newBuilder()
                .setUrl(url)
                .setMethod(HttpRequest2.HttpMethod.GET)
                .build();
        HttpResponse2 response = httpClient.execute(request);
        if (response.isSuccess()) {
            return Optional.of(response.getAs(Cta.class));
        } else if (response.getStatusCode() == 404) {
            if (logging) {
                // Only the 404 branch logs, and it writes to System.out rather than to a logger.
                System.out.println(response.getResponse());
            }
            return Optional.empty();
        } else {
            throw new RuntimeException(buildUnexpectedErrorMessage(response));
        }
    }

    public Optional<PlacementRef> createCta(int portalId, PlacedCta placedCta)
            throws IOException {
        // POSTs to the bare ctas collection, with the PlacedCta object handed to setBody as the
        // request body.
        String url = ctaUriBuilder()
                .queryParam("portalId", portalId)
                .build()
                .toASCIIString();
        HttpRequest2 request = HttpRequest2.newBuilder()
                .setUrl(url)
                .setMethod(HttpRequest2.HttpMethod.POST)
                .setBody(placedCta)
                .build();
        HttpResponse2 response = httpClient.execute(request);
        // Unlike the lookups, any failure status, 404 or not, yields an empty Optional instead of
        // an exception, so callers cannot tell why creation failed.
        if (response.isSuccess()) {
            return Optional.of(response.getAs(PlacementRef.class));
        } else {
            return Optional.empty();
        }
    }

    public List<Cta> getCtasByPlacement(int portalId, String placementGuid)
            throws IOException {
        // Here the placement guid goes in the query string, not the path:
        // .../ctas/by-placement?portalId=7&placementGuid=g.
        String url = ctaUriBuilder()
                .path("by-placement")
                .queryParam("portalId", portalId)
                .queryParam("placementGuid", placementGuid)
                .build()
                .toASCIIString();
        HttpRequest2 request = HttpRequest2.newBuilder()
                .setUrl(url)
                .setMethod(HttpRequest2.HttpMethod.GET)
                .build();
        HttpResponse2 response = httpClient.execute(request);
        if (response.isSuccess()) {
            return response.getAsList(Cta.class);
        } else if (response.getStatusCode() == 404) {
            return Collections.emptyList();
        } else {
            throw new RuntimeException(buildUnexpectedErrorMessage(response));
        }
    }

    public List<Cta> getPlacements(int portalId)
            throws IOException {
        // Uses the placements root, .../placements?portalId=7, instead of .../ctas.
        String url = placementsUriBuilder()
                        .queryParam("portalId", portalId)
                        .build()
                        .toASCIIString();
        HttpRequest2 request = HttpRequest2
                .newBuilder()
                .setUrl(url)
                .setMethod(HttpRequest2.HttpMethod.GET)
                .build();
        HttpResponse2 response = httpClient.execute(request);
        if (response.isSuccess()) {
            // The body is a page wrapper. Only its objects are returned, so the wrapper's other
            // fields are dropped and callers see this single page.
            return response.getAs(
                    new TypeReference<PagedResult4<Cta>>() {})
                    .getObjects();
        } else if (response.getStatusCode() == 404) {
            return Collections.emptyList();
        } else {
            throw new RuntimeException(buildUnexpectedErrorMessage(response));
        }
    }

    public Map<String, String> getCtaNamesByPlacement(int portalId) throws IOException {
        String url = ctaUriBuilder()
                .path("names-by-placement")
                .queryParam("portalId", portalId)
                .build()
                .toASCIIString();
        HttpRequest2 request = HttpRequest2.newBuilder()
                .setUrl(url)
                .setMethod(HttpRequest2.HttpMethod.GET)
                .build();
        HttpResponse2 response = httpClient.execute(request);
        // A 404 is not special-cased here; every non-success status throws, unlike the other GET
        // lookups.
        if (response.isSuccess()) {
            return response.getAs(new TypeReference<Map<String, String>>() {});
        } else {
            throw new RuntimeException(buildUnexpectedErrorMessage(response));
        }
    }

    /**
     * The configured values are read on each call, and each call returns a new builder, so
     * segments added by one method never carry over to another.
     */
    private UriBuilder ctaUriBuilder() {
        return UriBuilder
                .fromUri(hubApiUrl.get())
                .path(ctaPath.get())
                .path("ctas");
    }

    private UriBuilder placementsUriBuilder() {
        return UriBuilder
                .fromUri(hubApiUrl.get())
                .path(ctaPath.get())
                .path("placements");
    }
}
