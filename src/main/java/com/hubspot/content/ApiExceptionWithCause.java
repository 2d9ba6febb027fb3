/*
 * Pairs a message with a wrapped cause and passes both to ApiException5, using 400 Bad Request as
 * the status when none is given.
 */
package com.hubspot.content;

import javax.ws.rs.core.Response;

/**
 * For when an ApiException wraps another exception
 */
public class ApiExceptionWithCause extends ApiException5 {

    private static final long serialVersionUID = -7328798704384199429L;

    public ApiExceptionWithCause(String message, Throwable cause) {
       this(Response.Status.BAD_REQUEST, message, cause);
    }
    
    public ApiExceptionWithCause(Response.Status status, String message, Throwable cause) {
        super(cause, status, message);
    }

}
