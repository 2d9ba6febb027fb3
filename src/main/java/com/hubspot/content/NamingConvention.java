/*
 * Naming styles; converterTo builds a Translator between two of them.
 */
package com.hubspot.content;

public enum NamingConvention {
  UNDERSCORED, HYPHENED, CAMELCASED;

  public Translator converterTo(NamingConvention to) {
    return Translator.create(this, to);
  }
}
