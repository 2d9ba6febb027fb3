/*
 * Maps known mail headers between a protobuf HeaderKey and their canonical spelled name, and may
 * give each header a default value computed from a DomainUtils. Two static indexes, built when the
 * class initializes, find a constant by key or by case-insensitive name. Lookups on a Header2 use
 * its key when it has one and fall back to its name only otherwise. Fixed and computed defaults
 * both go through one function field, so computeDefault treats them the same way.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;
import com.hubspot.content.MailProtos.Header2;
import com.hubspot.content.MailProtos.Header2.HeaderKey;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;
import java.util.Optional;
import java.util.function.Function;

public enum MailHeader {
  FROM(HeaderKey.FROM, "From"),
  RETURN_PATH(HeaderKey.RETURN_PATH, "Return-Path"),
  DKIM_SIGNATURE(HeaderKey.DKIM_SIGNATURE, "DKIM-Signature"),
  SUBJECT(HeaderKey.SUBJECT, "Subject", ""),
  /**
   * Formats the current time in the zone that domainUtils supplies.
   */
  DATE(HeaderKey.DATE, "Date", MailHeader::currentDate),
  /**
   * FROM has no default of its own, so this copies whatever value DomainUtils reports for FROM.
   * The lambda reads FROM only when it runs, after all constants exist.
   */
  REPLY_TO(HeaderKey.REPLY_TO, "Reply-To", utils -> utils.getHeaderValue(FROM)),
  /**
   * Base64 of the message id bytes, followed by the host suffix, wrapped in angle brackets.
   */
  MESSAGE_ID(HeaderKey.MESSAGE_ID, "Message-ID", utils -> "<" + Base64.getEncoder().encodeToString(utils.getMessageId().toByteArray()) + Constants.SMTP_HOST_SUFFIX + ">"),
  CORRELATION_ID(HeaderKey.HUBSPOT_CID, "X-HubSpot-Cid", utils -> ByteEncoder.encode(utils.getCorrelationId().toByteArray())),
  REPORT_ABUSE_TO(HeaderKey.REPORT_ABUSE_TO, "X-Report-Abuse-To", Constants.ABUSE_HEADER_VALUE),
  MIME_VERSION(HeaderKey.MIME_VERSION, "MIME-Version", "1"),
  LIST_UNSUBSCRIBE(HeaderKey.LIST_UNSUBSCRIBE, "List-Unsubscribe"),
  CONTENT_TRANSFER_ENCODING(HeaderKey.CONTENT_TRANSFER_ENCODING, "Content-Transfer-Encoding"),
  CONTENT_TYPE(HeaderKey.CONTENT_TYPE, "Content-Type"),
  TO(HeaderKey.TO, "To"),
  CC(HeaderKey.CC, "Cc"),
  BCC(HeaderKey.BCC, "Bcc"),
  RECEIVED(HeaderKey.RECEIVED, "Received"),
  DELIVERED_TO(HeaderKey.DELIVERED_TO, "Delivered-To"),
  SENDER(HeaderKey.SENDER, "Sender"),
  FEEDBACK_ID(HeaderKey.FEEDBACK_ID, "Feedback-ID"),
  PRECEDENCE(HeaderKey.PRECEDENCE, "Precedence")
  ;

  /**
   * Keys are lower-cased names. uniqueIndex rejects duplicate keys, so two constants whose names
   * differ only in case would make class initialization fail.
   */
  private static final ImmutableMap<String, MailHeader> BY_HEADER_NAME = Maps.uniqueIndex(
      Arrays.asList(MailHeader.values()), MailHeader::lowerHeaderName
  );

  public static final ImmutableSet<MailHeader> RECIPIENT_HEADERS = ImmutableSet.of(
      TO,
      CC,
      BCC
  );
  /**
   * As with the name index, each HeaderKey may belong to only one constant.
   */
  private static final ImmutableMap<HeaderKey, MailHeader> BY_KEY = Maps.uniqueIndex(
      Arrays.asList(MailHeader.values()), MailHeader::getKey
  );

  private final HeaderKey key;
  private final String headerName;
  /**
   * Empty for headers built with the two-argument constructor.
   */
  private final Optional<Function<DomainUtils, String>> defaultValue;

  MailHeader(final HeaderKey key, final String headerName) {
    this.key = key;
    this.headerName = headerName;
    this.defaultValue = Optional.empty();
  }

  MailHeader(final HeaderKey key, final String headerName, final Function<DomainUtils, String> valueFunction) {
    this.key = key;
    this.headerName = headerName;
    this.defaultValue = Optional.of(valueFunction);
  }

  /**
   * A fixed string default, wrapped as a function that always returns it.
   */
  MailHeader(final HeaderKey key, final String headerName, final String defaultValue) {
    this(key, headerName, utils -> defaultValue);
  }

  public String getHeaderName() {
    return this.headerName;
  }

  public HeaderKey getKey() {
    return this.key;
  }

  /**
   * Returns empty when there is no default. Otherwise it applies the function: MIME_VERSION gives
   * Optional.of("1") whatever domainUtils holds.
   */
  public Optional<String> computeDefault(final DomainUtils domainUtils) {
    return this.defaultValue.map(valueFunction -> valueFunction.apply(domainUtils));
  }

  /**
   * A key always takes precedence, and an unknown key gives empty without trying the name.
   */
  public static Optional<MailHeader> fromMailMessage(final Header2 message) {
    if (message.hasKey()) {
      return Optional.ofNullable(BY_KEY.get(message.getKey()));
    } else {
      return fromHeaderName(message.getName());
    }
  }

  public static Optional<MailHeader> fromHeaderName(final String headerName) {
    // Lower-casing here must match lowerHeaderName: "message-id" and "MESSAGE-ID" both find
    // MESSAGE_ID.
    return Optional.ofNullable(BY_HEADER_NAME.get(headerName.toLowerCase()));
  }

  /**
   * Uses the same key-over-name precedence as fromMailMessage.
   */
  public boolean matches(final Header2 message) {
    if (message.hasKey()) {
      return key.equals(message.getKey());
    } else {
      return headerName.equalsIgnoreCase(message.getName());
    }
  }

  public boolean hasDefaultValue() {
    return defaultValue.isPresent();
  }

  private static String currentDate(final DomainUtils domainUtils) {
    return ZonedDateTime.now(domainUtils.getZoneId()).format(Constants.DATE_FORMAT);
  }

  /**
   * A Header2 with no key and the name "content-type" returns "Content-Type". Unknown names come
   * back unchanged.
   */
  public static String headerNameOf(final Header2 mailHeader) {
    final Optional<MailHeader> mailHeaderMaybe = fromMailMessage(mailHeader);
    if (mailHeaderMaybe.isPresent()) {
      return mailHeaderMaybe.get().getHeaderName();
    } else {
      return mailHeader.getName();
    }
  }

  private static String lowerHeaderName(final MailHeader header) {
    return header.getHeaderName().toLowerCase();
  }

  /**
   * Interface fields are implicitly public static final. DATE_FORMAT is used by currentDate, and
   * the others feed the abuse and message-id defaults.
   */
  interface Constants {
    final static DateTimeFormatter DATE_FORMAT = DateTimeFormatter.RFC_1123_DATE_TIME;
    final static String ABUSE_EMAIL = "abuse@mailer.example";
    final static String ABUSE_HEADER_VALUE = String.format("%s (see https://www.mailer.example/abuse-complaints)", ABUSE_EMAIL);
    final static String SMTP_HOST_SUFFIX = "@smtp.mailer.example";
  }
}
