/*
 * Resolves "contact" merge tags for fields the resolver accepts: the context's cached merged
 * contact tags win, then contact defaults, then a CONTACT.FIELD placeholder.
 */
package com.hubspot.content;

import java.util.Map;

public class ContactMergeTagMap extends MergeTagMap {

  private final ContactContext contact;

  public ContactMergeTagMap(ContactContext contact) {
    super(contact.getPortalId(), "contact", contact.getFieldResolver());
    this.contact = contact;
  }

  @Override
  protected Map<String, String> getDefaults() {
    return contact.getContactDefaults();
  }

  @Override
  protected Map<String, String> getOverrides() {
    return contact.getContactTags();
  }

}
