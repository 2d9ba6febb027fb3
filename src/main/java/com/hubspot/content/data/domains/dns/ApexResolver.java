package com.hubspot.content.data.domains.dns;

import com.google.common.collect.ImmutableList;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.Value2;
import com.hubspot.content.model.Domain;
import com.hubspot.content.model.utils.ApexResolutionStatus;

import de.malkusch.whoisServerList.publicSuffixList.PublicSuffixList;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang.StringUtils;

public class ApexResolver {
  private final DnsLookupService dnsLookupService;
  private final Map<String, List<String>> redirectIpsBySwimLane;
  private PublicSuffixList publicSuffixList;
  private static final List<String> apexPrefixes = ImmutableList.of("www.", "info.");


  @Inject
  public ApexResolver(
      DnsLookupService dnsLookupService,
      @Named("cosrendererredirect.ip.swimlanes") Value2<Map<String, List<String>>> redirectIpsBySwimLane,
      @Named("PublicSuffixList") PublicSuffixList publicSuffixList) {
    this.dnsLookupService = dnsLookupService;
    // The swim-lane map is read from the injected value once, here, and the same map is used for
    // every later call.
    this.redirectIpsBySwimLane = redirectIpsBySwimLane.get();
    this.publicSuffixList = publicSuffixList;
  }

  public String getRegistrableDomain(Domain domain) {
    return publicSuffixList.getRegistrableDomain(domain.getDomain());
  }

  public ApexResolutionStatus getApexResolutionStatus(Domain domain) {
    if (!StringUtils.startsWithAny(domain.getDomain(), apexPrefixes.toArray(new String[apexPrefixes.size()]))) {
      return ApexResolutionStatus.INELIGIBLE;
    }

    Optional<String> registrableDomainIp = lookupApexIp(domain.getDomain());

    // Reached both when the apex name cannot be parsed and when the lookup returns no IP address.
    if (!registrableDomainIp.isPresent()) {
      return ApexResolutionStatus.ERROR;
    }

    String ip = registrableDomainIp.get();

    if (getApexIpAddressesForPortal(domain.getPortalId()).contains(ip)) {
      return ApexResolutionStatus.ALREADY_RESOLVING;
    }

    return ApexResolutionStatus.SUGGEST_RESOLVING;
  }

  private Optional<String> lookupApexIp(String domain) {
    String registrableDomain = publicSuffixList.getRegistrableDomain(domain);
    return dnsLookupService.lookup(registrableDomain)
        .flatMap(dnsInfo -> dnsInfo
            .getIpAddresses()
            .stream()
            .findFirst());
  }

  public List<String> getApexIpAddressesForPortal(int portalId) {
    // Portals fall into one of five swim lanes by portalId % 50 rounded down to a multiple of ten:
    // portal 123 gives 23, group 20 and key cosdomainredirect-20-29.
    int mod = portalId % 50;
    int group = (mod / 10) * 10;
    return redirectIpsBySwimLane.get("cosdomainredirect-"+group+"-"+(group+9));
  }
}
