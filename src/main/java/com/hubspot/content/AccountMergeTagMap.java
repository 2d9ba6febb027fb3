/*
 * Resolves "account" merge tags for one contact context. For a field the resolver accepts, the
 * merged account tags win, then account defaults, then an ACCOUNT.FIELD placeholder.
 */
package com.hubspot.content;

import java.util.Map;

public class AccountMergeTagMap extends MergeTagMap {

  private final ContactContext contact;

  public AccountMergeTagMap(ContactContext contact) {
    super(contact.getPortalId(), "account", contact.getFieldResolver());
    this.contact = contact;
  }

  @Override
  protected Map<String, String> getDefaults() {
    return contact.getAccountDefaults();
  }

  @Override
  protected Map<String, String> getOverrides() {
    return contact.getAccountTags();
  }

}
