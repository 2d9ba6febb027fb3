/*
 * Status exception for campaign quota errors, with an error entity built from the given error code
 * and description.
 */
package com.hubspot.content;

public class LinkedInCampaignQuotaException extends HttpStatusException {

    public LinkedInCampaignQuotaException(String error, String description, int statusCode) {
        super(statusCode, description, null);
        setErrorEntity(new LinkedInErrorEntity(error, description));
    }
}
