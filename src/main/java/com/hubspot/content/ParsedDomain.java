package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.Iterables;
import com.google.seventeen.common.net.InternetDomainName;

import java.net.IDN;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

/**
 * Models the domain portion of a URL.
 *
 * <p>We build on {@link InternetDomainName} from Guava to ease things.</p>
 */
public class ParsedDomain {

  // We canonicalize the domain by converting to ASCII form
  // The non-ASCII form is only stored for convenience since it's printed often.
  private final InternetDomainName domain;
  private final String unicodeDomain;

  // The domain is a public suffix if it's found in the public suffixes list.
  private boolean publicSuffixFlag;
  // The suffix of the domain, if any. If publicSuffixFlag is true, this is the domain itself;
  // if the domain has no public suffix, the field is null.
  private ParsedDomain suffix;

  /**
   * All state is derived here once; the suffix fields are only assigned by the two rule methods
   * called below.
   */
  ParsedDomain(InternetDomainName domain) {
    // Parsing the ASCII form again makes a Unicode name and its ASCII spelling produce equal
    // instances, since equals and hashCode use only this field.
    this.domain = InternetDomainName.from((IDN.toASCII(domain.toString())));
    // Derived from the ASCII form, so isIdn can tell an internationalized name by comparing the
    // two strings.
    this.unicodeDomain = IDN.toUnicode(this.domain.toString());

    // A matching exception rule takes precedence; the trie and wildcard rules are consulted only
    // when none matches.
    Optional<ExceptionRule> exceptionRule = findExceptionRule();
    if (exceptionRule.isPresent()) {
      applyExceptionRule(exceptionRule.get());
    } else {
      applySuffixRules();
    }
  }

  /**
   * Pairs with the JsonValue on toString, so a serialized name parses back to an equal instance;
   * invalid input throws.
   */
  @JsonCreator
  public static ParsedDomain fromJson(String domainString) {
    return ParsedDomain.parse(domainString);
  }

  /**
   * Parses a string specifying a domain name into a {@code ParsedDomain}.
   *
   * @param domain the domain string to be parsed
   * @return a {@code ParsedDomain} object corresponding to the specified string
   * @throws NullPointerException if domain is null
   * @throws IllegalArgumentException if domain is not syntactically valid according to {@link
   * InternetDomainName}
   */
  public static ParsedDomain parse(String domain) {
    // Rejects null here so callers get NullPointerException as documented, before the name is
    // parsed.
    Preconditions.checkNotNull(domain);
    return new ParsedDomain(InternetDomainName.from(domain));
  }

  /**
   * Creates a {@code ParsedDomain} from the given {@link InternetDomainName}.
   *
   * @param domain the domain to be converted
   * @return a {@code ParsedDomain} object corresponding to the specified {@link InternetDomainName}
   * @throws NullPointerException if domain is null
   */
  public static ParsedDomain from(InternetDomainName domain) {
    return new ParsedDomain(Preconditions.checkNotNull(domain));
  }

  /**
   * Parses a string specifying a domain name into a {@code ParsedDomain}.
   *
   * <p>This method has legacy behavior being non-throwing. New code should use the {@link
   * #parse(String)} method.</p>
   *
   * @param domain the domain to be parsed
   * @return a Guava {@code Optional} holding the parsed domain, or absent if it is not valid
   * @deprecated use {@link #tryParse}, which returns a Java {@code Optional}
   */
  @Deprecated
  public static com.google.common.base.Optional<ParsedDomain> parseLegacy(String domain) {
    return OptionalConverter.fromJavaOptional(tryParse(domain));
  }

  /**
   * Converts an {@link InternetDomainName} into a {@code ParsedDomain}.
   *
   * <p>This method has legacy behavior being non-throwing. New code should use the {@link
   * #from(com.google.seventeen.common.net.InternetDomainName)} method.</p>
   *
   * @param domain the domain to be converted
   * @return a Guava {@code Optional} holding the converted domain, or absent if it is not valid
   * @throws NullPointerException if domain is null
   * @deprecated use {@link #tryFrom}, which returns a Java {@code Optional}
   */
  @Deprecated
  public static com.google.common.base.Optional<ParsedDomain> tryFromLegacy(
      InternetDomainName domain) {
    return OptionalConverter.fromJavaOptional(tryFrom(domain));
  }

