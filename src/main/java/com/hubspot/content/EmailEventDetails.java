/*
 * Read-only details of an email event in which every field except the recipient id list is
 * optional, so callers must check presence before use.
 */
package com.hubspot.content;

import java.util.List;
import java.util.Optional;

public interface EmailEventDetails {

    public Optional<Long> getEmailCampaignId();

    public Optional<Long> getOpenedAt();

    public Optional<String> getLinkUrl();

    public Optional<Integer> getAttempts();

    public Optional<FailureCategory> getDevice();

    public Optional<Long> getClickedAt();

    public List<Integer> getRecipientIds();
}
