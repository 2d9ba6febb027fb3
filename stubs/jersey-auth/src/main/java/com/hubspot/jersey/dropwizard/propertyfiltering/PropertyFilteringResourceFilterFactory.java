// Stand-in for an outside library class that cannot be had: gives each resource method marked
// @PropertyFiltering a response filter that keeps only the properties named by the request's
// "property" query parameters. Written from the project's callers.
package com.hubspot.jersey.dropwizard.propertyfiltering;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.jersey.api.model.AbstractMethod;
import com.sun.jersey.spi.container.ResourceFilter;
import com.sun.jersey.spi.container.ResourceFilterFactory;

import java.util.Collections;
import java.util.List;

import javax.ws.rs.core.Context;
import javax.ws.rs.ext.Providers;

public class PropertyFilteringResourceFilterFactory implements ResourceFilterFactory {
  @Context
  private Providers providers;

  private final ObjectMapper mapper;

  public PropertyFilteringResourceFilterFactory() {
    this(new ObjectMapper());
  }

  public PropertyFilteringResourceFilterFactory(ObjectMapper mapper) {
    this.mapper = mapper;
  }

  @Override
  public List<ResourceFilter> create(AbstractMethod method) {
    PropertyFiltering annotation = method.getAnnotation(PropertyFiltering.class);
    if (annotation == null) {
      return null;
    }
    return Collections.<ResourceFilter>singletonList(new PropertyFilter(annotation.on(), providers, mapper));
  }
}
