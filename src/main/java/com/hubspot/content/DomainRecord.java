package com.hubspot.content;

/**
 * A hub with the product catalog in force when it was read: its id, its domain, and the scopes
 * that it holds. The hub is checked and wrapped as a HubInfo.
 */
public class DomainRecord extends HubInfo {

  public DomainRecord(HubProtos.Hub hub, ProductCatalog productCatalog) {
    super(hub, productCatalog);
  }

  public DomainRecord(HubProtos.Hub2 hub, ProductCatalog productCatalog) {
    this(hub.getHub(), productCatalog);
  }

  /**
   * Null, not an empty string, when the hub has no domain.
   */
  @Override
  public String getDomain() {
    return getHub().hasDomain() ? getHub().getDomain() : null;
  }

  public boolean hasScope(AccessLevel scope) {
    return hasAllScopes(scope);
  }

  public boolean hasAccess(AccessLevel scope) {
    return hasScope(scope);
  }
}