  /**
   * Tries to parse a domain name string into a {@link ParsedDomain} object, returning an empty
   * {@link Optional} if the argument is null, empty or not valid.
   *
   * <p>For two variants of this method closer to Guava semantics, see {@link #parseLegacy}
   * and {@link #tryFromLegacy}.</p>
   *
   * @param domain the domain name string to parse
   * @return an {@link ParsedDomain} instance, or an empty {@link Optional} if the argument is
   * not a valid internet domain name
   */
  public static Optional<ParsedDomain> tryParse(String domain) {
    // Null and empty input return empty instead of reaching parse, which would throw.
    if (Strings.isNullOrEmpty(domain)) {
      return Optional.empty();
    }
    // Only IllegalArgumentException is turned into empty; any other exception propagates.
    try {
      return Optional.of(parse(domain));
    } catch (IllegalArgumentException e) {
      return Optional.empty();
    }
  }

  /**
   * Tries to convert an {@link InternetDomainName} into a {@link ParsedDomain} object, returning
   * an empty {@link Optional} if the argument is not valid.
   *
   * <p>For two variants of this method closer to Guava semantics, see {@link #parseLegacy}
   * and {@link #tryFromLegacy}.</p>
   *
   * @param domain the domain name to convert
   * @return a {@link ParsedDomain} instance, or an empty {@link Optional} if the argument is
   * not a valid internet domain name
   */
  public static Optional<ParsedDomain> tryFrom(InternetDomainName domain) {
    // A null argument throws NullPointerException from from(); only IllegalArgumentException
    // becomes empty.
    try  {
      return Optional.of(from(domain));
    } catch (IllegalArgumentException e) {
      return Optional.empty();
    }
  }

  /**
   * Returns the individual components of this domain name, normalized to all lower case. For
   * example, for the domain name {@code "www.google.com"}, this method returns the list {@code
   * ["www", "google", "com"]}.
   */
  public List<String> getParts() {
    // Parts come from the ASCII form, so internationalized labels appear in their ASCII spelling.
    return domain.parts();
  }

  /**
   * Indicates whether this domain represents a public suffix, such as {@code "com"} or {@code
   * "co.uk"}. A public suffix is broadly one under which Internet users can directly register names,
   * such as "com", "org" or "co.uk"; {@code isPublicSuffix} does not necessarily indicate that
   * there are any "sub domains" of this domain.
   */
  public boolean isPublicSuffix() {
    return publicSuffixFlag;
  }

  /**
   * Indicates whether this domain is composed of two or more parts.
   */
  public boolean hasParent() {
    return domain.hasParent();
  }

  /**
   * Returns {@code true} if this domain is a public suffix or ends in one.
   */
  public boolean hasPublicSuffix() {
    return publicSuffixFlag || (suffix != null);
  }

  /**
   * Returns the public suffix of this domain: the domain itself if it is a public suffix, or
   * {@code null} if it has none.
   */
  public ParsedDomain getPublicSuffix() {
    // May return null when no suffix rule matched.
    return publicSuffixFlag ? this : suffix;
  }

  /**
   * Indicates whether this domain ends in a public suffix without being one.
   * Equivalent to <i>{@link #hasPublicSuffix()} && !{@link
   * #isPublicSuffix()}</i> .
   */
  public boolean isUnderPublicSuffix() {
    return (!publicSuffixFlag) && (suffix != null);
  }

  /**
   * Return {@code true} if this name ends in a public suffix and has exactly one label before it,
   * such as {@code "apache.org"}.
   */
  public boolean isTopPrivateDomain() {
    // For "apache.org" the name has 2 parts and its suffix "org" has 1, so 2 == 1 + 1 holds.
    return isUnderPublicSuffix()
        && (domain.parts().size() == suffix.getParts().size() + 1);
  }

