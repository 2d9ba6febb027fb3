/*
 * Describes a stats request: an email request, a campaign id, lists of included and excluded
 * recipients, and whether bounced recipients count. The nested builder both implements the
 * interface and collects values through fluent setters, so it can be read like a finished query.
 * It starts with no campaign id or email request, empty recipient lists and includeBounced false.
 * The validation annotations require a campaign id of at least 1 whenever a validator checks the
 * query.
 */
package com.hubspot.content;

import com.hubspot.content.EmailProto.EmailRequest;
import com.hubspot.content.RecipientModels.EmailRecipient;

import java.util.Collections;
import java.util.List;

import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

public interface StatsQuery extends Buildable<StatsQuery.StatsQueryBuilder> {

  public EmailRequest getEmailRequest();

  @NotNull
  @Min(1)
  public Long getCampaignId();

  public List<EmailRecipient> getIncludedRecipients();

  public List<EmailRecipient> getExcludedRecipients();

  public boolean isIncludeBounced();

  /**
   * Every setter returns this builder for chaining, and each getter returns the value as last set.
   */
  public static class StatsQueryBuilder extends AbstractBuilder<StatsQuery, StatsQueryBuilder>
      implements StatsQuery {
    private Long campaignId = null;
    private EmailRequest emailRequest = null;
    /**
     * The defaults are shared immutable empty lists; the setters store the caller's list without
     * copying it.
     */
    private List<EmailRecipient> includedRecipients = Collections.<EmailRecipient>emptyList();
    private List<EmailRecipient> excludedRecipients = Collections.<EmailRecipient>emptyList();
    private boolean includeBounced = false;

    @Override
    public Long getCampaignId() {
      return campaignId;
    }

    public StatsQueryBuilder campaignId(Long campaignId) {
      this.campaignId = campaignId;
      return this;
    }

    @Override
    public EmailRequest getEmailRequest() {
      return emailRequest;
    }

    public StatsQueryBuilder emailRequest(EmailRequest emailRequest) {
      this.emailRequest = emailRequest;
      return this;
    }

    @Override
    public List<EmailRecipient> getIncludedRecipients() {
      return includedRecipients;
    }

    public StatsQueryBuilder includedRecipients(List<EmailRecipient> includedRecipients) {
      this.includedRecipients = includedRecipients;
      return this;
    }

    @Override
    public List<EmailRecipient> getExcludedRecipients() {
      return excludedRecipients;
    }

    public StatsQueryBuilder excludedRecipients(List<EmailRecipient> excludedRecipients) {
      this.excludedRecipients = excludedRecipients;
      return this;
    }

    @Override
    public boolean isIncludeBounced() {
      return includeBounced;
    }

    public StatsQueryBuilder includeBounced(boolean includeBounced) {
      this.includeBounced = includeBounced;
      return this;
    }
  }
}
