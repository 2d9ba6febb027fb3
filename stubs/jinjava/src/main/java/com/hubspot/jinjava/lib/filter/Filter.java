// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.lib.filter;

import com.hubspot.jinjava.interpret.JinjavaInterpreter;

/** A filter: {{ var|name(args) }}; the arguments arrive as strings. */
public interface Filter {
  String getName();

  Object filter(Object var, JinjavaInterpreter interpreter, String... args);
}
