/*
 * Handles an SSL request that has reached the end of cancellation cleanup. It finds the request's
 * domain, detaches that domain from any SSL request, and then looks up the most recent other
 * request for the same domain to decide what the completion email says. findPreviousRequest
 * supplies that earlier request, and isStaleDvRequest reads its status history to tell whether it
 * went stale. The email goes to the initiating user with flags drawn from the earlier request, not
 * from the cleanup request itself.
 */
package com.hubspot.content.data.domains.ssl.statetransitioners;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Provider;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.Value2;
import com.hubspot.content.data.domains.DomainsApiRepository;
import com.hubspot.content.data.domains.SslProvisioningQueueService;
import com.hubspot.content.data.domains.ssl.SslRequestRepository;
import com.hubspot.content.data.domains.ssl.SslRequestStatusDAO;
import com.hubspot.content.data.email.ProductNotificationEmailSendClient;
import com.hubspot.content.model.Domain;
import com.hubspot.content.model.SslRequest;
import com.hubspot.content.model.SslRequestState;
import com.hubspot.content.model.SslRequestStatus;

import java.util.List;
import java.util.Optional;

import javax.inject.Inject;
import javax.inject.Named;

import org.jooq.impl.DSL;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CancellationCleanupCompleteStateTransitioner extends EmailingBaseStateTransitioner {

  private static final Logger LOG = LoggerFactory.getLogger(
    CancellationCleanupCompleteStateTransitioner.class
  );

  /**
   * A provider from which the repository is fetched with get() on each lookup in
   * findPreviousRequest.
   */
  private final Provider<SslRequestRepository> sslRequestRepositoryProvider;
  private final SslRequestStatusDAO sslRequestStatusDAO;
  /**
   * Read with get() each time an email is built and passed straight into the template as
   * daysToStaleRequest.
   */
  private final Value2<Integer> daysToDormantDvRequest;

  @Inject
  public CancellationCleanupCompleteStateTransitioner(
    DomainsApiRepository domainsApiRepository,
    SslProvisioningQueueService sslProvisioningQueueService,
    Provider<SslRequestRepository> sslRequestRepository,
    SslRequestStatusDAO sslRequestStatusDAO,
    @Named("sslProvisioning.daysToDormantDvRequest") Value2<Integer> daysToDormantDvRequest,
    @Named("sslProvisioning") ProductNotificationEmailSendClient emailSendClient,
    @Named(
      "sslProvisioning.email.cancellation.complete.campaignId"
    ) Value2<Long> emailCampaignId
  ) {
    super(
      domainsApiRepository,
      sslProvisioningQueueService,
      emailSendClient,
      "cosapiemailui.sslprovisioning.cancellation.complete.template.json",
      emailCampaignId
    );
    this.sslRequestRepositoryProvider = sslRequestRepository;
    this.sslRequestStatusDAO = sslRequestStatusDAO;
    this.daysToDormantDvRequest = daysToDormantDvRequest;
  }

  @Override
  public void transition(SslRequest sslRequest) {
    // The lookup is scoped by portal id both as the repository argument and as a query condition.
    // With no match, an IllegalStateException naming the request id is thrown before anything is
    // changed.
    Domain domain = getDomainsRepository()
      .findFirst(
        sslRequest.getPortalId(),
        ModelQuery
          .builder()
          .addCondition(
            DSL.field(DSL.name("portal_id"), Integer.class).eq(sslRequest.getPortalId())
          )
          .addCondition(
            DSL.field(DSL.name("domain"), String.class).eq(sslRequest.getDomain())
          )
          .asQuery()
      )
      .orElseThrow(
        () ->
          new IllegalStateException(
            String.format(
              "Could not find domain for SSL request id %d",
              sslRequest.getId()
            )
          )
      );

    // Nulling the link and then saving with clearModel leaves the domain with no SSL request
    // attached.
    domain.setSslRequestId(null);
    getDomainsRepository().clearModel(domain);

    // The stale and user-requested flags describe the earlier request, not this cleanup request.
    // With no earlier request, both default to false.
    Optional<SslRequest> previousRequest = findPreviousRequest(sslRequest);
    boolean isStale = previousRequest.isPresent()
      ? isStaleDvRequest(previousRequest.get())
      : false;
    boolean cancellationRequested = previousRequest.isPresent()
      ? previousRequest.get().getCancellationRequested()
      : false;

    sendEmail(
      sslRequest.getPortalId(),
      ImmutableMap.of(
        "portalId",
        sslRequest.getPortalId(),
        "domain",
        domain.getDomain(),
        "wasStale",
        isStale,
        "userRequestedCancellation",
        cancellationRequested,
        "daysToStaleRequest",
        daysToDormantDvRequest.get()
      ),
      sslRequest.getInitiatingUser()
    );
  }

  /**
   * Returns the newest request in the portal for the same domain, other than the given one. The ne
   * condition excludes the current id, and the descending id sort puts the highest id first. For
   * example, with ids 7, 12 and 15 and a current id of 15, it returns 12. The result is empty when
   * the domain has no other request.
   */
  private Optional<SslRequest> findPreviousRequest(SslRequest currentSslRequest) {
    return sslRequestRepositoryProvider
      .get()
      .findFirst(
        currentSslRequest.getPortalId(),
        ModelQuery
          .builder()
          .addCondition(
            DSL.field(DSL.name("domain"), String.class)
              .eq(currentSslRequest.getDomain())
          )
          .addCondition(
            DSL.field(DSL.name("id"), Long.class).ne(currentSslRequest.getId())
          )
          .addSortField(DSL.field(DSL.name("id"), Long.class).desc())
          .asQuery()
      );
  }

  private boolean isStaleDvRequest(SslRequest request) {
    List<SslRequestStatus> statusHistory = sslRequestStatusDAO.findAllStatusesForRequest(
      request.getId()
    );

    // Fewer than three entries is logged as an error and treated as not stale, so the email is
    // still sent with wasStale false.
    if (statusHistory.size() < 3) {
      LOG.error(
        "State history for cancelled request id={} should not be less than three states in length.",
        request.getId()
      );
      return false;
    }

    // Only the third entry, in the order the DAO returns the list, is checked. In a history of
    // four entries, the states at positions 0, 1 and 3 have no effect.
    return (
      statusHistory.get(2).getState() ==
      SslRequestState.STALE_DV_SPS_REQUEST
    );
  }
}
