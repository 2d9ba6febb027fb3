/*
 * Checked exception for targeted content failures, with an optional cause.
 */
package com.hubspot.content;

public class TargetedContentException extends Exception {

    public TargetedContentException(String msg) {
        super(msg);
    }

    public TargetedContentException(String msg, Exception ex) {
        super(msg, ex);
    }
}
