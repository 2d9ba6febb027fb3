/*
 * Turns a raw MIME email into one request builder for each distinct recipient. convertEmail parses
 * the sample's bytes with a per-thread mail Session and passes the message to convertMessage.
 * convertMessage copies the template and fills in the sender, subject, body text, HTML,
 * attachments and filtered headers through applyContent, applyParts and toHeaders, then merges the
 * template's recipients with those in the headers. Each recipient gets its own clone of the
 * settings with a message id and a SHA-512 hash: the first keeps the template's id, and later ones
 * derive theirs from it. walkContent only traverses the parts, and it reports an unreadable
 * message as IllegalArgumentException.
 */
package com.hubspot.content;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Strings;
import com.google.common.base.Throwables;
import com.google.common.collect.Iterables;
import com.google.common.collect.Iterators;
import com.google.common.collect.Sets;
import com.google.common.io.ByteStreams;
import com.google.common.io.CharStreams;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.protobuf.ByteString;
import com.google.seventeen.common.base.CharMatcher;
import com.google.seventeen.common.base.Splitter;
import com.google.seventeen.common.hash.HashFunction;
import com.google.seventeen.common.hash.Hashing;
import com.google.seventeen.common.net.MediaType;
import com.yammer.metrics.Metrics;
import com.yammer.metrics.annotation.Timed;
import com.yammer.metrics.core.Counter;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.Header;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;

