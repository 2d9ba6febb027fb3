/*
 * Tests DomainResolutionValidator with dnsjava's process-wide Lookup defaults pointed at FakeDns,
 * which answers only from the zone map and logs each queried name. Memcached is replaced by a
 * proxy over a HashMap. Each test writes CNAME and A records into the zone, calls resolveDomain
 * and checks whether the result is resolving and correct, and which CNAME and address it saw. The
 * queried list and the memcached map show whether DNS was consulted and whether a result was
 * cached. setUp and tearDown must wrap every test, because the resolver and cache are static state
 * shared by the whole JVM.
 */
package com.hubspot.content.data.domains.dns;

import static org.hamcrest.CoreMatchers.is;
import static org.junit.Assert.assertThat;

import com.google.common.util.concurrent.Futures;
import com.hubspot.content.BaseMemcachedCache;
import com.hubspot.content.Value2;
import com.hubspot.content.model.Domain;
import com.hubspot.content.model.DomainFullCategoryKey;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.spy.memcached.MemcachedClientIF;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.xbill.DNS.ARecord;
import org.xbill.DNS.CNAMERecord;
import org.xbill.DNS.Cache;
import org.xbill.DNS.DClass;
import org.xbill.DNS.Flags;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.Message;
import org.xbill.DNS.Name;
import org.xbill.DNS.Rcode;
import org.xbill.DNS.Record;
import org.xbill.DNS.Resolver;
import org.xbill.DNS.ResolverListener;
import org.xbill.DNS.Section;
import org.xbill.DNS.TSIG;

/** Whether a domain's DNS points at its accepted CNAMEs (DNS server and memcached faked). */
public class DomainResolutionValidatorTest {
  /**
   * Holds one record per name: a later put for the same name replaces the earlier one, and clear()
   * empties the zone.
   */
  private final Map<Name, Record> zone = new HashMap<>();
  /**
   * Every name FakeDns was asked for, in order; its size shows whether a call reached DNS at all.
   */
  private final List<Name> queried = new ArrayList<>();
  /**
   * Backs the memcached proxy: get reads a key, and set stores the value under it.
   */
  private final Map<String, Object> memcached = new HashMap<>();
  /**
   * The resolver in place before setUp, put back in tearDown.
   */
  private Resolver savedResolver;
  private DomainResolutionValidator validator;

