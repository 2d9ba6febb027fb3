/*
 * Declares the single abstract handle step that subclasses implement for an entity, its Jersey
 * request context and its request URI.
 */
package com.hubspot.content;

import com.sun.jersey.api.core.HttpRequestContext;

import javax.ws.rs.core.UriInfo;

/**
 * Handler for HTTP requests
 */
public abstract class AbstractRequestHandler<T, E> {
    public abstract void handle(E entity, HttpRequestContext request, UriInfo requestUri);
}
