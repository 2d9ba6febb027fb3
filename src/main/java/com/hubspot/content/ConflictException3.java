package com.hubspot.content;

import javax.ws.rs.core.Response;

/**
 * Specializes ApiException to HTTP 409 (CONFLICT) without adding additional information
 */
public class ConflictException3 extends ApiExceptionWithCause {

    private static final long serialVersionUID = 1L;

    public ConflictException3(String message, Throwable cause) {
        // The status is always 409, whatever the cause.
        super(Response.Status.CONFLICT, message, cause);
    }
}