import net.freeutils.charset.UTF7Charset;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class MimeMessageConverter {
  static {
    // Forces the UTF-7 charset class to be loaded.
    UTF7Charset.class.getName();
  }

  private static final Logger LOG = LoggerFactory.getLogger(MimeMessageConverter.class);
  /**
   * A new hasher is made for each call in applyUuidHash, so this shared function holds no
   * per-message state.
   */
  private static final HashFunction sha512Hasher = Hashing.sha512();

  /**
   * The subtype is a wildcard, so MediaType.is matches any multipart subtype, such as
   * multipart/alternative or multipart/related, against this range.
   */
  private static final MediaType multipartType = MediaType.create("multipart", "*");
  private static final MediaType plainTextType = MediaType.create("text", "plain");
  private static final MediaType htmlType = MediaType.create("text", "html");
  private static final MediaType xhtmlType = MediaType.create("application", "xhtml+xml");

  /**
   * These counters are process-wide: noFrom counts messages with no From address, and multiFrom
   * counts those with several, of which only the first is kept.
   */
  private static final Counter noFromCounter = Metrics.defaultRegistry().newCounter(MimeMessageConverter.class, "noFrom");
  private static final Counter multiFromCounter = Metrics.defaultRegistry().newCounter(MimeMessageConverter.class, "multiFrom");

  private final EmailAddressParser addressParser;

  @Inject
  public MimeMessageConverter(EmailAddressParser addressParser, ConfigSource configSource) {
    // toHeaders compares these configured names against lowercased header names, so they must be
    // listed in lower case to take effect.
    this(addressParser, configSource.getStringSet("email.mimeconverter.ignored.headers"));
  }

  @VisibleForTesting
  MimeMessageConverter(EmailAddressParser addressParser,
                       Set<String> ignoredHeaders) {
    this.addressParser = addressParser;
    this.ignoredHeaders = ignoredHeaders;
  }

  private final Set<String> ignoredHeaders;

  /**
   * Each thread gets one Session, built lazily from empty properties and reused for every message
   * parsed on that thread.
   */
  private final ThreadLocal<Session> sessionHolder = ThreadLocal.withInitial(() -> Session.getInstance(new Properties()));

  // walks the body parts of the message recursively; fails if the message cannot be read
  public void walkContent(MimeMessage mimeMessage) {
    // A failure anywhere in the traversal, including nested parts, is rethrown as
    // IllegalArgumentException with the cause attached. A non-multipart body is read but not
    // walked.
    try {
      if (mimeMessage.getContent() instanceof Multipart) {
        walkParts((Multipart) mimeMessage.getContent());
      }
    } catch (Exception e) {
      throw new IllegalArgumentException("Invalid mime message", e);
    }
  }

  public Collection<ClickProtos.EmailRequest.Builder> convertEmail(DeliveryProtos.DeliverySample deliverySample) throws MessagingException, IOException {
    Session session = sessionHolder.get();
    // The raw bytes are parsed as a whole MIME message, and the sample's content settings serve as
    // the template.
    MimeMessage mimeMessage = new MimeMessage(session, deliverySample.getRawContent().newInput());
    return convertMessage(mimeMessage, deliverySample.getContentSettings().toBuilder());
  }

  @Timed
  public Collection<ClickProtos.EmailRequest.Builder> convertMessage(MimeMessage mimeMessage, ClickProtos.EmailRequest.Builder template) throws MessagingException, IOException {
    // The template is cloned so it stays untouched, because its To list is read again further
    // down.
    ClickProtos.EmailRequest.Builder settings = template.clone();

    if (mimeMessage.getFrom() != null && mimeMessage.getFrom().length > 0) {
      if (mimeMessage.getFrom().length > 1) {
        multiFromCounter.inc();
      }

      // Only the first From address is used, in its full string form including any display name.
      settings.setFrom(mimeMessage.getFrom()[0].toString());
    } else {
      noFromCounter.inc();
    }
    if (mimeMessage.getSubject() != null) {
      settings.setSubject(mimeMessage.getSubject());
    } else {
      settings.setSubject("");
    }
    applyContent(settings, mimeMessage);
    // The template's headers are replaced entirely by the message's headers, not merged with them.
    settings.clearHeader().addAllHeader(toHeaders(mimeMessage));
    settings.getEnvelopeBuilder().setTracked(true);

    // Recipients of the template that are missing from the MIME headers are added as BCC.
    List<String> explicitRecipients = removeDuplicates(template.getToList());
    List<String> recipients = getRecipients(mimeMessage, Message.RecipientType.TO);
    List<String> ccRecipients = getRecipients(mimeMessage, Message.RecipientType.CC);
    List<String> bccRecipients = getRecipients(mimeMessage, Message.RecipientType.BCC);

    // Header addresses are compared in normalized form, the same form used for the template's
    // addresses in the difference below.
    Set<String> alreadyHave = IterableStreams.fromIterable(
      Iterables.concat(recipients, bccRecipients, ccRecipients))
      .map(this::normalizeAddress).collect(Collectors.toSet());

    // For example, with template To [a@x] and header To [b@x], alreadyHave is {b@x}, so BCC gains
    // a@x while the headers keep To b@x.
    bccRecipients.addAll(
      Sets.difference(
        explicitRecipients
          .stream()
          .map(this::normalizeAddress)
          .collect(Collectors.toSet()),
        alreadyHave));

    // Clearing before adding makes the message's lists replace the template's To, Cc and Bcc lists
    // instead of extending them.
    settings.clearTo().addAllTo(recipients).clearCc().addAllCc(ccRecipients).clearBcc().addAllBcc(bccRecipients);

    Set<String> seenAddresses = new HashSet<>();
    List<ClickProtos.EmailRequest.Builder> results = new ArrayList<>(recipients.size());

    // The template id must be in UUID text form; otherwise fromString throws
    // IllegalArgumentException.
    UUID baseUuid = UUID.fromString(settings.getId().getId());
    boolean markUsed = false;

    // If template doesn't specify any recipients then use the ones in the mime headers
    if (explicitRecipients.isEmpty()) {
      explicitRecipients.addAll(recipients);
    }

    // Explicit recipients come first, so the base UUID goes to the first template or To recipient.
    // A CC address gets a request only if it also appears in one of these two lists.
    for (String recipientAddress : Iterables.concat(explicitRecipients, bccRecipients)) {
      String normalizedRecipient = normalizeAddress(recipientAddress);

      // skip if we have already seen this recipient.
      if (!seenAddresses.add(normalizedRecipient)) {
        continue;
      }

      // Each recipient gets its own builder. Reusing one builder would leave every result showing
      // the last recipient's id, hash and address.
      settings = settings.clone();
      UUID uuid;

      if (markUsed) {
        // for every recipient beyond the first, a new uuid is derived deterministically
        // from the base uuid and the recipient address.
        uuid = UUID.nameUUIDFromBytes(
          ByteUtils.concat(
            ByteUtils.toBytes(baseUuid.getLeastSignificantBits()),
            ByteUtils.toBytes(baseUuid.getMostSignificantBits()),
            ByteUtils.toBytes(normalizedRecipient))
        );
      } else {
        // the first recipient keeps the base uuid
        uuid = baseUuid;
        // markUsed records that the base UUID is taken, so every later recipient gets a name-based
        // (type 3, MD5) UUID.
        markUsed = true;
      }

      // set the message id, then the hash derived from it
      settings.getEnvelopeBuilder().setMessageId(uuid.toString());
      // The hash covers both halves of the UUID plus the template id's creation time, so it
      // changes with each recipient's UUID.
      applyUuidHash(uuid, settings);

      // Both the envelope and the recipient record carry the normalized address, not the header
      // form.
      settings.getEnvelopeBuilder().setRecipient(normalizedRecipient);
      settings.getRecipientBuilder().setEmailAddress(normalizedRecipient);

      results.add(settings);
    }
    return results;
  }

  /**
   * Keeps the first occurrence of each exact string, in order; for example, [a, b, a] becomes [a,
   * b]. The result is a new mutable list.
   */
  public List<String> removeDuplicates(List<String> recipients) {
    List<String> uniqueTo = new ArrayList<String>();
    Set<String> uniqueAddresses = new HashSet<>();

    for (String recipient : recipients) {
      if (uniqueAddresses.add(recipient)) {
        uniqueTo.add(recipient);
      }
    }
    return uniqueTo;
  }

  public List<String> getRecipients(MimeMessage message, Message.RecipientType type) throws MessagingException {
    List<String> recipients = new ArrayList<>();
    Set<String> seen = new HashSet<>();
    Address[] tos = null;

    // An AddressException leaves tos null, so a malformed header yields an empty list instead of
    // failing the conversion.
    try {
      // may throw if there is an invalid address in the headers
      tos = message.getRecipients(type);
    } catch (AddressException ex) {
      // unable to read any to addresses
    }

    if (tos == null) {
      return recipients;
    }

    for (Address tovalue : tos) {
      String toNormalized;
      if (tovalue instanceof InternetAddress) {
        InternetAddress emailTo = (InternetAddress) tovalue;
        // toUnicodeString keeps any display name, rendered in Unicode, so these strings are not
        // normalized yet, and duplicates here are matched on the exact string.
        toNormalized = emailTo.toUnicodeString();
      } else {
        toNormalized = String.valueOf(tovalue);
      }

      // skip duplicate recipients
      if (seen.add(toNormalized)) {
        recipients.add(toNormalized);
      }
    }
    return recipients;
  }

  private void walkParts(Multipart multipart) throws MessagingException, IOException {
    // Reading each part's content is what surfaces a broken part; nested multiparts are descended
    // depth-first.
    for (int i = 0; i < multipart.getCount(); i++) {
      BodyPart bodyPart = multipart.getBodyPart(i);
      String disposition = bodyPart.getDisposition();
      String contentType = bodyPart.getContentType();
      // walk recursively
      if (bodyPart.getContent() instanceof Multipart) {
        walkParts((Multipart) bodyPart.getContent());
      }
    }
  }

  private void applyContent(ClickProtos.EmailRequest.Builder settings, MimeMessage mimeMessage) throws IOException, MessagingException {
    Object content = mimeMessage.getContent();
    if (content instanceof Multipart) {
      Multipart mp = (Multipart) content;
      applyParts(settings, mp);
    } else if (content instanceof String) {
      // A single-part body counts as HTML for text/html or application/xhtml+xml. Any other type,
      // including a missing one, is treated as plain text.
      if (parseMediaType(mimeMessage.getContentType()).is(htmlType) || parseMediaType(mimeMessage.getContentType()).is(xhtmlType)) {
        settings.setHtml((String) content);
      } else {
        settings.setText((String) content);
      }
    } else {
      // Other single-part content, such as a stream, is only logged and leaves both body fields
      // unset.
      LOG.error("Invalid content type: " + content.getClass());
    }
  }

  private void applyParts(ClickProtos.EmailRequest.Builder settings, Multipart mp) throws MessagingException, IOException {
    for (int i = 0; i < mp.getCount(); i++) {
      BodyPart bodyPart = mp.getBodyPart(i);
      // Order matters: an attachment disposition wins over the content type, so a text/plain file
      // sent as an attachment is not taken as the body.
      if (Strings.nullToEmpty(bodyPart.getDisposition()).startsWith("attachment")) {
        settings.addAttachment(toAttachment(bodyPart));
      } else if (parseMediaType(bodyPart.getContentType()).is(plainTextType)) {
        // If several plain-text parts exist, each call overwrites the previous one, so the last
        // one wins; HTML parts behave the same way.
        settings.setText(getTextContent(bodyPart));
      } else if (parseMediaType(bodyPart.getContentType()).is(xhtmlType) || parseMediaType(bodyPart.getContentType()).is(htmlType)) {
        settings.setHtml(getTextContent(bodyPart));
      } else if (parseMediaType(bodyPart.getContentType()).is(multipartType)) {
        // Nested multiparts feed the same settings, so body parts and attachments from every level
        // land in one request.
        applyParts(settings, (Multipart) bodyPart.getContent());
      } else {
        // Any other inline part, such as an embedded image, is also stored as an attachment.
        settings.addAttachment(toAttachment(bodyPart));
      }
    }
  }

  private String getTextContent(BodyPart bodyPart) throws IOException, MessagingException {
    String textContent;
    // Stream content is decoded as UTF-8 whatever charset the part declares. Any other content
    // type yields null.
    if (bodyPart.getContent() instanceof String) {
      textContent = (String) bodyPart.getContent();
    } else if (bodyPart.getContent() instanceof InputStream) {
      // read the stream as UTF-8
      textContent = CharStreams.toString(CharStreams.newReaderSupplier(
        () -> {
          try {
            return (InputStream) bodyPart.getContent();
          } catch (MessagingException e) {
            throw Throwables.propagate(e);
          }
        }, StandardCharsets.UTF_8));
    } else {
      // unknown type - not converting
      textContent = null;
    }
    return textContent;
  }

  private EventProtos.Attachment toAttachment(BodyPart bodyPart) throws MessagingException, IOException {
    EventProtos.Attachment.Builder attachmentBuilder = EventProtos.Attachment.newBuilder();

    if (bodyPart.getFileName() != null) {
      attachmentBuilder.setFileName(bodyPart.getFileName());
    }
    if (bodyPart instanceof MimeBodyPart) {
      MimeBodyPart mimePart = (MimeBodyPart) bodyPart;
      if (!Strings.isNullOrEmpty(mimePart.getContentID())) {
        // Angle brackets are trimmed from both ends; for example, <img1@x> becomes img1@x.
        attachmentBuilder.setContentId(CharMatcher.anyOf("<>").trimFrom(mimePart.getContentID()));
      }
    }
    if (!Strings.isNullOrEmpty(getBaseContentType(bodyPart))) {
      attachmentBuilder.setMimeType(getBaseContentType(bodyPart));
    }
    // The part's decoded bytes are copied in full into the attachment.
    attachmentBuilder.setContent(ByteString.copyFrom(readBytes(bodyPart.getInputStream())));

    if (attachmentBuilder.hasFileName() && !attachmentBuilder.hasContent()) {
      attachmentBuilder.setContent(ByteString.EMPTY);
    }
    return attachmentBuilder.build();
  }

  private static String getBaseContentType(BodyPart bodyPart) throws MessagingException {
    // Keeps the text before the first semicolon; for example, image/png; name=a.png gives
    // image/png. A part with no content type gives null.
    return bodyPart.getContentType() == null ? null
         : Splitter.on(";").limit(2).split(bodyPart.getContentType()).iterator().next();
  }

  private static MediaType parseMediaType(String contentType) {
    // Parameters are dropped before parsing; for example, text/html; charset=UTF-8 parses as
    // text/html. A null or empty type maps to the _/_ sentinel, which matches none of the types
    // checked above.
    return Strings.isNullOrEmpty(contentType) ? unknownMediaType : MediaType.parse(Splitter.on(";").limit(2).split(contentType).iterator().next());
  }

  private static MediaType unknownMediaType = MediaType.create("_", "_");

  private List<EventProtos.NameValue> toHeaders(MimeMessage mimeMessage) throws MessagingException {
    // Headers keep the message's order, minus ignored names, and folded values are unfolded into
    // single lines.
    return IterableStreams.fromIterator(Iterators.<Header>forEnumeration(mimeMessage.getAllHeaders()))
      .filter(Header.class::isInstance)
      .map(Header.class::cast)
      .filter(header -> !this.ignoredHeaders.contains(header.getName().toLowerCase()))
      .map(header -> EventProtos.NameValue.newBuilder()
        .setName(header.getName())
        .setValue(MimeUtility.unfold(header.getValue()))
        .build())
      .collect(Collectors.toList());
  }


  private byte[] readBytes(InputStream inputStream) throws IOException {
    return ByteStreams.toByteArray(inputStream);
  }

  private String normalizeAddress(String address) {
    // The lenient parse reduces the address to what the parser reports, and it falls back to the
    // input string when parsing yields nothing.
    return addressParser.parse(address, EmailAddressParser.ParseMode.LENIENT)
                        .transform(ParsedAddress::getAddress)
                        .or(address);
  }

  private void applyUuidHash(UUID uuid, ClickProtos.EmailRequest.Builder settings) {
    // The hex digest of SHA-512 over the UUID's low and high halves and the template id's creation
    // time.
    settings.getEnvelopeBuilder().setHash(sha512Hasher.newHasher()
                                               .putLong(uuid.getLeastSignificantBits())
                                               .putLong(uuid.getMostSignificantBits())
                                               .putLong(settings.getId().getCreated())
                                               .hash().toString());
  }
}
