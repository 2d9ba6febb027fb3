/*
 * Both filter and validate return without reading their arguments, so no request is changed and no
 * model is rejected.
 */
package com.hubspot.content;

import com.sun.jersey.api.core.HttpRequestContext;

import javax.ws.rs.core.UriInfo;

/**
 * Basic RequestFilter that does nothing
 */
public class NoOpRequestFilter<T extends Model<?>> implements RequestFilter2<T> {

    @Override
    public void filter(ModelResource<T, ?> resource, HttpRequestContext request, UriInfo uriInfo) {
        // no-op
    }

    @Override
    public void validate(T model) {
        // no-op
    }
}
