package com.hubspot.content.model.py.re;

import java.util.List;
import java.util.Map;

/**
 * Regex interface based on {@link java.util.regex.Matcher}
 */
public interface IPyMatcher {
  boolean find();

  boolean matches();

  String group(int groupNumber);

  /**
   * The names are those written as (?P<name>...) in a PyPattern.
   */
  Map<String, String> namedGroups();

  List<String> allGroups();
}
