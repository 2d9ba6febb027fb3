/*
 * Per-model hook that filters an incoming Jersey request aimed at a resource, and validates a
 * model.
 */
package com.hubspot.content;

import com.sun.jersey.api.core.HttpRequestContext;

import javax.ws.rs.core.UriInfo;

public interface RequestFilter2<T extends Model<?>> {

	public void filter(ModelResource<T, ?> resource, HttpRequestContext request, UriInfo uriInfo);

    void validate(T model);

}
