/*
 * An ErrorEntityException subtype that carries only a message.
 */
package com.hubspot.content;

public class BuildException extends ErrorEntityException {
    public BuildException(String message) {
        super(message);
    }
}
