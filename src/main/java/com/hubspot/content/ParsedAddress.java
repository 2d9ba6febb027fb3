package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.base.CharMatcher;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.base.Throwables;
import com.google.common.net.InetAddresses;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.Collection;
import java.util.Objects;
import java.util.Optional;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeUtility;

/**
 * Immutable InternetAddress built from parser output. Exactly one of IP address, validated domain
 * or fallback domain is present, and every setter throws.
 */
public class ParsedAddress extends InternetAddress {

  private static final EmailAddressParser parser = new EmailAddressParser();
  private static final String ADDRESS_TYPE = "rfc822";
  private static final char quoteChar = '"';
  private static final CharMatcher bracketTrimmer = CharMatcher.anyOf("[]");

  private final String localPart;
  private final Optional<String> personal;
  private final Optional<ParsedDomain> domain;
  private final Optional<String> fallbackDomain;
  private final Optional<InetAddress> ipAddress;
  private final Collection<String> comments;
  private final Optional<Boolean> fullMatch;

  ParsedAddress(
      Collection<String> comments,
      String ipAddress,
      String domain,
      String personal,
      String localPart,
      Optional<Boolean> fullMatch
  ) {
    this.comments = comments;
    this.fullMatch = fullMatch;
    this.ipAddress = Strings.isNullOrEmpty(ipAddress) ? Optional.empty() :
        Optional.of(InetAddresses.forString(bracketTrimmer.trimFrom(ipAddress)));

    // A domain that fails validation is still kept, verbatim, as the fallback domain so
    // getDomainString can return it.
    if (ParsedDomain.isValid(domain)) {
      this.domain = Optional.of(ParsedDomain.parse(domain));
      this.fallbackDomain = Optional.empty();
    } else {
      this.domain = Optional.empty();
      this.fallbackDomain = Strings.isNullOrEmpty(domain) ? Optional.empty() : Optional.of(domain);
    }

    // personal string may be quoted (does not have the quotes trimmed)
    this.personal = Optional.ofNullable(nullIfOnlyQuotes(Strings.emptyToNull(personal)));

    // Exactly one of the three must be set. A null or empty domain with no IP address fails here.
    Preconditions.checkState(
        ((this.ipAddress.isPresent() ? 1 : 0) + (this.domain.isPresent() ? 1 : 0) + (this.fallbackDomain.isPresent() ? 1 : 0)) == 1,
        "Only one of the IP Address and Domain can be defined. Got ipAddress=%s, domain=%s, fallbackDomain=%s (is the parser broken?)",
        this.ipAddress,
        this.domain,
        this.fallbackDomain
    );

    Preconditions.checkState(
        !Strings.isNullOrEmpty(localPart),
        "Expected local part. Got %s (is the parser broken?)",
        localPart
    );
    // the local part is kept in composed (NFC) form
    this.localPart = Normalizer.normalize(localPart, Normalizer.Form.NFC);
  }

  /**
   * Returns a new parsed address with the original's address with the specified personal name added.
   */
  public Optional<ParsedAddress> withPersonal(String personal) {
    // The combined string is parsed again leniently, so the new personal is quoted the same way as
    // parsed input. The result is empty when the combination does not parse.
    return OptionalConverter.toJavaOptional(parser.parse(personal + " <" + getAddress() + ">", EmailAddressParser.ParseMode.LENIENT));
  }

  /**
   * Returns a new parsed address with the original's personal string added and the specified address. This does not keep any comments or domain literals
   * from the original parsed address other than the personal.
   */
  public Optional<ParsedAddress> withAddress(String address) {
    // Only a string that carries a personal name is parsed leniently. A bare address goes through
    // the strict mode.
    if (this.personal.isPresent()) {
      return OptionalConverter.toJavaOptional(parser.parse(this.personal.get() + " <" + address + ">", EmailAddressParser.ParseMode.LENIENT));
    }
    return OptionalConverter.toJavaOptional(parser.parse(address, EmailAddressParser.ParseMode.STRICT));
  }

  public String getLocalPart() {
    return localPart;
  }

  public String getDomainString() {
    if (ipAddress.isPresent()) {
      return "[" + ipAddress.get().getHostAddress() + "]";
    }
    if (domain.isPresent()) {
      return domain.get().getName();
    }
    // Reached only without an IP address or valid domain, and the constructor then guarantees a
    // fallback domain.
    return fallbackDomain.get();
  }

  @Override
  public String getAddress() {
    return localPart + "@" + getDomainString();
  }

  @Override
  public String getPersonal() {
    // turn the quoted string into the unquoted string
    return personal.map(ParsedAddress::unquote).orElse(null);
  }

  public Optional<ParsedDomain> getDomain() {
    return domain;
  }

  public Optional<InetAddress> getIpAddress() {
    return ipAddress;
  }

  public Collection<String> getComments() {
    return comments;
  }

  // Only known when the address was built from an original string.
  public boolean isFullMatch() {
    // Addresses rebuilt by parseJson carry no flag, so this throws for them.
    return fullMatch.orElseThrow(() -> new IllegalStateException("Cannot determine if full match since we don't have the original to compare."));
  }

