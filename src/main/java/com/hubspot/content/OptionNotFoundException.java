package com.hubspot.content;

/**
 * Thrown when an Option could not be found.
 */
public class OptionNotFoundException extends HttpStatusException {

    /**
     * 404 response; the Option is identified by parent property and value.
     */
    public OptionNotFoundException(String propertyParentId, String value) {
        super(404, String.format("Couldn't find an Option belonging to the Property '%s' with the value '%s'", propertyParentId, value));
    }

}
