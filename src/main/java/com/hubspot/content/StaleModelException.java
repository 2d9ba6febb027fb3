/*
 * Unchecked exception whose message ends with the portal id and model id joined by a hyphen, for
 * example 5-42.
 */
package com.hubspot.content;

public class StaleModelException extends RuntimeException {
    public StaleModelException(int portalId, Object id) {
        super(String.format("Attempted to write a stale model back to the DB. %s-%s", portalId, id));
    }
}
