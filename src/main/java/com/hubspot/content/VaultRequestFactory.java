/*
 * Static-only factory that wraps a name in a VaultRequestImpl typed as ConfigName.
 */
package com.hubspot.content;

public class VaultRequestFactory {
  private VaultRequestFactory() { }

  public static ConfigName createRequest(String name) {
    return new VaultRequestImpl(name);
  }
}
