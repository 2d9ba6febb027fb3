/*
 * Publishes and removes list references that link each contact list used by an email campaign or
 * email to that campaign's page. Each public method turns a campaign, campaign-stats or
 * email-stats message into one reference per primary and secondary list ID. It then either creates
 * or updates those references, or deletes them, through ListReferencesClient for the message's
 * portal. The campaign and email pairs skip the call when both primary and secondary counts are
 * zero. The campaign-stats pair calls the client every time.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;
import java.util.List;

public class EmailCampaignNotifier {
  private final ListReferencesClient campaignClient;
  /**
   * Host name placed into every reference URL, injected by name.
   */
  private final String host;

  @Inject
  public EmailCampaignNotifier(ListReferencesClient campaignClient, @Named("hubspot.appdomain") String host) {
    this.campaignClient = campaignClient;
    this.host = host;
  }

  public void sendSummary(final ContactProtos.ContactGroup campaign) throws IOException {
    if (campaign.getPrimaryCount() == 0 && campaign.getSecondaryCount() == 0) {
      return;
    }
    campaignClient.createOrUpdate(campaign.getPortalId(), buildSummaries(campaign));
  }

  /**
   * Deletes, rather than re-sends, the references built for the campaign, after the same
   * zero-count check as sendSummary.
   */
  public void updateSummary(final ContactProtos.ContactGroup campaign) throws IOException {
    if (campaign.getPrimaryCount() == 0 && campaign.getSecondaryCount() == 0) {
      return;
    }
    campaignClient.delete(campaign.getPortalId(), buildSummaries(campaign));
  }

  public void sendCampaignStats(final EmailCampaignProtos.CampaignStats stats) throws IOException {
    // There is no zero-count check here. Stats with no list IDs still reach the client, with an
    // empty reference list.
    campaignClient.createOrUpdate(stats.getPortalId(), buildCampaignSummaries(stats));
  }

  public void updateCampaignStats(final EmailCampaignProtos.CampaignStats stats) throws IOException {
    campaignClient.delete(stats.getPortalId(), buildCampaignSummaries(stats));
  }

  private ListReference buildEmailCampaign(int portalId, long emailId, int contactListId, String name) {
    return new ListReference.ListReferenceBuilder()
      .setPortalId(portalId)
      .setId(String.valueOf(emailId))
      .setName(name)
      .setUrl(
        String.format("https://%s/email/%d/campaign/%d",
          host, portalId, emailId)
      )
      .setEntityType(ListReference.EntityType.email)
      .setReferencedListId(contactListId)
      .buildCopy();
  }

  private List<ListReference> buildSummaries(ContactProtos.ContactGroup campaign) {
    List<ListReference> refs = Lists.newArrayList();
    // Primary lists come first, then secondary; a list ID that appears in both yields two
    // references.
    for(final int contactListId : Iterables.concat(campaign.getListIdsList(), campaign.getSecondaryListIdsList())) {
      refs.add(buildEmailCampaign(
        campaign.getPortalId(),
        campaign.getCampaignId(),
        contactListId,
        campaign.getLabel()
      ));
    }
    return refs;
  }

  public void sendEmailStats(final EmailCampaignProtos.EmailStats campaign, final EmailCampaignProtos.EmailStatsDetail detail) throws IOException {
    if (campaign.getPrimaryCount() == 0 && campaign.getSecondaryCount() == 0) {
      return;
    }
    // Optional.of rejects null, so detail must be non-null here, unlike in updateEmailStats.
    campaignClient.createOrUpdate(campaign.getPortalId(), buildEmailSummaries(campaign, Optional.of(detail)));
  }

  public void updateEmailStats(final EmailCampaignProtos.EmailStats campaign, Optional<EmailCampaignProtos.EmailStatsDetail> detail) throws IOException {
    if (campaign.getPrimaryCount() == 0 && campaign.getSecondaryCount() == 0) {
      return;
    }
    campaignClient.delete(campaign.getPortalId(), buildEmailSummaries(campaign, detail));
  }

  private List<ListReference> buildCampaignSummaries(EmailCampaignProtos.CampaignStats stats) {
    List<ListReference> refs = Lists.newArrayList();

    // Default label for stats with no parts, such as "email campaign 42" for campaign 42. When a
    // first part exists, its label replaces this.
    String label = "email campaign " + String.valueOf(stats.getCampaignId());
    EmailCampaignProtos.CampaignPart firstPart = Iterables.getFirst(stats.getPartsList(), null);
    if (firstPart != null) {
      label = firstPart.getLabel();
    }

    for(final int contactListId : Iterables.concat(stats.getListIdsList(), stats.getSecondaryListIdsList())) {
      refs.add(buildEmailCampaign(
        stats.getPortalId(),
        stats.getCampaignId(),
        contactListId,
        label
      ));
    }
    return refs;
  }

  private List<ListReference> buildEmailSummaries(EmailCampaignProtos.EmailStats campaign, Optional<EmailCampaignProtos.EmailStatsDetail> detail) {
    List<ListReference> refs = Lists.newArrayList();
    // The label stays empty when no detail is given or the detail has no parts.
    String label = "";
    if (detail.isPresent() && detail.get().getPartCount() > 0) {
      label = detail.get().getPart(0).getLabel();
    }
    for(final int contactListId : Iterables.concat(campaign.getListIdsList(), campaign.getSecondaryListIdsList())) {
      refs.add(buildEmailCampaign(
        campaign.getPortalId(),
        campaign.getCampaignId(),
        contactListId,
        label
      ));
    }
    return refs;
  }
}
