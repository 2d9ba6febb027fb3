package com.hubspot.content;

import com.google.common.base.Preconditions;
import com.hubspot.exceptions.ErrorEntity;

/**
 * Superclass for runtime exceptions which should be mapped to specific HTTP status codes.
 */
public class HttpException extends RuntimeException {
    /**
     * Default HTTP status code HttpExceptions will use if one is not provided.
     */
    public static final int DEFAULT_STATUS_CODE = 500;

    private int statusCode = DEFAULT_STATUS_CODE;
    private ErrorEntity errorEntity;

    /**
     * Constructs a new exception for a HTTP request whose response has the HTTP 500 status code and null message and cause.
     */
    public HttpException() {
        // Every public constructor builds a fresh ErrorEntity holding the message, which may be
        // null.
        this(DEFAULT_STATUS_CODE, null, null);
    }

    /**
     * Constructs a new exception for a HTTP request whose response has the HTTP 500 status code, the given message and null cause.
     */
    public HttpException(String message) {
        this(DEFAULT_STATUS_CODE, message, null);
    }

    /**
     * Constructs a new exception for a HTTP request whose response has the HTTP 500 status code, the given message and cause.
     */
    public HttpException(String message, Throwable cause) {
        this(DEFAULT_STATUS_CODE, message, cause);
    }

    /**
     * Constructs a new exception for a HTTP request whose response has the given HTTP status code and message.
     */
    public HttpException(int statusCode, String message) {
        this(statusCode, message, null);
    }

    /**
     * Constructs a new exception for a HTTP request whose response has the given HTTP status code, message and cause.
     */
    public HttpException(int statusCode, String message, Throwable cause) {
      super(message, cause);

    	this.statusCode = statusCode;
      ErrorEntity defaultEntity = new ErrorEntity();
      defaultEntity.setMessage(message);
      this.errorEntity = defaultEntity;
    }

    /**
     * Constructor that takes an entire ErrorEntity for a response body so subclasses can use custom ErrorEntities.
     */
    HttpException(int statusCode, String message, Throwable cause, ErrorEntity errorEntity) {
      super(message, cause);

    	this.statusCode = statusCode;
      this.errorEntity = errorEntity;
    }

    /**
     * Returns the HTTP status code associated with this exception.
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Returns the ErrorEntity which is the response body for this exception.
     * Defaults to a basic implementation with a message.
     */
    public ErrorEntity getErrorEntity() {
      return errorEntity;
    }
    
    /**
     * Allow externally setting a custom error entity.
     */
    public void setErrorEntity(ErrorEntity entity) {
      // Throws IllegalArgumentException on null, so a set entity is never null.
      Preconditions.checkArgument(entity != null, "error entity must not be null");
      this.errorEntity = entity;
    }
}