  /**
   * Returns the portion of this domain name that is one level beneath the public suffix. For
   * example, for {@code x.adwords.google.co.uk} it returns {@code google.co.uk}, since {@code
   * co.uk} is a public suffix.
   *
   * @throws IllegalStateException if this domain is not under a public suffix
   */
  public ParsedDomain getTopPrivateDomain() {
    // Returns this rather than parsing an equal name again.
    if (isTopPrivateDomain()) {
      return this;
    }

    if (!isUnderPublicSuffix()) {
      throw new IllegalStateException(String.format("Not under a public suffix: %s", domain));
    }

    // the registrable domain is one label longer than the suffix
    int registrableNameStringIndex = domain.parts().size() - suffix.getParts().size() - 1;

    // this can only happen if the domain is exactly equal to a suffix, which is handled above
    if (registrableNameStringIndex < 0) {
      throw new AssertionError(String.format(""
          + "The domain (%s) has as many parts as its public suffix (%s)"
          + ". This should have been handled earlier", domain, suffix));
    }

    // For "x.adwords.google.co.uk" (5 parts) with suffix "co.uk" (2 parts) the index is 5 - 2 - 1
    // = 2, leaving "google.co.uk".
    return ParsedDomain.parse(Joiner.on(".").join(getParts().subList(registrableNameStringIndex,
        domain.parts().size())));
  }

  /**
   * Returns the parent of this domain, with the leftmost part removed. See {@link #hasParent()}.
   */
  public ParsedDomain parent() {
    // The parent goes through the suffix rules again, so its public-suffix state is computed
    // afresh.
    return ParsedDomain.from(domain.parent());
  }

  /**
   * Creates and returns a new {@code ParsedDomain} with the given leading part prepended.
   *
   * @param leftParts the parts to prepend to the left side of the domain name (each must be a valid
   * DNS name part)
   * @throws IllegalArgumentException if the resulting name is not valid
   */
  public ParsedDomain child(String leftParts) {
    // The new name is built through from(), so its suffix state is recomputed.
    return from(domain.child(leftParts));
  }

  /**
   * Indicates whether the specified string is a syntactically valid domain name. This method
   * returns {@code true} if and only if {@code tryParse(domain)} is present.
   *
   * <p>For two variants of this method closer to Guava semantics, see {@link #parseLegacy}
   * and {@link #tryFromLegacy}.</p>
   *
   * @param domain the string to evaluate for validity
   */
  public static boolean isValid(String domain) {
    // Goes through tryParse, so null, empty or invalid input gives false instead of throwing.
    return parseLegacy(domain).isPresent();
  }

  /**
   * Indicates whether the specified domain name is a valid internet domain name.
   *
   * <p>For two variants of this method closer to Guava semantics,
   * see {@link #parseLegacy} and {@link #tryFromLegacy}.</p>
   *
   * @param domain the name to evaluate for validity with an internet domain name parser
   * @return {@code true} if the specified domain name is a syntactically valid domain name
   */
  public static boolean isValidDomain(InternetDomainName domain) {
    // A null argument throws NullPointerException rather than returning false.
    return tryFromLegacy(domain).isPresent();
  }

  /**
   * Returns the domain name, normalized to all lower case.
   */
  @JsonValue
  @Override
  public String toString() {
    return getName();
  }

  /**
   * Returns the domain name, normalized to all lower case.
   */
  public String getName() {
    // This is the ASCII form; use toUnicodeString for the Unicode spelling.
    return getDomainName().toString();
  }

  /**
   * Returns the domain, in Unicode format
   */
  public String toUnicodeString() {
    return unicodeDomain;
  }

  /**
   * Returns the underlying {@code InternetDomainName} that backs this {@code ParsedDomain}.
   */
  public InternetDomainName getDomainName() {
    return domain;
  }

  /**
   * @return the {@link InternetDomainName} representing the unicode format of the Domain
   */
  public InternetDomainName toDomainNameUnicode() {
    // Parses the Unicode string anew; the result differs from getDomainName for internationalized
    // names.
    return InternetDomainName.from(toUnicodeString());
  }

  /**
   * @return {@code true} iff the domain contains Unicode characters
   */
  public boolean isIdn() {
    return !domain.toString().equals(unicodeDomain);
  }

  /**
   * Indicates whether this domain has a public suffix and consists of more than one part.
   *
   * <p>See {@link #hasPublicSuffix()} and {@link #isPublicSuffix()} for details.</p>
   */
  public boolean isRegistrable() {
    // "com" is not registrable here, while a two-part public suffix such as "co.uk" is.
    return (this.hasPublicSuffix() && this.getParts().size() > 1);
  }

