/*
 * Contract for responses that may carry warnings: a presence check plus the warning list.
 */
package com.hubspot.content;

import java.util.List;

public interface Warnable {
  boolean hasWarnings();
  List<Warning> getWarnings();
}
