/*
 * Reports, as HTTP status 404, that no batch email has the given campaign id.
 */
package com.hubspot.content;

public class BatchEmailNotFoundException extends HttpException {
    public BatchEmailNotFoundException(long emailCampaignId) {
        super(404, String.format("Couldn't find a Batch Email with the given emailCampaignId '%s'.", emailCampaignId));
    }
}
