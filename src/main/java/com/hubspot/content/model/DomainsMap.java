/*
 * Maps domains per portal and optional subcategory under combined string keys; lookups drop to a
 * bare-key entry, then a shared "fallback" entry, then a default built from the map's own
 * portalId.
 */
package com.hubspot.content.model;

import java.util.HashMap;
import java.util.Map;

public class DomainsMap extends HashMap<Object, Domain> {
  private static final long serialVersionUID = -7397712705065711932L;
  private Integer portalId;

  public DomainsMap(Integer portalId) { this.portalId = portalId; }
  public DomainsMap(Integer portalId, Map<Object, Domain> domains) { super(domains); this.portalId=portalId;  }

  private String buildKey(Integer portalId, SubCategory category){
	  // A null category yields a key ending in the separator, e.g. portal 42 with no category
	  // gives "42___".
	  return portalId + "___" + (category != null ? category.name(): "");
  }

  public Domain putDomain(Integer portalId, SubCategory category, Domain domain) {
    return put(buildKey(portalId,category), domain);
  }

  public Domain getDomain(Integer portalId, SubCategory category) {
    Domain result = get(buildKey(portalId, category));
    // On a miss, the portalId argument itself is tried as a raw key before the fallback chain.
    return result != null ? result: getDomainOrFallback(portalId);
  }

  // Looks up the key, then the "fallback" entry, then builds the default hs-sites.com domain.
  public Domain getDomainOrFallback(Object key){
	Domain result = super.get(key);
    if (result == null)
    	result = super.get("fallback");
    if (result == null)
        result = new Domain(portalId + ".hs-sites.com", portalId);
    return result;
  }

  public Domain setFallback(Domain domain){
    // Stored under a plain key without the separator, so it never collides with built keys.
    return put("fallback", domain);
  }
}
