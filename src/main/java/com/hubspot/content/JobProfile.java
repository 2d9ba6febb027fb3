/*
 * Holds a job profile's name and id as an immutable value, made only through its Builder, which
 * Jackson also uses through fromJson. The builder records unset attributes in a bit mask, and
 * build refuses to make an instance until both name and id have been set, even when the id is set
 * to zero.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * A job profile with its id and name.
 * Use the builder to create instances: {@code JobProfile.builder()}.
 */
@Immutable
public final class JobProfile implements IdNamed, Identifiable, JobProfileRecord {
  private final String name;
  private final int id;

  private JobProfile(String name, int id) {
    this.name = name;
    this.id = id;
  }

  @JsonProperty
  @Override
  public String getName() {
    return name;
  }

  @JsonProperty
  @Override
  public int getId() {
    return id;
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof JobProfile
        && name.equals(((JobProfile) another).name)
        && id == ((JobProfile) another).id;
  }

  @Override
  public int hashCode() {
    // Starts at 31 and folds in each attribute with multiplier 17. For a name hash of 5 and id 2:
    // (31*17+5)*17+2 = 9046.
    int h = 31;
    h = h * 17 + name.hashCode();
    h = h * 17 + id;
    return h;
  }

  @Override
  public String toString() {
    return "JobProfile{name=" + name + ", id=" + id + "}";
  }

  @JsonCreator
  static JobProfile fromJson(@JsonProperty("name") String name, @JsonProperty("id") int id) {
    // A missing or null name fails in setName, so the JSON must carry a name.
    return builder().setName(name).setId(id).build();
  }

  public static Builder builder() {
    return new Builder();
  }

  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_NAME = 0x1L;
    private static final long INIT_BIT_ID = 0x2L;
    /**
     * Both bits start set (0x3 is name 0x1 plus id 0x2). Each setter clears its own bit, and a
     * zero mask means that everything was set.
     */
    private long initBits = 0x3L;

    private @Nullable String name;
    private int id;

    private Builder() {
    }

    public final Builder fromIdentity(JobProfileRecord instance) {
      Objects.requireNonNull(instance, "instance");
      setName(instance.getName());
      // Only a record that is also Identifiable supplies an id. Otherwise the id stays unset, and
      // build fails unless setId is called.
      if (instance instanceof Identifiable) {
        setId(((Identifiable) instance).getId());
      }
      return this;
    }

    public final Builder setName(String name) {
      // A null name throws NullPointerException before the bit is cleared, so the name still
      // counts as unset.
      this.name = Objects.requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    public final Builder setId(int id) {
      this.id = id;
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    public JobProfile build() throws BuildException {
      if (initBits != 0) {
        List<String> missing = new ArrayList<>();
        if ((initBits & INIT_BIT_NAME) != 0) missing.add("name");
        if ((initBits & INIT_BIT_ID) != 0) missing.add("id");
        // With only the name set, the mask is 0x2 and the message ends with [id].
        throw new BuildException("Cannot build JobProfile, some of required attributes are not set " + missing);
      }
      return new JobProfile(name, id);
    }
  }
}
