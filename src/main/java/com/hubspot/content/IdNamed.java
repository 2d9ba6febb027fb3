package com.hubspot.content;

/**
 * A record that has both a numeric id and a name.
 */
public interface IdNamed extends NamedIdentified {
  int getId();

  String getName();
}
