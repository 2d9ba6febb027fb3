// Stand-in for an outside library class that cannot be had: a request stash. The subject (the
// authenticated caller and its scopes) of the current request. Written from the project's callers.
package com.hubspot.jersey.auth.injectables;

import com.google.inject.servlet.RequestScoped;
import com.hubspot.jersey.auth.subjects.Subject;
import com.hubspot.jersey.injectable.stashes.AbstractSettableOptionalStash;

@RequestScoped
public class SubjectStash extends AbstractSettableOptionalStash<Subject> {
  public SubjectStash() {
    super("subject");
  }
}
