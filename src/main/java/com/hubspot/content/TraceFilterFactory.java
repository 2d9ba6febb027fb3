/*
 * Jersey resource filter factory that attaches the injected TraceRequestFilter to every resource
 * method.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.sun.jersey.api.model.AbstractMethod;
import com.sun.jersey.spi.container.ResourceFilter;
import com.sun.jersey.spi.container.ResourceFilterFactory;

import java.util.Collections;
import java.util.List;

public class TraceFilterFactory implements ResourceFilterFactory {

  private final TraceRequestFilter traceFilter;

  @Inject
  public TraceFilterFactory(TraceRequestFilter traceFilter) {
    this.traceFilter = traceFilter;
  }

  @Override
  public List<ResourceFilter> create(AbstractMethod am) {
    // The method argument is ignored, so each resource method gets the same shared filter
    // instance.
    return Collections.<ResourceFilter>singletonList(traceFilter);
  }

}
