/*
 * Immutable job profile without an id, made into a JobProfile when getEgg supplies one.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable()
@ImmutableStyle
public abstract class AbstractJobProfileEgg implements Egg, JobProfileRecord {
  /**
   * The id is set after the identity copy, so the given id is kept.
   */
  public JobProfile withId(int id) {
    return JobProfile.builder().fromIdentity(this).setId(id).build();
  }

  @Override
  public Identifiable getEgg(int bearerId) {
    return this.withId(bearerId);
  }
}
