/*
 * Read-only view of one email event: its status, creation time, portal, user, campaign and
 * recipient, plus an optional open time, link URL and FailureCategory value.
 */
package com.hubspot.content;

import java.util.Optional;

interface EmailEventBase {
    EventProtos.PainTypes.PainType getStatus();

    long getCreatedAt();

    int getPortalId();

    int getUserId();

    long getEmailCampaignId();

    Optional<Long> getOpenedAt();

    String getRecipient();

    Optional<String> getLinkUrl();

    Optional<FailureCategory> getDevice();
}
