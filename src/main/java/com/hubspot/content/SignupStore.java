/*
 * EggFetcher for Signup and SignupEgg, aimed at the hubs/v2 API's signups path; one instance per
 * injector.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Singleton;

@Singleton
public class SignupStore extends EggFetcher<Signup, SignupEgg> {
  @Inject
  public SignupStore(ApiFactory factory) {
    super(factory.forApi("hubs", "hubs/v2").build(), new EndpointPaths("", "signups"), Signup.class);
  }
}
