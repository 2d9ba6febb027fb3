package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable implementation of {@link JobFamilyBase}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code JobFamily.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class JobFamily extends JobFamilyBase {
  /**
   * name is never null by construction, so equals and hashCode call it without guards.
   */
  private final String name;
  private final int id;

  private JobFamily(String name, int id) {
    this.name = name;
    this.id = id;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @JsonProperty
  @Override
  public String getName() {
    return name;
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @JsonProperty
  @Override
  public int getId() {
    return id;
  }

  /**
   * Copy the current immutable object by setting a value for the {@code name} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final JobFamily withName(String value) {
    // A null argument compares false, then throws in requireNonNull instead of being stored.
    if (this.name.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "name");
    return new JobFamily(newValue, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@code id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final JobFamily withId(int value) {
    if (this.id == value) return this;
    return new JobFamily(this.name, value);
  }

  /**
   * This instance is equal to all instances of {@code JobFamily} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof JobFamily
        && equalTo((JobFamily) another);
  }

  private boolean equalTo(JobFamily another) {
    return name.equals(another.name)
        && id == another.id;
  }

  /**
   * Computes a hash code from attributes: {@code name}, {@code id}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 31;
    // For example, with name hash 5 and id 2: 31*17+5 = 532, then 532*17+2 = 9046.
    h = h * 17 + name.hashCode();
    h = h * 17 + id;
    return h;
  }

  /**
   * Prints the immutable value {@code JobFamily} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "JobFamily{"
        + "name=" + name
        + ", id=" + id
        + "}";
  }

  @Deprecated
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  static final class JobFamilyJson extends JobFamilyBase {
    /**
     * idSet tells an absent id apart from an explicit 0. name uses null for absent.
     */
    @Nullable String name;
    int id;
    boolean idSet;
    @JsonProperty
    public void setName(String name) {
      this.name = name;
    }
    @JsonProperty
    public void setId(int id) {
      this.id = id;
      this.idSet = true;
    }
    @Override
    public String getName() { throw new UnsupportedOperationException(); }
    @Override
    public int getId() { throw new UnsupportedOperationException(); }
  }

  /**
   * An absent or JSON-null name, or an absent id, leaves a builder bit set, so build throws
   * BuildException naming it.
   */
  @Deprecated
  @JsonCreator
  static JobFamily fromJson(JobFamilyJson json) {
    JobFamilyBuilder builder = JobFamily.builder();
    if (json.name != null) {
      builder.setName(json.name);
    }
    if (json.idSet) {
      builder.setId(json.id);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link JobFamilyBase} value.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable JobFamily instance
   */
  public static JobFamily copyOf(JobFamilyBase instance) {
    // Returning the same object is sound because instances never change.
    if (instance instanceof JobFamily) {
      return (JobFamily) instance;
    }
    return JobFamily.builder()
        .fromJobFamily(instance)
        .build();
  }

  /**
   * Creates a builder for {@link JobFamily JobFamily}.
   * @return A new JobFamily builder
   */
  public static JobFamilyBuilder builder() {
    return new JobFamilyBuilder();
  }

  /**
   * Builds instances of type {@link JobFamily JobFamily}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   */
  @NotThreadSafe
  public static final class JobFamilyBuilder {
    private static final long INIT_BIT_NAME = 0x1L;
    private static final long INIT_BIT_ID = 0x2L;
    /**
     * 0x3 marks both name and id unset. Each setter clears its bit, and build needs 0.
     */
    private long initBits = 0x3L;

    private @Nullable String name;
    private int id;

    private JobFamilyBuilder() {
    }

    /**
     * All four from* entry points funnel into from(Object), which inspects every interface the
     * argument implements.
     */
    public final JobFamilyBuilder fromJobFamilyFields(JobFamilyNamed instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    public final JobFamilyBuilder fromIdNamed(IdNamed instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    public final JobFamilyBuilder fromIdentifiable(Identifiable instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    public final JobFamilyBuilder fromJobFamily(JobFamilyBase instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Copies each attribute only once, from the first supertype that provides it.
     */
    private void from(Object object) {
      // This local mask is separate from initBits. It makes each attribute copy only once per
      // call: name from JobFamilyNamed before IdNamed, and id from IdNamed before Identifiable.
      // Values set earlier on the builder are still overwritten.
      long bits = 0;
      if (object instanceof JobFamilyNamed) {
        JobFamilyNamed instance = (JobFamilyNamed) object;
        if ((bits & INIT_BIT_NAME) == 0) {
          setName(instance.getName());
          bits |= INIT_BIT_NAME;
        }
      }
      if (object instanceof IdNamed) {
        IdNamed instance = (IdNamed) object;
        if ((bits & INIT_BIT_NAME) == 0) {
          setName(instance.getName());
          bits |= INIT_BIT_NAME;
        }
        if ((bits & INIT_BIT_ID) == 0) {
          setId(instance.getId());
          bits |= INIT_BIT_ID;
        }
      }
      if (object instanceof Identifiable) {
        Identifiable instance = (Identifiable) object;
        if ((bits & INIT_BIT_ID) == 0) {
          setId(instance.getId());
          bits |= INIT_BIT_ID;
        }
      }
    }

    public final JobFamilyBuilder setName(String name) {
      // requireNonNull throws before the bit is cleared, so a rejected null leaves name reported
      // as missing.
      this.name = Objects.requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    public final JobFamilyBuilder setId(int id) {
      this.id = id;
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Builds a new {@link JobFamily JobFamily}.
     * @return An immutable instance of JobFamily
     * @throws BuildException if any required attribute is not set
     */
    public JobFamily build() throws BuildException {
      // Validation ensures name is non-null before it reaches the unchecking constructor.
      validate();
      return new JobFamily(name, id);
    }

    private boolean isNameSet() {
      return (initBits & INIT_BIT_NAME) == 0;
    }

    private boolean isIdSet() {
      return (initBits & INIT_BIT_ID) == 0;
    }

    private void validate() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(missingAttributesMessage());
      }
    }

    private String missingAttributesMessage() {
      List<String> missing = new ArrayList<>();
      if (!isNameSet())
        missing.add("name");
      if (!isIdSet())
        missing.add("id");
      // For example, when only name was set, the message ends with "[id]".
      return "Cannot build JobFamily, some of required attributes are not set " + missing;
    }
  }
}
