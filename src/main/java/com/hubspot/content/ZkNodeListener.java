/*
 * Receives ZkNodeEvent values; onEvent may throw any checked exception, so callers have to handle
 * failures.
 */
package com.hubspot.content;

public interface ZkNodeListener {
  void onEvent(ZkNodeEvent event) throws Exception;
}
