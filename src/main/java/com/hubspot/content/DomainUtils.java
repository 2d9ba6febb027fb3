package com.hubspot.content;

import com.google.protobuf.ByteString;
import com.hubspot.content.BounceTypes.EmailMetadata;

import java.time.ZoneId;

/**
 * What a {@link MailHeader} default is computed from: the message being built and the sending
 * domain's settings.
 */
public interface DomainUtils {

  /**
   * The value of the given header on the message being built.
   */
  String getHeaderValue(MailHeader header);

  ByteString getMessageId();

  ByteString getCorrelationId();

  /**
   * The zone in which the Date header is stamped.
   */
  ZoneId getZoneId();

  static String getMailFromDomain(EmailMetadata envelope) {
    return envelope.getMailFromDomain();
  }

  static String getFriendlyFromDomain(EmailMetadata envelope) {
    return envelope.getFriendlyFromDomain();
  }

  static String getRecipientDomain(EmailMetadata envelope) {
    return EmailAddressUtils.getDomain(envelope.getRecipient());
  }
}
