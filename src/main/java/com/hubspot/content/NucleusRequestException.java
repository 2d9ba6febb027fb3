/*
 * Unchecked exception for a failed Nucleus request; the message includes the user, the hub and the
 * raw response.
 */
package com.hubspot.content;

public class NucleusRequestException extends RuntimeException {
  public NucleusRequestException(int userId, int hubId, String response) {
    super(String.format("Nucleus failed to process request for user %d on hub %d. Response: %s",
        userId,
        hubId,
        response));
  }
}
