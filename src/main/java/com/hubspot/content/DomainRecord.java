package com.hubspot.content;

import java.util.ArrayList;
import java.util.List;

/**
 * A hub with the product catalog in force when it was read: its id, its domain, and the scopes
 * that it holds.
 */
public class DomainRecord {
  private final HubProtos.Hub hub;
  private final ProductCatalog productCatalog;

  public DomainRecord(HubProtos.Hub hub, ProductCatalog productCatalog) {
    this.hub = hub;
    this.productCatalog = productCatalog;
  }

  public DomainRecord(HubProtos.Hub2 hub, ProductCatalog productCatalog) {
    this(hub.getHub(), productCatalog);
  }

  public static List<DomainRecord> fromHubs(List<HubProtos.Hub> hubs, ProductCatalog productCatalog) {
    List<DomainRecord> records = new ArrayList<>(hubs.size());
    for (HubProtos.Hub hub : hubs) {
      records.add(new DomainRecord(hub, productCatalog));
    }
    return records;
  }

  public HubProtos.Hub getHub() {
    return hub;
  }

  public ProductCatalog getProductCatalog() {
    return productCatalog;
  }

  public int getId() {
    return hub.getId();
  }

  public String getDomain() {
    return hub.hasDomain() ? hub.getDomain() : null;
  }

  public boolean hasScope(AccessLevel scope) {
    return hub.getDetails().getScopesList().contains(scope.getName());
  }

  public boolean hasAccess(AccessLevel scope) {
    return hasScope(scope);
  }
}
