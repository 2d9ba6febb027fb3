/*
 * Resolves "owner" merge tags from owner defaults, with the context's owner tags on top; the
 * resolver accepts only ContactPropertyField names and meetings_link.
 */
package com.hubspot.content;

import java.util.Map;

public class OwnerMergeTagMap extends MergeTagMap {

  private final ContactContext contact;

  public OwnerMergeTagMap(ContactContext contact) {
    super(contact.getPortalId(), "owner", contact.getFieldResolver());
    this.contact = contact;
  }

  @Override
  protected Map<String, String> getDefaults() {
    return contact.getOwnerDefaults();
  }

  @Override
  protected Map<String, String> getOverrides() {
    return contact.getOwnerTags();
  }
}
