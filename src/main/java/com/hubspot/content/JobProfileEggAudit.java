package com.hubspot.content;

/**
 * Model of a job profile audit record before it has an id; {@link JobProfileAuditEgg} is its
 * immutable form. getEgg turns it into a job profile audit with the given id.
 */
public abstract class JobProfileEggAudit implements Egg, JobProfileAuditAttributes {
  public ImmutableJobProfileAudit withId(int id) {
    return ImmutableJobProfileAudit.builder().from(this).setId(id).build();
  }

  @Override
  public Identifiable getEgg(int id) {
    return withId(id);
  }
}
