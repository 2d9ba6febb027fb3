/*
 * Turns a DNS lookup for a domain into a ResolutionResult that says whether the domain is CNAMEd
 * to an accepted target and whether that target is the primary CNAME. Internal domains skip DNS
 * and count as resolving and correct. Other domains use a cached result when one exists. Otherwise
 * the CNAME chain from DnsLookupService is scanned in order against the primary CNAME, the other
 * CNAMEs CNameGenerator accepts and a secure-CNAME pattern.
 */
package com.hubspot.content.data.domains.dns;

import com.hubspot.content.BaseMemcachedCache;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.Domain;

import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class DomainResolutionValidator {

  /**
   * Any name ending in one of two fixed host suffixes followed by .net or .com counts as CNAMEd,
   * even when CNameGenerator did not produce it for this domain.
   */
  private final Pattern secureCnamePattern = Pattern.compile(".*\\.(sites\\.hubspot|hs-sites)\\.(net|com)");
  private final CNameGenerator cnameGenerator;
  private final DnsLookupService dnsLookupService;
  private final BaseMemcachedCache cacheClient;

  @Inject
  public DomainResolutionValidator(
      CNameGenerator cNameGenerator,
      DnsLookupService dnsLookupService,
      BaseMemcachedCache cacheClient) {
    this.cnameGenerator = cNameGenerator;
    this.dnsLookupService = dnsLookupService;
    this.cacheClient = cacheClient;
  }

  public ResolutionResult resolveDomain(Domain domain) {
    if (domain.getIsInternalDomain()) {
      return new ResolutionResult(true, true, domain.getDomain(), domain.getActualIp());
    }

    // Successful lookups are cached for five minutes per domain.
    ResolutionResult cached = (ResolutionResult) cacheClient.get(getCacheKey(domain));
    if (cached != null) {
      return cached;
    }

    // A port after a colon is dropped before the lookup, so example.com:8080 queries example.com,
    // while the cache key keeps the full name.
    Optional<DnsInfo> info = dnsLookupService.lookup(StringUtils.substringBefore(domain.getDomain(), ":"));

    if (!info.isPresent()) {
      // An unparsable hostname counts as neither resolving nor correct, with empty CNAME and IP.
      return new ResolutionResult(false, false, "", "");
    }

    String currentCname = cnameGenerator.getPrimaryCname(domain);

    Set<String> acceptableCnames = cnameGenerator.getAllCnames(domain);
    boolean isCnamed = false;
    boolean isCnamedCorrectly = false;

    String actualCname = "";

    for (String cname : info.get().getCnameChain()) {
      if (cname.equalsIgnoreCase(currentCname)) {
        isCnamedCorrectly = true;
        isCnamed = true;
        actualCname = cname;
        break;
      }
      if (acceptableCnames.contains(cname) || secureCnamePattern.matcher(cname).matches()) {
        isCnamed = true;
        if (!Truthiness.truthy(actualCname)) {
          actualCname = cname;
        }
      } else if (!cname.equals(domain.getDomain()) && !Truthiness.truthy(actualCname)) {
        actualCname = cname;
      }

    }

    String actualIp = "";

    // Only the first address is kept; an empty list leaves actualIp empty.
    for (String ipAddress : info.get().getIpAddresses()) {
      if (!Truthiness.truthy(actualIp)) {
        actualIp = ipAddress;
      }
    }

    ResolutionResult resolution = new ResolutionResult(isCnamed, isCnamedCorrectly, actualCname, actualIp);
    cacheClient.set(getCacheKey(domain), (int) TimeUnit.MINUTES.toSeconds(5L), resolution);

    return resolution;
  }

  private String getCacheKey(Domain domain) {
    // Prefixed with the class name so entries from other users of the same cache do not share keys
    // for the same domain.
    return getClass().getName() + ":" + domain.getDomain();
  }
}
