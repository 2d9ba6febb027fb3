/*
 * Wraps a hub message together with its catalog product. The constructor rejects hubs without an
 * active decision, id or createdAt, and hubs whose product id the catalog doesn't know. It then
 * copies the counters into a name-to-value map and the scopes into a set, and the scope and count
 * queries answer from these copies. The remaining getters read the hub directly; expiry only
 * counts when the product is visible. Equality and hashing follow the hub message alone.
 */
package com.hubspot.content;

import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class HubInfo {

  private final HubProtos.Hub hub;
  private final Product3 product;
  private final Map<String, Integer> counts = Maps.newHashMap();
  private final Set<String> scopes = Sets.newHashSet();

  public HubInfo(HubProtos.Hub hub, ProductCatalog productRegistry) {
    // Each check throws IllegalArgumentException, so an incomplete hub fails here instead of in a
    // getter later.
    Preconditions.checkArgument(hub.getActiveSet(),
        "'active' is unset!  This class expects hub to have made a decision about its active status");

    Preconditions.checkArgument(hub.hasId(),
        "'id' is unset!  This class expects hub to have an id already established");

    Preconditions.checkArgument(hub.hasCreatedAt(),
        "'createdAt' is unset!  This class expects hub to have a createdAt already established");

    Optional<Product3> productMaybe = productRegistry.findById(hub.getProductId());
    Preconditions.checkArgument(productMaybe.isPresent(),
        "Hub has an unknown product: " + hub.getProductId());

    this.hub = hub;
    // After the lookup check, product is always set.
    this.product = productMaybe.get();

    for (HubProtos.Counter counter : hub.getDetails().getCountersList()) {
      // If two counters share a name, the later one in the list wins.
      this.counts.put(counter.getName(), counter.getValue());
    }

    this.scopes.addAll(hub.getDetails().getScopesList());
  }

  /**
   * A single invalid hub throws and fails the whole call; no partial list is returned.
   */
  public static List<HubInfo> wrapAll(List<HubProtos.Hub> hubs, ProductCatalog productRegistry) {
    List<HubInfo> wrapped = new ArrayList<HubInfo>();
    for (HubProtos.Hub hub : hubs) {
      wrapped.add(new HubInfo(hub, productRegistry));
    }
    return wrapped;
  }

  public HubProtos.Hub getHub() {
    return hub;
  }

  public int getId() {
    return hub.getId();
  }

  public long getCreatedAt() {
    return hub.getCreatedAt();
  }

  public String getDomain() {
    return hub.getDomain();
  }


  public Optional<Long> getExpiry() {
    // An invisible product hides the hub's expiry, so isExpired is false for it whatever the
    // stored value.
    if (product.isVisible() && hub.hasExpiry()) {
      return Optional.of(hub.getExpiry());
    }

    return Optional.absent();
  }

  public boolean isActive() {
    return hub.getActive();
  }

  /**
   * Uses the salesforce company when present, the hub's default company otherwise.
   */
  public String getCompany() {
    // A blank salesforce company such as "  " falls back to the default company; either result is
    // trimmed.
    if (hub.hasSalesforce() && hub.getSalesforce().hasCompany()
        && !StringUtils.isBlank(hub.getSalesforce().getCompany())) {
      return hub.getSalesforce().getCompany().trim();
    } else {
      return hub.getDefaultCompany().trim();
    }
  }

  public boolean isExpired() {
    Optional<Long> maybeExpiry = getExpiry();

    if (!maybeExpiry.isPresent()) {
      return false;
    }

    long expiry = maybeExpiry.get();
    // The expiry is compared with System.currentTimeMillis; a value equal to the current
    // millisecond is not yet expired.
    return expiry < System.currentTimeMillis();
  }

  public boolean isVisible() {
    return product.isVisible();
  }

  @Deprecated
  public Product3 getProduct() {
    return this.product;
  }

  public boolean isFriendsAndFamily() {
    // Salesforce info is present only if the hub was queried for it, so this throws rather than
    // guess false.
    if (!hub.hasSalesforce()) {
      throw new RuntimeException("This hub hasn't been queried for salesforce info!  You "
          + "need to query with saleforce=true to be able to determine if this is a FaF hub.");
    }

    return hub.getSalesforce().getFaf();
  }

  public String getTimeZone() {
    return hub.getTimeZone();
  }

  public String getCurrency() {
    return hub.getCurrency();
  }

  /**
   * Checks if this hub has ALL of the given scopes
   * 
   * @param first An AccessLevel to check for
   * @param rest Any other AccessLevels to check for
   * @return true only if all of the provided AccessLevels are matched by this HubInfo.getScopes()
   */
  public boolean hasAllScopes(AccessLevel first, AccessLevel... rest) {
    // Compares by AccessLevel name against the copied scope set; the any-variant below uses the
    // same names.
    return Lists.asList(first, rest).stream()
        .map(AccessLevel::getName)
        .allMatch(scopes::contains);
  }

  /**
   * Checks if this hub has ANY of the given scopes
   * 
   * @param first An AccessLevel to check for
   * @param rest Any other AccessLevels to check for
   * @return true if any of the provided AccessLevels are matched by this HubInfo.getScopes()
   */
  public boolean hasAnyScope(AccessLevel first, AccessLevel... rest) {
    return Lists.asList(first, rest).stream()
        .map(AccessLevel::getName)
        .anyMatch(scopes::contains);
  }

  @Deprecated
  public boolean hasAllScopeNames(String first, String... rest) {
    return scopes.containsAll(Lists.asList(first, rest));
  }

  @Deprecated
  public boolean hasAnyScopeName(String first, String... rest) {
    for (String name : Lists.asList(first, rest)) {
      if (scopes.contains(name)) {
        return true;
      }
    }
    return false;
  }

  @Deprecated
  public Set<String> getScopes() {
    // Returns the internal set itself, so a caller that changes it changes what the scope checks
    // see; getCounts does the same with the map.
    return scopes;
  }

  public Optional<Integer> findCount(LimitType type) {
    return findCount(type.getName());
  }

  public Optional<Integer> findCount(String name) {
    // Absent only when the name is missing; a stored 0 comes back as Optional.of(0).
    if (!counts.containsKey(name)) {
      return Optional.absent();
    }

    return Optional.of(counts.get(name));
  }

  public int getUsers() {
    // Optional.get throws IllegalStateException when the hub has no such counter; the other
    // fixed-count getters do the same.
    return findCount(LimitType.USERS).get();
  }

  public int getKeywords() {
    return findCount(LimitType.KEYWORDS).get();
  }

  public int getCompetitors() {
    return findCount(LimitType.COMPETITORS).get();
  }

  public int getPages() {
    return findCount(LimitType.PAGES).get();
  }

  public Map<String, Integer> getCounts() {
    return counts;
  }


  @Override
  public int hashCode() {
    return hub.hashCode();
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == null) {
      return false;
    }
    // The class check means a subclass instance never equals a plain HubInfo, even with the same
    // hub.
    if (getClass() != obj.getClass()) {
      return false;
    }
    final HubInfo other = (HubInfo) obj;
    return this.hub.equals(other.getHub());
  }


  @Override
  public String toString() {
    return Objects.toStringHelper(this)
        .add("hub", String.format("{%s}", hub)).toString();
  }


}
