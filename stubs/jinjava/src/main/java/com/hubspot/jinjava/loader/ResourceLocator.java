// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.loader;

import com.hubspot.jinjava.interpret.JinjavaInterpreter;

import java.io.IOException;
import java.nio.charset.Charset;

/** Finds template text by name; the interpreter may be null. */
public interface ResourceLocator {
  String getString(String fullName, Charset encoding, JinjavaInterpreter interpreter) throws IOException;
}
