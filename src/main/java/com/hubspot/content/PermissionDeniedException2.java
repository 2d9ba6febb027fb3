/*
 * Wraps an AdWords ApiException with a fixed message saying the requested action is not permitted.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.ApiException;

public class PermissionDeniedException2 extends AdWordsFaultException {
    public PermissionDeniedException2(ApiException realException) {
        super("The requested action is not permitted", realException);
    }
}
