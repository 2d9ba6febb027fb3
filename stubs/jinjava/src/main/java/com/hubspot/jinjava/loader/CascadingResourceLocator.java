// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.loader;

import com.hubspot.jinjava.interpret.JinjavaInterpreter;

import java.io.IOException;
import java.nio.charset.Charset;

/** Asks each locator in turn; the first that has the name answers. */
public class CascadingResourceLocator implements ResourceLocator {
  private final ResourceLocator[] locators;

  public CascadingResourceLocator(ResourceLocator... locators) {
    this.locators = locators;
  }

  @Override
  public String getString(String fullName, Charset encoding, JinjavaInterpreter interpreter) throws IOException {
    for (ResourceLocator locator : locators) {
      try {
        return locator.getString(fullName, encoding, interpreter);
      } catch (ResourceNotFoundException e) {
        // try the next one
      }
    }
    throw new ResourceNotFoundException("Couldn't find resource: " + fullName);
  }
}
