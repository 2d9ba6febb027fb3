package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

/**
 * Immutable implementation of {@link JobProfilesBase}: the set of job profiles, indexed by
 * id and by name. Create instances with {@code JobProfiles.of(...)}.
 */
@Immutable
public final class JobProfiles extends JobProfilesBase {
  private final Set<JobProfile> all;

  private JobProfiles(Iterable<? extends JobProfile> all) {
    Set<JobProfile> set = new LinkedHashSet<>();
    for (JobProfile profile : all) {
      set.add(Objects.requireNonNull(profile, "element"));
    }
    this.all = Collections.unmodifiableSet(set);
  }

  @JsonProperty
  @Override
  public Set<JobProfile> getItems() {
    return all;
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof JobProfiles
        && all.equals(((JobProfiles) another).all);
  }

  @Override
  public int hashCode() {
    return 31 * 17 + all.hashCode();
  }

  @Override
  public String toString() {
    return "JobProfiles{all=" + all + "}";
  }

  @JsonCreator
  static JobProfiles fromJson(@JsonProperty("items") Set<JobProfile> items) {
    return of(items == null ? Collections.<JobProfile>emptySet() : items);
  }

  // Every new instance passes check(), which rejects a repeated id or name.
  public static JobProfiles of(Set<JobProfile> all) {
    JobProfiles instance = new JobProfiles(all);
    instance.check();
    return instance;
  }
}
