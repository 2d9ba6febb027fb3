package com.hubspot.content;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

/**
 * Subclass of WebApplicationException that returns an entity with structured error information
 */
public class ApiException5 extends WebApplicationException {

    /**
     * The message is stored only in the entity of the response built below.
     */
    private static final long serialVersionUID = -2535618601210200181L;
    private final Response response;

    /**
     * Uses Status 400
     * 
     * @param message the error message
     */
    public ApiException5(String message) {
        this(Response.Status.BAD_REQUEST, message);
    }
    
    /**
     * Uses the provided status and message.
     * 
     * @param status
     * @param message
     */
    public ApiException5(Response.Status status, String message) {
        this(null, status, message);
    }

    /**
     * Uses provided status and throwable message
     *
     * @param t Cause of the Exception
     * @param status
     */
    public ApiException5(Throwable t, Response.Status status) {
        // A null cause gives a null message instead of throwing.
        this(t, status, t != null ? t.getMessage() : null);
    }

    /**
     * Uses provided cause, status, and message
     *
     * @param t Cause of the Exception
     * @param status
     * @param message
     */
    public ApiException5(Throwable t, Response.Status status, String message) {
        // getResponse below returns the response built on the next line, not the one the
        // superclass builds from this status.
        super(t, status);
        response = Response.status(status).entity(new ErrorEntity2(message)).build();
    }

    @Override
    public String getMessage() {
        // The cast always holds because the constructor always sets an ErrorEntity2 entity. The
        // message itself may be null.
        return ((ErrorEntity2) response.getEntity()).getMessage();
    }

    public Response.Status getStatus() {
        return Response.Status.fromStatusCode(response.getStatus());
    }

    @Override
    public Response getResponse() {
        return response;
    }
}