  @Before
  public void setUp() {
    savedResolver = Lookup.getDefaultResolver();
    Lookup.setDefaultResolver(new FakeDns());
    // A fresh cache, so answers cached by earlier lookups cannot bypass FakeDns.
    Lookup.setDefaultCache(new Cache(), DClass.IN);
    // With no search path, names are looked up only as given, without search suffixes appended.
    Lookup.setDefaultSearchPath((Name[]) null);
    // Only get and set are implemented; set stores its third argument, the value, and returns a
    // completed future. Any other method throws, so a test fails if the cache uses more.
    MemcachedClientIF client = (MemcachedClientIF) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {MemcachedClientIF.class}, (proxy, method, args) -> {
          switch (method.getName()) {
            case "get": return memcached.get((String) args[0]);
            case "set": memcached.put((String) args[0], args[2]); return Futures.immediateFuture(true);
            default: throw new UnsupportedOperationException(method.getName());
          }
        });
    // The CNAME generator is given cos.example, the suffix of the targets these tests treat as
    // correct.
    validator = new DomainResolutionValidator(
        new CNameGenerator(Value2.fromSupplier(() -> "cos.example")),
        new DnsLookupService(Value2.fromSupplier(() -> false)),
        new BaseMemcachedCache(client, Value2.fromSupplier(() -> ""), 0));
  }

  @After
  public void tearDown() {
    Lookup.setDefaultResolver(savedResolver);
    // A new cache again, so fake answers do not outlive the test.
    Lookup.setDefaultCache(new Cache(), DClass.IN);
  }

  /** from -> to -> an edge host with an address, as a site name that points on to the serving edge. */
  private void cname(String from, String to) throws Exception {
    // Names are stored in absolute form with a trailing dot, so they match the names FakeDns is
    // asked for.
    Name edge = Name.fromString("edge.cdn.example.");
    zone.put(Name.fromString(from + "."), new CNAMERecord(Name.fromString(from + "."), DClass.IN, 60, Name.fromString(to + ".")));
    zone.put(Name.fromString(to + "."), new CNAMERecord(Name.fromString(to + "."), DClass.IN, 60, edge));
    zone.put(edge, new ARecord(edge, DClass.IN, 60, InetAddress.getByAddress(new byte[] {(byte) 192, 0, 2, 10})));
  }

  private static Domain domain(String name, int portalId) {
    return new Domain(name, portalId);
  }

  @Test
  public void cnameToGeneratedNameIsResolvingAndCorrect() throws Exception {
    // The result reports the first CNAME target, not the edge host, as the actual CNAME, and the
    // edge host's address as the IP.
    cname("www.shop.example", "123.group23.sites.cos.example");
    ResolutionResult result = validator.resolveDomain(domain("www.shop.example", 123));
    assertThat(result.isResolving(), is(true));
    assertThat(result.isCorrect(), is(true));
    assertThat(result.getActualCname(), is("123.group23.sites.cos.example"));
    assertThat(result.getActualIp(), is("192.0.2.10"));
  }

  @Test
  public void theChainEndsAtTheCnameTargetThatHoldsTheAddress() throws Exception {
    // Here the generated name holds the A record itself, so the chain has two names and no edge
    // host.
    Name www = Name.fromString("www.shop.example.");
    Name generated = Name.fromString("123.group23.sites.cos.example.");
    zone.put(www, new CNAMERecord(www, DClass.IN, 60, generated));
    zone.put(generated, new ARecord(generated, DClass.IN, 60, InetAddress.getByAddress(new byte[] {(byte) 192, 0, 2, 10})));
    // getCnameChain lists names without trailing dots, starting with the queried name.
    assertThat(new DnsLookupService(Value2.fromSupplier(() -> false)).lookup("www.shop.example").get().getCnameChain(),
        is(Arrays.asList("www.shop.example", "123.group23.sites.cos.example")));
    assertThat(validator.resolveDomain(domain("www.shop.example", 123)).isCorrect(), is(true));
  }

  @Test
  public void sslCnameBecomesPrimarySoGeneratedOneIsOnlyAccepted() throws Exception {
    cname("www.shop.example", "123.group23.sites.cos.example");
    Domain domain = domain("www.shop.example", 123);
    // With an SSL CNAME set, a chain through the generated name still resolves but is no longer
    // correct.
    domain.setSslCname("abc.ssl.example.");
    ResolutionResult result = validator.resolveDomain(domain);
    assertThat(result.isResolving(), is(true));
    assertThat(result.isCorrect(), is(false));

    // A chain through abc.ssl.example is correct; the trailing dot on the set value does not
    // prevent the match.
    cname("www.other.example", "abc.ssl.example");
    Domain other = domain("www.other.example", 123);
    other.setSslCname("abc.ssl.example.");
    assertThat(validator.resolveDomain(other).isCorrect(), is(true));
  }

  @Test
  public void performableDomainAcceptsItsFixedCname() throws Exception {
    cname("lp.shop.example", "a.performable.com");
    Domain domain = domain("lp.shop.example", 7);
    // With the performable category, a chain into a.performable.com counts as resolving but not as
    // correct.
    domain.setFullCategoryKey(DomainFullCategoryKey.PERFORMABLE.getName());
    ResolutionResult result = validator.resolveDomain(domain);
    assertThat(result.isResolving(), is(true));
    assertThat(result.isCorrect(), is(false));
  }

  @Test
  public void secureSiteNameCountsButForeignNameDoesNot() throws Exception {
    // x1.hs-sites.com is not the generated name, yet a chain through it counts as resolving.
    cname("www.shop.example", "x1.hs-sites.com");
    assertThat(validator.resolveDomain(domain("www.shop.example", 123)).isResolving(), is(true));

    cname("www.away.example", "elsewhere.example");
    // A chain that leaves the accepted names is not resolving, but its first target is still
    // reported.
    ResolutionResult away = validator.resolveDomain(domain("www.away.example", 123));
    assertThat(away.isResolving(), is(false));
    assertThat(away.getActualCname(), is("elsewhere.example"));
  }

  @Test
  public void portIsDroppedForLookupAndResultIsCached() throws Exception {
    cname("www.shop.example", "123.group23.sites.cos.example");
    // The port is stripped before lookup, since the zone only holds the bare host name.
    Domain domain = domain("www.shop.example:8080", 123);
    assertThat(validator.resolveDomain(domain).isCorrect(), is(true));
    int lookups = queried.size();
    // With the zone emptied and the query count unchanged, the second correct result can only come
    // from the memcached map.
    zone.clear();
    assertThat(validator.resolveDomain(domain).isCorrect(), is(true));
    assertThat(queried.size(), is(lookups));
  }

  @Test
  public void internalDomainSkipsDns() {
    // An S3 host is accepted as correct without any DNS query and is reported as its own CNAME.
    ResolutionResult result = validator.resolveDomain(domain("bucket.s3.amazonaws.com", 5));
    assertThat(result.isCorrect(), is(true));
    assertThat(result.getActualCname(), is("bucket.s3.amazonaws.com"));
    assertThat(queried.isEmpty(), is(true));
  }

  @Test
  public void unparseableHostIsNotResolvingAndNotCached() {
    // The empty label makes bad..name.example unparseable as a DNS name; the failure yields a
    // non-resolving result, and nothing is written to the cache.
    assertThat(validator.resolveDomain(domain("bad..name.example", 5)).isResolving(), is(false));
    assertThat(memcached.isEmpty(), is(true));
  }

  /** Answers from the in-test zone only; no packet leaves the process. */
  private class FakeDns implements Resolver {
    @Override
    public Message send(Message query) {
      Record question = query.getQuestion();
      // Every query is logged here, including each extra query Lookup makes to follow a CNAME.
      queried.add(question.getName());
      // The response reuses the query's ID so the resolver can pair them.
      Message response = new Message(query.getHeader().getID());
      // QR marks the message as a response, and AA marks it as authoritative.
      response.getHeader().setFlag(Flags.QR);
      response.getHeader().setFlag(Flags.AA);
      response.addRecord(question, Section.QUESTION);
      // The stored record is returned whatever record type was asked for, so a CNAME name answers
      // an A query with its CNAME, which Lookup then follows.
      Record answer = zone.get(question.getName());
      if (answer == null) {
        // An unknown name gets NXDOMAIN, which ends the lookup as a missing host.
        response.getHeader().setRcode(Rcode.NXDOMAIN);
      } else {
        response.addRecord(answer, Section.ANSWER);
      }
      return response;
    }

    /**
     * Only synchronous send is supported; the settings below are accepted and ignored.
     */
    @Override public Object sendAsync(Message query, ResolverListener listener) { throw new UnsupportedOperationException(); }
    @Override public void setPort(int port) {}
    @Override public void setTCP(boolean flag) {}
    @Override public void setIgnoreTruncation(boolean flag) {}
    @Override public void setEDNS(int level) {}
    @Override public void setEDNS(int level, int payloadSize, int flags, List options) {}
    @Override public void setTSIGKey(TSIG key) {}
    @Override public void setTimeout(int secs, int msecs) {}
    @Override public void setTimeout(int secs) {}
  }
}
