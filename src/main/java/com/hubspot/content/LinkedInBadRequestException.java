/*
 * HTTP-status exception for LinkedIn bad requests; the message-only constructor fixes the status
 * at 400.
 */
package com.hubspot.content;

public class LinkedInBadRequestException extends HttpStatusException {

    private static final long serialVersionUID = 1L;

    public LinkedInBadRequestException(String message) {
        super(400, message);
    }

    /**
     * Unlike the constructor above, passes no status code of its own.
     */
    public LinkedInBadRequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
