/*
 * Answers questions about SMTP delivery results held in EmailDelivery protobuf messages: whether
 * the DATA stage was reached, whether a 250 reply was seen, which location or bounce types apply,
 * and whether a failure counts as transient. Most helpers check the per-reply list first and fall
 * back to the field on DeliveryDetails itself, using a fixed default when neither is set.
 * hasDataForCall, hasOkForCall and hasDeferralFlag return false for a null record or one without
 * delivery details.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class SmtpResponses {
  private static final int OK_CODE = 250;

  private SmtpResponses() {}

  /**
   * True if the details or any reply is located at DATA, through hasData and then its own scan of
   * the replies.
   */
  public static boolean hasDataInResponses(EmailDelivery.DeliveryDetails details) {
    return hasData(details) || details
        .getResponsesList()
        .stream()
        .map(EmailDelivery.DeliveryReply::getLocation)
        .anyMatch(loc -> loc == EmailDelivery.DeliveryDetails.DeliveryLocation.DATA);
  }

  /**
   * False for null details. Otherwise true if the details' own location, or any reply's location,
   * is DATA.
   */
  public static boolean hasData(EmailDelivery.DeliveryDetails details) {
    return details != null && (details.getLocation() == EmailDelivery.DeliveryDetails.DeliveryLocation.DATA || details.getResponsesList().stream().anyMatch(r -> r.getLocation() == EmailDelivery.DeliveryDetails.DeliveryLocation.DATA));
  }

  public static boolean hasDataForCall(EmailDelivery.MessageRecord record) {
    return record != null && record.hasDeliveryDetails() && hasData(record.getDeliveryDetails());
  }

  public static boolean hasOkForCall(EmailDelivery.MessageRecord record) {
    return record != null && record.hasDeliveryDetails() && hasOkCode(record.getDeliveryDetails());
  }

  /**
   * Only replies that have a code set are counted, so a reply with an unset code never matches
   * 250.
   */
  public static boolean hasOkCode(EmailDelivery.DeliveryDetails details) {
    return details
        .getResponsesList()
        .stream()
        .anyMatch(r -> r.hasCode() && r.getCode() == OK_CODE);
  }

  /**
   * Takes the first reply's code even when it is unset, in which case the field's default value is
   * returned. The result is empty only when there are no replies.
   */
  public static Optional<Integer> firstResponseCode(EmailDelivery.DeliveryDetails details) {
    return details
        .getResponsesList()
        .stream()
        .map(EmailDelivery.DeliveryReply::getCode)
        .findFirst();
  }

  public static Optional<String> getMessage(EmailDelivery.DeliveryDetails details) {
    if (details.hasMessage()) {
      return Optional.of(details.getMessage());
    }
    return Optional.empty();
  }

  /**
   * The empty check keeps getResponses(0) from being called on an empty list.
   */
  public static List<String> getFirstResponseLines(EmailDelivery.DeliveryDetails details) {
    if (details.getResponsesList().isEmpty()) {
      return Collections.emptyList();
    }
    return details.getResponses(0).getLinesList();
  }

  /**
   * Priority: the first reply with a location set, then the details' own location, then CONNECT.
   * For example, replies [no location, FROM] give FROM even if the details say DATA.
   */
  public static EmailDelivery.DeliveryDetails.DeliveryLocation getResponseType(EmailDelivery.DeliveryDetails details) {
    for (EmailDelivery.DeliveryReply reply : details.getResponsesList()) {
      if (reply.hasLocation()) {
        return reply.getLocation();
      }
    }
    if (details.hasLocation()) {
      return details.getLocation();
    }
    return EmailDelivery.DeliveryDetails.DeliveryLocation.CONNECT;
  }

  /**
   * The loop returns on its first pass, so this yields the first reply's text, or an empty string
   * when there are no replies.
   */
  public static String getFirstResponseText(EmailDelivery.DeliveryDetails details) {
    for (EmailDelivery.DeliveryReply reply : details.getResponsesList()) {
      return reply.getText();
    }
    return "";
  }

  /**
   * Uses the same priority as getResponseType. A record with no bounce type anywhere reports
   * UNKNOWN_NETWORK_FAILURE.
   */
  public static EmailDelivery.DeliveryDetails.BounceType getFailureType(EmailDelivery.DeliveryDetails details) {
    for (EmailDelivery.DeliveryReply reply : details.getResponsesList()) {
      if (reply.hasBounceType()) {
        return reply.getBounceType();
      }
    }
    if (details.hasBounceType()) {
      return details.getBounceType();
    }
    return EmailDelivery.DeliveryDetails.BounceType.UNKNOWN_NETWORK_FAILURE;
  }

  /**
   * Gathers every bounce type from all replies plus the details' own, with duplicates merged by
   * the set. The set is empty when none are present. The record must not be null.
   */
  public static Set<EmailDelivery.DeliveryDetails.BounceType> collectFailureTypes(EmailDelivery.MessageRecord record) {
    Set<EmailDelivery.DeliveryDetails.BounceType> bounceTypes = record.getDeliveryDetails().getResponsesList()
        .stream()
        .filter(EmailDelivery.DeliveryReply::hasBounceType)
        .map(EmailDelivery.DeliveryReply::getBounceType)
        .collect(Collectors.toSet());

    if (record.getDeliveryDetails().hasBounceType()) {
      bounceTypes.add(record.getDeliveryDetails().getBounceType());
    }

    return bounceTypes;
  }

  /**
   * True if a bounce type or result is set, or if there is at least one reply.
   */
  public static boolean hasAnyResult(EmailDelivery.DeliveryDetails details) {
    return details.hasBounceType() || details.hasResult() || details.getResponsesCount() > 0;
  }

  /**
   * Codes 500, 502 or 503 count only when the reply came at EHLO or FROM. The same codes at
   * another stage, for example 503 at DATA, do not match.
   */
  public static boolean hasTemporaryRejection(EmailDelivery.DeliveryDetails details) {
    return details
        .getResponsesList()
        .stream()
        .anyMatch(reply -> {
          int code = reply.getCode();
          EmailDelivery.DeliveryDetails.DeliveryLocation loc = reply.getLocation();
          return (code == 500 || code == 503 || code == 502) && (loc == EmailDelivery.DeliveryDetails.DeliveryLocation.EHLO || loc == EmailDelivery.DeliveryDetails.DeliveryLocation.FROM);
        });
  }

  public static boolean hasDeferralFlag(EmailDelivery.MessageRecord record) {
    return record != null && record.hasDeliveryDetails() && record.getDeliveryDetails().getDeferred();
  }

  /**
   * Bounce types that isTransientFailure treats as transient.
   */
  private static final ImmutableSet<EmailDelivery.DeliveryDetails.BounceType> TRANSIENT_FAILURES = ImmutableSet.of(
      EmailDelivery.DeliveryDetails.BounceType.DNS_FAILURE,
      EmailDelivery.DeliveryDetails.BounceType.CONNECTION_FAILURE,
      EmailDelivery.DeliveryDetails.BounceType.UNKNOWN_NETWORK_FAILURE,
      EmailDelivery.DeliveryDetails.BounceType.TIMEOUT,
      EmailDelivery.DeliveryDetails.BounceType.THROTTLING_BOUNCE
  );

  /**
   * Returns true at the first reply with a transient bounce type, while replies with other types
   * do not stop the scan. Only then does the details' own bounce type decide, and the result is
   * false when none is set. For example, a reply with CONNECTION_FAILURE gives true even if the
   * details hold a non-transient type.
   */
  public static boolean isTransientFailure(EmailDelivery.DeliveryDetails details) {
    for (EmailDelivery.DeliveryReply reply : details.getResponsesList()) {
      if (reply.hasBounceType() && TRANSIENT_FAILURES.contains(reply.getBounceType())) {
        return true;
      }
    }
    if (details.hasBounceType()) {
      return TRANSIENT_FAILURES.contains(details.getBounceType());
    }
    return false;
  }
}
