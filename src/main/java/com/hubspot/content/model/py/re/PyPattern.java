/*
 * Compiles a regex written with Python-style (?P<name>...) groups into a java.util.regex.Pattern.
 * Each such group is rewritten as a plain capturing group, and the name's group number is
 * recorded. Matchers built here share that name map, so PyMatcher can look groups up by name. If
 * the rewritten text does not compile, it is compiled as a literal string instead.
 */
package com.hubspot.content.model.py.re;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class PyPattern implements Serializable {
  private static final long serialVersionUID = 1281206334237448683L;
  /**
   * Group 1 captures the name and group 2 the body, and the body ends at the first ')' it meets.
   */
  private static final Pattern namedGroupPattern = Pattern.compile("\\(\\?P<([a-zA-Z_]+)>([^\\)]*)\\)");

  private Pattern pattern;
  private boolean literal;
  private Map<String, Integer> groupNames = new HashMap<>();

  public PyPattern(String pyRegex) {
    this(pyRegex, null);
  }

  public PyPattern(String pyRegex, Integer flags) {
    // translate python named groups into plain java groups, remembering their numbers.
    StringBuffer javaRegex = new StringBuffer();

    Matcher m = namedGroupPattern.matcher(pyRegex);
    while (m.find()) {
      // Names take the java group number, counting every capturing group that opens before them.
      groupNames.put(m.group(1), countGroups(pyRegex, m.start()) + 1);
      m.appendReplacement(javaRegex, "(" + Matcher.quoteReplacement(m.group(2)) + ")");
    }
    m.appendTail(javaRegex);
    // FIXME: support (?P=name) for backrefs by number

    try {
      if (flags != null) {
        pattern = Pattern.compile(javaRegex.toString(), flags);
      } else {
        pattern = Pattern.compile(javaRegex.toString());
      }
      literal = false;
    } catch (PatternSyntaxException e) {
      // This fallback drops any flags, and isLiteral reports that it was taken.
      pattern = Pattern.compile(javaRegex.toString(), Pattern.LITERAL);
      literal = true;
    }
  }

  private static int countGroups(String regex, int end) {
    int count = 0;
    boolean inClass = false;
    // Escaped characters are skipped, '(' inside [...] is ignored, and a group starting with (?
    // counts only when P< follows.
    for (int i = 0; i < end; i++) {
      char c = regex.charAt(i);
      if (c == '\\') {
        i++;
      } else if (inClass) {
        if (c == ']') {
          inClass = false;
        }
      } else if (c == '[') {
        inClass = true;
      } else if (c == '(' && (!regex.startsWith("?", i + 1) || regex.startsWith("?P<", i + 1))) {
        count++;
      }
    }
    return count;
  }

  public Pattern getPattern() {
    return pattern;
  }

  public Map<String, Integer> getGroupNames() {
    return groupNames;
  }

  public PyMatcher matcher(String str) {
    return new PyMatcher(pattern.matcher(str), groupNames);
  }

  public boolean isLiteral() {
    return literal;
  }
}
