package com.hubspot.content;

import com.google.common.collect.ComparisonChain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.immutables.value.Value;

/**
 * A domain's DKIM key information:
 * the raw DKIM record and the domain lookups it applies to.
 */
@Value.Immutable
@ImmutableStyle
public interface DkimInfoValue extends Comparable {
  /**
   * The {@link RawDkim} object of this DKIM information
   */
  RawDkim getRawDkim();

  /**
   * A collection of {@link DkimDomainLookup} objects, specifying domains and lookup strings
   */
  Collection<DkimDomainLookup> getDomainLookups();

  /**
   * The DKIM DNS record names for the domains of the domain lookups.
   * If building a name fails, the names built so far are returned.
   */
  @Value.Auxiliary
  default Collection<String> getDkimIdentities() {
    // Any exception ends the loop quietly, and the names collected so far are returned. The list
    // follows the iteration order of getDomainLookups.
    List<String> allIdentities = new ArrayList<>();
    try {
      for (DkimDomainLookup domainLookup : getDomainLookups()) {
        // Every name is built with the same fixed first argument.
        allIdentities.add(getRawDkim().getDkimDnsName("hsemail", domainLookup.getDomain()));
      }
      return allIdentities;
    } catch (Exception e) {
      return allIdentities;
    }
  }

  default int compareInfo(DkimInfoValue that) {
    // Selector version sorts ascending. Then the modified date sorts descending, because that and
    // this are swapped. A missing date counts as 0 and sorts after dated entries; for example,
    // dates 200, 100 and none sort in that order.
    return ComparisonChain.start()
        .compare(this.getRawDkim().getSelectorVersion(), that.getRawDkim().getSelectorVersion())
        .compare(that.getRawDkim().getModifiedDate().orElse(0L), this.getRawDkim().getModifiedDate().orElse(0L))
        .result();
  }

  @Override
  default int compareTo(Object o) {
    // A non-DkimInfoValue argument throws ClassCastException.
    return compareInfo((DkimInfoValue) o);
  }
}
