/*
 * Builds signed open and click tracking URLs, and a hidden 1x1 pixel tag, for one base event
 * request. Instances come from an assisted-inject factory that supplies the event and encoding
 * type. Each URL is the tracking host, a configured path, the URL-encoded prefixed guid, a fresh
 * random id, the encoding id and the URL-encoded signature of the event's parameters. The host is
 * the event's domain or, when that is empty, one chosen by the domain resolver. Overloads that
 * take a builder combine it with the base event first.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.name.Named;
import com.google.seventeen.common.base.Strings;
import com.google.seventeen.common.base.Throwables;

import java.net.URLEncoder;

public class EventLinkBuilder {
  /**
   * Has a single %s that receives the open URL; the inline styles keep the image hidden and from
   * taking up layout space.
   */
  public static final String PIXEL_TEMPLATE = "<img src=\"%s\" alt=\"\" width=\"1\" height=\"1\" border=\"0\" style=\"display:none!important;min-height:1px!important;width:1px!important;border-width:0!important;margin-top:0!important;margin-bottom:0!important;margin-right:0!important;margin-left:0!important;padding-top:0!important;padding-bottom:0!important;padding-right:0!important;padding-left:0!important\">";

  private final EventProtos.EventRequest event;
  private final EncodingType source;
  private final EventEncoder linkSigner;
  private final TrackingDomainResolver domainResolver;
  private final Value2<String> openPath;
  private final Value2<String> clickPath;

  @Inject
  EventLinkBuilder(@Assisted EventProtos.EventRequest event,
                   @Assisted EncodingType source,
                   EventEncoder linkSigner,
                   TrackingDomainResolver domainResolver,
                   @Named("eventtracking.api.open.path") Value2<String> openPath,
                   @Named("eventtracking.api.click.path") Value2<String> clickPath) {
    this.event = event;
    this.source = source;
    this.linkSigner = linkSigner;
    this.domainResolver = domainResolver;
    this.openPath = openPath;
    this.clickPath = clickPath;
  }

  /**
   * @return the base EventRequest used for producing URLs and pixels.
   */
  public EventProtos.EventRequest getEvent() {
    return event;
  }

  /**
   * Generate the EventRequest to use for this builder by combining the given builder with this builder's base event.
   *
   * @param builder the values to combine with the base event for this builder.
   * @return the resulting EventRequest.
   */
  public EventProtos.EventRequest withEvent(EventProtos.EventRequest.Builder builder) {
    // The builder's values are combined with the base event through mergeBase, and the result is
    // built into the request used for that one link.
    return builder.mergeBase(getEvent()).build();
  }

  public String clickUrl() {
    return buildClickUrl(getEvent());
  }

  public String clickUrl(EventProtos.EventRequest.Builder builder) {
    return buildClickUrl(withEvent(builder));
  }

  public String buildClickUrl(EventProtos.EventRequest event) {
    String trackingHost = event.getDomain();
    if (Strings.isNullOrEmpty(trackingHost)) {
      // The shard lookup takes the portal id from the base event but the app id from the passed
      // event, and these can differ when a builder supplied them.
      trackingHost = domainResolver.trackingUrl(getEvent().getPortalId(), Optional.of(event.getAppId()));
    }

    return new StringBuilder(trackingHost)
          .append("/")
          .append(clickPath.get())
          .append("/")
          .append(encodedPart(EncodedId.fromBase64(event.getGuid())))
          .append("/")
          .append(encodedPart(EncodedId.random()))
          .append("/")
          .append(source.getId())
          .append("/")
          .append(signedValue(event))
          .toString();
  }

  public String pixelHtml() {
    return buildPixelHtml(getEvent());
  }

  public String pixelHtml(EventProtos.EventRequest.Builder builder) {
    return buildPixelHtml(withEvent(builder));
  }

  private String buildPixelHtml(EventProtos.EventRequest event) {
    // Only the open URL goes into the pixel, so loading the image records an open.
    return String.format(PIXEL_TEMPLATE, buildOpenUrl(event));
  }

  public String openUrl() {
    return buildOpenUrl(getEvent());
  }

  public String openUrl(EventProtos.EventRequest.Builder builder) {
    return buildOpenUrl(withEvent(builder));
  }

  private String buildOpenUrl(EventProtos.EventRequest event) {
    String trackingHost = event.getDomain();
    if (Strings.isNullOrEmpty(trackingHost)) {
      trackingHost = domainResolver.trackingUrl(getEvent().getPortalId(), Optional.of(event.getAppId()));
    }
    // Same layout as the click URL, but with the open path.
    return new StringBuilder(trackingHost)
        .append("/")
        .append(openPath.get())
        .append("/")
        .append(encodedPart(EncodedId.fromBase64(event.getGuid())))
        .append("/")
        .append(encodedPart(EncodedId.random()))
        .append("/")
        .append(source.getId())
        .append("/")
        .append(signedValue(event))
        .toString();
  }

  public String guidPart() {
    return encodedPart(EncodedId.fromBase64(getEvent().getGuid()));
  }

  public String encodedPart(EncodedId id) {
    // URLEncoder leaves the '*' prefix unchanged but encodes Base64 characters such as '+', '/'
    // and '=' (for example '/' becomes %2F), so the id stays a single path segment.
    return urlEncode(id.toPrefixedString());
  }

  public String signedParam() {
    return signedValue(getEvent());
  }

  public String signedValue(EventProtos.EventRequest event) {
    EventProtos.EventParams encodeParams = buildSignRequest(event);

    // The signature is URL-encoded because it becomes the final path segment.
    return urlEncode(linkSigner.encodeParamsWith(encodeParams, source).getValue());
  }

  /**
   * Determine the appropriate encoding request for the given event.
   *
   * @param event the event whose set properties are copied into the parameters.
   * @return the event parameters to sign
   */
  private EventProtos.EventParams buildSignRequest(EventProtos.EventRequest event) {
    // Portal, app, recipient and email id are always copied; the remaining fields are copied only
    // when present.
    EventProtos.EventParams.Builder builder = EventProtos.EventParams.newBuilder()
            .setPortalId(event.getPortalId())
            .setAppId(event.getAppId())
            .setRecipient(event.getRecipient())
            .setEmailId(event.getEmailId());

    if (event.hasCampaignId()) {
      builder.setCampaignId(event.getCampaignId());
    }

    if (event.getCategory() != null) {
      builder.setCategory(event.getCategory());
    }

    if (event.getTarget() != null) {
      builder.setTarget(event.getTarget());
    }

    if (event.getLabel() != null) {
      builder.setLabel(event.getLabel());
    }

    if (event.getProperties() != null) {
      builder.setProperties(event.getProperties());
    }

    if (event.getEventType() != null) {
      builder.setEventType(event.getEventType());
    }

    // A createdAt of 0 is treated as unset and left out of the signed parameters.
    if (event.getCreatedAt() != 0) {
      builder.setCreatedAt(event.getCreatedAt());
    }

    return builder.build();
  }

  private String urlEncode(String string) {
    try {
      return URLEncoder.encode(string, "UTF-8");
    } catch (Throwable t) {
      // UTF-8 is a charset every JVM must support, so this rethrow is not reached in practice.
      throw Throwables.propagate(t);
    }
  }

  @Override
  public String toString() {
    return getEvent().toString();
  }
}
