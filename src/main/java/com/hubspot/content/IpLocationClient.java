/*
 * Looks up geolocation data for IP addresses by calling a remote HTTP service whose base URL, root
 * path and batch size are injected. Single lookups put the address in the path and decode one
 * IpLocationData. Set lookups send repeated ip query parameters in chunks of the batch size and
 * merge each chunk's decoded map. The combined flag goes out as a query parameter, and the
 * combined variants then pick the combined provider's entry from each result. Error statuses
 * become exceptions before any body is decoded.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.IpLocationData.LocationInfo;

import java.io.IOException;
import java.net.URI;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collector;

public class IpLocationClient {
  private final HttpClient2 httpClient;
  private final String hubApiUrl;
  private final String root;
  /**
   * Read with get at the start of every fetchAll call rather than once at construction.
   */
  private final ConfigValue<Integer> batchSize;

  private static final String legacyIpPath = "v1/ip";
  private static final String batchIpPath = "v2/ips";

  /**
   * The anonymous subclass keeps the full generic map type at runtime so the decoder knows the key
   * and value types of a batch response.
   */
  private static final TypeReference<Map<IpAddress2, IpLocationData>> mapTypeReference =
    new TypeReference<Map<IpAddress2, IpLocationData>>() {};

  @Inject
  public IpLocationClient(@Named("IP Location Service HttpClient") HttpClient2 httpClient,
                          @Named("private.hubapi.url") String hubApiUrl,
                          @Named("hubspot.iplocation.root") String root,
                          @Named("hubspot.iplocation.batchsize") ConfigValue<Integer> batchSize) {
    this.httpClient = httpClient;
    this.hubApiUrl = hubApiUrl;
    this.root = root;
    this.batchSize = batchSize;
  }

  @Deprecated
  public IpLocationData lookupV1(String ip) throws IOException {
    // Null or empty input gets empty entries for the three named providers instead of a request;
    // an unparsable string goes on to parseIp and fails with a 400-coded exception.
    if (Strings.isNullOrEmpty(ip)) {
      return IpLocationData.emptyProviders();
    }
    return fetch(parseIp(ip), legacyIpPath, false);
  }

  @Deprecated
  public IpLocationData lookupIp(String ip) throws IOException {
    if (Strings.isNullOrEmpty(ip)) {
      return IpLocationData.emptyProviders();
    }
    return fetch(parseIp(ip), batchIpPath, false);
  }

  @Deprecated
  public LocationInfo lookupCombinedIp(String ip) throws IOException {
    if (Strings.isNullOrEmpty(ip)) {
      // Empty input returns a LocationInfo with every field absent.
      return new LocationInfo();
    }
    return extractCombined(fetch(parseIp(ip), batchIpPath, true));
  }

  @Deprecated
  public Map<String, IpLocationData> lookupIpStrings(Set<String> ips) throws IOException {
    // Strings that do not parse are dropped silently, so the result may have fewer keys than the
    // input, and keys are the normalized address text, which can differ from the caller's
    // spelling.
    return keyByAddress(lookupAll(parseIps(ips)));
  }

  /**
   * Fetch geolocation data for the given {@code IpAddress}.
   *
   * @param ip - an ip address
   * @return geolocation data from all providers
   */
  public IpLocationData lookup(IpAddress2 ip) throws IOException {
    return fetch(ip, batchIpPath, false);
  }

  /**
   * Fetch combined geolocation data for the given {@code IpAddress}.
   *
   * @param ip - an ip address
   * @return combined geolocation data
   */
  public LocationInfo lookupCombined(IpAddress2 ip) throws IOException {
    return extractCombined(fetch(ip, batchIpPath, true));
  }

  /**
   * Fetch geolocation data for the set of {@code IpAddress}es, batching the HTTP requests if needed.
   * <p>
   * None of the IP addresses in the set can be null.
   *
   * @param ips - set of ip address to fetch
   * @return map of ip address to geolocation data from all providers
   */
  public Map<IpAddress2, IpLocationData> lookupAll(Set<IpAddress2> ips) throws IOException {
    return fetchAll(ips, false);
  }

  /**
   * Fetch combined geolocation data for the set of {@code IpAddress}es, batching the HTTP requests if needed.
   *
   * @param ips - set of ip address to fetch
   * @return map of ip address to combined geolocation data
   */
  public Map<IpAddress2, LocationInfo> lookupAllCombined(Set<IpAddress2> ips) throws IOException {
    // transformValues returns a lazy view, so extractCombined runs on each read, and a response
    // without a combined entry shows as a null value.
    return Maps.transformValues(fetchAll(ips, true), data -> extractCombined(data));
  }

  private IpAddress2 parseIp(String ip) {
    Optional<IpAddress2> optional = IpAddress2.tryParse(ip);
    if (!optional.isPresent()) {
      // Reports bad input through the same exception type and 400 code that server-side client
      // errors use.
      throw new ClientErrorException2(400, "Expected valid IP address");
    }
    return optional.get();
  }

  private Set<IpAddress2> parseIps(Set<String> ips) {
    return ips.stream()
      .map(IpAddress2::tryParse)
      .filter(Optional::isPresent)
      .map(Optional::get)
      .collect(toIpSet());
  }

  private <T> Map<String, T> keyByAddress(Map<IpAddress2, T> original) {
    Map<String, T> result = new HashMap<>(original.size());
    for (Map.Entry<IpAddress2, T> entry : original.entrySet()) {
      result.put(entry.getKey().toAddressString(), entry.getValue());
    }
    return result;
  }

  private LocationInfo extractCombined(IpLocationData ipLocationData) {
    // Returns null when the decoded map has no combined key.
    return ipLocationData.getLocationData().get(IpLocationData.Provider.combined);
  }

  private IpLocationData fetch(IpAddress2 ip, String path, boolean combined) throws IOException {
    // Placeholders are filled positionally from the build arguments, so the address becomes the
    // last path element after the root and version path.
    URI u = UrlBuilder2.fromUriString(hubApiUrl)
      .path("{root}")
      .path("{versionPath}")
      .segment("{ip}")
      .build(root, path, ip.toAddressString());
    HttpRequest2 req = HttpRequest2.newBuilder()
      .setUrl(u.toASCIIString())
      .addQueryParam("combined", Boolean.toString(combined))
      .build();
    HttpResponse2 resp = httpClient.execute(req);

    int statusCode = resp.getStatusCode();
    // Checked before the broader client-error test so that this code gets its own exception type.
    if (statusCode == UnauthorizedException3.UNAUTHORIZED_CODE) {
      throw new UnauthorizedException3(resp.getAsString());
    } else if (resp.isClientError()) {
      throw new ClientErrorException2(statusCode, resp.getAsString());
    } else if (resp.isError()) {
      throw new ServerErrorException(statusCode, resp.getAsString());
    }
    return resp.getAs(IpLocationData.class);
  }

  private Map<IpAddress2, IpLocationData> fetchAll(Set<IpAddress2> ips, boolean combined) throws IOException {
    URI u = UrlBuilder2.fromUriString(hubApiUrl)
      .path("{root}")
      .path("{versionPath}")
      .build(root, batchIpPath);

    Map<IpAddress2, IpLocationData> result = Maps.newHashMapWithExpectedSize(ips.size());

    // Batch the lookup into chunks.
    Iterable<List<IpAddress2>> partitioned = Iterables.partition(ips, batchSize.get());
    for (Collection<IpAddress2> batch : partitioned) {
      // A fresh builder per batch keeps ip parameters from earlier chunks out of later requests.
      HttpRequest2.HttpRequestBuilder builder = HttpRequest2.newBuilder()
        .setUrl(u.toASCIIString())
        .addQueryParam("combined", Boolean.toString(combined));
      for (IpAddress2 ip : batch) {
        builder.addQueryParam("ip", ip.toAddressString());
      }
      HttpRequest2 req = builder.build();
      HttpResponse2 resp = httpClient.execute(req);

      int statusCode = resp.getStatusCode();
      // A failing chunk throws at once, discarding results already merged from earlier chunks.
      if (statusCode == UnauthorizedException3.UNAUTHORIZED_CODE) {
        throw new UnauthorizedException3(resp.getAsString());
      } else if (resp.isClientError()) {
        throw new ClientErrorException2(statusCode, resp.getAsString());
      } else if (resp.isError()) {
        throw new ServerErrorException(statusCode, resp.getAsString());
      }
      // Addresses the service leaves out of its response are simply absent from the result map.
      result.putAll(resp.getAs(mapTypeReference));
    }
    return result;
  }

  private static <T> Collector<T, ImmutableSet.Builder<T>, ImmutableSet<T>> toIpSet() {
    return Collector.of(
      ImmutableSet.Builder<T>::new,
      ImmutableSet.Builder<T>::add,
      (l, r) -> l.addAll(r.build()),
      ImmutableSet.Builder<T>::build
    );
  }
}
