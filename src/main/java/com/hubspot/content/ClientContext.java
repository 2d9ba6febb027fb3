/*
 * Pairs a ContactRecord2 client with an IdPair of settings; both are set once in the constructor
 * and read back only through getters.
 */
package com.hubspot.content;

import com.hubspot.content.ContactProtos.ContactRecord2;

public class ClientContext {
  private ContactRecord2 client;
  private IdPair settings;

  public ClientContext(ContactRecord2 client, IdPair settings) {
    this.client = client;
    this.settings = settings;
  }

  public ContactRecord2 getClient() {
    return client;
  }

  public IdPair getSettings() {
    return settings;
  }
}
