package com.hubspot.content;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Objects;
import java.util.Set;

/**
 * A template variable for one namespace of contact data ("contact", "company", "owner", ...)
 * when the real values are not known yet. Looking up a field gives back the expression that
 * reads it, e.g. get("firstname") on "contact" gives "{{ contact.firstname }}", so a later
 * render with the contact's data fills it in. It has no entries of its own.
 */
public class ContactVariable extends AbstractMap<String, String> {
  private final String baseName;
  private final boolean flagged;

  public ContactVariable(String baseName) {
    this(baseName, false);
  }

  /**
   * @param flagged kept with the variable for subclasses that mark their namespace; lookups are
   *                the same either way
   */
  public ContactVariable(String baseName, boolean flagged) {
    this.baseName = baseName;
    this.flagged = flagged;
  }

  public String getBaseName() {
    return baseName;
  }

  @Override
  public String get(Object key) {
    // A null key is rendered as an empty field name, as MergeTagMap does.
    return String.format("{{ %s.%s }}", baseName, Objects.toString(key, ""));
  }

  @Override
  public Set<Entry<String, String>> entrySet() {
    return Collections.emptySet();
  }

  @Override
  public String toString() {
    return baseName + (flagged ? " (flagged)" : "");
  }
}
