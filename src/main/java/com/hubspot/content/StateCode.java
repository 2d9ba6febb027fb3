package com.hubspot.content;

/**
 * US states (and the District of Columbia) by their two-letter postal abbreviation, used to turn
 * the abbreviation in a geocoder description into the state's full name.
 */
public enum StateCode {
  AL("AL", "Alabama"),
  AK("AK", "Alaska"),
  AZ("AZ", "Arizona"),
  AR("AR", "Arkansas"),
  CA("CA", "California"),
  CO("CO", "Colorado"),
  CT("CT", "Connecticut"),
  DE("DE", "Delaware"),
  DC("DC", "District of Columbia"),
  FL("FL", "Florida"),
  GA("GA", "Georgia"),
  HI("HI", "Hawaii"),
  ID("ID", "Idaho"),
  IL("IL", "Illinois"),
  IN("IN", "Indiana"),
  IA("IA", "Iowa"),
  KS("KS", "Kansas"),
  KY("KY", "Kentucky"),
  LA("LA", "Louisiana"),
  ME("ME", "Maine"),
  MD("MD", "Maryland"),
  MA("MA", "Massachusetts"),
  MI("MI", "Michigan"),
  MN("MN", "Minnesota"),
  MS("MS", "Mississippi"),
  MO("MO", "Missouri"),
  MT("MT", "Montana"),
  NE("NE", "Nebraska"),
  NV("NV", "Nevada"),
  NH("NH", "New Hampshire"),
  NJ("NJ", "New Jersey"),
  NM("NM", "New Mexico"),
  NY("NY", "New York"),
  NC("NC", "North Carolina"),
  ND("ND", "North Dakota"),
  OH("OH", "Ohio"),
  OK("OK", "Oklahoma"),
  OR("OR", "Oregon"),
  PA("PA", "Pennsylvania"),
  RI("RI", "Rhode Island"),
  SC("SC", "South Carolina"),
  SD("SD", "South Dakota"),
  TN("TN", "Tennessee"),
  TX("TX", "Texas"),
  UT("UT", "Utah"),
  VT("VT", "Vermont"),
  VA("VA", "Virginia"),
  WA("WA", "Washington"),
  WV("WV", "West Virginia"),
  WI("WI", "Wisconsin"),
  WY("WY", "Wyoming");

  private final String abbreviation;
  private final String name;

  StateCode(String abbreviation, String name) {
    this.abbreviation = abbreviation;
    this.name = name;
  }

  public String getAbbreviation() {
    return abbreviation;
  }

  public String getName() {
    return name;
  }
}
