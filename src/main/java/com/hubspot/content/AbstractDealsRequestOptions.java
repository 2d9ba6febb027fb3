/*
 * Options for deal requests. Four flags default to false, and two lazy flags say whether
 * associations or contact counts must be fetched. A check at build time rejects ids-only when any
 * values are also asked for.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class AbstractDealsRequestOptions extends PropertyHistoryOptions {
  @Value.Default
  public boolean includeDeleted() {
    return false;
  }

  @Value.Default
  public boolean includeAssociations() {
    return false;
  }

  @Value.Default
  public boolean includeContacts() {
    return false;
  }

  @Value.Default
  public boolean idsOnly() {
    return false;
  }

  /**
   * True when associations are asked for directly, or when all properties are asked for.
   */
  @Value.Lazy
  public boolean needsAssociations() {
    return includeAssociations() || isAllProperties();
  }

  /**
   * The contact count is needed for contacts, for all properties, or when num_associated_contacts
   * is among the requested properties.
   */
  @Value.Lazy
  public boolean needsContactCount() {
    return includeContacts()
        || isAllProperties()
        || includesProperty(DealProperty.num_associated_contacts.name());
  }

  /**
   * Runs on build, after the parent's checks. For example, idsOnly together with
   * includeAssociations throws IllegalStateException.
   */
  @Value.Check
  @Override
  protected void checkState() {
    super.checkState();
    if (idsOnly()) {
      Preconditions.checkState(
          !hasValueRequests(),
          "cannot request values and specify ids-only, since ids-only will remove all values from the result"
      );
    }
  }

  private boolean hasValueRequests() {
    return isAllProperties() || requestsNonIdsData();
  }

  private boolean requestsNonIdsData() {
    return includeAssociations()
        || hasHistory()
        || includeContacts()
        || !getPropertiesWithHistory().isEmpty()
        || !getPropertiesWithoutHistory().isEmpty();
  }
}
