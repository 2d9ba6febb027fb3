/*
 * States of a consumer stream, each with a fixed integer code: 1, 0 and -1.
 */
package com.hubspot.content;

public enum StreamState {
  RUNNING(1), PAUSED(0), SHUTDOWN(-1);

  private final int code;

  private StreamState(int code) {
    this.code = code;
  }

  public int getCode() {
    return code;
  }
}
