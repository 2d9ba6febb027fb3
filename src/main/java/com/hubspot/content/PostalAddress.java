/*
 * Holds a parsed postal address as its source text plus a map of named components. Blank component
 * values are dropped when an address is built, and parse returns an address only when it has a
 * first line, city, state and zip. The first line is assembled from up to seven street-level
 * components, and the country is always reported as the US.
 */
package com.hubspot.content;

import com.google.common.base.CharMatcher;
import com.google.common.base.Joiner;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.seventeen.common.base.Objects;
import com.neovisionaries.i18n.CountryCode;

import java.util.Map;
import java.util.Optional;

public class PostalAddress {
  private static final Joiner SPACE_JOINER = Joiner.on(' ').skipNulls();
  /**
   * Rejects null, empty and whitespace-only values, so a component of "  " counts as absent for
   * every getter and for isValid.
   */
  private static final Predicate<String> NON_BLANK_FILTER = new Predicate<String>() {
    @Override
    public boolean apply(String input) {
      if (Strings.isNullOrEmpty(input)) {
        return false;
      }

      if (CharMatcher.WHITESPACE.trimFrom(input).isEmpty()) {
        return false;
      }

      return true;
    }
  };
  
  private final String original;
  private final Map<AddressComponent,String> components;
  
  /**
   * For components with CITY, STATE, ZIP and STREET set, returns a present Optional; drop ZIP or
   * make it blank and the result is empty.
   */
  public static Optional<PostalAddress> parse(String original, Map<AddressComponent,String> components) {
    PostalAddress address = new PostalAddress(original, components);
    if (address.isValid()) {
      return Optional.of(address);
    }
    else {
      return Optional.empty();
    }
  }
  
  /**
   * Joins with single spaces, skipping nulls: join("PO Box", null, "7") gives "PO Box 7".
   */
  public static String join(String... str) {
    return SPACE_JOINER.join(str);
  }
  
  /**
   * Keeps only non-blank values in an immutable copy, so later changes to the caller's map do not
   * show here; a null key makes ImmutableMap.copyOf throw.
   */
  private PostalAddress(String original, Map<AddressComponent,String> components) {
    this.original = original;
    this.components = ImmutableMap.copyOf(Maps.filterValues(components, NON_BLANK_FILTER));
  }
  
  public String getOriginal() { return original; }
  public Map<AddressComponent,String> getComponents() { return components; }
  
  public boolean isValid() {
    return 
      getFirstLine().isPresent() && 
      getCity().isPresent() && 
      getState().isPresent() && 
      getZip().isPresent();
  }
  
  public Optional<String> getZip() { return getComponent(AddressComponent.ZIP); }
  public Optional<String> getCity() { return getComponent(AddressComponent.CITY); }
  public Optional<String> getState() { return getComponent(AddressComponent.STATE); }
  /**
   * Present only when a number, street or PO box exists; a name alone is not enough. Parts join in
   * order name, PO box, number, pre-direction, street, type, post-direction: NUMBER "12", PREDIR
   * "N", STREET "Main", TYPE "St" give "12 N Main St".
   */
  public Optional<String> getFirstLine() {
    Optional<String> name = getName();
    Optional<String> poBox = getPoBox();
    Optional<String> number = getNumber();
    Optional<String> preDir = getPreDir();
    Optional<String> street = getStreet();
    Optional<String> type = getType();
    Optional<String> postDir = getPostDir();
    if (number.isPresent() || street.isPresent() || poBox.isPresent()) {
      return Optional.of(join(name.orElse(null), poBox.orElse(null), number.orElse(null), preDir.orElse(null), street.orElse(null), type.orElse(null), postDir.orElse(null)));
    }
    else {
      return Optional.empty();
    }
  }
  public Optional<String> getLine2() { return getComponent(AddressComponent.LINE2); }
  /**
   * Ignores the components and returns the US name from CountryCode.
   */
  public Optional<String> getCountry() { return Optional.of(CountryCode.US.getName()); }

  private Optional<String> getName() { return getComponent(AddressComponent.NAME); }
  private Optional<String> getPoBox() { return getComponent(AddressComponent.PO_BOX); }
  private Optional<String> getStreet() { return getComponent(AddressComponent.STREET); }
  private Optional<String> getNumber() { return getComponent(AddressComponent.NUMBER); }
  private Optional<String> getType() { return getComponent(AddressComponent.TYPE); }
  private Optional<String> getPreDir() { return getComponent(AddressComponent.PREDIR); }
  private Optional<String> getPostDir() { return getComponent(AddressComponent.POSTDIR); }

  private Optional<String> getComponent(AddressComponent component) {
    return Optional.ofNullable(this.components.get(component));
  }

  public String toString() {
    return Objects.toStringHelper(this)
            .add("components", components)
            .add("original", original)
            .toString();
  }
}
