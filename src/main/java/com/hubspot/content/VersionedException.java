package com.hubspot.content;

public class VersionedException extends RuntimeException {
  public long vid;

  public VersionedException(String message, long vid) {
    super(message);
    this.vid = vid;
  }

  /**
   * Leaves the message null and vid at 0.
   */
  public VersionedException() {
  }
}
