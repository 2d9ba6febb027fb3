/*
 * Turns email links into click-tracking URLs produced by the event tracking service, or leaves a
 * link as it is when tracking is bypassed and the link already points at the tracking domain's
 * host. rewriteLink first resolves the tracking domain: the request's own domain, else a verified
 * portal domain that does not end in the configured default substring, else an empty string. It
 * then decides the bypass, fetches a callback id from the service, and asks the service for a link
 * builder. Finally it completes the event with the destination URL and the serialized click data.
 * clickTrackingFunction and rewriteLinkSafely wrap this for Guava Function use by turning checked
 * exceptions into unchecked ones, and rewriteUrl wraps a bare URL string in a Link first.
 */
package com.hubspot.content;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Function;
import com.google.common.base.Throwables;
import com.google.common.primitives.Ints;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.google.protobuf.ByteString;

import java.io.IOException;
import java.net.URI;
import java.util.Objects;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClickRewriter {

    private static final Logger LOG = LoggerFactory.getLogger(ClickRewriter.class);

    private final EventTrackingUrlService eventTrackingClient;
    private final PortalDomainResolver domainResolver;
    /**
     * Read through get() on every rewrite that reaches event building, so each call uses the value
     * current at that moment.
     */
    private final Value2<EventProtos.CallbackDefinition> callbackDefinition;
    /**
     * Portal domains ending with this value are discarded, which makes resolveDomain fall back to
     * an empty string.
     */
    private final Value2<String> defaultDomainSubstring;
    private final Value2<Boolean> sslEnabled;

    @Inject
    public ClickRewriter(
            EventTrackingUrlService eventTrackingClient,
            PortalDomainResolver domainResolver,
            @Named("email.eventtracking.callback.definition") Value2<EventProtos.CallbackDefinition> callbackDefinition,
            @Named("email.clicktracking.domain.default.substring") Value2<String> defaultDomainSubstring,
            @Named("email.clicktracking.domain.ssl.enabled") Value2<Boolean> sslEnabled
    ) {
        this.eventTrackingClient = eventTrackingClient;
        this.domainResolver = domainResolver;
        this.callbackDefinition = callbackDefinition;
        this.defaultDomainSubstring = defaultDomainSubstring;
        this.sslEnabled = sslEnabled;
    }

    /**
     * The returned function applies the same clickRequest to every link and replaces only the
     * link's current URL.
     */
    public Function<LinkProtos.Link, LinkProtos.Link> clickTrackingFunction(final ClickProtos.ClickRequest clickRequest) {
        return new Function<LinkProtos.Link, LinkProtos.Link>() {
            @Override public LinkProtos.Link apply(LinkProtos.Link input) {
                return RewrittenLinks.withUrl(input, rewriteLinkSafely(clickRequest, input));
            }
        };
    }

    /**
     * Throwables.propagate rethrows unchecked exceptions unchanged and wraps checked ones such as
     * IOException in a RuntimeException.
     */
    public String rewriteLinkSafely(ClickProtos.ClickRequest clickRequest, LinkProtos.Link input) {
        try {
            return rewriteLink(clickRequest, input);
        } catch (Exception e) {
            throw Throwables.propagate(e);
        }
    }

    /**
     * The bare URL becomes both the original and the current URL, so the bypass check and the
     * destination both use it.
     */
    public String rewriteUrl(ClickProtos.ClickRequest clickRequest, String url) throws IOException {
        return rewriteLink(clickRequest, LinkProtos.Link.newBuilder().setOriginalUrl(url).setUrl(url).build());
    }

    public String rewriteLink(ClickProtos.ClickRequest clickRequest, LinkProtos.Link input) throws IOException {
        String domain = resolveDomain(clickRequest);
        // The bypass is judged on the current URL, not on the original one.
        boolean shortCircuitEnabled = shouldBypass(clickRequest, input.getUrl());

        if (shortCircuitEnabled && sameHost(domain, input.getUrl())) {
            return input.getUrl();
        }

        // Building this chain calls getCallbackId, which makes a sendCallback request to the event
        // service and may throw IOException before any link builder exists.
        final EventProtos.EventRequest.Builder eventBuilder = EventProtos.EventRequest.newBuilder()
                .setPortalId(clickRequest.getPortalId()).setEmailCampaignId(clickRequest.getEmailCampaignId())
                .setSendId(Long.toString(clickRequest.getSendId()))
                .setEventType(EventProtos.EventType.CLICK)
                .setCallbackId(getCallbackId())
                .setShortCircuit(shortCircuitEnabled)
                .setDomain(domain);

        // The link builder is created from a snapshot taken before the destination URL and event
        // data are added. The same Java builder is then filled in and passed to clickUrl.
        EventLinkBuilder eventLinkBuilder = eventTrackingClient.createLinkBuilder(eventBuilder.build());

        eventBuilder.setDestinationUrl(input.getUrl());
        eventBuilder.setEventData(buildEventBytes(clickRequest, shortCircuitEnabled, input));
        return eventLinkBuilder.clickUrl(eventBuilder);
    }

    @VisibleForTesting
    String resolveDomain(final ClickProtos.ClickRequest clickRequest) {
        // A tracking domain given in the request is used verbatim, with no base-URL construction
        // and no SSL setting applied.
        if (clickRequest.hasTrackingDomain()) {
            return clickRequest.getTrackingDomain();
        } else {
            // A found portal domain becomes a base URL whose scheme follows the sslEnabled flag.
            // No usable domain yields "".
            return getPortalDomain(clickRequest.getPortalId())
                    .flatMap(input -> Optional.of(UrlUtils.buildBaseUrl(input, sslEnabled.get())))
                    .orElse("");
        }
    }

    /**
     * Only host components are compared, so scheme, port and path differences are ignored. Any
     * parse error is logged and treated as different hosts, which means the link is tracked.
     */
    private boolean sameHost(String hostUrl, String url) {
        try {
            URI hostUri = UriUtils.toUri(hostUrl);
            URI uri = UriUtils.toUri(url);
            return Objects.equals(hostUri.getHost(), uri.getHost());
        } catch (Exception e) {
            LOG.error("Error in detecting domain equality for short circuiting: " + hostUrl + " ? " + url, e);
            return false;
        }
    }

    private Optional<ContentDomain> getPortalDomain(int portalId) {
        Optional<ContentDomain> contentDomain = domainResolver.getValidDomainSafely(portalId);

        // A verified domain matching the default substring counts as no domain at all.
        if (contentDomain.isPresent() && contentDomain.get().getDomain().endsWith(defaultDomainSubstring.get())) {
            return Optional.empty();
        }

        return contentDomain;
    }

    /**
     * Contact id and link offset are set only when the request or link carries them.
     */
    @VisibleForTesting
    EmailMessages.ClickEvent2 buildEventMessage(ClickProtos.ClickRequest clickRequest, boolean shortCircuit, LinkProtos.Link link) {
        final EmailMessages.ClickEvent2.Builder protoBuilder = EmailMessages.ClickEvent2.newBuilder()
                .setShortCircuit(shortCircuit)
                .setTestSend(clickRequest.getTestSend())
                .setRecipient(clickRequest.getRecipient());

        if (clickRequest.hasContactId()) {
            protoBuilder.setContactId(clickRequest.getContactId());
        }

        if (link.hasLinkOffset()) {
            // tryParse returns null for non-numeric text: "12" is stored as 12, while "abc" leaves
            // the offset unset without any error.
            Integer linkOffset = Ints.tryParse(link.getLinkOffset());
            if (linkOffset != null) {
                protoBuilder.setLinkOffset(linkOffset);
            }
        }
        return protoBuilder.build();
    }

    private ByteString buildEventBytes(ClickProtos.ClickRequest clickRequest, boolean shortCircuit, LinkProtos.Link link) {
        return buildEventMessage(clickRequest, shortCircuit, link).toByteString();
    }

    /**
     * Each call sends the callback definition to the service and uses the returned id, so every
     * tracked link makes one such request.
     */
    private long getCallbackId() throws IOException {
        return eventTrackingClient.sendCallback(callbackDefinition.get()).getId();
    }

    /**
     * True when the request disables click tracking or the URL is recognised as an unsubscribe or
     * unsubscribe-all link.
     */
    @VisibleForTesting
    static boolean shouldBypass(ClickProtos.ClickRequest request, String input) {
        return request.getBypassClickTracking() || UnsubscribeLink.isUnsubscribeUrl(input) || UnsubscribeAllLink.isUnsubscribeAllUrl(input);
    }

}
