package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Singleton;

/**
 * Fetches Signup records from the "signups" path of the hubs v2 API.
 */
@Singleton
public class SignupCache extends EggFetcher<Signup, SignupEgg> {
  @Inject
  public SignupCache(ApiFactory factory) {
    super(factory.forApi("hubs", "hubs/v2").build(), new SpsUrlPaths("", "signups"), Signup.class);
  }
}
