// Stand-in for an outside library class that cannot be had: a request stash. The name of the
// authentication by which the current request was let in (for example "hapikey").
// Written from the project's callers.
package com.hubspot.jersey.auth.injectables.stashes;

import com.google.inject.servlet.RequestScoped;
import com.hubspot.jersey.injectable.stashes.AbstractSettableOptionalStash;

@RequestScoped
public class AuthNameStash extends AbstractSettableOptionalStash<String> {
  public AuthNameStash() {
    super("auth-name");
  }
}
