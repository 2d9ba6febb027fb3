/*
 * Resolves "company" merge tags the same way as the account map, from the same data: account
 * defaults underneath, and getCompanyTags (built exactly like account tags) on top.
 */
package com.hubspot.content;

import java.util.Map;

public class CompanyMergeTagMap extends MergeTagMap {

  private final ContactContext contact;

  public CompanyMergeTagMap(ContactContext contact) {
    super(contact.getPortalId(), "company", contact.getFieldResolver());
    this.contact = contact;
  }

  @Override
  protected Map<String, String> getDefaults() {
    return contact.getAccountDefaults();
  }

  @Override
  protected Map<String, String> getOverrides() {
    return contact.getCompanyTags();
  }
}