  @Override
  public boolean equals(@Nullable Object object) {
    if (object == this) {
      return true;
    }
    if (object instanceof ParsedDomain) {
      ParsedDomain that = (ParsedDomain) object;
      // Compares only the ASCII name; the other fields are derived from it.
      return this.domain.equals(that.domain);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return domain.hashCode();
  }

  /**
   * Returns the longest domain suffix of {@code domain} that is a known public suffix, possibly
   * replaced by a wildcard match.
   *
   * <p>Looks up the known suffixes in the suffix trie. If a matching wildcard rule is at least as
   * long as the known suffix found, the wildcard's suffix is used instead.
   *
   * @return longest valid domain suffix, or {@link Optional#empty} if no matching suffix is found
   */
  private Optional<String> findSuffix(InternetDomainName domain, Optional<WildcardRule> wildcardRule) {
    Optional<String> topDomainSuffix = findKnownSuffix(domain);
    if (wildcardRule.isPresent()) {
      if (topDomainSuffix.isPresent()) {
        // might need to use the wildcard instead
        int suffixLabelCount = labelCount(topDomainSuffix.get());
        // A wildcard wins ties: a two-label known suffix gives way to a wildcard rule of length 2.
        if (suffixLabelCount <= wildcardRule.get().getLength()) {
          return wildcardRule.get().getSuffix(domain);
        }
        // else we use the top domain suffix we found
      } else {
        // we don't have a normal domain name suffix that defines this path, use the wildcard
        return wildcardRule.get().getSuffix(domain);
      }
    }
    return topDomainSuffix;
  }

  /** Returns count ('.' separated labels) in the given domain suffix. */
  private static int labelCount(String domainSuffix) {
    // "a.b" has one dot, so it counts as 2 labels.
    return PublicSuffixList2.DOT.countIn(domainSuffix) + 1;
  }

  private Optional<String> findKnownSuffix(InternetDomainName domain) {
    List<String> prefixes = PublicSuffixList2.getSuffixTrie().prefixes(domain.toString());
    // Scans from the last entry and returns the first one that starts just after a dot inside the
    // domain.
    for (int index = prefixes.size() - 1; index >= 0; index--) {
      // the suffix must be preceded by a dot inside the domain
      String prefix = prefixes.get(index);
      int startDotPosition = domain.toString().length() - prefix.length() - 1;
      // Requiring a position above 0 excludes an entry equal to the whole domain; that case is
      // handled by the trie lookup in applySuffixRules.
      if ((startDotPosition > 0) && (domain.toString().charAt(startDotPosition) == '.')) {
        return Optional.of(prefix);
      }
    }
    return Optional.empty();
  }

  private Optional<ExceptionRule> findExceptionRule() {
    // Exception rules are stored under their last label, so only rules for this domain's last
    // label are checked.
    String tld = this.domain.parts().get(domain.parts().size() - 1);
    // When several rules match, the one with the most dots is used.
    return PublicSuffixList2.getExceptionRules(tld).stream()
        .filter(rule -> rule.matches(domain.toString()))
        .max(Comparator.comparing(ExceptionRule::getLength));
  }

  private void applyExceptionRule(ExceptionRule exceptionRule) {
    this.publicSuffixFlag = exceptionRule.getParentSuffix().equals(domain.toString());
    // For a domain "x.a.b.c" matched by the rule "a.b.c", the suffix becomes "b.c". That name is
    // shorter than the rule, so parsing it cannot match the same rule again.
    this.suffix = publicSuffixFlag ? this : parse(exceptionRule.getParentSuffix());
  }

  private void applySuffixRules() {
    // Wildcard rules are also keyed by last label; the longest matching one is passed on.
    Optional<WildcardRule> wildcardRule = PublicSuffixList2.getWildcardRules(Iterables.getLast(domain.parts()))
        .stream()
        .filter(rule -> rule.hasMatch(domain))
        .max(Comparator.comparing(WildcardRule::getLength));
    Optional<String> maybeSuffix = findSuffix(domain, wildcardRule);
    // The whole name counts as a public suffix if it is in the trie or equals the chosen suffix,
    // e.g. "a.b" under the wildcard rule "*.b".
    this.publicSuffixFlag = PublicSuffixList2.getSuffixTrie().contains(domain.toString())
        || (maybeSuffix.isPresent() && maybeSuffix.get().equals(domain.toString()));
    // The suffix is this, a shorter parsed name, or null when no rule matched.
    this.suffix = this.publicSuffixFlag ? this : maybeSuffix.map(ParsedDomain::parse).orElse(null);
  }
}
