package com.hubspot.content;

import java.util.Collection;
import java.util.Collections;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.immutables.value.Value;

/**
 * An {@link ResponseMatchRequest} encompasses both the delivery and response that one wants to match against an expected response
 */
@Value.Immutable
@ImmutableStyle
public interface ResponseMatchRequestValue {
  /**
   * @return HTTP status code or RFC 2034 ENHANCED-MAIL-SYSTEM-MEANING code
   */
  String getStatus();

  /**
   * @return plaintext response from server
   */
  String getResponse();

  /**
   * Derived on every call from status and response, and kept out of equality, hashing and the
   * string form.
   */
  @Value.Auxiliary
  default int getStatusCode() {
    Matcher matcher = RESPONSE_CODE_PATTERN.matcher(getResponse());

    // dotted status (e.g. 2.4.17): take the three-digit code at the start of the response
    // otherwise parse the status with its dots removed
    if (getStatus().contains(".") && matcher.matches()) {
      // The pattern captures only the first three digits, e.g. "550 5.1.1 User unknown" yields
      // 550.
      return Integer.valueOf(matcher.group(1));
    } else {
      try {
        // E.g. status "5.1.1" with a response not starting with three digits gives 511, and "250"
        // gives 250. An empty or non-numeric status ends at 0.
        return Integer.valueOf(getStatus().replace(".", ""));
      } catch (Exception e) {
        // status is not numeric
        return 0;
      }
    }
  }

  /**
   * @return recipients of the message
   */
  @Value.Default
  default Collection<String> getRecipients() {
    return Collections.emptyList();
  }

  /**
   * @return sender of the message
   */
  @Value.Default
  default Collection<String> getSenders() {
    return Collections.emptyList();
  }

  /**
   * @return Location of the SMTP server
   */
  @Value.Default
  default Optional<EmailDelivery.DeliveryDetails.DeliveryLocation> getLocation() {
    return Optional.empty();
  }

  /**
   * @return The outbound IP address of the message
   */
  @Value.Default
  default Optional<String> getOutboundIpAddress() {
    return Optional.empty();
  }

  /**
   * Leading whitespace is allowed. The word boundary rejects a fourth digit, so "5501 ..." does
   * not match while "550-..." and "550" do.
   */
  Pattern RESPONSE_CODE_PATTERN = Pattern.compile("^\\s*(\\d{3})\\b.*", Pattern.DOTALL);
}
