// Stand-in for an outside library class that cannot be had: a request stash. The user who made the current request.
// Written from the project's callers.
package com.hubspot.jersey.auth.common.injectables.stashes;

import com.google.inject.servlet.RequestScoped;
import com.hubspot.jersey.auth.common.UserBrief;
import com.hubspot.jersey.injectable.stashes.AbstractSettableOptionalStash;

@RequestScoped
public class UserBriefStash extends AbstractSettableOptionalStash<UserBrief> {
  public UserBriefStash() {
    super("user-brief");
  }
}
