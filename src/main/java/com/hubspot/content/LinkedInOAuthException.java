/*
 * Bad-request exception for OAuth failures; the message-only constructor inherits status 400 from
 * its parent.
 */
package com.hubspot.content;

public class LinkedInOAuthException extends LinkedInBadRequestException {

    public LinkedInOAuthException(String message) {
        super(message);
    }

    public LinkedInOAuthException(String message, Throwable cause) {
        super(message, cause);
    }
}
