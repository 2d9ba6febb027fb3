/*
 * Jersey filter that turns on per-request tracing when the hsTrace parameter is true and copies
 * the collected messages into response headers. The request side stores a new ListTraceLog on the
 * servlet request through RequestUtils. The response side reads the trace log back from that same
 * request and adds its headers.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.sun.jersey.spi.container.ContainerRequest;
import com.sun.jersey.spi.container.ContainerRequestFilter;
import com.sun.jersey.spi.container.ContainerResponse;
import com.sun.jersey.spi.container.ContainerResponseFilter;
import com.sun.jersey.spi.container.ResourceFilter;

import java.util.Map;

import javax.inject.Provider;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Context;

import org.apache.commons.lang3.BooleanUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TraceRequestFilter implements ContainerRequestFilter, ContainerResponseFilter, ResourceFilter {

  private static final Logger LOG = LoggerFactory.getLogger(TraceRequestFilter.class);
  public static final String TRACE_PARAM = "hsTrace";
  private final Provider<HttpServletRequest> requestProvider;

  @Inject
  public TraceRequestFilter(@Context Provider<HttpServletRequest> requestProvider) {
    this.requestProvider = requestProvider;
  }

  @Override
  public ContainerRequest filter(ContainerRequest request) {
    // BooleanUtils accepts values such as true, on or yes; a missing or other value gives false,
    // and no trace log is stored here.
    final boolean shouldDebug = BooleanUtils.toBoolean(requestProvider.get().getParameter(TRACE_PARAM));

    if (shouldDebug) {
      RequestUtils.setTraceLog(requestProvider.get(), new ListTraceLog());
    }

    return request;
  }

  @Override
  public ContainerResponse filter(ContainerRequest request, ContainerResponse response) {

    TraceLog traceLog = RequestUtils.getTraceLog(requestProvider.get());
    Map<String, String> traceHeaders = traceLog.getTraceHeaders();

    for (Map.Entry<String, String> entry : traceHeaders.entrySet()) {
      // Headers are added rather than replaced, so existing values under the same name are kept.
      response.getHttpHeaders().add(entry.getKey(), entry.getValue());
      LOG.debug("Added trace header: {}: {}", entry.getKey(), entry.getValue());
    }

    return response;
  }

  @Override
  public ContainerRequestFilter getRequestFilter() {
    return this;
  }

  @Override
  public ContainerResponseFilter getResponseFilter() {
    return this;
  }
}
