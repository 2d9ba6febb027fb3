/*
 * Re-resolves a domain, stores its changed resolution state and advances its SSL request.
 * checkResolution gets a result from DomainResolutionValidator and writes the actual CNAME and IP
 * onto the domain. It saves only when the resolving or correctness state changed or a
 * non-resolving streak must be counted or cleared, and returns whether it took one of those
 * branches. When the domain has an SSL request, checkSslRequest then acts on the flags just
 * written to the domain object. Only requests in one of three transition states move on:
 * provisioning ones toward the all-domains-resolving state, the others toward hostname removal.
 */
package com.hubspot.content.data.domains.dns;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.ImmutableSet;
import com.google.inject.Provider;
import com.hubspot.content.Value2;
import com.hubspot.content.ContentRenderingCache;
import com.hubspot.content.data.domains.DomainDAO;
import com.hubspot.content.data.domains.ssl.SslRequestDAO;
import com.hubspot.content.data.domains.ssl.SslRequestStatusUpdater;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.Domain;
import com.hubspot.content.model.SslRequest;
import com.hubspot.content.model.SslRequestObjective;
import com.hubspot.content.model.SslRequestState;

import java.time.Instant;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DomainResolutionUpdateChecker  {

  private final static Logger LOG = LoggerFactory.getLogger(DomainResolutionUpdateChecker.class);

  /**
   * checkSslRequest leaves any request whose most recent state is outside this set untouched.
   */
  private final static ImmutableSet<SslRequestState> sslTransitionStates =
      ImmutableSet.of(
        SslRequestState.CNAME_UPDATE_TO_SECURE_REQUIRED,
        SslRequestState.CNAME_UPDATE_TO_NON_SECURE_REQUIRED,
        SslRequestState.FIRST_DOMAIN_RESOLVING_AWAITING_FURTHER_CNAME_CHANGES
      );
  private final Provider<DomainDAO> domainDaoProvider;
  private final DomainResolutionValidator resolutionValidator;
  private final Provider<ContentRenderingCache> cacheClientProvider;
  private final SslRequestDAO sslRequestDAO;
  private final Provider<SslRequestStatusUpdater> statusUpdaterProvider;
  /**
   * Number of consecutive failed checks a resolving domain is allowed before it can be marked
   * non-resolving.
   */
  private final Value2<Integer> maxNonResolvingCount;

  @Inject
  public DomainResolutionUpdateChecker(
      Provider<DomainDAO> domainDAO,
      Provider<ContentRenderingCache> cacheClient,
      DomainResolutionValidator resolutionValidator,
      SslRequestDAO sslRequestDAO,
      Provider<SslRequestStatusUpdater> sslRequestStatusUpdater,
      @Named("content.domain.resolution.max.nonresolving.count") Value2<Integer> maxNonResolvingCount) {
    this.domainDaoProvider = domainDAO;
    this.resolutionValidator = resolutionValidator;
    this.cacheClientProvider = cacheClient;
    this.statusUpdaterProvider = sslRequestStatusUpdater;
    this.sslRequestDAO = sslRequestDAO;
    this.maxNonResolvingCount = maxNonResolvingCount;
  }

  public boolean checkResolution(Domain domain, boolean canSwitchDownDomain) {
    ResolutionResult resolution = resolutionValidator.resolveDomain(domain);

    // The stored flags are captured before any setter runs, because the branches below compare
    // them with the new result.
    boolean originallyDnsCorrect = domain.getIsDnsCorrect();
    boolean originallyResolving = domain.getIsResolving();
    boolean updated = false;

    // A domain that was resolving but no longer appears to be is checked one more time
    if (originallyResolving && !resolution.isResolving()) {
      resolution = resolutionValidator.resolveDomain(domain);
    }

    if(originallyResolving && !resolution.isResolving() && domain.getIsAnyPrimary()) {
      LOG.debug("NO_LONGER_RESOLVING; portal: {}; domain: {}; primary: {}; actual_cname: {};",
          domain.getPortalId(), domain.getDomain(), domain.getPrimaryCategoryLabels(), domain.getActualCname());

    }

    if(resolution.isResolving() && !resolution.isCorrect() && domain.getIsAnyPrimary()) {
      LOG.debug("DNS_INCORRECT; portal: {}; domain: {}; primary: {}; actual_cname: {};",
          domain.getPortalId(), domain.getDomain(), domain.getPrimaryCategoryLabels(), domain.getActualCname());
    }

    // Actual CNAME and IP are set on every call, but they are only stored when one of the branches
    // below saves.
    domain.setActualCname(resolution.getActualCname());
    domain.setActualIp(resolution.getActualIp());

    if(originallyResolving && !resolution.isResolving()) {
      // With a maximum of 3, a resolving domain that fails gets count 1 and stays resolving, and
      // count 2 still stays; at count 3 it is marked non-resolving with its correctness updated
      // only when canSwitchDownDomain, otherwise it keeps resolving while the count grows.
      domain.setConsecutiveNonResolvingCount(Truthiness.truthyOr(domain.getConsecutiveNonResolvingCount(), 0) + 1);
      if (domain.getConsecutiveNonResolvingCount() < maxNonResolvingCount.get() && originallyResolving) {
        domain.setIsResolving(true);
      } else if (canSwitchDownDomain) {
        domain.setIsDnsCorrect(resolution.isCorrect());
        domain.setIsResolving(false);
      }
      LOG.trace("Saving updated resolving count for {} with SSL CNAME {}", domain.getDomain(), domain.getSslCname());
      saveDomain(domain);
      updated = true;
    } else if (originallyResolving != resolution.isResolving() || originallyDnsCorrect != resolution.isCorrect()
        || (resolution.isResolving() && Truthiness.truthyOr(domain.getConsecutiveNonResolvingCount(), 0) > 0)) {
        // Reached on any change of resolving or correctness, or when a domain that resolves again
        // still carries a failure count, which is reset to 0 here.
        domain.setIsDnsCorrect(resolution.isCorrect());
        domain.setIsResolving(resolution.isResolving());
        domain.setConsecutiveNonResolvingCount(0);
        LOG.trace("Saving updated info for {} with SSL CNAME {}", domain.getDomain(), domain.getSslCname());
        saveDomain(domain);
        updated = true;
    }
    // The SSL check runs whether or not anything was saved, and reads the flags as they now stand
    // on the domain object.
    if (domain.getSslRequestId() != null) {
      checkSslRequest(domain);
    }
    return updated;
  }

  private void saveDomain(Domain domain) {
    // Internal domains are never written or invalidated, yet checkResolution still returns true
    // for them when a save branch was taken.
    if (domain.getIsInternalDomain()) {
      return;
    }
    // The timestamp is set before the DAO write, and the portal's domains cache entry is
    // invalidated only after that write.
    domain.setUpdated(Instant.now().toEpochMilli());
    domainDaoProvider.get().updateResolutionStatus(domain);
    cacheClientProvider.get().invalidateResource(domain.getPortalId(), "domains");
  }

  @VisibleForTesting
  void checkSslRequest(Domain domain) {
    // Looked up by the domain's single SSL request id; an empty result is logged as an error and
    // nothing else changes.
    List<SslRequest> requests = sslRequestDAO.findWithCurrentStateByIds(
        Collections.singletonList(domain.getSslRequestId()));

    if (requests.isEmpty()) {
      LOG.error("No SSL request status found for domain {} with SSL CNAME set to {}. SSL request should be present.", domain.getDomain(), domain.getSslCname());
      return;
    }

    SslRequest request = requests.get(0);
    if (!sslTransitionStates.contains(request.getMostRecentState())) {
      return;
    }
    // Every objective other than PROVISIONING takes the deprovisioning path.
    if (request.getObjective() == SslRequestObjective.PROVISIONING) {
      transitionSslRequest(domain, request.getMostRecentState());
    } else {
      transitionToDeprovisioning(domain);
    }
  }

  private void transitionToDeprovisioning(Domain domain) {
    // Either condition moves the request to READY_FOR_PROP_HOSTNAME_REMOVAL: the domain has
    // stopped resolving and is off its correct CNAME, or it resolves correctly with no failure
    // streak but points somewhere other than its SSL CNAME.
    if (isUnexpectedlyNonResolving(domain) || isCnameMismatch(domain)) {
      String msg = String.format(
          "Domain %s on cancelled DV by redirect request found to be non-resolving as expected. Transitioning ssl request to next deprovisioning state.",
          domain.getDomain()
      );
      LOG.info(msg);
      statusUpdaterProvider.get().updateStatusById(domain.getSslRequestId(), SslRequestState.READY_FOR_PROP_HOSTNAME_REMOVAL, msg, null);
    }
  }

  private void transitionSslRequest(Domain domain, SslRequestState currentState) {
    // Nothing advances unless the flags just written say the domain resolves and is correct.
    if (!domain.getIsResolving() || !domain.getIsDnsCorrect()) {
      return;
    }
    Collection<Domain> domainsByRequest = domainDaoProvider.get().findBySslRequestId(domain.getSslRequestId());
    // Needs this domain's actual CNAME to equal its SSL CNAME, ignoring case, and every domain
    // stored under the same SSL request to be resolving and correct.
    boolean allResolving =
        domain.getActualCname() != null
            && domain.getActualCname().equalsIgnoreCase(domain.getSslCname())
            && domainsByRequest.stream().allMatch(d -> d.getIsResolving() && d.getIsDnsCorrect());


    // Compares the state read before this call, so a request can move to the first-domain state
    // and then, in the same pass, to the all-domains state below.
    if (currentState.equals(SslRequestState.CNAME_UPDATE_TO_SECURE_REQUIRED)) {
      final String msg = String.format(
          "Domain %s found to be CNAMEd to correct secure CNAME (%s) and resolving. Transitioning ssl request to some-domains-resolving state.",
          domain.getDomain(), domain.getSslCname());
      LOG.info(msg);
      statusUpdaterProvider.get().updateStatusById(domain.getSslRequestId(), SslRequestState.FIRST_DOMAIN_RESOLVING_AWAITING_FURTHER_CNAME_CHANGES, msg, null);
    }
    if (allResolving) {
      final String msg = String.format(
          "All domains resolving for Ssl request %d. Transitioning ssl request to all-domains-resolving state.",
          domain.getSslRequestId());
      statusUpdaterProvider.get().updateStatusById(domain.getSslRequestId(), SslRequestState.ALL_DOMAINS_RESOLVING_TO_SECURE_CNAME, msg, null);
      LOG.info(msg);
    }
  }

  private boolean isCnameMismatch(Domain domain) {
    // A null or zero count both mean no failure streak, so only a domain with no pending failures
    // is judged on its CNAME.
    return domain.getIsResolving() && domain.getIsDnsCorrect()
        && (domain.getConsecutiveNonResolvingCount() == null || domain.getConsecutiveNonResolvingCount() == 0)
        && domain.getActualCname() != null
        && !domain.getActualCname().equalsIgnoreCase(domain.getSslCname());
  }

  private boolean isUnexpectedlyNonResolving(Domain domain) {
    // StringUtils.equalsIgnoreCase tolerates a null correct or actual CNAME, and two nulls count
    // as equal.
    return !domain.getIsResolvingIgnoringManuallyMarkedAsResolving() && !domain.getIsDnsCorrect() &&
        !StringUtils.equalsIgnoreCase(domain.getCorrectCname(), domain.getActualCname());
  }
}
