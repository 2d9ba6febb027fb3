/*
 * Set of job profiles whose ofRecords and ofIds build a new JobProfiles from NamedIdSet's streams,
 * gathered into an unordered set before JobProfiles.of checks them.
 */
package com.hubspot.content;

import java.util.Set;
import java.util.stream.Collectors;

import org.immutables.value.Value;

@Value.Immutable()
@ImmutableStyle
public abstract class JobProfilesBase extends NamedIdSet<JobProfile> {
  public JobProfiles ofRecords(Iterable<JobProfile> jobFamilies) {
    return JobProfiles.of(streamWith(jobFamilies).collect(Collectors.toSet()));
  }

  public JobProfiles ofIds(Set<Integer> ids) {
    return JobProfiles.of(streamByIds(ids).collect(Collectors.toSet()));
  }
}
