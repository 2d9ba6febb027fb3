/*
 * Every mutator edits the one held delegate and returns this, so chained calls change a single
 * builder in place. Branching off an independent builder takes copy. Instances come only from the
 * public constructor, which starts from a fresh Jersey builder, or from copy.
 */
package com.hubspot.content;

import java.net.URI;
import java.util.Map;

/**
 * The {@link UrlBuilder2} made by its static factories. Each step hands on to the JAX-RS
 * {@code UriBuilder} of the Jersey library; its {@code UriBuilderException} is rethrown as ours.
 */
public class UriBuilderImpl extends UrlBuilder2 {

    /**
     * Declared with the fully qualified JAX-RS type because this class's own simple name is
     * UriBuilderImpl, the same as Jersey's implementation.
     */
    private final javax.ws.rs.core.UriBuilder delegate;

    public UriBuilderImpl() {
        this(new com.sun.jersey.api.uri.UriBuilderImpl());
    }

    /**
     * Private, so outside code cannot supply a delegate; copy uses it to wrap the clone.
     */
    private UriBuilderImpl(javax.ws.rs.core.UriBuilder delegate) {
        this.delegate = delegate;
    }

    @Override
    public UrlBuilder2 copy() {
        // UriBuilder.clone copies the builder's state, so later changes to the copy do not show in
        // this builder or the reverse.
        return new UriBuilderImpl(delegate.clone());
    }

    @Override
    public UrlBuilder2 uri(URI uri) {
        delegate.uri(uri);
        return this;
    }

    @Override
    public UrlBuilder2 scheme(String scheme) {
        delegate.scheme(scheme);
        return this;
    }

    @Override
    public UrlBuilder2 schemeSpecificPart(String ssp) {
        delegate.schemeSpecificPart(ssp);
        return this;
    }

    @Override
    public UrlBuilder2 userInfo(String ui) {
        delegate.userInfo(ui);
        return this;
    }

    @Override
    public UrlBuilder2 host(String host) {
        delegate.host(host);
        return this;
    }

    @Override
    public UrlBuilder2 port(int port) {
        delegate.port(port);
        return this;
    }

    @Override
    public UrlBuilder2 replacePath(String path) {
        delegate.replacePath(path);
        return this;
    }

    @Override
    public UrlBuilder2 path(String path) {
        delegate.path(path);
        return this;
    }

    @Override
    public UrlBuilder2 segment(String... segments) {
        delegate.segment(segments);
        return this;
    }

    @Override
    public UrlBuilder2 replaceMatrix(String matrix) {
        delegate.replaceMatrix(matrix);
        return this;
    }

    @Override
    public UrlBuilder2 matrixParam(String name, Object... values) {
        // Values are appended to any already present for that name; replaceMatrixParam below
        // replaces them instead.
        delegate.matrixParam(name, values);
        return this;
    }

    @Override
    public UrlBuilder2 replaceMatrixParam(String name, Object... values) {
        delegate.replaceMatrixParam(name, values);
        return this;
    }

    @Override
    public UrlBuilder2 replaceQuery(String query) {
        delegate.replaceQuery(query);
        return this;
    }

    @Override
    public UrlBuilder2 queryParam(String name, Object... values) {
        delegate.queryParam(name, values);
        return this;
    }

    @Override
    public UrlBuilder2 replaceQueryParam(String name, Object... values) {
        delegate.replaceQueryParam(name, values);
        return this;
    }

    @Override
    public UrlBuilder2 fragment(String fragment) {
        delegate.fragment(fragment);
        return this;
    }

    @Override
    public URI buildFromMap(Map<String, ? extends Object> values) {
        try {
            // Template parameters are filled by name, so a path holding {id} with the map id=7
            // yields 7 in that segment; only the JAX-RS UriBuilderException is translated, and
            // other runtime exceptions such as IllegalArgumentException for a missing value pass
            // through unchanged.
            return delegate.buildFromMap(values);
        } catch (javax.ws.rs.core.UriBuilderException e) {
            throw new UriBuilderException(e.getMessage(), e);
        }
    }

    @Override
    public URI buildFromEncodedMap(Map<String, ? extends Object> values) {
        try {
            // The encoded variant treats the supplied values as already percent-encoded instead of
            // encoding their percent signs again.
            return delegate.buildFromEncodedMap(values);
        } catch (javax.ws.rs.core.UriBuilderException e) {
            throw new UriBuilderException(e.getMessage(), e);
        }
    }

    @Override
    public URI build(Object... values) {
        try {
            // Values are matched to template parameters by position, in the order each name first
            // appears.
            return delegate.build(values);
        } catch (javax.ws.rs.core.UriBuilderException e) {
            throw new UriBuilderException(e.getMessage(), e);
        }
    }

    @Override
    public URI buildFromEncoded(Object... values) {
        try {
            return delegate.buildFromEncoded(values);
        } catch (javax.ws.rs.core.UriBuilderException e) {
            throw new UriBuilderException(e.getMessage(), e);
        }
    }
}
