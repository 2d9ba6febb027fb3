// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.el;

import com.hubspot.jinjava.interpret.JinjavaInterpreter;

/** A parsed expression, evaluated against the interpreter's current scope. */
public interface Expression {
  Object eval(JinjavaInterpreter interpreter);
}
