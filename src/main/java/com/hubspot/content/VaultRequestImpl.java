package com.hubspot.content;

/**
 * A request for the vault value of the given name; made by VaultRequestFactory.createRequest.
 */
class VaultRequestImpl implements ConfigName {
  private final String name;

  VaultRequestImpl(String name) {
    this.name = name;
  }

  @Override
  public String getName() {
    return name;
  }
}
