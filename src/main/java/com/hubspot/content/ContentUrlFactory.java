package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds unsubscribe links for a portal. It uses the portal's resolved content domain, or falls
 * back to a sandbox host built from configuration.
 */
public class ContentUrlFactory {
  private Logger LOG = LoggerFactory.getLogger(ContentUrlFactory.class);

  private final PortalDomainResolver domainStore;
  private final ConfigSource settings;

  @Inject
  public ContentUrlFactory(PortalDomainResolver domainStore, ConfigSource settings) {
    this.domainStore = domainStore;
    this.settings = settings;
  }

  /**
   * Builds a link on the portal's content domain. When no domain is found for the portal,
   * the link points to the portal's sandbox domain instead.
   *
   * @param portalId The portal id used to look up the domain
   * @param arsKey The key carried by the link
   * @param emailCampaignId The email campaign id (optional)
   * @param subscriptionId The subscription id (optional)
   * @param bounceEvent The bounce event (optional)
   * @return A link using the portal's domain or the sandbox domain
   */
  public UnsubscribeAllLink createUrl(
      int portalId,
      String arsKey,
      Optional<Long> emailCampaignId,
      Optional<Long> subscriptionId,
      Optional<EventProtos.BounceEvent> bounceEvent
  ) {
    // Runs before the domain lookup, so an invalid id throws IllegalArgumentException before any
    // lookup happens.
    checkIds(portalId, emailCampaignId, subscriptionId);

    // The resolver returns a java.util.Optional, which is converted to the Guava Optional used
    // throughout this class.
    Optional<ContentDomain> domainOptional = OptionalConverter.fromJavaOptional(
        domainStore.getValidDomainSafely(portalId));
    if (domainOptional.isPresent()) {
      return new UnsubscribeAllLink(domainOptional.get().getDomain(), arsKey, emailCampaignId, subscriptionId, bounceEvent);
    } else {
      return new UnsubscribeAllLink(buildSandboxDomain(portalId), arsKey, emailCampaignId, subscriptionId, bounceEvent);
    }
  }

  /**
   * Builds a link on the portal's content domain without a source override or bounce event.
   * When no domain is found for the portal, the link points to the portal's sandbox domain instead.
   *
   * @param portalId The portal id used to look up the domain
   * @param arsKey The key carried by the link
   * @param emailCampaignId The email campaign id (optional)
   * @param subscriptionId The subscription id (optional)
   * @return A link using the portal's domain or the sandbox domain
   */
  public UnsubscribeLink createUrlWithDefaults(
      int portalId,
      String arsKey,
      Optional<Long> emailCampaignId,
      Optional<Long> subscriptionId
  ) {
    return createUrlWithSource(portalId, arsKey, emailCampaignId, subscriptionId, Optional.absent(), Optional.absent());
  }

  /**
   * Builds a link on the portal's content domain. When no domain is found for the portal,
   * the link points to the portal's sandbox domain instead.
   *
   * @param portalId The portal id used to look up the domain
   * @param arsKey The key carried by the link
   * @param emailCampaignId The email campaign id (optional)
   * @param subscriptionId The subscription id (optional)
   * @param sourceOverride The source override (optional)
   * @param bounceEvent The bounce event (optional)
   * @return A link using the portal's domain or the sandbox domain
   */
  public UnsubscribeLink createUrlWithSource(
      int portalId,
      String arsKey,
      Optional<Long> emailCampaignId,
      Optional<Long> subscriptionId,
      Optional<EmailProtos.SubscriptionProto> sourceOverride,
      Optional<EventProtos.BounceEvent> bounceEvent
  ) {
    checkIds(portalId, emailCampaignId, subscriptionId);
    Optional<String> domainOptional = OptionalConverter.fromJavaOptional(domainStore.getValidDomainSafely(portalId).flatMap(contentDomain -> java.util.Optional.of(contentDomain.getDomain())));
    // Guava's or(Supplier) calls the supplier only when the domain is absent, so the sandbox
    // setting is read only on fallback.
    return new UnsubscribeLink(
        domainOptional.or(() -> buildSandboxDomain(portalId)),
        arsKey, emailCampaignId, subscriptionId, sourceOverride, bounceEvent);
  }

  /**
   * portalId must be positive. The two optional ids may be absent, but when present they must also
   * be positive, so zero is rejected.
   */
  private void checkIds(int portalId, Optional<Long> emailCampaignId, Optional<Long> subscriptionId) {
    Preconditions.checkArgument(portalId > 0, String.format("Parameter 'portalId' must be > 0 (was %d).", portalId));
    if (emailCampaignId.isPresent()) {
      Preconditions.checkArgument(emailCampaignId.get() > 0, String.format("Parameter 'emailCampaignId' must be > 0 (was %d).", emailCampaignId.get()));
    }

    if (subscriptionId.isPresent()) {
      Preconditions.checkArgument(subscriptionId.get() > 0, String.format("Parameter 'subscriptionId' must be > 0 (was %d).", subscriptionId.get()));
    }
  }

  /**
   * Prefixes the portal id to the configured sandbox domain: portal 123 with the setting
   * "sandbox.example" gives "123.sandbox.example".
   */
  private String buildSandboxDomain(int portalId) {
    String sandboxDomain = settings.getString("content.sandbox.domain");
    return String.format("%d.%s", portalId, sandboxDomain);
  }
}
