/*
 * Carries the data of an email preferences link: the recipient address, optional campaign and
 * subscription ids, an optional subscription source override and an optional bounce event.
 * toEncodedString writes these as a JSON object under short keys, Base64-encodes the bytes and
 * URL-encodes the result. decode reverses the Base64 and JSON steps and rebuilds the token. Values
 * dropped during encoding, or unreadable when decoding, come back absent rather than failing, so a
 * round trip may not reproduce every input.
 */
package com.hubspot.content;

import com.google.common.base.Enums;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.commons.codec.binary.Base64;

public class PreferencesToken {
  private static final String emailAddressKey = "ea";
  private static final String emailCampaignIdKey = "ec";
  private static final String subscriptionIdKey = "subscriptionId";
  private static final String sourceOverrideKey = "srcOvr";
  private static final String signatureTimeKey = "et";
  private static final String signatureKey = "eu";

  private final String emailAddress;
  private final Optional<Long> emailCampaignId;
  private final Optional<Long> subscriptionId;
  private final Optional<EmailProtos.SubscriptionProto> sourceOverride;
  /**
   * Although named signature, this holds a bounce event, and its creation time and record key are
   * what get written under the signature keys.
   */
  private final Optional<EventProtos.BounceEvent> signature;

  public PreferencesToken(String emailAddress, Optional<Long> emailCampaignId, Optional<Long> subscriptionId) {
    this(emailAddress, emailCampaignId, subscriptionId, Optional.absent(), Optional.absent());
  }

  public PreferencesToken(String emailAddress, Optional<Long> emailCampaignId, Optional<Long> subscriptionId, Optional<EmailProtos.SubscriptionProto> sourceOverride, Optional<EventProtos.BounceEvent> signature) {
    this.emailAddress = emailAddress;
    this.emailCampaignId = emailCampaignId;
    this.subscriptionId = subscriptionId;
    this.sourceOverride = sourceOverride;
    this.signature = signature;
  }

  public String getEmailAddress() {
    return emailAddress;
  }

  public Optional<Long> getEmailCampaignId() {
    return emailCampaignId;
  }

  public Optional<Long> getSubscriptionId() {
    return subscriptionId;
  }

  public Optional<EventProtos.BounceEvent> getSignature() {
    return signature;
  }

  public Optional<EmailProtos.SubscriptionProto> getSourceOverride() { return sourceOverride; }

  public String toEncodedString() {
    JsonContextBuilder writer = new JsonContextBuilder();
    writer.startObject();
    writer.writeStringField(emailAddressKey, emailAddress);
    // Ids of zero or below are left out, so Optional.of(0L) encodes nothing and decodes as absent.
    if (emailCampaignId.isPresent() && emailCampaignId.get() > 0) {
      writer.writeLongField(emailCampaignIdKey, emailCampaignId.get());
    }
    if (subscriptionId.isPresent() && subscriptionId.get() > 0) {
      writer.writeLongField(subscriptionIdKey, subscriptionId.get());
    }

    if (sourceOverride.isPresent()) {
      // The override is stored by its enum constant name, which decode maps back with
      // Enums.getIfPresent.
      writer.writeStringField(sourceOverrideKey, sourceOverride.get().name());
    }

    if (signature.isPresent()) {
      // The time and the key are always written together, and decode rebuilds the bounce event
      // only when it finds both.
      writer.writeLongField(signatureTimeKey, signature.get().getCreated());
      writer.writeStringField(signatureKey, IdConverter.toRecordKey(signature.get().getId()).toString());
    }

    try {
      return URLEncoder.encode(
          Base64.encodeBase64String(
              writer.asBytes()),
          "UTF-8"
      );
    } catch (UnsupportedEncodingException e) {
      // UTF-8 is a charset every Java platform must support, so this branch is not expected to
      // run.
      throw new RuntimeException(e);
    }
  }

  public static PreferencesToken decode(String encoded) {
    // Null or empty input fails with IllegalArgumentException before any decoding. No URL decoding
    // happens here, so the argument is expected as plain Base64 text.
    Preconditions.checkArgument(!Strings.isNullOrEmpty(encoded), "Missing 'base64' parameter");
    byte[] bytes = Base64.decodeBase64(encoded);
    JsonNodeReader reader = new JsonNodeReader(Json.readTreeUnchecked(new ByteArrayInputStream(bytes)));

    // The email address is the only required key; every other field may be missing.
    if (!reader.has(emailAddressKey)) {
      throw new RuntimeException(String.format("Missing email address key '%s' from encoded block", emailAddressKey));
    }

    String emailAddress = reader.getString(emailAddressKey);
    // Optional.fromNullable turns a null returned by the reader for a missing key into absent.
    Optional<Long> emailCampaignId = Optional.fromNullable(reader.getLongField(emailCampaignIdKey));
    Optional<Long> subscriptionId = Optional.fromNullable(reader.getLongField(subscriptionIdKey));
    Optional<EmailProtos.SubscriptionProto> sourceOverride = Optional.absent();
    Optional<String> srcOvrStringOpt = Optional.fromNullable(reader.getStringField(sourceOverrideKey));
    if (srcOvrStringOpt.isPresent()) {
      // An unknown constant name yields absent instead of throwing, so a token carrying a stale
      // override still decodes.
      sourceOverride = Enums.getIfPresent(EmailProtos.SubscriptionProto.class, srcOvrStringOpt.get());
    }
    Optional<String> signatureStringOpt = Optional.fromNullable(reader.getStringField(signatureKey));
    Optional<Long> signatureTimeOpt = Optional.fromNullable(reader.getLongField(signatureTimeKey));

    Optional<EventProtos.BounceEvent> bounceEventOpt = Optional.absent();

    // If only one of the time and the key is present, the bounce event stays absent.
    if (signatureTimeOpt.isPresent() && signatureStringOpt.isPresent()) {
      bounceEventOpt = Optional.of(IdConverter.buildRecord(signatureStringOpt.get(), signatureTimeOpt.get()));
    }

    return new PreferencesToken(
        emailAddress,
        emailCampaignId,
        subscriptionId,
        sourceOverride,
        bounceEventOpt
    );
  }
}
