/*
 * A closeable handle that callers notify each time work moves forward.
 */
package com.hubspot.content;

import java.io.Closeable;

public interface ProgressTracker extends Closeable {
  void markProgress();
}