  /**
   * @deprecated This already is an InternetAddress. Just return this.
   */
  @Deprecated
  public InternetAddress asInternetAddress() {
    return this;
  }

  /**
   * @deprecated This necessarily is valid since parsing succeeded.
   */
  @Deprecated
  public boolean isValid() {
    return true;
  }

  @Deprecated public String toDisplayString() {
    return this.toString();
  }

  @Override
  public void validate() {
    // validation is performed on construction
  }

  @Override
  public void setAddress(String a) {
    // All state is final and the getters derive from it, so mutation is refused rather than
    // ignored.
    throw new UnsupportedOperationException("ParsedEmailAddress is immutable.");
  }

  @Override
  public void setPersonal(String name, String charset) throws UnsupportedEncodingException {
    throw new UnsupportedOperationException("ParsedEmailAddress is immutable.");
  }

  @Override
  public void setPersonal(String name) throws UnsupportedEncodingException {
    throw new UnsupportedOperationException("ParsedEmailAddress is immutable.");
  }

  @Override
  public String getType() {
    return ADDRESS_TYPE;
  }

  @Override
  public InternetAddress[] getGroup(boolean strict) throws AddressException {
    // Never a group, so there are no member addresses.
    return null;
  }

  @Override
  public boolean isGroup() {
    // groups are explicitly not parsed which means it would fail parsing if it was a group
    return false;
  }

  @Override
  public String toString() {
    // If the local-part is not ASCII, then just encode the whole address.
    if (!isAscii(localPart)) {
      // A non-ASCII local part makes the entire address, personal excluded, one UTF-8 encoded
      // word.
      return encodeWord(getAddress());
    }

    // If the personal name is not ASCII, then just encode the personal name and keep the address as unicode.
    if (personal.isPresent() && !isAscii(personal.get())) {
      // The personal is unquoted before encoding because the encoded word carries the raw text.
      return encodeWord(getPersonal()) + " <" + getAddress() + '>';
    }

    // The local-part and the personal are ASCII, so the unicode form is used as is.
    return toUnicodeString();
  }

  @Override
  @JsonValue
  public String toUnicodeString() {
    String address = getAddress();
    if (personal.isPresent()) {
      // Unlike getPersonal, the personal is written in its stored, possibly quoted form.
      return personal.get() + " <" + address + '>';
    } else {
      return address;
    }
  }

  // the full-match flag is not considered for equality
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    ParsedAddress that = (ParsedAddress) o;
    return Objects.equals(localPart, that.localPart) &&
           Objects.equals(personal, that.personal) &&
           Objects.equals(domain, that.domain) &&
           Objects.equals(fallbackDomain, that.fallbackDomain) &&
           Objects.equals(ipAddress, that.ipAddress) &&
           Objects.equals(comments, that.comments);
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals, so equal addresses hash alike.
    return Objects.hash(localPart, personal, domain, fallbackDomain, ipAddress, comments);
  }

  public boolean isInternational() {
    // Only the local part decides this. A non-ASCII personal or domain does not count.
    return !CharMatcher.ASCII.matchesAllOf(localPart);
  }

  @JsonCreator
  public static ParsedAddress parseJson(String address) {
    // Invalid input throws ErrorEntityException. The result is rebuilt with no full-match flag
    // because there is no original to compare.
    ParsedAddress parsed = OptionalConverter.toJavaOptional(parser.parse(address, EmailAddressParser.ParseMode.LENIENT))
        .orElseThrow(() -> new ErrorEntityException("Invalid email address while parsing JSON: " + address));
    return new ParsedAddress(
        parsed.comments,
        parsed.ipAddress.map(InetAddress::getHostAddress).orElse(null),
        parsed.domain.map(ParsedDomain::getName).orElse(parsed.fallbackDomain.orElse(null)),
        Strings.emptyToNull(parsed.personal.orElse(null)),
        parsed.localPart,
        Optional.empty()
    );
  }

  private static String encodeWord(String value) {
    try {
      return MimeUtility.encodeWord(
          value,
          StandardCharsets.UTF_8.displayName(),
          null
      );
    }
    catch (UnsupportedEncodingException e) {
      // UTF-8 is always available, so this path is not expected. It is rethrown unchecked.
      throw Throwables.propagate(e);
    }
  }

  private static String unquote(String value) {
    if (Strings.isNullOrEmpty(value) || value.charAt(0) != quoteChar) {
      return value;
    }
    // Drops the first and last character and unescapes, e.g. "\"Doe, \\\"Jo\\\"\"" becomes Doe,
    // "Jo".
    return value.substring(1, value.length() - 1)
      .replace("\\\"", "\"")
      .replace("\\\\", "\\");
  }

  private static boolean isAscii(CharSequence sequence) {
    return CharMatcher.ASCII.matchesAllOf(sequence);
  }

  private static String nullIfOnlyQuotes(String value) {
    // Strings made only of quotes, such as "\"\"", count as no personal, so unquote never receives
    // a lone quote.
    if (value == null || CharMatcher.is('"').matchesAllOf(value)) {
      return null;
    }
    return value;
  }
}
