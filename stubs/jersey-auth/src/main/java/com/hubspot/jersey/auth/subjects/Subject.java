// Stand-in for an outside library class that cannot be had: the authenticated caller of a
// request with the scopes it was granted. Written from the project's callers.
package com.hubspot.jersey.auth.subjects;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class Subject {
  private final Set<Object> scopes;

  public Subject(Collection<?> scopes) {
    this.scopes = Collections.unmodifiableSet(new LinkedHashSet<Object>(scopes));
  }

  public Set<Object> getScopes() {
    return scopes;
  }

  /**
   * True when the subject holds at least one of the given scopes.
   */
  public boolean hasAnyScopes(Collection<?> wanted) {
    for (Object scope : wanted) {
      if (scopes.contains(scope)) {
        return true;
      }
    }
    return false;
  }
}
