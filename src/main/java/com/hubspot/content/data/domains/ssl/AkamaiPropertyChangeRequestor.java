package com.hubspot.content.data.domains.ssl;

import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.ActivationRequest;
import com.hubspot.content.ActivationRequestFactory;
import com.hubspot.content.Behavior;
import com.hubspot.content.CloneRequest;
import com.hubspot.content.CloneRequestFactory;
import com.hubspot.content.CnameMapping;
import com.hubspot.content.OptionalConverter;
import com.hubspot.content.PropertyActivation;
import com.hubspot.content.PropertyClient;
import com.hubspot.content.PropertyLink;
import com.hubspot.content.PropertyRules;
import com.hubspot.content.PropertySummary;
import com.hubspot.content.PropertyVersion;
import com.hubspot.content.RequestRef;
import com.hubspot.content.Rule;
import com.hubspot.content.TicketIdClient;
import com.hubspot.content.Value2;
import com.hubspot.content.VersionLink;
import com.hubspot.content.Warnable;
import com.hubspot.content.Warning;
import com.hubspot.content.data.domains.DomainDAO;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.AkamaiProperty;
import com.hubspot.content.model.Certificate;
import com.hubspot.content.model.Domain;
import com.hubspot.content.model.SslRequest;
import com.hubspot.content.model.SslRequestObjective;
import com.hubspot.content.model.SslRequestState;
import com.hubspot.content.model.SslRequestStatus;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AkamaiPropertyChangeRequestor {

  private static final Logger LOG = LoggerFactory.getLogger(AkamaiPropertyChangeRequestor.class);
  private static final String CN_REDIRECT_RULE_NAME = "CN Redirect to www.hubspot.com";
  private static final String HOSTNAME_RULE_NAME = "hostname";

  /**
   * Minutes to wait before checking again when an activation could not be started.
   */
  private static final long ACTIVATION_WAIT_MINUTES = 15L;

  static final String HTTPS_REDIRECT_RULE_NAME = "Properties Redirected to HTTPS";
  /**
   * Rules that updateRuleHostnames edits when a property is cloned; names are matched after
   * trimming.
   */
  static final Set<String> redirectRuleNames =
      ImmutableSet.of(HTTPS_REDIRECT_RULE_NAME, CN_REDIRECT_RULE_NAME);

  private final ActivationRequestFactory activationRequestFactory;
  private final CloneRequestFactory cloneRequestFactory;
  private final PropertyClient papiClient;
  private final TicketIdClient ticketClient;
  private final AkamaiPropertyDAO akamaiPropertyDao;
  private final DomainDAO domainDao;
  private final SslRequestDAO sslRequestDao;
  private final SslRequestStatusDAO sslRequestStatusDao;
  private final SslRequestStatusUpdater sslRequestStatusUpdater;
  private final Value2<String> ticketNamespace;
  private final Value2<String> propertyNamePattern;

  private final Value2<Integer> minimumActivationMinutes;
  private final Value2<Integer> propertyActivationCheckIntervalMinutes;

  @Inject
  public AkamaiPropertyChangeRequestor(
      ActivationRequestFactory activationRequestFactory,
      CloneRequestFactory cloneRequestFactory,
      PropertyClient papiClient,
      AkamaiPropertyDAO akamaiPropertyDao,
      DomainDAO domainDao,
      SslRequestDAO sslRequestDao,
      SslRequestStatusDAO sslRequestStatusDao,
      SslRequestStatusUpdater sslRequestStatusUpdater,
      TicketIdClient ticketClient,
      @Named("hubspot.tickets.buffer.namespace.sslProvisioning") Value2<String> ticketNamespace,
      @Named("sslProvisioning.propertyNamePattern") Value2<String> propertyNamePattern,
      @Named("sslProvisioning.minPropertyActivationMinutes") Value2<Integer> minimumActivationMinutes,
      @Named("sslProvisioning.propertyActivationCheckIntervalMinutes") Value2<Integer> propertyActivationCheckInterval
  ) {
    this.activationRequestFactory = activationRequestFactory;
    this.cloneRequestFactory = cloneRequestFactory;
    this.papiClient = papiClient;
    this.akamaiPropertyDao = akamaiPropertyDao;
    this.domainDao = domainDao;
    this.sslRequestDao = sslRequestDao;
    this.sslRequestStatusDao = sslRequestStatusDao;
    this.sslRequestStatusUpdater = sslRequestStatusUpdater;
    this.ticketClient = ticketClient;
    this.ticketNamespace = ticketNamespace;
    this.propertyNamePattern = propertyNamePattern;
    this.minimumActivationMinutes = minimumActivationMinutes;
    this.propertyActivationCheckIntervalMinutes = propertyActivationCheckInterval;
  }

  /**
   * Creates a new version of the property for the given secure edge host and records it as the
   * latest version of the local AkamaiProperty record.
   *
   * @param secureEdgeHostnameIdx An Akamai secure edge host ID
   * @return a local copy of the akamai property metadata
   */
  public Optional<AkamaiProperty> ensureLatestVersion(int secureEdgeHostnameIdx) {
    Optional<AkamaiProperty> property = Optional.ofNullable(akamaiPropertyDao.getBySecureEdgeHostnameIdx(secureEdgeHostnameIdx));
    if (property.isPresent()) {
      // Only latestVersion changes here; latestDeployableVersion is left for the caller. The
      // property is returned whenever the record exists, whether or not a new version was created.
      Optional<VersionLink> versionLink = createNewVersion(property.get().getAkamaiId(), property.get().getLatestDeployableVersion());
      if (versionLink.isPresent() && versionLink.get().getVersionNumber().isPresent()) {
        LOG.debug("Created new property version - propId={}, version={}", property.get().getAkamaiId(), versionLink.get().getVersionNumber().get());
        property.get().setLatestVersion(versionLink.get().getVersionNumber().get());
        akamaiPropertyDao.update(property.get());
      }
    } else {
      LOG.error("Unable to find property config for certificate with secureEdgeHostnameIdx {}", secureEdgeHostnameIdx);
    }
    return property;
  }

  /**
   * Clones and adds new hostname
   *
   * @param certificate certificate whose edge host, common name and edge key are used for the new property
   * @return the newly stored property, or empty if cloning failed
   */
  public Optional<AkamaiProperty> cloneProperty(Certificate certificate) {
    // The pattern gets the edge hostname index as its only argument. For example, "prop-%d" with
    // index 42 gives "prop-42".
    String propertyName = String.format(propertyNamePattern.get(), certificate.getSecureEdgeHostnameIdx());
    CloneRequest cloneRequest = cloneRequestFactory.createCloneRequest(propertyName);
    Optional<PropertyLink> cloneResponse = papiClient.cloneProperty(cloneRequest);
    if (cloneResponse.isPresent() && cloneResponse.get().getPropertyId().isPresent()) {

      String newPropertyId = cloneResponse.get().getPropertyId().get();
      Optional<PropertySummary> newProperty = papiClient.getProperty(newPropertyId);
      if (!newProperty.isPresent()) {
        LOG.error("Failed to fetch newly created property with name {} and id {} after cloning.",
            propertyName, newPropertyId);
        return Optional.empty();
      }
      PropertySummary summary = newProperty.get();

      // Register the property ID in the local Akamai Property store
      long ticketId = ticketClient.getNextTicketId(ticketNamespace.get());
      String note = Truthiness.truthyOr(summary.getNote(), "");
      AkamaiProperty property = new AkamaiProperty(ticketId, certificate.getSecureEdgeHostnameIdx(),
          summary.getId(), summary.getName(), summary.getLatestVersion(),
          summary.getStagingVersion(), summary.getProductionVersion(), summary.getLatestVersion(), note);
      // The record is stored before the hostnames change. The results of both updates below are
      // ignored, so the property is returned even if either fails.
      akamaiPropertyDao.insert(property);

      // Update hostnames on the new property
      updatePropertyHostnames(newPropertyId, summary.getLatestVersion(),
              Collections.singleton(certificate.getCsrCommonName()),
              Collections.emptySet(),
              certificate.getAkamaiEdgeKey());
      // The common name is added to both the HTTPS and the CN redirect rules.
      updateRuleHostnames(newPropertyId,
          summary.getLatestVersion(),
          redirectRuleNames,
          Collections.singleton(certificate.getCsrCommonName()),
          Collections.emptySet());

      return Optional.of(property);
    }

    LOG.error("Failed to clone new property with name {}.", propertyName);
    return Optional.empty();
  }

  /**
   * Adds and removes property hostnames
   *
   * @param propertyId property ID to update
   * @param version version of propertyId to update
   * @param domainsToAdd domainsToAdd to add
   * @param domainsToRemove domainsToRemove to remove
   * @param cnameFrom Akamai edge hostname ID to key the hostname on
   * @return true if successful
   */
  public boolean updatePropertyHostnames(
      String propertyId,
      int version,
      Set<String> domainsToAdd,
      Set<String> domainsToRemove,
      String cnameFrom
  ) {
    // Every domain, added or removed, is paired with the same cnameFrom.
    List<CnameMapping> addThese = domainsToAdd.stream().map(domain -> new CnameMapping(domain, cnameFrom))
        .collect(Collectors.toList());
    List<CnameMapping> removeThese = domainsToRemove.stream().map(domain -> new CnameMapping(domain, cnameFrom))
        .collect(Collectors.toList());
    return papiClient.updateHostnames(addThese, removeThese, propertyId, version);
  }

  /**
   * Reports the status of the latest activation and advances the SSL requests of the property
   *
   * @param secureEdgeHostnameIdx secureEdgeHostnameIdx to find the activation status on
   * @return status of activation
   */
  public Optional<PropertyActivation> getActivationStatus(int secureEdgeHostnameIdx) {
    AkamaiProperty akamaiProperty = akamaiPropertyDao.getBySecureEdgeHostnameIdx(secureEdgeHostnameIdx);
    final Optional<PropertySummary> summary = refreshProperty(akamaiProperty.getAkamaiId());
    // Requests advance only when the refresh returned a summary. The activation is still fetched
    // either way.
    summary.ifPresent(propertySummary -> advanceSslRequests(ImmutableMap.of(akamaiProperty.getAkamaiId(), propertySummary)));
    return papiClient.getLatestActivation(akamaiProperty.getAkamaiId());
  }

  /**
   * Activates the latest deployable version of the properties in production
   *
   * @param akamaiProperties akamai properties to activate
   * @return number of new properties activated
   */
  public int activatePropertiesAndCount(Collection<AkamaiProperty> akamaiProperties) {
    int activatedCount = 0;

    for (AkamaiProperty akamaiProperty : akamaiProperties) {
      Optional<PropertyActivation> activation = papiClient.getLatestActivation(akamaiProperty.getAkamaiId());

      // Don't attempt to overwrite currently active activations. We'll check again next time we're run
      if (activation.isPresent() && activation.get().isPending()) {
        LOG.info("Cannot activate property id={} version={} due to existing pending activation. Will retry " +
            "on next run.", akamaiProperty.getAkamaiId(), akamaiProperty.getLatestDeployableVersion());
        continue;
      }
      // A regression is a latest activation newer than the latest deployable version. For example,
      // activation 8 with deployable 7 is skipped. Equal versions are not a regression, so the
      // same version can be activated again.
      final boolean isRegression = activation.isPresent() &&
          activation.get().getPropertyVersion() > akamaiProperty.getLatestDeployableVersion();
      // Cannot use this method to "regress" to older version
      if (isRegression) {
        LOG.error("Cannot activate property id={} version={} because it would mean a regression from " +
            "currently activated version {}", akamaiProperty.getAkamaiId(), akamaiProperty.getLatestDeployableVersion(),
            activation.get().getPropertyVersion());
        continue;
      }

      String description = String.format("cos-api activating domains on property %s", akamaiProperty.getAkamaiId());
      // The request is built before the database check, and a missing record skips the property.
      ActivationRequest activationRequest = activationRequestFactory.create(akamaiProperty.getLatestDeployableVersion(), description, Collections.emptyList());
      AkamaiProperty fullAkamaiProperty = akamaiPropertyDao.getByAkamaiId(akamaiProperty.getAkamaiId());
      if (fullAkamaiProperty == null) {
        LOG.error("Existing akamai property id={} not in database.", akamaiProperty.getAkamaiId());
        continue;
      }
      // Cannot use this method to "regress" to older version in production
      if (fullAkamaiProperty.getProductionVersion() != null && akamaiProperty.getLatestDeployableVersion() < fullAkamaiProperty.getProductionVersion()) {
        LOG.error("Reversion of Akamai properties to old versions should be done manually. Refusing to deploy property id={} version {} < prod version {} to production",
            akamaiProperty.getAkamaiId(), akamaiProperty.getLatestDeployableVersion(), fullAkamaiProperty.getProductionVersion());
        continue;
      }

      // Activate the new version in production, retrying with acknowledged warnings if needed
      final Optional<Warnable> warnable = retryFailedActivation(activationRequest, akamaiProperty.getAkamaiId());
      final Optional<PropertySummary> summaryOptional = papiClient.getProperty(akamaiProperty.getAkamaiId());
      // Success means an activation result is present, not that it is free of warnings. If the
      // activation call succeeds but getProperty returns empty, the else branch marks the pending
      // requests as failed.
      if (warnable.isPresent() && summaryOptional.isPresent()) {
        final PropertySummary summary = summaryOptional.get();
        // Only latestVersion is refreshed here; production and staging versions are written by
        // loadPropertiesById and refreshProperty.
        fullAkamaiProperty.setLatestVersion(summary.getLatestVersion());
        akamaiPropertyDao.update(fullAkamaiProperty);

        final String msg = String.format("Successfully activated property %s version %d after hostname " +
                "addition.", akamaiProperty.getAkamaiId(),
            akamaiProperty.getLatestDeployableVersion());
        LOG.info(msg);
        for (SslRequest sslRequest : sslRequestDao.findByHostnameIdxAndState(
            akamaiProperty.getSecureEdgeHostnameIdx(),
            SslRequestState.PROPERTY_VERSION_CREATED_ACTIVATION_PENDING
        )) {
          this.sslRequestStatusUpdater.updateStatus(
              sslRequest,
              SslRequestState.PROPERTY_MODIFICATION_ACTIVATING,
              msg,
              null
          );
        }
        // Also move requests whose earlier activation attempt failed
        sslRequestStatusUpdater.updateStatusForPortalInState(
            akamaiProperty.getSecureEdgeHostnameIdx(),
            SslRequestState.PROPERTY_ACTIVATION_FAILED,
            SslRequestState.PROPERTY_MODIFICATION_ACTIVATING,
            msg,
            null
        );
        activatedCount++;
      } else {
        final String msg = String.format("Failed to activate property id=%s version %d after domain " +
            "addition.", akamaiProperty.getAkamaiId(), activationRequest.getVersion());
        LOG.warn(msg);
        // Only requests still pending activation are marked failed; others keep their state.
        sslRequestStatusUpdater.updateStatusForPortalInState(akamaiProperty.getSecureEdgeHostnameIdx(),
            SslRequestState.PROPERTY_VERSION_CREATED_ACTIVATION_PENDING,
            SslRequestState.PROPERTY_ACTIVATION_FAILED,
            msg,
            null);
      }
    }
    // Skipped properties and failed activations are not counted.
    return activatedCount;
  }

  /**
   * Updates the akamaiProperty to indicate that the latestDeployableVersion is now version
   *
   * @param akamaiProperty akamaiProperty to update
   * @param version version number
   */
  public void updateLatestDeployableVersion(AkamaiProperty akamaiProperty, int version) {
    LOG.info("Updating latest deployable version of property {} (for edge host {}) to version {}", akamaiProperty.getAkamaiId(), akamaiProperty.getSecureEdgeHostnameIdx(), version);
    akamaiProperty.setLatestDeployableVersion(version);
    akamaiPropertyDao.update(akamaiProperty);
  }

  /**
   * Updates the HTTPS redirect rule so that each domain's SSL-only setting matches
   * its markSslOnlyAfterProvisioning flag
   *
   * @param propertyId property ID to update
   * @param version version of propertyId to update
   * @param domains domains to update
   * @return true if successful
   */
  public boolean markDomainsSslOnly(String propertyId, int version, List<Domain> domains) {
    // An empty list changes nothing and counts as success without calling Akamai.
    if (domains.isEmpty()) {
      return true;
    }
    ImmutableSet.Builder<String> markAsSslOnlyBuilder = ImmutableSet.builder();
    ImmutableSet.Builder<String> unmarkAsSslOnlyBuilder = ImmutableSet.builder();
    for (Domain domain : domains) {
      // No reason to modify the property if we don't need to change this setting
      if (domain.getMarkSslOnlyAfterProvisioning() == domain.getIsSslOnly()) {
        continue;
      }
      if (domain.getIsSslOnly()) {
        markAsSslOnlyBuilder.add(domain.getDomain());
      } else {
        unmarkAsSslOnlyBuilder.add(domain.getDomain());
      }
    }
    ImmutableSet<String> markAsSslOnly = markAsSslOnlyBuilder.build();
    ImmutableSet<String> unmarkAsSslOnly = unmarkAsSslOnlyBuilder.build();

    // The sets are built from the current isSslOnly value, not the target. A domain moving to
    // SSL-only is added to the HTTPS redirect rule, and one leaving SSL-only is removed from it.
    // If every domain was skipped, both sets are empty and the rule tree is still fetched and
    // written back unchanged.
    boolean success = updateRuleHostnames(
        propertyId, version,
        ImmutableSet.of(HTTPS_REDIRECT_RULE_NAME),
        unmarkAsSslOnly,
        markAsSslOnly);

    if (success) {
      // Persist only after the call to Akamai succeeded
      for (Domain domain : domains) {
        domain.setIsSslOnly(domain.getMarkSslOnlyAfterProvisioning());
        domainDao.update(domain);
        LOG.debug("Marked domain {} as isSslOnly={}", domain.getDomain(), domain.getIsSslOnly());
      }
    }

    return success;
  }

  /**
   * Reads the hostnames of the HTTPS redirect rule of the property for the given edge host.
   *
   * @param secureEdgeHostnameIdx an akamai hostname id
   * @return list of hostnames on the HTTPS redirect rule
   */
  public List<String> getProductionRuleHostnames(int secureEdgeHostnameIdx) {
    AkamaiProperty akamaiProperty = akamaiPropertyDao.getBySecureEdgeHostnameIdx(secureEdgeHostnameIdx);
    if (akamaiProperty == null) {
      LOG.error("Could not find property for secure edge host idx {}", secureEdgeHostnameIdx);
      return Collections.emptyList();
    }
    Optional<PropertyVersion> prodVersion = papiClient.findLatestVersion(akamaiProperty.getAkamaiId());
    OptionalConverter.getOrThrowFormatted(prodVersion, "Could not fetch current prod property version for property id {}", akamaiProperty.getAkamaiId());
    // Read the rules of whichever is newer: the fetched version or the latest deployable version
    final int referencePointToUse = Math.max(prodVersion.get().getVersion(), akamaiProperty.getLatestDeployableVersion());
    return getRuleHostnames(akamaiProperty.getAkamaiId(), referencePointToUse);
  }

  /**
   * Uses the SSL request history to determine is the hostname referenced in the request is ready/eligible for hostname
   * removal
   *
   * @param sslRequest Request to check
   * @return is the hostname in request ready for hostname removal
   */
  public boolean isReadyForHostnameRemoval(SslRequest sslRequest) {
    for (SslRequestStatus request : sslRequestStatusDao.findAllStatusesForRequest(sslRequest.getId())) {
      if (request.getState() == SslRequestState.READY_FOR_PROP_HOSTNAME_REMOVAL) {
        return true;
      }
      // History is read in the order findAllStatusesForRequest returns it. The result is true only if
      // READY_FOR_PROP_HOSTNAME_REMOVAL appears before any state outside ACTIVATION_STATES. An
      // empty history gives false.
      if (!SslRequestState.ACTIVATION_STATES.contains(request.getState())) {
        return false;
      }
    }
    return false;
  }

  /**
   * Main use method -- to get a ready-to-use version on an Akamai property on which we can add the
   * desired domain. This will create a new version if necessary.
   *
   * @param secureEdgeHostnameIdx secureEdgeHostnameIdx of the akamai hostname to modify on the remote
   * @return akamai property whose latest version may be modified
   */
  public AkamaiProperty getVersionToUseForPropertyHostnameAddition(int secureEdgeHostnameIdx) {
    AkamaiProperty akamaiProperty = akamaiPropertyDao.getBySecureEdgeHostnameIdx(secureEdgeHostnameIdx);
    // A deployable version above production is still unactivated and can be edited, so it is
    // reused. Otherwise a new version is made and becomes deployable. For example, prod 5 and
    // deployable 5 create version 6 and set deployable to 6; the next call sees 6 > 5 and reuses
    // it.
    if (akamaiProperty.getProductionVersion() == null
        || akamaiProperty.getLatestDeployableVersion() > akamaiProperty.getProductionVersion()) {
      return akamaiProperty;
    } else {
      Optional<AkamaiProperty> version = ensureLatestVersion(secureEdgeHostnameIdx)
          .filter(p -> !Objects.equals(p.getLatestVersion(), akamaiProperty.getLatestVersion()));
      OptionalConverter.getOrThrowFormatted(version, "Failed to create new version of Akamai property id=%s", akamaiProperty.getAkamaiId());
      updateLatestDeployableVersion(version.get(), version.get().getLatestVersion());
      return version.get();
    }
  }

  /**
   * Suggests when to check again if an activation of the property is still pending.
   *
   * @param secureEdgeHostnameIdx secureEdgeHostnameIdx of the akamai property
   * @return retry time in millis, or empty if no activation is pending
   */
  public Optional<Long> getSuggestedRetryTimeIfActivationInProgress(int secureEdgeHostnameIdx) {
    Optional<PropertyActivation> activation = getActivationStatus(secureEdgeHostnameIdx);
    if (activation.isPresent() && activation.get().isPending()) {
      // The submit date is used as the activation start for the retry estimate.
      return Optional.of(computeRetryTime(activation.get().getSubmitDate().getTime()));
    }
    return Optional.empty();
  }

  /**
   * Activates the latest deployable version of the property if it is newer than production.
   *
   * @param secureEdgeHostnameIdx secureEdgeHostnameIdx of the akamai property
   * @return time in millis to check again, or empty if there is nothing to activate
   */
  public Optional<Long> activateLatestDeployableVersion(int secureEdgeHostnameIdx) {
    AkamaiProperty akamaiProperty = akamaiPropertyDao.getBySecureEdgeHostnameIdx(secureEdgeHostnameIdx);
    // There is nothing to activate unless the deployable version is above production or nothing
    // is in production yet.
    if (akamaiProperty.getProductionVersion() != null
        && akamaiProperty.getLatestDeployableVersion() <= akamaiProperty.getProductionVersion()) {
      return Optional.empty();
    }
    long now = System.currentTimeMillis();
    // A count of 1 means this property was activated, so the first check waits the configured
    // minimum from now. A skip or failure retries after ACTIVATION_WAIT_MINUTES.
    if (activatePropertiesAndCount(Collections.singleton(akamaiProperty)) == 1) {
      return Optional.of(computeRetryTime(now));
    }
    // A fixed wait, unaffected by the configured check interval.
    return Optional.of(now + TimeUnit.MINUTES.toMillis(ACTIVATION_WAIT_MINUTES));
  }

  /**
   * Get new versions of properties and advance all SSL requests forward.
   *
   * @return the deployable properties
   */
  List<AkamaiProperty> syncAndListProperties() {
    final Map<String, PropertySummary> rawProperties = loadPropertiesById();
    // Versions are stored before requests advance and before getDeployable reads the records, so
    // the list reflects the versions just fetched.
    advanceSslRequests(rawProperties);
    return akamaiPropertyDao.getDeployable();
  }

  /**
   * Adds and removes hostnames on the hostname criteria of the named rules and saves the rule tree
   */
  boolean updateRuleHostnames(String propertyId,
                              int version,
                              Set<String> ruleNames,
                              Set<String> addThese,
                              Set<String> removeThese) {
    LOG.debug("Modifying property id {} version {}, rule names {}. Adding domains {} and removing domains {}.",
        propertyId, version, Joiner.on(", ").join(ruleNames), Joiner.on(", ").join(addThese),
        Joiner.on(", ").join(removeThese));

    Optional<PropertyRules> ruleTreeOpt = papiClient.getRuleTree(propertyId, version);
    if (!ruleTreeOpt.isPresent()) {
      LOG.error("Failed to fetch current rule tree for property id={} version={}", propertyId, version);
      return false;
    }

    for (String ruleName : ruleNames) {
      // Find each named rule
      Optional<Rule> cnRedirectRule = findRuleByName(ruleTreeOpt.get(), ruleName);
      // A named rule that is absent is skipped without an error.
      if (cnRedirectRule.isPresent()) {
        updateHostnameList(cnRedirectRule.get().getCriteria(), addThese, removeThese);
      }
    }

    // And send all the changes back to Akamai
    Optional<?> rules = papiClient.setRuleTree(propertyId, version, ruleTreeOpt.get());
    if (!rules.isPresent()) {
      LOG.error("Failed to set rule tree for newly cloned property {}. JSON rule structure may have " +
          "changed.", propertyId);
      return false;
    }
    return true;
  }

  private List<String> getRuleHostnames(String propertyId, int version) {
    Optional<PropertyRules> ruleTreeOpt = papiClient.getRuleTree(propertyId, version);
    // A tree that cannot be fetched gives an empty list, the same as a rule with no hostnames.
    if (!ruleTreeOpt.isPresent()) {
      LOG.error("Failed to fetch current rule tree for property id={} version={}", propertyId, version);
      return Collections.emptyList();
    }

    Optional<Rule> httpsOnlyRule = findRuleByName(ruleTreeOpt.get(), HTTPS_REDIRECT_RULE_NAME);

    OptionalConverter.getOrThrowFormatted(httpsOnlyRule,
        "Couldn't fetch HTTPS-only rule for property id {} version {}",
        propertyId,
        version
    );

    // A rule with no "hostname" criterion gives an empty list, not an error.
    Optional<List<String>> hostnameValues = findHostnameValues(httpsOnlyRule.get().getCriteria());
    if (hostnameValues.isPresent()) {
      return ImmutableList.copyOf(hostnameValues.get());
    } else {
      return Collections.emptyList();
    }
  }

  /**
   * Create new version on Akamai, cloning from the newer of the latest version and the latest deployable version
   *
   * @param propertyId property ID to clone
   * @param latestDeployableVersion the latest deployable version of the property
   * @return new VersionLink
   */
  private Optional<VersionLink> createNewVersion(String propertyId, Integer latestDeployableVersion) {
    LOG.info("Creating new version of property id={} with latest deployable version {}", propertyId, latestDeployableVersion);

    // Find the latest version -- we'll clone from this version
    Optional<PropertyVersion> prodVersion = papiClient.findLatestVersion(propertyId);
    // A null latestDeployableVersion creates no version.
    if (prodVersion.isPresent() && latestDeployableVersion != null) {
      PropertyVersion propertyVersion = prodVersion.get();
      String eTag = propertyVersion.getEtag();
      int versionToClone = propertyVersion.getVersion();
      // The clone source is the newer of the version from findLatestVersion and the latest
      // deployable version. The etag must belong to that source, so a newer deployable version
      // needs its own lookup. For example, latest 10 with deployable 12 clones 12 using the etag
      // of 12, while deployable 9 clones 10.
      if (latestDeployableVersion > versionToClone) {
        versionToClone = latestDeployableVersion;
        final Optional<PropertyVersion> specificVersion = papiClient.getVersion(propertyId, latestDeployableVersion);
        if (!specificVersion.isPresent()) {
          LOG.error("Could not find version information for version {} of property id={}", latestDeployableVersion, propertyId);
          return Optional.empty();
        }
        eTag = specificVersion.get().getEtag();
      }
      LOG.debug("Found clonable version of property id={} to be {}", propertyId, versionToClone);
      RequestRef requestRef = new RequestRef(versionToClone, eTag);
      return papiClient.createVersion(propertyId, requestRef);
    } else {
      LOG.error("Could not find latest prod version information for property id={}", propertyId);
      return Optional.empty();
    }
  }

  /**
   * Retries the activation with its warnings acknowledged if the first attempt reported any.
   */
  private Optional<Warnable> retryFailedActivation(ActivationRequest activationRequest, String propertyId) {
    final Optional<Warnable> warnable = papiClient.activate(activationRequest, propertyId);
    // Warnings are acknowledged by message id and only one retry is made. Whatever the retry
    // returns is passed on, even if it reports warnings again.
    if (warnable.isPresent() && warnable.get().hasWarnings()) {
      ActivationRequest retryRequest = activationRequestFactory.create(
          activationRequest.getVersion(),
          activationRequest.getNote(),
          warnable.get().getWarnings().stream()
              .map(Warning::getMessageId)
              .collect(Collectors.toList())
      );
      return papiClient.activate(retryRequest, propertyId);
    } else {
      return warnable;
    }
  }

  private Map<String, PropertySummary> loadPropertiesById() {
    List<PropertySummary> akamaiProperties = papiClient.listProperties();
    Map<String, PropertySummary> map = new HashMap<>();
    for (PropertySummary summary : akamaiProperties) {
      // If two summaries share an id, the later one stays in the map, though both are written to
      // the DAO.
      map.put(summary.getId(), summary);
      // Store the versions reported by the PAPI summary
      akamaiPropertyDao.updateVersions(summary.getId(),
          summary.getLatestVersion(),
          summary.getStagingVersion(),
          summary.getProductionVersion());
    }
    return map;
  }

  /**
   * Fetches the property and stores its versions if found
   *
   * @param propertyId Property to update
   * @return fresh summary of the property
   */
  private Optional<PropertySummary> refreshProperty(String propertyId) {
    // Versions are stored only when the fetch succeeds; otherwise the stored ones are kept.
    final Optional<PropertySummary> property = papiClient.getProperty(propertyId);
    if (property.isPresent()) {
      akamaiPropertyDao.updateVersions(propertyId,
          property.get().getLatestVersion(),
          property.get().getStagingVersion(),
          property.get().getProductionVersion());
    }
    return property;
  }

  /**
   * Tries to see if any SSL requests can be advanced beyond PROPERTY_ACTIVATION_PENDING,
   * in which case they will be transitioned into PROPERTY_ACTIVATION_COMPLETE. The prerequisite for
   * this operation is that the production version of the property this request is associated with
   * has reached the version the request was deployed on.
   *
   * @param activations The property summaries keyed by propertyId.
   */
  private void advanceSslRequests(Map<String, PropertySummary> activations) {
    for (SslRequest sslRequest : this.sslRequestDao.findAllWithAkamaiProperty()) {
      final String propertyId = sslRequest.getAkamaiPropertyId();
      // Only requests whose property is in the map are touched. getActivationStatus passes a
      // single property, so only that property's requests move.
      if (activations.containsKey(propertyId)) {
        final PropertySummary property = activations.get(propertyId);
        final Integer activatedVersion = property.getProductionVersion();
        final Integer requestVersion = sslRequest.getAkamaiPropertyVersionDeployedOn();
        // A request is checked only once production has reached the version it was deployed on.
        // For example, prod 12 with request version 13 is skipped, while prod 13 or later is
        // checked. A null on either side is skipped.
        if (activatedVersion == null || requestVersion == null || activatedVersion < requestVersion) {
          continue;
        }
        LOG.info("Found production version of akamai property {} to be {}. Checking hostnames and " +
            "updating ssl request id={}, which was deployed on version {}", property.getId(),
            property.getLatestVersion(), sslRequest.getId(), sslRequest.getAkamaiPropertyVersionDeployedOn());
        if (isRequestSatisfied(sslRequest, propertyId, activatedVersion)) {
          final String successMessage = String.format("Verified that activation of akamai property id %s " +
                  "version %d satisfies advancement requirements for SSL request id=%d.", propertyId,
              activatedVersion, sslRequest.getId());
          LOG.info(successMessage);
          this.sslRequestStatusUpdater.updateStatus(
              sslRequest,
              SslRequestState.PROPERTY_ACTIVATION_COMPLETE,
              successMessage,
              null
          );
        } else {
          final String failureMessage = String.format("Akamai property %s version %d should have satisfied " +
                  "advancement reqs for request id %d, but production version %d didn't.", propertyId,
              requestVersion, sslRequest.getId(), activatedVersion);
          LOG.error(failureMessage);
          this.sslRequestStatusUpdater.updateStatus(
              sslRequest,
              SslRequestState.PROPERTY_ACTIVATION_FAILED,
              failureMessage,
              null
          );
        }
      }
    }
  }

  private boolean isRequestSatisfied(SslRequest sslRequest, String propertyId, int propertyVersion) {
    // Only PROVISIONING and DEPROVISIONING are checked against the property.
    if (sslRequest.getObjective() == SslRequestObjective.PROVISIONING) {
      return hasAllDomainsOnVersion(sslRequest, propertyId, propertyVersion);
    } else if (sslRequest.getObjective() == SslRequestObjective.DEPROVISIONING) {
      // Make sure hostname is removed
      final List<String> hostnames = getRuleHostnames(propertyId, propertyVersion);
      // Hostnames are read from the HTTPS redirect rule of the production version.
      boolean expectNotFound = !hostnames.contains(sslRequest.getDomain());
      boolean mayRemoveCert = isReadyForHostnameRemoval(sslRequest);
      // True when at least one of the request's domains is missing from this version's hostnames.
      boolean removalFromOtherCertOnDifferentProperty = !hasAllDomainsOnVersion(sslRequest, propertyId, propertyVersion);
      // Deprovisioning counts as done only when the domain is absent from the HTTPS rule. In
      // addition, either the history never reached hostname removal, or not all of the request's
      // domains are still hostnames on this version.
      return expectNotFound && (!mayRemoveCert || removalFromOtherCertOnDifferentProperty);
    }
    else { // Other objectives need no check
      return true;
    }
  }

  private boolean hasAllDomainsOnVersion(
      SslRequest sslRequest,
      String propertyId,
      int propertyVersion
  ) {
    Optional<List<CnameMapping>> cnameMappings = this.papiClient.listHostnames(propertyId, propertyVersion);
    List<Domain> domains = this.domainDao.findBySslRequestId(sslRequest.getId());
    // A request with no domains, or a version with no hostnames, is never satisfied.
    if (domains.isEmpty() || !cnameMappings.isPresent() || cnameMappings.get().isEmpty()) {
      return false;
    }
    // Each domain name must match a cnameFrom exactly; no case folding or trimming is done.
    Set<String> cnameFroms = cnameMappings.get().stream().map(CnameMapping::getCnameFrom).collect(Collectors.toSet());
    for (Domain domain : domains) {
      if (cnameFroms.contains(domain.getDomain())) {
        LOG.debug("Found domain {} on property id {} version {}", domain.getDomain(), propertyId, propertyVersion);
      } else {
        LOG.info("Failed to find expected domain {} on property id {} version {}.", domain.getDomain(), propertyId, propertyVersion);
        return false;
      }
    }
    return true;
  }

  private Optional<Rule> findRuleByName(PropertyRules rules, String ruleName) {
    List<Rule> rulesToSearch = rules.getRules().getChildren();
    // An empty child list is logged as a possible change in rule structure.
    if (rulesToSearch.isEmpty()) {
      LOG.error("Failed to get child rules for property {}. JSON rule structure may have changed.",
          rules.getPropertyId());
      return Optional.empty();
    }
    // Only the direct children of the root rule are searched. Names are trimmed before comparing,
    // and the first match wins.
    return rulesToSearch.stream()
        .filter(rule -> ruleName.equals(rule.getName().trim()))
        .findFirst();
  }

  private void updateHostnameList(List<Behavior> criteria, Set<String> addThese, Set<String> removeThese) {
    Optional<List<String>> hostnameValues = findHostnameValues(criteria);

    if (hostnameValues.isPresent()) {
      addThese.forEach(add -> hostnameValues.get().add(add));
      // Additions run before removals, so a domain in both sets ends up removed. List.remove drops
      // only the first match, and adding a name that is already listed stores it twice.
      removeThese.forEach(remove -> hostnameValues.get().remove(remove));
    }
  }

  private Optional<List<String>> findHostnameValues(List<Behavior> criteria) {
    for (Behavior behavior : criteria) {
      // Only criteria named "hostname" are read; the first one holding a list wins.
      if (HOSTNAME_RULE_NAME.equals(behavior.getName())) {
        // The hostname criterion keeps its hostnames in the "values" option
        Object valuesObj = behavior.getOptions().get("values");
        // The returned list is the very object stored under "values", not a copy.
        // updateHostnameList edits it in place and nothing writes it back, so its changes reach
        // setRuleTree only through this shared reference.
        if (List.class.isAssignableFrom(valuesObj.getClass())) {
          return Optional.of((List<String>) valuesObj);
        }
      }
    }
    return Optional.empty();
  }

  /**
   * Configurable algorithm to determine the timestamp of the next property activation status
   * check. If the earliest retry time has already passed, it'll wait one more interval from now.
   */
  public long computeRetryTime(long activationTime) {
    // For example, with a minimum of 10 and an interval of 5 minutes: an activation at T checked
    // at T+3 gives T+10, and one checked at T+12 gives T+17.
    long earliestRetryTime = activationTime + TimeUnit.MINUTES.toMillis(minimumActivationMinutes.get());
    long now = System.currentTimeMillis();
    if (now < earliestRetryTime) {
      return earliestRetryTime;
    } else { // Wait one check interval from now
      // The interval counts from now, not from the activation, once the minimum has passed.
      return now + TimeUnit.MINUTES.toMillis(propertyActivationCheckIntervalMinutes.get());
    }
  }
}
