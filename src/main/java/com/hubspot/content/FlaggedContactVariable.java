/*
 * Creates a ContactVariable from a name, always passing true as its second argument.
 */
package com.hubspot.content;

public class FlaggedContactVariable extends ContactVariable {

  public FlaggedContactVariable(String name) {
    super(name, true);
  }

}
