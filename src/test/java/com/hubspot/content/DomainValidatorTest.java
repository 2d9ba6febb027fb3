package com.hubspot.content;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Public suffixes of internationalized names, from the build's public_suffixes.dat. */
public class DomainValidatorTest {

  @Test
  public void nonAsciiSuffixRulesApplyToUnicodeNames() {
    assertEquals("xn--p1ai", ParsedDomain.parse("www.example.рф").getPublicSuffix().getName());
  }
}
