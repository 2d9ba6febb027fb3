package com.hubspot.content;

/**
 * A part of a parsed US postal address.
 */
public enum AddressComponent {
  NAME,
  PO_BOX,
  NUMBER,
  PREDIR,
  STREET,
  TYPE,
  POSTDIR,
  LINE2,
  CITY,
  STATE,
  ZIP
}
