/*
 * Appends tracking markup to an email's HTML: one open-tracking pixel plus CSS background-image
 * URLs that fire on print and forward. injectTracking passes the request's event, HTML, ssl flag
 * and optional tracking domain to injectTrackingIntoHtml. That method parses the HTML with Jsoup
 * and appends the output of buildTrackingHtml to the last body element. buildTrackingHtml fills
 * one EventRequest builder and obtains a callback id and a link builder from
 * EventTrackingUrlService. The open pixel and the forward/print URLs are all derived from that
 * builder, and buildEventPixels changes its event name in place, so the open pixel must be built
 * first and from a clone.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.common.annotations.VisibleForTesting;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.google.protobuf.ByteString;
import com.hubspot.content.EventProtos.EventRequest;
import com.hubspot.content.EventProtos.EventType;

import java.io.IOException;
import java.util.Optional;
import java.util.Set;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EmailTrackingInjector {
  private static final Logger LOG = LoggerFactory.getLogger(EmailTrackingInjector.class);

  private static final String BODY_SELECTOR = "body";
  private static final String PIXEL_TEMPLATE =
      "<style>@media print{#_hs { background-image: url('%s');}} div.OutlookMessageHeader {background-image:url('%s')} table.moz-email-headers-table {background-image:url('%s')} blockquote #_hs {background-image:url('%s')} #MailContainerBody #_hs {background-image:url('%s')}</style><div id=\"_hs\"></div>";

  private final EventTrackingUrlService eventTracker;
  private final PortalDomainResolver portalLookup;
  private final Value2<String> clickDomainSuffix;
  private final Set<String> openTrackingDisabledDomains;
  private final Value2<Boolean> pixelSslEnabled;
  private final Value2<EventProtos.CallbackDefinition> callbackDefinition;

  public enum EmailEventType {
    OPEN,
    FORWARD,
    PRINT
  }

  @Inject
  public EmailTrackingInjector(
      final EventTrackingUrlService eventTracker,
      final ConfigSource configSource,
      final PortalDomainResolver portalLookup,
      @Named("email.eventtracking.callback.definition") Value2<EventProtos.CallbackDefinition> callbackDefinition,
      @Named("email.clicktracking.domain.default.substring") Value2<String> clickDomainSuffix,
      @Named("email.pixeltracking.domain.ssl.enabled") Value2<Boolean> pixelSslEnabled) {
    this.eventTracker = eventTracker;
    this.portalLookup = portalLookup;
    this.callbackDefinition = callbackDefinition;
    this.clickDomainSuffix = clickDomainSuffix;
    // Read once at construction. Entries are compared against a lowercased recipient domain, so
    // only lowercase entries can ever match.
    this.openTrackingDisabledDomains = configSource.getStringSet("email.opentracking.disable.newopen.domains");
    this.pixelSslEnabled = pixelSslEnabled;
  }

  public void injectTracking(final ClickProtos.EmailRequest.Builder builder) throws IOException {
    // Runs before builder.getId() is read, so the event used below already reflects whatever this
    // call sets on the builder.
    EmailMessageUtils.ensureRecipientId(builder);

    final String injectedHtml =
        injectTrackingIntoHtml(
            builder.getId(),
            builder.getHtml(),
            builder.getSsl(),
            builder.hasTrackingDomain() ? Optional.of(builder.getTrackingDomain()) : Optional.<String>empty());

    builder.setHtml(injectedHtml);
  }

  @VisibleForTesting
  String injectTrackingIntoHtml(
      final EventProtos.EmailEvent event,
      final String emailBody,
      final boolean ssl,
      final Optional<String> sourceRegion)
      throws IOException {

    final Document doc = Jsoup.parse(emailBody);
    final Elements bodyElements = doc.select(BODY_SELECTOR);

    // If no body element is found, the input is returned unchanged and no pixels are added.
    if (bodyElements.isEmpty()) {
      return emailBody;
    }

    // When several body elements exist, only the last one gets the markup. Pretty printing is
    // turned off so the rest of the email keeps its original whitespace.
    bodyElements.last().append(buildTrackingHtml(event, ssl, sourceRegion));
    doc.outputSettings().prettyPrint(false);

    return doc.outerHtml();
  }

  private String buildTrackingHtml(
      final EventProtos.EmailEvent event, final boolean ssl, final Optional<String> sourceRegion)
      throws IOException {
    final EventRequest.Builder eventRequest =
        EventRequest.newBuilder()
            .setPortalId(event.getPortalId())
            .setCampaignId(event.getCampaignId())
            .setEmailId(Long.toString(event.getEmailId()))
            .setEventType(EventType.OPEN)
            .setCallbackId(getCallbackId())
            .setDomain(
                sourceRegion.isPresent()
                    ? sourceRegion.get()
                    : getPortalDomain(event.getPortalId())
                        .flatMap(domain -> Optional.of(UrlUtils.buildBaseUrl(domain, pixelSslEnabled.get())))
                        .orElse(""));

    // The link builder is created from a snapshot taken before tracking data is set. The encoded
    // tracking data is added only to the builder later used for the pixel URLs.
    final EventLinkBuilder eventLinkBuilder = eventTracker.createLinkBuilder(eventRequest.build());
    eventRequest.setTrackingData(encodeTrackingData(event, ssl));

    // The arguments are evaluated left to right, so the open pixel is built before
    // buildEventPixels overwrites the shared builder's event name with FORWARD and then PRINT.
    return String.format(
        "%s%s",
        buildOpenPixelUrl(eventRequest, eventLinkBuilder, event.getTo()),
        buildEventPixels(eventRequest, eventLinkBuilder));
  }

  private Optional<ContentDomain> getPortalDomain(final int portalId) {
    // the portal's domain is not used when it is the default click-tracking domain
    Optional<ContentDomain> domain = portalLookup.getValidDomainSafely(portalId);
    // A portal domain ending in the configured click-domain suffix is treated as absent, so the
    // request domain falls back to "".
    if (domain.isPresent()
        && domain.get().getDomain().endsWith(clickDomainSuffix.get())) {
      return Optional.empty();
    }
    return domain;
  }

  private long getCallbackId() throws IOException {
    // Called once for each tracking HTML build; an IOException here propagates out of
    // injectTracking.
    return eventTracker.sendCallback(callbackDefinition.get()).getId();
  }

  private String buildOpenPixelUrl(
      final EventRequest.Builder eventRequest,
      final EventLinkBuilder eventLinkBuilder,
      final String recipientPrimaryEmail) {
    // When the recipient's domain is in the disabled set, no open pixel is emitted, but the
    // forward and print pixels are still added.
    if (isOpenTrackingDisabled(recipientPrimaryEmail)) {
      return "";
    } else {
      return eventLinkBuilder.pixelHtml(
          eventRequest.clone().setEventName(EmailEventType.OPEN.toString()).setOpenEvent(true));
    }
  }

  private boolean isOpenTrackingDisabled(final String recipientPrimaryEmail) {
    return openTrackingDisabledDomains.contains(
        EmailAddressUtils.getDomain(recipientPrimaryEmail).toLowerCase());
  }

  private String buildEventPixels(
      final EventRequest.Builder eventRequest, final EventLinkBuilder eventLinkBuilder) {
    // setEventName mutates the shared builder, so each openUrl call sees the name set just before
    // it; after this method the builder carries PRINT.
    final String eventTypeForward = EmailEventType.FORWARD.toString();
    String forwardUrl = eventLinkBuilder.openUrl(eventRequest.setEventName(eventTypeForward));

    final String eventTypePrint = EmailEventType.PRINT.toString();
    String printUrl = eventLinkBuilder.openUrl(eventRequest.setEventName(eventTypePrint));

    return String.format(PIXEL_TEMPLATE, printUrl, forwardUrl, forwardUrl, forwardUrl, forwardUrl);
  }

  private ByteString encodeTrackingData(final EventProtos.EmailEvent event, final boolean ssl)
      throws JsonProcessingException {
    return buildTrackingData(event, ssl).toByteString();
  }

  private ClickProtos.TestClassInfo buildTrackingData(final EventProtos.EmailEvent event, final boolean ssl) {
    final ClickProtos.TestClassInfo.Builder builder =
        ClickProtos.TestClassInfo.newBuilder()
            .setPortalId(event.getPortalId())
            .setRecipient(event.getTo())
            .setSsl(ssl);

    // The record key is set only when the event has both a portal id and an id; otherwise the
    // tracking data carries no record key.
    if (event.hasPortalId() && event.hasId()) {
      builder.setRecordKey(IdConverter.toRecordKey(event));
    }
    return builder.build();
  }
}
