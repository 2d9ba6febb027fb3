/*
 * Exposes reload, which takes a command string and may throw any exception.
 */
package com.hubspot.content;

public class ReloadHook {
  public void reload(String reloadCommand) throws Exception {
  }
}
