/*
 * Id-less immutable signup spec; getEgg calls withId, which copies the domain and parcel ids into
 * a Signup builder, adds the id and builds.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface SignupEggSpec extends Egg<Signup>, SignupLike {
  @Value.Auxiliary
  default Signup withId(int id) {
    return Signup.builder()
        .fromSignupLike(this)
        .setId(id)
        .build();
  }

  @Override
  @Value.Auxiliary
  default Signup getEgg(int id) {
    return withId(id);
  }
}
