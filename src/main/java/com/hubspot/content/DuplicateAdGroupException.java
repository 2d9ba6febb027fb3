/*
 * Wraps an AdWords ApiException with a fixed message saying the ad group name already exists in
 * the campaign.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.ApiException;

public class DuplicateAdGroupException extends AdWordsFaultException {
    public DuplicateAdGroupException(ApiException realException) {
        super("AdGroup with this name already exists in this campaign", realException);
    }
}
