/*
 * Reports a 410 status; because the constructor is private, instances come only from create with
 * the given message.
 */
package com.hubspot.content;

public class ResourceGoneException extends HttpStatusException {

    private ResourceGoneException(String message) {
      super(410, message);
    }

    public static ResourceGoneException create(String message) {
      return new ResourceGoneException(message);
    }
}
