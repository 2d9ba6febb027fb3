/*
 * Checked exception whose message puts the placement guid into one fixed sentence, followed by a
 * detail text that is empty, a caller's message, or the cause's message.
 */
package com.hubspot.content;

public class PlacementImageUpdateException extends Exception {

  private static final String errorMessageFormat = "There was an error updating your placement default image." +
      " Placement guid: %s. %s";

  public PlacementImageUpdateException(String placementGuid) {
    this(placementGuid, "");
  }

  public PlacementImageUpdateException(String placementGuid, String errorMessage) {
    super(String.format(errorMessageFormat, placementGuid, errorMessage));
  }

  public PlacementImageUpdateException(String placementGuid, Throwable cause) {
    // If the cause has no message, String.format writes the word null as the detail.
    super(String.format(errorMessageFormat, placementGuid, cause.getMessage()), cause);
  }
}
