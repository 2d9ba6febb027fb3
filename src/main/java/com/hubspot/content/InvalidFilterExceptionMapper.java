/*
 * Jersey calls toResponse for each InvalidFilterException that leaves a resource. The mapper puts
 * the message into an ImportException and lets the mapper that the context finds for
 * WebApplicationException build the response, so filter errors answer like other rejected input.
 */
package com.hubspot.content;

import com.sun.jersey.spi.container.ExceptionMapperContext;

import javax.inject.Inject;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

/**
 * Turns an InvalidFilterException into the response that the registered WebApplicationException
 * mapper builds for an ImportException with the same message.
 */
@Provider
public class InvalidFilterExceptionMapper implements ExceptionMapper<InvalidFilterException> {

  private final ExceptionMapperContext exceptionMapperContext;

  @Inject
  public InvalidFilterExceptionMapper(ExceptionMapperContext exceptionMapperContext) {
    this.exceptionMapperContext = exceptionMapperContext;
  }

  public Response toWebResponse(InvalidFilterException objectRejectedException) {
    // Only the message carries over. The cause and the exception type of the filter error are
    // dropped from the response.
    return exceptionMapperContext.find(WebApplicationException.class).toResponse(new ImportException(objectRejectedException.getMessage()));
  }

  @Override
  public Response toResponse(InvalidFilterException exception) {
    return toWebResponse(exception);
  }
}
