package com.hubspot.content.data.domains.dns;

import com.google.common.collect.ImmutableSet;
import com.hubspot.content.Value2;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.Domain;

import java.util.Set;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Builds the CNAME targets a domain may point at.
 */
public class CNameGenerator {

  /**
   * Same modulus as the swim-lane split in ApexResolver.
   */
  private static final int GROUP_COUNT = 50;

  private final Value2<String> cosCnameSuffix;


  @Inject
  public CNameGenerator(
      @Named("content.cos.cname.suffix") Value2<String> cosCnameSuffix) {
    this.cosCnameSuffix = cosCnameSuffix;
  }

  private String getPerformableCname() {
    return "a.performable.com";
  }

  /**
   * Get the primary cname for the domain.
   *
   * If the domain has an SSL CNAME, that CNAME (without a trailing dot) is returned.
   * Otherwise the cname generated from the portal id and group count is returned.
   */
  public String getPrimaryCname(Domain domain) {
    // An SSL CNAME, when set, takes precedence over the generated one.
    if (Truthiness.truthy(domain.getSslCname())) {
      return getSslCnameWithoutDot(domain);
    } else {
      return getGeneratedCname(domain);
    }
  }

  /***
   * returns all cnames that are accepted for the given domain object.
   */
  public Set<String> getAllCnames(Domain domain) {
    // Performable domains accept the fixed CNAME plus the primary, and never the generated one
    // unless it is the primary.
    if(domain.isPerformable()) {
      return ImmutableSet.of(getPerformableCname(), getPrimaryCname(domain));
    } else {
      ImmutableSet.Builder<String> acceptableCnames = ImmutableSet.builder();
      acceptableCnames.add(getGeneratedCname(domain));
      if (Truthiness.truthy(domain.getSslCname())) {
        acceptableCnames.add(getSslCnameWithoutDot(domain));
      }
      return acceptableCnames.build();
    }
  }

  private String getSslCnameWithoutDot(Domain domain) {
    // Removes at most one trailing dot. For example, "abc.example.net." becomes "abc.example.net".
    return domain.getSslCname().endsWith(".") ? domain.getSslCname().substring(0, domain.getSslCname().length() - 1) : domain.getSslCname();
  }

  /**
   * For example, portal 123 gives "123.group23.sites.<suffix>".
   */
  private String getGeneratedCname(Domain domain) {
    return String.format(
        "%s.group%s.sites.%s",
        domain.getPortalId(),
        domain.getPortalId() % GROUP_COUNT,
        cosCnameSuffix.get());
  }
}
