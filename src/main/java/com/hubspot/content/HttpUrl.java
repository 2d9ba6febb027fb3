package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.google.common.collect.ImmutableMultimap;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * A normalized http or https URI with lazily parsed query parameters.
 */
public class HttpUrl {

  private final URI uri;
  private final Supplier<ImmutableMultimap<String,String>> queryParams;

  private HttpUrl(String propertyURI) {
    // Invalid input throws InvalidUrlException here instead of the IllegalArgumentException from
    // normalize2.
    if (UriValidator.isValid(propertyURI)) {
      this.uri = UriNormalizer.normalize2(URI.create(propertyURI));

      // Parsed on the first getQueryParams call and cached after that. Pairs with a null name are
      // dropped, repeated keys keep every value, and a missing value becomes "". For example,
      // "?a&b=1&b=2" gives a="", b="1", b="2".
      this.queryParams = Suppliers.memoize(
        () -> URLEncodedUtils.parse(uri, StandardCharsets.UTF_8.displayName())
          .stream()
          .filter(pair -> pair.getName() != null)
          .collect(GuavaCollectors.toImmutableMultimap(
            NameValuePair::getName,
            pair -> Strings.nullToEmpty(pair.getValue())
          ))
      );
    }else{
      throw new InvalidUrlException(propertyURI);
    }
  }

  /**
   * Jackson reads a plain string. getValue writes the normalized form back, so a round trip yields
   * the normalized string.
   */
  @JsonCreator
  public static HttpUrl fromJson(String jsonValue) { return parse(jsonValue); };

  /** Parses a HttpUrl from a uri string */
  public static HttpUrl parse(String uri) { return new HttpUrl(uri); }

  /**
   * Parses a HttpUrl from the string form of the given URI.
   *
   * @param uri URI of an HTTP(S) website
   * @return Parsed and normalized client account
   */
  public static HttpUrl fromUri(URI uri) { return HttpUrl.parse(uri.toString()); }

  public static HttpUrl fromDomain(String domain) {
    // Throws IllegalArgumentException for an invalid domain.
    Preconditions.checkArgument(InternetDomain.isValid(domain), "Expected a valid domain name");
    return fromDomainName(InternetDomain.parse(domain));
  }
  /**
   * Builds a client account for the given domain, using the http scheme.
   *
   * @param topPrivateDomain Name of the domain
   * @return Parsed and normalized client account
   */
  public static HttpUrl fromDomainName(InternetDomain topPrivateDomain) {
    final URI uri = UrlBuilder2.fromPath("")
      .host(topPrivateDomain.getName())
      .scheme("http")
      .build();

    // Rejects a name that the built URI does not carry back unchanged as its host.
    Preconditions.checkArgument(topPrivateDomain.getName().equals(uri.getHost()), "Invalid hostname");

    return fromUri(uri);
  }

  public static Optional<HttpUrl> tryParse(String uri) {
    // Any exception, including InvalidUrlException and IllegalArgumentException, yields empty.
    try {
      return Optional.of(parse(uri));
    } catch (Exception e) {
      return Optional.empty();
    }
  }

  public static Optional<HttpUrl> tryFromUri(URI uri) {
    try {
      return Optional.of(fromUri(uri));
    } catch (Exception e) {
      return Optional.empty();
    }
  }

  public static Optional<HttpUrl> tryFromDomainName(InternetDomain topPrivateDomain) {
    try {
      return Optional.of(fromDomainName(topPrivateDomain));
    } catch (Exception e) {
      return Optional.empty();
    }
  }


  /** Returns an equivalent URI which can be used for any HTTP operations */
  public URI toURI() { return uri; }

  @Override
  public String toString() {
    return Objects.toStringHelper(this)
      .addValue(getValue())
      .toString();
  }

  /** Returns the string value of the normalized URI */
  @JsonValue
  public String getValue() {
    return toURI().toString();
  }

  public String getPath() {
    return uri.getPath();
  }

  public ImmutableMultimap<String,String> getQueryParams(){
    return this.queryParams.get();
  }

  @Override
  public int hashCode() {
    return toURI().hashCode();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o instanceof HttpUrl) {
      return Objects.equal(((HttpUrl)o).toURI(), toURI());
    } else {
      return false;
    }
  }
}
