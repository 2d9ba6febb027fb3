/*
 * Fills in any option the caller left absent from a fixed set of defaults, by passing the caller's
 * options and DEFAULT_OPTIONS to MergedContactQueryOptions as primary and fallback.
 */
package com.hubspot.content;

import java.util.Collection;

public class DefaultedContactQueryOptions extends MergedContactQueryOptions {
  /**
   * Built once and shared by every instance as the fallback side of the merge.
   */
  private static final ContactRequestOptions DEFAULT_OPTIONS = new ContactRequestOptions.Builder()
      .setResolveAssociations(false)
      .setResolveOwner(false)
      .setFormSubmissionMode(ContactRequestOptions.FormSubmissionMode.newest)
      .setShowListMemberships(false)
      .setShowPastListMemberships(false)
      .setPropertyMode(ContactRequestOptions.PropertyMode.value_only)
      .addProperties(
          ContactProperty2.firstname.name(),
          ContactProperty2.lastname.name(),
          ContactProperty2.company.name()
      )
      .setShowPublicToken(true)
      .setIdentityProfileMode(ContactRequestOptions.IdentityProfileMode.standard)
      .buildCopy();

  public DefaultedContactQueryOptions(ContactRequestOptions primary) {
    super(primary, DEFAULT_OPTIONS);
  }

  @Override
  public Collection<String> getProperties() {
    // Overridden because the merged parent never falls back for properties; here an empty caller
    // property list yields firstname, lastname and company.
    if (primary.getProperties().isEmpty()) {
      return fallback.getProperties();
    }
    return primary.getProperties();
  }
}
