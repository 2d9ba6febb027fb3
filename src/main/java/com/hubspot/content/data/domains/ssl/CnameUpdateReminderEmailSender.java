/*
 * Sends reminder emails about incorrect CNAMEs for SSL requests that have stayed in one configured
 * state for too long. Subclasses fix the state, minimum age, template and campaign. sendReminders
 * loads the matching requests, finds their domains that have an SSL CNAME, re-resolves DNS for
 * each of them, and emails the initiating user for every domain whose DNS is not correct. Requests
 * started by the excluded initiators never produce an email.
 */
package com.hubspot.content.data.domains.ssl;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.hubspot.content.Value2;
import com.hubspot.content.data.domains.DomainDAO;
import com.hubspot.content.data.domains.dns.DomainResolutionValidator;
import com.hubspot.content.data.email.ProductNotificationEmailSendClient;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.Domain;
import com.hubspot.content.model.SslRequest;
import com.hubspot.content.model.SslRequestState;
import com.hubspot.content.model.SslRequestValidationScheme;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jooq.impl.DSL;

/**
 * For ssl statuses that have been active for at least minimumDelayMillis, this class checks for reverted CNAMEs and sends an email
 */
public abstract class CnameUpdateReminderEmailSender {

  /**
   * Initiators whose requests are skipped in sendReminderEmail.
   */
  private static final Set<String> excludedInitiators = ImmutableSet.of(
    "sslops@ops.example",
    "backfill-user@ops.example"
  );

  private final DomainDAO domainDao;
  private final DomainResolutionValidator domainResolutionValidator;
  private final SslRequestDAO sslRequestDao;
  /**
   * Subtracted from the current time on each run to give the findByStateOlderThan threshold.
   */
  private final long minimumDelayMillis;
  // the state in which requests are to be reminded about incorrect CNAMEs
  private final SslRequestState reminderState;
  private final ProductNotificationEmailSendClient emailSendClient;
  private final String templatePath;
  private final Value2<Long> campaignId;

  public CnameUpdateReminderEmailSender(
    DomainDAO domainDAO,
    DomainResolutionValidator domainResolutionValidator,
    SslRequestDAO sslRequestDAO,
    long minimumDelayForReminderMillis,
    SslRequestState stateOfRequestsToBeReminded,
    ProductNotificationEmailSendClient emailSendClient,
    String emailTemplatePath,
    Value2<Long> emailCampaignId
  ) {
    this.domainDao = domainDAO;
    this.domainResolutionValidator = domainResolutionValidator;
    this.sslRequestDao = sslRequestDAO;
    this.minimumDelayMillis = minimumDelayForReminderMillis;
    this.reminderState = stateOfRequestsToBeReminded;
    this.emailSendClient = emailSendClient;
    this.templatePath = emailTemplatePath;
    this.campaignId = emailCampaignId;
  }

  public void sendReminders() {
    // The cutoff is the current time minus the delay: with a one-day delay of 86,400,000 ms, only
    // requests older than now minus 86,400,000 are returned. The map is keyed by request id so
    // each domain can find its request later.
    Map<Long, SslRequest> olderIncompleteRequests = sslRequestDao
      .findByStateOlderThan(reminderState, System.currentTimeMillis() - minimumDelayMillis)
      .stream()
      .collect(Collectors.toMap(SslRequest::getId, Function.identity()));

    // Only domains that have an ssl_cname and belong to one of the old requests are loaded.
    List<Domain> remindableDomains = domainDao.listBy(
      new Domain(),
      ModelQuery
        .builder()
        .addCondition(DSL.field(DSL.name("ssl_cname")).isNotNull())
        .addCondition(
          DSL.field(DSL.name("ssl_request_id"), Long.class)
            .in(
              olderIncompleteRequests
                .values()
                .stream()
                .map(SslRequest::getId)
                .collect(Collectors.toList())
            )
        )
        .asQuery()
    );

    // Resolution runs over every domain before the filter below reads getIsDnsCorrect, so the
    // check uses the freshly resolved values.
    remindableDomains.forEach(domainResolutionValidator::resolveDomain);

    remindableDomains
      .stream()
      .filter(domain -> !domain.getIsDnsCorrect())
      .forEach(
        incorrectCnameDomain ->
          sendReminderEmail(
            incorrectCnameDomain,
            olderIncompleteRequests.get(incorrectCnameDomain.getSslRequestId())
          )
      );
  }

  /**
   * The template gets the domain, the expected and actual CNAMEs (empty string when missing),
   * whether the domain resolves (false when missing), and whether validation uses the Let's
   * Encrypt DV scheme with Akamai response. The email goes to the initiating user within the
   * request's portal.
   */
  private void sendReminderEmail(Domain domain, SslRequest sslRequest) {
    if (excludedInitiators.contains(sslRequest.getInitiatingUser())) {
      // do not remind if user is either of:
      // - sslops: indicates that domain is likely managed by us
      // - backfill-user: indicates that this request was artificially created
      return;
    }
    emailSendClient.sendEmailWithRecipients(
      templatePath,
      ImmutableMap.of(
        "domain",
        domain.getDomain(),
        "correctCname",
        Truthiness.truthyOr(domain.getSslCname(), ""),
        "actualCname",
        Truthiness.truthyOr(domain.getActualCname(), ""),
        "isDomainConnected",
        Truthiness.truthyOr(domain.getIsResolving(), false),
        "isDvByCname",
        sslRequest.getValidationScheme() ==
        SslRequestValidationScheme.LETS_ENCRYPT_DV_WITH_AKAMAI_RESPONSE
      ),
      campaignId.get(),
      sslRequest.getPortalId().intValue(),
      sslRequest.getInitiatingUser()
    );
  }
}
