// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.loader;

import java.io.IOException;

/** No locator has a resource of the given name. */
public class ResourceNotFoundException extends IOException {
  private static final long serialVersionUID = 1L;

  public ResourceNotFoundException(String message) {
    super(message);
  }
}
