package com.hubspot.content;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

/**
 * Answers an HttpException with its status code and its ErrorEntity as the JSON body.
 */
@Provider
public class HttpExceptionMapper implements ExceptionMapper<HttpException> {

  @Override
  public Response toResponse(HttpException exception) {
    return Response.status(exception.getStatusCode()).type(MediaType.APPLICATION_JSON).entity(exception.getErrorEntity()).build();
  }
}
