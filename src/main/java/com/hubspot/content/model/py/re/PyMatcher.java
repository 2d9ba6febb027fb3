/*
 * Wraps a java.util.regex.Matcher built from a translated Python-style pattern. find, matches and
 * group pass straight through, and lookups by Python group name go through the name-to-number map
 * that the pattern supplies.
 */
package com.hubspot.content.model.py.re;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;

/**
 * A matcher for {@link com.hubspot.content.model.py.re.PyPattern}s
 */
public class PyMatcher implements IPyMatcher {
  private Matcher matcher;
  private Map<String, Integer> groupNames;

  public PyMatcher(Matcher matcher, Map<String, Integer> groupNames) {
    this.matcher = matcher;
    this.groupNames = groupNames;
  }

  public boolean find() {
    return matcher.find();
  }

  public boolean matches() {
    return matcher.matches();
  }

  public String group(int groupNumber) {
    return matcher.group(groupNumber);
  }

  public Map<String, String> namedGroups() {
    // Needs a successful find or matches first, because otherwise Matcher.group throws
    // IllegalStateException.
    Map<String, String> groups = new HashMap<>(matcher.groupCount());

    for (Map.Entry<String, Integer> nameEntry : groupNames.entrySet()) {
      String groupMatch = matcher.group(nameEntry.getValue());
      // A named group that took no part in the match maps to an empty string, not null.
      groups.put(nameEntry.getKey(), Objects.toString(groupMatch, ""));
    }

    return groups;
  }

  public List<String> allGroups() {
    List<String> groups = new ArrayList<>(matcher.groupCount());
    for (int i = 1; i <= matcher.groupCount(); i += 1) {
      // Unlike namedGroups, groups that took no part in the match are added as null.
      groups.add(matcher.group(i));
    }
    return groups;
  }

  public Matcher getMatcher() {
    return matcher;
  }
}
