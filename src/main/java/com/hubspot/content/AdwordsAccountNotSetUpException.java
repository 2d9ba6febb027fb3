/*
 * Wraps an AdWords ApiException as an HTTP 403 fault and attaches an error body tagged with the
 * account-not-setup error type.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.ApiException;
import com.hubspot.exceptions.ErrorEntity;

public class AdwordsAccountNotSetUpException extends AdWordsFaultException {
    public AdwordsAccountNotSetUpException(ApiException realException) {
        super(403, "User's AdWords account is not setup", realException);
        // The entity is set after super returns, because the language forbids calling an instance
        // method inside the super call.
        setErrorEntity(buildErrorEntity());
    }

    private ErrorEntity buildErrorEntity() {
        return new ErrorEntity.Builder()
                .withErrorType(AdPlatformError.ADWORDS_ACCOUNT_NOT_SETUP.toString())
                .build();
    }
}
