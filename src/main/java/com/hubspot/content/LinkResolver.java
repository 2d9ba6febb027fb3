/*
 * Follows HTTP redirects for links whose URL contains one of the configured patterns, then removes
 * tracking query parameters from the final target. Results are cached by the link's original URL.
 * resolveLink is the entry point: with the resolver switch off it returns the input, otherwise it
 * reads through a bounded cache. The cache loader walks the chain with HEAD requests, one hop at a
 * time, through fetchRedirectTarget. When no redirect is found, the link built from the original
 * URL comes back unchanged. resolveFunction exposes resolveLink as a Guava Function for bulk link
 * transforms.
 */
package com.hubspot.content;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableSet;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.google.seventeen.common.cache.CacheBuilder;
import com.google.seventeen.common.cache.CacheLoader;
import com.google.seventeen.common.cache.LoadingCache;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class LinkResolver {
    @VisibleForTesting
    static final String attemptPatternsProperty = "email.linkresolver.attempt.patterns";
    private static final Logger LOG = LoggerFactory.getLogger(LinkResolver.class);
    private static final int MAX_REDIRECTS = 10;
    /**
     * These names are dropped from resolved URLs; they include the _hsenc and _hsmi parameters
     * that TrackingLinkFactory appends.
     */
    private static final Set<String> IGNORED_PARAMS = ImmutableSet.of("_hsenc", "_hsmi", "utm_medium", "utm_source", "utm_content", "utm_campaign");

    private final NioHttpClient asyncHttpClient;
    private final Value2<Boolean> resolverEnabled;
    /**
     * Holds at most 500 entries, each expiring 6 hours after loading or 1 hour after its last
     * access, whichever comes first.
     */
    private LoadingCache<String, LinkProtos.Link> resolvedCache;
    /**
     * A URL is fetched only when it contains at least one of these strings; an empty list means no
     * link is ever resolved.
     */
    private List<String> attemptPatterns;

    @Inject
    public LinkResolver(
            @Named("email.tracking.link.resolver.nio") NioHttpClient asyncHttpClient,
            @Named("email.link.resolver.on") Value2<Boolean> resolverEnabled,
            ConfigSource configSource) {

        this.asyncHttpClient = asyncHttpClient;
        this.resolverEnabled = resolverEnabled;
        this.resolvedCache = CacheBuilder.newBuilder()
                .maximumSize(500L)
                .expireAfterWrite(6L, TimeUnit.HOURS)
                .expireAfterAccess(1L, TimeUnit.HOURS)
                .build(new LinkLoader());
        this.attemptPatterns = configSource.getStringList(attemptPatternsProperty);

    }

    /**
     * An inner (non-static) class, so the loader can call the enclosing resolver's redirect logic.
     */
    class LinkLoader extends CacheLoader<String, LinkProtos.Link> {
        private LinkLoader() {}

        public LinkProtos.Link resolveUncached(String url) throws Exception {
            return resolveRedirectChain(RewrittenLinks.fromUrl(url));
        }

        @Override
        public LinkProtos.Link load(String url) throws Exception {
            return resolveUncached(url);
        }
    }

    public LinkProtos.Link resolveLink(LinkProtos.Link input) {
        // When disabled, no cache lookup or network request happens.
        if (!resolverEnabled.get()) {
            return input;
        }

        LinkProtos.Link result = input;

        try {
            // The cache key is the original URL, and the result is the link the loader built from
            // that string, not a modified copy of input. A checked load failure is logged and
            // input is returned.
            result = resolvedCache.get(input.getOriginalUrl());
        } catch (ExecutionException e) {
            LOG.error("Error resolving link", e);
        }

        return result;
    }

    /**
     * Example chain A→B→C: the first fetch gives B; the loop sets result B, fetches C, sets result
     * C, then fetches nothing and stops, returning C. There are at most eleven fetches, and when
     * the cap is hit the last fetched target is not used.
     */
    private LinkProtos.Link resolveRedirectChain(LinkProtos.Link link) {
        Optional<String> target = fetchRedirectTarget(link.getOriginalUrl());
        Optional<String> result = target;
        int resolves = 0;

        while(resolves < MAX_REDIRECTS && target.isPresent()) {
            result = target;
            target = fetchRedirectTarget(target.get());
            resolves++;
        }

        // Without any redirect, the link is returned as built, with no parameter stripping.
        if (result.isPresent()) {
            return RewrittenLinks.withUrl(link, stripTrackingParams(result.get()));
        } else {
            return link;
        }
    }

    private Optional<String> fetchRedirectTarget(String url) {
        boolean attempted = false;

        // Matching is a plain substring test against each pattern.
        for (String pattern : attemptPatterns) {
            if (url.contains(pattern)) {
                attempted = true;
            }
        }

        if (!attempted) {
            return Optional.absent();
        }

        HttpResponse2 response;

        try {
            // get() blocks until the asynchronous request finishes. Any failure, including
            // building the request, ends the chain at this hop.
            response = asyncHttpClient.executeListenable(buildHeadRequest(url)).get();
        } catch (Exception e) {
            LOG.warn("Error resolving link", e);
            return Optional.absent();
        }

        String location = response.getHeader("Location");

        // Only a 3xx status with a non-empty Location header counts, and the Location value is
        // resolved against the requested URL.
        if (response.getStatusCode() >= 300 && response.getStatusCode() < 400 && !Strings.isNullOrEmpty(location)) {
            try {
                return Optional.of(new URI(url).resolve(new URI(location)).toString());
            } catch (URISyntaxException e) {
                LOG.warn("Error resolving redirect location", e);
                return Optional.of(location);
            }
        } else {
            return Optional.absent();
        }
    }

    public Function<LinkProtos.Link, LinkProtos.Link> resolveFunction() {
        return new Function<LinkProtos.Link, LinkProtos.Link>() {
            @Override
            public LinkProtos.Link apply(@Nullable LinkProtos.Link input) {
                return resolveLink(input);
            }
        };
    }

    @VisibleForTesting
    String stripTrackingParams(String input) {
        // The rebuilt URL starts from everything before the first '?' and re-adds only the kept
        // parameters, in their original order.
        HttpRequest2.HttpRequestBuilder builder = HttpRequest2.newBuilder().setUrl(stripQuery(input));

        List<NameValuePair> params;
        try {
            params = URLEncodedUtils.parse(new URI(input), "UTF-8");
        } catch (URISyntaxException e) {
            LOG.warn("Error encoding url", e);
            return input;
        }

        for(NameValuePair param : params) {
            if (!IGNORED_PARAMS.contains(param.getName())) {
                builder.addQueryParam(param.getName(), param.getValue());
            }
        }

        return builder.build().getUri();
    }

    /**
     * A HEAD request with the resolver header set to an empty value. The query is parsed out and
     * re-added as individual parameters rather than left in the URL string.
     */
    private HttpRequest2 buildHeadRequest(String location) throws URISyntaxException {
        HttpRequest2.HttpRequestBuilder builder = HttpRequest2.newBuilder()
                .setUrl(stripQuery(location))
                .setMethod(HttpRequest2.HttpMethod.HEAD)
                .addHeader("X-E-Link-Resolver", "");

        addQueryParams(location, builder);

        return builder.build();
    }

    /**
     * Cuts at the first '?', so everything after it is dropped.
     */
    private String stripQuery(String url) {
        if (url.contains("?")) {
            return url.substring(0, url.indexOf('?'));
        }

        return url;
    }

    private void addQueryParams(String uri, HttpRequest2.HttpRequestBuilder builder) throws URISyntaxException {
        for (NameValuePair param : URLEncodedUtils.parse(new URI(uri), "UTF-8")) {
            builder.addQueryParam(param.getName(), param.getValue());
        }
    }
}
