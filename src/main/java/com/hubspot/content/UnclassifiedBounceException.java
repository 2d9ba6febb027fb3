/*
 * Unchecked exception describing a bounce that produced no usable classification. Its message
 * wording depends on whether a winning response exists. getSource returns a string built from
 * KeywordHashing.hash over the status code and status text.
 */
package com.hubspot.content;

import java.util.Optional;

public class UnclassifiedBounceException extends RuntimeException implements BounceStackTrace {
  private final String description;

  public UnclassifiedBounceException(ResponseMatchRequestValue response, Optional<MatcherResponse> winningResponse) {
    super(buildMessage(response, winningResponse));
    // Concatenating with a string literal turns whatever hash returns into a String. This is
    // computed once, when the exception is constructed.
    this.description = "" + KeywordHashing.hash(response.getStatusCode(), response.getStatus());
  }

  private static String buildMessage(ResponseMatchRequestValue response, Optional<MatcherResponse> winningResponse) {
    if (winningResponse.isPresent()) {
      return String.format("Low confidence match for recipients: %s, message: %s, status: %s, winningResponse: %s",
          response.getRecipients(),
          response.getStatus(),
          response.getStatusCode(),
          winningResponse.get());
    }

    return String.format("Missing response for recipients: %s, message: %s, status: %s",
        response.getRecipients(),
        response.getStatus(),
        response.getStatusCode());
  }

  @Override
  public String getSource() {
    return description;
  }
}
