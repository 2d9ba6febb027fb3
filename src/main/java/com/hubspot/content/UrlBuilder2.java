/*
 * Fluent URI builder. The static factories get a concrete builder from createBuilder and seed it
 * with a URI, a URI string or a path. Each setter returns a builder so calls chain, and the build
 * methods produce a URI from the collected parts and the values passed in. clone hands back
 * whatever copy returns.
 */
package com.hubspot.content;

import java.net.URI;
import java.util.Map;

public abstract class UrlBuilder2
{
    protected UrlBuilder2()
    {
    }

    /**
     * The one place a concrete builder is chosen; fromUri and fromPath call it, and fromUriString
     * goes through fromUri.
     */
    protected static UrlBuilder2 createBuilder()
    {
        return new UriBuilderImpl();
    }

    public static UrlBuilder2 fromUri(URI uri)
            throws IllegalArgumentException
    {
        UrlBuilder2 b = createBuilder();
        // What fromUri accepts is decided by the builder's own uri checks.
        b.uri(uri);
        return b;
    }

    public static UrlBuilder2 fromUriString(String uriTemplate)
            throws IllegalArgumentException
    {
        URI uri;
        try {
            uri = URI.create(uriTemplate);
        }
        catch (NullPointerException npe) {
            // URI.create already throws IllegalArgumentException on bad syntax; a null string
            // gives NullPointerException instead, which is rewrapped so callers see
            // IllegalArgumentException either way.
            throw new IllegalArgumentException(npe.getMessage(), npe);
        }
        return fromUri(uri);
    }

    public static UrlBuilder2 fromPath(String path)
            throws IllegalArgumentException
    {
        UrlBuilder2 b = createBuilder();
        // Unlike fromUri, only a path is given to the new builder.
        b.path(path);
        return b;
    }

    public abstract UrlBuilder2 copy();

    public abstract UrlBuilder2 uri(URI uri)
            throws IllegalArgumentException;

    public abstract UrlBuilder2 scheme(String scheme)
            throws IllegalArgumentException;

    public abstract UrlBuilder2 schemeSpecificPart(String ssp)
            throws IllegalArgumentException;

    public abstract UrlBuilder2 userInfo(String ui);

    public abstract UrlBuilder2 host(String host)
            throws IllegalArgumentException;

    public abstract UrlBuilder2 port(int port)
            throws IllegalArgumentException;

    public abstract UrlBuilder2 replacePath(String path);

    public abstract UrlBuilder2 path(String path)
            throws IllegalArgumentException;

    public abstract UrlBuilder2 segment(String... segments)
            throws IllegalArgumentException;

    public abstract UrlBuilder2 replaceMatrix(String matrix)
            throws IllegalArgumentException;

    public abstract UrlBuilder2 matrixParam(String name, Object... values)
            throws IllegalArgumentException;

    public abstract UrlBuilder2 replaceMatrixParam(String name, Object... values)
            throws IllegalArgumentException;

    public abstract UrlBuilder2 replaceQuery(String query)
            throws IllegalArgumentException;

    public abstract UrlBuilder2 queryParam(String name, Object... values)
            throws IllegalArgumentException;

    public abstract UrlBuilder2 replaceQueryParam(String name, Object... values)
            throws IllegalArgumentException;

    public abstract UrlBuilder2 fragment(String fragment);

    public abstract URI buildFromMap(Map<String, ? extends Object> values)
            throws IllegalArgumentException, UriBuilderException;

    public abstract URI buildFromEncodedMap(Map<String, ? extends Object> values)
            throws IllegalArgumentException, UriBuilderException;

    public abstract URI build(Object... values)
            throws IllegalArgumentException, UriBuilderException;

    public abstract URI buildFromEncoded(Object... values)
            throws IllegalArgumentException, UriBuilderException;

    @Override
    public Object clone()
            throws CloneNotSupportedException
    {
        // Delegates to copy rather than Object.clone, so the builder need not implement Cloneable
        // and no exception is raised for lacking it.
        return copy();
    }
}
