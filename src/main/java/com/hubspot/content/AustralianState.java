/*
 * Lists Australia's eight states and territories as Subdivision values. Each value carries its
 * abbreviation code and a set of names; the first name becomes the default name, and the whole set
 * is returned as the aliases. Every value reports the AU country code.
 */
package com.hubspot.content;

import static com.google.seventeen.common.collect.ImmutableSet.copyOf;
import static com.google.seventeen.common.collect.ImmutableSet.of;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

/**
 * An Australian state or territory.
 */
public enum AustralianState implements Subdivision {
  /**
   * Each constant passes exactly one name, so its alias set has a single entry that is also the
   * default name; VIC, for example, has aliases {"Victoria"} and default "Victoria".
   */
  VIC(of("Victoria"), "VIC"),
  SA(of("South Australia"), "SA"),
  ACT(of("Australian Capital Territory"), "ACT"),
  TAS(of("Tasmania"), "TAS"),
  NSW(of("New South Wales"), "NSW"),
  WA(of("Western Australia"), "WA"),
  QLD(of("Queensland"), "QLD"),
  NT(of("Northern Territory"), "NT");

  private final ImmutableSet<String> names;

  private final String defaultName;

  private final String code;

  AustralianState(final Set<String> names, final String code) {
    this.code = code;
    this.names = copyOf(names);
    // The default is read from the copied set during enum initialization, so a constant declared
    // with an empty name set would throw NoSuchElementException here and fail class loading.
    this.defaultName = this.names.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    return CountryCode.AU;
  }

  @Override
  public String getCode() {
    return code;
  }

  @Override
  public String getDefaultName() {
    return defaultName;
  }

  @Override
  public Set<String> getAliases() {
    return names;
  }
}
