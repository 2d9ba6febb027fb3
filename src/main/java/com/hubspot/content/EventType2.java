package com.hubspot.content;

/**
 * The class of a usage or error event sent to the event log.
 */
public enum EventType2 {
  NONE,
  USAGE,
  ACTIVATION,
  ERROR
}
