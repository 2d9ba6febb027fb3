/*
 * Runs one dnsjava query per call and flattens the answer into a DnsInfo. lookup turns a name
 * dnsjava cannot parse into a logged error and an empty Optional. Any other outcome, including a
 * query that finds nothing, gives a DnsInfo whose lists may be empty. The CNAME chain is built in
 * a fixed order: CNAME answers first, then the aliases dnsjava followed, then the distinct owners
 * of type 1 answers.
 */
package com.hubspot.content.data.domains.dns;

import com.google.common.collect.ImmutableList;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.Value2;

import java.util.Optional;
import java.util.stream.Stream;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xbill.DNS.ARecord;
import org.xbill.DNS.CNAMERecord;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.Record;
import org.xbill.DNS.TextParseException;

/**
 * Resolves a hostname to its CNAME chain and IP addresses using dnsjava.
 */
public class DnsLookupService {
  private static final Logger LOG = LoggerFactory.getLogger(DnsLookupService.class);

  private final Value2<Boolean> requireAuthoritativeResponse;

  @Inject
  public DnsLookupService(
      @Named("content.domain.resolution.dns.requireAuthoritativeResponse") Value2<Boolean> requireAuthoritativeResponse) {
    this.requireAuthoritativeResponse = requireAuthoritativeResponse;
  }

  public Optional<DnsInfo> lookup(String domain) {
    try {
      return Optional.of(doLookup(domain));
    } catch (TextParseException e) {
      LOG.error("Failed to parse hostname {} for DNS lookup.", domain, e);
      return Optional.empty();
    }
  }

  private DnsInfo doLookup(String domain) throws TextParseException {
    Lookup lookup = new Lookup(domain);
    // The flag is read on every lookup, so a change to it takes effect on the next call.
    if (requireAuthoritativeResponse.get()) {
      lookup.setCredibility(4);
    }
    lookup.run();

    ImmutableList.Builder<String> cnames = ImmutableList.builder();
    ImmutableList.Builder<String> ipAddresses = ImmutableList.builder();

    // dnsjava leaves the answers null when the query produced none, so both passes over them are
    // guarded.
    if (lookup.getAnswers() != null) {
      // Types 1 and 28 are read through ARecord and their address text is added to the IP list;
      // type 5 adds its alias target without the trailing dot; all other types are ignored.
      Stream.of(lookup.getAnswers()).forEach(answer -> {
        switch (answer.getType()) {
          case 1:
          case 28:
            Record r = answer;
              ARecord aRecord = (ARecord) r;
              ipAddresses.add(aRecord.getAddress().getHostAddress());
            break;
          case 5:
            CNAMERecord cnameRecord = (CNAMERecord) answer;
            cnames.add(StringUtils.stripEnd(cnameRecord.getAlias().toString(), "."));
            break;
        }
      });
    }

    if (lookup.getAliases() != null) {
      // Trailing dots are stripped so these names compare directly with the dotless CNAMEs
      // produced by CNameGenerator.
      Stream.of(lookup.getAliases()).forEach(a -> cnames.add(StringUtils.stripEnd(a.toString(), ".")));
    }

    if (lookup.getAnswers() != null) {
      // The chain ends at the owner of the address answers: the CNAME target that dnsjava resolved to.
      Stream.of(lookup.getAnswers()).filter(answer -> answer.getType() == 1)
          .map(answer -> StringUtils.stripEnd(answer.getName().toString(), ".")).distinct().forEach(cnames::add);
    }

    return new DnsInfo(cnames.build(), ipAddresses.build());
  }
}
