/*
 * Error entity that adds an error code to the inherited message, so callers can read both a code
 * and human-readable text from one failure.
 */
package com.hubspot.content;

import com.hubspot.exceptions.ErrorEntity;

public class LinkedInErrorEntity extends ErrorEntity {

    private String errorCode;

    public LinkedInErrorEntity(String errorCode, String message) {
        setMessage(message);
        setErrorCode(errorCode);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
