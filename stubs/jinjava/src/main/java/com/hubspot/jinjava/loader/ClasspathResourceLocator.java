// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.loader;

import com.hubspot.jinjava.interpret.JinjavaInterpreter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/** Reads templates from the class path. */
public class ClasspathResourceLocator implements ResourceLocator {

  @Override
  public String getString(String fullName, Charset encoding, JinjavaInterpreter interpreter) throws IOException {
    String name = fullName.replaceFirst("^/+", "");
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    if (loader == null) {
      loader = ClasspathResourceLocator.class.getClassLoader();
    }
    InputStream in = loader.getResourceAsStream(name);
    if (in == null) {
      throw new ResourceNotFoundException("Couldn't find resource: " + fullName);
    }
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buf = new byte[8192];
      int n;
      while ((n = in.read(buf)) > 0) {
        out.write(buf, 0, n);
      }
      return new String(out.toByteArray(), encoding);
    } finally {
      in.close();
    }
  }
}
